/*
 * Base for XML model objects that turn themselves into XML through JAXB. makeTextElement marshals
 * this object, and the other outputs build on that text: toString returns it, makeDocument parses
 * toString into a DOM, and makeElement grafts that DOM under a given node. hashCode and equals
 * compare the marshaled text, so two objects of the same class are equal when they marshal to the
 * same XML.
 */
package jp.dravovio.jfc.model;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * XMLモデルクラス
 */
@XmlTransient
public abstract class ContainerBase<T extends ContainerBase<T>> {

	abstract public void setup(T orig) ;
	
	/**
	 * XMLドキュメントを返します。
	 *
	 * @exception ParserConfigurationException XML整合性エラー
	 */
	public Document makeDocument() throws ParserConfigurationException {
		return DomUtils.makeDocument(toString());
	}

	public void makeElement(Node parentnode) {
		try {
			Document doc = makeDocument();
			// The owner is the node itself when it is a Document, otherwise the document it
			// belongs to. importNode with a deep copy is needed because DOM refuses to append a
			// node that was created by another document.
			Document owner = (parentnode instanceof Document) ? (Document) parentnode : parentnode.getOwnerDocument();
			parentnode.appendChild(owner.importNode(doc.getDocumentElement(), true));
		} catch(ParserConfigurationException e) {
			// 生成に失敗した場合は何も追加しない
		}
	}

	/**
	 * ドキュメントを文字列で返します。
	 */
	public String makeTextDocument() {
		StringBuilder buffer = new StringBuilder() ;
		makeTextElement( buffer ) ;
		return new String(buffer) ;		
	}

	public void makeTextElement(StringBuilder buffer) {
		StringWriter writer = new StringWriter() ;
		try {
			// A DataBindingException leaves the buffer untouched, so makeTextDocument and toString
			// then return an empty string.
			JAXB.marshal(this, writer);
			buffer.append( writer.toString() ) ;
		} catch (DataBindingException e) {
			// 変換に失敗した場合は何も出力しない
		}
	}

	public void makeTextElement(Writer buffer) throws IOException {
		try {
			JAXB.marshal( this,buffer) ;
		} catch (DataBindingException e) {
			// 変換に失敗した場合は何も出力しない
		}
	}

	public void makeTextElement(PrintWriter buffer) {
		StringWriter writer = new StringWriter() ;
		try {
			JAXB.marshal(this, writer);
			buffer.print( writer.toString() ) ;
		} catch (DataBindingException e) {
			// 変換に失敗した場合は何も出力しない
		}
	}

	public void makeTextAttribute(StringBuilder buffer) {
	}
	
	public void makeTextAttribute(Writer buffer)  throws IOException{
	}
	
	public void makeTextAttribute(PrintWriter buffer) {
	}
	
	/*
	** 変換
	*/

	public String toString() {
		return makeTextDocument();
	}
	
	/*
	 * inner methods
	 */
	
	private static String getContainerBaseString(ContainerBase obj) {
		return obj.makeTextDocument();
	}
	
	public int hashCode() {
		// Hashes the same marshaled text that equals compares, which keeps the two consistent.
		return getContainerBaseString(this).hashCode();
	}

	public boolean equals(Object obj) {
	    if ( obj == null ) return false;

	    // An exact class match is required, so a subclass instance never equals a parent-class
	    // instance even when both produce identical XML.
	    if ( !getClass().equals(obj.getClass()) ) return false;

	    return getContainerBaseString(this).equals(getContainerBaseString((ContainerBase)obj));
	}
}
