/*
 * Holds one regexp XML element: its text content as a pattern string and an optional boolean
 * warning attribute, where null means the attribute is absent. An object is filled either by
 * copying another Regexp or by reading a DOM element. The file, URI, URL, stream, InputSource and
 * Reader entry points each parse through UJAXP into a Document and take its root element. The same
 * state is written back out as a DOM element appended to a given node, or as escaped XML text. A
 * parent link and an RContext let a node find its context by walking up the tree, and the static
 * isMatch checks let a parser test an RStack's top element before consuming it.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 正規表現
 */
@SuppressWarnings("serial")
public class Regexp implements java.io.Serializable, Cloneable, IRNode,IModelitemChoice{

    /**
    * 文字列でのパターン
    */
    private String content_;
    /**
    * 警告発報の有無
    */
    private Boolean warning_;
    /**
     * Parent in the node tree, which rGetRContextResolved climbs through when this node has no
     * context of its own. setup(Regexp) does not copy it.
     */
    private IRNode parentRNode_;
    /**
     * Context set directly on this node; null means the context is taken from the nearest ancestor
     * that has one.
     */
    private RContext rContext_;

    public Regexp() {
    }

    public Regexp(Regexp src) {
        this.setup(src);
    }

    public Regexp(RStack stack) {
        this.setup(stack);
    }

    public Regexp(org.w3c.dom.Document doc) {
        this.setup(doc.getDocumentElement());
    }

    public Regexp(org.w3c.dom.Element element) {
        this.setup(element);
    }

    public Regexp(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(file);
    }

    public Regexp(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(uri);
    }

    public Regexp(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(url);
    }

    public Regexp(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(in);
    }

    public Regexp(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(is);
    }

    public Regexp(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        this.setup(reader);
    }

    /**
     * Copies only the pattern and the warning flag, so the parent link and context of this object
     * stay as they were and a fresh copy starts detached from any tree.
     */
    public void setup(Regexp src) {
        this.setContent(src.getContent());
        // getWarningAsBoolean() keeps an unset flag as null, so a copy of a source with no
        // warning attribute stays unset.
        this.setWarning(src.getWarningAsBoolean());
    }

    public void setup(org.w3c.dom.Document doc) {
        this.setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element) {
        this.init(element);
    }

