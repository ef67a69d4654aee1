/*
 * Represents an empty displaytotalratio XML element with one optional string attribute,
 * numberformat, and converts it both ways between object and XML. Every input form (file, URI,
 * URL, stream, InputSource, Reader) is parsed by UJAXP into a Document. Each then passes through
 * setup(Element) into init, which reads the attribute. setup(RStack) instead consumes the next
 * element of a stack that an enclosing node is walking. Output goes to a DOM tree through
 * makeElement or to text through the three makeTextElement overloads, which must produce the same
 * markup. The static isMatch methods test an element before it is read, and the parent and context
 * fields let a node take an RContext from its ancestors.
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

public class Displaytotalratio
    implements Serializable, Cloneable, IRNode, IDisplaymodelChoice
{

    
    /**
     * Value of the numberformat attribute. When it is null, the attribute is left out by
     * makeElement and by every makeTextElement overload.
     */
    private String numberformat_;
    
    public Displaytotalratio(){
    }

    
    /**
     * Copy constructor. Only numberformat is taken over; the parent node and context of the source
     * are not copied.
     */
    public Displaytotalratio(Displaytotalratio element){
        setup( element );
    }

    
    /**
     * Reads from the element on top of the stack and pops it, so the stack moves on by one
     * element.
     */
    public Displaytotalratio( RStack stack ){
        setup( stack );
    }

    
    public Displaytotalratio( Document doc ){
        setup( doc.getDocumentElement() );
    }

    
    public Displaytotalratio( Element element ){
        setup( element );
    }
    
    
    public Displaytotalratio( File file )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( file );
    }

    public Displaytotalratio( String uri )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( uri );
    }

    public Displaytotalratio( URL url )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( url );
    }

    public Displaytotalratio( InputStream in )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( in );
    }

    public Displaytotalratio( InputSource is )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( is );
    }

    public Displaytotalratio( Reader reader )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( reader );
    }
    

    public void setup( Displaytotalratio element )
    {
        // Strings are immutable, so sharing the reference keeps the two objects independent.
        setNumberformat( element.getNumberformat() );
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
        // popElement takes the element off the shared stack. After isMatchHungry has already
        // popped a match, calling this would read the following element instead.
        init( stack.popElement() );
    }

    
    private void init( Element element )
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack( element );
        // Only the numberformat attribute of the given element is read; child content is not
        // examined here.
        setNumberformat( URelaxer.getAttributePropertyAsString( element, "numberformat" ) /* attr */ );
    }
    

    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // The copy is built by whatever factory AppschemaFactory currently supplies, so its
        // concrete class is the one that factory creates from this object.
        return factory.createDisplaytotalratio( this );
    }
    

    public void makeElement( Node parent )
    {
        Document doc;
        // A Document has no owner document of its own, so it is detected and used directly to
        // create the new element.
        if ( parent instanceof Document ) {
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        Element element = doc.createElement( "displaytotalratio" );
        if ( getNumberformat() != null ) {
            URelaxer.setAttributePropertyByString( element, "numberformat" /* name */, getNumberformat() /* value */ ); /* attr */
        }
        // DOM rejects a second root element on a Document, so a Document parent must not have a
        // root yet, as with the fresh one from makeDocument.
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
        // The returned Document has this element as its only child.
        Document doc = UJAXP.makeDocument();
        makeElement( doc );
        return doc;
    }

    
    public final String getNumberformat()
    {
        return( numberformat_ );
    }

    
    public final void setNumberformat( String numberformat )
    {
        numberformat_ = numberformat;
    }

    
    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement( buffer );
        return new String( buffer );
    }

    
    public void makeTextElement( StringBuffer buffer )
    {
        // Always writes an explicit start and end tag with no content, e.g. numberformat 0.0%
        // gives <displaytotalratio numberformat="0.0%"></displaytotalratio>. The value passes
        // through URelaxer.escapeAttrQuot before it is placed between double quotes.
        buffer.append( "<" );
        buffer.append( "displaytotalratio" );
        if ( getNumberformat() != null ) {
            buffer.append( " " );
            buffer.append( "numberformat" );
            buffer.append( "=" );
            buffer.append( "\"" );
            buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getNumberformat() )));
            buffer.append( "\"" );
        }
        buffer.append( ">" );
        buffer.append( "</" );
        buffer.append( "displaytotalratio" );
        buffer.append( ">" );
    }

    public void makeTextElement( Writer buffer )
        throws IOException
    {
        // Same markup as the StringBuffer form, but a failed write surfaces as IOException.
        buffer.write( "<" );
        buffer.write( "displaytotalratio" );
        if ( getNumberformat() != null ) {
            buffer.write( " " );
            buffer.write( "numberformat" );
            buffer.write( "=" );
            buffer.write( "\"" );
            buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getNumberformat() )));
            buffer.write( "\"" );
        }
        buffer.write( ">" );
        buffer.write( "</" );
        buffer.write( "displaytotalratio" );
        buffer.write( ">" );
    }

    public void makeTextElement( PrintWriter buffer )
    {
        // PrintWriter does not throw on write errors; a caller has to use checkError to detect
        // them.
        buffer.print( "<" );
        buffer.print( "displaytotalratio" );
        if ( getNumberformat() != null ) {
            buffer.print( " " );
            buffer.print( "numberformat" );
            buffer.print( "=" );
            buffer.print( "\"" );
            buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getNumberformat() )));
            buffer.print( "\"" );
        }
        buffer.print( ">" );
        buffer.print( "</" );
        buffer.print( "displaytotalratio" );
        buffer.print( ">" );
    }


    
    /**
     * These attribute hooks write nothing here, and makeTextElement writes numberformat itself
     * without calling them.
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


    
    public String getNumberformatAsString()
    {
        // The conversion goes through URelaxer.getString, so the handling of a null value is left
        // to that helper.
        return URelaxer.getString( getNumberformat() );
    }

    
    public void setNumberformatByString( String string )
    {
        setNumberformat( string );
    }
    

    public String toString()
    {
        // If rendering throws any exception, the method falls back to Object.toString, so toString
        // never passes on a rendering failure.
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
     * This element has no child nodes, so the returned array is always empty.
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
        // The context is handed on to child nodes; with none here, only this node's field changes.
        IRNode contextRNodes[] = rGetRNodes();
        for(int i=0; i < contextRNodes.length; i++){
            contextRNodes[i].rSetRContext( rContext_ );
        }
    }
    
    /**
     * Finds the nearest context: this node's own if set, otherwise the parent's resolved context,
     * recursing upward. It returns null when no node up to the root has one.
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
     * Checks the element name and that RStack finds no child content left. The numberformat
     * attribute is not tested, so its presence or absence never affects the result.
     */
    public static boolean isMatch( Element element )
    {
        if ( !URelaxer.isTargetElement( element, "displaytotalratio" ))
            return false;
        RStack target = new RStack( element );
        boolean $match$ = false;
        if ( !target.isEmptyElement() )
            return false;

        return true;
    }
    

    
    public static boolean isMatch( RStack stack )
    {
        // Only peeks, so the stack is unchanged whatever the result. It returns false when there
        // is no element to look at.
        Element element = stack.peekElement();
        if ( element == null ) return false;
        return isMatch( element /* startElement */);
    }

    
    /**
     * Works like isMatch(RStack), but on success it pops the element so the caller's stack moves
     * past it. On failure the stack is left as it was.
     */
    public static boolean isMatchHungry( RStack stack )
    {
        Element element = stack.peekElement();
        if ( element == null ) return false;
        if ( isMatch( element /* startElement */) ) {
            stack.popElement();
            return true;
        }
        return false;
    }

    
    

}
