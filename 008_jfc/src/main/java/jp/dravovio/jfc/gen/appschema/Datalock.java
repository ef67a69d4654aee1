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
  A class for the datalock element.
<!ELEMENT datalock EMPTY>
*/
public class Datalock
  implements Serializable, Cloneable, IRNode, IModelChoice
{
  // Attribute property of Datalock.
  /** datalock 参加 modelitem name NMLIST REQUIRED*/
  private String      name_;
  /** datalock 参加 dataitem name NMLIST REQUIRED*/
  private String      keyModelitems_;
  /** parent relax node (null if root). */
  private IRNode      parentRNode_;
  /** relax context  (null for resolution in the parentRnode). */
  private RContext    rContext_;

  /**
     Constructor.
  */
  public Datalock()
  {
    // Only the no-argument constructor starts from empty strings. The other constructors take
    // their values from setup.
    name_ = "";
    keyModelitems_ = "";
  }

  /**
     Constructor.
     @param source a copy source of this node.
  */
  public Datalock(Datalock source)
  {
    setup(source);
  }

  /**
     Constructor.
     @param stack a stack of parent elements.
  */
  public Datalock(RStack stack)
  {
    setup(stack);
  }

  /**
     Constructor.
     @param doc a copy source of DOM document.
  */
  public Datalock(Document doc)
  {
    setup(doc.getDocumentElement());
  }

  /**
     Constructor.
     @param element a copy source of DOM element.
  */
  public Datalock(Element element)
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
  public Datalock(File file) throws IOException, SAXException, ParserConfigurationException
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
  public Datalock(String uri) throws IOException, SAXException, ParserConfigurationException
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
  public Datalock(URL url) throws IOException, SAXException, ParserConfigurationException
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
  public Datalock(InputStream in) throws IOException, SAXException, ParserConfigurationException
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
  public Datalock(InputSource is) throws IOException, SAXException, ParserConfigurationException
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
  public Datalock(Reader reader) throws IOException, SAXException, ParserConfigurationException
  {
    setup(reader);
  }

  /**
     Setup class by the source.
     @param source a copy source of this node.
  */
  public void setup(Datalock source)
  {
    // Strings are immutable, so sharing them is as good as copying, and datalock has no children.
    // This is therefore the complete deep copy. Parent and context are not copied, so a copy made
    // by the constructor starts with both null.
    setName(source.getName());
    setKeyModelitems(source.getKeyModelitems());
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
    // Popping consumes this element from the parent's stack, so reading continues with the next
    // sibling.
    init(stack.popElement());
  }

  /**
     Initialize node by DOM element.
     @param element DOM element.
  */
  private void init(Element element)
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack stack = new RStack(element);

    // The XML attribute is named key_modelitems while the field is keyModelitems_. makeElement and
    // every makeTextElement must use the same attribute names to round-trip.
    name_ = URelaxer.getAttributePropertyAsString(element, "name");
    keyModelitems_ = URelaxer.getAttributePropertyAsString(element, "key_modelitems");
  }

  /**
     Clone this node by deep copy.
     @return a clone object.
  */
  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createDatalock(this);
  }
  public void makeElement(Node parent)
  {
    Document doc;
    if (parent instanceof Document)
    {
      doc = (Document)parent;
    }
    else
    {
      doc = parent.getOwnerDocument();
    }
    Element element = doc.createElement("datalock");
    // attribute property name_
    if (name_ != null)
    {
      URelaxer.setAttributePropertyByString(element, "name", name_);
    }
    // attribute property keyModelitems_
    if (keyModelitems_ != null)
    {
      URelaxer.setAttributePropertyByString(element, "key_modelitems", keyModelitems_);
    }
    parent.appendChild(element);
  }
  public void setup(File file) throws IOException, SAXException, ParserConfigurationException
  {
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
  // Attribute propertyのアクセサ
  //==========================================================================
  // Attribute property of Datalock.
  /** datalock 参加 modelitem name 取得 NMLIST REQUIRED*/
  public final String getName()
  {
    return name_;
  }
  /** datalock 参加 modelitem name 設定 NMLIST REQUIRED*/
  public final void setName(String name)
  {
    this.name_ = name;
  }
  /** datalock 参加 dataitem name 取得 NMLIST REQUIRED*/
  public final String getKeyModelitems()
  {
    return keyModelitems_;
  }
  /** datalock 参加 dataitem name 設定 NMLIST REQUIRED*/
  public final void setKeyModelitems(String keyModelitems)
  {
    this.keyModelitems_ = keyModelitems;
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
    buffer.append("<datalock");

  // no datatype
  // no mixed
    // attribute property name_
    if (name_ != null)
    {
      buffer.append(" name=\"");
      // The value is placed between double quotes, so it goes through escapeAttrQuot before being
      // written.
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
      buffer.append("\"");
    }
    // attribute property keyModelitems_
    if (keyModelitems_ != null)
    {
      buffer.append(" key_modelitems=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getKeyModelitems())));
      buffer.append("\"");
    }
    // The element has no content and is written as an open and close pair, e.g. <datalock name="a"
    // key_modelitems="b"></datalock>.
    buffer.append(">");
    buffer.append("</datalock>");
  }
  /**
     Make element in text format.
     @param buffer Writer for writing.
  */
  public void makeTextElement(Writer buffer) throws IOException
  {
    buffer.write("<datalock");

  // no datatype
  // no mixed
    // attribute property name_
    if (name_ != null)
    {
      // An IOException from the Writer propagates and can leave a partly written element in the
      // output.
      buffer.write(" name=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
      buffer.write("\"");
    }
    // attribute property keyModelitems_
    if (keyModelitems_ != null)
    {
      buffer.write(" key_modelitems=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getKeyModelitems())));
      buffer.write("\"");
    }
    buffer.write(">");
    buffer.write("</datalock>");
  }
  /**
     Make element in text format.
     @param buffer PrintWriter for writing.
  */
  public void makeTextElement(PrintWriter buffer)
  {
    buffer.print("<datalock");

  // no datatype
  // no mixed
    // attribute property name_
    if (name_ != null)
    {
      // PrintWriter does not throw IOException, so a write failure here shows only through
      // checkError.
      buffer.print(" name=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
      buffer.print("\"");
    }
    // attribute property keyModelitems_
    if (keyModelitems_ != null)
    {
      buffer.print(" key_modelitems=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getKeyModelitems())));
      buffer.print("\"");
    }
    buffer.print(">");
    buffer.print("</datalock>");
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
     Get Attribute Property String.
     @return Attribute Property String.
  */
  public String getNameAsString()
  {
    return URelaxer.getString(getName());
  }
  /**
     Get Attribute Property String.
     @return Attribute Property String.
  */
  public String getKeyModelitemsAsString()
  {
    return URelaxer.getString(getKeyModelitems());
  }
  /**
     Set Attribute Property by String.
  */
  public void setNameByString(String string)
  {
    // Stored unchanged; the text form is the same String that setName receives.
    setName(string);
  }
  /**
     Set Attribute Property by String.
  */
  public void setKeyModelitemsByString(String string)
  {
    setKeyModelitems(string);
  }
  /**
     Return DOM document string in text format.
     @return DOM document string in text format.
  */
  public String toString()
  {
    try
    {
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
    // A datalock has no child nodes, so this always returns an empty array. As a result,
    // rSetRContext sets only this node's own field.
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
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
     Get the resolved RContext.
     @return the resolved RContext. The null means that RContext is not found.
  */
  public RContext rGetRContextResolved()
  {
    // The own context wins; otherwise it is looked up through the parents, and null is returned
    // when no ancestor has one.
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
    if (!URelaxer.isTargetElement(element, "datalock"))
    {
      return false; // ノード名が違う
    }
    else
    {
      RStack target;
      // フラット化
      target = new RStack(element);
      boolean $match$ = false;

      // 子要素なし RStackに残留要素なし
      if (!target.isEmptyElement())
      {
        // When the flattened stack still holds anything, the match fails, so a datalock with any
        // child content is rejected.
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
    // Only a peek, so this overload never consumes the element.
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
        // Consumed only on a match; a mismatch leaves the stack unchanged for other alternatives.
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
