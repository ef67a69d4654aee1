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
 * <p>
 * #JA#
 * </p>
 * <p>
 * :COMMENT-JA: このタグは this/sortkey を並び替える条件を指定する為に使用します．reverseの値が真の場合は逆順に並び替えられます．(初期値は偽:昇順)
 * :ENDCOMMENT-JA:
 * </p>
 * <p>
 * :END-JA:
 * </p>
 * <p>
 * #EG#
 * </p>
 * <p>
 * :COMMENT-EG: This tag is used to specify a rule to sort this/sortkey. When reverse is equal to "true", the elements are sorted in a descending order. (by default, it is "false:sort in an ascending order")
 * :ENDCOMMENT-EG:
 * </p>
 * <p>
 * :END-EG:
 * </p>
 */
public class Sort implements Serializable, Cloneable, IRNode, IActionChoice {

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: 対象ツリー(this/sortkey)の子要素を逆順に並び替えるかどうかを表す属性です．(初期値は偽)
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * :END-JA:
   * </p>
   * <p>
   * #EG#
   * </p>
   * <p>
   * :COMMENT-EG: This attribute specifies whether child elements of the target tree (this/sortkey) are sorted in a reverse order. (by default, it is "false")
   * :ENDCOMMENT-EG:
   * </p>
   * <p>
   * :END-EG:
   * </p>
   */
  private Boolean reverse_;

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: 対象ツリー(this)の子要素内の要素を並び替えるための条件を指定します．
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * :END-JA:
   * </p>
   * <p>
   * #EG#
   * </p>
   * <p>
   * :COMMENT-EG: This tag is used to specify a rule to sort an element contained in a child element of the target tree (this).
   * :ENDCOMMENT-EG:
   * </p>
   * <p>
   * :END-EG:
   * </p>
   */
  private List sortkey_ = new ArrayList();

