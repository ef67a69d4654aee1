/*
 * Holds an ordered list of Manifest children and converts it between XML and objects under a
 * "manifestlist" element. Each constructor creates an empty list and hands off to a setup
 * overload. File, URI, URL, stream and reader input are parsed into a DOM Document by UJAXP, and
 * the Document's root element goes to init, which builds each child through the AppschemaFactory.
 * Output goes back out as DOM nodes or as text, and parent and RContext links are kept on the
 * children so a context set on this node reaches them.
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

public class Manifestlist
        implements Serializable, Cloneable, IRNode {

    /**
     * Raw list of Manifest objects in document order; it may hold null when a caller adds one.
     */
    private java.util.List manifest_;
    /**
     * Node that holds this one; rGetRContextResolved climbs through it when no context is set
     * here.
     */
    private IRNode parentRNode_;
    private RContext rContext_;
    public Manifestlist() {
        manifest_ = new java.util.ArrayList();
    }
    public Manifestlist(Manifestlist source) {
        manifest_ = new java.util.ArrayList();
        setup(source);
    }
    public Manifestlist(RStack stack) {
        manifest_ = new java.util.ArrayList();
        setup(stack);
    }
    public Manifestlist(Document doc) {
        manifest_ = new java.util.ArrayList();
        setup(doc.getDocumentElement());
    }
    public Manifestlist(Element element) {
        manifest_ = new java.util.ArrayList();
        setup(element);
    }
    public Manifestlist(File file)
            throws IOException, SAXException, ParserConfigurationException {
        manifest_ = new java.util.ArrayList();
        setup(file);
    }
    public Manifestlist(String uri)
            throws IOException, SAXException, ParserConfigurationException {
        manifest_ = new java.util.ArrayList();
        setup(uri);
    }
    public Manifestlist(URL url)
            throws IOException, SAXException, ParserConfigurationException {
        manifest_ = new java.util.ArrayList();
        setup(url);
    }
    public Manifestlist(InputStream in)
            throws IOException, SAXException, ParserConfigurationException {
        manifest_ = new java.util.ArrayList();
        setup(in);
    }
    public Manifestlist(InputSource is)
            throws IOException, SAXException, ParserConfigurationException {
        manifest_ = new java.util.ArrayList();
        setup(is);
    }
    public Manifestlist(Reader reader)
            throws IOException, SAXException, ParserConfigurationException {
        manifest_ = new java.util.ArrayList();
        setup(reader);
    }
    /**
     * Deep copy: each child is cloned, and addManifest points the clone's parent at this list
     * rather than at the source.
     */
    public void setup(Manifestlist source) {
        manifest_.clear();
        int size = source.manifest_.size();
        for (int i = 0; i < size; i++) {
            addManifest((Manifest)
                    source.getManifest(i).clone());
        }
    }
    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }
    public void setup(Element element) {
        init(element);
    }
    public void setup(RStack stack) {
        init(stack.popElement());
    }
    /**
     * Does not check the element's own name; isMatch does that. The loop stops only when
     * Manifest.isMatch fails on the stack's current state, so each createManifest call must move
     * the stack forward for it to end.
     */
    private void init(Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);
        // Clearing after the factory and stack are ready means a reparse replaces the old children
        // rather than appending to them.
        manifest_.clear();
        while (Manifest.isMatch(stack)) {
            addManifest(factory.createManifest(stack));
        }
    }
    /**
     * Copying goes through the factory, so a factory returning a subclass yields that subclass.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createManifestlist(this);
    }

    public void makeElement(Node parent) {
        Document doc;
        // A Document has no owner document, so it must serve as its own factory for the new
        // element.
        if (parent instanceof Document) {
            doc = (Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        Element element = doc.createElement("manifestlist");
        int size = manifest_.size();
        for (int i = 0; i < size; i++) {
            Manifest value = (Manifest) manifest_.get(i);
            value.makeElement(element);
        }
        // Children are attached to the new element before the element joins the parent tree.
        parent.appendChild(element);
    }
    public void setup(File file)
            throws IOException, SAXException, ParserConfigurationException {
        // File.toURL does not escape characters such as spaces, and the resulting URL is then
        // parsed like any other.
        setup(file.toURL());
    }
    public void setup(String uri)
            throws IOException, SAXException, ParserConfigurationException {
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
        makeElement(doc);
        return doc;
    }
    /**
     * Returns a new array each call; changing it does not change the list, but the Manifest
     * objects are shared.
     */
    public final Manifest[] getManifest() {
        Manifest[] array = new Manifest[manifest_.size()];
        return (Manifest[]) manifest_.toArray(array);
    }
    /**
     * A null array just empties the list; otherwise each entry is added in order.
     */
    public final void setManifest(Manifest[] manifest) {
        manifest_.clear();
        if (manifest != null) {
            for (int i = 0; i < manifest.length; i++) {
                addManifest(manifest[i]);
            }
            // These two loops repeat the parent and context links that addManifest already set for
            // each entry.
            for (int i = 0; i < manifest.length; i++) {
                ((IRNode) manifest[i]).rSetParentRNode(this);
            }
            for (int i = 0; i < manifest.length; i++) {
                ((IRNode) manifest[i]).rSetRContext(rGetRContext());
            }
        }
    }
    /**
     * Passing null leaves the list holding one null entry, not empty.
     */
    public final void setManifest(Manifest manifest) {
        manifest_.clear();
        addManifest(manifest);
        if (manifest != null) {
            ((IRNode) manifest).rSetParentRNode(this);
        }
        if (manifest != null) {
            ((IRNode) manifest).rSetRContext(rGetRContext());
        }
    }
    /**
     * The child receives this list's current context; rSetRContext may then push that context
     * further down the child's own subtree.
     */
    public final void addManifest(Manifest manifest) {
        manifest_.add(manifest);
        if (manifest != null) {
            ((IRNode) manifest).rSetParentRNode(this);
        }
        if (manifest != null) {
            ((IRNode) manifest).rSetRContext(rGetRContext());
        }
    }
    public final void addManifest(Manifest[] manifest) {
        for (int i = 0; i < manifest.length; i++) {
            addManifest(manifest[i]);
        }
        for (int i = 0; i < manifest.length; i++) {
            ((IRNode) manifest[i]).rSetParentRNode(this);
        }
        for (int i = 0; i < manifest.length; i++) {
            ((IRNode) manifest[i]).rSetRContext(rGetRContext());
        }
    }
    public final int sizeManifest() {
        return manifest_.size();
    }
    public final Manifest getManifest(int index) {
        return (Manifest) manifest_.get(index);
    }
    /**
     * Unlike addManifest(Manifest), this replaces in place and sets only the parent link, not the
     * RContext.
     */
    public final void setManifest(int index, Manifest manifest) {
        manifest_.set(index, manifest);
        if (manifest != null) {
            ((IRNode) manifest).rSetParentRNode(this);
        }
    }
    /**
     * Inserts before the given index, shifting later children up; it sets the parent link but not
     * the RContext.
     */
    public final void addManifest(int index, Manifest manifest) {
        manifest_.add(index, manifest);
        if (manifest != null) {
            ((IRNode) manifest).rSetParentRNode(this);
        }
    }
    /**
     * The removed child keeps its parent and context links.
     */
    public final void removeManifest(int index) {
        manifest_.remove(index);
    }
    /**
     * Removes only the first entry equal to the argument, and does nothing if none is found.
     */
    public final void removeManifest(Manifest manifest) {
        manifest_.remove(manifest);
    }
    public final void clearManifest() {
        manifest_.clear();
    }
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }
    /**
     * Writes the tag and each child's text in list order; nothing here escapes text, so any
     * escaping rests on Manifest.makeTextElement.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<manifestlist");
        buffer.append(">");
        int size = manifest_.size();
        for (int i = 0; i < size; i++) {
            Manifest value = (Manifest) manifest_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.append("</manifestlist>");
    }
    public void makeTextElement(Writer buffer) throws IOException {
        buffer.write("<manifestlist");
        buffer.write(">");
        int size = manifest_.size();
        for (int i = 0; i < size; i++) {
            Manifest value = (Manifest) manifest_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.write("</manifestlist>");
    }

    /**
     * PrintWriter records write errors internally instead of throwing, so unlike the Writer form
     * this one declares no IOException.
     */
    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<manifestlist");
        buffer.print(">");
        int size = manifest_.size();
        for (int i = 0; i < size; i++) {
            Manifest value = (Manifest) manifest_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.print("</manifestlist>");
    }
    /**
     * The manifestlist element has no attributes, so this and the two overloads below write
     * nothing.
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }
    public void makeTextAttribute(Writer buffer) throws IOException {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }
    /**
     * If building the text throws, for example on a null child, it falls back to Object.toString
     * instead of failing.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception e) {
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
     * Builds a new array on each call, so callers can iterate it while the list changes.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        classNodes.addAll(manifest_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }
    public final RContext rGetRContext() {
        return rContext_;
    }
    /**
     * Setting a context here, null included, overwrites the context of every current child in
     * turn, so a later set on this node replaces any context set on a child directly.
     */
    public final void rSetRContext(RContext context) {
        rContext_ = context;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }
    /**
     * Returns the nearest context found going up the parent chain; returns null when no node on
     * the chain has one.
     */
    public RContext rGetRContextResolved() {
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        } else {
            return parentRNode_.rGetRContextResolved();
        }
    }
    /**
     * Accepts only a manifestlist element whose content is fully taken up by manifest children.
     * Any number of them, zero included, may match; after the loop takes as many as
     * Manifest.isMatchHungry accepts, true is returned only if the stack reports no remaining
     * content.
     */
    public static boolean isMatch(Element element) {
        if (!URelaxer.isTargetElement(element, "manifestlist")) {
            return false;
        }
        RStack target = new RStack(element);
        boolean $match$ = false;
        while (Manifest.isMatchHungry(target)) {
            $match$ = true;
        }
        if (!target.isEmptyElement()) {
            return false;
        }
        return true;
    }
    /**
     * Only looks at the top element and never pops it, so the caller's stack is unchanged.
     */
    public static boolean isMatch(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        } else {
            return isMatch(element);
        }
    }
    /**
     * Pops the top element only when it matches, so a failed test leaves the stack as it was.
     */
    public static boolean isMatchHungry(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        } else if (isMatch(element)) {
            stack.popElement();
            return true;
        } else {
            return false;
        }
    }
}
