/*
 * Serves as the base for generators of a single model item. It keeps the item and takes a
 * ready-made attribute list from the caller instead of building its own. Class and element names
 * are derived from the item, and the model generators call process on each instance before adding
 * its content entry.
 */
package jp.dravovio.jfc.gen.model.presentation.modelitem;

import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AbstractModelGenerator;
import jp.dravovio.jfc.gen.model.AttributeContent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class PresentationModelitemGenerator extends AbstractModelGenerator
{
  protected Modelitem mitem;
  protected Logger logger = LogManager.getLogger(PresentationModelitemGenerator.class.getName());
  /**
   * Relative template directory for item templates; being protected, subclasses can change it.
   */
  protected String templateModelitemDir = "presentation/modelitem/";

  public PresentationModelitemGenerator(Project project, Model model, Modelitem mitem, List<AttributeContent> attributeContentList)
  {
    super(project, model);
    this.mitem = mitem;
    setAttributeContentList(attributeContentList);
  }

  public String getClassname()
  {
    return AppSchemaUtil.getModelitemClassname(mitem);
  }

  public String getElementName()// 配列の要素名としても利用
  {
    // Uses only the child part of the item name, so the element name can differ from the full item
    // name.
    return AppSchemaUtil.getChildPart(mitem.getName());
  }

  /**
   * デフォルトのAttributeのみ必要かどうか
   */
  protected boolean isPreparedDefaultAttribute()
  {
    return true;
  }

}
