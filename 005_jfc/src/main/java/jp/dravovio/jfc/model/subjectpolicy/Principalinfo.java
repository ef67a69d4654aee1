/*
 * Holds one principal entry as two strings, a class name and a name, bound by JAXB to child
 * elements in that order. New instances start with both set to empty strings, and copies made by
 * the copy constructor, setup or clone take both values from the source. toString returns the JAXB
 * XML text, which makeDocument passes to DomUtils.
 */
package jp.dravovio.jfc.model.subjectpolicy;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

/**
 * FIELD access means JAXB binds classname_ and name_ directly, and propOrder places classname
 * before name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="principalinfo", propOrder={"classname_","name_"})
public class Principalinfo implements Serializable, Cloneable
{
    
    /*  XmlElement */
    @XmlElement(name="classname")
    private String classname_;
    @XmlElement(name="name")
    private String name_;
    
    // Empty strings rather than null give both elements defined values before any setter runs.
    public Principalinfo() {
        this.classname_ = "";
        this.name_ = "";
    }
    
    /**
     * @param data value
     */
    public Principalinfo(Principalinfo data) {
        // A null argument fails with NullPointerException inside setup.
        setup(data);
    }
    
    /**
     * @param data value
     */
    public void setup(Principalinfo data) {
        // Copying the immutable String references is enough for an independent copy; null values
        // are copied as null.
        this.setClassname(data.getClassname());
        this.setName(data.getName());
    }
    
    /* (Non Java-doc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // Grant.setup casts this result to Principalinfo, which holds because the copy constructor
        // always builds one.
        return new Principalinfo(this);
    }
    
    /**
     * @return XML
     * @throws ParserConfigurationException .
     */
    public Document makeDocument() throws ParserConfigurationException {
        return DomUtils.makeDocument(this.toString());
    }

    /**
     * @return String
     */
    public final String getClassname() {
        return classname_;
    }

    /**
     * @param data data
     */
    public final void setClassname(String data) {
        // No check is made, so null or any text is stored as given.
        this.classname_ = data;
    }
    
    /**
     * @return String
     */
    public final String getName() {
        return name_;
    }

    /**
     * @param data data
     */
    public final void setName(String data) {
        this.name_ = data;
    }
    
    /**
     * @return XML
     */
    public String makeTextDocument() {
        StringBuilder buffer = new StringBuilder();
        this.makeTextElement(buffer);
        return new String(buffer);
    }
    
    /**
     * @param buffer buffer
     */
    public void makeTextElement(StringBuilder buffer) {
        StringWriter writer = new StringWriter();
        try {
            // Marshals into a separate StringWriter first, so on a DataBindingException nothing is
            // appended and makeTextDocument returns an empty string.
            JAXB.marshal(this, writer);
            buffer.append(writer.toString());
        } catch (DataBindingException e) {
        }
    }

    /**
     * @param buffer buffer
     * @throws IOException IOException
     */
    public void makeTextElement(Writer buffer) throws IOException {
        try {
            // Writes straight into buffer and drops a DataBindingException, so callers get no
            // IOException for a marshalling failure.
            JAXB.marshal(this, buffer);
        } catch (DataBindingException e) {
        }
    }

    /**
     * @param buffer buffer
     */
    public void makeTextElement(PrintWriter buffer) {
        StringWriter writer = new StringWriter();
        try {
            JAXB.marshal(this, writer);
            buffer.print(writer.toString());
        } catch (DataBindingException e) {
        }
    }
    
    /* (Non Java-doc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        try {
            // Any other exception during marshalling makes this fall back to Object's default
            // text.
            return this.makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }
    
}
