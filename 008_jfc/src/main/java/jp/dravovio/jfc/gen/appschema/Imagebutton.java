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
 * Complex Type Imagebutton.
 */
public class Imagebutton implements Serializable, Cloneable, IRNode, ILinkChoice, IDisplayitemChoice {
// ----------------------------------------------------------------
//            Constant
// ----------------------------------------------------------------
    /** Type "simple" */
    static public final String TYPE_SIMPLE = "simple";

    /** Type "rich" */
    static public final String TYPE_RICH = "rich";

    /** Case "default" */
    static public final String CASE_DEFAULT = "default";

    /** Case "calendar" */
    static public final String CASE_CALENDAR = "calendar";

    /** Case "multi" */
    static public final String CASE_MULTI = "multi";

    /** Case "addchild" */
    static public final String CASE_ADDCHILD = "addchild";

    /** Case "removechild" */
    static public final String CASE_REMOVECHILD = "removechild";

    /** Case "tips" */
    static public final String CASE_TIPS = "tips";

// ----------------------------------------------------------------
//            Attribute
// ----------------------------------------------------------------
    /** Attribute */
    private String type_;

    /** Attribute */
    private String case_;

    /** Attribute */
    private String src_;

    /** Attribute */
    private String width_;

    /** Attribute */
    private String height_;

    /** Attribute */
    private String over_;

    /** Attribute */
    private String down_;

// ----------------------------------------------------------------
//          RNode interface
// ----------------------------------------------------------------
    /** parent RNode */
    private IRNode parentRNode_;

    /** RContext */
    private RContext rContext_;

    // ----------------------------------------------------------------
    //            Constructor
    // ----------------------------------------------------------------
    /** Constructor */
    public Imagebutton() {
    }

    /**
     * Constructor.
     * @param source the original class.
     */
    public Imagebutton(final Imagebutton source) {
       // This copies through setup(Imagebutton), so unset type and case become explicit defaults
       // in the new object.
       setup(source);
    }

    /**
     * Constructor.
     * @param stack the original class.
     */
    public Imagebutton(final RStack stack) {
       setup(stack);
    }

    /**
     * Constructor.
     * @param doc the original class.
     */
    public Imagebutton(final Document doc) {
       // The root element is treated as the imagebutton, and its name is not checked on this path.
       setup(doc.getDocumentElement());
    }

    /**
     * Constructor.
     * @param element the original class.
     */
    public Imagebutton(final Element element) {
       setup(element);
    }

    /**
     * Constructor.
     * @param file the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Imagebutton(final File file) throws IOException, SAXException, ParserConfigurationException {
       setup(file);
    }

    /**
     * Constructor.
     * @param uri the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Imagebutton(final String uri) throws IOException, SAXException, ParserConfigurationException {
       setup(uri);
    }

    /**
     * Constructor.
     * @param url the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Imagebutton(final URL url) throws IOException, SAXException, ParserConfigurationException {
       setup(url);
    }

    /**
     * Constructor.
     * @param in the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Imagebutton(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
       setup(in);
    }

    /**
     * Constructor.
     * @param is the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Imagebutton(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
       setup(is);
    }

    /**
     * Constructor.
     * @param reader the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Imagebutton(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
       setup(reader);
    }

    // ----------------------------------------------------------------
    //            Setup
    // ----------------------------------------------------------------
    /**
     * setup.
     * @param source the original class.
     */
    public void setup(final Imagebutton source) {
        // Copies go through the getters, so an unset type or case arrives here as "simple" or
        // "default" and is stored explicitly. A copy of an element that had neither attribute
        // therefore serializes with type="simple" case="default", while the source wrote neither.
        // The parent node and the RContext are not copied.
        setType(source.getType());
        setCase(source.getCase());
        setSrc(source.getSrc());
        setWidth(source.getWidth());
        setHeight(source.getHeight());
        setOver(source.getOver());
        setDown(source.getDown());
    }

