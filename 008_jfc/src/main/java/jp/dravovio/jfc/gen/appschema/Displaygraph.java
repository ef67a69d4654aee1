/*
 * Maps one empty displaygraph XML element, with twelve graph display attributes, to and from a
 * Java object. Input can be a file, URI, URL, stream, reader, DOM document, element or RStack, and
 * every path ends in init, which reads each attribute into a field that may be null. Output is
 * either a DOM element appended to a parent node or text written to a StringBuffer, Writer or
 * PrintWriter. Both output paths emit only the attributes whose fields are non-null. Getters
 * report defaults for unset fields, and the parent node and RContext links place the object in a
 * tree so an idref can be resolved to another node.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Fields hold raw attribute text, and null means the attribute is absent. That is distinct from
 * the default the getter reports. Cloning goes through the appschema factory rather than
 * Object.clone.
 */
public class Displaygraph
    implements java.io.Serializable, Cloneable, IRNode, IPanelChoice
{

  /**
  * Constant: "clusteredColumn".
  */
  public static final String TYPE_CLUSTEREDCOLUMN = "clusteredColumn";

  /**
  * Constant: "3Dbar".
  */
  public static final String TYPE_3DBAR = "3Dbar";

  /**
  * Constant: "area".
  */
  public static final String TYPE_AREA = "area";

  /**
  * Constant: "bar".
  */
  public static final String TYPE_BAR = "bar";

  /**
  * Constant: "clusteredBar".
  */
  public static final String TYPE_CLUSTEREDBAR = "clusteredBar";

  /**
  * Constant: "column".
  */
  public static final String TYPE_COLUMN = "column";

  /**
  * Constant: "line".
  */
  public static final String TYPE_LINE = "line";

  /**
  * Constant: "mline".
  */
  public static final String TYPE_MLINE = "mline";

  /**
  * Constant: "pie".
  */
  public static final String TYPE_PIE = "pie";

  /**
  * Constant: "piev".
  */
  public static final String TYPE_PIEV = "piev";

  /**
  * Constant: "scatter".
  */
  public static final String TYPE_SCATTER = "scatter";

  /**
  * Constant: "stackedArea".
  */
  public static final String TYPE_STACKEDAREA = "stackedArea";

  /**
  * Constant: "stackedBar".
  */
  public static final String TYPE_STACKEDBAR = "stackedBar";

  /**
  * Constant: "stackedColumn".
  */
  public static final String TYPE_STACKEDCOLUMN = "stackedColumn";

  /**
  * Constant: "stackedLine".
  */
  public static final String TYPE_STACKEDLINE = "stackedLine";

  /**
  * Constant: "orange".
  */
  public static final String COLOR_ORANGE = "orange";

  /**
  * Constant: "blue".
  */
  public static final String COLOR_BLUE = "blue";

  /**
  * Constant: "cyan".
  */
  public static final String COLOR_CYAN = "cyan";

  /**
  * Constant: "green".
  */
  public static final String COLOR_GREEN = "green";

  /**
  * Constant: "purple".
  */
  public static final String COLOR_PURPLE = "purple";

  /**
  * Constant: "red".
  */
  public static final String COLOR_RED = "red";

  /**
   * Each attribute is kept as the text read or set. Values that look numeric, such as width or
   * font sizes, are never parsed here, so any string is stored and written back unchanged.
   */
  private String idref_;
  private String width_;
  private String height_;
  private String title_;
  private String vtitle_;
  private String htitle_;
  private String pieFontSize_;
  private String pieLabelLength_;
  private String graphFontSize_;
  /**
   * A Boolean object rather than a primitive, so the flag has three states: unset, true and false.
   * getShow and checkShow depend on the unset state.
   */
  private Boolean show_;
  /**
   * setType and setColor accept any string and do not check it against the TYPE_ and COLOR_
   * constants. The defaults returned by getType and getColor match TYPE_CLUSTEREDCOLUMN and
   * COLOR_ORANGE.
   */
  private String type_;
  private String color_;

  /**
   * Tree links that are not part of the XML. init does not read them, makeElement and the text
   * writers do not write them, and setup(Displaygraph) does not copy them.
   */
  private IRNode parentRNode_;
  private RContext rContext_;

  /**
   * Leaves every field null, so each getter returns its default and both serializers produce an
   * element with no attributes.
   */
  public Displaygraph()
  {
  }

  /**
   * Copies attribute values through setup(Displaygraph), so the copy carries the source's defaults
   * as explicit values.
   */
  public Displaygraph(
    Displaygraph source
  )
  {
    setup( source );
  }

  /**
   * Consumes the top element of the stack; see setup(RStack).
   */
  public Displaygraph(
    RStack rstack
  )
  {
    setup( rstack );
  }

  /**
   * Reads only the document's root element.
   */
  public Displaygraph(
    final Document doc
  )
  {
    setup( doc.getDocumentElement() );
  }

  public Displaygraph(
    Element element
  )
  {
    setup( element );
  }

  /**
   * Parses the whole file into a document and then reads its root element. I/O, SAX and parser
   * configuration failures all propagate, so no object is built.
   */
  public Displaygraph(
    File f
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( f );
  }

  public Displaygraph(
    String uri
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( uri );
  }

  public Displaygraph(
    URL url
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( url );
  }

  public Displaygraph(
    InputStream is
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( is );
  }

  public Displaygraph(
    org.xml.sax.InputSource is
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( is );
  }

  public Displaygraph(
    java.io.Reader reader
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( reader );
  }

  /**
   * Copies through the source's getters, not its fields, which makes defaults explicit. For
   * example, a source with width_ null gives width_ "800" here, and the copy then writes
   * width="800" while the source writes no width. getShow returns a primitive, so setShow(boolean)
   * is chosen and show_ becomes non-null, true when the source had none. The parentRNode_ and
   * rContext_ links of this object stay as they were.
   */
  public void setup(
    Displaygraph source
  )
  {
    setIdref( source.getIdref() );
    setWidth( source.getWidth() );
    setHeight( source.getHeight() );
    setTitle( source.getTitle() );
    setVtitle( source.getVtitle() );
    setHtitle( source.getHtitle() );
    setPieFontSize( source.getPieFontSize() );
    setPieLabelLength( source.getPieLabelLength() );
    setGraphFontSize( source.getGraphFontSize() );
    setShow( source.getShow() );
    setType( source.getType() );
    setColor( source.getColor() );
  }

  /**
   * Only the root element is examined; other top-level nodes such as comments are ignored.
   */
  public void setup( final Document doc )
  {
    setup( doc.getDocumentElement() );
  }

  public void setup(
    Element element
  )
  {
    init( element );
  }

  /**
   * Pops the element, so the stack has already moved past it when this returns. Use
   * isMatch(RStack) first to test it without consuming anything.
   */
  public void setup(
    RStack rstack
  )
  {
    init( rstack.popElement() );
  }

  /**
   * Each of the twelve fields is reassigned from the attribute of the same name, so nothing from
   * an earlier setup survives. Only attributes are read; child content of the element is not
   * examined here.
   */
  private void init(
    Element element
  )
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();

    RStack rstack = new RStack( element );

    idref_ = URelaxer.getAttributePropertyAsString(
        element, "idref" );
    width_ = URelaxer.getAttributePropertyAsString(
        element, "width" );
    height_ = URelaxer.getAttributePropertyAsString(
        element, "height" );
    title_ = URelaxer.getAttributePropertyAsString(
        element, "title" );
    vtitle_ = URelaxer.getAttributePropertyAsString(
        element, "vtitle" );
    htitle_ = URelaxer.getAttributePropertyAsString(
        element, "htitle" );
    pieFontSize_ = URelaxer.getAttributePropertyAsString(
        element, "pieFontSize" );
    pieLabelLength_ = URelaxer.getAttributePropertyAsString(
        element, "pieLabelLength" );
    graphFontSize_ = URelaxer.getAttributePropertyAsString(
        element, "graphFontSize" );
    // Read as a Boolean object rather than a primitive, so the field can keep the unset state.
    show_ = URelaxer.getAttributePropertyAsBooleanObject(
        element, "show" );
    type_ = URelaxer.getAttributePropertyAsString(
        element, "type" );
    color_ = URelaxer.getAttributePropertyAsString(
        element, "color" );
  }

  /**
   * Delegates to the factory's createDisplaygraph with this object, so the kind of copy returned
   * depends on which factory AppschemaFactory provides.
   */
  public Object clone(
  )
  {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createDisplaygraph( this );
  }

  /**
   * Builds a new displaygraph element and appends it as the last child of parent. Each call
   * appends another element, so calling twice on the same parent gives two siblings.
   */
  public void makeElement( Node parent )
  {
    Document owner;
    // Under DOM, a Document's own getOwnerDocument returns null, so a document parent has to act
    // as its own owner. This is the case makeDocument uses to create the root element.
    if ( parent instanceof Document )
    {
      owner = (Document)parent;
    }
    else
    {
      owner = parent.getOwnerDocument();
    }

    Element element = owner.createElement( "displaygraph" );

    // Tests the raw fields, not the getters, so unset attributes are left out instead of written
    // with their defaults. A freshly constructed object yields an element with no attributes.
    if ( idref_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "idref", idref_ );
    }
    if ( width_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "width", width_ );
    }
    if ( height_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "height", height_ );
    }
    if ( title_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "title", title_ );
    }
    if ( vtitle_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "vtitle", vtitle_ );
    }
    if ( htitle_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "htitle", htitle_ );
    }
    if ( pieFontSize_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "pieFontSize", pieFontSize_ );
    }
    if ( pieLabelLength_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "pieLabelLength", pieLabelLength_ );
    }
    if ( graphFontSize_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "graphFontSize", graphFontSize_ );
    }
    if ( show_ != null )
    {
      URelaxer.setAttributePropertyByBoolean(
          element, "show", show_ );
    }
    if ( type_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "type", type_ );
    }
    if ( color_ != null )
    {
      URelaxer.setAttributePropertyByString(
          element, "color", color_ );
    }
    // Appended only after all attributes are set, so the parent never holds a partly filled
    // element.
    parent.appendChild( element );
  }

  /**
   * Converts the file to a URL and reuses the URL parsing path.
   */
  public void setup(
    File f
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( f.toURL() );
  }

  /**
   * The string is handed to UJAXP.getDocument as a URI and parsed into a full document before the
   * root is read.
   */
  public void setup(
    String uri
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( UJAXP.getDocument( uri, 0 ) );
  }

  public void setup(
    URL url
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( UJAXP.getDocument( url, 0 ) );
  }

  public void setup(
    InputStream is
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( UJAXP.getDocument( is, 0 ) );
  }

  public void setup(
    org.xml.sax.InputSource is
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( UJAXP.getDocument( is, 0 ) );
  }

  public void setup(
    java.io.Reader reader
  )
      throws java.io.IOException
      , org.xml.sax.SAXException
      , javax.xml.parsers.ParserConfigurationException
  {
    setup( UJAXP.getDocument( reader, 0 ) );
  }

  /**
   * Creates a new empty document and makes this object's element its root, using the Document
   * branch of makeElement.
   */
  public Document makeDocument()
      throws ParserConfigurationException
  {
    Document document = UJAXP.makeDocument();

    makeElement( document );

    return document;
  }

  public final String getIdref()
  {
    return idref_;
  }

  public final void setIdref(
    String idref
  )
  {
    idref_ = idref;
  }

  /**
   * Returns "800" while width_ is null. The default is only reported and never stored, so
   * makeElement and the text writers still omit the attribute.
   */
  public final String getWidth()
  {
    if ( width_ == null )
    {
      return "800";
    }
    return width_;
  }

  public final void setWidth(
    String width
  )
  {
    width_ = width;
  }

  /**
   * Returns "500" while height_ is null; the field stays null.
   */
  public final String getHeight()
  {
    if ( height_ == null )
    {
      return "500";
    }
    return height_;
  }

  public final void setHeight(
    String height
  )
  {
    height_ = height;
  }

  public final String getTitle()
  {
    return title_;
  }

  public final void setTitle(
    String title
  )
  {
    title_ = title;
  }

  public final String getVtitle()
  {
    return vtitle_;
  }

  public final void setVtitle(
    String vtitle
  )
  {
    vtitle_ = vtitle;
  }

  public final String getHtitle()
  {
    return htitle_;
  }

  public final void setHtitle(
    String htitle
  )
  {
    htitle_ = htitle;
  }

  /**
   * Returns "12" while pieFontSize_ is null; the field stays null.
   */
  public final String getPieFontSize()
  {
    if ( pieFontSize_ == null )
    {
      return "12";
    }
    return pieFontSize_;
  }

  public final void setPieFontSize(
    String pieFontSize
  )
  {
    pieFontSize_ = pieFontSize;
  }

  /**
   * Returns "10" while pieLabelLength_ is null; the field stays null.
   */
  public final String getPieLabelLength()
  {
    if ( pieLabelLength_ == null )
    {
      return "10";
    }
    return pieLabelLength_;
  }

  public final void setPieLabelLength(
    String pieLabelLength
  )
  {
    pieLabelLength_ = pieLabelLength;
  }

  /**
   * Returns "12" while graphFontSize_ is null; the field stays null.
   */
  public final String getGraphFontSize()
  {
    if ( graphFontSize_ == null )
    {
      return "12";
    }
    return graphFontSize_;
  }

  public final void setGraphFontSize(
    String graphFontSize
  )
  {
    graphFontSize_ = graphFontSize;
  }

  /**
   * An unset flag reads as true.
   */
  public boolean getShow()
  {
    if ( show_ == null )
    {
      return true;
    }
    return show_.booleanValue();
  }

  /**
   * The caller chooses the fallback for an unset flag. On a fresh object, getShow(false) returns
   * false while getShow() returns true.
   */
  public boolean getShow( boolean show )
  {
    if ( show_ == null )
    {
      return show;
    }
    return show_.booleanValue();
  }

  /**
   * Returns the raw field, which may be null; use it to tell an unset flag from an explicit one.
   */
  public Boolean getShowAsBoolean()
  {
    return show_;
  }

  /**
   * True only after show has been read from an element or set to a non-null value.
   */
  public boolean checkShow()
  {
    return ( show_ != null );
  }

  /**
   * Wraps the primitive, so show_ is non-null afterwards and the show attribute will be written.
   */
  public void setShow(
    boolean show
  )
  {
    show_ = new Boolean( show );
  }

  /**
   * Accepts null, which puts the flag back into the unset state: getShow() reports true again and
   * the attribute is omitted on output.
   */
  public void setShow(
    Boolean show
  )
  {
    show_ = show;
  }

  /**
   * Returns "clusteredColumn", the value of TYPE_CLUSTEREDCOLUMN, while type_ is null.
   */
  public final String getType()
  {
    if ( type_ == null )
    {
      return "clusteredColumn";
    }
    return type_;
  }

  public final void setType(
    String type
  )
  {
    type_ = type;
  }

  /**
   * Returns "orange", the value of COLOR_ORANGE, while color_ is null.
   */
  public final String getColor()
  {
    if ( color_ == null )
    {
      return "orange";
    }
    return color_;
  }

  public final void setColor(
    String color
  )
  {
    color_ = color;
  }

  /**
   * Collects the element's text in a StringBuffer and returns it. No XML declaration is added in
   * front.
   */
  public String makeTextDocument()
  {
    StringBuffer buf = new StringBuffer();

    makeTextElement( buf );

    return new String( buf );
  }

  /**
   * Writes the element as a start tag and end tag with nothing between them, because it holds no
   * content. Each attribute is written only when its field is non-null. Its value then comes from
   * the getter, which at that point returns the field itself, and passes through
   * URelaxer.escapeAttrQuot before being placed between double quotes.
   */
  public void makeTextElement( StringBuffer buf
  )
  {
    buf.append( "<displaygraph" );

    if ( idref_ != null )
    {
      buf.append( " idref=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getIdref()
              ) ) );
      buf.append( "\"" );
    }
    if ( width_ != null )
    {
      buf.append( " width=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getWidth()
              ) ) );
      buf.append( "\"" );
    }
    if ( height_ != null )
    {
      buf.append( " height=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getHeight()
              ) ) );
      buf.append( "\"" );
    }
    if ( title_ != null )
    {
      buf.append( " title=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getTitle()
              ) ) );
      buf.append( "\"" );
    }
    if ( vtitle_ != null )
    {
      buf.append( " vtitle=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getVtitle()
              ) ) );
      buf.append( "\"" );
    }
    if ( htitle_ != null )
    {
      buf.append( " htitle=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getHtitle()
              ) ) );
      buf.append( "\"" );
    }
    if ( pieFontSize_ != null )
    {
      buf.append( " pieFontSize=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getPieFontSize()
              ) ) );
      buf.append( "\"" );
    }
    if ( pieLabelLength_ != null )
    {
      buf.append( " pieLabelLength=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getPieLabelLength()
              ) ) );
      buf.append( "\"" );
    }
    if ( graphFontSize_ != null )
    {
      buf.append( " graphFontSize=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getGraphFontSize()
              ) ) );
      buf.append( "\"" );
    }
    // The show value comes from the primitive getShow and is written without escaping, since it is
    // only a boolean's text.
    if ( show_ != null )
    {
      buf.append( " show=\"" );
      buf.append( URelaxer.getString(
              getShow()
          ) );
      buf.append( "\"" );
    }
    if ( type_ != null )
    {
      buf.append( " type=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getType()
              ) ) );
      buf.append( "\"" );
    }
    if ( color_ != null )
    {
      buf.append( " color=\"" );
      buf.append( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getColor()
              ) ) );
      buf.append( "\"" );
    }

    // Closes the start tag and writes the end tag right away, giving the empty element that
    // isMatch accepts when read back.
    buf.append( ">" );

    buf.append( "</displaygraph>" );
  }

  /**
   * Produces the same text as the StringBuffer version but writes it directly. An IOException
   * propagates immediately and can leave a partial tag in the writer.
   */
  public void makeTextElement( Writer buf
  )
        throws java.io.IOException
  {
    buf.write( "<displaygraph" );

    if ( idref_ != null )
    {
      buf.write( " idref=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getIdref()
              ) ) );
      buf.write( "\"" );
    }
    if ( width_ != null )
    {
      buf.write( " width=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getWidth()
              ) ) );
      buf.write( "\"" );
    }
    if ( height_ != null )
    {
      buf.write( " height=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getHeight()
              ) ) );
      buf.write( "\"" );
    }
    if ( title_ != null )
    {
      buf.write( " title=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getTitle()
              ) ) );
      buf.write( "\"" );
    }
    if ( vtitle_ != null )
    {
      buf.write( " vtitle=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getVtitle()
              ) ) );
      buf.write( "\"" );
    }
    if ( htitle_ != null )
    {
      buf.write( " htitle=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getHtitle()
              ) ) );
      buf.write( "\"" );
    }
    if ( pieFontSize_ != null )
    {
      buf.write( " pieFontSize=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getPieFontSize()
              ) ) );
      buf.write( "\"" );
    }
    if ( pieLabelLength_ != null )
    {
      buf.write( " pieLabelLength=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getPieLabelLength()
              ) ) );
      buf.write( "\"" );
    }
    if ( graphFontSize_ != null )
    {
      buf.write( " graphFontSize=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getGraphFontSize()
              ) ) );
      buf.write( "\"" );
    }
    if ( show_ != null )
    {
      buf.write( " show=\"" );
      buf.write( URelaxer.getString(
              getShow()
          ) );
      buf.write( "\"" );
    }
    if ( type_ != null )
    {
      buf.write( " type=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getType()
              ) ) );
      buf.write( "\"" );
    }
    if ( color_ != null )
    {
      buf.write( " color=\"" );
      buf.write( URelaxer.escapeAttrQuot(
          URelaxer.getString(
              getColor()
              ) ) );
      buf.write( "\"" );
    }

    buf.write( ">" );

    buf.write( "</displaygraph>" );
  }

  /**
   * Produces the same text as the other two versions. PrintWriter does not throw IOException, so a
   * write failure is only visible afterwards through the writer's checkError.
   */
  public void makeTextElement(
    PrintWriter pw
  )
  {
    pw.print( "<displaygraph" );

    if ( idref_ != null )
    {
      pw.print( " idref=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getIdref()
              ) ) );
      pw.print( "\"" );
    }
    if ( width_ != null )
    {
      pw.print( " width=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getWidth()
              ) ) );
      pw.print( "\"" );
    }
    if ( height_ != null )
    {
      pw.print( " height=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getHeight()
              ) ) );
      pw.print( "\"" );
    }
    if ( title_ != null )
    {
      pw.print( " title=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getTitle()
              ) ) );
      pw.print( "\"" );
    }
    if ( vtitle_ != null )
    {
      pw.print( " vtitle=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getVtitle()
              ) ) );
      pw.print( "\"" );
    }
    if ( htitle_ != null )
    {
      pw.print( " htitle=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getHtitle()
              ) ) );
      pw.print( "\"" );
    }
    if ( pieFontSize_ != null )
    {
      pw.print( " pieFontSize=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getPieFontSize()
              ) ) );
      pw.print( "\"" );
    }
    if ( pieLabelLength_ != null )
    {
      pw.print( " pieLabelLength=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getPieLabelLength()
              ) ) );
      pw.print( "\"" );
    }
    if ( graphFontSize_ != null )
    {
      pw.print( " graphFontSize=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getGraphFontSize()
              ) ) );
      pw.print( "\"" );
    }
    if ( show_ != null )
    {
      pw.print( " show=\"" );
      pw.print(
          URelaxer.getString(
              getShow()
          ) );
      pw.print( "\"" );
    }
    if ( type_ != null )
    {
      pw.print( " type=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getType()
              ) ) );
      pw.print( "\"" );
    }
    if ( color_ != null )
    {
      pw.print( " color=\"" );
      pw.print(
          URelaxer.escapeAttrQuot(
              URelaxer.getString(
                  getColor()
              ) ) );
      pw.print( "\"" );
    }

    pw.print( ">" );

    pw.print( "</displaygraph>" );
  }

  public void makeTextAttribute(
    StringBuffer buf
  )
  {
  }

  public void makeTextAttribute(
    Writer buf
  )
        throws java.io.IOException
  {
  }

  public void makeTextAttribute(
    PrintWriter pw
  )
  {
  }

  /**
   * Goes through getIdref, so it converts exactly the value that getter returns.
   */
  public String getIdrefAsString()
  {
    return ( URelaxer.getString(
            getIdref()
            ) );
  }

  /**
   * Goes through getWidth, so an unset width is converted from its default "800" rather than from
   * null.
   */
  public String getWidthAsString()
  {
    return ( URelaxer.getString(
            getWidth()
            ) );
  }

  /**
   * An unset height is converted from its default "500".
   */
  public String getHeightAsString()
  {
    return ( URelaxer.getString(
            getHeight()
            ) );
  }

  public String getTitleAsString()
  {
    return ( URelaxer.getString(
            getTitle()
            ) );
  }

  public String getVtitleAsString()
  {
    return ( URelaxer.getString(
            getVtitle()
            ) );
  }

  public String getHtitleAsString()
  {
    return ( URelaxer.getString(
            getHtitle()
            ) );
  }

  /**
   * An unset value is converted from its default "12".
   */
  public String getPieFontSizeAsString()
  {
    return ( URelaxer.getString(
            getPieFontSize()
            ) );
  }

  /**
   * An unset value is converted from its default "10".
   */
  public String getPieLabelLengthAsString()
  {
    return ( URelaxer.getString(
            getPieLabelLength()
            ) );
  }

  /**
   * An unset value is converted from its default "12".
   */
  public String getGraphFontSizeAsString()
  {
    return ( URelaxer.getString(
            getGraphFontSize()
            ) );
  }

  /**
   * Converts the primitive from getShow(), so an unset flag gives the text for true.
   */
  public String getShowAsString()
  {
    return ( URelaxer.getString(
            getShow()
        ) );
  }

  /**
   * An unset type is converted from "clusteredColumn".
   */
  public String getTypeAsString()
  {
    return ( URelaxer.getString(
            getType()
            ) );
  }

  /**
   * An unset color is converted from "orange".
   */
  public String getColorAsString()
  {
    return ( URelaxer.getString(
            getColor()
            ) );
  }

  /**
   * String attributes need no conversion, so each ByString setter passes the value on unchanged,
   * null included.
   */
  public void setIdrefByString(
    String value
  )
  {
    setIdref(
            value );
  }

  public void setWidthByString(
    String value
  )
  {
    setWidth(
            value );
  }

  public void setHeightByString(
    String value
  )
  {
    setHeight(
            value );
  }

  public void setTitleByString(
    String value
  )
  {
    setTitle(
            value );
  }

  public void setVtitleByString(
    String value
  )
  {
    setVtitle(
            value );
  }

  public void setHtitleByString(
    String value
  )
  {
    setHtitle(
            value );
  }

  public void setPieFontSizeByString(
    String value
  )
  {
    setPieFontSize(
            value );
  }

  public void setPieLabelLengthByString(
    String value
  )
  {
    setPieLabelLength(
            value );
  }

  public void setGraphFontSizeByString(
    String value
  )
  {
    setGraphFontSize(
            value );
  }

  /**
   * new Boolean(String) is true only for "true" in any letter case, so input such as "yes", "1" or
   * null gives false. The result is stored as a non-null flag, so even null input makes checkShow
   * return true.
   */
  public void setShowByString(
    String value
  )
  {
    setShow(
        new Boolean( value ).booleanValue() );
  }

  public void setTypeByString(
    String value
  )
  {
    setType(
            value );
  }

  public void setColorByString(
    String value
  )
  {
    setColor(
            value );
  }

  /**
   * Returns the text form of the element. If building it throws any exception, it falls back to
   * Object's class-and-hash form.
   */
  public String toString()
  {
    try
    {
      return makeTextDocument();
    }
    catch ( Exception e )
    {
      return super.toString();
    }
  }

  public final IRNode rGetParentRNode()
  {
    return parentRNode_;
  }

  public final void rSetParentRNode( IRNode node )
  {
    parentRNode_ = node;
  }

  /**
   * Collects child nodes for context propagation. The list is never filled, so the result is
   * always a zero-length array, which matches an element that isMatch requires to be empty.
   */
  public IRNode[] rGetRNodes()
  {
    List classNodes = new ArrayList();
    
    IRNode[] rNodes = new IRNode[ classNodes.size() ];

    return (IRNode[])classNodes.toArray( rNodes );
  }

  public final RContext rGetRContext()
  {
    return rContext_;
  }

  /**
   * Sets this node's own context and then pushes it to each child node. Since rGetRNodes returns
   * none, only the field changes.
   */
  public final void rSetRContext( RContext context )
  {
    rContext_ = context;

    IRNode[] rNodes = rGetRNodes();

    for ( int i = 0; i < rNodes.length; ++i )
    {
      rNodes[ i ].rSetRContext( rContext_ );
    }
  }

  /**
   * Uses this node's context if one is set; otherwise asks the parent, which repeats the same
   * steps up the chain. It returns null at a root that has no context anywhere above it.
   */
  public RContext rGetRContextResolved()
  {
    if ( rContext_ != null )
    {
      return rContext_;
    }

    if ( parentRNode_ == null )
    {
      return null;
    }

    return parentRNode_.rGetRContextResolved();
  }

  /**
   * Looks up the idref in this node's own rContext_ only, not in rGetRContextResolved, so it
   * returns null when only an ancestor holds a context. With a context present, it passes
   * getIdref(), which is null when no idref was set.
   */
  public IRNode getIdrefAsIRNode()
  {
    if ( rContext_ == null )
    {
      return null;
    }

    return rContext_.getIRNode( getIdref() );
  }

  /**
   * Accepts only an element named displaygraph whose content leaves an RStack over it empty.
   * Attributes are not checked, so an element with unexpected attribute values still matches.
   */
  public static boolean isMatch( Element value )
  {
    if ( !URelaxer.isTargetElement( value, "displaygraph" ) )
    {
      return false;
    }

    RStack rstack = new RStack( value );
    
    boolean matchRet = false;

    if ( !rstack.isEmptyElement() )
    {
      return false;
    }

    return true;
  }

  /**
   * Peeks without consuming, and returns false when the stack has no element left.
   */
  public static boolean isMatch( RStack rstack )
  {
    Element value = rstack.peekElement();

    if ( value == null )
    {
      return false;
    }

    return isMatch( value );
  }

  /**
   * Pops the element only on a match. On a mismatch the stack is unchanged, so the caller can try
   * another alternative at the same position.
   */
  public static boolean isMatchHungry( RStack rstack )
  {
    Element value = rstack.peekElement();

    if ( value == null )
    {
      return false;
    }

    if ( isMatch( value ) )
    {
      rstack.popElement();
      return true;
    }

    return false;
  }
}
