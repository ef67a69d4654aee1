/*
 * Maps an XML element named "scheduleview" to an object holding three string attributes (type,
 * modelId, height) and an ordered list of Item children, and turns it back into XML. The File,
 * URL, String, stream and Reader setup overloads parse input into a DOM document through UJAXP and
 * pass its root element to init. init reads the attributes and then pulls Item children off an
 * RStack. makeElement writes the object to DOM and the makeTextElement overloads write it as text.
 * Items added through addItem get this object as parent and its current context, and rSetRContext
 * pushes a new context down to every current child.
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

public class Displayscheduleview implements Serializable, Cloneable, IRNode, IPanelChoice {
  /**
   * getType returns this value when no type attribute is set; no shown code checks a set type
   * against either constant.
   */
  public static final java.lang.String     TYPE_TIMELINE = "timeline";
  public static final java.lang.String     TYPE_GANTT = "gantt";
  // Attribute
  private java.lang.String     type_;
  private java.lang.String     modelId_;
  private java.lang.String     height_;
  // ClassNode
  private List                 item_ = new ArrayList();

  // IRNode
  private IRNode                     parentRNode_;
  /**
   * Null means this node has no context of its own, and rGetRContextResolved then looks it up
   * through the parents.
   */
  private RContext             rContext_;

  public Displayscheduleview() {
  }

  public Displayscheduleview(final Displayscheduleview source) {
    setup(source);
  }

  public Displayscheduleview(final RStack stack) {
    setup(stack);
  }

  public Displayscheduleview(final org.w3c.dom.Document doc) {
    setup(doc.getDocumentElement());
  }

  public Displayscheduleview(final org.w3c.dom.Element e) {
    setup(e);
  }

  // Parse
  public Displayscheduleview(final java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(file);
  }

  public Displayscheduleview(final java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(uri);
  }

  public Displayscheduleview(final java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(url);
  }

  public Displayscheduleview(final java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(in);
  }

  public Displayscheduleview(final org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(is);
  }

  public Displayscheduleview(final java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(reader);
  }

  /**
   * Copies through the getters, so a source with no type attribute gives a copy whose type is
   * explicitly "timeline", and the copy will then write type="timeline".
   */
  public void setup(final Displayscheduleview source) {
    // Attribute
    setType(source.getType());
    setModelId(source.getModelId());
    setHeight(source.getHeight());
    // ClassNode
    item_.clear();
    int i;
    int size;
    size = source.item_.size();
    for (i = 0; i < size; i++) {
      // Each Item is cloned, so the copy shares no Item instances with the source, and addItem
      // gives each clone this object as parent.
      addItem((Item)source.getItem(i).clone());
    }
  }

  public void setup(final org.w3c.dom.Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(final org.w3c.dom.Element e) {
    init(e);
  }

  public void setup(final RStack stack) {
    // Pops the next element off the caller's stack, so the caller's stack moves past this element.
    init(stack.popElement());
  }

  private void init(final org.w3c.dom.Element e) {
    final IAppschemaFactory appschemaFactory = AppschemaFactory.getFactory();
    // A fresh stack over e walks e's children; the caller's stack is not touched here.
    final RStack stack = new RStack(e);
    // Attribute
    type_ = URelaxer.getAttributePropertyAsString(e, "type");
    modelId_ = URelaxer.getAttributePropertyAsString(e, "modelId");
    height_ = URelaxer.getAttributePropertyAsString(e, "height");
    // ClassNode
    item_.clear();
    // Reading stops at the first child that does not match Item, and init ignores any children
    // after it. The loop depends on createItem moving the stack forward.
    while (Item.isMatch(stack)) {
      addItem(appschemaFactory.createItem(stack));
    }
  }

  public Object clone() {
    final IAppschemaFactory appschemaFactory = AppschemaFactory.getFactory();
    // Goes through the factory, so the factory in use decides which class the clone has.
    return appschemaFactory.createDisplayscheduleview(this);
  }

  public void makeElement(final org.w3c.dom.Node parent) {
    final org.w3c.dom.Document doc;
    // A Document has no owner document, so it is used directly as the factory for the new element.
    if(parent instanceof org.w3c.dom.Document) {
      doc = (org.w3c.dom.Document)parent;
    } else {
      doc = parent.getOwnerDocument();
    }
    final org.w3c.dom.Element e = doc.createElement("scheduleview");
    // Attribute
    if (type_ != null) {
      URelaxer.setAttributePropertyByString(e, "type", type_);
    }
    if (modelId_ != null) {
      URelaxer.setAttributePropertyByString(e, "modelId", modelId_);
    }
    if (height_ != null) {
      URelaxer.setAttributePropertyByString(e, "height", height_);
    }
    // ClassNode
    {
      final int size = item_.size();
      int i;
      for (i = 0; i < size; i++) {
        final Item value = (Item)item_.get(i);
        value.makeElement(e);
      }
    }
    // The element is appended only after its attributes and children are built.
    parent.appendChild(e);
  }

  public void setup(final java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    // Converts the file to a URL and parses it through the URL overload.
    setup(file.toURL());
  }

  public void setup(final java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(final java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(final java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(in, 0));
  }

  public void setup(final org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(final java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(reader, 0));
  }

  /**
   * Builds a new document whose root is this object's element.
   */
  public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
    final org.w3c.dom.Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }


  // Attribute(type_)

  public final java.lang.String  getType() {
    // Only the read side falls back; type_ itself stays null.
    if((type_) == null) {
      return TYPE_TIMELINE;
    }
    return type_;
  }

  public final void setType(final java.lang.String value) {
    type_ = value;
  }


  // Attribute(modelId_)

  public final java.lang.String  getModelId() {
    return modelId_;
  }

  public final void setModelId(final java.lang.String value) {
    modelId_ = value;
  }


  // Attribute(height_)

  public final java.lang.String  getHeight() {
    return height_;
  }

  public final void setHeight(final java.lang.String value) {
    height_ = value;
  }


  // ClassNode(item_)

  public final Item[]           getItem() {
    final Item[] values = new Item[item_.size()];
    return (Item[])item_.toArray(values);
  }

  /**
   * Replaces all children; a null array just clears the list. addItem already sets parent and
   * context for each element, and the two loops after it set them again.
   */
  public final void          setItem(final Item values[]) {
    item_.clear();
    if (values != null) {
      int i;
      for (i = 0; i < values.length; i++) {
        addItem(values[i]);
      }
      {// rSetParentRNode
        for (i = 0; i < values.length; i++) {
          values[i].rSetParentRNode(this);
        }
      }
      {// rSetRContext
        for (i = 0; i < values.length; i++) {
          values[i].rSetRContext(rGetRContext());
        }
      }
    }
  }

  /**
   * With a null value the list ends up holding one null entry rather than being empty.
   */
  public final void          setItem(final Item value) {
    item_.clear();
    addItem(value);
    if(value != null) {
      value.rSetParentRNode(this);
    }
    if(value != null) {
      value.rSetRContext(rGetRContext());
    }
  }

  public final void          addItem(final Item value) {
    item_.add(value);
    if(value != null) {
      value.rSetParentRNode(this);
    }
    if(value != null) {
      value.rSetRContext(rGetRContext());
    }
  }

  /**
   * A null array throws NullPointerException at values.length before anything is added.
   */
  public final void          addItem(final Item values[]) {
    int i;
    for (i = 0; i < values.length; i++) {
      addItem(values[i]);
    }
    {// rSetParentRNode
      for (i = 0; i < values.length; i++) {
        values[i].rSetParentRNode(this);
      }
    }
    {// rSetRContext
      for (i = 0; i < values.length; i++) {
        values[i].rSetRContext(rGetRContext());
      }
    }
  }

  public final int              sizeItem() {
    return item_.size();
  }

  public final Item         getItem(final int index) {
    return (Item)item_.get(index);
  }

  /**
   * Unlike addItem(Item), this sets only the parent and not the context, so the new item keeps
   * whatever context it already had.
   */
  public final void          setItem(final int index, final Item value) {
    item_.set(index, value);
    if(value != null) {
      value.rSetParentRNode(this);
    }
  }

  /**
   * Sets the parent only; items after index shift up by one.
   */
  public final void          addItem(final int index, final Item value) {
    item_.add(index, value);
    if(value != null) {
      value.rSetParentRNode(this);
    }
  }

  /**
   * The removed item keeps its parent and context references.
   */
  public final void          removeItem(final int index) {
    item_.remove(index);
  }

  /**
   * Removes the first entry equal to value by equals; nothing happens if none matches.
   */
  public final void          removeItem(final Item value) {
    item_.remove(value);
  }

  public final void          clearItem() {
    item_.clear();
  }

  public java.lang.String makeTextDocument() {
  	final StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new java.lang.String(buffer);
  }

  /**
   * Each attribute is written only when its field is non-null, escaped for a double-quoted value.
   * The element always gets separate open and close tags: type "gantt" with no items gives
   * <scheduleview type="gantt"></scheduleview>.
   */
  public void makeTextElement(final java.lang.StringBuffer buffer) {
    buffer.append("<scheduleview");
    // Attribute
    if(type_ != null) {
      buffer.append(" type=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
      buffer.append("\"");
    }
    if(modelId_ != null) {
      buffer.append(" modelId=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getModelId())));
      buffer.append("\"");
    }
    if(height_ != null) {
      buffer.append(" height=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight())));
      buffer.append("\"");
    }

    buffer.append(">");
    // ClassNode
    {
      int i;
      final int size = item_.size();
      for(i = 0; i < size; i++) {
        final Item value = (Item)item_.get(i);
        value.makeTextElement(buffer);
      }
    }
    buffer.append("</scheduleview>");
  }
  /**
   * Same output as the StringBuffer version; write errors from the Writer propagate as
   * IOException.
   */
  public void makeTextElement(final java.io.Writer buffer) throws java.io.IOException {
    buffer.write("<scheduleview");
    // Attribute
    if(type_ != null) {
      buffer.write(" type=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
      buffer.write("\"");
    }
    if(modelId_ != null) {
      buffer.write(" modelId=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getModelId())));
      buffer.write("\"");
    }
    if(height_ != null) {
      buffer.write(" height=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight())));
      buffer.write("\"");
    }

    buffer.write(">");
    // ClassNode
    {
      int i;
      final int size = item_.size();
      for(i = 0; i < size; i++) {
        final Item value = (Item)item_.get(i);
        value.makeTextElement(buffer);
      }
    }
    buffer.write("</scheduleview>");
  }
  /**
   * PrintWriter does not throw on write errors; they show up only through its checkError.
   */
  public void makeTextElement(final java.io.PrintWriter buffer) {
    buffer.print("<scheduleview");
    // Attribute
    if(type_ != null) {
      buffer.print(" type=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
      buffer.print("\"");
    }
    if(modelId_ != null) {
      buffer.print(" modelId=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getModelId())));
      buffer.print("\"");
    }
    if(height_ != null) {
      buffer.print(" height=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight())));
      buffer.print("\"");
    }

    buffer.print(">");
    // ClassNode
    {
      int i;
      final int size = item_.size();
      for(i = 0; i < size; i++) {
        final Item value = (Item)item_.get(i);
        value.makeTextElement(buffer);
      }
    }
    buffer.print("</scheduleview>");
  }


  /**
   * Left empty because makeTextElement writes the attributes inline.
   */
  public void makeTextAttribute(final StringBuffer buffer) {
  }
  public void makeTextAttribute(final Writer buffer) throws IOException {
  }
  public void makeTextAttribute(final PrintWriter buffer) {
  }

  /**
   * Uses getType, so an unset type gives the "timeline" default here.
   */
  public java.lang.String getTypeAsString() {
    return URelaxer.getString(getType());
  }

  public java.lang.String getModelIdAsString() {
    return URelaxer.getString(getModelId());
  }

  public java.lang.String getHeightAsString() {
    return URelaxer.getString(getHeight());
  }

  public void setTypeByString(final java.lang.String s) {
    setType(s);
  }

  public void setModelIdByString(final java.lang.String s) {
    setModelId(s);
  }

  public void setHeightByString(final java.lang.String s) {
    setHeight(s);
  }


  /**
   * If building the text throws, for example a runtime exception from an Item, this falls back to
   * Object.toString.
   */
  public String toString() {
    try {
      return makeTextDocument();
    } catch(Exception e) {
      return super.toString();
    }
  }



  // IRNode

  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }

  public final void rSetParentRNode(final IRNode parentRNode) {
    parentRNode_ = parentRNode;
  }

  /**
   * Returns a snapshot array, so changing it does not change item_.
   */
  public IRNode[] rGetRNodes() {
    final List classNodes = new ArrayList();
    classNodes.addAll(item_);
    final IRNode[] contextRNodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(contextRNodes);
  }

  public final RContext rGetRContext() {
    return rContext_;
  }

  /**
   * Context is set here and then recursively on every current child. Items added later get it
   * through addItem.
   */
  public final void rSetRContext(final RContext rContext) {
    rContext_ = rContext;
    final IRNode[] contextRNodes = rGetRNodes();
    int i;
    for(i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   * Climbs the parents to the first non-null context. If this and its parent have none and the
   * grandparent holds C, the result is C; a root with no context gives null.
   */
  public RContext rGetRContextResolved() {
    if(rContext_ != null) {
      return rContext_;
    }
    if(parentRNode_ == null) {
      return null;
    }
    return parentRNode_.rGetRContextResolved();
  }

  // class isMatch
  
  public static boolean isMatch(final org.w3c.dom.Element e) {
    // Only an element for which URelaxer.isTargetElement accepts "scheduleview" can match.
    if(!URelaxer.isTargetElement(e, "scheduleview")) return false;
    final RStack rstack = new RStack(e);
    boolean cresult = false;  // for item
    while (true) {
      // Consumes matching Item children greedily, each match popping one element off rstack.
      if (Item.isMatchHungry(rstack)) { cresult = true; }
      else break;
    }
    // Any child left that is not an Item makes the element fail to match.
    if (!rstack.isEmptyElement()) return false;
    return true;
  }
  public static boolean isMatch(final RStack rstack) {
    // Peeks without consuming; null means the stack has no element left.
    final org.w3c.dom.Element e = rstack.peekElement();
    if(e == null) return false;
    return isMatch(e);
  }
  public static boolean isMatchHungry(final RStack rstack) {
    final org.w3c.dom.Element e = rstack.peekElement();
    if(e == null) return false;
    // Pops the element only on a match, so a caller can loop over siblings until this returns
    // false.
    if(isMatch(e)) {
      rstack.popElement();
      return true;
    } else {
      return false;
    }
  }
}