    /**
     * setup
     * @param doc the original class.
     */
    public void setup(final Document doc) {
        // The root element is taken as the imagebutton without checking its name.
        setup(doc.getDocumentElement());
    }

    /**
     * setup.
     * @param element the DOM element.
     */
    public void setup(final Element element) {
        init(element);
    }

    /**
     * setup from RStack.
     * @param stack the struct stack.
     */
    public void setup(final RStack stack) {
        // This consumes the top element of the stack. The caller must already know it is an
        // imagebutton, for example by calling isMatch(stack), which only peeks.
        init(stack.popElement());
    }

    /** The actual setup process */
    private void init(final org.w3c.dom.Element element) {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        final RStack rstack = new RStack(element);
        // Values are stored exactly as read. Nothing checks type or case against the TYPE_ and
        // CASE_ constants, so any string passes through and is written back unchanged.
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
        case_ = URelaxer.getAttributePropertyAsString(element, "case");
        src_ = URelaxer.getAttributePropertyAsString(element, "src");
        width_ = URelaxer.getAttributePropertyAsString(element, "width");
        height_ = URelaxer.getAttributePropertyAsString(element, "height");
        over_ = URelaxer.getAttributePropertyAsString(element, "over");
        down_ = URelaxer.getAttributePropertyAsString(element, "down");
    }

    /**
     * Return a clone for this instance (deep copy).
     */
    public Object clone() {
        // The copy is made by the current factory rather than by the copy constructor, so the
        // class of the returned object is whatever createImagebutton returns.
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createImagebutton(this);
    }

    /**
     * Make the DOM element of this object.
     *
     * @param parent the parent element (that goes through Element, Document, and DocumentFragment).
     */
    public void makeElement(final Node parent) {
        org.w3c.dom.Document doc;
        // A Document node must be taken as it is, because the DOM returns null from
        // getOwnerDocument on a Document itself. Creating the element in the parent's own document
        // keeps appendChild from failing on a node from another document.
        if (parent instanceof org.w3c.dom.Document) {
             doc = (org.w3c.dom.Document)parent;
        }
        else {
             doc = parent.getOwnerDocument();
        }
        final org.w3c.dom.Element element = doc.createElement("imagebutton");
        // Null fields are omitted, and the raw fields are tested rather than the getters. So the
        // defaults "simple" and "default" are never written for an unset type or case, and a
        // reader gets them back only through getType and getCase.
        if (type_ != null) {
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }
        if (case_ != null) {
            URelaxer.setAttributePropertyByString(element, "case", case_);
        }
        if (src_ != null) {
            URelaxer.setAttributePropertyByString(element, "src", src_);
        }
        if (width_ != null) {
            URelaxer.setAttributePropertyByString(element, "width", width_);
        }
        if (height_ != null) {
            URelaxer.setAttributePropertyByString(element, "height", height_);
        }
        if (over_ != null) {
            URelaxer.setAttributePropertyByString(element, "over", over_);
        }
        if (down_ != null) {
            URelaxer.setAttributePropertyByString(element, "down", down_);
        }
        parent.appendChild(element);
    }

