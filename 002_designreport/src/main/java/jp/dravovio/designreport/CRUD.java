/*
 * Holds one principal's permissions on a titled item as boolean flags and renders them for a
 * report. Each getIs method returns "○" when its flag is set and an empty string otherwise, and
 * toString folds the flags into a CRUD letter code. The constructor fills only the id and title,
 * so callers set the public flags and the others set directly.
 */
package jp.dravovio.designreport;

import java.util.Set;

public class CRUD {
	public String principalId;
	public String title;
	
	public boolean isSelect;
	public boolean isShowlist;
	public boolean isInsert;
	public boolean isUpdate;
	public boolean isDelete;
	public boolean isDownload;
	public boolean isUploadupdate;
	public boolean isMenu;
	public boolean isReportlist;
	public boolean isUpdatelist;

	public Set<String> others;
	
	public CRUD(String principalId, String title) {
		this.principalId = principalId;
		this.title = title;
	}

	public String getPrincipalId() {
		return principalId;
	}
	public String getTitle() {
		return title;
	}

	public String getIsSelect() {
		return isSelect ? "○" : "";
	}
	public String getIsShowlist() {
		return isShowlist ? "○" : "";
	}
	public String getIsInsert() {
		return isInsert ? "○" : "";
	}
	public String getIsUpdate() {
		return isUpdate ? "○" : "";
	}
	public String getIsDelete() {
		return isDelete ? "○" : "";
	}

	public String getIsDownload() {
		return isDownload ? "○" : "";
	}
	public String getIsUploadupdate() {
		return isUploadupdate ? "○" : "";
	}
	public String getIsUpdatelist() {
		return isUpdatelist ? "○" : "";
	}
	
	public String getIsMenu() {
		return isMenu ? "○" : "";
	}
	public String getIsReportlist() {
		return isReportlist ? "○" : "";
	}

	public String getOthers() {
		// A null or empty set gives "" instead of "[]".
		if (others == null || others.size() == 0) return "";
		return others.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (isInsert) sb.append("C");
		// Select and showlist both count as read, and update and updatelist both count as update,
		// so isInsert with isShowlist alone gives "CR". Download, upload, menu, reportlist and
		// others never appear in the code.
		if (isSelect | isShowlist) sb.append("R");
		if (isUpdate | isUpdatelist) sb.append("U");
		if (isDelete) sb.append("D");
		return sb.toString();
	}
}
