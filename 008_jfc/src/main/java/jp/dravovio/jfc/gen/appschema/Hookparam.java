/*
 * Models a hookparam XML element: its text content plus optional type and modelid attributes, all
 * kept as strings. Values arrive from an element through init, from another instance through
 * setup, or from XML sources parsed into a Document first, and they leave again as a DOM element
 * or markup text. The node has no child nodes, so context propagation stops here, and
 * getModelidAsIRNode uses the directly set context to look up the modelid as another node. Static
 * isMatch methods let an enclosing parser recognise the element.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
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
 * Hookparam
 */
public
class Hookparam
	implements
		java.io.Serializable,
		java.lang.Cloneable,
		IRNode,
		IHookitemChoice
{
	/* field */
	private String content_;
	private String type_;
	/**
	 * A null type or modelid means the attribute is omitted on output.
	 */
	private String modelid_;

	/* rContext */
	private IRNode parentRNode_;
	/**
	 * Written only by rSetRContext; getModelidAsIRNode reads this field rather than the resolved
	 * context.
	 */
	private RContext rContext_;

	/* construct */
	public Hookparam(){
	}
	public Hookparam(Hookparam source){
		setup(source);
	}
	public Hookparam(RStack stack){
		setup(stack);
	}
	public Hookparam(Document doc){
		setup(doc.getDocumentElement());
	}
	public Hookparam(Element element){
		setup(element);
	}
	public Hookparam(
		java.io.File file
	)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(file);
	}
	public Hookparam(String uri)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(uri);
	}
	public Hookparam(java.net.URL url)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(url);
	}
	public Hookparam(java.io.InputStream in)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(in);
	}
	public Hookparam(org.xml.sax.InputSource is)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(is);
	}
	public Hookparam(java.io.Reader reader)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(reader);
	}
	public void setup(Hookparam source){
		// Only the three values are copied; the source's parent link and context do not carry
		// over, and the shared strings are immutable.
		setContent(source.getContent());
		setType(source.getType());
		setModelid(source.getModelid());
	}
	public void setup(Document doc){
		setup(doc.getDocumentElement());
	}
	public void setup(Element element){
		init(element);
	}
	public void setup(RStack stack){
		// Pops the element, so the caller's stack moves past this hookparam.
		init(stack.popElement());
	}
	private void init(Element element){
		IAppschemaFactory factory;
		RStack stack;
		factory = AppschemaFactory.getFactory();
		stack = new RStack(element);
		// The element text becomes the content and the two attributes are read by name.
		content_ = URelaxer.getElementPropertyAsString(element);
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		modelid_ = URelaxer.getAttributePropertyAsString(element, "modelid");
	}
	public Object clone(){
		IAppschemaFactory factory;
		factory = AppschemaFactory.getFactory();
		return factory.createHookparam(this);
	}
	public void makeElement(Node parent){
		Document doc;
		Element element;
		if (parent instanceof Document) {
			// A Document has no owner document, so it is used directly when it is the parent.
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		element = doc.createElement("hookparam");
		// Content is written whatever its value, while each attribute is added only when non-null,
		// so a null type or modelid round-trips as an absent attribute.
		URelaxer.setElementPropertyByString(element, content_);
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		if (modelid_ != null) {
			URelaxer.setAttributePropertyByString(element, "modelid", modelid_);
		}
		parent.appendChild(element);
	}
	public void setup(File file)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(file.toURL());
	}
	public void setup(String uri)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(UJAXP.getDocument(uri, 0));
	}
	public void setup(URL url)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}
	public void setup(InputStream in)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(UJAXP.getDocument(in, 0));
	}
	public void setup(InputSource is)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(UJAXP.getDocument(is, 0));
	}
	public void setup(Reader reader)
		throws
			IOException,
			SAXException,
			ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}
	public Document makeDocument()
		throws
			ParserConfigurationException
	{
		Document doc;
		doc = UJAXP.makeDocument();
		// The hookparam element becomes the root of the new document.
		makeElement(doc);
		return doc;
	}

	/* property */
	public final String getContent(){
		return content_;
	}
	public final void setContent(String content){
		content_ = content;
	}
	public final String getType(){
		return type_;
	}
	public final void setType(String type){
		type_ = type;
	}
	public final String getModelid(){
		return modelid_;
	}
	public final void setModelid(String modelid){
		modelid_ = modelid;
	}

	/* misc */
	public String makeTextDocument(){
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	public void makeTextElement(StringBuffer buffer){
		buffer.append("<hookparam");
		// Mirrors makeElement: an attribute appears only when its field is non-null, attribute
		// values pass through escapeAttrQuot, and content passes through escapeCharData.
		if (type_ != null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if (modelid_ != null) {
			buffer.append(" modelid=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getModelid())));
			buffer.append("\"");
		}
		buffer.append(">");
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</hookparam>");
	}
	public void makeTextElement(Writer buffer)
		throws
			IOException
	{
		// Same output as the StringBuffer form, sent to a Writer, so write failures surface as
		// IOException.
		buffer.write("<hookparam");
		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if (modelid_ != null) {
			buffer.write(" modelid=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getModelid())));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</hookparam>");
	}
	public void makeTextElement(PrintWriter buffer){
		// PrintWriter methods do not throw IOException, so this form declares none; callers must
		// check the writer's error flag.
		buffer.print("<hookparam");
		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if (modelid_ != null) {
			buffer.print(" modelid=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getModelid())));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</hookparam>");
	}
	/**
	 * These do nothing; the attributes are written inside makeTextElement instead.
	 */
	public void makeTextAttribute(StringBuffer buffer){
	}
	public void makeTextAttribute(Writer buffer)
		throws
			IOException
	{
	}
	public void makeTextAttribute(PrintWriter buffer){
	}
	public String getContentAsString(){
		// The AsString getters pass values through URelaxer.getString, while the ByString setters
		// store the given string unchanged.
		return URelaxer.getString(getContent());
	}
	public String getTypeAsString(){
		return URelaxer.getString(getType());
	}
	public String getModelidAsString(){
		return URelaxer.getString(getModelid());
	}
	public void setContentByString(String string){
		setContent(string);
	}
	public void setTypeByString(String string){
		setType(string);
	}
	public void setModelidByString(String string){
		setModelid(string);
	}
	public String toString(){
		try {
			// If building the markup throws an exception, the default identity string is returned
			// instead.
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	/* rNode */
	public final IRNode rGetParentRNode(){
		return parentRNode_;
	}
	public final void rSetParentRNode(IRNode parentRNode){
		parentRNode_ = parentRNode;
	}
	public IRNode[] rGetRNodes(){
		// The list is never filled, so the result is always empty and rSetRContext below only
		// stores the context.
		List classNodes = new ArrayList();
		IRNode[] nodes;
		nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}

	/* rContext */
	public final RContext rGetRContext(){
		return rContext_;
	}
	public final void rSetRContext(RContext rContext){
		int i;
		IRNode[] contextRNodes;
		rContext_ = rContext;
		contextRNodes = rGetRNodes();
		for (
			i = 0;
			i < contextRNodes.length;
			i++
		){
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	public RContext rGetRContextResolved(){
		// Returns the first context found, starting at this node and climbing the parent chain;
		// null if none is found.
		if (rContext_ != null) {
			return rContext_;
		}
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/* access */
	public IRNode getModelidAsIRNode(){
		// Only a context set directly on this node counts: if none was set, null is returned even
		// when a parent has one.
		if (rContext_ == null) {
			return null;
		}
		return rContext_.getIRNode(getModelid());
	}

	/* find */
	public static boolean isMatch(Element element){
		RStack target;
		boolean $match$;
		if (!URelaxer.isTargetElement(element, "hookparam")) {
			return false;
		}
		target = new RStack(element);
		$match$ = false;
		// Apart from the element name, the only test is that a fresh stack over the element
		// reports nothing left.
		if (!target.isEmptyElement()) {
			return false;
		}
		return true;
	}
	public static boolean isMatch(RStack stack){
		Element element;
		// Peeks without popping, so the stack is unchanged whatever the result.
		element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}
	public static boolean isMatchHungry(RStack stack){
		Element element;
		element = stack.peekElement();
		if (element == null) {
			return false;
		}
		if (isMatch(element)) {
			// The element is popped only on a match, which is how an enclosing parser advances
			// past it.
			stack.popElement();
			return true;
		}
		return false;
	}
}
