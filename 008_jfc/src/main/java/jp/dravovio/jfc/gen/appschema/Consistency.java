/*
 * Holds the four attributes of a consistency element (target, cond, ignore_null, warning) and
 * converts them between DOM, parsed XML sources and serialized text. Each constructor that takes a
 * file, URI, URL, stream, input source or reader funnels through a setup overload that parses it
 * into a Document and then reads attributes from the root element in init. The copy constructor
 * reads through the getters instead. Output goes either to a DOM node via makeElement and
 * makeDocument or to text via the makeTextElement overloads, and each path skips attributes whose
 * field is null. The element has no children, so the IRNode tree methods only link it to a parent
 * and resolve an RContext upward.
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
 * Generated Class :
 * <PRE>
 * &lt;xs:element name="consistency"&gt;
 *   &lt;xs:complexType&gt;
 *     &lt;xs:attribute name="target" type="xs:string"/&gt;
 *     &lt;xs:attribute name="cond" type="xs:string"/&gt;
 *     &lt;xs:attribute name="ignore_null" type="xs:boolean" default="false"/&gt;
 *     &lt;xs:attribute name="warning" type="xs:boolean" default="false"/&gt;
 *   &lt;/xs:complexType&gt;
 * &lt;/xs:element&gt;
 * </PRE>
 *
 */
public class Consistency implements Serializable, Cloneable, IRNode, IModelitemChoice {

    /**
     * 整合性チェックの対象
     * <BR><BR>
     * Generated from : attribute consistency.target
     */
    private String target_;

    /**
     * 条件
     * <BR><BR>
     * Generated from : attribute consistency.cond
     */
    private String cond_;

    /**
     * null を無視するか
     * <BR><BR>
     * Generated from : attribute consistency.ignore_null
     */
    private Boolean ignoreNull_;

    /**
     * 整合性チェック失敗のときエラーにするか、警告にするか。
     * false=エラー, true=警告。デフォルトはfalse。
     * <BR><BR>
     * Generated from : attribute consistency.warning
     */
    private Boolean warning_;

    /**
     * Parent in the IRNode tree, set through rSetParentRNode; rGetRContextResolved climbs through
     * it when this node has no context of its own.
     */
    private IRNode parentRNode_;

    /**
     * Context set directly on this node; null means it must be inherited from an ancestor.
     */
    private RContext rContext_;


    /**
     * Leaves all fields null, so every attribute is unset and serialization emits none of them.
     */
    public Consistency() {
    }



    public Consistency(Consistency source) {
        setup(source);
    }


    public Consistency(RStack rStack) {
        setup(rStack);
    }


    public Consistency(Document doc) {
        setup(doc.getDocumentElement());
    }


    public Consistency(Element element) {
        setup(element);
    }


