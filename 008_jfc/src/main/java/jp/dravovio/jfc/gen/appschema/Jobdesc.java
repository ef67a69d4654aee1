/*
 * Models a "jobdesc" element that carries only one text value and no attributes or child elements,
 * and converts it between DOM, text and this object along the same paths as Job. It acts as a leaf
 * IJobChoice under Job: rGetRNodes is always empty, so context propagation stops here, and
 * makeTextAttribute adds nothing to the parent's tag.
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

public class Jobdesc
	implements Serializable, Cloneable, IRNode, IJobChoice
{

	/**
	 * The element's text; null by default, in which case makeTextElement writes it through
	 * URelaxer.getString.
	 */
	private String content_;

	private IRNode parentRNode_;

	private RContext rContext_;

	public Jobdesc() {
	}

	/**
	 * The content string is shared by reference with the source.
	 */
	public Jobdesc(final Jobdesc source) {
		setup(source);
	}

	public Jobdesc(final RStack stack) {
		setup(stack);
	}

	public Jobdesc(final Document doc) {
		setup(doc.getDocumentElement());
	}

	public Jobdesc(final Element element) {
		setup(element);
	}

	public Jobdesc(final File file) throws IOException, SAXException,
			ParserConfigurationException {
		setup(file);
	}

	public Jobdesc(final String uri) throws IOException, SAXException,
			ParserConfigurationException {
		setup(uri);
	}

	public Jobdesc(final URL url) throws IOException, SAXException,
			ParserConfigurationException {
		setup(url);
	}

	public Jobdesc(final InputStream in) throws IOException, SAXException,
			ParserConfigurationException {
		setup(in);
	}

	public Jobdesc(final InputSource is) throws IOException, SAXException,
			ParserConfigurationException {
		setup(is);
	}

	public Jobdesc(final Reader reader) throws IOException, SAXException,
			ParserConfigurationException {
		setup(reader);
	}

	public void setup(final Jobdesc source) {
		setContent(source.getContent());
	}

	public void setup(final Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(final Element element) {
		init(element);
	}

	/**
	 * Pops and consumes the next element; init does not check its tag, so callers check with
	 * isMatch first.
	 */
	public void setup(final RStack stack) {
		final Element element = stack.popElement();
		init(element);
	}

	private void init(final Element element) {
		AppschemaFactory.getFactory();
		new RStack(element);
		// The whole value comes from URelaxer.getElementPropertyAsString on the element; any
		// earlier content is overwritten.
		setContent(URelaxer.getElementPropertyAsString(element));
	}

	/**
	 * Copies through the factory's createJobdesc with this node as the source.
	 */
	public Object clone() {
		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createJobdesc(this);
	}

	/**
	 * A Document parent is used directly as the owner; otherwise its owner document creates the
	 * element, which receives content_ through setElementPropertyByString.
	 */
	public void makeElement(final Node parent) {
		Document doc;
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		final Element element = doc.createElement("jobdesc");
		URelaxer.setElementPropertyByString(element, content_);
		parent.appendChild(element);
	}

	public void setup(final File file) throws IOException, SAXException,
			ParserConfigurationException {
		// Converts the file to a URL and parses through the URL overload.
		setup(file.toURL());
	}

	public void setup(final String uri) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(final URL url) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(final InputStream in) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(final InputSource is) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(final Reader reader) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Builds a fresh document whose root is this jobdesc element.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		final Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	public final String getContent() {
		return content_;
	}

	public final void setContent(final String content) {
		content_ = content;
	}

	public String makeTextDocument() {
		final StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Writes an open tag with no attributes, then the content through getString and
	 * escapeCharData, so markup characters in the text are escaped. The Writer and PrintWriter
	 * overloads must produce the same output.
	 */
	public void makeTextElement(final StringBuffer buffer) {
		buffer.append("<jobdesc");
		buffer.append(">");
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</jobdesc>");
	}

	public void makeTextElement(final Writer buffer) throws IOException {
		buffer.write("<jobdesc");
		buffer.write(">");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</jobdesc>");
	}

	public void makeTextElement(final PrintWriter buffer) {
		buffer.print("<jobdesc");
		buffer.print(">");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</jobdesc>");
	}

	/**
	 * Adds nothing to a parent's open tag, so Job's attribute pass contributes nothing for Jobdesc
	 * children.
	 */
	public void makeTextAttribute(final StringBuffer buffer) {
	}

	public void makeTextAttribute(final Writer buffer) throws IOException {
	}

	public void makeTextAttribute(final PrintWriter buffer) {
	}

	public String getContentAsString() {
		return URelaxer.getString(getContent());
	}

	public void setContentByString(final String string) {
		setContent(string);
	}

	/**
	 * Falls back to Object.toString if building the text throws any exception.
	 */
	public String toString() {
		String text;
		try {
			text = makeTextDocument();
		} catch (Exception e) {
			text = super.toString();
		}
		return text;
	}

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	public final void rSetParentRNode(final IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * Always returns an empty array, so rSetRContext only stores the context.
	 */
	public IRNode[] rGetRNodes() {
		final List classNodes = new ArrayList();
		final IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	public final RContext rGetRContext() {
		return rContext_;
	}

	public final void rSetRContext(final RContext rContext) {
		rContext_ = rContext;
		final IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Returns its own context if set, otherwise asks the parent chain, and returns null with no
	 * parent.
	 */
	public RContext rGetRContextResolved() {
		if (rContext_ != null) {
			return rContext_;
		}
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * After the tag-name check no children are consumed, so the result is whatever
	 * target.isEmptyElement() reports on a stack built straight from the element.
	 */
	public static boolean isMatch(final Element element) {
		if (!URelaxer.isTargetElement(element, "jobdesc")) {
			return false;
		}
		final RStack target = new RStack(element);
		boolean match = false;
		if (!target.isEmptyElement()) {
			return false;
		}
		return true;
	}

	public static boolean isMatch(final RStack stack) {
		final Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}

	/**
	 * Pops the element only when it matches, so a failed check leaves the stack unchanged for the
	 * caller's next alternative.
	 */
	public static boolean isMatchHungry(final RStack stack) {
		final Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		if (isMatch(element)) {
			stack.popElement();
			return true;
		}
		return false;
	}

}
