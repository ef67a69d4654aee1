/*
 * Process-wide two-level cache keyed by a class name and then a pattern, holding RuleBaseCache
 * entries that are removed when a lookup finds them expired. Both get and set lock the outer map,
 * so lookups and stores run one at a time.
 */
package jp.dravovio.util;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class RuleBaseCacheManager{

	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance.
	 */
	private static RuleBaseCacheManager _instance = new RuleBaseCacheManager();

	// パラメタ名とエンティティオブジェクトのセット MapのMap
	private Map<String, Map<String, RuleBaseCache>> classMap = new HashMap<String, Map<String, RuleBaseCache>>();

	private RuleBaseCacheManager() {
	}

	public static RuleBaseCacheManager getInstance() {
		return _instance;
	}

	/**キャッシュからオブジェクトを取得するメソッド.エンティティキャッシュオブジェクトの有効期限内ならキャッシュされたオブジェクトが返される。
	 * 有効期限が切れていたらnullを返し、キャッシュからオブジェクトを削除する
	 * @param classname 格納キーの１。選択オブジェクト毎に設定される
	 * @param pattern 格納キーの２。権限パターン別に設定される
	 * @return キャッシュされているオブジェクト
	 */
	public Object get(String classname, String pattern) {
		Object ret = null;
		// get can remove entries, so it takes the same lock as set.
		synchronized (classMap) {
			// キャッシュマップを取得する（クラス毎に区別）
			Map<String, RuleBaseCache> patternMap = classMap.get(classname);
			if (patternMap != null) {
				// 上記、クラス別マップを取得できたら、そのクラスの、パターン（ログイン別、セッション別）マップを取得する
				RuleBaseCache cached = patternMap.get(pattern);
				if (cached != null) {
					// キャッシュマップを取得できたら、キャッシュが有効か確認する
					if (cached.isValid()) {
						// キャッシュ有効なら、エンティティを返す
						ret = cached.getObject();
					} else {
						// キャッシュ無効なら、マップから削除
						patternMap.remove(pattern);
					}
				}
				// クラス毎のマップにエントリーがなくなったら削除する
				if (patternMap.size() == 0) {
					classMap.remove(classname);
				}
			}
		}
		// キャッシュが無効ならnullが返る
		return ret;
	}

	/**キャッシュにオブジェクトを格納するメソッド。キャッシュされたオブジェクトと有効期限のセットが格納される
	 * @param classname 格納キーの１。選択オブジェクト毎に設定される
	 * @param pattern 格納キーの２。権限パターン別に設定される
	 * @param cached キャッシュされたオブジェクトと期限のセット
	 */
	public void set(String classname, String pattern, RuleBaseCache cached) {
		synchronized (classMap) {
			// クラス毎のマップを取得する
			Map<String, RuleBaseCache> patternMap = classMap.get(classname);
			if (patternMap == null) {
				// 取得できなかったらマップを新しく作成
				patternMap = new HashMap<String, RuleBaseCache>();
				// 作成したマップを上記クラスマップに格納
				classMap.put(classname, patternMap);
			}
			// Replaces any earlier entry for the same pair; a null cached value makes later
			// lookups return null without ever being removed.
			patternMap.put(pattern, cached);
		}
	}
}
