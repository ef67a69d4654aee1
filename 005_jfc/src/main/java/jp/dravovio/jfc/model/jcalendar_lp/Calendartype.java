/*
 * Holds one option of the calendar item type choice: an optional integer id, its text and whether
 * it is chosen. Calendaritem keeps a reference to one of these. setup, called by the copy
 * constructor and clone, copies all three fields. The int getters report a missing id as -1 or as
 * a given substitute.
 */
package jp.dravovio.jfc.model.jcalendar_lp;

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
 * The type of a calendar item, as a choice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "calendartype")
@XmlType(propOrder = {
		"id_"
		, "content_"
		, "choose_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Calendartype extends ContainerBase<Calendartype> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	// Null stands for no id; checkId reports this.
	@XmlElement(name = "id")
	private Integer id_;

	@XmlElement(name = "content")
	private String content_ = "";

	// A primitive boolean, so it defaults to false and cannot be null.
	@XmlElement(name = "choose")
	private boolean choose_;

	public Calendartype() {
	}

	public Calendartype(final Calendartype src) {
		setup(src);
	}

	@Override
	public void setup(final Calendartype src) {
		this.id_ = src.id_;
		this.content_ = src.content_;
		this.choose_ = src.choose_;
	}

	@Override
	public Object clone() {
		return new Calendartype(this);
	}

	// id_ null gives -1 and id_ 4 gives 4; a stored -1 and an unset id give the same answer.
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
	// The int overload always sets a value; only the Integer overload can clear the id, by passing
	// null.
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

	public boolean isChoose() {
		return choose_;
	}
	public void setChoose(final boolean choose) {
		this.choose_ = choose;
	}

}
