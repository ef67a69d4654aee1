/*
 * Holds the settings of a displaycalendar XML element (its text content, ten string attributes and
 * three optional boolean flags) and converts them between this object and XML in both directions.
 * Parsing enters through the constructors and the setup overloads. Those turn a File, URI string,
 * URL, stream, input source or reader into a DOM Document via UJAXP, then reach init, the one
 * place that reads attributes into fields. Output runs the other way: makeElement and makeDocument
 * build DOM, and the makeTextElement overloads build text; each writes only attributes whose
 * fields are non-null. Getters supply defaults for type and the three flags, but an instance
 * holding nulls never writes those defaults out. The static isMatch methods test an element
 * without building an object, and the r-prefixed members link an instance into a parent chain used
 * to resolve an RContext.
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

/**
 * Every field starts null, and null means attribute absent throughout; that distinction decides
 * both what the check methods report and which attributes serialization emits.
 */
public class Displaycalendar implements Serializable,  java.lang.Cloneable,  
                                        IRNode,  
                                        IPanelChoice {
        /**
         * Text content of the element; unlike the attributes, it is handed to the DOM and text
         * writers even when null.
         */
        private String content_;
        /**
         * Known values for the type attribute; getType returns the same text as TYPE_CLASSIC when
         * nothing is set, though nothing here rejects other values.
         */
        public static final String TYPE_CLASSIC = "classic";
        public static final String TYPE_MODERN = "modern";
        /**
         * Raw type attribute, null when absent; read it through getType to get the default.
         */
        private String type_;
        private String modelId_;
        /**
         * Hour bounds are kept as strings exactly as given; no parsing or range check happens
         * here, so any text is stored and written back unchanged.
         */
        private String minHours_;
        private String maxHours_;
        private String color_;
        private String day_;
        private String week_;
        private String month_;
        private String staffweek_;
        private String staffmonth_;
        /**
         * Tri-state flags: null means absent, and the getters then fall back to true for insert
         * and update but false for delete.
         */
        private Boolean useInsertButton_;
        private Boolean useUpdateButton_;
        private Boolean useDeleteButton_;
    /**
     * Leaves every field null, so all getters return their defaults and serialization emits an
     * element with no attributes.
     */
    public Displaycalendar() {
        super();
    }
    /**
     * Copies through the getters rather than the raw fields, so defaults become explicit values in
     * the new object.
     */
    public Displaycalendar(Displaycalendar source) {
        setup( source );
    }
    /**
     * Consumes the top element of the stack, so the caller's stack is one element shorter
     * afterwards.
     */
    public Displaycalendar(RStack stack) {
        setup( stack );
    }
    public Displaycalendar(Document element) {
        setup( element );
    }
    public Displaycalendar(Element element) {
        setup( element );
    }
    /**
     * The File, URI, URL, stream, source and reader forms all parse the whole input first, then
     * read only its document element; parse and I/O failures propagate as the declared exceptions.
     */
    public Displaycalendar(File file)
      throws IOException, SAXException, ParserConfigurationException {
        setup( file );
    }
    public Displaycalendar(String uri) 
      throws IOException, SAXException, ParserConfigurationException {
        setup( uri );
    }
    public Displaycalendar(URL url)
      throws IOException, SAXException, ParserConfigurationException {
        setup( url );
    }
    public Displaycalendar(InputStream is)
      throws IOException, SAXException, ParserConfigurationException {
        setup( is );
    }
    public Displaycalendar(InputSource is)
      throws IOException, SAXException, ParserConfigurationException {
        setup( is );
    }
    public Displaycalendar(Reader reader)
      throws IOException, SAXException, ParserConfigurationException {
        setup( reader );
    }
    /**
     * Because getType and the flag getters substitute defaults, a source with type_ and all flags
     * null yields a target with type classic, insert true, update true and delete false all set
     * explicitly. checkUseInsertButton on the copy then returns true, and serializing the copy
     * emits four attributes the source would omit. String values are shared references, which
     * cannot change under either object since strings are immutable.
     */
    public void setup (Displaycalendar source) {
        setContent( source.getContent() );
        setType( source.getType() );
        setModelId( source.getModelId() );
        setMinHours( source.getMinHours() );
        setMaxHours( source.getMaxHours() );
        setColor( source.getColor() );
        setDay( source.getDay() );
        setWeek( source.getWeek() );
        setMonth( source.getMonth() );
        setStaffweek( source.getStaffweek() );
        setStaffmonth( source.getStaffmonth() );
        setUseInsertButton( source.getUseInsertButton() );
        setUseUpdateButton( source.getUseUpdateButton() );
        setUseDeleteButton( source.getUseDeleteButton() );
    }
    /**
     * Hands over only the root element of the parsed document.
     */
    public void setup (Document element) {
        setup( element.getDocumentElement() );
    }
    public void setup (Element element) {
        init(element);
    }
    /**
     * Pops rather than peeks, so it pairs with isMatch(RStack), which only peeks: test with
     * isMatch, then call this to consume the element.
     */
    public void setup (RStack stack) {
        init(stack.popElement());
    }
    /**
     * Overwrites every field from the given element, so calling setup again on a used instance
     * replaces all earlier values rather than merging with them.
     */
    private void init(Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);
        content_ = URelaxer.getElementPropertyAsString(element);
        type_ = 
          URelaxer.getAttributePropertyAsString
          (element, "type");
        modelId_ = 
          URelaxer.getAttributePropertyAsString
          (element, "modelId");
        minHours_ = 
          URelaxer.getAttributePropertyAsString
          (element, "minHours");
        maxHours_ = 
          URelaxer.getAttributePropertyAsString
          (element, "maxHours");
        color_ = 
          URelaxer.getAttributePropertyAsString
          (element, "color");
        day_ = 
          URelaxer.getAttributePropertyAsString
          (element, "day");
        week_ = 
          URelaxer.getAttributePropertyAsString
          (element, "week");
        month_ = 
          URelaxer.getAttributePropertyAsString
          (element, "month");
        staffweek_ = 
          URelaxer.getAttributePropertyAsString
          (element, "staffweek");
        staffmonth_ = 
          URelaxer.getAttributePropertyAsString
          (element, "staffmonth");
        // The flags are read as Boolean objects, which leaves room for null so that an absent
        // attribute stays distinct from an explicit false; the check methods rely on this.
        useInsertButton_ = URelaxer.getAttributePropertyAsBooleanObject
          (element, "useInsertButton");  
        useUpdateButton_ = URelaxer.getAttributePropertyAsBooleanObject
          (element, "useUpdateButton");  
        useDeleteButton_ = URelaxer.getAttributePropertyAsBooleanObject
          (element, "useDeleteButton");  
    }
    /**
     * Builds the clone through the factory returned by AppschemaFactory.getFactory, passing this
     * as the template; the result is typed Object, so callers must cast.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createDisplaycalendar(this);
    }
    /**
     * Accepts either a Document, which then becomes the parent, or any node inside one. The new
     * element is created in that document and appended as the last child of node, so calling this
     * twice adds two elements.
     */
    public void makeElement (Node node) {
        Document document;
        if (node instanceof Document) {
            document = (Document)node;
        } else {
            document = node.getOwnerDocument();
        }
        Element element = document.createElement("displaycalendar");
        URelaxer.setElementPropertyByString(
          element,
          content_);
        // Each attribute is written only when its field is non-null; the getters are bypassed, so
        // defaults such as type classic are not written.
        if (type_ != null) {
        URelaxer.setAttributePropertyByString
          (element, "type", type_);
        }
        if (modelId_ != null) {
        URelaxer.setAttributePropertyByString
          (element, "modelId", modelId_);
        }
        if (minHours_ != null) {
        URelaxer.setAttributePropertyByString
          (element, "minHours", minHours_);
        }
        if (maxHours_ != null) {
        URelaxer.setAttributePropertyByString
          (element, "maxHours", maxHours_);
        }
        if (color_ != null) {
        URelaxer.setAttributePropertyByString
          (element, "color", color_);
        }
        if (day_ != null) {
        URelaxer.setAttributePropertyByString
          (element, "day", day_);
        }
        if (week_ != null) {
        URelaxer.setAttributePropertyByString
          (element, "week", week_);
        }
        if (month_ != null) {
        URelaxer.setAttributePropertyByString
          (element, "month", month_);
        }
        if (staffweek_ != null) {
        URelaxer.setAttributePropertyByString
          (element, "staffweek", staffweek_);
        }
        if (staffmonth_ != null) {
        URelaxer.setAttributePropertyByString
          (element, "staffmonth", staffmonth_);
        }
        // Flags follow the same rule: the stored Boolean, not the getter default, decides whether
        // the attribute appears.
        if (useInsertButton_ != null) {
        URelaxer.setAttributePropertyByBoolean
          (element, "useInsertButton", useInsertButton_);
        }
        if (useUpdateButton_ != null) {
        URelaxer.setAttributePropertyByBoolean
          (element, "useUpdateButton", useUpdateButton_);
        }
        if (useDeleteButton_ != null) {
        URelaxer.setAttributePropertyByBoolean
          (element, "useDeleteButton", useDeleteButton_);
        }
        // On a Document node this makes the element the root; DOM allows only one root element, so
        // pass an empty Document or an element node.
        node.appendChild(element);
    }
    /**
     * Converts the path to a URL and parses that; a relative path is resolved against the working
     * directory, because File.toURL uses the absolute file.
     */
    public void setup (File file) 
      throws IOException, SAXException, ParserConfigurationException {
        setup(file.toURL());
    }
    /**
     * The string is handed to UJAXP as a URI, not as XML text; every parsing overload passes the
     * same second argument to UJAXP.
     */
    public void setup (String uri)
      throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(uri, 0));
    }
    public void setup (URL url)
      throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }
    public void setup (InputStream is)
      throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }
    public void setup (InputSource is) 
      throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }
    public void setup (Reader reader)
      throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }
    /**
     * Creates a fresh document and makes this element its root; the only checked failure is parser
     * configuration.
     */
    public Document makeDocument ()
      throws ParserConfigurationException {
        Document document = UJAXP.makeDocument();
        makeElement(document);
        return document;
    }
    public final String getContent() {
        return content_;
    }
    public final void setContent(String content) {
        this.content_ = content;
    }
    /**
     * Returns classic, the same text as TYPE_CLASSIC, when no type is set; getTypeAsString and the
     * text writers also go through this getter.
     */
    public final String getType() { 
        if (type_ == null) {
          return "classic";
        }
        return type_;
    }
    public final void setType(String type) {
        this.type_ = type;
    }
    public final String getModelId() {
        return modelId_;
    }
    public final void setModelId(String modelId) {
        this.modelId_ = modelId;
    }
    public final String getMinHours() {
        return minHours_;
    }
    public final void setMinHours(String minHours) {
        this.minHours_ = minHours;
    }
    public final String getMaxHours() {
        return maxHours_;
    }
    public final void setMaxHours(String maxHours) {
        this.maxHours_ = maxHours;
    }
    public final String getColor() {
        return color_;
    }
    public final void setColor(String color) {
        this.color_ = color;
    }
    public final String getDay() {
        return day_;
    }
    public final void setDay(String day) {
        this.day_ = day;
    }
    public final String getWeek() {
        return week_;
    }
    public final void setWeek(String week) {
        this.week_ = week;
    }
    public final String getMonth() {
        return month_;
    }
    public final void setMonth(String month) {
        this.month_ = month;
    }
    public final String getStaffweek() {
        return staffweek_;
    }
    public final void setStaffweek(String staffweek) {
        this.staffweek_ = staffweek;
    }
    public final String getStaffmonth() {
        return staffmonth_;
    }
    public final void setStaffmonth(String staffmonth) {
        this.staffmonth_ = staffmonth;
    }
    /**
     * Defaults to true when unset. For example, after parsing an element with no useInsertButton
     * attribute, this returns true, getUseInsertButton(false) returns false and
     * checkUseInsertButton returns false.
     */
    public boolean getUseInsertButton() {
        if( useInsertButton_ == null ) {
            return true;
        }
        return useInsertButton_.booleanValue();
    }
    /**
     * Lets the caller choose the fallback instead of the built-in one; a stored value always wins.
     */
    public boolean getUseInsertButton(boolean defaultValue) {
        if( useInsertButton_ == null ) {
            return defaultValue;
        }
        return useInsertButton_.booleanValue();
    }
    /**
     * Raw value, null when the flag is absent.
     */
    public Boolean getUseInsertButtonAsBoolean() {
        return useInsertButton_;
    }
    /**
     * Reports only whether a value is present, not the value itself: an explicit false still
     * returns true.
     */
    public boolean checkUseInsertButton() {
        if( useInsertButton_ == null ) {
            return false;
        }
        return true;
    }
    /**
     * new Boolean creates a fresh object on each call, so compare stored values with equals rather
     * than ==.
     */
    public void setUseInsertButton(boolean flag) {
        this.useInsertButton_ = new Boolean(flag);
    }
    /**
     * Passing null clears the flag back to absent, which restores the getter default and drops the
     * attribute from output.
     */
    public void setUseInsertButton(Boolean value) {
        this.useInsertButton_ = value;
    }
    public boolean getUseUpdateButton() {
        if( useUpdateButton_ == null ) {
            return true;
        }
        return useUpdateButton_.booleanValue();
    }
    public boolean getUseUpdateButton(boolean defaultValue) {
        if( useUpdateButton_ == null ) {
            return defaultValue;
        }
        return useUpdateButton_.booleanValue();
    }
    public Boolean getUseUpdateButtonAsBoolean() {
        return useUpdateButton_;
    }
    public boolean checkUseUpdateButton() {
        if( useUpdateButton_ == null ) {
            return false;
        }
        return true;
    }
    public void setUseUpdateButton(boolean flag) {
        this.useUpdateButton_ = new Boolean(flag);
    }
    public void setUseUpdateButton(Boolean value) {
        this.useUpdateButton_ = value;
    }
    /**
     * Unlike insert and update, delete defaults to false when unset.
     */
    public boolean getUseDeleteButton() {
        if( useDeleteButton_ == null ) {
            return false;
        }
        return useDeleteButton_.booleanValue();
    }
    public boolean getUseDeleteButton(boolean defaultValue) {
        if( useDeleteButton_ == null ) {
            return defaultValue;
        }
        return useDeleteButton_.booleanValue();
    }
    public Boolean getUseDeleteButtonAsBoolean() {
        return useDeleteButton_;
    }
    public boolean checkUseDeleteButton() {
        if( useDeleteButton_ == null ) {
            return false;
        }
        return true;
    }
    public void setUseDeleteButton(boolean flag) {
        this.useDeleteButton_ = new Boolean(flag);
    }
    public void setUseDeleteButton(Boolean value) {
        this.useDeleteButton_ = value;
    }
    /**
     * Builds the text form in memory: the single element only, with no XML declaration before it.
     */
    public String makeTextDocument() {
        StringBuffer buffer =
            new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }
    /**
     * Attributes go out in a fixed order: type, modelId, minHours, maxHours, color, day, week,
     * month, staffweek, staffmonth, then the three flags, each only when its field is non-null.
     * String values pass through escapeAttrQuot because they sit inside double quotes; flag values
     * are not escaped. For example, with only type_ set to modern and useDeleteButton_ set to
     * true, the start tag carries just those two attributes, followed by the escaped content and
     * the end tag.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<displaycalendar");
        // Tests the raw field but writes the getter's value; the two agree here, since the getter
        // differs from the field only when the field is null.
        if (type_ != null) {
              buffer.append(" type=\"");
              buffer.append(URelaxer.escapeAttrQuot
                (URelaxer.getString(getType())));
              buffer.append("\"");
        }
        if (modelId_ != null) {
              buffer.append(" modelId=\"");
              buffer.append(URelaxer.escapeAttrQuot
                (URelaxer.getString(getModelId())));
              buffer.append("\"");
        }
        if (minHours_ != null) {
              buffer.append(" minHours=\"");
              buffer.append(URelaxer.escapeAttrQuot
                (URelaxer.getString(getMinHours())));
              buffer.append("\"");
        }
        if (maxHours_ != null) {
              buffer.append(" maxHours=\"");
              buffer.append(URelaxer.escapeAttrQuot
                (URelaxer.getString(getMaxHours())));
              buffer.append("\"");
        }
        if (color_ != null) {
              buffer.append(" color=\"");
              buffer.append(URelaxer.escapeAttrQuot
                (URelaxer.getString(getColor())));
              buffer.append("\"");
        }
        if (day_ != null) {
              buffer.append(" day=\"");
              buffer.append(URelaxer.escapeAttrQuot
                (URelaxer.getString(getDay())));
              buffer.append("\"");
        }
        if (week_ != null) {
              buffer.append(" week=\"");
              buffer.append(URelaxer.escapeAttrQuot
                (URelaxer.getString(getWeek())));
              buffer.append("\"");
        }
        if (month_ != null) {
              buffer.append(" month=\"");
              buffer.append(URelaxer.escapeAttrQuot
                (URelaxer.getString(getMonth())));
              buffer.append("\"");
        }
        if (staffweek_ != null) {
              buffer.append(" staffweek=\"");
              buffer.append(URelaxer.escapeAttrQuot
                (URelaxer.getString(getStaffweek())));
              buffer.append("\"");
        }
        if (staffmonth_ != null) {
              buffer.append(" staffmonth=\"");
              buffer.append(URelaxer.escapeAttrQuot
                (URelaxer.getString(getStaffmonth())));
              buffer.append("\"");
        }
              // Flags are written via the primitive getter; the field is non-null at this point,
              // so the default never applies.
              if (useInsertButton_ != null) {
                buffer.append(" useInsertButton=\"");
                buffer.append(URelaxer.getString(getUseInsertButton()));
                buffer.append("\"");
              }
              if (useUpdateButton_ != null) {
                buffer.append(" useUpdateButton=\"");
                buffer.append(URelaxer.getString(getUseUpdateButton()));
                buffer.append("\"");
              }
              if (useDeleteButton_ != null) {
                buffer.append(" useDeleteButton=\"");
                buffer.append(URelaxer.getString(getUseDeleteButton()));
                buffer.append("\"");
              }
        // The element always gets separate start and end tags, even when the content is empty.
        buffer.append(">");
            buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.append("</displaycalendar>");
    }
    /**
     * Produces the same output as the StringBuffer form, but to a Writer; an IOException from any
     * write stops output midway and leaves a partial element in the writer.
     */
    public void makeTextElement(Writer buffer)
      throws IOException {
        buffer.write("<displaycalendar");
        if (type_ != null) {
              buffer.write(" type=\"");
              buffer.write(URelaxer.escapeAttrQuot
                (URelaxer.getString(getType())));
              buffer.write("\"");
        }
        if (modelId_ != null) {
              buffer.write(" modelId=\"");
              buffer.write(URelaxer.escapeAttrQuot
                (URelaxer.getString(getModelId())));
              buffer.write("\"");
        }
        if (minHours_ != null) {
              buffer.write(" minHours=\"");
              buffer.write(URelaxer.escapeAttrQuot
                (URelaxer.getString(getMinHours())));
              buffer.write("\"");
        }
        if (maxHours_ != null) {
              buffer.write(" maxHours=\"");
              buffer.write(URelaxer.escapeAttrQuot
                (URelaxer.getString(getMaxHours())));
              buffer.write("\"");
        }
        if (color_ != null) {
              buffer.write(" color=\"");
              buffer.write(URelaxer.escapeAttrQuot
                (URelaxer.getString(getColor())));
              buffer.write("\"");
        }
        if (day_ != null) {
              buffer.write(" day=\"");
              buffer.write(URelaxer.escapeAttrQuot
                (URelaxer.getString(getDay())));
              buffer.write("\"");
        }
        if (week_ != null) {
              buffer.write(" week=\"");
              buffer.write(URelaxer.escapeAttrQuot
                (URelaxer.getString(getWeek())));
              buffer.write("\"");
        }
        if (month_ != null) {
              buffer.write(" month=\"");
              buffer.write(URelaxer.escapeAttrQuot
                (URelaxer.getString(getMonth())));
              buffer.write("\"");
        }
        if (staffweek_ != null) {
              buffer.write(" staffweek=\"");
              buffer.write(URelaxer.escapeAttrQuot
                (URelaxer.getString(getStaffweek())));
              buffer.write("\"");
        }
        if (staffmonth_ != null) {
              buffer.write(" staffmonth=\"");
              buffer.write(URelaxer.escapeAttrQuot
                (URelaxer.getString(getStaffmonth())));
              buffer.write("\"");
        }
              if (useInsertButton_ != null) {
                buffer.write(" useInsertButton=\"");
                buffer.write(URelaxer.getString(getUseInsertButton()));
                buffer.write("\"");
              }
              if (useUpdateButton_ != null) {
                buffer.write(" useUpdateButton=\"");
                buffer.write(URelaxer.getString(getUseUpdateButton()));
                buffer.write("\"");
              }
              if (useDeleteButton_ != null) {
                buffer.write(" useDeleteButton=\"");
                buffer.write(URelaxer.getString(getUseDeleteButton()));
                buffer.write("\"");
              }
        buffer.write(">");
            buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.write("</displaycalendar>");
    }
    /**
     * Produces the same output again for a PrintWriter, which records I/O errors instead of
     * throwing them, so check the writer's error state if a failure matters.
     */
    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<displaycalendar");
        if (type_ != null) {
              buffer.print(" type=\"");
              buffer.print(URelaxer.escapeAttrQuot
                (URelaxer.getString(getType())));
              buffer.print("\"");
        }
        if (modelId_ != null) {
              buffer.print(" modelId=\"");
              buffer.print(URelaxer.escapeAttrQuot
                (URelaxer.getString(getModelId())));
              buffer.print("\"");
        }
        if (minHours_ != null) {
              buffer.print(" minHours=\"");
              buffer.print(URelaxer.escapeAttrQuot
                (URelaxer.getString(getMinHours())));
              buffer.print("\"");
        }
        if (maxHours_ != null) {
              buffer.print(" maxHours=\"");
              buffer.print(URelaxer.escapeAttrQuot
                (URelaxer.getString(getMaxHours())));
              buffer.print("\"");
        }
        if (color_ != null) {
              buffer.print(" color=\"");
              buffer.print(URelaxer.escapeAttrQuot
                (URelaxer.getString(getColor())));
              buffer.print("\"");
        }
        if (day_ != null) {
              buffer.print(" day=\"");
              buffer.print(URelaxer.escapeAttrQuot
                (URelaxer.getString(getDay())));
              buffer.print("\"");
        }
        if (week_ != null) {
              buffer.print(" week=\"");
              buffer.print(URelaxer.escapeAttrQuot
                (URelaxer.getString(getWeek())));
              buffer.print("\"");
        }
        if (month_ != null) {
              buffer.print(" month=\"");
              buffer.print(URelaxer.escapeAttrQuot
                (URelaxer.getString(getMonth())));
              buffer.print("\"");
        }
        if (staffweek_ != null) {
              buffer.print(" staffweek=\"");
              buffer.print(URelaxer.escapeAttrQuot
                (URelaxer.getString(getStaffweek())));
              buffer.print("\"");
        }
        if (staffmonth_ != null) {
              buffer.print(" staffmonth=\"");
              buffer.print(URelaxer.escapeAttrQuot
                (URelaxer.getString(getStaffmonth())));
              buffer.print("\"");
        }
              if (useInsertButton_ != null) {
                buffer.print(" useInsertButton=\"");
                buffer.print(URelaxer.getString(getUseInsertButton()));
                buffer.print("\"");
              }
              if (useUpdateButton_ != null) {
                buffer.print(" useUpdateButton=\"");
                buffer.print(URelaxer.getString(getUseUpdateButton()));
                buffer.print("\"");
              }
              if (useDeleteButton_ != null) {
                buffer.print(" useDeleteButton=\"");
                buffer.print(URelaxer.getString(getUseDeleteButton()));
                buffer.print("\"");
              }
        buffer.print(">");
            buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.print("</displaycalendar>");
    }
    /**
     * These append nothing; all of this element's attributes are written inside makeTextElement
     * instead.
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }
    public void makeTextAttribute(Writer buffer)
      throws IOException {
    }
    public void makeTextAttribute(PrintWriter buffer) {
    }
    /**
     * The AsString getters run the typed getter through URelaxer.getString, so the type and flag
     * defaults apply here too.
     */
    public String getContentAsString() {
        return URelaxer.getString(getContent());
    }
    public String getTypeAsString() {
        return URelaxer.getString(getType());
    }
    public String getModelIdAsString() {
        return URelaxer.getString(getModelId());
    }
    public String getMinHoursAsString() {
        return URelaxer.getString(getMinHours());
    }
    public String getMaxHoursAsString() {
        return URelaxer.getString(getMaxHours());
    }
    public String getColorAsString() {
        return URelaxer.getString(getColor());
    }
    public String getDayAsString() {
        return URelaxer.getString(getDay());
    }
    public String getWeekAsString() {
        return URelaxer.getString(getWeek());
    }
    public String getMonthAsString() {
        return URelaxer.getString(getMonth());
    }
    public String getStaffweekAsString() {
        return URelaxer.getString(getStaffweek());
    }
    public String getStaffmonthAsString() {
        return URelaxer.getString(getStaffmonth());
    }
    /**
     * For example, with useInsertButton_ null this converts the default true rather than an absent
     * value.
     */
    public String getUseInsertButtonAsString() {
        return URelaxer.getString(getUseInsertButton());
    }
    public String getUseUpdateButtonAsString() {
        return URelaxer.getString(getUseUpdateButton());
    }
    public String getUseDeleteButtonAsString() {
        return URelaxer.getString(getUseDeleteButton());
    }
    /**
     * The ByString setters for string fields only forward their argument, with no trimming or
     * validation.
     */
    public void setContentByString(String content) {
        setContent(content);
    }
    public void setTypeByString(String type) {
        setType(type);
    }
    public void setModelIdByString(String modelId) {
        setModelId(modelId);
    }
    public void setMinHoursByString(String minHours) {
        setMinHours(minHours);
    }
    public void setMaxHoursByString(String maxHours) {
        setMaxHours(maxHours);
    }
    public void setColorByString(String color) {
        setColor(color);
    }
    public void setDayByString(String day) {
        setDay(day);
    }
    public void setWeekByString(String week) {
        setWeek(week);
    }
    public void setMonthByString(String month) {
        setMonth(month);
    }
    public void setStaffweekByString(String staffweek) {
        setStaffweek(staffweek);
    }
    public void setStaffmonthByString(String staffmonth) {
        setStaffmonth(staffmonth);
    }
    /**
     * new Boolean(String) yields true only for the word true in any letter case; any other text,
     * including yes, 1 or null, sets an explicit false rather than clearing the flag.
     */
    public void setUseInsertButtonByString(String string) {
        setUseInsertButton(new Boolean(string).booleanValue());
    }
    public void setUseUpdateButtonByString(String string) {
        setUseUpdateButton(new Boolean(string).booleanValue());
    }
    public void setUseDeleteButtonByString(String string) {
        setUseDeleteButton(new Boolean(string).booleanValue());
    }
    /**
     * Returns the serialized element; an exception while building the text falls back to the
     * default Object text instead of propagating.
     */
    public String toString () {
        try {
            return makeTextDocument();
        } catch (java.lang.Exception ioe) {
            return super.toString();
        }
    }
    /**
     * Parent link used by rGetRContextResolved; in this class only rSetParentRNode assigns it.
     */
    private IRNode parentRNode_;
    public final IRNode rGetParentRNode() {
      return parentRNode_;
    }
    public final void rSetParentRNode(IRNode parent) {
      parentRNode_ = parent;
    }
    /**
     * The list is never filled, so this always returns a zero-length array, and the loop in
     * rSetRContext makes no calls.
     */
    public IRNode[] rGetRNodes() {
      List<IRNode> list = 
        new ArrayList<IRNode>();
      IRNode[] nodes = new IRNode[list.size()];
      return list.toArray(nodes);
    }
    /**
     * Context set directly on this node; when it is null, rGetRContextResolved looks upward
     * instead.
     */
    private RContext rContext_;
    public final RContext rGetRContext() {
      return rContext_;
    }
    /**
     * Stores the context, then passes it on to every node returned by rGetRNodes.
     */
    public final void rSetRContext(RContext context) {
      rContext_ = context;
      IRNode[] nodes = rGetRNodes();
      for (int i = 0; i < nodes.length; i++) {
        nodes[i].rSetRContext(rContext_);
      }
    }
    /**
     * Walks up parent links until it reaches a node with its own context. For example, if this
     * node and its parent have none and the grandparent holds C, the call recurses twice and
     * returns C. It returns null when the chain ends without finding one.
     */
    public RContext rGetRContextResolved() {
      if (rContext_ != null) {
        return rContext_;
      } else if (parentRNode_ == null) {
        return null;
      }
      return parentRNode_.rGetRContextResolved();
    }
  /**
   * Returns true only when URelaxer accepts the element as a displaycalendar target and the RStack
   * built over it reports isEmptyElement; the element is only inspected, and nothing is consumed.
   */
  public static boolean isMatch(Element element) {
    if (!URelaxer.isTargetElement(
        element, "displaycalendar"))
      return false;
    RStack stack = new RStack(element);
    boolean isEmpty = false;
    if (!stack.isEmptyElement()) return false;
    return true;
  }
  /**
   * Peeks without popping, so the stack is unchanged whatever the result; a null top gives false.
   */
  public static boolean isMatch(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) return false;
    return isMatch(element);
  }
  /**
   * Consumes the top element only on a match; on a mismatch or a null top the stack is left as it
   * was, so the caller can try another candidate.
   */
  public static boolean isMatchHungry(RStack stack) {
    Element element = stack.peekElement();
    if (element == null) return false;
    if (isMatch(element)) {
      stack.popElement();
      return true;
    }
    return false;
  }
}
