/*
 * Holds a "download" XML element as a mutable object with seven optional attributes and at most
 * one nested DownloadLocal child. Every way of building one ends in init(Element). The copy setup,
 * the RStack setup and the parsed-input setups (file, URI, URL, stream, InputSource, Reader) all
 * lead there, and init reads the attributes and takes a matching child off an RStack. It writes
 * back out as DOM through makeElement and makeDocument, or as markup text to a StringBuffer,
 * Writer or PrintWriter. A parent link and an RContext are pushed down to the child when it is
 * attached and whenever the context changes.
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

public
class					Download
	implements			Serializable,
						Cloneable,
						IRNode,
						IActionChoice
{
	/**
	 * Known values for the type attribute; getType falls back to TYPE_CSV when none was read or
	 * set.
	 */
	public static final String	TYPE_CSV
											= "csv";
	public static final String	TYPE_TSV
											= "tsv";
	public static final String	TYPE_XLS
											= "xls";
	public static final String	TYPE_XLSX
											= "xlsx";
	/**
	 * Known values for the csvquot attribute; getCsvquot falls back to CSVQUOT_DOUBLE_QUOTATION.
	 */
	public static final String	CSVQUOT_DOUBLE_QUOTATION
											= "double-quotation";
	public static final String	CSVQUOT_EMPTY
											= "empty";
	public static final String	STORETYPE_DOWNLAOD
											= "downlaod";
	public static final String	STORETYPE_LOCAL
											= "local";

	/**
	 * Each attribute field stays null when its attribute was absent. Getters substitute defaults,
	 * but the serializers test the field itself, so an unset field is left out of the output
	 * rather than written as its default.
	 */
	private String				type_;
	private Boolean				typeSelectable_;
	private String				ext_;
	private String				csvquot_;
	private String				csvEncoding_;
	private String				storetype_;
	private Boolean				disableCsvDataHeader_;
	private DownloadLocal		downloadLocal_;
	/**
	 * Back-link set by the owning node through rSetParentRNode; rGetRContextResolved climbs it
	 * when no context is stored here.
	 */
	private IRNode				parentRNode_;
	private RContext			rContext_;

	public
			Download
				()
	{
		super();
	}

	public
		Download
			(Download			source)
	{
		super();
		setup(source);
	}

	public
		Download
			(RStack				stack)
	{
		super();
		setup(stack);
	}

	public
		Download
			(Document			doc)
	{
		super();
		setup(doc.getDocumentElement());
	}

	public
		Download
			(Element			element)
	{
		super();
		setup(element);
	}

	public
		Download
			(File				file)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		super();
		setup(file);
	}

	public
		Download
			(String				uri)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		super();
		setup(uri);
	}

	public
		Download
			(URL				url)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		super();
		setup(url);
	}

	public
		Download
			(InputStream		in)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		super();
		setup(in);
	}

	public
		Download
			(InputSource		is)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		super();
		setup(is);
	}

	public
		Download
			(Reader				reader)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		super();
		setup(reader);
	}

	/**
	 * Copies through the defaulting getters, so defaults become explicit values in the copy. For
	 * example, a source with type_ null yields type_ "csv" here, and typeSelectable_ null yields
	 * false, and both are then serialized. ext and csvEncoding are copied raw, so null stays null.
	 * The child is cloned, not shared, so later edits to either object's child do not reach the
	 * other.
	 */
	public void
		setup
			(Download			source)
	{
		setType(source.getType());
		setTypeSelectable(source.getTypeSelectable());
		setExt(source.getExt());
		setCsvquot(source.getCsvquot());
		setCsvEncoding(source.getCsvEncoding());
		setStoretype(source.getStoretype());
		setDisableCsvDataHeader(source.getDisableCsvDataHeader());
		if (source.downloadLocal_ != null)
		{
			setDownloadLocal
				((DownloadLocal) source.getDownloadLocal().clone());
		}
	}

	public void
		setup
			(Document			doc)
	{
		setup(doc.getDocumentElement());
	}

	public void
		setup
			(Element			element)
	{
		init(element);
	}

	public void
		setup
			(RStack				stack)
	{
		// Consumes the top element of the caller's stack; the caller's stack is left one element
		// shorter.
		init(stack.popElement());
	}

	/**
	 * The local RStack walks this element's children independently of any stack the caller holds.
	 * Only the first child is tried as a DownloadLocal. Absent attributes are stored as null, not
	 * as defaults.
	 */
	private void
		init
			(Element			element)
	{
		IAppschemaFactory factory;
		factory = AppschemaFactory.getFactory();
		RStack stack;
		stack = new RStack(element);
		type_
			= URelaxer.getAttributePropertyAsString
				(element, "type");
		typeSelectable_
			= URelaxer.getAttributePropertyAsBooleanObject
				(element, "type_selectable");
		ext_
			= URelaxer.getAttributePropertyAsString
				(element, "ext");
		csvquot_
			= URelaxer.getAttributePropertyAsString
				(element, "csvquot");
		csvEncoding_
			= URelaxer.getAttributePropertyAsString
				(element, "csv_encoding");
		storetype_
			= URelaxer.getAttributePropertyAsString
				(element, "storetype");
		disableCsvDataHeader_
			= URelaxer.getAttributePropertyAsBooleanObject
				(element, "disable_csv_data_header");
		if (DownloadLocal.isMatch(stack))
		{
			// Goes through setDownloadLocal so the new child gets its parent link and the current
			// context.
			setDownloadLocal(factory.createDownloadLocal(stack));
		}
	}

	/**
	 * Builds the copy through the factory instead of Object.clone, so super.clone is never
	 * invoked.
	 */
	public Object
		clone
			()
	{
		IAppschemaFactory factory;
		factory = AppschemaFactory.getFactory();
		return factory.createDownload(this);
	}

	public void
		makeElement
			(Node				parent)
	{
		Document doc;
		// A Document is its own owner, and DOM returns null from getOwnerDocument for a Document
		// node, so it has to be taken directly.
		if (parent instanceof Document)
		{
			doc = (Document) parent;
		}
		else
		{
			doc = parent.getOwnerDocument();
		}
		Element element;
		element = doc.createElement("download");
		if (type_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		if (typeSelectable_ != null)
		{
			URelaxer.setAttributePropertyByBoolean(element, "type_selectable", typeSelectable_);
		}
		if (ext_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "ext", ext_);
		}
		if (csvquot_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "csvquot", csvquot_);
		}
		if (csvEncoding_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "csv_encoding", csvEncoding_);
		}
		if (storetype_ != null)
		{
			URelaxer.setAttributePropertyByString(element, "storetype", storetype_);
		}
		if (disableCsvDataHeader_ != null)
		{
			URelaxer.setAttributePropertyByBoolean(element, "disable_csv_data_header", disableCsvDataHeader_);
		}
		// The child is added inside the new element before that element is attached to the parent,
		// so the whole subtree is appended in one step.
		if (downloadLocal_ != null)
		{
			downloadLocal_.makeElement(element);
		}
		parent.appendChild(element);
	}

	public void
		setup
			(File				file)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		setup(file.toURL());
	}

	public void
		setup
			(String				uri)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		// All parsed-input setups load a DOM document and then read its root element through
		// setup(Document).
		setup(UJAXP.getDocument(uri, 0));
	}

	public void
		setup
			(URL				url)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}

	public void
		setup
			(InputStream		in)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		setup(UJAXP.getDocument(in, 0));
	}

	public void
		setup
			(InputSource		is)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		setup(UJAXP.getDocument(is, 0));
	}

	public void
		setup
			(Reader				reader)
		throws	IOException,
				SAXException,
				ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Produces a fresh document whose root is this download element.
	 */
	public Document
		makeDocument
			()
		throws	ParserConfigurationException
	{
		Document doc;
		doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	public final String
		getType
			()
	{
		// A null field reports the default, while makeTextElement still omits the attribute
		// because it checks type_ itself.
		if (type_ == null)
		{
			return TYPE_CSV;	// default
		}
		return type_;
	}

	public final void
		setType
			(String				type)
	{
		type_ = type;
	}

	public boolean
		getTypeSelectable
			()
	{
		if (typeSelectable_ == null)
		{
			return false;		// default
		}
		return typeSelectable_;
	}

	/**
	 * Lets the caller supply its own fallback instead of false when the attribute was never set.
	 */
	public boolean
		getTypeSelectable
			(boolean			typeSelectable)
	{
		if (typeSelectable_ == null)
		{
			return typeSelectable;
		}
		return typeSelectable_;
	}

	/**
	 * The only way to tell an explicit false from an absent attribute, other than
	 * checkTypeSelectable.
	 */
	public Boolean
		getTypeSelectableAsBoolean
			()
	{
		return typeSelectable_;
	}

	public boolean
		checkTypeSelectable
			()
	{
		return (typeSelectable_ != null);
	}

	public void
		setTypeSelectable
			(boolean			typeSelectable)
	{
		// Always stores a non-null value, so the attribute will be serialized afterwards.
		typeSelectable_ = new Boolean(typeSelectable);
	}

	public void
		setTypeSelectable
			(Boolean			typeSelectable)
	{
		typeSelectable_ = typeSelectable;
	}

	public final String
		getExt
			()
	{
		// Optional
		return ext_;
	}

	public final void
		setExt
			(String				ext)
	{
		ext_ = ext;
	}

	public final String
		getCsvquot
			()
	{
		if (csvquot_ == null)
		{
			return CSVQUOT_DOUBLE_QUOTATION;	// default
		}
		return csvquot_;
	}

	public final void
		setCsvquot
			(String				csvquot)
	{
		csvquot_ = csvquot;
	}

	public final String
		getCsvEncoding
			()
	{
		// Optional
		return csvEncoding_;
	}

	public final void
		setCsvEncoding
			(String				csvEncoding)
	{
		csvEncoding_ = csvEncoding;
	}

	public final String
		getStoretype
			()
	{
		// Returns the literal "download" when unset; no constant is used here.
		if (storetype_ == null)
		{
			return "download";	// default
		}
		return storetype_;
	}

	public final void
		setStoretype
			(String				storetype)
	{
		storetype_ = storetype;
	}

	public boolean
		getDisableCsvDataHeader
			()
	{
		if (disableCsvDataHeader_ == null)
		{
			return false;		// default
		}
		return disableCsvDataHeader_;
	}

	public boolean
		getDisableCsvDataHeader
			(boolean			disableCsvDataHeader)
	{
		if (disableCsvDataHeader_ == null)
		{
			return disableCsvDataHeader;
		}
		return disableCsvDataHeader_;
	}

	public Boolean
		getDisableCsvDataHeaderAsBoolean
			()
	{
		return disableCsvDataHeader_;
	}

	public boolean
		checkDisableCsvDataHeader
			()
	{
		return (disableCsvDataHeader_ != null);
	}

	public void
		setDisableCsvDataHeader
			(boolean			disableCsvDataHeader)
	{
		disableCsvDataHeader_ = new Boolean(disableCsvDataHeader);
	}

	public void
		setDisableCsvDataHeader
			(Boolean			disableCsvDataHeader)
	{
		disableCsvDataHeader_ = disableCsvDataHeader;
	}

	public final DownloadLocal
		getDownloadLocal
			()
	{
		return downloadLocal_;
	}

	/**
	 * Passing null clears the child but does not touch the old child's parent link or context. A
	 * non-null child receives this node as parent and this node's own stored context, which may be
	 * null even when an ancestor has one.
	 */
	public final void
		setDownloadLocal
			(DownloadLocal		downloadLocal)
	{
		downloadLocal_ = downloadLocal;
		if (downloadLocal != null)
		{
			downloadLocal.rSetParentRNode(this);
		}
		if (downloadLocal != null)
		{
			downloadLocal.rSetRContext(rGetRContext());
		}
	}

	/**
	 * Builds the same text as the StringBuffer overload and returns it as a new String.
	 */
	public String
		makeTextDocument
			()
	{
		StringBuffer buffer;
		buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * String attributes pass through escapeAttrQuot; the two boolean attributes are written
	 * unescaped. The start tag is always closed with ">" and followed by an explicit end tag. With
	 * no attributes set and no child, the result is an empty download start tag followed directly
	 * by its end tag.
	 */
	public void
		makeTextElement
			(StringBuffer		buffer)
	{
		buffer.append("<download");
		if (type_ != null)
		{
			buffer.append(" ").append("type");
			buffer.append("=\"");
			buffer.append
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if (typeSelectable_ != null)
		{
			buffer.append(" ").append("type_selectable");
			buffer.append("=\"");
			buffer.append
				(URelaxer.getString
					(getTypeSelectable()));
			buffer.append("\"");
		}
		if (ext_ != null)
		{
			buffer.append(" ").append("ext");
			buffer.append("=\"");
			buffer.append
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getExt())));
			buffer.append("\"");
		}
		if (csvquot_ != null)
		{
			buffer.append(" ").append("csvquot");
			buffer.append("=\"");
			buffer.append
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getCsvquot())));
			buffer.append("\"");
		}
		if (csvEncoding_ != null)
		{
			buffer.append(" ").append("csv_encoding");
			buffer.append("=\"");
			buffer.append
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getCsvEncoding())));
			buffer.append("\"");
		}
		if (storetype_ != null)
		{
			buffer.append(" ").append("storetype");
			buffer.append("=\"");
			buffer.append
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getStoretype())));
			buffer.append("\"");
		}
		if (disableCsvDataHeader_ != null)
		{
			buffer.append(" ").append("disable_csv_data_header");
			buffer.append("=\"");
			buffer.append
				(URelaxer.getString
					(getDisableCsvDataHeader()));
			buffer.append("\"");
		}
		buffer.append(">");
		if (downloadLocal_ != null)
		{
			downloadLocal_.makeTextElement(buffer);
		}
		buffer.append("</download>");
	}

	/**
	 * Same output as the StringBuffer version; write errors reach the caller as IOException
	 * partway through, so the markup already written may be incomplete.
	 */
	public void
		makeTextElement
			(Writer				buffer)
		throws	IOException
	{
		buffer.write("<download");
		if (type_ != null)
		{
			buffer.write(" ");
			buffer.write("type");
			buffer.write("=\"");
			buffer.write
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if (typeSelectable_ != null)
		{
			buffer.write(" ");
			buffer.write("type_selectable");
			buffer.write("=\"");
			buffer.write
				(URelaxer.getString
					(getTypeSelectable()));
			buffer.write("\"");
		}
		if (ext_ != null)
		{
			buffer.write(" ");
			buffer.write("ext");
			buffer.write("=\"");
			buffer.write
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getExt())));
			buffer.write("\"");
		}
		if (csvquot_ != null)
		{
			buffer.write(" ");
			buffer.write("csvquot");
			buffer.write("=\"");
			buffer.write
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getCsvquot())));
			buffer.write("\"");
		}
		if (csvEncoding_ != null)
		{
			buffer.write(" ");
			buffer.write("csv_encoding");
			buffer.write("=\"");
			buffer.write
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getCsvEncoding())));
			buffer.write("\"");
		}
		if (storetype_ != null)
		{
			buffer.write(" ");
			buffer.write("storetype");
			buffer.write("=\"");
			buffer.write
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getStoretype())));
			buffer.write("\"");
		}
		if (disableCsvDataHeader_ != null)
		{
			buffer.write(" ");
			buffer.write("disable_csv_data_header");
			buffer.write("=\"");
			buffer.write
				(URelaxer.getString
					(getDisableCsvDataHeader()));
			buffer.write("\"");
		}
		buffer.write(">");
		if (downloadLocal_ != null)
		{
			downloadLocal_.makeTextElement(buffer);
		}
		buffer.write("</download>");
	}

	/**
	 * PrintWriter does not throw on write failure; errors are only visible through its error flag
	 * afterwards.
	 */
	public void
		makeTextElement
			(PrintWriter		buffer)
	{
		buffer.print("<download");
		if (type_ != null)
		{
			buffer.print(" ");
			buffer.print("type");
			buffer.print("=\"");
			buffer.print
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if (typeSelectable_ != null)
		{
			buffer.print(" ");
			buffer.print("type_selectable");
			buffer.print("=\"");
			buffer.print
				(URelaxer.getString
					(getTypeSelectable()));
			buffer.print("\"");
		}
		if (ext_ != null)
		{
			buffer.print(" ");
			buffer.print("ext");
			buffer.print("=\"");
			buffer.print
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getExt())));
			buffer.print("\"");
		}
		if (csvquot_ != null)
		{
			buffer.print(" ");
			buffer.print("csvquot");
			buffer.print("=\"");
			buffer.print
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getCsvquot())));
			buffer.print("\"");
		}
		if (csvEncoding_ != null)
		{
			buffer.print(" ");
			buffer.print("csv_encoding");
			buffer.print("=\"");
			buffer.print
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getCsvEncoding())));
			buffer.print("\"");
		}
		if (storetype_ != null)
		{
			buffer.print(" ");
			buffer.print("storetype");
			buffer.print("=\"");
			buffer.print
				(URelaxer.escapeAttrQuot
					(URelaxer.getString(getStoretype())));
			buffer.print("\"");
		}
		if (disableCsvDataHeader_ != null)
		{
			buffer.print(" ");
			buffer.print("disable_csv_data_header");
			buffer.print("=\"");
			buffer.print
				(URelaxer.getString
					(getDisableCsvDataHeader()));
			buffer.print("\"");
		}
		buffer.print(">");
		if (downloadLocal_ != null)
		{
			downloadLocal_.makeTextElement(buffer);
		}
		buffer.print("</download>");
	}

	public void
		makeTextAttribute
			(StringBuffer		buffer)
	{
		{
		}
	}

	public void
		makeTextAttribute
			(Writer				buffer)
		throws	IOException
	{
		{
		}
	}

	public void
		makeTextAttribute
			(PrintWriter		buffer)
	{
		{
		}
	}

	/**
	 * Each AsString getter goes through the defaulting getter. An unset storetype therefore yields
	 * "download" text here, while serialization omits it.
	 */
	public String
		getTypeAsString
			()
	{
		return URelaxer.getString(getType());
	}

	public String
		getTypeSelectableAsString
			()
	{
		return URelaxer.getString(getTypeSelectable());
	}

	public String
		getExtAsString
			()
	{
		return URelaxer.getString(getExt());
	}

	public String
		getCsvquotAsString
			()
	{
		return URelaxer.getString(getCsvquot());
	}

	public String
		getCsvEncodingAsString
			()
	{
		return URelaxer.getString(getCsvEncoding());
	}

	public String
		getStoretypeAsString
			()
	{
		return URelaxer.getString(getStoretype());
	}

	public String
		getDisableCsvDataHeaderAsString
			()
	{
		return URelaxer.getString(getDisableCsvDataHeader());
	}

	public void
		setTypeByString
			(String				string)
	{
		setType(string);
	}

	public void
		setTypeSelectableByString
			(String				string)
	{
		// Boolean's String constructor gives true only for "true" in any letter case; null or any
		// other text stores false, never null.
		setTypeSelectable(new Boolean(string).booleanValue());
	}

	public void
		setExtByString
			(String				string)
	{
		setExt(string);
	}

	public void
		setCsvquotByString
			(String				string)
	{
		setCsvquot(string);
	}

	public void
		setCsvEncodingByString
			(String				string)
	{
		setCsvEncoding(string);
	}

	public void
		setStoretypeByString
			(String				string)
	{
		setStoretype(string);
	}

	public void
		setDisableCsvDataHeaderByString
			(String				string)
	{
		setDisableCsvDataHeader(new Boolean(string).booleanValue());
	}

	/**
	 * Falls back to Object.toString if building the markup throws.
	 */
	public String
		toString
			()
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

	public final IRNode
		rGetParentRNode
			()
	{
		return parentRNode_;
	}

	public final void
		rSetParentRNode
			(IRNode				parentRNode)
	{
		parentRNode_ = parentRNode;
	}

	/**
	 * Yields zero or one node: the DownloadLocal child when present.
	 */
	public IRNode[]
		rGetRNodes
			()
	{
		List classNodes = new ArrayList();
		if (downloadLocal_ != null)
		{
			classNodes.add(downloadLocal_);
		}
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	public final RContext
		rGetRContext
			()
	{
		return rContext_;
	}

	/**
	 * Stores the context and then pushes it to every child. Each child does the same with its own
	 * children, so one call sets the whole subtree.
	 */
	public final void
		rSetRContext
			(RContext			rContext)
	{
		rContext_ = rContext;
		IRNode[] contextRNodes;
		contextRNodes = rGetRNodes();
		int i;
		for (i = 0;i < contextRNodes.length;i ++)
		{
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Uses the nearest context up the parent chain; returns null only when no node up to the root
	 * has one.
	 */
	public RContext
		rGetRContextResolved
			()
	{
		if (rContext_ != null)
		{
			return rContext_;
		}
		if (parentRNode_ == null)
		{
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * The name must be download. A DownloadLocal may then consume the first child, and nothing
	 * else may remain. An element whose first child is not a DownloadLocal, or that has any extra
	 * content, fails the match.
	 */
	public static boolean
		isMatch
			(Element			element)
	{
		if (URelaxer.isTargetElement(element, "download") == false)
		{
			return false;
		}
		RStack target = new RStack(element);
		boolean matched = false;
		if (true)
		{
			if (DownloadLocal.isMatchHungry(target))
			{
			}
		}
		if (target.isEmptyElement() == false)
		{
			return false;
		}
		return true;
	}

	/**
	 * Peeks without consuming; an empty stack gives false.
	 */
	public static boolean
		isMatch
			(RStack				stack)
	{
		Element element = stack.peekElement();
		if (element == null)
		{
			return false;
		}
		return isMatch(element);
	}

	/**
	 * Like isMatch(RStack), but on success pops the element so the caller's stack moves past it.
	 */
	public static boolean
		isMatchHungry
			(RStack				stack)
	{
		Element element = stack.peekElement();
		if (element == null)
		{
			return false;
		}
		if (isMatch(element))
		{
			stack.popElement();
			return true;
		}
		return false;
	}
}
