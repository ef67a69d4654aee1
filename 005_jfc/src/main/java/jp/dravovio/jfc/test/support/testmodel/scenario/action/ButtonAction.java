/*
 * Turns one scenario button step into lines of generated test code. toCode trims the first
 * variable and compares it with entries of the inherited command map to pick a template. The
 * templates are plain page calls such as search or save, list add/insert/remove on a model
 * attribute, row calls on an indexed instance, clear/toggle or sub-window calls on one attribute,
 * or a generic clickButton call for any other label. Where a branch needs a target, the second
 * variable names it and is resolved through Action.TargetModel or the "store" map in
 * testModelMap_. The screen model given to setTargetModel changes instance names and attribute
 * lookup; while it is null the defaults apply.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.Attribute;
import jp.dravovio.jfc.test.support.testmodel.model.ConditionTModel;
import jp.dravovio.jfc.test.support.testmodel.model.ListTModel;
import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.model.UpdateListTModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 画面のボタン操作
 *
 */
public class ButtonAction extends Action {


    /** テストモデル情報 */
    protected Map<String, Map<String, TModel>> testModelMap_;
    /** 対象テストモデル */
    private TModel targetModel_;


    /**
     * コンストラクタ
     * @param testModelMap テストモデルマップ
     */
    public ButtonAction(Map<String, Map<String, TModel>> testModelMap) {

        // Keeps the caller's map of model maps; the detail/copy/new/edit branch reads its "store"
        // entry, and the other target branches hand the whole map to Action.TargetModel.
        testModelMap_ = testModelMap;
    }


    /**
     *
     * 対象テストモデルを設定する
     * @param targetModel 対象テストモデル
     */
    public void setTargetModel(TModel targetModel) {

        // The stored model only steers toCode: a list, condition or update-list model renames the
        // instance in the detail/copy/new/edit branch, and a condition model changes how clear,
        // toggle, open and close find their attribute.
        targetModel_ = targetModel;
    }


