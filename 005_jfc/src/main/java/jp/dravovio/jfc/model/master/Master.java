/*
 * Holds one code table row. In XML, id, valid and priority are attributes of a master element and
 * content is its text. Because content uses XmlValue, JAXB allows only attributes beside it, which
 * is why the propOrder list is empty. JSON goes through the fields. id and priority are nullable
 * Integers whose primitive getters replace null with -1 or a substitute. content and valid are
 * strings that start empty. setup copies all four fields for the copy constructor and clone.
 */
package jp.dravovio.jfc.model.master;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import jp.dravovio.jfc.model.ContainerBase;

/**
 * A row of a master model (code table): id, content, validity and priority, in XML as the master
 * models' import stylesheets write it, e.g. {@code <master id="3" priority="2" valid="1">Tokyo</master>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "master")
@XmlType(propOrder = {})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Master extends ContainerBase<Master> implements Serializable, Cloneable, jp.dravovio.jfc.MasterModel {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "id")
	private Integer id_;

	@XmlValue
	private String content_ = "";

	// Kept as text exactly as the valid attribute holds it; nothing here parses or checks it.
	@XmlAttribute(name = "valid")
	private String valid_ = "";

	@XmlAttribute(name = "priority")
	private Integer priority_;

	public Master() {
	}

	public Master(final Master src) {
		setup(src);
	}

	@Override
	public void setup(final Master src) {
		this.id_ = src.id_;
		this.content_ = src.content_;
		this.valid_ = src.valid_;
		this.priority_ = src.priority_;
	}

	@Override
	public Object clone() {
		return new Master(this);
	}

	public int getId() {
		if (id_ == null) {
			return -1;
		}
		return id_;
	}
	public int getId(final int substitute) {
		if (id_ == null) {
			return substitute;
		}
		return id_;
	}
	public Integer getIdAsInteger() {
		return id_;
	}
	public boolean checkId() {
		return id_ != null;
	}
	// Returns null while the id is unset, not the -1 that getId gives; an id of 3 gives "3".
	public String getIdAsString() {
		return id_ == null ? null : String.valueOf(id_);
	}
	public void setId(final int id) {
		this.id_ = id;
	}
	public void setId(final Integer id) {
		this.id_ = id;
	}

	public String getContent() {
		return content_;
	}
	public void setContent(final String content) {
		this.content_ = content;
	}

	public String getValid() {
		return valid_;
	}
	public void setValid(final String valid) {
		this.valid_ = valid;
	}

	// A priority of -1 and an unset priority both read as -1; checkPriority tells them apart.
	public int getPriority() {
		if (priority_ == null) {
			return -1;
		}
		return priority_;
	}
	public int getPriority(final int substitute) {
		if (priority_ == null) {
			return substitute;
		}
		return priority_;
	}
	public Integer getPriorityAsInteger() {
		return priority_;
	}
	public boolean checkPriority() {
		return priority_ != null;
	}
	public void setPriority(final int priority) {
		this.priority_ = priority;
	}
	public void setPriority(final Integer priority) {
		this.priority_ = priority;
	}

}
