/*
 * Generates an assertEquals that compares the size of a store-model attribute with an expected
 * count. The target is resolved through TargetModel. Only attributes flagged as multiple or as a
 * container are accepted. The expected value goes through getProperValueWithoutQuot instead of
 * getProperValue.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

public class VerifySizeAction extends Action {

	/**
	 * テストモデル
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
	public VerifySizeAction(Map<String, Map<String, TModel>> testModelMap) {
		testModelMap_ = testModelMap;
	}

	/**
	 * XMLの記述からコードを生成する
	 * @param actionName アクション名
	 * @param variables アクションパラメータ
	 * @return Junitコード
	 * @throws InvalidTestConfigException テストコンフィグ不正例外
	 */
	@Override
	public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {
		ArrayList<String> list = new ArrayList<String>();

		if (variables == null || variables.length < 2) {
			throw new InvalidTestConfigException("Variables for '" + actionName
					+ "' should have at least 2 variables.");
		}

		// モデル存在チェック
		String model_attr = variables[0];

		TargetModel target = new TargetModel(model_attr, testModelMap_);
		// The field is assigned before the null check, so a failed lookup leaves it null.
		storeModel_ = target.storeModel;
		if (storeModel_ == null) {
			throw new InvalidTestConfigException("No target model " + target.modelJp);
		}

		// 【入力値】値はvariablesをもとにする
		variables = parseVariable(variables);
		// The value is converted before the attribute check, so a missing attribute is reported
		// only after this call.
		String value = getProperValueWithoutQuot(variables[1]);
		if (StringUtils.isEmpty(target.attributeName)) {
			throw new InvalidTestConfigException("No attribute " + target.attrJp);
		}

		// Either flag is enough. A single-valued attribute is rejected with a message naming the
		// model and the label.
		if (!target.isMultiple && !target.isContainer) {
			throw new InvalidTestConfigException(target.modelJp + "." + target.attrJp + " is not multiple/container item.");
		}
		// The actual size comes first and the expected value second. If the value comes back as 3
		// for instance "inv" and attribute "rows", the line is "assertEquals(inv.rows.size(),
		// 3);".
		String code = String.format("assertEquals(%s.%s.size(), %s);",
					target.instanceName, target.attributeName, value);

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
