/*
 * Plain mutable bean for one principal; there is no logic, so each getter returns exactly what its
 * setter last stored. It is not thread-safe beyond what plain fields give.
 */
package jp.dravovio.jfc.tools.xls2appschema;

/**
 * One principal of the project's authority definition (the repository's
 * .authority/.principal/*.txt files, keys authority/principal/@*). category and order may be
 * unset, which leaves them null.
 */
public class AuthorityPrincipal {

	/**
	 * Stays 0 until set; the int fields cannot express an unset value, unlike the Integer fields
	 * category and order.
	 */
	private int id;

	private int no;

	private String principalId;

	private String content;

	private Integer category;

	private Integer order;

	/**
	 * Both flags start false and only change through their setters.
	 */
	private boolean showInSelect;

	private boolean editable;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getPrincipalId() {
		return principalId;
	}

	public void setPrincipalId(String principalId) {
		this.principalId = principalId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public boolean isShowInSelect() {
		return showInSelect;
	}

	public void setShowInSelect(boolean showInSelect) {
		this.showInSelect = showInSelect;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
