package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A java instance class of '{@link Displaymodel}'.
 */
public class Displaymodel implements java.io.Serializable, java.lang.Cloneable, IResultcaseChoice, IRNode, IPanelChoice, IDisplaymodelgroupChoice
{
	/**
	 * Holds one displaymodel element. Each attribute is kept as given, with null when it is
	 * absent, and the child elements are kept in document order. The constants are the known
	 * values for overflow, scroll type, row fixing and list display type. The setters accept any
	 * string and do not check it against them.
	 */
	public static final String OVERFLOW_NONE                                = "none";
	public static final String OVERFLOW_AUTO                                = "auto";

	public static final String SHOWLISTSCROLLTYPE_NORMAL                    = "normal";
	public static final String SHOWLISTSCROLLTYPE_SCROLLROW                 = "scrollrow";

	public static final String ROWFIX_NONE                                  = "none";
	public static final String ROWFIX_LEFT                                  = "left";
	public static final String ROWFIX_RIGHT                                 = "right";

	public static final String ROWFIXSCROLL_NONE                            = "none";
	public static final String ROWFIXSCROLL_SCROLL                          = "scroll";

	public static final String SHOWLISTDISPLAYTYPE_TABLE                    = "table";
	public static final String SHOWLISTDISPLAYTYPE_GRID                     = "grid";
	public static final String SHOWLISTDISPLAYTYPE_SPREADSHEET              = "spreadsheet";

	/**
	 * These values equal the SHOWLISTDISPLAYTYPE_ ones but belong to updateListDisplayType.
	 */
	public static final String UPDATELISTDISPLAYTYPE_TABLE                  = "table";
	public static final String UPDATELISTDISPLAYTYPE_GRID                   = "grid";
	public static final String UPDATELISTDISPLAYTYPE_SPREADSHEET            = "spreadsheet";

	/**
	 * Each attribute field is null while the attribute is unset. Null fields are left out when
	 * writing XML or text, and the getters may then report a default.
	 */
	private String idref_;
	private String aliasid_;
	private String usefile_;
	private String templatefilename_;
	private String xslt_;
	private String outputfilename_;
	/**
	 * Boolean objects rather than primitives, so unset stays distinct from false.
	 */
	private Boolean nooutputxslt_;
	private Boolean nooutput_;
	private String type_;
	private Boolean multiple_;
	private String htmltemplate_;
	private Boolean autoalignment_;
	private String width_;
	private String label_;
	private String valueClass_;
	private String labelClass_;
	private Boolean useFieldSet_;
	private Boolean multipleAddButton_;
	private Boolean multipleRemoveButton_;
	private Boolean multipleMoveButton_;
	private String actionheader_;
	private String overflow_;
	private Boolean textsearch_;
	private Boolean useTab_;
	private String showListScrollType_;
	private String showListScrollHeight_;
	private String rowfix_;
	private String rowfixscroll_;
	private String height_;
	private String layout_;
	private String showListDisplayType_;
	private String updateListDisplayType_;
	private Boolean spreadsheetPreventInsert_;
	private Boolean spreadsheetPreventDelete_;
	private Boolean singlePageUsingWizard_;
	private String foreignKeyIdref_;
	private Boolean isInTab_;
	private String groupLayout_;
	private Boolean folded_;
	private Boolean foldable_;
	/**
	 * A raw list of IDisplaymodelChoice entries in document order. It is never replaced, only
	 * cleared and refilled, so the same list object lasts for the life of the instance.
	 */
	private java.util.List content_ = new java.util.ArrayList();

	/**
	 * All attributes are unset and there is no content, so the getters return their defaults.
	 */
	public Displaymodel()
	{
	}

	/**
	 * Builds a copy with cloned children; see setup(Displaymodel).
	 */
	public Displaymodel(Displaymodel source)
	{
		setup(source);
	}

	/**
	 * Consumes the top element of stack.
	 */
	public Displaymodel(RStack stack)
	{
		setup(stack);
	}

	/**
	 * Reads the document's root element. Its name is not checked here.
	 */
	public Displaymodel(Document doc)
	{		
		setup(doc.getDocumentElement());
	}

	public Displaymodel(Element element)
	{
		setup(element);
	}


