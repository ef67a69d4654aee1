/*
 * Models a "subdatabase" XML element as an ordered list of Database children and converts it
 * between DOM, markup text and objects. Parsing starts in the setup overloads, which turn a file,
 * URI, URL, stream, input source or reader into a Document through UJAXP. It ends in init, where
 * the factory builds one Database per matching child element. Each add and whole-list set path
 * links the child back to this node as parent and hands it this node's context, so rSetRContext
 * pushes context down and rGetRContextResolved looks it up. Output runs the other way, with each
 * child writing itself inside the subdatabase element in list order.
 */
package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

// Subdatabase

public class Subdatabase implements java.io.Serializable, Cloneable, jp.dravovio.jfc.gen.appschema.IRNode, jp.dravovio.jfc.gen.appschema.IEnvironmentChoice {

// 定義変数
	private java.util.List database_ = new java.util.ArrayList();


// 変数のコンストラクタ
	public Subdatabase () {
	}

// 変数のコピーコンストラクタ
	public Subdatabase (Subdatabase source) {
		setup (source);
	}

// RelaxerFactoryのコピーコンストラクタ用
	public Subdatabase (RStack stack) {
		setup (stack);
	}

// Document
	public Subdatabase (org.w3c.dom.Document doc) {
		setup (doc.getDocumentElement());
	}

// Element
	public Subdatabase (org.w3c.dom.Element element) {
		setup (element);
	}

// File
	public Subdatabase (java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (file);
	}

// String
	public Subdatabase (String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (uri);
	}

// URL
	public Subdatabase (java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (url);
	}

// InputStream
	public Subdatabase (java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (in);
	}

// InputSource
	public Subdatabase (org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (is);
	}

// Reader
	public Subdatabase (java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (reader);
	}

// public セットアップメソッド
	public void setup(Subdatabase source){
		database_.clear();
		for (int i = 0, size = source.database_.size(); i < size; i++)
			addDatabase((jp.dravovio.jfc.gen.appschema.Database)source.getDatabase(i).clone());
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
		jp.dravovio.jfc.gen.appschema.IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();

		// The stack walks the element's child elements in order, and each Database match is taken
		// from its top.
		RStack stack	= new RStack(element);

// _initDatabase
		database_.clear();
		// The loop stops at the first child that is not a Database; each pass hands the stack to
		// the factory, which builds the child from its top element, as setup(RStack) in this class
		// does by popping, so the next test sees the following child.
		while (Database.isMatch(stack)) {
			addDatabase(factory.createDatabase(stack));
		}
	}

