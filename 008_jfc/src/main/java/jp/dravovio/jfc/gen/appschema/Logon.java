/*
 * Models the `logon` XML element as seven attribute fields, each nullable so that null records an
 * absent attribute. An object is filled from a DOM element, which is given directly, popped from
 * an RStack, or parsed with UJAXP from a file, URI, URL, stream, InputSource or reader. It is
 * written back out as a DOM element or as XML text. Getters replace null with a fixed default,
 * while the serializers emit only attributes actually set. The IRNode methods keep a parent link
 * and an RContext looked up through the parent chain, and the static isMatch methods recognise a
 * matching element.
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
 * Logon class definition.
 */
public class Logon implements Serializable, Cloneable, IRNode, IPanelChoice{
	/**
	 * Known values for submitalign. getSubmitalign falls back to SUBMITALIGN_CENTER, but
	 * setSubmitalign and init store any string without checking it against these.
	 */
	public static final String SUBMITALIGN_CENTER = "center";
	public static final String SUBMITALIGN_LEFT = "left";
	public static final String SUBMITALIGN_RIGHT = "right";
		
	/**
	 * A null in any of these seven fields means the attribute is absent; the getters then supply a
	 * default, and makeElement and makeTextElement skip it.
	 */
	private String userlabel_; // ユーザラベルテキスト
	private Integer userfieldsize_; // ユーザフィールドサイズ
	private String passlabel_; // パスワードラベルテキスト
	private Integer passfieldsize_; // パスワードフィールドサイズ
	private String submitlabel_; // サブミットラベルテキスト
	private String submitalign_; // サブミットボタンの位置
	private Boolean autocomplete_; // オートコンプリート
	
	/**
	 * Neither read from nor written to XML and not copied by setup(Logon); changed only through
	 * rSetParentRNode and rSetRContext.
	 */
	private IRNode parentRNode_; // 親要素, (クラスメンバ)
	private RContext rContext_; // RContext, (クラスメンバ)
	
	//コンストラクタ
	public Logon(){
	}

	/**
	 * Copies the seven attributes through their getters, so absent values arrive as explicit
	 * defaults, as described at setup(Logon).
	 */
	public Logon(Logon source){
		setup(source);
	}

	/**
	 * コンストラクタ : RStackよりsetupする
	 * @param stack RStack
	 */
	public Logon(RStack stack){
		// Consumes the top element of the stack, because setup(RStack) pops it.
		setup(stack);
	}

	public Logon(Document doc){
		setup(doc.getDocumentElement());
	}
	
	public Logon(Element element){
		setup(element);
	}

	public Logon(File file) throws IOException, SAXException, ParserConfigurationException{
		setup(file);
	}

	public Logon(String uri) throws IOException, SAXException, ParserConfigurationException{
		setup(uri);
	}

	public Logon(URL url) throws IOException, SAXException, ParserConfigurationException{
		setup(url);
	}

	public Logon(InputStream in) throws IOException, SAXException, ParserConfigurationException{
		setup(in);
	}
	
	public Logon(InputSource is) throws IOException, SAXException, ParserConfigurationException{
		setup(is);
	}
	
	public Logon(Reader reader) throws IOException, SAXException, ParserConfigurationException{
		setup(reader);
	}

	/**
	 * Copies through the defaulting getters. A source whose userlabel_ is null gives this object
	 * userlabel_ = "Username", and its text output then contains userlabel="Username" where the
	 * source had no attribute; likewise sizes become 16 and autocomplete false. Parent node and
	 * RContext are left unchanged.
	 */
	public void setup(Logon source){
		setUserlabel(source.getUserlabel());
		setUserfieldsize(source.getUserfieldsize());
		setPasslabel(source.getPasslabel());
		setPassfieldsize(source.getPassfieldsize());
		setSubmitlabel(source.getSubmitlabel());
		setSubmitalign(source.getSubmitalign());
		setAutocomplete(source.getAutocomplete());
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
		
		// All seven fields are assigned here, so calling setup again on an existing object
		// replaces every value instead of merging with the old ones.
		userlabel_ = URelaxer.getAttributePropertyAsString(element, "userlabel");

		userfieldsize_ = URelaxer.getAttributePropertyAsIntObject(element, "userfieldsize");

		passlabel_ = URelaxer.getAttributePropertyAsString(element, "passlabel");

		passfieldsize_ = URelaxer.getAttributePropertyAsIntObject(element, "passfieldsize");

		submitlabel_ = URelaxer.getAttributePropertyAsString(element, "submitlabel");

		submitalign_ = URelaxer.getAttributePropertyAsString(element, "submitalign");

		autocomplete_ = URelaxer.getAttributePropertyAsBooleanObject(element, "autocomplete");
	}
	
