/*
 * Generates the class for one container, meaning the set of store items grouped under a container
 * name. Each item is turned into presentation content through the factory's generators, and
 * zipcode generators add a multiple-valued renamed copy. The container's own definition is looked
 * up first in the presentation model and then in the store model; it supplies the class name and,
 * for control items, a controlType attribute. The class is generated only when at least one
 * content entry was produced, and the parent generator checks that same count before referencing
 * the container.
 */
package jp.dravovio.jfc.gen.model.presentation.modelitem;

import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;
import jp.dravovio.jfc.gen.model.presentation.ModelitemContent_list;
import jp.dravovio.jfc.gen.model.presentation.ModelitemContent_presen;
import jp.dravovio.jfc.gen.model.presentation.PresentationModelGenerator;

public class PresentationModelitemContainerGenerator extends PresentationModelGenerator
{
  /**
   * Items grouped under the container; when this is null or empty, no content is produced and no
   * class is generated.
   */
  private Set<Modelitem> smitemSet;
  private String containerName;
  private Modelitem container_mitem;
  /**
   * Supplied by the caller and read directly, because this class does not override isLpModel().
   */
  private boolean isLpModel;

  public PresentationModelitemContainerGenerator(Project project, Model model, String containerName, Set<Modelitem> smitemSet, Model smodel, boolean isLpModel)
  {
    // The parent constructor runs addSortableAttributeContent before these fields are set; since
    // isContainer returns true, no sort attributes are added.
    super(project, model, smodel);
    this.containerName = containerName;
    this.smitemSet = smitemSet;
    this.isLpModel = isLpModel;
    // init must come after the fields are assigned because it reads containerName.
    init();
  }
  
  @Override
  protected String getImplement()
  {
    String implement_str = super.getImplement();

    // Replaces null with an empty string so that callers never receive null.
    if (implement_str == null)
    {
      implement_str = "";
    }
    
    return implement_str;
  }


  private void init()
  {
    container_mitem = AppSchemaUtil.getModelitem(containerName, model);

    // If the store model has no such item either, container_mitem stays null and getClassname
    // falls back to capFirst of containerName.
    if (container_mitem == null)
    {
      Model __smodel = AppSchemaUtil.getStoreModel(model);
      container_mitem = AppSchemaUtil.getModelitem(containerName, __smodel);
    }

    if (AppSchemaUtil.isControl(container_mitem))
    {
      AttributeContent attributeContent = new AttributeContent();
      attributeContent.setName("controlType");
      attributeContent.setDataType("string");
      addAttributeContent(attributeContent);
    }
  }

  public String getClassname()
  {
    if (container_mitem != null)
    {
      return AppSchemaUtil.getModelitemClassname(container_mitem);
    }

    return SourceGenerator.capFirst(containerName);
  }

  public String getElementName()// 配列の要素名として利用
  {
    return containerName;
  }

  protected void generateModelitem()
  {
    if ((smitemSet == null) || (smitemSet.size() == 0))
    {
      return;
    }

    for (Modelitem smitem : smitemSet.toArray(new Modelitem[0]))
    {
      Modelitem pmitem = AppSchemaUtil.getModelitem(smitem.getName(), model);
      
      if (pmitem != null)
      {
        List<PresentationModelitemGenerator> list
          = PresentationModelitemGeneratorFactory.create(project, model, pmitem, smitem, smodel, isLpModel);

        if ((list.size() == 0) && (isLpModel))
        {
          addModelitemContent(new ModelitemContent_list(project, smitem).setNoAttribute(true));
        }

        for (PresentationModelitemGenerator gen : list)
        {
          gen.process();
          Modelitem tmp_smitem = smitem;
          
          if (gen instanceof PresentationModelitemGenerator_zipcode)
          {
            if (isLpModel)
            {
              addModelitemContent((new ModelitemContent_list(smitem)).setNoAttribute(true));
            }
            
            try
            {
              tmp_smitem = new Modelitem(smitem.makeDocument());
            }
            catch (ParserConfigurationException e)
            {
              logger.warn(e.getMessage());
              logger.debug(e);
              tmp_smitem = (Modelitem) smitem.clone();
            }

            tmp_smitem.setName(smitem.getName() + PresentationModelGenerator.ZIPCODE_SUFFIX);

            tmp_smitem.setMultiple(true);
          }
          // Unlike the parent's loop, every generator here yields presentation content even in
          // list-page models, and there is no total or storeref handling.
          addModelitemContent(new ModelitemContent_presen(project, tmp_smitem));
        }
      }
    }
  }

  /**
   * process0 evaluates this after generateModelitem, so it reflects the content that was just
   * collected.
   */
  protected boolean isGenerateThisClass()
  {
    if (getModelitemContentList().size() > 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  protected boolean isSortable()
  {
    return true;
  }

  protected String getClassname2()
  {
    // List-page containers get an empty secondary class name.
    if (isLpModel)
    {
      return "";
    }

    return super.getClassname2();
  }

  /**
   * コンテナかどうか
   */
  protected boolean isContainer()
  {
    return true;
  }
}
