/*
 * Holds a linkgroup XML element as an object with an optional packLinks flag, an optional label
 * and an ordered list of Link children, and converts between that object and XML. Input comes
 * through the setup overloads, which turn a file, URL, stream, reader or DOM document into a root
 * Element that init reads. Output goes through makeElement for DOM or the makeTextElement
 * overloads for text. Each Link added through addLink gets this group as parent and this group's
 * RContext, and rSetRContext pushes a new context down to all links. The static isMatch methods
 * test whether an element has the linkgroup shape before it is parsed.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.Serializable;

public class Linkgroup implements Serializable, Cloneable, IRNode, IDisplaymodelChoice, IPanelChoice
{
    /**
     * Null means the packLinks attribute is unset: getPackLinks then reports false, and both
     * output paths leave the attribute out.
     */
    private Boolean packLinks_;
    /**
     * Null means there is no label attribute, and output skips it.
     */
    private String label_;
    /**
     * Raw list of Link entries in document order; addLink is the path that also wires each entry's
     * parent and context back to this group.
     */
    private java.util.List link_ = new java.util.ArrayList();
    private IRNode parentRNode_;
    /**
     * Context set directly on this node; when it is null, rGetRContextResolved asks the parent
     * chain instead.
     */
    private RContext rContext_;

    public Linkgroup()
    {
    }

    public Linkgroup(Linkgroup source)
    {
        setup(source);
    }

    /**
     * Reads the element on top of the stack and pops it, so the caller's stack moves past this
     * element.
     */
    public Linkgroup(RStack stack)
    {
        setup(stack);
    }

    public Linkgroup(org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Linkgroup(org.w3c.dom.Element element)
    {
        setup(element);
    }

    public Linkgroup(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(file);
    }

    public Linkgroup(java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(uri);
    }

    public Linkgroup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(url);
    }

    public Linkgroup(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(in);
    }

    public Linkgroup(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(is);
    }

    public Linkgroup(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Copies another group into this one and replaces any links already held, because the list is
     * cleared first. Each source Link is cloned rather than shared, and addLink makes this group
     * the parent of each clone. The flag is copied through the primitive getter, so an unset
     * source flag becomes an explicit false here and will then be written on output.
     */
    public void setup(Linkgroup source)
    {
        setPackLinks(source.getPackLinks());
        setLabel(source.getLabel());
        link_.clear();
        int size = source.link_.size();
        for (int i = 0; i < size; i++)
        {
            addLink((Link) source.getLink(i).clone());
        }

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
     * Fills the fields from one DOM element, reading the two attributes first and then child
     * elements in order from an RStack over the element. Links are read while the next stacked
     * element matches Link, so reading stops at the first child that is not a link. Any links held
     * before are discarded.
     */
    private void init(org.w3c.dom.Element element)
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);
        packLinks_ = URelaxer.getAttributePropertyAsBooleanObject(element, "packLinks");
        label_ = URelaxer.getAttributePropertyAsString(element, "label");
        link_.clear();
        while (Link.isMatch(stack))
        {
            Link value = factory.createLink(stack);
            addLink(value);
        }

    }

    /**
     * Copying is handed to the factory's createLinkgroup, with this object as the source.
     */
    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createLinkgroup(this);
    }

    /**
     * Builds a linkgroup element in the parent's document and appends it to the parent; when the
     * parent is the Document itself, the element becomes its root. Attributes are set only for
     * non-null fields. Each link writes its own child element inside the new element before that
     * element is attached.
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
        org.w3c.dom.Element element = doc.createElement("linkgroup");
        if (packLinks_ != null)
        {
            URelaxer.setAttributePropertyByBoolean(element, "packLinks", packLinks_.booleanValue());
        }
        if (label_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "label", label_);
        }

        int size = link_.size();
        for (int i=0; i<size; i++)
        {
            Link value = ((Link) link_.get(i));
            (value).makeElement(element);
        }

        parent.appendChild(element);
    }

    public void setup(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        // The file is turned into a URL and read through the URL path.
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
     * Creates a new empty document and makes this group its root element.
     */
    public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException
    {
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public boolean getPackLinks()
    {
        if (packLinks_ == null)
        {
            return false;
        }
        return packLinks_.booleanValue();
    }

    /**
     * Returns the given default when the flag is unset. For example, with packLinks_ null,
     * getPackLinks(true) returns true, while a stored false still returns false.
     */
    public boolean getPackLinks(boolean packLinks)
    {
        if (packLinks_ == null)
        {
            return packLinks;
        }
        return packLinks_.booleanValue();
    }

    public Boolean getPackLinksAsBoolean()
    {
        return packLinks_;
    }

    /**
     * True only when the flag has been set, even if it was set to false.
     */
    public boolean checkPackLinks()
    {
        return (packLinks_ != null);
    }

    public void setPackLinks(boolean packLinks)
    {
        packLinks_ = new Boolean(packLinks);
    }

    public void setPackLinks(Boolean packLinks)
    {
        packLinks_ = packLinks;
    }


    public final java.lang.String getLabel()
    {
        return label_;
    }

    public final void setLabel(java.lang.String label)
    {
        label_ = label;
    }


    /**
     * Returns a new array filled from the list, so changing the array does not change the group.
     */
    public final Link[] getLink()
    {
        Link[] array = new Link[link_.size()];
        return (Link[]) link_.toArray(array);
    }

    /**
     * Replaces all links with the array's contents, and a null array just empties the group.
     * addLink already sets parent and context for each entry; the two later loops set them again.
     */
    public final void setLink(Link[] link)
    {
        link_.clear();
        if (link != null)
        {
            for (int i=0; i<link.length; i++)
            {
                addLink(link[i]);
            }

            for (int i=0; i<link.length; i++)
            {
                link[i].rSetParentRNode(this);
            }

            for (int i=0; i<link.length; i++)
            {
                link[i].rSetRContext(rGetRContext());
            }
        }
    }

    /**
     * Leaves the group with exactly this one entry.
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
     * Appends to the end. A non-null link gets this group as parent and this group's current
     * context, which may be null.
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
     * Appends every array entry in order, with the same wiring as the single-link addLink.
     */
    public final void addLink(Link[] link)
    {
        for (int i=0; i<link.length; i++)
        {
            addLink(link[i]);
        }

        for (int i=0; i<link.length; i++)
        {
            link[i].rSetParentRNode(this);
        }

        for (int i=0; i<link.length; i++)
        {
            link[i].rSetRContext(rGetRContext());
        }
    }

    public final int sizeLink()
    {
        return link_.size();
    }

    /**
     * Index follows list order; ArrayList throws IndexOutOfBoundsException outside 0 to sizeLink()
     * - 1.
     */
    public final Link getLink(int index)
    {
        return (Link)link_.get(index);
    }

    /**
     * Replaces the entry at index and makes this group the parent of the new link.
     */
    public final void setLink(int index, Link link)
    {
        link_.set(index, link);
        if (link != null)
        {
            link.rSetParentRNode(this);
        }
    }

    /**
     * Inserts at index, shifts later links up by one, and sets this group as parent.
     */
    public final void addLink(int index, Link link)
    {
        link_.add(index, link);
        if (link != null)
        {
            link.rSetParentRNode(this);
        }
    }

    public final void removeLink(int index)
    {
        link_.remove(index);
    }

    /**
     * Removes the first entry equal to link by its equals method; nothing happens if no entry
     * matches.
     */
    public final void removeLink(Link link)
    {
        link_.remove(link);
    }

    public final void clearLink()
    {
        link_.clear();
    }


    public java.lang.String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Writes the attributes only for non-null fields, with the label escaped for use inside double
     * quotes, then each link's own text, then an explicit end tag. A group with no attributes and
     * no links comes out as a start tag followed directly by its end tag.
     */
    public void makeTextElement(StringBuffer buffer)
    {
        buffer.append("<linkgroup");
        if (packLinks_ != null)
        {
            buffer.append(" packLinks=\"");
            buffer.append(URelaxer.getString(getPackLinks()));
            buffer.append("\"");
        }
        if (label_ != null)
        {
            buffer.append(" label=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
            buffer.append("\"");
        }
        buffer.append(">");

        int size = link_.size();
        for (int i=0; i<size; i++)
        {
            Link value = ((Link) link_.get(i));
            (value).makeTextElement(buffer);
        }

        buffer.append("</linkgroup>");
    }

    /**
     * Same output as the StringBuffer version, written to a Writer; IOExceptions from the writer
     * propagate.
     */
    public void makeTextElement(java.io.Writer buffer) throws java.io.IOException
    {
        buffer.write("<linkgroup");
        if (packLinks_ != null)
        {
            buffer.write(" packLinks=\"");
            buffer.write(URelaxer.getString(getPackLinks()));
            buffer.write("\"");
        }
        if (label_ != null)
        {
            buffer.write(" label=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
            buffer.write("\"");
        }
        buffer.write(">");

        int size = link_.size();
        for (int i=0; i<size; i++)
        {
            Link value = ((Link) link_.get(i));
            (value).makeTextElement(buffer);
        }

        buffer.write("</linkgroup>");
    }

    /**
     * Same output again, written through a PrintWriter.
     */
    public void makeTextElement(java.io.PrintWriter buffer)
    {
        buffer.print("<linkgroup");
        if (packLinks_ != null)
        {
            buffer.print(" packLinks=\"");
            buffer.print(URelaxer.getString(getPackLinks()));
            buffer.print("\"");
        }
        if (label_ != null)
        {
            buffer.print(" label=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
            buffer.print("\"");
        }
        buffer.print(">");

        int size = link_.size();
        for (int i=0; i<size; i++)
        {
            Link value = ((Link) link_.get(i));
            (value).makeTextElement(buffer);
        }

        buffer.print("</linkgroup>");
    }


    /**
     * Writes nothing; the attributes are written by makeTextElement.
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


    public java.lang.String getPackLinksAsString()
    {
        return URelaxer.getString(getPackLinks());
    }

    public java.lang.String getLabelAsString()
    {
        return URelaxer.getString(getLabel());
    }

    /**
     * Boolean(String) gives true only for "true" in any letter case. Null, "yes" and "1" all give
     * false, and the flag is then stored as set.
     */
    public void setPackLinksByString(java.lang.String string)
    {
        setPackLinks(new Boolean(string).booleanValue());
    }

    public void setLabelByString(java.lang.String string)
    {
        setLabel(string);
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
     * The children are exactly the links, returned as a fresh array in list order.
     */
    public IRNode[] rGetRNodes()
    {
        java.util.List classNodes = new java.util.ArrayList();
        classNodes.addAll(link_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }

    public final RContext rGetRContext()
    {
        return rContext_;
    }

    /**
     * Stores the context and pushes it to every current link, which passes it on to its own
     * children, so the whole subtree shares one context. Links added later pick it up through
     * addLink.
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
     * Walks up the parent chain to the nearest node that has a context, and returns null when no
     * node up to the root has one.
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
     * Accepts only a linkgroup element whose content is used up entirely by link elements. After
     * every leading link is taken greedily, anything left makes the match fail. Zero links still
     * matches.
     */
    public static boolean isMatch(org.w3c.dom.Element element)
    {
        if (! URelaxer.isTargetElement(element, "linkgroup"))
        {
            return false;
        }
        RStack target = new RStack(element);
        boolean $match$ = false;

        while (Link.isMatchHungry(target))
        {
            $match$ = true;
        }

        if (! target.isEmptyElement())
        {
            return false;
        }
        return true;
    }

    /**
     * Looks at the top of the stack without popping it; an empty stack gives false.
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
     * Works like isMatch but pops the element when it matches, so a caller's loop moves on through
     * the siblings.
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
