/*
 * Maps one XML element, with an int id attribute and seven attributes kept in the base class, to
 * and from DOM trees, XML text, path lists and a property-list interface. Each constructor hands
 * its input to a matching setup overload. Files, URIs, URLs, streams and readers are parsed by
 * UJAXP into a Document, whose root element goes to init, which reads every attribute at once.
 * Output goes the other way: makeElement builds DOM nodes and the makeTextElement overloads write
 * markup. The element name comes from the abstract getElementName, so concrete subclasses decide
 * which tag is read and written.
 */
package jp.dravovio.jfc.model;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
abstract public class JFCPresentationModelitemStorerefInt extends JFCPresentationModelitemStorerefBase implements java.io.Serializable, Cloneable {

	// fields

	@javax.xml.bind.annotation.XmlAttribute(name="id")
		protected
	int	id_;

	// constructor

	/**
		create new object
	*/

	public JFCPresentationModelitemStorerefInt () {
	}

	/**
		duplicate
	*/

	public JFCPresentationModelitemStorerefInt (JFCPresentationModelitemStorerefInt source) {
		// Goes through the accessor-based copy in setup, so the new object gets the source's id
		// and the inherited attributes.
		setup (source);
	}

	/**
	 * Consumes one element from the stack; the stack is left with that element removed.
	 */
	public JFCPresentationModelitemStorerefInt (RStack stack) {
		setup (stack);
	}

	public JFCPresentationModelitemStorerefInt (org.w3c.dom.Document doc) {
		// Only the root element is read; nothing else in the document is looked at.
		setup (doc.getDocumentElement ());
	}

	public JFCPresentationModelitemStorerefInt (org.w3c.dom.Element element) {
		setup (element);
	}

	public JFCPresentationModelitemStorerefInt (java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (file);
	}

	public JFCPresentationModelitemStorerefInt (String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (uri);
	}

	public JFCPresentationModelitemStorerefInt (java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (url);
	}

	public JFCPresentationModelitemStorerefInt (java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (in);
	}

	public JFCPresentationModelitemStorerefInt (org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (is);
	}

	public JFCPresentationModelitemStorerefInt (java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (reader);
	}

	/**
		duplicate
	*/

	public void setup (JFCPresentationModelitemStorerefInt source) {
		// Copies attribute by attribute through getters and setters, and does not compare element
		// names, so any instance of this type can be a source.
		setId (source.getId ());
		setNoId (source.getNoId ());
		setPriority (source.getPriority ());
		setContent (source.getContent ());
		setChoose (source.getChoose ());
		setInvalid (source.getInvalid ());
		setErrorcode (source.getErrorcode ());
		setLabel (source.getLabel ());
	}

	public void setup (org.w3c.dom.Document doc) {
		setup (doc.getDocumentElement ());
	}

	public void setup (org.w3c.dom.Element element) {
		init (element);
	}

	public void setup (RStack stack) {
		init (stack.popElement ());
	}

	protected void init (org.w3c.dom.Element element){
		// Replaces all eight fields, present or not. Here id becomes a primitive int, while
		// priority is read as an object, so a missing priority can stay null, which the writers
		// test for.
		id_ = URelaxer.getAttributePropertyAsInt (element, "id");
		noId_ = URelaxer.getAttributePropertyAsBoolean (element, "noId");
		priority_ = URelaxer.getAttributePropertyAsIntObject (element, "priority");
		content_ = URelaxer.getAttributePropertyAsString (element, "content");
		choose_ = URelaxer.getAttributePropertyAsBoolean (element, "choose");
		invalid_ = URelaxer.getAttributePropertyAsBoolean (element, "invalid");
		errorcode_ = URelaxer.getAttributePropertyAsString (element, "errorcode");
		label_ = URelaxer.getAttributePropertyAsString (element, "label");
	}

