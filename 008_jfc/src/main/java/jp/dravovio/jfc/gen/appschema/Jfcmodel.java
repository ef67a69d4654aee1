/*
 * Holds one jfcmodel XML element as a bean with two strings, three ints, a repeating list of int
 * domain values, and a parent link and context for moving through the element tree. Input comes
 * through the constructors or setup overloads. File, URI, URL, stream, source and reader input is
 * parsed by UJAXP into a Document, whose root element goes to init, which fills the fields from
 * its children. Output goes back either as a DOM element (makeElement, makeDocument) or as text
 * through the makeTextElement overloads, with children in the same order. The static isMatch
 * methods check that an element has this child layout without building an object, and
 * isMatchHungry also consumes a matching element from the stack.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.Serializable;

/**
 * jfcmodel 要素の JavaBean クラス
 *
 *@see jp.dravovio.jfc.gen.appschema.Jfcmodel
 *@see AppschemaFactory
 */


public class Jfcmodel implements Serializable, Cloneable, IRNode {
	private java.lang.String nameEn_;
	private java.lang.String nameJp_;
	/**
	 * Starts at 0 when no XML is read, as do createtype_ and useWorkflow_.
	 */
	private int kind_;
	private int createtype_;
	private int useWorkflow_;
	/**
	 * Raw list of Integer objects; every reader casts each entry to Integer, and the int getters
	 * unbox it, so a null entry added through an Integer overload throws NullPointerException
	 * there.
	 */
	private java.util.List domain_ = new java.util.ArrayList();
	/**
	 * Set only through rSetParentRNode; rGetRContextResolved follows it upward when this node has
	 * no context of its own.
	 */
	private IRNode parentRNode_;
	private RContext rContext_;

	/**
	 * コンストラクタ
	 */
	public Jfcmodel() {
		// Names start as empty strings rather than null. The ints start at 0, the domain list
		// starts empty, and parent and context start null.
		this.nameEn_ = "";
		this.nameJp_ = "";
	}

	/**
	 * Copies the five values and the domain values, but not the parent link or the context.
	 */
	public Jfcmodel(jp.dravovio.jfc.gen.appschema.Jfcmodel o) {
		setup(o);
	}

	/**
	 * The element is popped, so the stack moves past it for the caller's next read.
	 */
	public Jfcmodel(jp.dravovio.jfc.gen.appschema.RStack s) {
		setup(s);
	}

	/**
	 * Only the root element is read; the rest of the document is ignored.
	 */
	public Jfcmodel(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}

	public Jfcmodel(org.w3c.dom.Element elem) {
		setup(elem);
	}

