/*
 * Holds the paging and sort parameters for a list search: a page size, a starting offset and a
 * sort key. Each one has a getter/setter pair with the jshparam suffix.
 */
package jp.dravovio.jfc.model;

/**
 * 表示用一覧検索用の検索条件モデルクラス
 * 　表示検索用のパラメータを保持する基本クラスです。
 */
public abstract class ConditionPresentationBase<T extends ConditionPresentationBase<T> > extends PresentationBase<T> {
	/**
	 * ページあたりの表示件数を表します。
	 */
	private int pagesize ;
	/**
	 * 先頭から表示開始する件数を表します。
	 */
	private int firstresult	= -1 ;
	/**
	 * ソートするキーを表します。
	 */
	private String sortkey ;

	public void setPagesizejshparam ( int pagesize )	{ this.pagesize = pagesize ; }
	public int getPagesizejshparam()					{ return this.pagesize ; }

	/**
	 * firstresult starts at -1 and pagesize at 0, so these getters return -1 and 0 until a value
	 * is set.
	 */
	public void setFirstresultjshparam ( int firstresult )	{ this.firstresult = firstresult ; }
	public int getFirstresultjshparam()					{ return this.firstresult ; }

	public void setSortkeyjshparam ( String sortkey )	{ this.sortkey = sortkey ; }
	public String getSortkeyjshparam()					{ return this.sortkey ; }

}
