/*
 * Turns a check of a component's options into one generated line ending in
 * getOptions().shouldHave(texts(...)). toCode requires at least two variables and chooses
 * exactTexts instead of texts when matchPattern on the action name returns exact. It resolves the
 * first variable into a target model and attribute, then formats the line for either a container
 * row or the plain attribute. The resolved model is kept for getTargetModel.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

/**
 * 選択肢の検証操作に相当する{@link VerifyOptionAction}です。
 */
public class VerifyOptionAction extends Action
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
    public VerifyOptionAction(Map<String, Map<String, TModel>> testModelMap)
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
        String methodName = "texts";
        // 検証基準の絞り込み(完全一致)
        if (matchPattern(actionName).equals("exact"))
        {
            // Any other matchPattern result keeps texts.
            methodName = "exactTexts";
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
        if (StringUtils.isEmpty(target.attributeName))
        {
            // 属性情報が無ければのちのコード生成に支障がでるのでここで停止する。
            throw new InvalidTestConfigException("No attribute " + target.attrJp);
        }
        // コードに含まれる変数から検索し、置換を実施する。
        final String[] parsedVariables = super.parseVariable(variables);
        // The whole parsed array, not one element, supplies the argument text passed to texts or
        // exactTexts.
        final String value = this.getProperValue(parsedVariables);
        // コードの生成
        String code = "";
        if(target.isContainer && target.index > 0)
        {
            // 親が画面コンテナでインデックスに0以外の数値指定があれば指定したインデックスに検証する。

            code = String.format(
                    "%s.%s.get(%s).%s.getOptions().shouldHave(%s(%s));",
                    target.instanceName,
                    target.containerName,
                    String.valueOf(target.index),
                    target.attributeName,
                    methodName, value);
        }
        else
        {
            // コードの生成
            code = String.format(
                    "%s.%s.getOptions().shouldHave(%s(%s));",
                    target.instanceName,
                    target.attributeName,
                    methodName, value);
        }
        list.add(code);
        return list;
    }

    public StoreTModel getTargetModel()
    {
        // Returns the model resolved by the latest toCode call, or null before any call.
        return storeModel_;
    }
}
