/*
 * Lists two free-input settings in the calendar category, for the beforecontent and aftercontent
 * attributes of action/view/item.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Modelitem_CalendarControl {

  private static ResourceManager rman = ResourceManager.getInstance("x2aj");

  /**
   * Each item holds one key with only a description resource key, and no selections, default value
   * or number type.
   */
  public static RepositoryItem[] ritems = new RepositoryItem[] {

    new RepositoryItem()
    .setClassifyResourceKey("r.classify.modelitem.calendar")
    .setTitleResourceKey("r.action.view.item.beforecontent")
    .addRepositoryKey(
        new RepositoryKey("action/view/item/@beforecontent")
        .setDescriptionResourceKey("r.action.view.item.beforecontent.desc.input")
    ),

    new RepositoryItem()
    .setClassifyResourceKey("r.classify.modelitem.calendar")
    .setTitleResourceKey("r.action.view.item.aftercontent")
    .addRepositoryKey(
        new RepositoryKey("action/view/item/@aftercontent")
        .setDescriptionResourceKey("r.action.view.item.aftercontent.desc.input")
    )
  };
}
