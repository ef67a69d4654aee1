/*
 * Turns one scenario step into a single line of generated test code that asserts a model attribute
 * on the page is enabled or disabled. The first variable names the target, which TargetModel
 * resolves against the shared test model map. The resolved store model is kept so callers can read
 * it through getStoreModel after toCode.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

public class EnableAction extends Action{


    // constructor
    public EnableAction(Map<String, Map<String, TModel>> testModelMap) {

        testModelMap_ = testModelMap;
    }


    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException{

        ArrayList<String> list = new ArrayList<String>();
        if(variables == null || variables.length < 1){
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least 1 variables.");
        }

        String model_attr = variables[0];
        TargetModel target = new TargetModel(model_attr, testModelMap_);
        // Assigned before the null check, so after a call that fails for a missing model
        // getStoreModel returns null.
        storeModel_ = target.storeModel;
        if(storeModel_ == null){
            throw new InvalidTestConfigException("No target model " + target.modelJp);
        }

       if(StringUtils.isEmpty(target.attributeName)){
            throw new InvalidTestConfigException("No attribute " + target.attrJp);
       }

       String method = "";
       // Only the INPUTENABLE command yields an enabled check; every other action name routed here
       // asserts disabled.
       if(actionName.equals(command.get("INPUTENABLE"))){
           method = "shouldHave(enabled)";
       } else {
           method = "shouldHave(disabled)";
       }
       String code = "";
       // A container row is addressed only when its index is positive; an index of 0 or below uses
       // the direct form. For example, instance page, container rows, index 2 and attribute name
       // give page.rows.get(2).name.shouldHave(enabled);
       if(target.isContainer && target.index > 0){
           code = String.format("%s.%s.get(%s).%s.%s;", target.instanceName, target.containerName, String.valueOf(target.index), target.attributeName, method);
       } else {
           code = String.format("%s.%s.%s;", target.instanceName, target.attributeName, method);
       }
       list.add(code);

       return list;
    }

    public StoreTModel getStoreModel(){

        return storeModel_;
    }


    // fields
    protected Map<String, Map<String, TModel>> testModelMap_;

    private StoreTModel storeModel_;
}
