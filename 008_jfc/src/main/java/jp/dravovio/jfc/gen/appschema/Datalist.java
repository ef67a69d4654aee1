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
  A class for the datalist element.
<!ELEMENT datalist (dataitem+)> 
*/
public class Datalist
  implements Serializable, Cloneable, IRNode, IActionChoice
{
  /** List of class Dataitem dataitem_[0:*]. */
  private List        dataitem_ = new ArrayList();
  /** parent relax node (null if root). */
  private IRNode      parentRNode_;
  /** relax context  (null for resolution in the parentRnode). */
  private RContext    rContext_;

  /**
     Constructor.
  */
  public Datalist()
  {
  }

  /**
     Constructor.
     @param source a copy source of this node.
  */
  public Datalist(Datalist source)
  {
    setup(source);
  }

  /**
     Constructor.
     @param stack a stack of parent elements.
  */
  public Datalist(RStack stack)
  {
    setup(stack);
  }

  /**
     Constructor.
     @param doc a copy source of DOM document.
  */
  public Datalist(Document doc)
  {
    setup(doc.getDocumentElement());
  }

  /**
     Constructor.
     @param element a copy source of DOM element.
  */
  public Datalist(Element element)
  {
    setup(element);
  }

  /**
     Constructor.
     @param file input file.
     @exception IOException If an I/O error occurs
     @exception SAXException If any parse errors occur.
     @exception ParserConfigurationException If configuration exception occur.
  */
  public Datalist(File file) throws IOException, SAXException, ParserConfigurationException
  {
    setup(file);
  }

  /**
     Constructor.
     @param uri The URI string.
     @exception IOException If an I/O error occurs
     @exception SAXException If any parse errors occur.
     @exception ParserConfigurationException If configuration exception occur.
  */
  public Datalist(String uri) throws IOException, SAXException, ParserConfigurationException
  {
    setup(uri);
  }

  /**
     Constructor.
     @param url input URL.
     @exception IOException If an I/O error occurs
     @exception SAXException If any parse errors occur.
     @exception ParserConfigurationException If configuration exception occur.
  */
  public Datalist(URL url) throws IOException, SAXException, ParserConfigurationException
  {
    setup(url);
  }

  /**
     Constructor.
     @param in input stream.
     @exception IOException If an I/O error occurs
     @exception SAXException If any parse errors occur.
     @exception ParserConfigurationException If configuration exception occur.
  */
  public Datalist(InputStream in) throws IOException, SAXException, ParserConfigurationException
  {
    setup(in);
  }

  /**
     Constructor.
     @param is input stream.
     @exception IOException If an I/O error occurs
     @exception SAXException If any parse errors occur.
     @exception ParserConfigurationException If configuration exception occur.
  */
  public Datalist(InputSource is) throws IOException, SAXException, ParserConfigurationException
  {
    setup(is);
  }

  /**
     Constructor.
     @param reader input character reader.
     @exception IOException If an I/O error occurs
     @exception SAXException If any parse errors occur.
     @exception ParserConfigurationException If configuration exception occur.
  */
  public Datalist(Reader reader) throws IOException, SAXException, ParserConfigurationException
  {
    setup(reader);
  }

  /**
     Setup class by the source.
     @param source a copy source of this node.
  */
  public void setup(Datalist source)
  {
    // Clearing first makes setup replace the list rather than append to it. The source is read
    // only through its own list.
    dataitem_.clear();
    int size = source.dataitem_.size();
    for (int i = 0; i<size; i++)
    {
      // Each child is cloned, so the copy shares no Dataitem with the source. addDataitem then
      // points the clone at this node as parent and gives it this node's current context.
      addDataitem((Dataitem)source.getDataitem(i).clone());
    }
  }

  /**
     Setup node by DOM document.
     @param doc DOM document.
  */
  public void setup(Document doc)
  {
    setup(doc.getDocumentElement());
  }

  /**
     Setup node by DOM element.
     @param element DOM element.
  */
  public void setup(Element element)
  {
    init(element);
  }

  /**
     Setup node by DOM element.
     @param stack a stack of parent elements.
  */
  public void setup(RStack stack)
  {
    // The element is popped, so the parent's stack moves past this datalist and continues with the
    // next sibling. Callers check isMatch(stack) before taking this path.
    init(stack.popElement());
  }

  /**
     Initialize node by DOM element.
     @param element DOM element.
  */
  private void init(Element element)
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // The child elements are flattened into a fresh stack. Reading them does not touch the
    // caller's stack.
    RStack stack = new RStack(element);

    dataitem_.clear();
    // Reads dataitem children until the next element is not a dataitem or the stack runs out.
    // Nothing after that point is checked here, unlike isMatch, which rejects leftovers. With no
    // dataitem children the list simply ends up empty.
    while (Dataitem.isMatch(stack))
    {
      addDataitem(factory.createDataitem(stack));
    }
  }

  /**
     Clone this node by deep copy.
     @return a clone object.
  */
  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // Copies go through the factory so that a replaced factory decides the concrete class of the
    // copy.
    return factory.createDatalist(this);
  }
  public void makeElement(Node parent)
  {
    Document doc;
    // A Document has no owner document, so it is used directly. This lets makeDocument pass in a
    // fresh Document.
    if (parent instanceof Document)
    {
      doc = (Document)parent;
    }
    else
    {
      doc = parent.getOwnerDocument();
    }
    // Children are written in list order into the new element, which is attached to parent only
    // after all of them are added.
    Element element = doc.createElement("datalist");
    // child dataitem
    int size = dataitem_.size();
    for (int i=0; i<size; i++)
    {
      Dataitem value = (Dataitem)dataitem_.get(i);
      value.makeElement(element);
    }
    parent.appendChild(element);
  }
  public void setup(File file) throws IOException, SAXException, ParserConfigurationException
  {
    // A file is converted to a URL so that it is parsed by the same path as the URL overload.
    setup(file.toURL());
  }
  public void setup(String uri) throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(uri, 0));
  }
  public void setup(URL url) throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(url, 0));
  }
  public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(in, 0));
  }
  public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(is, 0));
  }
  public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException
  {
    setup(UJAXP.getDocument(reader, 0));
  }
  public Document makeDocument() throws ParserConfigurationException
  {
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  //==========================================================================
  // 子要素dataitemのアクセサ
  //==========================================================================
  // class Dataitem dataitem_[0:*]
  /**
     Get a list of class Dataitem.
     @return an array of class Dataitem.
  */
  public final Dataitem[] getDataitem()
  {
    // Returns a new array each call. Changing the array does not change the list, but the Dataitem
    // objects are shared.
    Dataitem[] array = new Dataitem[dataitem_.size()];
    return (Dataitem[])dataitem_.toArray(array);
  }
  /**
     Set a list of class Dataitem.
     @param dataitem a array of class Dataitem(or null).
  */
  public final void setDataitem(Dataitem[] dataitem)
  {
    dataitem_.clear();
    if (dataitem != null)
    {
      for (int i=0; i<dataitem.length; i++)
      {
        addDataitem(dataitem[i]);
      }
      // 親ノードを設定する
      for (int i=0; i<dataitem.length; i++)
      {
        dataitem[i].rSetParentRNode(this);
      }
      // Relax context を設定する
      for (int i=0; i<dataitem.length; i++)
      {
        dataitem[i].rSetRContext(rGetRContext());
      }
    }
  }
  /**
     Set a list of class Dataitem.
     @param dataitem a class Dataitem(or null).
  */
  public final void setDataitem(Dataitem dataitem)
  {
    dataitem_.clear();
    // A null argument still leaves one entry, so sizeDataitem returns 1 afterwards.
    addDataitem(dataitem);
    // 親ノードを設定する
    if (dataitem != null)
    {
      dataitem.rSetParentRNode(this);
    }
    // Relax context を設定する
    if (dataitem != null)
    {
      dataitem.rSetRContext(rGetRContext());
    }
  }
  /**
     Add a node of class Dataitem.
     @param dataitem a class Dataitem(or null).
  */
  public final void addDataitem(Dataitem dataitem)
  {
    // Null is accepted and stored as an entry; only non-null items get a parent and context.
    dataitem_.add(dataitem);
    // 親ノードを設定する
    if (dataitem != null)
    {
      dataitem.rSetParentRNode(this);
    }
    // Relax context を設定する
    if (dataitem != null)
    {
      // The child receives this node's own field, not the resolved context. If that field is null,
      // the child resolves later through its parent link.
      dataitem.rSetRContext(rGetRContext());
    }
  }
  /**
     Add a list of Dataitem.
     @param dataitem a array of class Dataitem.
  */
  public final void addDataitem(Dataitem[] dataitem)
  {
    for (int i=0; i<dataitem.length; i++)
    {
      addDataitem(dataitem[i]);
    }
    // 親ノードを設定する
    for (int i=0; i<dataitem.length; i++)
    {
      dataitem[i].rSetParentRNode(this);
    }
    // Relax context を設定する
    for (int i=0; i<dataitem.length; i++)
    {
      dataitem[i].rSetRContext(rGetRContext());
    }
  }
  /**
     Get the size of class Dataitem.
     @return the size of nodes.
  */
  public final int sizeDataitem()
  {
    return dataitem_.size();
  }
  /**
     Get a node of class Dataitem.
     @param index the index of child nodes.
     @return a class Dataitem.
  */
  public final Dataitem getDataitem(int index)
  {
    return (Dataitem)dataitem_.get(index);
  }
  /**
     Set a node of class Dataitem.
     @param index the index of child nodes.
     @param dataitem a class Dataitem(or null).
  */
  public final void setDataitem(int index, Dataitem dataitem)
  {
    // Only the parent link is set here; the new item keeps whatever context it already had.
    dataitem_.set(index, dataitem);
    // 親ノードを設定する
    if (dataitem != null)
    {
      dataitem.rSetParentRNode(this);
    }
  }
  /**
     Add a node of class Dataitem.
     @param index the index of child nodes.
     @param dataitem a class Dataitem(or null).
  */
  public final void addDataitem(int index, Dataitem dataitem)
  {
    // The item is inserted before the current element at index, shifting the later ones up. As
    // with the indexed set, only the parent link is assigned.
    dataitem_.add(index, dataitem);
    // 親ノードを設定する
    if (dataitem != null)
    {
      dataitem.rSetParentRNode(this);
    }
  }
  /**
     Remove a node of class Dataitem.
     @param index the index of child nodes.
  */
  public final void removeDataitem(int index)
  {
    dataitem_.remove(index);
  }
  /**
     Remove a node of class Dataitem.
     @param dataitem a node.
  */
  public final void removeDataitem(Dataitem dataitem)
  {
    // List.remove(Object) removes only the first element equal to the argument. The removed item
    // keeps its parent link.
    dataitem_.remove(dataitem);
  }
  /**
     Clear nodes of class Dataitem.
  */
  public final void clearDataitem()
  {
    dataitem_.clear();
  }
  /**
     Make document in text format.
     @return document string.
  */
  public String makeTextDocument()
  {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }
  /**
     Make element in text format.
     @param buffer StringBuffer for writing.
  */
  public void makeTextElement(StringBuffer buffer)
  {
    // Datalist has no attributes, so only the tag name is written. An empty list yields
    // "<datalist></datalist>".
    buffer.append("<datalist");

  // no datatype
  // no mixed
    buffer.append(">");
    // child element
    // class Dataitem有り, dataitem_[0:*]
    int size = dataitem_.size();
    for (int i=0; i<size; i++)
    {
      Dataitem value = (Dataitem)dataitem_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.append("</datalist>");
  }
  /**
     Make element in text format.
     @param buffer Writer for writing.
  */
  public void makeTextElement(Writer buffer) throws IOException
  {
    buffer.write("<datalist");

  // no datatype
  // no mixed
    buffer.write(">");
    // child element
    // class Dataitem有り, dataitem_[0:*]
    int size = dataitem_.size();
    for (int i=0; i<size; i++)
    {
      Dataitem value = (Dataitem)dataitem_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.write("</datalist>");
  }
  /**
     Make element in text format.
     @param buffer PrintWriter for writing.
  */
  public void makeTextElement(PrintWriter buffer)
  {
    buffer.print("<datalist");

  // no datatype
  // no mixed
    buffer.print(">");
    // child element
    // class Dataitem有り, dataitem_[0:*]
    int size = dataitem_.size();
    for (int i=0; i<size; i++)
    {
      Dataitem value = (Dataitem)dataitem_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.print("</datalist>");
  }
  /**
     Make attribute in text format.
     @param buffer StringBuffer for writing.
  */
  public void makeTextAttribute(StringBuffer buffer)
  {
  }
  /**
     Make attribute in text format.
     @param buffer Writer for writing.
  */
  public void makeTextAttribute(Writer buffer) throws IOException
  {
  }
  /**
     Make attribute in text format.
     @param buffer PrintWriter for writing.
  */
  public void makeTextAttribute(PrintWriter buffer)
  {
  }
  /**
     Return DOM document string in text format.
     @return DOM document string in text format.
  */
  public String toString()
  {
    try
    {
      // Keeps toString from throwing. If text generation fails, for example on a null entry in the
      // list, the Object form class@hash is returned instead.
      return makeTextDocument();
    }
    catch (Exception e)
    {
      return super.toString();
    }
  }

  //==========================================================================
  // Relax Node Class
  //==========================================================================
  /**
     Get parent relax node
     @return parent relax node.
  */
  public final IRNode rGetParentRNode()
  {
    return parentRNode_;
  }

  /**
     Set parent relax node
     @param parentRNode parent relax node.
  */
  public final void rSetParentRNode(IRNode parentRNode)
  {
    parentRNode_ = parentRNode;
  }

  /**
     Get child relax nodes
     @return children relax nodes.
  */
  public IRNode[] rGetRNodes()
  {
    List classNodes = new ArrayList();
    // Children are returned in list order in a new array, so callers cannot alter this node's list
    // through it.
    classNodes.addAll(dataitem_);
    IRNode[] nodes = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }

  /**
     Get the RContext.
     @return the RContext of this node (just return field).
  */
  public final RContext rGetRContext()
  {
    return rContext_;
  }

  /**
     Set the RContext.
     @param rContext the RContext of this node.
  */
  public final void rSetRContext(RContext rContext)
  {
    // 自分自身の RContext を設定
    rContext_ = rContext;
    // 関係する子ノードの RContext を設定
    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++)
    {
      // Propagates down the whole subtree, and each child overwrites its own context with this
      // value, null included. A null context makes descendants fall back to resolving through
      // their parents.
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
     Get the resolved RContext.
     @return the resolved RContext. The null means that RContext is not found.
  */
  public RContext rGetRContextResolved()
  {
    // A node's own context wins. Otherwise the parent chain is walked upward, and null comes back
    // only if no ancestor has one. The recursion depth equals the nesting depth.
    if (rContext_ != null)
    {
      return rContext_;
    }
    else
    {
      if (parentRNode_ == null)
      {
        return null;
      }
      else
      {
        return parentRNode_.rGetRContextResolved();
      }
    }
  }

  //==========================================================================
  // XMLノードマッチング
  //==========================================================================
  /**
     ノードのマッチをする。
     @param element DOM Element
     @return マッチ or ミスマッチ
  */
  public static boolean isMatch(Element element)
  {
    if (!URelaxer.isTargetElement(element, "datalist"))
    {
      return false; // ノード名が違う
    }
    else
    {
      RStack target;
      // フラット化
      target = new RStack(element);

      // 子要素（コンテンツモデルに従ってRStackを消費する）
      // class Dataitem
      boolean $match$ = false;
      // Each successful match pops one dataitem, so the loop consumes every leading dataitem
      // child. Zero matches is rejected, as the content model needs at least one dataitem.
      while (Dataitem.isMatchHungry(target))
      {
        $match$ = true;
      }
      if (!$match$)
      {
        return false;
      }

      // 子要素なし RStackに残留要素なし
      if (!target.isEmptyElement())
      {
        // Anything other than leading dataitem children is rejected. For example, dataitem, other,
        // dataitem fails because the loop stops at other.
        return false; // element が残っている
      }

      return true;
    }
  }

  /**
     ノードのマッチをする。
     @param stack XMLノードスタック
     @return マッチ or ミスマッチ
  */
  public static boolean isMatch(RStack stack)
  {
    // Only a peek, so this overload is a lookahead and never consumes the element.
    Element element = stack.peekElement();
    if (element == null)
    {
      return false; // RStackに残留要素なし
    }
    else
    {
      return isMatch(element);
    }
  }

  /**
     吸着型のノードマッチをする。
     RStackからノードを消費する。
     @param stack XMLノードスタック
     @return マッチ or ミスマッチ
  */
  public static boolean isMatchHungry(RStack stack)
  {
    Element element = stack.peekElement();
    if (element == null)
    {
      return false; // RStackに残留要素なし
    }
    else
    {
      if (isMatch(element))
      {
        // The element is popped only on a match. A failed check leaves the stack as it was, so
        // another alternative can be tried.
        stack.popElement(); // OK カレント要素を消費する
        return true;
      }
      else
      {
        return false;
      }
    }
  }
}
