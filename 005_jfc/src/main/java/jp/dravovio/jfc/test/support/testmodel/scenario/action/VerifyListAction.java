package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.Attribute;
import jp.dravovio.jfc.test.support.testmodel.model.ListTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Generates assertions on a cell of a "list" model or on its record count.
 */
public class VerifyListAction extends Action {
	
	/**
	 * Test models. Key is model type, value is map of model name to model Object.
	 */
	private Map<String, Map<String, TModel>> testModelMap_;
	
	/**
	 * Target list model. Set value when verify methods are run.
	 */
	private ListTModel listModel_;
	
	/**
	 * コンストラクタ
	 * @param testModelMap データ
	 */
	public VerifyListAction(Map<String, Map<String, TModel>> testModelMap) { 
		testModelMap_ = testModelMap;
	}
	
	/**
	 * 変移要素をSesnium Junitのコードに変更処理
	 * @param actionName アクション名
	 * @param variables 変数他
	 * @return junitコード
	 * @throws InvalidTestConfigException 例外
	 */
	@Override
	public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {
		
		ArrayList<String> list = new ArrayList<String>();
		
		if(variables == null || variables.length < 2) {
			throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least 2 variables.");
		}
		
		// アクションがverifyListSizeの場合はフォーマットが違う
		String modelJp = null;
		String attrJp = null;
		String[] tokens = null;
		// The size action takes a bare model name, so attrJp stays null and the size branch runs
		// below.
		if(actionName.equals(command.get("VERIFYLISTSIZE"))) {
			modelJp = variables[0];
			
		} else {
		
			// model書式チェック
			String model_attr = variables[0];
			tokens = model_attr.split("\\.");
			if(tokens == null || tokens.length < 2) {
				throw new InvalidTestConfigException("Invalid model format, '" + model_attr + "' has no separator.");
			}
			
			// Four tokens, e.g. "a.b.Model.Label", use the last two. Any other count of two or
			// more uses the first two.
			if (tokens.length == 4) {
				modelJp = tokens[2];
				attrJp = tokens[3];
			} else {
				modelJp = tokens[0];
				attrJp = tokens[1];
			}
		}
		
		// [1]なら一覧型モデルのレコード指定が1番目。[]内が無ければデフォルトとして"1"をつける
		String index = "1";
		
		// Rows are 1-based. "Model[2]" gives index "2". Zero, negative or non-numeric indexes are
		// rejected. Without brackets the index stays "1".
		int ptr = modelJp.indexOf("[");
		if(ptr > 0) {
			String suffix = modelJp.substring(ptr + 1);
			modelJp = modelJp.substring(0, ptr);
			ptr = suffix.indexOf("]");
			if(ptr > 0) {
				String cnt = suffix.substring(0, ptr);
				int dummy = NumberUtils.toInt(cnt);
				if (dummy <= 0) {
					throw new InvalidTestConfigException("illegal index," + (tokens != null ? tokens[0] : variables[0]));
				}
				// The trimmed text is kept, so "[ 2 ]" is written as get(2).
				index = cnt.trim();
			}
		}
		
		// modelIdからTargetModelを特定		
		String attributeName = "";
		// The map must hold a "list" entry, and its values must be ListTModel.
		Map<String, TModel> listModelMap = testModelMap_.get("list");
		ListTModel listModel = (ListTModel)listModelMap.get(modelJp);
		if(listModel == null) {
			throw new InvalidTestConfigException("NO MODEL " + modelJp);
		}
		listModel_ = listModel;
		
		String code = null;
		
		// An unmatched label is rejected as an invalid test config.
		if (attrJp != null) {
			
			// アトリビュート特定
			for (Attribute attr : listModel.getAttributes()) {
				if (attrJp.equals(attr.getLabel())) {
					attributeName = attr.getName();
					break;
				}
			}
			if (attributeName.isEmpty()) {
				throw new InvalidTestConfigException("NO ATTRIBUTE " + attrJp + " IN " + modelJp);
			}
			
			// 【入力値】値はvariablesをもとにする
			variables = parseVariable(variables);
			String value = getProperValue(variables[1]);
		
			code = String.format("list.get(%s).%s.shouldHave(%s);",
									index, attributeName, value);
		} else {
			
			// The size is passed through getProperValueWithoutQuot to build the size(...)
			// argument.
			String value = getProperValueWithoutQuot(variables[1]);
			code = String.format("list.records().shouldHave(size(%s));", value);
		}
		list.add(code);
		
		return list;
	}
	
	/**
	 * Get target model, if Verify method, this value won't be null.
	 * @return list model
	 */
	public ListTModel getTargetModel() {
		return listModel_;
	}
}
