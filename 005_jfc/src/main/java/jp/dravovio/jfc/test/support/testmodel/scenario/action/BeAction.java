/*
 * Generates one existence-check line for a store-model attribute. toCode resolves the first
 * variable through TargetModel and keeps the resolved store model for getStoreModel. It then
 * formats "instance.attribute.element().shouldBe(exist);", or the contentElement() form when the
 * action name starts with the ISEXISTOUTPUT command text.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.springframework.util.StringUtils;

/**
 * 要素に対する存在確認のコードを生成する.
 */
public class BeAction extends Action {

	/**
	 * コンストラクタ.
	 *
	 * @param testModelMap 関連するモデルの情報
	 */
	public BeAction(Map<String, Map<String, TModel>> testModelMap) {
		testModelMap_ = testModelMap;
	}

	protected Map<String, Map<String, TModel>> testModelMap_;

	@Override
	public ArrayList<String> toCode(String actionName, String[] variables)
			throws InvalidTestConfigException {
		ArrayList<String> list = new ArrayList<>();
		// Only variables[0] is used; any further variables are ignored.
		if (variables == null || variables.length < 1) {
			throw new InvalidTestConfigException(
					"Variables for '" + actionName + "' should have at least 1 variables.");
		}

		String model_attr = variables[0];

		TargetModel target = new TargetModel(model_attr, testModelMap_);
		storeModel_ = target.storeModel;
		if (storeModel_ == null) {
			throw new InvalidTestConfigException("No target model " + target.modelJp);
		}
		// attributeName is empty when the reference names only a model or the label matches no
		// attribute.
		if (StringUtils.isEmpty(target.attributeName)) {
			throw new InvalidTestConfigException("No attribute " + target.attrJp);
		}

		String method = "element().shouldBe(exist)";
		if (actionName.startsWith(command.get("ISEXISTOUTPUT"))) {
			method = "contentElement().shouldBe(exist)";
		}
		String code = "";
		// The container form is used only when index > 0, so "rows[0]" and references without an
		// index produce the plain form. For example, with instance "form", container "rows" and
		// attribute "price", index 2 gives "form.rows.get(2).price.element().shouldBe(exist);".
		if (target.isContainer && target.index > 0) {
			code = String.format("%s.%s.get(%s).%s.%s;", target.instanceName, target.containerName,
					String.valueOf(target.index), target.attributeName, method);
		} else {
			code = String.format("%s.%s.%s;", target.instanceName,
					target.attributeName, method);
		}
		list.add(code);
		return list;
	}

	/**
	 * Assigned before the attribute check, so it holds the model even when toCode throws "No
	 * attribute". It is null before the first call.
	 */
	private StoreTModel storeModel_;

	/**
	 * 処理対象モデルの取得.
	 * @return 処理対象のテストモデルのインスタンス
	 */
	public StoreTModel getStoreModel() {
		return storeModel_;
	}
}
