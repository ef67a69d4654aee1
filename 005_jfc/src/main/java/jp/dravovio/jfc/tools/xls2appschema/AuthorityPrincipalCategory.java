package jp.dravovio.jfc.tools.xls2appschema;

/**
 * One principal category of the project's authority definition (the repository's
 * .authority/.category/*.txt files, keys authority/category/@*). order may be unset, which leaves
 * it null.
 */
public class AuthorityPrincipalCategory {

	private int id;

	private int no;

	private String categoryId;

	private String content;

	private Integer order;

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

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}
}
