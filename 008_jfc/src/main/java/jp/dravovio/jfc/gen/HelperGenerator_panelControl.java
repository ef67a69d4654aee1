/*
 * Generates a static getPanelControl_<panelId> method for each panel with a non-blank condition
 * found in the presentations of the model's actions; each method returns the Boolean result of
 * that condition. HelperGenerator_calc turns the condition into a helper method. The helper's code
 * is stored in a MethodDef4Calc shared per model id through a static map, and getMethodDeclaration
 * returns that accumulated code. Each generated wrapper calls the helper and returns false when it
 * throws. isValid reports whether any panel was processed, and reset empties the shared map.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 *    Function:
 *      A generator for "getPanelControl" method.
 *
 */
public class HelperGenerator_panelControl extends HelperGenerator_buttonControl4show {

    /** log4j */
    private static final Logger logger = LogManager.getLogger(HelperGenerator_panelControl.class.getName());

    /** 内部使用 メソッド定義 */
    private MethodDef4Calc methodDef;

    /** インスタンスマップ  */
    private static Map<String, MethodDef4Calc> _instanceMap = new LinkedHashMap<String, MethodDef4Calc>();

    /** 処理した条件付きパネル数のカウンタ */
    private int countOfProcessedLink;

    /**
     * コンストラクタ
     *
     * @param project
     * @param model
     */
    public HelperGenerator_panelControl(Project project, Model model) {
        super(project, model);

        // Instances built for the same model id share one MethodDef4Calc. Helper code and the
        // duplicate-name check therefore span all of those instances until reset is called.
        String modelId = model.getId();

        MethodDef4Calc methodDef = _instanceMap.get(modelId);
        if (methodDef == null) {
            methodDef = new MethodDef4Calc(modelId);
            _instanceMap.put(modelId, methodDef);
        }

        this.methodDef = methodDef;
    }

    /**
     * この helperGenerator が有効かどうかを返します。
     *
     * @return 条件付きパネルを1件以上処理した場合に true
     */
    @Override
    public boolean isValid() {
        // Counts panels whose method was generated. Condition and total models, and panels with
        // blank conditions, leave the count at zero.
        return countOfProcessedLink > 0;
    }

    @Override
    protected String getMethodDeclaration() {
        // Returns all helper code accumulated for this model id, including code added by other
        // instances that share the same MethodDef4Calc.
        return methodDef.getCode();
    }

    @Override
    public String getProcessAsContentMethodCommentKey() {
        return "helper.comment.panelControl";
    }

    @Override
    public String getProcessAsContentMethodReturnCommentKey() {
        return "helper.comment.panelControl.return";
    }

    @Override
    public String getProcessAsContentMethodName() {
        return "getPanelControl";
    }

    @Override
    public String getModelitemParameterComment() {
        return "palenId";
    }

    @Override
    public String getModelitemVariableName() {
        return "panelId";
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        gProcessModelitemMethod(sb, basetab);

        return sb.toString();
    }

    @Override
    protected void gProcessModelitemMethod(StringBuilder sb, String basetab) {
        // Uses the inherited model variable name and class name for the generated method
        // parameter.
        gProcessModelitemMethod_classname(sb, basetab, _id, _classname);
    }

    @Override
    protected void gProcessModelitemMethod_classname(StringBuilder sb, String basetab, String id, String classname) {
        StringBuilder sbPanel = new StringBuilder();
        StringBuilder sbList = new StringBuilder();

        // Condition and total models produce no panel methods at all.
        if ("condition".equals(_model.getType()) || "total".equals(_model.getType())) {
            return;
        }

        // Actions are looked up by smodel's id. For list models, only showList actions are
        // considered.
        Action[] actions = AppSchemaUtil.getActionByModelId(project, smodel.getId());

        if (actions != null) {
            for (Action action : actions) {
                if (isListModel && !"showList".equals(action.getType())) {
                    continue;
                }

                Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);

                if (presentations != null) {
                    for (Presentation presentation : presentations) {

                        Panel[] panels = AppSchemaUtil.findPanelWithCondition(presentation);

                        if (panels != null) {

                            for (Panel panel : panels) {

                                String condition = panel.getCondition();

                                if (StringUtils.isBlank(condition)) continue;

                                // The id depends only on the presentation idref and the panel's
                                // string form, so reaching the same panel again gives the same
                                // method name.
                                String panelId = createPanelId(panel, presentation);
                                String methodName = createMethodName(panelId);

                                gGetPanelControlMethod_classname(sbPanel, basetab, panelId, condition, methodName);

                                countOfProcessedLink++;
                            }
                        }
                    }
                }
            }
        }
        
