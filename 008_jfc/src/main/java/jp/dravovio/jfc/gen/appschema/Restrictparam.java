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
*restrictparam要素を表すクラス。<br>
*source、target、targetSuffix、nullaction、valueの各属性を持つ。<br>
*nullactionには"nowhere"または"nolist"を指定する。
*/
public class Restrictparam implements Serializable,Cloneable,IRNode {
//-------------------------------------
/**
*NULLACTION_NOWHERE 	: nullaction属性の値に対して使用する。
*/
    public static final String NULLACTION_NOWHERE = "nowhere";
//-------------------------------------
/**
*NULLACTION_NOLIST 	: nullaction属性の値に対して使用する。
*/
    public static final String NULLACTION_NOLIST = "nolist";
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*/
    public Restrictparam() {
	// Only the no-argument constructor gives target a non-null start value, so an instance built
	// this way writes target="" until it is changed. Every other constructor takes all five values
	// from its source.
	setTarget("");
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param source	情報セットのコピーをとるもとの情報
*/
    public Restrictparam(Restrictparam source) {
	setup(source);
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param stack	情報を取得するもとのストリーム
*/
    public Restrictparam(RStack stack) {
	setup(stack);
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param doc	情報を取得するもとのDocument
*/
    public Restrictparam(Document doc) {
	setup(doc.getDocumentElement());
    }
//-------------------------------------
/**
*このクラスのインスタンスを生成する。
*@param element	情報を取得するもとのDOM
*/
    public Restrictparam(Element element) {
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
    public Restrictparam(File file)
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
    public Restrictparam(String uri)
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
    public Restrictparam(URL url)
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
    public Restrictparam(InputStream in)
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
    public Restrictparam(InputSource is)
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
    public Restrictparam(Reader reader)
		throws IOException,SAXException,ParserConfigurationException {
	setup(reader);
    }
//-------------------------------------
/**
*このクラスのインスタンスを設定する。
*@param source	設定する情報のもとの情報
*/
    public void setup(Restrictparam source) {
	// Values are copied as plain String references, which is enough because strings are immutable.
	// The parent node and context are not copied, so the new instance starts with neither.
	setSource(source.getSource());
	setTarget(source.getTarget());
	setTargetSuffix(source.getTargetSuffix());
	setNullaction(source.getNullaction());
	setValue(source.getValue());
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
	init(stack.popElement());
    }
//-------------------------------------
/**
*このクラスのインスタンスを設定する。
*@param element	設定するもとになる情報
*/
    private void init(Element element) {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	RStack stack = new RStack(element);
	// Every field is overwritten from the element's attributes, including target, so reading an
	// element replaces anything set before.
	source_ = URelaxer.getAttributePropertyAsString(element,"source");
	target_ = URelaxer.getAttributePropertyAsString(element,"target");
	targetSuffix_ = URelaxer.getAttributePropertyAsString(element,"targetSuffix");
	nullaction_ = URelaxer.getAttributePropertyAsString(element,"nullaction");
	value_ = URelaxer.getAttributePropertyAsString(element,"value");
    }
//-------------------------------------
/**
*新しくインスタンスを複製する。
*@return 複製されたインスタンス。
*/
    public Object clone() {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	return factory.createRestrictparam(this);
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
	    // Document.getOwnerDocument returns null, so a Document parent is used as the document
	    // itself.
	    doc = parent.getOwnerDocument();
	}
	Element element = doc.createElement("restrictparam");
	// A null attribute is left out of the element, while an empty string is still written as an
	// attribute with an empty value.
	if (source_!=null) {
	    URelaxer.setAttributePropertyByString(element,"source",source_);
	}
	if (target_!=null) {
	    URelaxer.setAttributePropertyByString(element,"target",target_);
	}
	if (targetSuffix_!=null) {
	    URelaxer.setAttributePropertyByString(element,"targetSuffix",targetSuffix_);
	}
	if (nullaction_!=null) {
	    URelaxer.setAttributePropertyByString(element,"nullaction",nullaction_);
	}
	if (value_!=null) {
	    URelaxer.setAttributePropertyByString(element,"value",value_);
	}
	// The element is attached only after all its attributes are set.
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
	// A file is read through its URL form, taking the same path as URL input.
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
*source属性を取得する。
*@return source属性の値
*/
    public final String getSource() {
	return source_;
    }
//-------------------------------------
/**
*source属性を設定する。
*@param source	設定するsource属性の値
*/
    public final void setSource(String source) {
	source_ = source;
    }
//-------------------------------------
/**
*target属性を取得する。
*@return target属性の値
*/
    public final String getTarget() {
	return target_;
    }
//-------------------------------------
/**
*target属性を設定する。
*@param target	設定するtarget属性の値
*/
    public final void setTarget(String target) {
	target_ = target;
    }
//-------------------------------------
/**
*targetSuffix属性を取得する。
*@return targetSuffix属性の値
*/
    public final String getTargetSuffix() {
	return targetSuffix_;
    }
//-------------------------------------
/**
*targetSuffix属性を設定する。
*@param targetSuffix	設定するtargetSuffix属性の値
*/
    public final void setTargetSuffix(String targetSuffix) {
	targetSuffix_ = targetSuffix;
    }
//-------------------------------------
/**
*nullaction属性を取得する。
*@return nullaction属性の値
*/
    public final String getNullaction() {
	return nullaction_;
    }
//-------------------------------------
/**
*nullaction属性を設定する。
*@param nullaction	設定するnullaction属性の値
*/
    public final void setNullaction(String nullaction) {
	// Stored as given; nothing here checks the value against NULLACTION_NOWHERE or
	// NULLACTION_NOLIST, so any string is kept and written back out.
	nullaction_ = nullaction;
    }
//-------------------------------------
/**
*value属性を取得する。
*@return value属性の値
*/
    public final String getValue() {
	return value_;
    }
//-------------------------------------
/**
*value属性を設定する。
*@param value	設定するvalue属性の値
*/
    public final void setValue(String value) {
	value_ = value;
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
	buffer.append("<restrictparam");

	// Attributes are written in a fixed order: source, target, targetSuffix, nullaction, value. A
	// null field is skipped along with its leading space.
	if (source_!=null) {
	buffer.append(" ");
	buffer.append("source=\"");
	// The value sits inside double quotes, so it is escaped with escapeAttrQuot; an unescaped
	// quote in it would end the attribute early.
	buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSource())));
	buffer.append("\"");
	}

	if (target_!=null) {
	buffer.append(" ");
	buffer.append("target=\"");
	buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
	buffer.append("\"");
	}

	if (targetSuffix_!=null) {
	buffer.append(" ");
	buffer.append("targetSuffix=\"");
	buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTargetSuffix())));
	buffer.append("\"");
	}

	if (nullaction_!=null) {
	buffer.append(" ");
	buffer.append("nullaction=\"");
	buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getNullaction())));
	buffer.append("\"");
	}

	if (value_!=null) {
	buffer.append(" ");
	buffer.append("value=\"");
	buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
	buffer.append("\"");
	}

	// Written as a start and end tag pair with nothing between, never as a single empty-element
	// tag.
	buffer.append(">");
	buffer.append("</restrictparam>");
    }
