/*
 * Generates Java source text for a helper-method fragment that checks one model item's string
 * value `s` against the character types configured for it, and reports a failure either as a
 * `Jfcerror` added to `p.errors` or as a `Jfcwarn` passed to `JFCHelperUtils.checkWarnedError`.
 * `process` is the entry point. It either picks one single-format check (date, time, datetime,
 * mail address, or a lone number) and emits it through `gMethod`, or falls back to
 * `gMultiCheckMethod`. `gMultiCheckMethod` emits an `AbstractChartype` array plus a
 * `StringCheck.checkChartype` call. While that array is built, `convertClassName` and
 * `gMultiCheckMethod` append pieces of a string-concatenation expression to the shared `errmsg`
 * buffer, and `gMethod` later splices that buffer into the generated message. Configuration
 * problems are only logged, and the item's label is registered as a resource through
 * `JFCAppResourceGenerator`.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * <p>このモデルに指定された全ての文字種をチェックする checkChartypeメソッドを生成する.</p>
 */
public class HelperGenerator_chartype extends HelperGeneratorBaseTask {

    /**
     * Used by `process` to look up the `showList` action and by `gMethod` to resolve the i18n
     * label.
     */
    private Project project;
    
    /**
     * 文字種のリスト.
     */
    protected Map chartypeMap;

    /**
     * チェックエラーメッセージ.
     */
    protected StringBuilder errmsg;

    /**
     * Receives generation-time problems (length set on a type that does not accept it, several
     * types where only one is used, unknown type names, conflicting separators); none of them stop
     * generation.
     */
    protected Logger logger = LogManager
                .getLogger(HelperGenerator_chartype.class.getName());

    /**
     * 警告メッセージ生成時に、true とする
     */
    private boolean isWarning;

    /**
     * Javaメソッドを生成する場合、ベースとなる梯団
     */
    private String basetab;

