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

/**
 * Usually use AppschemaFactory to generate.
 */
public class Notnull implements Serializable , Cloneable, IRNode, IConstraintChoice, IModelitemChoice {
    
    /**
     * Kept as a Boolean so that null can mean the warning attribute is absent. Output then leaves
     * the attribute out, and getWarning() reports false.
     */
    private Boolean warning_;

    /**
     * relaxer's internal reference
     */
    private IRNode parentRNode_;

    /**
     * relaxer's internal reference
     */
    private RContext rContext_;

    /**
     * Create an empty Notnull.
     */
    public Notnull() {
       
    }

    /**
     * Create a Notnull based on the content of the specified Notnull.
     * @param source Tree to be copied.
     */
    public Notnull(final Notnull source) {
        setup(source);
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param stack Position of the cursor on DOM tree.
     */
    public Notnull(final RStack stack) {
        setup(stack);
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param doc DOM tree to be scanned.
     */
    public Notnull(final Document doc) {
        setup(doc.getDocumentElement());
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param element DOM tree to be scanned.
     */
    public Notnull(final Element element) {
        setup(element);
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param file this file will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    public Notnull(final File file) throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }

    /**
     * Create a Notnull based on DOM tree.
     * @param uri uri will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    public Notnull(final String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param url URI will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    public Notnull(final URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param in this stream will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    public Notnull(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param is this SAX InputSource will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    public Notnull(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param reader this reader will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    public Notnull(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }
    
    /**
     * Copy the contents of the specified Notnull to this object.
     * @param source Tree to be copied.
     */
    public void setup(final Notnull source) {
        // getWarningAsBoolean() keeps an absent attribute as null, so the copy writes warning only
        // where the source did.
        setWarning(source.getWarningAsBoolean());
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param doc DOM tree to be scanned.
     */
    @Override
    public void setup(final Document doc) {
        setup(doc.getDocumentElement());
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param element DOM tree to be scanned.
     */
    @Override
    public void setup(final Element element) {
        // Every Document, Element and parsed-source path ends in init, so all of them read the
        // element the same way.
        init(element);
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param stack Position of the cursor on DOM tree.
     */
    @Override
    public void setup(final RStack stack) {
        // Consumes the top element of the stack, unlike isMatch(RStack), which only peeks.
        init(stack.popElement());
    }
    
    /**
     * Element to Java object.
     * <pre>
     * &lt;notnull&gt; .... &lt;/notnull&gt;  ==&gt; this Java object
     * </pre>
     * @param element Element to be scanned.
     */
    private void init(final Element element) {
        /* Factory for generating elements and attributes. */
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        
        /* Tracker that manages the current position of elements and attributes. */
        final RStack path = new RStack(element);
        
        /*
         * Parse attributes and elements.
         */
        
        /* warning : (DM_HEADtype = boolean) */
        warning_ = URelaxer.getAttributePropertyAsBooleanObject(element, "warning");
    }

    /**
     * Return the copy of this Notnull.
     * @return  Tree that is copied.
     */
    @Override
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // Copies through the factory instead of Object.clone, so the factory decides the class of
        // the copy.
        return factory.createNotnull(this);
    }
    
    /**
     * Create DOM tree of this Notnull.
     * @param parent Parent element of the DOM tree.
     */
    @Override
    public void makeElement(final Node parent) {
        Document doc;
        if(parent instanceof Document) {
            // A Document parent makes notnull the root element. Any other node supplies its owner
            // document, which must create the element for appendChild to accept it.
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        
        Element element;
        element = doc.createElement("notnull");
        
        /* relax attribute setting. */
        
        /* warning : (DM_HEADtype = boolean) */
        if(warning_ != null) {
            // An absent warning adds no attribute, keeping "not set" apart from false on a round
            // trip.
            URelaxer.setAttributePropertyByBoolean(element, "warning", warning_.booleanValue());
        }
        // Attached only after its attribute is set.
        parent.appendChild(element);
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param file this file will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    @Override
    public void setup(final File file) throws IOException, SAXException, ParserConfigurationException {
        // A file is turned into a URL and parsed by the URL overload.
        setup(file.toURL());
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param uri uri will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    @Override
    public void setup(final String uri) throws IOException, SAXException, ParserConfigurationException {
        // Each parsed source ends in setup(Document), which reads only the root element.
        setup(UJAXP.getDocument(uri, 0));
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param url URI will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    @Override
    public void setup(final URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param in this stream will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    @Override
    public void setup(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param is this SAX InputSource will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    @Override
    public void setup(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }
    
    /**
     * Create a Notnull based on DOM tree.
     * @param reader this reader will be parsed.
     * @exception IOException IO error
     * @exception SAXException XML error
     * @exception ParserConfigurationException XML error
     */
    @Override
    public void setup(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }
    
    /**
     * Create DOM tree of this Notnull.
     * @return  DOM document holding this Notnull.
     * @exception ParserConfigurationException XML error
     */
    @Override
    public Document makeDocument() throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        // The new document is empty, so notnull becomes its root element.
        makeElement(doc);
        return doc;
    }

    //--warning
    /**
     * Return the attribute.
     * @return  That attribute.
     */
    public boolean getWarning() {
        // An absent attribute reads as false. checkWarning() or getWarningAsBoolean() tell absent
        // from false.
        if(warning_ == null) {
            return false;
        } else {
            return warning_.booleanValue();
        }
    }

    /**
     * Return the attribute.
     * @param b default value
     * @return  That attribute.
     */
    public boolean getWarning(final boolean b) {
        // The caller's default is used only when the attribute is absent.
        if(warning_ == null) {
            return b;
        } else {
            return warning_.booleanValue();
        }
    }

    /**
     * Return the attribute.
     * @return  That attribute.
     */
    public Boolean getWarningAsBoolean() {
        return warning_;
    }

    /**
     * Return boolean whether or not the set.
     * @return If the set, true.
     */
    public boolean checkWarning() {
        return(warning_ != null);
    }

    /**
     * Set a new value in the attribute.
     * @param b value.
     */
    public void setWarning(final boolean b) {
        this.warning_ = new Boolean(b);
    }

    /**
     * Set a new value in the attribute.
     * @param b value. (optional)
     */
    public void setWarning(final Boolean b) {
        // Passing null clears the attribute so that it is no longer written.
        this.warning_ = b;
    }

    /**
     * Generate tree that has this tree as the root.
     * @return  XML string that is generated.
     */
    @Override
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Generate tree that has this tree as the root.
     * @param buffer The StringBuffer on which the string is generated.
     */
    @Override
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<notnull") ;

        if(warning_ != null) {
            // Reached only when the attribute is set, so getWarning() gives the stored value, not
            // the false default.
            buffer.append(" warning=\"").append(URelaxer.getString(getWarning())).append("\"") ;
        }
        // Notnull has no text, so an empty start and end tag pair is written rather than a
        // self-closing tag.
        buffer.append(">") ;
        
        buffer.append("</notnull>") ;
    }

    /**
     * Generate XML string of this tree as a root.
     * @param buffer This writer on which the string is generated.
     */
    @Override
    public void makeTextElement(final Writer buffer) throws IOException {
        // An IOException from the writer propagates with part of the element already written.
        buffer.write("<notnull") ;

        if(warning_ != null) {
            buffer.write(" warning=\"");
            buffer.write(URelaxer.getString(getWarning()));
            buffer.write("\"");
        }
        buffer.write(">") ;
        
        buffer.write("</notnull>") ;
    }

    /**
     * Generate XML string of this tree as a root.
     * @param buffer This writer on which the string is generated.
     */
    @Override
    public void makeTextElement(final PrintWriter buffer) {
        // PrintWriter does not throw on a write failure, so callers must check its checkError()
        // afterwards.
        buffer.print("<notnull") ;

        if(warning_ != null) {
            buffer.print(" warning=\"");
            buffer.print(URelaxer.getString(getWarning()));
            buffer.print("\"");
        }
        buffer.print(">") ;
        
        buffer.print("</notnull>") ;
    }

    /**
     * Generate tree that has this tree as the root.
     * @param buffer The StringBuffer on which the string is generated.
     */
    @Override
    public void makeTextAttribute(final StringBuffer buffer) {
    }

    /**
     * Generate XML string of this tree as a root.
     * @param buffer This writer on which the string is generated.
     */
    @Override
    public void makeTextAttribute(final Writer buffer) throws IOException {
    }

    /**
     * Generate XML string of this tree as a root.
     * @param buffer This writer on which the string is generated.
     */
    @Override
    public void makeTextAttribute(final PrintWriter buffer) {
    }

    /**
     * Return the attribute as string.
     * @return String constant that is exchanged the attribute.
     */
    public String getWarningAsString() {
        return URelaxer.getString(getWarning());
    }

    /**
     * Set a new value in the attribute.
     * @param string value.
     */
    public void setWarningByString(final String string) {
        // Boolean(String) is true only for "true" in any letter case. Any other text, including
        // null, gives false and still marks the attribute as set.
        setWarning((new Boolean(string)).booleanValue());
    }

    /**
     * generate XML tree and return that.
     * @return  XML string.
     */
    @Override
    public String toString() {
        try {
            return  makeTextDocument();
        } catch(Exception e) {
            // Any failure while building the text falls back to Object.toString, so toString does
            // not throw from here.
            return super.toString();
        }
    }
    
    @Override
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }
    @Override
    public final void rSetParentRNode(IRNode parentRNode) {
        this.parentRNode_ = parentRNode;
    }
    @Override
    public IRNode[] rGetRNodes() {
        // Notnull has no child nodes, so this always returns an empty array.
        List classNodes = new ArrayList();
        
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }
    @Override
    public final RContext rGetRContext() {
        return rContext_;
    }
    @Override
    public final void rSetRContext(RContext rContext) {
        this.rContext_ = rContext;
        // Children would each get the newly stored context, but the array here is always empty.
        IRNode[] contextRNodes = rGetRNodes();
        for(int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }
    @Override
    public RContext rGetRContextResolved() {
        // A context set on this node wins. Otherwise the parent chain is searched upward, and null
        // means no node up to the root holds one.
        if(rContext_ != null) {
            return rContext_;
        }
        if(parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }

    /**
     * Test to see if this element matches the schema.
     *   <tt>
     *     &lt;notnull ...&gt; ... &lt;/notnull&gt;
     *   </tt>
     *  
     *  @param element target element to be tested.
     *  @return true if match to the schema, otherwise false.
     */
    public static boolean isMatch(final Element element) {
        // Only the element name and RStack.isEmptyElement decide the match. The warning value is
        // not checked here.
        if(URelaxer.isTargetElement(element, "notnull") == false) {
            return false;
        }
        RStack target = new RStack(element);
        boolean $match$ = false;

        $match$ = target.isEmptyElement();
        if($match$ == false) {
            return false;
        }
        
        return true;
    }

    /**
     * Test to see if the element on top of the stack matches the schema.
     *   <tt>
     *     &lt;notnull ...&gt; ... &lt;/notnull&gt;
     *   </tt>
     *  
     *  @param stack target stack to be tested.
     *  @return true if match to the schema, otherwise false.
     */
    public static boolean isMatch(final RStack stack) {
        // Peeks without removing, so the stack is unchanged whatever the result. An empty top
        // gives false.
        Element element = stack.peekElement();
        if(element == null) {
            return false;
        }
        return isMatch(element);
    }
    /**
     * Test to see if the element on top of the stack matches the schema,
     * and pop it from the stack if so.
     *   <tt>
     *     &lt;notnull ...&gt; ... &lt;/notnull&gt;
     *   </tt>
     *  
     *  @param stack target stack to be tested.
     *  @return true if match to the schema.
     */
    public static boolean isMatchHungry(final RStack stack) {
        Element element = stack.peekElement();
        if(element == null) {
            return false;
        } else {
            // Pops only on a match, so a failed test leaves the stack as it was for the next test.
            if(isMatch(element) == true) {
                stack.popElement();
                return true;
            } else {
                return false;
            }
        }
    }
    }
