/*
 * Turns a scenario step that names a model attribute into one line of generated test code
 * asserting that the attribute's element is hidden. toCode resolves variables[0] through
 * TargetModel against the shared test model map. It records the resolved store model in a field
 * that getStoreModel later returns. It then formats either an indexed container path or a direct
 * attribute path. No variables, a missing model or a missing attribute ends in
 * InvalidTestConfigException.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

/**
 * This is要素を非表示チェック.
 */
public class IsHiddenAction extends Action {

    /**
    * テストモデルのインスタンス群.
    */
    protected Map<String, Map<String, TModel>> testModelMap_;
    /** target model. **/
    private StoreTModel storeModel_;

    /**
     * Constructor.
     *
     * @param testModelMap
     *            test model for all.
     */
    public IsHiddenAction(final Map<String, Map<String, TModel>> testModelMap) {
        // Keeps the caller's map itself rather than a copy, and toCode looks models up in it on
        // each call.
        this.testModelMap_ = testModelMap;
    }

    @Override
    public ArrayList<String> toCode(final String actionName, final String[] variables)
            throws InvalidTestConfigException {
        ArrayList<String> list = new ArrayList<String>();

        if (variables != null && variables.length >= 1) {
            String model_attr = variables[0];
            TargetModel target = new TargetModel(model_attr, this.testModelMap_);
            // Assigned before the checks below, so after a failed model lookup getStoreModel
            // returns null rather than an earlier call's model.
            storeModel_ = target.storeModel;
            if (storeModel_ == null) {
                throw new InvalidTestConfigException("No target model " + target.modelJp);
            }
            // 属性が見つからなかった
            if (StringUtils.isEmpty(target.attributeName)) {
                throw new InvalidTestConfigException("No attribute " + target.attrJp);
            }

            final String method = "element().shouldBe(hidden)";
            String code = "";
            // An index of 0 or less falls back to the direct form. For example, instance page,
            // container rows, index 2 and attribute name yield
            // page.rows.get(2).name.element().shouldBe(hidden);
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
        // Null until toCode has resolved a target; afterwards it holds the model from the latest
        // call that got that far.
        return this.storeModel_;
    }
}
