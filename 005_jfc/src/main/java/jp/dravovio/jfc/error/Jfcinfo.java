/*
 * Holds one informational message: a text body plus optional code, name and sanitize values, bound
 * to XML through JAXB fields. The sanitize flag is a nullable Boolean, so unset differs from
 * false. getSanitize reads unset as true, or as a default the caller supplies. Text output and
 * toString follow the same marshal-to-string path as the container class.
 */
package jp.dravovio.jfc.error;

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

@XmlAccessorType(value=XmlAccessType.FIELD)
@XmlType(name="jfcinfo")
public class Jfcinfo implements Serializable, Cloneable,Jfcerrormsg {

	/**
	 * Content is written as the element's text, and code, name and sanitize become its attributes;
	 * JAXB omits any attribute whose field is null.
	 */
	@XmlValue
	private String content_;
	@XmlAttribute(name="code")
	private String code_;
	@XmlAttribute(name="name")
	private String name_;
	/**
	 * It is boxed so that three states exist: null (unset), true and false.
	 */
	@XmlAttribute(name="sanitize")
	private Boolean sanitize_;
	
	
	public Jfcinfo() {
		
	}
	
	
	/**
	 * Delegates to setup, which copies all four fields; the Strings are shared, being immutable.
	 */
	public Jfcinfo(Jfcinfo source) {
		setup(source);
	}
	
	
	/**
	 * Copies the raw flag, so a copy of an unset source stays unset.
	 */
	public void setup(Jfcinfo source) {
		setContent(source.getContent());
		setCode(source.getCode());
		setName(source.getName());
		setSanitize(source.getSanitizeAsBoolean());
		
	}
	
	
	/**
	 * Uses the copy constructor rather than super.clone(), so every field is set through its
	 * setter.
	 */
	public Object clone() {
		Jfcinfo copied_;
		
		copied_				= new Jfcinfo(this);
		return copied_;
	}
	
	
	public Document makeDocument()
		throws ParserConfigurationException {
		return DomUtils.makeDocument(toString());
	}
	
	
	public final String getContent() {
		return content_;
	}
	
	
	public final void setContent(String content) {
		content_			= content;
	}
	
	
	public final String getCode() {
		return code_;
	}
	
	
	public final void setCode(String code) {
		code_				= code;
	}
	
	
	public final String getName() {
		return name_;
	}
	
	
	public final void setName(String name) {
		name_				= name;
	}
	
	
	/**
	 * Unset reads as true: on a new instance getSanitize() returns true while checkSanitize()
	 * returns false. After setSanitize(false), they return false and true.
	 */
	public boolean getSanitize() {
		if (sanitize_!=null)
			return sanitize_;
		else
			return true;
	}
	

	/**
	 * Makes the same null test, but the caller picks the value used when the flag is unset.
	 */
	public boolean getSanitize(boolean aDefault) {
		if (sanitize_!=null)
			return sanitize_;
		else
			return aDefault;
	}
	

	public Boolean getSanitizeAsBoolean() { return sanitize_; }
	
	
	public boolean checkSanitize() { return sanitize_!=null; }
	

	public void setSanitize(boolean sanitize) { sanitize_=new Boolean(sanitize); }
	
	
	/**
	 * Passing null returns the flag to unset; a literal null selects this overload, since null
	 * cannot be a boolean.
	 */
	public void setSanitize(Boolean sanitize) { sanitize_=sanitize; }
	

    /**
     * A binding failure yields "", since makeTextElement swallows the DataBindingException.
     */
    public String makeTextDocument() {
        StringBuilder buffer_;
        
        buffer_                = new StringBuilder();
        makeTextElement(buffer_);
        return new String(buffer_);
    }
    

    public void makeTextElement(StringBuilder buffer) {
        StringWriter buffer_;
        
      buffer_                = new StringWriter();
      try {
          JAXB.marshal(this,buffer_);
          buffer.append(buffer_.toString());
      }catch (DataBindingException throwable) {
          
      }
    }
    

    /**
     * Marshals into a scratch writer first, so a failed marshal writes nothing.
     */
    public void makeTextElement(Writer buffer)
        throws java.io.IOException {
        StringWriter buffer_;
        
        buffer_                = new StringWriter();
        try {
            JAXB.marshal(this,buffer_);
            // Only an IOException from the target writer escapes; binding errors are caught below.
            buffer.write(buffer_.toString());
        }catch (DataBindingException throwable) {
            
        }
    }
    

    public void makeTextElement(PrintWriter buffer) {
        StringWriter buffer_;
        
        buffer_                = new StringWriter();
        try {
            JAXB.marshal(this,buffer_);
            buffer.print(buffer_.toString());
        }catch (DataBindingException throwable) {

        }
    }


    /**
     * Falls back to Object.toString only for exceptions other than DataBindingException, which is
     * caught earlier and produces "".
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception exception) {
            return super.toString();
        }
    }
	
}
