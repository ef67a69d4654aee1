/*
 * Maps an XML inhibit element with two optional attributes, a list of id references and a warning
 * flag, to and from an object. Input goes through init; output goes through makeElement and the
 * makeTextElement overloads. Each attribute is written only when its field is non-null, so null
 * marks "absent" while an empty list or a false flag still produces the attribute in the text
 * output. The idref list has array and indexed accessors that create it on demand, and
 * getIdrefsAsIRNodes turns its entries into nodes through the context set by rSetRContext. Context
 * lookups climb from a node to the nearest ancestor that holds one.
 */
package jp.dravovio.jfc.gen.appschema;

/**
 * inhibit element.
 **/
public class Inhibit implements java.io.Serializable,Cloneable,IRNode,IModelitemChoice {

	/** idrefs..(String List) */
	private java.util.List idrefs_ = null; /*String List*/

	/** warning..(Boolean) */
	private java.lang.Boolean warning_;

	/** add place holder */
	private IRNode parentRNode_;

	/** add place holder */
	private RContext rContext_;

	/** constructor ignoring inSped */
	public Inhibit() {
	}

	/** constructor : cloner */
	public Inhibit(Inhibit source) {
		setup(source);
	}

	/** constructor. */
	public Inhibit(RStack stack) {
		setup(stack);
	}

	/** constructor : Document */
	public Inhibit(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}

	/** constructor : Element */
	public Inhibit(org.w3c.dom.Element element) {
		setup(element);
	}

