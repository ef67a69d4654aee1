/*
 * Collects template substitution values in a TreeMap. The overridden put rewrites each key into
 * the ${key} placeholder form and converts each value into a form ready for the template, and
 * putAll sends every entry through put so bulk copies get the same treatment. Entries are sorted
 * by the rewritten key string.
 */
package jp.dravovio.jfc.tools.spec.util;

import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

/**
 * テンプレートに置換する値を格納するクラス。
 */
@SuppressWarnings("serial")
public class ParamMap extends TreeMap<String, Object>{

	/** リソースマネージャ */
	private static ResourceManager rman = ResourceManagerFactory.getInstance("spec");


	/**
	 * TreeMap.put()をオーバライドし、trueのBooleanはリソース"ag.selected"の値に、
	 * Integerは文字列に、nullは空文字に置き換える。
	 *
	 * @param key キー
	 * @param value 値
	 * @return 旧値
	 */
	@Override
	public Object put(String key, Object value){

		// 設定値修整
		Object modified_val = "";
		// Null becomes "" and Boolean true becomes the "ag.selected" resource text. Boolean false
		// is stored unchanged, only Integer is turned into a string, and every other value,
		// including Long, is stored as it is.
		if(value != null){

			if(value instanceof Boolean && (Boolean)value) {
				modified_val = rman.getValue("ag.selected");
			}else if(value instanceof Integer){
				modified_val = value.toString();
			}else{
				modified_val = value;
			}
		}

		// The previous value returned is the one stored under the rewritten key.
		return super.put(getPlaceholderKey(key), modified_val);
	}


	/**
	 * TreeMap.putAll()をキー修整処理を入れるためにオーバライドする。
	 *
	 * @param map 上位Classで入っているmap
	 */
	@Override
	public void putAll(Map<? extends String, ? extends Object> map){

		for(String key : map.keySet()){
			 put(key, map.get(key));
		}
	}

	/**
	 * 引数のキーをPlaceholderキーに置き換える。"${"と"}"を付け足す。
	 * "__"で始まるキーはそのまま返す。
	 *
	 * @param key 変換対象キー
	 * @return ${..}形式
	 */
	protected String getPlaceholderKey(String key){
		String holder = key;

		// Examples: "name" becomes "${name}", "${name" becomes "${name}", "name}" becomes
		// "${name}", and "__raw" is kept as "__raw".
		if(!key.startsWith("__")){

			if(!key.startsWith("${")) holder = "${" +holder;
			if(!key.endsWith("}")) holder = holder + "}";
		}

		return holder;
	}



}
