/*
 * Represents a buildtasklist XML element as an ordered list of Buildtask children and converts it
 * between XML input, Java objects, DOM trees and XML text. Input from a file, URI, URL, stream,
 * input source or reader is parsed by UJAXP into a DOM document. Its root element is read through
 * an RStack, and the appschema factory turns each matching entry into a Buildtask. Output goes
 * either to a DOM tree through makeElement or to text through makeTextElement, and each one
 * delegates to the children in list order. Each non-null child that is added or set gets this list
 * as its parent node and this list's current RContext, and rSetRContext later passes a new context
 * down to the children.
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

public class Buildtasklist
	implements Serializable, Cloneable, IRNode, IEnvironmentChoice {

	/**
	 * Buildtask entries in document order. The add and set methods accept null and store it as an
	 * entry.
	 */
	private List buildtask_ = new ArrayList();
	/**
	 * Parent in the node tree, or null for a root. rGetRContextResolved climbs through it.
	 */
	private IRNode parentRNode_;
	/**
	 * Null until set. While it is null, rGetRContextResolved falls back to the parent chain.
	 */
	private RContext rContext_;

	public Buildtasklist() {
	}

	public Buildtasklist(Buildtasklist source) {
		setup(source);
	}

	public Buildtasklist(RStack stack) {
		setup(stack);
	}

	public Buildtasklist(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Buildtasklist(Element element) {
		setup(element);
	}

	public Buildtasklist(File file)
		throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}
	
	public Buildtasklist(String uri)
		throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public Buildtasklist(URL url)
		throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public Buildtasklist(InputStream in)
		throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public Buildtasklist(InputSource is)
		throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}
	
	public Buildtasklist(Reader reader) 
		throws IOException, SAXException, ParserConfigurationException {
			setup(reader);
	}

	// 各要素を複製して取り込みます
	public void setup(Buildtasklist source) {
		// Existing entries are dropped first, so copying replaces the list rather than appending
		// to it. A null entry in the source throws NullPointerException when clone is called on
		// it.
		buildtask_.clear();
		for (int i = 0, size = source.buildtask_.size(); i < size; i++) {
			addBuildtask((Buildtask) source.getBuildtask(i).clone());
		}
	}

	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(Element element) {
		init(element);
	}

	public void setup(RStack stack) {
		// Parses the element popped from the stack, so the caller's stack advances by one entry.
		init(stack.popElement());
	}

	private void init(Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The loop reads from an RStack built on the element and stops at the first entry that
		// Buildtask.isMatch rejects, leaving later entries unread. It can end only if
		// createBuildtask moves the stack past each entry it matches.
		RStack stack = new RStack(element);
		buildtask_.clear();
		while ((Buildtask.isMatch(stack))) {
			addBuildtask(factory.createBuildtask(stack));
		}
	}

	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The copy comes from the factory's createBuildtasklist with this object as its source,
		// not from Object.clone.
		return factory.createBuildtasklist(this);
	}

	public void makeElement(Node parent) {
		Document doc;
		// A Document has no owner document, so it is used directly. For any other node, the node's
		// owner document creates the new element.
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("buildtasklist");
		// Children are built under the new element in list order, before that element is attached
		// to parent.
		for (int i = 0, size = buildtask_.size(); i < size; i++) {
			Buildtask value = (Buildtask) buildtask_.get(i);
			value.makeElement(element);
		}
		parent.appendChild(element);
	}

	public void setup(File file)
		throws IOException, SAXException, ParserConfigurationException {
		setup(file.toURL());
	}

	public void setup(String uri)
		throws IOException, SAXException, ParserConfigurationException {
		// The document comes from UJAXP.getDocument and its root element is parsed. Every source
		// variant here passes 0 as the second argument.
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
	

	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	public final Buildtask[] getBuildtask() {
		// toArray fills a new array sized to the list, so changing the returned array does not
		// change the list. Both still refer to the same Buildtask objects.
		Buildtask[] array = new Buildtask[buildtask_.size()];
		return (Buildtask[]) buildtask_.toArray(array);
	}

	public final void setBuildtask(Buildtask[] buildtask) {
		// A null array leaves the list empty. addBuildtask already sets the parent and context of
		// each entry. If the array holds a null, the null is added and the next loop then throws
		// NullPointerException on it.
		buildtask_.clear();
		if (buildtask != null) {
			for (int i = 0; i < buildtask.length; i++) {
				addBuildtask(buildtask[i]);
			}
			for (int i = 0; i < buildtask.length; i++) {
				buildtask[i].rSetParentRNode(this);
			}
			for (int i = 0; i < buildtask.length; i++) {
				buildtask[i].rSetRContext(rGetRContext());
			}
		}
	}

	public final void setBuildtask(Buildtask buildtask) {
		// Replaces all entries with one. Passing null leaves a list of size 1 that holds null, not
		// an empty list.
		buildtask_.clear();
		addBuildtask(buildtask);
		if (buildtask != null) {
			buildtask.rSetParentRNode(this);
		}
		if (buildtask != null) {
			buildtask.rSetRContext(rGetRContext());
		}
	}

	public final void addBuildtask(Buildtask buildtask) {
		// The child receives this list's own context, not the resolved one. A child added while
		// rContext_ is null therefore gets null, even if an ancestor has a context.
		buildtask_.add(buildtask);
		if (buildtask != null) {
			buildtask.rSetParentRNode(this);
		}
		if (buildtask != null) {
			buildtask.rSetRContext(rGetRContext());
		}
	}

	public final void addBuildtask(Buildtask[] buildtask) {
		for (int i = 0; i < buildtask.length; i++) {
			addBuildtask(buildtask[i]);
		}
		for (int i = 0; i < buildtask.length; i++) {
			buildtask[i].rSetParentRNode(this);
		}
		for (int i = 0; i < buildtask.length; i++) {
			buildtask[i].rSetRContext(rGetRContext());
		}
	}

	public final int sizeBuildtask() {
		return buildtask_.size();
	}

	public final Buildtask getBuildtask(int index) {
		return (Buildtask) buildtask_.get(index);
	}

	public final void setBuildtask(int index, Buildtask buildtask) {
		// Throws IndexOutOfBoundsException when index is below 0 or at least size. The Buildtask
		// being replaced keeps its old parent and context.
		buildtask_.set(index, buildtask);
		if (buildtask != null) {
			buildtask.rSetParentRNode(this);
		}
		if (buildtask != null) {
			buildtask.rSetRContext(rGetRContext());
		}
	}

	public final void addBuildtask(int index, Buildtask buildtask) {
		// index may equal size, which appends. Entries from index onward shift one place right.
		buildtask_.add(index, buildtask);
		if (buildtask != null) {
			buildtask.rSetParentRNode(this);
		}
		if (buildtask != null) {
			buildtask.rSetRContext(rGetRContext());
		}
	}

	public final void removeBuildtask(int index) {
		// Removal does not reset the removed child's parent or context.
		buildtask_.remove(index);
	}

	public final void removeBuildtask(Buildtask buildtask) {
		// Removes only the first entry that is equal to the argument under equals. If none is
		// equal, nothing changes.
		buildtask_.remove(buildtask);
	}

	public final void clearBuildtask() {
		buildtask_.clear();
	}

	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(StringBuffer buffer) {
		// No attributes are written. An empty list gives <buildtasklist></buildtasklist>.
		buffer.append("<buildtasklist");
		buffer.append(">");
		for (int i = 0, size = buildtask_.size(); i < size; i++) {
			Buildtask value = (Buildtask) buildtask_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</buildtasklist>");
	}

	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<buildtasklist");
		buffer.write(">");
		for (int i = 0, size = buildtask_.size(); i < size; i++) {
			Buildtask value = (Buildtask) buildtask_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.write("</buildtasklist>");
	}
	
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<buildtasklist");
		buffer.print(">");
		for (int i = 0, size = buildtask_.size(); i < size; i++) {
			Buildtask value = (Buildtask) buildtask_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</buildtasklist>");
	}

	public void makeTextAttribute(StringBuffer buffer) {
	}

	public void makeTextAttribute(Writer buffer) throws IOException {
	}
	
	public void makeTextAttribute(PrintWriter buffer) {
	}

	public String toString() {
		// Any exception thrown while building the text, such as a null entry reaching
		// makeTextElement, falls back to Object.toString.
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

	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		// The returned array is a snapshot with one slot per list entry, in list order.
		classNodes.addAll(buildtask_);
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	public final RContext rGetRContext() {
		return rContext_;
	}

	// 子ノードにも同じコンテキストを設定します
	public final void rSetRContext(RContext rContext) {
		rContext_ = rContext;
		// Each current child receives the same value through its own rSetRContext.
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	public RContext rGetRContextResolved() {
		//自身に設定されていなければ、見付かるまで親階層を登ります
		if (rContext_ != null) {
			return rContext_;
		}
		// Returns null when no node up to the root has a context.
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	// 子要素をすべて buildtask として消費できた場合のみ一致します
	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "buildtasklist")) {
			return false;
		}
		RStack target = new RStack(element);
		boolean $match$ = false;
		// Buildtask.isMatchHungry is called until it returns false. The element matches only if
		// target reports empty afterwards, so a child that is not a buildtask makes the match
		// fail.
		while ((Buildtask.isMatchHungry(target))) {
			$match$ = true;
		}
		if (!target.isEmptyElement()) {
			return false;
		}
		return true;
	}

	public static boolean isMatch(RStack stack) {
		// Only peeks, so the stack is unchanged whichever way the test goes.
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}

	// 一致した場合はスタックから要素を取り除きます
	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		if (isMatch(element)) {
			// On a miss nothing is popped, so a caller can test another element type at the same
			// position.
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}

}
