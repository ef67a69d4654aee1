/*
 * Defines a one-entry table for the modelitem generation classification. The entry is marked with
 * notImplemented() before its single key, model/modelitem/@hasGenerationListModel, is added, and
 * that key's choices are null and the r.selector label.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * 世代管理
 * 
 */
public class Repository_Modelitem_Generation {
  /**
   * Declared above ritems so it is non-null when r.selector is looked up at class load.
   */
  private static ResourceManager rman =
          ResourceManager.getInstance("x2aj"); //$NON-NLS-1$

  /**
   * レポジトリの世代管理の配列。
   */
  public static RepositoryItem[] ritems = new RepositoryItem[] {

      new RepositoryItem()
          .setClassifyResourceKey("r.classify.modelitem.generation") //$NON-NLS-1$
          .setTitleResourceKey("r.model.modelitem.hasGenerationListModel") //$NON-NLS-1$
          .notImplemented()
          .addRepositoryKey(
              new RepositoryKey("model/modelitem/@hasGenerationListModel") //$NON-NLS-1$
                  .setDescriptionResourceKey("r.model.modelitem.hasGenerationListModel.desc.input") //$NON-NLS-1$
                  .setSelections(new String[] {null, rman.getValue("r.selector")}, 0 //$NON-NLS-1$
                  ))
  };

}
