/*
 * Holds one principal record: an optional numeric id, a principal id string, a name, an optional
 * category and two flags. In XML the numeric id is written as an id attribute and mirrored as an
 * id element through the private idElement property. Jackson sees only the fields, because getter
 * and setter detection is off. The copy constructor, setup and clone copy every field, and all
 * values are immutable or primitive, so a copy is independent.
 */
package jp.dravovio.jfc.model.jprincipal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import jp.dravovio.jfc.model.ContainerBase;

/**
 * The principal model (system model jprincipal): a principal id and its name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "jprincipal")
@XmlType(propOrder = {
		"idElement"
		, "principalId_"
		, "name_"
		, "category_"
		, "showInSelect_"
		, "editable_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Jprincipal extends ContainerBase<Jprincipal> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "id")
	private Integer id_;

	@XmlElement(name = "principalId")
	private String principalId_ = "";

	@XmlElement(name = "name")
	private String name_ = "";

	@XmlElement(name = "category")
	private Integer category_;

	@XmlElement(name = "showInSelect")
	private boolean showInSelect_;

	@XmlElement(name = "editable")
	private boolean editable_;

	public Jprincipal() {
	}

	public Jprincipal(final Jprincipal src) {
		setup(src);
	}

	// A null src throws NullPointerException on the first field read.
	@Override
	public void setup(final Jprincipal src) {
		this.id_ = src.id_;
		this.principalId_ = src.principalId_;
		this.name_ = src.name_;
		this.category_ = src.category_;
		this.showInSelect_ = src.showInSelect_;
		this.editable_ = src.editable_;
	}

	@Override
	public Object clone() {
		return new Jprincipal(this);
	}

	// Returns -1 when unset, so use checkId to tell a missing id from a stored -1.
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
	public void setId(final int id) {
		this.id_ = id;
	}
	public void setId(final Integer id) {
		this.id_ = id;
	}
	/** The id as an element, as the loader's export writes it: read where no id attribute gives it. */
	@XmlElement(name = "id")
	private Integer getIdElement() {
		return id_;
	}
	// Fills the id only while it is still unset, so an id already present is kept and the element
	// value is dropped.
	private void setIdElement(final Integer id) {
		if (id_ == null) {
			id_ = id;
		}
	}

	public String getPrincipalId() {
		return principalId_;
	}
	public void setPrincipalId(final String principalId) {
		this.principalId_ = principalId;
	}

	public String getName() {
		return name_;
	}
	public void setName(final String name) {
		this.name_ = name;
	}

	// For example, with no category set this returns -1, whereas getCategory(0) returns 0.
	public int getCategory() {
		if (category_ == null) {
			return -1;
		}
		return category_;
	}
	public int getCategory(final int substitute) {
		if (category_ == null) {
			return substitute;
		}
		return category_;
	}
	public Integer getCategoryAsInteger() {
		return category_;
	}
	public boolean checkCategory() {
		return category_ != null;
	}
	public void setCategory(final int category) {
		this.category_ = category;
	}
	// Passing null makes the category unset again, so checkCategory turns false.
	public void setCategory(final Integer category) {
		this.category_ = category;
	}

	public boolean isShowInSelect() {
		return showInSelect_;
	}
	public void setShowInSelect(final boolean showInSelect) {
		this.showInSelect_ = showInSelect;
	}

	public boolean isEditable() {
		return editable_;
	}
	public void setEditable(final boolean editable) {
		this.editable_ = editable;
	}

}