	/**
	 * オブジェクト複製メソッド
	 * @return Object
	*/
	public Object clone(){
		// Copying is delegated to the factory from AppschemaFactory.getFactory() rather than
		// Object.clone, so the result is whatever its createLogon builds from this object.
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createLogon(this);
	}

	// Appendするelementを作成する
	public void makeElement(Node parent){
		Document doc;
		// A new element must be created by the document that will own it, so a Document parent is
		// used directly and any other node supplies its owner document.
		if (parent instanceof Document){
			doc = (Document)parent;
		}else{
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("logon");

		// Only fields that are set become attributes; the getters' defaults are never written
		// here.
		if (userlabel_ != null){
			URelaxer.setAttributePropertyByString(element, "userlabel", userlabel_);
		}
		
		if (userfieldsize_ != null){
			URelaxer.setAttributePropertyByInt(element, "userfieldsize", userfieldsize_);
		}
		
		if (passlabel_ != null){
			URelaxer.setAttributePropertyByString(element, "passlabel", passlabel_);
		}
		
		if (passfieldsize_ != null){
			URelaxer.setAttributePropertyByInt(element, "passfieldsize", passfieldsize_);
		}
		
		if (submitlabel_ != null){
			URelaxer.setAttributePropertyByString(element, "submitlabel", submitlabel_);
		}
		
		if (submitalign_ != null){
			URelaxer.setAttributePropertyByString(element, "submitalign", submitalign_);
		}
		
		if (autocomplete_ != null){
			URelaxer.setAttributePropertyByBoolean(element, "autocomplete", autocomplete_);
		}
		
		// The element is attached only after all its attributes are in place.
		parent.appendChild(element);
	}

	
	public void setup(File file) throws IOException, SAXException, ParserConfigurationException{
		// Converts the file to a URL and parses it through setup(URL).
		setup(file.toURL());
	}

	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException{
		// Each parsing overload turns its source into a Document with UJAXP.getDocument and
		// continues through setup(Document), which reads the document's root element.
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

	/**
	 * Passing the new document itself as makeElement's parent makes the logon element its root.
	 */
	public Document makeDocument() throws ParserConfigurationException{
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
	
	/** <b>ユーザーラベルテキスト</b><br>
	 * この属性が省略されると<code>Username</code>が
	 * 利用される。
	 * @return String
	 */
	public final String getUserlabel(){
		// Returns "Username" when the attribute is absent; an explicit empty string is kept as is.
		if( userlabel_ == null ){
			return "Username";
		}
		return userlabel_;
	}

	public final void setUserlabel(String userlabel){
		userlabel_ = userlabel;
	}	

	/** <b>ユーザーフィールドサイズ</b><br>
	 * この属性が省略されると<code>16</code>が
	 * 利用される。
	 * @return int
	 */
	public int getUserfieldsize(){
		// Absent gives 16. getUserfieldsize(int) lets callers choose another fallback, and
		// getUserfieldsizeAsInteger returns the raw field so absence stays visible as null.
		if( userfieldsize_ == null ){
			return 16;
		}else{
			return userfieldsize_.intValue();
		}
	}

	/** デフォルト値つきgetter
	 * @param userfieldsize デフォルト値
	 * @return int
	 */
	public int getUserfieldsize(int userfieldsize){
		if( userfieldsize_ == null ){
			return userfieldsize;
		}else{
			return userfieldsize_.intValue();
		}
	}

	public Integer getUserfieldsizeAsInteger(){
		return userfieldsize_;
	}

	/** 属性の存在チェックを行う。
	 * @return boolean
	 */
	public boolean checkUserfieldsize(){
		// Distinguishes an absent attribute from one explicitly set to 16, which getUserfieldsize
		// cannot do.
		return userfieldsize_ != null;
	}

	public void setUserfieldsize(int userfieldsize){
		// Always stores a non-null value, so afterwards the attribute is present and serialised
		// even when it equals the default 16.
		userfieldsize_ = new Integer( userfieldsize );
	}

	public void setUserfieldsize(Integer userfieldsize){
		// Passing null here makes the attribute absent again.
		userfieldsize_ = userfieldsize;
	}

	/** <b>パスワードラベルテキスト</b><br>
	 * この属性が省略されると<code>Password</code>が
	 * 利用される。
	 * @return String
	 */
	public final String getPasslabel(){
		if( passlabel_ == null ){
			return "Password";
		}
		return passlabel_;
	}

	public final void setPasslabel(String passlabel){
		passlabel_ = passlabel;
	}	

	/** <b>パスワードフィールドサイズ</b><br>
	 * この属性が省略されると<code>16</code>が
	 * 利用される。
	 * @return int
	 */
	public int getPassfieldsize(){
		if( passfieldsize_ == null ){
			return 16;
		}else{
			return passfieldsize_.intValue();
		}
	}

	/** デフォルト値つきgetter
	 * @param passfieldsize デフォルト値
	 * @return int
	 */
	public int getPassfieldsize(int passfieldsize){
		if( passfieldsize_ == null ){
			return passfieldsize;
		}else{
			return passfieldsize_.intValue();
		}
	}

	public Integer getPassfieldsizeAsInteger(){
		return passfieldsize_;
	}

	/** 属性の存在チェックを行う。
	 * @return boolean
	 */
	public boolean checkPassfieldsize(){
		return passfieldsize_ != null;
	}

	public void setPassfieldsize(int passfieldsize){
		passfieldsize_ = new Integer( passfieldsize );
	}

	public void setPassfieldsize(Integer passfieldsize){
		passfieldsize_ = passfieldsize;
	}

	/** <b>サブミットラベルテキスト</b><br>
	 * この属性が省略されると<code>Logon</code>が
	 * 利用される。
	 * @return String
	 */
	public final String getSubmitlabel(){
		if( submitlabel_ == null ){
			return "Logon";
		}
		return submitlabel_;
	}

	public final void setSubmitlabel(String submitlabel){
		submitlabel_ = submitlabel;
	}	

	/** <b>サブミットボタンの位置</b><br>
	 * この属性が省略されると<code>center</code>が
	 * 利用される。
	 * @return String
	 */
	public final String getSubmitalign(){
		if( submitalign_ == null ){
			return SUBMITALIGN_CENTER;
		}
		return submitalign_;
	}

	public final void setSubmitalign(String submitalign){
		submitalign_ = submitalign;
	}	

	/** <b>オートコンプリート</b><br>
	 * この属性が省略されると<code>false</code>が
	 * 利用される。
	 * @return boolean
	 */
	public boolean getAutocomplete(){
		// Absent means false, whereas getAutocompleteAsBoolean returns null in the same case.
		if( autocomplete_ == null ){
			return false;
		}else{
			return autocomplete_.booleanValue();
		}
	}

	/** デフォルト値つきgetter
	 * @param autocomplete デフォルト値
	 * @return boolean
	 */
	public boolean getAutocomplete(boolean autocomplete){
		if( autocomplete_ == null ){
			return autocomplete;
		}else{
			return autocomplete_.booleanValue();
		}
	}

	public Boolean getAutocompleteAsBoolean(){
		return autocomplete_;
	}

	/** 属性の存在チェックを行う。
	 * @return boolean
	 */
	public boolean checkAutocomplete(){
		return autocomplete_ != null;
	}

	public void setAutocomplete(boolean autocomplete){
		autocomplete_ = new Boolean( autocomplete );
	}

	public void setAutocomplete(Boolean autocomplete){
		autocomplete_ = autocomplete;
	}

	/** テキスト形式XMLに変換する
	 * @return String
	 */
	public String makeTextDocument(){
		// The three makeTextElement overloads write the same text and differ only in the sink;
		// this one collects it in a StringBuffer.
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/** テキストエレメントを作成する。
	 * @param buffer バッファー(StringBuffer)
	 */
	public void makeTextElement(StringBuffer buffer){
		// Output is always an element with no children, written as an explicit start and end tag,
		// with any set attributes in the fixed order userlabel, userfieldsize, passlabel,
		// passfieldsize, submitlabel, submitalign, autocomplete.
		buffer.append("<logon");

		if( userlabel_ != null ){
			buffer.append(" userlabel=\"");
			// String values pass through escapeAttrQuot so they can sit inside double quotes; the
			// numeric and boolean values are written without escaping. Inside this guard the
			// getter returns the field itself.
			buffer.append(URelaxer.escapeAttrQuot( URelaxer.getString( getUserlabel() )));
			buffer.append("\"");
		}
		if( userfieldsize_ != null ){
			buffer.append(" userfieldsize=\"");
			buffer.append(URelaxer.getString( getUserfieldsize() ));
			buffer.append("\"");
		}
		if( passlabel_ != null ){
			buffer.append(" passlabel=\"");
			buffer.append(URelaxer.escapeAttrQuot( URelaxer.getString( getPasslabel() )));
			buffer.append("\"");
		}
		if( passfieldsize_ != null ){
			buffer.append(" passfieldsize=\"");
			buffer.append(URelaxer.getString( getPassfieldsize() ));
			buffer.append("\"");
		}
		if( submitlabel_ != null ){
			buffer.append(" submitlabel=\"");
			buffer.append(URelaxer.escapeAttrQuot( URelaxer.getString( getSubmitlabel() )));
			buffer.append("\"");
		}
		if( submitalign_ != null ){
			buffer.append(" submitalign=\"");
			buffer.append(URelaxer.escapeAttrQuot( URelaxer.getString( getSubmitalign() )));
			buffer.append("\"");
		}
		if( autocomplete_ != null ){
			buffer.append(" autocomplete=\"");
			buffer.append(URelaxer.getString( getAutocomplete() ));
			buffer.append("\"");
		}

		buffer.append(">");
		buffer.append("</logon>");
	}

	/** テキストエレメントを作成する。
	 * @param buffer バッファー(Writer)
	 */
	public void makeTextElement(Writer buffer) throws IOException{
		// Same output as the StringBuffer version; IOExceptions from the writer propagate to the
		// caller.
		buffer.write("<logon");

		if( userlabel_ != null ){
			buffer.write(" userlabel=\"");
			buffer.write(URelaxer.escapeAttrQuot( URelaxer.getString( getUserlabel() )));
			buffer.write("\"");
		}
		if( userfieldsize_ != null ){
			buffer.write(" userfieldsize=\"");
			buffer.write(URelaxer.getString( getUserfieldsize() ));
			buffer.write("\"");
		}
		if( passlabel_ != null ){
			buffer.write(" passlabel=\"");
			buffer.write(URelaxer.escapeAttrQuot( URelaxer.getString( getPasslabel() )));
			buffer.write("\"");
		}
		if( passfieldsize_ != null ){
			buffer.write(" passfieldsize=\"");
			buffer.write(URelaxer.getString( getPassfieldsize() ));
			buffer.write("\"");
		}
		if( submitlabel_ != null ){
			buffer.write(" submitlabel=\"");
			buffer.write(URelaxer.escapeAttrQuot( URelaxer.getString( getSubmitlabel() )));
			buffer.write("\"");
		}
		if( submitalign_ != null ){
			buffer.write(" submitalign=\"");
			buffer.write(URelaxer.escapeAttrQuot( URelaxer.getString( getSubmitalign() )));
			buffer.write("\"");
		}
		if( autocomplete_ != null ){
			buffer.write(" autocomplete=\"");
			buffer.write(URelaxer.getString( getAutocomplete() ));
			buffer.write("\"");
		}

		buffer.write(">");
		buffer.write("</logon>");
	}

	/** テキストエレメントを作成する。
	 * @param buffer バッファー(PrintWriter)
	 */
	public void makeTextElement(PrintWriter buffer){
		// Same output again; PrintWriter methods do not throw, so write errors show only through
		// its checkError.
		buffer.print("<logon");

		if( userlabel_ != null ){
			buffer.print(" userlabel=\"");
			buffer.print(URelaxer.escapeAttrQuot( URelaxer.getString( getUserlabel() )));
			buffer.print("\"");
		}
		if( userfieldsize_ != null ){
			buffer.print(" userfieldsize=\"");
			buffer.print(URelaxer.getString( getUserfieldsize() ));
			buffer.print("\"");
		}
		if( passlabel_ != null ){
			buffer.print(" passlabel=\"");
			buffer.print(URelaxer.escapeAttrQuot( URelaxer.getString( getPasslabel() )));
			buffer.print("\"");
		}
		if( passfieldsize_ != null ){
			buffer.print(" passfieldsize=\"");
			buffer.print(URelaxer.getString( getPassfieldsize() ));
			buffer.print("\"");
		}
		if( submitlabel_ != null ){
			buffer.print(" submitlabel=\"");
			buffer.print(URelaxer.escapeAttrQuot( URelaxer.getString( getSubmitlabel() )));
			buffer.print("\"");
		}
		if( submitalign_ != null ){
			buffer.print(" submitalign=\"");
			buffer.print(URelaxer.escapeAttrQuot( URelaxer.getString( getSubmitalign() )));
			buffer.print("\"");
		}
		if( autocomplete_ != null ){
			buffer.print(" autocomplete=\"");
			buffer.print(URelaxer.getString( getAutocomplete() ));
			buffer.print("\"");
		}

		buffer.print(">");
		buffer.print("</logon>");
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

	/**<b>ユーザーラベルテキスト</b><br>
	 * テキスト表現を返す。
	 * @return String
	 */
	public String getUserlabelAsString(){
		// Goes through getUserlabel, so an absent attribute yields the text of the default rather
		// than null.
		return URelaxer.getString( getUserlabel() );
	}

	/**<b>ユーザーフィールドサイズ</b><br>
	 * テキスト表現を返す。
	 * @return String
	 */
	public String getUserfieldsizeAsString(){
		return URelaxer.getString( getUserfieldsize() );
	}

	/**<b>パスワードラベルテキスト</b><br>
	 * テキスト表現を返す。
	 * @return String
	 */
	public String getPasslabelAsString(){
		return URelaxer.getString( getPasslabel() );
	}

	/**<b>パスワードフィールドサイズ</b><br>
	 * テキスト表現を返す。
	 * @return String
	 */
	public String getPassfieldsizeAsString(){
		return URelaxer.getString( getPassfieldsize() );
	}

	/**<b>サブミットラベルテキスト</b><br>
	 * テキスト表現を返す。
	 * @return String
	 */
	public String getSubmitlabelAsString(){
		return URelaxer.getString( getSubmitlabel() );
	}

	/**<b>サブミットボタンの位置</b><br>
	 * テキスト表現を返す。
	 * @return String
	 */
	public String getSubmitalignAsString(){
		return URelaxer.getString( getSubmitalign() );
	}

	/**<b>オートコンプリート</b><br>
	 * テキスト表現を返す。
	 * @return String
	 */
	public String getAutocompleteAsString(){
		return URelaxer.getString( getAutocomplete() );
	}

	/**<b>ユーザーラベルテキスト</b><br>
	 * テキスト表現をセットする。
	 * @param string String
	 */
	public void setUserlabelByString(String string){
		setUserlabel(string);
	}

	/**<b>ユーザーフィールドサイズ</b><br>
	 * テキスト表現をセットする。
	 * @param string String
	 */
	public void setUserfieldsizeByString(String string){
		// Integer.parseInt throws NumberFormatException for null or non-numeric text, and the
		// field is then left unchanged.
		setUserfieldsize( Integer.parseInt(string) );
	}

	/**<b>パスワードラベルテキスト</b><br>
	 * テキスト表現をセットする。
	 * @param string String
	 */
	public void setPasslabelByString(String string){
		setPasslabel(string);
	}

	/**<b>パスワードフィールドサイズ</b><br>
	 * テキスト表現をセットする。
	 * @param string String
	 */
	public void setPassfieldsizeByString(String string){
		setPassfieldsize( Integer.parseInt(string) );
	}

	/**<b>サブミットラベルテキスト</b><br>
	 * テキスト表現をセットする。
	 * @param string String
	 */
	public void setSubmitlabelByString(String string){
		setSubmitlabel(string);
	}

	/**<b>サブミットボタンの位置</b><br>
	 * テキスト表現をセットする。
	 * @param string String
	 */
	public void setSubmitalignByString(String string){
		setSubmitalign(string);
	}

	/**<b>オートコンプリート</b><br>
	 * テキスト表現をセットする。
	 * @param string String
	 */
	public void setAutocompleteByString(String string){
		// new Boolean(String) is true only for "true" in any letter case. Null, "yes" or "1"
		// therefore store false, and the attribute becomes present in every case.
		setAutocomplete( new Boolean( string ).booleanValue() );
	}

	/** 文字列表現を返す
	 * @return String
	 */
	public String toString(){
		// Serialises with makeTextDocument and falls back to Object.toString if that throws an
		// Exception.
		String ss;

		try{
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

		// No child nodes are collected, so this always returns an empty array.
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
		// Because rGetRNodes returns an empty array, the loop makes no calls and only this node's
		// own context changes.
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
		// Walks up the parent links recursively; the first node with a non-null context wins, and
		// null is returned if the chain ends without one.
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

		// Rejects any element that URelaxer.isTargetElement does not accept as "logon".
		if( URelaxer.isTargetElement( element, "logon") ){
		}else{
			return false;
		}
		target = new RStack( element );
		boolean $match$ = false;
			// A matching element must also be reported empty by the RStack built over it;
			// otherwise it is rejected.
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
		// Looks at the top of the stack without removing it; a null top element is no match.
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
		
		// The element is popped only on a match, so a failed test leaves the stack as it was for
		// the next check.
		if( isMatch( element ) ){
			stack.popElement();
			return true;
		}
		return false;
	}

}
