/*
 * Holds the five optional settings of a page element (size, cache, closeConnection, option,
 * pagingFkey) and moves them between XML and Java objects. Reading goes from a constructor to a
 * setup overload and then to init. File, URI, URL, stream, InputSource and Reader inputs are
 * parsed by UJAXP into a Document, whose root element init reads attribute by attribute; an RStack
 * source has its next element popped first. Each setting is kept in a nullable field where null
 * means unset, and the plain getters substitute a fixed default for null. Writing goes out through
 * makeElement into DOM or makeTextElement into text, and both emit only the settings that are set.
 */
package jp.dravovio.jfc.gen.appschema;

/**
 * Has no child nodes of its own: rGetRNodes yields an empty array, and isMatch accepts only a page
 * element that RStack reports as empty.
 */
public
class Page
implements java.io.Serializable, java.lang.Cloneable, IRNode, IActionChoice {

// empty constructor
public
Page() {}

// clone
public
Page(Page source) {
	this.setup(source);
}

public
Page(RStack stack) {
	// The stack's next element is consumed, so the caller's stack is one element shorter
	// afterwards.
	this.setup(stack);
}

public
Page(org.w3c.dom.Document doc) {
	// Only the root element is read; the Document itself is not kept.
	this.setup(doc.getDocumentElement());
}

public
Page(org.w3c.dom.Element element) {
	this.setup(element);
}

public
Page(java.io.File file)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	// A parse failure propagates out of the constructor, so no Page is returned.
	this.setup(file);
}

public
Page(java.lang.String uri)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(uri);
}

public
Page(java.net.URL url)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(url);
}

public
Page(java.io.InputStream in)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(in);
}

public
Page(org.xml.sax.InputSource is)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(is);
}

public
Page(java.io.Reader reader)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(reader);
}

public
void setup(Page source) {
	// Values are copied through the defaulting getters, so an unset field in source becomes an
	// explicit default here. For example, a source with no size gives this copy size_ = 10 and
	// checkSize() true, and the copy then writes a size attribute that the source would omit.
	// option has no default, so a null option stays null.
	this.setSize(source.getSize());
	this.setCache(source.getCache());
	this.setCloseConnection(source.getCloseConnection());
	this.setOption(source.getOption());
	this.setPagingFkey(source.getPagingFkey());
}

public
void setup(org.w3c.dom.Document doc) {
	this.setup(doc.getDocumentElement());
}

public
void setup(org.w3c.dom.Element element) {
	this.init(element);
}

public
void setup(RStack stack) {
	// popElement consumes the element; use isMatch(RStack) first to test a candidate without
	// consuming it.
	this.init(stack.popElement());
}

/**
 * Assigns all five fields from the element's attributes, so calling setup again on an existing
 * Page replaces every earlier value.
 */
private
void init(org.w3c.dom.Element element) {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	RStack stack = new RStack(element);

	// int size
	size_ = URelaxer.getAttributePropertyAsIntObject(
	  element,
	  "size"
	);

	// int cache
	cache_ = URelaxer.getAttributePropertyAsIntObject(
	  element,
	  "cache"
	);

	// boolean closeConnection
	closeConnection_ = URelaxer.getAttributePropertyAsBooleanObject(
	  element,
	  "closeConnection"
	);

	// java.lang.String option
	option_ = URelaxer.getAttributePropertyAsString(
	  element,
	  "option"
	);

	// boolean pagingFkey
	pagingFkey_ = URelaxer.getAttributePropertyAsBooleanObject(
	  element,
	  "pagingFkey"
	);
}

public
java.lang.Object clone() {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	// Copying is delegated to the factory from AppschemaFactory.getFactory(), so the class of the
	// returned object is whatever that factory creates.
	return factory.createPage(this);
}


// makeElement
public
void makeElement(org.w3c.dom.Node parent) {
	org.w3c.dom.Document doc;
	// A Document has no owner document, so it is used directly; any other node lends its owner, so
	// that the new element belongs to the same tree.
	if (parent instanceof org.w3c.dom.Document) {
		doc = (org.w3c.dom.Document) parent;
	} else {
		doc = parent.getOwnerDocument();
	}
	// class name
	org.w3c.dom.Element element = doc.createElement("page");
	// int size
	if (size_ != null) {
		URelaxer.setAttributePropertyByInt(
		  element,
		  "size",
		  size_
		);
	}
	// int cache
	if (cache_ != null) {
		URelaxer.setAttributePropertyByInt(
		  element,
		  "cache",
		  cache_
		);
	}
	// boolean closeConnection
	if (closeConnection_ != null) {
		URelaxer.setAttributePropertyByBoolean(
		  element,
		  "closeConnection",
		  closeConnection_
		);
	}
	// java.lang.String option
	if (option_ != null) {
		URelaxer.setAttributePropertyByString(
		  element,
		  "option",
		  option_
		);
	}
	// boolean pagingFkey
	if (pagingFkey_ != null) {
		URelaxer.setAttributePropertyByBoolean(
		  element,
		  "pagingFkey",
		  pagingFkey_
		);
	}
	// The new element is appended as the last child of parent; for a fresh Document it becomes the
	// root.
	parent.appendChild(element);
}

