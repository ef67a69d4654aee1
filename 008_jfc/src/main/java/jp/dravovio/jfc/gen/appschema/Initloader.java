/*
 * Maps an initloader XML element, which carries five path-style attributes and no content, to and
 * from a Java object. Input of any form is parsed by UJAXP into a Document, narrowed to its root
 * element, and read by init; the RStack forms instead pop their next element. Three of the getters
 * supply a default when their field is null. The output methods, however, test the raw fields, so
 * a default is written only after it has been set explicitly. The parent and context fields place
 * the object in an IRNode tree for context lookup.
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

public class Initloader
  implements Serializable, Cloneable, IRNode, IEnvironmentChoice
{
  /**
   * Null means unset; getBasePath then reports "." and the output omits the attribute.
   */
  private String basePath_;
  /**
   * Null means unset; getConfigPath then reports "conf/initdb.xml" and the output omits the
   * attribute.
   */
  private String configPath_;
  /**
   * Has no default; getImportParentPath returns null while it is unset.
   */
  private String importParentPath_;
  /**
   * Has no default; getExportParentPath returns null while it is unset.
   */
  private String exportParentPath_;
  /**
   * Null means unset; getExportDirectoryPrefix then reports "data_".
   */
  private String exportDirectoryPrefix_;
  private IRNode parentRNode_;
  private RContext rContext_;

  public Initloader()
  {
  }

  public Initloader(Initloader source)
  {
    setup(source);
  }

  public Initloader(RStack stack)
  {
    setup(stack);
  }

  public Initloader(Document doc)
  {
    setup(doc.getDocumentElement());
  }

  public Initloader(Element element)
  {
    setup(element);
  }

  public Initloader(File file)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(file);
  }

  public Initloader(String uri)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(uri);
  }

  public Initloader(URL url)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(url);
  }

  public Initloader(InputStream in)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(in);
  }

  public Initloader(InputSource is)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(is);
  }

  public Initloader(Reader reader)
    throws IOException, SAXException, ParserConfigurationException
  {
    setup(reader);
  }

  /**
   * Copies through the getters, which substitute defaults, so an unset value in the source becomes
   * an explicit value here. For example, a source with no basePath gives this object basePath ".",
   * and that attribute is then written on output even though the source wrote none.
   */
  public void setup(Initloader source)
  {
    setBasePath(source.getBasePath());
    setConfigPath(source.getConfigPath());
    setImportParentPath(source.getImportParentPath());
    setExportParentPath(source.getExportParentPath());
    setExportDirectoryPrefix(source.getExportDirectoryPrefix());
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
   * Pops the next element from the stack unconditionally, so the caller's stack shrinks by one
   * whether or not it is an initloader.
   */
  public void setup(RStack stack)
  {
    init(stack.popElement());
  }

  /**
   * Reads each of the five attributes on its own and overwrites every field, so a repeated setup
   * replaces earlier values instead of merging with them.
   */
  private void init(Element element)
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack target = new RStack(element);
    String basePath_value = URelaxer.getAttributePropertyAsString(element, "basePath");
    basePath_ = basePath_value;
    String configPath_value = URelaxer.getAttributePropertyAsString(element, "configPath");
    configPath_ = configPath_value;
    String importParentPath_value = URelaxer.getAttributePropertyAsString(element, "importParentPath");
    importParentPath_ = importParentPath_value;
    String exportParentPath_value = URelaxer.getAttributePropertyAsString(element, "exportParentPath");
    exportParentPath_ = exportParentPath_value;
    String exportDirectoryPrefix_value = URelaxer.getAttributePropertyAsString(element, "exportDirectoryPrefix");
    exportDirectoryPrefix_ = exportDirectoryPrefix_value;
  }

  /**
   * Delegates the copy to the factory, so whichever factory is installed decides what object the
   * clone is.
   */
  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createInitloader(this);
  }

  /**
   * Adds one attribute per non-null field and no child content. An object with every field null
   * yields a bare initloader element, appended to parent or, when parent is the Document, made its
   * root.
   */
  public void makeElement(Node parent)
  {
    Document doc;
    if (parent instanceof Document) {
      doc = (Document)parent;
    } else {
      doc = parent.getOwnerDocument();
    }

    Element element = doc.createElement("initloader");
    if (basePath_ != null) {
      URelaxer.setAttributePropertyByString(element, "basePath", basePath_);
    }
    if (configPath_ != null) {
      URelaxer.setAttributePropertyByString(element, "configPath", configPath_);
    }
    if (importParentPath_ != null) {
      URelaxer.setAttributePropertyByString(element, "importParentPath", importParentPath_);
    }
    if (exportParentPath_ != null) {
      URelaxer.setAttributePropertyByString(element, "exportParentPath", exportParentPath_);
    }
    if (exportDirectoryPrefix_ != null) {
      URelaxer.setAttributePropertyByString(element, "exportDirectoryPrefix", exportDirectoryPrefix_);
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

  /**
   * Returns "." while unset, so callers never receive null here.
   */
  public final String getBasePath()
  {
    if (basePath_ == null) {
      return ".";
    }
    return basePath_;
  }

  public final void setBasePath(String basePath)
  {
    basePath_ = basePath;
  }

  /**
   * Returns "conf/initdb.xml" while unset.
   */
  public final String getConfigPath() {
    if (configPath_ == null) {
      return "conf/initdb.xml";
    }
    return configPath_;
  }

  public final void setConfigPath(String configPath)
  {
    configPath_ = configPath;
  }

  /**
   * Returns null while unset, unlike the base and config paths.
   */
  public final String getImportParentPath() {
    return importParentPath_;
  }

  public final void setImportParentPath(String importParentPath) {
    importParentPath_ = importParentPath;
  }

  /**
   * Returns null while unset; no default applies.
   */
  public final String getExportParentPath() {
    return exportParentPath_;
  }

  public final void setExportParentPath(String exportParentPath) {
    exportParentPath_ = exportParentPath;
  }

  /**
   * Returns "data_" while unset.
   */
  public final String getExportDirectoryPrefix() {
    if (exportDirectoryPrefix_ == null) {
      return "data_";
    }
    return exportDirectoryPrefix_;
  }

  public final void setExportDirectoryPrefix(String exportDirectoryPrefix)
  {
    exportDirectoryPrefix_ = exportDirectoryPrefix;
  }

  public String makeTextDocument()
  {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Tests the raw fields but writes through the getters. Each getter is reached only when its
   * field is non-null, so defaults never appear in the text. With only configPath "c.xml" set, the
   * result is <initloader configPath="c.xml"></initloader>.
   */
  public void makeTextElement(StringBuffer buffer)
  {
    buffer.append("<initloader");
    if (basePath_ != null) {
      buffer.append(" basePath=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBasePath())));
      buffer.append("\"");
    }
    if (configPath_ != null) {
      buffer.append(" configPath=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getConfigPath())));
      buffer.append("\"");
    }
    if (importParentPath_ != null) {
      buffer.append(" importParentPath=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getImportParentPath())));
      buffer.append("\"");
    }
    if (exportParentPath_ != null) {
      buffer.append(" exportParentPath=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getExportParentPath())));
      buffer.append("\"");
    }
    if (exportDirectoryPrefix_ != null) {
      buffer.append(" exportDirectoryPrefix=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getExportDirectoryPrefix())));
      buffer.append("\"");
    }
    buffer.append(">");

    buffer.append("</initloader>");
  }

  /**
   * Writes the same markup as the StringBuffer overload; the three overloads must be changed
   * together to stay identical.
   */
  public void makeTextElement(Writer buffer)
    throws IOException
  {
    buffer.write("<initloader");
    if (basePath_ != null) {
      buffer.write(" basePath=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBasePath())));
      buffer.write("\"");
    }
    if (configPath_ != null) {
      buffer.write(" configPath=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getConfigPath())));
      buffer.write("\"");
    }
    if (importParentPath_ != null) {
      buffer.write(" importParentPath=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getImportParentPath())));
      buffer.write("\"");
    }
    if (exportParentPath_ != null) {
      buffer.write(" exportParentPath=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getExportParentPath())));
      buffer.write("\"");
    }
    if (exportDirectoryPrefix_ != null) {
      buffer.write(" exportDirectoryPrefix=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getExportDirectoryPrefix())));
      buffer.write("\"");
    }
    buffer.write(">");

    buffer.write("</initloader>");
  }

  /**
   * Same markup again, for a PrintWriter, which does not throw IOException.
   */
  public void makeTextElement(PrintWriter buffer)
  {
    buffer.print("<initloader");
    if (basePath_ != null) {
      buffer.print(" basePath=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBasePath())));
      buffer.print("\"");
    }
    if (configPath_ != null) {
      buffer.print(" configPath=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getConfigPath())));
      buffer.print("\"");
    }
    if (importParentPath_ != null) {
      buffer.print(" importParentPath=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getImportParentPath())));
      buffer.print("\"");
    }
    if (exportParentPath_ != null) {
      buffer.print(" exportParentPath=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getExportParentPath())));
      buffer.print("\"");
    }
    if (exportDirectoryPrefix_ != null) {
      buffer.print(" exportDirectoryPrefix=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getExportDirectoryPrefix())));
      buffer.print("\"");
    }
    buffer.print(">");

    buffer.print("</initloader>");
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

  /**
   * Goes through getBasePath, so an unset value comes back as "." passed through
   * URelaxer.getString.
   */
  public String getBasePathAsString() {
    return URelaxer.getString(getBasePath());
  }

  public String getConfigPathAsString() {
    return URelaxer.getString(getConfigPath());
  }

  /**
   * No default applies here, so when the field is unset the result is whatever URelaxer.getString
   * returns for null.
   */
  public String getImportParentPathAsString() {
    return URelaxer.getString(getImportParentPath());
  }

  public String getExportParentPathAsString() {
    return URelaxer.getString(getExportParentPath());
  }

  public String getExportDirectoryPrefixAsString() {
    return URelaxer.getString(getExportDirectoryPrefix());
  }

  public void setBasePathByString(String string) {
    setBasePath(string);
  }

  public void setConfigPathByString(String string) {
    setConfigPath(string);
  }

  public void setImportParentPathByString(String string) {
    setImportParentPath(string);
  }

  public void setExportParentPathByString(String string) {
    setExportParentPath(string);
  }

  public void setExportDirectoryPrefixByString(String string) {
    setExportDirectoryPrefix(string);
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
   * Stores the context and hands it to each child node; with no children from rGetRNodes, only the
   * field changes.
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
   * Accepts an element only when URelaxer identifies it as initloader and a fresh RStack over it
   * reports isEmptyElement. A wrong name returns false before any stack is built.
   */
  public static boolean isMatch(Element element)
  {
    boolean match = true;

    match = (match) && (URelaxer.isTargetElement(element, "initloader"));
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
