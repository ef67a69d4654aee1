/*
 * Represents a buttonfield XML element, made of an optional name attribute and at most one Link
 * child, and converts it between XML input, Java objects, DOM trees and XML text. Parsing reads
 * the name attribute from the element. It then builds a Link through the appschema factory when
 * the next entry of the element's RStack matches one. Output writes the name when it is non-null
 * and then hands off to the Link, if there is one. A Link assigned here gets this object as its
 * parent and this object's current RContext, and rSetRContext passes later changes on to it.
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

public class Buttonfield
	implements Serializable, Cloneable, IRNode, IModelChoice {

	/**
	 * The no-argument constructor gives this a non-null default, so an object made that way writes
	 * a name attribute on output.
	 */
	private String name_;
	/**
	 * Optional child. While it is null, no link element is written.
	 */
	private Link link_;
	private IRNode parentRNode_;
	private RContext rContext_;

	public Buttonfield() {
		name_ = "";
	}

	public Buttonfield(Buttonfield source) {
		setup(source);
	}

	public Buttonfield(RStack stack) {
		setup(stack);
	}

	public Buttonfield(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Buttonfield(Element element) {
		setup(element);
	}

	public Buttonfield(File file)
		throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}
	
	public Buttonfield(String uri)
		throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public Buttonfield(URL url)
		throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public Buttonfield(InputStream in)
		throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public Buttonfield(InputSource is)
		throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}
	
	public Buttonfield(Reader reader) 
		throws IOException, SAXException, ParserConfigurationException {
			setup(reader);
	}

	// link は複製して取り込みます
	public void setup(Buttonfield source) {
		// The name string is shared as it is. When the source has no link, link_ is left
		// untouched, which in the copy constructor means it stays null.
		setName(source.getName());
		if (source.link_ != null) {
			setLink((Link) source.getLink().clone());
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
		RStack stack = new RStack(element);
		// name_ is always overwritten from the attribute. link_ is assigned only when a Link
		// matches, so reparsing into an object that already has a link keeps the old link if the
		// new element has none.
		name_ = URelaxer.getAttributePropertyAsString(element, "name");
		// Only one Link is looked for, and any entries after it are not read here.
		if ((Link.isMatch(stack))) {
			setLink(factory.createLink(stack));
		}
	}

	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The copy comes from the factory's createButtonfield with this object as its source.
		return factory.createButtonfield(this);
	}

	public void makeElement(Node parent) {
		Document doc;
		// A Document is used as the target itself because it has no owner document.
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("buttonfield");
		// The attribute is skipped only for a null name. The link's output is then nested inside
		// the new element, before that element is attached to parent.
		if (name_ != null) {
			URelaxer.setAttributePropertyByString(element, "name", name_);
		}
		if (link_ != null) {
			link_.makeElement(element);
		}
		parent.appendChild(element);
	}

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

	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	public final String getName() {
		return name_;
	}

	public final void setName(String name) {
		name_ = name;
	}

	public final Link getLink() {
		return link_;
	}

	public final void setLink(Link link) {
		// The new link gets a parent and a context, but any link it replaces keeps its old parent
		// and context.
		link_ = link;
		if (link != null) {
			link.rSetParentRNode(this);
		}
		if (link != null) {
			link.rSetRContext(rGetRContext());
		}
	}

	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<buttonfield");
		{
			// The name goes through URelaxer.getString and escapeAttrQuot because it sits between
			// double quotes. A null name and no link give <buttonfield></buttonfield>.
			if (name_ != null) {
				buffer.append(" name=\"");
				buffer.append(
					URelaxer.escapeAttrQuot(
						URelaxer.getString(getName())));
				buffer.append("\"");
			}
		}
		buffer.append(">");
		if (link_ != null) {
			link_.makeTextElement(buffer);
		}
		buffer.append("</buttonfield>");
	}

	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<buttonfield");
		{
			// Same conversion and escaping as the StringBuffer form, so all three text outputs
			// agree.
			if (name_ != null) {
				buffer.write(" name=\"");
				buffer.write(
					URelaxer.escapeAttrQuot(
						URelaxer.getString(getName())));
				buffer.write("\"");
			}
		}
		buffer.write(">");
		if (link_ != null) {
			link_.makeTextElement(buffer);
		}
		buffer.write("</buttonfield>");
	}
	
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<buttonfield");
		{
			if (name_ != null) {
				buffer.print(" name=\"");
				buffer.print(
					URelaxer.escapeAttrQuot(
						URelaxer.getString(getName())));
				buffer.print("\"");
			}
		}
		buffer.print(">");
		if (link_ != null) {
			link_.makeTextElement(buffer);
		}
		buffer.print("</buttonfield>");
	}

	public void makeTextAttribute(StringBuffer buffer) {
	}

	public void makeTextAttribute(Writer buffer) throws IOException {
	}
	
	public void makeTextAttribute(PrintWriter buffer) {
	}

	public String getNameAsString() {
		// Converts through URelaxer.getString, the same conversion the text output applies.
		// setNameByString stores its argument unchanged.
		return URelaxer.getString(getName());
	}

	public void setNameByString(String string) {
		setName(string);
	}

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

	public IRNode[] rGetRNodes() {
		// Holds at most the link, so the array has length 0 or 1.
		List classNodes = new ArrayList();
		if (link_ != null) {
			classNodes.add(link_);
		}
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	public final RContext rGetRContext() {
		return rContext_;
	}

	// 子ノードにも同じコンテキストを設定します
	public final void rSetRContext(RContext rContext) {
		rContext_ = rContext;
		// Only the link, if there is one, receives the new context.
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
		if (parentRNode_ == null) {
			// Returns null when neither this node nor any ancestor has a context.
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	// 任意の link を消費した後に子要素が残っていなければ一致します
	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "buttonfield")) {
			return false;
		}
		RStack target = new RStack(element);
		boolean $match$ = false;
		{
			{
				// Link.isMatchHungry is called once and its result is ignored, so a missing link
				// is allowed. Anything still in target afterwards makes the match fail.
				if (Link.isMatchHungry(target)) {
				}
			}
		}
		if (!target.isEmptyElement()) {
			return false;
		}
		return true;
	}

	public static boolean isMatch(RStack stack) {
		// Peeks only, so the stack is unchanged on either result.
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
