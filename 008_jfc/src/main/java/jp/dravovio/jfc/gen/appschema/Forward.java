/*
 * Holds the ordered list of Mapping children of a "forward" XML element and converts between that
 * list and XML in both directions. Every input kind (file, URI, URL, stream, reader, DOM document
 * or element, or an RStack) ends in init, which reads Mapping children through the shared
 * AppschemaFactory. Output goes either to DOM nodes via makeElement or to text via
 * makeTextElement. A mapping added through addMapping(Mapping) is linked back to this node as
 * parent and given this node's current RContext. rSetRContext pushes a context down through the
 * children, and rGetRContextResolved finds one by searching up through parents. The static isMatch
 * methods test whether an element has the "forward" shape of one or more mappings and nothing
 * else.
 */
package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Forward.
 */
public
class Forward
    implements    java.io.Serializable, Cloneable, IRNode, IActionChoice
{

  //------------------------------
  // constructor
  //------------------------------

  public
  Forward()
  {
  }

  public
  Forward( Forward source )
  {
    // Builds the list from clones of the source's mappings rather than the source's own objects.
    setup(source);
  }

  public
  Forward( RStack stack )
  {
    // Consumes the top element of the given stack and reads it as this node.
    setup(stack);
  }

  public
  Forward( Document doc )
  {
    // Parses the document's root element as this node; its tag name is not checked on this path.
    setup(doc.getDocumentElement());
  }

  public
  Forward( Element element )
  {
    setup(element);
  }

  public
  Forward( java.io.File file )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(file);
  }

  public
  Forward( String uri )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(uri);
  }

  public
  Forward( java.net.URL url )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(url);
  }

  public
  Forward( java.io.InputStream in )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(in);
  }

  public
  Forward( org.xml.sax.InputSource is )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(is);
  }

  public
  Forward( java.io.Reader reader )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(reader);
  }


  //------------------------------
  // setup
  //------------------------------

  public
  void        setup( Forward source )
  {
    // Clearing first makes setup replace any existing mappings instead of appending to them. Each
    // copy goes through addMapping, so it is parented to this node and takes this node's context,
    // not the source's.
    mapping_.clear();
    int size = source.mapping_.size();
    for (int i = 0; i < size; i++) {
      addMapping((Mapping)source.getMapping(i).clone());
    }
  }

  public
  void        setup( Document doc )
  {
    setup(doc.getDocumentElement());
  }

  public
  void        setup( Element element )
  {
    init(element);
  }

  public
  void        setup( RStack stack )
  {
    // Popping moves the caller's stack past this forward element before its children are read.
    init(stack.popElement());
  }

  private
  void        init( Element element )
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();

    // A fresh stack over this element is used for its children, so reading them does not move any
    // caller's stack.
    RStack stack = new RStack(element);

    mapping_.clear();
    // Reads mappings in document order while the next stack element is a mapping; the first
    // element that is not a mapping ends the loop and is not read here.
    while (Mapping.isMatch(stack)) {
      addMapping(factory.createMapping(stack));
    }
  }


  //------------------------------
  // clone
  //------------------------------

  public
  Object      clone()
  {
    // Copying is delegated to the shared factory with this node as source, so the factory decides
    // the concrete type of the clone.
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createForward(this);
  }


  //------------------------------
  // makeElement
  //------------------------------

  public
  void        makeElement( org.w3c.dom.Node parent )
  {
    org.w3c.dom.Document doc;
    // A Document has no owner document, so it is used directly to create the element; any other
    // parent supplies its owner document.
    if (parent instanceof org.w3c.dom.Document) {
      doc = (org.w3c.dom.Document) parent;
    }
    else {
      doc = parent.getOwnerDocument();
    }

    // Children are appended to the new element before it is attached to parent, so each Mapping
    // writes into this element.
    Element element = doc.createElement("forward");

    int size = mapping_.size();
    for (int i = 0; i < size; i++) {
      Mapping value = (Mapping) mapping_.get(i);
      value.makeElement(element);
    }

    parent.appendChild(element);
  }


  //------------------------------
  // setup or makeDocument
  //------------------------------

  public
  void        setup( java.io.File file )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    // Turns the file into a URL and reuses the URL path for loading.
    setup(file.toURL());
  }

  public
  void        setup( String uri )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(UJAXP.getDocument(uri,0));
  }

  public
  void        setup( java.net.URL url )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(UJAXP.getDocument(url,0));
  }

  public
  void        setup( java.io.InputStream in )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(UJAXP.getDocument(in,0));
  }

  public
  void        setup( org.xml.sax.InputSource is )
    throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(UJAXP.getDocument(is,0));
  }

  public
  void        setup( java.io.Reader reader )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(UJAXP.getDocument(reader,0));
  }

  public
  org.w3c.dom.Document makeDocument()
      throws javax.xml.parsers.ParserConfigurationException
  {
    // Builds a new empty document whose root becomes the forward element.
    org.w3c.dom.Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }


  //------------------------------
  // mapping property
  //------------------------------

  private   java.util.List mapping_= new java.util.ArrayList();

  public final
  Mapping[] getMapping()
  {
    // Passing an array of the exact size makes toArray fill and return it; with no mappings a
    // zero-length array is returned.
    Mapping[] array = new Mapping[mapping_.size()];
    return (Mapping[]) mapping_.toArray(array);
  }

  public final
  void      setMapping( Mapping[] mapping )
  {
    // A null array just leaves the list empty.
    mapping_.clear();
    if (mapping != null) {
      for (int i = 0; i < mapping.length; i++) {
        addMapping(mapping[i]);
      }
    }

    // Each element is parented to this node and gets this node's current context, which is null
    // until one has been set.
    if (mapping != null) {
      for (int i = 0; i < mapping.length; i++) {
        mapping[i].rSetParentRNode(this);
      }
      

      for (int i = 0; i < mapping.length; i++) {
        mapping[i].rSetRContext(rGetRContext());
      }
    }
    
  }

  public final
  void      setMapping( Mapping mapping )
  {
    mapping_.clear();
    addMapping(mapping);

    if (mapping != null) {
      mapping.rSetParentRNode(this);
    }
    

    if (mapping != null) {
      mapping.rSetRContext(rGetRContext());
    }
    
  }

  public final
  void      addMapping( Mapping mapping )
  {
    // A null is stored in the list like any other entry; only non-null mappings get a parent and a
    // context.
    mapping_.add(mapping);

    if (mapping != null) {
      mapping.rSetParentRNode(this);
    }
    

    if (mapping != null) {
      mapping.rSetRContext(rGetRContext());
    }
    
  }

  public final
  void      addMapping( Mapping[] mapping )
  {
    for (int i = 0; i < mapping.length; i++) {
      addMapping(mapping[i]);
    }

    for (int i = 0; i < mapping.length; i++) {
      mapping[i].rSetParentRNode(this);
    }
    

    for (int i = 0; i < mapping.length; i++) {
      mapping[i].rSetRContext(rGetRContext());
    }
    
  }

  public final
  int       sizeMapping()
  {
    return mapping_.size();
  }

  public final
  Mapping   getMapping( int index )
  {
    return (Mapping) mapping_.get(index);
  }

  public final
  void      setMapping( int index, Mapping mapping )
  {
    // Only the parent link is set here; the new mapping keeps whatever context it already had.
    mapping_.set(index, mapping);

    if (mapping != null) {
      mapping.rSetParentRNode(this);
    }
  }

  public final
  void      addMapping( int index, Mapping mapping )
  {
    // Entries at index and after shift up by one; as with the indexed setter, only the parent link
    // is set.
    mapping_.add(index, mapping);

    if (mapping != null) {
      mapping.rSetParentRNode(this);
    }
  }

  public final
  void      removeMapping( int index )
  {
    mapping_.remove(index);
  }

  public final
  void      removeMapping( Mapping mapping )
  {
    // Removes the first entry equal to the argument; the list is unchanged when none matches.
    mapping_.remove(mapping);
  }

  public final
  void      clearMapping()
  {
    mapping_.clear();
  }


  

  //------------------------------
  // makeTextDocument
  //------------------------------

  public
  String      makeTextDocument()
  {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);

    return new String(buffer);
  }


  //------------------------------
  // makeTextElement
  //------------------------------

  public
  void        makeTextElement( StringBuffer buffer )
  {
    // No attributes are written, so the start tag is just "<forward>". With no mappings the output
    // is "<forward></forward>"; with two mappings, each one's text sits between the tags in list
    // order.
    buffer.append("<forward");
    buffer.append(">");

    int size;

    size = mapping_.size();
    for (int i = 0; i < size; i++) {
      Mapping value = (Mapping) mapping_.get(i);
      value.makeTextElement(buffer);
    }
    
    buffer.append("</forward>");
  }

  public
  void        makeTextElement( java.io.Writer buffer )
    throws java.io.IOException
  {
    // Writes the same text as the StringBuffer form to a Writer; I/O errors propagate to the
    // caller.
    buffer.write("<forward");
    buffer.write(">");

    int size;

    size = mapping_.size();
    for (int i = 0; i < size; i++) {
      Mapping value = (Mapping) mapping_.get(i);
      value.makeTextElement(buffer);
    }
    
    buffer.write("</forward>");
  }

  public
  void        makeTextElement( java.io.PrintWriter buffer )
  {
    // Same text again, sent to a PrintWriter, whose print methods do not throw IOException.
    buffer.print("<forward");
    buffer.print(">");

    int size;

    size = mapping_.size();
    for (int i = 0; i < size; i++) {
      Mapping value = (Mapping) mapping_.get(i);
      value.makeTextElement(buffer);
    }
    
    buffer.print("</forward>");
  }

  //------------------------------
  // makeTextAttribute
  //------------------------------

  public
  void        makeTextAttribute( StringBuffer buffer )
  {

    
  }

  public
  void        makeTextAttribute( java.io.Writer buffer )
    throws java.io.IOException
  {

    
  }

  public
  void        makeTextAttribute( java.io.PrintWriter buffer )
  {

    
  }

  //------------------------------
  // toString
  //------------------------------

  public
  String toString()
  {
    // If building the text throws, the exception is dropped and the default Object string is
    // returned instead.
    try {
      return makeTextDocument();
    }
    catch (Exception e) {
    }

    return super.toString();
  }


  //------------------------------
  // RModel
  //------------------------------

  private   IRNode    parentRNode_;
  private RContext    rContext_;

  public final IRNode rGetParentRNode()
  {
    return parentRNode_;
  }

  public final void   rSetParentRNode( IRNode parentRNode )
  {

    parentRNode_ = parentRNode;
  }


  public IRNode[] rGetRNodes()
  {
    IRNode[] nodes;
    java.util.List classNodes = new java.util.ArrayList();
    // The children are copied into a new list, so changing the returned array does not change this
    // node's mappings.
    classNodes.addAll(mapping_);

    nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }

  public final RContext rGetRContext()
  {
    return rContext_;
  }

  public final void   rSetRContext( RContext rContext )
  {

    // Stores the context and then pushes it to every child, so setting it on a root reaches the
    // whole subtree.
    rContext_ = rContext;

    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  public RContext rGetRContextResolved()
  {

    // A node's own context wins; otherwise the search goes up through parents and yields null at a
    // root with no context.
    if (rContext_ != null) {
      return rContext_;
    }

    if (parentRNode_ == null) {
      return null;
    }
    return parentRNode_.rGetRContextResolved();
  }



  //--------------------------------------------------
  // Multiplicity
  //--------------------------------------------------

  public static
  boolean     isMatch( Element element )
  {
    // The tag name is checked first, so an element with any other tag fails before its children
    // are looked at.
    if (!URelaxer.isTargetElement(element, "forward")) {
      return false;
    }


    RStack target = new RStack(element);

      boolean $match$;
      $match$ = false;
      // At least one mapping is required: the first hungry match must succeed, and then the loop
      // consumes any further consecutive mappings.
      if (!Mapping.isMatchHungry(target)) {
        return false;
      }
      $match$ = true;
      while (Mapping.isMatchHungry(target)) {
        $match$ = true;
      }

    // The stack must report empty once the mappings are consumed. For example, a forward with two
    // mapping children passes, but one with a mapping followed by any other element fails.
    if (!target.isEmptyElement()) {
      return false;
    }

    return true;
  }

  public static
  boolean     isMatch( RStack stack )
  {
    // Only peeks, so the stack is unchanged whatever the result.
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }

    return isMatch(element);
  }

  public static
  boolean     isMatchHungry( RStack stack )
  {
    Element element = stack.peekElement();
    if (element == null) {
      return false;
    }

    if (isMatch(element)) {
      // The element is popped only on a match, so a failed test leaves the stack where it was.
      stack.popElement();
      return true;
    }

    return false;
  }

}
