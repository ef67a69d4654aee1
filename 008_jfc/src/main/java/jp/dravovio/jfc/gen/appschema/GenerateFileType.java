/*
 * Converts one XML element named generate_file_type, which has an optional taskname attribute and
 * no content, to and from an object. Each input source (file, URI, URL, stream, InputSource or
 * Reader) is parsed by UJAXP into a DOM Document, and the root element is then read by init.
 * Output goes either into a DOM tree through makeElement or to text through the makeTextElement
 * overloads. The object can sit in a tree of IRNode objects through a parent link and a shared
 * RContext, but it has no child nodes of its own.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.Serializable;

public class GenerateFileType
implements Serializable, Cloneable, IRNode
{
	/**
	 * Null when the attribute is absent or was never set; null suppresses the attribute on output.
	 */
	private String taskname_;
	private IRNode parentRNode_;
	private RContext rContext_;

	public GenerateFileType(){}
	/**
	 * Copies only taskname, so the new object starts with no parent link and no context.
	 */
	public GenerateFileType( GenerateFileType o ){
		this.setup( o );
	}
	/**
	 * Consumes the element at the top of the stack, because setup(RStack) pops it.
	 */
	public GenerateFileType( RStack s ){
		this.setup( s );
	}
	public GenerateFileType( org.w3c.dom.Document doc ){
		this.setup( doc.getDocumentElement() );
	}
	public GenerateFileType( org.w3c.dom.Element elem ){
		this.setup( elem );
	}
	public GenerateFileType( java.io.File file ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( file );
	}
	public GenerateFileType( String uri ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( uri );
	}
	public GenerateFileType( java.net.URL url ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( url );
	}
	public GenerateFileType( java.io.InputStream is ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( is );
	}
	public GenerateFileType( org.xml.sax.InputSource is ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( is );
	}
	public GenerateFileType( java.io.Reader reader ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( reader );
	}
		public void setup( GenerateFileType o ){
			this.setTaskname( o.getTaskname() );
		}
	public void setup(org.w3c.dom.Document doc){
		this.setup( doc.getDocumentElement() );
	}
	public void setup(org.w3c.dom.Element elem){
		this.init( elem );
	}
	/**
	 * Pops without checking the element name, so callers should test with isMatch first or the
	 * wrong element is read.
	 */
	public void setup(RStack s){
		this.init( s.popElement() );
	}

	/**
	 * Only the taskname attribute is read; child elements and other attributes are ignored.
	 */
	private void init(org.w3c.dom.Element elem) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack s = new RStack(elem);
			this.setTaskname( URelaxer.getAttributePropertyAsString( elem,"taskname"));
	}
	/**
	 * The copy is built by the factory from this object, so it goes through
	 * setup(GenerateFileType) and carries taskname only.
	 */
	public Object clone(){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createGenerateFileType( this );
	}
	/**
	 * The DOM returns null from getOwnerDocument on a Document itself, so a Document parent is
	 * used directly and any other node supplies its owner.
	 */
	public void makeElement(org.w3c.dom.Node parent){
		org.w3c.dom.Document doc;
		if( parent instanceof org.w3c.dom.Document ){
			doc = (org.w3c.dom.Document)parent;
		}
		else{
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element elem = doc.createElement("generate_file_type");
		if( this.getTaskname() != null  ){
			URelaxer.setAttributePropertyByString(elem,"taskname",this.getTaskname());
		}
		parent.appendChild(elem);
	}
	public void setup( java.io.File file ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( file.toURL() );
	}
	public void setup( String uri ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( UJAXP.getDocument( uri, 0 ) );
	}
	public void setup( java.net.URL url ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( UJAXP.getDocument( url, 0 ) );
	}
	public void setup( java.io.InputStream is ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( UJAXP.getDocument( is, 0 ) );
	}
	public void setup( org.xml.sax.InputSource is ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( UJAXP.getDocument( is, 0 ) );
	}
	public void setup( java.io.Reader reader ) throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		this.setup( UJAXP.getDocument( reader, 0 ) );
	}
	/**
	 * The new element becomes the root of a fresh, otherwise empty document.
	 */
	public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
		org.w3c.dom.Document doc = UJAXP.makeDocument();
		this.makeElement(doc);
		return doc;
	}
	public final String getTaskname(){ return this.taskname_; }
	public final void setTaskname( String taskname ){ this.taskname_ = taskname; }
	
	public String makeTextDocument() {
		StringBuffer buf = new StringBuffer();
		makeTextElement(buf);
		return new String(buf);
	}
	/**
	 * With taskname null this appends <generate_file_type></generate_file_type>; otherwise the
	 * value is quote-escaped inside double quotes.
	 */
	public void makeTextElement(StringBuffer buf) {
		buf.append("<generate_file_type");
		if( this.getTaskname() != null){
			buf.append(" taskname=\"");
			buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getTaskname())));
			buf.append("\"");
		}
		buf.append(">");
		buf.append("</generate_file_type>");
	}
	/**
	 * Must produce the same text as the StringBuffer and PrintWriter overloads, so a change to one
	 * applies to all three.
	 */
	public void makeTextElement(java.io.Writer ps)
	throws java.io.IOException{
		ps.write("<generate_file_type");
		if( this.getTaskname() != null){
			ps.write(" taskname=\"");
			ps.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getTaskname())));
			ps.write("\"");
		}
		ps.write(">");
		ps.write("</generate_file_type>");
	}
	public void makeTextElement(java.io.PrintWriter ps){
		ps.print("<generate_file_type");
		if( this.getTaskname() != null){
			ps.print(" taskname=\"");
			ps.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getTaskname())));
			ps.print("\"");
		}
		ps.print(">");
		ps.print("</generate_file_type>");
	}
	/**
	 * No attributes are written separately; taskname is emitted inside makeTextElement.
	 */
	public void makeTextAttribute(StringBuffer buf){
	}
	public void makeTextAttribute(java.io.Writer ps) throws java.io.IOException{
	}
	public void makeTextAttribute(java.io.PrintWriter ps){
	}
	public String getTasknameAsString(){ return URelaxer.getString(this.getTaskname()); }
	public void setTasknameByString(String s){ this.setTaskname(s); }
	/**
	 * Falls back to Object.toString if text building throws.
	 */
	public String toString() {
		try{
		return this.makeTextDocument();
		}
		catch(Exception e){}
		return super.toString();
	}
	public final IRNode rGetParentRNode(){ return this.parentRNode_; }
	public final void rSetParentRNode(IRNode parent){this.parentRNode_ = parent; }
	/**
	 * The list stays empty, so this always returns a zero-length array.
	 */
	public IRNode[] rGetRNodes() {
		java.util.List classNodes = new java.util.ArrayList();
		IRNode[] rnodes = new IRNode[classNodes.size()];
		rnodes = (IRNode[])classNodes.toArray(rnodes);
		return rnodes;
	}
	public final RContext rGetRContext(){ return this.rContext_; }
	/**
	 * The loop visits nothing here, because rGetRNodes is always empty.
	 */
	public final void rSetRContext(RContext context){
		this.rContext_ = context;
		IRNode[] rnodes = this.rGetRNodes();
		for(int i=0;i<rnodes.length;++i){
			rnodes[i].rSetRContext(this.rContext_);
		}
	}
	/**
	 * Walks up the parent links until one node has a context; returns null when the chain ends
	 * without one.
	 */
	public RContext rGetRContextResolved(){
		if( this.rContext_ != null ) return this.rContext_;
		if( this.parentRNode_ == null ) return null;
		return this.parentRNode_.rGetRContextResolved();
	}
	/**
	 * Returns true only for an element with the target name that has nothing left inside it,
	 * because this type allows no content.
	 */
	public static boolean isMatch( org.w3c.dom.Element elem ){
		if( !URelaxer.isTargetElement(elem, "generate_file_type") ) return false;
		RStack s = new RStack(elem);
		boolean $match$ = false;
		if( !s.isEmptyElement() ){
			return false;
		}
		return true;
	}
	public static boolean isMatch(RStack s) {
		org.w3c.dom.Element elem = s.peekElement();
		if( elem == null ) return false;
		return isMatch(elem);
	}
	/**
	 * Pops the element on a match, so the next check on the stack sees the following element.
	 */
	public static boolean isMatchHungry(RStack s) {
		org.w3c.dom.Element elem = s.peekElement();
		if( elem == null ) return false;
		if( isMatch(elem) ){
			s.popElement();
			return true;
		}
		return false;
	}
}
