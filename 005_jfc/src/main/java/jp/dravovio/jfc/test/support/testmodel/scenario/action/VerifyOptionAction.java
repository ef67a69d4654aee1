/*
 * Generates an options check for an attribute of a store-type model, resolved through TargetModel.
 * TargetModel supplies the model, attribute name, instance name and container details, and a
 * missing model or attribute throws. When the target sits in a container and has a positive index,
 * the check addresses that container entry and takes every argument after the first. Otherwise a
 * single converted value is passed. matchPattern chooses between texts and exactTexts.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

public class VerifyOptionAction extends Action {

	/**
	 * テストデータ
	 */
	private Map<String, Map<String, TModel>> testModelMap_;

	/**
	 * オブジェクトモデル
	 */
	private StoreTModel storeModel_;

	/**
	 * コンストラクタ
	 * @param testModelMap テストデータ
	 */
	public VerifyOptionAction(Map<String, Map<String, TModel>> testModelMap) {
		testModelMap_ = testModelMap;
	}

	/**
	 * XMLの記述からコードを生成する
	 * @param actionName アクション名
	 * @param variables アクションパラメータ
	 * @return JUnitコード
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

		// モデル存在チェック
		String model_attr = variables[0];

		// TargetModel parses variables[0] itself, and toCode reads only its fields.
		TargetModel target = new TargetModel(model_attr, testModelMap_);
		// The field is assigned before the null check, so getTargetModel returns null after a
		// failed lookup.
		storeModel_ = target.storeModel;
		if (storeModel_ == null) {
			throw new InvalidTestConfigException("No target model " + target.modelJp);
		}

		// Model and attribute are both checked before any value is converted.
		if (StringUtils.isEmpty(target.attributeName)) {
			throw new InvalidTestConfigException("No attribute " + target.attrJp);
		}

		// 【入力値】値はvariablesをもとにする

		String value = getProperValue(parseVariable(variables));

		String code = "";

		// コンテナ内数量を指定の場合
		if (target.isContainer && target.index > 0) {

			// 2個目以降のパラメータをすべて引数にする
			StringBuilder sb = new StringBuilder();
			// For example, instance "inv", container "items", index 2, attribute "color" and
			// methodName texts, with parsed arguments P1 and P2, produce
			// "inv.items.get(2).color.getOptions().shouldHave(texts(P1,P2));".
			sb.append(String.format("%s.%s.get(%s).%s.getOptions().shouldHave(%s(", target.instanceName,
					target.containerName, String.valueOf(target.index),
					target.attributeName, methodName));
			// Like value, this branch uses the parseVariable result.
			String[] parsed = parseVariable(variables);
			for (int i = 1; i < parsed.length; i++) {
				sb.append(getProperValue(parsed[i]));
				if (i < parsed.length - 1) {
					sb.append(",");
				}
			}
			// Two closing parentheses are needed: one ends the texts/exactTexts call and the other
			// ends shouldHave.
			sb.append("));");
			code = sb.toString();

		} else {
			// オプションチェック
			code = String.format("%s.%s.getOptions().shouldHave(%s(%s));",
					target.instanceName, target.attributeName, methodName, value);
		}

		list.add(code);
		return list;
	}

	/**
	 * オブジェクトモデルを取得
	 * @return オブジェクトモデル
	 */
	public StoreTModel getTargetModel() {
		// Holds the store model from the latest toCode call, or null if that call failed the
		// lookup.
		return storeModel_;
	}

}
