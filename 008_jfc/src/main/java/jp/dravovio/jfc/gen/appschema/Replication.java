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
*replication要素を表すクラス
*/
public class Replication implements Serializable,Cloneable,IRNode {
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*/
    public Replication() {
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param source	情報セットのコピーをとるもとの情報
*/
    public Replication(Replication source) {
	setup(source);
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param stack	情報を取得するもとのストリーム
*/
    public Replication(RStack stack) {
	setup(stack);
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param doc	情報を取得するもとのDocument
*/
    public Replication(Document doc) {
	setup(doc.getDocumentElement());
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param element	情報を取得するもとのDOM
*/
    public Replication(Element element) {
	setup(element);
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param file	情報を取得するもとのファイル
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public Replication(File file)
		throws IOException,SAXException,ParserConfigurationException {
	setup(file);
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param uri	情報を取得するもとのURI
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public Replication(String uri)
		throws IOException,SAXException,ParserConfigurationException {
	setup(uri);
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param url	情報を取得するもとのURL
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public Replication(URL url)
		throws IOException,SAXException,ParserConfigurationException {
	setup(url);
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param in	情報を取得するもとのストリーム
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public Replication(InputStream in)
		throws IOException,SAXException,ParserConfigurationException {
	setup(in);
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param is	情報を取得するもとのストリーム
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public Replication(InputSource is)
		throws IOException,SAXException,ParserConfigurationException {
	setup(is);
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param reader	情報を取得するもとのリーダ
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public Replication(Reader reader)
		throws IOException,SAXException,ParserConfigurationException {
	setup(reader);
    }
//-------------------------------------
/**
*このクラスのインスタンスを設定する。
*@param source	設定する情報のもとの情報
*/
    public void setup(Replication source) {
	if (source.activemq_!=null) {
	    // The child is cloned rather than shared, because setActivemq resets the parent of
	    // whatever it is given, which would pull the source's own child under this node.
	    setActivemq((Activemq)source.getActivemq().clone());
	}
    }
//-------------------------------------
/**
*このクラスのインスタンスを設定する。
*@param doc	設定する情報のもとのDocument
*/
    public void setup(Document doc) {
	setup(doc.getDocumentElement());
    }
//-------------------------------------
/**
*このクラスのインスタンスを設定する。
*@param element	設定する情報のもとのDOM
*/
    public void setup(Element element) {
	init(element);
    }
//-------------------------------------
/**
*このクラスのインスタンスを設定する。
*@param stack	設定する情報のもとのストリーム
*/
    public void setup(RStack stack) {
	// Unlike the Element and Document forms, this one pops the element and so advances the
	// caller's stack past it.
	init(stack.popElement());
    }
//-------------------------------------
/**
*このクラスのインスタンスを設定する。
*@param element	設定するもとになる情報
*/
    private void init(Element element) {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	// A separate stack is built over this element's children, so matching the child leaves the
	// caller's stack where it was.
	RStack stack = new RStack(element);
	if (Activemq.isMatch(stack)) {
	    setActivemq(factory.createActivemq(stack));
	}
    }
//-------------------------------------
/**
*新しくインスタンスを複製する。
*@return 複製されたインスタンス。
*/
    public Object clone() {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	// Copies are built by the factory from this instance, so a clone only holds what
	// setup(Replication) copies.
	return factory.createReplication(this);
    }
//-------------------------------------
/**
*このインスタンスの情報に基づくエレメントを作成する。
*@param parent	エレメントを作成するもととなるノード
*/
    public void makeElement(Node parent) {
	Document doc;
	if (parent instanceof Document) {
	    doc = (Document)parent;
	} else {
	    // Document.getOwnerDocument returns null, so a Document parent has to be used as the
	    // document itself.
	    doc = parent.getOwnerDocument();
	}
	Element element = doc.createElement("replication");
	if (activemq_!=null) {
	    activemq_.makeElement(element);
	}
	// The element is attached only after its child is filled in, so the parent never holds a
	// half-built replication element.
	parent.appendChild(element);
    }
//-------------------------------------
/**
*このインスタンスの情報をファイルから設定する。
*@param file	情報を取得するもとのファイル
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public void setup(File file)
		throws IOException,SAXException,ParserConfigurationException {
	// A file is read through its URL form, so file input takes the same path as URL input.
	setup(file.toURL());
    }
//-------------------------------------
/**
*このインスタンスの情報をURIから設定する。
*@param uri	情報を取得するもとのURI
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public void setup(String uri)
		throws IOException,SAXException,ParserConfigurationException {
	setup(UJAXP.getDocument(uri,0));
    }
//-------------------------------------
/**
*このインスタンスの情報をURLから設定する。
*@param url	情報を取得するもとのURL
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public void setup(URL url)
		throws IOException,SAXException,ParserConfigurationException {
	setup(UJAXP.getDocument(url,0));
    }
//-------------------------------------
/**
*このインスタンスの情報をストリームから設定する。
*@param in	情報を取得するもとのストリーム
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public void setup(InputStream in)
		throws IOException,SAXException,ParserConfigurationException {
	setup(UJAXP.getDocument(in,0));
    }
//-------------------------------------
/**
*このインスタンスの情報をInputSourceから設定する。
*@param is	情報を取得するもとのストリーム
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public void setup(InputSource is)
		throws IOException,SAXException,ParserConfigurationException {
	setup(UJAXP.getDocument(is,0));
    }
//-------------------------------------
/**
*このインスタンスの情報をリーダから設定する。
*@param reader	情報を取得するもとのストリーム
*@throws IOException		ファイルの読み込みで発生
*@throws SAXException		XML ファイルをロードしようとすると発生
*@throws ParserConfigurationException	DocumentBuilderのインスタンス生成時に発生
*/
    public void setup(Reader reader)
		throws IOException,SAXException,ParserConfigurationException {
	setup(UJAXP.getDocument(reader,0));
    }
//-------------------------------------
/**
*Documentを作成する。
*@return 作成されたDocument
*@throws ParserConfigurationException	インスタンス生成時に発生
*/
    public Document makeDocument() throws ParserConfigurationException {
	Document doc = UJAXP.makeDocument();
	makeElement(doc);
	return doc;
    }
//-------------------------------------
/**
*activemq要素を取得する。
*@return activemq要素の値
*/
    public final Activemq getActivemq() {
	return activemq_;
    }
//-------------------------------------
/**
*activemq要素を設定する。
*@param activemq	設定するactivemq要素の値
*/
    public final void setActivemq(Activemq activemq) {
	// Replaces any existing child; passing null removes it, and then no parent or context is set.
	activemq_ = activemq;
	if (activemq!=null) {
	    activemq.rSetParentRNode(this);
	}
	if (activemq!=null) {
	    // The child gets this node's own context, which may be null, and not the one resolved
	    // through the parents.
	    activemq.rSetRContext(rGetRContext());
	}
    }
//-------------------------------------
/**
*このインスタンスの情報をテキストの文書として作成する。
*@return 作成したテキスト文書
*/
    public String makeTextDocument() {
	StringBuffer buffer = new StringBuffer();
	makeTextElement(buffer);
	return new String(buffer);
    }
//-------------------------------------
/**
*テキスト文書のエレメントを作成する。
*@param buffer	追加する先のバッファ
*/
    public void makeTextElement(StringBuffer buffer) {
	// Replication has no attributes, so the start tag is closed right away and only the activemq
	// child, if any, goes between the tags.
	buffer.append("<replication");
	buffer.append(">");
	if (activemq_!=null) {
	    activemq_.makeTextElement(buffer);
	}
	buffer.append("</replication>");
    }
//-------------------------------------
/**
*テキスト文書のエレメントを作成する。
*@param buffer	追加する先のバッファ
*@throws IOException	テキスト書き込み時のエラー
*/
    public void makeTextElement(Writer buffer) throws IOException {
	// Must write the same text as the StringBuffer form.
	buffer.write("<replication");
	buffer.write(">");
	if (activemq_!=null) {
	    activemq_.makeTextElement(buffer);
	}
	buffer.write("</replication>");
    }
//-------------------------------------
/**
*テキスト文書のエレメントを作成する。
*@param buffer	追加する先のバッファ
*/
    public void makeTextElement(PrintWriter buffer) {
	buffer.print("<replication");
	buffer.print(">");
	if (activemq_!=null) {
	    activemq_.makeTextElement(buffer);
	}
	buffer.print("</replication>");
    }
//-------------------------------------
/**
*属性情報を作成する。
*@param buffer	追加する先のバッファ
*/
    public void makeTextAttribute(StringBuffer buffer) {
    }
//-------------------------------------
/**
*属性情報を作成する。
*@param buffer	追加する先のバッファ
*@throws IOException	テキスト書き込み時のエラー
*/
    public void makeTextAttribute(Writer buffer) throws IOException {
    }
//-------------------------------------
/**
*属性情報を作成する。
*@param buffer	追加する先のバッファ
*/
    public void makeTextAttribute(PrintWriter buffer) {
    }
//-------------------------------------
/**
*オブジェクトの情報をテキストに変換する。
*@return 変換された文字列
*/
    public String toString() {
	String result;
	// If building the text throws, Object's default text is returned instead, so toString itself
	// does not throw.
	try {
	    result = makeTextDocument();
	} catch (Exception e) {
	    result = super.toString();
	}
	return result;
    }
//-------------------------------------
/**
*親ノードを取得する。
*@return	ノードの親
*/
    public final IRNode rGetParentRNode() {
	return parentRNode_;
    }
//-------------------------------------
/**
*親ノードを設定する。
*@param parentRNode	ノードの親
*/
    public final void rSetParentRNode(IRNode parentRNode) {
	parentRNode_ = parentRNode;
    }
//-------------------------------------
/**
*子ノードをすべて取得する。
*@return	子ノードの列
*/
    public IRNode[] rGetRNodes() {
	List classNodes = new ArrayList();
	if (activemq_!=null) {
	    classNodes.add(activemq_);
	}
	// Returns an empty array, never null, when there is no activemq child.
	IRNode[] nodes = new IRNode[classNodes.size()];
	return (IRNode[])classNodes.toArray(nodes);
    }
//-------------------------------------
/**
*情報セットを取得する。
*@return ノードの情報セット
*/
    public final RContext rGetRContext() {
	return rContext_;
    }
//-------------------------------------
/**
*情報セットを設定する。
*@param rContext ノードの情報セット
*/
    public final void rSetRContext(RContext rContext) {
	rContext_ = rContext;
	IRNode[] contextRNodes = rGetRNodes();
	// Setting a context passes the same value down through every child, so the whole subtree ends
	// up sharing it.
	for (int i=0;i<contextRNodes.length;i++) {
	    contextRNodes[i].rSetRContext(rContext_);
	}
    }
//-------------------------------------
/**
*親ノードを順に検索して、最初に情報セットが見つかった時点のものを返す。<br>
*自分の情報セットを優先してチェックする。<br>
*まったく定義されていない場合は、nullを返す。
*@return	ノードの情報セット
*/
    public RContext rGetRContextResolved() {
	// This node's own context wins; otherwise the parents are asked in turn, and null comes back
	// when no node up to the root has one.
	if (rContext_!=null) {
	    return rContext_;
	}
	if (parentRNode_==null) {
	    return null;
	}
	return parentRNode_.rGetRContextResolved();
    }
//-------------------------------------
/**
*要素がこのクラスにマッチするかを調べる。
*@param element	調べるDOM要素
*@return マッチした場合はtrue
*/
    public static boolean isMatch(Element element) {
	// The name check comes first, so no child stack is built for an element of another name.
	if (!URelaxer.isTargetElement(element,"replication")) {
	    return false;
	}
	RStack target = new RStack(element);
	boolean match = false;
	// The optional activemq child is checked with the hungry form before the emptiness test below,
	// so that test only sees what is left on target afterwards.
	if (Activemq.isMatchHungry(target)) {
	}
	// Any child left over makes this element fail to match, even though its name is right.
	if (!target.isEmptyElement()) {
	    return false;
	}
	return true;
    }
//-------------------------------------
/**
*ストリームがこのクラスにマッチするかを調べる。
*@param stack		調べるストリームの位置
*@return マッチした場合はtrue
*/
    public static boolean isMatch(RStack stack) {
	// Only peeks; null means there is no element left on the stack.
	Element element = stack.peekElement();
	if (element==null) {
	    return false;
	}
	return isMatch(element);
    }
//-------------------------------------
/**
*ストリームがこのクラスにマッチするかを調べる。<br>
*マッチした場合はストリームを進める。
*@param stack		調べるストリームの位置
*@return マッチした場合はtrue
*/
    public static boolean isMatchHungry(RStack stack) {
	Element element = stack.peekElement();
	if (element==null) {
	    return false;
	}
	if (isMatch(element)) {
	    // The stack only moves forward on a match, so a failed check leaves it unchanged for the
	    // next candidate.
	    stack.popElement();
	    return true;
	} else {
	    return false;
	}
    }
//-------------------------------------
    private Activemq activemq_;
    private IRNode parentRNode_;
    private RContext rContext_;
}
