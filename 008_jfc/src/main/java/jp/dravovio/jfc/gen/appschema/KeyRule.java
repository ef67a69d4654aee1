/*
 * Holds the text content plus the type and format attributes of a keyRule XML element and moves
 * them between DOM trees, parsed XML sources and literal markup. All parsing paths end in init
 * with a single Element, reached from a file, URL, URI, stream, reader, Document or by popping an
 * RStack. Writing goes either into a DOM parent through makeElement or into a StringBuffer, Writer
 * or PrintWriter as text. In the text form, attributes are quote-escaped and content is escaped as
 * character data. The RNode methods let the object find a context through its parent chain; it has
 * no child nodes.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeyRule implements Serializable, java.lang.Cloneable, IRNode{
	
	public static final String TYPE_PREFIX = "prefix";
	public static final String TYPE_PADDING = "padding";
	public static final String TYPE_FREE = "free";
	
	/**
	 * Text content of the element, written between the tags and copied as is by setup(KeyRule).
	 */
	private String content_;
	/**
	 * Starts at prefix only for objects built without parsing; init overwrites it with what the
	 * type attribute yields, and getType returns the field with no fallback.
	 */
	private String type_ = TYPE_PREFIX;
	private String format_;
	
	private IRNode parentRNode_;
	private RContext rContext_;
	
	public KeyRule( ){
	}
	
	public KeyRule(KeyRule source){
		setup( source );
	}
	public KeyRule(RStack stack ){
		setup( stack );
	}
	
	public KeyRule( org.w3c.dom.Document doc ){
		setup( doc.getDocumentElement() );
	}
	public KeyRule( org.w3c.dom.Element element ){
		setup( element );
	}
	public KeyRule( java.io.File file ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( file );
	}
	public KeyRule( String uri ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( uri );
	}
	public KeyRule( java.net.URL url ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( url );
	}
	public KeyRule( java.io.InputStream in ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( in );
	}
	public KeyRule( org.xml.sax.InputSource is ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( is );
	}
	public KeyRule( java.io.Reader reader ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( reader );
	}
	
	public void setup( KeyRule src ){
		// Copies all three values, including a null content or format, so the copy serializes the
		// same attributes as the source.
		setContent( src.getContent() );
		setType( src.getType() );
		setFormat( src.getFormat() );
	}
	
	public void setup( org.w3c.dom.Document doc ){
		setup( doc.getDocumentElement() );
	}
	
	public void setup( org.w3c.dom.Element element ){
		init( element );
	}
	
	public void setup( RStack stack ){
		// Pops the top element without checking its name; isMatchHungry is the checking form that
		// pops only on a match.
		init( stack.popElement() );
	}
	
	private void init( org.w3c.dom.Element element ){
		AppschemaFactory.getFactory();
		new RStack( element );
		{
			// Content is read from the element itself and the two attributes by name; each read
			// replaces the current field, including the prefix default of type_.
			content_ = URelaxer.getElementPropertyAsString( element );
			type_ = URelaxer.getAttributePropertyAsString( element, "type" );
			format_ = URelaxer.getAttributePropertyAsString( element, "format" );
		}
	}
	
	public Object clone(){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The clone is built by the factory's createKeyRule, so the installed factory decides its
		// runtime class.
		return factory.createKeyRule( this );
	}
	
	public void makeElement( org.w3c.dom.Node parent ){
		org.w3c.dom.Document doc;
		// A Document is used directly to create the element; any other parent supplies its owner
		// document.
		if ( parent instanceof org.w3c.dom.Document ){
			doc = (org.w3c.dom.Document)parent;
		}else{
			doc = parent.getOwnerDocument();
		}
		{
			org.w3c.dom.Element element = doc.createElement( "keyRule" );
			{
				// Content is set unconditionally, while each attribute is added only when its
				// field is not null.
				URelaxer.setElementPropertyByString( element , content_ );
				if ( type_ != null ){
					URelaxer.setAttributePropertyByString( element, "type" , type_ );
				}
				if ( format_ != null ){
					URelaxer.setAttributePropertyByString( element, "format" , format_ );
				}
			}
			parent.appendChild( element );
		}
	}
	
	public void setup( File file ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		// A file is turned into a URL and then parsed through the URL overload, which hands the
		// Document on to setup(Document).
		setup( file.toURL() );
	}
	public void setup( String uri ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument( uri, 0 ) );
	}
	public void setup( java.net.URL url ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument( url, 0 ) );
	}
	public void setup( java.io.InputStream in ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument( in, 0 ) );
	}
	public void setup( org.xml.sax.InputSource is ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument( is, 0 ) );
	}
	public void setup( java.io.Reader reader ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument( reader, 0 ) );
	}
	
	public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException{
		org.w3c.dom.Document doc = UJAXP.makeDocument();
		makeElement( (org.w3c.dom.Node)doc );
		return doc;
	}
	
	public final String getContent(){
		return content_;
	}
	public final void setContent( String content ){
		content_ = content;
	}
	public final String getType(){
		return type_;
	}
	public final void setType( String type ){
		type_ = type;
	}
	public final String getFormat(){
		return format_;
	}
	public final void setFormat( String format ){
		format_ = format;
	}
	
	public String makeTextDocument(){
		StringBuffer buffer = new StringBuffer();
		makeTextElement( buffer );
		return new String( buffer );
	}
	public void makeTextElement( StringBuffer buffer ){
		buffer.append( "<keyRule" );
		// Attributes come out in a fixed order, type before format; for type prefix, format x and
		// content K the result is <keyRule type="prefix" format="x">K</keyRule>, since none of
		// these characters need escaping.
		if ( type_ != null ){
			
			buffer.append( " type=\"" );
			buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
			buffer.append( "\"" );
			
		}
		if ( format_ != null ){
			
			buffer.append( " format=\"" );
			buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getFormat() ) ) );
			buffer.append( "\"" );
			
		}
		buffer.append( ">" );
		// Content passes through getString before escaping, and is written even when no attribute
		// was emitted.
		buffer.append( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
		buffer.append( "</keyRule>" );
	}
	/**
	 * Writes the same markup as the StringBuffer form straight to the Writer; any IOException from
	 * the writer propagates to the caller.
	 */
	public void makeTextElement( java.io.Writer buffer ) throws java.io.IOException{
		buffer.write( "<keyRule" );
		if ( type_ != null ){
			
			buffer.write( " type=\"" );
			buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
			buffer.write( "\"" );
			
		}
		if ( format_ != null ){
			
			buffer.write( " format=\"" );
			buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getFormat() ) ) );
			buffer.write( "\"" );
			
		}
		buffer.write( ">" );
		buffer.write( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
		buffer.write( "</keyRule>" );
	}
	/**
	 * PrintWriter form: print does not throw IOException, so write failures are not reported by
	 * this method and must be checked on the writer.
	 */
	public void makeTextElement( java.io.PrintWriter buffer ){
		buffer.print( "<keyRule" );
		if ( type_ != null ){
			
			buffer.print( " type=\"" );
			buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
			buffer.print( "\"" );
			
		}
		if ( format_ != null ){
			
			buffer.print( " format=\"" );
			buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getFormat() ) ) );
			buffer.print( "\"" );
			
		}
		buffer.print( ">" );
		buffer.print( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
		buffer.print( "</keyRule>" );
	}
	public void makeTextAttribute( StringBuffer buffer ){
		
	}
	public void makeTextAttribute( java.io.Writer buffer ) throws java.io.IOException{
		
	}
	public void makeTextAttribute( java.io.PrintWriter buffer ){
		
	}
	
	/**
	 * Each string getter converts through URelaxer.getString, while the by-string setters store
	 * their argument unchanged.
	 */
	public String getContentAsString(){
		return URelaxer.getString( getContent() );
	}
	
	public String getTypeAsString(){
		return URelaxer.getString( getType() );
	}
	
	public String getFormatAsString(){
		return URelaxer.getString( getFormat() );
	}
	
	public void setContentByString( String string ){
		setContent( string );
	}
	
	public void setTypeByString( String string ){
		setType( string );
	}
	
	public void setFormatByString( String string ){
		setFormat( string );
	}
	
	public String toString(){
		try{
			return makeTextDocument();
		}catch( Exception e ){
			return super.toString();
		}
	}
	
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	public final void rSetParentRNode(IRNode parentRNode) {
		this.parentRNode_ = parentRNode;
	}

	public IRNode[] rGetRNodes() {
		// No children are collected, so the array always has length zero and rSetRContext only
		// sets this node's own context.
		List rNodeList = new ArrayList();
		IRNode[] rNodes = new IRNode[rNodeList.size()];
		return (IRNode[]) rNodeList.toArray(rNodes);
	}	
	public final RContext rGetRContext() {
		return rContext_;
	}

	public final void rSetRContext(RContext rContext) {
		this.rContext_ = rContext;
		
		IRNode rNodes[] = rGetRNodes();
		for (int i = 0; i < rNodes.length; i++){
			rNodes[i].rSetRContext(rContext_);
		}
	}
	public RContext rGetRContextResolved() {
		// Resolution order is own context first, then each ancestor in turn, giving null when no
		// node on the chain has one.
		if (rContext_ != null) {
			return rContext_;
		} 
		if (parentRNode_ == null){
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}
	
	
	/**
	* 引数のノードがKeyRuleの条件に合っているか判定する。
	* element が要素KeyRule の場合に true を返します。
	* @param element マッチング対象のノード
	* @return element が要素KeyRule の場合は true
	*/
	public static boolean isMatch( org.w3c.dom.Element element ){
		// The name check comes first, so other elements are rejected before an RStack is built.
		if ( !URelaxer.isTargetElement( element, "keyRule" ) ) return false;
		//属性と子要素からの、選択肢を判定
		RStack target = new RStack( element );
		boolean match = false;
		{
			{
				// A keyRule element matches only when RStack reports it empty; anything RStack
				// still holds rejects it.
				if ( !target.isEmptyElement() ) return false;
			}
		}
		return true;
	}	
	/**
	* 引数のstackがKeyRuleの条件に合っているか判定する。
	* 要素が要素KeyRule の場合に true を返します。
	* @param stack マッチング対象のstack
	* @return 要素が要素KeyRule の場合は true
	*/
	public static boolean isMatch( RStack stack ){
		org.w3c.dom.Element element = stack.peekElement();
		// Peeks without consuming, so the stack is unchanged whatever the result; a null top means
		// nothing is left to match.
		if ( element == null ) return false;
		return isMatch( element );
	}
	
	/**
	* 引数のstackがKeyRuleの条件に合っているか判定する。
	* 要素が要素KeyRule の場合に true を返します。
	* マッチに成功した場合、要素をstackから取り出します。
	* @param stack マッチング対象のstack
	* @return 要素が要素KeyRule の場合は true
	*/
	public static boolean isMatchHungry( RStack stack ){
		org.w3c.dom.Element element = stack.peekElement();
		if ( element == null ) return false;
		if ( isMatch( element ) ){
			// Pops only after a successful match, leaving a non-matching element on the stack for
			// another type's check.
			stack.popElement();
			return true;
		}
		return false;
	}
	
}
