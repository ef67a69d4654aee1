/*
 * Holds one Modelitem and derives the content name from the child part of its name, adding
 * template helpers for value-extraction expressions and per-type null placeholders, plus the
 * noAttribute and order flags. Subclasses supply the data type, class name, isMust and
 * isMultipleType.
 */
package jp.dravovio.jfc.gen.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * modelitemの情報を保持します。
 */
public abstract class AbstractModelitemContent extends AbstractContent {

	protected Modelitem smitem = null;

	protected boolean noAttribute;

	/**
	 * Defaults to true until setOrder changes it.
	 */
	protected boolean order = true;

	public AbstractModelitemContent(Modelitem mitem) {
		setModelitem(mitem);
	}

	private Modelitem getModelitem() {
		return smitem;
	}

	protected void setModelitem(Modelitem mitem) {
		smitem = mitem;
	}

	@Override
	public String getName() {
		return AppSchemaUtil.getChildPart(smitem.getName());
	}

	/**
	 * Emits source text calling URelaxer helpers, e.g. type "int" with param "v" gives
	 * "URelaxer.getIntValue(v)"; the class name is unqualified, unlike in getParseMethod, so the
	 * generated file needs URelaxer imported. "string" and unknown types return param unchanged.
	 */
	public String getValueMethod(String param) {
		String datatype =  getDataType();

		if ("byte".equalsIgnoreCase(datatype)) {
			return "URelaxer.getByteValue(" + param + ")";
		} else if ("short".equalsIgnoreCase(datatype)) {
			return "URelaxer.getShortValue(" + param + ")";
		} else if ("int".equalsIgnoreCase(datatype)) {
			return "URelaxer.getIntValue(" + param + ")";
		} else if ("long".equalsIgnoreCase(datatype)) {
			return "URelaxer.getLongValue(" + param + ")";
		} else if ("float".equalsIgnoreCase(datatype)) {
			return "URelaxer.getFloatValue(" + param + ")";
		} else if ("double".equalsIgnoreCase(datatype)) {
			return "URelaxer.getDoubleValue(" + param + ")";
		} else if ("date".equalsIgnoreCase(datatype)) {
			return "URelaxer.getSQLDateObject(" + param + ")";
		} else if ("time".equalsIgnoreCase(datatype)) {
			return "URelaxer.getSQLTimeObject(" + param + ")";
		} else if ("dateTime".equalsIgnoreCase(datatype)) {
			return "URelaxer.getSQLTimestampObject(" + param + ")";
		} else if ("boolean".equalsIgnoreCase(datatype)) {
			return "URelaxer.getBooleanValue(" + param + ")";
		}

		return param;
	}

	/**
	 * Gives the source literal used as an empty value: -1 for the four integral types, NaN for
	 * float and double, false for boolean and "null" for the rest, including string and the date
	 * and time types.
	 */
	public String getNullValue() {
		String datatype =  getDataType();

		if ("byte".equalsIgnoreCase(datatype)) {
			return "-1";
		} else if ("short".equalsIgnoreCase(datatype)) {
			return "-1";
		} else if ("int".equalsIgnoreCase(datatype)) {
			return "-1";
		} else if ("long".equalsIgnoreCase(datatype)) {
			return "-1";
		} else if ("float".equalsIgnoreCase(datatype)) {
			return "Float.NaN";
		} else if ("double".equalsIgnoreCase(datatype)) {
			return "Double.NaN";
		} else if ("boolean".equalsIgnoreCase(datatype)) {
			return "false";
		} else {
			return "null";
		}
	}

	public boolean isNoAttribute() {
		return noAttribute;
	}

	/**
	 * Returns this so the flag can be set in a chained call.
	 */
	public AbstractModelitemContent setNoAttribute(boolean noAttribute) {
		this.noAttribute = noAttribute;
		return this;
	}
	/**
	 * 必須項目か否かを返します。
	 */
	public abstract boolean isMust();

	/**
	 * 複数値の型か否かを返します。
	 */
	public abstract boolean isMultipleType();

	public void setOrder(boolean order) {
		this.order = order;
	}

	public boolean isOrder() {
		return order;
	}

	public boolean hasChild() {
		// A missing Modelitem counts as having no children.
		if(smitem == null) {
			return false;
		}

		return smitem.getHasChild();
	}

}