//-------------------------------------
/**
*テキスト文書のエレメントを作成する。
*@param buffer	追加する先のバッファ
*@throws IOException	テキスト書き込み時のエラー
*/
    public void makeTextElement(Writer buffer) throws IOException {
	// Must produce the same text as the StringBuffer form; a change to one of the three writers
	// has to be made in all of them.
	buffer.write("<restrictparam");

	if (source_!=null) {
	buffer.write(" ");
	buffer.write("source=\"");
	buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSource())));
	buffer.write("\"");
	}

	if (target_!=null) {
	buffer.write(" ");
	buffer.write("target=\"");
	buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
	buffer.write("\"");
	}

	if (targetSuffix_!=null) {
	buffer.write(" ");
	buffer.write("targetSuffix=\"");
	buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTargetSuffix())));
	buffer.write("\"");
	}

	if (nullaction_!=null) {
	buffer.write(" ");
	buffer.write("nullaction=\"");
	buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getNullaction())));
	buffer.write("\"");
	}

	if (value_!=null) {
	buffer.write(" ");
	buffer.write("value=\"");
	buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
	buffer.write("\"");
	}

	buffer.write(">");
	buffer.write("</restrictparam>");
    }
//-------------------------------------
/**
*テキスト文書のエレメントを作成する。
*@param buffer	追加する先のバッファ
*/
    public void makeTextElement(PrintWriter buffer) {
	// Same output as the StringBuffer form. PrintWriter does not throw on write errors, so unlike
	// the Writer form no IOException is declared.
	buffer.print("<restrictparam");

	if (source_!=null) {
	buffer.print(" ");
	buffer.print("source=\"");
	buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSource())));
	buffer.print("\"");
	}

	if (target_!=null) {
	buffer.print(" ");
	buffer.print("target=\"");
	buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
	buffer.print("\"");
	}

	if (targetSuffix_!=null) {
	buffer.print(" ");
	buffer.print("targetSuffix=\"");
	buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTargetSuffix())));
	buffer.print("\"");
	}

	if (nullaction_!=null) {
	buffer.print(" ");
	buffer.print("nullaction=\"");
	buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getNullaction())));
	buffer.print("\"");
	}

	if (value_!=null) {
	buffer.print(" ");
	buffer.print("value=\"");
	buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
	buffer.print("\"");
	}

	buffer.print(">");
	buffer.print("</restrictparam>");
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
*source属性を文字列表現として取得する。
*@return source属性の値
*/
    public String getSourceAsString() {
	// Goes through the same URelaxer.getString conversion that text output uses for this
	// attribute.
	return URelaxer.getString(getSource());
    }
