/*
 * Holds an ordered list of Menu children that JAXB binds, by field, to repeated "menu" elements
 * and that Jackson maps to a "menu" property. Every add and set method that places a non-null menu
 * points that menu's parent link at this bar, so a visitor or caller can walk upward from any
 * menu. Removal does not reset that link. Copying deep-clones each child through Menu.clone. XML
 * text comes from JAXB marshalling, and makeDocument parses the toString text into a DOM.
 */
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
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/***********************************************************************
 * このクラスはメニューバークラスです。
 *
 * <PRE>
 *   &lt;xs:element name="menubar"&gt;
 *      &lt;xs:complexType&gt;
 *         &lt;xs:sequence minOccurs="0" maxOccurs="unbounded"&gt;
 *            &lt;xs:element ref="menu"/&gt;
 *         &lt;/xs:sequence&gt;
 *      &lt;/xs:complexType&gt;
 *   &lt;/xs:element&gt;
 * </PRE>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "menubar")
public class Menubar implements Serializable,Cloneable,IRVisitable,IRNode
{
   /** ValueObject.menu ←→ element::menu */
   @XmlElement(name="menu")
   @JsonProperty("menu")
   private List<Menu> menu_ = new ArrayList<Menu>();

   /** Holder */
   private IRNode parentRNode_;


   /**
    * コンストラクタです。
    */
   public Menubar()
   {
   }


   /**
    * コピーコンストラクタです。
    * 
    * @param object this objectのsource
    */
   public Menubar(final Menubar object)
   {
      // The parent link is not copied, so the new bar starts with none.
      this.setup(object);
   }


   /**
    * メンバにsourceから値をコピーします。
    * 
    * @param object this objectのsource
    */
   public void setup(final Menubar object)
   {
      this.menu_.clear();
      final int menu_Size = object.menu_.size();
      for (int i = 0; i < menu_Size; i++) {
         // Each child is cloned, so the copy shares no Menu with the source; addMenu then makes
         // this bar the clone's parent.
         this.addMenu((Menu)object.getMenu(i).clone());
      }
   }


   @Override
   public Object clone()
   {
      return new Menubar(this);
   }


   /**
    * xmlメタ情報からDOMドキュメントオブジェクトを取得します。
    * @return document オブジェクトから合成したDOMドキュメントのrootノードを返します。
    */
   public Document makeDocument() throws ParserConfigurationException
   {
      // The text comes from toString, so if marshalling throws a runtime exception, the default
      // Object text is what gets parsed.
      return DomUtils.makeDocument(this.toString());
   }


   /**
    * element::当該menuの配列を返します。
    * @return Menu element::当該menuの配列.
    */
   public final Menu[] getMenu()
   {
      final Menu[] array = new Menu[menu_.size()];
      // The returned array is new, so replacing its slots leaves this bar unchanged, but the Menu
      // objects in it are shared.
      return menu_.toArray(array);
   }


   /**
    * element::menuをクリアし、引数で受け取ったelement::当該menuの配列をセットします。
    * @param menu 設定値.
    */
   public final void setMenu(final Menu[] menu)
   {
      // The list is cleared before the array is read, so a null array throws NullPointerException
      // and leaves the bar empty.
      menu_.clear();
      for (int i = 0; i < menu.length; i++) {
         addMenu(menu[i]);
      }
      // A null element, already added by the first loop, is skipped here.
      for (int i = 0; i < menu.length; i++) {
         if (menu[i] != null) menu[i].rSetParentRNode(this);
      }
   }


   /**
    * element::menuをクリアし、引数で受け取った当該menuをセットします。
    * @param menu 設定値.
    */
   public final void setMenu(final Menu menu)
   {
      menu_.clear();
      // A null argument leaves the list holding one null entry, so sizeMenu() then returns 1.
      addMenu(menu);
      if (menu != null) {
         menu.rSetParentRNode(this);
      }
   }


   /**
    * 引数値のelement::menuを追加します。
    * 引数にnullが入っても無視されずにインスタンス変数menuにセットされます。
    * 
    * @param menu 設定値.
    */
   public final void addMenu(final Menu menu)
   {
      // A null is stored as an entry, so it counts in sizeMenu() and appears in rGetRNodes().
      menu_.add(menu);
      if (menu != null) {
         menu.rSetParentRNode(this);
      }
   }


   /**
    * 引数値のelement::menuを追加します。
    * 
    * @param menu 設定値.
    */
   public final void addMenu(final Menu[] menu)
   {
      for (int i = 0; i < menu.length; i++) {
         // Appends in array order after any existing menus.
         addMenu(menu[i]);
      }
      for (int i = 0; i < menu.length; i++) {
         if (menu[i] != null) menu[i].rSetParentRNode(this);
      }
   }


   /**
    * element::menuの数を返します。
    * @return int element::menuの数.
    */
   public final int sizeMenu()
   {
      return menu_.size();
   }


   /**
    * element::menuの指定位置の当該menuを返します。
    * @param index 指定位置.
    * @return Menu element::indexに位置するmenu.
    */
   public final Menu getMenu(final int index)
   {
      // An index outside 0..size-1 throws IndexOutOfBoundsException.
      return menu_.get(index);
   }


   /**
    * element::menuの指定位置に引数で受け取ったdataをセットします。
    * 
    * @param index 指定位置.
    * @param data 設定値.
    */
   public final void setMenu(final int index, final Menu data)
   {
      // The menu that is replaced keeps its parent link to this bar.
      menu_.set(index, data);
      if (data != null) {
         data.rSetParentRNode(this);
      }
   }


   /**
    * element::menuの指定位置に引数で受け取ったmenuを追加します。
    * 
    * @param index 指定位置.
    * @param data 設定値.
    */
   public final void addMenu(final int index, final Menu data)
   {
      // Later entries shift right by one. An index equal to sizeMenu() appends.
      menu_.add(index, data);
      if (data != null) {
         data.rSetParentRNode(this);
      }
   }


   /**
    * element::menuの指定位置の当該menuを削除します。
    * @param index 指定位置.
    */
   public final void removeMenu(final int index)
   {
      // The removed menu keeps its parent link to this bar.
      menu_.remove(index);
   }


   /**
    * 引数値のelement::menuを削除します。
    * @param data 削除対象値.
    */
   public final void removeMenu(final Menu data)
   {
      // Menu does not override equals, so this removes only the first entry that is the same
      // object.
      menu_.remove(data);
   }


   /**
    * element::menuをクリアします。
    */
   public final void clearMenu()
   {
      menu_.clear();
   }


   @Override
   public boolean enter(final IRVisitor visitor)
   {
      // The visitor's boolean result is passed back unchanged to the caller.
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
      final List<IRNode> classNodes = new ArrayList<IRNode>();
      // Children come back in list order, null entries included, for a visitor walking the tree.
      classNodes.addAll(menu_);
      final IRNode[] nodes = new IRNode[classNodes.size()];
      return classNodes.toArray(nodes);
   }


   /**
    * xmlメタ情報からxmlドキュメントの文字列を取得します。
    * @return String xmlドキュメントの文字列
    */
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
   public void makeTextElement(StringBuilder buffer)
   {
      StringWriter writer = new StringWriter();
      try {
         // A DataBindingException is caught and dropped, so the buffer stays unchanged and the
         // caller gets no signal that marshalling failed.
         JAXB.marshal(this, writer);
         buffer.append(writer.toString());
      }catch(DataBindingException ex) {
      }
   }


   /**
    * xmlメタ情報からxmlエレメントの文字列を取得します。
    * @param buffer バッファ
    */
   public void makeTextElement(Writer buffer) throws IOException
   {
      try {
         // This marshals straight into the caller's writer and turns a binding failure into a
         // checked IOException.
         JAXB.marshal(this, buffer);
      }catch(DataBindingException ex) {
         throw new IOException(ex);
      }
   }


   /**
    * xmlメタ情報からxmlエレメントの文字列を取得します。
    * @param buffer バッファ
    */
   public void makeTextElement(PrintWriter buffer)
   {
      StringWriter writer = new StringWriter();
      try {
         // Marshalling into a separate StringWriter means the PrintWriter receives the text only
         // after marshalling succeeds.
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
         // Marshalling errors are already swallowed inside makeTextDocument, so only other runtime
         // exceptions reach the fallback.
         return makeTextDocument();
      }catch(Exception ex) {
         return super.toString();
      }
   }
}
/****************** END Of Source File ***************************************************/
