/*
 * Static helpers that read a spreadsheet-derived project definition and turn its cells into the
 * strings and flags the appschema builders need. The definition is held in an ElementContainer and
 * queried by model id, item name and repository-style keys such as model/modelitem/@type. Most
 * methods read one value and compare it with option texts from the options resource bundle, so the
 * mapping depends on those resources rather than on literals here. Some methods walk reference
 * chains from item to item across models. Several static caches (wizard numbers, foreign-key
 * models, constraint targets, version checks, sorted item lists) are filled from the first
 * container seen and kept until reset is called.
 */
package jp.dravovio.jfc.tools.xls2appschema;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Optional;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_conditionlist;
import jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob;
import org.apache.commons.lang3.math.NumberUtils;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.WebStringEncodeUtilities;
import java.util.Arrays;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.repgen.JfcreporttemplateUtil;
import org.apache.commons.lang3.ArrayUtils;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BUploadAction;
import java.io.File;
import java.util.Locale;
import java.util.stream.Stream;
import jp.dravovio.jfc.gen.DBScriptGenerator;
import jp.dravovio.jfc.gen.JspBodyGenerator_show;

/**
 * 汎用ツールクラスです。
 */
public class Utils {

    /**
     * Shared by every static helper here; duplicate tab positions, invalid display orders and
     * unknown print types are reported through it.
     */
    private static final Logger log = LogManager.getLogger(Utils.class);

    /** CompatibilityManagerオブジェクト */
    private static CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

    /** x2ajリソースマネージャ */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    /** optionsリソースマネージャ */
    private static ResourceManager ropt = ResourceManager.getInstance("options");

    /** errorNotExistsRefModelitemメソッド用のワーク */
    private static Set<String> errorNotExistsRefModelitemSet = new HashSet<>();

    /** updateAllボタン設定の最大数 */
    public static final int MAX_NUM_UPDATEALL_BUTTON = 20;

    /** UpdateAllパターン用リポジトリキー(前半) */
    public static final String UPDATEALL_REPOSITORYKEY_PREFIX = "presentation/layout/panel/link"
            + "/@action=UpdateAll";

    /** UpdateAllパターン用リポジトリキー(前半、ラベル用) */
    public static final String UPDATEALL_LABEL_REPOSITORYKEY_PREFIX = "presentation/layout"
            + "/panel/link[@action=UpdateAll]/@label";

    /** ドメインのリポジトリキーです。 */
    public static final String BILD_DOMAIN_KEY = "project/environment/@domain";

    /** 記号リスト */
    public static final String INVALID_CHAR_LIST = "!\"#$%&()*+,-.:;<=>?@[\\]^`{|}~/";

    /** Fatalチェックのフラグ */
    public static boolean fatalFlag = false;

