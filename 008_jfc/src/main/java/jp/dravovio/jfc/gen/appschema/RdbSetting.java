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
 *  rdbSetting要素に対応したクラスです。<br>
 *
 */
public class RdbSetting implements Serializable, Cloneable, IRNode {

        /** 内部クラス： rdbtypemap */
        private List rdbtypemap_ = new ArrayList();

        /** 親ノード */
        private IRNode parentRNode_;
        
        /** RContextノード */
        private RContext rContext_;

        /**
         *  内容を初期化しません。<br>
         */
        public RdbSetting() {
        }

        /**
         *  コピー元 RdbSetting からデータ表現をコピーします。<br>
         *  @param source コピー元 RdbSetting
         */
        public RdbSetting(RdbSetting source) {
                setup(source);
        }

        /**
         *  スタックからデータ表現をコピーします。<br>
         *  @param stack スタック
         */
        public RdbSetting(RStack stack) {
                // Consumes the top element of the given stack.
                setup(stack);
        }

        /**
         *  ドキュメントからデータ表現をコピーします。<br>
         *  @param doc ドキュメント
         */
        public RdbSetting(Document doc) {
                setup(doc.getDocumentElement());
        }

        /**
         *  XMLのエレメントからデータ表現をコピーします。<br>
         *  @param element XMLのエレメント
         */
        public RdbSetting(Element element) {
                setup(element);
        }

        /**
         *  XMLファイルからデータ表現をコピーします。<br>
         *  @param file XMLファイル
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public RdbSetting(File file) throws IOException, SAXException, ParserConfigurationException {
                setup(file);
        }

        /**
         *  XMLファイルのURIからデータ表現をコピーします。<br>
         *  @param uri XMLファイルのURI
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public RdbSetting(String uri) throws IOException, SAXException, ParserConfigurationException {
                setup(uri);
        }

        /**
         *  XMLファイルのURLからデータ表現をコピーします。<br>
         *  @param url XMLファイルのURL
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public RdbSetting(URL url) throws IOException, SAXException, ParserConfigurationException {
                setup(url);
        }

        /**
         *  入力ストリームからデータ表現をコピーします。<br>
         *  @param in 入力ストリーム
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public RdbSetting(InputStream in) throws IOException, SAXException, ParserConfigurationException {
                setup(in);
        }

        /**
         *  入力ソースからデータ表現をコピーします。<br>
         *  @param is 入力ソース
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public RdbSetting(InputSource is) throws IOException, SAXException, ParserConfigurationException {
                setup(is);
        }

        /**
         *  ReaderからXMLを読み込んで、データ表現をコピーします。<br>
         *  @param reader Reader
         *  @exception IOException 入出力の異常が発生しました。
         *  @exception SAXException XMLの解析とパースの異常が発生しました。
         *  @exception ParserConfigurationException パーサの設定の異常が発生しました。
         */
        public RdbSetting(Reader reader) throws IOException, SAXException, ParserConfigurationException {
                setup(reader);
        }

        /**
         *  このクラスの内容を初期化して、コピー元 RdbSetting からデータ表現をコピーします。<br>
         *  @param source コピー元 RdbSetting
         */
        public void setup(RdbSetting source) {
                // Replaces the current children. Each one is cloned, so the two objects share no
                // Rdbtypemap instances, and addRdbtypemap re-parents the clones to this object.
                rdbtypemap_.clear();
                int size = source.rdbtypemap_.size();
                for (int i = 0; i < size; i++) {
                        addRdbtypemap((Rdbtypemap)source.getRdbtypemap(i).clone());
                }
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
                // Pops the top element, so the caller's stack moves past the rdbSetting element.
                init(stack.popElement());
        }

        /**
         *  エレメントから初期化します。<br>
         *  RStackを使って構成ノードを取得します。<br>
         *  @param element XMLのエレメント
         */
        private void init(Element element) {
                final IAppschemaFactory factory = AppschemaFactory.getFactory();
                final RStack stack = new RStack(element);
                // Clearing first makes setup replace the current children rather than append to
                // them.
                rdbtypemap_.clear();
                // Rdbtypemap.isMatch only peeks, so the loop ends only because createRdbtypemap
                // takes the top element off the stack. Children are added in document order.
                // Reading stops without an error at the first child that does not match.
                while (Rdbtypemap.isMatch(stack)) {
                        addRdbtypemap(factory.createRdbtypemap(stack));
                }
        }

        /**
         *  このクラスの内容をクローンして、データ表現をコピーした新しい RdbSetting のオブジェクトを返します。<br>
         *  @return 複製された RdbSetting
         */
        public Object clone() {
                final IAppschemaFactory factory = AppschemaFactory.getFactory();
                // The copy is made by the factory from this object rather than by Object.clone.
                return factory.createRdbSetting(this);
        }

