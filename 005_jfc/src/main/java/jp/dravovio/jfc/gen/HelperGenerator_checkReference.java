/*
 * Generates Java source text for a helper check that a referenced value exists, and returns an
 * empty string whenever the reference cannot be resolved or is not supported. It first resolves
 * the source model through the model's idref, then finds the matching item and its related item,
 * which must be a "storeref" relation without restrict. It then registers a label resource key and
 * emits an if-block. That block calls the helper's `_show` getter with the id of `values[0]` and
 * reports an error or warning when the result is chosen but invalid. For "radio" relations the
 * getter result is an array and the check is wrapped in a loop.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.CheckReference;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

public class HelperGenerator_checkReference extends HelperGeneratorBaseTask {

    /**
     * Used to resolve related items, label i18n and the item type.
     */
    protected Project project;


    /**
     * Only its warning flag is read; it chooses between emitting a warning or an error.
     */
    protected CheckReference content;


    protected Logger logger = Logger.getLogger(
            HelperGenerator_checkReference.class.getName());


    /**
     * The model and item fields come from the base task; rman supplies the comment text and
     * not-supported log messages.
     */
    public HelperGenerator_checkReference(
            Project project,
            Model model,
            Modelitem item,
            CheckReference content) {

        this.project = project;
        this.model = model;
        this.item = item;
        this.content = content;
        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }


    @Override
    public String process() {
        // Delegates with no extra indentation.
        return process("");
    }


    @Override
    public String process(String basetab) {

        StringBuilder sb = new StringBuilder();

        // The model's idref must point to a Model; if that model has type "list", one more idref
        // step is taken. If that second idref is not a Model, smodel stays the list model.
        Model smodel = null;
        {
            IRNode node = model.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                smodel = (Model)node;

                if ("list".equals(smodel.getType())) {
                    node = smodel.getIdrefAsIRNode();
                    if (node != null && node instanceof Model) {
                        smodel = (Model)node;
                    }
                }
            }
        }

        // Without a referenced model there is nothing to check, so no code is emitted.
        if (smodel != null) {
        } else {
            return "";
        }

        // Key that identifies this item to the error manager in the generated code.
        String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);

        // The item is looked up by name in the referenced model; transient items get no check.
        Modelitem smitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
        if (smitem.getTransient())
            return "";

        // Only a related item of type "storeref" whose relation has no restrict is accepted; every
        // other case logs and emits nothing.
        Modelitem _smitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), smitem);
        Relation relation = null;
        String relationType = null;
        if (_smitem != null) {
            if ("storeref".equals(_smitem.getType())) {
                relation = AppSchemaUtil.getRelationTypeExceptRef(_smitem);
                if (relation != null) {
                    if (relation.getRestrict() != null) {
                        Object[] o = { model.getId(),
                                       item.getName(),
                                       _smitem.getName() };
                        logger.error(rman.getValue("helper.comment.checkReference.notsupport.restrict", o));
                        return "";
                    }
                    // The relation type later decides between a single value and an array plus
                    // loop.
                    relationType = relation.getType();
                } else {
                    logger.error("relation error");
                    logger.error("smodel : " + smodel.toString());
                    logger.error("smitem : " + smitem.toString());

                    return "";
                }

            } else {
                Object[] o = { model.getId(),
                               item.getName(),
                               _smitem.getType() };
                logger.error(rman.getValue("helper.comment.checkReference.notsupport.type", o));
                return "";
            }
        } else {
            return "";
        }

        String rkey = null;

        if (smodel != null) {
            // The key is built from the store model when one exists, else from smodel, and the
            // label is registered under it for JFCUtils.getRValue in the generated code.
            Model _smodel = AppSchemaUtil.getStoreModel(smodel);
            if (_smodel == null) {
                _smodel = smodel;
            }
            String label_i18n = AppSchemaUtil.getLabeli18n(item, _smodel.getId(), project);

            rkey = JFCAppResourceGenerator
                .createModelResourceKey(
                    _smodel.getId(),
                    item.getName(),
                    label_i18n);

            JFCAppResourceGenerator.put(rkey, label_i18n);
        }

        // This type decides whether the id is boxed and whether composite-key arguments are added.
        String type = AppSchemaUtil.getModelitemType(project, smodel.getId(), smitem, "roleid");

        // Generated locals are named "_" plus this value, with an "s" suffix for the array form.
        String varname = AppSchemaUtil.getChildPart(item.getName());

        String item_classname = AppSchemaUtil.getModelitemClassname(item);

        sb.append(basetab + "        ");
        sb.append("// " + rman.getValue("helper.comment.checkReference"));
        sb.append(CR);

        sb.append(basetab + "        ");
        // Only values[0] is examined by the generated code, so it is guarded by a non-empty check.
        sb.append("if (values != null && values.length > 0) {");
        sb.append(CR);


        // "check" relations are refused here; the header already appended is discarded because an
        // empty string is returned.
        if ("check".equals(relationType)) {
            logger.error("non support");
            return "";
        }


        // With item class Foo and varname bar this emits "Foo[] _bars =" for radio, otherwise "Foo
        // _bar =".
        sb.append(basetab + "            ");
        sb.append(item_classname);
        if ("radio".equals(relationType)
                || "check".equals(relationType)) {
            sb.append("[]");
        }
        sb.append(" ");
        sb.append("_" + varname);
        if ("radio".equals(relationType)
                || "check".equals(relationType)) {
            sb.append("s");
        }
        sb.append(" =");
        sb.append(CR);

        // The getter call passes values[0]'s id; for a basic type it is wrapped as "new X(...)"
        // where X comes from b2wc.
        sb.append(basetab + "                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".");
        sb.append(JavaSourceGenerator.getterMethod(item_classname));
        sb.append("_show(");

        if (!"check".equals(relationType)) {
            if (JavaSourceGenerator.isBasicType(type)) {
                sb.append("new " + JavaSourceGenerator.b2wc(type) + "(");
            }
            sb.append("values[0]");
            sb.append(JavaSourceGenerator.getterFullMethod("id"));
            if (JavaSourceGenerator.isBasicType(type)) {
                sb.append(")");
            }
        } else {
            sb.append("values_check");
        }

        // For a composite key, the id covers the first key part, and each later part is added as
        // one more argument read by the getter for name plus "_jshpkey". With three key parts, two
        // extra arguments follow the id.
        if (AppSchemaUtil.isCompositePrimaryKey(type)) {
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(smitem);
            Model rmodel = (Model)rel.getIdrefAsIRNode();
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
            if (pkeys != null && pkeys.length > 1) {
                for (int i = 1; i < pkeys.length; i++) {
                    PrimaryKey pkey = pkeys[i];

                    String pkey_type = pkey.getType();
                    String pkey_name = pkey.getName();

                    sb.append(", ");
                    if (JavaSourceGenerator.isBasicType(pkey_type)) {
                        sb.append("new " + JavaSourceGenerator.b2wc(pkey_type) + "(");
                    }
                    sb.append("values[0]");
                    sb.append(JavaSourceGenerator.getterFullMethod(pkey_name + "_jshpkey"));
                    if (JavaSourceGenerator.isBasicType(pkey_type)) {
                        sb.append(")");
                    }


                }

            }

        }

        // The parameter object p is always the last argument.
        sb.append(", p);");
        sb.append(CR);

        // For radio, each array element is rebound to the singular local so the same condition
        // code works. basetab is widened by four spaces here and restored after the loop closes.
        if ("radio".equals(relationType)
                || "check".equals(relationType)) {
            sb.append(basetab + "            ");
            sb.append("for (int _i=0; _i<");
            sb.append("_" + varname + "s.length;");
            sb.append(" _i++) {");
            sb.append(CR);

            sb.append(basetab + "                ");
            sb.append(item_classname);
            sb.append(" ");
            sb.append("_" + varname);
            sb.append(" = ");
            sb.append("_" + varname + "s[_i];");
            sb.append(CR);
            sb.append(CR);

            basetab += "    ";
        }

        // A non-null result that is chosen but invalid means the referenced data does not exist.
        sb.append(basetab + "            ");
        sb.append("if (");
        sb.append("_" + varname + " != null");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("&& ");
        sb.append("_" + varname + ".getChoose()");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("&& ");
        sb.append("_" + varname + ".getInvalid()");
        sb.append(") {");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("Object[] o = {");
        sb.append(CR);

        sb.append(basetab + "                    ");
        // The message argument is the localized label looked up by rkey.
        sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
        sb.append("};");
        sb.append(CR);

        sb.append(basetab + "                ");
        // A warning is built and passed to checkWarnedError with the id as a string; otherwise an
        // error is added to p.errors and the shared error-code lines follow.
        if (content.getWarning()) {
            sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
            sb.append(CR);

            sb.append(basetab + "                    ");
            sb.append("manager.getJfcwarn(\"");
            sb.append(name).append("\", \"");
            sb.append(createErrorCode("error.input.notexists.referenceData"));
            sb.append("\", o, p.locale);");
            sb.append(CR);

            sb.append(basetab + "                ");
            sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(values[0]");
            sb.append(JavaSourceGenerator.getterFullMethod("id"));
            sb.append("), _warn, \"");
            sb.append(rkey);
            sb.append("\", \"" + createErrorCode("error.input.notexists.referenceData") + "\");");
        } else {
            sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
            sb.append(CR);

            sb.append(basetab + "                    ");
            sb.append("manager.getJfcerror(\"");
            sb.append(name).append("\", \"");
            sb.append(createErrorCode("error.input.notexists.referenceData"));
            sb.append("\", o, p.locale);");
            sb.append(CR);

            sb.append(basetab + "                ");
            sb.append("p.errors.addJfcerror(_error);");

            HelperGenerator_input_check.generateErrorCode(multiFlag, model, item, relation, sb, basetab + "                ");
        }
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);

        if ("radio".equals(relationType)
                || "check".equals(relationType)) {
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);

            // Removes the four spaces added for the loop so the closing brace lines up with the
            // outer if.
            basetab = basetab.substring("    ".length());
        }

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

}
