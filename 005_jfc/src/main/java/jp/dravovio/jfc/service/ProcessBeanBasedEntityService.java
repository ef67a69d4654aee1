/*
 * Implements find for entity services by running a list-display process bean instead of querying
 * directly. find gets the bean class named by the subclass from the ActionParameter's application
 * context. prepare loads that bean with the condition, the sort keys and the row window. The
 * bean's process result is then checked, unwrapped into a page of entities, and its total size is
 * passed to the FinderContext. The bean and the wrapper are both released in a finally block
 * whatever the outcome.
 */
package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.Releasable;
import jp.dravovio.jfc.ResultListWrapperImpl_FixedList;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.textsearch.app.DummyResultListWrapper;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class ProcessBeanBasedEntityService<E extends ContainerBase<E>, PK extends Serializable>
        extends JFCAbstractEntityService<E, PK> {
	private static final Log logger = LogFactory.getLog(ProcessBeanBasedEntityService.class);
    @Autowired @Qualifier("errorManager")
    JFCErrorManager errorManager;

    @SuppressWarnings({ "unchecked", "cast" })
    @Override
    public List<E> find(final FinderContext<?> finderContext) {
        // The current ActionParameter must already be held by the container; prepare reads it
        // again for the same request.
        ActionParameter p = getActionParameterContainer().get();
        DbProcessBean processBean = (DbProcessBean) p.appctx.getBean(getShowListProcessBeanClass());
        prepare(processBean, finderContext);

        List<E> results = null;
        ResultListWrapperImpl_FixedList<E> rlist = null;
        try {
            Object op = processBean.process();
            // Result types are checked in order: null means no data; a String is an error text
            // inserted into the error.dbaccess message; a DummyResultListWrapper means zero rows;
            // anything other than ResultListWrapperImpl_FixedList is rejected.
            if(op == null) {
                throw new RuntimeException(
                    this.errorManager.getJfcerror("error.dbaccess.nodata", p.locale).getContent());
            }
            if(op instanceof String) {
                Object[] ep = new Object[] { (String)op };
                throw new RuntimeException(
                    this.errorManager.getJfcerror("error.dbaccess", ep, p.locale).getContent());
            }
            if(op instanceof DummyResultListWrapper) {
                // データが0件の場合は空のリストを返す
                return new ArrayList<E>();
            }
            if(!(op instanceof ResultListWrapperImpl_FixedList)) {
                logger.error("return value must be ResultListWrapperImpl_FixedList.");
                throw new RuntimeException(
                    this.errorManager.getJfcerror("error.dbaccess", (Object[])null, p.locale).getContent());
            }
            rlist = (ResultListWrapperImpl_FixedList<E>)op;
            // Start and end are the values prepare stored; for example, first result 20 with page
            // size 10 asks for rows 20 to 30, and page size 0 makes the end Integer.MAX_VALUE.
            results = rlist.getResultList(
                (Integer)processBean.getParameter("__jfc_resultbean_start"),
                (Integer)processBean.getParameter("__jfc_resultbean_end"));

            // The total is read before the finally block releases rlist and is captured in a final
            // local, since the anonymous CountUpdator can only use final locals.
            final int size = rlist.getResultSize();
            finderContext.updateCount(results.size(), new FinderContext.CountUpdator() {
                @Override
                protected int count() {
                    return size;
                }});
        } finally {
            // The bean is released before the wrapper; rlist is still null when process failed or
            // returned something other than a wrapper, and releaseQuietly skips it.
            releaseQuietly(processBean);
            releaseQuietly(rlist);
        }
        return results;
    }

    /**
     * Sets every parameter the list bean reads; the start and end keys must match what find reads
     * back, and those values stay Integer objects so the casts there hold.
     */
    private void prepare(DbProcessBean processBean, FinderContext<?> finderContext) {
        ActionParameter p = getActionParameterContainer().get();
        processBean.setActionParameter(p);

        processBean.setParameter("condition", finderContext.getCondition());
        processBean.setParameter("sort_key", getSortkey(p));

        // 開始の行
        processBean.setParameter("__jfc_resultbean_start", finderContext.getFirstResult());
        // 終了の行
        if (finderContext.getPageSize() == 0) {
        	processBean.setParameter("__jfc_resultbean_end", Integer.MAX_VALUE);
        }else {
        	processBean.setParameter("__jfc_resultbean_end", finderContext.getFirstResult() + finderContext.getPageSize());
        }
        // 行数制限 -1の場合制限なし
        if (finderContext.isProcess()) {
        	processBean.setParameter("__jfc_resultbean_size", finderContext.getRowCount() );
        }else {
        	processBean.setParameter("__jfc_resultbean_size", -1);
        }
        // ResultListWrapperImpl_FixedList を返す
        processBean.setParameter("__jfc_return_wrapped_object", true);
        // ResultListWrapper を返す
        processBean.setParameter("__jfc_showListReturnType", ProcessBean.ShowListReturnType.ResultListWrapper);
        // 対象項目
        processBean.setParameter("__jfc_target_item_set", finderContext.getTargetItemSet());
    }

    /**
     * Sort keys come from the request attribute __jfc_sortkey joined by '+', so "name+date" gives
     * {"name", "date"}; adjacent separators count as one, and a blank value gives null.
     */
    private String[] getSortkey(ActionParameter p) {
        String sortKey = (String)p.request.getAttribute("__jfc_sortkey");
        if(StringUtils.isBlank(sortKey)) {
            return null;
        }
        return StringUtils.split(sortKey, "+");
    }

    /**
     * 一覧表示用のJavaBeanのクラスを返します。
     */
    protected abstract Class<? extends DbProcessBean> getShowListProcessBeanClass();

    /**
     * Release failures are logged and swallowed, so they neither hide an exception already thrown
     * in find nor replace its result.
     */
    private void releaseQuietly(Releasable target) {
        if(target == null) {
            return;
        }
        try {
            target.release();
        } catch(Exception e) {
            logger.warn("Failed to release.", e);
        }
    }
}
