/*
 * Holds one position of the schedule view: a position string, a holiday string and an ordered list
 * of Calendaritem entries. setup, used by the copy constructor and clone, copies the strings and
 * rebuilds the list by passing each entry to new Calendaritem(e), keeping null entries as null.
 * The calendaritem methods wrap that list the way IcalendarLp wraps its items. IcalendarLp copies
 * each Item through this class's copy constructor.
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
 * A position of the schedule view: its holiday and items.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "item")
@XmlType(propOrder = {
		"position_"
		, "holiday_"
		, "calendaritem_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Item extends ContainerBase<Item> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "position")
	private String position_ = "";

	@XmlElement(name = "holiday")
	private String holiday_ = "";

	@XmlElement(name = "calendaritem")
	private List<Calendaritem> calendaritem_ = new ArrayList<Calendaritem>();

	public Item() {
	}

	public Item(final Item src) {
		setup(src);
	}

	@Override
	public void setup(final Item src) {
		this.position_ = src.position_;
		this.holiday_ = src.holiday_;
		// A new list, so the copy's membership can change without affecting the source.
		this.calendaritem_ = new ArrayList<Calendaritem>();
		for (Calendaritem e : src.calendaritem_) {
			this.calendaritem_.add(e == null ? null : new Calendaritem(e));
		}
	}

	@Override
	public Object clone() {
		return new Item(this);
	}

	public String getPosition() {
		return position_;
	}
	public void setPosition(final String position) {
		this.position_ = position;
	}

	public String getHoliday() {
		return holiday_;
	}
	public void setHoliday(final String holiday) {
		this.holiday_ = holiday;
	}

	// A new array on each call, holding the same element objects as the list.
	public Calendaritem[] getCalendaritem() {
		return calendaritem_.toArray(new Calendaritem[calendaritem_.size()]);
	}
	// Clears first, then appends; with a null array the list ends up empty.
	public void setCalendaritem(final Calendaritem[] calendaritem) {
		this.calendaritem_.clear();
		addCalendaritem(calendaritem);
	}
	// A null argument is stored as a single null element.
	public void setCalendaritem(final Calendaritem calendaritem) {
		this.calendaritem_.clear();
		addCalendaritem(calendaritem);
	}
	public void addCalendaritem(final Calendaritem calendaritem) {
		this.calendaritem_.add(calendaritem);
	}
	// Arrays.asList wraps the array and addAll copies its elements into the list, so later writes
	// to the array do not change the list.
	public void addCalendaritem(final Calendaritem[] calendaritem) {
		if (calendaritem != null) {
			this.calendaritem_.addAll(Arrays.asList(calendaritem));
		}
	}
	public int sizeCalendaritem() {
		return calendaritem_.size();
	}
	public Calendaritem getCalendaritem(final int index) {
		return calendaritem_.get(index);
	}
	// Replaces the element at index; an index outside 0..size-1 throws IndexOutOfBoundsException.
	public void setCalendaritem(final int index, final Calendaritem calendaritem) {
		this.calendaritem_.set(index, calendaritem);
	}
	// Inserts at index and shifts later elements up; index may equal size, which appends.
	public void addCalendaritem(final int index, final Calendaritem calendaritem) {
		this.calendaritem_.add(index, calendaritem);
	}
	public void removeCalendaritem(final int index) {
		this.calendaritem_.remove(index);
	}
	public void removeCalendaritem(final Calendaritem calendaritem) {
		this.calendaritem_.remove(calendaritem);
	}
	public void clearCalendaritem() {
		this.calendaritem_.clear();
	}

}
