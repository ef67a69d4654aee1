package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

/**
 * Generates a shouldHave assertion on a store-model attribute resolved through TargetModel.
 */
public class VerifyAction extends Action {

	/**
	 * Target Test Model data. Key is model type, value is map of model name to Object.
	 */
	private Map<String, Map<String, TModel>> testModelMap_;

	/**
	 * Target Store model. Set value when verify methods are run.
	 */
	private StoreTModel storeModel_;

	/**
	 * コンストラクタ
	 *
	 * @param testModelMap もでるいちらん
	 */
	public VerifyAction(Map<String, Map<String, TModel>> testModelMap) {
		testModelMap_ = testModelMap;
	}

	/**
	 * Change Scenario element to Selenium JUnit Code.
	 *
	 * @param actionName Action name in Scenario file
	 * @param variables Input variables
	 * @return Selenium code
	 * @throws InvalidTestConfigException target model not found exception
	 */
	@Override
	public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {
		ArrayList<String> list = new ArrayList<String>();

		if (variables == null || variables.length < 2) {
			throw new InvalidTestConfigException("Variables for '" + actionName
					+ "' should have at least 2 variables.");
		}

		// verifyXXXXXX の特定
		String verifyCode = "shouldHave";
		// Action names ending in "RO" also assert read-only, e.g.
		// "x.shouldBeReadOnly().shouldHave(v)".
		if (actionName.endsWith("RO")) {
			verifyCode = "shouldBeReadOnly()." + verifyCode;
		}

		// モデル情報の準備
		String model_attr = variables[0];
		// The model is resolved from the raw first variable, before parseVariable runs.
		TargetModel target = new TargetModel(model_attr, testModelMap_);
		storeModel_ = target.storeModel;
		if (storeModel_ == null) {
			throw new InvalidTestConfigException("No target model " + target.modelJp);
		}

		// 【入力値】値はvariablesをもとにする

		variables = parseVariable(variables);
		// The value is computed before the attribute check, so its failures surface first.
		String value = getProperValue(variables[1]);

		if (StringUtils.isEmpty(target.attributeName)) {
			throw new InvalidTestConfigException("No attribute " + target.attrJp);
		}

		String code = "";

		// コンテナ内数量を指定の場合
		if (target.isContainer && target.index > 0) {

			// 2個目以降のパラメータをすべて引数にする
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("%s.%s.get(%s).%s.%s(", target.instanceName, target.containerName, String.valueOf
					(target.index),
					target.attributeName, verifyCode));
			// Every variable after the first becomes an argument: ["M.A", "x", "y"] gives
			// "shouldHave(x,y)", each passed through getProperValue.
			for (int i = 1; i < variables.length; i++) {
				sb.append(getProperValue(variables[i]));
				if (i < variables.length - 1) {
					sb.append(",");
				}
			}
			sb.append(");");
			code = sb.toString();

		} else {
			// 通常のコード生成
			// 2個しかないとき
			if (variables.length == 2) {
				code = target.instanceName + "." + target.attributeName + "." + verifyCode + "(" + value + ");";

			} else {
				// 3個以上のパラメータがあるとき

				// 2個目以降のパラメータをすべて引数にする
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("%s.%s.%s(", target.instanceName, target.attributeName, verifyCode));
				for (int i = 1; i < variables.length; i++) {
					sb.append(getProperValue(variables[i]));
					if (i < variables.length - 1) {
						sb.append(",");
					}
				}
				sb.append(");");
				code = sb.toString();
			}
		}
		list.add(code);
		return list;
	}

	/**
	 * Get target model, if Verify method, this value won't be null.
	 *
	 * @return target store model
	 */
	public StoreTModel getTargetModel() {
		return storeModel_;
	}

}
