/*
 * Generates a list-style presentation model by reusing the parent's generation but replacing
 * per-item content with one multiple-valued item, whose element name comes from a separate list
 * item generator. When the model is flagged as an update list, it also declares four boolean
 * attributes and appends UpdateListPresentation<Item> to the implements clause.
 */
package jp.dravovio.jfc.gen.model.presentation;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;

public class PresentationListModelGenerator extends PresentationModelGenerator
{
  public PresentationListModelGenerator(Project project, Model model, Model smodel)
  {
    super(project, model, smodel);
    // init runs after the parent constructor, so the update-list attributes are added after any
    // sort attributes the parent adds.
    init();
  }

  private void init()
  {
    if (model.getUpdatelist())
    {
      AttributeContent attributeContent = new AttributeContent();
      attributeContent.setName("jfcdeleteable");
      attributeContent.setDataType("boolean");
      addAttributeContent(attributeContent);

      attributeContent = new AttributeContent();
      attributeContent.setName("jfcinsertable");
      attributeContent.setDataType("boolean");
      addAttributeContent(attributeContent);

      attributeContent = new AttributeContent();
      attributeContent.setName("jfccopyable");
      attributeContent.setDataType("boolean");
      addAttributeContent(attributeContent);

      attributeContent = new AttributeContent();
      attributeContent.setName("jfcupdateable");
      attributeContent.setDataType("boolean");
      addAttributeContent(attributeContent);
    }
  }

  protected void generateModelitem()
  {
    // The item generator is processed first so that its element name is ready for the single
    // multiple-valued item that holds the list rows.
    PresentationModelGenerator pmgen
        = new PresentationListModelItemGenerator(project, model, smodel);
    pmgen.process();
    Modelitem item = new Modelitem();
    item.setName(pmgen.getElementName());
    item.setMultiple(true);
    addModelitemContent(new ModelitemContent_presen(project, item));
  }
  
  /**
   * The parent constructor calls this before this subclass's fields are assigned, so it must not
   * depend on subclass state.
   */
  protected boolean isSortable()
  {
    return true;
  }

  @Override
  protected String getImplement()
  {
    String implement = super.getImplement();
    
    if (model.getUpdatelist())
    {
      // Example: if the parent returns "X", the result is "X, UpdateListPresentation<Item>".
      return implement + ", UpdateListPresentation<Item>";
    }
    
    return implement;
  }
}
