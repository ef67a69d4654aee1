/*
 * Holds the data of one "displayimage" XML element: its text content and six optional attributes,
 * all kept as plain strings. Every parsing input (file, URI, URL, stream, InputSource, Reader) is
 * turned into a Document by UJAXP. The Document's root element then reaches init, which fills all
 * seven fields, while the RStack form pops the next element from the stack instead. Output goes
 * either onto a DOM node through makeElement or out as escaped markup through the makeTextElement
 * overloads, and both leave out any attribute whose field is null. The object also keeps a parent
 * IRNode link and an RContext, but it has no child nodes of its own, so context lookup climbs
 * through parents.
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

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implements the several choice interfaces so one object can be placed wherever any of those
 * content models expects an item; it carries only string properties and no nested classes.
 */
public class Displayimage implements Serializable, Cloneable , IRNode , IDisplayitemChoice , IDisplayitemgroupChoice , IDisplaymodelChoice , IDisplayconditionChoice , IPanelChoice
{
    //
    // Constructor
    //

    public Displayimage()
    {
    }

    /**
     * @param source
     * Copy source object
     */
    public Displayimage(Displayimage source)
    {
        //-- Copy members (not classes).
        this.setup(source);
    }

    /**
     * Consumes one element from the caller's stack, because setup pops it, so the stack advances
     * past this element.
     */
    public Displayimage(RStack target)
    {
        //-- Setup child members.
        this.setup(target);
    }

    /**
     * Only the document's root element is read; anything outside it is ignored.
     */
    public Displayimage(Document doc)
    {
        //-- Setup root element.
        this.setup(doc.getDocumentElement());
    }

    public Displayimage(Element element)
    {
        //-- Setup root element.
        this.setup(element);
    }

    /**
     * The file is turned into a URL and parsed from there; any I/O, parse or configuration error
     * reaches the caller and no object is returned.
     */
    public Displayimage(File file) throws IOException, SAXException, ParserConfigurationException
    {
        this.setup(file);
    }

    public Displayimage(String uri) throws IOException, SAXException, ParserConfigurationException
    {
        this.setup(uri);
    }

    public Displayimage(URL url) throws IOException, SAXException, ParserConfigurationException
    {
        this.setup(url);
    }

    public Displayimage(InputStream in) throws IOException, SAXException, ParserConfigurationException
    {
        this.setup(in);
    }

    public Displayimage(InputSource is) throws IOException, SAXException, ParserConfigurationException
    {
        this.setup(is);
    }

    public Displayimage(Reader reader) throws IOException, SAXException, ParserConfigurationException
    {
        this.setup(reader);
    }

    /**
     * Copies through the getters, so a source with a null position gives the copy an explicit
     * "label": for example, the source's text has no position attribute, but the copy's text has
     * position="label". A null source throws NullPointerException.
     */
    public void setup(Displayimage source)
    {
        this.setContent(source.getContent());
        this.setPosition(source.getPosition());
        this.setAlt(source.getAlt());
        this.setWidth(source.getWidth());
        this.setHeight(source.getHeight());
        this.setHspace(source.getHspace());
        this.setVspace(source.getVspace());
    }

    public void setup(Document doc)
    {
        this.setup(doc.getDocumentElement());
    }

    public void setup(Element element)
    {
        this.init(element);
    }

    /**
     * Unlike the Element form, this removes the element from the stack before reading it.
     */
    public void setup(RStack stack)
    {
        Element element = stack.popElement();
        this.init(element);
    }

