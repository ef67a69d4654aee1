/*
 * Declares converting a list model L into a presentation list Lp, optionally with a list of E
 * selections.
 */
package jp.dravovio.jfc.app;

import java.util.List;

import jp.dravovio.jfc.ActionParameter;

/**
 * <B>IListPHelper.java</B>
 * jp.dravovio.jfc.app.IListPHelper
 */

public interface IListPHelper <L, Lp, E> {
    public Lp l2lp(L list, ActionParameter p);
    public Lp l2lp(L list, List<E> selectlist, ActionParameter p);
}
