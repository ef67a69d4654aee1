/*
 * Binds a connection_interface XML element to a Java object that holds a factory attribute string
 * and an ordered list of ConnectionInterfaceParam children, and writes it back out as DOM or as
 * text. Each input form (file, URI, URL, stream, reader, SAX source or Document) is parsed by
 * UJAXP into a Document and passes through setup(Element) into init. init reads the attribute and
 * pulls matching param elements off an RStack. Each appended param gets this object as its parent
 * and receives its RContext, so context lookups can climb the tree through rGetRContextResolved.
 * The static isMatch methods let an enclosing parser test for such an element, or consume it,
 * before building it.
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

public class ConnectionInterface
  implements Serializable, Cloneable, IRNode, IEnvironmentChoice
{
  /**
   * Value of the factory attribute; the no-arg constructor makes it empty, and a null value makes
   * every writer, DOM or text, omit the attribute.
   */
  private String factory_;
  /**
   * Raw list of ConnectionInterfaceParam children in document order; it can hold null entries when
   * null is passed to an add or set method.
   */
  private List connectionInterfaceParam_ = new ArrayList();
  /**
   * Set by the owning node when this one is attached under it; rGetRContextResolved climbs through
   * it when no own context is set.
   */
  private IRNode parentRNode_;
  /**
   * Context assigned directly to this node; rSetRContext also pushes it down to every child param.
   */
  private RContext rContext_;

  public ConnectionInterface()
  {
    this.factory_ = "";
  }

  public ConnectionInterface(ConnectionInterface oDir) {
    setup(oDir);
  }

  public ConnectionInterface(RStack oRStack) {
    setup(oRStack);
  }

  public ConnectionInterface(Document doc) {
    setup(doc.getDocumentElement());
  }

  public ConnectionInterface(Element element) {
    setup(element);
  }

  public ConnectionInterface(File ofile) throws IOException, SAXException, ParserConfigurationException {
    setup(ofile);
  }

  public ConnectionInterface(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

  public ConnectionInterface(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public ConnectionInterface(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public ConnectionInterface(InputSource source) throws IOException, SAXException, ParserConfigurationException {
    setup(source);
  }

  public ConnectionInterface(Reader inreader) throws IOException, SAXException, ParserConfigurationException {
    setup(inreader); }

  /**
   * Copies by value: the factory string is shared, but each param is cloned through the factory,
   * so later edits to oDir's params don't reach this object. The clones are attached to this node
   * by addConnectionInterfaceParam, which sets their parent and context.
   */
  public void setup(ConnectionInterface oDir) {
    setFactory(oDir.getFactory());
    this.connectionInterfaceParam_.clear();
    int icInfoSize = oDir.connectionInterfaceParam_.size();
    for (int ii = 0; ii < icInfoSize; ii++)
      addConnectionInterfaceParam((ConnectionInterfaceParam)oDir.getConnectionInterfaceParam(ii).clone());
  }

  public void setup(Document doc)
  {
    setup(doc.getDocumentElement());
  }

  public void setup(Element oElement) {
    init(oElement);
  }

  /**
   * Pops the next element off the caller's stack, so the caller's parse position moves past this
   * element.
   */
  public void setup(RStack oRStack) {
    init(oRStack.popElement());
  }

  /**
   * Reads the factory attribute, then walks the element's children through a fresh RStack. The
   * loop stops at the first child that is not a param element, and it advances only because
   * building a param from the stack pops that element, as ConnectionInterfaceParam(RStack) does.
   */
  private void init(Element oElement)
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack oRStack = new RStack(oElement);
    this.factory_ = URelaxer.getAttributePropertyAsString(oElement, "factory");

    // Cleared first so that calling setup again replaces the old params rather than adding to
    // them.
    this.connectionInterfaceParam_.clear();
    while (ConnectionInterfaceParam.isMatch(oRStack))
      addConnectionInterfaceParam(factory.createConnectionInterfaceParam(oRStack));
  }

  /**
   * Delegates to the factory's copy creation, which receives this object as the source to copy.
   */
  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createConnectionInterface(this);
  }

  /**
   * Accepts either a Document, which gets this element as its root, or any node inside one, which
   * gets it as a last child; the element is created in that node's owner document so it can be
   * appended there.
   */
  public void makeElement(Node oNode) {
    Document document;
    if ((oNode instanceof Document))
      document = (Document)oNode;
    else {
      document = oNode.getOwnerDocument();
    }

    Element element = document.createElement("connection_interface");
    if (this.factory_ != null) {
      URelaxer.setAttributePropertyByString(element, "factory", this.factory_);
    }

    // Params are appended to the new element in list order before it is attached, so the output
    // keeps the list's order.
    int connectionInfoSize = this.connectionInterfaceParam_.size();
    for (int i = 0; i < connectionInfoSize; i++) {
      ConnectionInterfaceParam info = (ConnectionInterfaceParam)this.connectionInterfaceParam_.get(i);
      info.makeElement(element);
    }
    oNode.appendChild(element);
  }

  public void setup(File ofile)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(ofile.toURL());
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

  public void setup(InputSource source)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(source, 0));
  }

  public void setup(Reader inreader)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(inreader, 0));
  }

  /**
   * Builds a new Document whose root is this object's element.
   */
  public Document makeDocument()
    throws ParserConfigurationException
  {
    Document oDoc = UJAXP.makeDocument();
    makeElement(oDoc);
    return oDoc;
  }

  public final String getFactory()
  {
    return this.factory_;
  }

  public final void setFactory(String factory) {
    this.factory_ = factory;
  }

  /**
   * Returns a new array on each call; the params themselves are shared, so editing one changes
   * this object, but reordering the array does not.
   */
  public final ConnectionInterfaceParam[] getConnectionInterfaceParam() {
    ConnectionInterfaceParam[] oArray = new ConnectionInterfaceParam[this.connectionInterfaceParam_.size()];
    return (ConnectionInterfaceParam[])this.connectionInterfaceParam_.toArray(oArray);
  }

  /**
   * Replaces the whole list, and a null array leaves it empty. Each param goes through
   * addConnectionInterfaceParam, which already sets its parent and context, before the two loops
   * below set them again.
   */
  public final void setConnectionInterfaceParam(ConnectionInterfaceParam[] connectionInterfaceParam) {
    this.connectionInterfaceParam_.clear();
    if (connectionInterfaceParam != null)
    {
      int loopCnt = connectionInterfaceParam.length;
      for (int ii = 0; ii < loopCnt; ii++)
        addConnectionInterfaceParam(connectionInterfaceParam[ii]);
    }
    int loopSize;
    int ii;
    if (connectionInterfaceParam != null)
    {
      loopSize = connectionInterfaceParam.length;
      for (ii = 0; ii < loopSize; ii++)
        connectionInterfaceParam[ii].rSetParentRNode(this);
    }
    if (connectionInterfaceParam != null)
    {
      loopSize = connectionInterfaceParam.length;
      for (ii = 0; ii < loopSize; ii++)
        connectionInterfaceParam[ii].rSetRContext(rGetRContext()); 
    }
  }

  /**
   * Replaces the list with this single param; a null argument still leaves one null entry, because
   * only the parent and context setting is skipped.
   */
  public final void setConnectionInterfaceParam(ConnectionInterfaceParam connectionInterfaceParam)
  {
    this.connectionInterfaceParam_.clear();
    addConnectionInterfaceParam(connectionInterfaceParam);
    if (connectionInterfaceParam != null) {
      connectionInterfaceParam.rSetParentRNode(this);
    }
    if (connectionInterfaceParam != null) {
      connectionInterfaceParam.rSetRContext(rGetRContext());
    }
  }

  /**
   * Appends and attaches the param: its parent becomes this node and its context becomes this
   * node's own rContext_, not the resolved one, which may be null.
   */
  public final void addConnectionInterfaceParam(ConnectionInterfaceParam connectionInterfaceParam) {
    this.connectionInterfaceParam_.add(connectionInterfaceParam);
    if (connectionInterfaceParam != null) {
      connectionInterfaceParam.rSetParentRNode(this);
    }
    if (connectionInterfaceParam != null) {
      connectionInterfaceParam.rSetRContext(rGetRContext());
    }
  }

  /**
   * Appends each array element in order and sets the parent and context of each.
   */
  public final void addConnectionInterfaceParam(ConnectionInterfaceParam[] connectionInterfaceParam) {
    int ii = 0;
    int loopCnt = connectionInterfaceParam.length;
    for (ii = 0; ii < loopCnt; ii++)
      addConnectionInterfaceParam(connectionInterfaceParam[ii]);
    for (ii = 0; ii < loopCnt; ii++)
      connectionInterfaceParam[ii].rSetParentRNode(this);
    for (ii = 0; ii < loopCnt; ii++)
      connectionInterfaceParam[ii].rSetRContext(rGetRContext()); 
  }

  public final int sizeConnectionInterfaceParam() {
    return this.connectionInterfaceParam_.size();
  }

  public final ConnectionInterfaceParam getConnectionInterfaceParam(int connectionInterfaceParamIndex) {
    return (ConnectionInterfaceParam)this.connectionInterfaceParam_.get(connectionInterfaceParamIndex);
  }

  /**
   * Unlike the appending forms, this sets only the parent, so the param keeps whatever context it
   * already had. The list throws IndexOutOfBoundsException unless 0 <= index < size.
   */
  public final void setConnectionInterfaceParam(int connectionInterfaceParamIndex, ConnectionInterfaceParam connectionInterfaceParam) {
    this.connectionInterfaceParam_.set(connectionInterfaceParamIndex, connectionInterfaceParam);
    if (connectionInterfaceParam != null) {
      connectionInterfaceParam.rSetParentRNode(this);
    }
  }

  /**
   * Inserts at the index and shifts later params right; an index equal to the size appends. Only
   * the parent is set here as well.
   */
  public final void addConnectionInterfaceParam(int connectionInterfaceParamIndex, ConnectionInterfaceParam connectionInterfaceParam) {
    this.connectionInterfaceParam_.add(connectionInterfaceParamIndex, connectionInterfaceParam);
    if (connectionInterfaceParam != null)
      connectionInterfaceParam.rSetParentRNode(this);
  }

  /**
   * Removing a param leaves its parent and context fields as they were, so it still resolves
   * context through this node.
   */
  public final void removeConnectionInterfaceParam(int connectionInterfaceParamIndex)
  {
    this.connectionInterfaceParam_.remove(connectionInterfaceParamIndex);
  }

  /**
   * ConnectionInterfaceParam does not override equals, so this removes the first entry that is the
   * same object, and does nothing if that object is absent.
   */
  public final void removeConnectionInterfaceParam(ConnectionInterfaceParam connectionInterfaceParam)
  {
    this.connectionInterfaceParam_.remove(connectionInterfaceParam);
  }

  public final void clearConnectionInterfaceParam() {
    this.connectionInterfaceParam_.clear();
  }

  /**
   * Serializes through the StringBuffer form of makeTextElement; no XML declaration is added.
   */
  public String makeTextDocument()
  {
    StringBuffer tmpBuffer = new StringBuffer();
    makeTextElement(tmpBuffer);
    return new String(tmpBuffer);
  }

  /**
   * Always writes an explicit start and end tag, so a node with a null factory and no params gives
   * <connection_interface></connection_interface>. The factory is passed through
   * URelaxer.getString and escaped for a double-quoted attribute. The Writer and PrintWriter
   * overloads below repeat this logic and must be kept in step with it.
   */
  public void makeTextElement(StringBuffer buffer)
  {
    buffer.append("<connection_interface");
    if (this.factory_ != null) {
      buffer.append(" factory=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFactory())));
      buffer.append("\"");
    }
    buffer.append(">");
    int connectionInfoSize = this.connectionInterfaceParam_.size();
    for (int i = 0; i < connectionInfoSize; i++) {
      ConnectionInterfaceParam info = (ConnectionInterfaceParam)this.connectionInterfaceParam_.get(i);
      info.makeTextElement(buffer);
    }
    buffer.append("</connection_interface>");
  }

  /**
   * Same output as the StringBuffer form; an IOException from the writer propagates, and any text
   * already written stays written.
   */
  public void makeTextElement(Writer buffer) throws IOException
  {
    buffer.write("<connection_interface");
    if (this.factory_ != null) {
      buffer.write(" factory=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFactory())));
      buffer.write("\"");
    }
    buffer.write(">");
    int connectionInfoSize = this.connectionInterfaceParam_.size();
    for (int i = 0; i < connectionInfoSize; i++) {
      ConnectionInterfaceParam info = (ConnectionInterfaceParam)this.connectionInterfaceParam_.get(i);
      info.makeTextElement(buffer);
    }
    buffer.write("</connection_interface>");
  }

  /**
   * Same output again; PrintWriter records errors instead of throwing, so a failure shows only
   * through its checkError.
   */
  public void makeTextElement(PrintWriter buffer)
  {
    buffer.print("<connection_interface");
    if (this.factory_ != null) {
      buffer.print(" factory=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFactory())));
      buffer.print("\"");
    }
    buffer.print(">");
    int connectionInfoSize = this.connectionInterfaceParam_.size();
    for (int i = 0; i < connectionInfoSize; i++) {
      ConnectionInterfaceParam info = (ConnectionInterfaceParam)this.connectionInterfaceParam_.get(i);
      info.makeTextElement(buffer);
    }
    buffer.print("</connection_interface>");
  }

  public void makeTextAttribute(StringBuffer buffer)
  {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  public String getFactoryAsString() {
    return URelaxer.getString(getFactory());
  }

  public void setFactoryByString(String factory) {
    setFactory(factory);
  }

  /**
   * Falls back to Object's identity string if building the text throws any exception.
   */
  public String toString() {
    try {
      return makeTextDocument();
    }
    catch (Exception e) {
    }
    return super.toString();
  }

  public final IRNode rGetParentRNode()
  {
    return this.parentRNode_;
  }

  public final void rSetParentRNode(IRNode parentRNode) {
    this.parentRNode_ = parentRNode;
  }

  /**
   * Returns a new array of the params as IRNodes, in list order, including any null entries.
   */
  public IRNode[] rGetRNodes() {
    List classNodes = new ArrayList();
    classNodes.addAll(this.connectionInterfaceParam_);
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }

  public final RContext rGetRContext() {
    return this.rContext_;
  }

  /**
   * Stores the context and pushes it down to every child node, so after one call the whole subtree
   * holds the same context.
   */
  public final void rSetRContext(RContext rContext)
  {
    this.rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    int contextRNodesSize = contextRNodes.length;
    for (int ii = 0; ii < contextRNodesSize; ii++)
      contextRNodes[ii].rSetRContext(this.rContext_);
  }

  /**
   * Uses this node's own context if set, otherwise asks the parent, recursing upward until some
   * ancestor has one; returns null when no node on the path has a context.
   */
  public RContext rGetRContextResolved() {
    if (this.rContext_ != null)
      return this.rContext_;
    if (this.parentRNode_ == null) {
      return null;
    }
    return this.parentRNode_.rGetRContextResolved();
  }

  /**
   * Accepts a connection_interface element whose children are all param elements, zero or more.
   * For example, two params followed by any other child element leave the stack non-empty, so the
   * result is false.
   */
  public static boolean isMatch(Element oElement) {
    if (!URelaxer.isTargetElement(oElement, "connection_interface"))
      return false;
    RStack target = new RStack(oElement);

    boolean $match$ = false;

    // consume every param child; the element matches only if nothing else is left
    while (ConnectionInterfaceParam.isMatchHungry(target))
      $match$ = true;
    if (!target.isEmptyElement())
      return false;
    return true;
  }

  /**
   * Peeks without consuming, so the caller's stack position is unchanged; an empty stack gives
   * false.
   */
  public static boolean isMatch(RStack target)
  {
    Element oElement = target.peekElement();
    if (oElement == null) {
      return false;
    }
    return isMatch(oElement);
  }

  /**
   * Same test as isMatch, but pops the element on success so that a loop can consume consecutive
   * matches.
   */
  public static boolean isMatchHungry(RStack target)
  {
    Element oElement = target.peekElement();
    if (oElement == null) {
      return false;
    }
    if (isMatch(oElement)) {
      target.popElement();
      return true;
    }
    return false;
  }
}