	/** constructor : File */
	public Inhibit(java.io.File file)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(file);
	}

	/** constructor : String */
	public Inhibit(String uri)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(uri);
	}

	/** constructor : URL */
	public Inhibit(java.net.URL url)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(url);
	}

	/** constructor : InputStream */
	public Inhibit(java.io.InputStream in)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(in);
	}

	/** constructor : InputSource */
	public Inhibit(org.xml.sax.InputSource is)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(is);
	}

	/** constructor : Reader */
	public Inhibit(java.io.Reader reader)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(reader);
	}

	public void setup(Inhibit source) {
 		setIdrefs(source.getIdrefs());
 		// Copies through the getters. A source with no idrefs gives an empty list here, and a
 		// source with no warning gives an explicit false, so this object's output gains an idrefs
 		// attribute and a warning attribute that the source's lacked. The idref array is fresh, so
 		// the two lists are not shared.
 		setWarning(source.getWarning());
	}

	public void setup(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(org.w3c.dom.Element element) {
		init(element);
	}

	public void setup(RStack stack) {
		init(stack.popElement());
	}

	private void init(org.w3c.dom.Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack;

		stack = new RStack(element);

		// The list from the helper becomes the field directly instead of going through setIdrefs.
		idrefs_ = URelaxer.getAttributePropertyAsStringList(element,"idrefs");
		setWarning(URelaxer.getAttributePropertyAsBooleanObject(element,"warning"));

		return;
	}

	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createInhibit(this);
	}

	public void makeElement(org.w3c.dom.Node parent) {
		org.w3c.dom.Element element;
		org.w3c.dom.Document doc;

		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}

		element = doc.createElement("inhibit");

		// The list and the flag are written only when present, so an unset field yields no
		// attribute.
		if (idrefs_ != null) {
			URelaxer.setAttributePropertyByStringList(element,"idrefs",idrefs_);
		}

		if (warning_ != null) {
			URelaxer.setAttributePropertyByBoolean(element,"warning",warning_);
		}

		parent.appendChild(element);

		return;
	}

	public void setup(java.io.File file)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(file.toURL());
		return;
	}

	public void setup(String uri)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(uri,0));
		return;
	}

	public void setup(java.net.URL url)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(url,0));
		return;
	}

	public void setup(java.io.InputStream in)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(in,0));
		return;
	}

	public void setup(org.xml.sax.InputSource is)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(is,0));
		return;
	}

	public void setup(java.io.Reader reader)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(reader,0));
		return;
	}

	public org.w3c.dom.Document makeDocument()throws javax.xml.parsers.ParserConfigurationException {
		org.w3c.dom.Document doc;

		doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	/** Returns the idrefs. (*String List*) */
	public final java.lang.String[] getIdrefs() {
		String[] array;

		if (idrefs_ == null) {
			return null;
		}

		// Copies into a new array of exact size, so callers can change the result without touching
		// the list; returns null, not an empty array, when the list was never created.
		array = new String[idrefs_.size()];

		return (String[])idrefs_.toArray(array);
	}

	/** Sets the idrefs. */
	public final void setIdrefs(java.lang.String[] idrefs) {
		int i;

		// Always leaves a list behind, so passing null ends with an empty list, which sizeIdrefs
		// reports as 0 and output still writes, rather than the absent state.
		if (idrefs_ == null) {
			idrefs_ = new java.util.ArrayList();
		}

		idrefs_.clear();

		if (idrefs != null) {
			for(i = 0; i < idrefs.length; i++) {
				addIdrefs(idrefs[i]);
			}
		}

		return;
	}

	/** Sets the idrefs. */
	public final void setIdrefs(java.lang.String idrefs) {
		// Replaces every entry with this single value, e.g. ["a","b"] becomes ["a"]; the value is
		// not split.
		if (idrefs_ == null) {
			idrefs_ = new java.util.ArrayList();
		}

		idrefs_.clear();
		addIdrefs(idrefs);
	}

	/** add */
	public final void addIdrefs(java.lang.String idrefs) {
		if (idrefs_ == null) {
			idrefs_ = new java.util.ArrayList();
		}

		idrefs_.add(idrefs);
	}

	/** add */
	public final void addIdrefs(java.lang.String[] idrefs) {
		int i;
		// The array must not be null; its entries are appended in order after the existing ones.
		for(i = 0; i < idrefs.length; i++) {
			addIdrefs(idrefs[i]);
		}
	}

	/** return size. (*String List*) */
	public final int sizeIdrefs() {
		// Gives -1 for a list never created and 0 for one created but empty, e.g. after
		// setIdrefs((String[])null).
		if (idrefs_ == null) {
			return -1;
		}

		return idrefs_.size();
	}

	/** Returns the idrefs[index]. (*String List*) */
	public final java.lang.String getIdrefs(int index) {
		// Requires the list to exist: on a null list this throws NullPointerException, and an
		// index out of range throws IndexOutOfBoundsException.
		return (String)idrefs_.get(index);
	}

	/** Sets the idrefs[index]. */
	public final void setIdrefs(int index,java.lang.String idrefs) {
		// The index must already exist; a list created here is empty, so set then throws
		// IndexOutOfBoundsException.
		if (idrefs_ == null) {
			idrefs_ = new java.util.ArrayList();
		}

		idrefs_.set(index,idrefs);
		return;
	}

	/** add */
	public final void addIdrefs(int index,java.lang.String idrefs) {
		if (idrefs_ == null) {
			idrefs_ = new java.util.ArrayList();
		}

		idrefs_.add(index,idrefs);
	}

	/** remove idrefs[index]. */
	public final void removeIdrefs(int index) {
		// As with set, a list created here is empty, so any index throws, and the absent state has
		// by then become an empty list.
		if (idrefs_ == null) {
			idrefs_ = new java.util.ArrayList();
		}

		idrefs_.remove(index);
	}

	/** remove idrefs. */
	public final void removeIdrefs(String idrefs) {
		if (idrefs_ == null) {
			idrefs_ = new java.util.ArrayList();
		}

		// Removes only the first entry equal to the argument; with no match the list is unchanged,
		// though an absent list has become an empty one.
		idrefs_.remove(idrefs);
	}

	/** clear */
	public final void clearIdrefs() {
		// Empties an existing list but keeps it, so the idrefs attribute is still written
		// afterwards; an absent list stays absent.
		if (idrefs_ == null) {
			return;
		}

		idrefs_.clear();
	}

	/** return(if null, return default value) */
	public boolean getWarning() {
		if (warning_ == null) {
			return false;
		}
		return warning_.booleanValue()
;
	}

	/** return(if null, return argument value)*/
	public boolean getWarning(boolean warning) {
		// The argument is the fallback, used only when no flag is stored; a stored value wins,
		// even false.
		if (warning_ == null) {
			return warning;
		}
		return warning_.booleanValue()
;
	}

	/** return(Obj or null) */
	public java.lang.Boolean getWarningAsBoolean() {
		return warning_;
	}

	/** return(if null then false) */
	public boolean checkWarning() {
		// Reports whether the flag is set at all, not its value: an explicit false gives true
		// here.
		return warning_ != null;
	}

	/** Sets the warning. */
	public void setWarning(boolean warning) {
		warning_ = new Boolean(warning)
;
	}

	/** Sets the warning. */
	public void setWarning(java.lang.Boolean warning) {
		warning_ = warning;
	}

	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<inhibit");

		if (idrefs_ != null) {
			buffer.append(" idrefs=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdrefs())));
			buffer.append("\"");
		}

		// Since warning_ is checked first, getWarning's false default is never written for an
		// unset flag; with neither field set the output is just <inhibit></inhibit>.
		if (warning_ != null) {
			buffer.append(" warning=\"");
			buffer.append(URelaxer.getString(getWarning()));
			buffer.append("\"");
		}

		buffer.append(">");
		buffer.append("</inhibit>");
	}

	public void makeTextElement(java.io.Writer buffer)throws java.io.IOException {
		buffer.write("<inhibit");

		if (idrefs_ != null) {
			buffer.write(" idrefs=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdrefs())));
			buffer.write("\"");
		}

		if (warning_ != null) {
			buffer.write(" warning=\"");
			buffer.write(URelaxer.getString(getWarning()));
			buffer.write("\"");
		}

		buffer.write(">");
		buffer.write("</inhibit>");
	}

	public void makeTextElement(java.io.PrintWriter buffer) {
		buffer.print("<inhibit");

		if (idrefs_ != null) {
			buffer.print(" idrefs=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdrefs())));
			buffer.print("\"");
		}

		if (warning_ != null) {
			buffer.print(" warning=\"");
			buffer.print(URelaxer.getString(getWarning()));
			buffer.print("\"");
		}

		buffer.print(">");
		buffer.print("</inhibit>");
	}

	public void makeTextAttribute(StringBuffer buffer) {
		return;
	}

	public void makeTextAttribute(java.io.Writer buffer)throws java.io.IOException {
		return;
	}

	public void makeTextAttribute(java.io.PrintWriter buffer) {
		return;
	}

	public String getIdrefsAsString() {
		return URelaxer.getString(getIdrefs());
	}

	public String getWarningAsString() {
		return URelaxer.getString(getWarning());
	}

	public void setIdrefsByString(String string) {
		// The helper splits the string into a list, which replaces all current entries.
		setIdrefs(URelaxer.getStringList(string));
		return;
	}

	public void setWarningByString(String string) {
		// new Boolean(String) is true only for "true" in any letter case; null, "yes" or "1" all
		// store false, and the flag then counts as set.
		setWarning(new Boolean(string).booleanValue());
		return;
	}

	public String toString() {
		try {
			return makeTextDocument();
		} catch(Exception e) {
			return super.toString();
		}
	}

	/** get parent RNode. */
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	/** set parent RNode. */
	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/** get child RNodes. */
	public IRNode[] rGetRNodes() {
		IRNode[] nodes;
		java.util.List classNodes;

		classNodes = new java.util.ArrayList();

		// No child nodes exist, so a zero-length array is returned and rSetRContext affects only
		// this node.
		nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}

	/** get context. */
	public final RContext rGetRContext() {
		return rContext_;
	}

	/** make contexts. */
	public final void rSetRContext(RContext rContext) {
		int i;
		IRNode[] contextRNodes;

		rContext_ = rContext;
		contextRNodes = rGetRNodes();

		for(i = 0;i < contextRNodes.length;i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}

		return;
	}

	/** Check Context Resolved. */
	public RContext rGetRContextResolved() {
		// This node's own context first, then the parent chain; null when the top is reached
		// without one.
		if (rContext_ != null)
			return rContext_;
		if (parentRNode_ == null)
			return null;
		return parentRNode_.rGetRContextResolved();
	}

	public IRNode[] getIdrefsAsIRNodes() {
		// Uses only this node's own context, not rGetRContextResolved, so a node that relies on an
		// ancestor's context gets null here.
		if (rContext_ == null) {
			return null;
		}

		// Requires idrefs to be set: with no list, getIdrefs returns null and reading its length
		// throws NullPointerException.
		String[] strings = getIdrefs();
		IRNode[] objs = new IRNode[strings.length];
		int i;

		// Keeps the list's order and length; each slot holds whatever the context maps that id to,
		// e.g. ["a","b"] gives the node for a, then the node for b.
		for(i = 0;i < strings.length;i++) {
			objs[i] = rContext_.getIRNode(strings[i]);
		}

		return objs;
	}

	public static boolean isMatch(org.w3c.dom.Element element) {
		RStack target;
		boolean $match$ = true;

		// Matches only an element named inhibit for which a stack built over it reports
		// isEmptyElement.
		if (! URelaxer.isTargetElement(element,"inhibit")) {
			$match$ = false;
			return false;
		}

		target = new RStack(element);

		if (! target.isEmptyElement()) {
			$match$ = false;
			return false;
		}

		return $match$;
	}

	public static boolean isMatch(RStack stack) {
		org.w3c.dom.Element element;

		// Peeks without popping; no element on top means no match.
		element = stack.peekElement();
		if (element == null) {
			return false;
		}

		return isMatch(element);
	}

	public static boolean isMatchHungry(RStack stack) {
		org.w3c.dom.Element element;

		element = stack.peekElement();
		if (element == null) {
			return false;
		}

		// Pops the top element only on a match, leaving the stack unchanged otherwise.
		if (isMatch(element)) {
			stack.popElement();
			return true;
		}

		return false;
	}


}
