/*
 * Wraps an HTTP address-normalization service and turns its JSON replies into strings for callers.
 * Each public lookup builds a GET URL with an address or zipcode query parameter, fetches the body
 * through getJsonString, decodes it with JSONIC into maps, and then copies known keys into result
 * arrays or joins them into one formatted address line. The shared instance holds one HttpClient,
 * a name-to-slot index map and a 20-entry ring cache. The two-argument getResultByString reads
 * that cache before calling the service and fills it afterward. The server URL can be changed with
 * setAnormServerUrl and is read anew on each request.
 */
package jp.dravovio.jfc.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.util.WebStringEncodeUtilities;

import net.arnx.jsonic.JSON;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Client for the address service at anormServerUrl (localhost by default). Results come back as a
 * flat String array whose slots are addressed by the int constants below.
 */
public class AnormJsonClient {

	/**
	 * Created lazily by getInstance; the constructor is private, so this is the only way to obtain
	 * an instance.
	 */
	private static AnormJsonClient _instance = null;
	private static Logger logger = Logger.getLogger(AnormJsonClient.class);

	/**
	 * Slot indexes into the 28-element array from getResultByString: the plain names hold the main
	 * match and the C_ names hold the first candidate. The 28 mapped slots together cover 0
	 * through 27 with no repeats.
	 */
	public static int CTV_CODE = 0;
	public static int AREA_CODE = 1;
	public static int PREF = 2;
	public static int CTV = 3;
	public static int AREA = 4;
	public static int AREA_NUMBER = 5;
	public static int KOAZA = 24;
	public static int BANCHI_GO = 25;
	public static int NAME = 6;
	public static int CLASS = 7;
	public static int PREF_K = 9;
	public static int CTV_K = 10;
	public static int AREA_K = 11;
	public static int KOAZA_K = 8;

	public static int C_CTV_CODE = 12;
	public static int C_AREA_CODE = 13;
	public static int C_PREF = 14;
	public static int C_CTV = 15;
	public static int C_AREA = 16;
	public static int C_PREF_K = 17;
	public static int C_CTV_K = 18;
	public static int C_AREA_K = 19;
	public static int C_KOAZA_K = 23;
	public static int C_AREA_NUMBER = 20;
	public static int C_KOAZA = 26;
	public static int C_BANCHI_GO = 27;
	public static int C_NAME = 21;
	public static int C_CLASS = 22;

	public static int LOGMESSAGE = 31;

	public static int OFFICE_ZIP_REST = 1000;

	public static boolean CANDIDATE_ON = true;
	public static boolean CANDIDATE_OFF = false;

	/**
	 * Maps each slot constant's name to its index so callers can pick a slot by string; filled
	 * once in init.
	 */
	private Map<String, Integer> indexMap;
	/**
	 * Inverse of indexMap; it is one-to-one because no two mapped constants share a value.
	 */
	private Map<Integer, String> reverseMap;

	private CachedResultArray cachedArray;

	private HttpClient client;
	/**
	 * Requests append "?address=" or "?zipcode=" directly to this value, so it is expected to
	 * carry no query string of its own.
	 */
	private String anormServerUrl = "http://localhost:8080/anorm/v1/anorm";

	public void setAnormServerUrl(String anormServerUrl) {
		this.anormServerUrl = anormServerUrl;
	}

	public String getAnormServerUrl() {
		return this.anormServerUrl;
	}

	public static AnormJsonClient getInstance() {
		if (_instance == null)
			_instance = new AnormJsonClient();
		return _instance;
	}

	/**
	 * Both the connect and read timeouts are 3000 ms, so a stalled service makes a lookup give up
	 * after about three seconds; getJsonString then returns an empty body.
	 */
	private AnormJsonClient() {
		HttpConnectionManagerParams hcmp = new HttpConnectionManagerParams();
		hcmp.setConnectionTimeout(3000);
		hcmp.setSoTimeout(3000);

		// SimpleHttpConnectionManager keeps a single connection, which getJsonString releases
		// after every request.
		HttpConnectionManager hcm = new SimpleHttpConnectionManager();
		hcm.setParams(hcmp);

		client = new HttpClient(hcm);

		init();
	}

