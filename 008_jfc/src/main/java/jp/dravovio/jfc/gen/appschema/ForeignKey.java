/*
 * Models a foreignKey XML element that carries four string attributes, name, type, idref and
 * refname, and no content. Input from a file, URI, URL, stream, input source or reader is parsed
 * by UJAXP into a DOM document whose root element init reads; an RStack instead supplies the
 * element by popping it. The same fields are written back either as a DOM element appended to a
 * parent node or as tag text to a StringBuffer, Writer or PrintWriter. As an IRNode it keeps a
 * parent link and an RContext, and that context turns the idref value into another node.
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
class ForeignKey
    implements
        Serializable,
        Cloneable,
        IRNode,
        IModelChoice
{

    /**
     * Named values for the type attribute; getType returns TYPE_STRING whenever the stored type is
     * null, and nothing in this class checks a set value against these.
     */
    public static final String TYPE_STRING = "string";
    public static final String TYPE_BYTE = "byte";
    public static final String TYPE_SHORT = "short";
    public static final String TYPE_INT = "int";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_DOUBLE = "double";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_TIME = "time";
    public static final String TYPE_DATETIME = "dateTime";

    private String name_;

    private String type_;

    /**
     * Key that getIdrefAsIRNode looks up in this node's own RContext.
     */
    private String idref_;

    private String refname_;

    /**
     * Parent in the node tree; rGetRContextResolved climbs through it when this node has no
     * context of its own.
     */
    private IRNode parentRNode_;

    private RContext rContext_;

    /**
     * Starts name and idref as empty strings but leaves type and refname null, so both serializers
     * write the name and idref attributes and omit type and refname.
     */
    public ForeignKey() {
        name_ = "";
        idref_ = "";
    }

    public ForeignKey(ForeignKey source) {
        setup(source);
    }

    /**
     * Consumes the top element of the stack, so the caller's stack moves past this foreignKey.
     */
    public ForeignKey(RStack stack) {
        setup(stack);
    }

    public ForeignKey(Document doc) {
        setup(doc.getDocumentElement());
    }

    public ForeignKey(Element element) {
        setup(element);
    }

    public ForeignKey(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file);
    }

    public ForeignKey(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(uri);
    }

    public ForeignKey(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(url);
    }

    public ForeignKey(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(in);
    }

    public ForeignKey(InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(is);
    }

    public ForeignKey(Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Copies through the getters, so a source whose type is null gives this object the explicit
     * type "string", and the copy then writes a type attribute that the source omitted.
     */
    public void setup(ForeignKey source) {
        setName(source.getName());
        setType(source.getType());
        setIdref(source.getIdref());
        setRefname(source.getRefname());
    }

    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }

    public void setup(Element element) {
        init(element);
    }

    /**
     * Pops the element, taking it off the shared stack; isMatch(RStack) only peeks, and
     * isMatchHungry pops only on success.
     */
    public void setup(RStack stack) {
        init(stack.popElement());
    }

    /**
     * Overwrites all four fields from the element's attributes, so calling any setup overload on
     * an existing object replaces its earlier values; the parent link and context are left as they
     * were.
     */
    private void init(Element element) {

        IAppschemaFactory factory = AppschemaFactory.getFactory();

        RStack target = new RStack(element);

        name_ = URelaxer.getAttributePropertyAsString(element, "name");

        type_ = URelaxer.getAttributePropertyAsString(element, "type");

        idref_ = URelaxer.getAttributePropertyAsString(element, "idref");

        refname_ = URelaxer.getAttributePropertyAsString(element, "refname");
    }

    /**
     * Delegates to the factory's createForeignKey with this object as the source, so the factory
     * decides what class the clone has.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createForeignKey(this);
    }

    /**
     * A Document parent makes the new element its root; any other node supplies its owner
     * document, and the element is appended after the parent's existing children. Null fields are
     * skipped, so type appears only when type_ is set, not for the default that getType reports.
     */
    public void makeElement(Node parent) {

        Document doc = null;
        if (parent instanceof Document) {
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }

        Element element = doc.createElement("foreignKey");

        if ( name_ != null) {
            URelaxer.setAttributePropertyByString(element, "name", name_);
        }

        if ( type_ != null) {
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }

        if ( idref_ != null) {
            URelaxer.setAttributePropertyByString(element, "idref", idref_);
        }

        if ( refname_ != null) {
            URelaxer.setAttributePropertyByString(element, "refname", refname_);
        }

        parent.appendChild(element);
    }

    /**
     * Converts the file to a URL and follows the URL path: parse to a Document, take its root
     * element, read its attributes.
     */
    public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file.toURL());
    }

    /**
     * Each stream-like overload parses through UJAXP.getDocument and then reads the root element
     * as the foreignKey itself; the root's name is not checked on this path.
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
     * Builds a fresh document whose root element is this foreignKey.
     */
    public Document makeDocument()
        throws ParserConfigurationException
    {
        Document doc = UJAXP.makeDocument();

        makeElement(doc);

        return doc;
    }

    public final String getName() {
        return name_;
    }

    public final void setName(String name) {
        name_ = name;
    }

    /**
     * Falls back to TYPE_STRING when no type is stored; for example after new ForeignKey(),
     * getType() gives "string" while type_ stays null.
     */
    public final String getType() {
        return type_ == null ? ForeignKey.TYPE_STRING : type_;
    }

    public final void setType(String type) {
        type_ = type;
    }

    public final String getIdref() {
        return idref_;
    }

    public final void setIdref(String idref) {
        idref_ = idref;
    }

    public final String getRefname() {
        return refname_;
    }

    public final void setRefname(String refname) {
        refname_ = refname;
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Writes attributes in the order name, type, idref, refname, each escaped for a double-quoted
     * value, and always closes with a separate end tag rather than a self-closing one; with name
     * "a", idref "b" and the rest null the output is <foreignKey name="a" idref="b"></foreignKey>.
     */
    public void makeTextElement(StringBuffer buffer) {

        buffer.append("<foreignKey");

        if ( name_ != null) {
            buffer.append(" name=\"");
            buffer.append(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getName())
                )
            );
            buffer.append("\"");
        }

        if ( type_ != null) {
            buffer.append(" type=\"");
            buffer.append(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getType())
                )
            );
            buffer.append("\"");
        }

        if ( idref_ != null) {
            buffer.append(" idref=\"");
            buffer.append(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getIdref())
                )
            );
            buffer.append("\"");
        }

        if ( refname_ != null) {
            buffer.append(" refname=\"");
            buffer.append(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getRefname())
                )
            );
            buffer.append("\"");
        }

        buffer.append(">");

        buffer.append("</foreignKey>");

    }

    /**
     * Same output as the StringBuffer form, sent to a Writer; IOExceptions from the writer
     * propagate to the caller.
     */
    public void makeTextElement(java.io.Writer buffer)
        throws java.io.IOException
    {

        buffer.write("<foreignKey");

        if ( name_ != null) {
            buffer.write(" name=\"");
            buffer.write(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getName())
                )
            );
            buffer.write("\"");
        }

        if ( type_ != null) {
            buffer.write(" type=\"");
            buffer.write(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getType())
                )
            );
            buffer.write("\"");
        }

        if ( idref_ != null) {
            buffer.write(" idref=\"");
            buffer.write(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getIdref())
                )
            );
            buffer.write("\"");
        }

        if ( refname_ != null) {
            buffer.write(" refname=\"");
            buffer.write(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getRefname())
                )
            );
            buffer.write("\"");
        }

        buffer.write(">");

        buffer.write("</foreignKey>");

    }

    /**
     * Same output again for a PrintWriter, whose print calls throw no IOException.
     */
    public void makeTextElement(java.io.PrintWriter buffer) {

        buffer.print("<foreignKey");

        if ( name_ != null) {
            buffer.print(" name=\"");
            buffer.print(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getName())
                )
            );
            buffer.print("\"");
        }

        if ( type_ != null) {
            buffer.print(" type=\"");
            buffer.print(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getType())
                )
            );
            buffer.print("\"");
        }

        if ( idref_ != null) {
            buffer.print(" idref=\"");
            buffer.print(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getIdref())
                )
            );
            buffer.print("\"");
        }

        if ( refname_ != null) {
            buffer.print(" refname=\"");
            buffer.print(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(getRefname())
                )
            );
            buffer.print("\"");
        }

        buffer.print(">");

        buffer.print("</foreignKey>");

    }

    /**
     * The three makeTextAttribute overloads write nothing for this element.
     */
    public void makeTextAttribute(java.lang.StringBuffer buffer) {
    }

    public void makeTextAttribute(java.io.Writer buffer)
        throws java.io.IOException
    {
    }

    public void makeTextAttribute(java.io.PrintWriter buffer) {
    }

    /**
     * The AsString getters pass values through URelaxer.getString; getTypeAsString sees the
     * "string" default rather than null.
     */
    public String getNameAsString() {
        return URelaxer.getString(getName());
    }

    public String getTypeAsString() {
        return URelaxer.getString(getType());
    }

    public String getIdrefAsString() {
        return URelaxer.getString(getIdref());
    }

    public String getRefnameAsString() {
        return URelaxer.getString(getRefname());
    }

    /**
     * The ByString setters store the text unchanged, exactly as the plain setters do.
     */
    public void setNameByString(String string) {
        setName(
            string
        );
    }

    public void setTypeByString(String string) {
        setType(
            string
        );
    }

    public void setIdrefByString(String string) {
        setIdref(
            string
        );
    }

    public void setRefnameByString(String string) {
        setRefname(
            string
        );
    }

    public String toString() {
        // If text generation throws, falls back to Object's identity string instead of propagating
        // the exception.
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

    /** child nodes of this node; a foreignKey has none */
    public IRNode[] rGetRNodes() {
        // The list is never filled, so the result has length zero and the loop in rSetRContext
        // runs no times here.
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
        // Walks up parent links to the nearest node with its own context; returns null if a root
        // is reached without one.
        if (rContext_ != null) {
            return rContext_;
        } else if (parentRNode_ == null) {
            return null;
        } else {
            return parentRNode_.rGetRContextResolved();
        }
    }

    public IRNode getIdrefAsIRNode() {
        // Uses only this node's own context, not rGetRContextResolved, so a foreignKey whose
        // context was set only on an ancestor returns null here.
        if (rContext_ == null) {
            return null;
        } else {
            return rContext_.getIRNode(
                getIdref()
            );
        }
    }

    /**
     * Checks whether the element is a foreignKey element without content.
     * @param element the element to test
     * @return  is this class match this element
     */
    public static boolean isMatch(Element element) {

        // Rejects any element not recognized as a foreignKey before the emptiness check runs.
        if (! URelaxer.isTargetElement(element, "foreignKey")) return false;

        boolean match = false;
        RStack target = new RStack(element);

        // the element must be empty
        if (! target.isEmptyElement()) return false;

        return true;
    }


    public static boolean isMatch(RStack stack) {

        // Peeks without consuming the element; an empty stack gives false.
        Element element = stack.peekElement();
        if (element == null) return false;

        return isMatch(element);

    }

    public static boolean isMatchHungry(RStack stack) {

        // Pops the element only when it matches, so a failed test leaves the stack unchanged for
        // the next candidate.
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
