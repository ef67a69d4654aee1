/*
 * Binds a "baseaction" XML element to a Java object holding four strings: the element's text
 * content and its type, classname and afterLogon attributes. Each input source (file, URI, URL,
 * stream, InputSource, reader) is parsed into a DOM Document by UJAXP and then passes through
 * setup(Element) into init, which reads the four values with URelaxer. Output goes the other way,
 * either as a DOM element appended to a parent node or as escaped markup written to a
 * StringBuffer, Writer or PrintWriter. Through IRNode the object also sits in a parent/context
 * tree, and static isMatch methods test whether an element or stack top fits this element.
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

public class Baseaction implements Serializable, Cloneable, IRNode, IEnvironmentChoice
{
    public Baseaction()
    {
    }

    public Baseaction(Baseaction source)
    {
        // Copies the four property references from the source one by one, so later changes to
        // either object's fields do not affect the other.
        setup(source);
    }

    public Baseaction(RStack stack)
    {
        // Consumes the top element of the stack, so a caller can hand the same stack to the next
        // sibling's constructor.
        setup(stack);
    }

    public Baseaction(Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Baseaction(Element element)
    {
        setup(element);
    }

    public Baseaction(File file)
    throws IOException, SAXException, ParserConfigurationException
    {
        setup(file);
    }

    public Baseaction(String uri)
    throws IOException, SAXException, ParserConfigurationException
    {
        setup(uri);
    }

    public Baseaction(URL url)
    throws IOException, SAXException, ParserConfigurationException
    {
        setup(url);
    }

    public Baseaction(InputStream in)
    throws IOException, SAXException, ParserConfigurationException
    {
        setup(in);
    }

    public Baseaction(InputSource is)
    throws IOException, SAXException, ParserConfigurationException
    {
        setup(is);
    }

    public Baseaction(Reader reader)
    throws IOException, SAXException, ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Every setup overload ends up either here or in init, and each one overwrites all four
     * properties, including type's "logon" default.
     */
    public void setup(Baseaction source)
    {
        setContent(source.getContent());
        setType(source.getType());
        setClassname(source.getClassname());
        setAfterLogon(source.getAfterLogon());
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
        // popElement removes the element it reads, which sets this apart from the static
        // isMatch(RStack), which only peeks.
        init(stack.popElement());
    }

    private void init(Element element)
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);

        // Each value is replaced with whatever URelaxer returns, so an attribute that is absent
        // from the element no longer keeps the field initialiser's default.
        setContent(URelaxer.getElementPropertyAsString(element));
        setType(URelaxer.getAttributePropertyAsString(element, "type"));
        setClassname(URelaxer.getAttributePropertyAsString(element, "classname"));
        setAfterLogon(URelaxer.getAttributePropertyAsString(element, "afterLogon"));
    }

    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();

        // Builds the copy through the shared factory from this instance, so any factory-specific
        // subclass is returned rather than a plain Object.clone.
        return factory.createBaseaction(this);
    }

    public void makeElement(Node parent)
    {
        Document doc;

        // A Document is its own owner, and DOM returns null from getOwnerDocument on a Document
        // node, so this case has to be handled separately to create the element.
        if(parent instanceof Document)
            doc = (Document)parent;
        else
            doc = parent.getOwnerDocument();
        Element element = doc.createElement("baseaction");

        // Content is always written, but each attribute is written only when it is non-null, so a
        // null property leaves no attribute in the output.
        URelaxer.setElementPropertyByString(element, getContent());
        if(getType() != null)
            URelaxer.setAttributePropertyByString(element, "type", getType());
        if(getClassname() != null)
            URelaxer.setAttributePropertyByString(element, "classname", getClassname());
        if(getAfterLogon() != null)
            URelaxer.setAttributePropertyByString(element, "afterLogon", getAfterLogon());

        parent.appendChild(element);
    }

    public void setup(File file)
    throws IOException, SAXException, ParserConfigurationException
    {
        // Converts the file to a URL and reuses the URL parsing path.
        setup(file.toURL());
    }

    public void setup(String uri)
    throws IOException, SAXException, ParserConfigurationException
    {
        // All the parsing overloads below build a Document and then go through setup(Document) to
        // the root element.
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

    public Document makeDocument()
    throws ParserConfigurationException
    {
        // The new document gets this baseaction element as its root, because makeElement appends
        // to the Document itself.
        Document doc = UJAXP.makeDocument();

        makeElement(doc);

        return doc;
    }

    /**
     * These are the intended values for type; setType stores any string without checking it
     * against them.
     */
    public static final String TYPE_LOGON = "logon";
    public static final String TYPE_MENU = "menu";
    public static final String TYPE_MOBILEMENU = "mobileMenu";
    public static final String TYPE_SMARTPHONEMENU = "smartPhoneMenu";

    // element Baseaction
    // 
    //   string content
    //   string type : r
    //   string classname : ?
    //   string afterLogon : ?

    private String content_;
    public final String getContent()
    {
        return(this.content_);
    }

    public final void setContent(String content)
    {
        this.content_ = content;
    }

    /**
     * "logon" is the default only until a setup or setter replaces it.
     */
    private String type_ = "logon";
    public final String getType()
    {
        return(this.type_);
    }

    public final void setType(String type)
    {
        this.type_ = type;
    }

    private String classname_;
    public final String getClassname()
    {
        return(this.classname_);
    }

    public final void setClassname(String classname)
    {
        this.classname_ = classname;
    }

    private String afterLogon_;
    public final String getAfterLogon()
    {
        return(this.afterLogon_);
    }

    public final void setAfterLogon(String afterLogon)
    {
        this.afterLogon_ = afterLogon;
    }

    public String makeTextDocument()
    {
        StringBuffer sb = new StringBuffer();

        makeTextElement(sb);

        return new String(sb);
    }

    public void makeTextElement(StringBuffer sb)
    {
        // Attributes are always written in the order type, classname, afterLogon, each only when
        // non-null; for example type "menu" with other attributes null and content
        // "sa.multicompanies" gives <baseaction type="menu">sa.multicompanies</baseaction>.
        sb.append("<baseaction");
        if(getType() != null)
        {
            sb.append(" type=\"");
            // Attribute values are escaped for a double-quoted attribute, and content is escaped
            // as character data rather than as an attribute value.
            sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            sb.append("\"");
        }
        if(getClassname() != null)
        {
            sb.append(" classname=\"");
            sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
            sb.append("\"");
        }
        if(getAfterLogon() != null)
        {
            sb.append(" afterLogon=\"");
            sb.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAfterLogon())));
            sb.append("\"");
        }
        sb.append(">");
        sb.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        sb.append("</baseaction>");
    }
    /**
     * The Writer and PrintWriter overloads produce the same markup as the StringBuffer version, so
     * a format change must be made in all three.
     */
    public void makeTextElement(Writer sw)
    throws IOException
    {
        sw.write("<baseaction");
        if(getType() != null)
        {
            sw.write(" type=\"");
            sw.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            sw.write("\"");
        }
        if(getClassname() != null)
        {
            sw.write(" classname=\"");
            sw.write(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
            sw.write("\"");
        }
        if(getAfterLogon() != null)
        {
            sw.write(" afterLogon=\"");
            sw.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAfterLogon())));
            sw.write("\"");
        }
        sw.write(">");
        sw.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        sw.write("</baseaction>");
    }
    public void makeTextElement(PrintWriter sw)
    {
        sw.print("<baseaction");
        if(getType() != null)
        {
            sw.print(" type=\"");
            sw.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            sw.print("\"");
        }
        if(getClassname() != null)
        {
            sw.print(" classname=\"");
            sw.print(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
            sw.print("\"");
        }
        if(getAfterLogon() != null)
        {
            sw.print(" afterLogon=\"");
            sw.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAfterLogon())));
            sw.print("\"");
        }
        sw.print(">");
        sw.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        sw.print("</baseaction>");
    }
    public void makeTextAttribute(StringBuffer sb)
    {
    }
    public void makeTextAttribute(Writer sw)
    throws IOException
    {
    }
    public void makeTextAttribute(PrintWriter sw)
    {
    }
    public String getContentAsString()
    {
        String value;

        // Passes the raw field through URelaxer.getString; the other AsString getters follow the
        // same pattern.
        value = URelaxer.getString(getContent());

        return value;
    }

    public String getTypeAsString()
    {
        String value;

        value = URelaxer.getString(getType());

        return value;
    }

    public String getClassnameAsString()
    {
        String value;

        value = URelaxer.getString(getClassname());

        return value;
    }

    public String getAfterLogonAsString()
    {
        String value;

        value = URelaxer.getString(getAfterLogon());

        return value;
    }


    public void setContentByString(String string)
    {
        String value;

        // The string is stored unchanged, with no conversion or validation, as in the other
        // ByString setters.
        value = string;

        setContent(value);
    }

    public void setTypeByString(String string)
    {
        String value;

        value = string;

        setType(value);
    }

    public void setClassnameByString(String string)
    {
        String value;

        value = string;

        setClassname(value);
    }

    public void setAfterLogonByString(String string)
    {
        String value;

        value = string;

        setAfterLogon(value);
    }

