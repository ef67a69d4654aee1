/*
 * Holds one sequence: a name and the next number it gives. setup copies the fields, and both the
 * copy constructor and clone go through it. JAXB and Jackson read and write the fields directly,
 * since JSON getter and setter detection is switched off.
 */
package jp.dravovio.jfc.app.seq;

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
 * A named sequence and the number it gives next (system model seq).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "seq")
@XmlType(propOrder = {
		"name_"
		, "number_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Seq extends ContainerBase<Seq> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "name")
	private String name_ = "";

	// Null means no number has been set: getNumber then gives 0, getNumber(substitute) gives the
	// substitute, and checkNumber gives false.
	@XmlElement(name = "number")
	private Long number_;

	public Seq() {
	}

	public Seq(final Seq src) {
		setup(src);
	}

	@Override
	public void setup(final Seq src) {
		// Both fields are copied by reference, which is harmless because String and Long are
		// immutable.
		this.name_ = src.name_;
		this.number_ = src.number_;
	}

	@Override
	public Object clone() {
		// Builds a new Seq through the copy constructor instead of calling super.clone().
		return new Seq(this);
	}

	public String getName() {
		return name_;
	}
	public void setName(final String name) {
		this.name_ = name;
	}

	public long getNumber() {
		// An unset number reads as 0, the same as a stored zero; only checkNumber or
		// getNumberAsLong can tell them apart.
		if (number_ == null) {
			return 0;
		}
		return number_;
	}
	public long getNumber(final long substitute) {
		if (number_ == null) {
			return substitute;
		}
		return number_;
	}
	public Long getNumberAsLong() {
		return number_;
	}
	public boolean checkNumber() {
		return number_ != null;
	}
	// The primitive overload always leaves a number set; only the Long overload can clear it, by
	// passing null.
	public void setNumber(final long number) {
		this.number_ = number;
	}
	public void setNumber(final Long number) {
		this.number_ = number;
	}

}
