/*
 * Root XML element holding an ordered list of Fontsizeitem entries, each marshalled as a
 * fontsizeitem child through JAXB field access. All list-style methods wrap one ArrayList, which
 * accepts nulls and duplicates, and the indexed calls pass on its IndexOutOfBoundsException. setup
 * builds a deep copy from item clones, while the getters and setters share item references with
 * the caller. Text output uses the same marshal-to-buffer chain that toString and makeDocument
 * rely on.
 */
package jp.dravovio.jfc.model.fontsizelist;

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
 * JavaClass Fontsizelist
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="fontsizelist")
public class Fontsizelist
    implements Serializable, Cloneable
{

    //
    // Fields - no property
    //

    /**
     * コンポーネント
     *
     */
    @XmlElement(name="fontsizeitem")
    private List<Fontsizeitem> fontsizeitem_ = new ArrayList<Fontsizeitem>();

    //
    // Constructors
    //

    /** constructor */
    public Fontsizelist() { 

    }

    /** copy constructor */
    public Fontsizelist(Fontsizelist anotherFontsizelist){
        setup(anotherFontsizelist);
    }

    /**
     * Clears first, so a call replaces rather than appends. Each item is cloned through its copy
     * constructor, so the copy shares no Fontsizeitem with the source; a source of 4 items gives
     * new items at indexes 0 to 3.
     */
    public void setup(Fontsizelist anotherFontsizelist){
        fontsizeitem_.clear();
        int count = anotherFontsizelist.fontsizeitem_.size();
        for(int idx = 0; idx < count; ++idx){
            addFontsizeitem(
                (Fontsizeitem)anotherFontsizelist.getFontsizeitem(idx).clone());
        }
    }

    /** overrides Object.clone */
    @Override
    public Object clone(){
        return new Fontsizelist(this);
    }

    //
    // Methods
    //

    /** make Document */
    public Document makeDocument()
        throws ParserConfigurationException
    {
        return DomUtils.makeDocument(toString());
    }

    /** 
     * コンポーネント 
     *
     */
    public final Fontsizeitem[] getFontsizeitem(){
        Fontsizeitem[] fontsizeitems = new Fontsizeitem[fontsizeitem_.size()];
        // Returns a new array sized to the list, so 3 items give a length-3 array holding the same
        // item objects.
        return fontsizeitem_.toArray(fontsizeitems);
    }

    /** 
     * コンポーネント 
     *
     */
    public final void setFontsizeitem(Fontsizeitem[] fontsizeitems){
        // Clearing happens before the array is read, so a null array throws only after the old
        // items are gone.
        fontsizeitem_.clear();
        for(int idx = 0; idx < fontsizeitems.length; ++idx){
            addFontsizeitem(fontsizeitems[idx]);
        }
    }

    /** 
     * コンポーネント 
     *
     */
    public final void setFontsizeitem(Fontsizeitem fontsizeitems){
        // Leaves exactly one element, even when the argument is null.
        fontsizeitem_.clear();
        addFontsizeitem(fontsizeitems);
    }

    /** 
     * コンポーネント 
     *
     */
    public final void addFontsizeitem(Fontsizeitem fontsizeitem){
        fontsizeitem_.add(fontsizeitem);
    }

    /** 
     * コンポーネント 
     *
     */
    public final void addFontsizeitem(Fontsizeitem[] fontsizeitems){
        for(int idx = 0; idx < fontsizeitems.length; ++idx){
            addFontsizeitem(fontsizeitems[idx]);
        }
    }

    /** 
     * コンポーネント 
     *
     */
    public final int sizeFontsizeitem(){
        return fontsizeitem_.size();
    }

    /** 
     * コンポーネント 
     *
     */
    public final Fontsizeitem getFontsizeitem(int idx){
        return fontsizeitem_.get(idx);
    }

    /** 
     * コンポーネント 
     *
     */
    public final void setFontsizeitem(int idx, Fontsizeitem fontsizeitem){
        fontsizeitem_.set(idx, fontsizeitem);
    }

    /** 
     * コンポーネント 
     *
     */
    public final void addFontsizeitem(int idx, Fontsizeitem fontsizeitem){
        // idx may equal sizeFontsizeitem() to append; the items after it shift up by one.
        fontsizeitem_.add(idx, fontsizeitem);
    }

    /** 
     * コンポーネント 
     *
     */
    public final void removeFontsizeitem(int idx){
        fontsizeitem_.remove(idx);
    }

    /** 
     * コンポーネント 
     *
     */
    public final void removeFontsizeitem(Fontsizeitem fontsizeitem){
        // Fontsizeitem keeps Object.equals, so this removes the first entry that is the same
        // instance, and a clone never matches.
        fontsizeitem_.remove(fontsizeitem);
    }

    /** 
     * コンポーネント 
     *
     */
    public final void clearFontsizeitem(){
        fontsizeitem_.clear();
    }

    /** make text Document */
    public String makeTextDocument(){
        StringBuilder builder = new StringBuilder();
        makeTextElement(builder);
        return new String(builder);
    }

    /** make text Element */
    public void makeTextElement(StringBuilder builder){
        StringWriter writer = new StringWriter();
        try{
            // Marshals to a private buffer first, so a DataBindingException leaves the builder
            // untouched and makeTextDocument returns an empty string.
            JAXB.marshal(this, writer);
            builder.append(writer.toString());
        }catch (DataBindingException e){
        }
    }

    /** make text Element */
    public void makeTextElement(Writer writer) throws IOException {
        try{
            // Writes straight to the caller's writer with no buffer, and a DataBindingException is
            // swallowed.
            JAXB.marshal(this, writer);
        }catch (DataBindingException e){
        }
    }

    /** make text Element */
    public void makeTextElement(PrintWriter pWriter){
        StringWriter writer = new StringWriter();
        try{
            JAXB.marshal(this, writer);
            pWriter.print(writer.toString());
        }catch (DataBindingException e){
        }
    }

    /** overrides Object.toString. */
    @Override
    public String toString(){
        try{
            return makeTextDocument();
        }catch(Exception ex){
        }
        // Reached only when something other than the swallowed DataBindingException is thrown.
        return super.toString();
    }

}
