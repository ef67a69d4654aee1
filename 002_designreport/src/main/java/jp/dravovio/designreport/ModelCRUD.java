package jp.dravovio.designreport;

public class ModelCRUD {
	public String principalId;
	public String title;
	public String action;
	public String content;

	/**
	 * Values are stored as given; nulls are accepted.
	 */
	public ModelCRUD(String principalId, String title, String action, String content) {
		this.principalId = principalId;
		this.title = title;
		this.action = action;
		this.content = content;
	}

	/**
	 * v 取得 principalId
	 *
	 * @return
	 */
	public String getPrincipalId() {
		return principalId;
	}
	/**
	 * v 取得 title
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * v 取得 action
	 * @return
	 */
	public String getAction() {
		return action;
	}

	/**
	 * v 取得 content
	 * @return
	 */
	public String getContent() {
		return content;
	}

	
	@Override
	public String toString() {
		// Only action and content appear; principalId and title are left out.
		return action + " " + content;
	}

}
