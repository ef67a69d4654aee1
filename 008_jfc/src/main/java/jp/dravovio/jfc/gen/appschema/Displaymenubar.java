/*
 * Maps a displaymenubar XML element to and from a Java object; the element carries only the
 * optional xslt and outputfilename attributes and no children. Parsing from a file, URI, URL,
 * stream, reader, document or element ends in init, which reads the two attributes. Output goes
 * into a DOM tree through makeElement or as text through makeTextElement, writing only the
 * attributes whose fields are non-null. The getters supply fixed default file names when an
 * attribute is unset. The node keeps a parent link and an RContext, but has no child nodes to pass
 * the context to.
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

public class Displaymenubar implements Serializable,Cloneable,IRNode ,IPanelChoice
{
  /**
   * Raw xslt attribute, null when unset. getXslt substitutes a default name, but output tests this
   * field and omits the attribute.
   */
  private String xslt_; // Attributes of displaymenubar
  
  private String outputfilename_; // Attributes of displaymenubar
  
  // for R-management
  private IRNode parentRNode_; // IRNode management
  /**
   * Context set on this node itself. With no children, rSetRContext only stores it here.
   */
  private RContext rContext_;  // IRNode management
  
  // 
  // Constructor
  public Displaymenubar()
  {
  }
  
  public Displaymenubar(Displaymenubar source)
  {
    setup(source);
  }
  
  public Displaymenubar(RStack stack )
  {
    setup(stack);
  }
  
  public Displaymenubar(Document doc )
  {
    setup(doc.getDocumentElement());
  }
  
  public Displaymenubar(Element element )
  {
    setup(element);
  }
  
  public Displaymenubar( File file )
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(file);
  }
  
  public Displaymenubar(String uri)
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(uri);
  }
  
  public Displaymenubar( URL url )
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(url);
  }
  
  public Displaymenubar( InputStream in ) 
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(in);
  }
  
  public Displaymenubar( InputSource is ) 
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(is);
  }
  
  public Displaymenubar( Reader reader )
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(reader);
  }
  
  //
  // setup
  public void setup(Displaymenubar source) 
  {
    // Copying uses the getters, so an unset source attribute becomes its default in the copy. For
    // example, a source without xslt gives a copy whose xslt_ is "showSubmenubar_rich.xsl", which
    // the copy then writes out.
    setXslt(source.getXslt());
    setOutputfilename(source.getOutputfilename());
  }
  
  public void setup(Document doc)
  {
    setup(doc.getDocumentElement());
  }
  
  public void setup(Element element)
  {
    init(element); 
  }
  
  public void setup(RStack stack)
  {
    // Pops the element from the caller's stack before reading it, so the caller moves on to the
    // next sibling.
    init(stack.popElement()); 
  }
  
  private void init(Element element)
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack stack = new RStack(element);
    // Only the two attributes are read; any child content of the element is ignored here.
    xslt_ = URelaxer.getAttributePropertyAsString(element,"xslt"); // Attribute
    outputfilename_ = URelaxer.getAttributePropertyAsString(element,"outputfilename"); // Attribute
  }
  
  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // The copy is made by the factory from this object rather than by Object.clone.
    return factory.createDisplaymenubar(this);
  }
  
  public void makeElement(Node parent)
  {
    Document doc;
    // Under DOM a Document has no owner document, so a Document parent creates the new element
    // itself.
    if(parent instanceof Document) doc = (Document)parent;
    else                           doc = parent.getOwnerDocument();
    Element element = doc.createElement("displaymenubar");
    // Attributes left null are omitted, so defaults are not written. The element has no children
    // and is appended to parent as is.
    if ( xslt_ != null ) URelaxer.setAttributePropertyByString(element,"xslt",xslt_);
    if ( outputfilename_ != null ) URelaxer.setAttributePropertyByString(element,"outputfilename",outputfilename_);
    parent.appendChild(element);
  }
  
  //
  // setup/makeDocument
  
  public void setup(File file)
    throws IOException,SAXException,ParserConfigurationException
  {
    // The File is converted to a URL and parsed through the URL path.
    setup(file.toURL());
  }
  
  public void setup(String uri)
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(UJAXP.getDocument(uri,0));
  }
  
  public void setup(java.net.URL url)
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(UJAXP.getDocument(url,0));
  }
  
  public void setup( InputStream in ) 
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(UJAXP.getDocument(in,0));
  }
  
  public void setup( InputSource is )
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(UJAXP.getDocument(is,0));
  }
  
  public void setup( Reader reader )
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(UJAXP.getDocument(reader,0));
  }
  
  
  public Document makeDocument()
    throws ParserConfigurationException
  {
    // The empty document receives the displaymenubar element as its root.
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }
  
  
  //
  // Value-access for parameters
  public final String getXslt() { if(xslt_ == null) return "showSubmenubar_rich.xsl";
                                  else return xslt_; }
  /**
   * Passing null restores the default from getXslt and drops the attribute from output.
   */
  public final void setXslt( String xslt )
  { xslt_ = xslt; }
  
  /**
   * Both defaults are plain names returned as strings; nothing here checks that such files exist.
   */
  public final String getOutputfilename() { if(outputfilename_ == null) return "showSubmenubar_rich.jsp";
                                            else return outputfilename_; }
  public final void setOutputfilename( String outputfilename )
  { outputfilename_ = outputfilename; }
  
  //
  // XML-text-Make
  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }
  
  /**
   * Writes an open tag and a separate close tag even with no content. For example, a node with
   * only xslt set to a.xsl gives <displaymenubar xslt="a.xsl"></displaymenubar>. Values are
   * quote-escaped before going between double quotes.
   */
  public void makeTextElement( StringBuffer buffer ) {
    buffer.append("<displaymenubar");
    if ( xslt_ != null ) {
      buffer.append(" xslt=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getXslt()))); // Attribute
      buffer.append("\"");
    }
    
    if ( outputfilename_ != null ) {
      buffer.append(" outputfilename=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename()))); // Attribute
      buffer.append("\"");
    }
    
    buffer.append(">");
    buffer.append("</displaymenubar>");
  }
  /**
   * Same text as the StringBuffer version. A failing Writer throws IOException partway through,
   * leaving a partial element written.
   */
  public void makeTextElement( Writer buffer ) throws java.io.IOException {
    buffer.write("<displaymenubar");
    if ( xslt_ != null ) {
      buffer.write(" xslt=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getXslt()))); // Attribute
      buffer.write("\"");
    }
    
    if ( outputfilename_ != null ) {
      buffer.write(" outputfilename=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename()))); // Attribute
      buffer.write("\"");
    }
    
    buffer.write(">");
    buffer.write("</displaymenubar>");
  }
  
  /**
   * Same text for a PrintWriter, which reports no IOException.
   */
  public void makeTextElement( PrintWriter buffer ) {
    buffer.print("<displaymenubar");
    if ( xslt_ != null ) {
      buffer.print(" xslt=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getXslt()))); // Attribute
      buffer.print("\"");
    }
    
    if ( outputfilename_ != null ) {
      buffer.print(" outputfilename=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename()))); // Attribute
      buffer.print("\"");
    }
    
    buffer.print(">");
    buffer.print("</displaymenubar>");
  }
  
  /**
   * Attributes are written by makeTextElement, so these overloads produce nothing.
   */
  public void makeTextAttribute( StringBuffer buffer ) {
  }
  
  
  public void makeTextAttribute( Writer buffer ) throws java.io.IOException {
  }
  
  
  public void makeTextAttribute( PrintWriter buffer ) {
  }
  
  
  // XML-text-Make END
  
  public String getXsltAsString() {
    // Converts the defaulted value, not the raw field.
    return URelaxer.getString(getXslt());
  }
  public String getOutputfilenameAsString() {
    return URelaxer.getString(getOutputfilename());
  }
  
  /**
   * The ByString setters store the string unchanged, null included.
   */
  public void setXsltByString(String string) {
    setXslt(string);
  }
  public void setOutputfilenameByString(String string) {
    setOutputfilename(string);
  }
  
  public String toString()
  {
    // Any exception while building the text falls back to Object's default form.
    try {
      return makeTextDocument();
    } catch ( Exception e ) {
      return super.toString();
    }
  }
  
  // For R-Management
  
  public final IRNode rGetParentRNode()
  { return parentRNode_; }
  public final void rSetParentRNode(IRNode parentRNode)
  { parentRNode_ = parentRNode; }
  /**
   * Always returns an empty array, since this element holds no child nodes.
   */
  public IRNode[] rGetRNodes()
  { List classNodes = new ArrayList();
  IRNode[] nodes = new IRNode[classNodes.size()];
  return (IRNode[])classNodes.toArray(nodes);
  }
  public final RContext rGetRContext()
  { return rContext_; }
  /**
   * With no child nodes the loop never runs, so the context is only stored.
   */
  public final void rSetRContext(RContext rContext)
  { rContext_ = rContext;
  IRNode[] contextRNodes = rGetRNodes();
  for (int i = 0; i < contextRNodes.length ; i ++)
    contextRNodes[i].rSetRContext(rContext_);
  }
  /**
   * Uses this node's own context first, then the nearest one up the parent chain. Returns null
   * when no ancestor has one.
   */
  public RContext rGetRContextResolved()
  {
    if (rContext_ != null) return rContext_;
    else if (parentRNode_ == null) return null;
    else return parentRNode_.rGetRContextResolved();
  }
  // For R-Management END
  
  public static boolean isMatch( Element element )
  { if ( ! URelaxer.isTargetElement(element,"displaymenubar") ) return false;
    // Beyond the name check, the stack built from the element must report nothing left, so a
    // displaymenubar with child content fails to match.
    RStack target = new RStack(element);
    boolean matched = false;
    if ( ! target.isEmptyElement() ) return false;
    return true;
  }
  
  public static boolean isMatch( RStack rstack )
  { Element element = rstack.peekElement();
  // A null from peekElement, meaning nothing is left on the stack, is a non-match. The stack is
  // not changed.
  if ( element == null ) return false;
  return isMatch(element);
  }
  
  public static boolean isMatchHungry( RStack rstack )
  { Element element = rstack.peekElement();
  if ( element == null ) return false;
  // On a match the element is popped, so the caller's stack advances past it.
  if ( isMatch(element) ) {
    rstack.popElement();
    return true;
  } else return false;
  }
  
}
