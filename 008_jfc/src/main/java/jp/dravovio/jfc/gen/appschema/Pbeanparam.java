/*
 * Represents a pbeanparam element: an optional type attribute and required key and value children,
 * held as strings. Any input source is parsed by UJAXP into a DOM document. Its root element then
 * reaches init, which fills the three fields. makeElement and the makeTextElement overloads
 * rebuild the same element as DOM or as text. isMatch checks that an element has exactly this
 * shape so that init can read it by position. The IRNode methods attach the object to a parent and
 * an RContext; a missing context is looked up through the parents.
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
 * All three data fields are plain mutable strings; only type_ is checked for null before it is
 * written.
 */
public class Pbeanparam
       implements
           java.io.Serializable,
           Cloneable,
           IRNode
{

    /**
     * Stays null unless assigned; a null type means no type attribute appears in either output
     * form.
     */
    private String type_;

    private String key_;

    private String value_;

    /**
     * Parent in the node tree, consulted by rGetRContextResolved when this object has no context
     * of its own.
     */
    private IRNode parentRNode_;

    private RContext rContext_;

    /**
     * The key and value begin as empty strings, while the type begins as null and is therefore
     * omitted on output.
     */
    public Pbeanparam()
    {
        key_ = "";
        value_ = "";
    }

    /**
     * Only the data fields are copied; the parent and context are not carried over.
     */
    public Pbeanparam(final Pbeanparam source)
    {
        setup(source);
    }

    /**
     * Takes the next element off the given stack and fills this object from it.
     */
    public Pbeanparam(final RStack stack)
    {
        setup(stack);
    }

    public Pbeanparam(final org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Pbeanparam(final org.w3c.dom.Element element)
    {
        setup(element);
    }

    public Pbeanparam(final File file)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(file);
    }

    public Pbeanparam(final String uri)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(uri);
    }

    public Pbeanparam(final URL url)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(url);
    }

    public Pbeanparam(final InputStream in)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(in);
    }

    public Pbeanparam(final InputSource is)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(is);
    }

    public Pbeanparam(final java.io.Reader reader)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Shares the source's string references; the tree links of this object are not changed.
     */
    public void setup(final Pbeanparam source)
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
     * The element is popped before init reads it, so the stack advances even if the content turns
     * out malformed.
     */
    public void setup(final RStack stack)
    {
        init(stack.popElement());
    }

    /**
     * Reads by position: the first popped child becomes the key and the second the value, and
     * neither name is checked. An element with swapped children would fill the wrong fields, which
     * isMatch guards against.
     */
    private void init(final org.w3c.dom.Element element)
    {

        AppschemaFactory.getFactory();

        // A new stack over this element's children keeps the caller's stack untouched.
        final RStack stack = new RStack(element);

        type_ =
            URelaxer.getAttributePropertyAsString(element, "type");

        key_ = URelaxer.getElementPropertyAsString(stack.popElement());

        value_ = URelaxer.getElementPropertyAsString(stack.popElement());

    }

    /**
     * Delegates to the factory's createPbeanparam, which decides what object the copy is.
     */
    public Object clone()
    {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createPbeanparam(this);
    }

    public void makeElement(final org.w3c.dom.Node parent)
    {
        org.w3c.dom.Document doc;
        // A Document has no owner document, so when the parent is one, it is the document that
        // creates the element.
        if (parent instanceof org.w3c.dom.Document)
        {
            doc = (org.w3c.dom.Document) parent;
        }
        else
        {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element =
            doc.createElement("pbeanparam"); //$NON-NLS-1$

        if (type_ != null)
        {
            URelaxer.setAttributePropertyByString(
                element,
                "type", //$NON-NLS-1$
                type_);
        }

        // The key and value children are written in the same order that init pops them.
        URelaxer.setElementPropertyByString(element, "key", key_); //$NON-NLS-1$

        URelaxer.setElementPropertyByString(
            element,
            "value", //$NON-NLS-1$
            value_);

        // Attaches the finished element as the parent's last child.
        parent.appendChild(element);

    }

    public void setup(final File file)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        // Parsing goes through the URL form of the file.
        setup(file.toURL());
    }

    public void setup(final String uri)
        throws IOException,
               SAXException,
               ParserConfigurationException
    {
        // The parsed document is handed to setup(Document), which reads its root element.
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
     * Returns a new document whose root element is this pbeanparam.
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
     * For example, type null, key "k" and value "v" give
     * <pbeanparam><key>k</key><value>v</value></pbeanparam> when escaping leaves them unchanged.
     */
    public String makeTextDocument()
    {
        final StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Mirrors makeElement as text. The type is escaped for a double-quoted attribute, and key and
     * value are escaped as character data.
     */
    public void makeTextElement(final StringBuffer buffer)
    {

        buffer.append("<pbeanparam"); //$NON-NLS-1$

        if (type_ != null)
        {
            buffer.append(" type=\""); //$NON-NLS-1$
            buffer.append(URelaxer.escapeAttrQuot(URelaxer
                .getString(getType())));
            buffer.append("\""); //$NON-NLS-1$
        }
        // The start tag is closed here in both cases, with or without the type attribute.
        buffer.append(">"); //$NON-NLS-1$

        buffer.append("<key>"); //$NON-NLS-1$
        buffer.append(URelaxer.escapeCharData(URelaxer
            .getString(getKey())));
        buffer.append("</key>"); //$NON-NLS-1$

        buffer.append("<value>"); //$NON-NLS-1$
        buffer.append(URelaxer.escapeCharData(URelaxer
            .getString(getValue())));
        buffer.append("</value>"); //$NON-NLS-1$

        buffer.append("</pbeanparam>"); //$NON-NLS-1$

    }

    /**
     * An IOException can stop output midway, leaving an incomplete element in the writer.
     */
    public void makeTextElement(final Writer buffer)
        throws IOException
    {

        buffer.write("<pbeanparam"); //$NON-NLS-1$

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

        buffer.write("</pbeanparam>"); //$NON-NLS-1$

    }

    /**
     * Errors on a PrintWriter are not thrown; they surface only through checkError.
     */
    public void makeTextElement(final java.io.PrintWriter buffer)
    {

        buffer.print("<pbeanparam"); //$NON-NLS-1$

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

        buffer.print("</pbeanparam>"); //$NON-NLS-1$

    }

    /**
     * Empty, because makeTextElement writes the only attribute itself.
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
     * Converts through URelaxer.getString rather than returning the raw field.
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
     * No conversion is applied; the string is stored unchanged.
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
     * If the text cannot be built, this returns the default Object description instead.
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
     * Nothing is ever added to the list, so the returned array always has length zero.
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
     * With no child nodes to visit, only this object's context is set.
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
     * Prefers its own context, then asks each parent in turn. The result is null when no node up
     * the chain has a context.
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
     * Rejects the element unless it is named pbeanparam and its child elements are key, then
     * value, with nothing remaining afterwards.
     */
    public static boolean isMatch(final org.w3c.dom.Element element)
    {

        if (!URelaxer.isTargetElement(element, "pbeanparam")) //$NON-NLS-1$
        {
            return false;
        }

        RStack target = new RStack(element);

        boolean matched = false;
        org.w3c.dom.Element child;

        // The first child must exist and be named key.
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

        // The second child must exist and be named value.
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

        // Extra content after value means the element does not match.
        if (!target.isEmptyElement())
        {
            return false;
        }

        return true;
    }

    /**
     * Peeks at the top element without consuming it.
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
     * Consumes the element only on a match, so a failed check leaves the stack ready for another
     * candidate.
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
