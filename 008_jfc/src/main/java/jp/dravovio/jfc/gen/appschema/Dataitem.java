/*
 * Maps one dataitem XML element to an object with ten optional attributes, held as nullable
 * fields, and an ordered list of autocalc and relatedkey children. Data comes in through the
 * constructors and setup methods: files, URLs, streams and readers are parsed into a DOM Document,
 * whose root element is then read by init. Data goes back out through makeElement as DOM or
 * makeTextElement as text. The getters fill in defaults for absent attributes, while serialization
 * writes only attributes that are present. parentRNode_ and rContext_ link instances into a tree:
 * adding a child sets this node as its parent and hands it this node's context. The static isMatch
 * and isMatchHungry methods test whether an element fits this shape before one is built from it.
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
 * データの表示・入力に関するテーブル項目内容を定義する。
 **/
public class Dataitem implements Serializable, Cloneable, IRNode {
    /** 
     * 表示用項目のタイプを表す定数文字列。
     **/
    public static final String TYPE_PRESENTATION = "presentation";
    
    /** 
     * Array形式のタイプを表す定数文字列。
     **/
    public static final String TYPE_ARRAY = "array";
    
    /** 
     * Array to List形式のタイプを表す定数文字列。
     **/
    public static final String TYPE_ARRAY2LIST = "array2list";
    
    /** 
     * List形式のタイプを表す定数文字列。
     **/
    public static final String TYPE_LIST = "list";
    
    /** 
     * updateListのタイプを表す定数文字列。
     **/
    public static final String TYPE_UPDATELIST = "updateList";
    
    /** 
     * reverseのタイプを表す定数文字列。
     **/
    public static final String TYPE_REVERSE = "reverse";
    
    /** 
     * 参照先のキーuri情報を保持する属性変数。
     **/
    private String idref_;
    
    /** 
     * リザルト編集結果の中に、リンク先のパラメタや戻りリンクのパラメタ等、設定画面毎に保持すべき情報がある場合は、保持することを宣言する属性変数。
     **/
    private Boolean savePageMap_;
    
    /** 
     * 項目のタイプを示す属性変数。
     **/
    private String type_;
    
    /** 
     * リストを取得するreflectionタグが指すアクションのID情報を保持する属性変数。
     **/
    private String actionid_;
    
    /** 
     * リストのキーとなる項目名、またはその値レコードの親子関係を表すkeyタグのid属性を指定する。
     **/
    private String actionheader_;
    
    /** 
     * リストの最大件数。
     **/
    private Integer maxresult_;
    
    /** 
     * 初期表示サイズ。
     **/
    private String defaultSize_;
    
    /** 
     * リストの表示／非表示のトグルを変更できるか否か。
     **/
    private Boolean toggle_;
    
    /** 
     * 表示の初期値。
     **/
    private Boolean show_;
    
    /** 
     * 翻訳されたtextをtable_item項目配下に含める場合true。
     **/
    private Boolean includingImplicit_;
    
    /** 
     * autocalc・relatedkeyの子要素を保持するリスト。
     **/
    private List content_ = new ArrayList();
    
    /**
     * Parent in the node tree, set when a parent adds this node as a child; rGetRContextResolved
     * follows it upward to find a context, and it stays null for a root node.
     */
    private IRNode parentRNode_;
    
    /**
     * Context shared through the tree; rSetRContext stores it here and pushes it down to each
     * child, and the idref and actionid lookups read it. Null until a caller sets it.
     */
    private RContext rContext_;
    
    /** 
     * 空のインスタンスを生成する。
     **/
    public Dataitem() {
    }
    
    /** 
     * 指定のインスタンスと同じ内容のインスタンスを生成する。
     * 
     * @param source 複製元のインスタンス。
     **/
    public Dataitem(Dataitem source) {
        // Copies the attribute values and deep-clones each child; see setup(Dataitem) for how
        // absent attributes end up in the copy.
        setup(source);
    }
    
    /** 
     * RStackから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param stack RStack。
     **/
    public Dataitem(RStack stack) {
        // Pops one element off the caller's stack and reads it, so the stack is advanced as a side
        // effect.
        setup(stack);
    }
    
    /** 
     * Documentから名前の一致するDocumentElementに対応するインスタンスを生成する。
     * 
     * @param doc Document。
     **/
    public Dataitem(Document doc) {
        // Reads the document's root element without checking its tag name; isMatch is where the
        // name is checked.
        setup(doc.getDocumentElement());
    }
    
    /** 
     * Elementから名前の一致するElementに対応するインスタンスを生成する。
     * 
     * @param element Element。
     **/
    public Dataitem(Element element) {
        // Any element is accepted here: its attributes are read, and its leading autocalc and
        // relatedkey children become content.
        setup(element);
    }
    
