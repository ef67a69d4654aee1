/*
 * Wraps a search condition together with the store model item it names, and turns the condition's
 * settings into pieces of Java source text for generated code. The constructor looks up the store
 * model item once by the condition's name. getName and the type checks in getImplicitValue then
 * read from that item. getCond maps the comparison operator to a lower-case name and splits LIKE
 * by match type. getImplicitValue builds the expression for an implicit condition: first by
 * condition type, then from the literal value fitted to the item's type, and finally wrapped in a
 * permission check when an exception permission is set.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.HelperGenerator_calc_parser;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.lang3.StringUtils;

public class AbstractConditionAdapter extends SimpleConditiondapter {

    /**
     * Resolved in the constructor from the store model and the condition name; getName,
     * getImplicitValue and both date/time helpers read its name and type.
     */
    protected StoreModelitem storeModelitem;

    public AbstractConditionAdapter(Condition condition, Model storeModel) {
        super(condition);
        this.storeModelitem = new StoreModel(storeModel).getModelitem(condition.getName());
    }

    public String getName() {
        return this.storeModelitem.getName();
    }

    /**
     * Any operator but LIKE is just lower-cased, e.g. "EQ" gives "eq"; LIKE picks a variant by
     * match type, e.g. "pre" gives "likePrefix", while an unknown match type gives plain "like".
     */
    public String getCond() {

        if(!"LIKE".equals(this.condition.getCond())) {
            return this.condition.getCond().toLowerCase();
        }
        
        if("pre".equals(this.condition.getMatchtype())) {
            return "likePrefix";
        } else if("post".equals(this.condition.getMatchtype())) {
            return "likeSuffix";
        } else if("runtime".equals(this.condition.getMatchtype())) {
            return "likeRuntime";
        } else {
            return this.condition.getCond().toLowerCase();
        }
    }

    public boolean isImplicit() {
        return this.condition.getImplicit();
    }

    /**
     * Returns Java expression text; a non-implicit condition yields the four-letter text "null",
     * not a Java null.
     */
    public String getImplicitValue() {
        if(!this.isImplicit()) {
            return "null";
        }

        // Stays null for an unrecognised type so the value fallback below can fill it.
        String value = null;
        if ("username".equals(this.condition.getType())) {
            value = "user().getUsername()";
        } else if ("jgroupid".equals(this.condition.getType())) {
            value = "ArrayUtils.toObject(user().getGroupId())";
        } else if ("javacode".equals(this.condition.getType())) {
            value = this.condition.getValue();
            if (JavaSourceGenerator.isUseExpression(value)) {
                value = HelperGenerator_calc_parser.convertFunctionNames(value);
            }
        } else if ("function".equals(this.condition.getType())) {
            // The text "null" is not blank, so a function condition skips the value fallback
            // below.
            value = "null";
        }
        
        // In effect runs only when no type branch set a value, because a blank javacode value
        // leaves the condition's value blank too.
        if (StringUtils.isBlank(value)
                && StringUtils.isNotBlank(this.condition.getValue())) {

            value = this.condition.getValue();
            // A literal null in any case or padding, such as " NULL ", becomes the NULLVALUE
            // marker rather than the null keyword.
            if (value.trim().toLowerCase().equals("null")) {
                value = "NULLVALUE";
            } else if (JavaSourceGenerator.isUseExpression(value)) {
                value = HelperGenerator_calc_parser.convertFunctionNames(value);
            } else {
                // A string item gets the text wrapped in double quotes, e.g. abc becomes "abc";
                // basic types get a cast, dates and times a DateTimeUtil call, and other types
                // keep the text as is.
                if ("string".equals(this.getStoreModelitem().getType())) {
                    value = "\"" + value + "\"";
                } else if (SourceGeneratorUtil.isBasicType(this
                        .getStoreModelitem().getType())) {
                    value = SourceGeneratorUtil.castPrimitiveNumberCode(value,
                            this.getStoreModelitem().getType());
                } else if (JavaSourceGenerator.isDateOrTimeType(this
                        .getStoreModelitem().getType())) {

                    // Values starting with now go to convertNowFormat; any other date or time text
                    // goes to convertDateTimeCode.
                    if(value.startsWith("now")) {
                        value = this.convertNowFormat(value);
                    } else {
                        value = this.convertDateTimeCode(value);
                    }
                }
            }
        }

        // 例外権限 for implicit condition
        if (!StringUtils.isBlank(this.condition.getExceptPermname())
                && !StringUtils.isBlank(this.condition.getExceptPermaction())) {
            // With both the exception permission name and action set, the generated code calls a
            // PermissionEvaluator for the current user with the value as second argument; a value
            // still null here is emitted as the text null.
            return "new PermissionEvaluator(user(), \""+ this.condition.getExceptPermname() +"\", \""+ this.condition.getExceptPermaction() +"\").evaluate(null, " + value + ")";
        }
        
        return value;
    }

    /**
     * Wraps the value in the DateTimeUtil call matching the item type, e.g. a date item with v
     * gives DateTimeUtil.getSQLDate("v"); other types return the value unchanged.
     */
    protected String convertDateTimeCode(String value) {
        String type = this.getStoreModelitem().getType();
        if("time".equals(type)) {
            value = "DateTimeUtil.getSQLTime(\"" + value + "\")";
        } else if("date".equals(type)) {
            value = "DateTimeUtil.getSQLDate(\"" + value + "\")";
        } else if("dateTime".equals(type)) {
            value = "DateTimeUtil.getSQLTimestamp(\"" + value + "\")";
        }
        
        return value;
    }

    /**
     * Nests a now-format call inside the conversion chosen by getProperSQLDateTimeConv for the
     * item type: time items use getTimeWithNowFormat, all other types getDateWithNowFormat.
     */
    protected String convertNowFormat(String value) {
        String type = this.getStoreModelitem().getType();
        StringBuilder sb = new StringBuilder();
        sb.append(JavaSourceGenerator.getProperSQLDateTimeConv(type)).append("(");
        
        if("time".equals(type)) {
            sb.append("DateTimeUtil.getTimeWithNowFormat(\"");
            sb.append(value);
            sb.append("\")");
        } else {
            sb.append("DateTimeUtil.getDateWithNowFormat(\"");
            sb.append(value);
            sb.append("\")");
            
        }
        
        sb.append(")");
        return sb.toString();
    }

    public StoreModelitem getStoreModelitem() {
        return this.storeModelitem;
    }

}
