/*
 * Models a menubar XML element, with an optional id attribute and an ordered list of Menu
 * children, and converts it to and from XML. Every parsing entry point (file, URI, URL, streams,
 * reader) goes through UJAXP to a DOM Document and then to its root Element. From there, init
 * reads the id and takes Menu children off an RStack for as long as Menu.isMatch accepts the next
 * one. Output is built either as DOM nodes through makeElement or as markup text through the
 * makeTextElement overloads. The list-level mutators link added menus back to this node as parent
 * and pass on the current RContext, which in turn registers ids with that context.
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

public class Menubar 
    implements Serializable,Cloneable,IRNode
{
    private String id_;
    /**
     * Holds Menu objects in document order; the raw List forces casts on every read, and
     * addMenu(null) stores a null entry.
     */
    private List menu_;
    private IRNode parentRNode_;
    /**
     * When non-null, setId registers this node in the context under its id, and rSetRContext
     * pushes the context down to every child.
     */
    private RContext rContext_;

    public Menubar() {
	menu_ = new ArrayList();
    }

    public Menubar(Menubar obj) {
	this();
	this.setup(obj);
    }

    public Menubar(RStack stack) {
	this();
	this.setup(stack);
    }

    public Menubar(Document doc) {
	this();
	this.setup(doc);
    }

    public Menubar(Element element) {
	this();
	this.setup(element);
    }

    /**
     * These constructors call super() instead of this(), so they create menu_ themselves; it must
     * exist before setup, because init clears it.
     */
    public Menubar(File file) 
	throws IOException,SAXException,ParserConfigurationException 
    {
	super();
	menu_ = new ArrayList();
	this.setup(file);
    }

    public Menubar(String uri) 
	throws IOException,SAXException,ParserConfigurationException 
    {
	super();
	menu_ = new ArrayList();
	this.setup(uri);
    }

    public Menubar(URL url) 
	throws IOException,SAXException,ParserConfigurationException 
    {
	super();
	menu_ = new ArrayList();
	this.setup(url);
    }

    public Menubar(InputStream stream) 
	throws IOException,SAXException,ParserConfigurationException 
    {
	super();
	menu_ = new ArrayList();
	this.setup(stream);
    }

    public Menubar(InputSource stream) 
	throws IOException,SAXException,ParserConfigurationException 
    {
	super();
	menu_ = new ArrayList();
	this.setup(stream);
    }

    public Menubar(Reader reader) 
	throws IOException,SAXException,ParserConfigurationException 
    {
	super();
	menu_ = new ArrayList();
	this.setup(reader);
    }


    /**
     * Replaces the current content with a deep copy: the id is copied and each source menu is
     * cloned through the factory, then added with addMenu so the copy is parented to this menubar.
     */
    public void setup(Menubar obj) {
	this.setId(obj.getId());
	menu_.clear();
	int index0, size0 = obj.menu_.size();
	for (index0 = 0; index0 < size0; index0 ++) {
	    this.addMenu((Menu)obj.getMenu(index0).clone());
	}
    }

    public void setup(Document doc) {
	this.setup(doc.getDocumentElement());
    }

    public void setup(Element element) {
	this.init(element);
    }

    public void setup(RStack stack) {
	// Pops the top element off the caller's stack, so a caller reading a sequence of siblings
	// moves past this menubar.
	this.init(stack.popElement());
    }

    /**
     * The loop stops at the first stack entry Menu.isMatch rejects, so trailing non-menu children
     * are not read here; factory.createMenu must take each menu off the stack, or the loop would
     * not end.
     */
    private void init(Element element) {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	RStack stack = new RStack(element);
	id_ = URelaxer.getAttributePropertyAsString(element, "id");

	menu_.clear();
	while(Menu.isMatch(stack)) {
	    this.addMenu(factory.createMenu(stack));
	}
    }


    /**
     * Copies through the factory, so the returned object is whatever type the factory creates for
     * a Menubar.
     */
    public Object clone() {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	return factory.createMenubar(this);
    }

    /**
     * Accepts either a Document or any node inside one; the menubar element is fully built before
     * it is appended as the node's last child, and for a Document it becomes the root element.
     */
    public void makeElement(Node node) {
	Document doc;
	if (node instanceof Document) {
	    doc = (Document)node;
	} else {
	    doc = node.getOwnerDocument();
	}
	Element element = doc.createElement("menubar");

	if (id_ != null) {
	    URelaxer.setAttributePropertyByString(element,"id",id_);
	}

	int index0, size0 = menu_.size();
	for (index0 = 0; index0 < size0; index0 ++) {
	    Menu value = (Menu)menu_.get(index0);
	    value.makeElement(element);
	}

	node.appendChild(element);
    }


    public void setup(File file) 
	throws IOException,SAXException,ParserConfigurationException 
    {
	this.setup(file.toURL());
    }

    public void setup(String uri)
	throws IOException,SAXException,ParserConfigurationException 
    {
	this.setup(UJAXP.getDocument(uri,0));
    }


    public void setup(URL url)
	throws IOException,SAXException,ParserConfigurationException 
    {
	this.setup(UJAXP.getDocument(url,0));
    }


    public void setup(InputStream stream) 
	throws IOException,SAXException,ParserConfigurationException  
    {
	this.setup(UJAXP.getDocument(stream,0));
    }

    public void setup(InputSource stream) 
	throws IOException,SAXException,ParserConfigurationException  
    {
	this.setup(UJAXP.getDocument(stream,0));
    }

    public void setup(Reader reader)
	throws IOException,SAXException,ParserConfigurationException 
    {
	this.setup(UJAXP.getDocument(reader,0));
    }


    /**
     * Produces a fresh Document whose root element is this menubar.
     */
    public Document makeDocument() 
	throws ParserConfigurationException
    {
	Document doc = UJAXP.makeDocument();
	this.makeElement(doc);
	return doc;
    }


    public final String getId() {
	return id_;
    }

    /**
     * When a context is attached, the new id is also mapped to this node in it, so id lookups find
     * this menubar.
     */
    public final void setId(String id) {
	id_ = id;
	if (rContext_ != null) {
	    rContext_.setIRNode(id, this);
	}
    }


    /**
     * Returns a new array each call; changing the array does not change the list, but the Menu
     * objects are shared.
     */
    public final Menu[] getMenu() {
        Menu[] buffer = new Menu[menu_.size()];
	return (Menu[])menu_.toArray(buffer);
    }

    /**
     * Clears first, so a null array leaves the menubar empty.
     */
    public final void setMenu(Menu[] value) {
	int index0;
	menu_.clear();
	if (value != null) {
	    for (index0 = 0; index0 < value.length; index0 ++) {
		this.addMenu(value[index0]);
	    }
	    for (index0 = 0; index0 < value.length; index0 ++) {
		value[index0].rSetParentRNode(this);
	    }
	    for (index0 = 0; index0 < value.length; index0 ++) {
		value[index0].rSetRContext(this.rGetRContext());
	    }
	}
    }


    /**
     * Replaces all menus with a single one; passing null leaves a list of size one holding null.
     */
    public final void setMenu(Menu value) {
	menu_.clear();
	this.addMenu(value);
	if (value != null) {
	    value.rSetParentRNode(this);
	}
	if (value != null) {
	    value.rSetRContext(this.rGetRContext());
	}
    }


    public final void addMenu(Menu value) {
	menu_.add(value);
	if (value != null) {
	    value.rSetParentRNode(this);
	}
	if (value != null) {
	    value.rSetRContext(this.rGetRContext());
	}
    }


    public final void addMenu(Menu[] value) {
	int index0;
	for (index0 = 0; index0 < value.length; index0 ++) {
	    this.addMenu(value[index0]);
	}
	for (index0 = 0; index0 < value.length; index0 ++) {
	    value[index0].rSetParentRNode(this);
	}
	for (index0 = 0; index0 < value.length; index0 ++) {
	    value[index0].rSetRContext(this.rGetRContext());
	}
    }


    public final int sizeMenu() {
	return menu_.size();
    }

    public final Menu getMenu(int index) {
	return(Menu)menu_.get(index);
    }

    /**
     * Unlike the list-level mutators, this and the indexed addMenu set only the parent link and do
     * not pass on the context; an index outside the list throws IndexOutOfBoundsException.
     */
    public final void setMenu(int index, Menu value) {
	menu_.set(index,value);
	if (value != null) {
	    value.rSetParentRNode(this);
	}
    }

    public final void addMenu(int index, Menu value) {
	menu_.add(index,value);
	if (value != null) {
	    value.rSetParentRNode(this);
	}
    }

    /**
     * Only drops the list entry; the removed menu keeps its parent and context links.
     */
    public final void removeMenu(int index) {
	menu_.remove(index);
    }

    /**
     * Removes the first entry equal to value by equals, if any.
     */
    public final void removeMenu(Menu value) {
	menu_.remove(value);
    }

    public final void clearMenu() {
	menu_.clear();
    }


    public String makeTextDocument() {
	StringBuffer buffer = new StringBuffer();
	this.makeTextElement(buffer);
	return new String(buffer);
    }



    /**
     * Never writes a self-closing tag: with id "a" and no menus the output is <menubar
     * id="a"></menubar>, and with no id it is <menubar></menubar>. The Writer and PrintWriter
     * overloads write the same characters.
     */
    public void makeTextElement(StringBuffer buffer) {

	buffer.append("<menubar");
	if (id_ != null) {
	    buffer.append(" id=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getId())));
	    buffer.append("\"");
	}
	buffer.append(">");

	int index0, size0 = menu_.size();
	for (index0 = 0; index0 < size0; index0 ++) {
	    Menu value = (Menu)menu_.get(index0);
	    value.makeTextElement(buffer);
	}

	buffer.append("</menubar>");
    }


    public void makeTextElement(Writer buffer) 
	throws IOException
    {

	buffer.write("<menubar");
	if (id_ != null) {
	    buffer.write(" id=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getId())));
	    buffer.write("\"");
	}
	buffer.write(">");

	int index0, size0 = menu_.size();
	for (index0 = 0; index0 < size0; index0 ++) {
	    Menu value = (Menu)menu_.get(index0);
	    value.makeTextElement(buffer);
	}

	buffer.write("</menubar>");
    }


    /**
     * PrintWriter does not throw IOException, so write failures are only visible through its
     * checkError.
     */
    public void makeTextElement(PrintWriter buffer) {

	buffer.print("<menubar");
	if (id_ != null) {
	    buffer.print(" id=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getId())));
	    buffer.print("\"");
	}
	buffer.print(">");

	int index0, size0 = menu_.size();
	for (index0 = 0; index0 < size0; index0 ++) {
	    Menu value = (Menu)menu_.get(index0);
	    value.makeTextElement(buffer);
	}

	buffer.print("</menubar>");
    }


    /**
     * Left empty because the id attribute is written inside makeTextElement itself.
     */
    public void makeTextAttribute(StringBuffer buffer) {

    }


    public void makeTextAttribute(Writer buffer) 
	throws IOException
    {

    }


    public void makeTextAttribute(PrintWriter buffer) {

    }


   public String getIdAsString() {
	return URelaxer.getString(this.getId());
    }

    public void setIdByString(String value) {
	this.setId(value);
    }


    /**
     * Falls back to Object's identity form if building the markup throws, for example on a null
     * menu entry.
     */
    public String toString() {
	try {
	    return this.makeTextDocument();
	} catch(Exception ex) {
	    return super.toString();
	}
    }

    public final IRNode rGetParentRNode() {
	return parentRNode_;
    }

    public final void rSetParentRNode(IRNode value) {
	parentRNode_ = value;
    }

    /**
     * Returns a snapshot of the child menus as IRNodes, in list order.
     */
    public IRNode[] rGetRNodes() {
	List classNodes = new ArrayList();
	classNodes.addAll(menu_);
	IRNode[] nodes = new IRNode[classNodes.size()];
	return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext() {
	return rContext_;
    }

    /**
     * The order is: store the context, push it to the children, then register the id. A node
     * without an id gets an automatic one from a non-null context; setting a null context keeps
     * the current id and registers nothing.
     */
    public final void rSetRContext(RContext rContext){
	rContext_ = rContext;
	IRNode[] nodes = this.rGetRNodes();
	int index0, size0 = nodes.length;
	for (index0 = 0; index0 < size0; index0 ++) {
	    nodes[index0].rSetRContext(rContext_);
	}

	String id = this.getId();
	if (id == null && rContext != null) {
	    id = rContext.makeAutoID();
	}
	this.setId(id);
    }

    /**
     * Walks up the parent chain until a node with a context is found; returns null when no
     * ancestor has one.
     */
    public RContext rGetRContextResolved() {
	if (rContext_ != null) {
	    return rContext_;
	}
	if (parentRNode_ == null) {
	    return null;
	} else {
	    return parentRNode_.rGetRContextResolved();
	}
    }

    /**
     * Checks the element name, then greedily consumes menu children; a menubar with no children
     * matches.
     */
    public static boolean isMatch(Element element) {
	if (URelaxer.isTargetElement(element,"menubar") == false) {
	    return false;
	}
	RStack rstack = new RStack(element);
	boolean loop0 = false;
	// consume every menu child; the element matches only if nothing else remains
	while(Menu.isMatchHungry(rstack)) {
	    loop0 = true;
	}
	if (rstack.isEmptyElement() == false) {
	    return false;
	}
	return true;
    }

    /**
     * Only peeks, so the stack is unchanged whatever the result.
     */
    public static boolean isMatch(RStack stack) {
	Element element = stack.peekElement();
	if (element == null) {
	    return false;
	}
	return isMatch(element);
    }


    /**
     * Pops the element only when it matches, so a failed test leaves the stack as it was.
     */
    public static boolean isMatchHungry(RStack stack) {
	Element element = stack.peekElement();
	if (element == null) {
	    return false;
	}
	if (isMatch(element) != false) {
	    stack.popElement();
	    return true;
	}
	return false;
    }

}