//-------------------------------------
/**
*target属性を文字列表現として取得する。
*@return target属性の値
*/
    public String getTargetAsString() {
	return URelaxer.getString(getTarget());
    }
//-------------------------------------
/**
*targetSuffix属性を文字列表現として取得する。
*@return targetSuffix属性の値
*/
    public String getTargetSuffixAsString() {
	return URelaxer.getString(getTargetSuffix());
    }
//-------------------------------------
/**
*nullaction属性を文字列表現として取得する。
*@return nullaction属性の値
*/
    public String getNullactionAsString() {
	return URelaxer.getString(getNullaction());
    }
//-------------------------------------
/**
*value属性を文字列表現として取得する。
*@return value属性の値
*/
    public String getValueAsString() {
	return URelaxer.getString(getValue());
    }
//-------------------------------------
/**
*source属性を文字列表現として設定する。
*@param string	設定するsource属性の値
*/
    public void setSourceByString(String string) {
	// Stores the string as given, with no conversion, the same as setSource.
	setSource(string);
    }
//-------------------------------------
/**
*target属性を文字列表現として設定する。
*@param string	設定するtarget属性の値
*/
    public void setTargetByString(String string) {
	setTarget(string);
    }
//-------------------------------------
/**
*targetSuffix属性を文字列表現として設定する。
*@param string	設定するtargetSuffix属性の値
*/
    public void setTargetSuffixByString(String string) {
	setTargetSuffix(string);
    }
//-------------------------------------
/**
*nullaction属性を文字列表現として設定する。
*@param string	設定するnullaction属性の値
*/
    public void setNullactionByString(String string) {
	setNullaction(string);
    }
//-------------------------------------
/**
*value属性を文字列表現として設定する。
*@param string	設定するvalue属性の値
*/
    public void setValueByString(String string) {
	setValue(string);
    }
//-------------------------------------
/**
*オブジェクトの情報をテキストに変換する。
*@return 変換された文字列
*/
    public String toString() {
	String result;
	try {
	    // If building the text throws, Object's default text is returned instead, so toString does
	    // not throw.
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
	// Restrictparam has no child nodes, so this always returns an empty array.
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
	// With no children, setting a context only affects this node.
	rContext_ = rContext;
	IRNode[] contextRNodes = rGetRNodes();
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
	// when none has one.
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
	if (!URelaxer.isTargetElement(element,"restrictparam")) {
	    return false;
	}
	RStack target = new RStack(element);
	boolean match = false;
	// Restrictparam holds only attributes; any child content makes the element fail to match.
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
	// Only peeks; null means the stack has no element left.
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
	    // The stack is advanced only on a match, so a failed check leaves it where it was.
	    stack.popElement();
	    return true;
	} else {
	    return false;
	}
    }
//-------------------------------------
    private String source_;
    private String target_;
    private String targetSuffix_;
    private String nullaction_;
    private String value_;
    private IRNode parentRNode_;
    private RContext rContext_;
}
