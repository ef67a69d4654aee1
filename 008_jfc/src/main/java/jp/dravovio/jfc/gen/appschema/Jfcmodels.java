/*
 * Holds the ordered list of Jfcmodel children of a "jfcmodels" XML element and converts it to and
 * from XML. Input from a file, URL, system ID, stream or reader is parsed into a DOM by UJAXP, and
 * init walks the root element's children with an RStack, asking the factory for one Jfcmodel per
 * matching element. Output is either DOM nodes (makeElement) or tag text (makeTextElement). Most
 * add and set methods make this node the child's parent and hand down its RContext, and the static
 * isMatch methods let a caller test an element before building from it.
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

public class Jfcmodels implements Serializable, Cloneable, IRNode {

  /**
   * Raw list in document order when built from XML; addJfcmodel accepts null, so entries may be
   * null.
   */
  private List jfcmodel_ = new ArrayList();

  private IRNode parentRNode_;
  /**
   * Shared with children: rSetRContext pushes it down, and rGetRContextResolved falls back to
   * ancestors when it is null.
   */
  private RContext rContext_;

  public Jfcmodels() {
  }

  public Jfcmodels(Jfcmodels src) {
    setup(src);
  }

  public Jfcmodels(RStack stack) {
    setup(stack);
  }

  public Jfcmodels(Document document) {
    setup(document.getDocumentElement());
  }

  public Jfcmodels(Element element) {
    setup(element);
  }

  public Jfcmodels(File file)
    throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

  public Jfcmodels(String systemID)
    throws IOException, SAXException, ParserConfigurationException {
    setup(systemID);
  }

  public Jfcmodels(URL url)
    throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public Jfcmodels(InputStream in)
    throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public Jfcmodels(InputSource in)
    throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public Jfcmodels(Reader reader)
    throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

  /**
   * Deep copy: each child is cloned, so this object and src share no Jfcmodel instances, and
   * addJfcmodel reparents each clone to this object.
   */
  public void setup(Jfcmodels src) {
    jfcmodel_.clear();
    int count = src.jfcmodel_.size();
    for (int i = 0; i < count; i++) {
      Jfcmodel obj = (Jfcmodel)src.getJfcmodel(i).clone();
      addJfcmodel(obj);
    }
  }

  public void setup(Document document) {
    setup(document.getDocumentElement());
  }

  public void setup(Element element) {
    init(element);
  }

  /**
   * Pops the element, so the caller's stack moves past it.
   */
  public void setup(RStack stack) {
    init(stack.popElement());
  }

  /**
   * The loop ends at the first child that is not a Jfcmodel; it only terminates because
   * createJfcmodel consumes the matched element from the stack.
   */
  private void init(Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack stack = new RStack(element);
    jfcmodel_.clear();

    while (Jfcmodel.isMatch(stack)) {
      Jfcmodel keyedObj = factory.createJfcmodel(stack);
      addJfcmodel(keyedObj);
    }
  }

  /**
   * The copy comes from the factory built from this object, not from Object.clone, so the list
   * field is not shared with the copy.
   */
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createJfcmodels(this);
  }

  /**
   * The owner document is needed to create the element whether parent is a Document or a node
   * inside one; children are added before the element is attached to parent.
   */
  public void makeElement(Node parent) {
    Document document;
    if (parent instanceof Document) {
      document = (Document)parent;
    }
    else {
      document = parent.getOwnerDocument();
    }
    Element element = document.createElement("jfcmodels");
    int count = jfcmodel_.size();
    for (int i = 0; i < count; i++) {
      Jfcmodel keyedObj = (Jfcmodel)jfcmodel_.get(i);
      keyedObj.makeElement(element);
    }
    parent.appendChild(element);
  }

  public void setup(File file)
    throws IOException, SAXException, ParserConfigurationException {
    // A File is turned into a URL and parsed through the URL overload.
    URL url = file.toURL();
    setup(url);
  }

  public void setup(String systemID)
    throws IOException, SAXException, ParserConfigurationException {
    Document document = UJAXP.getDocument(systemID, 0);
    setup(document);
  }

  public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
    Document document = UJAXP.getDocument(url, 0);
    setup(document);
  }

  public void setup(InputStream in)
    throws IOException, SAXException, ParserConfigurationException {
    Document document = UJAXP.getDocument(in, 0);
    setup(document);
  }

  public void setup(InputSource in)
    throws IOException, SAXException, ParserConfigurationException {
    Document document = UJAXP.getDocument(in, 0);
    setup(document);
  }

  public void setup(Reader reader)
    throws IOException, SAXException, ParserConfigurationException {
    Document document = UJAXP.getDocument(reader, 0);
    setup(document);
  }

  public Document makeDocument() throws ParserConfigurationException {
    Document document = UJAXP.makeDocument();
    makeElement(document);
    return document;
  }

  /**
   * Returns a new array each call, so changing the array leaves the list unchanged, though its
   * elements are the same objects.
   */
  public final Jfcmodel[] getJfcmodel() {
    Jfcmodel[] array = new Jfcmodel[jfcmodel_.size()];
    return (Jfcmodel[])jfcmodel_.toArray(array);
  }

  /**
   * A null array just leaves the list empty.
   */
  public final void setJfcmodel(Jfcmodel[] array) {
    jfcmodel_.clear();
    if (array != null) {
      for (int i = 0; i < array.length; i++) {
        addJfcmodel(array[i]);
      }
      for (int i = 0; i < array.length; i++) {
        array[i].rSetParentRNode(this);
      }
      for (int i = 0; i < array.length; i++) {
        array[i].rSetRContext(rGetRContext());
      }
    }
  }

  public final void setJfcmodel(Jfcmodel keyedObj) {
    jfcmodel_.clear();
    addJfcmodel(keyedObj);
    if (keyedObj != null) {
      keyedObj.rSetParentRNode(this);
    }
    if (keyedObj != null) {
      keyedObj.rSetRContext(rGetRContext());
    }
  }

  public final void addJfcmodel(Jfcmodel keyedObj) {
    jfcmodel_.add(keyedObj);
    if (keyedObj != null) {
      keyedObj.rSetParentRNode(this);
    }
    if (keyedObj != null) {
      keyedObj.rSetRContext(rGetRContext());
    }
  }

  public final void addJfcmodel(Jfcmodel[] array) {
    for (int i = 0; i < array.length; i++) {
      addJfcmodel(array[i]);
    }
    for (int i = 0; i < array.length; i++) {
      array[i].rSetParentRNode(this);
    }
    for (int i = 0; i < array.length; i++) {
      array[i].rSetRContext(rGetRContext());
    }
  }

  public final int sizeJfcmodel() {
    return jfcmodel_.size();
  }

  public final Jfcmodel getJfcmodel(int index) {
    Object object = jfcmodel_.get(index);
    return (Jfcmodel)object;
  }

  /**
   * Unlike addJfcmodel(Jfcmodel), only the parent is set here, and the child keeps whatever
   * context it had.
   */
  public final void setJfcmodel(int index, Jfcmodel keyedObj) {
    jfcmodel_.set(index, keyedObj);
    if (keyedObj != null) {
      keyedObj.rSetParentRNode(this);
    }
  }

  /**
   * Inserts before index, shifting later children; as with set, only the parent is assigned.
   */
  public final void addJfcmodel(int index, Jfcmodel keyedObj) {
    jfcmodel_.add(index, keyedObj);
    if (keyedObj != null) {
      keyedObj.rSetParentRNode(this);
    }
  }

  /**
   * The removed child still refers to this node as its parent.
   */
  public final void removeJfcmodel(int index) {
    jfcmodel_.remove(index);
  }

  public final void removeJfcmodel(Jfcmodel keyedObj) {
    jfcmodel_.remove(keyedObj);
  }

  public final void clearJfcmodel() {
    jfcmodel_.clear();
  }

  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Writes tags without attributes or escaping; an empty list yields "<jfcmodels></jfcmodels>".
   */
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<");
    buffer.append("jfcmodels");
    buffer.append(">");
    int count = jfcmodel_.size();
    for (int i = 0; i < count; i++) {
      Jfcmodel obj = (Jfcmodel)jfcmodel_.get(i);
      obj.makeTextElement(buffer);
    }
    buffer.append("</");
    buffer.append("jfcmodels");
    buffer.append(">");
  }

  /**
   * Same output as the StringBuffer version, written straight to the writer; write errors
   * propagate as IOException.
   */
  public void makeTextElement(Writer writer) throws IOException {
    writer.write("<");
    writer.write("jfcmodels");
    writer.write(">");
    int count = jfcmodel_.size();
    for (int i = 0; i < count; i++) {
      Jfcmodel obj = (Jfcmodel)jfcmodel_.get(i);
      obj.makeTextElement(writer);
    }
    writer.write("</");
    writer.write("jfcmodels");
    writer.write(">");
  }

  /**
   * PrintWriter does not throw, so errors are only visible through its own error state.
   */
  public void makeTextElement(PrintWriter writer) {
    writer.print("<");
    writer.print("jfcmodels");
    writer.print(">");
    int count = jfcmodel_.size();
    for (int i = 0; i < count; i++) {
      Jfcmodel obj = (Jfcmodel)jfcmodel_.get(i);
      obj.makeTextElement(writer);
    }
    writer.print("</");
    writer.print("jfcmodels");
    writer.print(">");
  }

  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer writer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter writer) {
  }

  /**
   * If serializing throws, for example because a child fails to write itself, the identity string
   * from Object is returned instead.
   */
  public String toString() {
    try {
      return makeTextDocument();
    }
    catch (Exception e) {
      return super.toString();
    }
  }

  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }

  public final void rSetParentRNode(IRNode parent) {
    parentRNode_ = parent;
  }

  /**
   * Snapshot of the current children; later list changes don't alter the returned array.
   */
  public IRNode[] rGetRNodes() {
    List contextRNodes = new ArrayList();
    contextRNodes.addAll(jfcmodel_);
    IRNode[] array = new IRNode[contextRNodes.size()];
    return (IRNode[])contextRNodes.toArray(array);
  }

  public final RContext rGetRContext() {
    return rContext_;
  }

  /**
   * Each child's rSetRContext runs the same step on its own children, so one call spreads the
   * context down the whole subtree.
   */
  public final void rSetRContext(RContext context) {
    rContext_ = context;
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   * Walks up the parent chain to the first non-null context; if the root has none either, the
   * result is null.
   */
  public RContext rGetRContextResolved() {
    if (rContext_ != null) {
      return rContext_;
    }
    else if (parentRNode_ == null) {
      return null;
    }
    else {
      return parentRNode_.rGetRContextResolved();
    }
  }

  /**
   * The element must be named "jfcmodels", and after every Jfcmodel child is consumed greedily,
   * nothing may remain. An element with no children at all therefore also matches, while one
   * holding a jfcmodel followed by any other element does not.
   */
  public static boolean isMatch(Element element) {
    if (!URelaxer.isTargetElement(element, "jfcmodels")) {
      return false;
    }

    RStack targetStack = new RStack(element);
    boolean match = false;
    while (Jfcmodel.isMatchHungry(targetStack)) {
      match = true;
    }

    if (!targetStack.isEmptyElement()) {
      return false;
    }
    return true;
  }

  /**
   * Only peeks, so the stack is unchanged whatever the result.
   */
  public static boolean isMatch(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  /**
   * Pops on a match, so a caller can loop while this returns true to consume consecutive jfcmodels
   * elements.
   */
  public static boolean isMatchHungry(RStack stack) {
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
