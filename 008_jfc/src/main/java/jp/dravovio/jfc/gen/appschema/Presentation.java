/*
 * Holds one presentation element of an application schema: nine optional attributes and up to
 * three optional child nodes, a Layout, a Javascriptlist and a Csslist. Data comes in through the
 * setup overloads, which either parse XML from a file, URI, URL, stream, input source or reader
 * into a DOM document, or take an existing element, and every element path ends in init. It goes
 * back out as a DOM element through makeElement or as markup text through the makeTextElement
 * overloads. Each child is linked back to this node as its parent and shares its RContext, which
 * rSetRContext pushes down and rGetRContextResolved looks up through the parent chain.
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

public class Presentation implements Serializable, Cloneable, IRNode, IProjectChoice {
	private String idref_;
	/**
	 * Null means the attribute was absent; getCheckLogon then reports true, while
	 * getCheckLogonAsBoolean and checkCheckLogon still expose the absence.
	 */
	private Boolean checkLogon_;
	private String filename_;
	private String css_;
	/**
	 * Null means absent; getErrorpage then returns a fixed default path, but serialization still
	 * omits the attribute because it tests this field, not the getter.
	 */
	private String errorpage_;
	private String description_;
	private String locale_;
	/**
	 * Null means absent; getEnableFocusFirstElement then reports false.
	 */
	private Boolean enableFocusFirstElement_;
	private String mobile_;
	private Layout layout_;
	private Javascriptlist javascriptlist_;
	private Csslist csslist_;

	/**
	 * Set by the setters of whichever node adopts this one; rGetRContextResolved climbs through it
	 * when no context is held here.
	 */
	private IRNode parentRNode_;
	/**
	 * Pushed down to every child by rSetRContext, and handed to each newly set child at the time
	 * it is attached.
	 */
	private RContext rContext_;

	public Presentation() {
	}

	public Presentation(Presentation source) {
		setup(source);
	}

	/**
	 * Consumes the element on top of the stack, unlike the Element constructor, which reads the
	 * given element directly.
	 */
	public Presentation(RStack stack) {
		setup(stack);
	}

	/**
	 * Reads the document's root element, so the root itself must be the presentation element.
	 */
	public Presentation(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Presentation(Element element) {
		setup(element);
	}

	public Presentation(File file)
		throws IOException,SAXException,ParserConfigurationException
	{
		setup(file);
	}

	public Presentation(String uri)
		throws IOException,SAXException,ParserConfigurationException
	{
		setup(uri);
	}

	public Presentation(URL url)
		throws IOException,SAXException,ParserConfigurationException
	{
		setup(url);
	}

	public Presentation(InputStream in)
		throws IOException,SAXException,ParserConfigurationException
	{
		setup(in);
	}

	public Presentation(InputSource is)
		throws IOException,SAXException,ParserConfigurationException
	{
		setup(is);
	}

	public Presentation(Reader reader)
		throws IOException,SAXException,ParserConfigurationException
	{
		setup(reader);
	}

	/**
	 * Scalars are copied through the getters, so unset defaults become explicit: a source with no
	 * checkLogon gives a copy whose checkLogon_ is TRUE, enableFocusFirstElement_ becomes FALSE,
	 * and errorpage_ becomes the default path, and all three are then written out by makeElement
	 * and makeTextElement. Children are cloned rather than shared, and the setters re-parent each
	 * clone to this object.
	 */
	public void setup(Presentation source) {
		setIdref(source.getIdref());
		setCheckLogon(source.getCheckLogon());
		setFilename(source.getFilename());
		setCss(source.getCss());
		setErrorpage(source.getErrorpage());
		setDescription(source.getDescription());
		setLocale(source.getLocale());
		setEnableFocusFirstElement(source.getEnableFocusFirstElement());
		setMobile(source.getMobile());
		if (source.layout_ != null)
		setLayout((Layout)source.getLayout().clone());
		if (source.javascriptlist_ != null)
		setJavascriptlist((Javascriptlist)source.getJavascriptlist().clone());
		if (source.csslist_ != null)
		setCsslist((Csslist)source.getCsslist().clone());
	}

	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(Element element) {
		init(element);
	}

	public void setup(RStack stack) {
		// Pops the top element, so the caller's stack moves past this presentation before init
		// builds its own stack over that element's children.
		init(stack.popElement());
	}

	/**
	 * Reads all nine attributes first, then tests the child stack for a layout, a script list and
	 * a style list in that fixed order, so children appearing in another order are not picked up
	 * by these checks. Attributes missing from the element reset the fields to null, so calling
	 * setup again on an existing object replaces rather than merges its values.
	 */
	private void init(Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);

		idref_ = URelaxer.getAttributePropertyAsString(element,"idref");
		checkLogon_ = URelaxer.getAttributePropertyAsBooleanObject(element,"checkLogon");
		filename_ = URelaxer.getAttributePropertyAsString(element,"filename");
		css_ = URelaxer.getAttributePropertyAsString(element,"css");
		errorpage_ = URelaxer.getAttributePropertyAsString(element,"errorpage");
		description_ = URelaxer.getAttributePropertyAsString(element,"description");
		locale_ = URelaxer.getAttributePropertyAsString(element,"locale");
		enableFocusFirstElement_ = URelaxer.getAttributePropertyAsBooleanObject(element,"enableFocusFirstElement");
		mobile_ = URelaxer.getAttributePropertyAsString(element,"mobile");
		// The factory receives the same stack that was just matched against, so each child is
		// built from the elements left after the earlier checks.
		if (Layout.isMatch(stack)) {
			setLayout(factory.createLayout(stack));
		}
		if (Javascriptlist.isMatch(stack)) {
			setJavascriptlist(factory.createJavascriptlist(stack));
		}
		if (Csslist.isMatch(stack)) {
			setCsslist(factory.createCsslist(stack));
		}
	}

	/**
	 * Delegates to the factory's copy path, which ends in setup(Presentation) and so carries its
	 * defaulting of unset attributes.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createPresentation(this);
	}

	/**
	 * Builds the element on the owning document, or on the node itself when the parent is a
	 * Document, as createElement is only available there. Attributes are set only for non-null
	 * fields, children are appended in layout, script list, style list order, and the finished
	 * element is attached to the parent last.
	 */
	public void makeElement(Node parent) {
		Document doc;
		if (parent instanceof Document)
			doc = (Document)parent;
		else
			doc = parent.getOwnerDocument();
		Element element = doc.createElement("presentation");

		if (idref_ != null) {
			URelaxer.setAttributePropertyByString(element, "idref", idref_);
		}
		if (checkLogon_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "checkLogon", checkLogon_);
		}
		if (filename_ != null) {
			URelaxer.setAttributePropertyByString(element, "filename", filename_);
		}
		if (css_ != null) {
			URelaxer.setAttributePropertyByString(element, "css", css_);
		}
		if (errorpage_ != null) {
			URelaxer.setAttributePropertyByString(element, "errorpage", errorpage_);
		}
		if (description_ != null) {
			URelaxer.setAttributePropertyByString(element, "description", description_);
		}
		if (locale_ != null) {
			URelaxer.setAttributePropertyByString(element, "locale", locale_);
		}
		if (enableFocusFirstElement_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "enableFocusFirstElement", enableFocusFirstElement_);
		}
		if (mobile_ != null) {
			URelaxer.setAttributePropertyByString(element, "mobile", mobile_);
		}
		if (layout_ != null) {
			layout_.makeElement(element);
		}
		if (javascriptlist_ != null) {
			javascriptlist_.makeElement(element);
		}
		if (csslist_ != null) {
			csslist_.makeElement(element);
		}
		parent.appendChild(element);
	}

	public void setup(File file)
		throws IOException,SAXException,ParserConfigurationException
	{
		// Converts the file to a URL and reuses the URL parsing path.
		setup(file.toURL());
	}

	public void setup(String uri)
		throws IOException,SAXException,ParserConfigurationException
	{
		// Parses the resource into a DOM document and then reads its root element through
		// setup(Document); parse failures propagate as the declared exceptions.
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(URL url)
		throws IOException,SAXException,ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(InputStream in)
		throws IOException,SAXException,ParserConfigurationException
	{
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(InputSource is)
		throws IOException,SAXException,ParserConfigurationException
	{
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(Reader reader)
		throws IOException,SAXException,ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Creates an empty document and attaches this presentation as its root element.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	public final String getIdref() {
		return idref_;
	}

	public final void setIdref(String idref) {
		idref_ = idref;
	}

	/**
	 * Returns true when the attribute is absent; the overload below lets the caller choose that
	 * fallback instead.
	 */
	public boolean getCheckLogon() {
		if (checkLogon_ == null)
			return true;
		return checkLogon_.booleanValue();
	}

	public boolean getCheckLogon(boolean checkLogon) {
		if (checkLogon_ == null)
			return checkLogon;
		return checkLogon_.booleanValue();
	}

	public Boolean getCheckLogonAsBoolean() {
		return checkLogon_;
	}

	public boolean checkCheckLogon() {
		return (checkLogon_ != null);
	}

	public void setCheckLogon(boolean checkLogon) {
		// Stores a new wrapper object; setting the Boolean overload to null instead marks the
		// attribute as absent again.
		checkLogon_ = new Boolean(checkLogon);
	}

	public void setCheckLogon(Boolean checkLogon) {
		checkLogon_ = checkLogon;
	}

	public final String getFilename() {
		return filename_;
	}

	public final void setFilename(String filename) {
		filename_ = filename;
	}

	public final String getCss() {
		return css_;
	}

	public final void setCss(String css) {
		css_ = css;
	}

	/**
	 * The default is returned only to callers; the field stays null, so the attribute is neither
	 * stored nor serialized.
	 */
	public final String getErrorpage() {
		if (errorpage_ == null)
			return "../system/error.jsp";
		return errorpage_;
	}

	public final void setErrorpage(String errorpage) {
		errorpage_ = errorpage;
	}

	public final String getDescription() {
		return description_;
	}

	public final void setDescription(String description) {
		description_ = description;
	}

	public final String getLocale() {
		return locale_;
	}

	public final void setLocale(String locale) {
		locale_ = locale;
	}

	public boolean getEnableFocusFirstElement() {
		if (enableFocusFirstElement_ == null)
			return false;
		return enableFocusFirstElement_.booleanValue();
	}

	public boolean getEnableFocusFirstElement(boolean enableFocusFirstElement) {
		if (enableFocusFirstElement_ == null)
			return enableFocusFirstElement;
		return enableFocusFirstElement_.booleanValue();
	}

	public Boolean getEnableFocusFirstElementAsBoolean() {
		return enableFocusFirstElement_;
	}

	public boolean checkEnableFocusFirstElement() {
		return (enableFocusFirstElement_ != null);
	}

	public void setEnableFocusFirstElement(boolean enableFocusFirstElement) {
		enableFocusFirstElement_ = new Boolean(enableFocusFirstElement);
	}

	public void setEnableFocusFirstElement(Boolean enableFocusFirstElement) {
		enableFocusFirstElement_ = enableFocusFirstElement;
	}

	public final String getMobile() {
		return mobile_;
	}

	public final void setMobile(String mobile) {
		mobile_ = mobile;
	}

	public final Layout getLayout() {
		return layout_;
	}

	/**
	 * Besides storing the child, makes this object its parent and gives it this node's current
	 * context, which is null unless rSetRContext ran earlier; a later rSetRContext call reaches
	 * the child through rGetRNodes.
	 */
	public final void setLayout(Layout layout) {
		layout_ = layout;
		if (layout != null)
			layout.rSetParentRNode(this);
		if (layout != null)
			layout.rSetRContext(rGetRContext());
	}

	public final Javascriptlist getJavascriptlist() {
		return javascriptlist_;
	}

	public final void setJavascriptlist(Javascriptlist javascriptlist) {
		javascriptlist_ = javascriptlist;
		if (javascriptlist != null)
			javascriptlist.rSetParentRNode(this);
		if (javascriptlist != null)
			javascriptlist.rSetRContext(rGetRContext());
	}

	public final Csslist getCsslist() {
		return csslist_;
	}

	public final void setCsslist(Csslist csslist) {
		csslist_ = csslist;
		if (csslist != null)
			csslist.rSetParentRNode(this);
		if (csslist != null)
			csslist.rSetRContext(rGetRContext());
	}

	/**
	 * Builds the whole element, children included, as one string with no XML declaration.
	 */
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();

		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Writes attributes in the same order as makeElement, each only when its field is non-null;
	 * string values are quote-escaped while the two flags are written as their boolean text
	 * without escaping. The Writer and PrintWriter overloads below repeat this sequence exactly,
	 * so a change to one must be made to all three. Example: idref a and checkLogon false with no
	 * children give <presentation idref="a" checkLogon="false"></presentation>.
	 */
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<presentation");
		if (idref_ != null) {
			buffer.append(" idref=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.append("\"");
		}
		if (checkLogon_ != null) {
			buffer.append(" checkLogon=\"");
			buffer.append(URelaxer.getString(getCheckLogon()));
			buffer.append("\"");
		}
		if (filename_ != null) {
			buffer.append(" filename=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
			buffer.append("\"");
		}
		if (css_ != null) {
			buffer.append(" css=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCss())));
			buffer.append("\"");
		}
		if (errorpage_ != null) {
			buffer.append(" errorpage=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorpage())));
			buffer.append("\"");
		}
		if (description_ != null) {
			buffer.append(" description=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
			buffer.append("\"");
		}
		if (locale_ != null) {
			buffer.append(" locale=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLocale())));
			buffer.append("\"");
		}
		if (enableFocusFirstElement_ != null) {
			buffer.append(" enableFocusFirstElement=\"");
			buffer.append(URelaxer.getString(getEnableFocusFirstElement()));
			buffer.append("\"");
		}
		if (mobile_ != null) {
			buffer.append(" mobile=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMobile())));
			buffer.append("\"");
		}
		buffer.append(">");
		if (layout_ != null) {
			layout_.makeTextElement(buffer);
		}
		if (javascriptlist_ != null) {
			javascriptlist_.makeTextElement(buffer);
		}
		if (csslist_ != null) {
			csslist_.makeTextElement(buffer);
		}
		buffer.append("</presentation>");
	}

	/**
	 * Same output as the StringBuffer overload; I/O errors from the writer or from a child
	 * propagate to the caller.
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<presentation");
		if (idref_ != null) {
			buffer.write(" idref=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.write("\"");
		}
		if (checkLogon_ != null) {
			buffer.write(" checkLogon=\"");
			buffer.write(URelaxer.getString(getCheckLogon()));
			buffer.write("\"");
		}
		if (filename_ != null) {
			buffer.write(" filename=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
			buffer.write("\"");
		}
		if (css_ != null) {
			buffer.write(" css=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCss())));
			buffer.write("\"");
		}
		if (errorpage_ != null) {
			buffer.write(" errorpage=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorpage())));
			buffer.write("\"");
		}
		if (description_ != null) {
			buffer.write(" description=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
			buffer.write("\"");
		}
		if (locale_ != null) {
			buffer.write(" locale=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLocale())));
			buffer.write("\"");
		}
		if (enableFocusFirstElement_ != null) {
			buffer.write(" enableFocusFirstElement=\"");
			buffer.write(URelaxer.getString(getEnableFocusFirstElement()));
			buffer.write("\"");
		}
		if (mobile_ != null) {
			buffer.write(" mobile=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMobile())));
			buffer.write("\"");
		}
		buffer.write(">");
		if (layout_ != null) {
			layout_.makeTextElement(buffer);
		}
		if (javascriptlist_ != null) {
			javascriptlist_.makeTextElement(buffer);
		}
		if (csslist_ != null) {
			csslist_.makeTextElement(buffer);
		}
		buffer.write("</presentation>");
	}

	/**
	 * Same output again; PrintWriter does not throw on write failures, so errors must be checked
	 * through the writer itself.
	 */
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<presentation");
		if (idref_ != null) {
			buffer.print(" idref=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.print("\"");
		}
		if (checkLogon_ != null) {
			buffer.print(" checkLogon=\"");
			buffer.print(URelaxer.getString(getCheckLogon()));
			buffer.print("\"");
		}
		if (filename_ != null) {
			buffer.print(" filename=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
			buffer.print("\"");
		}
		if (css_ != null) {
			buffer.print(" css=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCss())));
			buffer.print("\"");
		}
		if (errorpage_ != null) {
			buffer.print(" errorpage=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorpage())));
			buffer.print("\"");
		}
		if (description_ != null) {
			buffer.print(" description=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
			buffer.print("\"");
		}
		if (locale_ != null) {
			buffer.print(" locale=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLocale())));
			buffer.print("\"");
		}
		if (enableFocusFirstElement_ != null) {
			buffer.print(" enableFocusFirstElement=\"");
			buffer.print(URelaxer.getString(getEnableFocusFirstElement()));
			buffer.print("\"");
		}
		if (mobile_ != null) {
			buffer.print(" mobile=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMobile())));
			buffer.print("\"");
		}
		buffer.print(">");
		if (layout_ != null) {
			layout_.makeTextElement(buffer);
		}
		if (javascriptlist_ != null) {
			javascriptlist_.makeTextElement(buffer);
		}
		if (csslist_ != null) {
			csslist_.makeTextElement(buffer);
		}
		buffer.print("</presentation>");
	}

	public void makeTextAttribute(StringBuffer buffer) {
	}

	public void makeTextAttribute(Writer buffer) throws IOException {
	}

	public void makeTextAttribute(PrintWriter buffer) {
	}

	public String getIdrefAsString() {
		return URelaxer.getString(getIdref());
	}

	/**
	 * Converts the defaulted value, so an absent attribute reads as the text of true, not as null.
	 */
	public String getCheckLogonAsString() {
		return URelaxer.getString(getCheckLogon());
	}

	public String getFilenameAsString() {
		return URelaxer.getString(getFilename());
	}

	public String getCssAsString() {
		return URelaxer.getString(getCss());
	}

	/**
	 * Converts the defaulted value, so an absent attribute yields the default path.
	 */
	public String getErrorpageAsString() {
		return URelaxer.getString(getErrorpage());
	}

	public String getDescriptionAsString() {
		return URelaxer.getString(getDescription());
	}

	public String getLocaleAsString() {
		return URelaxer.getString(getLocale());
	}

	public String getEnableFocusFirstElementAsString() {
		return URelaxer.getString(getEnableFocusFirstElement());
	}

	public String getMobileAsString() {
		return URelaxer.getString(getMobile());
	}

	public void setIdrefByString(String string) {
		setIdref(string);
	}

	public void setCheckLogonByString(String string) {
		// Boolean parsing gives true only for the text true in any letter case; anything else,
		// including null, stores false, so the attribute is never left absent by this setter.
		setCheckLogon(new Boolean(string).booleanValue());
	}

	public void setFilenameByString(String string) {
		setFilename(string);
	}

	public void setCssByString(String string) {
		setCss(string);
	}

	public void setErrorpageByString(String string) {
		setErrorpage(string);
	}

	public void setDescriptionByString(String string) {
		setDescription(string);
	}

	public void setLocaleByString(String string) {
		setLocale(string);
	}

	public void setEnableFocusFirstElementByString(String string) {
		// Same parsing as setCheckLogonByString: only the text true in any case gives true.
		setEnableFocusFirstElement(new Boolean(string).booleanValue());
	}

	public void setMobileByString(String string) {
		setMobile(string);
	}

	/**
	 * Falls back to the identity string from Object if text building throws, so printing never
	 * fails.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch(Exception e) {
			return super.toString();
		}
	}

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * Returns only the children that are set, in layout, script list, style list order; an empty
	 * array when none are set.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		IRNode [] nodes;

		if (layout_ != null)
		classNodes.add(layout_);
		if (javascriptlist_ != null)
		classNodes.add(javascriptlist_);
		if (csslist_ != null)
		classNodes.add(csslist_);
		nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}

	public final RContext rGetRContext() {
		return rContext_;
	}

	/**
	 * Stores the context and passes it to every current child, which in turn passes it further
	 * down; children attached afterwards get it from their setter.
	 */
	public final void rSetRContext(RContext rContext) {
		int i;

		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Example: a node with no context whose parent holds one returns the parent's context; a root
	 * with no context yields null.
	 */
	public RContext rGetRContextResolved() {
		if (rContext_ != null) {
			return rContext_;
		} else {
			if (parentRNode_ == null) {
				return null; // XXX: ERROR
			}
			return parentRNode_.rGetRContextResolved();
		}
	}

	/**
	 * Uses only this node's own context, not the resolved one, so a node that relies on an
	 * ancestor's context gets null here.
	 */
	public IRNode getIdrefAsIRNode() {
		if (rContext_ == null) {
			return null;
		} else {
			return rContext_.getIRNode(getIdref());
		}
	}

	/**
	 * Matches only an element named presentation whose children are fully consumed by trying a
	 * layout, a script list and a style list once each, in that order. Every child is optional, so
	 * an element with no children matches, while any extra or unrecognized child leaves the stack
	 * non-empty and the match fails.
	 */
	static public boolean isMatch(Element element) {
		boolean check = false;

		if (!URelaxer.isTargetElement(element, "presentation")) {
			return false;
		}
		RStack target = new RStack(element);
		if (Layout.isMatchHungry(target)) check = true;
		if (Javascriptlist.isMatchHungry(target)) check = true;
		if (Csslist.isMatchHungry(target)) check = true;
		if (!target.isEmptyElement())
			return false;
		return true;
	}

	/**
	 * Looks at the top element without removing it, so the stack is unchanged whatever the result.
	 */
	static public boolean isMatch(RStack stack) {
		Element element = stack.peekElement();
		if (element == null)
			return false;
		return isMatch(element);
	}

	/**
	 * Pops the element only on a match, so a failed test leaves the stack for the next candidate
	 * type.
	 */
	static public boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null)
			return false;
		if (isMatch(element)) {
			stack.popElement();
			return true;
		}
		return false;
	}

}
