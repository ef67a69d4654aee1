/*
 * Maps one XML element, whose name comes from the subclass through getElementName, to a float id_
 * and seven inherited attribute fields, and maps it back out again. Input from a file, URI, URL,
 * stream, InputSource or reader is parsed by UJAXP into a Document, and its root element is passed
 * to init, which reads every attribute. Output goes either to a DOM node through makeElement or to
 * text through the three makeTextElement overloads, which write the attributes in the same order.
 * The pl* methods read and write one attribute at a time, choosing it by the "@name" context name
 * of a path string.
 */
package jp.dravovio.jfc.model;

import java.io.File;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

@XmlAccessorType(XmlAccessType.FIELD)
public abstract class JFCPresentationModelitemStorerefFloat extends JFCPresentationModelitemStorerefBase
		implements Serializable, Cloneable {
	
	/**
	 * errorcode_ and label_ start as empty strings rather than null, so a new instance already
	 * writes both attributes in makeElement and makeTextElement; id_ stays 0.0f and the other
	 * fields are not set here.
	 */
	public JFCPresentationModelitemStorerefFloat() {
		errorcode_ = "";
		label_ = "";
	}
	
	/**
	 * Copies field by field through the setters; see setup(JFCPresentationModelitemStorerefFloat).
	 */
	public JFCPresentationModelitemStorerefFloat(
	JFCPresentationModelitemStorerefFloat rhs) {
		setup(rhs);
	}

	/**
	 * Takes the element from the top of the stack and removes it, so the caller must have pushed
	 * the matching element last.
	 */
	public JFCPresentationModelitemStorerefFloat(RStack stack) {
		setup(stack);
	}
	
	/**
	 * Reads only the document's root element; any other top-level nodes are ignored.
	 */
	public JFCPresentationModelitemStorerefFloat(Document rhs) {
		setup(rhs.getDocumentElement());
	}

	public JFCPresentationModelitemStorerefFloat(Element rhs) {
		setup(rhs);
	}

	public JFCPresentationModelitemStorerefFloat(File file)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(file);
	}

	public JFCPresentationModelitemStorerefFloat(String uri)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(uri);
	}

	public JFCPresentationModelitemStorerefFloat(java.net.URL url)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(url);
	}

	public JFCPresentationModelitemStorerefFloat(java.io.InputStream in)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(in);
	}

	public JFCPresentationModelitemStorerefFloat(org.xml.sax.InputSource is)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(is);
	}

	public JFCPresentationModelitemStorerefFloat(java.io.Reader reader)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(reader);
	}
	
	
	/**
	 * Each of the eight attributes goes through its setter, so a subclass that overrides a setter
	 * sees the copied values too.
	 */
	public void setup(JFCPresentationModelitemStorerefFloat rhs) {
		setId(rhs.getId());
		setNoId(rhs.getNoId());
		setPriority(rhs.getPriorityAsInteger());
		setContent(rhs.getContent());
		setChoose(rhs.getChoose());
		setInvalid(rhs.getInvalid());
		setErrorcode(rhs.getErrorcode());
		setLabel(rhs.getLabel());
	}
	
	public void setup(Document rhs) {
		setup(rhs.getDocumentElement());
	}
	
	public void setup(Element element) {
		init(element);
	}

	/**
	 * popElement takes the element off the stack, so each call uses up one element.
	 */
	public void setup(RStack element) {
		init(element.popElement());
	}
	
	/**
	 * Every field is assigned whether or not its attribute is present, so reloading an instance
	 * leaves nothing from the earlier load; setup(RPathList), by contrast, only changes the
	 * attributes it finds.
	 */
	protected void init(Element elem) {
		id_ = URelaxer.getAttributePropertyAsFloat(elem, "id"); //$NON-NLS-1$
				noId_ = URelaxer.getAttributePropertyAsBoolean(elem, "noId"); //$NON-NLS-1$
				priority_ = URelaxer.getAttributePropertyAsIntObject(elem, "priority"); //$NON-NLS-1$
				content_ = URelaxer.getAttributePropertyAsString(elem, "content"); //$NON-NLS-1$
				choose_ = URelaxer.getAttributePropertyAsBoolean(elem, "choose"); //$NON-NLS-1$
				invalid_ = URelaxer.getAttributePropertyAsBoolean(elem, "invalid"); //$NON-NLS-1$
				errorcode_ = URelaxer.getAttributePropertyAsString(elem, "errorcode"); //$NON-NLS-1$
				label_ = URelaxer.getAttributePropertyAsString(elem, "label"); //$NON-NLS-1$
	}
	
	/**
	 * A Document has no owner document, so the factory for createElement is either the parent
	 * itself or the parent's owner document.
	 */
	public void makeElement(Node parent) {
		Document doc = null;
		if(parent instanceof Document)
			doc = (Document)parent;
		else
			doc = parent.getOwnerDocument();
		Element elem = doc.createElement(getElementName());
		// id, noId, choose and invalid are primitive or always present and are therefore always
		// written; the four other attributes are skipped when their field is null.
		URelaxer.setAttributePropertyByFloat(elem, "id",id_); //$NON-NLS-1$
			URelaxer.setAttributePropertyByBoolean(elem, "noId",noId_); //$NON-NLS-1$
			if(priority_!=null)
				URelaxer.setAttributePropertyByInt(elem, "priority",priority_); //$NON-NLS-1$
			if(content_!=null)
				URelaxer.setAttributePropertyByString(elem, "content",content_); //$NON-NLS-1$
			URelaxer.setAttributePropertyByBoolean(elem, "choose",choose_); //$NON-NLS-1$
			URelaxer.setAttributePropertyByBoolean(elem, "invalid",invalid_); //$NON-NLS-1$
			if(errorcode_!=null)
				URelaxer.setAttributePropertyByString(elem, "errorcode",errorcode_); //$NON-NLS-1$
			if(label_!=null)
				URelaxer.setAttributePropertyByString(elem, "label",label_); //$NON-NLS-1$
		// The element is attached only after all of its attributes are set; when the parent is a
		// Document, it becomes the root element.
		parent.appendChild(elem);
	}
	
	public void setup(java.io.File file)
		throws
		java.io.IOException,
		org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException
	{
		// Turns the file path into a URL so that file input is parsed by the same route as URL
		// input.
		setup(file.toURI().toURL());
	}
	
	public void setup(String uri)
		throws
		java.io.IOException,
		org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(uri,0));
	}
	
	public void setup(java.net.URL url)
		throws
		java.io.IOException,
		org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(url,0));
	}
	
	public void setup(java.io.InputStream in)
		throws
		java.io.IOException,
		org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(in,0));
	}
	
	public void setup(org.xml.sax.InputSource is)
		throws
		java.io.IOException,
		org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(is,0));
	}
	
	public void setup(java.io.Reader reader)
		throws
		java.io.IOException,
		org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader,0));
	}
	
	public Document makeDocument()
		throws javax.xml.parsers.ParserConfigurationException {
		// makeElement turns the element into the root of this new empty document.
		Document document = UJAXP.makeDocument();
		makeElement(document);
		return document;
	}

	/**
	 * A primitive float, so it is never null: it is 0.0f until set, and it is always serialized.
	 */
	@XmlAttribute(name="id") 
	protected float id_;
		
	public float getId(){return id_;}
			
	public void setId(float arg){id_=arg;}
			
	public String makeTextDocument() {
		StringBuffer buff = new StringBuffer();
		makeTextElement(buff);
		return new String(buff);
	}
	
	/**
	 * Writes an empty start tag followed by an explicit end tag; with all nullable fields null the
	 * output has the form <name id="…" noId="…" choose="…" invalid="…"></name>. Only content,
	 * errorcode and label go through escapeAttrQuot, and the element name is written as it is.
	 */
	public void makeTextElement(StringBuffer buff) {
		{
			buff.append("<"+getElementName());
			buff.append(" "+"id"+"=\"");
			buff.append(URelaxer.getString(getId()));
			buff.append("\"");
			buff.append(" "+"noId"+"=\"");
			buff.append(URelaxer.getString(getNoId()));
			buff.append("\"");
			if(priority_!=null) {
				buff.append(" "+"priority"+"=\"");
				buff.append(URelaxer.getString(getPriority()));
				buff.append("\"");
			}
			if(content_!=null) {
				buff.append(" "+"content"+"=\"");
				buff.append(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
				buff.append("\"");
			}
			buff.append(" "+"choose"+"=\"");
			buff.append(URelaxer.getString(getChoose()));
			buff.append("\"");
			buff.append(" "+"invalid"+"=\"");
			buff.append(URelaxer.getString(getInvalid()));
			buff.append("\"");
			if(errorcode_!=null) {
				buff.append(" "+"errorcode"+"=\"");
				buff.append(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
				buff.append("\"");
			}
			if(label_!=null) {
				buff.append(" "+"label"+"=\"");
				buff.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
				buff.append("\"");
			}
			buff.append(">");
			buff.append("</"+getElementName()+">");
		}
	}
	
	/**
	 * Writes the same attributes, in the same order and under the same null rules, as the
	 * StringBuffer version, so the three overloads must be changed together; any IOException from
	 * the writer passes straight to the caller.
	 */
	public void makeTextElement(java.io.Writer bw)
		throws java.io.IOException {
		{
			bw.write("<"+getElementName());
			bw.write(" "+"id"+"=\"");
			bw.write(URelaxer.getString(getId()));
			bw.write("\"");
			bw.write(" "+"noId"+"=\"");
			bw.write(URelaxer.getString(getNoId()));
			bw.write("\"");
			if(priority_!=null) {
				bw.write(" "+"priority"+"=\"");
				bw.write(URelaxer.getString(getPriority()));
				bw.write("\"");
			}
			if(content_!=null) {
				bw.write(" "+"content"+"=\"");
				bw.write(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
				bw.write("\"");
			}
			bw.write(" "+"choose"+"=\"");
			bw.write(URelaxer.getString(getChoose()));
			bw.write("\"");
			bw.write(" "+"invalid"+"=\"");
			bw.write(URelaxer.getString(getInvalid()));
			bw.write("\"");
			if(errorcode_!=null) {
				bw.write(" "+"errorcode"+"=\"");
				bw.write(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
				bw.write("\"");
			}
			if(label_!=null) {
				bw.write(" "+"label"+"=\"");
				bw.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
				bw.write("\"");
			}
			bw.write(">");
			bw.write("</"+getElementName()+">");
		}
	}
	
	/**
	 * PrintWriter does not throw IOException, so a failed write shows only through the writer's
	 * checkError.
	 */
	public void makeTextElement(java.io.PrintWriter pw) {
		{
			pw.print("<"+getElementName());
			pw.print(" "+"id"+"=\"");
			pw.print(URelaxer.getString(getId()));
			pw.print("\"");
			pw.print(" "+"noId"+"=\"");
			pw.print(URelaxer.getString(getNoId()));
			pw.print("\"");
			if(priority_!=null) {
				pw.print(" "+"priority"+"=\"");
				pw.print(URelaxer.getString(getPriority()));
				pw.print("\"");
			}
			if(content_!=null) {
				pw.print(" "+"content"+"=\"");
				pw.print(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
				pw.print("\"");
			}
			pw.print(" "+"choose"+"=\"");
			pw.print(URelaxer.getString(getChoose()));
			pw.print("\"");
			pw.print(" "+"invalid"+"=\"");
			pw.print(URelaxer.getString(getInvalid()));
			pw.print("\"");
			if(errorcode_!=null) {
				pw.print(" "+"errorcode"+"=\"");
				pw.print(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
				pw.print("\"");
			}
			if(label_!=null) {
				pw.print(" "+"label"+"=\"");
				pw.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
				pw.print("\"");
			}
			pw.print(">");
			pw.print("</"+getElementName()+">");
		}
	}
	
	public void makeTextAttribute(StringBuffer buff) {
	}
	
	public void makeTextAttribute(java.io.Writer bw) throws java.io.IOException {
	}
	
	public void makeTextAttribute(java.io.PrintWriter pw ) {
	}
	
	/**
	 * The one name used for the DOM element, the text tags and the path-list context in
	 * setup(RPathList).
	 */
	public abstract String getElementName();
			
	public String getIdAsString() {
		return URelaxer.getString(getId());
	}
	/**
	 * Float.parseFloat trims surrounding whitespace, so " 2.5 " sets 2.5f; text that is not a
	 * number throws NumberFormatException, and null throws NullPointerException.
	 */
	public void setIdByString(String arg) {
		setId(Float.parseFloat(arg));
	}
	/**
	 * If any exception occurs while rendering, the result falls back to Object's class-and-hash
	 * form, so toString itself does not throw.
	 */
	@Override
	public String toString() {
		try{
			return makeTextDocument();
		}catch(Exception ex) {
			return super.toString();
		}
	}
	
	/**
	 * The map is wrapped in an RPathList and read by setup(RPathList).
	 */
	public void setup(java.util.Map map) {
		setup(new RPathList(map));
	}
	
	/**
	 * Moves into this element's context, then applies only the attributes that have a value, so
	 * the rest keep their current values. A bad number makes parseFloat or parseInt throw after
	 * the earlier attributes are already set. new Boolean is true only for "true" in any letter
	 * case, so "yes" gives false.
	 */
	public void setup(RPathList pl) {
		String value;
		pl = pl.newContext(getElementName());
		value = pl.getValue("@"+"id");
		if(value!=null)
			setId(Float.parseFloat(value));
		value = pl.getValue("@"+"noId");
		if(value!=null)
			setNoId(new Boolean(value));
		value = pl.getValue("@"+"priority");
		if(value!=null)
			setPriority(Integer.parseInt(value));
		value = pl.getValue("@"+"content");
		if(value!=null)
			setContent(value);
		value = pl.getValue("@"+"choose");
		if(value!=null)
			setChoose(new Boolean(value));
		value = pl.getValue("@"+"invalid");
		if(value!=null)
			setInvalid(new Boolean(value));
		value = pl.getValue("@"+"errorcode");
		if(value!=null)
			setErrorcode(value);
		value = pl.getValue("@"+"label");
		if(value!=null)
			setLabel(value);
	}
	
	/**
	 * Uses only the last context name of the path; primitive values are boxed, and a name that
	 * matches none of the eight attributes throws IllegalArgumentException carrying the whole
	 * path.
	 */
	public Object plGet(String plstr) {
		String ctxName = RPathList.getCurrentContextName(plstr);
		if("@id".equals(ctxName))
			return new Float(getId());
		else if("@noId".equals(ctxName))
			return new Boolean(getNoId());
		else if("@priority".equals(ctxName))
			return new Integer(getPriority());
		else if("@content".equals(ctxName))
			return getContent();
		else if("@choose".equals(ctxName))
			return new Boolean(getChoose());
		else if("@invalid".equals(ctxName))
			return new Boolean(getInvalid());
		else if("@errorcode".equals(ctxName))
			return getErrorcode();
		else if("@label".equals(ctxName))
			return getLabel();
		else
			throw new IllegalArgumentException(plstr);
	}
	
	/**
	 * Numeric and boolean values are converted by URelaxer; string attributes use
	 * value.toString(), so a null value throws NullPointerException for content, errorcode and
	 * label.
	 */
	public void plSet(String plstr,Object value) {
		String ctxName = RPathList.getCurrentContextName(plstr);
		if("@id".equals(ctxName))
			setId(URelaxer.getFloatValue(value));
		else if("@noId".equals(ctxName))
			setNoId(URelaxer.getBooleanValue(value));
		else if("@priority".equals(ctxName))
			setPriority(URelaxer.getIntValue(value));
		else if("@content".equals(ctxName))
			setContent(value.toString());
		else if("@choose".equals(ctxName))
			setChoose(URelaxer.getBooleanValue(value));
		else if("@invalid".equals(ctxName))
			setInvalid(URelaxer.getBooleanValue(value));
		else if("@errorcode".equals(ctxName))
			setErrorcode(value.toString());
		else if("@label".equals(ctxName))
			setLabel(value.toString());
		else
			throw new IllegalArgumentException(plstr);
	}
	
	/**
	 * Same as plSet: each attribute holds a single value, so adding one replaces what was there
	 * before.
	 */
	public void plAdd(String plstr,Object value) {
		String ctxName = RPathList.getCurrentContextName(plstr);
		if("@id".equals(ctxName))
			setId(URelaxer.getFloatValue(value));
		else if("@noId".equals(ctxName))
			setNoId(URelaxer.getBooleanValue(value));
		else if("@priority".equals(ctxName))
			setPriority(URelaxer.getIntValue(value));
		else if("@content".equals(ctxName))
			setContent(value.toString());
		else if("@choose".equals(ctxName))
			setChoose(URelaxer.getBooleanValue(value));
		else if("@invalid".equals(ctxName))
			setInvalid(URelaxer.getBooleanValue(value));
		else if("@errorcode".equals(ctxName))
			setErrorcode(value.toString());
		else if("@label".equals(ctxName))
			setLabel(value.toString());
		else
			throw new IllegalArgumentException(plstr);
	}
	
	/**
	 * Formats the object returned by plGet, so unknown names throw exactly as they do there.
	 */
	public String plGetAsString(String plstr) {
		return URelaxer.getString(plGet(plstr));
	}
	
	/**
	 * Hands the raw text to each attribute's ByString setter; for id that is setIdByString, which
	 * parses with Float.parseFloat.
	 */
	public void plSetByString(String plstr,String value) {
		String ctxName = RPathList.getCurrentContextName(plstr);
		if("@id".equals(ctxName))
			setIdByString(value);
		else if("@noId".equals(ctxName))
			setNoIdByString(value);
		else if("@priority".equals(ctxName))
			setPriorityByString(value);
		else if("@content".equals(ctxName))
			setContentByString(value);
		else if("@choose".equals(ctxName))
			setChooseByString(value);
		else if("@invalid".equals(ctxName))
			setInvalidByString(value);
		else if("@errorcode".equals(ctxName))
			setErrorcodeByString(value);
		else if("@label".equals(ctxName))
			setLabelByString(value);
		else
			throw new IllegalArgumentException(plstr);
	}
	
	/**
	 * Same as plSetByString, since adding one value to a single-valued attribute replaces it.
	 */
	public void plAddByString(String plstr,String value) {
		String ctxName = RPathList.getCurrentContextName(plstr);
		if("@id".equals(ctxName))
			setIdByString(value);
		else if("@noId".equals(ctxName))
			setNoIdByString(value);
		else if("@priority".equals(ctxName))
			setPriorityByString(value);
		else if("@content".equals(ctxName))
			setContentByString(value);
		else if("@choose".equals(ctxName))
			setChooseByString(value);
		else if("@invalid".equals(ctxName))
			setInvalidByString(value);
		else if("@errorcode".equals(ctxName))
			setErrorcodeByString(value);
		else if("@label".equals(ctxName))
			setLabelByString(value);
		else
			throw new IllegalArgumentException(plstr);
	}
}