    public Consistency(File file)
        throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }


    public Consistency(String uri)
        throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }


    public Consistency(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }


    public Consistency(InputStream in)
        throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }


    public Consistency(InputSource is)
        throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }


    public Consistency(Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }


    /**
     * Copies through the getters, so the boolean flags arrive as primitives and an unset
     * ignore_null or warning in the source becomes an explicit false here. For example, a source
     * with warning_ null yields a copy whose checkWarning() is true and whose serialized form now
     * carries the warning attribute.
     */
    public void setup(Consistency source) {
        setTarget(source.getTarget());
        setCond(source.getCond());
        setIgnoreNull(source.getIgnoreNull());
        setWarning(source.getWarning());
    }


    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }


    public void setup(Element element) {
        this.init(element);
    }


    /**
     * Pops the next element from the stack, so the caller's stack position advances by one.
     */
    public void setup(RStack rStack) {
        this.init(rStack.popElement());
    }


    /**
     * Assigns all four fields from the element's attributes; child content is not read. The
     * booleans are read as Boolean objects so the fields can hold null, which checkIgnoreNull and
     * checkWarning report as unset.
     */
    private void init(Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack rStack = new RStack(element);
        {
            this.target_ = URelaxer.getAttributePropertyAsString(element,
                    "target");
        }
        {
            this.cond_ = URelaxer.getAttributePropertyAsString(element, "cond");
        }
        {
            this.ignoreNull_ = URelaxer.getAttributePropertyAsBooleanObject(element,
                    "ignore_null");
        }
        {
            this.warning_ = URelaxer.getAttributePropertyAsBooleanObject(element,
                    "warning");
        }
    }


    /**
     * Delegates to the factory returned by AppschemaFactory.getFactory(), passing this as the
     * source, so the copy is whatever the factory's createConsistency builds from it.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createConsistency(this);
    }


    /**
     * Accepts either a Document or any node inside one; elements must be created by their owning
     * document, which is why a plain node is first resolved to getOwnerDocument().
     */
    public void makeElement(Node node) {
        Document doc;
        {
            if (node instanceof Document) {
                doc = (Document) node;
            } else {
                doc = node.getOwnerDocument();
            }
        }
        Element element = doc.createElement("consistency");
        {
            // Null fields are left out entirely, so a default-constructed instance produces a bare
            // consistency element.
            if (this.target_ != null) {
                URelaxer.setAttributePropertyByString(element, "target",
                    this.target_);
            }
        }
        {
            if (this.cond_ != null) {
                URelaxer.setAttributePropertyByString(element, "cond", this.cond_);
            }
        }
        {
            if (this.ignoreNull_ != null) {
                URelaxer.setAttributePropertyByBoolean(element, "ignore_null",
                    this.ignoreNull_);
            }
        }
        {
            if (this.warning_ != null) {
                URelaxer.setAttributePropertyByBoolean(element, "warning",
                    this.warning_);
            }
        }
        // The new element is appended after any existing children of node.
        node.appendChild(element);
    }


    /**
     * Converts the file to a URL and parses through the URL overload, so file and URL sources
     * share one parse path.
     */
    public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException {
        setup(file.toURL());
    }


    public void setup(String uri)
        throws IOException, SAXException, ParserConfigurationException {
        // The string is handed to UJAXP.getDocument as a URI, not parsed as XML text; the
        // resulting document's root element supplies the attributes.
        setup(UJAXP.getDocument(uri, 0));
    }


    public void setup(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }


    public void setup(InputStream in)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }


    public void setup(InputSource is)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }


    public void setup(Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }


    public Document makeDocument()
        throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        // Passing the Document itself to makeElement makes the consistency element the document's
        // root.
        makeElement(doc);
        return doc;
    }


    public final String getTarget() {
        return this.target_;
    }


    public final void setTarget(String target) {
        this.target_ = target;
    }


    public final String getCond() {
        return this.cond_;
    }


    public final void setCond(String cond) {
        this.cond_ = cond;
    }


    /**
     * An absent flag reads as false, matching the schema default of false for ignore_null.
     */
    public boolean getIgnoreNull() {
        if (ignoreNull_ == null) {
            return false;
        } else {
            return ignoreNull_.booleanValue();
        }
    }


    /**
     * Lets a caller supply its own fallback when the attribute was never set; a stored value
     * always wins over defaultValue.
     */
    public boolean getIgnoreNull(boolean defaultValue) {
        if (ignoreNull_ == null) {
            return defaultValue;
        } else {
            return ignoreNull_.booleanValue();
        }
    }


    public Boolean getIgnoreNullAsBoolean() {
        return ignoreNull_;
    }


    /**
     * Tells unset apart from an explicit false, which getIgnoreNull alone cannot do.
     */
    public boolean checkIgnoreNull() {
        return (ignoreNull_ != null);
    }


    /**
     * Always stores a non-null wrapper, so after this call checkIgnoreNull returns true.
     */
    public void setIgnoreNull(boolean value) {
        this.ignoreNull_ = new Boolean(value);
    }


    /**
     * Accepts null, which returns the flag to unset.
     */
    public void setIgnoreNull(Boolean value) {
        this.ignoreNull_ = value;
    }


    /**
     * Same null-to-false rule as getIgnoreNull; false means a failed check is reported as an error
     * rather than a warning.
     */
    public boolean getWarning() {
        if (warning_ == null) {
            return false;
        } else {
            return warning_.booleanValue();
        }
    }


    public boolean getWarning(boolean defaultValue) {
        if (warning_ == null) {
            return defaultValue;
        } else {
            return warning_.booleanValue();
        }
    }


    public Boolean getWarningAsBoolean() {
        return warning_;
    }


    public boolean checkWarning() {
        return (warning_ != null);
    }


    public void setWarning(boolean value) {
        this.warning_ = new Boolean(value);
    }


    public void setWarning(Boolean value) {
        this.warning_ = value;
    }


    /**
     * Builds the whole element as a string through the StringBuffer overload of makeTextElement.
     */
    public String makeTextDocument() {
        StringBuffer sb = new StringBuffer();
        makeTextElement(sb);
        return new String(sb);
    }


    /**
     * Writes the element as an explicit start and end tag pair with no content. Only the two
     * string attributes pass through escapeAttrQuot; the booleans go through getString unescaped.
     * The Writer and PrintWriter overloads emit the same text and must be kept in step with this
     * one.
     */
    public void makeTextElement(StringBuffer textBuffer) {
        textBuffer.append("<consistency");
        {
            if (target_ != null) {
                textBuffer.append(" target=\"");
                textBuffer.append(URelaxer.escapeAttrQuot(
                        URelaxer.getString(getTarget())));
                textBuffer.append("\"");
            }
        }
        {
            if (cond_ != null) {
                textBuffer.append(" cond=\"");
                textBuffer.append(URelaxer.escapeAttrQuot(
                        URelaxer.getString(getCond())));
                textBuffer.append("\"");
            }
        }
        {
            if (ignoreNull_ != null) {
                textBuffer.append(" ignore_null=\"");
                // Reached only when ignoreNull_ is non-null, so getIgnoreNull() here returns the
                // stored value, not the false default.
                textBuffer.append(URelaxer.getString(getIgnoreNull()));
                textBuffer.append("\"");
            }
        }
        {
            if (warning_ != null) {
                textBuffer.append(" warning=\"");
                textBuffer.append(URelaxer.getString(getWarning()));
                textBuffer.append("\"");
            }
        }
        textBuffer.append(">");
        textBuffer.append("</consistency>");
    }


    /**
     * Streams the same text as the StringBuffer overload; an IOException from the writer stops
     * output midway, leaving a partial tag.
     */
    public void makeTextElement(Writer output)
        throws IOException {
        output.write("<consistency");
        {
            if (target_ != null) {
                output.write(" target=\"");
                output.write(URelaxer.escapeAttrQuot(
                        URelaxer.getString(getTarget())));
                output.write("\"");
            }
        }
        {
            if (cond_ != null) {
                output.write(" cond=\"");
                output.write(URelaxer.escapeAttrQuot(
                        URelaxer.getString(getCond())));
                output.write("\"");
            }
        }
        {
            if (ignoreNull_ != null) {
                output.write(" ignore_null=\"");
                output.write(URelaxer.getString(getIgnoreNull()));
                output.write("\"");
            }
        }
        {
            if (warning_ != null) {
                output.write(" warning=\"");
                output.write(URelaxer.getString(getWarning()));
                output.write("\"");
            }
        }
        output.write(">");
        output.write("</consistency>");
    }


    /**
     * PrintWriter does not throw on write failures, so this overload declares no IOException;
     * errors surface only through the writer's checkError().
     */
    public void makeTextElement(PrintWriter output) {
        output.print("<consistency");
        {
            if (target_ != null) {
                output.print(" target=\"");
                output.print(URelaxer.escapeAttrQuot(
                        URelaxer.getString(getTarget())));
                output.print("\"");
            }
        }
        {
            if (cond_ != null) {
                output.print(" cond=\"");
                output.print(URelaxer.escapeAttrQuot(
                        URelaxer.getString(getCond())));
                output.print("\"");
            }
        }
        {
            if (ignoreNull_ != null) {
                output.print(" ignore_null=\"");
                output.print(URelaxer.getString(getIgnoreNull()));
                output.print("\"");
            }
        }
        {
            if (warning_ != null) {
                output.print(" warning=\"");
                output.print(URelaxer.getString(getWarning()));
                output.print("\"");
            }
        }
        output.print(">");
        output.print("</consistency>");
    }


    public void makeTextAttribute(StringBuffer textBuffer) {
    }


    public void makeTextAttribute(Writer output)
        throws IOException {
    }


    public void makeTextAttribute(PrintWriter output) {
    }


    public String getTargetAsString() {
        return URelaxer.getString(getTarget());
    }


    public String getCondAsString() {
        return URelaxer.getString(getCond());
    }


    /**
     * Goes through getIgnoreNull(), so an unset flag is rendered as if it were false rather than
     * as a null value.
     */
    public String getIgnoreNullAsString() {
        return URelaxer.getString(getIgnoreNull());
    }


    public String getWarningAsString() {
        return URelaxer.getString(getWarning());
    }


    public void setTargetByString(String value) {
        setTarget(value);
    }


    public void setCondByString(String value) {
        setCond(value);
    }


    /**
     * new Boolean(String) yields true only for "true" in any letter case: "TRUE" gives true, while
     * "yes", "1" or null give false, and the flag always ends up set.
     */
    public void setIgnoreNullByString(String value) {
        setIgnoreNull(new Boolean(value).booleanValue());
    }


    /**
     * Same parsing rule as setWarningByString's counterpart for ignore_null: anything but a
     * case-insensitive "true" stores false.
     */
    public void setWarningByString(String value) {
        setWarning(new Boolean(value).booleanValue());
    }


    /**
     * Any exception while rendering falls back to Object's identity string, so rendering failures
     * do not escape toString.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception ex) {
            return super.toString();
        }
    }


    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }


    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }


    /**
     * The list is never filled, so this always returns an empty array; consistency has no child
     * nodes in the tree.
     */
    public IRNode[] rGetRNodes() {
        List list = new ArrayList();
        IRNode[] array = new IRNode[list.size()];
        return (IRNode[]) list.toArray(array);
    }


    public final RContext rGetRContext() {
        return rContext_;
    }


    /**
     * The loop would hand the context to each child; with rGetRNodes empty it runs zero times.
     */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        IRNode[] rNodes = rGetRNodes();
        for (int i = 0; i < rNodes.length; i++) {
            rNodes[i].rSetRContext(rContext_);
        }
    }


    /**
     * Uses its own context first, else asks the parent, so a node without context inherits one
     * from above; with no context and no parent it returns null.
     */
    public RContext rGetRContextResolved() {
        if (rContext_ != null) {
            return rContext_;
        } else if (parentRNode_ == null) {
            return null;
        } else {
            return parentRNode_.rGetRContextResolved();
        }
    }


    /**
     * Requires the element to be named consistency and a new RStack over it to report
     * isEmptyElement(); any child element makes it a non-match even with the right name.
     */
    public static boolean isMatch(Element element) {
        if (!URelaxer.isTargetElement(element, "consistency")) {
            return false;
        }
        RStack rStack = new RStack(element);
        boolean match = false;
        if (!rStack.isEmptyElement()) {
            return false;
        }
        return true;
    }


    /**
     * Peeks without consuming, so the stack is unchanged whatever the result; a null from
     * peekElement gives false.
     */
    public static boolean isMatch(RStack rStack) {
        Element element = rStack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }


    /**
     * Unlike isMatch(RStack), pops the element on success, so a caller can test and consume in one
     * step; on failure the stack is left as it was.
     */
    public static boolean isMatchHungry(RStack rStack) {
        Element element = rStack.peekElement();
        if (element == null) {
            return false;
        }
        if (isMatch(element)) {
            rStack.popElement();
            return true;
        }
        return false;
    }

}
