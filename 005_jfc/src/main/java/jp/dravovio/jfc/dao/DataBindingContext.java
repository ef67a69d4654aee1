package jp.dravovio.jfc.dao;

import java.io.Serializable;
import java.util.Set;

/**
 * Entityとデータベースの結びつけの挙動を変更するためのコンテキスト
 *
 */
public class DataBindingContext implements Serializable {

	/**
	 * 対象となる項目名リスト
	 *
	 */
	protected Set<String> targetItemSet;

	/**
	 * 保存対象の項目を無視するかどうか
	 *
	 */
	protected boolean ignoreIfSaveDBFlag = true; // デフォルトはtrue

	/**
	 * 表示時のセッター処理を行う。trueの場合、表示時のセッターを行う
	 *
	 */
	protected boolean setValue4Show = true; // デフォルトはtrue

	/**
	 * get時、リレーションをLazyFetchにするかどうか
	 *
	 */
	protected boolean lazyFetch = false;

	/**
	 * 対象となる項目名リストを設定する
	 *
	 * @param targetItemSet 対象の項目名リスト
	 */
	public void setTargetItemSet(Set<String> targetItemSet) {
		// Stored as given, not copied, so later changes to the caller's set show here.
		this.targetItemSet = targetItemSet;
	}

	/**
	 * 対象となる項目名リストを取得する。
	 *
	 * @return targetItemSet
	 */
	public Set<String> getTargetItemSet() {
		return targetItemSet;
	}

	/**
	 * 保存対象の項目を無視するかどうかを取得する。
	 *
	 * @return boolean
	 */
	public boolean isIgnoreIfSaveDBFlag() {
		// Default true, the same value DaoHelper.beforeShow uses when the context is null.
		return ignoreIfSaveDBFlag;
	}

	/**
	 * 保存対象の項目を無視するかどうかを設定する。
	 *
	 * @param ignoreIfSaveDBFlag ignoreIfSaveDBFlag
	 */
	public void setIgnoreIfSaveDBFlag(boolean ignoreIfSaveDBFlag) {
		this.ignoreIfSaveDBFlag = ignoreIfSaveDBFlag;
	}

	/**
	 * 表示時のセッター処理を行う。trueの場合、表示時のセッターを行う
	 * デフォルトはtrue
	 *
	 * @return setValue4Show
	 */
	public boolean isSetValue4Show() {
		return setValue4Show;
	}

	/**
	 * 表示時のセッター処理を行う。trueの場合、表示時のセッターを行う
	 * デフォルトはtrue
	 *
	 * @param setValue4Show 変更する値
	 */
	public void setSetValue4Show(boolean setValue4Show) {
		this.setValue4Show = setValue4Show;
	}

	/**
	 * lazyFetchを取得する。
	 *
	 * @return lazyFetch
	 */
	public boolean isLazyFetch() {
		// Default false, so get fetches relations eagerly unless changed.
		return lazyFetch;
	}

	/**
	 * lazyFetchを設定する。
	 *
	 * @param lazyFetch 設定するlazyFetch
	 */
	public void setLazyFetch(boolean lazyFetch) {
		this.lazyFetch = lazyFetch;
	}
}
