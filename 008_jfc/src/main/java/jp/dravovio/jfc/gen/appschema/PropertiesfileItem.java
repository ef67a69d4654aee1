/*
 * Maps a propertiesfile_item XML element, with text content and a name attribute, to and from a
 * Java object. An instance can be filled from another instance, a DOM Document or Element, an
 * RStack, or input parsed by UJAXP; every parsing path ends in init, which reads the text and the
 * name attribute. Output goes either to a DOM element appended under a given node or to escaped
 * XML text in a StringBuffer, Writer or PrintWriter, where a null name drops the attribute. The
 * RNode methods link the object into a tree for context lookup, and the static isMatch methods
 * test an element or the top of an RStack.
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

public class PropertiesfileItem
implements Serializable,
           Cloneable,
           IRNode,
           IPropertiesfileChoice
{
    
    /**
     * Text content of the element, read by init and written between the start and end tags.
     */
    private String content_;
    
    
    /**
     * Value of the name attribute. Only the no-argument constructor sets it to the empty string,
     * so a default item renders name="", while a null value leaves the attribute out of both DOM
     * and text output.
     */
    private String name_;
    
    /**
     * Parent in the RNode tree, used by rGetRContextResolved when rContext_ is null.
     */
    private IRNode parentRNode_;
    /**
     * Own context; when null, lookup continues at the parent.
     */
    private RContext rContext_;
        public PropertiesfileItem() {
        name_ = "";
    }
    
    
    public PropertiesfileItem(final PropertiesfileItem source) {
        setup(source);
    }
    
    /**
     * Consumes the top element of rstack, because setup(RStack) pops it.
     */
    public PropertiesfileItem(final RStack rstack) {
        setup(rstack);
    }
    
    public PropertiesfileItem(final Document doc) {setup(doc.getDocumentElement());}
    
    
    public PropertiesfileItem(final Element element) {setup(element);}
    
    
    public PropertiesfileItem(final File file)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(file);}
    
    
    public PropertiesfileItem(final String uri)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(uri);}
    
    
    public PropertiesfileItem(final URL url)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(url);}
    
    
    public PropertiesfileItem(final InputStream in)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(in);}
    
    
    public PropertiesfileItem(final InputSource is)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(is);}
    
    
    public PropertiesfileItem(final Reader reader)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(reader);}
    
    
    /**
     * Copies the content and the name from source; the parent node and context are left unset, so
     * the copy is not attached to any tree.
     */
    public void setup(final PropertiesfileItem source) {
        if (true) {
            setContent(source.getContent());
        }
        if (true) {
            setName(source.getName());
        }
    }
    
    
    public void setup(final Document doc) {setup(doc.getDocumentElement());}
    
    
    public void setup(final Element element) {init(element);}
    
    
    /**
     * Pops the element without checking its name, so a caller should test with isMatch first or
     * use isMatchHungry.
     */
    public void setup(final RStack rstack) {init(rstack.popElement());}
    
    
    /**
     * Fills both properties from the element through URelaxer, replacing earlier values; the
     * element name itself is not checked.
     */
    private void init(final Element element) {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        final RStack rstack = new RStack(element);
        // element property
        
        if (true) {
            content_ = URelaxer.getElementPropertyAsString(element);
        }
        // attribute property
        if (true) {
            // Constructors other than the no-argument one never set the empty default, so name_
            // holds only what URelaxer reads for the name attribute here.
            name_ = URelaxer.getAttributePropertyAsString(element, "name");
        }
    }
    
    
    /**
     * Builds the copy through the factory with this instance as the source; the concrete class
     * returned is whatever the factory creates.
     */
    public Object clone() {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createPropertiesfileItem(this);
    }
    
    
    /**
     * Accepts a Document or any node inside one. A Document can hold only one element child, so
     * passing a Document that already has a root makes appendChild fail.
     */
    public void makeElement(final Node parent) {
        final Document doc;
        if (parent instanceof Document) {
            doc = (Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        final Element element =
            doc.createElement("propertiesfile_item");
        
        
        if (true) {
            URelaxer.setElementPropertyByString(element, content_);
        }
        
        if (true) {
            // The attribute is skipped only for null; an empty string still writes name="".
            if (name_ != null) {
                URelaxer.setAttributePropertyByString(element, "name", name_);
            }
        }
        
        parent.appendChild(element);
    }
    
    
    /**
     * Converts the file to a URL so files take the same parsing path as URLs.
     */
    public void setup(final File file)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(file.toURL());}
    
    
    /**
     * Each input overload parses a Document with UJAXP and then reads its root element, whatever
     * that element is named.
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
    
    
    public final String getName() {return name_;}
    
    
    public final void setName(String name) {
        
        if (true) {
            name_ = name;
        }
    }
    
    
    /**
     * Renders through the StringBuffer overload; the text holds only the element, with no XML
     * declaration.
     */
    public String makeTextDocument() {
        final StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }
    
    
    /**
     * Writes the start tag, the name attribute when non-null, the escaped content and the end tag.
     * For name key and content value, with nothing to escape, the text is <propertiesfile_item
     * name="key">value</propertiesfile_item>; the end tag is written even for empty content.
     */
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<propertiesfile_item");
        
        if (true) {
            if (name_ != null)
            {
                buffer.append(" name=\"");
        
                if (true) {
                    // The attribute value is escaped with escapeAttrQuot because it sits inside
                    // double quotes, while the content below uses escapeCharData.
                    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
                }
        
                buffer.append("\"");
            }
        }
        
        buffer.append(">");
        
        
        if (true) {
            buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        }
        
        buffer.append("</propertiesfile_item>");
    }
    
    
    /**
     * Same output as the StringBuffer overload, but IOExceptions from the writer reach the caller.
     */
    public void makeTextElement(final Writer buffer)
    throws IOException
    {
        buffer.write("<propertiesfile_item");
        
        if (true) {
            if (name_ != null)
            {
                buffer.write(" name=\"");
        
                if (true) {
                    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
                }
        
                buffer.write("\"");
            }
        }
        
        buffer.write(">");
        
        
        if (true) {
            buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        }
        
        buffer.write("</propertiesfile_item>");
    }
    
    
    /**
     * Same output again; PrintWriter does not throw on write errors, so a caller checks them with
     * checkError.
     */
    public void makeTextElement(final PrintWriter buffer) {
        buffer.print("<propertiesfile_item");
        
        if (true) {
            if (name_ != null)
            {
                buffer.print(" name=\"");
        
                if (true) {
                    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
                }
        
                buffer.print("\"");
            }
        }
        
        buffer.print(">");
        
        
        if (true) {
            buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        }
        
        buffer.print("</propertiesfile_item>");
    }
    
    
    /**
     * The three makeTextAttribute overloads write nothing; the name attribute is written inside
     * makeTextElement instead.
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
     * Both AsString getters pass the stored value through URelaxer.getString, the conversion the
     * text writers also use.
     */
    public String getContentAsString() {
        return URelaxer.getString(getContent());
    }
    
    
    public String getNameAsString() {
        return URelaxer.getString(getName());
    }
    
    
    /**
     * The ByString setters store the string as is through the plain setters; no conversion is
     * applied.
     */
    public void setContentByString(String string) {
        setContent(string);
    }
    
    
    public void setNameByString(String string) {
        setName(string);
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
     * Returns the first non-null context walking up the parent chain: with no own context and a
     * parent holding C, the result is C; null if no node up the chain has one.
     */
    public RContext rGetRContextResolved() {
        if ((rContext_) != null) return (rContext_);

        if ((parentRNode_) == null) {
            return null;
        }

        return parentRNode_.rGetRContextResolved();
    }
    
    
    /**
     * True only when URelaxer accepts the element as propertiesfile_item and an RStack built on it
     * reports isEmptyElement; neither the name attribute nor the text is examined.
     */
    static public boolean isMatch(final Element element) {
        if (!URelaxer.isTargetElement(element, "propertiesfile_item")) {
            return false;
        }

        final RStack target = new RStack(element);
        

        boolean matched = false;
            
        matched = target.isEmptyElement();
        if (!matched) return false;

        return true;
    }
    
    
    /**
     * Peeks without popping, so the stack is unchanged; a null peek gives false.
     */
    static public boolean isMatch(final RStack stack) {
        
        final Element element = stack.peekElement();
        if (element == null) { return false; }
        return isMatch(element);
    }
    
    
    /**
     * Pops only on a match, so a failed test leaves the stack intact for the next candidate type.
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
