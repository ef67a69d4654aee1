/*
 * Builds Java source text for the permission checks that make a model item hidden or read-only in
 * generated helper code. gPrepare emits a CheckLogonBase setup, or a
 * JFCUtils.isCheckLogonPermission shortcut, into a boolean result variable. If the control has a
 * condition, it also emits a try block that evaluates that condition through a generated
 * `__permission_...` method and ANDs it into the result. gFinish and getUpdatePermcode emit the
 * matching `if (!...)` that sets the control type. createExprMethod registers each condition
 * method's source once in a MethodDef4Calc shared by all generators of the same model id, and
 * getMethodDeclaration returns that accumulated source. The variable names cl, ret and cond, and
 * the flag read by gSetErrorcode, are instance state that earlier calls change, so gPrepare must
 * run before gSetErrorcode on the same instance.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Csvcontrol;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_s2p_control implements ISourceVariable {

    /**
     * ListModel makes createExprMethod pass the container as `<container>_ary[i]`. It also adds a
     * second copy of each new condition method whose container class package is swapped to the
     * list model's package.
     */
    public static enum Mode { StoreModel, ListModel }

    /**
     * Supplies the warning text logged when a control condition cannot be turned into an
     * expression.
     */
    private static final ResourceManager rman
        = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    private static final Logger logger = LogManager.getLogger(
        HelperGenerator_s2p_control.class.getName());

    /**
     * Names of the local variables in generated code: the CheckLogonBase object, the combined
     * boolean result and the condition result.
     */
    public static final String CL      = "cl";
    public static final String RET     = "ret";
    public static final String COND    = "__cond";
    /**
     * Underscore variants that gPrepare switches to when hasChild is set, so child-part fragments
     * declare different variables, e.g. `cl_` and `__cond_`.
     */
    public static final String CL_HASCHILD      = CL + "_";
    public static final String RET_HASCHILD     = RET + "_";
    public static final String COND_HASCHILD    = COND + "_";

    /**
     * Default user-object expression in generated code. gPrepare uses the JFCUtils shortcut only
     * when the instance name equals this text.
     */
    private static final String USER_OBJECT     = "p.user";

    /**
     * Becomes true once gPrepare has emitted a cond variable, and is never set back to false here.
     * gSetErrorcode and gSetErrorcodeDate read it to decide whether to test `!cond`.
     */
    private boolean isOutputCondVariableInPrepareProcessFlag = false;
    /**
     * Start as the plain names. gPrepare with hasChild switches all three to the underscore
     * variants, and gFinish's hidden-plus-readonly branch sets cl to `cl_update`; either change
     * persists for later calls on the same instance.
     */
    private String cl   = CL;
    private String ret  = RET;
    private String cond = COND;

    private Mode mode;
    private Project project;

    /**
     * Only its class name is used, to detect CSV generators and HelperGenerator_input_check. A
     * null caller is replaced by a plain Object so those getClass calls have a target.
     */
    private Object caller;

    /**
     * Shared with every other instance created for the same model id through _instanceMap.
     * Condition methods registered by one generator are therefore visible to, and not re-added by,
     * the others.
     */
    private MethodDef4Calc methodDef;
    /**
     * Keyed by model id; the map is static and unsynchronized, and reset() replaces it.
     */
    private static Map<String, MethodDef4Calc> _instanceMap = new HashMap<String, MethodDef4Calc>();

    /**
     * Uses StoreModel mode.
     */
    public static HelperGenerator_s2p_control getInstance(String modelId,
        Project project, Object caller)
    {
        return getInstance(modelId, Mode.StoreModel, project, caller);
    }

    /**
     * Each call returns a fresh generator, with its own variable names and flag, but reuses the
     * model id's MethodDef4Calc. For example, two calls with "m1" get different generators that
     * share one method store.
     */
    public static HelperGenerator_s2p_control getInstance(String modelId, Mode mode,
        Project project, Object caller)
    {
        HelperGenerator_s2p_control _instance = new HelperGenerator_s2p_control(mode,
            project, caller);
        MethodDef4Calc methodDef = _instanceMap.get(modelId);
        if (methodDef == null) {
            methodDef = new MethodDef4Calc(modelId);
            _instanceMap.put(modelId, methodDef);
        }
        _instance.methodDef = methodDef;
        return _instance;
    }

    /**
     * Delegates with StoreModel mode and no project or caller, so caller becomes a plain Object.
     */
    private HelperGenerator_s2p_control() {this(Mode.StoreModel, null, null);}

    private HelperGenerator_s2p_control(Mode mode, Project project, Object caller) {
        this.mode = mode;
        this.project = project;
        if (caller != null) this.caller = caller;
        else this.caller = new Object();
    }

    /**
     * Returns the source collected by createExprMethod for this model id, including code added by
     * other generators sharing the same MethodDef4Calc.
     */
    protected String getMethodDeclaration() {
        return this.methodDef.getCode();
    }

    protected String gPrepare(
        Model smodel,
        Modelitem pitem,
        String basetab
    ) {
        return gPrepare(smodel, pitem, basetab, false);
    }

    /**
     * Variant used with a clear button: the condition call receives `__<model>_preserve_init_tmp`
     * instead of the model variable.
     */
    protected String gPrepareConsideringClearButton(
        Model smodel,
        Modelitem pitem,
        String basetab
    ) {
        return gPrepareConsideringClearButton(smodel, pitem, basetab, false);
    }

    /**
     * Returns an empty string when the item has neither a hidden nor a read-only control.
     * Otherwise it uses the container variable and the all-clear argument.
     */
    protected String gPrepareConsideringClearButton(
        Model smodel,
        Modelitem pitem,
        String basetab,
        boolean hasChild
    ) {
        Control control = getControl(pitem);

        if (control != null) {
            return gPrepare(smodel, null, pitem, control,
                basetab, hasChild, USER_OBJECT, true, true);
        }
        return "";
    }

    /**
     * Takes the control and presentation model directly. The given pmodel makes createExprMethod
     * prefix the call with its helper class, and no container variable or all-clear argument is
     * used.
     */
    protected String gPrepareIgnoringContainer(
        Model smodel,
        Model pmodel,
        Modelitem pitem,
        Control control,
        String basetab
    ) {
        return gPrepare(smodel, pmodel, pitem, control, basetab, false, USER_OBJECT, false, false);
    }

    protected String gPrepare(
        Model smodel,
        Modelitem pitem,
        String basetab,
        boolean hasChild
    ) {
        return gPrepare(smodel, pitem, basetab, hasChild, USER_OBJECT);
    }

    /**
     * Returns an empty string when getControl finds no control, so callers can append the result
     * unconditionally.
     */
    protected String gPrepare(
        Model smodel,
        Modelitem pitem,
        String basetab,
        boolean hasChild,
        String userObjectInstanceName
    ) {
        Control control = getControl(pitem);

        if (control != null) {
            return gPrepare(smodel, pitem, control, basetab, hasChild, userObjectInstanceName);
        }
        return "";
    }

    /**
     * A hidden control takes precedence over a read-only one when both exist; returns null when
     * neither exists.
     */
    private Control getControl(Modelitem pitem) {
        Control controlHidden   = AppSchemaUtil.getControlTypeIsHidden(pitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        Control control         = null;

        if (controlHidden != null) {
            control = controlHidden;
        } else if (controlReadonly != null) {
            control = controlReadonly;
        }

        return control;
    }

    /**
     * Copies only principals and permission fields from the CSV control. Because smodel and pitem
     * are null, the condition branch of gPrepare is skipped and only the permission check is
     * emitted.
     */
    protected String gPrepare(Csvcontrol csvcontrol, String basetab) {
        Control control = new Control();
        control.setPrincipals(csvcontrol.getPrincipals());
        control.setPermclass(csvcontrol.getPermclass());
        control.setPermname(csvcontrol.getPermname());
        control.setPermactions(csvcontrol.getPermactions());

        return gPrepare(null, null, control, basetab, false, USER_OBJECT);
    }

    /**
     * No model or item is given, so only the permission check can be generated, never a condition
     * block.
     */
    protected String gPrepare(Control control, String basetab) {
        return gPrepare(null, null, control, basetab, false, USER_OBJECT);
    }

    protected String gPrepare(
        Control control,
        String basetab,
        boolean hasChild,
        String userObjectInstanceName
    ) {
        return gPrepare(null, null, control, basetab, hasChild, userObjectInstanceName);
    }

    protected String gPrepare(
        Model smodel,
        Modelitem pitem,
        Control control,
        String basetab,
        boolean hasChild,
        String userObjectInstanceName
    ) {
        return gPrepare(smodel, pitem, control, basetab, hasChild,
            userObjectInstanceName, true, false);
    }

    protected String gPrepare(
        Model smodel,
        Modelitem pitem,
        Control control,
        String basetab,
        boolean hasChild,
        String userObjectInstanceName,
        boolean useContainerVariable,
        boolean useAllClearCondition
    ) {
        return gPrepare(smodel, null, pitem, control, basetab, hasChild, userObjectInstanceName,
            useContainerVariable, useAllClearCondition);
    }

    protected String gPrepare(
        Model smodel,
        Model pmodel,
        Modelitem pitem,
        Control control,
        String basetab,
        boolean hasChild,
        String userObjectInstanceName,
        boolean useContainerVariable,
        boolean useAllClearCondition
    ) {
        return gPrepare(smodel, pmodel, pitem, control, basetab, hasChild,
            userObjectInstanceName, useContainerVariable, useAllClearCondition, project);
    }

    /**
     * Core generator. It writes the permission setup, then the `ret` declaration, then, when a
     * condition expression could be built, a try/catch/finally that computes cond and folds it
     * into ret. It returns an empty string if the control has no principals and no permission name
     * or actions.
     */
    protected String gPrepare(
        Model smodel,
        Model pmodel,
        Modelitem pitem,
        Control control,
        String basetab,
        boolean hasChild,
        String userObjectInstanceName,
        boolean useContainerVariable,
        boolean useAllClearCondition,
        Project project
    ) {
        // smodel may be null here; it then counts as a non-list model.
        boolean isListModel = smodel != null && "list".equals(smodel.getType());
        boolean hasChildPart = (pitem != null) ? AppSchemaUtil.hasChildPart(pitem.getName()) : false;

        StringBuilder sb = new StringBuilder();

        // The switch is not undone, so later calls on this instance keep using the underscore
        // names.
        if (hasChild) {
            cl       = CL_HASCHILD;
            ret      = RET_HASCHILD;
            cond     = COND_HASCHILD;
        }

        StringBuilder sb0 = new StringBuilder();

        String f_sb0 = null;
        // Principals take priority. When they are set, only setPrincipals is emitted, the
        // permission fields are ignored, and f_sb0 stays null, so the CheckLogonBase form is used.
        String principals = control.getPrincipals();
        if (principals != null && principals.length() > 0) {
            sb0.append(basetab + "        ");
            sb0.append(cl + ".setPrincipals(\""); sb0.append(principals); sb0.append("\");");
            sb0.append(CR);
        } else {
            String permclass = control.getPermclass();
            String permname = control.getPermname();
            String permactions = control.getPermactions();

            // The shortcut needs both permname and permactions. getPermcode needs only one of
            // them, so with only a name the CheckLogonBase form is still emitted.
            if (permname != null && permname.length() > 0
                && permactions != null && permactions.length() > 0)
            {
                f_sb0 = "JFCUtils.isCheckLogonPermission(\"" + permclass
                    + "\",\"" + permname + "\",\"" + permactions + "\",p);";
            }
            // getPermcode returns "" when name and actions are both empty, leaving sb0 empty.
            sb0.append(getPermcode(control, cl, basetab));
        }

        String expr_with_contobj    = null;
        String expr_without_contobj = null;
        Model exprPmodel = pmodel;
        // A condition on its own emits nothing: everything below depends on a principal or
        // permission setup having been produced.
        if (sb0.length() > 0) {

            String condition = control.getCondition();
            String var_smodel = null;

            Model real_smodel = AppSchemaUtil.getStoreModel(smodel);

            Model smodel1 = null;

            // forループを出力するフラグ
            boolean isOutputForLoopFlag = false;
            if ((isListModel || hasChildPart) && (real_smodel != null) && (project != null)) {
                isOutputForLoopFlag = true;
            }

            // A condition is only used when both the model and the item are known; otherwise only
            // the logon check is emitted.
            if (StringUtils.isNotBlank(condition) && smodel != null && pitem != null) {

                // Collapses a 1jshparam/2jshparam pair to its base name before the store-model
                // lookup.
                String itemname = this.getStoremodelItemName(pitem, smodel);
                Modelitem sitem = AppSchemaUtil.getModelitem(itemname, real_smodel);

                try {
                    // The model is used as given unless the user-object name is "user", or the
                    // model is a list and the item has a child part; then the store model is used.
                    // For example, "p.user" with a non-list model keeps smodel.
                    smodel1 = (!"user".equals(userObjectInstanceName)
                        && (!isListModel || !hasChildPart)) ? smodel : real_smodel;

                    var_smodel     = smodel1.getId();

                    // Two call expressions are built for the same method. The first may name the
                    // container as the `__<container>` local declared in the indexed block; the
                    // second uses the plain container name. The method source is registered only
                    // once.
                    expr_without_contobj = createExprMethod(control, sitem, smodel1, pmodel,
                        isOutputForLoopFlag, hasChildPart, mode, useAllClearCondition);
                    expr_with_contobj    = createExprMethod(control, sitem, smodel1, pmodel,
                        false, hasChildPart, mode, useAllClearCondition);
                } catch (Exception e) {
                    Object[] o = { smodel.getId(), pitem.getName(), condition };
                    logger.warn(rman.getValue("expr.invalid.control.condition", o));
                }
            }

            sb.append(basetab + "        ");
            // In the shortcut form, the CheckLogonBase setup collected in sb0 is discarded and ret
            // is taken straight from JFCUtils.
            if ("p.user".equals(userObjectInstanceName) && f_sb0 != null) {
                sb.append("boolean " + ret + " = " + f_sb0);
            } else {
                sb.append("CheckLogonBase " + cl + " = new CheckLogonBase(p.request);");
                sb.append(CR);
                sb.append(sb0.toString());
                sb.append(basetab + "        ");
                sb.append("boolean "); sb.append(ret);
                sb.append(" = "); sb.append(cl); sb.append(".checkLogon(");
                sb.append(userObjectInstanceName);
                sb.append(");");
            }
            sb.append(CR);

            StringBuilder nullCond = null;

            // Only emitted when createExprMethod succeeded.
            if (expr_with_contobj != null) {
                String mtab = "";
                // The container item of a child-part item and the item holding its id; both may be
                // null.
                Modelitem c_mitem = AppSchemaUtil.getContainerItem(pitem, real_smodel);
                Modelitem c_mitem_id = AppSchemaUtil.getContainerIdItem(pitem, real_smodel);
                String _cont_classname = (c_mitem != null)
                    ? AppSchemaUtil.getModelitemClassname(c_mitem) : null;
                // Name of the generated local that holds the current container element, e.g.
                // `__order` for container "order".
                String _cont_id = (c_mitem != null)
                    ? "__" + c_mitem.getName() : null;
                sb.append(basetab + "        ");
                // Starting at false means that an exception, or a path that never assigns cond,
                // leaves the result false.
                sb.append("boolean "); sb.append(cond); sb.append(" = false;"); sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("try {"); sb.append(CR);

                // The indexed block is emitted only for child-part items whose store model,
                // project and container are all known.
                if (hasChildPart && isOutputForLoopFlag && c_mitem != null) {
                    String packagename = AppSchemaUtil.getPackagename(real_smodel, project);
                    sb.append(basetab + "            ");
                    sb.append("if ("); sb.append(real_smodel.getId());
                    sb.append(" != null");
                    // With a container variable, the indexed lookup runs only when that variable
                    // is null or its first primary key is unset: `<= 0` for basic key types, `==
                    // null` otherwise.
                    if (useContainerVariable) {
                        sb.append(" && ("); sb.append(c_mitem.getName());
                        sb.append(" == null");
                        sb.append(" || "); sb.append(c_mitem.getName());
                        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(real_smodel, project);
                        sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(pkeys[0].getName())));
                        if (JavaSourceGenerator.isBasicType(pkeys[0].getType())) sb.append(" <= 0)");
                        else sb.append(" == null)");
                    }
                    sb.append(") {").append(CR);
                    sb.append(basetab + "                ");
                    // The row index comes from the `__index` request attribute and defaults to 0.
                    // It is bounds-checked against the container size on the store model before
                    // the array element is read.
                    sb.append("Integer __index = (Integer)p.request.getAttribute(\"__index\");"
                        ).append(CR);
                    sb.append(basetab + "                ");
                    sb.append("if (__index == null) __index = 0;"
                        ).append(CR);
                    sb.append(basetab + "                ");
                    sb.append(packagename).append(_cont_classname).append(" ")
                        .append(_cont_id).append(" = null;").append(CR);
                    sb.append(basetab + "                ");
                    sb.append("if (__index != null && __index < "); sb.append(real_smodel.getId());
                    sb.append(".").append(JavaSourceGenerator.sizeMethod(c_mitem.getName())); sb.append("()) {").append(CR);
                    sb.append(basetab + "                    ");
                    sb.append(_cont_id).append(" = "); sb.append(real_smodel.getId());
                    sb.append(JavaSourceGenerator.getterFullMethod(c_mitem.getName())); sb.append("[__index];").append(CR);
                    sb.append(basetab + "                ");
                    sb.append("}").append(CR);
                    sb.append(basetab + "                ");
                    sb.append("if (").append(_cont_id).append(" != null) {").append(CR);
                    sb.append(basetab + "                    ");
                    sb.append("boolean _"); sb.append(cond); sb.append(" = ");
                    sb.append(CR);
                    sb.append(basetab + "                        ");
                    // A non-null `__jfc_hasAllPrincipal` request attribute makes the check pass
                    // without evaluating the condition.
                    sb.append("(p.request.getAttribute(\"__jfc_hasAllPrincipal\") != null) || ");
                    sb.append(CR);
                    sb.append(basetab + "                        ");
                    // For CSV callers that gave no pmodel, the call is prefixed with the helper
                    // class of the presentation model found for smodel. When a pmodel was given,
                    // createExprMethod already added the prefix, which is why this tests the saved
                    // exprPmodel rather than the reassigned pmodel.
                    if (isCalledFromCSVGenerator() && exprPmodel == null) {
                        if (pmodel == null && smodel != null) {
                            pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
                        }
                        if (pmodel != null) {
                            sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)
                                ).append(".");
                        }
                    }
                    sb.append(expr_without_contobj);
                    sb.append(";"); sb.append(CR);
                    sb.append(basetab + "                    ");
                    sb.append("if ("); sb.append("_" + cond); sb.append(") { ");
                    // When called from the input-check generator, each container whose condition
                    // holds also has its id added to the generated `_idSet`.
                    if ("jp.dravovio.jfc.gen.HelperGenerator_input_check"
                        .equals(caller.getClass().getName()))
                    {
                        sb.append("_idSet.add(").append(_cont_id)
                            .append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(c_mitem_id.getName())))
                            .append("); ");
                    }
                    sb.append(cond); sb.append(" = true; }"); sb.append(CR);
                    sb.append(basetab + "                ");
                    sb.append("}").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("}");

                    // With a container variable, the indexed if gets an else branch. That branch
                    // evaluates the non-indexed expression and also passes when the container
                    // variable is null.
                    if (useContainerVariable) {
                        nullCond = new StringBuilder();
                        nullCond.append("")
                            .append(c_mitem.getName()).append(" == null");
                        sb.append(" else {"); sb.append(CR);
                    }
                    mtab = "    ";
                }

                // Without a container variable, a child-part item gets no further assignment. cond
                // then comes only from the indexed block, or stays false if that block was not
                // emitted.
                if (!useContainerVariable && hasChildPart) {
                    sb.append(CR);
                } else {
                    sb.append(basetab + "            " + mtab);
                    sb.append(cond); sb.append(" = ");
                    sb.append(CR);
                    sb.append(basetab + "                " + mtab);
                    sb.append("(p.request.getAttribute(\"__jfc_hasAllPrincipal\") != null) || ");
                    sb.append(CR);
                    sb.append(basetab + "                " + mtab);
                    // A null model variable in generated code makes cond true.
                    sb.append("(" + var_smodel + " == null) || ");
                    sb.append(CR);
                    if (nullCond != null) {
                        sb.append(basetab + "                " + mtab);
                        sb.append("(").append(nullCond).append(") || ");
                        sb.append(CR);
                    }
                    sb.append(basetab + "                " + mtab);
                    if (isCalledFromCSVGenerator() && exprPmodel == null) {
                        if (pmodel == null && smodel != null) {
                            pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
                        }
                        if (pmodel != null) {
                            sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)
                                ).append(".");
                        }
                    }
                    sb.append(expr_with_contobj);
                    sb.append(";"); sb.append(CR);
                    // Closes the else branch opened after the indexed block.
                    if (hasChildPart && isOutputForLoopFlag && c_mitem != null) {
                        sb.append(basetab + "            ");
                        sb.append("}").append(CR);
                    }
                }
                sb.append(basetab + "        ");
                sb.append("} catch (Exception e) {");sb.append(CR);
                sb.append(basetab + "            ");
                sb.append(cond); sb.append(" = false;"); sb.append(CR);
                sb.append(basetab + "        ");
                // The finally clause always runs, so ret ends as `ret && cond`. After an exception
                // cond is false, so ret becomes false too.
                sb.append("} finally {");sb.append(CR);
                sb.append(basetab + "            ");
                sb.append(ret); sb.append(" = ");sb.append(ret); sb.append(" && ");
                sb.append(getNotMark(control));
                sb.append(cond); sb.append(";");sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("}");sb.append(CR);

                isOutputCondVariableInPrepareProcessFlag = true;
            }
        }
        return sb.toString();
    }

    /**
     * Registers the source of a boolean method named `__permission_<type>_<item>` that evaluates
     * the control condition, then returns a call to it. The call passes the model variable, an
     * optional container argument, `p` and `false`. It throws if smodel or sitem is null or the
     * condition cannot be compiled.
     */
    private String createExprMethod(Control control, Modelitem sitem, Model smodel, Model pmodel,
        boolean isOutputForLoopFlag, boolean useContainerVariable, Mode mode,
        boolean useAllClearCondition)
    {
        String condition = control.getCondition();
        String type = control.getType();

        // A presentation model is replaced by the model it refers to; for an update-list model the
        // reference is followed twice.
        if ("presentation".equals(smodel.getType())){
            boolean isUpdatelistModel = false;
            if(smodel.getUpdatelist()){
                isUpdatelistModel = true;
            }
            smodel = (Model)smodel.getIdrefAsIRNode();
            if(isUpdatelistModel){
                smodel = (Model)smodel.getIdrefAsIRNode();
            }
        }

        Model real_smodel = AppSchemaUtil.getStoreModel(smodel);

        String smodel_name = smodel.getId();
        Modelitem sitem_container = null;

        if (AppSchemaUtil.hasChildPart(sitem.getName())) {
            sitem_container = AppSchemaUtil.getContainerItem(sitem, real_smodel);
        }

        // 置換対象文字列
        String replace_str = null;

        // 追加したconditionのメソッドが、CID(containerObjectId)を参照する場合、条件式中のCID(containerObjectId)を変換する準備をする
        if (AppSchemaUtil.hasChildPart(sitem.getName())) {

            // When the item has a container id item, `CID()` in the condition is mapped to the
            // `__<parent>` local followed by the getter for the id's child part.
            Modelitem cid_item = AppSchemaUtil.getContainerIdItem(sitem, real_smodel);
            if (cid_item != null) {
                String objname = "__" + AppSchemaUtil.getParentPart(cid_item.getName())
                    + JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(cid_item.getName()));
                replace_str = "CID()" + "=" + objname;
            }
        }

        String methodName = "__permission_" + type + "_";
        Autocalc autocalc = new Autocalc();
        autocalc.setContent(condition);
        autocalc.setType("operation");
        if (replace_str != null) autocalc.setReplacefunction(replace_str);

        Set<String> lpModelAttrNameSet = new HashSet<String>();

        // HelperGenerator_calc produces the method source from the condition, treated as an
        // "operation" autocalc.
        HelperGenerator_calc hcalc = new HelperGenerator_calc(null, smodel, null, methodName);
        Modelitem c_sitem = null;
        try {
            // The item is copied before being marked as a transient boolean, so the original model
            // item keeps its type.
            c_sitem = new Modelitem(sitem.makeDocument());
        } catch (ParserConfigurationException e) {
            c_sitem = (Modelitem)sitem.clone();
        }
        c_sitem.setType("boolean");
        c_sitem.setTransient(true);
        String code = hcalc.gAutocalc(c_sitem, autocalc, lpModelAttrNameSet);

        StringBuilder funcname = new StringBuilder();

        if (pmodel != null) {
            String methodCallPrefix = AppSchemaUtil.getHelperClassname4Dicon(pmodel, project);
            funcname.append(methodCallPrefix).append(".");
        }

        // Slashes in child-part names become `$` to form a valid identifier. For example, item
        // "order/qty" gives `__permission_<type>_order$qty`.
        if (!AppSchemaUtil.hasChildPart(sitem.getName())) {
            funcname.append(methodName).append(sitem.getName());
        } else {
            funcname.append(methodName).append(StringUtil.replace(sitem.getName(), "/", "$"));
        }
        funcname.append("(");
        if (useAllClearCondition) {
            funcname.append("__").append(smodel_name).append("_preserve_init_tmp");
        } else {
            funcname.append(smodel_name);
        }

        // Container argument: `<container>_ary[i]` in ListModel mode. Otherwise it is
        // `__<container>` when the loop flag is set, matching the local emitted by gPrepare, or
        // `<container>` when not. Without a container variable, `null` is passed.
        if (sitem_container != null) {
            if (useContainerVariable) {
                funcname.append(", ");

                if (mode == Mode.ListModel) {
                    funcname.append(sitem_container.getName()).append("_ary[i]");
                } else {
                    if (isOutputForLoopFlag) {
                        funcname.append("__");
                    }
                    funcname.append(sitem_container.getName());
                }
            } else {
                funcname.append(", null");
            }
        }
        funcname.append(", p, false)");

        // The registration key is the text before "(", including any helper-class prefix. A method
        // is therefore added to the shared store only the first time that key is seen.
        String _funcname_str = funcname.toString();
        _funcname_str = _funcname_str.substring(0, _funcname_str.indexOf("("));
        if (!methodDef.isContainsMethodName(_funcname_str.toString())) {
            methodDef.addMethodName(_funcname_str.toString());

            methodDef.addMethodCode(code);

            // In list mode with a container, a second copy is registered with the container
            // class's package replaced by the list model's package.
            if (mode == Mode.ListModel && sitem_container != null) {
                Model lmodel = AppSchemaUtil.getModel(project, real_smodel.getId(), "list");
                String sitem_container_classname = AppSchemaUtil.getModelitemClassname(sitem_container);
                String _src = AppSchemaUtil.getPackagename(smodel, project) + sitem_container_classname;
                String _dst = AppSchemaUtil.getPackagename(lmodel, project) + sitem_container_classname;

                String code4list = StringUtil.replaceAll(code, _src, _dst);
                methodDef.addMethodCode(code4list);
            }
        }

        return funcname.toString();
    }

    /**
     * Returns empty text, so the finally line reads `ret && cond`. Being public and not final, a
     * subclass can override it to put text before cond.
     */
    public String getNotMark(Control control) {
        return "";
    }

    /**
     * True once this instance has emitted a cond block in gPrepare.
     */
    public final boolean isOutputCondVariableInPrepareProcess() {
        return isOutputCondVariableInPrepareProcessFlag;
    }

    protected String gFinish(
        Model smodel,
        String varname,
        String pid,
        Modelitem pitem,
        String basetab
    ) {
        // Tests the RET constant, not the instance's ret field, so a prior hasChild switch in
        // gPrepare does not affect it.
        return gFinish(smodel, varname, pid, pitem, RET, USER_OBJECT, false,
            basetab, project);
    }

    protected String gFinish(
        Model smodel,
        String varname,
        String pid,
        Modelitem pitem,
        String basetab,
        boolean hasChild
    ) {
        // hasChild selects the underscore result name `ret_` for the test.
        if (hasChild) {
            return gFinish(smodel, varname, pid, pitem, RET_HASCHILD, USER_OBJECT, false, basetab,
                project);
        } else {
            return gFinish(smodel, varname, pid, pitem, RET, USER_OBJECT, false, basetab,
                project);
        }
    }

    protected String gFinish(
        Model smodel,
        String varname,
        String pid,
        Modelitem pitem,
        String condname,
        String basetab
    ) {
        return gFinish(smodel, varname, pid, pitem, condname, USER_OBJECT, false,
            basetab, project);
    }

    protected String gFinish(
        Model smodel,
        String varname,
        String pid,
        Modelitem pitem,
        String condname,
        String userObjectInstanceName,
        boolean isForceCheckLogonProcess,
        String basetab
    ) {
        return gFinish(smodel, varname, pid, pitem, condname, userObjectInstanceName,
            isForceCheckLogonProcess, basetab, project);
    }

    /**
     * Emits the `if (!...)` that sets the control type. It uses a condition-based result only when
     * the tested name equals the updatable variable. smodel and pitem must be non-null, because
     * both are dereferenced before any check.
     */
    protected String gFinish(
        Model smodel,
        String varname,
        String pid,
        Modelitem pitem,
        String condname,
        String userObjectInstanceName,
        boolean isForceCheckLogonProcess,
        String basetab,
        Project project
    ) {
        StringBuilder sb = new StringBuilder();
        boolean isListModel = "list".equals(smodel.getType());
        boolean hasChildPart = AppSchemaUtil.hasChildPart(pitem.getName());

        Control controlHidden   = AppSchemaUtil.getControlTypeIsHidden(pitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);

        // Items without a hidden or read-only control produce no code.
        if (controlHidden == null && controlReadonly == null) return "";

        String var_updatable = createUpdatableVarname(pitem);
        String var_ret = createRetVarname(pitem);

        String permCode = null;
        Control control = null;
        if (controlHidden != null && controlReadonly == null) {
            control = controlHidden;
        } else if (controlReadonly != null && controlHidden == null) {
            control = controlReadonly;
        } else if (controlHidden != null && controlReadonly != null) {
            control = controlReadonly;

            cl = "cl_update";
            if (AppSchemaUtil.hasChildPart(pitem.getName())) {
                cl += "_";
            }

            condname = var_updatable;

            permCode = getPermcode(control, cl, basetab);
            // In the both-controls case a read-only control without permission fields produces
            // nothing.
            if (permCode == null || permCode.length() == 0) return "";
        } else {
            return "";
        }

        // The updatable variable is declared only when the caller forces it or when both controls
        // exist, and only if permission code was produced.
        if (isForceCheckLogonProcess || permCode != null) {
            if (permCode == null) permCode = getPermcode(control, cl, basetab);
            if (StringUtils.isNotBlank(permCode)) {
                sb.append(basetab + "        ");
                sb.append("CheckLogonBase ").append(cl).append(" = new CheckLogonBase(p.request);").append(CR);
                sb.append(permCode);
                sb.append(basetab + "        ");
                sb.append("boolean " + var_updatable + " = ").append(cl).append(".checkLogon(")
                    .append(userObjectInstanceName).append(");").append(CR);
            }
        }

        boolean useCondition = false;
        String condition = control.getCondition();
        if (StringUtils.isNotBlank(condition) && smodel != null && pitem != null) {
            useCondition = true;
        }

        // The condition path needs the tested name to be the updatable variable, as set in the
        // both-controls case, plus a usable condition.
        if (var_updatable.equals(condname) && useCondition) {

            String expr_with_contobj    = null;
            String expr_without_contobj = null;

            Model real_smodel = AppSchemaUtil.getStoreModel(smodel);
            String itemname = this.getStoremodelItemName(pitem, smodel);
            Modelitem sitem = AppSchemaUtil.getModelitem(itemname, real_smodel);

            // forループを出力するフラグ
            boolean isOutputForLoopFlag = false;

            if ((isListModel || hasChildPart) && real_smodel != null && project != null) {
                isOutputForLoopFlag = true;
            }

            try {

                // The first expression passes the container as the indexed local when looping. The
                // second passes the container variable only for non-list models.
                expr_without_contobj = createExprMethod(
                    control, sitem, real_smodel, null,
                    isOutputForLoopFlag, true, mode, false);
                expr_with_contobj = createExprMethod(
                    control, sitem, real_smodel, null,
                    false, !isListModel, mode, false);
            } catch (Exception e) {
                Object[] o = { smodel.getId(), pitem.getName(), condition };
                logger.warn(
                    rman.getValue("expr.invalid.control.condition", o)
                );
            }

            if (expr_with_contobj != null) {

                sb.append(basetab + "        ");
                // The result defaults to true, so only a false condition or an exception turns it
                // false.
                sb.append("boolean " + var_ret + " = true;");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("try {"); sb.append(CR);

                Modelitem c_mitem = AppSchemaUtil.getContainerItem(pitem, real_smodel);
                String _cont_classname = (c_mitem != null)
                    ? AppSchemaUtil.getModelitemClassname(c_mitem) : null;
                String _cont_id = (c_mitem != null)
                    ? "__" + c_mitem.getName() : null;
                // Same indexed lookup as in gPrepare, but the new-record guard is emitted only for
                // non-list models. The block ends with "} else " so the next block becomes its
                // else branch.
                if (isOutputForLoopFlag && c_mitem != null) {
                    String packagename = AppSchemaUtil.getPackagename(real_smodel, project);
                    sb.append(basetab + "            ");
                    sb.append("if ("); sb.append(real_smodel.getId());
                    sb.append(" != null");
                    if (!isListModel) {
                        sb.append(" && ("); sb.append(c_mitem.getName());
                        sb.append(" == null");
                        sb.append(" || "); sb.append(c_mitem.getName());
                        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(real_smodel, project);
                        sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(pkeys[0].getName())));
                        if (JavaSourceGenerator.isBasicType(pkeys[0].getType())) sb.append(" <= 0)");
                        else sb.append(" == null)");
                    }
                    sb.append(") {").append(CR);
                    sb.append(basetab + "                ");
                    sb.append("Integer __index = (Integer)p.request.getAttribute(\"__index\");"
                        ).append(CR);
                    sb.append(basetab + "                ");
                    sb.append("if (__index == null) __index = 0;"
                        ).append(CR);
                    sb.append(basetab + "                ");
                    sb.append(packagename).append(_cont_classname).append(" ")
                      .append(_cont_id).append(" = null;").append(CR);
                    sb.append(basetab + "                ");
                    sb.append("if (__index != null && __index < "); sb.append(real_smodel.getId());
                    sb.append(".").append(JavaSourceGenerator.sizeMethod(c_mitem.getName())); sb.append("()) {").append(CR);
                    sb.append(basetab + "                    ");
                    sb.append(_cont_id).append(" = "); sb.append(real_smodel.getId());
                    sb.append(JavaSourceGenerator.getterFullMethod(c_mitem.getName())); sb.append("[__index];").append(CR);
                    sb.append(basetab + "                ");
                    sb.append("}").append(CR);
                    sb.append(basetab + "                ");
                    sb.append("if (").append(_cont_id).append(" != null) {").append(CR);
                    sb.append(basetab + "                    ");
                    sb.append(var_ret + " = ");
                    sb.append(var_ret); sb.append(" && ");
                    sb.append("(p.request.getAttribute(\"__jfc_hasAllPrincipal\") != null) || ");
                    if (isCalledFromCSVGenerator()) {
                        Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
                        if (pmodel != null) {
                            sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)
                                ).append(".");
                        }
                    }
                    sb.append(expr_without_contobj);
                    sb.append(";"); sb.append(CR);
                    sb.append(basetab + "                ");
                    sb.append("}").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("} else ");
                } else {
                    sb.append(basetab + "            ");
                }

                // Non-list models with a container guard the plain evaluation with a null check on
                // the container variable. Looping list models use a bare block to complete the
                // else.
                if (c_mitem != null && !isListModel) {
                    sb.append("if ("); sb.append(c_mitem.getName());
                    sb.append(" != null");
                    sb.append(") {").append(CR);
                    sb.append(basetab + "                ");
                } else if (isOutputForLoopFlag && c_mitem != null) {
                    sb.append("{").append(CR);
                    sb.append(basetab + "                ");
                }

                sb.append(var_ret + " = ");
                sb.append("(p.request.getAttribute(\"__jfc_hasAllPrincipal\") != null) || ");
                if (isCalledFromCSVGenerator()) {
                    Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
                    if (pmodel != null) {
                        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)
                            ).append(".");
                    }
                }
                sb.append(expr_with_contobj);
                sb.append(";"); sb.append(CR);
                if (c_mitem != null) {
                    sb.append(basetab + "            ");
                    sb.append("}").append(CR);
                }
                sb.append(basetab + "        ");
                sb.append("} catch (Exception e) {");sb.append(CR);
                sb.append(basetab + "            ");
                sb.append(var_ret + " = false;"); sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("}");sb.append(CR);
                sb.append(basetab + "        ");

                // The control type is applied unless both the condition result and the permission
                // result are true.
                sb.append("if (!(" + var_ret + " && " + var_updatable +"))");
                sb.append(CR);
            }
        } else {
            sb.append(basetab + "        ");
            sb.append("if (!" + condname);
            sb.append(")"); sb.append(CR);
        }
        // When varname is null, the emitted if has no statement here, so whatever the caller
        // appends next becomes its body.
        if (varname != null) {
            sb.append(basetab + "            ");
            sb.append(varname);
            sb.append(".setControlType(\"");
            sb.append(control.getType());
            sb.append("\");");
            sb.append(CR);
        }
        // For read-only child-part items with a pid, an else branch emits the sortable setup
        // through HelperGenerator_s2p.
        if (pid != null && controlReadonly != null
            && AppSchemaUtil.hasChildPart(pitem.getName()))
        {
            sb.append(basetab + "        ");
            sb.append("else");  sb.append(CR);
            HelperGenerator_s2p.setSortableProcess(pid, AppSchemaUtil.getChildPart(pitem.getName()),
                basetab + "            ", sb);
        }
        return sb.toString();
    }

    /**
     * Emits setPermclassname, setPermname and setPermactions on the given CheckLogonBase variable
     * when either the name or the actions are non-empty. Otherwise it returns "".
     */
    private final String getPermcode(Control control, String cl, String basetab) {
        String permname = control.getPermname();
        String permactions = control.getPermactions();

        if (permname != null && permname.length() != 0 || permactions != null && permactions.length() != 0) {
            String permclass = control.getPermclass();

            StringBuilder sb = new StringBuilder();
            sb.append(basetab + "        "); sb.append(cl + ".setPermclassname(\"");
            sb.append(permclass); sb.append("\");"); sb.append(CR);
            sb.append(basetab + "        "); sb.append(cl + ".setPermname(\"");
            sb.append(permname); sb.append("\");"); sb.append(CR);
            sb.append(basetab + "        "); sb.append(cl + ".setPermactions(\"");
            sb.append(permactions); sb.append("\");"); sb.append(CR);
            return sb.toString();
        }
        return "";
    }

    /**
     * True only when the item has both a hidden and a read-only control.
     */
    public boolean isHiddenReadonlyCoincide(Modelitem mitem) {
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(mitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(mitem);

        if (controlHidden != null && controlReadonly != null) {
            return true;
        }
        return false;
    }

    public final String getUpdatePermcode(Modelitem mitem, String basetab) {
        return getUpdatePermcode(null, mitem, basetab);
    }

    /**
     * Emits the updatable flag for the read-only control and, when smodel is given and the control
     * has a condition, a `_ret` or `_ret_` variable computed from that condition. pitem must have
     * a read-only control, because its fields are read without a null check.
     */
    public final String getUpdatePermcode(Model smodel, Modelitem pitem, String basetab) {

        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);

        String var_cl = createClUpdateVarname(pitem);
        String var_updatable = createUpdatableVarname(pitem);
        String var_ret = createRetVarname(pitem);

        StringBuilder sb = new StringBuilder();

        if ("p.user".equals(USER_OBJECT)) {
            sb.append(basetab + "        ");
            sb.append("boolean " + var_updatable + " = JFCUtils.isCheckLogonPermission(\""
                + controlReadonly.getPermclass() + "\",\"" + controlReadonly.getPermname()
                + "\",\"" + controlReadonly.getPermactions() + "\",p);");
        } else {
            sb.append("CheckLogonBase ").append(var_cl).append(" = new CheckLogonBase(p.request);").append(CR);
            sb.append(getPermcode(controlReadonly, var_cl, basetab));
            sb.append(basetab + "        ");
            sb.append("boolean " + var_updatable + " = ").append(var_cl)
                .append(".checkLogon(");
            sb.append(USER_OBJECT);
            sb.append(");").append(CR);
        }

        boolean useCondition = false;
        String condition = controlReadonly.getCondition();
        if (StringUtils.isNotBlank(condition) && smodel != null && pitem != null) {
            useCondition = true;
        }

        // As in gFinish, the result starts true, takes the condition value inside try, and becomes
        // false on any exception.
        if (useCondition) {
            String expr = null;
            Model real_smodel = AppSchemaUtil.getStoreModel(smodel);
            String itemname = this.getStoremodelItemName(pitem, smodel);
            Modelitem sitem = AppSchemaUtil.getModelitem(itemname, real_smodel);

            try {
                expr = createExprMethod(controlReadonly, sitem, real_smodel, null,
                    false, true, mode, false);
            } catch (Exception e) {
                Object[] o = { smodel.getId(), pitem.getName(), condition };
                logger.warn(
                    rman.getValue("expr.invalid.control.condition", o)
                );
            }

            if (expr != null) {
                sb.append(basetab + "        ");
                sb.append("boolean " + var_ret + " = true;");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("try {");
                sb.append(CR);
                sb.append(basetab + "            ");

                sb.append(var_ret + " = ");
                sb.append("(p.request.getAttribute(\"__jfc_hasAllPrincipal\") != null) || ");
                if (isCalledFromCSVGenerator()) {
                    Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
                    if (pmodel != null) {
                        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)
                            ).append(".");
                    }
                }
                sb.append(expr);
                sb.append(";");
                sb.append(CR);

                sb.append(basetab + "        ");
                sb.append("} catch (Exception e) {");
                sb.append(CR);
                sb.append(basetab + "            ");
                sb.append(var_ret + " = false;");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("}");
                sb.append(CR);
            }
        } else {
            // Ends the line of the updatable declaration when no condition block follows.
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Maps a range-parameter item to the base item in the model. For example, "date1jshparam"
     * becomes "date" when "date2jshparam" exists in rmodel. Without the partner the name is
     * returned unchanged.
     */
    public String getStoremodelItemName(Modelitem pitem, Model rmodel) {
        String item_name = pitem.getName();
        if (item_name.endsWith("1jshparam")) {
            String base_item_name = item_name.substring(0,
                item_name.length() - "1jshparam".length());
            String pair_item_name = base_item_name + "2jshparam";
            Modelitem pair_item = AppSchemaUtil.getModelitem(pair_item_name, rmodel);
            if (pair_item != null) item_name = base_item_name;
        } else if (item_name.endsWith("2jshparam")) {
            String base_item_name = item_name.substring(0,
                item_name.length() - "2jshparam".length());
            String pair_item_name = base_item_name + "1jshparam";
            Modelitem pair_item = AppSchemaUtil.getModelitem(pair_item_name, rmodel);
            if (pair_item != null) item_name = base_item_name;
        }
        return item_name;
    }

    /**
     * Child-part items get a trailing underscore, e.g. `_ret_`, so their variables differ from
     * those of top-level items.
     */
    public static final String createRetVarname(Modelitem pitem) {
        String ret = "_ret";
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            ret += "_";
        }
        return ret;
    }

    /**
     * `updatable`, or `updatable_` for child-part items; gFinish compares condname against this to
     * choose its condition path.
     */
    public static final String createUpdatableVarname(Modelitem pitem) {
        String ret = "updatable";
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            ret += "_";
        }
        return ret;

    }

    /**
     * `cl_update`, or `cl_update_` for child-part items, the same names gFinish assigns to cl.
     */
    public static final String createClUpdateVarname(Modelitem pitem) {
        String ret = "cl_update";
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            ret += "_";
        }
        return ret;

    }

    /**
     * Emits code that restores `<instancename>` from its copy `<instancename>0` when an error code
     * is set, or when the prepared condition failed. For example, "item" gives `if
     * ((StringUtils.isNotBlank(item.getErrorcode())) || !__cond) {` using the current cond name.
     */
    public String gSetErrorcode(String instancename, String tab) {

        StringBuilder sb = new StringBuilder();

        sb.append(tab);
        sb.append("if (");

        if (isOutputCondVariableInPrepareProcess()) {
            sb.append("(");
        }

        sb.append("StringUtils.isNotBlank(");
        sb.append(instancename + ".getErrorcode())");

        if (isOutputCondVariableInPrepareProcess()) {
            sb.append(") || !" + cond);
        }

        sb.append(") {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(instancename);
        sb.append(".setContent(");
        sb.append(instancename + "0");
        sb.append(".getContent()); // re-set invalid value");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Same test as gSetErrorcode, but the restored content is reformatted as a date when
     * convertRuntimeFormat returns null for the format. It uses TranslateJpEra for isWareki
     * formats and `d.format` otherwise. It falls back to the raw copy when formatting gives a
     * blank string.
     */
    public String gSetErrorcodeDate(String instancename, String formatstr, String tab) {

        StringBuilder sb = new StringBuilder();

        sb.append(tab);
        sb.append("if (");

        if (isOutputCondVariableInPrepareProcess()) {
            sb.append("(");
        }

        sb.append("StringUtils.isNotBlank(");
        sb.append(instancename + ".getErrorcode())");
        
        if (isOutputCondVariableInPrepareProcess()) {
            sb.append(") || !" + cond);
        }

        sb.append(") {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("String __content = ");
        sb.append(instancename + "0");
        sb.append(".getContent();");
        sb.append(CR);

        String formatstrExpr = AppSchemaUtil.convertRuntimeFormat(formatstr);
        if (formatstrExpr == null) {
            sb.append(tab + "    ");
            sb.append("if (StringUtils.isNotBlank(__content)) {").append(CR);
            sb.append(tab + "        ");

            if (AppSchemaUtil.isWareki(formatstr)) {
                sb.append("__content = (DATEVALUE(__content)!=null) ?");
                sb.append(CR);
                sb.append(tab + "            ");
                sb.append("TranslateJpEra.getInstance().g2j_format(");
                sb.append(CR);
                sb.append(tab + "                ");
                sb.append("DATEVALUE(__content), \"");
                sb.append(StringUtil.convertJavaString(formatstr));
                sb.append("\") : __content;").append(CR);
            } else {
                sb.append("__content = (DATEVALUE(__content)!=null) ? d.format(DATEVALUE(__content)) : __content;").append(CR);
            }

            sb.append(tab + "        ");
            sb.append("if (StringUtils.isBlank(__content)) {").append(CR);
            sb.append(tab + "            ");
            sb.append("__content = ").append(instancename + "0").append(".getContent();").append(CR);
            sb.append(tab + "        ");
            sb.append("}").append(CR);
            sb.append(tab + "    ");
            sb.append("}").append(CR);
        }
        sb.append(tab + "    ");
        sb.append(instancename);
        // re-set invalid value
        sb.append(".setContent(__content); // re-set invalid value");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * True when the read-only control exists and its condition is not blank.
     */
    public boolean hasConditionInControlReadOnly(Modelitem pitem) {

        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        if (controlReadonly != null && StringUtils.isNotBlank(controlReadonly.getCondition())) {
            return true;
        }
        return false;
    }

    /**
     * Matches the caller's exact class name against the five CSV generators, so a subclass of one
     * of them does not count.
     */
    private boolean isCalledFromCSVGenerator() {
        String s = this.caller.getClass().getName();
        if (s.equals("jp.dravovio.jfc.gen.HelperGenerator_getValidCsvHeader")
            || s.equals("jp.dravovio.jfc.gen.HelperGenerator_toCsvDataModelitem")
            || s.equals("jp.dravovio.jfc.gen.HelperGenerator_toCsvData")
            || s.equals("jp.dravovio.jfc.gen.HelperGenerator_parseCsvData")
            || s.equals("jp.dravovio.jfc.gen.HelperGenerator_toCsvDataHeader"))
        {
            return true;
        }
        return false;
    }

    /**
     * Replaces the shared map. Generators already created keep the MethodDef4Calc they were given.
     */
    public static void reset() { _instanceMap = new HashMap<String, MethodDef4Calc>(); }
}
