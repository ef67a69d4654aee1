/*
 * Models a category element whose data lives only in attributes: two required int values, no and
 * id, an optional Integer order, and the optional strings categoryId and content. Every parsing
 * path ends in init, which reads the five attributes through URelaxer. makeElement and the
 * makeTextElement overloads write them back, always emitting no and id and emitting the others
 * only when they are non-null. An unset order is kept as null: getOrder maps it to -1 or to a
 * caller's default, while checkOrder and getOrderAsInteger tell the two cases apart. The parent
 * link, RContext and static isMatch tests follow the same scheme as Cascade.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * カテゴリ。
 * </p>
 */
@SuppressWarnings("serial")
public class Category
  implements Serializable, Cloneable, IRNode
{
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // メンバ変数

  /**
   * <pre>
   * category/@no
   * </pre>
   */
  private int no_;

  /**
   * <pre>
   * category/@id
   * </pre>
   */
  private int id_;

  /**
   * <p>
   * 省略可能。未設定時はnull。
   * </p>
   * 
   * <pre>
   * category/@order
   * </pre>
   */
  private Integer order_;

  /**
   * <pre>
   * category/@categoryId
   * </pre>
   */
  private String categoryId_;

  /**
   * <pre>
   * category/@content
   * </pre>
   */
  private String content_;

  /**
   * <p>
   * 親ノード。
   * </p>
   */
  private IRNode parentRNode_;

  /**
   * Context set on this node itself. When it is null, rGetRContextResolved asks the parent chain.
   */
  private RContext rContext_;

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // コンストラクタ

  public Category()
  {
  }

  /**
   * Copy constructor. It copies the five attribute fields but not the parent link or the RContext.
   */
  public Category(Category src)
  {
    this.setup(src);
  }

  /**
   * Consumes the top element of the stack.
   */
  public Category(RStack stack)
  {
    this.setup(stack);
  }

  public Category(Document doc)
  {
    // Reads the document's root element.
    this.setup(doc.getDocumentElement());
  }

  public Category(Element element)
  {
    this.setup(element);
  }

  /**
   * Parses the file as XML. I/O and parse failures propagate as the declared exceptions.
   */
  public Category(File src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(src);
  }

  public Category(String src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(src);
  }

  public Category(URL src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(src);
  }

  public Category(InputStream src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(src);
  }

  public Category(InputSource src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(src);
  }

  /**
   * Reads XML from a character stream and uses its root element.
   */
  public Category(Reader Category)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(Category);
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // オーバライド

  public void setup(Category src)
  {
    this.setNo(src.getNo());
    this.setId(src.getId());
    // Copies order through getOrderAsInteger rather than getOrder, so an unset order stays null
    // instead of becoming -1.
    this.setOrder(src.getOrderAsInteger());
    this.setCategoryId(src.getCategoryId());
    this.setContent(src.getContent());
  }

  public void setup(Document doc)
  {
    this.setup(doc.getDocumentElement());
  }

  public void setup(Element element)
  {
    this.init(element);
  }

  public void setup(RStack stack)
  {
    // Pops, so the stack advances past this element.
    this.init(stack.popElement());
  }

  private void init(Element element)
  {
    AppschemaFactory.getFactory();
    new RStack(element);

    // no and id are read as primitive ints. How a missing or non-numeric attribute is handled
    // depends on URelaxer.getAttributePropertyAsInt.
    no_ = URelaxer.getAttributePropertyAsInt(element, "no");
    id_ = URelaxer.getAttributePropertyAsInt(element, "id");
    // order is read as an Integer object so that its absence can be kept as null.
    order_ = URelaxer.getAttributePropertyAsIntObject(element, "order");
    categoryId_ = URelaxer.getAttributePropertyAsString(element,
                                                        "categoryId");
    // Both string attributes replace any earlier values on this instance.
    content_ = URelaxer.getAttributePropertyAsString(element, "content");
  }

  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // The copy comes from the factory's createCategory, given this instance, not from super.clone.
    return factory.createCategory(this);
  }

  public void makeElement(Node parent)
  {
    final Document doc;
    // A Document is its own owner and getOwnerDocument returns null for it, so it is used directly
    // when passed as the parent.
    if (parent instanceof Document) {
      doc = (Document)parent;
    } else {
      doc = parent.getOwnerDocument();
    }

    final Element element;
    element = doc.createElement("category");

    // no and id are always written, even when they still hold the default 0 of an instance that
    // was never filled.
    URelaxer.setAttributePropertyByInt(element, "no", no_);
    URelaxer.setAttributePropertyByInt(element, "id", id_);

    // Optional attributes are left out while null, so a round trip keeps them absent.
    if (order_ != null) {
      URelaxer.setAttributePropertyByInt(element, "order", order_);
    }

    if (categoryId_ != null) {
      URelaxer.setAttributePropertyByString(element, "categoryId",
                                            categoryId_);
    }

    if (content_ != null) {
      URelaxer.setAttributePropertyByString(element, "content", content_);
    }

    // Appended as the last child of parent.
    parent.appendChild(element);
  }

  public void setup(File src)
    throws IOException, SAXException, ParserConfigurationException
  {
    // Turns the path into a URL and parses it through the URL overload.
    this.setup(src.toURL());
  }

  public void setup(String src)
    throws IOException, SAXException, ParserConfigurationException
  {
    // Parses the string with UJAXP into a Document, then reads its root element.
    this.setup(UJAXP.getDocument(src, 0));
  }

  public void setup(URL src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(UJAXP.getDocument(src, 0));
  }

  public void setup(InputStream src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(UJAXP.getDocument(src, 0));
  }

  public void setup(InputSource src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(UJAXP.getDocument(src, 0));
  }

  public void setup(Reader Category)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(UJAXP.getDocument(Category, 0));
  }

  public Document makeDocument()
    throws ParserConfigurationException
  {
    final Document doc;
    // Creates a new empty document whose root becomes the category element.
    doc = UJAXP.makeDocument();

    this.makeElement(doc);

    return doc;
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ゲッタ

  public final int getNo()
  {
    return no_;
  }

  public final int getId()
  {
    return id_;
  }

  /**
   * <p>
   * 未設定時は-1を返します。
   * </p>
   */
  public int getOrder()
  {
    // Example: with order unset this returns -1, and it also returns -1 when order was set to -1.
    // Use checkOrder to tell the two apart.
    if (order_ == null) {
      return -1;
    } else {
      return order_;
    }
  }

  /**
   * <p>
   * 未設定時は引数の値を返します。
   * </p>
   */
  public int getOrder(int defaultValue)
  {
    // Example: getOrder(5) returns 5 while order is null; otherwise it returns the stored value.
    if (order_ == null) {
      return defaultValue;
    } else {
      return order_;
    }
  }

  public Integer getOrderAsInteger()
  {
    return order_;
  }

  public boolean checkOrder()
  {
    // True only when an order value is stored, including a stored -1.
    return (order_ != null);
  }

  public final String getCategoryId()
  {
    return categoryId_;
  }

  public final String getContent()
  {
    return content_;
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // セッタ

  public final void setNo(int no)
  {
    no_ = no;
  }

  public final void setId(int id)
  {
    id_ = id;
  }

  public void setOrder(int order)
  {
    // Boxes the int, so later reads see order as set.
    order_ = new Integer(order);
  }

  public void setOrder(Integer order)
  {
    // Passing null clears order, so it is left out on output and getOrder returns -1 again.
    order_ = order;
  }

  public final void setCategoryId(String categoryId)
  {
    categoryId_ = categoryId;
  }

  public final void setContent(String content)
  {
    content_ = content;
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // テキスト生成メソッド

  /**
   * <p>
   * XMLドキュメントをテキストにして取得します
   * </p>
   */
  public String makeTextDocument()
  {
    StringBuffer buffer = new StringBuffer();
    // Delegates to the StringBuffer form, so the text output is defined in one place.
    this.makeTextElement(buffer);

    return new String(buffer);
  }

  /**
   * <p>
   * XMLエレメントをテキストにして取得します
   * </p>
   */
  public void makeTextElement(StringBuffer buffer)
  {
    // Attributes are written in a fixed order: no, id, order, categoryId, content.
    buffer.append("<category");

    buffer.append(" no=\"");
    // Int values go through getString without escaping. The string values below are escaped with
    // escapeAttrQuot because they sit inside double quotes.
    buffer.append(URelaxer.getString(this.getNo()));
    buffer.append("\"");

    buffer.append(" id=\"");
    buffer.append(URelaxer.getString(this.getId()));
    buffer.append("\"");

    // Example: with order unset, categoryId set and content null, the output has only the no, id
    // and categoryId attributes, followed by an empty element body.
    if (order_ != null) {
      buffer.append(" order=\"");
      buffer.append(URelaxer.getString(this.getOrder()));
      buffer.append("\"");
    }

    if (categoryId_ != null) {
      buffer.append(" categoryId=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getCategoryId())));
      buffer.append("\"");
    }

    if (content_ != null) {
      buffer.append(" content=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent())));
      buffer.append("\"");
    }

    // The element never carries text, so the closed start tag is followed directly by the end tag.
    buffer.append(">");

    buffer.append("</category>");
  }

  public void makeTextElement(Writer buffer)
    throws IOException
  {
    // Follows the same sequence as the StringBuffer form, but Writer failures surface as
    // IOException.
    buffer.write("<category");

    buffer.write(" no=\"");
    buffer.write(URelaxer.getString(this.getNo()));
    buffer.write("\"");

    buffer.write(" id=\"");
    buffer.write(URelaxer.getString(this.getId()));
    buffer.write("\"");

    if (order_ != null) {
      buffer.write(" order=\"");
      buffer.write(URelaxer.getString(this.getOrder()));
      buffer.write("\"");
    }

    if (categoryId_ != null) {
      buffer.write(" categoryId=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getCategoryId())));
      buffer.write("\"");
    }

    if (content_ != null) {
      buffer.write(" content=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent())));
      buffer.write("\"");
    }

    buffer.write(">");

    buffer.write("</category>");
  }

  public void makeTextElement(PrintWriter buffer)
  {
    // Follows the same sequence again. PrintWriter swallows write errors, which show only through
    // checkError.
    buffer.print("<category");

    buffer.print(" no=\"");
    buffer.print(URelaxer.getString(this.getNo()));
    buffer.print("\"");

    buffer.print(" id=\"");
    buffer.print(URelaxer.getString(this.getId()));
    buffer.print("\"");

    if (order_ != null) {
      buffer.print(" order=\"");
      buffer.print(URelaxer.getString(this.getOrder()));
      buffer.print("\"");
    }

    if (categoryId_ != null) {
      buffer.print(" categoryId=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getCategoryId())));
      buffer.print("\"");
    }

    if (content_ != null) {
      buffer.print(" content=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent())));
      buffer.print("\"");
    }

    buffer.print(">");

    buffer.print("</category>");
  }

  /**
   * All attributes are written inside makeTextElement, so these methods add nothing.
   */
  public void makeTextAttribute(StringBuffer buffer)
  {
  }

  public void makeTextAttribute(Writer buffer)
    throws IOException
  {
  }

  public void makeTextAttribute(PrintWriter buffer)
  {
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // 文字列アクセサ

  public String getNoAsString()
  {
    return URelaxer.getString(this.getNo());
  }

  public String getIdAsString()
  {
    return URelaxer.getString(this.getId());
  }

  public String getOrderAsString()
  {
    // Uses getOrder, so an unset order is rendered from -1.
    return URelaxer.getString(this.getOrder());
  }

  public String getCategoryIdAsString()
  {
    return URelaxer.getString(this.getCategoryId());
  }

  public String getContentAsString()
  {
    return URelaxer.getString(this.getContent());
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // 文字列セッタ

  public void setNoByString(String str)
  {
    // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and no is
    // then left unchanged.
    this.setNo(Integer.parseInt(str));
  }

  public void setIdByString(String str)
  {
    this.setId(Integer.parseInt(str));
  }

  public void setOrderByString(String str)
  {
    // Parsing and then storing through setOrder(int) marks order as set. The same
    // NumberFormatException rule applies.
    this.setOrder(Integer.parseInt(str));
  }

  public void setCategoryIdByString(String str)
  {
    this.setCategoryId(str);
  }

  public void setContentByString(String str)
  {
    this.setContent(str);
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////

  public String toString()
  {
    try {
      // If building the text throws, the exception is dropped and Object's default form is
      // returned.
      return this.makeTextDocument();
    } catch (Exception e) {
    }

    return super.toString();
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////

  public final IRNode rGetParentRNode()
  {
    return parentRNode_;
  }

  public final void rSetParentRNode(IRNode parentRNode)
  {
    parentRNode_ = parentRNode;
  }

  public IRNode[] rGetRNodes()
  {
    // No child nodes are collected, so this always returns a zero-length array.
    final List classNodes = new ArrayList();

    final IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }

  public final RContext rGetRContext()
  {
    return rContext_;
  }

  /**
   * <p>
   * RContextをセットします。子ノードにもRContextをセットします。
   * </p>
   */
  public final void rSetRContext(RContext rcontext)
  {
    // The context is stored before the children are visited. With the empty rGetRNodes above, the
    // loop does not run.
    rContext_ = rcontext;

    final IRNode[] contextRNodes = this.rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   * <p>
   * 自ノードがRContextを保持していればそれを返し、なければ親ノードから解決したRContextを返す。
   * </p>
   */
  public RContext rGetRContextResolved()
  {
    // Walks up the parentRNode_ links until it finds a node with its own context. A root without
    // one yields null.
    if (rContext_ != null) {
      return rContext_;
    }

    if (parentRNode_ == null) {
      return null;
    }

    return parentRNode_.rGetRContextResolved();
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////

  public static boolean isMatch(Element element)
  {
    // Elements that are not category targets are rejected before any stack is built.
    if (!URelaxer.isTargetElement(element, "category")) {
      return false;
    }

    RStack target;
    target = new RStack(element);

    boolean $match$ = false;

    if (!$match$) {
      // An element whose RStack does not report isEmptyElement fails the match.
      if (!target.isEmptyElement()) {
        return false;
      }
    }

    return true;
  }

  public static boolean isMatch(RStack target)
  {
    Element element;
    // Peeks only, so the stack is left unchanged.
    element = target.peekElement();
    if (element == null) {
      return false;
    }

    return Category.isMatch(element);
  }

  public static boolean isMatchHungry(RStack target)
  {
    Element element;
    element = target.peekElement();
    if (element == null) {
      return false;
    }

    if (Category.isMatch(element)) {
      // Consumes the element only when it matches. Otherwise the stack stays as it was for the
      // next candidate type.
      target.popElement();
      return true;
    }

    return false;
  }

}
