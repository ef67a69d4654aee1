/*
 * Shared constants for field naming, sorting, result limits, session keys and the suggest feature;
 * Indexer implements this interface to use them unqualified.
 */
package jp.dravovio.jfc.textsearch;

/**
 *  Indexer 用定義インターフェース<BR>
 *  各クラスで定数を指定することを避ける目的で利用<BR>
 */
public interface IndexerDefinition {
    public static final String FIELD_SEPARATOR = ":";
    /**
     * Indexer stores a normalised copy of each eligible field under this prefix plus the field
     * name, and strips such fields from search results.
     */
    public static final String PREFIX_SUGGEST_FIELD = "00SG_"; //suggest用のインデックスフィールドの見出し
    /**
     * Prefix for the analysed full-text copy of a field; such fields are also stripped from
     * results.
     */
    public static final String PREFIX_TSEARCH_FIELD = "00TS_"; //indexを作成する際に全文検索のインデックスを作るために必要な見出し
    /**
     * Evaluates to ":DESC", built from FIELD_SEPARATOR.
     */
    public static final String SUFFIX_DESC_SORT = FIELD_SEPARATOR + "DESC"; //ソートを指示する際にキーが逆順にするための文字列

    public static final int MAX_RESULT_STR_SIZE = 200;

    public static final String QUERY_AND = "AND";
    public static final String QUERY_OR = "OR";

    /**
     * Default for Indexer's per-instance maxResultSize, the cap on hits collected per search.
     */
    public static final int MAX_RESULT_SIZE = 1000; //最大検索結果保持数

    public static final String HTTP_SESSION_KEYHEADER = "TEXTSEARCH_RESULTMAP_";
    public static final String HTTP_SESSION_RESULT = "TEXTSEARCH_RESULT";
    public static final String HTTP_SESSION_RESULT_SIZE = "TEXTSEARCH_RESULT_SIZE";
    public static final String HTTP_SESSION_HIGHLIGHT_WORDS = "TEXTSEARCH_HIGHLIGHT_WORDS";
    public static final String HTTP_SESSION_TITLE_ITEMS = "TEXTSEARCH_TITLE_ITEMS";
    public static final String HTTP_SESSION_DOWNLOAD = "TEXTSEARCH_DOWNLOAD";
    public static final String HTTP_SESSION_CURRENT = "TEXTSEARCH_CURRENT";
    public static final String HTTP_SESSION_QMODE = "TEXTSEARCH_QMODE";
    public static final String HTTP_SESSION_NO_TEXTSEARCH = "TEXTSEARCH_NO_TEXTSEARCH";
    public static final String HTTP_SESSION_QMODE_INDEX = "index";

    // suggest検索時に利用されるsession値プロパティ名
    public static final String PBEAN_SUGGEST = "PBEAN_SUGGEST";

    // suggest検索時に参照されるスコープsession値プロパティ名
    public static final String TEXTSEARCH_SUGGEST_METHOD = "TEXTSEARCH_SUGGEST_METHOD";

    // suggest検索時のメソッド種別
    public static final String TEXTSEARCH_SUGGEST_METHOD_PREFIX = "prefix"; // 前方一致
    public static final String TEXTSEARCH_SUGGEST_METHOD_PARTIAL = "partial"; // 部分一致

    // suggest検索時に参照されるスコープsession値プロパティ名
    public static final String TEXTSEARCH_SUGGEST_ITEMNAME = "TEXTSEARCH_SUGGEST_ITEMNAME";

    // suggest候補のPerPage数
    public static final int TEXTSEARCH_SUGGEST_PAGE_SIZE = 20;

    // textsearch対象フィールド名
    public static final String TEXTSEARCH_ITEM_NAME = "textsearchjshparam";
    /**
     * Indexer expects this value to list group ids each wrapped in commas, such as ",3,7,", and
     * removes the field from results.
     */
    public static final String TEXTSEARCH_ITEM_JGROUPIDJSHPARAM = "jgroupidjshparam";
    /**
     * Compared for exact equality with IndexerUser.getUserid().
     */
    public static final String TEXTSEARCH_ITEM_USERIDJSHPARAM = "useridjshparam";
}
