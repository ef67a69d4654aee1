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
 *  rdbtypemap要素に対応したクラスです。<br>
 *
 */
public class Rdbtypemap implements Serializable, Cloneable, IRNode {

        /** 内部クラス： content */
        private String content_;

        /** 内部属性： type */
        private String type_;

        /** 親ノード */
        private IRNode parentRNode_;
        
        /** RContextノード */
        private RContext rContext_;

        /**
         *  内容を初期化しません。<br>
         */
        public Rdbtypemap() {
        }

        /**
         *  コピー元 Rdbtypemap からデータ表現をコピーします。<br>
         *  @param source コピー元 Rdbtypemap
         */
        public Rdbtypemap(Rdbtypemap source) {
                setup(source);
        }

        /**
         *  スタックからデータ表現をコピーします。<br>
         *  @param stack スタック
         */
        public Rdbtypemap(RStack stack) {
                // Consumes the top element of the given stack. The RdbSetting reading loop needs
                // the top to be consumed in order to advance.
                setup(stack);
        }

        /**
         *  ドキュメントからデータ表現をコピーします。<br>
         *  @param doc ドキュメント
         */
        public Rdbtypemap(Document doc) {
                setup(doc.getDocumentElement());
        }

        /**
         *  XMLのエレメントからデータ表現をコピーします。<br>
         *  @param element XMLのエレメント
         */
        public Rdbtypemap(Element element) {
                setup(element);
        }

        /**
         *  XMLファイルからデータ表現をコピーします。<br>
         *  @param file XMLファイル
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public Rdbtypemap(File file) throws IOException, SAXException, ParserConfigurationException {
                setup(file);
        }

        /**
         *  XMLファイルのURIからデータ表現をコピーします。<br>
         *  @param uri XMLファイルのURI
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public Rdbtypemap(String uri) throws IOException, SAXException, ParserConfigurationException {
                setup(uri);
        }

        /**
         *  XMLファイルのURLからデータ表現をコピーします。<br>
         *  @param url XMLファイルのURL
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public Rdbtypemap(URL url) throws IOException, SAXException, ParserConfigurationException {
                setup(url);
        }

        /**
         *  入力ストリームからデータ表現をコピーします。<br>
         *  @param in 入力ストリーム
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public Rdbtypemap(InputStream in) throws IOException, SAXException, ParserConfigurationException {
                setup(in);
        }

        /**
         *  入力ソースからデータ表現をコピーします。<br>
         *  @param is 入力ソース
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public Rdbtypemap(InputSource is) throws IOException, SAXException, ParserConfigurationException {
                setup(is);
        }

        /**
         *  ReaderからXMLを読み込んで、データ表現をコピーします。<br>
         *  @param reader Reader
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public Rdbtypemap(Reader reader) throws IOException, SAXException, ParserConfigurationException {
                setup(reader);
        }

        /**
         *  このクラスの内容を初期化して、コピー元 Rdbtypemap からデータ表現をコピーします。<br>
         *  @param source コピー元 Rdbtypemap
         */
        public void setup(Rdbtypemap source) {
                // Only content and type are copied; this object's parent link and RContext stay as
                // they were. Both are immutable Strings, so the two objects cannot affect each
                // other through them.
                setContent(source.getContent());
                setType(source.getType());
        }

        /**
         *  このクラスの内容を初期化して、ドキュメントからデータ表現をコピーします。<br>
         *  @param doc ドキュメント
         */
        public void setup(Document doc) {
                setup(doc.getDocumentElement());
        }

        /**
         *  このクラスの内容を初期化して、XMLのエレメントからデータ表現をコピーします。<br>
         *  @param element XMLのエレメント
         */
        public void setup(Element element) {
                init(element);
        }

        /**
         *  このクラスの内容を初期化して、スタックからデータ表現をコピーします。<br>
         *  @param stack スタック
         */
        public void setup(RStack stack) {
                // Pops the top element, so the caller's stack moves past this rdbtypemap element.
                init(stack.popElement());
        }

        /**
         *  エレメントから初期化します。<br>
         *  @param element XMLのエレメント
         */
        private void init(Element element) {
                final IAppschemaFactory factory = AppschemaFactory.getFactory();
                final RStack stack = new RStack(element);
                // The content comes from the element's own value, and the type from its type
                // attribute.
                content_ = URelaxer.getElementPropertyAsString(element);
                type_ = URelaxer.getAttributePropertyAsString(element, "type");
        }

        /**
         *  このクラスの内容をクローンして、データ表現をコピーした新しい Rdbtypemap のオブジェクトを返します。<br>
         *  @return 複製された Rdbtypemap
         */
        public Object clone() {
                final IAppschemaFactory factory = AppschemaFactory.getFactory();
                // The copy is made by the factory from this object rather than by Object.clone.
                return factory.createRdbtypemap(this);
        }

