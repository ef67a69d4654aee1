/*
 * Wraps one fixed line of code as an action; toCode returns it unchanged as a one-line list and
 * ignores the variables.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * 生コード
 *
 */
public class DirectCode extends Action {


    /** 生コード */
    private String code_;


    /**
     * コンストラクタ
     * @param code 生コード
     */
    public DirectCode(String code) {

        code_ = code;
    }


    /**
     * @see jp.dravovio.jfc.test.support.testmodel.scenario.action.Action#toCode(String, String[])
     */
    @Override
    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {

        // A null line is a configuration error reported with the action name; an empty string is
        // passed through.
        if (code_ == null) {
            throw new InvalidTestConfigException("No code is ready, '" + actionName + "'.");
        }

        ArrayList<String> list = new ArrayList<String>();
        list.add(code_);

        return list;
    }
}
