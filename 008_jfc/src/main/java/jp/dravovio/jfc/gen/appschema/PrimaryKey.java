/*
 * Holds one primaryKey XML element as a Java object: eight optional attributes kept in nullable
 * fields, an ordered list of KeyRule children, and links to a parent node and a shared context.
 * Every constructor hands off to a setup overload. File, URI, URL, stream, InputSource and Reader
 * sources are parsed by UJAXP into a Document, and init reads that Document's root element,
 * pulling KeyRule children off an RStack. Output goes the other way: makeElement builds a DOM tree
 * and makeTextElement builds text, each writing only the attributes whose fields are non-null.
 * Getters supply defaults for unset attributes, and a context set on this node is pushed down to
 * every child rule.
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

/*
 * Element PrimaryKey Class
 * jp.dravovio.jfc.gen.appschema.PrimaryKey
 */
@SuppressWarnings("unchecked")
public class PrimaryKey implements 
		Serializable, Cloneable, IRNode, IModelChoice {
	//==========================================================================
	//	TYPE
	//==========================================================================
	public static final String TYPE_STRING		= "string";
	public static final String TYPE_BYTE		= "byte";
	public static final String TYPE_SHORT		= "short";
	public static final String TYPE_INT			= "int";
	public static final String TYPE_FLOAT		= "float";
	public static final String TYPE_DOUBLE		= "double";
	public static final String TYPE_LONG		= "long";
	public static final String TYPE_DATE		= "date";
	public static final String TYPE_TIME		= "time";
	public static final String TYPE_DATETIME	= "dateTime";
	
	//==========================================================================
	//	MEMBER VARIABLES
	//==========================================================================
	private String		name_		;
	/**
	 * Each attribute field stays null when the attribute is absent. Null means the attribute is
	 * left out of every output form, and the matching getter falls back to its default.
	 */
	private String		refname_	;
	private String		type_		;
	private String		useseq_		;
	private Boolean		autoid_		;
	private Integer		start_		;
	private Boolean		branch_		;
	private Boolean		useAutoidAtCopy_		;
	/**
	 * Child rules in document order. It is a raw List, so entries are cast back to KeyRule on
	 * read. The list object itself is never replaced, only cleared and refilled.
	 */
	private List		keyRule_	= new ArrayList();
	/**
	 * Set by whichever node adopts this one. rGetRContextResolved climbs through it when this node
	 * has no context of its own.
	 */
	private IRNode		parentRNode_;
	/**
	 * Context for this subtree; rSetRContext copies it into every child rule.
	 */
	private RContext	rContext_;
	
	//==========================================================================
	//	CONSTRUCTOR
	//==========================================================================
	public PrimaryKey ()
	{
		//------------------------------------------------------
		//	INIT MEMBER VARIABLES
		//------------------------------------------------------
		name_ = "";
	}
	
	//copy constructor
	public PrimaryKey (PrimaryKey source)
	{
		//setup model
		setup(source);
	}
	
	/**
	 * Consumes the next element from the caller's stack; see setup(RStack).
	 */
	public PrimaryKey (RStack stack)
	{
		//setup model
		setup(stack);
	}
	
	public PrimaryKey (Document doc)
	{
		//setup model
		setup(doc.getDocumentElement());
	}
	
	public PrimaryKey (Element element)
	{
		//setup model
		setup(element);
	}
	
	/**
	 * The parsing constructors pass the parser's checked exceptions straight through, so on a
	 * parse failure no object reaches the caller.
	 */
	public PrimaryKey (File file) 
			throws IOException, SAXException, ParserConfigurationException
	{
		//setup model
		setup(file);
	}
	
	public PrimaryKey (String uri) 
			throws IOException, SAXException, ParserConfigurationException
	{
		//setup model
		setup(uri);
	}
	
	public PrimaryKey (URL url) 
			throws IOException, SAXException, ParserConfigurationException
	{
		//setup model
		setup(url);
	}
	
	public PrimaryKey (InputStream in) 
			throws IOException, SAXException, ParserConfigurationException
	{
		//setup model
		setup(in);
	}
	
	public PrimaryKey (InputSource is)
			throws IOException, SAXException, ParserConfigurationException
	{
		//setup model
		setup(is);
	}
	
	public PrimaryKey (Reader reader)
			throws IOException, SAXException, ParserConfigurationException
	{
		//setup model
		setup(reader);
	}
	
	//==========================================================================
	//	SETUP MODEL
	//==========================================================================
	public void setup (PrimaryKey source)
	{
		//---------------------------------------------
		//	SETUP ELEMENT
		//---------------------------------------------
		setName(source.getName());
		setRefname(source.getRefname());
		// Reads the field directly instead of calling getType, so an unset type stays null in the
		// copy. Going through getType would turn it into "string" and add a type attribute on
		// output.
		setType(source.type_);
		setUseseq(source.getUseseq());
		// The AsBoolean and AsInteger getters return the raw wrappers, so unset flags stay unset
		// in the copy instead of taking the getter defaults.
		setAutoid(source.getAutoidAsBoolean());
		setStart(source.getStartAsInteger());
		setBranch(source.getBranchAsBoolean());
		setUseAutoidAtCopy(source.getUseAutoidAtCopyAsBoolean());
		
		//---------------------------------------------
		//	SETUP ELEMENT CHOICE
		//---------------------------------------------
		this.keyRule_.clear();
		// The rule list is cleared above, so copying onto an object that already has rules
		// replaces them rather than appending.
		int size;
		size = source.keyRule_.size();
		for (int i = 0; i < size; i++)
		{
			// Each rule goes through its own clone before addKeyRule, which makes this object the
			// clone's parent and passes it this object's current context.
			this.addKeyRule((KeyRule)source.getKeyRule(i).clone());
		}
	}
	
	public void setup (Document doc)
	{
		// A Document reduces to its root element, which then follows the Element path.
		this.setup(doc.getDocumentElement());
	}
	
	public void setup (Element element)
	{
		this.init(element);
	}
	
	public void setup (RStack stack)
	{
		// popElement removes the element from the caller's stack, so the caller's position moves
		// past this primaryKey.
		this.init(stack.popElement());
	}
	
	private void init (Element element)
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// This stack walks the element's own children, which the KeyRule loop below consumes in
		// order.
		RStack stack = new RStack(element);
		
		//---------------------------------------------
		//	ATTRIBUTE
		//---------------------------------------------
		name_ = URelaxer.getAttributePropertyAsString(element, "name");
		// Every attribute is read again, so values from an earlier setup are overwritten, and any
		// attribute missing from the element becomes null.
		refname_ = URelaxer.getAttributePropertyAsString(element, "refname");
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		useseq_ = URelaxer.getAttributePropertyAsString(element, "useseq");
		autoid_ = URelaxer.getAttributePropertyAsBooleanObject(element, "autoid");
		start_ = URelaxer.getAttributePropertyAsIntObject(element, "start");
		branch_ = URelaxer.getAttributePropertyAsBooleanObject(element, "branch");
		useAutoidAtCopy_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useAutoidAtCopy");
		
		keyRule_.clear();
		// The loop stops at the first child that KeyRule.isMatch rejects; children after it are
		// not read.
		while (KeyRule.isMatch(stack))
			this.addKeyRule(factory.createKeyRule(stack));
	}
	
	public Object clone()
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The factory receives this object as the source to build the new instance from.
		return factory.createPrimaryKey(this);
	}
	
	//==========================================================================
	//	TO ELEMENT
	//==========================================================================
	public void makeElement (Node parent) 
	{
		//---------------------------------------------
		//	CREATE DOCUMENT
		//---------------------------------------------
		Document doc;
		// A Document has no owner document, so it is used directly; any other node supplies its
		// owner document for creating the element.
		if (parent instanceof Document)
			doc = (Document)parent;
		else
			doc = parent.getOwnerDocument();
		Element element = doc.createElement("primaryKey");
		
		//---------------------------------------------
		//	ATTRIBUTE
		//---------------------------------------------
		if (name_ != null)
			URelaxer.setAttributePropertyByString(element, "name", name_);
		if (refname_ != null)
			URelaxer.setAttributePropertyByString(element, "refname", refname_);
		if (type_ != null)
			URelaxer.setAttributePropertyByString(element, "type", type_);
		if (useseq_ != null)
			URelaxer.setAttributePropertyByString(element, "useseq", useseq_);
		// Boolean and integer attributes go through typed URelaxer setters. Like the strings, each
		// is written only when its field is set, so getter defaults are never written.
		if (autoid_ != null)
			URelaxer.setAttributePropertyByBoolean(element, "autoid", autoid_);
		if (start_ != null)
			URelaxer.setAttributePropertyByInt(element, "start", start_);
		if (branch_ != null)
			URelaxer.setAttributePropertyByBoolean(element, "branch", branch_);
		if (useAutoidAtCopy_ != null)
			URelaxer.setAttributePropertyByBoolean(element, "useAutoidAtCopy", useAutoidAtCopy_);
		
		int size;
		KeyRule value;
		
		//---------------------------------------------
		//	CHILD ELEMENT
		//---------------------------------------------
		size = keyRule_.size();
		// Children are written after all attributes, in list order, each as a child of the new
		// element.
		for (int i = 0; i < size; i++)
		{
			value = (KeyRule)keyRule_.get(i);
			value.makeElement(element);
		}
		
		// The element is attached only once its attributes and children are complete.
		parent.appendChild(element);
	}
	
	public void setup (File file)
			throws IOException, SAXException, ParserConfigurationException
	{
		// Converts the path to a URL and reuses the URL overload.
		this.setup(file.toURL());
	}
	
	public void setup (String uri)
			throws IOException, SAXException, ParserConfigurationException
	{
		// Each source is parsed by UJAXP.getDocument with the same second argument 0 and then
		// handled by setup(Document).
		this.setup(UJAXP.getDocument(uri, 0));
	}
	
	public void setup (URL url)
			throws IOException, SAXException, ParserConfigurationException
	{
		this.setup(UJAXP.getDocument(url, 0));
	}
	
	public void setup (InputStream in)
			throws IOException, SAXException, ParserConfigurationException
	{
		this.setup(UJAXP.getDocument(in, 0));
	}
	
	public void setup (InputSource is)
			throws IOException, SAXException, ParserConfigurationException
	{
		this.setup(UJAXP.getDocument(is, 0));
	}
	
	public void setup (Reader reader)
			throws IOException, SAXException, ParserConfigurationException
	{
		this.setup(UJAXP.getDocument(reader, 0));
	}
	
	public Document makeDocument ()
			throws ParserConfigurationException
	{
		Document doc = UJAXP.makeDocument();
		// makeElement sees a Document parent here, so this element becomes the new document's
		// root.
		this.makeElement(doc);
		return doc;
	}
	
	//==========================================================================
	//	GETTER METHOD AND SETTER METHOD
	//==========================================================================
	public final String getName ()
	{
		return name_;
	}
	
	public final void setName (String name)
	{
		name_ = name;
	}
	
	public final String getRefname ()
	{
		return refname_;
	}
	
	public final void setRefname (String refname)
	{
		refname_ = refname;
	}
	
	public final String getType ()
	{
		// An unset type reads as "string", the same text as TYPE_STRING. The output methods test
		// type_ itself, so this default is never written out.
		if (type_ == null)
			return "string";
		return type_;
	}
	
	public final void setType (String type)
	{
		type_ = type;
	}
	
	public final String getUseseq ()
	{
		return useseq_;
	}
	
	public final void setUseseq (String useseq)
	{
		useseq_ = useseq;
	}
	
	public boolean getAutoid ()
	{
		// An unset autoid reads as false.
		if (autoid_ == null)
			return false;
		return autoid_.booleanValue();
	}
	
	public boolean getAutoid (boolean autoid)
	{
		// The argument is the fallback for an unset attribute; for example, getAutoid(true)
		// returns true until autoid is set.
		if (autoid_ == null)
			return autoid;
		return autoid_.booleanValue();
	}
	
	public Boolean getAutoidAsBoolean ()
	{
		return autoid_;
	}
	
	public boolean checkAutoid ()
	{
		// Tells an absent attribute apart from one explicitly set to its default value.
		return autoid_ != null;
	}
	
	public void setAutoid (boolean autoid)
	{
		autoid_ = new Boolean(autoid);
	}
	
	public void setAutoid (Boolean autoid)
	{
		autoid_ = autoid;
	}
	
	public int getStart ()
	{
		// An unset start reads as 1. For example, after setStart(5) it reads 5, and
		// setStart((Integer)null) brings back 1.
		if (start_ == null)
			return 1;
		return start_.intValue();
	}
	
	public int getStart (int start)
	{
		if (start_ == null)
			return start;
		return start_.intValue();
	}
	
	public Integer getStartAsInteger ()
	{
		return start_;
	}
	
	public boolean checkStart ()
	{
		return start_ != null;
	}
	
	public void setStart (int start)
	{
		start_ = new Integer(start);
	}
	
	public void setStart (Integer start)
	{
		start_ = start;
	}
	
	public boolean getBranch ()
	{
		// An unset branch reads as false.
		if (branch_ == null)
			return false;
		return branch_.booleanValue();
	}
	
	public boolean getBranch (boolean branch)
	{
		if (branch_ == null)
			return branch;
		return branch_.booleanValue();
	}
	
	public Boolean getBranchAsBoolean ()
	{
		return branch_;
	}
	
	public boolean checkBranch ()
	{
		return branch_ != null;
	}
	
	public void setBranch (boolean branch)
	{
		branch_ = new Boolean(branch);
	}
	
	public void setBranch (Boolean branch)
	{
		branch_ = branch;
	}
	
	public boolean getUseAutoidAtCopy ()
	{
		// Unlike the other flags, an unset useAutoidAtCopy reads as true.
		if (useAutoidAtCopy_ == null)
			return true;
		return useAutoidAtCopy_.booleanValue();
	}
	
	public boolean getUseAutoidAtCopy (boolean useAutoidAtCopy)
	{
		if (useAutoidAtCopy_ == null)
			return useAutoidAtCopy;
		return useAutoidAtCopy_.booleanValue();
	}
	
	public Boolean getUseAutoidAtCopyAsBoolean ()
	{
		return useAutoidAtCopy_;
	}
	
	public boolean checkUseAutoidAtCopy ()
	{
		return useAutoidAtCopy_ != null;
	}
	
	public void setUseAutoidAtCopy (boolean useAutoidAtCopy)
	{
		useAutoidAtCopy_ = new Boolean(useAutoidAtCopy);
	}
	
	public void setUseAutoidAtCopy (Boolean useAutoidAtCopy)
	{
		useAutoidAtCopy_ = useAutoidAtCopy;
	}
	
	public final KeyRule[] getKeyRule ()
	{
		// Returns a new array, so changing the array leaves the list alone; the KeyRule objects
		// themselves are shared.
		KeyRule[] array = new KeyRule[this.keyRule_.size()];
		return (KeyRule[])this.keyRule_.toArray(array);
	}
	
	public final void setKeyRule (KeyRule[] keyRule)
	{
		// The list is emptied even when the argument is null, so a null array leaves no rules.
		this.keyRule_.clear();
		if (keyRule != null)
		{
			for (int i = 0; i < keyRule.length; i++) 
			{ 
				this.addKeyRule(keyRule[i]);
			}
		}
		else
			return;
		
		for (int i = 0; i < keyRule.length; i++) 
		{ 
			keyRule[i].rSetParentRNode(this);
		}
		
		for (int i = 0; i < keyRule.length; i++) 
		{ 
			keyRule[i].rSetRContext(this.rGetRContext());
		}
	}
	
	public final void setKeyRule (KeyRule keyRule)
	{
		// Replaces all rules with this single one. A null argument is still added, leaving one
		// null entry in the list.
		this.keyRule_.clear();
		this.addKeyRule(keyRule);
		
		if (keyRule != null)
			keyRule.rSetParentRNode(this);
		
		if (keyRule != null)
			keyRule.rSetRContext(this.rGetRContext());
	}
	
	public final void addKeyRule (KeyRule keyRule)
	{
		// Appends and adopts the rule: its parent becomes this node, and it takes this node's
		// current context, which is null until rSetRContext is called.
		this.keyRule_.add(keyRule);
		
		if (keyRule != null)
			keyRule.rSetParentRNode(this);
		
		if (keyRule != null)
			keyRule.rSetRContext(this.rGetRContext());
	}
	
	public final void addKeyRule (KeyRule[] keyRule)
	{
		// Appends the array's rules in array order after any rules already present.
		for (int i = 0; i < keyRule.length; i++) 
		{ 
			this.addKeyRule(keyRule[i]);
		}
		
		for (int i = 0; i < keyRule.length; i++) 
		{ 
			keyRule[i].rSetParentRNode(this);
		}
		
		for (int i = 0; i < keyRule.length; i++) 
		{ 
			keyRule[i].rSetRContext(this.rGetRContext());
		}
	}
	
	public final int sizeKeyRule ()
	{
		return this.keyRule_.size();
	}
	
	public final KeyRule getKeyRule (int index)
	{
		// Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
		return (KeyRule)this.keyRule_.get(index);
	}
	
	public final void setKeyRule (int index, KeyRule keyRule)
	{
		// Replaces the rule at that index in place; only the parent link is set here.
		this.keyRule_.set(index, keyRule);
		
		if (keyRule != null)
			keyRule.rSetParentRNode(this);
	}
	
	public final void addKeyRule (int index, KeyRule keyRule)
	{
		// Inserts before the given index and shifts later rules along. An index equal to the size
		// appends.
		this.keyRule_.add(index, keyRule);
		
		if (keyRule != null)
			keyRule.rSetParentRNode(this);
	}
	
	public final void removeKeyRule (int index)
	{
		// Removes from the list only; the removed rule's parent and context links are left as they
		// were.
		this.keyRule_.remove(index);
	}
	
	public final void removeKeyRule (KeyRule keyRule)
	{
		// Removes the first entry equal to the argument, as judged by KeyRule's equals; nothing
		// changes if no entry matches.
		this.keyRule_.remove(keyRule);
	}
	
	public final void clearKeyRule ()
	{
		this.keyRule_.clear();
	}
	
	//==========================================================================
	//	TO TEXT
	//==========================================================================
	public String makeTextDocument ()
	{
		StringBuffer buffer = new StringBuffer();
		this.makeTextElement(buffer);
		return new String(buffer);
	}
	
	public void makeTextElement (StringBuffer  buffer)
	{
		// Builds the same element as makeElement, as text, with the same attribute order. String
		// values are quote-escaped through escapeAttrQuot, while boolean and int values pass
		// through URelaxer.getString unescaped. Both the opening and closing tags are always
		// written, so an instance with no attributes set and no rules gives
		// <primaryKey></primaryKey>.
		buffer.append("<primaryKey");
		if (name_ != null)
		{
			buffer.append(" name=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getName())));
			buffer.append("\"");
		}
		if (refname_ != null)
		{
			buffer.append(" refname=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getRefname())));
			buffer.append("\"");
		}
		if (type_ != null)
		{
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
			buffer.append("\"");
		}
		if (useseq_ != null)
		{
			buffer.append(" useseq=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getUseseq())));
			buffer.append("\"");
		}
		if (autoid_ != null)
		{
			buffer.append(" autoid=\"");
			// This branch runs only when autoid_ is set, so getAutoid returns the stored value
			// here and never its default.
			buffer.append(URelaxer.getString(this.getAutoid()));
			buffer.append("\"");
		}
		if (start_ != null)
		{
			buffer.append(" start=\"");
			buffer.append(URelaxer.getString(this.getStart()));
			buffer.append("\"");
		}
		if (branch_ != null)
		{
			buffer.append(" branch=\"");
			buffer.append(URelaxer.getString(this.getBranch()));
			buffer.append("\"");
		}
		if (useAutoidAtCopy_ != null)
		{
			buffer.append(" useAutoidAtCopy=\"");
			buffer.append(URelaxer.getString(this.getUseAutoidAtCopy()));
			buffer.append("\"");
		}
		buffer.append(">");
		int size;
		KeyRule value;
		//child element(in normal order)
		size = keyRule_.size();
		for (int i = 0; i < size; i++)
		{
			value = (KeyRule)keyRule_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</primaryKey>");
	}
	
	public void makeTextElement (Writer buffer) throws IOException 
	{
		// Same output as the StringBuffer version, streamed to a Writer; write failures propagate
		// as IOException.
		buffer.write("<primaryKey");
		if (name_ != null)
		{
			buffer.write(" name=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getName())));
			buffer.write("\"");
		}
		if (refname_ != null)
		{
			buffer.write(" refname=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getRefname())));
			buffer.write("\"");
		}
		if (type_ != null)
		{
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
			buffer.write("\"");
		}
		if (useseq_ != null)
		{
			buffer.write(" useseq=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getUseseq())));
			buffer.write("\"");
		}
		if (autoid_ != null)
		{
			buffer.write(" autoid=\"");
			buffer.write(URelaxer.getString(this.getAutoid()));
			buffer.write("\"");
		}
		if (start_ != null)
		{
			buffer.write(" start=\"");
			buffer.write(URelaxer.getString(this.getStart()));
			buffer.write("\"");
		}
		if (branch_ != null)
		{
			buffer.write(" branch=\"");
			buffer.write(URelaxer.getString(this.getBranch()));
			buffer.write("\"");
		}
		if (useAutoidAtCopy_ != null)
		{
			buffer.write(" useAutoidAtCopy=\"");
			buffer.write(URelaxer.getString(this.getUseAutoidAtCopy()));
			buffer.write("\"");
		}
		buffer.write(">");
		int size;
		KeyRule value;
		//child element(in normal order)
		size = keyRule_.size();
		for (int i = 0; i < size; i++)
		{
			value = (KeyRule)keyRule_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.write("</primaryKey>");
	}
	
	public void makeTextElement (PrintWriter buffer) 
	{
		// PrintWriter version. PrintWriter does not throw on write errors, so failures show only
		// through its own error check.
		buffer.print("<primaryKey");
		if (name_ != null)
		{
			buffer.print(" name=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getName())));
			buffer.print("\"");
		}
		if (refname_ != null)
		{
			buffer.print(" refname=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getRefname())));
			buffer.print("\"");
		}
		if (type_ != null)
		{
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getType())));
			buffer.print("\"");
		}
		if (useseq_ != null)
		{
			buffer.print(" useseq=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getUseseq())));
			buffer.print("\"");
		}
		if (autoid_ != null)
		{
			buffer.print(" autoid=\"");
			buffer.print(URelaxer.getString(this.getAutoid()));
			buffer.print("\"");
		}
		if (start_ != null)
		{
			buffer.print(" start=\"");
			buffer.print(URelaxer.getString(this.getStart()));
			buffer.print("\"");
		}
		if (branch_ != null)
		{
			buffer.print(" branch=\"");
			buffer.print(URelaxer.getString(this.getBranch()));
			buffer.print("\"");
		}
		if (useAutoidAtCopy_ != null)
		{
			buffer.print(" useAutoidAtCopy=\"");
			buffer.print(URelaxer.getString(this.getUseAutoidAtCopy()));
			buffer.print("\"");
		}
		buffer.print(">");
		int size;
		KeyRule value;
		//child element(in normal order)
		size = keyRule_.size();
		for (int i = 0; i < size; i++)
		{
			value = (KeyRule)keyRule_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</primaryKey>");
	}
	
	/**
	 * This element writes nothing through the attribute-only text path.
	 */
	public void makeTextAttribute (StringBuffer  buffer) {}
	
	public void makeTextAttribute (Writer buffer) throws IOException {}
	
	public void makeTextAttribute (PrintWriter buffer) {}
	
	public String getNameAsString ()
	{
		// The AsString getters go through the defaulting getters, so an unset start yields
		// URelaxer's text for 1 rather than nothing.
		return URelaxer.getString(this.getName());
	}
	
	public String getRefnameAsString ()
	{
		return URelaxer.getString(this.getRefname());
	}
	
	public String getTypeAsString ()
	{
		return URelaxer.getString(this.getType());
	}
	
	public String getUseseqAsString ()
	{
		return URelaxer.getString(this.getUseseq());
	}
	
	public String getAutoidAsString ()
	{
		return URelaxer.getString(this.getAutoid());
	}
	
	public String getStartAsString ()
	{
		return URelaxer.getString(this.getStart());
	}
	
	public String getBranchAsString ()
	{
		return URelaxer.getString(this.getBranch());
	}
	
	public String getUseAutoidAtCopyAsString ()
	{
		return URelaxer.getString(this.getUseAutoidAtCopy());
	}
	
	public void setNameByString (String string)
	{
		setName(string);
	}
	
	public void setRefnameByString (String string)
	{
		setRefname(string);
	}
	
	public void setTypeByString (String string)
	{
		setType(string);
	}
	
	public void setUseseqByString (String string)
	{
		setUseseq(string);
	}
	
	public void setAutoidByString (String string)
	{
		// new Boolean(string) is true only for "true" in any letter case. Any other text, or null,
		// sets the flag to false rather than leaving it unset.
		setAutoid(new Boolean(string).booleanValue());
	}
	
	public void setStartByString (String string)
	{
		// Integer.parseInt throws NumberFormatException for null or non-numeric text, and start_
		// is then left unchanged.
		setStart(Integer.parseInt(string));
	}
	
	public void setBranchByString (String string)
	{
		setBranch(new Boolean(string).booleanValue());
	}
	
	public void setUseAutoidAtCopyByString (String string)
	{
		setUseAutoidAtCopy(new Boolean(string).booleanValue());
	}
	
	//==========================================================================
	//	toString
	//==========================================================================
	public String toString ()
	{
		try {
			// Returns the text form, falling back to Object.toString if building the text throws.
			return this.makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}
	
	//==========================================================================
	//	IRNode
	//==========================================================================
	public final IRNode rGetParentRNode ()
	{
		return parentRNode_;
	}
	
	public final void rSetParentRNode (IRNode parentRNode)
	{
		parentRNode_ = parentRNode;
	}
	
	public IRNode[] rGetRNodes () 
	{
		// Builds a fresh array of the child rules in list order; KeyRule is the only child kind
		// held here.
		List classNodes = new ArrayList();
		//child element(alphabetical order)
		classNodes.addAll(keyRule_);
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}
	
	public final RContext rGetRContext ()
	{
		return rContext_;
	}
	
	public final void rSetRContext (RContext rContext)
	{
		// Stores the context, then pushes it down, so each child rule receives it through its own
		// rSetRContext.
		rContext_ = rContext;
		
		//child element(alphabetical order)
		//set rContext to model element : list of model element
		IRNode[] contextRNodes = this.rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) 
		{ 
			contextRNodes[i].rSetRContext(rContext_); 
		}
	}
	
	public RContext rGetRContextResolved ()
	{
		// Uses this node's own context if it has one; otherwise it walks up the parent links to
		// the nearest ancestor with a context, and returns null if none is found up to the root.
		if (rContext_ != null)
		{
			return rContext_;
		}
		else
		{
			if (parentRNode_ == null)
				return null;
			else
				return parentRNode_.rGetRContextResolved();
		}
	}
	
	//==========================================================================
	//	IS MATCH
	//==========================================================================
	public static boolean isMatch (Element element)
	{
		// Checks the tag name first, then the structure of the children.
		if (!URelaxer.isTargetElement(element, "primaryKey"))
			return false;
		
		// Consumes KeyRule children greedily from a private stack, so the caller's stack is not
		// touched.
		RStack target = new RStack(element);
		boolean matched = false;
		while (KeyRule.isMatchHungry(target)) 
		{ 
			matched = true; 
		}
		// Any child left after the KeyRule run makes the element fail to match. For example, two
		// KeyRule children alone match, but a third child of another kind after them does not.
		if (!target.isEmptyElement())
			return false;
		return true;
	}
	
	public static boolean isMatch (RStack stack)
	{
		// Only peeks, so the stack is unchanged whether or not the element matches.
		Element element = stack.peekElement();
		if (element == null)
			return false;
		return isMatch(element);
	}
	
	public static boolean isMatchHungry (RStack stack)
	{
		Element element = stack.peekElement();
		if (element == null)
			return false;
		if (isMatch(element))
		{
			// Pops the element on a match, so the caller's matching loop moves on to the next
			// sibling.
			stack.popElement();
			return true;
		}
		return false;
	}
}
