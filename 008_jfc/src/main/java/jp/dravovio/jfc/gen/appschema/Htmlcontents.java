/*
 * Maps an htmlcontents XML element, which carries only text content, to a Java object and back.
 * Each constructor except the no-argument one forwards to a setup overload. These overloads either
 * copy another instance, pop an element from a shared RStack, or parse a file, URI, URL, stream,
 * InputSource or Reader through UJAXP; init then reads the root element's text. makeElement and
 * makeDocument rebuild the element as DOM, and the makeTextElement overloads write it as markup
 * text. A parent IRNode link and an RContext let the context be resolved upward through the
 * parents.
 */
package jp.dravovio.jfc.gen.appschema;

public class Htmlcontents implements java.io.Serializable, Cloneable, IRNode,IPanelChoice{
    /**
     * Text of the element; null until set or read, and the serializers pass it through
     * URelaxer.getString before escaping.
     */
    private String content_;
    private IRNode parentRNode_;
    private RContext rContext_;

    public Htmlcontents(){
    }

    public Htmlcontents(Htmlcontents source){
        setup(source);
    }

    public Htmlcontents(RStack stack){
        setup(stack);
    }

    public Htmlcontents(org.w3c.dom.Document doc){
        setup(doc.getDocumentElement());
    }

    public Htmlcontents(org.w3c.dom.Element element){
        setup(element);
    }

    public Htmlcontents(java.io.File file)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(file);
    }

    public Htmlcontents(String uri)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(uri);
    }

    public Htmlcontents(java.net.URL url)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(url);
    }

    public Htmlcontents(java.io.InputStream in)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(in);
    }

    public Htmlcontents(org.xml.sax.InputSource is)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(is);
    }

    public Htmlcontents(java.io.Reader reader)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(reader);
    }

    /**
     * Copies only the content; the parent link and context are left as they are.
     */
    public void setup(Htmlcontents source){
        setContent(source.getContent());
    }

    public void setup(org.w3c.dom.Document doc){
        setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element){
        init(element);
    }

    /**
     * Pops the element from the stack, consuming it; call isMatch first to check that the top
     * element is an htmlcontents element.
     */
    public void setup(RStack stack){
        init(stack.popElement());
    }

    /**
     * Replaces content_ with the element's text read through URelaxer; the factory and RStack
     * obtained first are not kept.
     */
    private void init(org.w3c.dom.Element element){
        AppschemaFactory.getFactory();
        new RStack(element);

// content
        content_ = URelaxer.getElementPropertyAsString(element);
    }

    /**
     * Returns whatever the factory's createHtmlcontents builds from this, instead of using
     * Object.clone.
     */
    public Object clone(){
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createHtmlcontents(this);
    }

    /**
     * Creates the element through parent's owning document, or through parent itself when it is a
     * Document, and appends it as parent's last child with content_ as its text.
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
         doc.createElement("htmlcontents");
        URelaxer.setElementPropertyByString(element, content_);

        parent.appendChild(element);

    }

    public void setup(java.io.File file)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException{
        setup(file.toURL());
    }

    /**
     * Parsing overloads hand the source to UJAXP.getDocument and read the parsed root element,
     * whose name is not checked here.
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
     * Returns a new document whose root is the htmlcontents element.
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

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Writes the element with no attributes; content goes through URelaxer.getString and then
     * escapeCharData, so a null content is written as whatever getString yields for null.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<htmlcontents");
        buffer.append(">");
        buffer.append(
            URelaxer.escapeCharData(
                URelaxer.getString(
                    getContent())));
        buffer.append("</htmlcontents");
        buffer.append(">");
    }

    /**
     * Same markup to a Writer, so write failures surface as IOException.
     */
    public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
        buffer.write("<htmlcontents");
        buffer.write(">");
        buffer.write(
            URelaxer.escapeCharData(
                URelaxer.getString(
                    getContent())));
        buffer.write("</htmlcontents");
        buffer.write(">");
    }

    /**
     * Same markup to a PrintWriter, which throws no IOException.
     */
    public void makeTextElement(java.io.PrintWriter buffer) {
        buffer.print("<htmlcontents");
        buffer.print(">");
        buffer.print(
            URelaxer.escapeCharData(
                URelaxer.getString(
                    getContent())));
        buffer.print("</htmlcontents");
        buffer.print(">");
    }

    /**
     * This element has no attributes, so these write nothing.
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

    public void setContentByString(String string){
        setContent(string);
    }

    /**
     * Falls back to Object.toString if serialization throws.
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
     * Built from a list that stays empty, so the result is always a zero-length array and
     * rSetRContext only stores the context.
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
     * Own context first, then the nearest ancestor's through the parent chain, or null when no
     * node up to the root has one.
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
     * True only when URelaxer accepts the element as htmlcontents and an RStack built over it
     * reports it empty.
     */
    public static boolean isMatch(org.w3c.dom.Element element){
        if(!URelaxer.isTargetElement(element,"htmlcontents"))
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
     * Pops the element only when it matches, so the caller's stack advances past a matched element
     * and otherwise stays on the same element.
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
