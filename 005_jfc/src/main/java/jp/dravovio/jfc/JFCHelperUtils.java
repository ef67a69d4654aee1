/*
 * Shows an input warning only once for each item, check and value. Per item label, it keeps a map
 * in the parameter's appMap under "warnedErrorKey."+label, from check name to the last warned
 * input value. checkWarnedError returns early if that check already warned for an equal value
 * (null equals null). Otherwise it adds the Jfcwarn, adds the shared "error.input.warning" error
 * at most once per error list, and records the value. clearWarnedError removes every such entry.
 */
package jp.dravovio.jfc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcwarn;

/**
 * 入力チェック用JavaHelperクラスで個別に使用するユーティリティクラス。<br>
 * 警告メッセージ(Jfcwarn)の出力制御に使用します。<br>
 * 主に入力チェックJava Helperクラスのメソッド内から呼び出します。<br>
 */
public class JFCHelperUtils {

	//警告メッセージを制御非表示するための判断キー登録用接頭辞
	public static final String keyPrefix = "warnedErrorKey.";


	/**
	 * 入力チェックJava Helperクラスのメソッド内から呼び出すために使用します。<br>
	 * すでに同じ入力値で警告メッセージを出力している場合には、何もせずにリターンします。<br>
	 * (同じメッセージ、同じ入力値の再表示は実施しません。)<br>
	 * それ以外の場合には、警告メッセージを展開し、入力値を記録します。<br>
	 *
	 * @param p （必須）アクションパラメータ
	 * @param inputValue　入力値
	 * @param _warn　（必須）展開する警告メッセージ
	 * @param label　（必須）入力項目名
	 * @param chkTypeName　（必須）入力チェック名
	 */
	public static void checkWarnedError(ActionParameter p, String inputValue, Jfcwarn _warn, String label, String chkTypeName) {
		//対象のエラーメッセージコードは現在は固定
		String warnMsgRscKey = "error.input.warning";

		StringBuffer sb = new StringBuffer();
		sb.append(keyPrefix).append(label);
		String key = sb.toString();

		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) p.appMap.get(key);
		// containsKey is needed because the recorded value itself may be null.
		if (map != null  && map.containsKey(chkTypeName)) {
			if (inputValue == null && map.get(chkTypeName) == null) {
				return;
			}
			if (inputValue != null && inputValue.equals(map.get(chkTypeName))) {
				return;
			}
		}

		//警告メッセージ展開処理

		//Jfcwarn出力
		p.errors.addJfcwarn(_warn);

		//Jfcerror参照、出力
		JFCErrorManager manager = p.appctx.getBean(JFCErrorManager.class);
		Jfcerror _error = manager.getJfcerror(warnMsgRscKey, p.locale);

		// Scans the existing errors so the common warning error appears once, even when several
		// items warn.
		boolean isWarned = false;
		Jfcerror[] jerrs = p.errors.getJfcerror();
		for ( int i = 0; i < jerrs.length; i++ ) {
			if (warnMsgRscKey.equals(jerrs[i].getCode())) {
				isWarned = true;
			}
		}
		if (!isWarned) {
			p.errors.addJfcerror(_error);
		}

		//入力値をappMapに格納
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put(chkTypeName, inputValue);
		// Putting the map back is what stores it the first time it is created.
		p.appMap.put(key, map);
	}

	/**
	 * 警告メッセージ展開済みの入力値（片付け用）を削除するために使用します。<br>
	 *
	 * @param p （必須）アクションパラメータ
	 */
	public static void clearWarnedError(ActionParameter p){
		String key = null;
		List<String> keys = new ArrayList<String>();

		// Keys are collected first and removed afterwards, so the key set is never changed during
		// iteration. Non-String keys are skipped through the ClassCastException.
		Iterator it = p.appMap.keySet().iterator();
		while(it.hasNext()) {
			try {
				key = (String)it.next();
				// indexOf matches the prefix anywhere in the key, not only at its start.
				if (key != null && key.indexOf(keyPrefix) != -1) {
					keys.add(key);
				}
			} catch (ClassCastException e) {
			}
		}

		for (int i = 0; i < keys.size(); i++){
			p.appMap.remove(keys.get(i));
		}
	}
}
