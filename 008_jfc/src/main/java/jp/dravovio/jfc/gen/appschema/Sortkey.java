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
 * #JA#
 * </p>
 * <p>
 * :COMMENT-JA: このタグは this/sortkey の属性生成若しくは値を同定しソートするために使用します．
 * :ENDCOMMENT-JA:
 * </p>
 * <p>
 * :END-JA:
 * </p>
 * <p>
 * #EG#
 * </p>
 * <p>
 * :COMMENT-EG: This tag is used to identify a value to generate or sort an attribute of this/sortkey.
 * :ENDCOMMENT-EG:
 * </p>
 * <p>
 * :END-EG:
 * </p>
 */
public class Sortkey implements Serializable, Cloneable, IRNode {

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: 対象ツリー(this/sortkey)の子要素内に，ソートキーが存在するかを指定します．（content内の指定のあるquestnameタグの値が属性値となります．）
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * :END-JA:
   * </p>
   * <p>
   * #EG#
   * </p>
   * <p>
   * :COMMENT-EG: This attribute specifies whether the sort key is contained in a child element of the target tree (this/sortkey). The value of a questname tag specified in content becomes the attribute value.
   * :ENDCOMMENT-EG:
   * </p>
   * <p>
   * :END-EG:
   * </p>
   */
  private String content_;

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: 対象ツリー(this/sortkey)の子要素を逆順に並び替えるかどうかを表す属性です．(初期値:偽)
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * :END-JA:
   * </p>
   * <p>
   * #EG#
   * </p>
   * <p>
   * :COMMENT-EG: This attribute specifies whether child elements of the target tree (this/sortkey) are sorted in a reverse order. (by default, it is "false")
   * :ENDCOMMENT-EG:
   * </p>
   * <p>
   * :END-EG:
   * </p>
   */
  private Boolean reverse_;

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: 属性値を指定します．指定された値を属性値の代りに使います．
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * :END-JA:
   * </p>
   * <p>
   * #EG#
   * </p>
   * <p>
   * :COMMENT-EG: This attribute specifies the value of an attribute. The specified value will be used, instead of the attribute value.
   * :ENDCOMMENT-EG:
   * </p>
   * <p>
   * :END-EG:
   * </p>
   */
  private String subrogation_;

