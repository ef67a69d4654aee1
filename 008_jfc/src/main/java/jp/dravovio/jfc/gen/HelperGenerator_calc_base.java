/*
 * Generates the Java source text of helper methods that compute one model item's value, collecting
 * everything in one StringBuilder. The constructor reads the item's schema to set the child,
 * multiple, has-child and check flags, and these flags choose the return types and parameters of
 * the generated methods. process runs preprocess and isError, then sends control to process_multi,
 * process_child or process_single. The single and child paths write a method header, let a
 * subclass write the body, then close the method and append any extra code held in methodDef.
 * Error checks and bodies come from subclasses, and process returns the whole buffer, including
 * any error comment.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HelperGenerator_calc_base extends HelperGeneratorBaseTask {
    protected Project project;
    private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_base.class.getName());

    /**
     * Item identifier; it seeds methodDef and appears in the unsupported-operation comment.
     */
    String id;

    String pname;

    String cname;

    String name;

    String type;

    /**
     * True when pname is non-empty, meaning the item is addressed as parent/child.
     */
    boolean isChild;

    boolean hasChild;

    /**
     * Set only for top-level items whose schema entry is multiple. For a multiple item that has no
     * children and no parent, the generated return type gets a [] suffix.
     */
    boolean isMultiple;

    /**
     * When true, both the declared and wrapper return types become arrays, so the _calc_ wrapper
     * emits a direct delegating return instead of unboxing.
     */
    boolean isCheck;

    /**
     * When true, outputBeginMethodDeclaration also emits locals for the condition model and its
     * parameter model, taken from the request.
     */
    boolean useConditionModel;

    /**
     * Output buffer shared by every emitting method. It is never cleared, so calling process again
     * appends to earlier output.
     */
    StringBuilder sb;

    /**
     * Stored by setFirstFlag for subclasses; nothing in this class reads it.
     */
    boolean callFirstFlag;

    /**
     * Maps an item name, slash form included, to the name of the method generated for it.
     * isUseMethodInsteadOfVar checks this map.
     */
    Map<String, String> replaceVar2MethodMap;

    String methodNamePrefix;

    protected MethodDef4Calc methodDef;

    /**
     * Only the "CID()" key is read here. Its value becomes an extra parameter in place of the
     * parent parameter for top-level items.
     */
    protected Map<String, String> replaceFunctionMap;

    public HelperGenerator_calc_base(Project project, Model model, String id,
            String pname, String cname, String type,
            Map<String, String> replaceFunctionMap, String methodNamePrefix) {
        this.project = project;
        this.model = model;
        this.id = id;
        this.pname = pname;
        this.cname = cname;
        this.type = type;
        this.replaceFunctionMap = replaceFunctionMap;
        this.methodNamePrefix = methodNamePrefix;

        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

        // A null pname also counts as a child here. Examples: pname "orders" and cname "qty" give
        // name "orders/qty", and pname "" gives name "qty".
        isChild = !"".equals(this.pname);
        name = isChild ? (this.pname + "/" + this.cname) : (this.cname);

        // Only top-level items are looked up, so children always keep isMultiple, hasChild and
        // isCheck false.
        if (!isChild) {
            Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
            if (mitem != null) {
                if (mitem.getMultiple()) {
                    isMultiple = true;
                }
                if (mitem.getHasChild()) {
                    hasChild = true;
                }
                // isCheck needs all of these: a masterref or storeref item, a non-boolean type, a
                // prefix of _calc_, _defaultValue_… or _copy_formula_…, and a non-ref relation of
                // type "check".
                if (("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType()))
                        && !"boolean".equals(type)
                        && ("_calc_".equals(methodNamePrefix)
                                || (methodNamePrefix != null && methodNamePrefix.startsWith("_defaultValue_"))
                                || (methodNamePrefix != null && methodNamePrefix.startsWith("_copy_formula_")))) { //formula && defaultValue
                    Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    if (rel != null && "check".equals(rel.getType())) {
                        isCheck = true;
                    }
                }
            }
        }

        sb = new StringBuilder();
        replaceVar2MethodMap = new HashMap<>();
        // Extra code that methodDef collects is appended after the method's closing brace by
        // outputEndMethodDeclaration.
        methodDef = new MethodDef4Calc(id);
    }

    public abstract boolean isError();

    public abstract boolean isError_child();

    public void setFirstFlag(boolean flag) {
        callFirstFlag = flag;
    }

    public void setError() {
        // Uses the default eight-space indent of a method body.
        setError("        ");
    }

    /**
     * Subclass error checks call this so the output holds a localized error comment line instead
     * of a method.
     */
    public void setError(String tab) {
        sb.append(tab);
        sb.append("// " + rman.getValue("helper.comment.autocalc.error"));
        sb.append(CR);
    }

    @Override
    public String process() {
        return process("    ");
    }

    @Override
    public String process(String basetab) {

        if (!preprocess()) {
            return sb.toString();
        }

        if (isError()) {
            return sb.toString();
        }

        if (isMultiple) {
            process_multi(basetab);
        } else {
            if (isChild) {
                if (isError_child()) {
                    return sb.toString();
                }
                process_child(basetab);
            } else {
                process_single(basetab);
            }
        }
        return sb.toString();
    }

    /**
     * Hook that subclasses can override; returning false stops generation before any header is
     * written.
     */
    public boolean preprocess() {
        return true;
    }

    public abstract void comment();

    /**
     * The header goes at basetab and the body is indented four spaces deeper, before the closing
     * brace and any methodDef code.
     */
    public void process_single(String basetab) {
        this.outputBeginMethodDeclaration(basetab);
        this.process_single0(basetab + "    ");
        this.outputEndMethodDeclaration(basetab);
    }

    /**
     * Writes the opening of the main method and records its name. With the _calc_ prefix it first
     * writes a complete "_"-prefixed companion method that calls the main one. Optional
     * condition-model locals follow the opening brace. The brace itself is left open for the body.
     */
    private void outputBeginMethodDeclaration(String basetab) {
        String properType = JavaSourceGenerator.getProperType(type);
        // An unknown type is logged and then treated as String, so generation can continue.
        if (properType == null) {
            logger.error("[internal error] " + name + " has illegal type," + type);
            properType = "String";
        }
        String wrapperType = JavaSourceGenerator.b2wc(properType);
        if (isCheck) {
            properType = properType + "[]";
            wrapperType = properType;
        }

        String varname = null;
        if (!isChild) {
            varname = name;
        } else {
            // Example: "orders/qty" becomes "orders$qty", which can be used as an identifier.
            varname = StringUtil.replace(name, "/", "$");
        }

        String methodName = methodNamePrefix;
        // Example: prefix "_calc_" with varname "qty" gives "_calc_qty". For "_count_condition"
        // the method name is the prefix alone.
        if (varname != null && !skipAddVarname(varname)) {
            methodName += varname;
        }
        replaceVar2MethodMap.put(name, methodName);

        String _packagename = AppSchemaUtil.getPackagename(model, project);
        Model smodel = AppSchemaUtil.getStoreModel(model);

        // The parent item is looked up in the store model, and its class types the __pname
        // parameter of child methods.
        Modelitem p_item = (pname != null) ? AppSchemaUtil.getModelitem(pname, smodel) : null;

        String _p_item_packagename = AppSchemaUtil.getPackagename(smodel, project);
        String _p_item_classname = (p_item != null) ? AppSchemaUtil.getModelitemClassname(p_item)
                : "";

        // The companion method is named "_" + methodName and has the same leading parameters. When
        // the return type differs from the wrapper type, it stores the main method's result in a
        // local and converts it. Otherwise it returns the main method's result directly.
        if ("_calc_".equals(methodNamePrefix)) {
            sb.append(basetab);
            sb.append("public ");
            sb.append(properType);
            if (isMultiple && !isChild && !hasChild) {
                sb.append("[]");
            }
            sb.append(" ");
            sb.append("_" + methodName);
            sb.append("(");
            sb.append(_packagename);
            sb.append(AppSchemaUtil.getClassname(model));
            sb.append(" ");
            sb.append(model.getId());
            sb.append(", ");

            if (isChild) {
                sb.append(_p_item_packagename);
                sb.append(_p_item_classname);
                sb.append(" ");
                sb.append("__" + pname);
                sb.append(", ");
            } else if (replaceFunctionMap != null && replaceFunctionMap.keySet().contains("CID()")) {
                String param = replaceFunctionMap.get("CID()");
                // A value with a space after position 0 is a full declaration, so "long cid" is
                // used as is, while "cid" becomes "int cid".
                if (param.indexOf(" ") > 0) {
                    sb.append("" + param).append(", ");
                } else {
                    sb.append("int ").append(param).append(", ");
                }
            }
            sb.append("ActionParameter p, boolean ignoreIfSaveDBFlag) {");

            sb.append(CR);

            if (properType != null && !properType.equals(wrapperType)) {
                sb.append(basetab + "    ");
                sb.append(wrapperType);
                if (isMultiple && !isChild && !hasChild) {
                    sb.append("[]");
                }
                sb.append(" ");
                sb.append("__" + varname);
                sb.append(" = ");
                sb.append(methodName);
                sb.append("(");
                sb.append(model.getId());
                sb.append(", ");
                if (isChild) {
                    sb.append("__" + pname);
                    sb.append(", ");
                } else if (replaceFunctionMap != null && replaceFunctionMap.keySet().contains("CID()")) {
                    String param = replaceFunctionMap.get("CID()");
                    // Only the text after the last space is passed as the argument, so "long cid"
                    // gives "cid".
                    sb.append(param.substring(param.lastIndexOf(" ") + 1)).append(", ");
                }
                sb.append("p, ignoreIfSaveDBFlag);");
                sb.append(CR);

                sb.append(basetab + "    ");

                // For basic types a null result is replaced: an array through
                // ArrayUtils.toPrimitive or an empty array, a scalar through the getWc2b_method
                // call or the getValidValue default.
                if (JavaSourceGenerator.isBasicType(properType)) {
                    if (isMultiple && !isChild && !hasChild) {
                        sb.append("return (");
                        sb.append("__" + varname);
                        sb.append(" != null) ? ");
                        sb.append("ArrayUtils.toPrimitive(");
                        sb.append("__" + varname);
                        sb.append(") : new ");
                        sb.append(properType);
                        sb.append("[0]");
                        sb.append(";");
                    } else {
                        sb.append("return (");
                        sb.append("__" + varname);
                        sb.append(" != null) ? ");
                        sb.append("__" + varname);
                        sb.append(JavaSourceGenerator.getWc2b_method(properType));
                        sb.append("() : ");
                        sb.append(JavaSourceGenerator.getValidValue(properType));
                        sb.append(";");
                    }
                } else {
                    sb.append("return ");
                    sb.append("__" + varname);
                    sb.append(";");
                }
                sb.append(CR);
            } else {
                // For getButtonControl_ prefixes that have a store model, the store model's id
                // names the model argument.
                String sid = (methodNamePrefix != null && methodNamePrefix.startsWith("getButtonControl_")
                        && smodel != null)
                                ? smodel.getId()
                                : model.getId();

                sb.append(basetab + "    ");
                sb.append("return ");
                sb.append(methodName);
                sb.append("(");
                sb.append(sid);
                sb.append(", ");
                if (isChild) {
                    sb.append("__" + pname);
                    sb.append(", ");
                } else if (replaceFunctionMap != null && replaceFunctionMap.keySet().contains("CID()")) {
                    String param = replaceFunctionMap.get("CID()");
                    if (param.indexOf(" ") > 0) {
                        sb.append(param.substring(param.lastIndexOf(" ") + 1)).append(", ");
                    } else {
                        sb.append(param).append(", ");
                    }
                }

                sb.append("p, ignoreIfSaveDBFlag);");
                sb.append(CR);
            }
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // The main method returns the wrapper type. The array suffix is added only for _calc_ and
        // _defaultValue_ prefixes, not for _copy_formula_.
        sb.append(basetab);
        sb.append("public ");
        sb.append(wrapperType);
        if (isMultiple && !isChild && !hasChild
                && ("_calc_".equals(methodNamePrefix)
                        || (methodNamePrefix != null && methodNamePrefix.startsWith("_defaultValue_")))) {
            sb.append("[]");
        }
        sb.append(" ");
        sb.append(methodName);
        sb.append("(");
        if (model != null) {
            String sid = (methodNamePrefix != null && methodNamePrefix.startsWith("getButtonControl_")
                    && smodel != null)
                            ? smodel.getId()
                            : model.getId();
            sb.append(_packagename);
            sb.append(AppSchemaUtil.getClassname(model));
            sb.append(" ");
            sb.append(sid);
            sb.append(", ");
        }
        if (isChild) {
            sb.append(_p_item_packagename);
            sb.append(_p_item_classname);
            sb.append(" ");
            sb.append("__" + pname);
            sb.append(", ");
        } else if (replaceFunctionMap != null && replaceFunctionMap.keySet().contains("CID()")) {
            String param = replaceFunctionMap.get("CID()");
            if (param.indexOf(" ") > 0) {
                sb.append("" + param).append(", ");
            } else {
                sb.append("int ").append(param).append(", ");
            }
        }
        // Must come right before the fixed trailing parameters so the _loopCounter parameter keeps
        // its position.
        this.addOptionalParameter(varname, sb);
        sb.append("ActionParameter p, boolean ignoreIfSaveDBFlag) {");
        sb.append(CR);

        if (useConditionModel) {
            // Look up the condition model and its parameter model of the first matching showList action
            Model cond = null, cond_p = null;
            // Takes the first showList action whose condition list yields both models. If none is
            // found, nothing is emitted.
            Action[] actions = AppSchemaUtil.getActionByModelIdConsideringParent(project, smodel.getId());
            if (actions != null) {
                for (Action action : actions) {
                    if (!"showList".equals(action.getType())) {
                        continue;
                    }
                    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
                    if (conditionlist != null) {
                        cond = (Model) conditionlist.getIdrefAsIRNode();
                        cond_p = (Model) conditionlist.getParameterAsIRNode();
                        if (cond != null && cond_p != null) {
                            break;
                        }
                    }
                }
            }
            if (cond != null && cond_p != null) {
                String cond_packagename = AppSchemaUtil.getPackagename(cond, project);
                String cond_classname = AppSchemaUtil.getClassname(cond);
                String cond_id = cond.getId();
                String cond_p_packagename = AppSchemaUtil.getPackagename(cond_p, project);
                String cond_p_classname = AppSchemaUtil.getClassname(cond_p);
                String cond_p_id = "_" + cond_p.getId(); //localify
                sb.append(basetab + "    ");
                sb.append(cond_p_packagename);
                sb.append(cond_p_classname);
                sb.append(" ").append(cond_p_id).append(" =").append(CR);
                sb.append(basetab + "        ");
                // The parameter model is read from the request attribute "<id>.SHOW" and converted
                // by the helper's p2s into the condition model local.
                sb.append("(").append(cond_p_packagename).append(cond_p_classname).append(")p.request.getAttribute(\"");
                sb.append(cond_p.getId());
                sb.append(".SHOW");
                sb.append("\");").append(CR);
                sb.append(basetab + "    ");
                sb.append(cond_packagename);
                sb.append(cond_classname);
                sb.append(" ");
                sb.append(cond_id).append(" = ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p, project));
                sb.append(".p2s(").append(cond_p_id).append(", p, null);").append(CR).append(CR);
            }
        }

    }

    /**
     * Only "_count_condition" skips the suffix, matching addOptionalParameter.
     */
    private boolean skipAddVarname(String varname) {
        boolean ret = false;
        if ("_count_condition".equals(varname)) {
            ret = true;
        }
        return ret;
    }

    private void addOptionalParameter(String varname, StringBuilder sb) {
        if ("_count_condition".equals(varname)) {
            sb.append("int _loopCounter, ");
        }
    }

    /**
     * Closes the method opened by outputBeginMethodDeclaration. Any non-blank methodDef code
     * follows after a blank line.
     */
    private void outputEndMethodDeclaration(String basetab) {
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);

        String code = methodDef.getCode();
        if (StringUtils.isNotBlank(code)) {
            sb.append(CR);
            sb.append(code);
        }
    }

    public abstract void process_single0(String basetab);

    /**
     * Multiple items share the single path; the header's array suffixes are what set them apart.
     */
    public void process_multi(String basetab) { // isMultiple == true, isChild == true or false
        process_single(basetab);
    }

    /**
     * Emits only a placeholder comment naming the id and item.
     */
    public void process_multi_op(String basetab) { // unsupported
        sb.append(basetab);
        sb.append("// No support, " + id + ", " + name);
        sb.append(CR);
    }

    /**
     * Same frame as process_single, but process_child_op supplies the body.
     */
    public void process_child(String basetab) { // isMultiple == false, isChild == true
        this.outputBeginMethodDeclaration(basetab);
        this.process_child_op(basetab + "    ");
        this.outputEndMethodDeclaration(basetab);
    }

    public abstract void process_child_op(String basetab);

    /**
     * Answers whether a method has been generated for the name, so callers can call it instead of
     * reading a variable.
     */
    public boolean isUseMethodInsteadOfVar(String varname) {
        return replaceVar2MethodMap.containsKey(varname);
    }
}
