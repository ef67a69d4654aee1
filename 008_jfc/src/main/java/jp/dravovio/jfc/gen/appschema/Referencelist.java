/*
 * Maps a referencelist element that holds a sequence of referenceitem children. Parsing reaches
 * init, which walks the element's children with an RStack and asks the factory to build an item
 * for each one while Referenceitem.isMatch accepts the next element. Items are kept in
 * referenceitem_ in document order. Most add and set methods attach the item to this list as its
 * parent and push this list's RContext down to it. Serialization writes the children in list order
 * inside the list element, and isMatch checks that the children are one or more items and nothing
 * else.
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

public class Referencelist implements
 Serializable, Cloneable,
 IRNode,
 IActionChoice {

  /**
   * Holds the items in order. The add and set methods store a null entry as given and skip only
   * the parent and context wiring for it.
   */
  private List         referenceitem_ = new ArrayList();

  private IRNode     parentRNode_;
  private RContext   rContext_;

  public Referencelist() {

  }

  /**
   * Copies deeply: each item is cloned, not shared with the source.
   */
  public Referencelist(Referencelist source) {
    setup(source);
  }

  public Referencelist(RStack stack)  {
    setup(stack);
  }

  public Referencelist(Document doc)  {
    setup(doc.getDocumentElement());
  }



  public Referencelist(Element element) {
    setup(element);
  }



  public Referencelist(File file) throws IOException, SAXException,
    ParserConfigurationException {
    setup(file);
  }

  public Referencelist(String uri) throws IOException, SAXException,
    ParserConfigurationException {
    setup(uri);
  }

  public Referencelist(URL url) throws IOException, SAXException,
    ParserConfigurationException {
    setup(url);
  }

  public Referencelist(InputStream in) throws IOException, SAXException,
    ParserConfigurationException {
    setup(in);
  }

  public Referencelist(InputSource is) throws IOException, SAXException,
    ParserConfigurationException {
    setup(is);
  }

  public Referencelist(Reader reader) throws IOException, SAXException,
    ParserConfigurationException {
    setup(reader);
  }

  /**
   * Clears first so the list replaces its contents rather than appending. Each clone is reparented
   * to this list through addReferenceitem; the source's own RContext is not copied.
   */
  public void setup(Referencelist source) {
    referenceitem_.clear();
    for (int i = 0, size = source.referenceitem_.size(); i < size; i++) {
      addReferenceitem((Referenceitem)source.getReferenceitem(i).clone());
    }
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

  /**
   * isMatch only peeks, so the stack moves on only through factory.createReferenceitem(stack). The
   * loop stops at the first child that is not a matching item, or when none are left. For example,
   * three item children give three iterations, and then peekElement returns null and the loop
   * breaks.
   */
  private void init(Element element)  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack stack = new RStack(element);

    // Needed so that parsing into a reused instance drops the old items.
    referenceitem_.clear();
    while (true) {
      if (Referenceitem.isMatch(stack)) {
        addReferenceitem(factory.createReferenceitem(stack));
        continue;
      }
      break;
    }

  }

  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createReferencelist(this);
  }

  /**
   * The document is resolved the same way as in Referenceitem.makeElement. The children are built
   * under the new element before that element is attached to the parent.
   */
  public void makeElement(Node parent) {
    Document doc;
    if (parent instanceof Document) {
      doc = (Document)parent;
    } else {
      doc = parent.getOwnerDocument();
    }

    Element element = doc.createElement("referencelist");
    for (int i = 0, size = referenceitem_.size(); i < size; i++) {
      Referenceitem value = (Referenceitem)referenceitem_.get(i);
      value.makeElement(element);
    }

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

  /**
   * Returns a new array, so changing the array leaves the list alone, but the item objects
   * themselves are shared.
   */
  public final Referenceitem[] getReferenceitem() {
    Referenceitem[] array = new Referenceitem[referenceitem_.size()];
    return (Referenceitem[])referenceitem_.toArray(array);
  }

  /**
   * Replaces all items; a null array just empties the list. Each item gets this list as parent and
   * this list's own RContext.
   */
  public final void setReferenceitem(Referenceitem[] referenceitem) {
    referenceitem_.clear();
    if (referenceitem != null) {
      for (int i = 0; i < referenceitem.length; i++) {
        addReferenceitem(referenceitem[i]);
      }
    }
    for (int i = 0; referenceitem != null && i < referenceitem.length; i++) {
      referenceitem[i].rSetParentRNode(this);
    }
    for (int i = 0; referenceitem != null && i < referenceitem.length; i++) {
      referenceitem[i].rSetRContext(rGetRContext());
    }
  }

  /**
   * Replaces the contents with one item; passing null leaves the list holding a single null entry.
   */
  public final void setReferenceitem(Referenceitem referenceitem) {
    referenceitem_.clear();
    addReferenceitem(referenceitem);
    if (referenceitem != null) {
      referenceitem.rSetParentRNode(this);
    }
    if (referenceitem != null) {
      referenceitem.rSetRContext(rGetRContext());
    }
  }

  /**
   * Passes rGetRContext, this list's own context, not the resolved one. If the list has no
   * context, the item gets null and resolves its context through this list as parent.
   */
  public final void addReferenceitem(Referenceitem referenceitem) {
    referenceitem_.add(referenceitem);
    if (referenceitem != null) {
      referenceitem.rSetParentRNode(this);
    }
    if (referenceitem != null) {
      referenceitem.rSetRContext(rGetRContext());
    }
  }

  /**
   * The array itself must be non-null, since its length is read directly.
   */
  public final void addReferenceitem(Referenceitem[] referenceitem) {
    for (int i = 0; i < referenceitem.length; i++) {
      addReferenceitem(referenceitem[i]);
    }
    for (int i = 0; i < referenceitem.length; i++) {
      referenceitem[i].rSetParentRNode(this);
    }
    for (int i = 0; i < referenceitem.length; i++) {
      referenceitem[i].rSetRContext(rGetRContext());
    }
  }

  public final int sizeReferenceitem() {
    return referenceitem_.size();
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
   */
  public final Referenceitem getReferenceitem(int index) {
    return (Referenceitem)referenceitem_.get(index);
  }

  /**
   * Sets only the parent link; the new item keeps whatever RContext it already had.
   */
  public final void setReferenceitem(int index, Referenceitem referenceitem) {
    referenceitem_.set(index, referenceitem);
    if (referenceitem != null) {
      referenceitem.rSetParentRNode(this);
    }
  }

  /**
   * The index may equal the size to append. As with the indexed setter, only the parent link is
   * set.
   */
  public final void addReferenceitem(int index, Referenceitem referenceitem) {
    referenceitem_.add(index, referenceitem);
    if (referenceitem != null) {
      referenceitem.rSetParentRNode(this);
    }
  }

  /**
   * The removed item keeps its parent link and its context.
   */
  public final void removeReferenceitem(int index) {
    referenceitem_.remove(index);
  }

  public final void removeReferenceitem(Referenceitem referenceitem) {
    referenceitem_.remove(referenceitem);
  }

  public final void clearReferenceitem() {
    referenceitem_.clear();
  }

  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Two items named a and b produce <referencelist><referenceitem
   * name="a"></referenceitem><referenceitem name="b"></referenceitem></referencelist>. An empty
   * list still produces <referencelist></referencelist>, even though isMatch would reject that.
   */
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<referencelist");
    buffer.append(">");
    for (int i = 0, size = referenceitem_.size(); i < size; i++) {
      Referenceitem value = (Referenceitem)referenceitem_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.append("</referencelist>");
  }

  public void makeTextElement(Writer buffer) throws IOException  {
    buffer.write("<referencelist");
    buffer.write(">");
    for (int i = 0, size = referenceitem_.size(); i < size; i++) {
      Referenceitem value = (Referenceitem)referenceitem_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.write("</referencelist>");
  }

  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<referencelist");
    buffer.print(">");
    for (int i = 0, size = referenceitem_.size(); i < size; i++) {
      Referenceitem value = (Referenceitem)referenceitem_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.print("</referencelist>");
  }

  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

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
   * Returns a snapshot of the items for rSetRContext to push the context down to.
   */
  public IRNode[] rGetRNodes() {

    List classNodes = new ArrayList();

    classNodes.addAll(referenceitem_);

    IRNode[] nodes = new IRNode[classNodes.size()];

    return (IRNode[])classNodes.toArray(nodes);
  }

  public final RContext rGetRContext() {
    return rContext_;
  }

  /**
   * Sets the context here and on every current item. Items added later get it from the add methods
   * instead.
   */
  public final void rSetRContext(RContext rContext) {
    rContext_ = rContext;

    IRNode[] contextRNodes = rGetRNodes();

    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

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
   * A fresh RStack over this element's children must yield at least one item. The rest are
   * consumed greedily, and the stack must then be empty. For example, item, item, then another
   * element: two are consumed, the third remains, and the result is false.
   */
  static public boolean isMatch(Element element) {
    if (!URelaxer.isTargetElement(element, "referencelist")) {
      return false;
    }

    RStack target = new RStack(element);
    boolean $match$ = false;

    // at least one referenceitem is required
    if (!Referenceitem.isMatchHungry(target)) {
      return false;
    }
    $match$ = true;
    while (Referenceitem.isMatchHungry(target)) {
      $match$ = true;
    }

    if (target.isEmptyElement() == false) {
      return false;
    }


    return true;
  }

  /**
   * Only peeks; returns false when no element remains.
   */
  static public boolean isMatch(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  /**
   * Pops the list element only after the whole list matches.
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
