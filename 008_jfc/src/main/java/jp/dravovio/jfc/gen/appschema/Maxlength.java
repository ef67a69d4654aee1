/*
 * Holds the text content of a maxlength element, which has no attributes, and moves it between DOM
 * nodes, parsed XML sources and XML text. Constructors and setup overloads end in init, which
 * stores the element's text; the resource overloads first parse into a Document with UJAXP.
 * makeElement and the makeTextElement overloads write the content back out. The IRNode methods tie
 * the object to a parent and to an RContext that is resolved through the parent chain.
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

public class Maxlength
  implements Serializable, Cloneable, IRNode, IModelitemChoice  {

  // ### Attributes

  private String  content_;
  // ### IRNode Attributes
  private IRNode parentRNode_;
  /**
   * Context set on this node itself; when it is null, rGetRContextResolved defers to the parent.
   */
  private RContext rContext_;

  // ### Constructors

  public Maxlength() {
  }

  public Maxlength(Maxlength source) {
    setup(source);
  }

  /**
   * Pops the stack's top element, so a later reader of the stack starts after it.
   */
  public Maxlength(RStack stack) {
    setup(stack);
  }

  public Maxlength(Document doc) {
    setup(doc.getDocumentElement());
  }

  public Maxlength(Element element) {
    setup(element);
  }

  public Maxlength(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

  public Maxlength(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

  public Maxlength(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public Maxlength(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public Maxlength(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }

  public Maxlength(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

  // ### Setup

  public void setup(Maxlength source) {
    // Copies only the content, the one value this class stores.
    setContent(source.getContent());
  }

  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(Element element) {
    init(element);
  }

  public void setup(RStack stack) {
    init(stack.popElement());
  }

  private void init(Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack rstack;
    rstack = new RStack(element);
    // Only the element's text is read; attributes and child elements of the element are not looked
    // at.
    content_ = URelaxer.getElementPropertyAsString(element);
  }

  // ### clone

  public Object clone() {
    // Delegates the copy to the application factory, so the returned type is whatever it creates
    // for a Maxlength.
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createMaxlength(this);
  }

  // ### Element I/O

  public void makeElement(Node parent) {
    Document doc;
    // Under DOM rules a Document has no owner document, so it is used directly as the factory for
    // the new element.
    if(parent instanceof Document)
      doc = (Document)parent;
    else
      doc = parent.getOwnerDocument();
    Element element = doc.createElement("maxlength");
    // The content is set without a null check, unlike the optional attributes in other elements.
    URelaxer.setElementPropertyByString(element, content_);
    parent.appendChild(element);
  }

  // ### Source Resource Methods

  public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException {
    setup(file.toURL());
  }

  public void setup(String uri)
        throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(URL url)
        throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(InputStream in)
        throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(in, 0));
  }

  public void setup(InputSource is)
        throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(reader, 0));
  }

  /**
   * Returns a new document with this maxlength as its root element.
   */
  public Document makeDocument() throws ParserConfigurationException {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }


  // ### Method for Property content mapping

  public final String getContent() {
    return content_;
  }
  public final void setContent(String content) {
    content_ = content;
  }

  // ### Make Element Text Methods

  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<maxlength");
    buffer.append(">");
    // The content is escaped as character data and wrapped in an opening and a closing tag, with
    // no attributes.
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.append("</maxlength>");
  }

  public void makeTextElement(Writer buffer) throws IOException {
    buffer.write("<maxlength");
    buffer.write(">");
    buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.write("</maxlength>");
  }

  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<maxlength");
    buffer.print(">");
    buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.print("</maxlength>");
  }

  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  /**
   * Passes the content through URelaxer.getString instead of returning the field directly.
   */
  public String getContentAsString() {
    return URelaxer.getString(getContent());
  }

  public void setContentByString(String string) {
    setContent(string);
  }

  // ### toString()

  public String toString() {
    // Uses the XML text form, or Object's default form if building it throws.
    try {
      return makeTextDocument();
    }
    catch(Exception ex) {
      return super.toString();
    }
  }

  // ##### IRNode Impl

  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }

  public final void rSetParentRNode(IRNode parentRNode) {
    parentRNode_ = parentRNode;
  }

  public IRNode[] rGetRNodes() {
    // No child nodes are collected, so the array is always empty.
    List classNodes = new ArrayList();
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }
  public final RContext rGetRContext() {
    return rContext_;
  }

  public final void rSetRContext(RContext rContext) {
    // Child propagation has nothing to reach, so only this node's context changes.
    rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    for(int i=0; i<contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  public RContext rGetRContextResolved() {
    // With no context of its own, this defers up the parent chain; a root with none returns null.
    if(rContext_ != null) {
      return rContext_;
    }
    if(parentRNode_ == null) {
      return null;
    }
    else {
      return parentRNode_.rGetRContextResolved();
    }
  }

  // ### isMatch Method

  public static boolean isMatch(Element element) {
    // Matches only a maxlength element for which the RStack built over it reports isEmptyElement.
    if(!URelaxer.isTargetElement(element, "maxlength")) {
      return false;
    }
    RStack target;
    boolean match;
    target = new RStack(element);
    match = false;

    if(!target.isEmptyElement()) {
      return false;
    }
    return true;
  }

  public static boolean isMatch(RStack stack) {
    // Peeks, so a match test leaves the stack as it was.
    Element element = stack.peekElement();
    if(element == null) {
      return false;
    }
    return isMatch(element);
  }

  public static boolean isMatchHungry(RStack stack) {
    Element element = stack.peekElement();
    if(element == null) {
      return false;
    }
    if(isMatch(element)) {
      // Consumes the element only on a match; on a mismatch it stays on the stack.
      stack.popElement();
      return true;
    }
    return false;
  }
}
