/*
 * Holds an ordered list of Searchparam children for a searchparamlist element and converts it
 * between DOM, text and objects. Parsing and the RStack route both end in init, which creates one
 * child for each consecutive searchparam element. The add and set methods make this list the
 * parent of every non-null child added. The add methods and the whole-list set methods also hand
 * down this list's current context, while the indexed set and insert only set the parent. Output
 * walks the list in order, delegating each child to Searchparam's makeElement or makeTextElement.
 */
package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public  class Searchparamlist implements java.io.Serializable, java.lang.Cloneable, IRNode, IDisplayitemChoice {
	/**
	 * Ordered children; a null entry is possible, since the add and set methods store whatever
	 * they are given.
	 */
	private List searchparam_ = new ArrayList();

	public Searchparamlist() {
	}

	/**
	 * Builds an independent copy: the children are cloned, not shared.
	 */
	public Searchparamlist( Searchparamlist source ) {
		setup( source );
	}

	/**
	 * Consumes the stack's next element, as setup(RStack) does.
	 */
	public Searchparamlist( RStack stack ) {
		setup( stack );
	}

	public Searchparamlist( Document doc ) {
		setup( doc.getDocumentElement() );
	}

	public Searchparamlist( Element element ) {
		setup( element );
	}

	public Searchparamlist( java.io.File file     ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( file );
	}

	public Searchparamlist( java.lang.String uri      ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( uri );
	}

	public Searchparamlist( java.net.URL url      ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( url );
	}

	public Searchparamlist( java.io.InputStream in       ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( in );
	}

	public Searchparamlist( org.xml.sax.InputSource is       ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( is );
	}

	public Searchparamlist( java.io.Reader reader   ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( reader );
	}

	/**
	 * The list is cleared first, then each child is cloned through the factory and re-parented to
	 * this list.
	 */
	public void setup( Searchparamlist source ) {
		searchparam_.clear();
		int size = source.searchparam_.size();
		for ( int i = 0; i < size; i++ ) {
			addSearchparam( (Searchparam) source.getSearchparam( i ).clone() );
		}
	}

	public void setup( Document doc ) {
		setup( doc.getDocumentElement() );
	}

	public void setup( Element element ) {
		init( element );
	}

	/**
	 * Pops this list's own element; its children are then read from a fresh stack built over that
	 * element.
	 */
	public void setup( RStack stack ) {
		init( stack.popElement() );
	}

	/**
	 * Creates children while the next element on the stack matches Searchparam. The loop advances
	 * only if creation pops that element, as Searchparam's RStack constructor does. It stops at
	 * the first element that does not match, and anything after that is left unread.
	 */
	private void init( Element element ) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack( element );
		searchparam_.clear();
		while ( Searchparam.isMatch( stack ) ) {
			addSearchparam( factory.createSearchparam( stack ) );
		}
	}

	/**
	 * The copy comes from the factory, which receives this instance.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createSearchparamlist( this );
	}

	/**
	 * Children are written under the new element in list order, so every entry must be non-null by
	 * then.
	 */
	public void makeElement( Node parent ) {
		Document doc;
		if ( parent instanceof Document ) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement( "searchparamlist" );
		int size = searchparam_.size();
		for ( int i = 0; i < size; i++ ) {
			Searchparam value = (Searchparam) searchparam_.get( i );
			value.makeElement( element );
		}
		parent.appendChild( element );
	}

	/**
	 * Each parsing overload builds a DOM through UJAXP and passes its root element to init.
	 */
	public void setup( java.io.File file     ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( file.toURL() );
	}

	public void setup( java.lang.String uri      ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument( uri, 0 ) );
	}

	public void setup( java.net.URL url      ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument( url, 0 ) );
	}

	public void setup( java.io.InputStream in       ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument( in, 0 ) );
	}

	public void setup( org.xml.sax.InputSource is       ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument( is, 0 ) );
	}

	public void setup( java.io.Reader reader   ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument( reader, 0 ) );
	}

	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement( doc );
		return doc;
	}

	/**
	 * Returns a new array on each call; changing the array does not alter the list, but the
	 * Searchparam objects in it are shared.
	 */
	public final Searchparam[] getSearchparam() {
		Searchparam[] array = new Searchparam[ searchparam_.size() ];
		array = (Searchparam[]) searchparam_.toArray( array );
		return array;
	}

	/**
	 * Replaces the whole list; a null array leaves the list empty.
	 */
	public final void setSearchparam( final Searchparam[] searchparam ) {
		searchparam_.clear();
		if ( searchparam != null ) {
			for ( int i = 0; i < searchparam.length; i++ ) {
				addSearchparam( searchparam[ i ] );
			}
			for ( int i = 0; i < searchparam.length; i++ ) {
				((IRNode) searchparam[ i ]).rSetParentRNode( this );
			}
			for ( int i = 0; i < searchparam.length; i++ ) {
				((IRNode) searchparam[ i ]).rSetRContext( rGetRContext() );
			}
		}
	}

	/**
	 * Replaces the list with exactly one entry; a null argument leaves a single null entry, so the
	 * size is 1.
	 */
	public final void setSearchparam( final Searchparam searchparam ) {
		searchparam_.clear();
		addSearchparam( searchparam );
		if ( searchparam != null ) {
			((IRNode) searchparam).rSetParentRNode( this );
		}
		if ( searchparam != null ) {
			((IRNode) searchparam ).rSetRContext( rGetRContext() );
		}
	}

	/**
	 * Appends the child, makes this list its parent and passes down this list's current context.
	 * If that context is null, the child's own context is cleared, so it then resolves through
	 * this list.
	 */
	public final void addSearchparam( final Searchparam searchparam ) {
		searchparam_.add( searchparam );
		if ( searchparam != null ) {
			((IRNode) searchparam).rSetParentRNode( this );
		}
		if ( searchparam != null ) {
			((IRNode) searchparam ).rSetRContext( rGetRContext() );
		}
	}

	/**
	 * Appends every element of the array in order; the array itself must not be null.
	 */
	public final void addSearchparam( final Searchparam[] searchparam ) {
		for ( int i = 0; i < searchparam.length; i++ ) {
			addSearchparam( searchparam[ i ] );
		}
		for ( int i = 0; i < searchparam.length; i++ ) {
			((IRNode) searchparam[ i ]).rSetParentRNode( this );
		}
		for ( int i = 0; i < searchparam.length; i++ ) {
			((IRNode) searchparam[ i ]).rSetRContext( rGetRContext() );
		}
	}

	public final int sizeSearchparam() {
		return searchparam_.size();
	}

	public final Searchparam getSearchparam( final int index ) {
		return (Searchparam) searchparam_.get( index );
	}

	/**
	 * Only the parent link is updated here; the child keeps its own context and, if that is null,
	 * resolves through this list.
	 */
	public final void setSearchparam( final int index, final Searchparam searchparam ) {
		searchparam_.set( index, searchparam );
		if ( searchparam != null ) {
			((IRNode) searchparam).rSetParentRNode( this );
		}
	}

	/**
	 * Inserts at the index and shifts later entries up; as with the indexed set, only the parent
	 * link is updated.
	 */
	public final void addSearchparam( final int index, final Searchparam searchparam ) {
		searchparam_.add( index, searchparam );
		if ( searchparam != null ) {
			((IRNode) searchparam).rSetParentRNode( this );
		}
	}

	/**
	 * The removed child keeps its parent link to this list.
	 */
	public final void removeSearchparam( final int index ) {
		searchparam_.remove( index );
	}

	/**
	 * Searchparam does not override equals, so this removes the first entry that is the same
	 * object.
	 */
	public final void removeSearchparam( final Searchparam searchparam ) {
		searchparam_.remove( searchparam );
	}

	public final void clearSearchparam() {
		searchparam_.clear();
	}

	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement( buffer );
		return new String( buffer );
	}

	/**
	 * Writes the start tag, each child in order, then the end tag; an empty list yields just the
	 * start tag followed by the end tag.
	 */
	public void makeTextElement( StringBuffer buffer ) {
		buffer.append( "<searchparamlist" );
		buffer.append( ">" );
		int size = searchparam_.size();
		for ( int i = 0; i < size; i++ ) {
			Searchparam value = (Searchparam) searchparam_.get( i );
			value.makeTextElement( buffer );
		}
		buffer.append( "</searchparamlist>" );
	}

	/**
	 * Must match the StringBuffer form, with write errors propagating as IOException.
	 */
	public void makeTextElement( java.io.Writer buffer ) throws java.io.IOException {
		buffer.write( "<searchparamlist" );
		buffer.write( ">" );
		int size = searchparam_.size();
		for ( int i = 0; i < size; i++ ) {
			Searchparam value = (Searchparam) searchparam_.get( i );
			value.makeTextElement( buffer );
		}
		buffer.write( "</searchparamlist>" );
	}

	/**
	 * Same text again; a PrintWriter does not throw on write errors.
	 */
	public void makeTextElement( java.io.PrintWriter buffer ) {
		buffer.print( "<searchparamlist" );
		buffer.print( ">" );
		int size = searchparam_.size();
		for ( int i = 0; i < size; i++ ) {
			Searchparam value = (Searchparam) searchparam_.get( i );
			value.makeTextElement( buffer );
		}
		buffer.print( "</searchparamlist>" );
	}

	/**
	 * Nothing is written here, since this element has no attributes.
	 */
	public void makeTextAttribute( StringBuffer buffer ) {
	}

	public void makeTextAttribute( java.io.Writer buffer ) throws java.io.IOException {
	}

	public void makeTextAttribute( java.io.PrintWriter buffer ) {
	}

	/**
	 * Falls back to Object's identity form if building the text throws.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch ( Exception ex ) {
			return super.toString();
		}
	}

	private IRNode parentRNode_;

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	public final void rSetParentRNode( IRNode parentRNode ) {
		parentRNode_ = parentRNode;
	}

	/**
	 * Returns a snapshot of the children in list order, which rSetRContext walks to push the
	 * context down.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		classNodes.addAll( searchparam_ );
		List rNodes = classNodes;
		IRNode[] contextRNodes = new IRNode[ rNodes.size() ];
		contextRNodes = (IRNode[]) rNodes.toArray( contextRNodes );
		return contextRNodes;
	}

	private RContext rContext_;

	public final RContext rGetRContext() {
		return rContext_;
	}

	/**
	 * Stores the context and copies it to every current child. Children added later get it through
	 * addSearchparam, but not through the indexed set or insert.
	 */
	public final void rSetRContext( RContext rContext ) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for ( int i = 0; i < contextRNodes.length; i++ ) {
			contextRNodes[ i ].rSetRContext( rContext_ );
		}
	}

	/**
	 * Resolves the same way as in Searchparam: its own context first, then the parent chain, or
	 * null when none has one.
	 */
	public RContext rGetRContextResolved() {
		if ( rContext_ != null ) {
			return rContext_;
		}
		if ( parentRNode_ == null ) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * After the name check, this consumes searchparam children greedily and requires the element
	 * to be empty afterwards. Zero children therefore match, while any other child element makes
	 * the result false.
	 */
	public static boolean isMatch( Element element ) {
		if ( !URelaxer.isTargetElement( element, "searchparamlist" ) ) {
			return false;
		}
		RStack target = new RStack( element );
		boolean $match$ = false;
		while (true) {
			if ( Searchparam.isMatchHungry( target ) ) {
				$match$ = true;
			} else {
				break;
			}
		}
		if ( ! target.isEmptyElement() ) {
			return false;
		}
		return true;
	}

	public static boolean isMatch( RStack stack ) {
		Element element = stack.peekElement();
		if ( element == null ) {
			return false;
		}
		return isMatch( element );
	}

	/**
	 * On a match the element is popped, so the caller's stack moves past this list.
	 */
	public static boolean isMatchHungry( RStack stack ) {
		Element element = stack.peekElement();
		if ( element == null ) {
			return false;
		}
		if ( isMatch( element ) ) {
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}


}
