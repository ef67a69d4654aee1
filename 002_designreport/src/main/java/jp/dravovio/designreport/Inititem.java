package jp.dravovio.designreport;

import org.apache.commons.lang3.StringUtils;

/**
 * 初期化項目
 * 
 */
public class Inititem {

	public String folder;
	public Integer id;
	public String content;
	public Integer priority;
	public String valid;
	
	public String getFolder() {
		return folder;
	}

	/**
	 * v 取得 id
	 * @return
	 */
	public Integer getId() {
		return this.id;
	}


	/**
	 * v 取得 content
	 * @return
	 */
	public String getContent() {
		// Null or blank content comes back as "", so toString never prints "null" for it.
		return StringUtils.defaultIfBlank(this.content, "");
	}


	/**
	 * v 取得 priority
	 * @return
	 */
	public Integer getPriority() {
		return this.priority;
	}


	/**
	 * v 取得 valid
	 * @return
	 */
	public String getValid() {
		return StringUtils.defaultIfBlank(this.valid, "");
	}


	@Override
	public String toString() {
		// id and priority are not defaulted and print as "null" when unset.
		return getId() + " " + getContent() + " " + getPriority() + " " + getValid();
	}
}
