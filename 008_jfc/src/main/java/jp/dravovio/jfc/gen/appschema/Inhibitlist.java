/*
 * Maps an XML inhibitlist element, with an optional id attribute and a run of inhibititem
 * children, to an object and back. Every setup overload ends in init(Element), reading from a DOM
 * Document built by UJAXP or from an element popped off an RStack. Output goes either to DOM
 * through makeElement or to escaped XML text through the makeTextElement overloads, with children
 * in list order. Three pieces of state tie it together: the child list, the parent link and the
 * RContext; the appending and replace-all mutators give each child this list as parent and this
 * list's context, and setting a context registers the id in it.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
 * Inhibitlist:インヒビットリスト
 */
public class Inhibitlist
implements java.io.Serializable, Cloneable, IRNode, IProjectChoice
{
    
    /**
     * The default constructor sets this to a non-null value, so rSetRContext keeps it rather than
     * generating one; the other constructors take it from the source or the XML.
     */
    private String id_;
    /**
     * Ordered child items; the DOM and text output and rGetRNodes all follow this order.
     */
    private List inhibititem_ = new ArrayList();
    /**
     * Link used by rGetRContextResolved to climb to an ancestor when this node has no context of
     * its own.
     */
    private IRNode parentRNode_;
    /**
     * Context pushed down to every child by rSetRContext and used by setId to register this node
     * under its id.
     */
    private RContext rContext_;
    
    
    /**
     * デフォルトコンストラクタ。
     */
    public Inhibitlist()
    {
        // set default attributes
        this.id_ = ""; 
    }

    /**
     * コピーコンストラクタ。
     * @param source   コピー元
     */
    public Inhibitlist(Inhibitlist source)
    {
        // Builds the copy through setup(Inhibitlist), so the children are clones rather than the
        // source's own instances.
        setup(source);
    }

     /**
      * コンストラクタ。
      * @param stack   要素ノードのシーケンス(その先頭要素)
      */
     public Inhibitlist(RStack stack)
     {
         // Unlike the Element constructor, this consumes the stack's current element, so a caller
         // reading a sequence moves on to the next sibling.
         setup(stack);
     }
     
    /**
     * コンストラクタ。
     * @param doc 既に生成済みの Document ノード　 
     */
    public Inhibitlist(Document doc)
    {
        setup(doc);
    }

    /**
     * コンストラクタ。
     * @param element   既に生成済みの Element ノード
     */
    public Inhibitlist(Element element)
    {
        setup(element);
    }

    /**
     * コンストラクタ。
     * @param file ルート要素を持つ XML ファイル
     */
    public Inhibitlist(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file);
    }

    /**
     * コンストラクタ。
     * @param uri ルート要素を持つ XML ファイルの URI
     */
    public Inhibitlist(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(uri);
    }

    /**
     * コンストラクタ。
     * @param url ルート要素を持つ XML リソースの URL
     */
    public Inhibitlist(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(url);
    }

    /**
     * コンストラクタ。
     * @param in ルート要素を持つ入力バイトストリーム
     */
    public Inhibitlist(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(in);
    }
    
    /**
     * コンストラクタ。
     * @param is ルート要素を持つ入力ソース
     */
    public Inhibitlist(InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(is);
    }

    /**
     * コンストラクタ。
     * @param reader ルート要素を持つ入力キャラクタストリーム
     */
    public Inhibitlist(java.io.Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(reader);
    }
    
    /**
     * 値のコピー。
     * @param source   コピー元
     */
    public void setup(Inhibitlist source)
    {
        // At this point a new copy has no context, so setId registers nothing; on an existing
        // object with a context the copied id is registered.
        setId(source.getId());
        // Clearing first makes setup replace the current children instead of appending to them.
        inhibititem_.clear();
        int size = source.inhibititem_.size();
        for(int i=0; i<size; i++){
            // Inhibititem.clone() goes through the factory's createInhibititem(this), and
            // addInhibititem then gives the clone this list as parent and this list's context.
            addInhibititem((Inhibititem) source.getInhibititem(i).clone());
        }
        return;
    }
    
    /**
     * Document ノードから値のセットアップ。
     * @param doc Document ノード　 
     */
    public void setup(Document doc)
    {
        // Only the root element is read; the rest of the document is ignored.
        setup(doc.getDocumentElement());
        return;
    }

    /**
     * Element ノードから値のセットアップ。
     * @param element  Element ノード
     */
    public void setup(Element element)
    {
        init(element);
        return;
    }
    
   /**
    * 要素ノードのシーケンス(そのポインタ位置)からの値のセットアップ
    * @param stack   要素ノードのシーケンス(そのポインタ位置)
    */
    public void setup(RStack stack)
    {
        // popElement advances the stack, so the element read here is consumed.
        init(  stack.popElement()  );
        return;
    }
    
    private void init(Element element)
    {
        IAppschemaFactory createFactory= AppschemaFactory.getFactory(); 
        // The loop below reads the items from this stack built over the element being parsed.
        RStack rStack = new RStack(element);
        // Assigned directly instead of through setId, so nothing is registered in a context during
        // parsing.
        id_ = URelaxer.getAttributePropertyAsString(element, "id");
        inhibititem_.clear();
        // isMatch only peeks; Inhibititem's RStack setup pops the element it reads, which moves
        // the loop forward. Example: children item, item, other give two items, and the loop stops
        // at "other"; an exhausted stack peeks null and also stops it.
        while(true){
            if(Inhibititem.isMatch(rStack)){
                addInhibititem(createFactory.createInhibititem(rStack));
            } else {
                break;
            }
        }
        return;
    }

    /**
     * オブジェクト単位でのコピー(clone)処理。
     * @return クローンされたノード
     */
    public Object clone()
    {
        // Copies through the factory's createInhibitlist(this) instead of Object.clone, so the
        // factory decides the concrete type.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createInhibitlist(this);
    } 

    /**
     * 要素ノードの生成。
     * @param parent   親要素
     */
    public void makeElement(Node parent)
    {
        Document doc;
        // makeDocument passes the Document itself; any other parent supplies its owner document,
        // which is needed to create the new element.
        if ( parent instanceof Document) {
            doc = (Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        Element element = doc.createElement("inhibitlist");
        // The id attribute is left out only when id_ is null.
        if(id_ != null){
            URelaxer.setAttributePropertyByString(element, "id", id_);
        }
        
        // Each child appends its own inhibititem element under this one, in list order, before
        // this element is attached to the parent.
        int size = inhibititem_.size();
        for(int i=0; i<size; i++){
            Inhibititem value=(Inhibititem)inhibititem_.get(i);
            value.makeElement(element);
        }
        parent.appendChild(element);
        return;
    }
    
    /**
     * ルート要素を持つ XML ファイルから値のセットアップ。
     * @param file XML ファイル
     */
    public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file.toURL());
        return;
    }

    /**
     * ルート要素を持つ XML ファイルから値のセットアップ。
     * @param uri ルート要素を持つ XML ファイルの URI　
     */
    public void setup(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(uri, 0));
        return;
    }

    /**
     * ルート要素を持つ XML リソース(ファイル)から値のセットアップ。
     * @param url ルート要素を持つ XML リソースの URL
     */
    public void setup(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(url, 0));
        return;
    }

    /**
     * XMLデータからバイトストリーム経由で値のセットアップ。
     * @param in ルート要素を持つ入力バイトストリーム
     */
    public void setup(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(in, 0));
        return;
    }
    
    /**
     * XMLデータからInputSource 経由で値のセットアップ。
     * @param is ルート要素を持つ入力ソース
     */
    public void setup(InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(is, 0));
        return;
    }

    /**
     * XMLデータからキャラクタストリーム経由で値のセットアップ。
     * @param reader ルート要素を持つ入力キャラクタストリーム
     */
    public void setup(java.io.Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(reader, 0));
        return;
    }
    
    /**
     * Document ノードの生成。値の内容をエレメント要素に出力する。
     * @return 生成された Document ノード
     */
    public Document makeDocument()
        throws ParserConfigurationException
    {
        // Starts from an empty document, so the inhibitlist element becomes its root.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }
    
    /**
     * id プロパティの取得。
     * @return id のプロパティの値を返す。
     */
    public final String getId()
    {
        return id_;
    }
    
    /**
     * id プロパティの設定。
     * @param id id の値を設定する。
     */
    public final void setId(String id)
    {
        this.id_ = id;
        // Only adds an entry for the new id in the context; the earlier id's entry is not touched
        // here.
        if(rContext_ != null){
            rContext_.setIRNode(id, this);
        }
    }
    
    /**
     * inhibititem プロパティの取得。
     * @return inhibititem のプロパティの値を返す。
     */
    public final Inhibititem[] getInhibititem()
    {
        // Returns a new array, so resizing it does not change the list, but the items are the same
        // instances the list holds.
        Inhibititem[] result = new Inhibititem[inhibititem_.size()];
        return (Inhibititem[])inhibititem_.toArray(result);
    }
    
    /**
     * inhibititem プロパティの設定。
     * @param inhibititem inhibititem の値を設定する。
     */
    public final void setInhibititem(Inhibititem[] inhibititem)
    {
        // Replace-all: a null array simply leaves the list empty.
        inhibititem_.clear();
        if(inhibititem != null){
            for(int i=0; i<inhibititem.length; i++){
                addInhibititem(inhibititem[i]);
            }
            for(int i=0; i<inhibititem.length; i++){
                inhibititem[i].rSetParentRNode(this);
            }
            // Children get this list's own context, not the one rGetRContextResolved would find
            // through the parents.
            for(int i=0; i<inhibititem.length; i++){
                inhibititem[i].rSetRContext( rGetRContext() );
            }
        }
    }
    
    /**
     * inhibititem プロパティの設定。
     * @param inhibititem inhibititem の値を設定する。
     */
    public final void setInhibititem(Inhibititem inhibititem)
    {
        inhibititem_.clear();
        addInhibititem(inhibititem);
        if(inhibititem != null){       
            inhibititem.rSetParentRNode(this);
        }
        if(inhibititem != null){
            inhibititem.rSetRContext( rGetRContext() );
        }
    }
    
    
    /**
     * inhibititem プロパティへの追加。
     * @param inhibititem    inhibititem の値を追加する。
     */
    public final void addInhibititem(Inhibititem inhibititem)
    {
        // Appends without a duplicate or null check; for non-null items, parent and context are
        // set as with the array variants.
        inhibititem_.add(inhibititem);
        if(inhibititem != null){       
            inhibititem.rSetParentRNode(this);
        }
        if(inhibititem != null){
            inhibititem.rSetRContext( rGetRContext() );
        }
    }
    
    /**
     * inhibititem プロパティへの複数値追加。
     * @param inhibititem    inhibititem の値を追加する。
     */
    public final void addInhibititem(Inhibititem[] inhibititem)
    {
        for(int i=0; i<inhibititem.length; i++){
            addInhibititem(inhibititem[i]);
        }
        for(int i=0; i<inhibititem.length; i++){
            inhibititem[i].rSetParentRNode(this);
        }
        for(int i=0; i<inhibititem.length; i++){
            inhibititem[i].rSetRContext( rGetRContext() );
        }
    }
    
    
    
    /**
     * inhibititem プロパティのエントリ数の取得。
     * @return inhibititem のエントリ数
     */
    public final int sizeInhibititem()
    {
        return inhibititem_.size();
    }
    
    /**
     * inhibititem プロパティの取得。
     * @param index inhibititem の配列のインデックス
     * @return inhibititem のプロパティの値を返す。
     */
    public final Inhibititem getInhibititem(int index)
    {
        return (Inhibititem)inhibititem_.get(index);
    }
    
    /**
     * inhibititem プロパティの設定。
     * @param index inhibititem の配列のインデックス
     * @param inhibititem    inhibititem の値を設定する。
     */
    public final void setInhibititem(int index, Inhibititem inhibititem)
    {
        // Only the parent link is set here; unlike the append methods, the item keeps whatever
        // context it already had.
        inhibititem_.set(index, inhibititem);
        if(inhibititem != null){
            inhibititem.rSetParentRNode(this);
        }
    }

    /**
     * inhibititem プロパティへの追加。
     * @param index inhibititem の配列のインデックス
     * @param inhibititem    inhibititem の値を追加する。
     */
    public final void addInhibititem(int index, Inhibititem inhibititem)
    {
        // Inserts before the given index, shifting later items up; as with indexed set, only the
        // parent link is updated.
        inhibititem_.add(index, inhibititem);
        if(inhibititem != null){
            inhibititem.rSetParentRNode(this);
        }
    }
    
    /**
     * inhibititem プロパティの削除。
     * @param index inhibititem の配列のインデックス
     */
    public final void removeInhibititem(int index)
    {
        // The removed item's parent and context links are left as they are.
        inhibititem_.remove(index);
    }
    
    /**
     * inhibititem プロパティの削除。
     * @param inhibititem    removeするオブジェクト 
     */
    public final void removeInhibititem(Inhibititem inhibititem)
    {
        // Inhibititem does not override equals, so this removes the first entry that is this same
        // instance and does nothing if none is.
        inhibititem_.remove(inhibititem);
    }
 
    /**
     * inhibititem プロパティの消去。
     */
    public final void clearInhibititem()
    {
        inhibititem_.clear();
    }
    

    /**
     * 文書コンテンツの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @return コンテンツ
     */
    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * エレメントコンテンツの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @param buffer コンテンツの出力先として追加されるバッファ
     */
    public void makeTextElement(StringBuffer buffer)
    {
        // Text twin of makeElement; the id is passed through getString and escapeAttrQuot before
        // it is quoted.
        buffer.append("<inhibitlist");
        if(id_ != null){
            buffer.append(" id=\"").append(
                URelaxer.escapeAttrQuot(URelaxer.getString(getId())))
                .append("\"");
        }
        buffer.append(">");
        
        // Example: id "a" with two items without type gives <inhibitlist
        // id="a"><inhibititem>x</inhibititem><inhibititem>y</inhibititem></inhibitlist>.
        int size = inhibititem_.size();
        for(int i=0; i<size; i++){
            Inhibititem value=(Inhibititem)inhibititem_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.append("</inhibitlist>");
        return;
    }
    
    /**
     * エレメントコンテンツの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @param buffer コンテンツの出力先として追加されるバッファ
     */
    public void makeTextElement(java.io.Writer buffer)
        throws IOException 
    {
        // Same output as the StringBuffer variant, written to a Writer whose IOException is passed
        // on.
        buffer.write("<inhibitlist");
        if(id_ != null){
            buffer.write(" id=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
            buffer.write("\"");
        }
        buffer.write(">");
        
        int size = inhibititem_.size();
        for(int i=0; i<size; i++){
            Inhibititem value=(Inhibititem)inhibititem_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.write("</inhibitlist>");
        return;
    }

    /**
     * エレメントコンテンツの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @param buffer コンテンツの出力先として追加されるバッファ
     */
    public void makeTextElement(java.io.PrintWriter buffer)
    {
        // Same output again for a PrintWriter, which does not throw IOException.
        buffer.print("<inhibitlist");
        if(id_ != null){
            buffer.print(" id=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
            buffer.print("\"");
        }
        buffer.print(">");
        
        int size = inhibititem_.size();
        for(int i=0; i<size; i++){
            Inhibititem value=(Inhibititem)inhibititem_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.print("</inhibitlist>");
        return;
    }

    /**
     * アトリビュートの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @param buffer コンテンツの出力先として追加されるバッファ
     */
    public void makeTextAttribute(StringBuffer buffer)
    {        
        // Writes nothing; the id attribute is produced inside makeTextElement instead.
        return;
    }
    
    /**
     * アトリビュートの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @param buffer コンテンツの出力先として追加されるバッファ
     */
    public void makeTextAttribute(java.io.Writer buffer)
        throws IOException
    {        
        return;
    }

    /**
     * アトリビュートの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @param buffer コンテンツの出力先として追加されるバッファ
     */
    public void makeTextAttribute(java.io.PrintWriter buffer)
    {        
        return;
    }
    
    /**
     * 文字列表現としての id の取得。
     * @return id のプロパティの値を文字列表現にして返す。
     */
    public String getIdAsString()
    {
        // Converts through URelaxer.getString instead of returning id_ directly.
        return URelaxer.getString(getId());
    }
   
    /**
     * id プロパティの文字列表現からの設定。
     * @param string 文字列表現にされた id の値
     */
    public void setIdByString(String string)
    {
        setId(string);
    }

    /**
     * toString による文字列表現。
     * @return 文字列表現にされたエントリ
     */
    public String toString()
    {
         // Any exception while building the text falls back to Object's default identity string.
         try {
             return makeTextDocument();
         } catch (Exception e) {
             return super.toString();
         }
    }

    /**
     * 親ノードの取得
     * @return 親ノード
     */
    public final IRNode rGetParentRNode()
    {
        return parentRNode_;
    }
    
    /**
     * 親ノードの設定
     * @param parentRNode 設定するノード
     */
    public final void rSetParentRNode(IRNode parentRNode)
    {
        this.parentRNode_ = parentRNode;
    }

    
    /**
     * 子ノードの取得
     * @return 子ノードの配列
     */
    public IRNode[] rGetRNodes()
    {
        List classNodes= new ArrayList();
        // Copies the children into a new list, so the returned array is independent of later list
        // changes.
        classNodes.addAll(inhibititem_);
        IRNode[] result = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(result);
    }
    
    /**
     * コンテキストの取得
     * @return 設定されているRContext
     */
    public final RContext rGetRContext()
    {
        return rContext_;
    }
    
    /**
     * コンテキストの設定
     * @param rContext  設定するRContext
     */
    public final void rSetRContext(RContext rContext)
    {
        // Order matters: the context is stored and pushed to every child first, then the id is
        // settled.
        this.rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for(int i=0; i<contextRNodes.length; i++){
            contextRNodes[i].rSetRContext(rContext_);
        }
        String id = getId();
        // Example: a list with a null id given a non-null context gets rContext.makeAutoID() as
        // its id; a non-null id is kept; with a null context the id stays as it was.
        if(id == null && rContext != null){
            id = rContext.makeAutoID();
        }
        // Always goes through setId, so under a non-null context this node is registered under its
        // final id.
        setId( id );
    }
    
    /**
     * 自身に設定されているコンテキストの取得、
     * なければ親要素からのコンテキストを、親もなければnull
     * @return 自身のもしくは親要素の設定されているRContext
     */
    public RContext rGetRContextResolved()
    {
        // Own context first, then the parent's resolved context, and null at a root without one.
        if(rContext_ != null){
            return rContext_;
        }
        if(parentRNode_ == null){
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }
    
    /**
    * 要素ノードがこの要素であるかをチェックします。
    * @param element 要素ノード
    * @return この要素ならばtrue、そうでなければfalse 
    */
    static public boolean isMatch(
        Element element)
    {
        // The element must be named inhibititem's parent tag, inhibitlist, before its content is
        // checked.
        if(!URelaxer.isTargetElement(element, "inhibitlist")){
            return false;
        }
        RStack rStack = new RStack(element);
        boolean $match$ = false;
        // Greedily consumes consecutive inhibititem children; zero items still match, because
        // $match$ is never checked.
        while(true){
            if(Inhibititem.isMatchHungry(rStack)){
                $match$ = true;
            } else {
                break;
            }
        }
        // Anything left after the items, such as another element, makes the whole element fail to
        // match.
        if(!rStack.isEmptyElement()){
            return false;
        }
        return true;
    }

    /**
    * 要素ノードのシーケンス(そのポインタ位置)からこの要素であるかをチェックします。
    * 該当する要素のポインタを進めません。 
    * @param stack
    * @return　この要素ならば true 
    */
    static public boolean isMatch(RStack stack)
    {
        // Peeks without advancing, so a successful match still leaves the element for
        // setup(RStack) to pop.
        Element element = stack.peekElement();
        if(element == null){
            return false;
        }
        return isMatch(element);
    }
    
    /**
    * 要素ノードのシーケンス(そのポインタ位置)からこの要素であるかをチェックします。
    * マッチした該当項目ポインタを進めます。 
    * @param stack
    * @return　この要素ならば true 
    */
    static public boolean isMatchHungry(RStack stack)
    {
        Element element = stack.peekElement();
        if(element == null){
            return false;
        }
        if(isMatch(element)){
            // Advances past the element only when it matched, so a failed check leaves the stack
            // unchanged.
            stack.popElement();
            return true;
        }
        return false;
    }

}