    /**
     * models-modelitem-relation 情報で参照先フィールドが存在していない場合のエラーメッセージを
     * 出力します。
     *
     * @param modelId
     *            フィールドが定義されているModelのID
     * @param name
     *            フィールド名
     * @param refModelId
     *            参照先フィールドを所有するModelのID
     * @param mitemname
     *            参照先フィールド名
     */
    private static void errorNotExistsRefModelitem(String modelId, String name, String refModelId, String mitemname) {

        // Model id and item name form the key, so an item is reported once however many reference
        // walks reach it. The set is shared with errorNotExistsRefModel, so whichever error comes
        // first for an item silences the other.
        String key = modelId + ":" + name;
        if (errorNotExistsRefModelitemSet.contains(key)) {
            // すでに同一Modelの同じフィールドはエラー出力ずみなので
            // ここエラー出力しない。
            return;
        } else {
            errorNotExistsRefModelitemSet.add(key);
            // The message text comes from the x2aj resource bundle, filled with the model id, item
            // name, referenced model id and referenced item name in that order.
            log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.Utils."
                    + "errorNotExistsRefModelitem", new Object[] { modelId, name, refModelId, mitemname }));
        }

    }

    /**
     * models-modelitem-relation 情報で参照先フィールドモデルが存在していない場合のエラーメッセージを
     * 出力します。
     *
     * @param modelId
     *            フィールドが定義されているModelのID
     * @param name
     *            フィールド名
     * @param refModelId
     *            参照先フィールドを所有するModelのID
     */
    private static void errorNotExistsRefModel(String modelId, String name, String refModelId) {

        // Uses the same key format and the same set as errorNotExistsRefModelitem, so a
        // missing-model error and a missing-item error for one item are never both logged.
        String key = modelId + ":" + name;
        if (errorNotExistsRefModelitemSet.contains(key)) {
            // すでに同一Modelの同じフィールドはエラー出力ずみなので
            // ここエラー出力しない。
            return;
        } else {
            errorNotExistsRefModelitemSet.add(key);
            log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.Utils."
                    + "errorNotExistsRefModel", new Object[] { modelId, name, refModelId }));
        }

    }

    /**
     * 文字列に含まれる記号リストの文字だけを取り出します。
     *
     * @param s
     *            {@code String}
     * @return 記号リストに含まれる文字だけからなる {@code String}(含まれなければ空文字列)
     */
    public static final String isValidName(String s) {

        // Keeps only the characters of s that appear in INVALID_CHAR_LIST, in their original order
        // and with repeats. For example "ab-c.d" gives "-." and "abc" gives the empty string, so
        // an empty result means the name has none of these symbols.
        StringBuilder sb = new StringBuilder();

        int len = s.length();

        for (int i = 0; i < len; i++) {

            char c = s.charAt(i);

            // indexOf on a one-character string gives the char's position in the list, or -1 when
            // it is absent.
            int ptr = INVALID_CHAR_LIST.indexOf(Character.toString(c));

            if (ptr >= 0) {
                sb.append(c);
            }

        }

        return sb.toString();

    }

    /**
     * true が選択されているかを返します。
     *
     * @param s
     *            {@link String}
     * @return true が選択されているなら true、それ以外なら false。
     */
    public static final boolean isSelectedValue(String s) {

        // A value counts as selected when it equals either option text stored under the keys true
        // or true2, so both accepted spellings map to true. Null and any other text give false.
        if (s == null) {
            return false;
        } else if (ropt.getValue("true").equals(s) || ropt.getValue("true2").equals(s)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * true が選択されているかを返します。
     * <p>
     * 戻り値が String型 であることに、注意してください。
     * </p>
     *
     * @param s
     *            {@link String}
     * @return true が選択されているなら "true" の文字列、それ以外なら "false" の文字列。
     */
    public static final String isSelectedValueAsString(String s) {

        // Same test as isSelectedValue, but the result is the literal string "true" or "false".
        if (s == null) {
            return "false";
        } else if (ropt.getValue("true").equals(s) || ropt.getValue("true2").equals(s)) {
            return "true";
        } else {
            return "false";
        }

    }

    /**
     * エラーが選択されているかを返します。
     *
     * @param s
     *            {@link String}
     * @return エラーが選択されているなら true、それ以外なら false。
     */
    public static final boolean isErrorValue(String s) {
        // Compares with the option text under r.selector.error; null short-circuits to false
        // before the resource lookup.
        return (s != null) && ropt.getValue("r.selector.error").equals(s);
    }

    /**
     * 警告が選択されているかを返します。
     *
     * @param s
     *            {@link String}
     * @return 警告が選択されているなら true、それ以外なら false。
     */
    public static final boolean isWarnValue(String s) {
        return (s != null) && ropt.getValue("r.selector.warn").equals(s);
    }

    /**
     * エラーか警告が選択されているかを返します。
     *
     * @param s
     *            {@link String}
     * @return エラーか警告が選択されているなら true、それ以外なら false。
     */
    public static final boolean isErrorOrWarnValue(String s) {
        return (s != null) && (ropt.getValue("r.selector.error").equals(s)
                || ropt.getValue("r.selector.warn").equals(s));
    }

    /**
     * 整数値か否かを判定します。
     *
     * @param str
     *            文字列
     * @return 整数値であれば true、それ以外なら false。
     */
    public static final boolean isInteger(String str) {
        // Integer.parseInt decides, so a sign is accepted ("-3" is true). Spaces ("1 "), decimals
        // ("1.0") and values beyond the int range ("3000000000") are false.
        if (str == null) {
            return false;
        }
        boolean ret = true;
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 整数値、あるいは選択されたか判定します。
     *
     * @param str
     *            文字列
     * @return 整数値もしくは選択されたならtrue、それ以外ならfalse
     */
    public static final boolean isSelectedOrIntegerValue(String str) {
        // A selected option is accepted first. Only when it is not selected does the value need to
        // parse as an int, so both "3" and the true option pass.
        boolean b = isSelectedValue(str);
        if (!b) {
            b = isInteger(str);
        }
        return b;
    }

    /**
     * カンマ区切りで整数値が複数列記されている文字列かどうかを判定します。
     *
     * @param str
     *            文字列
     * @return カンマ区切りで整数値が列記されている文字列ならtrue、
     *         それ以外ならfalse
     */
    public static final boolean isIntegerGroup(String str) {
        if (str == null) {
            return false;
        }

        // Without a comma the whole text must be a single integer.
        if (str.indexOf(",") < 0) {
            return isInteger(str);
        }

        boolean ret = true;

        // String.split drops trailing empty tokens, so "1,2," passes. An empty token in the
        // middle, as in "1,,2", fails the integer test, and so does a padded token as in "1, 2".
        String[] tokens = str.split(",");

        for (String token : tokens) {
            if (!isInteger(token)) {
                ret = false;
                break;
            }
        }

        return ret;
    }

    /**
     * 文字列の”＞”を”>”に、”＊”を”*”に変換します。
     *
     * @param label
     *            文字列
     * @return 変換した文字列
     */
    public static final String adjustLabel(String label) {
        // Null and empty both come back as the empty string, never null.
        if (label == null || label.length() == 0) {
            return "";
        }

        // フルサイズの ”＞”を > に変換する
        label = StringUtil.replaceAll(label, "＞", ">");

        // The full-width asterisk is converted as well, so labels typed with ＞ or ＊ compare equal
        // to the ASCII forms that getModelitemLabel splits on.
        label = StringUtil.replaceAll(label, "＊", "*");

        return label;
    }

    /**
     * getDetailType
     *
     * Excelに定義されているデータ属性から、数値・文字列・特殊などを表す "DetailType"を
     * 返します。 単一項目のDetailType取得に使用します。
     *
     * @param modelId
     *            ModelのID
     * @param itemname
     *            フィールド名
     * @param con
     *            {@link ElementContainer}
     *
     * @return DetailType(int、string、special-containerなど)
     */
    public static final String getDetailType(String modelId, String itemname, ElementContainer con) {

        String detailType = null;

        // The raw type cell is converted by IType.getIType. A blank cell skips the conversion and
        // leaves detailType null.
        String defType = con.getModelitemValue(modelId, itemname, "model/modelitem/@type");

        if (StringUtils.isNotBlank(defType)) {
            detailType = IType.getIType(defType);
        }

        // 見つからない場合は対応するタイプが未定義
        if (detailType == null) {
            try {
                // The exception is created and caught only so printStackTrace records the current
                // call chain, showing which caller asked for the missing type. The resource
                // message is then logged and the method still returns null.
                throw new IllegalArgumentException();
            } catch (Exception ee) {
                ee.printStackTrace();
                log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.Utils." + "getDetailType",
                        new Object[] { modelId, itemname }));
            }
        }

        return detailType;
    }

    /**
     * DetailType --> appschemaのtypeへの変換を行います。 appschemaではかなりDetailTypeと互換になっていますが、一部異なります。
     *
     * @param detailType
     *            DetailType(String)
     * @return appschemaのtype(String)
     */
    public static final String convertDetailType2AppSchemaType(String detailType) {

        if (detailType == null) {
            return null;
        }

        String type = null;

        // Only special- types differ from appschema types; ordinary names such as int, string or
        // date pass through unchanged.
        if (!detailType.startsWith("special-")) {
            // 特殊系以外はDetailTypeをそのまま使う
            type = detailType;
        } else {
            // 特殊系
            if (detailType.startsWith("special-masterref")) {
                // startsWith covers every masterref variant, so special-masterref-combo gives
                // masterref; storeref variants such as special-storeref-ref likewise give
                // storeref.
                type = "masterref";
            } else if (detailType.startsWith("special-storeref")) {
                type = "storeref";
            } else if (detailType.equals("special-mailaddress")) {
                type = "string";
            } else if (detailType.equals("special-url")) {
                type = "string";
            } else if (detailType.equals("special-filename")) {
                type = "string";
            } else if (detailType.equals("special-container")) {
                // type は null のまま
            } else if (detailType.equals("special-containerid")) {
                // A container id maps to int, and the fixed init/update types map to dateTime or
                // string according to what they hold.
                type = "int";
            } else if (detailType.equals("special-fixed-init-dateTime")) {
                type = "dateTime";
            } else if (detailType.equals("special-fixed-init-userid")) {
                type = "string";
            } else if (detailType.equals("special-fixed-update-dateTime")) {
                type = "dateTime";
            } else if (detailType.equals("special-fixed-update-userid")) {
                type = "string";
            }
        }

        // special-container, any unlisted special- type and a null input all return null.
        return type;
    }

    /**
     * _jshfilenameフィールド個数を取得します。
     *
     * @param smodel
     *            対象モデル
     * @return 対象モデルにある_jshfilenameフィールド個数
     */
    public static final int countFilenameItem(Model smodel) {
        // A null model counts as zero.
        if (smodel == null) {
            return 0;
        }

        int count = 0;

        // content 取得
        for (IModelChoice imc : smodel.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem sitem = (Modelitem) imc;

                String name = sitem.getName();

                // 条件： "_jshfilename" で終わるもの
                if (name.endsWith("_jshfilename")) {
                    // その手前のフィールド名
                    String pname = name.substring(0, name.length() - "_jshfilename".length());

                    // An item named X_jshfilename counts only when the same model also has an item
                    // X, looked up by AppSchemaUtil.getModelitem.
                    Modelitem p_sitem = AppSchemaUtil.getModelitem(pname, smodel);

                    if (p_sitem != null) {
                        // p_sitem がある場合のみ 数える
                        count++;
                        return count;
                    }
                }
            }

        }

        return count;

    }

    /**
     * chartypeを設定しているかどうかを調べます。 chartypeを設定する項目は、 <br>
     * ・特殊型：メールアドレス型<br>
     * ・chartype が指定された項目<br>
     * となります。<br>
     *
     * @param modelId
     *            ModelのID
     * @param itemname
     *            フィールド名
     * @param detailType
     *            DetailType(String)
     * @param con
     *            {@link ElementContainer}
     *
     * @return chartypeを設定しているかどうか。
     */
    public static final boolean hasChartype(String modelId, String itemname, String detailType,
            ElementContainer con) {

        // A mail-address type always has a character class, whatever the chartype cell says; other
        // types need a non-blank chartype cell.
        if ("special-mailaddress".equals(detailType)) {
            return true;
        }

        if (StringUtils.isNotBlank(con.getModelitemValue(modelId, itemname, "model/modelitem/chartype"))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * actionの条件の実際の値を返します。 Excel上の条件表現と、appschemaでの表現は異なるため変換します。
     *
     * @param cond
     *            条件
     * @return 実際の値("EQ" など)
     */
    public static final String getProperCondition(String cond) {

        String ret = null;

        // Blank input gives the empty string. A non-blank value that matches none of the option
        // texts gives null, so unset and unrecognized can be told apart.
        if (StringUtils.isBlank(cond)) {
            ret = "";
        } else if (ropt.getValue("OPTION_action_condition_cond_1_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_7_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_7_value_alt").equals(cond)) {
            // Each branch accepts the action-condition option and the consistency-check option
            // with its alternate text, so both kinds of cell share one mapping.
            ret = "GE";
        } else if (ropt.getValue("OPTION_action_condition_cond_2_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_8_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_8_value_alt").equals(cond)) {
            ret = "LE";
        } else if (ropt.getValue("OPTION_action_condition_cond_3_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_9_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_9_value_alt").equals(cond)) {
            ret = "GT";
        } else if (ropt.getValue("OPTION_action_condition_cond_4_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_10_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_10_value_alt").equals(cond)) {
            ret = "LT";
        } else if (ropt.getValue("OPTION_action_condition_cond_5_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_11_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_11_value_alt").equals(cond)) {
            ret = "EQ";
        } else if (ropt.getValue("OPTION_action_condition_cond_6_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_12_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_12_value_alt").equals(cond)) {
            ret = "NE";
        } else if (ropt.getValue("OPTION_action_condition_cond_7_value").equals(cond)
                || ropt.getValue("OPTION_action_condition_cond_7_value_warn").equals(cond)) {
            // The four matching options, cond_7 to cond_10, all map to LIKE; getProperMatchtype
            // tells them apart as part, pre, post and runtime.
            ret = "LIKE";
        } else if (ropt.getValue("OPTION_action_condition_cond_8_value").equals(cond)
                || ropt.getValue("OPTION_action_condition_cond_8_value_warn").equals(cond)) {
            ret = "LIKE";
        } else if (ropt.getValue("OPTION_action_condition_cond_9_value").equals(cond)
                || ropt.getValue("OPTION_action_condition_cond_9_value_warn").equals(cond)) {
            ret = "LIKE";
        } else if (ropt.getValue("OPTION_action_condition_cond_10_value").equals(cond)) {
            ret = "LIKE";
        }

        return ret;

    }

    /**
     * actionの部分一致条件の、実際の値を返します。 Excel上の条件表現と、appschemaでの表現は異なるため変換します。
     *
     * @param cond
     *            条件
     * @return 一致の種類("part"、"pre"、"post"、"runtime" など)
     */
    public static final String getProperMatchtype(String cond) {

        String ret = null;

        // Must stay in step with getProperCondition: every value that gives LIKE there gets a
        // match type here, and every other non-blank value gives null.
        if (StringUtils.isBlank(cond)) {
            ret = "";
        } else if (ropt.getValue("OPTION_action_condition_cond_7_value").equals(cond)
                || ropt.getValue("OPTION_action_condition_cond_7_value_warn").equals(cond)) {
            ret = "part";
        } else if (ropt.getValue("OPTION_action_condition_cond_8_value").equals(cond)
                || ropt.getValue("OPTION_action_condition_cond_8_value_warn").equals(cond)) {
            ret = "pre";
        } else if (ropt.getValue("OPTION_action_condition_cond_9_value").equals(cond)
                || ropt.getValue("OPTION_action_condition_cond_9_value_warn").equals(cond)) {
            ret = "post";
        } else if (ropt.getValue("OPTION_action_condition_cond_10_value").equals(cond)) {
            ret = "runtime";
        }

        return ret;

    }

    /**
     * 一時変数かを取得します。
     * <p>
     * Excel には、永続変数の指定項目のみ存在します。
     * </p>
     * <p>
     * そのため、永続変数の指定結果を反転して返します。
     * </p>
     *
     * @param modelId
     *            ModelのID
     * @param name
     *            フィールド名
     * @param con
     *            {@link ElementContainer}
     * @return 一時変数ならtrue、永続変数ならfalse。
     */
    public static final boolean getTransientVariable(String modelId, String name, ElementContainer con) {

        // The sheet marks only persistent items, so a selected value means persistent and returns
        // false. A blank cell or any other value means transient and returns true.
        String value = con.getModelitemValue(modelId, name, "model/modelitem/@transient");

        if (isSelectedValue(value)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 直接コピー変更不可かを取得します。
     * <p>
     * Excel には、直接コピー可能の指定項目のみ存在します。
     * </p>
     * <p>
     * そのため、直接コピー可能の指定の逆の結果を返します。
     * </p>
     *
     * @param modelId
     *            ModelのID
     * @param name
     *            フィールド名
     * @param con
     *            {@link ElementContainer}
     * @return 直接コピー変更不可の指定ならtrue、直接コピー変更可の指定ならfalse。
     */
    public static final boolean getDirectcopyForceVariable(String modelId, String name, ElementContainer con) {

        // 「直接複製可」の逆で返す
        String value = con.getModelitemValue(modelId, name, "modelitem/directcopy_2");

        // The key read is modelitem/directcopy_2; a selected value there means copy is allowed and
        // returns false, any other value returns true.
        if (isSelectedValue(value)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 同一モデルに属する指定した項目が抽出条件に利用されているかを返します。
     *
     * @param modelId
     *            ModelのID
     * @param name
     *            フィールド名
     * @param con
     *            {@link ElementContainer}
     * @return 利用されているならtrue、そうでないならfalse。
     */
    public static final boolean checkExistRestrictparam(String modelId, String name, ElementContainer con) {

        boolean ret = false;

        // Checks source1_2 through source10_2 in order and stops at the first non-blank one. Only
        // these ten slots are examined.
        if (StringUtils.isNotBlank(
                con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@source1_2")))
            ret = true;
        else if (StringUtils.isNotBlank(
                con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@source2_2")))
            ret = true;
        else if (StringUtils.isNotBlank(
                con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@source3_2")))
            ret = true;
        else if (StringUtils.isNotBlank(
                con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@source4_2")))
            ret = true;
        else if (StringUtils.isNotBlank(
                con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@source5_2")))
            ret = true;
        else if (StringUtils.isNotBlank(
                con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@source6_2")))
            ret = true;
        else if (StringUtils.isNotBlank(
                con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@source7_2")))
            ret = true;
        else if (StringUtils.isNotBlank(
                con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@source8_2")))
            ret = true;
        else if (StringUtils.isNotBlank(
                con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@source9_2")))
            ret = true;
        else if (StringUtils.isNotBlank(
                con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@source10_2")))
            ret = true;

        return ret;

    }

    /**
     * 範囲検索指定されたかを取得します。
     *
     * @param modelId
     *            ModelのID
     * @param itemname
     *            フィールド名
     * @param detailType
     *            {@link String DetailType}
     * @param con
     *            {@link ElementContainer}
     *
     * @return 範囲検索指定されたならtrue、そうでないならfalse
     */
    public static final boolean getRangeConditionVariable(String modelId, String itemname, String detailType,
            ElementContainer con) {

        // Two conditions must both hold. The detail type must be one of the listed scalar, date or
        // special types, which leaves out containers, masterref types and storeref types other
        // than special-storeref-ref. The rangeCondition cell must also be selected.
        boolean ret = false;

        // 範囲検索の対象となる型
        if (("string".equals(detailType) || "byte".equals(detailType) || "short".equals(detailType)
                || "int".equals(detailType) || "long".equals(detailType) || "float".equals(detailType)
                || "double".equals(detailType) || "date".equals(detailType) || "dateTime".equals(detailType)
                || "special-mailaddress".equals(detailType) || "special-url".equals(detailType)
                || "special-filename".equals(detailType) || "special-containerid".equals(detailType)
                || "special-fixed-init-userid".equals(detailType) || "special-fixed-update-userid".equals(detailType)
                || "special-fixed-init-dateTime".equals(detailType) || "special-fixed-update-dateTime".equals(detailType)
                || "special-storeref-ref".equals(detailType))
                && isSelectedValue(
                        con.getModelitemValue(modelId, itemname, "model/modelitem/@rangeCondition"))) {

            ret = true;
        }

        return ret;
    }

    /**
     * 複数指定可かを取得します。
     *
     * @param modelId
     *            ModelのID
     * @param itemname
     *            フィールド名
     * @param con
     *            {@link ElementContainer}
     * @return 複数指定可ならtrue、そうでないらfalse
     */
    public static boolean isMultiple(String modelId, String itemname, ElementContainer con) {

        String value = con.getModelitemValue(modelId, itemname, "model/modelitem/@multiple");

        return isSelectedValue(value);
    }

    /**
     * 日付用TYPEを設定します。
     *
     * @param combotype
     *            日付コンボタイプ
     * @param startyear
     *            日付開始年
     * @return 設定された日付用TYPE
     */
    public static String printSelectinputForDate(String combotype, String startyear) {

        // The combo type comes first and a non-blank start year is appended with no separator,
        // e.g. "Y" with "2000" gives "Y2000". A blank year leaves just the combo type, and a null
        // combo type is appended as the text "null".
        StringBuilder sb = new StringBuilder();

        // 日付型

        sb.append(combotype);

        String selectinput_type = startyear;

        if (StringUtils.isNotBlank(selectinput_type)) {
            sb.append(selectinput_type);
        }

        return sb.toString();
    }

    /**
     * 時間用TYPEを設定します。
     *
     * @param combotype
     *            時刻コンボタイプ
     * @param starttime
     *            初期時刻
     * @return 設定された時間用TYPE
     */
    public static String printSelectinputForTime(String combotype, String starttime) {

        // Same concatenation as printSelectinputForDate, using the start time.
        StringBuilder sb = new StringBuilder();

        // 時刻型

        sb.append(combotype);

        String selectinput_type = starttime;

        if (StringUtils.isNotBlank(selectinput_type)) {
            sb.append(selectinput_type);
        }

        return sb.toString();
    }

    /**
     * @param modelId
     *            ModelのID
     * @param itemname
     *            フィールド名
     * @param con
     *            {@link ElementContainer}
     * @return 「選択必須」の種類(上限、下限、および警告のみか)のセット
     */
    public static Set<NotnullForSelectPattern> getNotnullForSelect(String modelId, String itemname,
            ElementContainer con) {

        // A new set is made on each call. Blank or unrecognized values return it empty, so callers
        // test for members instead of checking for null.
        Set<NotnullForSelectPattern> set = new HashSet<NotnullForSelectPattern>();

        String value = con.getModelitemValue(modelId, itemname, "model/modelitem/notnullForSelect");

        if (StringUtils.isBlank(value)) {
            return set;
        } else if (isErrorValue(value)) {
            // [選択必須]
            set.add(NotnullForSelectPattern.Single);
        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_2_value").equals(value)) { // [選択必須(警告のみ)]
            set.add(NotnullForSelectPattern.Single_Warn);
        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_7_value").equals(value) // [下限不要]
                || ropt.getValue("OPTION_model_modelitem_notnullForSelect_7_value_R6").equals(value)) { // [下限不要]R6
            // Each bound-specific branch also accepts an _R6 variant of the option text.
            set.add(NotnullForSelectPattern.Upper);

        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_8_value").equals(value) // [下限不要(警告のみ)]
                || ropt.getValue("OPTION_model_modelitem_notnullForSelect_8_value_R6").equals(value)) { // [下限不要(警告のみ)]
            // R6
            set.add(NotnullForSelectPattern.Upper_Warn);

        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_9_value").equals(value) // [上限不要]
                || ropt.getValue("OPTION_model_modelitem_notnullForSelect_9_value_R6").equals(value)) { // [上限不要]R6
            set.add(NotnullForSelectPattern.Lower);

        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_10_value").equals(value) // [上限不要(警告のみ)]
                || ropt.getValue("OPTION_model_modelitem_notnullForSelect_10_value_R6").equals(value)) { // [上限不要(警告のみ)]
            // R6
            set.add(NotnullForSelectPattern.Lower_Warn);

        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_3_value").equals(value) // [双方必須]
                || ropt.getValue("OPTION_model_modelitem_notnullForSelect_3_value_R6").equals(value)) { // [双方必須] R6

            // The both-required options add two entries, one per bound. The mixed variants pair a
            // warn-only bound with a hard one; for example option 5 gives Lower_Warn plus Upper.
            set.add(NotnullForSelectPattern.Lower);
            set.add(NotnullForSelectPattern.Upper);

        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_5_value").equals(value) // [双方必須] 警告・上限
                || ropt.getValue("OPTION_model_modelitem_notnullForSelect_5_value_R6").equals(value)) { // [双方必須] 警告・上限
            // R6

            set.add(NotnullForSelectPattern.Lower_Warn);
            set.add(NotnullForSelectPattern.Upper);

        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_6_value").equals(value) // [双方必須] 下限・警告
                || ropt.getValue("OPTION_model_modelitem_notnullForSelect_6_value_R6").equals(value)) { // [双方必須] 下限・警告 R6

            set.add(NotnullForSelectPattern.Lower);
            set.add(NotnullForSelectPattern.Upper_Warn);
        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_4_value").equals(value) // [双方必須] 警告・警告
                || ropt.getValue("OPTION_model_modelitem_notnullForSelect_4_value_R6").equals(value)) { // [双方必須] 警告・警告 R6

            set.add(NotnullForSelectPattern.Lower_Warn);
            set.add(NotnullForSelectPattern.Upper_Warn);
        }

        return set;
    }

    /**
     * データのアクセス権制御(グループ管理者)を取得します。
     *
     * @param modelId
     *            ModelのID
     * @param con
     *            {@link ElementContainer}
     * @return acl-dataacl_groupmanager(RW or R or N)
     */
    public static final String getAcl_dataacl_groupmanager(String modelId, ElementContainer con) {

        // A blank cell defaults to RW, so the group-manager part of the access pattern is never
        // empty.
        String dataacl_groupmanager = con.getModelValue(modelId, "acl/dataacl_groupmanager");

        if (StringUtils.isBlank(dataacl_groupmanager)) {
            // 省略時は RW とする
            dataacl_groupmanager = "RW";
        }

        return dataacl_groupmanager;
    }

    /**
     * データのアクセス権制御パターンを取得します。
     *
     * @param modelId
     *            ModelのID
     * @param con
     *            {@link ElementContainer}
     * @return acl-dataaclpattern(作成者-グループ-その他-グループ管理者 の形式。例: RW-RW-RW-RW)
     */
    public static final String getAcl_dataaclpattern(String modelId, ElementContainer con) {

        String ret = null;

        // Blank or unrecognized values fall back to RW for all three parts. Each branch gives the
        // creator, group and others parts, with a trailing dash left for the group-manager part.
        String value = con.getModelValue(modelId, "acl/dataaclpattern");

        // デフォルトは「作成者：RW/グループ：RW/その他：RW」

        if (ropt.getValue("OPTION_acl_dataaclpattern_1_value").equals(value)) {
            // 作成者：RW/グループ：N/その他：N
            ret = "RW-N-N-";
        } else if (ropt.getValue("OPTION_acl_dataaclpattern_2_value").equals(value)) {
            // 作成者：RW/グループ：R/その他：N
            ret = "RW-R-N-";
        } else if (ropt.getValue("OPTION_acl_dataaclpattern_3_value").equals(value)) {
            // 作成者：RW/グループ：RW/その他：N
            ret = "RW-RW-N-";
        } else if (ropt.getValue("OPTION_acl_dataaclpattern_4_value").equals(value)) {
            // 作成者：RW/グループ：R/その他：R
            ret = "RW-R-R-";
        } else if (ropt.getValue("OPTION_acl_dataaclpattern_5_value").equals(value)) {
            // 作成者：RW/グループ：RW/その他：R
            ret = "RW-RW-R-";
        } else if (ropt.getValue("OPTION_acl_dataaclpattern_6_value").equals(value)) {
            // 作成者：RW/グループ：RW/その他：RW
            ret = "RW-RW-RW-";
        } else {
            // 作成者：RW/グループ：RW/その他：RW
            ret = "RW-RW-RW-";
        }

        // Example: option 2 with a blank group-manager cell gives "RW-R-N-" + "RW" = "RW-R-N-RW".
        // The needs... methods compare these four-part strings.
        return ret + getAcl_dataacl_groupmanager(modelId, con);
    }

    /**
     * フィールドの各役割種別
     */
    public enum Groupdateitemtype {

        /** ユーザ名を保持する項目 */
        username,

        /** グループIDを保持する項目 */
        jgroupid,

    }

    /**
     * アクセス権制御に利用される項目名を、種別ごとに格納した Map を生成して返します。
     *
     * @param modelId
     *            ModelのID
     * @param con
     *            {@link ElementContainer}
     * @return 種別ごとの項目名リスト
     */
    public static final Map<Groupdateitemtype, List<String>> createGroupdateitemtypeMap(String modelId,
            ElementContainer con) {
        // modelitem名の一覧を得る
        String[] mitemNames = con.getModelitemNames(modelId);

        // EnumMap keeps the keys in enum order. Both lists are created up front, so rmap.get never
        // returns null in the loop.
        Map<Groupdateitemtype, List<String>> rmap = new EnumMap<>(Groupdateitemtype.class);

        rmap.put(Groupdateitemtype.username, new ArrayList<>());

        rmap.put(Groupdateitemtype.jgroupid, new ArrayList<>());

        for (String mitemName : mitemNames) {

            // Items without a recognized groupdateitemtype are skipped, and each item lands in at
            // most one list.
            Groupdateitemtype type = getGroupdateitemtype(modelId, mitemName, con);

            if (type != null) {
                List<String> set = rmap.get(type);

                set.add(mitemName);

            }
        }

        return rmap;
    }

    /**
     * actionのcondition条件で、グループ・ユーザのアクセス権制御の設定種類を返します。
     *
     * @param modelId
     *            ModelのID
     * @param mitemName
     *            フィールド名
     * @param con
     *            {@link ElementContainer}
     * @return グループ・ユーザのアクセス権制御の設定種類(該当しなければ null)
     */
    public static final Groupdateitemtype getGroupdateitemtype(String modelId, String mitemName,
            ElementContainer con) {
        // Option 1 of the condition cell means a user-name item and option 2 a group-id item.
        // Anything else, blank included, gives null.
        String groupdateitemtype_str = con.getModelitemValue(modelId, mitemName, "action/condition/groupdateitemtype");

        if (StringUtils.isNotBlank(groupdateitemtype_str)) {
            // 「ユーザー名」選択時
            if (ropt.getValue("OPTION_action_condition_groupdateitemtype_1_value").equals(groupdateitemtype_str)) {

                return Groupdateitemtype.username;

            } else if (ropt.getValue("OPTION_action_condition_groupdateitemtype_2_value").equals(groupdateitemtype_str)) {
                // 「ＩＤ」選択時

                return Groupdateitemtype.jgroupid;

            }
        }

        return null;
    }

    /**
     * ファイル型の表示項目を含む(マルチパートフォームを利用する)モデルか判定します。
     *
     * @param modelId
     *            対象モデルID
     * @param con
     *            {@link ElementContainer}
     *
     * @return ファイル型の表示項目を含むなら true、それ以外なら false
     */
    public static final boolean isMultipartModel(String modelId, ElementContainer con) {

        // Stops at the first item whose display type resolves to file. This includes
        // filename-typed items and items that reach one through a ref chain.
        for (String name : con.getModelitemNames(modelId)) {

            if (isDisplayitemType(modelId, name, con, "file")) {

                return true;
            }
        }

        return false;
    }
	
    /**
     * Filled by initWizardNumbers for all store models at once and cleared only by reset, so calls
     * with another container still see the numbers of the first one.
     */
    private static Map<String, TreeSet<Integer>> wizardNumbers = null;

    private synchronized static void initWizardNumbers(ElementContainer con) {
        // Rebuilds the whole map. The method is synchronized, so two threads cannot interleave
        // their fills.
        wizardNumbers = new HashMap<String, TreeSet<Integer>>();
        for (String modelId : con.getAllStoreModelId()) {
            TreeSet<Integer> numbers = new TreeSet<Integer>();
            for (String name : con.getModelitemNames(modelId)) {
                String wizardNum = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
                // Only integer wizard cells count; "all" and blank cells are ignored. The TreeSet
                // drops duplicates and keeps the numbers in ascending order.
                if (isInteger(wizardNum)) {
                    numbers.add(Integer.valueOf(wizardNum));
                }
            }
            // A model becomes a wizard model only when it has at least two distinct page numbers;
            // a model whose items are all on page 1 is not one.
            if (numbers.size() > 1) {
                wizardNumbers.put(modelId, numbers);
            }
        }
    }
	/**
	 * True for models that initWizardNumbers recorded; the first call builds the cache from con.
	 */
	public static final boolean isWizardModel(String modelId, ElementContainer con){
        if (wizardNumbers == null) {
            initWizardNumbers(con);
        }
        return wizardNumbers.containsKey(modelId);
	}
	
	/**
	 * Smartphone models, static-selection models and grid lists always show the list on one
	 * screen. For other models the presentationShowListOnescreen flag decides.
	 */
	public static final boolean isPresentationShowListOneScreen(String modelId, ElementContainer con){
		//スマートフォン
		if (isSmartPhone(modelId, con)) {
			return true;
		}
		//静的選択
		if (isStaticSelectedModel(modelId, con)) {
	        return true;
	    }
	    //一覧をグリッドで表示
		if (isShowListDisplayTypeGrid(modelId, con)) {
	        return true;
	    }
		//設定で指定された場合、1画面に表示する
		return isSelectedValue(con.getModelValue(modelId, "model/@presentationShowListOnescreen"));
	}

    /**
     * Groups every item by its wizard page number in ascending order. Items without an integer
     * wizard cell, including "all", go under key 0. Example: a(1), b(blank), c(2), d(1) gives
     * {0:[b], 1:[a,d], 2:[c]}. This works for any model, not only wizard models.
     */
    public static final Map<Integer, List<String>> getWizardModelitemMap(String modelId, ElementContainer con){
    	Map<Integer, List<String>> wizardMap = new TreeMap<Integer, List<String>>();

	    String[] names = con.getModelitemNames(modelId);
	    for (String name : names) {
	      Integer wizard_num = null;

	      String wizard_str = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
	      if(isInteger(wizard_str)) {
	          wizard_num = Integer.valueOf(wizard_str);
	      } else {
	          wizard_num = 0;
	      }

	      List<String> modelitemNameList = wizardMap.get(wizard_num);
	      if (modelitemNameList == null) {
	        modelitemNameList = new ArrayList<String>();
	        wizardMap.put(wizard_num, modelitemNameList);
	      }
	      modelitemNameList.add(name);
	    }

    	return wizardMap;
    }

	/**
	 * Scans every model of the appschema project and returns those with at least one foreign key
	 * whose idref is modelId. The break adds each model only once. Returns null, not an empty
	 * array, when modelId is not a model of the project.
	 */
	public static final Model[] getForeignkeyModel(String modelId, Project project) {
		List<Model> mlist = new ArrayList<Model>();

		Model smodel = AppSchemaUtil.getModel(project, modelId);
		if(smodel == null) return null;
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model target = (Model) ipc;
				ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(target);
                if (fkeys != null && fkeys.length != 0) {
					for (ForeignKey fkey : fkeys) {
						if (modelId.equals(fkey.getIdref())) {
							mlist.add(target);
							break;
						}
					}
				}
			}
		}

		return mlist.toArray(new Model[0]);
	}

	/**
	 * Collects child models whose update list is shown inside this parent. A child must select
	 * updateListPage and updateListForForeignmodel. For each primary key of modelId it also needs
	 * a foreign key to that key whose item has hasConditionModel. Returns null when modelId is not
	 * in the project or has no primary key.
	 */
	public static final Model[] getUpdatelistForeignkeyModel(String modelId, Project project, ElementContainer con_) {
		List<Model> mlist = new ArrayList<Model>();
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		if(smodel == null) return null;
		String dbtype = Utils.getDatabaseType(con_);
		PrimaryKey pkeys[] = AppSchemaUtil.getPrimaryKey(smodel);
		if(pkeys == null || pkeys.length == 0){
			return null;
		}
		// Only the names are kept; the loop below matches each one against the target item names
		// of the foreign keys.
		Set<String> pkeynameSet = new HashSet<String>();
		for(PrimaryKey pkey : pkeys){
			pkeynameSet.add(pkey.getName());
		}
		// The label lets every failed check skip straight to the next project model.
		main: for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model target = (Model) ipc;
				String fmodelid = target.getId();
				boolean updateListPage = Utils.isSelectedValue(con_.getModelValue(fmodelid, "action/@updateListPage"));
				if(!updateListPage){
					continue main;
				}
				boolean updateListForForeignmodel = Utils.isUpdateListForForeignmodel(fmodelid, con_);
				if(!updateListForForeignmodel){
					continue main;
				}
				ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(target);
				if (fkeys == null || fkeys.length == 0) {
					continue main;
				}
				// Only the child's foreign keys whose idref is this parent are considered.
				Set<ForeignKey> foreignkeySet = new HashSet<ForeignKey>();
				for (ForeignKey fkey : fkeys) {
					if (fkey.getIdref().equals(modelId)) {
						foreignkeySet.add(fkey);
					}
				}
				if (foreignkeySet.size() == 0) {
					continue main;
				}
				
				// The key names come from a HashSet, so their order is not fixed. The first key
				// whose check passes adds the target and moves on, so each target is added at most
				// once.
				for(String pkey:pkeynameSet){
					ForeignKey fkey = null;
					// If several foreign keys point at the same key item, the last one in set
					// order is kept.
					for (ForeignKey _fkey : foreignkeySet) {
						if (pkey.equals(AppSchemaUtil.getForeignKeyTargetItemName(_fkey))) {
							fkey = _fkey;
						}
					}
					if (fkey == null) {
						continue main;
					}
					Modelitem _mitem = AppSchemaUtil.getModelitem(fkey.getName(), target);
					boolean hasConditionModel = Utils.isSelectedOrIntegerValue(con_.getModelitemValue(fmodelid, _mitem.getName(), "model/modelitem/@hasConditionModel"));
					if (!hasConditionModel) {
						continue main;
					}
					// The child's condition on that foreign-key item decides. No condition, or an
					// EQ condition, adds the target at once. Any other condition adds it only when
					// the item is a range condition.
					Condition condition = BActionElement_conditionlist.createCondition(fmodelid, target, _mitem, dbtype, hasConditionModel, con_, null);
					if(condition == null || condition.getCond().equals("EQ")){
						mlist.add(target);
						continue main;
					}
					String detailType = Utils.getDetailType(fmodelid, _mitem.getName(), con_);
					boolean rangeCondition = Utils.getRangeConditionVariable(fmodelid, _mitem.getName(), detailType, con_);
					if(rangeCondition){
						mlist.add(target);
						continue main;
					}
				}
			}
		}

		return mlist.toArray(new Model[0]);
	}

	/**
	 * Maps the sheet's view-item labels to calendar field names. The _alt labels split start and
	 * end times into hour and minute fields, and labels 2 and 3 both map to title. Unknown labels
	 * give null.
	 */
	public static final String printItemView(String value){
		String ret = null;
		if(ropt.getValue("LABEL_action_view_item_name_1_value").equals(value)){
			ret = "date";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_0_value").equals(value)){
			ret = "calendartype";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_4_value").equals(value)){
			ret = "starttime";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_5_value").equals(value)){
			ret = "endtime";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_4_value_alt1").equals(value)){
			ret = "starthour";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_4_value_alt2").equals(value)){
			ret = "startminute";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_5_value_alt1").equals(value)){
			ret = "endhour";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_5_value_alt2").equals(value)){
			ret = "endminute";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_3_value").equals(value) || ropt.getValue("LABEL_action_view_item_name_2_value").equals(value)){
			ret = "title";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_7_value").equals(value)){
			ret = "place";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_6_value").equals(value)){
			ret = "staff";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_8_value").equals(value)){
			ret = "note";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_9_value").equals(value)){
			ret = "url";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_10_value").equals(value)){
			ret = "allDay";
		}
		return ret;
	}

	public static final boolean isInsertPage(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return isSelectedValue(con.getModelValue(modelId, "action/@insertPage"));
	}

	public static final boolean isUpdatePage(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "action/@updatePage"));
	}

	public static final boolean isShowPage(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "action/@showPage"));
	}

	/**
	 * The print screen needs the key to exist and to hold any non-blank value; the value itself is
	 * not interpreted.
	 */
	public static final boolean isPrintScreenPage(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		if(!con.existsKeyInModel(modelId, "action/@printScreen")){
			return false;
		}
		return StringUtils.isNotBlank(con.getModelValue(modelId, "action/@printScreen"));
	}

	/**
	 * Unlike the print screen, a list print accepts either a selected flag or a show-condition
	 * expression. A non-blank converted value other than false, such as a ${...} condition,
	 * enables it.
	 */
	public static final boolean isPrintListScreenPage(String modelId, ElementContainer con){
		if(!con.existsKeyInModel(modelId, "action/@printListScreen")){
			return false;
		}
        if (Utils.isSelectedValue(con.getModelValue(modelId, "action/@printListScreen"))) {
		    return true;
		}
		String showcondition = convertProperShowconditionForShow(modelId, con, "action/@printListScreen");
		if (!StringUtils.isBlank(showcondition) && !"false".equals(showcondition)) {
			return true;
		}
		return false;
	}

	public static final boolean isShowListPage(String modelId, ElementContainer con){
		return Utils.isSelectedValue(con.getModelValue(modelId, "action/@showListPage"));
	}

	public static final boolean isUpdateListPage(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "action/@updateListPage"));
	}
	
	/**
	 * Read together with updateListPage by getUpdatelistForeignkeyModel and isForeignKeyModel.
	 */
	public static final boolean isUpdateListForForeignmodel(String modelId, ElementContainer con){
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@updateListForForeignmodel"));
	}

	/**
	 * Report lists are never generated for mobile models.
	 */
	public static final boolean isReportListPage(String modelId, ElementContainer con){
		if(Utils.isMobile(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "action/@reportListPage"));
	}

	public static final boolean isCsvOutput(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@csvOutput"));
	}

	/**
	 * Upload update is excluded for both static-selection and mobile models.
	 */
	public static final boolean isUploadUpdateOutput(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
    	if (Utils.isMobile(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@uploadupdateOutput"));
	}

	public static final boolean isCalendarOutput(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@calendarOutput"));
	}

	public static final boolean isMapviewOutput(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@mapviewOutput"));
	}

	public static final boolean isTotalviewOutput(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
        if (Utils.isMobile(modelId, con)) {
			return false;
		}

		String keys[] = con.getKeysByModelAndKeyPrefix(modelId, "model/@totalviewOutput");
		for (String key : keys) {
			if (Utils.isSelectedValue(con.getModelValue(modelId, key))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A missing or blank setting converts to "false" through convertProperShowconditionForShow.
	 * The update list therefore shows only when the value is selected or is a condition
	 * expression.
	 */
	public static final boolean isUpdateShowList(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		String showcondition = convertProperShowconditionForUpdateshowlist(modelId, con, "model/@updateshowlist");
		if ("false".equals(showcondition)) {
			return false;
		}
		return true;
	}

	/**
	 * Static-selection models never use jump links in the show list; the update-list variant below
	 * has no such guard.
	 */
	public static final boolean isUseJumplinkForShowList(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/movebutton/@useJumplinkForShowList"));
	}

	public static final boolean isUseJumplinkForUpdateList(String modelId, ElementContainer con){
		return Utils.isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/movebutton/@useJumplinkForUpdateList"));
	}

	/**
	 * Any non-blank text enables it; the value is not compared with option texts.
	 */
	public static final boolean isMoveResultForShow(String modelId, ElementContainer con){
		return StringUtils.isNotBlank(con.getModelValue(modelId, "action/@isMoveResultForShow"));
	}

	/**
	 * Returns the outsideKey cell of the item, which names the model the item points to.
	 */
	public static final String getForeignKey(String modelId, String itemname, ElementContainer con) {
		return con.getModelitemValue(modelId, itemname, "model/modelitem/@outsideKey");
	}
    /**
     * Maps a parent model id to its child models keyed by menu order. Filled once by
     * initForeignKeyModels and cleared by reset.
     */
    private static Map<String, Map<Integer, String>> foreignKeyModels = null;
    private static final String UseCopyAtParentModelCopyKey = "action/updatelist/@use_copy_at_parent_model_copy";

    private synchronized static void initForeignKeyModels(ElementContainer con) {
        // The outer TreeMap keeps parent ids sorted. The inner TreeMaps keep children in menu
        // order, which getForeignKeyModels returns.
        foreignKeyModels = new TreeMap<String, Map<Integer, String>>();
        // Declared outside both loops but reset for each item, so a failed parse falls back to
        // 100.
        Integer menuOrder = null;
        for (String modelId : con.getAllStoreModelId()) {
            for (String name : con.getModelitemNames(modelId)) {
                // Every item with an outsideKey registers its model as a child of the referenced
                // parent. A model with two such items pointing at one parent is registered twice,
                // under different orders.
                String foreignkeyModel = getForeignKey(modelId, name, con);
                menuOrder = null;
                try {
                    // A missing or non-numeric menuorder makes Integer.valueOf throw. The
                    // exception is swallowed so the default below applies.
                    menuOrder = Integer.valueOf(con.getModelValue(modelId, "model/@menuorder"));
                } catch (Exception e) {
                }
                if (menuOrder == null) {
                    menuOrder = 100;
                }
                if (StringUtils.isNotBlank(foreignkeyModel)) {
                    Map<Integer, String> models = foreignKeyModels.get(foreignkeyModel);
                    if (models == null) {
                        models = new TreeMap<Integer, String>();
                    }
                    // Collisions step upward by 10 until a free slot is found. For example, with
                    // 100 and 110 taken, a new 100 becomes 120. The bumped value is not
                    // carried to the next item.
                    if (models.containsKey(menuOrder)) {
                        do {
                            menuOrder += 10;
                        } while (models.containsKey(menuOrder));
                    }
                    models.put(menuOrder, modelId);
                    foreignKeyModels.put(foreignkeyModel, models);
                }
            }
        }
    }

    public static final boolean isForeignKeyDefined(String modelId, ElementContainer con) {
        // The first call builds the cache from con; later calls reuse it until reset.
        if (foreignKeyModels == null) {
            initForeignKeyModels(con);
        }
        if (foreignKeyModels.containsKey(modelId)) {
            return true;
        }
        return false;
    }

    /**
     * Child ids come back in menu order; an unknown parent gives an empty array, never null.
     */
    public static final String[] getForeignKeyModels(String modelId, ElementContainer con){
        if (foreignKeyModels == null) {
            initForeignKeyModels(con);
        }
        Map<Integer, String> fmodels = foreignKeyModels.get(modelId);
        if (fmodels != null) {
            return fmodels.values().toArray(new String[0]);
        }
        return new String[0];
    }

    /**
     * Orders child models by the tab positions they declare for this parent, then appends the rest
     * in menu order. A child's tabposition holds comma-separated tokens of the form parent:index
     * or parent:something:index, and only tokens that name modelId count.
     */
    public static final String[] getForeignKeyModelsConsideringTabposition(String modelId, ElementContainer con) {
        List<String> fmodelIds = new ArrayList<String>();
        Set<String> processedModelIdSet = new HashSet<String>();
        Map<Integer, String> sortOrderForeignModelId = new TreeMap<Integer, String>();
        for (String fmodelId : getForeignKeyModels(modelId, con)) {
            // すでに処理済みなら処理しない
            if (processedModelIdSet.contains(fmodelId)) {
                continue;
            }
            // Children without a tabposition key are left for the tail pass.
            if (!con.existsKeyInModel(fmodelId, "model/foreignkey/display/@tabposition")) {
                continue;
            }
            // ,区切りで分解する
            String _value = con.getModelValue(fmodelId, "model/foreignkey/display/@tabposition");
            if (StringUtils.isNotBlank(_value)) {
                String[] tokens = _value.split(",");
                for (String token : tokens) {
                    // ptr > 0 rejects tokens that start with a colon or have no colon at all.
                    int ptr = token.trim().indexOf(":");
                    if (ptr > 0) {
                        String mid = token.trim().substring(0, ptr).trim();
                        String rest = token.trim().substring(ptr + 1);
                        if (mid != null && mid.equals(modelId)) {
                            // :区切りで後ろを分解する
                            int ptr2 = rest.indexOf(":");
                            // With a second colon the index is the text after it, so "order:tab:3"
                            // gives 3; otherwise the whole rest is the index, so "order:2" gives
                            // 2. NumberUtils.toInt gives 0 for non-numbers, and the tmp > 0 test
                            // then drops the token.
                            if (ptr2 > 0) {
                                String idx = rest.substring(ptr2 + 1);
                                int tmp = NumberUtils.toInt(idx);
                                if (tmp > 0) {
                                    // 重複チェック
                                    if (sortOrderForeignModelId.containsKey(tmp)) {
                                        // A clash moves this child past the highest position so
                                        // far: with 1 and 2 taken, another 2 becomes 3.
                                        Optional<Integer> maxCandidate = sortOrderForeignModelId.keySet().stream().max(Comparator.naturalOrder());
                                        int max = maxCandidate.orElse(999998) + 1;
                                        log.warn("Duplicate tab position " + tmp + " has detected in fmodel " + fmodelId + ". Change position " + tmp + " to " + max);
                                        tmp = max;
                                    }
                                    sortOrderForeignModelId.put(tmp, fmodelId);
                                    // Marked processed so the outer check and the tail pass below
                                    // skip this child.
                                    processedModelIdSet.add(fmodelId);
                                }
                            } else {
                                String idx = rest;
                                int tmp = NumberUtils.toInt(idx);
                                if (tmp > 0) {
                                    // 重複チェック
                                    if (sortOrderForeignModelId.containsKey(tmp)) {
                                        Optional<Integer> maxCandidate = sortOrderForeignModelId.keySet().stream().max(Comparator.naturalOrder());
                                        int max = maxCandidate.orElse(999998) + 1;
                                        log.warn("Duplicate tab position " + tmp + " has detected in fmodel " + fmodelId + ". Change position " + tmp + " to " + max);
                                        tmp = max;
                                    }
                                    sortOrderForeignModelId.put(tmp, fmodelId);
                                    processedModelIdSet.add(fmodelId);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Positioned children come first in ascending index, then the rest in the order
        // getForeignKeyModels gave.
        fmodelIds.addAll(sortOrderForeignModelId.values());
        for (String fmodelId : getForeignKeyModels(modelId, con)) {
            if (!fmodelIds.contains(fmodelId) && !processedModelIdSet.contains(fmodelId)) {
                fmodelIds.add(fmodelId);
                processedModelIdSet.add(fmodelId);
            }
        }
        return fmodelIds.toArray(new String[0]);
    }

	/**
	 * Lists the outsideKey values of the model's items in item order; duplicates are kept.
	 */
	public static final String[] getOutsideKeys(String modelId, ElementContainer con){
	    List<String> outsideKeys = new ArrayList<String>();
	    for (String name : con.getModelitemNamesByKey(modelId, "model/modelitem/@outsideKey")) {
	        String outsideKey = con.getModelitemValue(modelId, name, "model/modelitem/@outsideKey");
	        if (StringUtils.isNotBlank(outsideKey)) {
	            outsideKeys.add(outsideKey);
	        }
	    }
	    return outsideKeys.toArray(new String[0]);
	}

	/**
	 * Counts items with an integer wizard cell; "all" does not count.
	 */
	public static final int countWizardModelitem(String modelId, ElementContainer con){
        int count = 0;

        String[] names = con.getModelitemNames(modelId);
        for (String name : names) {
        	if (StringUtils.isBlank(name)) {
        		continue;
        	}
            String w_value = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
            if (StringUtils.isNotBlank(w_value) && Utils.isInteger(w_value)) {
               count++;
            }
        }
        return count;
	}
	/**
	 * 検索条件のcombo、check、radioの種別を取得する
	 * @param modelId
	 * @param itemname
	 * @param con
	 * @return combo、radio、check、その他ならnull
	 */
	public static final String getSearchtype(String modelId, String itemname, ElementContainer con){
		// Option 1 is combo, option 2 is check and option 3 is radio; any other value gives null.
		String searchtype = null;
		String value = con.getModelitemValue(modelId, itemname, "model/modelitem/searchtype");
        if(ropt.getValue("OPTION_model_modelitem_searchtype_1_value").equals(value)){
        	searchtype = "combo";
        }
        else if(ropt.getValue("OPTION_model_modelitem_searchtype_3_value").equals(value)){
        	searchtype = "radio";
        }
        else if(ropt.getValue("OPTION_model_modelitem_searchtype_2_value").equals(value)){
        	searchtype = "check";
        }
		return searchtype;
	}

	
	/**
	 * True when either a CSV download or an upload-update screen or job exists for the model.
	 */
	public static final boolean isCsvoutput(String modelId, ElementContainer con){
	    if (Utils.isCsvDownloadJobOrScreen(modelId, con)) {
	    	return true;
        }
	    if (Utils.isUploadUpdateJobOrScreen(modelId, con)) {
	    	return true;
	    }
		return false;
	}

	public static final boolean isCsvDownloadJobOrScreen(String modelId, ElementContainer con) {
		// PC静的選択では画面遷移しないため、対象外とする
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		// csv出力指定されていれば画面遷移あり
		if (isCsvOutput(modelId, con)) {
			return true;
		}
		// ダウンロードジョブを使用する設定が指定されていれば画面遷移あり
		if (BJob.isUseDownloadJob(con, modelId)) {
			return true;
		}
		return false;
	}

	public static final boolean isUploadUpdateJobOrScreen(String modelId, ElementContainer con) {
		// PC静的選択では画面遷移しないため、対象外とする
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		// CSVアップロード更新可能として設定されていれば画面遷移あり
		if (isUploadUpdateOutput(modelId, con)) {
			return true;
		}
		// アップロード更新ジョブを使用する設定が指定されていれば画面遷移あり
		if (BJob.isUseUploadUpdateJob(con, modelId)) {
			return true;
		}
		return false;
	}

    /**
     * Options 1 to 3 map to upper, lower and both; anything else, null included, falls back to
     * upper.
     */
    public static final String printLinkPosition(String position){
    	String ret = null;
        if (ropt.getValue("OPTION_action_linkposition_1_value").equals(position)) {
            ret = "upper";
        } else if (ropt.getValue("OPTION_action_linkposition_2_value").equals(position)) {
            ret = "lower";
        } else if (ropt.getValue("OPTION_action_linkposition_3_value").equals(position)){
        	ret = "both";
        } else {
        	ret = "upper";
        }
        return ret;
    }

	/**
	 * Fieldsets are on unless option 2 is chosen; option 1 and unrecognized values keep true.
	 */
	public static final boolean useFieldSet(final String modelId, final ElementContainer con){
		boolean ret = true;
		final String value = con.getModelValue(modelId,
				"presentation/displaymodel/@useFieldSet");
		if(ropt.getValue("OPTION_presentation_displaymodel_useFieldSet_1_value").equals(value)) {
			ret = true;
		} else if(ropt.getValue("OPTION_presentation_displaymodel_useFieldSet_2_value").equals(value)) {
			ret = false;
		}
		return ret;
	}

	/**
	 * True when any item has hasConditionModel selected or set to an integer; static-selection
	 * models never have one.
	 */
	public static final boolean hasConditionModel(final String modelId, final ElementContainer con) {
		if (isStaticSelectedModel(modelId, con)){
			return false;
		}

		for (final String name : con
				.getModelitemNames(modelId)) {

			if (isSelectedOrIntegerValue(con
					.getModelitemValue(modelId, name,
							"model/modelitem/@hasConditionModel"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For a storeref item with a ref relation, the type is taken from the end of its reference
	 * chain as an appschema type such as string or int. For any other item the raw detail type is
	 * compared, so the caller passes special-container, int and so on.
	 */
	public static final boolean isModelitemType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		final String detailType = getDetailType(modelId, name, con);
		if ("storeref"
				.equals(convertDetailType2AppSchemaType(detailType))
				&& isRelationType(modelId, name, con, "ref")) {
			if (type.equals(getModelitemTypeRefRelation(modelId, name, con,new ArrayList<String>()))) {
				return true;
			}
		} else if (type.equals(detailType)) {
			return true;
		}
		return false;
	}

	/**
	 * Like isModelitemType, but the chain is followed by getRefModelitemType, which gives the
	 * target's detail type, for example special-storeref-radio.
	 */
	public static final boolean isRefModelitemType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		final String detailType = getDetailType(modelId, name, con);
		if ("storeref"
				.equals(convertDetailType2AppSchemaType(detailType))
				&& isRelationType(modelId, name, con, "ref")) {
			if (type.equals(getRefModelitemType(modelId, name, con,new ArrayList<String>()))) {
				return true;
			}
		} else if (type.equals(detailType)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the appschema type. A storeref ref item takes the type of the item it finally points
	 * to. For a masterref item, a referenced model with no keys is reported once before the item's
	 * own type is returned.
	 */
	public static final String getModelitemType(final String modelId,
			final String name, final ElementContainer con) {
		final String detailType = getDetailType(modelId, name, con);
		if ("storeref"
				.equals(convertDetailType2AppSchemaType(detailType))) {
			if (isRelationType(modelId, name, con, "ref")) {
				return getModelitemTypeRefRelation(modelId, name, con,new ArrayList<String>());
			}
		} else if ("masterref"
				.equals(convertDetailType2AppSchemaType(detailType))) {
			final String refModelId = con.getModelitemValue(modelId, name,
					"model/modelitem/relation/@idref");
			if (con.getKeysByModel(refModelId).length == 0) {
				errorNotExistsRefModel(modelId, name, refModelId);
			}
		}
		return getAppSchemaType(modelId, name, con);
	}

	/**
	 * Follows ref relations from item to item until it reaches a non-storeref item, then returns
	 * that item's appschema type through getModelitemType. recursiveCheckList holds the "
	 * 'model'.'item'" strings already visited on this walk.
	 */
	private static final String getModelitemTypeRefRelation(final String modelId,
			final String name, final ElementContainer con, List<String> recursiveCheckList) {
		// Once a cycle has been found every later call returns string at once; nothing in this
		// class clears the flag.
		if (fatalFlag) {
			return "string";
		}
		if (!isRelationType(modelId, name, con, "ref")) {
			return convertDetailType2AppSchemaType(getDetailType(
					modelId, name, con));
		}
		final String refModelId = con.getModelitemValue(modelId, name,
				"model/modelitem/relation/@idref");
		final String mitemname = con.getModelitemValue(modelId,
				name, "model/modelitem/relation_storeref/@rolecontent");
		// Blank ids are logged but the walk continues, so getDetailType below reports the missing
		// type as well.
		if (StringUtils.isBlank(refModelId)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.1",
					new Object[]{modelId, name}));
		}
		if (StringUtils.isBlank(mitemname)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.2",
					new Object[]{modelId, name}));
		}
		final String detailtype = getDetailType(refModelId,
				mitemname, con);
		// A missing target type is blamed on the item when the referenced model has keys, and on
		// the model itself otherwise; string is the fallback type.
		if (detailtype == null) {
			if (con.getKeysByModel(refModelId).length > 0) {
				errorNotExistsRefModelitem(modelId, name, refModelId, mitemname);
			} else {
				errorNotExistsRefModel(modelId, name, refModelId);
			}
			return "string";
		} else if ("storeref".equals(convertDetailType2AppSchemaType(
				detailtype))) {
			// An item that refers to itself is logged and typed string.
			if (modelId.equals(refModelId) && name.equals(mitemname)) {
				log.error(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.3",
						new Object[]{modelId, name}));
				return "string";
			} else {
				// Example: A.x refs B.y and B.y refs A.x. The walk records A.x, moves to B.y and
				// records it, then reaches A.x again. That repeat is logged, sets fatalFlag and
				// returns string.
				String current = " '" + modelId + "'.'" + name + "'";
				for(String pair: recursiveCheckList){
					if(pair.equals(current)){
						log.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.4",
								new Object[]{modelId, name, recursiveCheckList}));
						fatalFlag = true;
						return "string";
					}
				}
				recursiveCheckList.add(current);
				return getModelitemTypeRefRelation(refModelId,
						mitemname, con, recursiveCheckList);
			}
		} else {
			// A non-storeref target ends the walk; getModelitemType also handles a masterref
			// target.
			return getModelitemType(refModelId,
					mitemname, con);
		}
	}

	/*
	 * 参照関係をたどって参照先項目の詳細型を取得する
	 */
	private static final String getRefModelitemType(final String modelId,
			final String name, final ElementContainer con, List<String> recursiveCheckList) {
		// Variant of the walk that returns the final item's detail type, or null when a target is
		// missing. It recurses on every found target and stops when isRelationType shows the item
		// is no longer a ref.
		if (!isRelationType(modelId, name, con, "ref")) {
			return getDetailType(modelId, name, con);
		}
		final String refModelId = con.getModelitemValue(modelId, name,
				"model/modelitem/relation/@idref");
		final String mitemname = con.getModelitemValue(modelId,
				name, "model/modelitem/relation_storeref/@rolecontent");
		if (StringUtils.isBlank(refModelId)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.1",
					new Object[]{modelId, name}));
		}
		if (StringUtils.isBlank(mitemname)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.2",
					new Object[]{modelId, name}));
		}
		final String detailtype = getDetailType(refModelId,
				mitemname, con);
		if (detailtype == null) {
			if (con.getKeysByModel(refModelId).length > 0) {
				errorNotExistsRefModelitem(modelId, name, refModelId, mitemname);
			} else {
				errorNotExistsRefModel(modelId, name, refModelId);
			}
			return null;
		} else {
			// The visited key here is a resource message built from the ids, not the quoted form
			// that getModelitemTypeRefRelation uses. A repeat ends the walk with string and,
			// unlike that method, leaves fatalFlag alone.
			final String current = rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getRefModelitemType",
					new Object[]{modelId, name});
			for(String pair: recursiveCheckList){
				if(pair.equals(current)){
					log.error(rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.4",
							new Object[]{modelId, name, recursiveCheckList}));
					return "string";
				}
			}
			recursiveCheckList.add(current);
			return getRefModelitemType(refModelId,
					mitemname, con, recursiveCheckList);
		}
	}

	/**
	 * Special detail types decide the display type first: filename is file, url is url,
	 * mailaddress is email and zipcode is zipcode. Otherwise the displayitem type cell decides.
	 * Only when that cell is blank does a ref item inherit the display type of what it points to,
	 * and anything else gives the empty string, never null.
	 */
	public static final String getDisplayitemType(final String modelId,
			final String name, final ElementContainer con) {
		if (isDetailType(modelId, name, con, "special-filename")) {
			return "file";
		} else if (isDetailType(modelId, name, con, "special-url")) {
			return "url";
		} else if (isDetailType(modelId, name, con,
				"special-mailaddress")) {
			return "email";
		} else if (isDetailType(modelId, name, con, "zipcode")) {
			return "zipcode";
		} else {
			final String displayitemType = IType.getIType(con
					.getModelitemValue(modelId, name,
							"presentation/displayitem/@type"));
			if (StringUtils.isNotBlank(displayitemType)) {
				return displayitemType;
			} else {
				if (isDetailType(modelId, name, con,
						"special-storeref-ref")
						|| isDetailType(modelId, name, con, "ref")) {
					return getDisplayitemTypeRefRelation(modelId, name, con,new ArrayList<String>());
				}
				return "";
			}
		}
	}

	/**
	 * Same walk as getModelitemTypeRefRelation, ending in getDisplayitemType of the final item. A
	 * cycle is logged and gives string without setting fatalFlag.
	 */
	private static final String getDisplayitemTypeRefRelation(final String modelId,
			final String name, final ElementContainer con, List<String> recursiveCheckList) {
		if (!isRelationType(modelId, name, con, "ref")) {
			return getDisplayitemType(modelId, name, con);
		}
		final String refModelId = con.getModelitemValue(modelId, name,
				"model/modelitem/relation/@idref");
		final String mitemname = con.getModelitemValue(modelId,
				name, "model/modelitem/relation_storeref/@rolecontent");
		if (StringUtils.isBlank(refModelId)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.1",
					new Object[]{modelId, name}));
		}
		if (StringUtils.isBlank(mitemname)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.2",
					new Object[]{modelId, name}));
		}
		final String detailtype = getDetailType(refModelId,
				mitemname, con);
		if (detailtype == null) {
			if (con.getKeysByModel(refModelId).length > 0) {
				errorNotExistsRefModelitem(modelId, name, refModelId, mitemname);
			} else {
				errorNotExistsRefModel(modelId, name, refModelId);
			}
			return "string";
		} else if ("storeref".equals(convertDetailType2AppSchemaType(
				detailtype))) {
			if (modelId.equals(refModelId) && name.equals(mitemname)) {
				log.error(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.3",
						new Object[]{modelId, name}));
				return "string";
			} else {
				String current = "モデル '" + modelId + "' の項目 '"
				+ name + "'";
				for(String pair: recursiveCheckList){
					if(pair.equals(current)){
						log.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.4",
								new Object[]{modelId, name, recursiveCheckList}));
						return "string";
					}
				}
				recursiveCheckList.add(current);
				return getDisplayitemTypeRefRelation(refModelId,
						mitemname, con, recursiveCheckList);
			}
		} else {
			return getDisplayitemType(refModelId,
					mitemname, con);
		}
	}

	public static final boolean isDisplayitemType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		if (type.equals(getDisplayitemType(modelId,
				name, con))) {
			return true;
		}
		return false;
	}

	/**
	 * Containers are never displayed as items; every other item follows the wizard-page rules.
	 */
	public static final boolean isDisplayitemDisplay(final String modelId,
			final String name, final int wizNum, final ElementContainer con){
		if(isDetailType(modelId,
				name, con, "special-container")){
			return false;
		}

		return isDisplayitemDisplayOnWizardPage(
				modelId, name, wizNum, con);
	}

	/**
	 * Non-wizard models show every item. In a wizard model an item shows on page wizNum when its
	 * wizard cell is that number or all. It also shows when it is the target of a constraint whose
	 * source item sits on that page. A blank wizard cell hides it.
	 */
	public static final boolean isDisplayitemDisplayOnWizardPage(
			final String modelId,
			final String name, final int wizNum, final ElementContainer con){

		if(!isWizardModel(
				modelId, con)){
			return true;
		}

		final String wizardNum = con
				.getModelitemValue(modelId, name,
						"model/modelitem/@wizard");

		if (StringUtils.isBlank(wizardNum)) {
			return false;
		}
		if (wizardNum.equals(String
				.valueOf(wizNum))
				|| "all".equals(wizardNum)) {
			return true;
		}
		// 制約対象
		if(isConstraintTarget(
				modelId, name, con)){
			// 制約元の項目名
			final String srcName = getConstraintSrcName(
					modelId, name, con);
			// 制約元が指定ウィザードページに表示される場合は表示する
			if(isConstraintSrcDisplayWizardPage(
					modelId, srcName, wizNum, con)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the converted type cell directly, without the error logging that getDetailType
	 * does.
	 */
	public static final boolean isDetailType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		final String detailType = IType.getIType(con.getModelitemValue(modelId,
				name, "model/modelitem/@type"));
		if (type.equals(detailType)) {
			return true;
		}
		return false;
	}

	public static final boolean isPrimaryKey(final String modelId,
			final String name, final ElementContainer con) {
		return isSelectedValue(con
				.getModelitemValue(modelId,
						name, "model/modelitem/@primaryKey"));
	}

	/**
	 * Any non-blank autoid cell marks the item, whatever its value.
	 */
	public static final boolean isAutoId(final String modelId,
			final String name, final ElementContainer con) {
		if (StringUtils.isNotBlank(con.getModelitemValue(
				modelId, name,
				"model/primaryKey/@autoid"))) {
			return true;
		}
		return false;
	}

	/**
	 * A missing branch key means the item is not a branch id.
	 */
	public static final boolean isBranchId(final String modelId,
			final String name, final ElementContainer con) {
		boolean isBranch = false;
		if (con.existsKeyInModelitem(
				modelId, name,
				"model/primaryKey/@branch")) {
			isBranch = isSelectedValue(con
					.getModelitemValue(modelId, name,
							"model/primaryKey/@branch"));
		}
		return isBranch;
	}

	public static final boolean isAutoCalcType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		final String autocalctype = con.getModelitemValue(modelId,
				name, "model/modelitem/autocalc");
		if (type.equals(IType.getIType(autocalctype))) {
			return true;
		}
		return false;
	}

	/**
	 * Raw comparison with the wizard cell; isReadonlyForEdit passes "all" to find items shared by
	 * every page.
	 */
	public static final boolean isWizardAttr(final String modelId,
			final String name, final ElementContainer con, final String type) {
		if (type.equals(con.getModelitemValue(modelId,
				name, "model/modelitem/@wizard"))) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the suffix after special-masterref- or special-storeref-, so special-storeref-combo
	 * gives combo. A string item whose autocalc is a BARCODE( calc gives barcode, and anything
	 * else gives the empty string.
	 */
	public static final String getRelationType(final String modelId,
			final String name, final ElementContainer con) {
		final String MASTER_REF = "special-masterref-";
		final String STORE_REF = "special-storeref-";
		final String detailType = IType.getIType(con
				.getModelitemValue(modelId, name, "model/modelitem/@type"));
		if (detailType.startsWith(MASTER_REF)) {
			return StringUtils.substringAfter(detailType, MASTER_REF);
		} else if (detailType.startsWith(STORE_REF)) {
			return StringUtils.substringAfter(detailType, STORE_REF);
		} else if ("string".equals(detailType) && isAutocalcBarcodeDefined(modelId, name, con)) {
			return "barcode";
		}
		return "";
	}

	public static final boolean isRelationType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		if (getRelationType(modelId, name, con).equals(type)) {
			return true;
		}
		return false;
	}

	public static final boolean isClear(final String modelId,
			final String name, final ElementContainer con) {
		return isSelectedValue(con.getModelitemValue(modelId,
				name, "presentation/displayitem/@clear"));
	}

	/**
	 * Builds keys such as presentation/linkpositionForUpdate from the method name; copy reuses the
	 * insert setting.
	 */
	public static final String getLinkPosition(final String modelId,
			final ElementContainer con, final String method) {
		final StringBuilder positionKey = new StringBuilder();
		positionKey.append("presentation/linkpositionFor");
		final String methodType;
		if ("copy".equals(method)) {
			methodType = "insert";
		} else {
			methodType = method;
		}
		positionKey.append(StringUtils.capitalize(methodType));
		final String linkPosition = con.getModelValue(modelId,
				positionKey.toString());
		return printLinkPosition(linkPosition);
	}

	/**
	 * Mobile show screens always get links, and so do both update-list variants at the upper
	 * position. Otherwise the configured position must match or be both.
	 */
	public static final boolean isLinkPosition(final String modelId,
			final ElementContainer con, final String method, final String position) {
		if (isMobile(modelId, con)
				&& "show".equals(method)) {
			return true;
		}
		if(("updateList".equals(method)
		|| "updateListInParent".equals(method))
		&& "upper".equals(position)) {
			return true;
		}
		final String linkPosition = getLinkPosition(modelId, con, method);
		if (position.equals(linkPosition)
				|| "both".equals(linkPosition)) {
			return true;
		}
		return false;
	}

	/**
	 * True when some child model shows its update list inside this parent, using the same two
	 * flags that getUpdatelistForeignkeyModel checks.
	 */
	public static final boolean isForeignKeyModel(final String modelId,
			final ElementContainer con) {
		if (isForeignKeyDefined(modelId, con)) {
			for (final String fmodelId : getForeignKeyModels(modelId, con)) {
				if (isUpdateListPage(fmodelId, con) && isUpdateListForForeignmodel(fmodelId, con)) {
					return true;
				}
			}
		}
		return false;
	}

	public static final boolean isButtonAllClearInsert(final String modelId,
			final ElementContainer con) {
		if (isMobile(modelId, con)) {
			return false;
		}
		return isSelectedValue(con.getModelValue(
				modelId, "presentation[@idref=insert]/link/allclearbutton"));
	}

	public static final boolean isButtonAllClearUpdate(final String modelId,
			final ElementContainer con) {
		if (isMobile(modelId, con)) {
			return false;
		}
		return isSelectedValue(con.getModelValue(
				modelId, "presentation[@idref=update]/link/allclearbutton"));
	}

	public static final boolean isSendmailInsertButton(final String modelId,
			final ElementContainer con) {
		return isShowSendmailButton(modelId, con, "insert");
	}

	public static final boolean isSendmailUpdateButton(final String modelId,
			final ElementContainer con) {
		return isShowSendmailButton(modelId, con, "update");
	}

	public static final boolean isSendmailShowButton(final String modelId,
			final ElementContainer con) {
		return isShowSendmailButton(modelId, con, "show");
	}

	/**
	 * A mail button appears when sending is selected for the occasion and newbutton is neither
	 * option 0 nor option 1. The insert option texts are used for all three occasions.
	 */
	private static final boolean isShowSendmailButton(final String modelId,
			final ElementContainer con, final String occasion) {
		return isSelectedValue(con.getModelValue(
				modelId, "model/sendmail/" + occasion + "/@send"))
				&& !ropt.getValue("OPTION_model_sendmail_insert_newbutton_0_value").equals(con.getModelValue(modelId, "model/sendmail/" + occasion + "/@newbutton"))
				&& !ropt.getValue("OPTION_model_sendmail_insert_newbutton_1_value").equals(con.getModelValue(modelId, "model/sendmail/" + occasion + "/@newbutton"));
	}

	/**
	 * Null for models that are not wizard models, since only wizard models have entries.
	 */
	public static final TreeSet<Integer> getWizardNumbers(final String modelId, final ElementContainer con){
		if(wizardNumbers == null){
			initWizardNumbers(con);
		}
		return wizardNumbers.get(modelId);
	}

	/**
	 * The lowest page number, or -1 for a non-wizard model. isReadonlyForEdit makes all-pages
	 * items read-only on every page other than this one.
	 */
	public static final int getMinWizardNumber(final String modelId, final ElementContainer con){
		final TreeSet<Integer> numbers = getWizardNumbers(modelId, con);
		if(numbers != null){
			return numbers.first().intValue();
		}
		return -1;
	}

	public static final int getMaxWizardNumber(final String modelId, final ElementContainer con){
		final TreeSet<Integer> numbers = getWizardNumbers(modelId, con);
		if(numbers != null){
			return numbers.last().intValue();
		}
		return -1;
	}

	/**
	 * True when any item carries a non-blank displaymap item value.
	 */
	public static final boolean isDisplayMapItem(final String modelId,
			final ElementContainer con) {
		for (final String name : con
				.getModelitemNamesByKey(modelId, "presentation/displaymap/item")) {

			if (StringUtils
					.isNotBlank(con.getModelitemValue(modelId,
							name, "presentation/displaymap/item"))) {

				return true;
			}
		}
		return false;
	}

	public static final String getAppSchemaType(final String modelId,
			final String name, final ElementContainer con){
		return convertDetailType2AppSchemaType(getDetailType(modelId, name, con));
	}

	/**
	 * A null position never matches; otherwise the position is compared with the upper, lower or
	 * none value from getWizardPrevNextLinkLocation.
	 */
	public static final boolean isWizardPrevNextLinkLocation(final String modelId,
			final ElementContainer con, String position) {
		if(position == null){
			return false;
		}
		if(position.equals(getWizardPrevNextLinkLocation(modelId, con))){
			return true;
		}
		return false;
	}

	/**
	 * Storeref ref items resolve through getModelitemRelationTypeRefRelation; other items give
	 * their own relation suffix.
	 */
	public static final String getModelitemRelationType(final String modelId,
			final String name, final ElementContainer con) {
		if ("storeref"
				.equals(convertDetailType2AppSchemaType(con.getModelitemValue(
						modelId, name, "model/modelitem/@type")))
				&& isRelationType(modelId, name, con, "ref")) {
			return getModelitemRelationTypeRefRelation(modelId, name, con);
		} else {
			return getRelationType(modelId, name, con);
		}
	}

	/**
	 * Walks down while the resolved type is ref. When getModelitemType gives anything but ref,
	 * that value is returned. Otherwise the next step is the referenced item, named either by the
	 * same name or by roleid_2.
	 */
	public static final String getModelitemRelationTypeRefRelation(final String modelId,
			final String name, final ElementContainer con) {
		final String refModelId = con.getModelitemValue(modelId, name,
				"model/modelitem/relation/@idref");
		final String mitemname;
		if (isRelationType(modelId, name, con, "ref")) {
			mitemname = name;
		} else {
			mitemname = con
					.getModelitemValue(modelId, name,
							"model/modelitem/relation_storeref/@roleid_2");
		}
		final String modelitemType = getModelitemType(modelId, name, con);
		if (!"ref".equals(modelitemType)) {
			return modelitemType;
		} else if ("storeref"
				.equals(convertDetailType2AppSchemaType(con
						.getModelitemValue(refModelId, mitemname,
								"model/modelitem/@type")))) {
			return getModelitemRelationTypeRefRelation(refModelId, mitemname, con);
		} else {
			return getModelitemType(refModelId, mitemname, con);
		}
	}

	/**
	 * Only the error option counts; the warn-only and bound-specific options of
	 * getNotnullForSelect do not.
	 */
	public static final boolean isNotnullForSelect(final String modelId,
			final String name, final ElementContainer con) {
		return isErrorValue(con.getModelitemValue(modelId,
				name, "model/modelitem/notnullForSelect"));
	}

	/**
	 * Like getRangeConditionVariable, but it compares appschema types. Any special type that maps
	 * to string, int or dateTime also qualifies, for example special-url.
	 */
	public static final boolean isRangeCondition(final String modelId,
			final String name, final ElementContainer con) {
		final String type = convertDetailType2AppSchemaType(
				getDetailType(modelId, name, con));
		if ("string".equals(type) || "byte".equals(type) || "short".equals(type) || "int".equals(type)
				|| "long".equals(type) || "float".equals(type) || "double".equals(type)
				|| "date".equals(type) || "dateTime".equals(type) || isDetailType(modelId,
						name, con, "special-storeref-ref")) {
			return isSelectedValue(con.getModelitemValue(modelId,
					name, "model/modelitem/@rangeCondition"));
		}
		return false;
	}

	public static final boolean isSearchType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		if (type.equals(getSearchtype(modelId, name, con))) {
			return true;
		}
		return false;
	}

	/*
	 * 編集系のテンプレートで readonly 属性をつける場合に true を返す。
	 */
	public static final boolean isReadonlyForEdit(final String modelId,
			final String name, final String method, final int wizNum, final ElementContainer con) {
		// An item is read-only on an edit screen when any of these holds. On update, it is a
		// primary key or has lock names. It is an autoid item. Its displayitem is marked read-only
		// for this method under the storerefdisplay test. Its autocalc is something other than
		// padding. Or it is an all-pages wizard item on a page other than the first.
		final String autoCalc = con
				.getModelitemValue(modelId, name,
						"model/modelitem/autocalc_2");
		final String relationtype = con
				.getModelitemValue(modelId, name,
						"presentation/displayitem/@storerefdisplay");
		if (("update".equals(method) && (isPrimaryKey(modelId,
				name, con) || StringUtils
				.isNotBlank(getLocknames(modelId,
						name, con)))) || isAutoId(modelId, name, con)
				|| (isDisplayitemReadonly(modelId, name, method, con) && (StringUtils
						.isNotBlank(relationtype) || !"search"
						.equals(IType.getIType(relationtype))))
						|| (StringUtils.isNotBlank(autoCalc) && !isAutoCalcType(modelId,
								name, con, "padding"))
								|| (isWizardAttr(modelId, name, con, "all")
										&& wizNum != getMinWizardNumber(
												modelId, con))) {
			return true;
		}
		return false;
	}

	/**
	 * Lock names matter only when every model in the main/sub family uses pessimistic locking;
	 * otherwise this returns the empty string.
	 */
	private static String getLocknames(final String modelId,
			final String name, final ElementContainer con) {
		if (!isPessimisticLockRelatedMainSubModel(modelId, con)) {
			return "";
		}
		return con.getModelitemValue(modelId,
				name, "model/datalock/@name");
	}

	/**
	 * リードオンリー要素のチェック表示
	 * 
	 * @param name
	 * @param idreftype
	 * @return
	 */
	public static final boolean isReadonlyForPrint(String modelId, String name,
			String idreftype, ElementContainer con) {

		// True for print output when any of these holds: an update-list screen with a read-only
		// update-list item, an autoid item, a read-only displayitem, an item with outsideKey, or
		// an autocalc other than padding. The empty if-branch leaves every other case false.
		String autoCalc = con.getModelitemValue(modelId, name,
				"model/modelitem/autocalc_2");
		String relationtype = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@storerefdisplay");
		String foreignKey = con.getModelitemValue(modelId, name,
				"model/modelitem/@outsideKey");
		if (((!"updateList".equals(idreftype) && !"updateListInParent"
				.equals(idreftype)) || !isReadonlyUpdateList(modelId, name, con))
				&& !isAutoId(modelId, name, con)
				&& !(isDisplayitemReadonly(modelId, name, con) && (StringUtils
						.isNotBlank(relationtype) || !"search"
						.equals(IType.getIType(relationtype))))
				&& !StringUtils.isNotBlank(foreignKey)
				&& !(StringUtils.isNotBlank(autoCalc) && !isAutoCalcType(
						modelId, name, con, "padding"))) {
			// 更新一覧 && リードオンリー要素 || AutoId || 外部キー || 自動計算
			// (自動計算は、パディングの場合のみtrue)

		} else {
			return true;
		}
		return false;
	}

	/**
	 * リードオンリー要素のチェック表示
	 * 
	 * @param name
	 * @return
	 */
	public static final boolean isReadonlyForShow(String modelId, String name,
			ElementContainer con) {

		// Same rules as isReadonlyForPrint, without the update-list case.
		String autoCalc = con.getModelitemValue(modelId, name,
				"model/modelitem/autocalc_2");
		String relationtype = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@storerefdisplay");
		String foreignKey = con.getModelitemValue(modelId, name,
				"model/modelitem/@outsideKey");
		if (!isAutoId(modelId, name, con)
				&& !(isDisplayitemReadonly(modelId, name, con) && (StringUtils
						.isNotBlank(relationtype) || !"search"
						.equals(IType.getIType(relationtype))))
				&& !StringUtils.isNotBlank(foreignKey)
				&& !(StringUtils.isNotBlank(autoCalc) && !isAutoCalcType(
						modelId, name, con, "padding"))) {
			// AutoId || 外部キー || 自動計算 (自動計算は、パディングの場合のみtrue)
		} else {
			return true;
		}
		return false;
	}

	/**
	 * リードオンリー要素のチェック表示
	 * 
	 * @param name
	 * @return
	 */
	public static final boolean isReadonlyForSearch(String modelId, String name,
			ElementContainer con) {

		// 検索時のリードオンリー設定
		if (isSelectedValue(con.getModelitemValue(modelId, name,
				"presentation/displayitem/@readonlyForSearch"))) {
			return true;
		}

		return false;
	}

	/**
	 * リードオンリー要素(編集しない)のチェック
	 * 通常のリードオンリー要素もtrue、更新後ステータスなどがtrue
	 * 
	 * @param name
	 * @return
	 */
	public static final boolean isReadonlyUpdateList(String modelId,
			String name, ElementContainer con) {

		// Items that cannot appear as update-list columns at all are not called read-only here.
		// These are dual input, multiple, container and nested items.
		boolean isRejectReadonlyUpdatelist = isRejectReadonlyUpdateList(
				modelId, name, con);
		if (!isRejectReadonlyUpdatelist) {
			return false;
		}

		// isRejectUpdateList is true for an editable column. Such a column is not zipcode and has
		// no relation or a combo, radio, check or search one. It is also not a file, not a pkey
		// display, not read-only, and has no outside key, foreign key or lock names. The method
		// returns the opposite.
		boolean isRejectUpdateList = !isDetailType(modelId, name,
				con, "zipcode")
				&& (StringUtils.isBlank(getRelationType(modelId,
						name, con)) || isRelationType(modelId,
						name, con, "combo") || isRelationType(modelId,
						name, con, "radio")
						|| isRelationType(modelId, name, con, "check") || isRelationType(
						modelId, name, con, "search"))
				&& !isDetailType(modelId, name,
						con, "special-filename")
				&& !("pkey".equals(IType.getIType(con
						.getModelitemValue(modelId, name,
								"presentation/displayitem/@type"))))
				&& !isReadonly(modelId, name, con)
				&& !StringUtils.isNotBlank(getOutsidekey(modelId,
						name, con))
				&& !StringUtils.isNotBlank(getLocknames(modelId,
						name, con));
		return !isRejectUpdateList;
	}

	private static String getOutsidekey(String modelId, String name,
			ElementContainer con) {
		// outsideKey takes precedence over foreignKey; null when both are blank.
		String foreignKey = con.getModelitemValue(modelId, name,
				"model/modelitem/@outsideKey");
		if (StringUtils.isNotBlank(foreignKey)) {
			return foreignKey;
		}

		foreignKey = con.getModelitemValue(modelId, name,
				"model/modelitem/@foreignKey");
		if (StringUtils.isNotBlank(foreignKey)) {
			return foreignKey;
		}
		return null;
	}

	private static boolean isReadonly(String modelId, String name,
			ElementContainer con) {
		// Special-fixed types and container ids count as read-only whatever the readonly flag
		// says.
		String detailType = IType.getIType(con.getModelitemValue(modelId,
				name, "model/modelitem/@type"));
		boolean readonly = isSelectedValue(con.getModelitemValue(modelId,
				name, "presentation/displayitem/@readonly"));
		readonly = readonly
				|| (detailType.startsWith("special-fixed") || "special-containerid"
						.equals(detailType));
		return readonly;
	}

	/**
	 * With a null method name, repkey2 in the four-argument version equals the base key, so only
	 * the base flag and the type rules apply.
	 */
	public static final boolean isDisplayitemReadonly(String modelId,
			String name, ElementContainer con) {
		return isDisplayitemReadonly(modelId, name, null, con);
	}

	/**
	 * リードオンリーチェック readonlyを設定すること
	 * 
	 * @param con
	 * @param modelId
	 * @param name
	 * @return
	 */
	public static final boolean isDisplayitemReadonly(String modelId,
			String name, String methodName, ElementContainer con) {
		// Both the base flag and a method-specific flag such as
		// presentation/displayitem/@readonly_update are honoured. Fixed and container-id types are
		// read-only in any case, and getDetailType logs an error for an item without a type.
		String repkey = "presentation/displayitem/@readonly";
		String repkey_value = con.getModelitemValue(modelId, name, repkey);
		String repkey2 = repkey + (methodName != null ? "_" + methodName : "");
		String repkey2_value = con.getModelitemValue(modelId, name, repkey2);
		if (!isSelectedValue(repkey_value)
				&& !isSelectedValue(repkey2_value)
				&& ((getDetailType(modelId, name, con) == null) || !getDetailType(
						modelId, name, con).startsWith("special-fixed"))
				&& !isDetailType(modelId, name, con, "special-containerid")) {
			// 「編集しない」「special-fixed」「special-containerid」は編集不能
			return false;
		}
		return true;
	}

	public static final String getTargetSuffix(String modelId, String name,
			ElementContainer con, String modelitem) {

		// The cell is read with the key the caller passes. The lower option gives 1jshparam, the
		// upper option gives 2jshparam, and anything else gives the empty string.
		String targetSuffix = con.getModelitemValue(modelId, name, modelitem);
		if (ropt.getValue("OPTION_action_condition_targetsuffix_lower").equals(
				targetSuffix)) {
			return "1jshparam";
		} else if (ropt.getValue(
				"OPTION_action_condition_targetsuffix_upper").equals(
				targetSuffix)) {
			return "2jshparam";
		}
		return "";
	}

	public static final boolean isResetOnly(String modelId, ElementContainer con) {
		// デフォルトはfalse
		return isSelectedValue(con.getModelValue(modelId,
				"presentation/layout/panel/displaycondition/@resetOnly"));
	}

	/**
	 * 検索一覧のリストにusernameを使用している。 jgroups (ログイングループを使用しているか? )
	 * モデルが、他のモデルのcheck、親子のChildは検索一覧にmodelitemがある)
	 * 
	 * @param project
	 * @param modelId
	 * @param con_
	 * @return
	 */
	public static final boolean isSearchListmodelitem(Project project,
			String modelId, ElementContainer con_) {

		// インスールログインモデルなので、必ずある
		if ("juser".equals(modelId)) {
			return true;
		}

		// Scans the appschema project for any storeref item whose non-ref relation targets
		// modelId, either as a search or as a check shown with ui=search.
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model rplModel = (Model) ipc;
				for (IModelChoice imc : rplModel.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem rplModelitem = (Modelitem) imc;

						// storerefのみ取得
						final String t_type = rplModelitem.getType();
						if ("storeref".equals(t_type)) {
							Relation rplrel = AppSchemaUtil
									.getRelationTypeExceptRef(rplModelitem);
							// 検索一覧にリレーションコンテナが表示しているものも対象となるので注意
							if (rplrel != null && "search".equals(rplrel.getType())
									&& rplrel.getIdref().equals(modelId)) {
								return true;
							}

							// check && ui=search
							if (rplrel != null && "check".equals(rplrel.getType())
									&& rplrel.getIdref().equals(modelId)) {
								final String ui = con_.getModelitemValue(rplModel.getId(),
										rplModelitem.getName(),"model/modelitem/relation_storeref/@ui"); 
								if( "search".equals(ui)){
									return true;
								}
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * refグループの検索一覧で使用する情報
	 * 
	 * @param project
	 * @param modelId
	 * @param con_
	 * @return
	 */
	public static final boolean isSearchListmodelitemForRefgroup(
			Project project, String modelId, ElementContainer con_) {

		// インスールログインモデルなので、必ずある
		if ("juser".equals(modelId)) {
			return true;
		}

		// refグループで別モデルの検索一覧に配置される可能性があるので、検索一覧をすべてスキャンして取得
		for (String t_modelid : con_.getAllStoreModelId()) {
			// Only models registered with representation option 1 are scanned. Within them, only
			// user-name condition items that are special-storeref-search references to modelId
			// count.
			final String representation_registration = con_.getModelValue(t_modelid,"acl/representation_registration");
			if(ropt.getValue("OPTION_acl_representation_registration_1_value").equals(representation_registration)){
				for (String t_name : con_.getModelitemNames(t_modelid)) {
					final Groupdateitemtype groupdateitemtype = getGroupdateitemtype(
							t_modelid, t_name, con_);
					if (Groupdateitemtype.username.equals(groupdateitemtype)) {
						// 自モデルを参照しているか
						if (modelId.equals(con_
								.getModelitemValue(t_modelid, t_name,
										"model/modelitem/relation/@idref"))
								&& "special-storeref-search"
										.equals(getDetailType(t_modelid,
												t_name, con_))) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Capitalizeは先頭だけなのでだめ
	 * 
	 * @param value
	 * @return
	 */
	public static final String getCapid(String value) {
		// Strips leading underscores and capitalizes each underscore-separated part, so
		// "_order_item" gives "OrderItem". StringUtils.capitalize changes only the first letter,
		// so "orderITEM" stays "OrderITEM".
		if (StringUtils.isNotBlank(value) && value.startsWith("_")) {
			return getCapid(StringUtils.substringAfter(value, "_"));
		} else {
			String capid = StringUtils.capitalize(value);
			if (capid.contains("_")) {
				return StringUtils.substringBefore(capid, "_")
						+ getCapid(StringUtils.substringAfter(capid, "_"));
			} else {
				return capid;
			}
		}
	}

	/**
	 * 更新一覧を表示する場合の削除・一括 ボタンの表示条件
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final boolean isUpdateAll(String modelId,
			ElementContainer con) {
		// モバイルは一括更新無し
		if (isMobile(modelId, con)) {
			return false;
		}

		// The unnumbered button key is checked first, then UpdateAll2 to UpdateAll20; the first
		// enabled one ends the search.
		String buttonRepositoryKey = "presentation/layout/panel/link/@action=UpdateAll";
		if (isUpdateAll(modelId, buttonRepositoryKey, con)) {
			return true;
		}
		for (int i = 2; i <= MAX_NUM_UPDATEALL_BUTTON; i++) {

			buttonRepositoryKey = "presentation/layout/panel/link/@action=UpdateAll"
					+ i;
			if (isUpdateAll(modelId, buttonRepositoryKey, con)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新一覧を表示する場合の削除・一括 ボタンの表示条件
	 * 
	 * @param modelId
	 * @param repositoryKey
	 * @param con
	 * @return
	 */
	public static final boolean isUpdateAll(String modelId,
			String repositoryKey, ElementContainer con) {

		// Enabled by a selected flag, or by a show condition that converts to neither blank nor
		// false. A missing key converts to the empty string and so disables it.
		String showcondition;
		if (isSelectedValue(con.getModelValue(modelId, repositoryKey))) {
			return true;
		} else {
			showcondition = convertProperShowconditionForShow(modelId, con,
					repositoryKey);
			if (!StringUtils.isBlank(showcondition)
					&& !"false".equals(showcondition)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * モデルが選択可能か
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final boolean isSelectable(String modelId, ElementContainer con) {

		// Same two-step test as isUpdateAll, applied to model/@selectable.
		String repositoryKey = "model/@selectable";
		String showcondition;
		if (isSelectedValue(con.getModelValue(modelId, repositoryKey))) {
			return true;
		} else {
			showcondition = convertProperShowconditionForShow(modelId, con,
					repositoryKey);
			if (!StringUtils.isBlank(showcondition)
					&& !"false".equals(showcondition)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sendmailボタンが存在するか
	 * 
	 * @param modelId
	 * @param con
	 * @param type
	 * @return
	 */
	public static final boolean isSendmail(String modelId, ElementContainer con,
			String type) {
		StringBuilder key = new StringBuilder();

		// Per-occasion types read model/sendmail/<type>/@send. The type all reads the SendMailAll
		// link, which a blank or false value disables. Any other type gives false.
		if ("insert".equals(type) || "update".equals(type)
				|| "delete".equals(type) || "show".equals(type)
				|| "showlist".equals(type) || "download".equals(type)) {
			key.append("model/sendmail/");
			key.append(type);
			key.append("/@send");
			return isSelectedValue(con.getModelValue(modelId, key.toString()));
		} else if ("all".equals(type)) {
			// モバイルは一括送信無し
			if (isMobile(modelId, con)) {
				return false;
			}
			key.append("presentation/layout/panel/link/@action=SendMailAll");

			final String value = convertProperShowconditionForShow(con
					.getModelValue(modelId, key.toString()));

			if ("false".equals(value)) {
				return false;
			} else {
				return true;
			}

		} else {
			return false;
		}
	}

	/**
	 * ウィザードのリンク位置設定
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final String getWizardPrevNextLinkLocation(String modelId,
			ElementContainer con) {
		// Options 1 to 3 map to upper, lower and none; anything else gives upper.
		String linkLocation = con.getModelValue(modelId,
				"presentation/wizardPrevNextLinkLocation");
		if (ropt.getValue("OPTION_presentation_wizardPrevNextLinkLocation_1_value").equals(
				linkLocation)) {
			return "upper";
		} else if (ropt.getValue("OPTION_presentation_wizardPrevNextLinkLocation_2_value")
				.equals(linkLocation)) {
			return "lower";
		} else if (ropt.getValue("OPTION_presentation_wizardPrevNextLinkLocation_3_value")
				.equals(linkLocation)) {
			return "none";
		} else {
			return "upper";
		}
	}

	/**
	 * ウィザードのラベル表示条件を取得する
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final boolean getWizardLabelShowcondition(String modelId,
			ElementContainer con) {
		String showcondition = con.getModelValue(modelId,
				"model/wizardLabel/@showcondition");
		// Only the option under key true counts here, not true2.
		if (ropt.getValue("true").equals(showcondition)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ウィザードのボタンを設置するか
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final boolean isWizardButton(String modelId,
			ElementContainer con) {
		// A model without the key shows the wizard buttons; when the key exists, only the true
		// option keeps them.
		if (!con.existsKeyInModel(modelId, "model/wizardLabel/@showcondition")) {
			return true;
		} else if (getWizardLabelShowcondition(modelId, con)) {
			return true;
		}
		return false;
	}

	/**
	 * コード補完設定をするか
	 * 
	 * @param con
	 * @return
	 */
	public static final boolean isAutocomplete(ElementContainer con) {
		if (isSelectedValue(con
				.getProjectValue("project/customize/autocomplete"))) {
			return true;
		}
		return false;
	}

	/**
	 * オートtips
	 * 使用可能なのは日付・時刻・郵便番号
	 *
	 *  detailTypeで判断する必要がある
	 * @param modelId
	 * @param name
	 * @param con
	 * @param type
	 * @return
	 */
	public static final boolean isAutoTips(String modelId, String name,
			ElementContainer con, String type) {
		// Auto tips apply only to date, dateTime and time items and to zipcode items; every other
		// item is false before any key is read.
		final String appschemaType = convertDetailType2AppSchemaType(getDetailType(
				modelId, name, con));
		if (!("date".equals(appschemaType) || "dateTime".equals(appschemaType) || "time"
				.equals(appschemaType))
				&& !isDetailType(modelId, name, con, "zipcode")) {
			return false;
		}

		// Insert and any other type use the bare key; update, search and show add ForUpdate,
		// ForSearch or ForShow.
		StringBuffer key = new StringBuffer();
		key.append("presentation/displayitem/@autotips");
		if ("update".equals(type)) {
			key.append("ForUpdate");
		} else if ("search".equals(type)) {
			key.append("ForSearch");
		} else if ("show".equals(type)) {
			key.append("ForShow");
		}

		if (isSelectedValue(con.getModelitemValue(modelId, name, key.toString()))) {
			return true;
		}

		return false;
	}

	/**
	 * displayitem/@tipsの取得
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final String getDisplayitemTips(String modelId, String name,
			ElementContainer con, String type) {
		return getDisplayitemTips0(modelId, name, con, type,
				"presentation/displayitem/@tips");
	}

	private static final String getDisplayitemTips0(String modelId,
			String name, ElementContainer con, String type, String keyheader) {
		// Unlike isAutoTips, show uses the bare key here. Non-blank tips have their line breaks
		// turned into BR tags by replaceCR2BRTag.
		StringBuffer key = new StringBuffer();
		key.append(keyheader);
		if ("update".equals(type)) {
			key.append("ForUpdate");
		} else if ("search".equals(type)) {
			key.append("ForSearch");
		}
		String s = con.getModelitemValue(modelId, name, key.toString());

		// nl2brの処理
		if (StringUtils.isNotBlank(s)) {
			s = WebStringEncodeUtilities.replaceCR2BRTag(s);
		}
		return s;
	}

	/**
	 * 値選択時にセットするリレーションモデルか?
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final boolean isSetValueToOpener(String modelId, String name,
			ElementContainer con) {

		String relationIdref;
		String rolecontent;
		// True when some search-type storeref item anywhere points at this exact item, matched by
		// model id and rolecontent. The workflow participants item also counts.
		for (String relationModel : con.getAllStoreModelId()) {
			for (String r_name : con.getModelitemNamesByKey(relationModel,
					"model/modelitem/relation/@idref")) {

				// 検索のみ取得
				if (!isDetailType(relationModel, r_name, con,
						"special-storeref-search")) {
					continue;
				}

				relationIdref = con.getModelitemValue(relationModel, r_name,
						"model/modelitem/relation/@idref");

				rolecontent = con.getModelitemValue(relationModel, r_name,
						"model/modelitem/relation_storeref/@rolecontent");

				if (modelId.equals(relationIdref) && name.equals(rolecontent)) {
					// 自モデルの該当項目へ選択値を代入する場合true
					return true;
				}

			}

		}
		// ワークフロー設定の参加者
		if ("jfcworkflow_setting".equals(modelId)
				&& "participants".equals(name)) {
			return true;
		}

		return false;
	}

	/**
	 * 日付・時刻のSelectinput対応 日付のcalendarinput=comboBoxも演算する
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final boolean isSelectInput(String modelId, String name,
			ElementContainer con) {
		// Date and dateTime items use the calendarinput cell and time items the selectinput=Hm
		// cell. Either counts when it starts with the combobox option text.
		String calendarinput = con.getModelitemValue(modelId, name,
				"model/modelitem/@calendarinput");
		String timeinput = con.getModelitemValue(modelId, name,
				"model/modelitem/@selectinput=Hm");
		String appschemaType = convertDetailType2AppSchemaType(getDetailType(
				modelId, name, con));
		if (("date".equals(appschemaType) || "dateTime".equals(appschemaType))
				&& calendarinput != null
				&& calendarinput.startsWith(ropt.getValue("OPTION_model_modelitem_calendarinput_combobox"))) {
			return true;
		} else if (isDetailType(modelId, name, con, "time")) {
			if (timeinput != null && timeinput.startsWith(ropt.getValue("OPTION_model_modelitem_calendarinput_combobox"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * カレンダーを使うか calendarinput = calendar カレンダーは、日付と相対id参照を扱う
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final boolean isCalendarinputUseCalendar(String modelId,
			String name, ElementContainer con) {
		// カレンダーは、日付と相対id参照を扱う
		if (isDetailType(modelId, name, con, "date")
				|| isDetailType(modelId, name, con, "special-storeref-ref")) {
			// Only date and ref items can use the calendar, and only when calendarinput equals the
			// calendar option.
			String calendarinput = con.getModelitemValue(modelId, name,
					"model/modelitem/@calendarinput");
			if (StringUtils.isNotBlank(calendarinput)
					&& (ropt.getValue("OPTION_model_modelitem_calendarinput_calendar"))
							.equals(calendarinput)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 入力補助表示とinputTipsを両方使用するか
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final boolean isDualInput(String modelId, String name,
			ElementContainer con) {
		return isSelectedValue(con.getModelitemValue(modelId, name,
				"model/modelitem/@dualinputmethod"));
	}

	/**
	 * 二列の日付・選択項目など
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final boolean isDualSelectInput(String modelId, String name,
			ElementContainer con) {
		return isSelectedValue(con.getModelitemValue(modelId, name,
				"presentation/displayitem/@dualSelectInput"));
	}

	/**
	 * wizardが設定されていて、現ウィザードで許可されていないものはtrue
	 * 
	 * @param modelId
	 * @param name
	 * @param wiznum
	 * @param con
	 * @return
	 */
	public static final boolean isConstraintTargetHidden(String modelId,
			String name, int wiznum, ElementContainer con) {
		// Hidden only in wizard models, for items whose wizard cell names another page; "all" and
		// blank cells stay visible.
		if (!isWizardModel(modelId, con)) {
			return false;
		}
		final String wizard = con.getModelitemValue(modelId, name,
				"model/modelitem/@wizard");

		if (StringUtils.isBlank(wizard)) {
			return false;
		}
		// ウィザードがallか、それぞれのウィザード番号ではないものはtrue
		if (!(wizard.equals(String.valueOf(wiznum)) || "all".equals(wizard))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The hidden display type hides an item on every screen. Insert, update and copy also honour
	 * their own flag plus the general hidden flag, and a blank method honours only the general
	 * flag. Other methods such as show are hidden only by the type.
	 */
	public static final boolean isHidden(String modelId, String name, String method, ElementContainer con) {
		String old_type_expr = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"));
		if ("hidden".equals(old_type_expr)) {
			return true;
		}
		if ("insert".equals(method)) {
			if (isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_insert"))
					|| isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden"))) {
				return true;
			}
		} else if ("update".equals(method)) {
			if (isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_update"))
					|| isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden"))) {
				return true;
			}
		} else if ("copy".equals(method)) {
			if (isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_copy"))
					|| isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden"))) {
				return true;
			}
		} else if (StringUtils.isBlank(method)) {
			if (isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Containerまでのグループ項目リストを取得
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final String[] getGroupBeforeContainer(String modelId,
			ElementContainer con) {
		// Items in model order up to, but not including, the first special-container item; all
		// items when there is no container.
		List<String> groups = new ArrayList<String>();
		for (String name : con.getModelitemNames(modelId)) {
			if (isDetailType(modelId, name, con, "special-container")) {
				break;
			}
			groups.add(name);
		}

		return groups.toArray(new String[0]);
	}

	/**
	 * Container以降のグループ項目リストを取得
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final String[] getGroupAfterContainer(String modelId,
			ElementContainer con) {
		// The first loop stops at the first container and the second copies from there. The
		// container itself therefore starts the result, and a model without containers gives an
		// empty array.
		List<String> groups = new ArrayList<String>();
		int i = 0;
		String[] groupNames = con.getModelitemNames(modelId);
		for (; i < groupNames.length; i++) {
			if (isDetailType(modelId, groupNames[i], con, "special-container")) {
				break;
			}
		}

		for (; i < groupNames.length; i++) {
			groups.add(groupNames[i]);
		}
		return groups.toArray(new String[0]);
	}

	public static final boolean isLabelAlign(String modelId, String name,
			ElementContainer con, String type) {
		final String labelalign = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@labelalign");
		return isLabelAlignValue(labelalign, type);
	}

	/**
	 * @param labelalign
	 * @param type
	 * @return
	 */
	public static final boolean isLabelAlignValue(String labelalign, String type) {
		// Option 1 means labels on rows and option 2 labels in columns; the type argument must
		// match the chosen option.
		if (ropt.getValue("OPTION_presentation_displayitem_labelalign_1_value").equals(labelalign)) {
			if ("rows".equals(type)) {
				return true;
			}
		} else if (ropt.getValue("OPTION_presentation_displayitem_labelalign_2_value")
				.equals(labelalign)) {
			if ("column".equals(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 入力画面や挿入画面からのコピー機能の処理を書くか これはアクションと範囲が違うので注意
	 * 
	 * @param modelId
	 * @param con_
	 * @return
	 */
	public static final boolean isCopyAction(String modelId,
			ElementContainer con_) {
		// Copy handling is written when copy labels exist on the show or list screen, or when the
		// update list copies with its own button or together with the parent.
		final boolean isCopyInsertShow = isCopyInsertShow(modelId, con_);
		final boolean isCopyInsertShowList = isCopyInsertShowList(modelId, con_);
		final boolean isUpdateListUseCopyButton = isUpdateListUseCopyButton(
				modelId, con_);
		final boolean isUpdateListUseCopyAtParentModelCopy = isUpdateListUseCopyAtParentModelCopy(
				modelId, con_);
		return isCopyInsertShow || isCopyInsertShowList
				|| isUpdateListUseCopyButton
				|| isUpdateListUseCopyAtParentModelCopy;
	}

	/**
	 * プレゼンテーション自体のコピー機能があるならtrue これはアクションと範囲が違うので注意
	 * 
	 * @param modelId
	 * @param con_
	 * @return
	 */
	public static final boolean isCopyPresentation(String modelId,
			ElementContainer con_) {
		// Narrower than isCopyAction: only the screen copy labels count.
		final boolean isCopyInsertShow = isCopyInsertShow(modelId, con_);
		final boolean isCopyInsertShowList = isCopyInsertShowList(modelId,
				con_);
		return isCopyInsertShow || isCopyInsertShowList;
	}

	public static final int getCopyPageNum(String modelId,
			ElementContainer con_) {
		// Without any copy action there are no copy pages. With at most one label per screen there
		// is one page. Otherwise there are as many pages as the longer label list, so three show
		// labels and two list labels give 3.
		if (!isCopyAction(modelId, con_)) {
			return 0;
		}
		int num_show = getCopyInsertShowLabels(modelId, con_).length;
		int num_showlist = getCopyInsertShowListLabels(modelId, con_).length;
		if (num_show <= 1 && num_showlist <= 1) {
			return 1;
		} else if (num_show > num_showlist) {
			return num_show;
		} else {
			return num_showlist;
		}
	}

	/**
	 * 更新一覧のコピーボタンからの更新である時
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final boolean isUpdateListUseCopyButton(String modelId,
			ElementContainer con) {
		// 親モデルコピー時の設定が無い場合は、コピー用ラベルが無ければfalse
		if (!con.existsKeyInModel(modelId,
				"action/updatelist/@use_copy_at_parent_model_copy")) {
			// When the parent-copy key is absent, the button is allowed only if some screen has
			// copy labels.
			boolean isCopyinsertshowlist = getCopyInsertShowListLabels(modelId,
					con).length > 0;
			boolean isCopyinsertshow = getCopyInsertShowLabels(modelId, con).length > 0;
			if (!isCopyinsertshowlist && !isCopyinsertshow) {
				return false;
			}
		}
		if (isSelectedValue(con.getModelValue(modelId, "action/@updateListPage"))
				&& StringUtils.isNotBlank(con.getModelValue(modelId,
						"action/updatelist/@use_copy"))) {
			return true;
		}
		return false;
	}

	/**
	 * 親モデルのコピー時に更新一覧もコピーするか
	 * 
	 * @param modelId
	 * @param con_
	 * @return
	 */
	public static final boolean isUpdateListUseCopyAtParentModelCopy(
			String modelId, ElementContainer con_) {
		boolean isUseCopyAtParentModelCopy;

		// With the key present, both the update-list page and the key must be selected; without it
		// the copy-button rule decides.
		if (con_.existsKeyInModel(modelId,
				"action/updatelist/@use_copy_at_parent_model_copy")) {
			isUseCopyAtParentModelCopy = isSelectedValue(con_.getModelValue(
					modelId, "action/@updateListPage"))
					&& isSelectedValue(con_
							.getModelValue(modelId,
									"action/updatelist/@use_copy_at_parent_model_copy"));
		} else {
			isUseCopyAtParentModelCopy = isUpdateListUseCopyButton(modelId,
					con_);
		}
		return isUseCopyAtParentModelCopy;
	}

	public final static boolean isCopyInsertShow(String modelId, ElementContainer con) {
		if( isSelectedValue(con.getModelValue(modelId, "action/@showPage"))
				&& StringUtils.isNotBlank(con.getModelValue(modelId, "model/@copyinsertshow")) ) {
			return true;
		} else {
			return false;
		}
	}
	
	public final static String[] getCopyInsertShowLabels(String modelId, ElementContainer con) {
		// Blank gives an empty array; otherwise the value is split on commas, so "A,B" gives two
		// labels.
		String showLabel = con.getModelValue(modelId, "model/@copyinsertshow");
		if( StringUtils.isBlank(showLabel) ) {
			return new String[0];
		}
		if( showLabel.contains(",") ) {
			return showLabel.split(",");
		} else {
			return new String[]{showLabel};
		}
	}

	/**
	 * Parses a comma-separated list into a map from 1-based position to converted show condition.
	 * Entries may be double-quoted, and \" inside quotes stands for a literal quote. Example:
	 * a,"b,c" gives {1: convert(a), 2: convert(b,c)}.
	 */
	public final static Map<Integer, String> getCopyConditionMap(String modelId, String element, ElementContainer con) {
		String condition = con.getModelValue(modelId, element);
		if( StringUtils.isEmpty(condition) ) {
			return new HashMap<Integer, String>();
		}
		Map<Integer, String> map = new HashMap<Integer, String>();
		StringBuilder buf = new StringBuilder();
		boolean isQuote = false;
		final int length = condition.length();
		int _index = 1;
		// Each character is appended first. A comma outside quotes then ends an entry, and that
		// comma is cut off.
		for( int i = 0; i < length; i++ ) {
			char c = condition.charAt(i);
			buf.append(c);
			if( ! isQuote ) {
				if( c == '"' ) {
					isQuote = true;
				} else if( c == ',' ) {
					String value = buf.substring(0, buf.length() - 1);
					// Only one outer quote is stripped at each end.
					if( value.startsWith("\"") ) {
						value = value.substring(1);
					}
					if( value.endsWith("\"") ) {
						value = value.substring(0, value.length() - 1);
					}
					map.put(_index, convertProperShowconditionForShow(value));
					buf = new StringBuilder();
					_index++;
				}
			} else {
				// Inside quotes, a quote preceded by a backslash replaces the pair with a single
				// quote; an unescaped quote closes the quoted part.
				if( c == '"' && i > 0 ) {
					char cb = condition.charAt(i - 1);
					if( cb == '\\' ) {
						String tmp = buf.substring(0, buf.length() - 2);
						buf = new StringBuilder(tmp);
						buf.append("\"");
					} else {
						isQuote = false;
					}
				}
			}
		}
		// The last entry has no closing comma and is handled here. A whitespace-only tail is
		// added, as convert("") which is false, only when model/@copyForShow exists.
		if( buf.length() > 0 ) {
			String value = buf.toString().trim();
			if( StringUtils.isEmpty(value) ) {
				if( con.existsKeyInModel(modelId, "model/@copyForShow") ) {
					map.put(_index, convertProperShowconditionForShow(value));
				}
			} else {
				if( value.endsWith(",") ) {
					value = value.substring(0, value.length() - 1);
				}
				if( value.startsWith("\"") ) {
					value = value.substring(1);
				}
				if( value.endsWith("\"") ) {
					value = value.substring(0, value.length() - 1);
				}
				map.put(_index, convertProperShowconditionForShow(value));
			}
		}
		return map;
	}

	public final static String[] getCopyInsertShowListLabels(String modelId, ElementContainer con) {
		// The value is always split, so a single label gives a one-element array.
		String showListLabel = con.getModelValue(modelId, "model/@copyinsertshowlist");
		if( StringUtils.isNotBlank(showListLabel) ) {
			return showListLabel.split(",");
		} else {
			return new String[0];
		}
	}

	public final static boolean isCopyInsertShowList(String modelId, ElementContainer con) {
		if( isSelectedValue(con.getModelValue(modelId, "action/@showListPage"))
				&& StringUtils.isNotBlank(con.getModelValue(modelId, "model/@copyinsertshowlist")) ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Enabled by a selected flag or a non-false show condition, never for mobile models.
	 */
	public final static boolean isPrintAll(String modelId, ElementContainer con) {
		if( isMobile(modelId, con) ) {
			return false;
		}
		if( isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/link/@action=PrintAll")) ) {
			return true;
		} else {
			String showcondition = convertProperShowconditionForShow(modelId, con, "presentation/layout/panel/link/@action=PrintAll");
			if( ! StringUtils.isBlank(showcondition) && ! "false".equals(showcondition) ) {
				return true;
			}	
		}
		return false;
	}
	
	public final static boolean isPrintlayoutType(String modelId, ElementContainer con, String type) {
		// Scans the keys printlayout/filenameN. A layout counts only when its type matches and its
		// file name is not blank.
		for( String key : con.getKeysByModelAndKeyPrefix(modelId, "printlayout/filename") ) {
			if( isPrintlayoutType(modelId, key, con, type) ) {
				if( StringUtils.isNotBlank(getPrintlayoutFileName(modelId, key, con)) ) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The definition sits beside each file key under key + "_2", and its label under key + "_3".
	 */
	public final static boolean isPrintlayoutType(String modelId, String key, ElementContainer con, String type) {
		// find printlayout-definition by key
		String value = con.getModelValue(modelId, key + "_2");
		if( value == null ) {
			return false;
		}
		if( "showlist".equals(type) ) {
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_2_value_prefix")) ) {
				return true;
			}
		} else if( "reportlist".equals(type) ) {
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_3_value")) ) {
				return true;
			}
		} else if( "show".equals(type) ) {
			// For show, a value with the showlist prefix is rejected before the show test is made.
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_2_value_prefix")) ) {
				return false;
			} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_1_value")) ) {
				return true;
			}
		} else if( "insert".equals(type) ) {
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_4_value")) ) {
				return true;
			}
		} else if( "copy".equals(type) ) {
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_5_value")) ) {
				return true;
			}
		} else if( "update".equals(type) ) {
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_6_value")) ) {
				return true;
			}
		}
		return false;
	}

	public final static String getPrintlayoutType(String modelId, String key, ElementContainer con) {
		// find printlayout-definition by key
		String value = con.getModelValue(modelId, key + "_2");
		if( value == null ) {
			return "";
		}
		// Tests run in the order showlist, reportlist, show, insert, copy, update. An unrecognized
		// definition counts as show, and a missing one gives the empty string.
		if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_2_value_prefix")) ) {
			return "showlist";
		} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_3_value")) ) {
			return "reportlist";
		} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_1_value")) ) {
			return "show";
		} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_4_value")) ) {
			return "insert";
		} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_5_value")) ) {
			return "copy";
		} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_6_value")) ) {
			return "update";
		}
		return "show";
	}
	
	public final static String getPrintlayoutFileType(String modelId, String key, ElementContainer con) {
		// find printlayout-definition by key
		String value = con.getModelValue(modelId, key + "_2");
		// JasperReports PDF and RTF definitions are recognized by substring; anything else, a
		// missing definition included, is excel.
		if( value != null && value.contains("PDF[JasperReports") ) {
			return "pdf";
		}
		if( value != null && value.contains("RTF[JasperReports") ) {
			return "rtf";
		}
		return "excel";
	}

	public final static String getPrintlayoutLibraryType(String modelId, String key, ElementContainer con) {
		// find printlayout-definition by key
		String value = con.getModelValue(modelId, key + "_2");
		if( value == null ) {
			return "poi";
		}
		// Excel definitions choose POI or JExcelAPI by substring; the default is poi.
		if( value.contains("PDF[JasperReports") || value.contains("RTF[JasperReports") ) {
			return "jasperreports";
		} else if( value.contains("Excel[POI]") ) {
			return "poi";
		} else if( value.contains("Excel[JExcelAPI]") ) {
			return "jexcelapi";
		}
		return "poi";
	}
	
	public final static boolean isPrintlayoutFileType(String modelId, String key, ElementContainer con, String type) {
		if( getPrintlayoutFileType(modelId, key, con).equals(type) ) {
			return true;
		}
		return false;
	}
	
	public final static String getPrintlayoutFileName(String modelId, String key, ElementContainer con) {
		// Asterisks in the file name are replaced by the __AsTeRiSk__ marker; empty or null names
		// are returned unchanged.
		String filename = con.getModelValue(modelId, key);
		if( StringUtils.isNotEmpty(filename) ) {
			filename = StringUtil.replace(filename, "*", "__AsTeRiSk__");
		}
		return filename;
	}
	
	public final static String getPrintlayoutTemplateFileName(String filename) {
		return JfcreporttemplateUtil.getPrintlayoutTemplateFileName(filename);
	}
	
	public final static String getPrintlayoutDisplayname(String modelId, String key, ElementContainer con) {
		return con.getModelValue(modelId, key + "_2");
	}
	
	public final static String getPrintlayoutLabel(String modelId, String key, ElementContainer con) {
		return con.getModelValue(modelId, key + "_3");
	}

	/**
	 * Builds an id from the print type, capFirst of the model id, the file type for non-excel
	 * files, and the file name. For example show, pdf, model order and file inv give "printShow" +
	 * capFirst("order") + "_pdf_inv", and an excel file leaves out the file-type part. Unknown
	 * types are logged and use printUnknown.
	 */
	public static String getPrintLayoutId(String modelId, String filename, String type, String filetype) {
		String printtype;
		if( "show".equals(type) ) {
			printtype = "printShow";
		} else if( "showlist".equals(type) ) {
			printtype = "printshowList";
		} else if( "reportlist".equals(type) ) {
			printtype = "printreportList";
		} else if( "insert".equals(type) ) {
			printtype = "printInsert";
		} else if( "copy".equals(type) ) {
			printtype = "printCopy";
		} else if( "update".equals(type) ) {
			printtype = "printUpdate";
		} else {
			log.error("Unknown type " + type);
			printtype = "printUnknown";
		}
		String id = printtype + JavaSourceGenerator.capFirst(modelId) + "_" + ("excel".equals(filetype) ? "" : filetype + "_") + filename;
		return id;
	}

	/**
	 * True as soon as any store model has a JasperReports layout.
	 */
	public final static boolean useJasperReports(ElementContainer con) {
		for( String modelId : con.getAllStoreModelId() ) {
			for( String key : con.getKeysByModelAndKeyPrefix(modelId, "printlayout/filename") ) {
				if( "jasperreports".equals(getPrintlayoutLibraryType(modelId, key, con)) ) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * return true if the modelitem has a list model
	 * 
	 * @param modelId : modelId
	 * @param name : modelitem name
	 * @param con : ElementContainer
	 * @return true if the modelitem has a list model
	 */
	public final static boolean hasListModel(String modelId, String name, ElementContainer con) {
		return hasListModel(modelId, name, con, "model/modelitem/@hasListModel");
	}

	/**
	 * The list-model flag may be a selected option or an integer.
	 */
	public final static boolean hasListModel(String modelId, String name, ElementContainer con, String key) {
		return isSelectedOrIntegerValue(con.getModelitemValue(modelId, name, key));
	}

	/**
	 * True when any item is special-container as isModelitemType judges it.
	 */
	public static final boolean hasRepeatContainer(String modelId, ElementContainer con) {
		for( String name : con.getModelitemNames(modelId) ) {
			if( isModelitemType(modelId, name, con, "special-container") ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Items with a list model never use display control.
	 */
	public final static boolean isDisplaycontrol(String modelId, String name, ElementContainer con) {
		if( hasListModel(modelId, name, con) ) {
			return false;
		}
		return isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@displaycontrol"));
	}

	public static final String getDescription(String modelId, ElementContainer con) {
		// Falls back to the model id when the description is blank.
		String desc = con.getModelValue(modelId, "model/@description");
		if( StringUtils.isBlank(desc) ) {
			desc = con.getModelValue(modelId, "model/@id");
		}
		return desc;
	}
	
	/**
	 * return true unless the modelitem is dual input, multiple, a container,
	 * a container id or a nested item
	 * 
	 * @param modelId : modelId
	 * @param name : modelitem name
	 * @param con : ElementContainer
	 * @return true if the modelitem may get an update-list
	 */
	public final static boolean isRejectReadonlyUpdateList(String modelId, String name, ElementContainer con) {
		// A / in the name marks a nested container item.
		if( ! isDualInput(modelId, name, con) 
				&& ! isMultiple(modelId, name, con) 
				&& ! isDetailType(modelId, name, con, "special-container") 
				&& ! isDetailType(modelId, name, con, "special-containerid") 
				&& ! name.contains("/")  ) {
			return true;
		}
		return false;
	}

	/**
	 * return true if the modelitem has a list model
	 * and it is a ReadonlyUpdate list
	 * 
	 * @param modelId : modelId
	 * @param name : modelitem name
	 * @param con : ElementContainer
	 * @return true if the modelitem has an update list model
	 */
	public final static boolean hasUpdateListModel(String modelId, String name, ElementContainer con) {
		if( hasListModel(modelId, name, con) && isRejectReadonlyUpdateList(modelId, name, con) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * A blank web application name deploys as ROOT.
	 */
	public static String getDeployname(Project project) {
		String ret = null;
		String webappname = project.getWebappname();
		if( StringUtils.isBlank(webappname) ) {
			ret = "ROOT";
		} else {
			ret = webappname;
		}
		return ret;
	}

	public static String getMainmodelidref(String modelId, ElementContainer con) {
		return con.getModelValue(modelId, "model/@mainmodelidref");
	}
	
	/**
	 * True when some store model names modelId as its main model.
	 */
	public static boolean isMainModel(String modelId, ElementContainer con) {
		if( StringUtils.isBlank(modelId) ) {
			return false;
		}
		for( String _modelId : con.getAllStoreModelId() ) {
			String mainmodelidref = getMainmodelidref(_modelId, con);
			if( modelId.equals(mainmodelidref) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the other models of the same main/sub family: subs of modelId, fellow subs of its
	 * main model, and the main model itself. modelId itself is left out. Example: with line and
	 * ship both pointing at order, line gives order and ship, and order gives line and ship.
	 */
	public static String[] getModelIdsRelatedMainSubModel(String modelId, ElementContainer con) {
		List<String> list = new ArrayList<>();
		if( StringUtils.isBlank(modelId) ) {
			return list.toArray(new String[0]);
		}
		String mainmodelidref = getMainmodelidref(modelId, con);
		for( String t_modelId : con.getAllStoreModelId() ) {
			if( ! modelId.equals(t_modelId) && ! StringUtils.isBlank(t_modelId)) {
				String t_mainmodelidref = getMainmodelidref(t_modelId, con);
				if( StringUtils.isNotBlank(t_mainmodelidref) && ( t_mainmodelidref.equals(modelId) || t_mainmodelidref.equals(mainmodelidref) ) ) {
					// t_modelId is a sub model of modelId or of its main model
					list.add(t_modelId);
				} else if( t_modelId.equals(mainmodelidref) ) {
					// modelId is sub
					list.add(t_modelId);
				}
			}
		}
		return list.toArray(new String[0]);
	}

	/**
	 * True if any model in the array needs the parameter.
	 */
	public static boolean needsUseridjshparam(String[] modelIds, ElementContainer con) {
		for( String modelId : modelIds ) {
			if( needsUseridjshparam(modelId, con) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The user-id parameter is needed when data access is restricted in any way and the model has
	 * no group-data condition item.
	 */
	public static boolean needsUseridjshparam(String modelId, ElementContainer con) {
		if( ! "RW-RW-RW-RW".equals(getAcl_dataaclpattern(modelId, con))
				&& ! existsGroupdataItemType(modelId, con) ) {
			return true;
		}
		return false;
	}
	
	public static boolean needsJgroupidjshparam(String[] modelIds, ElementContainer con) {
		for( String modelId : modelIds ) {
			if( needsJgroupidjshparam(modelId, con) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * No group-id parameter is needed when others than the creator have no access, read-only
	 * access or full access throughout.
	 */
	public static boolean needsJgroupidjshparam(String modelId, ElementContainer con) {
		if( ! "RW-N-N-N".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-R-R-R".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-RW-RW-RW".equals(getAcl_dataaclpattern(modelId, con)) ) {
			return true;
		}
		return false;
	}

	public static boolean needsGroupManager(String[] modelIds, ElementContainer con) {
		for( String modelId : modelIds ) {
			if( needsGroupManager(modelId, con) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Six patterns are excluded. Any other pattern built by getAcl_dataaclpattern needs
	 * group-manager support, for example "RW-RW-N-N".
	 */
	public static boolean needsGroupManager(String modelId, ElementContainer con) {
		if( ! "RW-N-N-N".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-R-N-R".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-R-R-R".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-RW-N-RW".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-RW-R-RW".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-RW-RW-RW".equals(getAcl_dataaclpattern(modelId, con)) ) {
			return true;
		}
		return false;
	}

	public static boolean existsGroupdataItemType(String modelId, ElementContainer con) {
		// Only items that have the key are checked, and a blank value does not count.
		String[] names = con.getModelitemNamesByKey(modelId, "action/condition/groupdateitemtype");
		for( String name : names ) {
			if( StringUtils.isNotBlank(con.getModelitemValue(modelId, name, "action/condition/groupdateitemtype")) ) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isReferencedGroupdataItemTypeJgroupid(String modelId, String name, ElementContainer con) {
		// The jgroupid item of juser always counts. Otherwise another model must have a group-id
		// condition item that is a special-storeref-ref to this model with rolecontent naming this
		// item.
		if( "juser".equals(modelId) && "jgroupid".equals(name) ) {
			return true;
		}
		for( String t_modelid : con.getAllStoreModelId() ) {
			if( ! modelId.equals(t_modelid) ) {
				for( String t_name : con.getModelitemNames(t_modelid) ) {
					if( ropt.getValue("OPTION_action_condition_groupdateitemtype_2_value").equals(con.getModelitemValue(t_modelid, t_name, "action/condition/groupdateitemtype"))
							&& modelId.equals(con.getModelitemValue(t_modelid, t_name, "model/modelitem/relation/@idref")) ) {
						String type = con.getModelitemValue(t_modelid, t_name, "model/modelitem/@type");
						String detailType = StringUtils.isNotBlank(type) ? IType.getIType(type) : null;
						if( "special-storeref-ref".equals(detailType) 
								&& name.equals(con.getModelitemValue(t_modelid, t_name, "model/modelitem/relation_storeref/@rolecontent")) ) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * A missing key means not nullable.
	 */
	public static boolean isUseridjshparamNullable(String modelId, ElementContainer con) {
		String key = "acl/dataaclUseridNullable";
		if( ! con.existsKeyInModel(modelId, key) ) {
			return false;
		}
		return isSelectedValue(con.getModelValue(modelId, key));
	}

	/**
	 * A missing key means the table is created.
	 */
	public static boolean isCreatetableAttribute(String modelId, ElementContainer con_) {
		if( ! con_.existsKeyInModel(modelId, "model/@createtable") ) {
			return true;
		}	
		return isSelectedValue(con_.getModelValue(modelId, "model/@createtable"));
	}

	/**
	 * Inverted: a selected lazyinit option gives false, and anything else gives true.
	 */
	public static boolean isLazyinitAttribute(ElementContainer con_) {
		String value = con_.getProjectValue("project/customize/@lazyinit");
		if( isSelectedValue(value) ) {
			return false;
		}
		return true;
	}
	
	/**
	 * True when the model named by the item's outsideKey has refname as a primary key.
	 */
	public static boolean isForeignKeyIsPrimaryKey(String modelId, String itemName, String refname, ElementContainer con_) {
		String f_model = getForeignKey(modelId, itemName, con_);
		if( StringUtils.isNotBlank(f_model) && isPrimaryKey(f_model, refname, con_) ) {
			return true;
		}
		return false;
	}

	/**
	 * Pairs of database option text and internal database name; several option texts share oracle
	 * or mysql.
	 */
	private static final String[][] dbtypes = {
		{ropt.getValue("OPTION_project_environment_database_database_1"), "hsqldb"},
		{ropt.getValue("OPTION_project_environment_database_database_2"), "postgresql"},
		{ropt.getValue("OPTION_project_environment_database_database_3"), "oracle"},
		{ropt.getValue("OPTION_project_environment_database_database_4"), "oracle"},
		{ropt.getValue("OPTION_project_environment_database_database_5"), "oracle"},
		{ropt.getValue("OPTION_project_environment_database_database_6"), "sqlserver2005"},
		{ropt.getValue("OPTION_project_environment_database_database_7"), "db2"},
		{ropt.getValue("OPTION_project_environment_database_database_8"), "db2400"},
		{ropt.getValue("OPTION_project_environment_database_database_9"), "mysql"},
		{ropt.getValue("OPTION_project_environment_database_database_10"), "mysql"},
		{ropt.getValue("OPTION_project_environment_database_database_11"), "dbmaster"}
	};

	private static final Map<String, String> dbtypesMap = new HashMap<>();
	private static String DEFAULT_NUMBERFORMAT;
	private static HashMap<String, HashMap<String, String>> constraintTargets;
	private static Map<String, Boolean> cachedVersionCheckMap;
	private static Map<String, Integer> customizedSearchListWindowProperties;
	private static Set<String> reservedActionCommandSet;
	private static Map<String, String[]> cachedSortByDetailDisplayOrder;

	static {
		// If two option texts are equal, the later row overwrites the earlier one.
		for( String[] dbtype : dbtypes ) {
			dbtypesMap.put(dbtype[0], dbtype[1]);
		}
		// default number format, overridable through the compatibility settings
		DEFAULT_NUMBERFORMAT = "##0.0#####";
		// The compatibility setting named after this field can override the default number format;
		// a blank setting keeps ##0.0#####.
		String s = compatibilityManager.getStringValue("jp.dravovio.jfc.tools.xls2appschema.Utils.DEFAULT_NUMBERFORMAT");
		if( StringUtils.isNotBlank(s) ) {
			DEFAULT_NUMBERFORMAT = s;
		}
		// Lazily filled caches stay null until first use, and reset restores this state.
		constraintTargets = null;
		cachedVersionCheckMap = new HashMap<>();
		customizedSearchListWindowProperties = null;
		reservedActionCommandSet = new HashSet<>();
		// Command names reserved for built-in actions; isReservedActionCommand checks button
		// actions against them case-sensitively.
		String[] cmd = {"Show", "New", "Update", "Search", "Search_Condition", "Sort", "Next", "Prev", "First", "Last",
				"Jump", "WizNext", "WizPrev", "WizChange", "JFCPrintScreen", "Print", "Restore", "DeleteAll",
				"SendMailAll", "PrintAll", "UpdateAll", "ProcessAll", "Zipcode", "GetXml", "GetJson",
				"ChangePreference"};
		reservedActionCommandSet.addAll(Arrays.asList(cmd));
		cachedSortByDetailDisplayOrder = new HashMap<>();
	}
	
	/**
	 * return database type configured for the project.
	 * 
	 * @param con_
	 * @return [ hsqldb / postgresql / oracle / sqlserver2005 / db2 / db2400 / mysql / dbmaster ] / "unknown"
	 */
	public static String getDatabaseType( ElementContainer con_ ) {
		// Unmapped or missing values give unknown.
		String value = con_.getProjectValue("environment/database/@database");
		String dbtype = dbtypesMap.get(value);
		if( dbtype == null ) {
			return "unknown";
		}
		return dbtype;
	}

	public final static boolean isModelitemSpecialFixed(String modelId, String name, ElementContainer con) {
		// A null type is false; any special-fixed type is true.
		String detailType = getDetailType(modelId, name, con);
		if( detailType != null && detailType.startsWith("special-fixed") ) {
			return true;
		}
		return false;
	}
	
	public static boolean existsModelitem(String modelId, String itemname, ElementContainer con) {
		// An item exists when its name key gives a non-null value.
		if( con.getModelitemValue(modelId, itemname, "model/modelitem/@name") == null ) {
			return false;
		}
		return true;
	}

	public static String getModelitemLabel(String modelId, String name, ElementContainer con) {
		// Takes the label text after the last >. After adjustLabel turns a full-width ＞ into >,
		// "Address＞City" gives City. A blank label gives the item name.
		String label = getModelitemLabelIncludingLayout(modelId, name, con);
		if( StringUtils.isNotBlank(label) ) {
			if( label.indexOf(">") > -1 ) {
				label = label.substring(label.lastIndexOf(">") + 1);
			}
			return label;
		} else {
			return name;
		}
	}

	public static String getModelitemLabelIncludingLayout(String modelId, String name, ElementContainer con) {
		return adjustLabel(con.getModelitemValue(modelId, name, "model/modelitem/@label"));
	}

	/**
	 * ラベルを返す（レイアウト反映無し）
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return ラベル
	 */
	public static final String getModelitemLabelWithoutLayout(String modelId, String name, ElementContainer con)
	{
		// Like getModelitemLabel but without adjustLabel, so only an ASCII > splits the label. A
		// blank label gives the @name value.
		String label = con.getModelitemValue(modelId, name, "model/modelitem/@label");
		if (StringUtils.isBlank(label))
		{
			return con.getModelitemValue(modelId, name, "model/modelitem/@name");
		}
		else if (label != null && label.contains(">"))
		{
			return StringUtils.substringAfterLast(label, ">");

		}
		return label;
	}

	public static String getImeAttribute(String modelId, String name, ElementContainer con)
	{
		String ime = con.getModelitemValue(modelId, name, "presentation/displayitem/@ime");
		return getImeAttributeValue(ime);
	}

	public static String getImeAttributeValue(String ime)
	{
		// Options 1 to 3 give active, inactive and disabled; others give null.
		if (ropt.getValue("OPTION_presentation_displayitem_ime_1_value").equals(ime))
		{
			return "active";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_ime_2_value").equals(ime))
		{
			return "inactive";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_ime_3_value").equals(ime))
		{
			return "disabled";
		}

		return null;
	}


	public static String getSortButtonAttribute(String modelId, String name, ElementContainer con)
	{
		String sortbutton = con.getModelitemValue(modelId, name, "presentation/displayitem/@sortbutton");
		// Only nested items (name with /) that are not option 1 and not container ids get a value.
		// Blank gives none, option 2 forward, option 3 descend, and anything else both. All other
		// items give null.
		if (name.contains("/") && !ropt.getValue("OPTION_presentation_displayitem_sortbutton_1_value").equals(sortbutton) && !isDetailType(modelId, name, con, "special-containerid"))
		{

			if (StringUtils.isBlank(sortbutton))
			{// デフォルトでnoneを指定する
				return "none";
			}
			else if (ropt.getValue("OPTION_presentation_displayitem_sortbutton_2_value").equals(sortbutton))
			{
				return "forward";
			}
			else if (ropt.getValue("OPTION_presentation_displayitem_sortbutton_3_value").equals(sortbutton))
			{
				return "descend";
			}
			else
			{// それ以外はbothを指定する
				return "both";
			}
		}

		return null;
	}

	/**
	 * エンターキー押下時の移動先リプルバリューを変換します。
	 * top,bottomはdefaultとして表現します。
	 * @param enterKey リプルバリュー
	 * @return 変換後の値
	 */
	public static final String getEnterkeyActionValue(String enterKey)
	{
		// Option 2 gives changetab and option 3 gives default; others give null.
		if (ropt.getValue("OPTION_presentation_displayitem_enterKeyAction_2_value").equals(enterKey))
		{
			return "changetab";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_enterKeyAction_3_value").equals(enterKey))
		{
			return "default";
		}
		return null;
	}

	/**
	 * エンターキー押下時の移動先リプルバリューを取得します。
	 * top,bottomはdefaultとして表現します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return 変換後の値
	 */
	public static final String getEnterkeyAction(String modelId, String name, ElementContainer con)
	{
		String enterkeyAction = getEnterkeyActionValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@enterKeyAction"));
		// Combo storeref items drop the default action and return null instead.
		if (isDetailType(modelId, name, con, "special-storeref-combo") && "default".equals(enterkeyAction))
		{
			// コンボの場合はdefaultの場合はnullを返す
			return null;
		}
		return enterkeyAction;
	}

	/**
	 * 検索画面のエンターキー押下時の移動先リプルバリューを取得します。
	 * top,bottomはdefaultとして表現します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return 変換後の値
	 */
	public static final String getEnterkeyActionForSearch(String modelId, String name, ElementContainer con)
	{
		String enterkeyAction = getEnterkeyActionValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@enterKeyActionForSearch"));
		if (isDetailType(modelId, name, con, "special-storeref-combo") && "default".equals(enterkeyAction))
		{
			// コンボの場合はdefaultの場合はnullを返す
			return null;
		}
		return enterkeyAction;
	}

	/**
	 * ユーザがレイアウトを設定したか否かを判断します。
	 * @param modelId モデルID
	 * @param con ElementContainer
	 * @return true: ユーザがレイアウトを設定している場合/false: ユーザがレイアウトを設定していない場合(デフォルト表示レイアウトになる場合)
	 */
	public static final boolean isPageLayoutDefined(String modelId, ElementContainer con)
	{
		// Any layout label counts as a user layout.
		if (con.getLayoutLabels(modelId).length > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * モデル項目のalloptionの値を見て値がnullでないtrueである場合にtureを返します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return true:NULL 選択有り false:NULL 選択無し
	 */
	public static boolean isAlloption(String modelId, String name, ElementContainer con)
	{
		String detailtype = getDetailType(modelId, name, con);
		if (detailtype.startsWith("special-masterref") || detailtype.startsWith("special-storeref"))
		{
			return isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/@alloption"));
		}
		return false;
	}

	/**
	 * zipcodeを利用するか否かを判定します。
	 * 判定基準:モデルの項目からstring_2が使われているか否かにより判定します。
	 * 判定中にstring_2が見つかった場合は以降の検索はしないで終了します。
	 * @param con ElementContainer
	 * @return  true 使う false 使わない
	 */
	public static boolean isZipcodetype(ElementContainer con)
	{

		boolean useAddressNormalization = false;
		for (String modelId : con.getAllStoreModelId())
		{
			for (String modelitemName : con.getModelitemNames(modelId))
			{
				// Stops at the first item whose raw type cell equals the string_2 option; the
				// outer loop then breaks too.
				String type = con.getModelitemValue(modelId, modelitemName, "model/modelitem/@type");
				if (ropt.getValue("OPTION_model_modelitem_typeDetail_string_2_value").equals(type))
				{

					useAddressNormalization = true;
					break;
				}
			}
			if (useAddressNormalization)
			{
				break;
			}
		}
		return useAddressNormalization;
	}

	/**
	 * カレンダービューを使うか否かを判定します。
	 * 判定基準:モデルの値からカレンダービューとしての出力を行うか否かを取得して判断します。
	 * 判定中に1つでもカレンダーとしての出力が存在する場合は以降の検索はしないで終了します。
	 * @param con ElementContainer
	 * @return  true 使う false 使わない
	 */
	public static boolean isCalendarview(ElementContainer con)
	{
		boolean useCalendarview = false;
		String[] storeModelss = con.getAllStoreModelId();

		for (String storeModel : storeModelss)
		{
			String value = con.getModelValue(storeModel, "model/@calendarOutput");
			if (isSelectedValue(value))
			{
				useCalendarview = true;
				break;
			}
		}

		return useCalendarview;
	}

	/**
	 * 単独の編集画面を作成するか否かを判定します。
	 * 判定基準:モデルの値から単独の編集画面を作成するか否かを取得して判断します。
	 * 判定中に1つでも作成するモデルが存在する場合は以降の検索はしないで終了します。
	 * @param con ElementContainer
	 * @return  true 使う false 使わない
	 */
	public static boolean isCreateEditpage(ElementContainer con)
	{
		boolean createEditpage = false;
		// Master models are checked before store models, and the first selected createEditpage
		// value ends the scan.
		String[] storeModelss = con.getAllMasterModelId();
		storeModelss = ArrayUtils.addAll(storeModelss, con.getAllStoreModelId());
		for (String masterModel : storeModelss)
		{
			String value = con.getModelValue(masterModel, "createEditpage");
			if (isSelectedValue(value))
			{
				createEditpage = true;
				break;
			}
		}
		return createEditpage;
	}

	/**
	 * 選択型伝票や表示コントロールを利用するか否かを判断します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con_ ElementContainer
	 * @return  true 利用する false 利用しない
	 */
	public static boolean isIncludesListMode(String modelId, String name, ElementContainer con_)
	{
		// Containers never use list mode; other items do when they have a list model or use
		// display control.
		if ("special-container".equals(getDetailType(modelId, name, con_)))
		{
			return false;
		}
		boolean hasListModel = isSelectedOrIntegerValue(con_.getModelitemValue(modelId, name, "model/modelitem/@hasListModel"));
		boolean displaycontrol = isSelectedValue(con_.getModelitemValue(modelId, name, "presentation/displayitem/@displaycontrol"));// 表示コントロールを利用している
		return hasListModel || displaycontrol;
	}

	/**
	 * StorerefSearchが参照されているか否か。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return StorerefSearchが参照されている場合 true/StorerefSearchが参照されていない場合 false
	 */
	public static boolean isReferencedStorerefSearch(String modelId, String name, ElementContainer con)
	{
		// True when some search storeref item points at this item by model id and rolecontent, or
		// for the workflow participants item.
		for (String _modelId : con.getAllStoreModelId())
		{
			for (String _name : con.getModelitemNamesByKey(_modelId, "model/modelitem/relation/@idref"))
			{
				if (modelId.equals(con.getModelitemValue(_modelId, _name, "model/modelitem/relation/@idref"))
						&& name.equals(con.getModelitemValue(_modelId, _name, "model/modelitem/relation_storeref/@rolecontent"))
						&& "special-storeref-search".equals(getDetailType(_modelId, _name, con)))
				{
					return true;
				}
			}
		}
		// jfcworkflow_settingモデルのparticipantsモデル項目は参照されているものとして扱う
		if ("jfcworkflow_setting".equals(modelId) && "participants".equals(name))
		{
			return true;
		}
		return false;
	}

	/**
	 * 条件が定義されている(disable または enable)か否か。
	 * IndivisibleList(boolean multiple)の場合はfalseを返す。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return ある場合 true/ない場合 false
	 */
	public static boolean isOutputConstraint(String modelId, String name, ElementContainer con)
	{
		// Containers, container ids and multiple items never output constraints; other items do
		// when a disabled or enabled constraint is set.
		boolean isMultiple = isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/@multiple"));
		String detailType = getDetailType(modelId, name, con);
		if (!("special-container".equals(detailType)
				|| "special-containerid".equals(detailType)) && !isMultiple)
		{
			String constraint_disabled = con.getModelitemValue(modelId, name, "model/modelitem/constraint/@type=disabled");
			String constraint_enabled = con.getModelitemValue(modelId, name, "model/modelitem/constraint/@type=enabled");
			if (StringUtils.isBlank(constraint_disabled) && StringUtils.isBlank(constraint_enabled))
			{
				return false;
			}

			return true;
		}
		return false;
	}

	/**
	 * 出力対象外のモデルの名前。
	 * @param modelId
	 * @param con 
	 * @return 出力対象外のモデルの場合 true
	 */
	public static boolean isNoOutputModel(String modelId, ElementContainer con)
	{
		// Fixed system models are never output. Lock models are output only when cluster,
		// autoscaling or the DB lock manager is used, and jfcfilestatus only when the file store
		// type is jfcfilestatus. Designer models are never output.
		if ("jprincipal".equals(modelId) || "seq".equals(modelId))
		{
			return true;
		}
		else if ("hour_m".equals(modelId) || "jpermission_m".equals(modelId) || "minute_m".equals(modelId) || "movestep_m".equals(modelId))
		{
			return true;
		}
		// ロック関連のモデルはcluster、autoscaling、dblockmanagerのいずれも利用しない場合は出力しない
		else if (("jfclockobject".equals(modelId) || "jfclockforall_m".equals(modelId)) && !isCluster(con) && !isAutoScaling(con) && !isDblockmanager(con))
		{
			return true;
		}
		else if ("jfcfilestatus".equals(modelId))
		{
			String type = con.getProjectValue("project/environment/filestore/@type");
			if (type == null || !type.equals("jfcfilestatus"))
			{
				return true;
			}
			return false;
		}
		// デザイナー用のモデルは出力しない
		else if (modelId.startsWith("jfcDesigner"))
		{
			return true;
		}
		return false;
	}

	/**
	 * メニューをresources/x2aj.propertiesを使用して日本語へ変換します。
	 * @param menuref projectのmenuref
	 * @return メニュー日本語化したもの
	 */
	public static String adjustProperMenuref(String menuref)
	{
		if (StringUtils.isBlank(menuref))
		{
			// A blank menu falls back to the application menu label.
			menuref = rman.getValue("r.project.menu.appmenu");
		}
		// <br/> becomes the two characters backslash and r, because \\\\ in a replaceAll
		// replacement yields one backslash. Each > becomes the $MENUSEP$ separator.
		String v_menuref0 = menuref.replaceAll("<br/>", "\\\\r");
		v_menuref0 = v_menuref0.replace(">", "$MENUSEP$");

		final String v_menuref1;

		// A label equal to one of the four top menus maps to its id. A path that starts with one
		// maps its first part, so the admin label followed by >Users gives admin$MENUSEP$Users.
		// Any other path stays as converted.
		if (rman.getValue("r.project.menu.admin").equals(v_menuref0))
		{
			v_menuref1 = "admin";
		}
		else if (rman.getValue("r.project.menu.mastermenu").equals(v_menuref0))
		{
			v_menuref1 = "mastermenu";
		}
		else if (rman.getValue("r.project.menu.appmenu").equals(v_menuref0))
		{
			v_menuref1 = "appmenu";
		}
		else if (rman.getValue("r.project.menu.common").equals(v_menuref0))
		{
			v_menuref1 = "common";
		}
		else if (v_menuref0.startsWith(rman.getValue("r.project.menu.admin") + "$MENUSEP$"))
		{
			v_menuref1 = "admin$MENUSEP$" + v_menuref0.substring(rman.getValue("r.project.menu.admin").length() + "$MENUSEP$".length());
		}
		else if (v_menuref0.startsWith(rman.getValue("r.project.menu.mastermenu") + "$MENUSEP$"))
		{
			v_menuref1 = "mastermenu$MENUSEP$" + v_menuref0.substring(rman.getValue("r.project.menu.mastermenu").length() + "$MENUSEP$".length());
		}
		else if (v_menuref0.startsWith(rman.getValue("r.project.menu.appmenu") + "$MENUSEP$"))
		{
			v_menuref1 = "appmenu$MENUSEP$" + v_menuref0.substring(rman.getValue("r.project.menu.appmenu").length() + "$MENUSEP$".length());
		}
		else if (v_menuref0.startsWith(rman.getValue("r.project.menu.common") + "$MENUSEP$"))
		{
			v_menuref1 = "common$MENUSEP$" + v_menuref0.substring(rman.getValue("r.project.menu.common").length() + "$MENUSEP$".length());
		}
		else
		{
			v_menuref1 = v_menuref0;
		}
		return v_menuref1;
	}

	/**
	 * カレンダーの移動設定は「ステップ単位」か出力する。
	 * 無指定の場合は「ステップ単位」とする。
	 * @param modelId モデルID
	 * @param con ElementContainer
	 * @return 「ステップ単位」 それ以外の場合はnull。
	 */
	public static final String getCalendarMoveType(String modelId, ElementContainer con)
	{
		// Blank or option 1 gives step; any other value gives null.
		String calendarMoveType = con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@calendarMoveType");
		if (!StringUtils.isBlank(calendarMoveType)
				&& !ropt.getValue("OPTION_presentation_layout_panel_displaycondition_calendarMoveType_1_value").equals(calendarMoveType))
		{
			// ステップ単位以外の場合はnullを返す
			return null;
		}
		return "step";
	}

	/**
	 * Clusterが利用されているか否かを判定します。
	 * 判定基準: project　use_clusterが選択されている
	 * @param con ElementContainer
	 * @return true cluster使う false cluster使わない
	 */
	public static final boolean isCluster(ElementContainer con)
	{
		return isSelectedValue(con.getProjectValue("project/environment/cluster/@use_cluster"));
	}

	/**
	 * Dblockmanagerが利用されているか否かを判定します。
	 * 判定基準: project　:dblockmanager@useが選択されている
	 * @param con ElementContainer
	 * @return true dblokmanager使う false dblockmanager使わない
	 */
	public static final boolean isDblockmanager(ElementContainer con)
	{
		return isSelectedValue(con.getProjectValue("project/environment/dblockmanager/@use"));
	}

	/**
	 * 表示時の数値のフォーマットを取得します。参照先はたどりません。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return 数値フォーマット
	 */
	public static final String getNumberFormatInShow(String modelId, String name, ElementContainer con)
	{
		return getNumberFormat0(modelId, name, con, false);
	}

	/**
	 * 数値のフォーマットを取得します。サーチ(参照)の場合は参照先をたどります。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return 数値フォーマット
	 */
	public static final String getNumberFormat(String modelId, String name, ElementContainer con)
	{
		return getNumberFormat0(modelId, name, con, true);
	}

	/**
	 * getNumberFormatInShow/getNumberFormatを使うこと。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @param isChase サーチ(参照)の参照先をたどるか否か
	 * @return 数値フォーマット
	 */
	private static final String getNumberFormat0(String modelId, String name, ElementContainer con, boolean isChase)
	{
		// Priority order: an explicit numberformat, then the combo format, then the default for
		// float and double. For ref items, and only when chasing, the default applies when the end
		// of the ref chain is float or double. Otherwise the result is null.
		String numberFormat = con.getModelitemValue(modelId, name, "presentation/displayitem/@numberformat");
		String numberFormatCombo = con.getModelitemValue(modelId, name, "presentation/displayitem/@numberformatCombo");

		if (StringUtils.isNotBlank(numberFormat))
		{
			// numberformatが指定されている場合
			return numberFormat;
		}
		else if (StringUtils.isNotBlank(numberFormatCombo))
		{
			// comboのnumberformatの指定に従うとする
			return numberFormatCombo;
		}
		else if (isDetailType(modelId, name, con, "float") || isDetailType(modelId, name, con, "double"))
		{
			return DEFAULT_NUMBERFORMAT;
		}
		else if (isDetailType(modelId, name, con, "special-storeref-ref") && isChase)
		{
			// サーチ(参照)は参照先が数値の場合のみフォーマットを適用
			String ret = null;
			String detailType = null;
			// visited stops a ref cycle, because add returns false on a repeat and the loop
			// breaks. Example: A.x refs B.y and B.y is double, so the loop stops at B.y with
			// detailType double and returns the default format.
			Set<String> visited = new HashSet<String>();
			while (true)
			{
				String refid = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
				String refitem = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
				String reftype = con.getModelitemValue(refid, refitem, "model/modelitem/@type");
				detailType = IType.getIType(reftype);
				if (!"special-storeref-ref".equals(detailType) || !visited.add(refid + ":" + refitem))
				{
					break;
				}
				// Moves one step down the chain before the next lookup.
				modelId = refid;
				name = refitem;
			}
			if ("double".equals(detailType) || "float".equals(detailType))
			{
				ret = DEFAULT_NUMBERFORMAT;
			}
			return ret;
		}
		return null;
	}

	/**
	 * overflowの値を取得します。
	 * @param modelId モデルID
	 * @param con ElementContainer
	 * @return overflowの値
	 */
	public static final String getOverflow(String modelId, ElementContainer con)
	{
		// A selected overflow option gives auto; otherwise null.
		if (isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@overflowForshowList")))
		{
			return "auto";
		}
		return null;
	}

	/**
	 * overflowの値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return overflowの値
	 */
	public static final String getOverflowContainer(String modelId, String name, ElementContainer con)
	{
		if (isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displaymodel/@overflowForContainer")))
		{
			return "auto";
		}
		return null;
	}

	/**
	 * モデル項目の「表示ラベルの横の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return align left,right,center
	 */
	public static final String getThAlign(String modelId, String name, ElementContainer con)
	{
		String align = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelalignForShow");
		return getAlignValue(align);
	}

	/**
	 * モデル項目の「表示ラベルの横の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return align left,right,center
	 */
	public static final String getThAlignForShowList(String modelId, String name, ElementContainer con)
	{
		String align = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelalignForShowList");
		return getAlignValue(align);
	}

	/**
	 * モデル項目の「表示ラベルの横幅」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return リプルバリュー
	 */
	public static final String getLabelwidthForShowList(String modelId, String name, ElementContainer con)
	{
		return con.getModelitemValue(modelId, name, "presentation/displayitem/@labelwidthForShowList");
	}

	/**
	 * モデル項目の「表示ラベルの高さ」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return リプルバリュー
	 */
	public static final String getLabelheightForShowList(String modelId, String name, ElementContainer con)
	{
		return con.getModelitemValue(modelId, name, "presentation/displayitem/@labelheightForShowList");
	}

	/**
	 * モデル項目の「横の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return align left,right,center
	 */
	public static final String getAlign(String modelId, String name, ElementContainer con)
	{
		String align = con.getModelitemValue(modelId, name, "presentation/displayitem/@align");
		return getAlignValue(align);
	}

	/**
	 * モデル項目の一覧での「横の位置」の値を取得します。指定がない場合は「横の位置」の値を使います。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return align left,right,center
	 */
	public static final String getAlignForShowList(String modelId, String name, ElementContainer con)
	{
		// An existing list-specific key wins even when it is blank; only a missing key falls back
		// to the general align.
		String align;
		if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@alignForShowList"))
		{
			align = con.getModelitemValue(modelId, name, "presentation/displayitem/@alignForShowList");
		}
		else
		{
			align = con.getModelitemValue(modelId, name, "presentation/displayitem/@align");
		}
		return getAlignValue(align);
	}

	/**
	 * 文字列の左右位置をリプルバリューからアプリ定義体の値に変換します。
	 * @param value リプルバリュー
	 * @return アプリ定義体の値
	 */
	public static final String getAlignValue(String value)
	{
		// Options 1 to 3 give left, center and right; others, blank included, give null.
		if (ropt.getValue("OPTION_presentation_displayitem_alignForEdit_1_value").equals(value))
		{
			return "left";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_alignForEdit_2_value").equals(value))
		{
			return "center";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_alignForEdit_3_value").equals(value))
		{
			return "right";
		}
		return null;
	}

	/**
	 * カーソルの位置をリプルバリューからアプリ定義体の値に変換します。
	 * @param value リプルバリュー
	 * @return アプリ定義体の値
	 */
	public static final String getCursorPosition(String value)
	{
		if (ropt.getValue("OPTION_presentation_displayitem_cursorPosition_1_value").equals(value))
		{
			return "left";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_cursorPosition_2_value").equals(value))
		{
			return "right";
		}
		return null;
	}

	/**
	 * モデル項目の「表示ラベルの縦の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return valign top,middle,bottom
	 */
	public static final String getThVAlign(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelvalignForShow");
		return getVAlignValue(valign);

	}

	/**
	 * モデル項目の「表示ラベルの縦の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return valign top,middle,bottom
	 */
	public static final String getThVAlignForShowList(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelvalignForShowList");
		return getVAlignValue(valign);

	}

	/**
	 * モデル項目の「縦の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return valign top,middle,bottom
	 */
	public static final String getVAlign(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@valign");
		return getVAlignValue(valign);

	}

	/**
	 * モデル項目の「縦の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return valign top,middle,bottom
	 */
	public static final String getVAlignForShowList(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@valignForShowList");
		return getVAlignValue(valign);

	}

	/**
	 * 文字列の上下位置をリプルバリューからjfcappischemaの値に変換します。
	 * @param value リプルバリュー
	 * @return jfcappischemaの値
	 */
	public static final String getVAlignValue(String value)
	{
		// Options 1 to 3 give top, middle and bottom; others give null.
		if (ropt.getValue("OPTION_presentation_displayitem_valignForEdit_1_value").equals(value))
		{
			return "top";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_valignForEdit_2_value").equals(value))
		{
			return "middle";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_valignForEdit_3_value").equals(value))
		{
			return "bottom";
		}

		return null;
	}

	/**
	 * モデル項目の「表示ラベルの横幅」の値を取得します。(searchFrame)
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return リプルバリュー
	 */
	public static final String getLabelwidthForSearch(String modelId, String name, ElementContainer con)
	{
		return con.getModelitemValue(modelId, name, "presentation/displayitem/@labelwidthForSearch");
	}

	/**
	 * モデル項目の「表示ラベルの高さ」の値を取得します。(searchFrame)
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return リプルバリュー
	 */
	public static final String getLabelheightForSearch(String modelId, String name, ElementContainer con)
	{
		return con.getModelitemValue(modelId, name, "presentation/displayitem/@labelheightForSearch");
	}

	/**
	 * モデル項目の「表示ラベルの縦の位置」の値を取得します。(searchFrame)
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return valign top,middle,bottom
	 */
	public static final String getLabelVAlignForSearch(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelvalignForSearch");
		return getVAlignValue(valign);
	}

	/**
	 * モデル項目の「表示ラベルの横の位置」の値を取得します。(searchFrame)
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return align left,right,center
	 */
	public static final String getLabelAlignForSearch(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelalignForSearch");
		return getAlignValue(valign);
	}

	/**
	 * リプルバリューから日付の表示形式に変換します。
	 *
	 * @param modelId  モデルID
	 * @param name     モデル項目名
	 * @param key      キー
	 * @param con      ElementContainer
	 * @return date-format String
	 */
	public static final String getSubformat(String modelId, String name, String key, ElementContainer con)
	{

		// Blank gives null. Recognized options map to Japanese-era date patterns, and any other
		// value gets the full era date with weekday, the same as option 6.
		final String subformat = con.getModelitemValue(modelId, name, key);

		if (StringUtils.isBlank(subformat))
		{
			return null;
		}

		if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_1_value").equals(subformat))
		{
			return "（ggge年）";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_2_value").equals(subformat))
		{
			return "（ggge年M月）";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_3_value").equals(subformat))
		{
			return "（ggge年M月d日）";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_5_value").equals(subformat))
		{
			return "（aaa）";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_4_value").equals(subformat))
		{
			return "（aaaa）";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_6_value").equals(subformat))
		{
			return "（ggge年M月d日aaaa）";
		}
		else
		{
			return "（ggge年M月d日aaaa）";
		}
	}

	/**
	 * 条件が存在する場合に、trueを返します。
	 *
	 * @param modelId  モデルID
	 * @param name     モデル項目名
	 * @param con      ElementContainer
	 * @return true 条件あり/false 条件なし
	 */
	public static final boolean hasCondition(String modelId, String name, ElementContainer con)
	{
		// A non-blank cond cell or a selected selfref flag counts.
		if (StringUtils.isNotBlank(con.getModelitemValue(modelId, name, "action/condition/@cond")) || isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/selfref")))
		{
			return true;
		}
		return false;
	}

	/**
	 * implicitの条件に対応する"@exceptPermaction"が設定されているか否か。
	 * @param modelId モデルID
	 * @param con ElementContainer
	 * @return implicitと同じ添字の"@exceptPermaction"に値がある場合 true
	*/
	public static boolean existsImplicitExceptPermaction(String modelId, ElementContainer con)
	{
		for (String name : con.getModelitemNames(modelId))
		{
			// Each implicit key's suffix, such as 2 in @implicit2, picks the matching
			// @exceptPermaction2 key.
			String[] keys = getKeysImplicit(modelId, name, con);
			for (String key : keys)
			{
				String index = key.substring("action/condition/@implicit".length());
				String permission = con.getModelitemValue(modelId, name, "action/condition/@exceptPermaction" + index);
				if (StringUtils.isNotBlank(permission))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * implicit が存在するか否か。
	 * @param modelId モデルID
	 * @param con ElementContainer
	 * @return implicit が存在すれば true / 存在しなければ false
	 */
	public static boolean existsImplicit(String modelId, ElementContainer con)
	{
		for (String name : con.getModelitemNames(modelId))
		{
			String[] keys = getKeysImplicit(modelId, name, con);
			if (keys.length > 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * "action/condition/@implicit" または末尾に数値が付いたキーのうち、値が存在するキーを返します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return キー
	 */
	public static String[] getKeysImplicit(String modelId, String name, ElementContainer con)
	{
		List<String> list = new ArrayList<String>();
		String key_prefix = "action/condition/@implicit";
		// Keeps keys whose suffix after @implicit is empty or numeric as NumberUtils.isCreatable
		// accepts it, and whose value is non-blank. For example @implicit and @implicit3 qualify,
		// but @implicitFoo does not.
		for (String key : con.getKeysByModelitemNameAndKeyPrefix(modelId, name, key_prefix))
		{
			String index = key.substring(key_prefix.length());
			if ((StringUtils.isBlank(index)
					|| NumberUtils.isCreatable(index))
					&& StringUtils.isNotBlank(con.getModelitemValue(modelId, name, key)))
			{
				list.add(key);
			}
		}
		return list.toArray(new String[0]);
	}

	/**
	 * 「disabled -> ***」、「enabled -> ***」で利用されている ***の項目リストを作成する。
	 */
	private static synchronized void initConstraintTargets(ElementContainer con)
	{
		// Builds, per store model, a map from constraint source item to target item name. The
		// target is the text before the first = in the disabled and enabled constraint values.
		// Models without any constraint are left out.
		constraintTargets = new HashMap<String, HashMap<String, String>>();

		for (String modelId : con.getAllStoreModelId())
		{
			HashMap<String, String> targets = new HashMap<String, String>();

			for (String name : con.getModelitemNames(modelId))
			{
				if (isOutputConstraint(modelId, name, con))
				{
					String constraint_disabled = con.getModelitemValue(modelId, name, "model/modelitem/constraint/@type=disabled");
					// Example: a disabled value "qty=0" records qty as the target of this item.
					if (StringUtils.isNotBlank(constraint_disabled) && constraint_disabled.contains("="))
					{
						String[] target = constraint_disabled.split("=");
						if (StringUtils.isNotBlank(target[0]))
						{
							targets.put(name, target[0]);
						}
					}
					String constraint_enabled = con.getModelitemValue(modelId, name, "model/modelitem/constraint/@type=enabled");
					if (StringUtils.isNotBlank(constraint_enabled) && constraint_enabled.contains("="))
					{
						// An enabled constraint overwrites a disabled one for the same source
						// item.
						String[] target = constraint_enabled.split("=");
						if (StringUtils.isNotBlank(target[0]))
						{
							targets.put(name, target[0]);
						}
					}
				}
			}

			if (!targets.isEmpty())
			{
				constraintTargets.put(modelId, targets);
			}
		}
	}

    /**
     * True when some item of the model names this item as its constraint target; the first call
     * builds the cache.
     */
    public static final boolean isConstraintTarget(String modelId, String name, ElementContainer con) {
        if (constraintTargets == null) {
            initConstraintTargets(con);
        }

        if (constraintTargets.containsKey(modelId) == false) {
            return false;
        }
        HashMap<String, String> targets = constraintTargets.get(modelId);
        if (targets != null && targets.containsValue(name)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first source found whose target is this item; with several sources, the HashMap
     * order decides which.
     */
    public static final String getConstraintSrcName(String modelId, String name, ElementContainer con) {
        if (constraintTargets == null) {
            initConstraintTargets(con);
        }

        if (constraintTargets.containsKey(modelId) == false) {
            return null;
        }

        HashMap<String, String> targets = constraintTargets.get(modelId);
        if (targets == null) {
            return null;
        }

        Set<String> srcNames = targets.keySet();
        for (String srcName : srcNames) {
            if (name.equals(targets.get(srcName))) {
                return srcName;
            }
        }
        return null;
    }

    /**
     * True when the source item's wizard cell equals wizNum; "all" does not count here.
     */
    public static final boolean isConstraintSrcDisplayWizardPage(String modelId, String name, int wizNum, ElementContainer con) {
        if (constraintTargets == null) {
            initConstraintTargets(con);
        }

        if (constraintTargets.containsKey(modelId) == false) {
            return false;
        }
        HashMap<String, String> targets = constraintTargets.get(modelId);
        if (targets.containsKey(name) == false) {
            return false;
        }

        String wizardNum = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
        if (StringUtils.isNotBlank(wizardNum) && wizardNum.equals(String.valueOf(wizNum))) {
            return true;
        }
        return false;
    }

    /**
     * Only csv or tsv in all upper or all lower case are mapped; mixed case and other values give
     * null.
     */
    public static final String getDelimiter(String type) {
        String ret = null;
        if (!StringUtils.isBlank(type)) {
            if ("CSV".equals(type) || "csv".equals(type)) {
                ret = "csv";
            } else if ("TSV".equals(type) || "tsv".equals(type)) {
                ret = "tsv";
            }
        }
        return ret;
    }

    /**
     * ストアモデルにおけるリレーションアイテムの 並べ替えの種類 を表します。
     * 
     * @param name
     *            リレーションアイテムのname属性値
     * @return 並べ替えの種類。
     */
    public static String getRelationSortrule(String modelId, String name, ElementContainer con) {
        // A missing key gives null. Options 1 to 4 give rolepriority, roleid, rolecontent and
        // sortkey, and other values give null.
        if (con.existsKeyInModelitem(modelId, name, "model/modelitem/relation_storeref/@sortrule") == false) {
            return null;
        }

        String sortrule = null;
        String s = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@sortrule");
        if (StringUtils.isBlank(s) == false) {
            if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_1_value"))) {
                // ロール優先度
                sortrule = "rolepriority";
            } else if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_2_value"))) {
                // ロールにて選択したモデルアイテム
                sortrule = "roleid";
            } else if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_3_value"))) {
                // 表示時の並び順項目名
                sortrule = "rolecontent";
            } else if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_4_value"))) {
                // 並び順項目
                sortrule = "sortkey";
            }
        }
        return sortrule;
    }

    /**
     * ストアモデルにおけるリレーションアイテムの 並び順 を表します。
     * 
     * @param name
     *            リレーションアイテムのname属性値
     * @return 並び順が昇順ならば "ascending" を、降順ならば "descending" を返します。
     *         初期値（オプション値取得がうまくいかなかったときの値も含む）は "descending" です。
     */
    public static String getRelationSortorder(String modelId, String name, ElementContainer con) {
        // Descending unless the roleorder key exists and holds option 1.
        String order = "descending";
        if (con.existsKeyInModelitem(modelId, name, "model/modelitem/relation_storeref/@roleorder") == false) {
            return order;
        }
        String s = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleorder");
        if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleorder_1_value").equals(s)) {
            order = "ascending";
        }
        return order;
    }

    /**
     * Master-model variant that reads the relation_masterref keys but compares with the storeref
     * option texts; sortkey is not offered here.
     */
    public static String getRelationSortruleForMasterModel(String modelId, String name, ElementContainer con) {
        if (con.existsKeyInModelitem(modelId, name, "model/modelitem/relation_masterref/@sortrule") == false) {
            return null;
        }
        String sortrule = null;
        String s = con.getModelitemValue(modelId, name, "model/modelitem/relation_masterref/@sortrule");
        if (StringUtils.isBlank(s) == false) {
            if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_1_value"))) {
                // ロール優先度
                sortrule = "rolepriority";
            } else if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_2_value"))) {
                // ロールにて選択したモデルアイテム
                sortrule = "roleid";
            } else if (s.equals(ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_3_value"))) {
                // 表示時の並び順項目名
                sortrule = "rolecontent";
            }
        }
        return sortrule;
    }

    public static String getRelationSortorderForMasterModel(String modelId, String name, ElementContainer con) {
        String order = "descending";
        if (con.existsKeyInModelitem(modelId, name, "model/modelitem/relation_masterref/@roleorder") == false) {
            return order;
        }
        String s = con.getModelitemValue(modelId, name, "model/modelitem/relation_masterref/@roleorder");
        if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleorder_1_value").equals(s)) {
            order = "ascending";
        }
        return order;
    }

    /**
     * Only option 2 maps to remote_user; others give null.
     */
    public static String getAuthenticationType(ElementContainer con_) {
        String value = con_.getProjectValue("project/environment/security/@authenticationType");
        String authentication_type = null;
        if (ropt.getValue("OPTION_project_environment_authenticationType_2_value").equals(value)) {
            authentication_type = "remote_user";
        }

        return authentication_type;
    }

    public static boolean isAuthenticationTypeIsRemoteUser(ElementContainer con_) {
        if ("remote_user".equals(getAuthenticationType(con_))) {
            return true;
        }

        return false;
    }

    /**
     * Maps the three scope options to 0, 1 and 2. The map is rebuilt on each call, and unknown
     * values give null.
     */
    public static String getAUTHLDAPScope(ElementContainer con_) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(ropt.getValue("OPTION_project_environment_auth_LDAP_scope_1_value"), "0");
        map.put(ropt.getValue("OPTION_project_environment_auth_LDAP_scope_2_value"), "1");
        map.put(ropt.getValue("OPTION_project_environment_auth_LDAP_scope_3_value"), "2");

        return map.get(con_.getProjectValue("project/environment/@auth_LDAP_scope"));
    }

    /**
     * Unlike convertProperShowconditionForShow, blank input is returned as it is, and only the
     * option under true, not true2, converts to the empty string.
     */
    public static String convertProperShowcondition(String value) {
        String ret = null;
        if (StringUtils.isNotBlank(value)) {
            if ("false".equalsIgnoreCase(value)) {
                ret = "false";
            } else if ("true".equalsIgnoreCase(value) || ropt.getValue("true").equals(value)) {
                ret = "";
            }
        }
        if (ret == null) {
            ret = value;
        }
        return ret;
    }

    public static String convertProperShowconditionForShow(String modelId, ElementContainer con, String key) {
        // A missing key gives the empty string, which the callers here treat as disabled; an
        // existing blank key converts to false.
        if (con.existsKeyInModel(modelId, key) == false) {
            return "";
        } else {
            String value = con.getModelValue(modelId, key);
            return convertProperShowconditionForShow(value);
        }
    }

    /**
     * モデルアイテムの showcondition 指定を変換して返します。
     * 
     * @return キーが未定義の場合は空文字列、それ以外は変換後の値
     */
    public static String convertProperShowconditionForShow(String modelId, String itemname, ElementContainer con, String key) {
        if (con.existsKeyInModelitem(modelId, itemname, key) == false) {
            return "";
        } else {
            String value = con.getModelitemValue(modelId, itemname, key);
            return convertProperShowconditionForShow(value);
        }
    }

    public static String convertProperShowconditionForShow(String value) {
        String ret;
        // false in any case stays false. true in any case, or either true option, becomes the
        // empty string. Blank becomes false.
        if (StringUtils.isNotBlank(value)) {
            if ("false".equalsIgnoreCase(value)) {
                ret = "false";
            } else if ("true".equalsIgnoreCase(value) || ropt.getValue("true").equals(value) || ropt.getValue("true2").equals(value)) {
                ret = "";
            } else {
                // それ以外（${...} ）は showcondition から取得した値をそのまま返す
                ret = value;
            }
        } else {
            ret = "false";
        }
        return ret;
    }

    /**
     * Unlike the keyed variants there is no existence check, so a missing key also gives false.
     */
    public static String convertProperShowconditionForUpdateshowlist(String modelId, ElementContainer con, String key) {
        return convertProperShowconditionForShow(con.getModelValue(modelId, key));
    }

    public static String convertProperShowconditionForInsertForiegnModel(String modelId, ElementContainer con, String key) {
        return convertProperShowconditionForShow(con.getModelValue(modelId, key));
    }

    public static boolean isIncludeELExpr(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        int ptr1 = str.indexOf("$" + "{");
        int ptr2 = str.indexOf("}");
        if ((ptr1 > 0) && (ptr2 > 0) && (ptr1 < ptr2)) {
            return true;
        }
        return false;
    }

    /**
     * Any opening parenthesis counts as an expression.
     */
    public static boolean isExpr(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        return str.indexOf("(") >= 0;
    }

    public static boolean isTextsearchInFile(String modelId, String itemname, ElementContainer con) {
        String key = "model/modelitem/@textsearchInFile";
        // Only the option under true counts, not true2.
        String value = con.getModelitemValue(modelId, itemname, key);
        if (con.existsKeyInModelitem(modelId, itemname, key) == false) {
            return false;
        }
        if (ropt.getValue("true").equals(value)) {
            return true;
        }
        return false;
    }

    public static boolean hasTextsearchInFile(String modelId, ElementContainer con) {
        boolean hasTextsearchInFile = false;
        // True when some filename item has text search in file.
        for (String itemname : con.getModelitemNames(modelId)) {
            if (Utils.isDetailType(modelId, itemname, con, "special-filename")) {
                if (Utils.isTextsearchInFile(modelId, itemname, con)) {
                    hasTextsearchInFile = true;
                    break;
                }
            }
        }
        return hasTextsearchInFile;
    }

    /**
     * 参照モデルアイテムにテキスト検索が指定されているか調べる
     * 
     * @return テキスト検索が指定されていれば true
     */
    public static boolean hasTextsearchRefmodelitem(String modelId, String itemname, ElementContainer con) {
        // Follows one step of the reference and checks the target item's textsearch setting; blank
        // ids give false.
        String rmodelId = con.getModelitemValue(modelId, itemname, "model/modelitem/relation/@idref");
        String ritemname = con.getModelitemValue(modelId, itemname, "model/modelitem/relation_storeref/@rolecontent");

        if (StringUtils.isNotBlank(rmodelId) && StringUtils.isNotBlank(ritemname)) {
            return Utils.isTextSearchAvailable(con.getModelitemValue(rmodelId, ritemname, "model/modelitem/@textsearch"));
        }
        return false;
    }

    public static String createProperSeparateString(String separate) {
        if (StringUtils.isBlank(separate)) {
            return "";
        } else {
            // ASCII and full-width commas and semicolons and the ideographic comma become a comma;
            // dot and percent signs are kept, and so are digits. Every other character is dropped.
            // Example: "；５%" gives ",5%", because Integer.parseInt accepts full-width digits.
            StringBuilder sb = new StringBuilder();
            int length = separate.length();
            for (int i = 0; i < length; i++) {
                char c = separate.charAt(i);
                switch (c) {
                case ',':
                case ';':
                case '\uFF0C':
                case '\u3001':
                case '\uFF1B':
                    sb.append(",");
                    break;
                case '.':
                    sb.append(".");
                    break;
                case '%':
                case '\uFF05':
                    sb.append("%");
                    break;
                default:
                    // 数値の場合
                    try {
                        int d = Integer.parseInt(String.valueOf(c));
                        sb.append(String.valueOf(d));
                    } catch (NumberFormatException nfe) {
                        // no process
                    }
                    break;
                }
            }
            return sb.toString();
        }
    }

    /**
     * アンダースコアを除き大文字に直した ユニークな値を返します。
     * 
     * @param s
     *            対象となる文字列
     * @return ユニークな文字列
     */
    public static final String getUniqueName(String s) {
        // Removes underscores and upper-cases the rest, so "order_item" gives ORDERITEM; names
        // that differ only by underscores or case give the same value.
        return StringUtil.replaceAll(s, "_", "").toUpperCase();
    }

    public static boolean isFlowStatusSearch(String modelId, String name, ElementContainer con) {
        // Needs a condition model on the flow-status search model plus the flowstatussearch flag.
        if (Utils.isSelectedOrIntegerValue(con.getModelitemValue(modelId, name, "model/modelitem/@hasConditionModel")) && "jfcflowstatus_search_m".equals(con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref"))
                && Utils.isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/@flowstatussearch"))) {
            return true;
        }
        return false;
    }

    public static boolean isFlowStatusDisplayitem(String modelId, String name, ElementContainer con) {
        // Matches autocalc text that starts with flowstatus( in any case, ignoring surrounding
        // spaces.
        String autoCalc = StringUtils.lowerCase(StringUtils.trim(con.getModelitemValue(modelId, name, "model/modelitem/autocalc_2")));
        if (StringUtils.startsWith(autoCalc, "flowstatus(")) {
            return true;
        }
        return false;
    }

    public static boolean isWorkflowModel(String modelId, ElementContainer con) {
        // A sub model inherits the workflow flag from its main model, followed up the main-model
        // chain.
        if (Utils.isSelectedValue(con.getModelValue(modelId, "model/@workflow"))) {
            return true;
        }
        String mainModelId = Utils.getMainmodelidref(modelId, con);
        if (mainModelId != null) {
            return Utils.isWorkflowModel(mainModelId, con);
        }
        return false;
    }

    public static boolean isConstraintParticipant(String modelId, ElementContainer con) {
        if (Utils.isSelectedValue(con.getModelValue(modelId, "model/@workflow")) && Utils.isSelectedValue(con.getModelValue(modelId, "action/@constraintparticipant"))) {
            return true;
        }
        return false;
    }

    public static boolean isFlowselectorSearch(String modelId, ElementContainer con) {
        String key = "presentation/workflow/displayflowselector/@inputtype";
        // Option 2 or its alternate text means a search-style flow selector.
        String value = con.getModelValue(modelId, key);
        if (ropt.getValue("OPTION_presentation_workflow_displayflowselector_inputtype_2_value").equals(value)
                || ropt.getValue("OPTION_presentation_workflow_displayflowselector_inputtype_2_value_alt").equals(value)) {
            return true;
        }
        return false;
    }

    public static String getUnreadStatusSearch(String modelId, String name, ElementContainer con) {
        return con.getModelitemValue(modelId, name, "action/condition/@unreadStatusSearch");
    }

    public static boolean isGenerateParseCsvDataMethod(String modelId, ElementContainer con, Project project) {
        return BUploadAction.isValid(con, modelId, project) || BJob.isInsertFromMail(con, modelId);
    }

    /**
     * ストアモデルのメニューリファレンスを表すキーの値を返します. <br />
     * 指定されたキーの値が存在するばあいはそのキーの値を返します.<br />
     * 存在しない場合は, model/@menuref の値を返します.<br />
     */
    public static String getStoreModelMenuref(String modelId, String keyname, ElementContainer con_) {
        // The given key wins. When it is blank, model/@menuref is used, and a mobile model with
        // neither gets jfcNoneOfMenuCategory without conversion.
        String menuref = con_.getModelValue(modelId, keyname);
        if (StringUtils.isBlank(menuref)) {
            menuref = con_.getModelValue(modelId, "model/@menuref");

            if (Utils.isMobile(modelId, con_)) {
                if (StringUtils.isBlank(menuref)) {
                    return "jfcNoneOfMenuCategory";
                }
            }
        }
        return Utils.adjustProperMenuref(menuref);
    }

    /**
     * ストアモデルのメニューオーダーを表すキーの値を返します. <br />
     * 指定されたキーの値が整数ならばそのキーの値を返します.<br />
     * そうでない場合は, model/@menuorder の値を返します.<br />
     */
    public static Integer getStoreModelMenuorder(String modelId, String keyname, ElementContainer con_) {
        // Falls back to model/@menuorder when the key is not an integer; null when neither is.
        String menuorder = con_.getModelValue(modelId, keyname);
        if (Utils.isInteger(menuorder) == false) {
            menuorder = con_.getModelValue(modelId, "model/@menuorder");
        }
        if (Utils.isInteger(menuorder) == false) {
            return null;
        }

        return Integer.valueOf(menuorder);
    }

    /**
     * マスタモデルのメニューリファレンスを表すキーの値を返します。 model/@menuref 属性の未定義の場合 Default値を返す
     */
    public static String getMasterModelMenuref(String modelId, ElementContainer con_) {
        // A blank menu defaults to the master menu label before conversion.
        String menuref = con_.getModelValue(modelId, "model/@menuref");
        if (StringUtils.isBlank(menuref)) {
            menuref = rman.getValue("r.project.menu.mastermenu");
        }

        return adjustProperMenuref(menuref);
    }

    /**
     * マスタモデルのメニューオーダーを表すキーの値を返します。 model/@menuorder 属性が整数でない場合 null を返す
     */
    public static Integer getMasterModelMenuorder(String modelId, ElementContainer con_) {
        String menuorder = con_.getModelValue(modelId, "model/@menuorder");
        if (Utils.isInteger(menuorder) == false) {
            return null;
        }

        return Integer.valueOf(menuorder);
    }

    /**
     * Tells whether target is an earlier dotted version than version. Parts are compared
     * numerically, with string comparison for non-numeric parts. Examples: 7.0 vs 7.0.1 is true,
     * 7.0.1 vs 7.0 is false because version runs out first, and 7.1 vs 7.1 is false.
     */
    public static boolean isBeforeDefFileVersion(String target, String version) {
        if (StringUtils.isBlank(target)) {
            return false;
        }
        if (StringUtils.isBlank(version)) {
            // version に空文字が入ってきたら、target>version の関係をFALSEにするため、
            // コード上適当な値である「999」バージョンを version に設定。
            version = "999";
        }

        // Results are cached by target:version until reset.
        String key = target + ":" + version;
        if (cachedVersionCheckMap.containsKey(key)) {
            Boolean ret = cachedVersionCheckMap.get(key);
            if (ret != null) return ret.booleanValue();
        }

        String[] target_tokens = separateTokenVersion(target);
        String[] version_tokens = separateTokenVersion(version);
        boolean isBefore = false;

        int length = Math.max(target_tokens.length, version_tokens.length);
        for (int i = 0; i < length; i++) {
            String t_token = target_tokens.length > i ? target_tokens[i] : null;
            String v_token = version_tokens.length > i ? version_tokens[i] : null;

            if (v_token == null) {
                // target が 7.0.1、version が 7.0 のように version の要素数が少ない場合、
                // target, versionは 同一とみなす。
                isBefore = false;
                break;
            }
            if (t_token == null) {
                // 比較元が短いほど、バージョンは大きい - ok case (ex:
                // 6 < 6.0.0, 6.0 < 6.0.1)
                isBefore = true;
                break;
            }

            int t_num;
            int v_num;
            try {
                t_num = Integer.parseInt(t_token);
                v_num = Integer.parseInt(v_token);
                if (t_num != v_num) {
                    if (t_num < v_num) {
                        // ok case
                        isBefore = true;
                        break;
                    } else {
                        isBefore = false;
                        break;
                    }
                }
                // 同じ値だったので、比較をパスする。
            } catch (NumberFormatException nfe) {
                // バージョン値に数字以外の場合がやってきた場合はStringで比較。
                if (t_token.compareTo(v_token) != 0) {
                    if (t_token.compareTo(v_token) < 0) {
                        // ok case
                        isBefore = true;
                        break;
                    } else {
                        isBefore = false;
                        break;
                    }
                }

            }
        }

        cachedVersionCheckMap.put(key, isBefore);
        return isBefore;
    }

    /**
     * StringTokenizer skips empty parts, so "7..1" gives [7, 1].
     */
    private static String[] separateTokenVersion(String s) {
        List<String> list = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(s, ".");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            list.add(token);
        }
        return list.toArray(new String[0]);
    }

    /**
     * Relationmodeitem の検索条件で使用する Calendarinput の確認用
     * 
     * @param modelId
     *            Target Model
     * @param name
     *            relation Name
     * @return Calendarinput true/false
     */
    public static final boolean isDateComboForSearch(String modelId, String name, ElementContainer con) {
        // Any non-blank value other than option 1 means a date combo.
        String value = con.getModelitemValue(modelId, name, "model/modelitem/@calendarinputForSearch");
        if (StringUtils.isBlank(value) == false) {
            if (ropt.getValue("OPTION_model_modelitem_calendarinput_1_value").equals(value) == false) {
                return true;
            }
        }
        return false;
    }

    /**
     * そのモデル内にtextsearchのモデルアイテムがあればtrueを返す
     * 
     * @param modelId
     *            モデル
     * @return textsearchのモデルアイテムがあれば true
     */
    public static final boolean hasTextSearchModelitem(String modelId, ElementContainer con) {
        String[] itemnames = con.getModelitemNames(modelId);
        boolean hasTextSearch = false;
        for (String itemname : itemnames) {
            // Only the selected textsearch option counts; isTextSearchAvailable, used by the next
            // method, also accepts option 2.
            hasTextSearch = Utils.isSelectedValue(con.getModelitemValue(modelId, itemname, "model/modelitem/@textsearch"));
            if (hasTextSearch) {
                break;
            }
        }

        return hasTextSearch;
    }

    public static final boolean hasTextSearchOrSuggestModelitem(String modelId, ElementContainer con) {
        String[] itemnames = con.getModelitemNames(modelId);
        boolean hasTextSearch = false;
        for (String itemname : itemnames) {
            String textSearch = con.getModelitemValue(modelId, itemname, "model/modelitem/@textsearch");
            hasTextSearch = Utils.isTextSearchAvailable(textSearch);
            if (hasTextSearch) {
                break;
            }
        }

        return hasTextSearch;
    }

    /**
     * すべての styleキーに共通するメソッドです。 <br />
     * 指定されたキーの値が "HIDE" のばあいは, 空文字を返します.<br />
     * 存在するが, ";"で終わっていな場合は終わらせて返します.<br />
     * 空白の場合はそのまま返します.
     */
    public static String getStyleInfo(String modelId, String name, String key, ElementContainer con) {
        String style = con.getModelitemValue(modelId, name, key);
        return getStyleInfoValue(style);
    }

    public static String getStyleInfoValue(String style) {
        // Trims outer whitespace, turns HIDE into the empty string and adds a missing semicolon,
        // so " color:red " gives "color:red;". Blank values come back unchanged.
        if (StringUtils.isNotBlank(style)) {
            style = StringUtil.removePreAndPostWhitespaceWithoutInside(style);
            if ("HIDE".equals(style)) {
                return "";
            }

            if (style.endsWith(";") == false) {
                style += ";";
            }
        }

        return style;
    }

    public static String getStylePlace(String modelId, String name, String key, ElementContainer con) {
        String s = con.getModelitemValue(modelId, name, key);
        // Empty gives null; options 1 to 3 give centerfield, around and all.
        if (StringUtils.isEmpty(s)) {
            return null;
        } else {
            return getStylePlaceValue(s);
        }
    }

    public static String getStylePlaceValue(String s) {
        if (ropt.getValue("OPTION_presentation_displayitem_style_inputall_2_1_value").equals(s)) {
            return "centerfield";
        } else if (ropt.getValue("OPTION_presentation_displayitem_style_inputall_2_2_value").equals(s)) {
            return "around";
        } else if (ropt.getValue("OPTION_presentation_displayitem_style_inputall_2_3_value").equals(s)) {
            return "all";
        }
        return null;
    }

    public static String getMobile(String modelId, ElementContainer con_) {
        // smartPhone or a selected option both give smartPhone; any other value, null included, is
        // returned unchanged.
        String value = con_.getModelValue(modelId, "presentation/@mobile");
        if ("smartPhone".equals(value) == false && Utils.isSelectedValue(value) == false) {
            return value;
        }

        return "smartPhone";
    }

    public static boolean isSmartPhone(String modelId, ElementContainer con_) {
        if ("smartPhone".equals(Utils.getMobile(modelId, con_))) {
            return true;
        }

        return false;
    }

    /**
     * Only smartphones count as mobile; featurePhone values do not.
     */
    public static boolean isMobile(String modelId, ElementContainer con_) {
        if (isSmartPhone(modelId, con_)) {
            return true;
        }

        return false;
    }

    /**
     * コンテナモデルにつかえないリレーション有無をチェックします。
     */
    public static boolean isContainerIncludingRelationTypeIsRef(String modelId, String name, String detailType, ElementContainer con_) {
        // For a container, looks for a nested storeref item whose role id (option 2) points
        // outside the container while its rolecontent names a nested item.
        if ("special-container".equals(detailType)) {
            for (String itemname : con_.getModelitemNames(modelId)) {
                if (itemname.startsWith(name + "/")) {
                    String _item_detailType = Utils.getDetailType(modelId, itemname, con_);
                    if (_item_detailType.startsWith("special-storeref")) {
                        String roleid_type = con_.getModelitemValue(modelId, itemname, "model/modelitem/relation_storeref/@roleid");
                        if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid_type)) {
                            String roleid = con_.getModelitemValue(modelId, itemname, "model/modelitem/relation_storeref/@roleid_2");

                            if (roleid != null && roleid.startsWith(name + "/") == false) {
                                String rolecontent = con_.getModelitemValue(modelId, itemname, "model/modelitem/relation_storeref/@rolecontent");

                                if (rolecontent != null && rolecontent.indexOf("/") > 0) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * [displayitem]表示仕様の属性 type_ext の項目の値 (URL入力,E-Mail入力など)を返します。 表示仕様の属性 type_ext
     * の項目の値次第でnameのinputタグのtype属性の値が変わります。(text -> email, text -> urlなど) <br/>
     * 
     * @return type_ext 属性の 項目の値
     */
    public static String getTypeExt(String modelId, String name, ElementContainer con) {
        // Mail-address and URL types map to email and url, number maps to int, and other non-blank
        // types pass through.
        String type = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type_ext"));
        if (StringUtils.isBlank(type)) {
            return null;
        }

        if ("special-mailaddress".equals(type)) {
            return "email";
        } else if ("special-url".equals(type)) {
            return "url";
        } else if ("number".equals(type)) {
            return "int";
        }

        return type;
    }

    public static void setTypeExt(String modelId, String name, Displayitem displayitem, ElementContainer con) {
        // Only mobile models get the extended input type, and only on display items that are
        // neither hidden nor read-only.
        if (Utils.isMobile(modelId, con) == false) {
            return;
        }

        if ("hidden".equals(displayitem.getType()) || displayitem.getReadonly()) {
            return;
        }

        String typeExt = Utils.getTypeExt(modelId, name, con);
        if (StringUtils.isNotBlank(typeExt)) {
            displayitem.setType(typeExt);
        }
    }

    public static final boolean isTextSearchAvailable(String s) {
        // Accepts a selected value or option 2.
        boolean b = Utils.isSelectedValue(s);
        if (b == false) {
            if (ropt.getValue("OPTION_model_modelitem_textsearch_2_value").equals(s)) {
                b = true;
            }
        }
        return b;
    }

	public static boolean isCalendarButtonTypeIcon(ElementContainer con) {
		String calendarButtonType = con.getProjectValue("project/customize/@calendarButtonType");
		// The icon option or a selected value counts.
		if (StringUtils.isNotBlank(calendarButtonType)
				&& (ropt.getValue("OPTION_project_environment_customize_calendarbuttontype_icon")
						.equals(calendarButtonType) || isSelectedValue(calendarButtonType))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * カレンダ操作の指定<br>
	 * button: ボタンを使用する（デフォルト）<br>
	 * icon: アイコンを使用する<br>
	 * focus: フォーカスイベントを使用する
	 *
	 * @param con ElementContainer
	 * @return カレンダ操作の指定。未指定の場合はbutton、不正な指定があった場合は空文字
	 */
	public static String getCalendarButtonType(ElementContainer con) {
		String calendarButtonType = con.getProjectValue("project/customize/@calendarButtonType");
		// Blank or the button option gives button. The icon and focus options map to icon and
		// focus, and any other value gives the empty string.
		if (!StringUtils.isBlank(calendarButtonType)
				&& !ropt.getValue("OPTION_project_environment_customize_calendarbuttontype_button")
						.equals(calendarButtonType)) {
			if (isCalendarButtonTypeIcon(con)) { // icon
				return "icon";
			} else if (ropt.getValue("OPTION_project_environment_customize_calendarbuttontype_focus")
					.equals(calendarButtonType)) { // focus
				return "focus";
			}
			return "";
		}
		return "button"; // default
	}

	public static String getLabelName(String modelId, String name, ElementContainer con, String type) {
		String key = null;
		// type is lower-cased, so ShowList matches showlist; unrecognized types use the show key.
		type = type.toLowerCase();
		if ("showlist".equals(type)) {
			key = "presentation/displayitem/@labelnameForShowList";
		} else if ("search".equals(type)) {
			key = "presentation/displayitem/@labelnameForSearch";
		} else if ("totalview".equals(type)) {
			key = "presentation/displayitem/@labelnameForShowListTotalView";
		} else {
			key = "presentation/displayitem/@labelnameForShow";
		}
		return con.getModelitemValue(modelId, name, key);
	}

	public static String getLabelStyle(String modelId, String name, ElementContainer con, String type) {
		String key = null;
		type = type.toLowerCase();
		if ("showlist".equals(type)) {
			key = "presentation/displayitem/@labelstyleForShowList";
		} else if ("search".equals(type)) {
			key = "presentation/displayitem/@labelstyleForSearch";
		} else if ("totalview".equals(type)) {
			key = "presentation/displayitem/@labelstyleForShowListTotalView";
		} else {
			key = "presentation/displayitem/@labelstyleForShow";
		}
		return con.getModelitemValue(modelId, name, key);
	}

	public static Map<String, Integer> getCustomizedSearchListWindowProperties(ElementContainer con) {
		// Computed from the first container and kept until reset. A missing or non-numeric value
		// leaves null in the map, because Integer.valueOf(null) throws NumberFormatException.
		if (customizedSearchListWindowProperties != null) {
			return customizedSearchListWindowProperties;
		}
		customizedSearchListWindowProperties = new HashMap<>();
		Integer height = null;
		Integer width = null;
		try {
			width = Integer.valueOf(con.getProjectValue("project/customize/@searchListWindowWidthHeight_2"));
		} catch (NumberFormatException e) {
		}
		try {
			height = Integer.valueOf(con.getProjectValue("project/customize/@searchListWindowWidthHeight"));
		} catch (NumberFormatException e) {
		}
		customizedSearchListWindowProperties.put("width", width);
		customizedSearchListWindowProperties.put("height", height);

		return customizedSearchListWindowProperties;
	}

	/**
	 * 参照先一覧検索画面に表示するウィンドウの幅を取得
	 *
	 * @param refModelId 参照先モデルＩＤ
	 * @param con ElementContainer
	 * @return 幅(px)。未定義の場合はnull
	 */
	public static final Integer getSearchListWindowWidth(String refModelId, ElementContainer con) {
		// The referenced model's own width wins; otherwise the project-wide value is used, which
		// may be null.
		Integer width = null;
		try {
			width = Integer.valueOf(con.getModelValue(refModelId, "presentation/layout/@searchListWindowWidthHeight_2"));
		} catch (NumberFormatException e) {
		}
		if (width != null) {
			return width;
		}

		Map<String, Integer> searchListWindowProperties = getCustomizedSearchListWindowProperties(con);
		if (searchListWindowProperties != null) {
			return (searchListWindowProperties.get("width"));
		}
		return null;
	}

	/**
	 * 参照先一覧検索画面に表示するウィンドウの高さを取得
	 *
	 * @param refModelId 参照先モデルＩＤ
	 * @param con ElementContainer
	 * @return 高さ(px)。未定義の場合はnull
	 */
	public static final Integer getSearchListWindowHeight(String refModelId, ElementContainer con) {
		Integer height = null;
		try {
			height = Integer.valueOf(con.getModelValue(refModelId, "presentation/layout/@searchListWindowWidthHeight"));
		} catch (NumberFormatException e) {
		}
		if (height != null) {
			return height;
		}

		Map<String, Integer> searchListWindowProperties = getCustomizedSearchListWindowProperties(con);
		if (searchListWindowProperties != null) {
			return (searchListWindowProperties.get("height"));
		}
		return null;
	}

	/**
	 * With no action given this behaves as with an empty action string.
	 */
	public static String getDefaultWidth(String modelId, String name, ElementContainer con, String style) {
		return getDefaultWidth(modelId, name, con, style, "");
	}

	/**
	 * デフォルトでは対象項目の幅を 99% にする等 width 絡みのスタイル設定する
	 *
	 * @param modelId
	 * @param name
	 * @param con
	 * @param style
	 * @param action
	 * @return
	 */
	public static String getDefaultWidth(String modelId, String name, ElementContainer con, String style,
			String action) {
		// A default width applies only when the style sets no width and no size is given. The
		// model must not be mobile, the style must hold only CSS statements, and the item must not
		// use the calendar.
		if (!StringUtils.contains(style, "width")
				&& !StringUtils.isNotBlank(con.getModelitemValue(modelId, name, "presentation/displayitem/@size"))
				&& !isMobile(modelId, con)
				&& JspBodyGenerator_show.isOnlyCssStatement(style)
				&& !isCalendarinputUseCalendar(modelId, name, con)) {
			String defaultWidth = "";
			String outputmethod = con.getModelValue(modelId, "presentation/layout/@outputmethod");
			String default_outputmethod;
			String key = "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.BPresentationTemplate.outputmethod";
			key += "." + modelId;
			// A per-model compatibility setting overrides the output method; values other than
			// HTMLTable and CSSLayout become CSSLayout.
			if (compatibilityManager.containsKey1(key)) {
				default_outputmethod = compatibilityManager.getStringValue(key);
				if (!"HTMLTable".equals(default_outputmethod) && !"CSSLayout".equals(default_outputmethod)) {
					default_outputmethod = "CSSLayout";
				}
				outputmethod = default_outputmethod;
			}

			// Eligible items are strings that pass isTextareaInCondition and are not dual input,
			// numeric types, mail and URL types, and nested search items. Ref items also qualify
			// when shown as plain inputs and their chain ends in a string or numeric type that is
			// not a radio or check. Selfref items are excluded.
			if (((isDetailType(modelId, name, con, "string") && isTextareaInCondition(modelId, name, action, con)
					&& !isDualInput(modelId, name, con))
					|| isDetailType(modelId, name, con, "int") || isDetailType(modelId, name, con, "byte")
					|| isDetailType(modelId, name, con, "short") || isDetailType(modelId, name, con, "long")
					|| isDetailType(modelId, name, con, "float") || isDetailType(modelId, name, con, "double")
					|| isDetailType(modelId, name, con, "special-mailaddress")
					|| isDetailType(modelId, name, con, "special-url")
					|| (name.contains("/") && isDetailType(modelId, name, con, "special-storeref-search"))
					|| (isDetailType(modelId, name, con, "special-storeref-ref")
							&& (!"textarea".equals(
									IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"))))
							&& (!"rtextarea".equals(
									IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"))))
							&& ((!"showlist".equals(action) && !isReadonly(modelId, name, con))
									|| (("showlist".equals(action) && !isReadonlyForSearch(modelId, name, con))))
							&& ("string".equals(getModelitemType(modelId, name, con))
									|| "int".equals(getModelitemType(modelId, name, con))
									|| "byte".equals(getModelitemType(modelId, name, con))
									|| "short".equals(getModelitemType(modelId, name, con))
									|| "long".equals(getModelitemType(modelId, name, con))
									|| "float".equals(getModelitemType(modelId, name, con))
									|| "double".equals(getModelitemType(modelId, name, con)))
							&& !isRefModelitemType(modelId, name, con, "special-storeref-radio")
							&& !isRefModelitemType(modelId, name, con, "special-storeref-check")))
					&& !isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/selfref"))) {

				// With the HTMLTable output method an eligible item gets width:100%.
				if ("HTMLTable".equals(outputmethod)) {
					defaultWidth = "width:100%;";
				} else if (!name.contains("/") && !"showlist".equals(action) && !"updatelist".equals(action)) {
					if ("HTMLTable".equals(outputmethod)) {
						defaultWidth = "width:99%;display:inline;";
					} else {
						String prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
						String poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
						if (StringUtils.isBlank(prestring) && StringUtils.isBlank(poststring)) {
							/**
							 * 以下の場合は除外する
							 *
							 * ・更新系、かつ主キーである ・更新系、かつ排他制御項目を含む ・自動発番項目 ・読み取り専用の参照先識別項目
							 * （セレクトボックスやチェックボックスやラジオボタンではない場合）
							 * ・autocalcで“padding”以外が指定されている場合
							 *
							 */
							String autoCalc = con.getModelitemValue(modelId, name, "model/modelitem/autocalc_2");
							String relationtype = con.getModelitemValue(modelId, name,
									"presentation/displayitem/@storerefdisplay");
							if (!(("update".equals(action) && (isPrimaryKey(modelId, name, con)
									|| StringUtils.isNotBlank(getLocknames(modelId, name, con))))
									|| isAutoId(modelId, name, con) || (isDisplayitemReadonly(modelId, name, action, con)
											&& (StringUtils.isNotBlank(relationtype)
													|| !"search".equals(IType.getIType(relationtype)))))
									&& (!StringUtils.isNotBlank(autoCalc)
											|| isAutoCalcType(modelId, name, con, "padding"))) {
								if ("HTMLTable".equals(outputmethod)) {
									defaultWidth = "width:99%;";
								}
							}
						}
					}
				} else if ("HTMLTable".equals(outputmethod)) {
					defaultWidth = "width:100%;";
				}
			}
			return defaultWidth;
		}
		return "";
	}

	/**
	 * テキストエリアであり、条件指定画面且つ一覧画面の場合はtrue<br/>
	 * テキストエリアであり、上記条件に当てはまらない場合はfalse<br/>
	 * テキストエリアでない場合はtrue
	 *
	 * @param modelId モデルID
	 * @param name モデルアイテム名
	 * @param action 動作指定
	 * @param con ElementContainer
	 * @return
	 */
	private static boolean isTextareaInCondition(String modelId, String name, String action, ElementContainer con) {
		// On list screens textareas count; elsewhere only non-textarea items do.
		if (("showlist".equals(action) && (isDisplayitemType(modelId, name, con, "textarea")
				|| isDisplayitemType(modelId, name, con, "rtextarea")))) {
			return true;
		}
		return !isDisplayitemType(modelId, name, con, "textarea") && !isDisplayitemType(modelId, name, con, "rtextarea");
	}

	/**
	 * 詳細タイプがセレクトボックス、もしくは一覧画面の範囲指定でセレクトボックスが有効になっている場合、trueを返す<br/>
	 * その他、上記条件以外の場合にはfalseを返す
	 *
	 * @param modelId モデルID
	 * @param name モデルアイテム名
	 * @param con ElementContainer
	 * @param action 動作指定
	 * @return trueあるいはfalse
	 */
	public static boolean isDetailTypeListBox(String modelId, String name, ElementContainer con, String action) {
		// Combo types always count; on list screens dual-input items and items searched with a
		// combo count too.
		if (isDetailType(modelId, name, con, "special-storeref-combo")
				|| isDetailType(modelId, name, con, "special-masterref-combo")
				|| ("showlist".equals(action) && isDualInput(modelId, name, con))
				|| ("showlist".equals(action) && isSearchType(modelId, name, con, "combo"))) {
			return true;
		}
		return false;
	}

	public static boolean isReservedActionCommand(String buttonAction) {
		return (reservedActionCommandSet.contains(buttonAction));
	}

	public static void reset() {
		// Clears every lazily built cache and the duplicate-error set so the next container is
		// read afresh; fatalFlag is left as it is.
		errorNotExistsRefModelitemSet = null;
		errorNotExistsRefModelitemSet = new HashSet<>();

		wizardNumbers = null;
		foreignKeyModels = null;
		constraintTargets = null;

		cachedVersionCheckMap = new HashMap<>();

		customizedSearchListWindowProperties = null;

		cachedSortByDetailDisplayOrder = new HashMap<>();
	}

	public static boolean isPessimisticLock(String modelId, ElementContainer con) {
		String key = "model/@pessimisticLock";
		// Pessimistic locking is the default when the key is missing.
		if (!con.existsKeyInModel(modelId, key)) {
			return true;
		}
		if (isSelectedValue(con.getModelValue(modelId, key))) {
			return true;
		}
		return false;
	}

	/**
	 * 主従関係にある一連のモデルがすべて悲観ロックで排他制御されているかどうかを判定する。<br>
	 * 主モデルと従属モデルのうち1つでも悲観ロックでないモデルがあればfalseが返る。
	 *
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static boolean isPessimisticLockRelatedMainSubModel(String modelId, ElementContainer con) {
		// modelId is added to its family, so a model with no family only checks itself.
		String[] modelIds = getModelIdsRelatedMainSubModel(modelId, con);
		modelIds = ArrayUtils.add(modelIds, modelId);
		for (String relatedModelId : modelIds) {
			if (!isPessimisticLock(relatedModelId, con)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 楽観ロックに使用する項目名を取得する。未指定の場合はnull。
	 *
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static String getOptimisticLock(String modelId, ElementContainer con) {
		String columnName = con.getModelValue(modelId, "model/@optimisticLock");
		if (StringUtils.isBlank(columnName)) {
			return null;
		}
		return columnName;
	}

	/**
	 * 主従関係にあるモデルのうち、モデルID順で最初に見つかった楽観ロック項目名を取得する。
	 *
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static String getOptimisticLockRelatedMainSubModel(String modelId, ElementContainer con) {
		// The family is sorted by id so the result does not depend on container order. Example: a
		// family of c, b, a where b and c set a lock column gives b's column.
		String[] modelIds = getModelIdsRelatedMainSubModel(modelId, con);
		modelIds = ArrayUtils.add(modelIds, modelId);
		Arrays.sort(modelIds);
		for (String relatedModelId : modelIds) {
			String columnName = getOptimisticLock(relatedModelId, con);
			if (StringUtils.isNotBlank(columnName)) {
				return columnName;
			}
		}
		return null;
	}

	public static boolean isCalendarTypeClassic(String modelId, ElementContainer con) {
		if ("classic".equals(getCalendarType(modelId, con))) {
			return true;
		}
		return false;
	}

	public static String getCalendarType(String modelId, ElementContainer con) {
		// Blank gives classic.
		String calendarType = con.getModelValue(modelId, "presentation/calendarOutput/@type");

		if (StringUtils.isBlank(calendarType)) {
			return "classic";
		} else {
			return calendarType;
		}
	}

	/**
	 * 外部キーモデルにて, 画面において外部キーモデルにおいてタブ型レイアウトを使用するか否かの値を取得
	 *
	 * @param modelId 　外部キーモデルに対するモデルID ( このモデルに対する外部キーモデルアイテムを参照しないことに注意する)
	 * @param con
	 * @return 　true ( タブ型レイアウトを用いる) / false ( タブ型レイアウトを用いない)
	 */
	public static boolean useTabLayoutForeignKey(String modelId, ElementContainer con) {

		return isSelectedValue(con.getModelValue(modelId, "model/foreignkey/display/@usetab"));
	}

	public static boolean isStaticSelectedModel(String modelId, ElementContainer con) {
		// Static selection needs both the static flag and an initial-data save directory.
		File savedir = con.getInitialDataSaveDir(modelId);
		boolean isStatic = isSelectedValue(con.getModelValue(modelId, "model/@static"));
		if (savedir != null && isStatic) {
			return true;
		}
		return false;
	}

	public static boolean isShowListDisplayTypeGrid(String modelId, ElementContainer con) {
		if (isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))) {
			return true;
		}
		return false;
	}

	public static boolean isUpdateListDisplayTypeGrid(String modelId, ElementContainer con) {
		if (isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))) {
			return true;
		}
		return false;
	}

	public static String addPostfixString(String desc, String value) {
		// A null or empty value leaves desc alone. Under a Japanese or English default locale a
		// space is inserted unless value already starts with one, so "Price" and "JPY" give "Price
		// JPY".
		if (value == null || value.length() == 0) {
			return desc;
		} else {
			if (value.charAt(0) != ' ') {
				Locale loc = Locale.getDefault();
				if (loc != null && (loc.getLanguage().equals("ja") || loc.getLanguage().equals("en"))) {
					return desc + " " + value;
				}
			}
			return desc + value;
		}
	}

	public static String getProperSpace() {
		// A space only under an English default locale; otherwise the empty string.
		Locale loc = Locale.getDefault();
		if (loc != null && loc.getLanguage().equals("en")) {
			return " ";
		}
		return "";
	}

	/**
	 * Returns item names reordered by detailDisplayOrder: items with a positive order first, in
	 * ascending order, then the rest in their original order. The result is cached per model id,
	 * and a cached result is returned whatever names are passed later.
	 */
	public static String[] sortByDetailDisplayOrder(String modelId, String[] modelitemNames, ElementContainer con) {
		if (cachedSortByDetailDisplayOrder.containsKey(modelId)) {
			return cachedSortByDetailDisplayOrder.get(modelId);
		}
		// Works on a copy, so the caller's array is not nulled out.
		String[] c_modelitemNames = new String[modelitemNames.length];
		System.arraycopy(modelitemNames, 0, c_modelitemNames, 0,
				modelitemNames.length);
		String name = null;

		/** 表示順に出力するために対処した項目数 */
		int processed = 0;

		/**
		 * TreeMap に詰め込むために表示順指定に加算する補正値<br/>
		 * 同じ表示順指定が既にあればインクリメント
		 */
		int bias = 0;

		Map<Integer, String> orderedNamesMap = new TreeMap<>();
		for (int i = 0; i < c_modelitemNames.length; i++) {
			name = c_modelitemNames[i];
			String nstr = con.getModelitemValue(modelId, name, "model/modelitem/@detailDisplayOrder");
			if (StringUtils.isNotEmpty(nstr)) {
				// Non-numeric values give 0 via toInt and are logged as invalid.
				int index = NumberUtils.toInt(nstr);
				if (index > 0) {
					// A clash raises bias until a free key is found, and bias stays raised for
					// later items. Example: a=2, c=2, d=3 gives keys 2, 3 and 4, so the order is
					// a, c, d.
					while (orderedNamesMap.containsKey(index + bias)) {
						log.warn(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.Utils.sortByDetailDisplayOrder.duplicateindex",
								new Object[] { modelId, name, nstr }));
						bias++;
					}
					orderedNamesMap.put(index + bias, name);
					c_modelitemNames[i] = null;
					processed++;
				} else {
					log.warn(rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.Utils.sortByDetailDisplayOrder.invalidindex",
							new Object[] { modelId, name, nstr }));
				}
			}
		}

		String[] orderedNames = null;
		// With no ordered items, the input array itself is cached and returned.
		if (processed == 0) {
			cachedSortByDetailDisplayOrder.put(modelId, modelitemNames);
			return modelitemNames;
		} else {
			orderedNames = orderedNamesMap.values().toArray(new String[0]);
		}
		// Unordered items keep their relative order after the ordered ones.
		if (processed != c_modelitemNames.length) {
			for (int i = 0; i < c_modelitemNames.length; i++) {
				name = c_modelitemNames[i];
				if (name != null) {
					orderedNames = ArrayUtils.add(orderedNames, name);
				}
			}
		}
		
		// cache the result
		cachedSortByDetailDisplayOrder.put(modelId, orderedNames);
		
		return orderedNames;
	}

	/**
	 * 一覧画面のスクロールタイプが列固定（fixColumns または fixHeaderAndColumns）に設定されているかを調べる。<br>
	 *
	 * @param modelId 　モデルId
	 * @param con
	 * @return
	 */
	public static final boolean isShowListScrollTypeFixColumn(String modelId, ElementContainer con) {
		// Either column-fixing scroll type counts.
		String value = con.getModelValue(modelId, "presentation/displaymodel/@showListScrollType");
		if (!"fixColumns".equals(value) && !"fixHeaderAndColumns".equals(value)) {
			return false;
		}
		return true;
	}

	public static boolean isUseRest(String modelId, ElementContainer con) {
		// Four built-in models always use REST; other models need a selected action/@rest.
		if ("jfcportal".equals(modelId) || "jfcportlet".equals(modelId)
				|| "jnews".equals(modelId) || "jfccspreferenceitem".equals(modelId)) {
			return true;
		}
		final String mv = con.getModelValue(modelId, "action/@rest");
		if (mv == null) {
			return false;
		} else if (isSelectedValue(mv)) {
			return true;
		} else if (mv.equals("")) {
			return false;
		}
		return false;
	}

	public static String escapeString(String s) {
		// Blank text comes back unchanged; otherwise backslash escaping is applied and line breaks
		// become BR tags.
		if (StringUtils.isBlank(s)) {
			return s;
		}
		return WebStringEncodeUtilities.replaceCR2BRTag(StringUtil.escapeString(s, '\\'));
	}

	public static boolean isUiSearch(String modelId, String name, ElementContainer con_) {
		return "search".equals(con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@ui"));
	}

	public static final String getImagesizeunit(String modelId, String name, String repositoryKey, ElementContainer con) {
		// Blank defaults to px.
		String value = con.getModelitemValue(modelId, name, repositoryKey);
		if (StringUtils.isBlank(value)) {
			return "px";
		}
		return value;
	}

	public static final boolean isAutocalcBarcodeDefined(String modelId, String name, ElementContainer con_) {
		// A calc autocalc whose expression starts with BARCODE(; getRelationType reports such
		// string items as barcode.
		if (("calc".equals(con_.getModelitemValue(modelId, name, "model/modelitem/autocalc")))
				&& (StringUtils.startsWith(con_.getModelitemValue(modelId, name, "model/modelitem/autocalc_2"),
						"BARCODE("))) {
			return true;
		}
		return false;
	}

	public static boolean isAutoScaling(ElementContainer con_) {
		return isSelectedValue(con_.getProjectValue("project/environment/@autoscaling"));
	}

	/**
	 * レイアウト表示項目の場合、true を返す。
	 *
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static boolean isLayoutOnly(String modelId, String name, ElementContainer con) {
		boolean isLayoutOnly = false;
		// Boolean.valueOf accepts only "true" in any case; option texts do not count here.
		String isLayoutOnlyStr = con.getModelitemValue(modelId, name, "model/modelitem/@layout");
		if (StringUtils.isNotBlank(isLayoutOnlyStr)) {
			if(Boolean.valueOf(isLayoutOnlyStr)) {
				isLayoutOnly = true;
			}
		}
		return isLayoutOnly;
	}

	/**
	 * マイクロサービス対応ならばtrue
	 *
	 * @param con ElementContainer
	 * @return true or false
	 */
	public static boolean isMicroservice(ElementContainer con) {
		return isSelectedValue(con.getProjectValue("project/environment/@microservice"));
	}

	/**
	 * モデルに指定されたドメイン（カンマ区切り）を数値の配列で取得する。未指定の場合は空の配列。
	 *
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static int[] getDomain(String modelId, ElementContainer con) {

		// Example: "1000,2000" gives [1000, 2000]. A token with spaces or letters makes
		// Integer.parseInt throw NumberFormatException.
		String values = con.getModelValue(modelId, "model/@domain");

		if (StringUtils.isBlank(values)) {
			return new int[0];
		}

		return Stream.of(values.split(",")).mapToInt(Integer::parseInt).toArray();
	}

	/**
	 * テーブル作成有無属性を設定します。
	 * <ul>
	 * <li>このモデルに対するドメイン指定が1もしくは2を含む場合、
	 * テーブル作成するのはドメイン1000のみで、</li>
	 * <li>1及び2を含まない場合、ドメイン指定のうち最小数値のときのみ作成する</li>
	 * </ul>
	 *
	 * @param con
	 * @param smodel
	 */
	public static void setDomainCreateTableAttribute(String modelId, Model smodel, Project project, ElementContainer con) {
		
		// Without a build domain nothing changes; cross-domain and static models also keep their
		// createtable setting.
		String id = getBuildDomain(con);
		if (StringUtils.isBlank(id)) {
			return;
		}
		// 対象テーブルが共通モデルな場合は実施しない
		if (ArrayUtils.contains(DBScriptGenerator.CROSS_DOMAIN_MODELS, modelId)) {
			return;
		}

		// スタティックモデルは対象外
		if (smodel.getStatic()) {
			return;
		}
		// Domains from the appschema project take precedence; the model cell is the fallback.
		int[] domain = AppSchemaUtil.getDomains(smodel, project);
		if (ArrayUtils.isEmpty(domain)) {
			domain = getDomain(modelId, con);
		}
		
		// Example: domains [1, 5] create the table only when building 1000, and domains [3, 7]
		// only when building 3. A model with no domain at all throws IllegalStateException.
		if (ArrayUtils.contains(domain, 1) || ArrayUtils.contains(domain, 2)) {
			if (!"1000".equals(id)) {
				smodel.setCreatetable(false);
			}
		} else {
			// ビルド対象のドメインがドメイン指定の最小値と一致しない場合は作成しない
			int min = Arrays.stream(domain).min()
					.orElseThrow(() -> new IllegalStateException("model " + modelId + " must belong to at least one domain." + smodel));
			if (!id.equals(String.valueOf(min))) {
				smodel.setCreatetable(false);
			}
		}
	}
	public static String getBuildDomain(ElementContainer con) {
		return con.getProjectValue("project/environment/@domain");
	}

	public static boolean isCSSLayout(String modelId, ElementContainer con){

		String outputmethod = con.getModelValue(modelId, "presentation/layout/@outputmethod");
		if( "CSSLayout".equals(outputmethod)){
			return true;
		}
		return false;
	}

	/**
	 * ThymeleafまたはTiles
	 *
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static String getLayoutType(String modelId, ElementContainer con) {
		// CSSLayout means thymeleaf; any other output method means tiles.
		if (isCSSLayout(modelId, con)) {
			return "thymeleaf";
		}
		return "tiles:classic2";
	}

	public static String getProperGenId(String modelId, String gid) {
		// A blank id is derived from the model id, so order gives JSHorderGEN. An id that already
		// starts with jsh in any case, such as jshTask, gives jshTaskGEN.
		if (StringUtils.isBlank(gid)) {
			if (!modelId.toLowerCase().startsWith("jsh")) {
				gid = "JSH" + modelId + "GEN";
			} else {
				gid = modelId + "GEN";
			}
		}
		return gid;
	}

	/**
	 * The generation list page exists for a model that keeps generations (model/@generation).
	 */
	public static final boolean isShowListGenerationPage(String modelId, ElementContainer con) {
		return isSelectedValue(con.getModelValue(modelId, "model/@generation"));
	}

	/**
	 * Puts into resultMap the names of the generation items (createdatejshparam, eventidjshparam,
	 * latestjshparam) that the model already defines.
	 */
	public static final void existsGenerationModelitem(String modelId, Map<String, Boolean> resultMap, ElementContainer con) {
		// Only names that exist are put; absent ones are left as the map already had them.
		for (String name : new String[] { "createdatejshparam", "eventidjshparam", "latestjshparam" }) {
			if (existsModelitem(modelId, name, con)) {
				resultMap.put(name, Boolean.TRUE);
			}
		}
	}

	/**
	 * An item appears on the generation list when model/modelitem/@hasGenerationListModel is
	 * selected.
	 */
	public static final boolean isIncludesGenerationListMode(String modelId, String name, ElementContainer con) {
		return isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/@hasGenerationListModel"));
	}

	/**
	 * A width or height for a style: a bare number gets the unit px ("120" gives "120px"); any
	 * other value, blank or with its own unit, is returned as it is.
	 */
	public static final String createProperWidthHeightString(String value) {
		if (StringUtils.isNotBlank(value) && NumberUtils.isDigits(value.trim())) {
			return value.trim() + "px";
		}
		return value;
	}

	/**
	 * A width or height of an image, whose unit is set apart (imagesizeunit): the number alone,
	 * without a trailing px ("120px" gives "120").
	 */
	public static final String createProperImageWidthHeightString(String value) {
		if (StringUtils.isBlank(value)) {
			return value;
		}
		return StringUtils.removeEndIgnoreCase(value.trim(), "px");
	}

	/**
	 * True when the text holds an HTML tag, such as "<b>" or "</span>".
	 */
	public static final boolean hasHtmlTag(String text) {
		return text != null && text.matches("(?s).*</?[a-zA-Z][^<>]*>.*");
	}

	public static final boolean isScheduleviewOutput(String modelId, ElementContainer con) {
		if (isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return isSelectedValue(con.getModelValue(modelId, "model/@scheduleviewOutput"));
	}

	/**
	 * The chart of the schedule view: "timeline" or "gantt".
	 */
	public static final String getScheduleviewType(String modelId, ElementContainer con) {
		return con.getModelValue(modelId, "presentation/scheduleviewOutput/@type");
	}

	/**
	 * The name a message shows for a model: its description, or its id when it has none.
	 */
	public static final String getModelName(String modelId, ElementContainer con) {
		return getDescription(modelId, con);
	}

	/**
	 * A model opens its show screen in a subwindow when action/@subwindow is selected.
	 */
	public static final boolean isCreateSubwindow(String modelId, ElementContainer con) {
		return isSelectedValue(con.getModelValue(modelId, "action/@subwindow"));
	}

	public static boolean isFeaturePhone(String modelId, ElementContainer con) {
		// Compares getMobile's raw value; isMobile does not count feature phones.
		return "featurePhone".equals(getMobile(modelId, con));
	}

	/**
	 * True when the item holds a string, directly or through the item a reference looks up.
	 */
	public static final boolean isStringTypeOrLookup(String modelId, String name, ElementContainer con) {
		return IType.STRING.equals(getModelitemType(modelId, name, con));
	}

}
