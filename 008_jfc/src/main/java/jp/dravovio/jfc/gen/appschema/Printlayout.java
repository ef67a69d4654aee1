/*
 * Maps one empty "printlayout" XML element to a bean of ten optional attribute fields and back
 * again. Input comes from a DOM element, from a document parsed through UJAXP (file, URI, URL,
 * stream, InputSource or Reader), or from the top of an RStack, and each of these paths ends in
 * init, which reads every attribute through URelaxer. Output goes to a DOM node through
 * makeElement, or to text through three makeTextElement overloads that emit the same attributes in
 * the same order. The getters for type, datasource, dispositiontype, autocreate and limitsize put
 * defaults in place of null, while the serializers test the raw fields, so defaults are not
 * written back out. The parent and RContext links place the node in a tree for id registration and
 * context lookup.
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
 *  Printlayout Node Class
 */
@SuppressWarnings("serial")
public class Printlayout
	implements Serializable, Cloneable, IRNode, IProjectChoice
{
	/**
	 * Values for the type attribute; TYPE_PDF is what getType reports when no type was read or
	 * set.
	 */
	public static final String TYPE_PDF = "pdf";
	public static final String TYPE_EXCEL = "excel";
	public static final String TYPE_RTF = "rtf";
	/**
	 * DATASOURCE_XML is what getDatasource reports when the attribute is unset.
	 */
	public static final String DATASOURCE_XML = "xml";
	public static final String DATASOURCE_JDBC = "jdbc";
	/**
	 * DISPOSITIONTYPE_INLINE is what getDispositiontype reports when the attribute is unset.
	 */
	public static final String DISPOSITIONTYPE_INLINE = "inline";
	public static final String DISPOSITIONTYPE_ATTACHMENT = "attachment";

	/**
	 *  id
	 */
	private String id_;

	/**
	 *  output type
	 */
	private String type_;

	/**
	 *  library file
	 */
	private String uselibrary_;

	/**
	 *  data source format
	 */
	private String datasource_;

	/**
	 *  file name
	 */
	private String filename_;

	/**
	 *  use auto create
	 */
	private Boolean autocreate_;

	/**
	 *  base pointer
	 */
	private String base_;

	/**
	 *  limit size
	 */
	private Integer limitsize_;

	/**
	 *  output file name
	 */
	private String outputfilename_;

	/**
	 *  output file disposition type
	 */
	private String dispositiontype_;

	// Connectors
	private IRNode parentRNode_;
	/**
	 * When non-null, setId registers this node under its id in this context, and rSetRContext
	 * fills in an automatic id if none is set.
	 */
	private RContext rContext_;

	public Printlayout()
	{
	}
	/**
	 * Copies the attribute values only; the parent link and context of the source are not carried
	 * over.
	 */
	public Printlayout(Printlayout source)
	{
		setup(source);
	}
	/**
	 * Consumes the element on top of the stack, so the stack advances past this node.
	 */
	public Printlayout(RStack stack)
	{
		setup(stack);
	}
	public Printlayout(Document doc)
	{
		setup(doc.getDocumentElement());
	}
	public Printlayout(Element element)
	{
		setup(element);
	}
	public Printlayout(File file)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(file);
	}
	public Printlayout(String uri)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(uri);
	}
	public Printlayout(URL url)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(url);
	}
	public Printlayout(InputStream in)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(in);
	}
	public Printlayout(InputSource is)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(is);
	}
	public Printlayout(Reader reader)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(reader);
	}
	/**
	 * Copies through the defaulting getters, so unset values become explicit. An empty source
	 * yields a copy whose type is "pdf", datasource "xml", autocreate false, limitsize -1 and
	 * dispositiontype "inline", and all of these are then serialized as attributes.
	 */
	public void setup(Printlayout source)
	{
		setId(source.getId());
		setType(source.getType());
		setUselibrary(source.getUselibrary());
		setDatasource(source.getDatasource());
		setFilename(source.getFilename());
		setAutocreate(source.getAutocreate());
		setBase(source.getBase());
		setLimitsize(source.getLimitsize());
		setOutputfilename(source.getOutputfilename());
		setDispositiontype(source.getDispositiontype());
	}
	public void setup(Document doc)
	{
		setup(doc.getDocumentElement());
	}
	public void setup(Element element)
	{
		init(element);
	}
	/**
	 * Pops rather than peeks, unlike isMatch, so a caller that has matched with isMatch must use
	 * this to move past the element.
	 */
	public void setup(RStack stack)
	{
		init(stack.popElement());
	}
	/**
	 * Assigns every field directly, so a second setup replaces all ten values instead of merging
	 * them, and it bypasses setId, so no context registration happens here.
	 */
	private void init(Element element)
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);
										// Attribute's Properties
		id_ = URelaxer.getAttributePropertyAsString(element, "id");
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		uselibrary_ = URelaxer.getAttributePropertyAsString(element, "uselibrary");
		datasource_ = URelaxer.getAttributePropertyAsString(element, "datasource");
		filename_ = URelaxer.getAttributePropertyAsString(element, "filename");
		autocreate_ = URelaxer
						.getAttributePropertyAsBooleanObject(element, "autocreate");
		base_ = URelaxer.getAttributePropertyAsString(element, "base");
		limitsize_ = URelaxer.getAttributePropertyAsIntObject(element, "limitsize");
		outputfilename_ = URelaxer.getAttributePropertyAsString(element,
						"outputfilename");
		dispositiontype_ = URelaxer.getAttributePropertyAsString(element,
						"dispositiontype");
	}
	/**
	 * Builds the copy through the factory instead of Object.clone, so the class of the result is
	 * decided by createPrintlayout.
	 */
	public Object clone()
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createPrintlayout(this);
	}
	/**
	 * When the parent is itself a Document, the new element becomes its root; otherwise it is
	 * created in the parent's owner document, since DOM nodes must belong to the document they are
	 * appended into.
	 */
	public void makeElement(Node parent)
	{
		Document doc;
		if (parent instanceof Document)
			doc = (Document)parent;
		else
			doc = parent.getOwnerDocument();
		// Only non-null fields become attributes, so getter defaults such as "pdf" never appear
		// unless set explicitly.
		Element element = doc.createElement("printlayout");
										// Attribute's Properties
		if (id_ != null)
			URelaxer.setAttributePropertyByString(element, "id", id_);
		if (type_ != null)
			URelaxer.setAttributePropertyByString(element, "type", type_);
		if (uselibrary_ != null)
			URelaxer.setAttributePropertyByString(element, "uselibrary", uselibrary_);
		if (datasource_ != null)
			URelaxer.setAttributePropertyByString(element, "datasource", datasource_);
		if (filename_ != null)
			URelaxer.setAttributePropertyByString(element, "filename", filename_);
		if (autocreate_ != null)
			URelaxer.setAttributePropertyByBoolean(element, "autocreate", autocreate_);
		if (base_ != null)
			URelaxer.setAttributePropertyByString(element, "base", base_);
		if (limitsize_ != null)
			URelaxer.setAttributePropertyByInt(element, "limitsize", limitsize_);
		if (outputfilename_ != null)
			URelaxer
							.setAttributePropertyByString(element, "outputfilename", outputfilename_);
		if (dispositiontype_ != null)
			URelaxer.setAttributePropertyByString(element, "dispositiontype",
							dispositiontype_);
		parent.appendChild(element);
	}
	public void setup(File file)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(file.toURL());
	}
	public void setup(String uri)
					throws IOException, SAXException, ParserConfigurationException
	{
		// Parses the whole source into a DOM and reads its root element as the printlayout,
		// whatever that root is named.
		setup(UJAXP.getDocument(uri, 0));
	}
	public void setup(URL url)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}
	public void setup(InputStream in)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(in, 0));
	}
	public void setup(InputSource is)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(is, 0));
	}
	public void setup(Reader reader)
					throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}
	/**
	 * Returns a new document whose root element is this node.
	 */
	public Document makeDocument()
					throws ParserConfigurationException
	{
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
	public final String getId()
	{
		return id_;
	}
	/**
	 * Registration happens on every call while a context is attached, including when the id is
	 * null.
	 */
	public final void setId(String id)
	{
		id_ = id;
		if (rContext_ != null)
			rContext_.setIRNode(id, this);
	}
	/**
	 * An explicit "pdf" and an absent type look the same here; makeTextElement and makeElement
	 * read type_ directly to tell them apart.
	 */
	public final String getType()
	{
		if (type_ == null)
			return TYPE_PDF;
		else
			return type_;
	}
	public final void setType(String type)
	{
		type_ = type;
	}
	public final String getUselibrary()
	{
		return uselibrary_;
	}
	public final void setUselibrary(String uselibrary)
	{
		uselibrary_ = uselibrary;
	}
	public final String getDatasource()
	{
		if (datasource_ == null)
			return DATASOURCE_XML;
		else
			return datasource_;
	}
	public final void setDatasource(String datasource)
	{
		datasource_ = datasource;
	}
	public final String getFilename()
	{
		return filename_;
	}
	public final void setFilename(String filename)
	{
		filename_ = filename;
	}
	/**
	 * Reports false when unset; use checkAutocreate to tell an explicit false from absence, or the
	 * overload below to pick another default.
	 */
	public boolean getAutocreate()
	{
		if (autocreate_ == null)
			return false;
		else
			return autocreate_.booleanValue();
	}
	public boolean getAutocreate(boolean autocreate)
	{
		if (autocreate_ == null)
			return autocreate;
		else
			return autocreate_.booleanValue();
	}
	public Boolean getAutocreateAsBoolean()
	{
		return autocreate_;
	}
	public boolean checkAutocreate()
	{
		if (autocreate_ == null)
			return false;
		else
			return true;
	}
	public void setAutocreate(boolean autocreate)
	{
		autocreate_ = new Boolean(autocreate);
	}
	public void setAutocreate(Boolean autocreate)
	{
		autocreate_ = autocreate;
	}
	public final String getBase()
	{
		return base_;
	}
	public final void setBase(String base)
	{
		base_ = base;
	}
	/**
	 * Reports -1 when unset, so a limitsize="0" attribute gives 0 and a missing one gives -1.
	 */
	public int getLimitsize()
	{
		if (limitsize_ == null)
			return -1;
		else
			return limitsize_.intValue();
	}
	/**
	 * The argument is returned only when no limitsize was read or set.
	 */
	public int getLimitsize(int limitsize)
	{
		if (limitsize_ == null)
			return limitsize;
		else
			return limitsize_.intValue();
	}
	public Integer getLimitsizeAsInteger()
	{
		return limitsize_;
	}
	public boolean checkLimitsize()
	{
		if (limitsize_ == null)
			return false;
		else
			return true;
	}
	public void setLimitsize(int limitsize)
	{
		limitsize_ = new Integer(limitsize);
	}
	public void setLimitsize(Integer limitsize)
	{
		limitsize_ = limitsize;
	}
	public final String getOutputfilename()
	{
		return outputfilename_;
	}
	public final void setOutputfilename(String outputfilename)
	{
		outputfilename_ = outputfilename;
	}
	public final String getDispositiontype()
	{
		if (dispositiontype_ == null)
			return DISPOSITIONTYPE_INLINE;
		else
			return dispositiontype_;
	}
	public final void setDispositiontype(String dispositiontype)
	{
		dispositiontype_ = dispositiontype;
	}
	/**
	 * Builds the same text as the StringBuffer overload of makeTextElement and returns it as a
	 * String.
	 */
	public String makeTextDocument()
	{
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	/**
	 * Attributes are written in a fixed order, each only when its field is non-null, followed by
	 * an explicit end tag; no self-closing form or child content is produced. Because the field is
	 * non-null at each step, the defaulting getters return the field itself.
	 */
	public void makeTextElement(StringBuffer buffer)
	{
		buffer.append("<printlayout");
		if (id_ != null)
		{
			buffer.append(" id=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.append("\"");
		}
		if (type_ != null)
		{
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if (uselibrary_ != null)
		{
			buffer.append(" uselibrary=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUselibrary())));
			buffer.append("\"");
		}
		if (datasource_ != null)
		{
			buffer.append(" datasource=\"");
			buffer
							.append(URelaxer.escapeAttrQuot(URelaxer
											.getString(getDatasource())));
			buffer.append("\"");
		}
		if (filename_ != null)
		{
			buffer.append(" filename=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
			buffer.append("\"");
		}
		if (autocreate_ != null)
		{
			buffer.append(" autocreate=\"");
			// No attribute escaping is applied to autocreate or limitsize, whose text comes from a
			// boolean and an int.
			buffer.append(URelaxer.getString(getAutocreate()));
			buffer.append("\"");
		}
		if (base_ != null)
		{
			buffer.append(" base=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getBase())));
			buffer.append("\"");
		}
		if (limitsize_ != null)
		{
			buffer.append(" limitsize=\"");
			buffer.append(URelaxer.getString(getLimitsize()));
			buffer.append("\"");
		}
		if (outputfilename_ != null)
		{
			buffer.append(" outputfilename=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename())));
			buffer.append("\"");
		}
		if (dispositiontype_ != null)
		{
			buffer.append(" dispositiontype=\"");
			buffer.append(URelaxer
							.escapeAttrQuot(URelaxer.getString(getDispositiontype())));
			buffer.append("\"");
		}
		buffer.append(">");
		buffer.append("</printlayout>");
	}
	/**
	 * Gives the same output as the StringBuffer overload; an IOException from the writer stops
	 * output partway and propagates.
	 */
	public void makeTextElement(Writer buffer)
					throws IOException
	{
		buffer.write("<printlayout");
		if (id_ != null)
		{
			buffer.write(" id=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.write("\"");
		}
		if (type_ != null)
		{
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if (uselibrary_ != null)
		{
			buffer.write(" uselibrary=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUselibrary())));
			buffer.write("\"");
		}
		if (datasource_ != null)
		{
			buffer.write(" datasource=\"");
			buffer
							.write(URelaxer.escapeAttrQuot(URelaxer
											.getString(getDatasource())));
			buffer.write("\"");
		}
		if (filename_ != null)
		{
			buffer.write(" filename=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
			buffer.write("\"");
		}
		if (autocreate_ != null)
		{
			buffer.write(" autocreate=\"");
			buffer.write(URelaxer.getString(getAutocreate()));
			buffer.write("\"");
		}
		if (base_ != null)
		{
			buffer.write(" base=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getBase())));
			buffer.write("\"");
		}
		if (limitsize_ != null)
		{
			buffer.write(" limitsize=\"");
			buffer.write(URelaxer.getString(getLimitsize()));
			buffer.write("\"");
		}
		if (outputfilename_ != null)
		{
			buffer.write(" outputfilename=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename())));
			buffer.write("\"");
		}
		if (dispositiontype_ != null)
		{
			buffer.write(" dispositiontype=\"");
			buffer.write(URelaxer
							.escapeAttrQuot(URelaxer.getString(getDispositiontype())));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write("</printlayout>");
	}
	/**
	 * PrintWriter does not throw on write failures, so errors here are only visible through its
	 * checkError.
	 */
	public void makeTextElement(PrintWriter buffer)
	{
		buffer.print("<printlayout");
		if (id_ != null)
		{
			buffer.print(" id=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
			buffer.print("\"");
		}
		if (type_ != null)
		{
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if (uselibrary_ != null)
		{
			buffer.print(" uselibrary=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUselibrary())));
			buffer.print("\"");
		}
		if (datasource_ != null)
		{
			buffer.print(" datasource=\"");
			buffer.print(URelaxer
							.escapeAttrQuot(URelaxer.getString(getDatasource())));
			buffer.print("\"");
		}
		if (filename_ != null)
		{
			buffer.print(" filename=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
			buffer.print("\"");
		}
		if (autocreate_ != null)
		{
			buffer.print(" autocreate=\"");
			buffer.print(URelaxer.getString(getAutocreate()));
			buffer.print("\"");
		}
		if (base_ != null)
		{
			buffer.print(" base=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getBase())));
			buffer.print("\"");
		}
		if (limitsize_ != null)
		{
			buffer.print(" limitsize=\"");
			buffer.print(URelaxer.getString(getLimitsize()));
			buffer.print("\"");
		}
		if (outputfilename_ != null)
		{
			buffer.print(" outputfilename=\"");
			buffer
							.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputfilename())));
			buffer.print("\"");
		}
		if (dispositiontype_ != null)
		{
			buffer.print(" dispositiontype=\"");
			buffer.print(URelaxer
							.escapeAttrQuot(URelaxer.getString(getDispositiontype())));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print("</printlayout>");
	}
	public void makeTextAttribute(StringBuffer buffer)
	{
			}
	public void makeTextAttribute(Writer buffer)
					throws IOException
	{
			}
	public void makeTextAttribute(PrintWriter buffer)
	{
			}
	public String getIdAsString()
	{
		return URelaxer.getString(getId());
	}
	/**
	 * Built from the defaulting getter, so this gives the text form of "pdf" when no type is set;
	 * the other AsString methods for defaulted attributes behave the same way.
	 */
	public String getTypeAsString()
	{
		return URelaxer.getString(getType());
	}
	public String getUselibraryAsString()
	{
		return URelaxer.getString(getUselibrary());
	}
	public String getDatasourceAsString()
	{
		return URelaxer.getString(getDatasource());
	}
	public String getFilenameAsString()
	{
		return URelaxer.getString(getFilename());
	}
	public String getAutocreateAsString()
	{
		return URelaxer.getString(getAutocreate());
	}
	public String getBaseAsString()
	{
		return URelaxer.getString(getBase());
	}
	public String getLimitsizeAsString()
	{
		return URelaxer.getString(getLimitsize());
	}
	public String getOutputfilenameAsString()
	{
		return URelaxer.getString(getOutputfilename());
	}
	public String getDispositiontypeAsString()
	{
		return URelaxer.getString(getDispositiontype());
	}
	public void setIdByString(String string)
	{
		setId(string);
	}
	public void setTypeByString(String string)
	{
		setType(string);
	}
	public void setUselibraryByString(String string)
	{
		setUselibrary(string);
	}
	public void setDatasourceByString(String string)
	{
		setDatasource(string);
	}
	public void setFilenameByString(String string)
	{
		setFilename(string);
	}
	/**
	 * The Boolean(String) constructor yields true only for "true" in any letter case; any other
	 * text, null included, sets false, so this never clears the field.
	 */
	public void setAutocreateByString(String string)
	{
		setAutocreate(new Boolean(string).booleanValue());
	}
	public void setBaseByString(String string)
	{
		setBase(string);
	}
	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text, and the field is
	 * then left unchanged.
	 */
	public void setLimitsizeByString(String string)
	{
		setLimitsize(Integer.parseInt(string));
	}
	public void setOutputfilenameByString(String string)
	{
		setOutputfilename(string);
	}
	public void setDispositiontypeByString(String string)
	{
		setDispositiontype(string);
	}
	/**
	 * Falls back to the identity form of Object.toString if building the text throws.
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
	 * Always yields an empty array, so context propagation in rSetRContext reaches no child nodes.
	 */
	public IRNode[] rGetRNodes()
	{
		List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}
	public final RContext rGetRContext()
	{
		return rContext_;
	}
	/**
	 * The context is stored before the id step so that setId registers this node in the new
	 * context. A missing id is filled from makeAutoID only when the context is non-null; with a
	 * null context the existing id stays and nothing is registered.
	 */
	public final void rSetRContext(RContext rContext)
	{
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++)
			contextRNodes[i].rSetRContext(rContext_);
		String id = getId();
		if (id == null && rContext != null)
			id = rContext.makeAutoID();
		setId(id);
	}
	/**
	 * Walks up parent links until a node with its own context is found; null when no ancestor has
	 * one.
	 */
	public RContext rGetRContextResolved()
	{
		if (rContext_ != null)
			return rContext_;
		if (parentRNode_ == null)
			return null;
		else
			return parentRNode_.rGetRContextResolved();
	}
	/**
	 * Accepts only a printlayout element with nothing inside it, as judged by
	 * RStack.isEmptyElement.
	 */
	public static boolean isMatch(Element element)
	{
		if (!URelaxer.isTargetElement(element, "printlayout"))
			return false;
		RStack target = new RStack(element);

		boolean matched = false;
		if (!target.isEmptyElement())
			return false;
		return true;
	}
	/**
	 * Peeks without consuming, so the stack is unchanged whatever the result.
	 */
	public static boolean isMatch(RStack stack)
	{
		Element element = stack.peekElement();
		if (element == null)
			return false;
		return isMatch(element);
	}
	/**
	 * Consumes the element only on a match, so on failure the caller can still try other node
	 * types at the same position.
	 */
	public static boolean isMatchHungry(RStack stack)
	{
		Element element = stack.peekElement();
		if (element == null)
			return false;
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
