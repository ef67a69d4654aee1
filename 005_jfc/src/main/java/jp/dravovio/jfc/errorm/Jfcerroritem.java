/*
 * Holds one error entry, an id and its text, as a JAXB-bound object that can copy itself and
 * render itself as XML. Copying goes through setup, so the copy constructor and clone share one
 * field-by-field path. Text output always comes from JAXB marshalling. toString and makeDocument
 * both build on that output, so DomUtils parses the same XML that toString returns.
 */
package jp.dravovio.jfc.errorm;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/**
 * FIELD access makes JAXB bind the private fields id_ and content_ directly; the public getters
 * and setters play no part in marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jfcerroritem")

public class Jfcerroritem
    implements Serializable, Cloneable {

    public Jfcerroritem() {
    } // 起動時
    
    public Jfcerroritem(Jfcerroritem src) {
        setup(src);
    }
    /**
     * Copies both fields from src. String is immutable, so the copy shares no changeable state
     * with src. A null src throws NullPointerException.
     */
    public void setup(Jfcerroritem src) {
            
        setContent(src.getContent());
        setId(src.getId());
    
    }
    
    @Override
    public Object clone(){
        return new Jfcerroritem(this);
    }
    
    public Document makeDocument() throws ParserConfigurationException{
        return DomUtils.makeDocument(toString());
    }
    /**
     * id_ is written as an XML attribute named id, and content_ as a child element named
     * jfcerroritem.
     */
    @XmlAttribute(name = "id")
    
    private String id_;
    /**
     * content
     */
    @XmlElement(name = "jfcerroritem")
    private String content_;
    /**
     * content を取得します。
     * content の 説明：
     * エラーテキスト
     */
    public final String getContent(){
        return this.content_;
    }
    /**
     * content に 値 をセットします。
     */
    public final void setContent(String content){
        this.content_ = content;
    }

    /**
     * id を取得します。
     * id の 説明：
     * エラーID
     */
    public final String getId(){
        return this.id_;
    }
    /**
     * id に 値 をセットします。
     */
    public final void setId(String id){
        this.id_ = id;
    }

/*
* 表示用関数
*/
    /**
	 * テキスト作成 
	 */
	public String makeTextDocument() {
		StringBuilder buffer = new StringBuilder();
        makeTextElement(buffer);
        return buffer.toString();
	}
    //------------------------------------------
    /**
     * テキスト作成
     */
    public void makeTextElement(StringBuilder buffer){
        // Marshals into a private StringWriter first. If JAXB throws DataBindingException, the
        // append is skipped and the caller's buffer is left untouched.
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.append( writer.toString() );
        } catch(DataBindingException e){}

    }
    
    /**
     * テキスト作成
     */
	public void makeTextElement(Writer buffer) throws IOException {
        try {
            // Writes straight into the caller's Writer. A DataBindingException is swallowed here
            // as well.
            JAXB.marshal(this, buffer);
        } catch(DataBindingException e){}
	}
    
    /**
     * テキスト作成
     */
    public void makeTextElement(PrintWriter buffer){
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.print( writer.toString() );
        } catch(DataBindingException e){}

    }
    @Override
    public String toString() {
        try {
            // Returns the marshalled XML. Super.toString is used only if some exception other than
            // the swallowed DataBindingException escapes.
            return makeTextDocument();
        } catch (Exception ex) {
            return super.toString();
        }
    }
}
