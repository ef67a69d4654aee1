/*
 * Generates the declaration of a store-model instance for the target given as the first variable,
 * resolved through Action.TargetModel. It records the model name with its instance name in the
 * shared local variable map so that later steps can find it. The resolved store model is kept for
 * getTargetModel.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * インスタンス作成
 *
 */
public class CreateInstanceAction extends Action {


    /** テストモデル情報 */
    protected Map<String, Map<String, TModel>> testModelMap_;
    /** ローカル変数情報 */
    protected Map<String, String> localVariableMap_;
    /** 対象テストモデル */
    private StoreTModel storeModel_;


    /**
     * コンストラクタ
     * @param testModelMap テストモデルマップ
     * @param localVariableMap ローカル変数マップ
     */
    public CreateInstanceAction(Map<String, Map<String, TModel>> testModelMap,
                                Map<String, String> localVariableMap) {

        testModelMap_ = testModelMap;
        localVariableMap_ = localVariableMap;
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

        String model_attr = variables[0];

        // Resolve model and attribute
        Action.TargetModel target = new Action.TargetModel(model_attr, testModelMap_);

        // Assigned before the null check, so a failed resolution also clears a model kept from an
        // earlier call.
        storeModel_ = target.storeModel;
        if (storeModel_ == null) {
            throw new InvalidTestConfigException(
                        "No target model " + target.modelJp);
        }

        // Add to local variable map
        localVariableMap_.put(target.modelJp, target.instanceName);

        ArrayList<String> list = new ArrayList<String>();
        String code;

        // Class definition
        code = String.format("%s %s = new %s();",
                target.className, target.instanceName, target.className);
        // Both names come from TargetModel, so the line has the form "Cls inst = new Cls();".
        list.add(code);

        return list;
    }


    /**
     * 対象テストモデルを取得する
     * @return 対象テストモデル
     */
    public StoreTModel getTargetModel() {

        // Null until toCode succeeds, and again after a failed call.
        return storeModel_;
    }

}
