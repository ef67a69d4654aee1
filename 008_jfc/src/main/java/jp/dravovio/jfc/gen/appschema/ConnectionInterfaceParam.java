/*
 * Binds a connection_interface_param XML element, holding its text content and its key attribute.
 * It is built from the same range of inputs as its parent type, each parsed through UJAXP down to
 * init, which copies the element's text and key. Building from an RStack pops the element, which
 * is what lets ConnectionInterface's parse loop move on to the next child. It has no child nodes,
 * so it is a leaf in the IRNode tree: a context set on it stays with it, and resolution climbs to
 * its parent.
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

public class ConnectionInterfaceParam
  implements Serializable, Cloneable, IRNode
{
  /**
   * Text content of the element; null after the no-arg constructor.
   */
  private String content_;
  /**
   * Key attribute; empty after the no-arg constructor, and a null key makes every writer omit the
   * attribute.
   */
  private String key_;
  private IRNode parentRNode_;
  private RContext rContext_;

  public ConnectionInterfaceParam()
  {
    this.key_ = "";
  }

  public ConnectionInterfaceParam(ConnectionInterfaceParam oDir) {
    setup(oDir);
  }

  public ConnectionInterfaceParam(RStack oRStack) {
    setup(oRStack);
  }

  public ConnectionInterfaceParam(Document doc) {
    setup(doc.getDocumentElement());
  }

  public ConnectionInterfaceParam(Element element) {
    setup(element);
  }

  public ConnectionInterfaceParam(File ofile) throws IOException, SAXException, ParserConfigurationException {
    setup(ofile);
  }

  public ConnectionInterfaceParam(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

  public ConnectionInterfaceParam(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public ConnectionInterfaceParam(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public ConnectionInterfaceParam(InputSource source) throws IOException, SAXException, ParserConfigurationException {
    setup(source);
  }

  public ConnectionInterfaceParam(Reader inreader) throws IOException, SAXException, ParserConfigurationException {
    setup(inreader); }

  /**
   * Copies only content and key. The parent and context of oDir are not carried over, so the copy
   * is unattached until it is added to a parent.
   */
  public void setup(ConnectionInterfaceParam oDir) {
    setContent(oDir.getContent());
    setKey(oDir.getKey());
  }

  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(Element oElement) {
    init(oElement);
  }

  /**
   * Pops the element from the stack, which moves the caller past it.
   */
  public void setup(RStack oRStack) {
    init(oRStack.popElement());
  }

  /**
   * Takes the element's text content and its key attribute through URelaxer; no child elements are
   * read.
   */
  private void init(Element oElement)
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack oRStack = new RStack(oElement);
    this.content_ = URelaxer.getElementPropertyAsString(oElement);
    this.key_ = URelaxer.getAttributePropertyAsString(oElement, "key");
  }

  /**
   * Delegates to the factory, which receives this object as the source to copy.
   */
  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createConnectionInterfaceParam(this);
  }

  /**
   * Creates the element in oNode's owner document, or in oNode itself when it is a Document. It
   * then sets the text, adds key when non-null and appends the element as the last child;
   * ConnectionInterface.makeElement calls this once per param.
   */
  public void makeElement(Node oNode) {
    Document document;
    if ((oNode instanceof Document))
      document = (Document)oNode;
    else {
      document = oNode.getOwnerDocument();
    }

    Element element = document.createElement("connection_interface_param");
    URelaxer.setElementPropertyByString(element, this.content_);

    if (this.key_ != null) {
      URelaxer.setAttributePropertyByString(element, "key", this.key_);
    }
    oNode.appendChild(element);
  }

  public void setup(File ofile) throws IOException, SAXException, ParserConfigurationException
  {
    setup(ofile.toURL());
  }

  public void setup(String uri) throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(URL url) throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(in, 0));
  }

  public void setup(InputSource source) throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(source, 0));
  }

  public void setup(Reader inreader) throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(inreader, 0));
  }

  /**
   * Returns a new Document whose root is this param alone.
   */
  public Document makeDocument()
    throws ParserConfigurationException
  {
    Document oDoc = UJAXP.makeDocument();
    makeElement(oDoc);
    return oDoc;
  }

  public final String getContent()
  {
    return this.content_;
  }

  public final void setContent(String content) {
    this.content_ = content;
  }

  public final String getKey() {
    return this.key_;
  }

  public final void setKey(String key) {
    this.key_ = key;
  }

  public String makeTextDocument()
  {
    StringBuffer tmpBuffer = new StringBuffer();
    makeTextElement(tmpBuffer);
    return new String(tmpBuffer);
  }

  /**
   * Writes the key attribute escaped for double quotes and the content escaped as character data,
   * both first passed through URelaxer.getString. The start and end tags are always written
   * separately, never as one empty tag. The Writer and PrintWriter overloads below produce the
   * same text and must be changed together with this one.
   */
  public void makeTextElement(StringBuffer buffer)
  {
    buffer.append("<connection_interface_param");
    if (this.key_ != null) {
      buffer.append(" key=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getKey())));
      buffer.append("\"");
    }
    buffer.append(">");
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.append("</connection_interface_param>");
  }

  /**
   * Writer errors propagate as an IOException, possibly after part of the element has been
   * written.
   */
  public void makeTextElement(Writer buffer) throws IOException
  {
    buffer.write("<connection_interface_param");
    if (this.key_ != null) {
      buffer.write(" key=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getKey())));
      buffer.write("\"");
    }
    buffer.write(">");
    buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.write("</connection_interface_param>");
  }

  public void makeTextElement(PrintWriter buffer)
  {
    buffer.print("<connection_interface_param");
    if (this.key_ != null) {
      buffer.print(" key=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getKey())));
      buffer.print("\"");
    }
    buffer.print(">");
    buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.print("</connection_interface_param>");
  }

  public void makeTextAttribute(StringBuffer buffer)
  {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  public String getContentAsString() {
    return URelaxer.getString(getContent());
  }

  public String getKeyAsString() {
    return URelaxer.getString(getKey());
  }

  public void setContentByString(String content) {
    setContent(content);
  }

  public void setKeyByString(String key) {
    setKey(key);
  }

  /**
   * Returns Object's identity string if building the text throws.
   */
  public String toString() {
    try {
      return makeTextDocument();
    }
    catch (Exception e) {
    }
    return super.toString();
  }

  public final IRNode rGetParentRNode()
  {
    return this.parentRNode_;
  }

  public final void rSetParentRNode(IRNode parentRNode) {
    this.parentRNode_ = parentRNode;
  }

  /**
   * Always returns an empty array, so the loop in rSetRContext never runs and a context set here
   * goes no further.
   */
  public IRNode[] rGetRNodes() {
    List classNodes = new ArrayList();
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }

  public final RContext rGetRContext() {
    return this.rContext_;
  }

  public final void rSetRContext(RContext rContext)
  {
    this.rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    int contextRNodesSize = contextRNodes.length;
    for (int ii = 0; ii < contextRNodesSize; ii++)
      contextRNodes[ii].rSetRContext(this.rContext_);
  }

  /**
   * Returns its own context first, otherwise the parent's resolved context, and null when there is
   * no parent.
   */
  public RContext rGetRContextResolved() {
    if (this.rContext_ != null)
      return this.rContext_;
    if (this.parentRNode_ == null) {
      return null;
    }
    return this.parentRNode_.rGetRContextResolved();
  }

  /**
   * Matches a connection_interface_param element only when the RStack built from it is empty, so
   * an element with child elements is rejected.
   */
  public static boolean isMatch(Element oElement) {
    if (!URelaxer.isTargetElement(oElement, "connection_interface_param"))
      return false;
    RStack target = new RStack(oElement);

    boolean $match$ = false;

    if (!target.isEmptyElement())
      return false;
    return true;
  }

  /**
   * Peeks only; the stack is left unchanged.
   */
  public static boolean isMatch(RStack target)
  {
    Element oElement = target.peekElement();
    if (oElement == null) {
      return false;
    }
    return isMatch(oElement);
  }

  /**
   * Pops the element on a match; ConnectionInterface.isMatch calls this in a loop to consume its
   * param children.
   */
  public static boolean isMatchHungry(RStack target)
  {
    Element oElement = target.peekElement();
    if (oElement == null) {
      return false;
    }
    if (isMatch(oElement)) {
      target.popElement();
      return true;
    }
    return false;
  }
}