    public void setup(RStack stack) {
        // Pops whatever element is on top of the stack without checking its tag. isMatch(RStack)
        // makes that check without popping, and isMatchHungry checks and pops together.
        init(stack.popElement());
    }
    private void init(org.w3c.dom.Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);
        // Both fields are overwritten, so running setup again on an existing object replaces the
        // earlier values. The warning attribute is read as a Boolean object, so a missing
        // attribute leaves warning_ null rather than false.
        this.content_ = URelaxer.getElementPropertyAsString(element);
        this.warning_ = URelaxer.getAttributePropertyAsBooleanObject(element,
                "warning");
    }
    public Object clone() {
        // Returns whatever the factory's createRegexp builds from this object, instead of using
        // Object.clone.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createRegexp(this);
    }

    public void makeElement(org.w3c.dom.Node parent) {
        org.w3c.dom.Document doc;
        // In DOM a Document has no owner document, so when the parent is itself the Document (as
        // makeDocument passes it) it is used directly to create the element.
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element = doc.createElement("regexp");
        URelaxer.setElementPropertyByString(element, this.content_);
        // The attribute is written only when the flag is set, so an unset flag stays absent
        // instead of turning into false.
        if(this.warning_ != null){
            URelaxer.setAttributePropertyByBoolean(element, "warning",this.warning_);
        }
        parent.appendChild(element);
    }

    public void setup(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        // A file is read by converting it to a URL and taking the URL path.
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
        // makeElement receives the Document as the parent and appends the regexp element as its
        // root.
        this.makeElement(doc);
        return doc;
    }

    public final String getContent(){
        return this.content_;
    }

    public final void setContent(String content){
        this.content_ = content;
    }

    /**
    * 未定義の場合はfalseが返る。
    
    * 警告発報の有無
    * @return 発生する場合はtrue／しない場合はfalse
    */
    public boolean getWarning() {
        // An unset flag reads as false here, so this getter cannot tell unset from false;
        // checkWarning and getWarningAsBoolean keep that difference.
        if ( this.warning_ == null ) {
            return false;
        }
        else {
            return this.warning_.booleanValue();
        }
    }

    /**
    * 未定義の場合には、引数値が返る
    
    * 警告発報の有無
    * @param defaultValue 未定義の場合に返す値
    * @return 発生する場合はtrue／しない場合はfalse
    */
    public boolean getWarning(boolean defaultValue) {
        // For example, with warning_ null, getWarning(true) returns true while getWarning()
        // returns false.
        if ( this.warning_ == null ) {
            return defaultValue;
        }
        else{
            return ( this.warning_.booleanValue() );
        }
    }

    /**
    * 未定義の場合はnullが返る。
    
    * 警告発報の有無
    * @return 発生する場合はtrue／しない場合はfalse／未定義の場合はnull
    */
    public Boolean getWarningAsBoolean() {
        return this.warning_;
    }
    /**
     * True whenever the attribute was read or set, whatever its value.
     */
    public boolean checkWarning() {
        return ( this.warning_ != null);
    }

    /**
    * 警告発報の有無
    * @param warning 発生する場合はtrue／しない場合はfalse
    */
    public void setWarning(boolean warning) {
        // After this call the flag is always set, so the text and DOM output will include the
        // attribute.
        this.warning_ = new Boolean(warning);
    }

    /**
    * 警告発報の有無
    * @param warning 発生する場合はtrue／しない場合はfalse
    */
    public void setWarning(Boolean warning) {
        // Passing null clears the flag back to unset, and the attribute is then left out of the
        // output.
        this.warning_ = warning;
    }
    public String makeTextDocument() {
        StringBuffer buf = new StringBuffer();
        this.makeTextElement(buf);
        return new String(buf);
    }

    /**
     * Builds the element text by hand: the attribute first, only when set, then the content
     * escaped as character data. The Writer and PrintWriter versions below emit the same sequence.
     */
    public void makeTextElement(StringBuffer buf) {
        buf.append("<regexp");
        // Inside this branch warning_ is non-null, so getWarning() returns the stored value and
        // not its false default.
        if ( this.warning_ != null) {
            buf.append(" warning=\"");
            buf.append(URelaxer.getString(this.getWarning()));
            buf.append("\"");
        }
        buf.append(">");
        buf.append(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
        buf.append("</regexp>");
    }

    public void makeTextElement(Writer writer) throws java.io.IOException {
        writer.write("<regexp");
        if ( this.warning_ != null) {
            writer.write(" warning=\"");
            writer.write(URelaxer.getString(this.getWarning()));
            writer.write("\"");
        }
        writer.write(">");
        writer.write(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
        writer.write("</regexp>");
    }

    public void makeTextElement(PrintWriter writer) {
        writer.print("<regexp");
        if ( this.warning_ != null) {
            writer.print(" warning=\"");
            writer.print(URelaxer.getString(this.getWarning()));
            writer.print("\"");
        }
        writer.print(">");
        writer.print(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
        writer.print("</regexp>");
    }

    /**
     * Writes nothing; the warning attribute is emitted by makeTextElement itself.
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

    public String getWarningAsString() {
        // Goes through getWarning(), so an unset flag is rendered as false here, even though
        // makeTextElement would leave it out.
        return URelaxer.getString(this.getWarning());
    }

    public void setContentByString(String content) {
        this.setContent(content);
    }

    public void setWarningByString(String warning) {
        // new Boolean(String) yields true only for "true" in any letter case. "TRUE" gives true,
        // while "yes", "1" or null give false, and the flag becomes set in every case.
        this.setWarning(new Boolean(warning).booleanValue());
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
        // No child nodes are collected, so the returned array is always empty.
        List classNodes = new ArrayList();
        IRNode[] classNodeArray = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(classNodeArray);
    }

    public final RContext rGetRContext(){
        return this.rContext_;
    }

    public final void rSetRContext(RContext rContext){
        this.rContext_ = rContext;
        // Passes the new context down to the child nodes; because rGetRNodes returns none here,
        // only this node's field changes.
        IRNode contextRNodes[] = this.rGetRNodes();
        for(int i=0;i<contextRNodes.length;i++){
            contextRNodes[i].rSetRContext(this.rContext_);
        }
    }

    public RContext rGetRContextResolved(){
        // This node's own context comes first, then the parent's resolved one. For example, with
        // its own context null, its parent's null and its grandparent holding C, the result is C.
        // It is null when no ancestor has a context.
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
        if ( URelaxer.isTargetElement(element, "regexp") == false) {
            return false;
        }
        // Once the tag check passes, the element is accepted only when the RStack built from it
        // reports isEmptyElement. The text and the attribute are not examined.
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
        // Only peeks, so the stack is unchanged whatever the result; an empty stack, with a null
        // top, gives false.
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
            // The element is popped only on a match, so a failed test leaves the same element on
            // top for the next candidate type.
            relaxingStack.popElement();
            return true;
        }
        else{
            return false;
        }
    }

}
