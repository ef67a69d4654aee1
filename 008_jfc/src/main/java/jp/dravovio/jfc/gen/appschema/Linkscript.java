/*
 * Maps a linkscript XML element, its text content plus optional event and confirm attributes, onto
 * a mutable object and back again. File, URI, URL, stream, source and reader inputs are parsed
 * into a Document by UJAXP, which is reduced to its root Element for init to read. Output goes to
 * a DOM node through makeElement, or to text through the makeTextElement overloads, which write
 * the same markup to three kinds of sink. The static isMatch methods test an element or the top of
 * an RStack without building an instance, and the parent and RContext fields link instances into a
 * tree for context lookup.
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

public class Linkscript implements Serializable, Cloneable, IRNode, ILinkChoice {

  /****************************************************************************
   *   変数定義
   ****************************************************************************/
  private String content_;
  /**
   * Starts null in every constructor except the no-argument one; a null value makes both
   * serializers leave out the event attribute.
   */
  private String event_;
  /**
   * A null value leaves the confirm attribute out of both DOM and text output.
   */
  private String confirm_;

  /****************************************************************************
   *   外部インターフェース用変数
   ****************************************************************************/
  private IRNode parentRNode_;
  /**
   * Context set on this node only; rGetRContextResolved falls back to the parent chain when this
   * is null.
   */
  private RContext rContext_;

  public Linkscript() {
    // A non-null event here means an instance built empty writes an event attribute on output
    // unless setEvent(null) is called; the other constructors start with null before setup runs.
    event_ = "";
  }

  public Linkscript(Linkscript source) {
    setup(source);
  }

  public Linkscript(RStack stack) {
    setup(stack);
  }

  public Linkscript(Document doc) {
    setup(doc.getDocumentElement());
  }

  public Linkscript(Element element) {
    setup(element);
  }

  public Linkscript(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

  public Linkscript(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

  public Linkscript(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public Linkscript(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public Linkscript(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }

  public Linkscript(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

  /**
   * Linkscriptのインスタンスを実体化します。
   */
  public void setup(Linkscript source) {
    // Copies only the three XML values; the parent link and RContext of the source are not copied,
    // so the new instance starts detached.
    setContent(source.getContent());
    setEvent(source.getEvent());
    setConfirm(source.getConfirm());
  }

  /**
   * 引数で指定されたDocumentオブジェクトの親要素をもとにLinkscriptのインスタンスを実体化します。
   * @param doc Documentオブジェクト
   */
  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  /**
   * 引数で指定されたElementオブジェクトをもとにLinkscriptのインスタンスを実体化します。
   * @param element Elementオブジェクト
   */
  public void setup(Element element) {
    init(element);
  }

  /**
   * 引数で指定された RStack から先頭のエレメントを取り出し、それをもとに
   * 当インスタンスを実体化します。
   * @param stack RStackオブジェクト
   */
  public void setup(RStack stack) {
    // Consumes the top element of the stack, so the caller's stack moves past it; a caller that
    // only wants to test the element should use isMatch(RStack) instead.
    init(stack.popElement());
  }

  private void init(Element element) {
    AppschemaFactory.getFactory();
    new RStack(element);
    // Content is the element's text, taken through URelaxer, and event and confirm are read as
    // attributes by name; all three fields are overwritten, so setup on an existing instance
    // replaces earlier values.
    content_ = URelaxer.getElementPropertyAsString(element);
    event_ = URelaxer.getAttributePropertyAsString(element, "event");
    confirm_ = URelaxer.getAttributePropertyAsString(element, "confirm");
  }

  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createLinkscript(this);
  }

  public void makeElement(Node parent) {
    Document doc;
    // createElement must be called on the Document that owns parent, so a Document passed in is
    // used itself and any other node supplies its owner document.
    if (parent instanceof Document)
      doc = (Document) parent;
    else
      doc = parent.getOwnerDocument();
    Element element = doc.createElement("linkscript");
    // Content is always written, while the attributes below are added only when non-null.
    URelaxer.setElementPropertyByString(element, content_);
    if (event_ != null)
      URelaxer.setAttributePropertyByString(element, "event", event_);
    if (confirm_ != null)
      URelaxer.setAttributePropertyByString(element, "confirm", confirm_);
    // The new element is appended after any existing children of parent.
    parent.appendChild(element);
  }

  public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
    // Converts the file to a URL and goes through the same parse path as setup(URL).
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
    // Builds a fresh Document and makes the linkscript element its root by appending it to the
    // document node.
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  /**
   * 文章型コンテントの取得メソッドです。
   * 日本語を含むString 型で返します。
   * @return  日本語を含むString 型の文章型コンテント
   */
  public final String getContent() {
    return content_;
  }

  /**
   * 文章型コンテントの設定メソッドです。
   * @param 日本語を含むString 型の文章型コンテント
   */
  public final void setContent(String content) {
    content_ = content;
  }

  /**
   * 属性の取得メソッドです。
   * 日本語を含むString 型で返します。
   * @return  日本語を含むString 型の属性値
   */
  public final String getEvent() {
    return event_;
  }

  /**
   * 属性の設定メソッドです。
   * @param 日本語を含むString 型の属性値
   */
  public final void setEvent(String event) {
    event_ = event;
  }

  /**
   * 属性の取得メソッドです。
   * 日本語を含むString 型で返します。
   * @return  日本語を含むString 型の属性値
   */
  public final String getConfirm() {
    return confirm_;
  }

  /**
   * 属性の設定メソッドです。
   * @param 日本語を含むString 型の属性値
   */
  public final void setConfirm(String confirm) {
    confirm_ = confirm;
  }

  /**
   * 現在の状態をXML 文章の文字列で取得します。
   * @return XML 文章の文字列
   */
  public String makeTextDocument() {
    // Accumulates the markup in memory and returns it as a String; the Writer and PrintWriter
    // overloads stream the same markup instead.
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<linkscript");
    if (event_ != null) {
      buffer.append(" event=\"");
      // Attribute values go through escapeAttrQuot because they sit inside double quotes, while
      // the content below uses escapeCharData because it is element text.
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getEvent())));
      buffer.append("\"");
    }
    if (confirm_ != null) {
      buffer.append(" confirm=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getConfirm())));
      buffer.append("\"");
    }
    buffer.append(">");
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.append("</linkscript>");
  }

  /**
   * Same markup as the StringBuffer version written to a Writer; an IOException stops output part
   * way and propagates to the caller.
   */
  public void makeTextElement(Writer buffer) throws IOException {
    buffer.write("<linkscript");
    if (event_ != null) {
      buffer.write(" event=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getEvent())));
      buffer.write("\"");
    }
    if (confirm_ != null) {
      buffer.write(" confirm=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getConfirm())));
      buffer.write("\"");
    }
    buffer.write(">");
    buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.write("</linkscript>");
  }

  /**
   * PrintWriter variant of the same markup; it declares no IOException.
   */
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<linkscript");
    if (event_ != null) {
      buffer.print(" event=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getEvent())));
      buffer.print("\"");
    }
    if (confirm_ != null) {
      buffer.print(" confirm=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getConfirm())));
      buffer.print("\"");
    }
    buffer.print(">");
    buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.print("</linkscript>");
  }

  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  /**
   * 文章型コンテントの取得メソッドです。
   * @return  文字列表現したコンテント値
   */
  public String getContentAsString() {
    return URelaxer.getString(getContent());
  }

  /**
   * 属性の取得メソッドです。
   * @return  文字列表現した属性値
   */
  public String getEventAsString() {
    return URelaxer.getString(getEvent());
  }

  /**
   * 属性の取得メソッドです。
   * @return  文字列表現した属性値
   */
  public String getConfirmAsString() {
    return URelaxer.getString(getConfirm());
  }

  public void setContentByString(String string) {
    setContent(string);
  }

  public void setEventByString(String string) {
    setEvent(string);
  }

  public void setConfirmByString(String string) {
    setConfirm(string);
  }

  /**
   * オブジェクトのダンプ情報、あるいは状態を表す文字列を返します。
   * 当メソッドは makeTextDocument()をコールします。
   * @return 当オブジェクトの状態を表す文字列
   */
  public String toString() {
    try {
      // Any exception while building the text is swallowed and Object's default representation is
      // returned instead.
      return makeTextDocument();
    } catch (Exception e) {
    }
    return super.toString();
  }

  /**
   * 当クラスのDOMオブジェクトの親DOMオブジェクトを返します。
   * @return 与えられたIRNode由来のRNodeオブジェクト
   */
  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }

  /**
   * 当クラスのDOMオブジェクトの親DOMオブジェクトを設定します。
   * @param RNodeオブジェクト
   */
  public final void rSetParentRNode(IRNode parentRNode) {
    parentRNode_ = parentRNode;
  }

  /**
   * 当クラスのDOMオブジェクトの子DOMオブジェクトたちを全て配列にして取り出します。
   */
  public IRNode[] rGetRNodes() {
    // The list is created empty and nothing is added, so this always returns a zero-length array.
    List classNodes = new ArrayList();
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }

  /**
   * 当クラスのDOMに固有のRContextを返します。
   * つまり、rSetRContext()されていない場合は null が返ります。
   */
  public final RContext rGetRContext() {
    return rContext_;
  }

  /**
   * 当クラスのDOMとその子DOMにRContextを設定します。
   * @param 上位のRNodeが全て持っているRContextオブジェクト
   */
  public final void rSetRContext(RContext rContext) {
    rContext_ = rContext;
    // Because rGetRNodes returns an empty array, the loop does nothing here and only this node's
    // context changes.
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++)
      contextRNodes[i].rSetRContext(rContext_);
  }

  /**
   * 当クラスのDOMに割り当てられるRContextを返します。
   * つまり、parentRNode_を上にたどりながらRContext_が最初に見つかる場合はそれを返します。
   * いずれの上位DOMも rContext_ を持たない場合はrootDOMまで到達した時点で null を返します。
   */
  public RContext rGetRContextResolved() {
    // Own context first, then the parent's resolved context recursively; a root with no own
    // context yields null. Example: this node has none and its parent holds C, so C is returned.
    if (rContext_ != null)
      return rContext_;
    if (parentRNode_ == null)
      return null;
    return parentRNode_.rGetRContextResolved();
  }

  /**
   * 引数で指定されたElementオブジェクトが当Linkscriptと一致するかどうかを判定します。
   * @return true または false
   */
  static public boolean isMatch(Element element) {
    // Rejects any element that is not a linkscript element before building the stack.
    if (!URelaxer.isTargetElement(element, "linkscript")) {
      return false;
    }
    RStack rstack = new RStack(element);
    boolean $match$ = false;
    // After the tag check, the match also fails unless the RStack built over the element reports
    // isEmptyElement().
    if (!rstack.isEmptyElement()) {
      return false;
    }
    return true;
  }

  /**
   * 引数で指定されたElementオブジェクトが当Linkscriptと一致するかどうかを判定します。
   * @return true または false
   */
  static public boolean isMatch(RStack stack) {
    // Only peeks, so the stack is unchanged whether or not the element matches; an empty stack
    // gives false.
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  /**
   * RStack の先頭のエレメントが当Linkscriptと一致すれば、そのエレメントをスタックから取り出します。
   * @return true または false
   */
  static public boolean isMatchHungry(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    if (isMatch(element)) {
      // Pops only on a match, so a failed test leaves the stack as it was for the next candidate
      // type.
      stack.popElement();
      return true;
    }
    return false;
  }
}
