package jp.dravovio.jfc.model;

import javax.xml.bind.annotation.XmlAttribute;

/** PresentationContainerBaseは、標準インターフェース定義です。 **/
public abstract class PresentationContainerBase<T extends PresentationContainerBase<T>> extends PresentationBase<T> implements jp.dravovio.jfc.app.PresentationContainerBase {
	/**
	 * 順序
	 */
	public static final String ORDER_NORMAL  = "normal";
	/**
	 * The values intended for order_. setOrder does not check against them, so any string is
	 * stored.
	 */
	public static final String ORDER_REVERSE = "reverse";
	/** 		ソートの許可	<br>Column Sort can be operated */
	@XmlAttribute(name="sortable")
	private String sortable_;
	/** 		ソートを保持する列	<br>Name of Information maintaining sorted pane. */
	@XmlAttribute(name="sort")
	private String sort_;
	/** 		ソート情報の種類	<br>Type of SortInformation maintaining sorted pane.	(normal)	| (reverse)　use ORDER_NORMAL/ORDER_REVERSE*/
	@XmlAttribute(name="order")
	private String order_;
	/** 		連結件数	<br>Continuation connection count */
	@XmlAttribute(name="jshcontnum")
	private int jshcontnum_;

	/** getSortable() メソッドは、ソートの許可を取得します。 **/
	public String getSortable() {
		return sortable_;
	}

	/** setSortable() メソッドは、ソートの許可を変数に設定します。 **/
	public void setSortable(String sortable) {
		sortable_ = sortable;
	}

	/** getSort() メソッドは、ソートを保持する列を取得します。 **/
	public String getSort() {
		return sort_;
	}

	/** setSort() メソッドは、ソートを保持する列を変数に設定します。 **/
	public void setSort(String sort) {
		sort_ = sort;
	}

	/** getOrder() メソッドは、ソート情報の種類を取得します。 **/
	public String getOrder() {
		return order_;
	}

	/** setOrder() メソッドは、ソート情報の種類を変数に設定します。 **/
	public void setOrder(String order) {
		order_ = order;
	}

	/** getJshcontnum() メソッドは、連結件数を取得します。 **/
	public int getJshcontnum() {
		// As a primitive, jshcontnum_ starts at 0 and is never null, so JAXB always writes it as
		// an attribute.
		return jshcontnum_;
	}

	/** setJshcontnum() メソッドは、連結件数を変数に設定します。 **/
	public void setJshcontnum(int jshcontnum) {
		jshcontnum_ = jshcontnum;
	}

	/** getSortableAsString() メソッドは、ソートの許可を文字列で取得します。 **/
	public String getSortableAsString() {
		return URelaxer.getString(getSortable());
	}

	/** getSortAsString() メソッドは、ソートを保持する列を文字列で取得します。 **/
	public String getSortAsString() {
		return URelaxer.getString(getSort());
	}

	/** getOrderAsString() メソッドは、ソート情報の種類を文字列で取得します。 **/
	public String getOrderAsString() {
		return URelaxer.getString(getOrder());
	}

	/** getJshcontnumAsString() メソッドは、連結件数を文字列で取得します。 **/
	public String getJshcontnumAsString() {
		return URelaxer.getString(getJshcontnum());
	}

	/** setSortableByString() メソッドは、ソートの許可を変数に設定します。 **/
	public void setSortableByString(String string) {
		setSortable(string);
	}

	/** setSortByString() メソッドは、ソートを保持する列を変数に設定します。 **/
	public void setSortByString(String string) {
		setSort(string);
	}

	/** setOrderByString() メソッドは、ソート情報の種類を変数に設定します。 **/
	public void setOrderByString(String string) {
		setOrder(string);
	}

	/** setJshcontnumByString() メソッドは、連結件数を変数に設定します。 **/
	public void setJshcontnumByString(String string) {
		// Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
		// out-of-range text such as "2147483648". In that case the count keeps its previous value.
		setJshcontnum(Integer.parseInt(string));
	}
}
