/*
 * Holds one parameter as an optional type attribute plus key and value strings, and converts it
 * between XML and Java objects. Input from a file, URI, URL, stream, InputSource or Reader is
 * parsed into a DOM document by UJAXP. Every one of these paths ends in init, which reads the
 * element. Output goes the other way: makeElement builds a DOM element, and makeTextElement writes
 * markup to a StringBuffer, Writer or PrintWriter. The IRNode methods link the object to a parent
 * node and an RContext, and isMatch checks an element's shape before it is read.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Setters accept any string, null included; type_ is the only field the writers test for null
 * before output.
 */
public class Param
       implements
           java.io.Serializable,
           Cloneable,
           IRNode
{

    /**
     * Null unless set or read from XML; while null, the type attribute is left out of both DOM and
     * text output.
     */
    private String type_;

    private String key_;

    private String value_;

    /**
     * Link to the enclosing node, used by rGetRContextResolved to inherit a context when rContext_
     * is null.
     */
    private IRNode parentRNode_;

    private RContext rContext_;

    /**
     * Key and value start empty but type stays null, so a fresh object is written with no type
     * attribute.
     */
    public Param()
    {
        key_ = "";
        value_ = "";
    }

    /**
     * Copies only type, key and value; the parent and context links of the new object start null.
     */
    public Param(final Param source)
    {
        setup(source);
    }

    /**
     * Consumes the next element from the stack and reads it as this parameter.
     */
    public Param(final RStack stack)
    {
        setup(stack);
    }

    public Param(final org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Param(final org.w3c.dom.Element element)
    {
        setup(element);
    }

    public Param(final File file)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(file);
    }

    public Param(final String uri)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(uri);
    }

    public Param(final URL url)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(url);
    }

    public Param(final InputStream in)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(in);
    }

    public Param(final InputSource is)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(is);
    }

    public Param(final java.io.Reader reader)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Copies the three data fields by reference; the parent node and context of this object are
     * left as they were.
     */
    public void setup(final Param source)
    {
        setType(source.getType());
        setKey(source.getKey());
        setValue(source.getValue());
    }

    public void setup(final org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public void setup(final org.w3c.dom.Element element)
    {
        init(element);
    }

    /**
     * Pops the element before reading it, so the stack moves past it even when its content is not
     * what init expects.
     */
    public void setup(final RStack stack)
    {
        init(stack.popElement());
    }

    /**
     * Trusts the child order: the first child element popped is stored as the key and the second
     * as the value, with no check of their names, so run isMatch first when the shape is not
     * known.
     */
    private void init(final org.w3c.dom.Element element)
    {

        AppschemaFactory.getFactory();

        // A separate stack over this element's own children; the caller's stack is not touched
        // here.
        final RStack stack = new RStack(element);

        type_ =
            URelaxer.getAttributePropertyAsString(element, "type");

        key_ = URelaxer.getElementPropertyAsString(stack.popElement());

        value_ = URelaxer.getElementPropertyAsString(stack.popElement());

    }

    /**
     * The copy comes from the factory's createParam, so the result is whatever object the factory
     * builds from this one.
     */
    public Object clone()
    {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createParam(this);
    }

    public void makeElement(final org.w3c.dom.Node parent)
    {
        org.w3c.dom.Document doc;
        // getOwnerDocument returns null for a Document, so a Document parent must be used directly
        // to create the new element.
        if (parent instanceof org.w3c.dom.Document)
        {
            doc = (org.w3c.dom.Document) parent;
        }
        else
        {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element =
            doc.createElement("param"); //$NON-NLS-1$

        if (type_ != null)
        {
            URelaxer.setAttributePropertyByString(
                element,
                "type", //$NON-NLS-1$
                type_);
        }

        // Key and value are always written as child elements, key before value, which is the order
        // init and isMatch rely on.
        URelaxer.setElementPropertyByString(element, "key", key_); //$NON-NLS-1$

        URelaxer.setElementPropertyByString(
            element,
            "value", //$NON-NLS-1$
            value_);

        // The new element goes after any children the parent already has.
        parent.appendChild(element);

    }

    public void setup(final File file)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        // Turns the file into a URL and parses it through the URL path.
        setup(file.toURL());
    }

    public void setup(final String uri)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        // Every parsing overload ends with a Document, and its root element goes on to init.
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(final URL url)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(final InputStream in)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(final InputSource is)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(final Reader reader)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * Creates an empty document and makes this parameter its root element.
     */
    public org.w3c.dom.Document makeDocument()
        throws ParserConfigurationException
    {
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final String getType()
    {
        return type_;
    }

    public final void setType(final String type)
    {
        type_ = type;
    }

    public final String getKey()
    {
        return key_;
    }

    public final void setKey(final String key)
    {
        key_ = key;
    }

    public final String getValue()
    {
        return value_;
    }

    public final void setValue(final String value)
    {
        value_ = value;
    }

    /**
     * Example: type "int", key "k" and value "v" produce <param
     * type="int"><key>k</key><value>v</value></param>, provided escaping leaves those strings
     * unchanged.
     */
    public String makeTextDocument()
    {
        final StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * The three makeTextElement overloads differ only in the sink and must stay in step. The type
     * goes through attribute-quote escaping, while key and value go through character-data
     * escaping.
     */
    public void makeTextElement(final StringBuffer buffer)
    {

        buffer.append("<param"); //$NON-NLS-1$

        if (type_ != null)
        {
            buffer.append(" type=\""); //$NON-NLS-1$
            buffer.append(URelaxer.escapeAttrQuot(URelaxer
                .getString(getType())));
            buffer.append("\""); //$NON-NLS-1$
        }
        // Closes the start tag whether or not the type attribute was written.
        buffer.append(">"); //$NON-NLS-1$

        buffer.append("<key>"); //$NON-NLS-1$
        buffer.append(URelaxer.escapeCharData(URelaxer
            .getString(getKey())));
        buffer.append("</key>"); //$NON-NLS-1$

        buffer.append("<value>"); //$NON-NLS-1$
        buffer.append(URelaxer.escapeCharData(URelaxer
            .getString(getValue())));
        buffer.append("</value>"); //$NON-NLS-1$

        buffer.append("</param>"); //$NON-NLS-1$

    }

    /**
     * A write failure throws IOException partway through, which can leave partial markup in the
     * writer.
     */
    public void makeTextElement(final Writer buffer)
        throws IOException
    {

        buffer.write("<param"); //$NON-NLS-1$

        if (type_ != null)
        {
            buffer.write(" type=\""); //$NON-NLS-1$
            buffer.write(URelaxer.escapeAttrQuot(URelaxer
                .getString(getType())));
            buffer.write("\""); //$NON-NLS-1$
        }

        buffer.write(">"); //$NON-NLS-1$

        buffer.write("<key>"); //$NON-NLS-1$
        buffer.write(URelaxer.escapeCharData(URelaxer
            .getString(getKey())));
        buffer.write("</key>"); //$NON-NLS-1$

        buffer.write("<value>"); //$NON-NLS-1$
        buffer.write(URelaxer.escapeCharData(URelaxer
            .getString(getValue())));
        buffer.write("</value>"); //$NON-NLS-1$

        buffer.write("</param>"); //$NON-NLS-1$

    }

    /**
     * PrintWriter does not throw IOException, so write errors show only through its checkError.
     */
    public void makeTextElement(final java.io.PrintWriter buffer)
    {

        buffer.print("<param"); //$NON-NLS-1$

        if (type_ != null)
        {
            buffer.print(" type=\""); //$NON-NLS-1$
            buffer.print(URelaxer.escapeAttrQuot(URelaxer
                .getString(getType())));
            buffer.print("\""); //$NON-NLS-1$
        }
        buffer.print(">"); //$NON-NLS-1$

        buffer.print("<key>"); //$NON-NLS-1$
        buffer.print(URelaxer.escapeCharData(URelaxer
            .getString(getKey())));
        buffer.print("</key>"); //$NON-NLS-1$

        buffer.print("<value>"); //$NON-NLS-1$
        buffer.print(URelaxer.escapeCharData(URelaxer
            .getString(getValue())));
        buffer.print("</value>"); //$NON-NLS-1$

        buffer.print("</param>"); //$NON-NLS-1$

    }

    /**
     * Writes nothing, because the type attribute is already emitted inside makeTextElement.
     */
    public void makeTextAttribute(final StringBuffer buffer)
    {
        // do nothing
    }

    public void makeTextAttribute(final Writer buffer)
        throws IOException
    {
        // do nothing
    }

    public void makeTextAttribute(final java.io.PrintWriter buffer)
    {
        // do nothing
    }

    /**
     * Passes the field through URelaxer.getString, whereas getType returns it exactly as stored.
     */
    public String getTypeAsString()
    {
        return URelaxer.getString(getType());
    }

    public String getKeyAsString()
    {
        return URelaxer.getString(getKey());
    }

    public String getValueAsString()
    {
        return URelaxer.getString(getValue());
    }

    /**
     * Stores the string as given, with no conversion.
     */
    public void setTypeByString(final String string)
    {
        setType(string);
    }

    public void setKeyByString(final String string)
    {
        setKey(string);
    }

    public void setValueByString(final String string)
    {
        setValue(string);
    }

    /**
     * Falls back to Object.toString if building the markup throws.
     */
    public String toString()
    {
        try
        {
            return makeTextDocument();
        }
        catch (Exception ex)
        {
            return super.toString();
        }
    }

    public final IRNode rGetParentRNode()
    {
        return parentRNode_;
    }

    public final void rSetParentRNode(final IRNode parentRNode)
    {
        this.parentRNode_ = parentRNode;
    }

    /**
     * The list is never filled, so the result is always an empty array and this node reports no
     * child nodes.
     */
    public IRNode[] rGetRNodes()
    {
        List classNodes = new ArrayList();

        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }

    public final RContext rGetRContext()
    {
        return rContext_;
    }

    /**
     * rGetRNodes returns no nodes, so the loop runs zero times and only this object's context
     * changes.
     */
    public final void rSetRContext(final RContext rContext)
    {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        int len = contextRNodes.length;
        for (int i = 0; i < len; i++)
        {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Climbs parent links until a node has its own context, and returns null if the chain ends
     * without one. For example, if this context is null and the parent's is set, the parent's
     * context is returned.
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
     * Accepts only an element named param. The child elements popped in turn must be key and then
     * value, and the stack must report empty afterwards.
     */
    public static boolean isMatch(final org.w3c.dom.Element element)
    {

        if (!URelaxer.isTargetElement(element, "param")) //$NON-NLS-1$
        {
            return false;
        }

        RStack target = new RStack(element);

        boolean matched = false;
        org.w3c.dom.Element child;

        // A missing first child, or one not named key, rejects the element.
        child = target.popElement();
        if (child == null)
        {
            return false;
        }
        if (!URelaxer.isTargetElement(child, "key")) //$NON-NLS-1$
        {
            return false;
        }
        matched = true;

        child = target.popElement();
        if (child == null)
        {
            return false;
        }
        if (!URelaxer.isTargetElement(child, "value")) //$NON-NLS-1$
        {
            return false;
        }
        matched = true;

        // Anything left after the value child rejects the element.
        if (!target.isEmptyElement())
        {
            return false;
        }

        return true;
    }

    /**
     * Only peeks, so the stack position is unchanged whatever the result.
     */
    public static boolean isMatch(final RStack stack)
    {
        org.w3c.dom.Element element = stack.peekElement();
        if (element == null)
        {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Runs the same test as isMatch(RStack), but on success it pops the element so the caller's
     * next read starts after it. On failure the stack is left as it was.
     */
    public static boolean isMatchHungry(final RStack stack)
    {

        org.w3c.dom.Element element = stack.peekElement();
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
