/*
 * Holds an ordered list of integers read from the domain child elements of a domains XML element,
 * and writes them back the same way. Input in any form (file, URI, URL, stream, InputSource,
 * Reader, DOM element or the next element of an RStack) becomes an element handed to init. init
 * replaces the list with the values URelaxer collects from the domain children. The list stores
 * Integer objects: the int-based accessors unbox them and the string-based ones convert through
 * URelaxer. makeElement and the makeTextElement overloads emit one domain child per entry in list
 * order. isMatch accepts a domains element whose children are only domain elements, zero or more,
 * and the parent and context fields let the node resolve an RContext from its ancestors.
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
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Domains
    implements Serializable, Cloneable, IRNode, IModelChoice
{

    
    /**
     * Entries are Integer objects kept in document order, with duplicates kept. A null entry can
     * only enter through the Integer-based setters and adders.
     */
    private List domain_ = new ArrayList();
    
    public Domains(){
    }

    
    /**
     * Copies through getDomain(), which builds a fresh int array, so the two objects end up with
     * separate lists.
     */
    public Domains(Domains element){
        setup( element );
    }

    
    /**
     * Consumes the top element of the stack and reads its domain children.
     */
    public Domains( RStack stack ){
        setup( stack );
    }

    
    public Domains( Document doc ){
        setup( doc.getDocumentElement() );
    }

    
    public Domains( Element element ){
        setup( element );
    }
    
    
    public Domains( File file )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( file );
    }

    public Domains( String uri )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( uri );
    }

    public Domains( URL url )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( url );
    }

    public Domains( InputStream in )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( in );
    }

    public Domains( InputSource is )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( is );
    }

    public Domains( Reader reader )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( reader );
    }
    

    public void setup( Domains element )
    {
        setDomain( element.getDomain() );
    }

    
    public void setup( Document doc )
    {
        setup( doc.getDocumentElement() );
    }

    
    public void setup( Element element )
    {
        init( element );
    }

    
    public void setup( RStack stack )
    {
        init( stack.popElement() );
    }

    
    private void init( Element element )
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack( element );
        // Replaces the list object itself rather than clearing it, so any earlier entries are
        // dropped.
        domain_ = URelaxer.getElementPropertyAsIntListByStack( stack, "domain" /* name */); /* elem */
    }
    

    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // The copy is made by the current factory from this object.
        return factory.createDomains( this );
    }
    

    public void makeElement( Node parent )
    {
        Document doc;
        // A Document parent is used directly since a Document has no owner document.
        if ( parent instanceof Document ) {
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        Element element = doc.createElement( "domains" );
        // Every entry is written through URelaxer as children named domain under the new element
        // before it is attached to the parent.
        URelaxer.setElementPropertyByIntList( element, "domain" /* name */, domain_ /* values */ ); /* elem */
        parent.appendChild( element );
    }
    

    public void setup( File file )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( file.toURL() );
    }

    public void setup( String uri )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( uri, 0 ) );
    }

    public void setup( URL url )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( url, 0 ) );
    }

    public void setup( InputStream in )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( in, 0 ) );
    }

    public void setup( InputSource is )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( is, 0 ) );
    }

    public void setup( Reader reader )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( reader, 0 ) );
    }
    
    

    public Document makeDocument()
        throws javax.xml.parsers.ParserConfigurationException
    {
        Document doc = UJAXP.makeDocument();
        makeElement( doc );
        return doc;
    }

    
    public final int[] getDomain()
    {
        // Returns a new array, so changing it leaves the list alone. A null entry would throw
        // NullPointerException when unboxed in the loop.
        int array[] = new int[domain_.size()];
        for(int i=0; i < array.length; i++){
            array[i] = ((Integer)domain_.get( i )).intValue();
        }
        return( array );
    }

    
    public final Integer[] getDomainAsInteger()
    {
        // This array is also new, but the Integer objects in it are the same ones the list holds.
        Integer[] array = new Integer[domain_.size()];
        return (Integer[])domain_.toArray( array );
    }

    
    /**
     * Replaces the whole list by clearing it, then boxing each value in order, e.g. {3, 1, 3}
     * gives [3, 1, 3].
     */
    public final void setDomain( int domain[] )
    {
        domain_.clear();
        for(int i=0; i < domain.length; i++){
            domain_.add( new Integer( domain[i] ));
        }
    }

    
    public final void setDomain( Integer domain[] )
    {
        domain_.clear();
        // Entries are added as given, including any null, which getDomain would later fail to
        // unbox.
        domain_.addAll( Arrays.asList( domain ) );
    }

    
    /**
     * Replaces the list with a single entry, so sizeDomain becomes 1.
     */
    public final void setDomain( int domain )
    {
        domain_.clear();
        domain_.add( new Integer( domain ));
    }

    
    public final void setDomain( Integer domain )
    {
        domain_.clear();
        domain_.add( domain );
    }

    
    /**
     * Appends at the end and keeps earlier entries.
     */
    public final void addDomain( int domain )
    {
        domain_.add( new Integer( domain ));
    }

    
    public final void addDomain( int domain[] )
    {
        for(int i=0; i < domain.length; i++){
            addDomain( domain[i] );
        }
    }

    
    public final void addDomain( Integer domain )
    {
        domain_.add( domain );
    }

    
    public final void addDomain( Integer domain[] )
    {
        for(int i=0; i < domain.length; i++){
            addDomain( domain[i] );
        }
    }

    
    public final int sizeDomain()
    {
        return domain_.size();
    }

    
    /**
     * The index must be in 0..sizeDomain()-1, otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    public final int getDomain( int index )
    {
        return( ((Integer)domain_.get(index)).intValue() );
    }

    
    public final Integer getDomainAsInteger( int index )
    {
        return (Integer)domain_.get(index);
    }

    
    /**
     * Overwrites an existing position and cannot extend the list, so the index must be below
     * sizeDomain().
     */
    public final void setDomain( int index, int domain )
    {
        domain_.set(index,new Integer( domain ));
    }

    
    public final void setDomain( int index, Integer domain )
    {
        domain_.set(index,domain);
    }

    
    /**
     * Removes by position and shifts later entries down by one.
     */
    public final void removeDomain( int index )
    {
        domain_.remove(index);
    }

    
    /**
     * Removes by value: an Integer argument selects List.remove(Object), which drops only the
     * first equal entry, e.g. [5, 3, 5] with 5 gives [3, 5]. Calling removeDomain with a plain int
     * instead picks removeDomain(int index) and removes by position.
     */
    public final void removeDomain( Integer arg )
    {
        domain_.remove(arg);
    }

    
    public final void clearDomain()
    {
        domain_.clear();
    }

    
    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement( buffer );
        return new String( buffer );
    }

    
    public void makeTextElement( StringBuffer buffer )
    {
        // Writes the domains start tag, then one domain child per entry holding URelaxer.getString
        // of the value, then the end tag. Two entries give two domain children, and an empty list
        // gives <domains></domains>.
        buffer.append( "<" );
        buffer.append( "domains" );
        makeTextAttribute( buffer );
        buffer.append( ">" );
        int count = sizeDomain();
        for(int i=0; i < count; i++ ){
            buffer.append( "<" );
            buffer.append( "domain" );
            buffer.append( ">" );
            buffer.append( URelaxer.getString( getDomain( i ) ));
            buffer.append( "</" );
            buffer.append( "domain" );
            buffer.append( ">" );
        }
        buffer.append( "</" );
        buffer.append( "domains" );
        buffer.append( ">" );
    }

    public void makeTextElement( Writer buffer )
        throws IOException
    {
        // Same text as the StringBuffer form; write failures propagate as IOException.
        buffer.write( "<" );
        buffer.write( "domains" );
        makeTextAttribute( buffer );
        buffer.write( ">" );
        int count = sizeDomain();
        for(int i=0; i < count; i++ ){
            buffer.write( "<" );
            buffer.write( "domain" );
            buffer.write( ">" );
            buffer.write( URelaxer.getString( getDomain( i ) ));
            buffer.write( "</" );
            buffer.write( "domain" );
            buffer.write( ">" );
        }
        buffer.write( "</" );
        buffer.write( "domains" );
        buffer.write( ">" );
    }

    public void makeTextElement( PrintWriter buffer )
    {
        // PrintWriter does not throw, so failures show only through checkError.
        buffer.print( "<" );
        buffer.print( "domains" );
        makeTextAttribute( buffer );
        buffer.print( ">" );
        int count = sizeDomain();
        for(int i=0; i < count; i++ ){
            buffer.print( "<" );
            buffer.print( "domain" );
            buffer.print( ">" );
            buffer.print( URelaxer.getString( getDomain( i ) ));
            buffer.print( "</" );
            buffer.print( "domain" );
            buffer.print( ">" );
        }
        buffer.print( "</" );
        buffer.print( "domains" );
        buffer.print( ">" );
    }


    
    /**
     * The domains element has no attributes, so these hooks write nothing.
     */
    public void makeTextAttribute( StringBuffer buffer )
    {
    }

    public void makeTextAttribute( Writer buffer )
        throws IOException
    {
    }

    public void makeTextAttribute( PrintWriter buffer )
    {
    }


    
    public String[] getDomainAsString()
    {
        // Gives one string per entry, with the same order and length as the list.
        int count = sizeDomain();
        String array[] = new String[count];
        for( int i = 0; i < count; i++ ){
            array[i] = URelaxer.getString( getDomain( i ) );
        }
        return array;
    }

    public String getDomainAsString( int index )
    {
        return URelaxer.getString( getDomain( index ) );
    }

    public void setDomainByString( String array[] )
    {
        // An empty array leaves the list unchanged rather than clearing it. Otherwise the first
        // string replaces the list through setDomain and the rest are appended, e.g. {"4", "7"}
        // gives [4, 7]. The first is parsed with Integer.parseInt, which throws
        // NumberFormatException on text that is not an integer; the rest go through
        // URelaxer.getIntValue.
        if ( array.length > 0 ){
              String string = array[0];
            setDomain( Integer.parseInt( string ) );
            for( int i = 1; i < array.length; i++ ){
                string = array[i];
                addDomain( URelaxer.getIntValue( string ));
            }
        }
    }

    public void setDomainByString( int index, String value )
    {
        setDomain( index, URelaxer.getIntValue( value ));
    }

    public void addDomainByString( String value )
    {
        addDomain( URelaxer.getIntValue( value ));
    }


    

    public String toString()
    {
        // Falls back to Object.toString if rendering throws any exception.
        try {
            return makeTextDocument();
        } catch ( Exception e ) {}
        return super.toString();
    }
    

    private IRNode parentRNode_;
    
    public final IRNode rGetParentRNode(){
        return parentRNode_;
    }
    
    public final void rSetParentRNode( IRNode parentRNode ){
        parentRNode_ = parentRNode;
    }
    
    /**
     * The integers are not nodes, so there are no child RNodes and rSetRContext only sets this
     * node's own field.
     */
    public IRNode[] rGetRNodes(){
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
        
    }
    
    
    private RContext rContext_;
    
    public final RContext rGetRContext(){
        return rContext_;
    }
    
    public final void rSetRContext( RContext rContext ){
        rContext_ = rContext;
        IRNode contextRNodes[] = rGetRNodes();
        for(int i=0; i < contextRNodes.length; i++){
            contextRNodes[i].rSetRContext( rContext_ );
        }
    }
    
    /**
     * Uses this node's own context first, then the parent's resolved context recursively. It
     * returns null if no node up to the root has one.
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

    

    
    public static boolean isMatch( Element element )
    {
        // The name is checked first; a domains element with no domain children at all still
        // matches.
        if ( !URelaxer.isTargetElement( element, "domains" ))
            return false;
        RStack target = new RStack( element );
        boolean $match$ = false;
        // Pops each leading child named domain. Any other element left afterwards, as in
        // <domains><domain>1</domain><other/></domains>, makes the isEmptyElement test fail.
        while ( ( element = target.peekElement()) != null
            && ( URelaxer.isTargetElement( element, "domain" ) )
        ){
            $match$ = true;
            target.popElement();
        }
        if ( !target.isEmptyElement() )
            return false;

        return true;
    }
    

    
    public static boolean isMatch( RStack stack )
    {
        // Only peeks, so the stack is unchanged, and a missing element gives false.
        Element element = stack.peekElement();
        if ( element == null ) return false;
        return isMatch( element /* startElement */);
    }

    
    public static boolean isMatchHungry( RStack stack )
    {
        Element element = stack.peekElement();
        if ( element == null ) return false;
        // On success the element is popped so parsing moves past it; on failure the stack is
        // untouched.
        if ( isMatch( element /* startElement */) ) {
            stack.popElement();
            return true;
        }
        return false;
    }

    
    

}
