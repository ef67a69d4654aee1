package jp.dravovio.jfc.menu;

import com.fasterxml.jackson.annotation.JsonProperty;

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
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/***********************************************************************
 * このクラスはメニュークラスです。
 *
 * <PRE>
 *   &lt;xs:element name="menu"&gt;
 *      &lt;xs:complexType&gt;
 *         &lt;xs:sequence&gt;
 *            &lt;xs:element ref="title" minOccurs="0"/&gt;
 *            &lt;xs:element ref="img" minOccurs="0"/&gt;
 *            &lt;xs:choice minOccurs="0" maxOccurs="unbounded"&gt;
 *               &lt;xs:element ref="menu"/&gt;
 *               &lt;xs:element ref="item"/&gt;
 *            &lt;/xs:choice&gt;
 *         &lt;/xs:sequence&gt;
 *         &lt;xs:attribute name="order" type="xs:int"/&gt;
 *         &lt;xs:attribute name="color" type="xs:string"/&gt;
 *         &lt;xs:attribute name="labelcolor" type="xs:string"/&gt;
 *         &lt;xs:attribute name="tooltip" type="xs:string"/&gt;
 *         &lt;xs:attribute name="iconClass" type="xs:string"/&gt;
 *      &lt;/xs:complexType&gt;
 *   &lt;/xs:element&gt;
 * </PRE>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "menu")
@XmlType(propOrder={"title_","img_","content_"})
public class Menu implements Serializable,Cloneable,IMenuChoice,IRVisitable,IRNode
{
   /** ValueObject.order ←→ attribute::order */
   @XmlAttribute(name="order")
   @JsonProperty("order")
   private Integer order_;

   /** ValueObject.color ←→ attribute::color */
   @XmlAttribute(name="color")
   @JsonProperty("color")
   private String color_;

   /** ValueObject.labelcolor ←→ attribute::labelcolor */
   @XmlAttribute(name="labelcolor")
   @JsonProperty("labelcolor")
   private String labelcolor_;

   /** ValueObject.tooltip ←→ attribute::tooltip */
   @XmlAttribute(name="tooltip")
   @JsonProperty("tooltip")
   private String tooltip_;

   /** ValueObject.iconClass ←→ attribute::iconClass */
   @XmlAttribute(name="iconClass")
   @JsonProperty("iconClass")
   private String iconClass_;

   /** ValueObject.title ←→ element::title */
   @XmlElement(name="title")
   @JsonProperty("title")
   private String title_;

   /** ValueObject.img ←→ element::img */
   @XmlElement(name="img")
   @JsonProperty("img")
   private Img img_;

   /** ValueObject.content ←→ element::[menu or item] */
   @XmlElementRefs({
     // Items and submenus share one list in document order. Each entry is matched to its class by
     // that class's @XmlRootElement name, so the two kinds may interleave freely.
     @XmlElementRef(name = "item", type = Item.class),
     @XmlElementRef(name = "menu", type = Menu.class)
   })
   private List<IMenuChoice> content_ = new ArrayList<IMenuChoice>();

   /** Holder(非シリアライズ) */
   @XmlTransient
   private IRNode parentRNode_;


   /**
    * コンストラクタです。
    */
   public Menu()
   {
      // Only this constructor starts title as empty instead of null, so a new menu marshals an
      // empty title element. The copy constructor takes the source's title, null included.
      title_ = "";
   }


   /**
    * コピーコンストラクタです。
    * 
    * @param object this objectのsource
    */
   public Menu(final Menu object)
   {
      // Builds the copy through setup, so the img and all nested items and menus are cloned, not
      // shared.
      this.setup(object);
   }


   /**
    * メンバにsourceから値をコピーします。
    * 
    * @param object this objectのsource
    */
   public void setup(final Menu object)
   {
      // A source with no order leaves the copy without one, so checkOrder() matches the source.
      this.setOrder(object.getOrderAsInteger());    // Integer
      this.setColor(object.getColor());    // String
      this.setLabelcolor(object.getLabelcolor());    // String
      this.setTitle(object.getTitle());                // String
      this.setTooltip(object.getTooltip());   // String
      this.setIconClass(object.getIconClass());   // String

      /*-----------------------------------------*/
      /* 子要素は複製してコピーします。*/
      /*-----------------------------------------*/
      if (object.img_ != null) {
         // Only a present img is copied. Otherwise this menu's current img is kept.
         this.setImg((Img)object.getImg().clone());
      }
      // Clearing first makes setup replace the children of a menu that already has some.
      this.content_.clear();
      final int content_Size = object.content_.size();
      for (int i = 0; i < content_Size; i++) {
         // Each child is cloned, and a submenu's clone copies its own children, so the whole
         // subtree is copied. addContent re-parents each clone to this menu. A null entry throws
         // NullPointerException.
         this.addContent((IMenuChoice)object.getContent(i).clone());
      }
   }


   @Override
   public Object clone()
   {
      // Deep copy through the copy constructor. The clone has no parent until a container adds it.
      return new Menu(this);
   }


   /**
    * xmlメタ情報からDOMドキュメントオブジェクトを取得します。
    * @return document オブジェクトから合成したDOMドキュメントのrootノードを返します。
    */
   @Override
   public Document makeDocument() throws ParserConfigurationException
   {
      // Parses the marshalled text. A marshalling failure is passed on to the caller.
      return DomUtils.makeDocument(this.makeTextDocument());
   }


   /**
    * attribute::orderを返します。getがnullなら100を返します。
    * @return int 入っていない場合は100を返します。
    */
   @Override
   public int getOrder()
   {
      // An absent order reads as 100. checkOrder tells a missing order from an explicit 100.
      if (order_ == null) {
         return 100;
      }
      return order_.intValue();
   }


   /**
    * attribute::orderを返します。getがnullなら引数のint値を返します。
    * @param order initial value
    * @return int 入っていない場合はorderのint値を返します。
    */
   @Override
   public int getOrder(final int order)
   {
      if (order_ == null) {
         return order;
      }
      return order_.intValue();
   }


   /**
    * attribute::orderをIntegerクラスで返します。
    * @return Integer 入っていなければnullを返します。
    */
   @Override
   public Integer getOrderAsInteger()
   {
      return order_;
   }


   /**
    * attribute::order がnullでないか否かのboolean値を返します。
    * @return boolean nullでない場合true、nullの場合falseを返します。
    */
   @Override
   public boolean checkOrder()
   {
      return (order_ != null);
   }


   /**
    * attribute::orderにorderのint値をセットします。
    * @param order 設定値.
    */
   @Override
   public void setOrder(final int order)
   {
      // Always stores a non-null value. Only setOrder(Integer) with null clears the order.
      order_ = new Integer(order);
   }


   /**
    * 引数の値をattribute::orderにセットします。
    * @param order 設定値.
    */
   @Override
   public void setOrder(final Integer order)
   {
      order_ = order;
   }


   /**
    * attribute::colorを返します。
    * @return String 入っていなければnullを返します。
    */
   @Override
   public final String getColor()
   {
      return color_;
   }


   /**
    * 引数の値をattribute::colorにセットします。
    * @param color 設定値.
    */
   @Override
   public final void setColor(final String color)
   {
      color_ = color;
   }


   /**
    * attribute::labelcolorを返します。
    * @return String 入っていなければnullを返します。
    */
   @Override
   public final String getLabelcolor()
   {
      return labelcolor_;
   }


   /**
    * 引数の値をattribute::labelcolorにセットします。
    * @param labelcolor 設定値.
    */
   @Override
   public final void setLabelcolor(final String labelcolor)
   {
      labelcolor_ = labelcolor;
   }


   /**
    * element::titleを返します。
    * @return String 入っていなければnullを返します。
    */
   public final String getTitle()
   {
      return title_;
   }


   /**
    * 引数の値をelement::titleにセットします。
    * @param title 設定値.
    */
   public final void setTitle(final String title)
   {
      title_ = title;
   }


   /**
    * attribute::tooltipを返します。
    * @return String 入っていなければnullを返します。
    */
   @Override
   public final String getTooltip()
   {
      return tooltip_;
   }


   /**
    * 引数の値をattribute::tooltipにセットします。
    * @param tooltip 設定値.
    */
   @Override
   public final void setTooltip(final String tooltip)
   {
      tooltip_ = tooltip;
   }


   /**
    * attribute::iconClassを返します。
    * @return String 入っていなければnullを返します。
    */
   @Override
   public final String getIconClass()
   {
      return iconClass_;
   }


   /**
    * 引数の値をattribute::iconClassにセットします。
    * @param iconClass 設定値.
    */
   @Override
   public final void setIconClass(final String iconClass)
   {
      iconClass_ = iconClass;
   }


   /**
    * element::imgを返します。
    * @return Img element::imgの値.
    */
   @Override
   public final Img getImg()
   {
      return img_;
   }


   /**
    * element::img に引数のImgをセットします。
    * @param img 設定値.
    */
   @Override
   public final void setImg(final Img img)
   {
      img_ = img;
      // An img replaced here keeps its parent link to this menu.
      if (img != null) {
         img.rSetParentRNode(this);
      }
   }


   /**
    * element::contentの配列を返します。
    * @return IMenuChoice element::contentの配列.
    */
   public final IMenuChoice[] getContent()
   {
      final IMenuChoice[] array = new IMenuChoice[content_.size()];
      return content_.toArray(array);
   }


   /**
    * element::contentをクリアし、引数で受け取ったIMenuChoice値をセットします。
    * 
    * @param content 設定値.
    */
   public final void setContent(final IMenuChoice[] content)
   {
      // Replaces all children. A null array throws NullPointerException after the list has been
      // cleared.
      content_.clear();
      for (int i = 0; i < content.length; i++) {
         addContent(content[i]);
      }
      // A null element, already added by the first loop, throws NullPointerException here.
      for (int i = 0; i < content.length; i++) {
         content[i].rSetParentRNode(this);
      }
   }


   /**
    * element::contentをクリアし、引数で受け取ったIMenuChoiceをセットします。
    * 
    * @param content 設定値.
    */
   public final void setContent(final IMenuChoice content)
   {
      // A null argument leaves one null entry instead of an empty list.
      content_.clear();
      addContent(content);
      if (content != null) {
         content.rSetParentRNode(this);
      }
   }


   /**
    * 引数のIMenuChoiceを引数値をelement::contentに追加します。
    * 引数にnullが入っても無視されずにインスタンス変数contentにセットされます。
    * 
    * @param content 設定値.
    */
   public final void addContent(final IMenuChoice content)
   {
      // Items and submenus both go into this single list, so their relative order is kept on
      // output.
      content_.add(content);
      if (content != null) {
         content.rSetParentRNode(this);
      }
   }


   /**
    * element::contentに引数値の配列を追加します。
    * 
    * @param content 設定値.
    */
   public final void addContent(final IMenuChoice[] content)
   {
      for (int i = 0; i < content.length; i++) {
         addContent(content[i]);
      }
      for (int i = 0; i < content.length; i++) {
         content[i].rSetParentRNode(this);
      }
   }


   /**
    * element::contentの数を返します。
    * @return int element::contentの数.
    */
   public final int sizeContent()
   {
      return content_.size();
   }


   /**
    * element::contentの指定位置のIMenuChoiceを返します。
    * @param index 指定位置.
    * @return IMenuChoice element::indexに位置するcontent.
    */
   public final IMenuChoice getContent(final int index)
   {
      return content_.get(index);
   }


   /**
    * element::contentの指定位置に引数のIMenuChoiceをセットします。
    * 
    * @param index 指定位置.
    * @param data 設定値.
    */
   public final void setContent(final int index, final IMenuChoice data)
   {
      // Throws IndexOutOfBoundsException outside 0 to sizeContent()-1. The replaced child keeps
      // its parent link.
      content_.set(index, data);
      if (data != null) {
         data.rSetParentRNode(this);
      }
   }


   /**
    * element::contentの指定番目に引数のIMenuChoiceを追加します。
    * 
    * @param index 指定位置.
    * @param data 設定値.
    */
   public final void addContent(final int index, final IMenuChoice data)
   {
      // index may equal sizeContent(), which appends. Later entries shift up by one.
      content_.add(index, data);
      if (data != null) {
         data.rSetParentRNode(this);
      }
   }


   /**
    * element::contentの指定番目のIMenuChoiceを削除します。
    * @param index 指定位置.
    */
   public final void removeContent(final int index)
   {
      // The removed child keeps its parent link to this menu.
      content_.remove(index);
   }


   /**
    * 引数値のcontentを削除します。
    * @param data 削除対象値.
    */
   public final void removeContent(final IMenuChoice data)
   {
      // Removes only the first entry equal to data. If nothing matches, the list is unchanged.
      content_.remove(data);
   }


   /**
    * element::contentをクリアします。
    */
   public final void clearContent()
   {
      content_.clear();
   }


   @Override
   public boolean enter(final IRVisitor visitor)
   {
      return visitor.enter(this);
   }


   @Override
   public void leave(final IRVisitor visitor)
   {
      visitor.leave(this);
   }


   @Override
   public final IRNode rGetParentRNode()
   {
      return parentRNode_;
   }


   @Override
   public final void rSetParentRNode(final IRNode parentRNode)
   {
      parentRNode_ = parentRNode;
   }


   @Override
   public IRNode[] rGetRNodes()
   {
      // Children for traversal: the img first, then items and submenus in document order, with
      // nulls included. The title is a plain string and is not a node.
      final List<IRNode> classNodes = new ArrayList<IRNode>();
      if (img_ != null) {
         classNodes.add(img_);
      }
      classNodes.addAll(content_);
      final IRNode[] nodes = new IRNode[classNodes.size()];
      return classNodes.toArray(nodes);
   }


   /**
    * xmlメタ情報からxmlドキュメントの文字列を取得します。
    * @return String xmlドキュメントの文字列
    */
   @Override
   public String makeTextDocument()
   {
      StringBuilder buffer = new StringBuilder();
      makeTextElement(buffer);
      return new String(buffer);
   }


   /**
    * xmlメタ情報からxmlエレメントの文字列を取得します。
    * @param buffer バッファ
    */
   @Override
   public void makeTextElement(StringBuilder buffer)
   {
      StringWriter writer = new StringWriter();
      try {
         // Marshalling into a separate writer means the buffer grows only on success, and a
         // DataBindingException is passed on.
         JAXB.marshal(this, writer);
         buffer.append(writer.toString());
      }catch(DataBindingException ex) {
         throw ex;
      }
   }


   /**
    * xmlメタ情報からxmlエレメントの文字列を取得します。
    * @param buffer バッファ
    */
   @Override
   public void makeTextElement(Writer buffer) throws IOException
   {
      try {
         // Writes straight into the caller's writer, so partial output may remain after a failure.
         JAXB.marshal(this, buffer);
      }catch(DataBindingException ex) {
         throw new IOException(ex);
      }
   }


   /**
    * xmlメタ情報からxmlエレメントの文字列を取得します。
    * @param buffer バッファ
    */
   @Override
   public void makeTextElement(PrintWriter buffer)
   {
      StringWriter writer = new StringWriter();
      try {
         JAXB.marshal(this, writer);
         buffer.print(writer.toString());
      }catch(DataBindingException ex) {
         throw ex;
      }
   }


   /**
    * xmlドキュメントの文字列を返します。
    * @return String xmlドキュメントの文字列
    */
   @Override
   public String toString()
   {
      try {
         // A marshalling failure, like any other runtime exception, falls back to the default
         // representation.
         return makeTextDocument();
      }catch(Exception ex) {
         return super.toString();
      }
   }
}
/****************** END Of Source File ***************************************************/
