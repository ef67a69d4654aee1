/*
 * Queries an anorm address-normalization server over HTTP and turns its JSON replies into
 * formatted strings or fixed-index arrays. One lazily created instance holds the server URL, the
 * name-to-index maps built once in init, and a 20-slot ring cache of address results.
 * getResultByString(String) fetches one address and spreads it into a 28-slot array, and the
 * two-argument form reads one slot by name through the cache. normalize and the zipcode methods
 * format replies with createAddressExpressionString. Every request goes through getJsonString, and
 * results cached under an earlier URL stay in the cache after setAnormServerUrl.
 */
package jp.dravovio.jfc.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import jp.dravovio.util.WebStringEncodeUtilities;

import net.arnx.jsonic.JSON;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder;
import org.apache.hc.client5.http.impl.io.BasicHttpClientConnectionManager;
import org.apache.hc.client5.http.io.HttpClientConnectionManager;
import org.apache.hc.core5.http.io.SocketConfig;
import org.apache.hc.core5.util.TimeValue;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * anorm server for restのためのクライアント.
 *
 * 使用利件：アプリケーションはこのクラスを用いて正規化を行う。classpath上にjsonic-x.x.x.jar ライブラリが必要。
 *
 */
public class AnormJsonClient {

//-------------------------------------------------------------------------------

    /** the instance of AnormJsonClient. */
    private static AnormJsonClient _instance = null;

    /** Logger. */
    private static Logger logger = LogManager.getLogger();

//-------------------------------------------------------------------------------

    /** 出力すべきCTV_CODEを示す索引番号 */
    public static int CTV_CODE = 0;
    /** 出力すべきAREA_CODEを示す索引番号 */
    public static int AREA_CODE = 1;
    /** 以下、CTV_CODE, AREA_CODEに基き、anormに問い合わせた結果の配列 */
    public static int PREF = 2;
    /**
     * The indices share the 28-slot array of getResultByString: the main result uses 0-11 and
     * 24-25, and the first candidate uses 12-23 and 26-27, so each slot has one owner. init copies
     * these values into indexMap only once, so assigning a field later moves where values are
     * written but does not change the name lookup.
     */
    public static int CTV = 3;
    public static int AREA = 4;
    /** 以下は郵便番号以降の住所 */
    public static int AREA_NUMBER = 5;
    public static int KOAZA = 24;
    public static int BANCHI_GO = 25;
    public static int NAME = 6;
    public static int CLASS = 7;
    /** 以下はカナの住所 */
    public static int PREF_K = 9;
    public static int CTV_K = 10;
    public static int AREA_K = 11;
    public static int KOAZA_K = 8;

    //-----------------------------------------------------

    /** 出力すべきC_CTV_CODEを示す索引番号 */
    public static int C_CTV_CODE = 12;
    /** 出力すべきC_AREA_CODEを示す索引番号 */
    public static int C_AREA_CODE = 13;
    /** 以下、C_CTV_CODE, C_AREA_CODEに基き、anormに問い合わせた結果の配列 */
    public static int C_PREF = 14;
    public static int C_CTV = 15;
    public static int C_AREA = 16;
    /** 以下は郵便番号以降の住所 */
    public static int C_AREA_NUMBER = 20;
    public static int C_KOAZA = 26;
    public static int C_BANCHI_GO = 27;
    public static int C_NAME = 21;
    public static int C_CLASS = 22;
    /** 以下はカナの住所 */
    public static int C_PREF_K = 17;
    public static int C_CTV_K = 18;
    public static int C_AREA_K = 19;
    public static int C_KOAZA_K = 23;

    /** 出力すべき住所表記を示す索引番号 */
    public static int LOGMESSAGE = 31;

    /** 郵便番号辞書ごとの情報を取得するリストの番号 */
    public static int OFFICE_ZIP_REST = 1000;

//-------------------------------------------------------------------------------

    /** 住所の候補を出す場合のパラメータ. */
    public static boolean CANDIDATE_ON = true;
    /** 住所の候補を出さない場合のパラメータ. */
    public static boolean CANDIDATE_OFF = false;

//-------------------------------------------------------------------------------

    /** 住所文字列を出力の索引番号（文字） */
    private Map<String, Integer> indexMap;
    /**
     * Inverse of indexMap, built in init. The indices are distinct, so each one maps back to
     * exactly one name.
     */
    private Map<Integer, String> reverseMap;

