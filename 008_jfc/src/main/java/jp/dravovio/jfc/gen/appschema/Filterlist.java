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
 * Filterlistタグの設定値を保持するJavaBeansです。
 * 
 */
public class Filterlist implements Serializable, Cloneable, IRNode, IProjectChoice {

	//---------------------------------------------------------------------------
	/**
	 * RELAXERによって定義された属性情報です。(attribute)
	 *
	 * <pre>
	 * idは、リレーション内でユニークな識別子を設定します。主キーによるリレーション解決のための情報を保有します。
	 * </pre>
	 */
	private String id_;
	//RELAXER filteritem
	private List filteritem_ = new ArrayList();

	/**
	 * A null parent marks a top-level node. rGetRContextResolved stops its upward walk here.
	 */
	private IRNode parentRNode_; // null:global
	private RContext rContext_; // null:unknown

	/**
	 * {@link Filterlist}のインスタンスを構築します。
	 */
	public Filterlist() {
		// The default is "" rather than null, so makeElement and makeTextElement still write an id
		// attribute, and rSetRContext never generates an auto ID for this instance.
		id_ = "";
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Filterlist}の内容を現在のインスタンスにコピーするコンストラクターです。
	 * @param source コピー元のインスタンス
	 */
	public Filterlist(Filterlist source) {
		setup(source);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link RStack}から現在のインスタンスを設定するコンストラクターです。
	 * @param stack {@link RStack}インスタンス
	 */
	public Filterlist(RStack stack) {
		setup(stack);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Document}から現在のインスタンスを設定するコンストラクターです。
	 * @param doc {@link Document}インスタンス
	 */
	public Filterlist(Document doc) {
		setup(doc.getDocumentElement());
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Element}から現在のインスタンスを設定するコンストラクターです。
	 * @param element {@link Element}インスタンス
	 */
	public Filterlist(Element element) {
		setup(element);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link File}（URL）から現在のインスタンスを設定するコンストラクターです。
	 * @param file ファイル（URL）
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public Filterlist(File file)
	throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link String}（URL）から現在のインスタンスを設定するコンストラクターです。
	 * @param uri ファイル（URL）
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public Filterlist(String uri)
	throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link URL}（URL）から現在のインスタンスを設定するコンストラクターです。
	 * @param url ファイル（URL）
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public Filterlist(URL url)
	throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link InputStream}から現在のインスタンスを設定するコンストラクターです。
	 * @param in {@link InputStream}インスタンス
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public Filterlist(InputStream in)
	throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link InputSource}から現在のインスタンスを設定するコンストラクターです。
	 * @param is {@link InputSource}インスタンス
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public Filterlist(InputSource is)
	throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Reader}から現在のインスタンスを設定するコンストラクターです。
	 * @param reader {@link Reader}インスタンス
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public Filterlist(Reader reader)
	throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Filterlist}の内容を現在のインスタンスに設定します。
	 * @param source コピー元のインスタンス
	 */
	public void setup(Filterlist source) {
		setId(source.getId());
		filteritem_.clear();
		// When source is this instance, the clear above has already emptied the shared list, so
		// the size read here is 0 and a self-copy leaves no items. Each item is cloned, so the
		// copy does not share item objects with source.
		for (int i = 0, iCount = source.filteritem_.size(); i < iCount; i++) {
			addFilteritem((Filteritem)(source.getFilteritem(i)).clone());
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Document}から現在のインスタンスを設定します。
	 * @param doc {@link Document}インスタンス
	 */
	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Element}から現在のインスタンスを設定します。
	 * @param element {@link Element}インスタンス
	 */
	public void setup(Element element) {
		init(element);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link RStack}から現在のインスタンスを設定します。
	 * @param stack {@link RStack}インスタンス
	 */
	public void setup(RStack stack) {
		// The element is popped, so the caller's stack moves past it.
		init(stack.popElement());
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Element}から現在のインスタンスを設定します。
	 * @param element {@link Element}インスタンス
	 */
	private void init(Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);

		// The id is replaced before the child list is cleared and rebuilt. The other fields of the
		// previous state do not survive a setup.
		id_ = URelaxer.getAttributePropertyAsString(element, "id");

		filteritem_.clear();
		// The loop ends only when the next element on the stack no longer matches a filteritem, so
		// creating an item must consume that element from the stack. Elements that do not match
		// are left unread and are not reported.
		while (Filteritem.isMatch(stack)) {
			addFilteritem(factory.createFilteritem(stack));
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * 現在のインスタンスの複製を作成します。
	 * @return 現在のインスタンスの複製を返します。
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The object's type and how deep the copy goes are decided by the factory, not by this
		// class.
		return factory.createFilterlist(this);
	}
	//---------------------------------------------------------------------------
	/**
	 * 現在のインスタンスのXML Elementを生成します。
	 * @param parent 生成したElementを追加する親Nodeを指定します。
	 */
	public void makeElement(Node parent) {
		Document doc;
		// A Document parent makes this the root element. Any other node must belong to a document,
		// whose getOwnerDocument is used to create the element.
		if (parent instanceof Document) {
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}

		Element element = doc.createElement("filterlist");
		// A null id omits the attribute altogether.
		if (id_ != null) URelaxer.setAttributePropertyByString(element, "id", id_);

		// Children are appended in list order before the element itself is attached to parent.
		for (int i = 0, iCount = filteritem_.size(); i < iCount; i++) {
			Filteritem value = (Filteritem)filteritem_.get(i);
			value.makeElement((Node)element);
		}

		parent.appendChild((Node)element);
	}

	/**
	 * {@link File}（URL）から現在のインスタンスを設定します。
	 * @param file ファイル（URL）
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public void setup(File file)
	throws IOException, SAXException, ParserConfigurationException {
		setup(file.toURL());
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link String}（URL）から現在のインスタンスを設定します。
	 * @param uri ファイル（URL）
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public void setup(String uri)
	throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link URL}（URL）から現在のインスタンスを設定します。
	 * @param url ファイル（URL）
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public void setup(URL url)
	throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link InputStream}から現在のインスタンスを設定します。
	 * @param in {@link InputStream}インスタンス
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public void setup(InputStream in)
	throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link InputSource}から現在のインスタンスを設定します。
	 * @param is {@link InputSource}インスタンス
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public void setup(InputSource is)
	throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Reader}から現在のインスタンスを設定します。
	 * @param reader {@link Reader}インスタンス
	 * @throws IOException IO関連のエラーが発生しました。
	 * @throws SAXException SAX関連のエラーが発生しました。
	 * @throws ParserConfigurationException XML関連のエラーが発生しました。
	 */
	public void setup(Reader reader)
	throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}
	//---------------------------------------------------------------------------
	/**
	 * 現在のインスタンスのXML Documentを生成します。
	 * @return {@link Document}インスタンス
	 * @throws ParserConfigurationException
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement((Node)doc);
		return doc;
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #id_}の取得メソッドです。
	 *
	 * <pre>
	 * idは、リレーション内でユニークな識別子を設定します。主キーによるリレーション解決のための情報を保有します。
	 * </pre>
	 *
	 * @return String {@link #id_}を返します。尚、{@link #id_}がnullの場合nullを返します。
	 */
	public final String getId() { return id_; }
	//---------------------------------------------------------------------------
	/**
	 * {@link #id_}の設定メソッドです。
	 *
	 * <pre>
	 * idは、リレーション内でユニークな識別子を設定します。主キーによるリレーション解決のための情報を保有します。
	 * </pre>
	 *
	 * @param id リレーション内でユニークな識別子です。
	 */
	public final void setId(String id) {
		// When a context is attached, the node is registered under the new id.
		id_ = id;
		if (rContext_ != null) {
			rContext_.setIRNode(id, this);
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の取得メソッドです。
	 *
	 * @return {@link Filteritem[]}の{@link #filteritem_}を返します。{@link #filteritem_}が未定義の場合、サイズがゼロの配列を返します。
	 */
	public final Filteritem[] getFilteritem() {
		Filteritem[] array = new Filteritem[filteritem_.size()];
		// The returned array is new, so changing it leaves the list alone, but its entries are the
		// same item objects.
		return (Filteritem[])filteritem_.toArray(array);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の設定メソッドです。
	 *
	 * @param filteritem Filteritemインスタンス
	 */
	public final void setFilteritem(Filteritem[] filteritem) {
		filteritem_.clear();
		if (filteritem != null) {
			for (int i = 0; i < filteritem.length; i++) {
				addFilteritem(filteritem[i]);
			}
			// addFilteritem above already set the parent and context of each entry, so these loops
			// set the same values again. A null entry is stored by the first loop and then makes
			// this loop throw NullPointerException, leaving the list partly filled.
			for (int i = 0; i < filteritem.length; i++) {
				filteritem[i].rSetParentRNode(this);
			}
			for (int i = 0; i < filteritem.length; i++) {
				filteritem[i].rSetRContext(rGetRContext());
			}
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の設定メソッドです。
	 *
	 * @param filteritem Filteritemインスタンス
	 */
	public final void setFilteritem(Filteritem filteritem) {
		filteritem_.clear();
		// A null argument leaves the list holding one null entry rather than an empty list.
		addFilteritem(filteritem);
		if (filteritem != null) {
			filteritem.rSetParentRNode(this);
		}
		if (filteritem != null) {
			filteritem.rSetRContext(rGetRContext());
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の追加メソッドです。
	 *
	 * @param filteritem Filteritemインスタンス
	 */
	public final void addFilteritem(Filteritem filteritem) {
		// A null item is stored as given. Serialisation and rSetRContext later dereference every
		// entry and throw on it.
		filteritem_.add(filteritem);
		if (filteritem != null) {
			filteritem.rSetParentRNode(this);
		}
		if (filteritem != null) {
			filteritem.rSetRContext(rGetRContext());
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の追加メソッドです。
	 *
	 * @param filteritem Filteritemインスタンス
	 */
	public final void addFilteritem(Filteritem[] filteritem) {
		// A null array throws NullPointerException before anything is added. A null element is
		// added by the first loop and then makes the second loop throw.
		for (int i = 0; i < filteritem.length; i++) {
			addFilteritem(filteritem[i]);
		}
		for (int i = 0; i < filteritem.length; i++) {
			filteritem[i].rSetParentRNode(this);
		}
		for (int i = 0; i < filteritem.length; i++) {
			filteritem[i].rSetRContext(rGetRContext());
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}のサイズ取得メソッドです。
	 *
	 * @return int {@link #filteritem_}のサイズを返します。{@link #filteritem_}が未定義の場合、サイズがゼロを返します。
	 */
	public final int sizeFilteritem() {
		return filteritem_.size();
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の指定{@link Filteritem}の取得メソッドです。
	 *
	 * @param index 選択する{@link Filteritem}のインデックスです。
	 * @return Filteritem {@link #filteritem_}の指定された{@link Filteritem}を返します。
	 */
	public final Filteritem getFilteritem(int index) {
		return (Filteritem)filteritem_.get(index);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の指定{@link Filteritem}の設定メソッドです。
	 *
	 * @param index 選択する{@link Filteritem}のインデックスです。
	 * @param filteritem Filteritemインスタンス
	 */
	public final void setFilteritem(int index, Filteritem filteritem) {
		// Only the parent link of the new item is set here, so it keeps whatever context it had.
		// The replaced item still points to this instance as its parent.
		filteritem_.set(index, filteritem);
		if (filteritem != null) {
			filteritem.rSetParentRNode(this);
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の指定{@link Filteritem}の追加メソッドです。
	 *
	 * @param index 選択する{@link Filteritem}のインデックスです。
	 * @param filteritem Filteritemインスタンス
	 */
	public final void addFilteritem(int index, Filteritem filteritem) {
		// Valid indexes run from 0 to size(); any other index throws IndexOutOfBoundsException. As
		// with the indexed setter, the item's context is left unchanged.
		filteritem_.add(index, filteritem);
		if (filteritem != null) {
			filteritem.rSetParentRNode(this);
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の指定{@link Filteritem}の削除メソッドです。
	 *
	 * @param index 選択する{@link Filteritem}のインデックスです。
	 */
	public final void removeFilteritem(int index) {
		// The removed item keeps this instance as its parent and keeps its context.
		filteritem_.remove(index);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の指定{@link Filteritem}の削除メソッドです。
	 *
	 * @param filteritem 選択する{@link Filteritem}インスタンスです。
	 */
	public final void removeFilteritem(Filteritem filteritem) {
		// Only the first entry equal to the argument is removed. If none is equal, the list is
		// unchanged.
		filteritem_.remove(filteritem);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #filteritem_}の削除メソッドです。
	 */
	public final void clearFilteritem() {
		filteritem_.clear();
	}
	//---------------------------------------------------------------------------
	/**
	 * XMLドキュメントの文字列表現を生成します。
	 */
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	//---------------------------------------------------------------------------
	/**
	 * XML Elementの文字列表現を生成します。
	 * @param buffer 文字列表現を追加するバッファを指定します。
	 */
	public void makeTextElement(StringBuffer buffer) {
		// For example, id "a" with no items gives <filterlist id="a"></filterlist>. The element is
		// never written self-closing, and no XML declaration or whitespace is added.
		buffer.append("<filterlist");
		if (id_ != null) {
			buffer.append(" id=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.append("\"");
		}
		buffer.append(">");
		for (int i = 0, iCount = filteritem_.size(); i < iCount; i++) {
			Filteritem value = (Filteritem)filteritem_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</filterlist>");
	}
	//---------------------------------------------------------------------------
	/**
	 * XML Elementの文字列表現を生成します。
	 * @param buffer 文字列表現を追加するバッファを指定します。
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		// This follows the StringBuffer form exactly and propagates IOException from the writer.
		buffer.write("<filterlist");
		if (id_ != null) {
			buffer.write(" id=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.write("\"");
		}
		buffer.write(">");
		for (int i = 0, iCount = filteritem_.size(); i < iCount; i++) {
			Filteritem value = (Filteritem)filteritem_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.write("</filterlist>");
	}
	//---------------------------------------------------------------------------
	/**
	 * XML Elementの文字列表現を生成します。
	 * @param buffer 文字列表現を追加するバッファを指定します。
	 */
	public void makeTextElement(PrintWriter buffer) {
		// PrintWriter does not throw on write failure, so errors are visible only through its
		// checkError.
		buffer.print("<filterlist");
		if (id_ != null) {
			buffer.print(" id=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.print("\"");
		}
		buffer.print(">");
		for (int i = 0, iCount = filteritem_.size(); i < iCount; i++) {
			Filteritem value = (Filteritem)filteritem_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</filterlist>");
	}
	//---------------------------------------------------------------------------
	public void makeTextAttribute(StringBuffer buffer) { }
	//---------------------------------------------------------------------------
	public void makeTextAttribute(Writer buffer) throws IOException { }
	//---------------------------------------------------------------------------
	public void makeTextAttribute(PrintWriter buffer) { }
	//---------------------------------------------------------------------------
	/**
	 * {@link #getId()}の文字列表現を返します。
	 * @return {@link #getId()}が存在しない場合、空文字を返します。
	 */
	public String getIdAsString() {
		return URelaxer.getString(getId());
	}
	/**
	 * 文字列から{@link #setId(String)}で値を設定します。
	 */
	public void setIdByString(String string) {
		setId(string);
	}
	//---------------------------------------------------------------------------
	/**
	 * 現在のインスタンスの文字列表現を生成します。
	 * @return 文字列表現が返されます。
	 */
	public String toString() {
		try {
			// A serialisation failure, for example a null item in the list, falls back to
			// Object.toString instead of propagating.
			return makeTextDocument();
		} catch (Exception ex) {
			return super.toString();
		}
	}
	//---------------------------------------------------------------------------
	//
	// IRNodeの実装部分です。
	//
	//---------------------------------------------------------------------------
	/**
	 * 親IRNodeを取得するメソッドです。
	 * @return 親IRNodeを返します。
	 */
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}
	//---------------------------------------------------------------------------
	/**
	 * 親IRNodeを設定するメソッドです。
	 * @param parentRNode 親IRNodeを設定します。
	 */
	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}
	//---------------------------------------------------------------------------
	/**
	 * 子供ノードを取得します。
	 * @return 子供ノードを返します。
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		// The child nodes are exactly the filteritems, in list order, including any null entries.
		classNodes.addAll(filteritem_);
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link #rContext_}取得メソッドです。
	 * @return RContext RContextインスタンスを取得します。
	 */
	public final RContext rGetRContext() { return rContext_; }
	/**
	 * {@link #rContext_}設定メソッドです。
	 * @param rContext RContextインスタンスです。
	 */
	public final void rSetRContext(RContext rContext) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
		String id = getId();
		// An auto ID is generated only when the id is null. The no-argument constructor sets ""
		// rather than null, so such an instance never receives one.
		if ((id == null) && (rContext != null)) {
			id = rContext.makeAutoID();
		}
		// setId runs after rContext_ is assigned so that the id, whether existing or newly
		// generated, is registered in the new context. With a null context nothing is registered.
		setId(id);
	}
	//---------------------------------------------------------------------------
	/**
	 * 現在のインスタンスに紐づいた{@link #rContext_}を取得します。
	 * @return {@link #rContext_}インスタンスを返します。{@link #rContext_}がnullでなければそのインスタンスを、nullであれば親XMLパレントをたどり、nullでない最初の{@link #rContext_}または
	 * 親がない場合nullを返します。
	 */
	public RContext rGetRContextResolved() {
		if (rContext_ != null) {
			return rContext_;
		} else {
			// The lookup recurses through parent links, so those links must not form a cycle.
			return (parentRNode_ == null) ? null : parentRNode_.rGetRContextResolved();
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * 指定したElementの構造が{@link Filterlist}に合致するか判定します。（再帰的に判断しません。）
	 * @param element {@link Element}インスタンス
	 * @return 合致する場合true、そうでない場合falseを返します。
	 */
	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "filterlist")) { return false; }
		RStack target = new RStack(element);
		boolean $match$ = false;
		// Items are consumed greedily. Zero items is allowed, so an empty filterlist element
		// matches.
		while (Filteritem.isMatchHungry(target)) {
			$match$ = true;
		}
		// Any element left after the filteritems makes the whole element fail to match.
		if (!target.isEmptyElement()) { return false; }
		return true;
	}
	//---------------------------------------------------------------------------
	/**
	 * 指定したElementの構造が{@link Filterlist}に合致するか判定します。（再帰的に判断しません。）
	 * @param stack {@link RStack}インスタンス
	 * @return 合致する場合true、そうでない場合falseを返します。{@link RStack}の現在のElementは変更されません。
	 */
	public static boolean isMatch(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) { return false; }
		// The element is only peeked, so the stack is unchanged whatever the result.
		return isMatch(element);
	}
	//---------------------------------------------------------------------------
	/**
	 * 指定したElementの構造が{@link Filterlist}に合致するか判定し、合致すれば次のノードに現在ノードを進めます。
	 * （再帰的に判断しません。）
	 * @param stack {@link RStack}インスタンス
	 * @return 合致する場合true、そうでない場合falseを返します。
	 */
	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) { return false; }
		if (isMatch(element)) {
			// The element is popped only on a match, so a failed test never advances the stack.
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}
}
