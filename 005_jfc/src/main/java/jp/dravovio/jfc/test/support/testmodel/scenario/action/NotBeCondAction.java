package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;

/**
 * This 要素がまだ表示されていないチェック条件のアクション.
 */
public class NotBeCondAction extends BeCondAction {

    /**
     * Constructor.
     * @param testModelMap test model map for all
     * @param localVariableMap local variable map for scope
     */
    public NotBeCondAction(final Map<String, Map<String, TModel>> testModelMap,
            final Map<String, String> localVariableMap) {
        super(testModelMap, localVariableMap);
    }

    /**
     * Chooses the assertion that the parent's generated line uses. The ISNOTEXISTOUTPUT prefix
     * switches it to contentElement().
     */
    @Override
    protected String createMethod(final String actionName) {
        String method = "element().shouldNotBe(exist)";
        if (actionName.startsWith(command.get("ISNOTEXISTOUTPUT"))) {
            // 出力のまだ表示されていないチェック
            method = "contentElement().shouldNotBe(exist)";
        }
        return method;
    }
}
