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
 * Definition of Manifest.
 */
public class Manifest implements Serializable, Cloneable, IRNode {

    /**
     * Generated constuctor.
     *
     * Initializes the attributes as empty Strings.
     *
     */
    public Manifest() {

        // Set initial value

        name_ = "";
        // Both attributes start as empty strings, not null, so a new instance writes name="" and
        // main="".
        main_ = "";
    }

    /**
     * Generated Copy constructor.
     */
    public Manifest(Manifest object) {
        setup(object);
    }

    /**
     * Do not use it;
     */
    public Manifest(RStack stack) {
        setup(stack);
    }

    /**
     * Generated helper constuctor.
     */ 
    public Manifest(Document doc) {
        // Uses only the document's root element.
        setup(doc.getDocumentElement());
    }

    /**
     * Generated helper constuctor to new from Element.
     */ 
    public Manifest(Element element) {
        setup(element);
    }

    /**
     * Generated helper constuctor to new from File.
     */
    public Manifest(File file) throws IOException,
    SAXException, ParserConfigurationException {
        setup(file);
    }

    /**
     * Generated helper constuctor to new from URI.
     */
    public Manifest(String uri) throws IOException,
    SAXException, ParserConfigurationException {
        setup(uri);
    }

    /**
     * Generated helper constuctor to new from URL.
     */
    public Manifest(URL url) throws IOException,
    SAXException, ParserConfigurationException {
        setup(url);
    }

    /**
     * Generated helper constuctor to new from InputStream.
     */
    public Manifest(InputStream in) throws IOException,
    SAXException, ParserConfigurationException {
        setup(in);
    }

    /**
     * Generated helper constuctor to new from InputSource.
     */
    public Manifest(InputSource is) throws IOException,
    SAXException, ParserConfigurationException {
        setup(is);
    }

    /**
     * Generated helper constuctor to new from Reader.
     */
    public Manifest(Reader reader) throws IOException,
    SAXException, ParserConfigurationException {
        setup(reader);
    }

    /**
     * Generated setup method (as a copy constructor).
     */
    public void setup(Manifest object) {
        // The Strings are shared with the source (they are immutable), and the propertyfile
        // children are cloned. After this, editing the source's children does not affect this
        // instance.
        setName(object.getName());
        setMain(object.getMain());
        // Cleared first, so setup on a populated instance replaces its children instead of
        // appending to them.
        propertyfile_.clear();
        for (int i=0, size=object.propertyfile_.size(); i<size; i++) {
            // Adding each clone reparents it to this node and gives it this node's context.
            addPropertyfile((Propertyfile)(object.getPropertyfile(i).clone()));
        }
        // Passes a fresh array from the source. The new list holds the same String references but
        // is a separate list.
        setManifestClasspath(object.getManifestClasspath());
    }

