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
 * Binds the empty "fbutton" element: optional string attributes id, layout and name, and no child
 * nodes. A null field means the attribute is left out when the element is written back.
 */
public class Fbutton
implements
	Serializable,
	Cloneable,
	IRNode,
	IDisplayitemChoice
 {

// ------------------------------------------------------------------------
// Constructors
// ------------------------------------------------------------------------

	/**
	 * Constructor.
	 */
	public Fbutton() {
		super();
	}

	/**
	 * Constructor.
	 * @param	source	the original of the copy.
	 */
	public Fbutton(Fbutton source) {
		super();
		// Copies only id, layout and name. The parent node and RContext of the source are not
		// carried over.
		setup(source);
	}

	public Fbutton(RStack stack) {
		super();
		setup(stack);
	}

	/**
	 * Constructor.
	 * @param	doc		the document to be scanned.
	 */
	public Fbutton(Document doc) {
		super();
		setup(doc.getDocumentElement());
	}

	public Fbutton(Element element) {
		super();
		setup(element);
	}

	public Fbutton(File file)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(file);
	}

	public Fbutton(String uri)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(uri);
	}

	public Fbutton(URL url)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(url);
	}

	public Fbutton(InputStream in)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(in);
	}

	public Fbutton(InputSource is)
	throws
		IOException,
		SAXException,
		ParserConfigurationException {
		super();
		setup(is);
	}

	public Fbutton(Reader reader)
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
	public void setup(Fbutton source) {
		setId(source.getId());
		setLayout(source.getLayout());
		setName(source.getName());
	}

	/**
	 * fbutton, RNode.setup().
	 * @param	doc		the document to be scanned.
	 */
	@Override
	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	/**
	 * fbutton, RNode.setup().
	 * @param	element		the element to be scanned.
	 */
	@Override
	public void setup(Element element) {
		init(element);
	}

	/**
	 * fbutton, RNode.setup().
	 * @param	stack	the RStack to be scanned.
	 */
	@Override
	public void setup(RStack stack) {
		// Pops the element, so the stack moves past it. To test without consuming, use
		// isMatch(RStack) first.
		init(stack.popElement());
	}

	private void init(Element element) {

		AppschemaFactory.getFactory();
		new RStack(element);

		// Only id, layout and name are kept. Any other attribute on the element is ignored.
		this.id_ = URelaxer.getAttributePropertyAsString(element, "id");
		this.layout_ =
			URelaxer.getAttributePropertyAsString(element, "layout");
		this.name_ =
			URelaxer.getAttributePropertyAsString(element, "name");
	}

// ------------------------------------------------------------------------
// Clone
// ------------------------------------------------------------------------

	/**
	 * fbutton.clone().
	 * @return	the twin of this instance.
	 */
	@Override
	public Object clone() {
		IAppschemaFactory factoryContext = AppschemaFactory.getFactory();
		// The copy is built by the factory from this instance rather than by Object.clone, so the
		// factory decides the concrete class returned.
		return factoryContext.createFbutton(this);
	}

// ------------------------------------------------------------------------
// Make
// ------------------------------------------------------------------------

	/**
	 * fbutton.makeElement().
	 * Make fbutton Element and append it to parent node in DOM.
	 * @param	parent	the appending context.
	 *			it may be Document or Element in DOM.
	 */
	@Override
	public void makeElement(Node parent) {
		Document document;
		// getOwnerDocument returns null for a Document, so a Document parent has to be used
		// directly to create the element.
		if (parent instanceof Document) {
			document = (Document) parent;
		} else {
			document = parent.getOwnerDocument();
		}

		Element element = document.createElement("fbutton");
		// A null field produces no attribute at all. An empty string still produces one.
		if (this.id_ != null ) {
			URelaxer.setAttributePropertyByString(element, "id", this.id_);
		}
		if (this.layout_ != null ) {
			URelaxer.setAttributePropertyByString(element, "layout", this.layout_);
		}
		if (this.name_ != null ) {
			URelaxer.setAttributePropertyByString(element, "name", this.name_);
		}
		parent.appendChild(element);
	}

