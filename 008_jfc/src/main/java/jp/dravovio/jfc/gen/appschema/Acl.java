/*
 * Models an acl XML element as two ordered lists: principal children, then category children. It
 * converts between that form, DOM trees and XML text. Every input path (file, URI, URL, byte
 * stream, InputSource, reader) is parsed to a Document by UJAXP and then passes through
 * setup(Element) into init, which reads the children off an RStack. Output runs the other way
 * through makeElement or the makeTextElement overloads, which always write principals before
 * categories, the same order init and isMatch accept. Children added through addPrincipal or
 * addCategory get this object as parent and receive its RContext, and rSetRContext pushes a new
 * context down to all current children.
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
 * ACLを表す構造体です。複数のprincipal要素、
 * 複数のcategory要素を含むことができます。
 */
public  class Acl implements Serializable,Cloneable,IRNode {


    /**
     * コンストラクタです。
     */

    public Acl(){
    }
    
    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param source 初期化のためのデータの供給源オブジェクト
     */

    public Acl(Acl source){
        // Copies through setup(Acl): each principal and category of source is cloned rather than
        // shared, and the copies are re-parented to this new object.
        setup(source);
    }
    
    /**
     * 指定されたスタックで初期化されたオブジェクトを生成します。
     * @param stack 初期化のためのスタック
     */

    public Acl(RStack stack){
        // The content comes from the element that setup(RStack) takes off the stack with
        // popElement, so the caller's stack no longer holds that element afterwards.
        setup(stack);
    }

    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param doc 初期化のためのDOMドキュメント
     */

    public Acl(Document doc){
        setup(doc.getDocumentElement());
    }
    
    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param element 初期化のためのDOMドキュメントエレメント
     */

    public Acl(Element element){
        setup(element);
    }

    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param file 初期化のためのXMLファイル
     */

    public Acl(File file)
        throws IOException,SAXException,ParserConfigurationException
    {
        // Any IOException, SAXException or ParserConfigurationException from reading or parsing
        // the file reaches the caller unchanged, and no object is produced.
        setup(file);
    }
    
    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param uri 初期化のためのURI
     */

