/*
 * Maps one XML menu element onto a Java object and back, including its nine attributes and any
 * nested child menus. Input can come from an XML source (file, URI, URL, stream, reader, DOM
 * document) or from another Menu. Either way it ends in setup(Element), which reads the attributes
 * and then pulls consecutive menu children off an RStack. Output can go back to a DOM tree through
 * makeElement, or become escaped text through makeTextElement. Every child gets this menu as its
 * parent and inherits its RContext, and setId registers the node under its id whenever a context
 * is present.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Attributes left unset stay null and are then omitted from both the DOM output and the text
 * output.
 */
public class Menu implements java.io.Serializable, Cloneable, IRNode {

    // Attribute
    private String id_;
    private String title_;
    private String menucolor_;
    private String menulabelcolor_;
    private Integer order_;
    private String menuImgSrc_;
    private String menuImgStyle_;
    private String menuTooltip_;
    private String menuIconClass_;

    // Child
    private java.util.List menu_ = new java.util.ArrayList();

    // Parent
    private IRNode parentRNode_;

    // RContext
    private RContext rContext_;

    // Constructor
    public Menu() {
	// Only this constructor starts id as an empty string; every other attribute stays null, and
	// the other constructors take id from their source.
	this.id_ = "";
    }

    public Menu(Menu source) {
	super();
	// Copies the source's attributes and deep-clones its children, so later changes to this tree
	// leave the source untouched.
	setup(source);
    }

    public Menu(RStack stack) {
	super();
	// Pops the next element off the caller's stack and reads it as this menu, so the caller's
	// stack advances by one element.
	setup(stack);
    }

    public Menu(Document doc) {
	super();
	// The document's root element is expected to be the menu element itself.
	setup(doc.getDocumentElement());
    }

    public Menu(Element element) {
	super();
	setup(element);
    }

