/*
 * Maps one displayflowselector XML element to an object holding its text content and two optional
 * attributes, type and inputtype, and writes that element back out as DOM or as text. Each XML
 * input form (file, URI, URL, stream, input source, reader, DOM document) is parsed or unwrapped
 * into an Element, and init reads the values from that Element through URelaxer. Output goes to a
 * DOM node through makeElement or to text through the makeTextElement overloads, and both leave
 * out any attribute whose field is null. The object also takes part in a node tree: a parent link
 * is stored, and rGetRContextResolved looks for a context by walking up through the parents.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.Serializable;

public class Displayflowselector
    implements Serializable, Cloneable, IRNode, IDisplaymodelChoice,
        IDisplaymodelgroupChoice
{
    /**
     * The getters return TYPE_VISIBLE and INPUTTYPE_COMBO when the field is null, and these
     * constants name the other values; nothing in this class checks that a value passed to a
     * setter is one of them.
     */
    public static final String TYPE_VISIBLE = "visible";
    public static final String TYPE_HIDDEN = "hidden";
    public static final String INPUTTYPE_COMBO = "combo";
    public static final String INPUTTYPE_SEARCH = "search";
    private String content_;
    /**
     * type_ and inputtype_ stay null when the attribute is absent, and null is kept apart from the
     * default so that output leaves the attribute out instead of writing the default.
     */
    private String type_;
    private String inputtype_;
    /**
     * These are set only through rSetParentRNode and rSetRContext; parsing and copying never touch
     * them, so a copy starts with no parent and no context.
     */
    private IRNode parentRNode_;
    private RContext rContext_;

    public Displayflowselector()
    {
    }

    public Displayflowselector(Displayflowselector source)
    {
        setup(source);
    }

    public Displayflowselector(RStack stack)
    {
        setup(stack);
    }

    public Displayflowselector(org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Displayflowselector(org.w3c.dom.Element element)
    {
        setup(element);
    }

    public Displayflowselector(java.io.File file)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(file);
    }

    public Displayflowselector(String uri)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(uri);
    }

    public Displayflowselector(java.net.URL url)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(url);
    }

    public Displayflowselector(java.io.InputStream in)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(in);
    }

    public Displayflowselector(org.xml.sax.InputSource is)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(is);
    }

    public Displayflowselector(java.io.Reader reader)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(reader);
    }

    public void setup(Displayflowselector source)
    {
        // The copy reads through the getters, so a source whose type_ is null gives the copy type_
        // = "visible" and inputtype_ = "combo", and the copy's text output then carries
        // type="visible" inputtype="combo" where the source wrote neither attribute.
        setContent(source.getContent());
        setType(source.getType());
        setInputtype(source.getInputtype());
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
        // This consumes the top element of the stack without checking its name; isMatch and
        // isMatchHungry are the methods that check it.
        init(stack.popElement());
    }

    private void init(org.w3c.dom.Element element)
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack rs = new RStack(element);

        // Parsing overwrites all three fields, so calling setup on an existing object replaces its
        // earlier values rather than merging with them.
        content_ = URelaxer.getElementPropertyAsString(element);
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
        inputtype_ = URelaxer.getAttributePropertyAsString(element, "inputtype");
    }

    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();

        // The result is whatever object the shared factory builds from this instance, so a factory
        // that substitutes its own class changes what clone returns.
        return factory.createDisplayflowselector(this);
    }

    public void makeElement(org.w3c.dom.Node parent)
    {
        org.w3c.dom.Document doc;

        // A Document has no owner document in DOM, so when the parent is itself a Document it must
        // be used directly to create the element.
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element = doc.createElement("displayflowselector");

        // Content is written every time, while each attribute is added only when its field is
        // non-null.
        URelaxer.setElementPropertyByString(element, content_);
        if (type_ != null) {
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }
        if (inputtype_ != null) {
            URelaxer.setAttributePropertyByString(element, "inputtype", inputtype_);
        }
        parent.appendChild(element);
    }

    public void setup(java.io.File file)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        // The file is turned into a URL, so it follows the same parse path as setup(URL).
        setup(file.toURL());
    }

    public void setup(String uri)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(java.net.URL url)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(java.io.InputStream in)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(org.xml.sax.InputSource is)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(java.io.Reader reader)
        throws java.io.IOException, org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(reader, 0));
    }

    public org.w3c.dom.Document makeDocument()
        throws javax.xml.parsers.ParserConfigurationException
    {
        // The new element becomes the root of a fresh document, because makeElement appends it to
        // the Document it is given.
        org.w3c.dom.Document doc = UJAXP.makeDocument();

        makeElement(doc);
        return doc;
    }

    public final String getContent()
    {
        return content_;
    }

    public final void setContent(String content)
    {
        content_ = content;
    }

    public final String getType()
    {
        // For example, after parsing <displayflowselector>x</displayflowselector>, getType returns
        // "visible", but makeTextElement still writes no type attribute because type_ is null.
        if (type_ == null) {
            return TYPE_VISIBLE;
        } else {
            return type_;
        }
    }

    public final void setType(String type)
    {
        type_ = type;
    }

    public final String getInputtype()
    {
        if (inputtype_ == null) {
            return INPUTTYPE_COMBO;
        } else {
            return inputtype_;
        }
    }

    public final void setInputtype(String inputtype)
    {
        inputtype_ = inputtype;
    }

    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();

        makeTextElement(buffer);
        return new String(buffer);
    }

    public void makeTextElement(StringBuffer buffer)
    {
        // For example, with type_ null, inputtype_ "search" and content "abc", this writes
        // <displayflowselector inputtype="search">abc</displayflowselector>.
        buffer.append("<displayflowselector");
        if (type_ != null) {
            buffer.append(" type=\"");
            // The test above is on the field but the value comes from the getter; inside this
            // branch the field is non-null, so both give the same string.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }
        if (inputtype_ != null) {
            buffer.append(" inputtype=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getInputtype())));
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.append("</displayflowselector>");
    }

    public void makeTextElement(java.io.Writer buffer)
        throws java.io.IOException
    {
        // This writes the same markup as the StringBuffer overload, and any IOException from the
        // writer passes through to the caller part-way through the element.
        buffer.write("<displayflowselector");
        if (type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        if (inputtype_ != null) {
            buffer.write(" inputtype=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getInputtype())));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.write("</displayflowselector>");
    }

    public void makeTextElement(java.io.PrintWriter buffer)
    {
        // This writes the same markup again; a PrintWriter does not throw IOException, so the
        // caller has to use checkError to learn whether a write failed.
        buffer.print("<displayflowselector");
        if (type_ != null) {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }
        if (inputtype_ != null) {
            buffer.print(" inputtype=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getInputtype())));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.print("</displayflowselector>");
    }

    public void makeTextAttribute(StringBuffer buffer)
    {
    }

    public void makeTextAttribute(java.io.Writer buffer)
        throws java.io.IOException
    {
    }

    public void makeTextAttribute(java.io.PrintWriter buffer)
    {
    }

    public String getContentAsString()
    {
        // Unlike getContent, these go through URelaxer.getString, so getTypeAsString and
        // getInputtypeAsString give the defaulted values when no attribute was set.
        return URelaxer.getString(getContent());
    }

    public String getTypeAsString()
    {
        return URelaxer.getString(getType());
    }

    public String getInputtypeAsString()
    {
        return URelaxer.getString(getInputtype());
    }

    public void setContentByString(String string)
    {
        setContent(string);
    }

    public void setTypeByString(String string)
    {
        setType(string);
    }

    public void setInputtypeByString(String string)
    {
        setInputtype(string);
    }

    public String toString()
    {
        try {
            // If text generation throws, this falls back to the default Object representation
            // instead of passing the exception on.
            return makeTextDocument();
        } catch (Exception e) {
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

    public IRNode[] rGetRNodes()
    {
        // No child nodes are ever added to the list, so the array is always empty, and the loop in
        // rSetRContext only stores the context on this object.
        java.util.List classNodes = new java.util.ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];

        return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext()
    {
        return rContext_;
    }

    public final void rSetRContext(RContext rContext)
    {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    public RContext rGetRContextResolved()
    {
        // A context set on this object wins; otherwise the lookup climbs the parent chain. For
        // example, if this node and its parent have no context and the grandparent has context C,
        // the result is C, and it is null when no ancestor has one.
        if (rContext_ != null) {
            return rContext_;
        } else {
            if (parentRNode_ == null) {
                return null;
            } else {
                return parentRNode_.rGetRContextResolved();
            }
        }
    }

    public static boolean isMatch(org.w3c.dom.Element element)
    {
        // An element matches only when its name is displayflowselector and an RStack built on it
        // reports isEmptyElement as true.
        if (!URelaxer.isTargetElement(element, "displayflowselector")) {
            return false;
        }
        RStack target = new RStack(element);
        boolean matched = false;

        if (!target.isEmptyElement()) {
            return false;
        }
        return true;
    }

    public static boolean isMatch(RStack stack)
    {
        // This only peeks, so the stack is unchanged whatever the result; an empty stack gives
        // null here and returns false.
        org.w3c.dom.Element element = stack.peekElement();

        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    public static boolean isMatchHungry(RStack stack)
    {
        org.w3c.dom.Element element = stack.peekElement();

        if (element == null) {
            return false;
        }
        if (isMatch(element)) {
            // On a match the element is popped, so the caller's stack moves past it; on a failed
            // match the stack is left as it was.
            stack.popElement();
            return true;
        }
        return false;
    }
}
