/*
 * Turns one workflow step of a test scenario into one line of generated test code that drives a
 * workflow() helper. toCode reads the first argument as a sub-operation and compares it with
 * keyword strings from the inherited command map. The match picks a template: selecting a
 * participant, checking the offered options, writing a comment, reading a work-state row, counting
 * records or pressing a workflow button. The remaining arguments are rendered through the
 * inherited value helpers and spliced into that template. Too few arguments or a malformed row
 * reference raise InvalidTestConfigException.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.math.NumberUtils;

/** ワークフローについて記述するアクション */
public class WorkFlowAction extends Action {

    /**
     *  各アクションに対するコードを生成する.
     *
     *  @see  jp.dravovio.jfc.test.support.testmodel.scenario.action.Action#toCode(java.lang.String, java.lang.String[])
     */
    @Override
    public ArrayList<String> toCode(String actionName, String[] args) throws InvalidTestConfigException {

        // The list always ends up with exactly one entry; an operation that matches no keyword
        // leaves code as an empty string, which is still added.
        ArrayList<String> codes = new ArrayList<String>();

        // 引数ELから値を取得する
        if (args == null || args.length < 1) {
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least 1 variables.");
        }
        args = parseVariable(args);


        // 独自のEL式構文を今の言語コードに変換する
        String operation = this.getProperValueWithoutQuot(args[0]);
        // An empty string leaves the button calls below with no argument; "false" is passed when
        // useCheckNoErrors reports no error check for this action name.
        String useCheckNoErrorsCode = useCheckNoErrors(actionName) ? "" : "false";

        // "workflow(" & <用途> & ")." & <用途> & <用途> & ";" の繰り返し
        String code = "";

        // Branches are tried in order and the first hit wins; two of them test only a prefix, so
        // the operation may carry extra text after the keyword.
        if (operation.equals(command.get("WORKFLOW_SELECTFLOW"))) {
            if (args.length < 2) {
                throw new InvalidTestConfigException("Variables for '" + actionName + " " + operation + "' should have at least 2 variables.");
            }
            String participants = this.getProperValue(args[1]);
            code = String.format("workflow().participants_id.val(%s);", participants);
        } else if (operation.startsWith(command.get("WORKFLOW_SELECTFLOWVALUE"))) {
            if (args.length < 2) {
                throw new InvalidTestConfigException("Variables for '" + actionName + " " + operation + "' should have at least 2 variables.");
            }

            // The match mode is decided from the raw first argument: "exact" yields exactTexts,
            // anything else texts.
            String method = matchPattern(args[0]).equals("exact") ? "exactTexts" :"texts";

            StringBuilder sb = new StringBuilder();

            sb.append("workflow().participants_id.getOptions().shouldHave(" + method + "(");
            // Every argument after the first becomes one expected option, joined by commas; with
            // arguments op, b, c the call becomes texts(b,c) after each value is rendered.
            for (int i = 1; i < args.length; i++) {
                sb.append(getProperValue(args[i]));
                if (i < args.length - 1) sb.append(",");
            }
            sb.append("));");

            code = sb.toString();

        } else if (operation.equals(command.get("WORKFLOW_COMMENT"))) {
            if (args.length < 2) {
                throw new InvalidTestConfigException("Variables for '" + actionName + " " + operation + "' should have at least 2 variables.");
            }
            String comment = this.getProperValue(args[1]);
            code = String.format("workflow().comment.val(%s);", comment);
        } else if (operation.startsWith(command.get("WORKFLOW_VALUE"))) {
            if (args.length < 2) {
                throw new InvalidTestConfigException("Variables for '" + actionName + " " + operation + "' should have at least 2 variables.");
            }

            // 「[n]」から行番号を、その後ろから属性名を取り出す
            String index = null;
            String attrJp = null;
            // ptr > 0 means "[" must not be the first character, so a keyword prefix is required;
            // for "K[2].N", ptr is 1, suffix becomes "2].N" and operation becomes "K".
            int ptr = operation.indexOf("[");
            if (ptr > 0) {
                String suffix = operation.substring(ptr + 1);
                operation = operation.substring(0, ptr);
                ptr = suffix.indexOf("]");
                if (ptr > 0) {
                    String cnt = suffix.substring(0, ptr);
                    // NumberUtils.toInt returns 0 for text it cannot parse, so non-numeric, zero
                    // and negative row numbers all end in the exception.
                    int dummy = NumberUtils.toInt(cnt);
                    if (dummy > 0) index = cnt.trim();
                    else throw new InvalidTestConfigException("illegal index," + args[1]);
                    // Skips "]" and one more character, so in "2].N" the attribute is "N"; if "]"
                    // ends the text, attrJp stays null and the check below fails.
                    if (suffix.length() >= ptr + 1 + 1) attrJp = suffix.substring(ptr + 1 + 1);
                }
            }
            if(index == null) throw new InvalidTestConfigException("Workflow action has illegal index, " + args[0]);
            if(attrJp == null) throw new InvalidTestConfigException("Workflow action has illegal attribute, " + args[0]);

            String attrname = null;
            // Only three attribute keywords are recognised; each maps to the property name used in
            // the generated getWorkstate call.
            if(attrJp.equals(command.get("WORKFLOW_VALUE_USERNAME"))) attrname = "username";
            else if(attrJp.equals(command.get("WORKFLOW_VALUE_EVENT"))) attrname = "event";
            else if(attrJp.equals(command.get("WORKFLOW_VALUE_COMMENT"))) attrname = "comment";
            if(attrname == null) throw new InvalidTestConfigException("Workflow action has illegal attribute, " + args[0]);

            String value = this.getProperValue(args[1]);
            // For "K[2].N" with N the username keyword this yields
            // workflow().getWorkstate(2).username.shouldHave(v); where v is the rendered second
            // argument.
            code = String.format("workflow().getWorkstate(%s).%s.shouldHave(%s);", String.valueOf(index), attrname, value);
        } else if (operation.equals(command.get("WORKFLOW_APPLICATION"))) {
            // The six button operations need nothing beyond the keyword itself.
            code = "workflow().application(" + useCheckNoErrorsCode + ");";
        } else if (operation.equals(command.get("WORKFLOW_ADMIT"))) {
            code = "workflow().admit(" + useCheckNoErrorsCode + ");";
        } else if (operation.equals(command.get("WORKFLOW_FINISH"))) {
            code = "workflow().end(" + useCheckNoErrorsCode + ");";
        } else if (operation.equals(command.get("WORKFLOW_BACK"))) {
            code = "workflow().back(" + useCheckNoErrorsCode + ");";
        } else if (operation.equals(command.get("WORKFLOW_REJECT"))) {
            code = "workflow().reject(" + useCheckNoErrorsCode + ");";
        } else if (operation.equals(command.get("WORKFLOW_CANCEL"))) {
            code = "workflow().cancel(" + useCheckNoErrorsCode + ");";
        } else if (operation.equals(command.get("WORKFLOW_COUNT"))) {
            if (args.length < 2) {
                throw new InvalidTestConfigException("Variables for '" + actionName + " " + operation + "' should have at least 2 variables.");
            }

            // 件数は引用符なしでそのまま埋め込む
            String size = this.getProperValueWithoutQuot(args[1]);
            // The count is embedded without quotes so it reads as a number inside size(...).
            code = String.format("workflow().getWorkstateRecords().shouldHave(size(%s)); ", size);

        }

        codes.add(code);
        return codes;
    }

}
