/*
 * Holds one displaymodelgroup XML element as an object: five string attributes and an ordered list
 * of child choices such as display models, links, panels and includes. Input can be a DOM element,
 * a stack of elements or another instance. It can also be a file, URI, URL, stream, input source
 * or reader, which is first parsed into a DOM document. Every input path ends in either init or
 * the copying setup. Output goes the other way, as a new DOM element or as escaped markup text.
 * Each child added through addContent gets this node as its parent and the current context, and
 * setting the context later pushes it down to every child again.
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

public class Displaymodelgroup implements Serializable, Cloneable, IRNode, IPanelChoice {
  /**
   * Attribute values as read from XML; null means the attribute is absent, and it is then left out
   * of every serialized form.
   */
  private String idref_;
  private String aliasid_;
  private String width_;
  private String valueClass_;
  private String labelClass_;
  /**
   * Child choices in document order; this order is also the order in which they are written back
   * out.
   */
  private List content_ = new ArrayList();
  /**
   * Upward link used when resolving the context; this class sets it on its children, and its own
   * value comes from whoever owns this node.
   */
  private IRNode parentRNode_;
  /**
   * Context shared down the tree; it may be null, in which case rGetRContextResolved asks the
   * parent instead.
   */
  private RContext rContext_;
  public Displaymodelgroup() {
  }
  /**
   * Copy constructor: attribute values are copied, and each child is replaced by its clone rather
   * than shared.
   */
  public Displaymodelgroup(Displaymodelgroup source) {
    setup(source);
  }
  /**
   * Takes the top element off the given stack and parses it.
   */
  public Displaymodelgroup(RStack stack) {
    setup(stack);
  }
  public Displaymodelgroup(Document doc) {
    setup(doc.getDocumentElement());
  }
  public Displaymodelgroup(Element element) {
    setup(element);
  }
  public Displaymodelgroup(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }
  public Displaymodelgroup(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }
  public Displaymodelgroup(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }
  public Displaymodelgroup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }
  public Displaymodelgroup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }
  public Displaymodelgroup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }
  /**
   * The width is copied through getWidth, so if the source's width is unset the copy gets an
   * explicit "100%". The source then writes no width attribute, but the copy writes width="100%".
   * Each cloned child is linked to this node through addContent.
   */
  public void setup(Displaymodelgroup source) {
    setIdref(source.getIdref());
    setAliasid(source.getAliasid());
    setWidth(source.getWidth());
    setValueClass(source.getValueClass());
    setLabelClass(source.getLabelClass());
    // Clearing first lets setup be reused on an existing instance without keeping its old
    // children.
    content_.clear();
    int size = source.content_.size();
    for (int i = 0; i < size; i++) {
      addContent((IDisplaymodelgroupChoice)source.getContent(i).clone());
    }
  }
  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }
  public void setup(Element element) {
    init(element);
  }
  /**
   * Popping moves the caller's stack past this element; its children are parsed with a separate
   * stack inside init.
   */
  public void setup(RStack stack) {
    init(stack.popElement());
  }
  /**
   * Attributes are read first, then children are taken one at a time from a fresh stack built over
   * this element.
   */
  private void init(Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack stack = new RStack(element);
    idref_ = URelaxer.getAttributePropertyAsString(element, "idref");
    aliasid_ = URelaxer.getAttributePropertyAsString(element, "aliasid");
    width_ = URelaxer.getAttributePropertyAsString(element, "width");
    valueClass_ = URelaxer.getAttributePropertyAsString(element, "valueClass");
    labelClass_ = URelaxer.getAttributePropertyAsString(element, "labelClass");
    content_.clear();
    // Each pass tries the nine alternatives in a fixed order, and the first whose isMatch accepts
    // the next child builds it through the factory. The loop stops at the first child that no
    // alternative accepts, and any children after it are not read here; isMatch(Element) rejects
    // such an element beforehand. Because continue restarts the tests, each create call must take
    // its element off the stack, or the loop would not end.
    while (true) {
      if (Displaymodel.isMatch(stack)) {
        addContent(factory.createDisplaymodel(stack));
        continue;
      }
      if (Link.isMatch(stack)) {
        addContent(factory.createLink(stack));
        continue;
      }
      if (Displayworkstate.isMatch(stack)) {
        addContent(factory.createDisplayworkstate(stack));
        continue;
      }
      if (Panel.isMatch(stack)) {
        addContent(factory.createPanel(stack));
        continue;
      }
      if (Displaytext.isMatch(stack)) {
        addContent(factory.createDisplaytext(stack));
        continue;
      }
      if (Displaymap.isMatch(stack)) {
        addContent(factory.createDisplaymap(stack));
        continue;
      }
      if (Panelgroup.isMatch(stack)) {
        addContent(factory.createPanelgroup(stack));
        continue;
      }
      if (Displayflowselector.isMatch(stack)) {
        addContent(factory.createDisplayflowselector(stack));
        continue;
      }
      if (Include.isMatch(stack)) {
        addContent(factory.createInclude(stack));
        continue;
      }
      break;
    }
  }
  /**
   * The copy comes from the shared factory, which receives this instance as its source.
   */
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createDisplaymodelgroup(this);
  }
  /**
   * A Document parent is used directly to create the new element; any other node lends its owner
   * document. Children are built inside the new element before it is attached, so the parent
   * receives the finished subtree in a single append.
   */
  public void makeElement(Node parent) {
    Document doc;
    if (parent instanceof Document) {
      doc = (Document)parent;
    }
    else {
      doc = parent.getOwnerDocument();
    }
    Element element = doc.createElement("displaymodelgroup");
    // Each attribute is set only when its field is non-null; the width default from getWidth is
    // not written here.
    if (idref_ != null) {
      URelaxer.setAttributePropertyByString(element, "idref", idref_);
    }
    if (aliasid_ != null) {
      URelaxer.setAttributePropertyByString(element, "aliasid", aliasid_);
    }
    if (width_ != null) {
      URelaxer.setAttributePropertyByString(element, "width", width_);
    }
    if (valueClass_ != null) {
      URelaxer.setAttributePropertyByString(element, "valueClass", valueClass_);
    }
    if (labelClass_ != null) {
      URelaxer.setAttributePropertyByString(element, "labelClass", labelClass_);
    }
    int size = content_.size();
    for (int i = 0; i < size; i++) {
      IDisplaymodelgroupChoice value = (IDisplaymodelgroupChoice)content_.get(i);
      value.makeElement(element);
    }
    parent.appendChild(element);
  }
  /**
   * The file is turned into a URL and read through the URL path.
   */
  public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file.toURL());
  }
  /**
   * Each stream-like setup parses its input into a DOM document and then goes through
   * setup(Document).
   */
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
  /**
   * Builds a fresh document whose root is this element.
   */
  public Document makeDocument() throws ParserConfigurationException {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }
  public final String getIdref() {
    return idref_;
  }
  public final void setIdref(String idref) {
    idref_ = idref;
  }
  public final String getAliasid() {
    return aliasid_;
  }
  public final void setAliasid(String aliasid) {
    aliasid_ = aliasid;
  }
  /**
   * An unset width reads as "100%", but width_ stays null, so the serializers, which test the
   * field itself, still leave the attribute out.
   */
  public final String getWidth() {
    if (width_ == null) {
      return "100%";
    }
    return width_;
  }
  public final void setWidth(String width) {
    width_ = width;
  }
  public final String getValueClass() {
    return valueClass_;
  }
  public final void setValueClass(String valueClass) {
    valueClass_ = valueClass;
  }
  public final String getLabelClass() {
    return labelClass_;
  }
  public final void setLabelClass(String labelClass) {
    labelClass_ = labelClass;
  }
  public final IDisplaymodelgroupChoice[] getContent() {
    IDisplaymodelgroupChoice[] array = new IDisplaymodelgroupChoice[content_.size()];
    return (IDisplaymodelgroupChoice[])content_.toArray(array);
  }
  /**
   * A null array just empties the list. Each entry goes through addContent, which already links
   * it. The two later loops set the parent and context again and call methods on every entry, so
   * entries must be non-null.
   */
  public final void setContent(IDisplaymodelgroupChoice[] content) {
    content_.clear();
    if (null != content) {
      for(int i = 0; i < content.length; i++) {
        addContent(content[i]);
      }
    }
    if (null == content) {
      return;
    }
    for(int i = 0; i < content.length; i++) {
      content[i].rSetParentRNode(this);
    }
    for(int i = 0; i < content.length; i++) {
      content[i].rSetRContext(rGetRContext());
    }
  }
  /**
   * A null argument leaves the list holding one null entry, because addContent stores it before
   * the null checks.
   */
  public final void setContent(IDisplaymodelgroupChoice content) {
    content_.clear();
    addContent(content);
    if (null != content) {
      content.rSetParentRNode(this);
    }
    if (null != content) {
      content.rSetRContext(rGetRContext());
    }
  }
  /**
   * Every child added this way gets this node as its parent and this node's own context field, not
   * the resolved one; a null child is stored as is.
   */
  public final void addContent(IDisplaymodelgroupChoice content) {
    content_.add(content);
    if (null != content) {
      content.rSetParentRNode(this);
    }
    if (null != content) {
      content.rSetRContext(rGetRContext());
    }
  }
  /**
   * Entries must be non-null, because the later loops call methods on each one.
   */
  public final void addContent(IDisplaymodelgroupChoice[] content) {
    for(int i = 0; i < content.length; i++) {
      addContent(content[i]);
    }
    for(int i = 0; i < content.length; i++) {
      content[i].rSetParentRNode(this);
    }
    for(int i = 0; i < content.length; i++) {
      content[i].rSetRContext(rGetRContext());
    }
  }
  public final int sizeContent() {
    return content_.size();
  }
  public final IDisplaymodelgroupChoice getContent(int index) {
    return (IDisplaymodelgroupChoice)content_.get(index);
  }
  /**
   * Replacing or inserting by index links only the parent; the child keeps whatever context it had
   * before.
   */
  public final void setContent(int index, IDisplaymodelgroupChoice content) {
    content_.set(index, content);
    if (null != content) {
      content.rSetParentRNode(this);
    }
  }
  /**
   * Indexes follow List.add: 0 up to the current size inclusive, with later children shifting up
   * by one.
   */
  public final void addContent(int index, IDisplaymodelgroupChoice content) {
    content_.add(index, content);
    if (null != content) {
      content.rSetParentRNode(this);
    }
  }
  /**
   * Removing a child does not clear its parent or context link.
   */
  public final void removeContent(int index) {
    content_.remove(index);
  }
  public final void removeContent(IDisplaymodelgroupChoice content) {
    content_.remove(content);
  }
  public final void clearContent() {
    content_.clear();
  }
  /**
   * Builds the whole element as markup text in memory.
   */
  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }
  /**
   * Attribute values are escaped for a double-quoted attribute. Before the start tag is closed,
   * every child gets makeTextAttribute, so a child may add attributes to this tag; a child of this
   * class adds none, because its makeTextAttribute writes nothing. The children's elements then
   * follow in list order.
   */
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<displaymodelgroup");
    if (idref_  != null) {
      buffer.append(" idref=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
      buffer.append("\"");
    }
    if (aliasid_  != null) {
      buffer.append(" aliasid=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAliasid())));
      buffer.append("\"");
    }
    if (width_  != null) {
      buffer.append(" width=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
      buffer.append("\"");
    }
    if (valueClass_  != null) {
      buffer.append(" valueClass=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
      buffer.append("\"");
    }
    if (labelClass_  != null) {
      buffer.append(" labelClass=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
      buffer.append("\"");
    }
    int size = content_.size();
    for (int i = 0; i < size; i++) {
      IDisplaymodelgroupChoice value = (IDisplaymodelgroupChoice)content_.get(i);
      value.makeTextAttribute(buffer);
    }
    buffer.append(">");
    size = content_.size();
    for (int i = 0; i < size; i++) {
      IDisplaymodelgroupChoice value = (IDisplaymodelgroupChoice)content_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.append("</displaymodelgroup>");
  }
  /**
   * Writes the same text as the StringBuffer form straight to the writer; I/O errors propagate to
   * the caller.
   */
  public void makeTextElement(Writer buffer) throws IOException {
    buffer.write("<displaymodelgroup");
    if (idref_  != null) {
      buffer.write(" idref=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
      buffer.write("\"");
    }
    if (aliasid_  != null) {
      buffer.write(" aliasid=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAliasid())));
      buffer.write("\"");
    }
    if (width_  != null) {
      buffer.write(" width=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
      buffer.write("\"");
    }
    if (valueClass_  != null) {
      buffer.write(" valueClass=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
      buffer.write("\"");
    }
    if (labelClass_  != null) {
      buffer.write(" labelClass=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
      buffer.write("\"");
    }
    int size = content_.size();
    for (int i = 0; i < size; i++) {
      IDisplaymodelgroupChoice value = (IDisplaymodelgroupChoice)content_.get(i);
      value.makeTextAttribute(buffer);
    }
    buffer.write(">");
    size = content_.size();
    for (int i = 0; i < size; i++) {
      IDisplaymodelgroupChoice value = (IDisplaymodelgroupChoice)content_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.write("</displaymodelgroup>");
  }
  /**
   * Produces the same output again for a PrintWriter, which records errors in its own state
   * instead of throwing.
   */
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<displaymodelgroup");
    if (idref_ != null) {
      buffer.print(" idref=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
      buffer.print("\"");
    }
    if (aliasid_ != null) {
      buffer.print(" aliasid=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAliasid())));
      buffer.print("\"");
    }
    if (width_ != null) {
      buffer.print(" width=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
      buffer.print("\"");
    }
    if (valueClass_ != null) {
      buffer.print(" valueClass=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
      buffer.print("\"");
    }
    if (labelClass_ != null) {
      buffer.print(" labelClass=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
      buffer.print("\"");
    }
    int size = content_.size();
    for (int i = 0; i < size; i++) {
      IDisplaymodelgroupChoice value = (IDisplaymodelgroupChoice)content_.get(i);
      value.makeTextAttribute(buffer);
    }
    buffer.print(">");
    size = content_.size();
    for (int i = 0; i < size; i++) {
      IDisplaymodelgroupChoice value = (IDisplaymodelgroupChoice)content_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.print("</displaymodelgroup>");
  }
  /**
   * Empty: when nested, this element adds no attributes to its parent's start tag.
   */
  public void makeTextAttribute(StringBuffer buffer) {
  }
  public void makeTextAttribute(Writer buffer) throws IOException {
  }
  public void makeTextAttribute(PrintWriter buffer) {
  }
  /**
   * The AsString getters pass values through URelaxer.getString; getWidthAsString sees the "100%"
   * default.
   */
  public String getIdrefAsString() {
    return URelaxer.getString(getIdref());
  }
  public String getAliasidAsString() {
    return URelaxer.getString(getAliasid());
  }
  public String getWidthAsString() {
    return URelaxer.getString(getWidth());
  }
  public String getValueClassAsString() {
    return URelaxer.getString(getValueClass());
  }
  public String getLabelClassAsString() {
    return URelaxer.getString(getLabelClass());
  }
  /**
   * The ByString setters store the text unchanged.
   */
  public void setIdrefByString(String string) {
    setIdref(string);
  }
  public void setAliasidByString(String string) {
    setAliasid(string);
  }
  public void setWidthByString(String string) {
    setWidth(string);
  }
  public void setValueClassByString(String string) {
    setValueClass(string);
  }
  public void setLabelClassByString(String string) {
    setLabelClass(string);
  }
  /**
   * Any exception while building the text falls back to the default Object form, so serialization
   * failures do not escape toString.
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
  public final void rSetParentRNode(IRNode parentRNode) {
    parentRNode_ = parentRNode;
  }
  /**
   * Every entry of content_ is returned as a node, in list order; attributes are not treated as
   * nodes.
   */
  public IRNode[] rGetRNodes() {
    List classNodes = new ArrayList();
    classNodes.addAll(content_);
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }
  public final RContext rGetRContext() {
    return rContext_;
  }
  /**
   * Setting the context pushes it to each current child, and each child's own rSetRContext then
   * handles its subtree.
   */
  public final void rSetRContext(RContext rContext) {
    rContext_ = rContext;
    IRNode[] contextRNodes;
    contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }
  /**
   * Walks upward: the first non-null context on this node or one of its ancestors wins, and the
   * result is null when no node up to the root has one.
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
   * Looks up the idref through this node's own context only, not the resolved one, so it returns
   * null if only an ancestor holds a context.
   */
  public IRNode getIdrefAsIRNode() {
    if (rContext_ == null) {
      return null;
    }
    return rContext_.getIRNode(getIdref());
  }
  /**
   * Checks the element name, then trial-consumes its children with the hungry matchers on a
   * private stack, leaving the caller's structures untouched. The element matches only when the
   * nine alternatives take every child, so an element with no children also matches.
   */
  public static boolean isMatch(Element element) {
    if (! URelaxer.isTargetElement(element, "displaymodelgroup")) {
      return false;
    }
    RStack target = new RStack(element);
    boolean $match$ = false;
    while (true) {
      if (Displaymodel.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      if (Link.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      if (Displayworkstate.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      if (Panel.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      if (Displaytext.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      if (Displaymap.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      if (Panelgroup.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      if (Displayflowselector.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      if (Include.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      break;
    }
    // Leftover children mean the content does not fit this element's shape.
    if (! target.isEmptyElement()) {
      return false;
    }
    return true;
  }
  /**
   * Looks at the top element without removing it; an empty stack gives false.
   */
  public static boolean isMatch(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }
  /**
   * Removes the top element only on a match, which lets a parent's matching loop step through its
   * children.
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
