/*
 * Configures the shared before-base generator for a "clear" helper method named clear0. It enables
 * master and store combo data, emits no null check, and skips the method when it would be empty.
 * It marks the method as an override. At the ready stage it emits a line that reads the clear
 * target from a request attribute.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class HelperGenerator_clear extends HelperGenerator_beforeBase {

    protected Logger logger = Logger.getLogger(
            HelperGenerator_clear.class.getName());


    /**
     * @param project プロジェクトのオブジェクト
     * @param model モデルのオブジェクト
     * @param hgen ヘルパーの生成の共通部分
     */
    public HelperGenerator_clear(
            Project project,
            Model model,
            HelperGenerator hgen) {

        super(project, model, hgen);
    }


    @Override
    public String getType() {
        return "clear";
    }


    @Override
    public String getMethodName() {
        return "clear0";
    }


    /**
     * DBからコンボボックスに表示するデータを取得するかどうかを判定します。
     */
    @Override
    public boolean isProcessMasterCombo() {
        return true;
    }


    /**
     * DBからコンボボックスに表示するデータで値をセットする必要のあるものを
     * 取得するかどうかを判定します。
     */
    @Override
    public boolean isProcessStoreCombo() {
        return true;
    }


    /**
     * null チェックは出力しません。
     */
    @Override
    protected void process_nullCheck() {
    }


    @Override
    public boolean isNoNeedGenerateMethodIfEmpty() {
        return true;
    }


    /**
     * メソッドのタイプを判定します。
     */
    @Override
    public boolean isOverrideMethod() {
        return true;
    }


    @Override
    public void process_ready() {
        sb.append("        ");
        // The generated method reads its target from this request attribute, cast to String.
        sb.append("String __target = (String)p.request.getAttribute(\"__jfc_clear_target\");");
        sb.append(CR);
    }

}
