/*
 * Models a "generate_file" XML element as an ordered list of GenerateFileType children, read from
 * many input kinds and written back as DOM nodes or text. All read paths end in init, which pulls
 * children through the shared AppschemaFactory while they match GenerateFileType. All write paths
 * emit the children in list order inside a generate_file element. An entry added with
 * addGenerateFileType(GenerateFileType) is linked back to this node as parent and takes its
 * current RContext. rSetRContext pushes a context down to the children, while rGetRContextResolved
 * searches up through parents. The static isMatch tests accept a generate_file element whose
 * children are zero or more GenerateFileType elements and nothing else.
 */
package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Generate_File.
 */
public
class GenerateFile
    implements    java.io.Serializable, Cloneable, IRNode, IModelChoice
{

  //------------------------------
  // constructor
  //------------------------------

  public
  GenerateFile()
  {
  }

  public
  GenerateFile( GenerateFile source )
  {
    // Builds from clones of the source's entries rather than the source's own objects.
    setup(source);
  }

  public
  GenerateFile( RStack stack )
  {
    // Takes the top element off the given stack and reads it as this node.
    setup(stack);
  }

  public
  GenerateFile( Document doc )
  {
    // The root element is read as this node; its tag name is not checked on this path.
    setup(doc.getDocumentElement());
  }

  public
  GenerateFile( Element element )
  {
    setup(element);
  }

  public
  GenerateFile( java.io.File file )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(file);
  }

  public
  GenerateFile( String uri )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(uri);
  }

  public
  GenerateFile( java.net.URL url )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(url);
  }

  public
  GenerateFile( java.io.InputStream in )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(in);
  }

  public
  GenerateFile( org.xml.sax.InputSource is )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(is);
  }

  public
  GenerateFile( java.io.Reader reader )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    setup(reader);
  }


  //------------------------------
  // setup
  //------------------------------

  public
  void        setup( GenerateFile source )
  {
    // Clearing first means setup replaces the current entries. Each clone passes through
    // addGenerateFileType, so it gets this node as parent and this node's context instead of the
    // source's.
    generateFileType_.clear();
    int size = source.generateFileType_.size();
    for (int i = 0; i < size; i++) {
      addGenerateFileType((GenerateFileType)source.getGenerateFileType(i).clone());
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
    // Popping moves the caller's stack past this element, so the caller can go on to the next
    // sibling.
    init(stack.popElement());
  }

  private
  void        init( Element element )
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();

    // A separate stack over this element is used for its children, leaving any caller's stack
    // untouched.
    RStack stack = new RStack(element);

    generateFileType_.clear();
    // Entries are read in document order for as long as the next one matches; the first
    // non-matching element ends the loop and is not read here.
    while (GenerateFileType.isMatch(stack)) {
      addGenerateFileType(factory.createGenerateFileType(stack));
    }
  }


  //------------------------------
  // clone
  //------------------------------

  public
  Object      clone()
  {
    // The copy is made by the shared factory from this node, so the factory decides the concrete
    // type of the clone.
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createGenerateFile(this);
  }


  //------------------------------
  // makeElement
  //------------------------------

  public
  void        makeElement( org.w3c.dom.Node parent )
  {
    org.w3c.dom.Document doc;
    // A Document creates the element itself because it has no owner document; any other parent
    // supplies its owner document.
    if (parent instanceof org.w3c.dom.Document) {
      doc = (org.w3c.dom.Document) parent;
    }
    else {
      doc = parent.getOwnerDocument();
    }

    // Children are added to the new element first, and the element is attached to parent last.
    Element element = doc.createElement("generate_file");

    int size = generateFileType_.size();
    for (int i = 0; i < size; i++) {
      GenerateFileType value = (GenerateFileType) generateFileType_.get(i);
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
    // Converted to a URL so that the URL path does the loading.
    setup(file.toURL());
  }

  public
  void        setup( String uri )
      throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
  {
    // Parses the URI into a document and reads its root element as this node.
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
    // Makes an empty document whose root becomes the generate_file element.
    org.w3c.dom.Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }


  //------------------------------
  // generateFileType property
  //------------------------------

  private   java.util.List generateFileType_= new java.util.ArrayList();

  public final
  GenerateFileType[] getGenerateFileType()
  {
    // The array is sized to the list, so toArray fills and returns it; an empty list gives a
    // zero-length array.
    GenerateFileType[] array = new GenerateFileType[generateFileType_.size()];
    return (GenerateFileType[]) generateFileType_.toArray(array);
  }

  public final
  void      setGenerateFileType( GenerateFileType[] generateFileType )
  {
    // Passing null leaves the list empty.
    generateFileType_.clear();
    if (generateFileType != null) {
      for (int i = 0; i < generateFileType.length; i++) {
        addGenerateFileType(generateFileType[i]);
      }
    }

    // Every element gets this node as parent and this node's current context, which is null until
    // one is set.
    if (generateFileType != null) {
      for (int i = 0; i < generateFileType.length; i++) {
        generateFileType[i].rSetParentRNode(this);
      }
      

      for (int i = 0; i < generateFileType.length; i++) {
        generateFileType[i].rSetRContext(rGetRContext());
      }
    }
    
  }

  public final
  void      setGenerateFileType( GenerateFileType generateFileType )
  {
    generateFileType_.clear();
    addGenerateFileType(generateFileType);

    if (generateFileType != null) {
      generateFileType.rSetParentRNode(this);
    }
    

    if (generateFileType != null) {
      generateFileType.rSetRContext(rGetRContext());
    }
    
  }

  public final
  void      addGenerateFileType( GenerateFileType generateFileType )
  {
    // A null entry is kept in the list; parent and context are set only for non-null entries.
    generateFileType_.add(generateFileType);

    if (generateFileType != null) {
      generateFileType.rSetParentRNode(this);
    }
    

    if (generateFileType != null) {
      generateFileType.rSetRContext(rGetRContext());
    }
    
  }

  public final
  void      addGenerateFileType( GenerateFileType[] generateFileType )
  {
    for (int i = 0; i < generateFileType.length; i++) {
      addGenerateFileType(generateFileType[i]);
    }

    for (int i = 0; i < generateFileType.length; i++) {
      generateFileType[i].rSetParentRNode(this);
    }
    

    for (int i = 0; i < generateFileType.length; i++) {
      generateFileType[i].rSetRContext(rGetRContext());
    }
    
  }

  public final
  int       sizeGenerateFileType()
  {
    return generateFileType_.size();
  }

  public final
  GenerateFileType   getGenerateFileType( int index )
  {
    return (GenerateFileType) generateFileType_.get(index);
  }

  public final
  void      setGenerateFileType( int index, GenerateFileType generateFileType )
  {
    // Replaces the entry at index and sets only its parent link; its context is left as it was.
    generateFileType_.set(index, generateFileType);

    if (generateFileType != null) {
      generateFileType.rSetParentRNode(this);
    }
  }

  public final
  void      addGenerateFileType( int index, GenerateFileType generateFileType )
  {
    // Shifts the entry at index and later ones up by one; like the indexed setter, only the parent
    // link is set.
    generateFileType_.add(index, generateFileType);

    if (generateFileType != null) {
      generateFileType.rSetParentRNode(this);
    }
  }

  public final
  void      removeGenerateFileType( int index )
  {
    generateFileType_.remove(index);
  }

  public final
  void      removeGenerateFileType( GenerateFileType generateFileType )
  {
    // Removes the first equal entry, if there is one; otherwise the list is unchanged.
    generateFileType_.remove(generateFileType);
  }

  public final
  void      clearGenerateFileType()
  {
    generateFileType_.clear();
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
    // No attributes are written, so the start tag is just "<generate_file>". An empty list gives
    // "<generate_file></generate_file>"; otherwise each entry's text follows in list order before
    // the end tag.
    buffer.append("<generate_file");
    buffer.append(">");

    int size;

    size = generateFileType_.size();
    for (int i = 0; i < size; i++) {
      GenerateFileType value = (GenerateFileType) generateFileType_.get(i);
      value.makeTextElement(buffer);
    }
    
    buffer.append("</generate_file>");
  }

  public
  void        makeTextElement( java.io.Writer buffer )
    throws java.io.IOException
  {
    // Writes the same text to a Writer; I/O errors reach the caller.
    buffer.write("<generate_file");
    buffer.write(">");

    int size;

    size = generateFileType_.size();
    for (int i = 0; i < size; i++) {
      GenerateFileType value = (GenerateFileType) generateFileType_.get(i);
      value.makeTextElement(buffer);
    }
    
    buffer.write("</generate_file>");
  }

  public
  void        makeTextElement( java.io.PrintWriter buffer )
  {
    // Writes the same text to a PrintWriter, whose print methods do not throw IOException.
    buffer.print("<generate_file");
    buffer.print(">");

    int size;

    size = generateFileType_.size();
    for (int i = 0; i < size; i++) {
      GenerateFileType value = (GenerateFileType) generateFileType_.get(i);
      value.makeTextElement(buffer);
    }
    
    buffer.print("</generate_file>");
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
    // Any exception while building the text is caught and ignored, and the default Object string
    // is returned.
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
    // Copies the entries into a new list, so the array handed out is detached from the internal
    // list.
    classNodes.addAll(generateFileType_);

    nodes = new IRNode[classNodes.size()];
    return (IRNode[]) classNodes.toArray(nodes);
  }

  public final RContext rGetRContext()
  {
    return rContext_;
  }

  public final void   rSetRContext( RContext rContext )
  {

    // Stores the context and passes it to every child, so one call on a root sets the whole
    // subtree.
    rContext_ = rContext;

    IRNode[] contextRNodes = rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  public RContext rGetRContextResolved()
  {

    // Looks at this node's own context first, then each ancestor in turn; returns null if no node
    // up to the root has one.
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
    // A different tag fails at once, before the children are examined.
    if (!URelaxer.isTargetElement(element, "generate_file")) {
      return false;
    }


    RStack target = new RStack(element);

      boolean $match$;
      $match$ = false;
      // Zero entries are allowed: no first match is required before the loop, so the loop may
      // consume none, and a generate_file with no children can pass.
      while (GenerateFileType.isMatchHungry(target)) {
        $match$ = true;
      }

    // The stack must report empty after the entries are consumed. For example, three
    // GenerateFileType children pass, but two followed by any other element fail.
    if (!target.isEmptyElement()) {
      return false;
    }

    return true;
  }

  public static
  boolean     isMatch( RStack stack )
  {
    // Peeking leaves the stack unchanged whether or not the element matches.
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
      // Pops only after a match, so a failed test leaves the caller's stack where it was.
      stack.popElement();
      return true;
    }

    return false;
  }

}
