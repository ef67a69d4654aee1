/*
 * Holds the paging and sorting values (page size, start position, sort key) that subclasses carry
 * alongside their own search conditions; each value is stored and returned by a getter and setter
 * pair without checks.
 */
package jp.dravovio.jfc.app;

/**
 * 検索条件を提示するとき用ユーザ定義条件保持基底クラスです.<br>
 * 本クラスはユーザ独自の条件保持の実装を補助するための基底クラスです.<br>
 */
public abstract class ConditionPresentationBase<T extends ConditionPresentationBase<T>> {

	/**
	 * １ﾍﾟｰｼﾞ表示件数.<br>
	 */
	private int pagesize;

	/**
	 * 表示開始位置.<br>
	 */
	private int firstresult = -1;

	/**
	 * ソートキー.<br>
	 */
	private String sortkey;

	public void setPagesizejshparam(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPagesizejshparam() {
		return this.pagesize;
	}

	public void setFirstresultjshparam(int firstresult) {
		this.firstresult = firstresult;
	}

	/**
	 * The start position stays at -1 until the setter is called, while page size starts at 0 and
	 * the sort key at null.
	 */
	public int getFirstresultjshparam() {
		return this.firstresult;
	}

	public void setSortkeyjshparam(String sortkey) {
		this.sortkey = sortkey;
	}

	public String getSortkeyjshparam() {
		return this.sortkey;
	}

}
