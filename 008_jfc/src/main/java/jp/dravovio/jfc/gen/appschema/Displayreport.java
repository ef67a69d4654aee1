/*
 * Represents a childless displayreport XML element with three optional string attributes, action,
 * label and filename, and moves them between DOM nodes, XML input and XML text. Input from a file,
 * URI, URL, stream, reader or InputSource is first parsed into a Document, then init reads the
 * three attributes from its root element; setup(Displayreport) copies them from another instance
 * instead. For output, makeElement builds a DOM element under a given parent, makeDocument puts it
 * into a fresh Document, and the makeTextElement overloads write the equivalent markup to a
 * StringBuffer, Writer or PrintWriter. A null field stands for a missing attribute and is left out
 * on every output path. Separate parent and context fields place the object in an IRNode tree,
 * where a missing context is resolved from the parents.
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
 * Its state is the three attribute fields plus the two tree-link fields declared near the end; it
 * holds no child nodes.
 */
public class Displayreport implements Serializable, Cloneable, IRNode {

	/** action<br> **/
	private String action_;

	/** label<br> **/
	private String label_;

	/** filename<br> **/
	private String filename_;

	public Displayreport() {

	}

	/**
	 * Copies field values from source; a null source throws NullPointerException at the first
	 * getter call.
	 */
	public Displayreport(Displayreport source) {
		setup(source);
	}

	/**
	 * Removes the top element from the stack, since setup(RStack) pops it.
	 */
	public Displayreport(RStack stack) {
		setup(stack);
	}

	/**
	 * Only the document's root element is read.
	 */
	public Displayreport(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Displayreport(Element element) {
		setup(element);
	}

	/**
	 * Parsing failures propagate as IOException, SAXException or ParserConfigurationException, so
	 * the constructor does not complete and no partly built object is returned.
	 */
	public Displayreport(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	public Displayreport(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public Displayreport(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public Displayreport(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public Displayreport(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	public Displayreport(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Copies action, label and filename in that order; the parent node and context are not copied.
	 */
	public void setup(Displayreport source) {

		setAction(source.getAction());

		setLabel(source.getLabel());

		setFilename(source.getFilename());

	}

	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(Element element) {
		init(element);
	}

	/**
	 * Pops rather than peeks, so the caller's stack advances past this element.
	 */
	public void setup(RStack stack) {
		init(stack.popElement());
	}

	private void init(Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack target = new RStack(element);

		// All three fields are reassigned on every call, bypassing the setters, so a second setup
		// fully replaces the earlier values.
		action_ = URelaxer.getAttributePropertyAsString(element, "action");

		label_ = URelaxer.getAttributePropertyAsString(element, "label");

		filename_ = URelaxer.getAttributePropertyAsString(element, "filename");

	}

	/**
	 * Delegates to the factory rather than Object.clone, so the copy's exact type is whatever
	 * createDisplayreport returns for this object.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();

		return factory.createDisplayreport(this);
	}

	public void makeElement(Node parent) {
		Document doc;
		// A Document has no owner document, so it is used directly and the new element becomes its
		// root; DOM rules reject this if the document already has a root element.
		if (parent instanceof Document)
			doc = (Document) parent;
		else
			doc = parent.getOwnerDocument();

		Element element = doc.createElement("displayreport");

		// Null fields produce no attribute, keeping absent attributes absent after a round trip.
		if (action_ != null)
			URelaxer.setAttributePropertyByString(element, "action", action_);

		if (label_ != null)
			URelaxer.setAttributePropertyByString(element, "label", label_);

		if (filename_ != null)
			URelaxer.setAttributePropertyByString(element, "filename", filename_);

		// Added after all attributes are set, as the parent's last child.
		parent.appendChild(element);
	}

	/**
	 * Turns the file into a URL so it follows the same parsing path as URL input.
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
	 * Starts from an empty document and lets makeElement append this element as the root.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	/**
	 * action を取得します。
	 */
	public final String getAction() {
		return action_;
	}

	/**
	 * action をセットします。
	 */
	public final void setAction(String action) {
		this.action_ = action;
	}

	/**
	 * label を取得します。
	 */
	public final String getLabel() {
		return label_;
	}

	/**
	 * label をセットします。
	 */
	public final void setLabel(String label) {
		this.label_ = label;
	}

	/**
	 * filename を取得します。
	 */
	public final String getFilename() {
		return filename_;
	}

	/**
	 * filename をセットします。
	 */
	public final void setFilename(String filename) {
		this.filename_ = filename;
	}

	/**
	 * Collects the markup in memory via the StringBuffer overload.
	 */
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(StringBuffer buffer) {
		// With action "print", label null and filename "a.pdf" this writes <displayreport
		// action="print" filename="a.pdf"></displayreport>; the order is action, label, filename,
		// and an explicit end tag is written even with no content.
		buffer.append("<displayreport");
		if (action_ != null) {
			buffer.append(" action=\"");

			// Each value goes through getString, then escapeAttrQuot, before it is placed between
			// the quotes.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));

			buffer.append("\"");
		}

		if (label_ != null) {
			buffer.append(" label=\"");

			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));

			buffer.append("\"");
		}

		if (filename_ != null) {
			buffer.append(" filename=\"");

			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));

			buffer.append("\"");
		}

		buffer.append(">");
		buffer.append("</displayreport>");
	}

	/**
	 * Same markup as the StringBuffer version; if the Writer throws part-way, the element already
	 * written stays incomplete.
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<displayreport");
		if (action_ != null) {
			buffer.write(" action=\"");

			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));

			buffer.write("\"");
		}

		if (label_ != null) {
			buffer.write(" label=\"");

			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));

			buffer.write("\"");
		}

		if (filename_ != null) {
			buffer.write(" filename=\"");

			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));

			buffer.write("\"");
		}

		buffer.write(">");
		buffer.write("</displayreport>");
	}

	/**
	 * PrintWriter swallows write errors, so a failure here is visible only through the writer's
	 * error state.
	 */
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<displayreport");
		if (action_ != null) {
			buffer.print(" action=\"");

			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));

			buffer.print("\"");
		}

		if (label_ != null) {
			buffer.print(" label=\"");

			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));

