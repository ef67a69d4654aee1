/*
 * Models an aggregatelist element: optional idref and type attributes plus an ordered list of
 * Aggregateitem children, converted from parsed XML and back to DOM or text. Reading passes every
 * input to init. init copies the attributes and then takes consecutive matching aggregateitem
 * children off an RStack. When an item is added through addAggregateitem or a whole-list setter, a
 * non-null item gets this list as its parent and receives this list's context. rSetRContext later
 * pushes a new context down to every held item. Output writes each attribute only when it is set,
 * followed by each child in list order.
 */
package jp.dravovio.jfc.gen.appschema;

/**
 * Besides IRNode, where the items are reported as child nodes, it also implements IActionChoice,
 * so it can be used where that type is expected.
 */
public class Aggregatelist implements java.io.Serializable, Cloneable, IRNode
    , IActionChoice
{

    public Aggregatelist()
    {
    }

    public Aggregatelist( Aggregatelist source )
    {
        setup( source );
    }

    public Aggregatelist( RStack stack )
    {
        setup( stack );
    }

    public Aggregatelist( org.w3c.dom.Document doc )
    {
        setup( doc );
    }

    public Aggregatelist( org.w3c.dom.Element element )
    {
        setup( element );
    }

    public Aggregatelist( java.io.File file )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( file );
    }


    public Aggregatelist( java.lang.String uri )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( uri );
    }

    public Aggregatelist( java.net.URL url )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( url );
    }

    public Aggregatelist( java.io.InputStream in )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( in );
    }

    public Aggregatelist( org.xml.sax.InputSource is )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( is );
    }

    public Aggregatelist( java.io.Reader reader )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
        setup( reader );
    }

    /**
     * Makes a deep copy. The old items are cleared, then each source item is cloned and added, so
     * the two lists share no item objects and each clone gets this list as parent. Because getType
     * turns a null type into avg, copying a list with no type stores avg explicitly, and the copy
     * then writes type="avg" where the source wrote nothing.
     */
    public void setup( Aggregatelist source )
    {
        setIdref( source.getIdref() );
        setType( source.getType() );
        aggregateitem_.clear();
        for( int i = 0, size = source.aggregateitem_.size();
                i < size; i++ )
        {
            Aggregateitem elem =
                source.getAggregateitem( i );

            addAggregateitem( (Aggregateitem)elem.clone() );
        }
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
     * Overwrites both attributes, empties the list, then reads children in document order while
     * the next one is an aggregateitem. The loop depends on each created item popping its element
     * from rStack, as Aggregateitem(RStack) does; otherwise isMatch would see the same element
     * again. The first child that does not match ends the loop, and that child and any after it
     * are not read.
     */
    private void init( org.w3c.dom.Element element )
    {
        IAppschemaFactory factory
            = AppschemaFactory.getFactory();
        RStack rStack = new RStack( element );
        if( true )
        {
            idref_ = URelaxer.getAttributePropertyAsString( element, "idref" );
        }
        if( true )
        {
            type_ = URelaxer.getAttributePropertyAsString( element, "type" );
        }
        aggregateitem_.clear();
        while( Aggregateitem.isMatch( rStack ) )
        {
            addAggregateitem( factory.createAggregateitem( rStack ) );
        }
    }

    /**
     * The copy comes from the factory's createAggregatelist, with this list passed as the source.
     */
    public java.lang.Object clone()
    {
        IAppschemaFactory factory
            = AppschemaFactory.getFactory();
        return factory.createAggregatelist( this );
    }


    /**
     * Uses the given Document, or the owner document of any other node, to create the element.
     * Items are appended inside the new node in list order before the node itself is appended to
     * parent.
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
            = doc.createElement( "aggregatelist" );
        if( true )
        {
            if( idref_ != null )
            {
                URelaxer.setAttributePropertyByString( node, "idref", idref_ );
            }

        }

        if( true )
        {
            if( type_ != null )
            {
                URelaxer.setAttributePropertyByString( node, "type", type_ );
            }

        }

        int aggregateitemSize = aggregateitem_.size();
        for( int i = 0; i < aggregateitemSize; i++ )
        {
            Aggregateitem
                aggregateitem
                = (Aggregateitem)(
                    aggregateitem_.get( i ) );
            aggregateitem.makeElement( node );
        }

        parent.appendChild( node );
    }

    public void setup( java.io.File file )
        throws java.io.IOException
               , org.xml.sax.SAXException
               , javax.xml.parsers.ParserConfigurationException
    {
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


    public org.w3c.dom.Document makeDocument()
        throws javax.xml.parsers.ParserConfigurationException
    {
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement( doc );
        return doc;
    }




    public final java.lang.String getIdref()
    {
        return idref_;
    }

    public final void setIdref( java.lang.String idref )
    {
        idref_ = idref;
    }

    /**
     * The five expected values of type; setType stores any string as given and does not check it
     * against these.
     */
    public final static String TYPE_COUNT = "count";
    public final static String TYPE_SUM = "sum";
    public final static String TYPE_AVG = "avg";
    public final static String TYPE_MIN = "min";
    public final static String TYPE_MAX = "max";

    /**
     * A missing type reads as avg: with type_ null this returns "avg", while the DOM and text
     * writers test type_ itself and so leave the attribute out.
     */
    public final java.lang.String getType()
    {
        if( type_ == null )
        {
            return TYPE_AVG;
        }
        else
        {
            return type_;
        }
    }

    public final void setType( java.lang.String type )
    {
        type_ = type;
    }




    /**
     * Returns a new array each call; changing the array does not change the list, but its entries
     * are the same item objects.
     */
    public final Aggregateitem[] getAggregateitem()
    {
        Aggregateitem[] array
            = new Aggregateitem[ aggregateitem_.size() ];
        return (Aggregateitem[])aggregateitem_.toArray( array );
    }

    /**
     * Replaces the whole list, and a null array just empties it. Items are added in array order
     * and get this list as parent and this list's own context, not a context resolved from an
     * ancestor.
     */
    public final void setAggregateitem( Aggregateitem[] aggregateitem )
    {
        aggregateitem_.clear();
        if( aggregateitem == null )
        {
            return;
        }
        for( int i = 0; i < aggregateitem.length; i++ )
        {
            addAggregateitem( aggregateitem[i] );
        }

        for( int i = 0; i < aggregateitem.length; i++ )
        {
            aggregateitem[i].rSetParentRNode( this );
        }
        for( int i = 0; i < aggregateitem.length; i++ )
        {
            aggregateitem[i].rSetRContext( rGetRContext() );
        }

    }

    /**
     * Leaves exactly one entry even when the argument is null, since addAggregateitem adds null as
     * well.
     */
    public final void setAggregateitem( Aggregateitem aggregateitem )
    {
        aggregateitem_.clear();
        addAggregateitem( aggregateitem );

        if( aggregateitem != null )
        {
            aggregateitem.rSetParentRNode( this );
        }
        if( aggregateitem != null )
        {
            aggregateitem.rSetRContext( rGetRContext() );
        }

    }

    /**
     * Appends at the end; a non-null item gets this list as parent and receives rGetRContext(),
     * which is null if this list has no context yet.
     */
    public final void addAggregateitem( Aggregateitem aggregateitem )
    {
        aggregateitem_.add( aggregateitem );

        if( aggregateitem != null )
        {
            aggregateitem.rSetParentRNode( this );
        }
        if( aggregateitem != null )
        {
            aggregateitem.rSetRContext( rGetRContext() );
        }

    }

    /**
     * Appends the array's items in order after the current ones.
     */
    public final void addAggregateitem( Aggregateitem[] aggregateitem )
    {
        for( int i = 0; i < aggregateitem.length; i++ )
        {
            addAggregateitem( aggregateitem[i] );
        }

        for( int i = 0; i < aggregateitem.length; i++ )
        {
            aggregateitem[i].rSetParentRNode( this );
        }
        for( int i = 0; i < aggregateitem.length; i++ )
        {
            aggregateitem[i].rSetRContext( rGetRContext() );
        }

    }

    public final int sizeAggregateitem()
    {
        return aggregateitem_.size();
    }

    public final Aggregateitem getAggregateitem( int index )
    {
        return (Aggregateitem)aggregateitem_.get( index );
    }

    /**
     * ArrayList.set throws IndexOutOfBoundsException unless 0 <= index < size; the new item gets
     * this list as parent.
     */
    public final void setAggregateitem( int index
                                        , Aggregateitem aggregateitem )
    {
        aggregateitem_.set( index, aggregateitem );

        if( aggregateitem != null )
        {
            aggregateitem.rSetParentRNode( this );
        }

    }

    /**
     * Inserts before the item now at index, shifting later items up; index equal to size appends.
     */
    public final void addAggregateitem( int index
                                        , Aggregateitem aggregateitem )
    {
        aggregateitem_.add( index, aggregateitem );

        if( aggregateitem != null )
        {
            aggregateitem.rSetParentRNode( this );
        }

    }

    public final void removeAggregateitem( int index )
    {
        aggregateitem_.remove( index );
    }

    /**
     * Removes the first entry equal to the argument; Aggregateitem does not override equals in
     * this code, so only that same object is removed. The removed item keeps its parent link.
     */
    public final void removeAggregateitem( Aggregateitem aggregateitem )
    {
        aggregateitem_.remove( aggregateitem );
    }

    public final void clearAggregateitem()
    {
        aggregateitem_.clear();
    }






    public java.lang.String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement( buffer );
        return new String( buffer );
    }


    /**
     * Items write themselves into the same buffer between the tags. Example: idref x, no type and
     * one item with no attributes give <aggregatelist
     * idref="x"><aggregateitem></aggregateitem></aggregatelist>.
     */
    public void makeTextElement( StringBuffer buffer )
    {
        buffer.append( "<aggregatelist" );
        if( true )
        {
            if( idref_ != null )
            {
                buffer.append( " idref=\"" );
                buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getIdref() ) ) );
                buffer.append( "\"" );
            }
        }

        if( true )
        {
            if( type_ != null )
            {
                buffer.append( " type=\"" );
                buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
                buffer.append( "\"" );
            }
        }

        buffer.append( ">" );

        int aggregateitemSize = aggregateitem_.size();
        for( int i = 0; i < aggregateitemSize; i++ )
        {
            Aggregateitem
                aggregateitem
                = (Aggregateitem)(
                    aggregateitem_.get( i ) );
            aggregateitem.makeTextElement( buffer );
        }
        buffer.append( "</aggregatelist>" );
    }



    /**
     * Same output; an IOException from any write, including one inside an item, stops output
     * partway and goes to the caller.
     */
    public void makeTextElement( java.io.Writer buffer )
        throws java.io.IOException
    {
        buffer.write( "<aggregatelist" );
        if( true )
        {
            if( idref_ != null )
            {
                buffer.write( " idref=\"" );
                buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getIdref() ) ) );
                buffer.write( "\"" );
            }
        }

        if( true )
        {
            if( type_ != null )
            {
                buffer.write( " type=\"" );
                buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
                buffer.write( "\"" );
            }
        }

        buffer.write( ">" );

        int aggregateitemSize = aggregateitem_.size();
        for( int i = 0; i < aggregateitemSize; i++ )
        {
            Aggregateitem
                aggregateitem
                = (Aggregateitem)(
                    aggregateitem_.get( i ) );
            aggregateitem.makeTextElement( buffer );
        }
        buffer.write( "</aggregatelist>" );
    }



    /**
     * Same output to a PrintWriter, which reports errors through checkError instead of throwing.
     */
    public void makeTextElement( java.io.PrintWriter buffer )
    {
        buffer.print( "<aggregatelist" );
        if( true )
        {
            if( idref_ != null )
            {
                buffer.print( " idref=\"" );
                buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getIdref() ) ) );
                buffer.print( "\"" );
            }
        }

        if( true )
        {
            if( type_ != null )
            {
                buffer.print( " type=\"" );
                buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
                buffer.print( "\"" );
            }
        }

        buffer.print( ">" );

        int aggregateitemSize = aggregateitem_.size();
        for( int i = 0; i < aggregateitemSize; i++ )
        {
            Aggregateitem
                aggregateitem
                = (Aggregateitem)(
                    aggregateitem_.get( i ) );
            aggregateitem.makeTextElement( buffer );
        }
        buffer.print( "</aggregatelist>" );
    }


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




    public java.lang.String getIdrefAsString()
    {
        return URelaxer.getString( getIdref() );
    }

    public java.lang.String getTypeAsString()
    {
        return URelaxer.getString( getType() );
    }



    public void setIdrefByString( java.lang.String string )
    {
        setIdref( string );
    }
    public void setTypeByString( java.lang.String string )
    {
        setType( string );
    }




    /**
     * Looks up idref through this node's own context only, so it returns null when a context was
     * set only on an ancestor; the lookup itself is done by RContext.getIRNode.
     */
    public IRNode getIdrefAsIRNode()
    {
        if( rContext_ == null )
        {
            return null;
        }
        else
        {
            return rContext_.getIRNode( getIdref() );
        }
    }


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


    private IRNode parentRNode_;

    public final IRNode rGetParentRNode()
    {
        return this.parentRNode_;
    }

    public final void rSetParentRNode( IRNode parent )
    {
        this.parentRNode_ = parent;
    }

    /**
     * Returns the items as child nodes in list order, which is how rSetRContext reaches each of
     * them.
     */
    public IRNode[] rGetRNodes()
    {
        java.util.List classNodes
            = new java.util.ArrayList();
        classNodes.addAll( this.aggregateitem_ );
        IRNode[] classNodesArray = new IRNode[ classNodes.size() ];
        return (IRNode[])classNodes.toArray( classNodesArray );
    }


    private RContext rContext_;
    public final RContext rGetRContext()
    {
        return this.rContext_;
    }

    /**
     * Sets this list's context, then pushes it down through each item's own rSetRContext.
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
     * Uses the own context first, otherwise the parent's resolved context, and returns null at a
     * root with no context.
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



















    private java.lang.String idref_;
    private java.lang.String type_;
    /**
     * Ordered children, created empty so getters and loops start from an empty list rather than
     * null.
     */
    private java.util.List aggregateitem_
        = new java.util.ArrayList();
    /**
     * Checks structure without building objects. After the name check it pops consecutive
     * aggregateitem children from a fresh stack and accepts only if nothing is left. Example:
     * children item, item, foo pop two and leave foo, so the result is false. An element with no
     * children returns true, because zero items are allowed.
     */
    public static boolean isMatch( org.w3c.dom.Element element )
    {
        if( URelaxer.isTargetElement( element, "aggregatelist" ) == false )
        {
            return false;
        }
        RStack target
            = new RStack( element );
        boolean matched = false;
        if( true )
        {
            while( Aggregateitem.isMatchHungry( target ) )
            {
                matched = true;
            }
        }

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
     * Pops the element on a match so the caller can move to the next sibling; otherwise the stack
     * is left as it was.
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
