package jp.dravovio.designreport;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ModelInfo {
	public String folder;
	public String id;
	public String desc;
	public String type;
	public String note;
	public String mainmodelidref;
	public String lastmodified;
	public String tablename;
	public String workflow;
	/**
	 * Unlike the other getters, folder is returned raw and may be null.
	 */
	public String getFolder() {
		return folder;
	}

	/**
	 * v 取得 id
	 * @return
	 */
	public String getId() {
		return StringUtils.defaultIfBlank(this.id, "");
	}
	

	/**
	 * v 取得 desc
	 * @return
	 */
	public String getDesc() {
		return StringUtils.defaultIfBlank(this.desc, "");
	}


	/**
	 * v 取得 type
	 * @return
	 */
	public String getType() {
		return StringUtils.defaultIfBlank(this.type, "");
	}


	/**
	 * v 取得 mainmodelidref
	 * @return
	 */
	public String getMainmodelidref() {
		return StringUtils.defaultIfBlank(this.mainmodelidref, "");
	}

	/**
	 * v 取得 note
	 *
	 * 「メモ欄（ここに自由に記述して下さい)」のままの場合は空文字に置き換え
	 *
	 * @return
	 */
	public String getNote() {
		// Only an exact match is cleared; the placeholder with extra whitespace is returned
		// unchanged.
		if ("メモ欄（ここに自由に記述して下さい)".equals(this.note)) {
			return "";
		} else {
			return StringUtils.defaultIfBlank(this.note, "");
		}
	}

	/**
	 * v 取得 lastmodified
	 * @return
	 */
	public String getLastmodified() {
		return StringUtils.defaultIfBlank(this.lastmodified, "");
	}

	/**
	 * v 取得 tablename
	 * @return
	 */
	public String getTablename() {
		// A blank tablename falls back to the id, so the result is "" only when both are blank.
		if (StringUtils.isBlank(this.tablename)) {
			return getId();
		}
		return StringUtils.defaultIfBlank(this.tablename, "");
	}

	/**
	 * v 取得 workflow
	 * @return
	 */
	public String getWorkflow() {
		return StringUtils.defaultIfBlank(this.workflow, "");
	}

	@Override
	public String toString() {
		// Prints raw fields, so nulls and the placeholder note appear as stored, not as the
		// getters return them.
		return ToStringBuilder.reflectionToString(this);
	}
}