    public Acl(String uri)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(uri);
    }
    
    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param url 初期化のためのURL
     */

    public Acl(URL url)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(url);
    }
    
    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param stream 初期化のためのバイトストリーム
     */

    public Acl(InputStream stream)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(stream);
    }

    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param source 初期化のためのソース
     */

    public Acl(InputSource source)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(source);
    }

    /**
     * 指定されたオブジェクトで初期化されたオブジェクトを生成します。
     * @param reader 初期化のための文字ストリーム
     */

    public Acl(Reader reader)
        throws IOException,SAXException,ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * 指定されたソースオブジェクトの内容をこのオブジェクトに設定します。
     * @param source 設定のためのデータの供給源オブジェクト
     */

    public void setup(Acl source){

        // Clearing first makes this a replacement, not a merge. The source sizes are read after
        // the clear, so passing this object as its own source leaves both lists empty.
        principal_.clear();
        int size = source.principal_.size();
        for (int i = 0; i < size; i++) {
            // The clones go in through addPrincipal, so each copy gets this object as parent and
            // this object's current context, not the source's.
            addPrincipal((Principal)(source.getPrincipal(i).clone()));
        }
        category_.clear();
        size = source.category_.size();
        for (int i = 0; i < size; i++) {
            addCategory((Category)(source.getCategory(i).clone()));
        }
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
        init(stack.popElement());
    }
    
    /**
     * 指定されたオブジェクトをもとにこのオブジェクトを初期化します。
     * @param element 初期化のための設定情報つきエレメント
     */

    private void init(Element element){
        // The factory decides the concrete Principal and Category types built for the children.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // A new RStack over this element's content is used, independent of any stack the caller
        // holds.
        RStack stack = new RStack(element);
        // Existing children are dropped first, so parsing replaces the lists rather than appending
        // to them.
        principal_.clear();
        // Reads principals greedily while the next stack entry matches, and only then categories.
        // Each loop ends only when isMatch fails, so the matching create call must consume the
        // matched entry. A principal placed after a category is never picked up, because the
        // principal loop has already finished.
        while(Principal.isMatch(stack)) {
            addPrincipal(factory.createPrincipal(stack));
        }
        category_.clear();
        while(Category.isMatch(stack)) {
            addCategory(factory.createCategory(stack));
        }
    }

    /**
     * このオブジェクトのコピーオブジェクトを生成します。
     * @return このオブジェクトのコピーオブジェクト
     */

    @Override
	public Object clone(){
        // The copy is built by the factory from this object rather than by Object.clone, so the
        // result has whatever type createAcl returns.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createAcl(this);
    }
    
    /**
     * このオブジェクトの情報をDOM構造に書き込みます。
     * @param parent このオブジェクトの書き込み先の先導エレメント
     */

    public void makeElement(Node parent){
        Element element;
        Document doc;
        // A Document parent is itself used to create the new element. Any other node supplies its
        // owner document instead.
        if(parent instanceof Document){
            doc = (Document)parent;
        }
        else{
            doc = parent.getOwnerDocument();
        }
        {
            // Children write themselves into the new element before it is attached, principals
            // first, then categories, in the order isMatch and init expect.
            element = doc.createElement("acl");
            {
                int size = principal_.size();
                for (int i = 0; i < size; i++) {
                    Principal value = (Principal)(principal_.get(i));
                    value.makeElement(element);
                }
            }
            {
                int size = category_.size();
                for (int i = 0; i < size; i++) {
                    Category value = (Category)(category_.get(i));
                    value.makeElement(element);
                }
            }
        }
        // Appended last, so parent gains one acl child even when both lists are empty.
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
        // Makes a new empty Document. makeElement then appends the acl element to it directly,
        // which makes that element the document's root.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }


    /**
     * Raw list of Principal children in document order. Its order is kept in every output form.
     */
    private List principal_ = new ArrayList();

    /**
     * このオブジェクトのprincipalプロパティを示すオブジェクトの配列を取得します。
     * @return このオブジェクトのprincipalプロパティを示すオブジェクトの配列
     */

    public final Principal[] getPrincipal(){
        // Returns a new array filled from the list, so changing the array does not change this
        // object, though the Principal objects themselves are shared.
        Principal[] array = new Principal[principal_.size()];
        return (Principal[])(principal_.toArray(array));
    }

    /**
     * 指定された複数のオブジェクトをprincipalプロパティの値として設定します。
     * @param principal 設定する複数のオブジェクト
     */

    public final void setPrincipal(Principal[] principal){
        // Replaces the whole list. A null array leaves it empty.
        principal_.clear();
        if(principal != null){
            for (int i = 0; i < principal.length; i++) {
                addPrincipal(principal[i]);
            }
            for (int i = 0; i < principal.length; i++) {
                principal[i].rSetParentRNode(this);
            }
            for (int i = 0; i < principal.length; i++) {
                principal[i].rSetRContext(rGetRContext());
            }
        }
    }
    /**
     * 指定されたオブジェクトをprincipalプロパティの値として設定します。
     * @param principal 設定するオブジェクト
     */

    public final void setPrincipal(Principal principal){
        // Always leaves exactly one entry. Passing null gives a list holding one null, not an
        // empty list.
        principal_.clear();
        addPrincipal(principal);
        if(principal != null){
            principal.rSetParentRNode(this);
        }

        if(principal != null){
            principal.rSetRContext(rGetRContext());
        }

    }

    /**
     * 指定されたオブジェクトをprincipalプロパティの配列に追加します。
     * @param principal 追加するオブジェクト
     */

    public final void addPrincipal(Principal principal){
        // The entry is added before its context is set. The context is this object's current
        // rContext_, which may still be null.
        principal_.add(principal);
        if(principal != null){
            principal.rSetParentRNode(this);
        }

        if(principal != null){
            principal.rSetRContext(rGetRContext());
        }

    }

    /**
     * 指定された配列をprincipalプロパティの配列に追加します。
     * @param principal 追加する配列
     */

    public final void addPrincipal(Principal[] principal){
        // A null array throws NullPointerException at the first loop, before anything is added.
        for (int i = 0; i < principal.length; i++) {
            addPrincipal(principal[i]);
        }
        for (int i = 0; i < principal.length; i++) {
            principal[i].rSetParentRNode(this);
        }

        for (int i = 0; i < principal.length; i++) {
            principal[i].rSetRContext(rGetRContext());
        }

    }
    /**
     * このオブジェクトに含まれるprincipalプロパティの数を取得します。
     * @return このオブジェクトに含まれるprincipalプロパティの数
     */

    public final int sizePrincipal(){
        return principal_.size();
    }

    /**
     * 指定されたインデクスが指すprincipalプロパティの値を取得します。
     * @param index プロパティの問い合わせ位置のインデクス
     * @return 指定されたインデクスが指すprincipalプロパティの値
     */

    public final Principal getPrincipal(int index){
        // Throws IndexOutOfBoundsException for an index outside 0 to size-1, as ArrayList does.
        return (Principal)(principal_.get(index));
    }

    /**
     * 指定されたインデクスが指すprincipalプロパティに対する変更をおこないます。
     * @param index プロパティの問い合わせ位置のインデクス
     * @param principal 変更後の値となるオブジェクト
     */

    public final void setPrincipal(int index,Principal principal){
        // Only the parent link is set, unlike addPrincipal(Principal). The new entry keeps
        // whatever context it had, and the replaced entry keeps its link to this object.
        principal_.set(index,principal);
        if(principal != null){
            principal.rSetParentRNode(this);
        }
    }

    /**
     * 指定されたインデクスが指すprincipalプロパティ以降に指定された値を挿入します。
     * @param index プロパティの問い合わせ位置のインデクス
     * @param principal 挿入するオブジェクト
     */

    public final void addPrincipal(int index,Principal principal){
        // The valid index range is 0 to size, and index size appends. Only the parent link is set,
        // not the context.
        principal_.add(index,principal);
        if(principal != null){
            principal.rSetParentRNode(this);
        }
    }

    /**
     * 指定されたインデクスのprincipalプロパティを削除します。
     * @param index プロパティの問い合わせ位置のインデクス
     */

    public final void removePrincipal(int index){
        // The removed Principal keeps its parent and context links. Later entries shift down by
        // one.
        principal_.remove(index);
    }

    /**
     * 指定されたオブジェクトと同じprincipalプロパティを削除します。
     * @param principal 削除するオブジェクト
     */

    public final void removePrincipal(Principal principal){
        // Removes only the first entry that equals principal by its equals method, and does
        // nothing if none matches.
        principal_.remove(principal);
    }
    /**
     * 内容を空にします。
     */

    public final void clearPrincipal(){
        principal_.clear();
    }

    /**
     * Raw list of Category children. Every output form writes them after all principals.
     */
    private List category_ = new ArrayList();

    /**
     * このオブジェクトのcategoryプロパティを示すオブジェクトの配列を取得します。
     * @return このオブジェクトのcategoryプロパティを示すオブジェクトの配列
     */

    public final Category[] getCategory(){
        Category[] array = new Category[category_.size()];
        return (Category[])(category_.toArray(array));
    }

    /**
     * 指定された複数のオブジェクトをcategoryプロパティの値として設定します。
     * @param category 設定する複数のオブジェクト
     */

    public final void setCategory(Category[] category){
        // Replaces the whole list. A null array leaves it empty.
        category_.clear();
        if(category != null){
            for (int i = 0; i < category.length; i++) {
                addCategory(category[i]);
            }
            for (int i = 0; i < category.length; i++) {
                category[i].rSetParentRNode(this);
            }
            for (int i = 0; i < category.length; i++) {
                category[i].rSetRContext(rGetRContext());
            }
        }
    }
    /**
     * 指定されたオブジェクトをcategoryプロパティの値として設定します。
     * @param category 設定するオブジェクト
     */

    public final void setCategory(Category category){
        // Always leaves exactly one entry, which is null if null is passed.
        category_.clear();
        addCategory(category);
        if(category != null){
            category.rSetParentRNode(this);
        }

        if(category != null){
            category.rSetRContext(rGetRContext());
        }

    }

    /**
     * 指定されたオブジェクトをcategoryプロパティの配列に追加します。
     * @param category 追加するオブジェクト
     */

    public final void addCategory(Category category){
        // The entry is added before its context is set, and that context may be null if this
        // object has none yet.
        category_.add(category);
        if(category != null){
            category.rSetParentRNode(this);
        }

        if(category != null){
            category.rSetRContext(rGetRContext());
        }

    }

    /**
     * 指定された配列をcategoryプロパティの配列に追加します。
     * @param category 追加する配列
     */

    public final void addCategory(Category[] category){
        // A null array throws NullPointerException before anything is added.
        for (int i = 0; i < category.length; i++) {
            addCategory(category[i]);
        }
        for (int i = 0; i < category.length; i++) {
            category[i].rSetParentRNode(this);
        }

        for (int i = 0; i < category.length; i++) {
            category[i].rSetRContext(rGetRContext());
        }

    }
    /**
     * このオブジェクトに含まれるcategoryプロパティの数を取得します。
     * @return このオブジェクトに含まれるcategoryプロパティの数
     */

    public final int sizeCategory(){
        return category_.size();
    }

    /**
     * 指定されたインデクスが指すcategoryプロパティの値を取得します。
     * @param index プロパティの問い合わせ位置のインデクス
     * @return 指定されたインデクスが指すcategoryプロパティの値
     */

    public final Category getCategory(int index){
        return (Category)(category_.get(index));
    }

    /**
     * 指定されたインデクスが指すcategoryプロパティに対する変更をおこないます。
     * @param index プロパティの問い合わせ位置のインデクス
     * @param category 変更後の値となるオブジェクト
     */

    public final void setCategory(int index,Category category){
        // Sets the parent link only. The entry's context is left as it was.
        category_.set(index,category);
        if(category != null){
            category.rSetParentRNode(this);
        }
    }

    /**
     * 指定されたインデクスが指すcategoryプロパティ以降に指定された値を挿入します。
     * @param index プロパティの問い合わせ位置のインデクス
     * @param category 挿入するオブジェクト
     */

    public final void addCategory(int index,Category category){
        // Index may be 0 to size, and only the parent link is set.
        category_.add(index,category);
        if(category != null){
            category.rSetParentRNode(this);
        }
    }

    /**
     * 指定されたインデクスのcategoryプロパティを削除します。
     * @param index プロパティの問い合わせ位置のインデクス
     */

    public final void removeCategory(int index){
        category_.remove(index);
    }

    /**
     * 指定されたオブジェクトと同じcategoryプロパティを削除します。
     * @param category 削除するオブジェクト
     */

    public final void removeCategory(Category category){
        // Removes the first entry equal by equals, and does nothing if none matches.
        category_.remove(category);
    }
    /**
     * 内容を空にします。
     */

    public final void clearCategory(){
        category_.clear();
    }
    /**
     * このオブジェクトに対応するXML文字列を生成します。
     * @return このオブジェクトに対応するXML文字列を示す文字列オブジェクト。
     */

    public String makeTextDocument(){
        // Builds the complete acl text in one StringBuffer. This method writes no XML declaration.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }
    
    /**
     * このオブジェクトに対応するXML文字列を文字列バッファに書き込みます。
     * @param buffer このXML文字列を出力する文字列バッファ
     */

    public void makeTextElement(StringBuffer buffer){
        // acl has no attributes, so the start tag is closed at once, and each child appends its
        // own text in list order.
        buffer.append("<"+"acl"+"");
        buffer.append(">");
        {
            int size = principal_.size();
            for (int i = 0; i < size; i++) {
                Principal value = (Principal)(principal_.get(i));
                value.makeTextElement(buffer);
            }

        }
        {
            int size = category_.size();
            for (int i = 0; i < size; i++) {
                Category value = (Category)(category_.get(i));
                value.makeTextElement(buffer);
            }

        }

        buffer.append("</"+"acl"+">");

    }

    /**
     * このオブジェクトに対応するXML文字列をWriterに書き込みます。
     * @param buffer このXML文字列を出力するバッファ
     */

    public void makeTextElement(Writer buffer)
        throws IOException
    {
        // Produces the same text as the StringBuffer form, written directly to the Writer. An
        // IOException from a child or the writer stops output partway, leaving partial text
        // written.
        buffer.write("<"+"acl"+"");
        buffer.write(">");
        {
            int size = principal_.size();
            for (int i = 0; i < size; i++) {
                Principal value = (Principal)(principal_.get(i));
                value.makeTextElement(buffer);
            }

        }
        {
            int size = category_.size();
            for (int i = 0; i < size; i++) {
                Category value = (Category)(category_.get(i));
                value.makeTextElement(buffer);
            }

        }

        buffer.write("</"+"acl"+">");

    }

    /**
     * このオブジェクトに対応するXML文字列をPrintWriterに書き込みます。
     * @param buffer このXML文字列を出力するバッファ
     */

    public void makeTextElement(PrintWriter buffer){
        // PrintWriter methods do not throw IOException, so write failures show up only through the
        // PrintWriter's own error state.
        buffer.print("<"+"acl"+"");
        buffer.print(">");
        {
            int size = principal_.size();
            for (int i = 0; i < size; i++) {
                Principal value = (Principal)(principal_.get(i));
                value.makeTextElement(buffer);
            }

        }
        {
            int size = category_.size();
            for (int i = 0; i < size; i++) {
                Category value = (Category)(category_.get(i));
                value.makeTextElement(buffer);
            }

        }

        buffer.print("</"+"acl"+">");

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
    /**
     * Parent in the IRNode tree, set by the owning node through rSetParentRNode. It is what
     * rGetRContextResolved walks upward through.
     */
    private IRNode parentRNode_;

    public final IRNode rGetParentRNode(){
        return parentRNode_;
    }
    
    public final void rSetParentRNode(IRNode parentRNode){
        parentRNode_ = parentRNode;
    }
    
    public IRNode[] rGetRNodes(){
        // Lists principals, then categories, in one array. This is the set of nodes that
        // rSetRContext updates.
        List classNodes = new ArrayList();
        classNodes.addAll(principal_);
        classNodes.addAll(category_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])(classNodes.toArray(nodes));
    }
    private RContext rContext_;

    public final RContext rGetRContext(){
        return rContext_;
    }
    
    /**
     * Stores the context and then pushes it down, so every current child shares it. Children added
     * later get it only through addPrincipal or addCategory.
     */
    public final void rSetRContext(RContext rContext){
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++){
            contextRNodes[i].rSetRContext(rContext_);
        }
    }
    
    /**
     * Walks up the parents until one has a context. For example, if this node and its parent have
     * none and the grandparent holds C, the result is C. The result is null if no node up to the
     * root has one.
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
     * The element must be named acl. Its children are then consumed greedily: a run of principals,
     * then a run of categories, each isMatchHungry call popping what it matched, as this class's
     * own version does.
     */
    static public boolean isMatch(Element element){
        if(!URelaxer.isTargetElement(element,"acl")){
            return false;
        }
        RStack target = new RStack(element);
        boolean $match$ = false;
        while(true){
            if(Principal.isMatchHungry(target)){
                $match$ = true;
            } else {
                break;
            }
        }
        while(true){
            if(Category.isMatchHungry(target)){
                $match$ = true;
            } else {
                break;
            }
        }
        // Anything left after the two runs makes the match fail, for example a principal that
        // follows a category.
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
     * Pops the element only when it matches, so a failed test leaves the stack unchanged for the
     * next candidate type.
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
