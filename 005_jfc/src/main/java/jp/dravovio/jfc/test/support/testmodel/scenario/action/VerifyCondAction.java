/*
 * Turns one scenario verify step on a condition-type model into a single line of generated test
 * code. The first variable, written as "Model.Label", is split on dots: the model name is looked
 * up in the "condition" group of the shared model map, and the label is matched against that
 * model's attribute labels to get the attribute name. The remaining variables become the arguments
 * of a shouldHave call on the instance named in the local variable map. If no instance is mapped,
 * the instance name "condition" is used. The model found is kept, so getTargetModel can return it
 * after toCode has run.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.Attribute;
import jp.dravovio.jfc.test.support.testmodel.model.ConditionTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.StringUtils;

public class VerifyCondAction extends Action {

	/**
	 * Target Test Model data. Key is model type, value is map of model name to Object.
	 */
	private Map<String, Map<String, TModel>> testModelMap_;

	/**
	 * Target local variable. Key is model name, value is instance name.
	 */
	private Map<String, String> localVariableMap_;

	/**
	 * Target condition model. Set value when verify methods are run.
	 */
	private ConditionTModel conditionModel_;

	/**
	 * コンストラクタ
	 *
	 * @param testModelMap データ
	 * @param localVariableMap データ
	 */
	public VerifyCondAction(Map<String, Map<String, TModel>> testModelMap, Map<String, String> localVariableMap) {
		testModelMap_ = testModelMap;
		localVariableMap_ = localVariableMap;
	}

	/**
	 * 変移要素をSesnium Junitのコードに変更処理
	 *
	 * @param actionName アクション名
	 * @param variables パラメータなど
	 * @return junitコード
	 * @throws InvalidTestConfigException test config例外
	 */
	@Override
	public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {
		ArrayList<String> list = new ArrayList<String>();

		// At least two variables are required: the model/attribute path and the first expected
		// value.
		if (variables == null || variables.length < 2) {
			throw new InvalidTestConfigException("Variables for '" + actionName
					+ "' should have at least 2 variables.");
		}

		// verifyXXXXXX の特定
		String verifyCode = "shouldHave";
		// An action name ending in "RO" adds a read-only check ahead of the value check, so the
		// generated call reads "shouldBeReadOnly().shouldHave(...)".
		if (actionName.endsWith("RO")) {
			verifyCode = "shouldBeReadOnly()." + verifyCode;
		}

		// モデル情報の準備
		String model_attr = variables[0];
		// split takes a regular expression, so the dot is escaped. Only the first two tokens are
		// read, which means "Model.Label.extra" still resolves as Model and Label.
		String[] tokens = model_attr.split("\\.");
		if (tokens == null || tokens.length < 2) {
			throw new InvalidTestConfigException("illegal parameter," + model_attr);
		}
		String modelJp = tokens[0];
		String attrJp = tokens[1];

		// model既存確認とassert用コードにインスタンス名を使うのでmodelIdを取得する
		String attributeName = "";
		Map<String, TModel> conditionModelMap = testModelMap_.get("condition");
		// A name absent from the "condition" group ends generation with NO MODEL.
		ConditionTModel conditionModel = (ConditionTModel) conditionModelMap.get(modelJp);
		if (conditionModel == null) {
			throw new InvalidTestConfigException("NO MODEL " + modelJp);
		}
		// The model is stored before the attribute lookup, so getTargetModel returns it even when
		// toCode later throws for an unknown label.
		conditionModel_ = conditionModel;

		// Labels must match exactly, and the first matching attribute wins.
		for (Attribute attr : conditionModel.getAttributes()) {
			if (attrJp.equals(attr.getLabel())) {
				attributeName = attr.getName();
				break;
			}
		}
		if (StringUtils.isEmpty(attributeName)) {
			throw new InvalidTestConfigException("No attribute " + attrJp);
		}

		// 【入力値】値はvariablesをもとにする(3個目以降は可変引数)
		variables = parseVariable(variables);
		String value = getProperValue(variables[1]);

		if (StringUtils.isEmpty(attributeName)) {
			throw new InvalidTestConfigException("No attribute " + attrJp);
		}

		// アトリビュート名が未定じゃなければassert用コードに移行

		String instanceName = localVariableMap_.get(modelJp);
		// isBlank treats null, empty and whitespace-only entries as unmapped.
		if (StringUtils.isBlank(instanceName)) {
			instanceName = "condition";
		}
		String code = "";

		// 2個しかないとき
		if (variables.length == 2) {
			// For example, with instance "condition", attribute "name" and a converted value V,
			// the generated line is "condition.name.shouldHave(V);".
			code = instanceName + "." + attributeName + "." + verifyCode + "(" + value + ");";

		} else {
			// 3個以上のパラメータがあるとき
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("%s.%s.%s(", instanceName, attributeName, verifyCode));
			// Each parsed variable from index 1 onward goes through getProperValue, and the
			// results are joined with commas. Three parsed variables therefore give
			// "shouldHave(P1,P2);", where P1 and P2 are the converted second and third variables.
			for (int i = 1; i < variables.length; i++) {
				sb.append(getProperValue(variables[i]));
				if (i < variables.length - 1) {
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
	 * 条件型オブジェクトを取得
	 *
	 * @return 条件型オブジェクト
	 */
	public ConditionTModel getTargetModel() {
		// Stays null until a toCode call has found the model.
		return conditionModel_;
	}

}
