/*
 * Binds one query-result column to XML through JAXB field access: content_ becomes the element
 * text and nullvalue_ becomes an optional nullvalue attribute. The flag is a Boolean, so it has
 * three states, and the getters either turn an unset flag into false or a caller default, or
 * return it raw. All text output runs toString, makeTextDocument, makeTextElement(StringBuilder)
 * and JAXB.marshal, and makeDocument passes that text on to DomUtils.makeDocument.
 */
package jp.dravovio.jfc.model.dbqueryresult;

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
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/**
 * JavaClass Column
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="column")
public class Column
    implements Serializable, Cloneable
{

    //
    // Fields - no property
    //

    /**
     * 実テキスト値
     *
     */
    @XmlValue
    private String content_;

    /**
     * NULLヴァリュー
     *
     */
    @XmlAttribute(name="nullvalue")
    private Boolean nullvalue_;

    //
    // Constructors
    //

    /** constructor */
    public Column() { 

    }

    /** copy constructor */
    public Column(Column anotherColumn){
        setup(anotherColumn);
    }

    /**
     * Overwrites both fields from the other column. The flag is read through getNullvalue(), so an
     * unset flag arrives here as false, and the target always ends with a non-null flag for which
     * checkNullvalue() returns true.
     */
    public void setup(Column anotherColumn){
        setContent(anotherColumn.getContent());
        setNullvalue(anotherColumn.getNullvalue());
    }

    /** overrides Object.clone */
    @Override
    public Object clone(){
        // Built through the copy constructor rather than Object.clone, so no
        // CloneNotSupportedException can arise.
        return new Column(this);
    }

    //
    // Methods
    //

    /** make Document */
    public Document makeDocument()
        throws ParserConfigurationException
    {
        // Parses the text from toString(). When marshalling fails, that text is empty and is
        // passed on as it is.
        return DomUtils.makeDocument(toString());
    }

    /** 
     * 実テキスト値 
     *
     */
    public final String getContent(){
        return content_;
    }

    /** 
     * 実テキスト値 
     *
     */
    public final void setContent(
        final String content)
    {
        content_ = content;
    }

    /** 
     * NULLヴァリュー 
     *
     */
    public boolean getNullvalue(){
        // An absent flag reads as false, so this cannot tell unset from explicitly false;
        // checkNullvalue() can.
        if ( (nullvalue_) == null){
            return false;
        }else{
            return (nullvalue_).booleanValue();
        }
    }

    /**
     * NULLヴァリュー
     *
     */
    public boolean getNullvalue(
        final boolean altValue)
    {
        if ( (nullvalue_) == null){
            return altValue;
        }else{
            return (nullvalue_).booleanValue();
        }
    }

    /**
     * NULLヴァリュー
     *
     */
    public Boolean getNullvalueAsBoolean(){
        return nullvalue_;
    }

    /** 
     * NULLヴァリュー 
     *
     */
    public boolean checkNullvalue(){
        // True whenever the flag was set or unmarshalled, whatever its value.
        return (nullvalue_) != null;
    }

    /** 
     * NULLヴァリュー 
     *
     */
    public void setNullvalue(
        final boolean nullvalue)
    {
        nullvalue_ = new Boolean(nullvalue);
    }

    /**
     * NULLヴァリュー
     *
     */
    public void setNullvalue(
        final Boolean nullvalue)
    {
        // Null clears the flag, and JAXB then leaves the nullvalue attribute out of the output.
        nullvalue_ = nullvalue;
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
            // Column has no root-element annotation, so JAXB.marshal wraps it in an element named
            // from the class. Output goes to a private buffer first, so a DataBindingException
            // leaves the builder untouched.
            JAXB.marshal(this, writer);
            builder.append(writer.toString());
        }catch (DataBindingException e){
        }
    }

    /** make text Element */
    public void makeTextElement(Writer writer) throws IOException {
        try{
            // Writes straight to the caller's writer with no buffer between, and any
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
        // Reached only when makeTextDocument throws something other than the DataBindingException
        // it already swallows.
        return super.toString();
    }

}
