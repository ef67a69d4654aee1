/*
 * Maps a referenceitem XML element, with its optional action and name attributes, to a Java object
 * and back. The constructors delegate to setup overloads. Inputs given as a file, URI, URL,
 * stream, InputSource or reader are parsed by UJAXP into a Document, and its root element goes to
 * init, which reads both attributes through URelaxer. Output goes to a DOM node or, as text, to a
 * StringBuffer, Writer or PrintWriter; it is always an element with no body, and an attribute is
 * written only when its field is non-null. The object is also a leaf in an IRNode tree, with a
 * parent link and an RContext that is looked up through the parents when no local one is set.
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

public class Referenceitem implements
 Serializable, Cloneable,
 IRNode {

  private String       action_;
  private String       name_;

  private IRNode     parentRNode_;
  private RContext   rContext_;

  /**
   * The name starts as an empty string and the action as null, so a fresh item serializes with a
   * name attribute but no action attribute.
   */
  public Referenceitem() {
    name_ = "";

  }

  /**
   * Copies only the two attributes; the new item starts with no parent link and no RContext.
   */
  public Referenceitem(Referenceitem source) {
    setup(source);
  }

  /**
   * Consumes the element on top of the caller's stack, as setup(RStack) pops it.
   */
  public Referenceitem(RStack stack)  {
    setup(stack);
  }

  public Referenceitem(Document doc)  {
    setup(doc.getDocumentElement());
  }



  public Referenceitem(Element element) {
    setup(element);
  }



  public Referenceitem(File file) throws IOException, SAXException,
    ParserConfigurationException {
    setup(file);
  }

  public Referenceitem(String uri) throws IOException, SAXException,
    ParserConfigurationException {
    setup(uri);
  }

  public Referenceitem(URL url) throws IOException, SAXException,
    ParserConfigurationException {
    setup(url);
  }

  public Referenceitem(InputStream in) throws IOException, SAXException,
    ParserConfigurationException {
    setup(in);
  }

  public Referenceitem(InputSource is) throws IOException, SAXException,
    ParserConfigurationException {
    setup(is);
  }

  public Referenceitem(Reader reader) throws IOException, SAXException,
    ParserConfigurationException {
    setup(reader);
  }

  public void setup(Referenceitem source) {
    setAction(source.getAction());
    setName(source.getName());
  }

  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(Element element) {
    init(element);
  }

  /**
   * Popping, rather than peeking, removes this element from the caller's stack so its parse can
   * move on to the next sibling.
   */
  public void setup(RStack stack) {
    init(stack.popElement());
  }

  /**
   * Overwrites both fields from the element's attributes, including the initial empty name.
   */
  private void init(Element element)  {
    AppschemaFactory.getFactory();
    new RStack(element);

    action_ = URelaxer.getAttributePropertyAsString(element, "action");

    name_ = URelaxer.getAttributePropertyAsString(element, "name");

  }

  /**
   * The copy is whatever the factory's createReferenceitem builds from this item.
   */
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createReferenceitem(this);
  }

  /**
   * A Document returns null from getOwnerDocument, so when the parent is itself the document it
   * must be used directly to create the element.
   */
  public void makeElement(Node parent) {
    Document doc;
    if (parent instanceof Document) {
      doc = (Document)parent;
    } else {
      doc = parent.getOwnerDocument();
    }

    Element element = doc.createElement("referenceitem");
    if (action_ != null) {
      URelaxer.setAttributePropertyByString(element, "action", action_);
    }
    if (name_ != null) {
      URelaxer.setAttributePropertyByString(element, "name", name_);
    }

    // The element is attached only after both attributes are set on it.
    parent.appendChild(element);
  }

  public void setup(File file) throws IOException, SAXException,
    ParserConfigurationException {
    setup(file.toURL());
  }

  public void setup(String uri) throws IOException, SAXException,
    ParserConfigurationException {
    setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(URL url) throws IOException, SAXException,
    ParserConfigurationException {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(InputStream in) throws IOException, SAXException,
    ParserConfigurationException {
    setup(UJAXP.getDocument(in, 0));
  }

  public void setup(InputSource is) throws IOException, SAXException,
    ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(Reader reader) throws IOException, SAXException,
    ParserConfigurationException {
    setup(UJAXP.getDocument(reader, 0));
  }

  public Document makeDocument() throws ParserConfigurationException {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  public final String getAction() {
    return action_;
  }

  public final void setAction(String action) {
    action_ = action;
  }

  public final String getName() {
    return name_;
  }

  public final void setName(String name) {
    name_ = name;
  }

  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Each value goes through URelaxer.getString and then escapeAttrQuot before it is quoted. For
   * example, action "open" and name "a" produce <referenceitem action="open"
   * name="a"></referenceitem>. The Writer and PrintWriter overloads write the same text; only the
   * Writer one propagates IOException.
   */
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<referenceitem");
    if (action_ != null) {
      buffer.append(" action=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
      buffer.append("\"");
    }

    if (name_ != null) {
      buffer.append(" name=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
      buffer.append("\"");
    }
    buffer.append(">");
    buffer.append("</referenceitem>");
  }

  public void makeTextElement(Writer buffer) throws IOException  {
    buffer.write("<referenceitem");
    if (action_ != null) {
      buffer.write(" action=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
      buffer.write("\"");
    }

    if (name_ != null) {
      buffer.write(" name=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
      buffer.write("\"");
    }
    buffer.write(">");
    buffer.write("</referenceitem>");
  }

  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<referenceitem");
    if (action_ != null) {
      buffer.print(" action=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
      buffer.print("\"");
    }

    if (name_ != null) {
      buffer.print(" name=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
      buffer.print("\"");
    }
    buffer.print(">");
    buffer.print("</referenceitem>");
  }

  /**
   * Writes nothing; all attributes are written inside makeTextElement.
   */
  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  public String getActionAsString() {
      return URelaxer.getString(getAction());
  }

  public String getNameAsString() {
      return URelaxer.getString(getName());
  }

  public void setActionByString(String string) {
    setAction(string);
  }

  public void setNameByString(String string) {
    setName(string);
  }

  /**
   * Returns the XML text, and falls back to Object.toString if building it throws.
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
   * Returns an empty array because an item has no child nodes, so the propagation loop in
   * rSetRContext does nothing here.
   */
  public IRNode[] rGetRNodes() {

    List classNodes = new ArrayList();

    IRNode[] nodes = new IRNode[classNodes.size()];

    return (IRNode[])classNodes.toArray(nodes);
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
   * Walks up the parent chain until it finds a set context. For example, an item with no context,
   * under a list with no context, whose parent holds context C, resolves to C. Returns null when
   * the chain ends without one.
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
   * Accepts the element only when its name is referenceitem and a fresh RStack over it reports it
   * empty.
   */
  static public boolean isMatch(Element element) {
    if (!URelaxer.isTargetElement(element, "referenceitem")) {
      return false;
    }

    RStack target = new RStack(element);



    boolean $match$ = false;

    if (target.isEmptyElement() == false) {
      return false;
    }


    return true;
  }

  /**
   * Only peeks, so the stack is unchanged whatever the result; it returns false when no element
   * remains.
   */
  static public boolean isMatch(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  /**
   * Pops the element only on a match, so a failed test leaves the stack for the next candidate.
   */
  static public boolean isMatchHungry(RStack stack) {
    Element element = stack.peekElement();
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
