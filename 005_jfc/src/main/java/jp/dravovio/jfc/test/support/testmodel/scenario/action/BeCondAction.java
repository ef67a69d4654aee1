/*
 * Generates an existence-check line for an attribute of a condition model. toCode splits
 * "model.attribute" itself and looks the model up in the "condition" map. It then maps the
 * attribute label to its name and takes the variable name from the local-variable map, falling
 * back to "condition". The resolved model is kept for getTargetModel, and createMethod chooses
 * element() or contentElement() by the ISEXISTOUTPUT command prefix.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.Attribute;
import jp.dravovio.jfc.test.support.testmodel.model.ConditionTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.StringUtils;

/**
 * 条件モデルの要素に対する存在確認のコードを生成する.
 */
public class BeCondAction extends Action {

	/**
	 * コンストラクタ.
	 *
	 * @param testModelMap 関連するモデルの情報
	 * @param localVariableMap 変数マップ
	 */
	public BeCondAction(Map<String, Map<String, TModel>> testModelMap,
			Map<String, String> localVariableMap) {
		testModelMap_ = testModelMap;
		localVariableMap_ = localVariableMap;
	}

	protected Map<String, Map<String, TModel>> testModelMap_;
	/**
	 * Maps a model label to the variable name used for it in the generated code.
	 */
	private Map<String, String> localVariableMap_;

	@Override
	public ArrayList<String> toCode(String actionName, String[] variables)
			throws InvalidTestConfigException {
		ArrayList<String> list = new ArrayList<>();
		if (variables == null || variables.length < 1) {
			throw new InvalidTestConfigException(
					"Variables for '" + actionName + "' should have at least 1 variables.");
		}
		String model_attr = variables[0];

		String[] tokens = model_attr.split("\\.");
		// At least two parts are required; a third is ignored. "[n]" is not parsed here, so
		// "name[2]" must equal a label exactly.
		if (tokens == null || tokens.length < 2) {
			throw new InvalidTestConfigException("illegal parameter," + model_attr);
		}
		String modelJp = tokens[0];
		String attrJp = tokens[1];
		String attributeName = "";

		// マッチするモデルを取得...
		Map<String, TModel> conditionModelMap = testModelMap_.get("condition");
		// The map must hold a "condition" entry. Its values are cast to ConditionTModel.
		ConditionTModel conditionModel = (ConditionTModel) conditionModelMap.get(modelJp);
		if (conditionModel == null) {
			throw new InvalidTestConfigException("NO MODEL " + modelJp);
		}
		// Stored before the attribute lookup, so getTargetModel returns this model even if toCode
		// then throws.
		conditionModel_ = conditionModel;

		// The first attribute whose label matches wins.
		for (Attribute attr : conditionModel.getAttributes()) {
			if (attrJp.equals(attr.getLabel())) {
				attributeName = attr.getName();
				break;
			}
		}

		if (StringUtils.isEmpty(attributeName)) {
			throw new InvalidTestConfigException("No attribute " + attrJp);
		}

		String instanceName = localVariableMap_.get(modelJp);
		// A missing, empty or whitespace-only entry falls back to "condition".
		if (StringUtils.isBlank(instanceName)) {
			instanceName = "condition";
		}

		String method = createMethod(actionName);

		// For example, "Search.keyword" with local variable "cond1" and attribute name "keyword"
		// gives "cond1.keyword.element().shouldBe(exist);".
		String code = String.format("%s.%s.%s;", instanceName, attributeName, method);
		list.add(code);
		return list;
	}

	/**
	 * 確認メソッドの呼び出し文字列を生成する.
	 * @param actionName アクション文字列
	 * @return メソッド呼び出し文字列
	 */
	protected String createMethod(String actionName) {
		String method = "element().shouldBe(exist)";
		if (actionName.startsWith(command.get("ISEXISTOUTPUT"))) {
			method = "contentElement().shouldBe(exist)";
		}
		return method;
	}

	/**
	 * Null until toCode finds a condition model.
	 */
	private ConditionTModel conditionModel_;

	/**
	 * 処理対象モデルの取得.
	 * @return 処理対象の条件モデルのインスタンス
	 */
	public ConditionTModel getTargetModel() {
		return conditionModel_;
	}
}