public
void setup(java.io.File file)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	// The File is converted to a URL and parsed by the URL overload.
	this.setup(file.toURL());
}

public
void setup(java.lang.String uri)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(UJAXP.getDocument(uri, 0));
}

public
void setup(java.net.URL url)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(UJAXP.getDocument(url, 0));
}

public
void setup(java.io.InputStream in)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(UJAXP.getDocument(in, 0));
}

public
void setup(org.xml.sax.InputSource is)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(UJAXP.getDocument(is, 0));
}

public
void setup(java.io.Reader reader)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(UJAXP.getDocument(reader, 0));
}


// makeDocument
public
org.w3c.dom.Document makeDocument()
throws
javax.xml.parsers.ParserConfigurationException {
	// Builds a new Document whose root element is this page.
	org.w3c.dom.Document doc = UJAXP.makeDocument();
	this.makeElement(doc);
	return doc;
}


//************************************
// int size

public
int getSize() {
	if (size_ == null) {
		// 10 is returned when no size was read or set; use checkSize or getSizeAsInteger to tell
		// this apart from an explicit 10.
		return 10; //default
	}
	return size_.intValue();
}

public
int getSize(int sizeValue) {
	// The caller's fallback replaces the built-in 10 only while size_ is null; getSize(25) returns
	// 25 when unset and 40 after setSize(40).
	if (size_ == null) {
		return sizeValue;
	}
	return size_.intValue();
}

public
java.lang.Integer getSizeAsInteger() {
	return size_;
}

public
boolean checkSize() {
	return (size_ != null);
}

public
void setSize(int sizeValue) {
	size_ = new Integer(sizeValue);
}

public
void setSize(java.lang.Integer sizeValue) {
	size_ = sizeValue;
}

/**
 * Null means no size attribute; the getters then fall back to a default.
 */
private
java.lang.Integer size_;


//************************************
// int cache

public
int getCache() {
	if (cache_ == null) {
		// 100 is returned when cache is unset; checkCache tells this apart from an explicit 100.
		return 100; //default
	}
	return cache_.intValue();
}

public
int getCache(int cache) {
	if (cache_ == null) {
		return cache;
	}
	return cache_.intValue();
}

public
java.lang.Integer getCacheAsInteger() {
	return cache_;
}

public
boolean checkCache() {
	return (cache_ != null);
}

public
void setCache(int cache) {
	cache_ = new Integer(cache);
}

public
void setCache(java.lang.Integer cache) {
	cache_ = cache;
}

private
java.lang.Integer cache_;


//************************************
// boolean closeConnection

public
boolean getCloseConnection() {
	if (closeConnection_ == null) {
		// An unset closeConnection reads as true, so only an explicit false turns it off.
		return true; //default
	}
	return closeConnection_.booleanValue();
}

public
boolean getCloseConnection(boolean closeConnection) {
	if (closeConnection_ == null) {
		return closeConnection;
	}
	return closeConnection_.booleanValue();
}

public
java.lang.Boolean getCloseConnectionAsBoolean() {
	return closeConnection_;
}

public
boolean checkCloseConnection() {
	return (closeConnection_ != null);
}

public
void setCloseConnection(boolean closeConnection) {
	closeConnection_ = new Boolean(closeConnection);
}

public
void setCloseConnection(java.lang.Boolean closeConnection) {
	closeConnection_ = closeConnection;
}

private
java.lang.Boolean closeConnection_;


//************************************
// java.lang.String option

public final java.lang.String getOption() {
	// option has no default, so null comes back as is when it is unset.
	return option_;
}

public final void setOption(java.lang.String option) {
	option_ = option;
}

private java.lang.String option_;


//************************************
// boolean pagingFkey

public
boolean getPagingFkey() {
	if (pagingFkey_ == null) {
		// An unset pagingFkey reads as false, so only an explicit true enables it.
		return false; //default
	}
	return pagingFkey_.booleanValue();
}

public
boolean getPagingFkey(boolean pagingFkey) {
	if (pagingFkey_ == null) {
		return pagingFkey;
	}
	return pagingFkey_.booleanValue();
}

