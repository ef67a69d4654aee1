/*
 * Models an activemq XML element whose data lives in three optional string attributes,
 * providerURL, userName and password, with no child elements. Parsing from a file, URI, URL, byte
 * stream, InputSource or reader goes through UJAXP to a Document. setup(Element) and init then
 * read the attributes, and makeElement and the makeTextElement overloads write them back. A null
 * field means the attribute is absent and is skipped on output. The class also takes part in the
 * IRNode tree with a parent link and a context, but has no child nodes to pass that context on to.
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
 * Activemq接続情報を表します。
 */
public  class Activemq implements Serializable,Cloneable,IRNode {


    /**
     * コンストラクタです。
     */

    public Activemq(){
    }
    
    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param source 初期化のためのデータの供給源オブジェクト
     */

    public Activemq(Activemq source){
        // Copies the three strings. Strings are immutable, so sharing them gives the same result
        // as copying.
        setup(source);
    }
    
    /**
     * 指定されたスタックで初期化されたオブジェクトを生成します。
     * @param stack 初期化のためのスタック
     */

    public Activemq(RStack stack){
        // The attributes come from the element that setup(RStack) pops off the stack.
        setup(stack);
    }

    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param doc 初期化のためのDOMドキュメント
     */

    public Activemq(Document doc){
        setup(doc.getDocumentElement());
    }
    
    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param element 初期化のためのDOMドキュメントエレメント
     */

    public Activemq(Element element){
        setup(element);
    }

    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param file 初期化のためのXMLファイル
     */

