/*
 * Models a "submenu" XML element that carries two optional string attributes, file and param, and
 * has no child content. Parsing runs through the setup overloads into init, which reads both
 * attributes from the element. Output through makeElement and the makeTextElement overloads writes
 * only the attributes that are non-null. It joins the same parent and context tree as other nodes,
 * but as a leaf: it has no child nodes, so context set here stays here, while lookups climb to the
 * parent.
 */
package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

// Submenu

public class Submenu implements java.io.Serializable, Cloneable, jp.dravovio.jfc.gen.appschema.IRNode, jp.dravovio.jfc.gen.appschema.IActionChoice {

// 定義変数
	private String file_; // Property
	/**
	 * A null value in either attribute field means the attribute is left out of makeElement and
	 * text output.
	 */
	private String param_; // Property


// 変数のコンストラクタ
	public Submenu () {
	}

// 変数のコピーコンストラクタ
	public Submenu (Submenu source) {
		setup (source);
	}

// RelaxerFactoryのコピーコンストラクタ用
	public Submenu (RStack stack) {
		setup (stack);
	}

// Document
	public Submenu (org.w3c.dom.Document doc) {
		setup (doc.getDocumentElement());
	}

// Element
	public Submenu (org.w3c.dom.Element element) {
		setup (element);
	}

// File
	public Submenu (java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (file);
	}

// String
	public Submenu (String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (uri);
	}

// URL
	public Submenu (java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (url);
	}

// InputStream
	public Submenu (java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (in);
	}

// InputSource
	public Submenu (org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (is);
	}

// Reader
	public Submenu (java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (reader);
	}

// public セットアップメソッド
	public void setup(Submenu source){
		// Copies both attribute strings; strings are immutable, so sharing them is a full copy.
		// Parent and context are not copied.
		setFile(source.getFile());
		setParam(source.getParam());
	}

// for Document
	@Override
	public void setup(org.w3c.dom.Document doc) {
		setup (doc.getDocumentElement());
	}

// for Element
	@Override
	public void setup(org.w3c.dom.Element element) {
		init (element);
	}

// for RelaxerFactory
	@Override
	public void setup(RStack stack) {
		init (stack.popElement());
	}

// 内部セットアップメソッド
	private void init(org.w3c.dom.Element element) {
		// Reads the two attributes straight from the element; whatever URelaxer returns for a
		// missing attribute is stored as is.
		jp.dravovio.jfc.gen.appschema.IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();

		RStack stack	= new RStack(element);

// Attribute File
		file_	= URelaxer.getAttributePropertyAsString(element, "file");

// Attribute Param
		param_	= URelaxer.getAttributePropertyAsString(element, "param");
	}

