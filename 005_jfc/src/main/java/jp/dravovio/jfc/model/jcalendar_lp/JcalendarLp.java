/*
 * Holds the whole calendar view: the target month and two link strings as plain text, plus an
 * ordered list of day Item cells. JAXB maps it to XML through its fields, and Jackson uses the
 * fields because accessor detection is off. The copy constructor, setup and clone copy deeply:
 * every Item becomes a new Item, which in turn copies its own Calendaritem entries. A copy can
 * therefore be edited at any depth without changing the source.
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
 * The calendar view (jcalendar_lp): its days, the month shown and its links.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "jcalendar_lp")
@XmlType(propOrder = {
		"targetmonth_"
		, "inserturl_"
		, "showlisturl_"
		, "item_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class JcalendarLp extends ContainerBase<JcalendarLp> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "targetmonth")
	private String targetmonth_ = "";

	@XmlElement(name = "inserturl")
	private String inserturl_ = "";

	@XmlElement(name = "showlisturl")
	private String showlisturl_ = "";

	// The setters clear and refill this list rather than replace it, so the list object stays the
	// same until setup replaces it.
	@XmlElement(name = "item")
	private List<Item> item_ = new ArrayList<Item>();

	public JcalendarLp() {
	}

	public JcalendarLp(final JcalendarLp src) {
		setup(src);
	}

	// Builds a fresh list with a new Item copy for each entry and keeps null entries as null; a
	// null src throws NullPointerException.
	@Override
	public void setup(final JcalendarLp src) {
		this.targetmonth_ = src.targetmonth_;
		this.inserturl_ = src.inserturl_;
		this.showlisturl_ = src.showlisturl_;
		this.item_ = new ArrayList<Item>();
		for (Item e : src.item_) {
			this.item_.add(e == null ? null : new Item(e));
		}
	}

	@Override
	public Object clone() {
		return new JcalendarLp(this);
	}

	public String getTargetmonth() {
		return targetmonth_;
	}
	public void setTargetmonth(final String targetmonth) {
		this.targetmonth_ = targetmonth;
	}

	public String getInserturl() {
		return inserturl_;
	}
	public void setInserturl(final String inserturl) {
		this.inserturl_ = inserturl;
	}

	public String getShowlisturl() {
		return showlisturl_;
	}
	public void setShowlisturl(final String showlisturl) {
		this.showlisturl_ = showlisturl;
	}

	// Returns a new array whose elements are the list's own Item objects, so changing one of those
	// Items changes this calendar.
	public Item[] getItem() {
		return item_.toArray(new Item[item_.size()]);
	}
	public void setItem(final Item[] item) {
		this.item_.clear();
		addItem(item);
	}
	// Leaves exactly one entry even when item is null, unlike the array form, which skips a null
	// array entirely.
	public void setItem(final Item item) {
		this.item_.clear();
		addItem(item);
	}
	public void addItem(final Item item) {
		this.item_.add(item);
	}
	// Adds every element in array order, nulls included; a null array adds nothing.
	public void addItem(final Item[] item) {
		if (item != null) {
			this.item_.addAll(Arrays.asList(item));
		}
	}
	public int sizeItem() {
		return item_.size();
	}
	public Item getItem(final int index) {
		return item_.get(index);
	}
	// Throws IndexOutOfBoundsException unless 0 <= index < size.
	public void setItem(final int index, final Item item) {
		this.item_.set(index, item);
	}
	public void addItem(final int index, final Item item) {
		this.item_.add(index, item);
	}
	public void removeItem(final int index) {
		this.item_.remove(index);
	}
	// Removes only the first Item equal under Item's equals.
	public void removeItem(final Item item) {
		this.item_.remove(item);
	}
	public void clearItem() {
		this.item_.clear();
	}

}