        /**
         *  このクラスの内容をエレメントに変換します。<br>
         *  変換結果は親ノードに追加されます。<br>
         *  @param parent 親ノード
         */
        public void makeElement(Node parent) {
                Document doc;
                // A Document has no owner document, so it is used directly. This lets makeDocument
                // attach this element as the root.
                if (parent instanceof Document) doc = (Document)parent; else doc = parent.getOwnerDocument();
                Element element = doc.createElement("rdbtypemap");
                // Content is always passed on. The type attribute is written only when non-null,
                // so a null type produces no attribute at all.
                URelaxer.setElementPropertyByString(element, content_);
                if (type_ != null) {
                        URelaxer.setAttributePropertyByString(element, "type", type_);
                }
                parent.appendChild(element);
        }

        /**
         *  XMLファイルからデータ表現をコピーします。<br>
         *  @param file XMLファイル
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
                setup(file.toURL());
        }

        /**
         *  XMLファイルのURIからデータ表現をコピーします。<br>
         *  @param uri XMLファイルのURI
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
                setup(UJAXP.getDocument(uri, 0));
        }

        /**
         *  XMLファイルのURLからデータ表現をコピーします。<br>
         *  @param url XMLファイルのURL
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
                setup(UJAXP.getDocument(url, 0));
        }

        /**
         *  入力ストリームからデータ表現をコピーします。<br>
         *  @param in 入力ストリーム
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
                setup(UJAXP.getDocument(in, 0));
        }

        /**
         *  入力ソースからデータ表現をコピーします。<br>
         *  @param is 入力ソース
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
                setup(UJAXP.getDocument(is, 0));
        }

        /**
         *  ReaderからXMLを読み込んで、データ表現をコピーします。<br>
         *  @param reader Reader
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
                setup(UJAXP.getDocument(reader, 0));
        }

        /**
         *  このクラスの内容をドキュメントに変換します。<br>
         *  @return ドキュメント
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public Document makeDocument() throws ParserConfigurationException {
                Document doc = UJAXP.makeDocument();
                makeElement(doc);
                return doc;
        }

        /**
         *  データ表現 content を
         *  取り出します。<br>
         *  @return content
         */
        public final String getContent() {
                return content_;
        }

        /**
         *  データ表現 content を
         *  設定します。<br>
         *  @param content 新しい content
         */
        public final void setContent(String content) {
                content_ = content;
        }

        /**
         *  データ表現 type を
         *  取り出します。<br>
         *  @return type
         */
        public final String getType() {
                return type_;
        }

        /**
         *  データ表現 type を
         *  設定します。<br>
         *  @param type 新しい type
         */
        public final void setType(String type) {
                type_ = type;
        }

        /**
         *  このクラスの内容をテキストに変換します。<br>
         *  @return テキスト
         */
        public String makeTextDocument() {
                final StringBuffer buffer = new StringBuffer();
                makeTextElement(buffer);
                return new String(buffer);
        }

        /**
         *  このクラスの内容をエレメントに変換します。<br>
         *  このエレメント内容は親ノードに追加されません。<br>
         *  @param buffer 出力先
         */
        public void makeTextElement(StringBuffer buffer) {
                buffer.append("<rdbtypemap");
                // A null type omits the attribute entirely. A non-null type is escaped for use
                // inside double quotes.
                if (type_ != null) {
                        buffer.append(" ");
                        buffer.append("type" + "=\"");
                        buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
                        buffer.append("\"");
                }
                buffer.append(">");
                // Content goes through URelaxer.getString and is then escaped as character data.
                buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
                buffer.append("</rdbtypemap>");
        }

        /**
         *  このクラスの内容をエレメントに変換します。<br>
         *  このエレメント内容は親ノードに追加されません。<br>
         *  @param buffer 出力先
         */
        public void makeTextElement(Writer buffer) throws IOException {
                buffer.write("<rdbtypemap");
                if (type_ != null) {
                        buffer.write(" ");
                        buffer.write("type" + "=\"");
                        // An IOException propagates and may leave a partial element in the writer.
                        buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
                        buffer.write("\"");
                }
                buffer.write(">");
                buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
                buffer.write("</rdbtypemap>");
        }

        /**
         *  このクラスの内容をエレメントに変換します。<br>
         *  このエレメント内容は親ノードに追加されません。<br>
         *  @param buffer 出力先
         */
        public void makeTextElement(PrintWriter buffer) {
                buffer.print("<rdbtypemap");
                if (type_ != null) {
                        buffer.print(" ");
                        buffer.print("type" + "=\"");
                        // PrintWriter does not throw IOException, so errors have to be read with
                        // checkError.
                        buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
                        buffer.print("\"");
                }
                buffer.print(">");
                buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
                buffer.print("</rdbtypemap>");
        }

        /**
         * 属性の内容をテキストに変換します。<br>
         * @param buffer 出力先
         */
        public void makeTextAttribute(StringBuffer buffer) {
        }

        /**
         * 属性の内容をテキストに変換します。<br>
         * @param buffer 出力先
         */
        public void makeTextAttribute(Writer buffer) throws IOException {
        }

        /**
         * 属性の内容をテキストに変換します。<br>
         * @param buffer 出力先
         */
        public void makeTextAttribute(PrintWriter buffer) {
        }