    /**
     * Ring cache of recent results, keyed by the raw input string. Only the two-argument
     * getResultByString reads or fills it.
     */
    private CachedResultArray cachedArray;

    /** anorm server of JSON-REST の　URL */
    private String anormServerUrl = "http://localhost:8080/anorm/v1/anorm";
    
    //-------------------------------------------------------------------------------

    public void setAnormServerUrl(String url) {
        anormServerUrl = url;
    }
    
    public String getAnormServerUrl() {
        return anormServerUrl;
    }

    /**
     * singleton設計パターンなので、クライアントは当メソッドでインスタンスを取得する。
     *
     * @return インスタンス
     */
    public static synchronized AnormJsonClient getInstance() {
        // Synchronized so that concurrent first calls create only one instance. Every caller then
        // shares its URL and cache.
        if (_instance == null ) {
            _instance = new AnormJsonClient();
        }
        return _instance;
    }

    /**
     * singleton設計パターンなので、privateとする。
     *
     */
    private AnormJsonClient() {
        init();
    }

    /**
     * 当クラスの初期化を行う。
     */
    private void init() {
        // 住所の文字列表記と索引番号をマップに格納。
        indexMap = new HashMap<String, Integer>();
        // These names are the part keys accepted by getResultByString(s, part). A name missing
        // from this map makes that method return the name itself.
        indexMap.put("CTV_CODE", CTV_CODE);
        indexMap.put("AREA_CODE", AREA_CODE);
        indexMap.put("PREF", PREF);
        indexMap.put("CTV", CTV);
        indexMap.put("AREA", AREA);
        indexMap.put("AREA_NUMBER", AREA_NUMBER);
        indexMap.put("KOAZA", KOAZA);
        indexMap.put("BANCHI_GO", BANCHI_GO);
        indexMap.put("NAME", NAME);
        indexMap.put("CLASS", CLASS);
        indexMap.put("PREF_K", PREF_K);
        indexMap.put("CTV_K", CTV_K);
        indexMap.put("AREA_K", AREA_K);
        indexMap.put("KOAZA_K", KOAZA_K);
        indexMap.put("C_CTV_CODE", C_CTV_CODE);
        indexMap.put("C_AREA_CODE", C_AREA_CODE);
        indexMap.put("C_PREF", C_PREF);
        indexMap.put("C_CTV", C_CTV);
        indexMap.put("C_AREA", C_AREA);
        indexMap.put("C_PREF_K", C_PREF_K);
        indexMap.put("C_CTV_K", C_CTV_K);
        indexMap.put("C_AREA_K", C_AREA_K);
        indexMap.put("C_KOAZA_K", C_KOAZA_K);
        indexMap.put("C_AREA_NUMBER", C_AREA_NUMBER);
        indexMap.put("C_KOAZA", C_KOAZA);
        indexMap.put("C_BANCHI_GO", C_BANCHI_GO);
        indexMap.put("C_NAME", C_NAME);
        indexMap.put("C_CLASS", C_CLASS);
        // 索引番号と住所の文字列表記をマップに格納。
        reverseMap = new HashMap<Integer, String>();
        Iterator<String> it = indexMap.keySet().iterator();
        while (it.hasNext()) {
            String type = it.next();
            Integer value = indexMap.get(type);
            reverseMap.put(value, type);
        }
        // 結果キャッシュ配列のサイズを20とする。
        cachedArray = new CachedResultArray(20);
    }

    //-----------------------------------------------------------------------------------

