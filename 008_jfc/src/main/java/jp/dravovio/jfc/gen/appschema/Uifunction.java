/*
 * Binds a uifunction XML element, made of text content and optional id, type and targetitem
 * attributes, to a Java object. Constructors and setup overloads parse any input source into a DOM
 * Document via UJAXP, and init then reads the content and the three attributes from the given
 * element. makeElement, makeDocument and the makeTextElement overloads write the same four values
 * back out, skipping any attribute whose field is null. getType reports "nop" when no type was
 * set. The parent and context fields attach the object to an IRNode tree for context lookup.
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

public class Uifunction implements java.io.Serializable, Cloneable, IRNode, IActionChoice{

	/* コンストラクタ */
	public Uifunction(){
		super();
	}

	/**
	 * @param source コピー元
	 */
	public Uifunction(Uifunction source){
		this();
		setup(source);
	}

	/**
	 * @param stack RStack
	 */
	public Uifunction(RStack stack){
		this();
		// Takes the element off the stack; isMatchHungry makes the same pop, but only after a
		// successful check.
		setup(stack);
	}

	/**
	 * @param doc Document
	 */
	public Uifunction(Document doc){
		this();
		setup(doc.getDocumentElement());
	}

	/**
	 * @param element Element
	 */
	public Uifunction(Element element){
		this();
		setup(element);
	}

	/**
	 * @param file File
	 */
	public Uifunction(File file)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(file);
	}

	/**
	 * @param uri URI文字列
	 */
	public Uifunction(String uri)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(uri);
	}

	/**
	 * @param url URL
	 */
	public Uifunction(java.net.URL url)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(url);
	}

	/**
	 * @param in InputStream
	 */
	public Uifunction(java.io.InputStream in)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(in);
	}

	/**
	 * @param is InputSource
	 */
	public Uifunction(org.xml.sax.InputSource is)
		throws IOException,
				SAXException,
				javax.xml.parsers.ParserConfigurationException{
		this();
		setup(is);
	}

	/**
	 * @param reader Reader
	 */
	public Uifunction(Reader reader)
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
	public void setup(Uifunction source){
		// Copies through the getters, so an unset type becomes an explicit "nop" on the copy: a
		// source with type_ null writes no type attribute, while its copy writes type="nop".
		setContent(source.getContent());
		setId(source.getId());
		setType(source.getType());
		setTargetitem(source.getTargetitem());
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
		// Element input goes straight to init, and every Document and stream path ends here.
		init(element);
	}

	/**
	 * @param stack stack
	 */
	@Override
	public void setup(RStack stack){
		init(stack.popElement());
	}

	/**
	 * @param element element
	 */
	private void init(Element element){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);

		// All four fields are assigned from the element each time, replacing any earlier values on
		// this object.
		content_ = URelaxer.getElementPropertyAsString(element);
		id_ = URelaxer.getAttributePropertyAsString(element, "id");
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		targetitem_ = URelaxer.getAttributePropertyAsString(element, "targetitem");
	}

	/**
	 * @return クローン
	 */
	@Override
	public Object clone(){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The object returned is whatever the shared factory builds from this instance.
		return factory.createUifunction(this);
	}

	@Override
	public void makeElement(Node parent){
		Document doc;

		// document を取得
		if(parent instanceof Document){
			// A Document node is used as is because DOM gives it no owner document; any other node
			// creates the element in the document it belongs to.
			doc = (Document)parent;
		}else{
			doc = parent.getOwnerDocument();
		}

		Element element = doc.createElement("uifunction");

		// Content is set unconditionally. The attributes follow in id, type, targetitem order,
		// each skipped when null, and the raw type_ is tested, so the "nop" default is never
		// written.
		URelaxer.setElementPropertyByString(element, content_);

		if(id_ != null){
			URelaxer.setAttributePropertyByString(element, "id", id_);
		}
		if(type_ != null){
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		if(targetitem_ != null){
			URelaxer.setAttributePropertyByString(element, "targetitem", targetitem_);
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
		// The File is turned into a URL and parsed by the URL overload.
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
		// The root element of the parsed document becomes this object's source through
		// setup(Document).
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
		Document doc = UJAXP.makeDocument();
		// makeElement appends to the node it is given, so on an empty document the uifunction
		// element becomes the root.
		makeElement(doc);
		return doc;
	}

	/* アクセッサ */
	public static final String TYPE_NOP = "nop";

	/**
	 * TYPE_NOP and these constants name the type values; "nop" is also what getType returns when
	 * no type is set.
	 */
	public static final String TYPE_COPY = "copy";

	public static final String TYPE_INPUTCHECK = "inputcheck";

	public final String getContent(){
		return content_;
	}

	public final void setContent(String content){
		content_ = content;
	}

	public final String getId(){
		return id_;
	}

	public final void setId(String id){
		id_ = id;
	}

	public final String getType(){
		// An unset type reads as "nop", so this getter never returns null, but the field itself
		// stays null and output leaves the attribute out.
		if(type_ == null) return "nop";
		return type_;
	}

	public final void setType(String type){
		type_ = type;
	}

	public final String getTargetitem(){
		return targetitem_;
	}

	public final void setTargetitem(String targetitem){
		targetitem_ = targetitem;
	}

	/**
	 * @return String
	 */
	@Override
	public String makeTextDocument(){
		// Builds the whole element as a single String through the StringBuffer overload.
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * @param buffer String修飾
	 */
	@Override
	public void makeTextElement(StringBuffer buffer){

		// Attributes are written in the order id, type, targetitem, each through
		// URelaxer.getString and escapeAttrQuot. With id set, type unset and targetitem set, the
		// opening tag has the form <uifunction id="…" targetitem="…">.
		buffer.append("<uifunction");

		if(id_ != null){

			buffer.append(" id=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.append("\"");

		}

		// Tests the field rather than getType, which is never null; testing getType would always
		// write a type attribute.
		if(type_ != null){

			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");

		}

		if(targetitem_ != null){

			buffer.append(" targetitem=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTargetitem())));
			buffer.append("\"");

		}

		buffer.append(">");

		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</uifunction>");
	}

	/**
	 * @param buffer String修飾
	 */
	@Override
	public void makeTextElement(Writer buffer) throws IOException{

		// Same markup as the StringBuffer version, written to a Writer; write failures propagate
		// as IOException.
		buffer.write("<uifunction");

		if(id_ != null){

			buffer.write(" id=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.write("\"");

		}

		if(type_ != null){

			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");

		}

		if(targetitem_ != null){

			buffer.write(" targetitem=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTargetitem())));
			buffer.write("\"");

		}

		buffer.write(">");

		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</uifunction>");
	}

	/**
	 * @param buffer String修飾
	 */
	@Override
	public void makeTextElement(PrintWriter buffer){

		// PrintWriter variant: PrintWriter throws no IOException, so write errors show only
		// through its checkError method.
		buffer.print("<uifunction");

		if(id_ != null){

			buffer.print(" id=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.print("\"");

		}

		if(type_ != null){

			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");

		}

		if(targetitem_ != null){

			buffer.print(" targetitem=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTargetitem())));
			buffer.print("\"");

		}

		buffer.print(">");

		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</uifunction>");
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

	public String getContentAsString(){
		return URelaxer.getString(getContent());
	}

	public String getIdAsString(){
		return URelaxer.getString(getId());
	}

	/**
	 * Goes through getType, so an unset type passes "nop" to URelaxer.getString.
	 */
	public String getTypeAsString(){
		return URelaxer.getString(getType());
	}

	public String getTargetitemAsString(){
		return URelaxer.getString(getTargetitem());
	}

	public void setContentByString(String string){
		setContent(string);
	}

	public void setIdByString(String string){
		setId(string);
	}

	/**
	 * Storing null here brings back the "nop" default for reads and removes the attribute from
	 * output.
	 */
	public void setTypeByString(String string){
		setType(string);
	}

	public void setTargetitemByString(String string){
		setTargetitem(string);
	}

	@Override
	public String toString(){
		try{
			// Exceptions from text building are swallowed, and Object's default representation is
			// returned instead.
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
		// This element has no child IRNodes, so the returned array always has length zero.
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
		// Only this node's context changes, because rGetRNodes is empty and the loop body never
		// runs.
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
		// Resolution climbs the parentRNode_ links. In a chain where only the grandparent has
		// context G, G is returned after two recursive calls.
		if(rContext_ != null) return rContext_;
		if(parentRNode_ == null) return null;
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * @param element Element
	 * @return boolean
	 */
	public static boolean isMatch(Element element){

		if(!URelaxer.isTargetElement(element, "uifunction")){
			return false;
		}

		// Besides the name check, a new RStack over the element must report isEmptyElement, or the
		// element is rejected.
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

		// A null peek means nothing is left to match, so this returns false without touching the
		// stack.
		Element element = stack.peekElement();
		if(element == null) return false;
		if(!isMatch(element)) return false;

		// Popping only after isMatch succeeds lets callers try several candidate types against the
		// same stack.
		stack.popElement();
		return true;
	}

	private String content_;
	private String id_;
	/**
	 * Raw type; null means unset, which on output differs from an explicit "nop".
	 */
	private String type_;
	private String targetitem_;
	private IRNode parentRNode_;
	private RContext rContext_;
}
