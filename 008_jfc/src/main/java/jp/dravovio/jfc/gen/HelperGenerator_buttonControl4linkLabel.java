/*
 * Generates Java source text for helper methods that return link labels written as expressions,
 * for the links found in the presentations of a model's actions. process calls the inherited item
 * and list generation steps, and the overridden gProcessModelitemMethod_classname walks actions,
 * presentations and links, keeping each distinct method name once. The list branch emits a wrapper
 * method, while the individual branch compiles the label expression through HelperGenerator_calc
 * and registers that code in a MethodDef4Calc. That MethodDef4Calc is shared, through a static
 * map, by every instance built for the same model id, and getMethodDeclaration returns the code
 * gathered there; reset gives later instances new definitions.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ラベルリンクのテンプレートコードを生成
 *
 */
public class HelperGenerator_buttonControl4linkLabel extends HelperGenerator_buttonControl4show {

    private static final Logger logger = LogManager
            .getLogger(HelperGenerator_buttonControl4linkLabel.class.getName());

    /**
     * Definition shared with every instance for the same model id: it receives calc code from the
     * individual branch and supplies getMethodDeclaration.
     */
    private MethodDef4Calc methodDef;
    /**
     * Keyed by model id and kept in insertion order; it outlives single instances until reset
     * replaces the map.
     */
    private static Map<String, MethodDef4Calc> _instanceMap = new LinkedHashMap<>();


    /**
     * ラベルリンクメソッドとして新規に生成したコードが存在するかどうかカウント
     */
    private int countOfProcessedLink; // 1件でもあればisValid()がtrueを返す


    public HelperGenerator_buttonControl4linkLabel(Project project, Model model) {
        super(project, model);

        String modelId = model.getId(); // どのモデルのメソッドであるかを判断するキー
        // Reusing the stored definition makes generators for one model accumulate into one place,
        // so the name check in gGetLabelMethod_classname also works across instances.
        MethodDef4Calc methodDef = _instanceMap.get(modelId);
        if (methodDef == null) {
            methodDef = new MethodDef4Calc(modelId);
            _instanceMap.put(modelId, methodDef);
        }
        this.methodDef = methodDef;
    }

    @Override
    public boolean isValid() {
        // The counter only increases, so a condition or total model, or one with no expression
        // labels, stays invalid.
        return countOfProcessedLink > 0;
    }

    @Override
    public String getControlPattern() {
        return "label";
    }

