/*
 * Maps a model to its schema generator, or to null when no schema is produced. Null results come
 * from four cases: a model with useRelax off, a model that sets noUseRelaxer (master models
 * excepted), a reserved model, and a presentation model whose referenced model is missing or of an
 * unhandled type. Presentation models dispatch on the type of the model they reference. Unknown
 * types log a warning and get the empty generator.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

public class RelaxSchemaGeneratorFactory implements IGeneratorFactory {
    protected static Logger logger = Logger.getLogger(RelaxSchemaGeneratorFactory.class.getName());

    protected static ResourceManager rman = 
        ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    public RelaxSchemaGeneratorFactory() {}

    public static RelaxSchemaGenerator create(
        Project project,
        Model model) {
        
        RelaxSchemaGenerator gen = null;
        
        // Checked first, so no other setting matters when useRelax is off.
        if (!model.getUseRelax()) {
            return gen;
        }
        
        String type = model.getType();

        if ("store".equals(type)) {
            if (!model.getNoUseRelaxer()) {
                gen = new RelaxSchemaStoreGenerator(project, model);
            }

        } else if ("presentation".equals(type)) {
            // The presentation generator is chosen by the referenced model's type: store, list,
            // condition or total. Any other type, or a missing reference, leaves gen null.
            if (!model.getNoUseRelaxer()) {
                IRNode node = model.getIdrefAsIRNode();
                if (node!=null && node instanceof Model) {
                    Model smodel = (Model)node;
                    if ("store".equals(smodel.getType())) {
                        gen = new RelaxSchemaPresentationGenerator(project, model);
                    } else if ("list".equals(smodel.getType())) {
                        gen = new RelaxSchemaListPGenerator(project, model);
                    } else if ("condition".equals(smodel.getType())) {
                        gen = new RelaxSchemaCondPGenerator(project, model);

                    } else if ("total".equals(smodel.getType())) {
                        gen = new RelaxSchemaTotalPGenerator(project, model);
                    }
                }
            }

        } else if ("condition".equals(type)) {
            if (!model.getNoUseRelaxer()) {
                gen = new RelaxSchemaConditionGenerator(project, model);
            }

        } else if ("list".equals(type)) {
            if (!model.getNoUseRelaxer()) {
                gen = new RelaxSchemaListGenerator(project, model);
            }

        } else if ("total".equals(type)) {
            if (!model.getNoUseRelaxer()) {
                gen = new RelaxSchemaTotalGenerator(project, model);
            }

        } else if ("master".equals(type)) {
            // Master models get a generator even when noUseRelaxer is set.
            gen = new RelaxSchemaMasterGenerator(project, model);
            
        } else if ("reserved".equals(type)) {
            // reserved models produce no schema
        } else {
            // Warns with the model id, then still produces a minimal schema through the empty
            // generator.
            logger.warn(rman.getValue("relax.comment.emptytask", model.getId()));
            gen = new RelaxSchemaEmptyGenerator(project, model);
        }

        return gen;
    }
}
