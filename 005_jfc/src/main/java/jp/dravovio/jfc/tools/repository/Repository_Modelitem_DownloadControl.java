/*
 * Defines a one-entry table for the modelitem download classification whose single key,
 * model/modelitem/@csvOutput, offers a two-element choice list: null and the r.selector label.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * ダウンロード制御
 * 
 */
public class Repository_Modelitem_DownloadControl {
  /**
   * Declared before ritems so it is set when the r.selector label is read during class
   * initialization.
   */
  private static ResourceManager rman = 
        ResourceManager.getInstance("x2aj"); //$NON-NLS-1$

  /**
   * レポジトリのダウンロード制御の配列。
   */
  public static RepositoryItem[] ritems =
    new RepositoryItem[] {

      new RepositoryItem().
      setClassifyResourceKey("r.classify.modelitem.download"). //$NON-NLS-1$
      setTitleResourceKey("r.model.modelitem.csvOutput"). //$NON-NLS-1$

      addRepositoryKey(new RepositoryKey("model/modelitem/@csvOutput")
      .setDescriptionResourceKey("r.model.modelitem.csvOutput.desc.input") //$NON-NLS-1$
      .setSelections(new String[] {null, rman.getValue("r.selector")}, 1) //$NON-NLS-1$
      ),

    };

}
