/*
 * Generates test code that either uploads a file into a model attribute or checks that a
 * downloaded file matches a local one. As in EnableAction, the first variable is resolved through
 * TargetModel and the store model is remembered for getStoreModel. The file path comes from the
 * second variable after parseVariable, passed through getProperValue.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

public class FileAction extends Action{


    // constructor
    public FileAction(Map<String, Map<String, TModel>> testModelMap) {

        testModelMap_ = testModelMap;
    }


    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException{

        ArrayList<String> list = new ArrayList<String>();
        if(variables == null || variables.length < 1){
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least 1 variables.");
        }

        String model_attr = variables[0];
        TargetModel target = new TargetModel(model_attr, testModelMap_);
        // Set before the check, so a failed lookup leaves getStoreModel returning null.
        storeModel_ = target.storeModel;
        if(storeModel_ == null){
            throw new InvalidTestConfigException("No target model " + target.modelJp);
        }

       if(StringUtils.isEmpty(target.attributeName)){
            throw new InvalidTestConfigException("No attribute " + target.attrJp);
       }

       variables = parseVariable(variables);
       // The result is pasted verbatim inside new File(...) in every generated form below.
       String value = this.getProperValue(variables[1]);
       // Only UPLOAD emits uploadFile; any other action name here produces the download comparison
       // instead.
       if(actionName.equals(command.get("UPLOAD"))){
           String code = null;
           // A positive index addresses a container row, e.g. instance page, container rows, index
           // 2 and attribute doc give page.rows.get(2).doc.uploadFile(new File(path));
           if(target.isContainer && target.index > 0){
               code = String.format("%s.%s.get(%s).%s.uploadFile(new File(%s));", target.instanceName, target.containerName, String.valueOf(target.index), target.attributeName, value);
           } else {
               code = String.format("%s.%s.uploadFile(new File(%s));", target.instanceName, target.attributeName, value);
           }
           list.add(code);
       } else {
           // The comparison is wrapped in try/catch because FileUtils.contentEquals declares
           // IOException. The generated class must have File and IOException in scope for these
           // lines to compile.
           list.add("try {");
           if(target.isContainer && target.index > 0){
               list.add(String.format("assertThat(org.apache.commons.io.FileUtils.contentEquals(new File(%s), %s.%s.get(%S).%s.download()), is(true));"
                       , value, target.instanceName, target.containerName, String.valueOf(target.index), target.attributeName));
           } else {
               list.add(String.format("assertThat(org.apache.commons.io.FileUtils.contentEquals(new File(%s), %s.%s.download()), is(true));"
                       , value, target.instanceName, target.attributeName));
           }
           list.add("} catch (IOException e) { throw new RuntimeException(e); }");
       }

       return list;
    }

    public StoreTModel getStoreModel(){

        return storeModel_;
    }


    // fields
    protected Map<String, Map<String, TModel>> testModelMap_;

    private StoreTModel storeModel_;

}
