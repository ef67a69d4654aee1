package jp.dravovio.jfc.gen.appschema;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * <code>displayreportlist</code> element.
 */
@SuppressWarnings("all")
public class Displayreportlist implements Serializable, Cloneable, IRNode, IDisplayconditionChoice{

	/**
	 * Values meant for align; setAlign does not enforce them, and getAlign falls back to
	 * ALIGN_LEFT.
	 */
	public final static String ALIGN_LEFT	= "left";
	public final static String ALIGN_CENTER	= "center";
	public final static String ALIGN_RIGHT	= "right";

	/**
	 * Values meant for valign; getValign falls back to VALIGN_MIDDLE.
	 */
	public final static String VALIGN_MIDDLE	= "middle";
	public final static String VALIGN_TOP	= "top";
	public final static String VALIGN_BOTTOM	= "bottom";

	/**
	 * A null field means the attribute is absent. Getters may substitute a default, but the
	 * serializers test the field itself.
	 */
	private java.lang.Boolean labelnowrap_; // <primary/>
	private java.lang.Boolean nowrap_; // <primary/>
	private java.lang.String width_; // <primary/>
	private java.lang.String labelwidth_; // <primary/>
	private java.lang.String align_; // <primary/>
	private java.lang.String valign_; // <primary/>
	private java.lang.String labelClass_; // <primary/>
	private java.lang.String valueClass_; // <primary/>
	private java.lang.Boolean displaylabel_; // <primary/>
	private java.lang.String label_; // <primary/>
	private java.lang.String initvalue_; // <primary/>
	private java.lang.String inititem_; // <primary/>
	private java.lang.Boolean hideJfcreportlist_; // <primary/>
	/**
	 * Holds the entries in document order; it may hold null or the same entry twice, as the adders
	 * refuse neither.
	 */
	private java.util.List displayreport_ = new java.util.ArrayList(); // <choice/>

	/**
	 * Starts with every attribute unset and no children.
	 */
	public Displayreportlist(){}
	public Displayreportlist(jp.dravovio.jfc.gen.appschema.Displayreportlist source)
	{ setup(source); }

	/**
	 * Pops the top element from the caller's stack.
	 */
	public Displayreportlist(jp.dravovio.jfc.gen.appschema.RStack stack)
	{ setup( stack); }

	/**
	 * Reads the document's root element; setup does not check its name.
	 */
	public Displayreportlist(org.w3c.dom.Document doc)
	{ setup(doc.getDocumentElement()); }

	public Displayreportlist(org.w3c.dom.Element element)
	{ setup( element); }

/**
 *
 * @param file file to read
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public Displayreportlist(java.io.File file)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup( file);
	}

/**
 *
 * @param uri URI
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public Displayreportlist(java.lang.String uri)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup( uri);
	}

/**
 *
 * @param url URL
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public Displayreportlist(java.net.URL url)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup( url);
	}

/**
 *
 * @param in InputStream
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public Displayreportlist(java.io.InputStream in)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup( in);
	}

/**
 *
 * @param is InputSource
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public Displayreportlist(org.xml.sax.InputSource is)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup( is);
	}

/**
 *
 * @param reader Reader
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public Displayreportlist(java.io.Reader reader)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup( reader);
	}

	/**
	 * Copies through the getters, so unset attributes do not stay unset. getLabelnowrap() and
	 * getNowrap() yield false, getDisplaylabel() and getHideJfcreportlist() yield true, getAlign()
	 * yields "left" and getValign() yields "middle". The setters then store those values. A source
	 * with no attributes gives a copy where checkNowrap() is true and makeTextElement writes
	 * nowrap="false", align="left" and the rest. Only the plain string attributes keep null.
	 */
	public void setup(jp.dravovio.jfc.gen.appschema.Displayreportlist source) {
		setLabelnowrap(source.getLabelnowrap());
		setNowrap(source.getNowrap());
		setWidth(source.getWidth());
		setLabelwidth(source.getLabelwidth());
		setAlign(source.getAlign());
		setValign(source.getValign());
		setLabelClass(source.getLabelClass());
		setValueClass(source.getValueClass());
		setDisplaylabel(source.getDisplaylabel());
		setLabel(source.getLabel());
		setInitvalue(source.getInitvalue());
		setInititem(source.getInititem());
		setHideJfcreportlist(source.getHideJfcreportlist());

		// The list is cleared before the size of source's list is read, so setup(this) leaves no
		// children. Each child is added through clone() rather than shared directly, and
		// addDisplayreport makes this object its parent.
		displayreport_.clear();
		for (int i = 0, size = source.displayreport_.size();
				i < size; i++) {
			addDisplayreport( (jp.dravovio.jfc.gen.appschema.Displayreport)	source.getDisplayreport(i).clone() );
		}  // foreach
	}
/**
 *
 * @param doc org.w3c.dom.Document
 */
	public void setup(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}
/**
 *
 * @param element org.w3c.dom.Element
 */
	public void setup(org.w3c.dom.Element element) {
		init( element);
	}
/**
 *
 * @param stack RStack
 */
	public void setup( jp.dravovio.jfc.gen.appschema.RStack stack) {
		// Consumes the top element of the caller's stack; nothing here checks that it is a
		// displayreportlist.
		init( stack.popElement());
	}
	/**
	 * Unlike isMatch, this does not check the element name, does not require a displayreport child
	 * and does not reject leftover children.
	 */
	private void init( org.w3c.dom.Element element) {

		jp.dravovio.jfc.gen.appschema.IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
		// A separate stack built from element for reading its children, so the caller's stack
		// loses nothing beyond what setup(RStack) popped.
		jp.dravovio.jfc.gen.appschema.RStack stack = new jp.dravovio.jfc.gen.appschema.RStack(element);

		labelnowrap_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsBooleanObject(element, "labelnowrap");
		nowrap_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsBooleanObject(element, "nowrap");
		width_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "width");
		labelwidth_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "labelwidth");
		align_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "align");
		valign_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "valign");
		labelClass_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "labelClass");
		valueClass_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "valueClass");
		displaylabel_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsBooleanObject(element, "displaylabel");
		label_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "label");
		initvalue_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "initvalue");
		inititem_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "inititem");
		hideJfcreportlist_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsBooleanObject(element, "hideJfcreportlist");

		displayreport_.clear();
		// Reads consecutive displayreport children and stops at the first one that does not match;
		// any children after it are not read and no error is raised. createDisplayreport must take
		// the matched element off the stack, or this loop never ends.
		while (jp.dravovio.jfc.gen.appschema.Displayreport.isMatch(stack)) {
			addDisplayreport(factory.createDisplayreport(stack));
		}

	}