// Description(s)
// 
// Element Baseaction
//	Baseaction action
//【概要】
//	基底アプリケーション
// Attribute Baseaction.content
//	String content
//【概要】
//	URL(...,NewSession=xxx) or basic action id(sa.multicompanies)
// Attribute Baseaction.type
//	String type R default logon
//【概要】
//	タイプ, "logon", "menu", "mobileMenu" or "smartPhoneMenu" ("logon" is default)
// Attribute Baseaction.classname
//	String classname ?
//【概要】
//	menuタイプで使用するTreeViewに継承されたクラス名
// Attribute Baseaction.afterLogon
//	String afterLogon ?
//【概要】
//	この基底アプリケーションをインスタンス化した後呼び出すメソッド名設定。
//	ログオン時にアプリケーションレイアウト直後に呼び出すAfterLogonを継承),
// Baseaction
//【定義】
//	アプリケーションスキーマ

    public String toString()
    {
        String buffer = "";

        // If building the markup throws, the default Object representation is returned, so
        // toString never passes the exception on.
        try
        {
            buffer = makeTextDocument();
        }
        catch(Exception exception)
        {
            buffer = super.toString();
        }
        return buffer;
    }

	/**
	 * Set by the enclosing node; rGetRContextResolved falls back to it when this node has no
	 * context of its own.
	 */
	private IRNode parentRNode_;

    public final IRNode rGetParentRNode()
    {
    	return parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode)
    {
    	parentRNode_ = parentRNode;
    }

    public IRNode[] rGetRNodes()
    {
	    List classNodes;
	    IRNode[] nodes;
	
	    // contextRNodes
	    classNodes = new ArrayList();
		
	    nodes = new IRNode[classNodes.size()];
	
	    return (IRNode[])classNodes.toArray(nodes);
    }

	/**
	 * This is the context set directly on this node; it may be null, in which case resolution goes
	 * through the parent.
	 */
	private RContext rContext_;

    public final RContext rGetRContext()
    {
        return rContext_;
   }

    public final void rSetRContext(RContext rContext)
    {
    	rContext_ = rContext;
	
        // The loop passes the new context down to child nodes, but for this class rGetRNodes
        // returns none.
        IRNode contextRNodes[] = rGetRNodes();
        for(int i=0; i < contextRNodes.length; ++i)
        {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    public RContext rGetRContextResolved()
    {
        // Resolution order is this node's own context, then the parent's resolved context, then
        // null; for example, with no local context and a parent holding context C, C is returned.
        if (rContext_ != null)
            return rContext_;
    
        if (parentRNode_ == null)
            return null;
    	
        return parentRNode_.rGetRContextResolved();
    }


    public static boolean isMatch(Element element)
    {
	    boolean $match$ = false;
	
		// Matching needs the element to be a baseaction target and an RStack built over it to
		// report isEmptyElement; either failure gives false.
		if(!URelaxer.isTargetElement(element, "baseaction"))
		{
		    return false;
		}
	    RStack target = new RStack(element);

	    if(!target.isEmptyElement())
	    {
			return false;
	    }
	    return true;
    }

    public static boolean isMatch(RStack stack)
    {
        // Only peeks, so the stack is unchanged whether or not the element matches.
        Element element = stack.peekElement();
        if(element == null)
        {
            return false;
        }

        return isMatch(element);
    }

    /**
     * Unlike isMatch(RStack), this consumes the top element, but only on a match, so on a miss the
     * stack is left as it was for the next candidate.
     */
    public static boolean isMatchHungry(RStack stack)
    {
        Element element = stack.peekElement();
        if(element == null)
        {
            return false;
        }
        if(isMatch(element))
        {
            stack.popElement();
            return true;
        }
        else {
            return false;
        }
    }

}