    /** 
     * Fileから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param file File。
     * @exception IOException Fileの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public Dataitem(File file)
    throws IOException, SAXException, ParserConfigurationException {
        // Goes through setup(File), which converts the file to a URL and parses it along the same
        // path as the URL constructor.
        setup(file);
    }
    
    /** 
     * URIから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param uri File URI。
     * @exception IOException URIの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public Dataitem(String uri)
    throws IOException, SAXException, ParserConfigurationException {
        // The string is handed to the parser as a URI; the whole input is parsed into a Document
        // before any field is set, and parse or I/O failures propagate as the declared exceptions.
        setup(uri);
    }
    
    /** 
     * URLから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param url File URL。
     * @exception IOException URLの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public Dataitem(URL url)
    throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }
    
    /** 
     * InputStreamから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param in InputStream。
     * @exception IOException InputStreamの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public Dataitem(InputStream in)
    throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }
    
    /** 
     * InputSourceから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param is InputSource。
     * @exception IOException InputSourceの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public Dataitem(InputSource is)
    throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }
    
    /** 
     * Readerから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param reader Reader。
     * @exception IOException Readerの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public Dataitem(Reader reader)
    throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }
    
    /** 
     * 指定のインスタンスと同じ内容のインスタンスを生成する。
     * 
     * @param source 複製元のインスタンス。
     **/
    public void setup(Dataitem source) {
        // The copy goes through the defaulting getters, so an attribute absent in the source
        // becomes explicit in the copy: a null savePageMap_ or toggle_ becomes false, type_
        // becomes "presentation", maxresult_ becomes -1, and show_ and includingImplicit_ become
        // true. On the copy, the matching check methods then return true and serialization writes
        // these attributes. idref, actionid, actionheader and defaultSize are copied as they are,
        // null included.
        setIdref(source.getIdref());
        setSavePageMap(source.getSavePageMap());
        setType(source.getType());
        setActionid(source.getActionid());
        setActionheader(source.getActionheader());
        setMaxresult(source.getMaxresult());
        setDefaultSize(source.getDefaultSize());
        setToggle(source.getToggle());
        setShow(source.getShow());
        setIncludingImplicit(source.getIncludingImplicit());
        // Existing children are dropped first, so calling setup on an instance that already has
        // children replaces them rather than appending.
        content_.clear();
        int size = source.content_.size();
        for (int i = 0; i < size; i++) {
            // Each child is cloned, not shared, and addContent links the clone to this node as its
            // parent and gives it this node's current context.
            addContent((IDataitemChoice)(source.getContent(i)).clone());
        }
    }
    
