/*
 * Scroller whose isUpdate is fixed at false, so scrolled entities are evicted rather than updated.
 */
package jp.dravovio.jfc.dao;

import jp.dravovio.jfc.model.ContainerBase;

public abstract class ReadOnlyScroller<E extends ContainerBase<E>> extends Scroller<E> {
  @Override
  public final boolean isUpdate() {
    return false;
  }
}
