/*
 * Generates the `<method>_setDefaultValue` override used for the "update" action. Its name matches
 * the call HelperGenerator_beforeUpdate emits in process_after_resolv_and_calc. It has the same
 * members as the show variant and differs only in reporting type "update". Default-value
 * processing follows getTorFValueByModelType, and the method always declares itself an override.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class HelperGenerator_beforeUpdate_setDefaultValue extends
        HelperGenerator_beforeBase {
    protected Logger logger = Logger.getLogger(
            HelperGenerator_beforeUpdate_setDefaultValue.class.getName());

    /**
     * コンストラクタ
     *
     * @param project
     * @param model
     * @param hgen
     */
    public HelperGenerator_beforeUpdate_setDefaultValue(Project project,
                           Model model, HelperGenerator hgen) {
        super(project, model, hgen);
    }

    public String getMethodName(){
        return super.getMethodName() + "_setDefaultValue";
    }

    public String getType(){ return "update"; }

    public boolean isProcessDefaultValue()
    {
        return getTorFValueByModelType();
    }

    public boolean isNoNeedGenerateMethodIfEmpty()
    {
        // まったくメソッドコンテンツがない場合は生成しない
        return true;
    }

    public boolean isOverrideMethod()
    {
        return true;
    }
}
