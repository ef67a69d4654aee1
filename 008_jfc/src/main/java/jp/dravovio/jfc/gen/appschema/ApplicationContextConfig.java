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
 * ApplicationContextConfigに属するプロパティクラスです。
 */
public class ApplicationContextConfig implements
        Serializable,
        Cloneable,
        IRNode,
        IEnvironmentChoice {
    
    /** 属性プロパティ */
    private Boolean lazyinit_;
    
    /** RelaxNG属性：セットアップ先親オブジェクト */
    private IRNode                       parentRNode_;
    
    /** RelaxNG属性：コンテキスト */
    private RContext                     rContext_;
    
    /**
     * コンストラクタです。
     */
    public ApplicationContextConfig() {
        
    }
    
    /**
     * コピーコンストラクタです。
     * @param source 参照先
     */
    public ApplicationContextConfig(ApplicationContextConfig source) {
        // Copies through getLazyinitAsBoolean(), so an unset source gives an unset copy and no
        // lazyinit attribute is written out.
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param stack 参照先
     */
    public ApplicationContextConfig(RStack stack) {
        setup(stack);
    }
    
    /**
     * コンストラクタです。
     * @param doc 参照先
     */
    public ApplicationContextConfig(Document doc) {
        setup(doc.getDocumentElement());
    }
    
    /**
     * コンストラクタです。
     * @param element 受け渡し要素
     */
    public ApplicationContextConfig(Element element) {
        setup(element);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public ApplicationContextConfig(File source) throws IOException,
            SAXException, ParserConfigurationException {
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public ApplicationContextConfig(String source) throws IOException,
            SAXException, ParserConfigurationException {
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public ApplicationContextConfig(URL source) throws IOException,
            SAXException, ParserConfigurationException {
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public ApplicationContextConfig(InputStream source) throws IOException,
            SAXException, ParserConfigurationException {
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public ApplicationContextConfig(InputSource source) throws IOException,
            SAXException, ParserConfigurationException {
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public ApplicationContextConfig(Reader source) throws IOException,
            SAXException, ParserConfigurationException {
        setup(source);
    }
    
    /**
     * 参照先からプロパティの値をコピーします。
     * @param source 参照先
     */
    public void setup(ApplicationContextConfig source) {
        setLazyinit(source.getLazyinitAsBoolean());
    }
    
    /**
     * Documentからデータを読み込みます。
     * @param source 参照先
     */
    public void setup(Document source) {
        setup(source.getDocumentElement());
    }
    
    /**
     * Elementからデータを読み込みます。
     * @param element 参照元要素
     */
    public void setup(Element element) {
        init(element);
    }
    
    
    /**
     * RStackからデータを読み込みます。
     * @param stack 参照先
     */
    public void setup(RStack stack) {
        // Pops the element whether or not it is an applicationContextConfig. Check with
        // isMatch(RStack) first when that matters.
        init(stack.popElement());
    }
    
    /**
     * Elementからデータを読み込みます。
     * @param e 参照元要素
     */
    private void init(Element e) {
        IAppschemaFactory f = AppschemaFactory.getFactory();
        RStack s = new RStack(e);
        
        // Overwritten on every call, so a second setup does not keep the earlier value.
        lazyinit_ =
                URelaxer.getAttributePropertyAsBooleanObject(e, "lazyinit");
    }
    
    /**
     * 各プロパティをCloneを作成します。
     * @return Cloneオブジェクト
     */
    public Object clone() {
        IAppschemaFactory f = AppschemaFactory.getFactory();
        
        // The runtime class of the clone is decided by the factory.
        return f.createApplicationContextConfig(this);
    }
    
    /**
     * Elementを生成します。
     * @param node 親ノード
     */
    public void makeElement(Node node) {
        Document document;
        if (node instanceof Document) {
            document = (Document) node;
        } else {
            document = node.getOwnerDocument();
        }
        Element e;
        
        // Must match the name in isMatch and makeTextElement so that written output can be parsed
        // back.
        e = document.createElement("applicationContextConfig");
        
        // 属性
        if (lazyinit_ != null) {
            URelaxer.setAttributePropertyByBoolean(e, "lazyinit", lazyinit_);
        }
        
        node.appendChild(e);
    }
    
    /**
     * XMLテキストからデータを読み込みます。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public void setup(File source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(source.toURL());
    }
    
    /**
     * XMLテキストからデータを読み込みます。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public void setup(String source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(UJAXP.getDocument(source, 0));
    }
    
    /**
     * XMLテキストからデータを読み込みます。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public void setup(URL source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(UJAXP.getDocument(source, 0));
    }
    
    /**
     * XMLテキストからデータを読み込みます。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public void setup(InputStream source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(UJAXP.getDocument(source, 0));
    }
    
    /**
     * XMLテキストからデータを読み込みます。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public void setup(InputSource source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(UJAXP.getDocument(source, 0));
    }
    
    /**
     * XMLテキストからデータを読み込みます。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public void setup(Reader source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(UJAXP.getDocument(source, 0));
    }
    
    /**
     * Documentを生成します。
     * @return Documentオブジェクト
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public Document makeDocument() throws ParserConfigurationException {
        Document document = UJAXP.makeDocument();
        
        makeElement(document);
        
        return document;
    }
    
    
    /**
     * lazyinitプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public boolean getLazyinit() {
        // Unset reads as false. Use checkLazyinit() or getLazyinitAsBoolean() to tell unset from
        // an explicit false.
        if (lazyinit_ == null) return false;
        return lazyinit_.booleanValue();
    }
    
    /**
     * lazyinitプロパティの値を取得します。
     * 値が設定されていない場合は、規定値を返します。
     * @param _default 値が設定されていないときに返す規定値
     * @return プロパティに設定された値
     */
    public boolean getLazyinit(boolean _default) {
        // The caller's default applies only when the value is unset. An explicit false still
        // returns false.
        if (lazyinit_ == null) return _default;
        return lazyinit_.booleanValue();
    }
    
    /**
     * lazyinitプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public Boolean getLazyinitAsBoolean() {
        // Returns null when unset. This is the only getter that shows the unset state directly.
        return lazyinit_;
    }
    
    /**
     * lazyinitプロパティの値が設定されているか調査します。
     * @return 設定の有無 true:設定されている false:設定されていない
     */
    public boolean checkLazyinit() {
        return (lazyinit_ != null);
    }
    
    /**
     * lazyinitプロパティの値を設定します。
     * @param lazyinit プロパティに設定される値
     */
    public void setLazyinit(boolean lazyinit) {
        // Always stores a non-null value, so the property can only return to unset through the
        // Boolean overload with null.
        lazyinit_ = new Boolean(lazyinit);
    }
    
    /**
     * lazyinitプロパティの値を設定します。
     * @param lazyinit プロパティに設定される値
     */
    public void setLazyinit(Boolean lazyinit) {
        // Passing null clears the property, so it is no longer written as an attribute.
        lazyinit_ = lazyinit;
    }
    
    /**
     * XMLテキストを生成します。
     * @return XMLテキスト
     */
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        
        makeTextElement(buffer);
        return new String(buffer);
    }
    
    /**
     * XMLテキストを生成します。
     * @param buffer XMLテキストが出力されるバッファ
     */
    public void makeTextElement(StringBuffer buffer) {
        
        buffer.append("<applicationContextConfig");
        
        if (lazyinit_ != null) {
            buffer.append(" lazyinit=\"");
            // The value comes from a boolean, and no quote escaping is applied, unlike the string
            // attributes of other elements.
            buffer.append(URelaxer.getString(getLazyinit()));
            buffer.append("\"");
        }
        
        buffer.append(">");
        
        buffer.append("</applicationContextConfig>");
    }
    
    /**
     * XMLテキストを生成します。
     * @param buffer XMLテキストが出力されるバッファ
     * @throws IOException 入出力例外が発生した
     */
    public void makeTextElement(Writer buffer) throws IOException {
        
        buffer.write("<applicationContextConfig");
        
        if (lazyinit_ != null) {
            buffer.write(" lazyinit=\"");
            buffer.write(URelaxer.getString(getLazyinit()));
            buffer.write("\"");
        }
        
        buffer.write(">");
        
        buffer.write("</applicationContextConfig>");
    }
    
    /**
     * XMLテキストを生成します。
     * @param buffer XMLテキストが出力されるバッファ
     */
    public void makeTextElement(PrintWriter buffer) {
        
        buffer.print("<applicationContextConfig");
        
        if (lazyinit_ != null) {
            buffer.print(" lazyinit=\"");
            buffer.print(URelaxer.getString(getLazyinit()));
            buffer.print("\"");
        }
        
        buffer.print(">");
        
        buffer.print("</applicationContextConfig>");
    }
    
    /**
     * 属性プロパティのXMLテキストを生成します。
     * @param buffer XMLテキストが出力されるバッファ
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }
    
    /**
     * 属性プロパティのXMLテキストを生成します。
     * @param buffer XMLテキストが出力されるバッファ
     * @throws IOException 入出力例外が発生した
     */
    public void makeTextAttribute(Writer buffer) throws IOException {
    }
    
    /**
     * 属性プロパティのXMLテキストを生成します。
     * @param buffer XMLテキストが出力されるバッファ
     */
    public void makeTextAttribute(PrintWriter buffer) {
    }
    
    /**
     * lazyinitプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public String getLazyinitAsString() {
        // Unset reads as "false" here, the same as an explicit false.
        return URelaxer.getString(getLazyinit());
    }
    
    /**
     * lazyinitプロパティの値を設定します。
     * @param value プロパティに設定される値
     */
    public void setLazyinitByString(String value) {
        // Boolean(String) is true only for "true" in any letter case. For example "TRUE" gives
        // true, while "yes", "1" or null give false. The property always ends up set, never unset.
        setLazyinit(new Boolean(value).booleanValue());
    }
    
    /**
     * XMLテキストを取得します。
     * @return XMLテキスト
     */
    public String toString() {
        // Any exception during text generation falls back to Object.toString().
        try {
            return makeTextDocument();
        }
        catch (Exception e) {
            return super.toString();
        }
    }
    

    /**
     * RelaxNG属性：親ノードを取得します。
     * @return 親ノードオブジェクト
     */
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    /**
     * RelaxNG属性：親ノードを設定します。
     * @param parentRNode 親ノードオブジェクト
     */
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }
    
    /**
     * RelaxNG属性：子ノードを取得します。
     * 
     * @return 子ノード配列
     */
    public IRNode[] rGetRNodes() {
        // Never filled, so this always returns an empty array. The element has no child nodes.
        List<IRNode> classNodes = new ArrayList<IRNode>();
        
        IRNode[] rNodes = new IRNode[classNodes.size()];
        return classNodes.toArray(rNodes);
    }

    /**
     * RelaxNG属性：コンテキストを取得します。
     * @return コンテキスト
     */
    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * RelaxNG属性：コンテキストを設定します。
     * @param rContext コンテキスト
     */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;

        // RContextを子クラスへ伝搬する
        IRNode[] contextRNodes = rGetRNodes();
        for (int cti = 0; cti < contextRNodes.length; cti++) {
            // With the always-empty child array, this propagation does nothing in this class.
            contextRNodes[cti].rSetRContext(rContext_);
        }
    }

    /**
     * RelaxNG属性：コンテキストを取得します。
     * 未設定の場合は親ノードのコンテキストを返します。
     * @return コンテキスト
     */
    public RContext rGetRContextResolved() {
        // The own context wins. Otherwise ancestors are searched, and null is returned only when
        // none of them has a context.
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }
    
    /**
     * 指定された要素が一致するかチェックします。
     * @param element チェック要素
     * @return 一致するか true:一致 false:不一致
     */
    public static boolean isMatch(Element element) {
       // Checks only the name and that the element is empty. A lazyinit attribute with any value,
       // or none, matches.
       if (! URelaxer.isTargetElement(element, "applicationContextConfig")) {
           return false;
       }
        
        RStack s = new RStack(element);
        
        boolean $match$ = false;
        
        if (! (s.isEmptyElement()) ) {
            return false;
        }
        
        return true;
    }
    
    /**
     * 指定されたスタック要素が一致するかチェックします。
     * @param stack チェックスタック
     * @return 一致するか true:一致 false:不一致
     */
    public static boolean isMatch(RStack stack) {
        // Only peeks, so the stack is not changed. An empty stack yields false.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }
    
    /**
     * 指定されたスタック要素が一致するかチェックします。
     * 要素が一致すれば、スタックを取り出します。
     * @param stack チェックスタック
     * @return 一致するか true:一致 false:不一致
     */
    public static boolean isMatchHungry(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        if (isMatch(element)) {
            // The element is consumed only on a match. A mismatch leaves the stack untouched.
            stack.popElement();
            return true;
        }
        return false;
    }
}
