/*
 * Converts a filteritem XML element, with its text content and an optional type attribute held as
 * strings, into a bean and back again. Each parsing input (file, URI, URL, stream, input source,
 * reader, DOM document or RStack) reaches init through setup(Element). makeElement and the
 * makeTextElement overloads write the values back out. getType reports "encoding" when no type is
 * set, but the output methods test the raw field, so that default is never written unless it is
 * copied into the field. The IRNode methods keep a parent link and an optional RContext, and the
 * static isMatch methods test an element before it is read.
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

/**
 * class : Filteritem 仕様 : <filteritem type=""> </filteritem>
 */

public class Filteritem implements Serializable, Cloneable, IRNode {
	/**
	 * Known filter types. type_ is not checked against them, and TYPE_ENCODING equals the default
	 * that getType returns.
	 */
	public final static String TYPE_ENCODING = "encoding";
	public final static String TYPE_DECODEXMLCHAR = "decodeXmlChar";
	public final static String TYPE_REMOVESPACE = "removeSpace";
	public final static String TYPE_CRLF = "crlf";
	public final static String TYPE_Z2H = "z2h";
	public final static String TYPE_H2Z = "h2z";
	public final static String TYPE_EXTRACT = "extract";
	public final static String TYPE_DEMAND = "demand";
	public final static String TYPE_NORMALIZE = "normalize";
	public final static String TYPE_URL = "url";

	/**
	 * Holds the element's text, which is written between the tags. A null type_ means no type
	 * attribute was given.
	 */
	private String content_;
	private String type_;

	private IRNode parentRNode_;
	private RContext rContext_;

	public Filteritem() {
	}

	/**
	 * Copy constructor: it takes content and type from source, but not its parent link or its
	 * context.
	 */
	public Filteritem(Filteritem source) {
		setup(source);
	}

	public Filteritem(RStack stack) {
		setup(stack);
	}

	public Filteritem(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Filteritem(Element element) {
		setup(element);
	}

	public Filteritem(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	public Filteritem(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public Filteritem(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public Filteritem(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public Filteritem(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	public Filteritem(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Copies through getType, so a source with no type gives a copy whose type_ is "encoding".
	 * That copy then writes type="encoding" where the source wrote no attribute.
	 */
	public void setup(Filteritem source) {
		setContent(source.getContent());
		setType(source.getType());
	}

	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(Element element) {
		init(element);
	}

	/**
	 * Pops the element, so the stack moves past it.
	 */
	public void setup(RStack stack) {
		init(stack.popElement());
	}

	/**
	 * Replaces both fields from the element: content_ from its text content and type_ from its
	 * type attribute.
	 */
	private void init(Element element) {
		IAppschemaFactory factorySchema = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);
		content_ = URelaxer.getElementPropertyAsString(element);
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
	}

	/**
	 * Builds the copy through the factory's createFilteritem, with this object as source.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createFilteritem(this);
	}

	public void makeElement(Node parent) {
		Document doc;

		// A Document has no owner document in DOM, so the Document itself creates the element.
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}

		Element element = doc.createElement("filteritem");

		// element-content
		URelaxer.setElementPropertyByString(element, content_);
		// type
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		// Appends the element as the last child of parent, so each call adds another filteritem.
		parent.appendChild(element);

	}

	public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file.toURL());
	}

	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Produces a new document whose root is the filteritem element.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);

		return doc;
	}

	public final String getContent() {
		return content_;
	}

	public final void setContent(String content) {
		content_ = content;
	}

	/**
	 * Returns "encoding" when no type is set while type_ itself stays null. A fresh Filteritem
	 * therefore reports "encoding" here, but makeTextElement writes no type attribute for it.
	 */
	public final String getType() {
		if (type_ == null) return "encoding";
		return type_;
	}

	public final void setType(String type) {
		type_ = type;
	}

	// make text method
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();

		makeTextElement(buffer);

		return new String(buffer);
	}

	/**
	 * Writes the type attribute only when type_ is set, then the content escaped as character
	 * data, then the end tag. For type "crlf" the output is <filteritem type="crlf">, the escaped
	 * content and </filteritem>.
	 */
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<filteritem");
		// type
		if (type_ != null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		buffer.append(">");
		// element-content.
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</filteritem>");
	}

	/**
	 * Produces the same text as the StringBuffer version, and IOException from the writer passes
	 * to the caller.
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<filteritem");
		// type
		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		buffer.write(">");
		// element-content.
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</filteritem>");
	}

	/**
	 * Produces the same text again. PrintWriter reports failures only through checkError.
	 */
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<filteritem");
		// type
		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		buffer.print(">");
		// element-content.
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</filteritem>");
	}

	public void makeTextAttribute(StringBuffer buffer) {

	}

	public void makeTextAttribute(Writer buffer) throws IOException {

	}

	public void makeTextAttribute(PrintWriter buffer) {

	}

	public String getContentAsString() {
		return URelaxer.getString(getContent());
	}

	public String getTypeAsString() {
		return URelaxer.getString(getType());
	}

	public void setContentByString(String string) {
		setContent(string);
	}

	public void setTypeByString(String string) {
		setType(string);
	}

	/**
	 * Falls back to Object.toString if building the text throws.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	// From IRNode Interface
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * Filteritem has no child nodes, so this always returns an empty array.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	public final RContext rGetRContext() {
		return rContext_;
	}

	/**
	 * With no child nodes, the loop never runs and only the field is set.
	 */
	public final void rSetRContext(RContext rContext) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Returns this node's context, or else the first context found walking up parent links, or
	 * null at a root that has none.
	 */
	public RContext rGetRContextResolved() {
		if (rContext_ != null) {
			return rContext_;
		}

		if (parentRNode_ == null) {
			return null;
		} else {
			return parentRNode_.rGetRContextResolved();
		}
	}

	/**
	 * Rejects a filteritem element for which an RStack built on it does not report isEmptyElement.
	 * The type attribute is not inspected here.
	 */
	public static boolean isMatch(Element element) {
		if (URelaxer.isTargetElement(element, "filteritem") == false) return false;

		RStack target = new RStack(element);
		boolean $match$ = false;
		if (!target.isEmptyElement()) {
			return false;
		}

		return true;
	}

	/**
	 * Peeks without consuming, and a null top element gives false.
	 */
	public static boolean isMatch(RStack stack) {
		Element element = stack.peekElement();

		if (element == null) return false;

		return isMatch(element);
	}

	/**
	 * Pops the top element only when it matches, so a non-matching element stays on the stack for
	 * the next test.
	 */
	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();

		if (element == null) return false;

		if (isMatch(element)) {
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}

}
