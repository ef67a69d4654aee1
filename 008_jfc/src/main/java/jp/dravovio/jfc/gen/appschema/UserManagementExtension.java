/*
 * Models a user_management_extension XML element that has no content and one optional boolean
 * attribute, helper_isadmin. The attribute is kept as a nullable Boolean so that a missing
 * attribute can be told apart from false. Every constructor hands off to a setup overload; the
 * parsing overloads load a DOM Document through UJAXP, narrow it to its root Element and read the
 * attribute in init. Output runs the other way, as a DOM child through makeElement or as markup
 * text through makeTextElement, and both leave the attribute out while the field is null. As an
 * IRNode it keeps a parent link and an RContext, and its static isMatch methods let a parent's
 * parser test this element on an RStack and take it off.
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

public class UserManagementExtension implements Serializable, Cloneable, IRNode, IActionChoice 
{
    /**
     * Null means the attribute is absent: the primitive getters turn null into false or a
     * caller-supplied fallback, and every serializer skips the attribute.
     */
    private Boolean helperIsadmin_;
    private IRNode parentRNode_;
    private RContext rContext_;

    public UserManagementExtension() 
    {
    }
    
    /**
     * Copies only the boolean value; the parent link and context are not copied, so the new
     * instance starts detached.
     */
    public UserManagementExtension(final UserManagementExtension source) 
    {
        setup(source);
    }
    
    /**
     * Builds from the element on top of the stack and takes it off through setup(RStack), so the
     * caller's stack moves on to the next sibling.
     */
    public UserManagementExtension(final RStack stack) 
    {
        setup(stack);
    }
    
    public UserManagementExtension(final Document doc) 
    {
        setup (doc.getDocumentElement());
    }
    
    public UserManagementExtension(final Element element) 
    {
        setup (element);
    }
    
    public UserManagementExtension(final File file) 
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (file);
    }

    public UserManagementExtension(final String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (uri);
    }

    public UserManagementExtension(final URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (url);
    }

    public UserManagementExtension(final InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (in);
    }

    public UserManagementExtension(final InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (is);
    }

    public UserManagementExtension(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException
    {
        setup (reader);
    }
    
    /**
     * Reads the source through getHelperIsadmin(), which turns null into false, so copying a
     * source that lacks the attribute gives a copy with it set to false, and that copy writes the
     * attribute out.
     */
    public void setup(final UserManagementExtension source) 
    {
        setHelperIsadmin(source.getHelperIsadmin());
    }
    
    public void setup(final Document doc) 
    {
        setup (doc.getDocumentElement());
    }
    
    public void setup(final Element element) 
    {
        init(element);
    }

    public void setup(final RStack stack) 
    {
        // popElement takes the element off the caller's stack, which is how a parent parser
        // advances past this child.
        init(stack.popElement());
    }

    private void init(final Element element) 
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack (element);
        
        // Whatever URelaxer returns for a missing attribute lands in the nullable field, and that
        // decides whether makeElement and makeTextElement write the attribute back.
        helperIsadmin_ = URelaxer.getAttributePropertyAsBooleanObject(element, "helper_isadmin" );
    }
    
    /**
     * Hands this instance to the shared factory as the source, so the factory chooses the concrete
     * class of the copy.
     */
    public Object clone() 
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createUserManagementExtension(this);
    }

    public void makeElement(Node parent) 
    {
        Document doc;
        // A Document has no owner document, so it is used directly; any other node creates the new
        // element through its owner.
        if (parent instanceof Document)
            doc = (Document) parent;
        else
            doc = parent.getOwnerDocument();
        Element element = doc.createElement("user_management_extension");
        
        if (helperIsadmin_ != null) 
        {
            URelaxer.setAttributePropertyByBoolean(element, "helper_isadmin", helperIsadmin_);
        }
        // Appending last means a Document parent gets this element as its root.
        parent.appendChild(element);
    }
    
    public void setup(final File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        // Turns the file into a URL and parses it through the URL overload.
        setup (file.toURL());
    }

    public void setup(final String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (UJAXP.getDocument (uri, 0));
    }

    public void setup(final URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (UJAXP.getDocument (url, 0));
    }

    public void setup(final InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (UJAXP.getDocument (in, 0));
    }

    public void setup(final InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (UJAXP.getDocument (is, 0));
    }

    public void setup(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException
    {
        setup (UJAXP.getDocument (reader, 0));
    }

    /**
     * Makes a new empty Document and makes this element its root.
     */
    public Document makeDocument() 
        throws ParserConfigurationException
    {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    /**
     * A missing attribute reads as false; use checkHelperIsadmin or getHelperIsadminAsBoolean to
     * tell a missing attribute from false.
     */
    public boolean getHelperIsadmin() 
    {
        if (helperIsadmin_ == null)
            return false;
        return helperIsadmin_.booleanValue();
    }

    /**
     * The fallback is returned only when the attribute is absent: getHelperIsadmin(true) gives
     * true for an unset field, but false once the field is set to false.
     */
    public boolean getHelperIsadmin(boolean helperIsadmin)
    {
        if (helperIsadmin_ == null)
            return helperIsadmin;
        return helperIsadmin_.booleanValue();
    }
    
    public Boolean getHelperIsadminAsBoolean() 
    {
        return helperIsadmin_;
    }
    
    public boolean checkHelperIsadmin() 
    {
        return (helperIsadmin_ != null);
    }
        
    public void setHelperIsadmin(boolean helperIsadmin) 
    {
        helperIsadmin_ = new Boolean(helperIsadmin);
    }
    
    public void setHelperIsadmin(Boolean helperIsadmin) 
    {
        helperIsadmin_ = helperIsadmin;
    }
    
    public String makeTextDocument() 
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Always writes an explicit end tag right after the start tag, with nothing in between;
     * helper_isadmin appears only when the field is non-null, and its text comes from
     * URelaxer.getString.
     */
    public void makeTextElement(StringBuffer buffer) 
    {
        buffer.append("<user_management_extension");
        if (helperIsadmin_ != null) 
        {
            buffer.append(" helper_isadmin=\""); buffer.append(URelaxer.getString(getHelperIsadmin())); buffer.append("\"");
        }
        buffer.append(">");
        buffer.append("</user_management_extension>");
    }

    /**
     * Writes the same text as the StringBuffer form to a Writer, and any IOException reaches the
     * caller.
     */
    public void makeTextElement(Writer buffer) throws IOException 
    {
        buffer.write("<user_management_extension");
        if (helperIsadmin_ != null) 
        {
            buffer.write(" helper_isadmin=\""); buffer.write(URelaxer.getString(getHelperIsadmin())); buffer.write("\"");
        }
        buffer.write(">");
        buffer.write("</user_management_extension>");
    }

    /**
     * Writes the same text to a PrintWriter, which does not throw IOException, so this overload
     * declares none.
     */
    public void makeTextElement(PrintWriter buffer) 
    {
        buffer.print("<user_management_extension");
        if (helperIsadmin_ != null) 
        {
            buffer.print(" helper_isadmin=\""); buffer.print(URelaxer.getString(getHelperIsadmin())); buffer.print("\"");
        }
        buffer.print(">");
        buffer.print("</user_management_extension>");
    }

    /**
     * This element adds nothing to an enclosing element's start tag, so a parent that asks its
     * children for attributes gets none from it.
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

    public String getHelperIsadminAsString() 
    {
        return URelaxer.getString(getHelperIsadmin());
    }
    
    /**
     * Parses with the Boolean(String) constructor, so only a case-insensitive "true" gives true;
     * null or any other text, for example "yes", stores false and does not clear the attribute.
     */
    public void setHelperIsadminByString(String string) 
    {
        setHelperIsadmin((new Boolean(string)).booleanValue());
    }
    
    /**
     * If building the text throws, falls back to Object's identity string.
     */
    public String toString() 
    {
        try {
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }

    // implements IRNode
    
    public final IRNode rGetParentRNode()
    {
        return parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode)
    {
        parentRNode_ = parentRNode;
    }

    /**
     * The element has no child nodes, so this always returns an empty array.
     */
    public IRNode[] rGetRNodes()
    {
        List classNodes = new ArrayList();
        IRNode [] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }

    public final RContext rGetRContext()
    {
        return rContext_;
    }

    /**
     * Stores the context and passes it on to each node from rGetRNodes; for this class that array
     * is empty, so the call stops here.
     */
    public final void rSetRContext(RContext rContext)
    {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++)
            contextRNodes[i].rSetRContext(rContext_);
    }

    /**
     * Walks up the parent links until a node has its own context; returns null if the chain ends
     * without finding one.
     */
    public RContext rGetRContextResolved()
    {
        if (rContext_ != null)
            return rContext_;

        if (parentRNode_ == null)
            return null;

        return parentRNode_.rGetRContextResolved();
    }

    /**
     * Accepts only an element named user_management_extension for which a new RStack over it
     * reports empty, so any child element makes the match fail.
     */
    public static boolean isMatch(Element element) 
    {
        if (!(URelaxer.isTargetElement(element , "user_management_extension")))
            return false;

        RStack target = new RStack (element);
        boolean matched = false;

        if (!target.isEmptyElement())
            return false;

        return true;
    }

    /**
     * Only peeks at the top element, so a failed test leaves the stack as it was.
     */
    public static boolean isMatch(RStack stack) 
    {
        Element element = stack.peekElement();
        if (element == null)
            return false;
        return isMatch(element);
    }

    /**
     * Takes the element off the stack only when it matches, so callers can loop over siblings
     * until this returns false.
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
        }
        return false;
    }
}
