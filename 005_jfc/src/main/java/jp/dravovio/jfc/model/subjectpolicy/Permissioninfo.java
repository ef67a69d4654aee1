/*
 * Holds one permission entry as three strings (class name, name and actions), bound by JAXB to
 * child elements in that order. A new instance starts with all three set to empty strings; the
 * copy constructor, setup and clone copy the values from another instance. Its XML text comes from
 * JAXB marshalling, which toString returns and makeDocument passes to DomUtils.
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
 * FIELD access binds the private fields directly, so the setters are not involved when JAXB reads
 * or writes the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="permissioninfo", propOrder={"classname_","name_","actions_"})
public class Permissioninfo implements Serializable, Cloneable
{
    
    /*  XmlElement */
    @XmlElement(name="classname")
    private String classname_;
    @XmlElement(name="name")
    private String name_;
    @XmlElement(name="actions")
    private String actions_;

    
    // Empty strings rather than null give a fresh instance defined values for all three elements
    // before any setter runs.
    public Permissioninfo() {
        this.classname_ = "";
        this.name_ = "";
        this.actions_ = "";
    }
    
    /**
     * @param data value
     */
    public Permissioninfo(Permissioninfo data) {
        // Fields are filled only from data, not from the defaults, so null values in data stay
        // null in the copy; a null data throws NullPointerException.
        setup(data);
    }
    
    /**
     * @param data value
     */
    public void setup(Permissioninfo data) {
        // Strings are immutable, so copying the references gives a copy that no later change to
        // data can affect.
        this.setClassname(data.getClassname());
        this.setName(data.getName());
        this.setActions(data.getActions());
    }
    
    /* (Non Java-doc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // Built through the copy constructor, so no CloneNotSupportedException is possible and the
        // Grant copy loop can cast the result straight to Permissioninfo.
        return new Permissioninfo(this);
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
        // Any value is accepted, including null.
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
     * @return String
     */
    public final String getActions() {
        return actions_;
    }

    /**
     * @param data data
     */
    public final void setActions(String data) {
        this.actions_ = data;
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
            // A DataBindingException leaves buffer unchanged, so makeTextDocument then returns an
            // empty string.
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
            // Unlike the other overloads, this marshals straight into buffer, and a
            // DataBindingException is dropped rather than turned into an IOException as in Grant's
            // version.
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
            // Falls back to Object's default text if marshalling throws any other exception.
            return this.makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }
    
}
