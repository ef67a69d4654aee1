/*
 * Holds one relatedkey XML element: its text content plus optional ref and type attributes, each
 * null when absent. An object is filled by copying another Relatedkey or by reading a DOM element;
 * the file, URI, URL, stream, InputSource and Reader entry points each parse through UJAXP into a
 * Document and use its root element. The state goes back out as a DOM element appended to a node,
 * or as XML text with escaped attributes and content. getType reports "string" for an unset type,
 * while the output methods write the type attribute only when it was actually set. A parent link
 * and an RContext let the node resolve its context through its ancestors, and the static isMatch
 * checks test an RStack's top element before it is consumed.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 関連キー
 */
@SuppressWarnings("serial")
public class Relatedkey implements java.io.Serializable, Cloneable, IRNode,IDataitemChoice{

    /**
     * Known type values; getType's default for an unset type equals TYPE_STRING.
     */
    public static final String TYPE_STRING = "string";
    public static final String TYPE_INT = "int";

    /**
    * ツリー上の子が無い場合の値
    */
    private String content_;
    /**
    * 関連キーとして用いるデータ項目名称
    */
    private String ref_;
    /**
    * 関連キーのデータ型
    */
    private String type_;
    /**
     * Parent in the node tree, which rGetRContextResolved follows when this node has no context of
     * its own. setup(Relatedkey) does not copy it.
     */
    private IRNode parentRNode_;
    /**
     * Context set directly on this node; null means it is resolved through the parent chain.
     */
    private RContext rContext_;

    public Relatedkey() {
    }

    public Relatedkey(Relatedkey src) {
        this.setup(src);
    }

    public Relatedkey(RStack stack) {
        this.setup(stack);
    }

    public Relatedkey(org.w3c.dom.Document doc) {
        this.setup(doc.getDocumentElement());
    }

    public Relatedkey(org.w3c.dom.Element element) {
        this.setup(element);
    }

    public Relatedkey(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(file);
    }

    public Relatedkey(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(uri);
    }

    public Relatedkey(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(url);
    }

    public Relatedkey(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(in);
    }

    public Relatedkey(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(is);
    }

    public Relatedkey(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(reader);
    }

    /**
     * Copies through getType(), so a source with no type yields a copy whose type_ is "string".
     * The source then writes no type attribute, but the copy writes type="string". The parent link
     * and context are not copied.
     */
    public void setup(Relatedkey src) {
        this.setContent(src.getContent());
        this.setRef(src.getRef());
        this.setType(src.getType());
    }

    public void setup(org.w3c.dom.Document doc) {
        this.setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element) {
        this.init(element);
    }

