/*
 * Keeps an id held as a time, plus noId, priority, content, choose, invalid, errorcode and label
 * values, and converts them to and from XML and path-keyed access. Every XML input (file, URI,
 * URL, stream, input source, reader, document) is parsed or unwrapped down to one DOM element, and
 * init copies that element's attributes into the fields. The fields go back out as a DOM element
 * via makeElement or makeDocument, or as markup text via the three makeTextElement variants. The
 * plGet/plSet family and setup(RPathList) work on the same fields by attribute name. The abstract
 * getElementName supplies the tag name and path context for all of these.
 */
package jp.dravovio.jfc.model;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URL;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

import org.xml.sax.InputSource;

/**
 * Field access makes XML binding read and write fields directly rather than through the getters
 * and setters, so only id_ is bound here under the name "id".
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
public abstract class JFCPresentationModelitemStorerefTime
extends JFCPresentationModelitemStorerefBase
implements java.io.Serializable, Cloneable {

  @XmlAttribute(name = "id")
  protected java.util.Date id_;

  /**
   * The id is filled from URelaxer.makeAutoSQLTime. errorcode and label start as empty strings
   * rather than null, so the text and DOM writers emit them as empty attributes instead of
   * omitting them.
   */
  public JFCPresentationModelitemStorerefTime() {
    id_ = URelaxer.makeAutoSQLTime();
    errorcode_ = "";
    label_ = "";
  }

  /**
   * Copies through the source's getters, so the id arrives already converted to java.sql.Time.
   */
  public JFCPresentationModelitemStorerefTime(JFCPresentationModelitemStorerefTime source) {
    setup(source);
  }

  /**
   * Consumes the element on top of the stack; popElement removes it, so the next reader of the
   * same stack sees the following element.
   */
  public JFCPresentationModelitemStorerefTime(RStack stack) {
    setup(stack);
  }

  public JFCPresentationModelitemStorerefTime(org.w3c.dom.Document doc) {
    setup(doc.getDocumentElement());
  }

  public JFCPresentationModelitemStorerefTime(org.w3c.dom.Element element) {
    setup(element);
  }

  public JFCPresentationModelitemStorerefTime(File file)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    setup(file);
  }

  public JFCPresentationModelitemStorerefTime(String uri)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    setup(uri);
  }

  public JFCPresentationModelitemStorerefTime(URL url)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    setup(url);
  }

  public JFCPresentationModelitemStorerefTime(InputStream in)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    setup(in);
  }

  public JFCPresentationModelitemStorerefTime(InputSource is)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    setup(is);
  }

  public JFCPresentationModelitemStorerefTime(java.io.Reader reader)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    setup(reader);
  }

  /**
   * Copies each attribute through setters. Priority is taken with getPriorityAsInteger rather than
   * getPriority.
   */
  public void setup(JFCPresentationModelitemStorerefTime source) {
    setId(source.getId());
    setNoId(source.getNoId());
    setPriority(source.getPriorityAsInteger());
    setContent(source.getContent());
    setChoose(source.getChoose());
    setInvalid(source.getInvalid());
    setErrorcode(source.getErrorcode());
    setLabel(source.getLabel());
  }

  public void setup(org.w3c.dom.Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(org.w3c.dom.Element element) {
    init(element);
  }

  /**
   * The element is taken off the stack with popElement, and its tag name is not compared with
   * getElementName before init reads it.
   */
  public void setup(RStack stack) {
    init(stack.popElement());
  }

  /**
   * Assigns all eight fields directly, without setters, and overwrites every one whether or not
   * the attribute is present. A missing attribute therefore replaces the current value with
   * whatever the URelaxer getter returns for absence. Contrast setup(RPathList), which leaves
   * absent values alone.
   */
  protected void init(org.w3c.dom.Element element) {
    id_ = URelaxer.getAttributePropertyAsSQLTime(element, "id");
    noId_ = URelaxer.getAttributePropertyAsBoolean(element, "noId");
    priority_ = URelaxer.getAttributePropertyAsIntObject(element, "priority");
    content_ = URelaxer.getAttributePropertyAsString(element, "content");
    choose_ = URelaxer.getAttributePropertyAsBoolean(element, "choose");
    invalid_ = URelaxer.getAttributePropertyAsBoolean(element, "invalid");
    errorcode_ = URelaxer.getAttributePropertyAsString(element, "errorcode");
    label_ = URelaxer.getAttributePropertyAsString(element, "label");
  }

  /**
   * A Document parent owns the new element itself; any other node supplies its owner document.
   * Either way the element is attached as the parent's last child.
   */
  public void makeElement(org.w3c.dom.Node parent) {
    org.w3c.dom.Document doc;
    if (parent instanceof org.w3c.dom.Document) {
      doc = (org.w3c.dom.Document) parent;
    }
    else {
      doc = parent.getOwnerDocument();
    }

    org.w3c.dom.Element element = doc.createElement(getElementName());

    // The id is converted to java.sql.Time before writing. Like priority, content, errorcode and
    // label, it is skipped when null, so an unset value produces no attribute at all.
    if (id_ != null) {
      URelaxer.setAttributePropertyBySQLTime(element, "id",
          jp.dravovio.util.DateTimeUtil.getSQLTime(id_));
    }
    // noId, choose and invalid are written without a null check, so these three attributes are
    // always present on the element.
    URelaxer.setAttributePropertyByBoolean(element, "noId",
        noId_);
    if (priority_ != null) {
      URelaxer.setAttributePropertyByInt(element, "priority",
          priority_);
    }
    if (content_ != null) {
      URelaxer.setAttributePropertyByString(element, "content",
          content_);
    }
    URelaxer.setAttributePropertyByBoolean(element, "choose",
        choose_);
    URelaxer.setAttributePropertyByBoolean(element, "invalid",
        invalid_);
    if (errorcode_ != null) {
      URelaxer.setAttributePropertyByString(element, "errorcode",
          errorcode_);
    }
    if (label_ != null) {
      URelaxer.setAttributePropertyByString(element, "label",
          label_);
    }

    // Attributes are set before the append, so the element joins the tree complete.
    parent.appendChild(element);
  }

  public void setup(File file)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    // A file goes through its URI and URL, so it takes exactly the same parsing path as
    // setup(URL).
    setup(file.toURI().toURL());
  }

  public void setup(String uri)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    // Each stream-style setup parses into a full Document and then continues through
    // setup(Document), then init on the root element.
    setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(URL url)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(InputStream in)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(in, 0));
  }

  public void setup(InputSource is)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(java.io.Reader reader)
  throws java.io.IOException, org.xml.sax.SAXException,
  javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(reader, 0));
  }

  /**
   * The element built here becomes the root of a fresh document, because makeElement receives the
   * Document itself as parent.
   */
  public org.w3c.dom.Document makeDocument()
  throws javax.xml.parsers.ParserConfigurationException {
    org.w3c.dom.Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  /**
   * The returned name is used as the DOM tag, the start and end tag in text output, and the
   * context name in setup(RPathList); it must be a valid XML name for the output to parse back.
   */
  public abstract String getElementName();

  /**
   * Returns a java.sql.Time converted from the stored date on each call, not the stored object
   * itself.
   */
  public java.sql.Time getId() {
    return jp.dravovio.util.DateTimeUtil.getSQLTime(id_);
  }

  public void setId(java.sql.Time id) {
    id_ = id;
  }

  /**
   * Builds the markup for this element alone, with no XML declaration.
   */
  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Writes a start tag with attributes and a matching end tag with nothing between them. The
   * attribute order is id, noId, priority, content, choose, invalid, errorcode, label. Only
   * content, errorcode and label pass through escapeAttrQuot before being wrapped in double
   * quotes; id, noId, priority, choose and invalid are written from URelaxer.getString unescaped.
   * Null checks mirror makeElement, so the text and DOM forms carry the same attribute set.
   */
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<" + getElementName());
    if (id_ != null) {
      buffer.append(" id=\"");
      buffer.append(URelaxer.getString(getId()));
      buffer.append("\"");
    }
    buffer.append(" noId=\"");
    buffer.append(URelaxer.getString(getNoId()));
    buffer.append("\"");
    if (priority_ != null) {
      buffer.append(" priority=\"");
      buffer.append(URelaxer.getString(getPriority()));
      buffer.append("\"");
    }
    if (content_ != null) {
      buffer.append(" content=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
      buffer.append("\"");
    }
    buffer.append(" choose=\"");
    buffer.append(URelaxer.getString(getChoose()));
    buffer.append("\"");
    buffer.append(" invalid=\"");
    buffer.append(URelaxer.getString(getInvalid()));
    buffer.append("\"");
    if (errorcode_ != null) {
      buffer.append(" errorcode=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
      buffer.append("\"");
    }
    if (label_ != null) {
      buffer.append(" label=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
      buffer.append("\"");
    }
    buffer.append(">");

    buffer.append("</" + getElementName() + ">");
  }

  /**
   * Same attributes, order, escaping and null rules as the StringBuffer variant; any change to one
   * of the three writers must be made in all three to keep their output identical. Write failures
   * propagate as IOException.
   */
  public void makeTextElement(Writer buffer)  throws java.io.IOException {
    buffer.write("<" + getElementName());
    if (id_ != null) {
      buffer.write(" id=\"");
      buffer.write(URelaxer.getString(getId()));
      buffer.write("\"");
    }
    buffer.write(" noId=\"");
    buffer.write(URelaxer.getString(getNoId()));
    buffer.write("\"");
    if (priority_ != null) {
      buffer.write(" priority=\"");
      buffer.write(URelaxer.getString(getPriority()));
      buffer.write("\"");
    }
    if (content_ != null) {
      buffer.write(" content=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
      buffer.write("\"");
    }
    buffer.write(" choose=\"");
    buffer.write(URelaxer.getString(getChoose()));
    buffer.write("\"");
    buffer.write(" invalid=\"");
    buffer.write(URelaxer.getString(getInvalid()));
    buffer.write("\"");
    if (errorcode_ != null) {
      buffer.write(" errorcode=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
      buffer.write("\"");
    }
    if (label_ != null) {
      buffer.write(" label=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
      buffer.write("\"");
    }
    buffer.write(">");

    buffer.write("</" + getElementName() + ">");
  }

  /**
   * PrintWriter variant of the same output; PrintWriter does not throw on write failure, so no
   * exception is declared here.
   */
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<" + getElementName());
    if (id_ != null) {
      buffer.print(" id=\"");
      buffer.print(URelaxer.getString(getId()));
      buffer.print("\"");
    }
    buffer.print(" noId=\"");
    buffer.print(URelaxer.getString(getNoId()));
    buffer.print("\"");
    if (priority_ != null) {
      buffer.print(" priority=\"");
      buffer.print(URelaxer.getString(getPriority()));
      buffer.print("\"");
    }
    if (content_ != null) {
      buffer.print(" content=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
      buffer.print("\"");
    }
    buffer.print(" choose=\"");
    buffer.print(URelaxer.getString(getChoose()));
    buffer.print("\"");
    buffer.print(" invalid=\"");
    buffer.print(URelaxer.getString(getInvalid()));
    buffer.print("\"");
    if (errorcode_ != null) {
      buffer.print(" errorcode=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
      buffer.print("\"");
    }
    if (label_ != null) {
      buffer.print(" label=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
      buffer.print("\"");
    }
    buffer.print(">");

    buffer.print("</" + getElementName() + ">");
  }

  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer)  throws java.io.IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  public String getIdAsString() {
    return URelaxer.getString(getId());
  }

  /**
   * Parses the text with URelaxer.getSQLTime and stores the result through setId.
   */
  public void setIdByString(String string) {
    setId(URelaxer.getSQLTime(string));
  }

  /**
   * Any exception raised while building the markup is caught and the inherited toString is
   * returned instead, so toString does not propagate it.
   */
  public String toString() {
    try {
      return makeTextDocument();
    }
    catch (Exception e) {
      return super.toString();
    }
  }

  /**
   * The map is wrapped as an RPathList and then read exactly as setup(RPathList) reads it.
   */
  public void setup(java.util.Map map) {
    setup(new RPathList(map));
  }

  public void setup(RPathList paths) {
    paths = paths.newContext(getElementName());
    String string = null;
    string = paths.getValue("@id");
    if (string != null) {
      setId(URelaxer.getSQLTime(string));
    }
    string = paths.getValue("@noId");
    if (string != null) {
      setNoId(new Boolean(string));
    }
    string = paths.getValue("@priority");
    if (string != null) {
      setPriority(Integer.parseInt(string));
    }
    string = paths.getValue("@content");
    if (string != null) {
      setContent(string);
    }
    string = paths.getValue("@choose");
    if (string != null) {
      setChoose(new Boolean(string));
    }
    string = paths.getValue("@invalid");
    if (string != null) {
      setInvalid(new Boolean(string));
    }
    string = paths.getValue("@errorcode");
    if (string != null) {
      setErrorcode(string);
    }
    string = paths.getValue("@label");
    if (string != null) {
      setLabel(string);
    }
  }

  /**
   * Dispatches on the context name taken from the path. Boolean flags and priority are returned
   * boxed. Any name other than the eight attributes throws IllegalArgumentException carrying the
   * full path.
   */
  public Object plGet(String path) {
    String contextName = RPathList.getCurrentContextName(path);
    if ("@id".equals(contextName)) {
      return getId();
    }
    if ("@noId".equals(contextName)) {
      return new Boolean(getNoId());
    }
    if ("@priority".equals(contextName)) {
      return new Integer(getPriority());
    }
    if ("@content".equals(contextName)) {
      return getContent();
    }
    if ("@choose".equals(contextName)) {
      return new Boolean(getChoose());
    }
    if ("@invalid".equals(contextName)) {
      return new Boolean(getInvalid());
    }
    if ("@errorcode".equals(contextName)) {
      return getErrorcode();
    }
    if ("@label".equals(contextName)) {
      return getLabel();
    }
    throw new IllegalArgumentException(path);
  }

  /**
   * Each branch converts the object to the attribute's type. content, errorcode and label use
   * value.toString(), so a null value throws NullPointerException for those three. An unknown name
   * throws IllegalArgumentException and changes nothing.
   */
  public void plSet(String path, Object value) {
    String contextName = RPathList.getCurrentContextName(path);
    if ("@id".equals(contextName)) {
      setId(URelaxer.getSQLTimeObject(value));
    }
    else if ("@noId".equals(contextName)) {
      setNoId(URelaxer.getBooleanValue(value));
    }
    else if ("@priority".equals(contextName)) {
      setPriority(URelaxer.getIntValue(value));
    }
    else if ("@content".equals(contextName)) {
      setContent(value.toString());
    }
    else if ("@choose".equals(contextName)) {
      setChoose(URelaxer.getBooleanValue(value));
    }
    else if ("@invalid".equals(contextName)) {
      setInvalid(URelaxer.getBooleanValue(value));
    }
    else if ("@errorcode".equals(contextName)) {
      setErrorcode(value.toString());
    }
    else if ("@label".equals(contextName)) {
      setLabel(value.toString());
    }
    else {
      throw new IllegalArgumentException(path);
    }
  }

  /**
   * Every attribute holds a single value, so adding behaves exactly like plSet and replaces the
   * existing value.
   */
  public void plAdd(String path, Object value) {
    String contextName = RPathList.getCurrentContextName(path);
    if ("@id".equals(contextName)) {
      setId(URelaxer.getSQLTimeObject(value));
    }
    else if ("@noId".equals(contextName)) {
      setNoId(URelaxer.getBooleanValue(value));
    }
    else if ("@priority".equals(contextName)) {
      setPriority(URelaxer.getIntValue(value));
    }
    else if ("@content".equals(contextName)) {
      setContent(value.toString());
    }
    else if ("@choose".equals(contextName)) {
      setChoose(URelaxer.getBooleanValue(value));
    }
    else if ("@invalid".equals(contextName)) {
      setInvalid(URelaxer.getBooleanValue(value));
    }
    else if ("@errorcode".equals(contextName)) {
      setErrorcode(value.toString());
    }
    else if ("@label".equals(contextName)) {
      setLabel(value.toString());
    }
    else {
      throw new IllegalArgumentException(path);
    }
  }

  /**
   * Goes through plGet, so unknown paths throw the same IllegalArgumentException, and the boxed
   * value is rendered by URelaxer.getString.
   */
  public String plGetAsString(String path) {
    return URelaxer.getString(plGet(path));
  }

  /**
   * Routes each attribute to its ByString setter, so parsing rules belong to those setters rather
   * than to the object conversions plSet uses.
   */
  public void plSetByString(String path, String value) {
    String contextName = RPathList.getCurrentContextName(path);
    if ("@id".equals(contextName)) {
      setIdByString(value);
    }
    else if ("@noId".equals(contextName)) {
      setNoIdByString(value);
    }
    else if ("@priority".equals(contextName)) {
      setPriorityByString(value);
    }
    else if ("@content".equals(contextName)) {
      setContentByString(value);
    }
    else if ("@choose".equals(contextName)) {
      setChooseByString(value);
    }
    else if ("@invalid".equals(contextName)) {
      setInvalidByString(value);
    }
    else if ("@errorcode".equals(contextName)) {
      setErrorcodeByString(value);
    }
    else if ("@label".equals(contextName)) {
      setLabelByString(value);
    }
    else {
      throw new IllegalArgumentException(path);
    }
  }

  /**
   * Identical to plSetByString, since no attribute can hold more than one value.
   */
  public void plAddByString(String path, String value) {
    String contextName = RPathList.getCurrentContextName(path);
    if ("@id".equals(contextName)) {
      setIdByString(value);
    }
    else if ("@noId".equals(contextName)) {
      setNoIdByString(value);
    }
    else if ("@priority".equals(contextName)) {
      setPriorityByString(value);
    }
    else if ("@content".equals(contextName)) {
      setContentByString(value);
    }
    else if ("@choose".equals(contextName)) {
      setChooseByString(value);
    }
    else if ("@invalid".equals(contextName)) {
      setInvalidByString(value);
    }
    else if ("@errorcode".equals(contextName)) {
      setErrorcodeByString(value);
    }
    else if ("@label".equals(contextName)) {
      setLabelByString(value);
    }
    else {
      throw new IllegalArgumentException(path);
    }
  }

}
