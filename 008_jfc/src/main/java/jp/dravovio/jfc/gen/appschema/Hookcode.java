/*
 * Holds a hookcode element, whose text content is the code to output, plus optional position and
 * outputsource attributes, and converts it between XML and fields. Every input path ends in init,
 * which reads the content from the element's text and the two settings from its attributes.
 * makeElement and the makeTextElement variants write them back, omitting an attribute whose field
 * is null. The getters substitute "after" and "all" for a missing attribute, while the fields keep
 * null so absence can still be seen on output. isMatch checks the element name and an
 * isEmptyElement test, and the IRNode methods link the object to a parent and a context.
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
 * hookcode の実装クラスです.
 * 属性が未指定の場合、getterメソッドはデフォルト値を返します.
 */
public class Hookcode implements Serializable, Cloneable, IRNode, IHookitemChoice {
    /**
     * getPosition and getOutputsource return literals equal to POSITION_AFTER and OUTPUTSOURCE_ALL
     * as their defaults.
     */
    public static final String POSITION_BEFORE = "before";
    public static final String POSITION_AFTER  = "after";
    public static final String OUTPUTSOURCE_ALL = "all";
    public static final String OUTPUTSOURCE_STRUTS_ACTION = "struts_action";
    public static final String OUTPUTSOURCE_SPRINGMVC_CONTROLLER = "springmvc_controller";

    /**
     * The element's character data, not an attribute. The output paths pass it on without a null
     * check, unlike the two attribute fields.
     */
    private String content_;
    /**
     * Null means the attribute was absent: the getter then answers "after", but output omits the
     * attribute.
     */
    private String position_;
    private String outputsource_;
    /** 親。nullの可能性あり */
    private IRNode parentRNode_;
    /** RContext */
    private RContext rContext_;

    /**
     * 空のHookcodeオブジェクトを生成します.
     */
    public Hookcode() {
    }

    /**
     * 指定されたHookcodeオブジェクトをコピーして
     * Hookcodeオブジェクトを生成します.
     * 
     * @param source コピー元となるHookcodeオブジェクト
     */
    public Hookcode(Hookcode source) {
        // Copies the three values only; the parent and context of the source are not carried over.
        setup(source);
    } // Hookcode()

    /**
     * 指定されたRStackオブジェクトからHookcodeオブジェクトを生成します.
     * 
     * @param stack Hookcodeとなるエレメントの積まれたRStackオブジェクト
     */
    public Hookcode(RStack stack) {
        setup(stack);
    } // Hookcode()

    /**
     * 指定されたDocumentオブジェクトからHookcodeオブジェクトを生成します.
     * 
     * @param doc XMLドキュメント
     */
    public Hookcode(Document doc) {
        setup(doc.getDocumentElement());
    } // Hookcode()

    /**
     * 指定されたElementオブジェクトからHookcodeオブジェクトを生成します.
     * 
     * @param element Hookcode要素
     */
    public Hookcode(Element element) {
        setup(element);
    } // Hookcode()

