/*
 * Writes the schema for a presentation model whose idref points to a condition model.
 * gRelaxSchemaMethod opens the top element, follows idref to the condition model (the inherited
 * smodel), and then follows that model's own idref one step further into _smodel.
 * gRelaxSchemaMethod0 walks the condition model's items. For each item it prefers the presentation
 * item with the same name and passes sb, sb0 and multiElementMap to the inherited
 * gProcess_modelitem. After the top element closes, each non-empty buffer in multiElementMap
 * becomes its own top-level element, then the definitions in sb0 follow, and in debug mode the
 * repeated-name notes come last.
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

public class RelaxSchemaCondPGenerator extends RelaxSchemaPresentationGenerator {
    protected Logger logger = Logger.getLogger(RelaxSchemaCondPGenerator.class.getName());
    
    /**
     * Model that the condition model references, or null. gRelaxSchemaMethod assigns it before it
     * calls gRelaxSchemaMethod0, which reads it, so that call order is required.
     */
    protected Model _smodel;
    
    public RelaxSchemaCondPGenerator(Project project, Model model) {
        super(project, model);
    }
    
    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();
        
        IRNode node = null;
        
        sb.append(gStartTopLevelElement(model));

        node = model.getIdrefAsIRNode();
        if (node!=null && node instanceof Model) {
            // smodel is not declared in this class, so this sets the field inherited from the
            // presentation generator.
            smodel = (Model)node;
        }
        
        if (smodel != null) {
            node = smodel.getIdrefAsIRNode();
            if (node!=null && node instanceof Model) {
                _smodel = (Model)node;
            }
            
            sb.append(gRelaxSchemaMethod0(smodel));
        }
        
        return sb.toString();
    }
    
    protected String gRelaxSchemaMethod0(Model smodel) {
        StringBuilder sb = new StringBuilder();
        
        IModelChoice[] imc = model.getContent();
        IModelChoice[] simc = smodel.getContent();
        IModelChoice[] _simc = _smodel != null ? _smodel.getContent() : null ;
        
        // A condition model with no items yields an empty element, and the top element is closed
        // at once.
        if (simc == null || simc.length == 0) {
            sb.append(rsman.gEmptyElement());
            sb.append(rsman.gFinishTopLevelElement());
        } else {
          
          StringBuilder sb0 = new StringBuilder();
          
          Map multiElementMap = new HashMap();
          
          for (int i=0; i<simc.length; i++) {
              if (simc[i] instanceof Modelitem) {
                  Modelitem item = (Modelitem)simc[i];
                  // Settings from the presentation model take precedence: a presentation item with
                  // the same name is used if one exists, otherwise the condition item itself.
                  Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
                  if (pitem == null) {
                      pitem = item;
                  }
                  
                  // String-typed items are processed against the items of the model two idref
                  // steps away, when that model exists. All other items are processed against the
                  // condition model's items.
                  if ("string".equals(item.getType()) && _simc != null) {
                      gProcess_modelitem(pitem , null, null, multiElementMap, imc, _simc, sb, sb0);
                  } else {
                      gProcess_modelitem(pitem , null, null, multiElementMap, imc, simc, sb, sb0);
                  }
              }
          }

		  // The special reference must be appended before the top element closes, so that it lands
		  // inside it.
		  sb.append(addSpecialElement_noselection(sb0));

          sb.append(rsman.gFinishTopLevelElement());
          
          // HashMap iteration order is unspecified, so the order of these extra top-level elements
          // can differ between runs.
          if (multiElementMap.size() > 0) {
              Iterator it = multiElementMap.keySet().iterator();
              while (it.hasNext()) {
                  String modelitemname = (String)it.next();
                  StringBuilder sbm = (StringBuilder)multiElementMap.get(modelitemname);
                  String refname = getRefnameByModelitemName(modelitemname);
                  String elemname = getElemnameByModelitemName(modelitemname);
                  Modelitem mitem = AppSchemaUtil.getModelitem(modelitemname, model);
                  String classname = AppSchemaUtil.getModelitemClassname(mitem);
                  // Empty buffers are skipped, so no top-level element without content is written.
                  if (sbm.length() > 0) {
                      sb.append(rsman.gStartTopLevelElement(refname, elemname, classname));
                      sb.append(sbm.toString());
                      sb.append(rsman.gFinishTopLevelElement());
                  }
              }
          }
          
          sb.append(sb0.toString());
          if (project.getDebug()) {
              sb.append(listSkippedElementName());
          }
            
        }
        
        return sb.toString();
    }
    
    /**
     * Returns false where the inherited presentation logic asks whether multiple items are used.
     */
    protected boolean getUseMultipleitem() {
        return false;
    }
    
    /**
     * Returns false where the inherited presentation logic asks whether a child-item container is
     * used.
     */
    protected boolean getUseChilditemContainer() {
        return false;
    }
    
    /**
     * Adds an optional, repeating reference named noselection_jshparam inside the top element. Its
     * string-typed definition goes into sb0 with an empty parameter map, and the class name comes
     * from capFirst.
     */
    protected String addSpecialElement_noselection(StringBuilder sb0) {
        
        StringBuilder sb = new StringBuilder();
        
        String _refname = getRefnameByModelitemName("noselection_jshparam");
        String _elemname = getElemnameByModelitemName("noselection_jshparam");
        String _classname = capFirst("noselection_jshparam");
            
        sb.append(rsman.gZeroOrMoreReference(_refname, _elemname, "special element"));
        sb0.append(createChildSchema(_refname, _elemname, _classname, "string", null, new HashMap()));
        
        return sb.toString();
    }
}
