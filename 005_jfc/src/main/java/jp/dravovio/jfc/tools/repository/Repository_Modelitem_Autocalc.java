/*
 * Defines the automatic calculation setting as one item with two keys under model/modelitem:
 * autocalc is chosen from a list, and autocalc_2 is free input with its own description key.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Modelitem_Autocalc {

  /**
   * This field is declared before ritems so that it is already set when the selection strings are
   * looked up during class initialization.
   */
  private static ResourceManager rman = ResourceManager.getInstance("x2aj");

  /**
   * The selection list holds five entries, null followed by four resource strings, and 0 is passed
   * along with it.
   */
  public static RepositoryItem[] ritems = new RepositoryItem[] {
    new RepositoryItem()
    .setClassifyResourceKey("r.classify.modelitem.autocalc")
    .setTitleResourceKey("r.model.modelitem.autocalc")
    .addRepositoryKey(
        new RepositoryKey("model/modelitem/autocalc")
        .setDescriptionResourceKey("r.model.modelitem.autocalc.desc.input")
        .setSelections(new String[] { 
                null,
                rman.getValue("r.model.modelitem.autocalc.select.1"),
                rman.getValue("r.model.modelitem.autocalc.select.2"),
                rman.getValue("r.model.modelitem.autocalc.select.3"),
                rman.getValue("r.model.modelitem.autocalc.select.4")
        },
        0)
    )

    .addRepositoryKey(
        new RepositoryKey("model/modelitem/autocalc_2")
        .setDescriptionResourceKey("r.model.modelitem.autocalc.desc.input2")
    )
  };
}
