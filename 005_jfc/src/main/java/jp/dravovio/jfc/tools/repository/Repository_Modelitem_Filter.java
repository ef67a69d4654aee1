/*
 * Defines a one-entry table for the modelitem filter classification. Its single key,
 * model/modelitem/@filter, carries a description key and a choice list of 11 elements: a leading
 * null followed by the labels filter.select.1 through select.10, so label n sits at index n. The
 * table passes 1 as the second setSelections argument.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * フィルタ
 * 
 */
public class Repository_Modelitem_Filter {

  /**
   * Must precede ritems, since the ten label lookups run during static initialization in
   * declaration order.
   */
  private static ResourceManager rman =
      ResourceManager.getInstance("x2aj"); //$NON-NLS-1$

  /**
   * レポジトリのフィルタの配列。
   */
  public static RepositoryItem[] ritems = new RepositoryItem[] {

    new RepositoryItem().
    setClassifyResourceKey("r.classify.modelitem.filter"). //$NON-NLS-1$
    setTitleResourceKey("r.model.modelitem.filter"). //$NON-NLS-1$

    addRepositoryKey(new RepositoryKey("model/modelitem/@filter"). //$NON-NLS-1$
    setDescriptionResourceKey("r.model.modelitem.filter.desc.input"). //$NON-NLS-1$
    setSelections(new String[] {
      null,
      rman.getValue("r.model.modelitem.filter.select.1"), //$NON-NLS-1$
      rman.getValue("r.model.modelitem.filter.select.2"), //$NON-NLS-1$
      rman.getValue("r.model.modelitem.filter.select.3"), //$NON-NLS-1$
      rman.getValue("r.model.modelitem.filter.select.4"), //$NON-NLS-1$
      rman.getValue("r.model.modelitem.filter.select.5"), //$NON-NLS-1$
      rman.getValue("r.model.modelitem.filter.select.6"), //$NON-NLS-1$
      rman.getValue("r.model.modelitem.filter.select.7"), //$NON-NLS-1$
      rman.getValue("r.model.modelitem.filter.select.8"), //$NON-NLS-1$
      rman.getValue("r.model.modelitem.filter.select.9"), //$NON-NLS-1$
      rman.getValue("r.model.modelitem.filter.select.10"), //$NON-NLS-1$
    }, 1)),
  };

}
