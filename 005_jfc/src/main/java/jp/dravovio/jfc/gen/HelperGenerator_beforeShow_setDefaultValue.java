/*
 * Generates the `<method>_setDefaultValue` override used for the "show" action. Its name is the
 * inherited method name with a "_setDefaultValue" suffix, the same form used in the call
 * HelperGenerator_beforeShow emits. It reports type "show", always declares itself an override,
 * and turns default-value processing on or off by getTorFValueByModelType.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class HelperGenerator_beforeShow_setDefaultValue extends
        HelperGenerator_beforeBase {
    protected Logger logger = Logger.getLogger(
            HelperGenerator_beforeShow_setDefaultValue.class.getName());

    /**
     * コンストラクタ
     *
     * @param project
     * @param model
     * @param hgen
     */
    public HelperGenerator_beforeShow_setDefaultValue(Project project,
                           Model model, HelperGenerator hgen) {
        super(project, model, hgen);
    }

    public String getMethodName(){
        return super.getMethodName() + "_setDefaultValue";
    }

    public String getType(){ return "show"; }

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
