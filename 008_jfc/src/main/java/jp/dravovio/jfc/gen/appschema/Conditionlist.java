/*
 * Binds one XML conditionlist element to a Java object: ten optional attributes are held as
 * nullable fields, and an ordered list holds the child choices (Condition, Useparam or
 * Conditiongroup). Every setup overload ends in init on a DOM element, which reads the attributes
 * and then pulls matching children off an RStack. Output goes back out as a DOM element through
 * makeElement or as markup text through the three makeTextElement overloads, and each writes only
 * the attributes whose field is non-null. Children added one at a time through addContent get this
 * object as parent and share its RContext, which rSetRContext pushes down the tree. The static
 * isMatch family lets a containing element test whether the next element on its stack is a
 * conditionlist before consuming it.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Conditionlist implements java.io.Serializable, Cloneable, IRNode, IActionChoice {

  private String idref_;
  private String parameter_;
  /**
   * A null value means the attribute is absent. getSave turns null into false, getSaveAsBoolean
   * keeps the null, and checkSave reports whether the attribute is present. The other Boolean
   * fields below follow the same pattern.
   */
  private Boolean save_;
  private String reset_;
  private Boolean controlInitSearch_;
  private String jumpIfAvailable_;
  private Boolean jumpInsertIfSearchSetIsZero_;
  /**
   * A null value means no limit attribute. getLimit then reports -1, while getLimitAsInteger still
   * returns null.
   */
  private java.lang.Integer limit_;
  private Boolean useConditionSetting_;
  private Boolean useUserDefaultConditionSetting_;
  /**
   * Holds IConditionlistChoice items in document order, and both serializers write them back in
   * this same order. The list is raw, so every read casts.
   */
  private List content_ = new ArrayList();

  /**
   * Named values for jumpIfAvailable. The setters do not check against them, and
   * getJumpIfAvailable falls back to JUMPIFAVAILABLE_NONE when the attribute is absent.
   */
  public static final String JUMPIFAVAILABLE_NONE = "None";
  public static final String JUMPIFAVAILABLE_SHOW = "Show";
  public static final String JUMPIFAVAILABLE_SHOWVIAMENU = "ShowViaMenu";
  public static final String JUMPIFAVAILABLE_UPDATE = "Update";
  public static final String JUMPIFAVAILABLE_UPDATEVIAMENU = "UpdateViaMenu";

  /**
   * Set by whatever holds this node. rGetRContextResolved follows this link upward when rContext_
   * is null.
   */
  private IRNode parentRNode_;
  /**
   * Stays null until rSetRContext is called on this node or on an ancestor that passes its context
   * down.
   */
  private RContext rContext_;

  public Conditionlist() {
  }

  /**
   * Builds a copy whose children are cloned, not shared; see setup(Conditionlist).
   */
  public Conditionlist(Conditionlist source) {
    setup(source);
  }

  /**
   * Takes the next element off the caller's stack, so the caller's stack moves past this
   * conditionlist.
   */
  public Conditionlist(RStack stack) {
    setup(stack);
  }

  public Conditionlist(org.w3c.dom.Document doc) {
    setup(doc.getDocumentElement());
  }

  public Conditionlist(org.w3c.dom.Element element) {
    setup(element);
  }

  public Conditionlist(File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(file);
  }

  public Conditionlist(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(uri);
  }

  public Conditionlist(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(url);
  }

  public Conditionlist(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(in);
  }

  public Conditionlist(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(is);
  }

  public Conditionlist(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(reader);
  }

  /**
   * Copies every attribute through the null-preserving getters, so an absent attribute stays
   * absent in the copy. The source's parent and context are not copied.
   */
  public void setup(Conditionlist source) {
    setIdref(source.getIdref());
    setParameter(source.getParameter());
    setSave(source.getSaveAsBoolean());
    setReset(source.getReset());
    setControlInitSearch(source.getControlInitSearchAsBoolean());
    // Reads the field directly because getJumpIfAvailable would turn an absent value into "None",
    // and the copy would then write jumpIfAvailable="None".
    setJumpIfAvailable(source.jumpIfAvailable_);
    setJumpInsertIfSearchSetIsZero(source.getJumpInsertIfSearchSetIsZeroAsBoolean());
    setLimit(source.getLimitAsInteger());
    setUseConditionSetting(source.getUseConditionSettingAsBoolean());
    setUseUserDefaultConditionSetting(source.getUseUserDefaultConditionSettingAsBoolean());
    // setup can run on an object that already has children; without this clear the copied children
    // would be appended after the old ones.
    content_.clear();
    int size = source.content_.size();
    for (int i = 0; i < size; ++i) {
      // Each child is cloned, so the two objects never share child nodes. addContent then makes
      // this object the parent and passes on this object's context, which is still null in a fresh
      // copy.
      addContent((IConditionlistChoice) source.getContent(i).clone());
    }
  }

  public void setup(org.w3c.dom.Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(org.w3c.dom.Element element) {
    init(element);
  }

  /**
   * The stack's top element becomes this node, and popping it advances the caller past it.
   */
  public void setup(RStack stack) {
    init(stack.popElement());
  }

  /**
   * Rebuilds this object from the element: the attributes are read first, then the children in
   * order. Any earlier state is overwritten, and the content list is emptied.
   */
  private void init(org.w3c.dom.Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack stack;
    // A separate stack built from this element, which the child matchers and factory calls below
    // work through.
    stack = new RStack(element);
    idref_ = URelaxer.getAttributePropertyAsString(element, "idref");
    parameter_ = URelaxer.getAttributePropertyAsString(element, "parameter");
    save_ = URelaxer.getAttributePropertyAsBooleanObject(element, "save");
    reset_ = URelaxer.getAttributePropertyAsString(element, "reset");
    controlInitSearch_ = URelaxer.getAttributePropertyAsBooleanObject(element, "controlInitSearch");
    jumpIfAvailable_ = URelaxer.getAttributePropertyAsString(element, "jumpIfAvailable");
    jumpInsertIfSearchSetIsZero_ = URelaxer.getAttributePropertyAsBooleanObject(element, "jumpInsertIfSearchSetIsZero");
    limit_ = URelaxer.getAttributePropertyAsIntObject(element, "limit");
    useConditionSetting_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useConditionSetting");
    useUserDefaultConditionSetting_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useUserDefaultConditionSetting");
    // Cleared so that a second setup call replaces the children instead of adding to them.
    content_.clear();
    // Tries the three child kinds in a fixed order on the next child. Each factory call is
    // expected to take its element off the stack, as setup(RStack) does here, or the loop would
    // not advance. The loop stops at the first child that matches none of the three, and any later
    // children are not read. Example: condition, useparam, condition gives three entries in that
    // order.
    for ( ; ; ) {
      if (Condition.isMatch(stack)) {
        addContent(factory.createCondition(stack));
      }
      else if (Useparam.isMatch(stack)) {
        addContent(factory.createUseparam(stack));
      }
      else if (Conditiongroup.isMatch(stack)) {
        addContent(factory.createConditiongroup(stack));
      }
      else {
        break;
      }
    }
  }

  /**
   * Builds the copy through the shared factory with this object as the source, not through
   * Object.clone, so the children are copied as well.
   */
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createConditionlist(this);
  }

  /**
   * Accepts either a Document, where the element becomes the root, or any node inside a document,
   * where the element is created in that node's owner document.
   */
  public void makeElement(org.w3c.dom.Node parent) {
    org.w3c.dom.Document doc;
    if (parent instanceof org.w3c.dom.Document) {
      doc = (org.w3c.dom.Document) parent;
    }
    else {
      doc = parent.getOwnerDocument();
    }
    org.w3c.dom.Element element = doc.createElement("conditionlist");
    // Attributes are written only when set, so an attribute that was absent on input stays absent
    // after a round trip.
    if (idref_ != null) {
      URelaxer.setAttributePropertyByString(element, "idref", idref_);
    }
    if (parameter_ != null) {
      URelaxer.setAttributePropertyByString(element, "parameter", parameter_);
    }
    if (save_ != null) {
      URelaxer.setAttributePropertyByBoolean(element, "save", save_);
    }
    if (reset_ != null) {
      URelaxer.setAttributePropertyByString(element, "reset", reset_);
    }
    if (controlInitSearch_ != null) {
      URelaxer.setAttributePropertyByBoolean(element, "controlInitSearch", controlInitSearch_);
    }
    if (jumpIfAvailable_ != null) {
      URelaxer.setAttributePropertyByString(element, "jumpIfAvailable", jumpIfAvailable_);
    }
    if (jumpInsertIfSearchSetIsZero_ != null) {
      URelaxer.setAttributePropertyByBoolean(element, "jumpInsertIfSearchSetIsZero", jumpInsertIfSearchSetIsZero_);
    }
    if (limit_ != null) {
      URelaxer.setAttributePropertyByInt(element, "limit", limit_);
    }
    if (useConditionSetting_ != null) {
      URelaxer.setAttributePropertyByBoolean(element, "useConditionSetting", useConditionSetting_);
    }
    if (useUserDefaultConditionSetting_ != null) {
      URelaxer.setAttributePropertyByBoolean(element, "useUserDefaultConditionSetting", useUserDefaultConditionSetting_);
    }
    {
      // Each child appends its own element under the new element, which keeps document order.
      int size = content_.size();
      for (int i = 0; i < size; ++i) {
        IConditionlistChoice value = (IConditionlistChoice) content_.get(i);
        value.makeElement(element);
      }
    }
    // Attached only after the element is fully built, attributes and children included.
    parent.appendChild(element);
  }

  /**
   * Converts the file to a URL and parses it through the URL overload.
   */
  public void setup(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(file.toURL());
  }

  public void setup(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(in, 0));
  }

  public void setup(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(reader, 0));
  }

  /**
   * Creates a new document whose root element is this conditionlist.
   */
  public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
    org.w3c.dom.Document doc = jp.dravovio.jfc.gen.appschema.UJAXP.makeDocument();
    makeElement((org.w3c.dom.Node)(doc));
    return doc;
  }

  public final String getIdref() {
    return idref_;
  }

  public final void setIdref(String idref) {
    idref_ = idref;
  }

  public final String getParameter() {
    return parameter_;
  }

  public final void setParameter(String parameter) {
    parameter_ = parameter;
  }

  public boolean getSave() {
    if (save_ == null) {
      return false;
    }
    return save_.booleanValue();
  }

  /**
   * Lets the caller choose the value used when the attribute is absent; getSave() is the same call
   * with false.
   */
  public boolean getSave(boolean save) {
    if (save_ == null) {
      return save;
    }
    return save_.booleanValue();
  }

  public Boolean getSaveAsBoolean() {
    return save_;
  }

  public boolean checkSave() {
    return save_ != null;
  }

  public void setSave(boolean save) {
    save_ = new Boolean(save);
  }

  public void setSave(Boolean save) {
    save_ = save;
  }

  public final String getReset() {
    return reset_;
  }

  public final void setReset(String reset) {
    reset_ = reset;
  }

  public boolean getControlInitSearch() {
    if (controlInitSearch_ == null) {
      return false;
    }
    return controlInitSearch_.booleanValue();
  }

  public boolean getControlInitSearch(boolean controlInitSearch) {
    if (controlInitSearch_ == null) {
      return controlInitSearch;
    }
    return controlInitSearch_.booleanValue();
  }

  public Boolean getControlInitSearchAsBoolean() {
    return controlInitSearch_;
  }

  public boolean checkControlInitSearch() {
    return controlInitSearch_ != null;
  }

  public void setControlInitSearch(boolean controlInitSearch) {
    controlInitSearch_ = new Boolean(controlInitSearch);
  }

  public void setControlInitSearch(Boolean controlInitSearch) {
    controlInitSearch_ = controlInitSearch;
  }

  /**
   * Returns "None" when unset. The text writers call this only when the field is non-null, so that
   * default is never written out.
   */
  public final String getJumpIfAvailable() {
    if (jumpIfAvailable_ == null) {
      return JUMPIFAVAILABLE_NONE;
    }
    return jumpIfAvailable_;
  }

  public final void setJumpIfAvailable(String jumpIfAvailable) {
    jumpIfAvailable_ = jumpIfAvailable;
  }

  public boolean getJumpInsertIfSearchSetIsZero() {
    if (jumpInsertIfSearchSetIsZero_ == null) {
      return false;
    }
    return jumpInsertIfSearchSetIsZero_.booleanValue();
  }

  public boolean getJumpInsertIfSearchSetIsZero(boolean jumpInsertIfSearchSetIsZero) {
    if (jumpInsertIfSearchSetIsZero_ == null) {
      return jumpInsertIfSearchSetIsZero;
    }
    return jumpInsertIfSearchSetIsZero_.booleanValue();
  }

  public Boolean getJumpInsertIfSearchSetIsZeroAsBoolean() {
    return jumpInsertIfSearchSetIsZero_;
  }

  public boolean checkJumpInsertIfSearchSetIsZero() {
    return jumpInsertIfSearchSetIsZero_ != null;
  }

  public void setJumpInsertIfSearchSetIsZero(boolean jumpInsertIfSearchSetIsZero) {
    jumpInsertIfSearchSetIsZero_ = new Boolean(jumpInsertIfSearchSetIsZero);
  }

  public void setJumpInsertIfSearchSetIsZero(Boolean jumpInsertIfSearchSetIsZero) {
    jumpInsertIfSearchSetIsZero_ = jumpInsertIfSearchSetIsZero;
  }

  /**
   * Returns -1 for an absent limit. Example: with no limit attribute, getLimit() gives -1,
   * getLimit(50) gives 50, and checkLimit() gives false.
   */
  public int getLimit() {
    if (limit_ == null) {
      return -1;
    }
    return limit_.intValue();
  }

  public int getLimit(int limit) {
    if (limit_ == null) {
      return limit;
    }
    return limit_.intValue();
  }

  public java.lang.Integer getLimitAsInteger() {
    return limit_;
  }

  public boolean checkLimit() {
    return limit_ != null;
  }

  public void setLimit(int limit) {
    limit_ = new java.lang.Integer(limit);
  }

  public void setLimit(java.lang.Integer limit) {
    limit_ = limit;
  }

  public boolean getUseConditionSetting() {
    if (useConditionSetting_ == null) {
      return false;
    }
    return useConditionSetting_.booleanValue();
  }

  public boolean getUseConditionSetting(boolean useConditionSetting) {
    if (useConditionSetting_ == null) {
      return useConditionSetting;
    }
    return useConditionSetting_.booleanValue();
  }

  public Boolean getUseConditionSettingAsBoolean() {
    return useConditionSetting_;
  }

  public boolean checkUseConditionSetting() {
    return useConditionSetting_ != null;
  }

  public void setUseConditionSetting(boolean useConditionSetting) {
    useConditionSetting_ = new Boolean(useConditionSetting);
  }

  public void setUseConditionSetting(Boolean useConditionSetting) {
    useConditionSetting_ = useConditionSetting;
  }

  public boolean getUseUserDefaultConditionSetting() {
    if (useUserDefaultConditionSetting_ == null) {
      return false;
    }
    return useUserDefaultConditionSetting_.booleanValue();
  }

  public boolean getUseUserDefaultConditionSetting(boolean useUserDefaultConditionSetting) {
    if (useUserDefaultConditionSetting_ == null) {
      return useUserDefaultConditionSetting;
    }
    return useUserDefaultConditionSetting_.booleanValue();
  }

  public Boolean getUseUserDefaultConditionSettingAsBoolean() {
    return useUserDefaultConditionSetting_;
  }

  public boolean checkUseUserDefaultConditionSetting() {
    return useUserDefaultConditionSetting_ != null;
  }

  public void setUseUserDefaultConditionSetting(boolean useUserDefaultConditionSetting) {
    useUserDefaultConditionSetting_ = new Boolean(useUserDefaultConditionSetting);
  }

  public void setUseUserDefaultConditionSetting(Boolean useUserDefaultConditionSetting) {
    useUserDefaultConditionSetting_ = useUserDefaultConditionSetting;
  }

  /**
   * Returns a new array on each call. Changing the array does not change the list, but the child
   * objects themselves are shared.
   */
  public final IConditionlistChoice[] getContent() {
    IConditionlistChoice[] array = new IConditionlistChoice[content_.size()];
    return (IConditionlistChoice[]) content_.toArray(array);
  }

  /**
   * Replaces all children. A null array leaves the list empty. The array must not contain null
   * entries: addContent accepts null, but the loops after it call methods on each entry.
   */
  public final void setContent(IConditionlistChoice[] content) {
    content_.clear();
    if (content != null) {
      for (int i = 0; i < content.length; i++) {
        addContent(content[i]);
      }
      for (int ii = 0; ii < content.length; ii++) content[ii].rSetParentRNode(this);
      for (int ii = 0; ii < content.length; ii++) content[ii].rSetRContext(rGetRContext());
    }
  }

  /**
   * Replaces all children with this single item. A null argument leaves one null entry in the
   * list, not an empty list.
   */
  public final void setContent(IConditionlistChoice content) {
    content_.clear();
    addContent(content);
    if (content != null) content.rSetParentRNode(this);
    if (content != null) content.rSetRContext(rGetRContext());
  }

  /**
   * Appends the item and links it to this node and this node's current context, which may still be
   * null. Null is stored without any linking.
   */
  public final void addContent(IConditionlistChoice content) {
    content_.add(content);
    if (content != null) content.rSetParentRNode(this);
    if (content != null) content.rSetRContext(rGetRContext());
  }

  public final void addContent(IConditionlistChoice[] content) {
    for (int i = 0; i < content.length; i++) {
      addContent(content[i]);
    }
    for (int ii = 0; ii < content.length; ii++) content[ii].rSetParentRNode(this);
    for (int ii = 0; ii < content.length; ii++) content[ii].rSetRContext(rGetRContext());
  }

  public final int sizeContent() {
    return content_.size();
  }

  public final IConditionlistChoice getContent(int index) {
    return (IConditionlistChoice) content_.get(index);
  }

  /**
   * Replaces the entry at the index, which must be within 0 to size-1. Only the parent link is set
   * here; the item keeps whatever context it already had.
   */
  public final void setContent(int index, IConditionlistChoice content) {
    content_.set(index, content);
    if (content != null) content.rSetParentRNode(this);
  }

  /**
   * Inserts at the index, which may be 0 to size, and shifts later entries right. As with
   * setContent(int, …), only the parent link is set.
   */
  public final void addContent(int index, IConditionlistChoice content) {
    content_.add(index, content);
    if (content != null) content.rSetParentRNode(this);
  }

  /**
   * Removes by position. The removed item keeps its parent and context links.
   */
  public final void removeContent(int index) {
    content_.remove(index);
  }

  /**
   * Removes the first entry equal to the argument, if there is one; otherwise the list is
   * unchanged.
   */
  public final void removeContent(IConditionlistChoice content) {
    content_.remove(content);
  }

  public final void clearContent() {
    content_.clear();
  }

  /**
   * Returns only the element markup, with no XML declaration in front of it.
   */
  public java.lang.String makeTextDocument() {
    java.lang.StringBuffer buffer = new java.lang.StringBuffer();
    makeTextElement(buffer);
    return new java.lang.String(buffer);
  }

  /**
   * Quote-escapes the string attributes; the boolean and int attributes are written from their
   * values without escaping. Each child's makeTextAttribute runs before the closing ">", so
   * children can add attributes to this start tag, and then their bodies follow. An end tag is
   * always written: with only limit set and no children, the output is <conditionlist
   * limit="5"></conditionlist>.
   */
  public void makeTextElement(java.lang.StringBuffer buffer) {
    buffer.append("<conditionlist");
    if (idref_ != null) {
      buffer.append(" idref=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
      buffer.append("\"");
    }
    if (parameter_ != null) {
      buffer.append(" parameter=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getParameter())));
      buffer.append("\"");
    }
    if (save_ != null) {
      buffer.append(" save=\"");
      buffer.append(URelaxer.getString(getSave()));
      buffer.append("\"");
    }
    if (reset_ != null) {
      buffer.append(" reset=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getReset())));
      buffer.append("\"");
    }
    if (controlInitSearch_ != null) {
      buffer.append(" controlInitSearch=\"");
      buffer.append(URelaxer.getString(getControlInitSearch()));
      buffer.append("\"");
    }
    if (jumpIfAvailable_ != null) {
      buffer.append(" jumpIfAvailable=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getJumpIfAvailable())));
      buffer.append("\"");
    }
    if (jumpInsertIfSearchSetIsZero_ != null) {
      buffer.append(" jumpInsertIfSearchSetIsZero=\"");
      buffer.append(URelaxer.getString(getJumpInsertIfSearchSetIsZero()));
      buffer.append("\"");
    }
    if (limit_ != null) {
      buffer.append(" limit=\"");
      buffer.append(URelaxer.getString(getLimit()));
      buffer.append("\"");
    }
    if (useConditionSetting_ != null) {
      buffer.append(" useConditionSetting=\"");
      buffer.append(URelaxer.getString(getUseConditionSetting()));
      buffer.append("\"");
    }
    if (useUserDefaultConditionSetting_ != null) {
      buffer.append(" useUserDefaultConditionSetting=\"");
      buffer.append(URelaxer.getString(getUseUserDefaultConditionSetting()));
      buffer.append("\"");
    }
    {
      int size = content_.size();
      for (int ii = 0; ii < size; ++ii) {
        IConditionlistChoice value = (IConditionlistChoice) content_.get(ii);
        value.makeTextAttribute(buffer);
      }
    }
    buffer.append(">");
    {
      int size = content_.size();
      for (int ii = 0; ii < size; ++ii) {
        IConditionlistChoice value = (IConditionlistChoice) content_.get(ii);
        value.makeTextElement(buffer);
      }
    }
    buffer.append("</conditionlist>");
  }

  /**
   * Produces the same text as the StringBuffer form. An IOException stops the output part way
   * through and is passed to the caller.
   */
  public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
    buffer.write("<conditionlist");
    if (idref_ != null) {
      buffer.write(" idref=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
      buffer.write("\"");
    }
    if (parameter_ != null) {
      buffer.write(" parameter=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getParameter())));
      buffer.write("\"");
    }
    if (save_ != null) {
      buffer.write(" save=\"");
      buffer.write(URelaxer.getString(getSave()));
      buffer.write("\"");
    }
    if (reset_ != null) {
      buffer.write(" reset=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getReset())));
      buffer.write("\"");
    }
    if (controlInitSearch_ != null) {
      buffer.write(" controlInitSearch=\"");
      buffer.write(URelaxer.getString(getControlInitSearch()));
      buffer.write("\"");
    }
    if (jumpIfAvailable_ != null) {
      buffer.write(" jumpIfAvailable=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJumpIfAvailable())));
      buffer.write("\"");
    }
    if (jumpInsertIfSearchSetIsZero_ != null) {
      buffer.write(" jumpInsertIfSearchSetIsZero=\"");
      buffer.write(URelaxer.getString(getJumpInsertIfSearchSetIsZero()));
      buffer.write("\"");
    }
    if (limit_ != null) {
      buffer.write(" limit=\"");
      buffer.write(URelaxer.getString(getLimit()));
      buffer.write("\"");
    }
    if (useConditionSetting_ != null) {
      buffer.write(" useConditionSetting=\"");
      buffer.write(URelaxer.getString(getUseConditionSetting()));
      buffer.write("\"");
    }
    if (useUserDefaultConditionSetting_ != null) {
      buffer.write(" useUserDefaultConditionSetting=\"");
      buffer.write(URelaxer.getString(getUseUserDefaultConditionSetting()));
      buffer.write("\"");
    }
    {
      int size = content_.size();
      for (int ii = 0; ii < size; ++ii) {
        IConditionlistChoice value = (IConditionlistChoice) content_.get(ii);
        value.makeTextAttribute(buffer);
      }
    }
    buffer.write(">");
    {
      int size = content_.size();
      for (int ii = 0; ii < size; ++ii) {
        IConditionlistChoice value = (IConditionlistChoice) content_.get(ii);
        value.makeTextElement(buffer);
      }
    }
    buffer.write("</conditionlist>");
  }

  /**
   * Produces the same text again. PrintWriter does not throw IOException, so write errors show
   * only through its checkError.
   */
  public void makeTextElement(java.io.PrintWriter buffer) {
    buffer.print("<conditionlist");
    if (idref_ != null) {
      buffer.print(" idref=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
      buffer.print("\"");
    }
    if (parameter_ != null) {
      buffer.print(" parameter=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getParameter())));
      buffer.print("\"");
    }
    if (save_ != null) {
      buffer.print(" save=\"");
      buffer.print(URelaxer.getString(getSave()));
      buffer.print("\"");
    }
    if (reset_ != null) {
      buffer.print(" reset=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getReset())));
      buffer.print("\"");
    }
    if (controlInitSearch_ != null) {
      buffer.print(" controlInitSearch=\"");
      buffer.print(URelaxer.getString(getControlInitSearch()));
      buffer.print("\"");
    }
    if (jumpIfAvailable_ != null) {
      buffer.print(" jumpIfAvailable=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getJumpIfAvailable())));
      buffer.print("\"");
    }
    if (jumpInsertIfSearchSetIsZero_ != null) {
      buffer.print(" jumpInsertIfSearchSetIsZero=\"");
      buffer.print(URelaxer.getString(getJumpInsertIfSearchSetIsZero()));
      buffer.print("\"");
    }
    if (limit_ != null) {
      buffer.print(" limit=\"");
      buffer.print(URelaxer.getString(getLimit()));
      buffer.print("\"");
    }
    if (useConditionSetting_ != null) {
      buffer.print(" useConditionSetting=\"");
      buffer.print(URelaxer.getString(getUseConditionSetting()));
      buffer.print("\"");
    }
    if (useUserDefaultConditionSetting_ != null) {
      buffer.print(" useUserDefaultConditionSetting=\"");
      buffer.print(URelaxer.getString(getUseUserDefaultConditionSetting()));
      buffer.print("\"");
    }
    {
      int size = content_.size();
      for (int ii = 0; ii < size; ++ii) {
        IConditionlistChoice value = (IConditionlistChoice) content_.get(ii);
        value.makeTextAttribute(buffer);
      }
    }
    buffer.print(">");
    {
      int size = content_.size();
      for (int ii = 0; ii < size; ++ii) {
        IConditionlistChoice value = (IConditionlistChoice) content_.get(ii);
        value.makeTextElement(buffer);
      }
    }
    buffer.print("</conditionlist>");
  }

  /**
   * Writes nothing: when a containing element collects its children's start-tag attributes, a
   * conditionlist adds none.
   */
  public void makeTextAttribute(java.lang.StringBuffer buffer) {
  }

  public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException {
  }

  public void makeTextAttribute(java.io.PrintWriter buffer) {
  }

  public String getIdrefAsString() {
    return URelaxer.getString(getIdref());
  }

  public String getParameterAsString() {
    return URelaxer.getString(getParameter());
  }

  /**
   * Formats the defaulted value, so an absent save is formatted from false and an absent limit
   * from -1, never from null.
   */
  public String getSaveAsString() {
    return URelaxer.getString(getSave());
  }

  public String getResetAsString() {
    return URelaxer.getString(getReset());
  }

  public String getControlInitSearchAsString() {
    return URelaxer.getString(getControlInitSearch());
  }

  public String getJumpIfAvailableAsString() {
    return URelaxer.getString(getJumpIfAvailable());
  }

  public String getJumpInsertIfSearchSetIsZeroAsString() {
    return URelaxer.getString(getJumpInsertIfSearchSetIsZero());
  }

  public String getLimitAsString() {
    return URelaxer.getString(getLimit());
  }

  public String getUseConditionSettingAsString() {
    return URelaxer.getString(getUseConditionSetting());
  }

  public String getUseUserDefaultConditionSettingAsString() {
    return URelaxer.getString(getUseUserDefaultConditionSetting());
  }

  public void setIdrefByString(String string) {
    setIdref(string);
  }

  public void setParameterByString(String string) {
    setParameter(string);
  }

  /**
   * new Boolean(string) is true only for "true", ignoring case; any other text, or null, stores
   * false, never null.
   */
  public void setSaveByString(String string) {
    setSave((new Boolean(string)).booleanValue());
  }

  public void setResetByString(String string) {
    setReset(string);
  }

  public void setControlInitSearchByString(String string) {
    setControlInitSearch((new Boolean(string)).booleanValue());
  }

  public void setJumpIfAvailableByString(String string) {
    setJumpIfAvailable(string);
  }

  public void setJumpInsertIfSearchSetIsZeroByString(String string) {
    setJumpInsertIfSearchSetIsZero((new Boolean(string)).booleanValue());
  }

  /**
   * Integer.parseInt throws NumberFormatException for null or non-numeric text, and the old limit
   * is then kept.
   */
  public void setLimitByString(String string) {
    setLimit(Integer.parseInt(string));
  }

  public void setUseConditionSettingByString(String string) {
    setUseConditionSetting((new Boolean(string)).booleanValue());
  }

  public void setUseUserDefaultConditionSettingByString(String string) {
    setUseUserDefaultConditionSetting((new Boolean(string)).booleanValue());
  }

  /**
   * Falls back to Object.toString if building the markup throws.
   */
  public String toString() {
    try {
      return makeTextDocument();
    }
    catch (Exception e) {
      return super.toString();
    }
  }

  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }

  public final void rSetParentRNode(IRNode parentRNode) {
    this.parentRNode_ = parentRNode;
  }

  /**
   * Returns the children as a new array, for walks over the node tree such as rSetRContext.
   */
  public IRNode[] rGetRNodes() {
    List classNodes = new ArrayList();
    classNodes.addAll(content_);
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }

  public final RContext rGetRContext() {
    return rContext_;
  }

  /**
   * Stores the context and then pushes it to every child, which does the same in turn, so the
   * whole subtree shares one context.
   */
  public final void rSetRContext(RContext rContext) {
    this.rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   * Uses this node's context if it has one; otherwise it asks the parent chain upward. Returns
   * null when no ancestor has a context.
   */
  public RContext rGetRContextResolved() {
    if (rContext_ != null) {
      return rContext_;
    }
    else if (parentRNode_ == null) {
      return null;
    }
    else {
      return parentRNode_.rGetRContextResolved();
    }
  }

  /**
   * Looks up the idref value in this node's own context only, not the resolved one. Returns null
   * when this node has no context, even if an ancestor has one.
   */
  public IRNode getIdrefAsIRNode() {
    if (rContext_ == null) {
      return null;
    }
    return rContext_.getIRNode(getIdref());
  }

  public IRNode getParameterAsIRNode() {
    if (rContext_ == null) {
      return null;
    }
    return rContext_.getIRNode(getParameter());
  }

  /**
   * Needs the element name and all of its children to match. The three greedy matchers take
   * Condition, Useparam and Conditiongroup children in any order and number, and the test fails if
   * anything is left over. Example: condition, conditiongroup gives true; condition followed by
   * any other element gives false.
   */
  public static boolean isMatch(org.w3c.dom.Element element) {
    if (!URelaxer.isTargetElement(element, "conditionlist")) {
      return false;
    }
    RStack target = new RStack(element);
    boolean $match$ = false;
    for ( ; ; ) {
      if (Condition.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      if (Useparam.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      if (Conditiongroup.isMatchHungry(target)) {
        $match$ = true;
        continue;
      }
      break;
    }
    if (!(target.isEmptyElement())) {
      return false;
    }
    return true;
  }

  /**
   * Looks at the top element without consuming it, and returns false when the stack has no element
   * left.
   */
  public static boolean isMatch(RStack stack) {
    org.w3c.dom.Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  /**
   * Pops the element only when it matches, so a failed test leaves the caller's stack unchanged.
   */
  public static boolean isMatchHungry(RStack stack) {
    org.w3c.dom.Element element = stack.peekElement();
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
