/*
 * Holds one checkReference XML element, whose only data is an optional boolean warning attribute
 * stored as a nullable Boolean so that an absent attribute differs from false. Instances are
 * filled by copying another one or by parsing: each file, URI, URL, stream, source and reader
 * overload loads a DOM document through UJAXP and passes its root element to init. The value goes
 * back out as a DOM element through makeElement or as XML text through makeTextElement, and both
 * leave the attribute out when it is null. The IRNode members place the object in a parent chain
 * that resolves a shared context, and the static isMatch methods test the top element of an
 * RStack.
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
//    <element name="checkReference">
//      <attribute name="warning">
//        <data type="boolean"/>
//      </attribute>
//    </element>
//-------------------------------------------------------------------
//................................................
public class CheckReference 
  implements Serializable, Cloneable, IRNode, IModelitemChoice {
//................................................
  public CheckReference() {
  }

//................................................
  public CheckReference(CheckReference source) {
    setup(source);
  }

//................................................
  public CheckReference(RStack stack) {
    setup(stack);
  }

//................................................
  public CheckReference(Document doc) {
    setup(doc.getDocumentElement());
  }

//................................................
  public CheckReference(Element element) {
    setup(element);
  }

//................................................
  public CheckReference(File file) throws 
    IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

//................................................
  public CheckReference(String uri) throws 
    IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

//................................................
  public CheckReference(URL url) throws 
    IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

//................................................
  public CheckReference(InputStream in) throws 
    IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

//................................................
  public CheckReference(InputSource is) throws 
   IOException, SAXException, ParserConfigurationException {
    setup(is);
  }

//................................................
  public CheckReference(Reader reader) throws 
    IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

//................................................
  public void setup(CheckReference source) {
    // Copies through getWarning(), which turns an absent value into false, so after this call
    // warning_ is never null, even when the source had no warning attribute.
    setWarning(source.getWarning());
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
    // Pops the element from the stack, so it is consumed whatever attributes it carries.
    init(stack.popElement());
  }

//................................................
  private void init(Element element) {
    // warning_ is reassigned from the element on every call, which replaces any earlier value.
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack target = new RStack(element);

    // ATTRIBUTE warning
      warning_ = URelaxer.getAttributePropertyAsBooleanObject(
        element, "warning");
  }

//................................................
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // Delegates to the factory's createCheckReference with this instance, so the returned object
    // is whatever that factory builds.
    return factory.createCheckReference(this);
  }

//................................................
  public void makeElement(Node parent) {
    Document doc = null;
    // Under DOM a Document has no owner document, so it is used directly to create the new
    // element.
    if(parent instanceof Document) {
      doc = (Document) parent;
    } else {
      doc = parent.getOwnerDocument();
    }

    Element element = doc.createElement("checkReference");

    // ATTRIBUTE warning
    if(warning_ != null) {
      // The attribute is set only when warning_ is non-null, so an unset object produces a bare
      // checkReference element.
      URelaxer.setAttributePropertyByBoolean(
        element, "warning", warning_);
    }

    parent.appendChild(element);
  }

//................................................
  public void setup(File file) throws
    IOException, SAXException, ParserConfigurationException {
      // File input is converted to a URL and then follows the URL parsing route.
      setup(file.toURL());
  }

//................................................
  public void setup(String uri) throws
    IOException, SAXException, ParserConfigurationException {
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
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

//................................................
  public boolean getWarning() { 
    // An absent warning reads as false, the same as an explicit false; use checkWarning to tell
    // them apart.
    if(warning_ == null) {
      return false;
    }
    return warning_.booleanValue();
  }

  public boolean getWarning(boolean warning) { 
    // Example: with warning_ null, getWarning(true) returns true; with warning_ holding false, it
    // returns false whatever the argument.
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
    // Always writes a separate start tag and end tag with nothing between them, because this
    // element has no content; warning is its only possible attribute.
    buffer.append("<checkReference");
    if(warning_ != null) {
      buffer.append(" warning=\"");
      buffer.append(URelaxer.getString(getWarning()));
      buffer.append("\"");
    }
    buffer.append(">");
    
    
    buffer.append("</checkReference>");

  }

//................................................
  public void makeTextElement(Writer buffer) throws IOException {
    // Writes the same text as the StringBuffer and PrintWriter overloads; changes must be mirrored
    // across all three to keep the output identical.
    buffer.write("<checkReference");
    if(warning_ != null) {
      buffer.write(" warning=\"");
      buffer.write(URelaxer.getString(getWarning()));
      buffer.write("\"");
    }
    buffer.write(">");
    
    
    buffer.write("</checkReference>");

  }

//................................................
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<checkReference");
    if(warning_ != null) {
      buffer.print(" warning=\"");
      buffer.print(URelaxer.getString(getWarning()));
      buffer.print("\"");
    }
    buffer.print(">");
    
    
    buffer.print("</checkReference>");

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
  public String getWarningAsString() {
    // Reads through getWarning, so an absent attribute gives the text for false.
    return URelaxer.getString(getWarning());
  }

//................................................
  public void setWarningByString(String string) {
    // Boolean(String) is true only for "true" in any letter case; null or any other text sets
    // false instead of throwing.
    setWarning(new Boolean(string).booleanValue());
  }
  
//................................................
  public String toString() {
    try {
      // Any exception while building the text falls back to Object.toString.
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

  public IRNode[] rGetRNodes() {
    // Nothing is added to the list, so the result is always an empty array and rSetRContext has no
    // children to update.
    List classNodes = new ArrayList();

    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }

  private RContext rContext_;
  public final RContext rGetRContext() { return rContext_; }
  public final void rSetRContext(RContext rContext) { 
    rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    for(int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);  
    }
  }

  public RContext rGetRContextResolved() {
    // Walks up the parent chain to the nearest node that has its own context, and returns null
    // when the chain ends without one.
    if(rContext_ != null) return rContext_;
    if(parentRNode_ == null) return null;
    return parentRNode_.rGetRContextResolved();
  }

//................................................
  static public boolean isMatch(Element element) {

    // Matches only when URelaxer accepts the element as checkReference and its RStack reports
    // isEmptyElement.
    if(!URelaxer.isTargetElement(element, "checkReference")) {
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
    // Peeks without popping, so the stack is left unchanged; an empty stack gives false.
    Element element = stack.peekElement();
    if(element == null) return false;
    return isMatch(element);
  }

//................................................
  static public boolean isMatchHungry(RStack stack) {
    Element element = stack.peekElement();
    if(element == null) return false;
    if(isMatch(element)) {
      // Consumes the element only on a match, and leaves the stack untouched otherwise.
      stack.popElement();
      return true;
    }

    return false;
  }
}
