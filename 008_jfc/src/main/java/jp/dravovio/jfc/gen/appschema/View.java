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
 * A class representing &lt;view&gt; element
 */
public class View implements Serializable, Cloneable, IRNode, IActionChoice {
   //@@begin-User Declaration
   public static final String SCHEDULETYPE_TIMELINE = "timeline";
   /**
    * SCHEDULETYPE_TIMELINE holds the same text that getScheduleType returns when the attribute is
    * unset.
    */
   public static final String SCHEDULETYPE_GANTT = "gantt";
   //@@end-User Declaration
   private String type_;
   private Boolean holiday_;
   private Boolean rokuyo_;
   private Boolean directInsert_;
   private Boolean createuseronly_;
   private String sync_;
   private String displaysum_;
   private String scheduleType_;
   /**
    * Holds the Item children in document order; makeElement and makeTextElement write them in this
    * order.
    */
   private List item_ = new ArrayList();

   /**
    * Set by the parent view or container that adds this node; stays null for a root view.
    */
   private IRNode parentRNode_;
   private RContext rContext_;

   public View() {}

   public View(View source) {
      setup(source);
   }

   public View(RStack stack) {
      setup(stack);
   }

   public View(Document doc) {
      // Reads only the document element; the document must have that element as its root.
      setup(doc.getDocumentElement());
   }

   public View(Element element) {
      setup(element);
   }

   public View(File file) throws IOException, SAXException, ParserConfigurationException {
      setup(file);
   }

   public View(String uri) throws IOException, SAXException, ParserConfigurationException {
      setup(uri);
   }

   public View(URL url) throws IOException, SAXException, ParserConfigurationException {
      setup(url);
   }

   public View(InputStream in) throws IOException, SAXException, ParserConfigurationException {
      setup(in);
   }

   public View(InputSource is) throws IOException, SAXException, ParserConfigurationException {
      setup(is);
   }

   public View(Reader reader) throws IOException, SAXException, ParserConfigurationException {
      setup(reader);
   }

   /**
    * Copying goes through the defaulting getters, so unset fields come back as explicit values:
    * holiday and directInsert become true, rokuyo and createuseronly false, displaysum "col,row"
    * and scheduleType "timeline". The copy therefore writes attributes that the source left out.
    */
   public void setup(View source) {
      setType
         (source.getType());
      setHoliday
         (source.getHoliday());
      setRokuyo
         (source.getRokuyo());
      setDirectInsert
         (source.getDirectInsert());
      setCreateuseronly
         (source.getCreateuseronly());
      setSync
         (source.getSync());
      setDisplaysum
         (source.getDisplaysum());
      setScheduleType
         (source.getScheduleType());
      // Items are cloned one by one, so the copy and the source share no Item instances, and each
      // clone is reparented to this view by addItem.
      item_.clear();
      for (int _i = 0, _endi = source.item_.size(); _i < _endi; _i++) {
         addItem((Item) source.getItem(_i).clone());
      }
   }

   public void setup(Document doc) {
      setup(doc.getDocumentElement());
   }

   public void setup(Element element) {
      init(element);
   }

   public void setup(RStack stack) {
      // The top element is popped without checking it; callers are expected to have confirmed it
      // with isMatch(RStack) first.
      init(stack.popElement());
   }

   private void init(Element element) {
      IAppschemaFactory factory = AppschemaFactory.getFactory();
      RStack stack = new RStack(element);

		// Attribute: type 
      type_ = URelaxer.getAttributePropertyAsString(element, "type");

		// Attribute: holiday 
      holiday_ = URelaxer.getAttributePropertyAsBooleanObject(element, "holiday");

		// Attribute: rokuyo 
      rokuyo_ = URelaxer.getAttributePropertyAsBooleanObject(element, "rokuyo");

		// Attribute: directInsert 
      directInsert_ = URelaxer.getAttributePropertyAsBooleanObject(element, "directInsert");

		// Attribute: createuseronly 
      createuseronly_ = URelaxer.getAttributePropertyAsBooleanObject(element, "createuseronly");

		// Attribute: sync 
      sync_ = URelaxer.getAttributePropertyAsString(element, "sync");

		// Attribute: displaysum 
      displaysum_ = URelaxer.getAttributePropertyAsString(element, "displaysum");

		// Attribute: scheduleType 
      scheduleType_ = URelaxer.getAttributePropertyAsString(element, "scheduleType");

		// Element: item 
      item_.clear();
      // Reading stops at the first child that is not an item; any children after it are not read
      // into this view, and nothing here reports them.
      while (Item.isMatch(stack)) {
         addItem(factory.createItem(stack));
      }
   }

