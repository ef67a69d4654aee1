/*
 * Holds one retrievekey XML element: its text content and an optional type attribute. It can be
 * read from a DOM element or from a parsed File, URI, URL, stream, InputSource or Reader, copied
 * from another instance, or written back as a DOM element or markup text. It has no child nodes,
 * so parent and context links matter only for resolving an RContext through enclosing nodes.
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

public class Retrievekey
	implements Serializable, Cloneable, IRNode {

    public Retrievekey() {
    }

    public Retrievekey(Retrievekey source) {
	setup(source);
    }

    public Retrievekey(RStack targetRStack) {
	setup(targetRStack);
    }

    public Retrievekey(Document document) {
	setup(document.getDocumentElement());
    }

    public Retrievekey(Element element) {
	setup(element);
    }

    public Retrievekey(File file) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(file);
    }

    public Retrievekey(String uri) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(uri);
    }

    public Retrievekey(URL url) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(url);
    }

    public Retrievekey(InputStream stream) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(stream);
    }

    public Retrievekey(InputSource input) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(input);
    }

    public Retrievekey(Reader reader) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(reader);
    }

    /**
     * The text is copied as is, but the type goes through getType(). A source with no type
     * therefore gives a copy whose type_ is "attribute", which makeElement and makeTextElement
     * then write out explicitly.
     */
    public void setup(Retrievekey source) {
	setContent(source.getContent());
	setType(source.getType());
    }

    public void setup(Document document) {
	setup(document.getDocumentElement());
    }

    public void setup(Element targetElement) {
	init(targetElement);
    }

    public void setup(RStack targetRStack) {
	// Takes the element off the caller's stack, so the enclosing reader moves on to the next
	// child.
	init(targetRStack.popElement());
    }

    /**
     * Reads only the element's text, through URelaxer.getElementPropertyAsString, and the type
     * attribute; child elements are not read.
     */
    private void init(Element element) {
	IAppschemaFactory targetAppschemaFactory = AppschemaFactory.getFactory();
	RStack targetRStack = new RStack(element);
	content_ = URelaxer.getElementPropertyAsString(element);
	type_ = URelaxer.getAttributePropertyAsString(element, "type");
    }

    public Object clone() {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	// Delegates to the factory's createRetrievekey, so the factory in use decides the class of the
	// copy.
	return factory.createRetrievekey(this);
    }

    /**
     * The text is set on every call whatever content_ holds, while the type attribute is written
     * only when type_ is non-null. The element is appended to targetParent only after both are
     * set.
     */
    public void makeElement(Node targetParent) {
	Document targetDocument;
	if (targetParent instanceof Document) {
	    targetDocument = (Document)targetParent;
	} else {
	    targetDocument = targetParent.getOwnerDocument();
	}
	final Element targetElement = targetDocument.createElement("retrievekey");
	URelaxer.setElementPropertyByString(targetElement, content_);
	if (type_ != null) {
	    URelaxer.setAttributePropertyByString(targetElement, "type", type_);
	}
	targetParent.appendChild(targetElement);
    }

    public void setup(File file) 
	throws IOException, SAXException, ParserConfigurationException {
	// File.toURL() turns the file into a URL, which then goes through the URL overload.
	setup(file.toURL());
    }

    public void setup(String uri) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(URL url)
	throws IOException, SAXException, ParserConfigurationException {
	setup(UJAXP.getDocument(url, 0));
    }

    public void setup(InputStream stream)
	throws IOException, SAXException, ParserConfigurationException {
	setup(UJAXP.getDocument(stream, 0));
    }

    public void setup(InputSource input)
	throws IOException, SAXException, ParserConfigurationException {
	setup(UJAXP.getDocument(input, 0));
    }

    public void setup(Reader reader)
	throws IOException, SAXException, ParserConfigurationException {
	setup(UJAXP.getDocument(reader, 0));
    }

    public Document makeDocument() 
	throws ParserConfigurationException {
	final Document targetDocument = UJAXP.makeDocument();
	makeElement(targetDocument);
	return targetDocument;
    }

    public final String getContent() {
	return content_;
    }

    public final void setContent(String content) {
	content_ = content;
    }

    public final String getType() {
	// A missing type reads as TYPE_ATTRIBUTE, but the serializers test type_ itself, so
	// "attribute" appears in output only when type_ actually holds it.
	if (type_ == null) return TYPE_ATTRIBUTE;
	return type_;
    }

    public final void setType(String type) {
	type_ = type;
    }

    public String makeTextDocument() {
	final StringBuffer buffer = new StringBuffer();
	makeTextElement(buffer);
	return new String(buffer);
    }

    /**
     * Produces <retrievekey type="…">text</retrievekey>, with the type left out when type_ is
     * null. The type is escaped with escapeAttrQuot and the text with escapeCharData, each after
     * URelaxer.getString.
     */
    public void makeTextElement(StringBuffer buffer) {
	buffer.append("<retrievekey");
	if (type_ != null) {
	    buffer.append(" type=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
	    buffer.append("\"");
	}
	buffer.append(">");
	buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
	buffer.append("</retrievekey>");
    }

    public void makeTextElement(Writer writer)
	throws IOException {
	writer.write("<retrievekey");
	if (type_ != null) {
	    writer.write(" type=\"");
	    writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
	    writer.write("\"");
	}
	writer.write(">");
	writer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
	writer.write("</retrievekey>");
    }

    public void makeTextElement(PrintWriter writer) {
	// PrintWriter records write errors instead of throwing; callers must use checkError() to
	// detect them.
	writer.print("<retrievekey");
	if (type_ != null) {
	    writer.print(" type=\"");
	    writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
	    writer.print("\"");
	}
	writer.print(">");
	writer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
	writer.print("</retrievekey>");
    }

    /**
     * Empty because a retrievekey adds no attributes to an enclosing element's start tag.
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer writer)
	throws IOException {
    }

    public void makeTextAttribute(PrintWriter writer) {
    }

    public String getContentAsString() {
	return URelaxer.getString(getContent());
    }

    public String getTypeAsString() {
	return URelaxer.getString(getType());
    }

    public void setContentByString(String string) {
	setContent(string);
    }

    public void setTypeByString(String string) {
	setType(string);
    }

    public String toString() {
	// Falls back to Object.toString() if building the text throws.
	try {
	    return makeTextDocument();
	} catch (Exception e) {
	    return super.toString();
	}
    }

    // ============================================================
    // インタフェースIRNodeの実装

    public final IRNode rGetParentRNode() {
	return parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode) {
	parentRNode_ = parentRNode;
    }

    public IRNode[] rGetRNodes() {
	// Always returns an empty array because this node holds no child nodes.
	final List classNodes = new ArrayList();
	final IRNode[] targetArray = new IRNode[classNodes.size()];
	return (IRNode[])classNodes.toArray(targetArray);
    }	

    public final RContext rGetRContext() {
	return rContext_;
    }

    public final void rSetRContext(RContext rContext) {
	// With no children to pass it to, this only stores the context.
	rContext_ = rContext;
	final IRNode[] contextRNodes = rGetRNodes();
	for (int targetindex = 0; targetindex < contextRNodes.length; targetindex++) {
	    contextRNodes[targetindex].rSetRContext(rContext_);
	}
    }

    public RContext rGetRContextResolved() {
	// Walks up the parents until a non-null context is found, and returns null if none is found up
	// to the root.
	if (rContext_ != null) return rContext_;
	if (parentRNode_ == null) return null;
	return parentRNode_.rGetRContextResolved();
    }

    // ============================================================
    // isMatchメソッド群

    public static boolean isMatch(Element targetElement) {
	// Checks the element name, then requires target.isEmptyElement() on a fresh stack over its
	// children. Nothing is consumed first, so any child element the stack holds makes the match
	// fail.
	if (!URelaxer.isTargetElement(targetElement, "retrievekey")) return false;
	final RStack target = new RStack(targetElement);
	boolean $match$ = false;
	{
	    if (!target.isEmptyElement()) return false;
	}
	return true;
    }

    public static boolean isMatch(RStack targetRStack) {
	// Only peeks; an exhausted stack gives false.
	Element targetElement = targetRStack.peekElement();
	if (targetElement == null) return false;
	return isMatch(targetElement);
    }

    public static boolean isMatchHungry(RStack targetRStack) {
	Element targetElement = targetRStack.peekElement();
	if (targetElement == null) return false;
	// Pops only on success, leaving the element for other alternatives after a false result.
	if (isMatch(targetElement)) {
	    targetRStack.popElement();
	    return true;
	}
	return false;
    }

    // ============================================================
    // プロパティ

        public static final String TYPE_ATTRIBUTE = "attribute";
        /**
         * Named type values beside TYPE_ATTRIBUTE; setType accepts any string without checking it
         * against them.
         */
        public static final String TYPE_PARAMETER = "parameter";
        public static final String TYPE_PRIOR_KEY = "prior_key";
        public static final String TYPE_KEEP_KEY = "keep_key";
        public static final String TYPE_USERNAME = "username";
        public static final String TYPE_USERID = "userid";

    /**
     * Element text; null until it is set or parsed.
     */
    private String content_;
    /**
     * Null means no type attribute; getType then reports TYPE_ATTRIBUTE.
     */
    private String type_;
    private IRNode parentRNode_;
    private RContext rContext_;

}
