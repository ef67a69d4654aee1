/*
 * Multi-content item carrying an int id, an optional priority, a content string and an error code,
 * turned to and from an XML element whose name the subclass supplies. Files, URLs, streams,
 * readers and input sources are parsed into a DOM and funnel into init, which reads all four
 * values as attributes. makeElement and the three makeTextElement overloads mirror this, writing
 * the same attributes and leaving the element empty. The RPathList setup and the pl* methods read
 * and write the same four values by key, with "@" naming the attribute.
 */
package jp.dravovio.jfc.model;

import java.io.Serializable;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

import jp.dravovio.util.SourceGeneratorUtil;

/**
 * マルチコンテンツモデルクラス
 */
@XmlAccessorType(XmlAccessType.FIELD)
abstract public class JFCPresentationModelitemMultiString implements Serializable,Cloneable {

	/**
	 * マルチコンテンツを識別するＩＤです。
	 */
	@XmlAttribute(name="id")
	protected int id_ ;

	/**
	 * マルチコンテンツを識別する優先順位です。
	 */
	@XmlAttribute(name="priority")
	protected Integer priority_ ;

	/**
	 * 保持するコンテンツです。
	 */
	@XmlValue
	protected String content_ ;

	/**
	 * エラーコードを表します。
	 */
	@XmlAttribute(name="errorcode")
	protected String errorcode_ ;


	/**
	 * コンストラクタ。
	 */
	public JFCPresentationModelitemMultiString() {
		// Only this constructor presets errorcode to an empty string. A default-built item
		// therefore writes errorcode="" in its XML, while content and priority are left out.
		this.errorcode_ = "" ;
	}

	public JFCPresentationModelitemMultiString(JFCPresentationModelitemMultiString orig) {
		// Copies id, priority, content and errorcode from orig through the setters; a null orig
		// throws NullPointerException.
		this.setup(orig);
	}

	public JFCPresentationModelitemMultiString(RStack rstack) {
		// Reads the element that popElement returns from rstack, so the stack's order decides
		// which element this item takes.
		this.setup(rstack);
	}

	public JFCPresentationModelitemMultiString(org.w3c.dom.Document doc) {
		this.setup( doc.getDocumentElement() ) ;
	}

	public JFCPresentationModelitemMultiString(org.w3c.dom.Element element) {
		this.setup( element ) ;
	}

