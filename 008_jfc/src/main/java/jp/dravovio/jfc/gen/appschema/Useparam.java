/*
 * Binds a "useparam" XML element, with its name, type and container attributes, to a Java object
 * and writes it back out. Every constructor passes into a setup overload. File, URI, URL, stream,
 * input source and reader inputs are parsed by UJAXP into a DOM Document, and the root element
 * then reaches init, which copies the three attributes into raw fields. The type and container
 * getters substitute "String" and "request" when their field is null. makeElement and the
 * makeTextElement overloads instead test the raw fields, so they write only attributes that were
 * actually set. The IRNode methods hold a parent link and an optional RContext, and the static
 * isMatch methods test an element before it is consumed.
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

public class Useparam
    implements Serializable, Cloneable, IRNode, IConditionlistChoice
{

    /**
     * Known container names. getContainer falls back to the CONTAINER_REQUEST value when none is
     * set, but setContainer and init accept any string and compare nothing against these
     * constants.
     */
    public static final String CONTAINER_REQUEST = "request";
    public static final String CONTAINER_SESSION = "session";
    public static final String CONTAINER_PAGEMAP = "pageMap";
    public static final String CONTAINER_APPMAP = "appMap";

    private String name_;
    private String type_;
    private String container_;

    private IRNode  parentRNode_;
    private RContext rContext_ ;

    /**
     * Leaves all three fields null, so getType and getContainer report their defaults while
     * serialization writes no attributes.
     */
    public Useparam() {
    }

    public Useparam(Useparam source) {
        setup( source );
    }

    public Useparam(RStack stack) {
        setup( stack );
    }

    public Useparam(Document doc) {
        setup( doc.getDocumentElement() );
    }

    public Useparam(Element element) {
        setup( element );
    }

    public Useparam(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( file );
    }

    public Useparam(String uri)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( uri );
    }

    public Useparam(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( url );
    }

    public Useparam(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( in );
    }

    public Useparam(InputSource is)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( is );
    }

    public Useparam(Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup( reader );
    }

    /**
     * Copies through the getters, so defaults become explicit values. A source with null type and
     * container yields a copy holding "String" and "request", and that copy's makeElement then
     * writes type and container attributes that the source would leave off.
     */
    public void setup( Useparam source ) {
        setName( source.getName() );
        setType( source.getType() );
        setContainer( source.getContainer() );
    }

    public void setup( Document doc ) {
        setup( doc.getDocumentElement() );
    }

    public void setup( Element element ) {
        init( element );
    }

    /**
     * Pops the top element, so the caller's stack moves past this useparam; call isMatch(RStack)
     * first to test without consuming.
     */
    public void setup( RStack stack ) {
        init( stack.popElement() );
    }

    /**
     * Stores the attribute values exactly as read; the defaults are applied later by the getters,
     * not here.
     */
    private void init( Element element ) {
        AppschemaFactory.getFactory();

        RStack target = new RStack(element);

        name_=URelaxer.getAttributePropertyAsString(element,"name");
        type_=URelaxer.getAttributePropertyAsString(element,"type");
        container_=URelaxer.getAttributePropertyAsString(element,"container");
    }

    /**
     * The copy is built by the current factory's createUseparam, so its exact type depends on that
     * factory.
     */
    public Object clone() {
        IAppschemaFactory factory
            = AppschemaFactory.getFactory();
        return factory.createUseparam(this);
    }

    public void makeElement(Node parent) {
        Document doc;
        // A Document's getOwnerDocument returns null, so the parent itself supplies the factory
        // methods when it is the Document; otherwise the element is created in the parent's
        // document and appended as its last child.
        if (parent instanceof Document) {
            doc=(Document)parent;
        } else {
            doc=parent.getOwnerDocument();
        }

        Element element = doc.createElement("useparam");

        // Each test is on the raw field, so a defaulted type or container is not written, and a
        // read-then-written element keeps only the attributes it had.
        if (name_ != null) {
            URelaxer.setAttributePropertyByString(element,"name",name_);
        }
        if (type_ != null) {
            URelaxer.setAttributePropertyByString(element,"type",type_);
        }
        if (container_ != null) {
            URelaxer.setAttributePropertyByString(element,"container",container_);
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
        // Starts from a fresh empty Document, so the useparam becomes its root element.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    

    
    
    
    public final String getName()
    {
        return name_;
    }
    
    
    public final void setName( String name )
    {
        name_=name;
    }
   
    /**
     * Returns "String" when no type was set, so callers never get null here, even though the field
     * itself stays null.
     */
    public final String getType()
    {
        if (type_== null){
            return "String";
        }
        else{
            return type_;
        }
    }
    
    
    public final void setType( String type )
    {
        type_=type;
    }
   
    /**
     * Returns "request", the CONTAINER_REQUEST value, when no container was set.
     */
    public final String getContainer()
    {
        if (container_== null){
            return "request";
        }
        else{
            return container_;
        }
    }
    
    
    public final void setContainer( String container )
    {
        container_=container;
    }
   


    /**
     * With name "p", type null and container "session", this returns <useparam name="p"
     * container="session"></useparam>; the type default is not written.
     */
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Presence is tested on the raw field but the value comes from the getter. The two agree
     * because the getter substitutes only when the field is null, in which case nothing is
     * written.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<useparam");

        if (name_ != null) {
            buffer.append(" name=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.append("\"");
        }
        if (type_ != null) {
            buffer.append(" type=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }
        if (container_ != null) {
            buffer.append(" container=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getContainer())));
            buffer.append("\"");
        }

        buffer.append(">");
        buffer.append("</useparam>");
    }

    public void makeTextElement(Writer buffer)
        throws IOException
    {
        buffer.write("<useparam");

        if (name_ != null) {
            buffer.write(" name=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.write("\"");
        }
        if (type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        if (container_ != null) {
            buffer.write(" container=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getContainer())));
            buffer.write("\"");
        }

        buffer.write(">");
        buffer.write("</useparam>");
    }

    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<useparam");

        if (name_ != null) {
            buffer.print(" name=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.print("\"");
        }
        if (type_ != null) {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }
        if (container_ != null) {
            buffer.print(" container=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getContainer())));
            buffer.print("\"");
        }

        buffer.print(">");
        buffer.print("</useparam>");
    }

    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer buffer)
        throws IOException
    {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }

    

    
    
    
    public String getNameAsString()
    {
        return URelaxer.getString(getName());
    }
   
    /**
     * Goes through getType, so an unset type comes back as "String" rather than null;
     * getContainerAsString does the same with "request".
     */
    public String getTypeAsString()
    {
        return URelaxer.getString(getType());
    }
   
    public String getContainerAsString()
    {
        return URelaxer.getString(getContainer());
    }
   
    
    
    public void setNameByString(String string)
    {
        setName( string );
    }
   
    public void setTypeByString(String string)
    {
        setType( string );
    }
   
    public void setContainerByString(String string)
    {
        setContainer( string );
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
        // Useparam collects no child nodes, so a zero-length array is returned.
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
     * Matches only a useparam element for which the RStack built over it reports empty, so a
     * useparam with child content is rejected.
     */
    public static boolean isMatch( Element element ) {
        if (!URelaxer.isTargetElement(element,"useparam")) {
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
