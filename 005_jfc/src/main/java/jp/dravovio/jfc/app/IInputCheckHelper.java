/*
 * Declares input validation over a store model and a presentation model, reporting to a
 * JFCErrorManager; the second form also names a function.
 */
package jp.dravovio.jfc.app;

import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;

/**
 * <B>IInputCheckHelper.java</B>
 * jp.dravovio.jfc.app.IInputCheckHelper
 */
public interface IInputCheckHelper < S, P > {
        void input_check(S store, P presen, ActionParameter p, JFCErrorManager myerrors, Set instances);
        void input_check(S store, P presen, ActionParameter p, JFCErrorManager myerrors, Set instances, String functionName);
}