    /**
     * 文字列を入力しanorm serverに問い合わせ、結果を出力する中心のメソッド。
     *
     * @param input 住所文字列
     * @return 住所結果の配列
     */
    public String[] getResultByString(String input) {
        // The 28 slots cover indices 0-27. On a blank or failed reply the array is returned with
        // every slot still null, and the two-argument overload relies on that to skip caching.
        String[] array = new String[28];

        String e_input = null;
        try {
            e_input = WebStringEncodeUtilities.encodeString(input, "utf-8");
        } catch (UnsupportedEncodingException e) {
            logger.warn("UnsupportedEncodingException, " + input);
        }

        // The input is URL-encoded as UTF-8 before being appended, and getJsonString then converts
        // the whole URL to ASCII.
        String ret = getJsonString(anormServerUrl + "?address=" + e_input);
        if (StringUtils.isBlank(ret)) {
            return array;
        }

        // A raw Map is used because the values mix plain strings with the Candidates list.
        Map map = (Map) JSON.decode(ret);

        array[PREF] = (String) map.get("PREF");
        array[CTV] = (String) map.get("CITY");
        array[AREA] = (String) map.get("AREA");
        array[PREF_K] = (String) map.get("PREF_KANA");
        array[CTV_K] = (String) map.get("CITY_KANA");
        array[AREA_K] = (String) map.get("AREA_KANA");
        array[KOAZA_K] = (String) map.get("SUBAREA_KANA");
        // AREA_NUMBER joins SUBAREA and BANCHI_GO with a hyphen. Example: "2" and "13" give
        // "2-13", "2" alone gives "2-", and "13" alone gives "13". With neither, the slot stays
        // null until the final pass sets it to "".
        StringBuilder _areaNumber = new StringBuilder();
        String subarea = (String) map.get("SUBAREA");
        if (StringUtils.isNotBlank(subarea)) {
            array[KOAZA] = subarea;
            _areaNumber.append(subarea);
            _areaNumber.append("-");
        }
        String banchigo = (String) map.get("BANCHI_GO");
        if (StringUtils.isNotBlank(banchigo)) {
            array[BANCHI_GO] = banchigo;
            _areaNumber.append(banchigo);
        }
        if (_areaNumber.length() > 0) {
            array[AREA_NUMBER] = _areaNumber.toString();
        }
        array[NAME] = (String) map.get("BUILDING_NAME");
        array[CLASS] = (String) map.get("BUILDING_NUMBER");
        array[CTV_CODE] = (String) map.get("ADDR_CODE");
        array[AREA_CODE] = (String) map.get("ZIPCODE");
        // Only the first Candidates entry is copied into the C_ slots. With no candidates, those
        // slots end as empty strings.
        List<Map<String, String>> c_addresses = (List<Map<String, String>>) map.get("Candidates");
        if (c_addresses != null && c_addresses.size() > 0) {
            Map<String, String> c_map = c_addresses.get(0);
            array[C_PREF] = c_map.get("PREF");
            array[C_CTV] = c_map.get("CITY");
            array[C_AREA] = c_map.get("AREA");
            array[C_PREF_K] = c_map.get("PREF_KANA");
            array[C_CTV_K] = c_map.get("CITY_KANA");
            array[C_AREA_K] = c_map.get("AREA_KANA");
            array[C_KOAZA_K] = c_map.get("SUBAREA_KANA");
            StringBuilder c_areaNumber = new StringBuilder();
            String c_subarea = c_map.get("SUBAREA");
            if (StringUtils.isNotBlank(c_subarea)) {
                array[C_KOAZA] = c_subarea;
                c_areaNumber.append(c_subarea);
                c_areaNumber.append("-");
            }
            String c_banchigo = c_map.get("BANCHI_GO");
            if (StringUtils.isNotBlank(c_banchigo)) {
                array[C_BANCHI_GO] = c_banchigo;
                c_areaNumber.append(c_banchigo);
            }
            if (c_areaNumber.length() > 0) {
                array[C_AREA_NUMBER] = c_areaNumber.toString();
            }
            array[C_NAME] = c_map.get("BUILDING_NAME");
            array[C_CLASS] = c_map.get("BUILDING_NUMBER");
            array[C_CTV_CODE] = c_map.get("ADDR_CODE");
            array[C_AREA_CODE] = c_map.get("ZIPCODE");
        }
        // After this pass a successful reply never leaves a null slot, so results[0] is non-null.
        for (int i=0; i<array.length; i++) {
            if (array[i]==null) {
                array[i] = "";
            }
        }

        return array;
    }