    public Menu(File file) throws java.io.IOException,
	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	super();
	setup(file);
    }

    public Menu(String uri) throws java.io.IOException,
	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	super();
	setup(uri);
    }

    public Menu(URL url) throws java.io.IOException,
	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	super();
	setup(url);
    }

    public Menu(InputStream in) throws java.io.IOException,
	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	super();
	setup(in);
    }

    public Menu(InputSource is) throws java.io.IOException,
	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	super();
	setup(is);
    }

    public Menu(Reader reader) throws java.io.IOException,
	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	super();
	setup(reader);
    }

    // Setup
    public void setup(Menu source) {
	// setId is called before any children are added. If a context is already set here, the copied
	// id is registered against this node.
	setId(source.getId());
	setTitle(source.getTitle());
	setMenucolor(source.getMenucolor());
	setMenulabelcolor(source.getMenulabelcolor());
	setOrder(source.getOrderAsInteger());
	setMenuImgSrc(source.getMenuImgSrc());
	setMenuImgStyle(source.getMenuImgStyle());
	setMenuTooltip(source.getMenuTooltip());
	setMenuIconClass(source.getMenuIconClass());
	// Clearing first makes this a replacement rather than a merge when setup is called on an
	// existing menu.
	menu_.clear();
	int menuSize = source.menu_.size();
	for (int i = 0; i < menuSize; i++) {
	    // Each child is cloned through the factory rather than shared, and addMenu then re-parents
	    // the clone to this menu.
	    addMenu((Menu) source.getMenu(i).clone());
	}
    }

    public void setup(Document doc) {
	setup(doc.getDocumentElement());
    }

    public void setup(Element element) {
	init(element);
    }

    public void setup(RStack stack) {
	// Consumes exactly one element from the stack; whatever follows stays on the stack for the
	// caller.
	init(stack.popElement());
    }

    // Init
    private void init(Element element) {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	// This stack runs over the children of element, not over element's siblings, so the loop below
	// only sees nested menus.
	RStack stack = new RStack(element);
	this.id_ = URelaxer.getAttributePropertyAsString(element,
		"id");
	this.title_ = URelaxer.getAttributePropertyAsString(element,
		"title");
	this.menucolor_ = URelaxer.getAttributePropertyAsString(element,
		"menucolor");
	this.menulabelcolor_ = URelaxer.getAttributePropertyAsString(element,
		"menulabelcolor");
	// order is read as an Integer object, so an absent attribute stays null rather than becoming
	// zero.
	this.order_ = URelaxer.getAttributePropertyAsIntObject(element,
		"order");
	this.menuImgSrc_ = URelaxer.getAttributePropertyAsString(element,
		"menuImgSrc");
	this.menuImgStyle_ = URelaxer.getAttributePropertyAsString(element,
		"menuImgStyle");
	this.menuTooltip_ = URelaxer.getAttributePropertyAsString(element,
		"menuTooltip");
	this.menuIconClass_ = URelaxer.getAttributePropertyAsString(element,
		"menuIconClass");
	this.menu_.clear();
	// Takes children greedily, one at a time, while the next child is a valid menu. It stops at
	// the first child that does not match, and anything after that child is not read. For example,
	// with children menu, menu, item, menu, only the first two are added.
	while (Menu.isMatch(stack)) {
	    addMenu(factory.createMenu(stack));
	}
    }

    // Clone
    @Override
    public Object clone() {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	// Copies through the factory so that any subclass the factory produces is used for the copy as
	// well.
	return factory.createMenu(this);
    }

    // makeObject
    public void makeElement(Node parent) {
	Document doc;
	// Accepts either a Document, giving a root element, or any node inside a document, giving a
	// nested element; new elements always have to be created by the owning Document.
	if (parent instanceof Document) {
	    doc = (Document) parent;
	} else {
	    doc = parent.getOwnerDocument();
	}
	Element element = doc.createElement("menu");
	if (id_ != null) {
	    URelaxer.setAttributePropertyByString(element, "id", id_);
	}
	if (title_ != null) {
	    URelaxer.setAttributePropertyByString(element, "title", title_);
	}
	if (menucolor_ != null) {
	    URelaxer.setAttributePropertyByString(element, "menucolor",
		    menucolor_);
	}
	if (menulabelcolor_ != null) {
	    URelaxer.setAttributePropertyByString(element, "menulabelcolor",
		    menulabelcolor_);
	}
	if (order_ != null) {
	    // order is written with the int-specific setter, so it goes out as the decimal text of the
	    // number.
	    URelaxer.setAttributePropertyByInt(element, "order", order_);
	}
	if (menuImgSrc_ != null) {
	    URelaxer.setAttributePropertyByString(element, "menuImgSrc",
		    menuImgSrc_);
	}
	if (menuImgStyle_ != null) {
	    URelaxer.setAttributePropertyByString(element, "menuImgStyle",
		    menuImgStyle_);
	}
	if (menuTooltip_ != null) {
	    URelaxer.setAttributePropertyByString(element, "menuTooltip",
		    menuTooltip_);
	}
	if (menuIconClass_ != null) {
	    URelaxer.setAttributePropertyByString(element, "menuIconClass",
		    menuIconClass_);
	}
	int menuSize = menu_.size();
	for (int i = 0; i < menuSize; i++) {
	    Menu value = (Menu) menu_.get(i);
	    // Recursion builds the whole subtree under element before element itself is attached.
	    value.makeElement(element);
	}
	// The element is attached last, so parent only ever gets a fully built subtree.
	parent.appendChild(element);
    }

    // Setup(File/URL/URI)
    public void setup(File file) throws java.io.IOException,
	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	// Turns the file into a URL and reuses the URL path, so file and URL input are parsed the same
	// way.
	setup(file.toURL());
    }

    public void setup(String uri) throws java.io.IOException,
	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(URL url) throws java.io.IOException,
	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	setup(UJAXP.getDocument(url, 0));
    }
    
    public void setup(InputStream in) throws java.io.IOException,
    	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	setup(UJAXP.getDocument(in, 0));
    }

    public void setup(InputSource is) throws java.io.IOException,
    	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	setup(UJAXP.getDocument(is, 0));
    }

    public void setup(Reader reader) throws java.io.IOException,
	    org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
	setup(UJAXP.getDocument(reader, 0));
    }

    // Document
    public Document makeDocument() throws ParserConfigurationException {
	Document doc = UJAXP.makeDocument();
	// The empty document from UJAXP gets the menu as its root element, because a Document is
	// passed as the parent.
	makeElement(doc);
	return doc;
    }

    // Accessor

    /**
     * id Get id of Menu.
     */
    public final String getId() {
	return id_;
    }

    /**
     * id Set id of Menu.
     * 
     * @param id id of Menu
     */
    public final void setId(String id) {
	// The field is assigned before registration, so the context always sees the current id.
	// Without a context, the id is only stored.
	this.id_ = id;
	if (rContext_ != null) {
	    // Registers this node under the new id; a null id is passed through as it is.
	    rContext_.setIRNode(id, (IRNode) this);
	}
    }

    /**
     * title Get title of Menu.
     */
    public final String getTitle() {
	return title_;
    }

    /**
     * title Set title of Menu.
     * 
     * @param title title of Menu
     */
    public final void setTitle(String title) {
	this.title_ = title;
    }

    /**
     * menucolor Get menucolor of Menu.
     */
    public final String getMenucolor() {
	return menucolor_;
    }

    /**
     * menucolor Set menucolor of Menu.
     * 
     * @param menucolor menucolor of Menu
     */
    public final void setMenucolor(String menucolor) {
	this.menucolor_ = menucolor;
    }

    /**
     * menulabelcolor Get menulabelcolor of Menu.
     */
    public final String getMenulabelcolor() {
	return menulabelcolor_;
    }

    /**
     * menulabelcolor Set menulabelcolor of Menu.
     * 
     * @param menulabelcolor menulabelcolor of Menu
     */
    public final void setMenulabelcolor(String menulabelcolor) {
	this.menulabelcolor_ = menulabelcolor;
    }

    /**
     * order Check and Get order of Menu.
     */
    public int getOrder() {
	if (order_ == null) {
	    // Returns -1 when order was never set, which makes "unset" look the same as an explicit
	    // -1; checkOrder or getOrderAsInteger tell the two apart.
	    return -1;
	}
	return order_;
    }

    /**
     * order Check and Get order of Menu.
     */
    public int getOrder(int order) {
	if (order_ == null) {
	    // The caller picks the fallback. For example, getOrder(0) on a menu with no order
	    // attribute returns 0, and on a menu with order="3" it returns 3.
	    return order;
	}
	return order_;
    }

    public Integer getOrderAsInteger() {
	return order_;
    }

    public boolean checkOrder() {
	return (order_ != null);
    }

    /**
     * order Set order of Menu.
     * 
     * @param order order of Menu
     */
    public void setOrder(int order) {
	// Unlike the Integer overload, this one can never leave order null.
	this.order_ = new Integer(order);
    }

    /**
     * order Set order of Menu.
     * 
     * @param order order of Menu
     */
    public void setOrder(Integer order) {
	// Passing null clears order, and it is then omitted from XML output.
	this.order_ = order;
    }

    /**
     * menuImgSrc Get menuImgSrc of Menu.
     */
    public final String getMenuImgSrc() {
	return menuImgSrc_;
    }

    /**
     * menuImgSrc Set menuImgSrc of Menu.
     * 
     * @param menuImgSrc menuImgSrc of Menu
     */
    public final void setMenuImgSrc(String menuImgSrc) {
	this.menuImgSrc_ = menuImgSrc;
    }

    /**
     * menuImgStyle Get menuImgStyle of Menu.
     */
    public final String getMenuImgStyle() {
	return menuImgStyle_;
    }

    /**
     * menuImgStyle Set menuImgStyle of Menu.
     * 
     * @param menuImgStyle menuImgStyle of Menu
     */
    public final void setMenuImgStyle(String menuImgStyle) {
	this.menuImgStyle_ = menuImgStyle;
    }

    /**
     * menuTooltip Get menuTooltip of Menu.
     */
    public final String getMenuTooltip() {
	return menuTooltip_;
    }

    /**
     * menuTooltip Set menuTooltip of Menu.
     * 
     * @param menuTooltip menuTooltip of Menu
     */
    public final void setMenuTooltip(String menuTooltip) {
	this.menuTooltip_ = menuTooltip;
    }

    /**
     * menuIconClass Get menuIconClass of Menu.
     */
    public final String getMenuIconClass() {
	return menuIconClass_;
    }

    /**
     * menuIconClass Set menuIconClass of Menu.
     * 
     * @param menuIconClass menuIconClass of Menu
     */
    public final void setMenuIconClass(String menuIconClass) {
	this.menuIconClass_ = menuIconClass;
    }

    /**
     * menu Get menu of Menu.
     */
    public final Menu[] getMenu() {
	Menu[] array = new Menu[menu_.size()];
	// Returns a new array, so changing the array does not change this menu's children, although
	// the Menu objects in it are shared.
	return (Menu[]) menu_.toArray(array);
    }

    /**
     * menu Set menu of Menu.
     * 
     * @param menu menu of Menu
     */
    public final void setMenu(Menu menu[]) {
	// Old children are removed without any change to their parent or context.
	menu_.clear();
	if (menu != null) {
	    for (int i = 0; i < menu.length; i++) {
		// addMenu already sets parent and context for each element. A null element in the array is
		// added, but then raises a NullPointerException in the parent loop that follows.
		addMenu(menu[i]);
	    }
	    for (int i = 0; i < menu.length; i++) {
		menu[i].rSetParentRNode((IRNode) this);
	    }
	    for (int i = 0; i < menu.length; i++) {
		menu[i].rSetRContext(rGetRContext());
	    }
	}
    }

    /**
     * menu Set menu of Menu.
     * 
     * @param menu menu of Menu
     */
    public final void setMenu(Menu menu) {
	menu_.clear();
	// Passing null leaves the list holding a single null entry, not an empty list.
	addMenu(menu);
	if (menu != null) {
	    menu.rSetParentRNode((IRNode) this);
	}
	if (menu != null) {
	    menu.rSetRContext(rGetRContext());
	}
    }

    /**
     * menu Add menu of Menu.
     * 
     * @param menu menu of Menu
     */
    public final void addMenu(Menu menu) {
	// The child is added before its links are set; a null child is stored but skips the linking.
	menu_.add(menu);
	if (menu != null) {
	    menu.rSetParentRNode((IRNode) this);
	}
	if (menu != null) {
	    // Pushes this menu's current context down to the child, which also registers or
	    // auto-assigns the child's id.
	    menu.rSetRContext(rGetRContext());
	}
    }

    /**
     * menu Add menu of Menu.
     * 
     * @param menu menu of Menu
     */
    public final void addMenu(Menu[] menu) {
	// The array itself must not be null; elements are appended after any existing children.
	for (int i = 0; i < menu.length; i++) {
	    addMenu(menu[i]);
	}
	for (int i = 0; i < menu.length; i++) {
	    menu[i].rSetParentRNode((IRNode) this);
	}
	for (int i = 0; i < menu.length; i++) {
	    menu[i].rSetRContext(rGetRContext());
	}
    }

    /**
     * menu Get the menu size of Menu.
     */
    public final int sizeMenu() {
	return menu_.size();
    }

    /**
     * menu Get menu of Menu.
     */
    public final Menu getMenu(int index) {
	return (Menu) menu_.get(index);
    }

    /**
     * menu Set menu of Menu.
     * 
     * @param menu menu of Menu
     */
    public final void setMenu(int index, Menu menu) {
	// Only the parent link is set here; the child's context is not updated. Throws
	// IndexOutOfBoundsException when index is outside 0 to size-1.
	menu_.set(index, menu);
	if (menu != null) {
	    menu.rSetParentRNode((IRNode) this);
	}
    }

    /**
     * menu Add menu of Menu.
     * 
     * @param menu menu of Menu
     */
    public final void addMenu(int index, Menu menu) {
	// Inserts before the child at index; index may equal size to append. As with setMenu(int,
	// Menu), only the parent link is set.
	menu_.add(index, menu);
	if (menu != null) {
	    menu.rSetParentRNode((IRNode) this);
	}
    }

    /**
     * menu Remove menu of Menu.
     * 
     * @param index index of the menu to remove
     */
    public final void removeMenu(int index) {
	// Shifts later children down by one; the removed child keeps its parent and context
	// references.
	menu_.remove(index);
    }

    /**
     * menu Remove menu of Menu.
     * 
     * @param menu menu of Menu
     */
    public final void removeMenu(Menu menu) {
	// Removes the first child equal to menu by equals, and does nothing if menu is not present.
	menu_.remove(menu);
    }

    /**
     * menu Remove all menu of Menu.
     */
    public final void clearMenu() {
	menu_.clear();
    }

    // Text For Document

    public String makeTextDocument() {
	StringBuffer buffer = new StringBuffer();
	makeTextElement(buffer);
	// Produces the element text for this menu and all its descendants, with no XML declaration.
	return new String(buffer);
    }

    // Text For Element

    public void makeTextElement(StringBuffer buffer) {
	buffer.append("<menu");
	if (id_ != null) {
	    buffer.append(" id=\"");
	    // Attribute values are escaped for use inside double quotes, so a value containing a quote
	    // still yields well-formed text.
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(
		    getId())));
	    buffer.append("\"");
	}
	if (title_ != null) {
	    buffer.append(" title=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(
		    getTitle())));
	    buffer.append("\"");
	}
	if (menucolor_ != null) {
	    buffer.append(" menucolor=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(
		    getMenucolor())));
	    buffer.append("\"");
	}
	if (menulabelcolor_ != null) {
	    buffer.append(" menulabelcolor=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenulabelcolor())));
	    buffer.append("\"");
	}
	if (order_ != null) {
	    buffer.append(" order=\"");
	    // Written without escaping, since the value is the decimal text of an int.
	    buffer.append(URelaxer.getString(getOrder()));
	    buffer.append("\"");
	}
	if (menuImgSrc_ != null) {
	    buffer.append(" menuImgSrc=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuImgSrc())));
	    buffer.append("\"");
	}
	if (menuImgStyle_ != null) {
	    buffer.append(" menuImgStyle=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuImgStyle())));
	    buffer.append("\"");
	}
	if (menuTooltip_ != null) {
	    buffer.append(" menuTooltip=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuTooltip())));
	    buffer.append("\"");
	}
	if (menuIconClass_ != null) {
	    buffer.append(" menuIconClass=\"");
	    buffer.append(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuIconClass())));
	    buffer.append("\"");
	}
	buffer.append(">");
	int menuSize = menu_.size();
	for (int i = 0; i < menuSize; i++) {
	    Menu value = (Menu) menu_.get(i);
	    // Child menus are written depth-first in list order, nested inside this element's tags.
	    value.makeTextElement(buffer);
	}
	// A closing tag is always written, even when there are no children, so an empty menu comes out
	// as <menu ...></menu> rather than self-closing.
	buffer.append("</menu>");
    }

    public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
	// Same output as the StringBuffer variant, written to a Writer; any IOException from the
	// writer propagates to the caller.
	buffer.write("<menu");
	if (id_ != null) {
	    buffer.write(" id=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(
		    getId())));
	    buffer.write("\"");
	}
	if (title_ != null) {
	    buffer.write(" title=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(
		    getTitle())));
	    buffer.write("\"");
	}
	if (menucolor_ != null) {
	    buffer.write(" menucolor=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(
		    getMenucolor())));
	    buffer.write("\"");
	}
	if (menulabelcolor_ != null) {
	    buffer.write(" menulabelcolor=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenulabelcolor())));
	    buffer.write("\"");
	}
	if (order_ != null) {
	    buffer.write(" order=\"");
	    buffer.write(URelaxer.getString(getOrder()));
	    buffer.write("\"");
	}
	if (menuImgSrc_ != null) {
	    buffer.write(" menuImgSrc=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuImgSrc())));
	    buffer.write("\"");
	}
	if (menuImgStyle_ != null) {
	    buffer.write(" menuImgStyle=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuImgStyle())));
	    buffer.write("\"");
	}
	if (menuTooltip_ != null) {
	    buffer.write(" menuTooltip=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuTooltip())));
	    buffer.write("\"");
	}
	if (menuIconClass_ != null) {
	    buffer.write(" menuIconClass=\"");
	    buffer.write(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuIconClass())));
	    buffer.write("\"");
	}
	buffer.write(">");
	int menuSize = menu_.size();
	for (int i = 0; i < menuSize; i++) {
	    Menu value = (Menu) menu_.get(i);
	    value.makeTextElement(buffer);
	}
	buffer.write("</menu>");
    }

    public void makeTextElement(PrintWriter buffer) {
	// Same output again, written to a PrintWriter, which records write errors instead of throwing.
	buffer.print("<menu");
	if (id_ != null) {
	    buffer.print(" id=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(
		    getId())));
	    buffer.print("\"");
	}
	if (title_ != null) {
	    buffer.print(" title=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(
		    getTitle())));
	    buffer.print("\"");
	}
	if (menucolor_ != null) {
	    buffer.print(" menucolor=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(
		    getMenucolor())));
	    buffer.print("\"");
	}
	if (menulabelcolor_ != null) {
	    buffer.print(" menulabelcolor=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenulabelcolor())));
	    buffer.print("\"");
	}
	if (order_ != null) {
	    buffer.print(" order=\"");
	    buffer.print(URelaxer.getString(getOrder()));
	    buffer.print("\"");
	}
	if (menuImgSrc_ != null) {
	    buffer.print(" menuImgSrc=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuImgSrc())));
	    buffer.print("\"");
	}
	if (menuImgStyle_ != null) {
	    buffer.print(" menuImgStyle=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuImgStyle())));
	    buffer.print("\"");
	}
	if (menuTooltip_ != null) {
	    buffer.print(" menuTooltip=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuTooltip())));
	    buffer.print("\"");
	}
	if (menuIconClass_ != null) {
	    buffer.print(" menuIconClass=\"");
	    buffer.print(URelaxer.escapeAttrQuot(URelaxer
		    .getString(getMenuIconClass())));
	    buffer.print("\"");
	}
	buffer.print(">");
	int menuSize = menu_.size();
	for (int i = 0; i < menuSize; i++) {
	    Menu value = (Menu) menu_.get(i);
	    value.makeTextElement(buffer);
	}
	buffer.print("</menu>");
    }

    // Text For Attribute

    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }

    // String Accessor
    public String getIdAsString() {
	// Each getter below passes its value through URelaxer.getString for a text form.
	return URelaxer.getString(getId());
    }

    public String getTitleAsString() {
	return URelaxer.getString(getTitle());
    }

    public String getMenucolorAsString() {
	return URelaxer.getString(getMenucolor());
    }

    public String getMenulabelcolorAsString() {
	return URelaxer.getString(getMenulabelcolor());
    }

    public String getOrderAsString() {
	// Goes through getOrder(), so an unset order yields the text of -1.
	return URelaxer.getString(getOrder());
    }

    public String getMenuImgSrcAsString() {
	return URelaxer.getString(getMenuImgSrc());
    }

    public String getMenuImgStyleAsString() {
	return URelaxer.getString(getMenuImgStyle());
    }

    public String getMenuTooltipAsString() {
	return URelaxer.getString(getMenuTooltip());
    }

    public String getMenuIconClassAsString() {
	return URelaxer.getString(getMenuIconClass());
    }

    public void setIdByString(String string) {
	setId(string);
    }

    public void setTitleByString(String string) {
	setTitle(string);
    }

    public void setMenucolorByString(String string) {
	setMenucolor(string);
    }

    public void setMenulabelcolorByString(String string) {
	setMenulabelcolor(string);
    }

    public void setOrderByString(String string) {
	// Throws NumberFormatException when the text is not a valid int, including null or empty text,
	// and then order is left unchanged.
	setOrder(Integer.parseInt(string));
    }

    public void setMenuImgSrcByString(String string) {
	setMenuImgSrc(string);
    }

    public void setMenuImgStyleByString(String string) {
	setMenuImgStyle(string);
    }

    public void setMenuTooltipByString(String string) {
	setMenuTooltip(string);
    }

    public void setMenuIconClassByString(String string) {
	setMenuIconClass(string);
    }

    // toString()
    @Override
    public String toString() {
	try {
	    // If text generation fails with any exception, this falls back to Object's identity-based
	    // string instead of throwing.
	    return makeTextDocument();
	} catch (Exception e) {
	    return super.toString();
	}
    }

    // Parent
    @Override
    public final IRNode rGetParentRNode() {
	return parentRNode_;
    }

    @Override
    public final void rSetParentRNode(IRNode parentRNode) {
	parentRNode_ = parentRNode;
    }

    // Children
    @Override
    public IRNode[] rGetRNodes() {
	// Returns a new array of the children in list order; only menus count as child nodes of this
	// type.
	java.util.List classNodes = new java.util.ArrayList();
	classNodes.addAll(menu_);
	IRNode[] nodes = new IRNode[classNodes.size()];
	return (IRNode[]) classNodes.toArray(nodes);
    }

    // RContext
    @Override
    public final RContext rGetRContext() {
	return rContext_;
    }

    @Override
    public final void rSetRContext(RContext rContext) {
	// The context is stored first and then handed to the children, so the whole subtree shares one
	// context.
	this.rContext_ = rContext;
	IRNode[] contextRNodes = rGetRNodes();
	for (int i = 0; i < contextRNodes.length; i++) {
	    // Recursion down the children means a single call on the root re-contexts the entire tree.
	    contextRNodes[i].rSetRContext(rContext_);
	}
	String id = getId();
	if (id == null && rContext != null) {
	    // A missing id is filled in from the context only when a context is present. A menu
	    // created by the no-argument constructor has the empty string as its id, not null, so it
	    // is not given an auto id.
	    id = rContext.makeAutoID();
	}
	// Calling setId even when the id did not change is what registers this node with the new
	// context.
	setId(id);
    }

    @Override
    public RContext rGetRContextResolved() {
	// Walks up the parent chain until a node with its own context is found. It returns null if no
	// ancestor has one.
	if (rContext_ != null) {
	    return rContext_;
	}
	if (parentRNode_ == null) {
	    return null;
	}
	return parentRNode_.rGetRContextResolved();
    }

    // Utility
    public static boolean isMatch(Element element) {
	// Besides the tag name, an element matches only if all of its children can be consumed as
	// nested menus.
	if (!URelaxer.isTargetElement(element, "menu")) {
	    return false;
	}
	RStack target = new RStack(element);
	boolean $match$ = false;
	// Each pass pops one child that itself fully matches, so the check recurses through the whole
	// subtree.
	while (isMatchHungry(target)) {
	    $match$ = true;
	}
	// Any child left over, such as a non-menu element, makes the whole element fail. For example,
	// a menu holding menu, item fails, while a menu holding menu, menu passes.
	return (target.isEmptyElement());
    }

    public static boolean isMatch(RStack stack) {
	// Looks without popping, so a failed match leaves the stack as it was.
	Element element = stack.peekElement();
	if (element == null) {
	    return false;
	}
	return isMatch(element);
    }

    public static boolean isMatchHungry(RStack stack) {
	Element element = stack.peekElement();
	if (element == null) {
	    return false;
	}
	if (isMatch(element)) {
	    // Pops only on success, which lets callers loop until the first element that does not
	    // match.
	    stack.popElement();
	    return true;
	}
	return false;
    }

}
