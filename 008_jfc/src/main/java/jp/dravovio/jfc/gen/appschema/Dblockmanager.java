/*
 * Binds a "dblockmanager" XML element and its two boolean attributes, use and
 * clearThismachineAtPostConstruct, to a Java object, and writes it back out. Each input form
 * (file, URI, URL, stream, InputSource or reader) is parsed into a DOM Document by UJAXP. It then
 * passes through setup(Element) into init, which reads both attributes. Output goes either into a
 * DOM tree via makeElement or into text via the makeTextElement overloads.
 * clearThismachineAtPostConstruct is held as a nullable Boolean, so an absent attribute reads as
 * true but is left out on output. The element has no child nodes, so context lookups only walk up
 * through the parent chain.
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

public class Dblockmanager implements Serializable, Cloneable, IRNode
    , IEnvironmentChoice
{

    public Dblockmanager()
    {
    }

    public Dblockmanager(Dblockmanager source)
    {
        // Delegates to setup(Dblockmanager), which copies both attribute values from source.
        setup(source);
    }

    public Dblockmanager(RStack stack)
    {
        setup(stack);
    }

    public Dblockmanager(Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Dblockmanager(Element element)
    {
        setup(element);
    }

    public Dblockmanager(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file);
    }

    public Dblockmanager(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(uri);
    }

    public Dblockmanager(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(url);
    }

    public Dblockmanager(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(in);
    }

    public Dblockmanager(InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(is);
    }

    public Dblockmanager(Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(reader);
    }

    public void setup(Dblockmanager source)
    {
        setUse(source.getUse());
        // Copies through the defaulting getter, so a source whose field is null yields a copy
        // holding an explicit true, which makeElement and makeTextElement will then write out.
        setClearThismachineAtPostConstruct(source.getClearThismachineAtPostConstruct());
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
        // Consumes the top element of the stack, so the caller's stack advances past this element.
        init(stack.popElement());
    }

    private void init(Element element)
    {
        AppschemaFactory.getFactory();
        new RStack(element);

        //attribute

        use_ = URelaxer.getAttributePropertyAsBoolean(element, "use");
        // Read as an object rather than a primitive so that an unset value can be kept as null,
        // which the getters and writers test for.
        clearThismachineAtPostConstruct_ = URelaxer.getAttributePropertyAsBooleanObject(element, "clearThismachineAtPostConstruct");
    }

    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // The factory gets this instance as its source, so the clone's content comes from whatever
        // createDblockmanager does with it.
        return factory.createDblockmanager(this);
    }

    public void makeElement(Node parent)
    {
        Document doc;
        // A Document has no owner document of its own, so it must be used directly; makeDocument
        // relies on this branch when it passes a fresh Document.
        if (parent instanceof Document)
        {
            doc = (Document)parent;
        }
        else
        {
            doc = parent.getOwnerDocument();
        }
        
        Element element = doc.createElement("dblockmanager");

        //attribute

        URelaxer.setAttributePropertyByBoolean(element, "use", use_);
        // Skipped when unset, so an object read from XML without this attribute writes XML without
        // it too.
        if (clearThismachineAtPostConstruct_ != null)
        {
            URelaxer.setAttributePropertyByBoolean(element, "clearThismachineAtPostConstruct", clearThismachineAtPostConstruct_);
        }

        parent.appendChild(element);
    }

    public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        // Converts the file to a URL and parses it through the URL overload.
        setup(file.toURL());
    }

    public void setup(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        // Parses into a Document, then continues through setup(Document), which uses its root
        // element.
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
        // The new element is appended to an empty document and so becomes its root.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final boolean getUse()
    {
        return use_;
    }

    public final void setUse(boolean use)
    {
        use_ = use;
    }
    private boolean use_;

    /**
     * An unset value counts as true.
     */
    public boolean getClearThismachineAtPostConstruct()
    {
        if (clearThismachineAtPostConstruct_ == null)
        {
            return true;
        }
        return clearThismachineAtPostConstruct_.booleanValue();
    }

    /**
     * Same as the no-argument getter, except that the caller chooses the fallback used when the
     * value is unset.
     */
    public boolean getClearThismachineAtPostConstruct(boolean clearThismachineAtPostConstruct)
    {
        if (clearThismachineAtPostConstruct_ == null)
        {
            return clearThismachineAtPostConstruct;
        }
        return clearThismachineAtPostConstruct_.booleanValue();
    }

    public Boolean getClearThismachineAtPostConstructAsBoolean()
    {
        return clearThismachineAtPostConstruct_;
    }

    /**
     * Tells an explicitly set value apart from the true default, which the getters cannot do.
     */
    public boolean checkClearThismachineAtPostConstruct()
    {
        return (clearThismachineAtPostConstruct_ != null);
    }

    public void setClearThismachineAtPostConstruct(boolean clearThismachineAtPostConstruct)
    {
        // Always stores a non-null object, so the attribute will be written on output even when
        // the value is true.
        clearThismachineAtPostConstruct_ = new Boolean(clearThismachineAtPostConstruct);
    }

    public void setClearThismachineAtPostConstruct(Boolean clearThismachineAtPostConstruct)
    {
        clearThismachineAtPostConstruct_ = clearThismachineAtPostConstruct;
    }
    private Boolean clearThismachineAtPostConstruct_;

    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    public void makeTextElement(StringBuffer buffer)
    {
        // The attributes go inside the opening tag, followed by an empty body. For example, with
        // the optional value unset, only use appears in the tag.
        buffer.append("<dblockmanager");

        //attribute

        buffer.append(" use=\"");
        buffer.append(URelaxer.getString(getUse()));
        buffer.append("\"");

        if (clearThismachineAtPostConstruct_ != null)
        {
            buffer.append(" clearThismachineAtPostConstruct=\"");
            // The field is non-null here, so the getter returns the stored value rather than its
            // default.
            buffer.append(URelaxer.getString(getClearThismachineAtPostConstruct()));
            buffer.append("\"");
        }

        buffer.append(">");

        buffer.append("</dblockmanager>");
    }

    public void makeTextElement(Writer buffer) throws IOException
    {
        // Same output as the StringBuffer version, but written to a Writer, so I/O failures
        // surface as IOException.
        buffer.write("<dblockmanager");

        //attribute

        buffer.write(" use=\"");
        buffer.write(URelaxer.getString(getUse()));
        buffer.write("\"");

        if (clearThismachineAtPostConstruct_ != null)
        {
            buffer.write(" clearThismachineAtPostConstruct=\"");
            buffer.write(URelaxer.getString(getClearThismachineAtPostConstruct()));
            buffer.write("\"");
        }

        buffer.write(">");

        buffer.write("</dblockmanager>");
    }

    public void makeTextElement(PrintWriter buffer)
    {
        // PrintWriter reports no IOException, so this variant declares none.
        buffer.print("<dblockmanager");

        //attribute

        buffer.print(" use=\"");
        buffer.print(URelaxer.getString(getUse()));
        buffer.print("\"");

        if (clearThismachineAtPostConstruct_ != null)
        {
            buffer.print(" clearThismachineAtPostConstruct=\"");
            buffer.print(URelaxer.getString(getClearThismachineAtPostConstruct()));
            buffer.print("\"");
        }

        buffer.print(">");

        buffer.print("</dblockmanager>");
    }

    /**
     * All three attribute writers are empty, since makeTextElement writes the attributes itself.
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

    public String getUseAsString()
    {
        return URelaxer.getString(getUse());
    }

    public String getClearThismachineAtPostConstructAsString()
    {
        return URelaxer.getString(getClearThismachineAtPostConstruct());
    }

    public void setUseByString(String string)
    {
        // new Boolean(String) gives true only for "true" in any letter case; null or any other
        // text gives false.
        setUse((new Boolean(string)).booleanValue());
    }

    public void setClearThismachineAtPostConstructByString(String string)
    {
        // Like setUseByString, and always leaves the field non-null.
        setClearThismachineAtPostConstruct((new Boolean(string)).booleanValue());
    }

    public String toString()
    {
        try
        {
            // If building the text throws, this falls back to Object.toString.
            return makeTextDocument();
        }
        catch (Exception e)
        {
            return super.toString();
        }
    }

    public final IRNode rGetParentRNode() { return parentRNode_; }
    public final void rSetParentRNode(IRNode parentRNode) { parentRNode_ = parentRNode; }
    private IRNode parentRNode_;

    public IRNode[] rGetRNodes()
    {
        // The element has no child nodes, so this always returns an empty array.
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext() { return rContext_; }

    public final void rSetRContext(RContext rContext)
    {
        rContext_ = rContext;
        // The loop passes the context on to child nodes, and with the empty array from rGetRNodes
        // it runs zero times.
        IRNode[] contextRNodes = rGetRNodes();
        for (int i=0; i<contextRNodes.length; i++)
            contextRNodes[i].rSetRContext(rContext_);
    }
    private RContext rContext_;

    public RContext rGetRContextResolved()
    {
        // This node's own context comes first; otherwise the parent chain is asked, and with no
        // parent the result is null.
        if (null != rContext_) return rContext_;
        if (null == parentRNode_) return null;
        return parentRNode_.rGetRContextResolved();
    }

    public static boolean isMatch(Element element)
    {
        // Only elements named dblockmanager can match.
        if (!URelaxer.isTargetElement(element, "dblockmanager"))
            return false;
        RStack target = new RStack(element);
        boolean $match$ = false;
        // The element also has to count as empty under RStack's check; an element with content is
        // rejected.
        if (!target.isEmptyElement())
            return false;
        return true;
    }

    public static boolean isMatch(RStack stack)
    {
        // Peeks without consuming, so a failed match leaves the stack untouched.
        Element element = stack.peekElement();
        if (element == null)
            return false;
        return isMatch(element);
    }

    public static boolean isMatchHungry(RStack stack)
    {
        Element element = stack.peekElement();
        if (element == null)
            return false;
        if (isMatch(element))
        {
            // Only a successful match consumes the element, which lets a caller try other
            // alternatives on failure.
            stack.popElement();
            return true;
        }
        return false;
    }

}
