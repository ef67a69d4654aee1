/*
 * Converts a filestore XML element with three optional string attributes, type, s3bucket and
 * s3folder, into a bean and back again. Each parsing input (file, URI, URL, stream, input source,
 * reader, DOM document or RStack) reaches init through setup(Element), and init reads the three
 * attributes. makeElement writes the values back as a DOM element, and the makeTextElement
 * overloads write them as text. Each instance can join an IRNode tree through a parent link and an
 * optional RContext. The static isMatch methods test whether an element has this shape before a
 * caller builds an instance from it.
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

/**
 * class : Filestore 仕様 : <filestore type="" s3bucket="" s3folder=""> </filestore>
 */

public class Filestore implements Serializable, Cloneable, IRNode, IEnvironmentChoice {
	/**
	 * Known values for the type attribute. Nothing in this class checks type_ against them, so any
	 * string is stored and written as is.
	 */
	public final static String TYPE_FILE = "file";
	public final static String TYPE_S3 = "s3";
	public final static String TYPE_JFCFILESTATUS = "jfcfilestatus";

	/**
	 * Attribute values. A null field leaves that attribute out of both the DOM output and the text
	 * output.
	 */
	private String type_;
	private String s3bucket_;
	private String s3folder_;

	/**
	 * Links into the IRNode tree. Both stay null until a caller sets them, and
	 * rGetRContextResolved reads them.
	 */
	private IRNode parentRNode_;
	private RContext rContext_;

	public Filestore() {
	}

	/**
	 * Copy constructor: it takes the three attribute values from source but not its parent link or
	 * its context.
	 */
	public Filestore(Filestore source) {
		setup(source);
	}

	/**
	 * Consumes the top element of the stack, because setup(RStack) pops it.
	 */
	public Filestore(RStack stack) {
		setup(stack);
	}

	public Filestore(Document doc) {
		setup(doc.getDocumentElement());
	}

	public Filestore(Element element) {
		setup(element);
	}

