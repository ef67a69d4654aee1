/*
 * Generates the Java source text of a range check for one model item whose store type is byte,
 * short, int, float, double, long or date. process resolves the type and the label resource key.
 * It then emits a block that builds a typed Range from the range content, tests the input string s
 * against it, and reports an error or a warning; expandContent supplies the message arguments. For
 * date content containing now, createReplaceDateExpressionMap first swaps each now expression for
 * a placeholder date so the content still parses at generation time. replaceDateExpressionMap
 * links placeholders back to runtime code. The emitted code expects s, p and manager where it is
 * inserted.
 */
package jp.dravovio.jfc.gen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Range;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ByteRange;
import jp.dravovio.util.ComparableRange;
import jp.dravovio.util.DateRange;
import jp.dravovio.util.DoubleRange;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.FloatRange;
import jp.dravovio.util.IntegerRange;
import jp.dravovio.util.LongRange;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.ShortRange;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Instances keep state between process and its helpers (the placeholder map and the each-pattern
 * expression), so those private methods read fields that process sets first.
 */
public class HelperGenerator_range extends HelperGeneratorBaseTask {

    protected Project project;
    protected Range range;

    /**
     * Store types accepted by process, compared with equals; any other type is logged as
     * unsupported and yields an empty string.
     */
    protected static final String[] supportType =
        { "byte", "short", "int", "float", "double", "long", "date", };
    protected Logger logger = Logger.getLogger(HelperGenerator_range.class.getName());

    /**
     * フォーマット文字列
     */
    private String fmt;

   /**
    * Maps each placeholder date text, formatted yyyy/MM/dd, to the Java expression that computes
    * the matching now-based date at runtime. Insertion order is kept, which the concatenation loop
    * in process relies on to find keys left to right. Stays null unless a date content containing
    * now was seen.
    */
   private Map<String, String> replaceDateExpressionMap;
    /**
     * Base dates for placeholders: the first expression gets the early date, later ones get the
     * late date or dates after it, so a lower bound placeholder sorts below an upper bound
     * placeholder when the content is parsed.
     */
    private final String[] temp_date_ary = {"1900/1/1", "2999/1/1"};
    /**
     * Turns a parsed date back into placeholder key text for the map lookup; a match needs this
     * pattern to give the same text that ExcelFunction.TEXT gave when the key was made.
     */
    private final SimpleDateFormat checkTempDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Concatenation expression built for a date range with now and no delimiter; expandContent
     * reuses it as the argument of the each message.
     */
    private String initDateExpressionInEachPattern = null;

    /**
     * コンストラクタ
     */
    public HelperGenerator_range(
            Project project, Model model, Modelitem item, Range range) {
        this.project = project;
        this.model = model;
        this.item = item;
        this.range = range;

        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

        //日付のフォーマット
        fmt = rman.getValue("__jfc_common.dateformat.output");
        // A blank resource value falls back to yyyy-M-d, the pattern used for dates in messages
        // and substituted into runtime TEXT calls.
        if (StringUtils.isBlank(fmt)) {
            fmt = "yyyy-M-d";
        }
    }

/**
 * 範囲チェックに関するソースコードを取得します。
 * @return ソースコード
 */
@Override
public String process() {
    return process("");
}
@Override
public String process(String basetab) {
    // Type and resource key come from the store model, while the error-manager name and relation
    // use the model and item passed in.
    Model smodel = AppSchemaUtil.getStoreModel(model);
    Modelitem sitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
    String type = AppSchemaUtil.getModelitemType(
            project, smodel.getId(), sitem, "roleid");

    boolean isSupportType = false;
    for (int i = 0; i < supportType.length; i++) {
        if (supportType[i].equals(type)) {
            isSupportType = true;
            break;
        }
    }
    // Unsupported types produce no code at all, only a log entry with model id, item name and
    // type.
    if (isSupportType == false) {
        // 未対応の場合はエラーとして返す
        Object[] o = { smodel.getId(), sitem.getName(), type };
        logger.error(rman.getValue("helper.comment.range.notsupport", o));
        return "";
    }

    // An empty delimiter counts as none, which selects the one-argument constructor form below;
    // otherwise the emitted code sets the separator and calls addRange.
    String delimiter = range.getDelimiter();
    if (delimiter == null || delimiter.length() == 0) {
        delimiter = null;
    }

    StringBuilder sb = new StringBuilder();

    // Used as the first argument of the emitted manager.getJfcerror or getJfcwarn calls.
    String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);

