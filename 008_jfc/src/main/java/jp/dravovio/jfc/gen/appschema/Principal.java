/*
 * Maps one "principal" XML element to a Java object: boxed attributes that may be absent, an int
 * id that always has a value, and an ordered list of Permission children. Every input form except
 * copying ends in init, which reads the attributes through URelaxer and pulls matching Permission
 * children off an RStack via the factory. Output goes back out as DOM nodes or as text to a
 * StringBuffer, Writer or PrintWriter, with unset attributes left out. Permissions added through
 * addPermission get this object as their parent node and receive its RContext. rSetRContext pushes
 * a context down the whole subtree.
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

public class Principal
 implements Serializable, Cloneable, IRNode
{

	// ///////////////////////////////////
	// public Attributes.

	private Integer no_;
	/**
	 * Primitive, unlike the other scalar attributes, so it cannot be absent: it starts at 0 and is
	 * always written out by makeElement and makeTextElement.
	 */
	private int id_;
	private String principalId_;
	private String content_;
	/**
	 * A null in any boxed attribute means the attribute is absent; the int getters then report -1
	 * and the boolean getters report false.
	 */
	private Integer category_;
	private Integer order_;
	private Boolean isShowInSelect_;
	private Boolean isEditable_;

	// ///////////////////////////////////
	// public Elements.

	private List permission_ = new ArrayList();

	// ///////////////////////////////////
	// public Constructors.

	public Principal()
	{
	}

	/**
	 * Copies through setup(Principal), which clones each Permission rather than sharing it.
	 */
	public Principal( Principal source )
	{
		this.setup( source );
	}
	
	/**
	 * Takes the next element from the stack, so the caller's stack is advanced by one element.
	 */
	public Principal( RStack rStack )
	{
		this.setup( rStack );
	}

	public Principal( Document doc )
	{
		this.setup( doc.getDocumentElement() );
	}

	public Principal( Element element )
	{
		this.setup( element );
	}

	/**
	 * The parsing constructors below read a whole XML document and expect its root element to be
	 * the principal.
	 */
	public Principal( File file )
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( file );
	}

	public Principal( String uri ) 
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( uri );
	}

	public Principal( URL url ) 
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( url );
	}

	public Principal( InputStream in ) 
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( in );
	}

	public Principal( InputSource is ) 
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( is );
	}

	public Principal( Reader reader ) 
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( reader );
	}

	// ///////////////////////////////////
	// public Sets.

	public void setup( Principal source )
	{
		// Reads the source through its int and boolean getters, so absent values arrive as
		// defaults and are set on the copy. For example, a source with no_ null gives a copy whose
		// checkNo() is true and getNo() is -1; category and order behave the same way, and absent
		// booleans become false.
		this.setNo( source.getNo() );
		this.setId( source.getId() );
		this.setPrincipalId( source.getPrincipalId() );
		this.setContent( source.getContent() );
		this.setCategory( source.getCategory() );
		this.setOrder( source.getOrder() );
		this.setIsShowInSelect( source.getIsShowInSelect() );
		this.setIsEditable( source.getIsEditable() );
		// Clearing first means a second setup on the same object replaces the list instead of
		// appending to it.
		this.permission_.clear();
		for( int $$$i = 0, $$$size = source.permission_.size(); $$$i < $$$size; $$$i++ )
		{
			// Each child is cloned, and addPermission makes this object its parent, so the copy
			// and the source share no Permission instances.
			this.addPermission( (Permission)source.getPermission( $$$i ).clone() );
		}
	}
	public void setup( Document doc )
	{
		this.setup( doc.getDocumentElement() );
	}

	public void setup( Element element )
	{
		this.init( element );
	}
	
	public void setup( RStack rStack )
	{
		// popElement consumes the element, unlike isMatch(RStack), which only peeks.
		this.init( rStack.popElement() );
	}
	
	private void init( Element element )
	{
		IAppschemaFactory $$$$URelaxer_factory = AppschemaFactory.getFactory();

		// The stack is built over the element's children; createPermission pulls each Permission
		// element off this stack as it goes.
		RStack $$$$URelaxer_stack = new RStack( element );
		no_ = URelaxer.getAttributePropertyAsIntObject( element, "no" );
		id_ = URelaxer.getAttributePropertyAsInt( element, "id" );
		principalId_ = URelaxer.getAttributePropertyAsString( element, "principalId" );
		content_ = URelaxer.getAttributePropertyAsString( element, "content" );
		category_ = URelaxer.getAttributePropertyAsIntObject( element, "category" );
		order_ = URelaxer.getAttributePropertyAsIntObject( element, "order" );
		isShowInSelect_ = URelaxer.getAttributePropertyAsBooleanObject( element, "isShowInSelect" );
		isEditable_ = URelaxer.getAttributePropertyAsBooleanObject( element, "isEditable" );
		// The list is emptied so that re-initialising an existing object does not keep old
		// permissions.
		permission_.clear();
		// Consumes Permission children in document order and stops at the first child that does
		// not match. Any children after that point are ignored here.
		while( Permission.isMatch( $$$$URelaxer_stack ) )
		{
			this.addPermission( $$$$URelaxer_factory.createPermission( $$$$URelaxer_stack ) );
		}
	}

	public Object clone()
	{
		IAppschemaFactory $$$$URelaxer_factory = AppschemaFactory.getFactory();

		// The copy is built by the factory's createPrincipal, with this object as its source.
		return $$$$URelaxer_factory.createPrincipal( this );
	}

	// ///////////////////////////////////
	// public Makes.

	/**
	 * Makes the NodeTree.
	 */

	public void makeElement( Node parent )
	{

		Document doc;
		// A Document has no owner document, so it is used directly; any other node supplies the
		// document that must create the new element.
		if( parent instanceof Document ){
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement( "principal" );
		if( no_ != null )
			URelaxer.setAttributePropertyByInt( element, "no", no_);
		// id has no null check because it is a primitive, so the attribute is always emitted, even
		// when it is 0.
		URelaxer.setAttributePropertyByInt( element, "id", id_);
		if( principalId_ != null )
			URelaxer.setAttributePropertyByString( element, "principalId", principalId_);
		if( content_ != null )
			URelaxer.setAttributePropertyByString( element, "content", content_);
		if( category_ != null )
			URelaxer.setAttributePropertyByInt( element, "category", category_);
		if( order_ != null )
			URelaxer.setAttributePropertyByInt( element, "order", order_);
		if( isShowInSelect_ != null )
			URelaxer.setAttributePropertyByBoolean( element, "isShowInSelect", isShowInSelect_);
		if( isEditable_ != null )
			URelaxer.setAttributePropertyByBoolean( element, "isEditable", isEditable_);
		// Children are built in list order into the new element before it is attached to the
		// parent.
		for( int $$$i = 0, $$$size = permission_.size(); $$$i < $$$size; $$$i++ )
			{
				Permission value = (Permission)permission_.get( $$$i );
				value.makeElement( element );
			}
		parent.appendChild( element );
	}

	public void setup( File file ) 
         throws IOException, SAXException, ParserConfigurationException
	{
		// Turns the file into a URL and parses through setup(URL), so file input follows the same
		// path as URL input.
		this.setup( file.toURL() );
	}

	public void setup( String uri ) 
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( UJAXP.getDocument( uri, 0 ) );
	}

	public void setup( URL url ) 
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( UJAXP.getDocument( url, 0 ) );
	}

	public void setup( InputStream in ) 
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( UJAXP.getDocument( in, 0 ) );
	}

	public void setup( InputSource is ) 
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( UJAXP.getDocument( is, 0 ) );
	}

	public void setup( Reader reader )
         throws IOException, SAXException, ParserConfigurationException
	{
		this.setup( UJAXP.getDocument( reader, 0 ) );
	}

	/**
	 * Makes the NodeTree.
	 */

	public Document makeDocument() throws ParserConfigurationException
	{
		// Creates a fresh document whose only root element is this principal.
		Document doc = UJAXP.makeDocument();
		this.makeElement( doc );
		return doc;
	}

	// ///////////////////////////////////
	// public Getter.

	public int getNo(){
		// -1 stands for "absent", so a stored -1 cannot be told apart from a missing value here;
		// use checkNo() or getNoAsInteger() to tell them apart.
		if( no_ == null ) {
			return -1;
		}
		return no_.intValue();
	}

	public int getNo( int defaultValue ){
		if( no_ == null ) {
			return defaultValue;
		}
		return no_.intValue();
	}

	public Integer getNoAsInteger(){
		return no_;
	}

	public boolean checkNo(){
		return ( no_ != null );
	}

	public void setNo( int no ){
		// Boxes the value. Passing null to the Integer overload below is the only way to mark the
		// attribute absent again.
		no_ = new Integer( no );
	}

	public void setNo( Integer no ){
		no_ = no;
	}

	/**
	 * No absent state or default overload exists for id, unlike no, category and order.
	 */
	public final int getId(){
		return id_;
	}

	public final void setId( int id ){
		id_ = id;
	}

	public final String getPrincipalId(){
		return principalId_;
	}

	public final void setPrincipalId( String principalId ){
		principalId_ = principalId;
	}

	public final String getContent(){
		return content_;
	}

	public final void setContent( String content ){
		content_ = content;
	}

	public int getCategory(){
		if( category_ == null ) {
			return -1;
		}
		return category_.intValue();
	}

	public int getCategory( int defaultValue ){
		if( category_ == null ) {
			return defaultValue;
		}
		return category_.intValue();
	}

	public Integer getCategoryAsInteger(){
		return category_;
	}

	public boolean checkCategory(){
		return ( category_ != null );
	}

	public void setCategory( int category ){
		category_ = new Integer( category );
	}

	public void setCategory( Integer category ){
		category_ = category;
	}

	public int getOrder(){
		if( order_ == null ) {
			return -1;
		}
		return order_.intValue();
	}

	public int getOrder( int defaultValue ){
		if( order_ == null ) {
			return defaultValue;
		}
		return order_.intValue();
	}

	public Integer getOrderAsInteger(){
		return order_;
	}

	public boolean checkOrder(){
		return ( order_ != null );
	}

	public void setOrder( int order ){
		order_ = new Integer( order );
	}

	public void setOrder( Integer order ){
		order_ = order;
	}

	/**
	 * Returns false both when the flag is false and when it is absent; checkIsShowInSelect() tells
	 * the two apart.
	 */
	public boolean getIsShowInSelect(){
		if( isShowInSelect_ == null ) {
			return false;
		}
		return isShowInSelect_.booleanValue();
	}

	public boolean getIsShowInSelect( boolean defaultValue ){
		if( isShowInSelect_ == null ) {
			return defaultValue;
		}
		return isShowInSelect_.booleanValue();
	}

	public Boolean getIsShowInSelectAsBoolean(){
		return isShowInSelect_;
	}

	public boolean checkIsShowInSelect(){
		return ( isShowInSelect_ != null );
	}

	public void setIsShowInSelect( boolean isShowInSelect ){
		isShowInSelect_ = new Boolean( isShowInSelect );
	}

	public void setIsShowInSelect( Boolean isShowInSelect ){
		isShowInSelect_ = isShowInSelect;
	}

	public boolean getIsEditable(){
		if( isEditable_ == null ) {
			return false;
		}
		return isEditable_.booleanValue();
	}

	public boolean getIsEditable( boolean defaultValue ){
		if( isEditable_ == null ) {
			return defaultValue;
		}
		return isEditable_.booleanValue();
	}

	public Boolean getIsEditableAsBoolean(){
		return isEditable_;
	}

	public boolean checkIsEditable(){
		return ( isEditable_ != null );
	}

	public void setIsEditable( boolean isEditable ){
		isEditable_ = new Boolean( isEditable );
	}

	public void setIsEditable( Boolean isEditable ){
		isEditable_ = isEditable;
	}

	public final Permission[] getPermission(){
		// Returns a new array on each call. Reordering the array leaves the list alone, but the
		// Permission objects in it are the same live instances.
		Permission[] array = new Permission[ permission_.size() ];
		return (Permission[])permission_.toArray( array );
	}

	public final void setPermission( Permission[] permission ){
		// A null array only empties the list. Otherwise each element is added in order, and
		// addPermission sets its parent node and RContext.
		permission_.clear();
		if( permission != null ) {
			for( int $$$i = 0; $$$i < permission.length; $$$i++ ) {
				this.addPermission( permission[ $$$i ] );
			}
			for( int $$$i = 0; $$$i < permission.length; $$$i++ ) {
				permission[ $$$i ].rSetParentRNode( this );
			}
			for( int $$$i = 0; $$$i < permission.length; $$$i++ ) {
				permission[ $$$i ].rSetRContext( this.rGetRContext() );
			}
		}
	}

	public final void setPermission( Permission permission ){
		// Replaces the whole list with this one entry. A null argument leaves the list holding a
		// single null.
		permission_.clear();
		this.addPermission( permission );
		if( permission != null ) {
			permission.rSetParentRNode( this );
		}
		if( permission != null ) {
			permission.rSetRContext( this.rGetRContext() );
		}
	}

	public final void addPermission( Permission permission ){
		// The child also takes this node's current RContext, which may be null if none has been
		// set yet.
		permission_.add( permission );
		if( permission != null ) {
			permission.rSetParentRNode( this );
		}
		if( permission != null ) {
			permission.rSetRContext( this.rGetRContext() );
		}
	}

	public final void addPermission( Permission[] permission ){
		// Appends after any existing entries rather than replacing them.
		for( int $$$i = 0; $$$i < permission.length; $$$i++ ) {
			this.addPermission( permission[ $$$i ] );
		}
		for( int $$$i = 0; $$$i < permission.length; $$$i++ ) {
			permission[ $$$i ].rSetParentRNode( this );
		}
		for( int $$$i = 0; $$$i < permission.length; $$$i++ ) {
			permission[ $$$i ].rSetRContext( this.rGetRContext() );
		}
	}

	public final int sizePermission(){
		return permission_.size();
	}

	public final Permission getPermission( int index ){
		return (Permission)permission_.get( index );
	}

	public final void setPermission( int index, Permission permission ){
		// Only the parent link is updated here; the child's RContext stays whatever it was before.
		permission_.set( index, permission );
		if( permission != null ) {
			permission.rSetParentRNode( this );
		}
	}

	public final void addPermission( int index, Permission permission ){
		// Inserts at the index and shifts later entries right. As with the indexed setter, only
		// the parent link is set.
		permission_.add( index, permission );
		if( permission != null ) {
			permission.rSetParentRNode( this );
		}
	}

	public final void removePermission( int index ){
		// The removed Permission still holds this object as its parent node and keeps its
		// RContext.
		permission_.remove( index );
	}

	public final void removePermission( Permission permission ){
		permission_.remove( permission );
	}

	public final void clearPermission(){
		permission_.clear();
	}

	// ///////////////////////////////////
	// public string makes.

	/**
	 * Returns the string representive each element of the NodeTree.
	 */
	public String makeTextDocument()
	{
		StringBuffer sb = new StringBuffer();
		this.makeTextElement( sb );
		// Builds a string containing only this element and its children, with no XML declaration.
		return new String( sb );
	}
	public void makeTextElement( StringBuffer sb )
	{
		// Attributes are emitted in a fixed order and only when set (id always). Only the two
		// string attributes go through escapeAttrQuot; numbers and booleans are written as
		// formatted.
		sb.append( "<principal" );
		if( no_ != null ) {
			sb.append( " no=" ).append( "\"" ).append( URelaxer.getString( this.getNo() ) ).append( "\"" );
		}
		sb.append( " id=" ).append( "\"" ).append( URelaxer.getString( this.getId() ) ).append( "\"" );
		if( principalId_ != null ) {
			sb.append( " principalId=" ).append( "\"" ).append( URelaxer.escapeAttrQuot( URelaxer.getString( this.getPrincipalId() ) ) ).append( "\"" );
		}
		if( content_ != null ) {
			sb.append( " content=" ).append( "\"" ).append( URelaxer.escapeAttrQuot( URelaxer.getString( this.getContent() ) ) ).append( "\"" );
		}
		if( category_ != null ) {
			sb.append( " category=" ).append( "\"" ).append( URelaxer.getString( this.getCategory() ) ).append( "\"" );
		}
		if( order_ != null ) {
			sb.append( " order=" ).append( "\"" ).append( URelaxer.getString( this.getOrder() ) ).append( "\"" );
		}
		if( isShowInSelect_ != null ) {
			sb.append( " isShowInSelect=" ).append( "\"" ).append( URelaxer.getString( this.getIsShowInSelect() ) ).append( "\"" );
		}
		if( isEditable_ != null ) {
			sb.append( " isEditable=" ).append( "\"" ).append( URelaxer.getString( this.getIsEditable() ) ).append( "\"" );
		}
		// Always writes a separate start and end tag, even when there are no permissions.
		sb.append( ">" );
		for( int $$$i = 0, $$$size = permission_.size(); $$$i < $$$size; $$$i++ ) {
			Permission value = (Permission)permission_.get( $$$i );
			value.makeTextElement( sb );
		}
		sb.append( "</principal>" );
	}

	/**
	 * Produces the same text as the StringBuffer form, but any IOException from the writer reaches
	 * the caller.
	 */
	public void makeTextElement( Writer writer ) throws IOException
	{
		writer.write( "<principal" );
		if( no_ != null ) {
			writer.write( " no=\"" );
			writer.write( URelaxer.getString( this.getNo() ) );
			writer.write( "\"" );
		}
		writer.write( " id=\"" );
		writer.write( URelaxer.getString( this.getId() ) );
		writer.write( "\"" );
		if( principalId_ != null ) {
			writer.write( " principalId=\"" );
			writer.write( URelaxer.escapeAttrQuot( URelaxer.getString( this.getPrincipalId() ) ) );
			writer.write( "\"" );
		}
		if( content_ != null ) {
			writer.write( " content=\"" );
			writer.write( URelaxer.escapeAttrQuot( URelaxer.getString( this.getContent() ) ) );
			writer.write( "\"" );
		}
		if( category_ != null ) {
			writer.write( " category=\"" );
			writer.write( URelaxer.getString( this.getCategory() ) );
			writer.write( "\"" );
		}
		if( order_ != null ) {
			writer.write( " order=\"" );
			writer.write( URelaxer.getString( this.getOrder() ) );
			writer.write( "\"" );
		}
		if( isShowInSelect_ != null ) {
			writer.write( " isShowInSelect=\"" );
			writer.write( URelaxer.getString( this.getIsShowInSelect() ) );
			writer.write( "\"" );
		}
		if( isEditable_ != null ) {
			writer.write( " isEditable=\"" );
			writer.write( URelaxer.getString( this.getIsEditable() ) );
			writer.write( "\"" );
		}
		writer.write( ">" );
		for( int $$$i = 0, $$$size = permission_.size(); $$$i < $$$size; $$$i++ ) {
			Permission value = (Permission)permission_.get( $$$i );
			value.makeTextElement( writer );
		}
		writer.write( "</principal>" );
	}

	public void makeTextElement( PrintWriter writer )
	{
		// PrintWriter reports failures through its error flag rather than by throwing, so write
		// errors go unnoticed unless the caller checks it.
		writer.print( "<principal" );
		if( no_ != null ) {
			writer.print( " no=\"" );
			writer.print( URelaxer.getString( this.getNo() ) );
			writer.print( "\"" );
		}
		writer.print( " id=\"" );
		writer.print( URelaxer.getString( this.getId() ) );
		writer.print( "\"" );
		if( principalId_ != null ) {
			writer.print( " principalId=\"" );
			writer.print( URelaxer.escapeAttrQuot( URelaxer.getString( this.getPrincipalId() ) ) );
			writer.print( "\"" );
		}
		if( content_ != null ) {
			writer.print( " content=\"" );
			writer.print( URelaxer.escapeAttrQuot( URelaxer.getString( this.getContent() ) ) );
			writer.print( "\"" );
		}
		if( category_ != null ) {
			writer.print( " category=\"" );
			writer.print( URelaxer.getString( this.getCategory() ) );
			writer.print( "\"" );
		}
		if( order_ != null ) {
			writer.print( " order=\"" );
			writer.print( URelaxer.getString( this.getOrder() ) );
			writer.print( "\"" );
		}
		if( isShowInSelect_ != null ) {
			writer.print( " isShowInSelect=\"" );
			writer.print( URelaxer.getString( this.getIsShowInSelect() ) );
			writer.print( "\"" );
		}
		if( isEditable_ != null ) {
			writer.print( " isEditable=\"" );
			writer.print( URelaxer.getString( this.getIsEditable() ) );
			writer.print( "\"" );
		}
		writer.print( ">" );
		for( int $$$i = 0, $$$size = permission_.size(); $$$i < $$$size; $$$i++ ) {
			Permission value = (Permission)permission_.get( $$$i );
			value.makeTextElement( writer );
		}
		writer.print( "</principal>" );
	}

	/**
	 * Writes nothing: all of this element's attributes are written by makeTextElement.
	 */
	public void makeTextAttribute( StringBuffer sb )
	{
	}

	public void makeTextAttribute( Writer writer ) throws IOException
	{
	}

	public void makeTextAttribute( PrintWriter writer )
	{
	}

	public String getNoAsString(){
		// Formats getNo(), so an absent value is formatted from -1 rather than reported as
		// missing.
		return URelaxer.getString( this.getNo() );
	}

	public String getIdAsString(){
		return URelaxer.getString( this.getId() );
	}

	public String getPrincipalIdAsString(){
		return URelaxer.getString( this.getPrincipalId() );
	}

	public String getContentAsString(){
		return URelaxer.getString( this.getContent() );
	}

	public String getCategoryAsString(){
		return URelaxer.getString( this.getCategory() );
	}

	public String getOrderAsString(){
		return URelaxer.getString( this.getOrder() );
	}

	public String getIsShowInSelectAsString(){
		return URelaxer.getString( this.getIsShowInSelect() );
	}

	public String getIsEditableAsString(){
		return URelaxer.getString( this.getIsEditable() );
	}

	// ///////////////////////////////////
	// public string sets.

	 public void setNoByString( String string ){
		 // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and
		 // the current value is left unchanged. For example, "12" sets 12, but "x" throws.
		 this.setNo( Integer.parseInt( string ) );
	 }

	 public void setIdByString( String string ){
		 this.setId( Integer.parseInt( string ) );
	 }

	 public void setPrincipalIdByString( String string ){
		 this.setPrincipalId( string );
	 }

	 public void setContentByString( String string ){
		 this.setContent( string );
	 }

	 public void setCategoryByString( String string ){
		 this.setCategory( Integer.parseInt( string ) );
	 }

	 public void setOrderByString( String string ){
		 this.setOrder( Integer.parseInt( string ) );
	 }

	 public void setIsShowInSelectByString( String string ){
		 // Boolean's string constructor gives true only for "true" in any letter case. For
		 // example, "TRUE" gives true, while "yes" or null gives false, and in every case the
		 // attribute ends up set.
		 this.setIsShowInSelect( ( new Boolean( string ) ).booleanValue() );
	 }

	 public void setIsEditableByString( String string ){
		 this.setIsEditable( ( new Boolean( string ) ).booleanValue() );
	 }

	 // ///////////////////////////////////
	 // otherMethods

	 /**
	  * Returns the string representive each element of the NodeTree.
	  */
	 public String toString() {
		 // If building the text throws, the exception is dropped and the default Object.toString
		 // is returned instead.
		 try {
			 return makeTextDocument();
		 } catch( Exception e ) {
		 }
		 return super.toString();
	 }

	 /**
	  * Set by the addPermission and setPermission methods of an enclosing node;
	  * rGetRContextResolved walks up through it.
	  */
	 private IRNode parentRNode_;

	 /**
	  * Returns the parent node.
	  */
	 public final IRNode rGetParentRNode() {
		 return parentRNode_;
	 }

	 /**
	  * Sets the parent node.
	  */
	 public final void rSetParentRNode( IRNode parentRNode ) {
		 this.parentRNode_ = parentRNode;
	 }

	 /**
	  * Returns the child nodes.
	  */
	 public IRNode[] rGetRNodes() {

		 // Returns a snapshot array of the permissions, which are this node's only children.
		 List classNodes = new ArrayList();
		 classNodes.addAll( this.permission_ );

		 IRNode[] nodes = new IRNode[ classNodes.size() ];
		 return (IRNode[])classNodes.toArray( nodes );

	 }

	 // RContext

	 private RContext rContext_;

	 /**
	  * Returns the RContext.
	  */
	 public final RContext rGetRContext(){
		 return rContext_;
	 }
	 /**
	  * Sets up the RContext to this(RNode) and all(recursive) child elements.
	  */
	 public final void rSetRContext( RContext rContext ) {
		 // Sets this node first, then recurses into every child, so the whole subtree shares one
		 // context.
		 rContext_ = rContext;
		 IRNode[] contextRNodes = rGetRNodes();
		 for( int $$$i = 0; $$$i < contextRNodes.length; $$$i++ ) {
			 contextRNodes[ $$$i ].rSetRContext( rContext_ );
		 }
	 }
	 /**
	  * Returns the current RContext that is resolved by parent nodes.
	  */
	 public RContext rGetRContextResolved() {
		 // Walks up the parent chain until a node has a context set. If no node does, including a
		 // node with no parent, the result is null.
		 if( rContext_ != null ){
			 return rContext_;
		 }
		 if( parentRNode_ == null ){
			 return null;
		 }
		 return parentRNode_.rGetRContextResolved();
	 }

	 // ///////////////////////////////////
	 // public Methods

	 public static boolean isMatch( Element element )
	 {
		 // Matches only an element named principal whose children are zero or more Permission
		 // elements and nothing else.
		 if( ! URelaxer.isTargetElement( element, "principal" ) )
		 {
			 return false;
		 }
		 RStack $$$$URelaxer_rStack = new RStack( element );
		 boolean $match$ = false;
		 boolean hungryMatch;
		 for(;;) {
			 // Each successful call consumes one Permission child from the stack. The loop ends at
			 // the first child that is not a Permission, or when no children are left.
			 hungryMatch = Permission.isMatchHungry( $$$$URelaxer_rStack );
			 if( ! hungryMatch ) {
				 break;
			 }
			 $match$ = true;
		 };
		 // Any child still left means the element does not fit. For example, two permissions
		 // followed by some other element gives false.
		 if( ! $$$$URelaxer_rStack.isEmptyElement() ) {
			 return false;
		 }
		 return true;
	 }

	 public static boolean isMatch( RStack rStack )
	 {
		 // Only peeks, so the stack is left unchanged whatever the result; an empty stack gives
		 // false.
		 Element element = rStack.peekElement();
		 if(element==null) return false;
		 return isMatch( element );
	 }
	 public static boolean isMatchHungry( RStack rStack )
	 {
		 Element element = rStack.peekElement();
		 if(element==null) return false;
		 // Consumes the element only when it matches, which lets a parent's match loop step
		 // through consecutive principal children.
		 boolean isMatchHungry = isMatch( element );
		 if( isMatchHungry ) {
			 rStack.popElement();
			 return true;
		 }
		 return false;
	 }
	
}
