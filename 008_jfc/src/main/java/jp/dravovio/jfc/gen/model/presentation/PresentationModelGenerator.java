/*
 * Builds a presentation model class from two schema models: model, the presentation definition,
 * and smodel, the store model whose items are walked. generateModelitem turns each ungrouped store
 * item into content entries through generators from the factory, and hands each group of items to
 * a nested container generator. process0 wraps this: for juser store models it temporarily inserts
 * password helper items, then runs generateModelitem and the superclass generation, and finally
 * strips items marked for model-only generation and removes the helpers again. Subclasses steer
 * the result through the protected hooks isLpModel, isSortable, isGenerateThisClass and
 * isValidNolselection.
 */
package jp.dravovio.jfc.gen.model.presentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AbstractModelGenerator;
import jp.dravovio.jfc.gen.model.AttributeContent;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemContainerGenerator;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemGenerator;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemGeneratorFactory;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemGenerator_total;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemGenerator_zipcode;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PresentationModelGenerator extends AbstractModelGenerator
{
  protected Logger logger = LogManager.getLogger(PresentationModelGenerator.class.getName());
  /**
   * Store model whose items drive generation; process0 may temporarily add items to it.
   */
  protected Model smodel;
  /**
   * Appended to a zipcode item's name to form the extra multiple-valued content item; the
   * container generator uses it too.
   */
  public static final String ZIPCODE_SUFFIX = "_jshzipcode";

  public PresentationModelGenerator(Project project, Model model, Model smodel)
  {
    super(project, model);
    this.smodel = smodel;
    // This runs inside the constructor, so overrides of isSortable and isContainer are called
    // before any subclass field is assigned.
    addSortableAttributeContent();
  }

  /**
   * Adds the sortable, sort and order attributes, with normal and reverse as the only choice
   * values for order.
   */
  protected void addSortableAttributeContent()
  {
    if (isSortable() && (!isContainer()))
    {
      AttributeContent attributeContent = new AttributeContent();
      attributeContent.setName("sortable");
      attributeContent.setDataType("string");
      addAttributeContent(attributeContent);

      attributeContent = new AttributeContent();
      attributeContent.setName("sort");
      attributeContent.setDataType("string");
      addAttributeContent(attributeContent);

      attributeContent = new AttributeContent();
      attributeContent.setName("order");
      attributeContent.setDataType("string");
      attributeContent.addChoiceValue("normal");
      attributeContent.addChoiceValue("reverse");
      addAttributeContent(attributeContent);
    }
  }

  protected void generateModelitem()
  {
    // Each key is a name; per the instanceof branches below, its value is either a single
    // Modelitem or a Set of items grouped under that container name.
    Map<String, Object> map = AppSchemaUtil.devideMapByContainerName(smodel);

    for (String key : map.keySet())
    {
      Object obj = map.get(key);

      if (obj instanceof Modelitem)
      {
        Modelitem smitem = (Modelitem) obj;

        // Outside list-page models, items whose existence check is off are skipped.
        if ((!smitem.getExistCheck()) && (!isLpModel()))
        {
          continue;
        }
        
        if (AppSchemaUtil.isGenerationModelitem(smitem.getName(), smodel))
        {
          continue;
        }

        // Only store items that also exist in the presentation model produce content; any others
        // are passed over without a log entry.
        Modelitem pmitem = AppSchemaUtil.getModelitem(smitem.getName(), model);

        if (pmitem != null)
        {
          List<PresentationModelitemGenerator> list
            = PresentationModelitemGeneratorFactory.create(project, model, pmitem, smitem, smodel, isLpModel());
          
          // In a list-page model, an item for which the factory returns no generators still gets a
          // content entry, marked as having no attribute.
          if ((list.size() == 0) && (isLpModel()))
          {
            addModelitemContent(new ModelitemContent_list(project, smitem).setNoAttribute(true));
          }

          for (PresentationModelitemGenerator gen : list)
          {
            gen.process();
            // tmp_smitem starts as the store item; the zipcode and total branches replace it with
            // a Modelitem rebuilt from the item's document before changing its name or
            // multiplicity.
            Modelitem tmp_smitem = smitem;

            if (gen instanceof PresentationModelitemGenerator_zipcode)
            {
              if (isLpModel())
              {
                addModelitemContent((new ModelitemContent_list(smitem)).setNoAttribute(true));
              }

              try
              {
                // Rebuilding from the document comes first; clone is used only when that throws
                // ParserConfigurationException.
                tmp_smitem = new Modelitem(smitem.makeDocument());
              }
              catch (ParserConfigurationException e)
              {
                logger.warn(e.getMessage());
                logger.debug(e);
                tmp_smitem = (Modelitem) smitem.clone();
              }

              // Example: a store item named zip yields a multiple-valued content item named
              // zip_jshzipcode.
              tmp_smitem.setName(smitem.getName() + ZIPCODE_SUFFIX);

              tmp_smitem.setMultiple(true);
            }
            else if (gen instanceof PresentationModelitemGenerator_total)
            {
              // For total generators, only non-basic types get a multiple-valued copy; basic types
              // keep the original item.
              if (!JavaSourceGenerator.isBasicType(smitem.getType()))
              {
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

                tmp_smitem.setMultiple(true);
              }
            }

            Modelitem c_smitem = tmp_smitem;

            // The copy is built from the original smitem, not tmp_smitem, but this runs only when
            // tmp_smitem is not already multiple, so zipcode copies, which are always multiple,
            // pass through unchanged.
            if ("storeref".equals(smitem.getType()))
            {
              if ((!tmp_smitem.getMultiple())
                  && AppSchemaUtil.isMultiple(project, smitem))
              {
                try
                {
                  c_smitem = new Modelitem(smitem.makeDocument());
                }
                catch (ParserConfigurationException e)
                {
                  logger.warn(e.getMessage());
                  logger.debug(e);
                  c_smitem = (Modelitem) smitem.clone();
                }

                c_smitem.setMultiple(true);
              }
            }

            // Each generator adds one entry: list content for list-page models and presentation
            // content otherwise.
            if (isLpModel())
            {
              addModelitemContent(new ModelitemContent_list(project, c_smitem));
            }
            else
            {
              addModelitemContent(new ModelitemContent_presen(project, c_smitem));
            }
          }
        }
      }
      else if (obj instanceof Set<?>)
      {
        // The group becomes its own class through a nested generator; this model references the
        // container only if that generator collected at least one content entry.
        PresentationModelGenerator pmcgen
            = new PresentationModelitemContainerGenerator(project, model, key, (Set) obj, smodel, isLpModel());
        pmcgen.process();
        Modelitem smitem = AppSchemaUtil.getModelitem(key, smodel);

        if (pmcgen.getModelitemContentList().size() > 0)
        {
          addModelitemContent(new ModelitemContent_presen(smitem));
        }
      }
      else
      {
        // Values of any other type are logged and skipped.
        logger.error("return unexpected Object. : " + obj);
      }
    }

    // Added last, and only for condition models that have items (as the helpers that copy it
    // test), so an empty condition model gets no noselection parameter.
    if (isValidNolselection())
    {
      if (smodel.getContent() != null && smodel.getContent().length != 0)
      {
        Modelitem noselection_mitem = new Modelitem();
        noselection_mitem.setName("noselection_jshparam");
        noselection_mitem.setMultiple(true);
        addModelitemContent((new ModelitemContent_presen(noselection_mitem)).setNoAttribute(true));
      }
    }
  }

  /**
   * Defaults to false; overriding it changes the content type used and turns off the
   * existence-check filter above.
   */
  protected boolean isLpModel()
  {
    return false;
  }

  /**
   * For a juser store model, found by its id or by its main model reference, the helper items
   * passwd2 and passwdNow are each added at index insertPoint - 1, with passwdNow added second.
   * Example: if passwd sits at index 3, both are added at index 2.
   */
  public String process0()
  {
    Modelitem passwdNow = null;
    Modelitem passwd2 = null;
    int insertPoint = -1;

    if ((smodel.getId().equals("juser"))
        || ("juser".equals(smodel.getMainmodelidref())))
    {
      for (int i = 0; i < smodel.getContent().length; i++)
      {
        IModelChoice imc = smodel.getContent()[i];

        if (imc instanceof Modelitem)
        {
          Modelitem mitem = (Modelitem) imc;

          if (mitem.getName().equals("passwd"))
          {
            insertPoint = i;
            break;
          }
        }
      }

      // Insertion needs passwd at index 1 or later; if passwd is first or absent, insertPoint
      // stays 0 or -1 and nothing is added.
      if (insertPoint > 0)
      {
        passwd2 = new Modelitem();
        passwd2.setName("passwd2");
        passwd2.setType("string");
        smodel.addContent(insertPoint - 1, passwd2);
        
        passwdNow = new Modelitem();
        passwdNow.setName("passwdNow");
        passwdNow.setType("string");
        smodel.addContent(insertPoint - 1, passwdNow);
      }
      
      // Caching stays off while the store model may carry the helper items, and it is switched
      // back on at the end of this method.
      AppSchemaUtil.setCacheProcess(false);
    }

    // generateModelitem runs before isGenerateThisClass is checked, so an override can decide from
    // the collected content, as the container generator does.
    generateModelitem();

    String ret = null;

    if (isGenerateThisClass())
    {
      ret = super.process0();
    }

    // Items whose srcgen is "model" are gathered during the loop and removed only after it, so
    // model's content is not changed while it is being iterated.
    List<Modelitem> removeContentList = null;
    
    for (IModelChoice imc : model.getContent())
    {
      if (imc instanceof Modelitem)
      {
        Modelitem _mitem = (Modelitem) imc;
        String limitedSrcgen = _mitem.getSrcgen();

        if ((StringUtils.isNotBlank(limitedSrcgen))
            && ("model".equals(limitedSrcgen)))
        {
          if (removeContentList == null)
          {
            removeContentList = new ArrayList<Modelitem>();
          }
          
          removeContentList.add(_mitem);
        }
      }
    }
    
    if (removeContentList != null)
    {
      for (Modelitem rmitem : removeContentList)
      {
        model.removeContent(rmitem);
      }
    }

    if ((smodel.getId().equals("juser"))
        || ("juser".equals(smodel.getMainmodelidref())))
    {
      // Removes the helper items again so that later readers of smodel do not see passwd2 or
      // passwdNow.
      if ((smodel.getId().equals("juser")) || (insertPoint > 0))
      {
        smodel.removeContent(passwdNow);
        smodel.removeContent(passwd2);
      }
      AppSchemaUtil.setCacheProcess(true);
    }

    return ret;
  }

  protected boolean isGenerateThisClass()
  {
    return true;
  }

  /**
   * Only condition-type store models get the noselection parameter.
   */
  protected boolean isValidNolselection()
  {
    if ("condition".equals(smodel.getType()))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  protected boolean isPathlist()
  {
    return true;
  }
  
  /**
   * Uses the main model id when one is set, and otherwise the store model's own id. Merged
   * template text is returned only for juser models that have a jprincipalId item and only for the
   * qualifying class names below; in every other case the result is an empty string.
   */
  @Override
  protected String appendCodes()
  {
    String mid = smodel.getMainmodelidref();

    if (StringUtils.isBlank(mid))
    {
      mid = smodel.getId();
    }

    // juser 画面用パラメータとして、ログインユーザIDの配列を生成
    if (("juser".equals(mid))
        && (AppSchemaUtil.getModelitem("jprincipalId", smodel) != null))
    {
      if ((!isContainer())// Modelitem Class では利用しない
          && (!getClassname().endsWith("Lp"))
          && (!getClassname().endsWith("Ulp"))
          && (!getClassname().endsWith("Cp"))
          && (!getClassname().equals("Item")))
      {
        String templateFilePath
        = "template/javasrc/model/juser_p/getJprincipalIdArray.vm";
        Map<String, Object> map = new HashMap<String, Object>();
        // The template is merged with an empty parameter map.
        return VelocityUtils.mergeContent(templateFilePath, map);
      }
    }
    
    return "";
  }
}
