/*
 * Holds the single optional type attribute of a jobschedule XML element and converts it between
 * DOM trees, parsed XML sources and literal markup text. Every parsing entry point ends in init
 * with one DOM Element, whether it comes from a file, URL, URI, stream, reader, Document or the
 * top of an RStack. Output goes back either as a DOM child through makeElement or as text through
 * the makeTextElement overloads. The RNode methods link the object into a parent chain, so a
 * context set higher up can be found by rGetRContextResolved. It has no child nodes of its own.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Jobschedule implements Serializable, java.lang.Cloneable, IRNode, IActionChoice{
	
	public static final String TYPE_PROCESS = "process";
	public static final String TYPE_INSERT = "insert";
	public static final String TYPE_UPDATE = "update";
	public static final String TYPE_DELETE = "delete";
	
	/**
	 * Null means the attribute is unset; getType then reports process, while makeElement and the
	 * text writers leave the attribute out entirely.
	 */
	private String type_;
	
	/**
	 * Upward link that rGetRContextResolved follows when this node has no context of its own.
	 */
	private IRNode parentRNode_;
	private RContext rContext_;
	
	public Jobschedule( ){
	}
	
	public Jobschedule(Jobschedule source){
		setup( source );
	}
	public Jobschedule(RStack stack ){
		setup( stack );
	}
	
	public Jobschedule( org.w3c.dom.Document doc ){
		setup( doc.getDocumentElement() );
	}
	public Jobschedule( org.w3c.dom.Element element ){
		setup( element );
	}
	public Jobschedule( java.io.File file ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( file );
	}
	public Jobschedule( String uri ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( uri );
	}
	public Jobschedule( java.net.URL url ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( url );
	}
	public Jobschedule( java.io.InputStream in ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( in );
	}
	public Jobschedule( org.xml.sax.InputSource is ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( is );
	}
	public Jobschedule( java.io.Reader reader ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( reader );
	}
	
	public void setup( Jobschedule src ){
		// Copies through getType, so an unset source yields an explicit process value here: the
		// copy then writes type="process" while the source writes no attribute.
		setType( src.getType() );
	}
	
	public void setup( org.w3c.dom.Document doc ){
		setup( doc.getDocumentElement() );
	}
	
	public void setup( org.w3c.dom.Element element ){
		init( element );
	}
	
	public void setup( RStack stack ){
		// Consumes the top element without checking its name; call isMatch(RStack) first when the
		// element might not be a jobschedule.
		init( stack.popElement() );
	}
	
	private void init( org.w3c.dom.Element element ){
		AppschemaFactory.getFactory();
		new RStack( element );
		{
			// Replaces any earlier type with whatever is read from this element's type attribute.
			type_ = URelaxer.getAttributePropertyAsString( element, "type" );
		}
	}
	
	public Object clone(){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The copy is built by the factory's createJobschedule, so the installed factory decides
		// the runtime class of the clone.
		return factory.createJobschedule( this );
	}
	
	public void makeElement( org.w3c.dom.Node parent ){
		org.w3c.dom.Document doc;
		// A Document has no owner document, so it serves directly as the factory for the new
		// element; any other node supplies its owner.
		if ( parent instanceof org.w3c.dom.Document ){
			doc = (org.w3c.dom.Document)parent;
		}else{
			doc = parent.getOwnerDocument();
		}
		{
			org.w3c.dom.Element element = doc.createElement( "jobschedule" );
			{
				if ( type_ != null ){
					URelaxer.setAttributePropertyByString( element, "type" , type_ );
				}
			}
			parent.appendChild( element );
		}
	}
	
	public void setup( File file ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		setup( file.toURL() );
	}
	public void setup( String uri ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
		// Each source is parsed into a Document first and then handled by setup(Document), which
		// takes the root element.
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
	
	public final String getType(){
		if ( type_ == null ){
			return TYPE_PROCESS;
		}
		return type_;
	}
	public final void setType( String type ){
		type_ = type;
	}
	
	public String makeTextDocument(){
		StringBuffer buffer = new StringBuffer();
		makeTextElement( buffer );
		return new String( buffer );
	}
	public void makeTextElement( StringBuffer buffer ){
		buffer.append( "<jobschedule" );
		// Tests the raw field rather than getType, so the process default is never printed; with
		// type_ set to "insert" the output is <jobschedule type="insert"></jobschedule>.
		if ( type_ != null ){
			
			buffer.append( " type=\"" );
			buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
			buffer.append( "\"" );
			
		}
		// Always writes an open and close tag pair rather than an empty-element tag.
		buffer.append( ">" );
		
		buffer.append( "</jobschedule>" );
	}
	public void makeTextElement( java.io.Writer buffer ) throws java.io.IOException{
		buffer.write( "<jobschedule" );
		if ( type_ != null ){
			
			buffer.write( " type=\"" );
			buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
			buffer.write( "\"" );
			
		}
		buffer.write( ">" );
		
		buffer.write( "</jobschedule>" );
	}
	public void makeTextElement( java.io.PrintWriter buffer ){
		buffer.print( "<jobschedule" );
		if ( type_ != null ){
			
			buffer.print( " type=\"" );
			buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
			buffer.print( "\"" );
			
		}
		buffer.print( ">" );
		
		buffer.print( "</jobschedule>" );
	}
	public void makeTextAttribute( StringBuffer buffer ){
		
	}
	public void makeTextAttribute( java.io.Writer buffer ) throws java.io.IOException{
		
	}
	public void makeTextAttribute( java.io.PrintWriter buffer ){
		
	}
	
	public String getTypeAsString(){
		return URelaxer.getString( getType() );
	}
	
	public void setTypeByString( String string ){
		setType( string );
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
		// No children are collected, so the returned array always has length zero and the loop in
		// rSetRContext has nothing to visit.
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
		// Resolution order is own context first, then each ancestor in turn; the result is null
		// once the top of the chain is reached without one.
		if (rContext_ != null) {
			return rContext_;
		} 
		if (parentRNode_ == null){
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}
	
	
	/**
	* 引数のノードがJobscheduleの条件に合っているか判定する。
	* element が要素Jobschedule の場合に true を返します。
	* @param element マッチング対象のノード
	* @return element が要素Jobschedule の場合は true
	*/
	public static boolean isMatch( org.w3c.dom.Element element ){
		// The name check comes first, so a different element is rejected before any RStack is
		// built.
		if ( !URelaxer.isTargetElement( element, "jobschedule" ) ) return false;
		//属性と子要素からの、選択肢を判定
		RStack target = new RStack( element );
		boolean match = false;
		{
			{
				// Beyond the name, the element matches only if RStack reports it empty; any
				// content rejects it.
				if ( !target.isEmptyElement() ) return false;
			}
		}
		return true;
	}	
	/**
	* 引数のstackがJobscheduleの条件に合っているか判定する。
	* 要素が要素Jobschedule の場合に true を返します。
	* @param stack マッチング対象のstack
	* @return 要素が要素Jobschedule の場合は true
	*/
	public static boolean isMatch( RStack stack ){
		// Peeks without consuming, so the stack is unchanged whatever the result; a null top means
		// there is nothing left to match.
		org.w3c.dom.Element element = stack.peekElement();
		if ( element == null ) return false;
		return isMatch( element );
	}
	
	/**
	* 引数のstackがJobscheduleの条件に合っているか判定する。
	* 要素が要素Jobschedule の場合に true を返します。
	* マッチに成功した場合、要素をstackから取り出します。
	* @param stack マッチング対象のstack
	* @return 要素が要素Jobschedule の場合は true
	*/
	public static boolean isMatchHungry( RStack stack ){
		org.w3c.dom.Element element = stack.peekElement();
		if ( element == null ) return false;
		if ( isMatch( element ) ){
			// Pops only after a successful match, so a non-matching element stays on the stack for
			// the next candidate type.
			stack.popElement();
			return true;
		}
		return false;
	}
	
}
