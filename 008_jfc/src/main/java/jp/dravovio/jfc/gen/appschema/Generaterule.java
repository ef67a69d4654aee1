package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Binding for the "generaterule" element: an ordered list of Gmethod children, a parent link and
 * an RContext. The parent and context links let a context set on an ancestor reach every node
 * below it.
 */
public class Generaterule implements Serializable, Cloneable, IRNode, IActionChoice{
  
  /**
   * List order is the order in which children are written by makeElement and the makeTextElement
   * overloads.
   */
  private java.util.List gmethod_ = new java.util.ArrayList();
  
  private IRNode       parentRNode_;
  
  private RContext     rContext_;
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   */
  public Generaterule() {
  }
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   * deep copy
   * @param source a <code>Generaterule</code> value
   */
  public Generaterule(Generaterule source) {
    // Only the children are copied. The new instance starts with no parent and no RContext, so its
    // cloned children get a null context.
    setup(source);
  }
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   * @param stack a <code>RStack</code> value
   */
  public Generaterule(RStack stack) {
    setup(stack);
  }
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   * @param doc a <code>Document</code> value
   */
  public Generaterule(Document doc) {
    setup(doc.getDocumentElement());
  }
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   * @param element an <code>Element</code> value
   */
  public Generaterule(Element element) {
    setup(element);
  }
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   * @param file a <code>File</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public Generaterule(File file)
    throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   * @param uri a <code>String</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public Generaterule(String uri)
    throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   * @param url an <code>URL</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public Generaterule(URL url)
    throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   * @param in an <code>InputStream</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public Generaterule(InputStream in)
    throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   * @param is an <code>InputSource</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public Generaterule(InputSource is)
    throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }
  
  /**
   * Creates a new <code>Generaterule</code> instance.
   * @param reader a <code>Reader</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public Generaterule(Reader reader)
    throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }
  
  /**
   * setup
   * deep copy
   * @param source a <code>Generaterule</code> value
   */
  public void setup(Generaterule source) {
    // Clears first, so calling setup on a populated instance replaces its children instead of
    // appending to them.
    gmethod_.clear();
    int size = source.gmethod_.size();
    for (int i = 0; i < size; ++i) {
      // Each child is cloned, so the two trees share no Gmethod instances. addGmethod then
      // re-parents each clone to this instance.
      addGmethod((Gmethod)source.getGmethod(i).clone());
    }
  }
  
  /**
   * setup
   * @param doc a <code>Document</code> value
   */
  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }
  
  /**
   * setup
   * @param element an <code>Element</code> value
   */
  public void setup(Element element) {
    init(element);
  }
  
  /**
   * setup
   * @param stack a <code>RStack</code> value
   */
  public void setup(RStack stack) {
    // Consumes the element from the caller's stack, so the caller's next match sees the following
    // sibling.
    init(stack.popElement());
  }
  
  /**
   * init
   * @param element an <code>Element</code> value
   */
  private void init(Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    
    // The stack is built over this element so the loop below can walk its children in document
    // order.
    RStack stack = new RStack(element);
    
    gmethod_.clear();
    // The loop stops at the first child that is not a Gmethod, and anything after it is ignored.
    // It ends only if createGmethod removes the matched element from the stack, as setup(RStack)
    // does with popElement.
    while (Gmethod.isMatch(stack)) {
      addGmethod(factory.createGmethod(stack));
    }
  }
  
  /**
   * clone
   * deep copy
   * @return an <code>Object</code> value
   */
  public Object clone() {
    // Going through the factory lets a replacement factory decide the concrete class of the copy.
    // The copy is deep, as in setup(Generaterule).
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    
    return factory.createGeneraterule(this);
  }
  
  /**
   * makeElement
   * @param parent a <code>Node</code> value
   */
  public void makeElement(Node parent) {
    Document doc;
    // A Document has no owner document, so it must be used directly. Otherwise the new element
    // would be created from a null document.
    if (parent instanceof Document) {
      doc = (Document)parent;
    } else {
      doc = parent.getOwnerDocument();
    }
    // Children are attached to this element before it is appended to the parent.
    Element element = doc.createElement("generaterule");
    
    int size = gmethod_.size();
    for (int i = 0; i < size; ++i) {
      Gmethod value = (Gmethod)gmethod_.get(i);
      value.makeElement(element);
    }
    
    parent.appendChild(element);
  }
  
  /**
   * setup
   * @param file a <code>File</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public void setup(File file)
    throws IOException, SAXException, ParserConfigurationException {
    setup(file.toURL());
  }
  
  /**
   * setup
   * @param uri a <code>String</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public void setup(String uri)
    throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(uri, 0));
  }
  
  /**
   * setup
   * @param url an <code>URL</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public void setup(URL url)
    throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(url, 0));
  }
  
  /**
   * setup
   * @param in an <code>InputStream</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public void setup(InputStream in)
    throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(in, 0));
  }
  
  /**
   * setup
   * @param is an <code>InputSource</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public void setup(InputSource is)
    throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }
  
  /**
   * setup
   * @param reader a <code>Reader</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public void setup(Reader reader)
    throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(reader, 0));
  }
  
  /**
   * makeDocument
   * @return a <code>Document</code> value
   * @exception ParserConfigurationException if an error occurs
   */
  public Document makeDocument() throws ParserConfigurationException {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }
  
  /**
   * getGmethod
   * @return an <code>Gmethod[]</code> value
   */
  public final Gmethod[] getGmethod() {
    // Returns a new array on every call, but its entries are the live child objects.
    Gmethod[] array = new Gmethod[gmethod_.size()];
    return (Gmethod[])gmethod_.toArray(array);
  }
  
  /**
   * setGmethod
   * @param gmethod an <code>Gmethod[]</code> value
   */
  public final void setGmethod(Gmethod[] gmethod) {
    gmethod_.clear();
    // A null array just leaves the list empty.
    if (gmethod != null) {
      for (int i = 0; i < gmethod.length; ++i) {
        addGmethod(gmethod[i]);
      }
    
      for (int i = 0; i < gmethod.length; ++i) {
        gmethod[i].rSetParentRNode(this);
      }
      for (int i = 0; i < gmethod.length; ++i) {
        gmethod[i].rSetRContext(rGetRContext());
      }
    }
  }
  
  /**
   * setGmethod
   * @param gmethod an <code>Gmethod</code> value
   */
  public final void setGmethod(Gmethod gmethod) {
    gmethod_.clear();
    // Added even when null, so a null argument leaves one null entry.
    addGmethod(gmethod);
    
    if (gmethod != null) {
      gmethod.rSetParentRNode(this);
    }
    if (gmethod != null) {
      gmethod.rSetRContext(rGetRContext());
    }
  }
  
  /**
   * addGmethod
   * @param gmethod an <code>Gmethod</code> value
   */
  public final void addGmethod(Gmethod gmethod) {
    // Appends, then makes this instance the child's parent and gives it this instance's current
    // RContext.
    gmethod_.add(gmethod);
    
    if (gmethod != null) {
      gmethod.rSetParentRNode(this);
    }
    if (gmethod != null) {
      gmethod.rSetRContext(rGetRContext());
    }
  }
  
  /**
   * addGmethod
   * @param gmethod an <code>Gmethod[]</code> value
   */
  public final void addGmethod(Gmethod[] gmethod) {
    for (int i = 0; i < gmethod.length; ++i) {
      addGmethod(gmethod[i]);
    }
    
    for (int i = 0; i < gmethod.length; ++i) {
      gmethod[i].rSetParentRNode(this);
    }
    for (int i = 0; i < gmethod.length; ++i) {
      gmethod[i].rSetRContext(rGetRContext());
    }
  }
  
  /**
   * sizeGmethod
   * @return an <code>int</code> value
   */
  public final int sizeGmethod() {
    return gmethod_.size();
  }
  
  /**
   * getGmethod
   * @param index an <code>int</code> value
   * @return an <code>Gmethod</code> value
   */
  public final Gmethod getGmethod(int index) {
    return (Gmethod)gmethod_.get(index);
  }
  
  /**
   * setGmethod
   * @param index an <code>int</code> value
   * @param gmethod an <code>Gmethod</code> value
   */
  public final void setGmethod(int index, Gmethod gmethod) {
    // Only the parent link is set here. The child's RContext is left as it was.
    gmethod_.set(index, gmethod);
    
    if (gmethod != null) {
      gmethod.rSetParentRNode(this);
    }
  }
  
  /**
   * addGmethod
   * @param index an <code>int</code> value
   * @param gmethod an <code>Gmethod</code> value
   */
  public final void addGmethod(int index, Gmethod gmethod) {
    // Same as setGmethod(int, Gmethod): the parent is set but the RContext is not.
    gmethod_.add(index, gmethod);
    
    if (gmethod != null) {
      gmethod.rSetParentRNode(this);
    }
  }
  
  /**
   * removeGmethod
   * @param index an <code>int</code> value
   */
  public final void removeGmethod(int index) {
    // The removed child keeps its parent link to this instance.
    gmethod_.remove(index);
  }
  
  /**
   * removeGmethod
   * @param gmethod an <code>Gmethod</code> value
   */
  public final void removeGmethod(Gmethod gmethod) {
    // Uses equals and removes only the first matching entry.
    gmethod_.remove(gmethod);
  }
  
  /**
   * clearGmethod
   */
  public final void clearGmethod() {
    gmethod_.clear();
  }
  
  /**
   * makeTextDocument
   * @return a <code>String</code> value
   */
  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }
  
  /**
   * makeTextElement
   * @param buffer a <code>StringBuffer</code> value
   */
  public void makeTextElement(StringBuffer buffer) {
    // No attributes are written; each child writes its own markup, including any escaping.
    buffer.append("<");
    buffer.append("generaterule");
    
    buffer.append(">");
    
    int size = gmethod_.size();
    for (int i = 0; i < size; ++i) {
      Gmethod value = (Gmethod)gmethod_.get(i);
      value.makeTextElement(buffer);
    }
    
    buffer.append("</");
    buffer.append("generaterule");
    buffer.append(">");
  }
  
  /**
   * makeTextElement
   * @param buffer a <code>Writer</code> value
   * @exception IOException if an error occurs
   */
  public void makeTextElement(Writer buffer) throws IOException {
    buffer.write("<");
    buffer.write("generaterule");
    
    buffer.write(">");
    
    int size = gmethod_.size();
    for (int i = 0; i < size; ++i) {
      Gmethod value = (Gmethod)gmethod_.get(i);
      value.makeTextElement(buffer);
    }
    
    buffer.write("</");
    buffer.write("generaterule");
    buffer.write(">");
  }
  
  /**
   * makeTextElement
   * @param buffer a <code>PrintWriter</code> value
   */
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<");
    buffer.print("generaterule");
    
    buffer.print(">");
    
    int size = gmethod_.size();
    for (int i = 0; i < size; ++i) {
      Gmethod value = (Gmethod)gmethod_.get(i);
      value.makeTextElement(buffer);
    }
    
    buffer.print("</");
    buffer.print("generaterule");
    buffer.print(">");
  }
  
  /**
   * makeTextAttribute
   * @param buffer a <code>StringBuffer</code> value
   */
  public void makeTextAttribute(StringBuffer buffer) {
  }
  
  /**
   * makeTextAttribute
   * @param buffer a <code>Writer</code> value
   * @exception IOException if an error occurs
   */
  public void makeTextAttribute(Writer buffer) throws IOException {
  }
  
  /**
   * makeTextAttribute
   * @param buffer a <code>PrintWriter</code> value
   */
  public void makeTextAttribute(PrintWriter buffer) {
  }
  
  /**
   * toString
   * @return a <code>String</code> value
   */
  public String toString() {
    try {
      // Any exception while building the text falls back to the default Object form.
      return makeTextDocument();
    } catch (Exception e) {
      return super.toString();
    }
  }
  
  /**
   * rGetParentRNode
   * @return an <code>IRNode</code> value
   */
  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }
  
  /**
   * rSetParentRNode
   * @param parentRNode an <code>IRNode</code> value
   */
  public final void rSetParentRNode(IRNode parentRNode) {
    parentRNode_ = parentRNode;
  }
  
  /**
   * rGetRNodes
   * @return an <code>IRNode[]</code> value
   */
  public IRNode[] rGetRNodes() {
    // Returns a snapshot, so changing the array does not change the children.
    java.util.List classNodes = new java.util.ArrayList();
    
    classNodes.addAll(gmethod_);
    
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }
  
  /**
   * rGetRContext
   * @return an <code>RContext</code> value
   */
  public final RContext rGetRContext() {
    return rContext_;
  }
  
  /**
   * rSetRContext
   * @param rContext an <code>RContext</code> value
   */
  public final void rSetRContext(RContext rContext) {
    // Overwrites the context of every child, discarding any context a child had set.
    rContext_ = rContext;
    
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; ++i) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }
  
  /**
   * rGetRContextResolved
   * @return an <code>RContext</code> value
   */
  public RContext rGetRContextResolved() {
    // A node's own context wins. Otherwise the parent chain is searched upward, and null is
    // returned at a root with no context.
    if(rContext_ != null){
      return rContext_;
    }
    if(parentRNode_ == null){
      return null;
    }
    return parentRNode_.rGetRContextResolved();
  }
  
  /**
   * isMatch
   * @param element an <code>Element</code> value
   * @return a <code>boolean</code> value
   */
  public static boolean isMatch(Element element) {
    // The element name is checked first. Every child must then be consumed as a Gmethod; zero
    // children still match.
    if (!URelaxer.isTargetElement(element, "generaterule")) return false;
    RStack target = new RStack(element);
    boolean $match$ = false;
    while (Gmethod.isMatchHungry(target)) {
      $match$ = true;
    }
    // Any child left unconsumed means the element does not fit this type.
    if (!target.isEmptyElement())
      return false;
  
    return true;
  }
  
  /**
   * isMatch
   * @param stack a <code>RStack</code> value
   * @return a <code>boolean</code> value
   */
  public static boolean isMatch(RStack stack) {
    // peekElement leaves the stack unchanged; only isMatchHungry consumes a match.
    Element element = stack.peekElement();
    if (element == null) return false;
    return isMatch(element);
  }
  
  /**
   * isMatchHungry
   * @param stack a <code>RStack</code> value
   * @return a <code>boolean</code> value
   */
  public static boolean isMatchHungry(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) return false;
    if(isMatch(element)){
      // Pops only on success, so a failed test leaves the stack ready for the next candidate type.
      stack.popElement();
      return true;
    } else {
      return false;
    }
  }
}
