package jp.dravovio.jfc.menu;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/** 
 * アプリケーションメニュの要素項目です。<br>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="item")
@XmlType(name="item", propOrder={"img_", "permission_"})
public class Item implements java.io.Serializable, Cloneable, IRVisitable, IRNode, IMenuChoice {
	/** エントリ名 */
	@XmlAttribute(name="name")
	private String name_;
	/** アドレス */
	@XmlAttribute(name="url")
	private String url_;
	/** エントリ説明文 */
	@XmlAttribute(name="desc")
	private String desc_;
	/** 順序 */
	@XmlAttribute(name="order")
	private Integer order_;
	/** アイテムの色(ex:"red") */
	@XmlAttribute(name="color")
	private String color_;
	/** ラベルの色(ex:"red") */
	@XmlAttribute(name="labelcolor")
	private String labelcolor_;
	/** 転送先の名前 */
	@XmlAttribute(name="forward")
	private String forward_;
	/** リンク先ターゲット。(_blank|_self|_parent|_seach|_topもしくはコード上のFrame名を指定) */
	@XmlAttribute(name="target")
	private String target_;
	/** ツールチップ文字列 */
	@XmlAttribute(name="tooltip")
	private String tooltip_;
	/** アイコンクラス */
	@XmlAttribute(name="iconClass")
	private String iconClass_;
	//----その他Element----//
	/** 表示アイコン情報 */
	@XmlElement(name="img")
	private Img img_;
	/** 操作権限 */
	@XmlElement(name="permission")
	private List<Permission> permission_ = new ArrayList<Permission>();
	//----Footmark----//
	/** 親要素 */
	@XmlTransient
	private IRNode parentRNode_;
	
	
	/**
	 * コンストラクタ<br>
	 */
	public Item() {
	}
	
	
	/**
	 * コンストラクタ<br>
	 * @param source コピー元
	 */
	public Item(Item source) {
		// Copies through setup, so the new item gets its own image and permission clones, all
		// re-parented to it.
		setup(source);
	}
	
	
	/**
	 * コピー設定メソッド
	 * @param source コピー元
	 */
	public void setup(Item source) {
		// The parent link is not copied: the copy stays unattached until a parent node sets it.
		setName(source.getName());
		setUrl(source.getUrl());
		setDesc(source.getDesc());
		setOrder(source.getOrderAsInteger());
		setColor(source.getColor());
		setLabelcolor(source.getLabelcolor());
		setForward(source.getForward());
		setTarget(source.getTarget());
		setTooltip(source.getTooltip());
		setIconClass(source.getIconClass());
		//----その他Element----//
		if(source.img_ != null) {
			// Cloned, not shared, so changing the copy's image leaves the source unchanged; setImg
			// then points the clone's parent at this item.
			setImg((Img)source.getImg().clone());
		} else {
			setImg(null);
		}
		//----permission----//
		permission_.clear();
		// The list is cleared first, so calling setup on a filled item replaces its permissions
		// instead of appending. Each clone is re-parented through addPermission.
		int size = source.permission_.size();
		for(int i = 0; i < size; i++) {
			// A null entry in the source list makes this throw NullPointerException.
			addPermission((Permission)source.getPermission(i).clone());
		}
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public Object clone() {
		// Uses the copy constructor, not super.clone, so no CloneNotSupportedException can occur
		// and the result is a deep copy.
		Item instance = new Item(this);
		return instance;
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public Document makeDocument() throws ParserConfigurationException {
		// Parsed from the JAXB text of toString, so the document holds only the annotated fields,
		// not the parent link.
		Document doc = DomUtils.makeDocument(toString());
		return doc;
	}
	
	
	//========== Field Methods ==========//
	//----[name]----//
	/**
	 * name を取得します。
	 * @return name の値
	 */
	public final String getName() {
		return name_;
	}
	
	
	/**
	 * name に値を設定します。
	 * @param name name の値
	 */
	public final void setName(String	name) {
		this.name_ = name;
	}
	
	
	//----[url]----//
	/**
	 * url を取得します。
	 * @return url の値
	 */
	public final String getUrl() {
		return url_;
	}
	
	
	/**
	 * url に値を設定します。
	 * @param url url の値
	 */
	public final void setUrl(String	url) {
		this.url_ = url;
	}
	
	
	//----[desc]----//
	/**
	 * desc を取得します。
	 * @return desc の値
	 */
	public final String getDesc() {
		return desc_;
	}
	
	
	/**
	 * desc に値を設定します。
	 * @param desc desc の値
	 */
	public final void setDesc(String	desc) {
		this.desc_ = desc;
	}
	
	
	//----[order]----//
	/**
	 * order を取得します。
	 * @return order の値
	 */
	@Override
	public int getOrder() {
		if(order_ == null) {
			// An unset order counts as 100, so sorting places such items after those ordered below
			// 100.
			return 100;
		}
		return order_.intValue();
	}
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public int getOrder(int defaultOrder) {
		if(order_ == null) {
			return defaultOrder;
		}
		return order_.intValue();
	}
	

	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public Integer getOrderAsInteger() {
		return order_;
	}
	
	
	/**
	 * order にnullが設定されておらず値が設定されているかを返します。<br>
	 * @return order != null
	 */
	@Override
	public boolean checkOrder() {
		return order_ != null;
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public void setOrder(int order) {
		this.order_ = new Integer(order);
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public void setOrder(Integer order) {
		this.order_ = order;
	}
	
	
	//----[color]----//
	/**
	 * color を取得します。
	 * @return color の値
	 */
	@Override
	public final String getColor() {
		return color_;
	}
	
	
	/**
	 * color に値を設定します。
	 * @param color color の値
	 */
	@Override
	public final void setColor(String	color) {
		this.color_ = color;
	}
	
	
	//----[labelcolor]----//
	/**
	 * labelcolor を取得します。
	 * @return labelcolor の値
	 */
	@Override
	public final String getLabelcolor() {
		return labelcolor_;
	}
	
	
	/**
	 * labelcolor に値を設定します。
	 * @param labelcolor labelcolor の値
	 */
	@Override
	public final void setLabelcolor(String	labelcolor) {
		this.labelcolor_ = labelcolor;
	}
	
	
	//----[forward]----//
	/**
	 * forward を取得します。
	 * @return forward の値
	 */
	public final String getForward() {
		return forward_;
	}
	
	
	/**
	 * forward に値を設定します。
	 * @param forward forward の値
	 */
	public final void setForward(String	forward) {
		this.forward_ = forward;
	}
	
	
	//----[target]----//
	/**
	 * target を取得します。
	 * @return target の値
	 */
	public final String getTarget() {
		return target_;
	}
	
	
	/**
	 * target に値を設定します。
	 * @param target target の値
	 */
	public final void setTarget(String	target) {
		this.target_ = target;
	}
	
	
	//----[tooltip]----//
	/**
	 * tooltip を取得します。
	 * @return tooltip の値
	 */
	@Override
	public final String getTooltip() {
		return tooltip_;
	}
	
	
	/**
	 * tooltip に値を設定します。
	 * @param tooltip tooltip の値
	 */
	@Override
	public final void setTooltip(String	tooltip) {
		this.tooltip_ = tooltip;
	}
	
	
	//----[iconClass]----//
	/**
	 * iconClass を取得します。
	 * @return iconClass の値
	 */
	@Override
	public final String getIconClass() {
		return iconClass_;
	}
	
	
	/**
	 * iconClass に値を設定します。
	 * @param iconClass iconClass の値
	 */
	@Override
	public final void setIconClass(String	iconClass) {
		this.iconClass_ = iconClass;
	}
	
	
	//========== Association Methods ==========//
	//----img----//
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public final Img getImg() {
		return img_;
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public final void setImg(Img img) {
		this.img_ = img;
		if(img != null) {
			// Passing null removes the image but leaves the old image's parent link unchanged.
			img.rSetParentRNode(this);
		}
	}
	
	
	//----permission----//
	/**
	 * permission を取得します。
	 * @return permission の値
	 */
	public final Permission[] getPermission() {
		Permission[] array = new Permission[permission_.size()];
		// The list's elements are copied into a new array, so replacing slots in it does not
		// change this item's list.
		array = permission_.toArray(array);
		return array;
	}
	
	
	/**
	 * permission に値を設定します。
	 * @param permission permission の値
	 */
	public final void setPermission(Permission[] permission) {
		// Stores the given elements themselves, not copies; the array must not be null.
		permission_.clear();
		for(int i = 0; i < permission.length; i++) {
			addPermission(permission[i]);
		}
		for(int i = 0; i < permission.length; i++) {
			permission[i].rSetParentRNode(this);
		}
	}
	
	
	/**
	 * permission を クリアして、指定された要素を追加します。
	 * @param element 追加する要素
	 */
	public final void setPermission(Permission element) {
		permission_.clear();
		addPermission(element);
		if(element != null) {
			element.rSetParentRNode(this);
		}
	}
	
	
	/**
	 * permission に 要素を追加します。
	 * @param element 追加する要素
	 */
	public final void addPermission(Permission element) {
		// Null elements are kept in the list and appear in rGetRNodes and getPermission.
		permission_.add(element);
		if(element != null) {
			element.rSetParentRNode(this);
		}
	}
	
	
	/**
	 * permission に 要素をまとめて追加します。
	 * @param elements 追加する配列
	 */
	public final void addPermission(Permission[] elements) {
		for(int i = 0; i < elements.length; i++) {
			addPermission(elements[i]);
		}
		for(int i = 0; i < elements.length; i++) {
			elements[i].rSetParentRNode(this);
		}
	}
	
	
	/**
	 * permission のサイズを返します。
	 * @return permission 配列の要素数
	 */
	public final int sizePermission() {
		return permission_.size();
	}
	
	
	/**
	 * permission の要素を配列指定で取得します。
	 * @param	index	配列の添え字(0-size)
	 * @return permission[index]の要素
	 */
	public final Permission getPermission(int index) {
		return permission_.get(index);
	}
	
	
	/**
	 * permission の指定位置の要素を置き換えます。
	 * @param	index	添え字
	 * @param	element	クラスインスタンス
	 */
	public final void setPermission(int index, Permission element) {
		// Throws IndexOutOfBoundsException unless 0 <= index < size.
		permission_.set(index, element);
		if(element != null) {
			element.rSetParentRNode(this);
		}
	}
	
	
	/**
	 * permission に要素を挿入追加します。
	 * @param index  配列の指定位置(0-size)
	 * @param element 挿入する要素
	 */
	public final void addPermission(int index, Permission element) {
		// index may equal size, which appends.
		permission_.add(index, element);
		if(element != null) {
			element.rSetParentRNode(this);
		}
	}
	

	/**
	 * permission の要素を削除します。
	 * @param	index 配列の添え字
	 */
	public final void removePermission(int index) {
		// The removed element keeps its parent link to this item.
		permission_.remove(index);
	}
	
	
	/**
	 * permission の 指定要素を削除します。
	 * @param	element 削除する要素
	 */
	public final void removePermission(Permission element) {
		permission_.remove(element);
	}
	
	
	/**
	 * permission をすべて削除します。
	 */
	public final void clearPermission() {
		permission_.clear();
	}
	
	
	//========== IR メソッド ==========//
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public boolean enter(IRVisitor visitor) {
		return visitor.enter(this);
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public void leave(IRVisitor visitor) {
		visitor.leave(this);
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public final void rSetParentRNode(IRNode parentRNode) {
		this.parentRNode_ = parentRNode;
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList<IRNode>();
		// Children are listed with the image first, then permissions in list order, which sets the
		// visiting order.
		if(img_ != null) {
			classNodes.add(img_);
		}
		classNodes.addAll(permission_);
		IRNode[] nodes = new IRNode[classNodes.size()];
		nodes = (IRNode[])classNodes.toArray(nodes);
		return nodes;
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public String makeTextDocument() {
		StringBuilder buffer = new StringBuilder();
		makeTextElement(buffer);
		return new String(buffer);
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public void makeTextElement(StringBuilder buffer) {
		StringWriter writer = new StringWriter();
		try {
			// On DataBindingException nothing is appended, so the caller gets no error and no
			// text.
			JAXB.marshal(this, writer);
			buffer.append(writer.toString());
		} catch(DataBindingException skip) {
		}
		
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public void makeTextElement(Writer buffer) throws IOException {
		try {
			JAXB.marshal(this, buffer);
		} catch(DataBindingException skip) {
		}
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public void makeTextElement(PrintWriter buffer) {
		final StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			buffer.print(writer.toString());
		} catch(DataBindingException skip) {
		}
	}
	
	
	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public String toString() {
		try {
			// makeTextDocument already swallows DataBindingException; this catch handles any other
			// exception by falling back to Object.toString.
			return makeTextDocument();
		} catch(Exception skip) {
			return super.toString();
		}
	}
	
}
