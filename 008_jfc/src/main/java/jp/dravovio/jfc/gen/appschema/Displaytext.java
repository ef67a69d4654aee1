/*
 * Holds one displaytext element of the app schema as a mutable bean and converts it to and from
 * XML. Input can arrive as a file, URI, URL, stream, reader, DOM document, DOM element or RStack,
 * and every path ends in init, which reads the element's text as content and each named attribute
 * into its own field. Output goes either into a DOM tree through makeElement and makeDocument or
 * to text through the makeTextElement overloads, and both write an attribute only when its field
 * is non-null. Unset fields stay null while several getters report defaults on read. The parent
 * link and RContext field let context lookups climb the node tree.
 */
package jp.dravovio.jfc.gen.appschema;

/**
 * Implements several choice interfaces, so the same instance can be used as a child wherever any
 * of those groups accepts a displaytext; it has no child nodes of its own.
 */
public class Displaytext implements java.io.Serializable,Cloneable,IRNode,
        IDisplayitemChoice,
        IDisplayitemgroupChoice,
        IDisplaymodelChoice,
        IDisplayconditionChoice,
        IPanelChoice,
        IDisplaymodelgroupChoice
{

	//
	// CONST
	//
	//-- position
	public static final java.lang.String POSITION_LABEL = "label";
	/**
	 * These are the allowed position values; POSITION_LABEL, declared just above, is what
	 * getPosition returns while position_ is null.
	 */
	public static final java.lang.String POSITION_FIELD = "field";
	public static final java.lang.String POSITION_BEFORELINK = "beforeLink";
	public static final java.lang.String POSITION_AFTERLINK = "afterLink";
	public static final java.lang.String POSITION_MULTIFIELD = "multifield";
	//-- align
	public static final java.lang.String ALIGN_LEFT = "left";
	/**
	 * ALIGN_LEFT, declared just above, is what getAlign returns while align_ is null.
	 */
	public static final java.lang.String ALIGN_CENTER = "center";
	public static final java.lang.String ALIGN_RIGHT = "right";
	//-- valign
	public static final java.lang.String VALIGN_MIDDLE = "middle";
	/**
	 * VALIGN_MIDDLE, declared just above, is what getValign returns while valign_ is null.
	 */
	public static final java.lang.String VALIGN_TOP = "top";
	public static final java.lang.String VALIGN_BOTTOM = "bottom";

	//
	// MEMBER
	//
	private java.lang.String content_;
	/**
	 * Each string field holds raw attribute text, and null means the attribute was absent or never
	 * set. makeElement and all three makeTextElement overloads leave out any attribute whose field
	 * is null.
	 */
	private java.lang.String id_;
	/**
	 * This field stays null when position is unset, even though getPosition reports "label", so a
	 * default is never written back to XML unless something stores it explicitly.
	 */
	private java.lang.String position_;
	private java.lang.String width_;
	private java.lang.String align_;
	private java.lang.String valign_;
	private java.lang.String valueClass_;
	/**
	 * The three Boolean fields are tri-state. Null means unset, and checkNowrap then reports
	 * false. The plain boolean getters read null as false, so they cannot tell unset apart from an
	 * explicit false.
	 */
	private java.lang.Boolean nowrap_;
	private java.lang.Boolean rawContent_;
	private java.lang.String foreignKeyForwardActionid_;
	private java.lang.String foreignKeyForwardFilename_;
	private java.lang.String style_;
	private java.lang.Boolean toggle_;

	/**
	 * This is the owning node, set from outside through rSetParentRNode. rGetRContextResolved
	 * climbs through it when this node has no context of its own.
	 */
	private IRNode parentRNode_;
	/**
	 * This is the context assigned to this node itself. getForeignKeyForwardActionidAsIRNode looks
	 * only here and not in any parent's context.
	 */
	private RContext rContext_;
	

	/**
	 * constructor.
	 */
	public Displaytext(){
		// Every field is left null, so each getter returns its default or null until a setter or
		// setup runs.
		super();
	}
	/**
	 * constructor.
	 * @param source
	 */
	public Displaytext(Displaytext source){
		super();
		// Field values are copied through the getters; setup(Displaytext) below shows how defaults
		// turn into explicit values in the copy.
		setup(source);
	}
	/**
	 * constructor.
	 * @param stack
	 */
	public Displaytext(RStack stack){
		super();
		// Consumes the stack's top element, so the caller's stack is one element shorter
		// afterwards.
		setup(stack);
	}
	/**
	 * constructor.
	 * @param doc
	 */
	public Displaytext(org.w3c.dom.Document doc){
		super();
		// Reads the document's root element. Its name is not checked on this path, so the root's
		// text and any matching attributes are loaded whatever the root is called; isMatch is
		// where names are checked.
		setup( doc.getDocumentElement() );
	}
	/**
	 * constructor.
	 * @param element
	 */
	public Displaytext(org.w3c.dom.Element element){
		super();
		// Like every other constructor, this ends in init through setup. A null element therefore
		// fails as soon as it is read.
		setup( element );	
	}
	/**
	 * constructor.
	 * @param file
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Displaytext(java.io.File file)
			throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		// Goes through setup(File), which turns the file into a URL first, so file input and URL
		// input are parsed the same way.
		setup( file );
	}
	/**
	 * constructor.
	 * @param uri
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Displaytext(java.lang.String uri)
			throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		// Any parse or I/O exception from UJAXP propagates out of the constructor, so no partly
		// filled instance is handed back.
		setup( uri );
	}
	/**
	 * constructor.
	 * @param url
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Displaytext(java.net.URL url)
			throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		setup( url );
	}
	/**
	 * constructor.
	 * @param in
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Displaytext(java.io.InputStream in)
			throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		setup( in );
	}
	/**
	 * constructor.
	 * @param is
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Displaytext(org.xml.sax.InputSource is)
			throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		setup( is );
	}
	/**
	 * constructor.
	 * @param reader
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Displaytext(java.io.Reader reader)
			throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		setup( reader );
	}
	/*
	 * setup.
	 * @param source
	*/
	public void setup(Displaytext source) {
		// Because this reads through the getters, an unset position, align or valign in the source
		// becomes its default text in the copy. Likewise, an unset nowrap, rawContent or toggle
		// becomes an explicit false. The copy will then write those attributes where the source
		// did not. The parent link and the context are not copied.
		setContent(source.getContent());
		setId(source.getId());
		setPosition(source.getPosition());
		setWidth(source.getWidth());
		setAlign(source.getAlign());
		setValign(source.getValign());
		setValueClass(source.getValueClass());
		setNowrap(source.getNowrap());
		setRawContent(source.getRawContent());
		setForeignKeyForwardActionid(source.getForeignKeyForwardActionid());
		setForeignKeyForwardFilename(source.getForeignKeyForwardFilename());
		setStyle(source.getStyle());
		setToggle(source.getToggle());
	}
	/**
	 * setup.
	 * @param doc
	 */
	public void setup(org.w3c.dom.Document doc){
		// Only the root element is read; anything else in the document outside that element is
		// ignored.
		setup( doc.getDocumentElement() );
	}
	/**
	 * setup.
	 * @param element
	 */
	public void setup(org.w3c.dom.Element element){
		// Fields are overwritten from the element, so values set earlier are replaced, not merged.
		init(element);
	}
	/**
	 * setup.
	 * @param stack
	 */
	public void setup(RStack stack){
		// popElement removes the element the stack is positioned on, and nothing here checks its
		// name. Callers that are unsure of the next element should test it with isMatch or
		// isMatchHungry first.
		init(stack.popElement());
	}
	/**
	 * init.
	 * @param element
	 */
	private void init(org.w3c.dom.Element element){
		
		// Factory
		AppschemaFactory.getFactory();
		
		// Each field below is assigned independently from the element's text or from one named
		// attribute, so the order of the reads does not matter, and a repeated setup fully
		// replaces the earlier state.
		RStack stack = new RStack(element);

		//-- content
		content_ = URelaxer.getElementPropertyAsString(element);

		//-- id
		id_ = URelaxer.getAttributePropertyAsString(element,"id");
		//-- position
		position_ = URelaxer.getAttributePropertyAsString(element,"position");
		//-- width
		width_ = URelaxer.getAttributePropertyAsString(element,"width");
		//-- align
		align_ = URelaxer.getAttributePropertyAsString(element,"align");
		//-- valign
		valign_ = URelaxer.getAttributePropertyAsString(element,"valign");
		//-- valueClass
		valueClass_ = URelaxer.getAttributePropertyAsString(element,"valueClass");
		//-- nowrap
		nowrap_ = URelaxer.getAttributePropertyAsBooleanObject(element,"nowrap");
		//-- rawContent
		rawContent_ = URelaxer.getAttributePropertyAsBooleanObject(element,"rawContent");
		//-- foreignKeyForwardActionid
		foreignKeyForwardActionid_ = URelaxer.getAttributePropertyAsString(element,"foreignKeyForwardActionid");
		//-- foreignKeyForwardFilename
		foreignKeyForwardFilename_ = URelaxer.getAttributePropertyAsString(element,"foreignKeyForwardFilename");
		//-- style
		style_ = URelaxer.getAttributePropertyAsString(element,"style");
		//-- toggle
		toggle_ = URelaxer.getAttributePropertyAsBooleanObject(element,"toggle");
		
	}
	/*
	 * clone.
	 * @return
	 */
	public Object clone(){
		// Delegates to the factory instead of Object.clone, so the copy's class and contents are
		// whatever createDisplaytext builds from this instance.
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createDisplaytext(this);
	}
	/*
	 * makeElement.
	 * @param parent
	 */
	public void makeElement(org.w3c.dom.Node parent) {
		org.w3c.dom.Document doc;
		// A Document has no owner document of its own (getOwnerDocument returns null for it), so
		// it serves directly as the factory for the new element and also becomes its parent.
		if( parent instanceof org.w3c.dom.Document ){
			doc = (org.w3c.dom.Document)parent;	
		}else{
			doc = parent.getOwnerDocument();
		}
		// The element name is fixed. Attributes are added only for non-null fields, so defaults
		// reported by getters such as getAlign never appear in the DOM.
		org.w3c.dom.Element element = doc.createElement("displaytext");
		//-- content
		URelaxer.setElementPropertyByString(element,content_);
		//-- id
		if( id_ != null )
			URelaxer.setAttributePropertyByString(element,"id",id_);
		//-- position
		if( position_ != null )
			URelaxer.setAttributePropertyByString(element,"position",position_);
		//-- width
		if( width_ != null )
			URelaxer.setAttributePropertyByString(element,"width",width_);
		//-- align
		if( align_ != null )
			URelaxer.setAttributePropertyByString(element,"align",align_);
		//-- valign
		if( valign_ != null )
			URelaxer.setAttributePropertyByString(element,"valign",valign_);
		//-- valueClass
		if( valueClass_ != null )
			URelaxer.setAttributePropertyByString(element,"valueClass",valueClass_);
		//-- nowrap
		if( nowrap_ != null )
			URelaxer.setAttributePropertyByBoolean(element,"nowrap",nowrap_);
		//-- rawContent
		if( rawContent_ != null )
			URelaxer.setAttributePropertyByBoolean(element,"rawContent",rawContent_);
		//-- foreignKeyForwardActionid
		if( foreignKeyForwardActionid_ != null )
			URelaxer.setAttributePropertyByString(element,"foreignKeyForwardActionid",foreignKeyForwardActionid_);
		//-- foreignKeyForwardFilename
		if( foreignKeyForwardFilename_ != null )
			URelaxer.setAttributePropertyByString(element,"foreignKeyForwardFilename",foreignKeyForwardFilename_);
		//-- style
		if( style_ != null )
			URelaxer.setAttributePropertyByString(element,"style",style_);
		//-- toggle
		if( toggle_ != null )
			URelaxer.setAttributePropertyByBoolean(element,"toggle",toggle_);
		// The element is attached only after all its attributes are set. When the parent is a
		// Document that already has a root element, DOM refuses a second root and this call
		// throws.
		parent.appendChild(element);
	}
	/*
	 * setup.
	 * @param file
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup(java.io.File file) 
			throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException{
		// Converts the file to a URL and reuses the URL overload, so both kinds of input share one
		// parsing path.
		setup(file.toURL());
	}
	/**
	 * setup.
	 * @param uri
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup(java.lang.String uri)
			throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException{
		// Parses the URI into a DOM document and then reads its root element through
		// setup(Document).
		setup( UJAXP.getDocument(uri, 0) );
	}
	/*
	 * setup.
	 * @param url
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup(java.net.URL url) 
			throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException{
		// Same route as the URI overload: parse to a document, then read the root element.
		setup( UJAXP.getDocument(url, 0) );
	}
	/*
	 * setup.
	 * @param in
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup(java.io.InputStream in)
			throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException{
		// The stream is handed to UJAXP for parsing; this method does not close it.
		setup( UJAXP.getDocument(in, 0) );
	}
	/*
	 * setup.
	 * @param is
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup(org.xml.sax.InputSource is)
			throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument(is, 0) );
	}
	/*
	 * setup.
	 * @param reader
	 * @throws java.io.IOException
	 * @throws org.xml.sax.SAXException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public void setup(java.io.Reader reader)
		throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException{
		setup( UJAXP.getDocument(reader, 0) );
	}
	/*
	 * makeDocument.
	 * @return
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public org.w3c.dom.Document makeDocument() 
			throws javax.xml.parsers.ParserConfigurationException{
		// Builds a fresh empty document and makes this element its root, so the result always
		// holds exactly one displaytext element.
		org.w3c.dom.Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}


	//
	// ACCESSOR
	//

	//-- content
	public final java.lang.String getContent(){ return content_; }
	public final void setContent(java.lang.String content){ content_ = content; }

	//-- id
	public final java.lang.String getId(){ return id_; }
	public final void setId(java.lang.String id){ id_ = id; }

	//-- position
	public final java.lang.String getPosition(){
		// String.valueOf on a non-null String returns that same string, so the default is the
		// constant itself; the field stays null.
		if( position_ == null ){
			return java.lang.String.valueOf(POSITION_LABEL);
		}
		return position_;
	}
	public final void setPosition(java.lang.String position){ position_ = position; }

	//-- width
	public final java.lang.String getWidth(){ return width_; }
	public final void setWidth(java.lang.String width){ width_ = width; }

	//-- align
	public final java.lang.String getAlign(){
		if( align_ == null ){
			return java.lang.String.valueOf(ALIGN_LEFT);
		}
		return align_;
	}
	public final void setAlign(java.lang.String align){ align_ = align; }

	//-- valign
	public final java.lang.String getValign(){
		if( valign_ == null ){
			return java.lang.String.valueOf(VALIGN_MIDDLE);
		}
		return valign_;
	}
	public final void setValign(java.lang.String valign){ valign_ = valign; }

	//-- valueClass
	public final java.lang.String getValueClass(){ return valueClass_; }
	public final void setValueClass(java.lang.String valueClass){ valueClass_ = valueClass; }

	//-- nowrap
	public boolean getNowrap(){
		// Unset reads as false here. Use checkNowrap or getNowrapAsBoolean when unset has to be
		// told apart from false.
		if( nowrap_ == null ) return false;
		return nowrap_.booleanValue();
	}
	/**
	 * The caller picks the fallback. For example, getNowrap(true) returns true when nowrap is
	 * unset and the stored value otherwise.
	 */
	public boolean getNowrap(boolean valueIfNull){
		if( nowrap_ == null ) return valueIfNull;
		return nowrap_.booleanValue();
	}
	public java.lang.Boolean getNowrapAsBoolean(){ return nowrap_; }
	public boolean checkNowrap(){
		return (nowrap_!=null);
	}
	/**
	 * Always stores a non-null value, so after this call nowrap is serialized even when it is
	 * false.
	 */
	public void setNowrap(boolean nowrap){ nowrap_ = new java.lang.Boolean(nowrap); }
	/**
	 * Passing null puts the field back to unset, which drops the attribute from both DOM and text
	 * output.
	 */
	public void setNowrap(java.lang.Boolean nowrap){ nowrap_ = nowrap; }

	//-- rawContent
	public boolean getRawContent(){
		// Same rule as getNowrap: unset rawContent reads as false.
		if( rawContent_ == null ) return false;
		return rawContent_.booleanValue();
	}
	public boolean getRawContent(boolean valueIfNull){
		if( rawContent_ == null ) return valueIfNull;
		return rawContent_.booleanValue();
	}
	public java.lang.Boolean getRawContentAsBoolean(){ return rawContent_; }
	public boolean checkRawContent(){
		return (rawContent_!=null);
	}
	/**
	 * Like setNowrap(boolean), this makes the attribute appear in output from now on.
	 */
	public void setRawContent(boolean rawContent){ rawContent_ = new java.lang.Boolean(rawContent); }
	public void setRawContent(java.lang.Boolean rawContent){ rawContent_ = rawContent; }

	//-- foreignKeyForwardActionid
	public final java.lang.String getForeignKeyForwardActionid(){ return foreignKeyForwardActionid_; }
	public final void setForeignKeyForwardActionid(java.lang.String foreignKeyForwardActionid){ foreignKeyForwardActionid_ = foreignKeyForwardActionid; }

	//-- foreignKeyForwardFilename
	public final java.lang.String getForeignKeyForwardFilename(){ return foreignKeyForwardFilename_; }
	public final void setForeignKeyForwardFilename(java.lang.String foreignKeyForwardFilename){ foreignKeyForwardFilename_ = foreignKeyForwardFilename; }

	//-- style
	public final java.lang.String getStyle(){ return style_; }
	public final void setStyle(java.lang.String style){ style_ = style; }

	//-- toggle
	public boolean getToggle(){
		// Same rule as getNowrap: unset toggle reads as false.
		if( toggle_ == null ) return false;
		return toggle_.booleanValue();
	}
	public boolean getToggle(boolean valueIfNull){
		if( toggle_ == null ) return valueIfNull;
		return toggle_.booleanValue();
	}
	public java.lang.Boolean getToggleAsBoolean(){ return toggle_; }
	public boolean checkToggle(){
		return (toggle_!=null);
	}
	/**
	 * Always non-null afterwards, so toggle is written even when it is false.
	 */
	public void setToggle(boolean toggle){ toggle_ = new java.lang.Boolean(toggle); }
	public void setToggle(java.lang.Boolean toggle){ toggle_ = toggle; }


	//
	// OPERATION
	//
	/*
	 * makeTextDocument.
	 * @return
	 */
	public java.lang.String makeTextDocument(){
		// The result is the element text alone, with no XML declaration, built in memory by the
		// StringBuffer overload.
		StringBuffer buffer = new StringBuffer();
		makeTextElement( buffer );
		return new java.lang.String(buffer);
	}
	/*
	 * makeTextElement.
	 * @param buffer
	 */
	public void makeTextElement(java.lang.StringBuffer buffer) {
		// Attribute order is fixed: id, position, width, align, valign, valueClass, nowrap,
		// rawContent, foreignKeyForwardActionid, foreignKeyForwardFilename, style and toggle, then
		// the content as character data. Each attribute is guarded by its field rather than its
		// getter, so an unset align is omitted rather than written as left.
		buffer.append( "<displaytext" );
		//-- id
		if( id_ != null ){
			buffer.append( " id=\"" );
			// String values pass through escapeAttrQuot so they can sit safely inside the double
			// quotes that surround them.
			buffer.append( URelaxer.escapeAttrQuot(URelaxer.getString(getId())) );
			buffer.append( "\"" );
		}
		//-- position
		if( position_ != null ){
			buffer.append( " position=\"" );
			buffer.append( URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())) );
			buffer.append( "\"" );
		}
		//-- width
		if( width_ != null ){
			buffer.append( " width=\"" );
			buffer.append( URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())) );
			buffer.append( "\"" );
		}
		//-- align
		if( align_ != null ){
			buffer.append( " align=\"" );
			buffer.append( URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())) );
			buffer.append( "\"" );
		}
		//-- valign
		if( valign_ != null ){
			buffer.append( " valign=\"" );
			buffer.append( URelaxer.escapeAttrQuot(URelaxer.getString(getValign())) );
			buffer.append( "\"" );
		}
		//-- valueClass
		if( valueClass_ != null ){
			buffer.append( " valueClass=\"" );
			buffer.append( URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())) );
			buffer.append( "\"" );
		}
		//-- nowrap
		if( nowrap_ != null ){
			buffer.append( " nowrap=\"" );
			// The value comes from a primitive boolean rather than stored text, so it is written
			// without the quote escaping applied to string attributes.
			buffer.append( URelaxer.getString(getNowrap()) );
			buffer.append( "\"" );
		}
		//-- rawContent
		if( rawContent_ != null ){
			buffer.append( " rawContent=\"" );
			buffer.append( URelaxer.getString(getRawContent()) );
			buffer.append( "\"" );
		}
		//-- foreignKeyForwardActionid
		if( foreignKeyForwardActionid_ != null ){
			buffer.append( " foreignKeyForwardActionid=\"" );
			buffer.append( URelaxer.escapeAttrQuot(URelaxer.getString(getForeignKeyForwardActionid())) );
			buffer.append( "\"" );
		}
		//-- foreignKeyForwardFilename
		if( foreignKeyForwardFilename_ != null ){
			buffer.append( " foreignKeyForwardFilename=\"" );
			buffer.append( URelaxer.escapeAttrQuot(URelaxer.getString(getForeignKeyForwardFilename())) );
			buffer.append( "\"" );
		}
		//-- style
		if( style_ != null ){
			buffer.append( " style=\"" );
			buffer.append( URelaxer.escapeAttrQuot(URelaxer.getString(getStyle())) );
			buffer.append( "\"" );
		}
		//-- toggle
		if( toggle_ != null ){
			buffer.append( " toggle=\"" );
			buffer.append( URelaxer.getString(getToggle()) );
			buffer.append( "\"" );
		}
		// The opening tag is always closed and followed by an explicit end tag, even when the
		// content is empty or null.
		buffer.append( ">" );
		//-- content
		buffer.append( URelaxer.escapeCharData(URelaxer.getString(getContent())) );
		buffer.append( "</displaytext>" );
	}

	/*
	 * makeTextElement.
	 * @param buffer
	 * @throws java.io.IOException
	 */
	public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
		// Produces the same text as the StringBuffer overload, written straight to the Writer. An
		// IOException from any write stops output partway and leaves a partial element in the
		// sink.
		buffer.write( "<displaytext" );
		//-- id
		if( id_ != null ){
			buffer.write( " id=\"" );
			buffer.write( URelaxer.escapeAttrQuot(URelaxer.getString(getId())) );
			buffer.write( "\"" );
		}
		//-- position
		if( position_ != null ){
			buffer.write( " position=\"" );
			buffer.write( URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())) );
			buffer.write( "\"" );
		}
		//-- width
		if( width_ != null ){
			buffer.write( " width=\"" );
			buffer.write( URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())) );
			buffer.write( "\"" );
		}
		//-- align
		if( align_ != null ){
			buffer.write( " align=\"" );
			buffer.write( URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())) );
			buffer.write( "\"" );
		}
		//-- valign
		if( valign_ != null ){
			buffer.write( " valign=\"" );
			buffer.write( URelaxer.escapeAttrQuot(URelaxer.getString(getValign())) );
			buffer.write( "\"" );
		}
		//-- valueClass
		if( valueClass_ != null ){
			buffer.write( " valueClass=\"" );
			buffer.write( URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())) );
			buffer.write( "\"" );
		}
		//-- nowrap
		if( nowrap_ != null ){
			buffer.write( " nowrap=\"" );
			buffer.write( URelaxer.getString(getNowrap()) );
			buffer.write( "\"" );
		}
		//-- rawContent
		if( rawContent_ != null ){
			buffer.write( " rawContent=\"" );
			buffer.write( URelaxer.getString(getRawContent()) );
			buffer.write( "\"" );
		}
		//-- foreignKeyForwardActionid
		if( foreignKeyForwardActionid_ != null ){
			buffer.write( " foreignKeyForwardActionid=\"" );
			buffer.write( URelaxer.escapeAttrQuot(URelaxer.getString(getForeignKeyForwardActionid())) );
			buffer.write( "\"" );
		}
		//-- foreignKeyForwardFilename
		if( foreignKeyForwardFilename_ != null ){
			buffer.write( " foreignKeyForwardFilename=\"" );
			buffer.write( URelaxer.escapeAttrQuot(URelaxer.getString(getForeignKeyForwardFilename())) );
			buffer.write( "\"" );
		}
		//-- style
		if( style_ != null ){
			buffer.write( " style=\"" );
			buffer.write( URelaxer.escapeAttrQuot(URelaxer.getString(getStyle())) );
			buffer.write( "\"" );
		}
		//-- toggle
		if( toggle_ != null ){
			buffer.write( " toggle=\"" );
			buffer.write( URelaxer.getString(getToggle()) );
			buffer.write( "\"" );
		}
		buffer.write( ">" );
		//-- content
		buffer.write( URelaxer.escapeCharData(URelaxer.getString(getContent())) );
		buffer.write( "</displaytext>" );
	}

	/*
	 * makeTextElement.
	 * @param buffer
	 */
	public void makeTextElement(java.io.PrintWriter buffer) {
		// Produces the same text again. PrintWriter methods do not throw IOException, so a write
		// failure shows up only through the writer's checkError.
		buffer.print( "<displaytext" );
		//-- id
		if( id_ != null ){
			buffer.print( " id=\"" );
			buffer.print( URelaxer.escapeAttrQuot(URelaxer.getString(getId())) );
			buffer.print( "\"" );
		}
		//-- position
		if( position_ != null ){
			buffer.print( " position=\"" );
			buffer.print( URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())) );
			buffer.print( "\"" );
		}
		//-- width
		if( width_ != null ){
			buffer.print( " width=\"" );
			buffer.print( URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())) );
			buffer.print( "\"" );
		}
		//-- align
		if( align_ != null ){
			buffer.print( " align=\"" );
			buffer.print( URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())) );
			buffer.print( "\"" );
		}
		//-- valign
		if( valign_ != null ){
			buffer.print( " valign=\"" );
			buffer.print( URelaxer.escapeAttrQuot(URelaxer.getString(getValign())) );
			buffer.print( "\"" );
		}
		//-- valueClass
		if( valueClass_ != null ){
			buffer.print( " valueClass=\"" );
			buffer.print( URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())) );
			buffer.print( "\"" );
		}
		//-- nowrap
		if( nowrap_ != null ){
			buffer.print( " nowrap=\"" );
			buffer.print( URelaxer.getString(getNowrap()) );
			buffer.print( "\"" );
		}
		//-- rawContent
		if( rawContent_ != null ){
			buffer.print( " rawContent=\"" );
			buffer.print( URelaxer.getString(getRawContent()) );
			buffer.print( "\"" );
		}
		//-- foreignKeyForwardActionid
		if( foreignKeyForwardActionid_ != null ){
			buffer.print( " foreignKeyForwardActionid=\"" );
			buffer.print( URelaxer.escapeAttrQuot(URelaxer.getString(getForeignKeyForwardActionid())) );
			buffer.print( "\"" );
		}
		//-- foreignKeyForwardFilename
		if( foreignKeyForwardFilename_ != null ){
			buffer.print( " foreignKeyForwardFilename=\"" );
			buffer.print( URelaxer.escapeAttrQuot(URelaxer.getString(getForeignKeyForwardFilename())) );
			buffer.print( "\"" );
		}
		//-- style
		if( style_ != null ){
			buffer.print( " style=\"" );
			buffer.print( URelaxer.escapeAttrQuot(URelaxer.getString(getStyle())) );
			buffer.print( "\"" );
		}
		//-- toggle
		if( toggle_ != null ){
			buffer.print( " toggle=\"" );
			buffer.print( URelaxer.getString(getToggle()) );
			buffer.print( "\"" );
		}
		buffer.print( ">" );
		//-- content
		buffer.print( URelaxer.escapeCharData(URelaxer.getString(getContent())) );
		buffer.print( "</displaytext>" );
	}

	/*
	 * makeTextAttribute.
	 * @param buffer
	 */
	public void makeTextAttribute(java.lang.StringBuffer buffer){
		// makeTextAttribute is not supported.
	}
	/*
	 * makeTextAttribute.
	 * @param buffer
	 * @throws java.io.IOException
	 */
	public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException{
		// makeTextAttribute is not supported.
	}
	/*
	 * makeTextAttribute.
	 * @param buffer
	 */
	public void makeTextAttribute(java.io.PrintWriter buffer){
		// makeTextAttribute is not supported.
	}

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getContentAsString(){ return URelaxer.getString(getContent()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getIdAsString(){ return URelaxer.getString(getId()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getPositionAsString(){ return URelaxer.getString(getPosition()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getWidthAsString(){ return URelaxer.getString(getWidth()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getAlignAsString(){ return URelaxer.getString(getAlign()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getValignAsString(){ return URelaxer.getString(getValign()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getValueClassAsString(){ return URelaxer.getString(getValueClass()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getNowrapAsString(){ return URelaxer.getString(getNowrap()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getRawContentAsString(){ return URelaxer.getString(getRawContent()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getForeignKeyForwardActionidAsString(){ return URelaxer.getString(getForeignKeyForwardActionid()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getForeignKeyForwardFilenameAsString(){ return URelaxer.getString(getForeignKeyForwardFilename()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getStyleAsString(){ return URelaxer.getString(getStyle()); }

	/*
	 * getAsString.
	 * @return
	 */
	public java.lang.String getToggleAsString(){ return URelaxer.getString(getToggle()); }

	/*
	 * setAsString.
	 * @param string
	 */
	public void setContentByString(java.lang.String string){ setContent(string);}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setIdByString(java.lang.String string){ setId(string);}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setPositionByString(java.lang.String string){ setPosition(string);}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setWidthByString(java.lang.String string){ setWidth(string);}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setAlignByString(java.lang.String string){ setAlign(string);}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setValignByString(java.lang.String string){ setValign(string);}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setValueClassByString(java.lang.String string){ setValueClass(string);}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setNowrapByString(java.lang.String string){ setNowrap(new java.lang.Boolean(string).booleanValue());}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setRawContentByString(java.lang.String string){ setRawContent(new java.lang.Boolean(string).booleanValue());}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setForeignKeyForwardActionidByString(java.lang.String string){ setForeignKeyForwardActionid(string);}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setForeignKeyForwardFilenameByString(java.lang.String string){ setForeignKeyForwardFilename(string);}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setStyleByString(java.lang.String string){ setStyle(string);}

	/*
	 * setAsString.
	 * @param string
	 */
	public void setToggleByString(java.lang.String string){ setToggle(new java.lang.Boolean(string).booleanValue());}

	/*
	 * toString.
	 * @return
	 */
	public java.lang.String toString(){
		// An exception thrown during serialization falls back to Object.toString, so printing an
		// instance does not raise exceptions from here.
		try{
			return makeTextDocument();
		}catch( java.lang.Exception e ){
			return super.toString();
		}
	}

	/**
	 * rGetParentRNode.
	 * @return
	 */
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	/**
	 * rSetParentRNode.
	 * @param parentRNode
	 */
	public final void rSetParentRNode(IRNode parentRNode) {
		// Only this node's link is stored; the parent is not told about the child, so both sides
		// must be set up separately.
		parentRNode_ = parentRNode;
	}

	/*
	 * rGetRNodes.
	 * Displaytext has no child nodes, so the result is always empty.
	 * @return
	 */
	public IRNode[] rGetRNodes() {
		// The list is never filled, and a zero-length typed array is passed to toArray so the
		// result comes back as IRNode[].
		java.util.List classNodes = new java.util.ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}

	/**
	 * rGetRContext.
	 * @return
	 */
	public final RContext rGetRContext() {
		return rContext_;
	}

	/* 
	 * rSetRContext.
	 * Also passes the context on to the child nodes.
	 * @param rContext
	 */
	public final void rSetRContext(RContext rContext) {
		// rGetRNodes is empty here, so the loop body does not run and only this node's own context
		// changes.
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for( int i=0; i<contextRNodes.length; i++ ){
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Returns the own context, otherwise the one resolved by the parent node.
	 * @return
	 */
	public RContext rGetRContextResolved() {
		// For example, a node with no context whose parent holds context C returns C. If no node
		// up the chain has a context, the walk ends with null at the top.
		if( rContext_ != null ) return rContext_;
		if( parentRNode_ == null ) return null;
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * Looks up the node named by foreignKeyForwardActionid in the context.
	 * @return
	 */
	public IRNode getForeignKeyForwardActionidAsIRNode() {
		// Uses only this node's own context, not rGetRContextResolved, so a node that inherits its
		// context from a parent gets null here.
		if( rContext_ == null ) return null;
		return rContext_.getIRNode(getForeignKeyForwardActionid());
	}

	static public boolean isMatch(org.w3c.dom.Element element){
		// The name test comes first, so an element with any other name is rejected before an
		// RStack is built over it.
		if( ! URelaxer.isTargetElement(element,"displaytext") ) return false;
		RStack target = new RStack(element);
		boolean match = false;
		// After the name matches, the result is true only when the RStack built over the element
		// reports isEmptyElement.
		if( !target.isEmptyElement() ){
			return false;
		}
		return true;
	}
	static public boolean isMatch(RStack stack){
		// Looks at the top element without removing it, so the stack is unchanged whatever the
		// result.
		org.w3c.dom.Element element = stack.peekElement();
		if( element == null ) return false;
		return isMatch(element);
	}
	static public boolean isMatchHungry(RStack stack){
		org.w3c.dom.Element element = stack.peekElement();
		if( element == null ) return false;
		if( isMatch(element) ){
			// The element is consumed only on a match, so a failed check leaves the stack as it
			// was for the next candidate to test.
			stack.popElement();
			return true;
		}
		return false;
	}

}
