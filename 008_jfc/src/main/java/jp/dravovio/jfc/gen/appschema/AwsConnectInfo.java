/*
 * Maps one aws_connect_info XML element to an object holding three string attributes, access_key,
 * secret_key and region, with no text content or child elements. The entry points for files, URIs,
 * URLs, streams and readers build a DOM document and reach init through setup(Element), while the
 * RStack entry point pops the element from a stack the caller is walking. The same values are
 * written back either as a DOM element appended to a parent node or as markup sent to a
 * StringBuffer, Writer or PrintWriter. The static isMatch and isMatchHungry methods test the
 * stack's next element, and the parent and context fields place the object in a tree for context
 * lookup.
 */
package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

public class AwsConnectInfo
    implements java.io.Serializable, java.lang.Cloneable,
    IRNode, jp.dravovio.jfc.gen.appschema.IEnvironmentChoice
{

    /**
     * Each field mirrors one attribute of the element, and every output path leaves out a field
     * that is null.
     */
    private String accessKey_;
    private String secretKey_;
    private String region_;
    /**
     * Tree links used by rGetRContextResolved; setup(AwsConnectInfo) does not copy them and init
     * does not read them from XML.
     */
    private IRNode parentRNode_;
    private RContext rContext_;

    //----------------------------------------------------------------
    // The following constructors are provided for convenience only.
    //----------------------------------------------------------------

    public AwsConnectInfo()
    {
    }

    public AwsConnectInfo(AwsConnectInfo source)
    {
        setup(source);
    }

    /**
     * Pops the stack's top element, so it belongs after a successful isMatch(RStack) check, which
     * only peeks.
     */
    public AwsConnectInfo(RStack stack)
    {
        setup(stack);
    }

    public AwsConnectInfo(org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public AwsConnectInfo(org.w3c.dom.Element element)
    {
        setup(element);
    }

    /**
     * Parses the file and builds from its document element; I/O and parser failures propagate as
     * the declared checked exceptions.
     */
    public AwsConnectInfo(java.io.File file)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(file);
    }

    public AwsConnectInfo(String uri)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(uri);
    }

    public AwsConnectInfo(java.net.URL url)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(url);
    }

    public AwsConnectInfo(java.io.InputStream in)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(in);
    }

    public AwsConnectInfo(org.xml.sax.InputSource is)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(is);
    }

    public AwsConnectInfo(java.io.Reader reader)
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        setup(reader);
    }

    //----------------------------------------------------------------
    // The following group shows setters which will do a deep copy.
    //----------------------------------------------------------------

    public void setup(AwsConnectInfo source)
    {
        // Copies only the three attribute values; strings are immutable, so the copy shares
        // nothing mutable with source.
        setAccessKey(source.getAccessKey());
        setSecretKey(source.getSecretKey());
        setRegion(source.getRegion());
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
        // Consumes the element, advancing the caller's stack by one.
        init(stack.popElement());
    }

    private void init(org.w3c.dom.Element element)
    {
        AppschemaFactory.getFactory();
        RStack _currentStack = new RStack(element);

        // The XML attribute names use underscores while the fields use camel case. The same three
        // names must stay in step here, in makeElement and in each makeTextElement overload.
        accessKey_ = URelaxer.getAttributePropertyAsString(element, "access_key");
        secretKey_ = URelaxer.getAttributePropertyAsString(element, "secret_key");
        region_ = URelaxer.getAttributePropertyAsString(element, "region");
        
    }

    //----------------------------------------------------------------
    // Make a sibling of value.
    //----------------------------------------------------------------

    public Object clone()
    {
        // Copies through the factory, so the runtime class of the result is whatever
        // createAwsConnectInfo returns.
        IAppschemaFactory _factory = AppschemaFactory.getFactory();
        return _factory.createAwsConnectInfo(this);
    }

    public void makeElement(org.w3c.dom.Node parent)
    {
        org.w3c.dom.Document doc;
        // A Document parent creates the element itself; any other node supplies its owner
        // document, which must create the element before it can be appended.
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }

        org.w3c.dom.Element element = doc.createElement("aws_connect_info");

        // Each attribute is set only when non-null, so an object with all fields null produces a
        // bare aws_connect_info element.
        if (accessKey_ != null) {
            URelaxer.setAttributePropertyByString(element, "access_key", accessKey_);
        }

        if (secretKey_ != null) {
            URelaxer.setAttributePropertyByString(element, "secret_key", secretKey_);
        }

        if (region_ != null) {
            URelaxer.setAttributePropertyByString(element, "region", region_);
        }
        
        // Appended as the last child of parent.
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
        // Produces a new document whose root element is this object.
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final String getAccessKey()
    {
        return accessKey_;
    }

    public final void setAccessKey(String accessKey)
    {
        this.accessKey_ = accessKey;
    }


    public final String getSecretKey()
    {
        return secretKey_;
    }

    public final void setSecretKey(String secretKey)
    {
        this.secretKey_ = secretKey;
    }


    public final String getRegion()
    {
        return region_;
    }

    public final void setRegion(String region)
    {
        this.region_ = region;
    }


    public String makeTextDocument()
    {
        // Same markup as makeTextElement(StringBuffer); toString returns this.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    public void makeTextElement(StringBuffer buffer)
    {


        // Writes attributes in the order access_key, secret_key, region, each escaped for a
        // double-quoted value and left out when null. With only region set, the output is
        // <aws_connect_info region="..."></aws_connect_info>. There is never a body, but a
        // separate end tag is always written. The two overloads below emit the same text, so all
        // three must change together.
        buffer.append("<aws_connect_info");


        if (accessKey_ != null) {
            buffer.append(" access_key=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAccessKey())));
            buffer.append("\"");
        }

        if (secretKey_ != null) {
            buffer.append(" secret_key=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getSecretKey())));
            buffer.append("\"");
        }

        if (region_ != null) {
            buffer.append(" region=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getRegion())));
            buffer.append("\"");
        }

        
        buffer.append(">");
        buffer.append("</aws_connect_info>");
    }

    public void makeTextElement(java.io.Writer buffer)
        throws java.io.IOException
    {


        // Identical output to the StringBuffer version; an IOException from any write reaches the
        // caller and may leave a partial element in the writer.
        buffer.write("<aws_connect_info");


        if (accessKey_ != null) {
            buffer.write(" access_key=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAccessKey())));
            buffer.write("\"");
        }

        if (secretKey_ != null) {
            buffer.write(" secret_key=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getSecretKey())));
            buffer.write("\"");
        }

        if (region_ != null) {
            buffer.write(" region=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRegion())));
            buffer.write("\"");
        }

        
        buffer.write(">");
        buffer.write("</aws_connect_info>");
    }

    public void makeTextElement(java.io.PrintWriter buffer)
    {


        // Identical output again; PrintWriter does not throw on I/O errors, so callers check the
        // writer's error state instead.
        buffer.print("<aws_connect_info");


        if (accessKey_ != null) {
            buffer.print(" access_key=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAccessKey())));
            buffer.print("\"");
        }

        if (secretKey_ != null) {
            buffer.print(" secret_key=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getSecretKey())));
            buffer.print("\"");
        }

        if (region_ != null) {
            buffer.print(" region=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRegion())));
            buffer.print("\"");
        }

        
        buffer.print(">");
        buffer.print("</aws_connect_info>");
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


    public String getAccessKeyAsString()
    {
        // Converted by URelaxer.getString, the same step applied before escaping during text
        // output.
        return URelaxer.getString(getAccessKey());
    }

    public String getSecretKeyAsString()
    {
        return URelaxer.getString(getSecretKey());
    }

    public String getRegionAsString()
    {
        return URelaxer.getString(getRegion());
    }


    public void setAccessKeyByString(String string)
    {
        setAccessKey(string);
    }

    public void setSecretKeyByString(String string)
    {
        setSecretKey(string);
    }

    public void setRegionByString(String string)
    {
        setRegion(string);
    }


    public String toString()
    {
        // If building the markup throws an Exception, the default Object form is returned instead.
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
        // The list is built empty, so the array is zero-length and rSetRContext has no children to
        // update.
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
        // Stores the context and forwards it to each node returned by rGetRNodes.
        this.rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for(int i = 0 ; i < contextRNodes.length ; i++){
            contextRNodes[i].rSetRContext(this.rContext_);
        }
    }
    public RContext rGetRContextResolved()
    {
        // The node's own context wins. Otherwise the lookup climbs the parent chain and returns
        // null once it reaches a node with no context and no parent. For example, a null context
        // under a parent holding C resolves to C.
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
        if(!URelaxer.isTargetElement(element, "aws_connect_info")){
            return false;
        }
        RStack target = new RStack(element);

        boolean matched = false;

        
                    // After the name check above, only an element whose fresh RStack reports
                    // isEmptyElement true is accepted.
                    if(!target.isEmptyElement()){
            return false;
        }
        return true;
    }
    public static boolean isMatch(RStack stack)
    {
        // Peeks only; a null top element means no match, and the stack is left as it is.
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
        // Pops exactly one element on a match and leaves the stack unchanged otherwise.
        if(isMatch(element)){
            stack.popElement();
            return true;
        }else{
            return false;
        }
    }
}
