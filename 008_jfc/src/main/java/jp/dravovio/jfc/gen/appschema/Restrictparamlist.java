/*
 * Holds a "restrictparamlist" element: an optional actionId string, an optional
 * ignoreInvalidOptions flag and an ordered list of Restrictparam children. Input arrives as a
 * file, URL, stream, reader or string, is parsed into a DOM Document, and then goes through init,
 * which reads the two attributes and consumes matching child elements from an RStack. Output goes
 * back to a DOM node or to XML text, with the attributes first and then the children in list
 * order. Adding children links each one to this node as its parent, and rSetRContext pushes a
 * shared RContext down the tree. The static isMatch methods test an element's shape without
 * building an object.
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

public class   Restrictparamlist implements Serializable, Cloneable, IRNode
{
  //-----------------------------------
  // インスタンスの宣言
  //-----------------------------------
   private       String    actionId_;
   /**
    * Null means the attribute is absent; makeElement and the text writers then leave it out, and
    * the primitive getters report false or the caller's default.
    */
   private       Boolean   ignoreInvalidOptions_;
   /**
    * Raw list of Restrictparam in document order, which is also the order they are written out;
    * null entries can enter through the add and set methods.
    */
   private 		List		restrictparam_ = new ArrayList();



  //-----------------------------------
  // 内部コントロール用
  //-----------------------------------
  private IRNode          parentRNode_;
  /**
   * Context handed down by rSetRContext; getActionIdAsIRNode resolves actionId through it and
   * returns null while it is unset.
   */
  private RContext        rContext_;



  //-----------------------------------
  // コンストラクタ
  //-----------------------------------
  public   Restrictparamlist() {}
  /**
   * Deep copy: the children of x are cloned, not shared.
   */
  public   Restrictparamlist(Restrictparamlist x) { setup(x); }
  /**
   * Pops the next element off the caller's stack, so that stack advances past this element.
   */
  public   Restrictparamlist(RStack stack) { setup(stack); }

  public   Restrictparamlist(Document document)
    { setup(document.getDocumentElement()); }
  public   Restrictparamlist(Element element)
    { setup(element); }
  /**
   * These parsing constructors and the matching setup overloads turn the source into a Document,
   * then take its root element through init.
   */
  public   Restrictparamlist(File file)
    throws IOException, SAXException, ParserConfigurationException
    { setup(file); }
  public   Restrictparamlist(String xml)
    throws IOException, SAXException, ParserConfigurationException
    { setup(xml); }
  public   Restrictparamlist(URL url)
    throws IOException, SAXException, ParserConfigurationException
    { setup(url); }
  public   Restrictparamlist(InputStream stream)
    throws IOException, SAXException, ParserConfigurationException
    { setup(stream); }
  public   Restrictparamlist(InputSource sorce)
    throws IOException, SAXException, ParserConfigurationException
    { setup(sorce); }
  public   Restrictparamlist(Reader reader)
    throws IOException, SAXException, ParserConfigurationException
    { setup(reader); }



  //-----------------------------------
  // 初期処理系
  //-----------------------------------
  public void   setup(Restrictparamlist x)
  {
    setActionId(x.getActionId());
    setIgnoreInvalidOptions(x.getIgnoreInvalidOptions());

    // The list is cleared first so that calling setup on a populated object replaces the children
    // instead of appending to them.
    restrictparam_.clear();
    // Each child is cloned and added through addRestrictparam, so the copies get this object as
    // their parent, not x.
    int n = x.restrictparam_.size();
    for(int i=0; i<n; i++)
      addRestrictparam((Restrictparam)(x.getRestrictparam(i).clone()));

  }
  public void   setup(Document document)
    { setup(document.getDocumentElement()); }
  public void   setup(Element element)
    { init(element); }

  /**
   * Consumes the element, unlike isMatch(RStack), which only peeks.
   */
  public void   setup(RStack stack)
    { init(stack.popElement()); }
  private void         init(Element element)
  {
    // Children are built through the shared factory rather than by calling the Restrictparam
    // constructor directly.
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // A fresh stack over this element; the child loop consumes it and the caller's stack is
    // untouched.
    RStack   stack = new RStack(element);

    actionId_ = URelaxer.getAttributePropertyAsString(element, "actionId");
    ignoreInvalidOptions_ = URelaxer.getAttributePropertyAsBooleanObject(element, "ignoreInvalidOptions");

    restrictparam_.clear();
    // Reads children while the next stacked element matches and stops at the first one that does
    // not. The loop ends only because createRestrictparam removes the element it reads from the
    // stack.
    while (Restrictparam.isMatch(stack))
      addRestrictparam(factory.createRestrictparam(stack));

  }
  /**
   * Copying is delegated to the factory, which receives this instance.
   */
  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createRestrictparamlist(this);
  }



  //-----------------------------------
  // エレメントへの書きだし系
  //-----------------------------------
  public void   makeElement(Node node)
  {
    Document document;
    // Accepts a Document or any node inside one; the new element must be created by the owning
    // document. Passing a fresh Document, as makeDocument does, makes this element its root.
    if (node instanceof Document)
      document = (Document)node;
    else
      document = node.getOwnerDocument();

    Element element = document.createElement("restrictparamlist");

    if (actionId_ != null)
      URelaxer.setAttributePropertyByString(element, "actionId", actionId_);
    if (ignoreInvalidOptions_ != null)
      URelaxer.setAttributePropertyByBoolean(element, "ignoreInvalidOptions", ignoreInvalidOptions_);

    // Each child appends its own element under this one, in list order.
    int n = restrictparam_.size();
    for(int i=0; i<n; i++) {
      Restrictparam value = (Restrictparam)restrictparam_.get(i);
      value.makeElement(element);
    }

    // The element is attached only after its attributes and children are filled in, and it becomes
    // the last child of node.
    node.appendChild(element);
  }



  //-----------------------------------
  // ＤＯＭの読み込み系
  //-----------------------------------
  public void   setup(File file) throws IOException, SAXException, ParserConfigurationException
    { setup(file.toURL()); }
  /**
   * The string is passed straight to UJAXP.getDocument; the parsed root then goes through
   * setup(Document).
   */
  public void   setup(String xml) throws IOException, SAXException, ParserConfigurationException
    { setup(UJAXP.getDocument(xml, 0)); }
  public void   setup(URL url) throws IOException, SAXException, ParserConfigurationException
    { setup(UJAXP.getDocument(url, 0)); }
  public void   setup(InputStream stream) throws IOException, SAXException, ParserConfigurationException
    { setup(UJAXP.getDocument(stream, 0)); }
  public void   setup(InputSource sorce) throws IOException, SAXException, ParserConfigurationException
    { setup(UJAXP.getDocument(sorce, 0)); }
  public void   setup(Reader reader) throws IOException, SAXException, ParserConfigurationException
    { setup(UJAXP.getDocument(reader, 0)); }



  //-----------------------------------
  // ＤＯＭの書きだし系
  //-----------------------------------
  public Document   makeDocument() throws ParserConfigurationException
  {
    // Builds an empty document and lets makeElement attach this element as its root.
    Document document = UJAXP.makeDocument();
    makeElement(document);
    return document;
  }



  //-----------------------------------
  // アクセッサ
  //-----------------------------------
  public final String   getActionId()
    { return actionId_; }
  public final void     setActionId(String x)
    { actionId_ = x; }
  /**
   * Maps an absent flag to false; the overload below returns the caller's default instead, and
   * checkIgnoreInvalidOptions tells the two cases apart.
   */
  public boolean        getIgnoreInvalidOptions()
    { if (ignoreInvalidOptions_==null) return false; return ignoreInvalidOptions_.booleanValue(); }
  public boolean        getIgnoreInvalidOptions(boolean def)
    { if (ignoreInvalidOptions_==null) return def; return ignoreInvalidOptions_.booleanValue(); }
  public Boolean        getIgnoreInvalidOptionsAsBoolean()
    { return ignoreInvalidOptions_; }
  public boolean        checkIgnoreInvalidOptions()
    { return ignoreInvalidOptions_!=null; }
  public void           setIgnoreInvalidOptions(boolean x)
    { ignoreInvalidOptions_ = new Boolean(x); }
  public void           setIgnoreInvalidOptions(Boolean x)
    { ignoreInvalidOptions_ = x; }

  public final Restrictparam[]   getRestrictparam()
  {
	// Returns a new array each call, so changing the array does not change the list, but the
	// Restrictparam objects inside are shared.
	Restrictparam[] array = new Restrictparam[restrictparam_.size()];
    return (Restrictparam[])(restrictparam_.toArray(array));
  }
  public final void        setRestrictparam(Restrictparam[] x)
  {
    // A null array leaves the list empty. Otherwise each element goes through addRestrictparam,
    // which sets its parent and context.
    restrictparam_.clear();
    if (x == null)
      return;
    if (x != null)
      for(int i=0; i<x.length; i++)
        addRestrictparam(x[i]);

    for(int i=0; i<x.length; i++)
      x[i].rSetParentRNode(this);

	for(int i=0; i<x.length; i++)
	  x[i].rSetRContext(rGetRContext());

  }
  /**
   * Replaces all children with x; a null x is still stored, as a single null entry.
   */
  public final void        setRestrictparam(Restrictparam x)
  {
    restrictparam_.clear();
    addRestrictparam(x);

    if(x!=null)
      x.rSetParentRNode(this);

    if(x!=null)
      x.rSetRContext(rGetRContext());

  }
  public final void        addRestrictparam(Restrictparam x)
  {
    // Nulls are stored as they are. A non-null child receives this node's own context, not the one
    // resolved from ancestors, and that context may be null.
    restrictparam_.add(x);

    if(x!=null)
      x.rSetParentRNode(this);

    if(x!=null)
      x.rSetRContext(rGetRContext());

  }
  /**
   * x itself must be non-null; each element is appended in array order.
   */
  public final void        addRestrictparam(Restrictparam[] x)
  {
    for(int i=0; i<x.length; i++)
      addRestrictparam(x[i]);

    for(int i=0; i<x.length; i++)
      x[i].rSetParentRNode(this);

	for(int i=0; i<x.length; i++)
	  x[i].rSetRContext(rGetRContext());

  }
  public final int         sizeRestrictparam()
    { return restrictparam_.size(); }
  public final Restrictparam     getRestrictparam(int i)
    { return (Restrictparam)(restrictparam_.get(i)); }
  public final void        setRestrictparam(int i, Restrictparam x)
  {
    // Unlike the appending methods, only the parent link is set here and the child's context is
    // left as it was. An index outside the list throws from List.set.
    restrictparam_.set(i, x);

    if(x!=null)
      x.rSetParentRNode(this);

  }
  public final void        addRestrictparam(int i, Restrictparam x)
  {
    // Inserts at i, shifting later children; 0 to size() are valid positions. As with set, the
    // context is not passed down.
    restrictparam_.add(i, x);

    if(x!=null)
      x.rSetParentRNode(this);

  }
  /**
   * Removal does not clear the removed child's parent link or context.
   */
  public final void        removeRestrictparam(int i)
    { restrictparam_.remove(i); }
  public final void        removeRestrictparam(Restrictparam x)
    { restrictparam_.remove(x); }
  public final void        clearRestrictparam()
    { restrictparam_.clear(); }



  //-----------------------------------
  // テキストへの書きだし
  //-----------------------------------
  public  String   makeTextDocument()
  {
    // The whole element is rendered into one buffer, and the result is a copy of its contents.
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);

    return new String(buffer);
  }
  public  void          makeTextElement(StringBuffer buffer)
  {
    // Writes the XML by hand in the same order as makeElement. Only actionId is quote-escaped; the
    // flag is written from the primitive getter. With both attributes null and no children, the
    // output is "<restrictparamlist></restrictparamlist>", always with a separate end tag.
    buffer.append("<restrictparamlist");

    if (actionId_ != null) {
      buffer.append(" actionId=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getActionId())));
      buffer.append("\"");
    }
    if (ignoreInvalidOptions_ != null) {
      buffer.append(" ignoreInvalidOptions=\"");
      buffer.append(URelaxer.getString(getIgnoreInvalidOptions()));
      buffer.append("\"");
    }

    buffer.append(">");

    int n = restrictparam_.size();
    for(int i=0; i<n; i++) {
      Restrictparam value = (Restrictparam)restrictparam_.get(i);
      value.makeTextElement(buffer);
    }


    buffer.append("</restrictparamlist>");
  }
  public  void          makeTextElement(Writer buffer) throws IOException
  {
    // Same output as the StringBuffer version; any IOException from the writer or from a child
    // propagates to the caller.
    buffer.write("<restrictparamlist");

    if (actionId_ != null) {
      buffer.write(" actionId=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getActionId())));
      buffer.write("\"");
    }
    if (ignoreInvalidOptions_ != null) {
      buffer.write(" ignoreInvalidOptions=\"");
      buffer.write(URelaxer.getString(getIgnoreInvalidOptions()));
      buffer.write("\"");
    }

    buffer.write(">");

    int n = restrictparam_.size();
    for(int i=0; i<n; i++) {
      Restrictparam value = (Restrictparam)restrictparam_.get(i);
      value.makeTextElement(buffer);
    }


    buffer.write("</restrictparamlist>");
  }
  public  void          makeTextElement(PrintWriter buffer)
  {
    // Same output again; PrintWriter does not throw IOException, so write errors show only through
    // its checkError.
    buffer.print("<restrictparamlist");

    if (actionId_ != null) {
      buffer.print(" actionId=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getActionId())));
      buffer.print("\"");
    }
    if (ignoreInvalidOptions_ != null) {
      buffer.print(" ignoreInvalidOptions=\"");
      buffer.print(URelaxer.getString(getIgnoreInvalidOptions()));
      buffer.print("\"");
    }

    buffer.print(">");

    int n = restrictparam_.size();
    for(int i=0; i<n; i++) {
      Restrictparam value = (Restrictparam)restrictparam_.get(i);
      value.makeTextElement(buffer);
    }


    buffer.print("</restrictparamlist>");
  }

  public  void   makeTextAttribute(StringBuffer buffer)
  {
  }
  public  void   makeTextAttribute(Writer buffer) throws IOException
  {
  }
  public  void   makeTextAttribute(PrintWriter buffer)
  {
  }



  //-----------------------------------
  // テキスト数値の入出力
  //-----------------------------------
  public String   getActionIdAsString()
    { return URelaxer.getString(getActionId()); }
  public String   getIgnoreInvalidOptionsAsString()
    { return URelaxer.getString(getIgnoreInvalidOptions()); }

  public void     setActionIdByString(String value)
    { setActionId(value); }
  /**
   * Uses Boolean(String), which is true only for "true" in any letter case; "TRUE" gives true,
   * while "yes", "1" or null give false, and the attribute is then stored as explicitly set.
   */
  public void     setIgnoreInvalidOptionsByString(String value)
    { setIgnoreInvalidOptions(new Boolean(value).booleanValue()); }




  //-----------------------------------
  // デバッグ用出力
  //-----------------------------------
  public String  toString()
  {
    // Falls back to Object.toString if building the text throws, for instance from a null child.
    try { return makeTextDocument(); }
    catch(Exception e) { return super.toString(); }
  }



  //-----------------------------------
  // IRNode の実装
  //-----------------------------------
  public final IRNode     rGetParentRNode()   { return parentRNode_; }
  public final void       rSetParentRNode(IRNode x)
    { parentRNode_ = x; }
  /**
   * A new array of the current children each call; null list entries appear as null in it.
   */
  public         IRNode[]    rGetRNodes()
  {
    List classNodes = new ArrayList();

    classNodes.addAll(restrictparam_);

    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }
  public final RContext   rGetRContext() { return rContext_; }
  public final void       rSetRContext(RContext x)
  {
    // The context is stored here and then pushed to every current child, so the whole subtree
    // shares it. Children added later get it only through the appending methods.
    rContext_ = x;


    IRNode[] contextRNodes = rGetRNodes();
    for(int i=0; i<contextRNodes.length; i++)
      contextRNodes[i].rSetRContext(rContext_);
  }
  /**
   * Uses this node's own context, otherwise asks the parent chain. It returns null only when no
   * ancestor up to the root has one.
   */
  public         RContext rGetRContextResolved()
  {
    if (rContext_ != null) { return rContext_; }
    if (parentRNode_ == null) { return null; }
    return parentRNode_.rGetRContextResolved();
  }



  //-----------------------------------
  // 内部関数
  //-----------------------------------
  public       IRNode       getActionIdAsIRNode()    { if(rContext_==null) return null; return rContext_.getIRNode(getActionId()); }



  //-----------------------------------
  // チェック系
  //-----------------------------------
    public static boolean   isMatch(Element element)
      {
        // The element must have the right name; its children are then checked through a local
        // stack.
        if (!URelaxer.isTargetElement(element, "restrictparamlist")) return false;
        RStack target = new RStack(element);
        boolean $match$ = false;

        // Greedily consumes consecutive Restrictparam children, each checked by Restrictparam's
        // own isMatch.
        while (Restrictparam.isMatchHungry(target))
          $match$ = true;

        // A match needs the local stack to report empty after the Restrictparam run, so a
        // different element left over fails it. Zero children still match.
        if (!target.isEmptyElement()) return false;
        return true;
      }

    public static boolean   isMatch(RStack stack)
    {
      // Only peeks, so the stack is unchanged whatever the result.
      Element target = stack.peekElement();
      if (target == null) return false;
      return isMatch(target);
    }

    public static boolean   isMatchHungry(RStack stack)
    {
      Element target = stack.peekElement();
      if (target == null) return false;
      // On a match the element is popped, so repeated calls walk through a run of sibling
      // elements.
      if (isMatch(target)) {
        stack.popElement();
        return true;
      }
      return false;
    }

}
