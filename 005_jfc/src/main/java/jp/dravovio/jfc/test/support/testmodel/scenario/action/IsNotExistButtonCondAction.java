package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;

/**
 * This is ボタン要素が表示されていないかのチェック条件.
 */
public class IsNotExistButtonCondAction extends IsExistButtonCondAction {

    /**
     * Constructor.
     *
     * @param testModelMap
     *            test model for all.
     * @param localVariableMap
     *            Map of local variables for all.
     */
    public IsNotExistButtonCondAction(final Map<String, Map<String, TModel>> testModelMap,
            final Map<String, String> localVariableMap) {
        super(testModelMap, localVariableMap);
    }

    /**
     * Only the assertion verb differs from the parent. The same condition lookup now produces a
     * shouldNotBe check.
     */
    @Override
    public String getBaseMethod() {
        return "shouldNotBe";
    }
}
