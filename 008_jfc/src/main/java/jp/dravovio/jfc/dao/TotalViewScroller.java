/*
 * Passes each entity of a read-only scroll to every registered total processor in the order they
 * were added, along with the action parameter given at construction, and counts each success.
 * Criteria come from the finder context, which must be set before criteria() is called.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Scope;

@Scope("prototype")
public class TotalViewScroller<E extends ContainerBase<E>, PK extends Serializable, C, D>
        extends ReadOnlyScroller<E> {
    private static final Logger logger = LogManager.getLogger(TotalViewScroller.class);

    protected FinderContext<C> finderContext;

    protected List<ITotalProcessor> __processorList;

    protected ActionParameter p;

    public TotalViewScroller(ActionParameter p) {
        this.p = p;

        __processorList = new ArrayList<>();
    }

    @Override
    public boolean execute(E entity) {
        // execute returns true whatever the processors do, so every entity whose processing does
        // not throw counts as a success.
        for (ITotalProcessor __processor : __processorList) {
            __processor.process(entity, this.p);
        }
        return true;
    }

    public void addProcessor(ITotalProcessor processor) {
        __processorList.add(processor);
    }

    @Override
    public void success(E entity) {
        super.success(entity);
        // successCounter is incremented here in addition to whatever the superclass's success
        // does.
        successCounter.add();
    }

    public void setFinderContext(FinderContext<C> finderContext) {
        this.finderContext = finderContext;
    }

    @Override
    public DetachedCriteria criteria() {
        // Throws NullPointerException if setFinderContext was never called.
        return finderContext.criteria();
    }

    @Override
    public Set<String> targetItem() {
        return null;
    }
}