    /**
     * 文字列を入力しanorm serverに問い合わせ、その分析結果から、任意の住所部分を選択し、返す。
     *
     * @param s 住所文字列
     * @param part 住所結果の一部分を示す名前
     * @return 住所結果の一部分
     */
    public String getResultByString(String s, String part) {
        // Looks up the raw input in the ring cache first. On a miss it queries the server and
        // marks the result for saving.
        boolean needsToSaveCache = false;
        String[] results = findResultCache(s);
        if (results == null) {
            results = getResultByString(s);
            needsToSaveCache = true;
        }
        // An unknown or out-of-range part name returns the name itself. These returns happen
        // before the save below, so a result freshly fetched for such a call is not cached.
        Integer _index = indexMap.get(part);
        if (_index == null) return part;
        if (_index < 0 || _index >= results.length) return part;

        String ret = results[_index];
        if (ret == null) ret = "";
        // results[0] is null only after a blank reply, because of the early return in the
        // one-argument form. A failed lookup is therefore retried on the next call instead of
        // being cached.
        if (needsToSaveCache && results[0] != null) {
            saveResultCache(s, results);
        }
        return ret;
    }

    private String[] findResultCache(String address) {
        // Linear scan by exact string equality. It returns the stored array reference, so every
        // caller that hits the same entry shares one array.
        CachedResult cresult = cachedArray.find(address);
        if (cresult != null) {
            return cresult.getResult();
        }
        return null;
    }

    private void saveResultCache(String address, String[] result) {
        CachedResult cresult = new  CachedResult(address, result);
        cachedArray.save(cresult);
    }
    
    /**
     * Fixed-size ring buffer. ptr is the next slot to write and wraps to 0 at size, so with 20
     * slots the 21st save overwrites the first. Reads and writes synchronize on carray.
     */
    private class CachedResultArray {
        int size;
        int ptr;
        CachedResult[] carray;

        CachedResultArray(int size) {
            this.size = size;
            carray = new CachedResult[size];
        }

        CachedResult find(String address) {
            CachedResult ret = null;
            synchronized (carray) {
                for (CachedResult cresult: carray) {
                    if (cresult != null
                            && cresult.getAddress().equals(address)) {
                        ret = cresult;
                        break;
                    }
                }
            }
            return ret;
        }

        void save(CachedResult cresult) {
            // An address already present is not stored again; its first result stays until the
            // ring overwrites it. Null or empty addresses are also skipped.
            if (find(cresult.getAddress()) != null) {
                return;
            }

            if (cresult == null || cresult.getAddress()==null
                    || cresult.getAddress().length() <= 0) {
                return;
            }

            synchronized (carray) {
                // Example with size 20: ptr 19 writes slot 19, becomes 20, and is reset to 0.
                carray[ptr++] = cresult;
                if (ptr >= size) {
                    ptr = 0;
                }
            }
        }
    }

    /**
     * Pairs a raw input string with its 28-slot result. toString shows only the address.
     */
    private class CachedResult {
        String address;
        String[] result;

        CachedResult(String address, String[] result) {
            this.address = address;
            this.result = result;
        }

        String getAddress() {
            return address;
        }

        String[] getResult() {
            return result;
        }

        public String toString() {
            return address;
        }
    }

    /**
     * 文字列を入力しanorm serverに問い合わせ、正規化済み住所を出力する。
     *
     * @param input 住所文字列
     * @return String 正規化済み住所
     */
    public String normalize(String input) {
        // Blank input returns "" without contacting the server, and a blank or failed reply also
        // yields "".
        if (StringUtils.isBlank(input)) {
            return "";
        }
        String e_input = null;
        try {
            e_input = WebStringEncodeUtilities.encodeString(input, "utf-8");
        } catch (UnsupportedEncodingException e) {
            logger.warn("UnsupportedEncodingException, " + input);
        }
        String ret = getJsonString(anormServerUrl + "?address=" + e_input);
        if (StringUtils.isBlank(ret)) {
            return "";
        }

        // The decoded map is passed whole to createAddressExpressionString, which reads only the
        // keys it knows.
        Map<String, String> map = (Map<String, String>)JSON.decode(ret);

        return createAddressExpressionString(map);
    }

    /**
     * 郵便番号を入力しanorm serverに問い合わせ、住所を出力する。
     * 7桁の場合は完全一致、それ以外は当該郵便番号で始まる住所群を返す。
     *
     * @param zipcode 郵便番号
     * @return String[] 住所
     */
    public String[] getAddress(String zipcode) {
        if (StringUtils.isBlank(zipcode)) {
            return new String[0];
        }

        // Dispatches by length: exactly 7 characters is treated as a full zipcode and anything
        // else as a prefix. Length counts characters, so an 8-character hyphenated form goes to
        // the prefix path.
        if (zipcode.length()==7) {
            return getAddress4ZipMatch(zipcode);
        } else {
            return getAddress4ZipSync(zipcode);
        }
    }

