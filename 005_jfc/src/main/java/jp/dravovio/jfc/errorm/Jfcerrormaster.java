/*
 * Holds an ordered list of error items and binds it to the XML root element jfcerrormaster, with
 * one jfcerroritem child per entry. The copy constructor and clone both go through setup, which
 * clears this list and appends a clone of each source item. Because of that, copies never share
 * item objects with the source. The accessor methods are thin wrappers over one ArrayList, so they
 * keep its order, its index bounds, and its acceptance of null and duplicate entries. Text and DOM
 * output follow the same JAXB marshalling path as the item class.
 */
package jp.dravovio.jfc.errorm;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/**
 * @see Jfcerroritem jfcerroritem
  */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "jfcerrormaster")

public class Jfcerrormaster
    implements Serializable, Cloneable {

    public Jfcerrormaster() {
    } // 起動時
    
    public Jfcerrormaster(Jfcerrormaster src) {
        setup(src);
    }
    /**
     * Deep copy. The list is cleared first, then each source item is cloned in index order. A
     * master built from one holding items A and B ends up with fresh copies of A and B at
     * positions 0 and 1.
     */
    public void setup(Jfcerrormaster src) {
            
        this.jfcerroritem_.clear();
        for (int i = 0, length = src.jfcerroritem_.size();i < length; i++) {
            // Clones each item so that later edits to an item in one master do not show up in the
            // other.
            addJfcerroritem((Jfcerroritem)src.getJfcerroritem(i).clone());;
        }

    }
    
    @Override
    public Object clone(){
        return new Jfcerrormaster(this);
    }
    
    public Document makeDocument() throws ParserConfigurationException{
        return DomUtils.makeDocument(toString());
    }
    /**
     * jfcerroritem
     */
    @XmlElement(name = "jfcerroritem")
    private List<Jfcerroritem> jfcerroritem_ = new ArrayList<Jfcerroritem>();
    /**
     * jfcerroritem を取得します。
     * @return jfcerroritem
     */
    public final Jfcerroritem[] getJfcerroritem(){
        // Returns a new array filled from the list. Replacing an array slot does not change this
        // master, but the item objects themselves are shared with it.
        Jfcerroritem[] newarray = new Jfcerroritem[this.jfcerroritem_.size()];
        return this.jfcerroritem_.toArray(newarray);
    }
    /**
     * jfcerroritem にセットします。
     * @param jfcerroritem
     */
    public final void setJfcerroritem(Jfcerroritem[] jfcerroritem){
        // Replaces the whole contents in array order. The list is cleared before the array is
        // read, so a null array throws NullPointerException with the list already empty.
        this.jfcerroritem_.clear();
        for(int i=0; i<jfcerroritem.length;i++){
            addJfcerroritem(jfcerroritem[i]);
        }
    }
    //------------------------------------------
    /**
     * jfcerroritem にセットします。
     * @param jfcerroritem
     */
    public final void setJfcerroritem(Jfcerroritem jfcerroritem){
        // Leaves exactly one entry. A null argument is stored as a null element.
        this.jfcerroritem_.clear();
        addJfcerroritem(jfcerroritem);
    }
    //------------------------------------------
    /**
     * jfcerroritem に追加します。
     * @param jfcerroritem
     */
    public final void addJfcerroritem(Jfcerroritem jfcerroritem){
        // Appends to the end. ArrayList accepts null and duplicate references.
        this.jfcerroritem_.add(jfcerroritem);
    }
    //------------------------------------------
    /**
     * jfcerroritem に追加します。
     * @param jfcerroritem
     */
    public final void addJfcerroritem(Jfcerroritem[] jfcerroritem){
        for(int i=0; i<jfcerroritem.length;i++){
            addJfcerroritem(jfcerroritem[i]);
        };
    }
    //------------------------------------------
    /**
     * jfcerroritem の数を取得します。
     * @return 数
     */
    public final int sizeJfcerroritem(){
        return this.jfcerroritem_.size();
    }
    //------------------------------------------
    /**
     * jfcerroritem の任意の index から取得します。
     * @param index
     * @return jfcerroritem
     */
    public final Jfcerroritem getJfcerroritem(int index){
        // The index must lie in 0 to size-1, or IndexOutOfBoundsException is thrown.
        return this.jfcerroritem_.get(index);
    }
    //------------------------------------------
    /**
     * jfcerroritem の任意の index の値を設定します。
     * @param index
     * @param jfcerroritem
     */
    public final void setJfcerroritem(int index, Jfcerroritem jfcerroritem){
        // Replaces the entry at an existing index, so the size does not change. The index must lie
        // in 0 to size-1.
        this.jfcerroritem_.set(index, jfcerroritem);
    }
    //------------------------------------------
    /**
     * jfcerroritem の任意の index に追加します。
     * @param index
     * @param jfcerroritem
     */
    public final void addJfcerroritem(int index, Jfcerroritem jfcerroritem){
        // Inserts at index and shifts later entries up by one. The index may equal size, which
        // appends.
        this.jfcerroritem_.add(index, jfcerroritem);
    }
    //------------------------------------------
    /**
     * jfcerroritem の任意の index を削除します。
     * @param index
     */
    public final void removeJfcerroritem(int index){
        this.jfcerroritem_.remove(index);
    }
    public final void removeJfcerroritem(Jfcerroritem jfcerroritem){
        // Removes only the first matching entry. Matching uses equals, which Jfcerroritem does not
        // override, so it matches the same object only, not an equal copy.
        this.jfcerroritem_.remove(jfcerroritem);
    }
    //------------------------------------------
    /**
     * jfcerroritem に値を全てクリアします。
     */
    public final void clearJfcerroritem(){
        this.jfcerroritem_.clear();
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
        // Marshals into a private StringWriter so that a swallowed DataBindingException leaves the
        // caller's buffer unchanged.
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
            // Returns the marshalled XML of the whole list. It falls back to Object.toString only
            // for an exception that is not swallowed inside makeTextElement.
            return makeTextDocument();
        } catch (Exception ex) {
            return super.toString();
        }
    }
}
