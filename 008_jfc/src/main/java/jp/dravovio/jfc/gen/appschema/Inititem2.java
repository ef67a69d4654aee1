/*
 * Maps a single inititem2 XML element to and from a Java object: the element's text content and an
 * optional filename attribute. Every input form (file, URI, URL, stream, input source, reader) is
 * parsed by UJAXP into a DOM Document, narrowed to its root element, and read by init. The RStack
 * forms instead pop the next element from the stack. Output goes either into a DOM tree through
 * makeElement or to text through the makeTextElement overloads, which write identical markup to a
 * StringBuffer, a Writer or a PrintWriter. The parent and context fields link the object into an
 * IRNode tree used for context lookup.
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

public class Inititem2
  implements Serializable, Cloneable, IRNode, IModelChoice
{
  /**
   * Text content of the element; stays null when the object is built with the no-argument
   * constructor.
   */
  private String content_;
  /**
   * Value of the filename attribute; null means the attribute is absent, and it is then left out
   * of both DOM and text output.
   */
  private String filename_;
  private IRNode parentRNode_;
  /**
   * Context set directly on this node; when it is null, rGetRContextResolved asks the parent chain
   * instead.
   */
  private RContext rContext_;

  public Inititem2()
  {
  }

  public Inititem2(Inititem2 source)
  {
    setup(source);
  }

  public Inititem2(RStack stack)
  {
    setup(stack);
  }

  public Inititem2(Document doc)
  {
    setup(doc.getDocumentElement());
  }

  public Inititem2(Element element)
  {
    setup(element);
  }

  public Inititem2(File file)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(file);
  }

  public Inititem2(String uri)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(uri);
  }

  public Inititem2(URL url)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(url);
  }

  public Inititem2(InputStream in)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(in);
  }

  public Inititem2(InputSource is)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(is);
  }

  public Inititem2(Reader reader)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(reader);
  }

  /**
   * Copies both values through getters that add no defaults, so a null in the source stays null
   * here.
   */
  public void setup(Inititem2 source)
  {
    setContent(source.getContent());
    setFilename(source.getFilename());
  }

  public void setup(Document doc)
  {
    setup(doc.getDocumentElement());
  }

  public void setup(Element element)
  {
    init(element);
  }

  /**
   * Consumes the next element from the stack whatever its name, so the caller's stack advances by
   * one; check it with isMatch first.
   */
  public void setup(RStack stack)
  {
    init(stack.popElement());
  }

  /**
   * Overwrites both fields from the element, so running setup again replaces the earlier values
   * rather than merging with them.
   */
  private void init(Element element)
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack target = new RStack(element);
    String content_value = URelaxer.getElementPropertyAsString(element);
    content_ = content_value;
    String filename_value = URelaxer.getAttributePropertyAsString(element, "filename");
    filename_ = filename_value;
  }

  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createInititem2(this);
  }

  /**
   * Uses parent itself when it is the Document, otherwise its owner document, to create the
   * element, then appends it; on a fresh Document the element becomes the root. Content is always
   * passed on, while filename is passed only when set.
   */
  public void makeElement(Node parent)
  {
    Document doc;
    if (parent instanceof Document) {
      doc = (Document)parent;
    } else {
      doc = parent.getOwnerDocument();
    }

    Element element = doc.createElement("inititem2");
    URelaxer.setElementPropertyByString(element, content_);
    if (filename_ != null) {
      URelaxer.setAttributePropertyByString(element, "filename", filename_);
    }
    parent.appendChild(element);
  }

  /**
   * Converts the file to a URL and then follows the same parse path as the URL overload.
   */
  public void setup(File file)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(file.toURL());
  }

  public void setup(String uri)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(URL url)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(InputStream in)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(in, 0));
  }

  public void setup(InputSource is)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(Reader reader)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(reader, 0));
  }

  public Document makeDocument()
    throws ParserConfigurationException
  {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  public final String getContent()
  {
    return content_;
  }

  public final void setContent(String content) {
    content_ = content;
  }

  public final String getFilename() {
    return filename_;
  }

  public final void setFilename(String filename) {
    filename_ = filename;
  }

  public String makeTextDocument()
  {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Builds the markup by hand, escaping the attribute with escapeAttrQuot and the body with
   * escapeCharData. For filename "a.txt" and content "x" it appends <inititem2
   * filename="a.txt">x</inititem2>.
   */
  public void makeTextElement(StringBuffer buffer)
  {
    buffer.append("<inititem2");
    if (filename_ != null) {
      buffer.append(" filename=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
      buffer.append("\"");
    }
    buffer.append(">");
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.append("</inititem2>");
  }

  /**
   * Writes the same markup as the StringBuffer overload; the three overloads must be changed
   * together to keep their output identical.
   */
  public void makeTextElement(Writer buffer)
    throws IOException
  {
    buffer.write("<inititem2");
    if (filename_ != null) {
      buffer.write(" filename=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
      buffer.write("\"");
    }
    buffer.write(">");
    buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.write("</inititem2>");
  }

  public void makeTextElement(PrintWriter buffer)
  {
    buffer.print("<inititem2");
    if (filename_ != null) {
      buffer.print(" filename=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
      buffer.print("\"");
    }
    buffer.print(">");
    buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
    buffer.print("</inititem2>");
  }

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

  public String getContentAsString() {
    return URelaxer.getString(getContent());
  }

  public String getFilenameAsString() {
    return URelaxer.getString(getFilename());
  }

  public void setContentByString(String string) {
    setContent(string);
  }

  public void setFilenameByString(String string) {
    setFilename(string);
  }

  /**
   * Any exception thrown while building the text is swallowed, and Object's default string is
   * returned instead.
   */
  public String toString()
  {
    try
    {
      return makeTextDocument();
    } catch (Exception e) {
    }
    return super.toString();
  }

  public final IRNode rGetParentRNode()
  {
    return parentRNode_;
  }

  public final void rSetParentRNode(IRNode parentRNode) {
    parentRNode_ = parentRNode;
  }

  /**
   * Nothing is added to the list, so this returns an empty array.
   */
  public IRNode[] rGetRNodes()
  {
    List classNodes = new ArrayList();

    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }

  public final RContext rGetRContext()
  {
    return rContext_;
  }

  /**
   * Stores the context and hands it to each child node; because rGetRNodes yields no children,
   * only the field changes.
   */
  public final void rSetRContext(RContext rContext)
  {
    rContext_ = rContext;

    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; ++i) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   * Walks up through the parents until one of them has a context set; returns null when the chain
   * ends without finding one.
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
   * Accepts an element only when URelaxer identifies it as inititem2 and a fresh RStack over it
   * reports isEmptyElement. A wrong name returns false before any stack is built.
   */
  public static boolean isMatch(Element element)
  {
    boolean match = true;

    match = (match) && (URelaxer.isTargetElement(element, "inititem2"));
    if (!match) {
      return false;
    }

    RStack target = new RStack(element);

    if (!target.isEmptyElement()) {
      return false;
    }

    return match;
  }

  /**
   * Looks at the next element without consuming it; an exhausted stack gives false.
   */
  public static boolean isMatch(RStack stack)
  {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  /**
   * Like isMatch, but pops the element when it matches; on false the stack is left unchanged.
   */
  public static boolean isMatchHungry(RStack stack)
  {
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
