package jp.dravovio.jfc.tools.spec.util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.util.TranslateJpEra;

/**
 * システムコモンのデータ管理クラス。
 */
public class CommonData {

	/** SpecにDataを通して、必要な情報を渡す領域 */
	private static Map<String, Object> datas = new HashMap<String, Object>();

	/** デバッグON(boolean) */
	public static final String ON_DEBUG = "debug";
	/** システム日時(Date).クラス初期化時に設定される */
	public static final String NOW = "now";
	/** システム日時(和暦String).クラス初期化時に設定される */
	public static final String NOW_WAREKI = "now/wareki";

	static{
		// コモンデータ初期化
		// システム情報登録
		Date now = new Date();
		// NOW is fixed when the class is initialized and is never refreshed. NOW_WAREKI comes from
		// the same Date, so the two always agree.
		datas.put(NOW, now);

		// 和暦
		TranslateJpEra era = TranslateJpEra.getInstance();
		datas.put(NOW_WAREKI, era.g2j(now));
	}

	/**
	 * 名前(String)に対する値(Object)を返す。
	 * @param key 値の名前
	 * @return 値(Object)
	 */
	public static Object getValue(String key){
		return datas.get (key);
	}

	/**
	 * 名前(String)に対する値(Object)を設定する。
	 * @param key 値の名前
	 * @param value 設定値(Object)
	 */
	public static void setValue(String key, Object value){

		datas.put (key, value);
	}

	/**
	 * デバッグモード処理を許可するか否か?
	 * @return boolean true:デバッグON
	 */
	public static boolean onDebug(){
		boolean onDebug = false;
		Object val = getValue (ON_DEBUG);
		// Only a Boolean counts. A value such as the String "true" leaves debug off.
		if(val != null && val instanceof Boolean){
			onDebug = (Boolean)val;
		}
		return onDebug;
	}
}