	/**
	 * The parent may be the Document itself, which makes the new element the root, or any node in
	 * a document, whose owner document then creates the element.
	 */
	public void makeElement (org.w3c.dom.Node parent) {
		org.w3c.dom.Document doc;
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document) parent;
		} else {
			doc = parent.getOwnerDocument ();
		}
		org.w3c.dom.Element element = doc.createElement (getElementName ());
		// Id and the three booleans are always written; priority, content, errorcode and label are
		// written only when not null.
		URelaxer.setAttributePropertyByInt (element, "id", id_);
		URelaxer.setAttributePropertyByBoolean (element, "noId", noId_);
		if (priority_ != null) {
			URelaxer.setAttributePropertyByInt (element, "priority", priority_);
		}
		if (content_ != null) {
			URelaxer.setAttributePropertyByString (element, "content", content_);
		}
		URelaxer.setAttributePropertyByBoolean (element, "choose", choose_);
		URelaxer.setAttributePropertyByBoolean (element, "invalid", invalid_);
		if (errorcode_ != null) {
			URelaxer.setAttributePropertyByString (element, "errorcode", errorcode_);
		}
		if (label_ != null) {
			URelaxer.setAttributePropertyByString (element, "label", label_);
		}
		// Attached only after all attributes are set, so the parent never holds a half-built
		// element.
		parent.appendChild (element);
	}

	public void setup (java.io.File file
	) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// Turns the file into a URL and reuses the URL path, so a file and a URL go through the
		// same parsing.
		setup (file.toURI ().toURL ());
	}

	public void setup (String uri
	) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// The parsed document goes to the Document overload, which then reads its root element.
		setup (UJAXP.getDocument (uri, 0));
	}

	public void setup (java.net.URL url
	) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (UJAXP.getDocument (url, 0));
	}

	public void setup (java.io.InputStream in
	) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (UJAXP.getDocument (in, 0));
	}

	public void setup (org.xml.sax.InputSource is
	) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (UJAXP.getDocument (is, 0));
	}

	public void setup (java.io.Reader reader
	) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup (UJAXP.getDocument (reader, 0));
	}

	public org.w3c.dom.Document makeDocument (
	) throws javax.xml.parsers.ParserConfigurationException {
		// Because the new document is passed as the parent, makeElement makes this element its
		// root.
		org.w3c.dom.Document doc = UJAXP.makeDocument ();
		makeElement (doc);
		return doc;
	}

	// accessor

	public int getId () { return id_; }
	public void setId (int id) { this.id_ = id; }

	// make text

	public String makeTextDocument () {
		// Builds the whole markup in memory; the result is the same text the Writer and
		// PrintWriter overloads produce.
		StringBuffer buffer = new StringBuffer ();
		makeTextElement (buffer);
		return new String (buffer);
	}

	public void makeTextElement (StringBuffer buffer) {
		// Writes an empty element as a start tag and a matching end tag. Only the string
		// attributes go through escapeAttrQuot; numbers and booleans are written as
		// URelaxer.getString returns them, in the same order and with the same null tests as
		// makeElement.
		buffer.append ("<" + getElementName ());
		buffer.append (" id=\"" + URelaxer.getString (getId ()) + "\"");
		buffer.append (" noId=\"" + URelaxer.getString (getNoId ()) + "\"");
		if (priority_ != null) {
			buffer.append (" priority=\"" + URelaxer.getString (getPriority ()) + "\"");
		}
		if (content_ != null) {
			buffer.append (" content=\"" + URelaxer.escapeAttrQuot (URelaxer.getString (getContent ())) + "\"");
		}
		buffer.append (" choose=\"" + URelaxer.getString (getChoose ()) + "\"");
		buffer.append (" invalid=\"" + URelaxer.getString (getInvalid ()) + "\"");
		if (errorcode_ != null) {
			buffer.append (" errorcode=\"" + URelaxer.escapeAttrQuot (URelaxer.getString (getErrorcode ())) + "\"");
		}
		if (label_ != null) {
			buffer.append (" label=\"" + URelaxer.escapeAttrQuot (URelaxer.getString (getLabel ())) + "\"");
		}
		buffer.append (">");
		buffer.append ("</" + getElementName () + ">");
	}

	/**
	 * Same output as the StringBuffer version. An IOException from the writer stops it at once, so
	 * part of the element may already be written.
	 */
	public void makeTextElement (java.io.Writer buffer)
	throws java.io.IOException {
		buffer.write ("<" + getElementName ());
		buffer.write (" id=\"" + URelaxer.getString (getId ()) + "\"");
		buffer.write (" noId=\"" + URelaxer.getString (getNoId ()) + "\"");
		if (priority_ != null) {
			buffer.write (" priority=\"" + URelaxer.getString (getPriority ()) + "\"");
		}
		if (content_ != null) {
			buffer.write (" content=\"" + URelaxer.escapeAttrQuot (URelaxer.getString (getContent ())) + "\"");
		}
		buffer.write (" choose=\"" + URelaxer.getString (getChoose ()) + "\"");
		buffer.write (" invalid=\"" + URelaxer.getString (getInvalid ()) + "\"");
		if (errorcode_ != null) {
			buffer.write (" errorcode=\"" + URelaxer.escapeAttrQuot (URelaxer.getString (getErrorcode ())) + "\"");
		}
		if (label_ != null) {
			buffer.write (" label=\"" + URelaxer.escapeAttrQuot (URelaxer.getString (getLabel ())) + "\"");
		}
		buffer.write (">");
		buffer.write ("</" + getElementName () + ">");
	}

	/**
	 * Same output again. PrintWriter methods do not throw IOException, so a caller must use
	 * checkError to learn of a failed write.
	 */
	public void makeTextElement (java.io.PrintWriter buffer) {
		buffer.print ("<" + getElementName ());
		buffer.print (" id=\"" + URelaxer.getString (getId ()) + "\"");
		buffer.print (" noId=\"" + URelaxer.getString (getNoId ()) + "\"");
		if (priority_ != null) {
			buffer.print (" priority=\"" + URelaxer.getString (getPriority ()) + "\"");
		}
		if (content_ != null) {
			buffer.print (" content=\"" + URelaxer.escapeAttrQuot (URelaxer.getString (getContent ())) + "\"");
		}
		buffer.print (" choose=\"" + URelaxer.getString (getChoose ()) + "\"");
		buffer.print (" invalid=\"" + URelaxer.getString (getInvalid ()) + "\"");
		if (errorcode_ != null) {
			buffer.print (" errorcode=\"" + URelaxer.escapeAttrQuot (URelaxer.getString (getErrorcode ())) + "\"");
		}
		if (label_ != null) {
			buffer.print (" label=\"" + URelaxer.escapeAttrQuot (URelaxer.getString (getLabel ())) + "\"");
		}
		buffer.print (">");
		buffer.print ("</" + getElementName () + ">");
	}

	/**
	 * Writes nothing: makeTextElement writes all attributes of this type itself.
	 */
	public void makeTextAttribute (StringBuffer buffer) {
	}

	public void makeTextAttribute (java.io.Writer buffer)
	throws java.io.IOException {
	}

	public void makeTextAttribute (java.io.PrintWriter buffer) {
	}

	// RStack/RString

	public String getIdAsString () {
		return URelaxer.getString (getId ());
	}

	public void setIdByString (String string) {
		// Throws NumberFormatException for text that is not a decimal int, for example "4.2" or
		// null, and then leaves id unchanged; "42" sets id to 42.
		setId (Integer.parseInt (string));
	}

	// misc.

	@Override
	public String toString () {
		// If building the text throws, for example from a subclass's getElementName, the
		// superclass's toString is returned so that printing the object never fails.
		try {
			return makeTextDocument ();
		} catch (Exception ex) {
			return super.toString ();
		}
	}

	// element name

	abstract public String getElementName ();

	// path

	public void setup (java.util.Map map) {
		// Wraps the map in an RPathList so that maps and path lists share one reading path.
		setup (new RPathList (map));
	}

	public void setup (RPathList paths) {
		// Switches the path list to the context of this element's name first, so the "@..." keys
		// below are looked up for this element.
		paths = paths.newContext (getElementName ());
		String string;
		// attribute
		string = paths.getValue ("@id");
		// Only keys that are present overwrite a field; absent ones keep their current values,
		// unlike init, which replaces all of them.
		if (string != null) setId (Integer.parseInt (string));
		string = paths.getValue ("@noId");
		// new Boolean(String) is true only for "true" in any letter case, so "yes" or "1" give
		// false rather than an error.
		if (string != null) setNoId (new Boolean (string));
		string = paths.getValue ("@priority");
		// Non-numeric priority text throws NumberFormatException; attributes set above it stay
		// set, and those below it are not read.
		if (string != null) setPriority (Integer.parseInt (string));
		string = paths.getValue ("@content");
		if (string != null) setContent (string);
		string = paths.getValue ("@choose");
		if (string != null) setChoose (new Boolean (string));
		string = paths.getValue ("@invalid");
		if (string != null) setInvalid (new Boolean (string));
		string = paths.getValue ("@errorcode");
		if (string != null) setErrorcode (string);
		string = paths.getValue ("@label");
		if (string != null) setLabel (string);
	}

	// property list

	public Object plGet (String path) {
		// Dispatches on the last context name of the path, so only that name must match one of the
		// eight attribute names; anything else throws IllegalArgumentException carrying the whole
		// path.
		String name = RPathList.getCurrentContextName (path);
		if ("@id".equals (name)) {
			// Primitive values are boxed so that callers always get an Object back.
			return new Integer (getId ());
		}
		if ("@noId".equals (name)) {
			return new Boolean (getNoId ());
		}
		if ("@priority".equals (name)) {
			return new Integer (getPriority ());
		}
		if ("@content".equals (name)) {
			return getContent ();
		}
		if ("@choose".equals (name)) {
			return new Boolean (getChoose ());
		}
		if ("@invalid".equals (name)) {
			return new Boolean (getInvalid ());
		}
		if ("@errorcode".equals (name)) {
			return getErrorcode ();
		}
		if ("@label".equals (name)) {
			return getLabel ();
		}
		throw new IllegalArgumentException (path);
	}

	/**
	 * Numbers and booleans are converted from any value through URelaxer; string attributes take
	 * value.toString(), so a null value throws NullPointerException.
	 */
	public void plSet (String path, Object value) {
		String name = RPathList.getCurrentContextName (path);
		if ("@id".equals (name)) {
			setId (URelaxer.getIntValue (value));
		} else if ("@noId".equals (name)) {
			setNoId (URelaxer.getBooleanValue (value));
		} else if ("@priority".equals (name)) {
			setPriority (URelaxer.getIntValue (value));
		} else if ("@content".equals (name)) {
			setContent (value.toString ());
		} else if ("@choose".equals (name)) {
			setChoose (URelaxer.getBooleanValue (value));
		} else if ("@invalid".equals (name)) {
			setInvalid (URelaxer.getBooleanValue (value));
		} else if ("@errorcode".equals (name)) {
			setErrorcode (value.toString ());
		} else if ("@label".equals (name)) {
			setLabel (value.toString ());
		} else {
			throw new IllegalArgumentException (path);
		}
	}

	/**
	 * Each attribute holds one value, so adding does the same as setting: the new value replaces
	 * the old one.
	 */
	public void plAdd (String path, Object value) {
		String name = RPathList.getCurrentContextName (path);
		if ("@id".equals (name)) {
			setId (URelaxer.getIntValue (value));
		} else if ("@noId".equals (name)) {
			setNoId (URelaxer.getBooleanValue (value));
		} else if ("@priority".equals (name)) {
			setPriority (URelaxer.getIntValue (value));
		} else if ("@content".equals (name)) {
			setContent (value.toString ());
		} else if ("@choose".equals (name)) {
			setChoose (URelaxer.getBooleanValue (value));
		} else if ("@invalid".equals (name)) {
			setInvalid (URelaxer.getBooleanValue (value));
		} else if ("@errorcode".equals (name)) {
			setErrorcode (value.toString ());
		} else if ("@label".equals (name)) {
			setLabel (value.toString ());
		} else {
			throw new IllegalArgumentException (path);
		}
	}

	public String plGetAsString (String path) {
		// Converts whatever plGet returns to text, so it throws IllegalArgumentException for the
		// same unknown paths.
		return URelaxer.getString (plGet (path));
	}

	/**
	 * Sends the text to each attribute's own ByString setter, so parsing rules, such as parseInt
	 * for id, apply per attribute.
	 */
	public void plSetByString (String path, String string) {
		String name = RPathList.getCurrentContextName (path);
		if ("@id".equals (name)) {
			setIdByString (string);
		} else if ("@noId".equals (name)) {
			setNoIdByString (string);
		} else if ("@priority".equals (name)) {
			setPriorityByString (string);
		} else if ("@content".equals (name)) {
			setContentByString (string);
		} else if ("@choose".equals (name)) {
			setChooseByString (string);
		} else if ("@invalid".equals (name)) {
			setInvalidByString (string);
		} else if ("@errorcode".equals (name)) {
			setErrorcodeByString (string);
		} else if ("@label".equals (name)) {
			setLabelByString (string);
		} else {
			throw new IllegalArgumentException (path);
		}
	}

	/**
	 * Does the same as plSetByString: text for a single-valued attribute replaces the old value.
	 */
	public void plAddByString (String path, String string) {
		String name = RPathList.getCurrentContextName (path);
		if ("@id".equals (name)) {
			setIdByString (string);
		} else if ("@noId".equals (name)) {
			setNoIdByString (string);
		} else if ("@priority".equals (name)) {
			setPriorityByString (string);
		} else if ("@content".equals (name)) {
			setContentByString (string);
		} else if ("@choose".equals (name)) {
			setChooseByString (string);
		} else if ("@invalid".equals (name)) {
			setInvalidByString (string);
		} else if ("@errorcode".equals (name)) {
			setErrorcodeByString (string);
		} else if ("@label".equals (name)) {
			setLabelByString (string);
		} else {
			throw new IllegalArgumentException (path);
		}
	}

}
