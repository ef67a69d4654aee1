/*
 * Holds one target attribute and moves it to and from a refcopy XML element. Every parse path
 * (file, URI, URL, stream, InputSource, reader, Document or stack) ends in init, which reads
 * target from a single element. Output goes into a DOM tree through makeElement or to text through
 * the makeTextElement overloads. Both skip the attribute only when target is null. The same
 * parent-link and context scheme lets the node resolve a context from its ancestors when it has
 * none of its own.
 */
package jp.dravovio.jfc.gen.appschema;

public class Refcopy
    implements java.io.Serializable,
        Cloneable, IRNode,
        IModelitemChoice
{
    /**
     * Null means the attribute is omitted on output. Any other value, including the empty string,
     * is written.
     */
    private    String     target_ ;

    /**
     * Set through rSetParentRNode and followed upward by rGetRContextResolved.
     */
    private IRNode parentRNode_ ;
    /**
     * This node's own context. When it is null, rGetRContextResolved asks the parent instead.
     */
    private RContext rContext_ ;

    /**
     * Starts with a non-null empty target, so a fresh object writes a target attribute even before
     * any value is set.
     */
    public Refcopy()
    {
        target_ = "" ;
    }
    
    

    public Refcopy(Refcopy source)
    {
        setup( source ) ;
    }
    
    /**
     * Copies only the target, leaving the parent link and the context unset on the new object.
     */
    public void setup(Refcopy source)
    {
        setTarget( source.getTarget() ) ;
    }

    
    /**
     * Takes the next element off the stack, moving the stack forward by one.
     */
    public Refcopy(RStack stack)
    {
        setup( stack ) ;
    }
    
    public Refcopy(org.w3c.dom.Document doc)
    {
        setup( doc.getDocumentElement() ) ;
    }
    
    public Refcopy(org.w3c.dom.Element element)
    {
        setup( element ) ;
    }

    /**
     * The constructors that take external input parse it first, so I/O and parser exceptions reach
     * the caller.
     */
    public Refcopy(java.io.File file)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( file ) ;
    }

    public Refcopy(String uri)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( uri ) ;
    }

    public Refcopy(java.net.URL url)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( url ) ;
    }

    public Refcopy(java.io.InputStream in)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( in ) ;
    }

    public Refcopy(org.xml.sax.InputSource is)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( is ) ;
    }

    public Refcopy(java.io.Reader reader)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( reader ) ;
    }

    public void setup(org.w3c.dom.Document doc)
    {
        setup( doc.getDocumentElement() ) ;
    }
    
    public void setup(org.w3c.dom.Element element)
    {
        init( element ) ;
    }

    /**
     * Pops rather than peeks. A caller testing with isMatch, which only peeks, can then build from
     * the stack and consume the element once.
     */
    public void setup(RStack stack)
    {
        init( stack.popElement() ) ;
    }

    /**
     * Replaces the target, including the empty default set by the no-argument constructor, with
     * the value read from the element's attribute.
     */
    private void init(org.w3c.dom.Element element)
    {
        IAppschemaFactory appschemaFactory = AppschemaFactory.getFactory() ;
        RStack stack = new RStack(element) ;

        target_ = URelaxer.getAttributePropertyAsString(element, "target") ;
    }

    /**
     * Builds the copy through the shared factory, passing this object as the source, instead of
     * using Object.clone.
     */
    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory() ;
        return factory.createRefcopy(this) ;
    }

    /**
     * Appends a new refcopy element under parent. A Document parent makes the element its root;
     * for any other node, the owner document creates the element.
     */
    public void makeElement(org.w3c.dom.Node parent)
    {
        org.w3c.dom.Document doc ;
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document) parent ;
        } else {
            doc = parent.getOwnerDocument() ;
        }

        org.w3c.dom.Element element = doc.createElement("refcopy") ;
        
        if (target_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "target", target_) ;
        }
        
        parent.appendChild(element) ;
    }

    public void setup(java.io.File file)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        // Turns the File into a URL and parses it through the URL path.
        setup(file.toURL()) ;
    }

    public void setup(String uri)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        // Each text-source setup parses into a Document and then reads its root element, passing
        // the same second argument on every path.
        setup(UJAXP.getDocument(uri, 0)) ;
    }

    public void setup(java.net.URL url)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(url, 0)) ;
    }

    public void setup(java.io.InputStream in)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(in, 0)) ;
    }
    
    public void setup(org.xml.sax.InputSource is)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(is, 0)) ;
    }

    public void setup(java.io.Reader reader)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(reader, 0)) ;
    }

    /**
     * Creates a new document with this object's element as its root.
     */
    public org.w3c.dom.Document makeDocument()
        throws javax.xml.parsers.ParserConfigurationException
    {
        org.w3c.dom.Document doc ;
        doc = UJAXP.makeDocument() ;
        makeElement(doc) ;
        return doc ;
    }

    

    public final String getTarget()
    {
        return target_ ;
    }
     
    public final void setTarget(String target)
    {
        target_ = target ;
    }
    


    /**
     * Returns only the element text, without an XML declaration, built through the StringBuffer
     * overload.
     */
    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer() ;
        makeTextElement(buffer) ;
        return new String(buffer) ;

    }
    
    /**
     * Always writes a start tag and a separate end tag. For example, target "a" gives <refcopy
     * target="a"></refcopy>, and a fresh object gives <refcopy target=""></refcopy>.
     */
    public void makeTextElement(StringBuffer buffer) 
    {

        buffer.append("<refcopy") ;

            if (target_ != null) {
                buffer.append(" target=\"") ;
                // The value is escaped for use inside double quotes.
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget()))) ;
                buffer.append("\"") ;
            }

        buffer.append(">") ;
        
        buffer.append("</refcopy>") ;
    }
    
    /**
     * Produces the same text as the StringBuffer overload. Write failures propagate as
     * IOException.
     */
    public void makeTextElement(java.io.Writer buffer) 
        throws java.io.IOException
    {
        buffer.write("<refcopy") ;
        
            if (target_ != null) {
                buffer.write(" target=\"") ;
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget()))) ;
                buffer.write("\"") ;
            }
        buffer.write(">") ;
        
        buffer.write("</refcopy>") ;
    }

    /**
     * Produces the same text. PrintWriter does not throw on write errors; they show up through
     * checkError.
     */
    public void makeTextElement(java.io.PrintWriter buffer)
    {
        buffer.print("<refcopy") ;
        
            if (target_ != null) {
                buffer.print(" target=\"") ;
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget()))) ;
                buffer.print("\"") ;
            }
        buffer.print(">") ;
        
        buffer.print("</refcopy>") ;
    }
    
     
    /**
     * Writes nothing, because the attribute is written inside makeTextElement.
     */
    public void makeTextAttribute(StringBuffer buffer) 
    {
        
    }
    
    public void makeTextAttribute(java.io.Writer buffer) 
        throws java.io.IOException 
    {

    }
    public void makeTextAttribute(java.io.PrintWriter buffer)
    {
        
    }
    

    
     
    public String getTargetAsString()
    {
        return URelaxer.getString(getTarget()) ;
    }
    


     
    /**
     * Stores the string as-is, so null is accepted and later suppresses the attribute on output.
     */
    public void setTargetByString(String string)
    {
        setTarget(string) ;
    }
    

        
    /**
     * Returns the XML text, and falls back to Object.toString if building it throws.
     */
    public String toString()
    {
        try {
            return makeTextDocument() ;
        } catch (Exception e) {
            return super.toString() ;
        }
    }

    public final IRNode rGetParentRNode()
    {
        return parentRNode_ ;
    }
    public final void rSetParentRNode(IRNode parentRNode)
    {
        parentRNode_ = parentRNode ;
    }
    /**
     * Builds its array from an empty list, so this node reports no child nodes.
     */
    public IRNode[] rGetRNodes()
    {
        java.util.List classNodes = new java.util.ArrayList() ;
        IRNode[] nodes = new IRNode[classNodes.size()] ;
        return (IRNode[]) classNodes.toArray(nodes) ;
    }

    public final RContext rGetRContext()
    {
        return rContext_ ;
    }
    /**
     * Stores the context and hands it to each node from rGetRNodes. That set is empty here, so
     * only this node is updated.
     */
    public final void rSetRContext(RContext rContext)
    {
        rContext_ = rContext ;
        IRNode[] contextRNodes = rGetRNodes() ;
        for (int i = 0 ; i < contextRNodes.length ; i ++) {
            contextRNodes[i].rSetRContext(rContext_) ;
        }
    }
    /**
     * Returns this node's own context, otherwise the parent's resolved context (recursing upward),
     * otherwise null at the top of the chain.
     */
    public RContext rGetRContextResolved()
    {
        if (rContext_ != null) {
            return rContext_ ;
        } else {
            if (parentRNode_ == null) {
                return null ;
            } else {
                return parentRNode_.rGetRContextResolved() ;
            }
        }
    }






    /**
     * True only for a refcopy target element that counts as empty. The target attribute is not
     * examined.
     */
    public static boolean isMatch(org.w3c.dom.Element element)
    {
        if (! URelaxer.isTargetElement( element , "refcopy" )) return false ;

        RStack target = new RStack(element) ;
        boolean $match$ = false ;

        if (! target.isEmptyElement()) return false ;

        return true ;
    }
    
    /**
     * Peeks without consuming, and returns false when there is no element to show.
     */
    public static boolean isMatch(RStack  stack)
    {
        org.w3c.dom.Element element = stack.peekElement() ;
        if (element==null)    return false ;
        return isMatch(element) ;
    }

    /**
     * Consumes the element only on a match, so the next matcher sees the following element. A
     * mismatch leaves the stack as it was.
     */
    public static boolean isMatchHungry(RStack  stack)
    {
        org.w3c.dom.Element element = stack.peekElement() ;

        if (element==null)    return false ;

        if (isMatch(element)) {
            stack.popElement() ;
            return true ;
        } else {
            return false ;
        }
    }
        
}
