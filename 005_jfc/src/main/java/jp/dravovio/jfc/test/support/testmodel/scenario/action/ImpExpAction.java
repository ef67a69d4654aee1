/*
 * Generates test code for the import/export page. The EXPORT action either runs a #-prefixed
 * sub-operation or exports the listed models; every other action name imports the data named by
 * the first variable. Each generated call starts from Operations.importExport().
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Arrays;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

public class ImpExpAction extends Action{

    // constructor
    public ImpExpAction() {

    }

    // methods


    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException{        
        ArrayList<String> list = new ArrayList<String>();
        if(variables == null || variables.length < 1){
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least " + "1" + " variables.");
        }    

        String code = "";

        // プリセットの場合に暫定的に対応

        variables = parseVariable(variables);

        // Anything that is not EXPORT falls through to the import branch at the end.
        if(actionName.equals(command.get("EXPORT"))){

            // 先頭文字で判定する。
            if(variables[0].charAt(0) == '#'){
                // Quotes are stripped so the operation can be compared with the literal names
                // below.
                String op = super.getProperValueWithoutQuot(variables[0]);

                if("#ALL".equals(op)){
                    // The braces give the generated page variable its own block scope, so it
                    // cannot clash with another page variable in the same generated method.
                    list.add("{");
                    list.add("    ImportExport page = Operations.importExport();");
                    list.add("    page.selectAllModels();");
                    list.add("    page.exportData();");
                    list.add("}");

                }else if("#RESET".equals(op)){
                    list.add("Operations.importExport().deselectAllModels();");

                }else{
                    // The remaining operations take a second variable as their argument; a #
                    // operation other than #DOWNLOAD or #DELETE produces no lines.
                    if ( variables.length < 2 ){
                        throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least " + "2" + " variables.");
                    }
                    
                    String value = this.getProperValue(variables[1]);                    
                    if("#DOWNLOAD".equals(op)){
                        list.add(String.format("Operations.importExport().download(%s);", value));

                    }else if("#DELETE".equals(op)){
                        list.add(String.format("Operations.importExport().delete(%s);", value));
                    }
                }

            }else{
                // Every variable, including the first, goes through getProperValue and is joined
                // with commas. For example, two model variables become page.targetModels.val(x,y),
                // where x and y are their getProperValue results.
                variables = Arrays.stream(variables).map(s -> this.getProperValue(s)).toArray(String[]::new);
                list.add("{");
                list.add("    ImportExport page = Operations.importExport();");
                list.add("    page.targetModels.val(" + String.join(",", variables) + ");");
                list.add("    page.exportData();");
                list.add("}");
            }            
            
        } else {
            // Import uses only the first variable; any others are ignored.
            String value = this.getProperValue(variables[0]);
            list.add(String.format("Operations.importExport().importData(%s);", value));
        }

        return list;
    }

}
