/*
 * Chooses the store model view: null or Standard yields a new StandardStoreModelView, and Simple
 * yields a new SimpleStoreModelView.
 */
package jp.dravovio.jfc.tools.repository.console;

/**
 * [概要]<br>
 * View実装クラスを生成するStoreModelViewのファクトリクラスです。<br>
 *
 */
public class StoreModelViewFactory {

	/**
	 * [概要]<br>
	 * 引数viewTypeに対応した実装クラスを返します。<br>
	 *
	 * @param viewType ViewType
	 * @return View実装クラス
	 */
	public static View create(ViewType viewType) {
		View view = null;
		if (viewType == null || viewType == ViewType.Standard) {
			view = new StandardStoreModelView();
		} else if (viewType == ViewType.Simple) {
			view = new SimpleStoreModelView();
		}
		return view;
	}
}
