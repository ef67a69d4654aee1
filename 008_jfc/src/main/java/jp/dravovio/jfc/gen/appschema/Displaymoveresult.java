/*
 * Models an XML element named displaymoveresult that holds no attributes and no children, and
 * converts between it and DOM or text form. Input arrives as a Document, Element, RStack, file,
 * URL, system id, stream or reader. The parsing overloads build a Document with UJAXP.getDocument
 * and hand its root element down the setup chain. Output through makeElement or makeTextElement is
 * always the bare element. The parent link and RContext form a tree in which a missing context is
 * looked up from ancestors, and the static isMatch methods test a candidate element before it is
 * built or consumed.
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

public class Displaymoveresult
implements java.io.Serializable, Cloneable, IRNode, IPanelChoice
{
  /**
   * Parent in the node tree; rGetRContextResolved climbs through it when this node has no context
   * of its own.
   */
  private IRNode parentRNode_;
  private RContext rContext_;

  public Displaymoveresult() {}

  /**
   * Copies nothing, since setup(Displaymoveresult) is empty for an element with no data; the
   * parent link and context stay null.
   */
  public Displaymoveresult(Displaymoveresult source) { setup(source); }

  public Displaymoveresult(RStack target) { setup(target); }

  public Displaymoveresult(Document dom) { setup(dom.getDocumentElement()); }

  public Displaymoveresult(Element element) { setup(element); }

  public Displaymoveresult(File file)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(file);
  }

  public Displaymoveresult(String systemId)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(systemId);
  }

  public Displaymoveresult(URL url)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(url);
  }

  public Displaymoveresult(InputStream inputStream)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(inputStream);
  }

  public Displaymoveresult(InputSource inputSource)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(inputSource);
  }

  public Displaymoveresult(Reader reader)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(reader);
  }

  public void setup(Displaymoveresult source) {}

  public void setup(Document dom) { setup(dom.getDocumentElement()); }

  public void setup(Element element) { init(element); }

  /**
   * Pops the top element, so the stack advances by one even though nothing is read from that
   * element.
   */
  public void setup(RStack target) { init(target.popElement()); }

  private void init(Element element)
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack target = new RStack(element);
  }

  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createDisplaymoveresult(this);
  }

  /**
   * Parent may be the Document itself or any node inside one; the new element is created by that
   * document and appended as the parent's last child.
   */
  public void makeElement(Node parent)
  {
    Document document;
    if (parent instanceof Document)
      document = (Document)parent;
    else
      document = parent.getOwnerDocument(); 
    Element element = document.createElement("displaymoveresult");
    parent.appendChild(element);
  }

  public void setup(File file)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(file.toURL());
  }

  public void setup(String systemId)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    // Parses with UJAXP.getDocument, then passes the result to setup(Document), which takes its
    // root element.
    setup(UJAXP.getDocument(systemId, 0));
  }

  public void setup(URL url)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(InputStream inputStream)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(inputStream, 0));
  }

  public void setup(InputSource inputSource)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(inputSource, 0));
  }

  public void setup(Reader reader)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(reader, 0));
  }

  public Document makeDocument()
  throws
    ParserConfigurationException
  {
    Document document = UJAXP.makeDocument();
    makeElement(document);
    return document;
  }

  public String makeTextDocument()
  {
    StringBuffer sb = new StringBuffer();
    makeTextElement(sb);
    return new String(sb);
  }

  /**
   * Writes an explicit start tag and end tag, never a self-closing tag, and no attributes.
   */
  public void makeTextElement(StringBuffer sb)
  {
    sb.append("<displaymoveresult");
    sb.append(">");
    sb.append("</displaymoveresult>");
  }

  public void makeTextElement(Writer writer)
  throws
    IOException
  {
    writer.write("<displaymoveresult");
    writer.write(">");
    writer.write("</displaymoveresult>");
  }

  public void makeTextElement(PrintWriter writer)
  {
    writer.print("<displaymoveresult");
    writer.print(">");
    writer.print("</displaymoveresult>");
  }

  public void makeTextAttribute(StringBuffer sb) {}

  public void makeTextAttribute(Writer writer)
  throws
    IOException
  {}

  public void makeTextAttribute(PrintWriter writer) {}

  /**
   * Falls back to Object.toString if building the text throws.
   */
  public String toString()
  {
    String result;
  
    try
    {
      result = makeTextDocument();
    }
    catch (Exception ex)
    {
      result = super.toString();
    }
  
    return result;
  }

  public final IRNode rGetParentRNode() { return parentRNode_; }

  public final void rSetParentRNode(IRNode parentRNode)
  {
    parentRNode_ = parentRNode;
  }

  /**
   * Returns an empty array because this node has no child nodes, so the loop in rSetRContext only
   * stores the context.
   */
  public IRNode[] rGetRNodes()
  {
    List rNodeList = new ArrayList();
    IRNode[] array = new IRNode[rNodeList.size()];
    array = (IRNode[])rNodeList.toArray(array);
    return array;
  }

  public final RContext rGetRContext() { return rContext_; }

  public final void rSetRContext(RContext rContext)
  {
    rContext_ = rContext;
    IRNode[] array = rGetRNodes();
    for (int i = 0; i < array.length; i++)
      array[i].rSetRContext(rContext_);
  }

  /**
   * Uses this node's own context first, then the parent's resolved context, recursively, and
   * returns null once a node has neither. Example: if this context is null and the parent's is C,
   * C is returned.
   */
  public RContext rGetRContextResolved()
  {
    if (rContext_ != null) return rContext_;
    if (parentRNode_ == null) return null;
    return parentRNode_.rGetRContextResolved();
  }



  /**
   * Accepts only when URelaxer.isTargetElement matches the name and the RStack over the element
   * reports isEmptyElement; any content makes it false.
   */
  public static boolean isMatch(Element element)
  {
    if (!URelaxer.isTargetElement(element, "displaymoveresult")) return false;
    RStack target = new RStack(element);
    boolean match = false;
    if (!target.isEmptyElement()) return false;
    return true;
  }

  public static boolean isMatch(RStack target)
  {
    Element element = target.peekElement();
    if (element == null) return false;
    return isMatch(element);
  }

  /**
   * Pops the element only on a match; on a miss or an empty stack the stack is left untouched.
   */
  public static boolean isMatchHungry(RStack target)
  {
    Element element = target.peekElement();
    if (element == null) return false;
    if (isMatch(element))
    {
      target.popElement();
      return true;
    }
    else
      return false;
  }
}