    public void setup(RStack stack) {
        // Pops the top element without testing its tag. Use isMatch(RStack) to check first without
        // popping, or isMatchHungry to check and pop together.
        init(stack.popElement());
    }
    private void init(org.w3c.dom.Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);
        // All three fields are overwritten from the element. The later null checks in makeElement
        // and makeTextElement treat a null ref or type as an absent attribute.
        this.content_ = URelaxer.getElementPropertyAsString(element);
        this.ref_ = URelaxer.getAttributePropertyAsString(element,
                "ref");
        this.type_ = URelaxer.getAttributePropertyAsString(element,
                "type");
    }
    public Object clone() {
        // Returns what the factory's createRelatedkey builds from this object, not Object.clone.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createRelatedkey(this);
    }

    public void makeElement(org.w3c.dom.Node parent) {
        org.w3c.dom.Document doc;
        // DOM gives a Document no owner document, so a Document parent (as makeDocument passes it)
        // is used directly to create the element.
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element = doc.createElement("relatedkey");
        URelaxer.setElementPropertyByString(element, this.content_);
        // Each attribute is written only when set, so an absent ref or type stays absent in the
        // output element.
        if(this.ref_ != null){
            URelaxer.setAttributePropertyByString(element, "ref",this.ref_);
        }
        if(this.type_ != null){
            URelaxer.setAttributePropertyByString(element, "type",this.type_);
        }
        parent.appendChild(element);
    }

    public void setup(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        // A file is converted to a URL and read through the URL path.
        this.setup(file.toURL());
    }

    public void setup(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(UJAXP.getDocument(url, 0));
    }

    public void setup(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(UJAXP.getDocument(in, 0));
    }

    public void setup(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(UJAXP.getDocument(is, 0));
    }

    public void setup(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(UJAXP.getDocument(reader, 0));
    }

    public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        // Appends the relatedkey element as the root of the new document.
        this.makeElement(doc);
        return doc;
    }

    public final String getContent(){
        return this.content_;
    }

    public final void setContent(String content){
        this.content_ = content;
    }

    public final String getRef(){
        return this.ref_;
    }

    public final void setRef(String ref){
        this.ref_ = ref;
    }

    public final String getType() {
        // An unset type reads as "string", the same value as TYPE_STRING. The output methods test
        // type_ rather than this getter, so this default is never written out by them.
        if ( this.type_ == null ) {
            return "string";
        }
        else {
            return this.type_;
        }
    }

    /**
     * Any string is stored as given; null returns the type to unset.
     */
    public final void setType(String type){
        this.type_ = type;
    }
    public String makeTextDocument() {
        StringBuffer buf = new StringBuffer();
        this.makeTextElement(buf);
        return new String(buf);
    }

    /**
     * The text is assembled by hand: ref, then type, each only when set and escaped for a
     * double-quoted attribute, then the content escaped as character data. The Writer and
     * PrintWriter versions emit the same sequence.
     */
    public void makeTextElement(StringBuffer buf) {
        buf.append("<relatedkey");
        if ( this.ref_ != null) {
            buf.append(" ref=\"");
            buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getRef())));
            buf.append("\"");
        }
        if ( this.type_ != null) {
            buf.append(" type=\"");
            // type_ is non-null inside this branch, so getType() returns the stored value and
            // never the "string" default.
            buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
            buf.append("\"");
        }
        buf.append(">");
        buf.append(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
        buf.append("</relatedkey>");
    }

    public void makeTextElement(Writer writer) throws java.io.IOException {
        writer.write("<relatedkey");
        if ( this.ref_ != null) {
            writer.write(" ref=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getRef())));
            writer.write("\"");
        }
        if ( this.type_ != null) {
            writer.write(" type=\"");
            writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
            writer.write("\"");
        }
        writer.write(">");
        writer.write(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
        writer.write("</relatedkey>");
    }

    public void makeTextElement(PrintWriter writer) {
        writer.print("<relatedkey");
        if ( this.ref_ != null) {
            writer.print(" ref=\"");
            writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getRef())));
            writer.print("\"");
        }
        if ( this.type_ != null) {
            writer.print(" type=\"");
            writer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
            writer.print("\"");
        }
        writer.print(">");
        writer.print(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
        writer.print("</relatedkey>");
    }

    /**
     * Writes nothing; ref and type are written by makeTextElement.
     */
    public void makeTextAttribute(StringBuffer buf) {
    }

    public void makeTextAttribute(Writer writer) throws java.io.IOException {
    }

    public void makeTextAttribute(PrintWriter writer) {
    }

    public String getContentAsString() {
        return URelaxer.getString(this.getContent());
    }

    public String getRefAsString() {
        return URelaxer.getString(this.getRef());
    }

    public String getTypeAsString() {
        // Goes through getType(), so an unset type is passed on as "string" here, unlike the text
        // output, which leaves the attribute out.
        return URelaxer.getString(this.getType());
    }

    public void setContentByString(String content) {
        this.setContent(content);
    }

    public void setRefByString(String ref) {
        this.setRef(ref);
    }

    public void setTypeByString(String type) {
        // Stored as given, exactly like setType.
        this.setType(type);
    }
    public String toString() {
        try {
            // If building the text throws, Object's default toString is returned instead.
            return makeTextDocument();
        }
        catch(Exception e) {
            return super.toString();
        }
    }
    public final IRNode rGetParentRNode(){
        return this.parentRNode_;
    }
    public final void rSetParentRNode(IRNode parentRNode){
        this.parentRNode_ = parentRNode;
    }

    public IRNode[] rGetRNodes(){
        // No children are gathered, so the result is always an empty array.
        List classNodes = new ArrayList();
        IRNode[] classNodeArray = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(classNodeArray);
    }

    public final RContext rGetRContext(){
        return this.rContext_;
    }

    public final void rSetRContext(RContext rContext){
        this.rContext_ = rContext;
        // Hands the context to the child nodes; since rGetRNodes returns none here, only this
        // node's field changes.
        IRNode contextRNodes[] = this.rGetRNodes();
        for(int i=0;i<contextRNodes.length;i++){
            contextRNodes[i].rSetRContext(this.rContext_);
        }
    }

    public RContext rGetRContextResolved(){
        // This node's own context wins; otherwise the parent is asked, recursively. For example,
        // with its own context null and a parent holding C, the result is C. It is null at the
        // root when no context was set.
        if(this.rContext_ != null) return this.rContext_;
        if(this.parentRNode_ == null) return null;
        return this.parentRNode_.rGetRContextResolved();
    }

    /*
    * Elementがマッチするか簡単にテストする

    * @param element テスト対象のElement
    * @return true: element上の、自クラスに関連性の低い末端末端部（タグ名）や値を判定し、妥当らしい
    */
    public static boolean isMatch(org.w3c.dom.Element element) {
        // タグ名が合わない
        if ( URelaxer.isTargetElement(element, "relatedkey") == false) {
            return false;
        }
        // After the tag check, acceptance depends only on isEmptyElement of an RStack built over
        // the element. The ref, type and text are not examined.
        RStack relaxingStack = new RStack(element);

        boolean tailIsMatch = false;
        tailIsMatch = tailIsMatch || ( relaxingStack.isEmptyElement() );
        if ( tailIsMatch == false ) { // 末端末端でない
            return false;
        }

        return true;
    }

    /*
    * Elementがマッチするか簡単にテストする

    * @param relaxingStack  テスト対象の要素を先頭に持つRStack

    * @return true: element上の、自クラスに関連性の低い末端末端部（タグ名）や値を判定し、妥当らしい
    */
    public static boolean isMatch(RStack relaxingStack) {
        // Peeks without popping, so the stack is unchanged; an empty stack, with a null top, gives
        // false.
        org.w3c.dom.Element element = relaxingStack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    public static boolean isMatchHungry(RStack relaxingStack) {
        org.w3c.dom.Element element = relaxingStack.peekElement();
        if (element == null) {
            return false;
        }
        else if (isMatch(element)){
            // The element is popped only on a match, so when the test fails the same element stays
            // on top for other candidates.
            relaxingStack.popElement();
            return true;
        }
        else{
            return false;
        }
    }

}
