/*
 * Holds four optional settings (host, password, port and a session namespace) and moves them to
 * and from the attributes of one redisdatabase XML element. Every parse path (file, URI, URL,
 * stream, InputSource, reader, Document or stack) ends in init, which reads the four attributes
 * off a single element. The copy constructor and clone copy field values instead. Output goes
 * either into a DOM tree through makeElement or to text through the three makeTextElement
 * overloads, and each of these skips any field that is null. The object also sits in a node tree:
 * a parent link plus a context, and the context is resolved up the parent chain when this node has
 * none.
 */
package jp.dravovio.jfc.gen.appschema;

public class Redisdatabase
    implements java.io.Serializable,
        Cloneable, IRNode,
        IEnvironmentChoice
{
    /**
     * A null field means the attribute is left out by makeElement and by every makeTextElement
     * overload.
     */
    private    String     host_ ;
    private    String     password_ ;
    /**
     * Kept as an Integer so that null can mean "not set". getPort maps null to -1 and checkPort
     * reports it as false.
     */
    private    Integer     port_ ;
    private    String     springSessionNamespace_ ;

    /**
     * Set only through rSetParentRNode. rGetRContextResolved reads it to look upward for a
     * context.
     */
    private IRNode parentRNode_ ;
    /**
     * The context given directly to this node. When it is null, rGetRContextResolved falls back to
     * the parent chain.
     */
    private RContext rContext_ ;

    public Redisdatabase()
    {

    }
    
    

    public Redisdatabase(Redisdatabase source)
    {
        setup( source ) ;
    }
    
    /**
     * Copies the field values only, not the parent link or the context. The port is copied through
     * getPortAsInteger, so an unset port stays null instead of turning into -1.
     */
    public void setup(Redisdatabase source)
    {
        setHost( source.getHost() ) ;
        setPassword( source.getPassword() ) ;
        setPort( source.getPortAsInteger() ) ;
        setSpringSessionNamespace( source.getSpringSessionNamespace() ) ;
    }

    
    /**
     * Consumes the next element from the stack, so the stack moves forward by one element.
     */
    public Redisdatabase(RStack stack)
    {
        setup( stack ) ;
    }
    
    public Redisdatabase(org.w3c.dom.Document doc)
    {
        setup( doc.getDocumentElement() ) ;
    }
    
    public Redisdatabase(org.w3c.dom.Element element)
    {
        setup( element ) ;
    }

    /**
     * The File, URI, URL, stream, InputSource and reader constructors all parse the input first,
     * so parser and I/O exceptions reach the caller.
     */
    public Redisdatabase(java.io.File file)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( file ) ;
    }

    public Redisdatabase(String uri)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( uri ) ;
    }

    public Redisdatabase(java.net.URL url)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( url ) ;
    }

    public Redisdatabase(java.io.InputStream in)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( in ) ;
    }

    public Redisdatabase(org.xml.sax.InputSource is)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup( is ) ;
    }

    public Redisdatabase(java.io.Reader reader)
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
     * Pops the element rather than peeking. isMatch only peeks, so a caller can test with isMatch
     * and then build from the same stack, consuming the element once.
     */
    public void setup(RStack stack)
    {
        init( stack.popElement() ) ;
    }

    /**
     * Overwrites all four fields from the element's attributes, replacing any values set earlier
     * on this object.
     */
    private void init(org.w3c.dom.Element element)
    {
        IAppschemaFactory appschemaFactory = AppschemaFactory.getFactory() ;
        RStack stack = new RStack(element) ;

        host_ = URelaxer.getAttributePropertyAsString(element, "host") ;
        password_ = URelaxer.getAttributePropertyAsString(element, "password") ;
        port_ = URelaxer.getAttributePropertyAsIntObject(element, "port") ;
        springSessionNamespace_ = URelaxer.getAttributePropertyAsString(element, "springSessionNamespace") ;
    }

    /**
     * Builds the copy through the shared factory, passing this object as the source, instead of
     * relying on Object.clone.
     */
    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory() ;
        return factory.createRedisdatabase(this) ;
    }

    /**
     * Appends a new redisdatabase element under parent. If parent is the Document itself, the
     * element becomes its root; otherwise the parent's owner document creates the element.
     */
    public void makeElement(org.w3c.dom.Node parent)
    {
        org.w3c.dom.Document doc ;
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document) parent ;
        } else {
            doc = parent.getOwnerDocument() ;
        }

        // The element gets attributes only and no children.
        org.w3c.dom.Element element = doc.createElement("redisdatabase") ;
        
        if (host_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "host", host_) ;
        }
        if (password_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "password", password_) ;
        }
        if (port_ != null)
        {
            URelaxer.setAttributePropertyByInt(element, "port", port_) ;
        }
        if (springSessionNamespace_ != null)
        {
            URelaxer.setAttributePropertyByString(element, "springSessionNamespace", springSessionNamespace_) ;
        }
        

        parent.appendChild(element) ;
    }

    public void setup(java.io.File file)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        // Converts the File to a URL and parses it through the URL path.
        setup(file.toURL()) ;
    }

    public void setup(String uri)
        throws java.io.IOException,
               org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        // Each text-source setup parses into a Document and then reads that document's root
        // element, passing the same second argument on every path.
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
     * Creates a fresh document whose root element is this object's element.
     */
    public org.w3c.dom.Document makeDocument()
        throws javax.xml.parsers.ParserConfigurationException
    {
        org.w3c.dom.Document doc ;
        doc = UJAXP.makeDocument() ;
        makeElement(doc) ;
        return doc ;
    }

    

    public final String getHost()
    {
        return host_ ;
    }
     
    public final void setHost(String host)
    {
        host_ = host ;
    }
    

    public final String getPassword()
    {
        return password_ ;
    }
     
    public final void setPassword(String password)
    {
        password_ = password ;
    }
    

    /**
     *   Returns the port, or -1 when it is not set.
     */
    public int getPort()
    {
        // An explicit port of -1 and an unset port both return -1 here. Use checkPort or
        // getPortAsInteger to tell the two apart.
        if (port_ == null) {
            return -1 ;
        } else {
            return port_.intValue() ;
        }
    }
    
    /**
     * For example, when unset, getPort(6379) returns 6379; once port is 7000, it returns 7000
     * whatever the default.
     */
    public int getPort(int defaultValue)
    {
        if (port_ == null) {
            return defaultValue ;
        } else {
            return port_.intValue() ;
        }
    }
    
    public Integer getPortAsInteger()
    {
        return port_ ;
    }
    
    /**
     * True only when a port value is held, including an explicit -1.
     */
    public boolean checkPort()
    {
        return port_ != null ;
    }
        
     
    public void setPort(int port)
    {
        port_ = new Integer(port) ;
    }
    
    /**
     * Passing null clears the port back to unset.
     */
    public void setPort(Integer port)
    {
        port_ = port ;
    }
    

    public final String getSpringSessionNamespace()
    {
        return springSessionNamespace_ ;
    }
     
    public final void setSpringSessionNamespace(String springSessionNamespace)
    {
        springSessionNamespace_ = springSessionNamespace ;
    }
    


    /**
     * Returns the element text only, with no XML declaration, built through the StringBuffer
     * overload.
     */
    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer() ;
        makeTextElement(buffer) ;
        return new String(buffer) ;

    }
    
    /**
     * Writes the attributes in a fixed order (host, password, port, namespace), then a separate
     * end tag rather than a self-closing tag. For example, host "h" and port 80 give
     * <redisdatabase host="h" port="80"></redisdatabase>.
     */
    public void makeTextElement(StringBuffer buffer) 
    {

        buffer.append("<redisdatabase") ;

        if (host_ != null) {
            buffer.append(" host=\"") ;
            // The string values go through escapeAttrQuot because they sit inside double quotes.
            // The numeric port skips that step.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHost()))) ;
            buffer.append("\"") ;
        }

        if (password_ != null) {
            buffer.append(" password=\"") ;
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword()))) ;
            buffer.append("\"") ;
        }

        if (port_ != null) {
            buffer.append(" port=\"") ;
            buffer.append(URelaxer.getString(getPort())) ;
            buffer.append("\"") ;
        }

        if (springSessionNamespace_ != null) {
            buffer.append(" springSessionNamespace=\"") ;
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSpringSessionNamespace()))) ;
            buffer.append("\"") ;
        }

        buffer.append(">") ;
        
        buffer.append("</redisdatabase>") ;
    }
    
    /**
     * Produces the same text as the StringBuffer overload. Write failures propagate as
     * IOException.
     */
    public void makeTextElement(java.io.Writer buffer) 
        throws java.io.IOException
    {
        buffer.write("<redisdatabase") ;
        
        if (host_ != null) {
            buffer.write(" host=\"") ;
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHost()))) ;
            buffer.write("\"") ;
        }

        if (password_ != null) {
            buffer.write(" password=\"") ;
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword()))) ;
            buffer.write("\"") ;
        }

        if (port_ != null) {
            buffer.write(" port=\"") ;
            buffer.write(URelaxer.getString(getPort())) ;
            buffer.write("\"") ;
        }

        if (springSessionNamespace_ != null) {
            buffer.write(" springSessionNamespace=\"") ;
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSpringSessionNamespace()))) ;
            buffer.write("\"") ;
        }

        buffer.write(">") ;
        
        buffer.write("</redisdatabase>") ;
    }

    /**
     * Produces the same text. PrintWriter swallows I/O errors, so a caller must check them through
     * checkError.
     */
    public void makeTextElement(java.io.PrintWriter buffer)
    {
        buffer.print("<redisdatabase") ;
        
        if (host_ != null) {
            buffer.print(" host=\"") ;
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHost()))) ;
            buffer.print("\"") ;
        }

        if (password_ != null) {
            buffer.print(" password=\"") ;
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword()))) ;
            buffer.print("\"") ;
        }

        if (port_ != null) {
            buffer.print(" port=\"") ;
            buffer.print(URelaxer.getString(getPort())) ;
            buffer.print("\"") ;
        }

        if (springSessionNamespace_ != null) {
            buffer.print(" springSessionNamespace=\"") ;
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSpringSessionNamespace()))) ;
            buffer.print("\"") ;
        }

        buffer.print(">") ;
        
        buffer.print("</redisdatabase>") ;
    }
    
     
    /**
     * Writes nothing, because the attributes are emitted inside makeTextElement itself.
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
    

    
     
    public String getHostAsString()
    {
        return URelaxer.getString(getHost()) ;
    }
    

     
    public String getPasswordAsString()
    {
        return URelaxer.getString(getPassword()) ;
    }
    

     
    /**
     * Goes through getPort, so an unset port is formatted from -1.
     */
    public String getPortAsString()
    {
        return URelaxer.getString(getPort()) ;
    }
    

     
    public String getSpringSessionNamespaceAsString()
    {
        return URelaxer.getString(getSpringSessionNamespace()) ;
    }
    


     
    public void setHostByString(String string)
    {
        setHost(string) ;
    }
    

     
    public void setPasswordByString(String string)
    {
        setPassword(string) ;
    }
    

     
    /**
     * Parses as a decimal int. A null or non-numeric string throws NumberFormatException before
     * setPort runs, so the old port is kept.
     */
    public void setPortByString(String string)
    {
        setPort(Integer.parseInt(string)) ;
        
    }
    

     
    public void setSpringSessionNamespaceByString(String string)
    {
        setSpringSessionNamespace(string) ;
    }
    

        
    /**
     * Returns the element's XML text, and falls back to Object.toString if building it throws.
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
     * The list is empty when it is turned into an array, so this node reports no child nodes.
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
     * Stores the context, then hands it to each node from rGetRNodes. That set is empty here, so
     * only this node changes.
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
     * Resolution order: this node's own context, then the parent's resolved context (recursing
     * upward), then null when the chain ends with no context set.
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
     * True only when the element is a redisdatabase target and counts as empty. The attributes are
     * not checked.
     */
    public static boolean isMatch(org.w3c.dom.Element element)
    {
        if (! URelaxer.isTargetElement( element , "redisdatabase" )) return false ;

        RStack target = new RStack(element) ;
        boolean $match$ = false ;

        if (! target.isEmptyElement()) return false ;

        return true ;
    }
    
    /**
     * Peeks without removing anything, and returns false when the stack has no element to show.
     */
    public static boolean isMatch(RStack  stack)
    {
        org.w3c.dom.Element element = stack.peekElement() ;
        if (element==null)    return false ;
        return isMatch(element) ;
    }

    /**
     * Pops the element only on a match, so the next matcher sees the following element. On a
     * mismatch the stack is left untouched.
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