    /**
     * @see jp.dravovio.jfc.test.support.testmodel.scenario.action.Action#toCode(String, String[])
     */
    @Override
    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {

        // The button word is required; a null or empty array is reported as a configuration error
        // instead of failing on the array index.
        if ((variables == null) || (variables.length < 1)) {
            throw new InvalidTestConfigException("Variables for '" +
                                                 actionName + "' should have at least 1 variable.");
        }

        // Return code
        ArrayList<String> list = new ArrayList<String>();
        // Starts empty so a branch that fills the list itself (delete) leaves nothing for the
        // final append.
        String line = "";

        // Trimmed so spaces around the button word still match the command entries.
        String param = variables[0].trim();

        // Search
        if (param.equals(command.get("BUTTON_SEARCH"))) {

            // convNoErrors keeps "search();" as is, or gives "search(false);" when
            // useCheckNoErrors is false for this action.
            line = convNoErrors("search();", actionName);

        // Reset
        } else if (param.equals(command.get("BUTTON_RESET"))) {

            line = convNoErrors("resetSearch();", actionName);

        // Delete
        } else if (param.equals(command.get("BUTTON_DELETE")) && (variables.length <= 1)) {

            // Delete adds its two calls straight to the list, and only when no target follows;
            // with a second variable the step goes on to the remaining branches.
            list.add("clickDeleteButton();");
            list.add("confirmIfExists();");

        // Save
        } else if (param.equals(command.get("BUTTON_SAVE"))) {

            line = convNoErrors("save();", actionName);

        // Cancel
        } else if (param.equals(command.get("BUTTON_CANCEL"))) {

            line = convNoErrors("cancel();", actionName);

        // Next(Wizard)
        } else if (param.equals(command.get("BUTTON_WIZARD_NEXT"))) {

            line = convNoErrors("clickWizardNextButton();", actionName);

        // Back(Wizard)
        } else if (param.equals(command.get("BUTTON_WIZARD_BACK"))) {

            line = convNoErrors("clickWizardPrevButton();", actionName);

        // Add, Insert, Remove list
        } else if (param.equals(command.get("BUTTON_ADD")) ||
                   param.equals(command.get("BUTTON_INSERT")) ||
                   param.equals(command.get("BUTTON_REMOVE"))) {

            // These buttons act on a list attribute, so the second variable naming it is
            // mandatory.
            if (variables.length <= 1) {
                throw new InvalidTestConfigException("Button action '" +
                        param + "' has no target model.");
            }

            // Target container
            Action.TargetModel target = new Action.TargetModel(variables[1].trim(), testModelMap_);
            // A null storeModel means the target did not resolve, and it is rejected with its
            // model part.
            if (target.storeModel == null) {
                throw new InvalidTestConfigException(
                        "No target model " + target.modelJp);
            }
            // Add accepts a multiple or a container attribute; insert and remove accept only
            // containers.
            if (param.equals(command.get("BUTTON_ADD"))) {
                if ((!target.isMultiple) && (!target.isContainer)) {
                    throw new InvalidTestConfigException(
                            target.modelJp + "." + target.attrJp + " is not multiple/container type.");
                }
            } else if (!target.isContainer) {
                throw new InvalidTestConfigException(
                        target.modelJp + "." + target.attrJp + " is not container type.");
            }

            // Codes
            String method = null;
            if (param.equals(command.get("BUTTON_ADD"))) {
                method = convNoErrors("add()", actionName);
            } else if (param.equals(command.get("BUTTON_INSERT"))) {
                method = convNoErrors("insert()", actionName);
            } else if (param.equals(command.get("BUTTON_REMOVE"))) {
                method = convNoErrors("remove()", actionName);
            }

            // With instance "order", attribute "lines" and method "add()" this gives
            // "order.lines.add();".
            line = String.format("%s.%s.%s;", target.instanceName, target.attributeName, method);

        // Detail, Copy, New, Edit
        } else if (param.equals(command.get("BUTTON_DETAIL")) ||
                   param.equals(command.get("BUTTON_COPY")) ||
                   param.equals(command.get("BUTTON_NEW")) ||
                   param.equals(command.get("BUTTON_UPDATE")) ||
                   param.equals(command.get("BUTTON_NEW2"))) {

            // Target container only
            if (variables.length > 1) {
                // The target here must be Model[n] with n a positive integer; e.g. "Order[2]"
                // leaves modelJp "Order" and index "2".
                String modelJp = variables[1].trim();

                // Index
                String index = null;
                int ptr = modelJp.indexOf("[");
                // With no "[", or one at position 0, index stays null and is rejected below; so is
                // "[]", since "]" is then at position 0.
                if (ptr > 0) {
                    String suffix = modelJp.substring(ptr + 1);
                    modelJp = modelJp.substring(0, ptr);
                    ptr = suffix.indexOf("]");
                    if (ptr > 0) {
                        String cnt = suffix.substring(0, ptr);
                        // NumberUtils.toInt yields 0 for text that is not an integer, so
                        // non-numeric, zero and negative indexes all fail here; the number is only
                        // checked, and the trimmed text goes into the code.
                        int dummy = NumberUtils.toInt(cnt);
                        if (dummy <= 0) {
                            throw new InvalidTestConfigException(
                                    "illegal index," + variables[1]);
                        }
                        index = cnt.trim();
                    }
                }
                if (index == null) {
                    throw new InvalidTestConfigException("Button action '" +
                            param + "' has illegal target model, " + variables[1]);
                }

                // Store model
                Map<String, TModel> storeModelMap = testModelMap_.get("store");
                // The cast relies on the "store" map holding StoreTModel entries.
                StoreTModel storeModel =
                    (StoreTModel) storeModelMap.get(modelJp);
                if (storeModel == null) {
                    throw new InvalidTestConfigException(
                            "No target model " + modelJp);
                }

                // Method
                String method = null;
                if (param.equals(command.get("BUTTON_DETAIL"))) {
                    method = convNoErrors("clickDetailButton()", actionName);
                } else if (param.equals(command.get("BUTTON_COPY"))) {
                    method = convNoErrors("clickCopyButton()", actionName);
                } else if (param.equals(command.get("BUTTON_NEW")) || param.equals(command.get("BUTTON_NEW2"))) {
                    // NEW2 gives the same call as NEW when a target is given.
                    method = convNoErrors("clickNewButton()", actionName);
                } else if (param.equals(command.get("BUTTON_UPDATE"))) {
                    method = convNoErrors("clickEditButton()", actionName);
                }

                // The default instance name is the store class name in lower case, e.g. "Order"
                // becomes "order".
                String instanceName = storeModel.getClassName().toLowerCase();

                // The screen model from setTargetModel overrides that name: list and condition
                // screens use "list", and update-list screens use "updateList".
                if (targetModel_ instanceof ListTModel || targetModel_ instanceof ConditionTModel) {
                    instanceName = "list";
                } else if(targetModel_ instanceof UpdateListTModel) {
                    instanceName = "updateList";
                }

                // E.g. "list.get(2).clickDetailButton();".
                line = String.format("%s.get(%s).%s;", instanceName, index, method);

            } else {

                // 対象モデル指定なし
                if (param.equals(command.get("BUTTON_DETAIL"))) {
                    line = convNoErrors("clickDetailButton();", actionName);
                } else if (param.equals(command.get("BUTTON_COPY"))) {
                    line = convNoErrors("clickCopyButton();", actionName);
                } else if (param.equals(command.get("BUTTON_NEW"))) {
                    line = convNoErrors("clickNewButton();", actionName);
                } else if (param.equals(command.get("BUTTON_UPDATE"))) {
                    line = convNoErrors("clickEditButton();", actionName);
                } else if (useCheckNoErrors(actionName)) {
                    // Any other word matched above, such as NEW2 without a target, is clicked by
                    // its label; when useCheckNoErrors is false, false is added as a second
                    // argument.
                    line = String.format("clickButton(\"%s\");", param);
                } else {
                    line = String.format("clickButton(\"%s\", false);", param);
                }
            }

        // Clear, Toggle
        } else if (param.equals(command.get("BUTTON_CLEAR")) ||
                   param.equals(command.get("BUTTON_TOGGLE"))) {

            // Clear and toggle need a target naming the model and its attribute.
            if (variables.length <= 1) {
                throw new InvalidTestConfigException("Button action '" +
                        param + "' has no target model.");
            }

            // Target container
            Action.TargetModel target = new Action.TargetModel(variables[1].trim(), testModelMap_);
            if (target.storeModel == null) {
                throw new InvalidTestConfigException(
                        "No target model " + target.modelJp);
            }

            String instanceName = target.instanceName;
            String attributeName = null;

            // On a search-condition screen the attribute is found by its label in the screen
            // model, not on the resolved store model, and the code addresses the "condition"
            // instance.
            if (targetModel_ instanceof ConditionTModel) {

                // 検索条件画面のカラムの場合
                instanceName = "condition";

                // The target must be "model.attribute". Without a dot, it is rejected as a
                // configuration error.
                String[] tokens = variables[1].trim().split("\\.");
                String modelJp = tokens[0];
                if (tokens.length < 2) {
                    throw new InvalidTestConfigException(
                            "No target attribute " + variables[1] + " in model " + modelJp);
                }
                String attrJp = tokens[1];

                Iterator<Attribute> attr_it;
                Attribute attr;
                // A linear scan over the screen model's attributes, where the first label equal to
                // the given attribute wins.
                for (attr_it = targetModel_.getAttributes().iterator(); attr_it.hasNext();) {
                    attr = attr_it.next();
                    if (attrJp.equals(attr.getLabel())) {
                        attributeName = attr.getName();
                        break;
                    }
                }

                // isEmpty is used, so an attribute whose name is empty counts as not found.
                if (StringUtils.isEmpty(attributeName)) {
                    throw new InvalidTestConfigException(
                            "No target attribute " + attrJp + " in model " + modelJp);
                }

            } else {
                // Other screens need TargetModel to have resolved an attribute; a blank name means
                // the target named only a model.
                if (StringUtils.isBlank(target.attributeName)) {
                    throw new InvalidTestConfigException(
                            "No target attribute " + variables[1] + " in model " + target.modelJp);
                }

                attributeName = target.attributeName;
            }

            // Codes
            String method = convNoErrors("clickClearButton()", actionName);
            // The method follows the attribute's Java type, not the button word: a CheckBox
            // attribute gets clickToggleButton and any other type gets clickClearButton, for Clear
            // and Toggle alike.
            if ("CheckBox".equals(target.attributeJavaType)) {
                method = convNoErrors("clickToggleButton()", actionName);
            }

            // List[index], Store
            if (target.isContainer && (target.index > 0)) {
                // An indexed container target goes through the container list, e.g.
                // "order.lines.get(2).qty.clickClearButton();"; any other target addresses the
                // attribute directly.
                line = String.format("%s.%s.get(%s).%s.%s;", instanceName,
                                     target.containerName, 
                                     String.valueOf(target.index), 
                                     attributeName, 
                                     method);
            } else {
                line = String.format("%s.%s.%s;", instanceName, attributeName, method);
            }
            
        // Open, Close sub window
        } else if (param.equals(command.get("BUTTON_OPEN")) ||
                   param.equals(command.get("BUTTON_CLOSE"))) {
        	// Sub-window buttons likewise need a target with an attribute.
        	if (variables.length <= 1) {
				throw new InvalidTestConfigException("Button action '" + param
													+ "' has no target model.");
			}

            // Target container
            Action.TargetModel target = new Action.TargetModel(variables[1].trim(), testModelMap_);
            if (target.storeModel == null) {
                throw new InvalidTestConfigException(
                        "No target model " + target.modelJp);
            }

            String instanceName = target.instanceName;

            String attrJp = null;
            String attributeName = null;
            String attributeJavaType = null;

            // The same condition-screen lookup as for clear/toggle, but it also keeps the Java
            // type for the check below.
            if (targetModel_ instanceof ConditionTModel) {

                // 検索条件画面のカラムの場合
                instanceName = "condition";

                String[] tokens = variables[1].trim().split("\\.");
                String modelJp = tokens[0];
                if (tokens.length < 2) {
                    throw new InvalidTestConfigException(
                            "No target attribute " + variables[1] + " in model " + modelJp);
                }
                attrJp = tokens[1];

                Iterator<Attribute> attr_it;
                Attribute attr;
                for (attr_it = targetModel_.getAttributes().iterator(); attr_it.hasNext();) {
                    attr = attr_it.next();
                    if (attrJp.equals(attr.getLabel())) {
                        attributeName = attr.getName();
                        attributeJavaType = attr.getJavaDataType();
                        break;
                    }
                }

                if (StringUtils.isEmpty(attributeName)) {
                    throw new InvalidTestConfigException(
                            "No target attribute " + attrJp + " in model " + modelJp);
                }

            } else {

                if (StringUtils.isBlank(target.attributeName)) {
                    throw new InvalidTestConfigException(
                            "No target attribute " + variables[1] + " in model " + target.modelJp);
                }

                attrJp = target.attrJp;
                attributeName = target.attributeName;
                attributeJavaType = target.attributeJavaType;
            }
            
            // Only SearchList attributes have a sub-window, so any other type, including null, is
            // a configuration error.
            if(!"SearchList".equals(attributeJavaType)) {
            	throw new InvalidTestConfigException("Type mismatch, SearchList type will be expected, but "+attrJp+"'s type is "+attributeJavaType );
            }
            
            // Codes
            String method = param.equals(command.get("BUTTON_OPEN")) ? "subWindow().show()" :"subWindow().hide()";
            // Only the trailing "()" becomes "(false)", giving "subWindow().show(false)";
            // convNoErrors would also turn "subWindow()" into "subWindow(false)".
            if (!useCheckNoErrors(actionName)) {
                // 末尾の () のみ (false) に置き換える
                method = method.substring(0, method.length() - "()".length()) + "(false)";
            }

            // List[index], Store
            if (target.isContainer && (target.index > 0)) {
				// Same addressing as clear/toggle, e.g. "condition.area.subWindow().show();".
				line = String.format("%s.%s.get(%s).%s.%s;", instanceName,
										target.containerName, String.valueOf(target.index),
										attributeName, method);
			} else {
				line = String.format("%s.%s.%s;", instanceName, attributeName, method);
			}
        } else if (param.equals("#OK")) {
            // The literal "#OK" is compared directly, not through the command map.
            line = convNoErrors("confirmIfExists();", actionName);

        } else {
            // Any unrecognized word is taken as a button label, e.g. "Print" gives
            // clickButton("Print");.
            if (useCheckNoErrors(actionName)) {
                line = String.format("clickButton(\"%s\");", param);
            } else {
                line = String.format("clickButton(\"%s\", false);", param);
            }
        }

        // Skips the empty line left by the delete branch, which has already filled the list.
        if (StringUtils.isNotBlank(line)) {
            list.add(line);
        }

        return list;
    }


     /**
     * NoErrorsのコマンドを作成する
     * @param cmd コマンド文字列
     * @param actionName アクション名
     * @return メソッドコマンド
     */
    private String convNoErrors(String cmd, String actionName) {
        // Whether the call keeps its argument-free form depends on useCheckNoErrors for this
        // action name.
        if (useCheckNoErrors(actionName)) {
            return cmd;
        }
        // replace rewrites every "()", e.g. "save();" becomes "save(false);"; the sub-window
        // branch avoids this by replacing only the trailing pair.
        return cmd.replace("()", "(false)");
    }

}