	public JFCPresentationModelitemMultiString(java.io.File file) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup( file ) ;
	}

	public JFCPresentationModelitemMultiString(String filepath) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		this.setup( filepath ) ;
	}

	public JFCPresentationModelitemMultiString(java.net.URL url) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		this.setup( url ) ;
	}
	public JFCPresentationModelitemMultiString(java.io.InputStream instream) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		this.setup( instream ) ;
	}
	public JFCPresentationModelitemMultiString(org.xml.sax.InputSource isource) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup( isource ) ;
	}

	public JFCPresentationModelitemMultiString(java.io.Reader reader) 
			throws java.io.IOException, 
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup( reader ) ;
	}

	/**
	 * XML生成時のコンテキストを取得します。
	 */
	abstract public String getElementName() ;

	/*
	** レイアウト
	*/

	public void setup(JFCPresentationModelitemMultiString orig) {
		// The Integer overload of setPriority is used so that a null priority stays null instead
		// of being unboxed.
		this.setId(orig.getId());
		this.setPriority( orig.getPriorityAsInteger() ) ;
		this.setContent( orig.getContent() ) ;
		this.setErrorcode( orig.getErrorcode() ) ;
	}

	public void setup(org.w3c.dom.Document doc) {
		this.setup( doc.getDocumentElement() ) ;
	}

	public void setup(org.w3c.dom.Element elm) {
		this.init(elm) ;
	}

	public void setup(RStack rstack) {
		this.init( rstack.popElement() ) ;
	}

	protected void init(org.w3c.dom.Element elm) {
		// id is read into a primitive int, while priority goes into an Integer, which can hold
		// null and lets makeElement skip that attribute.
		this.id_ = URelaxer.getAttributePropertyAsInt(elm, "id" ) ;
		this.priority_ = URelaxer.getAttributePropertyAsIntObject(elm, "priority" ) ;
		// Content is read from a "content" attribute, matching makeElement and makeTextElement,
		// whereas the JAXB annotation on content_ maps it to element text.
		this.content_ = URelaxer.getAttributePropertyAsString(elm, "content" ) ;
		this.errorcode_ = URelaxer.getAttributePropertyAsString(elm, "errorcode" ) ;
	}

	public void makeElement(org.w3c.dom.Node parentnode) {
		
		org.w3c.dom.Document ownerdoc = null ;
		if ( parentnode instanceof org.w3c.dom.Document ) {
			ownerdoc = (org.w3c.dom.Document) parentnode ;
		} else {
			ownerdoc = parentnode.getOwnerDocument() ;
		}
		
		org.w3c.dom.Element elm = ownerdoc.createElement( this.getElementName() ) ;

		// id is written in every case; the other three attributes are written only when non-null,
		// so an unset priority comes back as absent after a round trip.
		URelaxer.setAttributePropertyByInt(elm, "id", id_) ;
		if ( this.priority_ != null )
			URelaxer.setAttributePropertyByInt(elm, "priority", this.priority_) ;
		if ( this.content_ != null )
			URelaxer.setAttributePropertyByString(elm, "content", this.content_) ;
		if ( this.errorcode_ != null )
			URelaxer.setAttributePropertyByString(elm, "errorcode", this.errorcode_) ;

		parentnode.appendChild(elm) ;
	}

	public void setup(java.io.File file) 
	throws java.io.IOException, 
		org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException    {
		// A file is turned into a file: URL and parsed through the URL overload.
		this.setup( file.toURI().toURL() ) ;
	}

	public void setup(String filepath) 
	throws java.io.IOException, 
		org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException    {
		// Each parsing overload hands UJAXP.getDocument the source together with 0, then reads the
		// root element through setup(Document).
		this.setup(UJAXP.getDocument( filepath, 0 )) ;
	}

	public void setup(java.net.URL url) 
	throws java.io.IOException, 
		org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException    {
		this.setup(UJAXP.getDocument( url, 0 )) ;
	}

	public void setup(java.io.InputStream instream) 
	throws java.io.IOException, 
		org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException    {
		this.setup(UJAXP.getDocument( instream, 0 )) ;
	}

	public void setup(org.xml.sax.InputSource isource) 
	throws java.io.IOException, 
		org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException    {
		this.setup(UJAXP.getDocument( isource, 0 )) ;
	}

	public void setup(java.io.Reader reader) 
	throws java.io.IOException, 
		org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException    {
		this.setup(UJAXP.getDocument( reader, 0 )) ;
	}


	public org.w3c.dom.Document makeDocument() 
	    throws javax.xml.parsers.ParserConfigurationException {
	    // Creates an empty document and lets makeElement append this item to it as the root
	    // element.
	    org.w3c.dom.Document doc = UJAXP.makeDocument() ;
	    makeElement(  doc ) ;
	    return doc ;
	}
	
	public int getId()				{ return this.id_ ; }
	public void setId(int value)		{ this.id_ = value ; }
	/**
	 * An unset priority reads as -1, which cannot be told apart from a stored -1; checkPriority or
	 * getPriorityAsInteger tell the two cases apart.
	 */
	public int getPriority()				{ if (this.priority_ == null) return -1 ; return this.priority_ ; }
	/**
	 * Example: with priority_ null, getPriority(5) returns 5; with priority_ 2, it returns 2.
	 */
	public int getPriority( int defaultinteger )	{ if (this.priority_ == null) return defaultinteger ; return this.priority_ ; }
	public Integer getPriorityAsInteger()		{ return this.priority_ ; }

	/**
	 * プライオリティが存在するか調べます。
	 */
	public boolean checkPriority()				{ return this.priority_ != null  ; }
	public void setPriority(int value)		{ this.priority_ = new Integer( value ) ; }
	/**
	 * Passing null clears the priority, which also drops the attribute from XML output.
	 */
	public void setPriority(Integer value)	{ this.priority_ = value ; }

	/** コンテント */
	public String getContent()				{ return this.content_ ; }
	public void setContent(String content)	{ this.content_ = content ; }
	
	/** エラーコード*/
	public String getErrorcode()					{ return this.errorcode_ ; }
	public void  setErrorcode( String errorcode )	{ this.errorcode_ = errorcode ; }

	/**
	 * ドキュメントを文字列で返します。
	 */
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer() ;
		this.makeTextElement( buffer ) ;
		return new String(buffer) ;		
	}

	public void makeTextElement(StringBuffer buffer) {
		// Writes an empty element with separate start and end tags, its attributes in the order
		// id, priority, content, errorcode. Example: id 3, priority null, content "abc" and
		// errorcode "" give the element name followed by the id, content and errorcode attributes,
		// with priority left out.
		buffer.append("<" + this.getElementName()) ;

		buffer.append(" id=\"")  ;
		buffer.append(URelaxer.getString(this.getId())) ;
		buffer.append("\"")  ;

		if ( this.priority_ != null ) {
			buffer.append(" priority=\"")  ;
			buffer.append(URelaxer.getString(this.getPriority())) ;
			buffer.append("\"")  ;
		}
		if ( this.content_ != null ) {
			buffer.append(" content=\"")  ;
			// content and errorcode go through escapeAttrQuot because they sit inside
			// double-quoted attributes, while id and priority are numbers and are written
			// unescaped.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent()))) ;
			buffer.append("\"")  ;
		}
		if ( this.errorcode_ != null ) {
			buffer.append(" errorcode=\"")  ;
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode()))) ;
			buffer.append("\"")  ;
		}
		buffer.append(">")  ;
		buffer.append("</" + this.getElementName() + ">") ;
	}
	public void makeTextElement(java.io.Writer buffer) 
	throws java.io.IOException    {
		// Same output as the StringBuffer overload, written to a stream; failures of the Writer
		// surface as IOException.
		buffer.write("<" + this.getElementName()) ;

		buffer.write(" id=\"")  ;
		buffer.write(URelaxer.getString(this.getId())) ;
		buffer.write("\"")  ;

		if ( this.priority_ != null ) {
			buffer.write(" priority=\"")  ;
			buffer.write(URelaxer.getString(this.getPriority())) ;
			buffer.write("\"")  ;
		}
		if ( this.content_ != null ) {
			buffer.write(" content=\"")  ;
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent()))) ;
			buffer.write("\"")  ;
		}
		if ( this.errorcode_ != null ) {
			buffer.write(" errorcode=\"")  ;
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode()))) ;
			buffer.write("\"")  ;
		}
		buffer.write(">")  ;
		buffer.write("</" + this.getElementName() + ">") ;
	}
	public void makeTextElement(java.io.PrintWriter buffer) {
		// Same output again; PrintWriter does not throw, so write errors show only through its
		// checkError.
		buffer.print("<" + this.getElementName()) ;

		buffer.print(" id=\"")  ;
		buffer.print(URelaxer.getString(this.getId())) ;
		buffer.print("\"")  ;

		if ( this.priority_ != null ) {
			buffer.print(" priority=\"")  ;
			buffer.print(URelaxer.getString(this.getPriority())) ;
			buffer.print("\"")  ;
		}
		if ( this.content_ != null ) {
			buffer.print(" content=\"")  ;
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent()))) ;
			buffer.print("\"")  ;
		}
		if ( this.errorcode_ != null ) {
			buffer.print(" errorcode=\"")  ;
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode()))) ;
			buffer.print("\"")  ;
		}
		buffer.print(">")  ;
		buffer.print("</" + this.getElementName() + ">") ;
	}

	/**
	 * These overloads write nothing; the attributes are written by makeTextElement itself.
	 */
	public void makeTextAttribute(StringBuffer buffer) {
	}
	
	public void makeTextAttribute(java.io.Writer buffer)  throws java.io.IOException{
	}
	
	public void makeTextAttribute(java.io.PrintWriter buffer) {
	}
	
	/*
	** パラメーター
	*/

	public String getIdAsString()				{ return URelaxer.getString(this.getId()) ; }
	/**
	 * With no priority set, this converts -1 rather than giving an empty value.
	 */
	public String getPriorityAsString()			{ return URelaxer.getString(this.getPriority()) ; }
	public String getContentAsString()			{ return URelaxer.getString(this.getContent()) ; }
	public String getErrorcodeAsString()			{ return URelaxer.getString(this.getErrorcode()) ; }

	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text, and id then
	 * keeps its old value.
	 */
	public void setIdByString(String value) 			{ this.setId(Integer.parseInt(value)) ; }
	public void setPriorityByString(String value) 	{ this.setPriority(Integer.parseInt(value)) ; }
	public void setContentByString(String value) 	{ this.setContent(value) ; }
	public void setErrorcodeByString(String value)	{ this.setErrorcode(value) ; }
	/*
	** 変換
	*/

	/**
	 * 文字列を返します。
	 */
	public String toString() {
		// Any exception while building the text, including one from a subclass's getElementName,
		// falls back to Object.toString, which gives the class name and hash code.
		try {
			return makeTextDocument() ;
		} catch ( Exception e1 ) {
			return super.toString();
		}
	}

	/*
	** 制御
	*/
	/**
	 * プロパティ集合をもとに、自分自身を設定します。
	 */

	public void setup( Map prmkeymap ) {
		// The map is wrapped in an RPathList and handled by the RPathList overload.
		this.setup( new RPathList( prmkeymap ) ) ;
	}

	/**
	 * プロパティ集合をもとに、自分自身を設定します。
	 */

	public void setup( RPathList prmkeylist ) {
		// Lookups happen in the context that newContext returns for this item's element name.
		// Absent keys leave the current values, and a present but non-numeric @id or @priority
		// throws NumberFormatException partway, after earlier values may already be set.
		prmkeylist = prmkeylist.newContext( this.getElementName() ) ;
		String s = prmkeylist.getValue("@id") ;
		if ( s != null ) this.setId( Integer.parseInt(s) ) ;
		s = prmkeylist.getValue("@priority") ;
		if ( s != null ) this.setPriority( Integer.parseInt(s) ) ;
		s = prmkeylist.getValue("@content") ;
		if ( s != null ) this.setContent(s) ;
		s = prmkeylist.getValue("@errorcode") ;
		if ( s != null ) this.setErrorcode(s) ;
	}

	/**
	 * プロパティ集合をもとに、自分自身のプロパティを取得します。
	 */
	public Object plGet(String key) {
		String contextName = RPathList.getCurrentContextName(key) ;
		// The key is matched, by the context name that RPathList extracts from it, against the
		// four attribute keys; anything else throws IllegalArgumentException.
		if ( "@id".equals(contextName) )
			return new Integer(this.getId()) ;
		// An unset priority is returned as a boxed -1, not as null.
		if ( "@priority".equals(contextName) )
			return new Integer(this.getPriority()) ;
		if ( "@content".equals(contextName) )
			return this.getContent() ;
		if ( "@errorcode".equals(contextName) )
			return this.getErrorcode() ;
		throw new IllegalArgumentException( key );
	}

	/**
	 * プロパティ集合をもとに、自分自身のプロパティを設定します。
	 */
	public void plSet(String key,Object value) {
		String contextName = RPathList.getCurrentContextName(key) ;
		if ( "@id".equals(contextName) ) {
			// id and priority go through URelaxer.getIntValue, while content and errorcode use
			// toString, so a null value for either of those throws NullPointerException.
			this.setId( URelaxer.getIntValue(value)) ;
		} else if ( "@priority".equals(contextName) ) {
			this.setPriority( URelaxer.getIntValue(value)) ;
		} else if ( "@content".equals(contextName) ) {
			this.setContent(value.toString()) ;
		} else if ( "@errorcode".equals(contextName) ) {
			this.setErrorcode(value.toString()) ;
		} else {
			throw new IllegalArgumentException( key );
		}
	}

	/**
	 * プロパティ集合をもとに、自分自身のプロパティを追加します。
	 */
	public void plAdd(String key,Object value) {
		// Behaves exactly like plSet: each value is single, so adding replaces it instead of
		// accumulating.
		String contextName = RPathList.getCurrentContextName(key) ;
		if ( "@id".equals(contextName) ) {
			this.setId( URelaxer.getIntValue(value)) ;
		} else if ( "@priority".equals(contextName) ) {
			this.setPriority( URelaxer.getIntValue(value)) ;
		} else if ( "@content".equals(contextName) ) {
			this.setContent(value.toString()) ;
		} else if ( "@errorcode".equals(contextName) ) {
			this.setErrorcode(value.toString()) ;
		} else {
			throw new IllegalArgumentException( key );
		}
	}

	/**
	 * プロパティ集合をもとに、自分自身のプロパティを文字列で取得します。
	 */
	public String plGetAsString(String key) {
		// Converts whatever plGet returns to a string, so unknown keys still throw
		// IllegalArgumentException.
		return URelaxer.getString(this.plGet(key)) ;
	}

	/**
	 * プロパティ集合をもとに、自分自身のプロパティを文字列で設定します。
	 */
	public void plSetByString(String key,String value) {
		// The string form sends each key to its matching ByString setter, so @id and @priority are
		// parsed with Integer.parseInt and can throw NumberFormatException.
		String contextName = RPathList.getCurrentContextName(key) ;
			if ( "@id".equals(contextName) ) {
			this.setIdByString(value) ;
		} else if ( "@priority".equals(contextName) ) {
			this.setPriorityByString(value) ;
		} else if ( "@content".equals(contextName) ) {
			this.setContentByString(value) ;
		} else if ( "@errorcode".equals(contextName) ) {
			this.setErrorcodeByString(value) ;
		} else {
			throw new IllegalArgumentException( key );
		}
	}

	/**
	 * プロパティ集合をもとに、自分自身のプロパティを文字列で追加します。
	 */
	public void plAddByString(String key,String value) {
		// Behaves exactly like plSetByString; nothing is accumulated.
		String contextName = RPathList.getCurrentContextName(key) ;
			if ( "@id".equals(contextName) ) {
			this.setIdByString(value) ;
		} else if ( "@priority".equals(contextName) ) {
			this.setPriorityByString(value) ;
		} else if ( "@content".equals(contextName) ) {
			this.setContentByString(value) ;
		} else if ( "@errorcode".equals(contextName) ) {
			this.setErrorcodeByString(value) ;
		} else {
			throw new IllegalArgumentException( key );
		}
	}

	/**
	 * Sets one property by reflection. The value for itemname is looked up, methodname is
	 * converted by SourceGeneratorUtil.setterMethod, and the resulting method is invoked on this
	 * object with the string. A missing key does nothing, and every failure, including a missing
	 * method or one that throws, is printed and never reaches the caller.
	 */
	protected void setupAttributeString( RPathList prmkeylist , String itemname , String methodname ) {
		String s = prmkeylist.getValue(itemname) ;
		if ( s != null ) {
			methodname = SourceGeneratorUtil.setterMethod(methodname) ;
			try {
				org.apache.commons.beanutils.MethodUtils.invokeMethod( this , methodname , s ) ;
			} catch ( java.lang.NoSuchMethodException e ) {
				e.printStackTrace();
			} catch ( java.lang.IllegalAccessException e ) {
				e.printStackTrace() ;
			} catch ( java.lang.reflect.InvocationTargetException e ) {
				e.printStackTrace() ;
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}

}