	@Override
	public Object clone() {
		jp.dravovio.jfc.gen.appschema.IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
		// Copies through the factory's createSubmenu instead of Object.clone, so the factory
		// decides what is built from this node.
		return factory.createSubmenu(this);
	}

// Document
	@Override
	public void makeElement (org.w3c.dom.Node parent) {
		org.w3c.dom.Document doc;
		// A Document parent is used directly because its getOwnerDocument returns null in DOM; any
		// other node supplies its owner document.
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element element = doc.createElement("submenu");

// _outputFile
		if (file_ != null) {
			URelaxer.setAttributePropertyByString(element, "file", file_);
		}

// _outputParam
		if (param_ != null) {
			URelaxer.setAttributePropertyByString(element, "param", param_);
		}
		// Only non-null attributes were set, so a submenu with both values null becomes an element
		// with no attributes.
		parent.appendChild(element);
	}

// セットアップメソッド for File
	@Override
	public void setup (java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// Converts the file to a URL and parses it through the URL overload.
		setup(file.toURL());
	}

// セットアップメソッド for String
	@Override
	public void setup (String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// Parses into a Document with UJAXP and continues through setup(Document), which reads
		// only its root element.
		setup(UJAXP.getDocument(uri, 0));
	}

// セットアップメソッド for URL
	@Override
	public void setup (java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

// セットアップメソッド for InputStream
	@Override
	public void setup (java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

// セットアップメソッド for InputSource
	@Override
	public void setup (org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

// セットアップメソッド for Reader
	@Override
	public void setup (java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

// Document作成メソッド
	@Override
	public org.w3c.dom.Document makeDocument () throws javax.xml.parsers.ParserConfigurationException {
		// Builds a fresh Document and makes this node's element its root.
		org.w3c.dom.Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

// get アクセスメソッド
	public final String getFile() {
		return file_;
	}

// set アクセスメソッド
	public final void setFile(String file) {
		// Accepts null, which drops the attribute from later output.
		file_		= file;
	}

// get アクセスメソッド
	public final String getParam() {
		return param_;
	}

// set アクセスメソッド
	public final void setParam(String param) {
		param_		= param;
	}


	@Override
	public String makeTextDocument() {
		// Builds the whole markup in memory through the StringBuffer overload.
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	/**
	 * Example: file "a.xml" with param null gives <submenu file="a.xml"></submenu>; each value
	 * passes through URelaxer.getString and escapeAttrQuot before being quoted, and the closing
	 * tag always follows because there is no content. The Writer and PrintWriter overloads write
	 * the same text.
	 */
	@Override
	public void makeTextElement(StringBuffer buffer) {
// elem name
		buffer.append("<");
		buffer.append("submenu");

// attrs
		if (file_ != null) {
			buffer.append(" ");
			buffer.append("file");
			buffer.append("=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFile())));
			buffer.append("\"");
		}

		if (param_ != null) {
			buffer.append(" ");
			buffer.append("param");
			buffer.append("=");
			buffer.append("\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getParam())));
			buffer.append("\"");
		}

		buffer.append(">");

		buffer.append("</");
		buffer.append("submenu");
		buffer.append(">");
	}
	@Override
	public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
// elem name
		buffer.write("<");
		buffer.write("submenu");

// attrs
		if (file_ != null) {
			buffer.write(" ");
			buffer.write("file");
			buffer.write("=");
			buffer.write("\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFile())));
			buffer.write("\"");
		}

		if (param_ != null) {
			buffer.write(" ");
			buffer.write("param");
			buffer.write("=");
			buffer.write("\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getParam())));
			buffer.write("\"");
		}

		buffer.write(">");

		buffer.write("</");
		buffer.write("submenu");
		buffer.write(">");
	}
	@Override
	public void makeTextElement(java.io.PrintWriter buffer) {
// elem name
		buffer.print("<");
		buffer.print("submenu");

// attrs
		if (file_ != null) {
			buffer.print(" ");
			buffer.print("file");
			buffer.print("=");
			buffer.print("\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFile())));
			buffer.print("\"");
		}

		if (param_ != null) {
			buffer.print(" ");
			buffer.print("param");
			buffer.print("=");
			buffer.print("\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getParam())));
			buffer.print("\"");
		}

		buffer.print(">");

		buffer.print("</");
		buffer.print("submenu");
		buffer.print(">");
	}

	/**
	 * Attributes are written inside makeTextElement, so these three writers stay empty.
	 */
	@Override
	public void makeTextAttribute(StringBuffer buffer) {
	}
	@Override
	public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException{
	}
	@Override
  public void makeTextAttribute(java.io.PrintWriter buffer){
	}

// public アクセスメソッド
// String property = file
	public String getFileAsString() {
		// Returns the value through URelaxer.getString, the same conversion the text writers apply
		// before escaping.
		return URelaxer.getString(getFile());
	}

// String property = param
	public String getParamAsString() {
		return URelaxer.getString(getParam());
	}


// public set valueアクセスメソッド
// String property = file
	public void setFileByString(String string) {
		// Stores the string unchanged, the same as setFile.
		setFile(string);
	}

// String property = param
	public void setParamByString(String string) {
		// Stores the string unchanged, the same as setParam.
		setParam(string);
	}


// 簡易モジュール、toString動作
	@Override
	public String toString() {
		try {
			// Any exception while building the text falls back to Object's class-name-and-hash
			// form.
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}


// 親エレメント
	private IRNode parentRNode_;
	@Override
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}
	@Override
	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

// 子エレメント
	@Override
	public IRNode[] rGetRNodes() {
		// Always returns an empty array, because a submenu has no child nodes.
		List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}

// 必要時のコンテキスト値(要素値分布)
	private RContext	rContext_;
	@Override
	public final RContext rGetRContext() {
		return rContext_;
	}
	@Override
	public final void rSetRContext(RContext rContext) {
		// With no children, the loop below never runs, so the context is only stored on this node.
		rContext_ = rContext;

// 各子要素に配布すべきコンテキスト値のリストを検討します
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; ++i) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
// 有効なコンテキスト値(要素値結合)
	@Override
	public RContext rGetRContextResolved() {
// まず自己要素
		if (rContext_ != null) {
			// A context set on this node always wins over any ancestor's.
			return rContext_;
		}

// 不足時、親要素のコンテキスト値
		if (parentRNode_ == null) {
			return null;
		}
		// Climbs parent by parent until one holds a context; a root without context yields null.
		return parentRNode_.rGetRContextResolved();
	}

// 判定メソッドelem
	public static boolean isMatch(org.w3c.dom.Element element) {
	// Accepts only an element named submenu that the stack reports as empty, meaning it has no
	// child content; attribute values are not checked here.
	RStack target	= null;

// title
		if (!URelaxer.isTargetElement(element, "submenu"))
			return false;

// elem
		target = new RStack(element);

		boolean $match$ = false;

		if (!target.isEmptyElement())
			return false;


		return true;
	}

// for RelaxerFactory
	public static boolean isMatch(RStack stack) {
		// Tests the top element without removing it; an empty stack gives false.
		org.w3c.dom.Element element = stack.peekElement();
		if (element==null)
			return false;
		return isMatch(element);
	}

// for RelaxerFactory
	public static boolean isMatchHungry(RStack stack) {
		// Like isMatch(RStack), but pops the element when it matches, so callers can consume a run
		// of submenu elements.
		org.w3c.dom.Element element = stack.peekElement();
		if (element==null)
			return false;
		if (isMatch(element)) {
			stack.popElement();
			return true;
		}
		return false;
	}

}
