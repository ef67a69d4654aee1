/*
 * Stands for a blank scenario step: toCode ignores its arguments and returns one comment line
 * marking the step as skipped, so the generated code still shows where the step was.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * 空白（スキップ）
 *
 */
public class EmptyAction extends Action {


    /** テストモデル情報 */
    protected Map<String, Map<String, TModel>> testModelMap_;


    /**
     * コンストラクタ
     * @param testModelMap テストモデルマップ
     */
    public EmptyAction(Map<String, Map<String, TModel>> testModelMap) {

        testModelMap_ = testModelMap;
    }


    /**
     * @see jp.dravovio.jfc.test.support.testmodel.scenario.action.Action#toCode(String, String[])
     */
    @Override
    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {

        ArrayList<String> list = new ArrayList<String>();
        String code;

        // Empty
        code = "// [Skip]";
        // Always exactly one line, so callers get a non-empty list even for a skipped step.
        list.add(code);

        return list;
    }


}
