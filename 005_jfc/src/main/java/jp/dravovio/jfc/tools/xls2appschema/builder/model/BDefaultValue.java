/*
 * Builds the default-value entries of a model from item settings read through con_. For each item,
 * create fills one list per action: init, insert, update, select, selectForEnd, search,
 * searchForEnd and show. Each setting's type label passes through convertDefaultValueType and then
 * getPreDefaultValueType, which follows storeref relations to the referenced item's type. The
 * isUsed_* hooks decide which action lists reach the subclass's outputDefaultValue.
 * createDefaultValue then drops any value that fits neither its type nor a reserved
 * SESSION(...)-style expression.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * Template for default-value builders: create drives the reading and type resolution, and each
 * subclass decides through outputDefaultValue what is added to the model.
 */
public abstract class BDefaultValue extends BaseConverter {
	/**
	 * Each isUsed_* hook only gates the outputDefaultValue call for its action; create fills the
	 * lists either way. Search and searchForEnd are off by default.
	 */
	protected boolean isUsed_init() {
		return true;
	}
	protected boolean isUsed_select() {
		return true;
	}
	protected boolean isUsed_selectForEnd() {
		return true;
	}
	protected boolean isUsed_search() {
		return false;
	}
	protected boolean isUsed_searchForEnd() {
		return false;
	}
	protected boolean isUsed_insert() {
		return true;
	}
	protected boolean isUsed_update() {
		return true;
	}
	protected boolean isUsed_show() {
		return true;
	}
	
	/**
	 * The lists are created anew for each item, so every outputDefaultValue call sees only one
	 * item's entries for one action.
	 */
	public void create(String modelId, Model model, Project project) {
		String[] names = con_.getModelitemNames(modelId);
		for (String name : names) {
			String type = con_.getModelitemValue(modelId, name, "model/modelitem/@type");
			// A blank item type leaves detailType null, so none of the special-fixed branches
			// match and the item's own settings are read.
			String detailType = StringUtils.isNotBlank(type) ? IType.getIType(type) : null;

			List<PreDefaultValue> dlist_init = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_insert = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_update = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_select = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_selectForEnd = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_search = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_searchForEnd = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_show = new ArrayList<PreDefaultValue>();
	
			String column = "";
	
			// Fixed kinds get automatic values ("now" or the user id) for init and insert, plus
			// update for the update kinds. Their own init, show, insert and update settings are
			// never read, but their select and search settings still are.
			if ("special-fixed-init-dateTime".equals(detailType)) {
				dlist_init.add(new PreDefaultValue(name, "dateTime", "now"));
				dlist_insert.add(new PreDefaultValue(name, "dateTime", "now"));
			} else if ("special-fixed-init-userid".equals(detailType)) {
				dlist_init.add(new PreDefaultValue(name, "userid"));
				dlist_insert.add(new PreDefaultValue(name, "userid"));
			} else if ("special-fixed-update-dateTime".equals(detailType)) {
				dlist_init.add(new PreDefaultValue(name, "dateTime", "now"));
				dlist_insert.add(new PreDefaultValue(name, "dateTime", "now"));
				dlist_update.add(new PreDefaultValue(name, "dateTime", "now"));
			} else if ("special-fixed-update-userid".equals(detailType)) {
				dlist_init.add(new PreDefaultValue(name, "userid"));
				dlist_insert.add(new PreDefaultValue(name, "userid"));
				dlist_update.add(new PreDefaultValue(name, "userid"));
			} else {
				column = "model/modelitem/defaultValue[@action=init]";
				if (checkAddPreDefaultValue(modelId, name, column)) {
					addPreDefaultValue(modelId, name, column, dlist_init, model, project);
				} else if ("special-url".equals(detailType)) {
					dlist_init.add(new PreDefaultValue(name, "string", "http://"));
				}

				column = "model/modelitem/defaultValue[@action=show]";
				if (checkAddPreDefaultValue(modelId, name, column)) {
					addPreDefaultValue(modelId, name, column, dlist_show, model, project);
				}
				column = "model/modelitem/defaultValue[@action=insert]";
				if (checkAddPreDefaultValue(modelId, name, column)) {
					addPreDefaultValue(modelId, name, column, dlist_insert, model, project);
				}
				column = "model/modelitem/defaultValue[@action=update]";
				if (checkAddPreDefaultValue(modelId, name, column)) {
					addPreDefaultValue(modelId, name, column, dlist_update, model, project);
				}
			}
			// Select and search settings are read for every item, fixed kinds included.
			column = "model/modelitem/defaultValue[@action=select]";
			if (checkAddPreDefaultValue(modelId, name, column)) {
				addPreDefaultValue(modelId, name, column, dlist_select, model, project);
			}
			column = "model/modelitem/defaultValue[@action=selectForEnd]";
			if (checkAddPreDefaultValue(modelId, name, column)) {
				addPreDefaultValue(modelId, name, column, dlist_selectForEnd, model, project);
			}
			column = "model/modelitem/defaultValue[@action=search]";
			if (checkAddPreDefaultValue(modelId, name, column)) {
				addPreDefaultValue(modelId, name, column, dlist_search, model, project);
			}
			column = "model/modelitem/defaultValue[@action=searchForEnd]";
			if (checkAddPreDefaultValue(modelId, name, column)) {
				addPreDefaultValue(modelId, name, column, dlist_searchForEnd, model, project);
			}
			
			// The output calls run in this order: init, select, selectForEnd, search,
			// searchForEnd, show, insert, update. Subclasses that append to the model therefore
			// add content in this order.
			if (isUsed_init()) {
				outputDefaultValue(dlist_init, "init", model, modelId, name, detailType);
			}
			if (isUsed_select()) {
				outputDefaultValue(dlist_select, "select", model, modelId, name, detailType);
			}
			if (isUsed_selectForEnd()) {
				outputDefaultValue(dlist_selectForEnd, "selectForEnd", model, modelId, name, detailType);
			}
			if (isUsed_search()) {
				outputDefaultValue(dlist_search, "search", model, modelId, name, detailType);
			}
			if (isUsed_searchForEnd()) {
				outputDefaultValue(dlist_searchForEnd, "searchForEnd", model, modelId, name, detailType);
			}
			if (isUsed_show()) {
				outputDefaultValue(dlist_show, "show", model, modelId, name, detailType);
			}
			if (isUsed_insert()) {
				outputDefaultValue(dlist_insert, "insert", model, modelId, name, detailType);
			}
			if (isUsed_update()) {
				outputDefaultValue(dlist_update, "update", model, modelId, name, detailType);
			}
		}
	}
	
