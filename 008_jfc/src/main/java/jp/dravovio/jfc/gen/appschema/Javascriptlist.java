/*
 * Maps a javascriptlist XML element to an ordered list of Javascript objects and back. Parsing
 * reaches init, which walks the element's children through an RStack and has the factory build one
 * Javascript for each matching child. Writing goes through makeElement or makeTextElement, which
 * wrap each child's own output in a javascriptlist element in list order. The add and set methods
 * make this list the parent of each item and pass on its context, and rSetRContext pushes a new
 * context down to every item.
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

public class Javascriptlist implements Serializable, Cloneable, IRNode {

	private List javascript_ = new ArrayList();

	private IRNode parentRNode_;
	private RContext rContext_;

	public Javascriptlist() {
	}

	public Javascriptlist(Javascriptlist source) {
		setup(source);
	}

	public Javascriptlist(RStack stack) {
		setup(stack);
	}

	public Javascriptlist(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Javascriptlist(Element element) {
		setup(element);
	}

	public Javascriptlist(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	public Javascriptlist(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public Javascriptlist(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public Javascriptlist(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public Javascriptlist(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	public Javascriptlist(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Clears this list, then clones each source item, so the two lists share no Javascript
	 * objects; addJavascript re-parents each clone to this list.
	 */
	public void setup(Javascriptlist source) {
		javascript_.clear();
		int size = source.javascript_.size();
		for (int i = 0;i < size;i++)
			addJavascript( (Javascript) source.getJavascript(i).clone()
			);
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
	 * The loop advances only because creating a Javascript from target pops the matched child, as
	 * Javascript.setup(RStack) does; it stops at the first child that is not a javascript element,
	 * and no child after that one is read.
	 */
	private void init(Element element) {
		IAppschemaFactory rfactory = AppschemaFactory.getFactory();
		RStack target = new RStack(element);
		javascript_.clear();
		while (Javascript.isMatch(target))
			addJavascript(rfactory.createJavascript(target));
	}

	public Object clone() {
		IAppschemaFactory rfactory = AppschemaFactory.getFactory();
		return rfactory.createJavascriptlist(this);
	}

	/**
	 * Children are appended to the new element before it is attached, so parent receives a
	 * complete subtree; an empty list still produces an empty javascriptlist element.
	 */
	public void makeElement(Node parent) {
		Document doc;
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element;
		element = doc.createElement("javascriptlist");
		// instance

		int size = javascript_.size();
		for (int i = 0;i < size;i++)
			((Javascript) javascript_.get(i)).makeElement(element);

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

	/**
	 * Returns a new array each time, so resizing or reordering it does not change the list,
	 * although its elements are the same Javascript objects held here.
	 */
	final public Javascript[] getJavascript() {
		Javascript[] array = new Javascript[javascript_.size()];
		return (Javascript[]) javascript_.toArray(array);
	}
	/**
	 * Replaces the whole content, and a null array just empties the list; entries must be
	 * non-null, because the loops after addJavascript call methods on each one.
	 */
	final public void setJavascript(Javascript[] javascript) {
		javascript_.clear();
		if (javascript != null) {
			for (int i = 0;i < javascript.length;i++)
				addJavascript(javascript[i]);
		}
		for (int i = 0;javascript != null && i < javascript.length;i++)
			javascript[i].rSetParentRNode(this);
		for (int i = 0;javascript != null && i < javascript.length;i++)
			javascript[i].rSetRContext(rGetRContext());
	}
	final public void setJavascript(Javascript javascript) {
		javascript_.clear();
		addJavascript(javascript);
		if (javascript != null)
			javascript.rSetParentRNode(this);
		if (javascript != null)
			javascript.rSetRContext(rGetRContext());
	}
	/**
	 * Appends the item and makes this list its parent, giving it this list's current context; a
	 * null item is stored without these updates.
	 */
	final public void addJavascript(Javascript javascript) {
		javascript_.add(javascript);
		if (javascript != null)
			javascript.rSetParentRNode(this);
		if (javascript != null)
			javascript.rSetRContext(rGetRContext());
	}
	final public void addJavascript(Javascript[] javascript) {
		for (int i = 0;i < javascript.length;i++)
			addJavascript(javascript[i]);
		for (int i = 0;i < javascript.length;i++)
			javascript[i].rSetParentRNode(this);
		for (int i = 0;i < javascript.length;i++)
			javascript[i].rSetRContext(rGetRContext());
	}
	final public int sizeJavascript() {
		return javascript_.size();
	}
	final public Javascript getJavascript(int index) {
		return (Javascript) javascript_.get(index);
	}
	/**
	 * Sets only the parent; the item keeps whatever context it had, so call rSetRContext on it if
	 * it must share this list's context.
	 */
	final public void setJavascript(int index, Javascript  javascript) {
		javascript_.set(index, javascript);
		if (javascript != null)
			javascript.rSetParentRNode(this);
	}
	/**
	 * Like setJavascript(int, Javascript), this updates only the parent link.
	 */
	final public void addJavascript(int index, Javascript  javascript) {
		javascript_.add(index, javascript);
		if (javascript != null)
			javascript.rSetParentRNode(this);
	}
	final public void removeJavascript(int index) {
		javascript_.remove(index);
	}
	/**
	 * List.remove(Object) uses equals, which Javascript does not override here, so only the same
	 * instance is removed, and only its first occurrence.
	 */
	final public void removeJavascript(Javascript  javascript) {
		javascript_.remove(javascript);
	}
	final public void clearJavascript() {
		javascript_.clear();
	}

	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Writes no attributes: only the opening tag, each item's own markup in order, and the closing
	 * tag; the Writer and PrintWriter overloads must stay in step with this one.
	 */
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<javascriptlist");
		buffer.append(">");

		int size = javascript_.size();
		for (int i = 0;i < size;i++)
			((Javascript) javascript_.get(i)).makeTextElement(buffer);

		buffer.append("</javascriptlist>");
	}

	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<javascriptlist");
		buffer.write(">");

		int size = javascript_.size();
		for (int i = 0;i < size;i++)
			((Javascript) javascript_.get(i)).makeTextElement(buffer);

		buffer.write("</javascriptlist>");
	}

	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<javascriptlist");
		buffer.print(">");

		int size = javascript_.size();
		for (int i = 0;i < size;i++)
			((Javascript) javascript_.get(i)).makeTextElement(buffer);

		buffer.print("</javascriptlist>");
	}

	public void makeTextAttribute(StringBuffer buffer) {
	}

	public void makeTextAttribute(Writer buffer) throws IOException {
	}

	public void makeTextAttribute(PrintWriter buffer) {
	}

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
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		classNodes.addAll(javascript_);
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}
	final public RContext rGetRContext() {
		return rContext_;
	}
	/**
	 * Stores the context, then sets it on every item, and each item does the same for its own
	 * children, so one call reaches the whole subtree.
	 */
	final public void rSetRContext(RContext rContext) {
		this.rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(this.rContext_);
		}
	}
	/**
	 * Returns this list's own context if it is set, otherwise the first one found walking up
	 * through parents, or null at the top.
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
	 * Consumes leading javascript children one by one, then requires nothing to remain, so a
	 * javascriptlist with no children matches but one holding any other child element fails; for
	 * example, with children javascript, javascript, div, both javascript elements are popped, div
	 * remains, and the result is false.
	 */
	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "javascriptlist"))
			return false;
		RStack target = new RStack(element);
		boolean $match$ = false; // for $hugry$
		while (Javascript.isMatchHungry(target)) {
			$match$ = true;
		}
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
	 * On a match, the list element is popped so the caller's stack moves past it; on no match, the
	 * stack is left as it was.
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
