/*
 * Maps a "csslist" XML element to an ordered list of Css children and writes it back out again.
 * The File, URL, String, stream and Reader setup overloads all parse through UJAXP into a Document
 * and then reach init with its root element. init walks the child elements with an RStack and has
 * the factory build one Css per match. makeElement and the makeTextElement overloads emit the
 * children in list order. Each Css added through addCss gets this list as its parent and this
 * list's current RContext, and rSetRContext later pushes a new context down to every child.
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

public class Csslist implements
    Serializable,
    Cloneable,
    IRNode {
  /**
   * Raw list of Css entries in document order; addCss stores null too, so an entry can be null,
   * but makeElement and makeTextElement call each entry and expect it to be non-null.
   */
  private List css_;
  /**
   * Link to the containing node, set from outside through rSetParentRNode; rGetRContextResolved
   * walks up through it when this node has no context of its own.
   */
  private IRNode parentRNode_;
  /**
   * Context set directly on this node; null means "inherit", and rGetRContextResolved then asks
   * the parent.
   */
  private RContext rContext_;

  public Csslist() {
    css_ = new ArrayList();
  }

  /**
   * Deep copy: setup(Csslist) clones every Css of o rather than sharing them, so later edits to
   * one list's children do not show in the other.
   */
  public Csslist(final Csslist o) {
    css_ = new ArrayList();
    setup(o);
  }

  /**
   * Takes its element off the stack with popElement, so the caller's stack moves past this
   * csslist.
   */
  public Csslist(final RStack stack) {
    css_ = new ArrayList();
    setup(stack);
  }

  public Csslist(final Document doc) {
    css_ = new ArrayList();
    setup(doc.getDocumentElement());
  }

  public Csslist(final Element elem) {
    css_ = new ArrayList();
    setup(elem);
  }

  public Csslist(final File file)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    css_ = new ArrayList();
    setup(file);
  }

  public Csslist(final String fileUrl)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    css_ = new ArrayList();
    setup(fileUrl);
  }

  public Csslist(final URL url)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    css_ = new ArrayList();
    setup(url);
  }

  public Csslist(final InputStream is)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    css_ = new ArrayList();
    setup(is);
  }

  public Csslist(final InputSource is)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    css_ = new ArrayList();
    setup(is);
  }

  public Csslist(final Reader reader)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    css_ = new ArrayList();
    setup(reader);
  }

  /**
   * Clears first, then adds a clone of each of o's Css in order; each clone gets this list as its
   * parent and this list's current context through addCss.
   */
  public void setup(final Csslist o) {
    {
      css_.clear();
      final int sz = o.css_.size();
      for (int i = 0; i < sz; i++) {
        addCss((Css)o.getCss(i).clone());
      }
    }
  }

  public void setup(final Document doc) {
    setup(doc.getDocumentElement());
  }

  public void setup(final Element elem) {
    init(elem);
  }

  /**
   * Consumes exactly one element from the caller's stack; init then reads that element's children.
   */
  public void setup(final RStack stack) {
    init(stack.popElement());
  }

  /**
   * Builds a fresh stack over content and keeps creating Css while the next element on it matches.
   * The loop ends only when the stack changes, so createCss must take the matched element off it.
   * The first child that is not a css stops the loop, and later children are not read. Existing
   * entries are cleared first, so calling setup again replaces the list rather than appending to
   * it.
   */
  private void init(final Element content) {
    final IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.
        getFactory();
    final RStack __rStack__ = new RStack(content);
    {
      css_.clear();
      while (Css.isMatch(__rStack__)) {
        addCss(factory.createCss(__rStack__));
      }
    }
  }

  /**
   * Goes through the factory's createCsslist(this) instead of a constructor, so the factory
   * decides the concrete class of the copy.
   */
  public Object clone() {
    final IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.
        AppschemaFactory.getFactory();
    return factory.createCsslist(this);
  }

  /**
   * A Document is its own factory, and DOM gives null from getOwnerDocument on a Document, so the
   * two cases are split. The children are built into content before content is appended to
   * parentNode.
   */
  public void makeElement(final Node parentNode) {
    Document doc;
    if ((parentNode instanceof Document)) {
      doc = (Document)parentNode;
    }
    else {
      doc = parentNode.getOwnerDocument();
    }
    final Element content = doc.createElement("csslist");
    {
      final int sz = css_.size();
      for (int i = 0; i < sz; i++) {
        final Css v = (Css)css_.get(i);
        v.makeElement(content);
      }
    }
    parentNode.appendChild(content);
  }

  public void setup(final File file)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    setup(file.toURL());
  }

  public void setup(final String fileUrl)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    // Parses into a DOM Document and hands it to setup(Document), which reads its root element.
    setup(UJAXP.getDocument(fileUrl, 0));
  }

  public void setup(final URL url)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    setup(UJAXP.getDocument(url, 0));
  }

  public void setup(final InputStream is)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(final InputSource is)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    setup(UJAXP.getDocument(is, 0));
  }

  public void setup(final Reader reader)
      throws
          IOException,
          org.xml.sax.SAXException,
          ParserConfigurationException {
    setup(UJAXP.getDocument(reader, 0));
  }

  public Document makeDocument()
      throws
          ParserConfigurationException {
    final Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  /**
   * Returns a new array on each call; since its length equals the list size, toArray fills that
   * array and returns it, so changing the array does not change the list.
   */
  public final Css[] getCss() {
    final Css[] result = new Css[css_.size()];
    return (Css[])css_.toArray(result);
  }

  /**
   * A null array leaves the list empty. Each element, null ones included, goes through addCss,
   * which already sets the parent and context; the two loops that follow set the same values
   * again. The net result is the same as clearing and calling addCss once per element.
   */
  public final void setCss(final Css[] value) {
    css_.clear();
    if (value != null) {
      for (int i = 0; i < value.length; i++) {
        addCss(value[i]);
      }
      for (int i = 0; i < value.length; i++) {
        if (value[i] != null) {
          value[i].rSetParentRNode(this);
        }
      }
      for (int i = 0; i < value.length; i++) {
        if (value[i] != null) {
          value[i].rSetRContext(rGetRContext());
        }
      }
    }
  }

  /**
   * Replaces the whole list with one entry; passing null leaves a list of size 1 that holds null,
   * not an empty list.
   */
  public final void setCss(final Css value) {
    css_.clear();
    addCss(value);
    if (value != null) {
      value.rSetParentRNode(this);
    }
    if (value != null) {
      value.rSetRContext(rGetRContext());
    }
  }

  public final void addCss(final Css value) {
    css_.add(value);
    if (value != null) {
      value.rSetParentRNode(this);
    }
    if (value != null) {
      value.rSetRContext(rGetRContext());
    }
  }

  /**
   * Appends in array order after the existing entries; a null array throws NullPointerException at
   * value.length.
   */
  public final void addCss(final Css[] value) {
    for (int i = 0; i < value.length; i++) {
      addCss(value[i]);
    }
    for (int i = 0; i < value.length; i++) {
      if (value[i] != null) {
        value[i].rSetParentRNode(this);
      }
    }
    for (int i = 0; i < value.length; i++) {
      if (value[i] != null) {
        value[i].rSetRContext(rGetRContext());
      }
    }
  }

  public final int sizeCss() {
    return css_.size();
  }

  public final Css getCss(final int idx) {
    return (Css)css_.get(idx);
  }

  /**
   * Replaces the entry at idx and sets only its parent link; unlike addCss(Css), the value's
   * context is left as it was.
   */
  public final void setCss(final int idx, final Css value) {
    css_.set(idx, value);
    if (value != null) {
      value.rSetParentRNode(this);
    }
  }

  /**
   * Inserts at idx and shifts later entries right; only the parent link is set, the same as in
   * setCss(int, Css).
   */
  public final void addCss(final int idx, final Css value) {
    css_.add(idx, value);
    if (value != null) {
      value.rSetParentRNode(this);
    }
  }

  public final void removeCss(final int idx) {
    css_.remove(idx);
  }

  public final void removeCss(final Css value) {
    css_.remove(value);
  }

  public final void clearCss() {
    css_.clear();
  }

  public String makeTextDocument() {
    final StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Has no attributes, and it always writes an open and a close tag, never a self-closing one. An
   * empty list gives "<csslist></csslist>", and each Css writes itself between them in list order.
   */
  public void makeTextElement(final StringBuffer buffer) {
    buffer.append("<csslist");
    buffer.append(">");
    {
      final int sz = css_.size();
      for (int i = 0; i < sz; i++) {
        final Css v = (Css)css_.get(i);
        v.makeTextElement(buffer);
      }
    }
    buffer.append("</csslist>");
  }

  public void makeTextElement(final Writer buffer)
      throws
          IOException {
    buffer.write("<csslist");
    buffer.write(">");
    {
      final int sz = css_.size();
      for (int i = 0; i < sz; i++) {
        final Css v = (Css)css_.get(i);
        v.makeTextElement(buffer);
      }
    }
    buffer.write("</csslist>");
  }

  public void makeTextElement(final PrintWriter buffer) {
    buffer.print("<csslist");
    buffer.print(">");
    {
      final int sz = css_.size();
      for (int i = 0; i < sz; i++) {
        final Css v = (Css)css_.get(i);
        v.makeTextElement(buffer);
      }
    }
    buffer.print("</csslist>");
  }

  /**
   * The element has no attributes, so there is nothing to write.
   */
  public void makeTextAttribute(final StringBuffer buffer) {
  }

  public void makeTextAttribute(final Writer buffer)
      throws
          IOException {
  }

  public void makeTextAttribute(final PrintWriter buffer) {
  }

  /**
   * If building the text throws, for example on a null entry, this falls back to Object's identity
   * string instead of propagating the exception.
   */
  public String toString() {
    try {
      return makeTextDocument();
    }
    catch (final Exception e) {
      return super.toString();
    }
  }

  public final IRNode rGetParentRNode() {
    return (parentRNode_);
  }

  public final void rSetParentRNode(final IRNode value) {
    this.parentRNode_ = value;
  }

  /**
   * Returns a snapshot of the Css entries as an IRNode array, in list order; rSetRContext uses it
   * to reach each child.
   */
  public IRNode[] rGetRNodes() {
    final List __nodes__ = new ArrayList();
    {
      __nodes__.addAll(css_);
    }
    final IRNode[] result = new IRNode[__nodes__.size()];
    return (IRNode[])__nodes__.toArray(result);
  }

  public final RContext rGetRContext() {
    return rContext_;
  }

  /**
   * Stores the value first, then passes that same value down to every child, which in turn passes
   * it to its own children. A null value clears the context down the whole subtree.
   */
  public final void rSetRContext(final RContext value) {
    this.rContext_ = value;
    final IRNode[] __rNodes__ = rGetRNodes();
    for (int i = 0; i < __rNodes__.length; i++) {
      __rNodes__[i].rSetRContext(rContext_);
    }
  }

  /**
   * Own context first, then the nearest ancestor that has one. Example: a list with no context
   * whose parent holds context C returns C; with no parent it returns null.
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
   * Checks the element name, then pops css children one by one until one does not match. The
   * result is true only if nothing is left after that. Example: a csslist with two css children
   * gives true, but adding one non-css child after them makes it false.
   */
  public static boolean isMatch(final Element content) {
    if (!URelaxer.isTargetElement(content, "csslist")) {
      return false;
    }
    final RStack __rStack__ = new RStack(content);
    boolean matchCss = true;
    while (matchCss = true) {
      matchCss = Css.isMatchHungry(__rStack__);
      if (matchCss != true) {
        break;
      }
    }
    if (!__rStack__.isEmptyElement()) {
      return false;
    }
    return true;
  }

  /**
   * Only peeks, so the stack is unchanged whatever the result; an empty stack gives false.
   */
  public static boolean isMatch(final RStack __rStack__) {
    final Element content = (__rStack__.peekElement());
    if (content == null) {
      return false;
    }
    return isMatch(content);
  }

  /**
   * On a match it pops the element, so a caller can chain calls over siblings; on no match the
   * stack is left as it was.
   */
  public static boolean isMatchHungry(final RStack __rStack__) {
    final Element content = (__rStack__.peekElement());
    if (content == null) {
      return false;
    }
    if (isMatch(content)) {
      __rStack__.popElement();
      return true;
    }
    return false;
  }
}
