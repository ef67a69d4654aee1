/*
 * Generates a helper method remove<Node> for one model item that delegates to the model object's
 * own remove<Node> method. The project, model and helper generator go to the
 * HelperGenerator_beforeUpdate constructor; only the item is kept here. Models with a non-empty
 * idref get no method at all. The argument passed in the delegated call is new <class>(0L) for
 * date or time types and null for every other type, including a missing one.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ヘルパーを生成するクラス：removeNode
 * 
 */
public class HelperGenerator_removeNode extends HelperGenerator_beforeUpdate
{
    /**
     * The item's name forms the method name, and its type selects the argument of the delegated
     * call.
     */
    protected Modelitem mitem;

    protected Logger logger = LogManager.getLogger(HelperGenerator_removeNode.class
            .getName());

    public HelperGenerator_removeNode(Project project, 
    Model model,
    Modelitem mitem,
    HelperGenerator hgen) {
        super(project, model, hgen);
        this.mitem = mitem;
    }
    
    /**
     * ヘルパーを生成します。
     * 
     * @return ヘルパー文字列
     */
    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        // A model with a non-empty idref returns an empty string before anything is written.
        if (model.getIdref() != null
                && model.getIdref().length() > 0) {
            return sb.toString();
        }

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        String node_id = mitem.getName();
        String node_type = mitem.getType();
        // node_classname is used only in the date/time branch below.
        String node_classname = JavaSourceGenerator
                .getProperType(node_type);
        
        String label = null;
        Model pmodel = AppSchemaUtil.getModel(project, model
                .getId(), "presentation");
        if (pmodel != null) {
            Modelitem pmitem = AppSchemaUtil.getModelitem(node_id, pmodel);
            if (pmitem != null) {
                label = pmitem.getLabel();
            }
        }
        if (label == null || label.length() == 0) {
            label = mitem.getName();
        }
        
        // =============================
        // remove<Node>
        // =============================

        {
            // These three entries describe the generated method's parameters in its comment.
            String[] msg_param = new String[3];
            msg_param[0] = id + " " + classname;
            msg_param[1] = "p ActionParameter";
            msg_param[2] = "manager JFCErrorManager";
            sb.append(CommentGenerator
                    .gComment(rman.getValue(
                            "helper.comment.removenode", node_id), msg_param,
                            null));

            // The item name, passed through SourceGenerator.capFirst, follows "remove" both here
            // and in the delegated call, so the two method names match.
            sb.append("    ").append("public void remove").append(
                    SourceGenerator.capFirst(node_id)).append("(").append(
                    classname).append(" ").append(id).append(", ").append(
                    "ActionParameter p,").append(CR).append("        ").append(
                    "JFCErrorManager manager)").append(CR);
            sb.append("    ").append("{").append(CR);
            sb.append("        ").append(id).append(".remove").append(
                    SourceGenerator.capFirst(node_id)).append("(");
            // Basic types pass null.
            if (node_type != null
                    && JavaSourceGenerator.isBasicType(node_type)) {

                sb.append("null");
            }
            else if (node_type != null
                    && JavaSourceGenerator.isDateOrTimeType(node_type)) {

                // For a date or time type whose proper class name is X, the generated body becomes
                // id.removeNode(new X(0L)); with the item's name in place of Node.
                sb.append("new ").append(node_classname).append("(0L)");
            }
            else {
                // Any other type, or a null type, also passes null.
                sb.append("null");
            }
            sb.append(");").append(CR);
            sb.append("    ").append("}").append(CR);
            sb.append(CR);
        }
        // The idref check returned earlier, so reaching here means the method was written.
        return sb.toString();
    }
}