	/**
	 * Must run before any lookup, because the two-argument getResultByString reads indexMap and
	 * cachedArray.
	 */
	private void init() {
		indexMap = new HashMap();
		indexMap.put("CTV_CODE", new Integer(CTV_CODE));
		indexMap.put("AREA_CODE", new Integer(AREA_CODE));
		indexMap.put("PREF", new Integer(PREF));
		indexMap.put("CTV", new Integer(CTV));
		indexMap.put("AREA", new Integer(AREA));
		indexMap.put("AREA_NUMBER", new Integer(AREA_NUMBER));
		indexMap.put("KOAZA", new Integer(KOAZA));
		indexMap.put("BANCHI_GO", new Integer(BANCHI_GO));
		indexMap.put("NAME", new Integer(NAME));
		indexMap.put("CLASS", new Integer(CLASS));
		indexMap.put("PREF_K", new Integer(PREF_K));
		indexMap.put("CTV_K", new Integer(CTV_K));
		indexMap.put("AREA_K", new Integer(AREA_K));
		indexMap.put("KOAZA_K", new Integer(KOAZA_K));
		indexMap.put("C_CTV_CODE", new Integer(C_CTV_CODE));
		indexMap.put("C_AREA_CODE", new Integer(C_AREA_CODE));
		indexMap.put("C_PREF", new Integer(C_PREF));
		indexMap.put("C_CTV", new Integer(C_CTV));
		indexMap.put("C_AREA", new Integer(C_AREA));
		indexMap.put("C_PREF_K", new Integer(C_PREF_K));
		indexMap.put("C_CTV_K", new Integer(C_CTV_K));
		indexMap.put("C_AREA_K", new Integer(C_AREA_K));
		indexMap.put("C_KOAZA_K", new Integer(C_KOAZA_K));
		indexMap.put("C_AREA_NUMBER", new Integer(C_AREA_NUMBER));
		indexMap.put("C_KOAZA", new Integer(C_KOAZA));
		indexMap.put("C_BANCHI_GO", new Integer(C_BANCHI_GO));
		indexMap.put("C_NAME", new Integer(C_NAME));
		indexMap.put("C_CLASS", new Integer(C_CLASS));

		reverseMap = new HashMap();
		Iterator it = indexMap.keySet().iterator();
		while (it.hasNext()) {
			String type = (String) it.next();
			Integer value = (Integer) indexMap.get(type);
			reverseMap.put(value, type);
		}
		// Ring cache of 20 results, keyed by the raw input string.
		cachedArray = new CachedResultArray(20);
	}

	/**
	 * Fills a fresh 28-slot array from one service call. If the body is blank (HTTP error, timeout
	 * or empty reply), the array is returned with every slot null. Otherwise every slot still
	 * unset at the end becomes "".
	 */
	public String[] getResultByString(String input) {
		String[] array = new String[28];
		String e_input = null;
		try {
			// URL-encodes the input as UTF-8 so that non-ASCII text fits in the query string.
			e_input = WebStringEncodeUtilities.encodeString(input, "utf-8");
		} catch (UnsupportedEncodingException e) {
			logger.warn("UnsupportedEncodingException, " + input);
		}
		String ret = getJsonString(anormServerUrl + "?address=" + e_input);
		if (StringUtils.isBlank(ret)) {
			return array;
		}

		Map map = (Map) JSON.decode(ret);

		array[PREF] = (String) map.get("PREF");
		array[CTV] = (String) map.get("CITY");
		array[AREA] = (String) map.get("AREA");
		array[PREF_K] = (String) map.get("PREF_KANA");
		array[CTV_K] = (String) map.get("CITY_KANA");
		array[AREA_K] = (String) map.get("AREA_KANA");
		array[KOAZA_K] = (String) map.get("SUBAREA_KANA");

		// AREA_NUMBER joins SUBAREA and BANCHI_GO with a hyphen: "2" and "213" give "2-213", "2"
		// alone gives "2-", "213" alone gives "213", and with neither the slot stays unset.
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

		// Only the first candidate is copied, into the C_ slots. Further candidates are ignored,
		// and when there are none the C_ slots end up as "".
		List<Map<String, String>> c_addresses = (List) map.get("Candidates");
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

		// Replacing nulls with "" makes results[0] non-null for every non-blank reply, which the
		// caching check in the two-argument overload depends on.
		for (int i = 0; i < array.length; i++) {
			if (array[i] == null) {
				array[i] = "";
			}
		}

		return array;
	}

	/**
	 * Returns one slot by name; for example, part "PREF" maps to index 2 and yields array[2]. A
	 * name not in indexMap, such as "LOGMESSAGE", is returned unchanged. On a cache miss the
	 * service is called before the name is checked, so an unknown part still costs a request.
	 */
	public String getResultByString(String s, String part) {
		boolean needsToSaveCache = false;

		String[] results = findResultCache(s);
		if (results == null) {
			results = getResultByString(s);
			needsToSaveCache = true;
		}
		Integer _index = (Integer) indexMap.get(part);
		if (_index == null) {
			return part;
		}
		if ((_index.intValue() < 0) || (_index.intValue() >= results.length)) {
			return part;
		}

		String ret = results[_index.intValue()];
		// Needed because a blank response yields an all-null array.
		if (ret == null) {
			ret = "";
		}
		// Only results from a non-blank reply are cached. A blank reply leaves slot 0 null, so a
		// failed lookup is retried on the next call instead of being served from the cache.
		if (needsToSaveCache && (results[0] != null)) {
			saveResultCache(s, results);
		}
		return ret;
	}

