/*
 * Declares converting an array of S into a list model L, optionally with an int limit.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;

/**
 * <B>IListHelper.java</B>
 * jp.dravovio.jfc.app.IListHelper
 */

public interface IListHelper <S, L> {
        public L s2l(S[] sarr, ActionParameter p);
        public L s2l(S[] sarr, int limit, ActionParameter p);
}
