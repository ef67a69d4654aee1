/*
 * Builds per-language properties files of UI message texts for a generated web application. Static
 * state holds a LangSupport for the locale's default language and one for "en", each with a sorted
 * key→value map, a value→keys index and the keys registered in this run. reset() fills that state
 * from properties templates and a forced dictionary. The create*ResourceKey methods derive dotted
 * keys and make them unique against the default language, put() stores per-language values with
 * derived English text, and process() writes one sorted file per language.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.CharUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * リソースファイル生成
 */
public class JFCAppResourceGenerator extends SourceGenerator {
    /**
     * Charset used to read templates, earlier output and the dictionary; getEncoding also puts it
     * into the output suffix, so lang "en" yields "jfcapp_en.properties.UTF8".
     */
    public static final String ENCODE = "UTF8";

    /**
     * Resource state of one language; equality compares only the language code.
     */
    static class LangSupport {
        String lang;
        /**
         * Keys registered through put or putCommon since the last reset; put and putCommon leave a
         * key in this set alone.
         */
        Set<String> rkey = new HashSet<String>(); // key
        /**
         * Sorted so process0 writes keys in order; holds values from templates, earlier output,
         * put and putCommon.
         */
        Map<String, String> rmap = new TreeMap<String, String>(); // key-value
        /**
         * Reverse index filled only by setResourceMap, so values stored through put or putCommon
         * never appear here.
         */
        Map<String, Set<String>> rvmap = new TreeMap<String, Set<String>>(); // value-keys
        String filename;

        LangSupport(String lang) {
            this.lang = lang;
            // For lang "en" this is "jfcapp_en"; loadResourceInfo can fall back to the text before
            // the last underscore, "jfcapp".
            filename = "jfcapp_" + lang;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof LangSupport) {
                LangSupport target = (LangSupport) obj;
                if (lang.equals(target.lang)) {
                    return true;
                }
            }

