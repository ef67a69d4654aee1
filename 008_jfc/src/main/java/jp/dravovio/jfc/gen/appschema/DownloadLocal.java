/*
 * Models a download_local XML element that carries up to three optional string attributes. It can
 * be built from a DOM document or element, a copy, an RStack, or a file, URL, stream, reader or
 * system id parsed through UJAXP; every path ends in init, which reads the attributes. The node
 * writes itself back as a DOM element through makeElement or as markup text through
 * makeTextElement. The static isMatch methods test an element against this shape before parsing.
 * Each node holds an optional parent and context, and an unset context is looked up through the
 * parent chain.
 */
package jp.dravovio.jfc.gen.appschema;

// DownloadLocal ( outputfilename? outputdir? outputfilenametype? )
public class DownloadLocal
	implements
		java.io.Serializable
		,Cloneable
		,IRNode
	{
	/**
	 * These are the three values offered for outputfilenametype, but the setters accept any
	 * string. TEMP is what the getter reports when no value is set.
	 */
	public static final String OUTPUTFILENAMETYPE_TEMP = "temp";
	public static final String OUTPUTFILENAMETYPE_FILENAME = "filename";
	public static final String OUTPUTFILENAMETYPE_EXT = "ext";
	/**
	 * Each attribute field stays null until it is set, and null means the attribute is absent, so
	 * both serializers leave it out.
	 */
	private String outputfilename_;
	private String outputdir_;
	private String outputfilenametype_;
	/**
	 * These two fields link this node into a tree and are read by rGetRContextResolved to find the
	 * nearest context.
	 */
	private IRNode parentRNode_;
	private RContext rContext_;
	public DownloadLocal() {
	}
	public DownloadLocal(
		DownloadLocal n
	) {
		this.setup(n);
	}
	/**
	 * This constructor consumes the top element of the stack; see setup(RStack).
	 */
	public DownloadLocal(
		RStack stack
	) {
		this.setup(stack);
	}
	public DownloadLocal(
		org.w3c.dom.Document doc
	) {
		this.setup(doc.getDocumentElement());
	}
	public DownloadLocal(
		org.w3c.dom.Element element
	) {
		this.setup(element);
	}
	public DownloadLocal(
		java.io.File f
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(f);
	}
	public DownloadLocal(
		String systemId
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(systemId);
	}
	public DownloadLocal(
		java.net.URL url
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(url);
	}
	public DownloadLocal(
		java.io.InputStream in
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(in);
	}
	public DownloadLocal(
		org.xml.sax.InputSource input
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(input);
	}
	public DownloadLocal(
		java.io.Reader reader
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(reader);
	}
	/**
	 * The copy goes through the getters, so an unset outputfilenametype in n arrives here as
	 * "temp" and is stored explicitly. For example, copying a node with no type gives one that
	 * serializes outputfilenametype="temp".
	 */
	public void setup(
		DownloadLocal n
	) {
		this.setOutputfilename(n.getOutputfilename());
		this.setOutputdir(n.getOutputdir());
		this.setOutputfilenametype(n.getOutputfilenametype());
	}
	public void setup(
		org.w3c.dom.Document doc
	) {
		this.setup(doc.getDocumentElement());
	}
	public void setup(
		org.w3c.dom.Element element
	) {
		init(element);
	}
	/**
	 * The element is popped rather than peeked, so the stack advances past it; isMatch(RStack) can
	 * test the same element beforehand without consuming it.
	 */
	public void setup(
		RStack stack
	) {
		init(stack.popElement());
	}
	/**
	 * Every setter overwrites the current value, so calling setup on an existing object replaces
	 * all three attributes instead of merging them.
	 */
	private void init(
		org.w3c.dom.Element element
	) {
		AppschemaFactory.getFactory();
		new RStack(element);
		// Setup Properties
		this.setOutputfilename(URelaxer.getAttributePropertyAsString(element, "outputfilename"));
		this.setOutputdir(URelaxer.getAttributePropertyAsString(element, "outputdir"));
		this.setOutputfilenametype(URelaxer.getAttributePropertyAsString(element, "outputfilenametype"));
	}
	/**
	 * The copy is built by the factory from getFactory rather than by super.clone, with this node
	 * passed as the source.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createDownloadLocal(this);
	}
	public void makeElement(
		org.w3c.dom.Node parent
	) {
		org.w3c.dom.Document doc;
		// A Document parent has no owner document, so it is used directly; any other node supplies
		// its owner document to createElement.
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element element = doc.createElement("download_local");
		if (outputfilename_ != null) {
			URelaxer.setAttributePropertyByString(element, "outputfilename", outputfilename_);
		}
		if (outputdir_ != null) {
			URelaxer.setAttributePropertyByString(element, "outputdir", outputdir_);
		}
		if (outputfilenametype_ != null) {
			URelaxer.setAttributePropertyByString(element, "outputfilenametype", outputfilenametype_);
		}
		// The new element is appended as the last child of parent, so calling this twice adds two
		// elements.
		parent.appendChild(element);
	}
	public void setup(
		java.io.File f
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		// The File is turned into a URL and then takes the same parsing path as setup(URL).
		setup(f.toURL());
	}
	public void setup(
		String systemId
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(systemId, 0));
	}
	public void setup(
		java.net.URL url
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}
	public void setup(
		java.io.InputStream in
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(in, 0));
	}
	public void setup(
		org.xml.sax.InputSource input
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(input, 0));
	}
	public void setup(
		java.io.Reader reader
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}
	/**
	 * The result is a fresh document whose root is this node's element, because makeElement
	 * appends to the document itself.
	 */
	public org.w3c.dom.Document makeDocument()
		throws javax.xml.parsers.ParserConfigurationException
	{
		org.w3c.dom.Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
	public final String getOutputfilename() {
		return outputfilename_;
	}
	public final void setOutputfilename(
		String outputfilename
	) {
		this.outputfilename_ = outputfilename;
	}
	public final String getOutputdir() {
		return outputdir_;
	}
	public final void setOutputdir(
		String outputdir
	) {
		this.outputdir_ = outputdir;
	}
	/**
	 * The TEMP fallback applies only when the value is read. The field stays null, so the
	 * serializers, which test the field, still omit the attribute.
	 */
	public final String getOutputfilenametype() {
		if (outputfilenametype_ == null) {
			return OUTPUTFILENAMETYPE_TEMP;
		}
		return outputfilenametype_;
	}
	public final void setOutputfilenametype(
		String outputfilenametype
	) {
		this.outputfilenametype_ = outputfilenametype;
	}
	public String makeTextDocument() {
		StringBuffer sb = new StringBuffer();
		makeTextElement(sb);
		return new String(sb);
	}
	/**
	 * Always writes an explicit start and end tag pair, with the attributes in a fixed order and
	 * each value passed through escapeAttrQuot. With only outputdir set to out, the result is
	 * <download_local outputdir="out"></download_local>.
	 */
	public void makeTextElement(
		StringBuffer sb
	) {
		sb.append("<download_local");
		if (this.outputfilename_ != null) {
			sb.append(" outputfilename=");
			sb.append("\"");
			sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOutputfilename())));
			sb.append("\"");
		}
		if (this.outputdir_ != null) {
			sb.append(" outputdir=");
			sb.append("\"");
			sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOutputdir())));
			sb.append("\"");
		}
		if (this.outputfilenametype_ != null) {
			sb.append(" outputfilenametype=");
			sb.append("\"");
			sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOutputfilenametype())));
			sb.append("\"");
		}
		sb.append(">");
		sb.append("</");
		sb.append("download_local>");
	}
	/**
	 * Produces the same text as the StringBuffer form, but any IOException from the writer
	 * propagates to the caller.
	 */
	public void makeTextElement(
		java.io.Writer w
	)
		throws java.io.IOException
	{
		w.write("<download_local");
		if (this.outputfilename_ != null) {
			w.write(" outputfilename=");
			w.write("\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOutputfilename())));
			w.write("\"");
		}
		if (this.outputdir_ != null) {
			w.write(" outputdir=");
			w.write("\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOutputdir())));
			w.write("\"");
		}
		if (this.outputfilenametype_ != null) {
			w.write(" outputfilenametype=");
			w.write("\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOutputfilenametype())));
			w.write("\"");
		}
		w.write(">");
		w.write("</");
		w.write("download_local>");
	}
	/**
	 * Writes through a PrintWriter, which reports no IOException here; write errors show only
	 * through its checkError.
	 */
	public void makeTextElement(
		java.io.PrintWriter pw
	) {
		pw.print("<download_local");
		if (this.outputfilename_ != null) {
			pw.print(" outputfilename=");
			pw.print("\"");
			pw.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOutputfilename())));
			pw.print("\"");
		}
		if (this.outputdir_ != null) {
			pw.print(" outputdir=");
			pw.print("\"");
			pw.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOutputdir())));
			pw.print("\"");
		}
		if (this.outputfilenametype_ != null) {
			pw.print(" outputfilenametype=");
			pw.print("\"");
			pw.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getOutputfilenametype())));
			pw.print("\"");
		}
		pw.print(">");
		pw.print("</");
		pw.print("download_local>");
	}
	/**
	 * The three attribute writers output nothing for this node.
	 */
	public void makeTextAttribute(
		StringBuffer sb
	) {
	}
	public void makeTextAttribute(
		java.io.Writer w
	)
		throws java.io.IOException
	{
	}
	public void makeTextAttribute(
		java.io.PrintWriter pw
	) {
	}
	// getOutputfilename/setOutputfilename Accessor
	public String getOutputfilenameAsString() {
		return URelaxer.getString(getOutputfilename());
	}
	// getOutputdir/setOutputdir Accessor
	public String getOutputdirAsString() {
		return URelaxer.getString(getOutputdir());
	}
	// getOutputfilenametype/setOutputfilenametype Accessor
	public String getOutputfilenametypeAsString() {
		return URelaxer.getString(getOutputfilenametype());
	}
	public void setOutputfilenameByString(
		String v
	) {
		setOutputfilename(v);
	}
	public void setOutputdirByString(
		String v
	) {
		setOutputdir(v);
	}
	public void setOutputfilenametypeByString(
		String v
	) {
		setOutputfilenametype(v);
	}
	/**
	 * If text building throws any exception, this falls back to Object's default string.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		}catch (Exception e) {
			return super.toString();
		}
	}
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}
	public final void rSetParentRNode(
		IRNode parentRNode
	) {
		this.parentRNode_ = parentRNode;
	}
	/**
	 * The list is never filled, so this always returns a zero-length array.
	 */
	public IRNode[] rGetRNodes() {
		java.util.List classNodes = new java.util.ArrayList();
		IRNode[] t = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(t);
	}
	public final RContext rGetRContext() {
		return rContext_;
	}
	/**
	 * Stores the context and pushes it to each node from rGetRNodes; since there are none, only
	 * this node changes.
	 */
	public final void rSetRContext(
		RContext context
	) {
		rContext_ = context;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i=0; i<contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	/**
	 * Resolves upward: first this node's own context, then the parent's resolved one, and null at
	 * a root that has none.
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
	// Body parser
	public static boolean isMatch(
		org.w3c.dom.Element element
	) {
		// The element must first pass isTargetElement for the name download_local.
		if (! URelaxer.isTargetElement(element, "download_local")) {
			return false;
		}
		boolean $match$ = false;
		RStack target = new RStack(element);
		// It matches only when the RStack built over the element reports isEmptyElement; in every
		// other case this returns false.
		if (! target.isEmptyElement()) {
			return false;
		}
		return true;
	}
	public static boolean isMatch(
		RStack stack
	) {
		org.w3c.dom.Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}
	/**
	 * Works like isMatch(RStack) but pops the element on a match, so a test and a consume happen
	 * in one call. A failed match leaves the stack untouched.
	 */
	public static boolean isMatchHungry(
		RStack stack
	) {
		org.w3c.dom.Element element = stack.peekElement();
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
