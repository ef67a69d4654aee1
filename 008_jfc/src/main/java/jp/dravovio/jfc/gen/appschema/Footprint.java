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
 * Footprintタグの設定値を保持するJavaBeansです。
 * 
 */
public class Footprint implements Serializable, Cloneable, IRNode, IPanelChoice {

	//---------------------------------------------------------------------------

	private IRNode parentRNode_; // null:global
	private RContext rContext_; // null:unknown

	/**
	 * {@link Footprint}のインスタンスを構築します。
	 */
	public Footprint() {
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Footprint}の内容を現在のインスタンスにコピーするコンストラクターです。
	 * @param source コピー元のインスタンス
	 */
	public Footprint(Footprint source) {
		// Footprint holds no values apart from the parent and context links, and setup(Footprint)
		// copies neither, so the copy starts with both null.
		setup(source);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link RStack}から現在のインスタンスを設定するコンストラクターです。
	 * @param stack {@link RStack}インスタンス
	 */
	public Footprint(RStack stack) {
		setup(stack);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Document}から現在のインスタンスを設定するコンストラクターです。
	 * @param doc {@link Document}インスタンス
	 */
	public Footprint(Document doc) {
		// Only the document's root element is examined.
		setup(doc.getDocumentElement());
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Element}から現在のインスタンスを設定するコンストラクターです。
	 * @param element {@link Element}インスタンス
	 */
	public Footprint(Element element) {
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
	public Footprint(File file)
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
	public Footprint(String uri)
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
	public Footprint(URL url)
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
	public Footprint(InputStream in)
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
	public Footprint(InputSource is)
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
	public Footprint(Reader reader)
	throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link Footprint}の内容を現在のインスタンスに設定します。
	 * @param source コピー元のインスタンス
	 */
	public void setup(Footprint source) {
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
		// No value is taken from the element. Setup from any source leaves only the parent and
		// context links, and those are not touched.
		init(element);
	}
	//---------------------------------------------------------------------------
	/**
	 * {@link RStack}から現在のインスタンスを設定します。
	 * @param stack {@link RStack}インスタンス
	 */
	public void setup(RStack stack) {
		// The element is popped, so the caller's stack moves past it even though nothing is read
		// from it.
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
	}
	//---------------------------------------------------------------------------
	/**
	 * 現在のインスタンスの複製を作成します。
	 * @return 現在のインスタンスの複製を返します。
	 */
	public Object clone() {
		// The object's type is decided by the factory. The result holds no data taken from this
		// instance.
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createFootprint(this);
	}
	//---------------------------------------------------------------------------
	/**
	 * 現在のインスタンスのXML Elementを生成します。
	 * @param parent 生成したElementを追加する親Nodeを指定します。
	 */
	public void makeElement(Node parent) {
		Document doc;
		// A Document parent makes this the root element. Any other node must belong to a document.
		if (parent instanceof Document) {
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}

		// The element is always written with no attributes and no children.
		Element element = doc.createElement("footprint");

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
		// The output is always exactly <footprint></footprint>, never self-closing.
		buffer.append("<footprint");
		buffer.append(">");
		buffer.append("</footprint>");
	}
	//---------------------------------------------------------------------------
	/**
	 * XML Elementの文字列表現を生成します。
	 * @param buffer 文字列表現を追加するバッファを指定します。
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		// This follows the StringBuffer form exactly and propagates IOException from the writer.
		buffer.write("<footprint");
		buffer.write(">");
		buffer.write("</footprint>");
	}
	//---------------------------------------------------------------------------
	/**
	 * XML Elementの文字列表現を生成します。
	 * @param buffer 文字列表現を追加するバッファを指定します。
	 */
	public void makeTextElement(PrintWriter buffer) {
		// PrintWriter does not throw on write failure, so errors are visible only through its
		// checkError.
		buffer.print("<footprint");
		buffer.print(">");
		buffer.print("</footprint>");
	}
	//---------------------------------------------------------------------------
	public void makeTextAttribute(StringBuffer buffer) { }
	//---------------------------------------------------------------------------
	public void makeTextAttribute(Writer buffer) throws IOException { }
	//---------------------------------------------------------------------------
	public void makeTextAttribute(PrintWriter buffer) { }
	//---------------------------------------------------------------------------
	/**
	 * 現在のインスタンスの文字列表現を生成します。
	 * @return 文字列表現が返されます。
	 */
	public String toString() {
		try {
			// Serialisation here only appends fixed text, but an exception still falls back to
			// Object.toString.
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
		// Footprint has no child nodes, so the result is always an empty array.
		List classNodes = new ArrayList();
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
		// Footprint has no id, so unlike Filterlist nothing is registered in the context and no
		// auto ID is generated.
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			// rGetRNodes always returns an empty array, so this loop never runs.
			contextRNodes[i].rSetRContext(rContext_);
		}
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
			// The lookup recurses through parent links, so those links must not form a cycle. A
			// null parent ends the walk with null.
			return (parentRNode_ == null) ? null : parentRNode_.rGetRContextResolved();
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * 指定したElementの構造が{@link Footprint}に合致するか判定します。（再帰的に判断しません。）
	 * @param element {@link Element}インスタンス
	 * @return 合致する場合true、そうでない場合falseを返します。
	 */
	public static boolean isMatch(Element element) {
		// The element must be named footprint.
		if (!URelaxer.isTargetElement(element, "footprint")) { return false; }
		RStack target = new RStack(element);
		boolean $match$ = false;
		// The element matches only if it has no content left. Any child content causes a failed
		// match.
		if (!target.isEmptyElement()) { return false; }
		return true;
	}
	//---------------------------------------------------------------------------
	/**
	 * 指定したElementの構造が{@link Footprint}に合致するか判定します。（再帰的に判断しません。）
	 * @param stack {@link RStack}インスタンス
	 * @return 合致する場合true、そうでない場合falseを返します。{@link RStack}の現在のElementは変更されません。
	 */
	public static boolean isMatch(RStack stack) {
		Element element = stack.peekElement();
		// The element is only peeked, so the stack is unchanged whatever the result.
		if (element == null) { return false; }
		return isMatch(element);
	}
	//---------------------------------------------------------------------------
	/**
	 * 指定したElementの構造が{@link Footprint}に合致するか判定し、合致すれば次のノードに現在ノードを進めます。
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
