/*
 * Abstract base for IScroller implementations that supplies defaults for the hooks it overrides:
 * no criteria (null), every entity fired, no-op success and fail, and read-only (isUpdate false).
 * It holds two Counter objects exposed through counter() and successCounter(). Nothing in this
 * class increments them; TotalViewScroller, for one, bumps successCounter in its success override.
 */
package jp.dravovio.jfc.dao;

import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.util.Counter;

import org.springframework.context.annotation.Scope;

/**
 * Selectされたタプルに対してループ処理を行うインタフェース実装。
 */
@Scope("prototype")
public abstract class Scroller<E extends ContainerBase<E>> implements IScroller<E> {

    /**
     * Returned as the same instance by counter(), so whoever increments it shares the value with
     * subclasses such as SendMailScroller's throttle.
     */
    protected Counter counter = new Counter();

    protected Counter successCounter = new Counter();

    @Override
    public DetachedCriteria criteria() {
        return null;
    }

    @Override
    public boolean isFired(E entity) {
        return true;
    }

    @Override
    public void success(E entity) {
    }

    @Override
    public void fail(E entity) {
    }

    @Override
    public boolean isUpdate() {
        return false;
    }

    @Override
    public Counter counter() {
        return counter;
    }

    @Override
    public Counter successCounter() {
        return successCounter;
    }

}
