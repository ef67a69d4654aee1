/*
 * Binds a menulinkaction XML element to a Java object that holds twelve optional attributes and
 * one Permission child. Instances are filled from a DOM element, an RStack, a parsed source (file,
 * URI, URL, stream, InputSource, reader), or copied from another instance. Every parsing path ends
 * in init(Element), and copying goes through setup(Menulinkaction). Output goes back to DOM
 * through makeElement or to text through the makeTextElement overloads, which write non-null
 * attributes in one fixed order. The object is also a node in an IRNode tree: setPermission links
 * the child to this parent and passes on the current RContext, which getMenurefAsIRNode uses to
 * look up menuref.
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

/**
 * Acts as an IRNode whose only child node is its Permission; clone and the copy constructor give
 * the copy its own cloned Permission rather than sharing one.
 */
public class Menulinkaction implements Serializable, Cloneable, IRNode, IProjectChoice {

	// Property $menuref
	private String menuref_;

	// Property $menuurl
	private String menuurl_;

	// Property $menuorder
	private Integer menuorder_;

	// Property $menucolor
	private String menucolor_;

	// Property $menulabelcolor
	private String menulabelcolor_;

	// Property $description
	private String description_;

	// Property $target
	private String target_;

	// Property $menuImgSrc
	private String menuImgSrc_;

	// Property $menuImgStyle
	private String menuImgStyle_;

	// Property $menuTooltip
	private String menuTooltip_;

	// Property $menuIconClass
	private String menuIconClass_;

	// Property $mobile
	private Boolean mobile_;

	/** {@link Permission} */
	private Permission permission_;

	/**
	 * Parent in the IRNode tree, set from outside through rSetParentRNode; rGetRContextResolved
	 * climbs through it when this node has no context of its own.
	 */
	private IRNode parentRNode_;

	/**
	 * Context shared with the subtree: rSetRContext stores it here and pushes it into every child
	 * node, and setPermission hands it to a newly attached Permission.
	 */
	private RContext rContext_;

	/**
	 * Leaves every field null, so getMenuorder() returns 100 and getMobile() returns false until
	 * values are set.
	 */
	public Menulinkaction() {
	}

	/**
	 * Copies attribute values and clones the Permission, so later changes to the copy's child do
	 * not reach the source.
	 */
	public Menulinkaction(Menulinkaction source) {
		setup(source);
	}

	/**
	 * Reads the element popped off the top of the stack, so the stack's next element becomes the
	 * current one.
	 */
	public Menulinkaction(RStack stack) {
		setup(stack);
	}

