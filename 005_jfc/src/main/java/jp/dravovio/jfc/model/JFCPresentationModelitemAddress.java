/*
 * Address item that adds a boolean anorm attribute to the string item it extends. Every
 * constructor passes straight to the parent, while setup(orig), init and the RPathList setup add
 * the anorm step after the parent's work. makeElement and the three makeTextElement overloads
 * write one element whose text is the content, with errorcode only when non-null and anorm always
 * present. The pl* methods address only the @errorcode and @anorm keys.
 */
package jp.dravovio.jfc.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 住所項目モデルクラス
 * 通常の文字列型と同様ですが、それを補足するXML属性項目を追加しています。
 */
@XmlAccessorType(XmlAccessType.FIELD)
abstract public class JFCPresentationModelitemAddress extends JFCPresentationModelitemString {

	/**
	 * 否定を表す属性です。
	 */
	@XmlAttribute(name="anorm")
	protected boolean	anorm_ ;

	/**
	 * コンストラクタ。
	 */
	public JFCPresentationModelitemAddress() {
		super();
	}
	public JFCPresentationModelitemAddress(JFCPresentationModelitemAddress organ) {
		super( organ );
	}
	public JFCPresentationModelitemAddress(RStack rstack) {
		super( rstack );
	}
	public JFCPresentationModelitemAddress(org.w3c.dom.Document doc) {
		super( doc );
	}
	public JFCPresentationModelitemAddress(org.w3c.dom.Element element) {
		super( element ) ;
	}
	public JFCPresentationModelitemAddress(java.io.File file) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super( file ) ;
	}
	public JFCPresentationModelitemAddress(String filepath) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		super( filepath ) ;
	}
	public JFCPresentationModelitemAddress(java.net.URL url) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		super( url ) ;
	}
	public JFCPresentationModelitemAddress(java.io.InputStream instream) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		super( instream ) ;
	}
	public JFCPresentationModelitemAddress(org.xml.sax.InputSource isource) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super( isource ) ;
	}
	public JFCPresentationModelitemAddress(java.io.Reader reader) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super( reader ) ;
	}

	/*
	** レイアウト
	*/

	public void setup(JFCPresentationModelitemAddress orig) {
		super.setup( orig ) ;
		// anorm is copied after the parent's setup has run on orig; a null orig throws
		// NullPointerException.
		setAnorm(orig.getAnorm());
	}

	protected void init(org.w3c.dom.Element elm) {
		super.init(elm) ;
		// anorm is read from the element's attribute of the same name, after the parent's init has
		// read its own fields.
		this.anorm_ = URelaxer.getAttributePropertyAsBoolean(elm, "anorm" ) ;
	}

	public void makeElement(org.w3c.dom.Node parentnode) {
		
		org.w3c.dom.Document ownerdoc = null ;
		if ( parentnode instanceof org.w3c.dom.Document ) {
			ownerdoc = (org.w3c.dom.Document) parentnode ;
		} else {
			ownerdoc = parentnode.getOwnerDocument() ;
		}
		
		org.w3c.dom.Element elm = ownerdoc.createElement( this.getElementName() ) ;
		// The content becomes the element's text rather than an attribute. errorcode is written
		// only when non-null, while anorm is written every time, even when false.
		URelaxer.setElementPropertyByString( elm, this.content_ ) ;
		if ( this.errorcode_ != null )
			URelaxer.setAttributePropertyByString( elm, "errorcode", this.errorcode_ ) ;
		URelaxer.setAttributePropertyByBoolean( elm, "anorm", this.anorm_ ) ;
		parentnode.appendChild(elm) ;
	}

	/*
	** コンテンツ
	*/

	public boolean getAnorm()				{ return this.anorm_ ; }
	public void setAnorm( boolean anorm )	{ this.anorm_ = anorm ; }

	public void makeTextElement(StringBuffer buffer) {
		// Builds by hand the same shape as makeElement. errorcode is escaped for a double-quoted
		// attribute and the content is escaped as character data between the start and end tags.
		buffer.append("<" + this.getElementName()) ;
		if ( this.errorcode_ != null ) {
			buffer.append(" errorcode=\"")  ;
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode()))) ;
			buffer.append("\"")  ;
		}
		buffer.append(" anorm=\"")  ;
		buffer.append(URelaxer.getString(this.getAnorm()))  ;
		buffer.append("\"")  ;
		buffer.append(">")  ;
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(this.getContent())))  ;
		buffer.append("</" + this.getElementName() + ">") ;
	}
	public void makeTextElement(java.io.Writer buffer) 
	throws java.io.IOException    {
		// Same output as the StringBuffer overload, written to a stream; failures of the Writer
		// surface as IOException.
		buffer.write("<" + this.getElementName()) ;
		if ( this.errorcode_ != null ) {
			buffer.write(" errorcode=\"")  ;
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode()))) ;
			buffer.write("\"")  ;
		}
		buffer.write(" anorm=\"")  ;
		buffer.write(URelaxer.getString(this.getAnorm()))  ;
		buffer.write("\"")  ;
		buffer.write(">")  ;
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(this.getContent())))  ;
		buffer.write("</" + this.getElementName() + ">") ;
	}
	public void makeTextElement(java.io.PrintWriter buffer) {
		// Same output again; PrintWriter does not throw, so write errors show only through its
		// checkError.
		buffer.print("<" + this.getElementName()) ;
		if ( this.errorcode_ != null ) {
			buffer.print(" errorcode=\"")  ;
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode()))) ;
			buffer.print("\"")  ;
		}
		buffer.print(" anorm=\"")  ;
		buffer.print(URelaxer.getString(this.getAnorm()))  ;
		buffer.print("\"")  ;
		buffer.print(">")  ;
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(this.getContent())))  ;
		buffer.print("</" + this.getElementName() + ">") ;
	}

	/*
	** パラメーター
	*/

	public String getAnormAsString()		{ return URelaxer.getString(this.getAnorm()) ; }
	/**
	 * new Boolean(s) is true only for "true" in any letter case; null or any other text sets anorm
	 * to false.
	 */
	public void setAnormByString( String s)	{ this.setAnorm(new Boolean( s )) ; }

	public void setup( RPathList prmkeylist ) {
		// Keys are looked up in the context that newContext returns for this item's element name.
		// The empty key gives the element text, and a missing key leaves the current value in
		// place.
		prmkeylist = prmkeylist.newContext( this.getElementName() ) ;
		String s = prmkeylist.getValue("") ;
		if ( s != null ) this.setContent(s) ;
		s = prmkeylist.getValue("@errorcode") ;
		if ( s != null ) this.setErrorcode(s) ;
		
		s = prmkeylist.getValue("@anorm") ;
		if ( s != null ) this.setAnorm(new Boolean(s)) ;
	}

	public Object plGet(String key) {
		// Only @errorcode and @anorm are recognised here; content and every other key throw
		// IllegalArgumentException.
		String contextName = RPathList.getCurrentContextName(key) ;
		if ( "@errorcode".equals(contextName) )
			return getErrorcode() ;
		if ( "@anorm".equals(contextName) )
			return new Boolean(this.getAnorm()) ;
		throw new IllegalArgumentException( key );
	}

	public void plSet(String key,Object value) {
		String contextName = RPathList.getCurrentContextName(key) ;
		if ( "@errorcode".equals(contextName) ) {
			// errorcode takes value.toString(), so a null value throws NullPointerException.
			setErrorcode(value.toString()) ;
		} else if ( "@anorm".equals(contextName) ) {
			setAnorm( URelaxer.getBooleanValue(value)) ;
		} else {
			throw new IllegalArgumentException( key );
		}
	}

	public void plAdd(String key,Object value) {
		// Behaves exactly like plSet: each value is single, so adding replaces it instead of
		// accumulating.
		String contextName = RPathList.getCurrentContextName(key) ;
		if ( "@errorcode".equals(contextName) ) {
			setErrorcode(value.toString()) ;
		} else if ( "@anorm".equals(contextName) ) {
			setAnorm( URelaxer.getBooleanValue(value)) ;
		} else {
			throw new IllegalArgumentException( key );
		}
	}

	public void plSetByString(String key,String value) {
		String contextName = RPathList.getCurrentContextName(key) ;
		// The string variant routes anorm through setAnormByString, so any text other than "true"
		// in some letter case yields false.
		if ( "@errorcode".equals(contextName) ) {
			setErrorcodeByString(value) ;
		} else if ( "@anorm".equals(contextName) ) {
			setAnormByString(value) ;
		} else {
			throw new IllegalArgumentException( key );
		}
	}

	public void plAddByString(String key,String value) {
		String contextName = RPathList.getCurrentContextName(key) ;
		if ( "@errorcode".equals(contextName) ) {
			setErrorcodeByString(value) ;
		} else if ( "@anorm".equals(contextName) ) {
			setAnormByString(value) ;
		} else {
			throw new IllegalArgumentException( key );
		}
	}
}
