/*
 * Binds one font-size entry to XML through JAXB field access: a required name attribute, optional
 * standard and choice attributes, and the element text. Both flags are Boolean, so each has three
 * states. For each flag there is a getter that turns unset into false, one that turns it into a
 * caller default, a raw getter, a presence check and two setters. Copying goes through setup, and
 * all text output runs toString, makeTextDocument, makeTextElement(StringBuilder) and
 * JAXB.marshal.
 */
package jp.dravovio.jfc.model.fontsizelist;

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
 * JavaClass Fontsizeitem
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="fontsizeitem")
public class Fontsizeitem
    implements Serializable, Cloneable
{

    //
    // Fields
    //

    /**
     * フォントサイズ名
     *
     */
    @XmlAttribute(name="name", required=true)
    private String name_;

    /**
     * 標準ボタンかどうか
     *
     */
    @XmlAttribute(name="standard")
    private Boolean standard_;

    /**
     * 選択ボタンかどうか
     *
     */
    @XmlAttribute(name="choice")
    private Boolean choice_;

    //
    // Fields - no property
    //

    /**
     * 実テキスト値
     *
     */
    @XmlValue
    private String content_;

    //
    // Constructors
    //

    /** constructor */
    public Fontsizeitem() { 
        // Starts the name as an empty string so that a new item marshals with its required name
        // attribute. The copy constructor skips this line and takes the name from setup instead.
        name_ = "";
    }

    /** copy constructor */
    public Fontsizeitem(Fontsizeitem anotherFontsizeitem){
        setup(anotherFontsizeitem);
    }

    /**
     * Both flags are copied as Boolean objects, so an absent standard or choice stays absent in
     * the copy, and checkStandard() and checkChoice() return the same as on the source.
     */
    public void setup(Fontsizeitem anotherFontsizeitem){
        setContent(anotherFontsizeitem.getContent());
        setName(anotherFontsizeitem.getName());
        setStandard(anotherFontsizeitem.getStandardAsBoolean());
        setChoice(anotherFontsizeitem.getChoiceAsBoolean());
    }

    /** overrides Object.clone */
    @Override
    public Object clone(){
        // Made through the copy constructor, not Object.clone, so no CloneNotSupportedException
        // can arise.
        return new Fontsizeitem(this);
    }

    //
    // Methods
    //

    /** make Document */
    public Document makeDocument()
        throws ParserConfigurationException
    {
        // Parses the text from toString(); a failed marshal yields empty text, which is passed on
        // as it is.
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
     * フォントサイズ名 
     *
     */
    public final String getName(){
        return name_;
    }

    /** 
     * フォントサイズ名 
     *
     */
    public final void setName(
        final String name)
    {
        // Null is accepted, and JAXB then leaves the name attribute out of the output.
        name_ = name;
    }

    /** 
     * 標準ボタンかどうか 
     *
     */
    public boolean getStandard(){
        // Unset reads as false, so this cannot tell unset from explicitly false; checkStandard()
        // can.
        if ( (standard_) == null){
            return false;
        }else{
            return (standard_).booleanValue();
        }
    }

    /**
     * 標準ボタンかどうか
     *
     */
    public boolean getStandard(
        final boolean altValue)
    {
        // Returns altValue only while standard is unset or null; for example, getStandard(true) on
        // a new item gives true.
        if ( (standard_) == null){
            return altValue;
        }else{
            return (standard_).booleanValue();
        }
    }

    /**
     * 標準ボタンかどうか
     *
     */
    public Boolean getStandardAsBoolean(){
        return standard_;
    }

    /** 
     * 標準ボタンかどうか 
     *
     */
    public boolean checkStandard(){
        return (standard_) != null;
    }

    /** 
     * 標準ボタンかどうか 
     *
     */
    public void setStandard(
        final boolean standard)
    {
        // Stores a boxed value, so afterwards checkStandard() returns true even when the value is
        // false.
        standard_ = new Boolean(standard);
    }

    /**
     * 標準ボタンかどうか
     *
     */
    public void setStandard(
        final Boolean standard)
    {
        // Null clears the flag and drops the standard attribute from the marshalled output.
        standard_ = standard;
    }

    /** 
     * 選択ボタンかどうか 
     *
     */
    public boolean getChoice(){
        if ( (choice_) == null){
            return false;
        }else{
            return (choice_).booleanValue();
        }
    }

    /**
     * 選択ボタンかどうか
     *
     */
    public boolean getChoice(
        final boolean altValue)
    {
        // Same rule as getStandard(altValue): the default applies only while choice is unset.
        if ( (choice_) == null){
            return altValue;
        }else{
            return (choice_).booleanValue();
        }
    }

    /**
     * 選択ボタンかどうか
     *
     */
    public Boolean getChoiceAsBoolean(){
        return choice_;
    }

    /** 
     * 選択ボタンかどうか 
     *
     */
    public boolean checkChoice(){
        return (choice_) != null;
    }

    /** 
     * 選択ボタンかどうか 
     *
     */
    public void setChoice(
        final boolean choice)
    {
        // After this call, checkChoice() returns true even when the value is false.
        choice_ = new Boolean(choice);
    }

    /**
     * 選択ボタンかどうか
     *
     */
    public void setChoice(
        final Boolean choice)
    {
        // Null clears the flag and drops the choice attribute from the marshalled output.
        choice_ = choice;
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
            // Fontsizeitem has no root-element annotation, so JAXB.marshal wraps it in an element
            // named from the class. The buffer keeps a failed marshal from adding partial text to
            // the builder.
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
        // Reached only when something other than the swallowed DataBindingException escapes.
        return super.toString();
    }

}
