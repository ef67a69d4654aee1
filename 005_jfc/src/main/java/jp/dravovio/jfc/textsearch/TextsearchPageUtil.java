/*
 * Builds the display data for a full-text search result page from request attributes, and records
 * in the session what each file in a hit needs for its download link. The constructor loads the
 * locale resource bundle and removes earlier TEXTSEARCH_DOWNLOAD attributes.
 * createTextsearchResult is then called once per hit. Each TextsearchResult keeps only visible
 * items that contain a highlight or are title items, keys them by Iteminfo, and derives the
 * digest, title, detail list and file list before writing download attributes. Iteminfo.getFileUrl
 * returns a link whose parameters are the names of those same session attributes.
 */
package jp.dravovio.jfc.textsearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.JFCControlUtil;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.util.StringUtil;

/**
 * 全文検索結果のJSP処理に特化したUtilクラスです。
 * このクラスは{@link ThreadLocal}を保持していないので、検索毎にインスタンスを
 * 生成してください。
 */
public class TextsearchPageUtil {
    /**
     * Marker that the code searches for in highlighted text; if it is present, at least one
     * highlight word matched, and the item is kept for the detail and title maps.
     */
    private static final String BEGIN = "<b>";

    /**
     * フォーム項目名の接尾辞。これが付加されたフォーム項目の場合、そのフォーム項目は
     * ファイル情報を格納したフォーム項目だと考えます。
     */
    private static final String FILENAME_FOOTER = "_jshfilename";

    //
    // 以下、プログラム・ファイルをdownloadするためのアイコン関連処理
    //
    private static final String UNKNOWN_ICON = "unknownicon.png";
    /**
     * Keys are lower-case extensions without a dot, matched as filename suffixes. No key is a
     * suffix of another key (docx does not end with doc), so at most one entry can match, and
     * HashMap iteration order does not change the result.
     */
    private static final Map<String, String> fileIconMap = new HashMap<String, String>();
    static {
        fileIconMap.put("doc", "wordicon.png");
        fileIconMap.put("docx", "wordicon.png");
        fileIconMap.put("pdf", "pdficon.png");
        fileIconMap.put("ppt", "ppticon.png");
        fileIconMap.put("pptx", "ppticon.png");
        fileIconMap.put("xls", "excelicon.png");
        fileIconMap.put("xlsx", "excelicon.png");
        fileIconMap.put("zip", "archiveicon.png");
    }

    /**
     * 画像ファイルのパス(app/views/images配下のパス）を返します。拡張子から推定します。
     * 見つからない場合は不明ファイルの画像パスを返します。
     *
     * @param filename ファイル名
     */
    private static String getFileIconPath(String filename) {
        // Null or unmatched names fall back to the unknown icon. For example, "Report.PDF" is
        // lower-cased to "report.pdf", which ends with "pdf" and gives "pdficon.png".
        String ret = UNKNOWN_ICON;
        if (filename == null) {
            filename = "";
        }
        filename = filename.toLowerCase();
        // The match tests only the trailing characters, not a dot, so a name like "memo_doc" also
        // maps to the Word icon.
        for (Map.Entry<String, String> entry : fileIconMap.entrySet()) {
            if (filename.endsWith(entry.getKey())) {
                ret = entry.getValue();
                break;
            }
        }
        return ret;
    }

    //
    // 以下、privateフィールド
    //
    private HttpServletRequest request;
    /**
     * Target of the download attributes written by prepareDownloadFileInfo and removed by
     * clearDownloadInfoParam.
     */
    private HttpSession session;
    /**
     * Bundle that Iteminfo uses for display names and that decideTitle uses for the no-title text.
     */
    private ResourceBundle rb;

    /**
     * コンストラクタ。
     *
     * @param request リクエスト
     * @param session セッション
     */
    public TextsearchPageUtil(HttpServletRequest request, HttpSession session) {
        this.request = request;
        this.session = session;
        // The locale string comes from the session attribute "__jfc_locale" and selects the
        // "jfcapp" bundle.
        String localeStr = (String) session
                .getAttribute("__jfc_locale");
        rb = JFCUtils.getResourceBundleInLocaleStrings(localeStr,
                "jfcapp");
        // Runs before any TextsearchResult exists, so download entries from an earlier search are
        // gone before this search writes its own. This is why each search needs a new instance.
        clearDownloadInfoParam(session);
    }

