/*
 * Models a hooklist XML element as an ordered list of Hookitem children that can be read from XML
 * sources, copied, and written back as DOM nodes or markup text. Every XML reading path ends in
 * init, which walks the element's children through an RStack and asks the factory for one Hookitem
 * per matching child. Adding an item makes this list its parent and hands it the list's current
 * RContext, and rSetRContext later pushes a new context down to every held item. The static
 * isMatch methods let an enclosing parser test whether an element has this shape before building
 * it.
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
 * Hooklist
 */
public
class Hooklist
	implements
		java.io.Serializable,
		java.lang.Cloneable,
		IRNode,
		IUsermethodChoice,
		IActionChoice
{
	/* field */
	private List/*Hookitem*/ hookitem_ = new ArrayList();

	/* rContext */
	private IRNode parentRNode_;
	/**
	 * Context set directly on this node; it may stay null, in which case rGetRContextResolved
	 * climbs the parent chain instead.
	 */
	private RContext rContext_;

	/* construct */
	public Hooklist(){
	}
	public Hooklist(Hooklist source){
		setup(source);
	}
	public Hooklist(RStack stack){
		setup(stack);
	}
	public Hooklist(Document doc){
		setup(doc.getDocumentElement());
	}
	public Hooklist(Element element){
		setup(element);
	}
	public Hooklist(
		java.io.File file
	)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(file);
	}
	public Hooklist(String uri)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(uri);
	}
	public Hooklist(java.net.URL url)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(url);
	}
	public Hooklist(java.io.InputStream in)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(in);
	}
	public Hooklist(org.xml.sax.InputSource is)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(is);
	}
	public Hooklist(java.io.Reader reader)
		throws
			java.io.IOException,
			org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException
	{
		setup(reader);
	}
	public void setup(Hooklist source){
		int size;int i;
		// Clearing first makes this a replacement, not a merge; each source item is cloned before
		// being added, and addHookitem makes this list the parent of each copy.
		hookitem_.clear();
		for (
			size = source.hookitem_.size(),
				i = 0;
			i < size;
			i++
		){
			addHookitem((Hookitem)source.getHookitem(i).clone());
		}
	}
	public void setup(Document doc){
		setup(doc.getDocumentElement());
	}
	public void setup(Element element){
		init(element);
	}
	public void setup(RStack stack){
		init(stack.popElement());
	}
	private void init(Element element){
		IAppschemaFactory factory;
		RStack stack;
		factory = AppschemaFactory.getFactory();
		stack = new RStack(element);
		hookitem_.clear();
		// The condition uses isMatch, which only peeks, so the loop stops at the first child that
		// is not a hookitem; nothing else in the loop changes the stack, so it moves on only if
		// createHookitem takes the matched element off it.
		for (
			;
			Hookitem.isMatch(stack);
		){
			addHookitem(factory.createHookitem(stack));
		}
	}
	public Object clone(){
		IAppschemaFactory factory;
		factory = AppschemaFactory.getFactory();
		// The copy is whatever the factory's createHooklist builds from this instance.
		return factory.createHooklist(this);
	}
	public void makeElement(Node parent){
		Document doc;
		Element element;
		int i;
		int size;
		Object value;
		// A Document has no owner document of its own, so when the parent is the document itself
		// it serves directly as the node factory.
		if (parent instanceof Document) {
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		element = doc.createElement("hooklist");
		for (
			size = hookitem_.size(),
				i = 0;
			i < size;
			i++
		){
			value = hookitem_.get(i);
			((Hookitem)value).makeElement(element);
		}
		// Items are appended to the new element before it is attached, so the parent receives a
		// complete subtree in list order.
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
		// Because makeElement sees a Document here, the hooklist element becomes the new
		// document's root.
		makeElement(doc);
		return doc;
	}

	/* property */
	public final Hookitem[] getHookitem(){
		Hookitem[] array = new Hookitem[hookitem_.size()];
		return (Hookitem[])hookitem_.toArray(array);
	}
	public final void setHookitem(Hookitem[] hookitem){
		int i;
		hookitem_.clear();
		// Replaces the whole list; a null array just leaves it empty.
		if (hookitem != null) {
			for (
				i = 0;
				i < hookitem.length;
				i++
			){
				addHookitem(hookitem[i]);
			}
		}
		if (hookitem != null) {
			for (
				i = 0;
				i < hookitem.length;
				i++
			){
				hookitem[i].rSetParentRNode(this);
			}
			for (
				i = 0;
				i < hookitem.length;
				i++
			){
				hookitem[i].rSetRContext(rGetRContext());
			}
		}
	}
	public final void setHookitem(Hookitem hookitem){
		hookitem_.clear();
		addHookitem(hookitem);
		if (hookitem != null) {
			hookitem.rSetParentRNode(this);
		}
		if (hookitem != null) {
			hookitem.rSetRContext(rGetRContext());
		}
	}
	public final void addHookitem(Hookitem hookitem){
		// Null items are stored as given but skipped when wiring; the context handed over is this
		// node's own field, not the resolved one, so it may be null.
		hookitem_.add(hookitem);
		if (hookitem != null) {
			hookitem.rSetParentRNode(this);
		}
		if (hookitem != null) {
			hookitem.rSetRContext(rGetRContext());
		}
	}
	public final void addHookitem(Hookitem[] hookitem){
		int i;
		for (
			i = 0;
			i < hookitem.length;
			i++
		){
			addHookitem(hookitem[i]);
		}
		for (
			i = 0;
			i < hookitem.length;
			i++
		){
			hookitem[i].rSetParentRNode(this);
		}
		for (
			i = 0;
			i < hookitem.length;
			i++
		){
			hookitem[i].rSetRContext(rGetRContext());
		}
	}
	public final int sizeHookitem(){
		return hookitem_.size();
	}
	public final Hookitem getHookitem(int index){
		// An index outside 0 to size minus one makes the list throw IndexOutOfBoundsException.
		return (Hookitem)hookitem_.get(index);
	}
	public final void setHookitem(int index, Hookitem hookitem){
		hookitem_.set(index, hookitem);
		// Only the parent link is set here; unlike addHookitem(Hookitem), the item keeps whatever
		// context it already had.
		if (hookitem != null) {
			hookitem.rSetParentRNode(this);
		}
	}
	public final void addHookitem(int index, Hookitem hookitem){
		hookitem_.add(index, hookitem);
		if (hookitem != null) {
			// As with the indexed setter, the inserted item gets this list as parent but its
			// context is left unchanged.
			hookitem.rSetParentRNode(this);
		}
	}
	public final void removeHookitem(int index){
		// Removed items keep their parent and context links pointing at this list.
		hookitem_.remove(index);
	}
	public final void removeHookitem(Hookitem hookitem){
		hookitem_.remove(hookitem);
	}
	public final void clearHookitem(){
		hookitem_.clear();
	}

	/* misc */
	public String makeTextDocument(){
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	public void makeTextElement(StringBuffer buffer){
		int i;
		int size;
		Hookitem value;
		// A hooklist writes no attributes, so the start tag is closed at once and each item
		// appends its own markup in list order.
		buffer.append("<hooklist");
		buffer.append(">");
		for (
			size = hookitem_.size(),
				i = 0;
			i < size;
			i++
		){
			value = (Hookitem)hookitem_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</hooklist>");
	}
	public void makeTextElement(Writer buffer)
		throws
			IOException
	{
		int i;
		int size;
		Hookitem value;
		buffer.write("<hooklist");
		buffer.write(">");
		for (
			size = hookitem_.size(),
				i = 0;
			i < size;
			i++
		){
			value = (Hookitem)hookitem_.get(i);
			value.makeTextElement(buffer);
		}
		// Same output as the StringBuffer form, but sent to a Writer, so write failures surface as
		// IOException.
		buffer.write("</hooklist>");
	}
	public void makeTextElement(PrintWriter buffer){
		int i;
		int size;
		Hookitem value;
		buffer.print("<hooklist");
		buffer.print(">");
		for (
			size = hookitem_.size(),
				i = 0;
			i < size;
			i++
		){
			value = (Hookitem)hookitem_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</hooklist>");
	}
	/**
	 * These do nothing, since this element has no attributes to write.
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
	public String toString(){
		try {
			return makeTextDocument();
		} catch (Exception e) {
			// If building the markup throws an exception, the default identity string is returned,
			// so the exception does not escape toString.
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
		List classNodes = new ArrayList();
		IRNode[] nodes;
		// The array is built fresh on each call, and the held Hookitems are the only children it
		// reports.
		classNodes.addAll(hookitem_);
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
			// The new context, null included, replaces the old one and is pushed to each current
			// item; items added later get it through addHookitem.
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	public RContext rGetRContextResolved(){
		// Example: if this node and its parent have no context but the grandparent has one, the
		// grandparent's context is returned; null comes back only when the chain ends without
		// finding any.
		if (rContext_ != null) {
			return rContext_;
		}
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/* find */
	public static boolean isMatch(Element element){
		RStack target;
		boolean $match$;
		if (!URelaxer.isTargetElement(element, "hooklist")) {
			return false;
		}
		target = new RStack(element);
		$match$ = false;
		// At least one hookitem child is required, so an empty list such as <hooklist/> returns
		// false.
		if (!Hookitem.isMatchHungry(target)) {
			return false;
		}
		$match$ = true;
		for (
			;
			Hookitem.isMatchHungry(target);
		){
			$match$ = true;
		}
		// After the last matching hookitem has been consumed, anything the stack still reports
		// makes the whole element fail, so a foreign child after the items rejects it.
		if (!target.isEmptyElement()) {
			return false;
		}
		return true;
	}
	public static boolean isMatch(RStack stack){
		Element element;
		// Peeks without popping, so the caller's stack is unchanged whatever the result.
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
			// The element is popped only on a match, so a failed probe leaves the stack ready for
			// the next candidate type.
			stack.popElement();
			return true;
		}
		return false;
	}
}
