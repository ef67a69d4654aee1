/*
 * Gives read-only access to the "gencompatibility" resource bundle through one shared instance
 * that is created eagerly. If the bundle is missing, resource stays null and every lookup returns
 * its default: false, null or an empty string. The three value getters first try the full dotted
 * key. On a missing key they retry with up to two trailing segments removed, so "a.b.c" also tries
 * "a.b" and then "a". A key that exists with a blank value stops the search and gives the default.
 * containsKey1 strips one segment only, containsKey2 strips two, and isExistResourceKey strips
 * none.
 */
package jp.dravovio.jfc.gen;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

/**
 * 後方互換管理クラス
 */
public class CompatibilityManager {
	
	/**
	 * Created when the class loads, so the bundle is read once and then shared by all callers.
	 */
	private static CompatibilityManager _instance = new CompatibilityManager();
	
	private static final String BundleBaseName = "gencompatibility";
	
	private ResourceBundle resource;
	
	/**
	 * コンストラクタ。ResourceBundle管理。
	 */
	private CompatibilityManager() {
		try {
	        resource = ResourceBundle.getBundle(BundleBaseName);
		}
		// リソースが見つからない場合、resourceはnullのまま
	    catch(MissingResourceException e) {
	    }
	}
	
	/**
	 * インスタンス取得
	 * @return CompatibilityManager インスタンス
	 */
	public static CompatibilityManager getInstance() {
		return _instance;
	}
	
	/**
	 * key有無判定
	 * 
	 * @param key キー
	 * @return 判定結果
	 */
	public boolean isExistResourceKey(String key) {
		// Exact key only, with no fallback to parent keys, unlike the getters below.
		if (resource == null) {
			return false;
		}
		try {
			resource.getString(key);
			return true;
		}
		catch(MissingResourceException e) {
			return false;
		}
	}
	
	/**
	 * int型値取得(文字列)
	 * 
	 * @param key キー
	 * @return 値
	 */
	public String getIntValueAsString(String key) {

		String value = null;
		
		// Returns Java source text, not a number: "max_value" gives "Integer.MAX_VALUE", "12"
		// gives "12", and "abc" or a missing key gives null.
		if (resource != null) {
			try {
				String s = resource.getString(key);
				if (StringUtils.isNotBlank(s)) {
					value = toIntAsString(s);
				}
			}
			catch(MissingResourceException e) {
				// プロパティ名にDOT区切りで指定した場合、
				// 親ディレクトリからも探索する。
				int ptr = key.lastIndexOf(".");
				// ptr > 0 means a key with no dot, or with its only dot at index 0, is not
				// retried.
				if (ptr > 0) {
					key = key.substring(0, ptr);
	    			try {
	        			String s = resource.getString(key);
	    				if (StringUtils.isNotBlank(s)) {
	    					value = toIntAsString(s);
	    				}
	    			}
	    			catch(MissingResourceException e2) {
	    				// プロパティ名にDOT区切りで指定した場合、
	    				// 親ディレクトリからも探索する。
	    				ptr = key.lastIndexOf(".");
	    				if (ptr > 0) {
	    					key = key.substring(0, key.lastIndexOf("."));
	    	    			try {
	    	        			String s = resource.getString(key);
	    	    				if (StringUtils.isNotBlank(s)) {
	    	    					value = toIntAsString(s);
	    	    				}
	    	    			}
	    	    			catch(MissingResourceException e3) {
	    	    			}
	    				}
	    			}
	    		}
			}
		}

		return value;
	}
	/**
	 * int文字列チェック・"MAX_VALUE"/"MIN_VALUE"変換。
	 * 文字列判定
	 * @param s 文字列
	 * @return int値を表す文字列。変換できない場合はnull
	 */
	private String toIntAsString(String s) {
		
		// The check ignores case; parseInt also rejects out-of-range text, so "3000000000" gives
		// null.
		String value = null;
		// 文字列チェック
		if (s.equalsIgnoreCase("MAX_VALUE")) {
			value = "Integer.MAX_VALUE";
		}
		else if (s.equalsIgnoreCase("MIN_VALUE")) {
			value = "Integer.MIN_VALUE";
		}
		else {
			// 数値の場合は、そのまま
			try {
				Integer.parseInt(s);
				value = s;
			}
			// 数値でない
			catch(NumberFormatException e) {
			}
		}
		return value;
	}
	
