/*
 * Holds the attributes of one "relation" XML element and its optional nested restriction parameter
 * list. The values can be read from a DOM element, from a stack of sibling elements, or from a
 * parsed file, URL, stream, source or reader, and written back out as a DOM element or as markup
 * text. Every input form ends in init, which reads each attribute into a field and asks the shared
 * factory to build the child when the next child element matches. Output mirrors input: only
 * non-null fields become attributes, so getter defaults never appear in the output. The class is
 * also a node in a tree, holding a parent link and a shared context that is pushed down to the
 * child and, when absent, looked up through the parents.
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

public class Relation
implements Serializable, Cloneable, IRNode, IModelitemChoice, IConstraintChoice {

  /**
   * Allowed values of the type attribute. getType falls back to the literal "combo" rather than to
   * TYPE_COMBO, so changing this constant would not change that fallback.
   */
  public static final String TYPE_COMBO
    = "combo";

  public static final String TYPE_RADIO
    = "radio";

  public static final String TYPE_CHECK
    = "check";

  public static final String TYPE_SEARCH
    = "search";

  public static final String TYPE_REF
    = "ref";

  /**
   * Allowed values of sortrule. getSortrule falls back to the same word as SORTRULE_ROLEPRIORITY
   * when the attribute is absent.
   */
  public static final String SORTRULE_ROLEPRIORITY
    = "rolepriority";

  public static final String SORTRULE_SORTKEY
    = "sortkey";

  public static final String SORTRULE_ROLECONTENT
    = "rolecontent";

  public static final String SORTRULE_ROLEID
    = "roleid";

  /**
   * Values for order. getOrder has no fallback and returns null when the attribute is absent.
   */
  public static final String ORDER_DESCENDING
    = "descending";

  public static final String ORDER_ASCENDING
    = "ascending";

  /**
   * Values for refstoretype. getRefstoretype falls back to the same word as
   * REFSTORETYPE_THISMODEL.
   */
  public static final String REFSTORETYPE_THISMODEL
    = "thismodel";

  public static final String REFSTORETYPE_REFMODEL
    = "refmodel";

  /**
   * Values for editmode. getEditmode falls back to the same word as EDITMODE_OVERWRITE.
   */
  public static final String EDITMODE_OVERWRITE
    = "overwrite";

  public static final String EDITMODE_APPEND
    = "append";

  /**
   * Id of another node, resolved through the node context by getIdrefAsIRNode. The no-argument
   * constructor starts it as an empty string instead of null, so a fresh object still writes an
   * idref attribute.
   */
  private String idref_;

  /**
   * The String fields hold attribute values as read. Null means the attribute was absent, and the
   * attribute is then left out of every output form.
   */
  private String type_;

  private String roleid_;

  private String rolecontent_;

  private String rolepriority_;

  private String sortrule_;

  private String order_;

  private String rolevalid_;

  /**
   * The Boolean-object fields use null for an absent attribute. This lets the primitive getters
   * substitute a per-field default while makeElement and makeTextElement still skip the attribute.
   */
  private Boolean userolevalid_;

  private String restrict_;

  private String restrictcontainer_;

  private String init_;

  private Boolean displaynotcheckeditem_;

  private String name_;

  private String relateditem_;

  private Boolean navigation_;

  private String refstoretype_;

  private String copyRolecontent_;

  private Boolean autoSelectFirstData_;

  private Boolean selfsearch_;

  private String editmode_;

  private String ui_;

  private String timing_;

  private Boolean skipBeforeShowAtS2P_;

  private Boolean ignoreBeforeDeleteCheckOtherModelRef_;

  /**
   * Optional nested child. Set it only through setRestrictparamlist so that it gets its parent
   * link and context.
   */
  private Restrictparamlist restrictparamlist_;

  /**
   * Parent in the node tree, used by rGetRContextResolved to look up a context when this node has
   * none. setup(Relation) does not copy it.
   */
  private IRNode parentRNode_;

  /**
   * Context shared across the node tree, used to resolve idref. It stays null until rSetRContext
   * is called on this node or an ancestor pushes it down.
   */
  private RContext rContext_;

  /**
   * This is the only constructor that sets a field directly; every other one starts with all
   * fields null and fills them through a setup overload.
   */
  public Relation(){
    idref_="";
  }

  /**
   * Copy constructor; see setup(Relation) for how defaults become explicit values in the copy.
   */
  public Relation(Relation object){
    setup(object);
  }

  /**
   * Consumes the element on top of the stack, so the caller's stack has advanced by one afterward.
   */
  public Relation(RStack stack){
    setup(stack);
  }

  /**
   * Reads from the document's root element, which must itself be the relation element.
   */
  public Relation(Document document){
    setup(document.getDocumentElement());
  }

  public Relation(Element element){
    setup(element);
  }

  /**
   * The constructors taking a file, system id, URL, stream, source or reader parse a whole
   * document and read its root element. Parse and I/O failures propagate to the caller.
   */
  public Relation(File file)
  throws IOException, SAXException, ParserConfigurationException {
    setup(file);
  }

  public Relation(String systemId)
  throws IOException, SAXException, ParserConfigurationException {
    setup(systemId);
  }

  public Relation(URL url)
  throws IOException, SAXException, ParserConfigurationException {
    setup(url);
  }

  public Relation(InputStream stream)
  throws IOException, SAXException, ParserConfigurationException {
    setup(stream);
  }

  public Relation(InputSource source)
  throws IOException, SAXException, ParserConfigurationException {
    setup(source);
  }

  public Relation(Reader reader)
  throws IOException, SAXException, ParserConfigurationException {
    setup(reader);
  }

  /**
   * Copies every attribute through the public getters, so the defaulting getters turn absent
   * values into explicit ones. A source with no type attribute gives a copy whose type_ is
   * "combo", and a source with no navigation attribute gives a copy whose navigation_ is true, so
   * the copy serializes attributes the source omitted. The parent link and context are not copied.
   */
  public void setup(Relation object){
    setIdref(object.getIdref());
    setType(object.getType());
    setRoleid(object.getRoleid());
    setRolecontent(object.getRolecontent());
    setRolepriority(object.getRolepriority());
    setSortrule(object.getSortrule());
    setOrder(object.getOrder());
    setRolevalid(object.getRolevalid());
    // getUserolevalid returns a primitive, so this call picks the boolean setter, and a null in
    // the source becomes a stored Boolean in the copy. Every other Boolean field below behaves the
    // same way.
    setUserolevalid(object.getUserolevalid());
    setRestrict(object.getRestrict());
    setRestrictcontainer(object.getRestrictcontainer());
    setInit(object.getInit());
    setDisplaynotcheckeditem(object.getDisplaynotcheckeditem());
    setName(object.getName());
    setRelateditem(object.getRelateditem());
    setNavigation(object.getNavigation());
    setRefstoretype(object.getRefstoretype());
    setCopyRolecontent(object.getCopyRolecontent());
    setAutoSelectFirstData(object.getAutoSelectFirstData());
    setSelfsearch(object.getSelfsearch());
    setEditmode(object.getEditmode());
    setUi(object.getUi());
    setTiming(object.getTiming());
    setSkipBeforeShowAtS2P(object.getSkipBeforeShowAtS2P());
    setIgnoreBeforeDeleteCheckOtherModelRef(object.getIgnoreBeforeDeleteCheckOtherModelRef());
    // The child is cloned rather than shared, so the two objects never hold one child with a
    // single parent link. The setter then reparents the clone to this object and gives it this
    // object's current context, which is null during the copy constructor.
    if(object.restrictparamlist_ != null){
      setRestrictparamlist((Restrictparamlist)object.getRestrictparamlist().clone());
    }
  }

  /**
   * Both the document and element forms end in init; the element must be the relation element, not
   * its parent.
   */
  public void setup(Document document){
    setup(document.getDocumentElement());
  }

  public void setup(Element element){
    init(element);
  }

  /**
   * Pops the element, so this form fits reading a sequence of siblings where the relation is next.
   */
  public void setup(RStack stack){
    init(stack.popElement());
  }

  /**
   * Overwrites every attribute field from the element with whatever the helper returns for that
   * name, then looks at the element's children. The child is only set on a match, so a restriction
   * list held from an earlier setup stays in place when the new element has none.
   */
  private void init(Element element){
// AppschemaFactory IRNode generator
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    // The stack is built over this element so its child elements can be tested and consumed in
    // order.
    RStack stack = new RStack(element);

// init attributes
    idref_ = URelaxer.getAttributePropertyAsString(element,"idref");
    type_ = URelaxer.getAttributePropertyAsString(element,"type");
    roleid_ = URelaxer.getAttributePropertyAsString(element,"roleid");
    rolecontent_ = URelaxer.getAttributePropertyAsString(element,"rolecontent");
    rolepriority_ = URelaxer.getAttributePropertyAsString(element,"rolepriority");
    sortrule_ = URelaxer.getAttributePropertyAsString(element,"sortrule");
    order_ = URelaxer.getAttributePropertyAsString(element,"order");
    rolevalid_ = URelaxer.getAttributePropertyAsString(element,"rolevalid");
    userolevalid_ = URelaxer.getAttributePropertyAsBooleanObject(element,"userolevalid");
    restrict_ = URelaxer.getAttributePropertyAsString(element,"restrict");
    restrictcontainer_ = URelaxer.getAttributePropertyAsString(element,"restrictcontainer");
    init_ = URelaxer.getAttributePropertyAsString(element,"init");
    displaynotcheckeditem_ = URelaxer.getAttributePropertyAsBooleanObject(element,"displaynotcheckeditem");
    name_ = URelaxer.getAttributePropertyAsString(element,"name");
    relateditem_ = URelaxer.getAttributePropertyAsString(element,"relateditem");
    navigation_ = URelaxer.getAttributePropertyAsBooleanObject(element,"navigation");
    refstoretype_ = URelaxer.getAttributePropertyAsString(element,"refstoretype");
    copyRolecontent_ = URelaxer.getAttributePropertyAsString(element,"copyRolecontent");
    autoSelectFirstData_ = URelaxer.getAttributePropertyAsBooleanObject(element,"autoSelectFirstData");
    selfsearch_ = URelaxer.getAttributePropertyAsBooleanObject(element,"selfsearch");
    editmode_ = URelaxer.getAttributePropertyAsString(element,"editmode");
    ui_ = URelaxer.getAttributePropertyAsString(element,"ui");
    timing_ = URelaxer.getAttributePropertyAsString(element,"timing");
    skipBeforeShowAtS2P_ = URelaxer.getAttributePropertyAsBooleanObject(element,"skipBeforeShowAtS2P");
    // The XML attribute name differs from the field name here. makeElement and all three
    // makeTextElement forms use the same underscored XML name, so a rename must change every one
    // of those places.
    ignoreBeforeDeleteCheckOtherModelRef_ = URelaxer.getAttributePropertyAsBooleanObject(element,"ignore_beforeDelete_checkOtherModelRef");

// init elements
    if(Restrictparamlist.isMatch(stack)){
      setRestrictparamlist(factory.createRestrictparamlist(stack));
    }
  }

  /**
   * Delegates to the factory instead of calling the copy constructor directly, so the class of the
   * result is whatever the installed factory creates for a relation.
   */
  public Object clone(){
// AppschemaFactory IRNode generator
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createRelation(this);
  }

  /**
   * Accepts either a Document, in which case the new element becomes its child at the top level,
   * or any node inside a document. In the second case it takes the owner document, so the element
   * is created in the same document as the parent.
   */
  public void makeElement(Node parentNode){
    Element element;
    Document document;
    if(parentNode instanceof Document){
      document = (Document)parentNode;
    }
    else{
      document = parentNode.getOwnerDocument();
    }

    // The tag name here, in makeTextElement and in isMatch must agree, or output written by this
    // class will not be recognized when read back.
    element = document.createElement("relation");

// init attributes
    if(idref_ != null){
      URelaxer.setAttributePropertyByString(element,"idref",idref_);
    }
    if(type_ != null){
      URelaxer.setAttributePropertyByString(element,"type",type_);
    }
    if(roleid_ != null){
      URelaxer.setAttributePropertyByString(element,"roleid",roleid_);
    }
    if(rolecontent_ != null){
      URelaxer.setAttributePropertyByString(element,"rolecontent",rolecontent_);
    }
    if(rolepriority_ != null){
      URelaxer.setAttributePropertyByString(element,"rolepriority",rolepriority_);
    }
    if(sortrule_ != null){
      URelaxer.setAttributePropertyByString(element,"sortrule",sortrule_);
    }
    if(order_ != null){
      URelaxer.setAttributePropertyByString(element,"order",order_);
    }
    if(rolevalid_ != null){
      URelaxer.setAttributePropertyByString(element,"rolevalid",rolevalid_);
    }
    if(userolevalid_ != null){
      URelaxer.setAttributePropertyByBoolean(element,"userolevalid",userolevalid_);
    }
    if(restrict_ != null){
      URelaxer.setAttributePropertyByString(element,"restrict",restrict_);
    }
    if(restrictcontainer_ != null){
      URelaxer.setAttributePropertyByString(element,"restrictcontainer",restrictcontainer_);
    }
    if(init_ != null){
      URelaxer.setAttributePropertyByString(element,"init",init_);
    }
    if(displaynotcheckeditem_ != null){
      URelaxer.setAttributePropertyByBoolean(element,"displaynotcheckeditem",displaynotcheckeditem_);
    }
    if(name_ != null){
      URelaxer.setAttributePropertyByString(element,"name",name_);
    }
    if(relateditem_ != null){
      URelaxer.setAttributePropertyByString(element,"relateditem",relateditem_);
    }
    if(navigation_ != null){
      URelaxer.setAttributePropertyByBoolean(element,"navigation",navigation_);
    }
    if(refstoretype_ != null){
      URelaxer.setAttributePropertyByString(element,"refstoretype",refstoretype_);
    }
    if(copyRolecontent_ != null){
      URelaxer.setAttributePropertyByString(element,"copyRolecontent",copyRolecontent_);
    }
    if(autoSelectFirstData_ != null){
      URelaxer.setAttributePropertyByBoolean(element,"autoSelectFirstData",autoSelectFirstData_);
    }
    if(selfsearch_ != null){
      URelaxer.setAttributePropertyByBoolean(element,"selfsearch",selfsearch_);
    }
    if(editmode_ != null){
      URelaxer.setAttributePropertyByString(element,"editmode",editmode_);
    }
    if(ui_ != null){
      URelaxer.setAttributePropertyByString(element,"ui",ui_);
    }
    if(timing_ != null){
      URelaxer.setAttributePropertyByString(element,"timing",timing_);
    }
    if(skipBeforeShowAtS2P_ != null){
      URelaxer.setAttributePropertyByBoolean(element,"skipBeforeShowAtS2P",skipBeforeShowAtS2P_);
    }
    if(ignoreBeforeDeleteCheckOtherModelRef_ != null){
      URelaxer.setAttributePropertyByBoolean(element,"ignore_beforeDelete_checkOtherModelRef",ignoreBeforeDeleteCheckOtherModelRef_);
    }

// init elements
    if(restrictparamlist_ != null){
      restrictparamlist_.makeElement(element);
    }

// append this element to parent element
    parentNode.appendChild(element);
  }

  public void setup(File file)
  throws IOException, SAXException, ParserConfigurationException {
    // Converts the file to a URL and reuses the URL form, so files and URLs are parsed the same
    // way.
    setup(file.toURL());
  }

  public void setup(String systemId)
  throws IOException, SAXException, ParserConfigurationException {
    // All parse forms hand the parsed document to setup(Document), which reads its root element;
    // the second argument to the parser helper is 0 in every form.
    setup(UJAXP.getDocument(systemId,0));
  }

  public void setup(URL systemId)
   throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(systemId,0));
  }

  public void setup(InputStream stream)
  throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(stream,0));
  }

  public void setup(InputSource source)
  throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(source,0));
  }

  public void setup(Reader reader)
  throws IOException, SAXException, ParserConfigurationException {
    setup(UJAXP.getDocument(reader,0));
  }

  /**
   * Builds a new empty document and writes this relation into it as the top-level element.
   */
  public Document makeDocument()
  throws ParserConfigurationException {
    Document document = UJAXP.makeDocument();
    makeElement(document);
    return document;
  }
  public final String getIdref(){
    return idref_;
  }

  public final void setIdref(String idref){
    idref_ = idref;
  }
  /**
   * Returns "combo" when the attribute is absent, but the field stays null, so makeElement and
   * makeTextElement still omit the type attribute.
   */
  public final String getType(){
if(this.type_ == null){
return "combo";
}
    return type_;
  }

  public final void setType(String type){
    type_ = type;
  }
  public final String getRoleid(){
    return roleid_;
  }

  public final void setRoleid(String roleid){
    roleid_ = roleid;
  }
  public final String getRolecontent(){
    return rolecontent_;
  }

  public final void setRolecontent(String rolecontent){
    rolecontent_ = rolecontent;
  }
  public final String getRolepriority(){
    return rolepriority_;
  }

  public final void setRolepriority(String rolepriority){
    rolepriority_ = rolepriority;
  }
  /**
   * Falls back to "rolepriority" when the attribute is absent; the field itself is not changed.
   */
  public final String getSortrule(){
if(this.sortrule_ == null){
return "rolepriority";
}
    return sortrule_;
  }

  public final void setSortrule(String sortrule){
    sortrule_ = sortrule;
  }
  /**
   * No fallback here: null means the attribute was absent.
   */
  public final String getOrder(){
    return order_;
  }

  public final void setOrder(String order){
    order_ = order;
  }
  public final String getRolevalid(){
    return rolevalid_;
  }

  public final void setRolevalid(String rolevalid){
    rolevalid_ = rolevalid;
  }
  /**
   * Defaults to true when the attribute is absent. getUserolevalid(boolean) lets the caller choose
   * the fallback, getUserolevalidAsBoolean returns the raw value including null, and
   * checkUserolevalid tells whether the attribute was present at all. The other Boolean attributes
   * follow the same four-method pattern with their own defaults.
   */
  public boolean getUserolevalid(){
if(this.userolevalid_ == null){
return true;
}
    return userolevalid_.booleanValue();
  }
  public boolean getUserolevalid(boolean defaultValue){
if(this.userolevalid_ == null){
return defaultValue;
}
    return userolevalid_.booleanValue();
  }
  public Boolean getUserolevalidAsBoolean(){
    return userolevalid_;
  }
  /**
   * Reports presence, not value: an attribute explicitly set to false still makes this return
   * true.
   */
  public boolean checkUserolevalid(){
if(this.userolevalid_ == null){
return false;
}
return true;
  }
  /**
   * The primitive setter always stores a non-null Boolean, so the attribute will be written. To
   * remove the attribute, pass null to the Boolean overload.
   */
  public void setUserolevalid(boolean userolevalid){
    userolevalid_ = new Boolean(userolevalid);
  }
  public void setUserolevalid(Boolean userolevalid){
    userolevalid_ = userolevalid;
  }
  public final String getRestrict(){
    return restrict_;
  }

  public final void setRestrict(String restrict){
    restrict_ = restrict;
  }
  public final String getRestrictcontainer(){
    return restrictcontainer_;
  }

  public final void setRestrictcontainer(String restrictcontainer){
    restrictcontainer_ = restrictcontainer;
  }
  public final String getInit(){
    return init_;
  }

  public final void setInit(String init){
    init_ = init;
  }
  /**
   * Defaults to false when the attribute is absent.
   */
  public boolean getDisplaynotcheckeditem(){
if(this.displaynotcheckeditem_ == null){
return false;
}
    return displaynotcheckeditem_.booleanValue();
  }
  public boolean getDisplaynotcheckeditem(boolean defaultValue){
if(this.displaynotcheckeditem_ == null){
return defaultValue;
}
    return displaynotcheckeditem_.booleanValue();
  }
  public Boolean getDisplaynotcheckeditemAsBoolean(){
    return displaynotcheckeditem_;
  }
  public boolean checkDisplaynotcheckeditem(){
if(this.displaynotcheckeditem_ == null){
return false;
}
return true;
  }
  public void setDisplaynotcheckeditem(boolean displaynotcheckeditem){
    displaynotcheckeditem_ = new Boolean(displaynotcheckeditem);
  }
  public void setDisplaynotcheckeditem(Boolean displaynotcheckeditem){
    displaynotcheckeditem_ = displaynotcheckeditem;
  }
  public final String getName(){
    return name_;
  }

  public final void setName(String name){
    name_ = name;
  }
  public final String getRelateditem(){
    return relateditem_;
  }

  public final void setRelateditem(String relateditem){
    relateditem_ = relateditem;
  }
  /**
   * Defaults to true when the attribute is absent, like userolevalid and skipBeforeShowAtS2P.
   */
  public boolean getNavigation(){
if(this.navigation_ == null){
return true;
}
    return navigation_.booleanValue();
  }
  public boolean getNavigation(boolean defaultValue){
if(this.navigation_ == null){
return defaultValue;
}
    return navigation_.booleanValue();
  }
  public Boolean getNavigationAsBoolean(){
    return navigation_;
  }
  public boolean checkNavigation(){
if(this.navigation_ == null){
return false;
}
return true;
  }
  public void setNavigation(boolean navigation){
    navigation_ = new Boolean(navigation);
  }
  public void setNavigation(Boolean navigation){
    navigation_ = navigation;
  }
  /**
   * Falls back to "thismodel" when the attribute is absent, without storing it.
   */
  public final String getRefstoretype(){
if(this.refstoretype_ == null){
return "thismodel";
}
    return refstoretype_;
  }

  public final void setRefstoretype(String refstoretype){
    refstoretype_ = refstoretype;
  }
  public final String getCopyRolecontent(){
    return copyRolecontent_;
  }

  public final void setCopyRolecontent(String copyRolecontent){
    copyRolecontent_ = copyRolecontent;
  }
  /**
   * Defaults to false when the attribute is absent.
   */
  public boolean getAutoSelectFirstData(){
if(this.autoSelectFirstData_ == null){
return false;
}
    return autoSelectFirstData_.booleanValue();
  }
  public boolean getAutoSelectFirstData(boolean defaultValue){
if(this.autoSelectFirstData_ == null){
return defaultValue;
}
    return autoSelectFirstData_.booleanValue();
  }
  public Boolean getAutoSelectFirstDataAsBoolean(){
    return autoSelectFirstData_;
  }
  public boolean checkAutoSelectFirstData(){
if(this.autoSelectFirstData_ == null){
return false;
}
return true;
  }
  public void setAutoSelectFirstData(boolean autoSelectFirstData){
    autoSelectFirstData_ = new Boolean(autoSelectFirstData);
  }
  public void setAutoSelectFirstData(Boolean autoSelectFirstData){
    autoSelectFirstData_ = autoSelectFirstData;
  }
  /**
   * Defaults to false when the attribute is absent.
   */
  public boolean getSelfsearch(){
if(this.selfsearch_ == null){
return false;
}
    return selfsearch_.booleanValue();
  }
  public boolean getSelfsearch(boolean defaultValue){
if(this.selfsearch_ == null){
return defaultValue;
}
    return selfsearch_.booleanValue();
  }
  public Boolean getSelfsearchAsBoolean(){
    return selfsearch_;
  }
  public boolean checkSelfsearch(){
if(this.selfsearch_ == null){
return false;
}
return true;
  }
  public void setSelfsearch(boolean selfsearch){
    selfsearch_ = new Boolean(selfsearch);
  }
  public void setSelfsearch(Boolean selfsearch){
    selfsearch_ = selfsearch;
  }
  /**
   * Falls back to "overwrite" when the attribute is absent, without storing it.
   */
  public final String getEditmode(){
if(this.editmode_ == null){
return "overwrite";
}
    return editmode_;
  }

  public final void setEditmode(String editmode){
    editmode_ = editmode;
  }
  public final String getUi(){
    return ui_;
  }

  public final void setUi(String ui){
    ui_ = ui;
  }
  public final String getTiming(){
    return timing_;
  }

  public final void setTiming(String timing){
    timing_ = timing;
  }
  /**
   * Defaults to true when the attribute is absent.
   */
  public boolean getSkipBeforeShowAtS2P(){
if(this.skipBeforeShowAtS2P_ == null){
return true;
}
    return skipBeforeShowAtS2P_.booleanValue();
  }
  public boolean getSkipBeforeShowAtS2P(boolean defaultValue){
if(this.skipBeforeShowAtS2P_ == null){
return defaultValue;
}
    return skipBeforeShowAtS2P_.booleanValue();
  }
  public Boolean getSkipBeforeShowAtS2PAsBoolean(){
    return skipBeforeShowAtS2P_;
  }
  public boolean checkSkipBeforeShowAtS2P(){
if(this.skipBeforeShowAtS2P_ == null){
return false;
}
return true;
  }
  public void setSkipBeforeShowAtS2P(boolean skipBeforeShowAtS2P){
    skipBeforeShowAtS2P_ = new Boolean(skipBeforeShowAtS2P);
  }
  public void setSkipBeforeShowAtS2P(Boolean skipBeforeShowAtS2P){
    skipBeforeShowAtS2P_ = skipBeforeShowAtS2P;
  }
  /**
   * Defaults to false when the attribute is absent.
   */
  public boolean getIgnoreBeforeDeleteCheckOtherModelRef(){
if(this.ignoreBeforeDeleteCheckOtherModelRef_ == null){
return false;
}
    return ignoreBeforeDeleteCheckOtherModelRef_.booleanValue();
  }
  public boolean getIgnoreBeforeDeleteCheckOtherModelRef(boolean defaultValue){
if(this.ignoreBeforeDeleteCheckOtherModelRef_ == null){
return defaultValue;
}
    return ignoreBeforeDeleteCheckOtherModelRef_.booleanValue();
  }
  public Boolean getIgnoreBeforeDeleteCheckOtherModelRefAsBoolean(){
    return ignoreBeforeDeleteCheckOtherModelRef_;
  }
  public boolean checkIgnoreBeforeDeleteCheckOtherModelRef(){
if(this.ignoreBeforeDeleteCheckOtherModelRef_ == null){
return false;
}
return true;
  }
  public void setIgnoreBeforeDeleteCheckOtherModelRef(boolean ignoreBeforeDeleteCheckOtherModelRef){
    ignoreBeforeDeleteCheckOtherModelRef_ = new Boolean(ignoreBeforeDeleteCheckOtherModelRef);
  }
  public void setIgnoreBeforeDeleteCheckOtherModelRef(Boolean ignoreBeforeDeleteCheckOtherModelRef){
    ignoreBeforeDeleteCheckOtherModelRef_ = ignoreBeforeDeleteCheckOtherModelRef;
  }
  public final Restrictparamlist getRestrictparamlist(){
    return restrictparamlist_;
  }

  /**
   * Stores the child and, when it is non-null, makes this node its parent and hands it this node's
   * context as it stands now. A context set later reaches the child through rSetRContext. Passing
   * null detaches the child from this node but leaves the old child's own parent link as it was.
   */
  public final void setRestrictparamlist(Restrictparamlist object){
    restrictparamlist_ = object;
    if(object != null){
      object.rSetParentRNode(this);
    }
    if(object != null){
      object.rSetRContext(rGetRContext());
    }
  }

  /**
   * Builds the markup in memory through the StringBuffer form of makeTextElement.
   */
  public String makeTextDocument()
 {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Writes the open tag with its attributes, then the child if present, then an explicit close
   * tag, never a self-closing tag. For example, a relation with only roleid set and no child
   * becomes an open tag carrying only roleid, followed directly by the close tag. String
   * attributes go through quote escaping; the Boolean attributes are written from the primitive
   * getters without it.
   */
  public void makeTextElement(StringBuffer buffer)
 {
    buffer.append("<relation");

// init attributes
    if(idref_ != null){
      buffer.append(" idref=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
      buffer.append("\"");
    }
    // getType can only return the stored value here, since the surrounding check already excludes
    // the null case in which it would substitute "combo".
    if(type_ != null){
      buffer.append(" type=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
      buffer.append("\"");
    }
    if(roleid_ != null){
      buffer.append(" roleid=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRoleid())));
      buffer.append("\"");
    }
    if(rolecontent_ != null){
      buffer.append(" rolecontent=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRolecontent())));
      buffer.append("\"");
    }
    if(rolepriority_ != null){
      buffer.append(" rolepriority=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRolepriority())));
      buffer.append("\"");
    }
    if(sortrule_ != null){
      buffer.append(" sortrule=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSortrule())));
      buffer.append("\"");
    }
    if(order_ != null){
      buffer.append(" order=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOrder())));
      buffer.append("\"");
    }
    if(rolevalid_ != null){
      buffer.append(" rolevalid=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRolevalid())));
      buffer.append("\"");
    }
    // Inside the null check the primitive getter returns the stored value, so its default has no
    // effect on output.
    if(userolevalid_ != null){
      buffer.append(" userolevalid=\"");
      buffer.append(URelaxer.getString(getUserolevalid()));
      buffer.append("\"");
    }
    if(restrict_ != null){
      buffer.append(" restrict=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRestrict())));
      buffer.append("\"");
    }
    if(restrictcontainer_ != null){
      buffer.append(" restrictcontainer=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRestrictcontainer())));
      buffer.append("\"");
    }
    if(init_ != null){
      buffer.append(" init=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getInit())));
      buffer.append("\"");
    }
    if(displaynotcheckeditem_ != null){
      buffer.append(" displaynotcheckeditem=\"");
      buffer.append(URelaxer.getString(getDisplaynotcheckeditem()));
      buffer.append("\"");
    }
    if(name_ != null){
      buffer.append(" name=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
      buffer.append("\"");
    }
    if(relateditem_ != null){
      buffer.append(" relateditem=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRelateditem())));
      buffer.append("\"");
    }
    if(navigation_ != null){
      buffer.append(" navigation=\"");
      buffer.append(URelaxer.getString(getNavigation()));
      buffer.append("\"");
    }
    if(refstoretype_ != null){
      buffer.append(" refstoretype=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRefstoretype())));
      buffer.append("\"");
    }
    if(copyRolecontent_ != null){
      buffer.append(" copyRolecontent=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCopyRolecontent())));
      buffer.append("\"");
    }
    if(autoSelectFirstData_ != null){
      buffer.append(" autoSelectFirstData=\"");
      buffer.append(URelaxer.getString(getAutoSelectFirstData()));
      buffer.append("\"");
    }
    if(selfsearch_ != null){
      buffer.append(" selfsearch=\"");
      buffer.append(URelaxer.getString(getSelfsearch()));
      buffer.append("\"");
    }
    if(editmode_ != null){
      buffer.append(" editmode=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getEditmode())));
      buffer.append("\"");
    }
    if(ui_ != null){
      buffer.append(" ui=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUi())));
      buffer.append("\"");
    }
    if(timing_ != null){
      buffer.append(" timing=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTiming())));
      buffer.append("\"");
    }
    if(skipBeforeShowAtS2P_ != null){
      buffer.append(" skipBeforeShowAtS2P=\"");
      buffer.append(URelaxer.getString(getSkipBeforeShowAtS2P()));
      buffer.append("\"");
    }
    if(ignoreBeforeDeleteCheckOtherModelRef_ != null){
      buffer.append(" ignore_beforeDelete_checkOtherModelRef=\"");
      buffer.append(URelaxer.getString(getIgnoreBeforeDeleteCheckOtherModelRef()));
      buffer.append("\"");
    }

    // The open tag is closed only after all attributes, so every attribute write must stay above
    // this line.
    buffer.append(">");

// init elements
    if(restrictparamlist_ != null){
      restrictparamlist_.makeTextElement(buffer);
    }

    buffer.append("</relation>");
  }

  /**
   * Gives the same output as the StringBuffer form, written straight to a Writer. Write failures
   * surface as IOException, possibly after part of the element has been written.
   */
  public void makeTextElement(Writer buffer)
  throws IOException {
    buffer.write("<relation");

// init attributes
    if(idref_ != null){
      buffer.write(" idref=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
      buffer.write("\"");
    }
    if(type_ != null){
      buffer.write(" type=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
      buffer.write("\"");
    }
    if(roleid_ != null){
      buffer.write(" roleid=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRoleid())));
      buffer.write("\"");
    }
    if(rolecontent_ != null){
      buffer.write(" rolecontent=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRolecontent())));
      buffer.write("\"");
    }
    if(rolepriority_ != null){
      buffer.write(" rolepriority=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRolepriority())));
      buffer.write("\"");
    }
    if(sortrule_ != null){
      buffer.write(" sortrule=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSortrule())));
      buffer.write("\"");
    }
    if(order_ != null){
      buffer.write(" order=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOrder())));
      buffer.write("\"");
    }
    if(rolevalid_ != null){
      buffer.write(" rolevalid=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRolevalid())));
      buffer.write("\"");
    }
    if(userolevalid_ != null){
      buffer.write(" userolevalid=\"");
      buffer.write(URelaxer.getString(getUserolevalid()));
      buffer.write("\"");
    }
    if(restrict_ != null){
      buffer.write(" restrict=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRestrict())));
      buffer.write("\"");
    }
    if(restrictcontainer_ != null){
      buffer.write(" restrictcontainer=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRestrictcontainer())));
      buffer.write("\"");
    }
    if(init_ != null){
      buffer.write(" init=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getInit())));
      buffer.write("\"");
    }
    if(displaynotcheckeditem_ != null){
      buffer.write(" displaynotcheckeditem=\"");
      buffer.write(URelaxer.getString(getDisplaynotcheckeditem()));
      buffer.write("\"");
    }
    if(name_ != null){
      buffer.write(" name=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
      buffer.write("\"");
    }
    if(relateditem_ != null){
      buffer.write(" relateditem=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRelateditem())));
      buffer.write("\"");
    }
    if(navigation_ != null){
      buffer.write(" navigation=\"");
      buffer.write(URelaxer.getString(getNavigation()));
      buffer.write("\"");
    }
    if(refstoretype_ != null){
      buffer.write(" refstoretype=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRefstoretype())));
      buffer.write("\"");
    }
    if(copyRolecontent_ != null){
      buffer.write(" copyRolecontent=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCopyRolecontent())));
      buffer.write("\"");
    }
    if(autoSelectFirstData_ != null){
      buffer.write(" autoSelectFirstData=\"");
      buffer.write(URelaxer.getString(getAutoSelectFirstData()));
      buffer.write("\"");
    }
    if(selfsearch_ != null){
      buffer.write(" selfsearch=\"");
      buffer.write(URelaxer.getString(getSelfsearch()));
      buffer.write("\"");
    }
    if(editmode_ != null){
      buffer.write(" editmode=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getEditmode())));
      buffer.write("\"");
    }
    if(ui_ != null){
      buffer.write(" ui=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUi())));
      buffer.write("\"");
    }
    if(timing_ != null){
      buffer.write(" timing=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTiming())));
      buffer.write("\"");
    }
    if(skipBeforeShowAtS2P_ != null){
      buffer.write(" skipBeforeShowAtS2P=\"");
      buffer.write(URelaxer.getString(getSkipBeforeShowAtS2P()));
      buffer.write("\"");
    }
    if(ignoreBeforeDeleteCheckOtherModelRef_ != null){
      buffer.write(" ignore_beforeDelete_checkOtherModelRef=\"");
      buffer.write(URelaxer.getString(getIgnoreBeforeDeleteCheckOtherModelRef()));
      buffer.write("\"");
    }

    buffer.write(">");

// init elements
    if(restrictparamlist_ != null){
      restrictparamlist_.makeTextElement(buffer);
    }

    buffer.write("</relation>");
  }

  /**
   * Gives the same output again for a PrintWriter, which records write errors in the writer
   * instead of throwing them.
   */
  public void makeTextElement(PrintWriter buffer)
 {
    buffer.print("<relation");

// init attributes
    if(idref_ != null){
      buffer.print(" idref=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
      buffer.print("\"");
    }
    if(type_ != null){
      buffer.print(" type=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
      buffer.print("\"");
    }
    if(roleid_ != null){
      buffer.print(" roleid=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRoleid())));
      buffer.print("\"");
    }
    if(rolecontent_ != null){
      buffer.print(" rolecontent=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRolecontent())));
      buffer.print("\"");
    }
    if(rolepriority_ != null){
      buffer.print(" rolepriority=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRolepriority())));
      buffer.print("\"");
    }
    if(sortrule_ != null){
      buffer.print(" sortrule=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSortrule())));
      buffer.print("\"");
    }
    if(order_ != null){
      buffer.print(" order=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOrder())));
      buffer.print("\"");
    }
    if(rolevalid_ != null){
      buffer.print(" rolevalid=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRolevalid())));
      buffer.print("\"");
    }
    if(userolevalid_ != null){
      buffer.print(" userolevalid=\"");
      buffer.print(URelaxer.getString(getUserolevalid()));
      buffer.print("\"");
    }
    if(restrict_ != null){
      buffer.print(" restrict=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRestrict())));
      buffer.print("\"");
    }
    if(restrictcontainer_ != null){
      buffer.print(" restrictcontainer=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRestrictcontainer())));
      buffer.print("\"");
    }
    if(init_ != null){
      buffer.print(" init=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getInit())));
      buffer.print("\"");
    }
    if(displaynotcheckeditem_ != null){
      buffer.print(" displaynotcheckeditem=\"");
      buffer.print(URelaxer.getString(getDisplaynotcheckeditem()));
      buffer.print("\"");
    }
    if(name_ != null){
      buffer.print(" name=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
      buffer.print("\"");
    }
    if(relateditem_ != null){
      buffer.print(" relateditem=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRelateditem())));
      buffer.print("\"");
    }
    if(navigation_ != null){
      buffer.print(" navigation=\"");
      buffer.print(URelaxer.getString(getNavigation()));
      buffer.print("\"");
    }
    if(refstoretype_ != null){
      buffer.print(" refstoretype=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRefstoretype())));
      buffer.print("\"");
    }
    if(copyRolecontent_ != null){
      buffer.print(" copyRolecontent=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCopyRolecontent())));
      buffer.print("\"");
    }
    if(autoSelectFirstData_ != null){
      buffer.print(" autoSelectFirstData=\"");
      buffer.print(URelaxer.getString(getAutoSelectFirstData()));
      buffer.print("\"");
    }
    if(selfsearch_ != null){
      buffer.print(" selfsearch=\"");
      buffer.print(URelaxer.getString(getSelfsearch()));
      buffer.print("\"");
    }
    if(editmode_ != null){
      buffer.print(" editmode=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getEditmode())));
      buffer.print("\"");
    }
    if(ui_ != null){
      buffer.print(" ui=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUi())));
      buffer.print("\"");
    }
    if(timing_ != null){
      buffer.print(" timing=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTiming())));
      buffer.print("\"");
    }
    if(skipBeforeShowAtS2P_ != null){
      buffer.print(" skipBeforeShowAtS2P=\"");
      buffer.print(URelaxer.getString(getSkipBeforeShowAtS2P()));
      buffer.print("\"");
    }
    if(ignoreBeforeDeleteCheckOtherModelRef_ != null){
      buffer.print(" ignore_beforeDelete_checkOtherModelRef=\"");
      buffer.print(URelaxer.getString(getIgnoreBeforeDeleteCheckOtherModelRef()));
      buffer.print("\"");
    }

    buffer.print(">");

// init elements
    if(restrictparamlist_ != null){
      restrictparamlist_.makeTextElement(buffer);
    }

    buffer.print("</relation>");
  }

  /**
   * These three write nothing; all attributes of this element are written inside makeTextElement.
   */
  public void makeTextAttribute(StringBuffer buffer)
 {  }

  public void makeTextAttribute(Writer buffer)
  throws IOException {  }

  public void makeTextAttribute(PrintWriter buffer)
 {  }

  /**
   * The string views go through the getters, so an absent attribute that has a fallback shows the
   * fallback; for example, getTypeAsString is built from "combo" when type is absent.
   */
  public String getIdrefAsString(){
    return URelaxer.getString(getIdref());
  }

  public String getTypeAsString(){
    return URelaxer.getString(getType());
  }

  public String getRoleidAsString(){
    return URelaxer.getString(getRoleid());
  }

  public String getRolecontentAsString(){
    return URelaxer.getString(getRolecontent());
  }

  public String getRolepriorityAsString(){
    return URelaxer.getString(getRolepriority());
  }

  public String getSortruleAsString(){
    return URelaxer.getString(getSortrule());
  }

  public String getOrderAsString(){
    return URelaxer.getString(getOrder());
  }

  public String getRolevalidAsString(){
    return URelaxer.getString(getRolevalid());
  }

  /**
   * The Boolean views use the primitive getters, so an absent attribute shows as its default
   * rather than as null.
   */
  public String getUserolevalidAsString(){
    return URelaxer.getString(getUserolevalid());
  }

  public String getRestrictAsString(){
    return URelaxer.getString(getRestrict());
  }

  public String getRestrictcontainerAsString(){
    return URelaxer.getString(getRestrictcontainer());
  }

  public String getInitAsString(){
    return URelaxer.getString(getInit());
  }

  public String getDisplaynotcheckeditemAsString(){
    return URelaxer.getString(getDisplaynotcheckeditem());
  }

  public String getNameAsString(){
    return URelaxer.getString(getName());
  }

  public String getRelateditemAsString(){
    return URelaxer.getString(getRelateditem());
  }

  public String getNavigationAsString(){
    return URelaxer.getString(getNavigation());
  }

  public String getRefstoretypeAsString(){
    return URelaxer.getString(getRefstoretype());
  }

  public String getCopyRolecontentAsString(){
    return URelaxer.getString(getCopyRolecontent());
  }

  public String getAutoSelectFirstDataAsString(){
    return URelaxer.getString(getAutoSelectFirstData());
  }

  public String getSelfsearchAsString(){
    return URelaxer.getString(getSelfsearch());
  }

  public String getEditmodeAsString(){
    return URelaxer.getString(getEditmode());
  }

  public String getUiAsString(){
    return URelaxer.getString(getUi());
  }

  public String getTimingAsString(){
    return URelaxer.getString(getTiming());
  }

  public String getSkipBeforeShowAtS2PAsString(){
    return URelaxer.getString(getSkipBeforeShowAtS2P());
  }

  public String getIgnoreBeforeDeleteCheckOtherModelRefAsString(){
    return URelaxer.getString(getIgnoreBeforeDeleteCheckOtherModelRef());
  }

  /**
   * Setting a String attribute from text stores the text unchanged, including null.
   */
  public void setIdrefByString(String string){
    setIdref(string);
  }

  public void setTypeByString(String string){
    setType(string);
  }

  public void setRoleidByString(String string){
    setRoleid(string);
  }

  public void setRolecontentByString(String string){
    setRolecontent(string);
  }

  public void setRolepriorityByString(String string){
    setRolepriority(string);
  }

  public void setSortruleByString(String string){
    setSortrule(string);
  }

  public void setOrderByString(String string){
    setOrder(string);
  }

  public void setRolevalidByString(String string){
    setRolevalid(string);
  }

  /**
   * Parses with Boolean's constructor, which yields true only for "true" in any letter case. Any
   * other text, and null, store false rather than clearing the attribute.
   */
  public void setUserolevalidByString(String string){
    setUserolevalid(new Boolean(string).booleanValue());
  }

  public void setRestrictByString(String string){
    setRestrict(string);
  }

  public void setRestrictcontainerByString(String string){
    setRestrictcontainer(string);
  }

  public void setInitByString(String string){
    setInit(string);
  }

  public void setDisplaynotcheckeditemByString(String string){
    setDisplaynotcheckeditem(new Boolean(string).booleanValue());
  }

  public void setNameByString(String string){
    setName(string);
  }

  public void setRelateditemByString(String string){
    setRelateditem(string);
  }

  public void setNavigationByString(String string){
    setNavigation(new Boolean(string).booleanValue());
  }

  public void setRefstoretypeByString(String string){
    setRefstoretype(string);
  }

  public void setCopyRolecontentByString(String string){
    setCopyRolecontent(string);
  }

  public void setAutoSelectFirstDataByString(String string){
    setAutoSelectFirstData(new Boolean(string).booleanValue());
  }

  public void setSelfsearchByString(String string){
    setSelfsearch(new Boolean(string).booleanValue());
  }

  public void setEditmodeByString(String string){
    setEditmode(string);
  }

  public void setUiByString(String string){
    setUi(string);
  }

  public void setTimingByString(String string){
    setTiming(string);
  }

  public void setSkipBeforeShowAtS2PByString(String string){
    setSkipBeforeShowAtS2P(new Boolean(string).booleanValue());
  }

  public void setIgnoreBeforeDeleteCheckOtherModelRefByString(String string){
    setIgnoreBeforeDeleteCheckOtherModelRef(new Boolean(string).booleanValue());
  }

  /**
   * Returns the markup from makeTextDocument. If building it throws, the exception is dropped and
   * the default Object text is returned instead.
   */
  public String toString(){
    try{
      return makeTextDocument();
    }
    catch(Exception exception){
// do nothing
    }

// Object.toString
    return super.toString();
  }

  /**
   * Parent link set by setRestrictparamlist on a child, or by an enclosing node on this one.
   */
  public final IRNode rGetParentRNode(){
    return parentRNode_;
  }

  /**
   * Sets only the link; it does not add this node to the parent's children or copy the parent's
   * context.
   */
  public final void rSetParentRNode(IRNode node){
    parentRNode_ = node;
  }

  /**
   * Lists the child nodes for tree walks. With no restriction list the result is an empty array,
   * never null.
   */
  public IRNode[] rGetRNodes(){
    List classNodes = new ArrayList();
    if(restrictparamlist_ != null){
      classNodes.add(restrictparamlist_);
    }
    // The array is sized from the list, so toArray fills it in place and returns it.
    IRNode nodes[] = new IRNode[classNodes.size()];
    return (IRNode[])classNodes.toArray(nodes);
  }

  public final RContext rGetRContext(){
    return rContext_;
  }

  /**
   * Stores the context and pushes it down to every current child, so a child added later gets it
   * only through setRestrictparamlist.
   */
  public final void rSetRContext(RContext rContext){
    rContext_ = rContext;
    IRNode contextRNodes[] = rGetRNodes();
    for(int i=0;i<contextRNodes.length;i++){
      contextRNodes[i].rSetRContext(rContext_);
    }
  }

  /**
   * Uses this node's own context if set, otherwise asks the parent, recursively up the tree.
   * Returns null when no node up to the root has one.
   */
  public RContext rGetRContextResolved(){
    if(rContext_ != null){
      return rContext_;
    }

    if(parentRNode_ == null){
      return null;
    }

    return parentRNode_.rGetRContextResolved();
  }

  /**
   * Resolves idref only through this node's own context, not through rGetRContextResolved, so it
   * returns null when only an ancestor holds a context.
   */
  public IRNode getIdrefAsIRNode(){
    if(rContext_ == null){
      return null;
    }
    return rContext_.getIRNode(getIdref());
  }

  /**
   * Accepts an element only if it is named relation and its children are fully accounted for. The
   * optional child test is made on a fresh stack over this element for its effect on that stack,
   * and any child left over afterward makes the element fail to match.
   */
  public static boolean isMatch(Element element){
    if(!URelaxer.isTargetElement(element,"relation")){
      return false;
    }
    RStack target = new RStack(element);
    boolean $match$ = false;
    if(Restrictparamlist.isMatchHungry(target)){
    }

    if(!target.isEmptyElement()){
      return false;
    }

    return true;
  }

  /**
   * Looks at the top of the stack without consuming it; an empty stack gives false.
   */
  public static boolean isMatch(RStack stack){
    Element element = stack.peekElement();
    if(element == null){
      return false;
    }

    return isMatch(element);
  }

  /**
   * Like isMatch(RStack), but pops the element on a match, so a parent can test optional children
   * one after another. When there is no match, the stack is left as it was.
   */
  public static boolean isMatchHungry(RStack stack){
    Element element = stack.peekElement();
    if(element == null){
      return false;
    }

    if(isMatch(element)){
      stack.popElement();
      return true;
    }

    return false;
  }
}
