/*
 * Holds the text content and eight optional attributes of one mapping element. It can load them
 * from DOM nodes or parsed XML sources, and write them back as a DOM element or as XML text. Every
 * constructor and setup overload ends in init, which reads the element through URelaxer; the
 * resource overloads first parse their input into a Document with UJAXP. Output goes through
 * makeElement into a DOM tree, or through makeTextElement into a StringBuffer, Writer or
 * PrintWriter, and each path writes an attribute only when its field is non-null. The IRNode
 * methods link the object to a parent node and to an RContext that is looked up through that
 * parent chain.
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

public class Mapping
  implements Serializable, Cloneable, IRNode  {

  // ### Attributes

  private String  content_;
  private String  name_;
  private String  type_;
  private String  param_;
  private String  pattern_;
  private String  action_;
  /**
   * The boolean and integer attributes are held as wrapper objects, so null can mean the attribute
   * is unset; the primitive getters substitute defaults, while the check and AsBoolean/AsInteger
   * methods expose the null.
   */
  private Boolean releaselock_;
  private Integer pagenum_;
  private Boolean redirect_;
  // ### IRNode Attributes
  private IRNode parentRNode_;
  /**
   * Context set on this node itself; while it is null, rGetRContextResolved asks the parent chain
   * instead.
   */
  private RContext rContext_;

  // ### Constructors

  public Mapping() {
  }

  public Mapping(Mapping source) {
    setup(source);
  }

  /**
   * Consumes the top element of the stack, so a later reader of the same stack sees the element
   * after it.
   */
  public Mapping(RStack stack) {
    setup(stack);
  }

  public Mapping(Document doc) {
    setup(doc.getDocumentElement());
  }

  public Mapping(Element element) {
    setup(element);
  }

  public Mapping(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

  public Mapping(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

  public Mapping(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public Mapping(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public Mapping(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }

  public Mapping(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

  // ### Setup

  public void setup(Mapping source) {
    // Copies through the getters, so the primitive getters' defaults become explicit values in the
    // copy.
    setContent(source.getContent());
    setName(source.getName());
    setType(source.getType());
    setParam(source.getParam());
    setPattern(source.getPattern());
    setAction(source.getAction());
    // An unset source becomes set here: releaselock becomes true, pagenum 0 and redirect false.
    // The copy then writes those attributes out even though the source did not.
    setReleaselock(source.getReleaselock());
    setPagenum(source.getPagenum());
    setRedirect(source.getRedirect());
  }

  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(Element element) {
    init(element);
  }

  /**
   * Pops the element, advancing the stack past it, and reads it like any other element.
   */
  public void setup(RStack stack) {
    init(stack.popElement());
  }

  private void init(Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack rstack;
    rstack = new RStack(element);
    // The element's text becomes content_, and each named attribute fills its own field.
    content_ = URelaxer.getElementPropertyAsString(element);
    name_ = URelaxer.getAttributePropertyAsString(element, "name");
    type_ = URelaxer.getAttributePropertyAsString(element, "type");
    param_ = URelaxer.getAttributePropertyAsString(element, "param");
    pattern_ = URelaxer.getAttributePropertyAsString(element, "pattern");
    action_ = URelaxer.getAttributePropertyAsString(element, "action");
    // The boolean and integer attributes are read as wrapper objects to match the nullable fields.
    releaselock_ = URelaxer.getAttributePropertyAsBooleanObject(element, "releaselock");
    pagenum_ = URelaxer.getAttributePropertyAsIntObject(element, "pagenum");
    redirect_ = URelaxer.getAttributePropertyAsBooleanObject(element, "redirect");
  }

  // ### clone

  public Object clone() {
    // Builds the copy through the application factory instead of Object.clone, so the returned
    // type is whatever the factory creates for a Mapping.
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createMapping(this);
  }

  // ### Element I/O

  public void makeElement(Node parent) {
    Document doc;
    // A Document has no owner document under DOM rules, so it is used directly; any other node
    // supplies the document that owns it.
    if(parent instanceof Document)
      doc = (Document)parent;
    else
      doc = parent.getOwnerDocument();
    Element element = doc.createElement("mapping");
    URelaxer.setElementPropertyByString(element, content_);
    // Null fields are left off the element entirely rather than written with a default.
    if(name_ != null) {
      URelaxer.setAttributePropertyByString(element, "name", name_);
    }
    if(type_ != null) {
      URelaxer.setAttributePropertyByString(element, "type", type_);
    }
    if(param_ != null) {
      URelaxer.setAttributePropertyByString(element, "param", param_);
    }
    if(pattern_ != null) {
      URelaxer.setAttributePropertyByString(element, "pattern", pattern_);
    }
    if(action_ != null) {
      URelaxer.setAttributePropertyByString(element, "action", action_);
    }
    // Tests the raw field, not the getter, so the getter's default of true is never written for an
    // unset value.
    if(releaselock_ != null) {
      URelaxer.setAttributePropertyByBoolean(element, "releaselock", releaselock_);
    }
    if(pagenum_ != null) {
      URelaxer.setAttributePropertyByInt(element, "pagenum", pagenum_);
    }
    if(redirect_ != null) {
      URelaxer.setAttributePropertyByBoolean(element, "redirect", redirect_);
    }
    // The new element goes after any children the parent already has.
    parent.appendChild(element);
  }

  // ### Source Resource Methods

  public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException {
    // Turns the file into a URL and loads it through the URL overload.
    setup(file.toURL());
  }

  public void setup(String uri)
        throws IOException, SAXException, ParserConfigurationException {
    // Parses the input into a Document, then reads that Document's root element.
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

  public Document makeDocument() throws ParserConfigurationException {
    // Builds a fresh document whose only content is this mapping as the root element.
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

  // ### Method for Attribute name AttributeType:cdata mapping

  public final String getName() {
    return name_;
  }
  public final void setName(String name) {
    name_ = name;
  }

  // ### Method for Attribute type AttributeType:cdata mapping

  public final String getType() {
    return type_;
  }
  public final void setType(String type) {
    type_ = type;
  }

  // ### Method for Attribute param AttributeType:cdata mapping

  public final String getParam() {
    return param_;
  }
  public final void setParam(String param) {
    param_ = param;
  }

  // ### Method for Attribute pattern AttributeType:cdata mapping

  public final String getPattern() {
    return pattern_;
  }
  public final void setPattern(String pattern) {
    pattern_ = pattern;
  }

  // ### Method for Attribute action AttributeType:cdata mapping

  public final String getAction() {
    return action_;
  }
  public final void setAction(String action) {
    action_ = action;
  }

  // ### Method for Attribute releaselock AttributeType:boolean mapping

  public boolean getReleaselock() {
    // An unset releaselock reads as true; a stored false still returns false.
    if(releaselock_ == null) {
      return true;
    }
    else {
      return releaselock_.booleanValue();
    }
  }

  /**
   * The caller chooses the fallback: with the field unset, getReleaselock(false) returns false
   * where getReleaselock() would return true.
   */
  public boolean getReleaselock(boolean releaselock) {
    if(releaselock_ == null) {
      return releaselock;
    }
    else {
      return releaselock_.booleanValue();
    }
  }

  public Boolean getReleaselockAsBoolean() {
    return releaselock_;
  }

  /**
   * Reports only whether a value is stored, not what that value is.
   */
  public boolean checkReleaselock() {
    if(releaselock_ == null) {
      return false;
    }
    else {
      return true;
    }
  }
  public void setReleaselock(boolean releaselock) {
    // Boxes the primitive, so the field is never null after this overload.
    releaselock_ = new Boolean(releaselock);
  }

  public void setReleaselock(Boolean releaselock) {
    releaselock_ = releaselock;
  }

  // ### Method for Attribute pagenum AttributeType:integer mapping

  public int getPagenum() {
    // An unset pagenum reads as 0, so checkPagenum is the only way to tell it apart from a stored
    // 0.
    if(pagenum_ == null) {
      return 0;
    }
    else {
      return pagenum_.intValue();
    }
  }

  /**
   * With pagenum unset, getPagenum(5) returns 5; with 2 stored, it returns 2.
   */
  public int getPagenum(int pagenum) {
    if(pagenum_ == null) {
      return pagenum;
    }
    else {
      return pagenum_.intValue();
    }
  }

  public Integer getPagenumAsInteger() {
    return pagenum_;
  }

  public boolean checkPagenum() {
    if(pagenum_ == null) {
      return false;
    }
    else {
      return true;
    }
  }
  public void setPagenum(int pagenum) {
    pagenum_ = new Integer(pagenum);
  }

  public void setPagenum(Integer pagenum) {
    pagenum_ = pagenum;
  }

  // ### Method for Attribute redirect AttributeType:boolean mapping

  public boolean getRedirect() {
    // An unset redirect reads as false, the same as a stored false.
    if(redirect_ == null) {
      return false;
    }
    else {
      return redirect_.booleanValue();
    }
  }

  public boolean getRedirect(boolean redirect) {
    if(redirect_ == null) {
      return redirect;
    }
    else {
      return redirect_.booleanValue();
    }
  }

  public Boolean getRedirectAsBoolean() {
    return redirect_;
  }

  public boolean checkRedirect() {
    if(redirect_ == null) {
      return false;
    }
    else {
      return true;
    }
  }
  public void setRedirect(boolean redirect) {
    redirect_ = new Boolean(redirect);
  }

  public void setRedirect(Boolean redirect) {
    redirect_ = redirect;
  }

  // ### Make Element Text Methods

  public String makeTextDocument() {
    // Collects the text form of the element in a buffer and returns it as a String.
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  public void makeTextElement(StringBuffer buffer) {
    // Attributes come out in a fixed order. String attributes pass through escapeAttrQuot, while
    // boolean and integer values are written through their getters without that escaping.
    buffer.append("<mapping");
    if(name_ != null) {
      buffer.append(" name=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getName())) + "\"");
    }
    if(type_ != null) {
      buffer.append(" type=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getType())) + "\"");
    }
    if(param_ != null) {
      buffer.append(" param=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getParam())) + "\"");
    }
    if(pattern_ != null) {
      buffer.append(" pattern=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getPattern())) + "\"");
    }
    if(action_ != null) {
      buffer.append(" action=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getAction())) + "\"");
    }
    if(releaselock_ != null) {
      // Guarded by the field, so the getter's default is never used in this output.
      buffer.append(" releaselock=\"" + URelaxer.getString(getReleaselock()) + "\"");
    }
    if(pagenum_ != null) {
      buffer.append(" pagenum=\"" + URelaxer.getString(getPagenum()) + "\"");
    }
    if(redirect_ != null) {
      buffer.append(" redirect=\"" + URelaxer.getString(getRedirect()) + "\"");
    }
    buffer.append(">");
    // The content is escaped as character data and always placed between an opening and a closing
    // tag, never as a self-closed element.
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.append("</mapping>");
  }

  public void makeTextElement(Writer buffer) throws IOException {
    // Writes the same text as the StringBuffer version, but failures from the Writer surface as
    // IOException partway through the element.
    buffer.write("<mapping");
    if(name_ != null) {
      buffer.write(" name=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getName())) + "\"");
    }
    if(type_ != null) {
      buffer.write(" type=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getType())) + "\"");
    }
    if(param_ != null) {
      buffer.write(" param=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getParam())) + "\"");
    }
    if(pattern_ != null) {
      buffer.write(" pattern=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getPattern())) + "\"");
    }
    if(action_ != null) {
      buffer.write(" action=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getAction())) + "\"");
    }
    if(releaselock_ != null) {
      buffer.write(" releaselock=\"" + URelaxer.getString(getReleaselock()) + "\"");
    }
    if(pagenum_ != null) {
      buffer.write(" pagenum=\"" + URelaxer.getString(getPagenum()) + "\"");
    }
    if(redirect_ != null) {
      buffer.write(" redirect=\"" + URelaxer.getString(getRedirect()) + "\"");
    }
    buffer.write(">");
    buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.write("</mapping>");
  }

  public void makeTextElement(PrintWriter buffer) {
    // Writes the same text again; a PrintWriter throws no IOException, so a caller has to check
    // its error state instead.
    buffer.print("<mapping");
    if(name_ != null) {
      buffer.print(" name=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getName())) + "\"");
    }
    if(type_ != null) {
      buffer.print(" type=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getType())) + "\"");
    }
    if(param_ != null) {
      buffer.print(" param=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getParam())) + "\"");
    }
    if(pattern_ != null) {
      buffer.print(" pattern=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getPattern())) + "\"");
    }
    if(action_ != null) {
      buffer.print(" action=\"" + URelaxer.escapeAttrQuot(URelaxer.getString(getAction())) + "\"");
    }
    if(releaselock_ != null) {
      buffer.print(" releaselock=\"" + URelaxer.getString(getReleaselock()) + "\"");
    }
    if(pagenum_ != null) {
      buffer.print(" pagenum=\"" + URelaxer.getString(getPagenum()) + "\"");
    }
    if(redirect_ != null) {
      buffer.print(" redirect=\"" + URelaxer.getString(getRedirect()) + "\"");
    }
    buffer.print(">");
    buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.print("</mapping>");
  }

  /**
   * Writes nothing, because the attributes are written inside makeTextElement.
   */
  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  public String getContentAsString() {
    return URelaxer.getString(getContent());
  }

  public String getNameAsString() {
    return URelaxer.getString(getName());
  }

  public String getTypeAsString() {
    return URelaxer.getString(getType());
  }

  public String getParamAsString() {
    return URelaxer.getString(getParam());
  }

  public String getPatternAsString() {
    return URelaxer.getString(getPattern());
  }

  public String getActionAsString() {
    return URelaxer.getString(getAction());
  }

  public String getReleaselockAsString() {
    // Goes through the defaulted getter, so an unset releaselock gives the string for true.
    return URelaxer.getString(getReleaselock());
  }

  public String getPagenumAsString() {
    return URelaxer.getString(getPagenum());
  }

  public String getRedirectAsString() {
    return URelaxer.getString(getRedirect());
  }

  public void setContentByString(String string) {
    setContent(string);
  }

  public void setNameByString(String string) {
    setName(string);
  }

  public void setTypeByString(String string) {
    setType(string);
  }

  public void setParamByString(String string) {
    setParam(string);
  }

  public void setPatternByString(String string) {
    setPattern(string);
  }

  public void setActionByString(String string) {
    setAction(string);
  }

  public void setReleaselockByString(String string) {
    // The Boolean(String) constructor yields true only for "true" in any letter case. "yes", "1"
    // or null all give false, and the field becomes non-null either way.
    setReleaselock(new Boolean(string).booleanValue());
  }

  public void setPagenumByString(String string) {
    // parseInt throws NumberFormatException for null or non-numeric text such as "abc", and the
    // field then keeps its old value.
    setPagenum(Integer.parseInt(string));
  }

  public void setRedirectByString(String string) {
    setRedirect(new Boolean(string).booleanValue());
  }

  // ### toString()

  public String toString() {
    // Falls back to Object's default form if building the text throws anything.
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
    // No child nodes are ever added, so this always returns an empty array.
    List classNodes = new ArrayList();
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }
  public final RContext rGetRContext() {
    return rContext_;
  }

  public final void rSetRContext(RContext rContext) {
    // Stores the context and pushes it to each child node; the list here is empty, so only this
    // node changes.
    rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    for(int i=0; i<contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  public RContext rGetRContextResolved() {
    // Walks up the chain: with no context of its own and a parent holding context C, this returns
    // C. A root with no context yields null.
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
    // An element matches only when it has the target name and the RStack built over it reports
    // isEmptyElement.
    if(!URelaxer.isTargetElement(element, "mapping")) {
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
    // Peeks without popping, so a match test leaves the stack unchanged.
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
      // Pops only on a match; an element that does not match stays on the stack for the next
      // candidate.
      stack.popElement();
      return true;
    }
    return false;
  }
}
