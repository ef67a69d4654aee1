/*
 * Generates Java source for a model's "show" before-method in its Helper class. The output is an
 * overriding `_<method>` with a fixed five-parameter signature. process_declare writes the
 * signature and an entry guard, and the form of that guard depends on
 * AppSchemaUtil.hasRiskInfiniteLoop. With the risk, it emits a per-record call counter checked
 * against a generated getLoopThreshold(). Without it, it emits skip-attribute checks, and
 * process_finish sets the matching attribute for self-referencing models, so the two methods must
 * build the same attribute name. Default-value code is emitted only when some default value has
 * action "show", and it is wrapped in `if (setValue4Show)`.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.log4j.Logger;

public class HelperGenerator_beforeShow extends HelperGenerator_beforeBase {
    protected Logger logger = Logger.getLogger(
            HelperGenerator_beforeShow.class.getName());

    /**
     * コンストラクタ
     *
     * @param project
     * @param model
     * @param hgen
     */
    public HelperGenerator_beforeShow(Project project,
                           Model model, HelperGenerator hgen) {
        super(project, model, hgen);
    }

    /**
     * Besides naming the action, this string is compared with each default value's action in
     * sizeValidateDefaultValue, so only defaults tagged "show" are counted.
     */
    public String getType() { return "show"; }

    /**
     * The answer depends only on the project, so it is the same for every model in it.
     */
    public boolean needsConvWindows31JSpecialChar() {
        return AppSchemaUtil.needsConvWindows31JSpecialChar(project);
    }

    @Override
    public boolean isTargetItemSetArgument() {
        return true;
    }

    @Override
    public boolean isProcessRefItemWithForeignKey()
    {
        return true;
    }

    @Override
    public boolean isProcessRefItemWithRelatedItemWithoutCopy()
    {
        return true;
    }

    @Override
    public boolean isProcessDefaultValue()
    {
        return true;
    }

    @Override
    public boolean needsNullCheck4RequestObject()
    {
        return false;
    }

    @Override
    public boolean isProcessCallCalcMethod() {
        // The _calc call in process_CallCalcMethod is wanted only when AppSchemaUtil reports
        // autocalc for this model in this project.
        return AppSchemaUtil.hasAutocalc(model, project);
    }

    @Override
    public boolean isNoNeedGenerateMethodIfEmpty()
    {
        // まったくメソッドコンテンツがない場合は生成しない
        return true;
    }

    @Override
    public boolean isProcessFixSortChildNode()
    {
        // Shares its source with isProcessResolvByDefaultValue, so both steps are switched
        // together by getTorFValueByModelType.
        return getTorFValueByModelType();
    }

    @Override
    public boolean isProcessResolvByDefaultValue()
    {
        return getTorFValueByModelType();
    }

    /**
     * Helperに定義されるメソッド宣言を行う
     *
     * @param id objectReferenceId
     * @param classname クラス名
     */
    protected void process_declare(String id, String classname)
    {
        // This test must give the same answer as the one at the method body's guard, because the
        // counter code emitted there calls the getLoopThreshold() method written here.
        if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {

	        // CompatibilityManager
	        CompatibilityManager compatibilityManager =
	            CompatibilityManager.getInstance();

	        // 定義可能なキー
	        String key =
	            "jp.dravovio.jfc.gen.HelperGenerator_beforeShow.process_declare.loopThreshold";

	        // このテーブルに固有の値を定義可能キーに
	        key = key + "." + model.getId();

	        // 値を取得
	        String lt = compatibilityManager.getIntValueAsString(key);

	        // 取得できなかった場合は既定値を使う
	        if (lt == null) {
	            // The value stays a string because it is pasted verbatim into the generated return
	            // statement, so without a configured value the method returns 33.
	            lt = "33";
	        }

	        sb.append("    ");
	        // For example, lt "33" yields `public int getLoopThreshold() { return 33; }` followed
	        // by a blank line.
	        sb.append("public int getLoopThreshold()" +
	                " { return ").append(lt).append("; }").append(CR);
	        sb.append(CR);
        }

        // The five descriptions follow the order of the emitted signature: the object, p,
        // targetItemSet, ignoreIfSaveDBFlag, then setValue4Show.
        String[] msg_param = {
                id + " " + classname,
                "p ActionParameter",
                "targetItemSet set of the target",
                "ignoreIfSaveDBFlag",
                "setValue4Show"
                };
        // The comment text is looked up under "helper.comment." plus the lowercased method name.
        sb.append(CommentGenerator.gComment(
                rman.getValue("helper.comment." + getMethodName().toLowerCase()),
                msg_param, null));
        sb.append("    ");
        // Because the generated method carries @Override, a supertype of the generated class must
        // declare the same signature, or the output will not compile.
        sb.append("@Override").append(CR)
          .append("    ");
        sb.append("public void ");
        sb.append("_" + getMethodName());
        sb.append("(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(", ActionParameter p");
        sb.append(", Set<String> targetItemSet, " +
                  "boolean ignoreIfSaveDBFlag");
        sb.append(", boolean setValue4Show");
        sb.append(")");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
            sb.append("        ");
            // This model-wide attribute, with no primary key in its name, skips the method for
            // every record of this object in the request.
            sb.append("if (p.request.getAttribute(\"__jfc_control.skipBeforeShow_").
               append(id).append("\") != null) {").append(CR)
              .append("            ").append("return;").append(CR)
              .append("        ").append("}").append(CR);

            sb.append("        ");
            // The counter is keyed by object id and primary-key string. The first call stores 0,
            // and each later call increments it until the count exceeds the threshold. With
            // threshold 33, calls 1 to 35 run, and from the 36th on the method logs a warning and
            // returns without incrementing.
            sb.append("Integer _ccount = (Integer)" +
                      "p.request.getAttribute(\"__jfc_control.callBeforeShowCount");
            sb.append("_").append(id);
            sb.append("_\" + getPrimaryKeyAsString(").append(id).append(", p)");
            sb.append(");");
            sb.append(CR);

            sb.append("        ").append("if (_ccount == null) {").append(CR)
              .append("            ");
            sb.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
            sb.append("_").append(id);
            sb.append("_\" + getPrimaryKeyAsString(").append(id).append(", p)");
            sb.append(", new Integer(0));").append(CR)
              .append("        ").append("} else {").append(CR)
              .append("            ")
              .append("if (_ccount > getLoopThreshold()) { ")
              .append(CR)
              .append("                ")
              .append("logger.warn(\"A call count of ").append(id)
              .append(" (\"+getPrimaryKeyAsString(").append(id)
              .append(", p)+\") has reached to threshold \"+_ccount+\". " +
                      "Skip to process before_show method.\");")
              .append(CR)
              .append("                ")
              .append("return;")
              .append(CR)
              .append("            ")
              .append("}")
              .append(CR)
              .append("            ")
              .append("_ccount = new Integer(_ccount + 1);")
              .append(CR)
              .append("            ")
              .append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
            sb.append("_").append(id);
            sb.append("_\" + getPrimaryKeyAsString(").append(id).append(", p)");
            sb.append(", _ccount);").append(CR)
              .append("        ").append("}").append(CR);
        } else {
            // Without a loop risk there is no counter, and the method returns when either the
            // model-wide or the per-record skip attribute is present.
            sb.append("        ");
            sb.append("if (p.request.getAttribute(\"__jfc_control.skipBeforeShow_").
               append(id);
            sb.append("\") != null || ").append(CR)
              .append("            ");
            sb.append("p.request.getAttribute(\"__jfc_control.skipBeforeShow");
            sb.append("_").append(id);
            sb.append("_\" + getPrimaryKeyAsString(").append(id).append(", p)");
            sb.append(") != null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("return;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(CR);
    }

    /**
     * デフォルト値セットの処理を行う
     */
    protected void process_defaultValue() {
        // With no default value tagged "show", nothing is emitted, not even an empty `if
        // (setValue4Show)` block.
        if (sizeValidateDefaultValue() == 0) {
            return;
        }

        sb.append("        ");
        sb.append("if (setValue4Show) {");
        sb.append(CR);
        // The extra four-space indent places the inherited default-value lines inside the emitted
        // if block.
        super.process_defaultValue("    ", null);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
    }

    /**
     * デフォルト値セットの処理を行う
     */
    @Override
    protected void process_defaultValue_operation() {

        if (sizeValidateDefaultValue() == 0) {
            return;
        }

        sb.append("        ");
        sb.append("if (setValue4Show) {");
        sb.append(CR);

        super.process_defaultValue_operation("    ");
        sb.append("            ");
        // The call's name is the method name plus "_setDefaultValue", the same form
        // HelperGenerator_beforeShow_setDefaultValue builds by suffixing its own base name.
        sb.append(getMethodName() + "_setDefaultValue(");
        sb.append(model.getId() + ", p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

    }

    /**
     * Counts rather than validates: it returns how many dvlist entries have an action equal to
     * getType(). For example, actions "show", "update", "show" give 2, and an empty list gives 0.
     */
    private int sizeValidateDefaultValue() {
        int count = 0;

        for (int i = 0; i < dvlist.size(); i++) {
            DefaultValue dv = dvlist.get(i);
            if (getType().equals(dv.getAction())) {
                count++;
            }
        }
        return count;
    }

    /**
     * _calcメソッド呼び出し処理を行う
     *
     */
    @Override
    protected void process_CallCalcMethod() {
        // The id field is set from the model here, and the emitted call passes the generated
        // method's own parameters through.
        id = model.getId();
        sb.append("        ");
        sb.append("_calc(" + id + ", p, ignoreIfSaveDBFlag, targetItemSet);");
        sb.append(CR);
    }

    //ビルドステップ
    @Override
    public void process_finish() {
        boolean isSelfRef = false;
        // Walks the model content looking for a Modelitem whose non-reference relation points back
        // at id, and stops at the first match.
        Iterator itr = model.getContent().iterator();
        while (itr.hasNext()) {
            IModelChoice imc = (IModelChoice) itr.next();

            if (imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem) imc;
                Relation relation = AppSchemaUtil.getRelationTypeExceptRef(
                        mitem);
                if (relation != null && relation.getIdref().equals(id)) {
                    isSelfRef = true;
                    break;
                }
            }
        }

        // 自分自身を直接参照していて、無限ループ対策のカウント処理を
        // 生成しない場合のみ、再度の呼び出しをスキップする属性をセットする
        if (isSelfRef && !AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
            // リクエスト属性セット
            sb.append(CR).
                append("        ").
                append("p.request.setAttribute(" +
                        "\"__jfc_control.skipBeforeShow");
            // This name matches the per-record check in process_declare's non-counter branch. Once
            // the first show call for a record sets it, later calls for that record in the same
            // request return early.
            sb.append("_").append(id);
            sb.append("_\" + getPrimaryKeyAsString(").append(id).append(", p)");
            sb.append(", Boolean.TRUE);");
            sb.append(CR);
        }
    }

    @Override
    public void process_FixSortChildNode() {
        // ここでは何も行わない
    }
}
