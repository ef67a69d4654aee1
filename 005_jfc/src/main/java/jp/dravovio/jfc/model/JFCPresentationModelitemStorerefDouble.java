/*
 * Binds one attribute-only XML element to a Java object with a double id plus priority, content,
 * flag and text attributes held by the base class; each concrete subclass supplies the tag name
 * through getElementName. Data enters through the setup overloads. Files, URLs, streams, sources
 * and readers are parsed into a DOM Document, and its root element reaches init, which reads each
 * attribute. A Map or RPathList sets the same fields by attribute path instead. Data leaves as a
 * DOM element via makeElement or makeDocument, or as markup text via makeTextElement, both writing
 * the attributes in the same order. The pl methods give generic path-based get and set over the
 * same eight attributes.
 */
package jp.dravovio.jfc.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * JAXB binds the declared fields directly, so id_ is mapped by its own XmlAttribute annotation
 * rather than through getId and setId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class JFCPresentationModelitemStorerefDouble extends jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase implements java.io.Serializable, Cloneable {
    
    /**
     * errorcode_ and label_ start as empty strings, so being non-null they are written out as
     * empty attributes; id_ starts at 0.0.
     */
    public JFCPresentationModelitemStorerefDouble() {
        errorcode_ = "";
        label_ = "";
    }
    
    public JFCPresentationModelitemStorerefDouble(JFCPresentationModelitemStorerefDouble in) {
        setup(in);
    }
    
    /**
     * Takes its state from the element that setup(RStack) obtains through rstack.popElement.
     */
    public JFCPresentationModelitemStorerefDouble(RStack rstack) {
        setup(rstack);
    }
    
    public JFCPresentationModelitemStorerefDouble(org.w3c.dom.Document document) {
        setup(document.getDocumentElement());
    }
    
    public JFCPresentationModelitemStorerefDouble(org.w3c.dom.Element element) {
        setup(element);
    }
    
    /**
     * The file, name, URL, stream, source and reader constructors all parse a whole XML document
     * and may throw the parser's I/O, SAX or configuration exceptions; only the root element is
     * read.
     */
    public JFCPresentationModelitemStorerefDouble(java.io.File file)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file);
    }
    
    public JFCPresentationModelitemStorerefDouble(String filename)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(filename);
    }
    
    public JFCPresentationModelitemStorerefDouble(java.net.URL url)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(url);
    }
    
    public JFCPresentationModelitemStorerefDouble(java.io.InputStream in)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }
    
    public JFCPresentationModelitemStorerefDouble(org.xml.sax.InputSource in)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }
    
    public JFCPresentationModelitemStorerefDouble(java.io.Reader in)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }
    
    /**
     * Copies all eight attributes through the accessors; priority is taken via
     * getPriorityAsInteger rather than the int getter used by plGet.
     */
    public void setup(JFCPresentationModelitemStorerefDouble in) {
        setId(in.getId());
        setNoId(in.getNoId());
        setPriority(in.getPriorityAsInteger());
        setContent(in.getContent());
        setChoose(in.getChoose());
        setInvalid(in.getInvalid());
        setErrorcode(in.getErrorcode());
        setLabel(in.getLabel());
    }
    
    public void setup(org.w3c.dom.Document document) {
        setup(document.getDocumentElement());
    }
    
    public void setup(org.w3c.dom.Element element) {
        init(element);
    }
    
    public void setup(RStack rstack) {
        init(rstack.popElement());
    }
    
    /**
     * Overwrites every field from the element's attributes, each parsed by URelaxer to the field's
     * type: id as double, noId, choose and invalid as boolean, priority as an Integer object, the
     * rest as strings.
     */
    protected void init(org.w3c.dom.Element element) {
        id_ = URelaxer.getAttributePropertyAsDouble(element, "id");
        noId_ = URelaxer.getAttributePropertyAsBoolean(element, "noId");
        priority_ = URelaxer.getAttributePropertyAsIntObject(element, "priority");
        content_ = URelaxer.getAttributePropertyAsString(element, "content");
        choose_ = URelaxer.getAttributePropertyAsBoolean(element, "choose");
        invalid_ = URelaxer.getAttributePropertyAsBoolean(element, "invalid");
        errorcode_ = URelaxer.getAttributePropertyAsString(element, "errorcode");
        label_ = URelaxer.getAttributePropertyAsString(element, "label");
    }
    
    public void makeElement(org.w3c.dom.Node parent) {
        org.w3c.dom.Document document;
        // A Document has no owner document (getOwnerDocument returns null for it), so when
        // building a root element the factory must be the parent itself, or createElement would be
        // called on null.
        if (parent instanceof org.w3c.dom.Document) {
            document = (org.w3c.dom.Document) parent; 
        } else {
            document = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element = document.createElement(getElementName());
        // id, noId, choose and invalid are written unconditionally; priority and the three strings
        // are written only when non-null, so a null omits the attribute entirely rather than
        // writing an empty one.
        URelaxer.setAttributePropertyByDouble(element, "id", id_);
        URelaxer.setAttributePropertyByBoolean(element, "noId", noId_);
        if( priority_ != null ) {
          URelaxer.setAttributePropertyByInt(element, "priority", priority_);
        }
        if( content_ != null ) {
          URelaxer.setAttributePropertyByString(element, "content", content_);
        }
        URelaxer.setAttributePropertyByBoolean(element, "choose", choose_);
        URelaxer.setAttributePropertyByBoolean(element, "invalid", invalid_);
        if( errorcode_ != null ) {
          URelaxer.setAttributePropertyByString(element, "errorcode", errorcode_);
        }
        if( label_ != null ) {
          URelaxer.setAttributePropertyByString(element, "label", label_);
        }
        parent.appendChild(element);
    }
    
    public void setup(java.io.File file)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        // Converts the file to a URL so files and URLs share one parsing path.
        setup(file.toURI().toURL());
    }
    
    public void setup(String filename)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(filename, 0));
    }
    
    public void setup(java.net.URL url)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }
    
    public void setup(java.io.InputStream in)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }
    
    public void setup(org.xml.sax.InputSource in)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }
    
    public void setup(java.io.Reader in)
     throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }
    
    public org.w3c.dom.Document makeDocument()
     throws javax.xml.parsers.ParserConfigurationException {
        // makeElement sees a Document as parent and uses it directly, so the new element becomes
        // the document's root.
        org.w3c.dom.Document document = UJAXP.makeDocument();
        makeElement(document);
        return document;
    }
    
    public double getId() {
        return id_;
    }
    
    public void setId(double in) {
        id_ = in;
    }
    
    /**
     * Builds the same markup as makeTextElement into a buffer; toString relies on this.
     */
    public String makeTextDocument() {
        StringBuffer stringbuffer = new StringBuffer();
        makeTextElement(stringbuffer);
        return new String(stringbuffer);
    }
    
    /**
     * Writes a start tag with the attributes in the same order as makeElement, then a separate end
     * tag, never self-closing and with no content. String attributes pass through escapeAttrQuot;
     * numeric and boolean values are written as URelaxer.getString returns them. With
     * getElementName returning x and all four optional fields null, the output is <x id="…"
     * noId="…" choose="…" invalid="…"></x>.
     */
    public void makeTextElement(StringBuffer stringbuffer) {
        stringbuffer.append("<"+getElementName());
        stringbuffer.append(" id=\""+URelaxer.getString(getId())+"\"");
        stringbuffer.append(" noId=\""+URelaxer.getString(getNoId())+"\"");
        if( priority_ != null ) {
            stringbuffer.append(" priority=\""+URelaxer.getString(getPriority())+"\"");
        }
        if( content_ != null ) {
            stringbuffer.append(" content=\""+URelaxer.escapeAttrQuot(URelaxer.getString(getContent()))+"\"");
        }
        stringbuffer.append(" choose=\""+URelaxer.getString(getChoose())+"\"");
        stringbuffer.append(" invalid=\""+URelaxer.getString(getInvalid())+"\"");
        if( errorcode_ != null ) {
            stringbuffer.append(" errorcode=\""+URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode()))+"\"");
        }
        if( label_ != null ) {
            stringbuffer.append(" label=\""+URelaxer.escapeAttrQuot(URelaxer.getString(getLabel()))+"\"");
        }
        stringbuffer.append(">");
        stringbuffer.append("</"+getElementName()+">");
    }
    
    /**
     * Writer variant of the same markup; an IOException from the writer propagates. Keep the three
     * makeTextElement overloads in step when adding or reordering attributes.
     */
    public void makeTextElement(java.io.Writer writer)
     throws java.io.IOException {
        writer.write("<"+getElementName());
        writer.write(" id=\""+URelaxer.getString(getId())+"\"");
        writer.write(" noId=\""+URelaxer.getString(getNoId())+"\"");
        if( priority_ != null ) {
            writer.write(" priority=\""+URelaxer.getString(getPriority())+"\"");
        }
        if( content_ != null ) {
            writer.write(" content=\""+URelaxer.escapeAttrQuot(URelaxer.getString(getContent()))+"\"");
        }
        writer.write(" choose=\""+URelaxer.getString(getChoose())+"\"");
        writer.write(" invalid=\""+URelaxer.getString(getInvalid())+"\"");
        if( errorcode_ != null ) {
            writer.write(" errorcode=\""+URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode()))+"\"");
        }
        if( label_ != null ) {
            writer.write(" label=\""+URelaxer.escapeAttrQuot(URelaxer.getString(getLabel()))+"\"");
        }
        writer.write(">");
        writer.write("</"+getElementName()+">");
    }
    
    /**
     * PrintWriter variant; PrintWriter.print does not throw IOException but records errors that
     * checkError reports instead.
     */
    public void makeTextElement(java.io.PrintWriter printwriter) {
        printwriter.print("<"+getElementName());
        printwriter.print(" id=\""+URelaxer.getString(getId())+"\"");
        printwriter.print(" noId=\""+URelaxer.getString(getNoId())+"\"");
        if( priority_ != null ) {
            printwriter.print(" priority=\""+URelaxer.getString(getPriority())+"\"");
        }
        if( content_ != null ) {
            printwriter.print(" content=\""+URelaxer.escapeAttrQuot(URelaxer.getString(getContent()))+"\"");
        }
        printwriter.print(" choose=\""+URelaxer.getString(getChoose())+"\"");
        printwriter.print(" invalid=\""+URelaxer.getString(getInvalid())+"\"");
        if( errorcode_ != null ) {
            printwriter.print(" errorcode=\""+URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode()))+"\"");
        }
        if( label_ != null ) {
            printwriter.print(" label=\""+URelaxer.escapeAttrQuot(URelaxer.getString(getLabel()))+"\"");
        }
        printwriter.print(">");
        printwriter.print("</"+getElementName()+">");
    }
    
    public void makeTextAttribute(StringBuffer stringbuffer) {
    }
    
    public void makeTextAttribute(java.io.Writer writer)
     throws java.io.IOException {
    }
    
    public void makeTextAttribute(java.io.PrintWriter printwriter) {
    }
    
    public String getIdAsString() {
        return URelaxer.getString(getId());
    }
    
    /**
     * Double.parseDouble accepts forms such as "2.5" or "1e3" (1000.0) and throws
     * NumberFormatException on other text and NullPointerException on null.
     */
    public void setIdByString(String in) {
        setId(Double.parseDouble(in));
    }
    
    /**
     * Supplies the tag name used for DOM output, text output and the RPathList context.
     */
    public abstract String getElementName();
    
    @Override
    public String toString() {
        // If building the text throws any exception, falls back to super.toString rather than
        // propagating.
        try {
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }
    
    /**
     * Wraps the map in an RPathList and reads it through the path-based setup below.
     */
    public void setup(java.util.Map map) {
        setup(new RPathList(map));
    }
    
    public void setup(RPathList rstack) {
        // Narrows the paths to this element's name first, so the attribute keys below are looked
        // up relative to it.
        rstack = rstack.newContext(getElementName());
        String value;
      value = rstack.getValue("@id");
        // Only attributes present in the path list are changed; absent ones keep their current
        // values, unlike init, which overwrites every field.
        if( value != null ) {
            setId(Double.parseDouble(value));
        }
      value = rstack.getValue("@noId");
        if( value != null ) {
            // new Boolean(String) yields true only for "true" in any letter case, so "TRUE" gives
            // true and "yes" or "1" give false.
            setNoId(new Boolean(value));
        }
      value = rstack.getValue("@priority");
        if( value != null ) {
            // Integer.parseInt throws NumberFormatException on text such as "2.0"; id and noId,
            // read earlier, stay already changed.
            setPriority(Integer.parseInt(value));
        }
      value = rstack.getValue("@content");
        if( value != null ) {
            setContent(value);
        }
      value = rstack.getValue("@choose");
        if( value != null ) {
            setChoose(new Boolean(value));
        }
      value = rstack.getValue("@invalid");
        if( value != null ) {
            setInvalid(new Boolean(value));
        }
      value = rstack.getValue("@errorcode");
        if( value != null ) {
            setErrorcode(value);
        }
      value = rstack.getValue("@label");
        if( value != null ) {
            setLabel(value);
        }
    }
    
    /**
     * Dispatches on the name returned by getCurrentContextName; primitives are boxed and strings
     * returned as stored. Any other name throws IllegalArgumentException carrying the full path.
     */
    public Object plGet(String path) {
      String name = RPathList.getCurrentContextName(path);
      if( "@id".equals(name) ) {
         return new Double(getId());
      } else if( "@noId".equals(name) ) {
         return new Boolean(getNoId());
      } else if( "@priority".equals(name) ) {
         return new Integer(getPriority());
      } else if( "@content".equals(name) ) {
         return getContent();
      } else if( "@choose".equals(name) ) {
         return new Boolean(getChoose());
      } else if( "@invalid".equals(name) ) {
         return new Boolean(getInvalid());
      } else if( "@errorcode".equals(name) ) {
         return getErrorcode();
      } else if( "@label".equals(name) ) {
         return getLabel();
      } else {
         throw new IllegalArgumentException(path);
      }
    }
    
    /**
     * Converts the value with URelaxer helpers for numeric and boolean attributes; string
     * attributes use value.toString(), so a null value there throws NullPointerException.
     */
    public void plSet(String path, Object value) {
      String name = RPathList.getCurrentContextName(path);
      if( "@id".equals(name) ) {
         setId(URelaxer.getDoubleValue(value));
      } else if( "@noId".equals(name) ) {
         setNoId(URelaxer.getBooleanValue(value));
      } else if( "@priority".equals(name) ) {
         setPriority(URelaxer.getIntValue(value));
      } else if( "@content".equals(name) ) {
         setContent(value.toString());
      } else if( "@choose".equals(name) ) {
         setChoose(URelaxer.getBooleanValue(value));
      } else if( "@invalid".equals(name) ) {
         setInvalid(URelaxer.getBooleanValue(value));
      } else if( "@errorcode".equals(name) ) {
         setErrorcode(value.toString());
      } else if( "@label".equals(name) ) {
         setLabel(value.toString());
      } else {
         throw new IllegalArgumentException(path);
      }
    }
    
    /**
     * Identical to plSet: every attribute holds one value, so adding replaces the current value.
     */
    public void plAdd(String path, Object value) {
      String name = RPathList.getCurrentContextName(path);
      if( "@id".equals(name) ) {
         setId(URelaxer.getDoubleValue(value));
      } else if( "@noId".equals(name) ) {
         setNoId(URelaxer.getBooleanValue(value));
      } else if( "@priority".equals(name) ) {
         setPriority(URelaxer.getIntValue(value));
      } else if( "@content".equals(name) ) {
         setContent(value.toString());
      } else if( "@choose".equals(name) ) {
         setChoose(URelaxer.getBooleanValue(value));
      } else if( "@invalid".equals(name) ) {
         setInvalid(URelaxer.getBooleanValue(value));
      } else if( "@errorcode".equals(name) ) {
         setErrorcode(value.toString());
      } else if( "@label".equals(name) ) {
         setLabel(value.toString());
      } else {
         throw new IllegalArgumentException(path);
      }
    }
    
    /**
     * Returns plGet's value converted by URelaxer.getString, so unknown paths throw the same
     * IllegalArgumentException.
     */
    public String plGetAsString(String path) {
        return URelaxer.getString(plGet(path));
    }
    
    /**
     * Parses text through each attribute's ByString setter; id uses setIdByString above, and the
     * others come from the supertype.
     */
    public void plSetByString(String path, String value) {
      String name = RPathList.getCurrentContextName(path);
      if( "@id".equals(name) ) {
         setIdByString(value);
      } else if( "@noId".equals(name) ) {
         setNoIdByString(value);
      } else if( "@priority".equals(name) ) {
         setPriorityByString(value);
      } else if( "@content".equals(name) ) {
         setContentByString(value);
      } else if( "@choose".equals(name) ) {
         setChooseByString(value);
      } else if( "@invalid".equals(name) ) {
         setInvalidByString(value);
      } else if( "@errorcode".equals(name) ) {
         setErrorcodeByString(value);
      } else if( "@label".equals(name) ) {
         setLabelByString(value);
      } else {
         throw new IllegalArgumentException(path);
      }
    }
    
    /**
     * Same dispatch as plSetByString; a single-valued attribute has nothing to append to, so
     * adding overwrites.
     */
    public void plAddByString(String path, String value) {
      String name = RPathList.getCurrentContextName(path);
      if( "@id".equals(name) ) {
         setIdByString(value);
      } else if( "@noId".equals(name) ) {
         setNoIdByString(value);
      } else if( "@priority".equals(name) ) {
         setPriorityByString(value);
      } else if( "@content".equals(name) ) {
         setContentByString(value);
      } else if( "@choose".equals(name) ) {
         setChooseByString(value);
      } else if( "@invalid".equals(name) ) {
         setInvalidByString(value);
      } else if( "@errorcode".equals(name) ) {
         setErrorcodeByString(value);
      } else if( "@label".equals(name) ) {
         setLabelByString(value);
      } else {
         throw new IllegalArgumentException(path);
      }
    }
    
    /**
     * Primitive, so id has no unset state: it is 0.0 until set and is always emitted by
     * makeElement and the text writers.
     */
    @XmlAttribute(name="id")
    protected double id_;
}

/* JFCPresentationModelitemStorerefDouble.java */