    /**
     * setup
     *
     * @param file the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final File file) throws IOException, SAXException, ParserConfigurationException {
       // The File is turned into a URL and parsed through the URL overload.
       setup(file.toURL());
    }

    /**
     * setup
     *
     * @param uri the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final String uri) throws IOException, SAXException, ParserConfigurationException {
        // If parsing fails, the exception leaves before setup(doc), so every field keeps its
        // previous value.
        final Document doc = UJAXP.getDocument(uri, 0);
        setup(doc);
    }

    /**
     * setup
     *
     * @param url the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final URL url) throws IOException, SAXException, ParserConfigurationException {
        final Document doc = UJAXP.getDocument(url, 0);
        setup(doc);
    }

    /**
     * setup
     *
     * @param in the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final java.io.InputStream in) throws IOException, SAXException, ParserConfigurationException {
        final Document doc = UJAXP.getDocument(in, 0);
        setup(doc);
    }

    /**
     * setup
     *
     * @param is the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final org.xml.sax.InputSource is) throws IOException, SAXException, ParserConfigurationException {
        final Document doc = UJAXP.getDocument(is, 0);
        setup(doc);
    }

    /**
     * setup
     *
     * @param reader the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final Document doc = UJAXP.getDocument(reader, 0);
        setup(doc);
    }

    /**
     * Make the DOM document.
     */
    public Document makeDocument() throws ParserConfigurationException {
        // This makes a new document whose root element is this button.
        final Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    // ----------------------------------------------------------------
    //            Accessor
    // ----------------------------------------------------------------
    /**
     * Return the type.
     * @return the attribute.
     */
    public final String getType() {
        // Null means unset. The default is returned, but the field stays null, so makeElement and
        // makeTextElement still leave the attribute out. setType(null) brings back this state.
        if (type_ == null) { // default or fixed value
           return TYPE_SIMPLE;
        }
        return type_;
    }

    /**
     * Set the type.
     * @param type the attribute value.
     */
    public final void setType(final String type) {
        // This setter accepts any string without validation; null restores the "simple" default on
        // read.
        type_ = type;
    }

    /**
     * Return the case.
     * @return the attribute.
     */
    public final String getCase() {
        // The same rule as getType: null reads as "default" but is never written out as such.
        if (case_ == null) { // default or fixed value
           return CASE_DEFAULT;
        }
        return case_;
    }

    /**
     * Set the case.
     * @param caseValue the attribute value.
     */
    public final void setCase(final String caseValue) {
        // This setter accepts any string without validation; null restores the "default" value on
        // read.
        case_ = caseValue;
    }

    /**
     * Return the src.
     * @return the attribute.
     */
    public final String getSrc() {
        return src_;
    }

    /**
     * Set the src.
     * @param src the attribute value.
     */
    public final void setSrc(final String src) {
        src_ = src;
    }

    /**
     * Return the width.
     * @return the attribute.
     */
    public final String getWidth() {
        return width_;
    }

    /**
     * Set the width.
     * @param width the attribute value.
     */
    public final void setWidth(final String width) {
        width_ = width;
    }

    /**
     * Return the height.
     * @return the attribute.
     */
    public final String getHeight() {
        return height_;
    }

    /**
     * Set the height.
     * @param height the attribute value.
     */
    public final void setHeight(final String height) {
        height_ = height;
    }

    /**
     * Return the over.
     * @return the attribute.
     */
    public final String getOver() {
        return over_;
    }

    /**
     * Set the over.
     * @param over the attribute value.
     */
    public final void setOver(final String over) {
        over_ = over;
    }

    /**
     * Return the down.
     * @return the attribute.
     */
    public final String getDown() {
        return down_;
    }

    /**
     * Set the down.
     * @param down the attribute value.
     */
    public final void setDown(final String down) {
        down_ = down;
    }

    /**
     * Make the entire element as a text document.
     * @return the text form of the document.
     */
    public String makeTextDocument() {
        final StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Make the text presentation of this object.
     * @param buffer the output buffer.
     */
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<imagebutton");
        if (type_ != null) {
        // Here the field is known to be non-null, so getType returns the field itself and the text
        // matches what makeElement writes. The attributes always come out in the order type, case,
        // src, width, height, over, down.
        buffer.append(" type=\""); buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType()))); buffer.append("\"");
        }
        if (case_ != null) {
        buffer.append(" case=\""); buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCase()))); buffer.append("\"");
        }
        if (src_ != null) {
        buffer.append(" src=\""); buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSrc()))); buffer.append("\"");
        }
        if (width_ != null) {
        buffer.append(" width=\""); buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth()))); buffer.append("\"");
        }
        if (height_ != null) {
        buffer.append(" height=\""); buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight()))); buffer.append("\"");
        }
        if (over_ != null) {
        buffer.append(" over=\""); buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOver()))); buffer.append("\"");
        }
        if (down_ != null) {
        buffer.append(" down=\""); buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDown()))); buffer.append("\"");
        }
        // There is always an explicit start and end tag with nothing between them, never a
        // self-closing tag. For example, with only src set to "a.png" the output is <imagebutton
        // src="a.png"></imagebutton>.
        buffer.append(">");
        buffer.append("</imagebutton>");
    }

    /**
     * Make the text presentation of this object.
     * @param buffer the output buffer.
     */
    public void makeTextElement(final Writer buffer) throws IOException {
        // This follows the same rules as the StringBuffer form. A failed write propagates as
        // IOException, and the output already written stays in the Writer.
        buffer.write("<imagebutton");
        if (type_ != null) {
        buffer.write(" type=\""); buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType()))); buffer.write("\"");
        }
        if (case_ != null) {
        buffer.write(" case=\""); buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCase()))); buffer.write("\"");
        }
        if (src_ != null) {
        buffer.write(" src=\""); buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSrc()))); buffer.write("\"");
        }
        if (width_ != null) {
        buffer.write(" width=\""); buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth()))); buffer.write("\"");
        }
        if (height_ != null) {
        buffer.write(" height=\""); buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight()))); buffer.write("\"");
        }
        if (over_ != null) {
        buffer.write(" over=\""); buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOver()))); buffer.write("\"");
        }
        if (down_ != null) {
        buffer.write(" down=\""); buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDown()))); buffer.write("\"");
        }
        buffer.write(">");
        buffer.write("</imagebutton>");
    }

    /**
     * Make the text presentation of this object.
     *
     * @param buffer the output buffer.
     */
    public void makeTextElement(final PrintWriter buffer) {
        // This follows the same rules as the StringBuffer form. PrintWriter does not throw on
        // write errors, so a failure is only visible through the writer's checkError.
        buffer.print("<imagebutton");
        if (type_ != null) {
        buffer.print(" type=\""); buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType()))); buffer.print("\"");
        }
        if (case_ != null) {
        buffer.print(" case=\""); buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCase()))); buffer.print("\"");
        }
        if (src_ != null) {
        buffer.print(" src=\""); buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSrc()))); buffer.print("\"");
        }
        if (width_ != null) {
        buffer.print(" width=\""); buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth()))); buffer.print("\"");
        }
        if (height_ != null) {
        buffer.print(" height=\""); buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight()))); buffer.print("\"");
        }
        if (over_ != null) {
        buffer.print(" over=\""); buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOver()))); buffer.print("\"");
        }
        if (down_ != null) {
        buffer.print(" down=\""); buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDown()))); buffer.print("\"");
        }
        buffer.print(">");
        buffer.print("</imagebutton>");
    }

    /**
     * Make the text presentation of this object.
     * @param buffer the output buffer.
     */
    public void makeTextAttribute(final StringBuffer buffer) {
    }

    /**
     * Make the text presentation of this object.
     * @param buffer the output buffer.
     */
    public void makeTextAttribute(final Writer buffer) throws IOException {
    }

    /**
     * Make the text presentation of this object.
     *
     * @param buffer the output buffer.
     */
    public void makeTextAttribute(final PrintWriter buffer) {
    }

