/*
 * Models one "constraint" XML element: four optional attributes (target, type, value, keep) and an
 * ordered list of child choices, which are relation or notnull nodes when parsed. Instances are
 * copied from another instance, or filled from a DOM element, a stack of sibling elements or a
 * parsed source (file, URI, URL, stream, reader), and every parsing path ends in init. They are
 * written back out as a DOM element or as text to a StringBuffer, Writer or PrintWriter. A null
 * attribute means absent: it is skipped on output and its getter supplies a default. Each node
 * keeps a parent link and a context that is pushed down to children and resolved upward through
 * parents, while isMatch checks an element against this content model without building an
 * instance.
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

/**
 * constraintエレメントのコンテントモデルクラス。
 */
public class Constraint
		implements Serializable, Cloneable, IRNode, IModelitemChoice {
	/**
	 * setType accepts any string without checking it against these constants, and getType falls
	 * back to the same text as TYPE_ENABLED when no type is set.
	 */
	public final static String TYPE_ENABLED = "enabled";
	public final static String TYPE_DISABLED = "disabled";
	public final static String TYPE_EQUAL = "equal";
	public final static String TYPE_NOTEQUAL = "notequal";
	public final static String TYPE_OTHERWISE = "otherwise";

	/**
	 * Leaves every attribute null and the content list empty, so only an empty constraint tag is
	 * written until fields are set.
	 */
	public Constraint() {
	}

	public Constraint(Constraint source) {
		setup(source);
	}

	/**
	 * Takes the next element off the stack, so the caller's stack advances by one element.
	 */
	public Constraint(RStack stack) {
		setup(stack);
	}

	public Constraint(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Constraint(Element element) {
		setup(element);
	}

	public Constraint(File file)
			throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	public Constraint(String uri)
			throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public Constraint(URL url)
			throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public Constraint(InputStream in)
			throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public Constraint(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	public Constraint(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	public void setup(Constraint source) {
		setTarget(source.getTarget());
		// type_ is read directly rather than through getType, so an unset type stays null in the
		// copy instead of becoming "enabled" and is still omitted on output.
		setType(source.type_);
		setValue(source.getValue());
		// The Boolean overload is chosen here, so a null keep stays null in the copy.
		setKeep(source.getKeepAsBoolean());
		// Clearing first makes setup on a filled instance replace its children rather than append
		// to them; each child is cloned and re-parented by addContent, so the copy and the source
		// share no child nodes.
		content_.clear();
		{ int size = source.content_.size(); for (int i = 0; i < size; i++)
			addContent((IConstraintChoice) source.getContent(i).clone()); }
	}

	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(Element element) {
		init(element);
	}

	public void setup(RStack stack) {
		init(stack.popElement());
	}

	/**
	 * Reads the four attributes, then walks the child elements through an RStack over this
	 * element, creating a relation or notnull node for each in order. The loop stops at the first
	 * child that matches neither, so no later children are read.
	 */
	private void init(Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);
		target_ = URelaxer.getAttributePropertyAsString(element, "target");
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		value_ = URelaxer.getAttributePropertyAsString(element, "value");
		keep_ = URelaxer.getAttributePropertyAsBooleanObject(element, "keep");
		// Clearing here makes repeated setup calls replace earlier children.
		content_.clear();
		for (;;) {
			if (Relation.isMatch(stack)) {
				addContent(factory.createRelation(stack));
			} else if (Notnull.isMatch(stack)) {
				addContent(factory.createNotnull(stack));
			} else {
				break;
			}
		}
	}

	/**
	 * The copy is built by the factory's createConstraint from this instance, not by Object.clone.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createConstraint(this);
	}

	/**
	 * Accepts either the Document itself, which makes the element its root, or any node inside a
	 * document, whose owner document then creates the element. Attributes are added only when
	 * non-null, children build their own elements inside this one in list order, and the finished
	 * element is appended to parent last.
	 */
	public void makeElement(Node parent) {
		Document doc;
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("constraint");
		if (target_ != null) {
			URelaxer.setAttributePropertyByString(element, "target", target_);
		}
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		if (value_ != null) {
			URelaxer.setAttributePropertyByString(element, "value", value_);
		}
		if (keep_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "keep", keep_);
		}
		{ int size = content_.size(); for (int i = 0; i < size; i++) {
			IConstraintChoice value = (IConstraintChoice) content_.get(i);
			value.makeElement(element); } }
		parent.appendChild(element);
	}

	/**
	 * Converts the file to a URL and parses it through the URL path.
	 */
	public void setup(File file)
			throws IOException, SAXException, ParserConfigurationException {
		setup(file.toURL());
	}

	public void setup(String uri)
			throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(URL url)
			throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(InputStream in)
			throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(InputSource is)
			throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(Reader reader)
			throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Returns a new document whose root element is this constraint.
	 */
	public Document makeDocument()
			throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return(doc);
	}

	public final String getTarget() {
		return target_;
	}

	public final void setTarget(String target) {
		target_ = target;
	}

	/**
	 * Example: with type_ null the result is "enabled"; with type_ "equal" it is "equal".
	 */
	public final String getType() {
		if (type_ == null) {
			return "enabled";
		}
		return type_;
	}

	public final void setType(String type) {
		type_ = type;
	}

	public final String getValue() {
		return value_;
	}

	public final void setValue(String value) {
		value_ = value;
	}

	/**
	 * A null keep reads as false here, while getKeep(true) returns true for the same null.
	 */
	public boolean getKeep() {
		if (keep_ == null) {
			return false;
		}
		return keep_.booleanValue();
	}

	public boolean getKeep(boolean keep) {
		if (keep_ == null) {
			return keep;
		}
		return keep_.booleanValue();
	}

	public Boolean getKeepAsBoolean() {
		return keep_;
	}

	/**
	 * Tells an explicit keep, even false, apart from an unset one.
	 */
	public boolean checkKeep() {
		return keep_ != null;
	}

	public void setKeep(boolean keep) {
		keep_ = new Boolean(keep);
	}

	public void setKeep(Boolean keep) {
		keep_ = keep;
	}

	public final IConstraintChoice[] getContent() {
		IConstraintChoice[] array = new IConstraintChoice[content_.size()];
		return (IConstraintChoice[]) content_.toArray(array);
	}

	/**
	 * Passing null just empties the list; each added element gets this node as parent and this
	 * node's own context, not the resolved one.
	 */
	public final void setContent(IConstraintChoice[] content) {
		content_.clear();
		if (content != null) {
			for (int i = 0; i < content.length; i++) {
				addContent(content[i]);
			}
			for (int i = 0; i < content.length; i++) {
				content[i].rSetParentRNode(this);
			}
			for (int i = 0; i < content.length; i++) {
				content[i].rSetRContext(rGetRContext());
			}
		}
	}

	/**
	 * A null argument leaves one null entry in the list, because addContent adds it before any
	 * null check.
	 */
	public final void setContent(IConstraintChoice content) {
		content_.clear();
		addContent(content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
		if (content != null) {
			content.rSetRContext(rGetRContext());
		}
	}

	/**
	 * Appends at the end; the child gets this node as parent and rContext_ as its context.
	 */
	public final void addContent(IConstraintChoice content) {
		content_.add(content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
		if (content != null) {
			content.rSetRContext(rGetRContext());
		}
	}

	public final void addContent(IConstraintChoice[] content) {
		for (int i = 0; i < content.length; i++) {
			addContent(content[i]);
		}
		for (int i = 0; i < content.length; i++) {
			content[i].rSetParentRNode(this);
		}
		for (int i = 0; i < content.length; i++) {
			content[i].rSetRContext(rGetRContext());
		}
	}

	public final int sizeContent() {
		return content_.size();
	}

	public final IConstraintChoice getContent(int index) {
		return (IConstraintChoice) content_.get(index);
	}

	/**
	 * Only the parent link is set here: the replaced child keeps its old parent link, and the new
	 * child's context is left unchanged.
	 */
	public final void setContent(int index, IConstraintChoice content) {
		content_.set(index, content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
	}

	public final void addContent(int index, IConstraintChoice content) {
		content_.add(index, content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
	}

	/**
	 * The removed child's parent link still points at this node.
	 */
	public final void removeContent(int index) {
		content_.remove(index);
	}

	public final void removeContent(IConstraintChoice content) {
		content_.remove(content);
	}

	public final void clearContent() {
		content_.clear();
	}

	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Attributes go out in the fixed order target, type, value, keep, each only when set and
	 * quote-escaped, except keep, which is written from its boolean value. Children are visited
	 * twice: first for attributes they add to this start tag, then for their elements after ">".
	 * Empty content still gives an open and a close tag, e.g. <constraint
	 * type="equal"></constraint>.
	 */
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<constraint");
		if (target_ != null) {
			buffer.append(" target=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
			buffer.append("\"");
		}
		if (type_ != null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if (value_ != null) {
			buffer.append(" value=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
			buffer.append("\"");
		}
		if (keep_ != null) {
			buffer.append(" keep=\"");
			buffer.append(URelaxer.getString(getKeep()));
			buffer.append("\"");
		}
		{ int size = content_.size(); for (int i = 0; i < size; i++) {
			IConstraintChoice value = (IConstraintChoice) content_.get(i);
			value.makeTextAttribute(buffer); } }
		buffer.append(">");
		{ int size = content_.size(); for (int i = 0; i < size; i++) {
			IConstraintChoice value = (IConstraintChoice) content_.get(i);
			value.makeTextElement(buffer); } }
		buffer.append("</constraint>");
	}

	/**
	 * Gives the same output as the StringBuffer version, written to a Writer; an IOException from
	 * the writer passes to the caller.
	 */
	public void makeTextElement(Writer buffer)
			throws IOException {
		buffer.write("<constraint");
		if (target_ != null) {
			buffer.write(" target=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
			buffer.write("\"");
		}
		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if (value_ != null) {
			buffer.write(" value=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
			buffer.write("\"");
		}
		if (keep_ != null) {
			buffer.write(" keep=\"");
			buffer.write(URelaxer.getString(getKeep()));
			buffer.write("\"");
		}
		{ int size = content_.size(); for (int i = 0; i < size; i++) {
			IConstraintChoice value = (IConstraintChoice) content_.get(i);
			value.makeTextAttribute(buffer); } }
		buffer.write(">");
		{ int size = content_.size(); for (int i = 0; i < size; i++) {
			IConstraintChoice value = (IConstraintChoice) content_.get(i);
			value.makeTextElement(buffer); } }
		buffer.write("</constraint>");
	}

	/**
	 * Gives the same output through a PrintWriter, which records write errors in its own error
	 * flag instead of throwing.
	 */
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<constraint");
		if (target_ != null) {
			buffer.print(" target=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
			buffer.print("\"");
		}
		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if (value_ != null) {
			buffer.print(" value=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
			buffer.print("\"");
		}
		if (keep_ != null) {
			buffer.print(" keep=\"");
			buffer.print(URelaxer.getString(getKeep()));
			buffer.print("\"");
		}
		{ int size = content_.size(); for (int i = 0; i < size; i++) {
			IConstraintChoice value = (IConstraintChoice) content_.get(i);
			value.makeTextAttribute(buffer); } }
		buffer.print(">");
		{ int size = content_.size(); for (int i = 0; i < size; i++) {
			IConstraintChoice value = (IConstraintChoice) content_.get(i);
			value.makeTextElement(buffer); } }
		buffer.print("</constraint>");
	}

	/**
	 * Empty because a constraint adds no attributes to its parent's start tag; it is written only
	 * as an element.
	 */
	public void makeTextAttribute(StringBuffer buffer) {
	}

	public void makeTextAttribute(Writer buffer)
			throws IOException {
	}

	public void makeTextAttribute(PrintWriter buffer) {
	}

	public String getTargetAsString() {
		return URelaxer.getString(getTarget());
	}

	public String getTypeAsString() {
		return URelaxer.getString(getType());
	}

	public String getValueAsString() {
		return URelaxer.getString(getValue());
	}

	/**
	 * Goes through getKeep, so an unset keep gives the string for false.
	 */
	public String getKeepAsString() {
		return URelaxer.getString(getKeep());
	}

	public void setTargetByString(String string) {
		setTarget(string);
	}

	public void setTypeByString(String string) {
		setType(string);
	}

	public void setValueByString(String string) {
		setValue(string);
	}

	/**
	 * Boolean parsing gives true only for "true" in any letter case: "TRUE" gives true, while
	 * "yes", "1" or null give false, and keep is never left null by this path.
	 */
	public void setKeepByString(String string) {
		setKeep(new Boolean(string).booleanValue());
	}

	/**
	 * If writing the text throws, Object's default class-and-hash string is returned instead.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * Only content children count as nodes, not attributes; they are copied into a new array, so
	 * changing the array does not change content_.
	 */
	public IRNode[] rGetRNodes() {
		List classNode = new ArrayList();
		classNode.addAll(content_);
		IRNode[] nodes = new IRNode[classNode.size()];
		return (IRNode[]) classNode.toArray(nodes);
	}

	public final RContext rGetRContext() {
		return rContext_;
	}

	/**
	 * Sets the context on this node and, through rGetRNodes, on every child in turn, so the whole
	 * subtree shares one context object.
	 */
	public final void rSetRContext(RContext rContext) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Climbs parent links until a node has its own context. Example: this node and its parent have
	 * none and the grandparent has C, so the result is C; the result is null when a root is
	 * reached without one.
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
	 * Checks the element name, then consumes relation and notnull children with the hungry
	 * matchers. It returns true only when the stack reports no elements left, so any other child
	 * element fails, even after valid ones; an element with no child elements passes.
	 */
	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "constraint")) {
			return false;
		}
		RStack target = new RStack(element);
		{ boolean $match$ = false;
			for (;;) {
				if (Relation.isMatchHungry(target)) {
					$match$ = true;
				} else if (Notnull.isMatchHungry(target)) {
					$match$ = true;
				} else {
					break;
				}
			}
			if (!target.isEmptyElement()) return false;
		}
		return true;
	}

	/**
	 * Peeks without removing, so the stack is unchanged either way; a null top means no match.
	 */
	public static boolean isMatch(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}

	/**
	 * Pops the element only on a match, which lets a caller loop over siblings as init and isMatch
	 * do for children.
	 */
	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		if (isMatch(element)) {
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each attribute field is null when the attribute is absent, and a null value makes output
	 * skip the attribute.
	 */
	private String target_;
	private String type_;
	private String value_;
	private Boolean keep_;
	/**
	 * Holds IConstraintChoice children in document order.
	 */
	private List content_ = new ArrayList();
	/**
	 * Set when this node is added as a child, and followed upward by rGetRContextResolved.
	 */
	private IRNode parentRNode_;
	/**
	 * This node's own context, which may be null when the context is inherited from a parent.
	 */
	private RContext rContext_;
}
