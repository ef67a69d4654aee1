/*
 * Turns a content's name and data-type string into the names and Java source fragments a code
 * template needs: field, variable and accessor names, the declared or wrapper type, a type suffix
 * and parse expressions. Subclasses supply getName, getDataType and getClassName, and the other
 * methods build on those, several through static helpers of JavaSourceGenerator. Every data-type
 * comparison here ignores case, and a type outside the known set yields an empty suffix or the
 * parameter text unchanged.
 */
package jp.dravovio.jfc.gen.model;

import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractContent {
	public abstract String getName();
	public String getFieldName() {
		return JavaSourceGenerator.convertInstanceNameInRelaxerObject(getName());
	}
	/**
	 * Drops exactly one trailing underscore from getFieldName, so "class_" becomes "class" and
	 * "a__" becomes "a_"; a null or blank name is returned as is.
	 */
	public String getFieldName2() {
		//getFieldNameの結果が"_"で終わっていたら除去して返す
		String fieldName = getFieldName();

		if(StringUtils.isNotBlank(fieldName) && fieldName.endsWith("_")) {
			return fieldName.substring(0, fieldName.length() - 1);
		} else {
			return fieldName;
		}
	}
	public String getVariableName() {
		return JavaSourceGenerator.convClassname4Relax(getName());
	}
	public String getAccessorName() {
		return SourceGenerator.capFirst(getName());
	}
	public abstract String getDataType();
	/**
	 * A type that isBasicType accepts has its proper type passed through b2wc; any other type
	 * returns getProperType directly.
	 */
	public String getWrapperClass() {
		String datatype =  getDataType();
		if (JavaSourceGenerator.isBasicType(datatype)) {
			return JavaSourceGenerator.b2wc(getProperType());
		} else {
			return getProperType();
		}
	}
	// プログラムで使うデータ型
	public String getProperType() {
		return JavaSourceGenerator.getProperType(getDataType());
	}

	/**
	 * Maps the data type to a capitalised suffix, e.g. "INT" gives "Int" and "dateTime" gives
	 * "SQLTimestamp"; an unknown or null type gives the empty string.
	 */
	public String getCapType() {
		String datatype =  getDataType();

		if ("byte".equalsIgnoreCase(datatype)) {
			return "Byte";
		} else if ("short".equalsIgnoreCase(datatype)) {
			return "Short";
		} else if ("int".equalsIgnoreCase(datatype)) {
			return "Int";
		} else if ("long".equalsIgnoreCase(datatype)) {
			return "Long";
		} else if ("float".equalsIgnoreCase(datatype)) {
			return "Float";
		} else if ("double".equalsIgnoreCase(datatype)) {
			return "Double";
		} else if ("string".equalsIgnoreCase(datatype)) {
			return "String";
		} else if ("date".equalsIgnoreCase(datatype)) {
			return "SQLDate";
		} else if ("time".equalsIgnoreCase(datatype)) {
			return "SQLTime";
		} else if ("dateTime".equalsIgnoreCase(datatype)) {
			return "SQLTimestamp";
		} else if ("boolean".equalsIgnoreCase(datatype)) {
			return "Boolean";
		} else {
			return "";
		}
	}
	public abstract String getClassName();
	/**
	 * Returns source text, not a parsed value: with param "s" and type "int" the result is
	 * "Integer.parseInt(s)". A "string" or unknown type returns param unchanged, since no
	 * conversion is emitted.
	 */
	public String getParseMethod(String param) {
		String datatype =  getDataType();
		if ("byte".equalsIgnoreCase(datatype)) {
			return "Byte.parseByte(" + param + ")";
		} else if ("short".equalsIgnoreCase(datatype)) {
			return "Short.parseShort(" + param + ")";
		} else if ("int".equalsIgnoreCase(datatype)) {
			return "Integer.parseInt(" + param + ")";
		} else if ("long".equalsIgnoreCase(datatype)) {
			return "Long.parseLong(" + param + ")";
		} else if ("float".equalsIgnoreCase(datatype)) {
			return "Float.parseFloat(" + param + ")";
		} else if ("double".equalsIgnoreCase(datatype)) {
			return "Double.parseDouble(" + param + ")";
		} else if ("date".equalsIgnoreCase(datatype)) {
			return "jp.dravovio.jfc.model.URelaxer.getSQLDate(" + param + ")";
		} else if ("time".equalsIgnoreCase(datatype)) {
			return "java.sql.Time.valueOf(" + param + ")";
		} else if ("dateTime".equalsIgnoreCase(datatype)) {
			return "jp.dravovio.jfc.model.URelaxer.getSQLTimestamp(" + param + ")";
		} else if ("boolean".equalsIgnoreCase(datatype)) {
			return "Boolean.valueOf(" + param + ").booleanValue()";
		}
		return param;
	}
	/**
	 * Model内で使用するパースメソッド
	 */
	public String getParseMethod4Helper(String param) {
		// Only dateTime differs from getParseMethod: the emitted code trims the text and swaps the
		// 'T' separator for a space before Timestamp.valueOf, instead of calling the URelaxer
		// helper.
		String datatype =  getDataType();

		if ("dateTime".equalsIgnoreCase(datatype)) {
			return "java.sql.Timestamp.valueOf(" + param + ".trim().replace('T', ' '))";
		} else {
			return getParseMethod(param);
		}
	}
	/**
	 * True only for "string" in any letter case; a null type gives false.
	 */
	public boolean isStringType() {
		String datatype =  getDataType();

		if ("string".equalsIgnoreCase(datatype)) {
			return true;
		}
		return false;
	}
	public boolean isBasicType() {
		return JavaSourceGenerator.isBasicType(getDataType());
	}
	public boolean isDateOrTimeType() {
		return JavaSourceGenerator.isDateOrTimeType(getDataType());
	}
	public boolean isBooleanType() {
		return "boolean".equalsIgnoreCase(getDataType());
	}
}
