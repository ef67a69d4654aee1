/*
 * Models a usermethod XML element with three optional string attributes, action, actionheader and
 * name, and an ordered list of child entries typed as IUsermethodChoice. Each entry is a Sendmail,
 * Externalcommand, ProcessBean, UsermethodDataitem or Hooklist. Parsing goes through the setup
 * overloads into init, which reads the attributes and then keeps asking each child type's isMatch
 * whether the next element on an RStack is its own, building children through the factory until
 * none of them claims it. Serialization writes the attributes and then the children in list order,
 * either into a DOM through makeElement or as text through makeTextElement. Children are IRNodes
 * linked back to this node, and rSetRContext pushes a context down to every one of them.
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

public class Usermethod implements Serializable, Cloneable, IRNode 
{
    /**
     * The three attribute fields use null to mean absent, and both DOM and text output then leave
     * that attribute out.
     */
    private String action_;
    private String actionheader_;
    private String name_;
    /**
     * Child entries in document order, which is also the order makeElement and makeTextElement
     * write them.
     */
    private List content_ = new ArrayList();
    private IRNode parentRNode_;
    private RContext rContext_;
    
    /**
     * Only name gets a non-null starting value, so a new instance writes a name attribute while
     * action and actionheader stay absent.
     */
    public Usermethod() 
    {
        name_ = "";
    }
    
    public Usermethod(final Usermethod source) 
    {
        setup(source);
    }
    
    public Usermethod(final RStack stack) 
    {
        setup(stack);
    }
    
    public Usermethod(final Document doc) 
    {
        setup (doc.getDocumentElement());
    }
    
    public Usermethod(final Element element) 
    {
        setup (element);
    }
    
    public Usermethod(final File file) 
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (file);
    }

    public Usermethod(final String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (uri);
    }

    public Usermethod(final URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (url);
    }

    public Usermethod(final InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (in);
    }

    public Usermethod(final InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup (is);
    }

    public Usermethod(final Reader reader)
            throws IOException, SAXException, ParserConfigurationException
    {
        setup (reader);
    }
    
    /**
     * Clears the list first, so calling setup on an instance that is already in use replaces its
     * children instead of adding to them. Attribute strings are copied by reference, and each
     * child is copied through its own clone() and then added with addContent, which makes this
     * instance the clone's parent.
     */
    public void setup(final Usermethod source) 
    {
        setAction(source.getAction());
        setActionheader(source.getActionheader());
        setName(source.getName());
        content_.clear();
        for (int i = 0; i < source.content_.size(); i++)
            addContent((IUsermethodChoice)source.getContent(i).clone());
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
        // Takes this usermethod element off the caller's stack; init reads the children from a
        // separate stack built over the element.
        init(stack.popElement());
    }

    private void init(final Element element) 
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // This stack runs over this element's children only; the loop below takes elements from it
        // and leaves the caller's stack alone.
        RStack stack = new RStack (element);
        
        action_ = URelaxer.getAttributePropertyAsString(element, "action" );
        actionheader_ = URelaxer.getAttributePropertyAsString(element, "actionheader" );
        name_ = URelaxer.getAttributePropertyAsString(element, "name" );
        content_.clear();
        // Each pass tries the child types in a fixed order, and the earlier type wins if more than
        // one would match. On a match the factory builds the child from the stack, and the loop
        // relies on that step taking the element off, since isMatch only peeks. The first element
        // no type claims ends the loop, so children sendmail, hooklist, sendmail give three
        // entries in that order.
        while (true) 
        {
            if (Sendmail.isMatch(stack)) 
            {
                addContent(factory.createSendmail(stack));
                continue;
            }
            if (Externalcommand.isMatch(stack)) 
            {
                addContent(factory.createExternalcommand(stack));
                continue;
            }
            if (ProcessBean.isMatch(stack)) 
            {
                addContent(factory.createProcessBean(stack));
                continue;
            }
            if (UsermethodDataitem.isMatch(stack)) 
            {
                addContent(factory.createUsermethodDataitem(stack));
                continue;
            }
            if (Hooklist.isMatch(stack)) 
            {
                addContent(factory.createHooklist(stack));
                continue;
            }
            break;
        }
    }
    
    /**
     * Hands this instance to the shared factory as the copy source; the copy's children come from
     * setup(Usermethod).
     */
    public Object clone() 
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createUsermethod(this);
    }

    public void makeElement(Node parent) 
    {
        Document doc;
        // A Document has no owner document, so it is used directly; any other node creates
        // elements through its owner.
        if (parent instanceof Document)
            doc = (Document) parent;
        else
            doc = parent.getOwnerDocument();
        Element element = doc.createElement("usermethod");
        
        if (action_ != null) 
        {
            URelaxer.setAttributePropertyByString(element, "action", action_);
        }
        if (actionheader_ != null) 
        {
            URelaxer.setAttributePropertyByString(element, "actionheader", actionheader_);
        }
        if (name_ != null) 
        {
            URelaxer.setAttributePropertyByString(element, "name", name_);
        }
        // Each child appends its own element under this one, in list order.
        for (int i = 0; i < content_.size(); i++) 
        {
            IUsermethodChoice value = (IUsermethodChoice) content_.get(i);
            value.makeElement(element);
        }
        // Attaches the finished subtree in one step, after its attributes and children are in
        // place.
        parent.appendChild(element);
    }
    
    public void setup(final File file)
        throws IOException, SAXException, ParserConfigurationException
    {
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

    public Document makeDocument() 
        throws ParserConfigurationException
    {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final String getAction() 
    {
        return action_;
    }
    
    public final void setAction(String action) 
    {
        action_ = action;
    }
    public final String getActionheader() 
    {
        return actionheader_;
    }
    
    public final void setActionheader(String actionheader) 
    {
        actionheader_ = actionheader;
    }
    public final String getName() 
    {
        return name_;
    }
    
    public final void setName(String name) 
    {
        name_ = name;
    }
    
    /**
     * Returns a new array, so changing the array does not change the list, but the elements are
     * the same child objects.
     */
    public final IUsermethodChoice[] getContent() 
    {
        IUsermethodChoice[] array = new IUsermethodChoice[content_.size()];
        return (IUsermethodChoice[]) content_.toArray(array);
    }
    
    /**
     * Replaces the whole list; a null array only empties it. Each element becomes a child of this
     * node and receives this node's current context.
     */
    public final void setContent(IUsermethodChoice[] content) 
    {
        content_.clear();
        if (content != null) 
        {
            for (int i = 0; i < content.length; i++)
                addContent(content[i]);

            for (int i = 0; i < content.length; i++)
                content[i].rSetParentRNode(this);

            for (int i = 0; i < content.length; i++)
                content[i].rSetRContext(this.rGetRContext());
        }
    }
    
    /**
     * Replaces the list with a single entry; passing null leaves one null entry, not an empty
     * list.
     */
    public final void setContent(IUsermethodChoice content) 
    {
        content_.clear();
        addContent(content);
        if (content != null) 
        {
            content.rSetParentRNode(this);
        }
        if (content != null) 
        {
            content.rSetRContext(this.rGetRContext());
        }
    }
    
    /**
     * Appends the child and links it: this becomes its parent and it gets this node's current
     * context, which is still null if none has been set.
     */
    public final void addContent(IUsermethodChoice content) 
    {
        content_.add(content);
        if (content != null) 
        {
            content.rSetParentRNode(this);
        }
        if (content != null) 
        {
            content.rSetRContext(this.rGetRContext());
        }
    }
    
    /**
     * A null array throws NullPointerException at content.length, whereas
     * setContent(IUsermethodChoice[]) accepts null.
     */
    public final void addContent(IUsermethodChoice[] content) 
    {
        for (int i = 0; i < content.length; i++)
            addContent(content[i]);
        
        for (int i = 0; i < content.length; i++)
            content[i].rSetParentRNode(this);
        
        for (int i = 0; i < content.length; i++)
            content[i].rSetRContext(this.rGetRContext());
    }
    
    public final int sizeContent() 
    {
        return content_.size();
    }
    
    public final IUsermethodChoice getContent(int index) 
    {
        return (IUsermethodChoice) content_.get(index);
    }
    
    /**
     * Sets only the parent link, so the child keeps its old context until rSetRContext runs on
     * this node; an index outside 0..size-1 throws from List.set.
     */
    public final void setContent(int index, IUsermethodChoice content) 
    {
        content_.set(index, content);
        if (content != null) 
        {
            content.rSetParentRNode(this);
        }
    }
    
    /**
     * Accepts an index from 0 to size, where size appends. Like the indexed set, it links only the
     * parent and not the context.
     */
    public final void addContent(int index, IUsermethodChoice content) 
    {
        content_.add(index, content);
        if (content != null) 
        {
            content.rSetParentRNode(this);
        }
    }
    
    /**
     * Removes the entry but does not clear the removed child's parent link.
     */
    public final void removeContent(int index)  
    {
        content_.remove(index);
    }
    
    /**
     * Removes the first entry equal to the argument by equals; if none matches, nothing changes.
     */
    public final void removeContent(IUsermethodChoice content)  
    {
        content_.remove(content);
    }
    
    public final void clearContent() 
    {
        content_.clear();
    }
    
    public String makeTextDocument() 
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Writes action, actionheader and name in that order, each quote-escaped, and each only if
     * non-null. Children can then add attributes to this start tag before the '>' is written, and
     * after that each child's element text follows. With no children the output is the start tag
     * followed directly by </usermethod>.
     */
    public void makeTextElement(StringBuffer buffer) 
    {
        buffer.append("<usermethod");
        if (action_ != null) 
        {
            buffer.append(" action=\""); buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAction()))); buffer.append("\"");
        }
        if (actionheader_ != null) 
        {
            buffer.append(" actionheader=\""); buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getActionheader()))); buffer.append("\"");
        }
        if (name_ != null) 
        {
            buffer.append(" name=\""); buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName()))); buffer.append("\"");
        }
        // This must run before the closing '>' so that anything a child writes stays inside this
        // start tag.
        for (int i = 0; i < content_.size(); i++) 
        {
            IUsermethodChoice value = (IUsermethodChoice) content_.get(i);
            value.makeTextAttribute(buffer);
        }
        buffer.append(">");
        for (int i = 0; i < content_.size(); i++) 
        {
            IUsermethodChoice value = (IUsermethodChoice) content_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.append("</usermethod>");
    }

    /**
     * Writes the same text as the StringBuffer form to a Writer, and any IOException reaches the
     * caller.
     */
    public void makeTextElement(Writer buffer) throws IOException 
    {
        buffer.write("<usermethod");
        if (action_ != null) 
        {
            buffer.write(" action=\""); buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAction()))); buffer.write("\"");
        }
        if (actionheader_ != null) 
        {
            buffer.write(" actionheader=\""); buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getActionheader()))); buffer.write("\"");
        }
        if (name_ != null) 
        {
            buffer.write(" name=\""); buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName()))); buffer.write("\"");
        }
        for (int i = 0; i < content_.size(); i++) 
        {
            IUsermethodChoice value = (IUsermethodChoice) content_.get(i);
            value.makeTextAttribute(buffer);
        }
        buffer.write(">");
        for (int i = 0; i < content_.size(); i++) 
        {
            IUsermethodChoice value = (IUsermethodChoice) content_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.write("</usermethod>");
    }

    /**
     * Writes the same text to a PrintWriter, which does not throw IOException, so this overload
     * declares none.
     */
    public void makeTextElement(PrintWriter buffer) 
    {
        buffer.print("<usermethod");
        if (action_ != null) 
        {
            buffer.print(" action=\""); buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAction()))); buffer.print("\"");
        }
        if (actionheader_ != null) 
        {
            buffer.print(" actionheader=\""); buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getActionheader()))); buffer.print("\"");
        }
        if (name_ != null) 
        {
            buffer.print(" name=\""); buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName()))); buffer.print("\"");
        }
        for (int i = 0; i < content_.size(); i++) 
        {
            IUsermethodChoice value = (IUsermethodChoice) content_.get(i);
            value.makeTextAttribute(buffer);
        }
        buffer.print(">");
        for (int i = 0; i < content_.size(); i++) 
        {
            IUsermethodChoice value = (IUsermethodChoice) content_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.print("</usermethod>");
    }

    /**
     * This element adds no attributes to an enclosing element's start tag.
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

    /**
     * Sends the attribute, which may be null, through URelaxer.getString for its text form.
     */
    public String getActionAsString() 
    {
        return URelaxer.getString(getAction());
    }
    
    public String getActionheaderAsString() 
    {
        return URelaxer.getString(getActionheader());
    }
    
    public String getNameAsString() 
    {
        return URelaxer.getString(getName());
    }
    
    /**
     * String attributes need no parsing, so the text is stored unchanged.
     */
    public void setActionByString(String string) 
    {
        setAction(string);
    }
    
    public void setActionheaderByString(String string) 
    {
        setActionheader(string);
    }
    
    public void setNameByString(String string) 
    {
        setName(string);
    }
    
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
     * Exposes the children as IRNodes so that rSetRContext can reach them.
     */
    public IRNode[] rGetRNodes()
    {
        List classNodes = new ArrayList();
        classNodes.addAll(content_);
        IRNode [] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }

    public final RContext rGetRContext()
    {
        return rContext_;
    }

    /**
     * Stores the context and passes it to every child through its own rSetRContext, so one call on
     * a root reaches the whole subtree below it.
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
     * Accepts a usermethod element only if the five child types, in any order and any number of
     * times, take every child off the stack. An element with no children matches as well, because
     * only the state of the stack after the loop is checked.
     */
    public static boolean isMatch(Element element) 
    {
        if (!(URelaxer.isTargetElement(element , "usermethod")))
            return false;

        RStack target = new RStack (element);
        boolean matched = false;
        for (;;) 
        {
            if (Sendmail.isMatchHungry(target)) 
            {
                matched = true;
                continue;
            }
            if (Externalcommand.isMatchHungry(target)) 
            {
                matched = true;
                // Takes any directly following externalcommand elements before the outer loop
                // starts its next pass.
                while (Externalcommand.isMatchHungry(target))
                    ;
                continue;
            }
            if (ProcessBean.isMatchHungry(target)) 
            {
                matched = true;
                continue;
            }
            if (UsermethodDataitem.isMatchHungry(target)) 
            {
                matched = true;
                continue;
            }
            if (Hooklist.isMatchHungry(target)) 
            {
                matched = true;
                continue;
            }
            break;
        }
        // Anything left on the stack, such as an element that none of the five types claims, means
        // this is not a valid usermethod.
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
     * Takes the element off the stack only when it matches, which is how a parent's loop moves
     * past this child.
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
