/*
 * Maps an XML element named "jarfilelist" to an ordered list of Jarfile children. Loading goes the
 * same way as for Jarfile, from the parsed Document through to init, where init pulls each leading
 * jarfile child off a stack and builds one Jarfile per element. Output writes the list element and
 * then asks each child to write itself, in list order. Every add and bulk-set path makes this list
 * the child's parent and passes down the list's current RContext, so that rGetRContextResolved on
 * a child can find a context through the parent link. Copy setup and clone make a deep copy by
 * cloning each child.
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
 * Jarfilelist
 * 
 */
public class Jarfilelist implements Serializable, Cloneable, IRNode {
	
	
	/**
	 * Constructor
	 * 
	 */
	public Jarfilelist()
	{
	}
	
	
	/**
	 * Copy constructor
	 */
	public Jarfilelist(Jarfilelist source)
	
	{
		// A deep copy: each child Jarfile is cloned and the clone is linked to this new list.
		setup(source);
	}
	
	
	/**
	 * Setup constructor
	 * 
	 */
	public Jarfilelist(RStack stack)
	{
		// Consumes the top element of the caller's stack.
		setup(stack);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfilelist(Document doc)
	{
		setup(doc.getDocumentElement());
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfilelist(Element element)
	{
		setup(element);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfilelist(File file) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(file);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfilelist(String uri) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(uri);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfilelist(URL url) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(url);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfilelist(InputStream in) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(in);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfilelist(InputSource is) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(is);
	}
	
	
	/**
	 * Load constructor
	 * 
	 */
	public Jarfilelist(Reader reader) 
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(reader);
	}
	
	
	/**
	 * Copy property
	 */
	public void setup(Jarfilelist source)
	
	{
		// The list is cleared first, so calling setup on a list that is already filled replaces
		// its contents and does not append to them.
		jarfile_.clear();
		
		for( int i=0, size=source.jarfile_.size(); i<size; i++ )
		{
			// Adding the clone through addJarfile makes this list the clone's parent; the clone
			// does not keep the source list as its parent.
			addJarfile( (Jarfile)source.getJarfile(i).clone() );
		}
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
		
		// isMatch only peeks at the stack. The loop therefore moves forward only because
		// createJarfile(stack) takes the element off, and it stops at the first child that is not
		// a jarfile or when the stack is empty.
		jarfile_.clear();
		while( Jarfile.isMatch(stack) )
		{
			addJarfile( factory.createJarfile(stack) );
		}
	}
	
	
	/**
	 * Clone property
	 * 
	 */
	public Object clone()
	{
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The clone is built through the factory, not through Object.clone.
		return factory.createJarfilelist(this);
	}
	
	
	/**
	 * Dump property
	 * 
	 */
	public void makeElement(Node parent)
	{
		Document doc;
		
		if( parent instanceof Document )
		{
			doc = (Document)parent;
		}
		else
		{
			doc = parent.getOwnerDocument();
		}
		
		// The children are built under the new element before that element is attached to the
		// parent.
		Element element = doc.createElement( "jarfilelist" );
		
		
		for( int i=0, size=jarfile_.size(); i<size; i++ )
		{
			Jarfile value = (Jarfile)jarfile_.get(i);
			value.makeElement( element );
		}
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
		Document doc = UJAXP.makeDocument();
		makeElement( doc );
		return doc;
	}
	
	
	/** Jarfile */
	private List jarfile_ = new ArrayList();
	
	/**
	 * Get all
	 * @return Jarfile[]
	 * 
	 */
	public final Jarfile[] getJarfile()
	{
		// Returns a new array each time. Changing the array does not change the list, but the
		// Jarfile objects in it are the same ones the list holds.
		Jarfile[] array = new Jarfile[jarfile_.size()];
		return (Jarfile[])jarfile_.toArray( array );
	}
	
	/**
	 * Set all
	 * @param Jarfile[]
	 * 
	 */
	public final void setJarfile(Jarfile[] jarfile)
	{
		// Replaces the whole list. A null array leaves the list empty.
		jarfile_.clear();
		if( jarfile != null )
		{
			for( int i=0; i<jarfile.length; i++ )
			{
				addJarfile(jarfile[i]);
			}
		}
		if( jarfile == null ) return;
		
		for( int i=0; i<jarfile.length; i++ )
		{
			jarfile[i].rSetParentRNode(this);
		}
		
		for( int i=0; i<jarfile.length; i++ )
		{
			jarfile[i].rSetRContext(rGetRContext());
		}
	}
	
	/**
	 * Set
	 * @param Jarfile
	 * 
	 */
	public final void setJarfile(Jarfile jarfile)
	{
		jarfile_.clear();
		addJarfile(jarfile);
		
		if( jarfile != null )
		{
			jarfile.rSetParentRNode(this);
		}
		
		if( jarfile != null )
		{
			jarfile.rSetRContext(rGetRContext());
		}
	}
	
	/**
	 * Add
	 * @param Jarfile
	 * 
	 */
	public final void addJarfile(Jarfile jarfile)
	{
		// Appends the child, makes this list its parent and overwrites the child's context with
		// this list's context. If the child held context C and this list holds none, the child's
		// context becomes null, and resolving it then goes through the parent chain.
		jarfile_.add(jarfile);
		
		if( jarfile != null )
		{
			jarfile.rSetParentRNode(this);
		}
		
		if( jarfile != null )
		{
			jarfile.rSetRContext(rGetRContext());
		}
	}
	
	/**
	 * Add
	 * @param Jarfile[]
	 * 
	 */
	public final void addJarfile(Jarfile[] jarfile)
	{
		// A null array throws NullPointerException at the first loop.
		for( int i=0; i<jarfile.length; i++ )
		{
			addJarfile(jarfile[i]);
		}
		
		for( int i=0; i<jarfile.length; i++ )
		{
			jarfile[i].rSetParentRNode(this);
		}
		
		for( int i=0; i<jarfile.length; i++ )
		{
			jarfile[i].rSetRContext(rGetRContext());
		}
	}
	
	/**
	 * Size
	 * @return int
	 * 
	 */
	public final int sizeJarfile()
	{
		return jarfile_.size();
	}
	
	/**
	 * Get
	 * @param int
	 * @return Jarfile
	 * 
	 */
	public final Jarfile getJarfile(int index)
	{
		// An index outside 0 to sizeJarfile()-1 throws IndexOutOfBoundsException from the
		// ArrayList.
		return (Jarfile)jarfile_.get(index);
	}
	
	/**
	 * Set
	 * @param int,Jarfile
	 * 
	 */
	public final void setJarfile(int index, Jarfile jarfile)
	{
		// Replaces the entry at the index. Only the parent link is set here; the context is not
		// passed down.
		jarfile_.set(index, jarfile);
		if( jarfile != null )
		{
			jarfile.rSetParentRNode(this);
		}
	}
	
	/**
	 * Add
	 * @param int,Jarfile
	 * 
	 */
	public final void addJarfile(int index, Jarfile jarfile)
	{
		// Inserts at the index and shifts the later entries up by one.
		jarfile_.add(index, jarfile);
		if( jarfile != null )
		{
			jarfile.rSetParentRNode(this);
		}
	}
	
	/**
	 * Remove
	 * @param int
	 * 
	 */
	public final void removeJarfile(int index)
	{
		jarfile_.remove(index);
	}
	
	/**
	 * Remove
	 * @param Jarfile
	 * 
	 */
	public final void removeJarfile(Jarfile jarfile)
	{
		// Removes the first entry equal to the argument. Jarfile does not override equals, so the
		// entry must be that same object.
		jarfile_.remove(jarfile);
	}
	
	/**
	 * Clear
	 * 
	 */
	public final void clearJarfile()
	{
		jarfile_.clear();
	}
	
	
	/**
	 * Dump property
	 * 
	 */
	public String makeTextDocument()
	{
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
		// An empty list writes an opening tag followed straight by the closing tag, with nothing
		// between them.
		buffer.append("<jarfilelist");
		
		buffer.append(">");
		
		for( int i=0, size=jarfile_.size(); i<size; i++ )
		{
			Jarfile value = (Jarfile)jarfile_.get(i);
			
			// Each child writes its own complete jarfile element into the same buffer.
			value.makeTextElement(buffer);
		}
		
		buffer.append("</jarfilelist>");
	}
	
	
	/**
	 * Dump property
	 * 
	 */
	public void makeTextElement(Writer buffer)
		throws java.io.IOException
	{
		buffer.write("<jarfilelist");
		
		buffer.write(">");
		
		for( int i=0, size=jarfile_.size(); i<size; i++ )
		{
			Jarfile value = (Jarfile)jarfile_.get(i);
			
			value.makeTextElement(buffer);
		}
		
		buffer.write("</jarfilelist>");
	}
	
	
	/**
	 * Dump property
	 * 
	 */
	public void makeTextElement(PrintWriter buffer)
	{
		buffer.print("<jarfilelist");
		
		buffer.print(">");
		
		for( int i=0, size=jarfile_.size(); i<size; i++ )
		{
			Jarfile value = (Jarfile)jarfile_.get(i);
			
			value.makeTextElement(buffer);
		}
		
		buffer.print("</jarfilelist>");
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
	 * Debug print
	 * 
	 */
	public String toString()
	{
		try 
		{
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
		List classNodes = new ArrayList();
		// The child nodes are the jarfile entries, so setting a context on this list reaches every
		// Jarfile.
		classNodes.addAll(jarfile_);
		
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
		// Stores the context and then passes it to each current child. Children added later get it
		// through addJarfile.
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
		// Same upward walk as in Jarfile: this list's own context if set, otherwise its parent's
		// resolved context, otherwise null.
		if( rContext_ != null ) return rContext_;
		if( parentRNode_ == null ) return null;
		return parentRNode_.rGetRContextResolved();
	}
	
	
	static public boolean isMatch(Element element)
	{
		// After the name check, every leading jarfile child is consumed from a stack built over
		// the element, and then isEmptyElement decides the result. A child that is not a matching
		// jarfile stays on the stack for that final check. A list with no children at all also
		// passes, because $match$ is never tested.
		if( !URelaxer.isTargetElement(element, "jarfilelist") ) return false;
		RStack target = new RStack(element);
		boolean $match$ = false;
		while(Jarfile.isMatchHungry(target))
		{
			$match$ = true;
		}
		if( !target.isEmptyElement() ) return false;
		return true;
	}
	
	
	static public boolean isMatch(RStack stack)
	{
		// Peeks without consuming anything; an empty stack gives false.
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
			// The element is popped only when it matches, so a failed check leaves the caller's
			// stack unchanged.
			stack.popElement();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	
}
