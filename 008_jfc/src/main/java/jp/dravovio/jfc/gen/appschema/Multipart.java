/*
 * Maps a "multipart" XML element with four optional attributes onto a Java object, and writes the
 * object back out as a DOM element or as markup text. Each parsing path (file, URI, URL, stream,
 * reader, document, element or stack) ends in init, which loads the four attributes into nullable
 * fields. A null field means the attribute was absent, and every writer skips null fields. The
 * boolean getters turn absence into a default: false for usetempfilename and keepsuffix, true for
 * convertasciifilename. As a tree node it has a parent and a context and no children, so a context
 * left unset is looked up through the parent chain.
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

public class Multipart
  implements Serializable, Cloneable, IRNode, IActionChoice
{
  private String savedirpropertyname_;
  /**
   * Null stands for an absent attribute; the check methods test for it, and the element and text
   * writers leave it out.
   */
  private Boolean usetempfilename_;
  private Boolean keepsuffix_;
  private Boolean convertasciifilename_;
  /**
   * Followed upward by rGetRContextResolved when this node has no context of its own.
   */
  private IRNode parentRNode_;
  private RContext rContext_;

  public Multipart()
  {
  }

  public Multipart(Multipart source)
  {
    setup(source);
  }

  /**
   * Consumes the top element of the stack, so callers normally test it with isMatch first.
   */
  public Multipart(RStack stack) {
    setup(stack);
  }

  public Multipart(Document doc) {
    setup(doc.getDocumentElement());
  }
  public Multipart(Element element) {
    setup(element);
  }
  /**
   * Parses the whole source into a document and binds its root element.
   */
  public Multipart(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }
  public Multipart(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }
  public Multipart(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }
  public Multipart(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }
  public Multipart(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }
  public Multipart(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }
  /**
   * Copies through the defaulting getters, so absent flags in the source become explicit values
   * here. For example, a source with all three flags null yields usetempfilename false, keepsuffix
   * false and convertasciifilename true, and all three check methods then return true.
   */
  public void setup(Multipart source) {
    setSavedirpropertyname(source.getSavedirpropertyname());
    setUsetempfilename(source.getUsetempfilename());
    setKeepsuffix(source.getKeepsuffix());
    setConvertasciifilename(source.getConvertasciifilename());
  }
  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }
  public void setup(Element element) {
    init(element);
  }
  public void setup(RStack stack) {
    // popElement removes the element; isMatchHungry does the same pop after a successful match.
    init(stack.popElement());
  }

  /**
   * Only attributes are read; the element's content is not examined, and isMatch requires it to be
   * empty anyway.
   */
  private void init(Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack target = new RStack(element);
    
    savedirpropertyname_ = URelaxer.getAttributePropertyAsString(element, "savedirpropertyname");
    usetempfilename_ = URelaxer.getAttributePropertyAsBooleanObject(element, "usetempfilename");
    keepsuffix_ = URelaxer.getAttributePropertyAsBooleanObject(element, "keepsuffix");
    convertasciifilename_ = URelaxer.getAttributePropertyAsBooleanObject(element, "convertasciifilename");
    
  }

  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createMultipart(this);
  }

  /**
   * A Document parent is used as its own factory, so the new element becomes the document's root;
   * any other node supplies its owner document. Only the non-null attributes are written.
   */
  public void makeElement(Node parent) {
    Document doc;
    if (parent instanceof Document) {
      doc = (Document)parent;
    } else {
      doc = parent.getOwnerDocument();
    }
    Element element = doc.createElement("multipart");
    if (savedirpropertyname_ != null)
      URelaxer.setAttributePropertyByString(element, "savedirpropertyname", savedirpropertyname_);
    if (usetempfilename_ != null)
      URelaxer.setAttributePropertyByBoolean(element, "usetempfilename", usetempfilename_);
    if (keepsuffix_ != null)
      URelaxer.setAttributePropertyByBoolean(element, "keepsuffix", keepsuffix_);
    if (convertasciifilename_ != null)
      URelaxer.setAttributePropertyByBoolean(element, "convertasciifilename", convertasciifilename_);
    parent.appendChild(element);
  }
  public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
    // Converts the file to a URL and reuses the URL path.
    setup(file.toURL());
  }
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
   * Builds a fresh document whose root element is this multipart element.
   */
  public Document makeDocument() throws ParserConfigurationException {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  public final String getSavedirpropertyname() {
    return savedirpropertyname_;
  }
  public final void setSavedirpropertyname(String savedirpropertyname) {
    this.savedirpropertyname_ = savedirpropertyname;
  }
  /**
   * Absence reads as false; use checkUsetempfilename to tell an explicit false from a missing
   * attribute.
   */
  public boolean getUsetempfilename() {
    if (usetempfilename_ == null) return false;
    return usetempfilename_.booleanValue();
  }
  /**
   * Returns the caller's fallback only when the attribute is absent; an explicit value always
   * wins.
   */
  public boolean getUsetempfilename(boolean usetempfilename) {
    if (usetempfilename_ == null) return usetempfilename;
    return usetempfilename_.booleanValue();
  }
  public Boolean getUsetempfilenameAsBoolean() {
    return usetempfilename_;
  }
  public boolean checkUsetempfilename() {
    return usetempfilename_ != null;
  }
  public void setUsetempfilename(boolean usetempfilename) {
    // Always stores a non-null value, so the attribute will be written on output.
    this.usetempfilename_ = new Boolean(usetempfilename);
  }
  public void setUsetempfilename(Boolean usetempfilename) {
    this.usetempfilename_ = usetempfilename;
  }
  public boolean getKeepsuffix() {
    if (keepsuffix_ == null) return false;
    return keepsuffix_.booleanValue();
  }
  public boolean getKeepsuffix(boolean keepsuffix) {
    if (keepsuffix_ == null) return keepsuffix;
    return keepsuffix_.booleanValue();
  }
  public Boolean getKeepsuffixAsBoolean() {
    return keepsuffix_;
  }
  public boolean checkKeepsuffix() {
    return keepsuffix_ != null;
  }
  public void setKeepsuffix(boolean keepsuffix) {
    this.keepsuffix_ = new Boolean(keepsuffix);
  }
  public void setKeepsuffix(Boolean keepsuffix) {
    this.keepsuffix_ = keepsuffix;
  }
  /**
   * Unlike the other two flags, absence reads as true here, while getConvertasciifilenameAsBoolean
   * still returns null.
   */
  public boolean getConvertasciifilename() {
    if (convertasciifilename_ == null) return true;
    return convertasciifilename_.booleanValue();
  }
  public boolean getConvertasciifilename(boolean convertasciifilename) {
    if (convertasciifilename_ == null) return convertasciifilename;
    return convertasciifilename_.booleanValue();
  }
  public Boolean getConvertasciifilenameAsBoolean() {
    return convertasciifilename_;
  }
  public boolean checkConvertasciifilename() {
    return convertasciifilename_ != null;
  }
  public void setConvertasciifilename(boolean convertasciifilename) {
    this.convertasciifilename_ = new Boolean(convertasciifilename);
  }
  public void setConvertasciifilename(Boolean convertasciifilename) {
    this.convertasciifilename_ = convertasciifilename;
  }

  /**
   * Builds the same markup as makeTextElement in a string buffer and returns it as one string.
   */
  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }
  /**
   * Attributes always appear in a fixed order, and the element is written as a start and end tag
   * pair, never self-closed. Only the string attribute passes through quote escaping. The boolean
   * attributes are written as text of the primitive getter, which is safe because the null check
   * already ruled out the default.
   */
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<multipart");
    if (savedirpropertyname_ != null) {
      buffer.append(" ");
      buffer.append("savedirpropertyname");
      buffer.append("=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSavedirpropertyname())));
      buffer.append("\"");
    }
    if (usetempfilename_ != null) {
      buffer.append(" ");
      buffer.append("usetempfilename");
      buffer.append("=\"");
      buffer.append(URelaxer.getString(getUsetempfilename()));
      buffer.append("\"");
    }
    if (keepsuffix_ != null) {
      buffer.append(" ");
      buffer.append("keepsuffix");
      buffer.append("=\"");
      buffer.append(URelaxer.getString(getKeepsuffix()));
      buffer.append("\"");
    }
    if (convertasciifilename_ != null) {
      buffer.append(" ");
      buffer.append("convertasciifilename");
      buffer.append("=\"");
      buffer.append(URelaxer.getString(getConvertasciifilename()));
      buffer.append("\"");
    }
    buffer.append(">");

    buffer.append("</multipart>");
  }


  /**
   * Same output as the StringBuffer version; write failures surface as IOException.
   */
  public void makeTextElement(Writer buffer)
    throws IOException
  {
    buffer.write("<multipart");
    if (savedirpropertyname_ != null) {
      buffer.write(" ");
      buffer.write("savedirpropertyname");
      buffer.write("=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSavedirpropertyname())));
      buffer.write("\"");
    }
    if (usetempfilename_ != null) {
      buffer.write(" ");
      buffer.write("usetempfilename");
      buffer.write("=\"");
      buffer.write(URelaxer.getString(getUsetempfilename()));
      buffer.write("\"");
    }
    if (keepsuffix_ != null) {
      buffer.write(" ");
      buffer.write("keepsuffix");
      buffer.write("=\"");
      buffer.write(URelaxer.getString(getKeepsuffix()));
      buffer.write("\"");
    }
    if (convertasciifilename_ != null) {
      buffer.write(" ");
      buffer.write("convertasciifilename");
      buffer.write("=\"");
      buffer.write(URelaxer.getString(getConvertasciifilename()));
      buffer.write("\"");
    }
    buffer.write(">");

    buffer.write("</multipart>");
  }

  /**
   * Same output again; PrintWriter reports no IOException, so write errors are not seen here.
   */
  public void makeTextElement(PrintWriter buffer)
  {
    buffer.print("<multipart");
    if (savedirpropertyname_ != null) {
      buffer.print(" ");
      buffer.print("savedirpropertyname");
      buffer.print("=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSavedirpropertyname())));
      buffer.print("\"");
    }
    if (usetempfilename_ != null) {
      buffer.print(" ");
      buffer.print("usetempfilename");
      buffer.print("=\"");
      buffer.print(URelaxer.getString(getUsetempfilename()));
      buffer.print("\"");
    }
    if (keepsuffix_ != null) {
      buffer.print(" ");
      buffer.print("keepsuffix");
      buffer.print("=\"");
      buffer.print(URelaxer.getString(getKeepsuffix()));
      buffer.print("\"");
    }
    if (convertasciifilename_ != null) {
      buffer.print(" ");
      buffer.print("convertasciifilename");
      buffer.print("=\"");
      buffer.print(URelaxer.getString(getConvertasciifilename()));
      buffer.print("\"");
    }
    buffer.print(">");

    buffer.print("</multipart>");
  }

  /**
   * Attributes are already written inside makeTextElement, so the attribute writers add nothing.
   */
  public void makeTextAttribute(StringBuffer buffer)
  {
  }

  public void makeTextAttribute(Writer buffer)
    throws IOException
  {
  }

  public void makeTextAttribute(PrintWriter buffer)
  {
  }

  public String getSavedirpropertynameAsString() {
    return URelaxer.getString(getSavedirpropertyname());
  }
  /**
   * Goes through the defaulting getter, so an absent attribute gives the text of false rather than
   * null.
   */
  public String getUsetempfilenameAsString() {
    return URelaxer.getString(getUsetempfilename());
  }
  public String getKeepsuffixAsString() {
    return URelaxer.getString(getKeepsuffix());
  }
  public String getConvertasciifilenameAsString() {
    return URelaxer.getString(getConvertasciifilename());
  }

  public void setSavedirpropertynameByString(String value) {
    setSavedirpropertyname(value);
  }
  public void setUsetempfilenameByString(String value) {
    // Boolean's string constructor yields true only for "true" in any letter case; any other text,
    // null included, stores false. Either way an explicit value is set.
    setUsetempfilename(new Boolean(value).booleanValue());
  }
  public void setKeepsuffixByString(String value) {
    setKeepsuffix(new Boolean(value).booleanValue());
  }
  public void setConvertasciifilenameByString(String value) {
    setConvertasciifilename(new Boolean(value).booleanValue());
  }
  /**
   * Falls back to Object's identity text if building the markup throws.
   */
  public String toString() {
    try {
      return makeTextDocument();
    } catch (Exception e) {
      return super.toString();
    }
  }
  public final IRNode rGetParentRNode() { return parentRNode_; }

  public final void rSetParentRNode(IRNode parentRNode) { parentRNode_ = parentRNode; }

  /**
   * The element has no child nodes, so this always returns an empty array.
   */
  public IRNode[] rGetRNodes() {
    List result = new ArrayList();
    IRNode[] tmpResult = new IRNode[result.size()];
    return (IRNode[])result.toArray(tmpResult);
  }

  public final RContext rGetRContext() { return rContext_; }

  /**
   * Pushes the context down to the child nodes; with none, only this node changes.
   */
  public final void rSetRContext(RContext rContext) { 
    rContext_ = rContext; 
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++)
      contextRNodes[i].rSetRContext(rContext_);
  }
  /**
   * Prefers this node's own context and otherwise asks each parent in turn, returning null at a
   * root that has none.
   */
  public RContext rGetRContextResolved() {
    if (rContext_ != null) {
      return rContext_;
    } else if (parentRNode_ == null) {
      return null;
    } else {
      return parentRNode_.rGetRContextResolved();
    }
  }
  /**
   * Matches only an element named multipart that has no content, since the schema gives it
   * attributes and nothing inside.
   */
  public static boolean isMatch(Element element) {
    if (!URelaxer.isTargetElement(element, "multipart")) return false;
    RStack target = new RStack(element);
    boolean match = false;
    
    if (!target.isEmptyElement()) return false;
    return true;
  }
  /**
   * Peeks without consuming, so the stack is unchanged whatever the result.
   */
  public static boolean isMatch(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) return false;
    return isMatch(element);
  }
  /**
   * Consumes the element only on a match, so a failed test leaves the stack as it was for the next
   * candidate.
   */
  public static boolean isMatchHungry(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) return false;
    if (isMatch(element)) {
      stack.popElement();
      return true;
    } else {
      return false;
    }
  }
}
