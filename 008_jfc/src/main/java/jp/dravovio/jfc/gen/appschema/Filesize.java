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

/**
 * Binds the empty "filesize" element: optional string attributes max and min, an optional boolean
 * warning, and no child nodes. max and min are kept as raw text. Nothing here parses them as
 * numbers or checks min against max.
 */
public class Filesize
implements
	Serializable,
	Cloneable,
	IRNode,
	IModelitemChoice
 {

// ------------------------------------------------------------------------
// Constructors
// ------------------------------------------------------------------------

	/**
	 * Constructor.
	 */
	public Filesize() {
		super();
	}

	/**
	 * Constructor.
	 * @param	source	the original of the copy.
	 */
	public Filesize(Filesize source) {
		super();
		setup(source);
	}

	public Filesize(RStack stack) {
		super();
		setup(stack);
	}

	/**
	 * Constructor.
	 * @param	doc		the document to be scanned.
	 */
	public Filesize(Document doc) {
		super();
		setup(doc.getDocumentElement());
	}

	public Filesize(Element element) {
		super();
		setup(element);
	}

	public Filesize(File file)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(file);
	}

	public Filesize(String uri)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(uri);
	}

	public Filesize(URL url)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(url);
	}

	public Filesize(InputStream in)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(in);
	}

	public Filesize(InputSource is)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(is);
	}

	public Filesize(Reader reader)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(reader);
	}

// ------------------------------------------------------------------------
// Setup, Init
// ------------------------------------------------------------------------

	/**
	 * Copies the properties of the given instance.
	 * @param	source	the original of the copy.
	 */
	public void setup(Filesize source) {
		setMax(source.getMax());
		setMin(source.getMin());
		// getWarning() returns a primitive, so setWarning(boolean) is the overload chosen. An
		// unset warning in the source therefore becomes an explicit false in the copy, which then
		// writes warning="false". The parent node and RContext are not copied.
		setWarning(source.getWarning());
	}

	/**
	 * filesize, RNode.setup().
	 * @param	doc		the document to be scanned.
	 */
	@Override
	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	/**
	 * filesize, RNode.setup().
	 * @param	element		the element to be scanned.
	 */
	@Override
	public void setup(Element element) {
		init(element);
	}

	/**
	 * filesize, RNode.setup().
	 * @param	stack	the RStack to be scanned.
	 */
	@Override
	public void setup(RStack stack) {
		// Pops the element from the stack. isMatch(RStack) tests without consuming it.
		init(stack.popElement());
	}

	private void init(Element element) {

		AppschemaFactory.getFactory();
		new RStack(element);

		this.max_ =
			URelaxer.getAttributePropertyAsString(element, "max");
		this.min_ =
			URelaxer.getAttributePropertyAsString(element, "min");
		// $type = "boolean"
		// $use = "optional"
		this.warning_ =
			URelaxer.getAttributePropertyAsBooleanObject(element, "warning");
	}

// ------------------------------------------------------------------------
// Clone
// ------------------------------------------------------------------------

	/**
	 * filesize.clone().
	 * @return	the twin of this instance.
	 */
	@Override
	public Object clone() {
		IAppschemaFactory factoryContext = AppschemaFactory.getFactory();
		// The copy is built by the factory from this instance, not by Object.clone.
		return factoryContext.createFilesize(this);
	}

// ------------------------------------------------------------------------
// Make
// ------------------------------------------------------------------------

	/**
	 * filesize.makeElement().
	 * Make filesize Element and append it to parent node in DOM.
	 * @param	parent	the appending context.
	 *			it may be Document or Element in DOM.
	 */
	@Override
	public void makeElement(Node parent) {
		Document document;
		// getOwnerDocument returns null for a Document, so a Document parent creates the element
		// itself.
		if (parent instanceof Document) {
			document = (Document) parent;
		} else {
			document = parent.getOwnerDocument();
		}

		Element element = document.createElement("filesize");
		if (this.max_ != null ) {
			URelaxer.setAttributePropertyByString(element, "max", this.max_);
		}
		if (this.min_ != null ) {
			URelaxer.setAttributePropertyByString(element, "min", this.min_);
		}
		// A null warning writes no attribute. Only an explicitly stored value, true or false, is
		// written.
		if (this.warning_ != null ) {
			// $type = "boolean"
			// $use = "optional"
			URelaxer.setAttributePropertyByBoolean(element, "warning", this.warning_);
		}
		parent.appendChild(element);
	}

