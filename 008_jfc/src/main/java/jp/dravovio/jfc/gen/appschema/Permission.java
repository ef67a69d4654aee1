/*
 * Represents a permission XML element with three optional string attributes, name, action and
 * menuaction, and no child content. Parsed input from the setup overloads ends in init, which
 * reads the three attributes from the element. makeElement and the makeTextElement overloads write
 * them back, leaving out any that are null. The RNode methods keep a parent link and a context
 * like the other nodes of the tree, but because this node has no children, setting its context
 * only stores it.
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

public class Permission 
    implements Serializable
             , Cloneable
             , IRNode
             , IActionChoice
{


    /**
     * Attribute values; a null field means that attribute is left out when writing.
     */
    private String name_;
    private String action_;
    private String menuaction_;


    public Permission() {
        super();
    }

    /**
     * Copies the three attribute values from source; see setup(Permission).
     */
    public Permission( Permission source ) {
        setup( source );
    }

    public Permission( RStack stack ) {
        setup( stack );
    }

    public Permission( Document doc ) {
        setup( doc.getDocumentElement() );
    }

    public Permission( Element element ) {
        setup( element );
    }

    public Permission( File file ) throws IOException, SAXException, ParserConfigurationException {
        setup( file );
    }

    public Permission( String uri ) throws IOException, SAXException, ParserConfigurationException {
        setup( uri );
    }

    public Permission( URL url ) throws IOException, SAXException, ParserConfigurationException {
        setup( url );
    }

    public Permission( InputStream in ) throws IOException, SAXException, ParserConfigurationException {
        setup( in );
    }

    public Permission( InputSource is ) throws IOException, SAXException, ParserConfigurationException {
        setup( is );
    }

    public Permission( Reader reader ) throws IOException, SAXException, ParserConfigurationException {
        setup( reader );
    }



    public void setup( Permission source ) {

        // Copies the three strings by reference; Strings are immutable, so neither instance can
        // change the other through them.
        setName( source.getName() );
        setAction( source.getAction() );
        setMenuaction( source.getMenuaction() );
    }

    public void setup( Document doc ) {
        setup( doc.getDocumentElement() );
    }

    public void setup( Element element ) {
        init( element );
    }

    public void setup( RStack stack ) {
        // Pops the top element from the caller's stack and reads its attributes.
        init( stack.popElement() );
    }

    /**
     * Sets all three fields from the element's attributes, overwriting any earlier values; the
     * element's children are not read.
     */
    private void init( Element element ) {
        AppschemaFactory.getFactory();
        new RStack( element );


        name_ = URelaxer.getAttributePropertyAsString( element, "name" );

        action_ = URelaxer.getAttributePropertyAsString( element, "action" );

        menuaction_ = URelaxer.getAttributePropertyAsString( element, "menuaction" );
    }



    /**
     * Copies through the shared factory's createPermission with this as the source.
     */
    public Object clone() {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createPermission( this );
    }



    /**
     * Creates the element in parent's owner document, or in parent itself when it is a Document.
     * Only non-null attributes are set, so with all three fields null the appended element has no
     * attributes.
     */
    public void makeElement( Node parent ) {

        Document doc;
        if( parent instanceof Document ) {
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }

        Element element = doc.createElement( "permission" );

        if( name_ != null ) {
            URelaxer.setAttributePropertyByString( element, "name", name_ );
        }

        if( action_ != null ) {
            URelaxer.setAttributePropertyByString( element, "action", action_ );
        }

        if( menuaction_ != null ) {
            URelaxer.setAttributePropertyByString( element, "menuaction", menuaction_ );
        }

        parent.appendChild( element );
    }

    public void setup( File file ) throws IOException, SAXException, ParserConfigurationException {
        // Converts the file to a URL and reuses the URL overload.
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
        // The new empty document is used as the parent, so the permission element becomes its
        // root.
        Document doc = UJAXP.makeDocument();
        makeElement( doc );
        return doc;
    }



    public final String getName() {
        return name_;
    }
    public final void setName( String value ) {
        name_ = value;
    }

    public final String getAction() {
        return action_;
    }
    public final void setAction( String value ) {
        action_ = value;
    }

    public final String getMenuaction() {
        return menuaction_;
    }
    public final void setMenuaction( String value ) {
        menuaction_ = value;
    }


    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement( buffer );
        return new String( buffer );
    }

    /**
     * Writes the element as text with an explicit end tag and attributes in the order name,
     * action, menuaction, each only when non-null. Each value passes through URelaxer.getString
     * and then escapeAttrQuot. For example, with only name and menuaction set, the output has the
     * form <permission name="..." menuaction="..."></permission>.
     */
    public void makeTextElement( StringBuffer buffer ) {



        buffer.append( "<" ); buffer.append( "permission" );

        if( name_ != null ) {
            buffer.append( " name=\"" );
            buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getName() ) ) );
            buffer.append( "\"" );
        }

        if( action_ != null ) {
            buffer.append( " action=\"" );
            buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getAction() ) ) );
            buffer.append( "\"" );
        }

        if( menuaction_ != null ) {
            buffer.append( " menuaction=\"" );
            buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getMenuaction() ) ) );
            buffer.append( "\"" );
        }

        buffer.append( ">" );

        buffer.append( "</" ); buffer.append( "permission" );

        buffer.append( ">" );

    }

    /**
     * Same output as the StringBuffer form, streamed to a Writer; write failures surface as
     * IOException.
     */
    public void makeTextElement( Writer buffer ) throws IOException {



        buffer.write( "<" ); buffer.write( "permission" );

        if( name_ != null ) {
            buffer.write( " name=\"" );
            buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getName() ) ) );
            buffer.write( "\"" );
        }

        if( action_ != null ) {
            buffer.write( " action=\"" );
            buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getAction() ) ) );
            buffer.write( "\"" );
        }

        if( menuaction_ != null ) {
            buffer.write( " menuaction=\"" );
            buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getMenuaction() ) ) );
            buffer.write( "\"" );
        }

        buffer.write( ">" );

        buffer.write( "</" ); buffer.write( "permission" );

        buffer.write( ">" );

    }

    /**
     * Same output again; a PrintWriter raises no IOException, so failures are only visible through
     * its checkError.
     */
    public void makeTextElement( PrintWriter buffer ) {



        buffer.print( "<" ); buffer.print( "permission" );

        if( name_ != null ) {
            buffer.print( " name=\"" );
            buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getName() ) ) );
            buffer.print( "\"" );
        }

        if( action_ != null ) {
            buffer.print( " action=\"" );
            buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getAction() ) ) );
            buffer.print( "\"" );
        }

        if( menuaction_ != null ) {
            buffer.print( " menuaction=\"" );
            buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getMenuaction() ) ) );
            buffer.print( "\"" );
        }

        buffer.print( ">" );

        buffer.print( "</" ); buffer.print( "permission" );

        buffer.print( ">" );

    }

    /**
     * Attributes are already written by makeTextElement, so these three writers output nothing.
     */
    public void makeTextAttribute( StringBuffer buffer ) {
    }

    public void makeTextAttribute( Writer buffer ) throws IOException {
    }

    public void makeTextAttribute( PrintWriter buffer ) {
    }

    /**
     * The AsString getters return the stored value passed through URelaxer.getString; the ByString
     * setters below store the string unchanged.
     */
    public String getNameAsString() {
        return URelaxer.getString( getName() );
    }

    public String getActionAsString() {
        return URelaxer.getString( getAction() );
    }

    public String getMenuactionAsString() {
        return URelaxer.getString( getMenuaction() );
    }

    public void setNameByString( String string ) {
        setName( string );
    }

    public void setActionByString( String string ) {
        setAction( string );
    }

    public void setMenuactionByString( String string ) {
        setMenuaction( string );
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
     * Always returns an empty array, since a permission holds no child nodes.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[ classNodes.size() ];
        nodes = (IRNode[])classNodes.toArray(nodes);
        return nodes;
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Stores the context; the loop over child nodes runs zero times here.
     */
    public final void rSetRContext( RContext rContext ) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for(int i = 0; i < contextRNodes.length; i++ ) {
            contextRNodes[i].rSetRContext( rContext_ );
        }
    }

    /**
     * Returns this node's own context if set, otherwise the nearest ancestor's, found through
     * parent links; returns null when no node up to the root has one.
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
     * Requires the element name permission. Because found stays false, the result then depends
     * only on target.isEmptyElement().
     */
    public static boolean isMatch( final Element element ) {
        if( URelaxer.isTargetElement( element, "permission" ) == false ) {
            return false;
        }


        RStack target = new RStack( element );
        boolean found = false;

        if( target.isEmptyElement() || found ) {
        } else {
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
