/*
 * Lists the model item types that can be chosen. Each constant reads its stored type value from
 * the options resource when the enum is initialized, and can build the two type entries to write
 * for a model item.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.util.ResourceManager;

/**
 * デザイナで選べるモデル項目の型。値は options の OPTION_model_modelitem_typeDetail_&lt;種類&gt;_value です。
 */
public enum ModelitemTypeValue {

	STRING_1("string_1"), STRING_2("string_2"), STRING_3("string_3"), STRING_4("string_4"), STRING_5("string_5"),
	NUMBER_1("number_1"), NUMBER_2("number_2"), NUMBER_3("number_3"), NUMBER_4("number_4"), NUMBER_5("number_5"),
	NUMBER_6("number_6"), NUMBER_7("number_7"),
	DATETIME_1("dateTime_1"), DATETIME_2("dateTime_2"), DATETIME_3("dateTime_3"),
	CONTAINER_1("container_1"), CONTAINER_2("container_2"),
	FIXEDVALUE_1("fixedvalue_1"), FIXEDVALUE_2("fixedvalue_2"), FIXEDVALUE_3("fixedvalue_3"), FIXEDVALUE_4("fixedvalue_4"),
	REF_1("ref_1"), REF_5("ref_5"), REF_6("ref_6"), REF_7("ref_7"), REF_8("ref_8"), REF_9("ref_9"), REF_10("ref_10"),
	REF_11("ref_11"), REF_12("ref_12");

	private final String value;

	ModelitemTypeValue(String kind) {
		// The key is built from the kind: STRING_1 looks up
		// OPTION_model_modelitem_typeDetail_string_1_value. The lookup runs once per constant at
		// enum initialization.
		this.value = ResourceManager.getInstance("options").getValue("OPTION_model_modelitem_typeDetail_" + kind + "_value");
	}

	public String getValue() {
		return value;
	}

	/**
	 * 型を変えたモデル項目に設定する値: モデル項目とその参照用の定義 (ref_model) の型。
	 */
	public Map<ModelitemInfo, String> createInitValueMap(String modelitemName) {
		// Returns a new map on each call with two entries, the item's own type and its ref_model
		// type, both set to this constant's value.
		Map<ModelitemInfo, String> map = new HashMap<ModelitemInfo, String>();
		map.put(new ModelitemInfo("model/modelitem/@type", modelitemName), value);
		map.put(new ModelitemInfo("ref_model/modelitem/@type", modelitemName), value);
		return map;
	}
}
