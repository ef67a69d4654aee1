/*
 * Holds one cluster machine record (a name, an address, two optional ports and a flag) and
 * converts it between an XML cluster_machine element and Java values. Every input form (file, URI,
 * URL, stream, reader, document, element or RStack) ends in init, which fills the five fields from
 * the element's attributes. Output goes back as a DOM element through makeElement or as text
 * through the makeTextElement overloads, each writing only the fields that are non-null.
 * Separately, each instance keeps a parent node link and an optional RContext, and context lookups
 * climb the parent chain.
 */
package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

public class ClusterMachine implements java.io.Serializable, java.lang.Cloneable, IRNode {

    /**
     * A null value means the attribute is absent, so makeElement and makeTextElement skip it.
     */
    private java.lang.String machinename_;
    private java.lang.String ipaddr_;
    /**
     * The ports and the flag are boxed so that null can record a missing attribute; the int and
     * boolean getters replace null with -1 or false.
     */
    private java.lang.Integer jmxPort_;
    private java.lang.Integer rmiPort_;
    private java.lang.Boolean thismachine_;
    /**
     * Neither the parent link nor the context is read from or written to XML, and setup(source)
     * does not copy them.
     */
    private IRNode parentRNode_;
    private RContext rContext_;

    /**
     * The two string fields start non-null and are written out even if never set, while both ports
     * and the flag start null and are omitted.
     */
    public ClusterMachine() {
        machinename_ = "";
        ipaddr_ = "";
    }

    public ClusterMachine(jp.dravovio.jfc.gen.appschema.ClusterMachine source) {
        setup(source);
    }

    /**
     * Consumes the stack's top element through setup(RStack).
     */
    public ClusterMachine(RStack target) {
        setup(target);
    }

    public ClusterMachine(org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    public ClusterMachine(org.w3c.dom.Element element) {
        setup(element);
    }

    public ClusterMachine(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file);
    }

    public ClusterMachine(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(uri);
    }

    public ClusterMachine(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(url);
    }

