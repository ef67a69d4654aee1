/*
 * Holds one user preference as a key and content pair. Both are strings that start empty, so a new
 * item never returns null until a setter stores null. In XML they are written as the elements key
 * then content. JSON reads and writes the fields directly, because getter and setter detection is
 * switched off. setup copies both fields from another item, and the copy constructor and clone are
 * built on it. A copy shares the immutable strings but is a separate object.
 */
package jp.dravovio.jfc.model.juser;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import jp.dravovio.jfc.model.ContainerBase;

/**
 * A preference item of a user: a key and its content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "preferenceItem")
@XmlType(propOrder = {
		"key_"
		, "content_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class PreferenceItem extends ContainerBase<PreferenceItem> implements Serializable, Cloneable, IPreferenceItem {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "key")
	private String key_ = "";

	@XmlElement(name = "content")
	private String content_ = "";

	public PreferenceItem() {
	}

	public PreferenceItem(final PreferenceItem src) {
		setup(src);
	}

	@Override
	public void setup(final PreferenceItem src) {
		// A null src throws NullPointerException here, and so does the copy constructor that calls
		// it.
		this.key_ = src.key_;
		this.content_ = src.content_;
	}

	@Override
	public Object clone() {
		// Goes through the copy constructor rather than Object.clone, so no
		// CloneNotSupportedException can arise.
		return new PreferenceItem(this);
	}

	public String getKey() {
		return key_;
	}
	public void setKey(final String key) {
		this.key_ = key;
	}

	public String getContent() {
		return content_;
	}
	public void setContent(final String content) {
		this.content_ = content;
	}

}