/***
 * Creates a copy through the factory.
 * @return  copy : jp.dravovio.jfc.gen.appschema.Displayreportlist
 */
	public Object clone() {
		// The copy is whatever the factory's createDisplayreportlist returns for this object.
		jp.dravovio.jfc.gen.appschema.IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
		return factory.createDisplayreportlist(this);
	}
/***
 * Appends this node as a DOM element to the parent.
 * @param  parent :  org.w3c.dom.Node
 */
	public void makeElement(org.w3c.dom.Node parent) {
		org.w3c.dom.Document doc;
		// For a Document, getOwnerDocument() is null in DOM, so a Document parent is used
		// directly; makeDocument depends on this.
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document)parent;
		}
		else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element element = doc.createElement( "displayreportlist");

		// Only attributes that were set are written; getter defaults such as "left" for align are
		// never emitted.
		if (labelnowrap_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByBoolean(element, "labelnowrap", this.labelnowrap_);
		}
		if (nowrap_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByBoolean(element, "nowrap", this.nowrap_);
		}
		if (width_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "width", this.width_);
		}
		if (labelwidth_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "labelwidth", this.labelwidth_);
		}
		if (align_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "align", this.align_);
		}
		if (valign_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "valign", this.valign_);
		}
		if (labelClass_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "labelClass", this.labelClass_);
		}
		if (valueClass_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "valueClass", this.valueClass_);
		}
		if (displaylabel_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByBoolean(element, "displaylabel", this.displaylabel_);
		}
		if (label_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "label", this.label_);
		}
		if (initvalue_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "initvalue", this.initvalue_);
		}
		if (inititem_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "inititem", this.inititem_);
		}
		if (hideJfcreportlist_ != null) {
			jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByBoolean(element, "hideJfcreportlist", this.hideJfcreportlist_);
		}

		for (int i = 0, size = displayreport_.size();
				i < size; i++) {
			jp.dravovio.jfc.gen.appschema.Displayreport	value = (jp.dravovio.jfc.gen.appschema.Displayreport)displayreport_.get(i);
			value.makeElement(element);
		}

		parent.appendChild( element );
	}
