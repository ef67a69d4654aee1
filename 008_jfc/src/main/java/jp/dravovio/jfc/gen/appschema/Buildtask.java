/*
 * Maps a buildtask element that carries only three string attributes, name, param and value, and
 * no child content. init reads the attributes, and makeElement and the makeTextElement overloads
 * write back only those that are non-null. The setup overloads for files, URIs, URLs, streams and
 * readers all parse into a Document and end in init. As a leaf in the node tree it keeps a parent
 * link and an RContext but reports no child nodes, so setting its context goes no further than
 * this object.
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

public class Buildtask
    implements Serializable, Cloneable, IRNode
{

    /**
     * Each of these three may be null; a null attribute is left out of both DOM and text output.
     */
    private String name_;
    private String param_;
    private String value_;

    /**
     * Set by the node that holds this one; used only when resolving the context upward.
     */
    private IRNode parentRNode_;
    private RContext rContext_;

    public Buildtask() { }

    /**
     * Copies through setup(Buildtask); having no children, the copy needs nothing deeper.
     */
    public Buildtask(Buildtask source)
    {
        setup(source);
    }
    
    /**
     * Pops its element from the stack, so the caller's stack moves past this entry.
     */
    public Buildtask(RStack stack)
    {
        setup(stack);
    }
    
    public Buildtask(Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Buildtask(Element element)
    {
        setup(element);
    }

    public Buildtask(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file);
    }

    public Buildtask(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(uri);
    }

    public Buildtask(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(url);
    }

    public Buildtask(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(in);
    }

    public Buildtask(InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(is);
    }

    public Buildtask(Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Copies the three string references, which links nothing because String is immutable.
     */
    public void setup(Buildtask source)
    {
        setName(source.getName());
        setParam(source.getParam());
        setValue(source.getValue());
    }

    public void setup(Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public void setup(Element element)
    {
        init(element);
    }

    public void setup(RStack stack)
    {
        init(stack.popElement());
    }

    /**
     * Overwrites all three fields from the element's attributes; any children of the element are
     * not read.
     */
    private void init(Element element)
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);
        name_ = URelaxer.getAttributePropertyAsString(element, "name");
        param_ = URelaxer.getAttributePropertyAsString(element, "param");
        value_ = URelaxer.getAttributePropertyAsString(element, "value");
    }
    
    /**
     * The copy comes from the factory's createBuildtask given this object, so the factory decides
     * the concrete class.
     */
    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createBuildtask(this);
    }

    /**
     * A Document's getOwnerDocument() returns null, so a Document parent is used directly to
     * create the element.
     */
    public void makeElement(Node parent)
    {
        Document doc;
        if (parent instanceof Document)
            doc = (Document)parent;
        else
            doc = parent.getOwnerDocument();
        Element element = doc.createElement("buildtask");
        if (name_ != null)
            URelaxer.setAttributePropertyByString(element, "name", name_);
        if (param_ != null)
            URelaxer.setAttributePropertyByString(element, "param", param_);
        if (value_ != null)
            URelaxer.setAttributePropertyByString(element, "value", value_);
        // Appended only after its attributes are set, as the last child of the parent.
        parent.appendChild(element);
    }

    /**
     * The file is turned into a URL and read through setup(URL).
     */
    public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file.toURL());
    }

    /**
     * The URI is parsed into a Document by UJAXP.getDocument, and reading then starts from its
     * document element.
     */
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

    /**
     * Builds a fresh document whose root element is this buildtask.
     */
    public Document makeDocument()
        throws ParserConfigurationException
    {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final String getName()
    {
        return name_;
    }

    public final void setName(String name)
    {
        name_ = name;
    }

    public final String getParam()
    {
        return param_;
    }

    public final void setParam(String param)
    {
        param_ = param;
    }

    public final String getValue()
    {
        return value_;
    }

    public final void setValue(String value)
    {
        value_ = value;
    }

    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Writes an explicit open and close tag even with no content. With only param set, the output
     * has the form <buildtask param="…"></buildtask>; every value goes through escapeAttrQuot
     * first.
     */
    public void makeTextElement(StringBuffer buffer)
    {
        buffer.append("<buildtask");
        if (name_ != null)
        {
            buffer.append(" name=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.append("\"");
        }
        if (param_ != null)
        {
            buffer.append(" param=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getParam())));
            buffer.append("\"");
        }
        if (value_ != null)
        {
            buffer.append(" value=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append("</buildtask>");
    }

    /**
     * Same output as the StringBuffer version; write failures reach the caller as IOException.
     */
    public void makeTextElement(Writer buffer)
        throws IOException
    {
        buffer.write("<buildtask");
        if (name_ != null)
        {
            buffer.write(" name=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.write("\"");
        }
        if (param_ != null)
        {
            buffer.write(" param=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getParam())));
            buffer.write("\"");
        }
        if (value_ != null)
        {
            buffer.write(" value=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write("</buildtask>");
    }

    /**
     * Same output again; PrintWriter reports write failures only through checkError().
     */
    public void makeTextElement(PrintWriter buffer)
    {
        buffer.print("<buildtask");
        if (name_ != null)
        {
            buffer.print(" name=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.print("\"");
        }
        if (param_ != null)
        {
            buffer.print(" param=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getParam())));
            buffer.print("\"");
        }
        if (value_ != null)
        {
            buffer.print(" value=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print("</buildtask>");
    }

    /**
     * Empty: a buildtask adds no attributes to an enclosing element's opening tag, whichever of
     * the three overloads is used.
     */
    public void makeTextAttribute(StringBuffer stringbuffer)
    {
    }

    public void makeTextAttribute(Writer writer)
        throws IOException
    {
    }

    public void makeTextAttribute(PrintWriter printwriter)
    {
    }

    public String getNameAsString()
    {
        return URelaxer.getString(getName());
    }

    public String getParamAsString()
    {
        return URelaxer.getString(getParam());
    }

    public String getValueAsString()
    {
        return URelaxer.getString(getValue());
    }

    /**
     * The string is stored as given, since the property is already a String; null clears the
     * attribute.
     */
    public void setNameByString(String string)
    {
        setName(string);
    }

    public void setParamByString(String string)
    {
        setParam(string);
    }

    public void setValueByString(String string)
    {
        setValue(string);
    }

    /**
     * Falls back to the default Object form if building the text throws.
     */
    public String toString()
    {
        try
        {
            return makeTextDocument();
        }
        catch (Exception e)
        {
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

    /**
     * The list is never filled, so this returns an empty array.
     */
    public IRNode[] rGetRNodes()
    {
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext()
    {
        return rContext_;
    }

    /**
     * Only stores the context; with no child nodes the loop does nothing.
     */
    public final void rSetRContext(RContext rContext)
    {
        rContext_ = rContext;
        IRNode contextRNodes[] = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++)
            contextRNodes[i].rSetRContext(rContext_);

    }

    /**
     * Returns its own context if set, otherwise asks the parent, and returns null when there is no
     * parent.
     */
    public RContext rGetRContextResolved()
    {
        if (rContext_ != null)
            return rContext_;
        if (parentRNode_ == null)
            return null;
        else
            return parentRNode_.rGetRContextResolved();
    }

    /**
     * The tag name must be buildtask. No child matchers run first, so the stack built from the
     * element must already report empty; any child content left on it rejects the element.
     */
    public static boolean isMatch(Element element)
    {
        if (!URelaxer.isTargetElement(element, "buildtask"))
            return false;
        RStack stack = new RStack(element);
        boolean $match$ = false;
        if (!stack.isEmptyElement())
            return false;
        else
            return true;
    }

    /**
     * Only peeks, so the stack is unchanged whatever the result.
     */
    public static boolean isMatch(RStack stack)
    {
        Element element = stack.peekElement();
        if (element == null)
            return false;
        else
            return isMatch(element);
    }

    /**
     * Pops the element only on a match, leaving the stack intact for the next candidate type when
     * the test fails.
     */
    public static boolean isMatchHungry(RStack stack)
    {
        Element element = stack.peekElement();
        if (element == null)
            return false;
        if (isMatch(element))
        {
            stack.popElement();
            return true;
        } else
        {
            return false;
        }
    }


}
