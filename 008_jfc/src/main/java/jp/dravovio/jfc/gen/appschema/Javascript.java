/*
 * Maps a single javascript XML element to and from a Java object: its text content and its
 * optional type, remove and order attributes. Input enters through the setup overloads, which turn
 * a file, URI, URL, stream, source or reader into a DOM Document via UJAXP, then reach init, which
 * reads the element's text and attributes into the four fields. Output leaves through makeElement,
 * which builds a DOM element, or through the makeTextElement overloads, which write the same
 * element as escaped markup text. The IRNode methods hold a parent link and a context, and the
 * context is resolved upward through parents when this node has none.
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

public class Javascript implements Serializable, Cloneable, IRNode {

	/**
	 * A field stays null when its element or attribute was absent, and null fields are left out
	 * when writing, so a read-then-write round trip adds no attributes that were missing.
	 */
	private String content_;
	private String type_;
	private Boolean remove_;
	private Integer order_;

	private IRNode parentRNode_;
	private RContext rContext_;

	public Javascript() {
	}

	public Javascript(Javascript source) {
		setup(source);
	}

	public Javascript(RStack stack) {
		setup(stack);
	}

	public Javascript(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Javascript(Element element) {
		setup(element);
	}

	public Javascript(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	public Javascript(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public Javascript(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public Javascript(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public Javascript(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	public Javascript(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Copies only the four data fields; the parent link and context of this object are left as
	 * they were, so the copy is not attached to the source's tree.
	 */
	public void setup(Javascript source) {
		setContent(source.getContent());
		setType(source.getType());
		setRemove(source.getRemoveAsBoolean());
		setOrder(source.getOrderAsInteger());
	}

	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(Element element) {
		init(element);
	}

	public void setup(RStack stack) {
		init(stack.popElement());
	}

	/**
	 * Each value comes from URelaxer; the wrapper types for remove and order keep an absent
	 * attribute (null) apart from a present one, which the getters with defaults rely on.
	 */
	private void init(Element element) {
		IAppschemaFactory rfactory = AppschemaFactory.getFactory();
		RStack target = new RStack(element);
		content_ = URelaxer.getElementPropertyAsString(element);
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		remove_ = URelaxer.getAttributePropertyAsBooleanObject(element, "remove");
		order_ = URelaxer.getAttributePropertyAsIntObject(element, "order");
	}

	/**
	 * Delegates the copy to the factory's createJavascript with this object as the source, so
	 * callers get back whatever class the factory builds.
	 */
	public Object clone() {
		IAppschemaFactory rfactory = AppschemaFactory.getFactory();
		return rfactory.createJavascript(this);
	}

	/**
	 * Accepts either a Document or any node inside one, because an element must be created by its
	 * owner document before it can be appended; the new element becomes the last child of parent.
	 */
	public void makeElement(Node parent) {
		Document doc;
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element;
		element = doc.createElement("javascript");
		// instance
		URelaxer.setElementPropertyByString(element, content_);
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		if (remove_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "remove", remove_);
		}
		if (order_ != null) {
			URelaxer.setAttributePropertyByInt(element, "order", order_);
		}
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

	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	final public String getContent() {
		return content_;
	}
	final public void setContent(final String content) {
		content_ = content;
	}

	final public String getType() {
		return type_;
	}
	final public void setType(final String type) {
		type_ = type;
	}

	/**
	 * Returns false when the attribute was absent; use getRemove(boolean) to choose another
	 * default, or checkRemove to tell absent from false.
	 */
	public boolean getRemove() {
		if (remove_ == null)
			return false;
		else
			return remove_.booleanValue();
	}
	public boolean getRemove(boolean remove) {
		if (remove_ == null)
			return remove;
		else
			return remove_.booleanValue();
	}
	public Boolean getRemoveAsBoolean() {
		return remove_;
	}
	public boolean checkRemove() {
		return (remove_ != null);
	}
	public void setRemove(boolean remove) {
		remove_ = new Boolean(remove);
	}
	public void setRemove(Boolean remove) {
		remove_ = remove;
	}

	/**
	 * An absent order attribute reads as 100; for example, order_ null gives 100 while order_ 5
	 * gives 5, and checkOrder tells the two cases apart.
	 */
	public int getOrder() {
		if (order_ == null)
			return 100;
		else
			return order_.intValue();
	}
	public int getOrder(int order) {
		if (order_ == null)
			return order;
		else
			return order_.intValue();
	}
	public Integer getOrderAsInteger() {
		return order_;
	}
	public boolean checkOrder() {
		return (order_ != null);
	}
	public void setOrder(int order) {
		order_ = new Integer(order);
	}
	public void setOrder(Integer order) {
		order_ = order;
	}

	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Writes the attributes in the fixed order type, remove, order, each only when its field is
	 * non-null, then the escaped text content; the Writer and PrintWriter overloads below repeat
	 * the same steps and must be changed together with this one.
	 */
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<javascript");
		// attribute
		if (type_ != null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if (remove_ != null) {
			buffer.append(" remove=\"");
			buffer.append(URelaxer.getString(getRemove()));
			buffer.append("\"");
		}
		if (order_ != null) {
			buffer.append(" order=\"");
			buffer.append(URelaxer.getString(getOrder()));
			buffer.append("\"");
		}
		buffer.append(">");
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</javascript>");
	}

	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<javascript");
		// attribute
		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if (remove_ != null) {
			buffer.write(" remove=\"");
			buffer.write(URelaxer.getString(getRemove()));
			buffer.write("\"");
		}
		if (order_ != null) {
			buffer.write(" order=\"");
			buffer.write(URelaxer.getString(getOrder()));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</javascript>");
	}

	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<javascript");
		// attribute
		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if (remove_ != null) {
			buffer.print(" remove=\"");
			buffer.print(URelaxer.getString(getRemove()));
			buffer.print("\"");
		}
		if (order_ != null) {
			buffer.print(" order=\"");
			buffer.print(URelaxer.getString(getOrder()));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</javascript>");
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

	public String getRemoveAsString() {
		return URelaxer.getString(getRemove());
	}

	public String getOrderAsString() {
		return URelaxer.getString(getOrder());
	}

	public void setContentByString(String string) {
		setContent(string);
	}

	public void setTypeByString(String string) {
		setType(string);
	}

	/**
	 * new Boolean(string) yields true only for "true" in any letter case; every other string, and
	 * null, stores false rather than failing.
	 */
	public void setRemoveByString(String string) {
		setRemove((new Boolean(string)).booleanValue());
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text, and order_ is
	 * then left unchanged.
	 */
	public void setOrderByString(String string) {
		setOrder(Integer.parseInt(string));
	}

	/**
	 * Any exception while building the text falls back to Object's default toString, so a failure
	 * in the text form is not passed to the caller.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

// From IRNode
	final public IRNode rGetParentRNode() {
		return parentRNode_;
	}
	final public void rSetParentRNode(IRNode parentRNode) {
		this.parentRNode_ = parentRNode;
	}
	/**
	 * Returns an empty array because this element has no child nodes, so rSetRContext below only
	 * stores the context.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}
	final public RContext rGetRContext() {
		return rContext_;
	}
	final public void rSetRContext(RContext rContext) {
		this.rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(this.rContext_);
		}
	}
	/**
	 * Walks up the parent chain and returns the first non-null context; for example, with this
	 * node's context null and its parent's context set, the parent's context is returned, and null
	 * comes back only when no ancestor has one.
	 */
	public RContext rGetRContextResolved() {
		if (rContext_ != null)
			return rContext_;
		if (parentRNode_ == null)
			return null;
		else
			return parentRNode_.rGetRContextResolved();
	}

	/**
	 * Matches only an element named javascript whose RStack reports empty, so an element that
	 * carries child elements is rejected.
	 */
	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "javascript"))
			return false;
		RStack target = new RStack(element);
		boolean $match$ = false; // for $hugry$
		if (!target.isEmptyElement())
			return false;
		return true;
	}


	public static boolean isMatch(RStack stack) {
		Element element = stack.peekElement();
		if (element == null)
			return false;
		return isMatch(element);
	}


	/**
	 * Unlike isMatch(RStack), a successful match also pops the element, which lets callers loop
	 * over consecutive javascript siblings; a failed match leaves the stack as it was.
	 */
	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null)
			return false;
		if (isMatch(element)) {
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}

}
