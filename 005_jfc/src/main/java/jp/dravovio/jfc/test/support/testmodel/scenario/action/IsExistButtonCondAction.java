/*
 * Generates an assertion that the clear or toggle button of a search-condition attribute exists.
 * Only the BUTTON_CLEAR command is accepted as the first variable; the second variable names
 * model.attribute. That pair is looked up by label in the condition models, as in
 * InputConditionAction. The statement targets the model's registered local variable, or condition
 * when none is registered.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.Attribute;
import jp.dravovio.jfc.test.support.testmodel.model.ConditionTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.StringUtils;

public class IsExistButtonCondAction extends Action{


    // constructor
    public IsExistButtonCondAction(Map<String, Map<String, TModel>> testModelMap, Map<String, String> localVariableMap) {

        testModelMap_ = testModelMap;

        localVariableMap_ = localVariableMap;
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
        String param = variables[0].trim();
        // Any other first variable throws, because this class has no general button-label form.
        if (param.equals(command.get("BUTTON_CLEAR"))) {
            if (variables.length <= 1) {
                throw new InvalidTestConfigException(getClass().getName() + " action '" + param + "' has no target model.");
            }

            // 入力クリア
            String model_attr = variables[1];
            // Splits on a literal dot; fewer than two parts throws, and parts after the second are
            // ignored.
            String[] tokens = model_attr.split("\\.");
            if(tokens == null || tokens.length < 2){
                throw new InvalidTestConfigException("illegal parameter," + model_attr);
            }
    
            String modelJp = tokens[0];
            String attrJp = tokens[1];
    
            String attributeName = "";
            String attributeJavaType = "";
    
                Map<String, TModel> conditionModelMap = testModelMap_.get("condition");
                // Entries of the condition map are cast to ConditionTModel; a missing model
                // throws.
                ConditionTModel conditionModel = (ConditionTModel)conditionModelMap.get(modelJp);
                if(conditionModel == null){
                    throw new InvalidTestConfigException("NO MODEL " + modelJp);
                }
    
                conditionModel_ = conditionModel;
    
                // The first attribute whose label matches wins, and its Java type decides which
                // button is checked.
                for (Attribute attr : conditionModel.getAttributes()) {
                    if(attrJp.equals(attr.getLabel())){
                        attributeName = attr.getName();
                        attributeJavaType = attr.getJavaDataType();
                        break;
                    }
                }
            if(StringUtils.isEmpty(attributeName)){
                throw new InvalidTestConfigException("No target attribute " + attrJp + " in model " + modelJp);
            }
    
            // local variableがつかわれているかをしらべる
            String instanceName = localVariableMap_.get(modelJp);
            if(StringUtils.isBlank(instanceName)){
                instanceName = "condition";
            }

            String method = "getClearButton()";
            // CheckBox attributes are checked through a toggle button instead of a clear button.
            if ("CheckBox".equals(attributeJavaType)) {
                method = "getToggleButton()";
            }
            // For example, a model mapped to cond1 with a CheckBox attribute named flag gives
            // cond1.flag.getToggleButton().shouldBe(exist);
            line = String.format("%s.%s.%s.%s(exist);", instanceName, attributeName, method, getBaseMethod());

        } else {

            // 一般
            throw new InvalidTestConfigException(getClass().getName() + " action '" + param + "' is not defined.");
        }

        ArrayList<String> list = new ArrayList<String>();
        list.add(line);
        return list;
    }


    // fields
    protected Map<String, Map<String, TModel>> testModelMap_;

    private Map<String, String> localVariableMap_;

    private ConditionTModel conditionModel_;
}
