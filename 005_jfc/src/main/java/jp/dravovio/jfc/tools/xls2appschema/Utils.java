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

/**
 * 汎用ツールクラスです。
 */
public class Utils {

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

        // The key is "modelId:name", e.g. model "M1" and field "f" give "M1:f". The referenced
        // model and field are not part of the key, so a second bad reference from the same field
        // is not logged.
        String key = modelId + ":" + name;
        if (errorNotExistsRefModelitemSet.contains(key)) {
            // すでに同一Modelの同じフィールドはエラー出力ずみなので
            // ここエラー出力しない。
            return;
        } else {
            // The key is recorded before logging, so every later call for the same model and field
            // returns early.
            errorNotExistsRefModelitemSet.add(key);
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

        String key = modelId + ":" + name;
        if (errorNotExistsRefModelitemSet.contains(key)) {
            // すでに同一Modelの同じフィールドはエラー出力ずみなので
            // ここエラー出力しない。
            return;
        } else {
            // This shares errorNotExistsRefModelitemSet and the same "modelId:name" key with
            // errorNotExistsRefModelitem, so once either message has been logged for a field, the
            // other message is suppressed for that field too.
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

        StringBuilder sb = new StringBuilder();

        // s must not be null. The result keeps only characters found in INVALID_CHAR_LIST, in
        // input order, e.g. "a-b.c" gives "-.".
        int len = s.length();

        for (int i = 0; i < len; i++) {

            char c = s.charAt(i);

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

        // A null value is never selected; otherwise either the "true" or the "true2" option text
        // counts as selected.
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

        // Same test as isSelectedValue, but the result is always one of the strings "true" or
        // "false", never null.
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
        // A null value gives false without reading the option.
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
        // True for either the error or the warn option text; null gives false.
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
        if (str == null) {
            return false;
        }
        boolean ret = true;
        try {
            // parseInt accepts a leading sign ("-5" or "+5") but rejects spaces, decimals and
            // values outside the int range, e.g. "2147483648" gives false.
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
        // The selected options are tried first; a value that is not selected still passes if it
        // parses as an int, e.g. "3".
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

        // Without a comma the whole string is checked as one integer, so "12" is true and "" is
        // false.
        if (str.indexOf(",") < 0) {
            return isInteger(str);
        }

        boolean ret = true;

        // String.split drops trailing empty strings, so "1,2," passes, while ",1" or "1,,2" yield
        // an empty token that fails isInteger. Tokens are not trimmed, so "1, 2" fails on the
        // space.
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
        // Null or empty input returns "" rather than null. Only the full-width "＞" and "＊" are
        // changed; other full-width characters are kept.
        if (label == null || label.length() == 0) {
            return "";
        }

        // フルサイズの ”＞”を > に変換する
        label = StringUtil.replaceAll(label, "＞", ">");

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

        // A blank type skips the IType lookup and leads to the error path below, as does a type
        // that getIType maps to null.
        String defType = con.getModelitemValue(modelId, itemname, "model/modelitem/@type");

        if (StringUtils.isNotBlank(defType)) {
            detailType = IType.getIType(defType);
        }

        // 見つからない場合は対応するタイプが未定義
        if (detailType == null) {
            // The exception is thrown and caught at once only to print a stack trace that shows
            // the caller. Nothing propagates, and the method still returns null after logging.
            try {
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

        // Non-special DetailTypes pass through unchanged, e.g. "int" stays "int".
        if (!detailType.startsWith("special-")) {
            // 特殊系以外はDetailTypeをそのまま使う
            type = detailType;
        } else {
            // 特殊系
            if (detailType.startsWith("special-masterref")) {
                // These two use startsWith, so any DetailType beginning with "special-masterref"
                // or "special-storeref", such as "special-storeref-ref", maps to "masterref" or
                // "storeref".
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

        // "special-container", and any "special-" value not listed above, leave type null, which
        // is the same result as a null detailType.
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

                    Modelitem p_sitem = AppSchemaUtil.getModelitem(pname, smodel);

                    if (p_sitem != null) {
                        // p_sitem がある場合のみ 数える
                        count++;
                        // Returns on the first "_jshfilename" item whose base field exists in the
                        // model, so the result is only ever 0 or 1. An item ending in
                        // "_jshfilename" with no matching base field is passed over and the scan
                        // goes on.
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

        // The mail address type counts as having a chartype even when the chartype cell is blank.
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

        // Blank input gives "", but a non-blank value that matches none of the options below gives
        // null, so callers see two different "no condition" results.
        if (StringUtils.isBlank(cond)) {
            ret = "";
        } else if (ropt.getValue("OPTION_action_condition_cond_1_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_7_value").equals(cond)
                || ropt.getValue("OPTION_model_modelitem_consistency_2_7_value_alt").equals(cond)) {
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
            // Conditions 7 to 10 all map to "LIKE"; getProperMatchtype, which checks the same
            // option keys, is what tells them apart.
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

        // As in getProperCondition, blank input gives "" and any other value outside conditions 7
        // to 10 gives null.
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

        String value = con.getModelitemValue(modelId, name, "model/modelitem/@transient");

        // The sheet only holds a persistent flag, so a blank, null or unselected value means
        // transient and returns true.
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

        // As with getTransientVariable, a blank, null or unselected directcopy_2 value returns
        // true.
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

        // Any one of source1_2 to source10_2 being non-blank is enough; the checks stop at the
        // first hit.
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

        // Both conditions must hold: the DetailType is in the list below and rangeCondition is
        // selected. A null detailType, "special-container" or a masterref type gives false even
        // when rangeCondition is selected.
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

        StringBuilder sb = new StringBuilder();

        // 日付型

        sb.append(combotype);

        String selectinput_type = startyear;

        // startyear is appended only when not blank, so a blank value leaves combotype alone.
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

        StringBuilder sb = new StringBuilder();

        // 時刻型

        sb.append(combotype);

        String selectinput_type = starttime;

        // starttime is appended only when not blank, so a blank value leaves combotype alone.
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

        Set<NotnullForSelectPattern> set = new HashSet<NotnullForSelectPattern>();

        String value = con.getModelitemValue(modelId, itemname, "model/modelitem/notnullForSelect");

        // A blank value returns an empty set at once, and a non-blank value matching no option
        // also ends with an empty set.
        if (StringUtils.isBlank(value)) {
            return set;
        } else if (isErrorValue(value)) {
            // [選択必須]
            set.add(NotnullForSelectPattern.Single);
        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_2_value").equals(value)) { // [選択必須(警告のみ)]
            set.add(NotnullForSelectPattern.Single_Warn);
        } else if (ropt.getValue("OPTION_model_modelitem_notnullForSelect_7_value").equals(value) // [下限不要]
                || ropt.getValue("OPTION_model_modelitem_notnullForSelect_7_value_R6").equals(value)) { // [下限不要]R6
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

            // The "both required" options add two entries, one for the lower and one for the upper
            // bound, each at the error or warn level the option names.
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

        // A value that matches none of the six options falls to the final else and gets the same
        // result as option 6.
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

        // Each pattern ends in "-" so that the group-manager right fills the fourth part, e.g.
        // "RW-R-N-" with a blank group-manager setting becomes "RW-R-N-RW".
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

        Map<Groupdateitemtype, List<String>> rmap = new EnumMap<>(Groupdateitemtype.class);

        // Both keys are filled before the loop, so get below never returns null and callers always
        // find a list for each type, empty when no field qualifies. Fields keep the order returned
        // by getModelitemNames.
        rmap.put(Groupdateitemtype.username, new ArrayList<>());

        rmap.put(Groupdateitemtype.jgroupid, new ArrayList<>());

        for (String mitemName : mitemNames) {

            // A field whose groupdateitemtype is blank or matches neither option gets null here
            // and is left out of both lists.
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

        // Reached for a blank value or one that matches neither the user-name nor the ID option.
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

        for (String name : con.getModelitemNames(modelId)) {

            // Returns on the first field whose display item type is "file"; a model with no such
            // field gives false.
            if (isDisplayitemType(modelId, name, con, "file")) {

                return true;
            }
        }

        return false;
    }

}
