/*
 * Maps a propertiesfile_comment XML element, which carries only text content, to and from a Java
 * object. An instance can be filled from another instance, a DOM Document or Element, an RStack,
 * or input parsed by UJAXP (file, URI, URL, stream, InputSource, reader); every path ends in init,
 * which reads the element's text. The object is written back either as a DOM element under a given
 * node or as escaped XML text to a StringBuffer, Writer or PrintWriter. The RNode methods link it
 * into a tree through a parent and an RContext, and the static isMatch methods test an element or
 * the top of an RStack.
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

public class PropertiesfileComment
implements Serializable,
           Cloneable,
           IRNode,
           IPropertiesfileChoice
{
    
    /**
     * Text content of the element. It is null after the no-argument constructor, set by init from
     * the element's text, and written back by makeElement and the makeTextElement overloads.
     */
    private String content_;
    
    
    /**
     * Parent in the RNode tree, set only by rSetParentRNode; rGetRContextResolved climbs through
     * it when this node has no context of its own.
     */
    private IRNode parentRNode_;
    /**
     * Context set by rSetRContext; while it is null, the context is looked up through the parent
     * chain.
     */
    private RContext rContext_;
        public PropertiesfileComment() {
    }
    
    
    /**
     * Copies only the content from source; the parent node and context are not copied, so the copy
     * starts detached from any tree.
     */
    public PropertiesfileComment(final PropertiesfileComment source) {
        setup(source);
    }
    
    public PropertiesfileComment(final RStack rstack) {
        // Consumes the top element of rstack, because setup(RStack) pops it, so the stack moves
        // past this element.
        setup(rstack);
    }
    
    public PropertiesfileComment(final Document doc) {setup(doc.getDocumentElement());}
    
    
    public PropertiesfileComment(final Element element) {setup(element);}
    
    
    public PropertiesfileComment(final File file)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(file);}
    
    
    public PropertiesfileComment(final String uri)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(uri);}
    
    
    public PropertiesfileComment(final URL url)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(url);}
    
    
    public PropertiesfileComment(final InputStream in)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(in);}
    
    
    public PropertiesfileComment(final InputSource is)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(is);}
    
    
    public PropertiesfileComment(final Reader reader)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(reader);}
    
    
    public void setup(final PropertiesfileComment source) {
        if (true) {
            setContent(source.getContent());
        }
    }
    
    
    public void setup(final Document doc) {setup(doc.getDocumentElement());}
    
    
    public void setup(final Element element) {init(element);}
    
    
    /**
     * Pops rather than peeks, so the caller must already know the top element is the right one;
     * isMatchHungry does the test and the pop together.
     */
    public void setup(final RStack rstack) {init(rstack.popElement());}
    
    
    /**
     * Reads the element's text into content_ through URelaxer, replacing any earlier value; the
     * element name is not checked here.
     */
    private void init(final Element element) {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        final RStack rstack = new RStack(element);
        // element property
        
        if (true) {
            content_ = URelaxer.getElementPropertyAsString(element);
        }
    }
    
    
    /**
     * Builds the copy through the factory with this instance as the source, so the concrete class
     * returned is whatever the factory creates.
     */
    public Object clone() {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createPropertiesfileComment(this);
    }
    
    
    /**
     * Accepts a Document or any node inside one: a Document is used directly, any other node
     * supplies its owner document. Since a DOM Document may hold only one element child, passing a
     * Document that already has a root makes appendChild fail.
     */
    public void makeElement(final Node parent) {
        final Document doc;
        if (parent instanceof Document) {
            doc = (Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        final Element element =
            doc.createElement("propertiesfile_comment");
        
        
        if (true) {
            URelaxer.setElementPropertyByString(element, content_);
        }
        
        parent.appendChild(element);
    }
    
    
    /**
     * Turns the file into a URL and reuses the URL overload, so files and URLs are parsed the same
     * way.
     */
    public void setup(final File file)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(file.toURL());}
    
    
    /**
     * Each input overload parses into a Document with UJAXP and then reads that document's root
     * element, whatever its name, because init does not check it.
     */
    public void setup(final String uri)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(UJAXP.getDocument(uri, 0));}
    
    
    public void setup(final URL url)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(UJAXP.getDocument(url, 0));}
    
    
    public void setup(final InputStream in)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(UJAXP.getDocument(in, 0));}
    
    
    public void setup(final InputSource is)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(UJAXP.getDocument(is, 0));}
    
    
    public void setup(final Reader reader)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(UJAXP.getDocument(reader, 0));}
    
    
    /**
     * Builds a fresh Document whose root is the element made by makeElement.
     */
    public Document makeDocument()
    throws ParserConfigurationException
    {
        final Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }
    
    
    public final String getContent() {return content_;}
    
    
    public final void setContent(String content) {
        
        if (true) {
            content_ = content;
        }
    }
    
    
    /**
     * Renders through the StringBuffer overload of makeTextElement; the text holds only the
     * element, with no XML declaration.
     */
    public String makeTextDocument() {
        final StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }
    
    
    /**
     * Writes a start tag without attributes, the escaped content and an end tag; the tags are
     * written unconditionally, so even empty content yields both tags rather than a self-closing
     * one.
     */
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<propertiesfile_comment");
        
        buffer.append(">");
        
        
        if (true) {
            buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        }
        
        buffer.append("</propertiesfile_comment>");
    }
    
    
    /**
     * Same output as the StringBuffer overload, but IOExceptions from the writer reach the caller.
     */
    public void makeTextElement(final Writer buffer)
    throws IOException
    {
        buffer.write("<propertiesfile_comment");
        
        buffer.write(">");
        
        
        if (true) {
            buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        }
        
        buffer.write("</propertiesfile_comment>");
    }
    
    
    /**
     * Same output again; PrintWriter does not throw on write errors, so a caller detects them with
     * checkError.
     */
    public void makeTextElement(final PrintWriter buffer) {
        buffer.print("<propertiesfile_comment");
        
        buffer.print(">");
        
        
        if (true) {
            buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        }
        
        buffer.print("</propertiesfile_comment>");
    }
    
    
    /**
     * The three makeTextAttribute overloads write nothing, since this element carries no
     * attributes.
     */
    public void makeTextAttribute(final StringBuffer buffer) {
    }
    
    
    public void makeTextAttribute(final Writer buffer)
    throws IOException
    {
    }
    
    
    public void makeTextAttribute(final PrintWriter buffer) {
    }
    
    
    /**
     * Passes the content through URelaxer.getString, the same conversion the text writers apply
     * before escaping.
     */
    public String getContentAsString() {
        return URelaxer.getString(getContent());
    }
    
    
    public void setContentByString(String string) {
        setContent(string);
    }
    
    
    /**
     * Falls back to Object.toString if building the XML text throws, so toString itself does not
     * throw.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }
    
    
    public final IRNode rGetParentRNode() {return parentRNode_;}
    
    
    public final void rSetParentRNode(final IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }
    
    
    /**
     * The list is never filled, so this always returns an empty array: the node has no children.
     */
    public IRNode[] rGetRNodes() {
        final List classNodes = new ArrayList();
        
        final IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }
    
    
    public final RContext rGetRContext() {return rContext_;}
    
    
    /**
     * Stores the context and pushes it to each child from rGetRNodes; with no children, only the
     * field changes.
     */
    public final void rSetRContext(final RContext rContext) {
        rContext_ = rContext;
        final IRNode[] contextRNodes = rGetRNodes();

        for (int i = 0; i < contextRNodes.length; i ++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }
    
    
    /**
     * Returns the first non-null context walking up from this node: with no own context and a
     * parent holding context C, the result is C; null when no node up the chain has one.
     */
    public RContext rGetRContextResolved() {
        if ((rContext_) != null) return (rContext_);

        if ((parentRNode_) == null) {
            return null;
        }

        return parentRNode_.rGetRContextResolved();
    }
    
    
    /**
     * True only when URelaxer accepts the element as propertiesfile_comment and an RStack built on
     * it reports isEmptyElement; the text content itself is not examined.
     */
    static public boolean isMatch(final Element element) {
        if (!URelaxer.isTargetElement(element, "propertiesfile_comment")) {
            return false;
        }

        final RStack target = new RStack(element);
        

        boolean matched = false;
            
        matched = target.isEmptyElement();
        if (!matched) return false;

        return true;
    }
    
    
    /**
     * Peeks without popping, so the stack is unchanged whatever the answer; a null peek, as on an
     * empty stack, gives false.
     */
    static public boolean isMatch(final RStack stack) {
        
        final Element element = stack.peekElement();
        if (element == null) { return false; }
        return isMatch(element);
    }
    
    
    /**
     * Pops the element only on a match, so a failed test leaves the stack as it was for the next
     * candidate type to try.
     */
    static public boolean isMatchHungry(final RStack stack) {
        
        boolean f = false;

        final Element element = stack.peekElement();
        if (element == null) { return false; }
        f = isMatch(element);
        if (f) {
            stack.popElement();
            return true;
        } else {
            return false;
        }
    }

}