  /**
   * Set by whoever adds this sort. It is not copied by setup(Sort) and not written to XML.
   */
  private IRNode parentRNode_;
  private RContext rContext_;

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する(setupは呼ばれない）
   * :ENDCOMMENT-JA:
   * </p>
   */
  public Sort() {
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# source
   * </p>
   * <p>
   * :COMMENT-PARAM: 引数
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public Sort(Sort source) {
    setup(source);
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# stack
   * </p>
   * <p>
   * :COMMENT-PARAM: 引数
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public Sort(RStack stack) {
    setup(stack);
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# doc
   * </p>
   * <p>
   * :COMMENT-PARAM: 引数
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public Sort(Document doc) {
    setup(doc.getDocumentElement());
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# element
   * </p>
   * <p>
   * :COMMENT-PARAM: 引数
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public Sort(Element element) {
    setup(element);
  }

  public Sort(File file) throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

  public Sort(String uri) throws IOException, SAXException, ParserConfigurationException {
    setup(uri);
  }

  public Sort(URL url) throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public Sort(InputStream in) throws IOException, SAXException, ParserConfigurationException {
    setup(in);
  }

  public Sort(InputSource is) throws IOException, SAXException, ParserConfigurationException {
    setup(is);
  }

  public Sort(Reader reader) throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

  public void setup(Sort source) {
    // getReverse turns an unset reverse into false. A copy of a source without the attribute
    // therefore holds an explicit false and writes reverse="false" in makeElement and
    // makeTextElement.
    setReverse(source.getReverse());
    // Clearing first makes setup replace the keys of an already populated instance instead of
    // appending to them.
    sortkey_.clear();
    {
      int size = source.sortkey_.size();
      for (int i = 0; i < size; i++) {
        // Each key is cloned so the copy shares no Sortkey object with the source. addSortkey then
        // points the clone's parent at this copy and gives it this copy's context.
        addSortkey((Sortkey) source.getSortkey(i).clone());
      }
    }
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# doc
   * </p>
   * <p>
   * :COMMENT-PARAM: 実体(ドキュメント)
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public void setup(Document doc) {
    setup(doc.getDocumentElement());
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを初期化する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# element
   * </p>
   * <p>
   * :COMMENT-PARAM: 実体(要素)
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public void setup(Element element) {
    init(element);
  }

  public void setup(RStack stack) {
    init(stack.popElement());
  }

  private void init(Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack stack = new RStack(element);
    reverse_ = URelaxer.getAttributePropertyAsBooleanObject(element, "reverse");
    // Clearing first makes a repeated setup replace the keys instead of appending to them.
    sortkey_.clear();
    // Sortkey.isMatch only peeks, so each createSortkey call must pop the element it reads or this
    // loop never ends. Keys are taken in document order, and the loop stops at the first child
    // that is not a sortkey.
    while (Sortkey.isMatch(stack)) {
      addSortkey(factory.createSortkey(stack));
    }
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: インスタンスを複製する
   * :ENDCOMMENT-JA:
   * </p>
   */
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createSort(this);
  }

  /**
   * <p>
   * #JA#
   * </p>
   * <p>
   * :COMMENT-JA: this のインスタンス状態を XML 要素で出力する
   * :ENDCOMMENT-JA:
   * </p>
   * <p>
   * #PARAM# parent
   * </p>
   * <p>
   * :COMMENT-PARAM: XML 要素を出力するインスタンス(ドキュメントまたは要素）
   * :ENDCOMMENT-PARAM:
   * </p>
   */
  public void makeElement(Node parent) {
    Document doc;
    // A Document's getOwnerDocument returns null, so the document itself is used when it is the
    // parent.
    if (parent instanceof Document) {
      doc = (Document) parent;
    } else {
      doc = parent.getOwnerDocument();
    }
    Element element = doc.createElement("sort");
    // A null reverse omits the attribute, keeping an unset value distinct from false on output.
    if (reverse_ != null) {
      URelaxer.setAttributePropertyByBoolean(element, "reverse", reverse_);
    }
    {
      int size = sortkey_.size();
      for (int i = 0; i < size; i++) {
        Sortkey value = (Sortkey) sortkey_.get(i);
        value.makeElement(element);
      }
    }
    parent.appendChild(element);
  }

  public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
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
   * An unset reverse reads as false, the ascending default.
   */
  public boolean getReverse() {
    if (reverse_ == null) {
      return false;
    }
    return reverse_.booleanValue();
  }

  /**
   * The argument is returned only when reverse is unset.
   */
  public boolean getReverse(final boolean reverse) {
    if (reverse_ == null) {
      return reverse;
    }
    return reverse_.booleanValue();
  }

  public Boolean getReverseAsBoolean() {
    return reverse_;
  }

  /**
   * True only when reverse was set, either from the attribute or through a setter.
   */
  public boolean checkReverse() {
    return reverse_ != null;
  }

  public void setReverse(final boolean reverse) {
    reverse_ = new Boolean(reverse);
  }

  public void setReverse(final Boolean reverse) {
    reverse_ = reverse;
  }

  /**
   * The returned array is new, but its elements are the held Sortkey objects.
   */
  public final Sortkey[] getSortkey() {
    Sortkey[] array = new Sortkey[sortkey_.size()];
    return (Sortkey[]) sortkey_.toArray(array);
  }

  public final void setSortkey(Sortkey[] sortkey) {
    sortkey_.clear();
    // A null array only clears the list.
    if (sortkey != null) {
    for (int i = 0; i < sortkey.length; i++) {
      addSortkey(sortkey[i]);
    }
    for (int i = 0; i < sortkey.length; i++) {
      sortkey[i].rSetParentRNode(this);
    }
    for (int i = 0; i < sortkey.length; i++) {
      // This passes the raw field, not rGetRContextResolved. Keys added before this sort has a
      // context of its own therefore receive null.
      sortkey[i].rSetRContext(rGetRContext());
    }
    }
  }

  public final void setSortkey(Sortkey sortkey) {
    sortkey_.clear();
    addSortkey(sortkey);
    if (sortkey != null) {
    sortkey.rSetParentRNode(this);
    }
    if (sortkey != null) {
    sortkey.rSetRContext(rGetRContext());
    }
  }

  public final void addSortkey(Sortkey sortkey) {
    sortkey_.add(sortkey);
    if (sortkey != null) {
    sortkey.rSetParentRNode(this);
    }
    if (sortkey != null) {
    sortkey.rSetRContext(rGetRContext());
    }
  }

  public final void addSortkey(Sortkey[] sortkey) {
    for (int i = 0; i < sortkey.length; i++) {
      addSortkey(sortkey[i]);
    }
    for (int i = 0; i < sortkey.length; i++) {
      sortkey[i].rSetParentRNode(this);
    }
    for (int i = 0; i < sortkey.length; i++) {
      sortkey[i].rSetRContext(rGetRContext());
    }
  }

  public final int sizeSortkey() {
    return sortkey_.size();
  }

  public final Sortkey getSortkey(final int index) {
    return (Sortkey) sortkey_.get(index);
  }

  /**
   * Only the parent link is set here. Unlike addSortkey(Sortkey), the context of the stored key is
   * not updated.
   */
  public final void setSortkey(final int index, final Sortkey sortkey) {
    sortkey_.set(index, sortkey);
    if (sortkey != null) {
    sortkey.rSetParentRNode(this);
    }
  }

  /**
   * Only the parent link is set here. The context of the inserted key is left as it was.
   */
  public final void addSortkey(final int index, final Sortkey sortkey) {
    sortkey_.add(index, sortkey);
    if (sortkey != null) {
    sortkey.rSetParentRNode(this);
    }
  }

  /**
   * The removed key keeps its parent and context links to this sort.
   */
  public final void removeSortkey(final int index) {
    sortkey_.remove(index);
  }

  public final void removeSortkey(final Sortkey sortkey) {
    // Sortkey does not override equals here, so this removes the first entry that is the same
    // object.
    sortkey_.remove(sortkey);
  }

  public final void clearSortkey() {
    sortkey_.clear();
  }

  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * The element is always written with both an open and a close tag, even with no keys.
   */
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<sort");
    if (reverse_ != null) {
      buffer.append(" reverse=\"");
      buffer.append(URelaxer.getString(getReverse()));
      buffer.append("\"");
    }
    buffer.append(">");
    {
      int size = sortkey_.size();
      for (int i = 0; i < size; i++) {
        Sortkey value = (Sortkey) sortkey_.get(i);
        value.makeTextElement(buffer);
      }
    }
    buffer.append("</sort>");
  }

  public void makeTextElement(Writer buffer) throws IOException {
    buffer.write("<sort");
    if (reverse_ != null) {
      buffer.write(" reverse=\"");
      buffer.write(URelaxer.getString(getReverse()));
      buffer.write("\"");
    }
    buffer.write(">");
    {
      int size = sortkey_.size();
      for (int i = 0; i < size; i++) {
        Sortkey value = (Sortkey) sortkey_.get(i);
        value.makeTextElement(buffer);
      }
    }
    buffer.write("</sort>");
  }

  public void makeTextElement(PrintWriter buffer) {
    buffer.print("<sort");
    if (reverse_ != null) {
      buffer.print(" reverse=\"");
      buffer.print(URelaxer.getString(getReverse()));
      buffer.print("\"");
    }
    buffer.print(">");
    {
      int size = sortkey_.size();
      for (int i = 0; i < size; i++) {
        Sortkey value = (Sortkey) sortkey_.get(i);
        value.makeTextElement(buffer);
      }
    }
    buffer.print("</sort>");
  }

  /**
   * The reverse attribute is written inside makeTextElement, so these write nothing.
   */
  public void makeTextAttribute(StringBuffer buffer) {
  }

  public void makeTextAttribute(Writer buffer) throws IOException {
  }

  public void makeTextAttribute(PrintWriter buffer) {
  }

  public String getReverseAsString() {
    return URelaxer.getString(getReverse());
  }

  /**
   * new Boolean(String) gives true only for "true" in any letter case. Null or any other text
   * gives false, and reverse always ends up set.
   */
  public void setReverseByString(String string) {
    setReverse(new Boolean(string).booleanValue());
  }

  /**
   * Any failure while building the text falls back to Object.toString.
   */
  public String toString() {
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
   * The keys are this node's only children. A null entry in the list is copied into the array as
   * null.
   */
  public IRNode[] rGetRNodes() {
    List classNodes = new ArrayList();
    classNodes.addAll(sortkey_);
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }

  public final RContext rGetRContext() {
    return rContext_;
  }

  /**
   * Pushes the context down to every key currently held. Keys added later get it through
   * addSortkey.
   */
  public final void rSetRContext(RContext rContext) {
    rContext_ = rContext;
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   * The node's own context wins. Otherwise the parent chain is walked upward, and null comes back
   * when no node on it has one.
   */
  public RContext rGetRContextResolved() {
    if (rContext_ != null) {
      return rContext_;
    }
    if (parentRNode_ == null) {
      return null;
    }
    return parentRNode_.rGetRContextResolved();
  }

  /**
   * A sort element matches only when it holds one or more sortkey children and nothing else. With
   * zero keys, or with any other child left on the stack after the keys, it is rejected.
   */
  public static boolean isMatch(Element element) {
    if (!URelaxer.isTargetElement(element, "sort")) {
      return false;
    }
    RStack target = new RStack(element);
    boolean matched = false;
    if (!Sortkey.isMatchHungry(target)) {
      return false;
    }
    matched = true;
    while (Sortkey.isMatchHungry(target)) {
       matched = true;
    }
    if (!target.isEmptyElement()) {
      return false;
    }
    return true;
  }

  /**
   * Peeks without consuming. An empty stack does not match.
   */
  public static boolean isMatch(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return isMatch(element);
  }

  /**
   * Consumes the top element only when it matches. Otherwise the stack is left unchanged.
   */
  public static boolean isMatchHungry(RStack stack) {
    org.w3c.dom.Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    if (isMatch(element)) {
      stack.popElement();
      return true;
    }
    return false;
  }
}
