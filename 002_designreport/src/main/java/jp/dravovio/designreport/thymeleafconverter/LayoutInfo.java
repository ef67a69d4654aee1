/*
 * Holds a layout's id, name and file name; each getter returns an empty string in place of a null
 * or blank value.
 */
package jp.dravovio.designreport.thymeleafconverter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LayoutInfo {
	
	public String id;
	
	public String name;
	
	public String filename;

	public LayoutInfo(String id, String name, String filename) {
		this.id = id;
		this.name = name;
		this.filename = filename;
	}

	/**
	 * The public fields can still hold null or whitespace, and reading them directly returns that
	 * unchanged.
	 */
	public String getId() {
		return StringUtils.defaultIfBlank(id, "");
	}

	public String getName() {
		return StringUtils.defaultIfBlank(name, "");
	}

	public String getFilename() {
		return StringUtils.defaultIfBlank(filename, "");
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