    String label = item.getLabel();
    if (label == null || label.length() == 0) {
        label = item.getName();
    }
    Relation relation = AppSchemaUtil.getRelationFromPModel(model, item);

    // Resource key for the item's label; it is registered with the resource generator and emitted
    // as the first message argument through JFCUtils.getRValue.
    String rkey = null;
    if (smodel != null) {
        String label_i18n = AppSchemaUtil.getLabeli18n(item, smodel.getId(), project);
        rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(),
                item.getName(), label_i18n);
        JFCAppResourceGenerator.put(rkey, label_i18n);
    }

    sb.append(basetab + "        ");
    sb.append("// " + rman.getValue("helper.comment.range"));
    sb.append(CR);
    sb.append(basetab + "        ");
    // Empty input skips the whole emitted check.
    sb.append("if (StringUtils.isNotEmpty(s)) {");
    sb.append(CR);

    String rangeClass = getRangeClass(type);
    String rangeContent = range.getContent();
    if ("date".equals(type)) {
        // Only date content mentioning now gets placeholders; rangeContent is replaced by the
        // placeholder version, which both the constructor argument and expandContent then use.
        if (rangeContent.indexOf("now") >= 0) {
            replaceDateExpressionMap = new LinkedHashMap<String, String>();
            rangeContent = createReplaceDateExpressionMap(rangeContent);
        }
    }

    if ("date".equals(type)) {
        sb.append(basetab + "            ");
        // The emitted code tests d for null below and reports a date-format problem in that case
        // before any range test.
        sb.append("java.util.Date d = DateTimeUtil.getDate(s);");
        sb.append(CR);
    }
    sb.append(basetab + "            ");
    sb.append(rangeClass);
    sb.append(" range = new ");
    sb.append(rangeClass);
    sb.append("(");
    if (delimiter == null) {
        // Builds a Java string concatenation where each placeholder becomes TEXT(runtime date,
        // "yyyy/MM/dd") and literal text between placeholders becomes quoted pieces. Example:
        // (now-3)-(now+3) becomes P1-P2 after substitution, and this loop emits TEXT(c1,
        // "yyyy/MM/dd") + "-" + TEXT(c2, "yyyy/MM/dd"), c1 and c2 being the getDateWithNowFormat
        // calls for now-3 and now+3.
        if (replaceDateExpressionMap != null) {
            String target = rangeContent;
            StringBuilder sb0 = new StringBuilder();
            int i = 0;
            // target shrinks to the text after each matched key; i counts keys visited, found or
            // not, and decides whether a joining + is needed.
            for (String key : replaceDateExpressionMap.keySet()) {
                int ptr = target.indexOf(key);
                if (ptr >= 0) {
                    String left = target.substring(0, Math.max(ptr, 0));
                    if (StringUtils.isNotBlank(left)) { // 文字列があれば、それは固定文字列なので補正値として処理。
                        left = left.trim();
                        // Both branches emit left as a quoted literal; this one also drops a
                        // leading '-' from pieces longer than one character, while a lone "-"
                        // stays as the separator literal.
                        if (left.equals("-") || left.equals(",") || left.startsWith("-") || left.endsWith("-")) {
                            if (left.length() > 1 && left.startsWith("-")) {
                                left = left.substring(1);
                            }
                            if (i > 0) {
                                sb0.append(" + ");
                            }
                            sb0.append("\"").append(left).append("\"").append(" + ");
                        } else {
                            if (i > 0) {
                                sb0.append(" + ");
                            }
                            sb0.append("\"").append(left).append("\"").append(" + ");
                        }
                    } else {
                        // A later key with nothing before it is joined to the previous TEXT call
                        // with a "-" literal.
                        if (i > 0) {
                            sb0.append(" + ").append("\"").append("-").append("\"").append(" + ");
                        }
                    }
                    String expr = "TEXT(" + replaceDateExpressionMap.get(key) + ", " + "\"" + "yyyy/MM/dd" + "\"" + ")";
                    sb0.append(expr);
                    // The text after the key becomes the new target; null once the key ends the
                    // string, which the isNotBlank check below treats as nothing left.
                    int rest_ptr = (ptr + key.length());
                    if (rest_ptr < target.length()) {
                        target = target.substring(rest_ptr);
                    } else {
                        target = null;
                    }
                }
                i++;
            }
            // Trailing text after the last placeholder: a lone '-' becomes a "-" literal for an
            // open upper end; otherwise a "-" joiner is added unless one was just emitted, and a
            // comma start gets only + because the comma stays in the literal. Example:
            // now-2030/1/1 leaves -2030/1/1 and yields TEXT(c1, "yyyy/MM/dd") + "-" + "2030/1/1".
            if (StringUtils.isNotBlank(target)) {
                target = target.trim();
                if (target.equals("-")) {
                    sb0.append(" + ").append("\"").append("-").append("\"");
                } else {
                    if (!sb0.toString().endsWith(" + \"" + "-" + "\" + ")) {
                        if (target.startsWith(",")) {
                            sb0.append(" + ");
                        } else {
                            sb0.append(" + ").append("\"").append("-").append("\"").append(" + ");
                        }
                    }
                    if (target.startsWith("-")) {
                        target = target.substring(1);
                    }
                    sb0.append("\"").append(target).append("\"");
                }
            }

            String ret = sb0.toString();
            // Removes a dangling + so the emitted constructor argument is a complete expression.
            if (ret.endsWith(" + ")) {
                ret = ret.substring(0, ret.length() - " + ".length());
            }
            sb.append(ret);

            initDateExpressionInEachPattern = ret;
        } else {
            // Without placeholders the content is embedded as one escaped string literal.
            sb.append("\"");
            sb.append(StringUtil.convertJavaString(rangeContent));
            sb.append("\"");
        }
        sb.append(");");
        sb.append(CR);
    } else {
        // With a delimiter the range is built empty, given the separator, then filled through
        // addRange.
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("range.setRangeSeparator(\"");
        sb.append(StringUtil.convertJavaString(delimiter));
        sb.append("\");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("range.addRange(\"");
        String added = StringUtil.convertJavaString(rangeContent);
        // Placeholders are spliced in by closing the literal, concatenating TEXT(...), and
        // reopening it; escaping ran before the splice, so the inserted quotes stay unescaped.
        if (replaceDateExpressionMap != null) {
            for (String key : replaceDateExpressionMap.keySet()) {
                added = added.replace(key, "\" + TEXT(" + replaceDateExpressionMap.get(key) + ", \"yyyy/MM/dd\") + \"");
            }
        }
        sb.append(added);
        sb.append("\");");
        sb.append(CR);
    }
    sb.append(basetab + "            ");

    // Unparsed date input is reported as error.input.notdateformat with the label as its only
    // argument, and the range test becomes an else-if so it runs only for parsed dates.
    if ("date".equals(type)) {
        sb.append("if (d == null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("    ");
        sb.append("Object[] o = { ");
            sb.append("JFCUtils.getRValue(\""
                    + StringUtil.convertJavaString(rkey) + "\", p.locale)");
        sb.append(" };");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("    ");
        // A warning-type range builds a Jfcwarn and passes it to checkWarnedError with the raw
        // input and resource key instead of adding an error.
        if (range.getWarning() == true) {
            sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("    ");
            sb.append("    ");
            sb.append("manager.getJfcwarn(\"");
            sb.append(name).append("\", \"");
            sb.append(createErrorCode("error.input.notdateformat"));
            sb.append("\", o, p.locale);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("    ");
            sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
            sb.append(StringUtil.convertJavaString(rkey));
            sb.append("\", \"" + createErrorCode("error.input.notdateformat") +"\");");
        } else {
            sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("    ");
            sb.append("    ");
            sb.append("manager.getJfcerror(\"");
            sb.append(name).append("\", \"");
            sb.append(createErrorCode("error.input.notdateformat"));
            sb.append("\", o, p.locale);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("    ");
            sb.append("p.errors.addJfcerror(_error);");
            sb.append(CR);
        }
        sb.append(basetab + "            ");
        sb.append("} else if (!range.isInclude(");
    } else {
        sb.append("if (!range.isInclude(");
    }
    if ("date".equals(type)) {
        sb.append("d");
    } else {
        // Non-date input is converted from s by the StringUtil method that JavaSourceGenerator
        // picks for the type; its name is appended straight after the text StringUtil.
        String wc2bMethod = JavaSourceGenerator.getWc2b_method(type);
        sb.append("StringUtil");
        sb.append(wc2bMethod);
        sb.append("(s)");
    }
    sb.append(")) {");
    sb.append(CR);
    sb.append(basetab + "            ");
    sb.append("    ");
    sb.append("Object[] o = { ");

        // Message arguments are the label followed by the range description from expandContent.
        sb.append("JFCUtils.getRValue(\""
                + StringUtil.convertJavaString(rkey) + "\", p.locale)");
    sb.append(",");
    sb.append(CR);
    sb.append(basetab + "            ");
    sb.append("    ");
    sb.append("    ");

    sb.append(expandContent(rangeContent, type));
    sb.append(" };");
    sb.append(CR);
    sb.append(basetab + "            ");
    sb.append("    ");

    // Warning and error branches mirror the date-format block above, but with the
    // error.input.range code.
    if (range.getWarning() == true) {
        sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("    ");
        sb.append("    ");
        sb.append("manager.getJfcwarn(\"");
        sb.append(name).append("\", \"");
        sb.append(createErrorCode("error.input.range"));
        sb.append("\", o, p.locale);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("    ");
        sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
        sb.append(StringUtil.convertJavaString(rkey));
        sb.append("\", \"" + createErrorCode("error.input.range") + "\");");
        sb.append(CR);
    } else {
        sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("    ");
        sb.append("    ");
        sb.append("manager.getJfcerror(\"");
        sb.append(name).append("\", \"");
        sb.append(createErrorCode("error.input.range"));
        sb.append("\", o, p.locale);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("    ");
        sb.append("p.errors.addJfcerror(_error);");
        sb.append(CR);

        // エラーコードを出力する
        HelperGenerator_input_check.generateErrorCode(multiFlag, model, item, relation, sb, basetab + "                ");
    }
    // Closes the isInclude block and then the isNotEmpty block.
    sb.append(basetab + "            ");
    sb.append("}");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("}");
    sb.append(CR);

    return sb.toString();
}

/**
 * 日付の範囲に「now」や「now-3」のような式が含まれている場合、
 * 各式を仮の日付に置き換えた範囲文字列を返す。
 * 仮の日付と、実行時に日付を求めるコード
 * 「DateTimeUtil.getDateWithNowFormat((java.sql.Date)p.request.getAttribute(\"V_TODAY\"), "now-3")」
 * の対応は replaceDateExpressionMap に登録する。
 */
private String createReplaceDateExpressionMap(String content) {
    StringBuilder sb = new StringBuilder();
    // varnum picks the placeholder date and rises after each expression and after each '-' outside
    // parentheses. Example: (now-3)-(now+3) maps now-3 to placeholder 1, then the dash raises
    // varnum to 3 and now+3 gets placeholder 3.
    int varnum = 1;
    int left = -1;
    int right = -1;
    int length= content.length();
    for (int i = 0; i < length; i++) {
        char ch = content.charAt(i);
        if (ch == '(') {
            // Only the first '(' opens; characters inside parentheses are not copied, and
            // everything up to the next ')' becomes one expression.
            if (left == -1) {
                left = i + 1;
            }
        } else if (ch == ')') {
            right = i;
            // A ')' without a pending '(' is dropped from the output.
            if (left >= 0) {
                String converted = convertNowExpression(content.substring(left, right));
                String d_key = ExcelFunction.TEXT(getTemporaryDate(varnum), "yyyy/MM/dd");
                replaceDateExpressionMap.put(d_key, converted);
                sb.append(d_key);
                left = -1;
                right = -1;
                varnum++;
            }
        } else if (ch == 'n' && left == -1 && (i + 2) < length) {
            if (content.charAt(i + 1) == 'o' && content.charAt(i + 2) == 'w') {
                int j = i + 3;
                boolean isFoundSeparator = false;
                for (; j < length; j++) { // 区切り文字を探す
                    if (content.charAt(j) == '-' || content.charAt(j) == ',') {
                        isFoundSeparator = true;
                        break;
                    }
                }
                String converted = convertNowExpression(content.substring(i, j));
                String d_key = ExcelFunction.TEXT(getTemporaryDate(varnum), "yyyy/MM/dd");
                replaceDateExpressionMap.put(d_key, converted);
                sb.append(d_key);
                // The separator is copied here and skipped by setting i to it before the loop's
                // increment; without a separator j equals length and the extra +1 just ends the
                // loop.
                if (j < length) {
                    sb.append(content.charAt(j));
                }
                i = j;
                if (!isFoundSeparator) {
                    i = i + 1;
                }
                varnum++;
            }
        } else {
            if (left == -1) {
                sb.append(ch);
                // A range dash makes the next value use a later placeholder than the one before
                // it.
                if (ch == '-') {
                    varnum++;
                }
            }
        }
    }
    return sb.toString();
}
/**
 * 1 gives 1900/1/1, 2 gives 2999/1/1, and any n of 3 or more gives 2999/1/1 moved by n-2 through
 * MOVEDAY, so each varnum yields its own date.
 */
private Date getTemporaryDate(int varnum) {
    Date temp_date = null;
    switch(varnum) {
        case 1: temp_date = ExcelFunction.DATEVALUE(temp_date_ary[0]); break;
        case 2: temp_date = ExcelFunction.DATEVALUE(temp_date_ary[1]); break;
        default: temp_date = ExcelFunction.MOVEDAY(ExcelFunction.DATEVALUE(temp_date_ary[1]), varnum - 2); break;
    }
    return temp_date;
}
/**
 * Embeds the expression text as is in a runtime call resolved against the V_TODAY request
 * attribute; now-3 becomes
 * DateTimeUtil.getDateWithNowFormat((java.sql.Date)p.request.getAttribute("V_TODAY"), "now-3").
 */
private String convertNowExpression(String s) {
    StringBuilder sb = new StringBuilder("DateTimeUtil.getDateWithNowFormat((java.sql.Date)p.request.getAttribute(\"V_TODAY\"), ");
    sb.append("\"").append(s).append("\"").append(")");
    return sb.toString();
}

/**
 * Date maps to DateRange; other types map to the wrapper class name from JavaSourceGenerator.b2wc
 * plus Range, the class the emitted code instantiates.
 */
private String getRangeClass(String type) {
    if ("date".equals(type)) {
        return "DateRange";
    }
    String wrapperClass = JavaSourceGenerator.b2wc(type);
    return wrapperClass + "Range";
}

/**
 * Parses the content at generation time so expandContent can inspect its bounds; a type outside
 * the list falls back to ComparableRange.
 */
private ComparableRange createComparableRange(String rangeContent, String type) {
    if ("date".equals(type)) {
        return new DateRange(rangeContent);
    }
    if ("int".equals(type)) {
        return new IntegerRange(rangeContent);
    }
    if ("float".equals(type)) {
        return new FloatRange(rangeContent);
    }
    if ("double".equals(type)) {
        return new DoubleRange(rangeContent);
    }
    if ("long".equals(type)) {
        return new LongRange(rangeContent);
    }
    if ("short".equals(type)) {
        return new ShortRange(rangeContent);
    }
    if ("byte".equals(type)) {
        return new ByteRange(rangeContent);
    }
    return new ComparableRange(rangeContent);
}

private static enum CaseType {
    LowerOrOver, Lower, Over, OverAndLower, Multiple, Single, Unknown
}
/**
 * Classifies parsed items by which bounds are null. One item: only min is Over, only max is Lower,
 * equal bounds is Single, both set and different is OverAndLower, none is Unknown. Two items, one
 * open below and one open above in either order, is LowerOrOver; any other pair or three or more
 * items is Multiple.
 */
private CaseType getCaseType(ComparableRange.RangeItem[] items) {
    CaseType casetype;

    if (items.length == 0) {
        // Errorケース
        casetype = CaseType.Unknown;
    } else if (items.length == 1) {
        Comparable min = items[0].getMinimum();
        Comparable max = items[0].getMaximum();

        if (min == null && max == null) {
            // Error ケース
            casetype = CaseType.Unknown;
        } else if (min != null && max == null) {
            // Overケース
            casetype = CaseType.Over;
        } else if (min == null && max != null) {
            // Lowerケース
            casetype = CaseType.Lower;
        } else if (min != null && max != null
                && min.compareTo(max) == 0) {
            // Singleケース
            casetype = CaseType.Single;
        } else {
            // OverAndLowerケース
            casetype = CaseType.OverAndLower;
        }
    } else if (items.length == 2) {
        Comparable min0 = items[0].getMinimum();
        Comparable max0 = items[0].getMaximum();
        Comparable min1 = items[1].getMinimum();
        Comparable max1 = items[1].getMaximum();

        if ((min0 == null && max0 != null && min1 != null && max1 == null)
                || (min0 != null && max0 == null && min1 == null && max1 != null)) {

            // LowerOrOverケース
            casetype = CaseType.LowerOrOver;
        } else {
            // Multipleケース
            casetype = CaseType.Multiple;
        }
    } else if (items.length > 2) {
        // Multipleケース
        casetype = CaseType.Multiple;
    } else {
        // Unreachable, since an array length is never negative.
        assert false : "items.length < 0";
        return null;
    }
    return casetype;
}

/**
 * 「，」等で展開された場合を想定し、
 * 文字列を適切な文字（メッセージ）に変換する。
 * @param rangeContent 範囲文字列
 * @param type 項目の型
 * @return メッセージ引数のソースコード
 */
private String expandContent(String rangeContent, String type) {
    // For dates with now the content still holds placeholders here, which outputProperString maps
    // back to runtime code.
    ComparableRange range = createComparableRange(rangeContent, type);
    ComparableRange.RangeItem[] items = range.getRangeItem();

    CaseType casetype = getCaseType(items);
    StringBuilder sb = new StringBuilder();

    if (casetype == CaseType.LowerOrOver) {
        // Message: __jfc_common.range.beforeandafter, min, max
        Comparable min0 = items[0].getMinimum();
        Comparable max0 = items[0].getMaximum();
        Comparable min1 = items[1].getMinimum();
        Comparable max1 = items[1].getMaximum();

        Comparable c1;
        Comparable c2;

        // c1 is the lower limit of the open-above item and c2 the upper limit of the open-below
        // item, whichever order the items came in.
        if (min0 == null && max0 != null && min1 != null && max1 == null) {
            c1 = min1;
            c2 = max0;
        } else if (min0 != null && max0 == null && min1 == null && max1 != null) {
            c1 = min0;
            c2 = max1;
        } else {
            assert false : "getCaseType_LowerOrOver";
            return null;
        }

        if ("date".equals(type)) {
            sb.append("JFCUtils.getRValue(\"__jfc_common.range.beforeandafter.date\", ");
            sb.append(outputProperString(c1) + ", ");
            sb.append(outputProperString(c2) + ", ");
            sb.append("p.locale)");
        } else {
            // 「,」を含む場合は「,」の前後から「-」を除いた文字列をそのまま出力する
            int ptr = rangeContent.indexOf(",");
            if (ptr >= 0) {
                // Splits at the first comma and removes every '-', so -10,20- gives 10 and 20 in
                // text order.
                String minstr = rangeContent.substring(0, ptr).replace("-", "");
                String maxstr = rangeContent.substring(ptr + 1).replace("-", "");
                sb.append("JFCUtils.getRValue(\"__jfc_common.range.beforeandafter\", ");
                sb.append(outputProperString(minstr) + ", ");
                sb.append(outputProperString(maxstr) + ", ");
            } else {
                sb.append("JFCUtils.getRValue(\"__jfc_common.range.beforeandafter\", ");
                sb.append(outputProperString(c1) + ", ");
                sb.append(outputProperString(c2) + ", ");
            }
            sb.append("p.locale)");
        }
    } else if (casetype == CaseType.Lower) {
        // Message: __jfc_common.range.before, max
        Comparable max = items[0].getMaximum();
        if ("date".equals(type)) {
            sb.append("JFCUtils.getRValue(\"__jfc_common.range.before.date\", ");
            sb.append(outputProperString(max) + ", ");
        } else {
            sb.append("JFCUtils.getRValue(\"__jfc_common.range.before\", ");
            // Every '-' is removed, so -100 gives 100.
            String maxstr = rangeContent.replace("-", "");
            sb.append(outputProperString(maxstr) + ", ");
        }
        sb.append("p.locale)");
    } else if (casetype == CaseType.Over) {
        // Message: __jfc_common.range.after, min
        Comparable min = items[0].getMinimum();

        if ("date".equals(type)) {
            sb.append("JFCUtils.getRValue(\"__jfc_common.range.after.date\", ");
            sb.append(outputProperString(min) + ", ");
        } else {
            sb.append("JFCUtils.getRValue(\"__jfc_common.range.after\", ");
            // 100- gives 100.
            String minstr = rangeContent.replace("-", "");
            sb.append(outputProperString(minstr) + ", ");
        }
        sb.append("p.locale)");
    } else if (casetype == CaseType.OverAndLower) {
        // Message: __jfc_common.range.fromto, min, max
        sb.append("JFCUtils.getRValue(\"__jfc_common.range.fromto\", ");
        if ("date".equals(type)) {
            Comparable min = items[0].getMinimum();
            Comparable max = items[0].getMaximum();
            sb.append(outputProperString(min) + ", ");
            sb.append(outputProperString(max) + ", ");
        } else {
            // Splits at the first '-', so 1-10 gives 1 and 10; with no '-' the parsed bounds are
            // used.
            int ptr = rangeContent.indexOf("-");
            if (ptr >= 0) {
                String minstr = rangeContent.substring(0, ptr);
                String maxstr = rangeContent.substring(ptr + 1);
                sb.append(outputProperString(minstr) + ", ");
                sb.append(outputProperString(maxstr) + ", ");
            } else {
                Comparable min = items[0].getMinimum();
                Comparable max = items[0].getMaximum();
                sb.append(outputProperString(min) + ", ");
                sb.append(outputProperString(max) + ", ");
            }
        }
        sb.append("p.locale)");
    } else if (casetype == CaseType.Multiple) {
        // Message: __jfc_common.range.each, content
        sb.append("JFCUtils.getRValue(\"__jfc_common.range.each\", ");
        // For a date range with now and no delimiter, the runtime concatenation is reused with its
        // TEXT pattern switched from yyyy/MM/dd to fmt, so the message shows the computed dates.
        if (initDateExpressionInEachPattern != null) {
            String content = StringUtil.replaceAll(initDateExpressionInEachPattern, "yyyy/MM/dd", fmt);
            sb.append(content + ", ");
        } else {
            sb.append(outputProperString(rangeContent) + ", ");
        }
        sb.append("p.locale)");
    } else if (casetype == CaseType.Single) {
        // Message: 不要
        Comparable min = items[0].getMinimum();
        sb.append(outputProperString(min));
    } else {
        // Unknown falls back to the raw content as a quoted literal.
        sb.append(outputProperString(rangeContent));
    }
    return sb.toString();
}

/**
 * 日付の場合フォーマット形式に基づいた出力、数値や文字列の場合はそのまま出力
 */
private String outputProperString(Comparable c) {
    // A placeholder date maps to its runtime code, emitted as TEXT(code, fmt); any other date is
    // formatted now with fmt into a literal, and non-dates become escaped string literals of their
    // toString.
    String ret = null;
    if (c instanceof java.util.Date) {
        if (replaceDateExpressionMap != null) {
            ret = replaceDateExpressionMap.get(checkTempDateFormat.format(c));
        }
        if (ret == null) {
            ret = "\"" + new SimpleDateFormat(fmt).format(c) + "\"";
        } else {
            // now を含む式は実行時に書式化する
            ret = "TEXT(" + ret + ", " + "\"" + fmt + "\"" + ")";
        }
    } else {
        ret = "\"" + StringUtil.convertJavaString(c.toString()) + "\"";
    }
    return ret;
}
}
