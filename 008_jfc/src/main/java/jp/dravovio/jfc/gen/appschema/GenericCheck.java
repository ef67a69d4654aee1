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
 * Binding for the "generic_check" element: its text content plus the optional "warning" and
 * "errormsg" attributes.
 */
public class GenericCheck implements Serializable, Cloneable, IRNode, IModelitemChoice{
  
  private String content_;
  
  /**
   * The wrapper is three-state: null means the attribute is absent, and an absent attribute is not
   * written back out.
   */
  private Boolean warning_;
  
  /**
   * Null means absent; an absent attribute is not written.
   */
  private String errormsg_;
      
  private IRNode       parentRNode_;
  
  private RContext     rContext_;
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   */
  public GenericCheck() {
  }
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   * deep copy
   * @param source a <code>GenericCheck</code> value
   */
  public GenericCheck(GenericCheck source) {
    setup(source);
  }
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   * @param stack a <code>RStack</code> value
   */
  public GenericCheck(RStack stack) {
    setup(stack);
  }
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   * @param doc a <code>Document</code> value
   */
  public GenericCheck(Document doc) {
    setup(doc.getDocumentElement());
  }
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   * @param element an <code>Element</code> value
   */
  public GenericCheck(Element element) {
    setup(element);
  }
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   * @param file a <code>File</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public GenericCheck(File file)
    throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   * @param uri a <code>String</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public GenericCheck(String uri)
    throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   * @param url an <code>URL</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public GenericCheck(URL url)
    throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   * @param in an <code>InputStream</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public GenericCheck(InputStream in)
    throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   * @param is an <code>InputSource</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public GenericCheck(InputSource is)
    throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }
  
  /**
   * Creates a new <code>GenericCheck</code> instance.
   * @param reader a <code>Reader</code> value
   * @exception IOException if an error occurs
   * @exception SAXException if an error occurs
   * @exception ParserConfigurationException if an error occurs
   */
  public GenericCheck(Reader reader)
    throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }
  
  /**
   * setup
   * deep copy
   * @param source a <code>GenericCheck</code> value
   */
  public void setup(GenericCheck source) {
    setContent(source.getContent());
    // getWarningAsBoolean() keeps an absent value as null, so the copy writes the attribute only
    // where the source did.
    setWarning(source.getWarningAsBoolean());
    setErrormsg(source.getErrormsg());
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
    init(stack.popElement());
  }
  
  /**
   * init
   * @param element an <code>Element</code> value
   */
  private void init(Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    
    RStack stack = new RStack(element);
    // Content comes from the element's text; the attributes are read separately below.
    content_ = URelaxer.getElementPropertyAsString(element);
    // The Boolean object form keeps an absent attribute as null rather than false.
    warning_ = URelaxer.getAttributePropertyAsBooleanObject(element, "warning");
    errormsg_ = URelaxer.getAttributePropertyAsString(element, "errormsg");
  }
  
  /**
   * clone
   * deep copy
   * @return an <code>Object</code> value
   */
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    
    return factory.createGenericCheck(this);
  }
  
  /**
   * makeElement
   * @param parent a <code>Node</code> value
   */
  public void makeElement(Node parent) {
    Document doc;
    if (parent instanceof Document) {
      doc = (Document)parent;
    } else {
      doc = parent.getOwnerDocument();
    }
    Element element = doc.createElement("generic_check");
    
    URelaxer.setElementPropertyByString(element, content_);
    // Attributes are written only when set, so an absent value stays absent after a round trip.
    if (warning_ != null) {
      URelaxer.setAttributePropertyByBoolean(element, "warning", warning_.booleanValue());
    }
    if (errormsg_ != null) {
      URelaxer.setAttributePropertyByString(element, "errormsg", errormsg_);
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
   * getContent
   * @return an <code>String</code> value
   */
  public final String getContent() {
    return content_;
  }
  
  /**
   * setContent
   * @param content an <code>String</code> value
   */
  public final void setContent(String content) {
    content_ = content;
  }
  
  /**
   * getWarning
   * @return a <code>boolean</code> value
   */
  public boolean getWarning() {
    // An absent value reads as false. Use checkWarning or getWarning(boolean) to tell absent apart
    // from an explicit false.
    if(warning_ == null){
      return false;
    }
    return warning_.booleanValue();
  }
  
  /**
   * getWarning
   * @param val the value returned when no warning is set
   * @return a <code>boolean</code> value
   */
  public boolean getWarning(boolean val) {
    // An absent value returns the caller's default, e.g. getWarning(true) gives true when the
    // attribute was not present.
    if(warning_ == null){
      return val;
    }
    return warning_.booleanValue();
  }
  
  /**
   * getWarningAsBoolean
   * @return a <code>Boolean</code> value
   */
  public Boolean getWarningAsBoolean() {
    return warning_;
  }
    
  /**
   * checkWarning
   * @return a <code>boolean</code> value
   */
  public boolean checkWarning() {
    // This is the only accessor besides getWarningAsBoolean that can tell an absent value from
    // false.
    return warning_ != null;
  }

  /**
   * setWarning
   * @param warning a <code>boolean</code> value
   */
  public void setWarning(boolean warning) {
    warning_ = new Boolean(warning);
  }
  
  /**
   * setWarning
   * @param warning a <code>Boolean</code> value
   */
  public void setWarning(Boolean warning) {
    // Passing null makes the attribute absent again.
    warning_ = warning;
  }
  
  /**
   * getErrormsg
   * @return an <code>String</code> value
   */
  public final String getErrormsg() {
    return errormsg_;
  }
  
  /**
   * setErrormsg
   * @param errormsg an <code>String</code> value
   */
  public final void setErrormsg(String errormsg) {
    errormsg_ = errormsg;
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
    buffer.append("<");
    buffer.append("generic_check");
    
    if (warning_ != null) {
      buffer.append(" warning=\"");
      // Inside this branch warning_ is non-null, so getWarning() returns the stored value and not
      // the false default.
      buffer.append(URelaxer.getString(getWarning()));
      buffer.append("\"");
    }

    if (errormsg_ != null) {
      buffer.append(" errormsg=\"");
      // The value sits between double quotes, so quotes in it must be escaped.
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getErrormsg())));
      buffer.append("\"");
    }

    buffer.append(">");
    
    // Content is escaped as character data so markup characters in the text do not break the
    // element.
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));

    buffer.append("</");
    buffer.append("generic_check");
    buffer.append(">");
  }
  
  /**
   * makeTextElement
   * @param buffer a <code>Writer</code> value
   * @exception IOException if an error occurs
   */
  public void makeTextElement(Writer buffer) throws IOException {
    buffer.write("<");
    buffer.write("generic_check");
    
    if (warning_ != null) {
      buffer.write(" warning=\"");
      buffer.write(URelaxer.getString(getWarning()));
      buffer.write("\"");
    }

    if (errormsg_ != null) {
      buffer.write(" errormsg=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getErrormsg())));
      buffer.write("\"");
    }

    buffer.write(">");
    
    buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));

    buffer.write("</");
    buffer.write("generic_check");
    buffer.write(">");
  }
  
  /**
   * makeTextElement
   * @param buffer a <code>PrintWriter</code> value
   */
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<");
    buffer.print("generic_check");

    if (warning_ != null) {
      buffer.print(" warning=\"");
      buffer.print(URelaxer.getString(getWarning()));
      buffer.print("\"");
    }

    if (errormsg_ != null) {
      buffer.print(" errormsg=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getErrormsg())));
      buffer.print("\"");
    }

    buffer.print(">");
    
    buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    
    buffer.print("</");
    buffer.print("generic_check");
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
   * getContentAsString
   * @return a <code>String</code> value
   */
  public String getContentAsString() {
    return URelaxer.getString(getContent());
  }

  /**
   * getWarningAsString
   * @return a <code>String</code> value
   */
  public String getWarningAsString() {
    return URelaxer.getString(getWarning());
  }

  /**
   * getErrormsgAsString
   * @return a <code>String</code> value
   */
  public String getErrormsgAsString() {
    return URelaxer.getString(getErrormsg());
  }

  /**
   * setContentByString
   * @param string a <code>String</code> value
   */
  public void setContentByString(String string) {
    setContent(string);
  }

  /**
   * setWarningByString
   * @param string a <code>String</code> value
   */
  public void setWarningByString(String string) {
    // new Boolean(String) is true only for "true" in any letter case. Anything else, null
    // included, gives false, e.g. "yes" gives false. The result is never absent.
    setWarning((new Boolean(string)).booleanValue());
  }

  /**
   * setErrormsgByString
   * @param string a <code>String</code> value
   */
  public void setErrormsgByString(String string) {
    setErrormsg(string);
  }
  
  /**
   * toString
   * @return a <code>String</code> value
   */
  public String toString() {
    try {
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
    // This type has no child nodes, so the result is always empty and context propagation stops
    // here.
    java.util.List classNodes = new java.util.ArrayList();
    
    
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
    // There are no children to pass the context to, so only this node's context changes.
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
    // Resolution order: own context first, then the nearest ancestor with one, and null if no
    // ancestor has one.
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
    // Accepts only an element with this name whose stack is empty, so no nested child content is
    // allowed.
    if (!URelaxer.isTargetElement(element, "generic_check")) return false;
    RStack target = new RStack(element);
    boolean $match$ = false;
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
      // Pops only on a match, leaving the stack untouched for the next candidate type otherwise.
      stack.popElement();
      return true;
    } else {
      return false;
    }
  }
}
