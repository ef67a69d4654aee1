package jp.dravovio.jfc.tools.repository.dto;

/**
 * リポジトリの権限カテゴリ (.authority/.category/&lt;id&gt;.txt) 1件分の情報
 */
public class PrincipalCategory {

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