  /**
   * Set by the owning Sort when this key is added. It is not copied by setup(Sortkey) and not
   * written to XML.
   */
  private IRNode parentRNode_;
  private RContext rContext_;

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する(setupは呼ばれない）
   * :ENDCOMMENT-JA:
   * </p>
   */
  public Sortkey() {
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# source
   * </p>
   * <p>
   * :COMMENT-PARAM: 引数
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public Sortkey(Sortkey source) {
    setup(source);
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# stack
   * </p>
   * <p>
   * :COMMENT-PARAM: 引数
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public Sortkey(RStack stack) {
    setup(stack);
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# doc
   * </p>
   * <p>
   * :COMMENT-PARAM: 引数
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public Sortkey(Document doc) {
    setup(doc.getDocumentElement());
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# element
   * </p>
   * <p>
   * :COMMENT-PARAM: 引数
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public Sortkey(Element element) {
    setup(element);
  }

  public Sortkey(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

  public Sortkey(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

  public Sortkey(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public Sortkey(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public Sortkey(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }

  public Sortkey(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

  public void setup(Sortkey source) {
    // Strings are immutable, so sharing content and subrogation with the source leaves the copy
    // unaffected by later changes to the source.
    setContent(source.getContent());
    // getReverse turns an unset reverse into false. A copy of a key without the attribute
    // therefore holds an explicit false and writes reverse="false".
    setReverse(source.getReverse());
    setSubrogation(source.getSubrogation());
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# doc
   * </p>
   * <p>
   * :COMMENT-PARAM: 実体(ドキュメント)
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# element
   * </p>
   * <p>
   * :COMMENT-PARAM: 実体(要素)
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public void setup(Element element) {
    init(element);
  }

  public void setup(RStack stack) {
    init(stack.popElement());
  }

  private void init(Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack stack = new RStack(element);
    // Content comes from the element's text, while reverse and subrogation come from its
    // attributes.
    content_ = URelaxer.getElementPropertyAsString(element);
    reverse_ = URelaxer.getAttributePropertyAsBooleanObject(element, "reverse");
    subrogation_ = URelaxer.getAttributePropertyAsString(element, "subrogation");
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを複製する
   * :ENDCOMMENT-JA:
   * </p>
   */
  public Object clone() {
    // The copy is built by the factory, so its runtime class is whatever the factory creates for a
    // Sortkey.
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createSortkey(this);
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: this のインスタンス状態を XML 要素で出力する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# parent
   * </p>
   * <p>
   * :COMMENT-PARAM: XML 要素を出力するインスタンス(ドキュメントまたは要素）
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public void makeElement(Node parent) {
    Document doc;
    if (parent instanceof Document) {
      doc = (Document) parent;
    } else {
      doc = parent.getOwnerDocument();
    }
    Element element = doc.createElement("sortkey");
    // Content is written whether or not it is set. Reverse and subrogation, by contrast, are
    // omitted when null.
    URelaxer.setElementPropertyByString(element, content_);
    if (reverse_ != null) {
      URelaxer.setAttributePropertyByBoolean(element, "reverse", reverse_);
    }
    if (subrogation_ != null) {
      URelaxer.setAttributePropertyByString(element, "subrogation", subrogation_);
    }
    parent.appendChild(element);
  }

  public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file.toURL());
  }

  public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(in, 0));
  }

  public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(reader, 0));
  }

  public Document makeDocument() throws ParserConfigurationException {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  public final String getContent() {
    return content_;
  }

  public final void setContent(String content) {
    content_ = content;
  }

  /**
   * An unset reverse reads as false.
   */
  public boolean getReverse() {
    if (reverse_ == null) {
      return false;
    }
    return reverse_.booleanValue();
  }

  /**
   * The argument is returned only when reverse is unset.
   */
  public boolean getReverse(final boolean reverse) {
    if (reverse_ == null) {
      return reverse;
    }
    return reverse_.booleanValue();
  }

  public Boolean getReverseAsBoolean() {
    return reverse_;
  }

  /**
   * True only when reverse was set, either from the attribute or through a setter.
   */
  public boolean checkReverse() {
    return reverse_ != null;
  }

  public void setReverse(final boolean reverse) {
    reverse_ = new Boolean(reverse);
  }

  public void setReverse(final Boolean reverse) {
    reverse_ = reverse;
  }

  public final String getSubrogation() {
    return subrogation_;
  }

  /**
   * A null value removes the subrogation attribute from all output.
   */
  public final void setSubrogation(String subrogation) {
    subrogation_ = subrogation;
  }

  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<sortkey");
    if (reverse_ != null) {
      buffer.append(" reverse=\"");
      buffer.append(URelaxer.getString(getReverse()));
      buffer.append("\"");
    }
    if (subrogation_ != null) {
      buffer.append(" subrogation=\"");
      // Subrogation is escaped for a double-quoted attribute value, while content below uses
      // character-data escaping. Changing the quote character here needs a matching escape.
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSubrogation())));
      buffer.append("\"");
    }
    buffer.append(">");
    // Content is escaped as character data, not with the attribute escape used above.
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.append("</sortkey>");
  }

  public void makeTextElement(Writer buffer) throws IOException {
    buffer.write("<sortkey");
    if (reverse_ != null) {
      buffer.write(" reverse=\"");
      buffer.write(URelaxer.getString(getReverse()));
      buffer.write("\"");
    }
    if (subrogation_ != null) {
      buffer.write(" subrogation=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSubrogation())));
      buffer.write("\"");
    }
    buffer.write(">");
    buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.write("</sortkey>");
  }

  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<sortkey");
    if (reverse_ != null) {
      buffer.print(" reverse=\"");
      buffer.print(URelaxer.getString(getReverse()));
      buffer.print("\"");
    }
    if (subrogation_ != null) {
      buffer.print(" subrogation=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSubrogation())));
      buffer.print("\"");
    }
    buffer.print(">");
    buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.print("</sortkey>");
  }

  /**
   * All attributes are written inside makeTextElement, so these write nothing.
   */
  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  public String getContentAsString() {
    return URelaxer.getString(getContent());
  }

  public String getReverseAsString() {
    return URelaxer.getString(getReverse());
  }

  public String getSubrogationAsString() {
    return URelaxer.getString(getSubrogation());
  }

  public void setContentByString(String string) {
    setContent(string);
  }

  /**
   * new Boolean(String) gives true only for "true" in any letter case. Any other text or null
   * gives false, and reverse always ends up set.
   */
  public void setReverseByString(String string) {
    setReverse(new Boolean(string).booleanValue());
  }

  public void setSubrogationByString(String string) {
    setSubrogation(string);
  }

  /**
   * Any failure while building the text falls back to Object.toString.
   */
  public String toString() {
    try {
      return makeTextDocument();
    } catch (Exception e) {
      return super.toString();
    }
  }

  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }

  public final void rSetParentRNode(IRNode parentRNode) {
    parentRNode_ = parentRNode;
  }

  /**
   * A sortkey has no child nodes. This always returns an empty array, so rSetRContext only sets
   * this key's own field.
   */
  public IRNode[] rGetRNodes() {
    List classNodes = new ArrayList();
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }

  public final RContext rGetRContext() {
    return rContext_;
  }

  public final void rSetRContext(RContext rContext) {
    rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   * The node's own context wins. Otherwise the parent chain is walked upward, and null comes back
   * when none is found.
   */
  public RContext rGetRContextResolved() {
    if (rContext_ != null) {
      return rContext_;
    }
    if (parentRNode_ == null) {
      return null;
    }
    return parentRNode_.rGetRContextResolved();
  }

  /**
   * Matches only an element named sortkey for which the RStack over it reports isEmptyElement. The
   * text content is read separately in init, not through the stack.
   */
  public static boolean isMatch(Element element) {
    if (!URelaxer.isTargetElement(element, "sortkey")) {
      return false;
    }
    RStack target = new RStack(element);
    boolean matched = false;
    if (!target.isEmptyElement()) {
      return false;
    }
    return true;
  }

  /**
   * Peeks only. An empty stack does not match.
   */
  public static boolean isMatch(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  /**
   * Pops the top element only when it is a matching sortkey. Otherwise the stack is unchanged.
   */
  public static boolean isMatchHungry(RStack stack) {
    org.w3c.dom.Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    if (isMatch(element)) {
      stack.popElement();
      return true;
    }
    return false;
  }
}
