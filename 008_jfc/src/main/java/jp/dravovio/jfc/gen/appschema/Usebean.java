/*
 * Binds a "usebean" XML element, with its two string attributes id and classname, to a Java object
 * and writes it back out. Every constructor passes into a setup overload. File, URI, URL, stream,
 * input source and reader inputs are parsed by UJAXP into a DOM Document, and the document's root
 * element then reaches init, which copies the two attributes. makeElement and makeDocument write
 * the object back as DOM, while the makeTextElement overloads emit the same element as escaped
 * text. The IRNode methods keep a parent link and an optional RContext, and the static isMatch
 * methods let a caller test an element before building from it.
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

public class Usebean
    implements Serializable, Cloneable, IRNode, IJobChoice
{

    private String id_;
    private String classname_;

    private IRNode  parentRNode_;
    private RContext rContext_ ;

    /**
     * Only this constructor starts both attributes as empty strings; every other constructor takes
     * whatever its source provides.
     */
    public Usebean() {
        id_="";
        classname_="";
    }

    /**
     * Copies the two strings through the getters; the source's parent link and context are not
     * carried over.
     */
    public Usebean(Usebean source) {
        setup( source );
    }

    public Usebean(RStack stack) {
        setup( stack );
    }

    public Usebean(Document doc) {
        setup( doc.getDocumentElement() );
    }

    public Usebean(Element element) {
        setup( element );
    }

    public Usebean(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( file );
    }

    public Usebean(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( uri );
    }

    public Usebean(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( url );
    }

    public Usebean(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( in );
    }

    public Usebean(InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( is );
    }

    public Usebean(Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( reader );
    }

    /**
     * Only the attribute values are copied; this object's parentRNode_ and rContext_ keep their
     * current values.
     */
    public void setup( Usebean source ) {
        setId( source.getId() );
        setClassname( source.getClassname() );
    }

    public void setup( Document doc ) {
        setup( doc.getDocumentElement() );
    }

    public void setup( Element element ) {
        init( element );
    }

    /**
     * Pops the top element, so the caller's stack moves past this usebean; call isMatch(RStack)
     * first to test without consuming.
     */
    public void setup( RStack stack ) {
        init( stack.popElement() );
    }

    /**
     * Reads only the two attributes and ignores any child content of the element, which isMatch
     * rules out by requiring an empty element.
     */
    private void init( Element element ) {
        AppschemaFactory.getFactory();

        RStack target = new RStack(element);

        id_=URelaxer.getAttributePropertyAsString(element,"id");
        classname_=URelaxer.getAttributePropertyAsString(element,"classname");
    }

    /**
     * The copy is built by the current factory's createUsebean, so its exact type depends on that
     * factory.
     */
    public Object clone() {
        IAppschemaFactory factory
            = AppschemaFactory.getFactory();
        return factory.createUsebean(this);
    }

    public void makeElement(Node parent) {
        Document doc;
        // A Document has no owner document, since getOwnerDocument returns null for it, so the
        // parent itself is used when it is the Document; otherwise the element is created in the
        // parent's document and appended as its last child.
        if (parent instanceof Document) {
            doc=(Document)parent;
        } else {
            doc=parent.getOwnerDocument();
        }

        Element element = doc.createElement("usebean");

        // A null field is left off rather than written, so the element then carries no such
        // attribute.
        if (id_ != null) {
            URelaxer.setAttributePropertyByString(element,"id",id_);
        }
        if (classname_ != null) {
            URelaxer.setAttributePropertyByString(element,"classname",classname_);
        }

        parent.appendChild(element);
    }

    public void setup( File file )
        throws IOException, SAXException, ParserConfigurationException
    {
        // The file is turned into a URL so that it goes through the same parse as the URL
        // overload.
        setup( file.toURL() );
    }

    public void setup( String uri )
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( UJAXP.getDocument(uri,0) );
    }

    public void setup( URL url )
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( UJAXP.getDocument(url,0) );
    }

    public void setup( InputStream in )
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( UJAXP.getDocument(in,0) );
    }

    public void setup( InputSource is )
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( UJAXP.getDocument(is,0) );
    }

    public void setup( Reader reader )
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( UJAXP.getDocument(reader,0) );
    }

    public Document makeDocument()
        throws ParserConfigurationException
    {
        // Starts from a fresh empty Document, so the usebean becomes its root element.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    

    
    
    public final String getId()
    {
        return id_;
    }
    
    public final void setId( String id )
    {
        id_=id;
    }
   
    public final String getClassname()
    {
        return classname_;
    }
    
    public final void setClassname( String classname )
    {
        classname_=classname;
    }
   

    /**
     * With id "x" and classname null, this returns <usebean id="x"></usebean>.
     */
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * All three makeTextElement overloads write identical text to different sinks. Each value goes
     * through escapeAttrQuot because it sits inside double quotes, and the element always gets an
     * explicit end tag.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<usebean");

        if (id_ != null) {
            buffer.append(" id=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
            buffer.append("\"");
        }
        if (classname_ != null) {
            buffer.append(" classname=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
            buffer.append("\"");
        }

        buffer.append(">");
        buffer.append("</usebean>");
    }

    public void makeTextElement(Writer buffer)
        throws IOException
    {
        buffer.write("<usebean");

        if (id_ != null) {
            buffer.write(" id=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
            buffer.write("\"");
        }
        if (classname_ != null) {
            buffer.write(" classname=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
            buffer.write("\"");
        }

        buffer.write(">");
        buffer.write("</usebean>");
    }

    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<usebean");

        if (id_ != null) {
            buffer.print(" id=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getId())));
            buffer.print("\"");
        }
        if (classname_ != null) {
            buffer.print(" classname=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getClassname())));
            buffer.print("\"");
        }

        buffer.print(">");
        buffer.print("</usebean>");
    }

    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer buffer)
        throws IOException
    {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }

    

    
    
    public String getIdAsString()
    {
        return URelaxer.getString(getId());
    }
   
    public String getClassnameAsString()
    {
        return URelaxer.getString(getClassname());
    }
   

    
    
    public void setIdByString(String string)
    {
        setId( string );
    }
   
    public void setClassnameByString(String string)
    {
        setClassname( string );
    }
   

    /**
     * Any exception while building the text falls back to Object's identity string, so toString
     * does not throw from here.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }

    //
    // IRNode Method
    //

    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    public IRNode[] rGetRNodes() {
        // Usebean collects no child nodes, so a zero-length array is returned.
        List classNodes=new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Setting the context also pushes it to every node from rGetRNodes; since that array is empty
     * here, only this node changes.
     */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++){
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Walks up parent links until a node with its own context is found. If this node has none and
     * its parent holds context C, C is returned; null means no node on the chain has one.
     */
    public RContext rGetRContextResolved() {
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }

    /**
     * Matches only a usebean element for which the RStack built over it reports empty, so a
     * usebean with child content is rejected.
     */
    public static boolean isMatch( Element element ) {
        if (!URelaxer.isTargetElement(element,"usebean")) {
            return false;
        }

        RStack target = new RStack(element);
        boolean match = false;
        if (false == target.isEmptyElement()) {
            return false;
        }
        return true;
    }

    /**
     * Peeks without popping, so the stack is unchanged either way; an empty stack gives false.
     */
    public static boolean isMatch( RStack stack ) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Pops the element only on a match, so a parser can test and consume in one call.
     */
    public static boolean isMatchHungry( RStack stack ) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        return false;
    }
}
