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
 * Anormlibに属するプロパティクラスです。
 */
public class Anormlib implements
        Serializable,
        Cloneable,
        IRNode,
        IEnvironmentChoice {
    
    /**
     * getType() returns TYPE_JAR when no type is set. The other three constants are values a
     * caller may set; nothing in this class checks type against them.
     */
    public static final String TYPE_JAR = "jar";
    public static final String TYPE_JSON = "json";
    public static final String TYPE_RMI = "rmi";
    public static final String TYPE_HORB = "horb";
    
    /** 属性プロパティ */
    private String type_;
    
    /** 属性プロパティ */
    private String horburl_;
    
    /** 属性プロパティ */
    private String url_;
    
    /** 属性プロパティ */
    private String option_;
    
    /** RelaxNG属性：セットアップ先親オブジェクト */
    private IRNode                       parentRNode_;
    
    /** RelaxNG属性：コンテキスト */
    private RContext                     rContext_;
    
    /**
     * コンストラクタです。
     */
    public Anormlib() {
        
    }
    
    /**
     * コピーコンストラクタです。
     * @param source 参照先
     */
    public Anormlib(Anormlib source) {
        // Copies through the getters, so the unset type, horburl and url of the source become
        // explicit default values in the copy. After that, makeElement and makeTextElement write
        // attributes for the copy that the source left out. Option has no default, so it stays
        // null.
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param stack 参照先
     */
    public Anormlib(RStack stack) {
        setup(stack);
    }
    
    /**
     * コンストラクタです。
     * @param doc 参照先
     */
    public Anormlib(Document doc) {
        // Goes straight to the Element overload, just as setup(Document) does.
        setup(doc.getDocumentElement());
    }
    
    /**
     * コンストラクタです。
     * @param element 受け渡し要素
     */
    public Anormlib(Element element) {
        setup(element);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public Anormlib(File source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public Anormlib(String source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public Anormlib(URL source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public Anormlib(InputStream source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public Anormlib(InputSource source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(source);
    }
    
    /**
     * コンストラクタです。
     * @param source 参照先
     * @throws IOException 入出力例外が発生した
     * @throws SAXException 構文解析例外が発生した
     * @throws ParserConfigurationException DocumentBuilderの生成に失敗した
     */
    public Anormlib(Reader source) throws IOException, SAXException,
            ParserConfigurationException {
        setup(source);
    }
    
    /**
     * 参照先からプロパティの値をコピーします。
     * @param source 参照先
     */
    public void setup(Anormlib source) {
        setType(source.getType());
        setHorburl(source.getHorburl());
        setUrl(source.getUrl());
        setOption(source.getOption());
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
        // Pops the element, so the stack is consumed even if the element is not an anormlib. Call
        // isMatch(RStack) first if that matters.
        init(stack.popElement());
    }
    
    /**
     * Elementからデータを読み込みます。
     * @param e 参照元要素
     */
    private void init(Element e) {
        IAppschemaFactory f = AppschemaFactory.getFactory();
        RStack s = new RStack(e);
        
        // All four fields are overwritten on every call, so nothing from an earlier setup survives
        // a second one.
        type_ = URelaxer.getAttributePropertyAsString(e, "type");
        horburl_ = URelaxer.getAttributePropertyAsString(e, "horburl");
        url_ = URelaxer.getAttributePropertyAsString(e, "url");
        option_ = URelaxer.getAttributePropertyAsString(e, "option");
    }
    
    /**
     * 各プロパティをCloneを作成します。
     * @return Cloneオブジェクト
     */
    @Override
    public Object clone() {
        IAppschemaFactory f = AppschemaFactory.getFactory();
        
        // Delegates to the factory, so the runtime class of the clone is whatever createAnormlib
        // returns.
        return f.createAnormlib(this);
    }
    
    /**
     * Elementを生成します。
     * @param node 親ノード
     */
    @Override
    public void makeElement(Node node) {
        Document document;
        // A DOM Document has no owner document; getOwnerDocument() returns null for it. The node
        // is therefore used directly when it is the Document itself.
        if (node instanceof Document) {
            document = (Document) node;
        } else {
            document = node.getOwnerDocument();
        }
        Element e;
        
        // This name must stay equal to the one isMatch checks and the one makeTextElement writes,
        // or a written element will not be read back.
        e = document.createElement("anormlib");
        
        // 属性
        if (type_ != null) {
            URelaxer.setAttributePropertyByString(e, "type", type_);
        }
        if (horburl_ != null) {
            URelaxer.setAttributePropertyByString(e, "horburl", horburl_);
        }
        if (url_ != null) {
            URelaxer.setAttributePropertyByString(e, "url", url_);
        }
        if (option_ != null) {
            URelaxer.setAttributePropertyByString(e, "option", option_);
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
        // A File is read through the URL overload.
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
     * typeプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public final String getType() {
        // An unset type reads as "jar". Setting null restores this default and drops the attribute
        // from the output.
        if (type_ == null) {
            return TYPE_JAR;
        }
        return type_;
    }
    
    /**
     * typeプロパティの値を設定します。
     * @param type プロパティに設定される値
     */
    public final void setType(String type) {
        type_ = type;
    }
    
    /**
     * horburlプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public final String getHorburl() {
        if (horburl_ == null) {
            // An unset horburl reads as this fixed address.
            return "horb://localhost:9001";
        }
        return horburl_;
    }
    
    /**
     * horburlプロパティの値を設定します。
     * @param horburl プロパティに設定される値
     */
    public final void setHorburl(String horburl) {
        horburl_ = horburl;
    }
    
    /**
     * urlプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public final String getUrl() {
        if (url_ == null) {
            // An unset url reads as this fixed path.
            return "//localhost/Normalizer";
        }
        return url_;
    }
    
    /**
     * urlプロパティの値を設定します。
     * @param url プロパティに設定される値
     */
    public final void setUrl(String url) {
        url_ = url;
    }
    
    /**
     * optionプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public final String getOption() {
        // Unlike the other properties, option has no default and returns null when unset.
        return option_;
    }
    
    /**
     * optionプロパティの値を設定します。
     * @param option プロパティに設定される値
     */
    public final void setOption(String option) {
        option_ = option;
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
        
        buffer.append("<anormlib");
        
        // The guard tests the field, so the getter below returns the field itself and never the
        // default.
        if (type_ != null) {
            buffer.append(" type=\"");
            // Values are quote-escaped because each attribute value is enclosed in double quotes.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType()))
                    );
            buffer.append("\"");
        }
        
        if (horburl_ != null) {
            buffer.append(" horburl=\"");
            buffer.append(URelaxer
                    .escapeAttrQuot(URelaxer.getString(getHorburl())));
            buffer.append("\"");
        }
        
        if (url_ != null) {
            buffer.append(" url=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUrl())));
            buffer.append("\"");
        }
        
        if (option_ != null) {
            buffer.append(" option=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOption()
                    )));
            buffer.append("\"");
        }
        
        // The element is always written with a separate closing tag and no content, never in the
        // self-closing form.
        buffer.append(">");
        
        buffer.append("</anormlib>");
    }
    
    /**
     * XMLテキストを生成します。
     * @param buffer XMLテキストが出力されるバッファ
     * @throws IOException 入出力例外が発生した
     */
    public void makeTextElement(Writer buffer) throws IOException {
        
        buffer.write("<anormlib");
        
        if (type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType()))
                    );
            buffer.write("\"");
        }
        
        if (horburl_ != null) {
            buffer.write(" horburl=\"");
            buffer.write(URelaxer
                    .escapeAttrQuot(URelaxer.getString(getHorburl())));
            buffer.write("\"");
        }
        
        if (url_ != null) {
            buffer.write(" url=\"");
            buffer
                    .write(URelaxer.escapeAttrQuot(URelaxer.getString(getUrl()))
                            );
            buffer.write("\"");
        }
        
        if (option_ != null) {
            buffer.write(" option=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOption()
                    )));
            buffer.write("\"");
        }
        
        buffer.write(">");
        
        buffer.write("</anormlib>");
    }
    
    /**
     * XMLテキストを生成します。
     * @param buffer XMLテキストが出力されるバッファ
     */
    public void makeTextElement(PrintWriter buffer) {
        
        buffer.print("<anormlib");
        
        if (type_ != null) {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType()))
                    );
            buffer.print("\"");
        }
        
        if (horburl_ != null) {
            buffer.print(" horburl=\"");
            buffer.print(URelaxer
                    .escapeAttrQuot(URelaxer.getString(getHorburl())));
            buffer.print("\"");
        }
        
        if (url_ != null) {
            buffer.print(" url=\"");
            buffer.print(URelaxer
                    .escapeAttrQuot(URelaxer.getString(getUrl())));
            buffer.print("\"");
        }
        
        if (option_ != null) {
            buffer.print(" option=\"");
            buffer
                    .print(URelaxer.escapeAttrQuot(URelaxer
                            .getString(getOption())));
            buffer.print("\"");
        }
        
        buffer.print(">");
        
        buffer.print("</anormlib>");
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
     * typeプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public String getTypeAsString() {
        // Goes through the getter, so an unset type gives the default "jar".
        return URelaxer.getString(getType());
    }
    
    /**
     * horburlプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public String getHorburlAsString() {
        return URelaxer.getString(getHorburl());
    }
    
    /**
     * urlプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public String getUrlAsString() {
        return URelaxer.getString(getUrl());
    }
    
    /**
     * optionプロパティの値を取得します。
     * @return プロパティに設定された値
     */
    public String getOptionAsString() {
        return URelaxer.getString(getOption());
    }
    
    /**
     * typeプロパティの値を設定します。
     * @param value プロパティに設定される値
     */
    public void setTypeByString(String value) {
        setType(value);
    }
    
    /**
     * horburlプロパティの値を設定します。
     * @param value プロパティに設定される値
     */
    public void setHorburlByString(String value) {
        setHorburl(value);
    }
    
    /**
     * urlプロパティの値を設定します。
     * @param value プロパティに設定される値
     */
    public void setUrlByString(String value) {
        setUrl(value);
    }
    
    /**
     * optionプロパティの値を設定します。
     * @param value プロパティに設定される値
     */
    public void setOptionByString(String value) {
        setOption(value);
    }
    
    /**
     * XMLテキストを取得します。
     * @return XMLテキスト
     */
    public String toString() {
        // If text generation throws anything, this falls back to Object.toString().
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
        // The list is never filled, so the result is always an empty array. This element has no
        // child nodes.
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
            // The children come from rGetRNodes(), which is always empty here, so this loop does
            // nothing in this class.
            contextRNodes[cti].rSetRContext(rContext_);
        }
    }

    /**
     * RelaxNG属性：コンテキストを取得します。
     * 未設定の場合は親ノードのコンテキストを返します。
     * @return コンテキスト
     */
    public RContext rGetRContextResolved() {
        // A context set on this node wins. Otherwise the search walks up the parent chain, and
        // null is returned only when no ancestor has a context.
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
       // Only the element name and emptiness are checked. Attribute values are not, so any type,
       // horburl, url or option matches.
       if (! URelaxer.isTargetElement(element, "anormlib")) {
           return false;
       }
        
        RStack s = new RStack(element);
        
        boolean $match$ = false;
        
        // An element that has child content is rejected even when its name matches.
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
        // Peeks without popping, so the stack is unchanged. An empty stack gives null and a false
        // result.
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
            // Pops only on a match. On a mismatch the stack is left exactly as it was.
            stack.popElement();
            return true;
        }
        return false;
    }
}