	/**
	 * Converts the file to a URL and parses it through the URL overload of setup.
	 */
	public Jfcmodel(java.io.File f)	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(f);
	}

	public Jfcmodel(java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(uri);
	}

	public Jfcmodel(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(url);
	}

	public Jfcmodel(java.io.InputStream is)	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(is);
	}

	public Jfcmodel(org.xml.sax.InputSource is)	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(is);
	}

	public Jfcmodel(java.io.Reader in)	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(in);
	}

	/**
	 * setDomain gets a fresh array from getDomain before it clears the list, so calling
	 * setup(this) keeps the domain values instead of emptying them.
	 */
	public void setup(jp.dravovio.jfc.gen.appschema.Jfcmodel o) {
		 setNameEn(o.getNameEn());
		 setNameJp(o.getNameJp());
		 setKind(o.getKind());
		 setCreatetype(o.getCreatetype());
		 setUseWorkflow(o.getUseWorkflow());
		 setDomain(o.getDomain());
	}

	public void setup(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(org.w3c.dom.Element elem) {
		init(elem);
	}

	public void setup(jp.dravovio.jfc.gen.appschema.RStack s) {
		init(s.popElement());
	}

	/**
	 * Replaces every field read from XML, so earlier values never survive a second setup call.
	 */
	private void init(org.w3c.dom.Element elem) {
		AppschemaFactory.getFactory();
		// Each popElement below takes the next element from this stack without checking its name,
		// so the reads depend on the order name_en, name_jp, kind, createtype, use_workflow, then
		// domain entries, which is the order isMatch checks. The domain helper is given the stack
		// and the name domain to gather the repeated entries.
		RStack s = new RStack(elem);

			/* property: name_en */
		this.nameEn_ = URelaxer.getElementPropertyAsString(s.popElement());

			/* property: name_jp */
		this.nameJp_ = URelaxer.getElementPropertyAsString(s.popElement());

			/* property: kind */
		this.kind_ = URelaxer.getElementPropertyAsInt(s.popElement());

			/* property: createtype */
		this.createtype_ = URelaxer.getElementPropertyAsInt(s.popElement());

			/* property: use_workflow */
		this.useWorkflow_ = URelaxer.getElementPropertyAsInt(s.popElement());

			/* property: domain */
		this.domain_ = URelaxer.getElementPropertyAsIntListByStack(s, "domain");

	}

	/**
	 * The copy is made by whatever factory AppschemaFactory.getFactory returns, not by
	 * Object.clone, so its exact type and contents depend on that factory.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createJfcmodel(this);
	}

	public void makeElement(org.w3c.dom.Node n) {
		org.w3c.dom.Document doc;
		// A Document has no owner document (DOM returns null for it), so it has to serve as its
		// own factory for the new element.
		if (n instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document)n;
		}
		else {
			doc = n.getOwnerDocument();
		}

		org.w3c.dom.Element elem = doc.createElement("jfcmodel");
		URelaxer.setElementPropertyByString(elem, "name_en", this.nameEn_);

		URelaxer.setElementPropertyByString(elem, "name_jp", this.nameJp_);

		URelaxer.setElementPropertyByInt(elem, "kind", this.kind_);

		URelaxer.setElementPropertyByInt(elem, "createtype", this.createtype_);

		URelaxer.setElementPropertyByInt(elem, "use_workflow", this.useWorkflow_);

		URelaxer.setElementPropertyByIntList(elem, "domain", this.domain_);
		// The new element becomes the last child of n; when n is a fresh Document it becomes the
		// root.
		n.appendChild(elem);
	}

	public void setup(File f)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(f.toURL());
	}

	public void setup(java.lang.String uri)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(java.io.InputStream is)	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(org.xml.sax.InputSource is)	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(java.io.Reader reader)	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}


	/**
	 * Starts from an empty document, so the jfcmodel element built here is its only root.
	 */
	public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
		org.w3c.dom.Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}


	/**
	 * name_en 要素へのアクセス用メソッド
	 *
	 * @return name_en 要素の値
	 */
	public final java.lang.String getNameEn() {
		return this.nameEn_;
	}

	/**
	 * name_en 要素へのアクセス用メソッド
	 *
	 * @param nameEn name_en 要素の値
	 */
	public final void setNameEn(java.lang.String nameEn) {
		this.nameEn_ = nameEn;
	}

	/**
	 * name_jp 要素へのアクセス用メソッド
	 *
	 * @return name_jp 要素の値
	 */
	public final java.lang.String getNameJp() {
		return this.nameJp_;
	}

	/**
	 * name_jp 要素へのアクセス用メソッド
	 *
	 * @param nameJp name_jp 要素の値
	 */
	public final void setNameJp(java.lang.String nameJp) {
		this.nameJp_ = nameJp;
	}

	/**
	 * kind 要素へのアクセス用メソッド
	 *
	 * @return kind 要素の値
	 */
	public final int getKind() {
		return this.kind_;
	}

	/**
	 * kind 要素へのアクセス用メソッド
	 *
	 * @param kind kind 要素の値
	 */
	public final void setKind(int kind) {
		this.kind_ = kind;
	}

	/**
	 * createtype 要素へのアクセス用メソッド
	 *
	 * @return createtype 要素の値
	 */
	public final int getCreatetype() {
		return this.createtype_;
	}

	/**
	 * createtype 要素へのアクセス用メソッド
	 *
	 * @param createtype createtype 要素の値
	 */
	public final void setCreatetype(int createtype) {
		this.createtype_ = createtype;
	}

	/**
	 * use_workflow 要素へのアクセス用メソッド
	 *
	 * @return use_workflow 要素の値
	 */
	public final int getUseWorkflow() {
		return this.useWorkflow_;
	}

	/**
	 * use_workflow 要素へのアクセス用メソッド
	 *
	 * @param useWorkflow use_workflow 要素の値
	 */
	public final void setUseWorkflow(int useWorkflow) {
		this.useWorkflow_ = useWorkflow;
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @return domain 要素の値
	 */
	public final int[] getDomain() {
		// Returns a new array each call, so changing it leaves the list alone; a list holding 3
		// and 7 gives {3, 7}.
		int[] r = new int[this.domain_.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = ((Integer)this.domain_.get(i)).intValue();
		}
		return r;
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 * @return オブジェクト型(Integer)の配列
	 */
	public final java.lang.Integer[] getDomainAsInteger() {
		java.lang.Integer[] r = new Integer[this.domain_.size()];
		// The array is sized exactly, so toArray fills and returns that same array; the entries
		// are the list's own Integer references.
		return (java.lang.Integer[])this.domain_.toArray(r);
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param domain domain 要素の値
	 */
	public final void setDomain(int[] domain) {
		// Replaces the whole list; an empty array leaves the domain empty.
		this.domain_.clear();
		for (int i = 0; i < domain.length; i++) {
			this.domain_.add(new Integer(domain[i]));
		}
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param domain domain 要素の値
	 */
	public final void setDomain(java.lang.Integer[] domain) {
		this.domain_.clear();
		// The same Integer references, null included, go into the list unchanged.
		this.domain_.addAll(java.util.Arrays.asList(domain));
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param domain domain 要素の値
	 */
	public final void setDomain(int domain) {
		// Single-value form also clears first: a list [1, 2] becomes [5] after setDomain(5),
		// unlike addDomain(5), which gives [1, 2, 5].
		this.domain_.clear();
		this.domain_.add(new Integer(domain));
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param domain domain 要素の値
	 */
	public final void setDomain(Integer domain) {
		this.domain_.clear();
		this.domain_.add(domain);
	}



	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param domain domain 要素の値
	 */
	public final void addDomain(int domain) {
		// Appends at the end; duplicates are kept, so the same value may appear many times.
		this.domain_.add(new Integer(domain));
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param domain domain 要素の値
	 */
	public final void addDomain(int[] domain) {
		for (int i = 0; i < domain.length; i++) {
			addDomain(domain[i]);
		}
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param domain domain 要素の値
	 */
	public final void addDomain(Integer domain) {
		this.domain_.add(domain);
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param domain domain 要素の値
	 */
	public final void addDomain(Integer[] domain) {
		for (int i = 0; i < domain.length; i++) {
			addDomain(domain[i]);
		}
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @return domain の項目数を返す
	 */
	public final int sizeDomain() {
		return this.domain_.size();
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param i インデックス
	 * @return domain 要素の値
	 * @exception IndexOutOfBoundsException (java.lang.IndexOutOfBoundsException)
	 */
	public final int getDomain(int i) {
		return ((Integer)this.domain_.get(i)).intValue();
	}

	/**
	 * domain 要素(Obj型)へのアクセス用メソッド
	 *
	 * @param i インデックス
	 * @return domain 要素の値
	 * @exception IndexOutOfBoundsException (java.lang.IndexOutOfBoundsException)
	 */
	public final java.lang.Integer getDomainAsInteger(int i) {
		return (Integer)this.domain_.get(i);
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param i インデックス
	 * @param domain domain 要素の値
	 * @exception IndexOutOfBoundsException (java.lang.IndexOutOfBoundsException)
	 */
	public final void setDomain(int i, int domain) {
		// Replaces an existing entry only; the index must be below sizeDomain(), and this never
		// appends.
		this.domain_.set(i, new Integer(domain));
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param i インデックス
	 * @param domain domain 要素の値
	 * @exception IndexOutOfBoundsException (java.lang.IndexOutOfBoundsException)
	 */
	public final void setDomain(int i, Integer domain) {
		this.domain_.set(i, domain);
	}


	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param i 項目インデックス
	 * @exception IndexOutOfBoundsException (java.lang.IndexOutOfBoundsException)
	 */
	public final void removeDomain(int i) {
		// Removes by position. With [5, 0, 5], removeDomain(0) removes the first 5, leaving [0,
		// 5].
		this.domain_.remove(i);
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 * @param domain domain 要素の値
	 */
	public final void removeDomain(Integer domain) {
		// Removes the first entry equal to the value, not a position: with [5, 0, 5], removing
		// Integer 5 leaves [0, 5], and an absent value changes nothing.
		this.domain_.remove(domain);
	}

	/**
	 * domain 要素へのアクセス用メソッド
	 *
	 */
	public final void clearDomain() {
		this.domain_.clear();
	}


	/**
	 * XML 文字列に変換する
	 *
	 * @return XML 形式の文字列
	 */
	public String makeTextDocument() {
		StringBuffer buf = new StringBuffer();
		makeTextElement(buf);
		return new String(buf);
	}

	/**
	 * XML 文字列に変換する
	 *
	 * @param buf StringBuffer XMLバッファ
	 */
	public void makeTextElement(StringBuffer buf) {
		// No attributes are written, matching the empty makeTextAttribute methods.
		buf.append("<jfcmodel");
		buf.append(">");

		buf.append("<name_en>");
		// The string values are passed through escapeCharData before output, while the int values
		// below go out as digits without escaping.
		buf.append(URelaxer.escapeCharData(URelaxer.getString(getNameEn())));
		buf.append("</name_en>");

		buf.append("<name_jp>");
		buf.append(URelaxer.escapeCharData(URelaxer.getString(getNameJp())));
		buf.append("</name_jp>");

		buf.append("<kind>");
		buf.append(URelaxer.getString(getKind()));
		buf.append("</kind>");

		buf.append("<createtype>");
		buf.append(URelaxer.getString(getCreatetype()));
		buf.append("</createtype>");

		buf.append("<use_workflow>");
		buf.append(URelaxer.getString(getUseWorkflow()));
		buf.append("</use_workflow>");

		// One domain element per entry, in list order: [3, 7] writes
		// <domain>3</domain><domain>7</domain>, and an empty list writes none.
		for (int domain_int_i = 0, domain_int_len = sizeDomain(); domain_int_i < domain_int_len; domain_int_i++) {
			buf.append("<domain>");
			buf.append(URelaxer.getString(getDomain(domain_int_i)));
			buf.append("</domain>");
		}

		buf.append("</jfcmodel>");
	}

	/**
	 * XML 文字列に変換する
	 *
	 * @param writer XMLバッファ
	 */
	public void makeTextElement(java.io.Writer writer)	throws java.io.IOException {
		// Writes the same text as the StringBuffer form; an IOException stops output partway and
		// propagates, leaving a partial element in the writer.
		writer.write("<jfcmodel");
		writer.write(">");

		writer.write("<name_en>");
		writer.write(URelaxer.escapeCharData(URelaxer.getString(getNameEn())));
		writer.write("</name_en>");

		writer.write("<name_jp>");
		writer.write(URelaxer.escapeCharData(URelaxer.getString(getNameJp())));
		writer.write("</name_jp>");

		writer.write("<kind>");
		writer.write(URelaxer.getString(getKind()));
		writer.write("</kind>");

		writer.write("<createtype>");
		writer.write(URelaxer.getString(getCreatetype()));
		writer.write("</createtype>");

		writer.write("<use_workflow>");
		writer.write(URelaxer.getString(getUseWorkflow()));
		writer.write("</use_workflow>");

		for (int domain_int_i = 0, domain_int_len = sizeDomain(); domain_int_i < domain_int_len; domain_int_i++) {
			writer.write("<domain>");
			writer.write(URelaxer.getString(getDomain(domain_int_i)));
			writer.write("</domain>");
		}

		writer.write("</jfcmodel>");
	}

	/**
	 * XML 文字列に変換する
	 *
	 * @param writer XMLバッファ
	 */
	public void makeTextElement(java.io.PrintWriter writer) {
		// PrintWriter methods throw no IOException; a write failure shows only through the
		// writer's checkError.
		writer.print("<jfcmodel");
		writer.print(">");

		writer.print("<name_en>");
		writer.print(URelaxer.escapeCharData(URelaxer.getString(getNameEn())));
		writer.print("</name_en>");

		writer.print("<name_jp>");
		writer.print(URelaxer.escapeCharData(URelaxer.getString(getNameJp())));
		writer.print("</name_jp>");

		writer.print("<kind>");
		writer.print(URelaxer.getString(getKind()));
		writer.print("</kind>");

		writer.print("<createtype>");
		writer.print(URelaxer.getString(getCreatetype()));
		writer.print("</createtype>");

		writer.print("<use_workflow>");
		writer.print(URelaxer.getString(getUseWorkflow()));
		writer.print("</use_workflow>");

		for (int domain_int_i = 0, domain_int_len = sizeDomain(); domain_int_i < domain_int_len; domain_int_i++) {
			writer.print("<domain>");
			writer.print(URelaxer.getString(getDomain(domain_int_i)));
			writer.print("</domain>");
		}

		writer.print("</jfcmodel>");
	}

	/**
	 * XML 文字列に変換する
	 *
	 * @param buf StringBuffer XMLバッファ
	 */
	public void makeTextAttribute(StringBuffer buf) {
	}

	/**
	 * XML 文字列に変換する
	 *
	 * @param writer XMLバッファ
	 */
	public void makeTextAttribute(java.io.Writer writer) throws java.io.IOException {
	}

	/**
	 * XML 文字列に変換する
	 *
	 * @param writer XMLバッファ
	 */
	public void makeTextAttribute(java.io.PrintWriter writer) {
	}

	public String getNameEnAsString() {
		return URelaxer.getString(getNameEn());
	}
	public String getNameJpAsString() {
		return URelaxer.getString(getNameJp());
	}
	public String getKindAsString() {
		return URelaxer.getString(getKind());
	}
	public String getCreatetypeAsString() {
		return URelaxer.getString(getCreatetype());
	}
	public String getUseWorkflowAsString() {
		return URelaxer.getString(getUseWorkflow());
	}
	public String[] getDomainAsString() {
		String[] s = new String[sizeDomain()];
		for (int i = 0; i < s.length; i++) {
			s[i] = URelaxer.getString(getDomain(i));
		}
		return s;
	}
	public String getDomainAsString(int i) {
		return URelaxer.getString(getDomain(i));
	}

	public void setNameEnByString(String s) {
		setNameEn(s);
	}
	public void setNameJpByString(String s) {
		setNameJp(s);
	}
	public void setKindByString(String s) {
		// Integer.parseInt throws NumberFormatException for text that is not a decimal int,
		// leaving the old value in place. The same holds for the next two setters.
		setKind(Integer.parseInt(s));
	}
	public void setCreatetypeByString(String s) {
		setCreatetype(Integer.parseInt(s));
	}
	public void setUseWorkflowByString(String s) {
		setUseWorkflow(Integer.parseInt(s));
	}
	public void setDomainByString(String[] s) {
		String st;
		// An empty array leaves the domain unchanged instead of clearing it. Otherwise the first
		// value, parsed by Integer.parseInt, replaces the whole list, and the rest are appended
		// after conversion by URelaxer.getIntValue, so {"4", "9"} gives [4, 9].
		if (s.length > 0) {
			st = s[0];
			setDomain(Integer.parseInt(st));
			for (int i = 1; i < s.length; i++) {
				st = s[i];
				addDomain(URelaxer.getIntValue(st));
			}
		}
	}
	public void setDomainByString(int index, String s) {
		// The index must already exist, as in setDomain(int, int).
		setDomain(index, URelaxer.getIntValue(s));
	}
	public void addDomainByString(String s) {
		addDomain(URelaxer.getIntValue(s));
	}
	/**
	 * XML 文字列に変換する
	 *
	 * 以下と同意
	 * <PRE>
	 *     makeTextDocument();
	 * <CODE>
	 * 例外はすべて無視される。
	 *
	 * @return XMLの文字列
	 */
	public String toString() {
		// Any exception from building the text falls back to Object.toString, so this method
		// itself never throws from serialization.
		String s;
		try {
			s = makeTextDocument();
		}
		catch (Exception e) {
			s = super.toString();
		}
		return s;
	}

	/** 親要素のオブジェクトを取得 */
	public final IRNode rGetParentRNode() {
		return this.parentRNode_;
	}
	/** 親要素のオブジェクトをセット */
	public final void rSetParentRNode(IRNode parentRNode) {
		this.parentRNode_ = parentRNode;
	}
	/** 自身の子要素のクラスを配列で返す */
	public IRNode[] rGetRNodes() {
		// This element has no child nodes, so the list stays empty and a zero-length array is
		// returned.
		java.util.List classNodes = new java.util.ArrayList();
		IRNode[] r = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(r);
	}
	/** コンテクスト情報を取得 */
	public final RContext rGetRContext() {
		return this.rContext_;
	}
	/** コンテクスト情報をセット（子要素にも反映する） */
	public final void rSetRContext(RContext context) {
		this.rContext_ = context;
		// With no child nodes, the loop below does nothing, and only this node's context changes.
		IRNode[] nodes= rGetRNodes();
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].rSetRContext(this.rContext_);
		}
	}
	/** コンテクストを解析して取得する */
	public RContext rGetRContextResolved() {
		// This node's own context comes first. Without one, the lookup moves up the parents, and
		// it gives null when it reaches a node with no parent and no context.
		if (this.rContext_ != null) {
			return this.rContext_;
		}
		if (this.parentRNode_ == null) {
			return null;
		}
		return this.parentRNode_.rGetRContextResolved();
	}
	/** org.w3c.dom.Element の厳密性を確認する */
	public static boolean isMatch(org.w3c.dom.Element elem) {
		// Checks the element's name first, then its children in a fixed order: five required
		// single elements, then zero or more domain elements, then nothing else.
		if (! URelaxer.isTargetElement(elem, "jfcmodel")) {
			return false;
		}
		RStack s = new RStack(elem);
		org.w3c.dom.Element elem_t;
		elem_t = s.popElement();
		if (elem_t == null) {
			return false;
		}
		if (! URelaxer.isTargetElement(elem_t, "name_en")) {
			return false;
		}

		elem_t = s.popElement();
		if (elem_t == null) {
			return false;
		}
		if (! URelaxer.isTargetElement(elem_t, "name_jp")) {
			return false;
		}

		elem_t = s.popElement();
		if (elem_t == null) {
			return false;
		}
		if (! URelaxer.isTargetElement(elem_t, "kind")) {
			return false;
		}

		elem_t = s.popElement();
		if (elem_t == null) {
			return false;
		}
		if (! URelaxer.isTargetElement(elem_t, "createtype")) {
			return false;
		}

		elem_t = s.popElement();
		if (elem_t == null) {
			return false;
		}
		if (! URelaxer.isTargetElement(elem_t, "use_workflow")) {
			return false;
		}

		elem_t = s.peekElement();
		// Consumes domain elements while they keep coming; the first non-domain element stops the
		// loop and is left on the stack.
		while ((elem_t != null) && (URelaxer.isTargetElement(elem_t, "domain"))) {
			elem_t = s.popElement();
			elem_t = s.peekElement();
		}
		// Any leftover child, such as a second name_en or an element after the domains, makes the
		// match fail.
		if (! s.isEmptyElement()) {
			return false;
		}
		return true;
	}
	/** org.w3c.dom.Element の厳密性を確認する */
	public static boolean isMatch(RStack s) {
		// Only peeks, so the stack is unchanged whether or not the element matches.
		org.w3c.dom.Element elem_t = s.peekElement();
		if (elem_t == null) {
			return false;
		}
		return isMatch(elem_t);
	}
	/** org.w3c.dom.Element の厳密性を確認し、一致する場合は処理を行う */
	public static boolean isMatchHungry(RStack s) {
		org.w3c.dom.Element elem_t = s.peekElement();
		if (elem_t == null) {
			return false;
		}
		// On a match, the element is popped so the caller's next read starts after it; on failure,
		// nothing is consumed.
		if (isMatch(elem_t)) {
			/* elementを捨てる */
			s.popElement();
			return true;
		}
		return false;
	}

}

/* Jfcmodel.java */
