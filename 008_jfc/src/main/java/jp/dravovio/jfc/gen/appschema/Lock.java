/*
 * Maps a lock XML element onto a mutable object: an optional prefix attribute, an optional boolean
 * autoReleaseLockInSameUserAccess attribute, and an ordered list of lockkey child texts. Every
 * file, URI, URL, stream, source or reader input is parsed into a Document, reduced to its root
 * Element and read by init. The boolean is held as a Boolean so that unset can be told apart from
 * false, and the list has whole-list, indexed and by-value accessors. makeElement writes to the
 * DOM, the makeTextElement overloads write text, and the static isMatch methods check an element's
 * shape without building an instance.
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

public class Lock implements Serializable, Cloneable, IRNode, IActionChoice {

  /****************************************************************************
   *   変数定義
   ****************************************************************************/
  private String prefix_;
  /**
   * Null means the attribute is absent; the no-argument getter reports that as false, and both
   * serializers leave the attribute out.
   */
  private Boolean autoReleaseLockInSameUserAccess_;
  /**
   * Holds lockkey strings in document order; starts as an empty ArrayList, and init replaces it
   * with the list URelaxer builds from the element's children.
   */
  private List lockkey_ = new ArrayList();

  /****************************************************************************
   *   外部インターフェース用変数
   ****************************************************************************/
  private IRNode parentRNode_;
  private RContext rContext_;

  public Lock() {
  }

  public Lock(Lock source) {
    setup(source);
  }

  public Lock(RStack stack) {
    setup(stack);
  }

  public Lock(Document doc) {
    setup(doc.getDocumentElement());
  }

  public Lock(Element element) {
    setup(element);
  }

  public Lock(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

  public Lock(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

  public Lock(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public Lock(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public Lock(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }

  public Lock(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

  /**
   * Lockのインスタンスを実体化します。
   */
  public void setup(Lock source) {
    setPrefix(source.getPrefix());
    // This passes the primitive getter's result, so an unset value in source becomes an explicit
    // false in the copy; checkAutoReleaseLockInSameUserAccess() then returns true, and the
    // attribute is written on output.
    setAutoReleaseLockInSameUserAccess(source.getAutoReleaseLockInSameUserAccess());
    // getLockkey returns a new array and setLockkey adds its entries into this instance's own
    // list, so later edits to one list do not reach the other.
    setLockkey(source.getLockkey());
  }

  /**
   * 引数で指定されたDocumentオブジェクトの親要素をもとにLockのインスタンスを実体化します。
   * @param doc Documentオブジェクト
   */
  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  /**
   * 引数で指定されたElementオブジェクトをもとにLockのインスタンスを実体化します。
   * @param element Elementオブジェクト
   */
  public void setup(Element element) {
    init(element);
  }

  /**
   * 引数で指定された RStack から先頭のエレメントを取り出し、それをもとに
   * 当インスタンスを実体化します。
   * @param stack RStackオブジェクト
   */
  public void setup(RStack stack) {
    // Pops the top element off the caller's stack before reading it.
    init(stack.popElement());
  }

  private void init(Element element) {
    AppschemaFactory.getFactory();
    RStack rstack = new RStack(element);
    prefix_ = URelaxer.getAttributePropertyAsString(element, "prefix");
    autoReleaseLockInSameUserAccess_ = URelaxer.getAttributePropertyAsBooleanObject(element, "autoReleaseLockInSameUserAccess");
    // Reads the lockkey children through the stack into a new list, replacing whatever lockkey_
    // held before, including values set earlier.
    lockkey_ = URelaxer.getElementPropertyAsStringListByStack(rstack, "lockkey");
  }

  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createLock(this);
  }

  public void makeElement(Node parent) {
    Document doc;
    // createElement must be called on the owning Document, so a Document parent is used itself and
    // any other node supplies its owner document.
    if (parent instanceof Document)
      doc = (Document) parent;
    else
      doc = parent.getOwnerDocument();
    Element element = doc.createElement("lock");
    // Attributes are written only when set; the lockkey list is handed to URelaxer to build the
    // child elements.
    if (prefix_ != null)
      URelaxer.setAttributePropertyByString(element, "prefix", prefix_);
    if (autoReleaseLockInSameUserAccess_ != null)
      URelaxer.setAttributePropertyByBoolean(element, "autoReleaseLockInSameUserAccess", autoReleaseLockInSameUserAccess_);
    URelaxer.setElementPropertyByStringList(element, "lockkey", lockkey_);
    parent.appendChild(element);
  }

  public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
    // Converts the file to a URL and reuses the URL parse path.
    setup(file.toURL());
  }

  public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(in, 0));
  }

  public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(reader, 0));
  }

  public Document makeDocument() throws ParserConfigurationException {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  /**
   * 属性の取得メソッドです。
   * 日本語を含むString 型で返します。
   * @return  日本語を含むString 型の属性値
   */
  public final String getPrefix() {
    return prefix_;
  }

  /**
   * 属性の設定メソッドです。
   * @param 日本語を含むString 型の属性値
   */
  public final void setPrefix(String prefix) {
    prefix_ = prefix;
  }

  /**
   * 属性の取得メソッドです。
   * もし指定されていなければ false を返します。
   * @return  属性値
   */
  public boolean getAutoReleaseLockInSameUserAccess() {
    // Unset reads as false; for example, after setAutoReleaseLockInSameUserAccess((Boolean) null)
    // this returns false, while the defaultValue overload returns its argument.
    if (autoReleaseLockInSameUserAccess_ == null)
      return false;
    return autoReleaseLockInSameUserAccess_.booleanValue();
  }

  /**
   * 属性の取得メソッドです。
   * もし指定されていなければ defaultValue の値を返します。
   * @param defaultValue 未指定の場合の値
   * @return  属性値
   */
  public boolean getAutoReleaseLockInSameUserAccess(boolean defaultValue) {
    // Use this overload when unset should mean something other than false.
    if (autoReleaseLockInSameUserAccess_ == null)
      return defaultValue;
    return autoReleaseLockInSameUserAccess_.booleanValue();
  }

  /**
   * 属性の取得メソッドです。
   * 属性の値を Boolean 型のオブジェクトとして返します。
   * 未指定の場合は null を返します。
   * @return  Boolean 型の属性値
   */
  public Boolean getAutoReleaseLockInSameUserAccessAsBoolean() {
    return autoReleaseLockInSameUserAccess_;
  }

  /**
   * 属性値が設定されているかどうかの判定です。
   * @return  設定されていれば true 、さもなくば false
   */
  public boolean checkAutoReleaseLockInSameUserAccess() {
    return autoReleaseLockInSameUserAccess_ != null;
  }

  /**
   * 属性の設定メソッドです。
   * 当メソッドによって checkAutoReleaseLockInSameUserAccess() が true を返すようになります。
   * @param autoReleaseLockInSameUserAccess 属性値
   */
  public void setAutoReleaseLockInSameUserAccess(boolean autoReleaseLockInSameUserAccess) {
    // Wraps the primitive in a new Boolean, so after this call the attribute always counts as set.
    autoReleaseLockInSameUserAccess_ = new Boolean(autoReleaseLockInSameUserAccess);
  }

  /**
   * 属性の設定メソッドです。
   * null を与えると属性が設定されていない状態にします。
   * @param autoReleaseLockInSameUserAccess Boolean 型の属性値
   */
  public void setAutoReleaseLockInSameUserAccess(Boolean autoReleaseLockInSameUserAccess) {
    // Passing null returns the attribute to the unset state, so it is left out of output.
    autoReleaseLockInSameUserAccess_ = autoReleaseLockInSameUserAccess;
  }

  /**
   * リストコンテントの取得メソッドです。
   * String型の配列として返します。
   * @return  String型の配列になったリスト
   */
  public final String[] getLockkey() {
    // Returns a new array, so changing its entries does not change the list.
    String[] array = new String[lockkey_.size()];
    return (String[]) lockkey_.toArray(array);
  }

  /**
   * リストコンテントの設定メソッドです。
   * リストの中身の要素の保持を全て破棄し、空の状態から
   * 引数で指定された String型の配列の中身を全て追加します。
   * @param  String型の配列
   */
  public final void setLockkey(String[] lockkey) {
    // Clears first, so a null array leaves the list empty rather than untouched.
    lockkey_.clear();
    if (lockkey == null)
      return;
    for (int i = 0; i < lockkey.length; i++)
       addLockkey(lockkey[i]);
  }

  /**
   * リストコンテントの設定メソッドです。
   * リストの中身の要素の保持を全て破棄し、空の状態から
   * 引数で指定された値のみを追加します。
   * @param  String型の値
   */
  public final void setLockkey(String lockkey) {
    lockkey_.clear();
    // Replaces the whole list with a single entry; passing null leaves a one-element list holding
    // null.
    addLockkey(lockkey);
  }

  /**
   * リストコンテントを新たに追加するためのメソッドです。
   * @param lockkey 追加する String型の値
   */
  public final void addLockkey(String lockkey) {
    lockkey_.add(lockkey);
  }

  /**
   * リストコンテントを新たに追加するためのメソッドです。
   * 引数で指定されたString型の配列をリストに追加します。
   * @param lockkey String型の配列
   */
  public final void addLockkey(String[] lockkey) {
    // Unlike setLockkey(String[]), this reads lockkey.length directly, so a null array throws
    // NullPointerException.
    for (int i = 0; i < lockkey.length; i++) {
      addLockkey(lockkey[i]);
    }
  }

  /**
   * リストコンテントの長さを返します。
   * @return  リストの長さ
   */
  public final int sizeLockkey() {
    return lockkey_.size();
  }

  /**
   * リストコンテントのインデクス単位での取得メソッドです。
   * @param i インデクス値
   * @return  String型の値
   */
  public final String getLockkey(int i) {
    // Index rules follow List: a value outside 0 to sizeLockkey()-1 throws
    // IndexOutOfBoundsException.
    return (String) lockkey_.get(i);
  }

  /**
   * リストコンテントのインデクス単位での設定メソッドです。
   * @param i インデクス値
   * @param lockkey 置き換えるString型の値
   */
  public final void setLockkey(int i, String lockkey) {
    lockkey_.set(i, lockkey);
  }

  /**
   * リストコンテントのインデクス単位での追加手段です。
   * @param i 新たに値を追加するインデクス値
   * @param lockkey 新規追加するString型の値
   */
  public final void addLockkey(int i, String lockkey) {
    // i may range from 0 to sizeLockkey() inclusive, the top value appending; later entries shift
    // up one place.
    lockkey_.add(i, lockkey);
  }

  /**
   * リストコンテントのインデクス単位での削除手段です。
   * @param i 削除するインデクス値
   */
  public final void removeLockkey(int i) {
    // Later entries shift down one place, so indexes past i held by callers point to different
    // entries afterwards.
    lockkey_.remove(i);
  }

  /**
   * 引数で指定された lockkey と等しい最初の要素をリストから削除します。
   * @param lockkey 削除対象のString型の値
   */
  public final void removeLockkey(String lockkey) {
    // Removes only the first entry equal to the argument; later duplicates stay, and no match
    // leaves the list unchanged.
    lockkey_.remove(lockkey);
  }

  /**
   * リスト内の保持要素を全て削除します。
   */
  public final void clearLockkey() {
    lockkey_.clear();
  }

  /**
   * 現在の状態をXML 文章の文字列で取得します。
   * @return XML 文章の文字列
   */
  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<lock");
    if (prefix_ != null) {
      buffer.append(" prefix=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPrefix())));
      buffer.append("\"");
    }
    if (autoReleaseLockInSameUserAccess_ != null) {
      buffer.append(" autoReleaseLockInSameUserAccess=\"");
      // The boolean is written without attribute escaping, unlike prefix above.
      buffer.append(URelaxer.getString(getAutoReleaseLockInSameUserAccess()));
      buffer.append("\"");
    }
    buffer.append(">");
    // Each list entry becomes its own lockkey element in list order, with its text escaped as
    // character data. Example: entries a and b yield two lockkey children, a then b.
    for (int i = 0, size = sizeLockkey(); i < size; i++) {
      buffer.append("<lockkey>");
      buffer.append(URelaxer.escapeCharData(URelaxer.getString(getLockkey(i))));
      buffer.append("</lockkey>");
    }
    buffer.append("</lock>");
  }

  /**
   * Writer variant of the same markup; an IOException stops writing part way and propagates.
   */
  public void makeTextElement(Writer buffer) throws IOException {
    buffer.write("<lock");
    if (prefix_ != null) {
      buffer.write(" prefix=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPrefix())));
      buffer.write("\"");
    }
    if (autoReleaseLockInSameUserAccess_ != null) {
      buffer.write(" autoReleaseLockInSameUserAccess=\"");
      buffer.write(URelaxer.getString(getAutoReleaseLockInSameUserAccess()));
      buffer.write("\"");
    }
    buffer.write(">");
    for (int i = 0, size = sizeLockkey(); i < size; i++) {
      buffer.write("<lockkey>");
      buffer.write(URelaxer.escapeCharData(URelaxer.getString(getLockkey(i))));
      buffer.write("</lockkey>");
    }
    buffer.write("</lock>");
  }

  /**
   * PrintWriter variant of the same markup; it declares no IOException.
   */
  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<lock");
    if (prefix_ != null) {
      buffer.print(" prefix=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPrefix())));
      buffer.print("\"");
    }
    if (autoReleaseLockInSameUserAccess_ != null) {
      buffer.print(" autoReleaseLockInSameUserAccess=\"");
      buffer.print(URelaxer.getString(getAutoReleaseLockInSameUserAccess()));
      buffer.print("\"");
    }
    buffer.print(">");
    for (int i = 0, size = sizeLockkey(); i < size; i++) {
      buffer.print("<lockkey>");
      buffer.print(URelaxer.escapeCharData(URelaxer.getString(getLockkey(i))));
      buffer.print("</lockkey>");
    }
    buffer.print("</lock>");
  }

  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  /**
   * 属性の取得メソッドです。
   * @return  文字列表現した属性値
   */
  public String getPrefixAsString() {
    return URelaxer.getString(getPrefix());
  }

  /**
   * 属性の取得メソッドです。
   * @return  文字列表現した属性値
   */
  public String getAutoReleaseLockInSameUserAccessAsString() {
    // Goes through the primitive getter, so an unset attribute is rendered the same as false.
    return URelaxer.getString(getAutoReleaseLockInSameUserAccess());
  }

  /**
   * リストコンテントの取得メソッドです。
   * 文字列表現したString型の配列として返します。
   * @return 生成されたString型の配列
   */
  public String[] getLockkeyAsString() {
    // Builds a new array by converting each entry through URelaxer.getString, index by index.
    int size = sizeLockkey();
    String[] array = new String[size];
    for (int i = 0; i < size; i++) {
      array[i] = URelaxer.getString(getLockkey(i));
    }
    return array;
  }

  /**
   * リストコンテントのインデクス単位での取得メソッドです。
   * @param i インデクス値
   * @return 文字列表現した値
   */
  public String getLockkeyAsString(int i) {
    return URelaxer.getString(getLockkey(i));
  }

  public void setPrefixByString(String string) {
    setPrefix(string);
  }

  public void setAutoReleaseLockInSameUserAccessByString(String string) {
    // Boolean.valueOf gives true only for "true" in any letter case and false for any other text
    // or null, and the attribute always ends up set.
    setAutoReleaseLockInSameUserAccess((Boolean.valueOf(string)).booleanValue());
  }

  public void setLockkeyByString(String[] string) {
    // An empty array leaves the existing list untouched, while a non-empty one replaces it: for
    // ["a","b"], setLockkey("a") clears the list and adds a, then b is appended. A null array
    // throws NullPointerException.
    if (string.length > 0) {
      String value = string[0];
      setLockkey(value);
      for (int i = 1; i < string.length; i++) {
        value = string[i];
        addLockkey(value);
      }
    }
  }

  public void setLockkeyByString(int i, String value) {
    // Replaces the entry at i, with the same index range as setLockkey(int, String).
    setLockkey(i, value);
  }

  public void addLockkeyByString(String string) {
    addLockkey(string);
  }

  /**
   * オブジェクトのダンプ情報、あるいは状態を表す文字列を返します。
   * 当メソッドは makeTextDocument()をコールします。
   * @return 当オブジェクトの状態を表す文字列
   */
  public String toString() {
    try {
      // Exceptions during text building are swallowed and Object's default representation is
      // returned.
      return makeTextDocument();
    } catch (Exception e) {
    }
    return super.toString();
  }

  /**
   * 当クラスのDOMオブジェクトの親DOMオブジェクトを返します。
   * @return 与えられたIRNode由来のRNodeオブジェクト
   */
  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }

  /**
   * 当クラスのDOMオブジェクトの親DOMオブジェクトを設定します。
   * @param RNodeオブジェクト
   */
  public final void rSetParentRNode(IRNode parentRNode) {
    parentRNode_ = parentRNode;
  }

  /**
   * 当クラスのDOMオブジェクトの子DOMオブジェクトたちを全て配列にして取り出します。
   */
  public IRNode[] rGetRNodes() {
    // Nothing is added to this list, so the result is always a zero-length array.
    List classNodes = new ArrayList();
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }

  /**
   * 当クラスのDOMに固有のRContextを返します。
   * つまり、rSetRContext()されていない場合は null が返ります。
   */
  public final RContext rGetRContext() {
    return rContext_;
  }

  /**
   * 当クラスのDOMとその子DOMにRContextを設定します。
   * @param 上位のRNodeが全て持っているRContextオブジェクト
   */
  public final void rSetRContext(RContext rContext) {
    rContext_ = rContext;
    // rGetRNodes is always empty here, so only this node's own context is set.
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++)
      contextRNodes[i].rSetRContext(rContext_);
  }

  /**
   * 当クラスのDOMに割り当てられるRContextを返します。
   * つまり、parentRNode_を上にたどりながらRContext_が最初に見つかる場合はそれを返します。
   * いずれの上位DOMも rContext_ を持たない場合はrootDOMまで到達した時点で null を返します。
   */
  public RContext rGetRContextResolved() {
    // Own context wins; otherwise the lookup recurses up the parent chain, ending in null at a
    // root with no context.
    if (rContext_ != null)
      return rContext_;
    if (parentRNode_ == null)
      return null;
    return parentRNode_.rGetRContextResolved();
  }

  /**
   * 引数で指定されたElementオブジェクトが当Lockと一致するかどうかを判定します。
   * @return true または false
   */
  static public boolean isMatch(Element element) {
    if (!URelaxer.isTargetElement(element, "lock")) {
      return false;
    }
    RStack rstack = new RStack(element);
    boolean $match$ = false;
    // The first child taken from the stack must exist and be a lockkey element, so a lock with no
    // children, or with another element first, does not match.
    Element shadowElement = rstack.popElement();
    if (shadowElement == null) {
      return false;
    }
    if (!URelaxer.isTargetElement(shadowElement, "lockkey")) {
      return false;
    }
    $match$ = true;
    // Consumes every further lockkey element that follows in a row. Example: children lockkey,
    // lockkey, other pop the first before the loop and the second in it, and the loop stops at
    // other.
    while (((shadowElement = rstack.peekElement()) != null) &&
           (URelaxer.isTargetElement(shadowElement, "lockkey"))) {
      rstack.popElement();
      $match$ = true;
    }
    // Matching also fails unless the stack reports isEmptyElement() once the lockkey run is
    // consumed.
    if (!rstack.isEmptyElement()) {
      return false;
    }
    return true;
  }

  /**
   * 引数で指定されたElementオブジェクトが当Lockと一致するかどうかを判定します。
   * @return true または false
   */
  static public boolean isMatch(RStack stack) {
    // Only peeks, so the stack is unchanged; an empty stack yields false.
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  /**
   * RStack の先頭のエレメントが当Lockと一致すれば、そのエレメントをスタックから取り出します。
   * @return true または false
   */
  static public boolean isMatchHungry(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    if (isMatch(element)) {
      // Pops only after a successful match, so a failed test leaves the stack ready for the next
      // candidate type.
      stack.popElement();
      return true;
    }
    return false;
  }

}
