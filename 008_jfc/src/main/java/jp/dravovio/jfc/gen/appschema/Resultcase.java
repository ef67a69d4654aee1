/*
 * Holds one resultcase XML element: its optional type and msg attributes and an ordered mix of
 * Link and Displaymodel children. It can be built by parsing a File, URI, URL, stream, InputSource
 * or Reader into a DOM through UJAXP, then reading the root with init, or by copying another
 * instance. It writes itself back out as a DOM element or as markup text. Each child added through
 * addContent or setContent gets this object as parent and receives its RContext, and rSetRContext
 * carries a context down the whole subtree.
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

public class Resultcase
	implements Serializable, Cloneable, IRNode {

    public Resultcase() {
    }

    public Resultcase(Resultcase source) {
	setup(source);
    }

    public Resultcase(RStack targetRStack) {
	setup(targetRStack);
    }

    public Resultcase(Document document) {
	setup(document.getDocumentElement());
    }

    public Resultcase(Element element) {
	setup(element);
    }

    public Resultcase(File file) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(file);
    }

    public Resultcase(String uri) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(uri);
    }

    public Resultcase(URL url) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(url);
    }

    public Resultcase(InputStream stream) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(stream);
    }

    public Resultcase(InputSource input) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(input);
    }

    public Resultcase(Reader reader) 
	throws IOException, SAXException, ParserConfigurationException {
	setup(reader);
    }

    /**
     * The type is copied through getType(), so a source whose type_ is null yields a copy whose
     * type_ is "nodata". The copy then writes type="nodata" in makeElement and makeTextElement,
     * where the source wrote no type attribute. Each child is cloned through its own clone() and
     * re-added, so the copy holds separate children whose parent is this object.
     */
    public void setup(Resultcase source) {
	setType(source.getType());
	setMsg(source.getMsg());
	{
	    // Clearing first makes setup replace any children already held rather than append to them.
	    content_.clear();
	    int targetsize = source.content_.size();
	    for (int targetindex = 0; targetindex < targetsize; targetindex++) {
		addContent((IResultcaseChoice)source.getContent(targetindex).clone());
	    }
	}
    }

    public void setup(Document document) {
	setup(document.getDocumentElement());
    }

    public void setup(Element targetElement) {
	init(targetElement);
    }

    /**
     * Takes the element off the caller's stack, so a parent reading its own children moves past
     * this one.
     */
    public void setup(RStack targetRStack) {
	init(targetRStack.popElement());
    }

    /**
     * Reads the type and msg attributes, then walks the child elements in document order over a
     * fresh RStack. Link and Displaymodel children may appear in any mix; the loop stops at the
     * first child that matches neither, and later children are not read. Because isMatch only
     * peeks, the loop can end only if each factory create call removes its matched element from
     * targetRStack.
     */
    private void init(Element element) {
	IAppschemaFactory targetAppschemaFactory = AppschemaFactory.getFactory();
	RStack targetRStack = new RStack(element);
	type_ = URelaxer.getAttributePropertyAsString(element, "type");
	msg_ = URelaxer.getAttributePropertyAsString(element, "msg");
	content_.clear();
	while (true) {
	    if (Link.isMatch(targetRStack)) {
		addContent(targetAppschemaFactory.createLink(targetRStack));
	    } else if (Displaymodel.isMatch(targetRStack)) {
		addContent(targetAppschemaFactory.createDisplaymodel(targetRStack));
	    } else {
		break;
	    }
	}
    }

    /**
     * Delegates to the factory's createResultcase, so the factory in use decides the class of the
     * copy.
     */
    public Object clone() {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	return factory.createResultcase(this);
    }

    /**
     * Accepts a Document or any node inside one; the element is created by the owning document.
     * Attributes are tested on the raw fields, so a null type is left out rather than written as
     * "nodata". Children build their elements under targetElement before it is attached, so the
     * parent receives the whole subtree in one appendChild.
     */
    public void makeElement(Node targetParent) {
	Document targetDocument;
	if (targetParent instanceof Document) {
	    targetDocument = (Document)targetParent;
	} else {
	    targetDocument = targetParent.getOwnerDocument();
	}
	final Element targetElement = targetDocument.createElement("resultcase");
	if (type_ != null) {
	    URelaxer.setAttributePropertyByString(targetElement, "type", type_);
	}
	if (msg_ != null) {
	    URelaxer.setAttributePropertyByString(targetElement, "msg", msg_);
	}
	{
	    int targetsize = content_.size();
	    for (int targetindex = 0; targetindex < targetsize; targetindex++) {
		IResultcaseChoice targetValue = (IResultcaseChoice)content_.get(targetindex);
		targetValue.makeElement(targetElement);
	    }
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

    public final String getType() {
	// A missing type reads as TYPE_NODATA, but serializers test type_ itself, so "nodata" is
	// written only when type_ actually holds it.
	if (type_ == null) return TYPE_NODATA;
	return type_;
    }

    public final void setType(String type) {
	type_ = type;
    }

    public final String getMsg() {
	return msg_;
    }

    public final void setMsg(String msg) {
	msg_ = msg;
    }

    public final IResultcaseChoice[] getContent() {
	final IResultcaseChoice[] targetArray = new IResultcaseChoice[content_.size()];
	return (IResultcaseChoice[])content_.toArray(targetArray);
    }

    /**
     * A null array only empties the list. Otherwise entries are appended in order, and each gets
     * this object as parent and this object's current RContext. addContent already does both for
     * each entry, so the second and third passes set the same values again.
     */
    public final void setContent(IResultcaseChoice[] content) {
	content_.clear();
	if (content != null) {
	    for (int targetindex = 0; targetindex < content.length; targetindex++) {
		addContent(content[targetindex]);
	    }
	    for (int targetindex = 0; targetindex < content.length; targetindex++) {
		content[targetindex].rSetParentRNode(this);
	    }
	    for (int targetindex = 0; targetindex < content.length; targetindex++) {
		content[targetindex].rSetRContext(rGetRContext());
	    }
	}
    }

    public final void setContent(IResultcaseChoice targetValue) {
	content_.clear();
	addContent(targetValue);
	if (targetValue != null) targetValue.rSetParentRNode(this);
	if (targetValue != null) targetValue.rSetRContext(rGetRContext());
    }

    public final void addContent(IResultcaseChoice targetValue) {
	content_.add(targetValue);
	if (targetValue != null) targetValue.rSetParentRNode(this);
	if (targetValue != null) targetValue.rSetRContext(rGetRContext());
    }

    public final void addContent(IResultcaseChoice[] content) {
	for (int targetindex = 0; targetindex < content.length; targetindex++) {
	    addContent(content[targetindex]);
	}
	for (int targetindex = 0; targetindex < content.length; targetindex++) {
	    content[targetindex].rSetParentRNode(this);
	}
	for (int targetindex = 0; targetindex < content.length; targetindex++) {
	    content[targetindex].rSetRContext(rGetRContext());
	}
    }

    public final int sizeContent() {
	return content_.size();
    }

    public final IResultcaseChoice getContent(int index) {
	return (IResultcaseChoice)content_.get(index);
    }

    public final void setContent(int index, IResultcaseChoice targetValue) {
	// Unlike the forms without an index, this sets only the parent link; the child keeps whatever
	// RContext it already had. The replaced child keeps its parent reference.
	content_.set(index, targetValue);
	if (targetValue != null) targetValue.rSetParentRNode(this);
    }

    public final void addContent(int index, IResultcaseChoice targetValue) {
	// As with indexed setContent, only the parent is set here, not the RContext.
	content_.add(index, targetValue);
	if (targetValue != null) targetValue.rSetParentRNode(this);
    }

    public final void removeContent(int index) {
	// The removed child keeps its parent and context references.
	content_.remove(index);
    }

    public final void removeContent(IResultcaseChoice targetValue) {
	content_.remove(targetValue);
    }

    public final void clearContent() {
	content_.clear();
    }

    public String makeTextDocument() {
	final StringBuffer buffer = new StringBuffer();
	makeTextElement(buffer);
	return new String(buffer);
    }

    /**
     * Order matters here. Each child's makeTextAttribute first writes into the still-open start
     * tag, then '>' closes it, and then each child's makeTextElement writes the body. Attribute
     * values pass through URelaxer.getString and escapeAttrQuot before being placed between double
     * quotes.
     */
    public void makeTextElement(StringBuffer buffer) {
	buffer.append("<resultcase");
	if (type_ != null) {
	    buffer.append(" type=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
	    buffer.append("\"");
	}
	if (msg_ != null) {
	    buffer.append(" msg=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMsg())));
	    buffer.append("\"");
	}
	{
	    int targetsize = content_.size();
	    for (int targetindex = 0; targetindex < targetsize; targetindex++) {
		IResultcaseChoice targetValue = (IResultcaseChoice)content_.get(targetindex);
		targetValue.makeTextAttribute(buffer);
	    }
	}
	buffer.append(">");
	{
	    int targetsize = content_.size();
	    for (int targetindex = 0; targetindex < targetsize; targetindex++) {
		IResultcaseChoice targetValue = (IResultcaseChoice)content_.get(targetindex);
		targetValue.makeTextElement(buffer);
	    }
	}
	buffer.append("</resultcase>");
    }

    /**
     * Same two-phase layout as the StringBuffer version, written straight to the Writer; any
     * IOException goes to the caller, possibly after part of the markup was written.
     */
    public void makeTextElement(Writer writer)
	throws IOException {
	writer.write("<resultcase");
	if (type_ != null) {
	    writer.write(" type=\"");
	    writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
	    writer.write("\"");
	}
	if (msg_ != null) {
	    writer.write(" msg=\"");
	    writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMsg())));
	    writer.write("\"");
	}
	{
	    int targetsize = content_.size();
	    for (int targetindex = 0; targetindex < targetsize; targetindex++) {
		IResultcaseChoice targetValue = (IResultcaseChoice)content_.get(targetindex);
		targetValue.makeTextAttribute(writer);
	    }
	}
	writer.write(">");
	{
	    int targetsize = content_.size();
	    for (int targetindex = 0; targetindex < targetsize; targetindex++) {
		IResultcaseChoice targetValue = (IResultcaseChoice)content_.get(targetindex);
		targetValue.makeTextElement(writer);
	    }
	}
	writer.write("</resultcase>");
    }

    /**
     * Same layout again. PrintWriter records write errors instead of throwing, so a caller must
     * use checkError() to detect them.
     */
    public void makeTextElement(PrintWriter writer) {
	writer.print("<resultcase");
	if (type_ != null) {
	    writer.print(" type=\"");
	    writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
	    writer.print("\"");
	}
	if (msg_ != null) {
	    writer.print(" msg=\"");
	    writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMsg())));
	    writer.print("\"");
	}
	{
	    int targetsize = content_.size();
	    for (int targetindex = 0; targetindex < targetsize; targetindex++) {
		IResultcaseChoice targetValue = (IResultcaseChoice)content_.get(targetindex);
		targetValue.makeTextAttribute(writer);
	    }
	}
	writer.print(">");
	{
	    int targetsize = content_.size();
	    for (int targetindex = 0; targetindex < targetsize; targetindex++) {
		IResultcaseChoice targetValue = (IResultcaseChoice)content_.get(targetindex);
		targetValue.makeTextElement(writer);
	    }
	}
	writer.print("</resultcase>");
    }

    /**
     * Empty because a resultcase adds no attributes to an enclosing element's start tag.
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer writer)
	throws IOException {
    }

    public void makeTextAttribute(PrintWriter writer) {
    }

    public String getTypeAsString() {
	return URelaxer.getString(getType());
    }

    public String getMsgAsString() {
	return URelaxer.getString(getMsg());
    }

    public void setTypeByString(String string) {
	setType(string);
    }

    public void setMsgByString(String string) {
	setMsg(string);
    }

    /**
     * Falls back to Object.toString() if building the text throws, for example a RuntimeException
     * from a child's serializer.
     */
    public String toString() {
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

    /**
     * Returns the children as a new array; changing the array does not change content_.
     */
    public IRNode[] rGetRNodes() {
	final List classNodes = new ArrayList();
	classNodes.addAll(content_);
	final IRNode[] targetArray = new IRNode[classNodes.size()];
	return (IRNode[])classNodes.toArray(targetArray);
    }	

    public final RContext rGetRContext() {
	return rContext_;
    }

    public final void rSetRContext(RContext rContext) {
	// Stores the context and then pushes it to every child, which passes it on to its own
	// children, so one call at the root sets the whole subtree.
	rContext_ = rContext;
	final IRNode[] contextRNodes = rGetRNodes();
	for (int targetindex = 0; targetindex < contextRNodes.length; targetindex++) {
	    contextRNodes[targetindex].rSetRContext(rContext_);
	}
    }

    public RContext rGetRContextResolved() {
	// Walks up the parents until a non-null context is found. For example, a node with no context
	// under a parent holding context C returns C; if no node up to the root has a context, the
	// result is null.
	if (rContext_ != null) return rContext_;
	if (parentRNode_ == null) return null;
	return parentRNode_.rGetRContextResolved();
    }

    // ============================================================
    // isMatchメソッド群

    public static boolean isMatch(Element targetElement) {
	// Checks the element name, then greedily consumes Link and Displaymodel children from a
	// private stack. The element matches only if target.isEmptyElement() holds afterwards, so a
	// child of any other kind makes it fail. The caller's stack is not touched.
	if (!URelaxer.isTargetElement(targetElement, "resultcase")) return false;
	final RStack target = new RStack(targetElement);
	boolean $match$ = false;
	while (true) {
	    if (Link.isMatchHungry(target)) {
		$match$ = true;
	    } else if (Displaymodel.isMatchHungry(target)) {
		$match$ = true;
	    } else {
		break;
	    }
	}
	{
	    if (!target.isEmptyElement()) return false;
	}
	return true;
    }

    public static boolean isMatch(RStack targetRStack) {
	// Only peeks, so the element stays on the caller's stack; an exhausted stack gives false.
	Element targetElement = targetRStack.peekElement();
	if (targetElement == null) return false;
	return isMatch(targetElement);
    }

    public static boolean isMatchHungry(RStack targetRStack) {
	Element targetElement = targetRStack.peekElement();
	if (targetElement == null) return false;
	// Pops only on success, so after a false result a caller can try another alternative on the
	// same element.
	if (isMatch(targetElement)) {
	    targetRStack.popElement();
	    return true;
	}
	return false;
    }

    // ============================================================
    // プロパティ

        public static final String TYPE_NODATA = "nodata";
        /**
         * Named type values beside TYPE_NODATA; setType accepts any string without checking it
         * against them.
         */
        public static final String TYPE_FOUND = "found";
        public static final String TYPE_NOACTION = "noaction";

    /**
     * Null means the attribute is absent; this is kept apart from the "nodata" default so
     * serializers can leave the attribute out.
     */
    private String type_;
    private String msg_;
    /**
     * Raw list of children in document order; every reader casts the entries back to
     * IResultcaseChoice.
     */
    private List content_ = new ArrayList();
    /**
     * Set by the enclosing node's addContent or setContent, not by init, so parsing leaves both as
     * they were.
     */
    private IRNode parentRNode_;
    private RContext rContext_;

}