    public Hookcode(File file)
        throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }

    public Hookcode(String uri)
        throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }
    
    public Hookcode(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }

    public Hookcode(InputStream in)
        throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }
    
    public Hookcode(InputSource is)
        throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }
    
    public Hookcode(Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }

    /**
     * 指定されたHookcodeオブジェクトをコピーして
     * Hookcodeオブジェクトを生成します.
     * 
     * @param source コピー元となるHookcodeオブジェクト
     */
    public void setup(Hookcode source) {
        setContent(source.getContent());
        // getPosition and getOutputsource fill in their defaults, so a copy of a source without
        // these attributes holds "after" and "all" explicitly and writes them. Example: a source
        // that serializes as <hookcode>x</hookcode> copies to <hookcode position="after"
        // outputsource="all">x</hookcode>.
        setPosition(source.getPosition());
        setOutputsource(source.getOutputsource());

    } // setup()

    /**
     * 指定されたDocumentオブジェクトからHookcodeオブジェクトを生成します.
     * 
     * @param doc XMLドキュメント
     */
    @Override
    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    } // setup()

    /**
     * 指定されたElementオブジェクトからHookcodeオブジェクトを生成します.
     * 
     * @param element Hookcode要素
     */
    @Override
    public void setup(Element element) {
        init(element);
    } // setup()

    /**
     * 指定されたRStackオブジェクトからHookcodeオブジェクトを生成します.
     * 
     * @param stack Hookcodeとなるエレメントの積まれたRStackオブジェクト
     */
    @Override
    public void setup(RStack stack) {
        // Pops the element off the caller's stack, advancing it past this hookcode.
        init(stack.popElement());
    } // setup()

    /**
     * 指定されたElementオブジェクトからnullを除くHookcodeのプロパティを
     * 初期化します.
     * 
     * @param element 初期化元要素
     */
    private void init(Element element) {
        // No child elements are read here: the content comes from the element's own text, and
        // position and outputsource come from its attributes by name.
        AppschemaFactory.getFactory();
        new RStack(element);
        // #PCDATA
        content_ = URelaxer.getElementPropertyAsString(element);
        // position
        position_ = URelaxer.getAttributePropertyAsString(element, "position");
        // outputsource
        outputsource_ = URelaxer.getAttributePropertyAsString(element, "outputsource");
    } // init()

    /**
     * 当オブジェクトのコピーを拡張型として生成します.
     * 
     * @return 当オブジェクトのコピー
     */
    @Override
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // Does not call super.clone; the copy is whatever the factory builds from this object.
        return factory.createHookcode(this);
    } // clone()

    /**
     * モデルをエレメントとして任意のノードに追加します.
     * 
     * @param parent エレメントを追加するノード
     */
    @Override
    public void makeElement(Node parent) {
        Document doc;
        // getOwnerDocument returns null for a Document node, so a Document parent is used directly
        // and the element becomes its root.
        if (parent instanceof Document) {
            doc = (Document) parent;
        }
        else {
            doc = parent.getOwnerDocument();
        }
        Element element = doc.createElement("hookcode");
        // #PCDATA
        URelaxer.setElementPropertyByString(element, content_);
        // position
        if (position_ != null) {
            URelaxer.setAttributePropertyByString(element, "position", position_);
        }
        // outputsource
        if (outputsource_ != null) {
            URelaxer.setAttributePropertyByString(element, "outputsource", outputsource_);
        }
        // The content and both attributes are set before the element is attached to the parent.
        parent.appendChild(element);
    } // makeElement()

    /**
     * 指定されたファイルからHookcodeオブジェクトを生成します.
     * 
     * @param file Hookcodeとなるエレメントのあるファイル
     */
    @Override
    public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException {
        // Converted to a URL and parsed through the URL overload.
        setup(file.toURL());
    } // setup()

    @Override
    public void setup(String uri)
        throws IOException, SAXException, ParserConfigurationException {
        // Each parse overload builds a Document with UJAXP.getDocument and hands it to
        // setup(Document), which reads the root element.
        setup(UJAXP.getDocument(uri, 0));
    } // setup()
    
    @Override
    public void setup(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    } // setup()

    @Override
    public void setup(InputStream in)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    } // setup()
    
    @Override
    public void setup(InputSource is)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    } // setup()
    
    @Override
    public void setup(Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    } // setup()
    
    /**
     * 当オブジェクトを要素に持つインスタンスを生成します.
     * 
     * @return 当オブジェクトを要素に持つDocumentオブジェクト
     */
    @Override
    public Document makeDocument() throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        // makeElement sees a Document parent and appends the hookcode as its root.
        makeElement(doc);
        return doc;
    } // makeDocument()
 
    /**
     * 出力するコードの内容を取得します.
     * 
     * @return 出力するコードの内容
     */
    @Override
    public final String getContent() {
        return content_;
    } // getContent()

    /**
     * 出力するコードの内容を設定します.
     * 
     * @param content 出力するコードの内容
     */
    @Override
    public final void setContent(String content) {
        content_ = content;
    } // setContent()

    /**
     * フックポイントからのコードの出力位置を取得します.
     * プロパティが指定されていない場合、デフォルト値である"after"が返されます.
     * 
     * @return フックポイントからのコードの出力位置
     */
    public final String getPosition() {
        // Example: with position_ null the result is "after"; after setPosition("before") it is
        // "before". Any other string is stored and returned unchanged, without being checked
        // against the constants.
        if (position_ == null) {
            return "after";
        }
        return position_;
    } // getPosition()

    /**
     * フックポイントからのコードの出力位置を設定します.
     * 
     * @param position フックポイントからのコードの出力位置
     */
    public final void setPosition(String position) {
        position_ = position;
    } // setPosition()

    /**
     * コードの出力先ソースを取得します.
     * プロパティが指定されていない場合、デフォルト値である"all"が返されます.
     * 
     * @return コードの出力先ソース
     */
    public final String getOutputsource() {
        // Example: unset gives "all"; after setOutputsource("struts_action") that string is
        // returned as stored.
        if (outputsource_ == null) {
            return "all";
        }
        return outputsource_;
    } // getOutputsource()

    /**
     * コードの出力先ソースを設定します.
     * 
     * @param outputsource コードの出力先ソース
     */
    public final void setOutputsource(String outputsource) {
        outputsource_ = outputsource;
    } // setOutputsource()

    /**
     * テキストドキュメントを生成します.
     * 
     * @return テキストドキュメント
     */
    @Override
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    } // makeTextDocument()

    /**
     * テキストエレメントを生成します.
     * 
     * @param buffer テキストのエレメントを追加する文字列バッファ
     */
    @Override
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<hookcode");
        // attribute part
        if (position_ != null) {
            buffer.append(" position=\"");
            // Reached only when the field is set, so the getter returns the stored value here,
            // never the default; the value is escaped for a double-quoted attribute.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())));
            buffer.append("\"");
        }
        if (outputsource_ != null) {
            buffer.append(" outputsource=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputsource())));
            buffer.append("\"");
        }
        // The content follows as character data escaped with escapeCharData, then the closing tag;
        // it is written whether or not it was set.
        buffer.append(">");
        // children part
        // #PCDATA
        buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.append("</hookcode>");
    } // makeTextElement

    /**
     * テキストエレメントを生成します.
     * 
     * @param buffer テキストのエレメントを追加する文字列バッファ
     */
    @Override
    public void makeTextElement(Writer buffer) throws IOException {
        // Gives the same output as the StringBuffer variant; an IOException from the writer stops
        // output partway and propagates.
        buffer.write("<hookcode");
        // attribute part
        if (position_ != null) {
            buffer.write(" position=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())));
            buffer.write("\"");
        }
        if (outputsource_ != null) {
            buffer.write(" outputsource=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputsource())));
            buffer.write("\"");
        }
        buffer.write(">");
        // children part
        // #PCDATA
        buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.write("</hookcode>");
    } // makeTextElement

    /**
     * テキストエレメントを生成します.
     * 
     * @param buffer テキストのエレメントを追加する文字列バッファ
     */
    @Override
    public void makeTextElement(PrintWriter buffer) {
        // Gives the same output as the other variants; PrintWriter does not throw, so failures
        // show only through checkError.
        buffer.print("<hookcode");
        // attribute part
        if (position_ != null) {
            buffer.print(" position=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())));
            buffer.print("\"");
        }
        if (outputsource_ != null) {
            buffer.print(" outputsource=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOutputsource())));
            buffer.print("\"");
        }
        buffer.print(">");
        // children part
        // #PCDATA
        buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.print("</hookcode>");
    } // makeTextElement

    /**
     * テキストの属性を生成します.
     * 
     * @param buffer テキストの属性を追加する文字列バッファ
     */
    @Override
    public void makeTextAttribute(StringBuffer buffer) {
    } // makeTextAttribute

    /**
     * テキストの属性を生成します.
     * 
     * @param buffer テキストの属性を追加する文字列バッファ
     */
    @Override
    public void makeTextAttribute(Writer buffer) throws IOException {
    } // makeTextAttribute

    /**
     * テキストの属性を生成します.
     * 
     * @param buffer テキストの属性を追加する文字列バッファ
     */
    @Override
    public void makeTextAttribute(PrintWriter buffer) {
    } // makeTextAttribute

    /**
     * 出力するコードの内容をStringで取得します.
     * 
     * @return 出力するコードの内容
     */
    @Override
    public String getContentAsString() {
        return URelaxer.getString(getContent());
    } // getContentAsString()

    /**
     * フックポイントからのコードの出力位置をStringで取得します.
     * 
     * @return フックポイントからのコードの出力位置
     */
    public String getPositionAsString() {
        // An unset position is reported as "after", not as absent.
        return URelaxer.getString(getPosition());
    } // getPositionAsString()

    /**
     * コードの出力先ソースをStringで取得します.
     * 
     * @return コードの出力先ソース
     */
    public String getOutputsourceAsString() {
        // An unset outputsource is reported as "all", not as absent.
        return URelaxer.getString(getOutputsource());
    } // getOutputsourceAsString()

    /**
     * 出力するコードの内容をStringで指定します.
     * 
     * @param string 出力するコードの内容
     */
    @Override
    public void setContentByString(String string) {
        setContent(string);
    } // setContentByString()

    /**
     * フックポイントからのコードの出力位置をStringで指定します.
     * 
     * @param string フックポイントからのコードの出力位置
     */
    public void setPositionByString(String string) {
        setPosition(string);
    } // setPositionByString()

    /**
     * コードの出力先ソースをStringで指定します.
     * 
     * @param string コードの出力先ソース
     */
    public void setOutputsourceByString(String string) {
        setOutputsource(string);
    } // setOutputsourceByString()

    /**
     * 文字列に変換します.
     * 
     * @return 文字列
     */
    @Override
    public String toString() {
        try {
            // Any exception during text generation is swallowed, and Object's default string is
            // returned instead.
            return makeTextDocument();
        }
        catch (Exception e) {
        }
        return super.toString();
    } // toString()

    // IRNode

    /**
     * このノードの親ノードを返します.
     * 
     * @return 親ノードオブジェクト
     */
    @Override
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    } // rGetParentRNode()

    /**
     * このノードの親ノードをセットします.
     * 
     * @param parentRNode 親ノードオブジェクト
     */
    @Override
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    } // rSetParentRNode()

    /**
     * 当ノードの子ノードを取得します.
     * 
     * @return 子ノードオブジェクトの配列
     */
    @Override
    public IRNode[] rGetRNodes() {
        // A hookcode has no child nodes, so the returned array is always empty.
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    } // rGetRNodes()

    /**
     * 当ノードのコンテキストを取得します.
     * 
     * @return コンテキストオブジェクト
     */
    @Override
    public final RContext rGetRContext() {
        return rContext_;
    } // rGetRContext()

    /**
     * 当ノードに参照先クラスオブジェクトを格納する空間（コンテキスト）をセットします.
     * 当ノードの子ノードのコンテキストには再帰的に同じものがセットされます.
     * 
     * @param rContext コンテキストオブジェクト
     */
    @Override
    public final void rSetRContext(RContext rContext) {
        // Because rGetRNodes is always empty, the loop does nothing and only this node's context
        // changes.
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    } // rSetRContext()

    /**
     * 親をさかのぼり、最も近い親もしくは自身が持つコンテキストオブジェクトを返します.
     * 
     * @return コンテキストオブジェクト
     */
    @Override
    public RContext rGetRContextResolved() {
        // Example: with no context of its own but a parent holding C, C is returned; with no
        // context anywhere up the chain, null.
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    } // rGetRContextResolved()

    // static

    /**
     * 指定されたエレメントが hookcode エレメントにマッチするかを調べます.
     * 
     * @param element 調べるエレメント
     * @return マッチする場合はtrue
     */
    public static boolean isMatch(Element element) {
        // An element with another name is rejected at once.
        if (!URelaxer.isTargetElement(element, "hookcode")) {
            return false;
        }
        RStack target = new RStack(element);
        boolean matched = false;

        // No child is popped before isEmptyElement is consulted, so the result depends only on the
        // element's name and that test.
        if (!target.isEmptyElement()) {
            return false;
        }
        return true;
    } // isMatch()

    /**
     * 指定されたエレメントが hookcode エレメントにマッチするかを調べます.
     * 
     * @param stack 調べるエレメント
     * @return マッチする場合はtrue
     */
    public static boolean isMatch(RStack stack) {
        // Only peeks; the stack is unchanged whatever the result.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    } // isMatch()

    /**
     * 指定されたエレメントが hookcode エレメントにマッチするかを調べ、 マッチした場合はそのエレメントを取り除きます.
     * 
     * @param stack 調べるエレメント
     * @return マッチする場合はtrue
     */
    public static boolean isMatchHungry(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        // Pops the element only on a match, so a failed test leaves the stack intact for the next
        // candidate type.
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        return false;
    } // isMatchHungry()
} // class Hookcode
