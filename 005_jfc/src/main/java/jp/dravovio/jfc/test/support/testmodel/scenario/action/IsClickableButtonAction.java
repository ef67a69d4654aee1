/*
 * Emits one line asserting that the button labelled by the first variable is clickable or
 * unclickable. The choice depends on whether the action name matches the +BUTTON or the ~BUTTON
 * command.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

public class IsClickableButtonAction extends Action{


    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException{

        if(variables == null || variables.length < 1){
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least " + "1" + " variable.");
        }

        String value;
        // The label is placed between literal quotes in the generated getButton call, so the
        // unquoted form is taken.
        value = this.getProperValueWithoutQuot(variables[0]);

        String method = null;
        if(actionName.equals(command.get("+BUTTON"))){
            method = "shouldBe(clickable)";
        } else if(actionName.equals(command.get("~BUTTON"))){
            method = "shouldBe(unclickable)";
        }
        // For example, label Save with the +BUTTON command gives
        // getButton("Save").shouldBe(clickable);
        String code = String.format("getButton(\"%s\").%s;", value, method);

         
        ArrayList<String> list = new ArrayList<String>();
        list.add(code);
        return list;
    }




}
