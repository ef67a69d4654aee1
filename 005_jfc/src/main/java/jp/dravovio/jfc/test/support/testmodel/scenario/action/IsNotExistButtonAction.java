/*
 * Differs from IsExistButtonAction only in getBaseMethod, which returns shouldNotBe in place of
 * the parent's value. Construction and everything else are inherited.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;

/**
 * This is ボタン要素が表示されていないかのチェック.
 */
public class IsNotExistButtonAction extends IsExistButtonAction {

    /**
     * Constructor.
     *
     * @param testModelMap
     *            test model for all.
     */
    public IsNotExistButtonAction(final Map<String, Map<String, TModel>> testModelMap) {
        super(testModelMap);
    }

    @Override
    public String getBaseMethod() {
        return "shouldNotBe";
    }
}
