/*
 * Holds the two optional string attributes, label and button, of a childless displaypagesize XML
 * element and converts them between DOM trees, parsed XML sources and XML text. Every parsing
 * entry point (file, URI, URL, stream, reader, InputSource) ends in a Document, whose root element
 * init reads, while setup(Displaypagesize) copies from another instance instead. Output runs the
 * other way: makeElement appends a DOM element, makeDocument wraps it in a new Document, and
 * makeTextElement writes the same shape as text to a StringBuffer, Writer or PrintWriter. A null
 * field means the attribute is absent and is skipped on output. The parent node and context fields
 * link the object into an IRNode tree, where an unset context is looked up through the parents.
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
 * Carries no child nodes; its whole state is the two attributes plus the two tree-link fields
 * declared near the end.
 */
public class Displaypagesize implements Serializable, Cloneable,
		IRNode, IDisplaymodelChoice, IPanelChoice {

	/** ラベル<br> **/
	private String label_;
	/** ボタン<br> **/
	private String button_;
	public Displaypagesize() {

	}

	/**
	 * Copies the field values of source; a null source throws NullPointerException at the first
	 * getter call.
	 */
	public Displaypagesize(Displaypagesize source) {
		setup(source);
	}

	/**
	 * Consumes the element at the top of the stack, because setup(RStack) pops it.
	 */
	public Displaypagesize(RStack stack) {
		setup(stack);
	}

	/**
	 * Reads only the document's root element.
	 */
	public Displaypagesize(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Displaypagesize(Element element) {
		setup(element);
	}

	public Displaypagesize(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	public Displaypagesize(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public Displaypagesize(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public Displaypagesize(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public Displaypagesize(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	public Displaypagesize(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Copies references only; the fields are immutable Strings, so later changes to either object
	 * never show up in the other. Parent node and context are not copied.
	 */
	public void setup(Displaypagesize source) {

		setLabel(source.getLabel());

		setButton(source.getButton());

	}

	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(Element element) {
		init(element);
	}

	/**
	 * Pops rather than peeks, so the stack moves past this element; isMatch(RStack) can check the
	 * top first without consuming it.
	 */
	public void setup(RStack stack) {
		init(stack.popElement());
	}

	private void init(Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack target = new RStack(element);

		// Fields are assigned directly rather than through the setters and are reassigned on every
		// call, so calling setup twice leaves only the second element's values.
		label_ = URelaxer.getAttributePropertyAsString(element, "label");

		button_ = URelaxer.getAttributePropertyAsString(element, "button");

	}

	/**
	 * Copies through the factory instead of Object.clone, so the result is whatever
	 * createDisplaypagesize builds from this object and no CloneNotSupportedException can arise.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();

		return factory.createDisplaypagesize(this);
	}

	public void makeElement(Node parent) {
		Document doc;
		// A Document has no owner document, so it must be used as is; the new element then becomes
		// its root, and under DOM rules appending fails if that document already has a root
		// element.
		if (parent instanceof Document)
			doc = (Document) parent;
		else
			doc = parent.getOwnerDocument();

		Element element = doc.createElement("displaypagesize");

		// Null fields are omitted, so a round trip keeps absent attributes absent.
		if (label_ != null)
			URelaxer.setAttributePropertyByString(element, "label", label_);

		if (button_ != null)
			URelaxer.setAttributePropertyByString(element, "button", button_);

		// Appended only after its attributes are set, as the parent's last child.
		parent.appendChild(element);
	}

	/**
	 * Converts the file to a URL so file input is parsed the same way as URL input.
	 */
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
	 * Creates an empty document and lets makeElement append this element as its root.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	/**
	 * ラベルを取得します。
	 */
	public final String getLabel() {
		return label_;
	}

	/**
	 * ラベルをセットします。
	 */
	public final void setLabel(String label) {
		this.label_ = label;
	}

	/**
	 * ボタンを取得します。
	 */
	public final String getButton() {
		return button_;
	}

	/**
	 * ボタンをセットします。
	 */
	public final void setButton(String button) {
		this.button_ = button;
	}

	/**
	 * Builds the text in memory through the StringBuffer overload.
	 */
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(StringBuffer buffer) {
		// With label "Next" and button null this writes <displaypagesize
		// label="Next"></displaypagesize>; attributes come in the order label, button, and an
		// explicit end tag is written even though there is no content.
		buffer.append("<displaypagesize");
		if (label_ != null) {
			buffer.append(" label=\"");

			// The value passes through getString and then escapeAttrQuot before it is placed
			// between the double quotes.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));

			buffer.append("\"");
		}

		if (button_ != null) {
			buffer.append(" button=\"");

			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getButton())));

			buffer.append("\"");
		}

		buffer.append(">");
		buffer.append("</displaypagesize>");
	}

	/**
	 * Same output as the StringBuffer version, written piece by piece; an IOException part-way
	 * leaves a partial element in the writer.
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<displaypagesize");
		if (label_ != null) {
			buffer.write(" label=\"");

			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));

			buffer.write("\"");
		}

		if (button_ != null) {
			buffer.write(" button=\"");

			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getButton())));

			buffer.write("\"");
		}

		buffer.write(">");
		buffer.write("</displaypagesize>");
	}

	/**
	 * PrintWriter does not throw on write errors, so failures here show only through the writer's
	 * own error state.
	 */
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<displaypagesize");
		if (label_ != null) {
			buffer.print(" label=\"");

			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));

			buffer.print("\"");
		}

		if (button_ != null) {
			buffer.print(" button=\"");

			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getButton())));

			buffer.print("\"");
		}

		buffer.print(">");
		buffer.print("</displaypagesize>");
	}

	public void makeTextAttribute(StringBuffer buffer) {
	}

	public void makeTextAttribute(Writer buffer) throws IOException {
	}

	public void makeTextAttribute(PrintWriter buffer) {
	}

	/**
	 * ラベルを取得します。
	 */
	public String getLabelAsString() {
		return URelaxer.getString(getLabel());
	}

	/**
	 * ボタンを取得します。
	 */
	public String getButtonAsString() {
		return URelaxer.getString(getButton());
	}

	/**
	 * ラベルをセットします。
	 */
	public void setLabelByString(String string) {
		setLabel(string);
	}

	/**
	 * ボタンをセットします。
	 */
	public void setButtonByString(String string) {
		setButton(string);
	}

	/** 文字列に変換するtoString()メソッドです **/
	public String toString() {
		// Any exception while building the text makes toString fall back to Object's default
		// class-and-hash string.
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	/**
	 * 親ノードを返します。
	 */
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	/**
	 * 親ノードをセットします。
	 */
	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * 子ノードを返します。
	 */
	public IRNode[] rGetRNodes() {
		// Nothing is ever added to this list, so the method returns an empty array.
		List classNodes = new ArrayList();

		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	/**
	 * 自身のコンテキストを返します。
	 */
	public final RContext rGetRContext() {
		return rContext_;
	}

	/**
	 * 自身および子ノードのコンテキストをセットします。
	 */
	public final void rSetRContext(RContext rContext) {
		// The loop visits whatever rGetRNodes returns; here that is an empty array, so only this
		// node's context changes.
		rContext_ = rContext;

		// 子ノードにもコンテキストを設定
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * 自身または親ノードから解決されるコンテキストを返します。
	 */
	public RContext rGetRContextResolved() {
		// このノードにコンテキストが設定されていればそれを返す
		if (rContext_ != null)
			return rContext_;

		// 親ノードが存在しない場合 null を返す
		if (parentRNode_ == null)
			return null;

		// 親ノードのコンテキストを検索
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * Neither tree link is set by parsing or copying; the parent lets rGetRContextResolved climb
	 * upward when rContext_ is null.
	 */
	private IRNode parentRNode_;
	private RContext rContext_;
	/**
	 * 要素名が一致し、子要素を持たない場合に true を返します。
	 */
	static public boolean isMatch(Element element) {
		// The name check comes first; the element is wrapped in an RStack only to ask whether it
		// is empty.
		if (!URelaxer.isTargetElement(element, "displaypagesize"))
			return false;
		RStack target = new RStack(element);
		if (!target.isEmptyElement())
			return false;
		return true;
	}

	/**
	 * スタック先頭の要素が一致する場合に true を返します。
	 * 
	 * @param stack 対象の Stack
	 * @return 一致する場合 true
	 */
	static public boolean isMatch(RStack stack) {
		// Only peeks, so the stack is unchanged whether or not the top matches.
		Element element = stack.peekElement();
		if (element == null)
			return false;
		return isMatch(element);
	}

	/**
	 * スタック先頭の要素が一致する場合、それを取り出して true を返します。
	 * 
	 * @param stack 対象の Stack
	 * @return 一致する場合 true
	 */
	static public boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null)
			return false;
		if (isMatch(element)) {
			// Pops only on a match; a failed match leaves the stack as it was.
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}

}
