/*
 * Derives the names, types and Java expression strings that source generation needs for one named,
 * typed item, using only the two abstract inputs getName and getDataType. The name helpers pass
 * the name through JavaSourceGenerator conversions or capFirst, and the "2" variants trim one
 * trailing underscore. The type helpers compare the data type case-insensitively against a fixed
 * set of type words and return type names or code text as strings. Nothing is stored: every result
 * is recomputed from the subclass's name and data type on each call.
 */
package jp.dravovio.jfc.gen.model;

import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractContent {
    public abstract String getName();

    public String getFieldName() {
        return JavaSourceGenerator.convertInstanceNameInRelaxerObject(getName());
    }

    /**
     * Strips exactly one trailing underscore from the field name, so "class_" becomes "class";
     * null, blank and unsuffixed names are returned as they are.
     */
    public String getFieldName2() {
        String field_name = getFieldName();
        if(StringUtils.isNotBlank(field_name) && field_name.endsWith("_")) {
            return field_name.substring(0, field_name.length()-1);
        }
        return field_name;
    }

    /**
     * Overridable hook that defaults to the field name; getRealFieldName2 trims its trailing
     * underscore the same way getFieldName2 does.
     */
    public String getRealFieldName() {
        return getFieldName();
    }

    public String getRealFieldName2() {
        String real_field_name = getRealFieldName();
        if(StringUtils.isNotBlank(real_field_name) && real_field_name.endsWith("_")) {
            return real_field_name.substring(0, real_field_name.length()-1);
        }
        return real_field_name;
    }

    public String getVariableName() {
        return JavaSourceGenerator.convClassname4Relax(getName());
    }

    public String getAccessorName() {
        return SourceGenerator.capFirst(getName());
    }

    public abstract String getDataType();

    /**
     * When JavaSourceGenerator treats the data type as basic, the proper type is passed through
     * b2wc; any other type returns the proper type unchanged.
     */
    public String getWrapperClass() {
        final String datatype = getDataType();
        if(JavaSourceGenerator.isBasicType(datatype)) {
            return JavaSourceGenerator.b2wc(this.getProperType());
        }
        return this.getProperType();
    }

    public String getProperType() {
        return JavaSourceGenerator.getProperType(getDataType());
    }

    /**
     * Matching ignores case, so "DATETIME" and "dateTime" both give "SQLTimestamp"; any unlisted
     * type yields an empty string rather than null.
     */
    public String getCapType() {
        final String datatype = getDataType();
        if("byte".equalsIgnoreCase(datatype)) return "Byte";
        if("short".equalsIgnoreCase(datatype)) return "Short";
        if("int".equalsIgnoreCase(datatype)) return "Int";
        if("long".equalsIgnoreCase(datatype)) return "Long";
        if("float".equalsIgnoreCase(datatype)) return "Float";
        if("double".equalsIgnoreCase(datatype)) return "Double";
        if("string".equalsIgnoreCase(datatype)) return "String";
        if("date".equalsIgnoreCase(datatype)) return "SQLDate";
        if("time".equalsIgnoreCase(datatype)) return "SQLTime";
        if("dateTime".equalsIgnoreCase(datatype)) return "SQLTimestamp";
        if("boolean".equalsIgnoreCase(datatype)) return "Boolean";
        return "";
    }
    public abstract String getClassName();

    /**
     * Returns Java source text, not a parsed value: with data type "int" and param "s" the result
     * is "Integer.parseInt(s)". A "string" type or any unlisted type falls through and returns
     * param itself.
     */
    public String getParseMethod(String param) {
        final String datatype = getDataType();
        if("byte".equalsIgnoreCase(datatype)){
            return "Byte.parseByte("+param+")";
        }else if("short".equalsIgnoreCase(datatype)){
            return "Short.parseShort("+param+")";
        }else if("int".equalsIgnoreCase(datatype)){
            return "Integer.parseInt("+param+")";
        }else if("long".equalsIgnoreCase(datatype)){
            return "Long.parseLong("+param+")";
        }else if("float".equalsIgnoreCase(datatype)){
            return "Float.parseFloat("+param+")";
        }else if("double".equalsIgnoreCase(datatype)){
            return "Double.parseDouble("+param+")";
        }else if("date".equalsIgnoreCase(datatype)){
            return "jp.dravovio.jfc.model.URelaxer.getSQLDate("+param+")";
        }else if("time".equalsIgnoreCase(datatype)){
            return "java.sql.Time.valueOf("+param+")";
        }else if("dateTime".equalsIgnoreCase(datatype)){
            return "jp.dravovio.jfc.model.URelaxer.getSQLTimestamp("+param+")";
        }else if("boolean".equalsIgnoreCase(datatype)){
            return "Boolean.valueOf("+param+").booleanValue()";
        }
        return param;
    }

    /**
     * Differs from getParseMethod only for "dateTime", which gets a java.sql.Timestamp.valueOf
     * expression; every other type is delegated unchanged.
     */
    public String getParseMethod4Helper(String param) {
        final String datatype = getDataType();
        if("dateTime".equalsIgnoreCase(datatype)){
            return "java.sql.Timestamp.valueOf("+param+").trim().replace('T', ' ')";
        }
        return this.getParseMethod(param);
    }

    public boolean isStringType() {
        if("string".equalsIgnoreCase(this.getDataType())){
            return true;
        }
        return false;
    }

    public boolean isBasicType() { 
        return JavaSourceGenerator.isBasicType(this.getDataType()); 
    } 

    public boolean isDateOrTimeType() { 
        return JavaSourceGenerator.isDateOrTimeType(this.getDataType()); 
    } 

    public boolean isBooleanType() {
        return "boolean".equalsIgnoreCase(this.getDataType());
    }

}
