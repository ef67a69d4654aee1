/*
 * Holds a linkparam XML element, which carries only optional name and value attributes and no
 * children, and converts it to and from XML. The setup overloads turn a file, URL, stream, reader
 * or DOM document into a root Element, and init reads its two attributes. makeElement and the
 * makeTextElement overloads write the attributes back out. As an IRNode it keeps a parent and a
 * context but has no child nodes, so context changes stop here and unresolved lookups go to the
 * parent.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.Serializable;

public class Linkparam implements Serializable, Cloneable, IRNode, ILinkChoice
{
    /**
     * Null means the name attribute is absent, and both output paths skip it.
     */
    private String name_;
    /**
     * Null means the value attribute is absent, and both output paths skip it.
     */
    private String value_;
    private IRNode parentRNode_;
    /**
     * Context set directly on this node; rGetRContextResolved falls back to the parent chain when
     * it is null.
     */
    private RContext rContext_;

    public Linkparam()
    {
    }

    public Linkparam(Linkparam source)
    {
        setup(source);
    }

    /**
     * Takes the element on top of the stack and pops it.
     */
    public Linkparam(RStack stack)
    {
        setup(stack);
    }

    public Linkparam(org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Linkparam(org.w3c.dom.Element element)
    {
        setup(element);
    }

    public Linkparam(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(file);
    }

    public Linkparam(java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(uri);
    }

    public Linkparam(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(url);
    }

    public Linkparam(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(in);
    }

    public Linkparam(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(is);
    }

    public Linkparam(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Copies both strings from the source; parent and context are not copied.
     */
    public void setup(Linkparam source)
    {
        setName(source.getName());
        setValue(source.getValue());
    }

    public void setup(org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element)
    {
        init(element);
    }

    public void setup(RStack stack)
    {
        init(stack.popElement());
    }

    /**
     * Reads the name and value attributes of the element; the element's content is not read.
     */
    private void init(org.w3c.dom.Element element)
    {
        AppschemaFactory.getFactory();
        new RStack(element);
        name_ = URelaxer.getAttributePropertyAsString(element, "name");
        value_ = URelaxer.getAttributePropertyAsString(element, "value");
    }

    /**
     * The copy is made by the factory's createLinkparam, with this object as the source.
     */
    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createLinkparam(this);
    }

    /**
     * Creates the element in the parent's document, sets only the non-null attributes and appends
     * it. When the parent is the Document, the element becomes its root.
     */
    public void makeElement(org.w3c.dom.Node parent)
    {
        org.w3c.dom.Document doc;
        if (parent instanceof org.w3c.dom.Document)
        {
            doc = (org.w3c.dom.Document) parent;
        }
        else
        {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element = doc.createElement("linkparam");
        if (name_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "name", name_);
        }
        if (value_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "value", value_);
        }

        parent.appendChild(element);
    }

    public void setup(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        // Converts the file to a URL and goes through the URL path.
        setup(file.toURL());
    }

    public void setup(java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * Returns a new document whose root is this element.
     */
    public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException
    {
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }


    public final java.lang.String getName()
    {
        return name_;
    }

    public final void setName(java.lang.String name)
    {
        name_ = name;
    }


    public final java.lang.String getValue()
    {
        return value_;
    }

    public final void setValue(java.lang.String value)
    {
        value_ = value;
    }


    public java.lang.String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Writes the start tag with each non-null attribute escaped for double quotes, then an
     * explicit end tag with nothing between them. With both fields null, the output is just the
     * bare start and end tags.
     */
    public void makeTextElement(StringBuffer buffer)
    {
        buffer.append("<linkparam");
        if (name_ != null)
        {
            buffer.append(" name=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.append("\"");
        }
        if (value_ != null)
        {
            buffer.append(" value=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append("</linkparam>");
    }

    /**
     * Same text written to a Writer; its IOExceptions propagate.
     */
    public void makeTextElement(java.io.Writer buffer) throws java.io.IOException
    {
        buffer.write("<linkparam");
        if (name_ != null)
        {
            buffer.write(" name=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.write("\"");
        }
        if (value_ != null)
        {
            buffer.write(" value=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write("</linkparam>");
    }

    /**
     * Same text written through a PrintWriter.
     */
    public void makeTextElement(java.io.PrintWriter buffer)
    {
        buffer.print("<linkparam");
        if (name_ != null)
        {
            buffer.print(" name=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.print("\"");
        }
        if (value_ != null)
        {
            buffer.print(" value=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print("</linkparam>");
    }


    /**
     * Writes nothing; the attributes come from makeTextElement.
     */
    public void makeTextAttribute(StringBuffer buffer)
    {
    }

    public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException
    {
    }

    public void makeTextAttribute(java.io.PrintWriter buffer)
    {
    }


    public java.lang.String getNameAsString()
    {
        return URelaxer.getString(getName());
    }

    public java.lang.String getValueAsString()
    {
        return URelaxer.getString(getValue());
    }

    /**
     * Stores the string unchanged, since a string field needs no conversion.
     */
    public void setNameByString(java.lang.String string)
    {
        setName(string);
    }

    public void setValueByString(java.lang.String string)
    {
        setValue(string);
    }


    /**
     * Returns the element's text form, or Object's default text if building it throws.
     */
    public java.lang.String toString()
    {
        String text;
        try
        {
            text = makeTextDocument();
        }
        catch (Exception e)
        {
            text = super.toString();
        }
        return text;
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
     * Always returns an empty array, because this element has no child nodes.
     */
    public IRNode[] rGetRNodes()
    {
        java.util.List classNodes = new java.util.ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }

    public final RContext rGetRContext()
    {
        return rContext_;
    }

    /**
     * Stores the context; with no children, the loop has nothing to pass it on to.
     */
    public final void rSetRContext(RContext rContext)
    {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i=0; i<contextRNodes.length; i++)
        {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Returns this node's context or, when that is null, the nearest one found by walking up the
     * parents; returns null if there is none.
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
     * Accepts an element named linkparam only if its RStack has nothing left, because no child
     * content is allowed.
     */
    public static boolean isMatch(org.w3c.dom.Element element)
    {
        if (! URelaxer.isTargetElement(element, "linkparam"))
        {
            return false;
        }
        RStack target = new RStack(element);
        boolean $match$ = false;

        if (! target.isEmptyElement())
        {
            return false;
        }
        return true;
    }

    /**
     * Peeks without popping; an empty stack gives false.
     */
    public static boolean isMatch(RStack stack)
    {
        org.w3c.dom.Element element;
        element = stack.peekElement();
        if (element == null)
        {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Pops the element only when it matches, so a caller can loop over siblings.
     */
    public static boolean isMatchHungry(RStack stack)
    {
        org.w3c.dom.Element element;
        element = stack.peekElement();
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
