/*
 * Read-only scroller that feeds each selected entity to a list of ITotalProcessor instances, all
 * given the ActionParameter passed to the constructor. Processors run in the order addProcessor
 * added them, and execute always returns true. The success override counts entities in
 * successCounter. Query criteria come from a FinderContext that must be set with setFinderContext
 * before criteria is called.
 */
package jp.dravovio.jfc.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.ITotalProcessor;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;

/**
 * 集計を行うためのクラス。<br>
 */
@Scope("prototype")
public class TotalViewScroller<E extends ContainerBase<E>, PK extends Serializable, C, D> extends
		ReadOnlyScroller<E> {

	private final static Logger logger = Logger.getLogger(TotalViewScroller.class);

	/**
	 * Detached Criteria bean が収容されている Finder Context。
	 */
	protected FinderContext<C> finderContext;

	/** プロセッサーリスト。 */
	protected List<ITotalProcessor> __processorList;

	/** アクションパラメータ */
	protected ActionParameter p;

	/**
	 * インスタンスを生成する。
	 * 
	 * @param p ActionParameter
	 */
	public TotalViewScroller(ActionParameter p) {
		this.p = p;
		__processorList = new ArrayList<ITotalProcessor>();
	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.dao.IScroller#execute(jp.dravovio.jfc.model.ContainerBase)
	 */
	@Override
	public boolean execute(E entity) {
		// An exception from a processor propagates out of execute and skips the remaining
		// processors for this entity.
		for (ITotalProcessor __processor : __processorList) {
			__processor.process(entity, p);
		}
		return true;
	}

	/**
	 * Total Processor を追加します。
	 * 
	 * @param processor
	 */
	public void addProcessor(ITotalProcessor processor) {
		__processorList.add(processor);
	}

	@Override
	public void success(E entity) {
		super.success(entity);
		// Each success call adds one to successCounter, so it ends up equal to the number of
		// entities reported as succeeded.
		successCounter.add();
	}

	/**
	 * finderContext を設定します。
	 * 
	 * @param finderContext
	 */
	public void setFinderContext(FinderContext<C> finderContext) {
		this.finderContext = finderContext;
	}

	@Override
	public DetachedCriteria criteria() {
		// A finderContext never set through setFinderContext makes this throw
		// NullPointerException.
		return finderContext.criteria();
	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.dao.IScroller#targetItem()
	 */
	@Override
	public Set<String> targetItem() {
		return null;
	}

}