// ----------------------------------------------------------------
//            Property
// ----------------------------------------------------------------
    /**
     * Return the attribute in a string form.
     * @return the string value.
     */
    public String getTypeAsString() {
        return URelaxer.getString(getType());
    }

    /**
     * Return the attribute in a string form.
     * @return the string value.
     */
    public String getCaseAsString() {
        return URelaxer.getString(getCase());
    }

    /**
     * Return the attribute in a string form.
     * @return the string value.
     */
    public String getSrcAsString() {
        return URelaxer.getString(getSrc());
    }

    /**
     * Return the attribute in a string form.
     * @return the string value.
     */
    public String getWidthAsString() {
        return URelaxer.getString(getWidth());
    }

    /**
     * Return the attribute in a string form.
     * @return the string value.
     */
    public String getHeightAsString() {
        return URelaxer.getString(getHeight());
    }

    /**
     * Return the attribute in a string form.
     * @return the string value.
     */
    public String getOverAsString() {
        return URelaxer.getString(getOver());
    }

    /**
     * Return the attribute in a string form.
     * @return the string value.
     */
    public String getDownAsString() {
        return URelaxer.getString(getDown());
    }

    /**
     * Set the attribute value in a string form.
     * @param string the string value.
     */
    public void setTypeByString(final String string) {
        setType(string);
    }

    /**
     * Set the attribute value in a string form.
     * @param string the string value.
     */
    public void setCaseByString(final String string) {
        setCase(string);
    }

    /**
     * Set the attribute value in a string form.
     * @param string the string value.
     */
    public void setSrcByString(final String string) {
        setSrc(string);
    }

    /**
     * Set the attribute value in a string form.
     * @param string the string value.
     */
    public void setWidthByString(final String string) {
        setWidth(string);
    }

    /**
     * Set the attribute value in a string form.
     * @param string the string value.
     */
    public void setHeightByString(final String string) {
        setHeight(string);
    }

    /**
     * Set the attribute value in a string form.
     * @param string the string value.
     */
    public void setOverByString(final String string) {
        setOver(string);
    }

    /**
     * Set the attribute value in a string form.
     * @param string the string value.
     */
    public void setDownByString(final String string) {
        setDown(string);
    }

    /** Return the text form of this element. */
    public String toString() {
        // If rendering throws, the result is Object's identity string instead, so toString never
        // passes an exception from rendering to the caller.
        try {
            return makeTextDocument();
        }
        catch (Exception e) {}
        return super.toString();
    }

