/*
 * Holds a pagetitle element's text content and its divClass and divClassUnderMaintenance
 * attributes, and converts them between XML and Java objects. Input from a file, URI, URL, stream,
 * InputSource, Reader, Document or Element is reduced by the setup overloads to one element that
 * init reads; an RStack source has its next element popped. The two attributes are stored as null
 * when absent, and their getters substitute fixed default names; content has no default.
 * makeElement and the makeTextElement overloads write the element back with its body text and only
 * the attributes that are set.
 */
package jp.dravovio.jfc.gen.appschema;

/**
 * Has no child nodes: rGetRNodes yields an empty array, and isMatch accepts only a pagetitle
 * element that RStack reports as empty.
 */
public
class Pagetitle
implements java.io.Serializable, java.lang.Cloneable, IRNode, IPanelChoice {

// empty constructor
public
Pagetitle() {}

// clone
public
Pagetitle(Pagetitle source) {
	this.setup(source);
}

public
Pagetitle(RStack stack) {
	// The stack's next element is consumed, so the caller's stack shrinks by one.
	this.setup(stack);
}

public
Pagetitle(org.w3c.dom.Document doc) {
	this.setup(doc.getDocumentElement());
}

public
Pagetitle(org.w3c.dom.Element element) {
	this.setup(element);
}

public
Pagetitle(java.io.File file)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	// A parse failure propagates out of the constructor, so no Pagetitle is returned.
	this.setup(file);
}

public
Pagetitle(java.lang.String uri)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(uri);
}

public
Pagetitle(java.net.URL url)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(url);
}

public
Pagetitle(java.io.InputStream in)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(in);
}

public
Pagetitle(org.xml.sax.InputSource is)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(is);
}

public
Pagetitle(java.io.Reader reader)
throws
java.io.IOException,
org.xml.sax.SAXException,
javax.xml.parsers.ParserConfigurationException {
	this.setup(reader);
}

public
void setup(Pagetitle source) {
	// Copies through the getters: content is copied as is, but an unset divClass arrives as
	// "pagetitle". The copy then writes that attribute, which the source would omit.
	// divClassUnderMaintenance behaves the same way.
	this.setContent(source.getContent());
	this.setDivClass(source.getDivClass());
	this.setDivClassUnderMaintenance(source.getDivClassUnderMaintenance());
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
	// popElement consumes the element; test it first with isMatch(RStack) if it must stay on the
	// stack.
	this.init(stack.popElement());
}

/**
 * Replaces all three fields. content comes from the element's own text through
 * getElementPropertyAsString, and the two names come from attributes.
 */
private
void init(org.w3c.dom.Element element) {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	RStack stack = new RStack(element);

	// java.lang.String content
	content_ = URelaxer.getElementPropertyAsString(element);

	// java.lang.String divClass
	divClass_ = URelaxer.getAttributePropertyAsString(
	  element,
	  "divClass"
	);

	// java.lang.String divClassUnderMaintenance
	divClassUnderMaintenance_ = URelaxer.getAttributePropertyAsString(
	  element,
	  "divClassUnderMaintenance"
	);
}

public
java.lang.Object clone() {
	IAppschemaFactory factory = AppschemaFactory.getFactory();
	// Copying is delegated to the factory from AppschemaFactory.getFactory(), so that factory
	// decides the class of the result.
	return factory.createPagetitle(this);
}


// makeElement
public
void makeElement(org.w3c.dom.Node parent) {
	// The content is passed to setElementPropertyByString without a null check, while each
	// attribute is added only when its field is set.
	org.w3c.dom.Document doc;
	// A Document has no owner document, so it is used directly; any other parent lends its owner,
	// so the element joins the same tree.
	if (parent instanceof org.w3c.dom.Document) {
		doc = (org.w3c.dom.Document) parent;
	} else {
		doc = parent.getOwnerDocument();
	}
	// class name
	org.w3c.dom.Element element = doc.createElement("pagetitle");
	// java.lang.String content
	URelaxer.setElementPropertyByString(
	  element,
	  content_
	);
	// java.lang.String divClass
	if (divClass_ != null) {
		URelaxer.setAttributePropertyByString(
		  element,
		  "divClass",
		  divClass_
		);
	}
	// java.lang.String divClassUnderMaintenance
	if (divClassUnderMaintenance_ != null) {
		URelaxer.setAttributePropertyByString(
		  element,
		  "divClassUnderMaintenance",
		  divClassUnderMaintenance_
		);
	}
	// Appended as the last child of parent; on a fresh Document it becomes the root.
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
	// Builds a new Document whose root element is this pagetitle.
	org.w3c.dom.Document doc = UJAXP.makeDocument();
	this.makeElement(doc);
	return doc;
}


//************************************
// java.lang.String content

public final java.lang.String getContent() {
	// content has no default, so null is returned when no text was read or set.
	return content_;
}

public final void setContent(java.lang.String content) {
	content_ = content;
}

private java.lang.String content_;


//************************************
// java.lang.String divClass