public
java.lang.Boolean getPagingFkeyAsBoolean() {
	return pagingFkey_;
}

public
boolean checkPagingFkey() {
	return (pagingFkey_ != null);
}

public
void setPagingFkey(boolean pagingFkey) {
	pagingFkey_ = new Boolean(pagingFkey);
}

public
void setPagingFkey(java.lang.Boolean pagingFkey) {
	pagingFkey_ = pagingFkey;
}

private
java.lang.Boolean pagingFkey_;


//************************************
// makeTextDocument
public
java.lang.String makeTextDocument() {
	java.lang.StringBuffer buf = new java.lang.StringBuffer();
	this.makeTextElement(buf);
	// For example, after only setSize(20) and setPagingFkey(true), the text is one page element
	// carrying just the size and pagingFkey attributes, with an empty body.
	return new java.lang.String(buf);
}

// makeTextElement
public
void makeTextElement(java.lang.StringBuffer buf) {
	// The Writer and PrintWriter overloads below emit the same text, so a change here must be made
	// in all three.
	buf.append("<page"); //header
	// int size
	if (size_ != null) {
		buf.append(" size=\"");
		// Because this is guarded by size_, getSize() here yields the stored value and never the
		// default.
		buf.append(URelaxer.getString(this.getSize()));
		buf.append("\"");
	}
	// int cache
	if (cache_ != null) {
		buf.append(" cache=\"");
		buf.append(URelaxer.getString(this.getCache()));
		buf.append("\"");
	}
	// boolean closeConnection
	if (closeConnection_ != null) {
		buf.append(" closeConnection=\"");
		buf.append(URelaxer.getString(this.getCloseConnection()));
		buf.append("\"");
	}
	// java.lang.String option
	if (option_ != null) {
		buf.append(" option=\"");
		// option is the only free-text attribute, so it alone goes through escapeAttrQuot.
		buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOption())));
		buf.append("\"");
	}
	// boolean pagingFkey
	if (pagingFkey_ != null) {
		buf.append(" pagingFkey=\"");
		buf.append(URelaxer.getString(this.getPagingFkey()));
		buf.append("\"");
	}
	// The element is always closed with a separate end tag, never in self-closing form.
	buf.append(">");
	buf.append("</page>"); //footer
}

// makeTextElement
public
void makeTextElement(java.io.Writer buf)
throws
java.io.IOException {
	buf.write("<page"); //header
	// int size
	if (size_ != null) {
		buf.write(" size=\"");
		buf.write(URelaxer.getString(this.getSize()));
		buf.write("\"");
	}
	// int cache
	if (cache_ != null) {
		buf.write(" cache=\"");
		buf.write(URelaxer.getString(this.getCache()));
		buf.write("\"");
	}
	// boolean closeConnection
	if (closeConnection_ != null) {
		buf.write(" closeConnection=\"");
		buf.write(URelaxer.getString(this.getCloseConnection()));
		buf.write("\"");
	}
	// java.lang.String option
	if (option_ != null) {
		buf.write(" option=\"");
		buf.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOption())));
		buf.write("\"");
	}
	// boolean pagingFkey
	if (pagingFkey_ != null) {
		buf.write(" pagingFkey=\"");
		buf.write(URelaxer.getString(this.getPagingFkey()));
		buf.write("\"");
	}
	buf.write(">");
	buf.write("</page>"); //footer
}

// makeTextElement
public
void makeTextElement(java.io.PrintWriter out) {
	out.print("<page"); //header
	// int size
	if (size_ != null) {
		out.print(" size=\"");
		out.print(URelaxer.getString(this.getSize()));
		out.print("\"");
	}
	// int cache
	if (cache_ != null) {
		out.print(" cache=\"");
		out.print(URelaxer.getString(this.getCache()));
		out.print("\"");
	}
	// boolean closeConnection
	if (closeConnection_ != null) {
		out.print(" closeConnection=\"");
		out.print(URelaxer.getString(this.getCloseConnection()));
		out.print("\"");
	}
	// java.lang.String option
	if (option_ != null) {
		out.print(" option=\"");
		out.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOption())));
		out.print("\"");
	}
	// boolean pagingFkey
	if (pagingFkey_ != null) {
		out.print(" pagingFkey=\"");
		out.print(URelaxer.getString(this.getPagingFkey()));
		out.print("\"");
	}
	out.print(">");
	out.print("</page>"); //footer
}

// makeTextAttribute
public void makeTextAttribute(java.lang.StringBuffer buf) { }
public void makeTextAttribute(java.io.Writer buf)
throws java.io.IOException { }
public void makeTextAttribute(java.io.PrintWriter out) { }


