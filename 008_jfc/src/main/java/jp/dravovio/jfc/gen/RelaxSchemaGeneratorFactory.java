/*
 * Chooses the RELAX schema generator for a model from its use_relax flag, its type and, for
 * presentation models, the type of the model its idref points to. Several paths return null, so
 * callers must handle a null generator. The logger and resource manager are static and shared by
 * every call.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RELAXスキーマ生成クラスのファクトリー
 * 
 */
public class RelaxSchemaGeneratorFactory implements IGeneratorFactory {

    protected static Logger logger = LogManager.getLogger(RelaxSchemaGeneratorFactory.class.getName());
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    public static RelaxSchemaGenerator create(Project project, Model model) {
        RelaxSchemaGenerator gen = null;

        // use_relax=falseの場合
        if (!model.getUseRelax()) {
            // With use_relax false, null is returned before the type is even read.
            return gen;
        }

        // タイプによる分岐
        String type = model.getType();
        if ("store".equals(type)) {
            // For store, condition, list and total models, a true NoUseRelaxer flag leaves gen
            // null.
            if (! model.getNoUseRelaxer()) {
                gen = new RelaxSchemaStoreGenerator(project, model);
            }
        } else if ("presentation".equals(type)) {
            if (! model.getNoUseRelaxer()) {
                // idrefがnullの場合は生成不要
                IRNode node = model.getIdrefAsIRNode();
                // A presentation model gets a generator only when its idref resolves to a Model of
                // type store, list, condition or total. For example, one that points at a list
                // model gets RelaxSchemaListPGenerator. One that points at a master model, or has
                // no idref, returns null.
                if ((node != null) && (node instanceof Model)) {
                    Model smodel = (Model)node;
                    if ("store".equals(smodel.getType())) {
                        gen = new RelaxSchemaPresentationGenerator(project, model);

                    } else if ("list".equals(smodel.getType())) {
                        // listPからRELAXを生成する。
                        gen = new RelaxSchemaListPGenerator(project, model);

                    } else if ("condition".equals(smodel.getType())) {
                        gen = new RelaxSchemaCondPGenerator(project, model);

                    } else if ("total".equals(smodel.getType())) {
                        gen = new RelaxSchemaTotalPGenerator(project, model);
                    }
                }
            }
        } else if ("condition".equals(type)) {
            if (! model.getNoUseRelaxer()) {
                gen = new RelaxSchemaConditionGenerator(project, model);
            }
        } else if ("list".equals(type)) {
            if (! model.getNoUseRelaxer()) {
                gen = new RelaxSchemaListGenerator(project, model);
            }
        } else if ("total".equals(type)) {
            if (! model.getNoUseRelaxer()) {
                gen = new RelaxSchemaTotalGenerator(project, model);
            }
        } else if ("master".equals(type)) {
            // Master models ignore the NoUseRelaxer flag and always get a generator.
            gen = new RelaxSchemaMasterGenerator(project, model);

        } else if ("reserved".equals(type)) {
            // 何もしない

        } else {
            // 未知のタイプは警告を出して空のスキーマを生成する
            logger.warn(rman.getValue("relax.comment.emptytask", model.getId()));
            // A reserved type returns null without a warning. Any other type, including a null
            // type because the literal-first equals calls return false, logs a warning with the
            // model id and gets an empty schema.
            gen = new RelaxSchemaEmptyGenerator(project, model);

        }

        return gen;
    }
}
