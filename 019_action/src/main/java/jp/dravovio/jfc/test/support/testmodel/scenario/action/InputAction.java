/*
 * Turns one input step of a scenario into a single line of generated Java test code. toCode
 * requires at least two variables and resolves the first one into a target model and attribute
 * through TargetModel and the shared model map. It then picks the input call from the attribute
 * type and an optional trailing marker. Finally it formats the line for a container row, a
 * multi-valued attribute or a plain attribute. The resolved model is kept in a field for
 * getTargetModel, and each toCode call overwrites it.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.util.StringUtils;

/**
 * 入力操作に相当する{@link InputAction}です。
 */
public class InputAction extends Action
{
    /**
     * アクションが対象とするTModelマップ
     */
    protected Map<String, Map<String, TModel>> testModelMap_;
    /**
     * 処理の対象となったTModel
     */
    private StoreTModel storeModel_;

    /**
     * 新規インスタンスを構築します。
     * @param testModelMap トレースファイル中のTModelマップ
     */
    public InputAction(Map<String, Map<String, TModel>> testModelMap)
    {
        // The map is held as given and handed to TargetModel on every toCode call to resolve the
        // model and attribute names.
        testModelMap_ = testModelMap;
    }

    @Override
    public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException
    {
        // 変数の数に関するバリデーション
        if (variables == null || variables.length < 2)
        {
            // variables[0] names the model and attribute and variables[1] carries the value, so
            // with fewer than two there is nothing to input.
            throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least 2 variables.");
        }
        // 入力処理のトレースファイル中の論理名解決
        final String model_attr = variables[0];
        final TargetModel target = new TargetModel(model_attr, testModelMap_);
        // The field is set before the checks below, so after a failed resolution getTargetModel
        // returns null, and after a missing attribute it still returns the resolved model.
        storeModel_ = target.storeModel;
        // 論理名解決できたかバリデーション
        if (this.storeModel_ == null)
        {
            throw new InvalidTestConfigException("No target model " + target.modelJp);
        }
        if (StringUtils.isEmpty(target.attributeName))
        {
            throw new InvalidTestConfigException("No attribute " + target.attrJp);
        }

        final ArrayList<String> list = new ArrayList<String>();
        // 追加のリストボックスに対する単独入力の分岐
        variables = super.parseVariable(variables);
        String method = "val";
        // For a parsed array [m, x, #SELECT] on a ComboBox, the method becomes dropdown().select
        // and the marker is removed, leaving [m, x].
        if (target.attributeJavaType.equals("ComboBox") && variables.length == 3 && "#SELECT".equals(variables[2]))
        {
        	method = "dropdown().select";
        	variables = ArrayUtils.remove(variables, 2);
        }
        else
        if ("DateListBox".equals(target.attributeJavaType) && variables.length == 3 && "#YEAR".equals(variables[2]))
        {
            // On a DateListBox a third variable #YEAR, #MONTH or #DAY sends the value to that sub
            // list box and is removed. These checks come before the indexed branch, so they win
            // over it for a DateListBox.
            method = "yearListBox().val";
            variables = ArrayUtils.remove(variables, 2);
        }
        else
        if ("DateListBox".equals(target.attributeJavaType) && variables.length == 3 && "#MONTH".equals(variables[2]))
        {
            method = "monthListBox().val";
            variables = ArrayUtils.remove(variables, 2);
        }
        else
        if ("DateListBox".equals(target.attributeJavaType) && variables.length == 3 && "#DAY".equals(variables[2]))
        {
            method = "dayListBox().val";
            variables = ArrayUtils.remove(variables, 2);
        }
        else
        if(target.isMultiple && target.index > 0)
        {
            // 入力対象にインデックス指定があれば指定したインデックスの位置に入力
            method = "get("+ target.index +").val";
            // 追加のリストボックスに対する単独入力の分岐
            if (variables.length == 3 &&
                ("#YEAR".equals(variables[2]) || "#MONTH".equals(variables[2]) || "#DAY".equals(variables[2]))
            )
            {
                // An indexed multi-valued attribute uses get(index).val, so index 2 gives
                // get(2).val. A date marker here is only removed and does not change the method.
                variables = ArrayUtils.remove(variables, 2);
            }
        }

        // 郵便番号の場合は同期のためのメソッド呼び出しを付加する
        String syncFunc = "";
        if (target.attributeJavaType.equals("Postcode"))
        {
            // Only a Postcode attribute gets the trailing .sync(). The multi-valued branch below
            // appends neither it nor the chosen method.
            syncFunc = ".sync()";
        }

        // コードの生成
        String code = "";
        if(target.isContainer && target.index > 0)
        {
            // 親が画面コンテナでインデックスに0以外の数値指定があれば指定したインデックスに入力する。
            // コードに含まれる変数から検索し、置換を実施する。
            final String value = this.getProperValue(variables[1]);
            // A container row uses only variables[1]. For example, instance page, container rows,
            // index 2, attribute name and method val give page.rows.get(2).name.val(V); where V is
            // the proper value.
            code = String.format(
                    "%s.%s.get(%s).%s.%s(%s)%s;",
                    target.instanceName,
                    target.containerName,
                    String.valueOf(target.index),
                    target.attributeName,
                    method, value, syncFunc);
        }
        else
        if (target.isMultiple && ( !target.isMultiple || target.index <= 0 ))
        {
            // 1つの検証対処部品に対して複数の#VALUEがみつかったのであれば #CLEARをみて、対象部品のコードを生成する
            // コードに含まれる変数から検索し、置換を実施する。
            if (target.isMultiple && target.index < 0)
            {
                // A single #CLEAR value, with no other values, generates a clear() call instead of
                // any input.
                if (variables.length == 2 && "#CLEAR".equals(variables[1]))
                {
                    code = String.format(
                        "%s.%s.clear();",
                        target.instanceName,
                        target.attributeName);
                }
                else
                {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(String.format(
                        "%s.%s.",
                        target.instanceName,
                        target.attributeName));
                    // Each value after the first is chained with add(), and get(1) is emitted once
                    // on the first pass, so [m, a, b] gives inst.attr.get(1).val(A).add().val(B);.
                    for (int i = 1; i < variables.length; i++)
                    {
                         if (i == 1) {
                             sb.append("get(").append(i).append(")");
                         }
                         sb.append(".val(" + getProperValue(variables[i]) + ")");
                         if (i < variables.length - 1)
                         {
                             sb.append(".add()");
                         }
                    }
                    sb.append(";");
                    code = sb.toString();
                }
            }
        }
        else
        {
            // コードに含まれる変数から検索し、置換を実施する。
            final String value = this.getProperValue(variables);
            // Here the whole parsed array goes to the array overload of getProperValue, and its
            // result becomes the argument text of the call.
            code = String.format(
                    "%s.%s.%s(%s)%s;",
                    target.instanceName,
                    target.attributeName,
                    method, value, syncFunc);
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