    public ClusterMachine(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    public ClusterMachine(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(is);
    }

    public ClusterMachine(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(reader);
    }

    /**
     * The ports and the flag are copied through the primitive getters, so an unset port on the
     * source becomes -1 on this object and an unset flag becomes false, and all three are then
     * written as attributes.
     */
    public void setup(jp.dravovio.jfc.gen.appschema.ClusterMachine source) {
        setMachinename(source.getMachinename());
        setIpaddr(source.getIpaddr());
        setJmxPort(source.getJmxPort());
        setRmiPort(source.getRmiPort());
        setThismachine(source.getThismachine());
    }

    public void setup(org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element) {
        init(element);
    }

    /**
     * Pops the top element, so the stack advances by one; isMatch(RStack) can test that element
     * first without removing it.
     */
    public void setup(RStack target) {
        init(target.popElement());
    }

    private void init(org.w3c.dom.Element element) {
        jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
        new RStack(element);
        // Each of the five fields is overwritten here, so calling setup on an existing instance
        // replaces all earlier values rather than merging with them.
        machinename_ = URelaxer.getAttributePropertyAsString(element,"machinename");
        ipaddr_ = URelaxer.getAttributePropertyAsString(element,"ipaddr");
        jmxPort_ = URelaxer.getAttributePropertyAsIntObject(element,"jmx_port");
        rmiPort_ = URelaxer.getAttributePropertyAsIntObject(element,"rmi_port");
        thismachine_ = URelaxer.getAttributePropertyAsBooleanObject(element,"thismachine");
    }

    /**
     * The copy is whatever the factory's createClusterMachine builds from this instance, so its
     * exact type depends on which factory is installed.
     */
    public Object clone() {
        jp.dravovio.jfc.gen.appschema.IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
        return factory.createClusterMachine(this);
    }

    public void makeElement(org.w3c.dom.Node parent) {
        org.w3c.dom.Document doc;
        // A Document has no owner document, so it is used directly; any other node supplies the
        // document that creates the new element.
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element;
        element = doc.createElement("cluster_machine");
        if (machinename_ != null ) URelaxer.setAttributePropertyByString(element,"machinename",machinename_);
        if (ipaddr_ != null ) URelaxer.setAttributePropertyByString(element,"ipaddr",ipaddr_);
        if (jmxPort_ != null ) URelaxer.setAttributePropertyByInt(element,"jmx_port",jmxPort_);
        if (rmiPort_ != null ) URelaxer.setAttributePropertyByInt(element,"rmi_port",rmiPort_);
        if (thismachine_ != null ) URelaxer.setAttributePropertyByBoolean(element,"thismachine",thismachine_);
        // The new element is appended after any children the parent already has.
        parent.appendChild(element);
    }

    public void setup(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        // The file is turned into a URL and parsed through the URL overload.
        setup(file.toURL());
    }

    public void setup(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        // Each parsing overload builds a whole document and reads only its root element.
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * Returns a new document whose root element is this record's cluster_machine element.
     */
    public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        this.makeElement(doc);
        return doc;
    }

    public final java.lang.String getMachinename() {
        return machinename_;
    }

    public final void setMachinename(java.lang.String machinename) {
        machinename_ = machinename;
    }

    public final java.lang.String getIpaddr() {
        return ipaddr_;
    }

    public final void setIpaddr(java.lang.String ipaddr) {
        ipaddr_ = ipaddr;
    }

    public int getJmxPort() {
        // A stored -1 cannot be told apart from an unset port here; checkJmxPort or
        // getJmxPortAsInteger tells the two apart.
        if ( jmxPort_ == null) return -1;
        return jmxPort_.intValue();
    }

    /**
     * For example, getJmxPort(9999) returns 9999 when no port is stored and the stored value
     * otherwise.
     */
    public int getJmxPort(int defaultValue) {
        if ( jmxPort_ == null) return defaultValue;
        return jmxPort_.intValue();
    }

    public java.lang.Integer getJmxPortAsInteger() {
        return jmxPort_;
    }

    public boolean checkJmxPort() {
        return (jmxPort_ != null);
    }

    public void setJmxPort(int jmxPort) {
        jmxPort_ = new java.lang.Integer(jmxPort);
    }

    public void setJmxPort(java.lang.Integer jmxPort) {
        jmxPort_ = jmxPort;
    }

    public int getRmiPort() {
        if ( rmiPort_ == null) return -1;
        return rmiPort_.intValue();
    }

    public int getRmiPort(int defaultValue) {
        if ( rmiPort_ == null) return defaultValue;
        return rmiPort_.intValue();
    }

    public java.lang.Integer getRmiPortAsInteger() {
        return rmiPort_;
    }

    public boolean checkRmiPort() {
        return (rmiPort_ != null);
    }

    public void setRmiPort(int rmiPort) {
        rmiPort_ = new java.lang.Integer(rmiPort);
    }

    public void setRmiPort(java.lang.Integer rmiPort) {
        rmiPort_ = rmiPort;
    }

    /**
     * An unset flag reads as false, the same as an explicit false; checkThismachine separates the
     * two.
     */
    public boolean getThismachine() {
        if ( thismachine_ == null) return false;
        return thismachine_.booleanValue();
    }

    public boolean getThismachine(boolean defaultValue) {
        if ( thismachine_ == null) return defaultValue;
        return thismachine_.booleanValue();
    }

    public java.lang.Boolean getThismachineAsBoolean() {
        return thismachine_;
    }

    public boolean checkThismachine() {
        return (thismachine_ != null);
    }

    public void setThismachine(boolean thismachine) {
        thismachine_ = new java.lang.Boolean(thismachine);
    }

    public void setThismachine(java.lang.Boolean thismachine) {
        thismachine_ = thismachine;
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Attributes are written in a fixed order, and only the two string values pass through
     * escapeAttrQuot. For example, machinename "a" with jmx_port 8080 and everything else null
     * gives <cluster_machine machinename="a" jmx_port="8080"></cluster_machine>.
     */
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<cluster_machine");
        if (machinename_ != null) {
            buffer.append(" machinename=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getMachinename())));
            buffer.append("\"");
        }
        if (ipaddr_ != null) {
            buffer.append(" ipaddr=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getIpaddr())));
            buffer.append("\"");
        }
        if (jmxPort_ != null) {
            buffer.append(" jmx_port=\"");
            // The null check above guarantees a stored port, so the -1 fallback is never written
            // here.
            buffer.append(URelaxer.getString(this.getJmxPort()));
            buffer.append("\"");
        }
        if (rmiPort_ != null) {
            buffer.append(" rmi_port=\"");
            buffer.append(URelaxer.getString(this.getRmiPort()));
            buffer.append("\"");
        }
        if (thismachine_ != null) {
            buffer.append(" thismachine=\"");
            buffer.append(URelaxer.getString(this.getThismachine()));
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append("</cluster_machine>");
    }

    /**
     * Produces the same text as the StringBuffer overload; IOExceptions from the writer propagate
     * and may leave a partial element written.
     */
    public void makeTextElement(final java.io.Writer buffer) throws java.io.IOException {
        buffer.write("<cluster_machine");
        if (machinename_ != null) {
            buffer.write(" machinename=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getMachinename())));
            buffer.write("\"");
        }
        if (ipaddr_ != null) {
            buffer.write(" ipaddr=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getIpaddr())));
            buffer.write("\"");
        }
        if (jmxPort_ != null) {
            buffer.write(" jmx_port=\"");
            buffer.write(URelaxer.getString(this.getJmxPort()));
            buffer.write("\"");
        }
        if (rmiPort_ != null) {
            buffer.write(" rmi_port=\"");
            buffer.write(URelaxer.getString(this.getRmiPort()));
            buffer.write("\"");
        }
        if (thismachine_ != null) {
            buffer.write(" thismachine=\"");
            buffer.write(URelaxer.getString(this.getThismachine()));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write("</cluster_machine>");
    }

    /**
     * Same text again; PrintWriter does not throw, so write failures show only through its
     * checkError.
     */
    public void makeTextElement(final java.io.PrintWriter buffer) {
        buffer.print("<cluster_machine");
        if (machinename_ != null) {
            buffer.print(" machinename=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getMachinename())));
            buffer.print("\"");
        }
        if (ipaddr_ != null) {
            buffer.print(" ipaddr=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getIpaddr())));
            buffer.print("\"");
        }
        if (jmxPort_ != null) {
            buffer.print(" jmx_port=\"");
            buffer.print(URelaxer.getString(this.getJmxPort()));
            buffer.print("\"");
        }
        if (rmiPort_ != null) {
            buffer.print(" rmi_port=\"");
            buffer.print(URelaxer.getString(this.getRmiPort()));
            buffer.print("\"");
        }
        if (thismachine_ != null) {
            buffer.print(" thismachine=\"");
            buffer.print(URelaxer.getString(this.getThismachine()));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print("</cluster_machine>");
    }

    public void makeTextAttribute(final StringBuffer buffer) {
    }

    public void makeTextAttribute(final java.io.Writer buffer) throws java.io.IOException {
    }

    public void makeTextAttribute(final java.io.PrintWriter buffer) {
    }

    public java.lang.String getMachinenameAsString() {
        return URelaxer.getString(this.getMachinename());
    }

    public java.lang.String getIpaddrAsString() {
        return URelaxer.getString(this.getIpaddr());
    }

    /**
     * With no port stored, the string is built from -1.
     */
    public java.lang.String getJmxPortAsString() {
        return URelaxer.getString(this.getJmxPort());
    }

    public java.lang.String getRmiPortAsString() {
        return URelaxer.getString(this.getRmiPort());
    }

    public java.lang.String getThismachineAsString() {
        return URelaxer.getString(this.getThismachine());
    }

    /**
     * The string is stored as is, so passing null makes the name absent again.
     */
    public void setMachinenameByString(java.lang.String string) {
        this.setMachinename(string);
    }

    public void setIpaddrByString(java.lang.String string) {
        this.setIpaddr(string);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric input such as "80a",
     * and the stored port is then left unchanged.
     */
    public void setJmxPortByString(java.lang.String string) {
        this.setJmxPort(java.lang.Integer.parseInt(string));
    }

    public void setRmiPortByString(java.lang.String string) {
        this.setRmiPort(java.lang.Integer.parseInt(string));
    }

    public void setThismachineByString(java.lang.String string) {
        // The Boolean constructor yields true only for "true" in any letter case; "yes", "1" or
        // null all store false.
        this.setThismachine(new java.lang.Boolean(string).booleanValue());
    }

    /**
     * If text building throws, the default Object representation is returned instead of the XML
     * text.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	/**
	 * The parent link is kept only for rGetRContextResolved to climb.
	 */
	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * The list is never filled, so the result is always a zero-length array.
	 */
	public IRNode[] rGetRNodes() {
		final List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * The context is stored first and then passed to every node from rGetRNodes; with the empty
     * array shown above, only this object's field changes.
     */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        // set children.
        final IRNode[] contextRNodes = this.rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Returns the nearest context up the chain: if this node has none but its parent holds context
     * C, C is returned; a root without a context yields null.
     */
    public RContext rGetRContextResolved() {
        // first check context.
        if ( rContext_ != null) return rContext_;
        // second delegate to parent.
        if ( parentRNode_ == null) return null;
        return parentRNode_.rGetRContextResolved();
    }


    /**
     * The element must be the cluster_machine target and the RStack built over it must report an
     * empty element; otherwise the result is false.
     */
    public static boolean isMatch(org.w3c.dom.Element element) {
        if (!jp.dravovio.jfc.gen.appschema.URelaxer.isTargetElement(element, "cluster_machine")) return false;
        final jp.dravovio.jfc.gen.appschema.RStack target = new jp.dravovio.jfc.gen.appschema.RStack(element);
        if (!target.isEmptyElement()) return false;
        return true;
    }

    /**
     * Peeks without consuming, so the stack is unchanged whatever the result; an empty stack gives
     * false.
     */
    public static boolean isMatch(jp.dravovio.jfc.gen.appschema.RStack target) {
        final org.w3c.dom.Element element = target.peekElement();
        if (element == null) return false;
        return isMatch(element);
    }

    /**
     * Pops the top element only when it matches, so on false the stack is left as it was.
     */
    public static boolean isMatchHungry(jp.dravovio.jfc.gen.appschema.RStack target) {
        final org.w3c.dom.Element element = target.peekElement();
        if (element == null) return false;
        if (isMatch(element)) {
            target.popElement();
            return true;
        }
        return false;
    }


}