    /** 
     * Documentから名前の一致するDocumentElementに対応するインスタンスを生成する。
     * 
     * @param doc Document。
     **/
    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }
    
    /** 
     * Elementから名前の一致するElementに対応するインスタンスを生成する。
     * 
     * @param element Element。
     **/
    public void setup(Element element) {
        init(element);
    }
    
    /** 
     * RStackから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param stack RStack。
     **/
    public void setup(RStack stack) {
        // No tag check is made on the popped element; whatever was on top of the stack is read as
        // a dataitem.
        init(stack.popElement());
    }
    
    /**
     * Reads the ten attributes straight into the fields, so an attribute missing from the element
     * leaves its field null, meaning absent; defaults exist only in the getters. The children are
     * then read through a separate stack built over this element.
     */
    private void init(Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // A fresh stack over this element's own children, so reading them does not move any
        // caller's stack.
        RStack stack = new RStack(element);
        idref_ = URelaxer.getAttributePropertyAsString(element, "idref");
        savePageMap_ = URelaxer.getAttributePropertyAsBooleanObject(element, "savePageMap");
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
        actionid_ = URelaxer.getAttributePropertyAsString(element, "actionid");
        actionheader_ = URelaxer.getAttributePropertyAsString(element, "actionheader");
        maxresult_ = URelaxer.getAttributePropertyAsIntObject(element, "maxresult");
        defaultSize_ = URelaxer.getAttributePropertyAsString(element, "defaultSize");
        toggle_ = URelaxer.getAttributePropertyAsBooleanObject(element, "toggle");
        show_ = URelaxer.getAttributePropertyAsBooleanObject(element, "show");
        includingImplicit_ = URelaxer.getAttributePropertyAsBooleanObject(element, "includingImplicit");
        // Cleared before reading so that re-initialising an instance keeps none of its old
        // children.
        content_.clear();
        // Children are read while the next one matches Autocalc or Relatedkey, in any mix and
        // order; the first child that matches neither ends the loop, and neither it nor anything
        // after it becomes content. Autocalc is tried first, so an element matching both becomes
        // an Autocalc. For example, children autocalc, relatedkey, other, autocalc give two
        // content entries.
        while (true) {
            if (Autocalc.isMatch(stack)) {
                addContent(factory.createAutocalc(stack));
            } else if (Relatedkey.isMatch(stack)) {
                addContent(factory.createRelatedkey(stack));
            } else {
                break;
            }
        }
    }
    
    /** 
     * 当インスタンスと同じ内容のインスタンスを生成して取得する。
     * 
     * @return 複製されたインスタンス。
     **/
    public Object clone() {
        // The copy is built by the factory from this instance rather than by the field-by-field
        // copy of Object.clone.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createDataitem(this);
    }
    
    /** 
     * elementに対して、当インスタンスに対応する要素を追加する。
     * 
     * @param parent 親DOMオブジェクト。
     **/
    public void makeElement(Node parent) {
        Document doc;
        // When the parent is a Document, it creates the element, which becomes its root; otherwise
        // the parent's owner document creates it, so the node belongs to the same tree it is
        // appended to.
        if (parent instanceof Document) {
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        Element element = doc.createElement("dataitem");
        // Only attributes whose fields are non-null are written, so getter defaults never reach
        // the output; for example, a null type_ writes no type attribute even though getType
        // returns "presentation".
        if (idref_ != null) {
            URelaxer.setAttributePropertyByString(element, "idref", idref_);
        }
        if (savePageMap_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "savePageMap", savePageMap_);
        }
        if (type_ != null) {
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }
        if (actionid_ != null) {
            URelaxer.setAttributePropertyByString(element, "actionid", actionid_);
        }
        if (actionheader_ != null) {
            URelaxer.setAttributePropertyByString(element, "actionheader", actionheader_);
        }
        if (maxresult_ != null) {
            URelaxer.setAttributePropertyByInt(element, "maxresult", maxresult_);
        }
        if (defaultSize_ != null) {
            URelaxer.setAttributePropertyByString(element, "defaultSize", defaultSize_);
        }
        if (toggle_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "toggle", toggle_);
        }
        if (show_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "show", show_);
        }
        if (includingImplicit_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "includingImplicit", includingImplicit_);
        }
        // Each child writes its own element under the new element, in list order, before the new
        // element is attached.
        int size = content_.size();
        for (int i = 0; i < size; i++) {
            IDataitemChoice value = (IDataitemChoice)(content_.get(i));
            value.makeElement(element);
        }
        // The element is attached only after its attributes and children are in place.
        parent.appendChild(element);
    }
    
    /** 
     * Fileから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param file File。
     * @exception IOException Fileの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public void setup(File file)
    throws IOException, SAXException, ParserConfigurationException {
        // The file is turned into a URL and parsed by the URL overload.
        setup(file.toURL());
    }
    
    /** 
     * URIから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param uri File URI。
     * @exception IOException URIの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public void setup(String uri)
    throws IOException, SAXException, ParserConfigurationException {
        // The parsed document's root element is read through setup(Document); the other
        // stream-style overloads below take the same path.
        setup(UJAXP.getDocument(uri, 0));
    }
    
    /** 
     * URLから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param url File URL。
     * @exception IOException URLの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public void setup(URL url)
    throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }
    
    /** 
     * InputStreamから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param in InputStream。
     * @exception IOException InputStreamの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public void setup(InputStream in)
    throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }
    
    /** 
     * InputSourceから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param is InputSource。
     * @exception IOException InputSourceの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public void setup(InputSource is)
    throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }
    
    /** 
     * Readerから名前の一致する最初の要素に対応するインスタンスを生成する。
     * 
     * @param reader Reader。
     * @exception IOException Readerの読み取り処理で例外が発生した場合。
     * @exception SAXException XMLのパースで例外が発生した場合。
     **/
    public void setup(Reader reader)
    throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }
    
    /** 
     * 当インスタンスに対応するDocumentオブジェクトを生成して取得する。<BR>
     * tagNameには、その型名が使用される。
     * 
     * @return 生成されたDocumentオブジェクト。
     * @exception ParserConfigurationException 生成に失敗した場合。
     **/
    public Document makeDocument() throws ParserConfigurationException {
        // Builds an empty document and makes this element its root, so the returned document has
        // dataitem as its document element.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }
    
    /** 
     * 参照先のキーuri情報を表す「idref」属性を取得する。
     *
     * @return idref属性の値。
     **/
    public final String getIdref() {
        return idref_;
    }
    
    /** 
     * 参照先のキーuri情報を表す「idref」属性を設定する。
     *
     * @param idref idref属性の値。
     **/
    public final void setIdref(String idref) {
        idref_ = idref;
    }
    
    /** 
     * リザルト編集結果の中に、リンク先のパラメタや戻りリンクのパラメタ等、設定画面毎に保持すべき情報がある場合は、保持することを宣言する「savePageMap」属性を取得する。
     *
     * @return savePageMap属性の値。
     **/
    public boolean getSavePageMap() {
        // An absent attribute reads as false.
        if (savePageMap_ == null) {
            return false;
        } else {
            return savePageMap_.booleanValue();
        }
    }
    
    /** 
     * リザルト編集結果の中に、リンク先のパラメタや戻りリンクのパラメタ等、設定画面毎に保持すべき情報がある場合は、保持することを宣言する「savePageMap」属性を取得する。
     *
     * @param savePageMap 指定が無い場合のデフォルト値。
     * @return savePageMap属性の値。
     **/
    public boolean getSavePageMap(boolean savePageMap) {
        // The caller's default is used only when the attribute is absent; an explicit false is
        // still returned as false.
        if (savePageMap_ == null) {
            return savePageMap;
        } else {
            return savePageMap_.booleanValue();
        }
    }
    
    /** 
     * リザルト編集結果の中に、リンク先のパラメタや戻りリンクのパラメタ等、設定画面毎に保持すべき情報がある場合は、保持することを宣言する「savePageMap」属性を取得する。
     *
     * @return savePageMap属性の値。
     **/
    public Boolean getSavePageMapAsBoolean() {
        // Returns the raw field, where null means absent; getSavePageMap never returns null.
        return savePageMap_;
    }
    
    /** 
     * リザルト編集結果の中に、リンク先のパラメタや戻りリンクのパラメタ等、設定画面毎に保持すべき情報がある場合は、保持することを宣言する「savePageMap」属性の存在を調べる。
     *
     * @return savePageMap属性の要素が存在する場合にtrue、存在しない場合にfalse。
     **/
    public boolean checkSavePageMap() {
        return savePageMap_ != null;
    }
    
    /** 
     * リザルト編集結果の中に、リンク先のパラメタや戻りリンクのパラメタ等、設定画面毎に保持すべき情報がある場合は、保持することを宣言する「savePageMap」属性を設定する。
     *
     * @param savePageMap savePageMap属性の値。
     **/
    public void setSavePageMap(boolean savePageMap) {
        // A Boolean is stored even for false, so checkSavePageMap becomes true and the attribute
        // is written out.
        savePageMap_ = new Boolean(savePageMap);
    }
    
    /** 
     * リザルト編集結果の中に、リンク先のパラメタや戻りリンクのパラメタ等、設定画面毎に保持すべき情報がある場合は、保持することを宣言する「savePageMap」属性を設定する。
     *
     * @param savePageMap savePageMap属性の値。
     **/
    public void setSavePageMap(Boolean savePageMap) {
        // Passing null sets the attribute back to absent.
        savePageMap_ = savePageMap;
    }
    
    /** 
     * 項目のタイプを示す「type」属性を取得する。
     *
     * @return type属性の値。
     **/
    public final String getType() {
        // An absent type reads as "presentation", the same value as TYPE_PRESENTATION, while the
        // field itself stays null.
        if (type_ == null) {
            return "presentation";
        } else {
            return type_;
        }
    }
    
    /** 
     * 項目のタイプを示す「type」属性を設定する。
     *
     * @param type type属性の値。
     **/
    public final void setType(String type) {
        type_ = type;
    }
    
    /** 
     * リストを取得するreflectionタグが指すアクションのID情報を表す「actionid」属性を取得する。
     *
     * @return actionid属性の値。
     **/
    public final String getActionid() {
        return actionid_;
    }
    
    /** 
     * リストを取得するreflectionタグが指すアクションのID情報を表す「actionid」属性を設定する。
     *
     * @param actionid actionid属性の値。
     **/
    public final void setActionid(String actionid) {
        actionid_ = actionid;
    }
    
    /** 
     * リストのキーとなる項目名、またはその値レコードの親子関係を表すkeyタグのid属性を表す「actionheader」属性を取得する。
     *
     * @return actionheader属性の値。
     **/
    public final String getActionheader() {
        return actionheader_;
    }
    
    /** 
     * リストのキーとなる項目名、またはその値レコードの親子関係を表すkeyタグのid属性を表す「actionheader」属性を設定する。
     *
     * @param actionheader actionheader属性の値。
     **/
    public final void setActionheader(String actionheader) {
        actionheader_ = actionheader;
    }
    
    /** 
     * リストの最大件数を表す「maxresult」属性を取得する。
     *
     * @return maxresult属性の値。
     **/
    public int getMaxresult() {
        if (maxresult_ == null) {
            // -1 stands for an absent maxresult, but an explicit -1 reads the same; checkMaxresult
            // tells the two apart.
            return -1;
        } else {
            return maxresult_.intValue();
        }
    }
    
    /** 
     * リストの最大件数を表す「maxresult」属性を取得する。
     *
     * @param maxresult 指定が無い場合のデフォルト値。
     * @return maxresult属性の値。
     **/
    public int getMaxresult(int maxresult) {
        if (maxresult_ == null) {
            // The caller's default is used only when the attribute is absent.
            return maxresult;
        } else {
            return maxresult_.intValue();
        }
    }
    
    /** 
     * リストの最大件数を表す「maxresult」属性を取得する。
     *
     * @return maxresult属性の値。
     **/
    public Integer getMaxresultAsInteger() {
        return maxresult_;
    }
    
    /** 
     * リストの最大件数を表す「maxresult」属性の存在を調べる。
     *
     * @return maxresult属性の要素が存在する場合にtrue、存在しない場合にfalse。
     **/
    public boolean checkMaxresult() {
        return maxresult_ != null;
    }
    
    /** 
     * リストの最大件数を表す「maxresult」属性を設定する。
     *
     * @param maxresult maxresult属性の値。
     **/
    public void setMaxresult(int maxresult) {
        // Stores an Integer, so the attribute counts as present from now on.
        maxresult_ = new Integer(maxresult);
    }
    
    /** 
     * リストの最大件数を表す「maxresult」属性を設定する。
     *
     * @param maxresult maxresult属性の値。
     **/
    public void setMaxresult(Integer maxresult) {
        maxresult_ = maxresult;
    }
    
    /** 
     * 初期表示サイズを表す「defaultSize」属性を取得する。
     *
     * @return defaultSize属性の値。
     **/
    public final String getDefaultSize() {
        return defaultSize_;
    }
    
    /** 
     * 初期表示サイズを表す「defaultSize」属性を設定する。
     *
     * @param defaultSize defaultSize属性の値。
     **/
    public final void setDefaultSize(String defaultSize) {
        defaultSize_ = defaultSize;
    }
    
    /** 
     * リストの表示／非表示のトグルを変更できるか否かを表す「toggle」属性を取得する。
     *
     * @return toggle属性の値。
     **/
    public boolean getToggle() {
        if (toggle_ == null) {
            // An absent toggle reads as false.
            return false;
        } else {
            return toggle_.booleanValue();
        }
    }
    
    /** 
     * リストの表示／非表示のトグルを変更できるか否かを表す「toggle」属性を取得する。
     *
     * @param toggle 指定が無い場合のデフォルト値。
     * @return toggle属性の値。
     **/
    public boolean getToggle(boolean toggle) {
        if (toggle_ == null) {
            return toggle;
        } else {
            return toggle_.booleanValue();
        }
    }
    
    /** 
     * リストの表示／非表示のトグルを変更できるか否かを表す「toggle」属性を取得する。
     *
     * @return toggle属性の値。
     **/
    public Boolean getToggleAsBoolean() {
        return toggle_;
    }
    
    /** 
     * リストの表示／非表示のトグルを変更できるか否かを表す「toggle」属性の存在を調べる。
     *
     * @return toggle属性の要素が存在する場合にtrue、存在しない場合にfalse。
     **/
    public boolean checkToggle() {
        return toggle_ != null;
    }
    
    /** 
     * リストの表示／非表示のトグルを変更できるか否かを表す「toggle」属性を設定する。
     *
     * @param toggle toggle属性の値。
     **/
    public void setToggle(boolean toggle) {
        toggle_ = new Boolean(toggle);
    }
    
    /** 
     * リストの表示／非表示のトグルを変更できるか否かを表す「toggle」属性を設定する。
     *
     * @param toggle toggle属性の値。
     **/
    public void setToggle(Boolean toggle) {
        toggle_ = toggle;
    }
    
    /** 
     * 表示の初期値を表す「show」属性を取得する。
     *
     * @return show属性の値。
     **/
    public boolean getShow() {
        if (show_ == null) {
            // An absent show reads as true, unlike toggle and savePageMap, which default to false.
            return true;
        } else {
            return show_.booleanValue();
        }
    }
    
    /** 
     * 表示の初期値を表す「show」属性を取得する。
     *
     * @param show 指定が無い場合のデフォルト値。
     * @return show属性の値。
     **/
    public boolean getShow(boolean show) {
        if (show_ == null) {
            return show;
        } else {
            return show_.booleanValue();
        }
    }
    
    /** 
     * 表示の初期値を表す「show」属性を取得する。
     *
     * @return show属性の値。
     **/
    public Boolean getShowAsBoolean() {
        return show_;
    }
    
    /** 
     * 表示の初期値を表す「show」属性の存在を調べる。
     *
     * @return show属性の要素が存在する場合にtrue、存在しない場合にfalse。
     **/
    public boolean checkShow() {
        return show_ != null;
    }
    
    /** 
     * 表示の初期値を表す「show」属性を設定する。
     *
     * @param show show属性の値。
     **/
    public void setShow(boolean show) {
        show_ = new Boolean(show);
    }
    
    /** 
     * 表示の初期値を表す「show」属性を設定する。
     *
     * @param show show属性の値。
     **/
    public void setShow(Boolean show) {
        show_ = show;
    }
    
    /** 
     * 翻訳されたtextをtable_item項目配下に含める場合を表す「includingImplicit」属性を取得する。
     *
     * @return includingImplicit属性の値。
     **/
    public boolean getIncludingImplicit() {
        if (includingImplicit_ == null) {
            // An absent includingImplicit reads as true.
            return true;
        } else {
            return includingImplicit_.booleanValue();
        }
    }
    
    /** 
     * 翻訳されたtextをtable_item項目配下に含める場合を表す「includingImplicit」属性を取得する。
     *
     * @param includingImplicit 指定が無い場合のデフォルト値。
     * @return includingImplicit属性の値。
     **/
    public boolean getIncludingImplicit(boolean includingImplicit) {
        if (includingImplicit_ == null) {
            return includingImplicit;
        } else {
            return includingImplicit_.booleanValue();
        }
    }
    
    /** 
     * 翻訳されたtextをtable_item項目配下に含める場合を表す「includingImplicit」属性を取得する。
     *
     * @return includingImplicit属性の値。
     **/
    public Boolean getIncludingImplicitAsBoolean() {
        return includingImplicit_;
    }
    
    /** 
     * 翻訳されたtextをtable_item項目配下に含める場合を表す「includingImplicit」属性の存在を調べる。
     *
     * @return includingImplicit属性の要素が存在する場合にtrue、存在しない場合にfalse。
     **/
    public boolean checkIncludingImplicit() {
        return includingImplicit_ != null;
    }
    
    /** 
     * 翻訳されたtextをtable_item項目配下に含める場合を表す「includingImplicit」属性を設定する。
     *
     * @param includingImplicit includingImplicit属性の値。
     **/
    public void setIncludingImplicit(boolean includingImplicit) {
        includingImplicit_ = new Boolean(includingImplicit);
    }
    
    /** 
     * 翻訳されたtextをtable_item項目配下に含める場合を表す「includingImplicit」属性を設定する。
     *
     * @param includingImplicit includingImplicit属性の値。
     **/
    public void setIncludingImplicit(Boolean includingImplicit) {
        includingImplicit_ = includingImplicit;
    }
    
    /**
     * Returns a new array of the current children; changing the array does not change the list,
     * though its elements are the same objects.
     */
    public final IDataitemChoice[] getContent() {
        IDataitemChoice[] array = new IDataitemChoice[content_.size()];
        return (IDataitemChoice[])content_.toArray(array);
    }
    
    /**
     * Replaces all children; a null array just empties the list. Each element is attached through
     * addContent, which links it to this node and passes on this node's current context.
     */
    public final void setContent(IDataitemChoice[] content) {
        content_.clear();
        if (content != null) {
            for (int i = 0; i < content.length; i++) {
                addContent(content[i]);
            }
            for (int i = 0; i < content.length; i++) {
                content[i].rSetParentRNode(this);
            }
            for (int i = 0; i < content.length; i++) {
                content[i].rSetRContext(rGetRContext());
            }
        }
    }
    
    /**
     * Replaces all children with one; a null argument leaves a single null entry, because
     * addContent stores it before any null check.
     */
    public final void setContent(IDataitemChoice content) {
        content_.clear();
        addContent(content);
        if (content != null) {
            content.rSetParentRNode(this);
        }
        if (content != null) {
            content.rSetRContext(rGetRContext());
        }
    }
    
    /**
     * Appends the child. A non-null child gets this node as its parent and this node's current
     * context, which may be null; a null child is stored with neither link.
     */
    public final void addContent(IDataitemChoice content) {
        content_.add(content);
        if (content != null) {
            content.rSetParentRNode(this);
        }
        if (content != null) {
            content.rSetRContext(rGetRContext());
        }
    }
    
    /**
     * Appends the elements in array order; a null array throws NullPointerException when its
     * length is read.
     */
    public final void addContent(IDataitemChoice[] content) {
        for (int i = 0; i < content.length; i++) {
            addContent(content[i]);
        }
        for (int i = 0; i < content.length; i++) {
            content[i].rSetParentRNode(this);
        }
        for (int i = 0; i < content.length; i++) {
            content[i].rSetRContext(rGetRContext());
        }
    }
    
    /**
     * Counts every entry, null entries included.
     */
    public final int sizeContent() {
        return content_.size();
    }
    
    /**
     * The index is not checked here; an out-of-range index throws IndexOutOfBoundsException from
     * the list.
     */
    public final IDataitemChoice getContent(int index) {
        return (IDataitemChoice)content_.get(index);
    }
    
    /**
     * Replaces an entry that must already exist at index and sets this node as the new child's
     * parent.
     */
    public final void setContent(int index, IDataitemChoice content) {
        content_.set(index, content);
        if (content != null) {
            content.rSetParentRNode(this);
        }
    }
    
    /**
     * Inserts at index and shifts later entries right; an index equal to the size appends.
     */
    public final void addContent(int index, IDataitemChoice content) {
        content_.add(index, content);
        if (content != null) {
            content.rSetParentRNode(this);
        }
    }
    
    /**
     * Removes by position and shifts later entries left.
     */
    public final void removeContent(int index) {
        content_.remove(index);
    }
    
    /**
     * Removes the first entry that is equal by equals; nothing changes when there is no such
     * entry.
     */
    public final void removeContent(IDataitemChoice content) {
        content_.remove(content);
    }
    
    /**
     * Empties the child list; the attributes are kept.
     */
    public final void clearContent() {
        content_.clear();
    }
    
    /** 
     * 当インスタンスに対応するXMLドキュメントを文字列として構築して取得する。
     * 
     * @return 構築されたXMLドキュメントデータ。
     **/
    public String makeTextDocument() {
        // Builds the whole element into one buffer; the text starts directly with the dataitem tag
        // and carries no XML declaration.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }
    
    /** 
     * 当インスタンスに対応するXMLドキュメントの要素内容を文字列バッファに連結する。
     * 
     * @param buffer 文字列の出力先。
     **/
    public void makeTextElement(StringBuffer buffer) {
        // The start tag comes first, then each non-null attribute in a fixed order: idref,
        // savePageMap, type, actionid, actionheader, maxresult, defaultSize, toggle, show,
        // includingImplicit.
        buffer.append("<dataitem");
        if (idref_ != null) {
            buffer.append(" idref=\"");
            // String attributes are passed through quote escaping; boolean and int values are
            // written without it.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
            buffer.append("\"");
        }
        if (savePageMap_ != null) {
            buffer.append(" savePageMap=\"");
            buffer.append(URelaxer.getString(getSavePageMap()));
            buffer.append("\"");
        }
        if (type_ != null) {
            buffer.append(" type=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }
        if (actionid_ != null) {
            buffer.append(" actionid=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getActionid())));
            buffer.append("\"");
        }
        if (actionheader_ != null) {
            buffer.append(" actionheader=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getActionheader())));
            buffer.append("\"");
        }
        if (maxresult_ != null) {
            buffer.append(" maxresult=\"");
            buffer.append(URelaxer.getString(getMaxresult()));
            buffer.append("\"");
        }
        if (defaultSize_ != null) {
            buffer.append(" defaultSize=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDefaultSize())));
            buffer.append("\"");
        }
        if (toggle_ != null) {
            buffer.append(" toggle=\"");
            buffer.append(URelaxer.getString(getToggle()));
            buffer.append("\"");
        }
        if (show_ != null) {
            buffer.append(" show=\"");
            buffer.append(URelaxer.getString(getShow()));
            buffer.append("\"");
        }
        if (includingImplicit_ != null) {
            buffer.append(" includingImplicit=\"");
            buffer.append(URelaxer.getString(getIncludingImplicit()));
            buffer.append("\"");
        }
        // Children are asked for attributes before the start tag is closed, so a child can add
        // attributes to this dataitem tag; a Dataitem's own makeTextAttribute adds nothing.
        int size = content_.size();
        for (int i = 0; i < size; i++) {
            IDataitemChoice value = (IDataitemChoice)(content_.get(i));
            value.makeTextAttribute(buffer);
        }
        // Written as a full start and end tag even with no children; for example, with only type_
        // set to "list" the result is <dataitem type="list"></dataitem>.
        buffer.append(">");
        size = content_.size();
        for (int i = 0; i < size; i++) {
            IDataitemChoice value = (IDataitemChoice)(content_.get(i));
            value.makeTextElement(buffer);
        }
        buffer.append("</dataitem>");
    }
    
    /** 
     * 当インスタンスに対応するXMLドキュメントの要素内容を文字列バッファに連結する。
     * 
     * @param buffer 文字列の出力先。
     **/
    public void makeTextElement(Writer buffer)
    throws IOException {
        // Same output as the StringBuffer form, written to a Writer; a write failure surfaces as
        // IOException, possibly after part of the element has been written.
        buffer.write("<dataitem");
        if (idref_ != null) {
            buffer.write(" idref=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
            buffer.write("\"");
        }
        if (savePageMap_ != null) {
            buffer.write(" savePageMap=\"");
            buffer.write(URelaxer.getString(getSavePageMap()));
            buffer.write("\"");
        }
        if (type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        if (actionid_ != null) {
            buffer.write(" actionid=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getActionid())));
            buffer.write("\"");
        }
        if (actionheader_ != null) {
            buffer.write(" actionheader=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getActionheader())));
            buffer.write("\"");
        }
        if (maxresult_ != null) {
            buffer.write(" maxresult=\"");
            buffer.write(URelaxer.getString(getMaxresult()));
            buffer.write("\"");
        }
        if (defaultSize_ != null) {
            buffer.write(" defaultSize=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDefaultSize())));
            buffer.write("\"");
        }
        if (toggle_ != null) {
            buffer.write(" toggle=\"");
            buffer.write(URelaxer.getString(getToggle()));
            buffer.write("\"");
        }
        if (show_ != null) {
            buffer.write(" show=\"");
            buffer.write(URelaxer.getString(getShow()));
            buffer.write("\"");
        }
        if (includingImplicit_ != null) {
            buffer.write(" includingImplicit=\"");
            buffer.write(URelaxer.getString(getIncludingImplicit()));
            buffer.write("\"");
        }
        int size = content_.size();
        for (int i = 0; i < size; i++) {
            IDataitemChoice value = (IDataitemChoice)(content_.get(i));
            value.makeTextAttribute(buffer);
        }
        buffer.write(">");
        size = content_.size();
        for (int i = 0; i < size; i++) {
            IDataitemChoice value = (IDataitemChoice)(content_.get(i));
            value.makeTextElement(buffer);
        }
        buffer.write("</dataitem>");
    }
    
    /** 
     * 当インスタンスに対応するXMLドキュメントの要素内容を文字列バッファに連結する。
     * 
     * @param buffer 文字列の出力先。
     **/
    public void makeTextElement(PrintWriter buffer) {
        // Same output again through a PrintWriter, which does not throw on write errors; those
        // show up only through the writer's own checkError.
        buffer.print("<dataitem");
        if (idref_ != null) {
            buffer.print(" idref=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
            buffer.print("\"");
        }
        if (savePageMap_ != null) {
            buffer.print(" savePageMap=\"");
            buffer.print(URelaxer.getString(getSavePageMap()));
            buffer.print("\"");
        }
        if (type_ != null) {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }
        if (actionid_ != null) {
            buffer.print(" actionid=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getActionid())));
            buffer.print("\"");
        }
        if (actionheader_ != null) {
            buffer.print(" actionheader=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getActionheader())));
            buffer.print("\"");
        }
        if (maxresult_ != null) {
            buffer.print(" maxresult=\"");
            buffer.print(URelaxer.getString(getMaxresult()));
            buffer.print("\"");
        }
        if (defaultSize_ != null) {
            buffer.print(" defaultSize=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDefaultSize())));
            buffer.print("\"");
        }
        if (toggle_ != null) {
            buffer.print(" toggle=\"");
            buffer.print(URelaxer.getString(getToggle()));
            buffer.print("\"");
        }
        if (show_ != null) {
            buffer.print(" show=\"");
            buffer.print(URelaxer.getString(getShow()));
            buffer.print("\"");
        }
        if (includingImplicit_ != null) {
            buffer.print(" includingImplicit=\"");
            buffer.print(URelaxer.getString(getIncludingImplicit()));
            buffer.print("\"");
        }
        int size = content_.size();
        for (int i = 0; i < size; i++) {
            IDataitemChoice value = (IDataitemChoice)(content_.get(i));
            value.makeTextAttribute(buffer);
        }
        buffer.print(">");
        size = content_.size();
        for (int i = 0; i < size; i++) {
            IDataitemChoice value = (IDataitemChoice)(content_.get(i));
            value.makeTextElement(buffer);
        }
        buffer.print("</dataitem>");
    }
    
    /** 
     * 当インスタンスに対応するXMLドキュメントの属性(attrName="...")を文字列バッファに連結する。
     * 
     * @param buffer 文字列の出力先。
     **/
    public void makeTextAttribute(StringBuffer buffer) {
    }
    
    /** 
     * 当インスタンスに対応するXMLドキュメントの属性(attrName="...")を文字列バッファに連結する。
     * 
     * @param buffer 文字列の出力先。
     **/
    public void makeTextAttribute(Writer buffer)
    throws IOException {
    }
    
    /** 
     * 当インスタンスに対応するXMLドキュメントの属性(attrName="...")を文字列バッファに連結する。
     * 
     * @param buffer 文字列の出力先。
     **/
    public void makeTextAttribute(PrintWriter buffer) {
    }
    
    /** 
     * 参照先のキーuri情報を表す「idref」属性を文字列として取得する。
     *
     * @return idref属性の文字列値。
     **/
    public String getIdrefAsString() {
        // URelaxer.getString is applied to the raw idref, which may be null.
        return URelaxer.getString(getIdref());
    }
    
    /** 
     * リザルト編集結果の中に、リンク先のパラメタや戻りリンクのパラメタ等、設定画面毎に保持すべき情報がある場合は、保持することを宣言する「savePageMap」属性を文字列として取得する。
     *
     * @return savePageMap属性の文字列値。
     **/
    public String getSavePageMapAsString() {
        // Uses the defaulting getter, so an absent attribute gives the text of the default value.
        return URelaxer.getString(getSavePageMap());
    }
    
    /** 
     * 項目のタイプを示す「type」属性を文字列として取得する。
     *
     * @return type属性の文字列値。
     **/
    public String getTypeAsString() {
        // An absent type gives "presentation" here, not null.
        return URelaxer.getString(getType());
    }
    
    /** 
     * リストを取得するreflectionタグが指すアクションのID情報を表す「actionid」属性を文字列として取得する。
     *
     * @return actionid属性の文字列値。
     **/
    public String getActionidAsString() {
        return URelaxer.getString(getActionid());
    }
    
    /** 
     * リストのキーとなる項目名、またはその値レコードの親子関係を表すkeyタグのid属性を表す「actionheader」属性を文字列として取得する。
     *
     * @return actionheader属性の文字列値。
     **/
    public String getActionheaderAsString() {
        return URelaxer.getString(getActionheader());
    }
    
    /** 
     * リストの最大件数を表す「maxresult」属性を文字列として取得する。
     *
     * @return maxresult属性の文字列値。
     **/
    public String getMaxresultAsString() {
        // An absent maxresult gives the text of -1.
        return URelaxer.getString(getMaxresult());
    }
    
    /** 
     * 初期表示サイズを表す「defaultSize」属性を文字列として取得する。
     *
     * @return defaultSize属性の文字列値。
     **/
    public String getDefaultSizeAsString() {
        return URelaxer.getString(getDefaultSize());
    }
    
    /** 
     * リストの表示／非表示のトグルを変更できるか否かを表す「toggle」属性を文字列として取得する。
     *
     * @return toggle属性の文字列値。
     **/
    public String getToggleAsString() {
        return URelaxer.getString(getToggle());
    }
    
    /** 
     * 表示の初期値を表す「show」属性を文字列として取得する。
     *
     * @return show属性の文字列値。
     **/
    public String getShowAsString() {
        return URelaxer.getString(getShow());
    }
    
    /** 
     * 翻訳されたtextをtable_item項目配下に含める場合を表す「includingImplicit」属性を文字列として取得する。
     *
     * @return includingImplicit属性の文字列値。
     **/
    public String getIncludingImplicitAsString() {
        return URelaxer.getString(getIncludingImplicit());
    }
    
    /** 
     * 参照先のキーuri情報を表す「idref」属性を文字列より設定する。
     *
     * @param string idref属性の文字列値。
     **/
    public void setIdrefByString(String string) {
        setIdref(string);
    }
    
    /** 
     * リザルト編集結果の中に、リンク先のパラメタや戻りリンクのパラメタ等、設定画面毎に保持すべき情報がある場合は、保持することを宣言する「savePageMap」属性を文字列より設定する。
     *
     * @param string savePageMap属性の文字列値。
     **/
    public void setSavePageMapByString(String string) {
        // Only "true", in any letter case, sets true; any other text, or null, sets false, and the
        // attribute always becomes present.
        setSavePageMap(new Boolean(string).booleanValue());
    }
    
    /** 
     * 項目のタイプを示す「type」属性を文字列より設定する。
     *
     * @param string type属性の文字列値。
     **/
    public void setTypeByString(String string) {
        setType(string);
    }
    
    /** 
     * リストを取得するreflectionタグが指すアクションのID情報を表す「actionid」属性を文字列より設定する。
     *
     * @param string actionid属性の文字列値。
     **/
    public void setActionidByString(String string) {
        setActionid(string);
    }
    
    /** 
     * リストのキーとなる項目名、またはその値レコードの親子関係を表すkeyタグのid属性を表す「actionheader」属性を文字列より設定する。
     *
     * @param string actionheader属性の文字列値。
     **/
    public void setActionheaderByString(String string) {
        setActionheader(string);
    }
    
    /** 
     * リストの最大件数を表す「maxresult」属性を文字列より設定する。
     *
     * @param string maxresult属性の文字列値。
     **/
    public void setMaxresultByString(String string) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, and the
        // field is then left unchanged.
        setMaxresult(Integer.parseInt(string));
    }
    
    /** 
     * 初期表示サイズを表す「defaultSize」属性を文字列より設定する。
     *
     * @param string defaultSize属性の文字列値。
     **/
    public void setDefaultSizeByString(String string) {
        setDefaultSize(string);
    }
    
    /** 
     * リストの表示／非表示のトグルを変更できるか否かを表す「toggle」属性を文字列より設定する。
     *
     * @param string toggle属性の文字列値。
     **/
    public void setToggleByString(String string) {
        // Same rule as savePageMap: only "true", in any letter case, gives true.
        setToggle(new Boolean(string).booleanValue());
    }
    
    /** 
     * 表示の初期値を表す「show」属性を文字列より設定する。
     *
     * @param string show属性の文字列値。
     **/
    public void setShowByString(String string) {
        setShow(new Boolean(string).booleanValue());
    }
    
    /** 
     * 翻訳されたtextをtable_item項目配下に含める場合を表す「includingImplicit」属性を文字列より設定する。
     *
     * @param string includingImplicit属性の文字列値。
     **/
    public void setIncludingImplicitByString(String string) {
        setIncludingImplicit(new Boolean(string).booleanValue());
    }
    
    /** 
     * 当インスタンスに対応するXMLドキュメントの出力文字列を取得する。
     * 
     * @return 構築されたXMLドキュメントデータ。
     **/
    public String toString() {
        // Any exception while building the text falls back to Object's class-name-and-hash form.
        try {
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }
    
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }
    
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }
    
    /**
     * Returns the children in list order as a new array built from a copy of the list.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        classNodes.addAll(content_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }
    
    public final RContext rGetRContext() {
        return rContext_;
    }
    
    /**
     * Stores the context and pushes it into each current child, which passes it further down;
     * children added later receive it through addContent.
     */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Returns this node's context if it is set, otherwise asks the parent. The search walks upward
     * until it finds a context or reaches a node with no parent, which gives null.
     */
    public RContext rGetRContextResolved() {
        if (rContext_ != null) {
            return rContext_;
        } else if (parentRNode_ == null) {
            return null;
        } else {
            return parentRNode_.rGetRContextResolved();
        }
    }

    /** 
     * RContextから「idref」属性が参照するインスタンスを取得する。
     * @return 合致したインスタンス。
     **/
    public IRNode getIdrefAsIRNode() {
        // Looks only in this node's own context, not the resolved one, so it returns null when a
        // context was set only on an ancestor.
        if (rContext_ == null) {
            return null;
        } else {
            return rContext_.getIRNode(getIdref());
        }
    }

    /** 
     * RContextから「actionid」属性が参照するインスタンスを取得する。
     * @return 合致したインスタンス。
     **/
    public IRNode getActionidAsIRNode() {
        // Same lookup as for idref, keyed by actionid, again only through this node's own context.
        if (rContext_ == null) {
            return null;
        } else {
            return rContext_.getIRNode(getActionid());
        }
    }

    /** 
     * 当インスタンスと同じ型のインスタンスの内容に一致するかを調べる。
     * 
     * @param element Elementオブジェクト。
     * @return 一致する場合にtrue、しない場合にfalse。
     **/
    public static boolean isMatch(Element element) {
        // Rejects anything not named dataitem before looking at the children.
        if (!URelaxer.isTargetElement(element, "dataitem")) {
            return false;
        }
        // Walks the children greedily with a fresh stack, consuming autocalc and relatedkey
        // elements in any order and number.
        RStack target = new RStack(element);
        boolean $match$ = false;
        while (true) {
            if (Autocalc.isMatchHungry(target)) {
                $match$ = true;
                continue;
            }
            if (Relatedkey.isMatchHungry(target)) {
                $match$ = true;
                continue;
            }
            break;
        }
        // Matches only when isEmptyElement reports that nothing is left after the greedy walk. For
        // example, children autocalc then relatedkey match, while autocalc followed by some other
        // element does not. Attribute values are not checked.
        if (!target.isEmptyElement()) {
            return false;
        }
        return true;
    }

    /** 
     * 当インスタンスと同じ型のインスタンスの内容に一致するかを調べる。
     * 
     * @param stack RStack。
     * @return 一致する場合にtrue、しない場合にfalse。
     **/
    public static boolean isMatch(RStack stack) {
        // Looks at the top element without consuming it; an empty stack gives false.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        } else {
            return isMatch(element);
        }
    }

    /** 
     * 当インスタンスと同じ型のインスタンスに対してできるだけ一致する範囲でRStackを進める。
     * 
     * @param stack RStack。
     * @return 一致した要素があった場合にtrue、無かった場合にfalse。
     **/
    public static boolean isMatchHungry(RStack stack) {
        // The top element is consumed only on a match; when false is returned, the stack is
        // unchanged.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        if (isMatch(element)) {
            stack.popElement();
            return true;
        } else {
            return false;
        }
    }

}