        /**
         *  データ表現 content を
         *  文字列で取り出します。<br>
         *  @return 値を文字列にしたもの
         */
        public String getContentAsString() {
                // Uses the same URelaxer.getString conversion as the text writers, so the result
                // matches the written content.
                return URelaxer.getString(getContent());
        }

        /**
         *  データ表現 type を
         *  文字列で取り出します。<br>
         *  @return 値を文字列にしたもの
         */
        public String getTypeAsString() {
                // Uses the same conversion that is applied to the type attribute when it is
                // written.
                return URelaxer.getString(getType());
        }

        /**
         *  データ表現 content を
         *  文字列で設定します。<br>
         *  @param string 設定する値をString型にしたもの
         */
        public void setContentByString(final String string) {
                // The content is already a String, so no conversion takes place.
                setContent(string);
        }

        /**
         *  データ表現 type を
         *  文字列で設定します。<br>
         *  @param string 設定する値をString型にしたもの
         */
        public void setTypeByString(final String string) {
                setType(string);
        }

        /**
         *  このオブジェクトの情報を文字列にして返します。<br>
         *  @return   このオブジェクトの情報
         */
        public String toString() {
                // Falls back to the default Object text if conversion throws.
                try {
                        return makeTextDocument();
                } catch (Exception e) {
                        return super.toString();
                }
        }

        /**
         *  親ノードを取得します。<br>
         *  @return 親ノード
         */
        public final IRNode rGetParentRNode() {
                return parentRNode_;
        }

        /**
         *  親ノードを設定します。<br>
         *  @param parentRNode 新しい親ノード
         */
        public final void rSetParentRNode(IRNode parentRNode) {
                // Only stores the link; the parent's child list is not changed.
                this.parentRNode_ = parentRNode;
        }

        /**
         *  内部ノードを配列で取得します。<br>
         *  @return IRNode[]
         */
        public IRNode[] rGetRNodes() {
                List classNodes = new ArrayList();


                // This element has no child nodes, so the array is always empty.
                IRNode[] nodes = new IRNode[classNodes.size()];
                return (IRNode[])classNodes.toArray(nodes);
        }

        /**
         *  RContextノードを取得します。<br>
         *  @return RContextノード
         */
        public final RContext rGetRContext() {
                return rContext_;
        }

        /**
         *  RContextノードを設定します。<br>
         *  @param rContext 新しいRContextノード
         */
        public final void rSetRContext(RContext rContext) {
                rContext_ = rContext;
                // rGetRNodes is always empty here, so only this node's context changes.
                IRNode[] contextRNodes = rGetRNodes();
                for (int i = 0; i < contextRNodes.length; i++) {
                        contextRNodes[i].rSetRContext(rContext_);
                }
        }

        /**
         *  RContextノードを解決します。<br>
         *  @return RContextノード
         */
        public RContext rGetRContextResolved() {
                // Walks up the parent chain and returns the first non-null RContext, or null when
                // no node on the chain has one.
                if (rContext_ != null) {
                        return rContext_;
                }
                if (parentRNode_ == null) {
                        return null;
                }
                return parentRNode_.rGetRContextResolved();
        }

    /**
     *  要素のもとにあるエレメントがrdbtypemapに対応するかパターンマッチをします。<br>
     *  （要素の名前はrdbtypemapでなければ、少なくてもいずれかのelement宣言の
     *  ContentModelにもとづいて子要素が並んでいなければならない。）
     *  @param element 要素のもとにあるエレメント 
     *  @return trueの場合、対応するelementあり
     */
    public static boolean isMatch(final Element element) {
                if (!URelaxer.isTargetElement(element, "rdbtypemap")) {
                        return false;
                }
                final RStack target = new RStack(element);
                boolean $match$ = false;
                // Nothing has been taken from the stack built from the element's children. The
                // element therefore matches only when that stack is empty from the start.
                if (!target.isEmptyElement()) {
                        return false;
                }
                return true;
    }

        /**
         *  要素のスタックのトップにあるエレメントがrdbtypemapに対応するかパターンマッチをします。<br>
         *  呼び出した後は、スタックのトップにあるエレメントは移動しません。<br>
         *  @param stack 要素のスタック 
         *  @return trueの場合、対応するelementあり
         */
        public static boolean isMatch(final RStack stack) {
                // Peeks only, so the stack is unchanged whatever the result.
                final Element element = stack.peekElement();
                if (element == null) {
                        return false;
                }
                return isMatch(element);
        }

        /**
         *  要素のスタックのトップにあるエレメントがrdbtypemapに対応するかパターンマッチをします。<br>
         *  呼び出した後は、スタックのトップにあるエレメントは、マッチした場合には次の位置に移動します。<br>
         *  @param stack 要素のスタック 
         *  @return trueの場合、対応するelementあり
         */
        public static boolean isMatchHungry(final RStack stack) {
                final Element element = stack.peekElement();
                if (element == null) {
                        return false;
                }
            // The stack is popped only on a match, so after false the caller can try another
            // pattern at the same position.
            if (isMatch(element)) {
                        // 次の位置に移動させる。
                        stack.popElement();
                        return true;
                }
            return false;
    }
}