/**
 *
 * @param file file to read
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public void setup(java.io.File file)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		// The file is read through its URL form.
		setup( file.toURL());
	}

/**
 *
 * @param uri URI
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public void setup(java.lang.String uri)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(uri, 0));
	}

/**
 *
 * @param url URL
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public void setup(java.net.URL url)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(url, 0));
	}

/**
 *
 * @param in InputStream
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public void setup(java.io.InputStream in)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(in, 0));
	}

/**
 *
 * @param is InputSource
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public void setup(org.xml.sax.InputSource is)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(is, 0));
	}

/**
 *
 * @param reader Reader
 * @exception java.io.IOException on I/O error
 * @exception org.xml.sax.SAXException sax.parse
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public void setup(java.io.Reader reader)
		throws java.io.IOException,
				org.xml.sax.SAXException,
				javax.xml.parsers.ParserConfigurationException {
		setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(reader, 0));
	}
/**
 *
 * @return org.w3c.dom.Document
 * @exception javax.xml.parsers.ParserConfigurationException new DocumentBuilder
 */
	public org.w3c.dom.Document makeDocument()
		throws javax.xml.parsers.ParserConfigurationException{
		// The new document gets this node as its root element.
		org.w3c.dom.Document doc = jp.dravovio.jfc.gen.appschema.UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
/**
 *
 * @return <code>labelnowrap</code> attribute's value
 */
	public boolean getLabelnowrap() {
		// An unset labelnowrap reads as false; use checkLabelnowrap() or getLabelnowrapAsBoolean()
		// to tell unset from an explicit false.
		if (this.labelnowrap_ == null) {
			return false;
		} else {
			return this.labelnowrap_.booleanValue();
		}
	}
/**
 *
 * @param labelnowrap default for the <code>labelnowrap</code> attribute
 * @return <code>labelnowrap</code> attribute's value, or the default value if there is none
 */
	public boolean getLabelnowrap(boolean labelnowrap) {
		if (this.labelnowrap_ == null) {
			return labelnowrap;
		} else {
			return this.labelnowrap_.booleanValue();
		}
	}
/**
 *
 * @return <code>labelnowrap</code> attribute's value
 */
	public java.lang.Boolean getLabelnowrapAsBoolean() {
		// Null when the attribute is unset, which the primitive getters cannot show.
		return this.labelnowrap_; 
	}
/**
 *
 * @return whether the <code>labelnowrap</code> attribute is set
 */
	public boolean checkLabelnowrap() {
		if (this.labelnowrap_ == null) {
			return false;
		} else {
			return true;
		}
	}
/**
 *
 * @param labelnowrap <code>labelnowrap</code> attribute's value
 */
	public void setLabelnowrap(boolean labelnowrap) {
		this.labelnowrap_ = new java.lang.Boolean(labelnowrap);
	}
/**
 *
 * @param labelnowrap <code>labelnowrap</code> attribute's value
 */
	public void setLabelnowrap(java.lang.Boolean labelnowrap) {
		this.labelnowrap_ = labelnowrap;
	}

/**
 *
 * @return <code>nowrap</code> attribute's value
 */
	public boolean getNowrap() {
		// An unset nowrap reads as false.
		if (this.nowrap_ == null) {
			return false;
		} else {
			return this.nowrap_.booleanValue();
		}
	}
/**
 *
 * @param nowrap default for the <code>nowrap</code> attribute
 * @return <code>nowrap</code> attribute's value, or the default value if there is none
 */
	public boolean getNowrap(boolean nowrap) {
		if (this.nowrap_ == null) {
			return nowrap;
		} else {
			return this.nowrap_.booleanValue();
		}
	}
/**
 *
 * @return <code>nowrap</code> attribute's value
 */
	public java.lang.Boolean getNowrapAsBoolean() {
		return this.nowrap_; 
	}
/**
 *
 * @return whether the <code>nowrap</code> attribute is set
 */
	public boolean checkNowrap() {
		if (this.nowrap_ == null) {
			return false;
		} else {
			return true;
		}
	}
/**
 *
 * @param nowrap <code>nowrap</code> attribute's value
 */
	public void setNowrap(boolean nowrap) {
		this.nowrap_ = new java.lang.Boolean(nowrap);
	}
/**
 *
 * @param nowrap <code>nowrap</code> attribute's value
 */
	public void setNowrap(java.lang.Boolean nowrap) {
		this.nowrap_ = nowrap;
	}

/**
 *
 * @return <code>width</code> attribute's value
 */
	public final java.lang.String getWidth() {
		return this.width_; 
	}
/**
 *
 * @param width <code>width</code> attribute's value
 */
	public final void setWidth(java.lang.String width) {
		this.width_ = width;
	}

/**
 *
 * @return <code>labelwidth</code> attribute's value
 */
	public final java.lang.String getLabelwidth() {
		return this.labelwidth_; 
	}
/**
 *
 * @param labelwidth <code>labelwidth</code> attribute's value
 */
	public final void setLabelwidth(java.lang.String labelwidth) {
		this.labelwidth_ = labelwidth;
	}

/**
 *
 * @return <code>align</code> attribute's value
 */
	public final java.lang.String getAlign() {
		if (this.align_ == null) {
			// Never returns null. An unset align reads as ALIGN_LEFT, but nothing is stored, so
			// checks on align_ still treat it as unset.
			return ALIGN_LEFT;
		}
		else {
			return this.align_;
		}
	}
/**
 *
 * @param align <code>align</code> attribute's value
 */
	public final void setAlign(java.lang.String align) {
		this.align_ = align;
	}

/**
 *
 * @return <code>valign</code> attribute's value
 */
	public final java.lang.String getValign() {
		if (this.valign_ == null) {
			// An unset valign reads as VALIGN_MIDDLE without storing it.
			return VALIGN_MIDDLE;
		}
		else {
			return this.valign_;
		}
	}
/**
 *
 * @param valign <code>valign</code> attribute's value
 */
	public final void setValign(java.lang.String valign) {
		this.valign_ = valign;
	}

/**
 *
 * @return <code>labelClass</code> attribute's value
 */
	public final java.lang.String getLabelClass() {
		return this.labelClass_; 
	}
/**
 *
 * @param labelClass <code>labelClass</code> attribute's value
 */
	public final void setLabelClass(java.lang.String labelClass) {
		this.labelClass_ = labelClass;
	}

/**
 *
 * @return <code>valueClass</code> attribute's value
 */
	public final java.lang.String getValueClass() {
		return this.valueClass_; 
	}
/**
 *
 * @param valueClass <code>valueClass</code> attribute's value
 */
	public final void setValueClass(java.lang.String valueClass) {
		this.valueClass_ = valueClass;
	}

/**
 *
 * @return <code>displaylabel</code> attribute's value
 */
	public boolean getDisplaylabel() {
		if (this.displaylabel_ == null) {
			// Unlike labelnowrap and nowrap, an unset displaylabel reads as true.
			return true;
		} else {
			return this.displaylabel_.booleanValue();
		}
	}
/**
 *
 * @param displaylabel default for the <code>displaylabel</code> attribute
 * @return <code>displaylabel</code> attribute's value, or the default value if there is none
 */
	public boolean getDisplaylabel(boolean displaylabel) {
		if (this.displaylabel_ == null) {
			return displaylabel;
		} else {
			return this.displaylabel_.booleanValue();
		}
	}
/**
 *
 * @return <code>displaylabel</code> attribute's value
 */
	public java.lang.Boolean getDisplaylabelAsBoolean() {
		return this.displaylabel_; 
	}
/**
 *
 * @return whether the <code>displaylabel</code> attribute is set
 */
	public boolean checkDisplaylabel() {
		if (this.displaylabel_ == null) {
			return false;
		} else {
			return true;
		}
	}
/**
 *
 * @param displaylabel <code>displaylabel</code> attribute's value
 */
	public void setDisplaylabel(boolean displaylabel) {
		this.displaylabel_ = new java.lang.Boolean(displaylabel);
	}
/**
 *
 * @param displaylabel <code>displaylabel</code> attribute's value
 */
	public void setDisplaylabel(java.lang.Boolean displaylabel) {
		this.displaylabel_ = displaylabel;
	}

/**
 *
 * @return <code>label</code> attribute's value
 */
	public final java.lang.String getLabel() {
		return this.label_; 
	}
/**
 *
 * @param label <code>label</code> attribute's value
 */
	public final void setLabel(java.lang.String label) {
		this.label_ = label;
	}

/**
 *
 * @return <code>initvalue</code> attribute's value
 */
	public final java.lang.String getInitvalue() {
		return this.initvalue_; 
	}
/**
 *
 * @param initvalue <code>initvalue</code> attribute's value
 */
	public final void setInitvalue(java.lang.String initvalue) {
		this.initvalue_ = initvalue;
	}

/**
 *
 * @return <code>inititem</code> attribute's value
 */
	public final java.lang.String getInititem() {
		return this.inititem_; 
	}
/**
 *
 * @param inititem <code>inititem</code> attribute's value
 */
	public final void setInititem(java.lang.String inititem) {
		this.inititem_ = inititem;
	}

/**
 *
 * @return <code>hideJfcreportlist</code> attribute's value
 */
	public boolean getHideJfcreportlist() {
		if (this.hideJfcreportlist_ == null) {
			// An unset hideJfcreportlist also reads as true.
			return true;
		} else {
			return this.hideJfcreportlist_.booleanValue();
		}
	}
/**
 *
 * @param hideJfcreportlist default for the <code>hideJfcreportlist</code> attribute
 * @return <code>hideJfcreportlist</code> attribute's value, or the default value if there is none
 */
	public boolean getHideJfcreportlist(boolean hideJfcreportlist) {
		if (this.hideJfcreportlist_ == null) {
			return hideJfcreportlist;
		} else {
			return this.hideJfcreportlist_.booleanValue();
		}
	}
/**
 *
 * @return <code>hideJfcreportlist</code> attribute's value
 */
	public java.lang.Boolean getHideJfcreportlistAsBoolean() {
		return this.hideJfcreportlist_; 
	}
/**
 *
 * @return whether the <code>hideJfcreportlist</code> attribute is set
 */
	public boolean checkHideJfcreportlist() {
		if (this.hideJfcreportlist_ == null) {
			return false;
		} else {
			return true;
		}
	}
/**
 *
 * @param hideJfcreportlist <code>hideJfcreportlist</code> attribute's value
 */
	public void setHideJfcreportlist(boolean hideJfcreportlist) {
		this.hideJfcreportlist_ = new java.lang.Boolean(hideJfcreportlist);
	}
/**
 *
 * @param hideJfcreportlist <code>hideJfcreportlist</code> attribute's value
 */
	public void setHideJfcreportlist(java.lang.Boolean hideJfcreportlist) {
		this.hideJfcreportlist_ = hideJfcreportlist;
	}

/**
 *
 * @return displayreport entries : jp.dravovio.jfc.gen.appschema.Displayreport 
 */
	public final jp.dravovio.jfc.gen.appschema.Displayreport[] getDisplayreport() {
		// Returns a new array each call; changing the array does not change this node, but its
		// entries are the same objects held in the list.
		jp.dravovio.jfc.gen.appschema.Displayreport[] array = new jp.dravovio.jfc.gen.appschema.Displayreport[displayreport_.size()];
		return (jp.dravovio.jfc.gen.appschema.Displayreport[])displayreport_.toArray(array);
	}
/**
 *
 * @param displayreport displayreport entries : jp.dravovio.jfc.gen.appschema.Displayreport 
 */
	public final void setDisplayreport(jp.dravovio.jfc.gen.appschema.Displayreport[] displayreport) {
		displayreport_.clear();
		if (displayreport != null) {
			for (int i = 0; i < displayreport.length; i++) {
				addDisplayreport(displayreport[i]);
			}
		}
		// A null array leaves the list empty rather than unchanged.
		if (displayreport == null) {
			return;
		}
		for (int i = 0; i < displayreport.length; i++) {
			// addDisplayreport above already set parent and context for each entry, and these
			// loops repeat it. They call methods on every entry, so the array must hold no null. A
			// null entry is first added to the list and then throws NullPointerException here,
			// after the list has already been replaced.
			displayreport[ i ].rSetParentRNode( this );
		}
		for (int i = 0; i < displayreport.length; i++) {
			displayreport[ i ].rSetRContext(rGetRContext());
		}
	}

/**
 *
 * @param displayreport displayreport entry
 */
	public final void setDisplayreport(jp.dravovio.jfc.gen.appschema.Displayreport displayreport) {
		// A null argument leaves the list holding one null entry, not an empty list. The
		// serializers and rSetRContext call methods on every entry and throw NullPointerException
		// on it.
		displayreport_.clear();
		addDisplayreport(displayreport);
		if (displayreport != null) {
			displayreport.rSetParentRNode(this);
		}
		if (displayreport != null) {
			displayreport.rSetRContext(rGetRContext());
		}
	}

/**
 * Adds a displayreport entry.<br>
 * 
 * @param displayreport displayreport entry
 */
	public final void addDisplayreport(jp.dravovio.jfc.gen.appschema.Displayreport displayreport) {
		// Null and duplicate entries are accepted; a null entry gets no parent or context.
		displayreport_.add(displayreport);
		if (displayreport != null) {
			displayreport.rSetParentRNode(this);
		}
		if (displayreport != null) {
			displayreport.rSetRContext(rGetRContext());
		}
	}

/**
 *
 * @param displayreport displayreport entries
 */
	public final void addDisplayreport(jp.dravovio.jfc.gen.appschema.Displayreport[] displayreport) {
		// A null array throws NullPointerException here. Entries are added before the loops below
		// run, so a null entry stays in the list when the second loop throws.
		for (int i = 0; i < displayreport.length; i++) {
			addDisplayreport(displayreport[i]);
		}
		for (int i = 0; i < displayreport.length; i++) {
			displayreport[ i ].rSetParentRNode( this );
		}
		for (int i = 0; i < displayreport.length; i++) {
			displayreport[ i ].rSetRContext(rGetRContext());
		}
	}

/**
 *
 * @return number of displayreport entries
 */
	public final int sizeDisplayreport() {
		return this.displayreport_.size();
	}
/**
 *
 * @param index position of the entry
 * @return displayreport entry : jp.dravovio.jfc.gen.appschema.Displayreport
 */
	public final jp.dravovio.jfc.gen.appschema.Displayreport getDisplayreport(int index) {
		return (jp.dravovio.jfc.gen.appschema.Displayreport)this.displayreport_.get(index);
	}
/**
 *
 * @param index position of the entry
 * @param displayreport	displayreport entry
 */
	public final void setDisplayreport(int index, jp.dravovio.jfc.gen.appschema.Displayreport displayreport) {
		// Only the parent is set here, not the context, unlike addDisplayreport(Displayreport).
		// The replaced entry keeps whatever parent it had.
		this.displayreport_.set(index, displayreport);
		if (displayreport != null) {
			displayreport.rSetParentRNode(this);
		}
	}
/**
 *
 * @param index position of the entry
 * @param displayreport	displayreport entry
 */
	public final void addDisplayreport(int index, jp.dravovio.jfc.gen.appschema.Displayreport displayreport) {
		// Parent only, no context, as in the indexed setter. The index may equal the size to
		// append; any other out-of-range index throws IndexOutOfBoundsException.
		this.displayreport_.add(index, displayreport);
		if (displayreport != null) {
			displayreport.rSetParentRNode(this);
		}
	}
/**
 *
 * @param index position of the entry
 */
	public final void removeDisplayreport(int index) {
		// The removed entry keeps its parent and context.
		this.displayreport_.remove(index);
	}
/**
 *
 * @param value entry to remove
 */
	public final void removeDisplayreport(jp.dravovio.jfc.gen.appschema.Displayreport value){
		// Removes the first entry equal to value by equals; nothing happens if none matches.
		this.displayreport_.remove(value);
	}
	public final void clearDisplayreport(){
		this.displayreport_.clear();
	}

/**
 * Serializes this node to XML text.
 * @return XML text
 */
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
/**
 * Writes this node as XML text.<br>
 * 
 * @param buffer
 */
	public void makeTextElement(StringBuffer buffer) {
		// The three makeTextElement overloads and makeElement write the same attributes in the
		// same order; a change to one needs the same change to the others.
		buffer.append("<displayreportlist");
			if (this.labelnowrap_ != null) {
				buffer.append(" labelnowrap=\"");
				// Boolean values are written through getString only; the string attributes below
				// also go through escapeAttrQuot.
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelnowrap()));
				buffer.append("\"");
			}
			if (this.nowrap_ != null) {
				buffer.append(" nowrap=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getNowrap()));
				buffer.append("\"");
			}
			if (this.width_ != null) {
				buffer.append(" width=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getWidth())));
				buffer.append("\"");
			}
			if (this.labelwidth_ != null) {
				buffer.append(" labelwidth=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelwidth())));
				buffer.append("\"");
			}
			if (this.align_ != null) {
				buffer.append(" align=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getAlign())));
				buffer.append("\"");
			}
			if (this.valign_ != null) {
				buffer.append(" valign=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValign())));
				buffer.append("\"");
			}
			if (this.labelClass_ != null) {
				buffer.append(" labelClass=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelClass())));
				buffer.append("\"");
			}
			if (this.valueClass_ != null) {
				buffer.append(" valueClass=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValueClass())));
				buffer.append("\"");
			}
			if (this.displaylabel_ != null) {
				buffer.append(" displaylabel=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getDisplaylabel()));
				buffer.append("\"");
			}
			if (this.label_ != null) {
				buffer.append(" label=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabel())));
				buffer.append("\"");
			}
			if (this.initvalue_ != null) {
				buffer.append(" initvalue=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getInitvalue())));
				buffer.append("\"");
			}
			if (this.inititem_ != null) {
				buffer.append(" inititem=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getInititem())));
				buffer.append("\"");
			}
			if (this.hideJfcreportlist_ != null) {
				buffer.append(" hideJfcreportlist=\"");
				buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getHideJfcreportlist()));
				buffer.append("\"");
			}
		// Start and end tags are always written separately, even with no children; no self-closing
		// form is used.
		buffer.append(">");
			for (int i = 0, size = displayreport_.size();
					i < size; i++) {
				jp.dravovio.jfc.gen.appschema.Displayreport	value = (jp.dravovio.jfc.gen.appschema.Displayreport)this.displayreport_.get(i);
				value.makeTextElement(buffer);
			}
		buffer.append("</displayreportlist>");
	}
/**
 * Writes this node as XML text.<br>
 * 
 * @param buffer
 * @exception java.io.IOException when writing fails
 */
	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<displayreportlist");
			if (this.labelnowrap_ != null) {
				buffer.write(" labelnowrap=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelnowrap()));
				buffer.write("\"");
			}
			if (this.nowrap_ != null) {
				buffer.write(" nowrap=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getNowrap()));
				buffer.write("\"");
			}
			if (this.width_ != null) {
				buffer.write(" width=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getWidth())));
				buffer.write("\"");
			}
			if (this.labelwidth_ != null) {
				buffer.write(" labelwidth=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelwidth())));
				buffer.write("\"");
			}
			if (this.align_ != null) {
				buffer.write(" align=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getAlign())));
				buffer.write("\"");
			}
			if (this.valign_ != null) {
				buffer.write(" valign=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValign())));
				buffer.write("\"");
			}
			if (this.labelClass_ != null) {
				buffer.write(" labelClass=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelClass())));
				buffer.write("\"");
			}
			if (this.valueClass_ != null) {
				buffer.write(" valueClass=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValueClass())));
				buffer.write("\"");
			}
			if (this.displaylabel_ != null) {
				buffer.write(" displaylabel=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getDisplaylabel()));
				buffer.write("\"");
			}
			if (this.label_ != null) {
				buffer.write(" label=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabel())));
				buffer.write("\"");
			}
			if (this.initvalue_ != null) {
				buffer.write(" initvalue=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getInitvalue())));
				buffer.write("\"");
			}
			if (this.inititem_ != null) {
				buffer.write(" inititem=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getInititem())));
				buffer.write("\"");
			}
			if (this.hideJfcreportlist_ != null) {
				buffer.write(" hideJfcreportlist=\"");
				buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getHideJfcreportlist()));
				buffer.write("\"");
			}
		buffer.write(">");
			for (int i = 0, size = displayreport_.size();
					i < size; i++) {
				jp.dravovio.jfc.gen.appschema.Displayreport	value = (jp.dravovio.jfc.gen.appschema.Displayreport)this.displayreport_.get(i);
				value.makeTextElement(buffer);
			}
		buffer.write("</displayreportlist>");
	}
/**
 * Writes this node as XML text.<br>
 * @param buffer
 */
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<displayreportlist");
			if (this.labelnowrap_ != null) {
				buffer.print(" labelnowrap=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelnowrap()));
				buffer.print("\"");
			}
			if (this.nowrap_ != null) {
				buffer.print(" nowrap=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getNowrap()));
				buffer.print("\"");
			}
			if (this.width_ != null) {
				buffer.print(" width=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getWidth())));
				buffer.print("\"");
			}
			if (this.labelwidth_ != null) {
				buffer.print(" labelwidth=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelwidth())));
				buffer.print("\"");
			}
			if (this.align_ != null) {
				buffer.print(" align=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getAlign())));
				buffer.print("\"");
			}
			if (this.valign_ != null) {
				buffer.print(" valign=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValign())));
				buffer.print("\"");
			}
			if (this.labelClass_ != null) {
				buffer.print(" labelClass=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelClass())));
				buffer.print("\"");
			}
			if (this.valueClass_ != null) {
				buffer.print(" valueClass=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValueClass())));
				buffer.print("\"");
			}
			if (this.displaylabel_ != null) {
				buffer.print(" displaylabel=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getDisplaylabel()));
				buffer.print("\"");
			}
			if (this.label_ != null) {
				buffer.print(" label=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabel())));
				buffer.print("\"");
			}
			if (this.initvalue_ != null) {
				buffer.print(" initvalue=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getInitvalue())));
				buffer.print("\"");
			}
			if (this.inititem_ != null) {
				buffer.print(" inititem=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getInititem())));
				buffer.print("\"");
			}
			if (this.hideJfcreportlist_ != null) {
				buffer.print(" hideJfcreportlist=\"");
				buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getHideJfcreportlist()));
				buffer.print("\"");
			}
		buffer.print(">");
			for (int i = 0, size = displayreport_.size();
					i < size; i++) {
				jp.dravovio.jfc.gen.appschema.Displayreport	value = (jp.dravovio.jfc.gen.appschema.Displayreport)this.displayreport_.get(i);
				value.makeTextElement(buffer);
			}
		buffer.print("</displayreportlist>");
	}
/**
 * Writes nothing; attributes are written by makeTextElement.
 * @param buffer
 */
	public void makeTextAttribute(StringBuffer buffer) {
	}
/**
 * Writes nothing; attributes are written by makeTextElement.
 * @param buffer
 * @exception java.io.IOException when writing fails
 */
	public void makeTextAttribute(Writer buffer) throws IOException {
	}
/**
 * Writes nothing; attributes are written by makeTextElement.
 * @param buffer
 */
	public void makeTextAttribute(PrintWriter buffer) {
	}
/**
 * Returns the value as text.
 * @return java.lang.String
 */
	public java.lang.String getLabelnowrapAsString() {
		// Built from the primitive getter, so an unset attribute gives the text of its default,
		// false, not null.
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelnowrap());
	}

/**
 * Returns the value as text.
 * @return java.lang.String
 */
	public java.lang.String getNowrapAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getNowrap());
	}

/**
 * Returns the value as text.
 * @return java.lang.String or null
 */
	public java.lang.String getWidthAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getWidth());
	}

/**
 * Returns the value as text.
 * @return java.lang.String or null
 */
	public java.lang.String getLabelwidthAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelwidth());
	}

/**
 * Returns the value as text.
 * @return java.lang.String or null
 */
	public java.lang.String getAlignAsString() {
		// Built from getAlign(), so an unset align gives the text for ALIGN_LEFT.
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getAlign());
	}

/**
 * Returns the value as text.
 * @return java.lang.String or null
 */
	public java.lang.String getValignAsString() {
		// Built from getValign(), so an unset valign gives the text for VALIGN_MIDDLE.
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValign());
	}

/**
 * Returns the value as text.
 * @return java.lang.String or null
 */
	public java.lang.String getLabelClassAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabelClass());
	}

/**
 * Returns the value as text.
 * @return java.lang.String or null
 */
	public java.lang.String getValueClassAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValueClass());
	}

/**
 * Returns the value as text.
 * @return java.lang.String
 */
	public java.lang.String getDisplaylabelAsString() {
		// An unset displaylabel gives the text of true.
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getDisplaylabel());
	}

/**
 * Returns the value as text.
 * @return java.lang.String or null
 */
	public java.lang.String getLabelAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getLabel());
	}

/**
 * Returns the value as text.
 * @return java.lang.String or null
 */
	public java.lang.String getInitvalueAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getInitvalue());
	}

/**
 * Returns the value as text.
 * @return java.lang.String or null
 */
	public java.lang.String getInititemAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getInititem());
	}

/**
 * Returns the value as text.
 * @return java.lang.String
 */
	public java.lang.String getHideJfcreportlistAsString() {
		// An unset hideJfcreportlist gives the text of true.
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getHideJfcreportlist());
	}

/**
 *
 * @param string value as text
 */
	public void setLabelnowrapByString(java.lang.String string) {
		// new Boolean(string) is true only for "true" in any letter case. Null or any other text
		// stores false, and the attribute counts as set either way.
		setLabelnowrap(new java.lang.Boolean(string).booleanValue());
	}

/**
 *
 * @param string value as text
 */
	public void setNowrapByString(java.lang.String string) {
		setNowrap(new java.lang.Boolean(string).booleanValue());
	}

/**
 *
 * @param string value as text
 */
	public void setWidthByString(java.lang.String string) {
		// Stored unchanged; null clears the attribute.
		setWidth(string);
	}

/**
 *
 * @param string value as text
 */
	public void setLabelwidthByString(java.lang.String string) {
		setLabelwidth(string);
	}

/**
 *
 * @param string value as text
 */
	public void setAlignByString(java.lang.String string) {
		// The text is stored as is, with no check against ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT.
		setAlign(string);
	}

/**
 *
 * @param string value as text
 */
	public void setValignByString(java.lang.String string) {
		// No check against the VALIGN constants; any text is stored.
		setValign(string);
	}

/**
 *
 * @param string value as text
 */
	public void setLabelClassByString(java.lang.String string) {
		setLabelClass(string);
	}

/**
 *
 * @param string value as text
 */
	public void setValueClassByString(java.lang.String string) {
		setValueClass(string);
	}

/**
 *
 * @param string value as text
 */
	public void setDisplaylabelByString(java.lang.String string) {
		// Same parsing as setLabelnowrapByString, so text other than "true" stores false even
		// though the unset default here is true.
		setDisplaylabel(new java.lang.Boolean(string).booleanValue());
	}

/**
 *
 * @param string value as text
 */
	public void setLabelByString(java.lang.String string) {
		setLabel(string);
	}

/**
 *
 * @param string value as text
 */
	public void setInitvalueByString(java.lang.String string) {
		setInitvalue(string);
	}

/**
 *
 * @param string value as text
 */
	public void setInititemByString(java.lang.String string) {
		setInititem(string);
	}

/**
 *
 * @param string value as text
 */
	public void setHideJfcreportlistByString(java.lang.String string) {
		// Same parsing; "yes" or null stores false, replacing the default of true.
		setHideJfcreportlist(new java.lang.Boolean(string).booleanValue());
	}

/**
 *
 * @return String
 */
	public String toString() {
		// Any exception while serializing, such as from a null entry, falls back to
		// Object.toString(), so toString never throws from that step.
		try
		{
			return makeTextDocument();
		} catch(Exception e) {
		}
		return super.toString();
	}

	//*********************************************************************************
	//		IRNode
	//*********************************************************************************
	private IRNode parentRNode_;
	private RContext rContext_;
/**
 * Returns the parent node.
 * @return IRNode parent node
 */
	public final IRNode rGetParentRNode(){
		return parentRNode_;
	}
/**
 * Sets the parent node.
 * @param parentRNode	parent node
 */
	public final void rSetParentRNode(IRNode parentRNode) {
		this.parentRNode_ = parentRNode;
	}
/**
 * Returns the child nodes.
 * @return IRNode[] child nodes
 */
	public IRNode[] rGetRNodes() {
		// A fresh array each call; a null entry in the list appears here as null.
		List classNodes = new ArrayList();
		//*****************************************************
		//		References
		//*****************************************************
		classNodes.addAll(displayreport_);
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}
/**
 * Returns this node's own context.
 * @return RContext or null
 */
	public final RContext rGetRContext(){
		return rContext_;
	}
/**
 * Sets the context on this node and on all child nodes.
 * @param rContext RContext or null
 */
	public final void rSetRContext(RContext rContext){
		// Overwrites the context of every child with this one; a null entry in the list throws
		// NullPointerException here.
		this.rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for(int i=0;i< contextRNodes.length;i++) {
			contextRNodes[i].rSetRContext(this.rContext_);
		}
	}
/**
 * Returns this node's context, or the nearest ancestor's when it is not set.
 * @return RContext or null
 */
	public  RContext rGetRContextResolved(){
		// Walks up the parents until one has a context; a root without one yields null.
		if(rContext_ != null) return rContext_;
		if(parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}
//*********************************************************************************
//		Matching
//*********************************************************************************
/**
 * Checks whether the element is a valid displayreportlist.
 * @param element element to check
 * @return boolean
 */
	public static boolean isMatch(org.w3c.dom.Element element)
	{
		// The name is checked first, so a wrong element is rejected before any of its children are
		// examined.
		if(!jp.dravovio.jfc.gen.appschema.URelaxer.isTargetElement(element, "displayreportlist") ) {
			return false;
		}  // end if

		// Children are consumed from this local stack only; isMatch leaves the caller's stack
		// untouched.
		jp.dravovio.jfc.gen.appschema.RStack target = new jp.dravovio.jfc.gen.appschema.RStack(element);

		// **** choice ****

		{
			boolean $match$ = false;
			// An element with no displayreport child fails here, so a match needs at least one
			// entry, while init accepts none.
			if(!jp.dravovio.jfc.gen.appschema.Displayreport.isMatchHungry(target)) {
				return false;
			} else {
				$match$ = true;
				while(true) {
					if(jp.dravovio.jfc.gen.appschema.Displayreport.isMatchHungry(target)){
						continue;
					}
					break;
				}
			}
		}

		// **** If there is child of element ****
		if(!target.isEmptyElement()) {
			// Any child left after the run of displayreport elements, such as a different element,
			// makes the whole element a non-match.
			return false;
		}

		return true;
	}

/**
 * 
 * @param stack RStack
 * @return boolean 
 */
	public static boolean isMatch(jp.dravovio.jfc.gen.appschema.RStack stack)
	{
		// peekElement does not remove the element; an empty stack gives null and a non-match.
		org.w3c.dom.Element element = stack.peekElement();

		if(element == null) {
			return false;
		}  // end if

		return isMatch(element);
}
/**
 * Pops the top element of the stack when it matches.
 * @param stack RStack
 * @return boolean
 */
	public static boolean isMatchHungry(jp.dravovio.jfc.gen.appschema.RStack stack)
	{
		org.w3c.dom.Element element = stack.peekElement();

		if(element == null) {
			return false;
		}  // end if

		if(isMatch(element)) {
			// The element is popped only after isMatch succeeds, so on false the caller's stack is
			// as it was.
			stack.popElement();
			return true;
		}  // end if

		return false;
	}
}
