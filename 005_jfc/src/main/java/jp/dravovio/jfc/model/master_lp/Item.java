/*
 * Holds one row of a master list as text only. id, content, priority and valid are strings that
 * start empty, and they map to XML elements in that order and to JSON through the fields. Besides
 * the plain accessors, plSetByString picks the field to set from the name found in a path. setup
 * copies all four fields for the copy constructor and clone.
 */
package jp.dravovio.jfc.model.master_lp;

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
import jp.dravovio.jfc.model.RPathList;

/**
 * A row of the list presentation model of a master (master_lp): every item as text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "item")
@XmlType(propOrder = {
		"id_"
		, "content_"
		, "priority_"
		, "valid_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Item extends ContainerBase<Item> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "id")
	private String id_ = "";

	@XmlElement(name = "content")
	private String content_ = "";

	@XmlElement(name = "priority")
	private String priority_ = "";

	@XmlElement(name = "valid")
	private String valid_ = "";

	public Item() {
	}

	public Item(final Item src) {
		setup(src);
	}

	@Override
	public void setup(final Item src) {
		this.id_ = src.id_;
		this.content_ = src.content_;
		this.priority_ = src.priority_;
		this.valid_ = src.valid_;
	}

	@Override
	public Object clone() {
		return new Item(this);
	}

	public String getId() {
		return id_;
	}
	public void setId(final String id) {
		this.id_ = id;
	}

	public String getContent() {
		return content_;
	}
	public void setContent(final String content) {
		this.content_ = content;
	}

	public String getPriority() {
		return priority_;
	}
	public void setPriority(final String priority) {
		this.priority_ = priority;
	}

	public String getValid() {
		return valid_;
	}
	public void setValid(final String valid) {
		this.valid_ = valid;
	}

	/** Sets the item that path names (id, content, priority or valid) from its text. */
	public void plSetByString(final String path, final String value) {
		// Only the current context name taken from path counts. The value is stored as given, so a
		// priority of "x" is kept as text without parsing.
		String name = RPathList.getCurrentContextName(path);
		if ("id".equals(name)) {
			setId(value);
		} else if ("content".equals(name)) {
			setContent(value);
		} else if ("priority".equals(name)) {
			setPriority(value);
		} else if ("valid".equals(name)) {
			setValid(value);
		} else {
			// Any other name, including a null one, throws IllegalArgumentException carrying the
			// whole path.
			throw new IllegalArgumentException(path);
		}
	}

}