    /**
     * Overwrites all seven properties on every call, so a reused object keeps nothing from an
     * earlier setup; the parent link and context are left as they were.
     */
    private void init(Element element)
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);

        //-- Setup member data.
        this.content_ = URelaxer.getElementPropertyAsString(element);
        // Each attribute is read by name; the same six names are written back by makeElement and
        // makeTextElement, so renaming one here needs the same change there.
        this.position_ = URelaxer.getAttributePropertyAsString(element, "position");
        this.alt_ = URelaxer.getAttributePropertyAsString(element, "alt");
        this.width_ = URelaxer.getAttributePropertyAsString(element, "width");
        this.height_ = URelaxer.getAttributePropertyAsString(element, "height");
        this.hspace_ = URelaxer.getAttributePropertyAsString(element, "hspace");
        this.vspace_ = URelaxer.getAttributePropertyAsString(element, "vspace");
    }

    /**
     * The copy is made by the factory's createDisplayimage from this object rather than by
     * Object.clone, so the runtime type of the result is whatever the factory returns.
     */
    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        Object newObject = factory.createDisplayimage(this);
        return newObject;
    }

    /**
     * Accepts either a Document, in which case the new element becomes its root, or any other
     * node, whose owner document is then used to create the element.
     */
    public void makeElement(Node parent)
    {
        Document doc = null;
        if (parent instanceof Document) {
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }

        //-- Create this element.
        Element element = doc.createElement("displayimage");
        // Content is always set, even when null, while each attribute below is added only if its
        // raw field is non-null; a null position therefore writes nothing, not the "label"
        // default.
        URelaxer.setElementPropertyByString(element, this.content_);

        if (this.position_ != null) {
            URelaxer.setAttributePropertyByString(element, "position", this.position_);
        }
        if (this.alt_ != null) {
            URelaxer.setAttributePropertyByString(element, "alt", this.alt_);
        }
        if (this.width_ != null) {
            URelaxer.setAttributePropertyByString(element, "width", this.width_);
        }
        if (this.height_ != null) {
            URelaxer.setAttributePropertyByString(element, "height", this.height_);
        }
        if (this.hspace_ != null) {
            URelaxer.setAttributePropertyByString(element, "hspace", this.hspace_);
        }
        if (this.vspace_ != null) {
            URelaxer.setAttributePropertyByString(element, "vspace", this.vspace_);
        }
        // The element is appended after any existing children of the parent.
        parent.appendChild(element);
    }

    public void setup(File file) throws IOException, SAXException, ParserConfigurationException
    {
        this.setup(file.toURL());
    }

    /**
     * Parses the URI into a Document and then reads its root element, as the other parsing forms
     * do.
     */
    public void setup(String uri) throws IOException, SAXException, ParserConfigurationException
    {
        Document doc = UJAXP.getDocument(uri, 0);
        this.setup(doc);
    }

    public void setup(URL url) throws IOException, SAXException, ParserConfigurationException
    {
        Document doc = UJAXP.getDocument(url, 0);
        this.setup(doc);
    }

    public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException
    {
        Document doc = UJAXP.getDocument(in, 0);
        this.setup(doc);
    }

    public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException
    {
        Document doc = UJAXP.getDocument(is, 0);
        this.setup(doc);
    }

    public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException
    {
        Document doc = UJAXP.getDocument(reader, 0);
        this.setup(doc);
    }

    /**
     * Builds a new empty Document and makes this element its root, so the result holds exactly one
     * displayimage element.
     */
    public Document makeDocument() throws ParserConfigurationException
    {
        Document doc = UJAXP.makeDocument();
        this.makeElement(doc);
        return doc;
    }

    /**
     * Text content of the element; null when never set.
     */
    private String content_;

    public final String getContent()
    {
        return this.content_;
    }

    public final void setContent(String content)
    {
        this.content_ = content;
    }


    /**
     * Stored position; null means unset, which getPosition reports as POSITION_LABEL.
     */
    private String position_;

    /**
     * The two named position values; setPosition does not check against them and stores any
     * string.
     */
    public static final String POSITION_LABEL = "label";
    public static final String POSITION_FIELD = "field";

    public final String getPosition()
    {
        // Null falls back to "label", so callers of the getter never see null for position.
        if (this.position_ == null) { return POSITION_LABEL; }
        return this.position_;
    }

    public final void setPosition(String position)
    {
        this.position_ = position;
    }


    private String alt_;

    public final String getAlt()
    {
        return this.alt_;
    }

    public final void setAlt(String alt)
    {
        this.alt_ = alt;
    }


    private String width_;

    public final String getWidth()
    {
        return this.width_;
    }

    public final void setWidth(String width)
    {
        this.width_ = width;
    }


    private String height_;

    public final String getHeight()
    {
        return this.height_;
    }

    public final void setHeight(String height)
    {
        this.height_ = height;
    }


    private String hspace_;

    public final String getHspace()
    {
        return this.hspace_;
    }

    public final void setHspace(String hspace)
    {
        this.hspace_ = hspace;
    }


    private String vspace_;

    public final String getVspace()
    {
        return this.vspace_;
    }

    public final void setVspace(String vspace)
    {
        this.vspace_ = vspace;
    }

    /**
     * Returns only the element markup, built through the StringBuffer overload, with no XML
     * declaration in front.
     */
    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        this.makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Attributes are written in fixed order (position, alt, width, height, hspace, vspace) and
     * only for non-null fields, each escaped for a double-quoted value. For example, position
     * "field", width "10" and the rest null give <displayimage position="field" width="10">, then
     * the escaped content and </displayimage>. A start and end tag pair is written even when the
     * content is empty.
     */
    public void makeTextElement(StringBuffer buffer)
    {
        buffer.append("<displayimage");
        if (this.position_ != null) {
            buffer.append(" position=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPosition())));
            buffer.append("\"");
        }
        if (this.alt_ != null) {
            buffer.append(" alt=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getAlt())));
            buffer.append("\"");
        }
        if (this.width_ != null) {
            buffer.append(" width=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getWidth())));
            buffer.append("\"");
        }
        if (this.height_ != null) {
            buffer.append(" height=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getHeight())));
            buffer.append("\"");
        }
        if (this.hspace_ != null) {
            buffer.append(" hspace=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getHspace())));
            buffer.append("\"");
        }
        if (this.vspace_ != null) {
            buffer.append(" vspace=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getVspace())));
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
        buffer.append("</displayimage>");
    }

    /**
     * Writes the same markup as the StringBuffer overload; an IOException from the writer stops
     * output partway and leaves a partial element in the writer.
     */
    public void makeTextElement(Writer buffer) throws IOException
    {
        buffer.write("<displayimage");
        if (this.position_ != null) {
            buffer.write(" position=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPosition())));
            buffer.write("\"");
        }
        if (this.alt_ != null) {
            buffer.write(" alt=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getAlt())));
            buffer.write("\"");
        }
        if (this.width_ != null) {
            buffer.write(" width=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getWidth())));
            buffer.write("\"");
        }
        if (this.height_ != null) {
            buffer.write(" height=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getHeight())));
            buffer.write("\"");
        }
        if (this.hspace_ != null) {
            buffer.write(" hspace=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getHspace())));
            buffer.write("\"");
        }
        if (this.vspace_ != null) {
            buffer.write(" vspace=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getVspace())));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
        buffer.write("</displayimage>");
    }

    /**
     * PrintWriter does not throw on write failure, so errors here are only visible through the
     * writer's checkError.
     */
    public void makeTextElement(PrintWriter buffer)
    {
        buffer.print("<displayimage");
        if (this.position_ != null) {
            buffer.print(" position=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPosition())));
            buffer.print("\"");
        }
        if (this.alt_ != null) {
            buffer.print(" alt=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getAlt())));
            buffer.print("\"");
        }
        if (this.width_ != null) {
            buffer.print(" width=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getWidth())));
            buffer.print("\"");
        }
        if (this.height_ != null) {
            buffer.print(" height=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getHeight())));
            buffer.print("\"");
        }
        if (this.hspace_ != null) {
            buffer.print(" hspace=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getHspace())));
            buffer.print("\"");
        }
        if (this.vspace_ != null) {
            buffer.print(" vspace=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getVspace())));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
        buffer.print("</displayimage>");
    }

    /**
     * Writes nothing: this element's attributes are emitted inside makeTextElement, not through
     * these methods.
     */
    public void makeTextAttribute(StringBuffer buffer)
    {
    }

    public void makeTextAttribute(Writer buffer) throws IOException
    {
    }

    public void makeTextAttribute(PrintWriter buffer)
    {
    }

    public String getContentAsString()
    {
        return URelaxer.getString(this.getContent());
    }

    public String getPositionAsString()
    {
        // Goes through getPosition, so an unset position yields the string for "label", not the
        // null mapping of the other getters.
        return URelaxer.getString(this.getPosition());
    }

    public String getAltAsString()
    {
        return URelaxer.getString(this.getAlt());
    }

    public String getWidthAsString()
    {
        return URelaxer.getString(this.getWidth());
    }

    public String getHeightAsString()
    {
        return URelaxer.getString(this.getHeight());
    }

    public String getHspaceAsString()
    {
        return URelaxer.getString(this.getHspace());
    }

    public String getVspaceAsString()
    {
        return URelaxer.getString(this.getVspace());
    }

    /**
     * The ByString setters store the string unchanged, since every property is already a string.
     */
    public void setContentByString(String string)
    {
        this.setContent(string);
    }

    public void setPositionByString(String string)
    {
        this.setPosition(string);
    }

    public void setAltByString(String string)
    {
        this.setAlt(string);
    }

    public void setWidthByString(String string)
    {
        this.setWidth(string);
    }

    public void setHeightByString(String string)
    {
        this.setHeight(string);
    }

    public void setHspaceByString(String string)
    {
        this.setHspace(string);
    }

    public void setVspaceByString(String string)
    {
        this.setVspace(string);
    }

    /**
     * Gives the element markup; if building it throws, it falls back to Object's identity string
     * so toString itself never fails.
     */
    public String toString()
    {
        try {
            return this.makeTextDocument();
        } catch (Exception ex) {
            return super.toString();
        }
    }

    //////////////////////////////////////////////////////
    //
    // Begin of IRNode interface provided methods
    //
    //

    private IRNode parentRNode_;

    /**
     * Parent link in the IRNode tree, set only through rSetParentRNode and not by any setup or
     * copy.
     */
    public final IRNode rGetParentRNode()
    {
        return this.parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode)
    {
        this.parentRNode_ = parentRNode;
    }

    /**
     * Always returns an empty array, since no child nodes are ever added to the list.
     */
    public IRNode[] rGetRNodes()
    {
        java.util.List classNodes = new java.util.ArrayList();
        IRNode nodes[] = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    private RContext rContext_;

    public final RContext rGetRContext()
    {
        return this.rContext_;
    }

    /**
     * Stores the context and passes it to every child node; with no children here, only this
     * object's field changes.
     */
    public final void rSetRContext(RContext rContext)
    {
        this.rContext_ = rContext;

        IRNode contextRNodes[] = this.rGetRNodes();
        for (int i=0; i<contextRNodes.length; i+=1) {
            contextRNodes[i].rSetRContext(this.rContext_);
        }
    }

    /**
     * Walks up the parent chain to the first node that holds a context: for example, own context
     * null and a parent holding C gives C. With no context anywhere up to a node without a parent,
     * it gives null.
     */
    public RContext rGetRContextResolved()
    {
        if (this.rContext_ != null) { return this.rContext_; }
        if (this.parentRNode_ == null) { return null; }
        return this.parentRNode_.rGetRContextResolved();
    }

    //
    //
    // End of IRNode interface provided methods
    //
    //////////////////////////////////////////////////////

    //
    // static methods
    //

    static public boolean isMatch(Element element)
    {
        // Check this element name.
        if (!URelaxer.isTargetElement(element, "displayimage")) { return false; }
        RStack target = new RStack(element);

        // Check this element contents.
        boolean match = false;
        // An element that has the right name is still rejected whenever the RStack built from it
        // does not report it as empty.
        if (!target.isEmptyElement()) { return false; }
        return true;
    }

    static public boolean isMatch(RStack target)
    {
        // Only peeks, so the stack is left unchanged whatever the result; an empty stack gives
        // false.
        Element element = target.peekElement();
        if (element == null) { return false; }
        return isMatch(element);
    }

    static public boolean isMatchHungry(RStack target)
    {
        Element element = target.peekElement();
        if (element == null) { return false; }
        // Pops the element only on a match, so a failed test leaves the stack exactly as it was
        // for the next candidate.
        if (isMatch(element)) {
            target.popElement();
            return true;
        }
        return false;
    }

}