    /**
     * 郵便番号を入力しanorm serverに問い合わせ、当該郵便番号完全一致の住所を出力する。
     *
     * @param zipcode 郵便番号
     * @return String[] 完全一致の都道府県、市区町村、地区、正規化されなかった部分を出力する。
     */
    private String[] getAddress4ZipMatch(String zipcode) {
        if (StringUtils.isBlank(zipcode)) {
            return new String[0];
        }

        // The two zipcode methods redirect to each other on complementary length checks, so either
        // entry point reaches the right query without looping.
        if (zipcode.length() != 7) {
            return getAddress4ZipSync(zipcode);
        }

        String ret = getJsonString(anormServerUrl + "?zipcode=" + zipcode);
        if (StringUtils.isBlank(ret)) {
            return new String[0];
        }

        // Slots are 0 PREF, 1 CITY, 2 AREA and 3 NOT_NORMALIZED. Missing keys stay null here,
        // unlike in getResultByString.
        String[] array = new String[4]; //pref,city,area,not normalized

        Map<String, String> map = (Map<String, String>)JSON.decode(ret);
        array[0] = map.get("PREF");
        array[1] = map.get("CITY");
        array[2] = map.get("AREA");
        array[3] = map.get("NOT_NORMALIZED");

        return array;
    }

    /**
     * 郵便番号を入力しanorm serverに問い合わせ、当該郵便番号を主キーの一部とする住所群を出力する。
     *
     * @param zipcode 郵便番号の前半部分
     * @return String[] 郵便番号、住所からなる候補。例：〒４６０−００１１ 愛知県名古屋市中区大須２丁目
     */
    public String[] getAddress4ZipSync(String zipcode) {
        if (StringUtils.isBlank(zipcode)) {
            return new String[0];
        }

        if (zipcode.length() == 7) {
            return getAddress4ZipMatch(zipcode);
        }

        String ret = getJsonString(anormServerUrl + "?zipcode=" + zipcode);
        if (StringUtils.isBlank(ret)) {
            return new String[0];
        }

        // The reply is a map whose values are themselves JSON strings, one per address, and each
        // is decoded again below. Output order follows the decoded map's iteration order.
        Map<String, String> maps = (Map<String, String>)JSON.decode(ret);

        String[] array = new String[maps.size()];

        int i = 0;
        Iterator<String> it = maps.values().iterator();
        while (it.hasNext()) {
            Map<String, String> map = (Map<String, String>)JSON.decode(it.next());
            StringBuilder sb = new StringBuilder();
            // Each entry is the ZIPCODE value, one space, then the address formatted by
            // createAddressExpressionString.
            sb.append(map.get("ZIPCODE"));
            sb.append(" ");
            sb.append(createAddressExpressionString(map));
            array[i++] = sb.toString();
        }

        return array;
    }

