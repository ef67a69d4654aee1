package jp.dravovio.jfc.model.subjectpolicy;

import com.fasterxml.jackson.annotation.JsonProperty;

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
 * JAXB uses field access, and propOrder names the Java fields. So classname, name and actions are
 * always written in that order, and a field rename must be repeated in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "permissioninfo", propOrder = { "classname_", "name_", "actions_" })
public class Permissioninfo implements Serializable, Cloneable{
	@XmlElement(name="classname")
	@JsonProperty("classname")
	private String classname_;
	@XmlElement(name="name")
	@JsonProperty("name")
	private String name_;
	@XmlElement(name="actions")
	@JsonProperty("actions")
	private String actions_;
	// Starting from empty strings makes a new instance marshal all three elements. A field later
	// set to null is left out of the XML.
	public Permissioninfo() {
		classname_ = "";
		name_ = "";
		actions_ = "";
	 }
	/**
	 * Constructor.
	 * @param  src  The data of copy source.
	 * @category  Constructor.
	 */
	public Permissioninfo(Permissioninfo src) {
		setup(src);
	}
	/**
	 * Data setup.
	 * @param  src  The data of copy source.
	 * @category  Copy.
	 */
	public void setup(Permissioninfo src) {
		// Strings are immutable, so copying the references gives an independent copy.
		this.setClassname(src.getClassname());
		this.setName(src.getName());
		this.setActions(src.getActions());
	}
	/**
	 * Create a clone.
	 * @category  Copy.
	 */
	public Object clone() {
		// Uses the copy constructor instead of Object.clone. Equality stays Object identity, so
		// the clone is not equal to its source.
		return new Permissioninfo(this);
	}


	/**
	 * Make a document.
	 * @throws ParserConfigurationException 
	 * @category  Copy.
	 */
	 public Document makeDocument() throws ParserConfigurationException {
		return DomUtils.makeDocument(this.toString());
	}


	/**
	 * Retrieves the value of the 'classname' property.
	 * @return  the value of the 'classname' property.
	 */
	public final String getClassname() {
		return classname_;
	}
	/**
	 * Sets the 'Classname' property.
	 * @param  new_value  the new value of the 
	 * 'classname' property.
	 */
	public final void setClassname(String new_value) {
		classname_ = new_value;
	}
	/**
	 * Retrieves the value of the 'name' property.
	 * @return  the value of the 'name' property.
	 */
	public final String getName() {
		return name_;
	}
	/**
	 * Sets the 'Name' property.
	 * @param  new_value  the new value of the 
	 * 'name' property.
	 */
	public final void setName(String new_value) {
		name_ = new_value;
	}
	/**
	 * Retrieves the value of the 'actions' property.
	 * @return  the value of the 'actions' property.
	 */
	public final String getActions() {
		return actions_;
	}
	/**
	 * Sets the 'Actions' property.
	 * @param  new_value  the new value of the 
	 * 'actions' property.
	 */
	public final void setActions(String new_value) {
		actions_ = new_value;
	}

    public String makeTextDocument() {
        StringBuilder sb = new StringBuilder();
        this.makeTextElement(sb);
        return new String(sb);
    }

    public void makeTextElement(StringBuilder sb) {
    	StringWriter w = new StringWriter();
        try {
            JAXB.marshal(this, w);
        	sb.append(w.toString());
          }
        catch(DataBindingException ex) {
        }
    }

    public void makeTextElement(Writer w) throws IOException {
        try {
            JAXB.marshal(this, w);
          }
        catch(DataBindingException ex) {
        }
    }

    public void makeTextElement(PrintWriter out) {
    	StringWriter w = new StringWriter();
        try {
            JAXB.marshal(this, w);
        	out.print(w.toString());
          }
        catch(DataBindingException ex) {
        }
    }

    /**
     * @category  Convert.
     */
    public String toString() {
    	try {
			// A marshalling failure returns an empty string here, not the Object.toString text.
			return this.makeTextDocument();
		} catch (Exception e) {
		}
        return super.toString();
    }

}
