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

/**
 * Holds an "inititem" element: its text content plus optional attributes id (integer), valid
 * (text) and priority (integer). It has no child RNodes.
 */
public class Inititem
  implements Serializable
  , Cloneable
  , IRNode
  , IModelChoice
{
  private String content_;
  /**
   * Integer and not int, so an absent attribute (null) stays distinct from an explicit 0.
   * Attributes are written only when non-null.
   */
  private Integer id_;
  private String valid_;
  private Integer priority_;
  private IRNode parentRNode_;
  private RContext rContext_;

  ///
  /// Default action
  ///
  public Inititem() {
  }

  ///
  /// Copy action
  /// @param source the source object.
  ///
  public Inititem(Inititem source) {
    setup(source);
  }

  ///
  /// Initialize action
  /// @param stack the RStack object.
  ///
  public Inititem(RStack stack) {
    setup(stack);
  }

  ///
  /// Initialize action
  /// @param doc the Document object.
  ///
  public Inititem(Document doc) {
    setup(doc.getDocumentElement());
  }

  ///
  /// Initialize action
  /// @param element the Element object.
  ///
  public Inititem(Element element) {
    setup(element);
  }

  ///
  /// Initialize action
  /// @param file the file name.
  ///
  public Inititem(File file)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(file);
  }

  ///
  /// Initialize action
  /// @param uri the URI.
  ///
  public Inititem(String uri)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(uri);
  }

  ///
  /// Initialize action
  /// @param url the URL.
  ///
  public Inititem(URL url)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(url);
  }

  ///
  /// Initialize action
  /// @param in the input stream object.
  ///
  public Inititem(InputStream in)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(in);
  }

  ///
  /// Initialize action
  /// @param in the input source object.
  ///
  public Inititem(InputSource in)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(in);
  }

  ///
  /// Initialize action
  /// @param reader the reader object.
  ///
  public Inititem(Reader reader)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(reader);
  }

  ///
  /// Setup action
  /// @param source the source object.
  ///
  public void setup(Inititem source) {
    setContent(source.getContent());
    // Copies through getIdAsInteger() and getPriorityAsInteger(), so an absent value stays absent
    // in the copy, as content and valid keep their nulls.
    setId(source.getIdAsInteger());
    setValid(source.getValid());
    setPriority(source.getPriorityAsInteger());
  }

  ///
  /// Setup action
  /// @param doc the Document object.
  ///
  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  ///
  /// Setup action
  /// @param element the Element object.
  ///
  public void setup(Element element) {
    init(element);
  }

  ///
  /// Setup action
  /// @param stack the RStack object.
  ///
  public void setup(RStack stack) {
    init(stack.popElement());
  }

  private void init(Element element) {
    AppschemaFactory.getFactory();
    RStack stack = new RStack(element);
    // Every field is overwritten from the element, so running setup again replaces all earlier
    // values.
    content_ = URelaxer.getElementPropertyAsString(element);
    id_ = URelaxer.getAttributePropertyAsIntObject(element, "id");
    valid_ = URelaxer.getAttributePropertyAsString(element, "valid");
    priority_ = URelaxer.getAttributePropertyAsIntObject(element, "priority");
  }

  ///
  /// clone method
  ///
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createInititem(this);
  }

  ///
  /// RElement make action
  /// @param parent the parent container object.
  ///
  public void makeElement(Node parent) {
    Document doc = null;
    if (parent instanceof Document) {
      doc  = (Document)parent;
    } else {
      doc  = parent.getOwnerDocument();
    }
    Element element = doc.createElement("inititem");
    // Content is written every time, while each attribute below is written only when it is set.
    URelaxer.setElementPropertyByString(element, content_);
    if (id_ != null) {
      URelaxer.setAttributePropertyByInt(element, "id", id_);
    }
    if (valid_ != null) {
      URelaxer.setAttributePropertyByString(element, "valid", valid_);
    }
    if (priority_ != null) {
      URelaxer.setAttributePropertyByInt(element, "priority", priority_);
    }
    parent.appendChild(element);
  }

  ///
  /// Document make action
  /// @param file the file name.
  ///
  public void setup(File file)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(file.toURL());
  }

  ///
  /// Document make action
  /// @param uri the URI.
  ///
  public void setup(String uri)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(UJAXP.getDocument(uri, 0));
  }

  ///
  /// Document make action
  /// @param url the URL.
  ///
  public void setup(URL url)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(UJAXP.getDocument(url, 0));
  }

  ///
  /// Document make action
  /// @param in the input stream object.
  ///
  public void setup(InputStream in)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(UJAXP.getDocument(in, 0));
  }

  ///
  /// Document make action
  /// @param in the input source object.
  ///
  public void setup(InputSource in)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(UJAXP.getDocument(in, 0));
  }

  ///
  /// Document make action
  /// @param reader the reader object.
  ///
  public void setup(Reader reader)
    throws IOException
    , SAXException
    , ParserConfigurationException
  {
    setup(UJAXP.getDocument(reader, 0));
  }

  ///
  /// Document make action
  /// @return the Document object.
  ///
  public Document makeDocument()
    throws ParserConfigurationException
  {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  ///
  /// Element accessor method
  ///
  public final String getContent() {
    return content_;
  }

  ///
  /// Element accessor method
  ///
  public final void setContent(String content) {
    content_ = content;
  }

  ///
  /// attribute accessor method
  ///
  public int getId() {
    // An absent id reads as 0. Use getId(int) or checkId to tell absence from an explicit 0. For
    // example, with no id attribute getId() gives 0 and getId(-1) gives -1.
    if (id_ == null) {
      return 0;
    }
    return id_.intValue();
  }

  ///
  /// attribute accessor method
  ///
  public int getId(int defval) {
    if (id_ == null) {
      return defval;
    }
    return id_.intValue();
  }

  ///
  /// attribute accessor method
  ///
  public Integer getIdAsInteger() {
    return id_;
  }

  ///
  /// attribute accessor method
  ///
  public boolean checkId() {
    if (id_ == null) {
      return false;
    }
    return true;
  }

  ///
  /// attribute accessor method
  ///
  public void setId(int value) {
    id_ = new Integer(value);
  }

  ///
  /// attribute accessor method
  ///
  public void setId(Integer value) {
    id_ = value;
  }

  ///
  /// attribute accessor method
  ///
  public final String getValid() {
    return valid_;
  }

  ///
  /// attribute accessor method
  ///
  public final void setValid(String valid) {
    valid_ = valid;
  }

  ///
  /// attribute accessor method
  ///
  public int getPriority() {
    if (priority_ == null) {
      return 0;
    }
    return priority_.intValue();
  }

  ///
  /// attribute accessor method
  ///
  public int getPriority(int defval) {
    // Returns defval only when priority is absent. An explicit 0 is returned as 0.
    if (priority_ == null) {
      return defval;
    }
    return priority_.intValue();
  }

  ///
  /// attribute accessor method
  ///
  public Integer getPriorityAsInteger() {
    return priority_;
  }

  ///
  /// attribute accessor method
  ///
  public boolean checkPriority() {
    if (priority_ == null) {
      return false;
    }
    return true;
  }

  ///
  /// attribute accessor method
  ///
  public void setPriority(int value) {
    priority_ = new Integer(value);
  }

  ///
  /// attribute accessor method
  ///
  public void setPriority(Integer value) {
    priority_ = value;
  }

  ///
  /// Document make action
  /// @return the String object.
  ///
  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  ///
  /// TextElement make action
  /// @param buffer the StringBuffer object.
  ///
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<");
    buffer.append("inititem");
    // "id"
    if (id_ != null) {
      buffer.append(" ");
      buffer.append("id");
      buffer.append("=");
      buffer.append("\"");
      // id_ is known to be non-null here, so getId() returns the stored value. For example, id 7
      // writes ` id="7"`. Numbers go out without quote escaping.
      buffer.append(URelaxer.getString(getId()));
      buffer.append("\"");
    }
    // "valid"
    if (valid_ != null) {
      buffer.append(" ");
      buffer.append("valid");
      buffer.append("=");
      buffer.append("\"");
      // valid is free text, so its quotes are escaped to keep it inside the double-quoted
      // attribute value.
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValid())));
      buffer.append("\"");
    }
    // "priority"
    if (priority_ != null) {
      buffer.append(" ");
      buffer.append("priority");
      buffer.append("=");
      buffer.append("\"");
      buffer.append(URelaxer.getString(getPriority()));
      buffer.append("\"");
    }
    // Attributes always come out in the fixed order id, valid, priority, whatever order the parsed
    // input had.
    buffer.append(">");

    // Content is escaped as character data, so markup characters in it cannot open new tags.
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));

    buffer.append("</");
    buffer.append("inititem");
    buffer.append(">");
  }

  ///
  /// TextElement make action
  /// @param buffer the Writer object.
  ///
  public void makeTextElement(Writer buffer)
    throws IOException
  {
    buffer.write("<");
    buffer.write("inititem");
    // "id"
    if (id_ != null) {
      buffer.write(" ");
      buffer.write("id");
      buffer.write("=");
      buffer.write("\"");
      // Same attribute rules as the StringBuffer version, so the three writers give the same text
      // for the same object.
      buffer.write(URelaxer.getString(getId()));
      buffer.write("\"");
    }
    // "valid"
    if (valid_ != null) {
      buffer.write(" ");
      buffer.write("valid");
      buffer.write("=");
      buffer.write("\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValid())));
      buffer.write("\"");
    }
    // "priority"
    if (priority_ != null) {
      buffer.write(" ");
      buffer.write("priority");
      buffer.write("=");
      buffer.write("\"");
      buffer.write(URelaxer.getString(getPriority()));
      buffer.write("\"");
    }
    buffer.write(">");

    buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));

    buffer.write("</");
    buffer.write("inititem");
    buffer.write(">");
  }

  ///
  /// TextElement make action
  /// @param buffer the PrintWriter object.
  ///
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<");
    buffer.print("inititem");
    // "id"
    if (id_ != null) {
      buffer.print(" ");
      buffer.print("id");
      buffer.print("=");
      buffer.print("\"");
      buffer.print(URelaxer.getString(getId()));
      buffer.print("\"");
    }
    // "valid"
    if (valid_ != null) {
      buffer.print(" ");
      buffer.print("valid");
      buffer.print("=");
      buffer.print("\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValid())));
      buffer.print("\"");
    }
    // "priority"
    if (priority_ != null) {
      buffer.print(" ");
      buffer.print("priority");
      buffer.print("=");
      buffer.print("\"");
      buffer.print(URelaxer.getString(getPriority()));
      buffer.print("\"");
    }
    buffer.print(">");

    buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));

    buffer.print("</");
    buffer.print("inititem");
    buffer.print(">");
  }

  ///
  /// TextAttribute make action
  /// @param buffer the StringBuffer object.
  ///
  public void makeTextAttribute(StringBuffer buffer) {
  }

  ///
  /// TextAttribute make action
  /// @param buffer the Writer object.
  ///
  public void makeTextAttribute(Writer buffer)
    throws IOException
  {
  }

  ///
  /// TextAttribute make action
  /// @param buffer the PrintWriter object.
  ///
  public void makeTextAttribute(PrintWriter buffer) {
  }

  ///
  /// Element accessor method
  ///
  public String getContentAsString() {
    return URelaxer.getString(getContent());
  }

  ///
  /// attribute accessor method
  ///
  public String getIdAsString() {
    // Goes through getId(), so an absent id is rendered from 0 and not from null.
    return URelaxer.getString(getId());
  }

  ///
  /// attribute accessor method
  ///
  public String getValidAsString() {
    return URelaxer.getString(getValid());
  }

  ///
  /// attribute accessor method
  ///
  public String getPriorityAsString() {
    // Goes through getPriority(), so an absent priority is rendered from 0.
    return URelaxer.getString(getPriority());
  }

  ///
  /// Element accessor method
  ///
  public void setContentByString(String value) {
    setContent(value);
  }

  ///
  /// attribute accessor method
  ///
  public void setIdByString(String value) {
    // Integer.parseInt throws NumberFormatException on null or non-numeric text, and the id is
    // then left unchanged. For example, "12" sets id 12, while "12a" throws.
    setId(Integer.parseInt(value));
  }

  ///
  /// attribute accessor method
  ///
  public void setValidByString(String value) {
    setValid(value);
  }

  ///
  /// attribute accessor method
  ///
  public void setPriorityByString(String value) {
    // Same parsing rule as setIdByString: invalid text throws and leaves priority unchanged.
    setPriority(Integer.parseInt(value));
  }

  ///
  /// textContent toString method
  ///
  public String toString() {
    // Any exception during serialization makes toString fall back to Object's default identity
    // string.
    try {
      return makeTextDocument();
    } catch (Exception e) {
    }
    return super.toString();
  }

  ///
  /// RNode method
  ///
  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }

  ///
  /// RNode method
  ///
  public final void rSetParentRNode(IRNode parentRNode) {
    parentRNode_ = parentRNode;
  }

  ///
  /// RNode method
  ///
  public IRNode[] rGetRNodes() {
    List classNodes = new ArrayList();
    // There are no child RNodes, so the array is always empty and rSetRContext only stores the
    // context.
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }

  ///
  /// RNode method
  ///
  public final RContext rGetRContext() {
    return rContext_;
  }

  ///
  /// RNode method
  ///
  public final void rSetRContext(RContext rContext) {
    rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  ///
  /// RNode method
  ///
  public RContext rGetRContextResolved() {
    // Returns the nearest context found walking up from this node, or null if no ancestor has one.
    if (rContext_ != null) {
      return rContext_;
    }
    if (parentRNode_ == null) {
      return null;
    }
    return parentRNode_.rGetRContextResolved();
  }
  
  ///
  /// RElement match method
  ///
  public static boolean isMatch(Element element) {
    // Matches only an "inititem" element, and only when a fresh stack over it reports empty, since
    // no child content is consumed here.
    if (!URelaxer.isTargetElement(element, "inititem")) {
      return false;
    }
    RStack target = new RStack(element);
    boolean matched = false;
    if (!target.isEmptyElement()) {
      return false;
    }
    return true;
  }

  ///
  /// RElement match method
  ///
  public static boolean isMatch(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  ///
  /// RElement hungry match method
  ///
  public static boolean isMatchHungry(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    if (isMatch(element)) {
      // Pops only on a successful match, so a failed match leaves the caller's stack unchanged.
      stack.popElement();
      return true;
    }
    return false;
  }

}
