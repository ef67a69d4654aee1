/*
 * Describes one model item as a field of a generated test model. The constructor decides which
 * schema item to read: for non-store models it uses the same-named store item. It then sets the
 * field name, class name and flags, and picks a widget type name. That name comes from a dual
 * input method, from the relation type of storeref or masterref items, or from toJavaDataType,
 * which also reads the presentation model's selectinput. TModel later sets label, filter and
 * calendar input, and can rename or retype the field through the package-private setters.
 * getMetadata renders the result as an object-literal string.
 */
package jp.dravovio.jfc.test.support.testmodel.model;

import jp.dravovio.jfc.appgen.component.appschema.ModelitemUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Attribute {

	private static Logger LOGGER = Logger.getLogger(Attribute.class);
	private String name;
	private String dataType;
	private String javaDataType;
	private String className;
	private String label;
	private String filter;
	private boolean calendar_input_ = false;
	private boolean multiple_ = false;
	private boolean hasChild_ = false;

	public Attribute(Model model, Modelitem modelItem, String modelItemName, Project project) {
		// ★同じ名称の項目で、タイプやmultiple属性がStoreモデルの項目＜＞一覧モデルの項目
		// で異なる場合は、前者の方を優先する
		// ＜方針＞getMultipleだけではなく、問題となる属性値を持つ項目について、
		// Store項目があるかどうか調べる。あれば、Store項目を優先する
		Modelitem sitem = modelItem; // item from Model-S
		// For non-store models the store item with the same name is looked up. Both suffixes are 9
		// characters, so one length strips either, e.g. "price2jshparam" becomes "price".
		if (!model.getType().equals("store")) { // 一覧/Lik/Cp
			String name = modelItem.getName();
			if (name.endsWith("1jshparam") || name.endsWith("2jshparam")) {
				name = name.substring(0, name.length() - "1jshparam".length());
			}
			sitem = AppSchemaUtil.getModelitem(name, AppSchemaUtil.getStoreModel(model));
			if ("list".equals(model.getType())) {
				// For list models every later read uses the store item; for other non-store types
				// only the dual input check below does.
				modelItem = sitem;
			}
		}
		this.name = modelItemName;
		// The class name is taken from the full name, before the child part is cut off for
		// non-store models.
		className = AppSchemaUtil.getModelitemClassname(this.name, model);
		if (!model.getType().equals("store")) {
			this.name = AppSchemaUtil.getChildPart(this.name);
		}
		dataType = modelItem.getType();
		multiple_ = modelItem.getMultiple();
		hasChild_ = modelItem.getHasChild();

		// The dual input check is made on the store item, and the type is read from it too.
		if (sitem != null && sitem.getDualinputmethod() != null) {
			dataType = sitem.getDualinputmethodAsString();
			javaDataType = "ComboBox";
		} else if (ModelitemUtils.isStoreref(modelItem)) {
			// The relation's type picks the widget, and any type not listed falls back to
			// WebModelitem.
			String relType = AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(modelItem), project);
			if ("combo".equals(relType)) {
				javaDataType = "ListBox";
			} else if ("check".equals(relType)) {
				javaDataType = "CheckBox";
			} else if ("radio".equals(relType)) {
				javaDataType = "RadioButton";
			} else if ("search".equals(relType)) {
				javaDataType = "SearchList";
			} else {
				javaDataType = "WebModelitem";
			}
		} else if ("masterref".equals(modelItem.getType())) {
			String relType = AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(modelItem), project);
			if ("combo".equals(relType)) {
				javaDataType = "ListBox";
			} else if ("check".equals(relType)) {
				javaDataType = "CheckBox";
			} else if ("radio".equals(relType)) {
				javaDataType = "RadioButton";
			} else {
				// The item takes its general type, as a plain item does.
				LOGGER.warn("FIXME: " + relType + " is not implemented yet = " + modelItem);
				javaDataType = toJavaDataType(model, modelItem, project);
			}
		} else {
			javaDataType = toJavaDataType(model, modelItem, project);
		}

	}

	/**
	 * Works from the dataType field, so it must run after the constructor sets it. The date and
	 * time branches read multiple from modelItem, while the other branches use the multiple_ and
	 * hasChild_ fields.
	 */
	private String toJavaDataType(Model model, Modelitem modelItem, Project project) {
		String _dataType = dataType;
		if (_dataType.equals("combo")) {
			return "ListBox";
		} else if (_dataType.equals("storeref")) {
			return "RadioButton";
		} else if (_dataType.equals("zipcode")) {
			return "Postcode";
		} else if (_dataType.equals("date")) {
			if (modelItem.getMultiple()) {
				return "MultiDateTextBox";
			} else {
				// ***Note Consider properties of PModel
				Model pmodel = AppSchemaUtil.getPresentationModel(project, model);
				Modelitem pitem = AppSchemaUtil.getModelitem(modelItem.getName(), pmodel);
				if (pitem != null) {
					String selectinput = pitem.getSelectinput();
					// Only selectinput values starting with "YMD:", "YM:" or "Y:" pick a special
					// date widget. "Y:text" and "YM:text_ym" mean separate boxes. Otherwise, text
					// after the colon containing "text" or "input" gives DateTextBox, e.g.
					// "YMD:input", and anything else gives DateListBox, e.g. "YMD:select".
					if (StringUtils.isNotBlank(selectinput)
							&& (selectinput.startsWith("YMD:") || selectinput.startsWith("YM:") || selectinput
									.startsWith("Y:"))) {
						if (selectinput.equals("Y:text") || selectinput.equals("YM:text_ym")) {
							return "SeparatedDateTextBox";
						} else { // DateListBox or DateTextBox
							boolean isDateListBox = true;
							int ptr = selectinput.indexOf(":");
							if (ptr > 0) {
								String rest = selectinput.substring(ptr);
								if (rest.indexOf("text") >= 0 || rest.indexOf("input") >= 0) {
									isDateListBox = false;
								}
							}
							if (isDateListBox) {
								return "DateListBox";
							}
						}
					}
				}
				// Also reached when there is no presentation item or selectinput has none of the
				// date prefixes.
				return "DateTextBox";
			}
		} else if (_dataType.equals("time")) {
			if (modelItem.getMultiple()) {
				return "WebMultiModelitem";
			} else {
				Model pmodel = AppSchemaUtil.getPresentationModel(project, model);
				Modelitem pitem = AppSchemaUtil.getModelitem(modelItem.getName(), pmodel);
				// Any non-blank selectinput on a single time item gives a list box.
				if (pitem != null && StringUtils.isNotBlank(pitem.getSelectinput())) {
					return "TimeListBox";
				} else {
					return "WebModelitem";
				}
			}
		} else if (_dataType.equals("dateTime")) {
			if (modelItem.getMultiple()) {
				return "MultiDateTimeTextBox";
			} else {
				return "DateTimeTextBox";
			}
		} else if (_dataType.equals("string")) {
			// A sibling item named with the "_jshfilename" suffix in the same model marks this
			// string item as a file field.
			if (AppSchemaUtil.getModelitem(modelItem.getName() + "_jshfilename", model) != null) {
				return "FileType";
			} else if (!hasChild_ && multiple_) {
				return "WebMultiModelitem";
			} else {
				return "WebModelitem";
			}
		} else if (!hasChild_ && multiple_) {
			return "WebMultiModelitem";
		} else {
			return "WebModelitem";
		}
	}

	/**
	 * The container and plain-multiple cases are exclusive: both need multiple, and they differ
	 * only in hasChild.
	 */
	public boolean isContainerClassDef() {
		return hasChild_ && multiple_;
	}

	public boolean isMultipleDef() {
		return !hasChild_ && multiple_;
	}

	public String getClassName() {
		return this.className;
	}

	@Override
	public String toString() {
		return getMetadata();
	}

	/**
	 * label shows as "null" until setLabel is called.
	 */
	public String getMetadata() {
		return "{id:" + name + ",name:" + label + ",dataType:" + javaDataType + ",hasChild:" + hasChild_ + ",multiple:"
				+ multiple_ + "}";
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setFilter(String filterName) {
		this.filter = filterName;
	}

	public void setCalendarInput(boolean tf) {
		this.calendar_input_ = tf;
	}

	public String getName() {
		return name;
	}

	void setName(String newName) {
		this.name = newName;
	}

	public String getJavaDataType() {
		// The two generic widget types get a wildcard argument for field declarations, e.g.
		// "WebModelitem<?>".
		if (javaDataType.equals("WebModelitem") || javaDataType.equals("WebMultiModelitem")) {
			return javaDataType + "<?>";
		}
		return javaDataType;
	}

	/**
	 * Gives the diamond form for instantiation, e.g. "WebMultiModelitem<>", and returns every
	 * other type unchanged.
	 */
	public String getJavaDataType2() {
		if (getJavaDataType().endsWith("<?>")) {
			return javaDataType + "<>";
		}
		return javaDataType;
	}

	void setJavaDataType(String newJavaDataType) {
		this.javaDataType = newJavaDataType;
	}

	public String getLabel() {
		return label;
	}
}
