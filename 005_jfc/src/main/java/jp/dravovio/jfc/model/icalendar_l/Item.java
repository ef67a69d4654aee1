/*
 * Holds one entry of the schedule list: identifiers and links of the record it comes from, key
 * names and values, staff and calendar, start and end as java.util.Date, and display text. Strings
 * start as "" and the key arrays as empty arrays, while the Integer and Date fields start as null
 * to mean unset. Each Integer field has a getter that turns null into -1, one that turns null into
 * a given substitute, one that returns the raw Integer, and a presence check. JAXB and Jackson
 * both read and write the fields directly, and XML uses the propOrder order.
 */
package jp.dravovio.jfc.model.icalendar_l;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import jp.dravovio.jfc.model.ContainerBase;

/**
 * An entry of the list model of the schedule view (icalendar_l).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "item")
@XmlType(propOrder = {
		"position_"
		, "holiday_"
		, "calendarid_"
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
public class Item extends ContainerBase<Item> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	// Null means unset: JAXB leaves out a null element when writing, and getPosition then reports
	// -1.
	@XmlElement(name = "position")
	private Integer position_;

	@XmlElement(name = "holiday")
	private String holiday_ = "";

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

	// Starts as an empty array, not null, so callers can read its length on a new object.
	@XmlElement(name = "primarykeynames")
	private String[] primarykeynames_ = {};

	@XmlElement(name = "primarykeyvalues")
	private String[] primarykeyvalues_ = {};

	@XmlElement(name = "staff")
	private String staff_ = "";

	@XmlElement(name = "calendartype")
	private Integer calendartype_;

	@XmlElement(name = "calendar")
	private String calendar_ = "";

	// A java.util.Date, where Calendaritem holds its start as text.
	@XmlElement(name = "start")
	private Date start_;

	@XmlElement(name = "end")
	private Date end_;

	// An Integer, not a boolean. Null means unset, and getAllDay reports it as -1.
	@XmlElement(name = "allDay")
	private Integer allDay_;

	@XmlElement(name = "summary")
	private String summary_ = "";

	@XmlElement(name = "description")
	private String description_ = "";

	@XmlElement(name = "location")
	private String location_ = "";

	@XmlElement(name = "url")
	private String url_ = "";

	public Item() {
	}

	public Item(final Item src) {
		// setup reads every field of src, so a null src throws NullPointerException.
		setup(src);
	}

	@Override
	public void setup(final Item src) {
		// Every field is copied as a reference, so src and the copy hold the same arrays and Date
		// objects. The strings and Integers are immutable.
		this.position_ = src.position_;
		this.holiday_ = src.holiday_;
		this.calendarid_ = src.calendarid_;
		this.modelname_ = src.modelname_;
		this.modelid_ = src.modelid_;
		this.showurl_ = src.showurl_;
		this.updateurl_ = src.updateurl_;
		this.deleteurl_ = src.deleteurl_;
		this.primarykeyname_ = src.primarykeyname_;
		this.primarykeynames_ = src.primarykeynames_;
		this.primarykeyvalues_ = src.primarykeyvalues_;
		this.staff_ = src.staff_;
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
		return new Item(this);
	}

	public int getPosition() {
		if (position_ == null) {
			// -1 stands for unset, so a stored -1 cannot be told from null here;
			// getPositionAsInteger or checkPosition tells them apart.
			return -1;
		}
		return position_;
	}
	public int getPosition(final int substitute) {
		if (position_ == null) {
			// With no position, getPosition(0) gives 0; with position 3, it gives 3.
			return substitute;
		}
		return position_;
	}
	public Integer getPositionAsInteger() {
		return position_;
	}
	public boolean checkPosition() {
		return position_ != null;
	}
	public void setPosition(final int position) {
		// The int is boxed, so after this call checkPosition is true.
		this.position_ = position;
	}
	public void setPosition(final Integer position) {
		this.position_ = position;
	}

	public String getHoliday() {
		return holiday_;
	}
	public void setHoliday(final String holiday) {
		// Null is accepted and replaces the "" default, so the string getters can return null
		// after a setter call.
		this.holiday_ = holiday;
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
		// Returns the stored array itself, so writing into it changes this item.
		return primarykeynames_;
	}
	public void setPrimarykeynames(final String[] primarykeynames) {
		// Keeps the caller's array, not a copy. Null is accepted.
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

	public int getCalendartype() {
		if (calendartype_ == null) {
			// Same -1 rule as getPosition.
			return -1;
		}
		return calendartype_;
	}
	public int getCalendartype(final int substitute) {
		if (calendartype_ == null) {
			return substitute;
		}
		return calendartype_;
	}
	public Integer getCalendartypeAsInteger() {
		return calendartype_;
	}
	public boolean checkCalendartype() {
		return calendartype_ != null;
	}
	public void setCalendartype(final int calendartype) {
		this.calendartype_ = calendartype;
	}
	public void setCalendartype(final Integer calendartype) {
		this.calendartype_ = calendartype;
	}

	public String getCalendar() {
		return calendar_;
	}
	public void setCalendar(final String calendar) {
		this.calendar_ = calendar;
	}

	public Date getStart() {
		return start_;
	}
	public void setStart(final Date start) {
		// The Date object is stored as passed, not copied.
		this.start_ = start;
	}

	public Date getEnd() {
		return end_;
	}
	public void setEnd(final Date end) {
		this.end_ = end;
	}

	public int getAllDay() {
		if (allDay_ == null) {
			// Same -1 rule as getPosition.
			return -1;
		}
		return allDay_;
	}
	public int getAllDay(final int substitute) {
		if (allDay_ == null) {
			return substitute;
		}
		return allDay_;
	}
	public Integer getAllDayAsInteger() {
		return allDay_;
	}
	public boolean checkAllDay() {
		return allDay_ != null;
	}
	public void setAllDay(final int allDay) {
		this.allDay_ = allDay;
	}
	public void setAllDay(final Integer allDay) {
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