	/**
	 * True when either the value column (column + "_2") or the type column is non-blank. For
	 * example, a blank type with value "10" still counts, and the type later falls back to the
	 * item's detail type.
	 */
	private boolean checkAddPreDefaultValue(String modelId, String name, String column) {
		if (StringUtils.isNotBlank(con_.getModelitemValue(modelId, name, column + "_2"))) {
			return true;
		}
		if (StringUtils.isNotBlank(con_.getModelitemValue(modelId, name, column))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the type label from column and the value from column + "_2". It resolves a final type
	 * and appends exactly one PreDefaultValue to dlist.
	 */
	protected void addPreDefaultValue(String modelId, String name, String column, List<PreDefaultValue> dlist, Model model, Project project) {
		String type = convertDefaultValueType(modelId, name, con_.getModelitemValue(modelId, name, column));
		String value = con_.getModelitemValue(modelId, name, column + "_2");
		if (value != null) {
			value = value.trim();
		}
		// 検索条件のチェック検索で ALL が指定された場合は storeref のチェック系として扱う
		String searchtype = null;
		// Only in condition models: a check-style search whose value is ALL (in any case) is
		// retyped so the storeref check rule below turns it into -1.
		if ("condition".equals(model.getType())) {
			searchtype = Utils.getSearchtype(modelId, name, con_);
			if ("check".equals(searchtype)) {
				if (StringUtils.isNotBlank(value) && value.trim().equalsIgnoreCase("ALL")) {
					type = "special-storeref-check";
				}
			}
		}
		// userid and jgroupid defaults take no value, so a given value only draws a warning.
		// javacode and operation defaults need one, and the error message names the missing
		// option.
		if ("userid".equals(type) || "jgroupid".equals(type)) {
			if (StringUtils.isNotBlank(value)) {
				getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.addPreDefaultValue.1", new Object[]{modelId, name, value}));
			}
		} else if ("javacode".equals(type) || "operation".equals(type)) {
			if (!StringUtils.isNotBlank(value)) {
				String m = "javacode".equals(type) ? ropt.getValue("OPTION_model_modelitem_defaultValue_5_value_disp") : ropt.getValue("OPTION_model_modelitem_defaultValue_4_value_disp"); 
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.addPreDefaultValue.2", new Object[]{modelId, name, m}));
			}
		}
		if ("javacode".equals(type)) {
			// Replaces the placeholder with the bare model id. For example, with modelId "m1",
			// "${m1}.foo()" becomes "m1.foo()".
			value = StringUtil.replaceAll(value, "${" + modelId + "}", modelId);
		}
		
		// The resolved type is computed from the type as it stands here, before the storeref and
		// ALL handling below changes it.
		String type0 = getPreDefaultValueType(modelId, name, project, type);
		if (type != null) {
			// チェック系で ALL が指定された場合は -1 とする
			if ((type.equals("special-storeref-check") && JavaSourceGenerator.isBasicType(type0)) || type.equals("special-masterref-check")) {
				// The trimmed text "ALL" in any case becomes -1, matching the case-insensitive
				// check above.
				if("ALL".equalsIgnoreCase(value)) {
					value = "-1";
				}
			}
		}
		// storeref で予約された特殊表現が指定された場合は string とする
		if (type !=  null) {
			// For non-storeref types the resolved type replaces the label, so masterref kinds
			// become int and mailaddress, url, filename and zipcode become string.
			if (type.startsWith("special-storeref")) {
				String _value = value;
				if (isReservedSpecialCase(_value)) {
					type = "string";
				} else {
					type = type0;
				}
			} else {
				type = type0;
			}
		}
		// The entry carries the item name, the final type and the trimmed value.
		dlist.add(new PreDefaultValue(name, type, value));
	}

	/**
	 * Maps special kinds to base types. For storeref kinds it follows the relation to the
	 * referenced model and recurses on the target item's detail type. When a required relation
	 * setting is blank, it reports an error and returns the type unchanged.
	 */
	private String getPreDefaultValueType(String modelId, String name, Project project, String type) {
		if ("special-masterref-combo".equals(type) || "special-masterref-radio".equals(type) || "special-masterref-check".equals(type)) {
			// 整数
			type = "int";
		} else if ("special-mailaddress".equals(type) || "special-url".equals(type) || "special-filename".equals(type) || "zipcode".equals(type)) {
			type = "string";
		} else if (type !=  null && type.startsWith("special-storeref")) {
			String relation_idref = con_.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
			if (StringUtils.isBlank(relation_idref)) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.getPreDefaultValueType.1", new Object[]{modelId, name}));
				return type;
			}
			String roleid_type = con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid");
			if (StringUtils.isBlank(roleid_type)) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.getPreDefaultValueType.2", new Object[]{modelId, name}));
				return type;
			}
			
			// A roleid_type that matches neither option value is itself the item name. Otherwise
			// the roleid_2 column is used, falling back to the first item of the referenced model
			// that has a primaryKey setting.
			String roleid = null;
			if (!ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value").equals(roleid_type)
					&& !ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid_type)) {
				roleid = roleid_type;
			} else {
				roleid = con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid_2");
				if (StringUtils.isBlank(roleid)) {
					String[] names_ = con_.getModelitemNames(relation_idref);
					for (String name_ : names_) {
						String pkey = con_.getModelitemValue(relation_idref, name_, "model/modelitem/@primaryKey");
						if (StringUtils.isNotBlank(pkey)) {
							roleid = name_;
							break;
						}
					}
				}
			}
			// This is reached when an option-based roleid found neither a roleid_2 setting nor a
			// primary-key item.
			if ((ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value").equals(roleid_type)
					|| ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid_type)) && StringUtils.isBlank(roleid)) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.getPreDefaultValueType.3", new Object[]{modelId, name}));
				return type;
			}
			String rolecontent = con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
			if (StringUtils.isBlank(rolecontent)) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.getPreDefaultValueType.4", new Object[]{modelId, name}));
				return type;
			}
			// The roleid_1 option resolves through the roleid item, and every other choice
			// resolves through the rolecontent item.
			if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value").equals(roleid_type)) {
				String detailType = Utils.getDetailType(relation_idref, roleid, con_);
				return getPreDefaultValueType(relation_idref, roleid, project, detailType);
			} else {
				String detailType = Utils.getDetailType(relation_idref, rolecontent, con_);
				return getPreDefaultValueType(relation_idref, rolecontent, project, detailType);
			}
		}
		return type;
	}
	 
	/**
	 * Receives one item's list for one action and decides what, if anything, to add to the model.
	 */
	protected abstract void outputDefaultValue(List<PreDefaultValue> dlist, String action, Model model, String modelId, String name, String detailType);
	
	protected DefaultValue createDefaultValue(String name, String type, String action) {
		return createDefaultValue(name, type, action, null);
	}

	/**
	 * Returns null when content fails isValidValue for the type and, after trimming its outer
	 * whitespace, is not a reserved expression. Blank arguments leave their fields unset, and
	 * content is stored untrimmed.
	 */
	protected DefaultValue createDefaultValue(String name, String type, String action, String content) {
		if (!JavaSourceGenerator.isValidValue(type, content)) {
			// 型に合わない値でも予約された特殊表現なら許可する
			String _tmp = StringUtil.removePreAndPostWhitespaceWithoutInside(content);
			if (!isReservedSpecialCase(_tmp)) {
				return null;
			}
		}
		DefaultValue dv = new DefaultValue();
		if (StringUtils.isNotBlank(name)) {
			dv.setName(name);
		}
		if (StringUtils.isNotBlank(type)) {
			dv.setType(type);
		}
		if (StringUtils.isNotBlank(action)) {
			dv.setAction(action);
		}
		if (StringUtils.isNotBlank(content)) {
			dv.setContent(content);
		}
		return dv;
	}

	// SESSION(...) などの予約された特殊表現かどうか
	private boolean isReservedSpecialCase(String tmp) {
		// A value is reserved when it starts with one of the five prefixes and ends with ")". For
		// example, "SESSION(user)" is reserved, while "SESSION(user" and blank values are not.
		if (StringUtils.isBlank(tmp)) {
			return false;
		}
		if (tmp.startsWith("SESSION(") && tmp.endsWith(")")) {
		} else if (tmp.startsWith("REQUEST(") && tmp.endsWith(")")) {
		} else if (tmp.startsWith("ATTRIBUTE(") && tmp.endsWith(")")) {
		} else if (tmp.startsWith("PAGEMAP(") && tmp.endsWith(")")) {
		} else if (tmp.startsWith("APPMAP(") && tmp.endsWith(")")) {
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Maps the setting's option label to a type keyword. An unrecognized non-blank label is
	 * reported and, like a blank one, falls back to the item's detail type. The result is then
	 * checked against the item's detail type, and javacode and operation skip that check.
	 */
	protected String convertDefaultValueType(String modelId, String name, String type) {
		String ret = null;
		if (ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value").equals(type)) {
			// 0.リテラル文字列
			ret = "string";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_1_value").equals(type)
				|| ropt.getValue("OPTION_model_modelitem_defaultValue_1_value_alt").equals(type)) {
			// 0.乱数文字列
			ret = "random:string";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value").equals(type)) {
			// 1.整数
			ret = "int";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_1_value").equals(type)) {
			// 1.年月日
			ret = "date";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_3_value").equals(type)) {
			// 1.時分
			ret = "time";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_2_value").equals(type)) {
			// 1.年月日時分秒
			ret = "dateTime";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_2_value").equals(type)) {
			// 0.ログインユーザコード
			ret = "userid";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_3_value").equals(type)) {
			// 0.ログイングループコード
			ret = "jgroupid";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_goukei").equals(type)) {
			// 0.合計
			ret = "sum";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_2_value").equals(type)) {
			// 1.byte（SQLOBJ)
			ret = "byte";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_3_value").equals(type)) {
			// 1.short（SQLOBJ)
			ret = "short";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_4_value").equals(type)) {
			// 1.int（SQLOBJ)
			ret = "int";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_5_value").equals(type)) {
			// 1.long（SQLOBJ)
			ret = "long";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_6_value").equals(type)) {
			// 1.float（SQLOBJ)
			ret = "float";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_7_value").equals(type)) {
			// 1.double（SQLOBJ)
			ret = "double";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_5_value").equals(type)) {
			// 0.javaコード
			ret = "javacode";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_4_value").equals(type)) {
			// 0.オペレーション
			ret = "operation";
		} else if (StringUtils.isNotBlank(type)) {
			getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.convertDefaultValueType.1", new Object[]{modelId, name, type}));
		}
		// detailType serves both as the fallback when no label matched and as the reference for
		// the mismatch checks.
		String detailType = Utils.getDetailType(modelId, name, con_);
		if (ret == null) {
			ret = detailType;
		} else if (!"javacode".equals(ret) && !"operation".equals(ret)) {
			boolean mismatch = false;
			if ("date".equals(ret)) {
				if (!detailType.equals("date") && !detailType.startsWith("special-storeref")) {					
					mismatch = true;
				}
			} else if ("time".equals(ret)) {
				if (!detailType.equals("time") && !detailType.startsWith("special-storeref")) {					
					mismatch = true;
				}
			} else if ("dateTime".equals(ret)) {
				if (!detailType.equals("dateTime") && !detailType.startsWith("special-storeref")) {					
					// Fixed-date items also accept a dateTime default.
					if (!detailType.equals("special-fixed-init-dateTime") && !detailType.equals("special-fixed-update-dateTime")) {
						mismatch = true;
					}
				}
			} else {
				// 日付・時刻以外の値を日付・時刻項目に指定した場合
				if (!"date".equals(ret) && !"time".equals(ret) && !"dateTime".equals(ret)) {				
					// Any non-date result given to a date, time or dateTime item is a mismatch,
					// for example a "string" default on a "date" item.
					if (detailType.equals("date") || detailType.equals("time") || detailType.equals("dateTime")) {
						mismatch = true;
					}
				}
			}
			if (mismatch) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.convertDefaultValueType.2", new Object[]{modelId, name, type, IType.getDescription(detailType)}));			
			}
		}
		// Runs after the fallback, so a blank label on a fixed-date item resolves to dateTime.
		if(ret.equals("special-fixed-init-dateTime") || ret.equals("special-fixed-update-dateTime")){
			// 固定日時の項目は dateTime として扱う
			ret = "dateTime";
		}
		return ret;
	}
}
