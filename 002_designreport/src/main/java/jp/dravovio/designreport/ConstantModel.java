/*
 * Holder for a constant's folder, id, title and description. Every getter except getFolder turns
 * null or blank into "", and toString joins all four values with spaces, so a null folder prints
 * as "null".
 */
package jp.dravovio.designreport;

import org.apache.commons.lang3.StringUtils;

public class ConstantModel {
	public String id;
	public String folder;
	public String title;
	public String desc;

	public ConstantModel() {}
	
	public String getFolder() {
		return folder;
	}
	
	public String getId() {
		return StringUtils.defaultIfBlank(id, "");
	}
	
	public String getTitle() {
		return StringUtils.defaultIfBlank(title, "");
	}

	public String getDesc() {
		return StringUtils.defaultIfBlank(desc, "");
	}
	
	@Override
	public String toString() {
		return getFolder() + " " + getId() + " " + getTitle() + " " + getDesc();
	}
}
