/*
 * Generates one line that scrolls the element of a store-model attribute into view. The action
 * name sets the direction: SCROLL_UP aligns to the top and any other name aligns to the bottom. An
 * optional second variable #SHOW targets the content element instead. Target resolution through
 * TargetModel, the recorded model for getTargetModel, and the indexed or direct path work as in
 * the other store-model actions.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

/**
 * This リンクやボタンの要素が隠されているため、要素をスクロールするのアクション.
 */
public class ScrollAction extends Action {

    /**
    * テストモデルのインスタンス群.
    */
    private Map<String, Map<String, TModel>> testModelMap_;
    /** target model. **/
    private StoreTModel storeModel_;

    /**
     * This is constructor.
     *
     * @param testModelMap
     *            test model for all.
     */
    public ScrollAction(final Map<String, Map<String, TModel>> testModelMap) {
        this.testModelMap_ = testModelMap;
    }

    @Override
    public ArrayList<String> toCode(final String actionName, final String[] variables)
            throws InvalidTestConfigException {
        ArrayList<String> list = new ArrayList<String>();
        if (variables != null && variables.length >= 1) {

            String element = null;
            // #SHOW counts only as the second of exactly two variables, so with three or more the
            // plain element is used.
            if (variables.length == 2 && "#SHOW".equals(variables[1])) {
                element = "contentElement()";
            } else {
                element = "element()";
            }
            String methodWithDirection = null;
            // This is an exact match, not a prefix test, so every other action name scrolls with
            // false.
            if (actionName.equals(command.get("SCROLL_UP"))) {
                //  行を上部スクロールする
                methodWithDirection = "scrollIntoView(true)";
            } else {
                //  行を下部スクロールにする
                methodWithDirection = "scrollIntoView(false)";
            }

            String model_attr = variables[0];
            TargetModel target = new TargetModel(model_attr, this.testModelMap_);
            // Stored before validation, so after a failed lookup getTargetModel returns null.
            storeModel_ = target.storeModel;
            // モデルが見つからなかった
            if (storeModel_ == null) {
                throw new InvalidTestConfigException("No target model " + target.modelJp);
            }
            // 属性が見つからなかった
            if (StringUtils.isEmpty(target.attributeName)) {
                throw new InvalidTestConfigException("No attribute " + target.attrJp);
            }

            String code = "";
            // For example, p, rows, index 3 and attribute btn with #SHOW and SCROLL_UP give
            // p.rows.get(3).btn.contentElement().scrollIntoView(true); an index of 0 or less drops
            // the container part.
            if (target.isContainer && target.index > 0) {
                code = String.format("%s.%s.get(%s).%s.%s.%s;"
                        , target.instanceName, target.containerName
                        , String.valueOf(target.index)
                        , target.attributeName
                        , element
                        , methodWithDirection);
            } else {
                code = String.format("%s.%s.%s.%s;"
                        , target.instanceName, target.attributeName, element, methodWithDirection);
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
     *
     * @return StoreTModel for target.
     */
    public StoreTModel getTargetModel() {
        return this.storeModel_;
    }
}
