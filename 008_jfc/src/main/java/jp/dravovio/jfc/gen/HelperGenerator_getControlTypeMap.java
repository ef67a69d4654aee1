/*
 * Generates the source text of per-item getControlType helper methods that report whether a model
 * item is Hidden, Readonly or All. The small getters give the shared generation logic of
 * HelperGenerator_getControl_base this helper's method names, comment keys, return types and
 * default value. process appends the output of gReadyModelitemsArray, then
 * gProcessModelitemMethod, then the per-item methods built here. For each item with controls it
 * writes a method taking the model object, an extra overload for list models and a short overload
 * that passes a typed null. The main method's body holds one block per hidden or readonly control,
 * using text produced by HelperGenerator_s2p_control.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates the helper methods that return the JFCControlUtil.ControlType
 * of model items.
 */
public class HelperGenerator_getControlTypeMap extends HelperGenerator_getControl_base {

    public HelperGenerator_getControlTypeMap(Project project, Model model) {
        super(project, model);
    }

    @Override
    public String getProcessAsMapMethodCommentKey() {
        return "helper.comment.getControlTypeMap";
    }

    @Override
    public String getProcessAsMapMethodReturnCommentKey() {
        return "helper.comment.getControlTypeMap.return";
    }

    @Override
    public String getProcessAsMapMethodReturnType() {
        return "Map<String,JFCControlUtil.ControlType>";
    }

    @Override
    public String getProcessAsMapMethodReturnTypeDeclare() {
        return "HashMap<String,JFCControlUtil.ControlType>";
    }

    @Override
    public String getProcessAsMapMethodName() {
        return "getControlTypeMap";
    }

    @Override
    public String getProcessAsContentMethodCommentKey() {
        return "helper.comment.getControlType";
    }

    @Override
    public String getProcessAsContentMethodReturnCommentKey() {
        return "helper.comment.getControlType.return";
    }

    @Override
    public String getProcessAsContentMethodReturnType() {
        return "JFCControlUtil.ControlType";
    }

    @Override
    public String getProcessAsContentMethodName() {
        return "getControlType";
    }

    /**
     * All is the fall-through result of every generated method when no hidden or readonly block
     * returns first.
     */
    @Override
    public String getProcessAsContentDefaultReturnValue() {
        return "JFCControlUtil.ControlType.All";
    }

    private String getProcessAsContentHiddenReturnValue() {
        return "JFCControlUtil.ControlType.Hidden";
    }

    private String getProcessAsContentReadOnlyReturnValue() {
        return "JFCControlUtil.ControlType.Readonly";
    }

    @Override
    public String getProcessAsContentDefineReturnVariable() {
        // The base generator uses this declaration and the variable name below for the result of
        // its content method; the variable starts as null in the generated code.
        return "JFCControlUtil.ControlType controltype = null;";
    }

    @Override
    public String getProcessAsContentReturnValueName() {
        return "controltype";
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        // The order of the three calls is the order of their methods in the output.
        gReadyModelitemsArray(sb, basetab);

        gProcessModelitemMethod(sb, basetab);

        gProcessModelitem4ListMethod(sb, basetab);

        return sb.toString();
    }

    /**
     * Builds call text, not a method: for item a/b and sid obj it returns getControlType(p.user,
     * obj, "a$b", p), using the same '/' to '$' replacement as the generated method names.
     */
    public static String getGetControlTypeItemMethod(String sid, Modelitem mitem) {
        return "getControlType(p.user, " + sid + ", \""
                + mitem.getName().replace('/', '$') + "\", p)";
    }
    /**
     * Same call text with null in place of the object argument.
     */
    public static String getGetControlTypeItemPermOnlyMethod(Modelitem mitem) {
        return "getControlType(p.user, null, \""
                + mitem.getName().replace('/', '$') + "\", p)";
    }

    public String getGetControlTypeItemMethodName(
        Modelitem mitem
    ) {
        // A '/' is not valid in a Java identifier, so item a/b gets the method name
        // getControlType_a$b.
        return "getControlType_" + mitem.getName().replace('/', '$');
    }

    @Override
    public String createGetterMethodName(Modelitem mitem, String itemname) {
        return getGetControlTypeItemMethodName(mitem);
    }

