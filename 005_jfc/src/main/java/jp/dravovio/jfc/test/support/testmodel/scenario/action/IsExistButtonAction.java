/*
 * Generates an assertion that a button exists on the page. When the first variable is the
 * BUTTON_CLEAR command, the second names a model attribute, resolved through TargetModel, whose
 * clear or toggle button is checked. Any other non-blank first variable is used directly as a
 * button label.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.StringUtils;

public class IsExistButtonAction extends Action{


    // constructor
    public IsExistButtonAction(Map<String, Map<String, TModel>> testModelMap) {

        testModelMap_ = testModelMap;
    }


    /**
     * Every line this class emits calls the method named here, so changing it changes each
     * generated assertion.
     */
    public String getBaseMethod(){
        return "shouldBe";
    }


    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException{        

        if(variables == null || variables.length < 1){
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least " + "1" + " variable.");
        }

        String line = "";
        // Trimmed before comparison, so surrounding spaces on the command or the label are
        // ignored.
        String param = variables[0].trim();
        if (param.equals(command.get("BUTTON_CLEAR"))) {
            if (variables.length <= 1) {
                throw new InvalidTestConfigException(getClass().getName() + " action '" + param + "' has no target model.");
            }

            // 入力クリア
            TargetModel target = new TargetModel(variables[1].trim(), testModelMap_);
            if(target.storeModel == null){
                throw new InvalidTestConfigException("No target model " + target.modelJp);
            }
            if(StringUtils.isBlank(target.attributeName)){
                throw new InvalidTestConfigException("No target attribute " + variables[1] + " in model " + target.modelJp);
            }

            String method = "getClearButton()";
            // CheckBox attributes are checked through a toggle button instead of a clear button.
            if ("CheckBox".equals(target.attributeJavaType)) {
                method = "getToggleButton()";
            }
            // A positive index addresses a container row. For example, instance page, container
            // rows, index 3 and attribute memo give
            // page.rows.get(3).memo.getClearButton().shouldBe(exist);
            if(target.isContainer && target.index > 0){
                line = String.format("%s.%s.get(%s).%s.%s.%s(exist);", target.instanceName, target.containerName, String.valueOf(target.index)
                        , target.attributeName, method, getBaseMethod());
            } else {
                line = String.format("%s.%s.%s.%s(exist);", target.instanceName, target.attributeName, method, getBaseMethod());
            }

        } else {

            // 一般
            if (StringUtils.isNotBlank(param)) {
                line = String.format("getButton(\"%s\").%s(exist);", param, getBaseMethod());
            } else {
                throw new InvalidTestConfigException(getClass().getName() + " action '" + param + "' is not defined.");
            }
        }

        ArrayList<String> list = new ArrayList<String>();
        list.add(line);
        return list;
    }




    // fields
    protected Map<String, Map<String, TModel>> testModelMap_;
}