// ----------------------------------------------------------------
//          RNode interface
// ----------------------------------------------------------------
    /** Return the parent RNode. */
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    /** Set a new parent RNode. */
    public final void rSetParentRNode(final IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /** Return RNodes contained in this element. */
    public IRNode[] rGetRNodes() {
        // Imagebutton has no child nodes, so this is always a zero-length array.
        final List classNodes = new ArrayList();
        final IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    /** Return a RContext for this RNode. */
    public final RContext rGetRContext() {
        return rContext_;
    }

    /** Set RContext for this RNode. */
    public final void rSetRContext(final RContext rContext) {
        rContext_ = rContext;
        // rGetRNodes is always empty here, so the loop never runs and only this node's context is
        // set.
        final IRNode[] contextRNodes = rGetRNodes();
        for (int i=0; i<contextRNodes.length; ++i) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /** Return a RContext for this RNode. */
    public RContext rGetRContextResolved() {
        // The node's own context takes priority. Otherwise the lookup walks up the parent chain
        // and returns null when no node on the chain has one. The recursion is as deep as the
        // number of ancestors.
        if (rContext_ != null) {
            return rContext_;
        }
        else if (parentRNode_ != null) {
            return parentRNode_.rGetRContextResolved();
        }
        else {
            return null;
        }
    }

// ----------------------------------------------------------------
//            isMatch
// ----------------------------------------------------------------
    /** isMatch */
    static public boolean isMatch(final Element element) {
        // The name is checked first. After that the element matches only if an RStack built over
        // it reports empty, so content left in the element makes it not match.
        if (!URelaxer.isTargetElement(element, "imagebutton")) return false;
        final RStack target = new RStack(element);
        boolean $match$ = false;
        if (!target.isEmptyElement()) return false;
        return true;
    }

    /** isMatch */
    static public boolean isMatch(final RStack stack) {
        // This only peeks, so the stack is unchanged whatever the result. An exhausted stack, with
        // a null top, never matches.
        final Element element = stack.peekElement();
        if (element == null) return false;
        return isMatch(element);
    }

    /** isMatch -- Hungry */
    static public boolean isMatchHungry(final RStack stack) {
        final Element element = stack.peekElement();
        if (element == null) return false;
        // The element is popped only on a match. On false the stack is untouched, so the caller
        // can try another element type at the same position.
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        else {
            return false;
        }
    }
}
