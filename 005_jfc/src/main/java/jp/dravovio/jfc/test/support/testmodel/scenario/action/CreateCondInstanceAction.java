/*
 * Generates the declaration of a search-condition instance for a named condition model. It records
 * that model's instance name in the shared local variable map so that later steps can refer to it.
 * The instance is called "condition" on a main screen, while for a sub-window it is derived from
 * the class name. The resolved model is kept for getTargetModel.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.ConditionTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * 検索条件インスタンス作成
 *
 */
public class CreateCondInstanceAction extends Action {


    /** テストモデル情報 */
    protected Map<String, Map<String, TModel>> testModelMap_;
    /** ローカル変数情報 */
    protected Map<String, String> localVariableMap_;
    /** 対象テストモデル */
    private ConditionTModel conditionModel_;
    /**
     * Chooses the naming rule in toCode; the two-argument constructor sets it false.
     */
    private boolean isSubwindow;

    /**
     * コンストラクタ
     * @param testModelMap テストモデルマップ
     * @param localVariableMap ローカル変数マップ
     */
    public CreateCondInstanceAction(Map<String, Map<String, TModel>> testModelMap,
                                Map<String, String> localVariableMap) {
        this(testModelMap, localVariableMap, false);
    }

     public CreateCondInstanceAction(Map<String, Map<String, TModel>> testModelMap,
                                Map<String, String> localVariableMap, boolean isSubwindow) {

        testModelMap_ = testModelMap;
        localVariableMap_ = localVariableMap;
        this.isSubwindow = isSubwindow;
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

        // The model name is used untrimmed as the key into the "condition" map.
        String modelJp = variables[0];
        String className = null;
        String instanceName = null;

        // Condition model
        Map<String, TModel> conditionModelMap = testModelMap_.get("condition");
        ConditionTModel target = (ConditionTModel) conditionModelMap.get(modelJp);
        if (target == null) {
            throw new InvalidTestConfigException("NO MODEL " + modelJp);
        }
        conditionModel_ = target;

        className = target.getClassName();

        // Sub-window example: class "AreaCp" becomes "area". The last two characters are cut
        // whatever they are, and a class name shorter than two characters throws
        // StringIndexOutOfBoundsException.
        if (!isSubwindow) {
                instanceName = "condition";
        } else {
            // インスタンス名はクラス名から末尾のCpを除いて小文字にしたもの
            instanceName = className.substring(0, className.length() - "Cp".length()).toLowerCase();
        }

        // Add to local variable map
        localVariableMap_.put(modelJp, instanceName);
        ArrayList<String> list = new ArrayList<String>();
        String code;

        // Class definition
        code = String.format("%s %s = new %s();",
        className, instanceName, className);
        // E.g. "AreaCp condition = new AreaCp();" on a main screen.
        list.add(code);

        return list;
    }


    /**
     * 対象テストモデルを取得する
     * @return 対象テストモデル
     */
    public ConditionTModel getTargetModel() {

        // Null until toCode has found a model.
        return conditionModel_;
    }

}
