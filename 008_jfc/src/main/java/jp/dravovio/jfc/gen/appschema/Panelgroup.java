/*
 * Binds a "panelgroup" XML element to Java. The element carries two optional string attributes,
 * name and separate, and an ordered list of Panel children. Every setup path ends in init, which
 * reads the attributes and pulls Panel children off an RStack through the factory. makeElement and
 * the makeTextElement overloads turn the object back into DOM or text. Each added Panel is linked
 * to this group as its parent and given its context. A context set on the group is pushed down to
 * every panel, and a missing context is looked up through the parent chain.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes"})
public class Panelgroup implements Serializable, Cloneable,IRNode, IDisplaymodelgroupChoice, IPanelChoice {

	/**
	 * name_
	 */
	private String name_;

	/**
	 * separate_
	 */
	private String separate_;

	/**
	 * panel_
	 */
	private List panel_ = new ArrayList();

	/**
	 * parentRNode_
	 */
	private IRNode parentRNode_;

	/**
	 * rContext_
	 */
	private RContext rContext_;

	/**
	 * constructor
	 */
	public Panelgroup() {
	}

	/**
	 * constructor from Panelgroup
	 */
	public Panelgroup(final Panelgroup source) {
		// Copies the source's attributes and deep-copies its panels through setup(Panelgroup).
		this.setup(source);
	}

	/**
	 * constructor from RStack
	 */
	public Panelgroup(final RStack stack) {
		// setup(RStack) pops the top element, so the caller's stack moves past the element this
		// group reads.
		this.setup(stack);
	}

	/**
	 * constructor from Document
	 */
	public Panelgroup(final org.w3c.dom.Document doc) {
		// Only the document's root element is read.
		this.setup(doc.getDocumentElement());
	}

	/**
	 * constructor from Element
	 */
	public Panelgroup(final org.w3c.dom.Element element) {
		this.setup(element);
	}

	/**
	 * constructor from File
	 */
	public Panelgroup(final File file)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		// Goes through setup(File), which turns the file into a URL before parsing.
		this.setup(file);
	}

	/**
	 * constructor from String
	 */
	public Panelgroup(final String uri)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(uri);
	}

	/**
	 * constructor from URL
	 */
	public Panelgroup(final URL url)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(url);
	}

	/**
	 * constructor from InputStream
	 */
	public Panelgroup(final InputStream in)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(in);
	}

	/**
	 * constructor from InputSource
	 */
	public Panelgroup(final org.xml.sax.InputSource is)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(is);
	}

	/**
	 * constructor from Reader
	 */
	public Panelgroup(final java.io.Reader reader)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(reader);
	}

	/**
	 * setup from Panelgroup
	 */
	public void setup(final Panelgroup source) {

		// Only the attribute values are copied; the source's parent link and context are not, so
		// the copy starts unlinked.
		this.setName(source.getName());
		this.setSeparate(source.getSeparate());

		// Clearing first makes setup replace the current panels instead of appending to them.
		this.panel_.clear();
		final int size = source.panel_.size();
		for (int i=0; i<size; i++) {
			// Each panel is cloned, so the two groups share no Panel objects; addPanel then makes
			// this group the clone's parent and hands it this group's context.
			this.addPanel((Panel)(source.getPanel(i).clone()));
		}
	}

	/**
	 * setup from Docuemnt
	 */
	public void setup(final org.w3c.dom.Document doc) {
		this.setup(doc.getDocumentElement());
	}

	/**
	 * setup from Element
	 */
	public void setup(final org.w3c.dom.Element element) {
		this.init(element);
	}

	/**
	 * setup from RStack
	 */
	public void setup(final RStack stack) {
		this.init(stack.popElement());
	}

	/**
	 * init from Element
	 */
	private void init(final org.w3c.dom.Element element) {

		final IAppschemaFactory factory =
			AppschemaFactory.getFactory();
		// Panel.isMatch and factory.createPanel both read child elements from this stack.
		final RStack stack =
			new RStack(element);

		this.name_     = URelaxer.getAttributePropertyAsString(element, "name");
		this.separate_ = URelaxer.getAttributePropertyAsString(element, "separate");

		// The loop stops at the first child that is not a Panel; any children left after it are
		// ignored here, although isMatch would reject such an element. createPanel must take the
		// matched element off the stack, or the loop never ends.
		this.panel_.clear();
		while (Panel.isMatch(stack)) {
			this.addPanel(factory.createPanel(stack));
		}
	}

	/**
	 * clone
	 */
	public Object clone() {
		final IAppschemaFactory factory =
			AppschemaFactory.getFactory();
		// Returns whatever the factory builds from this instance.
		return factory.createPanelgroup(this);
	}

	/**
	 * makeElement
	 */
	public void makeElement(final org.w3c.dom.Node parent) {

		// Uses the node itself when it is a Document, otherwise the document that owns it, so the
		// new element belongs to the same tree.
		final org.w3c.dom.Document doc =
		  (parent instanceof org.w3c.dom.Document) ?
			(org.w3c.dom.Document)parent :
			 parent.getOwnerDocument();

		final org.w3c.dom.Element element =
			doc.createElement("panelgroup");

		// Null attributes are left out of the element entirely rather than written as empty
		// values.
		if (this.name_ != null) {
			URelaxer.setAttributePropertyByString(element, "name", this.name_);
		}
		if (this.separate_ != null) {
			URelaxer.setAttributePropertyByString(element, "separate", this.separate_);
		}

		// Panels are written in list order, inside the new element.
		final int size = this.panel_.size();
		for (int i=0; i<size; i++) {
			final Panel value = (Panel)(this.panel_.get(i));
			value.makeElement(element);
		}

		// The element is attached only after its attributes and children are filled in.
		parent.appendChild(element);
	}

	/**
	 * setup from file
	 */
	public void setup(final File file)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(file.toURL());
	}

	/**
	 * setup from String
	 */
	public void setup(final String uri)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		// The parsed document's root element goes through setup(Element).
		this.setup(UJAXP.getDocument(uri, 0));
	}

	/**
	 * setup from URL
	 */
	public void setup(final URL url)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(UJAXP.getDocument(url, 0));
	}

	/**
	 * setup from InputStreaam
	 */
	public void setup(final InputStream in)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(UJAXP.getDocument(in, 0));
	}

	/**
	 * setup from InputSource
	 */
	public void setup(final org.xml.sax.InputSource is)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(UJAXP.getDocument(is, 0));
	}

	/**
	 * setup from Reader
	 */
	public void setup(final java.io.Reader reader)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * makeDocument
	 */
	public org.w3c.dom.Document makeDocument()
		throws javax.xml.parsers.ParserConfigurationException {

		final org.w3c.dom.Document doc =
			UJAXP.makeDocument();
		this.makeElement(doc);
		return doc;
	}

	/**
	 * getName
	 */
	public final String getName() {
		return this.name_;
	}

	/**
	 * setName
	 */
	public final void setName(final String name) {
		this.name_ = name;
	}

	/**
	 * getSeparate
	 */
	public final String getSeparate() {
		return this.separate_;
	}

	/**
	 * setSeparate
	 */
	public final void setSeparate(final String separate) {
		this.separate_ = separate;
	}

	/**
	 * getPanel
	 */
	@SuppressWarnings("unchecked")
	public final Panel[] getPanel() {
		// Builds a new array on each call, so reordering that array does not change this group;
		// the Panel objects in it are shared.
		final Panel[] array = new Panel[this.panel_.size()];
		return (Panel[])this.panel_.toArray(array);
	}

	/**
	 * setPanel
	 */
	public final void setPanel(final Panel[] panel) {
		this.panel_.clear();
		// A null array just leaves the group empty.
		if (panel != null) {
			for (int i=0; i<panel.length; i++) {
				this.addPanel(panel[i]);
			}

			for (int i=0; i<panel.length; i++) {
				panel[i].rSetParentRNode(this);
			}

			for (int i=0; i<panel.length; i++) {
				panel[i].rSetRContext(rGetRContext());
			}
		}

	}

	/**
	 * setPanel
	 */
	public final void setPanel(final Panel panel) {
		this.panel_.clear();
		// A null panel is stored as a list entry, so sizePanel then returns 1; only the linking
		// below is skipped.
		this.addPanel(panel);

		if (panel != null) {
			panel.rSetParentRNode(this);
		}

		if (panel != null) {
			panel.rSetRContext(rGetRContext());
		}

	}

	/**
	 * addPanel
	 */
	@SuppressWarnings("unchecked")
	public final void addPanel(final Panel panel) {
		// Null is stored as an entry like any other panel.
		this.panel_.add(panel);

		if (panel != null) {
			panel.rSetParentRNode(this);
		}

		if (panel != null) {
			// Passes this group's current context, which may be null, so a panel added before the
			// group has a context relies on a later rSetRContext on the group or on
			// rGetRContextResolved.
			panel.rSetRContext(rGetRContext());
		}

	}

	/**
	 * addPanel
	 */
	public final void addPanel(final Panel[] panel) {
		// A null array throws NullPointerException on panel.length.
		for (int i=0; i<panel.length; i++) {
			this.addPanel(panel[i]);
		}

		for (int i=0; i<panel.length; i++) {
			panel[i].rSetParentRNode(this);
		}

		for (int i=0; i<panel.length; i++) {
			panel[i].rSetRContext(rGetRContext());
		}

	}

	/**
	 * sizePanel
	 */
	public final int sizePanel() {
		return this.panel_.size();
	}

	/**
	 * getPanel
	 */
	public final Panel getPanel(final int index) {
		// ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to size-1.
		return (Panel)(this.panel_.get(index));
	}

	/**
	 * setPanel
	 */
	@SuppressWarnings("unchecked")
	public final void setPanel(final int index, final Panel panel) {
		// Replaces the panel at that index and sets only its parent link; unlike addPanel(Panel),
		// no context is passed to the new panel.
		this.panel_.set(index, panel);

		if (panel != null) {
			panel.rSetParentRNode(this);
		}

	}

	/**
	 * addPanel
	 */
	@SuppressWarnings("unchecked")
	public final void addPanel(final int index, final Panel panel) {
		// Inserts at the index and shifts later panels up one place; as with setPanel(int, Panel),
		// only the parent link is set.
		this.panel_.add(index, panel);

		if (panel != null) {
			panel.rSetParentRNode(this);
		}

	}

	/**
	 * removePanel
	 */
	public final void removePanel(final int index) {
		this.panel_.remove(index);
	}

	/**
	 * removePanel
	 */
	public final void removePanel(final Panel panel) {
		// List.remove drops only the first element equal to the argument and does nothing when
		// there is none.
		this.panel_.remove(panel);
	}

	/**
	 * clearPanel
	 */
	public final void clearPanel() {
		this.panel_.clear();
	}

	/**
	 * makeTextDocument
	 */
	public String makeTextDocument()
	{
		final StringBuffer buffer = new StringBuffer();
		this.makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * makeTextElement
	 */
	public void makeTextElement(final StringBuffer buffer)
	{
		// Always writes an explicit end tag. For example, name "a", no separate and no panels
		// gives <panelgroup name="a"></panelgroup>.
		buffer.append("<panelgroup");

		if (this.name_ != null) {
			buffer.append(" name=\"");
			// Attribute values are passed through escapeAttrQuot before they go inside the double
			// quotes.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.append("\"");
		}

		if (this.separate_ != null) {
			buffer.append(" separate=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparate())));
			buffer.append("\"");
		}

		buffer.append(">");

		final int size = this.panel_.size();
		for (int i=0; i<size; i++) {
			final Panel value = (Panel)(this.panel_.get(i));
			value.makeTextElement(buffer);
		}

		buffer.append("</panelgroup>");
	}

	/**
	 * makeTextElement
	 */
	public void makeTextElement(final java.io.Writer buffer)
		throws java.io.IOException
	{
		// Same output as the StringBuffer version. An IOException propagates and may leave a
		// partly written element in the Writer.
		buffer.write("<panelgroup");

		if (this.name_ != null) {
			buffer.write(" name=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.write("\"");
		}

		if (this.separate_ != null) {
			buffer.write(" separate=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparate())));
			buffer.write("\"");
		}

		buffer.write(">");

		final int size = this.panel_.size();
		for (int i=0; i<size; i++) {
			final Panel value = (Panel)(this.panel_.get(i));
			value.makeTextElement(buffer);
		}

		buffer.write("</panelgroup>");
	}

	/**
	 * makeTextElement
	 */
	public void makeTextElement(final java.io.PrintWriter buffer)
	{
		// PrintWriter methods do not throw IOException; write failures show up only through the
		// writer's checkError.
		buffer.print("<panelgroup");

		if (this.name_ != null) {
			buffer.print(" name=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.print("\"");
		}

		if (this.separate_ != null) {
			buffer.print(" separate=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSeparate())));
			buffer.print("\"");
		}

		buffer.print(">");

		final int size = this.panel_.size();
		for (int i=0; i<size; i++) {
			final Panel value = (Panel)(this.panel_.get(i));
			value.makeTextElement(buffer);
		}

		buffer.print("</panelgroup>");
	}

	/**
	 * makeTextAttribute
	 */
	public void makeTextAttribute(final StringBuffer buffer)
	{
	}

	/**
	 * makeTextAttribute
	 */
	public void makeTextAttribute(final java.io.Writer buffer)
		throws java.io.IOException
	{
	}

	/**
	 * makeTextAttribute
	 */
	public void makeTextAttribute(final java.io.PrintWriter buffer)
	{
	}

	/**
	 * getNameAsString
	 */
	public String getNameAsString()
	{
		// The value goes through URelaxer.getString, the same conversion makeTextElement applies
		// before escaping.
		return URelaxer.getString(this.getName());
	}

	/**
	 * getSeparateAsString
	 */
	public String getSeparateAsString()
	{
		return URelaxer.getString(this.getSeparate());
	}

	/**
	 * setNameByString
	 */
	public void setNameByString(final String string)
	{
		this.setName(string);
	}

	/**
	 * setSeparateByString
	 */
	public void setSeparateByString(final String string)
	{
		this.setSeparate(string);
	}

	/**
	 * toString
	 */
	public String toString() {
		// Any exception while building the text, including one thrown by a Panel, falls back to
		// Object.toString.
		try {
			return this.makeTextDocument();
		} catch (Exception e) {
			return(super.toString());
		}
	}

	/**
	 * rGetParentRNode
	 */
	public final IRNode rGetParentRNode() {	
		return(this.parentRNode_);
	}

	/**
	 * rSetParentRNode
	 */
	public final void rSetParentRNode(final IRNode parentRNode) {	
		// Only stores the reference; the parent's own panel list is not changed.
		this.parentRNode_ = parentRNode;
	}

	/**
	 * rGetRNodes
	 */
	@SuppressWarnings({"unchecked"})
	public IRNode[] rGetRNodes() {
		// The children for context propagation are exactly the panels, in list order.
		final List classNodes = new ArrayList();

		classNodes.addAll(this.panel_);

		final IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])(classNodes.toArray(nodes));
	}

	/**
	 * rGetRContext
	 */
	public final RContext rGetRContext() {	
		return(this.rContext_);
	}

	/**
	 * rSetRContext
	 */
	public final void rSetRContext(final RContext rContext) {	
		// Stores the context and then hands the same value to each panel's rSetRContext, so a
		// group and its current panels end up with one context.
		this.rContext_ = rContext;

		final IRNode[] contextRNodes = rGetRNodes();
		for (int i=0; i<contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(this.rContext_);
		}
	}

	/**
	 * rGetRContextResolved
	 */
	public RContext rGetRContextResolved() {
		// Uses its own context first and otherwise asks its parents in turn. For example, a group
		// with no context whose parent holds context C returns C; a group with no context and no
		// parent returns null.
		if (this.rContext_ != null) {
			return(this.rContext_);
		} else if (this.parentRNode_ == null) {
			return(null);
		} else {
			return(this.parentRNode_.rGetRContextResolved());
		}
	}

	/**
	 * isMatch
	 */
	public static boolean isMatch(final org.w3c.dom.Element element) {
		// The element name must be "panelgroup" before any content is checked.
		if ( //
			! URelaxer.isTargetElement(element, "panelgroup") //
		   ){
			return(false);
		}

		final RStack $target = new RStack(element);
		boolean $match$;

		$match$ = false;
		// Greedily consumes Panel children. Zero panels still pass when nothing else is left.
		while (Panel.isMatchHungry($target)) {
			$match$ = true;
		}

		// Any child left after the panels, such as a non-panel element, makes the whole element
		// fail to match.
		if (! $target.isEmptyElement()) {
			return(false);
		}
		
		return(true);
	}

	/**
	 * isMatch
	 */
	public static boolean isMatch(final RStack stack) {
		final org.w3c.dom.Element element =
			stack.peekElement();

		// Peeks without consuming, so a failed or successful test leaves the stack unchanged; an
		// exhausted stack gives false.
		if (element == null) {
			return(false);
		} else {
			return(isMatch(element));
		}
	}

	/**
	 * isMatchHungry
	 */
	public static boolean isMatchHungry(final RStack stack) {
		final org.w3c.dom.Element element =
			stack.peekElement();

		if (element == null) {
			return(false);
		} else if (isMatch(element)) {
			// Consumes the element only when it matches, which lets a parent's loop advance past a
			// matching panelgroup.
			stack.popElement();
			return(true);
		} else {
			return(false);
		}
	}

}
