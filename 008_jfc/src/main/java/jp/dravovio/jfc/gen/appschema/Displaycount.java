/*
 * Holds one displaycount XML element, meaning five optional attributes and an ordered list of
 * Resultcase children, and converts it between parsed XML sources, DOM trees and text. Each XML
 * input (file, URI, URL, stream, InputSource, reader, Document, Element or RStack) goes through a
 * setup overload into init, which reads the attributes and then takes matching Resultcase children
 * off an RStack. Output goes to a DOM node through makeElement or to text through the
 * makeTextElement overloads, and both skip null attributes. Each node keeps a parent link and an
 * RContext, and these are handed down to children when they are added or when the context is set.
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

public class Displaycount
		implements Serializable, Cloneable, IRNode, IDisplaymodelChoice, IPanelChoice
{
	/**
	 * A null value in any of the five attribute fields means the attribute is absent, so
	 * makeElement and makeTextElement leave it out entirely instead of writing an empty value.
	 */
	private String msg_;
	private String nodata_;
	private String noaction_;
	/**
	 * Kept as a Boolean object so that "not set" (null) can be told apart from an explicit false;
	 * see checkTextsearch and the two getTextsearch forms.
	 */
	private Boolean textsearch_;
	private String resultbeanname_;
	/**
	 * Raw list whose entries are cast to Resultcase wherever they are read; it is created here and
	 * only ever cleared, so it is never null.
	 */
	private List resultcase_ = new ArrayList();
	/**
	 * Upward link used by rGetRContextResolved to find a context when this node has none of its
	 * own.
	 */
	private IRNode parentRNode_;
	private RContext rContext_;
	public Displaycount()
	{
	}
	/**
	 * Copy constructor; setup(Displaycount) gives this object clones of the source's children, not
	 * shared references.
	 */
	public Displaycount(
			final Displaycount source)
	{
		setup(source);
	}
	public Displaycount(
			final RStack stack)
	{
		setup(stack);
	}
	/**
	 * Reads from the document's root element, so the root itself must be the displaycount element.
	 */
	public Displaycount(
			final Document doc)
	{
		setup(doc.getDocumentElement());
	}
	public Displaycount(
			final Element element)
	{
		setup(element);
	}
	public Displaycount(
			final File file)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(file);
	}
	public Displaycount(
			final String uri)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(uri);
	}
	public Displaycount(
			final URL url)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(url);
	}
	public Displaycount(
			final InputStream in)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(in);
	}
	public Displaycount(
			final InputSource is)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(is);
	}
	public Displaycount(
			final Reader reader)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(reader);
	}
	public void setup(
			final Displaycount source)
	{
		// Attribute values are copied by reference, and textsearch is copied as the Boolean object
		// so that an unset value stays null.
		this.setMsg(source.getMsg());
		this.setNodata(source.getNodata());
		this.setNoaction(source.getNoaction());
		this.setTextsearch(source.getTextsearchAsBoolean());
		this.setResultbeanname(source.getResultbeanname());
		// Clearing first lets setup be called again on an existing object without the new children
		// being added after the old ones.
		this.resultcase_.clear();
		for (int i = 0, size = source.resultcase_.size();
				i < size; i++) {
			// Each child is cloned before it is added, so later edits to the source's children do
			// not reach this copy; addResultcase then points the clone's parent at this object.
			this.addResultcase((Resultcase)
					source.getResultcase(i).clone());
		}
	}
	public void setup(
			final Document doc)
	{
		setup(doc.getDocumentElement());
	}
	public void setup(
			final Element element)
	{
		init(element);
	}
	public void setup(
			final RStack stack)
	{
		// Consumes the element at the top of the stack, so the caller's stack moves past this
		// displaycount.
		init(stack.popElement());
	}
	private void init(
			final Element element)
	{
		final IAppschemaFactory factory =
				AppschemaFactory.getFactory();
		// A new RStack over this element's contents, so the child loop below walks only this
		// element's children.
		final RStack stack = new RStack(element);
		this.msg_ = URelaxer.getAttributePropertyAsString(element, "msg");
		this.nodata_ = URelaxer.getAttributePropertyAsString(element, "nodata");
		this.noaction_ = URelaxer.getAttributePropertyAsString(element, "noaction");
		this.textsearch_ = URelaxer.getAttributePropertyAsBooleanObject(element, "textsearch");
		this.resultbeanname_ = URelaxer.getAttributePropertyAsString(element, "resultbeanname");
		// Clearing before reading keeps repeated setup calls from piling up children.
		this.resultcase_.clear();
		// Keeps building Resultcase children for as long as the next item on the stack matches;
		// with no matching children the list stays empty.
		while (Resultcase.isMatch(stack)) {
			this.addResultcase(factory.createResultcase(stack));
		}
	}
	public Object clone()
	{
		final IAppschemaFactory factory =
				AppschemaFactory.getFactory();
		// The copy is built through the factory, so the factory decides which concrete class the
		// clone has.
		return factory.createDisplaycount(this);
	}
	public void makeElement(
			final Node parent)
	{
		final Document doc;
		// A Document cannot report an owner document for itself, so it is used directly; any other
		// node supplies the document that will own the new element.
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		final Element element = doc.createElement("displaycount");
		if (this.msg_ != null) {
			URelaxer.setAttributePropertyByString(element, "msg", this.msg_);
		}
		if (this.nodata_ != null) {
			URelaxer.setAttributePropertyByString(element, "nodata", this.nodata_);
		}
		if (this.noaction_ != null) {
			URelaxer.setAttributePropertyByString(element, "noaction", this.noaction_);
		}
		if (this.textsearch_ != null) {
			URelaxer.setAttributePropertyByBoolean(element, "textsearch", this.textsearch_);
		}
		if (this.resultbeanname_ != null) {
			URelaxer.setAttributePropertyByString(element, "resultbeanname", this.resultbeanname_);
		}
		// Children are written into the new element before that element is attached, in list
		// order, so the output order matches the list.
		for (int i = 0, size = this.resultcase_.size();
				i < size; i++) {
			final Resultcase value;
			value = (Resultcase) this.resultcase_.get(i);
			value.makeElement(element);
		}
		parent.appendChild(element);
	}
	public void setup(
			final File file)
			throws IOException, SAXException, ParserConfigurationException
	{
		// Routes a file through the URL overload so that all file input is parsed the same way.
		setup(file.toURL());
	}
	public void setup(
			final String uri)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(uri, 0));
	}
	public void setup(
			final URL url)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}
	public void setup(
			final InputStream in)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(in, 0));
	}
	public void setup(
			final InputSource is)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(is, 0));
	}
	public void setup(
			final Reader reader)
			throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}
	public Document makeDocument()
			throws ParserConfigurationException
	{
		final Document doc = UJAXP.makeDocument();
		// The document starts empty, so makeElement's Document branch makes this element the root.
		makeElement(doc);
		return doc;
	}
	public final String getMsg()
	{
		return this.msg_;
	}
	public final void setMsg(
			final String msg)
	{
		this.msg_ = msg;
	}
	public final String getNodata()
	{
		return this.nodata_;
	}
	public final void setNodata(
			final String nodata)
	{
		this.nodata_ = nodata;
	}
	public final String getNoaction()
	{
		return this.noaction_;
	}
	public final void setNoaction(
			final String noaction)
	{
		this.noaction_ = noaction;
	}
	public boolean getTextsearch()
	{
		// An unset textsearch reads as false; use getTextsearch(def) or checkTextsearch to tell
		// unset apart from false.
		if (this.textsearch_ == null) {
			return(false);
		} else {
			return(this.textsearch_.booleanValue());
		}
	}
	public boolean getTextsearch(
	        final boolean def)
	{
		if (this.textsearch_ == null) {
			return(def);
		} else {
			return(this.textsearch_.booleanValue());
		}
	}
	public Boolean getTextsearchAsBoolean()
	{
		return(this.textsearch_);
	}
	public boolean checkTextsearch()
	{
		return(!(this.textsearch_ == null));
	}
	public void setTextsearch(
			final boolean textsearch)
	{
		// Wraps the primitive in a new Boolean, so after this call checkTextsearch always returns
		// true.
		this.textsearch_ = new Boolean(textsearch);
	}
	public void setTextsearch(
			final Boolean textsearch)
	{
		this.textsearch_ = textsearch;
	}
	public final String getResultbeanname()
	{
		return this.resultbeanname_;
	}
	public final void setResultbeanname(
			final String resultbeanname)
	{
		this.resultbeanname_ = resultbeanname;
	}
	public final Resultcase[] getResultcase()
	{
		final Resultcase[] array;
		// The array is sized to the list, so toArray fills it and returns it; changing the
		// returned array does not change this object's list.
		array = new Resultcase[this.resultcase_.size()];
		return (Resultcase[]) this.resultcase_.toArray(array);
	}
	public final void setResultcase(
			final Resultcase[] resultcase)
	{
		this.resultcase_.clear();
		// A null array leaves the list empty, so this also works as a way to clear it.
		if (resultcase != null) {
			for (int i = 0; i < resultcase.length; i++) {
				this.addResultcase(resultcase[i]);
			}
			for (int i = 0; i < resultcase.length; i++) {
				resultcase[i].rSetParentRNode(this);
			}
			for (int i = 0; i < resultcase.length; i++) {
				resultcase[i].rSetRContext(this.rGetRContext());
			}
		}
	}
	public final void setResultcase(
			final Resultcase resultcase)
	{
		// Passing null here leaves a list holding one null entry rather than an empty list,
		// because addResultcase adds the value before checking it.
		this.resultcase_.clear();
		addResultcase(resultcase);
		if (resultcase != null) {
			resultcase.rSetParentRNode(this);
		}
		if (resultcase != null) {
			resultcase.rSetRContext(this.rGetRContext());
		}
	}
	public final void addResultcase(
			final Resultcase resultcase)
	{
		// The child picks up this node's current context, so a child added before any context is
		// set gets null until rSetRContext is called here.
		this.resultcase_.add(resultcase);
		if (resultcase != null) {
			resultcase.rSetParentRNode(this);
		}
		if (resultcase != null) {
			resultcase.rSetRContext(this.rGetRContext());
		}
	}
	public final void addResultcase(
			final Resultcase[] resultcase)
	{
		for (int i = 0; i < resultcase.length; i++) {
			this.addResultcase(resultcase[i]);
		}
		for (int i = 0; i < resultcase.length; i++) {
			resultcase[i].rSetParentRNode(this);
		}
		for (int i = 0; i < resultcase.length; i++) {
			resultcase[i].rSetRContext(this.rGetRContext());
		}
	}
	public final int sizeResultcase()
	{
		return this.resultcase_.size();
	}
	public final Resultcase getResultcase(
			final int index)
	{
		return (Resultcase) this.resultcase_.get(index);
	}
	public final void setResultcase(
			final int index,
			final Resultcase resultcase)
	{
		// Only the parent link is set here; the new child keeps whatever context it had until
		// rSetRContext is called on this node.
		this.resultcase_.set(index, resultcase);
		if (resultcase != null) {
			resultcase.rSetParentRNode(this);
		}
	}
	public final void addResultcase(
			final int index,
			final Resultcase resultcase)
	{
		this.resultcase_.add(index, resultcase);
		if (resultcase != null) {
			resultcase.rSetParentRNode(this);
		}
	}
	public final void removeResultcase(
			final int index)
	{
		// The removed child's parent link is left as it was.
		this.resultcase_.remove(index);
	}
	public final void removeResultcase(
			final Resultcase resultcase)
	{
		// Uses List.remove(Object), so only the first entry that is equal to the argument is
		// removed, and nothing changes if no entry matches.
		this.resultcase_.remove(resultcase);
	}
	public final void clearResultcase()
	{
		this.resultcase_.clear();
	}
	public String makeTextDocument()
	{
		final StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	public void makeTextElement(
			final StringBuffer buffer)
	{
		// Attributes are always written in the order msg, nodata, noaction, textsearch,
		// resultbeanname, and the element always gets separate open and close tags even with no
		// children; for example msg "a" and no children gives <displaycount
		// msg="a"></displaycount>.
		buffer.append("<displaycount");
		if (this.msg_ != null) {
			buffer.append(" msg=");
			buffer.append('"');
			buffer.append(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getMsg())));
			buffer.append('"');
		}
		if (this.nodata_ != null) {
			buffer.append(" nodata=");
			buffer.append('"');
			buffer.append(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getNodata())));
			buffer.append('"');
		}
		if (this.noaction_ != null) {
			buffer.append(" noaction=");
			buffer.append('"');
			buffer.append(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getNoaction())));
			buffer.append('"');
		}
		if (this.textsearch_ != null) {
			buffer.append(" textsearch=");
			buffer.append('"');
			// The boolean text is written without escaping; the other attribute values pass
			// through escapeAttrQuot before they are quoted.
			buffer.append(URelaxer.getString(this.getTextsearch()));
			buffer.append('"');
		}
		if (this.resultbeanname_ != null) {
			buffer.append(" resultbeanname=");
			buffer.append('"');
			buffer.append(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getResultbeanname())));
			buffer.append('"');
		}
		buffer.append(">");
		for (int i = 0, size = this.resultcase_.size();
				i < size; i++) {
			final Resultcase value;
			value = (Resultcase) this.resultcase_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</displaycount>");
	}
	/**
	 * Writes the same text as the StringBuffer form, but to a Writer, so I/O errors from the
	 * writer reach the caller.
	 */
	public void makeTextElement(
			final Writer buffer)
			throws IOException
	{
		buffer.write("<displaycount");
		if (this.msg_ != null) {
			buffer.write(" msg=");
			buffer.write('"');
			buffer.write(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getMsg())));
			buffer.write('"');
		}
		if (this.nodata_ != null) {
			buffer.write(" nodata=");
			buffer.write('"');
			buffer.write(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getNodata())));
			buffer.write('"');
		}
		if (this.noaction_ != null) {
			buffer.write(" noaction=");
			buffer.write('"');
			buffer.write(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getNoaction())));
			buffer.write('"');
		}
		if (this.textsearch_ != null) {
			buffer.write(" textsearch=");
			buffer.write('"');
			buffer.write(URelaxer.getString(this.getTextsearch()));
			buffer.write('"');
		}
		if (this.resultbeanname_ != null) {
			buffer.write(" resultbeanname=");
			buffer.write('"');
			buffer.write(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getResultbeanname())));
			buffer.write('"');
		}
		buffer.write(">");
		for (int i = 0, size = this.resultcase_.size();
				i < size; i++) {
			final Resultcase value;
			value = (Resultcase) this.resultcase_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.write("</displaycount>");
	}
	/**
	 * Writes the same text as the StringBuffer form; PrintWriter methods throw no IOException, so
	 * this overload declares none.
	 */
	public void makeTextElement(
			final PrintWriter buffer)
	{
		buffer.print("<displaycount");
		if (this.msg_ != null) {
			buffer.print(" msg=");
			buffer.print('"');
			buffer.print(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getMsg())));
			buffer.print('"');
		}
		if (this.nodata_ != null) {
			buffer.print(" nodata=");
			buffer.print('"');
			buffer.print(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getNodata())));
			buffer.print('"');
		}
		if (this.noaction_ != null) {
			buffer.print(" noaction=");
			buffer.print('"');
			buffer.print(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getNoaction())));
			buffer.print('"');
		}
		if (this.textsearch_ != null) {
			buffer.print(" textsearch=");
			buffer.print('"');
			buffer.print(URelaxer.getString(this.getTextsearch()));
			buffer.print('"');
		}
		if (this.resultbeanname_ != null) {
			buffer.print(" resultbeanname=");
			buffer.print('"');
			buffer.print(URelaxer.escapeAttrQuot(
					URelaxer.getString(this.getResultbeanname())));
			buffer.print('"');
		}
		buffer.print(">");
		for (int i = 0, size = this.resultcase_.size();
				i < size; i++) {
			final Resultcase value;
			value = (Resultcase) this.resultcase_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</displaycount>");
	}
	/**
	 * All attributes are written inside makeTextElement, so the three makeTextAttribute overloads
	 * write nothing.
	 */
	public void makeTextAttribute(
			final StringBuffer buffer)
	{
		return;
	}
	public void makeTextAttribute(
			final Writer buffer)
			throws IOException
	{
		return;
	}
	public void makeTextAttribute(
			final PrintWriter buffer)
	{
		return;
	}
	public String getMsgAsString()
	{
		return URelaxer.getString(this.getMsg());
	}
	public String getNodataAsString()
	{
		return URelaxer.getString(this.getNodata());
	}
	public String getNoactionAsString()
	{
		return URelaxer.getString(this.getNoaction());
	}
	public String getTextsearchAsString()
	{
		// Goes through getTextsearch(), so an unset value is reported as the text for false.
		return URelaxer.getString(this.getTextsearch());
	}
	public String getResultbeannameAsString()
	{
		return URelaxer.getString(this.getResultbeanname());
	}
	public void setMsgByString(
			final String string)
	{
		this.setMsg(string);
	}
	public void setNodataByString(
			final String string)
	{
		this.setNodata(string);
	}
	public void setNoactionByString(
			final String string)
	{
		this.setNoaction(string);
	}
	public void setTextsearchByString(
			final String string)
	{
		// Boolean(String) gives true only for "true" in any letter case; for example "TRUE" sets
		// true while "yes", "1" or null all set false, and the field is never left unset.
		this.setTextsearch(new Boolean(string).booleanValue());
	}
	public void setResultbeannameByString(
			final String string)
	{
		this.setResultbeanname(string);
	}
	public String toString()
	{
		try {
			// Falls back to Object's identity string if any exception is thrown while the text is
			// being built.
			return this.makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}
	// IRNode
	public final IRNode rGetParentRNode()
	{
		return parentRNode_;
	}
	public final void rSetParentRNode(
			final IRNode parentRNode)
	{
		parentRNode_ = parentRNode;
	}
	public IRNode[] rGetRNodes()
	{
		// Copies the children into a fresh array; this is the set of nodes that rSetRContext
		// passes the context down to.
		final List classNodes = new ArrayList();
		classNodes.addAll(this.resultcase_);
		final IRNode[] nodes = new IRNode[ classNodes.size() ];
		return (IRNode[]) classNodes.toArray(nodes);
	}
	public final RContext rGetRContext()
	{
		return rContext_;
	}
	public final void rSetRContext(
			final RContext rContext)
	{
		// Storing the context and then pushing it to every child in turn spreads it down the whole
		// subtree below this node.
		rContext_ = rContext;
		final IRNode[] contextRNodes;
		contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[ i ].rSetRContext(this.rContext_);
		}
	}
	public RContext rGetRContextResolved()
	{
		// Walks up parent links until it finds a node with its own context; a root without one
		// gives null.
		if (rContext_ != null) {
			return rContext_;
		} else if (parentRNode_ == null) {
			return null;
		} else {
			return parentRNode_.rGetRContextResolved();
		}
	}
	public static boolean isMatch(
			final Element element)
	{
		// The element name is checked first, so elements with any other name are rejected without
		// their children being looked at.
		if (!URelaxer.isTargetElement(element, "displaycount")) {
			return false;
		}
		final RStack target;
		target = new RStack(element);
		{
			boolean $match$ = false;
			// Consumes every leading Resultcase child; zero Resultcase children still matches, but
			// any other child left over makes the element fail to match.
			while (Resultcase.isMatchHungry(target)) {
				$match$ = true;
			}
			if (!target.isEmptyElement()) {
				return false;
			}
		}
		return true;
	}
	public static boolean isMatch(
			final RStack stack)
	{
		// Only peeks at the top element, so the stack is not changed whether or not it matches.
		final Element element = stack.peekElement();
		if (element == null) {
			return false;
		} else {
			return isMatch(element);
		}
	}
	public static boolean isMatchHungry(
			final RStack stack)
	{
		final Element element = stack.peekElement();
		if (element == null) {
			return false;
		} else if (isMatch(element)) {
			// Unlike isMatch, this consumes the element but only on a match, which lets a parent
			// loop call it until it returns false.
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}
}
