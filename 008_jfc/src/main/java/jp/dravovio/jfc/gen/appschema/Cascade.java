/*
 * Holds the text content of a cascade element and converts it between XML and object form. Every
 * parsing path, whether from a file, string, URL, stream, reader, Document or RStack, ends in
 * init, which copies the value URelaxer reads from the element into content_. makeElement writes
 * that value back as a DOM child, and the makeTextElement overloads write it as escaped markup.
 * The node sits in a tree through a parent link and an RContext, and it has no child nodes of its
 * own. The static isMatch methods test an element or the top of an RStack against this type, and
 * isMatchHungry also consumes it.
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
 * カスケード。
 * </p>
 */
@SuppressWarnings("serial")
public class Cascade
  implements Serializable, Cloneable, IRNode, IActionChoice
{
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // メンバ変数

  /**
   * <p>
   * 要素のテキスト内容。
   * </p>
   */
  private String content_;

  /**
   * <p>
   * 親ノード。
   * </p>
   */
  private IRNode parentRNode_;

  /**
   * Context set on this node itself. When it is null, rGetRContextResolved looks it up through the
   * parent chain.
   */
  private RContext rContext_;

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // コンストラクタ

  public Cascade()
  {
  }

  /**
   * Copy constructor. Only the content is copied, so the new node starts with no parent and no
   * RContext.
   */
  public Cascade(Cascade src)
  {
    this.setup(src);
  }

  /**
   * Consumes the top element of the stack, so the caller's stack is one element shorter
   * afterwards.
   */
  public Cascade(RStack stack)
  {
    this.setup(stack);
  }

  public Cascade(Document doc)
  {
    // Uses the document's root element.
    this.setup(doc.getDocumentElement());
  }

  public Cascade(Element element)
  {
    this.setup(element);
  }

  /**
   * Parses the file as XML and reads its root element. I/O and parse failures propagate as the
   * declared exceptions.
   */
  public Cascade(File src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(src);
  }

  public Cascade(String src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(src);
  }

  public Cascade(URL src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(src);
  }

  public Cascade(InputStream src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(src);
  }

  public Cascade(InputSource src)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(src);
  }

  /**
   * Reads XML from a character stream and then works like the other parsing constructors.
   */
  public Cascade(Reader Cascade)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(Cascade);
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // オーバライド

  public void setup(Cascade src)
  {
    // Copies only content_. The parentRNode_ and rContext_ of this node are left as they were.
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
    // Pops rather than peeks, so the caller's stack moves past this element.
    this.init(stack.popElement());
  }

  private void init(Element element)
  {
    AppschemaFactory.getFactory();
    new RStack(element);

    // Replaces any earlier content_ with the string URelaxer reads from the element.
    content_ = URelaxer.getElementPropertyAsString(element);
  }

  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // The copy is built by the factory's createCascade from this instance, not by super.clone.
    return factory.createCascade(this);
  }

  public void makeElement(Node parent)
  {
    final Document doc;
    // A Document has no owner document of its own, because getOwnerDocument returns null for it.
    // So it is used directly, and any other node lends its owner document to create the element.
    if (parent instanceof Document) {
      doc = (Document)parent;
    } else {
      doc = parent.getOwnerDocument();
    }

    final Element element;
    element = doc.createElement("cascade");

    // Stores content_ in the new element before the element is attached.
    URelaxer.setElementPropertyByString(element, content_);

    // The element is appended after parent's existing children, so calling this twice adds two
    // cascade elements.
    parent.appendChild(element);
  }

  public void setup(File src)
    throws IOException, SAXException, ParserConfigurationException
  {
    // Converts the file path to a URL and parses it through the URL overload.
    this.setup(src.toURL());
  }

  public void setup(String src)
    throws IOException, SAXException, ParserConfigurationException
  {
    // Each parsing overload builds a DOM Document with UJAXP and then reads its root element
    // through setup(Document).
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

  public void setup(Reader Cascade)
    throws IOException, SAXException, ParserConfigurationException
  {
    this.setup(UJAXP.getDocument(Cascade, 0));
  }

  public Document makeDocument()
    throws ParserConfigurationException
  {
    final Document doc;
    // Creates a fresh empty document. The cascade element becomes its root because makeElement
    // appends directly to a Document.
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
    // Builds the text through the StringBuffer overload, so the returned string matches what that
    // overload writes.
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
    buffer.append("<cascade");

    // The start tag is closed at once because this element has no attributes, and the
    // makeTextAttribute methods stay empty for the same reason.
    buffer.append(">");

    // Content passes through getString and then escapeCharData, so markup characters in the text
    // do not break the output.
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));

    buffer.append("</cascade>");
  }

  public void makeTextElement(Writer buffer)
    throws IOException
  {
    buffer.write("<cascade");

    buffer.write(">");

    // Produces the same output as the StringBuffer form, but Writer errors surface as IOException.
    buffer.write(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));

    buffer.write("</cascade>");
  }

  public void makeTextElement(PrintWriter buffer)
  {
    buffer.print("<cascade");

    buffer.print(">");

    // PrintWriter does not throw on write errors, so failures here show only through the writer's
    // checkError.
    buffer.print(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));

    buffer.print("</cascade>");
  }

  /**
   * This element has no attributes, so nothing is written.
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

  public String getContentAsString()
  {
    // Returns content_ as converted by URelaxer.getString rather than the raw field.
    return URelaxer.getString(this.getContent());
  }

  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////
  // 文字列セッタ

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
      // Serialises to cascade markup. If that throws, the exception is dropped and the default
      // Object form is returned instead.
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
    // No child nodes are collected, so the result is always a zero-length array.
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
    // The context is stored first so that any children receive the same one. With this class's
    // rGetRNodes, the loop body never runs.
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
    // Example: this node has no context and its parent holds context C, so the call returns C. If
    // no ancestor holds a context, the root returns null.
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
    // Rejects at once any element that is not a cascade target.
    if (!URelaxer.isTargetElement(element, "cascade")) {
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
    // Peeks without popping, so the test leaves the stack as it was.
    element = target.peekElement();
    if (element == null) {
      return false;
    }

    return Cascade.isMatch(element);
  }

  public static boolean isMatchHungry(RStack target)
  {
    Element element;
    element = target.peekElement();
    if (element == null) {
      return false;
    }

    if (Cascade.isMatch(element)) {
      // Pops only on a match. A failed test leaves the stack unchanged so the caller can try
      // another type.
      target.popElement();
      return true;
    }

    return false;
  }

}
