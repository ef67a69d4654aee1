/*
 * Models an XML element named displaypageindex that carries four optional string attributes
 * (position, type, resultbeanname and actionfooter) and no children. init reads the attributes
 * from a DOM element, and the Document, RStack and parsing overloads all feed into it, the last
 * through UJAXP.getDocument. A field left null counts as unset. The getters for position and type
 * substitute the defaults bottom and showlist, while every writer checks the raw fields, so an
 * unset attribute is also omitted on output. The parent link and RContext form a tree in which a
 * missing context is inherited from ancestors, and the static isMatch methods test a candidate
 * element before it is built or consumed.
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

public class Displaypageindex
implements java.io.Serializable, Cloneable, IRNode, IDisplaymodelChoice
{
  /**
   * Raw attribute value, where null means absent; values are not checked against the POSITION_
   * constants, so any string is kept.
   */
  private String position_;

  public static final String POSITION_BOTTOM = "bottom";
  public static final String POSITION_TOP = "top";
  public static final String POSITION_BOTH = "both";

  /**
   * Follows the same storage rule as position_, with the TYPE_ constants as named values and
   * showlist as the getter's default.
   */
  private String type_;

  public static final String TYPE_SHOWLIST = "showlist";
  public static final String TYPE_FKEY = "fkey";

  private String resultbeanname_;
  private String actionfooter_;

  /**
   * Parent in the node tree; rGetRContextResolved climbs through it when this node has no context.
   */
  private IRNode parentRNode_;
  private RContext rContext_;

  public Displaypageindex() {}

  public Displaypageindex(Displaypageindex source) { setup(source); }

  public Displaypageindex(RStack target) { setup(target); }

  public Displaypageindex(Document dom) { setup(dom.getDocumentElement()); }

  public Displaypageindex(Element element) { setup(element); }

  public Displaypageindex(File file)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(file);
  }

  public Displaypageindex(String systemId)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(systemId);
  }

  public Displaypageindex(URL url)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(url);
  }

  public Displaypageindex(InputStream inputStream)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(inputStream);
  }

  public Displaypageindex(InputSource inputSource)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(inputSource);
  }

  public Displaypageindex(Reader reader)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    setup(reader);
  }

  /**
   * Copies through the getters, so defaults become explicit. A source with position_ null gives
   * this object position bottom, and this object's output then includes position="bottom" while
   * the source's output omits it. The parent link and context are not copied.
   */
  public void setup(Displaypageindex source)
  {
    setPosition(source.getPosition());
    setType(source.getType());
    setResultbeanname(source.getResultbeanname());
    setActionfooter(source.getActionfooter());
  }

  public void setup(Document dom) { setup(dom.getDocumentElement()); }

  public void setup(Element element) { init(element); }

  /**
   * Pops the top element, so the stack advances by one; init then reads that element's attributes.
   */
  public void setup(RStack target) { init(target.popElement()); }

  /**
   * Reads each attribute with URelaxer.getAttributePropertyAsString and stores it as returned,
   * overwriting any earlier field value; child content is not read.
   */
  private void init(Element element)
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack target = new RStack(element);
    String position;
    position = URelaxer.getAttributePropertyAsString(element, "position");
    position_ = position;
    String type;
    type = URelaxer.getAttributePropertyAsString(element, "type");
    type_ = type;
    String resultbeanname;
    resultbeanname = URelaxer.getAttributePropertyAsString(element, "resultbeanname");
    resultbeanname_ = resultbeanname;
    String actionfooter;
    actionfooter = URelaxer.getAttributePropertyAsString(element, "actionfooter");
    actionfooter_ = actionfooter;
  }

  /**
   * Delegates to the factory's createDisplaypageindex with this object as the source.
   */
  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createDisplaypageindex(this);
  }

  /**
   * Parent may be a Document or a node inside one. Attributes are set only for non-null fields, so
   * defaults from the getters are never written here.
   */
  public void makeElement(Node parent)
  {
    Document document;
    if (parent instanceof Document)
      document = (Document)parent;
    else
      document = parent.getOwnerDocument(); 
    Element element = document.createElement("displaypageindex");
    if (position_ != null)
      URelaxer.setAttributePropertyByString(element, "position", position_);
    if (type_ != null)
      URelaxer.setAttributePropertyByString(element, "type", type_);
    if (resultbeanname_ != null)
      URelaxer.setAttributePropertyByString(element, "resultbeanname", resultbeanname_);
    if (actionfooter_ != null)
      URelaxer.setAttributePropertyByString(element, "actionfooter", actionfooter_);
    parent.appendChild(element);
  }

  public void setup(File file)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    // Converts the path to a URL and reuses the URL overload.
    setup(file.toURL());
  }

  public void setup(String systemId)
  throws
    IOException, SAXException, ParserConfigurationException
  {
    // Parses with UJAXP.getDocument, then routes the result through setup(Document) to init.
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

  /**
   * Returns POSITION_BOTTOM when unset; the stored field stays null, so serialization still omits
   * the attribute.
   */
  public final String getPosition()
  {
    if (position_ == null) return POSITION_BOTTOM;
    return position_;
  }

  public final void setPosition(String position)
  {
    position_ = position;
  }

  /**
   * Returns TYPE_SHOWLIST when unset, without storing it.
   */
  public final String getType()
  {
    if (type_ == null) return TYPE_SHOWLIST;
    return type_;
  }

  public final void setType(String type)
  {
    type_ = type;
  }

  /**
   * Has no default and returns null when the attribute is unset.
   */
  public final String getResultbeanname()
  {
    return resultbeanname_;
  }

  public final void setResultbeanname(String resultbeanname)
  {
    resultbeanname_ = resultbeanname;
  }

  public final String getActionfooter()
  {
    return actionfooter_;
  }

  public final void setActionfooter(String actionfooter)
  {
    actionfooter_ = actionfooter;
  }

  public String makeTextDocument()
  {
    StringBuffer sb = new StringBuffer();
    makeTextElement(sb);
    return new String(sb);
  }

  /**
   * Writes each attribute only when its field is non-null, always in the order position, type,
   * resultbeanname, actionfooter. Each value passes through URelaxer.getString and escapeAttrQuot
   * before it is placed inside double quotes.
   */
  public void makeTextElement(StringBuffer sb)
  {
  	sb.append("<displaypageindex");
  	if (position_ != null)
  	{
  		sb.append(" position=\"");
  		sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())));
  		sb.append("\"");
  	}
  	if (type_ != null)
  	{
  		sb.append(" type=\"");
  		sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
  		sb.append("\"");
  	}
  	if (resultbeanname_ != null)
  	{
  		sb.append(" resultbeanname=\"");
  		sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(getResultbeanname())));
  		sb.append("\"");
  	}
  	if (actionfooter_ != null)
  	{
  		sb.append(" actionfooter=\"");
  		sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(getActionfooter())));
  		sb.append("\"");
  	}
    sb.append(">");
    sb.append("</displaypageindex>");
  }

  /**
   * Produces the same output and attribute order as the StringBuffer version, written straight to
   * the writer. An IOException from the writer propagates, and part of the element may already
   * have been written.
   */
  public void makeTextElement(Writer writer)
  throws
    IOException
  {
  	writer.write("<displaypageindex");
  	if (position_ != null)
  	{
  		writer.write(" position=\"");
  		writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())));
  		writer.write("\"");
  	}
  	if (type_ != null)
  	{
  		writer.write(" type=\"");
  		writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
  		writer.write("\"");
  	}
  	if (resultbeanname_ != null)
  	{
  		writer.write(" resultbeanname=\"");
  		writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getResultbeanname())));
  		writer.write("\"");
  	}
  	if (actionfooter_ != null)
  	{
  		writer.write(" actionfooter=\"");
  		writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getActionfooter())));
  		writer.write("\"");
  	}
    writer.write(">");
    writer.write("</displaypageindex>");
  }

  /**
   * Produces the same output again; PrintWriter methods do not throw IOException, so no exception
   * is declared.
   */
  public void makeTextElement(PrintWriter writer)
  {
  	writer.print("<displaypageindex");
  	if (position_ != null)
  	{
  		writer.print(" position=\"");
  		writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())));
  		writer.print("\"");
  	}
  	if (type_ != null)
  	{
  		writer.print(" type=\"");
  		writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
  		writer.print("\"");
  	}
  	if (resultbeanname_ != null)
  	{
  		writer.print(" resultbeanname=\"");
  		writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getResultbeanname())));
  		writer.print("\"");
  	}
  	if (actionfooter_ != null)
  	{
  		writer.print(" actionfooter=\"");
  		writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getActionfooter())));
  		writer.print("\"");
  	}
    writer.print(">");
    writer.print("</displaypageindex>");
  }

  /**
   * Empty, because attributes are emitted inside makeTextElement instead.
   */
  public void makeTextAttribute(StringBuffer sb) {}

  public void makeTextAttribute(Writer writer)
  throws
    IOException
  {}

  public void makeTextAttribute(PrintWriter writer) {}

  /**
   * Goes through getPosition, so an unset position yields the default rather than null.
   */
  public String getPositionAsString()
  {
    return URelaxer.getString(getPosition());
  }

  public String getTypeAsString()
  {
    return URelaxer.getString(getType());
  }

  public String getResultbeannameAsString()
  {
    return URelaxer.getString(getResultbeanname());
  }

  public String getActionfooterAsString()
  {
    return URelaxer.getString(getActionfooter());
  }

  /**
   * The ByString setters store the string as given, with no validation.
   */
  public void setPositionByString(String string)
  {
    setPosition(string);
  }

  public void setTypeByString(String string)
  {
    setType(string);
  }

  public void setResultbeannameByString(String string)
  {
    setResultbeanname(string);
  }

  public void setActionfooterByString(String string)
  {
    setActionfooter(string);
  }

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
   * Always empty, as this element has no child nodes; rSetRContext therefore only stores its
   * argument.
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
   * Uses this node's own context first, else the parent's resolved context, recursively, and
   * returns null when no context is set anywhere up to a node without a parent.
   */
  public RContext rGetRContextResolved()
  {
    if (rContext_ != null) return rContext_;
    if (parentRNode_ == null) return null;
    return parentRNode_.rGetRContextResolved();
  }



  /**
   * Checks only the element name and that the RStack over it reports isEmptyElement; attribute
   * values are not checked against the constants.
   */
  public static boolean isMatch(Element element)
  {
    if (!URelaxer.isTargetElement(element, "displaypageindex")) return false;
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
   * Consumes the element only on a match; otherwise the stack is left as it was.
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
