/*
 * Holds a cluster setting (a use_cluster flag, optional connect_retry and connect_sleeptime
 * numbers, and an ordered list of ClusterMachine children) and converts it to and from a DOM
 * element named "cluster". Parsing enters through the File, URL, stream, reader or string
 * overloads of setup, which build a Document with UJAXP and narrow it down to one Element handled
 * by init. Writing goes either to DOM nodes through makeElement or to text through the
 * makeTextElement overloads, each of which hands its children to ClusterMachine to render. Each
 * child added through the append methods gets this object as its parent and shares its RContext,
 * so context lookups can walk up the node tree.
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

@SuppressWarnings({"unchecked","cast"})
public class Cluster
  implements Serializable, Cloneable, IRNode,
    IEnvironmentChoice
{
  // Primitive, so it is never absent: defaults to false and is always written on output.
  private boolean useCluster_;
  // Null means the attribute is absent, so it is left out on output and the getter reports its
  // default.
  private Integer connectRetry_;
  private Integer connectSleeptime_;
  // Raw list of ClusterMachine children in document order; this class owns it and never exposes it
  // directly.
  private List clusterMachine_;
  private IRNode parentRNode_;
  private RContext rContext_;

  public Cluster() {
    clusterMachine_ = new ArrayList();
  }

  public Cluster(Cluster arg) {
    this();
    setup(arg);
  }

  public Cluster(RStack stack) {
    this();
    setup(stack);
  }

  public Cluster(Document doc) {
    this();
    setup(doc);
  }

  public Cluster(Element element) {
    this();
    setup(element);
  }

  public Cluster(File file)
    throws IOException, SAXException, ParserConfigurationException
  {
    this();
    setup(file);
  }

  public Cluster(String str)
    throws IOException, SAXException, ParserConfigurationException
  {
    this();
    setup(str);
  }

  public Cluster(URL url)
    throws IOException, SAXException, ParserConfigurationException
  {
    this();
    setup(url);
  }

  public Cluster(InputStream in)
    throws IOException, SAXException, ParserConfigurationException
  {
    this();
    setup(in);
  }

  public Cluster(InputSource source)
    throws IOException, SAXException, ParserConfigurationException
  {
    this();
    setup(source);
  }

  public Cluster(Reader reader)
    throws IOException, SAXException, ParserConfigurationException
  {
    this();
    setup(reader);
  }

  // Copies through the getters, so a null connect_retry or connect_sleeptime in the source arrives
  // here as 3 or 5000, and this object then writes those attributes. Each child is deep-copied
  // with clone and re-parented by addClusterMachine.
  public void setup(Cluster arg) {
    setUseCluster(arg.getUseCluster());
    setConnectRetry(arg.getConnectRetry());
    setConnectSleeptime(arg.getConnectSleeptime());
    clusterMachine_.clear();
    int clusterMachineSize = arg.clusterMachine_.size();
    for (int i=0; i<clusterMachineSize; i++) {
      addClusterMachine((ClusterMachine) ((ClusterMachine) arg.getClusterMachine(i)).clone());
    }
  }

  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(Element arg) {
    init(arg);
  }

  // Consumes the top element of the caller's stack, so the next sibling is the next to be read.
  public void setup(RStack arg) {
    init(arg.popElement());
  }

  // Reads attributes from arg, then walks its children through a fresh RStack. Earlier children
  // are dropped with clear so that calling setup twice does not merge the lists.
  private void init(Element arg) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack parent = new RStack(arg);
    {
      useCluster_ = URelaxer.getAttributePropertyAsBoolean(arg,"use_cluster");
    }
    {
      connectRetry_ = URelaxer.getAttributePropertyAsIntObject(arg,"connect_retry");
    }
    {
      connectSleeptime_ = URelaxer.getAttributePropertyAsIntObject(arg,"connect_sleeptime");
    }
    {
      clusterMachine_.clear();
      // Keeps building children while the next child element on the stack still matches
      // ClusterMachine; the first non-matching child ends the list.
      while (ClusterMachine.isMatch(parent)) {
        addClusterMachine((ClusterMachine) factory.createClusterMachine(parent));
      }
    }
  }

  public Object clone() {
    // The copy is made by whichever factory AppschemaFactory currently returns, so its concrete
    // class may be a subclass of Cluster.
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createCluster(this);
  }

  public void makeElement(Node parent) {
    Document doc;
    // A Document parent owns itself, and getOwnerDocument returns null for it, so it has to be
    // handled separately.
    if (parent instanceof Document) {
      doc = (Document) parent;
    } else {
      doc = parent.getOwnerDocument();
    }
    Element element = doc.createElement("cluster");
    URelaxer.setAttributePropertyByBoolean(element, "use_cluster",useCluster_);
    if (connectRetry_ != null) {
      URelaxer.setAttributePropertyByInt(element, "connect_retry",connectRetry_);
    }
    if (connectSleeptime_ != null) {
      URelaxer.setAttributePropertyByInt(element, "connect_sleeptime",connectSleeptime_);
    }
    // Children are attached to the new element before that element is attached to parent, so
    // callers see one complete subtree appear.
    int clusterMachineSize = clusterMachine_.size();
    for (int i=0; i<clusterMachineSize; i++) {
      ClusterMachine value = (ClusterMachine) clusterMachine_.get(i);
      value.makeElement(element);
    }
    parent.appendChild(element);
  }

  public void setup(File file)
    throws IOException, SAXException, ParserConfigurationException
  {
    // File.toURL is deprecated in recent JDKs but still works; the file is read through the URL
    // overload.
    setup(file.toURL());
  }

  public void setup(String str)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(str,0));
  }

  public void setup(URL url)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(url,0));
  }

  public void setup(InputStream in)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(in,0));
  }

  public void setup(InputSource source)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(source,0));
  }

  public void setup(Reader reader)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(reader,0));
  }

  public Document makeDocument()
    throws ParserConfigurationException
  {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  public final boolean getUseCluster() {
    return useCluster_;
  }

  public final void setUseCluster(boolean arg) {
    useCluster_ = arg;
  }

  // Reports 3 when the attribute is absent; use checkConnectRetry or getConnectRetryAsInteger to
  // tell a missing value from an explicit 3.
  public int getConnectRetry() {
    if (connectRetry_ == null) {
      return 3;
    } else {
      int var = connectRetry_.intValue();
      return var;
    }
  }

  // Same as the no-argument form, but the caller picks the fallback, e.g. getConnectRetry(0)
  // returns 0 when the attribute is absent.
  public int getConnectRetry(int def) {
    if (connectRetry_ == null) {
      return def;
    } else {
      int var = connectRetry_.intValue();
      return var;
    }
  }

  public Integer getConnectRetryAsInteger() {
    return connectRetry_;
  }

  public boolean checkConnectRetry() {
    return connectRetry_ != null;
  }

  public void setConnectRetry(int arg) {
    connectRetry_ = new Integer(arg);
  }

  public void setConnectRetry(Integer arg) {
    connectRetry_ = arg;
  }

  // Reports 5000 when the attribute is absent, with the same null-versus-explicit distinction as
  // connect_retry.
  public int getConnectSleeptime() {
    if (connectSleeptime_ == null) {
      return 5000;
    } else {
      int var = connectSleeptime_.intValue();
      return var;
    }
  }

  public int getConnectSleeptime(int def) {
    if (connectSleeptime_ == null) {
      return def;
    } else {
      int var = connectSleeptime_.intValue();
      return var;
    }
  }

  public Integer getConnectSleeptimeAsInteger() {
    return connectSleeptime_;
  }

  public boolean checkConnectSleeptime() {
    return connectSleeptime_ != null;
  }

  public void setConnectSleeptime(int arg) {
    connectSleeptime_ = new Integer(arg);
  }

  public void setConnectSleeptime(Integer arg) {
    connectSleeptime_ = arg;
  }

  public final ClusterMachine[] getClusterMachine() {
    ClusterMachine[] array = new ClusterMachine[clusterMachine_.size()];
    return (ClusterMachine[]) clusterMachine_.toArray(array);
  }

  // Replaces the whole list; passing null leaves it empty. Each element is added in order and gets
  // this node as parent and this node's context.
  public final void setClusterMachine(ClusterMachine[] arg) {
    clusterMachine_.clear();
    if (arg != null) {
      for (int i=0; i<arg.length; i++) {
        addClusterMachine(arg[i]);
      }
      for (int i=0; i<arg.length; i++) {
        arg[i].rSetParentRNode(this);
      }
      for (int i=0; i<arg.length; i++) {
        arg[i].rSetRContext(rGetRContext());
      }
    }
  }

  // Replaces the list with exactly one entry, which may be null; a null entry is stored but gets
  // no parent or context.
  public final void setClusterMachine(ClusterMachine arg) {
    clusterMachine_.clear();
    addClusterMachine(arg);
    if (arg != null) {
      arg.rSetParentRNode(this);
    }
    if (arg != null) {
      arg.rSetRContext(rGetRContext());
    }
  }

  // Appends to the end. A non-null child also inherits the current context, which may be null if
  // none has been set yet.
  public final void addClusterMachine(ClusterMachine arg) {
    clusterMachine_.add(arg);
    if (arg != null) {
      arg.rSetParentRNode(this);
    }
    if (arg != null) {
      arg.rSetRContext(rGetRContext());
    }
  }

  public final void addClusterMachine(ClusterMachine[] arg) {
    for (int i=0; i<arg.length; i++) {
      addClusterMachine(arg[i]);
    }
    for (int i=0; i<arg.length; i++) {
      arg[i].rSetParentRNode(this);
    }
    for (int i=0; i<arg.length; i++) {
      arg[i].rSetRContext(rGetRContext());
    }
  }

  public final int sizeClusterMachine() {
    return clusterMachine_.size();
  }

  public final ClusterMachine getClusterMachine(int index) {
    return (ClusterMachine) clusterMachine_.get(index);
  }

  // Unlike the append overloads, these two set only the parent and leave the child's own context
  // unchanged; rGetRContextResolved still reaches this node's context through the parent when the
  // child's own is null.
  public final void setClusterMachine(int index, ClusterMachine arg) {
    clusterMachine_.set(index,arg);
    if (arg != null) {
      arg.rSetParentRNode(this);
    }
  }

  public final void addClusterMachine(int index, ClusterMachine arg) {
    clusterMachine_.add(index,arg);
    if (arg != null) {
      arg.rSetParentRNode(this);
    }
  }

  // Removal does not clear the child's parent or context reference.
  public final void removeClusterMachine(int index) {
    clusterMachine_.remove(index);
  }

  public final void removeClusterMachine(ClusterMachine element) {
    clusterMachine_.remove(element);
  }

  public final void clearClusterMachine() {
    clusterMachine_.clear();
  }

  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  // Builds the same markup as makeElement, but as text: use_cluster is always written, the numeric
  // attributes only when set, then each child in order. Attribute values come from
  // URelaxer.getString and are not escaped here.
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<cluster");
    {
      buffer.append(" use_cluster=\"");
      buffer.append(URelaxer.getString(getUseCluster()));
      buffer.append("\"");
    }
    if (connectRetry_ != null) {
      buffer.append(" connect_retry=\"");
      buffer.append(URelaxer.getString(getConnectRetry()));
      buffer.append("\"");
    }
    if (connectSleeptime_ != null) {
      buffer.append(" connect_sleeptime=\"");
      buffer.append(URelaxer.getString(getConnectSleeptime()));
      buffer.append("\"");
    }
    buffer.append(">");
    int clusterMachineSize = clusterMachine_.size();
    for (int i=0; i<clusterMachineSize; i++) {
      ClusterMachine value = (ClusterMachine) clusterMachine_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.append("</cluster>");
  }

  // Same sequence as the StringBuffer form; an IOException from the writer stops output part-way,
  // leaving a partial element.
  public void makeTextElement(Writer buffer)
    throws IOException
  {
    buffer.write("<cluster");
    {
      buffer.write(" use_cluster=\"");
      buffer.write(URelaxer.getString(getUseCluster()));
      buffer.write("\"");
    }
    if (connectRetry_ != null) {
      buffer.write(" connect_retry=\"");
      buffer.write(URelaxer.getString(getConnectRetry()));
      buffer.write("\"");
    }
    if (connectSleeptime_ != null) {
      buffer.write(" connect_sleeptime=\"");
      buffer.write(URelaxer.getString(getConnectSleeptime()));
      buffer.write("\"");
    }
    buffer.write(">");
    int clusterMachineSize = clusterMachine_.size();
    for (int i=0; i<clusterMachineSize; i++) {
      ClusterMachine value = (ClusterMachine) clusterMachine_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.write("</cluster>");
  }

  // PrintWriter does not throw IOException; callers must use checkError to detect a failed write.
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<cluster");
    {
      buffer.print(" use_cluster=\"");
      buffer.print(URelaxer.getString(getUseCluster()));
      buffer.print("\"");
    }
    if (connectRetry_ != null) {
      buffer.print(" connect_retry=\"");
      buffer.print(URelaxer.getString(getConnectRetry()));
      buffer.print("\"");
    }
    if (connectSleeptime_ != null) {
      buffer.print(" connect_sleeptime=\"");
      buffer.print(URelaxer.getString(getConnectSleeptime()));
      buffer.print("\"");
    }
    buffer.print(">");
    int clusterMachineSize = clusterMachine_.size();
    for (int i=0; i<clusterMachineSize; i++) {
      ClusterMachine value = (ClusterMachine) clusterMachine_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.print("</cluster>");
  }

  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer)
    throws IOException
  {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  public String getUseClusterAsString() {
    return URelaxer.getString(getUseCluster());
  }

  // Uses the defaulting getters, so an absent attribute still produces "3" or "5000".
  public String getConnectRetryAsString() {
    return URelaxer.getString(getConnectRetry());
  }

  public String getConnectSleeptimeAsString() {
    return URelaxer.getString(getConnectSleeptime());
  }

  // Boolean's string constructor yields true only for "true" in any letter case; anything else,
  // including null, sets false.
  public void setUseClusterByString(String arg) {
    setUseCluster(new Boolean(arg).booleanValue());
  }

  // Integer.parseInt throws NumberFormatException for null, empty or non-numeric input, and the
  // field stays unchanged.
  public void setConnectRetryByString(String arg) {
    setConnectRetry(Integer.parseInt(arg));
  }

  public void setConnectSleeptimeByString(String arg) {
    setConnectSleeptime(Integer.parseInt(arg));
  }

  public String toString() {
    // Falls back to Object.toString if rendering throws for any reason.
    try {
      return makeTextDocument();
    } catch (Exception ex) {
      return super.toString();
    }
  }

  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }

  public final void rSetParentRNode(IRNode arg) {
    parentRNode_ = arg;
  }

  // Returns a fresh array built from a copy of the child list, so changing the array does not
  // affect this node.
  public IRNode[] rGetRNodes() {
    List classNodes = new ArrayList();
    classNodes.addAll(clusterMachine_);
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }

  public final RContext rGetRContext() {
    return rContext_;
  }

  // Pushes the context down to every current child at once; children added later pick it up in
  // addClusterMachine.
  public final void rSetRContext(RContext arg) {
    rContext_ = arg;
    IRNode[] contextRNodes = rGetRNodes();
    for (int i=0; i<contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  // Uses this node's own context first, then walks up the parents. For example, with both this
  // node and its parent holding null, and a grandparent holding context C, the result is C; if no
  // node up to the root has one, the result is null.
  public RContext rGetRContextResolved() {
    if (rContext_ != null) {
      return rContext_;
    }
    if (parentRNode_ == null) {
      return null;
    }
    return parentRNode_.rGetRContextResolved();
  }

  // Checks only the tag name and the children, not the attributes. It consumes every leading
  // ClusterMachine child and accepts the element only if nothing is left, so zero machines still
  // matches, but any other child makes it fail.
  public static boolean isMatch(Element element) {
    if (! URelaxer.isTargetElement(element,"cluster")) {
      return false;
    }
    RStack target = new RStack(element);
    {
      boolean $match$ = false;
      while (ClusterMachine.isMatchHungry(target)) {
        $match$ = true;
      }
    }
    if (! target.isEmptyElement()) {
      return false;
    }
    return true;
  }

  // Looks at the top of the stack without consuming it; an empty stack gives false.
  public static boolean isMatch(RStack parent) {
    Element element = parent.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  // Like isMatch, but on success it pops the element, so repeated calls step through matching
  // siblings.
  public static boolean isMatchHungry(RStack parent) {
    Element element = parent.peekElement();
    if (element == null) {
      return false;
    } else if (isMatch(element)) {
      parent.popElement();
      return true;
    } else {
      return false;
    }
  }
}