	/**
	 * boolean型値取得
	 * 
	 * @param key キー
	 * @return 値
	 */
	public boolean getBooleanValue(String key) {
		
		Boolean value = null;
		
		if (resource != null) {
			try {
				String s = resource.getString(key);
				if (StringUtils.isNotBlank(s)) {
					// Boolean.valueOf gives true only for "true" in any case; any other text gives
					// false.
					value = Boolean.valueOf(s);
				}
			}
			catch(MissingResourceException e) {
				// プロパティ名にDOT区切りで指定した場合、
				// 親ディレクトリからも探索する。
				int ptr = key.lastIndexOf(".");
				if (ptr > 0) {
					key = key.substring(0, ptr);
	    			try {
	        			String s = resource.getString(key);
	    				if (StringUtils.isNotBlank(s)) {
	    					value = Boolean.valueOf(s);
	    				}
	    			}
	    			catch(MissingResourceException e2) {
	    				// プロパティ名にDOT区切りで指定した場合、
	    				// 親ディレクトリからも探索する。
	    				ptr = key.lastIndexOf(".");
	    				if (ptr > 0) {
	    					key = key.substring(0, key.lastIndexOf("."));
	    	    			try {
	    	        			String s = resource.getString(key);
	    	    				if (StringUtils.isNotBlank(s)) {
	    	    					value = Boolean.valueOf(s);
	    	    				}
	    	    			}
	    	    			catch(MissingResourceException e3) {
	    	    			}
	    				}
	    			}
	    		}
			}
		}

		// A missing or blank value gives false.
		if (value == null) {
			value = Boolean.FALSE;
		}
		return value.booleanValue();
	}

	/**
	 * string文字列取得
	 * 
	 * @param key キー
	 * @return 値
	 */
	public String getStringValue(String key) {
		
		String value = null;
		
		if (resource != null) {
			try {
				String s = resource.getString(key);
				if (StringUtils.isNotBlank(s)) {
					value = s;
				}
			}
			catch(MissingResourceException e) {
				// プロパティ名にDOT区切りで指定した場合、
				// 親ディレクトリからも探索する。
				int ptr = key.lastIndexOf(".");
				if (ptr > 0) {
					key = key.substring(0, ptr);
	    			try {
	        			String s = resource.getString(key);
	    				if (StringUtils.isNotBlank(s)) {
	    					value = s;
	    				}
	    			}
	    			catch(MissingResourceException e2) {
	    				// プロパティ名にDOT区切りで指定した場合、
	    				// 親ディレクトリからも探索する。
	    				ptr = key.lastIndexOf(".");
	    				if (ptr > 0) {
	    					key = key.substring(0, key.lastIndexOf("."));
	    	    			try {
	    	        			String s = resource.getString(key);
	    	    				if (StringUtils.isNotBlank(s)) {
	    	    					value = s;
	    	    				}
	    	    			}
	    	    			// キーが見つからない場合は、空文字を返す
	    	    			catch(MissingResourceException e3) {
	    	    			}
	    				}
	    			}
	    		}
			}
		}

		// A missing or blank value gives an empty string rather than null.
		if (value == null) {
			value = "";
		}
		return value;
	}
	
	/**
	 * キーが設定されているかどうか? (1)
	 * @param key キー
	 * @return 判定
	 */
	public boolean containsKey1(String key) {
		// Checks presence only, so unlike the getters a blank value counts as set; it falls back
		// one segment, for example "a.b.c" also checks "a.b".
		if (resource == null) {
			return false;
		}
		else {
			// キーが見つかればOK
			if (resource.containsKey(key)) {
				return true;
			}
			// ドットで親ディレクトリをたぐる
			int ptr = key.lastIndexOf(".");
			if (ptr > 0) {
				key = key.substring(0, ptr);
				if (resource.containsKey(key)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * キーが設定されているかどうか? (2)
	 * @param key キー
	 * @return 判定
	 */
	public boolean containsKey2(String key) {
		// Same presence rule as containsKey1, but falls back two segments: "a.b.c" also checks
		// "a.b" and then "a".
		if (resource == null) {
			return false;
		}
		else {
			// キーが見つかればOK
			if (resource.containsKey(key)) {
				return true;
			}
			// ドットで親ディレクトリをたぐる
			int ptr = key.lastIndexOf(".");
			if (ptr > 0) {
				key = key.substring(0, ptr);
				if (resource.containsKey(key)) {
					return true;
				}
				else {
					ptr = key.lastIndexOf(".");
					if (ptr > 0) {
						key = key.substring(0, key.lastIndexOf("."));
						if (resource.containsKey(key)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