    /**
     * ハイライトするワード一覧を取得する。
     */
    private String[] getHilightWords() {
        // Returns an empty array when the attribute is absent, so the snippet and highlight calls
        // always get a non-null word list.
        String[] hiwords = (String[]) request.getAttribute("TEXTSEARCH_HIGHLIGHT_WORDS");
        if (hiwords == null) {
            hiwords = new String[0];
        }
        return hiwords;
    }

    /**
     * タイトルを構成する項目一覧を取得する。
     */
    private List<String> getTitleItems() {
        // An absent attribute gives an empty list, so contains() checks simply return false and
        // decideTitle falls back to the no-title text.
        String[] titems = (String[]) request.getAttribute("TEXTSEARCH_TITLE_ITEMS");
        if (titems == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(titems);
    }

    /**
     * 機能IDの取得
     *
     * @return 機能ID
     */
    private String getSid() {
        return (String) request.getAttribute("SID");
    }

    /**
     * 画面IDの取得
     *
     * @return 画面ID
     */
    private String getPid() {
        return (String) request.getAttribute("PID");
    }

    /**
     * ResourceBundleから値を取り出します。
     *
     * @param rheader プレフィックス
     * @param itemname 項目名
     * @param rb ResourceBundle
     * @return ResourceBundleから取得した値。取得できなかった場合は項目名を返します。
     */
    private String getResourceString(String rheader, String itemname, ResourceBundle rb) {
        // A file item's name carries the suffix, which is stripped before the lookup. For example,
        // "doc_jshfilename" becomes "doc", and the key becomes rheader + "doc".
        if (itemname.endsWith(FILENAME_FOOTER)) {
            itemname = itemname.replaceAll(FILENAME_FOOTER, "");
        }
        // If the bundle has no key, the bare item name, without the suffix, is used as the label.
        String ret = JFCUtils.getRValue(rheader + itemname, rb);
        if (ret == null) {
            ret = itemname;
        }
        return ret;
    }

    /**
     * ダウンロードリクエストを送るためにUtilクラスがセットする、
     * セッションのattributeと、DownloadFileControllerが受け取る
     * リクエストパラメータの名前を作って返します。
     *
     * @param sid 機能ID
     * @param positionIndex 検索結果の順番
     * @param itemname 項目名
     * @param idx ファイルのindex
     * @return ダウンロードリクエストを送るためにUtilクラスがセットする、
     * セッションのattributeと、DownloadFileControllerが受け取る
     * リクエストパラメータの名前
     */
    private String getSessionParamNameFilename(String sid, Integer positionIndex,
            String itemname, int idx) {
        // With sid "m1", position 3, item "doc_jshfilename" and index 0, this yields
        // "TEXTSEARCH_DOWNLOAD_m1_3_doc_jshfilename_0". That prefix is the one
        // clearDownloadInfoParam removes.
        return "TEXTSEARCH_DOWNLOAD_" + sid + "_" + positionIndex + "_" + itemname + "_" + idx;
    }

    /**
     * ダウンロード対象ファイルのパス情報をセッションに残す場合に、セッションの
     * attributeの名前を作って返します。
     *
     * @param sid 機能ID
     * @param positionIndex 検索結果の順番
     * @param itemname 項目名
     * @param idx ファイルのindex
     * @return ダウンロード対象ファイルのパス情報をセッションに残す場合に、セッションの
     * attributeの名前
     */
    private String getSessionParamNameJshfilename(String sid,
            Integer positionIndex, String itemname, int idx) {
        // The file-path attribute name is the filename attribute name plus "_jshfilename", so both
        // share the TEXTSEARCH_DOWNLOAD prefix and are cleared together.
        return getSessionParamNameFilename(sid, positionIndex, itemname, idx) + "_jshfilename";
    }

    /**
     * 表示部「詳細」に描画する項目単位の表示用データの保持に使用する構造体。
     *
     */
    public static class DetailItem {
        private String label;
        private String content;

        /**
         * Immutable label and content pair. It is created only by createPrintString after both
         * strings have had CRs removed.
         */
        DetailItem(String label, String content) {
            this.label = label;
            this.content = content;
        }

        /**
         * ラベルを返します。
         *
         * @return label
         */
        public String getLabel() {
            return label;
        }

        /**
         * 内容を返します。
         *
         * @return content
         */
        public String getContent() {
            return content;
        }
    }

    /**
     * 検索結果画面の表示部「詳細」に描画する表示用データを作成します。
     *
     * @param map ラベル情報とその内容を含むマップ
     * @param skipIfContentNull 内容が存在しない場合に除外するかどうかのブーリアン値。
     * trueの場合、内容が無い項目は除外します
     * @return 表示用データ。表示内容が無い場合は空のリストを返します
     */
    private List<DetailItem> createPrintString(Map<Iteminfo, String> map,
            boolean skipIfContentNull) {
        // Iterates in the map's own order. Callers pass a LinkedHashMap, so the detail list
        // follows insertion order.
        final List<DetailItem> items = new ArrayList<DetailItem>();

        for (Map.Entry<Iteminfo, String> entry : map.entrySet()) {
            Iteminfo label = entry.getKey();
            String content = entry.getValue();
            // When skipping is on, null, empty and whitespace-only contents produce no row.
            // createDetail always asks for this.
            if (skipIfContentNull) {
                if (content == null || content.trim().length() == 0) {
                    continue;
                }
            }
            // The label comes from getDisplaynameAtDetail, so a file row reads like "label(
            // name.pdf )".
            items.add(new DetailItem(
                    StringUtil.removeCR(label.getDisplaynameAtDetail()),
                    StringUtil.removeCR(content)));
        }
        return items;
    }

    /**
     * アイテム(フィールド)の情報を保持するクラス。プログラム的に使いやすくするために、
     * データ構造を持たせた。
     */
    public class Iteminfo {
        // フィールド名
        private String itemname;

        // フィールドのリソース定義名(displayname)
        private String displayname;

        // ファイルの場合の、ファイル名称。ファイルではない場合はnull。
        private String filename;

        // ファイルの場合の、ファイルパス。ファイルではない場合はnull。
        private String filepath;

        // 検索結果の順番
        private int positionIdx;

        // repeatcontrol用のindex。0始まり
        private int repconIdx;

        /**
         * コンストラクタ。
         *
         * @param itemname 項目名
         * @param sid 機能ID
         * @param filename ファイル名。存在しない場合はnull
         * @param filepath ファイルパス。存在しない場合はnull
         * @param positionIdx 検索結果の順番
         * @param repconIdx repeatcontrol用のindex。0始まり
         */
        Iteminfo(String itemname, String sid, String filename, String filepath,
                int positionIdx, int repconIdx) {
            // The two-argument constructor resolves the display name first. For plain items,
            // filename and filepath stay null and both indexes stay 0.
            this(itemname, sid);
            this.filename = filename;
            this.filepath = filepath;
            this.positionIdx = positionIdx;
            this.repconIdx = repconIdx;
        }

        /**
         * コンストラクタ
         *
         * @param itemname 項目名
         * @param sid 機能ID
         */
        Iteminfo(String itemname, String sid) {
            this.itemname = itemname;
            // Iteminfo is an inner class, so it reads the enclosing object's rb and
            // getResourceString. It can only be created through a TextsearchPageUtil instance.
            String rheader = new String(sid);
            if (rheader != null && rheader.length() > 0) {
                // A non-empty sid gets a dot appended, so sid "m1" and item "title" look up the
                // key "m1.title". An empty sid looks up "title" alone.
                rheader += ".";
            }
            displayname = getResourceString(rheader, itemname, rb);
        }

        /**
         * 詳細表示パートで詳細を表示する際に参照するディスプレイ名を返します。
         *
         * @return 詳細表示パートで詳細を表示する際に参照するディスプレイ名
         */
        public String getDisplaynameAtDetail() {
            // The file name is appended in parentheses only when it is non-empty, which separates
            // file rows from plain rows with the same display name.
            StringBuilder sb = new StringBuilder();
            sb.append(displayname);
            if (filename != null && filename.length() > 0) {
                sb.append("( ").append(filename).append(" )");
            }
            return sb.toString();
        }

        /**
         * ファイルの場合の、ファイル名称を返します。
         * ファイルで無い場合はnullを返します。
         *
         * @return ファイルの場合の、ファイル名称。ファイルで無い場合はnull
         */
        public String getFilename() {
            return filename;
        }

        /**
         * 項目に対応するファイルアイコンのパス(app/views/images配下のパス）を返します。
         *
         * @return getFilenameメソッドで取得して、その拡張子から推定します。
         * 見つからない場合は不明ファイルの画像パスを返します。
         */
        public String getFileIconPath() {
            // Delegates to the static lookup with this item's file name. Plain items have a null
            // file name and get the unknown icon.
            return TextsearchPageUtil.getFileIconPath(filename);
        }

        /**
         * ファイルのダウンロードリクエストを送るURLを返します。
         *
         * @return ダウンロード用のパラメータを付加したURL文字列
         */
        public String getFileUrl() {
            StringBuilder sb = new StringBuilder();

            // The sid is read from the current request, not stored in the item. It must match the
            // sid that prepareDownloadFileInfo used, or the names will not resolve.
            String sid = getSid();
            sb.append("wagbyDownload.do");
            // The path and fname parameters carry attribute names, not values. For example:
            // "?path=TEXTSEARCH_DOWNLOAD_m1_3_doc_jshfilename_0_jshfilename&fname=TEXTSEARCH_DOWNLOAD_m1_3_doc_jshfilename_0".
            // The download side then reads the session attributes with those names.
            sb.append("?").append("path").append("=")
                    .append(getSessionParamNameJshfilename(sid, positionIdx, itemname, repconIdx));
            sb.append("&").append("fname").append("=")
                    .append(getSessionParamNameFilename(sid, positionIdx, itemname, repconIdx));
            return sb.toString();
        }

        /**
         * Sums the same six fields that equals compares, then takes the remainder by 47. Equal
         * items always hash alike. Because the sum can overflow to a negative value, results range
         * from -46 to 46.
         */
        @Override
        public int hashCode() {
            return (((itemname != null ? itemname.hashCode() : 0)
                    + (displayname != null ? displayname.hashCode() : 0)
                    + (filename != null ? filename.hashCode() : 0)
                    + (filepath != null ? filepath.hashCode() : 0)
                    + positionIdx + repconIdx) % 47);
        }

        /**
         * Two items are equal only when all six fields match, with nulls equal to nulls. Map keys
         * therefore collapse only for the same item, file and index within the same hit.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = (o instanceof Iteminfo);
            if (o instanceof Iteminfo) {
                Iteminfo other = (Iteminfo) o;

                result &= (itemname != null ? itemname.equals(other.itemname) : other.itemname == null);
                result &= (displayname != null ? displayname.equals(other.displayname) : other.displayname == null);
                result &= (filename != null ? filename.equals(other.filename) : other.filename == null);
                result &= (filepath != null ? filepath.equals(other.filepath) : other.filepath == null);
                result &= (positionIdx == other.positionIdx);
                result &= (repconIdx == other.repconIdx);
            }
            return result;
        }
    }

    /**
     * {@link TextsearchResult}を生成して返します。
     *
     * @param map 検索結果
     * @param positionIndex 検索結果の順番
     * @return {@link TextsearchResult}のインスタンス
     */
    public TextsearchResult createTextsearchResult(Map<String, String> map,
            Integer positionIndex) {
        // Each call also writes that hit's download attributes into the session, as a side effect
        // of the constructor.
        return new TextsearchResult(map, positionIndex);
    }

    /**
     * 1件検索結果毎に1つ生成されて、検索結果画面の表示のために使用されるデータを
     * 保持するクラス。
     *
     */
    public class TextsearchResult {
        // 概略欄の表記
        private String digest;
        // 見出しの表記
        private String title;
        // 詳細欄の表記
        private List<DetailItem> detail;
        // 詳細欄に含まれるファイル内 項目一覧
        private Collection<Iteminfo> filecontent;

        /**
         * コンストラクタ
         *
         * @param map 1エントリに相当する検索結果
         * @param positionIndex 検索結果の順番
         */
        public TextsearchResult(Map<String, String> map, Integer positionIndex) {
            // Insertion-ordered maps keep the hit's item order. smap holds plain items, fmap holds
            // file items, and r_map holds both for title lookup.
            final Map<Iteminfo, String> smap = new LinkedHashMap<Iteminfo, String>();
            final Map<Iteminfo, String> fmap = new LinkedHashMap<Iteminfo, String>();
            final Map<Iteminfo, String> r_map = new LinkedHashMap<Iteminfo, String>();

            // createMaps must run first, because decideTitle, createDetail and filecontent all
            // read the maps it fills. The digest instead works from the raw hit map, including
            // items that have no highlight.
            createMaps(map, positionIndex, fmap, smap, r_map);
            digest = createDigest(map);
            title = decideTitle(r_map);
            detail = createDetail(smap, fmap);
            // This is the live key view of fmap, so it lists file items in the order they were
            // added.
            filecontent = fmap.keySet();


            // Session writes come last and use the raw map, so they cover every visible file, even
            // those left out of the detail list.
            prepareDownloadFileInfo(map, positionIndex);
        }

        /**
         * 概略欄に描画する文字列を返します。
         *
         * @return 概略欄
         */
        public String getDigest() {
            // CRs are removed on each read, so the stored digest keeps the original line breaks.
            return StringUtil.removeCR(digest);
        }

        /**
         * この検索結果のタイトル(見出し)を返します。
         *
         * @return 見出し
         */
        public String getTitle() {
            return title;
        }

        /**
         * 詳細欄を構成する表示用データのリストを返します。
         *
         * @return 詳細欄を構成する表示用データのリスト
         */
        public List<DetailItem> getDetail() {
            return detail;
        }

        /**
         * この検索結果のファイルに含まれる項目の一覧を返します。
         *
         * @return ファイルに含まれる項目の一覧
         */
        public Collection<Iteminfo> getFilecontent() {
            return filecontent;
        }

        private List<DetailItem> createDetail(Map<Iteminfo, String> smap,
                Map<Iteminfo, String> fmap) {
            // Plain items are added before file items, so in the detail list all plain rows come
            // before all file rows.
            Map<Iteminfo, String> imap = new LinkedHashMap<Iteminfo, String>();
            imap.putAll(smap);
            imap.putAll(fmap);
            return createPrintString(imap, true);
        }

        private void createMaps(Map<String, String> map, Integer positionIndex,
                Map<Iteminfo, String> fmap,
                Map<Iteminfo, String> smap,
                Map<Iteminfo, String> r_map) {
            // SID and PID are read once per hit and used for every visibility check in the loop.
            final String sid = getSid();
            final String pid = getPid();

            for (Map.Entry<String, String> entry : map.entrySet()) {
                String itemname = entry.getKey();
                JFCControlUtil.ControlType control = JFCControlUtil.getControlType(request,
                        sid, pid, itemname);
                // Items whose control type is Hidden never reach any map, so they never show in
                // the title or detail.
                if (control == JFCControlUtil.ControlType.Hidden) {
                    continue;
                }
                String content = entry.getValue();

                // The name suffix alone decides whether the value is parsed as packed file data or
                // treated as plain text.
                if (itemname.endsWith(FILENAME_FOOTER)) {
                    prepareContentNLabel4File(content, itemname, positionIndex, fmap, r_map);
                } else {
                    prepareContentNLabel(content, itemname, smap, r_map);
                }
            }
        }

        private String createDigest(Map<String, String> map) {
            StringBuilder sb = new StringBuilder();

            final String sid = getSid();
            final String pid = getPid();

            for (Map.Entry<String, String> entry : map.entrySet()) {
                String itemname = entry.getKey();
                // Along with hidden items, these are the only items left out. Items without
                // highlights still count toward the digest.
                if (itemname.startsWith("__jfc_urlencoded_")) {
                    // URLエンコード済みの項目は概略欄に含めない
                    continue;
                }
                JFCControlUtil.ControlType control = JFCControlUtil.getControlType(request,
                        sid, pid, itemname);
                if (control == JFCControlUtil.ControlType.Hidden) {
                    continue;
                }
                String content = entry.getValue();

                // A file item adds each file's text with its file name removed, so file names
                // themselves never enter the digest.
                if (itemname.endsWith(FILENAME_FOOTER)) {
                    for (String fcontent : RepconFileStringUtil.getStringFilenameRemovedArray(content)) {
                        // A comma is written before each non-empty piece, so the result starts
                        // with a comma. For example, values "a", "", "b" give ",a,b".
                        if (fcontent.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(fcontent);
                    }
                } else {
                    if (content.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(content);
                }
            }

            // The joined text is passed with the highlight words and the number 100 to
            // snippedString, and the result is then highlighted. This is the same two-step
            // treatment each item gets.
            String[] hiwords = getHilightWords();

            String digest1 = IndexerUtil.snippedString(sb.toString(), hiwords,
                    100);

            return IndexerUtil.getHighlight(digest1, hiwords);
        }

        private String decideTitle(Map<Iteminfo, String> r_map) {
            StringBuilder sb = new StringBuilder();
            List<String> titleitems = getTitleItems();
            // Title items are taken in their configured order. For each one, only the first
            // matching r_map entry is used. For example, items ["name","doc_jshfilename"] give
            // "nameText,firstFileText".
            for (String titleitem : titleitems) {
                for (Map.Entry<Iteminfo, String> entry : r_map.entrySet()) {
                    Iteminfo ii = entry.getKey();
                    String content = entry.getValue();
                    // This compares the raw item name, so a file title item must be listed with
                    // its suffix to match.
                    if (titleitem.equals(ii.itemname)) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(content);
                        break;
                    }
                }
            }
            // If no title item survived filtering, the title is the bundle value for
            // "__jfc_common.textsearch.no_title".
            if (sb.length() == 0) {
                sb.append(JFCUtils.getRValue("__jfc_common.textsearch.no_title", rb));
            }
            return sb.toString();
        }

        private void prepareDownloadFileInfo(Map<String, String> map, Integer positionIndex) {
            final String sid = getSid();
            final String pid = getPid();

            for (Map.Entry<String, String> entry : map.entrySet()) {
                String itemname = entry.getKey();
                JFCControlUtil.ControlType control = JFCControlUtil.getControlType(request,
                        sid, pid, itemname);
                if (control == JFCControlUtil.ControlType.Hidden) {
                    continue;
                }
                // Only visible file items get download data. The Hidden check matches createMaps,
                // so every file that can be shown has its attributes.
                if (!itemname.endsWith(FILENAME_FOOTER)) {
                    continue;
                }
                String content = entry.getValue();
                // Index i here must match the i used for Iteminfo.repconIdx in
                // prepareContentNLabel4File, because getFileUrl rebuilds the names from that
                // index.
                List<RepconFileStringUtil.FileRange> ranges = RepconFileStringUtil.getFileRangeList(content);
                for (int i = 0; i < ranges.size(); i++) {

                    // ダウンロードするファイル名を設定
                    String fname = getSessionParamNameFilename(sid, positionIndex, itemname, i);
                    // For each file, five attributes are written: the file name, and the model id,
                    // unique key and item name for the download controller, all keyed by the same
                    // name. The file path is stored under the "_jshfilename" name. The model id,
                    // key and item name attributes do not start with TEXTSEARCH_DOWNLOAD, so
                    // clearDownloadInfoParam leaves them in place.
                    session.setAttribute(fname, ranges.get(i).getFilename());

                    // ファイルのダウンロードのための情報を追加する
                    session.setAttribute(
                            "__jfc_DownloadFileController_modelId_" + fname,
                            sid);

                    // ファイルのダウンロードのための情報を追加する
                    String pkey = map != null ? map.get("__jfc_uniqueKey")
                            : "";
                    // The unique key is taken from the hit's "__jfc_uniqueKey" entry, so that
                    // entry has to be present in the hit map.
                    session.setAttribute(
                            "__jfc_DownloadFileController_pkey_" + fname,
                            pkey);

                    // ファイルのダウンロードのための情報を追加する
                    String itemname2 = itemname.substring(0,
                            itemname.length() - FILENAME_FOOTER.length());
                    // The item name is stored without the suffix. For example, "doc_jshfilename"
                    // is stored as "doc".
                    session.setAttribute(
                            "__jfc_DownloadFileController_modelitemName_"
                                    + fname,
                            itemname2);

                    // ダウンロード対象ファイルのパス情報をセッションに残す
                    session.setAttribute(
                            getSessionParamNameJshfilename(sid, positionIndex, itemname, i),
                            ranges.get(i).getFilepath());
                }
            }
        }

        private void prepareContentNLabel4File(String content, String itemname, Integer positionIndex,
                Map<Iteminfo, String> fmap, Map<Iteminfo, String> r_map) {
            // The ranges and the texts are read in parallel by index, so ranges must have at least
            // as many entries as fcontents.
            List<RepconFileStringUtil.FileRange> ranges = RepconFileStringUtil.getFileRangeList(content);
            String[] fcontents = RepconFileStringUtil.getStringFilenameRemovedArray(content);
            if (fcontents.length > 0) {
                final String[] hiwords = getHilightWords();

                final List<String> titleitems = getTitleItems();

                final String sid = getSid();

                // The loop index becomes repconIdx, so skipped files leave gaps rather than
                // shifting the indexes that later files use.
                for (int i = 0; i < fcontents.length; i++) {
                    String s = fcontents[i];
                    // Files with blank text are skipped before snippet and highlight work is done
                    // on them.
                    if (s == null || s.trim().length() == 0) {
                        continue;
                    }

                    s = IndexerUtil.snippedString(s, hiwords, 100);
                    s = IndexerUtil.getHighlight(s, hiwords);
                    if (s != null) {
                        // Like plain items, a file is kept only if its snippet contains a
                        // highlight or its item is a title item.
                        boolean includetitle = titleitems.contains(itemname);
                        if (s.indexOf(BEGIN) >= 0 || includetitle) {
                            // A file with no name gets no Iteminfo, because the detail label and
                            // the download link both depend on that name.
                            if (ranges.get(i).getFilename() == null
                                    || ranges.get(i).getFilename().length() == 0) {
                                continue;
                            }
                            // positionIndex is unboxed here, so it must be non-null for any hit
                            // that has a file item.
                            Iteminfo ii = new Iteminfo(
                                    itemname, sid,
                                    ranges.get(i).getFilename(), ranges.get(i).getFilepath(),
                                    positionIndex.intValue(), i);
                            // The same key and snippet go into both maps, so one file feeds both
                            // the detail list and the title.
                            fmap.put(ii, s);
                            r_map.put(ii, s);
                        }
                    }
                }
            }
        }

        private void prepareContentNLabel(String content, String itemname,
                Map<Iteminfo, String> smap, Map<Iteminfo, String> r_map) {
            // The highlight words are read again on each call. The request attribute is expected
            // to stay the same throughout one result's construction.
            final String[] hiwords = getHilightWords();

            content = IndexerUtil.snippedString(content, hiwords, 100);
            content = IndexerUtil.getHighlight(content, hiwords);

            final List<String> titleitems = getTitleItems();

            final String sid = getSid();

            // The highlight result is checked for null, and a null result drops the item.
            if (content != null) {
                boolean include = (content.indexOf(BEGIN) >= 0);
                boolean includetitle = titleitems.contains(itemname);
                // A plain item with no highlight is still kept when it is a title item, so the
                // title can be built even when the match was elsewhere.
                if (include || includetitle) {
                    Iteminfo ii = new Iteminfo(itemname, sid);
                    smap.put(ii, content);
                    r_map.put(ii, content);
                }
            }
        }

    }

    /**
     * セッションにセットされたダウンロード関連のパラメータをクリアします。
     *
     * @param session セッション
     */
    @SuppressWarnings("unchecked")
    public void clearDownloadInfoParam(HttpSession session) {
        // Names are collected first and removed afterwards, so the session is not changed while
        // its attribute-name enumeration is still being read.
        List<String> toRemove = new ArrayList<String>();
        for (Enumeration<String> enu = session.getAttributeNames(); enu.hasMoreElements();) {
            String name = enu.nextElement();
            if (name == null) {
                continue;
            }
            // This prefix matches the names built by getSessionParamNameFilename and
            // getSessionParamNameJshfilename, including those of every earlier hit and search in
            // this session.
            if (name.startsWith("TEXTSEARCH_DOWNLOAD")) {
                toRemove.add(name);
            }
        }
        for (String name : toRemove) {
            session.removeAttribute(name);
        }
    }

}
