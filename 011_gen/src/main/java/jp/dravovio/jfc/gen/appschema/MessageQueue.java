/*
 * Holds one messageQueue configuration record with seven optional attributes (host, port,
 * username, password, createQueues, enableJob, listenJobQueues) and converts it between a DOM
 * element and XML text. Data comes in through the constructors or setup overloads: files, URIs,
 * URLs, streams, sources and readers are parsed to a Document, then to its root element, and
 * finally to init, which reads each attribute into a field. Data goes out through makeElement and
 * makeDocument, which build DOM nodes, or through the makeTextElement overloads, which write the
 * same attributes as text. A null field means the attribute is absent, and both output paths omit
 * it. The parent node and context links form a tree that rGetRContextResolved walks upward.
 */
package jp.dravovio.jfc.gen.appschema;

public class MessageQueue implements java.io.Serializable, Cloneable, IRNode, IEnvironmentChoice {
	// プロパティ
	private String host_;
	/**
	 * Boxed so that null can mean the attribute is absent; checkPort tests for that case, and
	 * getPort maps it to -1.
	 */
	private Integer port_;
	private String username_;
	private String password_;
	private String createQueues_;
	/**
	 * Boxed for the same reason as port_: null means absent, and getEnableJob reports false for
	 * it.
	 */
	private Boolean enableJob_;
	private String listenJobQueues_;

	/**
	 * Tree link used only by rGetRContextResolved. It is not written to XML and not copied by
	 * setup(MessageQueue).
	 */
	private IRNode parentRNode_;
	private RContext rContext_;

	// コンストラクタ
	public MessageQueue() {
	}
	public MessageQueue(MessageQueue source) {
		setup(source);
	}
	public MessageQueue(RStack stack) {
		setup(stack);
	}
	public MessageQueue(org.w3c.dom.Document doc) {
		// Only the document's root element is read; anything outside it is ignored.
		setup(doc.getDocumentElement());
	}
	public MessageQueue(org.w3c.dom.Element element) {
		setup(element);
	}
	public MessageQueue(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(file);
	}
	public MessageQueue(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(uri);
	}
	public MessageQueue(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(url);
	}
	public MessageQueue(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(in);
	}
	public MessageQueue(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(is);
	}
	public MessageQueue(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup(reader);
	}

	// セットアップ
	public void setup(MessageQueue source) {
		// Copies through the boxed getters for port and enableJob so an absent value stays null.
		// Using getPort() would instead store -1 as if it had been set. The parent node and
		// context are not copied.
		setHost( source.getHost() );
		setPort( source.getPortAsInteger() );
		setUsername( source.getUsername() );
		setPassword( source.getPassword() );
		setCreateQueues( source.getCreateQueues() );
		setEnableJob( source.getEnableJobAsBoolean() );
		setListenJobQueues( source.getListenJobQueues() );
	}
	public void setup(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}
	public void setup(org.w3c.dom.Element element) {
		init(element);
	}
	public void setup(RStack stack) {
		// Pops the element, so it is consumed from the stack. isMatch(stack) only peeks, which
		// lets a caller test the element before committing to it here.
		init( stack.popElement() );
	}
	private void init(org.w3c.dom.Element element) {
		AppschemaFactory.getFactory();
		RStack target = new RStack(element);
		// Every field is assigned from the element's attribute of the same name. A second setup
		// call therefore replaces all seven values instead of merging with the earlier ones.
		host_ = URelaxer.getAttributePropertyAsString(element,"host");
		port_ = URelaxer.getAttributePropertyAsIntObject(element,"port");
		username_ = URelaxer.getAttributePropertyAsString(element,"username");
		password_ = URelaxer.getAttributePropertyAsString(element,"password");
		createQueues_ = URelaxer.getAttributePropertyAsString(element,"createQueues");
		enableJob_ = URelaxer.getAttributePropertyAsBooleanObject(element,"enableJob");
		listenJobQueues_ = URelaxer.getAttributePropertyAsString(element,"listenJobQueues");
	}

