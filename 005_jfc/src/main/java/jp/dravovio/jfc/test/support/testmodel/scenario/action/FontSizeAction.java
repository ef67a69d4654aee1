/*
 * Maps a single size word from the scenario to a changeFontSize call in the generated test.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

public class FontSizeAction extends Action{


    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException{        

        // Exactly one variable is accepted; both zero and two variables throw.
        if(variables == null || variables.length != 1){
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least " + "1" + " variable (大,中,小).");
        }

        // Small is the default, so any value that matches neither the large nor the medium command
        // yields small. For example, the medium command gives changeFontSize("medium");
        String size = "small";
        if(variables[0].equals(command.get("FONTSIZE_LARGE"))){
            size = "large";
        } else if(variables[0].equals(command.get("FONTSIZE_MEDIUM"))){
            size = "medium";
        }
        String line = String.format("changeFontSize(\"%s\");", size);
         
        ArrayList<String> list = new ArrayList<String>();
        list.add(line);
        return list;
    }




}