        if (sbPanel.length() > 0) {
            sb.append(sbPanel.toString());
        }
    }

    /**
     * パネルIDを作成する。
     *
     * @param panel
     * @param presentation
     * @return パネルID
     */
    public static String createPanelId(Panel panel, Presentation presentation) {
        // Example: idref "main" and a panel string whose hash is -12345 give "main12345". A null
        // presentation uses the prefix "panel". Math.abs leaves Integer.MIN_VALUE negative, so
        // that one hash would keep its minus sign.
        StringBuilder sb = new StringBuilder();

        if (presentation != null) {
            sb.append(presentation.getIdref());
        } else {
            sb.append("panel");
        }
        sb.append(String.valueOf(Math.abs(panel.toString().hashCode())));

        return sb.toString();
    }

    /**
     * メソッド名を作成する。
     *
     * @param panelId
     * @return メソッド名
     */
    public static String createMethodName(String panelId) {
        // Example: "main12345" becomes "getPanelControl_main12345".
        return "getPanelControl_" + panelId;
    }

    /**
     * メソッドを作成します。
     *
     * @param sb
     * @param basetab
     * @param panelId
     * @param expr
     * @param methodname
     */
    private void gGetPanelControlMethod_classname(
            StringBuilder sb,
            String basetab,
            String panelId,
            String expr,
            String methodname) {

        String varname = "_panel";

        sb.append(basetab);
        sb.append("public static Boolean " + methodname + "(");
        sb.append(_classname);
        sb.append(" ");
        sb.append(_id);
        sb.append(", ActionParameter p) {");
        sb.append(CR);

        // The condition is wrapped as an "operation" autocalc on a synthetic transient Boolean
        // item named "_direct", so HelperGenerator_calc generates its evaluation code the way it
        // does for a calculated Boolean field. isListModel selects the list's source model as the
        // calc context.
        Autocalc autocalc = new Autocalc();
        autocalc.setContent(expr);
        autocalc.setType("operation");

        Set<String> lpModelAttrNameSet = new HashSet<String>();
        HelperGenerator_calc hcalc = new HelperGenerator_calc(null, (isListModel ? smodel : _model), null, methodname);
        Modelitem c_sitem = null;

        c_sitem = new Modelitem();
        c_sitem.setName("_direct");
        c_sitem.setType("Boolean");
        c_sitem.setTransient(true);

        String code = hcalc.gAutocalc(c_sitem, autocalc, lpModelAttrNameSet);

        // calcメソッドをクラスに挿入する
        StringBuilder funcname = new StringBuilder();

        // getPanelControl_xxx(modelId, p, false)
        funcname.append(methodname);
        // Builds the call the wrapper makes. For example, model "order" gives
        // "getPanelControl_main12345(order, p, false)", the same name as the wrapper but with an
        // extra third argument.
        funcname.append("(");
        funcname.append(isListModel ? smodel.getId() : _model.getId());
        funcname.append(", p, false)");

        // 定義に必要なメソッド名
        String _funcname_str = funcname.toString();
        // Cutting at the first "(" leaves just the method name, for example
        // "getPanelControl_main12345". That name is the key under which the helper code is stored
        // once in methodDef.
        _funcname_str = _funcname_str.substring(0, _funcname_str.indexOf("("));

        // for-loopがあるとメソッドが重複するので、重複チェックを追加
        if (!methodDef.isContainsMethodName(_funcname_str)) {
            methodDef.addMethodName(_funcname_str);
            methodDef.addMethodCode(code);
        }
        // The generated wrapper starts with a null result, assigns it from the helper call, and
        // falls back to false if that call throws any Exception.
        sb.append(basetab + "    ");
        sb.append("Boolean ").append(varname).append(" = null;");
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
        sb.append(varname).append(" = false;");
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

    /**
     * 内部メンバー初期化
     */
    public static void reset() {
        // Instances that already exist keep the MethodDef4Calc they took in their constructor.
        // Only instances created after this call start with empty helper code.
        _instanceMap = new LinkedHashMap<String, MethodDef4Calc>();
    }
}