            return false;
        }
    }

    /** 日本語文強制辞書 */
    public static final String DICTIONARY = "template" + File.separator + "dic.txt";
    /**
     * Source text → forced replacement, read by reset; reset adds to it without clearing, so
     * entries from an earlier load stay.
     */
    private static Map<String, String> dic = new HashMap<String, String>();
    private String basedir;
    public static boolean isFullBuild = false;
    /**
     * Order matters: the default language is first and "en" second, which put relies on when it
     * stops early.
     */
    private static LangSupport[] supportLang;
    /**
     * Language whose keys decide uniqueness and whose maps serve every reverse lookup.
     */
    private static LangSupport defaultLang;

    static {
        // Filled at class load so the static put and key methods work before any instance exists.
        reset();
    }

    public JFCAppResourceGenerator(Project project, String basedir) {
        super(project);
        this.basedir = basedir;
        // The environment supplies the one common value registered for every language below.
        Environment env = project.getEnvironment();
        // Previous output is read before putCommon, so the common value replaces a stored value
        // for the same key in rmap.
        loadPreviousResource();
        putCommon("__jfc_common.dojo_webpage_dir", env.getDojoWebpageDir());
    }

    /**
     * 以前に生成したリソースファイルを読み込む
     */
    private void loadPreviousResource() {
        for (LangSupport sup : supportLang) {
            loadPreviousResource0(sup);
        }
    }

    /**
     * Reads basedir/webpage/WEB-INF/classes/jfcapp_<lang>.properties.UTF8, the same name and
     * subpackage that process passes to createSource, so values from the last run override
     * template values for equal keys.
     */
    private void loadPreviousResource0(LangSupport sup) {
        BufferedReader reader = null;
        String filename = basedir + File.separator + getSubpackageName() + File.separator + sup.filename
            + getFileSuffix();

        try {
            File file = new File(filename);
            // No earlier output is normal on a first build and leaves the maps unchanged.
            if (file.exists() == false) {
                // ファイルがない場合は何もしない
                return;
            }

            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), ENCODE));
            String line = null;
            while ((line = reader.readLine()) != null) {
                setResourceMap(line, sup);
            }
        } catch (IOException e) {
            // An I/O error stops reading this language; lines already parsed stay in the maps.
            System.out.println("ERROR, " + e.getMessage());

        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                ;
            }
        }
    }

    /**
     * Lookup order: the work build directory under the full name, then under the short name, then
     * template/ under the full name, then template/ under the short name; the last candidate is
     * opened without an existence check, and a missing file surfaces as a caught
     * FileNotFoundException that leaves the maps as they were.
     */
    private static void loadResourceInfo(LangSupport sup) {
        BufferedReader in = null;
        String resourcePathTemplate = "work" + File.separator + "template_html" + File.separator + "webpage" + File.separator + "WEB-INF" + File.separator + "classes" + File.separator + "$FILENAME$.properties.UTF8";
        String resourcePath = resourcePathTemplate.replace("$FILENAME$", sup.filename);
        // ビルド中に生成されたプロパティが優先
        if (new File(resourcePath).exists() == false) {
            resourcePath = null;
            // 短縮名での設定ファイル読み込み
            if (sup.filename.indexOf("_") > 0) {
                String shortname = sup.filename.substring(0, sup.filename.lastIndexOf("_"));
                resourcePath = resourcePathTemplate.replace("$FILENAME$", shortname);
                if (new File(resourcePath).exists() == false) {
                    resourcePath = null;
                }
            }

            if (resourcePath == null) {
                resourcePath = "template" + File.separator + sup.filename + ".properties.UTF8";
                if (new File(resourcePath).exists() == false) {
                    // 短縮名での設定ファイル読み込み
                    if (sup.filename.indexOf("_") > 0) {
                        String shortname = sup.filename.substring(0, sup.filename.lastIndexOf("_"));
                        resourcePath = "template" + File.separator + shortname + ".properties.UTF8";
                    }
                }
            }
        }

        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(resourcePath), "UTF8"));
            String line = null;
            while ((line = in.readLine()) != null) {
                setResourceMap(line, sup);
            }
        } catch (IOException e) {
            System.err.println(e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                ;
            }
        }
    }

    /**
     * Rebuilds the language list from the current locale plus "en", loads each language's template
     * values, then loads the dictionary.
     */
    public static void reset() {
        isFullBuild = false;
        final String defaultLanguageStr = JFCUtils.getLocaleString();
        LangSupport supBase = new LangSupport(defaultLanguageStr);
        LangSupport supEn = new LangSupport("en");
        // New LangSupport objects drop all maps and registered keys of an earlier run.
        JFCAppResourceGenerator.supportLang = new LangSupport[]{supBase, supEn};

        for (LangSupport sup : supportLang) {
            loadResourceInfo(sup);
        }

        defaultLang = supBase;

        BufferedReader reader = null;
        try {
            File dictionary = new File(DICTIONARY);
            if (dictionary.exists() == false) {
                System.err.println("File read error," + dictionary.getAbsolutePath());
                // Returning here keeps the language maps just loaded; only the dictionary step is
                // skipped.
                return;
            }
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(dictionary), ENCODE));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    // skip comment line
                } else {
                    // Format is "source,replacement" split at the first comma, so "a,b,c" maps "a"
                    // to "b,c"; a source text cannot contain a comma.
                    int ptr = line.indexOf(",");
                    if (ptr < 0) {
                        System.out.println("ERROR line:" + line);
                        continue;
                    }
                    String key = line.substring(0, ptr);
                    String value = line.substring(ptr + 1);
                    dic.put(key, value);
                }
            }
        } catch (IOException e) {
            System.out.println("ERROR, " + e.getMessage());

        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                ;
            }
        }
    }

    /**
     * 行を解析し、リソースマップに登録する
     */
    private static void setResourceMap(String line, LangSupport sup) {
        if (line == null || line.length() == 0) {
            return;

        }
        if (line.charAt(0) == '#') {
            // skip comment line
            return;
        }

        int ptr = line.indexOf("=");
        if (ptr < 0) {
            return;
        }

        String key = line.substring(0, ptr);
        String value = line.substring(ptr + 1);
        // Undoes encodeKey, so a stored line "a\:b=X" is read back under key "a:b".
        key = StringUtil.replaceAll(key, "\\", "");
        sup.rmap.put(key, value);

        // Several keys can share one value; TreeSet keeps them sorted so getKeyFromValue returns
        // the alphabetically first.
        Set<String> keySet = sup.rvmap.get(value);
        if (keySet == null) {
            keySet = new TreeSet<String>();
            sup.rvmap.put(value, keySet);
        }
        keySet.add(key);
    }

    @Override
    public String getEncoding() {
        return ENCODE;
    }

    @Override
    public String getFileSuffix() {
        // Yields ".properties.UTF8", matching the names read back by loadPreviousResource0.
        return ".properties." + getEncoding();
    }

    public String getSubpackageName() {
        return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
    }

    @Override
    public void process() {
        // Writes one file per supported language into the same subpackage that
        // loadPreviousResource0 reads from.
        for (LangSupport sup : supportLang) {
            String content = process0(sup);
            String filename = sup.filename;
            String subpackagename = getSubpackageName();
            if (content != null) {
                // The header line is empty unless the jfc.output.genclassname system property is
                // set.
                content = getGeneratorClassName() + content;
                createSource(content, filename, subpackagename, false);
            }
        }
    }

    /**
     * 言語単位に処理する
     */
    public String process0(LangSupport sup) {
        StringBuilder sb = new StringBuilder();

        sb.append("#" + CR);
        sb.append("# JFC Application Resource" + CR);
        sb.append("#" + CR);

        for (Iterator<String> it = sup.rmap.keySet().iterator(); it.hasNext();) {
            String key = it.next();
            String value = sup.rmap.get(key);
            if (key == null || value == null) {
                ; // skip

            } else {
                // Colons in keys are escaped, e.g. "a:b" becomes "a\:b"; setResourceMap strips the
                // backslash again on reload.
                key = encodeKey(key);
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append(CR);
            }
        }
        return sb.toString();
    }

    /**
     * escape-proc
     */
    private String encodeKey(String key) {
        return StringUtil.replaceAll(key, ":", "\\:");
    }

    /**
     * key-valueのコレクションに登録される。
     *
     * @param key
     * @param value
     */
    public static void put(String key, String value) {
        if (StringUtils.isBlank(key)) {
            return;
        }

        for (LangSupport sup : supportLang) {
            // Stopping at the first language that already holds the key also skips every later
            // language; as the default language comes first, a key put once is not recomputed
            // anywhere.
            if (sup.rkey.contains(key)) {
                // 登録済みなら何もしない
                break;
            }

            // 再計算する
            String nvalue = processedValue(sup, key, value);

            if (nvalue != null) {
                String oldvalue = sup.rmap.get(key);
                // An unchanged value is left alone; a differing one replaces what templates or
                // earlier output had stored.
                if (nvalue.equals(oldvalue)) {
                    ;
                } else {
                    // putに伴ううれしい副作用。キーをoverrideできる
                    sup.rmap.put(key, nvalue);
                }
                sup.rkey.add(key);
            }
        }

    }

    /** 原本となる基準言語のみで出現した文を変換する */
    private static String processedValue(LangSupport sup, String key, String value) {
        if (StringUtils.isEmpty(value)) {
            value = "";
        }

        // checkUniqueRKey passes the default language, so its uniqueness check sees the escaped
        // text that put would store.
        if (defaultLang.lang.equals(sup.lang)) {
            // 基準言語の場合、変換はしない
            ;
        } else {
            // 原文に指定されている場合は再利用する
            if (sup.rkey.contains(key)) {
                // 海外用設定ファイルは、たとえそれが２回目の出現であっても
                //（キーは同じでも）言語に応じて内容は訳し分ける。
                value = translateUsingDefaultDictionaly(sup, key, value);
                if (value == null) {
                    value = key;
                }
                if (value != null) {
                    // 大文字を先頭に
                    value = capFirst(value);
                }

            } else {
                // 今回初の出現
                if (isAsciiPrintable(value)) {
                    // 英語原文の場合、何もしない
                } else {
                    // マルチバイト文字
                    boolean hasSharpId = value.endsWith("#id");

                    // 日本語文強制辞書による変換を試みる
                    String nvalue = translateUsingDefaultDictionaly(sup, key, value);
                    if (value.equals(nvalue)) {
                        // 変換無し
                        if (key.startsWith("__jfc_system") == false
                            && (key.startsWith("__jfc_master") == false || key.indexOf(".content") <= 0)) {
                            value = null;

                            // Key "Order.label.qty" yields "qty"; key "Item.title.2" ends in a
                            // non-negative number, so the last two segments give "title.2".
                            String[] tokens = StringUtil.split(key, ".");
                            if (tokens != null && tokens.length > 0) {
                                value = tokens[tokens.length - 1];

                                if (tokens.length - 2 >= 0) {
                                    try {
                                        int tmp = Integer.parseInt(value);
                                        if (tmp >= 0) {
                                            value = tokens[tokens.length - 2] + "." + tokens[tokens.length - 1];
                                        }
                                    } catch (NumberFormatException e) {
                                        ;
                                    }
                                }
                            }
                        }

                    } else {
                        value = nvalue;
                    }

                    if (value == null) {
                        value = key;
                    }
                    if (value != null) {
                        // 大文字を先頭に
                        value = capFirst(value);
                        if (hasSharpId) {
                            value = value + "#id";
                        }
                    }
                }
            }
        }

        // CRLF must go first so it becomes one escaped \r instead of two; the replacement writes a
        // backslash and 'r', which the properties format reads as a carriage return.
        value = StringUtil.replaceAll(value, "\r\n", "\\r");
        value = StringUtil.replaceAll(value, "\n", "\\r");

        // Only tooltip keys, those with ".tooltip." after the start or ending in ".tooltip", turn
        // HTML line breaks into the same \r escape.
        if (key.indexOf(".tooltip.") > 0 || key.endsWith(".tooltip")) {
            value = StringUtil.replaceAll(value, "<br>", "\\r");
            value = StringUtil.replaceAll(value, "<br/>", "\\r");
        }
        // English rewording applies whether the text came from the source, the dictionary or the
        // key.
        if (sup.lang.equals("en")) {
            // 英語版の文をリフォームする

            if (key.endsWith("jshparam")) {
                // [begin]
                if (value.endsWith("1jshparam")) {
                    // Key ending "jshparam" with value "Date1jshparam" becomes "Date (begin)";
                    // "Date2jshparam" becomes "Date (end)".
                    value = value.substring(0, value.length() - "1jshparam".length()) + " (begin)";
                }
                // [end]
                else if (value.endsWith("2jshparam")) {
                    value = value.substring(0, value.length() - "2jshparam".length()) + " (end)";
                }
            } else if (key.startsWith("__jfc_system")) {
                // Only the last space-separated word is looked up, e.g. in "Save record" just
                // "record"; a value without an inner space is left unchanged.
                int ptr = value.lastIndexOf(" ");
                if (ptr > 0) {
                    String pre = value.substring(0, ptr);
                    String post = value.substring(ptr + 1);
                    String n_post = translateUsingDefaultDictionaly(sup, key, post);
                    value = pre + " " + n_post;
                }
            } else if (key.startsWith("__jfc_system") == false && (key.indexOf(".pagetitle.") > 0 || key.indexOf(".title.") > 0)) {
                if (value.endsWith(".2")) {
                    // Only the trailing ".2" is cut. "Order.2" becomes "Order", and "v1.2.2"
                    // becomes "v1.2".
                    value = value.substring(0, value.length() - ".2".length());
                }
            } else if (key.startsWith("__jfc_link.")) {
                // Three link names get fixed English labels; any other value with a dot after its
                // first character is cut at the first dot, so "Link.2" becomes "Link".
                if (value.equals("JFCPrintScreen")) {
                    value = "Print Screen";
                } else if (value.equals("OriginalDoImmediatly")) {
                    value = "Run now";
                } else if (value.equals("DeleteAll")) {
                    value = "Delete all";
                } else if (value.indexOf(".") > 0) {
                    // not pattern
                    value = value.substring(0, value.indexOf("."));
                }
            } else {
                // Each call changes the value only when the key carries that prefix, so at most
                // one of the two takes effect.
                value = convertProperWord("__jfc_menu.", key, value);
                value = convertProperWord("__jfc_pankuzu.", key, value);
            }
        }

        return value;
    }

    /**
     * Rewrites a menu or breadcrumb label derived from its key into spaced English. A leading
     * "jfcmenu." is dropped in any case; then, if the rest of the key equals the value ignoring
     * case, a known verb prefix is split off. Key "__jfc_menu.ShowOrderCalendarview" with the same
     * value becomes "Show OrderCalendarview" and then "Show Order Calendarview".
     */
    private static String convertProperWord(String prefix, String key, String value) {
        if (key.startsWith(prefix)) {
            if (value.toLowerCase().startsWith("jfcmenu.")) {
                value = capFirst(value.substring("jfcmenu.".length()));
            }

            String keypart = key.substring(prefix.length());
            if (keypart.toLowerCase().equals(value.toLowerCase())) {
                // "ShowList" is tested before "Show", so the longer prefix wins; "UploadUpdate" is
                // shortened to "Upload".
                if (value.startsWith("ShowList")) {
                    value = "ShowList " + capFirst(value.substring("ShowList".length()));
                } else if (value.startsWith("Insert")) {
                    value = "Insert " + capFirst(value.substring("Insert".length()));

                } else if (value.startsWith("Download")) {
                    value = "Download " + capFirst(value.substring("Download".length()));

                } else if (value.startsWith("UpdateList")) {
                    value = "UpdateList " + capFirst(value.substring("UpdateList".length()));

                } else if (value.startsWith("UploadUpdate")) {
                    value = "Upload " + capFirst(value.substring("UploadUpdate".length()));

                } else if (value.startsWith("Show")) {
                    value = "Show " + capFirst(value.substring("Show".length()));

                }
                if (value.endsWith("Calendarview")) {
                    value = value.substring(0, value.length() - "Calendarview".length()) + " Calendarview";
                }
            }
        }
        return value;
    }

    /** 日本語文強制辞書による参照 */
    private static String translateUsingDefaultDictionaly(LangSupport sup, String key, String value) {
        String n_value = dic.get(value);
        if (StringUtils.isNotBlank(n_value)) {
            value = n_value;
        } else {
            // 基準言語で同じキーに同じ値があれば、その言語の値を使う
            String rkey = null;
            // Values stored only through put are not in the reverse index, so this reuse sees
            // template and earlier-output values alone.
            Set<String> rKeySet = defaultLang.rvmap.get(value);
            if (rKeySet != null) {
                for (String s : rKeySet) {
                    if (s.equals(key)) {
                        rkey = s;
                        break;
                    }
                }
            }
            if (rkey != null) {
                n_value = sup.rmap.get(rkey);
                if (StringUtils.isNotBlank(n_value)) {
                    value = n_value;
                }
            }
        }
        return value;
    }

    /**
     * Dictionary-only lookup for callers outside this class; blank or missing entries return the
     * input.
     */
    public String translateUsingDefaultDictionaly(String value) {
        String n_value = dic.get(value);
        if (StringUtils.isNotBlank(n_value)) {
            return n_value;
        } else {
            return value;
        }
    }

    /**
     * Returns true for an empty string, since the loop never runs.
     */
    private static boolean isAsciiPrintable(String s) {
        boolean ret = true;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (CharUtils.isAsciiPrintable(ch) == false) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * 最優先で登録される。日本語でも変換しない
     *
     * @param key
     * @param value
     */
    private static void putCommon(String key, String value) {
        if (StringUtils.isBlank(key)) {
            return;
        }

        for (LangSupport sup : supportLang) {
            if (sup.rkey.contains(key) == false) {
                sup.rmap.put(key, value);
                sup.rkey.add(key);
            }
        }
    }

    // ＊リソースキーの作成＊

    /**
     * リンクリソース
     */
    public static String createLinkResourceKey(String type, String name, String forward, String action,
        String content, JspSourceGenerator jspgen) {

        StringBuilder sb = new StringBuilder("__jfc_link");

        if (forward != null && forward.length() > 0) {
            // forwardを最優先
            if (forward.endsWith(".do")) {
                forward = forward.substring(0, forward.length() - 3);// *.doを取り除く
            }

            sb.append(".");
            sb.append(forward);
        } else {
            // 画面IDを起点にする
            Presentation p = jspgen.getPresentation();
            if (p != null) {
                String pidref = p.getIdref();
                if (pidref != null && pidref.length() > 0) {
                    sb.append(".");
                    sb.append(pidref);
                }
            }
        }

        sb.append(".");
        sb.append(type);// tag type. ex ... button,link

        if ("button".equals(type)) {
            if (action != null && action.length() > 0) {
                sb.append(".");
                sb.append(action);
            } else if (name != null && name.length() > 0) {
                // 指定が無ければname属性から生成
                String __name = null;
                if (name.startsWith("btn")) {
                    __name = name.substring("btn".length());
                } else {
                    __name = name;
                }
                sb.append(".");
                sb.append(__name);

            } else {
                // A button with neither action nor name still gets a distinct last segment.
                sb.append("._undefined");
            }
        }

        return checkUniqueRKey(sb.toString(), content);
    }

    /**
     * パンくず
     */
    public static String createPankuzuResourceKey(String type, String content) {
        StringBuilder sb = new StringBuilder("__jfc_pankuzu");
        sb.append(".");
        sb.append(type);

        if (content != null && content.endsWith("Jshparam")) {
            content = content.substring(0, content.length() - "Jshparam".length());
        }

        return checkUniqueRKey(sb.toString(), content);
    }

    /**
     * メッセージリソース
     */
    public static String createMessageResourceKey(String type, String content, JspSourceGenerator jspgen) {
        StringBuilder sb = new StringBuilder("__jfc_msg");

        // 画面IDを起点にする
        Presentation p = jspgen.getPresentation();
        if (p != null) {
            String pidref = p.getIdref();
            if (pidref != null && pidref.length() > 0) {
                sb.append(".");
                sb.append(pidref);
            }
        }

        sb.append(".");
        sb.append(type);// tag type. ex ... button,link
        return checkUniqueRKey(sb.toString(), content);
    }

    /**
     * タイトルのリソースキーを作成し、登録する。
     */
    public static String createTitleResourceKey(String type, String content, JspSourceGenerator jspgen) {
        if (content.startsWith("__jfc_common.")) {
            return content;
        }

        String rkey = JFCAppResourceGenerator.getKeyExceptCommon(content);

        // Non-title types reuse an existing key without registering anything; the null test on the
        // right adds nothing beyond the first test.
        if (rkey == null || (rkey != null && ("title".equals(type) || "pagetitle".equals(type)))) {
            // null = 既登録がない場合、登録が必要
            String id = null;
            String name = type;

            // The action comes from the page generator, or else from the presentation's idref when
            // that node is an Action.
            Action action = jspgen.getAction();
            if (action == null) {
                Presentation presentation = jspgen.getPresentation();
                if (presentation != null) {
                    IRNode node = presentation.getIdrefAsIRNode();
                    if (node != null && node instanceof Action) {
                        action = (Action) node;
                    }
                }
            }

            if (action != null) {
                IRNode node = action.getIdrefAsIRNode();
                if (node != null && node instanceof Model) {
                    // When a store model exists its id takes priority over the referenced model's
                    // own id.
                    Model smodel = AppSchemaUtil.getStoreModel((Model) node);
                    if (smodel != null) {
                        // IDはSMのものが優先
                        id = smodel.getId();
                    } else {
                        Model model = (Model) node;
                        id = model.getId();
                    }
                }

                String atype = action.getType();
                if (atype.endsWith("-master")) {
                    // subaction
                    atype = "master";
                }

                if ("copy".equals(atype)) {
                    int copyActionCount = 0;
                    Action[] _actions = AppSchemaUtil.getActionByModelId(jspgen.project, id);
                    if (_actions != null) {
                        for (Action _action : _actions) {
                            if (_action.getType().equals("copy")) {
                                copyActionCount++;
                            }
                        }
                    }
                    // With several copy actions on one model, the action id supplies the type:
                    // model id "Order" and action id "copyOrderFromPast" give "copyFromPast"; an
                    // id no longer than "copy" plus the model id is used whole.
                    if (copyActionCount > 1) {
                        // 複数のcopyアクションが存在するモデルをコピーするとき
                        atype = action.getId();
                        // 一種のキャメル記法
                        if (atype.length() > "copy".length() + id.length()) {
                            atype = "copy" + atype.substring("copy".length() + id.length());
                        }
                    }
                }

                name = name + "." + atype;
            }
            if (id == null) {
                id = "__jfc_system";
            }

            // DM,PM,DM-masterのいずれの場合もここにくる
            rkey = createModelResourceKey(id, name, content);
            // This is the only create* method that stores its value; the others only return a key
            // for the caller to store.
            put(rkey, content);
        }
        return rkey;
    }

    /**
     * Table/Fieldプロパティ
     */
    public static String createModelResourceKey(String id, String name, String content) {
        if (name.startsWith("__jfc_common")) {
            String rkey = JFCAppResourceGenerator.getCommonKey(content);
            if (rkey != null) {
                return rkey;
            }
        }

        // name.startsWith("__jfc_jsvalidate.")) のような場合
        if (name != null) {
            name = StringUtil.replaceAll(name, "/", ".");
        }

        StringBuilder sb = new StringBuilder();
        if (id != null) {
            sb.append(id);
        } else {
            sb.append("_unknown_model");
        }
        sb.append(".");
        sb.append(name);
        return checkUniqueRKey(sb.toString(), content);
    }

    /**
     * Value要素のリソースキーを作成する。
     */
    public static String createValueResourceKey(String id, String name, String content) {
        return createModelResourceKey(id, name, content);
    }

    /**
     * メニュータイトル
     */
    public static String createMenuTitleResourceKey(String content) {
        // All menu titles share one base key, so different contents get ".2", ".3" and so on.
        return checkUniqueRKey("__jfc_menutitle", content);
    }

    /**
     * メニュー名
     */
    public static String createMenuDescriptionResourceKey(String name, String content) {
        StringBuilder sb = new StringBuilder("__jfc_menu");
        sb.append(".");
        sb.append(name);
        return checkUniqueRKey(sb.toString(), content);
    }

    /**
     * メニューtooltip。ヘルプ等
     */
    public static String createMenuTooltipResourceKey(String content) {
        return checkUniqueRKey("__jfc_menutooltip", content);
    }

    /**
     * Jsvalidate など
     */
    public static String createHelperResourceKey(String methodType, String modelId, String itemName, String content) {
        // Key is "__jfc_helper.<methodType>.<modelId>.<itemName>", made unique against the
        // content.
        StringBuilder sb = new StringBuilder("__jfc_helper");
        sb.append(".");
        sb.append(methodType);
        sb.append(".");
        sb.append(modelId);
        sb.append(".");
        sb.append(itemName);
        return checkUniqueRKey(sb.toString(), content);
    }

    /**
     * SQLとか向けのテーブル物理名
     */
    public static String createTablenameResourceKey(String name, String content) {
        StringBuilder sb = new StringBuilder("__jfc_tablename");
        sb.append(".");
        sb.append(name);
        return checkUniqueRKey(sb.toString(), content);
    }

    /**
     * MasterのValidation
     */
    public static String createMasterValidResourceKey(String content, String id) {
        // Key "__jfc_master.<id>.valid"; processedValue treats ".content" master keys, not these,
        // as untranslatable.
        return checkUniqueRKey("__jfc_master." + id + ".valid", content);
    }

    /**
     * Masterのcontent
     */
    public static String createMasterContentResourceKey(String content, String id) {
        return checkUniqueRKey("__jfc_master." + id + ".content", content);
    }

    /**
     * 一意なリソースキーを返す
     */
    public static String checkUniqueRKey(String rkey, String content) {
        // rkeyが既にある場合、既存のvalueと同じcontentなら再利用する。
        // 異なる場合、".2"つけてもう一度。.2が現存する場合は連番をふる。

        String value = processedValue(defaultLang, rkey, content);// dicに基づく言語成分を除去
        return checkUniqueRKey0(rkey, value);
    }

    /**
     * A key is free when neither it nor its successor is registered in this run; otherwise it is
     * reused only if its stored value equals the content, else successors are tried. With
     * "A.title" and "A.title.2" registered under other values, "A.title.3" is found unregistered
     * and checked again, and is returned because "A.title.4" is free too. The loop ends because
     * the registered key set is finite.
     */
    private static String checkUniqueRKey0(String rkey, String content) {
        if (defaultLang.rkey.contains(rkey) == false && defaultLang.rkey.contains(getNextResourceKey(rkey)) == false) {
            // keyが重複していないなら、即登録
            return rkey;
        } else {
            String value = defaultLang.rmap.get(rkey);
            // Stored values include template and earlier-output text, so a key from the last run
            // is reused when its content is unchanged.
            if (value != null && value.equals(content)) {
                // 既存keyが同じvalueなら同じrkeyを使う
                return rkey;
            } else {
                String n_rkey = null;
                int i = 0;
                while (true) {
                    if (i == 0) {
                        n_rkey = rkey;// 初回は、もとのkeyから始める
                    } else {
                        n_rkey = getNextResourceKey(n_rkey);
                    }

                    if (i > 0 && defaultLang.rkey.contains(n_rkey) == false) {
                        // 修正されたnewKeyでない場合、登録
                        // 再帰的に呼ぶことで次の空きを保証
                        return checkUniqueRKey0(n_rkey, content);

                    } else {
                        value = defaultLang.rmap.get(n_rkey);
                        if (value != null && value.equals(content)) {
                            // 既存keyが同じvalueなら同じrkeyを使う
                            return n_rkey;
                        }
                    }
                    i++;
                }
            }
        }
    }

    /**
     * A numeric last segment is incremented, so "Item.5" gives "Item.6"; any other ending gets
     * ".2", so "A.title" gives "A.title.2".
     */
    private static String getNextResourceKey(String rkey) {
        String n_rkey = null;

        // keyが重複していた場合、修正する
        final String token = StringUtil.lastToken(rkey, ".");
        try {
            int c = Integer.parseInt(token);
            c++;
            n_rkey = rkey.substring(0, rkey.length() - token.length());
            n_rkey = n_rkey + c;

        } catch (NumberFormatException e) {
            n_rkey = rkey + ".2";
        }

        return n_rkey;
    }

    /**
     * contentと同じ値を持つ__jfc_commonのキーを返す
     *
     * @param content
     */
    public static String getCommonKey(String content) {
        String ret = null;
        String key = null;
        String value = null;

        for (Iterator<String> it = defaultLang.rvmap.keySet().iterator(); it.hasNext();) {
            value = it.next();
            if (value != null && value.equals(content)) {
                Set<String> rKeySet = defaultLang.rvmap.get(value);
                if (rKeySet != null) {
                    for (String s : rKeySet) {
                        if (s.startsWith("__jfc_common") == true) {
                            // アプリ生成によるキー
                            ret = s;
                            break;
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * __jfc_common\.* にだけは対応していない。
     *
     * @param content
     */
    public static String getKeyExceptCommon(String content) {
        String ret = null;
        String key = null;
        String value = null;
        for (Iterator<String> it = defaultLang.rmap.keySet().iterator(); it.hasNext();) {
            key = it.next();

            if (key.startsWith("__jfc_common")) {
                continue;

            }

            value = defaultLang.rmap.get(key);
            if (value != null && value.equals(content)) {
                ret = key;
                break;
            }
        }

        return ret;
    }

    /**
     * Returns the alphabetically first key indexed under the value, or null; values stored by put
     * are not indexed.
     */
    public static String getKeyFromValue(String value) {
        Set<String> rKeySet = defaultLang.rvmap.get(value);
        if (rKeySet != null) {
            return rKeySet.iterator().next();
        }
        return null;
    }

    @Override
    protected String getGeneratorClassName() {
        if (System.getProperty("jfc.output.genclassname") != null) {
            return "# genclassname:" + this.getClass().getName() + CR;
        } else {
            return "";
        }
    }
}