    @Override
    protected void gProcessModelitem4ListMethod(StringBuilder sb, String basetab) {
        // Each Modelitem directly in the model content gets its methods; other choice kinds are
        // skipped, and no nested content is walked here.
        IModelChoice[] imca = model.getContent();
        for (IModelChoice imc : imca) {
            if (imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc;
                gGetControlTypeItemMethod(sb, basetab, mitem);
            }
        }
    }

    private void gGetControlTypeItemMethod(
        StringBuilder sb, String basetab, Modelitem mitem
    ) {

        boolean hasConditionInControl = false;
        boolean hasHiddenCondition = false;
        boolean hasReadOnlyCondition = false;

        List<Control> controls = null;

        // The item is looked up again by name in model. If that fails, controls stays null and the
        // body generator returns null, so no methods are written for the item.
        Modelitem pitem = AppSchemaUtil.getModelitem(
            mitem.getName(), model
        );
        if (pitem != null) {
            controls = AppSchemaUtil.getControlList(pitem);
            // The flags cover all controls: one non-blank condition anywhere enables container
            // resolution and the list delegation, and any hidden or readonly control decides the
            // list return code.
            for (Control control : controls) {
                if (StringUtils.isNotBlank(control.getCondition())) {
                    hasConditionInControl = true;
                }
                String type = control.getType();
                if ("hidden".equals(type)) {
                    hasHiddenCondition = true;
                } else if ("readonly".equals(type)) {
                    hasReadOnlyCondition = true;
                }
            }
        }

        // Built per item with this generator as context; it supplies the text of the hidden and
        // readonly checks.
        HelperGenerator_s2p_control hcon =
            HelperGenerator_s2p_control.getInstance(
                model.getId(), project, this
            );

        String methodname = createGetterMethodName(mitem, mitem.getName());
        String code = gGetControlTypeItemMethod_classname(
            basetab, mitem, hasConditionInControl, hasHiddenCondition,
            hasReadOnlyCondition, controls, hcon, methodname
        );
        // A null result means the item has no controls, so neither the list overload nor the short
        // overload is written.
        if (code == null) return;
        sb.append(code);
        // List models get an extra overload on the _d_classname type, placed between the main
        // method and the short overload.
        if (isListModel) {
            gGetControlTypeItemMethod_classname_list(
                sb, basetab, mitem, hasConditionInControl, hasHiddenCondition,
                hasReadOnlyCondition, controls, hcon, methodname
            );
        }
        sb.append(basetab);
        sb.append("public ").append(getProcessAsContentMethodReturnType())
                .append(" " + methodname + "(User user, ActionParameter p) {");
        sb.append(CR);
        sb.append(
            basetab + "    "
        );
        // The null is cast to the model class so that the call resolves to the main method even
        // when the list overload also exists.
        sb.append(
            "return " + methodname + "(user, "
                    + "(" + _classname + ")null, p);"
        );
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    private void gGetControlTypeItemMethod_classname_list(
        StringBuilder sb,
        String basetab,
        Modelitem mitem,
        boolean hasConditionInControl,
        boolean hasHiddenCondition,
        boolean hasReadOnlyCondition,
        List<Control> controls,
        HelperGenerator_s2p_control hcon,
        String methodname
    ) {

        sb.append(basetab);
        sb.append("public ").append(getProcessAsContentMethodReturnType())
                .append(" " + methodname + "(User user, ");
        sb.append(_d_classname);
        sb.append(" ");
        sb.append(_d_id);
        sb.append(", ActionParameter p) {");
        sb.append(CR);
        // Without any conditional control, the list overload ignores its argument and delegates
        // with a typed null, as the short overload does.
        if (hasConditionInControl) {

            gGetControlTypeItemMethod_list(
                mitem, sb, basetab,
                hasHiddenCondition, hasReadOnlyCondition
            );

            sb.append(
                basetab + "    "
            );
            // Delegates with a variable named _ followed by _id, which the text emitted just
            // before has to declare.
            sb.append(
                "return " + methodname + "(user, "
                        + "_" + _id + ", p);"
            );
            sb.append(CR);
        } else {
            sb.append(
                basetab + "    "
            );
            sb.append(
                "return " + methodname + "(user, "
                        + "(" + _classname + ")null, p);"
            );
            sb.append(CR);
        }
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    private void gGetControlTypeItemMethod_list(
        Modelitem mitem,
        StringBuilder sb,
        String basetab,
        boolean hasHiddenCondition,
        boolean hasReadOnlyCondition
    ) {
        // The list code comes from gProcessModelitem4ListMethod0, given null as its second
        // argument and the single return line built below.
        gProcessModelitem4ListMethod0(
            mitem,
            null,
            sb,
            basetab,
            gGetControlTypeItemMethod_list_createReturnCode(
                basetab, hasHiddenCondition, hasReadOnlyCondition
            )
        );
    }

    private String gGetControlTypeItemMethod_list_createReturnCode(
        String basetab, boolean hasHiddenCondition, boolean hasReadOnlyCondition
    ) {

        StringBuilder sb = new StringBuilder();
        {
            sb.append(
                basetab + "            "
            );
            sb.append("return ");
            // Hidden wins over Readonly, which wins over All. An item with both a hidden and a
            // readonly control yields return JFCControlUtil.ControlType.Hidden;, indented twelve
            // spaces past basetab.
            if (hasHiddenCondition) {
                sb.append(
                    getProcessAsContentHiddenReturnValue()
                ).append(";");
            } else if (hasReadOnlyCondition) {
                sb.append(
                    getProcessAsContentReadOnlyReturnValue()
                ).append(";");
            } else {
                sb.append(getProcessAsContentDefaultReturnValue())
                    .append(";");
            }
            sb.append(CR);
        }

        return sb.toString();
    }

    private String gGetControlTypeItemMethod_classname(
        String basetab,
        Modelitem mitem,
        boolean hasConditionInControl,
        boolean hasHiddenCondition,
        boolean hasReadOnlyCondition,
        List<Control> controls,
        HelperGenerator_s2p_control hcon,
        String methodname
    ) {
        boolean isLPModel = false;
        // Models whose id ends with _lp skip the container resolution below.
        if (model.getId().endsWith("_lp")) {
            isLPModel = true;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("public ").append(getProcessAsContentMethodReturnType())
                .append(" " + methodname + "(User user, ");
        sb.append(_classname);
        sb.append(" ");
        sb.append(_id);
        sb.append(", ActionParameter p) {");
        sb.append(CR);
        if (hasConditionInControl) {

            // Only conditional items whose name has a child part get code that rebuilds their
            // container object, taken from smodel, before the control checks run.
            if (
                AppSchemaUtil.hasChildPart(mitem.getName())
                        && !isLPModel
            ) {
                Modelitem c_mitem =
                    AppSchemaUtil.getContainerItem(mitem, smodel);
                // If smodel has no container item, nothing is emitted here and the control blocks
                // run without a container variable.
                if (c_mitem != null) {
                    final String _cont_packagename = AppSchemaUtil.getPackagename(smodel, project);
                    final String _cont_classname = AppSchemaUtil.getModelitemClassname(c_mitem);
                    final String _cont_id = c_mitem.getName();
                    final Modelitem c_p_mitem =
                        AppSchemaUtil.getContainerItem(mitem, model);
                    final String _cont_p_packagename = AppSchemaUtil.getPackagename(model, project);
                    final String _cont_p_classname = AppSchemaUtil.getModelitemClassname(c_p_mitem);


                    sb.append(
                        basetab + "    "
                    );
                    sb.append(_cont_packagename).append(_cont_classname)
                        .append(" ").append(_cont_id).append(" = null;").append(CR);

                    sb.append(
                        basetab + "    "
                    );
                    // Resolve the container object stored in the request
                    sb.append("Object _o = ");
                    // The container is read from the request attribute named __ plus the container
                    // item name; for a container item addr, the key is __addr.
                    sb.append("p.request.getAttribute(\"");
                    sb.append("__").append(_cont_id);
                    sb.append("\");").append(CR);

                    sb.append(
                        basetab + "    "
                    );
                    // The generated code has three outcomes. An object of the container class is
                    // cast and used as is. An object of the model's own container class is
                    // converted into a new container instance by the generated p2s_ method.
                    // Anything else, null included, leaves the container variable null.
                    sb.append("if (_o instanceof ").append(_cont_packagename).append(_cont_classname)
                        .append(") {").append(CR);

                    sb.append(
                        basetab + "        "
                    );
                    sb.append(_cont_id).append(" = ").append("(")
                        .append(_cont_packagename)
                        .append(_cont_classname).append(")_o;").append(CR);

                    sb.append(
                        basetab + "    "
                    );
                    sb.append("} else if (_o instanceof ").append(_cont_p_packagename).append(_cont_p_classname)
                        .append(") {").append(CR);

                    sb.append(
                        basetab + "        "
                    );
                    sb.append(_cont_id).append(" = ");
                    sb.append("new ").append(_cont_packagename).append(_cont_classname).append("();").append(CR);

                    sb.append(
                        basetab + "        "
                    );
                    // The generated call passes the new container, the request object cast to the
                    // model's container class and the method's model argument to p2s_ plus the
                    // container name, with fixed null, 0 and null for the remaining arguments.
                    sb.append("p2s_").append(_cont_id).append("(").append(_cont_id).append(", (")
                        .append(_cont_p_packagename)
                        .append(_cont_p_classname).append(")_o, ").append(_id).append(", null, 0, null, p);").append(CR);

                    sb.append(
                        basetab + "    "
                    );
                    sb.append("}").append(CR);
                }
            }
        }

        // Controls are emitted in list order, so at run time the first block that returns decides
        // the result; types other than hidden and readonly add no code.
        if (controls != null) {
            for (Control control : controls) {

                String type = control.getType();
                if (!"hidden".equals(type) && !"readonly".equals(type)) continue;

                // HIDDEN
                if ("hidden".equals(type)) {
                    sb.append(
                        basetab + "    "
                    );
                    sb.append("{");
                    sb.append(CR);

                    // gPrepare emits the hidden check; the line after it tests a boolean ret, so
                    // that text must leave ret in scope.
                    sb.append(
                        hcon.gPrepare(
                            _model,
                            null,
                            mitem,
                            control,
                            basetab,
                            false,
                            "user",
                            true,
                            false,
                            project
                        )
                    );
                    sb.append(CR);

                    sb.append(
                        basetab + "        "
                    );
                    // A false ret makes the item Hidden; otherwise execution continues to the next
                    // block.
                    sb.append("if (!ret) return ")
                        .append(getProcessAsContentHiddenReturnValue())
                        .append(";");

                    // READONLY
                } else if ("readonly".equals(type)) {

                    sb.append(
                        basetab + "    "
                    );
                    sb.append("{");
                    sb.append(CR);

                    // gFinish emits the readonly check text, given the item's updatable variable
                    // name from createUpdatableVarname.
                    sb.append(
                        hcon.gFinish(
                            _model,
                            null,
                            null,
                            mitem,
                            HelperGenerator_s2p_control.createUpdatableVarname(mitem),
                            "user",
                            true,
                            basetab,
                            project
                        )
                    );

                    // The return is indented one level deeper than the block, as if nested in the
                    // gFinish text; whether it is reached depends on that text.
                    sb.append(
                        basetab + "            "
                    );
                    sb.append("return ")
                        .append(getProcessAsContentReadOnlyReturnValue())
                        .append(";");
                }

                // Each block is closed here for both types; the hidden branch writes no line break
                // before this point.
                sb.append(CR);
                sb.append(
                    basetab + "    "
                );
                sb.append("}");
                sb.append(CR);
            }
        }

        boolean isHidden = false;

        // An item with no controls yields null, while an item whose controls are all of other
        // types still gets a method that only returns All.
        if (
            (controls == null || controls.size() == 0) && !isHidden
        ) {
            // No controls: no method is generated for this item
            return null;
        } else {
            sb.append(
                basetab + "    "
            );
            if (isHidden) {
                sb.append("return ")
                    .append(getProcessAsContentHiddenReturnValue())
                    .append(";");
            } else {
                sb.append("return ")
                    .append(getProcessAsContentDefaultReturnValue())
                    .append(";");
            }
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            return sb.toString();
        }
    }
}