	public Menulinkaction(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Menulinkaction(Element element) {
		setup(element);
	}

	/**
	 * Parses the file and reads its root element; parser and I/O exceptions propagate to the
	 * caller.
	 */
	public Menulinkaction(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	public Menulinkaction(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public Menulinkaction(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public Menulinkaction(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public Menulinkaction(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	public Menulinkaction(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Uses the wrapper getters for menuorder and mobile, so an unset value stays null in the copy
	 * instead of becoming 100 or false. When the source has no Permission, this object's current
	 * permission_ is left as it was rather than cleared, and setPermission makes the clone a child
	 * of this node.
	 */
	public void setup(Menulinkaction source) {
		setMenuref(source.getMenuref());
		setMenuurl(source.getMenuurl());
		setMenuorder(source.getMenuorderAsInteger());
		setMenucolor(source.getMenucolor());
		setMenulabelcolor(source.getMenulabelcolor());
		setDescription(source.getDescription());
		setTarget(source.getTarget());
		setMenuImgSrc(source.getMenuImgSrc());
		setMenuImgStyle(source.getMenuImgStyle());
		setMenuTooltip(source.getMenuTooltip());
		setMenuIconClass(source.getMenuIconClass());
		setMobile(source.getMobileAsBoolean());
		if (source.permission_ != null) {
			setPermission((Permission)source.getPermission().clone());
		}
	}

	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(Element element) {
		init(element);
	}

	/**
	 * Pops rather than peeks, consuming the element so later reads on the same stack start after
	 * it.
	 */
	public void setup(RStack stack) {
		init(stack.popElement());
	}

	/**
	 * Attributes are read straight from the element, while the child Permission is built from a
	 * fresh RStack over this element's content.
	 */
	private void init(Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);

		menuref_ = URelaxer.getAttributePropertyAsString(element, "menuref");

		menuurl_ = URelaxer.getAttributePropertyAsString(element, "menuurl");

		menuorder_ = URelaxer.getAttributePropertyAsIntObject(element, "menuorder");

		menucolor_ = URelaxer.getAttributePropertyAsString(element, "menucolor");

		menulabelcolor_ = URelaxer.getAttributePropertyAsString(element, "menulabelcolor");

		description_ = URelaxer.getAttributePropertyAsString(element, "description");

		target_ = URelaxer.getAttributePropertyAsString(element, "target");

		menuImgSrc_ = URelaxer.getAttributePropertyAsString(element, "menuImgSrc");

		menuImgStyle_ = URelaxer.getAttributePropertyAsString(element, "menuImgStyle");

		menuTooltip_ = URelaxer.getAttributePropertyAsString(element, "menuTooltip");

		menuIconClass_ = URelaxer.getAttributePropertyAsString(element, "menuIconClass");

		mobile_ = URelaxer.getAttributePropertyAsBooleanObject(element, "mobile");

		// setPermission links the new child to this node and gives it rContext_, which is still
		// null when the object was just constructed.
		setPermission(factory.createPermission(stack));
	}

	/**
	 * Delegates to the factory with this object as the source, so the factory decides the concrete
	 * class that is returned.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createMenulinkaction(this);
	}

	/**
	 * Accepts a Document as parent so makeDocument can make this the root; for any other node the
	 * new element is created in that node's owner document. Only non-null fields become
	 * attributes, and the Permission is nested inside before the element is attached, so
	 * permission_ must be set before this is called.
	 */
	public void makeElement(Node parent) {
		Document doc;
		if (parent instanceof Document) {
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("menulinkaction");
		if (menuref_ != null) {
			URelaxer.setAttributePropertyByString(element, "menuref", menuref_);
		}
		if (menuurl_ != null) {
			URelaxer.setAttributePropertyByString(element, "menuurl", menuurl_);
		}
		if (menuorder_ != null) {
			URelaxer.setAttributePropertyByInt(element, "menuorder", menuorder_);
		}
		if (menucolor_ != null) {
			URelaxer.setAttributePropertyByString(element, "menucolor", menucolor_);
		}
		if (menulabelcolor_ != null) {
			URelaxer.setAttributePropertyByString(element, "menulabelcolor", menulabelcolor_);
		}
		if (description_ != null) {
			URelaxer.setAttributePropertyByString(element, "description", description_);
		}
		if (target_ != null) {
			URelaxer.setAttributePropertyByString(element, "target", target_);
		}
		if (menuImgSrc_ != null) {
			URelaxer.setAttributePropertyByString(element, "menuImgSrc", menuImgSrc_);
		}
		if (menuImgStyle_ != null) {
			URelaxer.setAttributePropertyByString(element, "menuImgStyle", menuImgStyle_);
		}
		if (menuTooltip_ != null) {
			URelaxer.setAttributePropertyByString(element, "menuTooltip", menuTooltip_);
		}
		if (menuIconClass_ != null) {
			URelaxer.setAttributePropertyByString(element, "menuIconClass", menuIconClass_);
		}
		if (mobile_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "mobile", mobile_);
		}
		permission_.makeElement(element);
		parent.appendChild(element);
	}

	public void setup(File file)
	throws IOException, SAXException, ParserConfigurationException {
		// Converts the file to a URL and goes through the URL parsing path.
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

	public void setup(InputStream in)
	throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(InputSource is)
	throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(Reader reader)
	throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Builds a new DOM document whose root element is this object's element.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	public final String getMenuref() {
		return menuref_;
	}

	public final void setMenuref(String menuref) {
		menuref_ = menuref;
	}

	public final String getMenuurl() {
		return menuurl_;
	}

	public final void setMenuurl(String menuurl) {
		menuurl_ = menuurl;
	}

	/**
	 * Falls back to 100 when unset: with menuorder_ null it returns 100, with menuorder_ holding 5
	 * it returns 5. Use checkMenuorder to tell an explicit 100 from the default.
	 */
	public int getMenuorder() {
		if (menuorder_ == null) {
			return 100;
		} else {
			return menuorder_.intValue();
		}
	}

	/**
	 * Same lookup, but the caller's argument replaces the built-in default of 100.
	 */
	public int getMenuorder(int menuorder) {
		if (menuorder_ == null) {
			return menuorder;
		} else {
			return menuorder_.intValue();
		}
	}

	/**
	 * Returns the raw wrapper, null when unset, which is what the copy path needs to keep the
	 * unset state.
	 */
	public Integer getMenuorderAsInteger() {
		return menuorder_;
	}

	public boolean checkMenuorder() {
		return (menuorder_ != null);
	}

	public void setMenuorder(int menuorder) {
		menuorder_ = new Integer(menuorder);
	}

	public void setMenuorder(Integer menuorder) {
		menuorder_ = menuorder;
	}

	public final String getMenucolor() {
		return menucolor_;
	}

	public final void setMenucolor(String menucolor) {
		menucolor_ = menucolor;
	}

	public final String getMenulabelcolor() {
		return menulabelcolor_;
	}

	public final void setMenulabelcolor(String menulabelcolor) {
		menulabelcolor_ = menulabelcolor;
	}

	public final String getDescription() {
		return description_;
	}

	public final void setDescription(String description) {
		description_ = description;
	}

	public final String getTarget() {
		return target_;
	}

	public final void setTarget(String target) {
		target_ = target;
	}

	public final String getMenuImgSrc() {
		return menuImgSrc_;
	}

	public final void setMenuImgSrc(String menuImgSrc) {
		menuImgSrc_ = menuImgSrc;
	}

	public final String getMenuImgStyle() {
		return menuImgStyle_;
	}

	public final void setMenuImgStyle(String menuImgStyle) {
		menuImgStyle_ = menuImgStyle;
	}

	public final String getMenuTooltip() {
		return menuTooltip_;
	}

	public final void setMenuTooltip(String menuTooltip) {
		menuTooltip_ = menuTooltip;
	}

	public final String getMenuIconClass() {
		return menuIconClass_;
	}

	public final void setMenuIconClass(String menuIconClass) {
		menuIconClass_ = menuIconClass;
	}

	/**
	 * Returns false when unset; checkMobile tells an explicit false from that default.
	 */
	public boolean getMobile() {
		if (mobile_ == null) {
			return false;
		} else {
			return mobile_.booleanValue();
		}
	}

	public boolean getMobile(boolean mobile) {
		if (mobile_ == null) {
			return mobile;
		} else {
			return mobile_.booleanValue();
		}
	}

	public Boolean getMobileAsBoolean() {
		return mobile_;
	}

	public boolean checkMobile() {
		return (mobile_ != null);
	}

	public void setMobile(boolean mobile) {
		mobile_ = new Boolean(mobile);
	}

	public void setMobile(Boolean mobile) {
		mobile_ = mobile;
	}

	public final Permission getPermission() {
		return permission_;
	}

	/**
	 * Setting null clears the child without error. A non-null child is first linked to this parent
	 * and then given this node's current context, so a context set later on this node reaches it
	 * only through rSetRContext.
	 */
	public final void setPermission(Permission permission) {
		permission_ = permission;
		if (permission != null) {
			permission.rSetParentRNode(this);
		}
		if (permission != null) {
			permission.rSetRContext(rGetRContext());
		}
	}

	/**
	 * Builds the markup in memory and returns it as one string that starts with the menulinkaction
	 * start tag.
	 */
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * String attributes are escaped with escapeAttrQuot, while menuorder and mobile are written
	 * unescaped. For example, menuref "a" and menuorder 3 give <menulinkaction menuref="a"
	 * menuorder="3">, then the Permission text, then the close tag. The null checks mean the 100
	 * default is never written.
	 */
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<menulinkaction");
		if (menuref_ != null) {
			buffer.append(" menuref=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuref())));
			buffer.append("\"");
		}
		if (menuurl_ != null) {
			buffer.append(" menuurl=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuurl())));
			buffer.append("\"");
		}
		if (menuorder_ != null) {
			buffer.append(" menuorder=\"");
			buffer.append(URelaxer.getString(getMenuorder()));
			buffer.append("\"");
		}
		if (menucolor_ != null) {
			buffer.append(" menucolor=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenucolor())));
			buffer.append("\"");
		}
		if (menulabelcolor_ != null) {
			buffer.append(" menulabelcolor=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenulabelcolor())));
			buffer.append("\"");
		}
		if (description_ != null) {
			buffer.append(" description=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
			buffer.append("\"");
		}
		if (target_ != null) {
			buffer.append(" target=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
			buffer.append("\"");
		}
		if (menuImgSrc_ != null) {
			buffer.append(" menuImgSrc=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgSrc())));
			buffer.append("\"");
		}
		if (menuImgStyle_ != null) {
			buffer.append(" menuImgStyle=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgStyle())));
			buffer.append("\"");
		}
		if (menuTooltip_ != null) {
			buffer.append(" menuTooltip=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuTooltip())));
			buffer.append("\"");
		}
		if (menuIconClass_ != null) {
			buffer.append(" menuIconClass=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuIconClass())));
			buffer.append("\"");
		}
		if (mobile_ != null) {
			buffer.append(" mobile=\"");
			buffer.append(URelaxer.getString(getMobile()));
			buffer.append("\"");
		}
		buffer.append(">");
		permission_.makeTextElement(buffer);
		buffer.append("</menulinkaction>");
	}

	/**
	 * Produces the same text as the StringBuffer version; IOExceptions from the writer propagate
	 * after any partial output.
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<menulinkaction");
		if (menuref_ != null) {
			buffer.write(" menuref=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuref())));
			buffer.write("\"");
		}
		if (menuurl_ != null) {
			buffer.write(" menuurl=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuurl())));
			buffer.write("\"");
		}
		if (menuorder_ != null) {
			buffer.write(" menuorder=\"");
			buffer.write(URelaxer.getString(getMenuorder()));
			buffer.write("\"");
		}
		if (menucolor_ != null) {
			buffer.write(" menucolor=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenucolor())));
			buffer.write("\"");
		}
		if (menulabelcolor_ != null) {
			buffer.write(" menulabelcolor=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenulabelcolor())));
			buffer.write("\"");
		}
		if (description_ != null) {
			buffer.write(" description=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
			buffer.write("\"");
		}
		if (target_ != null) {
			buffer.write(" target=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
			buffer.write("\"");
		}
		if (menuImgSrc_ != null) {
			buffer.write(" menuImgSrc=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgSrc())));
			buffer.write("\"");
		}
		if (menuImgStyle_ != null) {
			buffer.write(" menuImgStyle=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgStyle())));
			buffer.write("\"");
		}
		if (menuTooltip_ != null) {
			buffer.write(" menuTooltip=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuTooltip())));
			buffer.write("\"");
		}
		if (menuIconClass_ != null) {
			buffer.write(" menuIconClass=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuIconClass())));
			buffer.write("\"");
		}
		if (mobile_ != null) {
			buffer.write(" mobile=\"");
			buffer.write(URelaxer.getString(getMobile()));
			buffer.write("\"");
		}
		buffer.write(">");
		permission_.makeTextElement(buffer);
		buffer.write("</menulinkaction>");
	}

	/**
	 * Produces the same text; a PrintWriter does not throw IOException, so write failures show up
	 * only through its checkError.
	 */
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<menulinkaction");
		if (menuref_ != null) {
			buffer.print(" menuref=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuref())));
			buffer.print("\"");
		}
		if (menuurl_ != null) {
			buffer.print(" menuurl=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuurl())));
			buffer.print("\"");
		}
		if (menuorder_ != null) {
			buffer.print(" menuorder=\"");
			buffer.print(URelaxer.getString(getMenuorder()));
			buffer.print("\"");
		}
		if (menucolor_ != null) {
			buffer.print(" menucolor=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenucolor())));
			buffer.print("\"");
		}
		if (menulabelcolor_ != null) {
			buffer.print(" menulabelcolor=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenulabelcolor())));
			buffer.print("\"");
		}
		if (description_ != null) {
			buffer.print(" description=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDescription())));
			buffer.print("\"");
		}
		if (target_ != null) {
			buffer.print(" target=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
			buffer.print("\"");
		}
		if (menuImgSrc_ != null) {
			buffer.print(" menuImgSrc=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgSrc())));
			buffer.print("\"");
		}
		if (menuImgStyle_ != null) {
			buffer.print(" menuImgStyle=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuImgStyle())));
			buffer.print("\"");
		}
		if (menuTooltip_ != null) {
			buffer.print(" menuTooltip=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuTooltip())));
			buffer.print("\"");
		}
		if (menuIconClass_ != null) {
			buffer.print(" menuIconClass=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMenuIconClass())));
			buffer.print("\"");
		}
		if (mobile_ != null) {
			buffer.print(" mobile=\"");
			buffer.print(URelaxer.getString(getMobile()));
			buffer.print("\"");
		}
		buffer.print(">");
		permission_.makeTextElement(buffer);
		buffer.print("</menulinkaction>");
	}

	public void makeTextAttribute(StringBuffer buffer) {
	}

	public void makeTextAttribute(Writer buffer) throws IOException {
	}

	public void makeTextAttribute(PrintWriter buffer) {
	}

	public String getMenurefAsString() {
		return URelaxer.getString(getMenuref());
	}

	public String getMenuurlAsString() {
		return URelaxer.getString(getMenuurl());
	}

	/**
	 * Goes through getMenuorder(), so an unset value is formatted from the default 100, not from
	 * null.
	 */
	public String getMenuorderAsString() {
		return URelaxer.getString(getMenuorder());
	}

	public String getMenucolorAsString() {
		return URelaxer.getString(getMenucolor());
	}

	public String getMenulabelcolorAsString() {
		return URelaxer.getString(getMenulabelcolor());
	}

	public String getDescriptionAsString() {
		return URelaxer.getString(getDescription());
	}

	public String getTargetAsString() {
		return URelaxer.getString(getTarget());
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

	/**
	 * Goes through getMobile(), so an unset value is formatted from false.
	 */
	public String getMobileAsString() {
		return URelaxer.getString(getMobile());
	}

	public void setMenurefByString(String string) {
		setMenuref(string);
	}

	public void setMenuurlByString(String string) {
		setMenuurl(string);
	}

	/**
	 * Integer.parseInt turns "12" into 12 and throws NumberFormatException for null, empty or
	 * non-numeric text, leaving the old value in place.
	 */
	public void setMenuorderByString(String string) {
		setMenuorder(Integer.parseInt(string));
	}

	public void setMenucolorByString(String string) {
		setMenucolor(string);
	}

	public void setMenulabelcolorByString(String string) {
		setMenulabelcolor(string);
	}

	public void setDescriptionByString(String string) {
		setDescription(string);
	}

	public void setTargetByString(String string) {
		setTarget(string);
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

	/**
	 * new Boolean(string) yields true only for "true" in any letter case; every other string,
	 * including null, stores false rather than clearing the value.
	 */
	public void setMobileByString(String string) {
		setMobile(new Boolean(string).booleanValue());
	}

	/**
	 * Any exception while building the text, for example while permission_ is still unset, falls
	 * back to Object's identity string, so toString does not throw.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * Lists the child nodes, at most the Permission; the result is empty when none is set, so
	 * rSetRContext then updates only this node.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		if (permission_ != null) {
			classNodes.add(permission_);
		}
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}

	public final RContext rGetRContext() {
		return rContext_;
	}

	/**
	 * Stores the context and recursively pushes it down to every child, so one call on a root
	 * updates the whole subtree beneath it.
	 */
	public final void rSetRContext(RContext rContext) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Climbs parent links until a node has its own context; the result is null when no node up to
	 * the root has one.
	 */
	public RContext rGetRContextResolved() {
		if (rContext_ != null) {
			return rContext_;
		}
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * Looks up only this node's own rContext_, not the resolved one, so it returns null when only
	 * an ancestor holds a context.
	 */
	public IRNode getMenurefAsIRNode() {
		if (rContext_ == null) {
			return null;
		}
		return rContext_.getIRNode(getMenuref());
	}

	/**
	 * Checks the element name, then requires the content to begin with something Permission
	 * accepts, which isMatchHungry consumes from a fresh stack. Anything left over fails the
	 * match, so a second Permission or an extra child makes it false. Attribute values are not
	 * checked here.
	 */
	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "menulinkaction")) {
			return false;
		}
		RStack target = new RStack(element);
		boolean $match$;
		$match$ = false;
		if (!Permission.isMatchHungry(target)) {
			return false;
		}
		$match$ = true;
		if (!target.isEmptyElement()) {
			return false;
		}
		return true;
	}

	/**
	 * Only peeks, so the stack is unchanged whether or not the element matches.
	 */
	public static boolean isMatch(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}

	/**
	 * Pops the element only on a match, so a failed test leaves the stack ready for the next
	 * candidate type to try.
	 */
	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		if (isMatch(element)) {
			stack.popElement();
			return true;
		}
		return false;
	}
}
