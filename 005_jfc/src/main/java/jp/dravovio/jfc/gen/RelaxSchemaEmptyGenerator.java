/*
 * Fallback generator whose whole body is one empty element named after the model id; the factory
 * uses it for unrecognised model types.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class RelaxSchemaEmptyGenerator extends RelaxSchemaBaseGenerator {
    protected Logger logger = Logger.getLogger(RelaxSchemaEmptyGenerator.class.getName());

    public RelaxSchemaEmptyGenerator(Project project, Model model) {
        super(project, model);
    }
    
    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();

        String refname = model.getId();
        String elemname = model.getId();
        
        sb.append(rsman.gEmptyElement(refname, elemname, null));
        
        return sb.toString();
    }
}
