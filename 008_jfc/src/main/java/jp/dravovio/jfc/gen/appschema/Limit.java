/*
 * Maps a "limit" element to an object whose integer text content and four optional attributes,
 * type, unit, display and warning, are kept as fields. It is a leaf: rGetRNodes returns no
 * children, so rSetRContext only stores the context, and isMatch accepts a limit element only when
 * the isEmptyElement check over its content passes. Input from a DOM element, an RStack, another
 * Limit or a parsed source ends in init or the copy setup; makeElement and the three
 * makeTextElement methods write the same shape back out. Attributes use null for absent and
 * getters fill in defaults, while checkDisplay and checkWarning tell absent apart from a stored
 * value.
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

public class Limit
	implements Serializable, Cloneable, IRNode, IModelitemChoice
{

    public Limit() {

    }

    /**
     * Copy constructor; setup(Limit) decides how unset attributes carry over.
     */
    public Limit(Limit root) {
		this();
		setup(root);
    }

    /**
     * Reads the element on top of root and pops it, so the caller's stack moves past this limit.
     */
    public Limit(RStack root) {
		this();
		setup(root);
    }

    public Limit(Document root) {
		this();
		setup(root);
    }

    public Limit(org.w3c.dom.Element rootElement) {
		this();
		setup(rootElement);
    }

	/**
	 * The file, URI, URL, stream, source and reader constructors parse first and pass on any
	 * IOException, SAXException or ParserConfigurationException raised while parsing.
	 */
	public Limit(File file) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(file);
    }

	public Limit(String uri) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(uri);
    }

	public Limit(URL url) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(url);
    }

	public Limit(InputStream is_) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(is_);
    }

	public Limit(InputSource is_) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(is_);
    }

	public Limit(Reader r_) throws IOException, SAXException, ParserConfigurationException {
		this();
		setup(r_);
    }
	/**
	 * The getters return defaults when unset ("maximum", "char", 0 and false). A copy therefore
	 * takes the stored values, so an absent attribute stays absent in the copy.
	 */
	public void setup(Limit root) {
		// element property
		setContent(root.getContent());
		// element attribute
		setType(root.type_);
		setUnit(root.unit_);
		// getDisplayAsInteger has static type Integer, so the Integer overload of setDisplay runs
		// and a null passes through instead of being unboxed; the Boolean overload of setWarning
		// works the same way.
		setDisplay(root.getDisplayAsInteger());
		setWarning(root.getWarningAsBoolean());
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
		RStack root = new RStack(rootAlias);
		// element property
		content_ = URelaxer.getElementPropertyAsInt(rootAlias);
		// element attribute
		type_ = URelaxer.getAttributePropertyAsString(rootAlias, "type");
		unit_ = URelaxer.getAttributePropertyAsString(rootAlias, "unit");
		// Boxed fields let display and warning hold null, which the getters and serializers treat
		// as absent.
		display_ = URelaxer.getAttributePropertyAsIntObject(rootAlias, "display");
		warning_ = URelaxer.getAttributePropertyAsBooleanObject(rootAlias, "warning");
	}
    public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// Copies through the factory's createLimit with this as the source, so the active factory
		// decides the concrete object returned.
		return factory.createLimit(this);
    }
	public void makeElement(org.w3c.dom.Node root) {
		Document document;
		if (root instanceof Document) {
			document = (Document)root;
		} else {
			document = root.getOwnerDocument();
		}
		org.w3c.dom.Element rootElement = document.createElement("limit");
		// element property
		URelaxer.setElementPropertyByInt(rootElement, content_);
		// element attribute
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(rootElement, "type", type_);
		}
		if (unit_ != null) {
			URelaxer.setAttributePropertyByString(rootElement, "unit", unit_);
		}
		if (display_ != null) {
			URelaxer.setAttributePropertyByInt(rootElement, "display", display_);
		}
		if (warning_ != null) {
			URelaxer.setAttributePropertyByBoolean(rootElement, "warning", warning_);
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
		// The limit element is appended to the new document as its content.
		Document root = UJAXP.makeDocument();
		makeElement(root);
		return root;
	}
	// element property
	public final int getContent() {
		// A primitive int, so it reads 0 until something sets it.
		return content_;
	}
	public final void setContent(int content_) {
		this.content_ = content_;
	}
	// element attribute
	public static final String TYPE_MAXIMUM = "maximum";
	public static final String TYPE_MINIMUM = "minimum";
	public final String getType() {
		if (type_ == null) { return TYPE_MAXIMUM; }
		return type_;
	}
	public final void setType(String type_) {
		this.type_ = type_;
	}
	/**
	 * Named values for unit; getUnit returns UNIT_CHAR when none is stored, and setUnit accepts
	 * any string.
	 */
	public static final String UNIT_CHAR = "char";
	public static final String UNIT_BYTE = "byte";
	public final String getUnit() {
		if (unit_ == null) { return UNIT_CHAR; }
		return unit_;
	}
	public final void setUnit(String unit_) {
		this.unit_ = unit_;
	}
    public int getDisplay() {
    	// An absent display reads as 0; getDisplay(int) or checkDisplay tells it apart from a
    	// stored 0. Example: with display_ null, getDisplay() is 0, getDisplay(5) is 5 and
    	// checkDisplay() is false.
    	if (display_ == null) { return 0; }
    	return display_.intValue();
    }
    public int getDisplay(int default_) {
    	if (display_ == null) { return default_; }
    	return display_.intValue();
    }
    public Integer getDisplayAsInteger() {
    	return display_;
    }
    public boolean checkDisplay() {
    	return (display_ != null);
    }
    public void setDisplay(int display) {
    	// Boxing here always leaves display_ non-null, so the attribute is written from then on;
    	// setDisplay((Integer) null) is the way back to absent.
    	this.display_ = new Integer(display);
    }
    public void setDisplay(Integer display) {
    	this.display_ = display;
    }
    public boolean getWarning() {
    	// An absent warning reads as false; in that case getWarning(true) returns true instead.
    	if (warning_ == null) { return false; }
    	return warning_.booleanValue();
    }
    public boolean getWarning(boolean default_) {
    	if (warning_ == null) { return default_; }
    	return warning_.booleanValue();
    }
    public Boolean getWarningAsBoolean() {
    	return warning_;
    }
    public boolean checkWarning() {
    	return (warning_ != null);
    }
    public void setWarning(boolean warning) {
    	// Always leaves warning_ non-null, so the attribute is written afterwards even when the
    	// value is false.
    	this.warning_ = new Boolean(warning);
    }
    public void setWarning(Boolean warning) {
    	this.warning_ = warning;
    }
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	public void makeTextElement(StringBuffer stringBuffer) {
		// Writes attributes for non-null fields in the order type, unit, display, warning, then
		// the content as the body. type and unit go through escapeAttrQuot while display and
		// warning are written from their int and boolean forms without escaping.
		stringBuffer.append("<limit");
		if (type_ != null) {
			stringBuffer.append(" type=\"");
			stringBuffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			stringBuffer.append("\"");
		}
		if (unit_ != null) {
			stringBuffer.append(" unit=\"");
			stringBuffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUnit())));
			stringBuffer.append("\"");
		}
		if (display_ != null) {
			stringBuffer.append(" display=\"");
			stringBuffer.append(URelaxer.getString(getDisplay()));
			stringBuffer.append("\"");
		}
		if (warning_ != null) {
			stringBuffer.append(" warning=\"");
			stringBuffer.append(URelaxer.getString(getWarning()));
			stringBuffer.append("\"");
		}
		stringBuffer.append(">");
		// element property
		stringBuffer.append(URelaxer.getString(getContent()));
		stringBuffer.append("</limit>");
	}
	public void makeTextElement(Writer writer) throws IOException {
		// Mirrors the StringBuffer version; keep all three writers and makeElement in step.
		writer.write("<limit");
		if (type_ != null) {
			writer.write(" type=\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			writer.write("\"");
		}
		if (unit_ != null) {
			writer.write(" unit=\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUnit())));
			writer.write("\"");
		}
		if (display_ != null) {
			writer.write(" display=\"");
			writer.write(URelaxer.getString(getDisplay()));
			writer.write("\"");
		}
		if (warning_ != null) {
			writer.write(" warning=\"");
			writer.write(URelaxer.getString(getWarning()));
			writer.write("\"");
		}
		writer.write(">");
		// element property
		writer.write(URelaxer.getString(getContent()));
		writer.write("</limit>");
	}
	public void makeTextElement(PrintWriter stringWriter) {
		stringWriter.print("<limit");
		if (type_ != null) {
			stringWriter.print(" type=\"");
			stringWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			stringWriter.print("\"");
		}
		if (unit_ != null) {
			stringWriter.print(" unit=\"");
			stringWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUnit())));
			stringWriter.print("\"");
		}
		if (display_ != null) {
			stringWriter.print(" display=\"");
			stringWriter.print(URelaxer.getString(getDisplay()));
			stringWriter.print("\"");
		}
		if (warning_ != null) {
			stringWriter.print(" warning=\"");
			stringWriter.print(URelaxer.getString(getWarning()));
			stringWriter.print("\"");
		}
		stringWriter.print(">");
		// element property
		stringWriter.print(URelaxer.getString(getContent()));
		stringWriter.print("</limit>");
	}
	public void makeTextAttribute(StringBuffer stringBuffer) {
	}
	public void makeTextAttribute(Writer writer) throws IOException {
	}
	public void makeTextAttribute(PrintWriter stringWriter) {
	}
	public String getContentAsString() {
		return URelaxer.getString(getContent());
	}
	public String getTypeAsString() {
		return URelaxer.getString(getType());
	}
	public String getUnitAsString() {
		return URelaxer.getString(getUnit());
	}
	public String getDisplayAsString() {
		// Goes through getDisplay, so an absent display is converted from 0 instead of being
		// reported as missing.
		return URelaxer.getString(getDisplay());
	}
	public String getWarningAsString() {
		return URelaxer.getString(getWarning());
	}
	public void setContentByString(String string) {
		// element property
		setContent( Integer.parseInt(string) );
	}
	public void setTypeByString(String string) {
		// element attribute
		setType( string );
	}
	public void setUnitByString(String string) {
		// element attribute
		setUnit( string );
	}
	public void setDisplayByString(String string) {
		// element attribute
		setDisplay( Integer.parseInt(string) );
	}
	public void setWarningByString(String string) {
		// element attribute
		setWarning( (new Boolean(string)).booleanValue() );
	}
    public String toString() {
		// Any exception from serializing falls back to Object's class-and-hash string.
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
		// Always an empty array, since a limit has no child nodes, so rSetRContext has nothing to
		// pass down.
		List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		nodes = (IRNode[])classNodes.toArray(nodes);
		return nodes;
	}
	private RContext rContext_;
	public final RContext rGetRContext() {
		return this.rContext_;
	}
	public final void rSetRContext(RContext rContext) {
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
     * content_ has no absent state, while the String, Integer and Boolean fields use null for an
     * absent attribute.
     */
    private int content_;
    private String type_;
    private String unit_;
    private Integer display_;
    private Boolean warning_;
    static public boolean isMatch(org.w3c.dom.Element root) {
		if (!(URelaxer.isTargetElement(root, "limit"))) { return false; }
		RStack rootStack = new RStack(root);
		boolean matched;
		matched = false;
		// The name check has passed, so the result rests only on isEmptyElement over a fresh stack
		// of the element's content.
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
