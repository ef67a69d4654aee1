/*
 * Writes the schema for a condition model from the model's own items. It opens the top element and
 * passes each Modelitem to the inherited createSchema. createSchema returns reference text for the
 * top element and also receives sb0 and multiElementMap. After the items come the
 * noselection_jshparam reference, the closing tag, one top-level element for each non-empty
 * multi-element buffer, and then the collected definitions from sb0. The overrides set the
 * multiple-item, child-container and key-in-container switches to false and supply no extend
 * class.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class RelaxSchemaConditionGenerator extends RelaxSchemaStoreGenerator {
    protected Logger logger = Logger.getLogger(RelaxSchemaConditionGenerator.class.getName());


    
    public RelaxSchemaConditionGenerator(Project project, Model model) {
        super(project, model);
    }

    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();
        
        Model smodel = null;
        IRNode node = null;

        node = model.getIdrefAsIRNode();
        if (node!=null && node instanceof Model) {
            smodel = (Model)node;
        }
        
        IModelChoice[] imc = model.getContent();
        
        // A model with no items still gets a complete top element, with empty content inside.
        if (imc == null || imc.length == 0) {
            sb.append(gStartTopLevelElement(model));
            sb.append(rsman.gEmptyElement());
            sb.append(rsman.gFinishTopLevelElement());
        } else {
          
          IModelChoice[] simc = null;
          if (smodel != null) {
              simc = smodel.getContent();
          }
          
          sb.append(gStartTopLevelElement(model));
          
          StringBuilder sb0 = new StringBuilder();
          
          Map multiElementMap = new HashMap();
          
          for (int i=0; i<imc.length; i++) {
              if (imc[i] instanceof Modelitem) {
                  Modelitem item = (Modelitem)imc[i];
                  // The same item is passed in both of the first two argument positions, because
                  // here no separate item comes from another model.
                  sb.append(createSchema(item, item, null, null, multiElementMap, sb0));
              }
          }
          
          sb.append(addSpecialElement_noselection(sb0));
          sb.append(rsman.gFinishTopLevelElement());
          // The map is a HashMap, so the order of these top-level elements is not fixed from run
          // to run.
          if (multiElementMap.size() > 0) {
              Iterator it = multiElementMap.keySet().iterator();
              while (it.hasNext()) {
                  String modelitemname = (String)it.next();
                  StringBuilder sbm = (StringBuilder)multiElementMap.get(modelitemname);
                  String refname = getRefnameByModelitemName(modelitemname);
                  String elemname = getElemnameByModelitemName(modelitemname);
                  Modelitem mitem = AppSchemaUtil.getModelitem(modelitemname, model);
                  String classname = AppSchemaUtil.getModelitemClassname(mitem);
                  // Buffers that stayed empty produce no element.
                  if (sbm.length() > 0) {
                      sb.append(rsman.gStartTopLevelElement(refname, elemname, classname));
                      sb.append(sbm.toString());
                      sb.append(rsman.gFinishTopLevelElement());
                  }
              }
          }
          sb.append(sb0.toString());
        }
        
        return sb.toString();
    }
    
    protected boolean getUseMultipleitem() {
        return false;
    }
    
    protected boolean getUseChilditemContainer() {
        return false;
    }

    protected boolean isOutputPrimaryKeyInContainer(Model smodel) {
        return false;
    }

    /**
     * Returns null, so no class name is given for the generated object to extend.
     */
    protected String getRelaxerObjectExtendClassname() {
        return null;
    }
    
    /**
     * Same special reference as the presentation-of-condition generator. The definition is built
     * with the inherited store-style createChildSchema: string type, all six flags false, and null
     * for the default value, comment and trailing argument.
     */
    protected String addSpecialElement_noselection(StringBuilder sb0) {
        
        StringBuilder sb = new StringBuilder();
        
        String _refname = getRefnameByModelitemName("noselection_jshparam");
        String _elemname = getElemnameByModelitemName("noselection_jshparam");
        String _classname = capFirst("noselection_jshparam");
            
        sb.append(rsman.gZeroOrMoreReference(_refname, _elemname, "special element"));
        sb0.append(createChildSchema(_refname, _elemname, _classname, "string", false, false, false, false, false, false, null, null, null));
        
        return sb.toString();
    }
}
