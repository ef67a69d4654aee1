/*
 * Generates the single call that switches to a screen: new, edit, copy, parent detail, search,
 * list or update-list. The first variable picks the screen by matching entries of the command map.
 * An optional second variable names a store model whose id is passed to the new and edit calls.
 * The matched word is kept for getCommand.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * 画面指定　New/Edit/Detail/Copy 画面
 *
 */
public class DisplayAction extends Action {


    /** テストモデル情報 */
    protected Map<String, Map<String, TModel>> testModelMap_;
    /** 1st variable */
    private String cmd;


    /**
     * コンストラクタ
     * @param testModelMap テストモデルマップ
     */
    public DisplayAction(Map<String, Map<String, TModel>> testModelMap) {

        testModelMap_ = testModelMap;
    }


    /**
     * @see jp.dravovio.jfc.test.support.testmodel.scenario.action.Action#toCode(String, String[])
     */
    @Override
    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {

        if ((variables == null) || (variables.length < 1)) {
            throw new InvalidTestConfigException("Variables for '" +
                                                 actionName + "' should have at least 1 variable.");
        }

        String id = null;

        // Table name and id
        if (variables.length == 2) {

            // Only exactly two variables trigger the id lookup; with three or more the extra names
            // are ignored and no id is used.
            String model_attr = variables[1];

            // Resolve model
            Map<String, TModel> storeModelMap = testModelMap_.get("store");
            StoreTModel storeModel =
                (StoreTModel) storeModelMap.get(model_attr);
            // The cast relies on StoreTModel entries in "store"; a name missing there is rejected
            // before the screen word is checked, so it fails even for copy or search.
            if (storeModel == null) {
                throw new InvalidTestConfigException(
                        "No target model " + model_attr);
            }

            id = storeModel.getId();
        }

        String line = null;
        // Stored before validation, so getCommand returns even an unmatched word after the
        // exception.
        cmd = variables[0];

        // New
        if (cmd.equals(command.get("SCREEN_NEW"))) {

            // A null id, from one variable or from a model without one, gives the argument-free
            // call; otherwise the id is quoted, as in clickNewButton("x");.
            if (id != null) {
                line = String.format("clickNewButton(\"%s\");", id);
            } else {
                line = "clickNewButton();";
            }

        // Edit
        } else if (cmd.equals(command.get("SCREEN_UPDATE"))) {

            if (id != null) {
                line = String.format("clickEditButton(\"%s\");", id);
            } else {
                line = "clickEditButton();";
            }

        } else if (cmd.equals(command.get("SCREEN_COPY"))) {
            // Copy and the remaining screens take no id even when a model was given.
            line = "clickCopyButton();";

        } else if (cmd.equals(command.get("SCREEN_SHOWPARENT"))) {
            line = "clickDetailButton();";
            
        } else if (cmd.equals(command.get("SCREEN_SEARCH"))){
            line = "clickSearchPageButton();";
            
        } else if (cmd.equals(command.get("SCREEN_LIST"))){
            line = "clickListPageButton();";

        } else if (cmd.equals(command.get("SCREEN_UPDATELIST"))){
            line = "clickUpdateListPageButton();";
        } else {
            // Any word outside these seven is a configuration error.
            throw new InvalidTestConfigException("1st variable for '" +
                    actionName + "' [" + cmd + "] is not correct.");
        }

        ArrayList<String> list = new ArrayList<String>();
        list.add(line);

        return list;
    }


    /**
     * コマンド文字列を取得する
     * @return コマンド文字列
     */
    public String getCommand() {

        // Null before the first toCode call.
        return cmd;
    }

}
