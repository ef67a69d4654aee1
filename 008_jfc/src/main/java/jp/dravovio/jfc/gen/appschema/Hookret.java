/*
 * Maps a hookret XML element, which carries text content, a type attribute and an optional boolean
 * typedeclaration attribute, to a Java object and back. Each constructor except the no-argument
 * one forwards to a setup overload. Files become URLs, and URIs, URLs, streams, InputSources and
 * Readers are parsed by UJAXP into a Document; init then reads that Document's root element
 * through URelaxer. The RStack overload instead pops its element off a shared stack. makeElement
 * adds the element to a DOM tree, and the makeTextElement overloads write the same markup as text.
 * The IRNode methods keep a parent link and an RContext, which is looked up through the parents
 * when unset.
 */
package jp.dravovio.jfc.gen.appschema;

public class Hookret implements java.io.Serializable, Cloneable, IRNode,IHookitemChoice{
    private String content_;
    private String type_;
    /**
     * Null means the attribute was absent or never set; the serializers then omit it, while
     * getTypedeclaration() reads the absence as true.
     */
    private Boolean typedeclaration_;
    private IRNode parentRNode_;
    private RContext rContext_;

    /**
     * Starts type_ as an empty string rather than null, so a fresh instance serializes with
     * type="" while content_ and typedeclaration_ stay null and go through the null checks below.
     */
    public Hookret(){
        type_ = "";
    }

    public Hookret(Hookret source){
        setup(source);
    }

    public Hookret(RStack stack){
        setup(stack);
    }

    public Hookret(org.w3c.dom.Document doc){
        setup(doc.getDocumentElement());
    }

    public Hookret(org.w3c.dom.Element element){
        setup(element);
    }

