/*
 * Generates the Java source text of a static l2s helper method, which turns an array of objects of
 * a referenced model into an instance of this model's list class. process resolves the referenced
 * model through the idref, emits the method header, a null guard and a loop, and for each
 * Modelitem in the model's content asks gHelperMethod_setItem for one setter line. Date or time
 * items are wrapped in DateTimeUtil.getUtilDate, and other items are copied directly. If the idref
 * does not resolve to a Model, an error is logged and nothing is generated.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Relies on model, rman and CR, which are inherited from the parent class because they are not
 * declared here.
 */
public class HelperListGenerator_l2s extends HelperListGenerator_s2l {

    protected Logger logger = LogManager.getLogger(HelperListGenerator_l2s.class.getName());

    public HelperListGenerator_l2s(Project pj, Model m) {
        super(pj, m);
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model rmodel = (Model) node;
            String rid = rmodel.getId();
            String rclassname = AppSchemaUtil.getClassname(rmodel);
            // These two entries document the two parameters of the generated method in the comment
            // that CommentGenerator builds.
            String[] msg_param = new String[2];
            msg_param[0] = rid + rman.getValue("helper.comment.array", rclassname);
            msg_param[1] = "p ActionParameter";
            sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.l2s"), msg_param, classname));
            sb.append("    ");
            sb.append("public static " + classname + " l2s(");
            sb.append(rclassname);
            sb.append("[] ");
            sb.append(rid);
            sb.append(", ");
            sb.append("ActionParameter p");
            sb.append(")");
            sb.append(CR);
            sb.append("    ");
            sb.append("{");
            sb.append(CR);
            sb.append("        ");
            // The list is created before the null check, so a null array still returns an empty
            // list rather than null.
            sb.append(classname + " _list = new " + classname + "();");
            sb.append(CR);
            sb.append(CR);
            // The generated method returns the empty list at once when its first argument is null.
            sb.append("        ");
            sb.append("if (");
            sb.append(rid);
            sb.append(" == null)");
            sb.append(CR);
            sb.append("            ");
            sb.append("return _list;");
            sb.append(CR);
            sb.append(CR);
            sb.append("        ");
            sb.append("// " + this.rman.getValue("helper.comment.setitemobject"));
            sb.append(CR);
            sb.append("        ");
            // The generated loop variable must be named i, because the setter lines built below
            // index the array as rid + "[i]".
            sb.append("for (int i=0; i<");
            sb.append(rid);
            sb.append(".length; i++) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("Item item = ");
            sb.append("new ");
            sb.append("Item();");
            sb.append(CR);
            // Only Modelitem entries produce setter lines and any other content kind is skipped.
            // With null content, each Item is still created and added, but with nothing set.
            IModelChoice[] imc = model.getContent();
            if (imc != null) {
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof Modelitem) {
                        Modelitem item = (Modelitem) imc[i];
                        sb.append(this.gHelperMethod_setItem(rid, item));
                    }
                }
            }
            sb.append("            ");
            sb.append("_list.addItem(item);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            sb.append("        ");
            sb.append("// " + this.rman.getValue("helper.comment.retlist"));
            sb.append(CR);
            sb.append("        ");
            sb.append("return _list;");
            sb.append(CR);
            
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
        } else {
            // The model id and its unresolved idref are passed as message arguments so the log
            // shows which reference failed.
            Object[] o = { model.getId(), model.getIdref() };
            this.logger.error(this.rman.getValue("value.null.rmodel", o));
        }
        // This is empty when the referenced model was not found.
        return sb.toString();
    }

    /**
     * Chooses the setter form from the item's type, so only date and time fields are converted.
     */
    protected String gHelperMethod_setItem(String rid, Modelitem item) {
        String type = item.getType();
        if (JavaSourceGenerator.isDateOrTimeType(type)) {
            return this.gHelperMethod_setItem_DateTime(rid, item);
        } else {
            return this.gHelperMethod_setItem_Normal(rid, item);
        }

    }

    /**
     * For rid bar this emits item.setX(DateTimeUtil.getUtilDate(bar[i].getX())) split over two
     * lines, where X is SourceGenerator.capFirst of the item name.
     */
    protected String gHelperMethod_setItem_DateTime(String rid, Modelitem item) {
        StringBuilder sb = new StringBuilder();
        sb.append("            ");
        sb.append("item.set");
        sb.append(SourceGenerator.capFirst(item.getName()));
        sb.append("(");
        sb.append("DateTimeUtil.getUtilDate(");
        sb.append(CR);
        sb.append("                ");
        sb.append(rid);
        sb.append("[i]");
        sb.append(".get");
        sb.append(SourceGenerator.capFirst(item.getName()));
        sb.append("()");
        sb.append("));");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * This emits item.setX(bar[i].getX()), so the getter and setter types must match, since no
     * conversion is applied.
     */
    protected String gHelperMethod_setItem_Normal(String rid, Modelitem item) {
        StringBuilder sb = new StringBuilder();
        sb.append("            ");
        sb.append("item.set");
        sb.append(SourceGenerator.capFirst(item.getName()));
        sb.append("(");
        sb.append(rid);
        sb.append("[i]");
        sb.append(".get");
        sb.append(SourceGenerator.capFirst(item.getName()));
        sb.append("());");
        sb.append(CR);
        return sb.toString();
    }
}
