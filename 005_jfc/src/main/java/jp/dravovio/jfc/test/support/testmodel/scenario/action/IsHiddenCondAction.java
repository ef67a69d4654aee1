/*
 * Generates one assertion line that an attribute of a condition model is hidden. toCode splits
 * variables[0] as model.attribute and finds the model in the "condition" group of the test model
 * map. It finds the attribute by matching its label, then takes the variable name from the local
 * variable map, falling back to a fixed name. The found model is kept for getTargetModel.
 * Malformed input, an unknown model or label, or no variables raise InvalidTestConfigException.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.Attribute;
import jp.dravovio.jfc.test.support.testmodel.model.ConditionTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.StringUtils;

/**
 * This is要素を非表示チェック条件.
 */
public class IsHiddenCondAction extends Action {

    /**
     * テストモデルのインスタンス群.
     */
    protected Map<String, Map<String, TModel>> testModelMap_;

    /**
     * Maps a model name as written in the scenario to the variable name used in the generated
     * code.
     */
    private Map<String, String> localVariableMap_;
    /** condition model. **/
    private ConditionTModel conditionModel_;

    /**
     * Constructor.
     *
     * @param testModelMap
     *            test model for all.
     * @param localVariableMap
     *            Map of local variables for all.
     */
    public IsHiddenCondAction(final Map<String, Map<String, TModel>> testModelMap,
            final Map<String, String> localVariableMap) {
        this.testModelMap_ = testModelMap;
        this.localVariableMap_ = localVariableMap;
    }

    @Override
    public ArrayList<String> toCode(final String actionName, final String[] variables)
            throws InvalidTestConfigException {
        ArrayList<String> list = new ArrayList<String>();

        if (variables != null && variables.length >= 1) {
            String model_attr = variables[0];
            // Only the first two dot-separated tokens are used, so "M.a.b" reads as model M and
            // attribute a. A value with no dot gives one token and is rejected.
            String[] tokens = model_attr.split("\\.");
            if (tokens == null || tokens.length < 2) {
                throw new InvalidTestConfigException("illegal parameter,"
                        + model_attr);
            }
            String modelJp = tokens[0];
            String attrJp = tokens[1];
            String attributeName = "";

            // model名を日本語⇒英語
            final Map<String, TModel> conditionModelMap = testModelMap_
                    .get("condition");
            // The cast takes every entry of the "condition" group to be a ConditionTModel.
            ConditionTModel conditionModel = (ConditionTModel) conditionModelMap.get(modelJp);
            if (conditionModel == null) {
                throw new InvalidTestConfigException("NO MODEL " + modelJp);
            }

            // Set only after the model is found, so a failed lookup leaves the previous call's
            // model in place.
            this.conditionModel_ = conditionModel;
            // The first attribute whose label equals attrJp wins, and later ones with the same
            // label are ignored.
            for (Attribute attr : conditionModel.getAttributes()) {
                // 引数の属性の日本語名とマッチする？
                if (attrJp.equals(attr.getLabel())) {
                    attributeName = attr.getName();
                    break;
                }
            }

            if (StringUtils.isEmpty(attributeName)) {
                throw new InvalidTestConfigException("No attribute " + attrJp);
            }

            // A missing, empty or whitespace-only mapping falls back to the fixed name below. The
            // line then reads condition.<attribute>.element().shouldBe(hidden);
            String instanceName = this.localVariableMap_.get(modelJp);
            if (StringUtils.isBlank(instanceName)) {
                // 条件テーブルのインスタンスは単一
                instanceName = "condition";
            }
            final String method = "element().shouldBe(hidden)";
            // Unlike the store-model actions, there is no container or index form here.
            String code = String.format(
                    "%s.%s.%s;",
                    instanceName, attributeName, method);
            list.add(code);
            return list;
        }
        throw new InvalidTestConfigException("Variables for '" + actionName
                + "' should have at least 1 variables.");
    }

    /**
     * get ConditionTModel of target.
     * @return ConditionTModel for target.
     */
    public ConditionTModel getTargetModel() {
        // Null until toCode has found a condition model.
        return this.conditionModel_;
    }
}
