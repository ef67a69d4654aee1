/*
 * Holds the attributes and child items of one link element and converts them between DOM, an
 * RStack cursor, parser inputs and XML text. Every input path ends in init, which copies each
 * attribute into a field and then consumes matching Imagebutton, Linkparam and Linkscript
 * children, built by the shared factory. Output runs the other way: makeElement builds DOM nodes,
 * and the three makeTextElement overloads write the same markup as text, each skipping null
 * fields. A null field means the attribute is absent, and getters substitute defaults. Added
 * children receive this object as parent and its current RContext, and rSetRContext later pushes a
 * new context down to them.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implementing IRNode and the several choice interfaces lets one instance be stored as a child
 * wherever any of those types is expected. Cloneable is backed by clone, which builds the copy
 * through the factory rather than Object.clone.
 */
public class Link
   implements    Serializable,    Cloneable,    IRNode,   IDisplaymodelChoice,  IDisplayitemgroupChoice, IResultcaseChoice, IBlockChoice, IPanelChoice, IDisplaymodelgroupChoice
{
   /**
    * This is the value getType reports while type_ is null. The default itself is never written
    * out, because makeElement and the text writers test the field, not the getter, before emitting
    * the type attribute.
    */
   public static final String TYPE_BUTTON = "button";

   public static final String TYPE_ANCHOR = "anchor";

   public static final String TYPE_ACTION = "action";

   public static final String TYPE_CLICK = "click";

   /**
    * Null means the type attribute was absent. getType then answers TYPE_BUTTON, so to learn
    * whether a type was really given, look at the field through serialized output rather than
    * through the getter.
    */
   private String type_;

   private String action_;

   private String forward_;

   private String name_;

   private String label_;

   private String hidden_;

   private String value_;

   private String valueClass_;

   private String linkClass_;

   /**
    * This is a Boolean object rather than a primitive, so null can stand for an unset value. Every
    * Boolean field below follows the same three-state rule and has a primitive getter, a getter
    * taking a default, an AsBoolean getter exposing null, and a check method.
    */
   private Boolean onlyOne_;

   private String confirm_;

   private String header_;

   private String principals_;

   /**
    * While this is null, getPermclass falls back to a fixed class name. As with type_, that
    * fallback is not written back out by the serializers.
    */
   private String permclass_;

   private String permname_;

   private String permactions_;

   private Boolean disabled_;

   private String enablecondition_;

   private String showcondition_;

   private String target_;

   private Boolean useButtonTag_;

   private Boolean ignoreSize_;

   private String selectwindow_;

   private String formname_;

   private Boolean skipButtonOff_;

   private String showflag_;

   /**
    * Unlike the other Boolean fields, null here reads as true through getVisible(), so an unset
    * link counts as visible.
    */
   private Boolean visible_;

   private Boolean packed_;

   private Boolean original_;

   private Boolean originalPerRow_;

   /**
    * The value is looked up in this node's own RContext by getIdrefAsIRNode; it is stored and
    * written as a plain string.
    */
   private String idref_;

   private Boolean useScreenId_;

   private String iconClass_;

   /**
    * These are the ordered children, each expected to be an ILinkChoice, which init fills with
    * Imagebutton, Linkparam or Linkscript objects. List order is the order in which makeElement
    * and the text writers emit children. addContent stores null entries as well.
    */
   private java.util.List content_ = new java.util.ArrayList();

   /**
    * Set only through rSetParentRNode. rGetRContextResolved reads it to walk upward when this node
    * has no context of its own.
    */
   private IRNode parentRNode_;

   /**
    * A context shared down the tree. rSetRContext copies it to every child, and addContent hands
    * its current value, possibly null, to each new child.
    */
   private RContext rContext_;

   /**
    * Every attribute stays null, so each getter returns its default, and content_ starts empty.
    */
   public Link(){
     super();
   }

   /**
    * Instance creation from itself.
    */
   public Link(Link source){
     super();
     // The copy is filled by setup(Link), which turns the source's unset attributes into explicit
     // values; see that method before relying on round-trip equality.
     setup(source);
   }

   public Link(RStack rstack){
     super();
     // Reading from the stack consumes the next element, so the caller's cursor ends up past this
     // link.
     setup(rstack);
   }

   public Link(Document document){
     super();
     // Parsing starts at the document's root element, and the document itself is not kept.
     setup(document.getDocumentElement());
   }

   public Link(Element element){
     super();
     // The element is read in place without checking that it is named link or that all of its
     // children are known; isMatch makes those checks.
     setup(element);
   }

   public Link(File file)
           throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
   {
     super();
     // The file, system id, URL, stream, InputSource and Reader constructors each parse a whole
     // document through a setup overload and read its root, passing parser and I/O exceptions on
     // unchanged.
     setup(file);
   }

   public Link(java.lang.String systemId)
           throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
   {
     super();
     // The string is handed to the parser as a system identifier, not treated as XML text.
     setup(systemId);
   }

   public Link(java.net.URL url)
           throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
   {
     super();
     // The URL is resolved and parsed by UJAXP, and its root element becomes this link.
     setup(url);
   }

   public Link(java.io.InputStream inputStream)
           throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
   {
     super();
     // Closing the stream is left to the caller and to whatever UJAXP does with it.
     setup(inputStream);
   }

   public Link(org.xml.sax.InputSource source)
           throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
   {
     super();
     // The source may carry a byte stream, a character stream or a system id, depending on how the
     // caller built it.
     setup(source);
   }

   public Link(java.io.Reader reader)
           throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException
   {
     super();
     // Characters from the reader are parsed as a complete XML document whose root is this link.
     setup(reader);
   }

   /**
    * Property setter.
    */
   public void setup(Link source){
     // Copies go through the getters, not the fields, so defaults become explicit values. An unset
     // type is copied as TYPE_BUTTON, an unset permclass as the fixed class name, and each unset
     // Boolean as its getter default: false, or true for visible. Fields whose getters return the
     // raw field, such as action_, stay null. A source with only name_ set therefore yields a copy
     // whose makeElement also emits type, permclass and every Boolean attribute.
     setType(source.getType());
     setAction(source.getAction());
     setForward(source.getForward());
     setName(source.getName());
     setLabel(source.getLabel());
     setHidden(source.getHidden());
     setValue(source.getValue());
     setValueClass(source.getValueClass());
     setLinkClass(source.getLinkClass());
     setOnlyOne(source.getOnlyOne());
     setConfirm(source.getConfirm());
     setHeader(source.getHeader());
     setPrincipals(source.getPrincipals());
     setPermclass(source.getPermclass());
     setPermname(source.getPermname());
     setPermactions(source.getPermactions());
     setDisabled(source.getDisabled());
     setEnablecondition(source.getEnablecondition());
     setShowcondition(source.getShowcondition());
     setTarget(source.getTarget());
     setUseButtonTag(source.getUseButtonTag());
     setIgnoreSize(source.getIgnoreSize());
     setSelectwindow(source.getSelectwindow());
     setFormname(source.getFormname());
     setSkipButtonOff(source.getSkipButtonOff());
     setShowflag(source.getShowflag());
     setVisible(source.getVisible());
     setPacked(source.getPacked());
     setOriginal(source.getOriginal());
     setOriginalPerRow(source.getOriginalPerRow());
     setIdref(source.getIdref());
     setUseScreenId(source.getUseScreenId());
     setIconClass(source.getIconClass());
     // Existing children are dropped first, so setup can refill an object that already has
     // content. The parentRNode_ and rContext_ of the source are not copied, so the new children
     // get this object's current context, which is null on a freshly constructed copy.
     content_.clear();
     int size = source.content_.size();
     // Each child is replaced by the result of its own clone(). That copy is added through
     // addContent, so its parent becomes this object rather than the source. The cast applies to
     // the clone result.
     for (int i = 0; i < size; i++){
       addContent((ILinkChoice)(source.getContent(i)).clone());
     }

   }

   public void setup(Document document){
     // Delegates to the document's root element, as the Document constructor does.
     setup(document.getDocumentElement());
   }

   public void setup(Element startElement){

     // Reads the element without validating its name or children; callers that need that check
     // call isMatch first.
     init(startElement);
   }

   public void setup(RStack rstack){
     // The element is removed from the caller's stack before parsing, so afterwards the stack
     // points at whatever follows this link.
     Element startElement = rstack.popElement();
     init(startElement);
   }

   private void init(Element startElement){
     // Child objects come from the factory returned by AppschemaFactory.getFactory(), not from
     // direct constructors, so the factory decides the concrete classes.
     IAppschemaFactory factory = AppschemaFactory.getFactory();
     // This private cursor runs over the element's children and is consumed by the child loop
     // below. The attribute reads use startElement directly and do not move it.
     final RStack target=new RStack(startElement);

         // Attributes are read one by one into fields, and whatever the helper returns for a
         // missing attribute is stored as it is. Boolean attributes use the BooleanObject reader,
         // so their results land in the nullable Boolean fields.
         type_ = URelaxer.getAttributePropertyAsString(startElement, "type");

         action_ = URelaxer.getAttributePropertyAsString(startElement, "action");

         forward_ = URelaxer.getAttributePropertyAsString(startElement, "forward");

         name_ = URelaxer.getAttributePropertyAsString(startElement, "name");

         label_ = URelaxer.getAttributePropertyAsString(startElement, "label");

         hidden_ = URelaxer.getAttributePropertyAsString(startElement, "hidden");

         value_ = URelaxer.getAttributePropertyAsString(startElement, "value");

         valueClass_ = URelaxer.getAttributePropertyAsString(startElement, "valueClass");

         linkClass_ = URelaxer.getAttributePropertyAsString(startElement, "linkClass");

         onlyOne_ = URelaxer.getAttributePropertyAsBooleanObject(startElement, "onlyOne");

         confirm_ = URelaxer.getAttributePropertyAsString(startElement, "confirm");

         header_ = URelaxer.getAttributePropertyAsString(startElement, "header");

         principals_ = URelaxer.getAttributePropertyAsString(startElement, "principals");

         permclass_ = URelaxer.getAttributePropertyAsString(startElement, "permclass");

         permname_ = URelaxer.getAttributePropertyAsString(startElement, "permname");

         permactions_ = URelaxer.getAttributePropertyAsString(startElement, "permactions");

         disabled_ = URelaxer.getAttributePropertyAsBooleanObject(startElement, "disabled");

         enablecondition_ = URelaxer.getAttributePropertyAsString(startElement, "enablecondition");

         showcondition_ = URelaxer.getAttributePropertyAsString(startElement, "showcondition");

         target_ = URelaxer.getAttributePropertyAsString(startElement, "target");

         useButtonTag_ = URelaxer.getAttributePropertyAsBooleanObject(startElement, "useButtonTag");

         ignoreSize_ = URelaxer.getAttributePropertyAsBooleanObject(startElement, "ignoreSize");

         selectwindow_ = URelaxer.getAttributePropertyAsString(startElement, "selectwindow");

         formname_ = URelaxer.getAttributePropertyAsString(startElement, "formname");

         skipButtonOff_ = URelaxer.getAttributePropertyAsBooleanObject(startElement, "skipButtonOff");

         showflag_ = URelaxer.getAttributePropertyAsString(startElement, "showflag");

         visible_ = URelaxer.getAttributePropertyAsBooleanObject(startElement, "visible");

         packed_ = URelaxer.getAttributePropertyAsBooleanObject(startElement, "packed");

         original_ = URelaxer.getAttributePropertyAsBooleanObject(startElement, "original");

         originalPerRow_ = URelaxer.getAttributePropertyAsBooleanObject(startElement, "originalPerRow");

         idref_ = URelaxer.getAttributePropertyAsString(startElement, "idref");

         useScreenId_ = URelaxer.getAttributePropertyAsBooleanObject(startElement, "useScreenId");

         iconClass_ = URelaxer.getAttributePropertyAsString(startElement, "iconClass");
     // The child list is rebuilt from scratch, so calling setup twice does not duplicate children.
     content_.clear();
     // Children are consumed in any order and any number. Each pass tests Imagebutton, then
     // Linkparam, then Linkscript against the next child, and continue restarts the tests after a
     // match. Each create call is given the cursor and must advance it, or the same child would
     // match forever. The loop stops quietly at the first child none accepts. For children
     // linkparam, imagebutton, unknown, linkscript, two entries are kept and the last two children
     // are left unread.
     for(;;){
                
       if(Imagebutton.isMatch(target)){
         addContent(factory.createImagebutton(target));
         continue;
       }
                
       if(Linkparam.isMatch(target)){
         addContent(factory.createLinkparam(target));
         continue;
       }
                
       if(Linkscript.isMatch(target)){
         addContent(factory.createLinkscript(target));
         continue;
       }
       break;
     }
   }

   public Object clone(){
     // The copy is built by the factory, with this object passed as the source. The result is
     // typed Object, so callers cast it, as setup(Link) does for children.
     IAppschemaFactory factory = AppschemaFactory.getFactory();
     return factory.createLink(this);
   }

   public void makeElement(Node node){
            
     // Works whether the target is a Document or a node inside one. A Document's own
     // getOwnerDocument is null under DOM rules, so the Document must be taken from the cast
     // instead.
     Document document;
     if(node instanceof Document)
         document = (Document)node;
     else
         document = node.getOwnerDocument();

     // The element is created unattached and filled completely before appendChild, so the target
     // node only ever receives the finished subtree.
     Element element = document.createElement("link");
            
     // Only non-null fields become attributes. Getter defaults such as TYPE_BUTTON or a true
     // visible are not written, so an absent attribute stays absent through a parse-and-write
     // round trip.
     if ( null != type_){
       URelaxer.setAttributePropertyByString(element, "type", type_);
     }
            
     if ( null != action_){
       URelaxer.setAttributePropertyByString(element, "action", action_);
     }
            
     if ( null != forward_){
       URelaxer.setAttributePropertyByString(element, "forward", forward_);
     }
            
     if ( null != name_){
       URelaxer.setAttributePropertyByString(element, "name", name_);
     }
            
     if ( null != label_){
       URelaxer.setAttributePropertyByString(element, "label", label_);
     }
            
     if ( null != hidden_){
       URelaxer.setAttributePropertyByString(element, "hidden", hidden_);
     }
            
     if ( null != value_){
       URelaxer.setAttributePropertyByString(element, "value", value_);
     }
            
     if ( null != valueClass_){
       URelaxer.setAttributePropertyByString(element, "valueClass", valueClass_);
     }
            
     if ( null != linkClass_){
       URelaxer.setAttributePropertyByString(element, "linkClass", linkClass_);
     }
            
     // Boolean fields go through the Boolean-specific setter rather than being formatted as
     // strings here.
     if ( null != onlyOne_){
       URelaxer.setAttributePropertyByBoolean(element, "onlyOne", onlyOne_);
     }
            
     if ( null != confirm_){
       URelaxer.setAttributePropertyByString(element, "confirm", confirm_);
     }
            
     if ( null != header_){
       URelaxer.setAttributePropertyByString(element, "header", header_);
     }
            
     if ( null != principals_){
       URelaxer.setAttributePropertyByString(element, "principals", principals_);
     }
            
     if ( null != permclass_){
       URelaxer.setAttributePropertyByString(element, "permclass", permclass_);
     }
            
     if ( null != permname_){
       URelaxer.setAttributePropertyByString(element, "permname", permname_);
     }
            
     if ( null != permactions_){
       URelaxer.setAttributePropertyByString(element, "permactions", permactions_);
     }
            
     if ( null != disabled_){
       URelaxer.setAttributePropertyByBoolean(element, "disabled", disabled_);
     }
            
     if ( null != enablecondition_){
       URelaxer.setAttributePropertyByString(element, "enablecondition", enablecondition_);
     }
            
     if ( null != showcondition_){
       URelaxer.setAttributePropertyByString(element, "showcondition", showcondition_);
     }
            
     if ( null != target_){
       URelaxer.setAttributePropertyByString(element, "target", target_);
     }
            
     if ( null != useButtonTag_){
       URelaxer.setAttributePropertyByBoolean(element, "useButtonTag", useButtonTag_);
     }
            
     if ( null != ignoreSize_){
       URelaxer.setAttributePropertyByBoolean(element, "ignoreSize", ignoreSize_);
     }
            
     if ( null != selectwindow_){
       URelaxer.setAttributePropertyByString(element, "selectwindow", selectwindow_);
     }
            
     if ( null != formname_){
       URelaxer.setAttributePropertyByString(element, "formname", formname_);
     }
            
     if ( null != skipButtonOff_){
       URelaxer.setAttributePropertyByBoolean(element, "skipButtonOff", skipButtonOff_);
     }
            
     if ( null != showflag_){
       URelaxer.setAttributePropertyByString(element, "showflag", showflag_);
     }
            
     if ( null != visible_){
       URelaxer.setAttributePropertyByBoolean(element, "visible", visible_);
     }
            
     if ( null != packed_){
       URelaxer.setAttributePropertyByBoolean(element, "packed", packed_);
     }
            
     if ( null != original_){
       URelaxer.setAttributePropertyByBoolean(element, "original", original_);
     }
            
     if ( null != originalPerRow_){
       URelaxer.setAttributePropertyByBoolean(element, "originalPerRow", originalPerRow_);
     }
            
     if ( null != idref_){
       URelaxer.setAttributePropertyByString(element, "idref", idref_);
     }
            
     if ( null != useScreenId_){
       URelaxer.setAttributePropertyByBoolean(element, "useScreenId", useScreenId_);
     }
            
     if ( null != iconClass_){
       URelaxer.setAttributePropertyByString(element, "iconClass", iconClass_);
     }

     // Each child appends its own element beneath this one, in list order, and each child type
     // decides its own markup.
     int size = content_.size();
     for (int i = 0; i < size; i++){
       ILinkChoice value = (ILinkChoice)(content_.get(i));
       value.makeElement(element);
     }
            
     // The link is appended last. For a Document target it becomes the document element, and under
     // standard DOM rules a Document that already has a root element rejects a second one.
     node.appendChild(element);
   }

   public void setup(File file) 
      throws IOException,SAXException,ParserConfigurationException
   {
     // The path is converted to a URL and parsed as the URL overload does.
     setup(file.toURL());
   }

   public void setup(String systemId) 
     throws IOException,SAXException,ParserConfigurationException
   {
     // Each of these overloads parses a full document with UJAXP and then reads its root element
     // through setup(Document), so the whole input must be a single link document.
     setup(UJAXP.getDocument(systemId, 0));
   }

   public void setup(java.net.URL url) 
     throws IOException,SAXException,ParserConfigurationException
   {
     // Parser failures surface as SAXException and access failures as IOException; nothing is
     // caught here.
     setup(UJAXP.getDocument(url, 0));
   }

   public void setup(java.io.InputStream inputStream) 
      throws IOException,SAXException,ParserConfigurationException
   {
     // The same pattern applies to a raw byte stream; encoding detection is left to the parser.
     setup(UJAXP.getDocument(inputStream, 0));
   }

   public void setup(InputSource source) 
            throws IOException,SAXException,ParserConfigurationException
   {
     // InputSource input also goes through UJAXP and then setup(Document).
     setup(UJAXP.getDocument(source, 0));
   }

   public void setup(java.io.Reader reader) 
           throws IOException,SAXException,ParserConfigurationException
   {
     // Reader input follows the same path, with characters instead of bytes.
     setup(UJAXP.getDocument(reader, 0));
   }

   public Document makeDocument()    throws ParserConfigurationException
   {
     // The new document's root is this link, because makeElement accepts a Document as its target
     // node.
     Document document = UJAXP.makeDocument();
     makeElement(document);
     return document;
   }

   public final java.lang.String getType(){

      // A null type reports TYPE_BUTTON. Passing null to setType therefore restores the default
      // instead of storing an empty value.
      if(null==type_){
          return TYPE_BUTTON;
      }
        return type_;
   }

   public final void setType(java.lang.String type_){
        this.type_=type_;
   }

   public final java.lang.String getAction(){
        return action_;
   }

   public final void setAction(java.lang.String action_){
        this.action_=action_;
   }

   public final java.lang.String getForward(){
        return forward_;
   }

   public final void setForward(java.lang.String forward_){
        this.forward_=forward_;
   }

   public final java.lang.String getName(){
        return name_;
   }

   public final void setName(java.lang.String name_){
        this.name_=name_;
   }

   public final java.lang.String getLabel(){
        return label_;
   }

   public final void setLabel(java.lang.String label_){
        this.label_=label_;
   }

   public final java.lang.String getHidden(){
        return hidden_;
   }

   public final void setHidden(java.lang.String hidden_){
        this.hidden_=hidden_;
   }

   public final java.lang.String getValue(){
        return value_;
   }

   public final void setValue(java.lang.String value_){
        this.value_=value_;
   }

   public final java.lang.String getValueClass(){
        return valueClass_;
   }

   public final void setValueClass(java.lang.String valueClass_){
        this.valueClass_=valueClass_;
   }

   public final java.lang.String getLinkClass(){
        return linkClass_;
   }

   public final void setLinkClass(java.lang.String linkClass_){
        this.linkClass_=linkClass_;
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>false</code>.
    */
   public boolean getOnlyOne(){
     if (null==onlyOne_){
       return false;
     }
     else {
       return onlyOne_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns argument value <code>defaultValue_</code>.
    */
   public boolean getOnlyOne(boolean defaultValue_){
     // Here the caller's argument replaces the usual false default, so getOnlyOne(true) on an
     // unset field returns true.
     if (null==onlyOne_){
       return defaultValue_;
     }
     else {
       return onlyOne_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>null</code>.
    */
   public Boolean getOnlyOneAsBoolean(){
     // This is the only getter that shows the unset state, by returning null; the primitive
     // getters hide it behind defaults.
     return onlyOne_;
   }

   /**
    * Returns <code>true</code> if this data is set (non-default).
    */
   public boolean checkOnlyOne(){
     return (null!=onlyOne_);
   }

   /**
    * The primitive is boxed, so after this call checkOnlyOne is true even when the value passed is
    * false.
    */
   public void setOnlyOne(boolean newOnlyOne_){
     onlyOne_=new Boolean(newOnlyOne_);
   }

   /**
    * Passing null returns the field to the unset state, so checkOnlyOne becomes false and
    * getOnlyOne() falls back to false.
    */
   public void setOnlyOne(Boolean newOnlyOne_){
     onlyOne_=newOnlyOne_;
   }

   public final java.lang.String getConfirm(){
        return confirm_;
   }

   public final void setConfirm(java.lang.String confirm_){
        this.confirm_=confirm_;
   }

   public final java.lang.String getHeader(){
        return header_;
   }

   public final void setHeader(java.lang.String header_){
        this.header_=header_;
   }

   public final java.lang.String getPrincipals(){
        return principals_;
   }

   public final void setPrincipals(java.lang.String principals_){
        this.principals_=principals_;
   }

   public final java.lang.String getPermclass(){

      // A missing permclass falls back to the fixed class name below. makeElement and the text
      // writers still omit it, because they test permclass_ itself.
      if(null==permclass_){
          return "jp.dravovio.jfc.JFCAppPermission";
      }
        return permclass_;
   }

   public final void setPermclass(java.lang.String permclass_){
        this.permclass_=permclass_;
   }

   public final java.lang.String getPermname(){
        return permname_;
   }

   public final void setPermname(java.lang.String permname_){
        this.permname_=permname_;
   }

   public final java.lang.String getPermactions(){
        return permactions_;
   }

   public final void setPermactions(java.lang.String permactions_){
        this.permactions_=permactions_;
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>false</code>.
    */
   public boolean getDisabled(){
     if (null==disabled_){
       return false;
     }
     else {
       return disabled_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns argument value <code>defaultValue_</code>.
    */
   public boolean getDisabled(boolean defaultValue_){
     if (null==disabled_){
       return defaultValue_;
     }
     else {
       return disabled_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>null</code>.
    */
   public Boolean getDisabledAsBoolean(){
     return disabled_;
   }

   /**
    * Returns <code>true</code> if this data is set (non-default).
    */
   public boolean checkDisabled(){
     return (null!=disabled_);
   }

   public void setDisabled(boolean newDisabled_){
     // As with every primitive setter here, the field becomes non-null, so the disabled attribute
     // is written out afterwards.
     disabled_=new Boolean(newDisabled_);
   }

   public void setDisabled(Boolean newDisabled_){
     disabled_=newDisabled_;
   }

   public final java.lang.String getEnablecondition(){
        return enablecondition_;
   }

   public final void setEnablecondition(java.lang.String enablecondition_){
        this.enablecondition_=enablecondition_;
   }

   public final java.lang.String getShowcondition(){
        return showcondition_;
   }

   public final void setShowcondition(java.lang.String showcondition_){
        this.showcondition_=showcondition_;
   }

   public final java.lang.String getTarget(){
        return target_;
   }

   public final void setTarget(java.lang.String target_){
        this.target_=target_;
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>false</code>.
    */
   public boolean getUseButtonTag(){
     if (null==useButtonTag_){
       return false;
     }
     else {
       return useButtonTag_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns argument value <code>defaultValue_</code>.
    */
   public boolean getUseButtonTag(boolean defaultValue_){
     if (null==useButtonTag_){
       return defaultValue_;
     }
     else {
       return useButtonTag_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>null</code>.
    */
   public Boolean getUseButtonTagAsBoolean(){
     return useButtonTag_;
   }

   /**
    * Returns <code>true</code> if this data is set (non-default).
    */
   public boolean checkUseButtonTag(){
     return (null!=useButtonTag_);
   }

   public void setUseButtonTag(boolean newUseButtonTag_){
     useButtonTag_=new Boolean(newUseButtonTag_);
   }

   public void setUseButtonTag(Boolean newUseButtonTag_){
     useButtonTag_=newUseButtonTag_;
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>false</code>.
    */
   public boolean getIgnoreSize(){
     if (null==ignoreSize_){
       return false;
     }
     else {
       return ignoreSize_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns argument value <code>defaultValue_</code>.
    */
   public boolean getIgnoreSize(boolean defaultValue_){
     if (null==ignoreSize_){
       return defaultValue_;
     }
     else {
       return ignoreSize_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>null</code>.
    */
   public Boolean getIgnoreSizeAsBoolean(){
     return ignoreSize_;
   }

   /**
    * Returns <code>true</code> if this data is set (non-default).
    */
   public boolean checkIgnoreSize(){
     return (null!=ignoreSize_);
   }

   public void setIgnoreSize(boolean newIgnoreSize_){
     ignoreSize_=new Boolean(newIgnoreSize_);
   }

   public void setIgnoreSize(Boolean newIgnoreSize_){
     ignoreSize_=newIgnoreSize_;
   }

   public final java.lang.String getSelectwindow(){
        return selectwindow_;
   }

   public final void setSelectwindow(java.lang.String selectwindow_){
        this.selectwindow_=selectwindow_;
   }

   public final java.lang.String getFormname(){
        return formname_;
   }

   public final void setFormname(java.lang.String formname_){
        this.formname_=formname_;
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>false</code>.
    */
   public boolean getSkipButtonOff(){
     if (null==skipButtonOff_){
       return false;
     }
     else {
       return skipButtonOff_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns argument value <code>defaultValue_</code>.
    */
   public boolean getSkipButtonOff(boolean defaultValue_){
     if (null==skipButtonOff_){
       return defaultValue_;
     }
     else {
       return skipButtonOff_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>null</code>.
    */
   public Boolean getSkipButtonOffAsBoolean(){
     return skipButtonOff_;
   }

   /**
    * Returns <code>true</code> if this data is set (non-default).
    */
   public boolean checkSkipButtonOff(){
     return (null!=skipButtonOff_);
   }

   public void setSkipButtonOff(boolean newSkipButtonOff_){
     skipButtonOff_=new Boolean(newSkipButtonOff_);
   }

   public void setSkipButtonOff(Boolean newSkipButtonOff_){
     skipButtonOff_=newSkipButtonOff_;
   }

   public final java.lang.String getShowflag(){
        return showflag_;
   }

   public final void setShowflag(java.lang.String showflag_){
        this.showflag_=showflag_;
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>true</code>.
    */
   public boolean getVisible(){
     // This is the only Boolean getter whose unset default is true, so an element with no visible
     // attribute reads as visible.
     if (null==visible_){
       return true;
     }
     else {
       return visible_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns argument value <code>defaultValue_</code>.
    */
   public boolean getVisible(boolean defaultValue_){
     // The argument overrides the usual true default, so getVisible(false) on an unset field
     // returns false.
     if (null==visible_){
       return defaultValue_;
     }
     else {
       return visible_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>null</code>.
    */
   public Boolean getVisibleAsBoolean(){
     return visible_;
   }

   /**
    * Returns <code>true</code> if this data is set (non-default).
    */
   public boolean checkVisible(){
     return (null!=visible_);
   }

   public void setVisible(boolean newVisible_){
     visible_=new Boolean(newVisible_);
   }

   public void setVisible(Boolean newVisible_){
     // Passing null unsets the field, so getVisible() returns to true and the visible attribute is
     // no longer written.
     visible_=newVisible_;
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>false</code>.
    */
   public boolean getPacked(){
     if (null==packed_){
       return false;
     }
     else {
       return packed_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns argument value <code>defaultValue_</code>.
    */
   public boolean getPacked(boolean defaultValue_){
     if (null==packed_){
       return defaultValue_;
     }
     else {
       return packed_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>null</code>.
    */
   public Boolean getPackedAsBoolean(){
     return packed_;
   }

   /**
    * Returns <code>true</code> if this data is set (non-default).
    */
   public boolean checkPacked(){
     return (null!=packed_);
   }

   public void setPacked(boolean newPacked_){
     packed_=new Boolean(newPacked_);
   }

   public void setPacked(Boolean newPacked_){
     packed_=newPacked_;
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>false</code>.
    */
   public boolean getOriginal(){
     if (null==original_){
       return false;
     }
     else {
       return original_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns argument value <code>defaultValue_</code>.
    */
   public boolean getOriginal(boolean defaultValue_){
     if (null==original_){
       return defaultValue_;
     }
     else {
       return original_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>null</code>.
    */
   public Boolean getOriginalAsBoolean(){
     return original_;
   }

   /**
    * Returns <code>true</code> if this data is set (non-default).
    */
   public boolean checkOriginal(){
     return (null!=original_);
   }

   public void setOriginal(boolean newOriginal_){
     original_=new Boolean(newOriginal_);
   }

   public void setOriginal(Boolean newOriginal_){
     original_=newOriginal_;
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>false</code>.
    */
   public boolean getOriginalPerRow(){
     if (null==originalPerRow_){
       return false;
     }
     else {
       return originalPerRow_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns argument value <code>defaultValue_</code>.
    */
   public boolean getOriginalPerRow(boolean defaultValue_){
     if (null==originalPerRow_){
       return defaultValue_;
     }
     else {
       return originalPerRow_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>null</code>.
    */
   public Boolean getOriginalPerRowAsBoolean(){
     return originalPerRow_;
   }

   /**
    * Returns <code>true</code> if this data is set (non-default).
    */
   public boolean checkOriginalPerRow(){
     return (null!=originalPerRow_);
   }

   public void setOriginalPerRow(boolean newOriginalPerRow_){
     originalPerRow_=new Boolean(newOriginalPerRow_);
   }

   public void setOriginalPerRow(Boolean newOriginalPerRow_){
     originalPerRow_=newOriginalPerRow_;
   }

   public final java.lang.String getIdref(){
        return idref_;
   }

   public final void setIdref(java.lang.String idref_){
        this.idref_=idref_;
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>false</code>.
    */
   public boolean getUseScreenId(){
     if (null==useScreenId_){
       return false;
     }
     else {
       return useScreenId_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns argument value <code>defaultValue_</code>.
    */
   public boolean getUseScreenId(boolean defaultValue_){
     if (null==useScreenId_){
       return defaultValue_;
     }
     else {
       return useScreenId_.booleanValue();
     }
   }

   /**
    * Accessor for single optional primitive field. If unset (null) returns <code>null</code>.
    */
   public Boolean getUseScreenIdAsBoolean(){
     return useScreenId_;
   }

   /**
    * Returns <code>true</code> if this data is set (non-default).
    */
   public boolean checkUseScreenId(){
     return (null!=useScreenId_);
   }

   public void setUseScreenId(boolean newUseScreenId_){
     useScreenId_=new Boolean(newUseScreenId_);
   }

   public void setUseScreenId(Boolean newUseScreenId_){
     useScreenId_=newUseScreenId_;
   }

   public final java.lang.String getIconClass(){
        return iconClass_;
   }

   public final void setIconClass(java.lang.String iconClass_){
        this.iconClass_=iconClass_;
   }

   public final ILinkChoice[] getContent(){
      // A new array is built on each call. Changing the array does not alter content_, although
      // its elements are the same child objects.
      ILinkChoice[] array = new ILinkChoice[content_.size()];
      return (ILinkChoice[])(content_.toArray(array));
   } 

    public final void setContent(ILinkChoice[] values){
      // Replaces all children, and a null array just empties the list. Each value gets its parent
      // and context through addContent, and the two later loops assign that same parent and
      // context once more.
      content_.clear();
      if(null != values){
        for(int i=0;i<values.length;i++){
          addContent(values[i]);
        }
        for(int i=0;i<values.length;i++){
           values[i].rSetParentRNode(this);
        }
        for(int i=0;i<values.length;i++){
          values[i].rSetRContext(rGetRContext());
        }
      }
    }

  public final void setContent(ILinkChoice value){
      // Replaces every child with a single one. A null value still leaves one null entry, because
      // addContent stores it before its null checks; sizeContent() is then 1.
      content_.clear();
      addContent(value);
      if(null != value)
          value.rSetParentRNode(this);
      if(null != value)
          value.rSetRContext(rGetRContext());
    }

    public final void addContent(ILinkChoice value){
      // Appends and adopts the child. Its parent becomes this link, and its context becomes this
      // link's rContext_ at the time of the call, which may be null until a later rSetRContext
      // updates it.
      content_.add(value);
      if(null != value)
          value.rSetParentRNode(this);
      if(null != value)
          value.rSetRContext(rGetRContext());
    }

    public final void addContent(ILinkChoice[] values){
      // Appends without clearing. A null array throws NullPointerException at values.length before
      // anything is added.
      for(int i=0;i<values.length;i++){
          addContent(values[i]);
      }
      for(int i=0;i<values.length;i++){
         values[i].rSetParentRNode(this);
      }
      for(int i=0;i<values.length;i++){
        values[i].rSetRContext(rGetRContext());
      }
    }

    public final int sizeContent(){
      // Counts entries in content_, including any null entries stored through addContent.
      return content_.size();
    }

    public final ILinkChoice getContent(int index){
      // Follows List.get, so an index outside 0 to sizeContent()-1 throws
      // IndexOutOfBoundsException.
      return (ILinkChoice)(content_.get(index));
    }

    public final void setContent(int index,ILinkChoice value){
      // Replaces an entry in place. Only the parent reference is assigned, and the child's
      // RContext is left as it was.
      content_.set(index,value);
      if(null != value)
          value.rSetParentRNode(this);
    }

    public final void addContent(int index,ILinkChoice value){
      // Inserts at the index and shifts later children right; an index equal to sizeContent()
      // appends. As with setContent(int, ...), no context is passed down.
      content_.add(index,value);
      if(null != value)
          value.rSetParentRNode(this);
    }

    public final void removeContent(int index){
      // Removes by position. The removed child keeps its parent reference and context.
      content_.remove(index);
    }

    public final void removeContent(ILinkChoice value){
      // Removes the first entry equal to value under its equals method; nothing happens when no
      // entry matches.
      content_.remove(value);
    }

    public final void clearContent(){
      // Empties the list without changing the removed children.
      content_.clear();
   }

   public String makeTextDocument(){
        // The whole element is built as text in memory through makeTextElement.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
   }

   public void makeTextElement(StringBuffer buffer){
        // Writes the start tag, then one name="value" pair per non-null field in declaration
        // order. Children then add text inside the start tag, the tag is closed, each child's
        // element follows, and an explicit end tag finishes. A link with no attributes and no
        // children yields <link></link>, never the self-closing form.
        buffer.append("<link");
      if ( null != type_){
         buffer.append(" ");
         buffer.append("type");
         buffer.append("=");
         buffer.append("\"");
         // String values are escaped for a double-quoted attribute. getType returns type_ here
         // because the null case was already excluded, so the default is never printed.
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
         buffer.append("\"");
      }
      if ( null != action_){
         buffer.append(" ");
         buffer.append("action");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
         buffer.append("\"");
      }
      if ( null != forward_){
         buffer.append(" ");
         buffer.append("forward");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getForward())));
         buffer.append("\"");
      }
      if ( null != name_){
         buffer.append(" ");
         buffer.append("name");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
         buffer.append("\"");
      }
      if ( null != label_){
         buffer.append(" ");
         buffer.append("label");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
         buffer.append("\"");
      }
      if ( null != hidden_){
         buffer.append(" ");
         buffer.append("hidden");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHidden())));
         buffer.append("\"");
      }
      if ( null != value_){
         buffer.append(" ");
         buffer.append("value");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
         buffer.append("\"");
      }
      if ( null != valueClass_){
         buffer.append(" ");
         buffer.append("valueClass");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
         buffer.append("\"");
      }
      if ( null != linkClass_){
         buffer.append(" ");
         buffer.append("linkClass");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLinkClass())));
         buffer.append("\"");
      }
      if ( null != onlyOne_){
         buffer.append(" ");
         buffer.append("onlyOne");
         buffer.append("=");
         buffer.append("\"");
         // Boolean values come from the primitive getter and are not escaped. onlyOne_ is non-null
         // at this point, so the getter returns the stored value, not a default.
         buffer.append(URelaxer.getString(getOnlyOne()));
         buffer.append("\"");
      }
      if ( null != confirm_){
         buffer.append(" ");
         buffer.append("confirm");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getConfirm())));
         buffer.append("\"");
      }
      if ( null != header_){
         buffer.append(" ");
         buffer.append("header");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHeader())));
         buffer.append("\"");
      }
      if ( null != principals_){
         buffer.append(" ");
         buffer.append("principals");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPrincipals())));
         buffer.append("\"");
      }
      if ( null != permclass_){
         buffer.append(" ");
         buffer.append("permclass");
         buffer.append("=");
         buffer.append("\"");
         // The fixed fallback class name cannot appear here, because the field was checked to be
         // non-null first.
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPermclass())));
         buffer.append("\"");
      }
      if ( null != permname_){
         buffer.append(" ");
         buffer.append("permname");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPermname())));
         buffer.append("\"");
      }
      if ( null != permactions_){
         buffer.append(" ");
         buffer.append("permactions");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPermactions())));
         buffer.append("\"");
      }
      if ( null != disabled_){
         buffer.append(" ");
         buffer.append("disabled");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.getString(getDisabled()));
         buffer.append("\"");
      }
      if ( null != enablecondition_){
         buffer.append(" ");
         buffer.append("enablecondition");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getEnablecondition())));
         buffer.append("\"");
      }
      if ( null != showcondition_){
         buffer.append(" ");
         buffer.append("showcondition");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getShowcondition())));
         buffer.append("\"");
      }
      if ( null != target_){
         buffer.append(" ");
         buffer.append("target");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
         buffer.append("\"");
      }
      if ( null != useButtonTag_){
         buffer.append(" ");
         buffer.append("useButtonTag");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.getString(getUseButtonTag()));
         buffer.append("\"");
      }
      if ( null != ignoreSize_){
         buffer.append(" ");
         buffer.append("ignoreSize");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.getString(getIgnoreSize()));
         buffer.append("\"");
      }
      if ( null != selectwindow_){
         buffer.append(" ");
         buffer.append("selectwindow");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSelectwindow())));
         buffer.append("\"");
      }
      if ( null != formname_){
         buffer.append(" ");
         buffer.append("formname");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFormname())));
         buffer.append("\"");
      }
      if ( null != skipButtonOff_){
         buffer.append(" ");
         buffer.append("skipButtonOff");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.getString(getSkipButtonOff()));
         buffer.append("\"");
      }
      if ( null != showflag_){
         buffer.append(" ");
         buffer.append("showflag");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getShowflag())));
         buffer.append("\"");
      }
      if ( null != visible_){
         buffer.append(" ");
         buffer.append("visible");
         buffer.append("=");
         buffer.append("\"");
         // Although visible defaults to true, the attribute is printed only when visible_ was set
         // explicitly.
         buffer.append(URelaxer.getString(getVisible()));
         buffer.append("\"");
      }
      if ( null != packed_){
         buffer.append(" ");
         buffer.append("packed");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.getString(getPacked()));
         buffer.append("\"");
      }
      if ( null != original_){
         buffer.append(" ");
         buffer.append("original");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.getString(getOriginal()));
         buffer.append("\"");
      }
      if ( null != originalPerRow_){
         buffer.append(" ");
         buffer.append("originalPerRow");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.getString(getOriginalPerRow()));
         buffer.append("\"");
      }
      if ( null != idref_){
         buffer.append(" ");
         buffer.append("idref");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
         buffer.append("\"");
      }
      if ( null != useScreenId_){
         buffer.append(" ");
         buffer.append("useScreenId");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.getString(getUseScreenId()));
         buffer.append("\"");
      }
      if ( null != iconClass_){
         buffer.append(" ");
         buffer.append("iconClass");
         buffer.append("=");
         buffer.append("\"");
         buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIconClass())));
         buffer.append("\"");
      }

        // Before the closing > is written, each child may add text inside this start tag through
        // makeTextAttribute; Link's own makeTextAttribute adds nothing.
        int size = content_.size();
        for (int i = 0; i < size; i++){
            ILinkChoice value = (ILinkChoice)(content_.get(i));
             value.makeTextAttribute(buffer);
        }
        buffer.append(">");
        // The second pass writes each child's element between the tags, in list order.
        size = content_.size();
        for (int i = 0; i < size; i++){
            ILinkChoice value = (ILinkChoice)(content_.get(i));
             value.makeTextElement(buffer);
        }
        buffer.append("</link>");
   }

   public void makeTextElement(Writer writer) throws IOException{
        // The Writer variant has the same layout. The first failing write aborts with IOException
        // and leaves partial output in the writer.
        writer.write("<link");
      if ( null != type_){
         writer.write(" ");
         writer.write("type");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
         writer.write("\"");
      }
      if ( null != action_){
         writer.write(" ");
         writer.write("action");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
         writer.write("\"");
      }
      if ( null != forward_){
         writer.write(" ");
         writer.write("forward");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getForward())));
         writer.write("\"");
      }
      if ( null != name_){
         writer.write(" ");
         writer.write("name");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
         writer.write("\"");
      }
      if ( null != label_){
         writer.write(" ");
         writer.write("label");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
         writer.write("\"");
      }
      if ( null != hidden_){
         writer.write(" ");
         writer.write("hidden");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHidden())));
         writer.write("\"");
      }
      if ( null != value_){
         writer.write(" ");
         writer.write("value");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
         writer.write("\"");
      }
      if ( null != valueClass_){
         writer.write(" ");
         writer.write("valueClass");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
         writer.write("\"");
      }
      if ( null != linkClass_){
         writer.write(" ");
         writer.write("linkClass");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLinkClass())));
         writer.write("\"");
      }
      if ( null != onlyOne_){
         writer.write(" ");
         writer.write("onlyOne");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.getString(getOnlyOne()));
         writer.write("\"");
      }
      if ( null != confirm_){
         writer.write(" ");
         writer.write("confirm");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getConfirm())));
         writer.write("\"");
      }
      if ( null != header_){
         writer.write(" ");
         writer.write("header");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHeader())));
         writer.write("\"");
      }
      if ( null != principals_){
         writer.write(" ");
         writer.write("principals");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPrincipals())));
         writer.write("\"");
      }
      if ( null != permclass_){
         writer.write(" ");
         writer.write("permclass");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPermclass())));
         writer.write("\"");
      }
      if ( null != permname_){
         writer.write(" ");
         writer.write("permname");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPermname())));
         writer.write("\"");
      }
      if ( null != permactions_){
         writer.write(" ");
         writer.write("permactions");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPermactions())));
         writer.write("\"");
      }
      if ( null != disabled_){
         writer.write(" ");
         writer.write("disabled");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.getString(getDisabled()));
         writer.write("\"");
      }
      if ( null != enablecondition_){
         writer.write(" ");
         writer.write("enablecondition");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getEnablecondition())));
         writer.write("\"");
      }
      if ( null != showcondition_){
         writer.write(" ");
         writer.write("showcondition");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getShowcondition())));
         writer.write("\"");
      }
      if ( null != target_){
         writer.write(" ");
         writer.write("target");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
         writer.write("\"");
      }
      if ( null != useButtonTag_){
         writer.write(" ");
         writer.write("useButtonTag");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.getString(getUseButtonTag()));
         writer.write("\"");
      }
      if ( null != ignoreSize_){
         writer.write(" ");
         writer.write("ignoreSize");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.getString(getIgnoreSize()));
         writer.write("\"");
      }
      if ( null != selectwindow_){
         writer.write(" ");
         writer.write("selectwindow");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSelectwindow())));
         writer.write("\"");
      }
      if ( null != formname_){
         writer.write(" ");
         writer.write("formname");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFormname())));
         writer.write("\"");
      }
      if ( null != skipButtonOff_){
         writer.write(" ");
         writer.write("skipButtonOff");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.getString(getSkipButtonOff()));
         writer.write("\"");
      }
      if ( null != showflag_){
         writer.write(" ");
         writer.write("showflag");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getShowflag())));
         writer.write("\"");
      }
      if ( null != visible_){
         writer.write(" ");
         writer.write("visible");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.getString(getVisible()));
         writer.write("\"");
      }
      if ( null != packed_){
         writer.write(" ");
         writer.write("packed");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.getString(getPacked()));
         writer.write("\"");
      }
      if ( null != original_){
         writer.write(" ");
         writer.write("original");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.getString(getOriginal()));
         writer.write("\"");
      }
      if ( null != originalPerRow_){
         writer.write(" ");
         writer.write("originalPerRow");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.getString(getOriginalPerRow()));
         writer.write("\"");
      }
      if ( null != idref_){
         writer.write(" ");
         writer.write("idref");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
         writer.write("\"");
      }
      if ( null != useScreenId_){
         writer.write(" ");
         writer.write("useScreenId");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.getString(getUseScreenId()));
         writer.write("\"");
      }
      if ( null != iconClass_){
         writer.write(" ");
         writer.write("iconClass");
         writer.write("=");
         writer.write("\"");
         writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIconClass())));
         writer.write("\"");
      }

        // As in the StringBuffer variant, children first add text inside the start tag, then write
        // their full elements after it.
        int size = content_.size();
        for (int i = 0; i < size; i++){
            ILinkChoice value = (ILinkChoice)(content_.get(i));
             value.makeTextAttribute(writer);
        }
        writer.write(">");
        size = content_.size();
        for (int i = 0; i < size; i++){
            ILinkChoice value = (ILinkChoice)(content_.get(i));
             value.makeTextElement(writer);
        }
        writer.write("</link>");
   }

   public void makeTextElement(PrintWriter printWriter){
        // In the PrintWriter variant, PrintWriter methods do not throw IOException, so write
        // errors show only through its checkError method.
        printWriter.print("<link");
      if ( null != type_){
         printWriter.print(" ");
         printWriter.print("type");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
         printWriter.print("\"");
      }
      if ( null != action_){
         printWriter.print(" ");
         printWriter.print("action");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
         printWriter.print("\"");
      }
      if ( null != forward_){
         printWriter.print(" ");
         printWriter.print("forward");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getForward())));
         printWriter.print("\"");
      }
      if ( null != name_){
         printWriter.print(" ");
         printWriter.print("name");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
         printWriter.print("\"");
      }
      if ( null != label_){
         printWriter.print(" ");
         printWriter.print("label");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
         printWriter.print("\"");
      }
      if ( null != hidden_){
         printWriter.print(" ");
         printWriter.print("hidden");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHidden())));
         printWriter.print("\"");
      }
      if ( null != value_){
         printWriter.print(" ");
         printWriter.print("value");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
         printWriter.print("\"");
      }
      if ( null != valueClass_){
         printWriter.print(" ");
         printWriter.print("valueClass");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValueClass())));
         printWriter.print("\"");
      }
      if ( null != linkClass_){
         printWriter.print(" ");
         printWriter.print("linkClass");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLinkClass())));
         printWriter.print("\"");
      }
      if ( null != onlyOne_){
         printWriter.print(" ");
         printWriter.print("onlyOne");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.getString(getOnlyOne()));
         printWriter.print("\"");
      }
      if ( null != confirm_){
         printWriter.print(" ");
         printWriter.print("confirm");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getConfirm())));
         printWriter.print("\"");
      }
      if ( null != header_){
         printWriter.print(" ");
         printWriter.print("header");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHeader())));
         printWriter.print("\"");
      }
      if ( null != principals_){
         printWriter.print(" ");
         printWriter.print("principals");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPrincipals())));
         printWriter.print("\"");
      }
      if ( null != permclass_){
         printWriter.print(" ");
         printWriter.print("permclass");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPermclass())));
         printWriter.print("\"");
      }
      if ( null != permname_){
         printWriter.print(" ");
         printWriter.print("permname");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPermname())));
         printWriter.print("\"");
      }
      if ( null != permactions_){
         printWriter.print(" ");
         printWriter.print("permactions");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPermactions())));
         printWriter.print("\"");
      }
      if ( null != disabled_){
         printWriter.print(" ");
         printWriter.print("disabled");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.getString(getDisabled()));
         printWriter.print("\"");
      }
      if ( null != enablecondition_){
         printWriter.print(" ");
         printWriter.print("enablecondition");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getEnablecondition())));
         printWriter.print("\"");
      }
      if ( null != showcondition_){
         printWriter.print(" ");
         printWriter.print("showcondition");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getShowcondition())));
         printWriter.print("\"");
      }
      if ( null != target_){
         printWriter.print(" ");
         printWriter.print("target");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
         printWriter.print("\"");
      }
      if ( null != useButtonTag_){
         printWriter.print(" ");
         printWriter.print("useButtonTag");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.getString(getUseButtonTag()));
         printWriter.print("\"");
      }
      if ( null != ignoreSize_){
         printWriter.print(" ");
         printWriter.print("ignoreSize");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.getString(getIgnoreSize()));
         printWriter.print("\"");
      }
      if ( null != selectwindow_){
         printWriter.print(" ");
         printWriter.print("selectwindow");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSelectwindow())));
         printWriter.print("\"");
      }
      if ( null != formname_){
         printWriter.print(" ");
         printWriter.print("formname");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFormname())));
         printWriter.print("\"");
      }
      if ( null != skipButtonOff_){
         printWriter.print(" ");
         printWriter.print("skipButtonOff");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.getString(getSkipButtonOff()));
         printWriter.print("\"");
      }
      if ( null != showflag_){
         printWriter.print(" ");
         printWriter.print("showflag");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getShowflag())));
         printWriter.print("\"");
      }
      if ( null != visible_){
         printWriter.print(" ");
         printWriter.print("visible");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.getString(getVisible()));
         printWriter.print("\"");
      }
      if ( null != packed_){
         printWriter.print(" ");
         printWriter.print("packed");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.getString(getPacked()));
         printWriter.print("\"");
      }
      if ( null != original_){
         printWriter.print(" ");
         printWriter.print("original");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.getString(getOriginal()));
         printWriter.print("\"");
      }
      if ( null != originalPerRow_){
         printWriter.print(" ");
         printWriter.print("originalPerRow");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.getString(getOriginalPerRow()));
         printWriter.print("\"");
      }
      if ( null != idref_){
         printWriter.print(" ");
         printWriter.print("idref");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
         printWriter.print("\"");
      }
      if ( null != useScreenId_){
         printWriter.print(" ");
         printWriter.print("useScreenId");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.getString(getUseScreenId()));
         printWriter.print("\"");
      }
      if ( null != iconClass_){
         printWriter.print(" ");
         printWriter.print("iconClass");
         printWriter.print("=");
         printWriter.print("\"");
         printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIconClass())));
         printWriter.print("\"");
      }

        // Child text is sent to the same PrintWriter, so any failure there is also hidden until
        // checkError is called.
        int size = content_.size();
        for (int i = 0; i < size; i++){
            ILinkChoice value = (ILinkChoice)(content_.get(i));
             value.makeTextAttribute(printWriter);
        }
        printWriter.print(">");
        size = content_.size();
        for (int i = 0; i < size; i++){
            ILinkChoice value = (ILinkChoice)(content_.get(i));
             value.makeTextElement(printWriter);
        }
        printWriter.print("</link>");
   }

   /**
    * Link adds no attributes to an enclosing start tag; all its data is written as its own
    * element. The Writer and PrintWriter forms below are empty for the same reason.
    */
   public void makeTextAttribute(StringBuffer buffer){
   }

   public void makeTextAttribute(Writer writer) throws IOException{
   }

   public void makeTextAttribute(PrintWriter printWriter){
   }

   public String getTypeAsString(){
    // The getter result is converted, so an unset type gives the TYPE_BUTTON default here, whereas
    // the text writers omit the attribute.
    return URelaxer.getString(getType());
  }

  public String getActionAsString(){
    return URelaxer.getString(getAction());
  }

  public String getForwardAsString(){
    return URelaxer.getString(getForward());
  }

  public String getNameAsString(){
    return URelaxer.getString(getName());
  }

  public String getLabelAsString(){
    return URelaxer.getString(getLabel());
  }

  public String getHiddenAsString(){
    return URelaxer.getString(getHidden());
  }

  public String getValueAsString(){
    return URelaxer.getString(getValue());
  }

  public String getValueClassAsString(){
    return URelaxer.getString(getValueClass());
  }

  public String getLinkClassAsString(){
    return URelaxer.getString(getLinkClass());
  }

  public String getOnlyOneAsString(){
    // Boolean AsString forms use the primitive getter, so an unset onlyOne converts false, while
    // getVisibleAsString on an unset field converts true.
    return URelaxer.getString(getOnlyOne());
  }

  public String getConfirmAsString(){
    return URelaxer.getString(getConfirm());
  }

  public String getHeaderAsString(){
    return URelaxer.getString(getHeader());
  }

  public String getPrincipalsAsString(){
    return URelaxer.getString(getPrincipals());
  }

  public String getPermclassAsString(){
    // An unset permclass yields the fixed fallback name here, because the getter supplies it.
    return URelaxer.getString(getPermclass());
  }

  public String getPermnameAsString(){
    return URelaxer.getString(getPermname());
  }

  public String getPermactionsAsString(){
    return URelaxer.getString(getPermactions());
  }

  public String getDisabledAsString(){
    return URelaxer.getString(getDisabled());
  }

  public String getEnableconditionAsString(){
    return URelaxer.getString(getEnablecondition());
  }

  public String getShowconditionAsString(){
    return URelaxer.getString(getShowcondition());
  }

  public String getTargetAsString(){
    return URelaxer.getString(getTarget());
  }

  public String getUseButtonTagAsString(){
    return URelaxer.getString(getUseButtonTag());
  }

  public String getIgnoreSizeAsString(){
    return URelaxer.getString(getIgnoreSize());
  }

  public String getSelectwindowAsString(){
    return URelaxer.getString(getSelectwindow());
  }

  public String getFormnameAsString(){
    return URelaxer.getString(getFormname());
  }

  public String getSkipButtonOffAsString(){
    return URelaxer.getString(getSkipButtonOff());
  }

  public String getShowflagAsString(){
    return URelaxer.getString(getShowflag());
  }

  public String getVisibleAsString(){
    return URelaxer.getString(getVisible());
  }

  public String getPackedAsString(){
    return URelaxer.getString(getPacked());
  }

  public String getOriginalAsString(){
    return URelaxer.getString(getOriginal());
  }

  public String getOriginalPerRowAsString(){
    return URelaxer.getString(getOriginalPerRow());
  }

  public String getIdrefAsString(){
    return URelaxer.getString(getIdref());
  }

  public String getUseScreenIdAsString(){
    return URelaxer.getString(getUseScreenId());
  }

  public String getIconClassAsString(){
    return URelaxer.getString(getIconClass());
  }

  public void setTypeByString(String value){
    // String attributes are stored unchanged by these setters, and passing null unsets them.
    setType(value);
  }

  public void setActionByString(String value){
    setAction(value);
  }

  public void setForwardByString(String value){
    setForward(value);
  }

  public void setNameByString(String value){
    setName(value);
  }

  public void setLabelByString(String value){
    setLabel(value);
  }

  public void setHiddenByString(String value){
    setHidden(value);
  }

  public void setValueByString(String value){
    setValue(value);
  }

  public void setValueClassByString(String value){
    setValueClass(value);
  }

  public void setLinkClassByString(String value){
    setLinkClass(value);
  }

  public void setOnlyOneByString(String value){
    // new Boolean(String) is true only for "true" in any letter case. Any other text, including
    // null, stores an explicit false rather than unsetting the field.
    setOnlyOne(new Boolean(value).booleanValue());
  }

  public void setConfirmByString(String value){
    setConfirm(value);
  }

  public void setHeaderByString(String value){
    setHeader(value);
  }

  public void setPrincipalsByString(String value){
    setPrincipals(value);
  }

  public void setPermclassByString(String value){
    setPermclass(value);
  }

  public void setPermnameByString(String value){
    setPermname(value);
  }

  public void setPermactionsByString(String value){
    setPermactions(value);
  }

  public void setDisabledByString(String value){
    setDisabled(new Boolean(value).booleanValue());
  }

  public void setEnableconditionByString(String value){
    setEnablecondition(value);
  }

  public void setShowconditionByString(String value){
    setShowcondition(value);
  }

  public void setTargetByString(String value){
    setTarget(value);
  }

  public void setUseButtonTagByString(String value){
    setUseButtonTag(new Boolean(value).booleanValue());
  }

  public void setIgnoreSizeByString(String value){
    setIgnoreSize(new Boolean(value).booleanValue());
  }

  public void setSelectwindowByString(String value){
    setSelectwindow(value);
  }

  public void setFormnameByString(String value){
    setFormname(value);
  }

  public void setSkipButtonOffByString(String value){
    setSkipButtonOff(new Boolean(value).booleanValue());
  }

  public void setShowflagByString(String value){
    setShowflag(value);
  }

  public void setVisibleByString(String value){
    // The same parsing rule means setVisibleByString(null) or "yes" stores false, turning
    // getVisible() from its default true to false.
    setVisible(new Boolean(value).booleanValue());
  }

  public void setPackedByString(String value){
    setPacked(new Boolean(value).booleanValue());
  }

  public void setOriginalByString(String value){
    setOriginal(new Boolean(value).booleanValue());
  }

  public void setOriginalPerRowByString(String value){
    setOriginalPerRow(new Boolean(value).booleanValue());
  }

  public void setIdrefByString(String value){
    setIdref(value);
  }

  public void setUseScreenIdByString(String value){
    setUseScreenId(new Boolean(value).booleanValue());
  }

  public void setIconClassByString(String value){
    setIconClass(value);
  }
        public String toString(){
        try{
            // The element is rendered as text. Any exception during rendering falls back to
            // Object's default form, so toString does not pass it on.
            return makeTextDocument();
        }catch(Exception e){
            return super.toString();
        }
    }

    public final IRNode rGetParentRNode(){
        return parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode){
        // Only the upward reference is set; this node is not added to the parent's children.
        parentRNode_ = parentRNode;
    }

    public IRNode[] rGetRNodes(){
        // Builds a snapshot of the children as IRNode for rSetRContext. Each entry must implement
        // IRNode, or toArray fails with ArrayStoreException.
        java.util.List classNodes = new java.util.ArrayList();
        classNodes.addAll(content_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])(classNodes.toArray(nodes));
    }

    public final RContext rGetRContext(){
        return rContext_;
    }

    public final void rSetRContext(RContext rContext){
        // Stores the context, then hands it to every current child's rSetRContext. Children that
        // forward it the same way carry it further down, so one call can update the subtree; null
        // clears it the same way.
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for(int i=0;i<contextRNodes.length;i++){
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    public RContext rGetRContextResolved(){
        // Looks for a context upward: this node's own first, then the parent's resolved context
        // recursively. A root without a context ends the walk with null.
        if(null != rContext_){
            return rContext_;
        }else{
            if(null != parentRNode_){
                return parentRNode_.rGetRContextResolved();
            }else{
                return null;
            }
        }
    }

    public IRNode getIdrefAsIRNode(){
        // The idref is resolved only against this node's own rContext_, not the resolved one. With
        // no own context this returns null even when an ancestor has one, and the raw idref,
        // possibly null, is passed to getIRNode.
        if (null == rContext_){
            return null;
        }else{
            return rContext_.getIRNode(getIdref());
        }
    }
   /**
    * <code>true</code> if this element matches this type.
    */
   public static boolean isMatch(org.w3c.dom.Element target){
      // Any element that URelaxer does not recognise as a link is rejected before its children are
      // examined.
      if(!URelaxer.isTargetElement(target,"link")){
         return false;
      }
      // Children are checked against the same three types as init, but through isMatchHungry,
      // which consumes a child only when it matches. The inner while loops drain runs of Linkparam
      // and Linkscript before the outer loop tries again.
      final RStack $target$=new RStack(target);
boolean $match$=false;
      for(;;){
                
         if(Imagebutton.isMatchHungry($target$)){
            $match$=true;
            continue;
         }
                
         if(Linkparam.isMatchHungry($target$)){
            $match$=true;
            while(Linkparam.isMatchHungry($target$));
            continue;
         }
                
         if(Linkscript.isMatchHungry($target$)){
            $match$=true;
            while(Linkscript.isMatchHungry($target$));
            continue;
         }
         break;
      }
      // Unlike init, which stops quietly, this passes an element only when every child was
      // consumed. One child matching none of the three types makes the whole element fail, so
      // linkparam then imagebutton matches, but adding an unknown child does not.
      if(!$target$.isEmptyElement()){
         return false;
      }
      return true;
   }

   /**
    * <code>true</code> if the next element of this <code>RStack</code> matches this type.
    */
   public static boolean isMatch(RStack $target$){
      // Looks at the next element without consuming it, and answers false when the stack is
      // exhausted.
      org.w3c.dom.Element target = $target$.peekElement();
      if(null==target){
         return false;
      }
      return isMatch(target);
   }

   /**
    * <code>true</code> and move the cursor of this <code>RStack</code> over matched part if this <code>RStack</code> match this type.
    */
   public static boolean isMatchHungry(RStack $target$){
      // The element is consumed only on success, so a failed test leaves the stack as it was for
      // the next candidate type.
      org.w3c.dom.Element target = $target$.peekElement();
      if(null==target){
         return false;
      } 
      if(isMatch(target)){
         $target$.popElement();
         return true;
      }else{
         return false;
      }
   }

}
