package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.Attribute;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.model.UpdateListTModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.util.StringUtils;

/**
 * Turns an update-list input step into one generated line that sets a value on a row of the
 * "updatelist" model.
 */
public class UpdateListInputAction extends Action {

	/**
	 * Test models. Key is model type, value is map of model name to model Object.
	 */
	protected Map<String, Map<String, TModel>> testModelMap_;

	/**
	 * Target UpdateList model. Set value when set input data.
	 */
	private UpdateListTModel updateListTModel_;

	/**
	 * 一覧型モデルへのインプット
	 * @param testModelMap モデル
	 */
	public UpdateListInputAction(Map<String, Map<String, TModel>> testModelMap) {
		testModelMap_ = testModelMap;
	}

	/**
	 * change Scenario element to Selenium JUnit Code.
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

		variables = parseVariable(variables);

		String[] tokens = variables[0].split("\\.");
		if (tokens == null || tokens.length < 2) {
			throw new InvalidTestConfigException("illegal parameter," + variables[0]);
		}

		String modelJp = tokens[0];
		String attrJp = tokens[1];

		// [n]で一覧の行を指定する
		int index = -1;
		// "Model[3].Label" gives modelJp "Model" and index 3. A "[" at position 0 is not treated
		// as an index. Non-numeric text inside the brackets becomes 0 through NumberUtils.toInt.
		int ptr = modelJp.indexOf("[");
		if (ptr > 0) {
			String suffix = modelJp.substring(ptr + 1);
			modelJp = modelJp.substring(0, ptr);
			ptr = suffix.indexOf("]");
			if (ptr > 0) {
				String cnt = suffix.substring(0, ptr);
				index = NumberUtils.toInt(cnt);
			}
		}

		// modelIdからTargetModelを特定
		Map<String, TModel> updateListModelMap = testModelMap_.get("updatelist");

		// Stored before the attribute check, so getTargetModel returns this model even when the
		// attribute lookup throws.
		updateListTModel_ = (UpdateListTModel) updateListModelMap.get(modelJp);
		if (updateListTModel_ == null) {
			throw new InvalidTestConfigException("NO MODEL " + modelJp);
		}

		// アトリビュート特定
		String attributeName = null;
		String attributeJavaType = null;
		// Only the first attribute whose label matches is used. Any tokens after the second are
		// ignored.
		for (Attribute attr_ : updateListTModel_.getAttributes()) {
			if (attrJp.equals(attr_.getLabel())) {
				attributeName = attr_.getName();
				attributeJavaType = attr_.getJavaDataType();
				break;
			}
		}
		if (StringUtils.isEmpty(attributeName)) {
			throw new InvalidTestConfigException("No attribute " + attrJp);
		}

		// コード生成
		String syncFunc = "";

		// 【入力値】値はvariablesをもとにする
		if (attributeJavaType.equals("Postcode")) {
			// Postcode fields get a trailing sync() call in the generated line.
			syncFunc = ".sync()"; // 同期化するアクションをつける
		}

		String value = getProperValue(variables[1]);
		// Without "[n]" the index stays -1 and is written as get(-1).
		String code = String.format("updateList.get(%s).%s.val(%s)%s;", String.valueOf(index), attributeName, value,
				syncFunc);
		list.add(code);
		return list;
	}


	/**
	 * Get target model, set when toCode finds the model.
	 *
	 * @return updateList model
	 */
	public UpdateListTModel getTargetModel() {
		return updateListTModel_;
	}
}
