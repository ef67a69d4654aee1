/*
 * Maps a displaymap XML element to and from a Java object: optional type, width and height
 * attributes plus an ordered list of Item children. Every parsing entry point (file, URI, URL,
 * stream, reader, DOM document or element) ends in init, which reads the three attributes and then
 * takes Item children off an RStack while the next entry matches. Output goes the other way, into
 * a DOM tree through makeElement or as text through the makeTextElement overloads. Both write only
 * the attributes whose fields are non-null. Each node also keeps a parent link and an RContext,
 * which it passes down to its items.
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

public class Displaymap implements Serializable,Cloneable,IRNode ,IDisplaymodelgroupChoice,IPanelChoice
{
  // types
  public static final String TYPE_GOOGLE = "google";  // Values of type
  public static final String TYPE_GMS = "gms";  // Values of type
  public static final String TYPE_CJ = "cj";  // Values of type
  /**
   * Raw attribute value, null when unset. getType substitutes TYPE_GOOGLE for null, but the
   * serializers test this field, so an unset type is left out of the output.
   */
  private String type_; // Attributes of displaymap
  
  private String width_; // Attributes of displaymap
  
  private String height_; // Attributes of displaymap
  
  /**
   * Item children in document order, and the serializers write them in this order. The list itself
   * does not reject null entries.
   */
  private List item_ = new ArrayList(); // Elements of displaymap
  // for R-management
  private IRNode parentRNode_; // IRNode management
  /**
   * Context set directly on this node. When it is null, rGetRContextResolved falls back to the
   * parent chain.
   */
  private RContext rContext_;  // IRNode management
  
  // 
  // Constructor
  public Displaymap()
  {
  }
  
  public Displaymap(Displaymap source)
  {
    setup(source);
  }
  
  public Displaymap(RStack stack )
  {
    setup(stack);
  }
  
  public Displaymap(Document doc )
  {
    setup(doc.getDocumentElement());
  }
  
  public Displaymap(Element element )
  {
    setup(element);
  }
  
  public Displaymap( File file )
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(file);
  }
  
  public Displaymap(String uri)
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(uri);
  }
  
  public Displaymap( URL url )
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(url);
  }
  
  public Displaymap( InputStream in ) 
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(in);
  }
  
  public Displaymap( InputSource is ) 
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(is);
  }
  
  public Displaymap( Reader reader )
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(reader);
  }
  
  //
  // setup
  public void setup(Displaymap source) 
  {
    // Copying goes through the getters, so an unset source attribute arrives here as its default.
    // For example, a source with no width yields a copy whose width_ is "500px", and the copy then
    // writes width="500px" where the source wrote nothing.
    setType(source.getType());
    setWidth(source.getWidth());
    setHeight(source.getHeight());
    // Existing items are dropped first, and each source item is cloned rather than shared. addItem
    // then makes this node the clone's parent.
    item_.clear();
    int size = source.item_.size();
    for ( int i = 0; i < size ; i++ )
      addItem((Item)source.getItem(i).clone());
  }
  
  public void setup(Document doc)
  {
    setup(doc.getDocumentElement());
  }
  
  public void setup(Element element)
  {
    init(element); 
  }
  
  public void setup(RStack stack)
  {
    // Pops the displaymap element from the caller's stack, so the caller's stack has moved past it
    // before the children are read.
    init(stack.popElement()); 
  }
  
  private void init(Element element)
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // A fresh stack is built from this element for reading its items, leaving the caller's stack
    // alone.
    RStack stack = new RStack(element);
    type_ = URelaxer.getAttributePropertyAsString(element,"type"); // Attribute
    width_ = URelaxer.getAttributePropertyAsString(element,"width"); // Attribute
    height_ = URelaxer.getAttributePropertyAsString(element,"height"); // Attribute
    // Clearing first makes a second setup on the same object replace the items instead of
    // appending to them. The loop stops at the first entry Item.isMatch rejects, and createItem
    // must take the matched entry off the stack or the loop would not advance.
    item_.clear();
    while ( Item.isMatch(stack) )
      addItem(factory.createItem(stack));
  }
  
  public Object clone()
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // The copy is made by the factory from this object rather than by Object.clone.
    return factory.createDisplaymap(this);
  }
  
  public void makeElement(Node parent)
  {
    Document doc;
    // Under DOM a Document has no owner document of its own, so a Document parent has to be used
    // directly to create the element.
    if(parent instanceof Document) doc = (Document)parent;
    else                           doc = parent.getOwnerDocument();
    Element element = doc.createElement("displaymap");
    // Null fields are skipped, so getter defaults are never written. Children are appended to the
    // new element before it is attached to parent.
    if ( type_ != null ) URelaxer.setAttributePropertyByString(element,"type",type_);
    if ( width_ != null ) URelaxer.setAttributePropertyByString(element,"width",width_);
    if ( height_ != null ) URelaxer.setAttributePropertyByString(element,"height",height_);
    int size = item_.size();
    Item value;
    for ( int i = 0; i < size; i++ ) {
      value = (Item)item_.get(i);
      value.makeElement(element);
    }
    parent.appendChild(element);
  }
  
  //
  // setup/makeDocument
  
  public void setup(File file)
    throws IOException,SAXException,ParserConfigurationException
  {
    // The File is turned into a URL and read through the URL path.
    setup(file.toURL());
  }
  
  public void setup(String uri)
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(UJAXP.getDocument(uri,0));
  }
  
  public void setup(java.net.URL url)
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(UJAXP.getDocument(url,0));
  }
  
  public void setup( InputStream in ) 
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(UJAXP.getDocument(in,0));
  }
  
  public void setup( InputSource is )
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(UJAXP.getDocument(is,0));
  }
  
  public void setup( Reader reader )
    throws IOException,SAXException,ParserConfigurationException
  {
    setup(UJAXP.getDocument(reader,0));
  }
  
  
  public Document makeDocument()
    throws ParserConfigurationException
  {
    // makeElement appends the displaymap element to the empty document, so it becomes the root.
    Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }
  
  
  //
  // Value-access for parameters
  public final String getType() { if(type_ == null) return TYPE_GOOGLE;
                                  else return type_; }
  /**
   * Setting null makes getType return TYPE_GOOGLE again and drops the attribute from output.
   */
  public final void setType( String type )
  { type_ = type; }
  
  /**
   * Width and height default to "500px" and "300px" when unset. Values are stored and returned as
   * plain strings, with no unit check.
   */
  public final String getWidth() { if(width_ == null) return "500px";
                                   else return width_; }
  public final void setWidth( String width )
  { width_ = width; }
  
  public final String getHeight() { if(height_ == null) return "300px";
                                    else return height_; }
  public final void setHeight( String height )
  { height_ = height; }
  
  //
  // Value-access for Elements
  
  public final Item getItem()[] {
    Item item[] = new Item[item_.size()]; // make array Item
    return (Item[])item_.toArray(item); // down cast
  }
  /**
   * A null array just empties the list. addItem already links each item to this node and its
   * context, and the two loops after it set the same links again.
   */
  public final void setItem( Item item []) {
    item_.clear(); // clear Item
    if (item != null ) {
      for ( int i = 0 ; i < item.length ; i ++ )
        addItem(item[i]); // add Item
      
      for ( int i = 0 ; i < item.length ; i ++ )
        item[i].rSetParentRNode(Displaymap.this);
      for ( int i = 0 ; i < item.length ; i ++ )
        item[i].rSetRContext(this.rGetRContext());
    }
  }
  /**
   * A null item still goes into the list, leaving one null entry; only a non-null item is linked
   * to this node.
   */
  public final void setItem( Item item) {
    item_.clear(); // clear Item
    addItem(item); // add Item
    if ( item != null ) item.rSetParentRNode(this);
    if ( item != null ) item.rSetRContext(this.rGetRContext());
  }
  public final void addItem (Item item)
  { item_.add( item );
  if ( item != null ) item.rSetParentRNode(this);
  if ( item != null ) item.rSetRContext(this.rGetRContext()); }
  /**
   * A null array throws NullPointerException in the first loop rather than clearing anything.
   */
  public final void addItem (Item item [] )
  { for ( int i = 0 ; i < item.length ; i ++ )
    addItem(item[i]); // add Item
  for ( int i = 0 ; i < item.length ; i ++ )
    item[i].rSetParentRNode(Displaymap.this);
  for ( int i = 0 ; i < item.length ; i ++ )
    item[i].rSetRContext(this.rGetRContext());
  }
  public final int sizeItem()
  {
    return item_.size();
  }
  public final Item getItem(int index) 
  { return (Item)item_.get(index); }
  /**
   * Replacing or inserting at an index sets only the parent link. The item keeps whatever RContext
   * it had until rSetRContext is called on this node.
   */
  public final void setItem(int index, Item item ) 
  { item_.set(index,item);
  if ( item != null ) item.rSetParentRNode(this); }
  public final void addItem (int index,Item item  ) 
  { item_.add(index,item);
  if ( item != null ) item.rSetParentRNode(this); }
  /**
   * Removal does not clear the removed item's parent link.
   */
  public final void removeItem(int index)
  { item_.remove(index); }
  public final void removeItem(Item item )
  { item_.remove(item); }
  public final void clearItem()
  { item_.clear(); }
  
  //
  // XML-text-Make
  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }
  
  /**
   * Attributes are checked against the raw fields, so getter defaults never appear here. Each
   * value is quote-escaped before going between double quotes. With no items the element is still
   * written with a separate closing tag, as <displaymap></displaymap>.
   */
  public void makeTextElement( StringBuffer buffer ) {
    buffer.append("<displaymap");
    if ( type_ != null ) {
      buffer.append(" type=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType()))); // Attribute
      buffer.append("\"");
    }
    
    if ( width_ != null ) {
      buffer.append(" width=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth()))); // Attribute
      buffer.append("\"");
    }
    
    if ( height_ != null ) {
      buffer.append(" height=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight()))); // Attribute
      buffer.append("\"");
    }
    
    buffer.append(">");
    int size = item_.size();
    Item item;
    for ( int i = 0; i < size ; i++ ) {
      item = (Item)item_.get(i);
      item.makeTextElement(buffer);
    }
    buffer.append("</displaymap>");
  }
  /**
   * Same output as the StringBuffer version, written to a Writer, so a write failure surfaces as
   * IOException partway through.
   */
  public void makeTextElement( Writer buffer ) throws java.io.IOException {
    buffer.write("<displaymap");
    if ( type_ != null ) {
      buffer.write(" type=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType()))); // Attribute
      buffer.write("\"");
    }
    
    if ( width_ != null ) {
      buffer.write(" width=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth()))); // Attribute
      buffer.write("\"");
    }
    
    if ( height_ != null ) {
      buffer.write(" height=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight()))); // Attribute
      buffer.write("\"");
    }
    
    buffer.write(">");
    int size = item_.size();
    Item item;
    for ( int i = 0; i < size ; i++ ) {
      item = (Item)item_.get(i);
      item.makeTextElement(buffer);
    }
    buffer.write("</displaymap>");
  }
  
  /**
   * Same output again for a PrintWriter, whose print methods throw no IOException.
   */
  public void makeTextElement( PrintWriter buffer ) {
    buffer.print("<displaymap");
    if ( type_ != null ) {
      buffer.print(" type=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType()))); // Attribute
      buffer.print("\"");
    }
    
    if ( width_ != null ) {
      buffer.print(" width=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getWidth()))); // Attribute
      buffer.print("\"");
    }
    
    if ( height_ != null ) {
      buffer.print(" height=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHeight()))); // Attribute
      buffer.print("\"");
    }
    
    buffer.print(">");
    int size = item_.size();
    Item item;
    for ( int i = 0; i < size ; i++ ) {
      item = (Item)item_.get(i);
      item.makeTextElement(buffer);
    }
    buffer.print("</displaymap>");
  }
  
  /**
   * Attributes are written inside makeTextElement, so these three overloads add nothing.
   */
  public void makeTextAttribute( StringBuffer buffer ) {
  }
  
  
  public void makeTextAttribute( Writer buffer ) throws java.io.IOException {
  }
  
  
  public void makeTextAttribute( PrintWriter buffer ) {
  }
  
  
  // XML-text-Make END
  
  public String getTypeAsString() {
    // The AsString forms convert the defaulted value, not the raw field.
    return URelaxer.getString(getType());
  }
  public String getWidthAsString() {
    return URelaxer.getString(getWidth());
  }
  public String getHeightAsString() {
    return URelaxer.getString(getHeight());
  }
  
  public void setTypeByString(String string) {
    setType(string);
  }
  public void setWidthByString(String string) {
    setWidth(string);
  }
  public void setHeightByString(String string) {
    setHeight(string);
  }
  
  public String toString()
  {
    // Any exception while building the text makes toString fall back to Object's class-and-hash
    // form.
    try {
      return makeTextDocument();
    } catch ( Exception e ) {
      return super.toString();
    }
  }
  
  // For R-Management
  
  public final IRNode rGetParentRNode()
  { return parentRNode_; }
  public final void rSetParentRNode(IRNode parentRNode)
  { parentRNode_ = parentRNode; }
  /**
   * A new array is built on each call, so changing it does not change the item list.
   */
  public IRNode[] rGetRNodes()
  { List classNodes = new ArrayList();
  classNodes.addAll(item_);
  IRNode[] nodes = new IRNode[classNodes.size()];
  return (IRNode[])classNodes.toArray(nodes);
  }
  public final RContext rGetRContext()
  { return rContext_; }
  /**
   * Setting the context also pushes the same context to each item currently in the list.
   */
  public final void rSetRContext(RContext rContext)
  { rContext_ = rContext;
  IRNode[] contextRNodes = rGetRNodes();
  for (int i = 0; i < contextRNodes.length ; i ++)
    contextRNodes[i].rSetRContext(rContext_);
  }
  /**
   * Walks up parent links until a node with its own context is found. For example, an item whose
   * own context is null but whose displaymap holds one gets the displaymap's context. Returns null
   * when no node up the chain has one.
   */
  public RContext rGetRContextResolved()
  {
    if (rContext_ != null) return rContext_;
    else if (parentRNode_ == null) return null;
    else return parentRNode_.rGetRContextResolved();
  }
  // For R-Management END
  
  public static boolean isMatch( Element element )
  { if ( ! URelaxer.isTargetElement(element,"displaymap") ) return false;
    // After the name check, every leading Item child is consumed greedily. The match holds only
    // when target.isEmptyElement then reports nothing left, so any other child makes it fail.
    RStack target = new RStack(element);
    boolean matched = false;
    while ( Item.isMatchHungry(target) ) 
    { matched = true; }
    if ( ! target.isEmptyElement() ) return false;
    return true;
  }
  
  public static boolean isMatch( RStack rstack )
  { Element element = rstack.peekElement();
  // An empty stack, where peekElement gives null, never matches. This form only looks and leaves
  // the stack as it was.
  if ( element == null ) return false;
  return isMatch(element);
  }
  
  public static boolean isMatchHungry( RStack rstack )
  { Element element = rstack.peekElement();
  if ( element == null ) return false;
  // On success the hungry form pops the element, so a caller can loop over repeated displaymap
  // siblings.
  if ( isMatch(element) ) {
    rstack.popElement();
    return true;
  } else return false;
  }
  
}
