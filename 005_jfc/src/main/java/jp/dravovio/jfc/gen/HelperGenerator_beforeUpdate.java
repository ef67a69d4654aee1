/*
 * Generates the "update" before-method of a model's Helper class. process_ready emits a preprocess
 * script call. Only when HelperGenerator_calcChild produces output, it also emits a per-record
 * guard that returns if the skip attribute is set and otherwise sets it.
 * process_after_resolv_and_calc emits, unless a workflow-update attribute is true, an optional
 * changelog call, increment/decrement node code and the `_setDefaultValue` call. process_finish
 * closes with a second beforeUpdate script call. The boolean overrides choose which optional steps
 * apply.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class HelperGenerator_beforeUpdate extends HelperGenerator_beforeBase {
    protected Logger logger = Logger.getLogger(
            HelperGenerator_beforeUpdate.class.getName());

    /**
     * コンストラクタ
     *
     * @param project
     * @param model
     * @param hgen
     */
    public HelperGenerator_beforeUpdate(Project project, Model model, HelperGenerator hgen) {
        super(project, model, hgen);
    }

    @Override
    public String getType() {
        return "update";
    }

    //ビルドステップ
    /**
     * 前処理を行う
     */
    @Override
    public void process_ready() {
        // preprocessスクリプト呼び出し
        sb.append("        ");
        // The emitted call has the form `callScript(<id> ,"<id>", this.getClass().getName(),
        // "beforeUpdate", "preprocess", p);`. The model id appears both as a variable and as a
        // string literal.
        sb.append("callScript(").append(model.getId()).append(" ,");
        sb.append("\"").append(model.getId()).append("\", ");
        sb.append("this.getClass().getName(), ");
        sb.append("\"beforeUpdate\", \"preprocess\", p);").append(CR);

        // 子の計算処理が生成される場合のみ、二重呼び出しを防ぐ処理を生成する
        HelperGeneratorTask hgt = new HelperGenerator_calcChild(
                project, model, hgen);
        // The child-calc generator is run here only to test whether it yields any text, and that
        // text is discarded.
        String tmp = hgt.process();
        if (tmp != null && tmp.length() > 0) {
            sb.append("        ");
            // The guard is emitted before the attribute is set. The first call for a record in a
            // request passes and marks it, and any repeat call for that record returns at once.
            sb.append("if (p.request.getAttribute(\"__jfc_control.skipBeforeUpdate");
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

            sb.append("        ");
            sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeUpdate");
            sb.append("_").append(id);
            sb.append("_\" + getPrimaryKeyAsString(").append(id).append(", p), Boolean.TRUE);");
            sb.append(CR);
        }
    }

    @Override
    public boolean isProcessFixSortChildNode() {
        return getTorFValueByModelType();
    }

    @Override
    public boolean isProcessAdjustContainer() {
        return true;
    }
    @Override
    public boolean isProcessSetPrimaryKeyChildNode() {
        String storage = model.getStorage();
        int storagetype = AppSchemaUtil.getStorageType(storage);
        // Storage type 5 from AppSchemaUtil.getStorageType is the only value that enables setting
        // primary keys on child nodes.
        if (storagetype == 5) {
            return true;
        }
        return false;
    }

    /**
     * 複合主キーにcheckboxが含まれていた場合の処理を行うかどうか
     */
    @Override
    public boolean isProcessStoreCheckboxWithCompositeKey() {
        // This step is enabled whenever the inherited storecheckbox_compositekey_list holds at
        // least one entry.
        if (storecheckbox_compositekey_list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Helperに処理を定義する
     *
     */
    public void process_after_resolv_and_calc()
    {
        String mid = model.getId();
        sb.append("        ");
        // This key joins id and primary key with "-", unlike the "_" in the skip keys. A missing
        // or false attribute lets the block run.
        sb.append("Boolean b_ = (Boolean)p.request.getAttribute" +
                  "(\"__jfc_workflowupdate_");
        sb.append(mid);
        sb.append("-");
        sb.append("\"+getPrimaryKeyAsString(").append(mid).append(", p));");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (b_ == null || !b_) {");
        sb.append(CR);

        //ログテーブル処理
        String logtype = AppSchemaUtil.getLogType(model, project);
        if ("changelog".equals(logtype) && !model.getStatic()) {
            // システムモデル以外の場合のみ生成する
            String id = model.getId();
            if (!JFCDataMaintenanceManagerGenerator.isSystemModel(id)) {
                sb.append("            ");
                sb.append("int _diffs = ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project, "ServiceImpl"));
                sb.append(".changelog(");
                sb.append(model.getId());
                sb.append(", (String)p.request.getAttribute(IActionParameter.ScreenIdRequestName)");
                sb.append(" ,p);");
                sb.append(CR).append(CR);
            }
        }

        // The container name is excluded from the increment/decrement code only for the
        // "changelog" log type; for any other type null is passed.
        String excludeModelitemName
            = AppSchemaUtil.getContainerForChangelog(model);
        if (! "changelog".equals(logtype)) {
            excludeModelitemName = null;
        }
        HelperGenerator_incdecNode incdecProcessor =
          new HelperGenerator_incdecNode(model, project, "            ");
        // The "beforeSetDefaultValue" pass is written inside the workflow if block. The
        // "afterSetDefaultValue" pass at the end is written after the block closes, so it runs
        // even when the workflow attribute is true.
        sb.append(incdecProcessor.process("beforeSetDefaultValue",
                                          excludeModelitemName,
                                          "if (_diffs > 0) {"));

        sb.append("            ");
        sb.append(getMethodName() + "_setDefaultValue(");
        sb.append(model.getId() + ", p);");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR).append(CR);

        sb.append(incdecProcessor.process("afterSetDefaultValue"));
    }

    //ビルドステップ
    public void process_finish() {

        // beforeUpdateスクリプト呼び出し
        sb.append("        ");
        // This call has the same shape as the preprocess call but without the "preprocess"
        // argument.
        sb.append("callScript(").append(model.getId()).append(" ,");
        sb.append("\"").append(model.getId()).append("\", ");
        sb.append("this.getClass().getName(), ");
        sb.append("\"beforeUpdate\", p);").append(CR);
    }
}
