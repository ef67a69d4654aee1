/*
 * Generates the code that clicks a row of a list screen, or a named button inside that row. toCode
 * takes the model name with an optional [n] row index and looks it up in the "list" map. It keeps
 * the model for getTargetModel and returns a declaration of the list instance followed by the
 * click call.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.ListTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 一覧画面の行クリック操作
 *
 */
public class ClickListAction extends Action {


    /** テストモデル情報 */
    protected Map<String, Map<String, TModel>> testModelMap_;
    /** 対象テストモデル */
    private ListTModel listModel_;


    /**
     * コンストラクタ
     * @param testModelMap テストモデルマップ
     */
    public ClickListAction(Map<String, Map<String, TModel>> testModelMap) {

        testModelMap_ = testModelMap;
    }


    /**
     * @see jp.dravovio.jfc.test.support.testmodel.scenario.action.Action#toCode(String, String[])
     */
    @Override
    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {

        if ((variables == null) || (variables.length < 1)) {
            throw new InvalidTestConfigException("Variables for '" +
                                                 actionName + "' should have at least 1 variables.");
        }

        String buttonName = null;
        String modelJp = null;
        int index = 1;

         // One variable names the model, and the row itself is clicked; with two, the first is the
         // button label and the second the model.
         if (variables.length < 2) {
            modelJp = variables[0];
        } else {
            buttonName = variables[0];
            modelJp = variables[1];
        }

        // Index
        int ptr = modelJp.indexOf("[");
        // The index defaults to 1, and "Orders[3]" gives model "Orders" and row 3. Text that is
        // not an integer becomes 0 through NumberUtils.toInt, and a missing "]" keeps 1. Nothing
        // here is trimmed or range-checked.
        if (ptr > 0) {
            String suffix = modelJp.substring(ptr + 1);
            modelJp = modelJp.substring(0, ptr);
            ptr = suffix.indexOf("]");
            if (ptr > 0) {
                String cnt = suffix.substring(0, ptr);
                index = NumberUtils.toInt(cnt);
            }
        }

        // List model
        Map<String, TModel> listModelMap = testModelMap_.get("list");
        ListTModel target = (ListTModel) listModelMap.get(modelJp);
        if (target == null) {
            throw new InvalidTestConfigException("NO MODEL " + modelJp);
        }
        // Set only after a successful lookup, so a failed call leaves the earlier target in place.
        listModel_ = target;

        String className = listModel_.getClassName();
        // インスタンス名はクラス名を小文字にしたもの
        String instanceName = className.toLowerCase();

        ArrayList<String> list = new ArrayList<String>();
        String code;

        // Class definition
        code = String.format("%s %s = new %s();",
                className, instanceName, className);
        // Every call declares the instance again, e.g. "OrderList orderlist = new OrderList();".
        list.add(code);

        // Click one row
        if (buttonName == null) {
            code = String.format("%s.get(%s).currentRecord().click();",
                                 instanceName, index);
            list.add(code);

            // After the row itself is clicked, focus goes back to the main window.
            list.add("WebElementUtils.focusMainWindow();");
        } else {
            // Click the named button of that row
            code = String.format("%s.get(%s).clickButton(\"%s\");",
                                 instanceName, index, buttonName);
            list.add(code);
        }
        
        return list;

    }


    /**
     * 対象テストモデルを取得する
     * @return 対象テストモデル
     */
    public ListTModel getTargetModel() {

        // Null until toCode has resolved a model.
        return listModel_;
    }

}