    @Override
    protected String getMethodDeclaration() {
        // Holds code registered by every instance sharing this model id, not only by this one.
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
    public String getProcessAsContentMethodReturnType() {
        return "String"; // ラベルリンクメソッドはStringを返す
    }

    @Override
    public String getProcessAsContentMethodName() {
        return "getButtonControl";
    }

    @Override
    public String getProcessAsContentDefaultReturnValue() {
        return "\"\""; // 既定値は空文字
    }

    @Override
    public String getProcessAsContentDefineReturnVariable() {
        return "String _ret = null;";
    }

    @Override
    public String getProcessAsContentReturnValueName() {
        return "_ret";
    }

    @Override
    public String getModelitemParameterComment() {
        return "linkId";
    }

    @Override
    public String getModelitemVariableName() {
        return "linkId";
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        // 個別用とリスト用のメソッドをそれぞれ生成
        gProcessModelitemMethod(sb, basetab);
        // Both steps append to the same builder in this order, so the result is their
        // concatenation.
        gProcessModelitem4ListMethod(sb, basetab);

        return sb.toString();
    }


    // ラベルに式を使用しているリンクごとにラベル取得メソッドを生成する
    // __id が "_item" のときはリスト用、それ以外は個別用
    @Override
    protected void gProcessModelitemMethod_classname(StringBuilder sb, String basetab,
            String __id, String __classname) {
        StringBuilder sb0 = new StringBuilder();
        StringBuilder sb4list = new StringBuilder();

        Set<String> processedMethodSet = new HashSet<>();

        // For these model types no link is scanned, nothing is counted and sb is left unchanged.
        if (!"condition".equals(_model.getType())
                && !"total".equals(_model.getType())) { // 条件タイプ、集計タイプは対象外
            Action[] actions = AppSchemaUtil.getActionByModelId(project, smodel.getId());
            if (actions != null) {
                for (Action action : actions) {
                    // For a list model only showList actions contribute; for any other model every
                    // action of smodel is scanned.
                    if (!isListModel || "showList".equals(action.getType())) {
                        Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
                        if (presentations != null) {
                            for (Presentation presentation : presentations) {
                                Link[] links = AppSchemaUtil.findLink(presentation);
                                if (links != null) {
                                    for (Link link : links) {
                                        String label = link.getLabel();
                                        // Blank or plain-text labels get no method; only labels
                                        // holding an expression need a computed getter.
                                        if (!StringUtils.isBlank(label) && JavaSourceGenerator.isUseExpression(label)) {
                                            String linkId = createLinkId(link, presentation);
                                            String methodName = createMethodName(linkId);
                                            // The set is local to this call, so duplicates are
                                            // removed only within it: two links giving the same
                                            // linkId yield one method, but a later call may emit
                                            // that name again.
                                            if (!processedMethodSet.contains(methodName)) {
                                                processedMethodSet.add(methodName);

                                                if (__id.equals("_item")) { // リスト用
                                                    gGetLabelMethod_classname_list(sb4list, basetab,
                                                            linkId,
                                                            label,
                                                            methodName);

                                                } else { // 個別用
                                                    gGetLabelMethod_classname(sb0, basetab,
                                                            linkId,
                                                            label,
                                                            methodName);

                                                }
                                                // Counted in both branches, so the individual branch
                                                // makes isValid true even though its text is not
                                                // output.
                                                countOfProcessedLink++;
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 出力するのはリスト用のコードのみ
        if (sb4list.length() > 0) {
            // sb0 is never appended; the individual branch affects the result only through the
            // calc code it registers in methodDef.
            sb.append(sb4list.toString());
        }
    }

    /**
     * Example: linkId "a1" gives "getLinkLabel_a1"; the list form then adds "_label", giving
     * getLinkLabel_a1_label.
     */
    public static String createMethodName(String linkId) {
        return "getLinkLabel_" + linkId;
    }

    /**
     * Yields the same name as the string overload, so callers holding a link and presentation need
     * not build the linkId themselves.
     */
    public static String createMethodName(Link link, Presentation presentation) {

        String linkId = createLinkId(link, presentation);

        return createMethodName(linkId);
    }

    /**
     * リスト用のラベル取得メソッド ${methodname}_label(リストモデル, ActionParameter, boolean) を生成
     *
     * @param sb
     * @param basetab
     * @param linkId
     * @param expr
     * @param methodname
     */
    private void gGetLabelMethod_classname_list(StringBuilder sb, String basetab,
            String linkId, String expr, String methodname) {
        sb.append(basetab);
        // Emits a header such as "public String getLinkLabel_a1_label(<_d_classname> <_d_id>,
        // ActionParameter p, boolean ignoreIfSaveDBFlag) {".
        sb.append("public String " + methodname + "_").append(getControlPattern())
                .append("(");
        sb.append(_d_classname);
        sb.append(" ");
        sb.append(_d_id);
        sb.append(", ");
        sb.append("ActionParameter p, boolean ignoreIfSaveDBFlag) {");
        sb.append(CR);

        // Fallback body for the inherited list helper, indented twelve spaces deeper than basetab
        // to sit inside the code it generates.
        StringBuilder dsb = new StringBuilder();
        dsb.append(basetab + "            ");
        dsb.append("return \"\";");
        dsb.append(CR);

        // 既定の処理として空文字を返すコードを渡す
        gProcessModelitem4ListMethod0(null, expr, sb, basetab, dsb.toString());

        sb.append(basetab + "    ");
        // The generated method finishes by calling a method of the same name with the variable "_"
        // + _id, passing p and the flag through unchanged.
        sb.append("return ").append(methodname);
        sb.append("_").append(getControlPattern());

        // 自身のモデルIDでパラメータを渡す
        sb.append("(_" + _id + ", p, ignoreIfSaveDBFlag);");
        sb.append(CR);

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
    }

    /**
     * 個別用のラベル取得メソッド ${methodname}(モデル, ActionParameter) を生成し、
     * 計算メソッドのコードを登録する
     *
     * @param sb
     * @param basetab
     * @param linkId
     * @param expr
     * @param methodname
     */
    private void gGetLabelMethod_classname(StringBuilder sb, String basetab,
            String linkId, String expr, String methodname) {
        String varname = "_label";

        sb.append(basetab);
        sb.append("public String " + methodname + "(");
        sb.append(_classname);
        sb.append(" ");
        sb.append(_id);
        sb.append(", ActionParameter p) {");
        sb.append(CR);

        // Wrapping the label as an "operation" autocalc lets the existing calc generator compile
        // it like a computed model item.
        Autocalc autocalc = new Autocalc();
        autocalc.setContent(expr);
        autocalc.setType("operation");

        Set<String> lpModelAttrNameSet = new HashSet<>();

        // Bound to smodel for list models and _model otherwise, the same choice as the model id in
        // the call text below, so compiled code and call refer to one model.
        HelperGenerator_calc hcalc = new HelperGenerator_calc(null, isListModel ? smodel : _model, null, methodname);

        Modelitem c_sitem = null;
        // Pseudo item describing the result: a transient String named "_label" that the calc
        // generator produces code for.
        c_sitem = new Modelitem();
        c_sitem.setName("_label");
        c_sitem.setType("String");
        c_sitem.setTransient(true);

        String code = hcalc.gAutocalc(c_sitem, autocalc, lpModelAttrNameSet);
        // The rewritten code is what gets registered, so getMethodDeclaration returns the
        // ModelAccess form.
        code = replaceCalcMethod2ModelAccess(code); // ModelAccess用の呼び出しに変える

        // Example: methodname getLinkLabel_a1 and model id "order" give "getLinkLabel_a1(order, p,
        // false)".
        StringBuilder funcname = new StringBuilder();
        funcname.append(methodname);
        funcname.append("(");
        funcname.append(isListModel ? smodel.getId() : _model.getId());
        funcname.append(", p, false)");

        String _funcname_str = funcname.toString();
        // Cutting at the first "(" leaves just methodname, which is the registration key.
        _funcname_str = _funcname_str.substring(0, _funcname_str.indexOf("("));
        // Code is registered once per name per shared definition; a later link or instance giving
        // the same name keeps the first code.
        if (!methodDef.isContainsMethodName(_funcname_str)) {
            methodDef.addMethodName(_funcname_str);
            methodDef.addMethodCode(code);
        }

        sb.append(basetab + "    ");
        sb.append("String ").append(varname).append(" = null;");
        sb.append(CR);

        sb.append(basetab + "    ");
        // In the emitted try/catch, any exception from computing the label turns into "" instead
        // of reaching the caller.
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
        sb.append(varname).append(" = \"\";");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("return ").append(varname);
        sb.append(";");
        sb.append(CR);

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
    }


    /**
     * モデルごとのメソッド定義をすべて破棄する
     */
    public static void reset() {
        // Instances created earlier keep the definition they already hold; only generators
        // constructed afterwards get new ones.
        _instanceMap = new LinkedHashMap<>();
    }
}
