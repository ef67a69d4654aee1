/*
 * Models a format XML element whose only data is its text content, with no attributes. A file,
 * URI, URL, stream, input source or reader is parsed by UJAXP into a DOM document whose root
 * element init reads; an RStack instead supplies the element by popping it. The text is written
 * back as a DOM element under a parent node or as escaped character data between start and end
 * tags. As an IRNode it keeps a parent link and an RContext but has no child nodes.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public
class Format
    implements
        Serializable,
        Cloneable,
        IRNode,
        IModelitemChoice
{

    /**
     * Text of the element; null after the default constructor, and written as the element's
     * character data by every serializer.
     */
    private String content_;

    private IRNode parentRNode_;

    private RContext rContext_;

    public Format() {
    }

    public Format(Format source) {
        setup(source);
    }

    /**
     * Consumes the stack's top element, advancing the caller's stack.
     */
    public Format(RStack stack) {
        setup(stack);
    }

    public Format(Document doc) {
        setup(doc.getDocumentElement());
    }

    public Format(Element element) {
        setup(element);
    }

    public Format(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file);
    }

    public Format(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(uri);
    }

    public Format(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(url);
    }

    public Format(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(in);
    }

    public Format(InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(is);
    }

    public Format(Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Copies only the content; the parent link and context stay unset.
     */
    public void setup(Format source) {
        setContent(source.getContent());
    }

    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }

    public void setup(Element element) {
        init(element);
    }

    /**
     * Pops the element off the shared stack; isMatch(RStack) only peeks.
     */
    public void setup(RStack stack) {
        init(stack.popElement());
    }

    /**
     * Replaces content_ with the element's text as read by URelaxer, discarding any earlier value.
     */
    private void init(Element element) {

        IAppschemaFactory factory = AppschemaFactory.getFactory();

        RStack target = new RStack(element);

        content_ = URelaxer.getElementPropertyAsString(element);

    }

    /**
     * Delegates to the factory's createFormat with this object as source, so the factory picks the
     * clone's class.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createFormat(this);
    }

    /**
     * With a Document parent the new element becomes its root; otherwise the owner document
     * creates it and it is appended after the parent's existing children.
     */
    public void makeElement(Node parent) {

        Document doc = null;
        if (parent instanceof Document) {
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }

        Element element = doc.createElement("format");

        URelaxer.setElementPropertyByString(element, content_);

        parent.appendChild(element);
    }

    /**
     * Parses through a URL and then UJAXP; the root element is read as the format without checking
     * its name.
     */
    public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file.toURL());
    }

    public void setup(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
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
        Document doc = UJAXP.makeDocument();

        makeElement(doc);

        return doc;
    }

    public final String getContent() {
        return content_;
    }

    public final void setContent(String content) {
        content_ = content;
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Content is escaped as character data, not as attribute text, and the start tag closes at
     * once since there are no attributes; content "yyyy" gives <format>yyyy</format>.
     */
    public void makeTextElement(StringBuffer buffer) {

        buffer.append("<format");

        buffer.append(">");

        buffer.append(
                URelaxer.escapeCharData(
                    URelaxer.getString(getContent())
                )
            );

        buffer.append("</format>");

    }

    /**
     * Same text sent to a Writer; write failures propagate as IOException.
     */
    public void makeTextElement(java.io.Writer buffer)
        throws java.io.IOException
    {

        buffer.write("<format");

        buffer.write(">");

        buffer.write(
                URelaxer.escapeCharData(
                    URelaxer.getString(getContent())
                )
            );

        buffer.write("</format>");

    }

    /**
     * Same text again for a PrintWriter, which throws no IOException.
     */
    public void makeTextElement(java.io.PrintWriter buffer) {

        buffer.print("<format");

        buffer.print(">");

        buffer.print(
                URelaxer.escapeCharData(
                    URelaxer.getString(getContent())
                )
            );

        buffer.print("</format>");

    }

    /**
     * No attributes exist, so these three overloads write nothing.
     */
    public void makeTextAttribute(java.lang.StringBuffer buffer) {
    }

    public void makeTextAttribute(java.io.Writer buffer)
        throws java.io.IOException
    {
    }

    public void makeTextAttribute(java.io.PrintWriter buffer) {
    }

    public String getContentAsString() {
        return URelaxer.getString(getContent());
    }

    public void setContentByString(String string) {
        setContent(
            string
        );
    }

    public String toString() {
        // Falls back to Object's identity string if text generation throws.
        try {
            return makeTextDocument();
        } catch (Exception e) {
        }
        return super.toString();
    }

    /** getter of IRNode.parentRNode_ */
    public final IRNode rGetParentRNode() { return parentRNode_; }

    /** setter of IRNode.parentRNode_ */
    public final void rSetParentRNode(IRNode parentRNode) { parentRNode_ = parentRNode; }

    /** child nodes of this node; a format has none */
    public IRNode[] rGetRNodes() {
        // Zero-length result, so rSetRContext below only stores the context.
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    /** getter of IRNode.rContext_ */
    public final RContext rGetRContext() { return rContext_; }

    /** setter of IRNode.rContext_ */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i=0; i<contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }
    /** resolved getter of IRNode.rContext_ */
    public RContext rGetRContextResolved() {
        // Returns the nearest context up the parent chain, or null at a root without one.
        if (rContext_ != null) {
            return rContext_;
        } else if (parentRNode_ == null) {
            return null;
        } else {
            return parentRNode_.rGetRContextResolved();
        }
    }

    /**
     * Checks whether the element is a format element without child elements.
     * @param element the element to test
     * @return  is this class match this element
     */
    public static boolean isMatch(Element element) {

        // Name test first, then the emptiness test on an RStack built over the element.
        if (! URelaxer.isTargetElement(element, "format")) return false;

        boolean match = false;
        RStack target = new RStack(element);

        // no child elements allowed
        if (! target.isEmptyElement()) return false;

        return true;
    }


    public static boolean isMatch(RStack stack) {

        Element element = stack.peekElement();
        if (element == null) return false;

        return isMatch(element);

    }

    public static boolean isMatchHungry(RStack stack) {

        // Pops only on a match, leaving the stack intact otherwise.
        Element element = stack.peekElement();
        if (element == null) return false;

        if (isMatch(element)) {
            stack.popElement();
            return true;
        } else {
            return false;
        }

    }
}