        /**
         *  このクラスの内容をエレメントに変換します。<br>
         *  変換結果は親ノードに追加されます。<br>
         *  @param parent 親ノード
         */
        public void makeElement(Node parent) {
                Document doc;
                // A Document has no owner document, so it is used directly. This lets makeDocument
                // pass the document itself as the parent.
                if (parent instanceof Document) doc = (Document)parent; else doc = parent.getOwnerDocument();
                Element element = doc.createElement("rdbSetting");
                int size = rdbtypemap_.size();
                // Children are built into the new element in list order, before the element is
                // attached to the parent.
                for (int i = 0; i < size; i++) {
                        Rdbtypemap value = (Rdbtypemap)rdbtypemap_.get(i);
                        value.makeElement(element);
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
                // The rdbSetting element becomes the root of the new document.
                makeElement(doc);
                return doc;
        }

        /**
         *  データ表現 rdbtypemap の
         *  複製された配列を返します。<br>
         *  @return rdbtypemap
         */
        public final Rdbtypemap[] getRdbtypemap() {
                // The array is new but holds the same Rdbtypemap objects, so changing an entry
                // changes this object.
                Rdbtypemap[] array = new Rdbtypemap[rdbtypemap_.size()];
                return (Rdbtypemap[])rdbtypemap_.toArray(array);
        }

        /**
         *  データ表現 rdbtypemap の
         *  配列を新しく設定します。<br>
         *  @param rdbtypemap 新しい rdbtypemap
         */
        public final void setRdbtypemap(Rdbtypemap[] rdbtypemap) {
                rdbtypemap_.clear();
                // A null array only clears the children.
                if (rdbtypemap != null) {
                        for (int i = 0; i < rdbtypemap.length; i++) {
                                // addRdbtypemap already sets the parent and RContext of each
                                // entry, and the two loops below set them again. A null entry is
                                // stored by addRdbtypemap and then makes the next loop throw
                                // NullPointerException after the list has already been changed.
                                addRdbtypemap(rdbtypemap[i]);
                        }
                        for (int i = 0; i < rdbtypemap.length; i++) {
                                rdbtypemap[i].rSetParentRNode(this);
                        }
                        for (int i = 0; i < rdbtypemap.length; i++) {
                                rdbtypemap[i].rSetRContext(rGetRContext());
                        }
                }
        }

        /**
         *  データ表現 rdbtypemap を
         *  １つだけ設定します。<br>
         *  @param rdbtypemap 新しい rdbtypemap
         */
        public final void setRdbtypemap(Rdbtypemap rdbtypemap) {
                rdbtypemap_.clear();
                // A null argument leaves one null entry in the list rather than an empty list.
                addRdbtypemap(rdbtypemap);
                if (rdbtypemap != null) {
                        rdbtypemap.rSetParentRNode(this);
                }
                if (rdbtypemap != null) {
                        rdbtypemap.rSetRContext(rGetRContext());
                }
        }

        /**
         *  新しい rdbtypemap を
         *  １つだけ追加します。<br>
         *  @param rdbtypemap 追加する rdbtypemap
         */
        public final void addRdbtypemap(Rdbtypemap rdbtypemap) {
                // Null is stored as an entry, and calls that walk the children, such as
                // makeElement, makeTextElement and rSetRContext, then throw NullPointerException
                // on it. The child gets this node's own RContext, not the resolved one, so it
                // stays null until rSetRContext is called here.
                rdbtypemap_.add(rdbtypemap);
                if (rdbtypemap != null) {
                        rdbtypemap.rSetParentRNode(this);
                }
                if (rdbtypemap != null) {
                        rdbtypemap.rSetRContext(rGetRContext());
                }
        }

        /**
         *  新しい rdbtypemap を
         *  設定された配列の順に追加します。<br>
         *  @param rdbtypemap 追加する rdbtypemap
         */
        public final void addRdbtypemap(Rdbtypemap[] rdbtypemap) {
                // Unlike setRdbtypemap(Rdbtypemap[]), a null array throws NullPointerException
                // here. A null entry is stored before the second loop throws on it.
                for (int i = 0; i < rdbtypemap.length; i++) {
                        addRdbtypemap(rdbtypemap[i]);
                }
                for (int i = 0; i < rdbtypemap.length; i++) {
                        rdbtypemap[i].rSetParentRNode(this);
                }
                for (int i = 0; i < rdbtypemap.length; i++) {
                        rdbtypemap[i].rSetRContext(rGetRContext());
                }
        }

        /**
         *  データ表現 rdbtypemap の
         *  個数を返します。<br>
         *  @return rdbtypemap の個数
         */
        public final int sizeRdbtypemap() {
                return rdbtypemap_.size();
        }

        /**
         *  データ表現 rdbtypemap を
         *  添字で１つだけ取り出します。<br>
         *  @param index 添字
         *  @return rdbtypemap
         */
        public final Rdbtypemap getRdbtypemap(int index) {
                return (Rdbtypemap)rdbtypemap_.get(index);
        }

        /**
         *  データ表現 rdbtypemap を
         *  添字で１つだけ設定します。<br>
         *  @param index 添字
         *  @param rdbtypemap 新しい rdbtypemap
         */
        public final void setRdbtypemap(int index, Rdbtypemap rdbtypemap) {
                // Only the parent link is set, and the entry's RContext is left as it was. The
                // index must lie in 0 to size - 1.
                rdbtypemap_.set(index, rdbtypemap);
                if (rdbtypemap != null) {
                        rdbtypemap.rSetParentRNode(this);
                }
        }

        /**
         *  データ表現 rdbtypemap を
         *  添字で１つだけ追加します。<br>
         *  @param index 添字
         *  @param rdbtypemap 追加する rdbtypemap
         */
        public final void addRdbtypemap(int index, Rdbtypemap rdbtypemap) {
                // The index may range from 0 to size, where size appends. Only the parent link is
                // set, and the entry's RContext is left as it was.
                rdbtypemap_.add(index, rdbtypemap);
                if (rdbtypemap != null) {
                        rdbtypemap.rSetParentRNode(this);
                }
        }

        /**
         *  データ表現 rdbtypemap を
         *  添字で1つ削除します。<br>
         *  @param index 添字
         */
        public final void removeRdbtypemap(int index) {
                // The removed entry keeps its parent link and RContext.
                rdbtypemap_.remove(index);
        }

        /**
         *  データ表現 rdbtypemap を
         *  ひと値で1つ削除します。<br>
         *  @param rdbtypemap ひと値
         */
        public final void removeRdbtypemap(Rdbtypemap rdbtypemap) {
                // Rdbtypemap does not override equals, so only the first entry that is this very
                // object is removed. Nothing happens if it is absent.
                rdbtypemap_.remove(rdbtypemap);
        }

        /**
         *  データ表現 rdbtypemap
         *  をすべてクリアします。<br>
         */
        public final void clearRdbtypemap() {
                // Cleared entries keep their parent link and RContext.
                rdbtypemap_.clear();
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
                buffer.append("<rdbSetting");
                buffer.append(">");
                // Children are written in list order. This element has no attributes, so the start
                // tag is closed right away.
                int size = rdbtypemap_.size();
                for (int i = 0; i < size; i++) {
                        Rdbtypemap value = (Rdbtypemap)rdbtypemap_.get(i);
                        value.makeTextElement(buffer);
                }
                buffer.append("</rdbSetting>");
        }

        /**
         *  このクラスの内容をエレメントに変換します。<br>
         *  このエレメント内容は親ノードに追加されません。<br>
         *  @param buffer 出力先
         */
        public void makeTextElement(Writer buffer) throws IOException {
                // An IOException from the writer propagates and may leave a partial element
                // written.
                buffer.write("<rdbSetting");
                buffer.write(">");
                int size = rdbtypemap_.size();
                for (int i = 0; i < size; i++) {
                        Rdbtypemap value = (Rdbtypemap)rdbtypemap_.get(i);
                        value.makeTextElement(buffer);
                }
                buffer.write("</rdbSetting>");
        }

        /**
         *  このクラスの内容をエレメントに変換します。<br>
         *  このエレメント内容は親ノードに追加されません。<br>
         *  @param buffer 出力先
         */
        public void makeTextElement(PrintWriter buffer) {
                // PrintWriter does not throw IOException, so write errors have to be read with
                // checkError.
                buffer.print("<rdbSetting");
                buffer.print(">");
                int size = rdbtypemap_.size();
                for (int i = 0; i < size; i++) {
                        Rdbtypemap value = (Rdbtypemap)rdbtypemap_.get(i);
                        value.makeTextElement(buffer);
                }
                buffer.print("</rdbSetting>");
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
         *  このオブジェクトの情報を文字列にして返します。<br>
         *  @return   このオブジェクトの情報
         */
        public String toString() {
                // Falls back to the default Object text if conversion throws, for instance on a
                // null child.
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

                // The array is built anew on each call and follows list order.
                classNodes.addAll(rdbtypemap_);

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
                // The context is stored here and then pushed down to every current child. Entries
                // added later through addRdbtypemap(Rdbtypemap) pick it up there.
                rContext_ = rContext;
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
     *  要素のもとにあるエレメントがrdbSettingに対応するかパターンマッチをします。<br>
     *  （要素の名前はrdbSettingでなければ、少なくてもいずれかのelement宣言の
     *  ContentModelにもとづいて子要素が並んでいなければならない。）
     *  @param element 要素のもとにあるエレメント 
     *  @return trueの場合、対応するelementあり
     */
    public static boolean isMatch(final Element element) {
                // Matches only an element named rdbSetting whose children are zero or more
                // rdbtypemap elements and nothing else. An rdbSetting with no children also
                // matches.
                if (!URelaxer.isTargetElement(element, "rdbSetting")) {
                        return false;
                }
                final RStack target = new RStack(element);
                boolean $match$ = false;
        // Each successful call pops one rdbtypemap child. The loop stops at the first child that
        // is not an rdbtypemap, or when the children run out.
        while (Rdbtypemap.isMatchHungry(target)) {
                $match$ = true;
        }
                // Any child left unconsumed means the content does not fit, so the whole element
                // is rejected.
                if (!target.isEmptyElement()) {
                        return false;
                }
                return true;
    }

        /**
         *  要素のスタックのトップにあるエレメントがrdbSettingに対応するかパターンマッチをします。<br>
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
         *  要素のスタックのトップにあるエレメントがrdbSettingに対応するかパターンマッチをします。<br>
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
