/*
 * Converts coded design-attribute values into Japanese display text and looks up item labels by
 * id. Each static method looks a key up in its own fixed table and falls back to the key itself,
 * so an unknown code passes through unchanged. name is the only instance method and relies on the
 * id-to-label map built once in the constructor from a list of ModelitemInfo.
 */
package jp.dravovio.designreport.util;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jp.dravovio.designreport.ModelitemInfo;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportUtil {
    private final static Logger log = LoggerFactory.getLogger(ReportUtil.class);

    /** id → label のラベルマップ */
    private final Map<String, String> labelMap;

    /**
     * The map is built once and not changed afterwards. When two items share an id, the merge
     * function keeps the one that comes first in the list, so items a→X then a→Y map a to X.
     */
    public ReportUtil(List<ModelitemInfo> items) {
        this.labelMap = items.stream()
                .collect(Collectors.toMap(
                        item -> item.id,
                        item -> item.label,
                        (first, second) -> first // 同じ id が重複した場合は先勝ち
                ));
    }

///////////////////////////////////////////////////////////////
// d系 のフィールド
///////////////////////////////////////////////////////////////
    /**
     * d:属性「datatype」の変換
     */
    private static final Map<String, String> DTYPE_MAP = Map.of(
            "textarea", "テキストエリア",
            "rtextarea", "テキストエリア(リッチ)",
            "password", "パスワード",
            "numberformat", "数字",
            "handwriting", "手書き",
            "barcodeReader", "バーコード",
            "mailaddress", "メールアドレス",
            "URL", "URL",
            "telephone", "電話番号"
    );

    /**
     * The lookup is exact and case-sensitive, with the code itself as fallback: textarea gives
     * テキストエリア, while an unlisted value such as date is returned as date.
     */
    public static String dtype(String k) {
        return DTYPE_MAP.getOrDefault(k, k);
    }

    /**
     * 入力フィルタの変換
     */
    private static final Map<String, String> DFILTER_MAP = Map.ofEntries(
            Map.entry("commonFilter", "文字列(一般)"),
            Map.entry("minimumFilter", "文字列(最小限)"),
            Map.entry("dateFilter", "日付型"),
            Map.entry("intFilter", "数字型"),
            Map.entry("singleToDoubleByteCharacterFilter", "半角→全角"),
            Map.entry("singleToDoubleByteCharacterKanaFilter", "半角→全角(カナのみ)"),
            Map.entry("singleToDoubleByteCharacterWithSpaceFilter", "半角→全角(空白を含む)"),
            Map.entry("doubleToSingleByteCharacterFilter", "全角→半角"),
            Map.entry("doubleToSingleByteCharacterWithSpaceFilter", "全角→半角(空白を含む)"),
            Map.entry("userDefinedFilter1", "ユーザ定義入力フィルタ1"),
            Map.entry("userDefinedFilter2", "ユーザ定義入力フィルタ2"),
            Map.entry("userDefinedFilter3", "ユーザ定義入力フィルタ3"),
            Map.entry("userDefinedFilter4", "ユーザ定義入力フィルタ4"),
            Map.entry("userDefinedFilter5", "ユーザ定義入力フィルタ5"),
            Map.entry("userDefinedFilter6", "ユーザ定義入力フィルタ6"),
            Map.entry("userDefinedFilter7", "ユーザ定義入力フィルタ7"),
            Map.entry("userDefinedFilter8", "ユーザ定義入力フィルタ8"),
            Map.entry("userDefinedFilter9", "ユーザ定義入力フィルタ9"),
            Map.entry("userDefinedFilter10", "ユーザ定義入力フィルタ10")
    );

    /**
     * Uses the same fallback as dtype; the table lists userDefinedFilter1 to userDefinedFilter10
     * only, so userDefinedFilter11 is returned unchanged.
     */
    public static String dfilter(String k) {
        return DFILTER_MAP.getOrDefault(k, k);
    }

    /**
     * d:enterKeyActionの変換
     */
    private static final Map<String, String> DENTERKEYACTION_MAP = Map.of(
            "ignore", "無視する",
            "asTabkey", "タブキー扱い",
            "pressButton", "ボタン押下"
    );

    /**
     * Maps the three Enter-key actions in the table; any other value comes back as it is.
     */
    public static String denterKey(String k) {
        return DENTERKEYACTION_MAP.getOrDefault(k, k);
    }


    /**
     * d:属性「subformat」の変換
     */
    private static final Map<String, String> DSUBFORMAT_MAP = Map.of(
            "wareki_y", "（令和○年）",
            "wareki_ym", "（令和○年○月）",
            "wareki_ymd", "（令和○年○月○日）",
            "dayOfWeek", "（○曜日）",
            "oneCharacterDayOfWeek", "（月）[曜日を1文字で表現]",
            "wareki_ymd_dayOfWeek", "（令和○年○月○日○曜日）"
    );

    /**
     * Returns a bracketed sample of the date format, so wareki_ym gives （令和○年○月）; unmapped formats
     * are returned unchanged.
     */
    public static String dsubformat(String k) {
        return DSUBFORMAT_MAP.getOrDefault(k, k);
    }

    /**
     * d:conditionの変換
     */
    private static final Map<String, String> DCONDITION_MAP = Map.of(
            "ge", "以上",
            "le", "以下",
            "gt", "より大きい",
            "lt", "より小さい",
            "eq", "等しい",
            "neq", "等しくない",
            "partial", "文字列の部分一致",
            "prefix", "文字列の前方一致",
            "postfix", "文字列の後方一致",
            "partial_runtime", "文字列の部分一致(実行時指定)"
    );

    /**
     * Turns comparison codes into words, so ge gives 以上 and neq gives 等しくない; other values pass
     * through unchanged.
     */
    public static String dcondition(String k) {
        return DCONDITION_MAP.getOrDefault(k, k);
    }


    /**
     * d:notNull4Sの変換
     */
    private static final Map<String, String> DNN4S_MAP = Map.ofEntries(
            Map.entry("error", "○"),
            Map.entry("warning", "警告"),
            Map.entry("lowerLimitError_upperLimitError", "下限項目:必須、上限項目:必須"),
            Map.entry("lowerLimitWarning_upperLimitWarning", "下限項目:警告、上限項目:警告"),
            Map.entry("lowerLimitWarning_upperLimitError", "下限項目:警告、上限項目:必須"),
            Map.entry("lowerLimitError_upperLimitWarning", "下限項目:必須、上限項目:警告"),
            Map.entry("lowerLimitNone_upperLimitError", "下限項目:なし、上限項目:必須"),
            Map.entry("lowerLimitNone_upperLimitWarning", "下限項目:なし、上限項目:警告"),
            Map.entry("lowerLimitError_upperLimitNone", "下限項目:必須、上限項目:なし"),
            Map.entry("lowerLimitWarning_upperLimitNone", "下限項目:警告、上限項目:なし")
    );

    /**
     * error maps to a bare ○ mark, while the combined codes spell out the lower and upper limit
     * settings; keys not in the table are returned unchanged.
     */
    public static String dnotnull4s(String k) {
        return DNN4S_MAP.getOrDefault(k, k);
    }

///////////////////////////////////////////////////////////////
// id → label の参照
///////////////////////////////////////////////////////////////

    /**
     * id に対応する label を取得する<br>
     * - label が null または空白の場合は空文字列を返す
     *
     * @param id 項目ID
     * @return 対応するlabel（null または空白なら空文字列）
     */
    public String name(String id) {
        // A missing id, a null label and a blank label all give an empty string, so callers never
        // receive null.
        return StringUtils.defaultIfBlank(labelMap.get(id), "");
    }
}