// ------------------------------------------------------------------------
// SetupDocument
// ------------------------------------------------------------------------

	/**
	 * filesize.setup().
	 * Setup filesize instance from the filesize document on File.
	 * @param	file	File of filesize document.
	 */
	@Override
	public void setup(File file)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		setup(file.toURL());
	}

	/**
	 * filesize.setup().
	 * Setup filesize instance from the filesize document on File.
	 * @param	uri		File name string of filesize document.
	 */
	@Override
	public void setup(String uri)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {

		Document document = UJAXP.getDocument(uri, 0);
		setup(document);
	}

	/**
	 * filesize.setup().
	 * Setup filesize instance from the filesize document on URL.
	 * @param	url		URL of filesize document.
	 */
	@Override
	public void setup(URL url)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {

		Document document = UJAXP.getDocument(url, 0);
		setup(document);
	}

	/**
	 * filesize.setup().
	 * Setup filesize instance from the filesize document on InputStream.
	 * @param	in		InputStream of filesize document.
	 */
	@Override
	public void setup(InputStream in)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {

		Document document = UJAXP.getDocument(in, 0);
		setup(document);
	}

	/**
	 * filesize.setup().
	 * Setup filesize instance from the filesize document on InputSource.
	 * @param	is		InputSource of filesize document.
	 */
	@Override
	public void setup(InputSource is)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {

		Document document = UJAXP.getDocument(is, 0);
		setup(document);
	}

	/**
	 * filesize.setup().
	 * Setup filesize instance from the filesize document on Reader.
	 * @param	reader	Reader of filesize document.
	 */
	@Override
	public void setup(Reader reader)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {

		Document document = UJAXP.getDocument(reader, 0);
		setup(document);
	}

// ------------------------------------------------------------------------
// MakeDocument
// ------------------------------------------------------------------------

	/**
	 * filesize.makeDocument().
	 * Make filesize Document.
	 * @exception
	 *			ParserConfigurationException
	 */
	@Override
	public Document makeDocument()
	throws
		ParserConfigurationException {

		Document document = UJAXP.makeDocument();
		makeElement(document);
		return document;
	}

// ------------------------------------------------------------------------
// Property
// ------------------------------------------------------------------------
	private String	max_;

	public final String getMax() {
		// $use = "optional"
		return max_;
	}

	public final void setMax(String max) {
		// $use = "optional"
		this.max_ = max;
	}

	private String	min_;

	public final String getMin() {
		// $use = "optional"
		return min_;
	}

	public final void setMin(String min) {
		// $use = "optional"
		this.min_ = min;
	}

	private Boolean	warning_;

	public boolean getWarning() {
		// $type = "boolean"
		// $use = "optional"
		if (this.warning_ == null) {
			// Unset reads as false. Use getWarning(boolean) or checkWarning when unset must differ
			// from false.
			return false;
		} else {
			return this.warning_.booleanValue();
		}
	}

	public boolean getWarning(boolean default_) {
		// $type = "boolean"
		// $use = "optional"
		if (this.warning_ == null) {
			return default_;
		} else {
			return this.warning_.booleanValue();
		}
	}

	public Boolean getWarningAsBoolean() {
		// $type = "boolean"
		// $use = "optional"
		return this.warning_;
	}

	/**
	 * Returns true whenever a value is stored, including an explicit false.
	 */
	public boolean checkWarning() {
		// $type = "boolean"
		// $use = "optional"
		return (this.warning_ != null);
	}

	/**
	 * Always leaves warning set. Only setWarning(Boolean) with null clears it again.
	 */
	public void setWarning(boolean warning) {
		// $type = "boolean"
		// $use = "optional"
		this.warning_ = new Boolean(warning);
	}

	public void setWarning(Boolean warning) {
		// $type = "boolean"
		// $use = "optional"
		this.warning_ = warning;
	}
