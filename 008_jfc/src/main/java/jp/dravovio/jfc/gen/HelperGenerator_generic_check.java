/*
 * Generates the Java source for one generic check on a model item: it evaluates a configured
 * boolean expression and, when that expression is false, reports an error or a warning. process
 * picks the model the expression targets, registers label and message resource keys, converts the
 * expression with the placeholder and function-name parsers, and then rewrites getter paths for
 * array or child items. It then emits a guarded block that evaluates the expression, treats any
 * runtime exception as failure, builds the message arguments and calls the error manager.
 * HelperGenerator_input_check supplies the error-manager name and the trailing error or warning
 * code.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * GenericCheckジェネレータ
 */
public class HelperGenerator_generic_check
    extends HelperGeneratorBaseTask 
{
    /**
     * Project passed to the label, helper-class and placeholder lookups.
     */
    private Project  project;
    /**
     * Check definition: its content is the expression, and it also supplies the error message and
     * the warning flag.
     */
    protected GenericCheck gcheck;
    protected Logger logger =
        LogManager.getLogger(HelperGenerator_generic_check.class.getName());

    /**
     * Stores the inherited model and item together with the check, and loads the resource manager
     * used for log messages and the generated comment text.
     */
    public HelperGenerator_generic_check(
        Project project, Model model, Modelitem item, GenericCheck gcheck)
    {
        this.project = project; 
        this.model = model;
        this.item = item;
        this.gcheck = gcheck;

        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    @Override
    public String process() {
        return process("");
    }

    /**
     * generic_checkコードを生成する。
     */
    @Override
    @SuppressWarnings("unchecked")
    public String process(String basetab) {
        // A check with no expression produces no code.
        String cnt = gcheck.getContent();
        if (StringUtils.isEmpty(cnt)) {
            return "";
        }

        boolean updateList = model.getUpdatelist();

        // The check is written against the store model; sid is both the variable tested in the
        // generated guard and the prefix of the getter paths rewritten below.
        Model smodel = AppSchemaUtil.getStoreModel(model);
        String sid = smodel.getId();
        String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);
        Modelitem sitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
        // The item must also exist in the store model; otherwise the problem is logged and nothing
        // is generated.
        if (sitem == null) {
            Object[] o = { model.getId(), item.getName(), gcheck.getContent() };
            logger.error(rman.getValue("helper.inputcheck.invaliditem", o));
            return "";
        }

        Model targetmodel = smodel;
        String header4target = "";

        cnt = StringUtil.removePreAndPostWhitespaceWithoutInside(cnt);
        // A leading "p;" makes the expression target the presentation model instead, for example
        // "p;a>0" becomes "a>0" evaluated against model.
        if (cnt.startsWith("p;")) {
            cnt = cnt.substring(2);
            targetmodel = model;
        }
        // Only the prefix was given, so there is nothing to evaluate.
        if (StringUtils.isBlank(cnt)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        String label = item.getLabel();
        if (StringUtils.isBlank(label)) {
            label = item.getName();
        }

        // Resource key for the item's localized label; it is the fallback message argument when no
        // error message is configured.
        String rkey = null;
        //
        // StoreModelが無い場合はリソースキーを作成しない。
        //
        if (smodel != null) {
            String label_i18n =
                AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
            rkey = JFCAppResourceGenerator.createModelResourceKey(
                smodel.getId(), item.getName(), label_i18n);
            JFCAppResourceGenerator.put(rkey, label_i18n);
        }

        String rkey4error = null;
        String errormsg = gcheck.getErrormsg();
        // A plain error message is registered as its own resource under "<item>.error"; messages
        // containing "MESSAGE(" are resolved further down as a customized key instead.
        if (smodel != null && StringUtils.isNotBlank(errormsg)
           && StringUtil.removePreAndPostWhitespace(errormsg).indexOf("MESSAGE(") < 0)
        {
            rkey4error = JFCAppResourceGenerator.createModelResourceKey(
                smodel.getId(), item.getName()+".error", errormsg);
            JFCAppResourceGenerator.put(rkey4error, errormsg);
        }

        sb.append(basetab + "        ");
        sb.append("// " + rman.getValue("helper.comment.generic_check"));
        sb.append(CR);

        sb.append(basetab + "        ");
        // The generated block runs only when the store object exists.
        sb.append("if (" + sid + " != null) {");

        // With an update list, the generated code first reassigns the store variable from the
        // helper's p2s call on the presentation object, p and itemSet.
        if (updateList) {
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append(AppSchemaUtil.getHelperClassname(model, project));
            sb.append(" ulphelper =");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(";");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append(sid).append(" = ulphelper.p2s(")
                .append(model.getId());
            sb.append(", p, ");
            sb.append(sid);
            sb.append(", itemSet);");
        }

        sb.append(CR);

        String expr = null;
        if (StringUtils.isNotBlank(cnt)) {
            String pi = null;
            // For a child item such as "order/qty", the placeholder hint points at the parent's
            // loop element, here order_ary[i].
            if (AppSchemaUtil.hasChildPart(sitem.getName())) {
                pi = "PI:mid=" 
                    + header4target + AppSchemaUtil.getParentPart(sitem.getName())
                    + "_ary[i]";
            }
            // A parse failure is only logged as a warning, and no code is produced for this check.
            try {
                expr = JavaSourceGenerator.parsePlaceHolder(
                    HelperGenerator_calc_parser.convertFunctionNames(cnt, null, sitem.getName(), targetmodel),
                    targetmodel, pi, project);

                // The expression was parsed against the presentation model, so its id is replaced
                // with this model's id.
                if (updateList) {
                    Model pmodel = project!=null ? AppSchemaUtil.getPresentationModel(project, targetmodel) : null;
                    String tstr = pmodel.getId();
                    String dstr = model.getId();
                    expr = StringUtil.replaceAll(expr, tstr, dstr);
                }
            } catch (Exception e) {
                Object[] o = { smodel.getId(), item.getName(), e.getMessage() };
                logger.warn(rman.getValue("expr.invalid.generic_check", o));
                return "";
            }
        }

        Relation relation = null;
        String rtype = null;
        // A relation is looked up only for reference types; its type later decides the error
        // naming and is passed to the error and warning code generators.
        if ("masterref".equals(sitem.getType())
            || "storeref".equals(sitem.getType()))
        {
            relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            if (relation != null) {
                rtype = relation.getType();
            }
        }

        String p_var = null;
        boolean useMultipleChkTypeName = false;
        // For array items, every read of the whole property through the store getter becomes a
        // read of the current element of the generated loop, and the message code gets an index
        // suffix.
        if (sitem.getMultiple()) {
            p_var = JavaSourceGenerator.convClassname4Relax(sitem.getName()) + "_ary[i]";

            String tstr = smodel.getId() +
                JavaSourceGenerator.getterFullMethod(sitem.getName());
            String dstr = p_var;
            expr = StringUtil.replaceAll(expr, tstr, dstr);
            useMultipleChkTypeName = true;
        } else {
            if (!multiFlag) {
                if (rtype == null) {
                    p_var = "values";
                } else {
                    p_var = "values[0]";
                }
            } else {
                p_var = item.getName() + "_ary[i]";
            }

            // For "order/qty", "<sid><getter of order/qty>" becomes "order_ary[i]<getter of qty>",
            // so the check reads the current parent element.
            if (AppSchemaUtil.hasChildPart(sitem.getName())) {
                String tstr = smodel.getId() +
                    JavaSourceGenerator.getterFullMethod(sitem.getName());
                String dstr =
                    AppSchemaUtil.getParentPart(sitem.getName()) + "_ary[i]" +
                    JavaSourceGenerator.getterFullMethod(
                    AppSchemaUtil.getChildPart(sitem.getName()));
                expr = StringUtil.replaceAll(expr, tstr, dstr);

                useMultipleChkTypeName = true;

                //
                // マクロのISEMPTYにマッチさせるための変換
                //
                if (expr.indexOf("ISEMPTY(") >= 0) {
                    boolean success = true;

                    while (expr.indexOf("ISEMPTY(") >= 0) {
                        //ISEMPTY(aaa->hoge,xxx) のようなケースも対応する
                        int ptr = expr.indexOf("ISEMPTY(");

                        String beforePart = expr.substring(0, ptr + "ISEMPTY(".length());
                        // Skips one character after the parenthesis; that character and the core
                        // text before the comma are both dropped from the result.
                        String rest = expr.substring(beforePart.length() + 1);
                        int ptr2 = rest.indexOf(")");
                        if (ptr2 <= 0) {
                            success = false;
                            break;
                        }

                        String core = rest.substring(0, ptr2);
                        rest = rest.substring(ptr2);

                        int ptr3 = core.indexOf(",");
                        // A call with no comma after the first argument, or with the comma first,
                        // stops the rewriting.
                        if (ptr3 <= 0) {
                            success = false;
                            break;
                        }

                        StringBuilder sb2 = new StringBuilder();

                        // Renaming the marker stops the while loop from finding the occurrence it
                        // has just rewritten.
                        sb2.append(beforePart.replace("ISEMPTY", "iSeMpTy"));
                        sb2.append("__" + AppSchemaUtil.getParentPart(sitem.getName())
                            + "_ary[i]"); //配列のisemptyマクロ処理
                        sb2.append(core.substring(ptr3));
                        sb2.append(rest);

                        expr = sb2.toString();
                    }

                    // The original name is restored only when every occurrence was rewritten.
                    if (success) {
                        expr = StringUtil.replaceAll(expr, "iSeMpTy", "ISEMPTY");
                    }
                }
            }
        }

        // Emits code that starts from true, evaluates the expression, and treats any exception
        // thrown during evaluation as a failed check.
        sb.append(basetab + "            ");
        sb.append("boolean __ret = true;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("__ret = ");
        sb.append("(");
        sb.append(expr);
        sb.append(")");
        sb.append(";");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("__ret = false;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("if (!__ret) {");
        sb.append(CR);

        String rkey4customize = null;
        // Used when no plain message key exists, for example "ERRORMESSAGE(key)" gives "key", the
        // text between the first "(" and the last ")"; a "(" at position 0 is ignored.
        if (rkey4error == null && StringUtils.isNotBlank(errormsg)) {
            errormsg = StringUtil.removePreAndPostWhitespaceWithoutInside(errormsg);

            int ptr = errormsg.indexOf("(");
            if (ptr > 0) {
                String tmp = errormsg.substring(ptr+1);
                int ptr2 = tmp.lastIndexOf(")");
                if (ptr2 > 0) {
                    rkey4customize = tmp.substring(0, ptr2);
                }
            }
        }

        sb.append(basetab + "                ");
        sb.append("Object[] o = { ");
        sb.append(CR);
        sb.append(basetab + "                    ");
        // The single message argument is, in order of preference, the registered error message,
        // the customized message call, or the label resource.
        if (rkey4error != null) {
            sb.append("getRValue(\"" + StringUtil.convertJavaString(rkey4error) + "\", p)");
        } else if (rkey4customize != null) {
            if (errormsg.indexOf("ERRORMESSAGE") >= 0) {
                sb.append("JFCUtils.ErrorMessage(p, ").append(rkey4customize).append(")");
            } else {
                sb.append("JFCUtils.Message(p, ").append(rkey4customize).append(")");
            }
        } else {
            sb.append("getRValue(\"" + StringUtil.convertJavaString(rkey) + "\", p)");
        }
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("};");
        sb.append(CR);

        sb.append(basetab + "                ");
        // The warning flag decides whether a Jfcwarn is checked or a Jfcerror is added to
        // p.errors.
        if (gcheck.getWarning()) {
            sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append(
                "manager.getJfcwarn(");
            sb.append("\"").append(name).append("\", \"");
            // The generic code is used whenever a custom message exists; otherwise the standard
            // code is used.
            if (StringUtils.isNotBlank(rkey4error) || StringUtils.isNotBlank(rkey4customize)) {
                sb.append(createErrorCode("error.input.generic"));
            } else {
                sb.append(createErrorCode("error.input.generic.standard"));
            }
            sb.append("\"");
            sb.append(", o, p.locale);");
            sb.append(CR);

            sb.append(basetab + "                ");
            sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, ");
            sb.append("\"");
            sb.append(StringUtil.convertJavaString(rkey));
            sb.append("\", \"");
            if (StringUtils.isNotBlank(rkey4error) || StringUtils.isNotBlank(rkey4customize)) {
                sb.append(createErrorCode("error.input.generic"));
            } else {
                sb.append(createErrorCode("error.input.generic.standard"));
            }
            // For array or child items, the code gets "." plus the runtime loop index, for example
            // "<code>.3", so each element is reported separately.
            if (useMultipleChkTypeName) {
                sb.append(".");
            }
            sb.append("\"");
            if (useMultipleChkTypeName) {
                sb.append("+i");
            }
            sb.append(");");
            sb.append(CR);

            HelperGenerator_input_check.generateWarnCode(
                multiFlag, model, item, relation, sb, basetab+"                ");
        } else {
            sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append(
                "manager.getJfcerror(");
            sb.append("\"").append(name).append("\", \"");
            if (StringUtils.isNotBlank(rkey4error) || StringUtils.isNotBlank(rkey4customize)) {
                sb.append(createErrorCode("error.input.generic"));
            } else {
                sb.append(createErrorCode("error.input.generic.standard"));
            }
            sb.append("\"");
            sb.append(", o, p.locale);");
            sb.append(CR);
            // Search relations also set the error's name to the error-manager name.
            if ("search".equals(rtype))
            {
                sb.append(basetab + "                ");
                sb.append("_error.setName(\"").append(name).append("\");")
                    .append(CR);
            }
            sb.append(basetab + "                ");
            sb.append("p.errors.addJfcerror(_error);");
            sb.append(CR);

            // Emits the trailing error handling for the item, passing the multi flag and relation,
            // before both generated blocks are closed.
            HelperGenerator_input_check.generateErrorCode(
                multiFlag, model, item, relation, sb, basetab+"                ");
        }
        sb.append(basetab + "            ");
        sb.append("}");

        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

}

//end of file
