/*
 * Maps a sendmail XML element to an object and back: four optional attributes (id, idref,
 * screenmessage, screenmessagelistener) and an ordered list of Jobrule children. Input from a
 * file, URI, URL, stream, reader, InputSource or DOM passes through the setup overloads into init,
 * which reads the attributes and then takes Jobrule elements off an RStack. Output goes the other
 * way, into a DOM through makeElement or as text through the makeTextElement overloads, each
 * writing the set attributes and then every child in list order. Children added through the add
 * and set methods get this object as parent, and most of those methods also pass down its
 * RContext, which is used to resolve idref.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Sendmail implements Serializable, Cloneable, IRNode, IActionChoice, IUsermethodChoice {
	// attributes
	private String id_;
	private String idref_;
	/**
	 * Kept as a Boolean so that null can mean the attribute is absent; getScreenmessage reads null
	 * as true, while makeElement and the text writers leave the attribute out.
	 */
	private Boolean screenmessage_;
	/**
	 * Null means absent; the getter then returns a fixed class name, but the writers test this
	 * field rather than the getter, so nothing is written.
	 */
	private String screenmessagelistener_;
	// elements
	private List jobrule_ = new ArrayList();
	// contexts
	private IRNode parentRNode_;
	/**
	 * Context used to look up idref; rSetRContext pushes it down to every child.
	 */
	private RContext rContext_;
	public Sendmail() {
	
	}
	public Sendmail(Sendmail source) {
		setup(source);
	}
	public Sendmail(RStack stack) {
		setup(stack);
	}
	public Sendmail(Document doc) {
		setup(doc.getDocumentElement());
	}
	public Sendmail(Element element) {
		setup(element);
	}
	public Sendmail(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}
	public Sendmail(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}
	public Sendmail(java.net.URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}
	public Sendmail(java.io.InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}
	public Sendmail(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}
	public Sendmail(java.io.Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}
	// constructor initialization
	public void setup(Sendmail source) {
		// Copies through the getters, so an unset screenmessage arrives here as an explicit true
		// and a null listener arrives as the default class name; the copy therefore writes
		// attributes the source left out.
		setId(source.getId());
		setIdref(source.getIdref());
		setScreenmessage(source.getScreenmessage());
		setScreenmessagelistener(source.getScreenmessagelistener());
		// Clearing first makes a repeated setup replace the children instead of appending; each
		// child is cloned, and addJobrule makes this object the clone's parent.
		jobrule_.clear();
		for (int i = 0, imax = source.jobrule_.size(); i < imax; i++) {
			addJobrule((Jobrule)source.getJobrule(i).clone());
		}
	}
	// setup routines
	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}
	public void setup(Element element) {
		init(element);
	}
	public void setup(RStack stack) {
		// Pops the top element off the caller's stack, so the caller should check it first with
		// isMatch.
		init(stack.popElement());
	}
	// initialization
	private void init(Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The children are walked on a new RStack built on this element, separate from any stack
		// the caller passed in.
		RStack stack = new RStack(element);
		id_ = URelaxer.getAttributePropertyAsString(element, "id");
		idref_ = URelaxer.getAttributePropertyAsString(element, "idref");
		screenmessage_ = URelaxer.getAttributePropertyAsBooleanObject(element, "screenmessage");
		screenmessagelistener_ = URelaxer.getAttributePropertyAsString(element, "screenmessagelistener");
		// choice
		{
			// optional
		jobrule_.clear();
		// Builds Jobrules while the next element on the stack is one; the loop stops at the first
		// element that is not, and zero matches leave the list empty.
		while (Jobrule.isMatch(stack) == true) {
					addJobrule(factory.createJobrule(stack));
			}
		}
	}
	// clone
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createSendmail(this);
	}
	// creator
	public void makeElement(Node parent) {
		Document doc;
		// A Document parent makes this the root element; any other node supplies its owner
		// document to create the element.
		if (parent instanceof Document) {
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("sendmail");
		// Only fields that are set become attributes, so getter defaults never appear in the
		// output.
		if (id_ != null) {
			URelaxer.setAttributePropertyByString(element, "id", id_);
		}
		if (idref_ != null) {
			URelaxer.setAttributePropertyByString(element, "idref", idref_);
		}
		if (screenmessage_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "screenmessage", screenmessage_.booleanValue());
		}
		if (screenmessagelistener_ != null) {
			URelaxer.setAttributePropertyByString(element, "screenmessagelistener", screenmessagelistener_);
		}
		// choice
		{
			// optional
			for (int i = 0, imax = jobrule_.size(); i < imax; i++) {
				Jobrule value = (Jobrule)(jobrule_.get(i));
				value.makeElement(element);
			}
		}
		// Attached only after its attributes and children are built, so the parent gets the
		// element in its final form.
		parent.appendChild(element);
	}
	// setup set routines
	public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
		// Converts the file to a URL and parses it like any other source.
		setup(file.toURL());
	}
	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}
	public void setup(java.net.URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}
	public void setup(java.io.InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}
	public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}
	public void setup(java.io.Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}
	/**
	 * The new document's only top-level content is the sendmail element.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
	// attribute property accessor
	public final String getId() {
		return id_;
	}
	public final void setId(String id) {
		id_ = id;
	}
	public final String getIdref() {
		return idref_;
	}
	public final void setIdref(String idref) {
		idref_ = idref;
	}
	/**
	 * An unset attribute reads as true: for a parsed <sendmail/> this returns true while
	 * checkScreenmessage returns false.
	 */
	public boolean getScreenmessage() {
		if (screenmessage_ == null) {
			return true;
		}
		return screenmessage_.booleanValue();
	}
	/**
	 * Same as above, but the caller supplies the value used when the attribute is unset.
	 */
	public boolean getScreenmessage(boolean screenmessage) {
		if (screenmessage_ == null) {
			return screenmessage;
		}
		return screenmessage_.booleanValue();
	}
	public Boolean getScreenmessageAsBoolean() {
		return screenmessage_;
	}
	/**
	 * Tells whether the attribute was set at all, which the getters alone cannot show.
	 */
	public boolean checkScreenmessage() {
		return (screenmessage_ != null) ? true : false;
	}
	public void setScreenmessage(boolean screenmessage) {
		screenmessage_ = new Boolean(screenmessage);
	}
	public void setScreenmessage(Boolean screenmessage) {
		screenmessage_ = screenmessage;
	}
	public final String getScreenmessagelistener() {
		if (screenmessagelistener_ == null) {
			return "jp.dravovio.jfc.MailSendScreenMessageListener";
		}
		return screenmessagelistener_;
	}
	public final void setScreenmessagelistener(String screenmessagelistener) {
		screenmessagelistener_ = screenmessagelistener;
	}
	// element property accessor
	public final Jobrule[] getJobrule() {
		Jobrule[] array = new Jobrule[jobrule_.size()];
		return (Jobrule[])jobrule_.toArray(array);
	}
	/**
	 * A null array leaves the list empty; otherwise it replaces the whole list.
	 */
	public final void setJobrule(Jobrule[] jobrule) {
		jobrule_.clear();
		if (jobrule != null) {
			for (int i = 0; i < jobrule.length; i++) {
				addJobrule(jobrule[i]);
			}
			// context refresh
			for (int i = 0, imax = jobrule.length; i < imax; i++) {
				jobrule[i].rSetParentRNode(this);
			}
			// set rcontext
			for (int i = 0, imax = jobrule.length; i < imax; i++) {
				jobrule[i].rSetRContext(rGetRContext());
			}
		}
	}
	/**
	 * Passing null leaves one null entry in the list rather than an empty list.
	 */
	public final void setJobrule(Jobrule jobrule) {
		jobrule_.clear();
		addJobrule(jobrule);
		// context refresh
		if (jobrule != null) {
			jobrule.rSetParentRNode(this);
		}
		// set rcontext
		if (jobrule != null) {
			jobrule.rSetRContext(rGetRContext());
		}
	}
	/**
	 * A null is stored as given but gets no parent or context; a child takes whatever context this
	 * object has now, and a later rSetRContext updates it again.
	 */
	public final void addJobrule(Jobrule jobrule) {
		jobrule_.add(jobrule);
		// context refresh
		if (jobrule != null) {
			jobrule.rSetParentRNode(this);
		}
		// set rcontext
		if (jobrule != null) {
			jobrule.rSetRContext(rGetRContext());
		}
	}
	/**
	 * A null array throws when its length is read.
	 */
	public final void addJobrule(Jobrule[] jobrule) {
		for (int i = 0, imax = jobrule.length; i < imax; i++) {
			addJobrule(jobrule[i]);
		}
		// context refresh
		for (int i = 0, imax = jobrule.length; i < imax; i++) {
			jobrule[i].rSetParentRNode(this);
		}
		// set rcontext
		for (int i = 0, imax = jobrule.length; i < imax; i++) {
			jobrule[i].rSetRContext(rGetRContext());
		}
	}
	public final int sizeJobrule() {
		return jobrule_.size();
	}
	public final Jobrule getJobrule(int index) {
		return (Jobrule)jobrule_.get(index);
	}
	/**
	 * Sets the parent but leaves the child's context as it was; an index outside the list throws.
	 */
	public final void setJobrule(int index, Jobrule jobrule) {
		jobrule_.set(index, jobrule);
		// context refresh
		if (jobrule != null) {
			jobrule.rSetParentRNode(this);
		}
	}
	/**
	 * Inserts at index, shifting later children right, and sets only the parent, not the context.
	 */
	public final void addJobrule(int index, Jobrule jobrule) {
		jobrule_.add(index, jobrule);
		// context refresh
		if (jobrule != null) {
			jobrule.rSetParentRNode(this);
		}
	}
	/**
	 * The removed child keeps its parent and context references.
	 */
	public final void removeJobrule(int index) {
		jobrule_.remove(index);
	}
	public final void removeJobrule(Jobrule jobrule) {
		jobrule_.remove(jobrule);
	}
	public final void clearJobrule() {
		jobrule_.clear();
	}
	// string creator
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<sendmail");
		// attribute
		if (id_ != null) {
			buffer.append(" ").append("id=\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getId()))).append("\"");
		}
		if (idref_ != null) {
			buffer.append(" ").append("idref=\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref()))).append("\"");
		}
		if (screenmessage_ != null) {
			// The boolean value goes through getString without attribute escaping.
			buffer.append(" ").append("screenmessage=\"").append(URelaxer.getString(getScreenmessage())).append("\"");
		}
		if (screenmessagelistener_ != null) {
			// The field is non-null here, so the getter returns it rather than the default.
			buffer.append(" ").append("screenmessagelistener=\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getScreenmessagelistener()))).append("\"");
		}
		buffer.append(">");
		// elements
		{
			// optional
			for (int i = 0, imax = jobrule_.size(); i < imax; i++) {
				Jobrule value = (Jobrule)(jobrule_.get(i));
				value.makeTextElement(buffer);
			}
		}
		buffer.append("</sendmail>");
	}
	/**
	 * Same output as the StringBuffer form; write errors from the Writer propagate as IOException.
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<sendmail");
		// attribute
		if (id_ != null) {
			buffer.write(" ");
			buffer.write("id=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.write("\"");
		}
		if (idref_ != null) {
			buffer.write(" ");
			buffer.write("idref=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.write("\"");
		}
		if (screenmessage_ != null) {
			buffer.write(" ");
			buffer.write("screenmessage=\"");
			buffer.write(URelaxer.getString(getScreenmessage()));
			buffer.write("\"");
		}
		if (screenmessagelistener_ != null) {
			buffer.write(" ");
			buffer.write("screenmessagelistener=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getScreenmessagelistener())));
			buffer.write("\"");
		}
		buffer.write(">");
		// elements
		{
			// optional
			for (int i = 0, imax = jobrule_.size(); i < imax; i++) {
				Jobrule value = (Jobrule)(jobrule_.get(i));
				value.makeTextElement(buffer);
			}
		}
		buffer.write("</sendmail>");
	}
	/**
	 * PrintWriter does not throw on write errors, so failures here show only through its
	 * checkError.
	 */
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<sendmail");
		// attribute
		if (id_ != null) {
			buffer.print(" ");
			buffer.print("id=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.print("\"");
		}
		if (idref_ != null) {
			buffer.print(" ");
			buffer.print("idref=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.print("\"");
		}
		if (screenmessage_ != null) {
			buffer.print(" ");
			buffer.print("screenmessage=\"");
			buffer.print(URelaxer.getString(getScreenmessage()));
			buffer.print("\"");
		}
		if (screenmessagelistener_ != null) {
			buffer.print(" ");
			buffer.print("screenmessagelistener=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getScreenmessagelistener())));
			buffer.print("\"");
		}
		buffer.print(">");
		// elements
		{
			// optional
			for (int i = 0, imax = jobrule_.size(); i < imax; i++) {
				Jobrule value = (Jobrule)(jobrule_.get(i));
				value.makeTextElement(buffer);
			}
		}
		buffer.print("</sendmail>");
	}
	public void makeTextAttribute(StringBuffer buffer) {
	}
	public void makeTextAttribute(Writer buffer) throws IOException {
	}
	public void makeTextAttribute(PrintWriter buffer) {
	}
	// setting property to string accessor
	public String getIdAsString() {
		return URelaxer.getString(getId());
	}
	public String getIdrefAsString() {
		return URelaxer.getString(getIdref());
	}
	public String getScreenmessageAsString() {
		// Goes through the primitive getter, so an unset attribute gives the text for true.
		return URelaxer.getString(getScreenmessage());
	}
	public String getScreenmessagelistenerAsString() {
		return URelaxer.getString(getScreenmessagelistener());
	}
	public void setIdByString(String string) {
		setId(string);
	}
	public void setIdrefByString(String string) {
		setIdref(string);
	}
	public void setScreenmessageByString(String string) {
		// Boolean parsing yields true only for "true" in any letter case; null or any other text
		// sets false, and the attribute always becomes set.
		setScreenmessage(new Boolean(string).booleanValue());
	}
	public void setScreenmessagelistenerByString(String string) {
		setScreenmessagelistener(string);
	}
	// object method
	public String toString() {
		// Any exception while building the text falls back to Object's default string.
		try {
			return makeTextDocument();
		} catch (Exception e) {
		}
		return super.toString();
	}
	// context interface
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}
	public final void rSetParentRNode(IRNode parentRNode) {
		this.parentRNode_ = parentRNode;
	}
	/**
	 * Returns a fresh array of the current Jobrules, which are this node's only child nodes.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		classNodes.addAll(jobrule_);
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}
	public final RContext rGetRContext() {
		return rContext_;
	}
	/**
	 * Stores the context and then passes it to each child, so the whole subtree shares one
	 * context.
	 */
	public final void rSetRContext(RContext rContext) {
		this.rContext_ = rContext;
		// set rcontext to child nodes
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0, imax = contextRNodes.length; i < imax; i++) {
			contextRNodes[i].rSetRContext(this.rContext_);
		}
	}
	/**
	 * Walks up the parents until one has a context; returns null if the root has none.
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
	 * Uses only this node's own context, not the resolved one, and returns null when it is unset.
	 */
	public IRNode getIdrefAsIRNode() {
		if (rContext_ == null) {
			return null;
		}
		return rContext_.getIRNode(getIdref());
	}
	// static method
	public static boolean isMatch(Element element) {
		// The element must be named sendmail; then every leading Jobrule is taken off a new stack.
		if (URelaxer.isTargetElement(element, "sendmail") == false) {
			return false;
		}
		RStack target = new RStack(element);
		// optional
		{
		boolean match = false;
		while (Jobrule.isMatchHungry(target) == true) { match = true; }
		}
		// Anything left after the Jobrules, such as another element after them, makes the match
		// fail.
		if (target.isEmptyElement() == false) {
			return false;
		}
		return true;
	}
	public static boolean isMatch(RStack stack) {
		// Only peeks, so the stack is unchanged whatever the result.
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}
	/**
	 * Pops the element only when it matches, letting callers consume a run of sendmail elements in
	 * a loop.
	 */
	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		if (isMatch(element) == false) {
			return false;
		}
		stack.popElement();
		return true;
	}
}