    /**
     * コンストラクタ.
     *
     * @param model Model
     * @param item 対象とするモデルアイテム
     * @param chartypeMap String Object を基にした文字種リスト
     * @param isWarning 警告メッセージを生成する場合に true
     */
    public HelperGenerator_chartype(Project project, Model model, Modelitem item,
                                    Map chartypeMap, boolean isWarning) {
        // The `model`, `item` and `rman` fields are inherited from `HelperGeneratorBaseTask`; this
        // constructor fills them in so that the generator methods can read them.
        this.project = project;
        this.model = model;
        this.item = item;
        this.chartypeMap = chartypeMap;
        this.isWarning = isWarning;
        // Resource manager that supplies comment texts and log message formats through `getValue`
        // keys such as `helper.comment.chartype.date`.
        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * コンストラクタ.<br>
     * エラーメッセージを生成する.
     *
     * @param model Model
     * @param item 対象とするモデルアイテム
     * @param chartypeMap String Object を基にした文字種リスト
     */
    public HelperGenerator_chartype(Project project, Model model, Modelitem item,
                                    Map chartypeMap) {
        // Error mode: the generated code builds a `Jfcerror` and adds it to `p.errors`, rather
        // than building a warning.
        this(project, model, item, chartypeMap, false);
    }

    /**
     * 文字種チェックを行うJavaメソッドを出力する.
     * @return 生成したJava文字列
     */
    public String process() {
        // With an empty prefix, the generated lines start at eight spaces of indentation.
        return process("");
    }

    /**
     * 文字種チェックを行うJavaメソッドを出力する.
     * @param basetab 梯団
     * @return 生成したJava文字列
     */
    public String process(String basetab) {
        // The map holds the item's `Chartype` entries keyed by type string such as `date` or
        // `any-character:...`; with no entries, no check is generated at all.
        if (this.chartypeMap.size() < 1) return "";
        // Stored in the field because every generator method, and `gMethod` itself, reads
        // `basetab` instead of taking it as a parameter.
        this.basetab = basetab;
        Chartype content = null;
        StringBuilder sb = new StringBuilder();

        // 検索条件が実行時指定の部分一致(LIKE)か否か
        boolean isRuntimePartMatch = false;
        // The model's idref is resolved to decide whether this is a search-condition model. Only a
        // `condition` model can switch the mail check to its partial-match variant.
        Model _model = (Model) model.getIdrefAsIRNode();
        if ("condition".equals(_model.getType())) {
            Model smodel = AppSchemaUtil.getStoreModel(_model);
            // The condition for this item is found through the store model's `showList` action,
            // then its condition list, then the entry named after the item. A missing action, list
            // or entry leaves the flag false.
            Action showListAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList");
            if (showListAction != null) {
                Conditionlist conditionlist = AppSchemaUtil.getConditionlist(showListAction);
                if (conditionlist != null) {
                    Condition condition = AppSchemaUtil.getCondition(conditionlist, item.getName());
                    if (condition != null) {
                        // Only a `LIKE` condition whose match type is chosen at runtime counts.
                        // For example, `cond="LIKE"` with `matchtype="runtime"` sets the flag,
                        // while `LIKE` with any other match type does not.
                        if ("LIKE".equals(condition.getCond())
                         && "runtime".equals(condition.getMatchtype())) {
                            isRuntimePartMatch = true;
                        }
                    }
                }
            }
        }
        // 日付
        if (this.chartypeMap.containsKey("date")) {
            // The else-if chain fixes a priority order: `date`, then `date:yyyyMMdd`,
            // `date:yyyyMM`, `time`, `datetime`, `mailaddress`. Only the first key present is
            // used, so a map holding both `time` and `mailaddress` generates only the time check.
            content = (Chartype) this.chartypeMap.get("date");
            sb.append(gDate(getSeparator(content)));
        } else if (this.chartypeMap.containsKey("date:yyyyMMdd")) {
            content = (Chartype) this.chartypeMap.get("date:yyyyMMdd");
            sb.append(gDate_yyyyMMdd(getSeparator(content)));
        } else if (this.chartypeMap.containsKey("date:yyyyMM")) {
            content = (Chartype) this.chartypeMap.get("date:yyyyMM");
            sb.append(gDate_yyyyMM(getSeparator(content)));
        }
        // 時間
        else if (this.chartypeMap.containsKey("time")) {
            content = (Chartype) this.chartypeMap.get("time");
            sb.append(this.gTime(getSeparator(content)));
        }
        // 日付時間
        else if (this.chartypeMap.containsKey("datetime")) {
            content = (Chartype) this.chartypeMap.get("datetime");
            sb.append(this.gDateTime(getSeparator(content)));
        }

        // メールアドレス
        else if (this.chartypeMap.containsKey("mailaddress")) {
            content = (Chartype) this.chartypeMap.get("mailaddress");
            // A runtime partial-match search value may contain match operators, so it is checked
            // with the variant that accepts them.
            if (!isRuntimePartMatch) {
                sb.append(this.gMailaddress(getSeparator(content)));
            } else {
                sb.append(this.gMailaddressIncludingPartialMatchOperator(getSeparator(content)));
            }
        }

        // A non-null `content` means one of the single-format branches matched. Any length limits
        // and any other entries in the map are then ignored and only reported in the log.
        if (content != null) {
            Object[] o = { model.getId(), item.getName(), content.getContent() };
            // 長さが指定されている場合はエラーを出力
            if (content.getMaxlength() > 0 || content.getMinlength() > 0) {
                // These formats take no length arguments, so a max or min length is reported as an
                // error but still produces code.
                logger.error(rman.getValue("helper.invalid.chartype.setlength", o));
            }
            // 2つ以上の文字種が指定されている場合は、警告を生成する
            if (this.chartypeMap.size() > 1) {
                // For example, a map with `date` and `hiragana` generates only the date check, and
                // this warning names the date type.
                logger.warn(rman.getValue("helper.invalid.chartype.multi", o));
            }
            return (sb.toString());
        }
        // 数値
        if (this.chartypeMap.containsKey("number") && this.chartypeMap.size() == 1) {
            // `number` gets its own method only when it is the sole entry. Combined with other
            // types, it goes into the multi-type array as `CtNumber` instead.
            content = (Chartype) this.chartypeMap.get("number");
            Object[] o = { model.getId(), item.getName(), content.getContent() };
            // 長さが指定されている場合はエラーを出力
            if (content.getMaxlength() > 0 || content.getMinlength() > 0) {
                logger.error(rman.getValue("helper.invalid.chartype.setlength", o));
            }
            // As with the formats above, a length on a lone `number` is logged as an error and not
            // passed to the generated check.
            return gNumber(getSeparator(content));
        }
        // Every other combination, including a single non-format type such as `hiragana`, is
        // handled by the array-based check.
        return (gMultiCheckMethod());
    }

    /**
     * An empty separator is mapped to null so that `gMethod` does not emit a `StringTokenizer`
     * loop with an empty delimiter; for example, `""` becomes `null` while `","` is returned
     * unchanged.
     */
    protected String getSeparator(Chartype content) {
        String sep = content.getSeparator();
        if (sep != null && sep.length() == 0) {
            sep = null;
        }
        return sep;
    }

    /**
     * 数値、区切り文字、それ以外の文字が指定された場合のメソッドを生成します。
     * @param sep 区切り文字、セットされていない場合は null
     * @return 数値チェックを行うメソッド文字列
     */
    protected String gNumber(String sep) {
        // Number and mail checks pass `checkStoreModel` as false, so they run against the input
        // regardless of any stored model value.
        return this.gMethod(rman.getValue("helper.comment.chartype.number"),
                            "StringCheck.isNumber",
                            createErrorCode("error.input.numberonly"),
                            sep, false, false);
    }

    /**
     * 日付、区切り文字、それ以外の文字が指定された場合のメソッドを生成します。
     * @param sep 区切り文字、セットされていない場合は null
     * @return 日付チェックを行うメソッド文字列
     */
    protected String gDate(String sep) {
        // The date and time variants pass `checkStoreModel` as true, so the generated condition
        // also looks at the store model's current value (see `gMethod`).
        return this.gMethod(rman.getValue("helper.comment.chartype.date"),
                            "StringCheck.isDate",
                            createErrorCode("error.input.notdateformat"),
                            sep, false, true);
    }

    /**
     * 日付、区切り文字、それ以外の文字が指定された場合のメソッドを生成します。
     * @param sep 区切り文字、セットされていない場合は null
     * @return 日付チェックを行うメソッド文字列
     */
    protected String gDate_yyyyMMdd(String sep) {
        return this.gMethod(rman.getValue("helper.comment.chartype.date.yyyyMMdd"),
                            "DateTimeUtil.checkFormat_yyyyMMdd",
                            createErrorCode("error.input.notdateformat.yyyyMMdd"),
                            sep, false, true);
    }

    /**
     * 日付、区切り文字、それ以外の文字が指定された場合のメソッドを生成します。
     * @param sep 区切り文字、セットされていない場合は null
     * @return 日付チェックを行うメソッド文字列
     */
    protected String gDate_yyyyMM(String sep) {
        return this.gMethod(rman.getValue("helper.comment.chartype.date.yyyyMM"),
                            "DateTimeUtil.checkFormat_yyyyMM",
                            createErrorCode("error.input.notdateformat.yyyyMM"),
                            sep, false, true);
    }

    /**
     * 時間、区切り文字、それ以外の文字が指定された場合のメソッドを生成します。
     * @param sep 区切り文字、セットされていない場合は null
     * @return 時間チェックを行うメソッド文字列
     */
    protected String gTime(String sep) {
        return this.gMethod(rman.getValue("helper.comment.chartype.time"),
                            "StringCheck.isTime",
                            createErrorCode("error.input.nottimeformat"),
                            sep, false, true);
    }

    /**
     * 日時、区切り文字、それ以外の文字が指定された場合のメソッドを生成します。
     * @param sep 区切り文字、セットされていない場合は null
     * @return 日付時間チェックを行うメソッド文字列
     */
    protected String gDateTime(String sep) {
        return this.gMethod(rman.getValue("helper.comment.chartype.datetime"),
                            "StringCheck.isDateTime",
                            createErrorCode("error.input.notdatetimeformat"),
                            sep, false, true);
    }

    /**
     * メールアドレス、区切り文字、それ以外の文字が指定された場合のメソッドを生成します。
     * @param sep 区切り文字、セットされていない場合は null
     * @return メールアドレスをチェックするメソッド文字列
    */
    protected String gMailaddress(String sep) {
        // Same generated shape as the other single checks, calling
        // `MimeMailUtilities.isValidMailAddress` on each value or token.
        return this.gMethod(rman.getValue("helper.comment.chartype.mailaddress"),
                            "MimeMailUtilities.isValidMailAddress",
                            createErrorCode("error.input.mailaddress"),
                            sep, false, false);
    }

    /**
     * Differs from `gMailaddress` only in the validator method it calls; the comment and error
     * code are the same.
     */
    protected String gMailaddressIncludingPartialMatchOperator(String sep) {
        return this.gMethod(rman.getValue("helper.comment.chartype.mailaddress"),
                            "MimeMailUtilities.isValidMailaddressIncludingPartialMatchOperator",
                            createErrorCode("error.input.mailaddress"),
                            sep, false, false);
    }

    /**
     * 上記以外の文字種が複数指定された場合のメソッドを生成します。<br>
     *
     * @return 文字種チェックを行うメソッド文字列
     */
    protected String gMultiCheckMethod() {
        // Generates a declaration of an `AbstractChartype` array, one constructor call per
        // recognized type, followed by a `gMethod` call block that passes the array to
        // `StringCheck.checkChartype`.
        StringBuilder sb = new StringBuilder();
        // Reset before the loop because `convertClassName` and the length handling below append to
        // it. Its final text is read by `gMethod` when it builds the message.
        errmsg = new StringBuilder();
        // The array name must match the one `gMethod` emits as the second argument to
        // `checkChartype`: `chartypesWarn` in warning mode, `chartypesError` otherwise.
        sb.append(basetab+"        " );

        if ( isWarning ) {
            sb.append("AbstractChartype[] chartypesWarn = {");
        } else {
            sb.append("AbstractChartype[] chartypesError = {");
        }

        // Entries are emitted in the map's iteration order, which sets both the array order and
        // the order of the message fragments.
        Iterator it = this.chartypeMap.values().iterator();
        Chartype content = null;
        String className = null;
        boolean first = true;
        String sep = null;
        while (it.hasNext()) {
            content = (Chartype) it.next();
            // Called before the entry is validated because it also appends the type's message
            // fragment to `errmsg`. For `wildcard` it adds no fragment at all.
            className = convertClassName(content.getContent());
            // An unrecognized type, or `any-character:` with a blank character list, is logged and
            // skipped, so it adds neither an array element nor a fragment.
            if ( className == null ) {
                Object[] o = { model.getId(), item.getName(), content.getContent() };
                logger.error(
                    rman.getValue("helper.invalid.chartype.value", o));
                continue;
            } else {
                String anychars = null;
                // The characters after the `any-character:` prefix become the constructor's string
                // argument. For example, `any-character:-_` gives the argument `-_`.
                if (className.equals("CtAnyCharacter")) {
                    String cnt = content.getContent();
                    if (cnt.startsWith("any-character:"))
                        anychars = cnt.substring("any-character:".length());
                    // Returns early when the list holds only whitespace, matching the blank test
                    // in `convertClassName`.
                    if (StringUtils.isBlank(anychars)) { // 空白、タブ、改行のみのとき
                        continue;
                    }
                }
                // Entries after the first are preceded by a comma, a line break and an indent, so
                // each constructor call sits on its own line.
                if ( !first ) {
                    sb.append(",");
                    sb.append(CR);
                    sb.append(basetab+"                                        ");
                } else first = false;
                
                sb.append(" new ");
                sb.append(className);
                sb.append("(");
                // The character list is escaped by `StringUtil.convertJavaString` so that quotes
                // or backslashes in it still form a valid Java string literal.
                if (className.equals("CtAnyCharacter")) {
                    sb.append("\"")
                      .append(StringUtil.convertJavaString(anychars))
                      .append("\"");
                }
                // Length arguments are written as (max, min), using -1 for the one that is unset.
                // With max 10 and no min this gives `new CtHankakuNumber(10, -1)`; with max 10 and
                // min 2 it gives `(10, 2)`.
                if ( content.getMaxlength() > 0 ) {
                    // When this is the only entry, no length arguments are written and an error is
                    // logged, so the call stays `new CtX()` or `new CtAnyCharacter("...")`.
                    if (chartypeMap.size() == 1) {
                        Object[] o = {model.getId(), item.getName(), content.getContent()};
                        logger.error(rman.getValue("helper.invalid.chartype.setlength", o));
                    } else {
                        // Separates the length arguments from the character-list string that
                        // precedes them.
                        if (className.equals("CtAnyCharacter"))
                            sb.append(", ");
                        sb.append(content.getMaxlength());
                        sb.append(", ");
                        errmsg.append( " +");
                        errmsg.append(CR);
                        errmsg.append(basetab+"                        " );
                        errmsg.append( "manager.getJfcerror(\"" +
                                       createErrorCode("error.input.chartype.lessthan") +
                                       "\", new Object[]{\"" + content.getMaxlength() +
                                       "\"}, p.locale).getContent()" );
                        // Each set limit also adds a `lessthan` or `morethan` fragment to the
                        // message, carrying the limit value as its argument.
                        if ( content.getMinlength() > 0 ) {
                            sb.append(content.getMinlength());
                            errmsg.append( " +");
                            errmsg.append(CR);
                            errmsg.append(basetab+"                        " );
                            errmsg.append( "manager.getJfcerror(\"" +
                                           createErrorCode("error.input.chartype.morethan") +
                                           "\", new Object[]{\"" + content.getMinlength() +
                                           "\"}, p.locale).getContent()" );
                        } else {
                            // No minimum was given, so -1 is written in its place.
                            sb.append("-1");
                        }
                    }
                } else if ( content.getMinlength() > 0 ) {
                    // Minimum only, with the same single-entry rule as above. For example, min 3
                    // gives `(-1, 3)` and a `morethan` fragment with argument 3.
                    if (chartypeMap.size() == 1) {
                        Object[] o = {model.getId(), item.getName(), content.getContent()};
                        logger.error(rman.getValue("helper.invalid.chartype.setlength", o));
                    } else {
                        if (className.equals("CtAnyCharacter"))
                            sb.append(", ");
                        sb.append("-1");
                        sb.append(", ");
                        sb.append(content.getMinlength());
                        errmsg.append(" +");
                        errmsg.append(CR);
                        errmsg.append(basetab+"                        ");
                        errmsg.append("manager.getJfcerror(\"" +
                                  createErrorCode("error.input.chartype.morethan") +
                                  "\", new Object[]{\"" + content.getMinlength() +
                                  "\"}, p.locale).getContent()");
                    }
                }
                // Every accepted entry ends its message part with an `endchar` fragment, after its
                // type fragment and any length fragments.
                sb.append(")");
                errmsg.append(" +");
                errmsg.append(CR);
                errmsg.append(basetab+"                        ");
                errmsg.append("manager.getJfcerror(\"" +
                              createErrorCode("error.input.chartype.endchar") +
                              "\", p.locale).getContent()");
                // Only one separator can be passed to `gMethod`, so the first non-null one found
                // wins. A later entry with another separator logs an error that names the one
                // already kept.
                if ( content.getSeparator() != null ) {
                    if ( sep == null ) {
                        sep = content.getSeparator();
                    } else {
                        Object[] o = {model.getId(), item.getName(), sep};
                        logger.error(
                            rman.getValue("helper.invalid.chartype.separetor", o));
                    }
                }
            }
        }
        // Closes the array initializer; the check block generated by `gMethod` follows directly
        // after it.
        sb.append(" };");
        sb.append(CR);

        // The error id is empty because, with `charMultiFlag` true, `gMethod` builds the message
        // from the `error.input.chartype` code plus `errmsg` and does not use the error id.
        sb.append(this.gMethod(rman.getValue("helper.comment.chartype"),
                               "StringCheck.checkChartype",
                               "",
                               sep, true, false));

        return (sb.toString());
    }

    /*
     * 指定された文字種の名前を、JavaのJFC内クラスの名前に変えます。
     * 該当しない場合はnullを返します。
     *
     * @param type モデルに指定された文字種
     * @return 文字種のJavaでの名前
     */
    protected String convertClassName(String type) {
        // Each branch appends `" +"`, a line break, an indent and a `manager.getJfcerror(code,
        // p.locale).getContent()` term. Because every term begins with `+`, joining the terms
        // after a leading string forms one valid Java concatenation expression.
        if ( "number".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.number") + "\", p.locale).getContent()");
            return "CtNumber";

        } else if ( "hankaku-number".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.hankaku-number") + "\", p.locale).getContent()");
            return "CtHankakuNumber";

        } else if ( "zenkaku-number".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.zenkaku-number") + "\", p.locale).getContent()");
            return "CtZenkakuNumber";

        } else if ( "alphabet".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.alphabet") + "\", p.locale).getContent()");
            return "CtAlphabet";

        } else if ( "hankaku-alphabet".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.hankaku-alphabet") + "\", p.locale).getContent()");
            return "CtHankakuAlphabet";

        } else if ( "hankaku-upper-alphabet".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.hankaku-upper-alphabet") + "\", p.locale).getContent()");
            return "CtHankakuUpperAlphabet";

        } else if ( "hankaku-lower-alphabet".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.hankaku-lower-alphabet") + "\", p.locale).getContent()");
            return "CtHankakuLowerAlphabet";

        } else if ( "zenkaku-alphabet".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.zenkaku-alphabet") + "\", p.locale).getContent()");
            return "CtZenkakuAlphabet";

        } else if ( "zenkaku-upper-alphabet".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.zenkaku-upper-alphabet") + "\", p.locale).getContent()");
            return "CtZenkakuUpperAlphabet";

        } else if ( "zenkaku-lower-alphabet".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.zenkaku-lower-alphabet") + "\", p.locale).getContent()");
            return "CtZenkakuLowerAlphabet";

        } else if ( "hiragana".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.hiragana") + "\", p.locale).getContent()");
            return "CtHiragana";

        } else if ( "katakana".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.katakana") + "\", p.locale).getContent()");
            return "CtKatakana";

        } else if ( "hankaku-katakana".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.hankaku-katakana") + "\", p.locale).getContent()");
            return "CtHankakuKatakana";

        } else if ( "zenkaku-katakana".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.zenkaku-katakana") + "\", p.locale).getContent()");
            return "CtZenkakuKatakana";

        } else if ( "kigou".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.kigou") + "\", p.locale).getContent()");
            return "CtKigou";

        } else if ( "hankaku-kigou".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.hankaku-kigou") + "\", p.locale).getContent()");
            return "CtHankakuKigou";
            
        } else if ( "zenkaku-kigou".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.zenkaku-kigou") + "\", p.locale).getContent()");
            return "CtZenkakuKigou";
            
        } else if ( "whitespace".equals(type) ) {
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype.whitespace") + "\", p.locale).getContent()");
            return "CtWhitespace";

        } else if (type.startsWith("any-character:")) {
            // For `any-character:abc` the remainder is `abc`. A blank remainder returns null
            // before anything is appended, so the message gets no fragment for it.
            String rest = StringUtils.removeStart(type, "any-character:");
            if (StringUtils.isBlank(rest))
                return null;            
            
            errmsg.append(" +");
            errmsg.append(CR);
            errmsg.append(basetab+"                        " );
            errmsg.append(
                "manager.getJfcerror(\"" +
                createErrorCode("error.input.chartype.anycharacter") +
                "\", p.locale).getContent()");
            
            // The allowed characters are quoted inside the message. For example, for `abc` the
            // generated code concatenates the text ` 'abc'` after the any-character message.
            errmsg.append(" + \" '")
                    .append(StringUtil.convertJavaString(rest))
                    .append("'\"");
            
            return "CtAnyCharacter";
        } else if ("wildcard".equals(type)) {
            // Gets an array element but no message fragment, unlike every other recognized type.
            return "CtWildcard";
        }
        // Unknown type strings fall through to here; the caller logs them and skips them.
        return null;
    }

    /**
     * 実際のJavaコードを生成します。
     * @param methodname メソッド名
     * @param errorid エラーID
     * @param param_separator セパレーター、セットされていない場合は null
     * @return メソッド文字列
     */
    private String gMethod(String comment,
 String methodname, String errorid,
                                   String param_separator, boolean charMultiFlag,
                                   boolean checkStoreModel) {

        // Builds one guarded check block that calls `methodname` on `s`, or on each
        // separator-delimited token, and emits error or warning creation when the check fails. The
        // block is indented from the `basetab` field.
        StringBuilder sb = new StringBuilder();        

        // 表示用ラベルを取得し、リソースバンドルを生成する
        String label = item.getLabel();
        // A missing or empty label falls back to the item name, and a non-blank i18n label below
        // overrides either.
        if ( label == null || label.length() == 0 ) {
            label = item.getName();
        }
        // Read only near the end, where it decides whether the generated code records the error
        // code on `values`.
        Relation relation = AppSchemaUtil.getRelationFromPModel(model, item);
        // list モデルの場合は、その参照先のモデルを使用する
        Model smodel = (Model) model.getIdrefAsIRNode();
        // For a `list` model, one more idref level is followed, so the store model's id is used as
        // the variable name and in the resource key.
        if ("list".equals(smodel.getType())) {
            smodel = (Model) smodel.getIdrefAsIRNode();
        }
        String sid = smodel.getId();
        String _label = AppSchemaUtil.getLabeli18n(item, sid, model, project);
        if (StringUtils.isNotBlank(_label))
            label = _label;

        String itemname = item.getName();
        // Names ending in `jshparam` lose as many trailing characters as `xjshparam` has, which is
        // nine. For example, `date_jshparam` (13 characters) becomes `date`.
        String sitemname = itemname.endsWith("jshparam") ?
            itemname.substring(0, itemname.length() - "xjshparam".length()) : itemname;
        // The stored counterpart of the item is looked up in the store model. It may be null, and
        // the null cases are handled below.
        Modelitem sitem = AppSchemaUtil.getModelitem(sitemname,
                                                     AppSchemaUtil.getStoreModel(model));
        String pname;
        String cname;
        // For store models, child-part or multiple-valued items are read from an array variable.
        // For example, an item whose parent part is `order` reads `__order_ary`; otherwise the
        // variable is the store model id.
        if ((AppSchemaUtil.hasChildPart(itemname)
             || (sitem != null && sitem.getMultiple()))
             && "store".equals(smodel.getType())) {
            pname = "__" + AppSchemaUtil.getParentPart(itemname) + "_ary";
            cname = AppSchemaUtil.getChildPart(itemname);
        } else {
            pname = sid;
            cname = AppSchemaUtil.getChildPart(itemname);
        }

        String rkey = null;
        if ( smodel != null ) {
            // Registers the label under the generated key so that the generated `getRValue` call
            // can resolve it at runtime.
            rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), item.getName(), label);
            JFCAppResourceGenerator.put(rkey, label);
        }
        Modelitem pitem = sitem != null ? AppSchemaUtil.getModelitem(sitem.getName(), model) : null;
        // Hidden and read-only controls on the item disable the store-value condition below.
        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);

        sb.append(basetab+"        " );
        sb.append("// " + comment);
        sb.append(CR);

        // 複数選択可能のコントロールでは、テンプレートに出力されたIDの存在チェックが必須
        if (AppSchemaUtil.hasControl(item)
                && AppSchemaUtil.hasChildPart(item.getName())) {
            // The matching closing brace is emitted at the end when the same condition holds.
            sb.append(basetab+"        ");
            sb.append("if (_isContainsId) {").append(CR);
        }
        
        sb.append(basetab+"        ");
        sb.append("if (s != null && s.length() > 0) {");
        sb.append(CR);
        String varname;
        // Without a separator the whole value `s` is checked once. With a separator each token is
        // checked in its own `while` loop iteration.
        if ( param_separator == null ) {
            varname = "s";
        } else {
            // The delimiter is inserted into a string literal unescaped.
            sb.append(basetab+"            ");
            sb.append("StringTokenizer st = new StringTokenizer(s, ");
            sb.append("\""+param_separator+"\");");
            sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("Set tokenSet = new HashSet();");
            sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("while (st.hasMoreTokens()) {");
            sb.append(CR);
            sb.append(basetab+"                ");
            sb.append("String token = st.nextToken();");
            sb.append(CR);
            // This changes the `basetab` field itself, so everything emitted after this point,
            // including the closing braces, is indented four spaces deeper. The field keeps the
            // wider value until `process` sets it again.
            basetab += "    ";
            varname = "token";
        }
        sb.append(basetab+"            ");
        sb.append("if (");

        // When the store condition applies, the generated test has the shape `if ((P != null &&
        // P.getC() == null) || (P == null && !m(s)))`. Otherwise it is just `if (!m(s))`.
        boolean isMoreCheck = false;
        // 格納先モデルの値が存在しない場合に限りチェックする条件を付加する
        if (checkStoreModel
            && control_hidden == null
            && control_readonly == null
            && (sitem == null || !sitem.getTransient())) {
            // The array form is `(P != null && i < P.length && P[i]... == null)` and relies on a
            // loop index `i` in the generated method.
            sb.append("(" + pname + " != null && ");
            if ((AppSchemaUtil.hasChildPart(itemname)
                 || (sitem != null && sitem.getMultiple()))
                 && "store".equals(smodel.getType())) {
                sb.append("i < ");
                sb.append(pname + ".length && ");
                sb.append(pname + "[i]");
                // A multiple-valued item compares the array element itself to null instead of
                // calling a getter on it.
                if (sitem == null || !sitem.getMultiple())
                    sb.append(JavaSourceGenerator.getterFullMethod(cname));
                sb.append(" == null) || (");
            } else {
                sb.append(pname);
                sb.append(JavaSourceGenerator.getterFullMethod(cname));
                sb.append(" == null) || (");
            }
            sb.append(pname);
            sb.append(" == null && ");
            isMoreCheck = true;
        }
        // With the multi-type array the call becomes, for example,
        // `!StringCheck.checkChartype(token, chartypesError)`.
        sb.append("!" + methodname + "(" + varname);
        if ( charMultiFlag ) {
            if ( isWarning ) {
                sb.append(", chartypesWarn");
            } else {
                sb.append(", chartypesError");
            }
        }
        // Closes the second disjunct that was opened with `(P == null && `, balancing the
        // parentheses of the condition.
        if ( isMoreCheck ) {
            sb.append(")");
        }
        sb.append(")) ");

        sb.append("{");
        sb.append(CR);
        sb.append(basetab+"                ");
        // The resolved label is the single message argument, so the error text can name the field.
        sb.append("Object[] o = { ");
        sb.append("getRValue(\"" + rkey + "\", p)");
        sb.append("" );
        sb.append(" };");
        sb.append(CR);

        sb.append(basetab+"                ");
        if ( isWarning ) {
            sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
            sb.append(CR);
            // The combined message is the base `error.input.chartype` text, then `" [ "`, then the
            // `errmsg` terms, then `" ]"`. For example, it reads roughly `base [ hiragana msg
            // endchar msg ]` at runtime.
            if ( charMultiFlag ) {
                sb.append(basetab+"                    ");
                sb.append("new jp.dravovio.jfc.error.Jfcwarn();");
                sb.append(CR);
                sb.append(basetab+"                ");
                sb.append("_warn.setCode(\"error.input.chartype\");");
                sb.append(CR);
                sb.append(basetab+"                ");
                sb.append("_warn.setContent(");
                sb.append("manager.getJfcwarn(\"" + createErrorCode("error.input.chartype") + "\", o, p.locale).getContent()" );
                sb.append(" +  \" [ \" " + errmsg + " + \" ]\"");
                sb.append(");" );
                sb.append(CR);
            } else {
                sb.append(basetab+"                    ");
                // Single checks take the whole warning from the resource, using the error id
                // chosen by the calling `g*` method.
                sb.append("manager.getJfcwarn(\"" + errorid + "\", o, p.locale);");
                sb.append(CR);
            }
            sb.append(basetab+"                ");
            // In warning mode the generated code passes the warning, the raw value, the resource
            // key and the chartype error code to this helper and does not add anything to
            // `p.errors`.
            sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
            sb.append(rkey);
            sb.append("\", \"" + createErrorCode("error.input.chartype") + "\");" );
            sb.append(CR);
        } else {
            sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
            sb.append(CR);
            if ( charMultiFlag ) {
                sb.append(basetab+"                    ");
                sb.append("new jp.dravovio.jfc.error.Jfcerror();");
                sb.append(CR);
                sb.append(basetab+"                ");
                sb.append("_error.setCode(\"error.input.chartype\");");
                sb.append(CR);
                sb.append(basetab+"                ");
                // Same combined message construction as the warning branch, but built as a
                // `Jfcerror`.
                sb.append("_error.setContent(");
                sb.append("manager.getJfcerror(\"" + createErrorCode("error.input.chartype") + "\", o, p.locale).getContent()" );
                sb.append(" +  \" [ \" " + errmsg + " + \" ]\"");
                sb.append(");" );
                sb.append(CR);
            } else {
                sb.append(basetab+"                    ");
                sb.append("manager.getJfcerror(\"" + errorid + "\", o, p.locale);");
                sb.append(CR);
            }
            sb.append(basetab+"                ");
            // The error is recorded on the page's error list before any error code is set on the
            // values.
            sb.append("p.errors.addJfcerror(_error);");
            sb.append(CR);
            // `multiFlag` is inherited from the base class. When it is set, the error code goes to
            // the item's array element at index `i`.
            if ( !multiFlag ) {
                // For a non-array item, the code is stored on `values` only when there is no
                // relation, or when the relation is of type `ref` and the model id does not end in
                // `_ulp`.
                if ( relation == null
                     || (relation != null && relation.getType().equals("ref") && !model.getId().endsWith("_ulp")) ) {
                    sb.append(basetab+"                ");
                    sb.append("values.setErrorcode(_error.getContent());");
                    sb.append(CR);
                }
            } else {
                sb.append(basetab+"                ");
                sb.append(item.getName() + "_ary[i].setErrorcode(_error.getContent());");
                sb.append(CR);
            }
        }
        // These two braces close the failure block and then either the token loop or the `s`
        // length check. Because `basetab` may have been widened, they line up with the lines they
        // close.
        sb.append(basetab+"            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("}");
        sb.append(CR);
        // In the separator case a third brace closes the outer `if (s != null && s.length() > 0)`
        // block, since the second one closed the `while` loop.
        if ( param_separator != null ) {
            sb.append(basetab+"    ");
            sb.append("}");
            sb.append(CR);
        }
        // Closes the `if (_isContainsId)` wrapper under the same condition that opened it.
        if (AppSchemaUtil.hasControl(item)
                && AppSchemaUtil.hasChildPart(item.getName()))
            sb.append(basetab+"        ").append("}").append(CR);
        return sb.toString();
    }
}
