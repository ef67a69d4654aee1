/*
 * Holds a css XML element, made of its text content and an optional media attribute, and converts
 * between that form and DOM or text. Constructors hand off to setup overloads. The file, URI, URL,
 * stream, source and reader overloads parse with UJAXP and end in init, which reads the element
 * text and the media attribute. makeElement and makeTextElement write the element back, adding
 * media only when it is set and always writing the content. Parent and context links serve
 * rGetRContextResolved, and the static isMatch methods test an element or the top of an RStack.
 */
package jp.dravovio.jfc.gen.appschema;

public class Css 
  implements java.io.Serializable, Cloneable, IRNode {

  /**
   * Element text content; unlike media it has no null check on output, so every writer passes it
   * on.
   */
  private String content_;

  /**
   * Optional media attribute, where null means absent and nothing is written for it.
   */
  private String media_;

  private IRNode parentRNode_;
  private RContext rContext_;

  public  Css() {
  }

  public  Css(Css source) {
    this.setup(source);
  }

  public  Css(RStack stack) {
    this.setup(stack);
  }

  public  Css(org.w3c.dom.Document doc) {
    this.setup(doc.getDocumentElement());
  }

  public  Css(org.w3c.dom.Element element) {
    this.setup(element);
  }

  public  Css(java.io.File file)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(file);
  }

  public  Css(String uri)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(uri);
  }

  public  Css(java.net.URL url)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(url);
  }

  public  Css(java.io.InputStream in)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(in);
  }

  public  Css(org.xml.sax.InputSource is)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(is);
  }

  public  Css(java.io.Reader reader)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(reader);
  }

  /**
   * Copies both values as they are, nulls included, since neither getter supplies a default;
   * parent and context are not copied.
   */
  public void setup(Css source) {
    this.setContent(source.getContent());
    this.setMedia(source.getMedia());
  }

  public void setup(org.w3c.dom.Document doc) {
    this.setup(doc.getDocumentElement());
  }

  public void setup(org.w3c.dom.Element element) {
    this.init(element);
  }

  /**
   * Pops the top element off the stack, so the stack moves past this css element; isMatch(RStack)
   * can test it first without popping.
   */
  public void setup(RStack stack) {
    this.init(stack.popElement());
  }

  /**
   * Replaces both fields on every call, so a second setup leaves only the newer element's values.
   */
  private void init(org.w3c.dom.Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack s = new RStack(element);
    content_ = URelaxer.getElementPropertyAsString(element);
    media_ = URelaxer.getAttributePropertyAsString(element, "media");
  }

  /**
   * Builds the copy through the factory's createCss, passing this object as the source.
   */
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createCss(this);
  }

  /**
   * Creates a css element in parent's owner document, or in parent itself when it is a Document.
   * It then hands content to setElementPropertyByString, adds media only when set and appends the
   * element as parent's last child.
   */
  public void makeElement(org.w3c.dom.Node parent) {
    org.w3c.dom.Document doc;
    if (parent instanceof org.w3c.dom.Document)
      doc = (org.w3c.dom.Document)parent;
    else
      doc = parent.getOwnerDocument();
    org.w3c.dom.Element element = doc.createElement("css");
    URelaxer.setElementPropertyByString(element, content_);
    if (media_ != null)
      URelaxer.setAttributePropertyByString(element, "media", media_);
    parent.appendChild(element);
  }

  public void setup(java.io.File file)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    // Turns the file into a URL and parses it through the URL overload.
    this.setup(file.toURL());
  }

  public void setup(String uri)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(UJAXP.getDocument(uri, 0));
  }

  public void setup(java.net.URL url)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(UJAXP.getDocument(url, 0));
  }

  public void setup(java.io.InputStream in)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(UJAXP.getDocument(in, 0));
  }

  public void setup(org.xml.sax.InputSource is)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(UJAXP.getDocument(is, 0));
  }

  public void setup(java.io.Reader reader)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(UJAXP.getDocument(reader, 0));
  }

  public org.w3c.dom.Document makeDocument()
    throws javax.xml.parsers.ParserConfigurationException {
    // Builds a new document whose root element is this css element.
    org.w3c.dom.Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  public final String getContent() {
    return content_;
  }

  public final void setContent(String content) {
    content_ = content;
  }

  public final String getMedia() {
    return media_;
  }

  public final void setMedia(String media) {
    media_ = media;
  }

  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Writes the element as text, escaping media with escapeAttrQuot and the content with
   * escapeCharData. For example, media "print" gives a start tag with media="print", then the
   * escaped content, then </css>; with media null the start tag is just <css>.
   */
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<css");
    if (media_ != null) {
      buffer.append(" media=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getMedia())));
      buffer.append("\"");
    }
    buffer.append(">");
    buffer.append(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
    buffer.append("</css>");
  }
  /**
   * Same output for a Writer; any IOException from the writer passes through.
   */
  public void makeTextElement(java.io.Writer buffer)
    throws java.io.IOException{
    buffer.write("<css");
    if (media_ != null) {
      buffer.write(" media=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getMedia())));
      buffer.write("\"");
    }
    buffer.write(">");
    buffer.write(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
    buffer.write("</css>");
  }

  /**
   * Same output for a PrintWriter, which does not throw IOException.
   */
  public void makeTextElement(java.io.PrintWriter buffer) {
    buffer.print("<css");
    if (media_ != null) {
      buffer.print(" media=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getMedia())));
      buffer.print("\"");
    }
    buffer.print(">");
    buffer.print(URelaxer.escapeCharData(URelaxer.getString(this.getContent())));
    buffer.print("</css>");
  }

  public void makeTextAttribute(StringBuffer buffer) {
  }
  public void makeTextAttribute(java.io.Writer buffer)
    throws java.io.IOException{
  }
  public void makeTextAttribute(java.io.PrintWriter buffer) {
  }

  public String getContentAsString() {
    return URelaxer.getString(this.getContent());
  }

  public String getMediaAsString() {
    return URelaxer.getString(this.getMedia());
  }

  public void setContentByString(String string) {
    this.setContent(string);
  }

  public void setMediaByString(String string) {
    this.setMedia(string);
  }

  /**
   * Falls back to Object.toString if text serialization throws.
   */
  public String toString() {
    try {
      return this.makeTextDocument();
    } catch (Exception e) {
      return super.toString();
    }
  }

  public final IRNode rGetParentRNode() {
    return this.parentRNode_;
  }
  public final void rSetParentRNode(IRNode parentRNode) {
    this.parentRNode_ = parentRNode;
  }

  /**
   * Always returns an empty array, because nothing is added to the list, so rSetRContext reaches
   * only this node.
   */
  public IRNode[] rGetRNodes() {
    java.util.List classNodes = new java.util.ArrayList();
    IRNode[] nodes = 
      new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }

  public final RContext rGetRContext() {
    return this.rContext_;
  }
  /**
   * Stores the context and passes it to each child from rGetRNodes; that list is empty here, so
   * only this node changes.
   */
  public final void rSetRContext(RContext rContext) {
    this.rContext_ = rContext;
    IRNode[] contextRNodes = this.rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(this.rContext_);
    }
  }
  /**
   * Takes this node's context or, failing that, the nearest ancestor's; null when no node up the
   * chain has one.
   */
  public RContext rGetRContextResolved() {
    if (this.rContext_ != null)
      return this.rContext_;
    if (this.parentRNode_ == null)
      return null;
    return this.parentRNode_.rGetRContextResolved();
  }


  // static

  public static boolean isMatch(org.w3c.dom.Element element) {
    // Accepts an element only if URelaxer.isTargetElement names it css and its RStack reports
    // isEmptyElement. The labeled do-while(false) turns a failed check into a break to the final
    // return false.
    if (!URelaxer.isTargetElement(element, "css")) {
      return false;
    }
    
    RStack target = new RStack(element);

        boolean $match$ = false; 
        
    $match$: do { 
      if (!target.isEmptyElement()) { break $match$; }

      return true;
    } while (false);

    return false;

  }

  /**
   * Pops the element only when it matches, so a caller can test and consume in one step; otherwise
   * the stack is untouched.
   */
  public static boolean isMatchHungry(RStack stack) {
    org.w3c.dom.Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    if (Css.isMatch(element)) {
      stack.popElement(); // eat
      return true;
    }
    return false;
  }

  /**
   * Peeks without popping; a null top element gives false.
   */
  public static boolean isMatch(RStack stack) {
    org.w3c.dom.Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return Css.isMatch(element);
  }

}
