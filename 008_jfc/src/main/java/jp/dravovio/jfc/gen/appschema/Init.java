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
 * Holds the ordered Param children of an "init" element and converts them to and from DOM, XML
 * text and parsed input. Each Param added through addParam gets this object as parent and this
 * object's own context.
 */
public class Init
  implements Serializable
  , Cloneable
  , IRNode
  , IEnvironmentChoice
{
  /**
   * Children are kept in document order. Null entries can be stored, because addParam and the
   * index setters accept null and only skip the parent and context wiring for it.
   */
  private List param_ = new ArrayList();
  private IRNode parentRNode_;
  private RContext rContext_;

  ///
  /// Default action
  ///
  public Init() {
  }

  ///
  /// Copy action
  /// @param source the source object.
  ///
  public Init(Init source) {
    setup(source);
  }

  ///
  /// Initialize action
  /// @param stack the RStack object.
  ///
  public Init(RStack stack) {
    setup(stack);
  }

  ///
  /// Initialize action
  /// @param doc the Document object.
  ///
  public Init(Document doc) {
    setup(doc.getDocumentElement());
  }

  ///
  /// Initialize action
  /// @param element the Element object.
  ///
  public Init(Element element) {
    setup(element);
  }

  ///
  /// Initialize action
  /// @param file the file name.
  ///
  public Init(File file)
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
  public Init(String uri)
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
  public Init(URL url)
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
  public Init(InputStream in)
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
  public Init(InputSource in)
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
  public Init(Reader reader)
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
  public void setup(Init source) {
    param_.clear();
    int size = source.param_.size();
    for (int i = 0; i < size; i++) {
      // Each Param is cloned, so the copy holds no child objects shared with the source. addParam
      // then makes the copy the parent of each clone.
      addParam((Param)source.getParam(i).clone());
    }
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
    // Pops the element from the caller's stack, which moves the caller past it even though the
    // children are parsed from a new stack.
    init(stack.popElement());
  }

  private void init(Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // Builds a fresh stack over this element's content so the children are consumed in order,
    // separate from any caller's stack.
    RStack stack = new RStack(element);
    // Clearing first makes a repeated setup replace the earlier children instead of appending to
    // them.
    param_.clear();
    // The loop stops at the first child that is not a Param, so later siblings are not read here.
    // It ends only because createParam takes the matched child off the stack; otherwise
    // Param.isMatch would keep seeing the same element.
    while (true) {
      if (Param.isMatch(stack)) {
        addParam(factory.createParam(stack));
      } else {
        break;
      }
    }
  }

  ///
  /// clone method
  ///
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // The copy is made by the factory, so the factory decides the concrete class of the clone.
    return factory.createInit(this);
  }

  ///
  /// RElement make action
  /// @param parent the parent container object.
  ///
  public void makeElement(Node parent) {
    Document doc = null;
    // A Document is used directly to create the new element. Any other node supplies its owner
    // document.
    if (parent instanceof Document) {
      doc  = (Document)parent;
    } else {
      doc  = parent.getOwnerDocument();
    }
    Element element = doc.createElement("init");
    int size = param_.size();
    for (int i=0; i < size; i++) {
      Param value = (Param)param_.get(i);
      value.makeElement(element);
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
  /// param accessor method
  ///
  public final Param[] getParam() {
    Param[] array = new Param[param_.size()];
    // Returns a new array, so reordering it does not change the list. The Param objects in it are
    // the same instances.
    return (Param[])param_.toArray(array);
  }

  ///
  /// param accessor method
  ///
  public final void setParam(Param[] param) {
    param_.clear();
    if (param != null) {
      for (int i=0; i<param.length; i++) {
        addParam(param[i]);
      }
      for (int i=0; i<param.length; i++) {
        param[i].rSetParentRNode(this);
      }
      for (int i=0; i<param.length; i++) {
        param[i].rSetRContext(rGetRContext());
      }
    }
  }

  ///
  /// param accessor method
  ///
  public final void setParam(Param param) {
    param_.clear();
    addParam(param);
    if (param != null) {
      param.rSetParentRNode(this);
    }
    if (param != null) {
      param.rSetRContext(rGetRContext());
    }
  }

  ///
  /// param accessor method
  ///
  public final void addParam(Param param) {
    param_.add(param);
    if (param != null) {
      param.rSetParentRNode(this);
    }
    if (param != null) {
      // Passes this node's own context, not the resolved one. A Param added before this node gets
      // a context therefore holds null until rSetRContext is called on this node.
      param.rSetRContext(rGetRContext());
    }
  }

  ///
  /// param accessor method
  ///
  public final void addParam(Param[] param) {
    for (int i=0; i<param.length; i++) {
      addParam(param[i]);
    }
    for (int i=0; i<param.length; i++) {
      param[i].rSetParentRNode(this);
    }
    for (int i=0; i<param.length; i++) {
      param[i].rSetRContext(rGetRContext());
    }
  }

  ///
  /// param accessor method
  ///
  public final int sizeParam() {
    return param_.size();
  }

  ///
  /// param accessor method
  ///
  public final Param getParam(int index) {
    return (Param)param_.get(index);
  }

  ///
  /// param accessor method
  ///
  public final void setParam(int index, Param param) {
    // Index-based set and add only wire the parent. The inserted Param keeps its previous context
    // until rSetRContext runs on this node.
    param_.set(index,param);
    if (param != null) {
      param.rSetParentRNode(this);
    }
  }

  ///
  /// param accessor method
  ///
  public final void addParam(int index, Param param) {
    param_.add(index,param);
    if (param != null) {
      param.rSetParentRNode(this);
    }
  }

  ///
  /// param accessor method
  ///
  public final void removeParam(int index) {
    // The removed Param keeps its parent reference to this object.
    param_.remove(index);
  }

  ///
  /// param accessor method
  ///
  public final void removeParam(Param param) {
    // Removes only the first entry equal to the argument, under List.remove(Object) rules.
    param_.remove(param);
  }

  ///
  /// param accessor method
  ///
  public final void clearParam() {
    param_.clear();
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
    buffer.append("init");

    // "init" has no attributes, so the start tag closes right after the name. An empty list still
    // writes "<init></init>" and not a self-closing tag.
    buffer.append(">");

    int size = param_.size();
    for (int i=0; i < size; i++) {
      Param value = (Param)param_.get(i);
      value.makeTextElement(buffer);
    }

    buffer.append("</");
    buffer.append("init");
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
    buffer.write("init");

    buffer.write(">");

    int size = param_.size();
    for (int i=0; i < size; i++) {
      Param value = (Param)param_.get(i);
      value.makeTextElement(buffer);
    }

    buffer.write("</");
    buffer.write("init");
    buffer.write(">");
  }

  ///
  /// TextElement make action
  /// @param buffer the PrintWriter object.
  ///
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<");
    buffer.print("init");

    buffer.print(">");

    int size = param_.size();
    for (int i=0; i < size; i++) {
      Param value = (Param)param_.get(i);
      value.makeTextElement(buffer);
    }

    buffer.print("</");
    buffer.print("init");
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
    // Only the Param children are RNodes here, so a context set through rSetRContext reaches
    // exactly the Params and, through them, their descendants.
    classNodes.addAll(param_);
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
    // Walks up through the parents until one holds a context. Returns null if no node up to the
    // root has one.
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
    // Accepts only an "init" element. All of its content must be Params, consumed greedily one
    // after another; zero Params also matches.
    if (!URelaxer.isTargetElement(element, "init")) {
      return false;
    }
    RStack target = new RStack(element);
    boolean matched = false;
    while (true) {
      if (Param.isMatchHungry(target)) {
        matched = true;
      } else {
        break;
      }
    }
    // Any content left after the last matching Param rejects the whole element.
    if (!target.isEmptyElement()) {
      return false;
    }
    return true;
  }

  ///
  /// RElement match method
  ///
  public static boolean isMatch(RStack stack) {
    // Only peeks, so a failed match leaves the stack unchanged. isMatchHungry pops only when the
    // match succeeds.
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
      stack.popElement();
      return true;
    }
    return false;
  }

}
