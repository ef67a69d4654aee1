/*
 * Holds the attributes of a control XML element (type, principals, permclass, permname,
 * permactions, condition, clear) and converts between that form and DOM or text. Each constructor
 * hands off to a setup overload. The file, URI, URL, stream, source and reader overloads parse a
 * document with UJAXP and end in the element overload, where init reads every attribute. Output
 * goes to a DOM node through makeElement or to text through makeTextElement, and both write an
 * attribute only when its field is non-null. Parent and context links let rGetRContextResolved
 * find a context up the tree, and the static isMatch methods test an element or the top of an
 * RStack.
 */
package jp.dravovio.jfc.gen.appschema;

public class Control 
  implements java.io.Serializable, Cloneable, IRNode, IModelitemChoice {

  /**
   * Value getType reports when no type was read or set; it is not written out in that case,
   * because serialization tests the raw field rather than the getter.
   */
  public static final String TYPE_HIDDEN = "hidden"; 

  public static final String TYPE_READONLY = "readonly"; 

  /**
   * Raw attribute values, where null means the attribute is absent; makeElement and
   * makeTextElement write only the non-null ones.
   */
  private String type_;

  private String principals_;

  private String permclass_;

  private String permname_;

  private String permactions_;

  private String condition_;

  /**
   * Kept as a Boolean so an absent attribute (null) can be told from an explicit false; getClear
   * hides that difference, while checkClear and getClearAsBoolean expose it.
   */
  private Boolean clear_;

  /**
   * Link to the enclosing node, which rGetRContextResolved follows upward when this node has no
   * context of its own.
   */
  private IRNode parentRNode_;
  private RContext rContext_;

  public  Control() {
  }

  public  Control(Control source) {
    this.setup(source);
  }

  public  Control(RStack stack) {
    this.setup(stack);
  }

  public  Control(org.w3c.dom.Document doc) {
    this.setup(doc.getDocumentElement());
  }

  public  Control(org.w3c.dom.Element element) {
    this.setup(element);
  }

  public  Control(java.io.File file)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(file);
  }

  public  Control(String uri)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(uri);
  }

  public  Control(java.net.URL url)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(url);
  }

  public  Control(java.io.InputStream in)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(in);
  }

  public  Control(org.xml.sax.InputSource is)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(is);
  }

  public  Control(java.io.Reader reader)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(reader);
  }

  /**
   * Copies through the getters, not the raw fields, so defaults become explicit values. A source
   * with no type, permclass or clear yields a copy with type "hidden", the default permission
   * class name and clear false all set, and those three attributes then appear when the copy is
   * serialized. Parent node and context are not copied.
   */
  public void setup(Control source) {
    this.setType(source.getType());
    this.setPrincipals(source.getPrincipals());
    this.setPermclass(source.getPermclass());
    this.setPermname(source.getPermname());
    this.setPermactions(source.getPermactions());
    this.setCondition(source.getCondition());
    this.setClear(source.getClear());
  }

  public void setup(org.w3c.dom.Document doc) {
    this.setup(doc.getDocumentElement());
  }

  public void setup(org.w3c.dom.Element element) {
    this.init(element);
  }

  /**
   * Pops the top element off the stack, so the stack moves past this control; isMatch(RStack)
   * peeks without popping and can be used to test first.
   */
  public void setup(RStack stack) {
    this.init(stack.popElement());
  }

  /**
   * Reads each attribute straight into its field and replaces any earlier value, so calling setup
   * twice leaves only the second element's values.
   */
  private void init(org.w3c.dom.Element element) {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    RStack s = new RStack(element);
    type_ = URelaxer.getAttributePropertyAsString(element, "type");
    principals_ = URelaxer.getAttributePropertyAsString(element, "principals");
    permclass_ = URelaxer.getAttributePropertyAsString(element, "permclass");
    permname_ = URelaxer.getAttributePropertyAsString(element, "permname");
    permactions_ = URelaxer.getAttributePropertyAsString(element, "permactions");
    condition_ = URelaxer.getAttributePropertyAsString(element, "condition");
    clear_ = URelaxer.getAttributePropertyAsBooleanObject(element, "clear");
  }

  /**
   * Builds the copy through the factory's createControl, passing this object as the source,
   * instead of using Object.clone.
   */
  public Object clone() {
    IAppschemaFactory factory = AppschemaFactory.getFactory();
    return factory.createControl(this);
  }

  /**
   * Creates a control element with no children in parent's owner document, or in parent itself
   * when it is a Document, and appends it as parent's last child.
   */
  public void makeElement(org.w3c.dom.Node parent) {
    org.w3c.dom.Document doc;
    if (parent instanceof org.w3c.dom.Document)
      doc = (org.w3c.dom.Document)parent;
    else
      doc = parent.getOwnerDocument();
    org.w3c.dom.Element element = doc.createElement("control");
    if (type_ != null)
      URelaxer.setAttributePropertyByString(element, "type", type_);
    if (principals_ != null)
      URelaxer.setAttributePropertyByString(element, "principals", principals_);
    if (permclass_ != null)
      URelaxer.setAttributePropertyByString(element, "permclass", permclass_);
    if (permname_ != null)
      URelaxer.setAttributePropertyByString(element, "permname", permname_);
    if (permactions_ != null)
      URelaxer.setAttributePropertyByString(element, "permactions", permactions_);
    if (condition_ != null)
      URelaxer.setAttributePropertyByString(element, "condition", condition_);
    if (clear_ != null)
      URelaxer.setAttributePropertyByBoolean(element, "clear", clear_);
    parent.appendChild(element);
  }

  /**
   * Turns the file into a URL and parses it through the URL overload.
   */
  public void setup(java.io.File file)
    throws java.io.IOException, org.xml.sax.SAXException,
    javax.xml.parsers.ParserConfigurationException {
    this.setup(file.toURL());
  }

  /**
   * Parses the document at uri with UJAXP and reads its root element; parse and I/O exceptions
   * pass to the caller.
   */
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

  /**
   * Builds a new document whose root element is this control.
   */
  public org.w3c.dom.Document makeDocument()
    throws javax.xml.parsers.ParserConfigurationException {
    org.w3c.dom.Document doc = UJAXP.makeDocument();
    makeElement(doc);
    return doc;
  }

  /**
   * Falls back to TYPE_HIDDEN when unset, so callers never get null here even though the field
   * itself stays null.
   */
  public final String getType() {
    if (type_ == null) return TYPE_HIDDEN;
    return type_;
  }

  public final void setType(String type) {
    type_ = type;
  }

  public final String getPrincipals() {
    return principals_;
  }

  public final void setPrincipals(String principals) {
    principals_ = principals;
  }

  /**
   * Returns the fixed default permission class name when none is set; the default is not stored in
   * the field.
   */
  public final String getPermclass() {
    if (permclass_ == null)
      return "jp.dravovio.jfc.JFCAppPermission";
    return permclass_;
  }

  public final void setPermclass(String permclass) {
    permclass_ = permclass;
  }

  public final String getPermname() {
    return permname_;
  }

  public final void setPermname(String permname) {
    permname_ = permname;
  }

  public final String getPermactions() {
    return permactions_;
  }

  public final void setPermactions(String permactions) {
    permactions_ = permactions;
  }

  public final String getCondition() {
    return condition_;
  }

  public final void setCondition(String condition) {
    condition_ = condition;
  }

  /**
   * Treats an absent clear as false; use checkClear to tell an absent value from false.
   */
  public boolean getClear() {
    if (clear_ == null)
      return false;
    return clear_.booleanValue();
  }

  /**
   * Same as getClear, but the caller picks the result for the absent case; for example,
   * getClear(true) returns true when clear_ is null and the stored value otherwise.
   */
  public boolean getClear(boolean clear) {
    if (clear_ == null)
      return clear;

    return clear_.booleanValue();
  }

  public Boolean getClearAsBoolean() {
    return clear_;
  }

  public boolean checkClear() {
    return clear_ != null;
  }

  /**
   * Boxes the primitive, so from now on the attribute counts as present and is written out.
   */
  public void setClear(boolean clear) {
    clear_ = new Boolean(clear);
  }

  public void setClear(Boolean clear) {
    clear_ = clear;
  }

  /**
   * Serializes to a string through the StringBuffer overload of makeTextElement.
   */
  public String makeTextDocument() {
    StringBuffer buffer = new StringBuffer();
    makeTextElement(buffer);
    return new String(buffer);
  }

  /**
   * Writes an empty control element as text. For example, type "readonly" and clear true with all
   * other fields null give <control type="readonly" clear="true"></control>. Each field is tested
   * raw, so getter defaults are never emitted. String values pass through escapeAttrQuot, while
   * clear is a boolean and is written unescaped.
   */
  public void makeTextElement(StringBuffer buffer) {
    buffer.append("<control");
    if (type_ != null) {
      buffer.append(" type=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
      buffer.append("\"");
    }
    if (principals_ != null) {
      buffer.append(" principals=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPrincipals())));
      buffer.append("\"");
    }
    if (permclass_ != null) {
      buffer.append(" permclass=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPermclass())));
      buffer.append("\"");
    }
    if (permname_ != null) {
      buffer.append(" permname=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPermname())));
      buffer.append("\"");
    }
    if (permactions_ != null) {
      buffer.append(" permactions=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPermactions())));
      buffer.append("\"");
    }
    if (condition_ != null) {
      buffer.append(" condition=\"");
      buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getCondition())));
      buffer.append("\"");
    }
    if (clear_ != null) {
      buffer.append(" clear=\"");
      buffer.append(URelaxer.getString(this.getClear()));
      buffer.append("\"");
    }
    buffer.append(">");
    buffer.append("</control>");
  }

  /**
   * Same output as the StringBuffer overload, sent to a Writer; any IOException from the writer
   * passes through.
   */
  public void makeTextElement(java.io.Writer buffer)
    throws java.io.IOException{
    buffer.write("<control");
    if (type_ != null) {
      buffer.write(" type=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
      buffer.write("\"");
    }
    if (principals_ != null) {
      buffer.write(" principals=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPrincipals())));
      buffer.write("\"");
    }
    if (permclass_ != null) {
      buffer.write(" permclass=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPermclass())));
      buffer.write("\"");
    }
    if (permname_ != null) {
      buffer.write(" permname=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPermname())));
      buffer.write("\"");
    }
    if (permactions_ != null) {
      buffer.write(" permactions=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPermactions())));
      buffer.write("\"");
    }
    if (condition_ != null) {
      buffer.write(" condition=\"");
      buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getCondition())));
      buffer.write("\"");
    }
    if (clear_ != null) {
      buffer.write(" clear=\"");
      buffer.write(URelaxer.getString(this.getClear()));
      buffer.write("\"");
    }
    buffer.write(">");
    buffer.write("</control>");
  }

  /**
   * Same output again for a PrintWriter, which keeps errors in its own state instead of throwing
   * IOException.
   */
  public void makeTextElement(java.io.PrintWriter buffer) {
    buffer.print("<control");
    if (type_ != null) {
      buffer.print(" type=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
      buffer.print("\"");
    }
    if (principals_ != null) {
      buffer.print(" principals=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPrincipals())));
      buffer.print("\"");
    }
    if (permclass_ != null) {
      buffer.print(" permclass=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPermclass())));
      buffer.print("\"");
    }
    if (permname_ != null) {
      buffer.print(" permname=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPermname())));
      buffer.print("\"");
    }
    if (permactions_ != null) {
      buffer.print(" permactions=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getPermactions())));
      buffer.print("\"");
    }
    if (condition_ != null) {
      buffer.print(" condition=\"");
      buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getCondition())));
      buffer.print("\"");
    }
    if (clear_ != null) {
      buffer.print(" clear=\"");
      buffer.print(URelaxer.getString(this.getClear()));
      buffer.print("\"");
    }
    buffer.print(">");
    buffer.print("</control>");
  }

  public void makeTextAttribute(StringBuffer buffer) {
  }
  public void makeTextAttribute(java.io.Writer buffer)
    throws java.io.IOException{
  }
  public void makeTextAttribute(java.io.PrintWriter buffer) {
  }

  /**
   * Goes through getType, so an unset type is reported as its default rather than as null.
   */
  public String getTypeAsString() {
    return URelaxer.getString(this.getType());
  }

  public String getPrincipalsAsString() {
    return URelaxer.getString(this.getPrincipals());
  }

  /**
   * Goes through getPermclass, so an unset permclass is reported as the default permission class
   * name.
   */
  public String getPermclassAsString() {
    return URelaxer.getString(this.getPermclass());
  }

  public String getPermnameAsString() {
    return URelaxer.getString(this.getPermname());
  }

  public String getPermactionsAsString() {
    return URelaxer.getString(this.getPermactions());
  }

  public String getConditionAsString() {
    return URelaxer.getString(this.getCondition());
  }

  /**
   * Goes through getClear, so an absent clear is reported as false.
   */
  public String getClearAsString() {
    return URelaxer.getString(this.getClear());
  }

  public void setTypeByString(String string) {
    this.setType(string);
  }

  public void setPrincipalsByString(String string) {
    this.setPrincipals(string);
  }

  public void setPermclassByString(String string) {
    this.setPermclass(string);
  }

  public void setPermnameByString(String string) {
    this.setPermname(string);
  }

  public void setPermactionsByString(String string) {
    this.setPermactions(string);
  }

  public void setConditionByString(String string) {
    this.setCondition(string);
  }

  /**
   * Boolean(String) yields true only for "true" in any letter case and false for anything else,
   * null included, so this always leaves clear present; for example, "yes" stores false.
   */
  public void setClearByString(String string) {
    this.setClear(new Boolean(string).booleanValue());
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
   * Always returns an empty array, because nothing is added to the list: a control has no child
   * nodes to walk.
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
   * Stores the context and passes it to each child from rGetRNodes; for a control that list is
   * empty, so only this node is set.
   */
  public final void rSetRContext(RContext rContext) {
    this.rContext_ = rContext;
    IRNode[] contextRNodes = this.rGetRNodes();
    for (int i = 0; i < contextRNodes.length; i++) {
      contextRNodes[i].rSetRContext(this.rContext_);
    }
  }
  /**
   * Looks for a context in this node first, then in the nearest ancestor through the parent chain,
   * and returns null when the chain ends without one.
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
    // Accepts only an element that URelaxer.isTargetElement recognizes as control and whose RStack
    // reports isEmptyElement. The labeled do-while(false) lets a failed check break out to the
    // final return false.
    if (!URelaxer.isTargetElement(element, "control")) {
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
   * Peeks without popping, so the stack is unchanged whatever the result; a null top element gives
   * false.
   */
  public static boolean isMatch(RStack stack) {
    org.w3c.dom.Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    return Control.isMatch(element);
  }

  /**
   * Like isMatch(RStack), but pops the element when it matches, so a caller can test and consume
   * in one step; on no match the stack is left as it was.
   */
  public static boolean isMatchHungry(RStack stack) {
    org.w3c.dom.Element element = stack.peekElement();
    if (element == null) {
      return false;
    }
    if (Control.isMatch(element)) {
      stack.popElement(); // eat
      return true;
    }
    return false;
  }

}
