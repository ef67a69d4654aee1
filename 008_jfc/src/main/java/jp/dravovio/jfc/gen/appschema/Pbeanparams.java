/*
 * Holds an ordered list of Pbeanparam children for the pbeanparams XML element and converts
 * between that list and XML. File, URI, URL, stream, source and reader inputs are parsed by UJAXP
 * into a Document. Its root element reaches init, which walks the children with an RStack and
 * builds each child through the shared AppschemaFactory. Writing goes the other way: makeElement
 * builds DOM nodes and the makeTextElement overloads build text, each delegating to every child in
 * list order. The add and set methods link each non-null child to this node as parent, and most
 * also pass this node's RContext down, so context lookups can climb the tree.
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

public class Pbeanparams 
    implements Serializable
             , Cloneable
             , IRNode
             , IActionChoice
{


    /**
     * Child elements in document order. init fills it in the order the children appear, and every
     * writer emits them in this order. The list is raw, so each accessor casts its entries to
     * Pbeanparam.
     */
    private List pbeanparam_ = new ArrayList();


    public Pbeanparams() {
        super();
    }

    /**
     * Builds a deep copy of source by cloning each of its children; see setup(Pbeanparams).
     */
    public Pbeanparams( Pbeanparams source ) {
        setup( source );
    }

    public Pbeanparams( RStack stack ) {
        setup( stack );
    }

    public Pbeanparams( Document doc ) {
        setup( doc.getDocumentElement() );
    }

    public Pbeanparams( Element element ) {
        setup( element );
    }

    public Pbeanparams( File file ) throws IOException, SAXException, ParserConfigurationException {
        setup( file );
    }

    public Pbeanparams( String uri ) throws IOException, SAXException, ParserConfigurationException {
        setup( uri );
    }

    public Pbeanparams( URL url ) throws IOException, SAXException, ParserConfigurationException {
        setup( url );
    }

    public Pbeanparams( InputStream in ) throws IOException, SAXException, ParserConfigurationException {
        setup( in );
    }

    public Pbeanparams( InputSource is ) throws IOException, SAXException, ParserConfigurationException {
        setup( is );
    }

    public Pbeanparams( Reader reader ) throws IOException, SAXException, ParserConfigurationException {
        setup( reader );
    }



    public void setup( Pbeanparams source ) {

        // Clearing first makes setup replace rather than append, so calling it on a populated
        // instance leaves only source's children.
        pbeanparam_.clear();
        final int pbeanparam_size = source.pbeanparam_.size();
        for(int i = 0; i < pbeanparam_size; i++) {
            // Each child is cloned, so later edits to source's children do not reach this copy;
            // addPbeanparam then makes this node the clone's parent.
            addPbeanparam( (Pbeanparam)(source.getPbeanparam(i).clone()) );
        }
    }

    public void setup( Document doc ) {
        setup( doc.getDocumentElement() );
    }

    public void setup( Element element ) {
        init( element );
    }

    public void setup( RStack stack ) {
        // Pops the top element, so the caller's stack moves past this pbeanparams element before
        // its children are read.
        init( stack.popElement() );
    }

    /**
     * Rebuilds the child list from the element's children, read in order while the next one
     * matches Pbeanparam. The first child that does not match ends the loop, so neither it nor any
     * later child is read. The loop depends on factory.createPbeanparam consuming the matched
     * element from the stack; otherwise isMatch would keep seeing the same element.
     */
    private void init( Element element ) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack( element );


        {
            pbeanparam_.clear();

            while( Pbeanparam.isMatch( stack ) ) {
                addPbeanparam( factory.createPbeanparam( stack ) );
            }
        }
    }



    /**
     * Copies through the shared factory's createPbeanparams with this as the source, so the result
     * is whatever that factory builds.
     */
    public Object clone() {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createPbeanparams( this );
    }



    /**
     * Builds the element in the parent's owner document, or in parent itself when it is a
     * Document. Each child writes its own element into it before it is attached.
     */
    public void makeElement( Node parent ) {

        Document doc;
        if( parent instanceof Document ) {
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }

        Element element = doc.createElement( "pbeanparams" );

        final int pbeanparam_size = pbeanparam_.size();
        for(int i = 0; i < pbeanparam_size; i++) {
            Pbeanparam value = (Pbeanparam)pbeanparam_.get( i );
            value.makeElement( element );
        }

        // Appending only after the children are added means the parent receives the finished
        // subtree.
        parent.appendChild( element );
    }

    public void setup( File file ) throws IOException, SAXException, ParserConfigurationException {
        // Converts the file to a URL and reuses the URL overload, so file and URL input are parsed
        // the same way.
        setup( file.toURL() );
    }

    public void setup( String uri ) throws IOException, SAXException, ParserConfigurationException {
        setup( UJAXP.getDocument( uri, 0 ) );
    }

    public void setup( URL url ) throws IOException, SAXException, ParserConfigurationException {
        setup( UJAXP.getDocument( url, 0 ) );
    }

    public void setup( InputStream in ) throws IOException, SAXException, ParserConfigurationException {
        setup( UJAXP.getDocument( in, 0 ) );
    }

    public void setup( InputSource is ) throws IOException, SAXException, ParserConfigurationException {
        setup( UJAXP.getDocument( is, 0 ) );
    }

    public void setup( Reader reader ) throws IOException, SAXException, ParserConfigurationException {
        setup( UJAXP.getDocument( reader, 0 ) );
    }

    public Document makeDocument() throws ParserConfigurationException {
        // The new empty document is used as the parent, so the pbeanparams element becomes its
        // root.
        Document doc = UJAXP.makeDocument();
        makeElement( doc );
        return doc;
    }



    /**
     * Returns a fresh array holding the current children. Replacing slots in the array does not
     * change the list, and later list changes do not show in the array.
     */
    public final Pbeanparam[] getPbeanparam() {
        Pbeanparam[] array = new Pbeanparam[ pbeanparam_.size() ];
        return (Pbeanparam[])pbeanparam_.toArray(array);
    }

    /**
     * Replaces all children with the array's entries in order; a null array leaves the list empty.
     */
    public final void setPbeanparam( Pbeanparam[] pbeanparam ) {

        pbeanparam_.clear();
        if( pbeanparam != null ) {
            for( int i = 0; i < pbeanparam.length; i++ ) {
                addPbeanparam(pbeanparam[i]);
            }
        }

        // a null array just clears the list
        if( pbeanparam == null ) {
            return;
        }


        for( int i = 0; i < pbeanparam.length; i++ ) {
            pbeanparam[i].rSetParentRNode( this );
        }


        for( int i = 0; i < pbeanparam.length; i++ ) {
            pbeanparam[i].rSetRContext( rGetRContext() );
        }
    }

    /**
     * Replaces all children with this one child. A null argument is still added, leaving the list
     * with a single null entry.
     */
    public final void setPbeanparam( Pbeanparam pbeanparam ) {

        pbeanparam_.clear();
        addPbeanparam( pbeanparam );


        if( pbeanparam != null ) {
            pbeanparam.rSetParentRNode( this );
        }


        if( pbeanparam != null ) {
            pbeanparam.rSetRContext( rGetRContext() );
        }
    }

    /**
     * Appends at the end. The child gets this node as parent and this node's current context,
     * which may still be null; a context set later through rSetRContext reaches every child then.
     */
    public final void addPbeanparam( Pbeanparam pbeanparam ) {
        pbeanparam_.add( pbeanparam );


        if( pbeanparam != null ) {
            pbeanparam.rSetParentRNode( this );
        }


        if( pbeanparam != null ) {
            pbeanparam.rSetRContext( rGetRContext() );
        }
    }

    /**
     * Appends every entry in array order; the array itself must not be null, since its length is
     * read.
     */
    public final void addPbeanparam( Pbeanparam[] pbeanparam ) {

        for( int i = 0; i < pbeanparam.length; i++ ) {
            addPbeanparam(pbeanparam[i]);
        }


        for( int i = 0; i < pbeanparam.length; i++ ) {
            pbeanparam[i].rSetParentRNode( this );
        }


        for( int i = 0; i < pbeanparam.length; i++ ) {
            pbeanparam[i].rSetRContext( rGetRContext() );
        }
    }

    public final int sizePbeanparam() {
        return pbeanparam_.size();
    }

    public final Pbeanparam getPbeanparam( int index ) {
        return (Pbeanparam)pbeanparam_.get( index );
    }

    /**
     * Replaces the child at index, which must lie in 0..size-1. Only the parent link is set here,
     * not the context.
     */
    public final void setPbeanparam( int index, Pbeanparam pbeanparam ) {

        pbeanparam_.set( index, pbeanparam );


        if( pbeanparam != null ) {
            pbeanparam.rSetParentRNode( this );
        }

    }

    /**
     * Inserts at index, which may range over 0..size, and shifts later children right; only the
     * parent link is set here.
     */
    public final void addPbeanparam( int index, Pbeanparam pbeanparam ) {
        pbeanparam_.add( index, pbeanparam );


        if( pbeanparam != null ) {
            pbeanparam.rSetParentRNode( this );
        }


    }

    public final void removePbeanparam( int index ) {
        pbeanparam_.remove( index );
    }

    /**
     * Removes the first child equal to the argument; if none is found the list is unchanged.
     */
    public final void removePbeanparam( Pbeanparam pbeanparam ) {
        pbeanparam_.remove( pbeanparam );
    }

    public final void clearPbeanparam() {
        pbeanparam_.clear();
    }



    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement( buffer );
        return new String( buffer );
    }

    /**
     * Writes the element as text with no attributes, wrapping each child's text in list order. An
     * empty list gives <pbeanparams></pbeanparams>, never a self-closing tag.
     */
    public void makeTextElement( StringBuffer buffer ) {



        buffer.append( "<" ); buffer.append( "pbeanparams" );

        buffer.append( ">" );


        {
            final int pbeanparam_size = pbeanparam_.size();
            for(int i = 0; i < pbeanparam_size; i++) {
                Pbeanparam value = (Pbeanparam)pbeanparam_.get( i );
                value.makeTextElement( buffer );
            }
        }



        buffer.append( "</" ); buffer.append( "pbeanparams" );

        buffer.append( ">" );

    }

    /**
     * Same output as the StringBuffer form, streamed to a Writer; write failures surface as
     * IOException.
     */
    public void makeTextElement( Writer buffer ) throws IOException {



        buffer.write( "<" ); buffer.write( "pbeanparams" );

        buffer.write( ">" );


        {
            final int pbeanparam_size = pbeanparam_.size();
            for(int i = 0; i < pbeanparam_size; i++) {
                Pbeanparam value = (Pbeanparam)pbeanparam_.get( i );
                value.makeTextElement( buffer );
            }
        }



        buffer.write( "</" ); buffer.write( "pbeanparams" );

        buffer.write( ">" );

    }

    /**
     * Same output again; a PrintWriter raises no IOException, so write failures are only visible
     * through its checkError.
     */
    public void makeTextElement( PrintWriter buffer ) {



        buffer.print( "<" ); buffer.print( "pbeanparams" );

        buffer.print( ">" );


        {
            final int pbeanparam_size = pbeanparam_.size();
            for(int i = 0; i < pbeanparam_size; i++) {
                Pbeanparam value = (Pbeanparam)pbeanparam_.get( i );
                value.makeTextElement( buffer );
            }
        }



        buffer.print( "</" ); buffer.print( "pbeanparams" );

        buffer.print( ">" );

    }

    /**
     * This element has no attributes, so the three attribute writers output nothing.
     */
    public void makeTextAttribute( StringBuffer buffer ) {
    }

    public void makeTextAttribute( Writer buffer ) throws IOException {
    }

    public void makeTextAttribute( PrintWriter buffer ) {
    }

    /**
     * Falls back to Object's identity string if building the text throws.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch( Exception ignore ) {
        }
        return super.toString();
    }



    /**
     * Link to the enclosing node; rGetRContextResolved follows it when this node holds no context
     * of its own.
     */
    private IRNode parentRNode_;

    private RContext rContext_;


    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    public final void rSetParentRNode( IRNode parentRNode ) {
        parentRNode_ = parentRNode;
    }

    /**
     * Returns the children as an IRNode array in list order; rSetRContext uses it to push a
     * context down.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        classNodes.addAll( pbeanparam_ );
        IRNode[] nodes = new IRNode[ classNodes.size() ];
        nodes = (IRNode[])classNodes.toArray(nodes);
        return nodes;
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Stores the context and passes it to each child, so the whole subtree below shares it.
     */
    public final void rSetRContext( RContext rContext ) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for(int i = 0; i < contextRNodes.length; i++ ) {
            contextRNodes[i].rSetRContext( rContext_ );
        }
    }

    /**
     * Returns this node's own context if set, otherwise the nearest ancestor's, found by recursing
     * up parent links. Returns null when no node up to the root has one.
     */
    public RContext rGetRContextResolved() {
        if( rContext_ != null ) {
            return rContext_;
        } else if( parentRNode_ == null ) {
            return null;
        } else {
            return parentRNode_.rGetRContextResolved();
        }
    }


    /**
     * Requires the element name pbeanparams, then greedily consumes the children that match
     * Pbeanparam. It matches only if target.isEmptyElement() holds afterwards, so a child that
     * does not match Pbeanparam makes the whole test fail, while an element with no children
     * matches.
     */
    public static boolean isMatch( final Element element ) {
        if( URelaxer.isTargetElement( element, "pbeanparams" ) == false ) {
            return false;
        }


        RStack target = new RStack( element );
        boolean found = false;

        {
            for(;;) {
                if( Pbeanparam.isMatchHungry( target ) ) {
                    found = true;
                } else {
                    break;
                }
            }
        }

        if( !target.isEmptyElement() ) {
            return false;
        }

        return true;
    }

    /**
     * A stack with no element on top never matches.
     */
    public static boolean isMatch( final RStack stack ) {
        final Element element = stack.peekElement();
        if( element == null ) {
            return false;
        } 
        return isMatch( element );
    }

    /**
     * Pops the top element only on a match, so a failed test leaves the stack as it was.
     */
    public static boolean isMatchHungry( final RStack stack ) {
        Element element = stack.peekElement();
        if( element == null ) {
            return false;
        }
        if( isMatch( element ) ){
            stack.popElement();
            return true;
        }
        return false;
    }




}