    public Hookret(java.io.File file)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(file);
    }

    public Hookret(String uri)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(uri);
    }

    public Hookret(java.net.URL url)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(url);
    }

    public Hookret(java.io.InputStream in)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(in);
    }

    public Hookret(org.xml.sax.InputSource is)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(is);
    }

    public Hookret(java.io.Reader reader)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(reader);
    }

    /**
     * Copies the three values through the setters. Because getTypedeclaration() turns a null
     * source flag into true, the copy always ends up with a non-null flag, so
     * checkTypedeclaration() on it returns true even where the source's returned false.
     */
    public void setup(Hookret source){
        setContent(source.getContent());
        setType(source.getType());
        setTypedeclaration(source.getTypedeclaration());
    }

    public void setup(org.w3c.dom.Document doc){
        setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element){
        init(element);
    }

    /**
     * Pops the element off the stack, so the caller's stack moves past it; call isMatch first to
     * check that the top element is a hookret.
     */
    public void setup(RStack stack){
        init(stack.popElement());
    }

    /**
     * Replaces content_, type_ and typedeclaration_ with the element's text and its type and
     * typedeclaration attributes, read through URelaxer; the factory and RStack obtained first are
     * not kept.
     */
    private void init(org.w3c.dom.Element element){
        AppschemaFactory.getFactory();
        new RStack(element);

// content
        content_ = URelaxer.getElementPropertyAsString(element);

// type
        type_ = URelaxer.getAttributePropertyAsString(element,"type");
// typedeclaration
        typedeclaration_ = URelaxer.getAttributePropertyAsBooleanObject(element,"typedeclaration");
    }

    /**
     * Delegates to the factory's createHookret with this as the source instead of using
     * Object.clone, so the factory decides which instance is returned.
     */
    public Object clone(){
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createHookret(this);
    }

    /**
     * parent may be a Document or any node inside one; the owning document is needed because DOM
     * elements are created by a document. The new element is appended as parent's last child, with
     * type and typedeclaration added only when non-null.
     */
    public void makeElement(org.w3c.dom.Node parent){
        org.w3c.dom.Document doc;
        if(parent instanceof org.w3c.dom.Document){
            doc= (org.w3c.dom.Document)parent;
        }
        else {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element =
         doc.createElement("hookret");
        URelaxer.setElementPropertyByString(element, content_);

        if(type_!= null){
       URelaxer.setAttributePropertyByString(element,"type",type_);
        }
        if(typedeclaration_!= null){
       URelaxer.setAttributePropertyByBoolean(element,"typedeclaration",typedeclaration_);
        }
        parent.appendChild(element);

    }

    /**
     * Converts the file to a URL and parses through the URL overload.
     */
    public void setup(java.io.File file)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(file.toURL());
    }

    /**
     * Each parsing overload hands its source to UJAXP.getDocument and reads the parsed root
     * element, whose name is not checked before its values are taken.
     */
    public void setup(String uri)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(java.net.URL url)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(java.io.InputStream in)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(org.xml.sax.InputSource is)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
      setup(UJAXP.getDocument(is, 0));
    }

    public void setup(java.io.Reader reader)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
      setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * Builds a new document with the hookret element as its root.
     */
    public org.w3c.dom.Document makeDocument()
        throws javax.xml.parsers.ParserConfigurationException{
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final String getContent(){
        return content_;
    }

    public final void setContent(String string){
        content_ = string;
    }

    public final String getType(){
        return type_;
    }

    public final void setType(String string){
        type_ = string;
    }

    /**
     * Treats a missing flag as true: a hookret without a typedeclaration attribute reports true
     * here, while getTypedeclaration(false) on the same object reports false.
     */
    public boolean getTypedeclaration(){
        if(typedeclaration_== null)
            return true;
        return typedeclaration_.booleanValue();
    }

    public boolean getTypedeclaration(boolean defaultValue){
        if(typedeclaration_== null)
            return defaultValue;
        return typedeclaration_.booleanValue();
    }

    public Boolean getTypedeclarationAsBoolean(){
        return typedeclaration_;
    }

    /**
     * Tells whether the flag is set at all, regardless of its value.
     */
    public boolean checkTypedeclaration(){
        if(typedeclaration_== null)
            return false;
        return true;
    }

    public void setTypedeclaration (boolean value){
        typedeclaration_=new Boolean(value);
    }

    public void setTypedeclaration (Boolean value){
        typedeclaration_=value;
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Type goes through escapeAttrQuot and content through escapeCharData, each after
     * URelaxer.getString. typedeclaration is written only when the flag is non-null, so
     * getTypedeclaration() here returns the stored value, never its default.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<hookret");
        if(type_!= null){
            buffer.append(" type=\"");
            buffer.append(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(
                        getType())));
            buffer.append("\"");
        }
        if(typedeclaration_!= null){
            buffer.append(" typedeclaration=\"");
            buffer.append(
                URelaxer.getString(
                    getTypedeclaration()));
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append(
            URelaxer.escapeCharData(
                URelaxer.getString(
                    getContent())));
        buffer.append("</hookret");
        buffer.append(">");
    }

    /**
     * Same markup as the StringBuffer overload written to a Writer, so write failures surface as
     * IOException.
     */
    public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
        buffer.write("<hookret");
        if(type_!= null){
            buffer.write(" type=\"");
            buffer.write(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(
                        getType())));
            buffer.write("\"");
        }
        if(typedeclaration_!= null){
            buffer.write(" typedeclaration=\"");
            buffer.write(
                URelaxer.getString(
                    getTypedeclaration()));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write(
            URelaxer.escapeCharData(
                URelaxer.getString(
                    getContent())));
        buffer.write("</hookret");
        buffer.write(">");
    }

    /**
     * Same markup again for a PrintWriter, which throws no IOException.
     */
    public void makeTextElement(java.io.PrintWriter buffer) {
        buffer.print("<hookret");
        if(type_!= null){
            buffer.print(" type=\"");
            buffer.print(
                URelaxer.escapeAttrQuot(
                    URelaxer.getString(
                        getType())));
            buffer.print("\"");
        }
        if(typedeclaration_!= null){
            buffer.print(" typedeclaration=\"");
            buffer.print(
                URelaxer.getString(
                    getTypedeclaration()));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print(
            URelaxer.escapeCharData(
                URelaxer.getString(
                    getContent())));
        buffer.print("</hookret");
        buffer.print(">");
    }

    /**
     * These write nothing; makeTextElement emits the attributes inline.
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException {
    }

    public void makeTextAttribute(java.io.PrintWriter buffer) {
    }

    public String getContentAsString(){
        return URelaxer.getString(getContent());
    }

    public String getTypeAsString(){
        return URelaxer.getString(getType());
    }

    public String getTypedeclarationAsString(){
        return URelaxer.getString(getTypedeclaration());
    }

    public void setContentByString(String string){
        setContent(string);
    }

    public void setTypeByString(String string){
        setType(string);
    }

    /**
     * new Boolean(String) yields true only for "true" in any letter case, so "TRUE" sets true
     * while "yes", "1" or null set false; this setter never leaves the flag null.
     */
    public void setTypedeclarationByString(String string){
        setTypedeclaration(new Boolean(string).booleanValue());
    }

    /**
     * Falls back to Object.toString if text serialization throws.
     */
    public String toString(){
        try{
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }

    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode){
        parentRNode_ = parentRNode;
    }

    /**
     * The list stays empty, so this always returns a zero-length array and rSetRContext has no
     * children to pass the context on to.
     */
    public IRNode[] rGetRNodes() {
        java.util.List classNodes = new java.util.ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    public final void rSetRContext(RContext rContext){
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for(int i = 0; i < contextRNodes.length; i++){
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Own context first, otherwise the parent's resolved one: a hookret with no context under a
     * parent that has one returns the parent's; null when no node up to the root has one.
     */
    public RContext rGetRContextResolved() {
        if(rContext_ != null){
            return rContext_;
        }else if(parentRNode_ == null){
            return null;
        }else{
            return parentRNode_.rGetRContextResolved();
        }
    }

    /**
     * Accepts the element only when URelaxer recognises it as hookret and an RStack built over it
     * reports it empty.
     */
    public static boolean isMatch(org.w3c.dom.Element element){
        if(!URelaxer.isTargetElement(element,"hookret"))
            return false;
        RStack target = new RStack(element);
        boolean matched = false;
        if(!target.isEmptyElement())
            return false;
        return true;
    }

    public static boolean isMatch(RStack stack){
        org.w3c.dom.Element element = stack.peekElement();
        if(element==null)
            return false;
        return isMatch(element);
    }

    /**
     * Like isMatch(RStack), but pops the matched element so the caller's stack advances; the stack
     * is popped only on a match.
     */
    public static boolean isMatchHungry(RStack stack){
        org.w3c.dom.Element element = stack.peekElement();
        if(element==null)
            return false;
        if(isMatch(element)){
            stack.popElement();
            return true;
        }
        return false;
    }

}
