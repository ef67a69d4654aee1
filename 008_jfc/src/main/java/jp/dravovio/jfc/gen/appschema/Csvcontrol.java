/*
 * Maps a "csvcontrol" XML element, a leaf with five optional string attributes, to fields and
 * writes it back again. Parsing goes from the setup overloads through UJAXP to a Document and into
 * init, which reads only attributes. makeElement and makeTextElement write only the attributes
 * whose raw field is non-null. getType and getPermclass return defaults when their field is null,
 * but output tests the raw field, so a default is never written unless it was stored explicitly.
 * Parent and context links place the object in the same IRNode tree as the other generated nodes.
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

public class Csvcontrol implements
    Serializable,
    Cloneable,
    IRNode,
    IModelitemChoice {
    /**
     * Raw attribute value; null means it was not given, and getType then reports TYPE_DOWNLOAD.
     */
    private String type_;
    private String principals_;
    /**
     * Null means not given; getPermclass then returns a fixed class-name string instead.
     */
    private String permclass_;
    private String permname_;
    private String permactions_;
    /**
     * Value getType returns when type_ is null.
     */
    public static final String TYPE_DOWNLOAD = "download";
  /**
   * Link to the containing node; rGetRContextResolved walks up through it when rContext_ is null.
   */
  private IRNode parentRNode_;
  /**
   * Context set directly; null means it is looked up through the parent.
   */
  private RContext rContext_;

  public Csvcontrol() {
    super();
  }

  public Csvcontrol(final Csvcontrol o) {
    super();
    setup(o);
  }

  public Csvcontrol(final RStack stack) {
    super();
    setup(stack);
  }

  public Csvcontrol(final Document doc) {
    super();
    setup(doc.getDocumentElement());
  }

  public Csvcontrol(final Element elem) {
    super();
    setup(elem);
  }

  public Csvcontrol(final File file)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    super();
    setup(file);
  }

  public Csvcontrol(final String fileUrl)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    super();
    setup(fileUrl);
  }

  public Csvcontrol(final URL url)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    super();
    setup(url);
  }

  public Csvcontrol(final InputStream is)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    super();
    setup(is);
  }

  public Csvcontrol(final InputSource is)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    super();
    setup(is);
  }

  public Csvcontrol(final Reader reader)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    super();
    setup(reader);
  }

  /**
   * Copies through the getters, so defaults become explicit values. Example: copying an object
   * whose type_ and permclass_ are null gives a copy with type_ "download" and permclass_ set to
   * the default class name. The copy's text then includes type and permclass attributes that the
   * original's text left out.
   */
  public void setup(final Csvcontrol o) {
      setType(o.getType());
      setPrincipals(o.getPrincipals());
      setPermclass(o.getPermclass());
      setPermname(o.getPermname());
      setPermactions(o.getPermactions());
  }

  public void setup(final Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(final Element elem) {
    init(elem);
  }

  /**
   * Consumes one element from the caller's stack and reads its attributes.
   */
  public void setup(final RStack stack) {
    init(stack.popElement());
  }

  /**
   * Reads all five attributes by name from content and overwrites every field, so values from an
   * earlier setup do not survive. Child content is not read here.
   */
  private void init(final Element content) {
    final IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.
        getFactory();
    final RStack __rStack__ = new RStack(content);
      type_ = URelaxer.getAttributePropertyAsString(content,
                                                    "type");
      principals_ = URelaxer.getAttributePropertyAsString(content,
                                                          "principals");
      permclass_ = URelaxer.getAttributePropertyAsString(content,
                                                         "permclass");
      permname_ = URelaxer.getAttributePropertyAsString(content,
                                                        "permname");
      permactions_ = URelaxer.getAttributePropertyAsString(content,
                                                           "permactions");
  }

  /**
   * Copies through the factory's createCsvcontrol(this), so the factory picks the concrete class
   * of the copy.
   */
  public Object clone() {
    final IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.
        AppschemaFactory.getFactory();
    return factory.createCsvcontrol(this);
  }

  /**
   * The attributes are written in a fixed order and only for non-null raw fields. A fresh object
   * therefore gives a bare csvcontrol element with no attributes, even though getType and
   * getPermclass report defaults for it.
   */
  public void makeElement(final Node parentNode) {
    Document doc;
    if ((parentNode instanceof Document)) {
      doc = (Document)parentNode;
    }
    else {
      doc = parentNode.getOwnerDocument();
    }
    final Element content = doc.createElement("csvcontrol");
    if (type_ != null) {
      URelaxer.setAttributePropertyByString(content,
                                            "type",
                                            type_);
    }
    if (principals_ != null) {
      URelaxer.setAttributePropertyByString(content,
                                            "principals",
                                            principals_);
    }
    if (permclass_ != null) {
      URelaxer.setAttributePropertyByString(content,
                                            "permclass",
                                            permclass_);
    }
    if (permname_ != null) {
      URelaxer.setAttributePropertyByString(content,
                                            "permname",
                                            permname_);
    }
    if (permactions_ != null) {
      URelaxer.setAttributePropertyByString(content,
                                            "permactions",
                                            permactions_);
    }
    parentNode.appendChild(content);
  }

  public void setup(final File file)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    // Turns the file into a URL and reads it through the URL path.
    setup(file.toURL());
  }

  public void setup(final String fileUrl)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    // Parses into a DOM Document and continues with its root element.
    setup(UJAXP.getDocument(fileUrl, 0));
  }

  public void setup(final URL url)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(final InputStream is)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(final InputSource is)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(final Reader reader)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    setup(UJAXP.getDocument(reader, 0));
  }

  public Document makeDocument()
      throws
          ParserConfigurationException {
    final Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  /**
   * Example: with nothing set this returns "download"; after setType("x") it returns "x"; after
   * setType(null) it is back to "download".
   */
  public final String getType() {
      if (type_ == null) {
          return TYPE_DOWNLOAD;
      }
      else {
          return type_;
      }
  }

  public final void setType(final String value) {
      this.type_ = value;
  }

  public final String getPrincipals() {
      return principals_;
  }

  public final void setPrincipals(final String value) {
      this.principals_ = value;
  }

  /**
   * Returns the built-in class-name string while permclass_ is null, otherwise the stored value.
   */
  public final String getPermclass() {
      if (permclass_ == null) {
          return "jp.dravovio.jfc.JFCAppPermission";
      }
      else {
          return permclass_;
      }
  }

  public final void setPermclass(final String value) {
      this.permclass_ = value;
  }

  public final String getPermname() {
      return permname_;
  }

  public final void setPermname(final String value) {
      this.permname_ = value;
  }

  public final String getPermactions() {
      return permactions_;
  }

  public final void setPermactions(final String value) {
      this.permactions_ = value;
  }

  public String makeTextDocument() {
    final StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Writes the attributes in the order type, principals, permclass, permname, permactions, each
   * run through URelaxer.escapeAttrQuot and wrapped in double quotes. The test is on the raw
   * field, but the value is written through the getter. When the field is non-null the getter
   * returns it as is, so the defaults never reach the output. Open and close tags are always
   * written, with nothing between them.
   */
  public void makeTextElement(final StringBuffer buffer) {
    buffer.append("<csvcontrol");
      if (type_ != null) {
          buffer.append(" type=\"");
          buffer.append(URelaxer.escapeAttrQuot(URelaxer.
              getString(getType())));
          buffer.append("\"");
      }
      if (principals_ != null) {
          buffer.append(" principals=\"");
          buffer.append(URelaxer.escapeAttrQuot(URelaxer.
              getString(
                  getPrincipals())));
          buffer.append("\"");
      }
      if (permclass_ != null) {
          buffer.append(" permclass=\"");
          buffer.append(URelaxer.escapeAttrQuot(URelaxer.
              getString(getPermclass())));
          buffer.append("\"");
      }
      if (permname_ != null) {
          buffer.append(" permname=\"");
          buffer.append(URelaxer.escapeAttrQuot(URelaxer.
              getString(getPermname())));
          buffer.append("\"");
      }
      if (permactions_ != null) {
          buffer.append(" permactions=\"");
          buffer.append(URelaxer.escapeAttrQuot(URelaxer.
              getString(
                  getPermactions())));
          buffer.append("\"");
      }
    buffer.append(">");
    buffer.append("</csvcontrol>");
  }

  /**
   * Same output as the StringBuffer version; any IOException from the Writer is passed on to the
   * caller and can leave a partial element written.
   */
  public void makeTextElement(final Writer buffer)
      throws
          IOException {
    buffer.write("<csvcontrol");
      if (type_ != null) {
          buffer.write(" type=\"");
          buffer.write(URelaxer.escapeAttrQuot(URelaxer.
              getString(getType())));
          buffer.write("\"");
      }
      if (principals_ != null) {
          buffer.write(" principals=\"");
          buffer.write(URelaxer.escapeAttrQuot(URelaxer.
              getString(
                  getPrincipals())));
          buffer.write("\"");
      }
      if (permclass_ != null) {
          buffer.write(" permclass=\"");
          buffer.write(URelaxer.escapeAttrQuot(URelaxer.
              getString(getPermclass())));
          buffer.write("\"");
      }
      if (permname_ != null) {
          buffer.write(" permname=\"");
          buffer.write(URelaxer.escapeAttrQuot(URelaxer.
              getString(getPermname())));
          buffer.write("\"");
      }
      if (permactions_ != null) {
          buffer.write(" permactions=\"");
          buffer.write(URelaxer.escapeAttrQuot(URelaxer.
              getString(
                  getPermactions())));
          buffer.write("\"");
      }
    buffer.write(">");
    buffer.write("</csvcontrol>");
  }

  /**
   * Same output again; PrintWriter does not throw IOException, so write errors show only through
   * its checkError method.
   */
  public void makeTextElement(final PrintWriter buffer) {
    buffer.print("<csvcontrol");
      if (type_ != null) {
          buffer.print(" type=\"");
          buffer.print(URelaxer.escapeAttrQuot(URelaxer.
              getString(getType())));
          buffer.print("\"");
      }
      if (principals_ != null) {
          buffer.print(" principals=\"");
          buffer.print(URelaxer.escapeAttrQuot(URelaxer.
              getString(
                  getPrincipals())));
          buffer.print("\"");
      }
      if (permclass_ != null) {
          buffer.print(" permclass=\"");
          buffer.print(URelaxer.escapeAttrQuot(URelaxer.
              getString(getPermclass())));
          buffer.print("\"");
      }
      if (permname_ != null) {
          buffer.print(" permname=\"");
          buffer.print(URelaxer.escapeAttrQuot(URelaxer.
              getString(getPermname())));
          buffer.print("\"");
      }
      if (permactions_ != null) {
          buffer.print(" permactions=\"");
          buffer.print(URelaxer.escapeAttrQuot(URelaxer.
              getString(
                  getPermactions())));
          buffer.print("\"");
      }
    buffer.print(">");
    buffer.print("</csvcontrol>");
  }

  /**
   * Attributes are written inline by makeTextElement, so this writes nothing.
   */
  public void makeTextAttribute(final StringBuffer buffer) {
  }

  public void makeTextAttribute(final Writer buffer)
      throws
          IOException {
  }

  public void makeTextAttribute(final PrintWriter buffer) {
  }

  /**
   * Goes through getType, so an unset type still gives the default value, converted by
   * URelaxer.getString.
   */
  public String getTypeAsString() {
      return URelaxer.getString(getType());
  }

  public String getPrincipalsAsString() {
      return URelaxer.getString(getPrincipals());
  }

  /**
   * Goes through getPermclass, so an unset permclass gives the built-in class name, not the raw
   * null.
   */
  public String getPermclassAsString() {
      return URelaxer.getString(getPermclass());
  }

  public String getPermnameAsString() {
      return URelaxer.getString(getPermname());
  }

  public String getPermactionsAsString() {
      return URelaxer.getString(getPermactions());
  }

  /**
   * Stores the string unchanged; like the other ByString setters, it is just the plain setter.
   */
  public void setTypeByString(final String value) {
      setType(value);
  }

  public void setPrincipalsByString(final String value) {
      setPrincipals(value);
  }

  public void setPermclassByString(final String value) {
      setPermclass(value);
  }

  public void setPermnameByString(final String value) {
      setPermname(value);
  }

  public void setPermactionsByString(final String value) {
      setPermactions(value);
  }

  /**
   * Falls back to Object's identity string if building the text throws.
   */
  public String toString() {
    try {
      return makeTextDocument();
    }
    catch (final Exception e) {
      return super.toString();
    }
  }

  public final IRNode rGetParentRNode() {
    return (parentRNode_);
  }

  public final void rSetParentRNode(final IRNode value) {
    this.parentRNode_ = value;
  }

  /**
   * Always returns an empty array, because the element has no child nodes. rSetRContext therefore
   * stores only this node's own context.
   */
  public IRNode[] rGetRNodes() {
    final List __nodes__ = new ArrayList();
    final IRNode[] result = new IRNode[__nodes__.size()];
    return (IRNode[])__nodes__.toArray(result);
  }

  public final RContext rGetRContext() {
    return rContext_;
  }

  /**
   * Stores the value; the loop over child nodes never runs here, because rGetRNodes is always
   * empty.
   */
  public final void rSetRContext(final RContext value) {
    this.rContext_ = value;
    final IRNode[] __rNodes__ = rGetRNodes();
    for (int i = 0; i < __rNodes__.length; i++) {
      __rNodes__[i].rSetRContext(rContext_);
    }
  }

  /**
   * Own context if set, else the nearest ancestor's, and null when no node up the chain has one.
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
   * Matches on the element name and an empty child stack only; the attributes are not checked, so
   * any attribute values are accepted.
   */
  public static boolean isMatch(final Element content) {
    if (!URelaxer.isTargetElement(content, "csvcontrol")) {
      return false;
    }
    final RStack __rStack__ = new RStack(content);
    if (!__rStack__.isEmptyElement()) {
      return false;
    }
    return true;
  }

  /**
   * Peeks without consuming; an empty stack gives false.
   */
  public static boolean isMatch(final RStack __rStack__) {
    final Element content = (__rStack__.peekElement());
    if (content == null) {
      return false;
    }
    return isMatch(content);
  }

  /**
   * Pops the element only when it matches, so a caller can test siblings in turn; a failed match
   * leaves the stack unchanged.
   */
  public static boolean isMatchHungry(final RStack __rStack__) {
    final Element content = (__rStack__.peekElement());
    if (content == null) {
      return false;
    }
    if (isMatch(content)) {
      __rStack__.popElement();
      return true;
    }
    return false;
  }
}
