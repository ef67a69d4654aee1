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
 * @generated
 */
public class Script implements Serializable, Cloneable, IRNode, IEnvironmentChoice, IActionChoice {
	private String content_;
	private String type_;
	private String name_;
	private IRNode parentRNode_;
	private RContext rContext_;
	// コンストラクター
	public Script() {
	}
	// コンストラクター
	public Script(Script object) {
		setup(object);
	}
	// コンストラクター
	public Script(RStack stack) {
		setup(stack);
	}
	// コンストラクター
	public Script(Document document) {
		setup(document.getDocumentElement());
	}
	// コンストラクター
	public Script(Element element) {
		setup(element);
	}
	// コンストラクター
	public Script(File file)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(file);
	}
	// コンストラクター
	public Script(String string)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(string);
	}
	// コンストラクター
	public Script(URL url)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(url);
	}
	// コンストラクター
	public Script(InputStream inputStream)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(inputStream);
	}
	// コンストラクター
	public Script(InputSource inputSource)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(inputSource);
	}
	// コンストラクター
	public Script(Reader reader)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(reader);
	}
	/**
	 * @param object
	 * @generated
	 */
	public void setup(Script object) {
		setContent(object.getContent());
		setType(object.getType());
		setName(object.getName());
	}
	/**
	 * @param document
	 * @generated
	 */
	public void setup(Document document) {
		setup(document.getDocumentElement());
	}
	/**
	 * @param element
	 * @generated
	 */
	public void setup(Element element) {
		init(element);
	}
	/**
	 * @param stack
	 * @generated
	 */
	public void setup(RStack stack) {
		init(stack.popElement());
	}
	/**
	 * @param element
	 * @generated
	 */
	private void init(Element element) {
		IAppschemaFactory appschemaFactory = AppschemaFactory.getFactory();
		// 引数付きコンストラクター実行のための準備
		RStack stack = new RStack(element);
		// プロパティーのセット (PCDATA)
		content_ =
			URelaxer.getElementPropertyAsString(element);
		// 属性のセット (スクリプトtype)
		type_ =
			URelaxer.getAttributePropertyAsString(element, "type");
		// 属性のセット (スクリプトname)
		name_ =
			URelaxer.getAttributePropertyAsString(element, "name");
	}
	/**
	 * @return java.lang.Object
	 * @generated
	 */
	public Object clone() {
		IAppschemaFactory appschemaFactory = AppschemaFactory.getFactory();
		return(appschemaFactory.createScript(this));
	}
	/**
	 * @param documentNode
	 * @generated
	 */
	public void makeElement(Node documentNode) {
		Document document = null;
		if (documentNode instanceof Document) {
			document = (Document)documentNode;
		} else {
			document = documentNode.getOwnerDocument();
		}
		Element scriptElement = document.createElement("script");
		// プロパティー (PCDATA)
		URelaxer.setElementPropertyByString(scriptElement, content_);
		// プロパティー (スクリプトtype)
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(scriptElement, "type", type_);
		}
		// プロパティー (スクリプトname)
		if (name_ != null) {
			URelaxer.setAttributePropertyByString(scriptElement, "name", name_);
		}
		// スクリプト要素をdocumentに結合
		documentNode.appendChild(scriptElement);
	}
	/**
	 * @param file
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 * @generated
	 */
	public void setup(File file)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(file.toURL());
	}
	/**
	 * @param string
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 * @generated
	 */
	public void setup(String string)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(string, 0));
	}
	/**
	 * @param url
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 * @generated
	 */
	public void setup(URL url)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}
	/**
	 * @param inputStream
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 * @generated
	 */
	public void setup(InputStream inputStream)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(inputStream, 0));
	}
	/**
	 * @param inputSource
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 * @generated
	 */
	public void setup(InputSource inputSource)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(inputSource, 0));
	}
	/**
	 * @param reader
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 * @generated
	 */
	public void setup(Reader reader)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}
	/**
	 * @return org.w3c.dom.Document
	 * @throws javax.xml.parsers.ParserConfigurationException
	 * @generated
	 */
	public Document makeDocument()
		throws
			javax.xml.parsers.ParserConfigurationException {
		Document document = UJAXP.makeDocument();
		makeElement(document);
		return document;
	}
	/**
	 * @return java.lang.String
	 * @generated
	 */
	public final String getContent() {
		return(content_);
	}
	/**
	 * @param content
	 * @generated
	 */
	public final void setContent(String content) {
		this.content_ = content;
	}
	/**
	 * @return java.lang.String
	 * @generated
	 */
	public final String getType() {
		return(type_);
	}
	/**
	 * @param type
	 * @generated
	 */
	public final void setType(String type) {
		this.type_ = type;
	}
	/**
	 * @return java.lang.String
	 * @generated
	 */
	public final String getName() {
		return(name_);
	}
	/**
	 * @param name
	 * @generated
	 */
	public final void setName(String name) {
		this.name_ = name;
	}
	/**
	 * @return java.lang.String
	 * @generated
	 */
	public String makeTextDocument() {
		StringBuffer stringBuffer = new StringBuffer();
		makeTextElement(stringBuffer);
		return(new String(stringBuffer));
	}
	/**
	 * @param stringBuffer
	 * @generated
	 */
	public void makeTextElement(StringBuffer stringBuffer) {
		stringBuffer.append("<script");
		// 属性 (スクリプトtype)
		if (type_ != null) {
			stringBuffer.append(" type=\"");
			stringBuffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			stringBuffer.append("\"");
		}
		// 属性 (スクリプトname)
		if (name_ != null) {
			stringBuffer.append(" name=\"");
			stringBuffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			stringBuffer.append("\"");
		}
		stringBuffer.append(">");
		// 要素コンテント (PCDATA)
		stringBuffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		stringBuffer.append("</script>");
	}
	/**
	 * @param writer
	 * @throws java.io.IOException
	 * @generated
	 */
	public void makeTextElement(Writer writer)
		throws java.io.IOException {
		writer.write("<script");
		// 属性 (スクリプトtype)
		if (type_ != null) {
			writer.write(" type=\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			writer.write("\"");
		}
		// 属性 (スクリプトname)
		if (name_ != null) {
			writer.write(" name=\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			writer.write("\"");
		}
		writer.write(">");
		// 要素コンテント (PCDATA)
		writer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		writer.write("</script>");
	}
	/**
	 * @param printWriter
	 * @generated
	 */
	public void makeTextElement(PrintWriter printWriter) {
		printWriter.print("<script");
		// 属性 (スクリプトtype)
		if (type_ != null) {
			printWriter.print(" type=\"");
			printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			printWriter.print("\"");
		}
		// 属性 (スクリプトname)
		if (name_ != null) {
			printWriter.print(" name=\"");
			printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			printWriter.print("\"");
		}
		printWriter.print(">");
		// 要素コンテント (PCDATA)
		printWriter.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		printWriter.print("</script>");
	}
	/**
	 * @param stringBuffer
	 * @generated
	 */
	public void makeTextAttribute(StringBuffer stringBuffer) {
	}
	/**
	 * @param writer
	 * @throws java.io.IOException
	 * @generated
	 */
	public void makeTextAttribute(Writer writer)
		throws java.io.IOException {
	}
	/**
	 * @param printWriter
	 * @generated
	 */
	public void makeTextAttribute(PrintWriter printWriter) {
	}
	/**
	 * @return java.lang.String
	 * @generated
	 */
	public java.lang.String getContentAsString() {
		return(URelaxer.getString(getContent()));
	}
	/**
	 * @return java.lang.String
	 * @generated
	 */
	public java.lang.String getTypeAsString() {
		return(URelaxer.getString(getType()));
	}
	/**
	 * @return java.lang.String
	 * @generated
	 */
	public java.lang.String getNameAsString() {
		return(URelaxer.getString(getName()));
	}
	/**
	 * @param string
	 * @generated
	 */
	public void setContentByString(java.lang.String string) {
		setContent(string);
	}
	/**
	 * @param string
	 * @generated
	 */
	public void setTypeByString(java.lang.String string) {
		setType(string);
	}
	/**
	 * @param string
	 * @generated
	 */
	public void setNameByString(java.lang.String string) {
		setName(string);
	}
	/**
	 * @return java.lang.String
	 * @generated
	 */
	public String toString() {
		try {
			return(this.makeTextDocument());
		} catch (Exception e) {
		}
		return(super.toString());
	}
	/**
	 * @return jp.dravovio.jfc.gen.appschema.IRNode
	 * @generated
	 */
	public final IRNode rGetParentRNode() {
		return(this.parentRNode_);
	}
	/**
	 * @param node_
	 * @generated
	 */
	public final void rSetParentRNode(IRNode node_) {
		this.parentRNode_ = node_;
	}
	/**
	 * @return jp.dravovio.jfc.gen.appschema.IRNode[]
	 * @generated
	 */
	public IRNode[] rGetRNodes() {
		List rNodes_ = new ArrayList();
		Object[] nodeObjects = new IRNode[rNodes_.size()];
		return((IRNode[])rNodes_.toArray(nodeObjects));
	}
	/**
	 * @return jp.dravovio.jfc.gen.appschema.RContext
	 * @generated
	 */
	public final RContext rGetRContext() {
		return(this.rContext_);
	}
	/**
	 * @param context_
	 * @generated
	 */
	public final void rSetRContext(RContext context_) {
		this.rContext_ = context_;
		IRNode[] rNodes = rGetRNodes();
		for (int rNodeIndex = 0; rNodeIndex < rNodes.length; rNodeIndex++) {
			rNodes[rNodeIndex].rSetRContext(this.rContext_);
		}
	}
	/**
	 * @return jp.dravovio.jfc.gen.appschema.RContext
	 * @generated
	 */
	public RContext rGetRContextResolved() {
		if (this.rContext_ != null) {
			return(this.rContext_);
		} else if (this.parentRNode_ == null) {
			return(null);
		}
		return(this.parentRNode_.rGetRContextResolved());
	}
/**
 * @param element
 * @return boolean
 * @generated
 */
		public static boolean isMatch(Element element) {
	// ルール名
	if (URelaxer.isTargetElement(element, "script") == false) {
		return(false);
	}
	// RStackコンストラクター
	RStack subStack = new RStack(element);
	// ルール部の構築
	boolean flag = false;
	if (!subStack.isEmptyElement()) {
		return(false);
	}
	return(true);
}
/**
 * @param stack
 * @return boolean
 * @generated
 */
public static boolean isMatch(RStack stack) {
	Element element = stack.peekElement();
	if (element == null) {
		return(false);
	}
	return(isMatch(element));
}
/**
 * @param stack
 * @return boolean
 * @generated
 */
public static boolean isMatchHungry(RStack stack) {
	Element element = stack.peekElement();
	if (element == null) {
		return(false);
	} else if (isMatch(element) == true) {
		stack.popElement();
		return(true);
	}
	return(false);
	}

}
