/*
 * Models an embed XML element whose text body is held as content, with an optional type attribute
 * that reads as "javacode" when unset. Construction from a copy, a DOM node, an RStack, or input
 * parsed by UJAXP ends in init, which reads the body text and the attribute. makeElement and
 * makeTextElement write the node back as DOM or as escaped markup text. The static isMatch methods
 * check the element name and shape before parsing, and the context fields resolve a context
 * through the parent chain. The class also implements IModelitemChoice.
 */
package jp.dravovio.jfc.gen.appschema;

public class Embed
	implements
		java.io.Serializable
		,Cloneable
		,IRNode
		,IModelitemChoice
	{
	public static final String TYPE_JAVACODE = "javacode";
	/**
	 * content_ is the element's body text and type_ is the optional attribute; a null type_ means
	 * the attribute is absent.
	 */
	private String content_;
	private String type_;
	private IRNode parentRNode_;
	private RContext rContext_;
	public Embed() {
	}
	public Embed(
		Embed n
	) {
		this.setup(n);
	}
	public Embed(
		RStack stack
	) {
		this.setup(stack);
	}
	public Embed(
		org.w3c.dom.Document doc
	) {
		this.setup(doc.getDocumentElement());
	}
	public Embed(
		org.w3c.dom.Element element
	) {
		this.setup(element);
	}
	public Embed(
		java.io.File f
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(f);
	}
	public Embed(
		String systemId
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(systemId);
	}
	public Embed(
		java.net.URL url
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(url);
	}
	public Embed(
		java.io.InputStream in
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(in);
	}
	public Embed(
		org.xml.sax.InputSource input
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(input);
	}
	public Embed(
		java.io.Reader reader
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
		this.setup(reader);
	}
	/**
	 * The type is copied through getType, so an unset type in n is stored here as "javacode" and
	 * is then written out explicitly.
	 */
	public void setup(
		Embed n
	) {
		this.setContent(n.getContent());
		this.setType(n.getType());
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
	 * Pops the element, which advances the stack past it.
	 */
	public void setup(
		RStack stack
	) {
		init(stack.popElement());
	}
	/**
	 * Both fields are overwritten, so re-running setup replaces the earlier values instead of
	 * merging them.
	 */
	private void init(
		org.w3c.dom.Element element
	) {
		AppschemaFactory.getFactory();
		new RStack(element);
		// Setup Properties
		this.setContent(URelaxer.getElementPropertyAsString(element));
		this.setType(URelaxer.getAttributePropertyAsString(element, "type"));
	}
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createEmbed(this);
	}
	public void makeElement(
		org.w3c.dom.Node parent
	) {
		org.w3c.dom.Document doc;
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element element = doc.createElement("embed");
		// Content is always passed to the element, while type is written only when it is non-null.
		URelaxer.setElementPropertyByString(element, content_);
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		// Appends as the last child of parent, whether that is a document or an element.
		parent.appendChild(element);
	}
	public void setup(
		java.io.File f
	)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException
	{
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
	 * Creates a new document whose root is this embed element.
	 */
	public org.w3c.dom.Document makeDocument()
		throws javax.xml.parsers.ParserConfigurationException
	{
		org.w3c.dom.Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
	public final String getContent() {
		return content_;
	}
	public final void setContent(
		String content
	) {
		this.content_ = content;
	}
	/**
	 * The default applies only on read. The field stays null, so serialization still omits type.
	 */
	public final String getType() {
		if (type_ == null) {
			return TYPE_JAVACODE;
		}
		return type_;
	}
	public final void setType(
		String type
	) {
		this.type_ = type;
	}
	public String makeTextDocument() {
		StringBuffer sb = new StringBuffer();
		makeTextElement(sb);
		return new String(sb);
	}
	/**
	 * The type value is escaped with escapeAttrQuot and the body with escapeCharData, and the
	 * element always gets an explicit end tag. With content x and no type set, the output is
	 * <embed>x</embed>.
	 */
	public void makeTextElement(
		StringBuffer sb
	) {
		sb.append("<embed");
		if (this.type_ != null) {
			sb.append(" type=");
			sb.append("\"");
			sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
			sb.append("\"");
		}
		sb.append(">");
		sb.append(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
		sb.append("</");
		sb.append("embed>");
	}
	/**
	 * Writes the same text as the StringBuffer form, and writer IOExceptions propagate.
	 */
	public void makeTextElement(
		java.io.Writer w
	)
		throws java.io.IOException
	{
		w.write("<embed");
		if (this.type_ != null) {
			w.write(" type=");
			w.write("\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
			w.write("\"");
		}
		w.write(">");
		w.write(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
		w.write("</");
		w.write("embed>");
	}
	/**
	 * The PrintWriter form throws no IOException, so failures surface only through checkError.
	 */
	public void makeTextElement(
		java.io.PrintWriter pw
	) {
		pw.print("<embed");
		if (this.type_ != null) {
			pw.print(" type=");
			pw.print("\"");
			pw.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
			pw.print("\"");
		}
		pw.print(">");
		pw.print(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
		pw.print("</");
		pw.print("embed>");
	}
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
	// getContent/setContent Accessor
	public String getContentAsString() {
		return URelaxer.getString(getContent());
	}
	// getType/setType Accessor
	public String getTypeAsString() {
		return URelaxer.getString(getType());
	}
	public void setContentByString(
		String v
	) {
		setContent(v);
	}
	public void setTypeByString(
		String v
	) {
		setType(v);
	}
	/**
	 * Falls back to Object's default string if building the text throws.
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
	 * The list is never filled, so this always returns an empty array and the node has no child
	 * nodes.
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
	 * The context reaches only this node, because rGetRNodes returns nothing to propagate it to.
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
	 * Looks for a context on this node first, then on its ancestors, and returns null when none is
	 * set up to the root.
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
		// Requires the element name embed per isTargetElement, and then that the RStack over the
		// element reports isEmptyElement.
		if (! URelaxer.isTargetElement(element, "embed")) {
			return false;
		}
		boolean $match$ = false;
		RStack target = new RStack(element);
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
	 * Pops the element only when it matches, so on false the stack is unchanged.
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
