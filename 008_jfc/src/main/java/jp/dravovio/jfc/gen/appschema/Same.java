/*
 * Maps a same XML element, holding text content and an optional boolean warning attribute, to an
 * object and back. Every input form goes through setup into init, which reads the text and the
 * warning; a missing warning stays null. The getters turn null into false or into a caller
 * default, while checkWarning tells whether the attribute was set at all. DOM and text output
 * write the warning only when it is non-null. The node has no children, so context changes stop
 * here.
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

public class Same implements Serializable, Cloneable, IRNode, IModelitemChoice{
	
	/** #PCDATA */
	private String content_;
	
	/** warning属性 */
	private Boolean warning_;
	
	/** パース構造上の親ノード */
	private IRNode parentRNode_;
	
	/** 自身が属するコンテキスト */
	private RContext rContext_;
	
	public Same() {
	}
	
	public Same( Same source ) {
		setup(source);
	}
	
	public Same( RStack stack ) {
		setup(stack);
	}
	
	public Same( Document doc ) {
		setup(doc.getDocumentElement());
	}
	
	public Same( Element element ) {
		setup(element);
	}
	
	public Same( File file )
		throws IOException, SAXException, ParserConfigurationException {
			
		setup(file);
	}
	
	public Same( String uri )
		throws IOException, SAXException, ParserConfigurationException {
		
		setup(uri);
	}
	
	public Same( URL url )
		throws IOException, SAXException, ParserConfigurationException {

		setup(url);	
	}
	
	public Same( InputStream in )
		throws IOException, SAXException, ParserConfigurationException {

		setup(in);
	}
	
	public Same( InputSource is )
		throws IOException, SAXException, ParserConfigurationException {

		setup(is);
	}
	
	public Same( Reader reader )
		throws IOException, SAXException, ParserConfigurationException {

		setup(reader);
	}	
	
	public void setup( Same source ) {
		setContent(source.getContent());
		// getWarningAsBoolean() keeps null, so an absent warning in the source stays absent
		// here. The copy then writes no warning attribute.
		setWarning(source.getWarningAsBoolean());
	}


	public void setup( Document doc ) {
		setup( doc.getDocumentElement() );
	}

	public void setup( Element element ) {
		init(element);
	}
	
	/**
	 * Pops the top element, so the caller's stack moves past this element.
	 */
	public void setup( RStack stack ) {
		init(stack.popElement());
	}
	
	/**
	 * Text content and the warning attribute are read directly from the element; nothing is taken
	 * from the stack built here.
	 */
	private void init( Element element ) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);
		
		content_ = URelaxer.getElementPropertyAsString(element);
		warning_ = URelaxer.getAttributePropertyAsBooleanObject(element, "warning");
	}
	
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createSame(this);
	}

	/**
	 * The parent may be the Document itself, hence the instanceof branch. The content and, if
	 * present, the warning are set before the element is appended.
	 */
	public void makeElement( Node parent ) {
		Document doc;
		if (parent instanceof Document ) {
			doc = (Document)parent;
		}
		else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("same");
		URelaxer.setElementPropertyByString(element, content_);
		if ( warning_ != null ) {
			URelaxer.setAttributePropertyByBoolean(element, "warning", warning_);
		}
		
		parent.appendChild(element);
	}
	
	public void setup( File file )
		throws IOException, SAXException, ParserConfigurationException {
			
		setup( file.toURL() );
	}
	
	public void setup( String uri )
		throws IOException, SAXException, ParserConfigurationException {
		
		setup( UJAXP.getDocument(uri,0) );
	}
	
	public void setup( URL url )
		throws IOException, SAXException, ParserConfigurationException {
		
		setup( UJAXP.getDocument(url,0) );
	}
	
	public void setup( InputStream in )
		throws IOException, SAXException, ParserConfigurationException {
		
		setup( UJAXP.getDocument(in,0) );
	}
	
	public void setup( InputSource is )
		throws IOException, SAXException, ParserConfigurationException {
			
		setup( UJAXP.getDocument(is,0) );
	}
	
	public void setup( Reader reader )
		throws IOException, SAXException, ParserConfigurationException {
			
		setup( UJAXP.getDocument(reader,0) );		
	}
	
	public Document makeDocument()
		throws ParserConfigurationException {
			
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;		
	}

	public final String getContent() {
		return content_;
	}
	
	public final void setContent( String content ) {
		content_ = content;
	}

	/**
	 * An absent warning reads as false, so this cannot tell absent from false; checkWarning or
	 * getWarningAsBoolean can.
	 */
	public boolean getWarning() {
		if ( warning_ == null ) {
			return false;
		}
		return warning_.booleanValue();
	}
	
	/**
	 * Example: with the warning unset, getWarning(true) returns true; once the warning is set to
	 * FALSE, it returns false whatever the default.
	 */
	public boolean getWarning( boolean warning ) {
		if ( warning_ == null ) {
			return warning;
		}
		return warning_.booleanValue();
	}
	
	public Boolean getWarningAsBoolean() {
		return warning_;
	}

	/**
	 * True even when the stored value is FALSE; only presence is tested.
	 */
	public boolean checkWarning() {
		if ( warning_ == null ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Always stores a non-null value, so the attribute is written from then on.
	 */
	public void setWarning( boolean warning ) {
		warning_ = new Boolean( warning );
	}
	
	
	public void setWarning( Boolean warning ) {
		warning_ = warning;
	}


	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Example: with the warning unset, the output is <same>, then the escaped content, then
	 * </same>, with no attribute. Inside the branch, getWarning cannot reach its null case.
	 */
	public void makeTextElement( StringBuffer buffer ) {
		buffer.append("<same");
		if ( warning_ != null ) {
			buffer.append(" warning=\"");
			buffer.append(URelaxer.getString(getWarning()));
			buffer.append("\"");
		}
		buffer.append(">");
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</same>");
	}
	
	/**
	 * Same layout as the StringBuffer form; an IOException from the writer propagates to the
	 * caller.
	 */
	public void makeTextElement( Writer buffer )
		throws IOException {

		buffer.write("<same");
		if ( warning_ != null ) {
			buffer.write(" warning=\"");
			buffer.write(URelaxer.getString(getWarning()));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</same>");
	}
	
	/**
	 * Same layout again; PrintWriter reports no IOException, so none is declared.
	 */
	public void makeTextElement( PrintWriter buffer ) {

		buffer.print("<same");
		if ( warning_ != null ) {
			buffer.print(" warning=\"");
			buffer.print(URelaxer.getString(getWarning()));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</same>");
	}
	
	public void makeTextAttribute( StringBuffer buffer ) {
	}
	
	public void makeTextAttribute( Writer buffer )
		throws IOException {
	}
	
	public void makeTextAttribute( PrintWriter buffer ) {
	}
	
	public String getContentAsString() {
		return URelaxer.getString(getContent());
	}
	
	
	/**
	 * An absent warning gives the same text as false.
	 */
	public String getWarningAsString() {
		return URelaxer.getString(getWarning());
	}
	
	
	public void setContentByString( String string ){
		setContent(string);
	}
	
	/**
	 * Boolean(String) is true only for "true" in any letter case. Any other text, null included,
	 * stores FALSE, so the attribute becomes present either way.
	 */
	public void setWarningByString( String string ){
		setWarning(new Boolean(string).booleanValue());
	}

	
	public String toString(){
		try {
			return makeTextDocument();
		}
		catch ( Exception e ) {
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
	 * Always returns an empty array, so rSetRContext stores the context and pushes it nowhere
	 * further.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[ classNodes.size() ];
		return (IRNode[]) classNodes.toArray(nodes);
	}
	
	public final RContext rGetRContext() {
		return rContext_;
	}
	
	public final void rSetRContext( RContext rContext ) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for ( int i = 0; i < contextRNodes.length; i++ ) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	
	/**
	 * Climbs the parent links until a node holds a context; returns null if no node on that path
	 * has one.
	 */
	public RContext rGetRContextResolved(){
		if ( rContext_ != null ) {
			return rContext_;
		}
		if ( parentRNode_ == null ) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * After the name check, the stack built over the element must report empty because the content
	 * is #PCDATA; anything left on it makes the element fail to match.
	 */
	public static boolean isMatch( Element element ) {
		if ( !URelaxer.isTargetElement( element, "same") ) {
			return false;
		}
		RStack target = new RStack(element);
		// #PCDATA
		boolean matched = false;
		if ( !target.isEmptyElement() ) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Only peeks, leaving the stack unchanged; an exhausted stack gives false.
	 */
	public static boolean isMatch( RStack stack ) {
		Element element = stack.peekElement();
		if ( element == null ) {
			return false;
		}
		return isMatch(element);
	}

	/**
	 * Pops only on a match, so the caller's loop advances exactly one element.
	 */
	public static boolean isMatchHungry( RStack stack ) {
		Element element = stack.peekElement();
		if ( element == null ) {
			return false;
		}
		if ( isMatch(element) ) {
			stack.popElement();
			return true;
		}
		return false;
	}
}