//************************************
//************************************
//************************************

//************************************
// Getters & Setters As String

// int size

public
java.lang.String getSizeAsString() {
	// Goes through getSize(), so an unset size reports the default 10, whereas makeTextElement
	// omits it.
	return URelaxer.getString(this.getSize());
}

// int cache

public
java.lang.String getCacheAsString() {
	return URelaxer.getString(this.getCache());
}

// boolean closeConnection

public
java.lang.String getCloseConnectionAsString() {
	return URelaxer.getString(this.getCloseConnection());
}

// java.lang.String option

public
java.lang.String getOptionAsString() {
	return URelaxer.getString(this.getOption());
}

// boolean pagingFkey

public
java.lang.String getPagingFkeyAsString() {
	return URelaxer.getString(this.getPagingFkey());
}

// int size

public
void setSizeByString(java.lang.String string) {
	// Integer.parseInt throws NumberFormatException on null or non-numeric text, and size_ is left
	// unchanged.
	this.setSize(java.lang.Integer.parseInt(string));
}

// int cache

public
void setCacheByString(java.lang.String string) {
	this.setCache(java.lang.Integer.parseInt(string));
}

// boolean closeConnection

public
void setCloseConnectionByString(java.lang.String string) {
	// new Boolean(string) is true only for "true" in any letter case; null or any other text sets
	// false instead of failing.
	this.setCloseConnection((new java.lang.Boolean(string)).booleanValue());
}

// java.lang.String option

public
void setOptionByString(java.lang.String string) {
	this.setOption(string);
}

// boolean pagingFkey

public
void setPagingFkeyByString(java.lang.String string) {
	this.setPagingFkey((new java.lang.Boolean(string)).booleanValue());
}


//************************************
//************************************
//************************************

public
java.lang.String toString() {
	try {
		// Falls back to Object.toString if building the text throws.
		return this.makeTextDocument();
	} catch (Exception e) {
		return super.toString();
	}
}


//************************************
// Relax NG

//************************************
// parentRNode
public final IRNode rGetParentRNode() {
	return this.parentRNode_;
}
public final void rSetParentRNode(IRNode parentRNode) {
	this.parentRNode_ = parentRNode;
}
private IRNode parentRNode_;

//************************************
// child r-nodes
public IRNode[] rGetRNodes() {
	// The list is never filled, so the array has zero length and rSetRContext sets only this
	// node's own context.
	java.util.List classNodes = new java.util.ArrayList();
	IRNode[] array = new IRNode[classNodes.size()];
	return (IRNode[]) classNodes.toArray(array);
}

//************************************
// rContext
public final RContext rGetRContext() {
	return this.rContext_;
}
public final void rSetRContext(RContext rContext) {
	this.rContext_ = rContext;

	IRNode[] array = rGetRNodes();
	int i;
	for (i = 0; i < array.length; i++) {
		array[i].rSetRContext(this.rContext_);
	}
}
private RContext rContext_;

/**
 * Uses this node's own context if it has one, otherwise the nearest ancestor's, and returns null
 * when the top of the parent chain has none.
 */
public RContext rGetRContextResolved() {
	if (this.rContext_ != null) {
		return this.rContext_;
	}
	if (this.parentRNode_ == null) {
		return null;
	}
	return this.parentRNode_.rGetRContextResolved();
}


//************************************
// isMatch
public static
boolean isMatch(org.w3c.dom.Element element) {
	// Rejects at once any element that URelaxer does not accept as a page element.
	if (!URelaxer.isTargetElement(element, "page")) {
		return false;
	}
	RStack target = new RStack(element);
	//************************************
	// definition
	boolean $match$ = false;
	// The do/while(false) runs exactly once; break skips setting the match flag when the element
	// is not empty.
	do {
		if (!target.isEmptyElement()) {
			break;
		}
		$match$ = true;
	} while (false);
	if (!$match$) {
		return false;
	}
	return true;
}
public static
boolean isMatch(RStack stack) {
	// Only peeks at the element; the stack is not changed.
	org.w3c.dom.Element element = stack.peekElement();
	if (element == null) {
		return false;
	}
	return isMatch(element);
}
public static
boolean isMatchHungry(RStack stack) {
	org.w3c.dom.Element element = stack.peekElement();
	if (element == null) {
		return false;
	}
	if (isMatch(element)) {
		// The element is consumed only on a match, so a failed test leaves the stack ready for the
		// next candidate.
		stack.popElement();
		return true;
	}
	return false;
}


//************************************
}

// endclass Page
