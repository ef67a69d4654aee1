/*
 * Holds one text part of a mail message. The text, content type and multipart subtype are strings
 * that start empty, and the part's position is a nullable Integer order. The four fields map to
 * XML elements in the order text, contenttype, order, multipartsubtype, and to JSON directly
 * through the fields. setup copies all four, and the copy constructor and clone are built on it.
 */
package jp.dravovio.jfc.model.mailmessage;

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
 * A text part of a mail message: its text, content type, order and multipart subtype.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "textattachment")
@XmlType(propOrder = {
		"text_"
		, "contenttype_"
		, "order_"
		, "multipartsubtype_"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
setterVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Textattachment extends ContainerBase<Textattachment> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "text")
	private String text_ = "";

	@XmlElement(name = "contenttype")
	private String contenttype_ = "";

	// Starts null, unlike the string fields; the primitive getters below turn null into -1 or into
	// a substitute.
	@XmlElement(name = "order")
	private Integer order_;

	@XmlElement(name = "multipartsubtype")
	private String multipartsubtype_ = "";

	public Textattachment() {
	}

	public Textattachment(final Textattachment src) {
		setup(src);
	}

	@Override
	public void setup(final Textattachment src) {
		this.text_ = src.text_;
		this.contenttype_ = src.contenttype_;
		this.order_ = src.order_;
		this.multipartsubtype_ = src.multipartsubtype_;
	}

	@Override
	public Object clone() {
		return new Textattachment(this);
	}

	public String getText() {
		return text_;
	}
	public void setText(final String text) {
		this.text_ = text;
	}

	public String getContenttype() {
		return contenttype_;
	}
	public void setContenttype(final String contenttype) {
		this.contenttype_ = contenttype;
	}

	// Returns -1 while the order is unset, which also matches a stored -1; checkOrder separates
	// the two cases.
	public int getOrder() {
		if (order_ == null) {
			return -1;
		}
		return order_;
	}
	// With order_ unset, getOrder(0) returns 0; with 2 stored, it returns 2.
	public int getOrder(final int substitute) {
		if (order_ == null) {
			return substitute;
		}
		return order_;
	}
	public Integer getOrderAsInteger() {
		return order_;
	}
	public boolean checkOrder() {
		return order_ != null;
	}
	public void setOrder(final int order) {
		this.order_ = order;
	}
	// Accepts null, which resets the order to unset.
	public void setOrder(final Integer order) {
		this.order_ = order;
	}

	public String getMultipartsubtype() {
		return multipartsubtype_;
	}
	public void setMultipartsubtype(final String multipartsubtype) {
		this.multipartsubtype_ = multipartsubtype;
	}

}