	/**
	 * Returns the cached array itself, so callers with the same input share one instance.
	 */
	private String[] findResultCache(String address) {
		CachedResult cresult = cachedArray.find(address);
		if (cresult != null) {
			return cresult.getResult();
		}
		return null;
	}

	private void saveResultCache(String address, String[] result) {
		CachedResult cresult = new CachedResult(address, result);
		cachedArray.save(cresult);
	}

	/**
	 * Fixed-size ring: find scans every slot, and save writes at ptr and then wraps it. With size
	 * 20, the 21st distinct address overwrites slot 0, which holds the oldest entry. Slot access
	 * is guarded by locking carray.
	 */
	private class CachedResultArray {
		int size;
		int ptr;
		AnormJsonClient.CachedResult[] carray;

		CachedResultArray(int size) {
			this.size = size;
			this.carray = new AnormJsonClient.CachedResult[size];
		}

		AnormJsonClient.CachedResult find(String address) {
			AnormJsonClient.CachedResult ret = null;
			synchronized (this.carray) {
				for (AnormJsonClient.CachedResult cresult : this.carray) {
					if ((cresult != null)
							&& (cresult.getAddress().equals(address))) {
						ret = cresult;
						break;
					}
				}
			}
			return ret;
		}

		/**
		 * Skips addresses already present, and never stores a null or empty address.
		 */
		void save(AnormJsonClient.CachedResult cresult) {
			if (find(cresult.getAddress()) != null) {
				return;
			}
			if ((cresult != null) && (cresult.getAddress() != null)
					&& (cresult.getAddress().length() > 0)) {
				synchronized (this.carray) {
					// Post-increment writes at the current ptr and then advances it; resetting at
					// size keeps ptr within 0..size-1.
					this.carray[(this.ptr++)] = cresult;
					if (this.ptr >= this.size)
						this.ptr = 0;
				}
			}
		}
	}

	/**
	 * Pairs an input string with the result array fetched for it; toString shows only the address.
	 */
	private class CachedResult {
		String address;
		String[] result;

		CachedResult(String address, String[] result) {
			this.address = address;
			this.result = result;
		}

		String getAddress() {
			return this.address;
		}

		String[] getResult() {
			return this.result;
		}

		@Override
		public String toString() {
			return this.address;
		}
	}

	/**
	 * Returns "" for blank input without making a request, and also "" when the reply is blank.
	 * Otherwise it returns the reply's fields joined by createAddressExpressionString.
	 */
	public String normalize(String input) {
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
		Map<String, String> map = (Map) JSON.decode(ret);
		return createAddressExpressionString(map);
	}

	/**
	 * A seven-character zipcode goes to getAddress4ZipMatch and yields one four-slot array. Any
	 * other length goes to getAddress4ZipSync and yields one formatted line per match. Blank input
	 * yields an empty array.
	 */
	public String[] getAddress(String zipcode) {
		if (StringUtils.isBlank(zipcode)) {
			return new String[0];
		}
		if (zipcode.length() == 7)
			return getAddress4ZipMatch(zipcode);
		return getAddress4ZipSync(zipcode);
	}

	private String[] getAddress4ZipMatch(String zipcode) {
		if (StringUtils.isBlank(zipcode)) {
			return new String[0];
		}
		// Each zip method hands off only the lengths the other accepts, so the two never call each
		// other in a loop.
		if (zipcode.length() != 7) {
			return getAddress4ZipSync(zipcode);
		}
		String ret = getJsonString(anormServerUrl + "?zipcode=" + zipcode);
		if (StringUtils.isBlank(ret)) {
			return new String[0];
		}

		// Slots 0-3 hold PREF, CITY, AREA and NOT_NORMALIZED; missing keys stay null here, unlike
		// in getResultByString.
		String[] array = new String[4];

		Map<String, String> map = (Map) JSON.decode(ret);

		array[0] = ((String) map.get("PREF"));
		array[1] = ((String) map.get("CITY"));
		array[2] = ((String) map.get("AREA"));
		array[3] = ((String) map.get("NOT_NORMALIZED"));

		return array;
	}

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
		// The reply is an object whose values are themselves JSON text, so each value is decoded a
		// second time. The array follows the iteration order of the decoded map's values.
		Map<String,String> maps = (Map)JSON.decode(ret);
		String[] array = new String[maps.size()];
		
		int i = 0;
		for(String s:maps.values()){
			Map<String,String> map = (Map)JSON.decode(s);
			
			// Each entry reads as the zipcode, a space, then the address; for example, ZIPCODE
			// "1000001" with address "ABC" gives "1000001 ABC".
			StringBuilder sb = new StringBuilder();
			sb.append(map.get("ZIPCODE"));
			sb.append(" ");
			sb.append(createAddressExpressionString(map));
			array[i++] = sb.toString();
		}
		
