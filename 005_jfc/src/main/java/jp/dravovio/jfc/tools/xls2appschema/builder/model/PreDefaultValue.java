/*
 * Holds a default value's name and type, with optional content, and prints them as an XML-like
 * element.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

public class PreDefaultValue {
	String name_;
	String type_;
	String content_;

	/**
	 * name: 名称 type: タイプ
	 * 
	 */
	public PreDefaultValue(String name, String type) {
		// Content is left null when not given.
		this(name, type, null);
	}

	public PreDefaultValue(String name, String type, String content) {
		name_ = name;
		type_ = type;
		content_ = content;
	}

	public String getName() {
		return name_;
	}

	public String getType() {
		return type_;
	}

	public String getContent() {
		return content_;
	}

	@Override
	public String toString() {
		// Fields are concatenated without escaping, so a null shows as the text null, as in
		// content="null".
		return "<PreDefaultValue name=\"" + name_ + "\" type=\"" + type_ + "\" content=\"" + content_ + "\"/>";
	}
}
