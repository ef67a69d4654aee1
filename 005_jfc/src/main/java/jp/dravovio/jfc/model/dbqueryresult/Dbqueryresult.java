/*
 * Root XML element holding an ordered list of Row objects, each marshalled as a row child element
 * through JAXB field access. The list-style methods all wrap one ArrayList, which accepts nulls
 * and duplicates, and the indexed calls pass on its IndexOutOfBoundsException. Copying goes
 * through setup, which clones each row, while the getters and setters share Row references with
 * the caller. Text output uses the same marshal-to-buffer chain that toString and makeDocument
 * build on.
 */
package jp.dravovio.jfc.model.dbqueryresult;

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
 * JavaClass Dbqueryresult
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="dbqueryresult")
public class Dbqueryresult
    implements Serializable, Cloneable
{

    //
    // Fields - no property
    //

    /**
     * 行データ
     *
     */
    @XmlElement(name="row")
    private List<Row> row_ = new ArrayList<Row>();

    //
    // Constructors
    //

    /** constructor */
    public Dbqueryresult() { 

    }

    /** copy constructor */
    public Dbqueryresult(Dbqueryresult anotherDbqueryresult){
        setup(anotherDbqueryresult);
    }

    /**
     * Clears this list before copying, so each call replaces rows rather than appending. Each row
     * is copied by its own clone(); for example, a source with 3 rows gives clones at indexes 0, 1
     * and 2.
     */
    public void setup(Dbqueryresult anotherDbqueryresult){
        row_.clear();
        int count = anotherDbqueryresult.row_.size();
        for(int idx = 0; idx < count; ++idx){
            addRow(
                (Row)anotherDbqueryresult.getRow(idx).clone());
        }
    }

    /** overrides Object.clone */
    @Override
    public Object clone(){
        return new Dbqueryresult(this);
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
     * 行データ
     *
     */
    public final Row[] getRow(){
        Row[] rows = new Row[row_.size()];
        // Returns a new array sized to the list, so 2 rows give a length-2 array. The array is
        // detached from the list, but its elements are the same Row objects.
        return row_.toArray(rows);
    }

    /** 
     * 行データ
     *
     */
    public final void setRow(Row[] rows){
        // The list is cleared before the array is read, so a null array throws only after the old
        // rows are already gone.
        row_.clear();
        for(int idx = 0; idx < rows.length; ++idx){
            addRow(rows[idx]);
        }
    }

    /** 
     * 行データ
     *
     */
    public final void setRow(Row rows){
        // Replaces all rows with this single one; a null argument leaves one null element rather
        // than an empty list.
        row_.clear();
        addRow(rows);
    }

    /** 
     * 行データ
     *
     */
    public final void addRow(Row row){
        row_.add(row);
    }

    /** 
     * 行データ
     *
     */
    public final void addRow(Row[] rows){
        for(int idx = 0; idx < rows.length; ++idx){
            addRow(rows[idx]);
        }
    }

    /** 
     * 行データ
     *
     */
    public final int sizeRow(){
        return row_.size();
    }

    /** 
     * 行データ
     *
     */
    public final Row getRow(int idx){
        return row_.get(idx);
    }

    /** 
     * 行データ
     *
     */
    public final void setRow(int idx, Row row){
        row_.set(idx, row);
    }

    /** 
     * 行データ
     *
     */
    public final void addRow(int idx, Row row){
        // idx may equal sizeRow() to append; the rows after it shift up by one.
        row_.add(idx, row);
    }

    /** 
     * 行データ
     *
     */
    public final void removeRow(int idx){
        row_.remove(idx);
    }

    /** 
     * 行データ
     *
     */
    public final void removeRow(Row row){
        // Removes only the first row that equals() the argument, and does nothing when none
        // matches.
        row_.remove(row);
    }

    /** 
     * 行データ
     *
     */
    public final void clearRow(){
        row_.clear();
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
            // No buffer here: output goes straight to the caller's writer, and a
            // DataBindingException is swallowed.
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
