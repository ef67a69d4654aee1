/*
 * Records one user's last access as a nullable Integer user id and a nullable Long time. In XML
 * they are written as the elements juserid then time, and JSON goes through the fields. Each field
 * has setters for the primitive and the boxed value, and a boxed getter that can return null. It
 * also has a check method that tells whether a value is set, and primitive getters that replace
 * null with -1 or with a caller's substitute. setup copies both fields for the copy constructor
 * and clone.
 */
package jp.dravovio.jfc.model.lastaccesstime;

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
 * The last access time of a user (system model lastaccesstime).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "lastaccesstime")
@XmlType(propOrder = {
		"juserid_"
		, "time_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Lastaccesstime extends ContainerBase<Lastaccesstime> implements Serializable, Cloneable, ILastaccesstime {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "juserid")
	private Integer juserid_;

	@XmlElement(name = "time")
	private Long time_;

	public Lastaccesstime() {
	}

	public Lastaccesstime(final Lastaccesstime src) {
		setup(src);
	}

	@Override
	public void setup(final Lastaccesstime src) {
		this.juserid_ = src.juserid_;
		this.time_ = src.time_;
	}

	@Override
	public Object clone() {
		return new Lastaccesstime(this);
	}

	// A stored -1 and an unset id both read as -1 here; checkJuserid or getJuseridAsInteger tells
	// them apart.
	public int getJuserid() {
		if (juserid_ == null) {
			return -1;
		}
		return juserid_;
	}
	public int getJuserid(final int substitute) {
		if (juserid_ == null) {
			return substitute;
		}
		return juserid_;
	}
	public Integer getJuseridAsInteger() {
		return juserid_;
	}
	public boolean checkJuserid() {
		return juserid_ != null;
	}
	public void setJuserid(final int juserid) {
		this.juserid_ = juserid;
	}
	// Passing null clears the id, after which checkJuserid returns false.
	public void setJuserid(final Integer juserid) {
		this.juserid_ = juserid;
	}

	public long getTime() {
		if (time_ == null) {
			return -1;
		}
		return time_;
	}
	// For example, with time_ unset, getTime(0L) returns 0 while getTime() returns -1; with 1000
	// stored, both return 1000.
	public long getTime(final long substitute) {
		if (time_ == null) {
			return substitute;
		}
		return time_;
	}
	public Long getTimeAsLong() {
		return time_;
	}
	public boolean checkTime() {
		return time_ != null;
	}
	public void setTime(final long time) {
		this.time_ = time;
	}
	// Passing null makes the time unset again.
	public void setTime(final Long time) {
		this.time_ = time;
	}

}