   public Object clone() {
      IAppschemaFactory factory = AppschemaFactory.getFactory();
      // Built through the factory's createView rather than Object.clone, so the copy follows the
      // same field and item copying as the copy constructor.
      return factory.createView(this);
   }

   public void makeElement(Node parent) {
      Document doc;
      if (parent instanceof Document) {
         doc = (Document)parent;
      } else {
         // A Document has no owner document of its own, so when the parent is the Document itself
         // it must be used directly to create the element.
         doc = parent.getOwnerDocument();
      }
      Element element = doc.createElement("view");

		// Attribute: type 
      if (type_ != null) {
         URelaxer.setAttributePropertyByString(element, "type", type_);
      }

		// Attribute: holiday 
      if (holiday_ != null) {
         URelaxer.setAttributePropertyByBoolean(element, "holiday", holiday_);
      }

		// Attribute: rokuyo 
      if (rokuyo_ != null) {
         URelaxer.setAttributePropertyByBoolean(element, "rokuyo", rokuyo_);
      }

		// Attribute: directInsert 
      if (directInsert_ != null) {
         URelaxer.setAttributePropertyByBoolean(element, "directInsert", directInsert_);
      }

		// Attribute: createuseronly 
      if (createuseronly_ != null) {
         URelaxer.setAttributePropertyByBoolean(element, "createuseronly", createuseronly_);
      }

		// Attribute: sync 
      if (sync_ != null) {
         URelaxer.setAttributePropertyByString(element, "sync", sync_);
      }

		// Attribute: displaysum 
      if (displaysum_ != null) {
         URelaxer.setAttributePropertyByString(element, "displaysum", displaysum_);
      }

		// Attribute: scheduleType 
      if (scheduleType_ != null) {
         URelaxer.setAttributePropertyByString(element, "scheduleType", scheduleType_);
      }

		// Element: item 
      for (int _i = 0, _endi = item_.size(); _i < _endi; _i++) {
         {
                    //@@begin-User No tag element: item associated with urelaxer schema
            Item value = (Item) item_.get(_i);
            value.makeElement(element);
                    //@@end-User No tag element: item associated with urelaxer schema
         }                
      }

      // The element is attached only after all attributes and child items are built, so the parent
      // never sees a half-built view.
      parent.appendChild(element);
   }

