/*
 * Maps one transaction XML element, made of text content and an optional key attribute, to and
 * from a Java object. Every constructor and setup overload ends in init, which reads the content
 * and the key from a DOM Element. File, URI, URL, stream, InputSource and Reader inputs are first
 * parsed into a Document by UJAXP. Output goes the other way: makeElement and makeDocument build
 * DOM nodes, and the three makeTextElement overloads write markup text. The parent and context
 * fields link the object into an IRNode tree, so a context can be inherited from ancestors.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Transaction implements java.io.Serializable, Cloneable, IRNode, IActionChoice{

	/* コンストラクタ */
	public Transaction(){
		super();
	}

	/**
	 * @param source コピー元
	 */
	public Transaction(Transaction source){
		this();
		setup(source);
	}

	/**
	 * @param stack RStack
	 */
	public Transaction(RStack stack){
		this();
		// Consumes the top element of the caller's stack, so the stack is one element shorter
		// after construction.
		setup(stack);
	}

	/**
	 * @param doc Document
	 */
	public Transaction(Document doc){
		this();
		setup(doc.getDocumentElement());
	}

	/**
	 * @param element Element
	 */
	public Transaction(Element element){
		this();
		setup(element);
	}

	/**
	 * @param file File
	 */
	public Transaction(File file)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(file);
	}

	/**
	 * @param uri URI文字列
	 */
	public Transaction(String uri)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(uri);
	}

	/**
	 * @param url URL
	 */
	public Transaction(java.net.URL url)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(url);
	}

	/**
	 * @param in InputStream
	 */
	public Transaction(java.io.InputStream in)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(in);
	}

	/**
	 * @param is InputSource
	 */
	public Transaction(org.xml.sax.InputSource is)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(is);
	}

	/**
	 * @param reader Reader
	 */
	public Transaction(Reader reader)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(reader);
	}

	/* 永続化メソッド */
	/**
	 * @param source コピー元
	 */
	public void setup(Transaction source){
		// Copies the two String fields directly, so a source with no key gives a copy that also
		// leaves the key attribute out on output.
		setContent(source.getContent());
		setKey(source.getKey());
	}

	/**
	 * @param doc Document
	 */
	@Override
	public void setup(Document doc){
		setup(doc.getDocumentElement());
	}

	/**
	 * @param element element
	 */
	@Override
	public void setup(Element element){
		init(element);
	}

	/**
	 * @param stack stack
	 */
	@Override
	public void setup(RStack stack){
		// popElement takes the element off the shared stack, so the caller's next peek sees the
		// element after it.
		init(stack.popElement());
	}

	/**
	 * @param element element
	 */
	private void init(Element element){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);

		// Both fields are overwritten on every init, so calling setup again on the same object
		// replaces the earlier values rather than merging with them.
		content_ = URelaxer.getElementPropertyAsString(element);
		key_ = URelaxer.getAttributePropertyAsString(element, "key");
	}

	/**
	 * @return クローン
	 */
	@Override
	public Object clone(){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The clone is whatever the shared factory builds from this instance, not an Object.clone
		// copy, so a different factory changes what clone returns.
		return factory.createTransaction(this);
	}

	@Override
	public void makeElement(Node parent){
		Document doc;

		// document を取得
		if(parent instanceof Document){
			doc = (Document)parent;
		}else{
			// Under DOM, a Document's getOwnerDocument is null, which is why the Document case is
			// checked first; any other node supplies the document that must create the new
			// element.
			doc = parent.getOwnerDocument();
		}

		Element element = doc.createElement("transaction");

		// Content is always written, even when null, while key is added only when set, so an unset
		// key leaves no attribute.
		URelaxer.setElementPropertyByString(element, content_);

		if(key_ != null){
			URelaxer.setAttributePropertyByString(element, "key", key_);
		}

		parent.appendChild(element);
	}

	/** 
	 * @param file File
	 */
	@Override
	public void setup(File file)
		throws IOException, 
				SAXException, 
				javax.xml.parsers.ParserConfigurationException{
		// A File is resolved through its URL, so the file, URI, URL, stream, InputSource and
		// Reader paths all reach setup(Document) and then init.
		setup(file.toURL());
	}

	/**
	 * @param uri URI文字列
	 */
	@Override
	public void setup(String uri)
		throws IOException, 
				SAXException, 
				javax.xml.parsers.ParserConfigurationException{
		setup(UJAXP.getDocument(uri, 0));
	}

	/**
	 * @param url URL
	 */
	@Override
	public void setup(URL url)
		throws IOException, 
				SAXException, 
				javax.xml.parsers.ParserConfigurationException{
		setup(UJAXP.getDocument(url, 0));
	}

	/**
	 * @param in InputStream
	 */
	@Override
	public void setup(java.io.InputStream in)
		throws IOException, 
				SAXException, 
				javax.xml.parsers.ParserConfigurationException{
		setup(UJAXP.getDocument(in, 0));
	}

	/**
	 * @param is InputSource
	 */
	@Override
	public void setup(org.xml.sax.InputSource is)
		throws IOException, 
				SAXException, 
				javax.xml.parsers.ParserConfigurationException{
		setup(UJAXP.getDocument(is, 0));
	}

	/**
	 * @param reader Reader
	 */
	@Override
	public void setup(java.io.Reader reader)
		throws IOException, 
				SAXException, 
				javax.xml.parsers.ParserConfigurationException{
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * @return Document
	 */
	@Override
	public Document makeDocument()
		throws javax.xml.parsers.ParserConfigurationException{
		// makeElement appends to the node it is given, so on a fresh document the transaction
		// element becomes the root.
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	/* アクセッサ */
	public final String getContent(){
		return content_;
	}

	public final void setContent(String content){
		content_ = content;
	}

	public final String getKey(){
		return key_;
	}

	public final void setKey(String key){
		key_ = key;
	}

	/**
	 * @return String
	 */
	@Override
	public String makeTextDocument(){
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * @param buffer String修飾
	 */
	@Override
	public void makeTextElement(StringBuffer buffer){

		// The three makeTextElement overloads write the same markup in the same order (opening
		// tag, optional key, content, closing tag) and must be changed together.
		buffer.append("<transaction");

		if(key_ != null){

			buffer.append(" key=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getKey())));
			buffer.append("\"");

		}

		buffer.append(">");

		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</transaction>");
	}

	/**
	 * @param buffer String修飾
	 */
	@Override
	public void makeTextElement(Writer buffer) throws IOException{

		buffer.write("<transaction");

		if(key_ != null){

			buffer.write(" key=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getKey())));
			buffer.write("\"");

		}

		buffer.write(">");

		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</transaction>");
	}

	/**
	 * @param buffer String修飾
	 */
	@Override
	public void makeTextElement(PrintWriter buffer){

		buffer.print("<transaction");

		if(key_ != null){

			buffer.print(" key=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getKey())));
			buffer.print("\"");

		}

		buffer.print(">");

		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</transaction>");
	}

	/**
	 * @param buffer String修飾
	 */
	@Override
	public void makeTextAttribute(StringBuffer buffer){

	}

	/**
	 * @param buffer String修飾
	 */
	@Override
	public void makeTextAttribute(Writer buffer) throws IOException{

	}

	/**
	 * @param buffer String修飾
	 */
	@Override
	public void makeTextAttribute(PrintWriter buffer){

	}

	/**
	 * Null handling is left to URelaxer.getString, the same call used when writing text.
	 */
	public String getContentAsString(){
		return URelaxer.getString(getContent());
	}

	public String getKeyAsString(){
		return URelaxer.getString(getKey());
	}

	public void setContentByString(String string){
		setContent(string);
	}

	public void setKeyByString(String string){
		setKey(string);
	}

	@Override
	public String toString(){
		try{
			// If building the text throws, this falls back to Object's default form instead of
			// passing the exception on.
			return makeTextDocument();
		}catch(Exception e){
			return super.toString();
		}
	}

	/* リレーション関連 */
	/**
	 * 親 <code>IRNode</code> を取得。
	 * @return 親 <code>IRNode</code>。
	 */
	@Override
	public final IRNode rGetParentRNode(){
		return parentRNode_;
	}
	/**
	 *  親 <code>IRNode</code> を設定。
	 *  @param parentRNode 親 <code>IRNode</code>。
	 */
	@Override
	public final void rSetParentRNode(IRNode parentRNode){
		parentRNode_ = parentRNode;
	}

	/**
	 * 子 <code>IRNode</code> を取得。
	 * @return 子<code>IRNode</code>の配列。子<code>RNode</code>を持たない場合、
	 * 	サイズ０の配列。
	 */
	@Override
	public IRNode[] rGetRNodes(){
		// This element has no child nodes, so the list stays empty and a zero-length array is
		// returned; the loop in rSetRContext therefore never runs.
		List classNodes = new ArrayList();

		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	/* コンテキスト関連 */
	/**
	 * コンテキスト情報を取得。
	 * @return <code>RContext</code> インスタンス。元がnullの場合にはnullが帰る。
	 */
	@Override
	public final RContext rGetRContext(){
		return rContext_;
	}

	/**
	 * コンテキスト情報を設定。
	 * 子に対しても再帰的に設定される。
	 * @param rContext <code>RContext</code>。
	 */
	@Override
	public final void rSetRContext(RContext rContext){
		rContext_ = rContext;

		// 子へも再帰的に設定
		IRNode[] contextRNodes = rGetRNodes();
		for(int i = 0; i < contextRNodes.length; i++){
		 	contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * コンテキスト情報を取得。
	 * コンテキスト情報をこのノードが持っていない場合には
	 * 親の情報を参照して帰る。
	 * @return <code>RContext</code>。解決できない場合はnull。
	 */
	@Override
	public RContext rGetRContextResolved(){
		// Walks up the parent links until a node holds its own context. If this node's context is
		// null and its parent's is C, C is returned; if no ancestor has one, the result is null.
		if(rContext_ != null) return rContext_;
		if(parentRNode_ == null) return null;
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * @param element Element
	 * @return boolean
	 */
	public static boolean isMatch(Element element){

		if(!URelaxer.isTargetElement(element, "transaction")){
			return false;
		}

		// Besides having the transaction name, the element is accepted only when an RStack built
		// over it reports isEmptyElement.
		RStack target = new RStack(element);
		boolean $match$ = false;

		if(!target.isEmptyElement()) return false;

		return true;
	}

	/**
	 * @param stack RStack
	 * @return boolean
	 */
	public static boolean isMatch(RStack stack){

		Element element = stack.peekElement();
		if(element == null) return false;
		return isMatch(element);
	}

	/**
	 * @param stack RStack
	 * @return boolean
	 */
	public static boolean isMatchHungry(RStack stack){

		// Peeks first and pops only after a match, so a failed check leaves the stack unchanged
		// for trying another alternative.
		Element element = stack.peekElement();
		if(element == null) return false;
		if(!isMatch(element)) return false;

		stack.popElement();
		return true;
	}

	/**
	 * Element text; makeElement writes it even when it is null.
	 */
	private String content_;
	/**
	 * Key attribute value; when null, no key attribute is written.
	 */
	private String key_;
	/**
	 * The parent link and this node's own context; setup neither copies them nor writes them to
	 * XML.
	 */
	private IRNode parentRNode_;
	private RContext rContext_;
}