	// clone
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// Returns whatever the factory builds from this instance, so the concrete type of the
		// clone is decided by the factory.
		return factory.createMessageQueue(this);
	}

	public void makeElement(org.w3c.dom.Node parent) {
		org.w3c.dom.Document doc;
		// A DOM Document node's getOwnerDocument returns null, so a Document parent must be used
		// directly to create the element.
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element element = doc.createElement("messageQueue");
		// Each attribute is set only when its field is non-null, so a value that was absent on
		// input stays absent on output.
		if ( host_ != null ) {
			URelaxer.setAttributePropertyByString(element,"host",host_);
		}
		if ( port_ != null ) {
			URelaxer.setAttributePropertyByInt(element,"port",port_);
		}
		if ( username_ != null ) {
			URelaxer.setAttributePropertyByString(element,"username",username_);
		}
		if ( password_ != null ) {
			URelaxer.setAttributePropertyByString(element,"password",password_);
		}
		if ( createQueues_ != null ) {
			URelaxer.setAttributePropertyByString(element,"createQueues",createQueues_);
		}
		if ( enableJob_ != null ) {
			URelaxer.setAttributePropertyByBoolean(element,"enableJob",enableJob_);
		}
		if ( listenJobQueues_ != null ) {
			URelaxer.setAttributePropertyByString(element,"listenJobQueues",listenJobQueues_);
		}
		// The new element becomes the last child of parent; when parent is a fresh Document it
		// becomes the root.
		parent.appendChild(element);
	}

	public void setup(java.io.File file)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( file.toURL() );
	}
	public void setup(String uri)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument(uri,0) );
	}
	public void setup(java.net.URL url)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument(url,0) );
	}
	public void setup(java.io.InputStream in)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument(in,0) );
	}
	public void setup(org.xml.sax.InputSource is)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument(is,0) );
	}
	public void setup(java.io.Reader reader)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument(reader,0) );
	}
	public org.w3c.dom.Document makeDocument()
	throws javax.xml.parsers.ParserConfigurationException {
		// Starts from a new empty document, and makeElement then attaches this record as its root
		// element.
		org.w3c.dom.Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	// Object プロパティアクセス
	public final String getHost() {
		return host_;
	}
	public final void setHost(String host) {
		host_ = host;
	}
	//--------------------------------------------------------------------//
	// get プロパティ
	//--------------------------------------------------------------------//
	public int getPort() {
		// An absent port gives -1. For example, with port_ null getPort() returns -1, while with
		// port_ set to 9000 it returns 9000.
		if (port_ == null) {
			return -1;
		}
		return port_.intValue();
	}

	public int getPort(int port) {
		// The caller's default is used only when the attribute is absent. With port_ null,
		// getPort(9000) returns 9000; with port_ set to 1234 it returns 1234 and the argument is
		// ignored.
		if (port_ == null) {
			return port;
		}
		return port_.intValue();
	}

	public Integer getPortAsInteger() {
		return port_;
	}

	public boolean checkPort() {
		return port_ != null;
	}
	//--------------------------------------------------------------------//
	// set プロパティ
	//--------------------------------------------------------------------//
	public void setPort(int port) {
		port_ = new Integer(port);
	}

	public void setPort(Integer port) {
		port_ = port;
	}
	// オブジェクト本体
	public final String getUsername() {
		return username_;
	}
	public final void setUsername(String username) {
		username_ = username;
	}
	// オブジェクト本体
	public final String getPassword() {
		return password_;
	}
	public final void setPassword(String password) {
		password_ = password;
	}
	// オブジェクト本体
	public final String getCreateQueues() {
		return createQueues_;
	}
	public final void setCreateQueues(String createQueues) {
		createQueues_ = createQueues;
	}
	//--------------------------------------------------------------------//
	// get プロパティ
	//--------------------------------------------------------------------//
	public boolean getEnableJob() {
		if (enableJob_ == null) {
			// An absent enableJob reads as false, which cannot be told apart from an explicit
			// false without checkEnableJob.
			return false;
		}
		return enableJob_.booleanValue();
	}

	public boolean getEnableJob(boolean enableJob) {
		if (enableJob_ == null) {
			// As with getPort(int), the argument is returned only when the field is null.
			return enableJob;
		}
		return enableJob_.booleanValue();
	}

	public Boolean getEnableJobAsBoolean() {
		return enableJob_;
	}

	public boolean checkEnableJob() {
		return enableJob_ != null;
	}
	//--------------------------------------------------------------------//
	// set プロパティ
	//--------------------------------------------------------------------//
	public void setEnableJob(boolean enableJob) {
		enableJob_ = new Boolean(enableJob);
	}

	public void setEnableJob(Boolean enableJob) {
		enableJob_ = enableJob;
	}
	// オブジェクト本体
	public final String getListenJobQueues() {
		return listenJobQueues_;
	}
	public final void setListenJobQueues(String listenJobQueues) {
		listenJobQueues_ = listenJobQueues;
	}

	public String makeTextDocument() {
		// Builds the whole element as one string through the StringBuffer overload of
		// makeTextElement.
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(StringBuffer buffer) {
		// The attributes are written in a fixed order and null fields are skipped. String values
		// pass through escapeAttrQuot; port and enableJob are written unescaped from their
		// primitive getters. With every field null the output is exactly
		// <messageQueue></messageQueue>.
		buffer.append("<messageQueue");
		if (host_ != null) {
			buffer.append(" host=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getHost())));
			buffer.append("\"");
		}
		if (port_ != null) {
			buffer.append(" port=\"");
			buffer.append(URelaxer.getString(getPort()));
			buffer.append("\"");
		}
		if (username_ != null) {
			buffer.append(" username=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUsername())));
			buffer.append("\"");
		}
		if (password_ != null) {
			buffer.append(" password=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
			buffer.append("\"");
		}
		if (createQueues_ != null) {
			buffer.append(" createQueues=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateQueues())));
			buffer.append("\"");
		}
		if (enableJob_ != null) {
			buffer.append(" enableJob=\"");
			buffer.append(URelaxer.getString(getEnableJob()));
			buffer.append("\"");
		}
		if (listenJobQueues_ != null) {
			buffer.append(" listenJobQueues=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getListenJobQueues())));
			buffer.append("\"");
		}
		buffer.append(">");
		// An explicit end tag is always written instead of a self-closing tag, since this element
		// never has content.
		buffer.append("</messageQueue>");
	}

	public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
		// Same attribute order and escaping as the StringBuffer version; only the output sink
		// differs, and IOException from the Writer propagates.
		buffer.write("<messageQueue");
		if (host_ != null) {
			buffer.write(" host=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getHost())));
			buffer.write("\"");
		}
		if (port_ != null) {
			buffer.write(" port=\"");
			buffer.write(URelaxer.getString(getPort()));
			buffer.write("\"");
		}
		if (username_ != null) {
			buffer.write(" username=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUsername())));
			buffer.write("\"");
		}
		if (password_ != null) {
			buffer.write(" password=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
			buffer.write("\"");
		}
		if (createQueues_ != null) {
			buffer.write(" createQueues=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateQueues())));
			buffer.write("\"");
		}
		if (enableJob_ != null) {
			buffer.write(" enableJob=\"");
			buffer.write(URelaxer.getString(getEnableJob()));
			buffer.write("\"");
		}
		if (listenJobQueues_ != null) {
			buffer.write(" listenJobQueues=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getListenJobQueues())));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write("</messageQueue>");
	}

	public void makeTextElement(java.io.PrintWriter buffer) {
		// Same output as the other two overloads, printed to a PrintWriter, which raises no
		// IOException.
		buffer.print("<messageQueue");
		if (host_ != null) {
			buffer.print(" host=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getHost())));
			buffer.print("\"");
		}
		if (port_ != null) {
			buffer.print(" port=\"");
			buffer.print(URelaxer.getString(getPort()));
			buffer.print("\"");
		}
		if (username_ != null) {
			buffer.print(" username=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUsername())));
			buffer.print("\"");
		}
		if (password_ != null) {
			buffer.print(" password=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
			buffer.print("\"");
		}
		if (createQueues_ != null) {
			buffer.print(" createQueues=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCreateQueues())));
			buffer.print("\"");
		}
		if (enableJob_ != null) {
			buffer.print(" enableJob=\"");
			buffer.print(URelaxer.getString(getEnableJob()));
			buffer.print("\"");
		}
		if (listenJobQueues_ != null) {
			buffer.print(" listenJobQueues=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getListenJobQueues())));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print("</messageQueue>");
	}

	public void makeTextAttribute(StringBuffer buffer) {
	}

	public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException {
	}

	public void makeTextAttribute(java.io.PrintWriter buffer) {
	}

	//--------------------------------------------------------------------//
	// get プロパティ
	//--------------------------------------------------------------------//
	public String getHostAsString() {
		return URelaxer.getString(getHost());
	}
	public String getPortAsString() {
		// Goes through getPort(), so an absent port turns into the text form of -1 rather than a
		// missing value.
		return URelaxer.getString(getPort());
	}
	public String getUsernameAsString() {
		return URelaxer.getString(getUsername());
	}
	public String getPasswordAsString() {
		return URelaxer.getString(getPassword());
	}
	public String getCreateQueuesAsString() {
		return URelaxer.getString(getCreateQueues());
	}
	public String getEnableJobAsString() {
		// Goes through getEnableJob(), so an absent value turns into the text form of false.
		return URelaxer.getString(getEnableJob());
	}
	public String getListenJobQueuesAsString() {
		return URelaxer.getString(getListenJobQueues());
	}

	//--------------------------------------------------------------------//
	// set プロパティ
	//--------------------------------------------------------------------//
	public void setHostByString(String string) {
		setHost( string );
	}
	//--------------------------------------------------------------------//
	// set プロパティ
	//--------------------------------------------------------------------//
	public void setPortByString(String string) {
		// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and
		// also for text with surrounding spaces such as " 9000"; the field is left unchanged in
		// that case.
		setPort( Integer.parseInt(string) );
	}
	//--------------------------------------------------------------------//
	// set プロパティ
	//--------------------------------------------------------------------//
	public void setUsernameByString(String string) {
		setUsername( string );
	}
	//--------------------------------------------------------------------//
	// set プロパティ
	//--------------------------------------------------------------------//
	public void setPasswordByString(String string) {
		setPassword( string );
	}
	//--------------------------------------------------------------------//
	// set プロパティ
	//--------------------------------------------------------------------//
	public void setCreateQueuesByString(String string) {
		setCreateQueues( string );
	}
	//--------------------------------------------------------------------//
	// set プロパティ
	//--------------------------------------------------------------------//
	public void setEnableJobByString(String string) {
		// Boolean parsing is true only for "true" in any letter case. For example "TRUE" gives
		// true, while "yes", "1" and null all give false, so this setter never leaves the field
		// null.
		setEnableJob( new Boolean(string).booleanValue() );
	}
	//--------------------------------------------------------------------//
	// set プロパティ
	//--------------------------------------------------------------------//
	public void setListenJobQueuesByString(String string) {
		setListenJobQueues( string );
	}

	public String toString() {
		// Any exception while building the text falls back to Object's default identity string, so
		// toString never throws from here.
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}


	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}
	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	// 構造ノードの取得
	public IRNode[] rGetRNodes() {
		// The list is never filled, so the returned array has length zero.
		java.util.List classNodes = new java.util.ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}

	public final RContext rGetRContext() {
		return rContext_;
	}
	public final void rSetRContext(RContext rContext) {
		// Stores the context and then pushes it to each node from rGetRNodes; with the empty array
		// that method returns, only this node is updated.
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i=0; i<contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	public RContext rGetRContextResolved() {
		// A context set on this node wins. Otherwise the lookup goes to the parent, recursively,
		// and gives null when the top of the chain has none. For example, a node with no context
		// whose parent holds context C returns C.
		if ( rContext_ != null ) {
			return rContext_;
		}
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}


	// マッチ
	static public boolean isMatch(org.w3c.dom.Element element) {
		// The tag must be messageQueue, and then the element must also count as empty for RStack.
		// Otherwise the result is false.
		if ( ! URelaxer.isTargetElement(element,"messageQueue") ) {
			return false;
		}
		RStack target = new RStack(element);
		boolean match = false;
		if (target.isEmptyElement()) {
		} else {
			return false;
		}
		return true;
	}

	// マッチ
	static public boolean isMatch(RStack stack) {
		// Peeks without popping, so the stack is unchanged whatever the result; a null top element
		// gives false.
		org.w3c.dom.Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}

	// マッチしたらpopしマッチする
	static public boolean isMatchHungry(RStack stack) {
		org.w3c.dom.Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		if ( isMatch(element) ) {
			// The element is popped only after a successful match, so a failed check leaves the
			// stack as it was for the next candidate.
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}
}
