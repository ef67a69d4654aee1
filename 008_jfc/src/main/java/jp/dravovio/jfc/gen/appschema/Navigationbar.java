/*
 * Maps a navigationbar XML element to a Java object and back. The constructors and setup overloads
 * parse a file, URI, URL, stream, input source or reader through UJAXP into a DOM. init then reads
 * seven attributes and consumes the child link elements from an RStack. makeElement rebuilds a DOM
 * element, and the makeTextElement overloads write the same markup as text to a StringBuffer,
 * Writer or PrintWriter. Links form IRNode children: adding one sets this object as its parent and
 * hands down the current RContext, while the static isMatch methods check an element's shape
 * without building anything.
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
 * Navigationbarクラスは、本システムで生成されたNavigationbarクラスです。<br>
 *
 */
public class Navigationbar implements Serializable, Cloneable, IRNode, IPanelChoice
{
	/**
	 * Values the type attribute is expected to hold; getType falls back to TYPE_COMBO when no type
	 * is stored.
	 */
	public static final String TYPE_COMBO					= "combo";
	public static final String TYPE_TABLE					= "table";
	public static final String TYPE_NONE					= "none";
	// ALL NULLABLE Object 'Integer'
	private Integer maxrow_;
	/**
	 * Like maxrow_, each string field is null when its attribute was absent, and every writer
	 * skips null fields.
	 */
	private String type_;
	private String cssClass_;
	private String sepchar_;
	private String idref_;
	private String xslt_;
	private String outputfilename_;

	/**
	 * Raw list of Link children in document order; both writers emit them in this order.
	 */
	private List link_ = new ArrayList();
	/**
	 * Parent in the IRNode tree; rGetRContextResolved climbs through it when this node has no
	 * context of its own.
	 */
	private IRNode parentRNode_;
	/**
	 * Context handed down to child links; getIdrefAsIRNode looks idref up in it.
	 */
	private RContext rContext_;

	public Navigationbar()
	{
	}

	/**
	 * Copy constructor; links are deep-copied through clone, see setup(Navigationbar).
	 */
	public Navigationbar (Navigationbar source)
	{
		setup(source);
	}

	/**
	 * Takes the next element off the caller's stack, so that stack moves past this navigationbar.
	 */
	public Navigationbar (RStack stack)
	{
		setup(stack);
	}

	public Navigationbar (Document doc)
	{
		setup(doc.getDocumentElement());
	}

	public Navigationbar (Element element)
	{
		setup(element);
	}

	public Navigationbar (File file) throws IOException, SAXException, ParserConfigurationException
	{
		setup(file);
	}

	public Navigationbar (String uri) throws IOException, SAXException, ParserConfigurationException
	{
		setup(uri);
	}

	public Navigationbar (URL url) throws IOException, SAXException, ParserConfigurationException
	{
		setup(url);
	}

	public Navigationbar (InputStream in) throws IOException, SAXException, ParserConfigurationException
	{
		setup(in);
	}

	public Navigationbar (InputSource is) throws IOException, SAXException, ParserConfigurationException
	{
		setup(is);
	}

	public Navigationbar (Reader reader) throws IOException, SAXException, ParserConfigurationException
	{
		setup(reader);
	}

	/**
	 * Copies through the getters, so defaults become explicit: a source with no maxrow, type or
	 * cssClass gives a copy holding 0, "combo" and "navigation_table". The copy then writes
	 * maxrow="0" type="combo" cssClass="navigation_table", which the source did not.
	 */
	public void setup(Navigationbar source)
	{
		setMaxrow(source.getMaxrow());
		setType(source.getType());
		setCssClass(source.getCssClass());
		setSepchar(source.getSepchar());
		setIdref(source.getIdref());
		setXslt(source.getXslt());
		setOutputfilename(source.getOutputfilename());
		// Cleared first so that calling setup on an object that already has links replaces them
		// instead of appending.
		link_.clear();
		int size = source.link_.size();
		for (int i = 0; i < size; ++ i)
		{
			// Each link is cloned so the copy and the source share no Link objects; addLink also
			// makes this object the clone's parent.
			addLink((Link)source.getLink(i).clone());
		}
	}

	public void setup(Document doc)
	{
		setup(doc.getDocumentElement());
	}

