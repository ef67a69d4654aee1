/*
 * Runs entity finds through a list-producing DbProcessBean instead of a criteria query, except for
 * foreign-key and map-based criteria, which use the superclass. find fetches the subclass's
 * process bean class from the current request's application context, and prepare copies the
 * condition, sort keys and paging window into bean parameters before process() runs. The returned
 * wrapper is sliced to the requested page and its total size is fed to the finder context's count.
 * The bean and the wrapper are both released in a finally block, with release failures only
 * logged.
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
import jp.dravovio.jfc.dao.ForeignKeyCriteriaConverter;
import jp.dravovio.jfc.dao.MapBasedCriteriaConverter;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.textsearch.app.DummyResultListWrapper;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * EntityServiceの抽象実装。find時にProcessBeanを利用する。
 */
public abstract class ProcessBeanBasedEntityService<E extends ContainerBase<E>, PK extends Serializable, M extends EntityMeta<E>>
	extends CriteriaConfigureEntityServiceImpl<E, PK, M> {

	private static final Logger logger = LogManager.getLogger(ProcessBeanBasedEntityService.class);

	/**
	 * Supplies the localized messages used in the exceptions thrown when the process bean's result
	 * cannot be used.
	 */
	@Autowired
	@Qualifier("errorManager")
	JFCErrorManager errorManager;

	@Override
	public List<E> find(FinderContext<?> finderContext) {

		// These two converter types skip the process bean and use the inherited criteria-based
		// find.
		if (finderContext.getCriteriaConverter() instanceof ForeignKeyCriteriaConverter
			|| finderContext.getCriteriaConverter() instanceof MapBasedCriteriaConverter) {

			return super.find(finderContext);
		}

		ActionParameter p = getActionParameterContainer().get();
		// A bean of the subclass's class is taken from the application context of the current
		// request's ActionParameter on every call.
		DbProcessBean processBean = p.appctx.getBean(getShowListProcessBeanClass());
		prepare(processBean, finderContext);
		List<E> results = null;
		ResultListWrapperImpl_FixedList<E> rlist = null;
		try {
			Object op = processBean.process();
			// The result is read as a protocol: null means no data, a String is an error detail
			// put into the message, a DummyResultListWrapper gives an empty list, and anything
			// other than a fixed-list wrapper is an error.
			if (op == null) {
				throw new RuntimeException(errorManager.getJfcerror("error.dbaccess.nodata", p.locale).getContent());
			} else if (op instanceof String) {
				Object[] ep = { (String) op };
				throw new RuntimeException(errorManager.getJfcerror("error.dbaccess", ep, p.locale).getContent());
			} else if (op instanceof DummyResultListWrapper) {
				return new ArrayList<>();
			} else if (!(op instanceof ResultListWrapperImpl_FixedList)) {
				logger.error("return value must be ResultListWrapperImpl_FixedList.");
				throw new RuntimeException(errorManager.getJfcerror("error.dbaccess", (Object[]) null, p.locale).getContent());
			}
			rlist = (ResultListWrapperImpl_FixedList<E>) op;

			// The slice uses the start and end that prepare stored, so with first result 20 and
			// page size 10 it asks for positions 20 to 30.
			results = rlist.getResultList(
				(Integer) processBean.getParameter("__jfc_resultbean_start"),
				(Integer) processBean.getParameter("__jfc_resultbean_end"));

			// The total size is read before the finally block releases the wrapper, so the count
			// callback can return it later without touching the wrapper.
			int size = rlist.getResultSize();
			finderContext.updateCount(results.size(), new FinderContext.CountUpdator() {
				@Override
				protected int count() {
					return size;
				}
			});
		} finally {
			releaseQuietly(processBean);
			releaseQuietly(rlist);
		}
		return results;
	}

	private void prepare(DbProcessBean processBean, FinderContext<?> finderContext) {
		ActionParameter p = getActionParameterContainer().get();
		processBean.setActionParameter(p);
		processBean.setParameter("condition", finderContext.getCondition());
		processBean.setParameter("sort_key", getSortkey(p));
		processBean.setParameter("__jfc_resultbean_start", finderContext.getFirstResult());
		// A page size of zero means no upper bound, so the end becomes Integer.MAX_VALUE.
		if (finderContext.getPageSize() == 0) {
			processBean.setParameter("__jfc_resultbean_end", Integer.MAX_VALUE);

		} else {
			processBean.setParameter("__jfc_resultbean_end",
				finderContext.getFirstResult() + finderContext.getPageSize());
		}
		// While the context is processing, its known row count is passed on; otherwise -1 is
		// passed.
		if (finderContext.isProcess()) {
			processBean.setParameter("__jfc_resultbean_size", finderContext.getRowCount());
		} else {
			processBean.setParameter("__jfc_resultbean_size", -1);
		}
		// These flags ask the bean for a wrapped ResultListWrapper, the only return type find
		// accepts besides the dummy.
		processBean.setParameter("__jfc_return_wrapped_object", true);
		processBean.setParameter("__jfc_showListReturnType", ProcessBean.ShowListReturnType.ResultListWrapper);
		processBean.setParameter("__jfc_target_item_set", finderContext.getTargetItemSet());
	}

	private String[] getSortkey(ActionParameter p) {
		// The sort key is a plus-separated request attribute, so "name+date" gives ["name",
		// "date"]; a blank attribute gives null.
		String sortKey = (String) p.request.getAttribute("__jfc_sortkey");
		if (StringUtils.isBlank(sortKey)) {
			return null;
		}
		return StringUtils.split(sortKey, "+");
	}

	/**
	 * Subclasses name the DbProcessBean class that builds the list, which find looks up by type.
	 */
	protected abstract Class<? extends DbProcessBean> getShowListProcessBeanClass();

	private void releaseQuietly(Releasable target) {
		if (target == null) {
			return;
		}
		try {
			target.release();
		} catch (Exception e) {
			logger.warn("Failed to release.", e);
		}
	}
}
