/*
 * Turns one verification step into a single generated assertion line. toCode requires at least two
 * variables and resolves the first into a target model and attribute. It emits a shouldHave call,
 * prefixed with shouldBeReadOnly() when the action name ends in RO. The call targets a container
 * row, the attribute with one value, or the attribute with every remaining value as arguments. The
 * resolved model is stored so getTargetModel can return it afterwards.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

/**
 * 出力値検証操作に相当する{@link VerifyAction}です。
 */
public class VerifyAction extends Action
{
    /**
     * アクションが対象とするTModelマップ
     */
    private Map<String, Map<String, TModel>> testModelMap_;
    /**
     * 処理の対象となったTModel
     */
    private StoreTModel storeModel_;

    /**
     * 新規インスタンスを構築します。
     * @param testModelMap トレースファイル中のTModelマップ
     */
    public VerifyAction(Map<String, Map<String, TModel>> testModelMap)
    {
        testModelMap_ = testModelMap;
    }

    @Override
    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException
    {
        // 変数の数に関するバリデーション
        final ArrayList<String> list = new ArrayList<String>();
        if (variables == null || variables.length < 2)
        {
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least 2 variables.");
        }
        String verifyCode = "shouldHave";
        // For example, an action name ending in RO yields shouldBeReadOnly().shouldHave(V), so the
        // read-only state is checked along with the value.
        if (actionName.endsWith("RO"))
        {
            // アクション名が RO で終わる場合は読み取り専用も検証する
            verifyCode = "shouldBeReadOnly()." + verifyCode;
        }
        // 検証処理のトレースファイル中の論理名解決
        final String model_attr = variables[0];
        final TargetModel target = new TargetModel(model_attr, testModelMap_);
        // This is set before validation, so a failed resolution leaves null here for
        // getTargetModel.
        storeModel_ = target.storeModel;
        // 論理名解決できたかバリデーション
        if (this.storeModel_ == null)
        {
            throw new InvalidTestConfigException("No target model " + target.modelJp);
        }
        // コードに含まれる変数から検索し、置換を実施する。
        variables = super.parseVariable(variables);
        // value comes from variables[1] of the parsed array and serves the container and
        // two-variable branches. The multi-value branch converts each element itself.
        final String value = this.getProperValue(variables[1]);
        if (StringUtils.isEmpty(target.attributeName))
        {
            // 属性情報が無ければのちのコード生成に支障がでるのでここで停止する。
            throw new InvalidTestConfigException("No attribute " + target.attrJp);
        }
        // コードの生成
        String code = "";
        // The container check comes before the length check, so values beyond variables[1] are not
        // emitted for a container row.
        if(target.isContainer && target.index > 0)
        {
            // 親が画面コンテナでインデックスに0以外の数値指定があれば指定したインデックスに検証する。
            code = String.format(
                "%s.%s.get(%s).%s.%s(%s);",
                target.instanceName, target.containerName,
                String.valueOf(target.index),
                target.attributeName, verifyCode, value);
        }
        else
        if (variables.length == 2)
        {
            // The length is checked on the parsed array, so this is the single-value case after
            // parsing.
            code = target.instanceName + "." + target.attributeName + "." + verifyCode + "(" + value + ");";
        }
        else
        {
        	// 変数の位置0以外がすべて検証値の場合.
            final StringBuilder sb = new StringBuilder();
            sb.append(String.format(
	                "%s.%s.%s(",
	                target.instanceName,
	                target.attributeName, verifyCode));
            // 変数の量に応じて、shouldHave(...)関数に渡す値を増やして生成. 変数の[0]は属性パスの名前なので1から開始.
            for (int i = 1; i < variables.length; i++)
            {
                // Values are joined with commas starting at index 1, so [m, a, b] gives
                // inst.attr.shouldHave(A,B);.
                sb.append(getProperValue(variables[i]));
                if (i < variables.length - 1)
                {
                    sb.append(",");
                }
            }
            sb.append(");");
            code = sb.toString();
        }
        list.add(code);
        return list;
    }

    /**
     * Returns the model resolved by the latest toCode call, or null before any call.
     */
    public StoreTModel getTargetModel()
    {
        return storeModel_;
    }
}
