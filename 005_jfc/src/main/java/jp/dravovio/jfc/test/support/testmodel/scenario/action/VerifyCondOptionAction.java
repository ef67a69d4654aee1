/*
 * Generates a check that an attribute of a condition model offers the expected options. The
 * "Model.Label" path is resolved against the "condition" model group, in the same way as in
 * VerifyCondAction. A matchPattern result of "exact" selects exactTexts instead of texts. Unlike
 * VerifyCondAction, an unknown label does not throw: a line starting with "//" that lists the
 * model's labels is emitted instead, so generation carries on.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.Attribute;
import jp.dravovio.jfc.test.support.testmodel.model.ConditionTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.StringUtils;

public class VerifyCondOptionAction extends Action {

	/**
	 * テストモデル
	 */
	private Map<String, Map<String, TModel>> testModelMap_;

	/**
	 * ローカル変数
	 */
	private Map<String, String> localVariableMap_;

	/**
	 * 条件型モデル
	 */
	private ConditionTModel conditionModel_;

	/**
	 * コンストラクタ
	 * @param testModelMap テストデータ
	 * @param localVariableMap 変数等
	 */
	public VerifyCondOptionAction(Map<String, Map<String, TModel>> testModelMap
			, Map<String, String> localVariableMap) {
		testModelMap_ = testModelMap;
		localVariableMap_ = localVariableMap;
	}

	/**
	 * XMLの記述からコードを生成する
	 * @param actionName アクション名
	 * @param variables パラメータ等
	 * @return junitコード
	 * @throws InvalidTestConfigException テストコンフィグ不正例外
	 */
	@Override
	public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {

		ArrayList<String> list = new ArrayList<String>();

		if (variables == null || variables.length < 2) {
			throw new InvalidTestConfigException("Variables for '" + actionName
					+ "' should have at least 2 variables.");
		}

		// exactかどうか
		String methodName = "texts"; // デフォルトは含む
		// Any matchPattern result other than "exact" keeps the default, texts.
		if (matchPattern(actionName).equals("exact")) {
			methodName = "exactTexts";
		}

		// モデル情報の準備
		String model_attr = variables[0];
		String[] tokens = model_attr.split("\\.");
		if (tokens == null || tokens.length < 2) {
			throw new InvalidTestConfigException("illegal parameter," + model_attr);
		}
		String modelJp = tokens[0];
		String attrJp = tokens[1];

		// model既存確認とassert用コードにインスタンス名を使うのでmodelIdを取得する
		String attributeName = "";
		Map<String, TModel> conditionModelMap = testModelMap_.get("condition");
		ConditionTModel conditionModel = (ConditionTModel) conditionModelMap.get(modelJp);
		if (conditionModel == null) {
			throw new InvalidTestConfigException("NO MODEL " + modelJp);
		}
		// The model is kept even when the label is not found, so getTargetModel still returns it
		// on that path.
		conditionModel_ = conditionModel;

		for (Attribute attr : conditionModel.getAttributes()) {
			if (attrJp.equals(attr.getLabel())) {
				attributeName = attr.getName();
				break;
			}
		}

		// アトリビュート名が未定じゃなければassert用コードに移行
		String instanceName = localVariableMap_.get(modelJp);
		// isBlank treats null, empty and whitespace-only entries as unmapped, and falls back to
		// the instance name "condition".
		if (StringUtils.isBlank(instanceName)) {
			instanceName = "condition";
		}

		String code = "";
		// For example, a model with labels "A" and "B" and an unknown label "X" produces "// [Not
		// Found] attrJp=X, conditionModel=A B ", including the trailing space.
		if (StringUtils.isEmpty(attributeName)) {
			StringBuilder sb = new StringBuilder();
			for (Attribute attr : conditionModel.getAttributes()) {
				sb.append(attr.getLabel()).append(" ");
			}
			code = "// [Not Found] attrJp=" + attrJp + ", conditionModel=" + sb.toString();

		} else {

			// 【入力値】値はvariablesをもとにする

			String value = getProperValue(parseVariable(variables));

			// オプションチェック
			code = String.format("%s.%s.getOptions().shouldHave(%s(%s));",
									instanceName, attributeName, methodName, value);
		}

		// Exactly one line is returned on both paths: the not-found comment or the options check.
		list.add(code);
		return list;
	}

	/**
	 * 条件型オブジェクトを取得する
	 * @return 条件型オブジェクト
	 */
	public ConditionTModel getTargetModel() {
		// Stays null until a toCode call has found the model.
		return conditionModel_;
	}

}
