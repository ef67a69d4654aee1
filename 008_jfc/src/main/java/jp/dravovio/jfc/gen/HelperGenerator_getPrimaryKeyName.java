/*
 * Emits one static method, getPrimarykeyName(ActionParameter), whose body returns a literal array
 * of the model's primary-key names in the order AppSchemaUtil.getPrimaryKey gives them.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the helper method getPrimarykeyName that returns the primary key
 * names of a model as a string array.
 */
public class HelperGenerator_getPrimaryKeyName extends HelperGeneratorBaseTask {
    protected Project project;
    
    protected Logger logger = LogManager.getLogger(HelperGenerator_getPrimaryKeyName.class.getName());

    /**
     * Initializes an instance of this class.
     * @param project the project
     * @param model the model to generate for
     */
    public HelperGenerator_getPrimaryKeyName(final Project project, final Model model) {
        super();
        
        this.project = project;
        this.model = model;
        
                        
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String process() {
        // The base tab is passed on, but the emitted lines use literal indents.
        return process("");
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String process(final String basetab) {
        StringBuilder sb = new StringBuilder();

        // Uses getPrimaryKey rather than the composite-aware lookup that the other helper
        // generators use, so the names listed are exactly what this call returns.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);

        // primary key names
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimarykeyName"), 
                null, 
                "pkey name as an array of string expression"));

        // The ActionParameter parameter is not referenced in the generated body.
        sb.append("    ").append("public static String[] getPrimarykeyName(");
        sb.append("ActionParameter p)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("return new String[] { ");
        
        int size = pkeys.length;
        // A comma and space separate entries, with none after the last. For example, keys a and b
        // give { "a", "b" }, and no keys gives {  }.
        for (int i = 0; i < size; i++) {
            sb.append("\"").append(pkeys[i].getName()).append("\"") ;
            if (i < size - 1) sb.append(", ");
        }
        
        sb.append(" };").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);

        return sb.toString();
    }
}
