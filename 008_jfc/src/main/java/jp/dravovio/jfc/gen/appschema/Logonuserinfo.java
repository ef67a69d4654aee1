/*
 * Models the `logonuserinfo` XML element as one string holding its text content. An object is
 * filled from a DOM element given directly, popped from an RStack, or parsed via UJAXP from a
 * file, URI, URL, stream, InputSource or reader. It is written back as a DOM element or as XML
 * text with the content escaped as character data. The content has no default, and getContent
 * returns it as stored. The IRNode methods hold a parent link and an RContext resolved up the
 * parent chain, and the static isMatch methods recognise a matching element.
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

/*
 * Logonuserinfo class definition.
 */
public class Logonuserinfo implements Serializable, Cloneable, IRNode, IEnvironmentChoice{
		
	/**
	 * The only state read from XML; parentRNode_ and rContext_ are neither parsed nor copied by
	 * setup(Logonuserinfo).
	 */
	private String content_; // ユーザーインフォ表示領域
	
	private IRNode parentRNode_; // 親要素, (クラスメンバ)
	private RContext rContext_; // RContext, (クラスメンバ)
	
	//コンストラクタ
	public Logonuserinfo(){
	}

	public Logonuserinfo(Logonuserinfo source){
		setup(source);
	}

	/**
	 * コンストラクタ : RStackよりsetupする
	 * @param stack RStack
	 */
	public Logonuserinfo(RStack stack){
		// Consumes the top element of the stack, because setup(RStack) pops it.
		setup(stack);
	}

	public Logonuserinfo(Document doc){
		setup(doc.getDocumentElement());
	}
	
	public Logonuserinfo(Element element){
		setup(element);
	}

	public Logonuserinfo(File file) throws IOException, SAXException, ParserConfigurationException{
		setup(file);
	}

	public Logonuserinfo(String uri) throws IOException, SAXException, ParserConfigurationException{
		setup(uri);
	}

	public Logonuserinfo(URL url) throws IOException, SAXException, ParserConfigurationException{
		setup(url);
	}

	public Logonuserinfo(InputStream in) throws IOException, SAXException, ParserConfigurationException{
		setup(in);
	}
	
	public Logonuserinfo(InputSource is) throws IOException, SAXException, ParserConfigurationException{
		setup(is);
	}
	
	public Logonuserinfo(Reader reader) throws IOException, SAXException, ParserConfigurationException{
		setup(reader);
	}

	/**
	 * Copies only the content; the parent link and RContext stay as they were.
	 */
	public void setup(Logonuserinfo source){
		setContent(source.getContent());
	}

	public void setup(Document doc){
		setup(doc.getDocumentElement());
	}
	
	// DOM Elementよりsetupする
	public void setup(Element element){
		init(element);
	}

	/**
	 * RStackよりsetupする
	 * @param stack RStack
	 */
	public void setup(RStack stack){
		// RStack処理
		init(stack.popElement());
	}

	// Elementからプロパティ・子要素を読み込み、初期化する
	private void init(Element element){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
			RStack stack = null;
			stack = new RStack(element);
		
		// The element's text is read as one string and replaces any earlier value.
		content_ = URelaxer.getElementPropertyAsString(element);
	}
	
	/**
	 * オブジェクト複製メソッド
	 * @return Object
	*/
	public Object clone(){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// Copying is delegated to the factory's createLogonuserinfo instead of Object.clone.
		return factory.createLogonuserinfo(this);
	}

