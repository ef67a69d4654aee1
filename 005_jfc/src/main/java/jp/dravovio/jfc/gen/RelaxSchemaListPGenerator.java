/*
 * Writes the schema for a presentation model whose idref points to a list model. The items come
 * from two idref steps away: presentation model to list model to the list model's own reference.
 * For update lists it adds item attributes and an error-element reference inside the top element,
 * and the error-element definition after the body. Otherwise getParamMap builds a fixed map and
 * isValidDualinput returns false.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class RelaxSchemaListPGenerator extends RelaxSchemaPresentationGenerator {
    protected Logger logger = Logger.getLogger(RelaxSchemaListPGenerator.class.getName());
    
    public RelaxSchemaListPGenerator(Project project, Model model) {
        super(project, model);
    }
    
    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();
        
        sb.append(gStartTopLevelElement(model));

        if (model.getUpdatelist()) {
            sb.append(rsman.gUpdateListItemAttr("  "));
            sb.append(rsman.gUpdateListJfcerrorElementRef("  "));
        }
        
        Model lmodel = null;
        IRNode node = model.getIdrefAsIRNode();
        if (node!=null && node instanceof Model) {
            lmodel = (Model)node;
        }
        
        if (lmodel != null) {
            // Reset first so that a model found on an earlier run is not reused when the second
            // idref step finds nothing.
            smodel = null;
            node = lmodel.getIdrefAsIRNode();
            if (node!=null && node instanceof Model) {
                smodel = (Model)node;
            }
            
            // Without a second-step model, the output holds only the top start and, for update
            // lists, the extras.
            if (smodel != null) {
                sb.append(gRelaxSchemaMethod0(smodel));
            }
        }
        if (model.getUpdatelist()) {
            sb.append(rsman.gUpdateListJfcerrorElement());
        }
        
        
        return sb.toString();
    }
    
    protected String gStartTopLevelElement(Model model) {
        StringBuilder sb = new StringBuilder();

        String refname = model.getId();
        
        sb.append(rsman.gStartTopLevelElement_ListP(model));
        
        registName(refname);
        
        return sb.toString();
    }

    protected Map getParamMap(
        boolean isPrimarykeyFlag, boolean isMasterFlag, boolean isAutodefaultFlag, boolean isMultipleFlag, boolean isAnormFlag, boolean isControlFlag) {
        // Update lists use the full inherited map; the other lists ignore the multiple, anorm and
        // control flags.
        if (model.getUpdatelist()) {
            return super.getParamMap(isPrimarykeyFlag, isMasterFlag, isAutodefaultFlag, isMultipleFlag, isAnormFlag, isControlFlag);
        }
        
        Map paramMap = new HashMap();
        // Booleans are autoboxed, and isUnique is always false in this map.
        paramMap.put("isPrimaryKey", isPrimarykeyFlag);
        paramMap.put("isMaster", isMasterFlag);
        paramMap.put("isAutodefault", isAutodefaultFlag);
        paramMap.put("isUnique", Boolean.FALSE);
        return paramMap;
    }

    protected boolean isValidDualinput() {
        if (model.getUpdatelist()) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean isOutputPrimaryKeyInContainer(Model smodel) {
        return false;
    }
}
