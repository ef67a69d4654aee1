/*
 * Holds the attributes of a displayworkstate XML element as nullable fields and converts them in
 * both directions. Reading goes through the setup overloads: a file, URI, URL, stream, InputSource
 * or Reader is parsed by UJAXP into a Document, and its root element is read by init. A directly
 * supplied Element, or the element popped from an RStack, goes to init the same way, and init
 * fills the 23 attribute fields. Writing goes the other way: makeElement builds a DOM element, and
 * makeTextElement writes the same attributes as markup to a StringBuffer, Writer or PrintWriter,
 * each skipping every null field. isMatch accepts only a displayworkstate element whose RStack
 * reports empty. A parent link and a context object tie instances into a tree, and
 * rGetRContextResolved finds the context by walking up through the parents.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.Serializable;

/**
 * The Cloneable marker pairs with the public clone method below, which builds its result through
 * the factory and does not call Object.clone.
 */
public class Displayworkstate
implements
    Serializable, Cloneable, IRNode,
    IPanelChoice, IDisplaymodelgroupChoice
{

  /**
   * Leaves every field null, so every attribute reads as unset and both boolean getters without a
   * default return false until setters or setup fill them.
   */
  public Displayworkstate()
  {
  }

  /**
   * Copies the 23 attributes of source through setup; the parent link and context are not copied,
   * so the new object starts detached from any tree.
   */
  public Displayworkstate(Displayworkstate source)
  {
    setup(source);
  }

  /**
   * Consumes one element from the stack: setup pops it, so the stack's top moves on whether or not
   * that element is a displayworkstate.
   */
  public Displayworkstate(RStack stack)
  {
    setup(stack);
  }

  /**
   * Reads attributes from the document's root element only; nothing else in the document is looked
   * at.
   */
  public Displayworkstate(org.w3c.dom.Document doc)
  {
    setup(doc.getDocumentElement());
  }

  public Displayworkstate(org.w3c.dom.Element element)
  {
    setup(element);
  }

  /**
   * The File, String, URL, InputStream, InputSource and Reader forms all parse a whole document
   * first and then read its root element; parse and I/O failures propagate as the declared
   * exceptions, so no object is produced.
   */
  public Displayworkstate(java.io.File file)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(file);
  }

  public Displayworkstate(java.lang.String uri)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(uri);
  }

  public Displayworkstate(java.net.URL url)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(url);
  }

  public Displayworkstate(java.io.InputStream in)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(in);
  }

  public Displayworkstate(org.xml.sax.InputSource is)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(is);
  }

  public Displayworkstate(java.io.Reader reader)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(reader);
  }

  public void setup(Displayworkstate source)
  {
    // Copies field by field through the setters; String values are shared between the two objects,
    // which is harmless because String is immutable.
    setWorkertype(source.getWorkertype());
    // The Boolean getters are used so that a flag that is unset (null) on the source stays unset
    // on the copy, and the copy writes neither attribute where the source wrote neither.
    setBtnRejectHidden(source.getBtnRejectHiddenAsBoolean());
    setBtnCancelHidden(source.getBtnCancelHiddenAsBoolean());
    setBtnAdmitLabel(source.getBtnAdmitLabel());
    setBtnAdmitIconClass(source.getBtnAdmitIconClass());
    setBtnApplicationLabel(source.getBtnApplicationLabel());
    setBtnApplicationIconClass(source.getBtnApplicationIconClass());
    setBtnBackLabel(source.getBtnBackLabel());
    setBtnBackIconClass(source.getBtnBackIconClass());
    setBtnCancelLabel(source.getBtnCancelLabel());
    setBtnCancelIconClass(source.getBtnCancelIconClass());
    setBtnRejectLabel(source.getBtnRejectLabel());
    setBtnRejectIconClass(source.getBtnRejectIconClass());
    setBtnEndLabel(source.getBtnEndLabel());
    setBtnEndIconClass(source.getBtnEndIconClass());
    // The order value is copied as it is, without being checked against ORDER_ASCENDING or
    // ORDER_DESCENDING.
    setOrder(source.getOrder());
    setAdmitIconClass(source.getAdmitIconClass());
    setApplicationIconClass(source.getApplicationIconClass());
    setBackIconClass(source.getBackIconClass());
    setCancelIconClass(source.getCancelIconClass());
    setEndIconClass(source.getEndIconClass());
    setRejectIconClass(source.getRejectIconClass());
    setStartIconClass(source.getStartIconClass());
  }

  public void setup(org.w3c.dom.Document doc)
  {
    setup(doc.getDocumentElement());
  }

  /**
   * Every element-based path ends in init, so init is the one place that maps attribute names to
   * fields on the reading side.
   */
  public void setup(org.w3c.dom.Element element)
  {
    init(element);
  }

  /**
   * Does not call isMatch first, and the pop happens regardless. Callers that need the element
   * checked use isMatch(stack) or isMatchHungry before this.
   */
  public void setup(RStack stack)
  {
    init(stack.popElement());
  }

  /**
   * Assigns all 23 fields from attributes of element, each looked up by name through URelaxer, so
   * reusing an object with setup overwrites every attribute value, absent ones included.
   * parentRNode_ and rContext_ are left as they were.
   */
  private void init(org.w3c.dom.Element element)
  {
    AppschemaFactory.getFactory();

    new RStack(element);

    {
      workertype_ = URelaxer.getAttributePropertyAsString(element, "workertype");
    }
    {
      // The two flags are read as Boolean objects rather than strings, matching the nullable
      // Boolean fields whose null means unset.
      btnRejectHidden_ = URelaxer.getAttributePropertyAsBooleanObject(element, "btnRejectHidden");
    }
    {
      btnCancelHidden_ = URelaxer.getAttributePropertyAsBooleanObject(element, "btnCancelHidden");
    }
    {
      btnAdmitLabel_ = URelaxer.getAttributePropertyAsString(element, "btnAdmitLabel");
    }
    {
      btnAdmitIconClass_ = URelaxer.getAttributePropertyAsString(element, "btnAdmitIconClass");
    }
    {
      btnApplicationLabel_ = URelaxer.getAttributePropertyAsString(element, "btnApplicationLabel");
    }
    {
      btnApplicationIconClass_ = URelaxer.getAttributePropertyAsString(element, "btnApplicationIconClass");
    }
    {
      btnBackLabel_ = URelaxer.getAttributePropertyAsString(element, "btnBackLabel");
    }
    {
      btnBackIconClass_ = URelaxer.getAttributePropertyAsString(element, "btnBackIconClass");
    }
    {
      btnCancelLabel_ = URelaxer.getAttributePropertyAsString(element, "btnCancelLabel");
    }
    {
      btnCancelIconClass_ = URelaxer.getAttributePropertyAsString(element, "btnCancelIconClass");
    }
    {
      btnRejectLabel_ = URelaxer.getAttributePropertyAsString(element, "btnRejectLabel");
    }
    {
      btnRejectIconClass_ = URelaxer.getAttributePropertyAsString(element, "btnRejectIconClass");
    }
    {
      btnEndLabel_ = URelaxer.getAttributePropertyAsString(element, "btnEndLabel");
    }
    {
      btnEndIconClass_ = URelaxer.getAttributePropertyAsString(element, "btnEndIconClass");
    }
    {
      // Read as a plain string; no check against the ORDER constants happens here.
      order_ = URelaxer.getAttributePropertyAsString(element, "order");
    }
    {
      admitIconClass_ = URelaxer.getAttributePropertyAsString(element, "admitIconClass");
    }
    {
      applicationIconClass_ = URelaxer.getAttributePropertyAsString(element, "applicationIconClass");
    }
    {
      backIconClass_ = URelaxer.getAttributePropertyAsString(element, "backIconClass");
    }
    {
      cancelIconClass_ = URelaxer.getAttributePropertyAsString(element, "cancelIconClass");
    }
    {
      endIconClass_ = URelaxer.getAttributePropertyAsString(element, "endIconClass");
    }
    {
      rejectIconClass_ = URelaxer.getAttributePropertyAsString(element, "rejectIconClass");
    }
    {
      startIconClass_ = URelaxer.getAttributePropertyAsString(element, "startIconClass");
    }
  }

  /**
   * Passes this to the factory returned by AppschemaFactory.getFactory, so the concrete class of
   * the result and how its values are taken are decided by the factory, not by Object.clone.
   */
  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();

    return factory.createDisplayworkstate(this);
  }

  /**
   * Appends one displayworkstate element as the last child of parent. When parent is itself a
   * Document, the element is created from it and appended to it, which DOM allows only while that
   * document has no root element yet; otherwise parent's owner document creates the element.
   */
  public void makeElement(org.w3c.dom.Node parent)
  {
    org.w3c.dom.Document doc;

    if (parent instanceof org.w3c.dom.Document) {
      doc = (org.w3c.dom.Document) parent;
    } else {
      doc = parent.getOwnerDocument();
    }

    // Created by name only, with no namespace URI.
    org.w3c.dom.Element element = doc.createElement("displayworkstate");

    {
      // Each attribute is written only when its field is non-null, so unset values leave no
      // attribute at all; an empty string is non-null and still yields an attribute.
      if (workertype_ != null) {
        URelaxer.setAttributePropertyByString(element, "workertype", workertype_);
      }
    }

    {
      // Written from the Boolean object itself, so an explicit false is written as an attribute
      // just as true is.
      if (btnRejectHidden_ != null) {
        URelaxer.setAttributePropertyByBoolean(element, "btnRejectHidden", btnRejectHidden_);
      }
    }

    {
      if (btnCancelHidden_ != null) {
        URelaxer.setAttributePropertyByBoolean(element, "btnCancelHidden", btnCancelHidden_);
      }
    }

    {
      if (btnAdmitLabel_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnAdmitLabel", btnAdmitLabel_);
      }
    }

    {
      if (btnAdmitIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnAdmitIconClass", btnAdmitIconClass_);
      }
    }

    {
      if (btnApplicationLabel_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnApplicationLabel", btnApplicationLabel_);
      }
    }

    {
      if (btnApplicationIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnApplicationIconClass", btnApplicationIconClass_);
      }
    }

    {
      if (btnBackLabel_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnBackLabel", btnBackLabel_);
      }
    }

    {
      if (btnBackIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnBackIconClass", btnBackIconClass_);
      }
    }

    {
      if (btnCancelLabel_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnCancelLabel", btnCancelLabel_);
      }
    }

    {
      if (btnCancelIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnCancelIconClass", btnCancelIconClass_);
      }
    }

    {
      if (btnRejectLabel_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnRejectLabel", btnRejectLabel_);
      }
    }

    {
      if (btnRejectIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnRejectIconClass", btnRejectIconClass_);
      }
    }

    {
      if (btnEndLabel_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnEndLabel", btnEndLabel_);
      }
    }

    {
      if (btnEndIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "btnEndIconClass", btnEndIconClass_);
      }
    }

    {
      if (order_ != null) {
        URelaxer.setAttributePropertyByString(element, "order", order_);
      }
    }

    {
      if (admitIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "admitIconClass", admitIconClass_);
      }
    }

    {
      if (applicationIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "applicationIconClass", applicationIconClass_);
      }
    }

    {
      if (backIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "backIconClass", backIconClass_);
      }
    }

    {
      if (cancelIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "cancelIconClass", cancelIconClass_);
      }
    }

    {
      if (endIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "endIconClass", endIconClass_);
      }
    }

    {
      if (rejectIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "rejectIconClass", rejectIconClass_);
      }
    }

    {
      if (startIconClass_ != null) {
        URelaxer.setAttributePropertyByString(element, "startIconClass", startIconClass_);
      }
    }

    // Appended only after all attributes are set, so parent never holds a partly built element.
    parent.appendChild(element);
  }

  /**
   * Converts the file to a URL and follows the URL path; the file is named here, not opened.
   */
  public void setup(java.io.File file)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(file.toURL());
  }

  /**
   * All five parsing overloads pass their source with the same second argument, 0, to
   * UJAXP.getDocument and hand the resulting Document to setup(Document).
   */
  public void setup(java.lang.String uri)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(java.net.URL url)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(java.io.InputStream in)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(UJAXP.getDocument(in, 0));
  }

  public void setup(org.xml.sax.InputSource is)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(java.io.Reader reader)
  throws
    java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException
  {
    setup(UJAXP.getDocument(reader, 0));
  }

  /**
   * Builds a new empty document and appends the element to it, so the displayworkstate element
   * becomes the document's root. ParserConfigurationException can only come from creating that
   * document.
   */
  public org.w3c.dom.Document makeDocument()
  throws
    javax.xml.parsers.ParserConfigurationException
  {
    org.w3c.dom.Document doc = UJAXP.makeDocument();

    makeElement(doc);
    return doc;
  }

  /**
   * Two order values are named as constants, but setOrder, setOrderByString and init accept any
   * string, so nothing here enforces them.
   */
  public final static String ORDER_ASCENDING = "ascending";
  public final static String ORDER_DESCENDING = "descending";

  public final java.lang.String getWorkertype()
  {
    return workertype_;
  }

  public final void setWorkertype(java.lang.String workertype)
  {
    workertype_ = workertype;
  }

  /**
   * Reads the tri-state flag as a plain boolean: unset (null) and explicit false both give false,
   * so use checkBtnRejectHidden or getBtnRejectHiddenAsBoolean to tell them apart.
   */
  public boolean getBtnRejectHidden()
  {
    if (btnRejectHidden_ == null) {
      return false;
    }
    return btnRejectHidden_.booleanValue();
  }

  /**
   * Same as the no-argument form, but the caller chooses the result for unset. With def true and
   * the field null it returns true, while an explicit false still returns false.
   */
  public boolean getBtnRejectHidden(boolean def)
  {
    if (btnRejectHidden_ == null) {
      return def;
    }
    return btnRejectHidden_.booleanValue();
  }

  /**
   * Returns the field itself, possibly null; the copy setup relies on this to keep unset flags
   * unset.
   */
  public Boolean getBtnRejectHiddenAsBoolean()
  {
    return btnRejectHidden_;
  }

  /**
   * True once the flag has any value, including false; false only while the field is null.
   */
  public boolean checkBtnRejectHidden()
  {
    return btnRejectHidden_ != null;
  }

  /**
   * Always leaves the flag set. Calling it with false makes makeElement and makeTextElement write
   * btnRejectHidden="false" where nothing was written before.
   */
  public void setBtnRejectHidden(boolean btnRejectHidden)
  {
    btnRejectHidden_ = new Boolean(btnRejectHidden);
  }

  /**
   * The only reject-flag setter that can clear the flag: passing null returns it to unset, so no
   * attribute is written.
   */
  public void setBtnRejectHidden(Boolean btnRejectHidden)
  {
    btnRejectHidden_ = btnRejectHidden;
  }

  /**
   * The cancel-button flag follows the same tri-state rules as the reject-button flag: null reads
   * as false here, as the given default in the next form, and as null from the Boolean getter.
   */
  public boolean getBtnCancelHidden()
  {
    if (btnCancelHidden_ == null) {
      return false;
    }
    return btnCancelHidden_.booleanValue();
  }

  public boolean getBtnCancelHidden(boolean def)
  {
    if (btnCancelHidden_ == null) {
      return def;
    }
    return btnCancelHidden_.booleanValue();
  }

  public Boolean getBtnCancelHiddenAsBoolean()
  {
    return btnCancelHidden_;
  }

  public boolean checkBtnCancelHidden()
  {
    return btnCancelHidden_ != null;
  }

  /**
   * Sets the flag to a definite value; it can no longer be unset except through the Boolean
   * overload with null.
   */
  public void setBtnCancelHidden(boolean btnCancelHidden)
  {
    btnCancelHidden_ = new Boolean(btnCancelHidden);
  }

  /**
   * Accepts null, which clears the flag so that no btnCancelHidden attribute is written.
   */
  public void setBtnCancelHidden(Boolean btnCancelHidden)
  {
    btnCancelHidden_ = btnCancelHidden;
  }

  /**
   * String attributes each have a plain getter and setter pair with no checks. null means unset
   * and suppresses the attribute in every writer, and these accessors are final, so subclasses
   * cannot change them.
   */
  public final java.lang.String getBtnAdmitLabel()
  {
    return btnAdmitLabel_;
  }

  public final void setBtnAdmitLabel(java.lang.String btnAdmitLabel)
  {
    btnAdmitLabel_ = btnAdmitLabel;
  }

  public final java.lang.String getBtnAdmitIconClass()
  {
    return btnAdmitIconClass_;
  }

  public final void setBtnAdmitIconClass(java.lang.String btnAdmitIconClass)
  {
    btnAdmitIconClass_ = btnAdmitIconClass;
  }

  public final java.lang.String getBtnApplicationLabel()
  {
    return btnApplicationLabel_;
  }

  public final void setBtnApplicationLabel(java.lang.String btnApplicationLabel)
  {
    btnApplicationLabel_ = btnApplicationLabel;
  }

  public final java.lang.String getBtnApplicationIconClass()
  {
    return btnApplicationIconClass_;
  }

  public final void setBtnApplicationIconClass(java.lang.String btnApplicationIconClass)
  {
    btnApplicationIconClass_ = btnApplicationIconClass;
  }

  public final java.lang.String getBtnBackLabel()
  {
    return btnBackLabel_;
  }

  public final void setBtnBackLabel(java.lang.String btnBackLabel)
  {
    btnBackLabel_ = btnBackLabel;
  }

  public final java.lang.String getBtnBackIconClass()
  {
    return btnBackIconClass_;
  }

  public final void setBtnBackIconClass(java.lang.String btnBackIconClass)
  {
    btnBackIconClass_ = btnBackIconClass;
  }

  public final java.lang.String getBtnCancelLabel()
  {
    return btnCancelLabel_;
  }

  public final void setBtnCancelLabel(java.lang.String btnCancelLabel)
  {
    btnCancelLabel_ = btnCancelLabel;
  }

  public final java.lang.String getBtnCancelIconClass()
  {
    return btnCancelIconClass_;
  }

  public final void setBtnCancelIconClass(java.lang.String btnCancelIconClass)
  {
    btnCancelIconClass_ = btnCancelIconClass;
  }

  public final java.lang.String getBtnRejectLabel()
  {
    return btnRejectLabel_;
  }

  public final void setBtnRejectLabel(java.lang.String btnRejectLabel)
  {
    btnRejectLabel_ = btnRejectLabel;
  }

  public final java.lang.String getBtnRejectIconClass()
  {
    return btnRejectIconClass_;
  }

  public final void setBtnRejectIconClass(java.lang.String btnRejectIconClass)
  {
    btnRejectIconClass_ = btnRejectIconClass;
  }

  public final java.lang.String getBtnEndLabel()
  {
    return btnEndLabel_;
  }

  public final void setBtnEndLabel(java.lang.String btnEndLabel)
  {
    btnEndLabel_ = btnEndLabel;
  }

  public final java.lang.String getBtnEndIconClass()
  {
    return btnEndIconClass_;
  }

  public final void setBtnEndIconClass(java.lang.String btnEndIconClass)
  {
    btnEndIconClass_ = btnEndIconClass;
  }

  /**
   * Returns the raw order string, which may hold any value, not only ORDER_ASCENDING or
   * ORDER_DESCENDING.
   */
  public final java.lang.String getOrder()
  {
    return order_;
  }

  public final void setOrder(java.lang.String order)
  {
    order_ = order;
  }

  public final java.lang.String getAdmitIconClass()
  {
    return admitIconClass_;
  }

  public final void setAdmitIconClass(java.lang.String admitIconClass)
  {
    admitIconClass_ = admitIconClass;
  }

  public final java.lang.String getApplicationIconClass()
  {
    return applicationIconClass_;
  }

  public final void setApplicationIconClass(java.lang.String applicationIconClass)
  {
    applicationIconClass_ = applicationIconClass;
  }

  public final java.lang.String getBackIconClass()
  {
    return backIconClass_;
  }

  public final void setBackIconClass(java.lang.String backIconClass)
  {
    backIconClass_ = backIconClass;
  }

  public final java.lang.String getCancelIconClass()
  {
    return cancelIconClass_;
  }

  public final void setCancelIconClass(java.lang.String cancelIconClass)
  {
    cancelIconClass_ = cancelIconClass;
  }

  public final java.lang.String getEndIconClass()
  {
    return endIconClass_;
  }

  public final void setEndIconClass(java.lang.String endIconClass)
  {
    endIconClass_ = endIconClass;
  }

  public final java.lang.String getRejectIconClass()
  {
    return rejectIconClass_;
  }

  public final void setRejectIconClass(java.lang.String rejectIconClass)
  {
    rejectIconClass_ = rejectIconClass;
  }

  public final java.lang.String getStartIconClass()
  {
    return startIconClass_;
  }

  public final void setStartIconClass(java.lang.String startIconClass)
  {
    startIconClass_ = startIconClass;
  }

  /**
   * Builds the full markup in a StringBuffer through the StringBuffer form of makeTextElement and
   * returns it as a String; no XML declaration is added.
   */
  public String makeTextDocument()
  {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Writes the start tag, each non-null attribute in field order, and a separate end tag. The
   * element has no content, so with only order set to ascending the result is <displayworkstate
   * order="ascending"></displayworkstate>.
   */
  public void makeTextElement(StringBuffer buffer)
  {
    buffer.append("<displayworkstate");

    {
      // String values pass through URelaxer.getString and then URelaxer.escapeAttrQuot before they
      // are placed inside the double quotes.
      if (workertype_ != null) {
        buffer.append(" workertype=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWorkertype())));
        buffer.append("\"");
      }
    }

    {
      // The text comes from the primitive getter without escaping. This branch runs only when the
      // field is non-null, so the primitive form here always reflects the stored value, never the
      // false used for unset.
      if (btnRejectHidden_ != null) {
        buffer.append(" btnRejectHidden=\"");
        buffer.append(URelaxer.getString(getBtnRejectHidden()));
        buffer.append("\"");
      }
    }

    {
      if (btnCancelHidden_ != null) {
        buffer.append(" btnCancelHidden=\"");
        buffer.append(URelaxer.getString(getBtnCancelHidden()));
        buffer.append("\"");
      }
    }

    {
      if (btnAdmitLabel_ != null) {
        buffer.append(" btnAdmitLabel=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnAdmitLabel())));
        buffer.append("\"");
      }
    }

    {
      if (btnAdmitIconClass_ != null) {
        buffer.append(" btnAdmitIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnAdmitIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (btnApplicationLabel_ != null) {
        buffer.append(" btnApplicationLabel=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnApplicationLabel())));
        buffer.append("\"");
      }
    }

    {
      if (btnApplicationIconClass_ != null) {
        buffer.append(" btnApplicationIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnApplicationIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (btnBackLabel_ != null) {
        buffer.append(" btnBackLabel=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnBackLabel())));
        buffer.append("\"");
      }
    }

    {
      if (btnBackIconClass_ != null) {
        buffer.append(" btnBackIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnBackIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (btnCancelLabel_ != null) {
        buffer.append(" btnCancelLabel=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnCancelLabel())));
        buffer.append("\"");
      }
    }

    {
      if (btnCancelIconClass_ != null) {
        buffer.append(" btnCancelIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnCancelIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (btnRejectLabel_ != null) {
        buffer.append(" btnRejectLabel=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnRejectLabel())));
        buffer.append("\"");
      }
    }

    {
      if (btnRejectIconClass_ != null) {
        buffer.append(" btnRejectIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnRejectIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (btnEndLabel_ != null) {
        buffer.append(" btnEndLabel=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnEndLabel())));
        buffer.append("\"");
      }
    }

    {
      if (btnEndIconClass_ != null) {
        buffer.append(" btnEndIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnEndIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (order_ != null) {
        buffer.append(" order=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOrder())));
        buffer.append("\"");
      }
    }

    {
      if (admitIconClass_ != null) {
        buffer.append(" admitIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAdmitIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (applicationIconClass_ != null) {
        buffer.append(" applicationIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getApplicationIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (backIconClass_ != null) {
        buffer.append(" backIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBackIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (cancelIconClass_ != null) {
        buffer.append(" cancelIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCancelIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (endIconClass_ != null) {
        buffer.append(" endIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getEndIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (rejectIconClass_ != null) {
        buffer.append(" rejectIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRejectIconClass())));
        buffer.append("\"");
      }
    }

    {
      if (startIconClass_ != null) {
        buffer.append(" startIconClass=\"");
        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getStartIconClass())));
        buffer.append("\"");
      }
    }

    // The start tag is always closed with > and followed by an explicit end tag; it is never
    // written as a self-closing tag.
    buffer.append(">");

    buffer.append("</displayworkstate>");
  }

  /**
   * Produces the same text as the StringBuffer form, written piece by piece. If the Writer throws
   * IOException partway, the pieces already written stay in the target and the rest is not
   * written.
   */
  public void makeTextElement(java.io.Writer buffer)
  throws
    java.io.IOException
  {
    buffer.write("<displayworkstate");

    {
      if (workertype_ != null) {
        buffer.write(" workertype=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWorkertype())));
        buffer.write("\"");
      }
    }

    {
      if (btnRejectHidden_ != null) {
        buffer.write(" btnRejectHidden=\"");
        buffer.write(URelaxer.getString(getBtnRejectHidden()));
        buffer.write("\"");
      }
    }

    {
      if (btnCancelHidden_ != null) {
        buffer.write(" btnCancelHidden=\"");
        buffer.write(URelaxer.getString(getBtnCancelHidden()));
        buffer.write("\"");
      }
    }

    {
      if (btnAdmitLabel_ != null) {
        buffer.write(" btnAdmitLabel=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnAdmitLabel())));
        buffer.write("\"");
      }
    }

    {
      if (btnAdmitIconClass_ != null) {
        buffer.write(" btnAdmitIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnAdmitIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (btnApplicationLabel_ != null) {
        buffer.write(" btnApplicationLabel=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnApplicationLabel())));
        buffer.write("\"");
      }
    }

    {
      if (btnApplicationIconClass_ != null) {
        buffer.write(" btnApplicationIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnApplicationIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (btnBackLabel_ != null) {
        buffer.write(" btnBackLabel=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnBackLabel())));
        buffer.write("\"");
      }
    }

    {
      if (btnBackIconClass_ != null) {
        buffer.write(" btnBackIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnBackIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (btnCancelLabel_ != null) {
        buffer.write(" btnCancelLabel=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnCancelLabel())));
        buffer.write("\"");
      }
    }

    {
      if (btnCancelIconClass_ != null) {
        buffer.write(" btnCancelIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnCancelIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (btnRejectLabel_ != null) {
        buffer.write(" btnRejectLabel=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnRejectLabel())));
        buffer.write("\"");
      }
    }

    {
      if (btnRejectIconClass_ != null) {
        buffer.write(" btnRejectIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnRejectIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (btnEndLabel_ != null) {
        buffer.write(" btnEndLabel=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnEndLabel())));
        buffer.write("\"");
      }
    }

    {
      if (btnEndIconClass_ != null) {
        buffer.write(" btnEndIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnEndIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (order_ != null) {
        buffer.write(" order=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOrder())));
        buffer.write("\"");
      }
    }

    {
      if (admitIconClass_ != null) {
        buffer.write(" admitIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAdmitIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (applicationIconClass_ != null) {
        buffer.write(" applicationIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getApplicationIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (backIconClass_ != null) {
        buffer.write(" backIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBackIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (cancelIconClass_ != null) {
        buffer.write(" cancelIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCancelIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (endIconClass_ != null) {
        buffer.write(" endIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getEndIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (rejectIconClass_ != null) {
        buffer.write(" rejectIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRejectIconClass())));
        buffer.write("\"");
      }
    }

    {
      if (startIconClass_ != null) {
        buffer.write(" startIconClass=\"");
        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getStartIconClass())));
        buffer.write("\"");
      }
    }

    // As in the StringBuffer form, the element is always closed with a separate end tag.
    buffer.write(">");

    buffer.write("</displayworkstate>");
  }

  /**
   * Produces the same text again for a PrintWriter, which does not throw; write failures there
   * show only through the PrintWriter's checkError.
   */
  public void makeTextElement(java.io.PrintWriter buffer)
  {
    buffer.print("<displayworkstate");

    {
      if (workertype_ != null) {
        buffer.print(" workertype=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getWorkertype())));
        buffer.print("\"");
      }
    }

    {
      if (btnRejectHidden_ != null) {
        buffer.print(" btnRejectHidden=\"");
        buffer.print(URelaxer.getString(getBtnRejectHidden()));
        buffer.print("\"");
      }
    }

    {
      if (btnCancelHidden_ != null) {
        buffer.print(" btnCancelHidden=\"");
        buffer.print(URelaxer.getString(getBtnCancelHidden()));
        buffer.print("\"");
      }
    }

    {
      if (btnAdmitLabel_ != null) {
        buffer.print(" btnAdmitLabel=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnAdmitLabel())));
        buffer.print("\"");
      }
    }

    {
      if (btnAdmitIconClass_ != null) {
        buffer.print(" btnAdmitIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnAdmitIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (btnApplicationLabel_ != null) {
        buffer.print(" btnApplicationLabel=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnApplicationLabel())));
        buffer.print("\"");
      }
    }

    {
      if (btnApplicationIconClass_ != null) {
        buffer.print(" btnApplicationIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnApplicationIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (btnBackLabel_ != null) {
        buffer.print(" btnBackLabel=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnBackLabel())));
        buffer.print("\"");
      }
    }

    {
      if (btnBackIconClass_ != null) {
        buffer.print(" btnBackIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnBackIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (btnCancelLabel_ != null) {
        buffer.print(" btnCancelLabel=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnCancelLabel())));
        buffer.print("\"");
      }
    }

    {
      if (btnCancelIconClass_ != null) {
        buffer.print(" btnCancelIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnCancelIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (btnRejectLabel_ != null) {
        buffer.print(" btnRejectLabel=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnRejectLabel())));
        buffer.print("\"");
      }
    }

    {
      if (btnRejectIconClass_ != null) {
        buffer.print(" btnRejectIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnRejectIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (btnEndLabel_ != null) {
        buffer.print(" btnEndLabel=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnEndLabel())));
        buffer.print("\"");
      }
    }

    {
      if (btnEndIconClass_ != null) {
        buffer.print(" btnEndIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBtnEndIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (order_ != null) {
        buffer.print(" order=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOrder())));
        buffer.print("\"");
      }
    }

    {
      if (admitIconClass_ != null) {
        buffer.print(" admitIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAdmitIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (applicationIconClass_ != null) {
        buffer.print(" applicationIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getApplicationIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (backIconClass_ != null) {
        buffer.print(" backIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBackIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (cancelIconClass_ != null) {
        buffer.print(" cancelIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCancelIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (endIconClass_ != null) {
        buffer.print(" endIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getEndIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (rejectIconClass_ != null) {
        buffer.print(" rejectIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRejectIconClass())));
        buffer.print("\"");
      }
    }

    {
      if (startIconClass_ != null) {
        buffer.print(" startIconClass=\"");
        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getStartIconClass())));
        buffer.print("\"");
      }
    }

    buffer.print(">");

    buffer.print("</displayworkstate>");
  }

  /**
   * Appends nothing; every attribute of this element is written inside makeTextElement.
   */
  public void makeTextAttribute(StringBuffer buffer)
  {
  }

  /**
   * Writes nothing and so never throws, despite the declared IOException.
   */
  public void makeTextAttribute(java.io.Writer buffer)
  throws
    java.io.IOException
  {
  }

  /**
   * Prints nothing.
   */
  public void makeTextAttribute(java.io.PrintWriter buffer)
  {
  }

  /**
   * Gives the text form of each attribute through URelaxer.getString; what it returns for a null
   * value is decided by that helper.
   */
  public java.lang.String getWorkertypeAsString()
  {
    return URelaxer.getString(getWorkertype());
  }

  /**
   * Goes through the primitive getter, so an unset flag yields the same text as an explicit false.
   */
  public java.lang.String getBtnRejectHiddenAsString()
  {
    return URelaxer.getString(getBtnRejectHidden());
  }

  /**
   * Same as the reject flag: unset and false give the same text.
   */
  public java.lang.String getBtnCancelHiddenAsString()
  {
    return URelaxer.getString(getBtnCancelHidden());
  }

  public java.lang.String getBtnAdmitLabelAsString()
  {
    return URelaxer.getString(getBtnAdmitLabel());
  }

  public java.lang.String getBtnAdmitIconClassAsString()
  {
    return URelaxer.getString(getBtnAdmitIconClass());
  }

  public java.lang.String getBtnApplicationLabelAsString()
  {
    return URelaxer.getString(getBtnApplicationLabel());
  }

  public java.lang.String getBtnApplicationIconClassAsString()
  {
    return URelaxer.getString(getBtnApplicationIconClass());
  }

  public java.lang.String getBtnBackLabelAsString()
  {
    return URelaxer.getString(getBtnBackLabel());
  }

  public java.lang.String getBtnBackIconClassAsString()
  {
    return URelaxer.getString(getBtnBackIconClass());
  }

  public java.lang.String getBtnCancelLabelAsString()
  {
    return URelaxer.getString(getBtnCancelLabel());
  }

  public java.lang.String getBtnCancelIconClassAsString()
  {
    return URelaxer.getString(getBtnCancelIconClass());
  }

  public java.lang.String getBtnRejectLabelAsString()
  {
    return URelaxer.getString(getBtnRejectLabel());
  }

  public java.lang.String getBtnRejectIconClassAsString()
  {
    return URelaxer.getString(getBtnRejectIconClass());
  }

  public java.lang.String getBtnEndLabelAsString()
  {
    return URelaxer.getString(getBtnEndLabel());
  }

  public java.lang.String getBtnEndIconClassAsString()
  {
    return URelaxer.getString(getBtnEndIconClass());
  }

  /**
   * Converts whatever string order holds, with no check against the ORDER constants.
   */
  public java.lang.String getOrderAsString()
  {
    return URelaxer.getString(getOrder());
  }

  public java.lang.String getAdmitIconClassAsString()
  {
    return URelaxer.getString(getAdmitIconClass());
  }

  public java.lang.String getApplicationIconClassAsString()
  {
    return URelaxer.getString(getApplicationIconClass());
  }

  public java.lang.String getBackIconClassAsString()
  {
    return URelaxer.getString(getBackIconClass());
  }

  public java.lang.String getCancelIconClassAsString()
  {
    return URelaxer.getString(getCancelIconClass());
  }

  public java.lang.String getEndIconClassAsString()
  {
    return URelaxer.getString(getEndIconClass());
  }

  public java.lang.String getRejectIconClassAsString()
  {
    return URelaxer.getString(getRejectIconClass());
  }

  public java.lang.String getStartIconClassAsString()
  {
    return URelaxer.getString(getStartIconClass());
  }

  /**
   * The ByString setters for string attributes store the argument unchanged, null included.
   */
  public void setWorkertypeByString(String string)
  {
    setWorkertype(string);
  }

  /**
   * Parses with the Boolean(String) constructor, which yields true only for "true" in any letter
   * case; "yes", "1", an empty string or null all give false. In every case the flag becomes set,
   * so a later write emits btnRejectHidden="false".
   */
  public void setBtnRejectHiddenByString(String string)
  {
    setBtnRejectHidden(new Boolean(string).booleanValue());
  }

  /**
   * Same parsing as the reject flag; any text other than "true" in some letter case sets the flag
   * to an explicit false.
   */
  public void setBtnCancelHiddenByString(String string)
  {
    setBtnCancelHidden(new Boolean(string).booleanValue());
  }

  public void setBtnAdmitLabelByString(String string)
  {
    setBtnAdmitLabel(string);
  }

  public void setBtnAdmitIconClassByString(String string)
  {
    setBtnAdmitIconClass(string);
  }

  public void setBtnApplicationLabelByString(String string)
  {
    setBtnApplicationLabel(string);
  }

  public void setBtnApplicationIconClassByString(String string)
  {
    setBtnApplicationIconClass(string);
  }

  public void setBtnBackLabelByString(String string)
  {
    setBtnBackLabel(string);
  }

  public void setBtnBackIconClassByString(String string)
  {
    setBtnBackIconClass(string);
  }

  public void setBtnCancelLabelByString(String string)
  {
    setBtnCancelLabel(string);
  }

  public void setBtnCancelIconClassByString(String string)
  {
    setBtnCancelIconClass(string);
  }

  public void setBtnRejectLabelByString(String string)
  {
    setBtnRejectLabel(string);
  }

  public void setBtnRejectIconClassByString(String string)
  {
    setBtnRejectIconClass(string);
  }

  public void setBtnEndLabelByString(String string)
  {
    setBtnEndLabel(string);
  }

  public void setBtnEndIconClassByString(String string)
  {
    setBtnEndIconClass(string);
  }

  /**
   * Accepts any string, including ones that are neither ORDER_ASCENDING nor ORDER_DESCENDING.
   */
  public void setOrderByString(String string)
  {
    setOrder(string);
  }

  public void setAdmitIconClassByString(String string)
  {
    setAdmitIconClass(string);
  }

  public void setApplicationIconClassByString(String string)
  {
    setApplicationIconClass(string);
  }

  public void setBackIconClassByString(String string)
  {
    setBackIconClass(string);
  }

  public void setCancelIconClassByString(String string)
  {
    setCancelIconClass(string);
  }

  public void setEndIconClassByString(String string)
  {
    setEndIconClass(string);
  }

  public void setRejectIconClassByString(String string)
  {
    setRejectIconClass(string);
  }

  public void setStartIconClassByString(String string)
  {
    setStartIconClass(string);
  }

  /**
   * Returns the markup from makeTextDocument; if building it throws any Exception, it falls back
   * to Object's class-name-and-hash form instead of propagating.
   */
  public String toString()
  {
    try {
      return makeTextDocument();
    } catch (Exception ex) {
      return super.toString();
    }
  }

  /**
   * Parent link read by rGetContextResolved; it is set only through rSetParentRNode, never by
   * setup or the constructors.
   */
  public final IRNode rGetParentRNode()
  {
    return parentRNode_;
  }

  public final void rSetParentRNode(IRNode parentRNode)
  {
    parentRNode_ = parentRNode;
  }

  /**
   * Builds its result from a list that nothing adds to, so it always returns an empty array: this
   * element has no child nodes.
   */
  public IRNode[] rGetRNodes()
  {
    java.util.List classNodes = new java.util.ArrayList();

    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }

  /**
   * Returns only this node's own context, possibly null, without consulting the parent;
   * rGetRContextResolved does the upward search.
   */
  public final RContext rGetRContext()
  {
    return rContext_;
  }

  /**
   * Stores the context and pushes it to every child from rGetRNodes. With an empty child array the
   * loop does not run, so only this node changes.
   */
  public final void rSetRContext(RContext rContext)
  {
    rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   * Returns this node's own context if it is set; otherwise asks the parent, which repeats the
   * walk. The result is null at a node with neither a context nor a parent. For example, with no
   * context here, none on the parent and context C on the grandparent, the result is C.
   */
  public RContext rGetRContextResolved()
  {
    if (rContext_ != null) {
      return rContext_;
    }
    if (parentRNode_ == null) {
      return null;
    }
    return parentRNode_.rGetRContextResolved();
  }

  /**
   * Accepts an element only when URelaxer.isTargetElement confirms the displayworkstate name and
   * an RStack built over the element reports isEmptyElement; otherwise it returns false.
   */
  public static boolean isMatch(org.w3c.dom.Element element)
  {
    if (!URelaxer.isTargetElement(element, "displayworkstate")) {
      return false;
    }
    RStack target = new RStack(element);

    boolean match = false;

    // A non-empty RStack rejects the element even though its name matched.
    if (!target.isEmptyElement())
      return false;

    return true;
  }

  /**
   * Looks at the stack's top without consuming it; a null top gives false rather than an
   * exception.
   */
  public static boolean isMatch(RStack stack)
  {
    org.w3c.dom.Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  /**
   * Like isMatch(RStack), but pops the element when it matches, so a true result means the stack
   * has advanced past it; on false the stack is unchanged.
   */
  public static boolean isMatchHungry(RStack stack)
  {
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

  /*
   * @relaxer-bind
   * workertype="workertype" type="String"
   * btnRejectHidden="btnRejectHidden" type="Boolean"
   * btnCancelHidden="btnCancelHidden" type="Boolean"
   * btnAdmitLabel="btnAdmitLabel" type="java.lang.String"
   * btnAdmitIconClass="btnAdmitIconClass" type="java.lang.String"
   * btnApplicationLabel="btnApplicationLabel" type="java.lang.String"
   * btnApplicationIconClass="btnApplicationIconClass" type="java.lang.String"
   * btnBackLabel="btnBackLabel" type="java.lang.String"
   * btnBackIconClass="btnBackIconClass" type="java.lang.String"
   * btnCancelLabel="btnCancelLabel" type="java.lang.String"
   * btnCancelIconClass="btnCancelIconClass" type="java.lang.String"
   * btnRejectLabel="btnRejectLabel" type="java.lang.String"
   * btnRejectIconClass="btnRejectIconClass" type="java.lang.String"
   * btnEndLabel="btnEndLabel" type="java.lang.String"
   * btnEndIconClass="btnEndIconClass" type="java.lang.String"
   * order="order" type="java.lang.String"
   * admitIconClass="admitIconClass" type="java.lang.String"
   * applicationIconClass="applicationIconClass" type="java.lang.String"
   * backIconClass="backIconClass" type="java.lang.String"
   * cancelIconClass="cancelIconClass" type="java.lang.String"
   * endIconClass="endIconClass" type="java.lang.String"
   * rejectIconClass="rejectIconClass" type="java.lang.String"
   * startIconClass="startIconClass" type="java.lang.String"
   */

  private java.lang.String workertype_;
  /**
   * Tri-state flags: null means the attribute is absent and is not written, while true or false is
   * written explicitly.
   */
  private Boolean btnRejectHidden_;
  private Boolean btnCancelHidden_;
  /**
   * Each string field holds one attribute value, or null for absent. All four writers skip nulls,
   * and an empty string is kept and written as an empty attribute.
   */
  private java.lang.String btnAdmitLabel_;
  private java.lang.String btnAdmitIconClass_;
  private java.lang.String btnApplicationLabel_;
  private java.lang.String btnApplicationIconClass_;
  private java.lang.String btnBackLabel_;
  private java.lang.String btnBackIconClass_;
  private java.lang.String btnCancelLabel_;
  private java.lang.String btnCancelIconClass_;
  private java.lang.String btnRejectLabel_;
  private java.lang.String btnRejectIconClass_;
  private java.lang.String btnEndLabel_;
  private java.lang.String btnEndIconClass_;
  /**
   * Holds any string; the ORDER constants are not enforced on it.
   */
  private java.lang.String order_;
  private java.lang.String admitIconClass_;
  private java.lang.String applicationIconClass_;
  private java.lang.String backIconClass_;
  private java.lang.String cancelIconClass_;
  private java.lang.String endIconClass_;
  private java.lang.String rejectIconClass_;
  private java.lang.String startIconClass_;

  /**
   * Link to the enclosing node, used with rContext_ for context lookup. Neither link is part of
   * the XML, so setup, init and the copy constructor leave both alone, and no writer emits them.
   */
  private IRNode parentRNode_;
  private RContext rContext_;

}
