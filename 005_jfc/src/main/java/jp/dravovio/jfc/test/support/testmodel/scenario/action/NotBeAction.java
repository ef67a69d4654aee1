/*
 * Generates one line asserting that the element of a store-model attribute does not exist, or that
 * its content element does not exist for the output variant. toCode resolves variables[0] via
 * TargetModel against the shared model map and records the resolved store model for getStoreModel.
 * It then formats an indexed container path or a direct one. No variables, an unknown model or an
 * unknown attribute raise InvalidTestConfigException.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

/**
 * This 要素がまだ表示されていないチェックのアクション.
 */
public class NotBeAction extends Action {

    /**
     * テストモデルのインスタンス群.
     */
    protected Map<String, Map<String, TModel>> testModelMap_;
    /**
     * 検証対象のtest model.
     */
    private StoreTModel storeModel_;

    /**
     * Constructor.
     *
     * @param testModelMap
     *            test model for all.
     */
    public NotBeAction(final Map<String, Map<String, TModel>> testModelMap) {
        this.testModelMap_ = testModelMap;
    }

    @Override
    public ArrayList<String> toCode(final String actionName, final String[] variables)
            throws InvalidTestConfigException {
        ArrayList<String> list = new ArrayList<String>();

        if (variables != null && variables.length >= 1) {
            String model_attr = variables[0];
            TargetModel target = new TargetModel(model_attr, this.testModelMap_);
            // Assigned before validation, so after a failed lookup getStoreModel returns null.
            storeModel_ = target.storeModel;
            // モデルが見つからなかった
            if (storeModel_ == null) {
                throw new InvalidTestConfigException("No target model " + target.modelJp);
            }
            // 属性が見つからなかった
            if (StringUtils.isEmpty(target.attributeName)) {
                throw new InvalidTestConfigException("No attribute " + target.attrJp);
            }
            // デフォルトのmethodとする
            String method = "element().shouldNotBe(exist)";
            // The test is by prefix, so any action name that begins with the ISNOTEXISTOUTPUT
            // command word checks the content element instead.
            if (actionName.startsWith(command.get("ISNOTEXISTOUTPUT"))) {
                // 出力のまだ表示されていないチェック
                method = "contentElement().shouldNotBe(exist)";
            }

            String code = "";
            // For example, instance p, container rows, index 1 and attribute name give
            // p.rows.get(1).name.element().shouldNotBe(exist); with index 0 the line is
            // p.name.element().shouldNotBe(exist); instead.
            if (target.isContainer && target.index > 0) {
                code = String.format("%s.%s.get(%s).%s.%s;"
                        , target.instanceName, target.containerName
                        , String.valueOf(target.index)
                        , target.attributeName, method);
            } else {
                code = String.format("%s.%s.%s;"
                        , target.instanceName, target.attributeName, method);
            }
            list.add(code);
            return list;
        }
        // Reached only when variables is null or empty.
        throw new InvalidTestConfigException("Variables for '"
                + actionName
                + "' should have at least 1 variables.");
    }

    /**
     * get StoreTModel of target.
     * @return StoreTModel for target.
     */
    public StoreTModel getStoreModel() {
        return this.storeModel_;
    }
}
