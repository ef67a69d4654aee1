package jp.dravovio.jfc.controller;

import jp.dravovio.jfc.ActionParameter;

/**
 * 詳細表示画面で親エンティティに付随するデータ (子モデルの一覧など) を用意する。
 *
 * @param <T> 親エンティティの型
 */
public interface DbShowControllerDataitem<T> {

	/**
	 * 親エンティティを表示する際に呼び出される。
	 * @param p Action 引数情報
	 * @param entity 親エンティティ
	 */
	void do_show(ActionParameter p, T entity);
}