    /**
     * Generated setup method (as a Document constructor).
     */
    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }

    /**
     * Generated setup method (as an Element constructor).
     */
    public void setup(Element element) { 
        init(element);
    }

    /**
     * Generated setup method (as a RStack constructor).
     *
     * It is NOT lawful that simulate XMLSchema.
     * You should call isMatch(First) before.
     */
    public void setup(RStack stack) {
        // Pops the next element without checking it. Calling this after isMatch(RStack) returned
        // false builds from the wrong element.
        init(stack.popElement());
    }

    /**
     * The guts of setup
     */
    private void init(Element element) {
        // Builds the instance from a manifest element. Attributes are read straight from the
        // element. Child elements are taken from an RStack in document order, so every
        // propertyfile child has to come before the manifest_classpath children.
        IAppschemaFactory af = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);

        // Set attributes

        name_ = URelaxer.getAttributePropertyAsString(element, "name");
        main_ = URelaxer.getAttributePropertyAsString(element, "main");

        // Set content elements

        propertyfile_.clear();
        // Takes propertyfile children while the next one matches. Each new child gets this node as
        // its parent and this node's current context through addPropertyfile.
        while (Propertyfile.isMatch(stack)) {
            addPropertyfile(af.createPropertyfile(stack));
        }
        // Read only after the propertyfile loop, so manifest_classpath elements are picked up from
        // where that loop stopped.
        manifestClasspath_ = URelaxer.getElementPropertyAsStringListByStack(stack, "manifest_classpath");
    }



    /**
     * Generated abstract method @see java.lang.Object#clone()
     */
    @Override
    public Object clone() { 
        IAppschemaFactory af = AppschemaFactory.getFactory();
        // The copy comes from the factory instead of Object.clone, so Cloneable's field-by-field
        // copy is never used.
        return af.createManifest(this);
    }

    /**
     * Produce DOM element from java instance.
     */
    public void makeElement(Node parent) {
        Document doc;
        // Accepts a Document as parent, so makeDocument can make this element the document root.
        if (parent instanceof Document) doc = (Document) parent;
        else doc = parent.getOwnerDocument();
        Element element = doc.createElement("manifest");

        // A null attribute is left out. The constructor's empty strings are written as empty
        // attributes.
        if (name_ != null) {
            URelaxer.setAttributePropertyByString(element, "name", name_);
        }
        if (main_ != null) {
            URelaxer.setAttributePropertyByString(element, "main", main_);
        }

        // Make content elements

        for (int i=0, size=propertyfile_.size(); i<size; i++) {
            // Children are written before manifest_classpath, the same order init and isMatch
            // expect.
            Propertyfile value = (Propertyfile) propertyfile_.get(i);
            value.makeElement(element);
        }
        URelaxer.setElementPropertyByStringList(element, "manifest_classpath", manifestClasspath_);
        // Appended last, after the element is fully built.
        parent.appendChild(element);
    }

    /**
     * Generated method to reuse instance from File.
     */
    public void setup(File file) throws IOException,
    SAXException, ParserConfigurationException {
        // A File is read through its URL form.
        setup(file.toURL());
    }

    /**
     * Generated method to reuse instance from URI.
     */
    public void setup(String uri) throws IOException,
    SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(uri, 0));
    }

    /**
     * Generated method to reuse instance from URL.
     */
    public void setup(URL url) throws IOException,
    SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    /**
     * Generated method to reuse instance from InputStream.
     */
    public void setup(InputStream in) throws IOException,
    SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }

    /**
     * Generated method to reuse instance from InputSource.
     */
    public void setup(InputSource is) throws IOException,
    SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }

    /**
     * Generated method to reuse instance from Reader.
     */
    public void setup(Reader reader) throws IOException,
    SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * Generated method to make a new Document with instance.
     */
    public Document makeDocument() throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    /**
     * Generated get accessor for the attribute 'name'.
     * @return String
     */
    public final String getName() {
        return name_;
    }

    /**
     * Generated set accessor for the attribute 'name'.
     * @param name  String
     */
    public final void setName(String name) {
        name_ = name;
    }

    /**
     * Generated get accessor for the attribute 'main'.
     * @return String
     */
    public final String getMain() {
        return main_;
    }

    /**
     * Generated set accessor for the attribute 'main'.
     * @param main  String
     */
    public final void setMain(String main) {
        main_ = main;
    }

    /**
     * Generated get accessor for the child element 'propertyfile'.
     * @return Propertyfile[] 
     */
    public final Propertyfile[] getPropertyfile() {
        Propertyfile[] result
            = new Propertyfile[propertyfile_.size()];
        // A new array each call, but it holds the same Propertyfile objects, so changing an
        // element changes this instance.
        return (Propertyfile[]) propertyfile_.toArray(result);
    }

    /**
     * Generated set accessor for the child element 'propertyfile'.
     * @param propertyfile Propertyfile[] 
     */
    public final void setPropertyfile(Propertyfile[] propertyfile) {
        propertyfile_.clear();
        if (propertyfile != null) {
            for (int i=0; i<propertyfile.length; i++) {
                addPropertyfile(propertyfile[i]);
            }

            // addPropertyfile above has already set parent and context on each entry. These loops
            // assign the same values again.
            for (int i=0; i<propertyfile.length; i++) propertyfile[i].rSetParentRNode(this);
            for (int i=0; i<propertyfile.length; i++) propertyfile[i].rSetRContext(rGetRContext());
        }
    }

    /**
     * Generated set accessor for the child element 'propertyfile'.
     * @param propertyfile Propertyfile 
     */
    public final void setPropertyfile(Propertyfile propertyfile) {
        propertyfile_.clear();
        addPropertyfile(propertyfile);

        // A null argument leaves a single null entry in the list.
        if (propertyfile != null) propertyfile.rSetParentRNode(this);

        if (propertyfile != null) propertyfile.rSetRContext(rGetRContext());
    }

    /**
     * Generated add accessor for the child element 'propertyfile'.
     * @param propertyfile Propertyfile 
     */
    public final void addPropertyfile(Propertyfile propertyfile) {
        propertyfile_.add(propertyfile);

        // A child takes this node's context as it is now. If the context is set later,
        // rSetRContext pushes it down.
        if (propertyfile != null) propertyfile.rSetParentRNode(this);

        if (propertyfile != null) propertyfile.rSetRContext(rGetRContext());
    }

    /**
     * Generated add accessor for the child element 'propertyfile'.
     * @param propertyfile Propertyfile[] 
     */
    public final void addPropertyfile(Propertyfile[] propertyfile) {
        for (int i=0; i<propertyfile.length; i++) {
            addPropertyfile(propertyfile[i]);
        }

        for (int i=0; i<propertyfile.length; i++) propertyfile[i].rSetParentRNode(this);
        for (int i=0; i<propertyfile.length; i++) propertyfile[i].rSetRContext(rGetRContext());
    }

    /**
     * Generated size accessor for the child element 'propertyfile'.
     * @return int 
     */
    public final int sizePropertyfile() {
        return propertyfile_.size();
    }

    /**
     * Generated get accessor for the child element 'propertyfile'.
     * @param i int 
     * @return Propertyfile 
     */
    public final Propertyfile getPropertyfile(int i) {
        return (Propertyfile) propertyfile_.get(i);
    }

    /**
     * Generated set accessor for the child element 'propertyfile'.
     * @param i int 
     * @param propertyfile Propertyfile 
     */
    public final void setPropertyfile(int i, Propertyfile propertyfile) {
        propertyfile_.set(i, propertyfile);

        // Only the parent is set here, not the context. The child finds a context through
        // rGetRContextResolved walking up to this node.
        if (propertyfile != null) propertyfile.rSetParentRNode(this);
    }

    /**
     * Generated add accessor for the child element 'propertyfile'.
     * @param i int 
     * @param propertyfile Propertyfile 
     */
    public final void addPropertyfile(int i, Propertyfile propertyfile) {
        // Like the indexed set, only the parent link is set.
        propertyfile_.add(i, propertyfile);

        if (propertyfile != null) propertyfile.rSetParentRNode(this);
    }

    /**
     * Generated remove accessor for the child element 'propertyfile'.
     * @param i int 
     */
    public final void removePropertyfile(int i) {
        // The removed child keeps its parent and context references.
        propertyfile_.remove(i);
    }

    /**
     * Generated remove accessor for the child element 'propertyfile'.
     * @param propertyfile Propertyfile 
     */
    public final void removePropertyfile(Propertyfile propertyfile) {
        propertyfile_.remove(propertyfile);
    }

    /**
     * Generated clear accessor for the child element 'propertyfile'.
     */
    public final void clearPropertyfile() {
        propertyfile_.clear();
    }
    
    /**
     * Generated get accessor for the child element 'manifestClasspath'.
     * @return String[]
     */
    public final String[] getManifestClasspath() {
        String[] result
            = new String[manifestClasspath_.size()];
        // Returns a copy, so changes to the array do not reach the list.
        return (String[]) manifestClasspath_.toArray(result);
    }

    /**
     * Generated set accessor for the child element 'manifestClasspath'.
     * @param manifestClasspath String[] 
     */
    public final void setManifestClasspath(String[] manifestClasspath) {
        manifestClasspath_.clear();
        // A null array leaves the list empty.
        if (manifestClasspath != null) {
            for (int i=0; i<manifestClasspath.length; i++) {
                addManifestClasspath(manifestClasspath[i]);
            }
        }
    }

    /**
     * Generated set accessor for the child element 'manifestClasspath'.
     * @param manifestClasspath String 
     */
    public final void setManifestClasspath(String manifestClasspath) {
        manifestClasspath_.clear();
        addManifestClasspath(manifestClasspath);
    }

    /**
     * Generated add accessor for the child element 'manifestClasspath'.
     * @param manifestClasspath String 
     */
    public final void addManifestClasspath(String manifestClasspath) {
        manifestClasspath_.add(manifestClasspath);
    }

    /**
     * Generated add accessor for the child element 'manifestClasspath'.
     * @param manifestClasspath String[] 
     */
    public final void addManifestClasspath(String[] manifestClasspath) {
        for (int i=0; i<manifestClasspath.length; i++) {
            addManifestClasspath(manifestClasspath[i]);
        }
    }

    /**
     * Generated size accessor for the child element 'manifestClasspath'.
     * @return int 
     */
    public final int sizeManifestClasspath() {
        return manifestClasspath_.size();
    }

    /**
     * Generated get accessor for the child element 'manifestClasspath'.
     * @param i int 
     * @return String 
     */
    public final String getManifestClasspath(int i) {
        return (String) manifestClasspath_.get(i);
    }

    /**
     * Generated set accessor for the child element 'manifestClasspath'.
     * @param i int 
     * @param manifestClasspath String 
     */
    public final void setManifestClasspath(int i, String manifestClasspath) {
        manifestClasspath_.set(i, manifestClasspath);
    }

    /**
     * Generated add accessor for the child element 'manifestClasspath'.
     * @param i int 
     * @param manifestClasspath String 
     */
    public final void addManifestClasspath(int i, String manifestClasspath) {
        manifestClasspath_.add(i, manifestClasspath);
    }

    /**
     * Generated remove accessor for the child element 'manifestClasspath'.
     * @param i int 
     */
    public final void removeManifestClasspath(int i) {
        manifestClasspath_.remove(i);
    }

    /**
     * Generated remove accessor for the child element 'manifestClasspath'.
     * @param manifestClasspath String 
     */
    public final void removeManifestClasspath(String manifestClasspath) {
        manifestClasspath_.remove(manifestClasspath);
    }

    /**
     * Generated clear accessor for the child element 'manifestClasspath'.
     */
    public final void clearManifestClasspath() {
        manifestClasspath_.clear();
    }
    

    /**
     * Generated dump methods.
     */
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Generated dump methods.
     */
    public void makeTextElement(StringBuffer buffer) {
        // Output follows the same layout as makeElement: name and main attributes, propertyfile
        // children, then manifest_classpath elements.
        buffer.append("<manifest");
        if (name_ != null) {
            buffer.append(" name=\"");
            // Attribute values are escaped for a double-quoted attribute.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.append("\"");
        }
        if (main_ != null) {
            buffer.append(" main=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMain())));
            buffer.append("\"");
        }
        buffer.append(">");
        for (int i=0, size=propertyfile_.size(); i<size; i++) {
            Propertyfile value = (Propertyfile) propertyfile_.get(i);
            value.makeTextElement(buffer);
        }

        for (int i=0, size=sizeManifestClasspath(); i<size; i++) {
            buffer.append("<manifest_classpath>");
            // Classpath text is escaped as character data, not as an attribute.
            buffer.append(URelaxer.escapeCharData(URelaxer.getString(getManifestClasspath(i))));
            buffer.append("</manifest_classpath>");
        }
        buffer.append("</manifest>");
    }

    /**
     * Generated dump methods.
     */
    public void makeTextElement(Writer buffer) throws IOException {
        buffer.write("<manifest");
        if (name_ != null) {
            buffer.write(" name=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.write("\"");
        }
        if (main_ != null) {
            buffer.write(" main=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMain())));
            buffer.write("\"");
        }
        buffer.write(">");
        for (int i=0, size=propertyfile_.size(); i<size; i++) {
            Propertyfile value = (Propertyfile) propertyfile_.get(i);
            value.makeTextElement(buffer);
        }

        for (int i=0, size=sizeManifestClasspath(); i<size; i++) {
            buffer.write("<manifest_classpath>");
            buffer.write(URelaxer.escapeCharData(URelaxer.getString(getManifestClasspath(i))));
            buffer.write("</manifest_classpath>");
        }
        buffer.write("</manifest>");
    }

    /**
     * Generated dump methods.
     */
    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<manifest");
        if (name_ != null) {
            buffer.print(" name=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.print("\"");
        }
        if (main_ != null) {
            buffer.print(" main=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMain())));
            buffer.print("\"");
        }
        buffer.print(">");
        for (int i=0, size=propertyfile_.size(); i<size; i++) {
            Propertyfile value = (Propertyfile) propertyfile_.get(i);
            value.makeTextElement(buffer);
        }

        for (int i=0, size=sizeManifestClasspath(); i<size; i++) {
            buffer.print("<manifest_classpath>");
            buffer.print(URelaxer.escapeCharData(URelaxer.getString(getManifestClasspath(i))));
            buffer.print("</manifest_classpath>");
        }
        buffer.print("</manifest>");
    }

    /**
     * Generated dump methods.
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }

    /**
     * Generated dump methods.
     */
    public void makeTextAttribute(Writer buffer) throws IOException {
    }

    /**
     * Generated dump methods.
     */
    public void makeTextAttribute(PrintWriter buffer) {
    }

    /**
     * Generated get accessor for the attribute 'nameAsString'.
     * @return String
     */
    public String getNameAsString() {
        return URelaxer.getString(getName());
    }

    /**
     * Generated get accessor for the attribute 'mainAsString'.
     * @return String
     */
    public String getMainAsString() {
        return URelaxer.getString(getMain());
    }

    /**
     * Generated get accessor for the child element 'manifestClasspathAsString'.
     * @return String[]
     */
    public String[] getManifestClasspathAsString() {
        String[] result = new String[sizeManifestClasspath()];
        for (int i=0, size=result.length; i<size; i++) {
            result[i] = URelaxer.getString(getManifestClasspath(i));
        }
        return result;
    }

    /**
     * Generated get accessor for the child element 'manifestClasspathAsString'.
     * @param i int 
     * @return String 
     */
    public String getManifestClasspathAsString(int i) {
        return URelaxer.getString(getManifestClasspath(i));
    }

    /**
     * Generated set accessor for the attribute 'name' by String.
     * @param v String
     */
    public void setNameByString(String v) {
        setName(v);
    }

    /**
     * Generated set accessor for the attribute 'main' by String.
     * @param v String
     */
    public void setMainByString(String v) {
        setMain(v);
    }

    /**
     * Generated set accessor for member 'manifestClasspathAsString'.
     * @param v String[]
     */
    public void setManifestClasspathByString(String[] v) {
    	// An empty array returns early and keeps the current entries, unlike
    	// setManifestClasspath(String[]), which clears them.
    	if(v.length == 0) return;
        String primary = v[0];
        // The first entry replaces the whole list, and the rest are appended. For example,
        // {"a.jar","b.jar"} leaves exactly those two entries.
        setManifestClasspath(primary);
        for (int i=1, size=v.length; i<size; i++) {
            primary = v[i];
            addManifestClasspath(primary);
        }
    }

    /**
     * Generated set accessor for member 'manifestClasspathAsString'.
     * @param i int 
     * @param primary String
     */
    public void setManifestClasspathByString(int i, String primary) {
        setManifestClasspath(i, primary);
    }

    /**
     * Generated add accessor for member 'manifestClasspathAsString'.
     * @param v String
     */
    public void addManifestClasspathByString(String v) {
        addManifestClasspath(v);
    }


    /**
     * Returns the XML text of this instance.
     */
    @Override
    public String toString() {
        // Any failure while dumping falls back to Object's identity text, so toString never throws
        // from here.
        try { return makeTextDocument(); }
        catch (Exception e) { return super.toString(); }
    }


    // For relaxer context

    /**
     * @see IRNode#rGetParentRNode()
     */
    @Override
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    /**
     * @see IRNode#rSetParentRNode(IRNode)
     */
    @Override
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;

    }

    /**
     * @see IRNode#rGetRNodes()
     */
    @Override
    public IRNode[] rGetRNodes() {
        List list = new ArrayList();

        // Only propertyfile children are nodes. manifestClasspath strings take no part in parent
        // or context handling.
        list.addAll(propertyfile_);

        IRNode[] result = new IRNode[list.size()];
        return (IRNode[]) list.toArray(result);
    }

    /**
     * @see IRNode#rGetRContext()
     */
    @Override
    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * @see IRNode#rSetRContext(RContext)
     */
    @Override
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;

        // Pushes the context down to every current child, recursively through their own
        // rSetRContext.
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; ++i) {
            contextRNodes[i].rSetRContext(rContext_);
        }

    }

    /**
     * @see IRNode#rGetRContextResolved()
     */
    @Override
    public RContext rGetRContextResolved() {
        // Own context first, then the nearest ancestor's. A root with no context gives null.
        if (rContext_ != null) return rContext_;
        if (parentRNode_ == null) return null;
        return parentRNode_.rGetRContextResolved();
    }

    /**
     * Do not use it;
     */
    private String name_;

    /**
     * Do not use it;
     */
    private String main_;

    /**
     * Do not use it;
     */
    private List propertyfile_ = new ArrayList();

    /**
     * Do not use it;
     */
    private List manifestClasspath_ = new ArrayList();

    /**
     * Do not use it;
     */
    private IRNode parentRNode_;

    /**
     * Do not use it;
     */
    private RContext rContext_;


    /**
     * Do not use it;
     */
    public static boolean isMatch(Element element) {
        // Checks the element's name and its whole child sequence. Zero or more propertyfile
        // children must come first, then zero or more manifest_classpath children, and nothing
        // else. An empty manifest element matches, but a propertyfile after a manifest_classpath
        // does not.
        if (! URelaxer.isTargetElement(element, "manifest")) return false;
        // Works on its own stack over the element's children, so the caller's stack is not
        // consumed.
        RStack target = new RStack(element);

        // Eat matched grouped elements hungry.


        boolean match = false;

        // Check sequential hungry member elements.

        while ((Propertyfile.isMatchHungry(target))) {
            match = true;
        }

        // Runs only after the propertyfile loop has stopped, which enforces the
        // propertyfile-then-classpath order.
        Element child;
            while (((child = target.peekElement()) != null)
                    && URelaxer.isTargetElement(child, "manifest_classpath")) {
                target.popElement();
                match = true;
            }

        // error: Manifest is not a CatchAllModel.

        if (! target.isEmptyElement()) return false;
        // Reached only when every child element was consumed by one of the two loops.
        return true;
    }

    /**
     * Do not use it;
     */
    public static boolean isMatch(RStack stack) {
        // Only peeks, so the stack is unchanged. setup(RStack) or isMatchHungry does the pop.
        Element element = stack.peekElement();
        if (element == null) return false;
        return isMatch(element);
    }

    /**
     * Do not use it;
     */
    public static boolean isMatchHungry(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) return false;

        // Pops the element only on a match. On a failed match the stack is left as it was, so the
        // caller can try another type.
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        return false;
    }}
