package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

/**
 * The <cacheinfo> element: type and maxBytesLocalHeap attributes plus an optional <replication>
 * child, which it owns and links back as parent.
 */
public class Cacheinfo implements java.io.Serializable,
															  java.lang.Cloneable, IRNode
							, IEnvironmentChoice
{

  /**
   * constant TYPE_CLASSIC
	 */
	public final static String TYPE_CLASSIC = "classic";
  /**
   * constant TYPE_HIBERNATE
	 */
	public final static String TYPE_HIBERNATE = "hibernate";
  /**
   * constant TYPE_SLIM
	 */
	public final static String TYPE_SLIM = "slim";

  /**
	 * constructor
	 */
	public Cacheinfo(){
		// Only the no-argument constructor defaults type to "classic". Every other constructor
		// takes type as setup leaves it.
		type_ = TYPE_CLASSIC;
	}

	/**
   * コピーコンストラクタ
	 * @param source
	 */
	public Cacheinfo( Cacheinfo source) {
		setup( source);
	}

  /**
   * @param stack
	 */
  public Cacheinfo( RStack stack) {
    setup( stack);
  }

  /**
	 * @param document
	 */
	public Cacheinfo( org.w3c.dom.Document document){
		setup( document);
	}

	/**
	 * constructor
	 * @param element
	 */
	public Cacheinfo( org.w3c.dom.Element element){
		setup( element);
	}

	/**
   * construcutor
	 * @param file
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Cacheinfo( java.io.File file)
											throws java.io.IOException,
															 org.xml.sax.SAXException,
															 javax.xml.parsers.ParserConfigurationException{
		setup( file);
	}

	/**
   * constructor
	 * @param fileName
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Cacheinfo( String fileName)
												throws java.io.IOException,
																 org.xml.sax.SAXException,
																 javax.xml.parsers.ParserConfigurationException{
		setup( fileName);
	}

	/**
	 * constructor
	 * @param url
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Cacheinfo( java.net.URL url)
												throws java.io.IOException,
																 org.xml.sax.SAXException,
																 javax.xml.parsers.ParserConfigurationException{
		setup( url);
	}

	/**
   * constructor
	 * @param in
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Cacheinfo( java.io.InputStream in)
												throws java.io.IOException,
																 org.xml.sax.SAXException,
																 javax.xml.parsers.ParserConfigurationException{
		setup( in);
	}

	/**
   * constructor
	 * @param is
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Cacheinfo( org.xml.sax.InputSource is)
												throws java.io.IOException,
																 org.xml.sax.SAXException,
																 javax.xml.parsers.ParserConfigurationException{
		setup( is);
	}

	/**
	 * constructor
	 * @param reader
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Cacheinfo( java.io.Reader reader)
												throws java.io.IOException,
																 org.xml.sax.SAXException,
																 javax.xml.parsers.ParserConfigurationException{
		setup( reader);
	}

	/**
	 * setup from Cacheinfo
   * @param source
	 */
	public void setup( Cacheinfo source) {
		// type is copied as is, so null stays null.
		setType( source.getType());
		// Copied through the getter, so an unset source gives "100" here. The copy then writes
		// maxBytesLocalHeap="100" where the source wrote nothing.
		setMaxBytesLocalHeap( source.getMaxBytesLocalHeap());
		// The child is cloned rather than shared, so the copy's replication gets this object as
		// its own parent.
		if ( source.replication_ != null) setReplication( (Replication)source.getReplication().clone());
	}

	/**
   * setup from org.w3c.dom.Document
	 * @param document
	 */
	public void setup( org.w3c.dom.Document document){
		setup( document.getDocumentElement());
	}

	/**
   * setup from org.w3c.dom.Element
	 * @param element
	 */
	public void setup( org.w3c.dom.Element element){
		init( element);
	}

  /**
   * setup from RStack
   * @param stack
   */
  public void setup( RStack stack){
    // Consumes the top element whether or not it is a <cacheinfo>. Callers test isMatch first.
    init( stack.popElement());
  }

	/**
   * initialize from org.w3c.dom.Element
	 * @param element
	 */
	private void init( org.w3c.dom.Element element){
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack prop = new RStack( element);

		for(;;){
			type_ = URelaxer.getAttributePropertyAsString( element, "type");
			maxBytesLocalHeap_ = URelaxer.getAttributePropertyAsString( element, "maxBytesLocalHeap");
			// Only a replication at the top of the child stack is taken. Without a match,
			// replication_ stays as it was.
			if( Replication.isMatch( prop)) setReplication( factory.createReplication( prop));
			break;
		}
	}

	/**
	 * method for Cloneable
	 * @return object
	 */
	public Object clone(){
    // The result is whatever the factory builds from this object.
    IAppschemaFactory factory = AppschemaFactory.getFactory();
		return ( factory.createCacheinfo( this));
	}

	/**
   * make org.w3c.dom.Element
	 * @param parent
	 */
	public void makeElement( org.w3c.dom.Node parent){
		org.w3c.dom.Document document;

    // A Document has no owner document of its own, so elements are created from it directly.
    if( parent instanceof org.w3c.dom.Document){
      document = (org.w3c.dom.Document)parent;
    } else{
      document = parent.getOwnerDocument();
    }
		org.w3c.dom.Element element = document.createElement( "cacheinfo");

		for(;;){
			if ( type_ != null) {
				URelaxer.setAttributePropertyByString( element, "type", type_);
			}
			if ( maxBytesLocalHeap_ != null) {
				URelaxer.setAttributePropertyByString( element, "maxBytesLocalHeap", maxBytesLocalHeap_);
			}
			// The child is built under this element before this element is attached to the parent.
			if ( replication_ != null) replication_.makeElement( element);
			break;
		}
		parent.appendChild( element);
	}

	/**
	 * setup from java.io.File
   * @param file
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup( java.io.File file)
											throws java.io.IOException,
															 org.xml.sax.SAXException,
															 javax.xml.parsers.ParserConfigurationException{
		setup( file.toURL());
	}

	/**
	 * setup from java.lang.String
   * @param fileName
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup( String fileName)
												throws java.io.IOException,
																 org.xml.sax.SAXException,
																 javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument( fileName, 0));
	}

	/**
	 * setup from java.net.URL
   * @param url
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup( java.net.URL url)
												throws java.io.IOException,
																 org.xml.sax.SAXException,
																 javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument( url, 0));
	}

	/**
	 * setup from java.io.InputStream
   * @param in
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup( java.io.InputStream in)
														throws java.io.IOException,
																		 org.xml.sax.SAXException,
																		 javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument( in, 0));
	}

	/**
	 * setup from org.xml.sax.InputSource
   * @param is
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup( org.xml.sax.InputSource is)
														throws java.io.IOException,
																		 org.xml.sax.SAXException,
																		 javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument( is, 0));
	}

	/**
	 * setup from java.io.Reader
   * @param reader
   * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup( java.io.Reader reader)
												throws java.io.IOException,
																 org.xml.sax.SAXException,
																 javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument( reader, 0));
	}

	/**
	 * create Document
	 * @return document
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException{
		org.w3c.dom.Document document = UJAXP.makeDocument();
		makeElement( document);
		return( document);
	}

	/**
   * attribute getType
	 * @return type
	 */
	public final String getType() { 
	  return( type_);
	}

	/**
   * attribute setType
	 * @param type
	 */
	public final void setType( String type) {
		type_ = type;
	}

	/**
   * attribute getMaxBytesLocalHeap
	 * @return maxBytesLocalHeap
	 */
	public final String getMaxBytesLocalHeap() { 
	  // "100" is returned only by the getter for an unset value. It is never stored, and it is not
	  // written out while the field is null.
	  if ( maxBytesLocalHeap_ == null) return("100");
	  return( maxBytesLocalHeap_);
	}

	/**
   * attribute setMaxBytesLocalHeap
	 * @param maxBytesLocalHeap
	 */
	public final void setMaxBytesLocalHeap( String maxBytesLocalHeap) {
		maxBytesLocalHeap_ = maxBytesLocalHeap;
	}

	/**
	 * attribute getReplication
	 * @return replication
	 */
	public final Replication getReplication() { 
	  return( replication_);
	}

	/**
	 * attribute setReplication
	 * @param replication
	 */
	public final void setReplication( Replication replication) {
		replication_ = replication;
		// Parent and context must be set together so that a later context lookup from the child
		// resolves through this node.
		if( replication != null) replication.rSetParentRNode( this);
		// Passes on this node's current context. A later rSetRContext reaches the child again
		// through rGetRNodes.
		if( replication != null) replication.rSetRContext( rGetRContext());
	}

  /**
   * create XML Document as String
	 * @return XML Document text
	 */
	public String makeTextDocument() {
    StringBuffer buf = new StringBuffer();

    makeTextElement( buf);
    return( new String( buf));
  }

	/**
   * create XML Document as StringBuffer
	 * @param buf
	 */
	public void makeTextElement( StringBuffer buf) {
		buf.append( "<cacheinfo");
		for(;;){
			if ( type_ != null) {
	    	buf.append( " type=\"");
	    	buf.append( URelaxer.escapeAttrQuot( URelaxer.getString( getType())));
	    	buf.append( "\"");
			}
			// The field is tested, not the getter, so the "100" default does not appear in output.
			// A default-constructed object gives <cacheinfo type="classic"></cacheinfo>.
			if ( maxBytesLocalHeap_ != null) {
	    	buf.append( " maxBytesLocalHeap=\"");
	    	buf.append( URelaxer.escapeAttrQuot( URelaxer.getString( getMaxBytesLocalHeap())));
	    	buf.append( "\"");
			}
			break;
		}
  	buf.append( ">");
		// The replication text goes between the start and end tags, after all attributes.
		if ( replication_ != null) replication_.makeTextElement( buf);
    buf.append( "</cacheinfo>");
  }

	/**
   * create XML Document as Writer
	 * @param buf
	 * @throws java.io.IOException
	 */
	public void makeTextElement( java.io.Writer buf)
																								throws java.io.IOException {
		buf.write( "<cacheinfo");
		for(;;){
			if ( type_ != null) {
	    	buf.write( " type=\"");
	    	buf.write( URelaxer.escapeAttrQuot( URelaxer.getString( getType())));
	    	buf.write( "\"");
			}
			if ( maxBytesLocalHeap_ != null) {
	    	buf.write( " maxBytesLocalHeap=\"");
	    	buf.write( URelaxer.escapeAttrQuot( URelaxer.getString( getMaxBytesLocalHeap())));
	    	buf.write( "\"");
			}
			break;
		}
  	buf.write( ">");
		if ( replication_ != null) replication_.makeTextElement( buf);
    buf.write( "</cacheinfo>");
  }

	/**
   * create XML Document as PrintWriter
	 * @param buf
	 */
	public void makeTextElement( java.io.PrintWriter buf) {
		buf.print( "<cacheinfo");
		for(;;){
			if ( type_ != null) {
	    	buf.print( " type=\"");
	    	buf.print( URelaxer.escapeAttrQuot( URelaxer.getString( getType())));
	    	buf.print( "\"");
			}
			if ( maxBytesLocalHeap_ != null) {
	    	buf.print( " maxBytesLocalHeap=\"");
	    	buf.print( URelaxer.escapeAttrQuot( URelaxer.getString( getMaxBytesLocalHeap())));
	    	buf.print( "\"");
			}
			break;
		}
  	buf.print( ">");
		if ( replication_ != null) replication_.makeTextElement( buf);
    buf.print( "</cacheinfo>");
  }

	/**
   * create XML Attribute as StringBuffer
	 * @param buf
	 */
	public void makeTextAttribute( StringBuffer buf) {
	}

	/**
   * create XML Attribute as Writer
	 * @param buf
	 * @throws java.io.IOException
	 */
	public void makeTextAttribute( java.io.Writer buf)
																								throws java.io.IOException {
	}

	/**
   * create XML Attribute as PrintWriter
	 * @param buf
	 */
	public void makeTextAttribute( java.io.PrintWriter buf) {
	}

	/**
   * attribute getType as String
	 * @return type as String
	 */
	public String getTypeAsString() {
	  return( URelaxer.getString( getType()));
	}

	/**
   * attribute getMaxBytesLocalHeap as String
	 * @return maxBytesLocalHeap as String
	 */
	public String getMaxBytesLocalHeapAsString() {
	  return( URelaxer.getString( getMaxBytesLocalHeap()));
	}

	/**
   * attribute setType by String
	 * @param string
	 */
	public void setTypeByString( String string) {
		setType( string);
	}

	/**
   * attribute setMaxBytesLocalHeap by String
	 * @param string
	 */
	public void setMaxBytesLocalHeapByString( String string) {
		setMaxBytesLocalHeap( string);
	}

	/**
	 * @see java.lang.Object#toString()
	 */

	public String toString(){
  	String ret;

		try{
    	ret = makeTextDocument();
		}catch( Exception ex){
			ret = super.toString();
		}
	 	return( ret);
  }

	/**
	 * implements IRNode's method
	 */
	public final IRNode rGetParentRNode(){
	  return( parentRNode_);
	}

	/**
	 * implements IRNode's method
	 * @param parentRNode
	 */
	public final void rSetParentRNode( IRNode parentRNode){
		parentRNode_ = parentRNode;
	}

	/**
	 * <BR>implements IRNode's method
	 */
	public IRNode[] rGetRNodes(){
  	List list = new ArrayList();
			// replication is the only possible child, so the array has length 0 or 1.
			if( replication_ != null) list.add( replication_);
		IRNode classNodes[] = new IRNode[ list.size()];
	  return( ( IRNode[])list.toArray( classNodes));
	}

	/**
	 * <BR>implements IRNode's method
	 */
	public final RContext rGetRContext(){
	  return( rContext_);
	}

	/**
	 * implements IRNode's method
	 * @param rContext
	 */
	public final void rSetRContext( RContext rContext){
		rContext_ = rContext;
		IRNode contextRNodes[] = rGetRNodes();
		// Pushes the new context down to the replication child, if any.
		for( int i = 0; i<contextRNodes.length; i++){
			contextRNodes[i].rSetRContext( rContext_);
		}
	}

	/**
	 * <BR>implements IRNode's method
   * @return RContext
	 */
	public RContext rGetRContextResolved(){
		// Its own context wins. Otherwise the lookup asks the parent chain, and a root with no
		// context gives null.
		if(  rContext_ != null) return( rContext_);
	  if( parentRNode_ == null) return( null);
		return( parentRNode_.rGetRContextResolved());
	}

	/**
   * match ?
	 * @param element
	 * @return true / false
	 */
	public static boolean isMatch( org.w3c.dom.Element element){
    if( !URelaxer.isTargetElement( element, "cacheinfo")) return( false);
		RStack target = new RStack( element);
		boolean matched = false;
				// Removes at most one leading replication. Its result does not matter, since only
				// what remains is checked.
				if( Replication.isMatchHungry( target)) {}
		// Any child left after the optional replication rejects the element.
		if ( !target.isEmptyElement()) return( false);
		return( true);
	}

	/**
   * match ?
	 * @param target
	 * @return true / false
	 */
	public static boolean isMatch( RStack target){
    org.w3c.dom.Element element = target.peekElement();
    if ( element == null) return( false);
		return( isMatch( element));
	}

	/**
   * match ? with pop
	 * @param target
   * @return true / false
	 */
	public static boolean isMatchHungry( RStack target){
    org.w3c.dom.Element element = target.peekElement();
    if ( element == null) return( false);
		// Pops only on success, so a failed test leaves the stack untouched.
		if( isMatch( element)){
			target.popElement();
			return( true);
		}
		return( false);
	}

	/**
	 * type is a free string. setType does not check it against the TYPE_ constants.
	 */
	private String type_;
	private String maxBytesLocalHeap_;
	private Replication replication_;
  private IRNode parentRNode_;
  private RContext rContext_;

}