// ------------------------------------------------------------------------
// makeText
// ------------------------------------------------------------------------

	/**
	 * Text Serialization.
	 * @see
	 *		makeTextDocument
	 * @see
	 *		makeTextElement
	 * @see
	 *		makeTextAttribute
	 */

	/**
	 * Make Text Document.
	 * @see makeTextElement()
	 */
	@Override
	public String makeTextDocument() {

		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Make Text Element.
	 * @see makeTextAttribute()
	 */
	@Override
	public void makeTextElement(final StringBuffer buffer) {

		// Example: max "10", min null and warning false give <filesize max="10"
		// warning="false"></filesize>. The attribute order max, min, warning matches makeElement,
		// and all three overloads must stay in step.
		buffer.append("<filesize");
		if (this.max_ != null ) {
			buffer.append(" max=\"");
			buffer.append(URelaxer.escapeAttrQuot(
				URelaxer.getString(getMax())));
				buffer.append("\"");
		}
		if (this.min_ != null ) {
			buffer.append(" min=\"");
			buffer.append(URelaxer.escapeAttrQuot(
				URelaxer.getString(getMin())));
				buffer.append("\"");
		}
		if (this.warning_ != null ) {
			buffer.append(" warning=\"");
			// warning comes from the primitive getWarning() and is written without escaping. Only
			// max and min go through escapeAttrQuot.
			buffer.append(URelaxer.getString(getWarning()));
			buffer.append("\"");
		}
		buffer.append(">");
			buffer.append("</filesize>");
	}

	/**
	 * Make Text Element.
	 * @see makeTextAttribute()
	 */
	@Override
	public void makeTextElement(final Writer buffer)
	throws
		IOException {

		// Same text as the StringBuffer form. An IOException from the writer propagates.
		buffer.write("<filesize");
		if (this.max_ != null ) {
			buffer.write(" max=\"");
			buffer.write(URelaxer.escapeAttrQuot(
				URelaxer.getString(getMax())));
				buffer.write("\"");
		}
		if (this.min_ != null ) {
			buffer.write(" min=\"");
			buffer.write(URelaxer.escapeAttrQuot(
				URelaxer.getString(getMin())));
				buffer.write("\"");
		}
		if (this.warning_ != null ) {
			buffer.write(" warning=\"");
			buffer.write(URelaxer.getString(getWarning()));
			buffer.write("\"");
		}
		buffer.write(">");
			buffer.write("</filesize>");
	}

	/**
	 * Make Text Element.
	 * @see makeTextAttribute()
	 */
	@Override
	public void makeTextElement(final PrintWriter buffer) {

		// PrintWriter does not throw IOException, so write errors show up only through
		// checkError().
		buffer.print("<filesize");
		if (this.max_ != null ) {
			buffer.print(" max=\"");
			buffer.print(URelaxer.escapeAttrQuot(
				URelaxer.getString(getMax())));
				buffer.print("\"");
		}
		if (this.min_ != null ) {
			buffer.print(" min=\"");
			buffer.print(URelaxer.escapeAttrQuot(
				URelaxer.getString(getMin())));
				buffer.print("\"");
		}
		if (this.warning_ != null ) {
			buffer.print(" warning=\"");
			buffer.print(URelaxer.getString(getWarning()));
			buffer.print("\"");
		}
		buffer.print(">");
			buffer.print("</filesize>");
	}

	/**
	 * Make Text Attribute.
	 */
	@Override
	public void makeTextAttribute(final StringBuffer buffer) {
	}

	/**
	 * Make Text Attribute.
	 */
	@Override
	public void makeTextAttribute(final Writer buffer)
	throws
		IOException {
	}


	/**
	 * Make Text Attribute.
	 */
	@Override
	public void makeTextAttribute(final PrintWriter buffer) {
	}

// ------------------------------------------------------------------------
// String
// ------------------------------------------------------------------------

	public String getMaxAsString() {
		return URelaxer.getString(getMax());
	}

	public String getMinAsString() {
		return URelaxer.getString(getMin());
	}

	public String getWarningAsString() {
		// Uses the primitive getter, so an unset warning gives the same string as false.
		return URelaxer.getString(getWarning());
	}

	public void setMaxByString(String string) {

		setMax(string);
	}

	public void setMinByString(String string) {

		setMin(string);
	}

	public void setWarningByString(String string) {

		// new Boolean(String) is true only for "true" in any letter case. Any other text, null
		// included, stores false, so this never leaves warning unset.
		setWarning(new Boolean(string).booleanValue());
	}

// ------------------------------------------------------------------------
// toString
// ------------------------------------------------------------------------

	/**
	 * filesize.toString().
	 * Make filesize Text document.
	 * @see		#makeTextDocument
	 */
	@Override
	public String toString() {
		// If text serialization throws, this falls back to Object.toString.
		try {
			return makeTextDocument();
		} catch (Exception exception) {
			return super.toString();
		}
	}

// ------------------------------------------------------------------------
// RContext
// ------------------------------------------------------------------------
	private	IRNode		parentRNode_;

	@Override
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	@Override
	public final void rSetParentRNode(IRNode parentRNode) {

		this.parentRNode_ = parentRNode;
	}

	@Override
	public IRNode[] rGetRNodes() {

		// filesize has no child nodes, so this is always an empty array, and the loop in
		// rSetRContext runs zero times.
		List classNodes = new ArrayList();
		IRNode[] classNodes2 = new IRNode[classNodes.size()];
		classNodes2 = (IRNode[]) classNodes.toArray(classNodes2);
		return classNodes2;
	}

	private	RContext	rContext_;

	@Override
	public final RContext rGetRContext() {
		return rContext_;
	}

	@Override
	public final void rSetRContext(RContext rContext) {

		this.rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for ( int n = 0; n < contextRNodes.length; n++ ) {
			contextRNodes[n].rSetRContext(this.rContext_);
		}
	}

	@Override
	public RContext rGetRContextResolved() {

		RContext rContext;
		// This node's own context first, then the nearest ancestor that has one. The result is
		// null when no node up the parent chain has a context.
		if (this.rContext_ != null) {
			rContext = this.rContext_;
		} else if (parentRNode_ == null) {
			rContext = null;
		} else {
			rContext = parentRNode_.rGetRContextResolved();
		}
		return rContext;
	}

// ------------------------------------------------------------------------
// isMatch
// ------------------------------------------------------------------------

	/**
	 * filesize.isMatch().
	 * @param	element		the target.
	 * @return	true if match, otherwise false.
	 */
	public static boolean isMatch(final Element element) {

		boolean match = false;
		boolean matchToken = false;

		// test self
		match = URelaxer.isTargetElement(element, "filesize");
		// A wrong element name fails before any RStack is built.
		if (!match) {
			return false;
		}

		// Single pass: the do/while(false) exists so that break can jump to the result. The
		// element matches only if RStack reports it as empty.
		RStack rstack = new RStack(element);
		do {
			if (matchToken) {
				break;
			}

			// filesize/empty

			matchToken = true;

			// test empty
			if (!rstack.isEmptyElement()) {
				match = false;
				break;
			}
		} while (false);
		return match;
	}

	public static boolean isMatch(final RStack rstack) {

		// Peeks without consuming. A null top means nothing is left to match.
		Element element = rstack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}

	public static boolean isMatchHungry(final RStack rstack) {

		Element element = rstack.peekElement();
		if (element == null) {
			return false;
		}
		if (isMatch(element)) {
			// Pops only on a match, so a failed test leaves the stack unchanged.
			rstack.popElement();
			return true;
		} else {
			return false;
		}
	}
}