// ------------------------------------------------------------------------
// SetupDocument
// ------------------------------------------------------------------------

	/**
	 * fbutton.setup().
	 * Setup fbutton instance from the fbutton document on File.
	 * @param	file	File of fbutton document.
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
	 * fbutton.setup().
	 * Setup fbutton instance from the fbutton document on File.
	 * @param	uri		File name string of fbutton document.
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
	 * fbutton.setup().
	 * Setup fbutton instance from the fbutton document on URL.
	 * @param	url		URL of fbutton document.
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
	 * fbutton.setup().
	 * Setup fbutton instance from the fbutton document on InputStream.
	 * @param	in		InputStream of fbutton document.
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
	 * fbutton.setup().
	 * Setup fbutton instance from the fbutton document on InputSource.
	 * @param	is		InputSource of fbutton document.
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
	 * fbutton.setup().
	 * Setup fbutton instance from the fbutton document on Reader.
	 * @param	reader	Reader of fbutton document.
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
	 * fbutton.makeDocument().
	 * Make fbutton Document.
	 * @exception
	 *			ParserConfigurationException
	 */
	@Override
	public Document makeDocument()
	throws
		ParserConfigurationException {

		Document document = UJAXP.makeDocument();
		// The new fbutton element becomes the document element of a fresh document.
		makeElement(document);
		return document;
	}

