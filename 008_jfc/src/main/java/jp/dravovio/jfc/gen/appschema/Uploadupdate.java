/*
 * Holds the attributes of an empty "uploadupdate" XML element as nullable fields, where null means
 * the attribute is absent, and converts between that form, DOM nodes and XML text. The file, URI,
 * URL, stream, InputSource and Reader constructors and setup overloads parse input into a Document
 * through UJAXP, then pass its root element to init, which reads each attribute through URelaxer.
 * Typed getters substitute defaults for absent attributes, but makeElement and the makeTextElement
 * overloads write only non-null fields, so absence survives a round trip. The parent node and
 * RContext link the object into a tree, and the static isMatch methods test whether an element or
 * the top of an RStack is this element.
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


public class	Uploadupdate implements Serializable,Cloneable,IRNode,IActionChoice
{
	/**
	 * The getters fall back to the literal values "all" and "model", which equal
	 * SHOWERRORMSGRULE_ALL and LOCKTYPE_MODEL; the setters accept any string and do not check it
	 * against these constants.
	 */
	public static final String SHOWERRORMSGRULE_ALL		 		= "all";
	public static final String SHOWERRORMSGRULE_EXECUTEUSER		= "executeuser";
	public static final String TYPE_UNSPECIFIED		 		= "unspecified";
	public static final String TYPE_CSV		 		= "csv";
	public static final String TYPE_TSV		 		= "tsv";
	public static final String LOCKTYPE_MODEL		 		= "model";
	public static final String LOCKTYPE_DATA		 		= "data";

	/**
	 * Each attribute field is null until set or read from an attribute; null is what makeElement
	 * and makeTextElement test to decide whether to write the attribute.
	 */
	private String		 showErrormsgRule_;
	private String		 type_;
	private Boolean	 forceSaveRefitem_;
	private Boolean	 checkPrimarykeyHeader_;
	private Boolean	 updateuserid_;
	private Boolean	 updatetime_;
	private String		 locktype_;
	private Boolean	 updatereadonly_;
	private Boolean	 getObjectAtDelete_;
	private String		 csvEncoding_;

	/**
	 * Tree links used by the rGet/rSet methods; neither setup(Uploadupdate) nor the serializers
	 * touch them.
	 */
	private IRNode		parentRNode_;
	private RContext	rContext_;


	public		Uploadupdate()
  {
  }

	public		Uploadupdate (Uploadupdate source)
	{
		// Copies through the getters, so absent values in the source can arrive as explicit values
		// in the copy; see setup(Uploadupdate).
		setup(source);
	}

	public		Uploadupdate (RStack stack)
	{
		// Consumes the top element of the stack, as setup(RStack) pops unconditionally.
		setup(stack);
	}

	public		Uploadupdate(Document doc)
	{
		setup(doc.getDocumentElement());
	}

	public		Uploadupdate(Element element)
	{
		setup(element);
	}

	public		Uploadupdate(File file) throws IOException,SAXException,ParserConfigurationException
	{
		setup(file);
	}

	public		Uploadupdate(String uri) throws IOException,SAXException,ParserConfigurationException
	{
		setup(uri);
	}

	public		Uploadupdate(URL url) throws IOException,SAXException,ParserConfigurationException
	{
		setup(url);
	}

	public		Uploadupdate(InputStream in) throws IOException,SAXException,ParserConfigurationException
	{
		setup(in);
	}

	public		Uploadupdate(InputSource is) throws IOException,SAXException,ParserConfigurationException
	{
		setup(is);
	}

	public		Uploadupdate(Reader reader) throws IOException,SAXException,ParserConfigurationException
	{
		setup(reader);
	}

	/**
	 * Copies each attribute through the source's getters, which apply defaults, so the copy can
	 * differ in presence. For example, a source with every field null yields showErrormsgRule_
	 * "all", locktype_ "model", forceSaveRefitem_ false and checkPrimarykeyHeader_ true, all
	 * non-null and so written on output, while type_ and csvEncoding_ stay null because their
	 * getters have no default.
	 */
	public void setup (Uploadupdate source)
	{
		setShowErrormsgRule(source.getShowErrormsgRule());
		setType(source.getType());
		setForceSaveRefitem(source.getForceSaveRefitem());
		setCheckPrimarykeyHeader(source.getCheckPrimarykeyHeader());
		setUpdateuserid(source.getUpdateuserid());
		setUpdatetime(source.getUpdatetime());
		setLocktype(source.getLocktype());
		setUpdatereadonly(source.getUpdatereadonly());
		setGetObjectAtDelete(source.getGetObjectAtDelete());
		setCsvEncoding(source.getCsvEncoding());
	}

	public void setup(Document doc)
	{
		setup(doc.getDocumentElement());
	}

	public void setup(Element element)
	{
		init(element);
	}

	public void	setup(RStack stack)
	{
		// Pops the element before reading it, whether or not it is an uploadupdate element; use
		// isMatch(RStack) first to avoid consuming a foreign element.
		init(stack.popElement());
	}



	private void init(Element element)
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new	RStack(element);

    // Every field is overwritten from the attribute of the same name; these attribute names must
    // stay the same as the ones written by makeElement and the three makeTextElement overloads.
    showErrormsgRule_		 = URelaxer.getAttributePropertyAsString(element,"show_errormsg_rule");
    type_		 = URelaxer.getAttributePropertyAsString(element,"type");
    forceSaveRefitem_		 = URelaxer.getAttributePropertyAsBooleanObject(element,"force_save_refitem");
    checkPrimarykeyHeader_		 = URelaxer.getAttributePropertyAsBooleanObject(element,"check_primarykey_header");
    updateuserid_		 = URelaxer.getAttributePropertyAsBooleanObject(element,"updateuserid");
    updatetime_		 = URelaxer.getAttributePropertyAsBooleanObject(element,"updatetime");
    locktype_		 = URelaxer.getAttributePropertyAsString(element,"locktype");
    updatereadonly_		 = URelaxer.getAttributePropertyAsBooleanObject(element,"updatereadonly");
    getObjectAtDelete_		 = URelaxer.getAttributePropertyAsBooleanObject(element,"get_object_at_delete");
    csvEncoding_		 = URelaxer.getAttributePropertyAsString(element,"csv_encoding");
	}



	/**
	 * Builds the copy through the shared factory instead of Object.clone, so what the copy holds
	 * depends on the factory's createUploadupdate.
	 */
	public		Object clone()
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return	factory.createUploadupdate(this);
	}



	/**
	 * Appends a new uploadupdate element as the last child of parent, writing only the attributes
	 * whose fields are non-null, so defaults reported by the getters are never written here.
	 */
	public void makeElement(Node parent)
	{
		Document	doc;
		// A Document has no owner document, so it must be used directly to create the element; any
		// other node supplies its owner.
		if( parent instanceof Document )
		{
			doc = (Document)parent;
		}
		else
		{
			doc = parent.getOwnerDocument();
		}
		Element		element = doc.createElement("uploadupdate");

		if( showErrormsgRule_ != null ) URelaxer.setAttributePropertyByString(element,"show_errormsg_rule",showErrormsgRule_);
		if( type_ != null ) URelaxer.setAttributePropertyByString(element,"type",type_);
		if( forceSaveRefitem_ != null ) URelaxer.setAttributePropertyByBoolean(element,"force_save_refitem",forceSaveRefitem_);
		if( checkPrimarykeyHeader_ != null ) URelaxer.setAttributePropertyByBoolean(element,"check_primarykey_header",checkPrimarykeyHeader_);
		if( updateuserid_ != null ) URelaxer.setAttributePropertyByBoolean(element,"updateuserid",updateuserid_);
		if( updatetime_ != null ) URelaxer.setAttributePropertyByBoolean(element,"updatetime",updatetime_);
		if( locktype_ != null ) URelaxer.setAttributePropertyByString(element,"locktype",locktype_);
		if( updatereadonly_ != null ) URelaxer.setAttributePropertyByBoolean(element,"updatereadonly",updatereadonly_);
		if( getObjectAtDelete_ != null ) URelaxer.setAttributePropertyByBoolean(element,"get_object_at_delete",getObjectAtDelete_);
		if( csvEncoding_ != null ) URelaxer.setAttributePropertyByString(element,"csv_encoding",csvEncoding_);
		parent.appendChild(element);
	}



	public void setup(File file) throws IOException,SAXException,ParserConfigurationException
	{
		// Turns the file into a URL and parses it through the URL overload.
		setup(file.toURL());
	}

	public void setup(String uri) throws IOException,SAXException,ParserConfigurationException
	{
		setup(UJAXP.getDocument(uri,0));
	}

	public void setup(URL url) throws IOException,SAXException,ParserConfigurationException
	{
		setup(UJAXP.getDocument(url,0));
	}

	public void setup(InputStream in) throws IOException,SAXException,ParserConfigurationException
	{
		setup(UJAXP.getDocument(in,0));
	}

	public void setup(InputSource is) throws IOException,SAXException,ParserConfigurationException
	{
		setup(UJAXP.getDocument(is,0));
	}

	public void setup(Reader reader) throws IOException,SAXException,ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader,0));
	}

	/**
	 * Produces a fresh document whose root is the uploadupdate element, since makeElement appends
	 * to the document itself.
	 */
	public Document makeDocument() throws ParserConfigurationException
	{
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
}




	public final String getShowErrormsgRule()
	{
		// An absent rule reads as "all".
		if( showErrormsgRule_ == null ) return "all";
		return	 showErrormsgRule_;
	}

	public final void setShowErrormsgRule(String	 showErrormsgRule)
	{
		showErrormsgRule_ = showErrormsgRule;
	}



	/**
	 * No default: returns null when the attribute is absent.
	 */
	public final String getType()
	{
		return	 type_;
	}

	public final void setType(String	 type)
	{
		type_ = type;
	}



	/**
	 * Each boolean attribute has four readers: this one applies a fixed default (false here), the
	 * overload applies a caller's default, the AsBoolean form returns the raw field including
	 * null, and the check form reports presence.
	 */
	public boolean getForceSaveRefitem()
	{
		if( forceSaveRefitem_ == null ) return false;
		return	 forceSaveRefitem_.booleanValue();
	}

	public boolean getForceSaveRefitem(boolean	 forceSaveRefitem)
	{
		// Example: with the attribute absent, getForceSaveRefitem(true) returns true; once set to
		// false it returns false whatever the argument.
		if( forceSaveRefitem_ == null ) return	 forceSaveRefitem;
		return	 forceSaveRefitem_.booleanValue();
	}

	public Boolean getForceSaveRefitemAsBoolean()
	{
		return	 forceSaveRefitem_;
	}

	public boolean checkForceSaveRefitem()
	{
		return ( forceSaveRefitem_ != null );
	}

	public void setForceSaveRefitem (boolean	 forceSaveRefitem)
	{
		// Any call to this overload makes the field non-null, so the attribute is written from
		// then on; only the Boolean overload with null marks it absent again.
		forceSaveRefitem_ = new Boolean(forceSaveRefitem);
	}

	public void setForceSaveRefitem(Boolean forceSaveRefitem)
	{
		forceSaveRefitem_ = forceSaveRefitem;
	}




	public boolean getCheckPrimarykeyHeader()
	{
		// Absent reads as true, unlike forceSaveRefitem, which defaults to false.
		if( checkPrimarykeyHeader_ == null ) return true;
		return	 checkPrimarykeyHeader_.booleanValue();
	}

	public boolean getCheckPrimarykeyHeader(boolean	 checkPrimarykeyHeader)
	{
		if( checkPrimarykeyHeader_ == null ) return	 checkPrimarykeyHeader;
		return	 checkPrimarykeyHeader_.booleanValue();
	}

	public Boolean getCheckPrimarykeyHeaderAsBoolean()
	{
		return	 checkPrimarykeyHeader_;
	}

	public boolean checkCheckPrimarykeyHeader()
	{
		return ( checkPrimarykeyHeader_ != null );
	}

	public void setCheckPrimarykeyHeader (boolean	 checkPrimarykeyHeader)
	{
		checkPrimarykeyHeader_ = new Boolean(checkPrimarykeyHeader);
	}

	public void setCheckPrimarykeyHeader(Boolean checkPrimarykeyHeader)
	{
		checkPrimarykeyHeader_ = checkPrimarykeyHeader;
	}




	public boolean getUpdateuserid()
	{
		// Absent reads as true.
		if( updateuserid_ == null ) return true;
		return	 updateuserid_.booleanValue();
	}

	public boolean getUpdateuserid(boolean	 updateuserid)
	{
		if( updateuserid_ == null ) return	 updateuserid;
		return	 updateuserid_.booleanValue();
	}

	public Boolean getUpdateuseridAsBoolean()
	{
		return	 updateuserid_;
	}

	public boolean checkUpdateuserid()
	{
		return ( updateuserid_ != null );
	}

	public void setUpdateuserid (boolean	 updateuserid)
	{
		updateuserid_ = new Boolean(updateuserid);
	}

	public void setUpdateuserid(Boolean updateuserid)
	{
		updateuserid_ = updateuserid;
	}




	public boolean getUpdatetime()
	{
		// Absent reads as true.
		if( updatetime_ == null ) return true;
		return	 updatetime_.booleanValue();
	}

	public boolean getUpdatetime(boolean	 updatetime)
	{
		if( updatetime_ == null ) return	 updatetime;
		return	 updatetime_.booleanValue();
	}

	public Boolean getUpdatetimeAsBoolean()
	{
		return	 updatetime_;
	}

	public boolean checkUpdatetime()
	{
		return ( updatetime_ != null );
	}

	public void setUpdatetime (boolean	 updatetime)
	{
		updatetime_ = new Boolean(updatetime);
	}

	public void setUpdatetime(Boolean updatetime)
	{
		updatetime_ = updatetime;
	}




	public final String getLocktype()
	{
		// An absent lock type reads as "model".
		if( locktype_ == null ) return "model";
		return	 locktype_;
	}

	public final void setLocktype(String	 locktype)
	{
		locktype_ = locktype;
	}



	public boolean getUpdatereadonly()
	{
		// Absent reads as false.
		if( updatereadonly_ == null ) return false;
		return	 updatereadonly_.booleanValue();
	}

	public boolean getUpdatereadonly(boolean	 updatereadonly)
	{
		if( updatereadonly_ == null ) return	 updatereadonly;
		return	 updatereadonly_.booleanValue();
	}

	public Boolean getUpdatereadonlyAsBoolean()
	{
		return	 updatereadonly_;
	}

	public boolean checkUpdatereadonly()
	{
		return ( updatereadonly_ != null );
	}

	public void setUpdatereadonly (boolean	 updatereadonly)
	{
		updatereadonly_ = new Boolean(updatereadonly);
	}

	public void setUpdatereadonly(Boolean updatereadonly)
	{
		updatereadonly_ = updatereadonly;
	}




	public boolean getGetObjectAtDelete()
	{
		// Absent reads as false.
		if( getObjectAtDelete_ == null ) return false;
		return	 getObjectAtDelete_.booleanValue();
	}

	public boolean getGetObjectAtDelete(boolean	 getObjectAtDelete)
	{
		if( getObjectAtDelete_ == null ) return	 getObjectAtDelete;
		return	 getObjectAtDelete_.booleanValue();
	}

	public Boolean getGetObjectAtDeleteAsBoolean()
	{
		return	 getObjectAtDelete_;
	}

	public boolean checkGetObjectAtDelete()
	{
		return ( getObjectAtDelete_ != null );
	}

	public void setGetObjectAtDelete (boolean	 getObjectAtDelete)
	{
		getObjectAtDelete_ = new Boolean(getObjectAtDelete);
	}

	public void setGetObjectAtDelete(Boolean getObjectAtDelete)
	{
		getObjectAtDelete_ = getObjectAtDelete;
	}




	/**
	 * No default: returns null when the attribute is absent.
	 */
	public final String getCsvEncoding()
	{
		return	 csvEncoding_;
	}

	public final void setCsvEncoding(String	 csvEncoding)
	{
		csvEncoding_ = csvEncoding;
	}





	/**
	 * Returns the element as text with no XML declaration; with only type_ set to "csv" the result
	 * is <uploadupdate type="csv"></uploadupdate>.
	 */
	public String makeTextDocument()
	{
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return	 new String(buffer);
	}

	public void makeTextAttribute (StringBuffer buffer)
	{
	}

	/**
	 * Writes an explicit start and end tag with no content. Each attribute is written only when
	 * its field is non-null, so the default branch of each getter is never reached here. String
	 * values pass through escapeAttrQuot before being quoted; boolean values are written without
	 * escaping.
	 */
	public void makeTextElement(StringBuffer buffer)
	{
		buffer.append("<");
		buffer.append("uploadupdate");
		if( showErrormsgRule_ != null )
		{
		 buffer.append(" show_errormsg_rule=\"");
		 buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getShowErrormsgRule())));
 		 buffer.append("\"");
		}
		if( type_ != null )
		{
		 buffer.append(" type=\"");
		 buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
 		 buffer.append("\"");
		}
		if( forceSaveRefitem_ != null )
		{
		 buffer.append(" force_save_refitem=\"");
		 buffer.append(URelaxer.getString(getForceSaveRefitem()));
 		 buffer.append("\"");
		}
		if( checkPrimarykeyHeader_ != null )
		{
		 buffer.append(" check_primarykey_header=\"");
		 buffer.append(URelaxer.getString(getCheckPrimarykeyHeader()));
 		 buffer.append("\"");
		}
		if( updateuserid_ != null )
		{
		 buffer.append(" updateuserid=\"");
		 buffer.append(URelaxer.getString(getUpdateuserid()));
 		 buffer.append("\"");
		}
		if( updatetime_ != null )
		{
		 buffer.append(" updatetime=\"");
		 buffer.append(URelaxer.getString(getUpdatetime()));
 		 buffer.append("\"");
		}
		if( locktype_ != null )
		{
		 buffer.append(" locktype=\"");
		 buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLocktype())));
 		 buffer.append("\"");
		}
		if( updatereadonly_ != null )
		{
		 buffer.append(" updatereadonly=\"");
		 buffer.append(URelaxer.getString(getUpdatereadonly()));
 		 buffer.append("\"");
		}
		if( getObjectAtDelete_ != null )
		{
		 buffer.append(" get_object_at_delete=\"");
		 buffer.append(URelaxer.getString(getGetObjectAtDelete()));
 		 buffer.append("\"");
		}
		if( csvEncoding_ != null )
		{
		 buffer.append(" csv_encoding=\"");
		 buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCsvEncoding())));
 		 buffer.append("\"");
		}
		buffer.append(">");
		buffer.append("</");
		buffer.append("uploadupdate");
		buffer.append(">");

	}

	public void makeTextAttribute (Writer buffer) throws IOException
	{
	}

	/**
	 * Must produce the same text as the StringBuffer and PrintWriter overloads; any IOException
	 * from the writer propagates and can leave a partial element written.
	 */
	public void makeTextElement(Writer buffer) throws IOException
	{
		buffer.write("<");
		buffer.write("uploadupdate");
		if( showErrormsgRule_ != null )
		{
		 buffer.write(" show_errormsg_rule=\"");
		 buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getShowErrormsgRule())));
 		 buffer.write("\"");
		}
		if( type_ != null )
		{
		 buffer.write(" type=\"");
		 buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
 		 buffer.write("\"");
		}
		if( forceSaveRefitem_ != null )
		{
		 buffer.write(" force_save_refitem=\"");
		 buffer.write(URelaxer.getString(getForceSaveRefitem()));
 		 buffer.write("\"");
		}
		if( checkPrimarykeyHeader_ != null )
		{
		 buffer.write(" check_primarykey_header=\"");
		 buffer.write(URelaxer.getString(getCheckPrimarykeyHeader()));
 		 buffer.write("\"");
		}
		if( updateuserid_ != null )
		{
		 buffer.write(" updateuserid=\"");
		 buffer.write(URelaxer.getString(getUpdateuserid()));
 		 buffer.write("\"");
		}
		if( updatetime_ != null )
		{
		 buffer.write(" updatetime=\"");
		 buffer.write(URelaxer.getString(getUpdatetime()));
 		 buffer.write("\"");
		}
		if( locktype_ != null )
		{
		 buffer.write(" locktype=\"");
		 buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLocktype())));
 		 buffer.write("\"");
		}
		if( updatereadonly_ != null )
		{
		 buffer.write(" updatereadonly=\"");
		 buffer.write(URelaxer.getString(getUpdatereadonly()));
 		 buffer.write("\"");
		}
		if( getObjectAtDelete_ != null )
		{
		 buffer.write(" get_object_at_delete=\"");
		 buffer.write(URelaxer.getString(getGetObjectAtDelete()));
 		 buffer.write("\"");
		}
		if( csvEncoding_ != null )
		{
		 buffer.write(" csv_encoding=\"");
		 buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCsvEncoding())));
 		 buffer.write("\"");
		}
		buffer.write(">");
		buffer.write("</");
		buffer.write("uploadupdate");
		buffer.write(">");

	}

	public void makeTextAttribute (PrintWriter buffer)
	{
	}

	/**
	 * Same output as the other overloads; PrintWriter does not throw on write errors, so a caller
	 * must use checkError to detect them.
	 */
	public void makeTextElement(PrintWriter buffer)
	{
		buffer.print("<");
		buffer.print("uploadupdate");
		if( showErrormsgRule_ != null )
		{
		 buffer.print(" show_errormsg_rule=\"");
		 buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getShowErrormsgRule())));
 		 buffer.print("\"");
		}
		if( type_ != null )
		{
		 buffer.print(" type=\"");
		 buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
 		 buffer.print("\"");
		}
		if( forceSaveRefitem_ != null )
		{
		 buffer.print(" force_save_refitem=\"");
		 buffer.print(URelaxer.getString(getForceSaveRefitem()));
 		 buffer.print("\"");
		}
		if( checkPrimarykeyHeader_ != null )
		{
		 buffer.print(" check_primarykey_header=\"");
		 buffer.print(URelaxer.getString(getCheckPrimarykeyHeader()));
 		 buffer.print("\"");
		}
		if( updateuserid_ != null )
		{
		 buffer.print(" updateuserid=\"");
		 buffer.print(URelaxer.getString(getUpdateuserid()));
 		 buffer.print("\"");
		}
		if( updatetime_ != null )
		{
		 buffer.print(" updatetime=\"");
		 buffer.print(URelaxer.getString(getUpdatetime()));
 		 buffer.print("\"");
		}
		if( locktype_ != null )
		{
		 buffer.print(" locktype=\"");
		 buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLocktype())));
 		 buffer.print("\"");
		}
		if( updatereadonly_ != null )
		{
		 buffer.print(" updatereadonly=\"");
		 buffer.print(URelaxer.getString(getUpdatereadonly()));
 		 buffer.print("\"");
		}
		if( getObjectAtDelete_ != null )
		{
		 buffer.print(" get_object_at_delete=\"");
		 buffer.print(URelaxer.getString(getGetObjectAtDelete()));
 		 buffer.print("\"");
		}
		if( csvEncoding_ != null )
		{
		 buffer.print(" csv_encoding=\"");
		 buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCsvEncoding())));
 		 buffer.print("\"");
		}
		buffer.print(">");
		buffer.print("</");
		buffer.print("uploadupdate");
		buffer.print(">");

	}




	public String getShowErrormsgRuleAsString()
	{
		// Uses the defaulting getter, so an absent rule yields the text of "all".
		return URelaxer.getString(getShowErrormsgRule());
	}

	public String getTypeAsString()
	{
		return URelaxer.getString(getType());
	}

	public String getForceSaveRefitemAsString()
	{
		// Uses the defaulting getter, so an absent attribute still yields text for false.
		return URelaxer.getString(getForceSaveRefitem());
	}

	public String getCheckPrimarykeyHeaderAsString()
	{
		// An absent attribute yields text for true, the getter's default.
		return URelaxer.getString(getCheckPrimarykeyHeader());
	}

	public String getUpdateuseridAsString()
	{
		return URelaxer.getString(getUpdateuserid());
	}

	public String getUpdatetimeAsString()
	{
		return URelaxer.getString(getUpdatetime());
	}

	public String getLocktypeAsString()
	{
		return URelaxer.getString(getLocktype());
	}

	public String getUpdatereadonlyAsString()
	{
		return URelaxer.getString(getUpdatereadonly());
	}

	public String getGetObjectAtDeleteAsString()
	{
		return URelaxer.getString(getGetObjectAtDelete());
	}

	public String getCsvEncodingAsString()
	{
		return URelaxer.getString(getCsvEncoding());
	}

	public void setShowErrormsgRuleByString(String string)
	{
		setShowErrormsgRule(string);
	}

	public void setTypeByString(String string)
	{
		setType(string);
	}

	public void setForceSaveRefitemByString(String string)
	{
		// new Boolean(string) is true only for "true" in any letter case; "yes", "1" or null give
		// false. The field always becomes non-null, so even an unparseable string causes the
		// attribute to be written as false.
		setForceSaveRefitem(new Boolean(string).booleanValue());
	}

	public void setCheckPrimarykeyHeaderByString(String string)
	{
		// Note that a string other than "true" turns the default of true into an explicit false.
		setCheckPrimarykeyHeader(new Boolean(string).booleanValue());
	}

	public void setUpdateuseridByString(String string)
	{
		setUpdateuserid(new Boolean(string).booleanValue());
	}

	public void setUpdatetimeByString(String string)
	{
		setUpdatetime(new Boolean(string).booleanValue());
	}

	public void setLocktypeByString(String string)
	{
		setLocktype(string);
	}

	public void setUpdatereadonlyByString(String string)
	{
		setUpdatereadonly(new Boolean(string).booleanValue());
	}

	public void setGetObjectAtDeleteByString(String string)
	{
		setGetObjectAtDelete(new Boolean(string).booleanValue());
	}

	public void setCsvEncodingByString(String string)
	{
		setCsvEncoding(string);
	}

	/**
	 * Falls back to Object.toString if building the text throws.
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
	public final void	rSetParentRNode(IRNode parentRNode)
	{
		this.parentRNode_ = parentRNode;
	}
	public IRNode[] rGetRNodes()
	{
		// This element has no child nodes, so the result is always an empty array.
		List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}
	public final RContext	rGetRContext()
	{
		return this.rContext_;
	}
	/**
	 * Stores the context and pushes it to each child node; with no children here the loop runs
	 * zero times.
	 */
	public final void		rSetRContext(RContext rContext)
	{
		this.rContext_ = rContext;
		IRNode[]	contextRNodes = rGetRNodes();
		for (int i = 0;i < contextRNodes.length;i++)
		{
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	/**
	 * Walks up the parent chain until a node with its own context is found; returns null when no
	 * node on the chain has one.
	 */
	public RContext rGetRContextResolved()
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
	 * Accepts only an element named uploadupdate that the RStack built over it reports as empty,
	 * matching a type that carries attributes only.
	 */
	public static boolean isMatch(Element element)
	{
		if (!URelaxer.isTargetElement(element,"uploadupdate"))
		{
			return false;
		}
		boolean	test = false;
		RStack	target;
		target	=	new	RStack(element);
		if (!target.isEmptyElement())
		{
			return false;
		}
		return	true;
	}

	public static boolean isMatch(RStack stack)
	{
		// Peeks without popping, so the stack is unchanged whatever the result.
		Element element = stack.peekElement();
		if (element == null)
		{
			return false;
		}
		return isMatch(element);
	}

	/**
	 * Pops the element only when it matches, so a failed test leaves the stack as it was for the
	 * next candidate.
	 */
	public static boolean isMatchHungry(RStack stack)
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
