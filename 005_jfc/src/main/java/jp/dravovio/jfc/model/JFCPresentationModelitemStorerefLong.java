/*
 * Maps one XML element with eight attributes (a long id plus flags, priority, content, errorcode
 * and label) onto an object and back, with concrete subclasses supplying only the element name.
 * Input comes from a DOM element, an RStack, a parsed file, string, URL, stream or reader, a copy,
 * or a path-keyed Map; every XML input is parsed by UJAXP and ends in init. Output goes to a DOM
 * node or to element text in a StringBuffer, Writer or PrintWriter, each writing the attributes in
 * the same order. The pl* methods read and write single attributes by a path whose current context
 * name selects an "@attribute".
 */
package jp.dravovio.jfc.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * FIELD access makes JAXB bind the fields directly, such as id_ below, rather than the getter and
 * setter pairs.
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public abstract class JFCPresentationModelitemStorerefLong
	extends JFCPresentationModelitemStorerefBase
	implements Serializable, Cloneable {

	@XmlAttribute(name = "id")
	protected long id_;

	/**
	 * Starting errorcode and label as empty strings rather than null means a fresh instance emits
	 * errorcode and label attributes in both makeElement and the text writers.
	 */
	public JFCPresentationModelitemStorerefLong(){
		errorcode_ = "";
		label_ = "";
	}

	public JFCPresentationModelitemStorerefLong(JFCPresentationModelitemStorerefLong source){
		setup(source);
	}

	public JFCPresentationModelitemStorerefLong(RStack source){
		setup(source);
	}

	public JFCPresentationModelitemStorerefLong(org.w3c.dom.Document source){
		setup(source.getDocumentElement());
	}

	public JFCPresentationModelitemStorerefLong(org.w3c.dom.Element source){
		setup(source);
	}

	public JFCPresentationModelitemStorerefLong(File source)
								throws IOException, SAXException, ParserConfigurationException{
		setup(source);
	}

	public JFCPresentationModelitemStorerefLong(String source)
								throws IOException, SAXException, ParserConfigurationException{
		setup(source);
	}

	public JFCPresentationModelitemStorerefLong(URL source)
								throws IOException, SAXException, ParserConfigurationException{
		setup(source);
    }

	public JFCPresentationModelitemStorerefLong(InputStream source)
								throws IOException, SAXException, ParserConfigurationException{
		setup(source);
	}

	public JFCPresentationModelitemStorerefLong(InputSource source)
								throws IOException, SAXException, ParserConfigurationException{
		setup(source);
	}

	public JFCPresentationModelitemStorerefLong(Reader source)
								throws IOException, SAXException, ParserConfigurationException{
		setup(source);
	}

	/**
	 * Copies every attribute through the public getters and setters. Priority is taken in its
	 * Integer form from getPriorityAsInteger rather than from getPriority.
	 */
	public void setup(JFCPresentationModelitemStorerefLong source){
		setId(source.getId());
		setNoId(source.getNoId());
		setPriority(source.getPriorityAsInteger());
		setContent(source.getContent());
		setChoose(source.getChoose());
		setInvalid(source.getInvalid());
		setErrorcode(source.getErrorcode());
		setLabel(source.getLabel());
    }

	public void setup(org.w3c.dom.Document source){
		setup(source.getDocumentElement());
	}

	public void setup(org.w3c.dom.Element el){
		init(el);
	}


	/**
	 * Pops the element from the stack, so the caller's RStack advances by one element as a side
	 * effect.
	 */
	public void setup(RStack rs){
		org.w3c.dom.Element el = rs.popElement();
		init(el);
	}


	/**
	 * Overwrites all eight fields from the element's attributes, whether or not each attribute is
	 * present, unlike setup(RPathList), which keeps current values for missing keys.
	 */
	protected void init(org.w3c.dom.Element el){
		id_ = URelaxer.getAttributePropertyAsLong(el,"id");
		noId_ = URelaxer.getAttributePropertyAsBoolean(el,"noId");
		priority_ = URelaxer.getAttributePropertyAsIntObject(el,"priority");
		content_ = URelaxer.getAttributePropertyAsString(el,"content");
		choose_ = URelaxer.getAttributePropertyAsBoolean(el,"choose");
		invalid_ = URelaxer.getAttributePropertyAsBoolean(el,"invalid");
		errorcode_ = URelaxer.getAttributePropertyAsString(el,"errorcode");
		label_ = URelaxer.getAttributePropertyAsString(el,"label");
    }


	/**
	 * A Document has no owner document (getOwnerDocument returns null for it), so it must be used
	 * directly as the factory. When the parent is a Document, the new element becomes its root,
	 * and a second call on the same Document fails because DOM allows only one document element.
	 */
	public void makeElement(org.w3c.dom.Node parent){
		org.w3c.dom.Document doc = null;
		if(parent instanceof org.w3c.dom.Document){
			doc = (org.w3c.dom.Document)parent;
		}else{
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element el = doc.createElement(getElementName());
		URelaxer.setAttributePropertyByLong(el,"id",id_);
		URelaxer.setAttributePropertyByBoolean(el,"noId",noId_);
		if(priority_ != null){
			URelaxer.setAttributePropertyByInt(el,"priority",priority_);
		}
		if(content_ != null){
			URelaxer.setAttributePropertyByString(el,"content",content_);
		}
		URelaxer.setAttributePropertyByBoolean(el,"choose",choose_);
		URelaxer.setAttributePropertyByBoolean(el,"invalid",invalid_);
		if(errorcode_ != null){
			URelaxer.setAttributePropertyByString(el,"errorcode",errorcode_);
		}
		if(label_ != null){
			URelaxer.setAttributePropertyByString(el,"label",label_);
		}
		parent.appendChild(el);
    }


	/**
	 * Converts the file to a URL so that file input takes the same parsing path as setup(URL).
	 */
	public void setup(File source)
								throws IOException, SAXException, ParserConfigurationException {
		setup(source.toURI().toURL());
	}

	public void setup(String source)
								throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(source, 0));
	}

	public void setup(URL source)
								throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(source, 0));
	}

	public void setup(InputStream source)
								throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(source, 0));
	}

	public void setup(InputSource source)
								throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(source, 0));
	}

	public void setup(Reader source)
								throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(source, 0));
	}

	/**
	 * Builds a new empty document and appends this element as its root.
	 */
	public org.w3c.dom.Document makeDocument()
								throws ParserConfigurationException {
		org.w3c.dom.Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

    public long getId(){
    	return id_;
	}

    public void setId(long val){
    	id_ = val;
	}

	public String makeTextDocument(){
		StringBuffer temp = new StringBuffer();

		makeTextElement(temp);

		return new String(temp);
	}

	/**
	 * Writes the attributes in the same order as makeElement. Only the string attributes go
	 * through escapeAttrQuot; the numeric and boolean values are written as URelaxer.getString
	 * returns them. The element never has children, so it always closes with an explicit end tag.
	 */
	public void makeTextElement(StringBuffer temp){
		temp.append("<" + getElementName());

		temp.append(" id=\"");
		temp.append(URelaxer.getString(getId()));
		temp.append("\"");
		temp.append(" noId=\"");
		temp.append(URelaxer.getString(getNoId()));
		temp.append("\"");
		if(priority_ != null){
			temp.append(" priority=\"");
			temp.append(URelaxer.getString(getPriority()));
			temp.append("\"");
		}
		if(content_ != null){
			temp.append(" content=\"");
			temp.append(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
			temp.append("\"");
		}
		temp.append(" choose=\"");
		temp.append(URelaxer.getString(getChoose()));
		temp.append("\"");
		temp.append(" invalid=\"");
		temp.append(URelaxer.getString(getInvalid()));
		temp.append("\"");
		if(errorcode_ != null){
			temp.append(" errorcode=\"");
			temp.append(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
			temp.append("\"");
		}
		if(label_ != null){
			temp.append(" label=\"");
			temp.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			temp.append("\"");
		}

			temp.append(">");
		temp.append("</" + getElementName() + ">");
	}

    /**
     * Same output as the StringBuffer form, streamed to the Writer; any IOException from the
     * Writer propagates to the caller.
     */
    public void makeTextElement(Writer temp)throws IOException{
		temp.write("<" + getElementName());

		temp.write(" id=\"");
		temp.write(URelaxer.getString(getId()));
		temp.write("\"");
		temp.write(" noId=\"");
		temp.write(URelaxer.getString(getNoId()));
		temp.write("\"");
		if(priority_ != null){
			temp.write(" priority=\"");
			temp.write(URelaxer.getString(getPriority()));
			temp.write("\"");
		}
		if(content_ != null){
			temp.write(" content=\"");
			temp.write(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
			temp.write("\"");
		}
		temp.write(" choose=\"");
		temp.write(URelaxer.getString(getChoose()));
		temp.write("\"");
		temp.write(" invalid=\"");
		temp.write(URelaxer.getString(getInvalid()));
		temp.write("\"");
		if(errorcode_ != null){
			temp.write(" errorcode=\"");
			temp.write(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
			temp.write("\"");
		}
		if(label_ != null){
			temp.write(" label=\"");
			temp.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			temp.write("\"");
		}

			temp.write(">");
		temp.write("</" + getElementName() + ">");
	}

    /**
     * Same output again. PrintWriter does not throw on write errors, so the caller must use
     * checkError to detect them.
     */
    public void makeTextElement(PrintWriter temp){
  		temp.print("<" + getElementName());

		temp.print(" id=\"");
		temp.print(URelaxer.getString(getId()));
		temp.print("\"");
		temp.print(" noId=\"");
		temp.print(URelaxer.getString(getNoId()));
		temp.print("\"");
		if(priority_ != null){
			temp.print(" priority=\"");
			temp.print(URelaxer.getString(getPriority()));
			temp.print("\"");
		}
		if(content_ != null){
			temp.print(" content=\"");
			temp.print(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
			temp.print("\"");
		}
		temp.print(" choose=\"");
		temp.print(URelaxer.getString(getChoose()));
		temp.print("\"");
		temp.print(" invalid=\"");
		temp.print(URelaxer.getString(getInvalid()));
		temp.print("\"");
		if(errorcode_ != null){
			temp.print(" errorcode=\"");
			temp.print(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
			temp.print("\"");
		}
		if(label_ != null){
			temp.print(" label=\"");
			temp.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			temp.print("\"");
		}

			temp.print(">");
		temp.print("</" + getElementName() + ">");
	}

	public void makeTextAttribute(StringBuffer temp){
	}

    public void makeTextAttribute(Writer temp)throws IOException{
	}

    public void makeTextAttribute(PrintWriter temp){
	}

    public String getIdAsString(){
    	return URelaxer.getString(getId());
	}

    /**
     * Long.parseLong accepts only decimal integers within the long range: "-7" sets -7, while "",
     * "1.5" or "9223372036854775808" throw NumberFormatException and leave id unchanged.
     */
    public void setIdByString(String val){
    	setId(Long.parseLong(val));
	}

	public abstract String getElementName();

	/**
	 * Any exception while building the text, including one from a subclass's getElementName, falls
	 * back to Object's identity string, so toString itself does not throw.
	 */
	public String toString(){
		try{
			return makeTextDocument();
		}catch(Exception err){
			return super.toString();
		}
	}
	/**
	 * Wraps the map in an RPathList so that map input shares the path-based reader below.
	 */
	public void setup(Map source){
		setup(new RPathList(source));
	}

	public void setup(RPathList source){
		// Narrows the lookup to keys under this element's name, so "@id" resolves relative to
		// getElementName().
		RPathList al = source.newContext(getElementName());
		String temp;

		temp = al.getValue("@id");
		// An absent key returns null and leaves the field as it was, so a map can update just some
		// of the attributes. A present but malformed number throws NumberFormatException from
		// parseLong or parseInt.
		if(temp != null){
			setId(Long.parseLong(temp));
		}

		temp = al.getValue("@noId");
		if(temp != null){
			// Boolean(String) is true only for "true" in any letter case: "TRUE" gives true, but
			// "yes" or "1" gives false rather than an error.
			setNoId(new Boolean(temp));
		}

		temp = al.getValue("@priority");
		if(temp != null){
			setPriority(Integer.parseInt(temp));
		}

		temp = al.getValue("@content");
		if(temp != null){
			setContent(temp);
		}

		temp = al.getValue("@choose");
		if(temp != null){
			setChoose(new Boolean(temp));
		}

		temp = al.getValue("@invalid");
		if(temp != null){
			setInvalid(new Boolean(temp));
		}

		temp = al.getValue("@errorcode");
		if(temp != null){
			setErrorcode(temp);
		}

		temp = al.getValue("@label");
		if(temp != null){
			setLabel(temp);
		}

	}

	/**
	 * Dispatches on the context name derived from pl and returns primitives boxed. A name outside
	 * the eight attributes throws IllegalArgumentException carrying the whole path.
	 */
	public Object plGet(String pl){
		String temp = RPathList.getCurrentContextName(pl);

		if("@id".equals(temp)){
			return(new Long(getId()));
		}
		if("@noId".equals(temp)){
			return(new Boolean(getNoId()));
		}
		if("@priority".equals(temp)){
			return(new Integer(getPriority()));
		}
		if("@content".equals(temp)){
			return(getContent());
		}
		if("@choose".equals(temp)){
			return(new Boolean(getChoose()));
		}
		if("@invalid".equals(temp)){
			return(new Boolean(getInvalid()));
		}
		if("@errorcode".equals(temp)){
			return(getErrorcode());
		}
		if("@label".equals(temp)){
			return(getLabel());
		}
		throw new IllegalArgumentException(pl);
	}

	/**
	 * Numeric and boolean values are converted through URelaxer's helpers. The string attributes
	 * use val.toString(), so a null val throws NullPointerException there.
	 */
	public void plSet(String pl , Object val){
		String temp = RPathList.getCurrentContextName(pl);

		if("@id".equals(temp)){
			setId(URelaxer.getLongValue(val));
			return;
		}
		if("@noId".equals(temp)){
			setNoId(URelaxer.getBooleanValue(val));
			return;
		}
		if("@priority".equals(temp)){
			setPriority(URelaxer.getIntValue(val));
			return;
		}
		if("@content".equals(temp)){
			setContent(val.toString());
			return;
		}
		if("@choose".equals(temp)){
			setChoose(URelaxer.getBooleanValue(val));
			return;
		}
		if("@invalid".equals(temp)){
			setInvalid(URelaxer.getBooleanValue(val));
			return;
		}
		if("@errorcode".equals(temp)){
			setErrorcode(val.toString());
			return;
		}
		if("@label".equals(temp)){
			setLabel(val.toString());
			return;
		}
		throw new IllegalArgumentException(pl);
	}

	/**
	 * Every attribute here holds a single value, so adding behaves exactly like plSet and replaces
	 * the current value.
	 */
	public void plAdd(String pl , Object val){
		String temp = RPathList.getCurrentContextName(pl);

		if("@id".equals(temp)){
			setId(URelaxer.getLongValue(val));
			return;
		}
		if("@noId".equals(temp)){
			setNoId(URelaxer.getBooleanValue(val));
			return;
		}
		if("@priority".equals(temp)){
			setPriority(URelaxer.getIntValue(val));
			return;
		}
		if("@content".equals(temp)){
			setContent(val.toString());
			return;
		}
		if("@choose".equals(temp)){
			setChoose(URelaxer.getBooleanValue(val));
			return;
		}
		if("@invalid".equals(temp)){
			setInvalid(URelaxer.getBooleanValue(val));
			return;
		}
		if("@errorcode".equals(temp)){
			setErrorcode(val.toString());
			return;
		}
		if("@label".equals(temp)){
			setLabel(val.toString());
			return;
		}
		throw new IllegalArgumentException(pl);
	}

	/**
	 * Goes through plGet, so an unknown attribute name throws the same IllegalArgumentException.
	 */
	public String plGetAsString(String pl){
		return(URelaxer.getString(plGet(pl)));
	}

	public void plSetByString(String pl , String val){
		String temp = RPathList.getCurrentContextName(pl);

		if("@id".equals(temp)){
			setIdByString(val);
			return;
		}
		if("@noId".equals(temp)){
			setNoIdByString(val);
			return;
		}
		if("@priority".equals(temp)){
			setPriorityByString(val);
			return;
		}
		if("@content".equals(temp)){
			setContentByString(val);
			return;
		}
		if("@choose".equals(temp)){
			setChooseByString(val);
			return;
		}
		if("@invalid".equals(temp)){
			setInvalidByString(val);
			return;
		}
		if("@errorcode".equals(temp)){
			setErrorcodeByString(val);
			return;
		}
		if("@label".equals(temp)){
			setLabelByString(val);
			return;
		}
		throw new IllegalArgumentException(pl);
	}

	/**
	 * As with plAdd, adding by string replaces the single stored value, the same as plSetByString.
	 */
	public void plAddByString(String pl , String val){
		String temp = RPathList.getCurrentContextName(pl);

		if("@id".equals(temp)){
			setIdByString(val);
			return;
		}
		if("@noId".equals(temp)){
			setNoIdByString(val);
			return;
		}
		if("@priority".equals(temp)){
			setPriorityByString(val);
			return;
		}
		if("@content".equals(temp)){
			setContentByString(val);
			return;
		}
		if("@choose".equals(temp)){
			setChooseByString(val);
			return;
		}
		if("@invalid".equals(temp)){
			setInvalidByString(val);
			return;
		}
		if("@errorcode".equals(temp)){
			setErrorcodeByString(val);
			return;
		}
		if("@label".equals(temp)){
			setLabelByString(val);
			return;
		}
		throw new IllegalArgumentException(pl);
	}

}