// ------------------------------------------------------------------------
// Property
// ------------------------------------------------------------------------
	private String	id_;

	public final String getId() {
		// $use = "optional"
		return id_;
	}

	public final void setId(String id) {
		// $use = "optional"
		this.id_ = id;
	}

	private String	layout_;

	public final String getLayout() {
		// $use = "optional"
		return layout_;
	}

	public final void setLayout(String layout) {
		// $use = "optional"
		this.layout_ = layout;
	}

	private String	name_;

	public final String getName() {
		// $use = "optional"
		return name_;
	}

	public final void setName(String name) {
		// $use = "optional"
		this.name_ = name;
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

		// Always writes separate start and end tags, never a self-closing tag. Example: id "b1"
		// with layout and name null gives <fbutton id="b1"></fbutton>. The attribute order id,
		// layout, name matches makeElement, and all three text overloads must be kept in step.
		buffer.append("<fbutton");
		if (this.id_ != null ) {
			buffer.append(" id=\"");
			// Values are quote-escaped so that a '"' inside a value cannot close the attribute
			// early.
			buffer.append(URelaxer.escapeAttrQuot(
				URelaxer.getString(getId())));
				buffer.append("\"");
		}
		if (this.layout_ != null ) {
			buffer.append(" layout=\"");
			buffer.append(URelaxer.escapeAttrQuot(
				URelaxer.getString(getLayout())));
				buffer.append("\"");
		}
		if (this.name_ != null ) {
			buffer.append(" name=\"");
			buffer.append(URelaxer.escapeAttrQuot(
				URelaxer.getString(getName())));
				buffer.append("\"");
		}
		buffer.append(">");
			buffer.append("</fbutton>");
	}

	/**
	 * Make Text Element.
	 * @see makeTextAttribute()
	 */
	@Override
	public void makeTextElement(final Writer buffer)
	throws
		IOException {

		// Produces the same text as the StringBuffer form, written straight to the Writer. An
		// IOException from the writer propagates to the caller.
		buffer.write("<fbutton");
		if (this.id_ != null ) {
			buffer.write(" id=\"");
			buffer.write(URelaxer.escapeAttrQuot(
				URelaxer.getString(getId())));
				buffer.write("\"");
		}
		if (this.layout_ != null ) {
			buffer.write(" layout=\"");
			buffer.write(URelaxer.escapeAttrQuot(
				URelaxer.getString(getLayout())));
				buffer.write("\"");
		}
		if (this.name_ != null ) {
			buffer.write(" name=\"");
			buffer.write(URelaxer.escapeAttrQuot(
				URelaxer.getString(getName())));
				buffer.write("\"");
		}
		buffer.write(">");
			buffer.write("</fbutton>");
	}

	/**
	 * Make Text Element.
	 * @see makeTextAttribute()
	 */
	@Override
	public void makeTextElement(final PrintWriter buffer) {

		// PrintWriter does not throw IOException, so write errors show up only through its
		// checkError().
		buffer.print("<fbutton");
		if (this.id_ != null ) {
			buffer.print(" id=\"");
			buffer.print(URelaxer.escapeAttrQuot(
				URelaxer.getString(getId())));
				buffer.print("\"");
		}
		if (this.layout_ != null ) {
			buffer.print(" layout=\"");
			buffer.print(URelaxer.escapeAttrQuot(
				URelaxer.getString(getLayout())));
				buffer.print("\"");
		}
		if (this.name_ != null ) {
			buffer.print(" name=\"");
			buffer.print(URelaxer.escapeAttrQuot(
				URelaxer.getString(getName())));
				buffer.print("\"");
		}
		buffer.print(">");
			buffer.print("</fbutton>");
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

	public String getIdAsString() {
		return URelaxer.getString(getId());
	}

	public String getLayoutAsString() {
		return URelaxer.getString(getLayout());
	}

	public String getNameAsString() {
		return URelaxer.getString(getName());
	}

	public void setIdByString(String string) {

		setId(string);
	}

	public void setLayoutByString(String string) {

		setLayout(string);
	}

	public void setNameByString(String string) {

		setName(string);
	}

// ------------------------------------------------------------------------
// toString
// ------------------------------------------------------------------------

	/**
	 * fbutton.toString().
	 * Make fbutton Text document.
	 * @see		#makeTextDocument
	 */
	@Override
	public String toString() {
		try {
			// If text serialization throws, this falls back to Object.toString, so toString itself
			// does not throw from that path.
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

		// fbutton has no child nodes, so this is always an empty array.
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
		// Child nodes receive the same context. With the empty array above, the loop runs zero
		// times and only this node stores the context.
		IRNode[] contextRNodes = rGetRNodes();
		for ( int n = 0; n < contextRNodes.length; n++ ) {
			contextRNodes[n].rSetRContext(this.rContext_);
		}
	}

	@Override
	public RContext rGetRContextResolved() {

		RContext rContext;
		// This node's own context wins. Otherwise the nearest ancestor with a context supplies it,
		// and the result is null when no node up the parent chain has one.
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
	 * fbutton.isMatch().
	 * @param	element		the target.
	 * @return	true if match, otherwise false.
	 */
	public static boolean isMatch(final Element element) {

		boolean match = false;
		boolean matchToken = false;

		// test self
		match = URelaxer.isTargetElement(element, "fbutton");
		// A wrong element name fails at once, before any RStack is built.
		if (!match) {
			return false;
		}

		// The do/while(false) runs exactly once, and break serves as a jump to the result.
		// matchToken is set before the emptiness test, so the guard at the top never fires in this
		// single pass.
		RStack rstack = new RStack(element);
		do {
			if (matchToken) {
				break;
			}

			// fbutton/empty

			matchToken = true;

			// test empty
			if (!rstack.isEmptyElement()) {
				// An element with the right name still fails to match unless RStack reports it as
				// empty.
				match = false;
				break;
			}
		} while (false);
		return match;
	}

	public static boolean isMatch(final RStack rstack) {

		// Only peeks: the stack is unchanged whatever the result. A null top means no element is
		// left to test.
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
			// The element is consumed only on a match, so a failed test leaves the stack as it was
			// for the next candidate type.
			rstack.popElement();
			return true;
		} else {
			return false;
		}
	}
}
