/*
 * Binds a zipcodeinfo XML element with two optional attributes, addressfield and type, to a
 * mutable object and writes it back as DOM or text. Every constructor hands off to a setup
 * overload. The file, URI, URL, stream, source and reader overloads parse a DOM document through
 * UJAXP and pass its root element to init, which copies the two attributes into the fields.
 * makeElement and the makeTextElement overloads emit an attribute only when its field is non-null,
 * so an unset type stays absent in output even though getType reports "rest". The parent and
 * context fields place the object in an IRNode tree in which it has no children.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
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

public class Zipcodeinfo
    implements Serializable, Cloneable, IRNode, IModelitemChoice
    {
    /**
     * getType returns TYPE_REST while type_ is null, so it acts as the default type; setType
     * checks the value against neither constant.
     */
    public static final String TYPE_REST = "rest";
    public static final String TYPE_CLASSIC = "classic";

    // member
    // @param addressfield
    private String addressfield_;
    // @param type
    private String type_;

    // setup call setup(Zipcodeinfo)

    public Zipcodeinfo() {}

    public Zipcodeinfo(Zipcodeinfo source)
        {
        // Copying goes through the getters, so the copy's fields hold what those getters return,
        // not the raw fields.
        setup(source);
        }

    public Zipcodeinfo(RStack pStack)
        {
        setup(pStack);
        }

    public Zipcodeinfo(Document doc)
        {
        setup(doc.getDocumentElement());
        }

    public Zipcodeinfo(Element eldoc)
        {
        setup(eldoc);
        }

    public Zipcodeinfo(File file)
        throws IOException, SAXException, ParserConfigurationException
        {
        setup(file);
        }

    public Zipcodeinfo(String uri)
        throws IOException, SAXException, ParserConfigurationException
        {
        setup(uri);
        }

    public Zipcodeinfo(URL url)
        throws IOException, SAXException, ParserConfigurationException
        {
        setup(url);
        }

    public Zipcodeinfo(InputStream inpStream)
        throws IOException, SAXException, ParserConfigurationException
        {
        setup(inpStream);
        }

    public Zipcodeinfo(InputSource inpSource)
            throws IOException, SAXException, ParserConfigurationException
        {
        setup(inpSource);
        }

    public Zipcodeinfo(Reader inpReader)
        throws IOException, SAXException, ParserConfigurationException
        {
        setup(inpReader);
        }

    public void setup(Zipcodeinfo source)
        {
        setAddressfield(source.getAddressfield());
        // getType turns a null type into "rest", so a copy of an object with no type holds "rest"
        // explicitly, and its text then carries type="rest" where the source's text had no type
        // attribute.
        setType(source.getType());
        }

    public void setup(Document doc)
        {
        setup(doc.getDocumentElement());
        }

    public void setup(Element element)
        {
        init(element);
        }

    public void setup(RStack pStack)
        {
        // Uses popElement where isMatch only peeks, so the element is taken from the caller's
        // stack, just as isMatchHungry does after a match.
        init(pStack.popElement());
        }

    private void init(Element element)
        {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);

        // Both fields are assigned on every call, whatever the element holds, so values set before
        // init do not survive it.
        addressfield_
            = URelaxer.getAttributePropertyAsString(element, "addressfield");
        type_
            = URelaxer.getAttributePropertyAsString(element, "type");
        }

     // implements Cloneable
    public Object clone()
        {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // The clone comes from the factory's createZipcodeinfo, not from this class, so the
        // factory decides the returned type and how the copy is made.
        return factory.createZipcodeinfo(this);
        }

    // treewalk
    public void makeElement(Node parent)
        {
        Document doc;
        // Under DOM a Document has no owner document, so a Document parent itself creates the new
        // element; any other parent uses its owner document.
        if (parent instanceof Document)
            doc = (Document)parent;
            else                doc = parent.getOwnerDocument();

        Element element = doc.createElement("zipcodeinfo");

        // Null fields are skipped, so an attribute never read or set is left out rather than
        // written empty.
        if (addressfield_ != null)
            URelaxer.setAttributePropertyByString(element, "addressfield", addressfield_);
        if (type_ != null)
            URelaxer.setAttributePropertyByString(element, "type", type_);

        // A DOM Document accepts only one root element, so passing a Document that already has one
        // makes this append throw.
        parent.appendChild(element);
        }

    public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException
        {
        setup(file.toURL());
        }

    public void setup(String uri)
        throws IOException, SAXException, ParserConfigurationException
        {
        // Every parsing overload ends in setup(Document), so the parsed document's root element is
        // what init reads.
        setup(UJAXP.getDocument(uri, 0));
        }

    public void setup(URL url)
        throws IOException, SAXException, ParserConfigurationException
        {
        setup(UJAXP.getDocument(url, 0));
        }

    public void setup(InputStream inpStream)
        throws IOException, SAXException, ParserConfigurationException
        {
        setup(UJAXP.getDocument(inpStream, 0));
        }

    public void setup(InputSource inpSource)
        throws IOException, SAXException, ParserConfigurationException
        {
        setup(UJAXP.getDocument(inpSource, 0));
        }

    public void setup(Reader inpReader)
        throws IOException, SAXException, ParserConfigurationException
        {
        setup(UJAXP.getDocument(inpReader, 0));
        }

    public Document makeDocument()
        throws ParserConfigurationException
        {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
        }

   // addressfield
    public final java.lang.String getAddressfield()
        {
        return addressfield_;
        }

    public final void setAddressfield(java.lang.String val)
        {
        addressfield_ = val;
        }

   // type
    public final java.lang.String getType()
        {

        // Only the returned value is defaulted; type_ stays null, and the writers test type_, not
        // this getter.
        if (type_ == null)
            return TYPE_REST;
            else        return type_;
        }

    public final void setType(java.lang.String val)
        {
        type_ = val;
        }

    // treewalk
    public String makeTextDocument()
        {
        StringBuffer buf = new StringBuffer();
        makeTextElement(buf);
        return new String(buf);
        }

    // treewalk
    public void makeTextElement(StringBuffer buf)
        {
        // Writes the element as a start tag and an end tag with no content. With addressfield_
        // "zip" and type_ null, only the addressfield attribute appears before ">" and
        // "</zipcodeinfo>". Values pass through URelaxer.escapeAttrQuot before they are quoted.
        buf.append("<zipcodeinfo");
        if (addressfield_ != null)
            {
            buf.append(" addressfield");
            buf.append("=\"");
            buf.append(
                URelaxer.escapeAttrQuot(URelaxer.getString(getAddressfield())));
            buf.append("\"");
            }
        if (type_ != null)
            {
            buf.append(" type");
            buf.append("=\"");
            // Inside this branch type_ is non-null, so getType returns type_ here and the "rest"
            // default never reaches the text.
            buf.append(
                URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buf.append("\"");
            }
        buf.append(">");

        buf.append("</zipcodeinfo>");
        }

    // treewalk
    public void makeTextElement(java.io.Writer buf)
        throws IOException
        {
        // Writes in the same order as the StringBuffer version. An IOException from the Writer
        // propagates at once and can leave a partial tag written.
        buf.write("<zipcodeinfo");
        if (addressfield_ != null)
            {
            buf.write(" addressfield");
            buf.write("=\"");
            buf.write(
                URelaxer.escapeAttrQuot(URelaxer.getString(getAddressfield())));
            buf.write("\"");
            }
        if (type_ != null)
            {
            buf.write(" type");
            buf.write("=\"");
            buf.write(
                URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buf.write("\"");
            }
        buf.write(">");

        buf.write("</zipcodeinfo>");
        }

    // treewalk
    public void makeTextElement(PrintWriter pw)
        {
        // PrintWriter does not throw on write errors, so a failed write shows only through its
        // checkError.
        pw.print("<zipcodeinfo");
        if (addressfield_ != null)
            {
            pw.print(" addressfield");
            pw.print("=\"");
            pw.print(
                URelaxer.escapeAttrQuot(URelaxer.getString(getAddressfield())));
            pw.print("\"");
            }
        if (type_ != null)
            {
            pw.print(" type");
            pw.print("=\"");
            pw.print(
                URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            pw.print("\"");
            }
        pw.print(">");

        pw.print("</zipcodeinfo>");
        }

    // treewalk
    public void makeTextAttribute(StringBuffer buf)
        {
        }

    /**
     * Empty, because both attributes are already written inside makeTextElement.
     */
    public void makeTextAttribute(java.io.Writer buf)
        throws IOException
        {
        }

    public void makeTextAttribute(java.io.PrintWriter pw)
        {
        }

    public String getAddressfieldAsString()
        {
        // Works like getAddressfield, with the value passed through URelaxer.getString.
        return URelaxer.getString(getAddressfield());
        }

    public String getTypeAsString()
        {
        // Reads through getType, so an unset type comes back as "rest" here too.
        return URelaxer.getString(getType());
        }

    public void setAddressfieldByString(String value)
        {
        setAddressfield(value);
        }

    public void setTypeByString(String value)
        {
        setType(value);
        }


    public String toString()
        {
        try {
            // Any exception while building the text falls back to Object's class-and-hash string
            // instead of propagating.
            return makeTextDocument();
        }
        catch (Exception ignore)  {

        }
        return super.toString();
        }

    // implements IRNode

    // @see rGetParentRNode()
    private IRNode parentRNode_;

    /**
     * Returns the parentIRNode which located at upper-hierarchy.
     * @return parentIRNode.
     */
    public final IRNode rGetParentRNode()
        {
        // Nothing in this class sets the parent during setup or clone; it stays null until
        // rSetParentRNode is called.
        return parentRNode_;
        }

    /**
     * Sets the parent IRNode.
     * @param parentNode new parentIRNode.
     */
    public final void rSetParentRNode(IRNode parentNode)
        {
        parentRNode_ = parentNode;
        }

    /**
     * Returns chidrenIRNode.
     * @return childrenIRNode.
     */
    public IRNode[] rGetRNodes()
        {
        // Builds an empty list, so the result is always a zero-length array and the loop in
        // rSetRContext does nothing for this class.
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
        }

     // @see rGetRContext()
    private RContext rContext_;

    /**
     * Returns the IRContext.
     * @return IRContext.
     */
    public final RContext rGetRContext()
        {
        return rContext_;
        }

    /**
     * Sets the IRContext into myself, and set myself into my children.
     * @param rContext the IRContext this node refer to.
     */
    public final void rSetRContext(RContext rContext)
        {
        rContext_ = rContext;

        IRNode contextRNodes[] = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++)
            {
            contextRNodes[i].rSetRContext(rContext_);
            }
        }

    /**
     * Returns the IRContext.
     * If this node doesn't hold IRContext bind to myself, return parents's one.
     * @return IRContext.
     */
    public RContext rGetRContextResolved()
        {
        // A context set on this node wins. Otherwise the lookup walks up the parents and returns
        // the first context found, or null at the top. For example, with no own context and a
        // parent holding context C, C is returned.
        if(rContext_ != null) return rContext_;
        if(parentRNode_ == null) return null;
        return parentRNode_.rGetRContextResolved();
        }

    public static boolean isMatch(Element element)
        {
         // The name must pass URelaxer.isTargetElement, and an RStack over the element must report
         // isEmptyElement. Because this type reads no child content, anything the stack still
         // holds makes the match fail.
         if (!URelaxer.isTargetElement(element, "zipcodeinfo"))
           return false;
        RStack target = new RStack(element);
        boolean $match$ = false;
        if (!target.isEmptyElement()) return false;
        return true;
        }
    public static boolean isMatch(RStack stack)
        {
        // Only peeks, so the stack is unchanged whatever the result. A null top of stack gives
        // false instead of an exception.
        Element element = stack.peekElement();
        if (element == null) return false;
        return isMatch(element);
        }
    public static boolean isMatchHungry(RStack stack)
        {
        Element element = stack.peekElement();
        if (element == null) return false;
        // Pops only after a successful match, so a failed try leaves the stack as it was for the
        // next candidate.
        if (isMatch(element))
          { stack.popElement(); return true; }
        return false;
        }
    }