		return array;
	}

	/**
	 * Returns the response body, or "" when the status is not 200 or any exception occurs; callers
	 * treat "" as no result. The body is read as UTF-8 and its lines are concatenated without
	 * newlines.
	 */
	private String getJsonString(String url) {
		GetMethod method = new GetMethod(url);

		int resp_code = 500;
		InputStream is = null;
		StringBuilder buf = new StringBuilder();
		try {
			resp_code = client.executeMethod(method);

			if (resp_code != 200) {
				logger.info("Response code:" + resp_code);
			} else {
				is = method.getResponseBodyAsStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "utf-8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					buf.append(line);
				}
			}
		} catch (Exception e) {
			logger.error(url + " " + e);
		} finally {
			// Releasing in finally frees the single managed connection for the next request, even
			// after a failure.
			method.releaseConnection();
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}
		return buf.toString();
	}

	/**
	 * Concatenates address parts in a fixed order, skipping null or empty ones. For example, PREF
	 * "A", CITY "B", AREA "C", SUBAREA "2", BANCHI_GO "213", BUILDING_NAME "X" and BUILDING_NUMBER
	 * "101" give "ABC2-213 X101". Adding NOT_NORMALIZED "rest" appends " rest".
	 */
	private String createAddressExpressionString(Map<String, String> map) {

		String s0 = null;
		StringBuilder sb = new StringBuilder();

		s0 = (String) map.get("PREF");
		if ((s0 != null) && (s0.length() > 0)) {
			sb.append(s0);
		}
		s0 = (String) map.get("CITY");
		if ((s0 != null) && (s0.length() > 0)) {
			sb.append(s0);
		}
		s0 = (String) map.get("AREA");
		if ((s0 != null) && (s0.length() > 0)) {
			sb.append(s0);
		}
		boolean addChomeFlag = false;
		s0 = (String) map.get("SUBAREA");
		if ((s0 != null) && (s0.length() > 0)) {
			sb.append(s0);
			addChomeFlag = true;
		}
		s0 = (String) map.get("BANCHI_GO");
		if ((s0 != null) && (s0.length() > 0)) {
			// The hyphen appears only after a written SUBAREA, so a BANCHI_GO on its own follows
			// AREA directly.
			if (addChomeFlag) {
				sb.append("-");
			}
			sb.append(s0);
		}
		// Ensures exactly one space before the building part, whether that part starts with
		// BUILDING_NAME or BUILDING_NUMBER.
		boolean addSpaceFlag = false;
		s0 = (String) map.get("BUILDING_NAME");
		if ((s0 != null) && (s0.length() > 0)) {
			if (!addSpaceFlag) {
				sb.append(" ");
				addSpaceFlag = true;
			}
			sb.append(s0);
		}
		s0 = (String) map.get("BUILDING_NUMBER");
		if ((s0 != null) && (s0.length() > 0)) {
			if (!addSpaceFlag) {
				sb.append(" ");
				addSpaceFlag = true;
			}
			sb.append(s0);
		}
		s0 = (String) map.get("NOT_NORMALIZED");
		if ((s0 != null) && (s0.length() > 0)) {
			sb.append(" ");
			sb.append(s0);
		}
		return sb.toString();
	}

	/**
	 * Manual check: an optional first argument overrides the server URL. It then prints the
	 * normalized string, all 28 slots, and a set of slots chosen by name for a fixed sample
	 * address. After the first named lookup, the others reuse the cached result if that lookup got
	 * a reply.
	 */
	public static void main(String[] args) {
		AnormJsonClient client = AnormJsonClient.getInstance();
		String url = null;
		if (args.length == 1) {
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
		for (int i = 0; i < ss.length; i++) {
			System.out.println(i + "=" + ss[i]);
		}
		System.out.println("CTV_CODE="
				+ client.getResultByString(input, "CTV_CODE"));
		System.out.println("AREA_CODE="
				+ client.getResultByString(input, "AREA_CODE"));
		System.out.println("PREF=" + client.getResultByString(input, "PREF"));
		System.out.println("CTV=" + client.getResultByString(input, "CTV"));
		System.out.println("AREA=" + client.getResultByString(input, "AREA"));
		System.out.println("AREA_NUMBER="
				+ client.getResultByString(input, "AREA_NUMBER"));
		System.out.println("KOAZA="
				+ client.getResultByString(input, "KOAZA"));
		System.out.println("BANCHI_GO="
				+ client.getResultByString(input, "BANCHI_GO"));
		System.out.println("NAME=" + client.getResultByString(input, "NAME"));
		System.out
				.println("CLASS=" + client.getResultByString(input, "CLASS"));
	}
}
