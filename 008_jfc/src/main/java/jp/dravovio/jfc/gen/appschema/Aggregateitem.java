/*
 * Holds the name and format attributes of an aggregateitem XML element, which has no child
 * content, and converts it between XML and objects. The parsing setup overloads turn their input
 * into a Document through UJAXP. A File becomes a URL first. A Document then leads to its root
 * Element and finally to init. Output goes either into a DOM tree through makeElement or into text
 * through the makeTextElement overloads, and each form writes an attribute only when its field is
 * non-null. The static isMatch methods test an element before it is read, and the parent and
 * context links place the object in a tree of IRNode objects.
 */
package jp.dravovio.jfc.gen.appschema;

/**
 * As an IRNode it can sit under a parent such as Aggregatelist and take the parent's context; it
 * has no child nodes, so rGetRNodes returns an empty array.
 */
public class Aggregateitem implements java.io.Serializable, Cloneable, IRNode
{

    public Aggregateitem()
    {
    }

    public Aggregateitem( Aggregateitem source )
    {
        setup( source );
    }

    /**
     * Pops the next element from the stack and reads it, so the caller's stack moves past that
     * element.
     */
    public Aggregateitem( RStack stack )
    {
        setup( stack );
    }

    public Aggregateitem( org.w3c.dom.Document doc )
    {
        setup( doc );
    }

    public Aggregateitem( org.w3c.dom.Element element )
    {
        setup( element );
    }

