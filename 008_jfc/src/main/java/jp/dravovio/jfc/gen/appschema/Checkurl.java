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
 *
 * Binding of the element <b><code>checkurl</code></b>:
 * an optional <code>warning</code> attribute and a list of
 * <code>accept_urlschema</code> string elements.
 *
 */
public class Checkurl implements Serializable,
                                 Cloneable,
                                 IRNode,
                                 IModelitemChoice
{
  /**
   *
   * The property that will be used as an attribute of the
   * element <b><code>checkurl</code></b>.
   *
   */
  private java.lang.Boolean warning_;

  /**
   *
   * The property that will be used as an element of the
   * element <b><code>checkurl</code></b>.
   *
   */
  private java.util.List acceptUrlschema_ = new ArrayList();

  /**
   *
   * Need as a <b><code>IRNode</code></b> data.
   *
   */
  private IRNode parentRNode_;

  /**
   *
   * Need as a <b><code>IRNode</code></b> data.
   *
   */
  private RContext rContext_;

  /**
   *
   * Constructs an empty object.
   *
   */
  public Checkurl()
  {
  }

  /**
   *
   * Constructs the object initialized by the supplied object.
   *
   * @param source  the source object
   *
   */
  public Checkurl(Checkurl source)
  {
    // An unset warning in the source stays unset here; see setup(Checkurl).
    setup(source);
  }

  /**
   *
   * Constructs a new object of the object which is popped from
   * a stack of elements.
   *
   * @param stack  a stack of elements
   *
   */
  public Checkurl(RStack stack)
  {
    setup(stack);
  }

  /**
   *
   * Constructs a new object from <b><code>Document</code></b>.
   * Sets a document element as the element of this class.
   *
   * @param doc  the DOM document
   *             the class of which is defined by
   *             JAXP (Java API for XML Processing) in the package
   *             <b><code>org.w3c.dom</code></b>
   *
   */
  public Checkurl(Document doc)
  {
    // Only the root element is read; the document itself is not kept.
    setup(doc.getDocumentElement());
  }

  /**
   *
   * Constructs a new object from <b><code>Element</code></b>.
   *
   * @param element  the element of the object
   *                 the class of which is defined by
   *                 JAXP (Java API for XML Processing) in the package
   *                 <b><code>org.w3c.dom</code></b>
   *
   */
  public Checkurl(Element element)
  {
    setup(element);
  }

  /**
   *
   * Constructs a new object from <b><code>File</code></b>.
   *
   * @param file  the file
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(File)
   *
   */
  public Checkurl(File file) throws IOException,
                                    SAXException,
                                    ParserConfigurationException
  {
    setup(file);
  }

  /**
   *
   * Constructs a new object from <b><code>String</code></b>.
   * The string indicates a file name(absolute path) or
   * a URI which represents the target document list for the parse.
   *
   * @param uri  the URI of the parse targets
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(String)
   *
   */
  public Checkurl(String uri) throws IOException,
                                     SAXException,
                                     ParserConfigurationException
  {
    setup(uri);
  }

  /**
   *
   * Constructs a new object from <b><code>URL</code></b>.
   *
   * @param url  the URL of the parse targets
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(URL)
   *
   */
  public Checkurl(URL url) throws IOException,
                                  SAXException,
                                  ParserConfigurationException
  {
    setup(url);
  }

  /**
   *
   * Constructs a new object from <b><code>InputStream</code></b>.
   *
   * @param in  an input stream
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(InputStream)
   *
   */
  public Checkurl(InputStream in) throws IOException,
                                         SAXException,
                                         ParserConfigurationException
  {
    setup(in);
  }

  /**
   *
   * Constructs a new object from <b><code>InputSource</code></b>.
   *
   * @param is  an input source
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(InputSource)
   *
   */
  public Checkurl(InputSource is) throws IOException,
                                         SAXException,
                                         ParserConfigurationException
  {
    setup(is);
  }

  /**
   *
   * Constructs a new object from <b><code>Reader</code></b>.
   *
   * @param reader  a reader
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(Reader)
   *
   */
  public Checkurl(Reader reader) throws IOException,
                                        SAXException,
                                        ParserConfigurationException
  {
    setup(reader);
  }

  /**
   *
   * Set up the properties from the supplied object to this object.
   *
   * @param source  the source object
   *
   */
  public void setup(Checkurl source)
  {
    // The Boolean getter keeps an unset warning in the source as null, so a copy of an object
    // without the attribute also leaves it out when serialized.
    setWarning(source.getWarningAsBoolean());
    // The getter returns a fresh array, so the two objects never share one list. Copying from this
    // object itself also works, since the array is taken before the list is cleared.
    setAcceptUrlschema(source.getAcceptUrlschema());
  }

  /**
   *
   * Set up the properties from the supplied document to this object.
   *
   * @param doc  the DOM document
   *             the class of which is defined by
   *             JAXP (Java API for XML Processing) in the package
   *             <b><code>org.w3c.dom</code></b>
   *
   */
  public void setup(Document doc)
  {
    setup(doc.getDocumentElement());
  }

  /**
   *
   * Set up the properties from the supplied element to this object.
   *
   * @param element  the element
   *                 the class of which is defined by
   *                 JAXP (Java API for XML Processing) in the package
   *                 <b><code>org.w3c.dom</code></b>
   *
   */
  public void setup(Element element)
  {
    init(element);
  }

  /**
   *
   * Set up the properties from the supplied object to this object
   * by poping the stack of elements.
   *
   * @param stack  a stack of elements
   *
   */
  public void setup(RStack stack)
  {
    // Pops the element, so the stack moves past it for whoever reads it next.
    init(stack.popElement());
  }

  /**
   *
   * Implementation of the set up.
   *
   * @param element  the element of the object
   *                 the class of which is defined by
   *                 JAXP (Java API for XML Processing) in the package
   *                 <b><code>org.w3c.dom</code></b>
   *
   */
  private void init(Element element)
  {
    AppschemaFactory.getFactory();

    // The child stack is built from the same element whose attribute is read next; only the list
    // is read through it.
    RStack stack = new RStack(element);

    warning_ = URelaxer.getAttributePropertyAsBooleanObject(element, "warning");

    // Replaces the list object itself rather than its contents.
    acceptUrlschema_ = URelaxer.getElementPropertyAsStringListByStack(stack, "accept_urlschema");
  }

  /**
   *
   * Returns a clone of this object.
   *
   * @return a clone of this object
   *
   */
  public Object clone()
  {
    // The copy is created by the factory from this object; Object.clone is not used.
    IAppschemaFactory factory = AppschemaFactory.getFactory();

    return factory.createCheckurl(this);
  }

  /**
   *
   * Make an element to the supplied node.
   *
   * @param parent  the parent node of the element
   *                the class of which is defined by
   *                JAXP (Java API for XML Processing) in the package
   *                <b><code>org.w3c.dom</code></b>
   *
   * @see org.w3c.dom.Document
   * @see Node
   *
   */
  public void makeElement(Node parent)
  {
    Document doc;

    if (parent instanceof Document)
    {
      doc = (Document)parent;
    }
    else
    {
      // A Document has no owner document of its own, so it has to be used directly;
      // getOwnerDocument on it would give null.
      doc = parent.getOwnerDocument();
    }

    org.w3c.dom.Element element = doc.createElement("checkurl");

    // The attribute is written only when set, so an absent warning stays absent in the output.
    if (warning_ != null)
    {
      URelaxer.setAttributePropertyByBoolean(element, "warning", warning_);
    }

    URelaxer.setElementPropertyByStringList(element, "accept_urlschema", acceptUrlschema_);

    parent.appendChild(element);
  }

  /**
   *
   * Set up the properties from the supplied file to this object.
   *
   * @param file  the file
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(URL)
   *
   */
  public void setup(File file) throws IOException,
                                      SAXException,
                                      ParserConfigurationException
  {
    // The file is turned into a URL and read the same way as setup(URL).
    setup(file.toURL());
  }

  /**
   *
   * Set up the properties from the supplied URI list to this object.
   * The string indicates a file name(absolute path) or
   * a URI.
   *
   * @param uri  the URL of the parse targets
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(Document)
   *
   */
  public void setup(String uri) throws IOException,
                                       SAXException,
                                       ParserConfigurationException
  {
    setup(UJAXP.getDocument(uri, 0));
  }

  /**
   *
   * Set up the properties from the supplied URL list to this object.
   *
   * @param url  the URL of the parse targets
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(Document)
   *
   */
  public void setup(URL url) throws IOException,
                                    SAXException,
                                    ParserConfigurationException
  {
    setup(UJAXP.getDocument(url, 0));
  }

  /**
   *
   * Set up the properties from the supplied input stream to this object.
   *
   * @param in  an input stream
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(Document)
   *
   */
  public void setup(InputStream in) throws IOException,
                                          SAXException,
                                          ParserConfigurationException
  {
    setup(UJAXP.getDocument(in, 0));
  }

  /**
   *
   * Set up the properties from the supplied input source to this object.
   *
   * @param is  an input source
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(Document)
   *
   */
  public void setup(InputSource is) throws IOException,
                                           SAXException,
                                           ParserConfigurationException
  {
    setup(UJAXP.getDocument(is, 0));
  }

  /**
   *
   * Set up the properties from the supplied reader to this object.
   *
   * @param reader  a reader
   *
   * @exception IOException               an I/O error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception SAXException              a SAX error
   *                                      during sets up <b><code>Checkurl</code></b>
   * @exception ParserConfigurationException  a parser error
   *                                          during sets up <b><code>Checkurl</code></b>
   *
   * @see #setup(Document)
   *
   */
  public void setup(Reader reader) throws IOException,
                                          SAXException,
                                          ParserConfigurationException
  {
    setup(UJAXP.getDocument(reader, 0));
  }

  /**
   *
   * Make a XML document out of this object.
   *
   * @return a document out of this object.
   *         The class of which is defined by
   *         JAXP (Java API for XML Processing) in the package
   *         <b><code>org.w3c.dom</code></b>
   *
   * @exception ParserConfigurationException  a parser error
   *                                          during making <b><code>Document</code></b>
   *
   */
  public Document makeDocument() throws ParserConfigurationException
  {
    Document doc = UJAXP.makeDocument();

    // On the new, empty document the appended element becomes the root element.
    makeElement(doc);

    return doc;
  }

  /**
   *
   * Returns the value of <b><code>warning_</code></b>
   * if it exists, otherwise returns <b><code>false</code></b>.
   *
   * @return the value of <b><code>warning_</code></b>
   *         if it exists, otherwise returns <b><code>false</code></b>
   *
   */
  public boolean getWarning()
  {
    // An unset warning reads as false. Use checkWarning or getWarningAsBoolean to tell unset from
    // false.
    if (warning_ == null)
    {
      return false;
    }

    return warning_.booleanValue();
  }

  /**
   *
   * Returns the value of <b><code>warning_</code></b>
   * if it exists, otherwise returns the specified default value.
   *
   * @param def  the default value
   *
   * @return the value of <b><code>warning_</code></b>
   *         if it exists, otherwise returns the specified default value
   *
   */
  public boolean getWarning(boolean def)
  {
    if (warning_ == null)
    {
      return def;
    }

    return warning_.booleanValue();
  }

  /**
   *
   * Returns the value of <b><code>warning_</code></b>
   * if it exists, otherwise returns null value.
   *
   * @return returns the value of <b><code>warning_</code></b>
   *         if it exists, otherwise returns null value
   *
   */
  public Boolean getWarningAsBoolean()
  {
    return warning_;
  }

  /**
   *
   * Check if the value of <b><code>warning_</code></b> exists or not.
   *
   * @return true if the value of <b><code>warning_</code></b> exists, otherwise false
   *
   */
  public boolean checkWarning()
  {
    return warning_ != null;
  }

  /**
   *
   * Sets the primitive value of <b><code>boolean</code></b> to
   * <b><code>warning_</code></b>.
   *
   * @param warning  the property value
   *
   */
  public void setWarning(boolean warning)
  {
    // Stores a boxed value, so checkWarning returns true afterwards, even for false.
    warning_ = new java.lang.Boolean(warning);
  }

  /**
   *
   * Sets the value of <b><code>warning_</code></b>.
   *
   * @param warning  the property value
   *
   */
  public void setWarning(Boolean warning)
  {
    // Passing null unsets the attribute, so it is left out when written.
    warning_ = warning;
  }

  /**
   *
   * Returns the value of <b><code>acceptUrlschema_</code></b> as array class.
   *
   * @return the value of <b><code>acceptUrlschema_</code></b>
   *
   */
  public final String[] getAcceptUrlschema()
  {
    // The array is new and sized to the list, so callers may change it without touching this
    // object.
    String[] array = new String[acceptUrlschema_.size()];

    return (String[])acceptUrlschema_.toArray(array);
  }

  /**
   *
   * Sets the values of <b><code>acceptUrlschema_</code></b>
   * by clearing it first.
   *
   * @param acceptUrlschema  the property values
   *
   */
  public final void setAcceptUrlschema(String[] acceptUrlschema)
  {
    acceptUrlschema_.clear();

    // A null array just leaves the list empty.
    if (acceptUrlschema != null)
    {
      for (int i = 0; i < acceptUrlschema.length; i++)
      {
        addAcceptUrlschema(acceptUrlschema[i]);
      }
    }
  }

  /**
   *
   * Sets the value of <b><code>acceptUrlschema_</code></b>
   * by clearing it first.
   *
   * @param acceptUrlschema  the property value
   *
   */
  public final void setAcceptUrlschema(String acceptUrlschema)
  {
    // Afterwards the list holds exactly this one value, even when it is null.
    acceptUrlschema_.clear();

    addAcceptUrlschema(acceptUrlschema);
  }

  /**
   *
   * Adds the value to <b><code>acceptUrlschema_</code></b>.
   *
   * @param acceptUrlschema  the property value
   *
   */
  public final void addAcceptUrlschema(String acceptUrlschema)
  {
    acceptUrlschema_.add(acceptUrlschema);
  }

  /**
   *
   * Adds the values to <b><code>acceptUrlschema_</code></b>.
   *
   * @param acceptUrlschema  the property values
   *
   */
  public final void addAcceptUrlschema(String[] acceptUrlschema)
  {
    // A null array throws NullPointerException before anything is added.
    for (int i = 0; i < acceptUrlschema.length; i++)
    {
      addAcceptUrlschema(acceptUrlschema[i]);
    }
  }

  /**
   *
   * Returns the size of <b><code>acceptUrlschema_</code></b>.
   *
   * @return size of <b><code>acceptUrlschema_</code></b>
   *
   */
  public final int sizeAcceptUrlschema()
  {
    return acceptUrlschema_.size();
  }

  /**
   *
   * Returns the value as the indicated index, of <b><code>acceptUrlschema_</code></b>.
   *
   * @param index  the index of the property value
   *
   * @return the value as the indicated <code>index</code>, of <b><code>acceptUrlschema_</code></b>
   *
   */
  public final String getAcceptUrlschema(int index)
  {
    // The index must be 0 to size-1, otherwise IndexOutOfBoundsException.
    return (String)acceptUrlschema_.get(index);
  }

  /**
   *
   * Sets the value to the indicated index of <b><code>acceptUrlschema_</code></b>.
   *
   * @param index  the index of the property value
   * @param acceptUrlschema  the property value
   *
   */
  public final void setAcceptUrlschema(int index, String acceptUrlschema)
  {
    // The index must be 0 to size-1; the entry is replaced and the size does not change.
    acceptUrlschema_.set(index, acceptUrlschema);
  }

  /**
   *
   * Adds the value to the indicated index of <b><code>acceptUrlschema_</code></b>.
   *
   * @param index  the index of the property value
   * @param acceptUrlschema  the property value
   *
   */
  public final void addAcceptUrlschema(int index, String acceptUrlschema)
  {
    // The index may equal the size, which appends; later entries shift up by one.
    acceptUrlschema_.add(index, acceptUrlschema);
  }

  /**
   *
   * Removes the indicated <code>index</code> of <b><code>acceptUrlschema_</code></b>.
   *
   * @param index  the index of the property value
   *
   */
  public final void removeAcceptUrlschema(int index)
  {
    // The index must be 0 to size-1, otherwise IndexOutOfBoundsException; later entries shift down
    // by one.
    acceptUrlschema_.remove(index);
  }

  /**
   *
   * Removes the indicated <code>acceptUrlschema</code> of <b><code>acceptUrlschema_</code></b>.
   *
   * @param acceptUrlschema  the property value
   *
   */
  public final void removeAcceptUrlschema(String acceptUrlschema)
  {
    // Removes only the first equal entry, and later duplicates remain. If no entry is equal,
    // nothing changes.
    acceptUrlschema_.remove(acceptUrlschema);
  }

  /**
   *
   * Clears <b><code>acceptUrlschema_</code></b>.
   *
   */
  public final void clearAcceptUrlschema()
  {
    acceptUrlschema_.clear();
  }

  /**
   *
   * Convert this object to a text string version.
   *
   * @return a String object which represents this object.
   *
   */
  public String makeTextDocument()
  {
    StringBuffer buffer = new StringBuffer();

    // Only the element text is produced, with no XML declaration in front.
    makeTextElement(buffer);

    return new String(buffer);
  }

  /**
   *
   * This method is available for developers who want to convert each of
   * this object into a text string version.
   *
   * @param buffer  a buffer that will be added a text to by this object.
   *                <b><code>StringBuffer</code></b> will be extended by appending a text string.
   *
   */
  public void makeTextElement(StringBuffer buffer)
  {
    // The three makeTextElement overloads write the same text, so a change to one must be made to
    // all of them.
    buffer.append("<checkurl");

    if (warning_ != null)
    {
      buffer.append(" warning=\"");
      // warning_ is non-null here, so getWarning gives the stored value, never its false default.
      buffer.append(URelaxer.getString(getWarning()));
      buffer.append("\"");
    }

    buffer.append(">");

    int size = sizeAcceptUrlschema();

    for (int i = 0; i < size; i++)
    {
      buffer.append("<accept_urlschema>");
      // Each value goes through escapeCharData, so markup characters in it do not break the text
      // output.
      buffer.append(URelaxer.escapeCharData(URelaxer.getString(getAcceptUrlschema(i))));
      buffer.append("</accept_urlschema>");
    }
    buffer.append("</checkurl>");
  }

  /**
   *
   * This method is available for developers who want to convert each of
   * this object into a text string version.
   *
   * @param buffer  a writer that will be added a text to by this object.
   *
   * @exception IOException               an I/O error
   *                                      during making text elements
   *
   */
  public void makeTextElement(Writer buffer) throws IOException
  {
    buffer.write("<checkurl");

    if (warning_ != null)
    {
      buffer.write(" warning=\"");
      buffer.write(URelaxer.getString(getWarning()));
      buffer.write("\"");
    }

    buffer.write(">");

    int size = sizeAcceptUrlschema();

    for (int i = 0; i < size; i++)
    {
      buffer.write("<accept_urlschema>");
      buffer.write(URelaxer.escapeCharData(URelaxer.getString(getAcceptUrlschema(i))));
      buffer.write("</accept_urlschema>");
    }
    buffer.write("</checkurl>");
  }

  /**
   *
   * This method is available for developers who want to convert each of
   * this object into a text string version.
   *
   * @param buffer  a print writer that will be added text to by this object.
   *
   */
  public void makeTextElement(PrintWriter buffer)
  {
    buffer.print("<checkurl");

    if (warning_ != null)
    {
      buffer.print(" warning=\"");
      buffer.print(URelaxer.getString(getWarning()));
      buffer.print("\"");
    }

    buffer.print(">");

    int size = sizeAcceptUrlschema();

    for (int i = 0; i < size; i++)
    {
      buffer.print("<accept_urlschema>");
      buffer.print(URelaxer.escapeCharData(URelaxer.getString(getAcceptUrlschema(i))));
      buffer.print("</accept_urlschema>");
    }
    buffer.print("</checkurl>");
  }

  /**
   *
   * Makes a string text from itself excluding the outer tag.
   * This method must be implemented by the class which can be
   * an attribute of an element.
   *
   * @param buffer  a buffer that will be added a text to by this object.
   *                <b><code>StringBuffer</code></b> will be extended by appending a text string.
   *
   */
  public void makeTextAttribute(StringBuffer buffer)
  {
  }

  /**
   *
   * Makes a text from itself excluding the outer tag.
   * This method must be implemented by the class which can be
   * an attribute of an element.
   *
   * @param buffer  a writer that will be added a text to by this object.
   *
   * @exception IOException               an I/O error
   *                                      during making text elements
   *
   */
  public void makeTextAttribute(Writer buffer) throws IOException
  {
  }

  /**
   *
   * Makes a text from itself excluding the outer tag.
   * This method must be implemented by the class which can be
   * an attribute of an element.
   *
   * @param buffer  a writer that will be added a text to by this object.
   *
   */
  public void makeTextAttribute(PrintWriter buffer)
  {
  }

  /**
   *
   * Returns the value of <b><code>warning_</code></b> as a string.
   *
   * @return the value of <b><code>warning_</code></b>
   *
   */
  public String getWarningAsString()
  {
    // An unset warning is reported as the text for false, the same as getWarning.
    return URelaxer.getString(getWarning());
 }

  /**
   *
   * Returns the values of <b><code>acceptUrlschema_</code></b> as strings.
   *
   * @return the value of <b><code>acceptUrlschema_</code></b>
   *
   */
  public String[] getAcceptUrlschemaAsString()
  {
    int size = sizeAcceptUrlschema();
    // The array length equals the list size at this moment, for example 3 entries give a 3-element
    // array.
    String[] array = new String[size];

    for (int i = 0; i < size; i++)
    {
      array[i] = URelaxer.getString(getAcceptUrlschema(i));
    }

    return array;
  }

  /**
   *
   * Returns the value of <b><code>acceptUrlschema_</code></b> as a string
   * as the specified <code>index</code>.
   * The same value is returned by both
   * getAcceptUrlschema(int index) and getAcceptUrlschemaAsString(int index).
   *
   * @param index  the index of the value
   *
   * @return the value of <b><code>acceptUrlschema_</code></b> as a string
   *         as the specified <code>index</code>
   *
   */
  public String getAcceptUrlschemaAsString(int index)
  {
    return URelaxer.getString(getAcceptUrlschema(index));
  }

  /**
   *
   * Sets a string value to <b><code>warning_</code></b>.
   *
   * @param string  the value of the property
   *
   */
  public void setWarningByString(String string)
  {
    // Only "true", in any letter case, gives true; null and every other string give false.
    setWarning(new Boolean(string).booleanValue());
  }

  /**
   *
   * Sets string values to <b><code>acceptUrlschema_</code></b>.
   *
   * @param strings  the values of the property
   *
   */
  public void setAcceptUrlschemaByString(String[] strings)
  {
    // An empty array leaves the current values untouched, unlike setAcceptUrlschema(String[]),
    // which clears the list first. A null array throws NullPointerException.
    if (strings.length > 0)
    {
      String string = strings[0];

      // The first value replaces the whole list; the rest are appended after it, in order.
      setAcceptUrlschema(string);

      for (int i = 1; i < strings.length; i++)
      {
        string = strings[i];

        addAcceptUrlschema(string);
      }
    }
  }

  /**
   *
   * Sets a string value to <b><code>acceptUrlschema_</code></b>
   * as the specified <code>index</code>.
   *
   * @param index  as the specified <code>index</code>
   * @param value  the value of the property
   *
   */
  public void setAcceptUrlschemaByString(int index, String value)
  {
    setAcceptUrlschema(index, value);
  }

  /**
   *
   * Adds a string value to <b><code>acceptUrlschema_</code></b>.
   *
   * @param string  the value of the property
   *
   */
  public void addAcceptUrlschemaByString(String string)
  {
    addAcceptUrlschema(string);
  }

  /**
   *
   * Returns this object in string expression.
   *
   * @return this object in string expression
   *
   */
  public String toString()
  {
    try
    {
      // Falls back to the default Object text if building the text throws.
      return makeTextDocument();
    }
    catch(Exception ignored)
    {
      return super.toString();
    }
  }

  /**
   *
   * Returns its parent node.
   *
   * @return the parent node.
   *
   */
  public final IRNode rGetParentRNode()
  {
    return parentRNode_;
  }

  /**
   *
   * Sets a parent node.
   *
   * @param parentRNode  the parent node
   *
   */
  public final void rSetParentRNode(IRNode parentRNode)
  {
    parentRNode_ = parentRNode;
  }

  /**
   *
   * Returns the child nodes of this element.
   * This element has none, so a zero length array is returned.
   *
   * @return the child nodes of this element
   *
   */
  public IRNode[] rGetRNodes()
  {
    List classNodes = new ArrayList();

    // The list is always empty, so this always returns a zero-length array.
    IRNode[] nodes = new IRNode[classNodes.size()];

    return (IRNode[])classNodes.toArray(nodes);
   }

  /**
   *
   * Returns the information of the grammar which this element belongs to.
   *
   * @return the information of the grammar, or null if not set
   *
   */
  public final RContext rGetRContext()
  {
    return rContext_;
  }

  /**
   *
   * Sets the information of the grammar which this element belongs to.
   *
   * @param rContext  the relaxer context
   *
   */
  public final void rSetRContext(RContext rContext)
  {
    rContext_ = rContext;

    // rGetRNodes returns no nodes, so only this object's own context is set.
    IRNode[] contextRNodes = rGetRNodes();

    for (int i = 0; i < contextRNodes.length; i++)
    {
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   *
   * Returns the information of the grammar which this element belongs to.
   * If the context info couldn't be found, it searches the parent
   * context info. If it returns null, it means that this element
   * is not a part of any grammar.
   *
   * @return the information of the grammar which this element
   *         belongs to
   *
   */
  public RContext rGetRContextResolved()
  {
    // An own context wins. Otherwise the parent chain is walked up until an ancestor has one, and
    // null means none along the chain does.
    if (rContext_ != null)
    {
      return rContext_;
    }

    if (parentRNode_ == null)
    {
      return null;
    }

    return parentRNode_.rGetRContextResolved();
  }

  /**
   *
   * Returns the result of analysis of the matching of this class
   * with the element rule.
   *
   * @param element  element which is analyzed
   *
   * @return <b><code>true</code></b> if the element matches this element rule,
   *         otherwise <b><code>false</code></b>
   *
   */
  public static boolean isMatch(Element element)
  {
    if (!URelaxer.isTargetElement(element, "checkurl"))
    {
      return false;
    }

    RStack target = new RStack(element);
    boolean $match$ = false;

    // Consumes the leading run of accept_urlschema children. The first child with any other name
    // stops the loop and stays on the stack.
    while ((element = target.peekElement()) != null) // greedy loop
    {

      if (URelaxer.isTargetElement(element, "accept_urlschema"))
      {
        target.popElement();
        $match$ = true;
      }
      else
      {
        break;
      }
    }

    // Any child left after that run makes the element fail to match. An element with no children
    // still matches, because the result depends only on the stack being empty here, not on how
    // many children were consumed.
    if (!target.isEmptyElement())
    {
      return false;
    }

    return true;
  }

  /**
   *
   * Returns the result of analysis of the matching of this class
   * with the element rule.
   *
   * @param stack  stack of element which is analyzed
   *
   * @return <b><code>true</code></b> if the element matches this element rule,
   *         otherwise <b><code>false</code></b>
   *
   */
  public static boolean isMatch(RStack stack)
  {
    // Only peeks, so the stack is left as it was whatever the result.
    Element element = stack.peekElement();

    if (element == null)
    {
      return false;
    }

    return isMatch(element);
  }

  /**
   *
   * Returns the result of analysis of the matching of this class
   * with the element rule.
   * If the objected element matches this element rule,
   * pop from <b><code>RStack</code></b>.
   *
   * @param stack  stack of element which is analyzed
   *
   * @return <b><code>true</code></b> if the element matches this element rule,
   *         otherwise <b><code>false</code></b>
   *
   */
  public static boolean isMatchHungry(RStack stack)
  {
    Element element = stack.peekElement();

    if (element == null)
    {
      return false;
    }

    // Pops only on a match; a non-matching element is left on the stack for the next rule to test.
    if (isMatch(element))
    {
      stack.popElement();

      return true;
    }

    return false;
  }
}