	public Filestore(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	public Filestore(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public Filestore(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public Filestore(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public Filestore(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	public Filestore(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Copies only the attribute values, so the copy starts with no parent node and no RContext.
	 */
	public void setup(Filestore source) {
		setType(source.getType());
		setS3bucket(source.getS3bucket());
		setS3folder(source.getS3folder());
	}

	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(Element element) {
		init(element);
	}

	/**
	 * Pops rather than peeks, so after this call the stack no longer holds the element that was
	 * read.
	 */
	public void setup(RStack stack) {
		init(stack.popElement());
	}

	/**
	 * Overwrites all three fields with whatever URelaxer reads for each attribute, so values set
	 * earlier through the setters are replaced.
	 */
	private void init(Element element) {
		IAppschemaFactory factorySchema = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		s3bucket_ = URelaxer.getAttributePropertyAsString(element, "s3bucket");
		s3folder_ = URelaxer.getAttributePropertyAsString(element, "s3folder");
	}

	/**
	 * Builds the copy through the current factory's createFilestore, passing this object as
	 * source, instead of calling super.clone.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createFilestore(this);
	}

	public void makeElement(Node parent) {
		Document doc;

		// A Document has no owner document (DOM returns null for it), so the Document itself must
		// create the element.
		if (parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}

		Element element = doc.createElement("filestore");

		// type
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element, "type", type_);
		}
		// s3bucket
		if (s3bucket_ != null) {
			URelaxer.setAttributePropertyByString(element, "s3bucket", s3bucket_);
		}
		// s3folder
		if (s3folder_ != null) {
			URelaxer.setAttributePropertyByString(element, "s3folder", s3folder_);
		}
		// Appends the new element as the last child of parent, so calling this twice adds two
		// filestore elements.
		parent.appendChild(element);

	}

	public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file.toURL());
	}

	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Produces a new document whose root is the filestore element, because makeElement appends to
	 * the document node itself.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);

		return doc;
	}

	public final String getType() {
		return type_;
	}

	public final void setType(String type) {
		type_ = type;
	}

	public final String getS3bucket() {
		return s3bucket_;
	}

	public final void setS3bucket(String s3bucket) {
		s3bucket_ = s3bucket;
	}

	public final String getS3folder() {
		return s3folder_;
	}

	public final void setS3folder(String s3folder) {
		s3folder_ = s3folder;
	}

	// make text method
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();

		makeTextElement(buffer);

		return new String(buffer);
	}

	/**
	 * Writes the attributes in the fixed order type, s3bucket, s3folder and closes with an
	 * explicit end tag. For example, type "s3" and s3bucket "b" with no folder give <filestore
	 * type="s3" s3bucket="b"></filestore>. The Writer and PrintWriter overloads emit the same
	 * text, so change all three together.
	 */
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<filestore");
		// type
		if (type_ != null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		// s3bucket
		if (s3bucket_ != null) {
			buffer.append(" s3bucket=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getS3bucket())));
			buffer.append("\"");
		}
		// s3folder
		if (s3folder_ != null) {
			buffer.append(" s3folder=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getS3folder())));
			buffer.append("\"");
		}
		buffer.append(">");
		buffer.append("</filestore>");
	}

	/**
	 * Produces the same output as the StringBuffer version, and any IOException from the writer
	 * passes to the caller.
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		buffer.write("<filestore");
		// type
		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		// s3bucket
		if (s3bucket_ != null) {
			buffer.write(" s3bucket=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getS3bucket())));
			buffer.write("\"");
		}
		// s3folder
		if (s3folder_ != null) {
			buffer.write(" s3folder=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getS3folder())));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write("</filestore>");
	}

	/**
	 * Produces the same output again. PrintWriter does not throw, so write errors show up only
	 * through its checkError.
	 */
	public void makeTextElement(PrintWriter buffer) {
		buffer.print("<filestore");
		// type
		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		// s3bucket
		if (s3bucket_ != null) {
			buffer.print(" s3bucket=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getS3bucket())));
			buffer.print("\"");
		}
		// s3folder
		if (s3folder_ != null) {
			buffer.print(" s3folder=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getS3folder())));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print("</filestore>");
	}

	public void makeTextAttribute(StringBuffer buffer) {

	}

	public void makeTextAttribute(Writer buffer) throws IOException {

	}

	public void makeTextAttribute(PrintWriter buffer) {

	}

	public String getTypeAsString() {
		return URelaxer.getString(getType());
	}

	public String getS3bucketAsString() {
		return URelaxer.getString(getS3bucket());
	}

	public String getS3folderAsString() {
		return URelaxer.getString(getS3folder());
	}

	public void setTypeByString(String string) {
		setType(string);
	}

	public void setS3bucketByString(String string) {
		setS3bucket(string);
	}

	public void setS3folderByString(String string) {
		setS3folder(string);
	}

	/**
	 * Falls back to Object.toString if building the text throws any exception.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	// From IRNode Interface
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/**
	 * Filestore has no child nodes, so this always returns an empty array.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(nodes);
	}

	public final RContext rGetRContext() {
		return rContext_;
	}

	/**
	 * Because rGetRNodes is empty, the loop does nothing here and the call only stores the
	 * context.
	 */
	public final void rSetRContext(RContext rContext) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Walks up parent links until it finds a node that holds its own context. A node without one
	 * whose parent holds context C returns C, and a root without one returns null.
	 */
	public RContext rGetRContextResolved() {
		if (rContext_ != null) {
			return rContext_;
		}

		if (parentRNode_ == null) {
			return null;
		} else {
			return parentRNode_.rGetRContextResolved();
		}
	}

	/**
	 * Accepts only a filestore element for which an RStack built on it reports isEmptyElement.
	 * This method itself does not inspect attribute values.
	 */
	public static boolean isMatch(Element element) {
		if (URelaxer.isTargetElement(element, "filestore") == false) return false;

		RStack target = new RStack(element);
		boolean $match$ = false;

		if (!target.isEmptyElement()) {
			return false;
		}

		return true;
	}

	/**
	 * Tests the top of the stack without removing it, and a null top element gives false.
	 */
	public static boolean isMatch(RStack stack) {
		Element element = stack.peekElement();

		if (element == null) return false;

		return isMatch(element);
	}

	/**
	 * Works like isMatch(RStack) but pops the element only when it matches, so a failed test
	 * leaves the stack unchanged.
	 */
	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();

		if (element == null) return false;

		if (isMatch(element)) {
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}

}
