/*
 * Maps one autocalc XML element to a mutable object that holds the element's text content and
 * three optional attributes: name, type and replacefunction. The file, URL, stream, reader and
 * string-URI entry points parse their input into a DOM document and pass it through setup(Element)
 * into init, which reads the four values; the RStack entry point pops the element off the stack
 * instead. Output runs the other way, either as a DOM element appended to a parent node or as
 * markup written to a StringBuffer, Writer or PrintWriter. The static isMatch and isMatchHungry
 * methods let a caller test the next element on an RStack before building from it, and the parent
 * and context fields link the object into a tree for context lookup.
 */
package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

public class Autocalc
    implements java.io.Serializable, java.lang.Cloneable,
    IRNode, jp.dravovio.jfc.gen.appschema.IModelitemChoice, jp.dravovio.jfc.gen.appschema.IDataitemChoice
{

    /**
     * Known values for the type attribute; setType and init store any string, so nothing here
     * limits type_ to these four.
     */
    public static final String TYPE_DIFF = "diff";
    public static final String TYPE_AGE = "age";
    public static final String TYPE_OPERATION = "operation";
    public static final String TYPE_PADDING = "padding";

    private String content_;
    private String name_;
    /**
     * Starts as "diff" only for objects made with the no-argument constructor; init and the copy
     * setup both overwrite it with whatever the element or source holds.
     */
    private String type_ = "diff";
    private String replacefunction_;
    /**
     * Parent link and context used by rGetRContextResolved; setup(Autocalc) does not copy them and
     * init does not read them from XML, so a copied or parsed object starts detached.
     */
    private IRNode parentRNode_;
    private RContext rContext_;

    //----------------------------------------------------------------
    // The following constructors are provided for convenience only.
    //----------------------------------------------------------------

    public Autocalc()
    {
    }

    public Autocalc(Autocalc source)
    {
        setup(source);
    }

    /**
     * Consumes the top element of the stack, so pairing this with isMatch(RStack), which only
     * peeks, builds the object from the element that was just tested.
     */
    public Autocalc(RStack stack)
    {
        setup(stack);
    }

    public Autocalc(org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Autocalc(org.w3c.dom.Element element)
    {
        setup(element);
    }

    /**
     * Each stream-like constructor parses its source into a DOM document and delegates to the
     * matching setup overload, so I/O and parser failures reach the caller as the declared checked
     * exceptions.
     */
    public Autocalc(java.io.File file)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(file);
    }

    public Autocalc(String uri)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(uri);
    }

    public Autocalc(java.net.URL url)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(url);
    }

    public Autocalc(java.io.InputStream in)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(in);
    }

    public Autocalc(org.xml.sax.InputSource is)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(is);
    }

    public Autocalc(java.io.Reader reader)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(reader);
    }

    //----------------------------------------------------------------
    // The following group shows setters which will do a deep copy.
    //----------------------------------------------------------------

    public void setup(Autocalc source)
    {
        // Copies the four XML-backed values only; String is immutable, so sharing the references
        // still gives an independent copy.
        setContent(source.getContent());
        setName(source.getName());
        setType(source.getType());
        setReplacefunction(source.getReplacefunction());
    }


    //----------------------------------------------------------------
    // The following group shows setters which will take ownership.
    //----------------------------------------------------------------

    public void setup(org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element)
    {
        init(element);
    }

    public void setup(RStack stack)
    {
        // Pops rather than peeks, which advances the caller's stack past this element.
        init(stack.popElement());
    }

    private void init(org.w3c.dom.Element element)
    {
        AppschemaFactory.getFactory();
        RStack _currentStack = new RStack(element);
        
                                    {
                                        {
                                            // Text content and each attribute are read
                                            // independently, and all four fields are assigned, so
                                            // values from earlier setup calls are replaced rather
                                            // than merged.
                                            content_ = URelaxer.getElementPropertyAsString(element);
                                            name_ = URelaxer.getAttributePropertyAsString(element, "name");
                                    type_ = URelaxer.getAttributePropertyAsString(element, "type");
                                    replacefunction_ = URelaxer.getAttributePropertyAsString(element, "replacefunction");
                                        }
                                    }
                    
    }

    //----------------------------------------------------------------
    // Make a sibling of value.
    //----------------------------------------------------------------

    public Object clone()
    {
        // Delegates to the factory, so the concrete class returned depends on the installed
        // factory rather than on this class.
        IAppschemaFactory _factory = AppschemaFactory.getFactory();
        return _factory.createAutocalc(this);
    }

    public void makeElement(org.w3c.dom.Node parent)
    {
        org.w3c.dom.Document doc;
        // Accepts either a Document or any node inside one; the element must be created by the
        // owning document before it can be appended under the parent.
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }

        org.w3c.dom.Element element = doc.createElement("autocalc");
        
                            {
                                {
                                    // Content is always written, while each attribute is added
                                    // only when its field is non-null, so null attributes are left
                                    // out of the element entirely.
                                    URelaxer.setElementPropertyByString(element, content_);
                                                        if (name_ != null) {
                URelaxer.setAttributePropertyByString(element, "name", name_);
            }
                                                        if (type_ != null) {
                URelaxer.setAttributePropertyByString(element, "type", type_);
            }
                                                        if (replacefunction_ != null) {
                URelaxer.setAttributePropertyByString(element, "replacefunction", replacefunction_);
            }
                                                }
                            }
        
        // The new element goes after any existing children of parent.
        parent.appendChild(element);
    }

    public void setup(java.io.File file)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(file.toURL());
    }

    public void setup(String uri)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(java.net.URL url)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(java.io.InputStream in)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(org.xml.sax.InputSource is)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(java.io.Reader reader)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(reader, 0));
    }

    //----------------------------------------------------------------
    // The following group shows getters which will do a deep copy.
    //----------------------------------------------------------------

    public org.w3c.dom.Document makeDocument()
        throws javax.xml.parsers.ParserConfigurationException
    {
        // Builds a fresh document whose root is this object's autocalc element.
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final String getContent()
    {
        return content_;
    }
    public final void setContent(String content)
    {
        this.content_ = content;
    }

                public final String getName()
    {
        return name_;
    }
    public final void setName(String name)
    {
        this.name_ = name;
    }

                public final String getType()
    {
        return type_;
    }
    public final void setType(String type)
    {
        this.type_ = type;
    }

                public final String getReplacefunction()
    {
        return replacefunction_;
    }
    public final void setReplacefunction(String replacefunction)
    {
        this.replacefunction_ = replacefunction;
    }

        
    public String makeTextDocument()
    {
        // Returns the same markup that makeTextElement(StringBuffer) produces; toString relies on
        // this.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    public void makeTextElement(StringBuffer buffer)
    {
        
                                    
                        // Attributes are written in the fixed order name, type, replacefunction,
                        // each only when non-null and escaped for use inside double quotes. For
                        // example, an object from the no-argument constructor with only name set
                        // gives <autocalc name="..." type="diff">, then the escaped content, then
                        // </autocalc>. The element always gets a separate end tag and is never
                        // self-closed. The Writer and PrintWriter overloads below repeat this
                        // sequence, so a change must be made in all three.
                        buffer.append("<autocalc");
    

 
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
             
                    if (replacefunction_ != null) {
                buffer.append(" replacefunction=\"");
                buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getReplacefunction())));
                buffer.append("\"");
            }
             

                            {
                        buffer.append(">");
                        
                            // Content is escaped as character data rather than attribute data
                            // because it sits between the tags.
                            buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
                        buffer.append("</autocalc>");
                }
                    
                }
        
    public void makeTextElement(java.io.Writer buffer)
        throws java.io.IOException
    {
        
                                    
                        // Same output as the StringBuffer overload, but any write may throw
                        // IOException, which passes to the caller and can leave a partial element
                        // in the writer.
                        buffer.write("<autocalc");
    

 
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
             
                    if (replacefunction_ != null) {
                buffer.write(" replacefunction=\"");
                buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getReplacefunction())));
                buffer.write("\"");
            }
             

                            {
                        buffer.write(">");
                        
                            buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
                        buffer.write("</autocalc>");
                }
                    
                }
        
    public void makeTextElement(java.io.PrintWriter buffer)
    {
        
                                    
                        // Same output again; PrintWriter print does not throw, so callers must
                        // check the writer's error state themselves.
                        buffer.print("<autocalc");
    

 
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
             
                    if (replacefunction_ != null) {
                buffer.print(" replacefunction=\"");
                buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getReplacefunction())));
                buffer.print("\"");
            }
             

                            {
                        buffer.print(">");
                        
                            buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
                        buffer.print("</autocalc>");
                }
                    
                }
            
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
            
    public String getContentAsString()
    {
        // Passes the raw field through URelaxer.getString, the same conversion applied before
        // escaping during text output.
        return URelaxer.getString(getContent());
    }

                    public String getNameAsString()
    {
        return URelaxer.getString(getName());
    }

                    public String getTypeAsString()
    {
        return URelaxer.getString(getType());
    }

                    public String getReplacefunctionAsString()
    {
        return URelaxer.getString(getReplacefunction());
    }

        
    public void setContentByString(String string)
    {
        setContent(string);
    }

                    public void setNameByString(String string)
    {
        setName(string);
    }

                    public void setTypeByString(String string)
    {
        setType(string);
    }

                    public void setReplacefunctionByString(String string)
    {
        setReplacefunction(string);
    }

    public String toString()
    {
        // Falls back to the default Object form if building the markup throws an Exception, so
        // toString does not propagate such failures.
        try {
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }
    public final IRNode rGetParentRNode()
    {
        return parentRNode_;
    }
    public final void rSetParentRNode(IRNode parentRNode)
    {
        this.parentRNode_ = parentRNode;
    }
    public IRNode[] rGetRNodes()
    {
        // The list is never filled, so this returns a zero-length array, and rSetRContext below
        // has no child nodes to pass the context to.
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[ classNodes.size() ];
        return (IRNode[]) classNodes.toArray(nodes);
    }
    public final RContext rGetRContext()
    {
        return rContext_;
    }
    public final void rSetRContext(RContext rContext)
    {
        // Stores the context here and then pushes it to every node that rGetRNodes returns.
        this.rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for(int i = 0 ; i < contextRNodes.length ; i++){
            contextRNodes[i].rSetRContext(this.rContext_);
        }
    }
    public RContext rGetRContextResolved()
    {
        // Walks up the parent chain until some node has its own context. For example, with no
        // local context and a parent holding context C, this returns C. If no node up to the root
        // has one, the result is null.
        if(rContext_ != null){
            return rContext_;
        }else if(parentRNode_ == null){
            return null;
        }else{
            return parentRNode_.rGetRContextResolved();
        }
    }
    public static boolean isMatch(org.w3c.dom.Element element)
    {
        if(!URelaxer.isTargetElement(element, "autocalc")){
            return false;
        }
        RStack target = new RStack(element);

        boolean matched = false;

                                // Accepts the element only when a fresh RStack over it reports
                                // isEmptyElement true; an element named autocalc that fails this
                                // check is still rejected.
                                if(!target.isEmptyElement()){
                        return false;
                    }
        return true;
    }
    public static boolean isMatch(RStack stack)
    {
        // Peeks without popping, so a false result or a later decision not to build leaves the
        // stack unchanged; a null top element counts as no match.
        org.w3c.dom.Element element = stack.peekElement();
        if(element == null){
            return false;
        }
        return isMatch(element);
    }
    public static boolean isMatchHungry(RStack stack)
    {
        org.w3c.dom.Element element = stack.peekElement();
        if(element == null){
            return false;
        }
        // Pops only on a match, so the stack advances past exactly one element when this returns
        // true and is left untouched otherwise.
        if(isMatch(element)){
            stack.popElement();
            return true;
        }else{
            return false;
        }
    }
}
