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

/**
 * Binds the displaydownloadoutputmode element, which carries ten optional attributes and no child
 * content. A null field means the attribute is absent. The writers skip null fields, and the
 * getters supply a default in their place.
 */
public class Displaydownloadoutputmode
implements Serializable, Cloneable, IRNode, IDisplayconditionChoice{
	// Constant Value
	public static final String ALIGN_LEFT = "left";
	/**
	 * setAlign and setValign store any string without checking it against these constants. The
	 * constants are only the values the getters fall back to.
	 */
	public static final String ALIGN_CENTER = "center";
	public static final String ALIGN_RIGHT = "right";
	public static final String VALIGN_MIDDLE = "middle";
	public static final String VALIGN_TOP = "top";
	public static final String VALIGN_BOTTOM = "bottom";

	// Attribute
	private Boolean labelnowrap_;
	private Boolean nowrap_;
	private String width_;
	private String labelwidth_;
	private String align_;
	private String valign_;
	private String labelClass_;
	private String valueClass_;
	private Boolean displaylabel_;
	private String label_;

	// Context
	private IRNode parentRNode_;
	/**
	 * The parent node and context are kept apart from the attributes. setup(source), clone and the
	 * XML readers never copy or set them.
	 */
	private RContext rContext_;

	// setup
	/**
	Create new instance
	*/
	public Displaydownloadoutputmode(){
	}

	/**
	Create new instance
	<br>This is equal to "setup(Displaydownloadoutputmode source)"
	@param source Setup data source instance
	*/
	public Displaydownloadoutputmode(Displaydownloadoutputmode source){
		// Copies the source's values through its getters, so the defaults described at
		// setup(Displaydownloadoutputmode) apply here too.
		setup(source);
	}
	
	/**
	Create new instance
	<br>This is equal to "setup(RStack stack)"
	@param stack Setup data source RStack instance
	*/
	public Displaydownloadoutputmode(RStack stack){
		setup(stack);
	}
	
	/**
	Create new instance
	<br>This is equal to "setup(Document doc)"
	@param doc Setup data source XML document Node
	*/
	public Displaydownloadoutputmode(Document doc){
		// Reads the document's root element, so the root must be the displaydownloadoutputmode
		// element itself.
		setup(doc.getDocumentElement());
	}

	/**
	Create new instance
	<br>This is equal to "setup(Element element)"
	@param element Setup data source XML Element
	*/
	public Displaydownloadoutputmode(Element element){
		setup(element);
	}

	/**
	Create new instance
	<br>This is equal to "setup(File file)"
	@param file Setup data source file
	*/
	public Displaydownloadoutputmode(File file)
	throws IOException, SAXException, ParserConfigurationException{
		setup(file);
	}

	/**
	Create new instance
	<br>This is equal to "setup(String uri)"
	@param uri Setup data source URI String
	*/
	public Displaydownloadoutputmode(String uri)
	throws IOException, SAXException, ParserConfigurationException{
		setup(uri);
	}

	/**
	Create new instance
	<br>This is equal to "setup(URL url)"
	@param url Setup data source URL
	*/
	public Displaydownloadoutputmode(URL url)
	throws IOException, SAXException, ParserConfigurationException{
		setup(url);
	}

	/**
	Create new instance
	<br>This is equal to "setup(InputStream in)"
	@param in Setup data source InputStream
	*/
	public Displaydownloadoutputmode(InputStream in)
	throws IOException, SAXException, ParserConfigurationException{
		setup(in);
	}

	/**
	Create new instance
	<br>This is equal to "setup(InputSource is)"
	@param is Setup data source InputSource
	*/
	public Displaydownloadoutputmode(InputSource is)
	throws IOException, SAXException, ParserConfigurationException{
		setup(is);
	}

	/**
	Create new instance
	<br>This is equal to "setup(Reader reader)"
	@param reader Setup data source Reader
	*/
	public Displaydownloadoutputmode(Reader reader)
	throws IOException, SAXException, ParserConfigurationException{
		setup(reader);
	}

	/**
	Set up data of other instance
	@param source Setup data source instance
	*/
	public void setup(Displaydownloadoutputmode source){
		// The primitive and defaulting getters fill in values, so a field that is null on the
		// source arrives here as an explicit value. For example, a source with no align and no
		// displaylabel yields a copy with align "left" and displaylabel true, and makeElement then
		// writes both out. labelnowrap and nowrap become false and valign becomes "middle". width,
		// labelwidth, labelClass, valueClass and label stay null when the source has them null.
		setLabelnowrap(source.getLabelnowrap());
		setNowrap(source.getNowrap());
		setWidth(source.getWidth());
		setLabelwidth(source.getLabelwidth());
		setAlign(source.getAlign());
		setValign(source.getValign());
		setLabelClass(source.getLabelClass());
		setValueClass(source.getValueClass());
		setDisplaylabel(source.getDisplaylabel());
		setLabel(source.getLabel());
	}

	/**
	Set up data of XML Document
	@param doc Setup data source XML Document
	*/
	public void setup(Document doc){
		setup(doc.getDocumentElement());
	}

	/**
	Set up data of XML Document
	@param element Setup data source XML Element
	*/
	public void setup(Element element){
		init(element);
	}

	/**
	Set up data of XML Document
	@param stack Setup data source Stack
	*/
	public void setup(RStack stack){
		// Pops the element, so the stack loses its top entry whether or not that entry is a
		// displaydownloadoutputmode.
		init(stack.popElement());
	}

	/**
	Common Initialize Method
	@param element Setup data source XML document Node
	*/
	private void init(Element element){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);
		// Every field is reassigned here, so a reused instance keeps nothing from an earlier
		// setup.
		labelnowrap_ = URelaxer.getAttributePropertyAsBooleanObject(element, "labelnowrap");
		nowrap_ = URelaxer.getAttributePropertyAsBooleanObject(element, "nowrap");
		width_ = URelaxer.getAttributePropertyAsString(element, "width");
		labelwidth_ = URelaxer.getAttributePropertyAsString(element, "labelwidth");
		align_ = URelaxer.getAttributePropertyAsString(element, "align");
		valign_ = URelaxer.getAttributePropertyAsString(element, "valign");
		labelClass_ = URelaxer.getAttributePropertyAsString(element, "labelClass");
		valueClass_ = URelaxer.getAttributePropertyAsString(element, "valueClass");
		displaylabel_ = URelaxer.getAttributePropertyAsBooleanObject(element, "displaylabel");
		label_ = URelaxer.getAttributePropertyAsString(element, "label");
	}

	// To Make
	/**
	Create new Cloned instance<br>
	@return Cloned instance
	*/
	public Object clone(){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// Builds the copy through the factory, so the copy has whatever class the factory creates.
		// It takes the defaults described at setup(source), not the raw null fields.
		return factory.createDisplaydownloadoutputmode(this);
	}

	/**
	Make Element
	@param parent parent Node
	*/
	public void makeElement(Node parent){
		Document doc;
		// A Document has no owner document, so it is used directly and the new element becomes its
		// root. Any other node supplies its owner document.
		if(parent instanceof Document){
			doc = (Document)parent;
		}
		else{
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("displaydownloadoutputmode");
		// Only set fields are written, so an object read from XML writes back the same attribute
		// set it read.
		if(labelnowrap_ != null){
			URelaxer.setAttributePropertyByBoolean(element, "labelnowrap", labelnowrap_);
		}
		if(nowrap_ != null){
			URelaxer.setAttributePropertyByBoolean(element, "nowrap", nowrap_);
		}
		if(width_ != null){
			URelaxer.setAttributePropertyByString(element, "width", width_);
		}
		if(labelwidth_ != null){
			URelaxer.setAttributePropertyByString(element, "labelwidth", labelwidth_);
		}
		if(align_ != null){
			URelaxer.setAttributePropertyByString(element, "align", align_);
		}
		if(valign_ != null){
			URelaxer.setAttributePropertyByString(element, "valign", valign_);
		}
		if(labelClass_ != null){
			URelaxer.setAttributePropertyByString(element, "labelClass", labelClass_);
		}
		if(valueClass_ != null){
			URelaxer.setAttributePropertyByString(element, "valueClass", valueClass_);
		}
		if(displaylabel_ != null){
			URelaxer.setAttributePropertyByBoolean(element, "displaylabel", displaylabel_);
		}
		if(label_ != null){
			URelaxer.setAttributePropertyByString(element, "label", label_);
		}
		parent.appendChild(element);
	}

	/**
	Set up data of XML Document
	@param file Setup data source file
	*/
	public void setup(File file)
	throws IOException, SAXException, ParserConfigurationException{
		setup(file.toURL());
	}

	/**
	Set up data of XML Document
	@param uri Setup data source URI (String)
	*/
	public void setup(String uri)
	throws IOException, SAXException, ParserConfigurationException{
		// The parsed document's root element is handed on. Parse failures reach the caller as
		// SAXException or IOException.
		setup(UJAXP.getDocument(uri, 0));
	}

	/**
	Set up data of XML Document
	@param url Setup data source URL
	*/
	public void setup(URL url)
	throws IOException, SAXException, ParserConfigurationException{
		setup(UJAXP.getDocument(url, 0));
	}

	/**
	Set up data of XML Document
	@param in Setup data source InputStream
	*/
	public void setup(InputStream in)
	throws IOException, SAXException, ParserConfigurationException{
		setup(UJAXP.getDocument(in, 0));
	}

	/**
	Set up data of XML Document
	@param is Setup data source InputSource
	*/
	public void setup(InputSource is)
	throws IOException, SAXException, ParserConfigurationException{
		setup(UJAXP.getDocument(is, 0));
	}

	/**
	Set up data of XML Document
	@param reader Setup data source Reader
	*/
	public void setup(Reader reader)
	throws IOException, SAXException, ParserConfigurationException{
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	Crate new XML Document
	@return new Document
	*/
	public Document makeDocument()
	throws ParserConfigurationException{
		Document doc = UJAXP.makeDocument();
		// makeElement appends to the empty document, so this element is the root.
		makeElement(doc);
		return doc;
	}

/** Property
labelnowrap
<br>
*/

	/**
	Get Property labelnowrap
	@return Property labelnowrap
	*/
	public boolean getLabelnowrap(){
		// An absent labelnowrap reads as false. Use checkLabelnowrap or getLabelnowrapAsBoolean to
		// tell absent from false.
		if(labelnowrap_ == null){
			return false;
		}
		return labelnowrap_.booleanValue();
	}

	/**
	Get Property labelnowrap
	@param notFound Nutfound default value
	@return Property labelnowrap
	*/
	public boolean getLabelnowrap(boolean notFound){
		if(labelnowrap_ == null){
			return notFound;
		}
		return labelnowrap_.booleanValue();
	}

	/**
	Get Property labelnowrap
	@return Property labelnowrap
	*/
	public Boolean getLabelnowrapAsBoolean(){
		return labelnowrap_;
	}

	/**
	Check existing Property labelnowrap
	@return truw:Exists false:Not exists
	*/
	public boolean checkLabelnowrap(){
		return labelnowrap_ != null;
	}

	/**
	Put Property labelnowrap
	@param labelnowrap Set value of Property labelnowrap
	*/
	public void setLabelnowrap(boolean labelnowrap){
		// Stores a Boolean, so after this call checkLabelnowrap returns true even when the value
		// is false.
		labelnowrap_ = new Boolean(labelnowrap);
	}

	/**
	Put Property labelnowrap
	@param labelnowrap Set value of Property labelnowrap
	*/
	public void setLabelnowrap(Boolean labelnowrap){
		labelnowrap_ = labelnowrap;
	}

/* Property
nowrap
<br>
*/

	/**
	Get Property nowrap
	@return Property nowrap
	*/
	public boolean getNowrap(){
		if(nowrap_ == null){
			return false;
		}
		return nowrap_.booleanValue();
	}

	/**
	Get Property nowrap
	@param notFound Nutfound default value
	@return Property nowrap
	*/
	public boolean getNowrap(boolean notFound){
		if(nowrap_ == null){
			return notFound;
		}
		return nowrap_.booleanValue();
	}

	/**
	Get Property nowrap
	@return Property nowrap
	*/
	public Boolean getNowrapAsBoolean(){
		return nowrap_;
	}

	/**
	Check existing Property nowrap
	@return truw:Exists false:Not exists
	*/
	public boolean checkNowrap(){
		return nowrap_ != null;
	}

	/**
	Put Property nowrap
	@param nowrap Set value of Property nowrap
	*/
	public void setNowrap(boolean nowrap){
		nowrap_ = new Boolean(nowrap);
	}

	/**
	Put Property nowrap
	@param nowrap Set value of Property nowrap
	*/
	public void setNowrap(Boolean nowrap){
		nowrap_ = nowrap;
	}

/** Property
width
<br>
*/

	/**
	Get Property width
	@return width string
	*/
	public final String getWidth(){
		return width_;
	}

	/**
	Put Property width
	@param width Setup data source width
	*/
	public final void setWidth(String width){
		width_ = width;
	}

	// Property labelwidth
	public final String getLabelwidth(){
		return labelwidth_;
	}

	// Put Property labelwidth
	public final void setLabelwidth(String labelwidth){
		labelwidth_ = labelwidth;
	}

	// Property align
	public final String getAlign(){
		if(align_ == null){
			// An unset align reads as "left" here and in getAlignAsString. Even so, makeElement
			// and makeTextElement write no align attribute for it.
			return ALIGN_LEFT;
		}
		return align_;
	}

	// Put Property align
	public final void setAlign(String align){
		align_ = align;
	}

	// Property valign
	public final String getValign(){
		if(valign_ == null){
			// The same holds for valign, which reads as "middle" when unset but is not written.
			return VALIGN_MIDDLE;
		}
		return valign_;
	}

	// Put Property valign
	public final void setValign(String valign){
		valign_ = valign;
	}

	// Property labelClass
	public final String getLabelClass(){
		return labelClass_;
	}

	// Put Property labelClass
	public final void setLabelClass(String labelClass){
		labelClass_ = labelClass;
	}

	// Property valueClass
	public final String getValueClass(){
		return valueClass_;
	}

	// Put Property valueClass
	public final void setValueClass(String valueClass){
		valueClass_ = valueClass;
	}

	// Property displaylabel
	public boolean getDisplaylabel(){
		if(displaylabel_ == null){
			// Unlike labelnowrap and nowrap, an absent displaylabel reads as true.
			return true;
		}
		return displaylabel_.booleanValue();
	}

	/**
	Get Property displaylabel
	@param notFound Nutfound default value
	@return Property displaylabel
	*/
	public boolean getDisplaylabel(boolean notFound){
		if(displaylabel_ == null){
			return notFound;
		}
		return displaylabel_.booleanValue();
	}

	/**
	Get Property displaylabel
	@return Property displaylabel
	*/
	public Boolean getDisplaylabelAsBoolean(){
		return displaylabel_;
	}

	/**
	Check existing Property displaylabel
	@return truw:Exists false:Not exists
	*/
	public boolean checkDisplaylabel(){
		return displaylabel_ != null;
	}

	/**
	Put Property displaylabel
	@param displaylabel Set value of Property displaylabel
	*/
	public void setDisplaylabel(boolean displaylabel){
		displaylabel_ = new Boolean(displaylabel);
	}

	/**
	Put Property displaylabel
	@param displaylabel Set value of Property displaylabel
	*/
	public void setDisplaylabel(Boolean displaylabel){
		displaylabel_ = displaylabel;
	}

	// Property label
	public final String getLabel(){
		return label_;
	}

	// Put Property label
	public final void setLabel(String label){
		label_ = label;
	}

	/**
	Crate new Element XML Document
	@return new String Document
	*/
	public String makeTextDocument(){
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	Get Element XML Text
	@param buffer XML Text Buffer
	*/
	public void makeTextElement(StringBuffer buffer){
		buffer.append("<displaydownloadoutputmode");
		// String values pass through escapeAttrQuot before being placed between double quotes.
		// Boolean values are written exactly as URelaxer.getString returns them.
		if(labelnowrap_ != null){
			buffer.append(" labelnowrap=\"");
			buffer.append(URelaxer.getString(getLabelnowrap()));
			buffer.append("\"");
		}
		if(nowrap_ != null){
			buffer.append(" nowrap=\"");
			buffer.append(URelaxer.getString(getNowrap()));
			buffer.append("\"");
		}
		if(width_ != null){
			buffer.append(" width=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
			buffer.append("\"");
		}
		if(labelwidth_ != null){
			buffer.append(" labelwidth=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelwidth())));
			buffer.append("\"");
		}
		if(align_ != null){
			buffer.append(" align=\"");
			// align_ is checked for null first, so getAlign here returns the stored value, never
			// the default.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())));
			buffer.append("\"");
		}
		if(valign_ != null){
			buffer.append(" valign=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValign())));
			buffer.append("\"");
		}
		if(labelClass_ != null){
			buffer.append(" labelClass=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
			buffer.append("\"");
		}
		if(valueClass_ != null){
			buffer.append(" valueClass=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
			buffer.append("\"");
		}
		if(displaylabel_ != null){
			buffer.append(" displaylabel=\"");
			buffer.append(URelaxer.getString(getDisplaylabel()));
			buffer.append("\"");
		}
		if(label_ != null){
			buffer.append(" label=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.append("\"");
		}
		// The element is always written as an open tag and a close tag with nothing between, since
		// it has no children.
		buffer.append(">");
		buffer.append("</displaydownloadoutputmode>");
	}

	/**
	Get Element XML Text
	@param buffer XML Text Writer
	*/
	public void makeTextElement(Writer buffer)
	throws IOException{
		// Writes the same text as the StringBuffer form, directly to the writer. An IOException
		// from the writer passes to the caller and can leave a partial element written.
		buffer.write("<displaydownloadoutputmode");
		if(labelnowrap_ != null){
			buffer.write(" labelnowrap=\"");
			buffer.write(URelaxer.getString(getLabelnowrap()));
			buffer.write("\"");
		}
		if(nowrap_ != null){
			buffer.write(" nowrap=\"");
			buffer.write(URelaxer.getString(getNowrap()));
			buffer.write("\"");
		}
		if(width_ != null){
			buffer.write(" width=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
			buffer.write("\"");
		}
		if(labelwidth_ != null){
			buffer.write(" labelwidth=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelwidth())));
			buffer.write("\"");
		}
		if(align_ != null){
			buffer.write(" align=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())));
			buffer.write("\"");
		}
		if(valign_ != null){
			buffer.write(" valign=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValign())));
			buffer.write("\"");
		}
		if(labelClass_ != null){
			buffer.write(" labelClass=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
			buffer.write("\"");
		}
		if(valueClass_ != null){
			buffer.write(" valueClass=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
			buffer.write("\"");
		}
		if(displaylabel_ != null){
			buffer.write(" displaylabel=\"");
			buffer.write(URelaxer.getString(getDisplaylabel()));
			buffer.write("\"");
		}
		if(label_ != null){
			buffer.write(" label=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write("</displaydownloadoutputmode>");
	}

	/**
	Get Element XML Text
	@param buffer XML Text PrintWriter
	*/
	public void makeTextElement(PrintWriter buffer){
		// Writes the same text again. PrintWriter does not throw, so write errors show up only
		// through its checkError.
		buffer.print("<displaydownloadoutputmode");
		if(labelnowrap_ != null){
			buffer.print(" labelnowrap=\"");
			buffer.print(URelaxer.getString(getLabelnowrap()));
			buffer.print("\"");
		}
		if(nowrap_ != null){
			buffer.print(" nowrap=\"");
			buffer.print(URelaxer.getString(getNowrap()));
			buffer.print("\"");
		}
		if(width_ != null){
			buffer.print(" width=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
			buffer.print("\"");
		}
		if(labelwidth_ != null){
			buffer.print(" labelwidth=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelwidth())));
			buffer.print("\"");
		}
		if(align_ != null){
			buffer.print(" align=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())));
			buffer.print("\"");
		}
		if(valign_ != null){
			buffer.print(" valign=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValign())));
			buffer.print("\"");
		}
		if(labelClass_ != null){
			buffer.print(" labelClass=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
			buffer.print("\"");
		}
		if(valueClass_ != null){
			buffer.print(" valueClass=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
			buffer.print("\"");
		}
		if(displaylabel_ != null){
			buffer.print(" displaylabel=\"");
			buffer.print(URelaxer.getString(getDisplaylabel()));
			buffer.print("\"");
		}
		if(label_ != null){
			buffer.print(" label=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print("</displaydownloadoutputmode>");
	}

	/**
	Attribute XML Text; attributes are written by makeTextElement, so nothing is added here
	@param buffer XML Text Buffer
	*/
	public void makeTextAttribute(StringBuffer buffer){
	}

	/**
	Attribute XML Text; attributes are written by makeTextElement, so nothing is added here
	@param buffer XML Text Writer
	*/
	public void makeTextAttribute(Writer buffer)
	throws IOException{
	}

	/**
	Attribute XML Text; attributes are written by makeTextElement, so nothing is added here
	@param buffer XML Text PrintWriter
	*/
	public void makeTextAttribute(PrintWriter buffer){
	}

	/**
	Get String property labelnowrap
	@return String labelnowrap
	*/
	public String getLabelnowrapAsString(){
		// An absent labelnowrap is rendered as its default, false.
		return URelaxer.getString(getLabelnowrap());
	}

	/**
	Get String property nowrap
	@return String nowrap
	*/
	public String getNowrapAsString(){
		return URelaxer.getString(getNowrap());
	}

	/**
	Get String property width
	@return String width
	*/
	public String getWidthAsString(){
		return URelaxer.getString(getWidth());
	}

	/**
	Get String property labelwidth
	@return String labelwidth
	*/
	public String getLabelwidthAsString(){
		return URelaxer.getString(getLabelwidth());
	}

	/**
	Get String property align
	@return String align
	*/
	public String getAlignAsString(){
		return URelaxer.getString(getAlign());
	}

	/**
	Get String property valign
	@return String valign
	*/
	public String getValignAsString(){
		return URelaxer.getString(getValign());
	}

	/**
	Get String property labelClass
	@return String labelClass
	*/
	public String getLabelClassAsString(){
		return URelaxer.getString(getLabelClass());
	}

	/**
	Get String property valueClass
	@return String valueClass
	*/
	public String getValueClassAsString(){
		return URelaxer.getString(getValueClass());
	}

	/**
	Get String property displaylabel
	@return String displaylabel
	*/
	public String getDisplaylabelAsString(){
		return URelaxer.getString(getDisplaylabel());
	}

	/**
	Get String property label
	@return String label
	*/
	public String getLabelAsString(){
		return URelaxer.getString(getLabel());
	}

	/**
	Put String property labelnowrap
	@param labelnowrap Set value by string of Property labelnowrap
	*/
	public void setLabelnowrapByString(String labelnowrap){
		// new Boolean(String) gives true only for "true" in any letter case. null, "yes" or "1"
		// all give false. Either way the field ends up set afterwards, never cleared.
		setLabelnowrap(new Boolean(labelnowrap).booleanValue());
	}

	/**
	Put String property nowrap
	@param nowrap Set value by string of Property nowrap
	*/
	public void setNowrapByString(String nowrap){
		setNowrap(new Boolean(nowrap).booleanValue());
	}

	/**
	Put String property width
	@param width Setup data source width
	 */
	public void setWidthByString(String width){
		setWidth(width);
	}

	/**
	Put String property labelwidth
	@param labelwidth Set value by string of Property labelwidth
	*/
	public void setLabelwidthByString(String labelwidth){
		setLabelwidth(labelwidth);
	}

	/**
	Put String property align
	@param align Set value by string of Property align
	*/
	public void setAlignByString(String align){
		setAlign(align);
	}

	/**
	Put String property valign
	@param valign Set value by string of Property valign
	*/
	public void setValignByString(String valign){
		setValign(valign);
	}

	/**
	Put String property labelClass
	@param labelClass Set value by string of Property labelClass
	*/
	public void setLabelClassByString(String labelClass){
		setLabelClass(labelClass);
	}

	/**
	Put String property valueClass
	@param valueClass Set value by string of Property valueClass
	*/
	public void setValueClassByString(String valueClass){
		setValueClass(valueClass);
	}

	/**
	Put String property displaylabel
	@param displaylabel Set value by string of Property displaylabel
	*/
	public void setDisplaylabelByString(String displaylabel){
		// Parses the same way as setLabelnowrapByString: "TRUE" gives true, anything else gives
		// false. Since the absent default is true, passing null here turns displaylabel off.
		setDisplaylabel(new Boolean(displaylabel).booleanValue());
	}

	/**
	Put String property label
	@param label Set value by string of Property label
	*/
	public void setLabelByString(String label){
		setLabel(label);
	}

	/**
	Get XML text of this element
	@return XML text, or the default string when it cannot be made
	*/
	public String toString(){
		try{
			return makeTextDocument();
		}
		catch(Exception e){
			// Falls back to Object.toString if building the text throws.
			return super.toString();
		}
	}
	
	/**
	 * Get parent node of property of get, or set
	 * @return parent node of property of get, or set
	 */
	public final IRNode rGetParentRNode(){
		return parentRNode_;
	}
	
	/**
	 * Set parent node of property of get, or set
	 * @param parentRNode parent node set to property of get, or set
	 */
	public final void rSetParentRNode(IRNode parentRNode){
		parentRNode_ = parentRNode;
	}
	
	/**
	 * This element has no child nodes, so the result is always a new zero-length array.
	 */
	public IRNode[] rGetRNodes(){
		List classNodes = new ArrayList();
		IRNode nodes[] = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}
	
	/**
	 * Get RContext
	 * @return RContext
	 */
	public final RContext rGetRContext(){
		return rContext_;
	}
	
	/**
	 * Set RContext
	 * @param rContext RContext
	 */
	public final void rSetRContext(RContext rContext){
		rContext_ = rContext;
		// With no child nodes the loop runs zero times. It passes the context down only to what
		// rGetRNodes returns.
		IRNode contextRNodes[] = rGetRNodes();
		for(int i = 0; i < contextRNodes.length; i++){
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	
	/**
	 * Get effective RContext from parent
	 * @return RContext
	 */
	public RContext rGetRContextResolved(){
		// A context set on this node wins. Otherwise the lookup climbs the parent chain and yields
		// null at a root that has no context.
		if(rContext_ != null){
			return rContext_;
		}
		else if(parentRNode_ == null){
			return null;
		}
		else{
			return parentRNode_.rGetRContextResolved();
		}
	}
	
	// Check Method

	/**
	 * Check Is Instance
	 * @param element
	 * @return boolean
	 */
	public static boolean isMatch(Element element){
		if(!URelaxer.isTargetElement(element, "displaydownloadoutputmode")){
			return false;
		}
		RStack target = new RStack(element);
		boolean match = false;
		// The element must also be empty as RStack reports it. Any remaining content makes it a
		// non-match, even when the name fits.
		if(!target.isEmptyElement()){
			return false;
		}
		return true;
	}

	/**
	 * Check Is Instance
	 * @param stack
	 * @return boolean
	 */
	public static boolean isMatch(RStack stack){
		// Only peeks, so the stack is left unchanged. An exhausted stack gives null and no match.
		Element element = stack.peekElement();
		if(element == null){
			return false;
		}
		else{
			return isMatch(element);
		}
	}
	
	/**
	 * Check Is Instance Hungry
	 * @param stack
	 * @return boolean
	 */
	public static boolean isMatchHungry(RStack stack){
		Element element = stack.peekElement();
		if(element == null){
			return false;
		}
		else if(isMatch(element)){
			// The element is consumed only on a match. On a failed match the stack is left as it
			// was, so another candidate can be tried.
			stack.popElement();
			return true;
		}
		else{
			return false;
		}
	}
}
