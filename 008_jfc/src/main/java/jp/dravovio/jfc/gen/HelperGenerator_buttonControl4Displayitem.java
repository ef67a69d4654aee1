/*
 * Generates Java source for button-control helper methods from displayitem attributes.
 * gProcessModelitemMethod_classname walks each Modelitem of the model, finds the source model's
 * actions and their presentations, and passes every Displayitem whose name matches the item to
 * outputMethod. outputMethod emits one method per button label or show-condition attribute that
 * holds an expression, writing a public method into the caller's buffer and handing the calculated
 * body to a MethodDef4Calc that is shared per model id through a static map. getMethodDeclaration
 * returns that accumulated code, and reset replaces the map.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_buttonControl4Displayitem extends HelperGenerator_buttonControl4show {

    @SuppressWarnings("unused")
    private static final Logger logger = LogManager.getLogger(HelperGenerator_buttonControl4Displayitem.class.getName());

    /**
     * Collector for calc method names and code, looked up by model id, so every instance built for
     * the same model appends to the same object.
     */
    private MethodDef4Calc methodDef;

    /**
     * Static and keyed by model id; insertion order is kept, and entries outlive instances until
     * reset swaps in a new map.
     */
    private static Map<String, MethodDef4Calc> _instanceMap = new LinkedHashMap<String, MethodDef4Calc>();

    /**
     * Incremented once per outputMethod call that emitted at least one new method, however many it
     * emitted.
     */
    private int countOfProcessedDisplayitem;

    public HelperGenerator_buttonControl4Displayitem(
            Project project,
            Model model) {
        super(project, model);
        String modelId = model.getId();
        // Reuse the existing collector for this model id, so a second generator for the same model
        // does not start a fresh method list.
        MethodDef4Calc methodDef = _instanceMap.get(modelId);
        if (methodDef == null) {
            methodDef = new MethodDef4Calc(modelId);
            _instanceMap.put(modelId, methodDef);
        }
        this.methodDef = methodDef;
    }

    @Override
    public boolean isValid() {
        // Stays false until generation has emitted something, so isValid only means anything after
        // gProcessModelitemMethod_classname has run.
        return this.countOfProcessedDisplayitem > 0;
    }

    @Override
    public String getControlPattern() {
        return "4show";
    }

    @Override
    protected String getMethodDeclaration() {
        // Includes calc methods added by any instance sharing this model id, not only this one.
        return methodDef.getCode();
    }

    @Override
    public String getProcessAsContentMethodCommentKey() {
        return "helper.comment.buttonControl";
    }

    @Override
    public String getProcessAsContentMethodReturnCommentKey() {
        return "helper.comment.buttonControl.return";
    }

    @Override
    public String getModelitemParameterComment() {
        return "ditemId";
    }

    @Override
    public String getModelitemVariableName() {
        return "ditemId";
    }

    @Override
    protected void gProcessModelitemMethod_classname(
            StringBuilder sb,
            String basetab,
            String __id,
            String __classname) {
        if ("condition".equals(this._model.getType()) && "total".equals(this._model.getType())) {
            return;
        }
        
        // Output is built in sb0 first, so sb gets nothing when no method is produced; the name
        // set is local, so duplicates are suppressed only within this call.
        StringBuilder sb0 = new StringBuilder();
        Set<String> processedOutputMethodNameSet = new HashSet<String>();
        IModelChoice[] imcs = this.model.getContent();
        if (imcs != null) {
            for (IModelChoice imc : imcs) {
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc;
                    Action[] actions = null;
                    // Actions are found by the source model id (smodel), not _model, and the same
                    // lookup repeats for each modelitem.
                    actions = AppSchemaUtil.getActionByModelId(this.project, this.smodel.getId());
                    if (actions != null) {
                        for (Action action : actions) {
                            Presentation[] presentations = AppSchemaUtil.getPresentation(this.project, action);
                            if (presentations != null) {
                                for (Presentation presentation : presentations) {
                                    // Only presentations that have a displayitem named like the
                                    // modelitem produce output; other items are skipped silently.
                                    Displayitem ditem = AppSchemaUtil.getDisplayitem(mitem.getName(), presentation);
                                    if (ditem != null) {
                                        this.outputMethod(__id, mitem, ditem, action, presentation, sb0, processedOutputMethodNameSet, basetab);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (sb0.length() > 0) {
            sb.append(sb0.toString());
        }

    }

    /**
     * Checks eight displayitem attributes in a fixed order: add, remove and insert labels, their
     * three show conditions, the clear label, then the move condition. Labels are emitted as
     * String methods and conditions as Boolean methods. The id "_item" selects the list variant,
     * which takes the detail class.
     */
    private void outputMethod(
            String __id,
            Modelitem mitem,
            Displayitem target_ditem,
            Action action,
            Presentation presentation,
            StringBuilder sb0,
            Set<String> processedOutputMethodNameSet,
            String basetab) {
        // For condition or total models, insert, copy and update actions yield no button-control
        // methods at all.
        if ("condition".equals(this._model.getType()) || "total".equals(this._model.getType())) {
            if ("insert".equals(action.getType()) || "copy".equals(action.getType()) || "update".equals(action.getType())) {
                return;
            }
        }
        
        String addbuttonlabel = target_ditem.getAddbuttonlabel();
        String removebuttonlabel = target_ditem.getRemovebuttonlabel();
        String insertbuttonlabel = target_ditem.getInsertbuttonlabel();
        String addbuttonshowcondition = target_ditem.getAddbuttonshowcondition();
        String removebuttonshowcondition = target_ditem.getRemovebuttonshowcondition();
        String insertbuttonshowcondition = target_ditem.getInsertbuttonshowcondition();
        String clearbuttonlabel = target_ditem.getClearbuttonlabel();
        String movebuttonshowcondition = target_ditem.getMovebuttonshowcondition();

        // Set by any attribute that emits a new method, so the counter counts displayitems, not
        // methods.
        boolean isProcessedDisplayitem = false;

        // Only attributes accepted by isUseExpression get a method; rejected ones emit nothing and
        // leave the flag untouched.
        if (JavaSourceGenerator.isUseExpression(addbuttonlabel)) {
            String methodname = createMethodName(target_ditem, presentation.getIdref(), "addbuttonlabel");
            // Empty branch skips repeats. Two actions sharing a presentation with idref "p1" and
            // displayitem "a/b" both build getButtonControl_p1_addbuttonlabel_a_b, so only the
            // first emits.
            if (processedOutputMethodNameSet.contains(methodname)) {
            } else {
                // "_item" marks the list form, which is generated with the detail class as its
                // parameter.
                if (__id.equals("_item")) {
                    this.gGetButtonControlMethod4Label_classname_list(sb0, basetab, mitem, convert4BackwardCompatibility(addbuttonlabel), methodname);
                } else {
                    this.gGetButtonControlMethod4Label_classname(sb0, basetab, mitem, convert4BackwardCompatibility(addbuttonlabel), methodname);
                }
                processedOutputMethodNameSet.add(methodname);
                isProcessedDisplayitem = true;
            }
        }

        if (JavaSourceGenerator.isUseExpression(removebuttonlabel)) {
            String methodname = createMethodName(target_ditem, presentation.getIdref(), "removebuttonlabel");
            if (processedOutputMethodNameSet.contains(methodname)) {
            } else {
                if (__id.equals("_item")) {
                    this.gGetButtonControlMethod4Label_classname_list(sb0, basetab, mitem, convert4BackwardCompatibility(removebuttonlabel), methodname);
                } else {
                    this.gGetButtonControlMethod4Label_classname(sb0, basetab, mitem, convert4BackwardCompatibility(removebuttonlabel), methodname);
                }
                processedOutputMethodNameSet.add(methodname);
                isProcessedDisplayitem = true;
            }
        }

        if (JavaSourceGenerator.isUseExpression(insertbuttonlabel)) {
            String methodname = createMethodName(target_ditem, presentation.getIdref(), "insertbuttonlabel");
            if (processedOutputMethodNameSet.contains(methodname)) {
            } else {
                if (__id.equals("_item")) {
                    this.gGetButtonControlMethod4Label_classname_list(sb0, basetab, mitem, convert4BackwardCompatibility(insertbuttonlabel), methodname);
                } else {
                    this.gGetButtonControlMethod4Label_classname(sb0, basetab, mitem, convert4BackwardCompatibility(insertbuttonlabel), methodname);
                }
                processedOutputMethodNameSet.add(methodname);
                isProcessedDisplayitem = true;
            }
        }

        if (JavaSourceGenerator.isUseExpression(addbuttonshowcondition)) {
            String methodname = createMethodName(target_ditem, presentation.getIdref(), "addbuttonshowcondition");
            if (processedOutputMethodNameSet.contains(methodname)) {
            } else {
                if (__id.equals("_item")) {
                    this.gGetButtonControlMethod4Condition_classname_list(sb0, basetab, mitem, convert4BackwardCompatibility(addbuttonshowcondition), methodname);
                } else {
                    this.gGetButtonControlMethod4Condition_classname(sb0, basetab, mitem, convert4BackwardCompatibility(addbuttonshowcondition), methodname);
                }
                processedOutputMethodNameSet.add(methodname);
                isProcessedDisplayitem = true;
            }
        }

        if (JavaSourceGenerator.isUseExpression(removebuttonshowcondition)) {
            String methodname = createMethodName(target_ditem, presentation.getIdref(), "removebuttonshowcondition");
            if (processedOutputMethodNameSet.contains(methodname)) {
            } else {
                if (__id.equals("_item")) {
                    this.gGetButtonControlMethod4Condition_classname_list(sb0, basetab, mitem, convert4BackwardCompatibility(removebuttonshowcondition), methodname);
                } else {
                    this.gGetButtonControlMethod4Condition_classname(sb0, basetab, mitem, convert4BackwardCompatibility(removebuttonshowcondition), methodname);
                }
                processedOutputMethodNameSet.add(methodname);
                isProcessedDisplayitem = true;
            }
        }

        if (JavaSourceGenerator.isUseExpression(insertbuttonshowcondition)) {
            String methodname = createMethodName(target_ditem, presentation.getIdref(), "insertbuttonshowcondition");
            if (processedOutputMethodNameSet.contains(methodname)) {
            } else {
                if (__id.equals("_item")) {
                    this.gGetButtonControlMethod4Condition_classname_list(sb0, basetab, mitem, convert4BackwardCompatibility(insertbuttonshowcondition), methodname);
                } else {
                    this.gGetButtonControlMethod4Condition_classname(sb0, basetab, mitem, convert4BackwardCompatibility(insertbuttonshowcondition), methodname);
                }
                processedOutputMethodNameSet.add(methodname);
                isProcessedDisplayitem = true;
            }
        }

        // The clear label follows the String label path even though it is checked after the
        // conditions.
        if (JavaSourceGenerator.isUseExpression(clearbuttonlabel)) {
            String methodname = createMethodName(target_ditem, presentation.getIdref(), "clearbuttonlabel");
            if (processedOutputMethodNameSet.contains(methodname)) {
            } else {
                if (__id.equals("_item")) {
                    this.gGetButtonControlMethod4Label_classname_list(sb0, basetab, mitem, convert4BackwardCompatibility(clearbuttonlabel), methodname);
                } else {
                    this.gGetButtonControlMethod4Label_classname(sb0, basetab, mitem, convert4BackwardCompatibility(clearbuttonlabel), methodname);
                }
                processedOutputMethodNameSet.add(methodname);
                isProcessedDisplayitem = true;
            }
        }

        // The move condition uses the Boolean condition path like the other show conditions.
        if (JavaSourceGenerator.isUseExpression(movebuttonshowcondition)) {
            String methodname = createMethodName(target_ditem, presentation.getIdref(), "movebuttonshowcondition");
            if (processedOutputMethodNameSet.contains(methodname)) {
            } else {
                if (__id.equals("_item")) {
                    this.gGetButtonControlMethod4Condition_classname_list(sb0, basetab, mitem, convert4BackwardCompatibility(movebuttonshowcondition), methodname);
                } else {
                    this.gGetButtonControlMethod4Condition_classname(sb0, basetab, mitem, convert4BackwardCompatibility(movebuttonshowcondition), methodname);
                }
                processedOutputMethodNameSet.add(methodname);
                isProcessedDisplayitem = true;
            }
        }
        // Counted at most once per call, after all eight attributes are checked.
        if (isProcessedDisplayitem) {
            this.countOfProcessedDisplayitem++;
        }
    }
    
    /**
     * Example: displayitem "order/line", idref "p1", type "addbuttonlabel" gives
     * "getButtonControl_p1_addbuttonlabel_order_line".
     */
    public static String createMethodName(Displayitem ditem, String idref, String type) {
        return "getButtonControl_" + createMethodBodyName(ditem, idref, type);
    }

    public static String createMethodBodyName(Displayitem ditem, String idref, String type) {
        // Slashes in nested displayitem names become underscores so the result is usable as a Java
        // identifier; "a/b" and "a_b" therefore give the same name.
        return idref + "_" + type + "_" + ditem.getName().replace('/', '_');
    }

    /**
     * Rewrites ${username} as USERNAME(), then rebuilds every PERMISSION(...) or
     * HASPERMISSION(...) call as HASMODELPERMISSION(...), turning single quotes inside the call
     * into double quotes and appending the source model id as a final quoted argument. Each call
     * is first replaced in the outer text by a "$$$n" key, and the keys are swapped for the
     * rebuilt calls at the end.
     */
    private String convert4BackwardCompatibility(String condition) {
        // ${username}の置き換え
        condition = StringUtil.replaceAll(condition, "${username}", "USERNAME()");
        
        // all_sb holds the outer text; target_sb points at a separate buffer while a permission
        // call is being rebuilt and back at all_sb afterwards.
        StringBuilder all_sb = new StringBuilder();
        StringBuilder target_sb = all_sb;
        String key = null;
        // parenthesis tracks nesting depth inside the current call, and quoteMode toggles on
        // double quotes so brackets and single quotes within strings pass through unchanged.
        int parenthesis = 0;
        int length = condition.length();
        boolean quoteMode = false;
        boolean funcMode = false;
        int count = 0;
        Map<String, String> replaceMap = new HashMap<String, String>();
        for (int i = 0; i < length; i++) {
            char c = condition.charAt(i);
            if (c == 'P' && i + 1 < length && condition.charAt(i + 1) == 'E'
                    && i + 2 < length && condition.charAt(i + 2) == 'R'
                    && i + 3 < length && condition.charAt(i + 3) == 'M'
                    && i + 4 < length && condition.charAt(i + 4) == 'I'
                    && i + 5 < length && condition.charAt(i + 5) == 'S'
                    && i + 6 < length && condition.charAt(i + 6) == 'S'
                    && i + 7 < length && condition.charAt(i + 7) == 'I'
                    && i + 8 < length && condition.charAt(i + 8) == 'O'
                    && i + 9 < length && condition.charAt(i + 9) == 'N'
                    ) {
                // The placeholder goes into the outer text, and the new buffer starts with the
                // replacement function name; i += 9 plus the loop increment skips all ten letters
                // of PERMISSION.
                key = "$$$" + count;
                target_sb.append(key);
                target_sb = new StringBuilder("HASMODELPERMISSION");
                funcMode = true;
                count++;
                i += 9;

            } else if (c == 'H' && i + 1 < length && condition.charAt(i + 1) == 'A'
                    && i + 2 < length && condition.charAt(i + 2) == 'S'
                    && i + 3 < length && condition.charAt(i + 3) == 'P'
                    && i + 4 < length && condition.charAt(i + 4) == 'E'
                    && i + 5 < length && condition.charAt(i + 5) == 'R'
                    && i + 6 < length && condition.charAt(i + 6) == 'M'
                    && i + 7 < length && condition.charAt(i + 7) == 'I'
                    && i + 8 < length && condition.charAt(i + 8) == 'S'
                    && i + 9 < length && condition.charAt(i + 9) == 'S'
                    && i + 10 < length && condition.charAt(i + 10) == 'I'
                    && i + 11 < length && condition.charAt(i + 11) == 'O'
                    && i + 12 < length && condition.charAt(i + 12) == 'N'
                    ) {
                // Same as the PERMISSION branch; i += 12 plus the loop increment skips the
                // thirteen letters of HASPERMISSION.
                key = "$$$" + count;
                target_sb.append(key);
                target_sb = new StringBuilder("HASMODELPERMISSION");
                funcMode = true;
                count++;
                i += 12;
                
            } else if (c == '"') {
                quoteMode = !quoteMode;
                target_sb.append(c);
                
            } else if (c == '\'' && !quoteMode && funcMode) {
                // Single quotes inside a permission call, outside double-quoted text, become
                // double quotes.
                target_sb.append("\"");
                
            } else if (c == '(' && !quoteMode && funcMode) {
                parenthesis++;
                target_sb.append(c);
                
            } else if (c == ')' && !quoteMode && funcMode) {
                // The closing bracket at depth zero ends the call. Example with smodel id "order":
                // PERMISSION('edit') becomes HASMODELPERMISSION("edit", "order"), stored under
                // "$$$0".
                parenthesis--;
                if (parenthesis == 0) {
                    // 最後
                    target_sb.append(", \"");
                    target_sb.append(this.smodel.getId());
                    target_sb.append("\"");
                    target_sb.append(")");
                    replaceMap.put(key, target_sb.toString());
                    target_sb = all_sb;
                    funcMode = false;
                } else {
                    target_sb.append(c);
                }

            } else {
                target_sb.append(c);
            }
        }
        // Once every call has closed, target_sb is all_sb again, and each key in the map is
        // replaced by its rebuilt call.
        condition = StringUtil.replace(target_sb.toString(), replaceMap);
        return condition;
    }

    private void gGetButtonControlMethod4Label_classname_list(
            StringBuilder sb,
            String basetab,
            Modelitem mitem,
            String expr,
            String methodname) {
        // List-form label methods return String.
        this.gGetButtonControlMethod_classname_list(sb, basetab, mitem, expr, "String", methodname);
    }

    private void gGetButtonControlMethod4Condition_classname_list(
            StringBuilder sb,
            String basetab,
            Modelitem mitem,
            String expr,
            String methodname) {
        // List-form condition methods return Boolean.
        this.gGetButtonControlMethod_classname_list(sb, basetab, mitem, expr, "Boolean", methodname);
    }

    /**
     * Emits a method taking the detail object (_d_classname, _d_id), the action parameter and the
     * flag. gProcessModelitem4ListMethod0 writes the body for the expression, and the method ends
     * by calling the same-named overload with "_" + _id.
     */
    private void gGetButtonControlMethod_classname_list(
            StringBuilder sb, 
            String basetab,
            Modelitem mitem,
            String expr,
            String rettype,
            String methodname) {
        sb.append(basetab);
        sb.append("public " + rettype + " " + methodname + "(");
        sb.append(this._d_classname);
        sb.append(" ");
        sb.append(this._d_id);
        sb.append(", ");
        sb.append("ActionParameter p, boolean ignoreIfSaveDBFlag) {");
        sb.append(CR);
        StringBuilder dsb = new StringBuilder();
        // Preformatted "return Boolean.TRUE;" statement, indented three levels deeper than
        // basetab, passed to gProcessModelitem4ListMethod0 as text.
        dsb.append(basetab + "            ");
        dsb.append("return Boolean.TRUE;");
        dsb.append(CR);
        this.gProcessModelitem4ListMethod0(mitem, expr, sb, basetab, dsb.toString());
        sb.append(basetab + "    ");
        sb.append("return ").append(methodname + "(_" + this._id + ", p, ignoreIfSaveDBFlag);");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    private void gGetButtonControlMethod4Label_classname(
            StringBuilder sb,
            String basetab,
            Modelitem mitem,
            String expr,
            String methodname) {
        // Non-list label form; "_4label" is the variable name used for a new modelitem and for the
        // wrapper's result.
        this.gGetButtonControlMethod_classname(sb, basetab, mitem, expr, "String", "_4label", methodname);
    }

    private void gGetButtonControlMethod4Condition_classname(
            StringBuilder sb,
            String basetab,
            Modelitem mitem,
            String expr,
            String methodname) {
        // Non-list condition form; "_4cond" plays the same role as "_4label" for labels.
        this.gGetButtonControlMethod_classname(sb, basetab, mitem, expr, "Boolean", "_4cond", methodname);
    }

    /**
     * When the item name is nested and has a container item, emits a wrapper that picks the
     * container element by a saved index and calls the calc method inside a try block. In every
     * case it builds the calc code through HelperGenerator_calc and stores it in the shared
     * methodDef once per function name.
     */
    private void gGetButtonControlMethod_classname(
            StringBuilder sb, 
            String basetab,
            Modelitem mitem,
            String expr,
            String rettype,
            String varname,
            String methodname) {
        boolean outputWrapperMethod = false;
        String replace_str = null;
        Modelitem sitem_container = null;
        // Container handling applies only to nested item names, as judged by hasChildPart.
        if (mitem != null && AppSchemaUtil.hasChildPart(mitem.getName())) {
            sitem_container = AppSchemaUtil.getContainerItem(mitem, this.smodel);
            if (sitem_container != null) {
                String _cont_packagename = AppSchemaUtil.getPackagename(this.smodel, this.project);
                String _cont_classname = AppSchemaUtil.getModelitemClassname(sitem_container);
                String _cont_id = sitem_container.getName();
                // Prefers the presentation model's id for the attribute key, falling back to the
                // source model id plus "_p" when none exists.
                Model pmodel = AppSchemaUtil.getModel(this.project, this.smodel.getId(), "presentation");
                String pmodelname = (pmodel != null ? pmodel.getId() : this.smodel.getId() +"_p");
                
                sb.append(basetab);
                sb.append("public Boolean " + methodname + "(");
                sb.append(this._classname);
                sb.append(" ");
                sb.append(this._id);
                sb.append(", ActionParameter p, boolean ignoreIfSaveDBFlag) {");
                sb.append(CR);
                
                // Removes the fixed prefix, e.g. "getButtonControl_p1_addbuttonlabel_a_b" becomes
                // "p1_addbuttonlabel_a_b".
                String methodNameCore = methodname.substring("getButtonControl_".length());
                
                sb.append(basetab + "    ");
                // The generated code reads the index from a request attribute; a null or negative
                // index, a null array or an index past its end all leave the container variable
                // null.
                sb.append("Integer _index = ");
                sb.append("(Integer)p.request.getAttribute(\"");
                sb.append(JFCUtils.getAttributeKey4SaveIndex(
                        "__jfc_button_control_",
                        pmodelname,
                        methodNameCore));
                sb.append("\");");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append(_cont_packagename).append(_cont_classname).append(" ").append(_cont_id).append(" = null;");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("if (_index != null && _index.intValue() >= 0) {");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append(_cont_packagename).append(_cont_classname).append("[] ").append(_cont_id).append("_ary = ");
                sb.append(this.smodel.getId());
                sb.append(JavaSourceGenerator.getterFullMethod(_cont_id)).append(";").append(CR);
                sb.append(basetab + "        ");
                sb.append("if (").append(_cont_id).append("_ary != null && ");
                sb.append(_cont_id).append("_ary.length > _index) {").append(CR);
                sb.append(basetab + "            ");
                sb.append(_cont_id).append(" = ").append(_cont_id).append("_ary[_index];").append(CR);
                sb.append(basetab + "        ");
                sb.append("}").append(CR);
                sb.append(basetab + "    ");
                sb.append("}").append(CR);

                outputWrapperMethod = true;
            }
            // With a container id item, the calc expression's CID() is given a replacement naming
            // the container class and an object called "__" plus the parent part of the container
            // item's name.
            Modelitem cid_item = AppSchemaUtil.getContainerIdItem(mitem, this.smodel);
            if (cid_item != null) {
                Modelitem container_item = AppSchemaUtil.getContainerItem(mitem, this.smodel);
                String objname = "__"+ AppSchemaUtil.getParentPart(container_item.getName());
                String _contitem_packagename = AppSchemaUtil.getPackagename(this.smodel, this.project);
                String _contitem_classname = AppSchemaUtil.getModelitemClassname(container_item);
    
                replace_str = "CID()" + "=" + _contitem_packagename + _contitem_classname + " "  + objname;
            }
        }

        // Without a wrapper, the header takes only the entity and the action parameter, with no
        // flag.
        if (outputWrapperMethod == false) {
            sb.append(basetab);
            sb.append("public Boolean " + methodname + "(");
            sb.append(this._classname);
            sb.append(" ");
            sb.append(this._id);
            sb.append(", ActionParameter p) {");
            sb.append(CR);
        }

        // 式の生成（値の設定も）
        Autocalc autocalc = new Autocalc();
        // The expression becomes an "operation" Autocalc so the calc generator can turn it into a
        // method body.
        autocalc.setContent(expr);
        autocalc.setType("operation");
        if (replace_str != null) {
            autocalc.setReplacefunction(replace_str);
        }
        Set<String> lpModelAttrNameSet = new HashSet<String>();
        // The calc generator is bound to the source model for list models, otherwise to _model,
        // matching the first argument later put into funcname.
        HelperGenerator_calc hcalc = new HelperGenerator_calc(
                null,
                isListModel ? this.smodel : this._model,
                null,
                methodname);
        Modelitem c_sitem = null;
        if (mitem != null) {
            // A copy is made from the item's document so setting the return type and transient
            // flag does not alter the schema item; clone is the fallback when the parser cannot be
            // configured.
            try {
                c_sitem = new Modelitem(mitem.makeDocument());
            } catch (ParserConfigurationException e) {
                c_sitem = (Modelitem)mitem.clone();
            }
        } else {
            c_sitem = new Modelitem();
            c_sitem.setName(varname);
        }
        c_sitem.setType(rettype);
        c_sitem.setTransient(true);
        String code = hcalc.gAutocalc(
                c_sitem, autocalc, lpModelAttrNameSet);
        
        code = this.replaceCalcMethod2ModelAccess(code);
        
        // Builds the call used by the wrapper. Example: methodname
        // getButtonControl_p1_addbuttonlabel_qty, item "qty", model "order", no container gives
        // getButtonControl_p1_addbuttonlabel_qtyqty(order, p, false); slashes in nested names
        // become '$'.
        StringBuilder funcname = new StringBuilder();
        if (mitem != null) {
            if (!AppSchemaUtil.hasChildPart(mitem.getName())) {
                funcname.append(methodname).append(mitem.getName());
            } else {
                funcname.append(methodname).append(StringUtil.replace(mitem.getName(), "/", "$"));
            }
        }
        funcname.append("(");
        funcname.append(this.isListModel ? this.smodel.getId() : this._model.getId());
        if (sitem_container != null) {
            funcname.append(", ");
            funcname.append(sitem_container.getName());
        }
        funcname.append(", p, false)");
        
        String _funcname_str = funcname.toString();
        // The name before "(" is the deduplication key, so the code is stored only the first time
        // across all instances sharing this model's methodDef.
        _funcname_str = _funcname_str.substring(0, _funcname_str.indexOf("("));
        if (!this.methodDef.isContainsMethodName(_funcname_str)) {
            this.methodDef.addMethodName(_funcname_str);
            this.methodDef.addMethodCode(code);
        }

        // The wrapper assigns the calc result, turns any exception into Boolean.FALSE, and returns
        // the variable.
        if (outputWrapperMethod == true) {
            sb.append(basetab + "    ");
            sb.append(rettype).append(" ").append(varname).append(" = null;");
            sb.append(CR);
            
            sb.append(basetab + "    ");
            sb.append("try {");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append(varname).append(" = ");
            sb.append(funcname.toString());
            sb.append(";");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append(varname).append(" = Boolean.FALSE;");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);

            sb.append(basetab + "    ");
            sb.append("return ").append(varname).append(";");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
    }

    public static void reset() {
        // Instances already constructed keep their old collector; only generators created after
        // this call see the empty map.
        _instanceMap = new LinkedHashMap<String, MethodDef4Calc>();
    }
}
