/*
 * Holds the settings of a movebutton XML element and converts them to and from XML: four labels
 * (next, prev, first, last), an icon class for each, two flags, a limit size, and an ordered list
 * of Link children. Input arrives through the constructors and setup overloads, which parse a
 * file, URI, URL, stream, source or reader into a DOM Document. init then reads the attributes and
 * pops matching Link elements off an RStack. Output goes back through makeElement (DOM) or
 * makeTextElement (text), and both write only the fields that were explicitly set. The object is
 * also a node in an IRNode tree: adding links gives them this object as parent and its RContext,
 * and rSetRContext pushes a new context down to the children.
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Also serves as a display-model, block and panel choice, so it can be placed wherever the
 * interfaces it implements are accepted.
 */
public class Movebutton
  implements Serializable, Cloneable, IRNode, IDisplaymodelChoice, IBlockChoice, IPanelChoice {
  /**
   * A null label field means the attribute is absent: the getter substitutes a default label, but
   * makeElement and makeTextElement leave the attribute out.
   */
  private String next_;  
  /**
   * Icon-class fields have no default, so their getters return null while unset.
   */
  private String nextIconClass_;  
  private String prev_;  
  private String prevIconClass_;  
  private String first_;  
  private String firstIconClass_;  
  private String last_;  
  private String lastIconClass_;  
  /**
   * Boxed types keep "not set" apart from an explicit value. getUseButtonTag reports true when
   * this is null, yet nothing is serialized.
   */
  private Boolean useButtonTag_;  
  /**
   * When null, getEnableFirstLastButtonLimitSize reports -1.
   */
  private Integer enableFirstLastButtonLimitSize_;  
  private Boolean useJumplink_;  
  /**
   * Ordered Link children. They are serialized in this order and are also the only entries
   * rGetRNodes reports.
   */
  private List link_ = new ArrayList();  
  /**
   * Set by the containing node. rGetRContextResolved climbs through it when this node has no
   * context of its own.
   */
  private IRNode parentRNode_;  
  /**
   * Context given to this node. addLink copies it onto each new link, and rSetRContext pushes it
   * to all current links.
   */
  private RContext rContext_;  
	
  public Movebutton() {
  }
	
  /**
   * Copies through setup(Movebutton), so the copy gets its own cloned links and does not share
   * link objects with the source.
   */
  public Movebutton(final Movebutton source) {
    setup(source);
  }
	
  /**
   * Consumes the element on top of the stack, so the caller's stack moves past this movebutton.
   */
  public Movebutton(final RStack stack) {
    setup(stack);
  }
	
  public Movebutton(final Document doc) {
    setup(doc.getDocumentElement());
  }
	
  public Movebutton(final Element element) {
    setup(element);
  }
	
  /**
   * Parses the file and fills the fields from its root element. Parser and I/O exceptions
   * propagate unchanged.
   */
  public Movebutton(final File file)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(file);
  }
	
  public Movebutton(final String uri)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(uri);
  }
	
  public Movebutton(final URL url)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(url);
  }
	
  public Movebutton(final InputStream in)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(in);
  }
	
  public Movebutton(final InputSource is)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(is);
  }
	
  public Movebutton(final Reader reader)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(reader);
  }
	
  /**
   * Copies through the defaulting getters, so defaults become explicit values. For example, a
   * source with next_ null yields next_ = "Next", useButtonTag_ = TRUE and
   * enableFirstLastButtonLimitSize_ = -1 here, and serialization then writes next="Next".
   */
  public void setup(final Movebutton source) {
    setNext(source.getNext());
    setNextIconClass(source.getNextIconClass());
    setPrev(source.getPrev());
    setPrevIconClass(source.getPrevIconClass());
    setFirst(source.getFirst());
    setFirstIconClass(source.getFirstIconClass());
    setLast(source.getLast());
    setLastIconClass(source.getLastIconClass());
    setUseButtonTag(source.getUseButtonTag());
    setEnableFirstLastButtonLimitSize(source.getEnableFirstLastButtonLimitSize());
    setUseJumplink(source.getUseJumplink());
    // Clearing first makes setup replace the links of an already-filled object instead of
    // appending to them.
    link_.clear();
    final int size = source.link_.size();
    for ( int i=0; i<size; i++ ) {
      // Each link is cloned before it is added. addLink then makes this object the clone's parent
      // and gives it this object's context.
      addLink((Link)(source.getLink(i).clone()));
    }
  }
	
  public void setup(final Document doc) {
    setup(doc.getDocumentElement());
  }
  
  public void setup(final Element element) {
    init(element);
  }
	
  /**
   * popElement removes the element from the caller's stack, unlike isMatch(RStack), which only
   * peeks.
   */
  public void setup(final RStack stack) {
    init(stack.popElement());
  }
	
  /**
   * Overwrites every field from the element's attributes, so values left over from earlier setup
   * calls do not survive.
   */
  private void init(final Element element) {
    final IAppschemaFactory factory = AppschemaFactory.getFactory();
    // This stack is built from the element itself; Link.isMatch and factory.createLink read and
    // consume it below.
    final RStack stack = new RStack(element);
    next_ = URelaxer.getAttributePropertyAsString(element, "next");
    nextIconClass_ = URelaxer.getAttributePropertyAsString(element, "nextIconClass");
    prev_ = URelaxer.getAttributePropertyAsString(element, "prev");
    prevIconClass_ = URelaxer.getAttributePropertyAsString(element, "prevIconClass");
    first_ = URelaxer.getAttributePropertyAsString(element, "first");
    firstIconClass_ = URelaxer.getAttributePropertyAsString(element, "firstIconClass");
    last_ = URelaxer.getAttributePropertyAsString(element, "last");
    lastIconClass_ = URelaxer.getAttributePropertyAsString(element, "lastIconClass");
    useButtonTag_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useButtonTag");
    enableFirstLastButtonLimitSize_ = URelaxer.getAttributePropertyAsIntObject(element, "enableFirstLastButtonLimitSize");
    useJumplink_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useJumplink");
    // Reset so that re-reading an element does not double the link list.
    link_.clear();
    // Takes Link matches one after another and stops at the first child that is not a link; any
    // later children are not read.
    for ( ;; ) {
      if ( Link.isMatch(stack) ) {
        addLink(factory.createLink(stack));
      } else {
        break;
      }
    }
  }
  
  /**
   * Hands this object to the factory as the source, so the factory decides the concrete type of
   * the copy.
   */
  public Object clone() {
    final IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createMovebutton(this);
  }
	
  /**
   * The parent may be the Document itself, as makeDocument passes, or any node inside one. The new
   * element comes from the owner document so it can be appended to that parent.
   */
  public void makeElement(final Node parent) {
    final Document doc =
      (parent instanceof Document)
        ? (Document)parent
        : parent.getOwnerDocument();
    final Element element = doc.createElement("movebutton");
    if ( next_ != null ) {
      URelaxer.setAttributePropertyByString(element,"next",next_);
    }
    if ( nextIconClass_ != null ) {
      URelaxer.setAttributePropertyByString(element,"nextIconClass",nextIconClass_);
    }
    if ( prev_ != null ) {
      URelaxer.setAttributePropertyByString(element,"prev",prev_);
    }
    if ( prevIconClass_ != null ) {
      URelaxer.setAttributePropertyByString(element,"prevIconClass",prevIconClass_);
    }
    if ( first_ != null ) {
      URelaxer.setAttributePropertyByString(element,"first",first_);
    }
    if ( firstIconClass_ != null ) {
      URelaxer.setAttributePropertyByString(element,"firstIconClass",firstIconClass_);
    }
    if ( last_ != null ) {
      URelaxer.setAttributePropertyByString(element,"last",last_);
    }
    if ( lastIconClass_ != null ) {
      URelaxer.setAttributePropertyByString(element,"lastIconClass",lastIconClass_);
    }
    if ( useButtonTag_ != null ) {
      URelaxer.setAttributePropertyByBoolean(element,"useButtonTag",useButtonTag_);
    }
    if ( enableFirstLastButtonLimitSize_ != null ) {
      URelaxer.setAttributePropertyByInt(element,"enableFirstLastButtonLimitSize",enableFirstLastButtonLimitSize_);
    }
    if ( useJumplink_ != null ) {
      URelaxer.setAttributePropertyByBoolean(element,"useJumplink",useJumplink_);
    }
    // Link children are built inside the element in list order before the element is attached.
    for ( int i=0, size=link_.size(); i<size; i++ ) {
      final Link value = (Link)link_.get(i);
      value.makeElement(element);
    }
    // Attached last, so the parent receives the finished subtree in one step.
    parent.appendChild(element);
  }
	
  /**
   * Converts the file to a URL and reuses the URL path.
   */
  public void setup(final File file)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(file.toURL());
  }
	
  public void setup(final String uri)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(uri,0));
  }
	
  public void setup(final URL url)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(url,0));
  }
	
  public void setup(final InputStream in)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(in,0));
  }
	
  public void setup(final InputSource is)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(is,0));
  }
	
  public void setup(final Reader reader)
                    throws IOException,
                           org.xml.sax.SAXException,
                           javax.xml.parsers.ParserConfigurationException {
    setup(UJAXP.getDocument(reader,0));
  }
	
  /**
   * Builds a fresh Document whose root element is this movebutton.
   */
  public Document makeDocument()
                                throws javax.xml.parsers.ParserConfigurationException {
    final Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }
	
  /**
   * An unset or null next_ reads as "Next", so setNext(null) brings the default back. The other
   * three labels behave the same way with their own words.
   */
  public final String getNext() {
    if ( next_ == null )
      return "Next";
    return next_;
  }
	
  public final void setNext(final String next) {
    next_ = next;
  }
	
  /**
   * Returns null while unset; there is no default.
   */
  public final String getNextIconClass() {
    return nextIconClass_;
  }
	
  public final void setNextIconClass(final String nextIconClass) {
    nextIconClass_ = nextIconClass;
  }
	
  public final String getPrev() {
    if ( prev_ == null )
      return "Prev";
    return prev_;
  }
	
  public final void setPrev(final String prev) {
    prev_ = prev;
  }
	
  public final String getPrevIconClass() {
    return prevIconClass_;
  }
	
  public final void setPrevIconClass(final String prevIconClass) {
    prevIconClass_ = prevIconClass;
  }
	
  public final String getFirst() {
    if ( first_ == null )
      return "First";
    return first_;
  }
	
  public final void setFirst(final String first) {
    first_ = first;
  }
	
  public final String getFirstIconClass() {
    return firstIconClass_;
  }
	
  public final void setFirstIconClass(final String firstIconClass) {
    firstIconClass_ = firstIconClass;
  }
	
  public final String getLast() {
    if ( last_ == null )
      return "Last";
    return last_;
  }
	
  public final void setLast(final String last) {
    last_ = last;
  }
	
  public final String getLastIconClass() {
    return lastIconClass_;
  }
	
  public final void setLastIconClass(final String lastIconClass) {
    lastIconClass_ = lastIconClass;
  }
	
  /**
   * Defaults to true when the attribute is absent.
   */
  public boolean getUseButtonTag() {
    if ( useButtonTag_ == null )
      return true;
    return useButtonTag_;
  }
	
  /**
   * Lets the caller pick the fallback. For example, getUseButtonTag(false) returns false while the
   * field is unset.
   */
  public boolean getUseButtonTag(final boolean useButtonTag) {
    if ( useButtonTag_ == null )
      return useButtonTag;
    return useButtonTag_;
  }
	
  /**
   * Raw value: null means the attribute is absent.
   */
  public Boolean getUseButtonTagAsBoolean() {
    return useButtonTag_;
  }
	
  /**
   * True only if a value was set, which is also the condition under which serialization writes the
   * attribute.
   */
  public boolean checkUseButtonTag() {
    return useButtonTag_ != null;
  }
	
  public void setUseButtonTag(final boolean useButtonTag) {
    useButtonTag_ = new Boolean(useButtonTag);
  }
	
  public void setUseButtonTag(final Boolean useButtonTag) {
    useButtonTag_ = useButtonTag;
  }
	
  /**
   * Reports -1 when absent. Use checkEnableFirstLastButtonLimitSize to tell an explicit -1 from
   * the default.
   */
  public int getEnableFirstLastButtonLimitSize() {
    if ( enableFirstLastButtonLimitSize_ == null )
      return -1;
    return enableFirstLastButtonLimitSize_;
  }
	
  public int getEnableFirstLastButtonLimitSize(final int enableFirstLastButtonLimitSize) {
    if ( enableFirstLastButtonLimitSize_ == null )
      return enableFirstLastButtonLimitSize;
    return enableFirstLastButtonLimitSize_;
  }
	
  public Integer getEnableFirstLastButtonLimitSizeAsInteger() {
    return enableFirstLastButtonLimitSize_;
  }
	
  public boolean checkEnableFirstLastButtonLimitSize() {
    return enableFirstLastButtonLimitSize_ != null;
  }
	
  public void setEnableFirstLastButtonLimitSize(final int enableFirstLastButtonLimitSize) {
    enableFirstLastButtonLimitSize_ = new Integer(enableFirstLastButtonLimitSize);
  }
	
  public void setEnableFirstLastButtonLimitSize(final Integer enableFirstLastButtonLimitSize) {
    enableFirstLastButtonLimitSize_ = enableFirstLastButtonLimitSize;
  }
	
  /**
   * Defaults to true when the attribute is absent, like useButtonTag.
   */
  public boolean getUseJumplink() {
    if ( useJumplink_ == null )
      return true;
    return useJumplink_;
  }
	
  public boolean getUseJumplink(final boolean useJumplink) {
    if ( useJumplink_ == null )
      return useJumplink;
    return useJumplink_;
  }
	
  public Boolean getUseJumplinkAsBoolean() {
    return useJumplink_;
  }
	
  public boolean checkUseJumplink() {
    return useJumplink_ != null;
  }
	
  public void setUseJumplink(final boolean useJumplink) {
    useJumplink_ = new Boolean(useJumplink);
  }
	
  public void setUseJumplink(final Boolean useJumplink) {
    useJumplink_ = useJumplink;
  }
	
  /**
   * Returns a new array each time. Changing the array does not change the list, but the Link
   * objects are shared.
   */
  public final Link[] getLink() {
    final Link[] array = new Link[ link_.size() ];
    return (Link[])link_.toArray(array);
  }
	
  /**
   * Replaces the whole list. A null array just empties it. addLink already links each element to
   * this node's parent and context.
   */
  public final void setLink(final Link[] link) {
    link_.clear();
    if ( link != null ) {
      for ( int i=0; i<link.length; i++ ) {
        addLink(link[i]);
      }
      for ( int i=0; i<link.length; i++ ) {
        link[i].rSetParentRNode(this);
      }
      for ( int i=0; i<link.length; i++ ) {
        link[i].rSetRContext(rGetRContext());
      }
    }
  }
	
  /**
   * Empties the list and adds the one link. A null argument is stored as an entry too, because
   * addLink keeps nulls.
   */
  public final void setLink(final Link link) {
    link_.clear();
    addLink(link);
    if ( link != null ) {
      link.rSetParentRNode(this);
    }
    if ( link != null ) {
      link.rSetRContext(rGetRContext());
    }
  }
	
  /**
   * The link receives this node's context as it is at this moment. If the context changes later,
   * rSetRContext passes the new one down to it.
   */
  public final void addLink(final Link link) {
    link_.add(link);
    if ( link != null ) {
      link.rSetParentRNode(this);
    }
    if ( link != null ) {
      link.rSetRContext(rGetRContext());
    }
  }
	
  public final void addLink(final Link[] link) {
    for ( int i=0; i<link.length; i++ ) {
      addLink(link[i]);
    }
    for ( int i=0; i<link.length; i++ ) {
      link[i].rSetParentRNode(this);
    }
    for ( int i=0; i<link.length; i++ ) {
      link[i].rSetRContext(rGetRContext());
    }
  }
	
  public final int sizeLink() {
    return link_.size();
  }
	
  /**
   * An index outside 0 to sizeLink()-1 throws IndexOutOfBoundsException from the list.
   */
  public final Link getLink(final int index) {
    return (Link)link_.get(index);
  }
	
  /**
   * Replaces the entry at the index and sets only its parent. It receives this node's context on
   * the next rSetRContext call.
   */
  public final void setLink(final int index, final Link link) {
    link_.set( index, link );
    if ( link != null ) {
      link.rSetParentRNode(this);
    }
  }
	
  /**
   * Inserts at the index and shifts later links up by one. Like setLink(int, Link), it sets only
   * the parent.
   */
  public final void addLink(final int index, final Link link) {
    link_.add( index, link );
    if ( link != null ) {
      link.rSetParentRNode(this);
    }
  }
	
  public final void removeLink(final int index) {
    link_.remove(index);
  }
	
  /**
   * Removes the first entry equal to the argument; if there is none, nothing happens.
   */
  public final void removeLink(final Link link) {
    link_.remove(link);
  }
	
  public final void clearLink() {
    link_.clear();
  }
	
  /**
   * Builds the XML text of this element in memory, with no XML declaration.
   */
  public String makeTextDocument() {
    final StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * String attributes are passed through escapeAttrQuot, while the boolean and int attributes are
   * written without it. Closing is always a separate end tag: with only next_ set and no links,
   * the result is the opening tag with one next attribute followed directly by the end tag.
   */
  public void makeTextElement(final StringBuffer buffer) {
    buffer.append("<movebutton");
    if ( next_ != null ) {
      buffer.append(" next=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getNext())));
      buffer.append("\"");
    }
    if ( nextIconClass_ != null ) {
      buffer.append(" nextIconClass=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getNextIconClass())));
      buffer.append("\"");
    }
    if ( prev_ != null ) {
      buffer.append(" prev=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPrev())));
      buffer.append("\"");
    }
    if ( prevIconClass_ != null ) {
      buffer.append(" prevIconClass=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPrevIconClass())));
      buffer.append("\"");
    }
    if ( first_ != null ) {
      buffer.append(" first=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFirst())));
      buffer.append("\"");
    }
    if ( firstIconClass_ != null ) {
      buffer.append(" firstIconClass=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFirstIconClass())));
      buffer.append("\"");
    }
    if ( last_ != null ) {
      buffer.append(" last=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLast())));
      buffer.append("\"");
    }
    if ( lastIconClass_ != null ) {
      buffer.append(" lastIconClass=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLastIconClass())));
      buffer.append("\"");
    }
    if ( useButtonTag_ != null ) {
      buffer.append(" useButtonTag=\"");
      buffer.append(URelaxer.getString(getUseButtonTag()));
      buffer.append("\"");
    }
    if ( enableFirstLastButtonLimitSize_ != null ) {
      buffer.append(" enableFirstLastButtonLimitSize=\"");
      buffer.append(URelaxer.getString(getEnableFirstLastButtonLimitSize()));
      buffer.append("\"");
    }
    if ( useJumplink_ != null ) {
      buffer.append(" useJumplink=\"");
      buffer.append(URelaxer.getString(getUseJumplink()));
      buffer.append("\"");
    }
    buffer.append(">");
    for ( int i=0, size=link_.size(); i<size; i++ ) {
      final Link value = (Link)link_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.append("</movebutton>");
  }

  /**
   * Same output as the StringBuffer form. An IOException stops it partway and leaves partial text
   * in the writer.
   */
  public void makeTextElement(final Writer buffer) throws IOException {
    buffer.write("<movebutton");
    if ( next_ != null ) {
      buffer.write(" next=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getNext())));
      buffer.write("\"");
    }
    if ( nextIconClass_ != null ) {
      buffer.write(" nextIconClass=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getNextIconClass())));
      buffer.write("\"");
    }
    if ( prev_ != null ) {
      buffer.write(" prev=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPrev())));
      buffer.write("\"");
    }
    if ( prevIconClass_ != null ) {
      buffer.write(" prevIconClass=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPrevIconClass())));
      buffer.write("\"");
    }
    if ( first_ != null ) {
      buffer.write(" first=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFirst())));
      buffer.write("\"");
    }
    if ( firstIconClass_ != null ) {
      buffer.write(" firstIconClass=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFirstIconClass())));
      buffer.write("\"");
    }
    if ( last_ != null ) {
      buffer.write(" last=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLast())));
      buffer.write("\"");
    }
    if ( lastIconClass_ != null ) {
      buffer.write(" lastIconClass=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLastIconClass())));
      buffer.write("\"");
    }
    if ( useButtonTag_ != null ) {
      buffer.write(" useButtonTag=\"");
      buffer.write(URelaxer.getString(getUseButtonTag()));
      buffer.write("\"");
    }
    if ( enableFirstLastButtonLimitSize_ != null ) {
      buffer.write(" enableFirstLastButtonLimitSize=\"");
      buffer.write(URelaxer.getString(getEnableFirstLastButtonLimitSize()));
      buffer.write("\"");
    }
    if ( useJumplink_ != null ) {
      buffer.write(" useJumplink=\"");
      buffer.write(URelaxer.getString(getUseJumplink()));
      buffer.write("\"");
    }
    buffer.write(">");
    for ( int i=0, size=link_.size(); i<size; i++ ) {
      final Link value = (Link)link_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.write("</movebutton>");
  }

  /**
   * Same output again. PrintWriter does not throw IOException, so errors must be found through its
   * checkError.
   */
  public void makeTextElement(final PrintWriter buffer) {
    buffer.print("<movebutton");
    if ( next_ != null ) {
      buffer.print(" next=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getNext())));
      buffer.print("\"");
    }
    if ( nextIconClass_ != null ) {
      buffer.print(" nextIconClass=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getNextIconClass())));
      buffer.print("\"");
    }
    if ( prev_ != null ) {
      buffer.print(" prev=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPrev())));
      buffer.print("\"");
    }
    if ( prevIconClass_ != null ) {
      buffer.print(" prevIconClass=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPrevIconClass())));
      buffer.print("\"");
    }
    if ( first_ != null ) {
      buffer.print(" first=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFirst())));
      buffer.print("\"");
    }
    if ( firstIconClass_ != null ) {
      buffer.print(" firstIconClass=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFirstIconClass())));
      buffer.print("\"");
    }
    if ( last_ != null ) {
      buffer.print(" last=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLast())));
      buffer.print("\"");
    }
    if ( lastIconClass_ != null ) {
      buffer.print(" lastIconClass=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLastIconClass())));
      buffer.print("\"");
    }
    if ( useButtonTag_ != null ) {
      buffer.print(" useButtonTag=\"");
      buffer.print(URelaxer.getString(getUseButtonTag()));
      buffer.print("\"");
    }
    if ( enableFirstLastButtonLimitSize_ != null ) {
      buffer.print(" enableFirstLastButtonLimitSize=\"");
      buffer.print(URelaxer.getString(getEnableFirstLastButtonLimitSize()));
      buffer.print("\"");
    }
    if ( useJumplink_ != null ) {
      buffer.print(" useJumplink=\"");
      buffer.print(URelaxer.getString(getUseJumplink()));
      buffer.print("\"");
    }
    buffer.print(">");
    for ( int i=0, size=link_.size(); i<size; i++ ) {
      final Link value = (Link)link_.get(i);
      value.makeTextElement(buffer);
    }
    buffer.print("</movebutton>");
  }

  /**
   * All attributes are written inside makeTextElement, so the three makeTextAttribute overloads
   * produce nothing.
   */
  public void makeTextAttribute(final StringBuffer buffer) {
  }

  public void makeTextAttribute(final Writer buffer) throws IOException {
  }

  public void makeTextAttribute(final PrintWriter buffer) {
  }

  /**
   * Goes through the defaulting getter, so an unset next gives "Next" here even though no
   * attribute would be serialized.
   */
  public String getNextAsString() {
    return URelaxer.getString(getNext());
  }
	
  public String getNextIconClassAsString() {
    return URelaxer.getString(getNextIconClass());
  }
	
  public String getPrevAsString() {
    return URelaxer.getString(getPrev());
  }
	
  public String getPrevIconClassAsString() {
    return URelaxer.getString(getPrevIconClass());
  }
	
  public String getFirstAsString() {
    return URelaxer.getString(getFirst());
  }
	
  public String getFirstIconClassAsString() {
    return URelaxer.getString(getFirstIconClass());
  }
	
  public String getLastAsString() {
    return URelaxer.getString(getLast());
  }
	
  public String getLastIconClassAsString() {
    return URelaxer.getString(getLastIconClass());
  }
	
  /**
   * Uses the defaulted boolean, so an unset flag gives the string form of true.
   */
  public String getUseButtonTagAsString() {
    return URelaxer.getString(getUseButtonTag());
  }
	
  public String getEnableFirstLastButtonLimitSizeAsString() {
    return URelaxer.getString(getEnableFirstLastButtonLimitSize());
  }
	
  public String getUseJumplinkAsString() {
    return URelaxer.getString(getUseJumplink());
  }
	
  public void setNextByString(final String string) {
    setNext(string);
  }
	
  public void setNextIconClassByString(final String string) {
    setNextIconClass(string);
  }
	
  public void setPrevByString(final String string) {
    setPrev(string);
  }
	
  public void setPrevIconClassByString(final String string) {
    setPrevIconClass(string);
  }
	
  public void setFirstByString(final String string) {
    setFirst(string);
  }
	
  public void setFirstIconClassByString(final String string) {
    setFirstIconClass(string);
  }
	
  public void setLastByString(final String string) {
    setLast(string);
  }
	
  public void setLastIconClassByString(final String string) {
    setLastIconClass(string);
  }
	
  /**
   * new Boolean(string) is true only for "true" ignoring case; any other text, or null, sets false
   * rather than failing.
   */
  public void setUseButtonTagByString(final String string) {
    setUseButtonTag(new Boolean(string).booleanValue());
  }
	
  /**
   * Integer.parseInt throws NumberFormatException on null or non-numeric text. For example, "12"
   * sets 12 and "-1" sets an explicit -1.
   */
  public void setEnableFirstLastButtonLimitSizeByString(final String string) {
    setEnableFirstLastButtonLimitSize(Integer.parseInt(string));
  }
	
  public void setUseJumplinkByString(final String string) {
    setUseJumplink(new Boolean(string).booleanValue());
  }
	
  /**
   * Gives the XML text. If building it throws, it falls back to the default Object identity
   * string.
   */
  public String toString() {
    try {
      return makeTextDocument();
    }
    catch ( Exception e ) {
    }
    return super.toString();
  }


  public final IRNode rGetParentRNode() {
    return parentRNode_;
  }
	
  public final void rSetParentRNode(final IRNode parentRNode) {
    parentRNode_ = parentRNode;
  }
	
  /**
   * Builds a new array of the current links each call, so changing the array does not affect this
   * node's children.
   */
  public IRNode[] rGetRNodes() {
    final List classNodes = new ArrayList();
    classNodes.addAll(link_);
    final IRNode[] nodes = new IRNode[ classNodes.size() ];
    return (IRNode[])classNodes.toArray(nodes);
  }
	
  public final RContext rGetRContext() {
    return rContext_;
  }
	
  /**
   * Stores the context and then sets it on every current link. Links that are themselves IRNodes
   * pass it further down in turn.
   */
  public final void rSetRContext(final RContext rContext) {
    rContext_ = rContext;
    final IRNode[] contextRNodes = rGetRNodes();
    for ( int i=0; i<contextRNodes.length; i++ ) {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }
	
  /**
   * Uses this node's own context first, then asks each ancestor in turn. It returns null only when
   * no node up to the root has a context.
   */
  public RContext rGetRContextResolved() {
    if ( rContext_ != null )
      return rContext_;
    if ( parentRNode_ == null )
      return null;
    return parentRNode_.rGetRContextResolved();
  }
	

  /**
   * Checks the shape only: the element must be named movebutton and its children must be links
   * only. Attribute values are not checked, and an element with zero links is accepted as long as
   * nothing is left on the stack.
   */
  public static boolean isMatch(final Element element) {
    if ( ! URelaxer.isTargetElement(element,"movebutton") )
      return false;
    RStack target;
    boolean $match$;
    target = new RStack(element);
    $match$ = false;
    // consume every leading link child; anything left over means no match
    for ( ;; ) {
      if ( Link.isMatchHungry(target) ) {
        $match$ = true;
      } else {
        break;
      }
    }
    if ( ! target.isEmptyElement() )
      return false;
    return true;
  }
	
  /**
   * Looks at the top element without consuming it. An empty stack gives false.
   */
  public static boolean isMatch(final RStack stack) {
    final Element element = stack.peekElement();
    if ( element==null )
      return false;
    return isMatch(element);
  }
	
  /**
   * Pops the element only on a match, so a failed test leaves the stack as it was for the next
   * candidate.
   */
  public static boolean isMatchHungry(final RStack stack) {
    final Element element = stack.peekElement();
    if ( element==null )
      return false;
    if ( isMatch(element) ) {
      stack.popElement();
      return true;
    }
    return false;
  }
	
}
