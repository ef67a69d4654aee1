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
 * JAXB uses field access, and propOrder names the Java fields. So classname is always written
 * before name, and a field rename needs the same change there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "principalinfo", propOrder = { "classname_", "name_" })
public class Principalinfo implements Serializable, Cloneable{
	@XmlElement(name="classname")
	@JsonProperty("classname")
	private String classname_;
	@XmlElement(name="name")
	@JsonProperty("name")
	private String name_;
	// Empty strings make a new instance marshal both elements. A field later set to null is
	// omitted from the XML.
	public Principalinfo() {
		classname_ = "";
		name_ = "";
	 }
	/**
	 * Constructor.
	 * @param  src  The data of copy source.
	 * @category  Constructor.
	 */
	public Principalinfo(Principalinfo src) {
		setup(src);
	}
	/**
	 * Data setup.
	 * @param  src  The data of copy source.
	 * @category  Copy.
	 */
	public void setup(Principalinfo src) {
		// Copying the String references is enough for an independent copy, since Strings are
		// immutable.
		this.setClassname(src.getClassname());
		this.setName(src.getName());
	}
	/**
	 * Create a clone.
	 * @category  Copy.
	 */
	public Object clone() {
		// Equality stays Object identity, so removing this clone from a Grant leaves the source
		// entry in place.
		return new Principalinfo(this);
	}


	/**
	 * Make a document.
	 * @throws ParserConfigurationException 
	 * @category  Copy.
	 */
	 public Document makeDocument() throws ParserConfigurationException {
		// Parses the output of toString, which is an empty string when marshalling fails.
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
			return this.makeTextDocument();
		} catch (Exception e) {
		}
        return super.toString();
    }

}
