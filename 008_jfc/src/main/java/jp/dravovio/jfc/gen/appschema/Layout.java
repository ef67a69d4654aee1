/*
 * Maps a "layout" XML element to an object holding two optional string attributes, type and
 * outputmethod, and an ordered list of Panel children. Instances are filled from a DOM element, an
 * RStack, another Layout, or a parsed file, URI, URL, stream or reader, and all those paths end in
 * init or the copy setup. Serialization goes the other way, through makeElement into DOM or
 * makeTextElement into text, each nesting the panels' own output inside the layout tags. Each
 * panel added through addPanel(Panel) gets this layout as parent and its RContext, and
 * rSetRContext pushes a later context down to all panels.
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

public class Layout
	implements Serializable, Cloneable, IRNode
{

    public Layout() {

    }

    /**
     * Copy constructor; each of root's panels is cloned rather than shared by reference.
     */
    public Layout(Layout root) {
		this();
		setup(root);
    }

    /**
     * Reads the element on top of root and pops it, so the caller's stack moves past this layout.
     */
    public Layout(RStack root) {
		this();
		setup(root);
    }

    public Layout(Document root) {
		this();
		setup(root);
    }

    public Layout(org.w3c.dom.Element rootElement) {
		this();
		setup(rootElement);
    }

	/**
	 * The file, URI, URL, stream, source and reader constructors parse first and pass on any
	 * IOException, SAXException or ParserConfigurationException raised while parsing.
	 */
	public Layout(File file) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(file);
    }

	public Layout(String uri) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(uri);
    }

	public Layout(URL url) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(url);
    }

	public Layout(InputStream is_) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(is_);
    }

	public Layout(InputSource is_) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(is_);
    }

	public Layout(Reader r_) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(r_);
    }
	public void setup(Layout root) {
		// element attribute
		setType(root.getType());
		setOutputmethod(root.getOutputmethod());
		// class element property
		panel_.clear();
		int panel = root.panel_.size();
		for (int i = 0; i < panel; i++) {
			// Each source panel is cloned, and addPanel then sets this layout as the clone's
			// parent and hands it this layout's context.
			addPanel((Panel)root.getPanel(i).clone());
		}
	}
	public void setup(Document root) {
		org.w3c.dom.Element rootElement = root.getDocumentElement();
		setup(rootElement);
	}
	public void setup(org.w3c.dom.Element root) {
		init(root);
	}
	public void setup(RStack root) {
		// popElement takes the element off the caller's stack, unlike isMatch(RStack), which only
		// peeks.
		org.w3c.dom.Element rootElement = root.popElement();
		init(rootElement);
	}
	private void init(org.w3c.dom.Element rootAlias) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// A fresh stack over the layout element's own content, walked by the panel loop below.
		RStack root = new RStack(rootAlias);
		// element attribute
		type_ = URelaxer.getAttributePropertyAsString(rootAlias, "type");
		outputmethod_ = URelaxer.getAttributePropertyAsString(rootAlias, "outputmethod");
		// class element property
		panel_.clear();
		// Panels are read while the next item matches Panel; each createPanel call has to take its
		// element off root, or this loop keeps seeing the same one.
		while (Panel.isMatch(root)) {
			addPanel(factory.createPanel(root));
		}
	}
    public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// Copies through the factory's createLayout with this as the source, so the active factory
		// decides the concrete object returned.
		return factory.createLayout(this);
    }
	public void makeElement(org.w3c.dom.Node root) {
		Document document;
		// Works for a Document or any node inside one: the new element is created by the owning
		// document and appended to root as its last child.
		if (root instanceof Document) {
			document = (Document)root;
		} else {
			document = root.getOwnerDocument();
		}
		org.w3c.dom.Element rootElement = document.createElement("layout");
		// element attribute
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(rootElement, "type", type_);
		}
		if (outputmethod_ != null) {
			URelaxer.setAttributePropertyByString(rootElement, "outputmethod", outputmethod_);
		}
		// class element property
		int panel = panel_.size();
		for (int i = 0; i < panel; i++) {
			Panel alias = (Panel)panel_.get(i);
			alias.makeElement(rootElement);
		}
		root.appendChild(rootElement);
	}
	public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
    	// The file is turned into a URL and parsed like any other URL.
    	setup(file.toURL());
	}
	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
		Document root = UJAXP.getDocument(uri, 0);
		setup(root);
	}
	public void setup(URL uri) throws IOException, SAXException, ParserConfigurationException {
		Document root = UJAXP.getDocument(uri, 0);
		setup(root);
	}
	public void setup(InputStream is_) throws IOException, SAXException, ParserConfigurationException {
		Document root = UJAXP.getDocument(is_, 0);
		setup(root);
	}
	public void setup(InputSource is_) throws IOException, SAXException, ParserConfigurationException {
		Document root = UJAXP.getDocument(is_, 0);
		setup(root);
	}
	public void setup(Reader r_) throws IOException, SAXException, ParserConfigurationException {
		Document root = UJAXP.getDocument(r_, 0);
		setup(root);
	}
	public Document makeDocument() throws ParserConfigurationException {
		// The layout element is appended to the new document as its content.
		Document root = UJAXP.makeDocument();
		makeElement(root);
		return root;
	}
	public final String getType() {
		if (type_ == null) { return "standard"; }
		return type_;
	}
	public final void setType(String type_) {
		this.type_ = type_;
	}
	public final String getOutputmethod() {
		if (outputmethod_ == null) { return "CSSGrid"; }
		return outputmethod_;
	}
	public final void setOutputmethod(String outputmethod_) {
		this.outputmethod_ = outputmethod_;
	}
	public final Panel[] getPanel() {
		// Returns a new array in list order; changing the array leaves panel_ alone, though the
		// Panel objects themselves are shared.
		Panel[] result = new Panel[panel_.size()];
		return (Panel[])panel_.toArray(result);
	}
	public final void setPanel(Panel[] panel_) {
		// A null array just leaves the list empty.
		this.panel_.clear();
		if (panel_ != null) {
			for (int i0 = 0; i0 < panel_.length; i0++) {
				addPanel(panel_[i0]);
			}
			for(int i0=0; i0<panel_.length; i0++){
				panel_[i0].rSetParentRNode(this);
			}
			for(int i0=0; i0<panel_.length; i0++){
				panel_[i0].rSetRContext(rGetRContext());
			}
		}
	}
	public final void setPanel(Panel panel_) {
		this.panel_.clear();
		addPanel(panel_);
		if (panel_ != null) {
			panel_.rSetParentRNode(this);
		}
		if (panel_ != null) {
			panel_.rSetRContext(rGetRContext());
		}
	}
	/**
	 * The panel is stored even when null; only a non-null panel gets this layout as parent and its
	 * current RContext.
	 */
	public final void addPanel(Panel panel_) {
		this.panel_.add(panel_);
		if (panel_ != null) {
			panel_.rSetParentRNode(this);
		}
		if (panel_ != null) {
			panel_.rSetRContext(rGetRContext());
		}
	}
	public final void addPanel(Panel[] panel_) {
		for(int i0=0; i0<panel_.length; i0++){
			addPanel(panel_[i0]);
		}
		for(int i0=0; i0<panel_.length; i0++){
			panel_[i0].rSetParentRNode(this);
		}
		for(int i0=0; i0<panel_.length; i0++){
			panel_[i0].rSetRContext(rGetRContext());
		}
	}
	public final int sizePanel() {
		return panel_.size();
	}
	public final Panel getPanel(int index) {
		return (Panel)panel_.get(index);
	}
	public final void setPanel(int index, Panel panel_) {
		// Sets only the parent link; the panel's RContext is not changed here, unlike
		// addPanel(Panel).
		this.panel_.set(index, panel_);
		if (panel_ != null) {
			panel_.rSetParentRNode(this);
		}
	}
	public final void addPanel(int index, Panel panel_) {
		// As with the indexed setPanel, only the parent link is set, not the context.
		this.panel_.add(index, panel_);
		if (panel_ != null) {
			panel_.rSetParentRNode(this);
		}
	}
	public final void removePanel(int index) {
		// The removed panel keeps its parent link and context.
		panel_.remove(index);
	}
	public final void removePanel(Panel element) {
		panel_.remove(element);
	}
	public final void clearPanel() {
		panel_.clear();
	}
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	public void makeTextElement(StringBuffer stringBuffer) {
		// Attributes are written only for non-null fields, passed through escapeAttrQuot, then
		// each panel writes itself between the tags, the same shape makeElement builds; the Writer
		// and PrintWriter versions repeat this, so a change belongs in all three.
		stringBuffer.append("<layout");
		if (type_ != null) {
			stringBuffer.append(" type=\"");
			stringBuffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			stringBuffer.append("\"");
		}
		if (outputmethod_ != null) {
			stringBuffer.append(" outputmethod=\"");
			stringBuffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputmethod())));
			stringBuffer.append("\"");
		}
		stringBuffer.append(">");
		// class element property
		int panel = panel_.size();
		for (int i0 = 0; i0 < panel; i0++) {
			Panel alias = (Panel)panel_.get(i0);
			alias.makeTextElement(stringBuffer);
		}
		stringBuffer.append("</layout>");
	}
	public void makeTextElement(Writer writer) throws IOException {
		writer.write("<layout");
		if (type_ != null) {
			writer.write(" type=\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			writer.write("\"");
		}
		if (outputmethod_ != null) {
			writer.write(" outputmethod=\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputmethod())));
			writer.write("\"");
		}
		writer.write(">");
		// class element property
		int panel = panel_.size();
		for (int i0 = 0; i0 < panel; i0++) {
			Panel alias = (Panel)panel_.get(i0);
			alias.makeTextElement(writer);
		}
		writer.write("</layout>");
	}
	public void makeTextElement(PrintWriter stringWriter) {
		stringWriter.print("<layout");
		if (type_ != null) {
			stringWriter.print(" type=\"");
			stringWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			stringWriter.print("\"");
		}
		if (outputmethod_ != null) {
			stringWriter.print(" outputmethod=\"");
			stringWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputmethod())));
			stringWriter.print("\"");
		}
		stringWriter.print(">");
		// class element property
		int panel = panel_.size();
		for (int i0 = 0; i0 < panel; i0++) {
			Panel alias = (Panel)panel_.get(i0);
			alias.makeTextElement(stringWriter);
		}
		stringWriter.print("</layout>");
	}
	public void makeTextAttribute(StringBuffer stringBuffer) {
	}
	public void makeTextAttribute(Writer writer) throws IOException {
	}
	public void makeTextAttribute(PrintWriter stringWriter) {
	}
	public String getTypeAsString() {
		return URelaxer.getString(getType());
	}
	public String getOutputmethodAsString() {
		return URelaxer.getString(getOutputmethod());
	}
	public void setTypeByString(String string) {
		// element attribute
		setType( string );
	}
	public void setOutputmethodByString(String string) {
		// element attribute
		setOutputmethod( string );
	}
    public String toString() {
		// Any exception from serializing, including one from a panel's makeTextElement, falls back
		// to Object's class-and-hash string.
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
    }
    /**
	 * 親ノードのインスタンスを返す
	 * @return IRNode
   	 */
	private IRNode parentRNode_;
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}
    /**
	 * 親ノードのインスタンスを設定する
   	 */
	public final void rSetParentRNode(IRNode parentRNode) {
		this.parentRNode_ = parentRNode;
	}
    /**
	 * 配下のノードの配列を返す
	 * @return IRNode[]
	 */
	public IRNode[] rGetRNodes() {
		// The panels in list order as a new array, which rSetRContext walks to pass the context
		// down.
		List classNodes = new ArrayList();
		classNodes.addAll(this.panel_);
		IRNode[] nodes = new IRNode[classNodes.size()];
		nodes = (IRNode[])classNodes.toArray(nodes);
		return nodes;
	}
	private RContext rContext_;
	public final RContext rGetRContext() {
		return this.rContext_;
	}
	public final void rSetRContext(RContext rContext) {
		// Stores the context and hands the same instance to each panel through its rSetRContext.
		this.rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i=0; i<contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(this.rContext_);
		}
	}
	public RContext rGetRContextResolved() {
		// Uses this node's own context first, otherwise climbs parent links; returns null when the
		// top is reached with none set.
		if (this.rContext_ != null) { return this.rContext_; }
		if (this.parentRNode_ == null) { return null; }
		return this.parentRNode_.rGetRContextResolved();
	}

    /**
     * Null type_ or outputmethod_ means the attribute is absent: getters then report "standard"
     * and "CSSGrid", while makeElement and makeTextElement leave it out.
     */
    private String type_;
    private String outputmethod_;
    /**
     * Holds Panel objects in document order; reads cast each entry back to Panel.
     */
    private List panel_ = new ArrayList();
    /**
     * Accepts only a "layout" element whose content is one or more panels: the first isMatchHungry
     * must succeed, the loop takes any further panels, and rootStack.isEmptyElement() must then
     * hold. For example, <layout/> fails at the first panel check.
     */
    static public boolean isMatch(org.w3c.dom.Element root) {
		if (!(URelaxer.isTargetElement(root, "layout"))) { return false; }
		RStack rootStack = new RStack(root);
		boolean matched;
		matched = false;
		if (!(Panel.isMatchHungry(rootStack))) { return false; } matched=true;
		while (Panel.isMatchHungry(rootStack)) { matched = true; }
		if (!(rootStack.isEmptyElement())) { return false; }
		return true;
    }
    static public boolean isMatch(RStack rootStack){
		// Peeks without removing, so the stack is unchanged; when there is no next element the
		// result is false.
		org.w3c.dom.Element rootAlias = rootStack.peekElement();
		if (rootAlias == null) { return false; }
		return isMatch(rootAlias);
    }
    static public boolean isMatchHungry(RStack rootStack){
		org.w3c.dom.Element rootAlias = rootStack.peekElement();
		if (rootAlias == null) { return false; }
		if (isMatch(rootAlias)) {
			// On a match the element is popped, advancing the caller's stack; on a mismatch the
			// stack is left as it was.
			rootStack.popElement();
			return true;
		}
		return false;
    }
}
