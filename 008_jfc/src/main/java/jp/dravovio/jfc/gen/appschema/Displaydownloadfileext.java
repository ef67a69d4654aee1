/*
 * Maps a displaydownloadfileext XML element with ten optional attributes and no child content to
 * Java fields, and converts it back to XML. Input comes from a DOM Element, Document or RStack, or
 * is parsed from a file, URI, URL, stream, InputSource or Reader through UJAXP. All of these end
 * in init, which reads each attribute through URelaxer. Output goes to a DOM tree through
 * makeElement or makeDocument, or to text through three makeTextElement overloads that write the
 * same markup. A null field means the attribute is absent: it is left out of the output, while the
 * getters return defaults in its place.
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

public class Displaydownloadfileext implements Serializable, Cloneable, IRNode, IDisplayconditionChoice
{
	/**
	 * Returned by getAlign when align_ is unset.
	 */
	public	static	final	String	ALIGN_LEFT	= "left";
	public	static	final	String	ALIGN_CENTER	= "center";
	public	static	final	String	ALIGN_RIGHT	= "right";
	/**
	 * Returned by getValign when valign_ is unset.
	 */
	public	static	final	String	VALIGN_MIDDLE	= "middle";
	public	static	final	String	VALIGN_TOP	= "top";
	public	static	final	String	VALIGN_BOTTOM	= "bottom";

	/**
	 * A null in any of these fields means the attribute was absent. makeElement and
	 * makeTextElement skip null fields, so reading and then writing an element keeps absent
	 * attributes absent instead of writing defaults. Adding an attribute means changing init,
	 * setup(Displaydownloadfileext), makeElement and all three makeTextElement overloads together.
	 */
	private Boolean	labelnowrap_;
	private Boolean	nowrap_;
	private String	width_;
	private String	labelwidth_;
	private String	align_;
	private String	valign_;
	private String	labelClass_;
	private String	valueClass_;
	private Boolean	displaylabel_;
	private String	label_;


	public Displaydownloadfileext()
	{
	}


	/**
	 * The copy goes through the primitive getters, which fill in defaults. Where the source has no
	 * value, the copy holds an explicit one: false for labelnowrap and nowrap, true for
	 * displaylabel, left for align and middle for valign. The copy then writes those attributes on
	 * output.
	 */
	public Displaydownloadfileext(Displaydownloadfileext node)
	{
		setup(node);
	}


	/**
	 * Reads the element returned by r.popElement().
	 */
	public Displaydownloadfileext(RStack r)
	{
		setup(r);
	}


	public Displaydownloadfileext(Document document)
	{
		setup(document.getDocumentElement());
	}


	public Displaydownloadfileext(Element element)
	{
		setup(element);
	}


	public Displaydownloadfileext(File file) throws IOException, SAXException, ParserConfigurationException
	{
		setup(file);
	}


	public Displaydownloadfileext(String uri) throws IOException, SAXException, ParserConfigurationException
	{
		setup(uri);
	}


	public Displaydownloadfileext(URL uRL) throws IOException, SAXException, ParserConfigurationException
	{
		setup(uRL);
	}


	public Displaydownloadfileext(InputStream in) throws IOException, SAXException, ParserConfigurationException
	{
		setup(in);
	}


	public Displaydownloadfileext(InputSource is) throws IOException, SAXException, ParserConfigurationException
	{
		setup(is);
	}


	public Displaydownloadfileext(Reader reader) throws IOException, SAXException, ParserConfigurationException
	{
		setup(reader);
	}


	/**
	 * setLabelnowrap, setNowrap and setDisplaylabel resolve to their boolean overloads here,
	 * because the getters return primitives.
	 */
	public void setup(Displaydownloadfileext node)
	{
		setLabelnowrap(node.getLabelnowrap());
		setNowrap(node.getNowrap());
		setWidth(node.getWidth());
		setLabelwidth(node.getLabelwidth());
		setAlign(node.getAlign());
		setValign(node.getValign());
		setLabelClass(node.getLabelClass());
		setValueClass(node.getValueClass());
		setDisplaylabel(node.getDisplaylabel());
		setLabel(node.getLabel());
	}


	public void setup(Document document)
	{
		setup(document.getDocumentElement());
	}


	/**
	 * Calling setup on an existing instance replaces every attribute field, because init assigns
	 * all of them, including null for attributes the element lacks.
	 */
	public void setup(Element element)
	{
		init(element);
	}


	public void setup(RStack r)
	{
		init(r.popElement());
	}


	private void init(Element node)
	{
		IAppschemaFactory f = AppschemaFactory.getFactory();



		RStack r = new RStack(node);


		// Boolean attributes are read as Boolean objects so that a missing attribute stays null
		// and is not confused with false.
		labelnowrap_	= URelaxer.getAttributePropertyAsBooleanObject(node, "labelnowrap");
		nowrap_	= URelaxer.getAttributePropertyAsBooleanObject(node, "nowrap");
		width_	= URelaxer.getAttributePropertyAsString(node, "width");
		labelwidth_	= URelaxer.getAttributePropertyAsString(node, "labelwidth");
		align_	= URelaxer.getAttributePropertyAsString(node, "align");
		valign_	= URelaxer.getAttributePropertyAsString(node, "valign");
		labelClass_	= URelaxer.getAttributePropertyAsString(node, "labelClass");
		valueClass_	= URelaxer.getAttributePropertyAsString(node, "valueClass");
		displaylabel_	= URelaxer.getAttributePropertyAsBooleanObject(node, "displaylabel");
		label_	= URelaxer.getAttributePropertyAsString(node, "label");
	}


	public Object clone()
	{
		IAppschemaFactory f = AppschemaFactory.getFactory();
		return f.createDisplaydownloadfileext(this);
	}


	/**
	 * Builds a new element from the non-null fields and appends it as the last child of target.
	 * Each call appends another element.
	 */
	public void makeElement(Node target)
	{
		Document document = null;
		// A DOM Document's getOwnerDocument returns null, so a Document target has to be used
		// directly as the factory for the new element.
		if(target instanceof Document)
		{
			document = (Document)target;
		}
		else
		{
			document = target.getOwnerDocument();
		}
		Element node = document.createElement("displaydownloadfileext");

		// Boolean fields are unwrapped before being written. String fields are written as they
		// are.
		if(labelnowrap_ != null)
		{
			URelaxer.setAttributePropertyByBoolean(node, "labelnowrap", labelnowrap_.booleanValue());
		}
		if(nowrap_ != null)
		{
			URelaxer.setAttributePropertyByBoolean(node, "nowrap", nowrap_.booleanValue());
		}
		if(width_ != null)
		{
			URelaxer.setAttributePropertyByString(node, "width", width_);
		}
		if(labelwidth_ != null)
		{
			URelaxer.setAttributePropertyByString(node, "labelwidth", labelwidth_);
		}
		if(align_ != null)
		{
			URelaxer.setAttributePropertyByString(node, "align", align_);
		}
		if(valign_ != null)
		{
			URelaxer.setAttributePropertyByString(node, "valign", valign_);
		}
		if(labelClass_ != null)
		{
			URelaxer.setAttributePropertyByString(node, "labelClass", labelClass_);
		}
		if(valueClass_ != null)
		{
			URelaxer.setAttributePropertyByString(node, "valueClass", valueClass_);
		}
		if(displaylabel_ != null)
		{
			URelaxer.setAttributePropertyByBoolean(node, "displaylabel", displaylabel_.booleanValue());
		}
		if(label_ != null)
		{
			URelaxer.setAttributePropertyByString(node, "label", label_);
		}

		target.appendChild(node);
	}



	/**
	 * Turns the file into a URL and parses it through the URL overload.
	 */
	public void setup(File file) throws IOException, SAXException, ParserConfigurationException
	{
		setup(file.toURL());
	}


	/**
	 * Each parsing overload builds a Document with UJAXP.getDocument and passes it to
	 * setup(Document) and then init. Parse and I/O failures surface as the declared exceptions
	 * before any field is changed.
	 */
	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(uri, 0));
	}


	public void setup(URL uRL) throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(uRL, 0));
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
	 * Creates a fresh document in which this element becomes the root.
	 */
	public Document makeDocument() throws ParserConfigurationException
	{
		Document document = UJAXP.makeDocument();
		makeElement(document);
		return(document);
	}

	/**
	 * An absent attribute reads as false. getLabelnowrap(boolean) lets the caller choose the
	 * default, getLabelnowrapAsBoolean returns the raw value, which may be null, and
	 * checkLabelnowrap reports whether the attribute is present.
	 */
	public boolean getLabelnowrap()
	{
		if(labelnowrap_ == null) return false;
		return labelnowrap_.booleanValue();
	}


	public boolean getLabelnowrap(boolean d)
	{
		if(labelnowrap_ == null) return d;
		return labelnowrap_.booleanValue();
	}


	public Boolean getLabelnowrapAsBoolean()
	{
		return labelnowrap_;
	}


	public boolean checkLabelnowrap()
	{
		return labelnowrap_ != null;
	}


	/**
	 * Either setter with a non-null value makes the attribute appear on output. Passing a null
	 * Boolean to the other overload removes it.
	 */
	public void setLabelnowrap(boolean value)
	{
		labelnowrap_ = new Boolean(value);
	}


	public void setLabelnowrap(Boolean value)
	{
		labelnowrap_ = value;
	}


	/**
	 * Same pattern as labelnowrap: an absent attribute reads as false unless the caller supplies a
	 * default.
	 */
	public boolean getNowrap()
	{
		if(nowrap_ == null) return false;
		return nowrap_.booleanValue();
	}


	public boolean getNowrap(boolean d)
	{
		if(nowrap_ == null) return d;
		return nowrap_.booleanValue();
	}


	public Boolean getNowrapAsBoolean()
	{
		return nowrap_;
	}


	public boolean checkNowrap()
	{
		return nowrap_ != null;
	}


	public void setNowrap(boolean value)
	{
		nowrap_ = new Boolean(value);
	}


	public void setNowrap(Boolean value)
	{
		nowrap_ = value;
	}


	public final String getWidth()
	{
		return width_;
	}


	public final void setWidth(String value)
	{
		width_ = value;
	}


	public final String getLabelwidth()
	{
		return labelwidth_;
	}


	public final void setLabelwidth(String value)
	{
		labelwidth_ = value;
	}


	/**
	 * makeTextElement calls this only when align_ is non-null, so the left default is returned to
	 * callers but never written out.
	 */
	public final String getAlign()
	{
		if(align_ == null) return ALIGN_LEFT;
		return align_;
	}


	public final void setAlign(String value)
	{
		align_ = value;
	}


	/**
	 * As with getAlign, the middle default is only returned to callers and never written out.
	 */
	public final String getValign()
	{
		if(valign_ == null) return VALIGN_MIDDLE;
		return valign_;
	}


	public final void setValign(String value)
	{
		valign_ = value;
	}


	public final String getLabelClass()
	{
		return labelClass_;
	}


	public final void setLabelClass(String value)
	{
		labelClass_ = value;
	}


	public final String getValueClass()
	{
		return valueClass_;
	}


	public final void setValueClass(String value)
	{
		valueClass_ = value;
	}


	/**
	 * Unlike the two wrap flags, an absent displaylabel reads as true.
	 */
	public boolean getDisplaylabel()
	{
		if(displaylabel_ == null) return true;
		return displaylabel_.booleanValue();
	}


	public boolean getDisplaylabel(boolean d)
	{
		if(displaylabel_ == null) return d;
		return displaylabel_.booleanValue();
	}


	public Boolean getDisplaylabelAsBoolean()
	{
		return displaylabel_;
	}


	public boolean checkDisplaylabel()
	{
		return displaylabel_ != null;
	}


	public void setDisplaylabel(boolean value)
	{
		displaylabel_ = new Boolean(value);
	}


	public void setDisplaylabel(Boolean value)
	{
		displaylabel_ = value;
	}


	public final String getLabel()
	{
		return label_;
	}


	public final void setLabel(String value)
	{
		label_ = value;
	}


	/**
	 * Returns only the element markup, with no XML declaration in front of it.
	 */
	public String makeTextDocument()
	{
		StringBuffer b = new StringBuffer();
		makeTextElement(b);
		return new String(b);
	}


	/**
	 * Writes a start tag with the present attributes, followed straight away by the end tag. If
	 * only align_ is set, to right, the output is <displaydownloadfileext
	 * align="right"></displaydownloadfileext>.
	 */
	public void makeTextElement(StringBuffer b)
	{

		b.append("<displaydownloadfileext");

		// Boolean values are written through URelaxer.getString without escaping. String values go
		// through escapeAttrQuot first, because they are placed between double quotes.
		if(labelnowrap_ != null)
		{
			b.append(" labelnowrap=\"");
			b.append(URelaxer.getString(getLabelnowrap()));
			b.append("\"");
		}

		if(nowrap_ != null)
		{
			b.append(" nowrap=\"");
			b.append(URelaxer.getString(getNowrap()));
			b.append("\"");
		}

		if(width_ != null)
		{
			b.append(" width=\"");
			b.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
			b.append("\"");
		}

		if(labelwidth_ != null)
		{
			b.append(" labelwidth=\"");
			b.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelwidth())));
			b.append("\"");
		}

		if(align_ != null)
		{
			b.append(" align=\"");
			b.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())));
			b.append("\"");
		}

		if(valign_ != null)
		{
			b.append(" valign=\"");
			b.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValign())));
			b.append("\"");
		}

		if(labelClass_ != null)
		{
			b.append(" labelClass=\"");
			b.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
			b.append("\"");
		}

		if(valueClass_ != null)
		{
			b.append(" valueClass=\"");
			b.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
			b.append("\"");
		}

		if(displaylabel_ != null)
		{
			b.append(" displaylabel=\"");
			b.append(URelaxer.getString(getDisplaylabel()));
			b.append("\"");
		}

		if(label_ != null)
		{
			b.append(" label=\"");
			b.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			b.append("\"");
		}

		b.append(">");


		b.append("</displaydownloadfileext>");
	}


	/**
	 * Writes the same markup as the StringBuffer overload, in the same attribute order.
	 * IOException from the writer passes to the caller, and anything written before the failure
	 * stays written.
	 */
	public void makeTextElement(Writer w) throws IOException
	{

		w.write("<displaydownloadfileext");

		if(labelnowrap_ != null)
		{
			w.write(" labelnowrap=\"");
			w.write(URelaxer.getString(getLabelnowrap()));
			w.write("\"");
		}

		if(nowrap_ != null)
		{
			w.write(" nowrap=\"");
			w.write(URelaxer.getString(getNowrap()));
			w.write("\"");
		}

		if(width_ != null)
		{
			w.write(" width=\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
			w.write("\"");
		}

		if(labelwidth_ != null)
		{
			w.write(" labelwidth=\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelwidth())));
			w.write("\"");
		}

		if(align_ != null)
		{
			w.write(" align=\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())));
			w.write("\"");
		}

		if(valign_ != null)
		{
			w.write(" valign=\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValign())));
			w.write("\"");
		}

		if(labelClass_ != null)
		{
			w.write(" labelClass=\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
			w.write("\"");
		}

		if(valueClass_ != null)
		{
			w.write(" valueClass=\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
			w.write("\"");
		}

		if(displaylabel_ != null)
		{
			w.write(" displaylabel=\"");
			w.write(URelaxer.getString(getDisplaylabel()));
			w.write("\"");
		}

		if(label_ != null)
		{
			w.write(" label=\"");
			w.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			w.write("\"");
		}

		w.write(">");


		w.write("</displaydownloadfileext>");
	}


	/**
	 * PrintWriter does not throw on write errors, so a failure here can only be seen through the
	 * writer's checkError.
	 */
	public void makeTextElement(PrintWriter out)
	{

		out.print("<displaydownloadfileext");

		if(labelnowrap_ != null)
		{
			out.print(" labelnowrap=\"");
			out.print(URelaxer.getString(getLabelnowrap()));
			out.print("\"");
		}

		if(nowrap_ != null)
		{
			out.print(" nowrap=\"");
			out.print(URelaxer.getString(getNowrap()));
			out.print("\"");
		}

		if(width_ != null)
		{
			out.print(" width=\"");
			out.print(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth())));
			out.print("\"");
		}

		if(labelwidth_ != null)
		{
			out.print(" labelwidth=\"");
			out.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelwidth())));
			out.print("\"");
		}

		if(align_ != null)
		{
			out.print(" align=\"");
			out.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAlign())));
			out.print("\"");
		}

		if(valign_ != null)
		{
			out.print(" valign=\"");
			out.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValign())));
			out.print("\"");
		}

		if(labelClass_ != null)
		{
			out.print(" labelClass=\"");
			out.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabelClass())));
			out.print("\"");
		}

		if(valueClass_ != null)
		{
			out.print(" valueClass=\"");
			out.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
			out.print("\"");
		}

		if(displaylabel_ != null)
		{
			out.print(" displaylabel=\"");
			out.print(URelaxer.getString(getDisplaylabel()));
			out.print("\"");
		}

		if(label_ != null)
		{
			out.print(" label=\"");
			out.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			out.print("\"");
		}

		out.print(">");


		out.print("</displaydownloadfileext>");
	}



	public void makeTextAttribute(StringBuffer b)
	{
	}


	public void makeTextAttribute(Writer w) throws IOException
	{
	}


	public void makeTextAttribute(PrintWriter out)
	{
	}



	/**
	 * These string getters go through the defaulting getters. An unset labelnowrap therefore
	 * yields the string form of false, not null.
	 */
	public String getLabelnowrapAsString()
	{
		return URelaxer.getString(getLabelnowrap());
	}


	public String getNowrapAsString()
	{
		return URelaxer.getString(getNowrap());
	}


	public String getWidthAsString()
	{
		return URelaxer.getString(getWidth());
	}


	public String getLabelwidthAsString()
	{
		return URelaxer.getString(getLabelwidth());
	}


	/**
	 * Yields the string form of left or middle when align or valign is unset, following getAlign
	 * and getValign.
	 */
	public String getAlignAsString()
	{
		return URelaxer.getString(getAlign());
	}


	public String getValignAsString()
	{
		return URelaxer.getString(getValign());
	}


	public String getLabelClassAsString()
	{
		return URelaxer.getString(getLabelClass());
	}


	public String getValueClassAsString()
	{
		return URelaxer.getString(getValueClass());
	}


	public String getDisplaylabelAsString()
	{
		return URelaxer.getString(getDisplaylabel());
	}


	public String getLabelAsString()
	{
		return URelaxer.getString(getLabel());
	}


	/**
	 * new Boolean(String) is true only for "true", ignoring case. Any other text, including null,
	 * sets false, so after this call the attribute is always present.
	 */
	public void	setLabelnowrapByString(String value)
	{
		setLabelnowrap(new Boolean(value).booleanValue());
	}


	public void	setNowrapByString(String value)
	{
		setNowrap(new Boolean(value).booleanValue());
	}


	public void	setWidthByString(String value)
	{
		setWidth(value);
	}


	public void	setLabelwidthByString(String value)
	{
		setLabelwidth(value);
	}


	public void	setAlignByString(String value)
	{
		setAlign(value);
	}


	public void	setValignByString(String value)
	{
		setValign(value);
	}


	public void	setLabelClassByString(String value)
	{
		setLabelClass(value);
	}


	public void	setValueClassByString(String value)
	{
		setValueClass(value);
	}


	/**
	 * By the same rule, a value such as "yes" sets displaylabel to false, even though an absent
	 * displaylabel would read as true.
	 */
	public void	setDisplaylabelByString(String value)
	{
		setDisplaylabel(new Boolean(value).booleanValue());
	}


	public void	setLabelByString(String value)
	{
		setLabel(value);
	}



	/**
	 * Falls back to Object's toString if building the markup throws.
	 */
	public String toString()
	{
		try{
			return makeTextDocument();
		}catch(Exception e){
		}
			return super.toString();
	}


	/**
	 * The parent link and context are not read from XML, not written to it, and not copied by
	 * setup(Displaydownloadfileext).
	 */
	private	IRNode	parentRNode_;
	private	RContext	rContext_;


	public final IRNode rGetParentRNode()
	{
		return parentRNode_;
	}


	public final void rSetParentRNode(IRNode parentRNode)
	{
		parentRNode_ = parentRNode;
	}


	/**
	 * The list is never filled, so this returns an empty array. The element has no child nodes.
	 */
	public IRNode[] rGetRNodes()
	{
		List list = new ArrayList();

		IRNode[] r = new IRNode[list.size()];
		return (IRNode[])list.toArray(r);
	}


	public final RContext rGetRContext()
	{
		return rContext_;
	}


	/**
	 * Passes the context down to child nodes. Because rGetRNodes is empty for this class, only
	 * this node's field changes.
	 */
	public final void rSetRContext(RContext context)
	{
		rContext_ = context;

		IRNode[] rNodes = rGetRNodes();
		for(int i=0; i<rNodes.length; i++)
		{
			rNodes[i].rSetRContext(rContext_);
		}
	}


	/**
	 * Walks up through the parents until one has a context set, and returns null if the top is
	 * reached without finding one. For example, a node with no context whose parent has context C
	 * returns C.
	 */
	public RContext rGetRContextResolved()
	{
		if(rContext_ != null)
		{
			return rContext_;
		}

		if(parentRNode_ == null)
		{
			return null;
		}

		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * Matches only an element that isTargetElement accepts for this name and whose RStack is
	 * empty, so an element with child content does not match.
	 */
	public static boolean isMatch(Element node)
	{
		if(! URelaxer.isTargetElement(node, "displaydownloadfileext")) return false;

		RStack target = new RStack(node);

		boolean status = false;

		if(! target.isEmptyElement()) return false;

		return true;
	}


	/**
	 * peekElement leaves the stack unchanged, and a stack with no current element never matches.
	 */
	public static boolean isMatch(RStack r)
	{
		Element element = r.peekElement();
		if(element == null) return false;
		return isMatch(element);
	}


	/**
	 * Pops the element only on a match, so the caller's stack moves forward on success and stays
	 * put on failure.
	 */
	public static boolean isMatchHungry(RStack r)
	{
		Element element = r.peekElement();
		if(element == null) return false;
		if(isMatch(element))
		{
			r.popElement();
			return true;
		}

		return false;
	}

}