public final java.lang.String getDivClass() {
	if (divClass_ == null) {
		// An unset divClass reads as "pagetitle", but the field stays null, so the output still
		// omits the attribute.
		return "pagetitle"; //default
	}
	return divClass_;
}

public final void setDivClass(java.lang.String divClass) {
	divClass_ = divClass;
}

private java.lang.String divClass_;


//************************************
// java.lang.String divClassUnderMaintenance

public final java.lang.String getDivClassUnderMaintenance() {
	if (divClassUnderMaintenance_ == null) {
		// An unset value reads as "pagetitle_under_maintenance", while the field stays null and is
		// not written out.
		return "pagetitle_under_maintenance"; //default
	}
	return divClassUnderMaintenance_;
}

public final void setDivClassUnderMaintenance(java.lang.String divClassUnderMaintenance) {
	divClassUnderMaintenance_ = divClassUnderMaintenance;
}

private java.lang.String divClassUnderMaintenance_;


//************************************
// makeTextDocument
public
java.lang.String makeTextDocument() {
	java.lang.StringBuffer buf = new java.lang.StringBuffer();
	this.makeTextElement(buf);
	return new java.lang.String(buf);
}

// makeTextElement
public
void makeTextElement(java.lang.StringBuffer buf) {
	// The Writer and PrintWriter overloads below emit the same text, so they must be changed
	// together with this one.
	buf.append("<pagetitle"); //header
	// java.lang.String divClass
	if (divClass_ != null) {
		buf.append(" divClass=\"");
		// Because this is guarded by divClass_, getDivClass() here returns the stored name, never
		// the default.
		buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getDivClass())));
		buf.append("\"");
	}
	// java.lang.String divClassUnderMaintenance
	if (divClassUnderMaintenance_ != null) {
		buf.append(" divClassUnderMaintenance=\"");
		buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getDivClassUnderMaintenance())));
		buf.append("\"");
	}
	buf.append(">");
	// The body text is always written between the start and end tags after escapeCharData, while
	// attribute values go through escapeAttrQuot instead.
	buf.append(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
	buf.append("</pagetitle>"); //footer
}

// makeTextElement
public
void makeTextElement(java.io.Writer buf)
throws
java.io.IOException {
	buf.write("<pagetitle"); //header
	// java.lang.String divClass
	if (divClass_ != null) {
		buf.write(" divClass=\"");
		buf.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getDivClass())));
		buf.write("\"");
	}
	// java.lang.String divClassUnderMaintenance
	if (divClassUnderMaintenance_ != null) {
		buf.write(" divClassUnderMaintenance=\"");
		buf.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getDivClassUnderMaintenance())));
		buf.write("\"");
	}
	buf.write(">");
	buf.write(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
	buf.write("</pagetitle>"); //footer
}

// makeTextElement
public
void makeTextElement(java.io.PrintWriter out) {
	out.print("<pagetitle"); //header
	// java.lang.String divClass
	if (divClass_ != null) {
		out.print(" divClass=\"");
		out.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getDivClass())));
		out.print("\"");
	}
	// java.lang.String divClassUnderMaintenance
	if (divClassUnderMaintenance_ != null) {
		out.print(" divClassUnderMaintenance=\"");
		out.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getDivClassUnderMaintenance())));
		out.print("\"");
	}
	out.print(">");
	out.print(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
	out.print("</pagetitle>"); //footer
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

// java.lang.String content

public
java.lang.String getContentAsString() {
	return URelaxer.getString(this.getContent());
}

// java.lang.String divClass

public
java.lang.String getDivClassAsString() {
	// Goes through getDivClass, so an unset value reports the default name, whereas the text
	// output omits it.
	return URelaxer.getString(this.getDivClass());
}

// java.lang.String divClassUnderMaintenance

public
java.lang.String getDivClassUnderMaintenanceAsString() {
	return URelaxer.getString(this.getDivClassUnderMaintenance());
}

// java.lang.String content

public
void setContentByString(java.lang.String string) {
	this.setContent(string);
}

// java.lang.String divClass

public
void setDivClassByString(java.lang.String string) {
	this.setDivClass(string);
}

// java.lang.String divClassUnderMaintenance

public
void setDivClassUnderMaintenanceByString(java.lang.String string) {
	this.setDivClassUnderMaintenance(string);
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
	// The list is never filled, so rSetRContext below has no children to pass the context to.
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
 * Uses this node's own context if set, otherwise the nearest ancestor's, or null when the top of
 * the chain has none.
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
	// Rejects at once any element that URelaxer does not accept as a pagetitle element.
	if (!URelaxer.isTargetElement(element, "pagetitle")) {
		return false;
	}
	RStack target = new RStack(element);
	//************************************
	// definition
	boolean $match$ = false;
	// The do/while(false) runs exactly once; break leaves the match flag false when the element is
	// not empty.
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
	// Only peeks at the element; the stack stays unchanged.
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
		// The element is consumed only on a match, so a failed test leaves the stack untouched.
		stack.popElement();
		return true;
	}
	return false;
}


//************************************
}

// endclass Pagetitle
