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
public class SchemaMigration implements Serializable, Cloneable, IRNode {
	private List notnulldefault_ = new ArrayList();
	private IRNode parentRNode_;
	private RContext rContext_;
	// コンストラクター
	public SchemaMigration() {
	}
	// コンストラクター
	public SchemaMigration(SchemaMigration object) {
		setup(object);
	}
	// コンストラクター
	public SchemaMigration(RStack stack) {
		setup(stack);
	}
	// コンストラクター
	public SchemaMigration(Document document) {
		setup(document.getDocumentElement());
	}
	// コンストラクター
	public SchemaMigration(Element element) {
		setup(element);
	}
	// コンストラクター
	public SchemaMigration(File file)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(file);
	}
	// コンストラクター
	public SchemaMigration(String string)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(string);
	}
	// コンストラクター
	public SchemaMigration(URL url)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(url);
	}
	// コンストラクター
	public SchemaMigration(InputStream inputStream)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(inputStream);
	}
	// コンストラクター
	public SchemaMigration(InputSource inputSource)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException {
		setup(inputSource);
	}
	// コンストラクター
	public SchemaMigration(Reader reader)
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
	public void setup(SchemaMigration object) {
		notnulldefault_.clear();
		int notnulldefaultLength = object.notnulldefault_.size();
		for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultLength; notnulldefaultIndex++) {
			addNotnulldefault(
				(Notnulldefault)
				object.getNotnulldefault(notnulldefaultIndex).clone());
		}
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
		// リンクされている要素を初期化
		notnulldefault_.clear();
		while (Notnulldefault.isMatch(stack)) {
			addNotnulldefault(appschemaFactory.createNotnulldefault(stack));
		}
	}
	/**
	 * @return java.lang.Object
	 * @generated
	 */
	public Object clone() {
		IAppschemaFactory appschemaFactory = AppschemaFactory.getFactory();
		return(appschemaFactory.createSchemaMigration(this));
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
		Element schemamigrationElement = document.createElement("schemaMigration");
		// リンクされている要素の構築
		int notnulldefaultLength = notnulldefault_.size();
		for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultLength; notnulldefaultIndex++) {
			Notnulldefault notnulldefault = (Notnulldefault)notnulldefault_.get(notnulldefaultIndex);
			notnulldefault.makeElement(schemamigrationElement);
		}
		// スキーマmigration要素をdocumentに結合
		documentNode.appendChild(schemamigrationElement);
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
	 * @return jp.dravovio.jfc.gen.appschema.Notnulldefault[]
	 * @generated
	 */
	public final Notnulldefault[] getNotnulldefault() {
		Notnulldefault[] notnulldefault_array = new Notnulldefault[notnulldefault_.size()];
		return(
			(Notnulldefault[])notnulldefault_.toArray(notnulldefault_array));
	}
	/**
	 * @param notnulldefaultArray
	 * @generated
	 */
	public final void setNotnulldefault(Notnulldefault[] notnulldefaultArray) {
		notnulldefault_.clear();
		if (notnulldefaultArray != null) {
			for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultArray.length; notnulldefaultIndex++) {
				addNotnulldefault(notnulldefaultArray[notnulldefaultIndex]);
			}
			for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultArray.length; notnulldefaultIndex++) {
				notnulldefaultArray[notnulldefaultIndex].rSetParentRNode(this);
			}
			for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultArray.length; notnulldefaultIndex++) {
				notnulldefaultArray[notnulldefaultIndex].rSetRContext(rGetRContext());
			}
		}	}
	/**
	 * @param notnulldefaultObject
	 * @generated
	 */
	public final void setNotnulldefault(Notnulldefault notnulldefaultObject) {
		notnulldefault_.clear();
		addNotnulldefault(notnulldefaultObject);
		if (notnulldefaultObject != null) {
			notnulldefaultObject.rSetParentRNode(this);
		}
		if (notnulldefaultObject != null) {
			notnulldefaultObject.rSetRContext(rGetRContext());
		}	}
	/**
	 * @param notnulldefaultObject
	 * @generated
	 */
	public final void addNotnulldefault(Notnulldefault notnulldefaultObject) {
		notnulldefault_.add(notnulldefaultObject);
		if (notnulldefaultObject != null) {
			notnulldefaultObject.rSetParentRNode(this);
		}
		if (notnulldefaultObject != null) {
			notnulldefaultObject.rSetRContext(rGetRContext());
		}	}
	/**
	 * @param notnulldefaultArray
	 * @generated
	 */
	public final void addNotnulldefault(Notnulldefault[] notnulldefaultArray) {
		for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultArray.length; notnulldefaultIndex++) {
			addNotnulldefault(notnulldefaultArray[notnulldefaultIndex]);
		}
		for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultArray.length; notnulldefaultIndex++) {
			notnulldefaultArray[notnulldefaultIndex].rSetParentRNode(this);
		}
		for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultArray.length; notnulldefaultIndex++) {
			notnulldefaultArray[notnulldefaultIndex].rSetRContext(rGetRContext());
		}	}
	/**
	 * @return int
	 * @generated
	 */
	public final int sizeNotnulldefault() {
		return(notnulldefault_.size());
	}
	/**
	 * @param index
	 * @return jp.dravovio.jfc.gen.appschema.Notnulldefault
	 * @generated
	 */
	public final Notnulldefault getNotnulldefault(int index) {
		return((Notnulldefault)notnulldefault_.get(index));
	}
	/**
	 * @param index
	 * @param notnulldefaultObject
	 * @generated
	 */
	public final void setNotnulldefault(int index, Notnulldefault notnulldefaultObject) {
		notnulldefault_.set(index, notnulldefaultObject);
		if (notnulldefaultObject != null) {
			notnulldefaultObject.rSetParentRNode(this);
		}
	}
	/**
	 * @param index
	 * @param notnulldefaultObject
	 * @generated
	 */
	public final void addNotnulldefault(int index, Notnulldefault notnulldefaultObject) {
		notnulldefault_.add(index, notnulldefaultObject);
		if (notnulldefaultObject != null) {
			notnulldefaultObject.rSetParentRNode(this);
		}
	}
	/**
	 * @param index
	 * @generated
	 */
	public final void removeNotnulldefault(int index) {
		notnulldefault_.remove(index);
	}
	/**
	 * @param notnulldefaultObject
	 * @generated
	 */
	public final void removeNotnulldefault(Notnulldefault notnulldefaultObject) {
		notnulldefault_.remove(notnulldefaultObject);
	}
	/**
	 * @generated
	 */
	public final void clearNotnulldefault() {
		notnulldefault_.clear();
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
		stringBuffer.append("<schemaMigration");
		stringBuffer.append(">");
		// リンクされている要素の構築
		int notnulldefaultLength = notnulldefault_.size();
		for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultLength; notnulldefaultIndex++) {
			Notnulldefault notnulldefault = (Notnulldefault)notnulldefault_.get(notnulldefaultIndex);
			notnulldefault.makeTextElement(stringBuffer);
		}
		stringBuffer.append("</schemaMigration>");
	}
	/**
	 * @param writer
	 * @throws java.io.IOException
	 * @generated
	 */
	public void makeTextElement(Writer writer)
		throws java.io.IOException {
		writer.write("<schemaMigration");
		writer.write(">");
		// リンクされている要素の構築
		int notnulldefaultLength = notnulldefault_.size();
		for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultLength; notnulldefaultIndex++) {
			Notnulldefault notnulldefault = (Notnulldefault)notnulldefault_.get(notnulldefaultIndex);
			notnulldefault.makeTextElement(writer);
		}
		writer.write("</schemaMigration>");
	}
	/**
	 * @param printWriter
	 * @generated
	 */
	public void makeTextElement(PrintWriter printWriter) {
		printWriter.print("<schemaMigration");
		printWriter.print(">");
		// リンクされている要素の構築
		int notnulldefaultLength = notnulldefault_.size();
		for (int notnulldefaultIndex = 0; notnulldefaultIndex < notnulldefaultLength; notnulldefaultIndex++) {
			Notnulldefault notnulldefault = (Notnulldefault)notnulldefault_.get(notnulldefaultIndex);
			notnulldefault.makeTextElement(printWriter);
		}
		printWriter.print("</schemaMigration>");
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
		rNodes_.addAll(notnulldefault_);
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
	if (URelaxer.isTargetElement(element, "schemaMigration") == false) {
		return(false);
	}
	// RStackコンストラクター
	RStack subStack = new RStack(element);
	// ルール部の構築
			boolean flag = false;
		while (Notnulldefault.isMatchHungry(subStack)) {
			flag = true;
		}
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
