/*
 * Holds one chartype XML element as a Java object: a string content value plus optional separator,
 * maxlength, minlength and warning attributes, each kept in a nullable field so an absent
 * attribute can be told apart from one that is set. Objects are filled either by copying another
 * instance or by parsing: the file, URI, URL, stream, source and reader overloads each load a DOM
 * document through UJAXP, pass its root element to setup(Element), and init reads the fields from
 * it. The same fields flow back out as a DOM element through makeElement or as XML text through
 * makeTextElement, and null attributes are left out in both. The IRNode members link instances
 * into a parent chain that resolves a shared context, and the static isMatch methods test whether
 * the top element of an RStack is a chartype.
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

//-------------------------------------------------------------------
// スキーマ型設定クラス
//-------------------------------------------------------------------
//  以下のXMLスキーマを定義する。
//    <element name="chartype">
//      <attribute name="separator">
//        <data type="string"/>
//      </attribute>
//      <attribute name="maxlength">
//        <data type="integer"/>
//      </attribute>
//      <attribute name="minlength">
//        <data type="integer"/>
//      </attribute>
//      <attribute name="warning">
//        <data type="boolean"/>
//      </attribute>
//      <data type="string"/>
//    </element>
//-------------------------------------------------------------------
//................................................
public class Chartype 
  implements Serializable, Cloneable, IRNode, IModelitemChoice {
//................................................
  public Chartype() {
  }

//................................................
  public Chartype(Chartype source) {
    // The copy goes through the nullable getters, so absent attributes stay absent.
    setup(source);
  }

//................................................
  public Chartype(RStack stack) {
    // Consumes the top element of the stack; see setup(RStack).
    setup(stack);
  }

//................................................
  public Chartype(Document doc) {
    setup(doc.getDocumentElement());
  }

//................................................
  public Chartype(Element element) {
    setup(element);
  }

//................................................
  public Chartype(File file) throws 
    IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

//................................................
  public Chartype(String uri) throws 
    IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

//................................................
  public Chartype(URL url) throws 
    IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

//................................................
  public Chartype(InputStream in) throws 
    IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

//................................................
  public Chartype(InputSource is) throws 
   IOException, SAXException, ParserConfigurationException {
    setup(is);
  }

//................................................
  public Chartype(Reader reader) throws 
    IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

//................................................
  public void setup(Chartype source) {
    // The three optional values use the AsInteger and AsBoolean getters because getMaxlength() and
    // its siblings would turn an absent value into -1 or false.
    setContent(source.getContent());
    setSeparator(source.getSeparator());
    setMaxlength(source.getMaxlengthAsInteger());
    setMinlength(source.getMinlengthAsInteger());
    setWarning(source.getWarningAsBoolean());
  }

//................................................
  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

//................................................
  public void setup(Element element) {
    init(element);
  }

//................................................
  public void setup(RStack stack) {
    // Pops the element, so afterwards the stack's next element is the one after this chartype; to
    // test an element without consuming it, use isMatch(RStack), which only peeks.
    init(stack.popElement());
  }

//................................................
  private void init(Element element) {
    // Every field is assigned from the element on each call, so values set before setup are
    // replaced by whatever URelaxer reads.
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack target = new RStack(element);

    // VALUE
      content_ = URelaxer.getElementPropertyAsString(element);
    // ATTRIBUTE separator
      separator_ = URelaxer.getAttributePropertyAsString(
        element, "separator");
    // ATTRIBUTE maxlength
      maxlength_ = URelaxer.getAttributePropertyAsIntObject(
        element, "maxlength");
    // ATTRIBUTE minlength
      minlength_ = URelaxer.getAttributePropertyAsIntObject(
        element, "minlength");
    // ATTRIBUTE warning
      warning_ = URelaxer.getAttributePropertyAsBooleanObject(
        element, "warning");
  }

//................................................
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // Delegates to the factory with this instance as the source, so the returned object is
    // whatever createChartype builds from it rather than a field-by-field Object copy.
    return factory.createChartype(this);
  }

//................................................
  public void makeElement(Node parent) {
    Document doc = null;
    // Under DOM a Document node has no owner document, so it is used directly; any other node
    // supplies its owner, so the new element belongs to the document it is appended into.
    if(parent instanceof Document) {
      doc = (Document) parent;
    } else {
      doc = parent.getOwnerDocument();
    }

    Element element = doc.createElement("chartype");

    // VALUE
      URelaxer.setElementPropertyByString(
        element, content_);
    // ATTRIBUTE separator
    if(separator_ != null) {
      // Attributes are written only when their field is non-null, so an object read from an
      // element without an attribute produces an element without it; the content above is written
      // unconditionally.
      URelaxer.setAttributePropertyByString(
        element, "separator", separator_);
    }
    // ATTRIBUTE maxlength
    if(maxlength_ != null) {
      URelaxer.setAttributePropertyByInt(
        element, "maxlength", maxlength_);
    }
    // ATTRIBUTE minlength
    if(minlength_ != null) {
      URelaxer.setAttributePropertyByInt(
        element, "minlength", minlength_);
    }
    // ATTRIBUTE warning
    if(warning_ != null) {
      URelaxer.setAttributePropertyByBoolean(
        element, "warning", warning_);
    }

    // The element is attached as the last child of parent only after its content and attributes
    // are set.
    parent.appendChild(element);
  }

//................................................
  public void setup(File file) throws
    IOException, SAXException, ParserConfigurationException {
      // The file is turned into a URL and read through the URL overload, so file and URL input
      // share one parsing route.
      setup(file.toURL());
  }

//................................................
  public void setup(String uri) throws
    IOException, SAXException, ParserConfigurationException {
      // Each parsing overload builds a DOM document with UJAXP.getDocument and then goes through
      // setup(Document), so all of them end in init on the root element.
      setup(UJAXP.getDocument(uri, 0));
  }

//................................................
  public void setup(URL url) throws
    IOException, SAXException, ParserConfigurationException {
      setup(UJAXP.getDocument(url, 0));
  }

//................................................
  public void setup(InputStream in) throws
    IOException, SAXException, ParserConfigurationException {
      setup(UJAXP.getDocument(in, 0));
  }

//................................................
  public void setup(InputSource is) throws
    IOException, SAXException, ParserConfigurationException {
      setup(UJAXP.getDocument(is, 0));
  }

//................................................
  public void setup(Reader reader) throws
    IOException, SAXException, ParserConfigurationException {
      setup(UJAXP.getDocument(reader, 0));
  }

//................................................
  public Document makeDocument() throws ParserConfigurationException {
    // A new empty document receives this object as its root element through makeElement.
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

//................................................
  public final String getContent() { return content_; }
  public final void setContent(String content) { content_ = content; }

  private String content_;

//................................................
  public final String getSeparator() { return separator_; }
  public final void setSeparator(String separator) { separator_ = separator; }

  private String separator_;

//................................................
  public int getMaxlength() { 
    // -1 stands for an absent maxlength, and an explicit -1 looks the same; use checkMaxlength or
    // getMaxlengthAsInteger to tell the two apart.
    if(maxlength_ == null) {
      return -1;
    }
    return maxlength_.intValue();
  }

  public int getMaxlength(int maxlength) { 
    // Example: with maxlength_ null, getMaxlength(10) returns 10; with maxlength_ holding 5 it
    // returns 5 and the argument is ignored.
    if(maxlength_ == null) {
      return maxlength;
    }
    return maxlength_.intValue();
  }

  public Integer getMaxlengthAsInteger() {
    return maxlength_;
  }

  public boolean checkMaxlength() {
    return (maxlength_ != null);
  }

  public void setMaxlength(int maxlength) { 
    // Boxes the primitive, so checkMaxlength is true afterwards; passing a null Integer to the
    // other overload clears the attribute.
    maxlength_ = new Integer(maxlength);
  }

  public void setMaxlength(Integer maxlength) { 
    maxlength_ = maxlength;
  }

  private Integer maxlength_;

//................................................
  public int getMinlength() { 
    // Uses the same -1 convention for an absent value as getMaxlength; checkMinlength separates an
    // absent value from an explicit -1.
    if(minlength_ == null) {
      return -1;
    }
    return minlength_.intValue();
  }

  public int getMinlength(int minlength) { 
    if(minlength_ == null) {
      return minlength;
    }
    return minlength_.intValue();
  }

  public Integer getMinlengthAsInteger() {
    return minlength_;
  }

  public boolean checkMinlength() {
    return (minlength_ != null);
  }

  public void setMinlength(int minlength) { 
    minlength_ = new Integer(minlength);
  }

  public void setMinlength(Integer minlength) { 
    minlength_ = minlength;
  }

  private Integer minlength_;

//................................................
  public boolean getWarning() { 
    // An absent warning reads as false, the same as an explicit false; checkWarning or
    // getWarningAsBoolean tells them apart.
    if(warning_ == null) {
      return false;
    }
    return warning_.booleanValue();
  }

  public boolean getWarning(boolean warning) { 
    if(warning_ == null) {
      return warning;
    }
    return warning_.booleanValue();
  }

  public Boolean getWarningAsBoolean() {
    return warning_;
  }

  public boolean checkWarning() {
    return (warning_ != null);
  }

  public void setWarning(boolean warning) { 
    warning_ = new Boolean(warning);
  }

  public void setWarning(Boolean warning) { 
    warning_ = warning;
  }

  private Boolean warning_;



//................................................
  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

//................................................
  public void makeTextElement(StringBuffer buffer) {
    // Attributes appear in the fixed order separator, maxlength, minlength, warning, each only
    // when its field is non-null. With only separator and warning set, the output is a start tag
    // with those two attributes, then the escaped content, then the end tag.
    buffer.append("<chartype");
    if(separator_ != null) {
      buffer.append(" separator=\"");
      // Only the separator goes through escapeAttrQuot, because it is free text that may hold a
      // double quote; the numeric and boolean values are written as converted.
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparator())));
      buffer.append("\"");
    }
    if(maxlength_ != null) {
      buffer.append(" maxlength=\"");
      buffer.append(URelaxer.getString(getMaxlength()));
      buffer.append("\"");
    }
    if(minlength_ != null) {
      buffer.append(" minlength=\"");
      buffer.append(URelaxer.getString(getMinlength()));
      buffer.append("\"");
    }
    if(warning_ != null) {
      buffer.append(" warning=\"");
      buffer.append(URelaxer.getString(getWarning()));
      buffer.append("\"");
    }
    buffer.append(">");
    
    // The content is always written, escaped as character data, so even an element with no
    // attributes gets a separate start tag and end tag.
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    
    buffer.append("</chartype>");

  }

//................................................
  public void makeTextElement(Writer buffer) throws IOException {
    // Writes the same text as the StringBuffer overload; a change to one makeTextElement overload
    // needs the same change in the other two to keep the output identical.
    buffer.write("<chartype");
    if(separator_ != null) {
      buffer.write(" separator=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparator())));
      buffer.write("\"");
    }
    if(maxlength_ != null) {
      buffer.write(" maxlength=\"");
      buffer.write(URelaxer.getString(getMaxlength()));
      buffer.write("\"");
    }
    if(minlength_ != null) {
      buffer.write(" minlength=\"");
      buffer.write(URelaxer.getString(getMinlength()));
      buffer.write("\"");
    }
    if(warning_ != null) {
      buffer.write(" warning=\"");
      buffer.write(URelaxer.getString(getWarning()));
      buffer.write("\"");
    }
    buffer.write(">");
    
    buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    
    buffer.write("</chartype>");

  }

//................................................
  public void makeTextElement(PrintWriter buffer) {
    // PrintWriter.print does not throw IOException, so unlike the Writer overload this one
    // declares no checked exception.
    buffer.print("<chartype");
    if(separator_ != null) {
      buffer.print(" separator=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparator())));
      buffer.print("\"");
    }
    if(maxlength_ != null) {
      buffer.print(" maxlength=\"");
      buffer.print(URelaxer.getString(getMaxlength()));
      buffer.print("\"");
    }
    if(minlength_ != null) {
      buffer.print(" minlength=\"");
      buffer.print(URelaxer.getString(getMinlength()));
      buffer.print("\"");
    }
    if(warning_ != null) {
      buffer.print(" warning=\"");
      buffer.print(URelaxer.getString(getWarning()));
      buffer.print("\"");
    }
    buffer.print(">");
    
    buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    
    buffer.print("</chartype>");

  }

//................................................
  public void makeTextAttribute(StringBuffer buffer) {
  }

//................................................
  public void makeTextAttribute(Writer buffer) throws IOException {
  }

//................................................
  public void makeTextAttribute(PrintWriter buffer) {
  }

//................................................
  public String getContentAsString() {
    return URelaxer.getString(getContent());
  }

//................................................
  public String getSeparatorAsString() {
    return URelaxer.getString(getSeparator());
  }

//................................................
  public String getMaxlengthAsString() {
    // Reads through getMaxlength, so an absent maxlength gives the text of -1, not null.
    return URelaxer.getString(getMaxlength());
  }

//................................................
  public String getMinlengthAsString() {
    return URelaxer.getString(getMinlength());
  }

//................................................
  public String getWarningAsString() {
    return URelaxer.getString(getWarning());
  }

//................................................
  public void setContentByString(String string) {
    setContent(string);
  }

//................................................
  public void setSeparatorByString(String string) {
    setSeparator(string);
  }

//................................................
  public void setMaxlengthByString(String string) {
    // Integer.parseInt throws NumberFormatException for null, empty or non-decimal text before the
    // setter runs, so the old value stays in place.
    setMaxlength(Integer.parseInt(string));
  }

//................................................
  public void setMinlengthByString(String string) {
    setMinlength(Integer.parseInt(string));
  }

//................................................
  public void setWarningByString(String string) {
    // Boolean(String) is true only for "true" in any letter case; null or any other text, such as
    // "yes", sets false instead of throwing.
    setWarning(new Boolean(string).booleanValue());
  }
  
//................................................
  public String toString() {
    // Any exception from building the text is swallowed, and the default Object.toString result is
    // returned instead.
    try {
      return makeTextDocument();
    } catch (Exception e) {
    }
    return super.toString();
  }


//................................................
// IRNode Interface

  private IRNode parentRNode_;
  public final IRNode rGetParentRNode() { return parentRNode_; }
  public final void rSetParentRNode(IRNode parentRNode) { parentRNode_ = parentRNode; }

  /**
   * Nothing is added to the list, so this always returns a zero-length array.
   */
  public IRNode[] rGetRNodes() {
    List classNodes = new ArrayList();

    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }

  private RContext rContext_;
  public final RContext rGetRContext() { return rContext_; }
  public final void rSetRContext(RContext rContext) { 
    // The context is also pushed down to every child node; with no children here, the loop has
    // nothing to visit.
    rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    for(int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);  
    }
  }

  public RContext rGetRContextResolved() {
    // Example: a node with no context of its own, whose grandparent holds one, returns the
    // grandparent's context; a chain that reaches a node with no parent and no context returns
    // null.
    if(rContext_ != null) return rContext_;
    if(parentRNode_ == null) return null;
    return parentRNode_.rGetRContextResolved();
  }

//................................................
  static public boolean isMatch(Element element) {

    // Only an element that URelaxer accepts as a chartype target, and whose RStack reports
    // isEmptyElement, matches; every other element returns false.
    if(!URelaxer.isTargetElement(element, "chartype")) {
      return false;
    } 

    RStack target = new RStack(element);
    boolean $match$ = false;

    if(!target.isEmptyElement()) {
      return false;
    } 

    return true;
  }

//................................................
  static public boolean isMatch(RStack stack) {
    // Peeks without popping, so the stack is unchanged whatever the result; a null element means
    // there is nothing to test.
    Element element = stack.peekElement();
    if(element == null) return false;
    return isMatch(element);
  }

//................................................
  static public boolean isMatchHungry(RStack stack) {
    Element element = stack.peekElement();
    if(element == null) return false;
    if(isMatch(element)) {
      // Consumes the element only on a match, so a failed test leaves the stack as it was for the
      // next candidate.
      stack.popElement();
      return true;
    }

    return false;
  }
}
