/*
 * Builds per-action default values for every item of a model from the converter's source data and
 * hands each action's list to a subclass for output. create walks the items. It turns four fixed
 * special detail types into synthetic entries and otherwise reads each action's type cell and
 * value cell, where the value cell is the column path with "_2" appended. addPreDefaultValue maps
 * the type text through convertDefaultValueType, checks it against the value, and resolves it with
 * getPreDefaultValueType, which follows store references into related models recursively. Problems
 * go to the message listener as warnings or errors, and processing carries on with whatever type
 * is left.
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
 * Subclasses decide which actions are emitted through the isUsed_* hooks and how a list becomes
 * schema output through outputDefaultValue.
 */
public abstract class BDefaultValue
    extends BaseConverter {

	/**
	 * The hooks are consulted once per item in create. By default every action except search and
	 * searchForEnd is emitted, and a subclass overrides a hook to change that.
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

	/**
	 * Off by default, so search lists are still collected from the source but dropped unless a
	 * subclass returns true.
	 */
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
	 * The model and parent are passed through to addPreDefaultValue. Each item gets fresh lists,
	 * so entries never carry over between items.
	 */
	public void create(String modelId, Model model, Project parent) {
		String[] names = con_.getModelitemNames(modelId);
		for (String name : names) {

			String type = con_.getModelitemValue(modelId, name,
					"model/modelitem/@type");
			// detailType is null when the item has no type. Every later comparison puts the
			// literal first, so a null simply matches no special case.
			String detailType = StringUtils.isNotBlank(type) ? IType
					.getIType(type) : null;

			List<PreDefaultValue> dlist_init = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_insert = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_update = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_select = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_selectForEnd = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_search = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_searchForEnd = new ArrayList<PreDefaultValue>();
			List<PreDefaultValue> dlist_show = new ArrayList<PreDefaultValue>();

			// Fixed detail types ignore the init, show, insert and update cells entirely, so show
			// stays empty for them. The select and search cells below are still read because they
			// sit outside this if/else.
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
				String column = "model/modelitem/defaultValue[@action=init]";
				if (checkAddPreDefaultValue(modelId, name, column)) {
					addPreDefaultValue(modelId, name, column, dlist_init,
							model, parent);
				} else if ("special-url".equals(detailType)) {
					dlist_init.add(new PreDefaultValue(name, "string",
							"http://"));
				}

				column = "model/modelitem/defaultValue[@action=show]";
				if (checkAddPreDefaultValue(modelId, name, column)) {
					addPreDefaultValue(modelId, name, column, dlist_show,
							model, parent);
				}

				column = "model/modelitem/defaultValue[@action=insert]";
				if (checkAddPreDefaultValue(modelId, name, column)) {
					addPreDefaultValue(modelId, name, column, dlist_insert,
							model, parent);
				}

				column = "model/modelitem/defaultValue[@action=update]";
				if (checkAddPreDefaultValue(modelId, name, column)) {
					addPreDefaultValue(modelId, name, column, dlist_update,
							model, parent);
				}
			}

			// These four actions are read for every item, including the fixed special types.
			String column = "model/modelitem/defaultValue[@action=select]";
			if (checkAddPreDefaultValue(modelId, name, column)) {
				addPreDefaultValue(modelId, name, column, dlist_select, model,
						parent);
			}

			column = "model/modelitem/defaultValue[@action=selectForEnd]";
			if (checkAddPreDefaultValue(modelId, name, column)) {
				addPreDefaultValue(modelId, name, column, dlist_selectForEnd,
						model, parent);
			}

			column = "model/modelitem/defaultValue[@action=search]";
			if (checkAddPreDefaultValue(modelId, name, column)) {
				addPreDefaultValue(modelId, name, column, dlist_search, model,
						parent);
			}

			column = "model/modelitem/defaultValue[@action=searchForEnd]";
			if (checkAddPreDefaultValue(modelId, name, column)) {
				addPreDefaultValue(modelId, name, column, dlist_searchForEnd,
						model, parent);
			}

			// outputDefaultValue is called even for an empty list, so the subclass must handle
			// lists with no entries. Output order is init, select, selectForEnd, search,
			// searchForEnd, show, insert, update.
			if (isUsed_init()) {
				outputDefaultValue(dlist_init, "init", model, modelId, name,
						detailType);
			}
			if (isUsed_select()) {
				outputDefaultValue(dlist_select, "select", model, modelId,
						name, detailType);
			}
			if (isUsed_selectForEnd()) {
				outputDefaultValue(dlist_selectForEnd, "selectForEnd", model,
						modelId, name, detailType);
			}
			if (isUsed_search()) {
				outputDefaultValue(dlist_search, "search", model, modelId,
						name, detailType);
			}
			if (isUsed_searchForEnd()) {
				outputDefaultValue(dlist_searchForEnd, "searchForEnd", model,
						modelId, name, detailType);
			}
			if (isUsed_show()) {
				outputDefaultValue(dlist_show, "show", model, modelId, name,
						detailType);
			}
			if (isUsed_insert()) {
				outputDefaultValue(dlist_insert, "insert", model, modelId,
						name, detailType);
			}
			if (isUsed_update()) {
				outputDefaultValue(dlist_update, "update", model, modelId,
						name, detailType);
			}
		}
	}

	/**
	 * True if either the value cell or the type cell is non-blank. A row with only a value is
	 * therefore accepted, and its type is later taken from the item's detail type.
	 */
	private boolean checkAddPreDefaultValue(String modelId, String name,
			String column) {
		if (StringUtils.isNotBlank(con_.getModelitemValue(modelId, name, column
				+ "_2")))
			return true;
		if (StringUtils.isNotBlank(con_.getModelitemValue(modelId, name, column)))
			return true;

		return false;
	}

	protected void addPreDefaultValue(String modelId, String name,
			String column, List<PreDefaultValue> dlist, Model model,
			Project parent) {

		// The type cell is read without the "_2" suffix; its value lives in the "_2" cell.
		String type = convertDefaultValueType(modelId, name, con_
				.getModelitemValue(modelId, name, column));

		String value = con_.getModelitemValue(modelId, name, column + "_2");
		if (value != null) {
			value = value.trim();
		}

		// In a condition model, a check-style search field whose value is "all" in any case is
		// forced to the special-storeref-check type, replacing the type converted above.
		if ("condition".equals(model.getType())) {
			String searchtype = Utils.getSearchtype(modelId, name, con_);
			if ("check".equals(searchtype)
					&& StringUtils.isNotBlank(value)
					&& value.trim().equalsIgnoreCase("ALL")) {
				type = "special-storeref-check";
			}
		}

		// User and group ids are filled at runtime, so a supplied value only triggers a warning
		// and is cleared to "". The entry is still added.
		if ("userid".equals(type)
				|| "jgroupid".equals(type)) {
			if (StringUtils.isNotBlank(value)) {
				getMessageListener()
						.warn(
								rman
										.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.addPreDefaultValue.1",
												new Object[] { modelId, name,
														value }));
				value = "";
			}
		} else if ("javacode".equals(type)
				|| "operation".equals(type)) {
			// Java code and operation entries need a value. A missing one is reported as an error
			// using the option's display text, but the entry is still added.
			if (StringUtils.isNotBlank(value) == false) {
				String m;
				if ("javacode".equals(type)) {
					m = ropt
							.getValue("OPTION_model_modelitem_defaultValue_5_value_disp");
				} else {
					m = ropt
							.getValue("OPTION_model_modelitem_defaultValue_4_value_disp");
				}
				getMessageListener()
						.error(
								rman
										.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.addPreDefaultValue.2",
												new Object[] { modelId, name,
														m }));
			}
		}

		if ("javacode".equals(type)) {
			// Occurrences of the literal "${<modelId>}" in Java code are replaced with the bare
			// model id.
			value = StringUtil.replaceAll(value, "${" + modelId + "}", modelId);
		}

		// type0 is resolved from the possibly overridden type, so a special-storeref-check entry
		// follows the store reference to find its concrete type.
		String type0 = getPreDefaultValueType(modelId, name, parent, type);

		// For example, a store-reference check whose resolved type is basic, or a master-reference
		// check, both with value "ALL", become "-1".
		if (type != null
				&& ((type
						.equals("special-storeref-check") && JavaSourceGenerator
						.isBasicType(type0)) || type
						.equals("special-masterref-check"))
				&& "ALL".equals(value)) {
			value = "-1";
		}

		// A store reference whose value is a reserved expression such as SESSION(x) keeps the type
		// "string". Every other entry uses the resolved type0.
		if (type != null
				&& type.startsWith("special-storeref")
				&& isReservedSpecialCase(value)) {
			type = "string";
		} else {
			type = type0;
		}

		// add
		dlist.add(new PreDefaultValue(name, type, value));
	}

	/**
	 * Master references resolve to "int" and mail, URL, file name and zip code types resolve to
	 * "string". Store references are followed into the related model, and any other type is
	 * returned unchanged.
	 */
	private String getPreDefaultValueType(String modelId, String name,
			Project parent, String type) {
		if ("special-masterref-combo".equals(type)
				|| "special-masterref-radio".equals(type)
				|| "special-masterref-check".equals(type)) {
			type = "int";
		} else if ("special-mailaddress".equals(type)
				|| "special-url".equals(type)
				|| "special-filename".equals(type)
				|| "zipcode".equals(type)) {
			type = "string";
		} else if (type != null
				&& type.startsWith("special-storeref")) {
			String relation_idref = con_.getModelitemValue(modelId, name,
					"model/modelitem/relation/@idref");

			// Each missing store-reference setting reports an error and returns the unresolved
			// special-storeref type, which then reaches the output.
			if (StringUtils.isBlank(relation_idref)) {
				getMessageListener()
						.error(
								rman
										.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.getPreDefaultValueType.1",
												new Object[] { modelId, name }));
				return type;
			}

			String roleid_type = con_.getModelitemValue(modelId, name,
					"model/modelitem/relation_storeref/@roleid");

			if (StringUtils.isBlank(roleid_type)) {
				getMessageListener()
						.error(
								rman
										.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.getPreDefaultValueType.2",
												new Object[] { modelId, name }));
				return type;
			}

			String roleid = null;
			// When the role id setting equals either of the two configured option values, the
			// actual role item comes from the roleid_2 cell. If that cell is blank, it falls back
			// to the first item of the related model that has a non-blank primaryKey attribute.
			// Any other setting is itself taken as the role item name.
			if (ropt
					.getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value")
					.equals(roleid_type)
					|| ropt
							.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value")
							.equals(roleid_type)) {
				roleid = con_.getModelitemValue(modelId, name,
						"model/modelitem/relation_storeref/@roleid_2");
				if (StringUtils.isBlank(roleid)) {
					String[] names_ = con_.getModelitemNames(relation_idref);
					for (String name_ : names_) {
						String pkey = con_.getModelitemValue(relation_idref,
								name_, "model/modelitem/@primaryKey");
						if (StringUtils.isNotBlank(pkey)) {
							roleid = name_;
							break;
						}
					}
				}
			} else {
				roleid = roleid_type;
			}

			// This check can only be reached after the fallback search, so it fires only when the
			// related model has no primary key either.
			if ((ropt
					.getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value")
					.equals(roleid_type)
					|| ropt
					.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value")
					.equals(roleid_type))
					&& StringUtils.isBlank(roleid)) {
				getMessageListener()
						.error(
								rman
										.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.getPreDefaultValueType.3",
												new Object[] { modelId, name }));
				return type;
			}

			String rolecontent = con_.getModelitemValue(modelId, name,
					"model/modelitem/relation_storeref/@rolecontent");

			if (StringUtils.isBlank(rolecontent)) {
				getMessageListener()
						.error(
								rman
										.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.getPreDefaultValueType.4",
												new Object[] { modelId, name }));
				return type;
			}

			// With the first option, the type comes from the role item of the related model.
			// Otherwise it comes from the rolecontent item. Either way, the recursion keeps going
			// while that item is itself a store reference.
			if (ropt.getValue(
					"OPTION_model_modelitem_relation_storeref_roleid_1_value")
					.equals(roleid_type)) {
				String detailType = Utils.getDetailType(relation_idref, roleid,
						con_);
				return getPreDefaultValueType(relation_idref, roleid, parent,
						detailType);
			}

			String detailType = Utils.getDetailType(relation_idref, rolecontent,
					con_);
			return getPreDefaultValueType(relation_idref, rolecontent, parent,
					detailType);
		}

		return type;
	}

	/**
	 * Receives one action's list, which may be empty, along with the item's raw detail type, which
	 * may be null.
	 */
	protected abstract void outputDefaultValue(List<PreDefaultValue> dlist,
			String action, Model model, String modelId, String name,
			String detailType);

	protected DefaultValue createDefaultValue(String name, String type,
			String action) {
		// Delegates with null content, so the validity check below sees no content.
		return createDefaultValue(name, type, action, null);
	}

	protected DefaultValue createDefaultValue(String name, String type,
			String action, String content) {

		// Content that is invalid for the type is still accepted if, once outer whitespace is
		// removed, it is a reserved expression. Any other invalid content yields null, so callers
		// must handle a null result.
		if (!JavaSourceGenerator.isValidValue(type, content)) {
			String tmp = StringUtil.removePreAndPostWhitespaceWithoutInside(content);
			if (isReservedSpecialCase(tmp) == false) {
				return null;
			}
		}
		
		// Blank arguments leave the matching property unset instead of setting an empty string.
		DefaultValue dv = new DefaultValue();
		if (StringUtils.isNotBlank(name))
			dv.setName(name);
		if (StringUtils.isNotBlank(type))
			dv.setType(type);
		if (StringUtils.isNotBlank(action))
			dv.setAction(action);
		if (StringUtils.isNotBlank(content))
			dv.setContent(content);
		return dv;
	}

	/**
	 * Because && binds tighter than ||, each prefix is paired with its own closing-parenthesis
	 * test. For example, "APPMAP(key)" returns true, while "SESSION(x" and "(x)" return false.
	 */
	private boolean isReservedSpecialCase(String tmp) {
		if (StringUtils.isBlank(tmp))
			return false;

		if ((tmp.startsWith("SESSION(") && tmp.endsWith(")"))
				|| tmp.startsWith("REQUEST(") && tmp.endsWith(")")
				|| tmp.startsWith("ATTRIBUTE(") && tmp.endsWith(")")
				|| tmp.startsWith("PAGEMAP(") && tmp.endsWith(")")
				|| tmp.startsWith("APPMAP(") && tmp.endsWith(")")) {
			return true;
		}
		return false;
	}

	/**
	 * Maps the type cell text to an internal type name by comparing it with configured option
	 * values. Two different number options both map to "int".
	 */
	protected String convertDefaultValueType(String modelId, String name,
			String type) {
		String ret = null;

		if (ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value")
				.equals(type)) {
			ret = "string";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_1_value")
				.equals(type)
				|| ropt
						.getValue(
								"OPTION_model_modelitem_defaultValue_1_value_alt")
						.equals(type)) {
			ret = "random:string";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value")
				.equals(type)) {
			ret = "int";
		} else if (ropt.getValue(
				"OPTION_model_modelitem_typeDetail_dateTime_1_value").equals(
				type)) {
			ret = "date";
		} else if (ropt.getValue(
				"OPTION_model_modelitem_typeDetail_dateTime_3_value").equals(
				type)) {
			ret = "time";
		} else if (ropt.getValue(
				"OPTION_model_modelitem_typeDetail_dateTime_2_value").equals(
				type)) {
			ret = "dateTime";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_2_value")
				.equals(type)) {
			ret = "userid";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_3_value")
				.equals(type)) {
			ret = "jgroupid";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_goukei")
				.equals(type)) {
			ret = "sum";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_2_value")
				.equals(type)) {
			ret = "byte";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_3_value")
				.equals(type)) {
			ret = "short";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_4_value")
				.equals(type)) {
			ret = "int";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_5_value")
				.equals(type)) {
			ret = "long";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_6_value")
				.equals(type)) {
			ret = "float";
		} else if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_7_value")
				.equals(type)) {
			ret = "double";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_5_value")
				.equals(type)) {
			ret = "javacode";
		} else if (ropt.getValue("OPTION_model_modelitem_defaultValue_4_value")
				.equals(type)) {
			ret = "operation";
		} else if (StringUtils.isNotBlank(type)) {
			getMessageListener()
					.error(
							rman
									.getValue(
											"jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.convertDefaultValueType.1",
											new Object[] { modelId, name, type }));
		}

		String detailType = Utils.getDetailType(modelId, name, con_);

		// With no recognized type, the item's own detail type is used. Javacode and operation skip
		// the compatibility check because their value is not a literal of the item's type.
		if (ret == null) {
			ret = detailType;
		} else if (!"javacode".equals(ret)
				&& !"operation".equals(ret)) {
			// The check only reports an error and ret is returned unchanged. For example, ret
			// "date" on an item whose detail type is "int" is reported but still returns "date".
			// Store-reference items accept date, time and dateTime, and dateTime is also allowed
			// on the fixed dateTime types.
			boolean mismatch = false;
			if ("date".equals(ret)) {
				if (!detailType.equals("date")
						&& !detailType
								.startsWith("special-storeref")) {
					mismatch = true;
				}
			} else if ("time".equals(ret)) {
				if (!detailType.equals("time")
						&& !detailType
								.startsWith("special-storeref")) {
					mismatch = true;
				}
			} else if ("dateTime".equals(ret)) {
				if (!detailType.equals("dateTime")
						&& !detailType
								.startsWith("special-storeref")
						&& !detailType
								.equals("special-fixed-init-dateTime")
						&& !detailType
								.equals("special-fixed-update-dateTime")) {
					mismatch = true;
				}
			} else if (!"date".equals(ret)
					&& !"time".equals(ret)
					&& !"dateTime".equals(ret)) {
				if (detailType.equals("date")
						|| detailType.equals("time")
						|| detailType.equals("dateTime")) {
					mismatch = true;
				}
			}
			if (mismatch) {
				getMessageListener()
						.error(
								rman
										.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue.convertDefaultValueType.2",
												new Object[] {
														modelId,
														name,
														type,
														IType.getDescription(detailType) }));
			}
		}

		// This only applies when ret came from the item's detail type; it folds the fixed dateTime
		// types into plain "dateTime".
		if (ret.equals("special-fixed-init-dateTime")
				|| ret.equals("special-fixed-update-dateTime")) {
			ret = "dateTime";
		}

		return ret;
	}

}