	/**
	 * Copies through the factory's createSubdatabase instead of Object.clone, so the factory
	 * decides what is built from this node.
	 */
	@Override
	public Object clone() {
		jp.dravovio.jfc.gen.appschema.IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
		return factory.createSubdatabase(this);
	}

// Document
	@Override
	public void makeElement (org.w3c.dom.Node parent) {
		// A Document parent is used directly because a Document's getOwnerDocument returns null in
		// DOM; any other node supplies its owner document.
		org.w3c.dom.Document doc;
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element element = doc.createElement("subdatabase");

// _initDatabase
		for (int i=0, size=database_.size(); i < size; ++i) {
			jp.dravovio.jfc.gen.appschema.Database value = (jp.dravovio.jfc.gen.appschema.Database)database_.get(i);
			value.makeElement(element);
		}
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
	public final jp.dravovio.jfc.gen.appschema.Database[] getDatabase() {
		// Returns a new array sized to the list; changing the array does not change the list,
		// though the Database objects themselves are shared.
		jp.dravovio.jfc.gen.appschema.Database[] array = new jp.dravovio.jfc.gen.appschema.Database[database_.size()];
		return (jp.dravovio.jfc.gen.appschema.Database[])database_.toArray(array);
	}

// set アクセスメソッド
	public final void setDatabase(jp.dravovio.jfc.gen.appschema.Database[] database) {
		// A null array leaves the list empty, the same result as an empty array.
		database_.clear();
		if (database != null) {
			for (int i=0; i < database.length; ++i) {
				addDatabase(database[i]);
			}
			for (int i=0; i < database.length; ++i) {
				database[i].rSetParentRNode(this);
			}
			for (int i=0; i < database.length; ++i) {
				database[i].rSetRContext(rGetRContext());
			}
		}
	}

// 単数 set アクセスメソッド
	public final void setDatabase(jp.dravovio.jfc.gen.appschema.Database  database) {
		// Replaces all children with the one given; a null argument leaves a single null entry in
		// the list.
		database_.clear();
		addDatabase(database);
		if (database != null) {
			database.rSetParentRNode(this);
		}
		if (database != null) {
			database.rSetRContext(rGetRContext());
		}
	}

	/**
	 * Appends at the end and, for a non-null child, makes this node its parent and passes down
	 * this node's own context (not the resolved one), which may be null.
	 */
	public final void addDatabase(jp.dravovio.jfc.gen.appschema.Database database) {
		database_.add(database);
		if (database != null) {
			database.rSetParentRNode(this);
		}
		if (database != null) {
			database.rSetRContext(rGetRContext());
		}
	}

	/**
	 * Adds each entry in array order; a null array throws NullPointerException at the length read.
	 */
	public final void addDatabase(jp.dravovio.jfc.gen.appschema.Database[] database) {
		for (int i=0; i < database.length; ++i) {
			addDatabase(database[i]);
		}
		for (int i=0; i < database.length; ++i) {
			database[i].rSetParentRNode(this);
		}
		for (int i=0; i < database.length; ++i) {
			database[i].rSetRContext(rGetRContext());
		}
	}

// 固有 list アクセスメソッド
	public final int sizeDatabase() {
		return database_.size();
	}

	public final jp.dravovio.jfc.gen.appschema.Database getDatabase(int index) {
		// Indexes follow List rules: anything outside 0..size-1 throws IndexOutOfBoundsException.
		return (jp.dravovio.jfc.gen.appschema.Database)database_.get(index);
	}

	public final void setDatabase(int index, jp.dravovio.jfc.gen.appschema.Database database) {
		// Only the parent link is set here; the child keeps whatever context it already had.
		database_.set(index, database);
		if (database != null) {
			database.rSetParentRNode(this);
		}
	}

	public final void addDatabase(int index, jp.dravovio.jfc.gen.appschema.Database database) {
		database_.add(index, database);
		if (database != null) {
			database.rSetParentRNode(this);
		}
	}

	public final void removeDatabase(int index) {
		// Shifts later children one place left; the removed child keeps its parent link.
		database_.remove(index);
	}

	public final void removeDatabase(jp.dravovio.jfc.gen.appschema.Database database) {
		// Removes the first entry equal to the argument by equals; the removed child keeps its
		// parent link.
		database_.remove(database);
	}

	public final void clearDatabase() {
		database_.clear();
	}


	@Override
	public String makeTextDocument() {
		// Builds the whole markup in memory through the StringBuffer overload.
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	/**
	 * Writes <subdatabase>, each child's markup in list order, then </subdatabase>; with no
	 * children the result is <subdatabase></subdatabase>, never an empty-element tag. The Writer
	 * and PrintWriter overloads below emit the same text.
	 */
	@Override
	public void makeTextElement(StringBuffer buffer) {
// elem name
		buffer.append("<");
		buffer.append("subdatabase");

		buffer.append(">");

// child
		for (int i=0, size=database_.size(); i < size; ++i) {
			jp.dravovio.jfc.gen.appschema.Database value = (jp.dravovio.jfc.gen.appschema.Database)database_.get(i);
			value.makeTextElement(buffer);
		}

		buffer.append("</");
		buffer.append("subdatabase");
		buffer.append(">");
	}
	@Override
	public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
// elem name
		buffer.write("<");
		buffer.write("subdatabase");

		buffer.write(">");

// child
		for (int i=0, size=database_.size(); i < size; ++i) {
			jp.dravovio.jfc.gen.appschema.Database value = (jp.dravovio.jfc.gen.appschema.Database)database_.get(i);
			value.makeTextElement(buffer);
		}

		buffer.write("</");
		buffer.write("subdatabase");
		buffer.write(">");
	}
	@Override
	public void makeTextElement(java.io.PrintWriter buffer) {
// elem name
		buffer.print("<");
		buffer.print("subdatabase");

		buffer.print(">");

// child
		for (int i=0, size=database_.size(); i < size; ++i) {
			jp.dravovio.jfc.gen.appschema.Database value = (jp.dravovio.jfc.gen.appschema.Database)database_.get(i);
			value.makeTextElement(buffer);
		}

		buffer.print("</");
		buffer.print("subdatabase");
		buffer.print(">");
	}

	/**
	 * The element carries no attributes, so all three attribute writers output nothing.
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

// 簡易モジュール、toString動作
	@Override
	public String toString() {
		// Any exception while building the text falls back to Object's class-name-and-hash form.
		try {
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
		// Copies the children into a fresh array, so callers may change it without touching the
		// list.
		List classNodes = new ArrayList();
		classNodes.addAll(this.database_);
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
		// Stores the context and pushes the same value to every current child; a child added later
		// receives it from addDatabase.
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
		// Walks up the parent chain until some node has its own context: if this node and its
		// parent have none and the grandparent holds C, the call returns C; a root without context
		// yields null.
		return parentRNode_.rGetRContextResolved();
	}

// 判定メソッドelem
	public static boolean isMatch(org.w3c.dom.Element element) {
	// Accepts an element named subdatabase whose leading children are Database matches and fails
	// unless the stack reports empty after them; an element with no children passes.
	RStack target	= null;

// title
		if (!URelaxer.isTargetElement(element, "subdatabase"))
			return false;

// elem
		target = new RStack(element);

// child
		boolean $match$ = false;
		// isMatchHungry pops each matching child, so the loop ends at the first non-match or when
		// the children run out.
		while (Database.isMatchHungry(target)) {
			$match$ = true;
		}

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
		// of subdatabase elements one test at a time.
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
