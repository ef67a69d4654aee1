package jp.dravovio.jfc.model.jcategory;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jp.dravovio.jfc.model.ContainerBase;

/**
 * Jcategory Object
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "jcategory")
@XmlType(propOrder = {
		"id_"
		, "no_"
		, "order_"
		, "categoryId_"
		, "content_"
})

public class Jcategory extends ContainerBase<Jcategory> implements Serializable, Cloneable {
	/** ID */
	@XmlElement(name = "id")
	private int id_;
	
	/** No. */
	@XmlElement(name = "no")
	private int no_;
	
	/** Order */
	@XmlElement(name = "order")
	private Integer order_;
	
	/** Category ID */
	@XmlElement(name = "categoryId")
	private String categoryId_;
	
	/** Content */
	@XmlElement(name = "content")
	private String content_;
	
	/**
	 * Default Constructor.
	 */
	public Jcategory() {
		// Only categoryId_ starts as an empty string; content_ and order_ start as null.
		categoryId_ = "";
	}
	
	/**
	 * Copy Constructor.
	 */
	public Jcategory(final Jcategory src) {
		// This does not run the default constructor; setup then assigns every field.
		setup(src);
	}
	
	/**
	 * Set Values.
	 * @param	src
	 */
	public void setup(final Jcategory src) {
		this.setId(src.getId());
		this.setNo(src.getNo());
		// Copies the Integer form so an unset order stays null, where getOrder would turn it into
		// 0.
		this.setOrder(src.getOrderAsInteger());
		this.setcategoryId(src.getcategoryId());
		this.setContent(src.getContent());
	}
	
	/**
	 * Clone object (Deep Clone).
	 */
	public Object clone() {
		// The fields are ints or immutable String and Integer values, so the copy shares no
		// mutable field state with this object.
		return new Jcategory(this);
	}
	
	/**
	 * Gets ID.
	 * @return	ID
	 */
	public final int getId() {
		return id_;
	}
	/**
	 * Sets ID.
	 * @param	id_	ID
	 */
	public final void setId(int id_) {
		this.id_ = id_;
	}
	/**
	 * Gets No..
	 * @return	No.
	 */
	public final int getNo() {
		return no_;
	}
	/**
	 * Sets No..
	 * @param	no_	No.
	 */
	public final void setNo(int no_) {
		this.no_ = no_;
	}
	/**
	 * Gets Category ID.
	 * @return	Category ID
	 */
	public final String getcategoryId() {
		return categoryId_;
	}
	/**
	 * Sets Category ID.
	 * @param	categoryId_	Category ID
	 */
	public final void setcategoryId(String categoryId_) {
		this.categoryId_ = categoryId_;
	}
	/**
	 * Gets Content.
	 * @return	Content
	 */
	public final String getContent() {
		return content_;
	}
	/**
	 * Sets Content.
	 * @param	content_	Content
	 */
	public final void setContent(String content_) {
		this.content_ = content_;
	}
	/**
	 * Gets Order.
	 * @return	Order
	 */
	public final int getOrder() {
		// An unset order reads as 0, the same as an explicit 0; checkOrder or getOrderAsInteger
		// tell them apart.
		if( order_ == null ) {
			return 0;
		}
		return order_;
	}
	/**
	 * Gets Order.
	 * @return	Order
	 */
	public Integer getOrderAsInteger() {
		return order_;
	}
	/**
	 * Contains value of Order
	 */
	public boolean checkOrder() {
		return order_ != null;	
	}
	/**
	 * Sets Order.
	 * @param	order_	Order
	 */
	public final void setOrder(int order_) {
		this.order_ = new Integer( order_);
	}
	/**
	 * Sets Order.
	 * @param	order_	Order
	 */
	public void setOrder(Integer order_) {
		// Passing null clears the order, after which checkOrder returns false.
		this.order_ = order_;
	}
}
