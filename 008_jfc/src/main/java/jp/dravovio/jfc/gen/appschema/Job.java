/*
 * Models one "job" XML element as five string attributes (name, classname, memo, type, model) plus
 * an ordered list of IJobChoice children, and converts it both ways between DOM, text and objects.
 * Every parsing entry point, whether File, URI, URL, stream, InputSource, Reader or Document, ends
 * in init(element), which reads the attributes and then builds Jobparam, Usebean, Jobrule and
 * Jobdesc children through the factory while they match. Adding a child links it back to this node
 * and hands it this node's RContext, forming a tree that rGetRContextResolved walks upward. The
 * static isMatch methods check an element's structure without building objects.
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

public class Job
	implements Serializable, Cloneable, IRNode, IActionChoice, IProjectChoice
{

	/**
	 * name_, classname_ and type_ start as empty strings while memo_ and model_ start null; both
	 * serializers skip only null attributes, so a fresh Job still writes name, classname and type
	 * but omits memo and model.
	 */
	private String name_ = "";

	private String classname_ = "";

	private String memo_;

	private String type_ = "";

	private String model_;

	/**
	 * Holds IJobChoice entries in document order; makeElement and the makeTextElement methods emit
	 * children in exactly this order.
	 */
	private List content_ = new ArrayList();

	/**
	 * Link to the containing node, used by rGetRContextResolved when no context is set on this
	 * node.
	 */
	private IRNode parentRNode_;

	/**
	 * Context set directly on this node; null means it is looked up through parentRNode_.
	 */
	private RContext rContext_;

	public Job() {
	}

	/**
	 * The child copies come from setup(Job), which clones each child rather than sharing it.
	 */
	public Job(final Job source) {
		setup(source);
	}

	public Job(final RStack stack) {
		setup(stack);
	}

	public Job(final Document doc) {
		setup(doc.getDocumentElement());
	}

	public Job(final Element element) {
		setup(element);
	}

	public Job(final File file) throws IOException, SAXException,
			ParserConfigurationException {
		setup(file);
	}

	public Job(final String uri) throws IOException, SAXException,
			ParserConfigurationException {
		setup(uri);
	}

	public Job(final URL url) throws IOException, SAXException,
			ParserConfigurationException {
		setup(url);
	}

	public Job(final InputStream in) throws IOException, SAXException,
			ParserConfigurationException {
		setup(in);
	}

	public Job(final InputSource is) throws IOException, SAXException,
			ParserConfigurationException {
		setup(is);
	}

	public Job(final Reader reader) throws IOException, SAXException,
			ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Attribute strings are copied by reference, but each child is cloned, so the two Jobs never
	 * share child nodes; addContent then points each clone's parent at this Job.
	 */
	public void setup(final Job source) {
		setName(source.getName());
		setClassname(source.getClassname());
		setMemo(source.getMemo());
		setType(source.getType());
		setModel(source.getModel());
		content_.clear();
		for (int i = 0, isize = source.content_.size(); i < isize; i++) {
			addContent((IJobChoice) source.getContent(i).clone());
		}
	}

	public void setup(final Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(final Element element) {
		init(element);
	}

	/**
	 * Pops the next element off the caller's stack, consuming it. init does not check the tag
	 * name, so callers use isMatch(stack) first.
	 */
	public void setup(final RStack stack) {
		final Element element = stack.popElement();
		init(element);
	}

	/**
	 * All parsing paths arrive here; the attribute setters run before the child loop, and content_
	 * is cleared so re-running setup does not append to old children.
	 */
	private void init(final Element element) {
		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		final RStack stack = new RStack(element);
		setName(URelaxer.getAttributePropertyAsString(element, "name"));
		setClassname(URelaxer.getAttributePropertyAsString(element, "classname"));
		setMemo(URelaxer.getAttributePropertyAsString(element, "memo"));
		setType(URelaxer.getAttributePropertyAsString(element, "type"));
		setModel(URelaxer.getAttributePropertyAsString(element, "model"));
		content_.clear();
		// Each pass tries the four child kinds in a fixed order and restarts after any match, so
		// mixed order is kept: jobdesc then jobparam yields a Jobdesc then a Jobparam. The loop
		// ends at the first element that none of the four matches.
		while (true) {
			if (Jobparam.isMatch(stack)) {
				addContent(factory.createJobparam(stack));
				continue;
			}
			if (Usebean.isMatch(stack)) {
				addContent(factory.createUsebean(stack));
				continue;
			}
			if (Jobrule.isMatch(stack)) {
				addContent(factory.createJobrule(stack));
				continue;
			}
			if (Jobdesc.isMatch(stack)) {
				addContent(factory.createJobdesc(stack));
				continue;
			}
			break;
		}
	}

	/**
	 * Copies by calling the factory's createJob with this Job as the source, not Object.clone, so
	 * the class of the copy is whatever the factory builds.
	 */
	public Object clone() {
		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createJob(this);
	}

	/**
	 * A Document passed as parent is used directly, since a Document's getOwnerDocument returns
	 * null under DOM. Attributes and children are built inside the new element before it is
	 * appended to parent.
	 */
	public void makeElement(final Node parent) {
		Document doc;
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		final Element element = doc.createElement("job");
		if (name_ != null) {
			URelaxer.setAttributePropertyByString(element, "name", name_);
		}
		if (classname_ != null) {
			URelaxer.setAttributePropertyByString(element, "classname", classname_);
		}
		if (memo_ != null) {
			URelaxer.setAttributePropertyByString(element, "memo", memo_);
		}
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		if (model_ != null) {
			URelaxer.setAttributePropertyByString(element, "model", model_);
		}
		for (int i = 0, isize = content_.size(); i < isize; i++) {
			final IJobChoice value = (IJobChoice) content_.get(i);
			value.makeElement(element);
		}
		parent.appendChild(element);
	}

	public void setup(final File file) throws IOException, SAXException,
			ParserConfigurationException {
		// Converts the file to a URL and parses through the URL overload.
		setup(file.toURL());
	}

	public void setup(final String uri) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(final URL url) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(final InputStream in) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(final InputSource is) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(final Reader reader) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Builds a fresh document whose root is this job element.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		final Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	public final String getName() {
		return name_;
	}

	public final void setName(final String name) {
		name_ = name;
	}

	public final String getClassname() {
		return classname_;
	}

	public final void setClassname(final String classname) {
		classname_ = classname;
	}

	public final String getMemo() {
		return memo_;
	}

	public final void setMemo(final String memo) {
		memo_ = memo;
	}

	public final String getType() {
		return type_;
	}

	public final void setType(final String type) {
		type_ = type;
	}

	public final String getModel() {
		return model_;
	}

	public final void setModel(final String model) {
		model_ = model;
	}

	/**
	 * Returns a new array, so changing the array does not change content_.
	 */
	public final IJobChoice[] getContent() {
		final IJobChoice[] array = new IJobChoice[content_.size()];
		return (IJobChoice[]) content_.toArray(array);
	}

	/**
	 * Replaces every child; a null array leaves the content empty. Each element gets its parent
	 * link and this node's current context.
	 */
	public final void setContent(final IJobChoice[] content) {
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
	 * Replaces all children with the single given entry and links it when non-null.
	 */
	public final void setContent(final IJobChoice content) {
		content_.clear();
		addContent(content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
		if (content != null) {
			content.rSetRContext(rGetRContext());
		}
	}

	public final void addContent(final IJobChoice content) {
		content_.add(content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
		if (content != null) {
			content.rSetRContext(rGetRContext());
		}
	}

	public final void addContent(final IJobChoice[] content) {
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

	public final IJobChoice getContent(final int index) {
		return (IJobChoice) content_.get(index);
	}

	/**
	 * Replaces the entry at index; only the parent link is set, and the new node's RContext is
	 * left as it was.
	 */
	public final void setContent(final int index, final IJobChoice content) {
		content_.set(index, content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
	}

	/**
	 * Inserts at index and shifts later entries up; as with setContent(int, ...), only the parent
	 * link is set.
	 */
	public final void addContent(final int index, final IJobChoice content) {
		content_.add(index, content);
		if (content != null) {
			content.rSetParentRNode(this);
		}
	}

	/**
	 * Removes the entry from the list only; the removed node's parent and context fields are not
	 * changed.
	 */
	public final void removeContent(final int index) {
		content_.remove(index);
	}

	public final void removeContent(final IJobChoice content) {
		content_.remove(content);
	}

	public final void clearContent() {
		content_.clear();
	}

	/**
	 * Builds the whole element as one string through the StringBuffer overload.
	 */
	public String makeTextDocument() {
		final StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Each attribute value goes through URelaxer.getString and then escapeAttrQuot. Children are
	 * walked twice: first makeTextAttribute lets them add attributes to the open tag, then
	 * makeTextElement writes their bodies. With name "a" and memo, model, classname and type all
	 * null, the open tag has only name="a".
	 */
	public void makeTextElement(final StringBuffer buffer) {
		buffer.append("<job");
		if (name_ != null) {
			buffer.append(" name=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.append("\"");
		}
		if (classname_ != null) {
			buffer.append(" classname=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
			buffer.append("\"");
		}
		if (memo_ != null) {
			buffer.append(" memo=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMemo())));
			buffer.append("\"");
		}
		if (type_ != null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if (model_ != null) {
			buffer.append(" model=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getModel())));
			buffer.append("\"");
		}
		for (int i = 0, isize = content_.size(); i < isize; i++) {
			final IJobChoice value = (IJobChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}
		buffer.append(">");
		for (int i = 0, isize = content_.size(); i < isize; i++) {
			final IJobChoice value = (IJobChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</job>");
	}

	/**
	 * Same output as the StringBuffer overload, written to a Writer; keep the three overloads in
	 * step when changing the format.
	 */
	public void makeTextElement(final Writer buffer) throws IOException {
		buffer.write("<job");
		if (name_ != null) {
			buffer.write(" name=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.write("\"");
		}
		if (classname_ != null) {
			buffer.write(" classname=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
			buffer.write("\"");
		}
		if (memo_ != null) {
			buffer.write(" memo=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMemo())));
			buffer.write("\"");
		}
		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if (model_ != null) {
			buffer.write(" model=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getModel())));
			buffer.write("\"");
		}
		for (int i = 0, isize = content_.size(); i < isize; i++) {
			final IJobChoice value = (IJobChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}
		buffer.write(">");
		for (int i = 0, isize = content_.size(); i < isize; i++) {
			final IJobChoice value = (IJobChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.write("</job>");
	}

	/**
	 * PrintWriter form of the same output; PrintWriter reports errors through its own error flag
	 * rather than by throwing.
	 */
	public void makeTextElement(final PrintWriter buffer) {
		buffer.print("<job");
		if (name_ != null) {
			buffer.print(" name=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.print("\"");
		}
		if (classname_ != null) {
			buffer.print(" classname=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
			buffer.print("\"");
		}
		if (memo_ != null) {
			buffer.print(" memo=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMemo())));
			buffer.print("\"");
		}
		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if (model_ != null) {
			buffer.print(" model=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getModel())));
			buffer.print("\"");
		}
		for (int i = 0, isize = content_.size(); i < isize; i++) {
			final IJobChoice value = (IJobChoice) content_.get(i);
			value.makeTextAttribute(buffer);
		}
		buffer.print(">");
		for (int i = 0, isize = content_.size(); i < isize; i++) {
			final IJobChoice value = (IJobChoice) content_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</job>");
	}

	/**
	 * A job adds no attributes to a parent's open tag; the three makeTextAttribute overloads are
	 * empty.
	 */
	public void makeTextAttribute(final StringBuffer buffer) {
	}

	public void makeTextAttribute(final Writer buffer) throws IOException {
	}

	public void makeTextAttribute(final PrintWriter buffer) {
	}

	/**
	 * The AsString getters pass the raw field through URelaxer.getString.
	 */
	public String getNameAsString() {
		return URelaxer.getString(getName());
	}

	public String getClassnameAsString() {
		return URelaxer.getString(getClassname());
	}

	public String getMemoAsString() {
		return URelaxer.getString(getMemo());
	}

	public String getTypeAsString() {
		return URelaxer.getString(getType());
	}

	public String getModelAsString() {
		return URelaxer.getString(getModel());
	}

	/**
	 * The ByString setters store the string unchanged through the plain setter.
	 */
	public void setNameByString(final String string) {
		setName(string);
	}

	public void setClassnameByString(final String string) {
		setClassname(string);
	}

	public void setMemoByString(final String string) {
		setMemo(string);
	}

	public void setTypeByString(final String string) {
		setType(string);
	}

	public void setModelByString(final String string) {
		setModel(string);
	}

	/**
	 * Falls back to Object.toString if building the text throws any exception.
	 */
	public String toString() {
		String text;
		try {
			text = makeTextDocument();
		} catch (Exception e) {
			text = super.toString();
		}
		return text;
	}

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	public final void rSetParentRNode(final IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * Returns a snapshot array of the current children; later changes to content_ do not affect
	 * it.
	 */
	public IRNode[] rGetRNodes() {
		final List classNodes = new ArrayList();
		classNodes.addAll(content_);
		final IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	public final RContext rGetRContext() {
		return rContext_;
	}

	/**
	 * Pushes the context down to all current children, which push it to their own children;
	 * children added later receive it through addContent.
	 */
	public final void rSetRContext(final RContext rContext) {
		rContext_ = rContext;
		final IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Walks up the parent chain and returns the first non-null context found, or null when the
	 * chain ends without one.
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
	 * Checks the tag name, then greedily consumes children through isMatchHungry in the same order
	 * init uses. It returns true only when target.isEmptyElement() holds after the loop; one
	 * unrecognised child stops the loop and leaves it unconsumed, so the result is false.
	 */
	public static boolean isMatch(final Element element) {
		if (!URelaxer.isTargetElement(element, "job")) {
			return false;
		}
		final RStack target = new RStack(element);
		boolean match = false;
		while (true) {
			if (Jobparam.isMatchHungry(target)) {
				match = true;
				continue;
			}
			if (Usebean.isMatchHungry(target)) {
				match = true;
				continue;
			}
			if (Jobrule.isMatchHungry(target)) {
				match = true;
				continue;
			}
			if (Jobdesc.isMatchHungry(target)) {
				match = true;
				continue;
			}
			break;
		}
		if (!target.isEmptyElement()) {
			return false;
		}
		return true;
	}

	/**
	 * Peeks without consuming; an exhausted stack yields false.
	 */
	public static boolean isMatch(final RStack stack) {
		final Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}

	/**
	 * Like isMatch(RStack), but pops the element when it matches so the caller's next check sees
	 * the following sibling.
	 */
	public static boolean isMatchHungry(final RStack stack) {
		final Element element = stack.peekElement();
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