    public Aggregateitem( java.io.File file )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( file );
    }


    public Aggregateitem( java.lang.String uri )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( uri );
    }

    public Aggregateitem( java.net.URL url )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( url );
    }

    public Aggregateitem( java.io.InputStream in )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( in );
    }

    public Aggregateitem( org.xml.sax.InputSource is )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( is );
    }

    public Aggregateitem( java.io.Reader reader )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( reader );
    }

    /**
     * Copies both attribute values by reference; Strings are immutable, so the copy cannot change
     * the source. Parent and context links are not copied.
     */
    public void setup( Aggregateitem source )
    {
        setName( source.getName() );
        setFormat( source.getFormat() );
    }

    public void setup( org.w3c.dom.Document doc )
    {
        setup( doc.getDocumentElement() );
    }

    public void setup( org.w3c.dom.Element element )
    {
        init( element );
    }

    public void setup( RStack stack )
    {
        init( stack.popElement() );
    }

    /**
     * Overwrites both fields from the element's attributes; child content of the element is not
     * read here.
     */
    private void init( org.w3c.dom.Element element )
    {
        IAppschemaFactory factory
            = AppschemaFactory.getFactory();
        RStack rStack = new RStack( element );
        if( true )
        {
            name_ = URelaxer.getAttributePropertyAsString( element, "name" );
        }
        if( true )
        {
            format_ = URelaxer.getAttributePropertyAsString( element, "format" );
        }
    }

    /**
     * The copy is built by whatever factory AppschemaFactory supplies, with this object passed as
     * the source.
     */
    public java.lang.Object clone()
    {
        IAppschemaFactory factory
            = AppschemaFactory.getFactory();
        return factory.createAggregateitem( this );
    }


    /**
     * Accepts either a Document, which then receives the element as its root, or any node inside a
     * document, whose owner document creates the element; the new element is appended as the
     * parent's last child.
     */
    public void makeElement( org.w3c.dom.Node parent )
    {
        org.w3c.dom.Document doc;
        if( parent instanceof org.w3c.dom.Document )
        {
            doc  = (org.w3c.dom.Document)parent;
        }
        else
        {
            doc  = parent.getOwnerDocument();
        }

        org.w3c.dom.Element node
            = doc.createElement( "aggregateitem" );
        if( true )
        {
            if( name_ != null )
            {
                URelaxer.setAttributePropertyByString( node, "name", name_ );
            }

        }

        if( true )
        {
            if( format_ != null )
            {
                URelaxer.setAttributePropertyByString( node, "format", format_ );
            }

        }

        parent.appendChild( node );
    }

    public void setup( java.io.File file )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        // The file is read through the URL path, so parse errors surface as the same exceptions as
        // for a URL.
        setup( file.toURL() );
    }


    public void setup( java.lang.String uri )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( uri, 0 ) );
    }

    public void setup( java.net.URL url )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( url, 0 ) );
    }

    public void setup( java.io.InputStream in )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( in, 0 ) );
    }

    public void setup( org.xml.sax.InputSource is )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( is, 0 ) );
    }

    public void setup( java.io.Reader reader )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( reader, 0 ) );
    }


    /**
     * Creates an empty document through UJAXP and makes this element its root by appending it with
     * makeElement.
     */
    public org.w3c.dom.Document makeDocument()
        throws javax.xml.parsers.ParserConfigurationException
    {
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement( doc );
        return doc;
    }




    public final java.lang.String getName()
    {
        return name_;
    }

    public final void setName( java.lang.String name )
    {
        name_ = name;
    }

    public final java.lang.String getFormat()
    {
        return format_;
    }

    public final void setFormat( java.lang.String format )
    {
        format_ = format;
    }




    /**
     * Returns the same text that makeTextElement writes, collected in a StringBuffer.
     */
    public java.lang.String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement( buffer );
        return new String( buffer );
    }


    /**
     * Always writes a separate start and end tag with nothing between them; for example, name a
     * and no format give <aggregateitem name="a"></aggregateitem>. Values pass through
     * escapeAttrQuot because they sit inside double quotes.
     */
    public void makeTextElement( StringBuffer buffer )
    {
        buffer.append( "<aggregateitem" );
        if( true )
        {
            if( name_ != null )
            {
                buffer.append( " name=\"" );
                buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getName() ) ) );
                buffer.append( "\"" );
            }
        }

        if( true )
        {
            if( format_ != null )
            {
                buffer.append( " format=\"" );
                buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getFormat() ) ) );
                buffer.append( "\"" );
            }
        }

        buffer.append( ">" );

        buffer.append( "</aggregateitem>" );
    }



    /**
     * Same output as the StringBuffer form, but an IOException from any write stops output partway
     * and goes to the caller.
     */
    public void makeTextElement( java.io.Writer buffer )
        throws java.io.IOException
    {
        buffer.write( "<aggregateitem" );
        if( true )
        {
            if( name_ != null )
            {
                buffer.write( " name=\"" );
                buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getName() ) ) );
                buffer.write( "\"" );
            }
        }

        if( true )
        {
            if( format_ != null )
            {
                buffer.write( " format=\"" );
                buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getFormat() ) ) );
                buffer.write( "\"" );
            }
        }

        buffer.write( ">" );

        buffer.write( "</aggregateitem>" );
    }



    /**
     * Same output again; PrintWriter does not throw on write errors, so failures show only through
     * its checkError.
     */
    public void makeTextElement( java.io.PrintWriter buffer )
    {
        buffer.print( "<aggregateitem" );
        if( true )
        {
            if( name_ != null )
            {
                buffer.print( " name=\"" );
                buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getName() ) ) );
                buffer.print( "\"" );
            }
        }

        if( true )
        {
            if( format_ != null )
            {
                buffer.print( " format=\"" );
                buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getFormat() ) ) );
                buffer.print( "\"" );
            }
        }

        buffer.print( ">" );

        buffer.print( "</aggregateitem>" );
    }


    /**
     * Writes nothing, because this element's attributes are written by makeTextElement itself.
     */
    public void makeTextAttribute( StringBuffer buffer )
    {
    }

    public void makeTextAttribute( java.io.Writer buffer )
        throws java.io.IOException
    {
    }

    public void makeTextAttribute( java.io.PrintWriter buffer )
    {
    }




    public java.lang.String getNameAsString()
    {
        return URelaxer.getString( getName() );
    }

    public java.lang.String getFormatAsString()
    {
        return URelaxer.getString( getFormat() );
    }



    public void setNameByString( java.lang.String string )
    {
        setName( string );
    }
    public void setFormatByString( java.lang.String string )
    {
        setFormat( string );
    }








    /**
     * Falls back to Object.toString if building the text throws, so toString does not throw from
     * that path.
     */
    public java.lang.String toString()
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


    /**
     * Enclosing node, set by the list that adds this item; rGetRContextResolved follows it upward.
     */
    private IRNode parentRNode_;

    public final IRNode rGetParentRNode()
    {
        return this.parentRNode_;
    }

    public final void rSetParentRNode( IRNode parent )
    {
        this.parentRNode_ = parent;
    }

    public IRNode[] rGetRNodes()
    {
        java.util.List classNodes
            = new java.util.ArrayList();
        IRNode[] classNodesArray = new IRNode[ classNodes.size() ];
        return (IRNode[])classNodes.toArray( classNodesArray );
    }


    private RContext rContext_;
    public final RContext rGetRContext()
    {
        return this.rContext_;
    }

    /**
     * Stores the context and hands it to each node from rGetRNodes; that array is empty here, so
     * only this node changes.
     */
    public final void rSetRContext( RContext rContext )
    {
        this.rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for( int i = 0, size = contextRNodes.length;
                i < size;
                i++ )
        {
            contextRNodes[i].rSetRContext(
                rContext_ );
        }

    }

    /**
     * Uses this node's own context if set, otherwise asks the parent, which may recurse through
     * several levels; returns null when no node up to the root has one. Example: an item with no
     * context under a list holding context C yields C.
     */
    public RContext rGetRContextResolved()
    {
        if( rContext_ != null )
        {
            return rContext_;
        }
        else
        {
            if( parentRNode_ == null )
            {
                return null;
            }
            else
            {
                return parentRNode_.rGetRContextResolved();
            }
        }
    }


















    /**
     * Null means the attribute is absent; makeElement and all three makeTextElement forms then
     * leave it out.
     */
    private java.lang.String name_;
    private java.lang.String format_;


    /**
     * Accepts the element only if its name matches and a fresh RStack over it reports
     * isEmptyElement, because this type reads no child content; no caller's stack is changed.
     */
    public static boolean isMatch( org.w3c.dom.Element element )
    {
        if( URelaxer.isTargetElement( element, "aggregateitem" ) == false )
        {
            return false;
        }
        RStack target
            = new RStack( element );
        boolean matched = false;
        if( target.isEmptyElement() == false )
        {
            return false;
        }
        return true;
    }

    public static boolean isMatch( RStack stack )
    {
        org.w3c.dom.Element element
            = stack.peekElement();
        if( element == null )
        {
            return false;
        }
        return isMatch( element );
    }

    /**
     * Unlike isMatch, a successful match pops the element, so a caller can loop over consecutive
     * matching siblings; on no match, or when peekElement returns null, the stack is left as it
     * was.
     */
    public static boolean isMatchHungry( RStack stack )
    {
        org.w3c.dom.Element element
            = stack.peekElement();
        if( element == null )
        {
            return false;
        }
        if( isMatch( element ) )
        {
            stack.popElement();
            return true;
        }
        else
        {
            return false;
        }
    }

}
