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
 *  Inhibititem:インヒビット項目
 */
public class Inhibititem
implements java.io.Serializable, Cloneable, IRNode
{
    
    private String content_;
    private String type_;
    private IRNode parentRNode_;
    private RContext rContext_;
    
    
    /**
     * デフォルトコンストラクタ。
     */
    public Inhibititem()
    {
    }

    /**
     * コピーコンストラクタ。
     * @param source   コピー元
     */
    public Inhibititem(Inhibititem source)
    {
        // Copies content and type only. The new item starts with no parent and no context.
        setup(source);
    }

     /**
      * コンストラクタ。
      * @param stack   要素ノードのシーケンス(その先頭要素)
      */
     public Inhibititem(RStack stack)
     {
         // Takes the element at the stack's current position and moves the stack past it.
         setup(stack);
     }
     
    /**
     * コンストラクタ。
     * @param doc 既に生成済みの Document ノード　 
     */
    public Inhibititem(Document doc)
    {
        setup(doc);
    }

    /**
     * コンストラクタ。
     * @param element   既に生成済みの Element ノード
     */
    public Inhibititem(Element element)
    {
        setup(element);
    }

    /**
     * コンストラクタ。
     * @param file ルート要素を持つ XML ファイル
     */
    public Inhibititem(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(file);
    }

    /**
     * コンストラクタ。
     * @param uri ルート要素を持つ XML ファイルの URI
     */
    public Inhibititem(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(uri);
    }

    /**
     * コンストラクタ。
     * @param url ルート要素を持つ XML リソースの URL
     */
    public Inhibititem(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(url);
    }

    /**
     * コンストラクタ。
     * @param in ルート要素を持つ入力バイトストリーム
     */
    public Inhibititem(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(in);
    }
    
    /**
     * コンストラクタ。
     * @param is ルート要素を持つ入力ソース
     */
    public Inhibititem(InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(is);
    }

    /**
     * コンストラクタ。
     * @param reader ルート要素を持つ入力キャラクタストリーム
     */
    public Inhibititem(java.io.Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(reader);
    }
    
    /**
     * 値のコピー。
     * @param source   コピー元
     */
    public void setup(Inhibititem source)
    {
        // Only the two values are copied. This object's parent and context stay as they were, so a
        // copy is not attached to the source's tree.
        setContent(source.getContent());
        setType(source.getType());
        return;
    }
    
    /**
     * Document ノードから値のセットアップ。
     * @param doc Document ノード　 
     */
    public void setup(Document doc)
    {
        // Only the root element is read.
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
        // popElement moves the stack forward, so the caller's stack ends up past this element.
        // Callers test isMatch(stack) first, as Inhibitlist does.
        init(  stack.popElement()  );
        return;
    }
    
    /**
     * Reads the element's text into content and its type attribute into type. Parent and context
     * are not touched here. The owning list sets them when the item is added.
     */
    private void init(Element element)
    {
        IAppschemaFactory createFactory= AppschemaFactory.getFactory(); 
        RStack rStack = new RStack(element);
        content_ = URelaxer.getElementPropertyAsString(element);
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
        return;
    }

    /**
     * オブジェクト単位でのコピー(clone)処理。
     * @return クローンされたノード
     */
    public Object clone()
    {
        // Built through the factory rather than with new, so the factory decides the class of the
        // clone.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createInhibititem(this);
    } 

    /**
     * 要素ノードの生成。
     * @param parent   親要素
     */
    public void makeElement(Node parent)
    {
        // A Document has no owner document of its own. When the parent is the Document itself, it
        // is used directly, which is how makeDocument gets its root element.
        Document doc;
        if ( parent instanceof Document) {
            doc = (Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        Element element = doc.createElement("inhibititem");
        URelaxer.setElementPropertyByString(element, content_);
        // The attribute is written only when type is set. An item read without a type attribute is
        // therefore written back without one.
        if(type_ != null){
            URelaxer.setAttributePropertyByString(element, "type", type_);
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
        // The file is read through its URL form, the same path as setup(URL).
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
        // If parsing throws, nothing has been assigned yet, so the object keeps its previous
        // values. This holds for every overload that parses first.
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
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }
    
    /**
     * content プロパティの取得。
     * @return content のプロパティの値を返す。
     */
    public final String getContent()
    {
        return content_;
    }
    
    /**
     * content プロパティの設定。
     * @param content content の値を設定する。
     */
    public final void setContent(String content)
    {
        this.content_ = content;
    }

    /**
     * type プロパティの取得。
     * @return type のプロパティの値を返す。
     */
    public final String getType()
    {
        return type_;
    }

    /**
     * type プロパティの設定。
     * @param type type の値を設定する。
     */
    public final void setType(String type)
    {
        this.type_ = type;
    }

    /**
     * 文書コンテンツの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @return コンテンツ
     */
    public String makeTextDocument()
    {
        // The result is the bare element with no XML declaration.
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
        // The three makeTextElement overloads write the same text and have to be kept in step.
        buffer.append("<inhibititem");
        if(type_ != null){
            // The value sits inside double quotes, so quotes in it are escaped as well.
            buffer.append(" type=\"").append(
                URelaxer.escapeAttrQuot(URelaxer.getString(getType())))
                .append("\"");
        }
        buffer.append(">");
        buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.append("</inhibititem>");
        return;
    }
    
    /**
     * エレメントコンテンツの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @param buffer コンテンツの出力先として追加されるバッファ
     */
    public void makeTextElement(java.io.Writer buffer)
        throws IOException 
    {
        buffer.write("<inhibititem");
        if(type_ != null){
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.write("</inhibititem>");
        return;
    }

    /**
     * エレメントコンテンツの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @param buffer コンテンツの出力先として追加されるバッファ
     */
    public void makeTextElement(java.io.PrintWriter buffer)
    {
        buffer.print("<inhibititem");
        if(type_ != null){
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.print("</inhibititem>");
        return;
    }

    /**
     * アトリビュートの生成。内部のデータを XML 形式の文字列表現に変換する。
     * @param buffer コンテンツの出力先として追加されるバッファ
     */
    public void makeTextAttribute(StringBuffer buffer)
    {        
        // Nothing is written here. The type attribute is written by makeTextElement itself.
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
     * 文字列表現としての content の取得。
     * @return content のプロパティの値を文字列表現にして返す。
     */
    public String getContentAsString()
    {
        return URelaxer.getString(getContent());
    }
    
    /**
     * 文字列表現としての type の取得。
     * @return type のプロパティの値を文字列表現にして返す。
     */
    public String getTypeAsString()
    {
        return URelaxer.getString(getType());
    }

    /**
     * content プロパティの文字列表現からの設定。
     * @param string 文字列表現にされた content の値
     */
    public void setContentByString(String string)
    {
        setContent(string);
    }

    /**
     * type プロパティの文字列表現からの設定。
     * @param string 文字列表現にされた type の値
     */
    public void setTypeByString(String string)
    {
        setType(string);
    }

    /**
     * toString による文字列表現。
     * @return 文字列表現にされたエントリ
     */
    public String toString()
    {
         // Falls back to the default Object representation if serialization throws.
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
        // This element has no child nodes, so the result is always an empty array.
        List classNodes= new ArrayList();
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
        this.rContext_ = rContext;
        // With no children, only this node's own context changes.
        IRNode[] contextRNodes = rGetRNodes();
        for(int i=0; i<contextRNodes.length; i++){
            contextRNodes[i].rSetRContext(rContext_);
        }
    }
    
    /**
     * 自身に設定されているコンテキストの取得、
     * なければ親要素からのコンテキストを、親もなければnull
     * @return 自身のもしくは親要素の設定されているRContext
     */
    public RContext rGetRContextResolved()
    {
        // Walks up the parent chain and returns the first context found, or null if no ancestor
        // has one. The recursion is as deep as the tree.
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
        // The element name must be inhibititem.
        if(!URelaxer.isTargetElement(element, "inhibititem")){
            return false;
        }
        RStack rStack = new RStack(element);
        boolean $match$ = false;
        // Nothing is consumed from the fresh stack before this test. The element matches only if
        // the stack over it is empty from the start.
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
        // peekElement does not move the stack. Null means the stack is used up, which counts as no
        // match.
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
        // The stack moves only on a match, so a failed test leaves it in place for another
        // candidate.
        if(isMatch(element)){
            stack.popElement();
            return true;
        }
        return false;
    }

}
