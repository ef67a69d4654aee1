/*
 * Holds one item shown on a day of the calendar view: record identifiers and links, primary key
 * names and values, staff, title, place and note. It also holds the type and start and end hour
 * and minute as choice objects (Calendartype, Starthour, Startminute, Endhour, Endminute) rather
 * than numbers. setup, used by the copy constructor and clone, copies strings by reference, clones
 * the two key arrays and shares each choice object with the source. The choice fields start as
 * null, not as an empty value, so their getters may return null.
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
 * An item shown on a day of the calendar view.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "calendaritem")
@XmlType(propOrder = {
		"calendarid_"
		, "modelname_"
		, "modelid_"
		, "showurl_"
		, "updateurl_"
		, "deleteurl_"
		, "primarykeyname_"
		, "primarykeynames_"
		, "primarykeyvalues_"
		, "staff_"
		, "calendartype_"
		, "starthour_"
		, "startminute_"
		, "endhour_"
		, "endminute_"
		, "title_"
		, "place_"
		, "note_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Calendaritem extends ContainerBase<Calendaritem> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "calendarid")
	private String calendarid_ = "";

	@XmlElement(name = "modelname")
	private String modelname_ = "";

	@XmlElement(name = "modelid")
	private String modelid_ = "";

	@XmlElement(name = "showurl")
	private String showurl_ = "";

	@XmlElement(name = "updateurl")
	private String updateurl_ = "";

	@XmlElement(name = "deleteurl")
	private String deleteurl_ = "";

	@XmlElement(name = "primarykeyname")
	private String primarykeyname_ = "";

	// Starts as an empty array; setPrimarykeynames can replace it with null, which setup then
	// carries over as null.
	@XmlElement(name = "primarykeynames")
	private String[] primarykeynames_ = {};

	@XmlElement(name = "primarykeyvalues")
	private String[] primarykeyvalues_ = {};

	@XmlElement(name = "staff")
	private String staff_ = "";

	// Null until set; each choice object carries its own id, content text and chosen flag.
	@XmlElement(name = "calendartype")
	private Calendartype calendartype_;

	@XmlElement(name = "starthour")
	private Starthour starthour_;

	@XmlElement(name = "startminute")
	private Startminute startminute_;

	@XmlElement(name = "endhour")
	private Endhour endhour_;

	@XmlElement(name = "endminute")
	private Endminute endminute_;

	@XmlElement(name = "title")
	private String title_ = "";

	@XmlElement(name = "place")
	private String place_ = "";

	@XmlElement(name = "note")
	private String note_ = "";

	public Calendaritem() {
	}

	public Calendaritem(final Calendaritem src) {
		setup(src);
	}

	@Override
	public void setup(final Calendaritem src) {
		this.calendarid_ = src.calendarid_;
		this.modelname_ = src.modelname_;
		this.modelid_ = src.modelid_;
		this.showurl_ = src.showurl_;
		this.updateurl_ = src.updateurl_;
		this.deleteurl_ = src.deleteurl_;
		this.primarykeyname_ = src.primarykeyname_;
		// clone gives a new array holding the same String elements, so replacing an entry in the
		// copy leaves the source array intact; a null array stays null.
		this.primarykeynames_ = src.primarykeynames_ == null ? null : src.primarykeynames_.clone();
		this.primarykeyvalues_ = src.primarykeyvalues_ == null ? null : src.primarykeyvalues_.clone();
		this.staff_ = src.staff_;
		// These five choice objects are shared, not copied: calling setChoose or setId on the
		// copy's Calendartype also changes the source's.
		this.calendartype_ = src.calendartype_;
		this.starthour_ = src.starthour_;
		this.startminute_ = src.startminute_;
		this.endhour_ = src.endhour_;
		this.endminute_ = src.endminute_;
		this.title_ = src.title_;
		this.place_ = src.place_;
		this.note_ = src.note_;
	}

	@Override
	public Object clone() {
		return new Calendaritem(this);
	}

	public String getCalendarid() {
		return calendarid_;
	}
	public void setCalendarid(final String calendarid) {
		this.calendarid_ = calendarid;
	}

	public String getModelname() {
		return modelname_;
	}
	public void setModelname(final String modelname) {
		this.modelname_ = modelname;
	}

	public String getModelid() {
		return modelid_;
	}
	public void setModelid(final String modelid) {
		this.modelid_ = modelid;
	}

	public String getShowurl() {
		return showurl_;
	}
	public void setShowurl(final String showurl) {
		this.showurl_ = showurl;
	}

	public String getUpdateurl() {
		return updateurl_;
	}
	public void setUpdateurl(final String updateurl) {
		this.updateurl_ = updateurl;
	}

	public String getDeleteurl() {
		return deleteurl_;
	}
	public void setDeleteurl(final String deleteurl) {
		this.deleteurl_ = deleteurl;
	}

	public String getPrimarykeyname() {
		return primarykeyname_;
	}
	public void setPrimarykeyname(final String primarykeyname) {
		this.primarykeyname_ = primarykeyname;
	}

	// Returns the internal array itself; writing into it changes this item, unlike an array
	// obtained from a copy made through setup.
	public String[] getPrimarykeynames() {
		return primarykeynames_;
	}
	// Stores the caller's array without cloning, so the caller and this item share it until it is
	// replaced by another set or by setup.
	public void setPrimarykeynames(final String[] primarykeynames) {
		this.primarykeynames_ = primarykeynames;
	}

	public String[] getPrimarykeyvalues() {
		return primarykeyvalues_;
	}
	public void setPrimarykeyvalues(final String[] primarykeyvalues) {
		this.primarykeyvalues_ = primarykeyvalues;
	}

	public String getStaff() {
		return staff_;
	}
	public void setStaff(final String staff) {
		this.staff_ = staff;
	}

	// Returns the held object or null, with no -1 mapping at this level; the result needs a null
	// check before getId, which then gives -1 when that object has no id.
	public Calendartype getCalendartype() {
		return calendartype_;
	}
	public void setCalendartype(final Calendartype calendartype) {
		this.calendartype_ = calendartype;
	}

	public Starthour getStarthour() {
		return starthour_;
	}
	// Stores the reference as given, so the same Starthour can be held by several items at once.
	public void setStarthour(final Starthour starthour) {
		this.starthour_ = starthour;
	}

	public Startminute getStartminute() {
		return startminute_;
	}
	public void setStartminute(final Startminute startminute) {
		this.startminute_ = startminute;
	}

	public Endhour getEndhour() {
		return endhour_;
	}
	// Accepts null, which clears the end hour.
	public void setEndhour(final Endhour endhour) {
		this.endhour_ = endhour;
	}

	public Endminute getEndminute() {
		return endminute_;
	}
	public void setEndminute(final Endminute endminute) {
		this.endminute_ = endminute;
	}

	public String getTitle() {
		return title_;
	}
	public void setTitle(final String title) {
		this.title_ = title;
	}

	public String getPlace() {
		return place_;
	}
	public void setPlace(final String place) {
		this.place_ = place;
	}

	public String getNote() {
		return note_;
	}
	public void setNote(final String note) {
		this.note_ = note;
	}

}
