/*
 * Holds one displaycondition element of the app schema: its string and Boolean attributes plus an
 * ordered list of child items of seven kinds, and converts between that object model and XML.
 * Input comes in through the constructors and setup overloads, which parse a file, URI, URL,
 * stream, input source or reader into a DOM Document and hand its root element to init. Output
 * goes back out either as DOM nodes via makeElement or as markup text via the makeTextElement
 * overloads. Unset attributes are kept as null so the writers can omit them, while the getters
 * substitute defaults. Each child is linked back to this object as its parent and shares its
 * RContext, which is also used to resolve the two idref attributes to other nodes.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressWarnings("unused")
public class Displaycondition implements Serializable, Cloneable, IRNode, IPanelChoice {
	/**
	 * Known values of the type attribute; TYPE_STANDARD is the same string getType returns when no
	 * type is set.
	 */
	public static final String TYPE_STANDARD = "standard";
	public static final String TYPE_CALENDAR = "calendar";
	public static final String TYPE_MODERNCALENDAR = "modernCalendar";
	/**
	 * Known values of calendarMoveType; CALENDARMOVETYPE_YM_COMBO equals the default
	 * getCalendarMoveType returns when the attribute is absent.
	 */
	public static final String CALENDARMOVETYPE_YM_COMBO = "ym_combo";
	public static final String CALENDARMOVETYPE_STEP = "step";
	/**
	 * Each attribute field is null when its attribute is absent. The writers test the field
	 * itself, not the getter, so a null field is left out of the output even where its getter
	 * reports a default.
	 */
	private String type_;
	/**
	 * Id of another node; getIdrefAsIRNode resolves it through the context.
	 */
	private String idref_;
	private String searchbuttonlabel_;
	private String searchbuttonIconClass_;
	private String resetbuttonlabel_;
	private String resetbuttonIconClass_;
	/**
	 * Boolean fields are objects rather than primitives so that an absent attribute (null) can be
	 * told apart from an explicit false; the check methods expose that difference.
	 */
	private Boolean searchListWindowResetButton_;
	private String downloadbuttonlabel_;
	private String downloadbuttonIconClass_;
	/**
	 * Id of the download action node; getDownloadactionidrefAsIRNode resolves it through the
	 * context.
	 */
	private String downloadactionidref_;
	private String downloadshowcondition_;
	private String downloadenablecondition_;
	private String downloadevent_;
	private String action_;
	private String xslt_;
	private String outputfilename_;
	private String event_;
	private String width_;
	private String label_;
	private String calendarMoveType_;
	private Boolean resetOnly_;
	private Boolean usePrimaryDateItemAsSearchCondition_;
	private Boolean textsearch_;
	private String buttonlayout_;
	private Boolean foldable_;
	private Boolean folded_;
	/**
	 * Child items in document order, each an IDisplayconditionChoice. The list is raw, so every
	 * read casts its result.
	 */
	private List content_ = new ArrayList();
	/**
	 * Links to the enclosing node and to the shared context. They are not part of the XML; the
	 * parent's add and set methods fill them, and rSetRContext passes the context down.
	 */
	private IRNode parentRNode_;
	private RContext rContext_;
	public Displaycondition() {
		// A fresh instance starts with idref set to the empty string rather than null. Serializing
		// it unchanged therefore writes idref="" while every other attribute is omitted.
		idref_ = "";
	}
	/**
	 * Copy constructor; setup(Displaycondition) describes how values and children are copied.
	 */
	public Displaycondition(final Displaycondition source) {
		setup(source);
	}
	/**
	 * Reads the element on top of the stack and removes it, so a caller walking sibling elements
	 * moves on to the next one.
	 */
	public Displaycondition(final RStack stack) {
		setup(stack);
	}
	public Displaycondition(final Document doc) {
		setup(doc.getDocumentElement());
	}
	public Displaycondition(final Element element) {
		setup(element);
	}
	/**
	 * The File, String, URL, InputStream, InputSource and Reader constructors all parse the input
	 * into a Document first and then read its root element. Parse and IO failures propagate as the
	 * declared exceptions.
	 */
	public Displaycondition(final File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}
	public Displaycondition(final String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}
	public Displaycondition(final URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}
	public Displaycondition(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}
	public Displaycondition(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}
	public Displaycondition(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}
	/**
	 * Copies every attribute through the public getters, which return defaults for unset values.
	 * For example, a source with null event_ gives the copy event "Search", and a source with null
	 * foldable_ gives the copy an explicit false through the primitive setter overload. The copy
	 * then reports attributes as set that the source lacked, and its text output includes them.
	 */
	public void setup(final Displaycondition source) {
		setType(source.getType());
		setIdref(source.getIdref());
		setSearchbuttonlabel(source.getSearchbuttonlabel());
		setSearchbuttonIconClass(source.getSearchbuttonIconClass());
		setResetbuttonlabel(source.getResetbuttonlabel());
		setResetbuttonIconClass(source.getResetbuttonIconClass());
		setSearchListWindowResetButton(source.getSearchListWindowResetButton());
		setDownloadbuttonlabel(source.getDownloadbuttonlabel());
		setDownloadbuttonIconClass(source.getDownloadbuttonIconClass());
		setDownloadactionidref(source.getDownloadactionidref());
		setDownloadshowcondition(source.getDownloadshowcondition());
		setDownloadenablecondition(source.getDownloadenablecondition());
		setDownloadevent(source.getDownloadevent());
		setAction(source.getAction());
		setXslt(source.getXslt());
		setOutputfilename(source.getOutputfilename());
		setEvent(source.getEvent());
		setWidth(source.getWidth());
		setLabel(source.getLabel());
		setCalendarMoveType(source.getCalendarMoveType());
		setResetOnly(source.getResetOnly());
		setUsePrimaryDateItemAsSearchCondition(source.getUsePrimaryDateItemAsSearchCondition());
		setTextsearch(source.getTextsearch());
		setButtonlayout(source.getButtonlayout());
		setFoldable(source.getFoldable());
		setFolded(source.getFolded());
		// Existing children are dropped first so reusing an instance does not append to old
		// content. Each source child is cloned, so the two trees share no child objects, and
		// addContent links every clone to this object.
		content_.clear();
		for (int i = 0, size = source.content_.size(); i < size; i++) {
			this.addContent((IDisplayconditionChoice) source.getContent(i).clone());
		}
	}
	public void setup(final Document doc) {
		// Reads the root element; any text or comments at document level are not looked at.
		setup(doc.getDocumentElement());
	}
	public void setup(final Element element) {
		init(element);
	}
	/**
	 * Pops the current element off the caller's stack before parsing. That removal is what lets
	 * the factory loop in an enclosing init advance over siblings.
	 */
	public void setup(final RStack stack) {
		init(stack.popElement());
	}
	/**
	 * Parses one displaycondition element. Attributes are read by name into the fields, and a
	 * missing attribute leaves its field null. The child elements are then turned into content
	 * items through the factory.
	 */
	private void init(final Element element) {
		// The factory is fetched once per parse and used for every child item.
		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		// A new stack over this element's children drives the child loop; the caller's stack is
		// not touched here.
		final RStack stack = new RStack(element);
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		idref_ = URelaxer.getAttributePropertyAsString(element, "idref");
		searchbuttonlabel_ = URelaxer.getAttributePropertyAsString(element, "searchbuttonlabel");
		searchbuttonIconClass_ = URelaxer.getAttributePropertyAsString(element, "searchbuttonIconClass");
		resetbuttonlabel_ = URelaxer.getAttributePropertyAsString(element, "resetbuttonlabel");
		resetbuttonIconClass_ = URelaxer.getAttributePropertyAsString(element, "resetbuttonIconClass");
		// Boolean attributes are read as Boolean objects so a missing attribute stays null instead
		// of becoming false.
		searchListWindowResetButton_ = URelaxer.getAttributePropertyAsBooleanObject(element, "searchListWindowResetButton");
		downloadbuttonlabel_ = URelaxer.getAttributePropertyAsString(element, "downloadbuttonlabel");
		downloadbuttonIconClass_ = URelaxer.getAttributePropertyAsString(element, "downloadbuttonIconClass");
		downloadactionidref_ = URelaxer.getAttributePropertyAsString(element, "downloadactionidref");
		downloadshowcondition_ = URelaxer.getAttributePropertyAsString(element, "downloadshowcondition");
		downloadenablecondition_ = URelaxer.getAttributePropertyAsString(element, "downloadenablecondition");
		downloadevent_ = URelaxer.getAttributePropertyAsString(element, "downloadevent");
		action_ = URelaxer.getAttributePropertyAsString(element, "action");
		xslt_ = URelaxer.getAttributePropertyAsString(element, "xslt");
		outputfilename_ = URelaxer.getAttributePropertyAsString(element, "outputfilename");
		event_ = URelaxer.getAttributePropertyAsString(element, "event");
		width_ = URelaxer.getAttributePropertyAsString(element, "width");
		label_ = URelaxer.getAttributePropertyAsString(element, "label");
		calendarMoveType_ = URelaxer.getAttributePropertyAsString(element, "calendarMoveType");
		resetOnly_ = URelaxer.getAttributePropertyAsBooleanObject(element, "resetOnly");
		usePrimaryDateItemAsSearchCondition_ = URelaxer.getAttributePropertyAsBooleanObject(element, "usePrimaryDateItemAsSearchCondition");
		textsearch_ = URelaxer.getAttributePropertyAsBooleanObject(element, "textsearch");
		buttonlayout_ = URelaxer.getAttributePropertyAsString(element, "buttonlayout");
		foldable_ = URelaxer.getAttributePropertyAsBooleanObject(element, "foldable");
		folded_ = URelaxer.getAttributePropertyAsBooleanObject(element, "folded");
		// Clears any earlier content so that calling setup twice does not duplicate children.
		content_.clear();
		// Each pass tests the next child against the seven kinds in a fixed order, and the first
		// kind that matches builds the item, so a child that fits two kinds goes to the earlier
		// test. The loop ends at the first child that fits none, and children after it are not
		// read. The loop only advances if each create call takes its element off the stack.
		for (;;) {
			if (Displayitem.isMatch(stack)) {
				this.addContent(factory.createDisplayitem(stack));
			} else if (Displayitemgroup.isMatch(stack)) {
				this.addContent(factory.createDisplayitemgroup(stack));
			} else if (Displayreportlist.isMatch(stack)) {
				this.addContent(factory.createDisplayreportlist(stack));
			} else if (Displaytext.isMatch(stack)) {
				this.addContent(factory.createDisplaytext(stack));
			} else if (Displaydownloadoutputmode.isMatch(stack)) {
				this.addContent(factory.createDisplaydownloadoutputmode(stack));
			} else if (Displaydownloadfileext.isMatch(stack)) {
				this.addContent(factory.createDisplaydownloadfileext(stack));
			} else if (Displayimage.isMatch(stack)) {
				this.addContent(factory.createDisplayimage(stack));
			} else {
				break;
			}
		}
	}
	/**
	 * The copy is built by the factory returned by AppschemaFactory.getFactory, with this object
	 * passed as the source, so the factory decides the concrete class of the copy.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createDisplaycondition(this);
	}
	/**
	 * Builds a displaycondition DOM element and appends it to parent, which may be a Document or
	 * any node inside one. The owner document creates the element so that it belongs to the same
	 * tree.
	 */
	public void makeElement(final Node parent) {
		final Document doc;
		// For a Document, getOwnerDocument returns null, so the Document itself has to be used
		// directly.
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		// Only fields that are not null become attributes; defaults from the getters are never
		// written here.
		final Element element = doc.createElement("displaycondition");
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		if (idref_ != null) {
			URelaxer.setAttributePropertyByString(element, "idref", idref_);
		}
		if (searchbuttonlabel_ != null) {
			URelaxer.setAttributePropertyByString(element, "searchbuttonlabel", searchbuttonlabel_);
		}
		if (searchbuttonIconClass_ != null) {
			URelaxer.setAttributePropertyByString(element, "searchbuttonIconClass", searchbuttonIconClass_);
		}
		if (resetbuttonlabel_ != null) {
			URelaxer.setAttributePropertyByString(element, "resetbuttonlabel", resetbuttonlabel_);
		}
		if (resetbuttonIconClass_ != null) {
			URelaxer.setAttributePropertyByString(element, "resetbuttonIconClass", resetbuttonIconClass_);
		}
		if (searchListWindowResetButton_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "searchListWindowResetButton", searchListWindowResetButton_);
		}
		if (downloadbuttonlabel_ != null) {
			URelaxer.setAttributePropertyByString(element, "downloadbuttonlabel", downloadbuttonlabel_);
		}
		if (downloadbuttonIconClass_ != null) {
			URelaxer.setAttributePropertyByString(element, "downloadbuttonIconClass", downloadbuttonIconClass_);
		}
		if (downloadactionidref_ != null) {
			URelaxer.setAttributePropertyByString(element, "downloadactionidref", downloadactionidref_);
		}
		if (downloadshowcondition_ != null) {
			URelaxer.setAttributePropertyByString(element, "downloadshowcondition", downloadshowcondition_);
		}
		if (downloadenablecondition_ != null) {
			URelaxer.setAttributePropertyByString(element, "downloadenablecondition", downloadenablecondition_);
		}
		if (downloadevent_ != null) {
			URelaxer.setAttributePropertyByString(element, "downloadevent", downloadevent_);
		}
		if (action_ != null) {
			URelaxer.setAttributePropertyByString(element, "action", action_);
		}
		if (xslt_ != null) {
			URelaxer.setAttributePropertyByString(element, "xslt", xslt_);
		}
		if (outputfilename_ != null) {
			URelaxer.setAttributePropertyByString(element, "outputfilename", outputfilename_);
		}
		if (event_ != null) {
			URelaxer.setAttributePropertyByString(element, "event", event_);
		}
		if (width_ != null) {
			URelaxer.setAttributePropertyByString(element, "width", width_);
		}
		if (label_ != null) {
			URelaxer.setAttributePropertyByString(element, "label", label_);
		}
		if (calendarMoveType_ != null) {
			URelaxer.setAttributePropertyByString(element, "calendarMoveType", calendarMoveType_);
		}
		if (resetOnly_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "resetOnly", resetOnly_);
		}
		if (usePrimaryDateItemAsSearchCondition_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "usePrimaryDateItemAsSearchCondition", usePrimaryDateItemAsSearchCondition_);
		}
		if (textsearch_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "textsearch", textsearch_);
		}
		if (buttonlayout_ != null) {
			URelaxer.setAttributePropertyByString(element, "buttonlayout", buttonlayout_);
		}
		if (foldable_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "foldable", foldable_);
		}
		if (folded_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "folded", folded_);
		}
		// Children write themselves into this element in list order before the element is attached
		// to parent, so it is complete by the time it appears in the tree.
		for (int i = 0, size = content_.size(); i < size; i++) {
			IDisplayconditionChoice value = (IDisplayconditionChoice) content_.get(i);
			value.makeElement(element);
		}
		parent.appendChild(element);
	}
	/**
	 * Converts the file to a URL and parses that, so file input takes the same path as URL input.
	 */
	public void setup(final File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file.toURL());
	}
	/**
	 * The String is treated as a URI to load, not as XML content.
	 */
	public void setup(final String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}
	public void setup(final URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}
	public void setup(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}
	public void setup(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}
	public void setup(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}
	/**
	 * Creates a new empty Document and makes this object its root element.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
	/**
	 * type属性
	 */
	public final String getType() {
		// Returns "standard", the value of TYPE_STANDARD, when no type was set, so callers never
		// get null here.
		if (type_ == null) return "standard";
		return type_;
	}
	public final void setType(final String type) {
		type_ = type;
	}
	/**
	 * idref属性
	 */
	public final String getIdref() {
		// Returns null after parsing an element without idref, but the empty string for an
		// instance made by the no-argument constructor.
		return idref_;
	}
	public final void setIdref(final String idref) {
		idref_ = idref;
	}
	/**
	 * searchbuttonlabel
	 */
	public final String getSearchbuttonlabel() {
		return searchbuttonlabel_;
	}
	public final void setSearchbuttonlabel(final String searchbuttonlabel) {
		searchbuttonlabel_ = searchbuttonlabel;
	}
	/**
	 * searchbuttonIconClass
	 */
	public final String getSearchbuttonIconClass() {
		return searchbuttonIconClass_;
	}
	public final void setSearchbuttonIconClass(final String searchbuttonIconClass) {
		searchbuttonIconClass_ = searchbuttonIconClass;
	}
	/**
	 * resetbuttonlabel
	 */
	public final String getResetbuttonlabel() {
		return resetbuttonlabel_;
	}
	public final void setResetbuttonlabel(final String resetbuttonlabel) {
		resetbuttonlabel_ = resetbuttonlabel;
	}
	/**
	 * resetbuttonIconClass
	 */
	public final String getResetbuttonIconClass() {
		return resetbuttonIconClass_;
	}
	public final void setResetbuttonIconClass(final String resetbuttonIconClass) {
		resetbuttonIconClass_ = resetbuttonIconClass;
	}
	/**
	 * 検索系一覧のフッターのリセットボタン表示切替
	 */
	public boolean getSearchListWindowResetButton() {
		// An absent attribute counts as true here. The other Boolean attributes of this class
		// default to false instead.
		if (searchListWindowResetButton_ == null) return true;
		return searchListWindowResetButton_.booleanValue();
	}
	/**
	 * Lets the caller choose the default used when the attribute is absent; a set value always
	 * wins.
	 */
	public boolean getSearchListWindowResetButton(final boolean value) {
		if (searchListWindowResetButton_ == null) return value;
		return searchListWindowResetButton_.booleanValue();
	}
	public Boolean getSearchListWindowResetButtonAsBoolean() {
		return searchListWindowResetButton_;
	}
	/**
	 * True only when the attribute was parsed or set, which tells an explicit value apart from the
	 * default the getters return.
	 */
	public boolean checkSearchListWindowResetButton() {
		return (searchListWindowResetButton_ != null);
	}
	public void setSearchListWindowResetButton(final boolean searchListWindowResetButton) {
		// Wrapping the primitive makes the field non-null, so the attribute is written even when
		// the value equals the default.
		searchListWindowResetButton_ = new Boolean(searchListWindowResetButton);
	}
	public void setSearchListWindowResetButton(final Boolean searchListWindowResetButton) {
		// Passing null removes the attribute from the output and puts the getters back on their
		// default.
		searchListWindowResetButton_ = searchListWindowResetButton;
	}
	/**
	 * downloadbuttonlabel
	 */
	public final String getDownloadbuttonlabel() {
		return downloadbuttonlabel_;
	}
	public final void setDownloadbuttonlabel(final String downloadbuttonlabel) {
		downloadbuttonlabel_ = downloadbuttonlabel;
	}
	/**
	 * downloadbuttonIconClass
	 */
	public final String getDownloadbuttonIconClass() {
		return downloadbuttonIconClass_;
	}
	public final void setDownloadbuttonIconClass(final String downloadbuttonIconClass) {
		downloadbuttonIconClass_ = downloadbuttonIconClass;
	}
	/**
	 * 参照されるダウンロードのアクションのid
	 */
	public final String getDownloadactionidref() {
		return downloadactionidref_;
	}
	public final void setDownloadactionidref(final String downloadactionidref) {
		downloadactionidref_ = downloadactionidref;
	}
	/**
	 * downloadボタン表示制御：式
	 */
	public final String getDownloadshowcondition() {
		return downloadshowcondition_;
	}
	public final void setDownloadshowcondition(final String downloadshowcondition) {
		downloadshowcondition_ = downloadshowcondition;
	}
	/**
	 * downloadボタン使用制御：式
	 */
	public final String getDownloadenablecondition() {
		return downloadenablecondition_;
	}
	public final void setDownloadenablecondition(final String downloadenablecondition) {
		downloadenablecondition_ = downloadenablecondition;
	}
	/**
	 * downloadのイベント名
	 */
	public final String getDownloadevent() {
		// Defaults to "Download" when unset; the default is not written by the serializers.
		if (downloadevent_ == null) return "Download";
		return downloadevent_;
	}
	public final void setDownloadevent(final String downloadevent) {
		downloadevent_ = downloadevent;
	}
	public final String getAction() {
		return action_;
	}
	public final void setAction(final String action) {
		action_ = action;
	}
	/**
	 * XSLTのファイル名
	 */
	public final String getXslt() {
		return xslt_;
	}
	public final void setXslt(final String xslt) {
		xslt_ = xslt;
	}
	/**
	 * 作成ファイル名の式
	 */
	public final String getOutputfilename() {
		return outputfilename_;
	}
	public final void setOutputfilename(final String outputfilename) {
		outputfilename_ = outputfilename;
	}
	public final String getEvent() {
		// Defaults to "Search" when unset.
		if (event_ == null) return "Search";
		return event_;
	}
	public final void setEvent(final String event) {
		event_ = event;
	}
	public final String getWidth() {
		// Defaults to "60%" when unset. The value is kept as text and is never parsed as a number
		// or percentage.
		if (width_ == null) return "60%";
		return width_;
	}
	public final void setWidth(final String width) {
		width_ = width;
	}
	public final String getLabel() {
		return label_;
	}
	public final void setLabel(final String label) {
		label_ = label;
	}
	/**
	 * type=calendarの場合、年月の移動のUI
	 */
	public final String getCalendarMoveType() {
		// Defaults to "ym_combo", the value of CALENDARMOVETYPE_YM_COMBO, when unset.
		if (calendarMoveType_ == null) return "ym_combo";
		return calendarMoveType_;
	}
	public final void setCalendarMoveType(final String calendarMoveType) {
		calendarMoveType_ = calendarMoveType;
	}
	/**
	 * リセットボタンのみのdisplayconditionかどうかを示すフラグ
	 */
	public boolean getResetOnly() {
		// Unset means false; checkResetOnly tells an absent attribute apart from an explicit
		// false.
		if (resetOnly_ == null) return false;
		return resetOnly_.booleanValue();
	}
	public boolean getResetOnly(final boolean value) {
		if (resetOnly_ == null) return value;
		return resetOnly_.booleanValue();
	}
	public Boolean getResetOnlyAsBoolean() {
		return resetOnly_;
	}
	public boolean checkResetOnly() {
		return (resetOnly_ != null);
	}
	public void setResetOnly(final boolean resetOnly) {
		resetOnly_ = new Boolean(resetOnly);
	}
	public void setResetOnly(final Boolean resetOnly) {
		resetOnly_ = resetOnly;
	}
	public boolean getUsePrimaryDateItemAsSearchCondition() {
		// Unset means false, as for the other flags except searchListWindowResetButton.
		if (usePrimaryDateItemAsSearchCondition_ == null) return false;
		return usePrimaryDateItemAsSearchCondition_.booleanValue();
	}
	public boolean getUsePrimaryDateItemAsSearchCondition(final boolean value) {
		if (usePrimaryDateItemAsSearchCondition_ == null) return value;
		return usePrimaryDateItemAsSearchCondition_.booleanValue();
	}
	public Boolean getUsePrimaryDateItemAsSearchConditionAsBoolean() {
		return usePrimaryDateItemAsSearchCondition_;
	}
	public boolean checkUsePrimaryDateItemAsSearchCondition() {
		return (usePrimaryDateItemAsSearchCondition_ != null);
	}
	public void setUsePrimaryDateItemAsSearchCondition(final boolean usePrimaryDateItemAsSearchCondition) {
		usePrimaryDateItemAsSearchCondition_ = new Boolean(usePrimaryDateItemAsSearchCondition);
	}
	public void setUsePrimaryDateItemAsSearchCondition(final Boolean usePrimaryDateItemAsSearchCondition) {
		usePrimaryDateItemAsSearchCondition_ = usePrimaryDateItemAsSearchCondition;
	}
	public boolean getTextsearch() {
		if (textsearch_ == null) return false;
		return textsearch_.booleanValue();
	}
	public boolean getTextsearch(final boolean value) {
		if (textsearch_ == null) return value;
		return textsearch_.booleanValue();
	}
	public Boolean getTextsearchAsBoolean() {
		return textsearch_;
	}
	public boolean checkTextsearch() {
		return (textsearch_ != null);
	}
	public void setTextsearch(final boolean textsearch) {
		textsearch_ = new Boolean(textsearch);
	}
	public void setTextsearch(final Boolean textsearch) {
		textsearch_ = textsearch;
	}
	public final String getButtonlayout() {
		return buttonlayout_;
	}
	public final void setButtonlayout(final String buttonlayout) {
		buttonlayout_ = buttonlayout;
	}
	/**
	 * 開閉が可能なようにlegendがつくか否かの設定
	 */
	public boolean getFoldable() {
		// Unset means false; folded is read through the same pattern and also defaults to false.
		if (foldable_ == null) return false;
		return foldable_.booleanValue();
	}
	public boolean getFoldable(final boolean value) {
		if (foldable_ == null) return value;
		return foldable_.booleanValue();
	}
	public Boolean getFoldableAsBoolean() {
		return foldable_;
	}
	public boolean checkFoldable() {
		return (foldable_ != null);
	}
	public void setFoldable(final boolean foldable) {
		foldable_ = new Boolean(foldable);
	}
	public void setFoldable(final Boolean foldable) {
		foldable_ = foldable;
	}
	/**
	 * foldableの場合の折り畳みの初期状態
	 */
	public boolean getFolded() {
		if (folded_ == null) return false;
		return folded_.booleanValue();
	}
	public boolean getFolded(final boolean value) {
		if (folded_ == null) return value;
		return folded_.booleanValue();
	}
	public Boolean getFoldedAsBoolean() {
		return folded_;
	}
	public boolean checkFolded() {
		return (folded_ != null);
	}
	public void setFolded(final boolean folded) {
		folded_ = new Boolean(folded);
	}
	public void setFolded(final Boolean folded) {
		folded_ = folded;
	}
	public final IDisplayconditionChoice[] getContent() {
		// Returns a new array filled from the list, so changing the array does not change the
		// content. Its length equals sizeContent.
		IDisplayconditionChoice[] array = new IDisplayconditionChoice [content_.size()];
		return (IDisplayconditionChoice[]) content_.toArray(array);
	}
	public final void setContent(final IDisplayconditionChoice[] content) {
		// Replaces all content, keeping the array's order; a null array just leaves the list
		// empty. Each item ends with this object as its parent and with this object's current
		// context.
		content_.clear();
		if (content != null) {
			for (int i = 0; i < content.length; i++) {
				addContent(content[i]);
			}
			for (int i = 0; i < content.length; i++) {
				content[i].rSetParentRNode(this);
			}
			for (int i = 0; i < content.length; i++) {
				content[i].rSetRContext(this.rGetRContext());
			}
		}
	}
	public final void setContent(final IDisplayconditionChoice content) {
		// Replaces the content with a single item. A null item is still stored as one null entry,
		// but no links are set on it.
		content_.clear();
		addContent(content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
		if (content != null) {
			content.rSetRContext(this.rGetRContext());
		}
	}
	public final void addContent(final IDisplayconditionChoice content) {
		// Appends the item, then links it to this object as parent and to this object's current
		// context; a null item is appended without links. Items added before rSetRContext is
		// called receive the context later, when that method walks the children.
		content_.add(content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
		if (content != null) {
			content.rSetRContext(this.rGetRContext());
		}
	}
	public final void addContent(final IDisplayconditionChoice content[]) {
		// Appends the items in array order. Each item gets its parent and context links from the
		// single-item addContent, and the next two loops set the same links again.
		for (int i = 0; i < content.length; i++) {
			addContent(content[i]);
		}
		for (int i = 0; i < content.length; i++) {
			content[i].rSetParentRNode(this);
		}
		for (int i = 0; i < content.length; i++) {
			content[i].rSetRContext(this.rGetRContext());
		}
	}
	public final int sizeContent() {
		return content_.size();
	}
	public final IDisplayconditionChoice getContent(final int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to sizeContent minus one, as
		// List.get does.
		return (IDisplayconditionChoice) content_.get(index);
	}
	public final void setContent(final int index, final IDisplayconditionChoice content) {
		// Replaces the item at index and sets only its parent link; its context is left as it was.
		content_.set(index, content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
	}
	public final void addContent(final int index, final IDisplayconditionChoice content) {
		// Inserts at index and shifts later items up by one; an index equal to sizeContent
		// appends. As with the indexed setContent, only the parent link is set.
		content_.add(index, content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
	}
	public final void removeContent(final int index) {
		// Removes by position; the removed item keeps its parent and context links.
		content_.remove(index);
	}
	public final void removeContent(final IDisplayconditionChoice content) {
		// Removes the first item equal to the argument, as List.remove(Object) does, and does
		// nothing if no such item is present.
		content_.remove(content);
	}
	public final void clearContent() {
		// Empties the list without changing the links of the removed items.
		content_.clear();
	}
	public String makeTextDocument() {
		// Renders this element and its children as markup text into a fresh buffer; no XML
		// declaration is added.
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	public void makeTextElement(final StringBuffer buffer) {
		// Writes the start tag with each non-null attribute and lets every child add attributes of
		// its own through makeTextAttribute. It then closes the start tag, writes the children's
		// elements in order and adds the end tag. An empty content list still produces a separate
		// end tag rather than a self-closing tag.
		buffer.append("<displaycondition");
		// Because the test is on type_ rather than getType, the "standard" default is never
		// written; once the field is set, the getter returns it unchanged.
		if (type_ != null) {
			buffer.append(" type=\"");
			// String values pass through escapeAttrQuot because they sit inside double quotes;
			// Boolean values are written without it.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if (idref_ != null) {
			buffer.append(" idref=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.append("\"");
		}
		if (searchbuttonlabel_ != null) {
			buffer.append(" searchbuttonlabel=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSearchbuttonlabel())));
			buffer.append("\"");
		}
		if (searchbuttonIconClass_ != null) {
			buffer.append(" searchbuttonIconClass=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSearchbuttonIconClass())));
			buffer.append("\"");
		}
		if (resetbuttonlabel_ != null) {
			buffer.append(" resetbuttonlabel=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getResetbuttonlabel())));
			buffer.append("\"");
		}
		if (resetbuttonIconClass_ != null) {
			buffer.append(" resetbuttonIconClass=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getResetbuttonIconClass())));
			buffer.append("\"");
		}
		if (searchListWindowResetButton_ != null) {
			buffer.append(" searchListWindowResetButton=\"");
			buffer.append(URelaxer.getString(getSearchListWindowResetButton()));
			buffer.append("\"");
		}
		if (downloadbuttonlabel_ != null) {
			buffer.append(" downloadbuttonlabel=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadbuttonlabel())));
			buffer.append("\"");
		}
		if (downloadbuttonIconClass_ != null) {
			buffer.append(" downloadbuttonIconClass=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadbuttonIconClass())));
			buffer.append("\"");
		}
		if (downloadactionidref_ != null) {
			buffer.append(" downloadactionidref=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadactionidref())));
			buffer.append("\"");
		}
		if (downloadshowcondition_ != null) {
			buffer.append(" downloadshowcondition=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadshowcondition())));
			buffer.append("\"");
		}
		if (downloadenablecondition_ != null) {
			buffer.append(" downloadenablecondition=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadenablecondition())));
			buffer.append("\"");
		}
		if (downloadevent_ != null) {
			buffer.append(" downloadevent=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadevent())));
			buffer.append("\"");
		}
		if (action_ != null) {
			buffer.append(" action=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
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
		if (event_ != null) {
			buffer.append(" event=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getEvent())));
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
		if (calendarMoveType_ != null) {
			buffer.append(" calendarMoveType=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCalendarMoveType())));
			buffer.append("\"");
		}
		if (resetOnly_ != null) {
			buffer.append(" resetOnly=\"");
			buffer.append(URelaxer.getString(getResetOnly()));
			buffer.append("\"");
		}
		if (usePrimaryDateItemAsSearchCondition_ != null) {
			buffer.append(" usePrimaryDateItemAsSearchCondition=\"");
			buffer.append(URelaxer.getString(getUsePrimaryDateItemAsSearchCondition()));
			buffer.append("\"");
		}
		if (textsearch_ != null) {
			buffer.append(" textsearch=\"");
			buffer.append(URelaxer.getString(getTextsearch()));
			buffer.append("\"");
		}
		if (buttonlayout_ != null) {
			buffer.append(" buttonlayout=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getButtonlayout())));
			buffer.append("\"");
		}
		if (foldable_ != null) {
			buffer.append(" foldable=\"");
			buffer.append(URelaxer.getString(getFoldable()));
			buffer.append("\"");
		}
		if (folded_ != null) {
			buffer.append(" folded=\"");
			buffer.append(URelaxer.getString(getFolded()));
			buffer.append("\"");
		}
		// Attributes from children have to be written before the closing '>' of this start tag,
		// which is why this pass runs ahead of the element pass.
		for (int i = 0, size = content_.size(); i < size; i++) {
			IDisplayconditionChoice value = (IDisplayconditionChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}
		buffer.append(">");
		for (int i = 0, size = content_.size(); i < size; i++) {
			IDisplayconditionChoice value = (IDisplayconditionChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</displaycondition>");
	}
	public void makeTextElement(final java.io.Writer buffer) throws java.io.IOException {
		// Produces the same output as the StringBuffer version, but to a Writer; an IOException
		// from the writer or from a child propagates.
		buffer.write("<displaycondition");
		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if (idref_ != null) {
			buffer.write(" idref=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.write("\"");
		}
		if (searchbuttonlabel_ != null) {
			buffer.write(" searchbuttonlabel=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSearchbuttonlabel())));
			buffer.write("\"");
		}
		if (searchbuttonIconClass_ != null) {
			buffer.write(" searchbuttonIconClass=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSearchbuttonIconClass())));
			buffer.write("\"");
		}
		if (resetbuttonlabel_ != null) {
			buffer.write(" resetbuttonlabel=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getResetbuttonlabel())));
			buffer.write("\"");
		}
		if (resetbuttonIconClass_ != null) {
			buffer.write(" resetbuttonIconClass=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getResetbuttonIconClass())));
			buffer.write("\"");
		}
		if (searchListWindowResetButton_ != null) {
			buffer.write(" searchListWindowResetButton=\"");
			buffer.write(URelaxer.getString(getSearchListWindowResetButton()));
			buffer.write("\"");
		}
		if (downloadbuttonlabel_ != null) {
			buffer.write(" downloadbuttonlabel=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadbuttonlabel())));
			buffer.write("\"");
		}
		if (downloadbuttonIconClass_ != null) {
			buffer.write(" downloadbuttonIconClass=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadbuttonIconClass())));
			buffer.write("\"");
		}
		if (downloadactionidref_ != null) {
			buffer.write(" downloadactionidref=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadactionidref())));
			buffer.write("\"");
		}
		if (downloadshowcondition_ != null) {
			buffer.write(" downloadshowcondition=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadshowcondition())));
			buffer.write("\"");
		}
		if (downloadenablecondition_ != null) {
			buffer.write(" downloadenablecondition=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadenablecondition())));
			buffer.write("\"");
		}
		if (downloadevent_ != null) {
			buffer.write(" downloadevent=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadevent())));
			buffer.write("\"");
		}
		if (action_ != null) {
			buffer.write(" action=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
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
		if (event_ != null) {
			buffer.write(" event=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getEvent())));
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
		if (calendarMoveType_ != null) {
			buffer.write(" calendarMoveType=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCalendarMoveType())));
			buffer.write("\"");
		}
		if (resetOnly_ != null) {
			buffer.write(" resetOnly=\"");
			buffer.write(URelaxer.getString(getResetOnly()));
			buffer.write("\"");
		}
		if (usePrimaryDateItemAsSearchCondition_ != null) {
			buffer.write(" usePrimaryDateItemAsSearchCondition=\"");
			buffer.write(URelaxer.getString(getUsePrimaryDateItemAsSearchCondition()));
			buffer.write("\"");
		}
		if (textsearch_ != null) {
			buffer.write(" textsearch=\"");
			buffer.write(URelaxer.getString(getTextsearch()));
			buffer.write("\"");
		}
		if (buttonlayout_ != null) {
			buffer.write(" buttonlayout=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getButtonlayout())));
			buffer.write("\"");
		}
		if (foldable_ != null) {
			buffer.write(" foldable=\"");
			buffer.write(URelaxer.getString(getFoldable()));
			buffer.write("\"");
		}
		if (folded_ != null) {
			buffer.write(" folded=\"");
			buffer.write(URelaxer.getString(getFolded()));
			buffer.write("\"");
		}
		for (int i = 0, size = content_.size(); i < size; i++) {
			IDisplayconditionChoice value = (IDisplayconditionChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}
		buffer.write(">");
		for (int i = 0, size = content_.size(); i < size; i++) {
			IDisplayconditionChoice value = (IDisplayconditionChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.write("</displaycondition>");
	}
	public void makeTextElement(final java.io.PrintWriter buffer) {
		// Produces the same output again for a PrintWriter, whose print calls do not throw, so
		// this overload declares no exception.
		buffer.print("<displaycondition");
		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if (idref_ != null) {
			buffer.print(" idref=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.print("\"");
		}
		if (searchbuttonlabel_ != null) {
			buffer.print(" searchbuttonlabel=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSearchbuttonlabel())));
			buffer.print("\"");
		}
		if (searchbuttonIconClass_ != null) {
			buffer.print(" searchbuttonIconClass=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSearchbuttonIconClass())));
			buffer.print("\"");
		}
		if (resetbuttonlabel_ != null) {
			buffer.print(" resetbuttonlabel=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getResetbuttonlabel())));
			buffer.print("\"");
		}
		if (resetbuttonIconClass_ != null) {
			buffer.print(" resetbuttonIconClass=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getResetbuttonIconClass())));
			buffer.print("\"");
		}
		if (searchListWindowResetButton_ != null) {
			buffer.print(" searchListWindowResetButton=\"");
			buffer.print(URelaxer.getString(getSearchListWindowResetButton()));
			buffer.print("\"");
		}
		if (downloadbuttonlabel_ != null) {
			buffer.print(" downloadbuttonlabel=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadbuttonlabel())));
			buffer.print("\"");
		}
		if (downloadbuttonIconClass_ != null) {
			buffer.print(" downloadbuttonIconClass=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadbuttonIconClass())));
			buffer.print("\"");
		}
		if (downloadactionidref_ != null) {
			buffer.print(" downloadactionidref=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadactionidref())));
			buffer.print("\"");
		}
		if (downloadshowcondition_ != null) {
			buffer.print(" downloadshowcondition=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadshowcondition())));
			buffer.print("\"");
		}
		if (downloadenablecondition_ != null) {
			buffer.print(" downloadenablecondition=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadenablecondition())));
			buffer.print("\"");
		}
		if (downloadevent_ != null) {
			buffer.print(" downloadevent=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDownloadevent())));
			buffer.print("\"");
		}
		if (action_ != null) {
			buffer.print(" action=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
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
		if (event_ != null) {
			buffer.print(" event=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getEvent())));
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
		if (calendarMoveType_ != null) {
			buffer.print(" calendarMoveType=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCalendarMoveType())));
			buffer.print("\"");
		}
		if (resetOnly_ != null) {
			buffer.print(" resetOnly=\"");
			buffer.print(URelaxer.getString(getResetOnly()));
			buffer.print("\"");
		}
		if (usePrimaryDateItemAsSearchCondition_ != null) {
			buffer.print(" usePrimaryDateItemAsSearchCondition=\"");
			buffer.print(URelaxer.getString(getUsePrimaryDateItemAsSearchCondition()));
			buffer.print("\"");
		}
		if (textsearch_ != null) {
			buffer.print(" textsearch=\"");
			buffer.print(URelaxer.getString(getTextsearch()));
			buffer.print("\"");
		}
		if (buttonlayout_ != null) {
			buffer.print(" buttonlayout=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getButtonlayout())));
			buffer.print("\"");
		}
		if (foldable_ != null) {
			buffer.print(" foldable=\"");
			buffer.print(URelaxer.getString(getFoldable()));
			buffer.print("\"");
		}
		if (folded_ != null) {
			buffer.print(" folded=\"");
			buffer.print(URelaxer.getString(getFolded()));
			buffer.print("\"");
		}
		for (int i = 0, size = content_.size(); i < size; i++) {
			IDisplayconditionChoice value = (IDisplayconditionChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}
		buffer.print(">");
		for (int i = 0, size = content_.size(); i < size; i++) {
			IDisplayconditionChoice value = (IDisplayconditionChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</displaycondition>");
	}
	/**
	 * When a parent calls this on this object as one of its children, nothing is added to the
	 * parent's start tag.
	 */
	public void makeTextAttribute(final StringBuffer buffer) {
	}
	public void makeTextAttribute(final java.io.Writer buffer) throws java.io.IOException {
	}
	public void makeTextAttribute(final java.io.PrintWriter buffer) {
	}
	public String getTypeAsString() {
		// The AsString getters format the getter's result rather than the raw field, so they see
		// the same defaults the getters apply.
		return URelaxer.getString(getType());
	}
	public String getIdrefAsString() {
		return URelaxer.getString(getIdref());
	}
	public String getSearchbuttonlabelAsString() {
		return URelaxer.getString(getSearchbuttonlabel());
	}
	public String getSearchbuttonIconClassAsString() {
		return URelaxer.getString(getSearchbuttonIconClass());
	}
	public String getResetbuttonlabelAsString() {
		return URelaxer.getString(getResetbuttonlabel());
	}
	public String getResetbuttonIconClassAsString() {
		return URelaxer.getString(getResetbuttonIconClass());
	}
	public String getSearchListWindowResetButtonAsString() {
		// Formats the value of getSearchListWindowResetButton, which is true when the attribute is
		// absent.
		return URelaxer.getString(getSearchListWindowResetButton());
	}
	public String getDownloadbuttonlabelAsString() {
		return URelaxer.getString(getDownloadbuttonlabel());
	}
	public String getDownloadbuttonIconClassAsString() {
		return URelaxer.getString(getDownloadbuttonIconClass());
	}
	public String getDownloadactionidrefAsString() {
		return URelaxer.getString(getDownloadactionidref());
	}
	public String getDownloadshowconditionAsString() {
		return URelaxer.getString(getDownloadshowcondition());
	}
	public String getDownloadenableconditionAsString() {
		return URelaxer.getString(getDownloadenablecondition());
	}
	public String getDownloadeventAsString() {
		return URelaxer.getString(getDownloadevent());
	}
	public String getActionAsString() {
		return URelaxer.getString(getAction());
	}
	public String getXsltAsString() {
		return URelaxer.getString(getXslt());
	}
	public String getOutputfilenameAsString() {
		return URelaxer.getString(getOutputfilename());
	}
	public String getEventAsString() {
		return URelaxer.getString(getEvent());
	}
	public String getWidthAsString() {
		return URelaxer.getString(getWidth());
	}
	public String getLabelAsString() {
		return URelaxer.getString(getLabel());
	}
	public String getCalendarMoveTypeAsString() {
		return URelaxer.getString(getCalendarMoveType());
	}
	public String getResetOnlyAsString() {
		return URelaxer.getString(getResetOnly());
	}
	public String getUsePrimaryDateItemAsSearchConditionAsString() {
		return URelaxer.getString(getUsePrimaryDateItemAsSearchCondition());
	}
	public String getTextsearchAsString() {
		return URelaxer.getString(getTextsearch());
	}
	public String getButtonlayoutAsString() {
		return URelaxer.getString(getButtonlayout());
	}
	public String getFoldableAsString() {
		return URelaxer.getString(getFoldable());
	}
	public String getFoldedAsString() {
		return URelaxer.getString(getFolded());
	}
	public void setTypeByString(final String string) {
		// The ByString setters for string attributes store the argument unchanged, null included.
		setType(string);
	}
	public void setIdrefByString(final String string) {
		setIdref(string);
	}
	public void setSearchbuttonlabelByString(final String string) {
		setSearchbuttonlabel(string);
	}
	public void setSearchbuttonIconClassByString(final String string) {
		setSearchbuttonIconClass(string);
	}
	public void setResetbuttonlabelByString(final String string) {
		setResetbuttonlabel(string);
	}
	public void setResetbuttonIconClassByString(final String string) {
		setResetbuttonIconClass(string);
	}
	public void setSearchListWindowResetButtonByString(final String string) {
		// new Boolean(String) is true only for "true" in any letter case; null or any other text,
		// such as "yes" or "1", gives false. Either way the field becomes non-null, so the
		// attribute is written afterwards.
		setSearchListWindowResetButton(new Boolean(string).booleanValue());
	}
	public void setDownloadbuttonlabelByString(final String string) {
		setDownloadbuttonlabel(string);
	}
	public void setDownloadbuttonIconClassByString(final String string) {
		setDownloadbuttonIconClass(string);
	}
	public void setDownloadactionidrefByString(final String string) {
		setDownloadactionidref(string);
	}
	public void setDownloadshowconditionByString(final String string) {
		setDownloadshowcondition(string);
	}
	public void setDownloadenableconditionByString(final String string) {
		setDownloadenablecondition(string);
	}
	public void setDownloadeventByString(final String string) {
		setDownloadevent(string);
	}
	public void setActionByString(final String string) {
		setAction(string);
	}
	public void setXsltByString(final String string) {
		setXslt(string);
	}
	public void setOutputfilenameByString(final String string) {
		setOutputfilename(string);
	}
	public void setEventByString(final String string) {
		setEvent(string);
	}
	public void setWidthByString(final String string) {
		setWidth(string);
	}
	public void setLabelByString(final String string) {
		setLabel(string);
	}
	public void setCalendarMoveTypeByString(final String string) {
		setCalendarMoveType(string);
	}
	public void setResetOnlyByString(final String string) {
		setResetOnly(new Boolean(string).booleanValue());
	}
	public void setUsePrimaryDateItemAsSearchConditionByString(final String string) {
		setUsePrimaryDateItemAsSearchCondition(new Boolean(string).booleanValue());
	}
	public void setTextsearchByString(final String string) {
		setTextsearch(new Boolean(string).booleanValue());
	}
	public void setButtonlayoutByString(final String string) {
		setButtonlayout(string);
	}
	public void setFoldableByString(final String string) {
		setFoldable(new Boolean(string).booleanValue());
	}
	public void setFoldedByString(final String string) {
		setFolded(new Boolean(string).booleanValue());
	}
	public String toString() {
		// Returns the markup text. If building it throws, the method falls back to Object.toString
		// instead of propagating the exception.
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}
	public final void rSetParentRNode(final IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}
	public IRNode[] rGetRNodes() {
		// Copies the content into a new list, so the returned array is a snapshot; changing it
		// does not change the children.
		List classNodes = new ArrayList();
		classNodes.addAll(content_);
		IRNode nodes[] = new IRNode [classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}
	public final RContext rGetRContext() {
		return rContext_;
	}
	public final void rSetRContext(final RContext rContext) {
		// Stores the context and passes it to every current child, each of which does the same for
		// its own children, so one call sets the whole subtree below this node.
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	public RContext rGetRContextResolved() {
		// Uses this node's own context if it has one, and otherwise asks the parent, walking up
		// until some node has one. Returns null when the chain reaches a node with neither a
		// context nor a parent.
		if (rContext_ != null) {
			return rContext_;
		}
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}
	public IRNode getIdrefAsIRNode() {
		// Looks up the node whose id equals idref in this node's own context. Unlike
		// rGetRContextResolved, it does not consult parents, so it returns null when this node has
		// no context of its own.
		if (rContext_ == null) return null;
		return rContext_.getIRNode(getIdref());
	}
	public IRNode getDownloadactionidrefAsIRNode() {
		// Same lookup as getIdrefAsIRNode, using downloadactionidref, and with the same null
		// result when this node has no context.
		if (rContext_ == null) return null;
		return rContext_.getIRNode(getDownloadactionidref());
	}
	public static boolean isMatch(final Element element) {
		// Tests whether element is a displaycondition whose children all fit one of the seven item
		// kinds. Children are consumed greedily, in the same kind order that init uses.
		if (! URelaxer.isTargetElement(element, "displaycondition")) return false;
		final RStack target = new RStack(element);
		boolean $match$ = false;
		for (;;) {
			if (Displayitem.isMatchHungry(target)) {
				$match$ = true;
			} else if (Displayitemgroup.isMatchHungry(target)) {
				$match$ = true;
			} else if (Displayreportlist.isMatchHungry(target)) {
				$match$ = true;
			} else if (Displaytext.isMatchHungry(target)) {
				$match$ = true;
			} else if (Displaydownloadoutputmode.isMatchHungry(target)) {
				$match$ = true;
			} else if (Displaydownloadfileext.isMatchHungry(target)) {
				$match$ = true;
			} else if (Displayimage.isMatchHungry(target)) {
				$match$ = true;
			} else break;
		}
		// A leftover child means the loop stopped at something that fits no kind, so the element
		// is not treated as a match even if earlier children fitted.
		if (! target.isEmptyElement()) return false;
		return true;
	}
	public static boolean isMatch(final RStack stack) {
		// Peeks without removing, so the caller's stack is unchanged whatever the result; an empty
		// stack gives false.
		final Element element = stack.peekElement();
		if (element == null) return false;
		return isMatch(element);
	}
	public static boolean isMatchHungry(final RStack stack) {
		// Works like isMatch(RStack), but on success it removes the element, so repeated calls
		// walk forward through siblings. On failure the stack is left as it was.
		final Element element = stack.peekElement();
		if (element == null) return false;
		if (isMatch(element)) {
			stack.popElement();
			return true;
		}
		return false;
	}
}
