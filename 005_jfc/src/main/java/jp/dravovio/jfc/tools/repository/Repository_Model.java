/*
 * Declares the model-category settings as a fixed table. Each entry pairs a path into a definition
 * document, such as model/@id or model/modelitem/@type, with resource keys for its category, title
 * and input description. All 32 entries carry exactly one key each and share the classify key
 * r.classify.model. Default values and selection-list strings are fetched from the shared resource
 * manager while the class is initialized, so the two static fields must be set up in the order
 * they appear. Every entry is built by chained setter calls on RepositoryItem and RepositoryKey,
 * and each call acts on the object the previous call returned.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static data and no methods. Callers read the ritems table directly, and the first
 * access to the class initializes rman and then ritems.
 */
public class Repository_Model {

  /**
   * This field must stay declared above ritems. Java runs static initializers in textual order, so
   * if ritems came first, every rman.getValue call inside it would run on a null rman and class
   * initialization would fail. The manager is obtained once per class load through
   * ResourceManager.getInstance, using the resource name given here.
   */
  private static ResourceManager rman = ResourceManager.getInstance("x2aj");

  public static RepositoryItem[] ritems = new RepositoryItem[] {
      new RepositoryItem()
      .setClassifyResourceKey("r.classify.model")
      .setTitleResourceKey("r.model.id")
      .addRepositoryKey(
          new RepositoryKey("model/@id")
          .setDescriptionResourceKey("r.model.id.desc.input")
      ),
      new RepositoryItem()
        .setClassifyResourceKey("r.classify.model")
        .setTitleResourceKey("r.model.description")
        .addRepositoryKey(
            new RepositoryKey("model/@description")
            .setDescriptionResourceKey("r.model.description.desc.input")
        ),
      new RepositoryItem()
          .setClassifyResourceKey("r.classify.model")
          .setTitleResourceKey("r.model.type")
          .addRepositoryKey(
              new RepositoryKey("model/@type")
              .setDescriptionResourceKey("r.model.type.desc.input")
          ),
      new RepositoryItem()
          .setClassifyResourceKey("r.classify.model")
          .setTitleResourceKey("r.model.note")
          .addRepositoryKey(
              new RepositoryKey("model/@note")
              .setDescriptionResourceKey("r.model.note.desc.input")
              .setDefaultValue(rman.getValue("r.model.note.defaultValue"))
          ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.uncheck")
              .addRepositoryKey(
                  new RepositoryKey("model/@uncheck")
                  .setDescriptionResourceKey("r.model.uncheck.desc.input")
              ),
      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.label")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@label")
                  .setDescriptionResourceKey("r.model.modelitem.label.desc.input")
              ),
          new RepositoryItem()
            .setClassifyResourceKey("r.classify.model")
            .setTitleResourceKey("r.model.modelitem.name")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/@name")
                .setDescriptionResourceKey("r.model.modelitem.name.desc.input")
            ),
  		new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.type")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@type")
                  .setDescriptionResourceKey("r.model.modelitem.type.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.model.modelitem.type.select.1"),
                        rman.getValue("r.model.modelitem.type.select.2"),
                        rman.getValue("r.model.modelitem.type.select.3") ,
                        rman.getValue("r.model.modelitem.type.select.4"),
                        rman.getValue("r.model.modelitem.type.select.5"),
                        rman.getValue("r.model.modelitem.type.select.6"),
                        rman.getValue("r.model.modelitem.type.select.7"),
                        rman.getValue("r.model.modelitem.type.select.8"),
                        rman.getValue("r.model.modelitem.type.select.9"),
                        rman.getValue("r.model.modelitem.type.select.10"),
                        rman.getValue("r.model.modelitem.type.select.11"),
                        
                        rman.getValue("r.model.modelitem.type.select.12"),
                        rman.getValue("r.model.modelitem.type.select.13"),
                        rman.getValue("r.model.modelitem.type.select.14"),
                        
                        rman.getValue("r.model.modelitem.type.select.15"),
                        rman.getValue("r.model.modelitem.type.select.16"),
                        rman.getValue("r.model.modelitem.type.select.17"),
                        rman.getValue("r.model.modelitem.type.select.18"),
                        rman.getValue("r.model.modelitem.type.select.19"),
                        rman.getValue("r.model.modelitem.type.select.20"),
                        
                        rman.getValue("r.model.modelitem.type.select.21"),
                        rman.getValue("r.model.modelitem.type.select.22"),
                        rman.getValue("r.model.modelitem.type.select.23"),
                        rman.getValue("r.model.modelitem.type.select.24"),
                        rman.getValue("r.model.modelitem.type.select.25"),
                        rman.getValue("r.model.modelitem.type.select.26"),
                        
                        rman.getValue("r.model.modelitem.type.select.27"),
                        rman.getValue("r.model.modelitem.type.select.28"),
                        rman.getValue("r.model.modelitem.type.select.29")
                                   },
                                   0)
              ),
      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.primaryKey")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@primaryKey")
                  .setDescriptionResourceKey("r.model.modelitem.primaryKey.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.selector")
                                   },
                                   0)
              ),
      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.outsideKey")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@outsideKey")
                  .setDescriptionResourceKey("r.model.modelitem.outsideKey.desc.input")
              ),
      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.sortKey")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@sortKey")
                  .setDescriptionResourceKey("r.model.modelitem.sortKey.desc.input")
                  .setNumberType()
              ),

      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.hasConditionModel")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@hasConditionModel")
                  .setDescriptionResourceKey("r.model.modelitem.hasConditionModel.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.selector")
                                   },
                                   0)
              ),
      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.hasListModel")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@hasListModel")
                  .setDescriptionResourceKey("r.model.modelitem.hasListModel.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.selector")
                                   },
                                   0)
              ),

      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.displayPermission")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@displayPermission")
                  .setDescriptionResourceKey("r.model.modelitem.displayPermission.desc.input")
              ),
      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.updatePermission")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@updatePermission")
                  .setDescriptionResourceKey("r.model.modelitem.updatePermission.desc.input")
              ),

      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.multiple")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@multiple")
                  .setDescriptionResourceKey("r.model.modelitem.multiple.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.selector")
                                   },
                                   0)


              ),
      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.relation.idref")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/relation/@idref")
                  .setDescriptionResourceKey("r.model.modelitem.relation.idref.desc.input")
              ),
      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.wizard")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@wizard")
                  .setDescriptionResourceKey("r.model.modelitem.wizard.desc.input")
                  .setNumberType()
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item/@name")
                  .setDescriptionResourceKey("r.action.view.item.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.name.select.1"),
                        rman.getValue("r.action.view.item.name.select.2"),
                        rman.getValue("r.action.view.item.name.select.3") ,
                        rman.getValue("r.action.view.item.name.select.4"),
                        rman.getValue("r.action.view.item.name.select.5"),
                        rman.getValue("r.action.view.item.name.select.6"),
                        rman.getValue("r.action.view.item.name.select.7"),
                        rman.getValue("r.action.view.item.name.select.8"),
                        rman.getValue("r.action.view.item.name.select.9"),
                        rman.getValue("r.action.view.item.name.select.10"),
                        rman.getValue("r.action.view.item.name.select.11"),
                        rman.getValue("r.action.view.item.name.select.12"),
                                   },
                                   0)
              ),
      new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.presentation.displaymap.item")
              .addRepositoryKey(
                  new RepositoryKey("presentation/displaymap/item")
                  .setDescriptionResourceKey("r.presentation.displaymap.item.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.presentation.displaymap.item.select.1"),
                        rman.getValue("r.presentation.displaymap.item.select.2"),
                        rman.getValue("r.presentation.displaymap.item.select.3") ,
                        rman.getValue("r.presentation.displaymap.item.select.4"),
                        rman.getValue("r.presentation.displaymap.item.select.5"),
                        rman.getValue("r.presentation.displaymap.item.select.6"),
                        rman.getValue("r.presentation.displaymap.item.select.7"),
                        rman.getValue("r.presentation.displaymap.item.select.8"),
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.type.total.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item[@type=total]/@name")
                  .setDescriptionResourceKey("r.action.view.item.type.total.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.type.total.name.select.1"),
                        rman.getValue("r.action.view.item.type.total.name.select.2"),
                        rman.getValue("r.action.view.item.type.total.name.select.3") ,
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.type.total2.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item[@type=total2]/@name")
                  .setDescriptionResourceKey("r.action.view.item.type.total.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.type.total.name.select.1"),
                        rman.getValue("r.action.view.item.type.total.name.select.2"),
                        rman.getValue("r.action.view.item.type.total.name.select.3") ,
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.type.total3.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item[@type=total3]/@name")
                  .setDescriptionResourceKey("r.action.view.item.type.total.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.type.total.name.select.1"),
                        rman.getValue("r.action.view.item.type.total.name.select.2"),
                        rman.getValue("r.action.view.item.type.total.name.select.3") ,
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.type.total4.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item[@type=total4]/@name")
                  .setDescriptionResourceKey("r.action.view.item.type.total.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.type.total.name.select.1"),
                        rman.getValue("r.action.view.item.type.total.name.select.2"),
                        rman.getValue("r.action.view.item.type.total.name.select.3") ,
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.type.total5.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item[@type=total5]/@name")
                  .setDescriptionResourceKey("r.action.view.item.type.total.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.type.total.name.select.1"),
                        rman.getValue("r.action.view.item.type.total.name.select.2"),
                        rman.getValue("r.action.view.item.type.total.name.select.3") ,
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.type.total6.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item[@type=total6]/@name")
                  .setDescriptionResourceKey("r.action.view.item.type.total.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.type.total.name.select.1"),
                        rman.getValue("r.action.view.item.type.total.name.select.2"),
                        rman.getValue("r.action.view.item.type.total.name.select.3") ,
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.type.total7.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item[@type=total7]/@name")
                  .setDescriptionResourceKey("r.action.view.item.type.total.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.type.total.name.select.1"),
                        rman.getValue("r.action.view.item.type.total.name.select.2"),
                        rman.getValue("r.action.view.item.type.total.name.select.3") ,
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.type.total8.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item[@type=total8]/@name")
                  .setDescriptionResourceKey("r.action.view.item.type.total.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.type.total.name.select.1"),
                        rman.getValue("r.action.view.item.type.total.name.select.2"),
                        rman.getValue("r.action.view.item.type.total.name.select.3") ,
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.type.total9.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item[@type=total9]/@name")
                  .setDescriptionResourceKey("r.action.view.item.type.total.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.type.total.name.select.1"),
                        rman.getValue("r.action.view.item.type.total.name.select.2"),
                        rman.getValue("r.action.view.item.type.total.name.select.3") ,
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.action.view.item.type.total10.name")
              .addRepositoryKey(
                  new RepositoryKey("action/view/item[@type=total10]/@name")
                  .setDescriptionResourceKey("r.action.view.item.type.total.name.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.action.view.item.type.total.name.select.1"),
                        rman.getValue("r.action.view.item.type.total.name.select.2"),
                        rman.getValue("r.action.view.item.type.total.name.select.3") ,
                                   },
                                   0)
              ),
       new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.noedit")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@noedit")
                  .setDescriptionResourceKey("r.model.modelitem.noedit.desc.input")
                       .setSelections(new String[] { 
                        null,
                        rman.getValue("r.selector")
                                   },
                                   0)
              ),
        new RepositoryItem()
              .setClassifyResourceKey("r.classify.model")
              .setTitleResourceKey("r.model.modelitem.note")
              .addRepositoryKey(
                  new RepositoryKey("model/modelitem/@note")
                  .setDescriptionResourceKey("r.model.modelitem.note.desc.input")
              ),
  };
}
