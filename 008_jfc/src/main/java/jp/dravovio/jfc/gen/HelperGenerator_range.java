/*
 * Generates the Java source text for a range check on one model item's input value s. process
 * finds the item's stored type and rejects any type outside supportType. For a supported type it
 * writes a block that builds a range object from the schema's range content, tests s against it
 * and, on failure, records an error or a warning whose message arguments come from expandContent.
 * For date content that mentions now, createReplaceDateExpressionMap first swaps each now
 * expression for a fixed placeholder date so the content parses as plain dates. The shared
 * replaceDateExpressionMap then lets the code writers and outputProperString turn those
 * placeholders back into runtime expressions.
 */
package jp.dravovio.jfc.gen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_range extends HelperGeneratorBaseTask {
    protected Project project;
    protected Range   range;
    /**
     * Lower-case type names that process accepts; any other resolved type is logged through
     * helper.comment.range.notsupport and produces empty output.
     */
    protected static final String[] supportType = {
        "byte", "short", "int", "float", "double", "long", "date"
    };
    protected Logger logger = LogManager.getLogger(HelperGenerator_range.class.getName());

    /**
     * Output date pattern for dates shown in messages; it is also substituted into the stored
     * each-pattern expression.
     */
    private String fmt;

    public HelperGenerator_range(Project project, Model model,
                                 Modelitem item, Range range) {
        this.project = project;
        this.model   = model;
        this.item    = item;
        this.range   = range;

        // Reads the output date format from the appschema resources; a blank value falls back to
        // yyyy-M-d.
        rman  = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        fmt = rman.getValue("__jfc_common.dateformat.output");
        if (StringUtils.isBlank(fmt)) {
            fmt = "yyyy-M-d";
        }
    }

    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        // The type comes from the store model's item of the same name, not from item itself.
        Model smodel = AppSchemaUtil.getStoreModel(model);
        Modelitem sitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
        String type = AppSchemaUtil.getModelitemType(project, smodel.getId(), sitem, "roleid");
        boolean isSupportType = false;
        for (int i = 0; i < supportType.length; i++) {
            if (supportType[i].equals(type)) {
                isSupportType = true;
                break;
            }
        }
        if (!isSupportType) {
            Object[] o = { smodel.getId(), sitem.getName(), type };
            logger.error(rman.getValue("helper.comment.range.notsupport", o));
            return "";
        }
        // An empty delimiter counts as none, so the content goes into the range constructor
        // instead of through setRangeSeparator and addRange.
        String delimiter = range.getDelimiter();
        if (delimiter != null && delimiter.length() == 0) {
            delimiter = null;
        }

        StringBuilder sb = new StringBuilder();
        // name identifies the field to the generated manager.getJfcerror and getJfcwarn calls.
        String name = HelperGenerator_input_check
            .getName4ErrorManager(item.getName(), model);

        String label = item.getLabel();
        if (label == null || label.length() == 0)
            label = item.getName();

        // relation is only passed on to the HelperGenerator_input_check follow-up generators at
        // the end.
        Relation relation = AppSchemaUtil.getRelationFromPModel(model, item);

        // rkey is the resource key for the item's label; registering it with
        // JFCAppResourceGenerator lets the generated getRValue(rkey, p) resolve the label as the
        // first message argument.
        String rkey = null;
        if (smodel != null) {
            String label_i18n = AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
            rkey = JFCAppResourceGenerator.createModelResourceKey
                    (smodel.getId(), item.getName(), label_i18n);
            JFCAppResourceGenerator.put(rkey, label_i18n);
        }
        sb.append(basetab + "        ");
        sb.append("// " + rman.getValue("helper.comment.range"));
        sb.append(CR);
        // When the item has a control and child parts, the whole check is wrapped in if
        // (_isContainsId); the same test at the end closes that brace.
        if (AppSchemaUtil.hasControl(item)
                && AppSchemaUtil.hasChildPart(item.getName())) {
            sb.append(basetab + "        ");
            sb.append("if (_isContainsId) {").append(CR);
        }
        sb.append(basetab + "        ");
        sb.append("if (StringUtils.isNotEmpty(s)) {");
        sb.append(CR);
        String rangeClass = getRangeClass(type);
        String rangeContent = range.getContent();
        // The placeholder map is built only for date content containing now; from here on
        // rangeContent is the placeholder text, which both writer branches and expandContent use.
        if ("date".equals(type) && rangeContent.indexOf("now") >= 0) {
            replaceDateExpressionMap = new LinkedHashMap<String, String>();
            rangeContent = createReplaceDateExpressionMap(rangeContent);
        }

        // Date input is parsed once into d; a null d later means s is not a valid date, which is
        // reported before any range test.
        if ("date".equals(type)) {
            sb.append(basetab + "            ");
            sb.append("java.util.Date d = DateTimeUtil.getDate(s);");
            sb.append(CR);
        }
        sb.append(basetab + "            ");
        sb.append(rangeClass);
        sb.append(" range = new ");
        sb.append(rangeClass);
        sb.append("(");

        // Without a delimiter the content is passed to the range constructor as one string; with
        // one, the range is built empty and then filled through setRangeSeparator and addRange.
        if (delimiter == null) {
            // Builds a Java string expression from the placeholder text. Keys are visited in
            // insertion order, the text before each found key becomes a literal, and the key
            // itself becomes TEXT(expression, yyyy/MM/dd). Example: now-now+7 becomes key1-key2,
            // which gives TEXT(e1, ...) + "-" + TEXT(e2, ...).
            if (replaceDateExpressionMap != null) {
                String target = rangeContent;
                StringBuilder sb0 = new StringBuilder();
                int i = 0;
                for (String key : replaceDateExpressionMap.keySet()) {
                    int ptr = target.indexOf(key);
                    if (ptr >= 0) {
                        String left = target.substring(0, Math.max(ptr, 0));
                        // Text before a key that is not a bare separator is kept as a literal.
                        // Text that is a separator, or that starts or ends with a hyphen, goes to
                        // the else branch, which drops a leading hyphen only when more text
                        // follows it, so a lone - stays as the separator literal.
                        if (StringUtils.isNotBlank(left)) {
                            left = left.trim();
                            if (!left.equals("-") && !left.equals(",") &&
                                    !left.startsWith("-") && !left.endsWith("-")) {
                                if (i > 0) {
                                    sb0.append(" + ");
                                }
                                sb0.append("\"");
                                sb0.append(left);
                                sb0.append("\"");
                                sb0.append(" + ");
                            } else {
                                if (left.length() > 1 && left.startsWith("-")) {
                                    left = left.substring(1);
                                }
                                if (i > 0) {
                                    sb0.append(" + ");
                                }
                                sb0.append("\"");
                                sb0.append(left);
                                sb0.append("\"");
                                sb0.append(" + ");
                            }
                        } else {
                            // Adjacent placeholders with only blank text between them still need a
                            // separator, so a hyphen literal is inserted.
                            if (i > 0) {
                                sb0.append(" + \"-\" + "); // insert between variables
                            }
                        }
                        // The pattern matches the placeholder keys, so at runtime the range
                        // constructor parses dates of the same shape the placeholders had at
                        // generation time.
                        String expr = "TEXT("+replaceDateExpressionMap.get(key)+", \"yyyy/MM/dd\")";
                        sb0.append(expr);

                        // target shrinks to the text after the key, so the next key is searched
                        // only to its right; it becomes null when nothing is left.
                        int rest_ptr = ptr+key.length();
                        if (rest_ptr < target.length()) {
                            target = target.substring(rest_ptr);
                        } else {
                            target = null;
                        }
                    }
                    i++;
                }

                // Handles trailing text after the last key. A lone - marks an open upper bound, so
                // now- yields TEXT(e1, ...) + "-". Other text gets a hyphen joiner unless one is
                // already there or the text starts with a comma, and then loses its own leading
                // hyphen.
                if (StringUtils.isNotBlank(target)) {
                    target = target.trim();
                    if (target.equals("-")) {
                        sb0.append(" + \"-\""); //  If it ends with "-", concatenate
                    } else {
                        if (!sb0.toString().endsWith(" + \"-\" + ")) {
                            if (target.startsWith(",")) {
                                sb0.append(" + ");
                            } else {
                                sb0.append(" + \"-\" + ");
                            }
                        }
                        if (target.startsWith("-")) {
                            target = target.substring(1);
                        }
                        sb0.append("\"");
                        sb0.append(target);
                        sb0.append("\"");
                    }
                }
                String ret = sb0.toString();
                if (ret.endsWith(" + ")) {
                    ret = ret.substring(0, ret.length()-" + ".length());
                }
                sb.append(ret);

                // Kept for expandContent, whose Multiple case reuses this expression as the
                // message argument.
                initDateExpressionInEachPattern = ret;
            } else {
                sb.append("\"");
                sb.append(StringUtil.convertJavaString(rangeContent));
                sb.append("\"");
            }
            sb.append(");");
            sb.append(CR);
        } else {
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("range.setRangeSeparator(\"");
            sb.append(StringUtil.convertJavaString(delimiter));
            sb.append("\");");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("range.addRange(\"");
            // Escaping happens before the placeholders are replaced, so the quotes inserted around
            // each TEXT call close and reopen the literal instead of being escaped. Example:
            // key1,key2 becomes "" + TEXT(e1, ...) + "," + TEXT(e2, ...) + "".
            String added = StringUtil.convertJavaString(rangeContent);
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
        // Date checks become an if/else-if: an unparsable value reports error.input.notdateformat
        // with only the label as argument, and only a parsed d reaches the range test.
        if ("date".equals(type)) {
            sb.append("if (d == null) {");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("Object[] o = { ");
            sb.append("getRValue(\"" + StringUtil.convertJavaString(rkey) + "\", p)");
            sb.append(" };");
            sb.append(CR);
            sb.append(basetab + "                ");
            // With warning set, the problem is raised as a Jfcwarn handed to
            // JFCHelperUtils.checkWarnedError with the raw value and the codes; otherwise a
            // Jfcerror is added to p.errors.
            if(range.getWarning()){
                sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("manager.getJfcwarn(\"");
                sb.append(name).append("\", \"");
                sb.append(createErrorCode("error.input.notdateformat"));
                sb.append("\", o, p.locale);");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
                sb.append(StringUtil.convertJavaString(rkey));
                sb.append("\", \"" + createErrorCode("error.input.notdateformat") + "\");");
            } else {
                sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("manager.getJfcerror(\"");
                sb.append(name).append("\", \"");
                sb.append(createErrorCode("error.input.notdateformat"));
                sb.append("\", o, p.locale);");
                sb.append(CR);
                sb.append(basetab + "                ");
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
            // Non-date input is converted with the StringUtil method that
            // JavaSourceGenerator.getWc2b_method names for the type before isInclude is called.
            String wc2bMethod = JavaSourceGenerator.getWc2b_method(type);
            sb.append("StringUtil");
            sb.append(wc2bMethod);
            sb.append("(s)");
        }
        sb.append(")) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("Object[] o = { ");
        sb.append("getRValue(\"" + StringUtil.convertJavaString(rkey) + "\", p)");
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                    ");
        // The message arguments are the label and the expanded range text; a custom delimiter is
        // rewritten to - first because expandContent's own string parsing looks for - between
        // bounds.
        sb.append(expandContent(delimiter == null ? rangeContent
                : StringUtils.replace(rangeContent, delimiter, "-"), type));
        sb.append(" };");
        sb.append(CR);
        sb.append(basetab + "                ");
        if (range.getWarning()) {
            sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("manager.getJfcwarn(\"");
            sb.append(name).append("\", \"");
            sb.append(createErrorCode("error.input.range"));
            sb.append("\", o, p.locale);");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
            sb.append(StringUtil.convertJavaString(rkey));
            sb.append("\", \"" + createErrorCode("error.input.range") + "\");");
            sb.append(CR);
            // The follow-up code for the warning or error path is appended by
            // HelperGenerator_input_check at the same deeper indentation.
            HelperGenerator_input_check
                .generateWarnCode(multiFlag, model, item, relation, sb, basetab + "                ");
        } else {
            sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("manager.getJfcerror(\"");
            sb.append(name).append("\", \"");
            sb.append(createErrorCode("error.input.range"));
            sb.append("\", o, p.locale);");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("p.errors.addJfcerror(_error);");
            sb.append(CR);
            HelperGenerator_input_check
                .generateErrorCode(multiFlag, model, item, relation, sb, basetab + "                ");
        }
        // Closes the range if-block and then the isNotEmpty block.
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        if (AppSchemaUtil.hasControl(item)
                && AppSchemaUtil.hasChildPart(item.getName())) {
            sb.append(basetab + "        ").append("}").append(CR);
        }
        return sb.toString();
    }

    // temporary date range
    private final String[] temp_date_ary = { "1900/1/1", "2999/1/1" };
    /**
     * Maps each placeholder key, the yyyy/MM/dd text of a temporary date, to its generated runtime
     * expression, in insertion order.
     */
    private Map<String, String> replaceDateExpressionMap;
    /**
     * Formats a date the same way as the keys, so outputProperString can tell whether a parsed
     * bound is a placeholder.
     */
    private final SimpleDateFormat checkTempDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Returns content with each now expression replaced by a placeholder date, and records
     * placeholder to expression in replaceDateExpressionMap, which must already exist.
     * Parenthesized text is converted whole and is not copied; a bare now runs up to the next - or
     * comma. varnum picks the placeholder: the first operand gets 1900/1/1 and the second
     * 2999/1/1, so a lower bound stays below an upper one.
     */
    private String createReplaceDateExpressionMap(String content) {
        StringBuilder sb = new StringBuilder();

        int varnum = 1;
        int left = -1;
        int right = -1;
        int length = content.length();
        for (int i = 0; i < length; i++) {
            char ch = content.charAt(i);
            // Only the first ( opens a group and text inside it is skipped; the next ) closes the
            // group.
            if (ch == '(') {
                if (left == -1) {
                    left = i + 1;
                }
            } else if (ch == ')') {
                right = i;
                if (left >= 0) {
                    String converted = convertNowExpression(content.substring(left, right));
                    // placeholder date standing in for the expression
                    String d_key = ExcelFunction.TEXT(getTemporaryDate(varnum), "yyyy/MM/dd");
                    replaceDateExpressionMap.put(d_key, converted);
                    sb.append(d_key);
                    left = -1;
                    right = -1;
                    varnum++;
                }
            } else if (ch == 'n' && left == -1 && i + 2 < length) {
                // Example: in now-now+7 the first now stops at the -, becomes placeholder 1
                // followed by -, and i jumps to that - so the loop resumes after it; now+7 then
                // runs to the end and becomes placeholder 2.
                if (content.charAt(i+1) == 'o' && content.charAt(i+2) == 'w') {
                    int j = i+3;
                    boolean isFoundSeparator = false;
                    for (; j < length; j++) {
                        if (content.charAt(j) == '-' || content.charAt(j) == ',') {
                            isFoundSeparator = true;
                            break;
                        }
                    }
                    String converted = convertNowExpression(content.substring(i, j));
                    // placeholder date standing in for the expression
                    String d_key = ExcelFunction.TEXT(getTemporaryDate(varnum), "yyyy/MM/dd");
                    replaceDateExpressionMap.put(d_key, converted);
                    sb.append(d_key);
                    if (j < length) {
                        sb.append(content.charAt(j));
                    }
                    i = j;
                    if (!isFoundSeparator) {
                        i++;
                    }
                    varnum++;
                }
            } else {
                if (left == -1) {
                    sb.append(ch);
                    // hyphen before or after
                    if (ch == '-') {
                        varnum++;
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Maps the operand index to a placeholder date: 1 gives 1900/1/1, 2 gives 2999/1/1, and any
     * higher n gives 2999/1/1 passed to MOVEDAY with n − 2.
     */
    private Date getTemporaryDate(int varnum) {
        Date temp_date = null;
        switch(varnum) {
        case 1:
            temp_date = ExcelFunction.DATEVALUE(temp_date_ary[0]);
            break;
        case 2:
            temp_date = ExcelFunction.DATEVALUE(temp_date_ary[1]);
            break;
        default:
            temp_date = ExcelFunction.MOVEDAY(ExcelFunction.DATEVALUE(temp_date_ary[1]), varnum-2);
            break;
        }
        return temp_date;
    }

    /**
     * Wraps the raw expression text in a generated call to DateTimeUtil.getDateWithNowFormat,
     * using the request attribute V_TODAY as the base date.
     */
    private String convertNowExpression(String s) {
        StringBuilder sb = new StringBuilder("DateTimeUtil.getDateWithNowFormat(" +
                "(java.sql.Date)p.request.getAttribute(\"V_TODAY\"), ");
        sb.append("\"");
        sb.append(s);
        sb.append("\"");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Gives the class name used in the generated code: DateRange for dates, otherwise the wrapper
     * name from JavaSourceGenerator.b2wc with Range appended.
     */
    private String getRangeClass(String type) {
        if ("date".equals(type)) {
            return "DateRange";
        }
        String wrapperClass = JavaSourceGenerator.b2wc(type);
        return wrapperClass + "Range";
    }

    /**
     * Parses the content at generation time with the same range class the generated code uses, so
     * expandContent can read its bounds; placeholder dates make now content parsable here.
     */
    private ComparableRange createComparableRange(String rangeContent, String type) {
        if ("date".equals(type)) {
            return new DateRange(rangeContent);
        } else if ("int".equals(type)) {
            return new IntegerRange(rangeContent);
        } else if ("float".equals(type)) {
            return new FloatRange(rangeContent);
        } else if ("double".equals(type)) {
            return new DoubleRange(rangeContent);
        } else if ("long".equals(type)) {
            return new LongRange(rangeContent);
        } else if ("short".equals(type)) {
            return new ShortRange(rangeContent);
        } else if ("byte".equals(type)) {
            return new ByteRange(rangeContent);
        }
        // Types outside the list get the base class; process has already rejected such types, so
        // this line is not reached from there.
        return new ComparableRange(rangeContent);
    }

    /**
     * Range shapes that pick the message: Lower and Over are one open-ended item, OverAndLower is
     * one closed span, Single is a span with equal ends, and LowerOrOver is an open-below item
     * plus an open-above item.
     */
    private enum CaseType {
        LowerOrOver, Lower, Over, OverAndLower, Multiple, Single, Unknown
    }

    /**
     * Classifies by item count and by which bounds are null. No items, or one item with both ends
     * null, is Unknown. Two items are LowerOrOver only when one has just a maximum and the other
     * just a minimum, in either order; otherwise two or more items are Multiple. The final else is
     * never taken, since an array length is never negative.
     */
    @SuppressWarnings("unchecked")
    private CaseType getCaseType(ComparableRange.RangeItem[] items) {
        CaseType casetype;
        if (items.length == 0) {
            casetype = CaseType.Unknown;
        } else if (items.length == 1) {
            Comparable min = items[0].getMinimum();
            Comparable max = items[0].getMaximum();
            if (min == null && max == null) {
                casetype = CaseType.Unknown;
            } else if (min != null && max == null) {
                casetype = CaseType.Over;
            } else if (min == null && max != null) {
                casetype = CaseType.Lower;
            } else if (min.compareTo(max) == 0) {
                casetype = CaseType.Single;
            } else {
                casetype = CaseType.OverAndLower;
            }
        } else if (items.length == 2) {
            Comparable min0 = items[0].getMinimum();
            Comparable max0 = items[0].getMaximum();
            Comparable min1 = items[1].getMinimum();
            Comparable max1 = items[1].getMaximum();
            if (   (min0 == null && max0 != null && min1 != null && max1 == null)
                || (min0 != null && max0 == null && min1 == null && max1 != null) ) {
                casetype = CaseType.LowerOrOver;
            } else {
                casetype = CaseType.Multiple;
            }
        } else if (items.length > 2) {
            casetype = CaseType.Multiple;
        } else {
            assert false;
            return null;
        }
        return casetype;
    }

    /**
     * Builds the Java expression for the message arguments after the label, choosing a getRValue
     * resource by case and type; every branch ends with p except Single and Unknown, which give
     * only a quoted value.
     */
    @SuppressWarnings("unchecked")
    private String expandContent(String rangeContent, String type) {
        ComparableRange range = createComparableRange(rangeContent, type);
        ComparableRange.RangeItem[] items = range.getRangeItem();

        // Determine case
        CaseType casetype = getCaseType(items);

        StringBuilder sb = new StringBuilder();
        // c1 is the minimum of the open-above item and c2 the maximum of the open-below item,
        // whichever order they were written in.
        if (casetype == CaseType.LowerOrOver) {
            Comparable min0 = items[0].getMinimum();
            Comparable max0 = items[0].getMaximum();
            Comparable min1 = items[1].getMinimum();
            Comparable max1 = items[1].getMaximum();
            Comparable c1;
            Comparable c2;
            if (min0 == null && max0 != null && min1 != null && max1 == null) {
                c1 = min1;
                c2 = max0;
            } else if (min0 != null && max0 == null && min1 == null && max1 != null) {
                c1 = min0;
                c2 = max1;
            } else {
                assert false;
                return null;
            }
            if ("date".equals(type)) {
                sb.append("getRValue(\"__jfc_common.range.beforeandafter.date\", ");
                sb.append(outputProperString(c1) + ", ");
                sb.append(outputProperString(c2) + ", ");
                sb.append("p)");
            } else {
                // For numbers with a comma, the bounds are taken from the text so they keep their
                // written form. Example: -(-5),(10)- splits into -(-5) and (10)-. Cutting up to
                // the first - and after the last -, then removing parentheses, gives -5 and 10.
                // When the open-above part comes first, as in 100-,-10, the halves are swapped
                // first.
                int ptr = rangeContent.indexOf(",");
                if (ptr >= 0) {
                    String minstr = rangeContent.substring(0, ptr);
                    String maxstr = rangeContent.substring(ptr+1);
                    if (minstr.trim().endsWith("-")) {
                        String tmp = minstr;
                        minstr = maxstr;
                        maxstr = tmp;
                    }
                    minstr = minstr.substring(minstr.indexOf("-")+1);
                    maxstr = maxstr.substring(0, maxstr.lastIndexOf("-"));

                    minstr = minstr.replace("(", "").replace(")", "");
                    maxstr = maxstr.replace("(", "").replace(")", "");

                    sb.append("getRValue(\"__jfc_common.range.beforeandafter\", ");
                    sb.append(outputProperString(minstr) + ", ");
                    sb.append(outputProperString(maxstr) + ", ");
                } else {
                    sb.append("getRValue(\"__jfc_common.range.beforeandafter\", ");
                    sb.append(outputProperString(c1) + ", ");
                    sb.append(outputProperString(c2) + ", ");
                }
                sb.append("p)");
            }
        } else if (casetype == CaseType.Lower) {
            Comparable max = items[0].getMaximum();
            if ("date".equals(type)) {
                sb.append("getRValue(\"__jfc_common.range.before.date\", ");
                sb.append(outputProperString(max) + ", ");
            } else {
                sb.append("getRValue(\"__jfc_common.range.before\", ");
                // The leading hyphen and any parentheses are removed, so "-(-100)" shows as "-100";
                // the Over branch below turns "50-" into "50" the same way.
                String maxstr = rangeContent.substring(rangeContent.indexOf("-")+1)
                        .replace("(", "").replace(")", "");
                sb.append(outputProperString(maxstr) + ", ");
            }
            sb.append("p)");
        } else if (casetype == CaseType.Over) {
            Comparable min = items[0].getMinimum();
            if ("date".equals(type)) {
                sb.append("getRValue(\"__jfc_common.range.after.date\", ");
                sb.append(outputProperString(min) + ", ");
            } else {
                sb.append("getRValue(\"__jfc_common.range.after\", ");
                // The text before the last - is the minimum as written, so (-50)- gives -50.
                String minstr = rangeContent.substring(0, rangeContent.lastIndexOf("-"))
                        .replace("(", "").replace(")", "");
                sb.append(outputProperString(minstr) + ", ");
            }
            sb.append("p)");
        } else if (casetype == CaseType.OverAndLower) {
            // from=, to=
            sb.append("getRValue(\"__jfc_common.range.fromto\", ");
            if ("date".equals(type)) {
                Comparable min = items[0].getMinimum();
                Comparable max = items[0].getMaximum();
                sb.append(outputProperString(min) + ", ");
                sb.append(outputProperString(max) + ", ");
            } else {
                // Content with a hyphen is read by the regex below instead of from items, so the
                // bounds appear as written.
                if (StringUtils.contains(rangeContent, "-")) {
                    // Group 1 is the lower bound, optionally negative and in parentheses so its
                    // minus is not read as the separator. Group 2 is the upper bound, likewise.
                    // Spaces around the bounds are allowed. Example: "(-5)-10" gives "-5" and "10".
                    Pattern pattern = Pattern.compile("^\\s*\\(?\\s*(-?\\d+(?:\\.\\d+)?)\\s*\\)?\\s*-\\s*\\(?\\s*(-?\\d+(?:\\.\\d+)?)\\s*\\)?\\s*$");
                    Matcher matcher = pattern.matcher(rangeContent);
                    if(matcher.find()){
                        sb.append(outputProperString(matcher.group(1))).append(", ");
                        sb.append(outputProperString(matcher.group(2))).append(", ");
                    }
                } else {
                    Comparable min = items[0].getMinimum();
                    Comparable max = items[0].getMaximum();
                    sb.append(outputProperString(min) + ", ");
                    sb.append(outputProperString(max) + ", ");
                }
            }
            sb.append("p)");
        } else if (casetype == CaseType.Multiple) {
            sb.append("getRValue(\"__jfc_common.range.each\", ");
            // With a now expression, the concatenation stored by process is used with its
            // yyyy/MM/dd pattern replaced by fmt, so the message shows dates in the output format.
            if (initDateExpressionInEachPattern != null) {
                String content = StringUtil.replaceAll(
                        initDateExpressionInEachPattern, "yyyy/MM/dd", fmt);
                sb.append(content + ", ");
            } else {
                sb.append(outputProperString(rangeContent) + ", ");
            }
            sb.append("p)");
        } else if (casetype == CaseType.Single) {
            Comparable min = items[0].getMinimum();
            sb.append(outputProperString(min));
        } else {
            sb.append(outputProperString(rangeContent));
        }
        return sb.toString();
    }

    private String initDateExpressionInEachPattern = null;

    /**
     * Turns a bound into a Java expression. A Date whose yyyy/MM/dd text is a placeholder key
     * becomes TEXT(expression, fmt), and any other Date becomes a literal in fmt. Everything else
     * becomes a quoted, escaped literal of toString(), including the String bounds cut from the
     * content.
     */
    private String outputProperString(Comparable c) {
        String ret = null;
        if (c instanceof Date) {
            if (replaceDateExpressionMap != null) {
                ret = replaceDateExpressionMap.get(checkTempDateFormat.format(c));
            }
            if (ret == null) {
                ret = "\"" + new SimpleDateFormat(fmt).format(c) + "\"";
            } else {
                ret = "TEXT(" + ret + ", \"" + fmt + "\")";
            }
        } else {
            ret = "\"" + StringUtil.convertJavaString(c.toString()) + "\"";
        }
        return ret;
    }
}