   public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
      // A file is read by turning it into a URL and parsing it with the URL overload.
      setup(file.toURL());
   }

   public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
      setup(UJAXP.getDocument(uri, 0));
   }

   public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
      setup(UJAXP.getDocument(url, 0));
   }

   public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
      setup(UJAXP.getDocument(in, 0));
   }

   public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
      setup(UJAXP.getDocument(is, 0));
   }

   public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
      setup(UJAXP.getDocument(reader, 0));
   }

   public Document makeDocument() throws ParserConfigurationException {
      Document doc = UJAXP.makeDocument();
      makeElement(doc);
      return doc;
   }

   /**
    * Getter: type
    * @return value of <code>type</code>
    */
   public final String getType() {
      return type_;
   }

   /**
    * Setter: type
    */
   public final void setType(String type) {
      type_ = type;
   }
   
   /**
    * Getter: holiday, return true if value is not defined
    * @return value of <code>holiday</code>
    */
   public boolean getHoliday() {
      // An unset holiday reads as true, and so does directInsert; rokuyo and createuseronly read
      // as false. Use checkHoliday or getHolidayAsBoolean to tell unset from an explicit value.
      if (holiday_ == null) return true;
      return holiday_.booleanValue();
   }

   /**
    * Getter: holiday (implies attribute kind is not REQUIRED )
    * @param defaultValue default value
    * @return value of <code>holiday</code>
    */
   public boolean getHoliday(boolean defaultValue) {
      if (holiday_ == null) return defaultValue;
      return holiday_.booleanValue();
   }

   /**
    * Getter: holiday
    * @return value of <code>holiday</code>
    */
   public Boolean getHolidayAsBoolean() {
      return holiday_;
   }

   /**
    * Check: holiday
    * @return true if value of <code>holiday</code> is defined
    */
   public boolean checkHoliday() {
      return (holiday_ != null);
   }


   /**
    * Setter: holiday
    */
   public void setHoliday(boolean b) {
      holiday_ = new Boolean(b);
   }

   /**
    * Setter: holiday
    */
   public void setHoliday(Boolean b) {
      holiday_ = b;
   }

   /**
    * Getter: rokuyo, return false if value is not defined
    * @return value of <code>rokuyo</code>
    */
   public boolean getRokuyo() {
      if (rokuyo_ == null) return false;
      return rokuyo_.booleanValue();
   }

   /**
    * Getter: rokuyo (implies attribute kind is not REQUIRED )
    * @param defaultValue default value
    * @return value of <code>rokuyo</code>
    */
   public boolean getRokuyo(boolean defaultValue) {
      if (rokuyo_ == null) return defaultValue;
      return rokuyo_.booleanValue();
   }

   /**
    * Getter: rokuyo
    * @return value of <code>rokuyo</code>
    */
   public Boolean getRokuyoAsBoolean() {
      return rokuyo_;
   }

   /**
    * Check: rokuyo
    * @return true if value of <code>rokuyo</code> is defined
    */
   public boolean checkRokuyo() {
      return (rokuyo_ != null);
   }


   /**
    * Setter: rokuyo
    */
   public void setRokuyo(boolean b) {
      rokuyo_ = new Boolean(b);
   }

   /**
    * Setter: rokuyo
    */
   public void setRokuyo(Boolean b) {
      rokuyo_ = b;
   }

   /**
    * Getter: directInsert, return true if value is not defined
    * @return value of <code>directInsert</code>
    */
   public boolean getDirectInsert() {
      if (directInsert_ == null) return true;
      return directInsert_.booleanValue();
   }

   /**
    * Getter: directInsert (implies attribute kind is not REQUIRED )
    * @param defaultValue default value
    * @return value of <code>directInsert</code>
    */
   public boolean getDirectInsert(boolean defaultValue) {
      if (directInsert_ == null) return defaultValue;
      return directInsert_.booleanValue();
   }

   /**
    * Getter: directInsert
    * @return value of <code>directInsert</code>
    */
   public Boolean getDirectInsertAsBoolean() {
      return directInsert_;
   }

   /**
    * Check: directInsert
    * @return true if value of <code>directInsert</code> is defined
    */
   public boolean checkDirectInsert() {
      return (directInsert_ != null);
   }


   /**
    * Setter: directInsert
    */
   public void setDirectInsert(boolean b) {
      directInsert_ = new Boolean(b);
   }

   /**
    * Setter: directInsert
    */
   public void setDirectInsert(Boolean b) {
      directInsert_ = b;
   }

   /**
    * Getter: createuseronly, return false if value is not defined
    * @return value of <code>createuseronly</code>
    */
   public boolean getCreateuseronly() {
      if (createuseronly_ == null) return false;
      return createuseronly_.booleanValue();
   }

   /**
    * Getter: createuseronly (implies attribute kind is not REQUIRED )
    * @param defaultValue default value
    * @return value of <code>createuseronly</code>
    */
   public boolean getCreateuseronly(boolean defaultValue) {
      if (createuseronly_ == null) return defaultValue;
      return createuseronly_.booleanValue();
   }

   /**
    * Getter: createuseronly
    * @return value of <code>createuseronly</code>
    */
   public Boolean getCreateuseronlyAsBoolean() {
      return createuseronly_;
   }

   /**
    * Check: createuseronly
    * @return true if value of <code>createuseronly</code> is defined
    */
   public boolean checkCreateuseronly() {
      return (createuseronly_ != null);
   }


   /**
    * Setter: createuseronly
    */
   public void setCreateuseronly(boolean b) {
      createuseronly_ = new Boolean(b);
   }

   /**
    * Setter: createuseronly
    */
   public void setCreateuseronly(Boolean b) {
      createuseronly_ = b;
   }

   /**
    * Getter: sync
    * @return value of <code>sync</code>
    */
   public final String getSync() {
      return sync_;
   }

   /**
    * Setter: sync
    */
   public final void setSync(String sync) {
      sync_ = sync;
   }

   /**
    * Getter: displaysum, return default value if value is not defined
    * @return value of <code>displaysum</code>
    */
   public final String getDisplaysum() {
		// (attribute kind is not REQUIRED)
		// @default="col,row"
      if (displaysum_ == null) return "col,row";
      return displaysum_;
   }

   /**
    * Setter: displaysum
    */
   public final void setDisplaysum(String displaysum) {
      displaysum_ = displaysum;
   }

   /**
    * Getter: scheduleType, return default value if value is not defined
    * @return value of <code>scheduleType</code>
    */
   public final String getScheduleType() {
		// (attribute kind is not REQUIRED)
		// @default="timeline"
      if (scheduleType_ == null) return "timeline";
      return scheduleType_;
   }

   /**
    * Setter: scheduleType
    */
   public final void setScheduleType(String scheduleType) {
      scheduleType_ = scheduleType;
   }

   /**
    * Getter: Reference to item (with URelaxer usage)
    */
   public final Item[] getItem() {
        // The array is new, but the Item objects in it are the live children, so changes to them
        // show up in this view.
        Item[] array = new Item[item_.size()];
        return (Item[]) item_.toArray(array);
   }

   /**
    * Setter: Reference to item (with URelaxer usage)
    */
   public final void setItem(Item[] array) {
      item_.clear();
      // The list is cleared first, so a null array leaves the view with no items.
      if (array != null) for (int _i = 0, _endi = array.length; _i < _endi; _i++) {
         addItem(array[_i]);
      }
      if (array != null) for (int _i = 0, _endi = array.length; _i < _endi; _i++) {
         array[_i].rSetParentRNode(this);
      }
      if (array != null) for (int _i = 0, _endi = array.length; _i < _endi; _i++) {
         array[_i].rSetRContext(rGetRContext());
      }
   }

   /**
    * Setter: Reference to item (with URelaxer usage)
    */
   public final void setItem(Item element) {
      // Replaces all items with this single element; a null element is stored as a null entry, not
      // skipped.
      item_.clear();
      addItem(element);
      if (element != null) element.rSetParentRNode(this);
      if (element != null) element.rSetRContext(rGetRContext());
   }

   /**
    * Add: Reference to item (with URelaxer usage)
    */
   public final void addItem(Item element) {
      // Null is accepted and stored in the list; only non-null items get a parent and context.
      item_.add(element);
      if (element != null) element.rSetParentRNode(this);
      // Reads this view's current context, so an item added before rSetRContext is called gets
      // null and is only updated when the context is set later.
      if (element != null) element.rSetRContext(rGetRContext());
   }

   /**
    * Add: Reference to item (with URelaxer usage)
    */
   public final void addItem(Item[] array) {
      // The array must not be null here, unlike setItem(Item[]).
      for (int _i = 0, _endi = array.length; _i < _endi; _i++) {
         addItem(array[_i]);
      }
      for (int _i = 0, _endi = array.length; _i < _endi; _i++) {
         array[_i].rSetParentRNode(this);
      }
      for (int _i = 0, _endi = array.length; _i < _endi; _i++) {
         array[_i].rSetRContext(rGetRContext());
      }
   }

   /**
    * Size: Reference to item (with URelaxer usage)
    */
   public final int sizeItem() {
         return item_.size();
   }

   /**
    * Getter: Reference to item (with URelaxer usage)
    */
   public final Item getItem(int index) {
        return (Item)item_.get(index);
   }

   /**
    * Setter: Reference to item (with URelaxer usage)
    */
   public final void setItem(int index, Item element) {
         // Only the parent is set here; unlike addItem(Item), the element's RContext is left as it
         // was.
         item_.set(index, element);
         if (element != null) element.rSetParentRNode(this);
   }

   /**
    * Add: Reference to item (with URelaxer usage)
    */
   public final void addItem(int index, Item element) {
         // As with setItem(int, Item), only the parent link is set, not the RContext.
         item_.add(index, element);
         if (element != null) element.rSetParentRNode(this);
   }

   /**
    * Remove: Reference to item (with URelaxer usage)
    */
   public final void removeItem(int index) {
         // The removed Item keeps its parent and context references; only the list entry goes
         // away.
         item_.remove(index);
   }

   /**
    * Remove: Reference to item (with URelaxer usage)
    */
   public final void removeItem(Item element) {
         item_.remove(element);
   }

   /**
    * Clear: Reference to item (with URelaxer usage)
    */
   public final void clearItem() {
        item_.clear();
   }

   public String makeTextDocument() {
            StringBuffer buffer = new StringBuffer();
            makeTextElement(buffer);
            return new String(buffer);
         }

   public void makeTextElement(StringBuffer buffer) {
      buffer.append("<view");

		   // Attribute: type
      if (type_ != null) {
            buffer.append(" type=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
      }

		   // Attribute: holiday
      if (holiday_ != null) {
                 // Boolean attributes go out without quote escaping, while the string attributes
                 // below pass through escapeAttrQuot.
                 buffer.append(" holiday=\"");
                 buffer.append(URelaxer.getString(getHoliday()));
                 buffer.append("\"");
      }

		   // Attribute: rokuyo
      if (rokuyo_ != null) {
                 buffer.append(" rokuyo=\"");
                 buffer.append(URelaxer.getString(getRokuyo()));
                 buffer.append("\"");
      }

		   // Attribute: directInsert
      if (directInsert_ != null) {
                 buffer.append(" directInsert=\"");
                 buffer.append(URelaxer.getString(getDirectInsert()));
                 buffer.append("\"");
      }

		   // Attribute: createuseronly
      if (createuseronly_ != null) {
                 buffer.append(" createuseronly=\"");
                 buffer.append(URelaxer.getString(getCreateuseronly()));
                 buffer.append("\"");
      }

		   // Attribute: sync
      if (sync_ != null) {
            buffer.append(" sync=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSync())));
            buffer.append("\"");
      }

		   // Attribute: displaysum
      if (displaysum_ != null) {
		// (attribute kind is not REQUIRED)
		// @default="col,row"
            buffer.append(" displaysum=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getDisplaysum())));
            buffer.append("\"");
      }

		   // Attribute: scheduleType
      if (scheduleType_ != null) {
		// (attribute kind is not REQUIRED)
		// @default="timeline"
            buffer.append(" scheduleType=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getScheduleType())));
            buffer.append("\"");
      }

         // Start and end tags are always written separately, even with no items, so an empty view
         // comes out as "<view></view>" rather than a self-closing tag.
         buffer.append(">");
            for (int _i = 0, _endi = item_.size(); _i < _endi; _i++) {
            {
            	//@@begin-User No tag element: item associated with urelaxer schema
                Item value = (Item) item_.get(_i);
                value.makeTextElement(buffer);
            	//@@end-User No tag element: item associated with urelaxer schema
            }                
        }
         buffer.append("</view>");
   }

   public void makeTextElement(Writer buffer) throws IOException {
      buffer.write("<view");

		   // Attribute: type
      if (type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
      }

		   // Attribute: holiday
      if (holiday_ != null) {
                 buffer.write(" holiday=\"");
                 buffer.write(URelaxer.getString(getHoliday()));
                 buffer.write("\"");
      }

		   // Attribute: rokuyo
      if (rokuyo_ != null) {
                 buffer.write(" rokuyo=\"");
                 buffer.write(URelaxer.getString(getRokuyo()));
                 buffer.write("\"");
      }

		   // Attribute: directInsert
      if (directInsert_ != null) {
                 buffer.write(" directInsert=\"");
                 buffer.write(URelaxer.getString(getDirectInsert()));
                 buffer.write("\"");
      }

		   // Attribute: createuseronly
      if (createuseronly_ != null) {
                 buffer.write(" createuseronly=\"");
                 buffer.write(URelaxer.getString(getCreateuseronly()));
                 buffer.write("\"");
      }

		   // Attribute: sync
      if (sync_ != null) {
            buffer.write(" sync=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSync())));
            buffer.write("\"");
      }

		   // Attribute: displaysum
      if (displaysum_ != null) {
		// (attribute kind is not REQUIRED)
		// @default="col,row"
            buffer.write(" displaysum=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getDisplaysum())));
            buffer.write("\"");
      }

		   // Attribute: scheduleType
      if (scheduleType_ != null) {
		// (attribute kind is not REQUIRED)
		// @default="timeline"
            buffer.write(" scheduleType=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getScheduleType())));
            buffer.write("\"");
      }

         buffer.write(">");
            for (int _i = 0, _endi = item_.size(); _i < _endi; _i++) {
            	//@@begin-User No tag element: item associated with urelaxer schema
                Item value = (Item) item_.get(_i);
                value.makeTextElement(buffer);
            	//@@end-User No tag element: item associated with urelaxer schema
            }                
         buffer.write("</view>");
   }

   public void makeTextElement(PrintWriter buffer) {
      buffer.print("<view");

		   // Attribute: type
      if (type_ != null) {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
      }

		   // Attribute: holiday
      if (holiday_ != null) {
                 buffer.print(" holiday=\"");
                 buffer.print(URelaxer.getString(getHoliday()));
                 buffer.print("\"");
      }

		   // Attribute: rokuyo
      if (rokuyo_ != null) {
                 buffer.print(" rokuyo=\"");
                 buffer.print(URelaxer.getString(getRokuyo()));
                 buffer.print("\"");
      }

		   // Attribute: directInsert
      if (directInsert_ != null) {
                 buffer.print(" directInsert=\"");
                 buffer.print(URelaxer.getString(getDirectInsert()));
                 buffer.print("\"");
      }

		   // Attribute: createuseronly
      if (createuseronly_ != null) {
                 buffer.print(" createuseronly=\"");
                 buffer.print(URelaxer.getString(getCreateuseronly()));
                 buffer.print("\"");
      }

		   // Attribute: sync
      if (sync_ != null) {
            buffer.print(" sync=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSync())));
            buffer.print("\"");
      }

		   // Attribute: displaysum
      if (displaysum_ != null) {
		// (attribute kind is not REQUIRED)
		// @default="col,row"
            buffer.print(" displaysum=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getDisplaysum())));
            buffer.print("\"");
      }

		   // Attribute: scheduleType
      if (scheduleType_ != null) {
		// (attribute kind is not REQUIRED)
		// @default="timeline"
            buffer.print(" scheduleType=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getScheduleType())));
            buffer.print("\"");
      }

         buffer.print(">");
            for (int _i = 0, _endi = item_.size(); _i < _endi; _i++) {
            	//@@begin-User No tag element: item associated with urelaxer schema
                Item value = (Item) item_.get(_i);
                value.makeTextElement(buffer);
            	//@@end-User No tag element: item associated with urelaxer schema
            }                
         buffer.print("</view>");
   }

   public void makeTextAttribute(StringBuffer buffer) {
   }

   public void makeTextAttribute(Writer buffer) throws IOException {
   }

   public void makeTextAttribute(PrintWriter buffer) {
   }

   /**
    * Getter: type
    * @return value of <code>type</code>
    */
   public String getTypeAsString() {
      // Unlike the boolean getters, getType has no default, so this may be given null.
      return URelaxer.getString(getType());
   }

   /**
    * Getter: holiday
    * @return value of <code>holiday</code>
    */
   public String getHolidayAsString() {
      // Goes through getHoliday(), so an unset attribute yields the text for true, not null.
      return URelaxer.getString(getHoliday());
   }

   /**
    * Getter: rokuyo
    * @return value of <code>rokuyo</code>
    */
   public String getRokuyoAsString() {
      return URelaxer.getString(getRokuyo());
   }

   /**
    * Getter: directInsert
    * @return value of <code>directInsert</code>
    */
   public String getDirectInsertAsString() {
      return URelaxer.getString(getDirectInsert());
   }

   /**
    * Getter: createuseronly
    * @return value of <code>createuseronly</code>
    */
   public String getCreateuseronlyAsString() {
      return URelaxer.getString(getCreateuseronly());
   }

   /**
    * Getter: sync
    * @return value of <code>sync</code>
    */
   public String getSyncAsString() {
      return URelaxer.getString(getSync());
   }

   /**
    * Getter: displaysum
    * @return value of <code>displaysum</code>
    */
   public String getDisplaysumAsString() {
      return URelaxer.getString(getDisplaysum());
   }

   /**
    * Getter: scheduleType
    * @return value of <code>scheduleType</code>
    */
   public String getScheduleTypeAsString() {
      return URelaxer.getString(getScheduleType());
   }

   /**
    * Setter: type
    */
   public void setTypeByString(String string) {
      setType(string);
   }

   /**
    * Setter: holiday
    */
   public void setHolidayByString(String string) {
      // Boolean(String) gives true only for "true" in any letter case; null or any other text
      // stores an explicit false, never an unset value.
      setHoliday(new Boolean(string).booleanValue());
   }

   /**
    * Setter: rokuyo
    */
   public void setRokuyoByString(String string) {
      setRokuyo(new Boolean(string).booleanValue());
   }

   /**
    * Setter: directInsert
    */
   public void setDirectInsertByString(String string) {
      setDirectInsert(new Boolean(string).booleanValue());
   }

   /**
    * Setter: createuseronly
    */
   public void setCreateuseronlyByString(String string) {
      setCreateuseronly(new Boolean(string).booleanValue());
   }

   /**
    * Setter: sync
    */
   public void setSyncByString(String string) {
      setSync(string);
   }

   /**
    * Setter: displaysum
    */
   public void setDisplaysumByString(String string) {
      setDisplaysum(string);
   }

   /**
    * Setter: scheduleType
    */
   public void setScheduleTypeByString(String string) {
      setScheduleType(string);
   }



    public String toString() {
       try {
          // Any exception while writing text, including one from an item, falls back to Object's
          // identity string instead of propagating.
          return makeTextDocument();
       } catch (Exception e) {
          return super.toString();
       }
    }




   /* Interface IRNode */
   public final IRNode rGetParentRNode() {
      return parentRNode_;
   }

    /* Interface IRNode */
   public final void rSetParentRNode(IRNode parentRNode) {
      parentRNode_ = parentRNode;
   }

   /* Interface IRNode */
   public IRNode[] rGetRNodes() {
      // A fresh array is built on each call; changing it does not change this view's item list.
      List classNodes = new ArrayList();
      classNodes.addAll(item_);
      IRNode[] nodes = new IRNode[classNodes.size()];
      return (IRNode[])classNodes.toArray(nodes);
   }

   /* Interface IRNode */
   public final RContext rGetRContext() {
      return rContext_;
   }

   /* Interface IRNode */
   public final void rSetRContext(RContext context) {
      // The context is pushed down to every item, and through their own rSetRContext to their
      // descendants, so the whole subtree shares one context.
      rContext_ = context;
      IRNode[] nodes = rGetRNodes();
      for (int _i = 0, _endi = nodes.length; _i < _endi; _i++) {
         nodes[_i].rSetRContext(rContext_);
      }
   }

   /* Interface IRNode */
   public RContext rGetRContextResolved() {
      // A context set on this node wins; otherwise the parent chain is walked upward, and null
      // comes back when no ancestor holds one.
      if (rContext_ != null) return rContext_;
      if (parentRNode_ == null) return null;
      return parentRNode_.rGetRContextResolved();
   }

   /**
    * Decide the element is acceptable
    */
   public static boolean isMatch(Element element) {
      // Only the element's name is tested at this point; the item children are checked below.
      if (!URelaxer.isTargetElement(element, "view")) return false;
      RStack target = new RStack(element);

		   // Element: item
      boolean $match$ = false;
      // A view must hold at least one item to match; an element with no item children is rejected
      // here before the loop runs.
      if (!Item.isMatchHungry(target)) return false;
      $match$ = true;
      while (Item.isMatchHungry(target)) $match$ = true;
      // Items are consumed greedily, so any child left after the last matching item, or any item
      // placed after another child, makes the whole view fail to match.
      if (!target.isEmptyElement()) return false;
      return true;
   }

   /**
    * Decide the element is acceptable
    */
   public static boolean isMatch(RStack stack) {
      Element element = stack.peekElement();
      if (element == null) return false;
      // Peeks without popping, so the stack is unchanged whatever the result.
      return isMatch(element);
   }

   /**
    * Decide the element is acceptable and pop the element if matched
    */
   public static boolean isMatchHungry(RStack stack) {
      Element element = stack.peekElement();
      if (element == null) return false;
      if (isMatch(element)) {
         // The element is popped only on a match; on failure the stack is left as it was.
         stack.popElement();
         return true;
      }
      return false;
   }
}
