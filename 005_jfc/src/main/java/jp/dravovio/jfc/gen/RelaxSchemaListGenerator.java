/*
 * Writes the schema for a list model. It opens the top element with the list variant, registers
 * the model id, and hands the item-bearing model to the inherited gRelaxSchemaMethod0. Items come
 * from the model that idref points to, or from the list model itself when there is none. The
 * key-in-container switch is off and no extend class is given.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class RelaxSchemaListGenerator extends RelaxSchemaStoreGenerator {
    protected Logger logger = Logger.getLogger(RelaxSchemaListGenerator.class.getName());
    
    public RelaxSchemaListGenerator(Project project, Model model) {
        super(project, model);
    }

    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();
        
        sb.append(gStartTopLevelElement(model));

        Model smodel = null;
        IRNode node = model.getIdrefAsIRNode();
        if (node!=null && node instanceof Model) {
            smodel = (Model)node;
        }

        // Falling back to the list model means a list with no usable reference is built from its
        // own items.
        if (smodel == null) {
            smodel = model;
        }
        
        sb.append(gRelaxSchemaMethod0(smodel));
        

        return sb.toString();
    }

    

    protected String gStartTopLevelElement(Model model) {
        StringBuilder sb = new StringBuilder();
        
        String refname = model.getId();
        
        
        
        sb.append(rsman.gStartTopLevelElement_List(model));
        
        // Registering the id means a later isUsedName call for the same name returns true and
        // notes the repeat.
        registName(refname);
        
        return sb.toString();
    }
    
    protected boolean isOutputPrimaryKeyInContainer(Model smodel) {
        return false;
    }

    protected String getRelaxerObjectExtendClassname() {
        return null;
    }
}
