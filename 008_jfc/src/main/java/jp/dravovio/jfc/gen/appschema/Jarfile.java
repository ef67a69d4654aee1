/*
 * Maps one XML element named "jarfile" to an object holding its text content, a string attribute
 * mf and four optional flags: common, env, compileonly and generate. Data comes in through the
 * setup overloads: file, URI, URL, stream, InputSource and Reader are each parsed into a Document,
 * which leads to a root Element and then to init, which reads the content and attributes into the
 * fields. Data goes out as a DOM element (makeElement) or as text (makeTextElement), and both
 * write an attribute only when its field is non-null. Each flag is a Boolean that is null when
 * unset, and the primitive getters turn null into false or into a default the caller supplies. The
 * parent link and context fields let a containing node such as Jarfilelist find a shared RContext
 * by walking up the tree.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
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
 * Jarfile
 * 
 */
public class Jarfile implements Serializable, Cloneable, IRNode {
	
	
	/**
	 * Constructor
	 * 
	 */
	public Jarfile()
	{
	}
	
	
	/**
	 * Copy constructor
	 */
	public Jarfile(Jarfile source)
	
	{
		// Copying goes through the setters. Each primitive getter turns an unset flag into false,
		// so a source whose common_ is null gives a copy whose common_ is Boolean false, and the
		// copy's text output then carries common="false".
		setup(source);
	}
	
	
	/**
	 * Setup constructor
	 * 
	 */
	public Jarfile(RStack stack)
	{
		// Takes the element on top of the stack and consumes it, so a caller that loops over one
		// stack moves forward one element per object it builds.
		setup(stack);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfile(Document doc)
	{
		// Only the document's root element is read, so the root itself must be the jarfile
		// element.
		setup(doc.getDocumentElement());
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfile(Element element)
	{
		setup(element);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfile(File file) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		// The File is turned into a URL and then takes the same parsing path as the URL
		// constructor.
		setup(file);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfile(String uri) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(uri);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfile(URL url) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(url);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfile(InputStream in) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(in);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfile(InputSource is) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(is);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfile(Reader reader) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(reader);
	}
	
	
	/**
	 * Copy property
	 */
	public void setup(Jarfile source)
	
	{
		// The content and mf strings are shared with the source, which is harmless because String
		// is immutable.
		setContent(source.getContent());
		setMf(source.getMf());
		setCommon(source.getCommon());
		setEnv(source.getEnv());
		setCompileonly(source.getCompileonly());
		setGenerate(source.getGenerate());
	}
	
	
	/**
	 * Load property
	 * 
	 */
	public void setup(Document doc)
	{
		setup(doc.getDocumentElement());
	}
	
	
	/**
	 * Load property
	 * 
	 */
	public void setup(Element element)
	{
		init(element);
	}
	
	
	/**
	 * Setup property
	 * 
	 */
	public void setup(RStack stack)
	{
		// popElement removes the element from the caller's stack, unlike the peek that isMatch
		// does.
		init(stack.popElement());
	}
	
	
	/**
	 * Init property
	 * 
	 */
	private void init(Element element)
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		
		RStack stack = new RStack(element);
		
		// The text content and the attributes are read straight from the element. The Boolean
		// fields keep null to mean "not set", and every getter, check method and writer in this
		// class tests for that null.
		content_ = URelaxer.getElementPropertyAsString(element);
		mf_ = URelaxer.getAttributePropertyAsString(element, "mf");
		common_ = URelaxer.getAttributePropertyAsBooleanObject(element, "common");
		env_ = URelaxer.getAttributePropertyAsBooleanObject(element, "env");
		compileonly_ = URelaxer.getAttributePropertyAsBooleanObject(element, "compileonly");
		generate_ = URelaxer.getAttributePropertyAsBooleanObject(element, "generate");
	}
	
	
	/**
	 * Clone property
	 * 
	 */
	public Object clone()
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The clone is built through the factory and not through Object.clone, so the transient
		// links parentRNode_ and rContext_ are not copied by this method.
		return factory.createJarfile(this);
	}
	
	
	/**
	 * Dump property
	 * 
	 */
	public void makeElement(Node parent)
	{
		Document doc;
		
		// A Document has no owner document, since DOM returns null for it, so a Document passed as
		// the parent is used directly as the node factory.
		if( parent instanceof Document )
		{
			doc = (Document)parent;
		}
		else
		{
			doc = parent.getOwnerDocument();
		}
		
		Element element = doc.createElement( "jarfile" );
		
		// The content is always written. Each attribute is written only when its field is set, so
		// an attribute that was missing when the element was loaded is still missing when it is
		// written out again.
		URelaxer.setElementPropertyByString(element, content_);
		if( mf_ != null ) URelaxer.setAttributePropertyByString(element, "mf", mf_);
		if( common_ != null ) URelaxer.setAttributePropertyByBoolean(element,
			"common", common_);
		if( env_ != null ) URelaxer.setAttributePropertyByBoolean(element,
			"env", env_);
		if( compileonly_ != null ) URelaxer.setAttributePropertyByBoolean(element,
			"compileonly", compileonly_);
		if( generate_ != null ) URelaxer.setAttributePropertyByBoolean(element,
			"generate", generate_);
		parent.appendChild( element );
	}
	
	
	/**
	 * Load property
	 * 
	 */
	public void setup(File file) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(file.toURL());
	}
	
	
	/**
	 * Load property
	 * 
	 */
	public void setup(String uri) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		// Every stream-based overload parses to a Document here and then goes on through
		// setup(Document) to init.
		setup(UJAXP.getDocument(uri, 0));
	}
	
	
	/**
	 * Load property
	 * 
	 */
	public void setup(URL url) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}
	
	
	/**
	 * Load property
	 * 
	 */
	public void setup(InputStream in) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(in, 0));
	}
	
	
	/**
	 * Load property
	 * 
	 */
	public void setup(InputSource is) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(is, 0));
	}
	
	
	/**
	 * Load property
	 * 
	 */
	public void setup(Reader reader) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}
	
	
	/**
	 * Dump property
	 * 
	 */
	public Document makeDocument() 
		throws javax.xml.parsers.ParserConfigurationException
	{
		// The jarfile element becomes the root of a new, empty document.
		Document doc = UJAXP.makeDocument();
		makeElement( doc );
		return doc;
	}
	
	
	/** Content */
	private String content_;
	
	/**
	 * Get
	 * @return String
	 * 
	 */
	public final String getContent()
	{
		return content_;
	}
	
	/**
	 * Set
	 * @param String
	 * 
	 */
	public final void setContent(String content)
	{
		content_ = content;
	}
	
	
	/** Mf */
	private String mf_;
	
	/**
	 * Get
	 * @return String
	 * 
	 */
	public final String getMf()
	{
		return mf_;
	}
	
	/**
	 * Set
	 * @param String
	 * 
	 */
	public final void setMf(String mf)
	{
		mf_ = mf;
	}
	
	
	/** Common */
	private Boolean common_;
	
	/**
	 * Get
	 * @return boolean
	 * 
	 */
	public boolean getCommon()
	{
		// An unset flag reads as false. Use checkCommon to tell an unset flag from one set to
		// false.
		if(common_ == null) return false;
		return common_.booleanValue();
	}
	
	/**
	 * Get
	 * @return boolean
	 * 
	 */
	public boolean getCommon(boolean common)
	{
		// The argument is used only when the flag is unset. With common_ null, getCommon(true)
		// returns true; with common_ set to FALSE, it returns false whatever the argument is.
		if(common_ == null) return common;
		return common_.booleanValue();
	}
	
	/**
	 * Get
	 * @return Boolean
	 * 
	 */
	public Boolean getCommonAsBoolean()
	{
		return common_;
	}
	
	/**
	 * Check
	 * @return boolean
	 * 
	 */
	public boolean checkCommon()
	{
		// Returns true for an explicit false as well; only an unset flag returns false.
		return common_ != null;
	}
	
	/**
	 * Set
	 * @param boolean
	 * 
	 */
	public void setCommon(boolean common)
	{
		common_ = new Boolean(common);
	}
	
	/**
	 * Set
	 * @param Boolean
	 * 
	 */
	public void setCommon(Boolean common)
	{
		// Passing null clears the flag back to unset, which leaves the common attribute out of
		// later output.
		common_ = common;
	}
	
	
	/** Env */
	private Boolean env_;
	
	/**
	 * Get
	 * @return boolean
	 * 
	 */
	public boolean getEnv()
	{
		// The env, compileonly and generate accessors follow the same null-means-unset rules as
		// common.
		if(env_ == null) return false;
		return env_.booleanValue();
	}
	
	/**
	 * Get
	 * @return boolean
	 * 
	 */
	public boolean getEnv(boolean env)
	{
		if(env_ == null) return env;
		return env_.booleanValue();
	}
	
	/**
	 * Get
	 * @return Boolean
	 * 
	 */
	public Boolean getEnvAsBoolean()
	{
		return env_;
	}
	
	/**
	 * Check
	 * @return boolean
	 * 
	 */
	public boolean checkEnv()
	{
		return env_ != null;
	}
	
	/**
	 * Set
	 * @param boolean
	 * 
	 */
	public void setEnv(boolean env)
	{
		env_ = new Boolean(env);
	}
	
	/**
	 * Set
	 * @param Boolean
	 * 
	 */
	public void setEnv(Boolean env)
	{
		env_ = env;
	}
	
	
	/** Compileonly */
	private Boolean compileonly_;
	
	/**
	 * Get
	 * @return boolean
	 * 
	 */
	public boolean getCompileonly()
	{
		if(compileonly_ == null) return false;
		return compileonly_.booleanValue();
	}
	
	/**
	 * Get
	 * @return boolean
	 * 
	 */
	public boolean getCompileonly(boolean compileonly)
	{
		if(compileonly_ == null) return compileonly;
		return compileonly_.booleanValue();
	}
	
	/**
	 * Get
	 * @return Boolean
	 * 
	 */
	public Boolean getCompileonlyAsBoolean()
	{
		return compileonly_;
	}
	
	/**
	 * Check
	 * @return boolean
	 * 
	 */
	public boolean checkCompileonly()
	{
		return compileonly_ != null;
	}
	
	/**
	 * Set
	 * @param boolean
	 * 
	 */
	public void setCompileonly(boolean compileonly)
	{
		compileonly_ = new Boolean(compileonly);
	}
	
	/**
	 * Set
	 * @param Boolean
	 * 
	 */
	public void setCompileonly(Boolean compileonly)
	{
		compileonly_ = compileonly;
	}
	
	
	/** Generate */
	private Boolean generate_;
	
	/**
	 * Get
	 * @return boolean
	 * 
	 */
	public boolean getGenerate()
	{
		if(generate_ == null) return false;
		return generate_.booleanValue();
	}
	
	/**
	 * Get
	 * @return boolean
	 * 
	 */
	public boolean getGenerate(boolean generate)
	{
		if(generate_ == null) return generate;
		return generate_.booleanValue();
	}
	
	/**
	 * Get
	 * @return Boolean
	 * 
	 */
	public Boolean getGenerateAsBoolean()
	{
		return generate_;
	}
	
	/**
	 * Check
	 * @return boolean
	 * 
	 */
	public boolean checkGenerate()
	{
		return generate_ != null;
	}
	
	/**
	 * Set
	 * @param boolean
	 * 
	 */
	public void setGenerate(boolean generate)
	{
		generate_ = new Boolean(generate);
	}
	
	/**
	 * Set
	 * @param Boolean
	 * 
	 */
	public void setGenerate(Boolean generate)
	{
		generate_ = generate;
	}
	
	
	/**
	 * Dump property
	 * 
	 */
	public String makeTextDocument()
	{
		// The text is built with the StringBuffer overload of makeTextElement and then returned as
		// a String.
		StringBuffer buffer = new StringBuffer();
		
		makeTextElement(buffer);
		
		return new String(buffer);
	}
	
	
	/**
	 * Dump property
	 * 
	 */
	public void makeTextElement(StringBuffer buffer)
	{
		// Attributes come out in a fixed order (mf, common, env, compileonly, generate), and only
		// those that are set appear. With mf set and every flag unset, the output is the opening
		// tag with one mf attribute, then the escaped content, then the closing tag.
		buffer.append("<jarfile");
		
		if(mf_ != null)
		{
			buffer.append(" mf=\"");
			// The mf value sits inside double quotes, so it is escaped for that quote.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMf())));
			buffer.append("\"");
		}
		
		if(common_ != null)
		{
			buffer.append(" common=\"");
			// This line is reached only when common_ is non-null, so the default false from
			// getCommon never reaches the output.
			buffer.append(URelaxer.getString(getCommon()));
			buffer.append("\"");
		}
		
		if(env_ != null)
		{
			buffer.append(" env=\"");
			buffer.append(URelaxer.getString(getEnv()));
			buffer.append("\"");
		}
		
		if(compileonly_ != null)
		{
			buffer.append(" compileonly=\"");
			buffer.append(URelaxer.getString(getCompileonly()));
			buffer.append("\"");
		}
		
		if(generate_ != null)
		{
			buffer.append(" generate=\"");
			buffer.append(URelaxer.getString(getGenerate()));
			buffer.append("\"");
		}
		
		buffer.append(">");
		
		// The content is always emitted and the closing tag is always written, so this writer
		// never produces a self-closing element.
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		
		buffer.append("</jarfile>");
	}
	
	
	/**
	 * Dump property
	 * 
	 */
	public void makeTextElement(Writer buffer)
		throws java.io.IOException
	{
		// Mirrors the StringBuffer version step for step, and any IOException from the Writer
		// propagates to the caller. All three text writers must be kept in step when a field is
		// added or changed.
		buffer.write("<jarfile");
		
		if(mf_ != null)
		{
			buffer.write(" mf=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMf())));
			buffer.write("\"");
		}
		
		if(common_ != null)
		{
			buffer.write(" common=\"");
			buffer.write(URelaxer.getString(getCommon()));
			buffer.write("\"");
		}
		
		if(env_ != null)
		{
			buffer.write(" env=\"");
			buffer.write(URelaxer.getString(getEnv()));
			buffer.write("\"");
		}
		
		if(compileonly_ != null)
		{
			buffer.write(" compileonly=\"");
			buffer.write(URelaxer.getString(getCompileonly()));
			buffer.write("\"");
		}
		
		if(generate_ != null)
		{
			buffer.write(" generate=\"");
			buffer.write(URelaxer.getString(getGenerate()));
			buffer.write("\"");
		}
		
		buffer.write(">");
		
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		
		buffer.write("</jarfile>");
	}
	
	
	/**
	 * Dump property
	 * 
	 */
	public void makeTextElement(PrintWriter buffer)
	{
		// PrintWriter does not throw on write errors; it records them for checkError, so this
		// overload declares no exception.
		buffer.print("<jarfile");
		
		if(mf_ != null)
		{
			buffer.print(" mf=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMf())));
			buffer.print("\"");
		}
		
		if(common_ != null)
		{
			buffer.print(" common=\"");
			buffer.print(URelaxer.getString(getCommon()));
			buffer.print("\"");
		}
		
		if(env_ != null)
		{
			buffer.print(" env=\"");
			buffer.print(URelaxer.getString(getEnv()));
			buffer.print("\"");
		}
		
		if(compileonly_ != null)
		{
			buffer.print(" compileonly=\"");
			buffer.print(URelaxer.getString(getCompileonly()));
			buffer.print("\"");
		}
		
		if(generate_ != null)
		{
			buffer.print(" generate=\"");
			buffer.print(URelaxer.getString(getGenerate()));
			buffer.print("\"");
		}
		
		buffer.print(">");
		
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		
		buffer.print("</jarfile>");
	}
	
	
	/**
	 * Dump property attribute
	 * 
	 */
	public void makeTextAttribute(StringBuffer buffer)
	{
	}
	
	
	/**
	 * Dump property attribute
	 * 
	 */
	public void makeTextAttribute(Writer buffer)
		throws java.io.IOException
	{
	}
	
	
	/**
	 * Dump property attribute
	 * 
	 */
	public void makeTextAttribute(PrintWriter buffer)
	{
	}
	
	
	/**
	 * Get
	 * @return String
	 * 
	 */
	public String getContentAsString()
	{
		// The flag versions of these string getters convert the defaulted primitive value, so an
		// unset flag is reported the same way as false.
		return URelaxer.getString(getContent());
	}
	
	
	/**
	 * Get
	 * @return String
	 * 
	 */
	public String getMfAsString()
	{
		return URelaxer.getString(getMf());
	}
	
	
	/**
	 * Get
	 * @return String
	 * 
	 */
	public String getCommonAsString()
	{
		return URelaxer.getString(getCommon());
	}
	
	
	/**
	 * Get
	 * @return String
	 * 
	 */
	public String getEnvAsString()
	{
		return URelaxer.getString(getEnv());
	}
	
	
	/**
	 * Get
	 * @return String
	 * 
	 */
	public String getCompileonlyAsString()
	{
		return URelaxer.getString(getCompileonly());
	}
	
	
	/**
	 * Get
	 * @return String
	 * 
	 */
	public String getGenerateAsString()
	{
		return URelaxer.getString(getGenerate());
	}
	
	
	/**
	 * Set
	 * @param String
	 * 
	 */
	public void setContentByString(String string)
	{
		setContent(string);
	}
	
	
	/**
	 * Set
	 * @param String
	 * 
	 */
	public void setMfByString(String string)
	{
		setMf(string);
	}
	
	
	/**
	 * Set
	 * @param String
	 * 
	 */
	public void setCommonByString(String string)
	{
		// new Boolean(String) is true only for "true" in any letter case. "TRUE" gives true, while
		// "yes", "" or null give false. This setter therefore always leaves the flag set, never
		// unset.
		setCommon(new Boolean(string).booleanValue());
	}
	
	
	/**
	 * Set
	 * @param String
	 * 
	 */
	public void setEnvByString(String string)
	{
		setEnv(new Boolean(string).booleanValue());
	}
	
	
	/**
	 * Set
	 * @param String
	 * 
	 */
	public void setCompileonlyByString(String string)
	{
		setCompileonly(new Boolean(string).booleanValue());
	}
	
	
	/**
	 * Set
	 * @param String
	 * 
	 */
	public void setGenerateByString(String string)
	{
		setGenerate(new Boolean(string).booleanValue());
	}
	
	
	/**
	 * Debug print
	 * 
	 */
	public String toString()
	{
		try 
		{
			// If building the text throws any exception, the result falls back to Object.toString.
			return makeTextDocument();
		}
		catch( Exception e )
		{
			return super.toString();
		}
	}
	
	
	/** parentRNode */
	private IRNode parentRNode_;
	
	/**
	 * get parent relaxer node
	 * @return IRNode
	 */
	public final IRNode rGetParentRNode()
	{
		// This link is set by the container that adds this object to its list.
		return parentRNode_;
	}
	
	/**
	 * set parent relaxer node
	 * @param IRNode
	 */
	public final void rSetParentRNode(IRNode parentRNode)
	{
		parentRNode_ = parentRNode;
	}
	
	
	/**
	 * get relaxer nodes
	 * @return IRNode[]
	 */
	public IRNode[] rGetRNodes()
	{
		// A jarfile has no child nodes, so the returned array is always empty.
		List classNodes = new ArrayList();
		
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}
	
	
	/** relaxer context */
	private RContext rContext_;
	
	/**
	 * get relaxer context
	 * @return RContext
	 */
	public final RContext rGetRContext()
	{
		return rContext_;
	}
	
	/**
	 * set relaxer context
	 * @param RContext
	 */
	public final void rSetRContext(RContext rContext)
	{
		// Stores the context and then pushes it down to every child node, which for this class
		// does nothing more than store it.
		rContext_ = rContext;
		
		IRNode[] contextRNodes = rGetRNodes();
		for( int i=0; i<contextRNodes.length; i++ )
		{
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	
	
	/**
	 * get relaxer context resolved
	 * @return RContext
	 */
	public RContext rGetRContextResolved()
	{
		// Walks up the parent chain until it finds a node with its own context, and returns null
		// if none has one. A Jarfile with no context inside a Jarfilelist that holds context C
		// resolves to C.
		if( rContext_ != null ) return rContext_;
		if( parentRNode_ == null ) return null;
		return parentRNode_.rGetRContextResolved();
	}
	
	
	static public boolean isMatch(Element element)
	{
		// Besides the name check, the element must pass isEmptyElement on a stack built over it,
		// because this element declares no child elements.
		if( !URelaxer.isTargetElement(element, "jarfile") ) return false;
		RStack target = new RStack(element);
		boolean $match$ = false;
		if( !target.isEmptyElement() ) return false;
		return true;
	}
	
	
	static public boolean isMatch(RStack stack)
	{
		// peekElement does not consume anything; a null result means the stack has no more
		// elements.
		Element element = stack.peekElement();
		if( element == null ) return false;
		
		return isMatch(element);
	}
	
	
	static public boolean isMatchHungry(RStack stack)
	{
		Element element = stack.peekElement();
		if( element == null ) return false;
		
		if( isMatch(element) )
		{
			// The matched element is popped only on success, so a caller can loop to consume a run
			// of consecutive jarfile elements and stop at the first element that does not match.
			stack.popElement();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	
}