	public void setup(Element element)
	{
		init(element);
	}

	public void setup(RStack stack)
	{
		init(stack.popElement());
	}

	/**
	 * Attributes are read straight from the element, while children are walked through a fresh
	 * RStack over that element; links are built by the factory from AppschemaFactory.getFactory.
	 */
	private void init(Element element)
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);

		maxrow_ = URelaxer.getAttributePropertyAsIntObject(element, "maxrow");
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		cssClass_ = URelaxer.getAttributePropertyAsString(element, "cssClass");
		sepchar_ = URelaxer.getAttributePropertyAsString(element, "sepchar");
		idref_ = URelaxer.getAttributePropertyAsString(element, "idref");
		xslt_ = URelaxer.getAttributePropertyAsString(element, "xslt");
		outputfilename_ = URelaxer.getAttributePropertyAsString(element, "outputfilename");
		link_.clear();
		// Stops at the first child that is not a link; createLink has to consume the matched
		// element from the stack, or this loop would not end.
		while (Link.isMatch(stack))
		{
			addLink(factory.createLink(stack));
		}
	}

	/**
	 * Delegates to the factory's createNavigationbar with this object as the source.
	 */
	public Object clone()
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createNavigationbar(this);
	}

	/**
	 * Accepts either a Document or any node inside one; the new element is appended as the last
	 * child of parent.
	 */
	public void makeElement(Node parent)
	{
		Document doc;
		if (parent instanceof Document)
		{
			// The instanceof check is needed because DOM returns null from getOwnerDocument when
			// the node is itself a Document.
			doc = (Document)parent;
		}
		else
		{
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("navigationbar");
		// Only stored fields are written, so defaults supplied by getType and getCssClass never
		// appear as attributes.
		if (maxrow_ != null)
		{
			URelaxer.setAttributePropertyByInt(element, "maxrow", maxrow_.intValue());
		}
		if (type_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		if (cssClass_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "cssClass", cssClass_);
		}
		if (sepchar_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "sepchar", sepchar_);
		}
		if (idref_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "idref", idref_);
		}
		if (xslt_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "xslt", xslt_);
		}
		if (outputfilename_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "outputfilename", outputfilename_);
		}
		int size = link_.size();
		for (int i = 0; i < size; ++ i)
		{
			Link value = (Link)link_.get(i);
			value.makeElement(element);
		}
		parent.appendChild(element);
	}

	public void setup(File file) throws IOException, SAXException, ParserConfigurationException
	{
		// Goes through the URL overload, so files and URLs are parsed the same way.
		setup(file.toURL());
	}

	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException
	{
		// Every loader parses into a Document and then continues through setup(Document) and init.
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(URL url) throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Builds a new document whose root element is this navigationbar.
	 */
	public Document makeDocument() throws ParserConfigurationException
	{
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	/**
	 * Returns 0 when unset; use checkMaxrow or getMaxrow(int) to tell a stored 0 from an absent
	 * value.
	 */
	public int getMaxrow()
	{
		if (maxrow_ == null)
		{
			return 0;
		}
		else
		{
			return maxrow_.intValue();
		}
	}

	/**
	 * For example, getMaxrow(20) returns 20 when no maxrow was read and the stored number
	 * otherwise.
	 */
	public int getMaxrow(int defaultValue)
	{
		if (maxrow_ == null)
		{
			return defaultValue;
		}
		else
		{
			return maxrow_.intValue();
		}
	}

	public Integer getMaxrowAsInteger()
	{
		return maxrow_;
	}

	public boolean checkMaxrow()
	{
		return ((maxrow_ != null) ? true : false);
	}

	public void setMaxrow(int maxrow)
	{
		this.maxrow_ = new Integer(maxrow);
	}

	/**
	 * @param maxrow maxrow
	 *
	 */
	public void setMaxrow(Integer maxrow)
	{
		this.maxrow_ = maxrow;
	}


	/**
	 * Returns "combo" when unset, but the field stays null, so output still omits the attribute.
	 */
	public final String getType()
	{
		if (type_ == null)
		{
			return TYPE_COMBO;
		}
		else
		{
			return type_;
		}
	}

	public final void setType(String type)
	{
		this.type_ = type;
	}


	/**
	 * Returns "navigation_table" when unset; the field itself stays null.
	 */
	public final String getCssClass()
	{
		if (cssClass_ == null)
		{
			return "navigation_table";
		}
		else
		{
			return cssClass_;
		}
	}

	public final void setCssClass(String cssClass)
	{
		this.cssClass_ = cssClass;
	}


	public final String getSepchar()
	{
		return sepchar_;
	}

	public final void setSepchar(String sepchar)
	{
		this.sepchar_ = sepchar;
	}


	public final String getIdref()
	{
		return idref_;
	}

	public final void setIdref(String idref)
	{
		this.idref_ = idref;
	}


	public final String getXslt()
	{
		return xslt_;
	}

	public final void setXslt(String xslt)
	{
		this.xslt_ = xslt;
	}


	public final String getOutputfilename()
	{
		return outputfilename_;
	}

	public final void setOutputfilename(String outputfilename)
	{
		this.outputfilename_ = outputfilename;
	}


	/**
	 * Builds a new array on each call, so changing the array does not change the list.
	 */
	public final Link[] getLink()
	{
		Link[] array = new Link[link_.size()];
		return (Link[])link_.toArray(array);
	}

	/**
	 * A null array leaves the list empty and returns before any parent or context is set.
	 */
	public final void setLink(Link[] link)
	{
		link_.clear();
		if (link != null)
		{
			for (int i = 0; i < link.length; ++ i)
			{
				addLink(link[i]);
			}
		}
		if (link == null)
		{
			return;
		}

		for (int i = 0; i < link.length; ++ i)
		{
			link[i].rSetParentRNode(this);
		}

		for (int i = 0; i < link.length; ++ i)
		{
			link[i].rSetRContext(rGetRContext());
		}
	}

	/**
	 * Called with null, the list ends up holding one null entry, because addLink adds its argument
	 * unconditionally.
	 */
	public final void setLink(Link link)
	{
		link_.clear();
		addLink(link);

		if (link != null)
		{
			link.rSetParentRNode(this);
		}

		if (link != null)
		{
			link.rSetRContext(rGetRContext());
		}
	}

	/**
	 * Appends even null; a non-null link gets this object as its parent and this node's current
	 * RContext, which may be null.
	 */
	public final void addLink(Link link)
	{
		link_.add(link);

		if (link != null)
		{
			link.rSetParentRNode(this);
		}

		if (link != null)
		{
			link.rSetRContext(rGetRContext());
		}
	}
	/**
	 * Unlike setLink(Link[]), a null array is not accepted here: reading link.length throws
	 * NullPointerException.
	 */
	public final void addLink(Link[] link)
	{
		for (int i = 0; i < link.length; ++ i)
		{
			addLink(link[i]);
		}

		for (int i = 0; i < link.length; ++ i)
		{
			link[i].rSetParentRNode(this);
		}

		for (int i = 0; i < link.length; ++ i)
		{
			link[i].rSetRContext(rGetRContext());
		}
	}

	public final int sizeLink()
	{
		return link_.size();
	}

	public final Link getLink(int index)
	{
		return (Link)link_.get(index);
	}

	/**
	 * Replaces the entry at index and sets only its parent; unlike addLink(Link), it does not pass
	 * on the RContext.
	 */
	public final void setLink(int index, Link link)
	{
		link_.set(index, link);

		if (link != null)
		{
			link.rSetParentRNode(this);
		}
	}

	public final void addLink(int index, Link link)
	{
		link_.add(index, link);

		if (link != null)
		{
			link.rSetParentRNode(this);
		}
	}

	/**
	 * Takes the entry out of the list only; the removed link keeps its parent reference.
	 */
	public final void removeLink(int index)
	{
		link_.remove(index);
	}

	public final void removeLink(Link link)
	{
		link_.remove(link);
	}

	public final void clearLink()
	{
		link_.clear();
	}


	/**
	 * Returns the element markup alone, with no XML declaration in front.
	 */
	public String makeTextDocument()
	{
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Each attribute is written as name="value", escaped by escapeAttrQuot except maxrow, which is
	 * numeric. For example, maxrow 5 and type "table" with no links give <navigationbar maxrow="5"
	 * type="table"></navigationbar>; the open and close tags are always written separately.
	 */
	public void makeTextElement(StringBuffer buffer)
	{
		buffer.append("<navigationbar");
		if (maxrow_ != null)
		{
			buffer.append(" maxrow=\"");
			buffer.append(URelaxer.getString(getMaxrow()));
			buffer.append("\"");
		}
		if (type_ != null)
		{
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if (cssClass_ != null)
		{
			buffer.append(" cssClass=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCssClass())));
			buffer.append("\"");
		}
		if (sepchar_ != null)
		{
			buffer.append(" sepchar=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSepchar())));
			buffer.append("\"");
		}
		if (idref_ != null)
		{
			buffer.append(" idref=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.append("\"");
		}
		if (xslt_ != null)
		{
			buffer.append(" xslt=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getXslt())));
			buffer.append("\"");
		}
		if (outputfilename_ != null)
		{
			buffer.append(" outputfilename=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename())));
			buffer.append("\"");
		}

		buffer.append(">");
		int size = link_.size();
		for (int i = 0; i < size; ++ i)
		{
			Link value = (Link)link_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</navigationbar>");
	}

	/**
	 * Writes the same text as the StringBuffer version; any IOException from the writer is passed
	 * on to the caller.
	 */
	public void makeTextElement(Writer buffer) throws IOException
	{
		buffer.write("<navigationbar");
		if (maxrow_ != null)
		{
			buffer.write(" maxrow=\"");
			buffer.write(URelaxer.getString(getMaxrow()));
			buffer.write("\"");
		}
		if (type_ != null)
		{
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if (cssClass_ != null)
		{
			buffer.write(" cssClass=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCssClass())));
			buffer.write("\"");
		}
		if (sepchar_ != null)
		{
			buffer.write(" sepchar=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSepchar())));
			buffer.write("\"");
		}
		if (idref_ != null)
		{
			buffer.write(" idref=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.write("\"");
		}
		if (xslt_ != null)
		{
			buffer.write(" xslt=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getXslt())));
			buffer.write("\"");
		}
		if (outputfilename_ != null)
		{
			buffer.write(" outputfilename=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename())));
			buffer.write("\"");
		}

		buffer.write(">");
		int size = link_.size();
		for (int i = 0; i < size; ++ i)
		{
			Link value = (Link)link_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.write("</navigationbar>");
	}

	/**
	 * Writes the same text again; PrintWriter does not throw, it records errors for checkError.
	 */
	public void makeTextElement(PrintWriter buffer)
	{
		buffer.print("<navigationbar");
		if (maxrow_ != null)
		{
			buffer.print(" maxrow=\"");
			buffer.print(URelaxer.getString(getMaxrow()));
			buffer.print("\"");
		}
		if (type_ != null)
		{
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if (cssClass_ != null)
		{
			buffer.print(" cssClass=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCssClass())));
			buffer.print("\"");
		}
		if (sepchar_ != null)
		{
			buffer.print(" sepchar=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSepchar())));
			buffer.print("\"");
		}
		if (idref_ != null)
		{
			buffer.print(" idref=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.print("\"");
		}
		if (xslt_ != null)
		{
			buffer.print(" xslt=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getXslt())));
			buffer.print("\"");
		}
		if (outputfilename_ != null)
		{
			buffer.print(" outputfilename=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename())));
			buffer.print("\"");
		}

		buffer.print(">");
		int size = link_.size();
		for (int i = 0; i < size; ++ i)
		{
			Link value = (Link)link_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</navigationbar>");
	}

	public void makeTextAttribute(StringBuffer buffer)
	{
	}

	public void makeTextAttribute(Writer buffer) throws IOException
	{
	}

	public void makeTextAttribute(PrintWriter buffer)
	{
	}


	/**
	 * Goes through getMaxrow, so an unset maxrow yields the text for 0.
	 */
	public String getMaxrowAsString()
	{
		return URelaxer.getString(getMaxrow());
	}

	/**
	 * Goes through getType, so an unset type yields "combo"; getCssClassAsString likewise yields
	 * "navigation_table".
	 */
	public String getTypeAsString()
	{
		return URelaxer.getString(getType());
	}

	public String getCssClassAsString()
	{
		return URelaxer.getString(getCssClass());
	}

	public String getSepcharAsString()
	{
		return URelaxer.getString(getSepchar());
	}

	public String getIdrefAsString()
	{
		return URelaxer.getString(getIdref());
	}

	public String getXsltAsString()
	{
		return URelaxer.getString(getXslt());
	}

	public String getOutputfilenameAsString()
	{
		return URelaxer.getString(getOutputfilename());
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text: "5" stores 5,
	 * while "abc" throws and leaves the field unchanged.
	 */
	public void setMaxrowByString(String string)
	{
		setMaxrow(Integer.parseInt(string));
	}

	public void setTypeByString(String string)
	{
		setType(string);
	}

	public void setCssClassByString(String string)
	{
		setCssClass(string);
	}

	public void setSepcharByString(String string)
	{
		setSepchar(string);
	}

	public void setIdrefByString(String string)
	{
		setIdref(string);
	}

	public void setXsltByString(String string)
	{
		setXslt(string);
	}

	public void setOutputfilenameByString(String string)
	{
		setOutputfilename(string);
	}


	/**
	 * XML文書のテキストを返します。失敗した場合はObject.toString()の結果を返します。
	 */
	public String toString()
	{
		try
		{
			return makeTextDocument();
		}
		catch (Exception e)
		{
			return super.toString();
		}
	}

	public final IRNode rGetParentRNode()
	{
		return parentRNode_;
	}

	public final void rSetParentRNode(IRNode parentRNode)
	{
		parentRNode_ = parentRNode;
	}

	/**
	 * 子のLink要素をツリーノードの配列として返します。
	 */
	public IRNode[] rGetRNodes()
	{
		// Copied into a new list so that the returned array does not depend on link_.
		List classNodes = new ArrayList();
		classNodes.addAll(link_);
		
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	/**
	 * このノードのRContextを返します。
	 */
	public final RContext rGetRContext()
	{
		return rContext_;
	}

	/**
	 * RContextを設定し、rGetRNodes()で得た子ノードにも同じRContextを設定します。
	 */
	public final void rSetRContext(RContext rContext)
	{
		// Stored before the children are updated, so this node already holds the new context while
		// each child receives it.
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; ++i)
		{
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * 自身のRContextを返します。自身がnullの場合は上位のRNodeのRContextResolved()を呼びます。このようにしてRContextをResolve(解決)します。
	 */
	public RContext rGetRContextResolved()
	{
		if (rContext_ != null)
		{
			return rContext_;
		}
	
		// ContextResolve
		if (parentRNode_ == null)
		{
			// A null result means no node on the path to the root had a context.
			return null;
		}
		else
		{
			return parentRNode_.rGetRContextResolved();
		}
	}

	/**
	 * idrefが参照するノードをRContextから返します。RContextがない場合はnullを返します。
	 */
	public IRNode getIdrefAsIRNode()
	{
		// Uses only this node's own context, not rGetRContextResolved, so it returns null even
		// when a parent has a context.
		if (rContext_ == null)
		{
			return null;
		}
		return rContext_.getIRNode(getIdref());
	}

	/**
	 * Checks shape only: the element must be named navigationbar, and its children must be a run
	 * of links, which may be empty.
	 */
	public static boolean isMatch(Element element)
	{
		if(!URelaxer.isTargetElement(element, "navigationbar"))
		{
			return false;
		}
		RStack target = new RStack(element);
		boolean $match$ = false;
		while (Link.isMatchHungry(target))
		{
			$match$ = true;
		}
		// A child left over after the link run rejects the element.
		if (!target.isEmptyElement())
		{
			return false;
		}
		return true;
	}

	/**
	 * Peeks without popping, so the stack is left as it was.
	 */
	public static boolean isMatch(RStack stack)
	{
		Element element = stack.peekElement();
		if (element == null)	return false;
		return isMatch(element);
	}

	/**
	 * Pops the element only on a match, so callers can loop while this returns true.
	 */
	public static boolean isMatchHungry(RStack stack)
	{
		Element element = stack.peekElement();
		if (element == null)	return false;
		if (isMatch(element))
		{
			stack.popElement();
			return true;
		}
		else
		{
			return false;
		}
	}
}
