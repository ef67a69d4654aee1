/*
 * Binds a modelitemgroup XML element, holding an optional idref attribute and an ordered list of
 * Modelitem children, in the same way as Messagejob. Every input path ends in init, which reads
 * the attribute and takes matching children off an RStack. makeElement or makeTextElement writes
 * them back in list order. List mutators make this node each child's parent and hand the child the
 * current RContext, which rSetRContext later propagates downward. getIdrefAsIRNode resolves the
 * idref value to another node through the context, and matching requires at least one Modelitem
 * child.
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
 * Implements IModelChoice so an instance can stand wherever that choice type is expected, and
 * IRNode for the parent and context links.
 */
public class Modelitemgroup
implements Serializable, Cloneable, IRNode, IModelChoice {
    private String idref_;
    /** DTD: modelitem+ */
    private List    modelitem_        = new ArrayList();

    /** The parent relaxed node. */
    private IRNode     parentRNode_;
    /** The relaxed context. */
    private RContext   rContext_;

    public Modelitemgroup() {
    }
    public Modelitemgroup(final Modelitemgroup source) {
        setup(source);
    }
    /**
     * Takes the next element off rStack before parsing it.
     */
    public Modelitemgroup(final RStack rStack) {
        setup(rStack);
    }
    public Modelitemgroup(final Document document) {
        setup(document.getDocumentElement() /* root */);
    }
    public Modelitemgroup(final Element element) {
        setup(element);
    }
    public Modelitemgroup(final File file)
        throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }
    public Modelitemgroup(final String uri)
        throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }
    public Modelitemgroup(final URL url)
        throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }
    public Modelitemgroup(final InputStream inputStream)
        throws IOException, SAXException, ParserConfigurationException {
        setup(inputStream);
    }
    public Modelitemgroup(final InputSource inputSource)
        throws IOException, SAXException, ParserConfigurationException {
        setup(inputSource);
    }
    public Modelitemgroup(final Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }

    /**
     * The idref string is shared, while each Modelitem is cloned so the copy owns separate
     * children, which addModelitem re-parents to this object.
     */
    public void setup(final Modelitemgroup source) {
        setIdref(source.getIdref());
        // DTD: modelitem+
        {
            modelitem_.clear();
            for (int loop1 = 0, loop2 = source.modelitem_.size(); loop1 < loop2; loop1++) {
                final Modelitem modelitem = source.getModelitem(loop1);
                addModelitem((Modelitem) modelitem.clone());
            }
        }
    }

    public void setup(final Document document) {
        setup(document.getDocumentElement() /* root */);
    }
    public void setup(final Element element) {
        init(element);
    }
    public void setup(final RStack rStack) {
        init(rStack.popElement());
    }
    /**
     * init does not enforce the one-or-more rule of modelitem+: an element with no matching
     * children parses into an empty list.
     */
    private void init(final Element element) {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        final RStack rStack = new RStack(element);
        idref_ = URelaxer.getAttributePropertyAsString(element, "idref");
        // DTD: modelitem+
        {
            modelitem_.clear();
            // Modelitem.isMatch only peeks; the loop advances because factory.createModelitem is
            // given rStack, and it stops at the first child that does not match.
            while (Modelitem.isMatch(rStack)) {
                final Modelitem modelitem = factory.createModelitem(rStack);
                addModelitem(modelitem);
            }
        }
    }

    /**
     * The copy comes from createModelitemgroup, so its runtime type is the factory's choice.
     */
    public Object clone() {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createModelitemgroup(this);
    }

    public void makeElement(final Node node) {
        final Document document;
        // A Document target makes modelitemgroup the root; any other node gets it as a new last
        // child, created through that node's owner document.
        if (node instanceof Document) {
            document = (Document) node;
        }
        else {
            document = node.getOwnerDocument();
        }
        final Element element = document.createElement("modelitemgroup");
        if (idref_ != null) {
            URelaxer.setAttributePropertyByString(element, "idref", idref_);
        }
        // DTD: modelitem+
        {
            // An empty list still writes the element without children, even though isMatch rejects
            // such an element.
            for (int loop1 = 0, loop2 = modelitem_.size(); loop1 < loop2; loop1++) {
                final Modelitem modelitem = (Modelitem) modelitem_.get(loop1);
                modelitem.makeElement(element);
            }
        }
        node.appendChild(element);
    }

    public void setup(final File file)
        throws IOException, SAXException, ParserConfigurationException {
        // File input is turned into a URL and parsed through the URL overload.
        setup(file.toURL());
    }
    public void setup(final String uri)
        throws IOException, SAXException, ParserConfigurationException {
        // Parses the source into a Document and hands it to setup(Document), which reads the root
        // element.
        setup(UJAXP.getDocument(uri, 0));
    }
    public void setup(final URL url)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }
    public void setup(final InputStream inputStream)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(inputStream, 0));
    }
    public void setup(final InputSource inputSource)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(inputSource, 0));
    }
    public void setup(final Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }
    public Document makeDocument()
        throws ParserConfigurationException {
        final Document document = UJAXP.makeDocument();
        makeElement(document);
        return document;
    }

    /**
     * The idref attribute.
     */
    public final String getIdref() {
        return idref_;
    }
    public final void setIdref(final String idref) {
        idref_ = idref;
    }

    public final Modelitem[] getModelitem() {
        // Returns a snapshot array; the list itself is never exposed.
        final Modelitem array[] = new Modelitem[modelitem_.size()];
        return (Modelitem[]) modelitem_.toArray(array);
    }
    public final void setModelitem(final Modelitem array[]) {
        // A null array empties the list; a null entry inside a non-null array is added and then
        // throws NullPointerException in the parent loop.
        modelitem_.clear();
        if (array != null) {
            for (int loop = 0; loop < array.length; loop++) {
                addModelitem(array[loop]);
            }
            for (int loop = 0; loop < array.length; loop++) {
                array[loop].rSetParentRNode(this);
            }
            for (int loop = 0; loop < array.length; loop++) {
                array[loop].rSetRContext(rGetRContext());
            }
        }
    }
    public final void setModelitem(final Modelitem modelitem) {
        // A null modelitem leaves a list holding one null.
        modelitem_.clear();
        addModelitem(modelitem);
        if (modelitem != null) {
            modelitem.rSetParentRNode(this);
        }
        if (modelitem != null) {
            modelitem.rSetRContext(rGetRContext());
        }
    }
    public final void addModelitem(final Modelitem modelitem) {
        // The context handed down is this node's own rContext_, which may be null even when an
        // ancestor has one.
        modelitem_.add(modelitem);
        if (modelitem != null) {
            modelitem.rSetParentRNode(this);
        }
        if (modelitem != null) {
            modelitem.rSetRContext(rGetRContext());
        }
    }
    public final void addModelitem(final Modelitem array[]) {
        // Unlike setModelitem(Modelitem[]), this overload throws NullPointerException on a null
        // array.
        for (int loop = 0; loop < array.length; loop++) {
            addModelitem(array[loop]);
        }
        for (int loop = 0; loop < array.length; loop++) {
            array[loop].rSetParentRNode(this);
        }
        for (int loop = 0; loop < array.length; loop++) {
            array[loop].rSetRContext(rGetRContext());
        }
    }
    public final int sizeModelitem() {
        return modelitem_.size();
    }
    public final Modelitem getModelitem(final int index) {
        return (Modelitem) modelitem_.get(index);
    }
    public final void setModelitem(final int index, final Modelitem modelitem) {
        // Replaces in place and sets only the parent link; the child's context is unchanged.
        modelitem_.set(index, modelitem);
        if (modelitem != null) {
            modelitem.rSetParentRNode(this);
        }
    }
    public final void addModelitem(final int index, final Modelitem modelitem) {
        // Inserts at index, shifting later entries; only the parent link is set.
        modelitem_.add(index, modelitem);
        if (modelitem != null) {
            modelitem.rSetParentRNode(this);
        }
    }
    public final void removeModelitem(final int index) {
        // Removing the last item leaves an empty group, which makeElement still writes but isMatch
        // rejects.
        modelitem_.remove(index);
    }
    public final void removeModelitem(final Modelitem modelitem) {
        modelitem_.remove(modelitem);
    }
    public final void clearModelitem() {
        modelitem_.clear();
    }

    public String makeTextDocument() {
        final StringBuffer stringBuffer = new StringBuffer();
        makeTextElement(stringBuffer);
        return new String(stringBuffer);
    }
    public void makeTextElement(final StringBuffer stringBuffer) {
        // A null idref is omitted and a set one is quote-escaped; with idref set and no items the
        // output is <modelitemgroup idref="..."></modelitemgroup>.
        stringBuffer.append("<modelitemgroup");
        if (idref_ != null) {
            stringBuffer.append(" idref=\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref()))).append("\"");
        }
        stringBuffer.append(">");
        // DTD: modelitem+
        {
            for (int loop1 = 0, loop2 = modelitem_.size(); loop1 < loop2; loop1++) {
                final Modelitem modelitem = (Modelitem) modelitem_.get(loop1);
                modelitem.makeTextElement(stringBuffer);
            }
        }
        stringBuffer.append("</modelitemgroup>");
    }
    public void makeTextElement(final Writer writer)
        throws IOException {
        // Streams the same markup; an IOException partway leaves a partial element on writer.
        writer.write("<modelitemgroup");
        if (idref_ != null) {
            writer.write(" idref=\""); writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref()))); writer.write("\"");
        }
        writer.write(">");
        // DTD: modelitem+
        {
            for (int loop1 = 0, loop2 = modelitem_.size(); loop1 < loop2; loop1++) {
                final Modelitem modelitem = (Modelitem) modelitem_.get(loop1);
                modelitem.makeTextElement(writer);
            }
        }
        writer.write("</modelitemgroup>");
    }
    public void makeTextElement(final PrintWriter printWriter) {
        // Write errors are not thrown here, so callers check the PrintWriter for them.
        printWriter.print("<modelitemgroup");
        if (idref_ != null) {
            printWriter.print(" idref=\""); printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref()))); printWriter.print("\"");
        }
        printWriter.print(">");
        // DTD: modelitem+
        {
            for (int loop1 = 0, loop2 = modelitem_.size(); loop1 < loop2; loop1++) {
                final Modelitem modelitem = (Modelitem) modelitem_.get(loop1);
                modelitem.makeTextElement(printWriter);
            }
        }
        printWriter.print("</modelitemgroup>");
    }
    /**
     * Has nothing to write separately, because makeTextElement already includes idref.
     */
    public void makeTextAttribute(final StringBuffer stringBuffer) {
    }
    public void makeTextAttribute(final Writer writer)
        throws IOException {
    }
    public void makeTextAttribute(final PrintWriter printWriter) {
    }

    public String getIdrefAsString() {
        return URelaxer.getString(getIdref());
    }
    public void setIdrefByString(final String string) {
        setIdref(string);
    }

    public String toString() {
        // Returns the default Object text if building the markup fails, such as on a null list
        // entry.
        try {
            return makeTextDocument();
        }
        catch (Exception exception) {
            return super.toString();
        }
    }

    /** Returns the parent relaxed node (maybe null). */
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }
    /** Sets the parent relaxed node. */
    public final void rSetParentRNode(final IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }
    /** Returns the array of child relaxed nodes (never null). */
    public IRNode[] rGetRNodes() {
        // Returns a fresh array of the current items, empty rather than null when there are none.
        final List classNodes = new ArrayList();
        classNodes.addAll(modelitem_);
        final IRNode rNodes[] = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(rNodes);
    }
    /** Returns the relaxed context (maybe null). */
    public final RContext rGetRContext() {
        return rContext_;
    }
    /** Sets the relaxed context. */
    public final void rSetRContext(final RContext rContext) {
        // Stores the context, then passes the same value to every child through its rSetRContext.
        rContext_ = rContext;
        {
            final IRNode contextRNodes[] = rGetRNodes();
            for (int loop = 0; loop < contextRNodes.length; loop++) {
                contextRNodes[loop].rSetRContext(rContext_);
            }
        }
    }
    /** Returns the RContext (maybe null). */
    public RContext rGetRContextResolved() {
        // The node's own context wins; otherwise the parent is asked, recursing upward, and null
        // results at a node with neither a context nor a parent.
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }
    /** Returns the IRNode referenced by idref (maybe null). */
    public IRNode getIdrefAsIRNode() {
        // Uses only this node's own context, not rGetRContextResolved, so it returns null whenever
        // rContext_ is unset, even if an ancestor has one; otherwise the lookup is keyed by the
        // idref string.
        if (rContext_ == null) {
            return null;
        }
        return rContext_.getIRNode(getIdref());
    }

    // ================================================================
    // A. Match methods
    // ================================================================
 
    /**
     * Returns true if matching element.
     * @return true if matching.
     */
    static public boolean isMatch(final Element element) {
        // Requires the element name and at least one Modelitem: the first isMatchHungry call must
        // succeed, further ones are optional, and then no child may remain. For example, a
        // modelitemgroup with no children fails at the first check.
        if (!URelaxer.isTargetElement(element, "modelitemgroup")) {
            return false;
        }
        final RStack rStack = new RStack(element);
        {
            int count = 0;
            if (!Modelitem.isMatchHungry(rStack)) {
                return false;
            }
            count++;
            while (Modelitem.isMatchHungry(rStack)) {
                count++;
            }
        }
        if (!rStack.isEmptyElement()) {
            return false;
        }
        return true;
    }
    static public boolean isMatch(final RStack rStack) {
        final Element element = rStack.peekElement();
        // An empty stack means there is nothing to match.
        if (element == null) {
            // EOF
            return false;
        }
        return isMatch(element);
    }
    static public boolean isMatchHungry(final RStack rStack) {
        final Element element = rStack.peekElement();
        if (element == null) {
            // EOF
            return false;
        }
        // Advances the stack only when the element matches, leaving it untouched for other
        // candidates otherwise.
        if (isMatch(element)) {
            rStack.popElement();
            return true;
        }
        return false;
    }
}
