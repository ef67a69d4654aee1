package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

/**
 * The <cache> element: five optional string attributes and no child elements. It also takes part
 * in the node tree through IRNode's parent and context links.
 */
public class Cache implements java.io.Serializable,
															  java.lang.Cloneable, IRNode
							, IActionChoice
{

  /**
	 * constructor
	 */
	public Cache(){
	}

	/**
   * コピーコンストラクタ
	 * @param source
	 */
	public Cache( Cache source) {
		// Unlike the no-argument form, every other constructor leaves all fields exactly as setup
		// sets them. No default is applied anywhere.
		setup( source);
	}

  /**
   * @param stack
	 */
  public Cache( RStack stack) {
    setup( stack);
  }

  /**
	 * @param document
	 */
	public Cache( org.w3c.dom.Document document){
		setup( document);
	}

	/**
	 * constructor
	 * @param element
	 */
	public Cache( org.w3c.dom.Element element){
		setup( element);
	}

	/**
   * construcutor
	 * @param file
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Cache( java.io.File file)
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
	public Cache( String fileName)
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
	public Cache( java.net.URL url)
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
	public Cache( java.io.InputStream in)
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
	public Cache( org.xml.sax.InputSource is)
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
	public Cache( java.io.Reader reader)
												throws java.io.IOException,
																 org.xml.sax.SAXException,
																 javax.xml.parsers.ParserConfigurationException{
		setup( reader);
	}

	/**
	 * setup from Cache
   * @param source
	 */
	public void setup( Cache source) {
		// Copies the five attribute strings only. The parent node and context of this object are
		// left untouched.
		setAction( source.getAction());
		setType( source.getType());
		setParam( source.getParam());
		setRule( source.getRule());
		setTtl( source.getTtl());
	}

	/**
   * setup from org.w3c.dom.Document
	 * @param document
	 */
	public void setup( org.w3c.dom.Document document){
		// Reads from the root element without checking its name. A document whose root is not
		// <cache> still yields its attributes if the names match.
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
    // Consumes the top element of the stack whether or not it is a <cache>. Callers test isMatch
    // first.
    init( stack.popElement());
  }

	/**
   * initialize from org.w3c.dom.Element
	 * @param element
	 */
	private void init( org.w3c.dom.Element element){
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack prop = new RStack( element);

		// The loop runs exactly once and gives the body a block to break out of. Absent attributes
		// end up as whatever the attribute reader returns for them.
		for(;;){
			action_ = URelaxer.getAttributePropertyAsString( element, "action");
			type_ = URelaxer.getAttributePropertyAsString( element, "type");
			param_ = URelaxer.getAttributePropertyAsString( element, "param");
			rule_ = URelaxer.getAttributePropertyAsString( element, "rule");
			ttl_ = URelaxer.getAttributePropertyAsString( element, "ttl");
			break;
		}
	}

	/**
	 * method for Cloneable
	 * @return object
	 */
	public Object clone(){
    IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The result is whatever the factory builds from this object, so a replaced factory
		// changes the clone's type.
		return ( factory.createCache( this));
	}

	/**
   * make org.w3c.dom.Element
	 * @param parent
	 */
	public void makeElement( org.w3c.dom.Node parent){
		org.w3c.dom.Document document;

    // A Document has no owner document of its own, so the new element must be created from the
    // parent itself in that case.
    if( parent instanceof org.w3c.dom.Document){
      document = (org.w3c.dom.Document)parent;
    } else{
      document = parent.getOwnerDocument();
    }
		org.w3c.dom.Element element = document.createElement( "cache");

		// Null attributes are left off the element rather than written empty. A round trip
		// therefore keeps "unset" distinct from "".
		for(;;){
			if ( action_ != null) {
				URelaxer.setAttributePropertyByString( element, "action", action_);
			}
			if ( type_ != null) {
				URelaxer.setAttributePropertyByString( element, "type", type_);
			}
			if ( param_ != null) {
				URelaxer.setAttributePropertyByString( element, "param", param_);
			}
			if ( rule_ != null) {
				URelaxer.setAttributePropertyByString( element, "rule", rule_);
			}
			if ( ttl_ != null) {
				URelaxer.setAttributePropertyByString( element, "ttl", ttl_);
			}
			break;
		}
		// Appended only after all attributes are set, so the parent never holds a half-built
		// element.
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
		// A file is read through its URL form, sharing the URL parsing path.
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
		// A fresh document with the <cache> element as its root.
		org.w3c.dom.Document document = UJAXP.makeDocument();
		makeElement( document);
		return( document);
	}

	/**
   * attribute getAction
	 * @return action
	 */
	public final String getAction() { 
	  return( action_);
	}

	/**
   * attribute setAction
	 * @param action
	 */
	public final void setAction( String action) {
		action_ = action;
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
   * attribute getParam
	 * @return param
	 */
	public final String getParam() { 
	  return( param_);
	}

	/**
   * attribute setParam
	 * @param param
	 */
	public final void setParam( String param) {
		param_ = param;
	}

	/**
   * attribute getRule
	 * @return rule
	 */
	public final String getRule() { 
	  return( rule_);
	}

	/**
   * attribute setRule
	 * @param rule
	 */
	public final void setRule( String rule) {
		rule_ = rule;
	}

	/**
   * attribute getTtl
	 * @return ttl
	 */
	public final String getTtl() { 
	  return( ttl_);
	}

	/**
   * attribute setTtl
	 * @param ttl
	 */
	public final void setTtl( String ttl) {
		ttl_ = ttl;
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
		// Attributes come out in the fixed order action, type, param, rule, ttl, with nulls
		// omitted and values escaped for double quotes. For example, action "get" and ttl "60"
		// give <cache action="get" ttl="60"></cache>.
		buf.append( "<cache");
		for(;;){
			if ( action_ != null) {
	    	buf.append( " action=\"");
	    	buf.append( URelaxer.escapeAttrQuot( URelaxer.getString( getAction())));
	    	buf.append( "\"");
			}
			if ( type_ != null) {
	    	buf.append( " type=\"");
	    	buf.append( URelaxer.escapeAttrQuot( URelaxer.getString( getType())));
	    	buf.append( "\"");
			}
			if ( param_ != null) {
	    	buf.append( " param=\"");
	    	buf.append( URelaxer.escapeAttrQuot( URelaxer.getString( getParam())));
	    	buf.append( "\"");
			}
			if ( rule_ != null) {
	    	buf.append( " rule=\"");
	    	buf.append( URelaxer.escapeAttrQuot( URelaxer.getString( getRule())));
	    	buf.append( "\"");
			}
			if ( ttl_ != null) {
	    	buf.append( " ttl=\"");
	    	buf.append( URelaxer.escapeAttrQuot( URelaxer.getString( getTtl())));
	    	buf.append( "\"");
			}
			break;
		}
  	// Always an explicit start and end tag, never the self-closing form.
  	buf.append( ">");
    buf.append( "</cache>");
  }

	/**
   * create XML Document as Writer
	 * @param buf
	 * @throws java.io.IOException
	 */
	public void makeTextElement( java.io.Writer buf)
																								throws java.io.IOException {
		// Same output as the StringBuffer form. The three text writers and makeElement must list
		// the same attributes in the same order.
		buf.write( "<cache");
		for(;;){
			if ( action_ != null) {
	    	buf.write( " action=\"");
	    	buf.write( URelaxer.escapeAttrQuot( URelaxer.getString( getAction())));
	    	buf.write( "\"");
			}
			if ( type_ != null) {
	    	buf.write( " type=\"");
	    	buf.write( URelaxer.escapeAttrQuot( URelaxer.getString( getType())));
	    	buf.write( "\"");
			}
			if ( param_ != null) {
	    	buf.write( " param=\"");
	    	buf.write( URelaxer.escapeAttrQuot( URelaxer.getString( getParam())));
	    	buf.write( "\"");
			}
			if ( rule_ != null) {
	    	buf.write( " rule=\"");
	    	buf.write( URelaxer.escapeAttrQuot( URelaxer.getString( getRule())));
	    	buf.write( "\"");
			}
			if ( ttl_ != null) {
	    	buf.write( " ttl=\"");
	    	buf.write( URelaxer.escapeAttrQuot( URelaxer.getString( getTtl())));
	    	buf.write( "\"");
			}
			break;
		}
  	buf.write( ">");
    buf.write( "</cache>");
  }

	/**
   * create XML Document as PrintWriter
	 * @param buf
	 */
	public void makeTextElement( java.io.PrintWriter buf) {
		// PrintWriter does not throw, so this form declares no IOException.
		buf.print( "<cache");
		for(;;){
			if ( action_ != null) {
	    	buf.print( " action=\"");
	    	buf.print( URelaxer.escapeAttrQuot( URelaxer.getString( getAction())));
	    	buf.print( "\"");
			}
			if ( type_ != null) {
	    	buf.print( " type=\"");
	    	buf.print( URelaxer.escapeAttrQuot( URelaxer.getString( getType())));
	    	buf.print( "\"");
			}
			if ( param_ != null) {
	    	buf.print( " param=\"");
	    	buf.print( URelaxer.escapeAttrQuot( URelaxer.getString( getParam())));
	    	buf.print( "\"");
			}
			if ( rule_ != null) {
	    	buf.print( " rule=\"");
	    	buf.print( URelaxer.escapeAttrQuot( URelaxer.getString( getRule())));
	    	buf.print( "\"");
			}
			if ( ttl_ != null) {
	    	buf.print( " ttl=\"");
	    	buf.print( URelaxer.escapeAttrQuot( URelaxer.getString( getTtl())));
	    	buf.print( "\"");
			}
			break;
		}
  	buf.print( ">");
    buf.print( "</cache>");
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
   * attribute getAction as String
	 * @return action as String
	 */
	public String getActionAsString() {
	  return( URelaxer.getString( getAction()));
	}

	/**
   * attribute getType as String
	 * @return type as String
	 */
	public String getTypeAsString() {
	  return( URelaxer.getString( getType()));
	}

	/**
   * attribute getParam as String
	 * @return param as String
	 */
	public String getParamAsString() {
	  return( URelaxer.getString( getParam()));
	}

	/**
   * attribute getRule as String
	 * @return rule as String
	 */
	public String getRuleAsString() {
	  return( URelaxer.getString( getRule()));
	}

	/**
   * attribute getTtl as String
	 * @return ttl as String
	 */
	public String getTtlAsString() {
	  return( URelaxer.getString( getTtl()));
	}

	/**
   * attribute setAction by String
	 * @param string
	 */
	public void setActionByString( String string) {
		setAction( string);
	}

	/**
   * attribute setType by String
	 * @param string
	 */
	public void setTypeByString( String string) {
		setType( string);
	}

	/**
   * attribute setParam by String
	 * @param string
	 */
	public void setParamByString( String string) {
		setParam( string);
	}

	/**
   * attribute setRule by String
	 * @param string
	 */
	public void setRuleByString( String string) {
		setRule( string);
	}

	/**
   * attribute setTtl by String
	 * @param string
	 */
	public void setTtlByString( String string) {
		setTtl( string);
	}

	/**
	 * @see java.lang.Object#toString()
	 */

	public String toString(){
  	String ret;

		// Falls back to the default object text if building the XML text throws.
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
  	// No child nodes, so this always returns an empty array.
  	List list = new ArrayList();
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
		// With no children, setting the context affects this node only.
		IRNode contextRNodes[] = rGetRNodes();
		for( int i = 0; i<contextRNodes.length; i++){
			contextRNodes[i].rSetRContext( rContext_);
		}
	}

	/**
	 * <BR>implements IRNode's method
   * @return RContext
	 */
	public RContext rGetRContextResolved(){
		// Its own context wins. Otherwise the lookup walks up the parents, and a root with no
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
    // Only the element name decides the first step.
    if( !URelaxer.isTargetElement( element, "cache")) return( false);
		RStack target = new RStack( element);
		boolean matched = false;
		// Nothing is taken from the stack, so a match needs it to be empty already. Any child
		// content rejects the element.
		if ( !target.isEmptyElement()) return( false);
		return( true);
	}

	/**
   * match ?
	 * @param target
	 * @return true / false
	 */
	public static boolean isMatch( RStack target){
    // Looks only at the top of the stack and never removes it. An empty stack gives false.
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
		// Pops only on success, so a failed test leaves the stack as it was for the next
		// candidate.
		if( isMatch( element)){
			target.popElement();
			return( true);
		}
		return( false);
	}

	private String action_;
	private String type_;
	private String param_;
	private String rule_;
	private String ttl_;
  private IRNode parentRNode_;
  private RContext rContext_;

}