	// Appendするelementを作成する
	public void makeElement(Node parent){
		Document doc;
		if (parent instanceof Document){
			// A new element must be created by its owning document, so a Document parent is used
			// directly and other nodes supply their owner document.
			doc = (Document)parent;
		}else{
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("logonuserinfo");

		// Unlike Logon's attributes, the content is passed on without a null check, so how a null
		// content is stored depends on URelaxer.setElementPropertyByString.
		URelaxer.setElementPropertyByString(element, content_);
		
		parent.appendChild(element);
	}

	
	public void setup(File file) throws IOException, SAXException, ParserConfigurationException{
		// Each file, URI, URL, stream and reader overload parses to a Document with
		// UJAXP.getDocument and continues through setup(Document), which reads the root element.
		setup(file.toURL());
	}

	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException{
		setup( UJAXP.getDocument(uri, 0) );
	}

	public void setup(URL url) throws IOException, SAXException, ParserConfigurationException{
		setup( UJAXP.getDocument(url, 0) );
	}

	public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException{
		setup( UJAXP.getDocument(in, 0) );
	}
	
	public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException{
		setup( UJAXP.getDocument(is, 0) );
	}
	
	public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException{
		setup( UJAXP.getDocument(reader, 0) );
	}

	public Document makeDocument() throws ParserConfigurationException{
		// Passing the new document as makeElement's parent makes the logonuserinfo element its
		// root.
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
	
	/** <b>ユーザーインフォ表示領域</b><br>
	 * @return String
	 */
	public final String getContent(){
		return content_;
	}

	public final void setContent(String content){
		content_ = content;
	}	

	/** テキスト形式XMLに変換する
	 * @return String
	 */
	public String makeTextDocument(){
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/** テキストエレメントを作成する。
	 * @param buffer バッファー(StringBuffer)
	 */
	public void makeTextElement(StringBuffer buffer){
		// There are no attributes, so the start tag is closed at once. The content, escaped with
		// escapeCharData, becomes the element's only text.
		buffer.append("<logonuserinfo");

		buffer.append(">");

		buffer.append(URelaxer.escapeCharData(URelaxer.getString( getContent() )));	

		buffer.append("</logonuserinfo>");
	}

	/** テキストエレメントを作成する。
	 * @param buffer バッファー(Writer)
	 */
	public void makeTextElement(Writer buffer) throws IOException{
		// Same output as the StringBuffer version; IOExceptions from the writer propagate.
		buffer.write("<logonuserinfo");

		buffer.write(">");

		buffer.write(URelaxer.escapeCharData(URelaxer.getString( getContent() )));	

		buffer.write("</logonuserinfo>");
	}

	/** テキストエレメントを作成する。
	 * @param buffer バッファー(PrintWriter)
	 */
	public void makeTextElement(PrintWriter buffer){
		// Same output again; PrintWriter does not throw, and write errors show only through
		// checkError.
		buffer.print("<logonuserinfo");

		buffer.print(">");

		buffer.print(URelaxer.escapeCharData(URelaxer.getString( getContent() )));	

		buffer.print("</logonuserinfo>");
	}

	/** テキスト属性を作成する。
	 * @param buffer バッファー(StringBuffer)
	 */
	public void makeTextAttribute(StringBuffer buffer){
	}

	/** テキスト属性を作成する。
	 * @param buffer バッファー(Writer)
	 */
	public void makeTextAttribute(Writer buffer) throws IOException{
	}

	/** テキスト属性を作成する。
	 * @param buffer バッファー(PrintWriter)
	 */
	public void makeTextAttribute(PrintWriter buffer){
	}

	/**<b>ユーザーインフォ表示領域</b><br>
	 * テキスト表現を返す。
	 * @return String
	 */
	public String getContentAsString(){
		// Goes through URelaxer.getString, whereas getContent returns the raw field.
		return URelaxer.getString( getContent() );
	}

	/**<b>ユーザーインフォ表示領域</b><br>
	 * テキスト表現をセットする。
	 * @param string String
	 */
	public void setContentByString(String string){
		setContent(string);
	}

	/** 文字列表現を返す
	 * @return String
	 */
	public String toString(){
		String ss;

		try{
			// Falls back to Object.toString if serialising throws an Exception.
			ss = makeTextDocument();
		}catch( Exception e ){
			ss = super.toString();
		}
		return ss;
	}


	/**
	 * IRNodeの親要素を取得する
	 * @return IRNode 有効な親要素、ない場合 null
	 */
	public final IRNode rGetParentRNode(){
		return parentRNode_;
	}

	/**
	 * IRNodeの親要素を設定する
	 * @param parentRNode IRNode、親要素
	 */
	public final void rSetParentRNode( IRNode parentRNode ){
		parentRNode_ = parentRNode;
	}

	/**
	 * 持ってるIRNodeの配列を返す
	 * @return IRNode[] IRNodeを含んだ配列
	 */
	public IRNode[] rGetRNodes(){

		// No child nodes are collected, so the array is always empty and rSetRContext only sets
		// this node's own field.
		List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray( nodes );
	}

	/**
	 * rContextを取得する
	 * @return RContext 設定されたRContext、なければ null を返す
	 */
	public final RContext rGetRContext(){
		return rContext_;
	}

	/**
	 * rContextを設定する
	 */
	public final void rSetRContext( RContext rContext ){
		rContext_ = rContext;

		// 子要素にRContextを引き継ぐ
		IRNode[] contextRNodes = rGetRNodes();
		for ( int i=0; i < contextRNodes.length; i++ ){
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * rContextを解決する
	 * ・自分が rContext を保持していればそれを返し、持っていなければ親要素に参照する。
	 * 　親要素がない場合は、見つからないとして null を返す。
	 * @return RContext
	 */
	public RContext rGetRContextResolved(){
		// Recurses up the parent chain; the first non-null context wins, and null is returned if
		// none is found.
		if( rContext_ != null ){
			return rContext_;
		}else if( parentRNode_ == null ){
			return null;
		}else{
			return parentRNode_.rGetRContextResolved();
		}
	}
	
	/**
	 * DOMエレメントの種類を判定する
	 * @param element Element
	 * @return boolean 判定結果
	 */
	public static boolean isMatch( Element element ){
		RStack target;

		// The element must be accepted by isTargetElement as "logonuserinfo" and, below, be
		// reported empty by the RStack built over it.
		if( URelaxer.isTargetElement( element, "logonuserinfo") ){
		}else{
			return false;
		}
		target = new RStack( element );
		boolean $match$ = false;
			if( target.isEmptyElement() ){
			}else{
				return false;
			}
		return true;
	}

	/**
	 * DOMエレメントの種類を判定する
	 * @param stack RStack
	 * @return boolean 判定結果
	 */
	public static boolean isMatch( RStack stack ){
		Element element = stack.peekElement();
		if( element == null ){
			return false;
		}
		
		return	isMatch( element );
	}

	/**
	 * DOMエレメントの種類を判定する。
	 * 一致した場合はスタックから取り出す。
	 * @param stack RStack
	 * @return boolean 判定結果
	 */
	public static boolean isMatchHungry( RStack stack ){
		Element element = stack.peekElement();
		if( element == null ){
			return false;
		}
		
		// Pops only on a match, so a failed test leaves the stack unchanged.
		if( isMatch( element ) ){
			stack.popElement();
			return true;
		}
		return false;
	}

}