    public Activemq(File file)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(file);
    }
    
    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param uri 初期化のためのURI
     */

    public Activemq(String uri)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(uri);
    }
    
    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param url 初期化のためのURL
     */

    public Activemq(URL url)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(url);
    }
    
    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param stream 初期化のためのバイトストリーム
     */

    public Activemq(InputStream stream)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(stream);
    }

    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param source 初期化のためのソース
     */

    public Activemq(InputSource source)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(source);
    }

    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param reader 初期化のための文字ストリーム
     */

    public Activemq(Reader reader)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * 指定されたソースオブジェクトの内容をこのオブジェクトに設定します。
     * @param source 設定のためのデータの供給源オブジェクト
     */

    public void setup(Activemq source){

        // Overwrites all three fields, including with null, so an attribute missing in source
        // becomes missing here too.
        setProviderURL(source.getProviderURL());
        setUserName(source.getUserName());
        setPassword(source.getPassword());
    }
    
    /**
     * 指定されたオブジェクトの内容をこのオブジェクトに設定します。
     * @param doc 設定のためのDOMドキュメント
     */

    public void setup(Document doc){
        setup(doc.getDocumentElement());
    }
    
    /**
     * 指定されたオブジェクトの内容をこのオブジェクトに設定します。
     * @param element 設定のためのDOMドキュメントエレメント
     */

    public void setup(Element element){
        init(element);
}
    
    /**
     * 指定されたスタックから取り出したエレメントの内容をこのオブジェクトに設定します。
     * @param stack 設定のためのスタック
     */

    public void setup(RStack stack){
        // Consumes the top stack element; the caller's stack moves past it.
        init(stack.popElement());
    }
    
    /**
     * 指定されたオブジェクトをもとにこのオブジェクトを初期化します。
     * @param element 初期化のための設定情報つきエレメント
     */

    private void init(Element element){
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);
        {
            // Each attribute is read on its own, and the earlier field value is overwritten by
            // whatever getAttributePropertyAsString returns, including for a missing attribute.
            providerURL_ = URelaxer.getAttributePropertyAsString(element,"providerURL");
        }
        {
            userName_ = URelaxer.getAttributePropertyAsString(element,"userName");
        }
        {
            password_ = URelaxer.getAttributePropertyAsString(element,"password");
        }
    }

    /**
     * このオブジェクトのコピーオブジェクトを生成します。
     * @return このオブジェクトのコピーオブジェクト
     */

    @Override
	public Object clone(){
        // The copy is made by the factory from this object rather than by Object.clone, so its
        // type is whatever createActivemq returns.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createActivemq(this);
    }
    
    /**
     * このオブジェクトの情報をDOM構造に書き込みます。
     * @param parent このオブジェクトの書き込み先の先導エレメント
     */

    public void makeElement(Node parent){
        Element element;
        Document doc;
        // A Document parent creates the element itself. Any other node supplies its owner
        // document.
        if(parent instanceof Document){
            doc = (Document)parent;
        }
        else{
            doc = parent.getOwnerDocument();
        }
        {
            element = doc.createElement("activemq");
            {
                // Attributes are set only for non-null fields, so a null value produces no
                // attribute rather than an empty one.
                if(providerURL_ != null){
                    URelaxer.setAttributePropertyByString(
                        element,
                        "providerURL",
                        providerURL_);
                }
            }
            {
                if(userName_ != null){
                    URelaxer.setAttributePropertyByString(
                        element,
                        "userName",
                        userName_);
                }
            }
            {
                if(password_ != null){
                    URelaxer.setAttributePropertyByString(
                        element,
                        "password",
                        password_);
                }
            }
        }
        // Attached only after all attributes are set, so parent gains exactly one activemq child
        // per call.
        parent.appendChild(element);
    }
    
    /**
     * 指定されたオブジェクトの内容をこのオブジェクトに設定します。
     * @param file 設定のためのXMLファイル
     */

    public void setup(File file)
    throws IOException,SAXException,ParserConfigurationException{
        // Converts the file to a URL and parses it through setup(URL).
        setup(file.toURL());
    }

    
    /**
     * 指定されたオブジェクトの内容をこのオブジェクトに設定します。
     * @param uri 設定のためのURI
     */

    public void setup(String uri)
    throws IOException,SAXException,ParserConfigurationException{
        setup(UJAXP.getDocument(uri,0));
    }

    /**
     * 指定されたオブジェクトの内容をこのオブジェクトに設定します。
     * @param url 設定のためのURL
     */

    public void setup(URL url)
    throws IOException,SAXException,ParserConfigurationException{
        setup(UJAXP.getDocument(url,0));
    }

    
    /**
     * 指定されたオブジェクトの内容をこのオブジェクトに設定します。
     * @param stream 設定のためのバイトストリーム
     */
    
    public void setup(InputStream stream)
    throws IOException,SAXException,ParserConfigurationException{
        setup(UJAXP.getDocument(stream,0));
    }

    /**
     * 指定されたオブジェクトの内容をこのオブジェクトに設定します。
     * @param source 設定のためのソース
     */

    public void setup(InputSource source)
    throws IOException,SAXException,ParserConfigurationException{
        setup(UJAXP.getDocument(source,0));
    }

    /**
     * 指定されたオブジェクトの内容をこのオブジェクトに設定します。
     * @param reader 設定のための文字ストリーム
     */

    public void setup(Reader reader)
    throws IOException,SAXException,ParserConfigurationException{
        setup(UJAXP.getDocument(reader,0));
    }

    /**
     * このオブジェクトに対応するXMLドキュメントを生成します。
     * @return このオブジェクトのXMLドキュメント
     */
    
    public Document makeDocument()
        throws ParserConfigurationException{
        // Makes a new empty Document, and makeElement appends the activemq element to it as the
        // root.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }


    /**
     * Raw attribute value, null when absent. The setters store it without trimming or checking it.
     */
    private String providerURL_;

    /**
     * このオブジェクトのproviderURL属性の値を取得します。
     * @return providerURL属性の値
     */

    public final String getProviderURL(){
        return providerURL_;
    }

    /**
     * 指定された値をproviderURL属性の値として設定します。
     * @param providerURL 設定する値
     */

    public final void setProviderURL(String providerURL){
        providerURL_ = providerURL;
    }

    /**
     * Raw userName value, null when absent.
     */
    private String userName_;

    /**
     * このオブジェクトのuserName属性の値を取得します。
     * @return userName属性の値
     */

    public final String getUserName(){
        return userName_;
    }

    /**
     * 指定された値をuserName属性の値として設定します。
     * @param userName 設定する値
     */

    public final void setUserName(String userName){
        userName_ = userName;
    }

    /**
     * Raw password value, null when absent. Every output form writes it out like the other two
     * attributes.
     */
    private String password_;

    /**
     * このオブジェクトのpassword属性の値を取得します。
     * @return password属性の値
     */

    public final String getPassword(){
        return password_;
    }

    /**
     * 指定された値をpassword属性の値として設定します。
     * @param password 設定する値
     */

    public final void setPassword(String password){
        password_ = password;
    }

    /**
     * このオブジェクトに対応するXML文字列を生成します。
     * @return このオブジェクトに対応するXML文字列を示す文字列オブジェクト。
     */

    public String makeTextDocument(){
        // Builds the whole element text in one StringBuffer, with no XML declaration.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }
    
    /**
     * このオブジェクトに対応するXML文字列を文字列バッファに書き込みます。
     * @param buffer このXML文字列を出力する文字列バッファ
     */

    public void makeTextElement(StringBuffer buffer){
        // Each non-null value passes through getString and then escapeAttrQuot before it is placed
        // between double quotes. For example, with only userName set, the result is a start tag
        // carrying one userName attribute followed directly by the end tag.
        buffer.append("<"+"activemq"+"");
        {
        if(providerURL_ != null){
            buffer.append(" providerURL=\"");
            buffer.append(URelaxer.escapeAttrQuot(
            URelaxer.getString(getProviderURL())));
            buffer.append("\"");
        }
        }
        {
        if(userName_ != null){
            buffer.append(" userName=\"");
            buffer.append(URelaxer.escapeAttrQuot(
            URelaxer.getString(getUserName())));
            buffer.append("\"");
        }
        }
        {
        if(password_ != null){
            buffer.append(" password=\"");
            buffer.append(URelaxer.escapeAttrQuot(
            URelaxer.getString(getPassword())));
            buffer.append("\"");
        }
        }
        // The element is closed with a separate end tag rather than a self-closing tag, even
        // though it never has children.
        buffer.append(">");

        buffer.append("</"+"activemq"+">");

    }

    /**
     * このオブジェクトに対応するXML文字列をWriterに書き込みます。
     * @param buffer このXML文字列を出力するバッファ
     */

    public void makeTextElement(Writer buffer)
        throws IOException
    {
        // Gives the same text as the StringBuffer form, written directly to the Writer. An
        // IOException stops output partway.
        buffer.write("<"+"activemq"+"");
        {
        if(providerURL_ != null){
            buffer.write(" providerURL=\"");
            buffer.write(URelaxer.escapeAttrQuot(
            URelaxer.getString(getProviderURL())));
            buffer.write("\"");
        }
        }
        {
        if(userName_ != null){
            buffer.write(" userName=\"");
            buffer.write(URelaxer.escapeAttrQuot(
            URelaxer.getString(getUserName())));
            buffer.write("\"");
        }
        }
        {
        if(password_ != null){
            buffer.write(" password=\"");
            buffer.write(URelaxer.escapeAttrQuot(
            URelaxer.getString(getPassword())));
            buffer.write("\"");
        }
        }
        buffer.write(">");

        buffer.write("</"+"activemq"+">");

    }

    /**
     * このオブジェクトに対応するXML文字列をPrintWriterに書き込みます。
     * @param buffer このXML文字列を出力するバッファ
     */

    public void makeTextElement(PrintWriter buffer){
        // PrintWriter methods do not throw IOException, so failures show up only through its own
        // error state.
        buffer.print("<"+"activemq"+"");
        {
        if(providerURL_ != null){
            buffer.print(" providerURL=\"");
            buffer.print(URelaxer.escapeAttrQuot(
            URelaxer.getString(getProviderURL())));
            buffer.print("\"");
        }
        }
        {
        if(userName_ != null){
            buffer.print(" userName=\"");
            buffer.print(URelaxer.escapeAttrQuot(
            URelaxer.getString(getUserName())));
            buffer.print("\"");
        }
        }
        {
        if(password_ != null){
            buffer.print(" password=\"");
            buffer.print(URelaxer.escapeAttrQuot(
            URelaxer.getString(getPassword())));
            buffer.print("\"");
        }
        }
        buffer.print(">");

        buffer.print("</"+"activemq"+">");

    }

    /**
     * 属性文字列の出力用です。このクラスでは何も書き込みません。
     * @param buffer 出力先の文字列バッファ
     */

    public void makeTextAttribute(StringBuffer buffer){
    }

    /**
     * 属性文字列の出力用です。このクラスでは何も書き込みません。
     * @param buffer 出力先のバッファ
     */

    public void makeTextAttribute(Writer buffer)
        throws IOException
    {
    }

    /**
     * 属性文字列の出力用です。このクラスでは何も書き込みません。
     * @param buffer 出力先のバッファ
     */

    public void makeTextAttribute(PrintWriter buffer){
    }

    /**
     * providerURL属性の値を文字列として取得します。
     * @return providerURL属性の値を示す文字列
     */
    public String getProviderURLAsString(){
        // Passes the value through URelaxer.getString, the same conversion the text output applies
        // before escaping.
        return URelaxer.getString(getProviderURL());
    }
    /**
     * userName属性の値を文字列として取得します。
     * @return userName属性の値を示す文字列
     */
    public String getUserNameAsString(){
        return URelaxer.getString(getUserName());
    }
    /**
     * password属性の値を文字列として取得します。
     * @return password属性の値を示す文字列
     */
    public String getPasswordAsString(){
        return URelaxer.getString(getPassword());
    }
    /**
     * 指定された文字列をproviderURL属性の値として設定します。
     * @param string 設定する文字列
     */
    public void setProviderURLByString(String string){
        // Stores the string unchanged, exactly as setProviderURL does.
        setProviderURL(string);
    }
    /**
     * 指定された文字列をuserName属性の値として設定します。
     * @param string 設定する文字列
     */
    public void setUserNameByString(String string){
        setUserName(string);
    }
    /**
     * 指定された文字列をpassword属性の値として設定します。
     * @param string 設定する文字列
     */
    public void setPasswordByString(String string){
        setPassword(string);
    }

    /**
     * このオブジェクトに対応するXML文字列を生成します。
     * @return このオブジェクトに対応するXML文字列を示す文字列オブジェクト。
     */

    @Override
	public String toString(){
        // If building the text throws any exception, the identity string from Object.toString is
        // returned instead.
        try{
            return makeTextDocument();
        }catch(Exception error){
            return super.toString();
        }
    }
    private IRNode parentRNode_;

    public final IRNode rGetParentRNode(){
        return parentRNode_;
    }
    
    public final void rSetParentRNode(IRNode parentRNode){
        parentRNode_ = parentRNode;
    }
    
    /**
     * activemq has no child nodes, so the list stays empty and the returned array always has
     * length zero.
     */
    public IRNode[] rGetRNodes(){
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])(classNodes.toArray(nodes));
    }
    private RContext rContext_;

    public final RContext rGetRContext(){
        return rContext_;
    }
    
    /**
     * With no child nodes, only the field changes, and the loop body never runs.
     */
    public final void rSetRContext(RContext rContext){
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++){
            contextRNodes[i].rSetRContext(rContext_);
        }
    }
    
    /**
     * Uses this node's own context if it has one, otherwise asks the parent chain. The result is
     * null when no node up to the root has one.
     */
    public RContext rGetRContextResolved(){
        if(rContext_ != null){
            return rContext_;
        }
        if(parentRNode_ == null){
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }
    /**
     * The element must be named activemq. This method does not itself test any attribute, so an
     * element without providerURL, userName or password can still match.
     */
    static public boolean isMatch(Element element){
        if(!URelaxer.isTargetElement(element,"activemq")){
            return false;
        }
        RStack target = new RStack(element);
        boolean $match$ = false;
        // Any child content left in the element makes the match fail.
        if(!(target.isEmptyElement())){
            return false;
        }
        return true;
    }
    static public boolean isMatch(RStack stack){
        // peekElement does not consume anything, and a stack with no element yields false.
        Element element = stack.peekElement();
        if(element == null){
            return false;
        }
        return isMatch(element);
    }
    /**
     * Pops the element only when it matches, so a failed test leaves the stack unchanged.
     */
    static public boolean isMatchHungry(RStack stack){
        Element element = stack.peekElement();
        if(element == null){
            return false;
        }
        if(isMatch(element)){
            stack.popElement();
            return true;
        }
        return false;
    }
}