	/**
	 * Parses the source and reads its root element. Parse and I/O errors propagate as the declared
	 * exceptions; the same holds for the constructors below.
	 */
	public Displaymodel(File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException 
	{
		setup(file);
	}

	public Displaymodel(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException 
	{
		setup(uri);
	}

	public Displaymodel(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException 
	{
		setup(url);
	}

	public Displaymodel(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException 
	{
		setup(in);
	}

	public Displaymodel(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException 
	{
		setup(is);
	}

	public Displaymodel(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException 
	{
		setup(reader);
	}

	public void setup(Displaymodel source)
	{
		// Copying goes through the getters, so defaults become explicit. A source whose width,
		// overflow, scroll, row-fix, display-type or boolean attributes are unset yields a copy
		// with "100%", "none", "normal", "table", false or true stored. makeElement and
		// makeTextElement then write those attributes out, although the source would not.
		setIdref(source.getIdref());
		setAliasid(source.getAliasid());
		setUsefile(source.getUsefile());
		setTemplatefilename(source.getTemplatefilename());
		setXslt(source.getXslt());
		setOutputfilename(source.getOutputfilename());
		// getNooutputxslt() returns a primitive, so this call resolves to the boolean overload.
		// The copy therefore never keeps the unset state that checkNooutputxslt() reports on the
		// source, and the same holds for every Boolean property below.
		setNooutputxslt(source.getNooutputxslt());
		setNooutput(source.getNooutput());
		setType(source.getType());
		setMultiple(source.getMultiple());
		setHtmltemplate(source.getHtmltemplate());
		setAutoalignment(source.getAutoalignment());
		// getWidth() never returns null, so the copy always has a width set, which is "100%" when
		// the source had none.
		setWidth(source.getWidth());
		setLabel(source.getLabel());
		setValueClass(source.getValueClass());
		setLabelClass(source.getLabelClass());
		setUseFieldSet(source.getUseFieldSet());
		setMultipleAddButton(source.getMultipleAddButton());
		setMultipleRemoveButton(source.getMultipleRemoveButton());
		setMultipleMoveButton(source.getMultipleMoveButton());
		setActionheader(source.getActionheader());
		setOverflow(source.getOverflow());
		setTextsearch(source.getTextsearch());
		setUseTab(source.getUseTab());
		setShowListScrollType(source.getShowListScrollType());
		setShowListScrollHeight(source.getShowListScrollHeight());
		setRowfix(source.getRowfix());
		setRowfixscroll(source.getRowfixscroll());
		setHeight(source.getHeight());
		setLayout(source.getLayout());
		setShowListDisplayType(source.getShowListDisplayType());
		setUpdateListDisplayType(source.getUpdateListDisplayType());
		setSpreadsheetPreventInsert(source.getSpreadsheetPreventInsert());
		setSpreadsheetPreventDelete(source.getSpreadsheetPreventDelete());
		setSinglePageUsingWizard(source.getSinglePageUsingWizard());
		setForeignKeyIdref(source.getForeignKeyIdref());
		setIsInTab(source.getIsInTab());
		setGroupLayout(source.getGroupLayout());
		setFolded(source.getFolded());
		setFoldable(source.getFoldable());

		// source must be a different object. With source == this, this clear empties the very list
		// the loop then copies, and all children are lost.
		content_.clear();
		for (int i = 0, size = source.content_.size();  i < size; i++) {
			// Each child is cloned, so the copy owns separate children. addContent points their
			// parent at this object and gives them this object's current context.
			addContent((IDisplaymodelChoice) source.getContent(i).clone());
		}
	}

	public void setup(Document doc)
	{
		setup(doc.getDocumentElement());
	}

	/**
	 * The element's name is not checked here; call isMatch first to verify it.
	 */
	public void setup(Element element)
	{
		init(element);
	}

	public void setup(RStack stack)
	{
		// Pops the element, so the caller's stack moves past it. Use isMatch(stack) first to test
		// without consuming.
		init(stack.popElement());
	}

	/**
	 * Every attribute field is reassigned from the element, so a second setup keeps nothing from
	 * the first. The element's name is not checked here.
	 */
	private void init(Element element)
	{
		// Children are built through the factory rather than with new, so the stored objects are
		// of whatever classes the factory returns.
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// This stack runs over the element's children; only the content loop below uses it.
		RStack stack = new RStack(element);

		idref_ = URelaxer.getAttributePropertyAsString(element, "idref");
		aliasid_ = URelaxer.getAttributePropertyAsString(element, "aliasid");
		usefile_ = URelaxer.getAttributePropertyAsString(element, "usefile");
		templatefilename_ = URelaxer.getAttributePropertyAsString(element, "templatefilename");
		xslt_ = URelaxer.getAttributePropertyAsString(element, "xslt");
		outputfilename_ = URelaxer.getAttributePropertyAsString(element, "outputfilename");
		// Stored as Boolean objects; the getters treat null as unset.
		nooutputxslt_ = URelaxer.getAttributePropertyAsBooleanObject(element, "nooutputxslt");
		nooutput_ = URelaxer.getAttributePropertyAsBooleanObject(element, "nooutput");
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		multiple_ = URelaxer.getAttributePropertyAsBooleanObject(element, "multiple");
		htmltemplate_ = URelaxer.getAttributePropertyAsString(element, "htmltemplate");
		autoalignment_ = URelaxer.getAttributePropertyAsBooleanObject(element, "autoalignment");
		width_ = URelaxer.getAttributePropertyAsString(element, "width");
		label_ = URelaxer.getAttributePropertyAsString(element, "label");
		valueClass_ = URelaxer.getAttributePropertyAsString(element, "valueClass");
		labelClass_ = URelaxer.getAttributePropertyAsString(element, "labelClass");
		useFieldSet_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useFieldSet");
		multipleAddButton_ = URelaxer.getAttributePropertyAsBooleanObject(element, "multipleAddButton");
		multipleRemoveButton_ = URelaxer.getAttributePropertyAsBooleanObject(element, "multipleRemoveButton");
		multipleMoveButton_ = URelaxer.getAttributePropertyAsBooleanObject(element, "multipleMoveButton");
		actionheader_ = URelaxer.getAttributePropertyAsString(element, "actionheader");
		overflow_ = URelaxer.getAttributePropertyAsString(element, "overflow");
		textsearch_ = URelaxer.getAttributePropertyAsBooleanObject(element, "textsearch");
		useTab_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useTab");
		showListScrollType_ = URelaxer.getAttributePropertyAsString(element, "showListScrollType");
		showListScrollHeight_ = URelaxer.getAttributePropertyAsString(element, "showListScrollHeight");
		rowfix_ = URelaxer.getAttributePropertyAsString(element, "rowfix");
		rowfixscroll_ = URelaxer.getAttributePropertyAsString(element, "rowfixscroll");
		height_ = URelaxer.getAttributePropertyAsString(element, "height");
		layout_ = URelaxer.getAttributePropertyAsString(element, "layout");
		showListDisplayType_ = URelaxer.getAttributePropertyAsString(element, "showListDisplayType");
		updateListDisplayType_ = URelaxer.getAttributePropertyAsString(element, "updateListDisplayType");
		spreadsheetPreventInsert_ = URelaxer.getAttributePropertyAsBooleanObject(element, "spreadsheetPreventInsert");
		spreadsheetPreventDelete_ = URelaxer.getAttributePropertyAsBooleanObject(element, "spreadsheetPreventDelete");
		singlePageUsingWizard_ = URelaxer.getAttributePropertyAsBooleanObject(element, "singlePageUsingWizard");
		foreignKeyIdref_ = URelaxer.getAttributePropertyAsString(element, "foreignKeyIdref");
		isInTab_ = URelaxer.getAttributePropertyAsBooleanObject(element, "isInTab");
		groupLayout_ = URelaxer.getAttributePropertyAsString(element, "groupLayout");
		folded_ = URelaxer.getAttributePropertyAsBooleanObject(element, "folded");
		foldable_ = URelaxer.getAttributePropertyAsBooleanObject(element, "foldable");

		// Children from an earlier setup are dropped, so the element fully replaces the content.
		content_.clear();
		// The child types are tried in this fixed order and the first match wins, so moving a test
		// changes which type an element that fits several of them becomes. The loop ends at the
		// first child no type accepts; that child and any after it are not read into content.
		while (true) {
			if (Displayitem.isMatch(stack)) {
				addContent(factory.createDisplayitem(stack));
				continue;
			}
			if (Link.isMatch(stack)) {
				addContent(factory.createLink(stack));
				continue;
			}
			if (Displayitemgroup.isMatch(stack)) {
				addContent(factory.createDisplayitemgroup(stack));
				continue;
			}
			if (Panel.isMatch(stack)) {
				addContent(factory.createPanel(stack));
				continue;
			}
			if (Displaytext.isMatch(stack)) {
				addContent(factory.createDisplaytext(stack));
				continue;
			}
			if (Movebutton.isMatch(stack)) {
				addContent(factory.createMovebutton(stack));
				continue;
			}
			if (Displaycount.isMatch(stack)) {
				addContent(factory.createDisplaycount(stack));
				continue;
			}
			if (Displayimage.isMatch(stack)) {
				addContent(factory.createDisplayimage(stack));
				continue;
			}
			if (Displaypageindex.isMatch(stack)) {
				addContent(factory.createDisplaypageindex(stack));
				continue;
			}
			if (Block.isMatch(stack)) {
				addContent(factory.createBlock(stack));
				continue;
			}
			if (Linkgroup.isMatch(stack)) {
				addContent(factory.createLinkgroup(stack));
				continue;
			}
			if (Displaypagesize.isMatch(stack)) {
				addContent(factory.createDisplaypagesize(stack));
				continue;
			}
			if (Displayflowselector.isMatch(stack)) {
				addContent(factory.createDisplayflowselector(stack));
				continue;
			}
			if (Displaytotalratio.isMatch(stack)) {
				addContent(factory.createDisplaytotalratio(stack));
				continue;
			}
			break;
		}
	}

	/**
	 * The copy comes from the factory's createDisplaymodel(this), not from Object.clone, so no
	 * field is copied by a shallow field-by-field clone.
	 */
	public java.lang.Object clone()
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return (factory.createDisplaymodel(this));
	}

	/**
	 * Builds a DOM element equal to this object and appends it to parent.
	 */
	public void makeElement(Node parent)
	{
		Document doc;

		// parent may be the Document itself, whose owner document is null in DOM; that is why
		// there is an instanceof test.
		if (parent instanceof Document) {
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}

		// The new element belongs to doc but is attached to parent only at the end, after its
		// attributes and children are in place.
		Element element = doc.createElement("displaymodel");

		// Only non-null fields become attributes, so defaults reported by the getters are not
		// written.
		if (idref_ != null) {
			URelaxer.setAttributePropertyByString(element, "idref", idref_);
		}
		if (aliasid_ != null) {
			URelaxer.setAttributePropertyByString(element, "aliasid", aliasid_);
		}
		if (usefile_ != null) {
			URelaxer.setAttributePropertyByString(element, "usefile", usefile_);
		}
		if (templatefilename_ != null) {
			URelaxer.setAttributePropertyByString(element, "templatefilename", templatefilename_);
		}
		if (xslt_ != null) {
			URelaxer.setAttributePropertyByString(element, "xslt", xslt_);
		}
		if (outputfilename_ != null) {
			URelaxer.setAttributePropertyByString(element, "outputfilename", outputfilename_);
		}
		if (nooutputxslt_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "nooutputxslt", nooutputxslt_);
		}
		if (nooutput_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "nooutput", nooutput_);
		}
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		if (multiple_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "multiple", multiple_);
		}
		if (htmltemplate_ != null) {
			URelaxer.setAttributePropertyByString(element, "htmltemplate", htmltemplate_);
		}
		if (autoalignment_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "autoalignment", autoalignment_);
		}
		if (width_ != null) {
			URelaxer.setAttributePropertyByString(element, "width", width_);
		}
		if (label_ != null) {
			URelaxer.setAttributePropertyByString(element, "label", label_);
		}
		if (valueClass_ != null) {
			URelaxer.setAttributePropertyByString(element, "valueClass", valueClass_);
		}
		if (labelClass_ != null) {
			URelaxer.setAttributePropertyByString(element, "labelClass", labelClass_);
		}
		if (useFieldSet_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "useFieldSet", useFieldSet_);
		}
		if (multipleAddButton_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "multipleAddButton", multipleAddButton_);
		}
		if (multipleRemoveButton_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "multipleRemoveButton", multipleRemoveButton_);
		}
		if (multipleMoveButton_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "multipleMoveButton", multipleMoveButton_);
		}
		if (actionheader_ != null) {
			URelaxer.setAttributePropertyByString(element, "actionheader", actionheader_);
		}
		if (overflow_ != null) {
			URelaxer.setAttributePropertyByString(element, "overflow", overflow_);
		}
		if (textsearch_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "textsearch", textsearch_);
		}
		if (useTab_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "useTab", useTab_);
		}
		if (showListScrollType_ != null) {
			URelaxer.setAttributePropertyByString(element, "showListScrollType", showListScrollType_);
		}
		if (showListScrollHeight_ != null) {
			URelaxer.setAttributePropertyByString(element, "showListScrollHeight", showListScrollHeight_);
		}
		if (rowfix_ != null) {
			URelaxer.setAttributePropertyByString(element, "rowfix", rowfix_);
		}
		if (rowfixscroll_ != null) {
			URelaxer.setAttributePropertyByString(element, "rowfixscroll", rowfixscroll_);
		}
		if (height_ != null) {
			URelaxer.setAttributePropertyByString(element, "height", height_);
		}
		if (layout_ != null) {
			URelaxer.setAttributePropertyByString(element, "layout", layout_);
		}
		if (showListDisplayType_ != null) {
			URelaxer.setAttributePropertyByString(element, "showListDisplayType", showListDisplayType_);
		}
		if (updateListDisplayType_ != null) {
			URelaxer.setAttributePropertyByString(element, "updateListDisplayType", updateListDisplayType_);
		}
		if (spreadsheetPreventInsert_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "spreadsheetPreventInsert", spreadsheetPreventInsert_);
		}
		if (spreadsheetPreventDelete_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "spreadsheetPreventDelete", spreadsheetPreventDelete_);
		}
		if (singlePageUsingWizard_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "singlePageUsingWizard", singlePageUsingWizard_);
		}
		if (foreignKeyIdref_ != null) {
			URelaxer.setAttributePropertyByString(element, "foreignKeyIdref", foreignKeyIdref_);
		}
		if (isInTab_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "isInTab", isInTab_);
		}
		if (groupLayout_ != null) {
			URelaxer.setAttributePropertyByString(element, "groupLayout", groupLayout_);
		}
		if (folded_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "folded", folded_);
		}
		if (foldable_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "foldable", foldable_);
		}

		// Children are appended in list order, which is the order they will have in the document.
		for (int i = 0, size = content_.size();  i < size; i++) {
			IDisplaymodelChoice value = (IDisplaymodelChoice) content_.get(i);
			value.makeElement(element);
		}
		// appendChild places this element after any children parent already has.
		parent.appendChild(element);
	}

	/**
	 * The file is turned into a URL, and that URL is parsed.
	 */
	public void setup(File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(file.toURL());
	}

	public void setup(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Builds a new document whose root element is this object.
	 */
	public Document makeDocument() throws javax.xml.parsers.ParserConfigurationException
	{
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return (doc);
	}

	/** 
	 * Gets the idref property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getIdref()
	{
		return idref_;
	}

	/** 
	 * Sets the idref property.
	 * @param idref  New value of the property.
	 */
	public final void setIdref(java.lang.String idref)
	{
		idref_ = idref;
	}

	/** 
	 * Gets the aliasid property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getAliasid()
	{
		return aliasid_;
	}

	/** 
	 * Sets the aliasid property.
	 * @param aliasid  New value of the property.
	 */
	public final void setAliasid(java.lang.String aliasid)
	{
		aliasid_ = aliasid;
	}

	/** 
	 * Gets the usefile property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getUsefile()
	{
		return usefile_;
	}

	/** 
	 * Sets the usefile property.
	 * @param usefile  New value of the property.
	 */
	public final void setUsefile(java.lang.String usefile)
	{
		usefile_ = usefile;
	}

	/** 
	 * Gets the templatefilename property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getTemplatefilename()
	{
		return templatefilename_;
	}

	/** 
	 * Sets the templatefilename property.
	 * @param templatefilename  New value of the property.
	 */
	public final void setTemplatefilename(java.lang.String templatefilename)
	{
		templatefilename_ = templatefilename;
	}

	/** 
	 * Gets the xslt property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getXslt()
	{
		return xslt_;
	}

	/** 
	 * Sets the xslt property.
	 * @param xslt  New value of the property.
	 */
	public final void setXslt(java.lang.String xslt)
	{
		xslt_ = xslt;
	}

	/** 
	 * Gets the outputfilename property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getOutputfilename()
	{
		return outputfilename_;
	}

	/** 
	 * Sets the outputfilename property.
	 * @param outputfilename  New value of the property.
	 */
	public final void setOutputfilename(java.lang.String outputfilename)
	{
		outputfilename_ = outputfilename;
	}

	/** 
	 * Gets the nooutputxslt property.
	 * @return   The value of the property.
	 */
	public boolean getNooutputxslt()
	{
		// An unset flag reads as false. checkNooutputxslt() tells unset apart from an explicit
		// false, and getNooutputxsltAsBoolean() gives the raw value, which is null when unset.
		if (nooutputxslt_ == null) {
			return false;
		} else {
			return nooutputxslt_.booleanValue();
		}
	}

	/** 
	 * Gets the nooutputxslt property.
	 * @param defValue DefaultValue of the nooutputxslt.
	 * @return   The value of the property.
	 */
	public boolean getNooutputxslt(boolean defValue)
	{
		// defValue is returned only when the attribute is unset; an explicit false is still
		// returned as false.
		if (nooutputxslt_ == null) {
			return defValue;
		} else {
			return nooutputxslt_.booleanValue();
		}
	}

	public java.lang.Boolean getNooutputxsltAsBoolean()
	{
		return nooutputxslt_;
	}

	/** 
	 * Checks the value of the nooutputxslt property exists.	 * @return    To check the value of the nooutputxslt property exists.
	 */
	public boolean checkNooutputxslt()
	{
		return (nooutputxslt_ != null);
	}

	/** 
	 * Sets the nooutputxslt property.
	 * @param nooutputxslt  New value of the property.
	 */
	public void setNooutputxslt(boolean nooutputxslt)
	{
		// Each call creates a new Boolean. The field becomes non-null, so the attribute will be
		// written even when false.
		nooutputxslt_ = new java.lang.Boolean(nooutputxslt);
	}

	/** 
	 * Sets the nooutputxslt property.
	 * @param nooutputxslt  New value of the property.
	 */
	public void setNooutputxslt(java.lang.Boolean nooutputxslt)
	{
		// Passing null returns the attribute to unset. It is then left out on output, and the
		// getter default applies again.
		nooutputxslt_ = nooutputxslt;
	}

	/** 
	 * Gets the nooutput property.
	 * @return   The value of the property.
	 */
	public boolean getNooutput()
	{
		if (nooutput_ == null) {
			return false;
		} else {
			return nooutput_.booleanValue();
		}
	}

	/** 
	 * Gets the nooutput property.
	 * @param defValue DefaultValue of the nooutput.
	 * @return   The value of the property.
	 */
	public boolean getNooutput(boolean defValue)
	{
		if (nooutput_ == null) {
			return defValue;
		} else {
			return nooutput_.booleanValue();
		}
	}

	public java.lang.Boolean getNooutputAsBoolean()
	{
		return nooutput_;
	}

	/** 
	 * Checks the value of the nooutput property exists.	 * @return    To check the value of the nooutput property exists.
	 */
	public boolean checkNooutput()
	{
		return (nooutput_ != null);
	}

	/** 
	 * Sets the nooutput property.
	 * @param nooutput  New value of the property.
	 */
	public void setNooutput(boolean nooutput)
	{
		nooutput_ = new java.lang.Boolean(nooutput);
	}

	/** 
	 * Sets the nooutput property.
	 * @param nooutput  New value of the property.
	 */
	public void setNooutput(java.lang.Boolean nooutput)
	{
		nooutput_ = nooutput;
	}

	/** 
	 * Gets the type property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getType()
	{
		return type_;
	}

	/** 
	 * Sets the type property.
	 * @param type  New value of the property.
	 */
	public final void setType(java.lang.String type)
	{
		type_ = type;
	}

	/** 
	 * Gets the multiple property.
	 * @return   The value of the property.
	 */
	public boolean getMultiple()
	{
		if (multiple_ == null) {
			return false;
		} else {
			return multiple_.booleanValue();
		}
	}

	/** 
	 * Gets the multiple property.
	 * @param defValue DefaultValue of the multiple.
	 * @return   The value of the property.
	 */
	public boolean getMultiple(boolean defValue)
	{
		if (multiple_ == null) {
			return defValue;
		} else {
			return multiple_.booleanValue();
		}
	}

	public java.lang.Boolean getMultipleAsBoolean()
	{
		return multiple_;
	}

	/** 
	 * Checks the value of the multiple property exists.	 * @return    To check the value of the multiple property exists.
	 */
	public boolean checkMultiple()
	{
		return (multiple_ != null);
	}

	/** 
	 * Sets the multiple property.
	 * @param multiple  New value of the property.
	 */
	public void setMultiple(boolean multiple)
	{
		multiple_ = new java.lang.Boolean(multiple);
	}

	/** 
	 * Sets the multiple property.
	 * @param multiple  New value of the property.
	 */
	public void setMultiple(java.lang.Boolean multiple)
	{
		multiple_ = multiple;
	}

	/** 
	 * Gets the htmltemplate property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getHtmltemplate()
	{
		return htmltemplate_;
	}

	/** 
	 * Sets the htmltemplate property.
	 * @param htmltemplate  New value of the property.
	 */
	public final void setHtmltemplate(java.lang.String htmltemplate)
	{
		htmltemplate_ = htmltemplate;
	}

	/** 
	 * Gets the autoalignment property.
	 * @return   The value of the property.
	 */
	public boolean getAutoalignment()
	{
		if (autoalignment_ == null) {
			return false;
		} else {
			return autoalignment_.booleanValue();
		}
	}

	/** 
	 * Gets the autoalignment property.
	 * @param defValue DefaultValue of the autoalignment.
	 * @return   The value of the property.
	 */
	public boolean getAutoalignment(boolean defValue)
	{
		if (autoalignment_ == null) {
			return defValue;
		} else {
			return autoalignment_.booleanValue();
		}
	}

	public java.lang.Boolean getAutoalignmentAsBoolean()
	{
		return autoalignment_;
	}

	/** 
	 * Checks the value of the autoalignment property exists.	 * @return    To check the value of the autoalignment property exists.
	 */
	public boolean checkAutoalignment()
	{
		return (autoalignment_ != null);
	}

	/** 
	 * Sets the autoalignment property.
	 * @param autoalignment  New value of the property.
	 */
	public void setAutoalignment(boolean autoalignment)
	{
		autoalignment_ = new java.lang.Boolean(autoalignment);
	}

	/** 
	 * Sets the autoalignment property.
	 * @param autoalignment  New value of the property.
	 */
	public void setAutoalignment(java.lang.Boolean autoalignment)
	{
		autoalignment_ = autoalignment;
	}

	/** 
	 * Gets the width property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getWidth()
	{
		// An unset width reads as "100%", but that default is not written out; only an explicitly
		// set width is serialised.
		if (width_ == null) {
			return "100%";
		} else {
			return width_;
		}
	}

	/** 
	 * Sets the width property.
	 * @param width  New value of the property.
	 */
	public final void setWidth(java.lang.String width)
	{
		width_ = width;
	}

	/** 
	 * Gets the label property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getLabel()
	{
		return label_;
	}

	/** 
	 * Sets the label property.
	 * @param label  New value of the property.
	 */
	public final void setLabel(java.lang.String label)
	{
		label_ = label;
	}

	/** 
	 * Gets the valueClass property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getValueClass()
	{
		return valueClass_;
	}

	/** 
	 * Sets the valueClass property.
	 * @param valueClass  New value of the property.
	 */
	public final void setValueClass(java.lang.String valueClass)
	{
		valueClass_ = valueClass;
	}

	/** 
	 * Gets the labelClass property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getLabelClass()
	{
		return labelClass_;
	}

	/** 
	 * Sets the labelClass property.
	 * @param labelClass  New value of the property.
	 */
	public final void setLabelClass(java.lang.String labelClass)
	{
		labelClass_ = labelClass;
	}

	/** 
	 * Gets the useFieldSet property.
	 * @return   The value of the property.
	 */
	public boolean getUseFieldSet()
	{
		// Unlike most booleans here, an unset useFieldSet reads as true.
		if (useFieldSet_ == null) {
			return true;
		} else {
			return useFieldSet_.booleanValue();
		}
	}

	/** 
	 * Gets the useFieldSet property.
	 * @param defValue DefaultValue of the useFieldSet.
	 * @return   The value of the property.
	 */
	public boolean getUseFieldSet(boolean defValue)
	{
		if (useFieldSet_ == null) {
			return defValue;
		} else {
			return useFieldSet_.booleanValue();
		}
	}

	public java.lang.Boolean getUseFieldSetAsBoolean()
	{
		return useFieldSet_;
	}

	/** 
	 * Checks the value of the useFieldSet property exists.	 * @return    To check the value of the useFieldSet property exists.
	 */
	public boolean checkUseFieldSet()
	{
		return (useFieldSet_ != null);
	}

	/** 
	 * Sets the useFieldSet property.
	 * @param useFieldSet  New value of the property.
	 */
	public void setUseFieldSet(boolean useFieldSet)
	{
		useFieldSet_ = new java.lang.Boolean(useFieldSet);
	}

	/** 
	 * Sets the useFieldSet property.
	 * @param useFieldSet  New value of the property.
	 */
	public void setUseFieldSet(java.lang.Boolean useFieldSet)
	{
		useFieldSet_ = useFieldSet;
	}

	/** 
	 * Gets the multipleAddButton property.
	 * @return   The value of the property.
	 */
	public boolean getMultipleAddButton()
	{
		// An unset flag reads as true, and so do the remove and move button flags below.
		if (multipleAddButton_ == null) {
			return true;
		} else {
			return multipleAddButton_.booleanValue();
		}
	}

	/** 
	 * Gets the multipleAddButton property.
	 * @param defValue DefaultValue of the multipleAddButton.
	 * @return   The value of the property.
	 */
	public boolean getMultipleAddButton(boolean defValue)
	{
		if (multipleAddButton_ == null) {
			return defValue;
		} else {
			return multipleAddButton_.booleanValue();
		}
	}

	public java.lang.Boolean getMultipleAddButtonAsBoolean()
	{
		return multipleAddButton_;
	}

	/** 
	 * Checks the value of the multipleAddButton property exists.	 * @return    To check the value of the multipleAddButton property exists.
	 */
	public boolean checkMultipleAddButton()
	{
		return (multipleAddButton_ != null);
	}

	/** 
	 * Sets the multipleAddButton property.
	 * @param multipleAddButton  New value of the property.
	 */
	public void setMultipleAddButton(boolean multipleAddButton)
	{
		multipleAddButton_ = new java.lang.Boolean(multipleAddButton);
	}

	/** 
	 * Sets the multipleAddButton property.
	 * @param multipleAddButton  New value of the property.
	 */
	public void setMultipleAddButton(java.lang.Boolean multipleAddButton)
	{
		multipleAddButton_ = multipleAddButton;
	}

	/** 
	 * Gets the multipleRemoveButton property.
	 * @return   The value of the property.
	 */
	public boolean getMultipleRemoveButton()
	{
		if (multipleRemoveButton_ == null) {
			return true;
		} else {
			return multipleRemoveButton_.booleanValue();
		}
	}

	/** 
	 * Gets the multipleRemoveButton property.
	 * @param defValue DefaultValue of the multipleRemoveButton.
	 * @return   The value of the property.
	 */
	public boolean getMultipleRemoveButton(boolean defValue)
	{
		if (multipleRemoveButton_ == null) {
			return defValue;
		} else {
			return multipleRemoveButton_.booleanValue();
		}
	}

	public java.lang.Boolean getMultipleRemoveButtonAsBoolean()
	{
		return multipleRemoveButton_;
	}

	/** 
	 * Checks the value of the multipleRemoveButton property exists.	 * @return    To check the value of the multipleRemoveButton property exists.
	 */
	public boolean checkMultipleRemoveButton()
	{
		return (multipleRemoveButton_ != null);
	}

	/** 
	 * Sets the multipleRemoveButton property.
	 * @param multipleRemoveButton  New value of the property.
	 */
	public void setMultipleRemoveButton(boolean multipleRemoveButton)
	{
		multipleRemoveButton_ = new java.lang.Boolean(multipleRemoveButton);
	}

	/** 
	 * Sets the multipleRemoveButton property.
	 * @param multipleRemoveButton  New value of the property.
	 */
	public void setMultipleRemoveButton(java.lang.Boolean multipleRemoveButton)
	{
		multipleRemoveButton_ = multipleRemoveButton;
	}

	/** 
	 * Gets the multipleMoveButton property.
	 * @return   The value of the property.
	 */
	public boolean getMultipleMoveButton()
	{
		if (multipleMoveButton_ == null) {
			return true;
		} else {
			return multipleMoveButton_.booleanValue();
		}
	}

	/** 
	 * Gets the multipleMoveButton property.
	 * @param defValue DefaultValue of the multipleMoveButton.
	 * @return   The value of the property.
	 */
	public boolean getMultipleMoveButton(boolean defValue)
	{
		if (multipleMoveButton_ == null) {
			return defValue;
		} else {
			return multipleMoveButton_.booleanValue();
		}
	}

	public java.lang.Boolean getMultipleMoveButtonAsBoolean()
	{
		return multipleMoveButton_;
	}

	/** 
	 * Checks the value of the multipleMoveButton property exists.	 * @return    To check the value of the multipleMoveButton property exists.
	 */
	public boolean checkMultipleMoveButton()
	{
		return (multipleMoveButton_ != null);
	}

	/** 
	 * Sets the multipleMoveButton property.
	 * @param multipleMoveButton  New value of the property.
	 */
	public void setMultipleMoveButton(boolean multipleMoveButton)
	{
		multipleMoveButton_ = new java.lang.Boolean(multipleMoveButton);
	}

	/** 
	 * Sets the multipleMoveButton property.
	 * @param multipleMoveButton  New value of the property.
	 */
	public void setMultipleMoveButton(java.lang.Boolean multipleMoveButton)
	{
		multipleMoveButton_ = multipleMoveButton;
	}

	/** 
	 * Gets the actionheader property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getActionheader()
	{
		return actionheader_;
	}

	/** 
	 * Sets the actionheader property.
	 * @param actionheader  New value of the property.
	 */
	public final void setActionheader(java.lang.String actionheader)
	{
		actionheader_ = actionheader;
	}

	/** 
	 * Gets the overflow property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getOverflow()
	{
		// An unset overflow reads as OVERFLOW_NONE. A stored value is returned as it is, even if
		// it matches no OVERFLOW_ constant.
		if (overflow_ == null) {
			return OVERFLOW_NONE;
		} else {
			return overflow_;
		}
	}

	/** 
	 * Sets the overflow property.
	 * @param overflow  New value of the property.
	 */
	public final void setOverflow(java.lang.String overflow)
	{
		overflow_ = overflow;
	}

	/** 
	 * Gets the textsearch property.
	 * @return   The value of the property.
	 */
	public boolean getTextsearch()
	{
		if (textsearch_ == null) {
			return false;
		} else {
			return textsearch_.booleanValue();
		}
	}

	/** 
	 * Gets the textsearch property.
	 * @param defValue DefaultValue of the textsearch.
	 * @return   The value of the property.
	 */
	public boolean getTextsearch(boolean defValue)
	{
		if (textsearch_ == null) {
			return defValue;
		} else {
			return textsearch_.booleanValue();
		}
	}

	public java.lang.Boolean getTextsearchAsBoolean()
	{
		return textsearch_;
	}

	/** 
	 * Checks the value of the textsearch property exists.	 * @return    To check the value of the textsearch property exists.
	 */
	public boolean checkTextsearch()
	{
		return (textsearch_ != null);
	}

	/** 
	 * Sets the textsearch property.
	 * @param textsearch  New value of the property.
	 */
	public void setTextsearch(boolean textsearch)
	{
		textsearch_ = new java.lang.Boolean(textsearch);
	}

	/** 
	 * Sets the textsearch property.
	 * @param textsearch  New value of the property.
	 */
	public void setTextsearch(java.lang.Boolean textsearch)
	{
		textsearch_ = textsearch;
	}

	/** 
	 * Gets the useTab property.
	 * @return   The value of the property.
	 */
	public boolean getUseTab()
	{
		if (useTab_ == null) {
			return false;
		} else {
			return useTab_.booleanValue();
		}
	}

	/** 
	 * Gets the useTab property.
	 * @param defValue DefaultValue of the useTab.
	 * @return   The value of the property.
	 */
	public boolean getUseTab(boolean defValue)
	{
		if (useTab_ == null) {
			return defValue;
		} else {
			return useTab_.booleanValue();
		}
	}

	public java.lang.Boolean getUseTabAsBoolean()
	{
		return useTab_;
	}

	/** 
	 * Checks the value of the useTab property exists.	 * @return    To check the value of the useTab property exists.
	 */
	public boolean checkUseTab()
	{
		return (useTab_ != null);
	}

	/** 
	 * Sets the useTab property.
	 * @param useTab  New value of the property.
	 */
	public void setUseTab(boolean useTab)
	{
		useTab_ = new java.lang.Boolean(useTab);
	}

	/** 
	 * Sets the useTab property.
	 * @param useTab  New value of the property.
	 */
	public void setUseTab(java.lang.Boolean useTab)
	{
		useTab_ = useTab;
	}

	/** 
	 * Gets the showListScrollType property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getShowListScrollType()
	{
		// An unset scroll type reads as SHOWLISTSCROLLTYPE_NORMAL.
		if (showListScrollType_ == null) {
			return SHOWLISTSCROLLTYPE_NORMAL;
		} else {
			return showListScrollType_;
		}
	}

	/** 
	 * Sets the showListScrollType property.
	 * @param showListScrollType  New value of the property.
	 */
	public final void setShowListScrollType(java.lang.String showListScrollType)
	{
		showListScrollType_ = showListScrollType;
	}

	/** 
	 * Gets the showListScrollHeight property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getShowListScrollHeight()
	{
		return showListScrollHeight_;
	}

	/** 
	 * Sets the showListScrollHeight property.
	 * @param showListScrollHeight  New value of the property.
	 */
	public final void setShowListScrollHeight(java.lang.String showListScrollHeight)
	{
		showListScrollHeight_ = showListScrollHeight;
	}

	/** 
	 * Gets the rowfix property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getRowfix()
	{
		// An unset rowfix reads as ROWFIX_NONE; rowfixscroll below likewise defaults to
		// ROWFIXSCROLL_NONE.
		if (rowfix_ == null) {
			return ROWFIX_NONE;
		} else {
			return rowfix_;
		}
	}

	/** 
	 * Sets the rowfix property.
	 * @param rowfix  New value of the property.
	 */
	public final void setRowfix(java.lang.String rowfix)
	{
		rowfix_ = rowfix;
	}

	/** 
	 * Gets the rowfixscroll property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getRowfixscroll()
	{
		if (rowfixscroll_ == null) {
			return ROWFIXSCROLL_NONE;
		} else {
			return rowfixscroll_;
		}
	}

	/** 
	 * Sets the rowfixscroll property.
	 * @param rowfixscroll  New value of the property.
	 */
	public final void setRowfixscroll(java.lang.String rowfixscroll)
	{
		rowfixscroll_ = rowfixscroll;
	}

	/** 
	 * Gets the height property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getHeight()
	{
		return height_;
	}

	/** 
	 * Sets the height property.
	 * @param height  New value of the property.
	 */
	public final void setHeight(java.lang.String height)
	{
		height_ = height;
	}

	/** 
	 * Gets the layout property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getLayout()
	{
		return layout_;
	}

	/** 
	 * Sets the layout property.
	 * @param layout  New value of the property.
	 */
	public final void setLayout(java.lang.String layout)
	{
		layout_ = layout;
	}

	/** 
	 * Gets the showListDisplayType property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getShowListDisplayType()
	{
		// An unset display type reads as the table type; updateListDisplayType below has the same
		// default.
		if (showListDisplayType_ == null) {
			return SHOWLISTDISPLAYTYPE_TABLE;
		} else {
			return showListDisplayType_;
		}
	}

	/** 
	 * Sets the showListDisplayType property.
	 * @param showListDisplayType  New value of the property.
	 */
	public final void setShowListDisplayType(java.lang.String showListDisplayType)
	{
		showListDisplayType_ = showListDisplayType;
	}

	/** 
	 * Gets the updateListDisplayType property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getUpdateListDisplayType()
	{
		if (updateListDisplayType_ == null) {
			return UPDATELISTDISPLAYTYPE_TABLE;
		} else {
			return updateListDisplayType_;
		}
	}

	/** 
	 * Sets the updateListDisplayType property.
	 * @param updateListDisplayType  New value of the property.
	 */
	public final void setUpdateListDisplayType(java.lang.String updateListDisplayType)
	{
		updateListDisplayType_ = updateListDisplayType;
	}

	/** 
	 * Gets the spreadsheetPreventInsert property.
	 * @return   The value of the property.
	 */
	public boolean getSpreadsheetPreventInsert()
	{
		if (spreadsheetPreventInsert_ == null) {
			return false;
		} else {
			return spreadsheetPreventInsert_.booleanValue();
		}
	}

	/** 
	 * Gets the spreadsheetPreventInsert property.
	 * @param defValue DefaultValue of the spreadsheetPreventInsert.
	 * @return   The value of the property.
	 */
	public boolean getSpreadsheetPreventInsert(boolean defValue)
	{
		if (spreadsheetPreventInsert_ == null) {
			return defValue;
		} else {
			return spreadsheetPreventInsert_.booleanValue();
		}
	}

	public java.lang.Boolean getSpreadsheetPreventInsertAsBoolean()
	{
		return spreadsheetPreventInsert_;
	}

	/** 
	 * Checks the value of the spreadsheetPreventInsert property exists.	 * @return    To check the value of the spreadsheetPreventInsert property exists.
	 */
	public boolean checkSpreadsheetPreventInsert()
	{
		return (spreadsheetPreventInsert_ != null);
	}

	/** 
	 * Sets the spreadsheetPreventInsert property.
	 * @param spreadsheetPreventInsert  New value of the property.
	 */
	public void setSpreadsheetPreventInsert(boolean spreadsheetPreventInsert)
	{
		spreadsheetPreventInsert_ = new java.lang.Boolean(spreadsheetPreventInsert);
	}

	/** 
	 * Sets the spreadsheetPreventInsert property.
	 * @param spreadsheetPreventInsert  New value of the property.
	 */
	public void setSpreadsheetPreventInsert(java.lang.Boolean spreadsheetPreventInsert)
	{
		spreadsheetPreventInsert_ = spreadsheetPreventInsert;
	}

	/** 
	 * Gets the spreadsheetPreventDelete property.
	 * @return   The value of the property.
	 */
	public boolean getSpreadsheetPreventDelete()
	{
		if (spreadsheetPreventDelete_ == null) {
			return false;
		} else {
			return spreadsheetPreventDelete_.booleanValue();
		}
	}

	/** 
	 * Gets the spreadsheetPreventDelete property.
	 * @param defValue DefaultValue of the spreadsheetPreventDelete.
	 * @return   The value of the property.
	 */
	public boolean getSpreadsheetPreventDelete(boolean defValue)
	{
		if (spreadsheetPreventDelete_ == null) {
			return defValue;
		} else {
			return spreadsheetPreventDelete_.booleanValue();
		}
	}

	public java.lang.Boolean getSpreadsheetPreventDeleteAsBoolean()
	{
		return spreadsheetPreventDelete_;
	}

	/** 
	 * Checks the value of the spreadsheetPreventDelete property exists.	 * @return    To check the value of the spreadsheetPreventDelete property exists.
	 */
	public boolean checkSpreadsheetPreventDelete()
	{
		return (spreadsheetPreventDelete_ != null);
	}

	/** 
	 * Sets the spreadsheetPreventDelete property.
	 * @param spreadsheetPreventDelete  New value of the property.
	 */
	public void setSpreadsheetPreventDelete(boolean spreadsheetPreventDelete)
	{
		spreadsheetPreventDelete_ = new java.lang.Boolean(spreadsheetPreventDelete);
	}

	/** 
	 * Sets the spreadsheetPreventDelete property.
	 * @param spreadsheetPreventDelete  New value of the property.
	 */
	public void setSpreadsheetPreventDelete(java.lang.Boolean spreadsheetPreventDelete)
	{
		spreadsheetPreventDelete_ = spreadsheetPreventDelete;
	}

	/** 
	 * Gets the singlePageUsingWizard property.
	 * @return   The value of the property.
	 */
	public boolean getSinglePageUsingWizard()
	{
		if (singlePageUsingWizard_ == null) {
			return false;
		} else {
			return singlePageUsingWizard_.booleanValue();
		}
	}

	/** 
	 * Gets the singlePageUsingWizard property.
	 * @param defValue DefaultValue of the singlePageUsingWizard.
	 * @return   The value of the property.
	 */
	public boolean getSinglePageUsingWizard(boolean defValue)
	{
		if (singlePageUsingWizard_ == null) {
			return defValue;
		} else {
			return singlePageUsingWizard_.booleanValue();
		}
	}

	public java.lang.Boolean getSinglePageUsingWizardAsBoolean()
	{
		return singlePageUsingWizard_;
	}

	/** 
	 * Checks the value of the singlePageUsingWizard property exists.	 * @return    To check the value of the singlePageUsingWizard property exists.
	 */
	public boolean checkSinglePageUsingWizard()
	{
		return (singlePageUsingWizard_ != null);
	}

	/** 
	 * Sets the singlePageUsingWizard property.
	 * @param singlePageUsingWizard  New value of the property.
	 */
	public void setSinglePageUsingWizard(boolean singlePageUsingWizard)
	{
		singlePageUsingWizard_ = new java.lang.Boolean(singlePageUsingWizard);
	}

	/** 
	 * Sets the singlePageUsingWizard property.
	 * @param singlePageUsingWizard  New value of the property.
	 */
	public void setSinglePageUsingWizard(java.lang.Boolean singlePageUsingWizard)
	{
		singlePageUsingWizard_ = singlePageUsingWizard;
	}

	/** 
	 * Gets the foreignKeyIdref property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getForeignKeyIdref()
	{
		return foreignKeyIdref_;
	}

	/** 
	 * Sets the foreignKeyIdref property.
	 * @param foreignKeyIdref  New value of the property.
	 */
	public final void setForeignKeyIdref(java.lang.String foreignKeyIdref)
	{
		foreignKeyIdref_ = foreignKeyIdref;
	}

	/** 
	 * Gets the isInTab property.
	 * @return   The value of the property.
	 */
	public boolean getIsInTab()
	{
		if (isInTab_ == null) {
			return false;
		} else {
			return isInTab_.booleanValue();
		}
	}

	/** 
	 * Gets the isInTab property.
	 * @param defValue DefaultValue of the isInTab.
	 * @return   The value of the property.
	 */
	public boolean getIsInTab(boolean defValue)
	{
		if (isInTab_ == null) {
			return defValue;
		} else {
			return isInTab_.booleanValue();
		}
	}

	public java.lang.Boolean getIsInTabAsBoolean()
	{
		return isInTab_;
	}

	/** 
	 * Checks the value of the isInTab property exists.	 * @return    To check the value of the isInTab property exists.
	 */
	public boolean checkIsInTab()
	{
		return (isInTab_ != null);
	}

	/** 
	 * Sets the isInTab property.
	 * @param isInTab  New value of the property.
	 */
	public void setIsInTab(boolean isInTab)
	{
		isInTab_ = new java.lang.Boolean(isInTab);
	}

	/** 
	 * Sets the isInTab property.
	 * @param isInTab  New value of the property.
	 */
	public void setIsInTab(java.lang.Boolean isInTab)
	{
		isInTab_ = isInTab;
	}

	/** 
	 * Gets the groupLayout property.
	 * @return   The value of the property.
	 */
	public final java.lang.String getGroupLayout()
	{
		return groupLayout_;
	}

	/** 
	 * Sets the groupLayout property.
	 * @param groupLayout  New value of the property.
	 */
	public final void setGroupLayout(java.lang.String groupLayout)
	{
		groupLayout_ = groupLayout;
	}

	/** 
	 * Gets the folded property.
	 * @return   The value of the property.
	 */
	public boolean getFolded()
	{
		if (folded_ == null) {
			return false;
		} else {
			return folded_.booleanValue();
		}
	}

	/** 
	 * Gets the folded property.
	 * @param defValue DefaultValue of the folded.
	 * @return   The value of the property.
	 */
	public boolean getFolded(boolean defValue)
	{
		if (folded_ == null) {
			return defValue;
		} else {
			return folded_.booleanValue();
		}
	}

	public java.lang.Boolean getFoldedAsBoolean()
	{
		return folded_;
	}

	/** 
	 * Checks the value of the folded property exists.	 * @return    To check the value of the folded property exists.
	 */
	public boolean checkFolded()
	{
		return (folded_ != null);
	}

	/** 
	 * Sets the folded property.
	 * @param folded  New value of the property.
	 */
	public void setFolded(boolean folded)
	{
		folded_ = new java.lang.Boolean(folded);
	}

	/** 
	 * Sets the folded property.
	 * @param folded  New value of the property.
	 */
	public void setFolded(java.lang.Boolean folded)
	{
		folded_ = folded;
	}

	/** 
	 * Gets the foldable property.
	 * @return   The value of the property.
	 */
	public boolean getFoldable()
	{
		if (foldable_ == null) {
			return false;
		} else {
			return foldable_.booleanValue();
		}
	}

	/** 
	 * Gets the foldable property.
	 * @param defValue DefaultValue of the foldable.
	 * @return   The value of the property.
	 */
	public boolean getFoldable(boolean defValue)
	{
		if (foldable_ == null) {
			return defValue;
		} else {
			return foldable_.booleanValue();
		}
	}

	public java.lang.Boolean getFoldableAsBoolean()
	{
		return foldable_;
	}

	/** 
	 * Checks the value of the foldable property exists.	 * @return    To check the value of the foldable property exists.
	 */
	public boolean checkFoldable()
	{
		return (foldable_ != null);
	}

	/** 
	 * Sets the foldable property.
	 * @param foldable  New value of the property.
	 */
	public void setFoldable(boolean foldable)
	{
		foldable_ = new java.lang.Boolean(foldable);
	}

	/** 
	 * Sets the foldable property.
	 * @param foldable  New value of the property.
	 */
	public void setFoldable(java.lang.Boolean foldable)
	{
		foldable_ = foldable;
	}

	/**
	 * Returns a new array on each call; writing into it does not change the content list.
	 */
	public final IDisplaymodelChoice[] getContent()
	{
		IDisplaymodelChoice[] array = new IDisplaymodelChoice[content_.size()];
		return ((IDisplaymodelChoice[])content_.toArray(array));
	}

	/**
	 * A null array just empties the content. The second and third loops repeat the parent and
	 * context links that addContent has already set.
	 */
	public final void setContent(IDisplaymodelChoice[] content)
	{
		content_.clear();
		if (content != null) {
			for (int i = 0; i < content.length; i++) {
				addContent(content[i]);
			}
			for (int i = 0; i < content.length; i++) {
				((IRNode)content[i]).rSetParentRNode(this);
			}
			for (int i = 0; i < content.length; i++) {
				((IRNode)content[i]).rSetRContext(rGetRContext());
			}
		}
	}

	/**
	 * Replaces all content with this one entry. A null argument is still stored as an entry, but
	 * it gets no parent or context.
	 */
	public final void setContent(IDisplaymodelChoice content)
	{
		content_.clear();
		addContent(content);
		if (content != null) {
			((IRNode)content).rSetParentRNode(this);
		}
		if (content != null) {
			((IRNode)content).rSetRContext(rGetRContext());
		}
	}

	/**
	 * Appends the entry. The child gets this node as its parent and this node's current context,
	 * which may still be null.
	 */
	public final void addContent(IDisplaymodelChoice content)
	{
		content_.add(content);
		if (content != null) {
			((IRNode)content).rSetParentRNode(this);
		}
		if (content != null) {
			((IRNode)content).rSetRContext(rGetRContext());
		}
	}

	/**
	 * content must not be null; the entries are appended in array order.
	 */
	public final void addContent(IDisplaymodelChoice[] content)
	{
		for (int i = 0; i < content.length; i++) {
			addContent(content[i]);
		}
		for (int i = 0; i < content.length; i++) {
			((IRNode)content[i]).rSetParentRNode(this);
		}
		for (int i = 0; i < content.length; i++) {
			((IRNode)content[i]).rSetRContext(rGetRContext());
		}
	}

	public final int sizeContent()
	{
		return (content_.size());
	}

	/**
	 * index must be within 0 to sizeContent()-1, or the list throws IndexOutOfBoundsException.
	 */
	public final IDisplaymodelChoice getContent(int index)
	{
		return ((IDisplaymodelChoice)content_.get(index));
	}

	/**
	 * Replaces the entry at index, which must already exist.
	 */
	public final void setContent(int index, IDisplaymodelChoice content)
	{
		content_.set(index, content);
		if (content != null) {
			((IRNode)content).rSetParentRNode(this);
		}
	}

	/**
	 * Inserts before index. index may equal sizeContent(), which appends.
	 */
	public final void addContent(int index, IDisplaymodelChoice content)
	{
		content_.add(index, content);
		if (content != null) {
			((IRNode)content).rSetParentRNode(this);
		}
	}

	/**
	 * Removes by position and shifts later entries down by one.
	 */
	public final void removeContent(int index)
	{
		content_.remove(index);
	}

	/**
	 * Removes the first entry equal to content by equals; the list is unchanged if none matches.
	 */
	public final void removeContent(IDisplaymodelChoice content)
	{
		content_.remove(content);
	}

	public final void clearContent()
	{
		content_.clear();
	}

	public java.lang.String makeTextDocument()
	{
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return (new String(buffer));
	}

	public void makeTextElement(StringBuffer buffer)
	{
		buffer.append("<displaymodel");
		// An attribute is written only when its field is non-null. Getter defaults such as width
		// "100%" therefore never appear in the text unless the value was set explicitly.
		if (idref_ != null) {
			buffer.append(" idref=\"");
			// String values go through escapeAttrQuot because they sit inside double quotes. The
			// boolean values below are written without escaping.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.append("\"");
		}
		if (aliasid_ != null) {
			buffer.append(" aliasid=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAliasid())));
			buffer.append("\"");
		}
		if (usefile_ != null) {
			buffer.append(" usefile=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUsefile())));
			buffer.append("\"");
		}
		if (templatefilename_ != null) {
			buffer.append(" templatefilename=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTemplatefilename())));
			buffer.append("\"");
		}
		if (xslt_ != null) {
			buffer.append(" xslt=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getXslt())));
			buffer.append("\"");
		}
		if (outputfilename_ != null) {
			buffer.append(" outputfilename=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename())));
			buffer.append("\"");
		}
		if (nooutputxslt_ != null) {
			buffer.append(" nooutputxslt=\"");
			// The field is non-null here, so the primitive getter returns the stored value, not
			// its default.
			buffer.append(URelaxer.getString(getNooutputxslt()));
			buffer.append("\"");
		}
		if (nooutput_ != null) {
			buffer.append(" nooutput=\"");
			buffer.append(URelaxer.getString(getNooutput()));
			buffer.append("\"");
		}
		if (type_ != null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if (multiple_ != null) {
			buffer.append(" multiple=\"");
			buffer.append(URelaxer.getString(getMultiple()));
			buffer.append("\"");
		}
		if (htmltemplate_ != null) {
			buffer.append(" htmltemplate=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHtmltemplate())));
			buffer.append("\"");
		}
		if (autoalignment_ != null) {
			buffer.append(" autoalignment=\"");
			buffer.append(URelaxer.getString(getAutoalignment()));
			buffer.append("\"");
		}
		if (width_ != null) {
			buffer.append(" width=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
			buffer.append("\"");
		}
		if (label_ != null) {
			buffer.append(" label=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.append("\"");
		}
		if (valueClass_ != null) {
			buffer.append(" valueClass=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
			buffer.append("\"");
		}
		if (labelClass_ != null) {
			buffer.append(" labelClass=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
			buffer.append("\"");
		}
		if (useFieldSet_ != null) {
			buffer.append(" useFieldSet=\"");
			buffer.append(URelaxer.getString(getUseFieldSet()));
			buffer.append("\"");
		}
		if (multipleAddButton_ != null) {
			buffer.append(" multipleAddButton=\"");
			buffer.append(URelaxer.getString(getMultipleAddButton()));
			buffer.append("\"");
		}
		if (multipleRemoveButton_ != null) {
			buffer.append(" multipleRemoveButton=\"");
			buffer.append(URelaxer.getString(getMultipleRemoveButton()));
			buffer.append("\"");
		}
		if (multipleMoveButton_ != null) {
			buffer.append(" multipleMoveButton=\"");
			buffer.append(URelaxer.getString(getMultipleMoveButton()));
			buffer.append("\"");
		}
		if (actionheader_ != null) {
			buffer.append(" actionheader=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getActionheader())));
			buffer.append("\"");
		}
		if (overflow_ != null) {
			buffer.append(" overflow=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOverflow())));
			buffer.append("\"");
		}
		if (textsearch_ != null) {
			buffer.append(" textsearch=\"");
			buffer.append(URelaxer.getString(getTextsearch()));
			buffer.append("\"");
		}
		if (useTab_ != null) {
			buffer.append(" useTab=\"");
			buffer.append(URelaxer.getString(getUseTab()));
			buffer.append("\"");
		}
		if (showListScrollType_ != null) {
			buffer.append(" showListScrollType=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getShowListScrollType())));
			buffer.append("\"");
		}
		if (showListScrollHeight_ != null) {
			buffer.append(" showListScrollHeight=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getShowListScrollHeight())));
			buffer.append("\"");
		}
		if (rowfix_ != null) {
			buffer.append(" rowfix=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRowfix())));
			buffer.append("\"");
		}
		if (rowfixscroll_ != null) {
			buffer.append(" rowfixscroll=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRowfixscroll())));
			buffer.append("\"");
		}
		if (height_ != null) {
			buffer.append(" height=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight())));
			buffer.append("\"");
		}
		if (layout_ != null) {
			buffer.append(" layout=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLayout())));
			buffer.append("\"");
		}
		if (showListDisplayType_ != null) {
			buffer.append(" showListDisplayType=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getShowListDisplayType())));
			buffer.append("\"");
		}
		if (updateListDisplayType_ != null) {
			buffer.append(" updateListDisplayType=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUpdateListDisplayType())));
			buffer.append("\"");
		}
		if (spreadsheetPreventInsert_ != null) {
			buffer.append(" spreadsheetPreventInsert=\"");
			buffer.append(URelaxer.getString(getSpreadsheetPreventInsert()));
			buffer.append("\"");
		}
		if (spreadsheetPreventDelete_ != null) {
			buffer.append(" spreadsheetPreventDelete=\"");
			buffer.append(URelaxer.getString(getSpreadsheetPreventDelete()));
			buffer.append("\"");
		}
		if (singlePageUsingWizard_ != null) {
			buffer.append(" singlePageUsingWizard=\"");
			buffer.append(URelaxer.getString(getSinglePageUsingWizard()));
			buffer.append("\"");
		}
		if (foreignKeyIdref_ != null) {
			buffer.append(" foreignKeyIdref=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getForeignKeyIdref())));
			buffer.append("\"");
		}
		if (isInTab_ != null) {
			buffer.append(" isInTab=\"");
			buffer.append(URelaxer.getString(getIsInTab()));
			buffer.append("\"");
		}
		if (groupLayout_ != null) {
			buffer.append(" groupLayout=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getGroupLayout())));
			buffer.append("\"");
		}
		if (folded_ != null) {
			buffer.append(" folded=\"");
			buffer.append(URelaxer.getString(getFolded()));
			buffer.append("\"");
		}
		if (foldable_ != null) {
			buffer.append(" foldable=\"");
			buffer.append(URelaxer.getString(getFoldable()));
			buffer.append("\"");
		}

		// Children may add attributes to this start tag before it is closed. This class's own
		// makeTextAttribute adds nothing, so a Displaymodel child adds none.
		for (int i = 0, size = content_.size();  i < size; i++) {
			IDisplaymodelChoice value = (IDisplaymodelChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}

		// The tag is never self-closing. With no content the output is <displaymodel
		// ...></displaymodel>.
		buffer.append(">");
		for (int i = 0, size = content_.size();  i < size; i++) {
			IDisplaymodelChoice value = (IDisplaymodelChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</displaymodel>");
	}

	/**
	 * Writes the same text as the StringBuffer version. The three makeTextElement overloads must
	 * stay in step so that all of them produce identical output. An IOException from the writer
	 * stops output midway, and whatever was already written stays in the writer.
	 */
	public void makeTextElement(Writer buffer) throws java.io.IOException
	{
		buffer.write("<displaymodel");
		if (idref_ != null) {
			buffer.write(" idref=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.write("\"");
		}
		if (aliasid_ != null) {
			buffer.write(" aliasid=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAliasid())));
			buffer.write("\"");
		}
		if (usefile_ != null) {
			buffer.write(" usefile=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUsefile())));
			buffer.write("\"");
		}
		if (templatefilename_ != null) {
			buffer.write(" templatefilename=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTemplatefilename())));
			buffer.write("\"");
		}
		if (xslt_ != null) {
			buffer.write(" xslt=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getXslt())));
			buffer.write("\"");
		}
		if (outputfilename_ != null) {
			buffer.write(" outputfilename=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename())));
			buffer.write("\"");
		}
		if (nooutputxslt_ != null) {
			buffer.write(" nooutputxslt=\"");
			buffer.write(URelaxer.getString(getNooutputxslt()));
			buffer.write("\"");
		}
		if (nooutput_ != null) {
			buffer.write(" nooutput=\"");
			buffer.write(URelaxer.getString(getNooutput()));
			buffer.write("\"");
		}
		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if (multiple_ != null) {
			buffer.write(" multiple=\"");
			buffer.write(URelaxer.getString(getMultiple()));
			buffer.write("\"");
		}
		if (htmltemplate_ != null) {
			buffer.write(" htmltemplate=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHtmltemplate())));
			buffer.write("\"");
		}
		if (autoalignment_ != null) {
			buffer.write(" autoalignment=\"");
			buffer.write(URelaxer.getString(getAutoalignment()));
			buffer.write("\"");
		}
		if (width_ != null) {
			buffer.write(" width=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
			buffer.write("\"");
		}
		if (label_ != null) {
			buffer.write(" label=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.write("\"");
		}
		if (valueClass_ != null) {
			buffer.write(" valueClass=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
			buffer.write("\"");
		}
		if (labelClass_ != null) {
			buffer.write(" labelClass=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
			buffer.write("\"");
		}
		if (useFieldSet_ != null) {
			buffer.write(" useFieldSet=\"");
			buffer.write(URelaxer.getString(getUseFieldSet()));
			buffer.write("\"");
		}
		if (multipleAddButton_ != null) {
			buffer.write(" multipleAddButton=\"");
			buffer.write(URelaxer.getString(getMultipleAddButton()));
			buffer.write("\"");
		}
		if (multipleRemoveButton_ != null) {
			buffer.write(" multipleRemoveButton=\"");
			buffer.write(URelaxer.getString(getMultipleRemoveButton()));
			buffer.write("\"");
		}
		if (multipleMoveButton_ != null) {
			buffer.write(" multipleMoveButton=\"");
			buffer.write(URelaxer.getString(getMultipleMoveButton()));
			buffer.write("\"");
		}
		if (actionheader_ != null) {
			buffer.write(" actionheader=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getActionheader())));
			buffer.write("\"");
		}
		if (overflow_ != null) {
			buffer.write(" overflow=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOverflow())));
			buffer.write("\"");
		}
		if (textsearch_ != null) {
			buffer.write(" textsearch=\"");
			buffer.write(URelaxer.getString(getTextsearch()));
			buffer.write("\"");
		}
		if (useTab_ != null) {
			buffer.write(" useTab=\"");
			buffer.write(URelaxer.getString(getUseTab()));
			buffer.write("\"");
		}
		if (showListScrollType_ != null) {
			buffer.write(" showListScrollType=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getShowListScrollType())));
			buffer.write("\"");
		}
		if (showListScrollHeight_ != null) {
			buffer.write(" showListScrollHeight=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getShowListScrollHeight())));
			buffer.write("\"");
		}
		if (rowfix_ != null) {
			buffer.write(" rowfix=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRowfix())));
			buffer.write("\"");
		}
		if (rowfixscroll_ != null) {
			buffer.write(" rowfixscroll=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRowfixscroll())));
			buffer.write("\"");
		}
		if (height_ != null) {
			buffer.write(" height=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight())));
			buffer.write("\"");
		}
		if (layout_ != null) {
			buffer.write(" layout=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLayout())));
			buffer.write("\"");
		}
		if (showListDisplayType_ != null) {
			buffer.write(" showListDisplayType=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getShowListDisplayType())));
			buffer.write("\"");
		}
		if (updateListDisplayType_ != null) {
			buffer.write(" updateListDisplayType=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUpdateListDisplayType())));
			buffer.write("\"");
		}
		if (spreadsheetPreventInsert_ != null) {
			buffer.write(" spreadsheetPreventInsert=\"");
			buffer.write(URelaxer.getString(getSpreadsheetPreventInsert()));
			buffer.write("\"");
		}
		if (spreadsheetPreventDelete_ != null) {
			buffer.write(" spreadsheetPreventDelete=\"");
			buffer.write(URelaxer.getString(getSpreadsheetPreventDelete()));
			buffer.write("\"");
		}
		if (singlePageUsingWizard_ != null) {
			buffer.write(" singlePageUsingWizard=\"");
			buffer.write(URelaxer.getString(getSinglePageUsingWizard()));
			buffer.write("\"");
		}
		if (foreignKeyIdref_ != null) {
			buffer.write(" foreignKeyIdref=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getForeignKeyIdref())));
			buffer.write("\"");
		}
		if (isInTab_ != null) {
			buffer.write(" isInTab=\"");
			buffer.write(URelaxer.getString(getIsInTab()));
			buffer.write("\"");
		}
		if (groupLayout_ != null) {
			buffer.write(" groupLayout=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getGroupLayout())));
			buffer.write("\"");
		}
		if (folded_ != null) {
			buffer.write(" folded=\"");
			buffer.write(URelaxer.getString(getFolded()));
			buffer.write("\"");
		}
		if (foldable_ != null) {
			buffer.write(" foldable=\"");
			buffer.write(URelaxer.getString(getFoldable()));
			buffer.write("\"");
		}

		for (int i = 0, size = content_.size();  i < size; i++) {
			IDisplaymodelChoice value = (IDisplaymodelChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}

		buffer.write(">");
		for (int i = 0, size = content_.size();  i < size; i++) {
			IDisplaymodelChoice value = (IDisplaymodelChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.write("</displaymodel>");
	}

	/**
	 * Writes the same text again, to a PrintWriter. PrintWriter raises no IOException, so write
	 * failures are not seen here.
	 */
	public void makeTextElement(PrintWriter buffer)
	{
		buffer.print("<displaymodel");
		if (idref_ != null) {
			buffer.print(" idref=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.print("\"");
		}
		if (aliasid_ != null) {
			buffer.print(" aliasid=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAliasid())));
			buffer.print("\"");
		}
		if (usefile_ != null) {
			buffer.print(" usefile=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUsefile())));
			buffer.print("\"");
		}
		if (templatefilename_ != null) {
			buffer.print(" templatefilename=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTemplatefilename())));
			buffer.print("\"");
		}
		if (xslt_ != null) {
			buffer.print(" xslt=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getXslt())));
			buffer.print("\"");
		}
		if (outputfilename_ != null) {
			buffer.print(" outputfilename=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename())));
			buffer.print("\"");
		}
		if (nooutputxslt_ != null) {
			buffer.print(" nooutputxslt=\"");
			buffer.print(URelaxer.getString(getNooutputxslt()));
			buffer.print("\"");
		}
		if (nooutput_ != null) {
			buffer.print(" nooutput=\"");
			buffer.print(URelaxer.getString(getNooutput()));
			buffer.print("\"");
		}
		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if (multiple_ != null) {
			buffer.print(" multiple=\"");
			buffer.print(URelaxer.getString(getMultiple()));
			buffer.print("\"");
		}
		if (htmltemplate_ != null) {
			buffer.print(" htmltemplate=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHtmltemplate())));
			buffer.print("\"");
		}
		if (autoalignment_ != null) {
			buffer.print(" autoalignment=\"");
			buffer.print(URelaxer.getString(getAutoalignment()));
			buffer.print("\"");
		}
		if (width_ != null) {
			buffer.print(" width=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
			buffer.print("\"");
		}
		if (label_ != null) {
			buffer.print(" label=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.print("\"");
		}
		if (valueClass_ != null) {
			buffer.print(" valueClass=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
			buffer.print("\"");
		}
		if (labelClass_ != null) {
			buffer.print(" labelClass=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
			buffer.print("\"");
		}
		if (useFieldSet_ != null) {
			buffer.print(" useFieldSet=\"");
			buffer.print(URelaxer.getString(getUseFieldSet()));
			buffer.print("\"");
		}
		if (multipleAddButton_ != null) {
			buffer.print(" multipleAddButton=\"");
			buffer.print(URelaxer.getString(getMultipleAddButton()));
			buffer.print("\"");
		}
		if (multipleRemoveButton_ != null) {
			buffer.print(" multipleRemoveButton=\"");
			buffer.print(URelaxer.getString(getMultipleRemoveButton()));
			buffer.print("\"");
		}
		if (multipleMoveButton_ != null) {
			buffer.print(" multipleMoveButton=\"");
			buffer.print(URelaxer.getString(getMultipleMoveButton()));
			buffer.print("\"");
		}
		if (actionheader_ != null) {
			buffer.print(" actionheader=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getActionheader())));
			buffer.print("\"");
		}
		if (overflow_ != null) {
			buffer.print(" overflow=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOverflow())));
			buffer.print("\"");
		}
		if (textsearch_ != null) {
			buffer.print(" textsearch=\"");
			buffer.print(URelaxer.getString(getTextsearch()));
			buffer.print("\"");
		}
		if (useTab_ != null) {
			buffer.print(" useTab=\"");
			buffer.print(URelaxer.getString(getUseTab()));
			buffer.print("\"");
		}
		if (showListScrollType_ != null) {
			buffer.print(" showListScrollType=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getShowListScrollType())));
			buffer.print("\"");
		}
		if (showListScrollHeight_ != null) {
			buffer.print(" showListScrollHeight=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getShowListScrollHeight())));
			buffer.print("\"");
		}
		if (rowfix_ != null) {
			buffer.print(" rowfix=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRowfix())));
			buffer.print("\"");
		}
		if (rowfixscroll_ != null) {
			buffer.print(" rowfixscroll=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRowfixscroll())));
			buffer.print("\"");
		}
		if (height_ != null) {
			buffer.print(" height=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight())));
			buffer.print("\"");
		}
		if (layout_ != null) {
			buffer.print(" layout=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLayout())));
			buffer.print("\"");
		}
		if (showListDisplayType_ != null) {
			buffer.print(" showListDisplayType=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getShowListDisplayType())));
			buffer.print("\"");
		}
		if (updateListDisplayType_ != null) {
			buffer.print(" updateListDisplayType=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUpdateListDisplayType())));
			buffer.print("\"");
		}
		if (spreadsheetPreventInsert_ != null) {
			buffer.print(" spreadsheetPreventInsert=\"");
			buffer.print(URelaxer.getString(getSpreadsheetPreventInsert()));
			buffer.print("\"");
		}
		if (spreadsheetPreventDelete_ != null) {
			buffer.print(" spreadsheetPreventDelete=\"");
			buffer.print(URelaxer.getString(getSpreadsheetPreventDelete()));
			buffer.print("\"");
		}
		if (singlePageUsingWizard_ != null) {
			buffer.print(" singlePageUsingWizard=\"");
			buffer.print(URelaxer.getString(getSinglePageUsingWizard()));
			buffer.print("\"");
		}
		if (foreignKeyIdref_ != null) {
			buffer.print(" foreignKeyIdref=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getForeignKeyIdref())));
			buffer.print("\"");
		}
		if (isInTab_ != null) {
			buffer.print(" isInTab=\"");
			buffer.print(URelaxer.getString(getIsInTab()));
			buffer.print("\"");
		}
		if (groupLayout_ != null) {
			buffer.print(" groupLayout=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getGroupLayout())));
			buffer.print("\"");
		}
		if (folded_ != null) {
			buffer.print(" folded=\"");
			buffer.print(URelaxer.getString(getFolded()));
			buffer.print("\"");
		}
		if (foldable_ != null) {
			buffer.print(" foldable=\"");
			buffer.print(URelaxer.getString(getFoldable()));
			buffer.print("\"");
		}

		for (int i = 0, size = content_.size();  i < size; i++) {
			IDisplaymodelChoice value = (IDisplaymodelChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}

		buffer.print(">");
		for (int i = 0, size = content_.size();  i < size; i++) {
			IDisplaymodelChoice value = (IDisplaymodelChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</displaymodel>");
	}

	/**
	 * Empty, so a Displaymodel child contributes no attributes to its parent's start tag. The
	 * Writer and PrintWriter forms below are empty as well.
	 */
	public void makeTextAttribute(StringBuffer buffer)
	{
	}

	public void makeTextAttribute(Writer buffer) throws java.io.IOException
	{
	}

	public void makeTextAttribute(PrintWriter buffer)
	{
	}

	public java.lang.String getIdrefAsString()
	{
		return URelaxer.getString(getIdref());
	}

	public java.lang.String getAliasidAsString()
	{
		return URelaxer.getString(getAliasid());
	}

	public java.lang.String getUsefileAsString()
	{
		return URelaxer.getString(getUsefile());
	}

	public java.lang.String getTemplatefilenameAsString()
	{
		return URelaxer.getString(getTemplatefilename());
	}

	public java.lang.String getXsltAsString()
	{
		return URelaxer.getString(getXslt());
	}

	public java.lang.String getOutputfilenameAsString()
	{
		return URelaxer.getString(getOutputfilename());
	}

	/**
	 * Uses the defaulting getter, so an unset flag converts its default rather than reporting that
	 * it is unset.
	 */
	public java.lang.String getNooutputxsltAsString()
	{
		return URelaxer.getString(getNooutputxslt());
	}

	public java.lang.String getNooutputAsString()
	{
		return URelaxer.getString(getNooutput());
	}

	public java.lang.String getTypeAsString()
	{
		return URelaxer.getString(getType());
	}

	public java.lang.String getMultipleAsString()
	{
		return URelaxer.getString(getMultiple());
	}

	public java.lang.String getHtmltemplateAsString()
	{
		return URelaxer.getString(getHtmltemplate());
	}

	public java.lang.String getAutoalignmentAsString()
	{
		return URelaxer.getString(getAutoalignment());
	}

	/**
	 * An unset width converts "100%" rather than null.
	 */
	public java.lang.String getWidthAsString()
	{
		return URelaxer.getString(getWidth());
	}

	public java.lang.String getLabelAsString()
	{
		return URelaxer.getString(getLabel());
	}

	public java.lang.String getValueClassAsString()
	{
		return URelaxer.getString(getValueClass());
	}

	public java.lang.String getLabelClassAsString()
	{
		return URelaxer.getString(getLabelClass());
	}

	/**
	 * An unset useFieldSet converts its default, true, as do the three button flags below.
	 */
	public java.lang.String getUseFieldSetAsString()
	{
		return URelaxer.getString(getUseFieldSet());
	}

	public java.lang.String getMultipleAddButtonAsString()
	{
		return URelaxer.getString(getMultipleAddButton());
	}

	public java.lang.String getMultipleRemoveButtonAsString()
	{
		return URelaxer.getString(getMultipleRemoveButton());
	}

	public java.lang.String getMultipleMoveButtonAsString()
	{
		return URelaxer.getString(getMultipleMoveButton());
	}

	public java.lang.String getActionheaderAsString()
	{
		return URelaxer.getString(getActionheader());
	}

	public java.lang.String getOverflowAsString()
	{
		return URelaxer.getString(getOverflow());
	}

	public java.lang.String getTextsearchAsString()
	{
		return URelaxer.getString(getTextsearch());
	}

	public java.lang.String getUseTabAsString()
	{
		return URelaxer.getString(getUseTab());
	}

	public java.lang.String getShowListScrollTypeAsString()
	{
		return URelaxer.getString(getShowListScrollType());
	}

	public java.lang.String getShowListScrollHeightAsString()
	{
		return URelaxer.getString(getShowListScrollHeight());
	}

	public java.lang.String getRowfixAsString()
	{
		return URelaxer.getString(getRowfix());
	}

	public java.lang.String getRowfixscrollAsString()
	{
		return URelaxer.getString(getRowfixscroll());
	}

	public java.lang.String getHeightAsString()
	{
		return URelaxer.getString(getHeight());
	}

	public java.lang.String getLayoutAsString()
	{
		return URelaxer.getString(getLayout());
	}

	public java.lang.String getShowListDisplayTypeAsString()
	{
		return URelaxer.getString(getShowListDisplayType());
	}

	public java.lang.String getUpdateListDisplayTypeAsString()
	{
		return URelaxer.getString(getUpdateListDisplayType());
	}

	public java.lang.String getSpreadsheetPreventInsertAsString()
	{
		return URelaxer.getString(getSpreadsheetPreventInsert());
	}

	public java.lang.String getSpreadsheetPreventDeleteAsString()
	{
		return URelaxer.getString(getSpreadsheetPreventDelete());
	}

	public java.lang.String getSinglePageUsingWizardAsString()
	{
		return URelaxer.getString(getSinglePageUsingWizard());
	}

	public java.lang.String getForeignKeyIdrefAsString()
	{
		return URelaxer.getString(getForeignKeyIdref());
	}

	public java.lang.String getIsInTabAsString()
	{
		return URelaxer.getString(getIsInTab());
	}

	public java.lang.String getGroupLayoutAsString()
	{
		return URelaxer.getString(getGroupLayout());
	}

	public java.lang.String getFoldedAsString()
	{
		return URelaxer.getString(getFolded());
	}

	public java.lang.String getFoldableAsString()
	{
		return URelaxer.getString(getFoldable());
	}

	/**
	 * String properties are stored exactly as given, with no parsing.
	 */
	public void setIdrefByString(java.lang.String string)
	{
		setIdref(string);
	}

	public void setAliasidByString(java.lang.String string)
	{
		setAliasid(string);
	}

	public void setUsefileByString(java.lang.String string)
	{
		setUsefile(string);
	}

	public void setTemplatefilenameByString(java.lang.String string)
	{
		setTemplatefilename(string);
	}

	public void setXsltByString(java.lang.String string)
	{
		setXslt(string);
	}

	public void setOutputfilenameByString(java.lang.String string)
	{
		setOutputfilename(string);
	}

	/**
	 * new Boolean(String) is true only for "true" in any letter case. Values such as "yes", "1" or
	 * null give false. The field is non-null afterwards, so the attribute will be written even
	 * when the result is false. The same applies to every boolean ByString setter below.
	 */
	public void setNooutputxsltByString(java.lang.String string)
	{
		setNooutputxslt((new java.lang.Boolean(string)).booleanValue());
	}

	public void setNooutputByString(java.lang.String string)
	{
		setNooutput((new java.lang.Boolean(string)).booleanValue());
	}

	public void setTypeByString(java.lang.String string)
	{
		setType(string);
	}

	public void setMultipleByString(java.lang.String string)
	{
		setMultiple((new java.lang.Boolean(string)).booleanValue());
	}

	public void setHtmltemplateByString(java.lang.String string)
	{
		setHtmltemplate(string);
	}

	public void setAutoalignmentByString(java.lang.String string)
	{
		setAutoalignment((new java.lang.Boolean(string)).booleanValue());
	}

	public void setWidthByString(java.lang.String string)
	{
		setWidth(string);
	}

	public void setLabelByString(java.lang.String string)
	{
		setLabel(string);
	}

	public void setValueClassByString(java.lang.String string)
	{
		setValueClass(string);
	}

	public void setLabelClassByString(java.lang.String string)
	{
		setLabelClass(string);
	}

	public void setUseFieldSetByString(java.lang.String string)
	{
		setUseFieldSet((new java.lang.Boolean(string)).booleanValue());
	}

	public void setMultipleAddButtonByString(java.lang.String string)
	{
		setMultipleAddButton((new java.lang.Boolean(string)).booleanValue());
	}

	public void setMultipleRemoveButtonByString(java.lang.String string)
	{
		setMultipleRemoveButton((new java.lang.Boolean(string)).booleanValue());
	}

	public void setMultipleMoveButtonByString(java.lang.String string)
	{
		setMultipleMoveButton((new java.lang.Boolean(string)).booleanValue());
	}

	public void setActionheaderByString(java.lang.String string)
	{
		setActionheader(string);
	}

	public void setOverflowByString(java.lang.String string)
	{
		setOverflow(string);
	}

	public void setTextsearchByString(java.lang.String string)
	{
		setTextsearch((new java.lang.Boolean(string)).booleanValue());
	}

	public void setUseTabByString(java.lang.String string)
	{
		setUseTab((new java.lang.Boolean(string)).booleanValue());
	}

	public void setShowListScrollTypeByString(java.lang.String string)
	{
		setShowListScrollType(string);
	}

	public void setShowListScrollHeightByString(java.lang.String string)
	{
		setShowListScrollHeight(string);
	}

	public void setRowfixByString(java.lang.String string)
	{
		setRowfix(string);
	}

	public void setRowfixscrollByString(java.lang.String string)
	{
		setRowfixscroll(string);
	}

	public void setHeightByString(java.lang.String string)
	{
		setHeight(string);
	}

	public void setLayoutByString(java.lang.String string)
	{
		setLayout(string);
	}

	public void setShowListDisplayTypeByString(java.lang.String string)
	{
		setShowListDisplayType(string);
	}

	public void setUpdateListDisplayTypeByString(java.lang.String string)
	{
		setUpdateListDisplayType(string);
	}

	public void setSpreadsheetPreventInsertByString(java.lang.String string)
	{
		setSpreadsheetPreventInsert((new java.lang.Boolean(string)).booleanValue());
	}

	public void setSpreadsheetPreventDeleteByString(java.lang.String string)
	{
		setSpreadsheetPreventDelete((new java.lang.Boolean(string)).booleanValue());
	}

	public void setSinglePageUsingWizardByString(java.lang.String string)
	{
		setSinglePageUsingWizard((new java.lang.Boolean(string)).booleanValue());
	}

	public void setForeignKeyIdrefByString(java.lang.String string)
	{
		setForeignKeyIdref(string);
	}

	public void setIsInTabByString(java.lang.String string)
	{
		setIsInTab((new java.lang.Boolean(string)).booleanValue());
	}

	public void setGroupLayoutByString(java.lang.String string)
	{
		setGroupLayout(string);
	}

	public void setFoldedByString(java.lang.String string)
	{
		setFolded((new java.lang.Boolean(string)).booleanValue());
	}

	public void setFoldableByString(java.lang.String string)
	{
		setFoldable((new java.lang.Boolean(string)).booleanValue());
	}

	/**
	 * Falls back to Object.toString if building the text throws, so an Exception from
	 * serialisation never leaves toString.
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
	 * Matches only an element named displaymodel whose children are all consumed by the same child
	 * types, in the same order, that init reads. An element with no children matches.
	 */
	public static boolean isMatch(Element element) 
	{
		if (!URelaxer.isTargetElement(element, "displaymodel")) {
			return (false);
		}

		// The stack is local, so matching never consumes anything from a caller's stack.
		RStack target = new RStack(element);
		boolean $match$ = false;

		// Each isMatchHungry pops the child it accepts, so this loop walks the children the way
		// init does.
		while (true) {
			if (Displayitem.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Link.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Displayitemgroup.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Panel.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Displaytext.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Movebutton.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Displaycount.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Displayimage.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Displaypageindex.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Block.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Linkgroup.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Displaypagesize.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Displayflowselector.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			if (Displaytotalratio.isMatchHungry(target)) {
				$match$ = true;
				continue;
			}
			break;
		}

		// Anything left on the stack is a child no type accepted, and it rejects the whole
		// element. init, in the same case, stops there without failing.
		if (!target.isEmptyElement()) {
			return (false);
		}
		return (true);
	}

	public static boolean isMatch(RStack stack)
	{
		// Peeks only, so the stack is unchanged whatever the result.
		Element element = stack.peekElement();
		if (element == null) {
			return (false);
		}
		return (isMatch(element));
	}

	public static boolean isMatchHungry(RStack stack)
	{
		Element element = stack.peekElement();
		if (element == null) {
			return (false);
		}
		// Pops only on a match, so a failed test leaves the stack for the next candidate type.
		if (isMatch(element)) {
			stack.popElement();
			return (true);
		}
		return (false);
	}

	/**
	 * Links to the parent node and the context. addContent and setContent point the links of added
	 * children at this node.
	 */
	private IRNode parentRNode_;
	private RContext rContext_;

	public final IRNode rGetParentRNode()
	{
		return (parentRNode_);
	}

	public final void rSetParentRNode(IRNode parentRNode)
	{
		parentRNode_ = parentRNode;
	}

	/**
	 * Returns a snapshot; the array is separate from content_, so changing it leaves the children
	 * unchanged.
	 */
	public IRNode[] rGetRNodes()
	{
		java.util.List classNodes = new java.util.ArrayList();

		classNodes.addAll(content_);

		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}

	public final RContext rGetRContext()
	{
		return (rContext_);
	}

	/**
	 * Sets the context on this node and, through rGetRNodes, on every child and their children in
	 * turn, replacing contexts set there before.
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
	 * Walks up the parents until a node has a context. Example: this node and its parent have none
	 * and the grandparent has C, so C is returned. It returns null when no node up the chain has a
	 * context.
	 */
	public RContext rGetRContextResolved()
	{
		if (rContext_ != null) {
			return (rContext_);
		} else {
			if (parentRNode_ == null) {
				return (null);
			} else {
				// Recursion depth equals the number of steps to the nearest ancestor with a
				// context.
				return (parentRNode_.rGetRContextResolved());
			}
		}
	}

	/**
	 * Looks the idref up only in this node's own context, not in rGetRContextResolved(). It
	 * returns null until a context is set on this node, even when an ancestor has one.
	 */
	public IRNode getIdrefAsIRNode()
	{
		if (rContext_ == null) {
			return (null);
		} else {
			return (rContext_.getIRNode(getIdref()));
		}
	}
}
