/*
 * Holds one item of the schedule view with the same record identifiers, links, keys, staff and
 * calendar text as the schedule list entry. Unlike that entry, it keeps start and end as text,
 * allDay as a primitive boolean and calendartype as a Calendartype value. The copy constructor and
 * clone go through setup, which copies the key arrays but shares the other field values. JAXB and
 * Jackson bind the fields directly, and XML uses the propOrder order.
 */
package jp.dravovio.jfc.model.icalendar_lp;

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
 * An item of the schedule view.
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
		, "calendar_"
		, "start_"
		, "end_"
		, "allDay_"
		, "summary_"
		, "description_"
		, "location_"
		, "url_"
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

	@XmlElement(name = "primarykeynames")
	private String[] primarykeynames_ = {};

	@XmlElement(name = "primarykeyvalues")
	private String[] primarykeyvalues_ = {};

	@XmlElement(name = "staff")
	private String staff_ = "";

	// Null until set; the getter returns it as is, with no substitute value.
	@XmlElement(name = "calendartype")
	private Calendartype calendartype_;

	@XmlElement(name = "calendar")
	private String calendar_ = "";

	// Text, not a Date, and not parsed or checked here. It starts as "".
	@XmlElement(name = "start")
	private String start_ = "";

	@XmlElement(name = "end")
	private String end_ = "";

	// A primitive, so it is false until set and can never be unset. JAXB always writes it, unlike
	// null fields, which it leaves out.
	@XmlElement(name = "allDay")
	private boolean allDay_;

	@XmlElement(name = "summary")
	private String summary_ = "";

	@XmlElement(name = "description")
	private String description_ = "";

	@XmlElement(name = "location")
	private String location_ = "";

	@XmlElement(name = "url")
	private String url_ = "";

	public Calendaritem() {
	}

	public Calendaritem(final Calendaritem src) {
		// setup reads every field of src, so a null src throws NullPointerException.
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
		// The key arrays are cloned, so later writes into this copy's arrays do not reach src. A
		// null array stays null, and the String elements are shared because they are immutable.
		this.primarykeynames_ = src.primarykeynames_ == null ? null : src.primarykeynames_.clone();
		this.primarykeyvalues_ = src.primarykeyvalues_ == null ? null : src.primarykeyvalues_.clone();
		this.staff_ = src.staff_;
		// The Calendartype object is shared with src, not copied.
		this.calendartype_ = src.calendartype_;
		this.calendar_ = src.calendar_;
		this.start_ = src.start_;
		this.end_ = src.end_;
		this.allDay_ = src.allDay_;
		this.summary_ = src.summary_;
		this.description_ = src.description_;
		this.location_ = src.location_;
		this.url_ = src.url_;
	}

	@Override
	public Object clone() {
		// Builds the copy through the copy constructor rather than super.clone.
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

	public String[] getPrimarykeynames() {
		// Returns the stored array itself, so writing into it changes this item; setup makes its
		// copy only when an item is copied.
		return primarykeynames_;
	}
	public void setPrimarykeynames(final String[] primarykeynames) {
		// Stores the caller's array, not a copy. Null is accepted, and setup then copies it as
		// null.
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

	public Calendartype getCalendartype() {
		return calendartype_;
	}
	public void setCalendartype(final Calendartype calendartype) {
		this.calendartype_ = calendartype;
	}

	public String getCalendar() {
		return calendar_;
	}
	public void setCalendar(final String calendar) {
		this.calendar_ = calendar;
	}

	public String getStart() {
		return start_;
	}
	public void setStart(final String start) {
		// Any text is stored, null included, with no format check.
		this.start_ = start;
	}

	public String getEnd() {
		return end_;
	}
	public void setEnd(final String end) {
		this.end_ = end;
	}

	public boolean isAllDay() {
		return allDay_;
	}
	public void setAllDay(final boolean allDay) {
		// setAllDay(true) makes JAXB write the element as true, while a new item writes false.
		this.allDay_ = allDay;
	}

	public String getSummary() {
		return summary_;
	}
	public void setSummary(final String summary) {
		this.summary_ = summary;
	}

	public String getDescription() {
		return description_;
	}
	public void setDescription(final String description) {
		this.description_ = description;
	}

	public String getLocation() {
		return location_;
	}
	public void setLocation(final String location) {
		this.location_ = location;
	}

	public String getUrl() {
		return url_;
	}
	public void setUrl(final String url) {
		this.url_ = url;
	}

}
