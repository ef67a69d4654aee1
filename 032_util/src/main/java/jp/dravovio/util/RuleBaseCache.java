/*
 * Pairs a cached object with an expiry time; the object is handed out only while the current time
 * is strictly before that time, and a null expiry means never valid.
 */
package jp.dravovio.util;

import java.util.Date;

/**
 * ＤＢエンティティキャッシュの設定クラス.キャッシュオブジェクトと期限値のセットを管理<br>
 * 期限値は現在より後の時間であれば有効
 */
@Deprecated
public class RuleBaseCache {

	// 期限パラメータを持っとく
	private Date limitToLive;

	private Object o;

	public RuleBaseCache(Date d, Object o) {
		limitToLive = d;
		this.o = o;
	}

	public Date getLimitToLive() {
		return limitToLive;
	}

	public Object getObject() {
		if (isValid()) {
			return o;
		} else {
			return null;
		}
	}
	/**
	 * 有効期限内かの判定メソッド
	 * @return 有効期限内ならtrue
	 */

	public boolean isValid() {
		// 有効期限の設定がない場合は無効
		if (limitToLive == null) {
			return false;
		}
		// 「現在の日時」を取得
		Date now = new Date();
		return now.before(limitToLive);
	}
}
