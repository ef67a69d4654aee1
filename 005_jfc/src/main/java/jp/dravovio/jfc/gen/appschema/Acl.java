/*
 * Binds an acl XML element to Java objects that hold an ordered list of Principal children
 * followed by Category children. An Acl is filled from a DOM element, an RStack or parsed input
 * through init, or copied child by child from another Acl. It is written back out as DOM nodes or
 * as text in the same principal-then-category order. The single-value add and set methods give
 * each non-null child this node as parent and this node's RContext, and rSetRContext pushes a new
 * context down to the children. The static isMatch methods test whether an element fits this shape
 * without building an object.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public  class Acl  implements java.io.Serializable , java.lang.Cloneable  , jp.dravovio.jfc.gen.appschema.IRNode {
    /**
     * Children are kept in document order. All output writes principals before categories.
     */
    private List principal_ = new ArrayList();
    private List category_ = new ArrayList();

    /**
     * parentRNode_ is the enclosing node. rGetRContextResolved falls back to it when rContext_ is
     * null.
     */
    private IRNode parentRNode_;
    private RContext rContext_;

    public Acl() {
    }

    public Acl( Acl source ) {
        setup(source);
    }

    public Acl( RStack stack ) {
        setup(stack);
    }

    public Acl( org.w3c.dom.Document doc ) {
        setup(doc.getDocumentElement());
    }

    public Acl( org.w3c.dom.Element element ) {
        setup(element);
    }

    public Acl( File file )
            throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }

    public Acl( String uri )
            throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }

    public Acl( URL url )
            throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }

    public Acl( java.io.InputStream in )
            throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }

    public Acl( org.xml.sax.InputSource is )
            throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }

    public Acl( java.io.Reader reader )
            throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }

    /**
     * Deep copy: both lists are cleared and refilled with clones of the source's children, and
     * addPrincipal and addCategory re-parent those clones to this node.
     */
    public void setup( Acl source ) {
        principal_.clear();
        for( int ui0=0, uj0=source.principal_.size(); ui0<uj0; ui0++ ){
            addPrincipal((Principal)((Principal)source.getPrincipal(ui0)).clone());
        }
        category_.clear();
        for( int ui0=0, uj0=source.category_.size(); ui0<uj0; ui0++ ){
            addCategory((Category)((Category)source.getCategory(ui0)).clone());
        }
    }

    public void setup( org.w3c.dom.Document doc ) {
        setup(doc.getDocumentElement());
    }

    public void setup( org.w3c.dom.Element element ) {
        init(element);
    }

    /**
     * Pops the next element off the caller's stack, so the caller's parse moves past this acl.
     */
    public void setup( RStack stack ) {
        init(stack.popElement());
    }

    /**
     * Children are read in a fixed order, all principals and then all categories, the same shape
     * isMatch accepts. Each loop ends only if the factory's create call takes the matched element
     * off rstack; otherwise isMatch would keep returning true.
     */
    private void init( org.w3c.dom.Element element ) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack rstack = new RStack(element);
        principal_.clear();
        for( ; jp.dravovio.jfc.gen.appschema.Principal.isMatch( rstack ); ){
        addPrincipal(factory.createPrincipal(rstack));
        }
        category_.clear();
        for( ; jp.dravovio.jfc.gen.appschema.Category.isMatch( rstack ); ){
        addCategory(factory.createCategory(rstack));
        }
    }

    /**
     * Delegates to the factory's createAcl, so the factory decides the class of the returned copy.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createAcl(this);
    }

    /**
     * A Document's getOwnerDocument is null under DOM, so parent itself is used when it is a
     * Document. The children are built into the new acl element before it is attached to parent.
     */
    public void makeElement( org.w3c.dom.Node parent ) {
        org.w3c.dom.Document doc = null;
        if( parent instanceof org.w3c.dom.Document ){
            doc = (org.w3c.dom.Document)parent;
        }
        else {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element = doc.createElement("acl");
        for( int ui0=0, uj0=principal_.size(); ui0<uj0; ui0++ ){
            Principal value = (Principal)principal_.get(ui0);
            value.makeElement(element);
        }
        for( int ui0=0, uj0=category_.size(); ui0<uj0; ui0++ ){
            Category value = (Category)category_.get(ui0);
            value.makeElement(element);
        }
        parent.appendChild(element);
    }

    /**
     * Every input overload ends in setup(Document) and then in init: File goes through URL, and
     * the others parse through UJAXP first. Parse and IO errors propagate as the declared
     * exceptions.
     */
    public void setup( File file )
            throws IOException, SAXException, ParserConfigurationException {
        setup(file.toURL());
    }

    public void setup( String uri )
            throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(uri,0));
    }

    public void setup( URL url )
            throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url,0));
    }

    public void setup( java.io.InputStream in )
            throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in,0));
    }

    public void setup( org.xml.sax.InputSource is )
            throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is,0));
    }

    public void setup( java.io.Reader reader )
            throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader,0));
    }

    public Document makeDocument()
            throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    /**
     * Returns a new array each call. Changing it leaves the list alone, though the elements are
     * the same objects the list holds.
     */
    public final Principal[] getPrincipal() {
        Principal [] array = new Principal[principal_.size() ];
        return(Principal [])(Principal [])principal_.toArray( array );
    }

    /**
     * Each element ends up with this node as parent and this node's RContext. addPrincipal already
     * sets both, and the two later loops set them again.
     */
    public final void setPrincipal( Principal [] array ) {
        principal_.clear();
        for( int ui0=0; ui0 < array.length; ui0++ ){
            addPrincipal( array[ ui0 ] );
        }
        for( int ui0=0; ui0 < array.length; ui0++ ){
            array[ ui0 ].rSetParentRNode(this);
        }
        for( int ui0=0; ui0 < array.length; ui0++ ){
            array[ ui0 ].rSetRContext(rGetRContext());
        }
    }

    public final void setPrincipal( Principal value ) {
        principal_.clear();
        addPrincipal( value );
        if( value != null ){
            value.rSetParentRNode(this);
        }
        if( value != null ){
            value.rSetRContext(rGetRContext());
        }
    }

    /**
     * Null values are stored as they are. Parent and context are set only on non-null values.
     */
    public final void addPrincipal( Principal value ) {
        principal_.add( value );
        if( value != null ){
            value.rSetParentRNode(this);
        }
        if( value != null ){
            value.rSetRContext(rGetRContext());
        }
    }

    public final void addPrincipal( Principal [] array ) {
        for( int ui0=0; ui0 < array.length; ui0++ ){
            addPrincipal( array[ ui0 ] );
        }
        for( int ui0=0; ui0 < array.length; ui0++ ){
            array[ ui0 ].rSetParentRNode(this);
        }
        for( int ui0=0; ui0 < array.length; ui0++ ){
            array[ ui0 ].rSetRContext(rGetRContext());
        }
    }

    public final int sizePrincipal() {
        return principal_.size();
    }

    public final Principal getPrincipal( int index ) {
        return(Principal)principal_.get( index );
    }

    /**
     * Only the parent link is set here. Unlike addPrincipal(Principal), the child's RContext is
     * left unchanged.
     */
    public final void setPrincipal( int index, Principal value ) {
        principal_.set( index, value );
        if( value != null ){
            value.rSetParentRNode(this);
        }
    }

    /**
     * As with setPrincipal(int, Principal), the child gets a parent link but not this node's
     * context.
     */
    public final void addPrincipal( int index, Principal value ) {
        principal_.add( index, value );
        if( value != null ){
            value.rSetParentRNode(this);
        }
    }

    /**
     * The removed child keeps its parent link and context.
     */
    public final void removePrincipal( int index ) {
        principal_.remove( index );
    }

    public final void removePrincipal( Principal value ) {
        principal_.remove( value );
    }

    public final void clearPrincipal() {
        principal_.clear();
    }

    public final Category[] getCategory() {
        Category [] array = new Category[category_.size() ];
        return(Category [])(Category [])category_.toArray( array );
    }

    /**
     * Mirrors setPrincipal(Principal[]) for the category list: each element is re-parented and
     * given this node's context.
     */
    public final void setCategory( Category [] array ) {
        category_.clear();
        for( int ui0=0; ui0 < array.length; ui0++ ){
            addCategory( array[ ui0 ] );
        }
        for( int ui0=0; ui0 < array.length; ui0++ ){
            array[ ui0 ].rSetParentRNode(this);
        }
        for( int ui0=0; ui0 < array.length; ui0++ ){
            array[ ui0 ].rSetRContext(rGetRContext());
        }
    }

    public final void setCategory( Category value ) {
        category_.clear();
        addCategory( value );
        if( value != null ){
            value.rSetParentRNode(this);
        }
        if( value != null ){
            value.rSetRContext(rGetRContext());
        }
    }

    public final void addCategory( Category value ) {
        category_.add( value );
        if( value != null ){
            value.rSetParentRNode(this);
        }
        if( value != null ){
            value.rSetRContext(rGetRContext());
        }
    }

    public final void addCategory( Category [] array ) {
        for( int ui0=0; ui0 < array.length; ui0++ ){
            addCategory( array[ ui0 ] );
        }
        for( int ui0=0; ui0 < array.length; ui0++ ){
            array[ ui0 ].rSetParentRNode(this);
        }
        for( int ui0=0; ui0 < array.length; ui0++ ){
            array[ ui0 ].rSetRContext(rGetRContext());
        }
    }

    public final int sizeCategory() {
        return category_.size();
    }

    public final Category getCategory( int index ) {
        return(Category)category_.get( index );
    }

    /**
     * As with the principal versions taking an index, only the parent link is set and the context
     * is left unchanged.
     */
    public final void setCategory( int index, Category value ) {
        category_.set( index, value );
        if( value != null ){
            value.rSetParentRNode(this);
        }
    }

    public final void addCategory( int index, Category value ) {
        category_.add( index, value );
        if( value != null ){
            value.rSetParentRNode(this);
        }
    }

    public final void removeCategory( int index ) {
        category_.remove( index );
    }

    public final void removeCategory( Category value ) {
        category_.remove( value );
    }

    public final void clearCategory() {
        category_.clear();
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * An acl has no attributes, so "<acl" and ">" are written with nothing between them, and the
     * makeTextAttribute overloads are empty. One principal and no categories gives "<acl>", then
     * the principal's text, then "</acl>".
     */
    public void makeTextElement( StringBuffer buffer ) {
        buffer.append("<acl");
        buffer.append(">");
        for( int ui0=0, uj0=principal_.size(); ui0<uj0; ui0++ ){
            Principal value = (Principal)principal_.get(ui0);
            value.makeTextElement(buffer);
        }
        for( int ui0=0, uj0=category_.size(); ui0<uj0; ui0++ ){
            Category value = (Category)category_.get(ui0);
            value.makeTextElement(buffer);
        }
        buffer.append("</acl>");
    }

    /**
     * Produces the same text as the StringBuffer version. IOExceptions from the Writer or from a
     * child pass to the caller.
     */
    public void makeTextElement( java.io.Writer buffer )
            throws IOException {
        buffer.write("<acl");
        buffer.write(">");
        for( int ui0=0, uj0=principal_.size(); ui0<uj0; ui0++ ){
            Principal value = (Principal)principal_.get(ui0);
            value.makeTextElement(buffer);
        }
        for( int ui0=0, uj0=category_.size(); ui0<uj0; ui0++ ){
            Category value = (Category)category_.get(ui0);
            value.makeTextElement(buffer);
        }
        buffer.write("</acl>");
    }

    /**
     * PrintWriter reports write errors through checkError rather than by throwing, so this
     * overload declares no IOException.
     */
    public void makeTextElement( java.io.PrintWriter buffer ) {
        buffer.print("<acl");
        buffer.print(">");
        for( int ui0=0, uj0=principal_.size(); ui0<uj0; ui0++ ){
            Principal value = (Principal)principal_.get(ui0);
            value.makeTextElement(buffer);
        }
        for( int ui0=0, uj0=category_.size(); ui0<uj0; ui0++ ){
            Category value = (Category)category_.get(ui0);
            value.makeTextElement(buffer);
        }
        buffer.print("</acl>");
    }

    public void makeTextAttribute( StringBuffer buffer ) {
    }

    public void makeTextAttribute( java.io.Writer buffer )
            throws IOException {
    }

    public void makeTextAttribute( java.io.PrintWriter buffer ) {
    }

    /**
     * Falls back to Object.toString if building the text throws, for example a RuntimeException
     * raised by a child.
     */
    public String toString() {
        try {
            return makeTextDocument();
        }
        catch( Exception e ){
            return super.toString();
        }
    }

    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    public final void rSetParentRNode( IRNode parentRNode ) {
        parentRNode_ = parentRNode;
    }

    /**
     * Lists principals first, then categories, in a new array each call.
     */
    public IRNode[] rGetRNodes() {
        List v = new ArrayList();
        v.addAll(principal_);
        v.addAll(category_);
        IRNode [] nodes = new IRNode[v.size() ];
        return(IRNode [])(IRNode [])v.toArray( nodes );
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Each direct child is given the same context through its own rSetRContext, so a later change
     * here replaces what those children held.
     */
    public final void rSetRContext( RContext rContext ) {
        rContext_ = rContext;
        IRNode [] irnodes = rGetRNodes();

        for( int ui0=0; ui0 < irnodes.length; ui0++ ){
            irnodes[ ui0 ].rSetRContext(rContext_);
        }
    }

    /**
     * Returns this node's own context if set. Otherwise the parent is asked, and its answer may
     * come from further up. The result is null when there is no parent.
     */
    public RContext rGetRContextResolved() {
        if( rContext_ != null ){
            return rContext_;
        }
        if( parentRNode_ == null ){
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }

    /**
     * The element must first pass URelaxer.isTargetElement for "acl". Its children are then run
     * through Principal.isMatchHungry and Category.isMatchHungry, in that order, until each
     * returns false. The match holds only if rstack1 then reports isEmptyElement. A fresh RStack
     * is used, so the caller's stack is never touched.
     */
    public static boolean isMatch( org.w3c.dom.Element element ) {
        if( !URelaxer.isTargetElement(element,"acl") ){
            return false;
        }
        RStack rstack1 = new RStack(element);
        boolean b1 = false;
        for( ; jp.dravovio.jfc.gen.appschema.Principal.isMatchHungry( rstack1 ); ){
        b1 = true;
        }
        for( ; jp.dravovio.jfc.gen.appschema.Category.isMatchHungry( rstack1 ); ){
        b1 = true;
        }
        if( !rstack1.isEmptyElement() ){
            return false;
        }
        return true;
    }

    /**
     * Peeks without popping, so the stack is unchanged whatever the result. An empty stack gives
     * false.
     */
    public static boolean isMatch( RStack rstack1 ) {
        org.w3c.dom.Element element = rstack1.peekElement();
        return(element == null) ? false : isMatch( element );
    }

    /**
     * On a match, pops the element so the caller's stack advances past it. On no match, nothing is
     * consumed.
     */
    public static boolean isMatchHungry( RStack rstack1 ) {
        org.w3c.dom.Element element = rstack1.peekElement();
        if( element == null ){
            return false;
        }
        if( isMatch( element ) ){
            rstack1.popElement();
            return true;
        }
        return false;
    }

}
