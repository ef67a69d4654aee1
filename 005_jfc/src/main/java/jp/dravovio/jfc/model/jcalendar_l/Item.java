/*
 * Holds one flat row for the calendar list: a numeric position, a date, holiday text, record
 * identifiers and links, primary key names and values, and staff. It also has a type code and
 * start and end hour and minute as plain nullable integers, then title, place and note. setup
 * copies every field by reference; the copy constructor and clone both rely on it, and JcalendarL
 * uses that constructor when copying its list. Each nullable integer has the same accessors: a
 * getter mapping null to -1, one mapping null to a caller's value, a raw Integer getter, a null
 * check and two setters.
 */
package jp.dravovio.jfc.model.jcalendar_l;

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
 * An entry of the list model of the calendar view (jcalendar_l), one per day and item.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "item")
@XmlType(propOrder = {
		"position_"
		, "date_"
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
public class Item extends ContainerBase<Item> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "position")
	private Integer position_;

	// Date is mutable, and setup, getDate and setDate pass the same Date object around, so
	// changing it through one holder changes it for every other holder.
	@XmlElement(name = "date")
	private Date date_;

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

	// Starts as an empty array, not null; the getter returns this array itself, so a caller
	// writing into it changes this Item.
	@XmlElement(name = "primarykeynames")
	private String[] primarykeynames_ = {};

	@XmlElement(name = "primarykeyvalues")
	private String[] primarykeyvalues_ = {};

	@XmlElement(name = "staff")
	private String staff_ = "";

	// Held here as a bare Integer code, where the jcalendar_lp Calendaritem holds a Calendartype
	// object; null means no type.
	@XmlElement(name = "calendartype")
	private Integer calendartype_;

	// Hour and minute fields are each optional on their own, so a start hour can be set while its
	// minute is null; each has its own check method.
	@XmlElement(name = "starthour")
	private Integer starthour_;

	@XmlElement(name = "startminute")
	private Integer startminute_;

	@XmlElement(name = "endhour")
	private Integer endhour_;

	@XmlElement(name = "endminute")
	private Integer endminute_;

	@XmlElement(name = "title")
	private String title_ = "";

	@XmlElement(name = "place")
	private String place_ = "";

	@XmlElement(name = "note")
	private String note_ = "";

	public Item() {
	}

	public Item(final Item src) {
		setup(src);
	}

	@Override
	public void setup(final Item src) {
		// Every assignment copies a reference; Strings and Integers cannot change, but the Date
		// and both String arrays end up shared between source and copy.
		this.position_ = src.position_;
		this.date_ = src.date_;
		this.holiday_ = src.holiday_;
		this.calendarid_ = src.calendarid_;
		this.modelname_ = src.modelname_;
		this.modelid_ = src.modelid_;
		this.showurl_ = src.showurl_;
		this.updateurl_ = src.updateurl_;
		this.deleteurl_ = src.deleteurl_;
		this.primarykeyname_ = src.primarykeyname_;
		// Calendaritem.setup clones these arrays, but here the array objects themselves are
		// shared, so writing an element through one Item shows in the other.
		this.primarykeynames_ = src.primarykeynames_;
		this.primarykeyvalues_ = src.primarykeyvalues_;
		this.staff_ = src.staff_;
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
		return new Item(this);
	}

	// Returns -1 when no position is set; a stored -1 gives the same result, so checkPosition
	// tells the two apart.
	public int getPosition() {
		if (position_ == null) {
			return -1;
		}
		return position_;
	}
	// With position_ null, getPosition(0) returns 0; with position_ 3, it returns 3.
	public int getPosition(final int substitute) {
		if (position_ == null) {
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
	// The int form is autoboxed, so it can never clear the field; passing null to the Integer
	// overload unsets it.
	public void setPosition(final int position) {
		this.position_ = position;
	}
	public void setPosition(final Integer position) {
		this.position_ = position;
	}

	public Date getDate() {
		return date_;
	}
	public void setDate(final Date date) {
		this.date_ = date;
	}

	public String getHoliday() {
		return holiday_;
	}
	public void setHoliday(final String holiday) {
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

	// Returns the stored array, not a copy.
	public String[] getPrimarykeynames() {
		return primarykeynames_;
	}
	// Stores the given array as is, null included, so the caller and this Item share it.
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

	// Same mapping as getPosition: null gives -1, which cannot be told from a stored -1 without
	// checkCalendartype.
	public int getCalendartype() {
		if (calendartype_ == null) {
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

	// Returns -1 for an unset start hour; for example starthour_ 9 gives 9 and null gives -1.
	public int getStarthour() {
		if (starthour_ == null) {
			return -1;
		}
		return starthour_;
	}
	public int getStarthour(final int substitute) {
		if (starthour_ == null) {
			return substitute;
		}
		return starthour_;
	}
	public Integer getStarthourAsInteger() {
		return starthour_;
	}
	public boolean checkStarthour() {
		return starthour_ != null;
	}
	public void setStarthour(final int starthour) {
		this.starthour_ = starthour;
	}
	public void setStarthour(final Integer starthour) {
		this.starthour_ = starthour;
	}

	// The start and end minute getters follow the same rule: startminute_ 30 gives 30, and null
	// gives -1, or the substitute in the one-argument form.
	public int getStartminute() {
		if (startminute_ == null) {
			return -1;
		}
		return startminute_;
	}
	public int getStartminute(final int substitute) {
		if (startminute_ == null) {
			return substitute;
		}
		return startminute_;
	}
	public Integer getStartminuteAsInteger() {
		return startminute_;
	}
	public boolean checkStartminute() {
		return startminute_ != null;
	}
	public void setStartminute(final int startminute) {
		this.startminute_ = startminute;
	}
	public void setStartminute(final Integer startminute) {
		this.startminute_ = startminute;
	}

	// No check here ties the end time to the start time; endhour_ may be set while starthour_ is
	// null, or hold a smaller value.
	public int getEndhour() {
		if (endhour_ == null) {
			return -1;
		}
		return endhour_;
	}
	public int getEndhour(final int substitute) {
		if (endhour_ == null) {
			return substitute;
		}
		return endhour_;
	}
	public Integer getEndhourAsInteger() {
		return endhour_;
	}
	public boolean checkEndhour() {
		return endhour_ != null;
	}
	public void setEndhour(final int endhour) {
		this.endhour_ = endhour;
	}
	public void setEndhour(final Integer endhour) {
		this.endhour_ = endhour;
	}

	public int getEndminute() {
		if (endminute_ == null) {
			return -1;
		}
		return endminute_;
	}
	public int getEndminute(final int substitute) {
		if (endminute_ == null) {
			return substitute;
		}
		return endminute_;
	}
	public Integer getEndminuteAsInteger() {
		return endminute_;
	}
	public boolean checkEndminute() {
		return endminute_ != null;
	}
	public void setEndminute(final int endminute) {
		this.endminute_ = endminute;
	}
	public void setEndminute(final Integer endminute) {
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
