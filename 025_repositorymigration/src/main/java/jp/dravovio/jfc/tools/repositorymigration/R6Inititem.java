/*
 * Holds one inititem element, mapped both to XML through JAXB and to JSON through Jackson. The
 * three XML attributes and the element text become the four fields.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * FIELD access makes JAXB bind the private fields directly, so the field annotations decide the
 * mapping and the accessors play no part in it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "inititem")
public class R6Inititem  {

	/**
	 * A primitive int, so a missing id attribute leaves it at 0.
	 */
	@XmlAttribute(name = "id")
	@JsonProperty("id")
	private int id_;
	
	/**
	 * Boxed, so a missing priority attribute stays null, while setPriority only accepts a non-null
	 * int.
	 */
	@XmlAttribute(name = "priority")
	@JsonProperty("priority")
	private Integer priority_;
	
	@XmlAttribute(name = "valid")
	@JsonProperty("valid")
	private String valid_;
	
	/**
	 * The element's text body is stored here, not in a child element.
	 */
	@XmlValue
	@JsonProperty("content")
	private String content_;
	
	public R6Inititem() {
		
	}
	
	public void setId(int id_) {
		this.id_ = id_;
	}
	public int getId() {
		return this.id_;
	}

	public void setPriority(int priority_) {
		this.priority_ = priority_;
	}
	public Integer getPriority() {
		return this.priority_;
	}
	
	public void setValid(String valid_) {
		this.valid_ = valid_;
	}
	public String getValid() {
		return this.valid_;
	}
	
	public void setContent(String content_) {
		this.content_ = content_;
	}
	public String getContent() {
		return this.content_;
	}
	/**
	 * Returns the content as it stands, so an element with no text gives null.
	 */
	@Override
	public String toString() {
		return getContent();
	}
}
