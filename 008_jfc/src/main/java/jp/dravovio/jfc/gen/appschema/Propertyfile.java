/*
 * Maps a propertyfile XML element, with text content and optional dir and rename attributes, to
 * and from a Java object. An instance can be filled from another instance, a DOM Document or
 * Element, an RStack, or input parsed by UJAXP; every parsing path ends in init, which reads the
 * text and both attributes. Output goes either to a DOM element appended under a given node or to
 * escaped XML text in a StringBuffer, Writer or PrintWriter, where each null attribute is left
 * out. The RNode methods link the object into a tree for context lookup, and the static isMatch
 * methods test an element or the top of an RStack, the hungry form popping it on success.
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

public class Propertyfile
implements Serializable,
           Cloneable,
           IRNode
{
    
    /**
     * Text content of the element, read by init and written between the start and end tags.
     */
    private String content_;
    
    /**
     * Value of the dir attribute; unlike the name in PropertiesfileItem it has no empty default,
     * so a default-built instance writes no dir attribute.
     */
    private String dir_;
    /**
     * Value of the rename attribute; null, as after the no-argument constructor, omits the
     * attribute from both DOM and text output.
     */
    private String rename_;
    
    
    /**
     * Parent in the RNode tree, used by rGetRContextResolved when rContext_ is null.
     */
    private IRNode parentRNode_;
    /**
     * Own context; when null, lookup continues at the parent.
     */
    private RContext rContext_;
    public Propertyfile() {
    }
    
    
    public Propertyfile(final Propertyfile source) {
        setup(source);
    }
    
    /**
     * Consumes the top element of rstack, because setup(RStack) pops it.
     */
    public Propertyfile(final RStack rstack) {
        setup(rstack);
    }
    
    public Propertyfile(final Document doc) {setup(doc.getDocumentElement());}
    
    
    public Propertyfile(final Element element) {setup(element);}
    
    
    public Propertyfile(final File file)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(file);}
    
    
    public Propertyfile(final String uri)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(uri);}
    
    
    public Propertyfile(final URL url)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(url);}
    
    
    public Propertyfile(final InputStream in)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(in);}
    
    
    public Propertyfile(final InputSource is)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(is);}
    
    
    public Propertyfile(final Reader reader)
    throws IOException,
           SAXException,
           ParserConfigurationException
    {setup(reader);}
    
    
    /**
     * Copies content, dir and rename from source in that order; the parent node and context are
     * left unset, so the copy starts outside any tree.
     */
    public void setup(final Propertyfile source) {
        if (true) {
            setContent(source.getContent());
        }
        if (true) {
            setDir(source.getDir());
        }
        if (true) {
            setRename(source.getRename());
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
     * Fills all three properties from the element through URelaxer, replacing earlier values; the
     * element name is not checked.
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
            // Both attributes are read through URelaxer with no default applied here, so their
            // values are whatever URelaxer returns for each attribute.
            dir_ = URelaxer.getAttributePropertyAsString(element, "dir");
        }
        // attribute property
        if (true) {
            rename_ = URelaxer.getAttributePropertyAsString(element, "rename");
        }
    }
    
    
    /**
     * Builds the copy through the factory with this instance as the source; the concrete class
     * returned is whatever the factory creates.
     */
    public Object clone() {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createPropertyfile(this);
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
            doc.createElement("propertyfile");
        
        
        if (true) {
            URelaxer.setElementPropertyByString(element, content_);
        }
        
        if (true) {
            // Each attribute is skipped only when null; an empty string still writes the attribute
            // with an empty value.
            if (dir_ != null) {
                URelaxer.setAttributePropertyByString(element, "dir", dir_);
            }
        }
        
        if (true) {
            if (rename_ != null) {
                URelaxer.setAttributePropertyByString(element, "rename", rename_);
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
    
    
    public final String getDir() {return dir_;}
    
    
    public final void setDir(String dir) {
        
        if (true) {
            dir_ = dir;
        }
    }
    
    
    public final String getRename() {return rename_;}
    
    
    public final void setRename(String rename) {
        
        if (true) {
            rename_ = rename;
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
     * Writes the start tag, then dir and rename in that fixed order when each is non-null, the
     * escaped content and the end tag. With dir conf, rename null and content app.properties,
     * nothing needing escapes, the text is <propertyfile dir="conf">app.properties</propertyfile>.
     */
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<propertyfile");
        
        if (true) {
            if (dir_ != null)
            {
                buffer.append(" dir=\"");
        
                if (true) {
                    // Attribute values go through escapeAttrQuot because they sit inside double
                    // quotes; the content uses escapeCharData.
                    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDir())));
                }
        
                buffer.append("\"");
            }
        }
        
        if (true) {
            if (rename_ != null)
            {
                buffer.append(" rename=\"");
        
                if (true) {
                    buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRename())));
                }
        
                buffer.append("\"");
            }
        }
        
        // The start tag closes only after both optional attributes, so the attribute blocks must
        // stay before this line.
        buffer.append(">");
        
        
        if (true) {
            // The content is written unconditionally, so the end tag follows even when the content
            // is empty; no self-closing form is produced.
            buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        }
        
        buffer.append("</propertyfile>");
    }
    
    
    /**
     * Same output as the StringBuffer overload, but IOExceptions from the writer reach the caller,
     * possibly after part of the element has been written.
     */
    public void makeTextElement(final Writer buffer)
    throws IOException
    {
        buffer.write("<propertyfile");
        
        if (true) {
            if (dir_ != null)
            {
                buffer.write(" dir=\"");
        
                if (true) {
                    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDir())));
                }
        
                buffer.write("\"");
            }
        }
        
        if (true) {
            if (rename_ != null)
            {
                buffer.write(" rename=\"");
        
                if (true) {
                    buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRename())));
                }
        
                buffer.write("\"");
            }
        }
        
        buffer.write(">");
        
        
        if (true) {
            buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        }
        
        buffer.write("</propertyfile>");
    }
    
    
    /**
     * Same output again; PrintWriter does not throw on write errors, so a caller checks them with
     * checkError.
     */
    public void makeTextElement(final PrintWriter buffer) {
        buffer.print("<propertyfile");
        
        if (true) {
            if (dir_ != null)
            {
                buffer.print(" dir=\"");
        
                if (true) {
                    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDir())));
                }
        
                buffer.print("\"");
            }
        }
        
        if (true) {
            if (rename_ != null)
            {
                buffer.print(" rename=\"");
        
                if (true) {
                    buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRename())));
                }
        
                buffer.print("\"");
            }
        }
        
        buffer.print(">");
        
        
        if (true) {
            buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        }
        
        buffer.print("</propertyfile>");
    }
    
    
    /**
     * The three makeTextAttribute overloads write nothing; dir and rename are written inside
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
     * The AsString getters pass the stored value through URelaxer.getString, the conversion the
     * text writers also use.
     */
    public String getContentAsString() {
        return URelaxer.getString(getContent());
    }
    
    
    public String getDirAsString() {
        return URelaxer.getString(getDir());
    }
    
    
    public String getRenameAsString() {
        return URelaxer.getString(getRename());
    }
    
    
    /**
     * The ByString setters store the string as is through the plain setters; no conversion is
     * applied.
     */
    public void setContentByString(String string) {
        setContent(string);
    }
    
    
    public void setDirByString(String string) {
        setDir(string);
    }
    
    
    public void setRenameByString(String string) {
        setRename(string);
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
     * True only when URelaxer accepts the element as propertyfile and an RStack built on it
     * reports isEmptyElement; the dir and rename attributes and the text are not examined.
     */
    static public boolean isMatch(final Element element) {
        if (!URelaxer.isTargetElement(element, "propertyfile")) {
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
