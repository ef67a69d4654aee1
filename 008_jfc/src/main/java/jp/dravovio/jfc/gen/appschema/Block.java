/*
 * Maps a block element to an object and back. init reads the name, column and autoalignment
 * attributes, then repeatedly matches the next child against Displayitem, Link and Movebutton,
 * adding each built item to the ordered content_ list. makeElement rebuilds a DOM element, and the
 * makeTextElement overloads write the same shape as markup text, with attributes first and
 * children after. Children added through addContent get this block as parent node and its current
 * RContext, and rSetRContext later pushes a new context down through all children. The static
 * isMatch checks tell a caller whether an element can be read as a block before parsing it.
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

/**
 * Attributes are kept as nullable boxed values so an absent attribute stays distinct from a
 * default one; the plain getters supply the defaults.
 */
public class Block
    implements Serializable, Cloneable,
        IRNode, IDisplaymodelChoice
{

    private String name_;
    /**
     * Null means the column attribute is absent; getColumn() then reports 1.
     */
    private Integer column_;
    /**
     * Null means the autoalignment attribute is absent; getAutoalignment() then reports false.
     */
    private Boolean autoalignment_;
    /**
     * Raw list of IBlockChoice entries in document order; the add and set methods accept null, so
     * entries may be null.
     */
    private List content_
     = new ArrayList();

    /**
     * Set by whoever adds this block as a child; rGetRContextResolved walks up through it.
     */
    private IRNode parentRNode_;
    /**
     * May stay null, in which case the effective context is looked up through the parent chain.
     */
    private RContext rContext_;
    
    public Block()
    {
    }
    
    /**
     * Deep-copies through setup(Block), so the new block gets clones of the source's children
     * rather than shared ones.
     */
    public Block(Block source)
    {
        setup(source);
    }
    
    /**
     * Takes its element by popping it from the stack, so the caller's stack moves past this block.
     */
    public Block(RStack stack)
    {
        setup(stack);
    }
    
    public Block(Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Block(Element element)
    {
        setup(element);
    }

    public Block(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file);
    }

    public Block(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(uri);
    }

    public Block(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(url);
    }

    public Block(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(in);
    }

    public Block(InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(is);
    }

    public Block(Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Attribute values are copied by reference, which links nothing because String, Integer and
     * Boolean are immutable. The existing content is cleared first, then each source child is
     * cloned and added, so the clones are re-parented to this block. A null entry in the source
     * makes this throw NullPointerException at clone().
     */
    public void setup(Block source)
    {
        setName(source.getName());
        setColumn(source.getColumnAsInteger());
        setAutoalignment(source.getAutoalignmentAsBoolean());
        content_.clear();
        int size = source.content_.size();
        for (int i = 0; i < size; i++)
            addContent((IBlockChoice)source.getContent(i)
                .clone());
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
     * Overwrites all three attributes and clears content_, so calling a setup method again fully
     * replaces what was read before.
     */
    private void init(Element element)
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);
        name_ = URelaxer.getAttributePropertyAsString(element, "name");
        column_ = URelaxer.getAttributePropertyAsIntObject(element, "column");
        autoalignment_ = URelaxer.getAttributePropertyAsBooleanObject(element, "autoalignment");
        content_.clear();
        // Each pass tries Displayitem, then Link, then Movebutton against the next child on the
        // stack and builds the first one that matches. The loop only ends when none of the three
        // match, so each create call must take its element off the stack or the same child would
        // match forever.
        do
        {
            if (Displayitem.isMatch(stack))
            {
                addContent(factory.createDisplayitem(stack));
                continue;
            }
            if (Link.isMatch(stack))
            {
                addContent(factory.createLink(stack));
                continue;
            }
            // The first child that fits none of the three kinds stops reading; that child and any
            // after it are left on the stack and are not checked here.
            if (!Movebutton.isMatch(stack))
                break;
            addContent(factory.createMovebutton(stack));
        } while (true);
    }
    
    /**
     * The copy comes from the factory's createBlock given this block, so the factory decides the
     * concrete class returned.
     */
    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createBlock(this);
    }

    /**
     * A Document's getOwnerDocument() returns null, so a Document parent is used directly as the
     * source of new elements.
     */
    public void makeElement(Node parent)
    {
        Document doc;
        if (parent instanceof Document)
            doc = (Document)parent;
        else
            doc = parent.getOwnerDocument();
        Element element = doc.createElement("block");
        if (name_ != null)
            URelaxer.setAttributePropertyByString(element, "name", name_);
        if (column_ != null)
            URelaxer.setAttributePropertyByInt(element, "column", column_
                .intValue());
        if (autoalignment_ != null)
            URelaxer.setAttributePropertyByBoolean(element, "autoalignment", autoalignment_
                .booleanValue());
        // Children write themselves into the new element before it is attached, in content_ order.
        int size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IBlockChoice value = (IBlockChoice)content_.get(i);
            value.makeElement(element);
        }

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
     * Builds a fresh document whose root element is this block.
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

    /**
     * Example: with column_ null this returns 1; with column_ holding 4 it returns 4.
     */
    public int getColumn()
    {
        if (column_ == null)
            return 1;
        else
            return column_.intValue();
    }

    /**
     * Here the caller supplies the default: with column_ null, getColumn(3) returns 3; with
     * column_ holding 2, it returns 2.
     */
    public int getColumn(int column)
    {
        if (column_ == null)
            return column;
        else
            return column_.intValue();
    }

    public Integer getColumnAsInteger()
    {
        return column_;
    }

    /**
     * True only when a column value is present, whether it was read from an attribute or set.
     */
    public boolean checkColumn()
    {
        return column_ != null;
    }

    public void setColumn(int column)
    {
        column_ = new Integer(column);
    }

    /**
     * Passing null removes the attribute, so makeElement and the text writers then leave it out.
     */
    public void setColumn(Integer column)
    {
        column_ = column;
    }

    public boolean getAutoalignment()
    {
        if (autoalignment_ == null)
            return false;
        else
            return autoalignment_.booleanValue();
    }

    /**
     * Example: with autoalignment_ null, getAutoalignment(true) returns true; once it is set to
     * false, the result is false whatever is passed.
     */
    public boolean getAutoalignment(boolean autoalignment)
    {
        if (autoalignment_ == null)
            return autoalignment;
        else
            return autoalignment_.booleanValue();
    }

    public Boolean getAutoalignmentAsBoolean()
    {
        return autoalignment_;
    }

    public boolean checkAutoalignment()
    {
        return autoalignment_ != null;
    }

    public void setAutoalignment(boolean autoalignment)
    {
        autoalignment_ = new Boolean(autoalignment);
    }

    public void setAutoalignment(Boolean autoalignment)
    {
        autoalignment_ = autoalignment;
    }

    /**
     * Returns a new array each call; changing its entries does not change content_.
     */
    public final IBlockChoice[] getContent()
    {
        IBlockChoice array[] = new IBlockChoice[content_.size()];
        return (IBlockChoice[])content_.toArray(array);
    }

    /**
     * Replaces all content. A null array leaves the list empty. A null entry inside the array is
     * added by addContent, but the following loop then throws NullPointerException on it.
     */
    public final void setContent(IBlockChoice content[])
    {
        content_.clear();
        if (content != null)
        {
            for (int i = 0; i < content.length; i++)
                addContent(content[i]);

            for (int i = 0; i < content.length; i++)
                content[i].rSetParentRNode(this);

            for (int i = 0; i < content.length; i++)
                content[i].rSetRContext(rGetRContext());
        }

    }

    /**
     * Replaces the list with this single entry; passing null leaves a list holding one null entry.
     */
    public final void setContent(IBlockChoice content)
    {
        content_.clear();
        addContent(content);
        if (content != null)
            content.rSetParentRNode(this);
        if (content != null)
            content.rSetRContext(rGetRContext());
    }

    /**
     * Appends even null. The context given to the child is this block's own rContext_, not the
     * resolved one, so a child added before a context is set gets null.
     */
    public final void addContent(IBlockChoice content)
    {
        content_.add(content);
        if (content != null)
            content.rSetParentRNode(this);
        if (content != null)
            content.rSetRContext(rGetRContext());
    }

    /**
     * A null array throws NullPointerException when its length is read.
     */
    public final void addContent(IBlockChoice content[])
    {
        for (int i = 0; i < content.length; i++)
            addContent(content[i]);

        for (int i = 0; i < content.length; i++)
            content[i].rSetParentRNode(this);

        for (int i = 0; i < content.length; i++)
            content[i].rSetRContext(rGetRContext());

    }

    public final int sizeContent()
    {
        return content_.size();
    }

    /**
     * An index outside 0 to sizeContent()-1 throws IndexOutOfBoundsException from the list.
     */
    public final IBlockChoice getContent(int index)
    {
        return (IBlockChoice)content_.get(index);
    }

    /**
     * Only the parent link is set here; the new child keeps whatever context it had, and the
     * replaced child keeps its old parent link.
     */
    public final void setContent(int index, IBlockChoice content)
    {
        content_.set(index, content);
        if (content != null)
            content.rSetParentRNode(this);
    }

    /**
     * Later entries shift up by one; as with setContent(int, ...), only the parent link is set.
     */
    public final void addContent(int index, IBlockChoice content)
    {
        content_.add(index, content);
        if (content != null)
            content.rSetParentRNode(this);
    }

    /**
     * The removed child keeps its parent link to this block.
     */
    public final void removeContent(int index)
    {
        content_.remove(index);
    }

    /**
     * Removes the first entry equal to the argument by equals(); does nothing if there is none.
     */
    public final void removeContent(IBlockChoice content)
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
     * Example: name "a", column 2 and no children give <block name="a" column="2"></block>. Only
     * the name goes through escapeAttrQuot, since the other two values come from an int and a
     * boolean.
     */
    public void makeTextElement(StringBuffer buffer)
    {
        buffer.append("<block");
        if (name_ != null)
        {
            buffer.append(" name=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.append("\"");
        }
        if (column_ != null)
        {
            buffer.append(" column=\"");
            buffer.append(URelaxer.getString(getColumn()));
            buffer.append("\"");
        }
        if (autoalignment_ != null)
        {
            buffer.append(" autoalignment=\"");
            buffer.append(URelaxer.getString(getAutoalignment()));
            buffer.append("\"");
        }
        // The first pass lets each child add attributes inside this block's opening tag; the
        // second pass, after '>', writes the children's elements.
        int size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IBlockChoice value = (IBlockChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        buffer.append(">");
        size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IBlockChoice value = (IBlockChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.append("</block>");
    }

    /**
     * Same output as the StringBuffer version; any write failure reaches the caller as
     * IOException.
     */
    public void makeTextElement(Writer buffer)
        throws IOException
    {
        buffer.write("<block");
        if (name_ != null)
        {
            buffer.write(" name=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.write("\"");
        }
        if (column_ != null)
        {
            buffer.write(" column=\"");
            buffer.write(URelaxer.getString(getColumn()));
            buffer.write("\"");
        }
        if (autoalignment_ != null)
        {
            buffer.write(" autoalignment=\"");
            buffer.write(URelaxer.getString(getAutoalignment()));
            buffer.write("\"");
        }
        int size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IBlockChoice value = (IBlockChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        buffer.write(">");
        size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IBlockChoice value = (IBlockChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.write("</block>");
    }

    /**
     * Same output again; PrintWriter does not throw on write failure, so callers must use
     * checkError() to detect it.
     */
    public void makeTextElement(PrintWriter buffer)
    {
        buffer.print("<block");
        if (name_ != null)
        {
            buffer.print(" name=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.print("\"");
        }
        if (column_ != null)
        {
            buffer.print(" column=\"");
            buffer.print(URelaxer.getString(getColumn()));
            buffer.print("\"");
        }
        if (autoalignment_ != null)
        {
            buffer.print(" autoalignment=\"");
            buffer.print(URelaxer.getString(getAutoalignment()));
            buffer.print("\"");
        }
        int size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IBlockChoice value = (IBlockChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        buffer.print(">");
        size = content_.size();
        for (int i = 0; i < size; i++)
        {
            IBlockChoice value = (IBlockChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.print("</block>");
    }

    /**
     * Empty: a block adds no attributes to an enclosing element's opening tag, whichever of the
     * three overloads is used.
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

    /**
     * Goes through getColumn(), so an absent column is converted from the default 1.
     */
    public String getColumnAsString()
    {
        return URelaxer.getString(getColumn());
    }

    public String getAutoalignmentAsString()
    {
        return URelaxer.getString(getAutoalignment());
    }

    public void setNameByString(String string)
    {
        setName(string);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, leaving column_
     * unchanged.
     */
    public void setColumnByString(String string)
    {
        setColumn(Integer.parseInt(string));
    }

    /**
     * The Boolean(String) constructor yields true only for "true" in any letter case; anything
     * else, null included, stores false.
     */
    public void setAutoalignmentByString(String string)
    {
        setAutoalignment((new Boolean(string)).booleanValue());
    }

    /**
     * If building the text throws, for example on a null content entry, the default Object form is
     * returned instead.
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
     * Every content_ entry becomes a child node, null entries included, in list order.
     */
    public IRNode[] rGetRNodes()
    {
        List classNodes = new ArrayList();
        classNodes.addAll(content_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext()
    {
        return rContext_;
    }

    /**
     * Each child's rSetRContext does the same with its own children, so the context reaches the
     * whole subtree below this block.
     */
    public final void rSetRContext(RContext rContext)
    {
        rContext_ = rContext;
        IRNode contextRNodes[] = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++)
            contextRNodes[i].rSetRContext(rContext_);

    }

    /**
     * Example: if this block has no context but its parent's parent has one, two steps up return
     * that context; null comes back only when no node up to the root has one.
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
     * The tag name must be block, and every child must be consumed by one of the three hungry
     * matchers. A child of any other kind stops the loop, stays on the stack and makes the result
     * false.
     */
    public static boolean isMatch(Element element)
    {
        if (!URelaxer.isTargetElement(element, "block"))
            return false;
        RStack stack = new RStack(element);
        boolean $match$ = false;
        do
        {
            if (Displayitem.isMatchHungry(stack))
            {
                $match$ = true;
                continue;
            }
            if (Link.isMatchHungry(stack))
            {
                $match$ = true;
                continue;
            }
            if (!Movebutton.isMatchHungry(stack))
                break;
            $match$ = true;
        } while (true);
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
     * Pops the element only on a match, so a failed test leaves the stack as it was for the next
     * candidate type.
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
