/*
 * Generates a statement that sets a value on an attribute of a search-condition model. The first
 * variable has the form model.attribute: the model is looked up in the condition entry of the test
 * model map, and the attribute is found by matching its label. The statement is written against
 * the local variable registered for that model in the shared local variable map, or against
 * condition when none is registered. The matched condition model stays readable through
 * getTargetModel.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.Attribute;
import jp.dravovio.jfc.test.support.testmodel.model.ConditionTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class InputConditionAction extends Action{


    // constructor
    public InputConditionAction(Map<String, Map<String, TModel>> testModelMap, Map<String, String> localVariableMap) {

        testModelMap_ = testModelMap;

        localVariableMap_ = localVariableMap;
    }


    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException{        

        ArrayList<String> list = new ArrayList<String>();
        if(variables == null || variables.length < 2){
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least " + "2" + " variables.");
        }

        String model_attr = variables[0];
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
            // Entries of the condition map are cast to ConditionTModel.
            ConditionTModel conditionModel = (ConditionTModel)conditionModelMap.get(modelJp);
            if(conditionModel == null){
                throw new InvalidTestConfigException("NO MODEL " + modelJp);
            }

            // Set only once the model has been found, so a failed lookup keeps the previous value.
            conditionModel_ = conditionModel;

            // The first attribute whose label matches wins; its name and Java type drive the code
            // below.
            for (Attribute attr : conditionModel.getAttributes()) {
                if(attrJp.equals(attr.getLabel())){
                    attributeName = attr.getName();
                    attributeJavaType = attr.getJavaDataType();
                    break;
                }
            }
        if(StringUtils.isBlank(attributeName)){
            throw new InvalidTestConfigException("No target attribute " + attrJp + " in model " + modelJp);
        }

        // local variableがつかわれているかをしらべる
        String instanceName = localVariableMap_.get(modelJp);
        // A blank mapping counts as no mapping, the same as a missing one.
        if(StringUtils.isBlank(instanceName)){
            instanceName = "condition";
        }

        String value;
        variables = parseVariable(variables);

        // As in InputAction, date list boxes choose a sub-box from a third variable. For other
        // types a #YEAR, #MONTH or #DAY suffix is simply dropped and val is kept.
        String method = "val";
        if ( "DateListBox".equals(attributeJavaType) && variables.length == 3 && "#YEAR".equals(variables[2])) {
            method = "yearListBox().val";
            variables = ArrayUtils.remove(variables, 2);
        } else if ( "DateListBox".equals(attributeJavaType) && variables.length == 3 && "#MONTH".equals(variables[2])) {
            method = "monthListBox().val";
            variables = ArrayUtils.remove(variables, 2);
        } else if ( "DateListBox".equals(attributeJavaType) && variables.length == 3 && "#DAY".equals(variables[2])) {
            method = "dayListBox().val";
            variables = ArrayUtils.remove(variables, 2);
        } else if(variables.length == 3 &&  ("#YEAR".equals(variables[2]) || "#MONTH".equals(variables[2]) || "#DAY".equals(variables[2]))){
            variables = ArrayUtils.remove(variables, 2);
        }

        value = this.getProperValue(variables);
        // For example, with no local variable, attribute name from and value v, this gives
        // condition.from.val(v), with the value as getProperValue returns it for the remaining
        // array.
        String code = String.format("%s.%s.%s(%s);", instanceName, attributeName, method, value);
        list.add(code);

        return list;
    }

    public ConditionTModel getTargetModel(){

        return conditionModel_;
    }


    // fields
    protected Map<String, Map<String, TModel>> testModelMap_;

    private Map<String, String> localVariableMap_;

    private ConditionTModel conditionModel_;
}
