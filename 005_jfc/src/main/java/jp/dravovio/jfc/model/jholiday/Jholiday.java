/*
 * Holds one holiday record: an optional numeric id, the holiday's date as a java.sql.Date and its
 * name. JAXB and Jackson both map it through its fields. The copy constructor, setup and clone
 * copy the three fields by reference. The id and name are immutable, but the copy refers to the
 * same Date object as its source.
 */
package jp.dravovio.jfc.model.jholiday;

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
 * A holiday of the calendar (system model jholiday): its id, date and name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "jholiday")
@XmlType(propOrder = {
		"id_"
		, "hdate_"
		, "name_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Jholiday extends ContainerBase<Jholiday> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "id")
	private Integer id_;

	@XmlElement(name = "hdate")
	private java.sql.Date hdate_;

	@XmlElement(name = "name")
	private String name_ = "";

	public Jholiday() {
	}

	public Jholiday(final Jholiday src) {
		setup(src);
	}

	// A null src throws NullPointerException on the first field read.
	@Override
	public void setup(final Jholiday src) {
		this.id_ = src.id_;
		this.hdate_ = src.hdate_;
		this.name_ = src.name_;
	}

	@Override
	public Object clone() {
		return new Jholiday(this);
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
	// The only accessor besides getIdAsInteger that tells a missing id from a stored -1.
	public boolean checkId() {
		return id_ != null;
	}
	public void setId(final int id) {
		this.id_ = id;
	}
	public void setId(final Integer id) {
		this.id_ = id;
	}

	public java.sql.Date getHdate() {
		return hdate_;
	}
	public void setHdate(final java.sql.Date hdate) {
		this.hdate_ = hdate;
	}

	public String getName() {
		return name_;
	}
	public void setName(final String name) {
		this.name_ = name;
	}

}