			buffer.print("\"");
		}

		if (filename_ != null) {
			buffer.print(" filename=\"");

			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));

			buffer.print("\"");
		}

		buffer.print(">");
		buffer.print("</displayreport>");
	}

	public void makeTextAttribute(StringBuffer buffer) {
	}

	public void makeTextAttribute(Writer buffer) throws IOException {
	}

	public void makeTextAttribute(PrintWriter buffer) {
	}

	/**
	 * action を取得します。
	 */
	public String getActionAsString() {
		// Uses the same getString conversion that the text writers apply before escaping.
		return URelaxer.getString(getAction());
	}

	/**
	 * label を取得します。
	 */
	public String getLabelAsString() {
		return URelaxer.getString(getLabel());
	}

	/**
	 * filename を取得します。
	 */
	public String getFilenameAsString() {
		return URelaxer.getString(getFilename());
	}

	/**
	 * action をセットします。
	 */
	public void setActionByString(String string) {
		// Stores the string unchanged, exactly as setAction does.
		setAction(string);
	}

	/**
	 * label をセットします。
	 */
	public void setLabelByString(String string) {
		setLabel(string);
	}

	/**
	 * filename をセットします。
	 */
	public void setFilenameByString(String string) {
		setFilename(string);
	}

	/** 文字列に変換するtoString()メソッドです **/
	public String toString() {
		try {
			// Any exception during text building falls back to Object's default class-and-hash
			// string.
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	/**
	 * 自エレメントの親ツリーノードを返します。
	 */
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	/**
	 * 自エレメントの親ツリーノードをセットします。
	 */
	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * 自エレメントの子ノードを返します。
	 */
	public IRNode[] rGetRNodes() {
		// The list is never filled, so an empty array is returned.
		List classNodes = new ArrayList();

		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	/**
	 * 自エレメント自身のｺﾝﾃｷｽﾄを返します。
	 */
	public final RContext rGetRContext() {
		return rContext_;
	}

	/**
	 * 自エレメント自身および配下のｺﾝﾃｷｽﾄをセットします。
	 */
	public final void rSetRContext(RContext rContext) {
		// The loop covers whatever rGetRNodes returns, which here is an empty array, so only this
		// node's own context is set.
		rContext_ = rContext;

		// 配下のノードもｺﾝﾃｷｽﾄを設定
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * 自エレメントに適用されるｺﾝﾃｷｽﾄを、自身または親ノードから解決して返します。
	 */
	public RContext rGetRContextResolved() {
		// このノードにｺﾝﾃｷｽﾄが設定されていればそれを返す
		if (rContext_ != null)
			return rContext_;

		// 親ノードが存在しない場合 null を返す
		if (parentRNode_ == null)
			return null;

		// 親ノードのｺﾝﾃｷｽﾄを検索する
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * If this node has no context and its parent holds context C, rGetRContextResolved returns C;
	 * if no node up the chain has one, it returns null. Neither link is set by parsing or copying.
	 */
	private IRNode parentRNode_;
	private RContext rContext_;
	/**
	 * 要素名が一致し、子要素を持たない場合に true を返します。
	 */
	static public boolean isMatch(Element element) {
		// The element name is checked first; the RStack is built only to test whether the element
		// is empty.
		if (!URelaxer.isTargetElement(element, "displayreport"))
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
		// Peeks without popping, so the stack is unchanged by the check.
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
			// The element is removed only when it matches; otherwise the stack stays as it was.
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}

}