    /**
     * anorm-serverにアクセスして、json文字列を取得する
     *
     * @param url
     * @return String
     */
    private String getJsonString(String url) {
        try {
            // toASCIIString percent-encodes any remaining non-ASCII characters. A malformed URL
            // throws IllegalArgumentException, which propagates to the caller.
            url = new URI(url).toASCIIString();
        } catch (URISyntaxException e1) {
            throw new IllegalArgumentException("User Input URL '" + url + "' is not valid.", e1);
        }
        // A new client and connection manager are built and closed on every call, so no connection
        // is reused between requests.
        try (CloseableHttpClient client = HttpClientBuilder.create()
                                    .setConnectionManager(initConnectionManager()).build()) {

            // The body is read as UTF-8 and its lines are joined with no separator, which drops
            // line breaks. The stream is closed inside the handler.
            return client.execute(new HttpGet(url), httpResponse -> {
                try (InputStream is = httpResponse.getEntity().getContent()) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    return reader.lines().collect(Collectors.joining());
                }
            });
        } catch (IOException e) {
            // I/O failures, including a socket read timeout, are logged and turned into null, and
            // every caller treats that like a blank reply.
            logger.error(url + " " + e);
            return null;
        }
    }

    /**
     * HttpClient#5.x のConnectionManagerを生成
     * @return HttpClientConnectionManager
     */
    private HttpClientConnectionManager initConnectionManager() {
        // Sets a 3-second socket timeout. closeExpired and closeIdle run on a manager that has
        // just been created.
        SocketConfig sockConf = SocketConfig.custom().setSoTimeout(3, TimeUnit.SECONDS).build();
        BasicHttpClientConnectionManager bconnManager = new BasicHttpClientConnectionManager();
        bconnManager.setSocketConfig(sockConf);
        bconnManager.closeExpired();
        bconnManager.closeIdle(TimeValue.of(10, TimeUnit.SECONDS));

        return bconnManager;
    }

    /**
     * Example: PREF "A", CITY "B", AREA "C", SUBAREA "1", BANCHI_GO "23", BUILDING_NAME "X",
     * BUILDING_NUMBER "101" and NOT_NORMALIZED "r" produce "ABC1-23 X101 r". Empty or missing keys
     * are skipped along with their separators.
     */
    private String createAddressExpressionString(Map<String, String> map) {
        String s0 = null;
        StringBuilder sb = new StringBuilder();

        s0 = map.get("PREF");
        if (s0 != null && s0.length() > 0) {
            sb.append(s0);
        }
        s0 = map.get("CITY");
        if (s0 != null && s0.length() > 0) {
            sb.append(s0);
        }
        s0 = map.get("AREA");
        if (s0 != null && s0.length() > 0) {
            sb.append(s0);
        }
        // The hyphen goes between SUBAREA and BANCHI_GO only when both are present.
        boolean addChomeFlag = false;
        s0 = map.get("SUBAREA");
        if (s0 != null && s0.length() > 0) {
            sb.append(s0);
            addChomeFlag = true;
        }
        s0 = map.get("BANCHI_GO");
        if (s0 != null && s0.length() > 0) {
            if (addChomeFlag)
                sb.append("-");
            sb.append(s0);
        }

        // One space goes before the building part whichever of the two building keys comes first,
        // and BUILDING_NUMBER follows BUILDING_NAME with no separator.
        boolean addSpaceFlag = false;
        s0 = map.get("BUILDING_NAME");
        if (s0 != null && s0.length() > 0) {
            if (!addSpaceFlag) {
                sb.append(" ");
                addSpaceFlag = true;
            }
            sb.append(s0);
        }
        s0 = map.get("BUILDING_NUMBER");
        if (s0 != null && s0.length() > 0) {
            if (!addSpaceFlag) {
                sb.append(" ");
                addSpaceFlag = true;
            }
            sb.append(s0);
        }

        // NOT_NORMALIZED always gets its own leading space, even when no building part was
        // written.
        s0 = map.get("NOT_NORMALIZED");
        if (s0 != null && s0.length() > 0) {
            sb.append(" ");
            sb.append(s0);
        }
        return sb.toString();
    }

    // テスト用
    public static void main(String[] args) {
        // Manual check: a single argument overrides the server URL. The first part lookup below
        // queries the server and, on success, caches the result, so later part lookups are served
        // from the cache.
        AnormJsonClient client = AnormJsonClient.getInstance();
        String url = null;
        if (args.length==1) {
            url = args[0];
        }
        if (url == null) {
            url = "http://localhost:8080/anorm/v1/anorm";
        }
        client.setAnormServerUrl(url);
        String input = "北区吉野町２ー２１３ つつじヶ丘公園";
        String s1 = client.normalize(input);
        System.out.println("result=" + s1);

        String[] ss = client.getResultByString(input);
        for (int i=0; i<ss.length; i++) {
            System.out.println( i + "=" + ss[i]);
        }

        System.out.println("CTV_CODE=" + client.getResultByString(input,"CTV_CODE"));
        System.out.println("AREA_CODE=" + client.getResultByString(input,"AREA_CODE"));
        System.out.println("PREF=" + client.getResultByString(input,"PREF"));
        System.out.println("CTV=" + client.getResultByString(input,"CTV"));
        System.out.println("AREA=" + client.getResultByString(input,"AREA"));
        System.out.println("AREA_NUMBER=" + client.getResultByString(input,"AREA_NUMBER"));
        System.out.println("KOAZA=" + client.getResultByString(input,"KOAZA"));
        System.out.println("BANCHI_GO=" + client.getResultByString(input,"BANCHI_GO"));
        System.out.println("NAME=" + client.getResultByString(input,"NAME"));
        System.out.println("CLASS=" + client.getResultByString(input,"CLASS"));
    }
}
