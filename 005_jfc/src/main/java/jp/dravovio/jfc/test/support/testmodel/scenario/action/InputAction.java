/*
 * Generates the statement that sets a value on a model attribute in a test; the first variable
 * names the target and the rest supply the value. A third variable can pick a sub-control: #SELECT
 * for combo boxes, or #YEAR, #MONTH or #DAY for date list boxes. That suffix is removed before the
 * values are written. The shape of the code then depends on whether the attribute sits in a
 * container row, is a multiple-valued attribute, or is a plain attribute.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class InputAction extends Action{


    // constructor
    public InputAction(Map<String, Map<String, TModel>> testModelMap) {

        testModelMap_ = testModelMap;
    }


    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException{
        if(variables == null || variables.length < 2){
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least 2 variables.");
        }

        String model_attr = variables[0];
        TargetModel target = new TargetModel(model_attr, testModelMap_);
        // Set before the check, so a failed call leaves getTargetModel returning null.
        storeModel_ = target.storeModel;
        if(storeModel_ == null){
            throw new InvalidTestConfigException("No target model " + target.modelJp);
        }

       if(StringUtils.isEmpty(target.attributeName)){
            throw new InvalidTestConfigException("No attribute " + target.attrJp);
       }

       ArrayList<String> list = new ArrayList<String>();
       String value;

       variables = parseVariable(variables);

       String method = "val";
       // Each suffix check requires exactly three parsed variables, so with more values the last
       // one is treated as a value, not as a suffix.
       if(target.attributeJavaType.equals("ComboBox") && variables.length == 3 && "#SELECT".equals(variables[2])){
           method = "dropdown().select";
           variables = ArrayUtils.remove(variables, 2);
       }else if ( "DateListBox".equals(target.attributeJavaType) && variables.length == 3 && "#YEAR".equals(variables[2])) {
           method = "yearListBox().val";
           variables = ArrayUtils.remove(variables, 2);
       } else if ( "DateListBox".equals(target.attributeJavaType) && variables.length == 3 && "#MONTH".equals(variables[2])) {
           method = "monthListBox().val";
           variables = ArrayUtils.remove(variables, 2);
       } else if ( "DateListBox".equals(target.attributeJavaType) && variables.length == 3 && "#DAY".equals(variables[2])) {
           method = "dayListBox().val";
           variables = ArrayUtils.remove(variables, 2);
       } else if (target.isMultiple && target.index > 0) {
           method = "get(" + target.index + ").val";
           if(variables.length == 3 &&  ("#YEAR".equals(variables[2]) || "#MONTH".equals(variables[2])
                                       || "#DAY".equals(variables[2]))){
               variables = ArrayUtils.remove(variables, 2);
           }
       }

       // 郵便番号入力の場合に同期するメソッドをつける
       String syncFunc = "";
       // Postcode attributes get .sync() appended after the value call, in both the container form
       // and the plain form.
       if(target.attributeJavaType.equals("Postcode")){
           syncFunc = ".sync()";
       }


       String code = "";
       // Container rows pass each remaining variable through getProperValue separately and join
       // them with commas. For example, values a and b on row 1 give
       // inst.rows.get(1).attr.val(a,b); in their converted form.
       if(target.isContainer && target.index > 0) {
           StringBuilder sb = new StringBuilder();
           sb.append(String.format("%s.%s.get(%s).%s.%s(", target.instanceName, target.containerName, String.valueOf(target.index), target.attributeName, method));
           for(int i=1; i<variables.length; i++){
               sb.append(this.getProperValue(variables[i]));
               if(i < variables.length-1){
                   sb.append(",");
               }
           }
           sb.append(")");

           if(StringUtils.isNotBlank(syncFunc)) {
               sb.append(syncFunc);
           }
           sb.append(";");

           code = sb.toString();

       } else if(target.isMultiple && (!target.isMultiple || target.index <= 0)){
           if(target.isMultiple && target.index < 0) {
               // A single #CLEAR value empties the list instead of setting it.
               if(variables.length == 2 && "#CLEAR".equals(variables[1])) {
                   code = String.format("%s.%s.clear();", target.instanceName, target.attributeName);
               } else {
                   // Values are chained from the first entry, with add() between them. For
                   // example, values a and b give inst.attr.get(1).val(a).add().val(b); with each
                   // value taken through getProperValue.
                   StringBuilder sb = new StringBuilder();
                   sb.append(String.format("%s.%s.", target.instanceName, target.attributeName));
                   for(int i=1; i<variables.length; i++){
                       if(i == 1) {
                           sb.append("get(").append(i).append(")");
                       }
                       sb.append(".val(" + this.getProperValue(variables[i]) + ")");
                       if(i < variables.length-1) {
                           sb.append(".add()");
                       }
                   }
                   sb.append(";");

                   code = sb.toString();
               }
           }

       } else {
           // The plain form hands the whole array to getProperValue and uses the chosen method.
           // For example, an indexed multiple attribute outside a container gives
           // inst.attr.get(2).val(value);
           value = this.getProperValue(variables);
           code = String.format("%s.%s.%s(%s)%s;", target.instanceName, target.attributeName, method, value, syncFunc);
       }
       list.add(code);

       return list;
    }

    /**
     * Returns the store model resolved by the most recent toCode call.
     */
    public StoreTModel getTargetModel(){

        return storeModel_;
    }


    // fields
    protected Map<String, Map<String, TModel>> testModelMap_;

    private StoreTModel storeModel_;
}
