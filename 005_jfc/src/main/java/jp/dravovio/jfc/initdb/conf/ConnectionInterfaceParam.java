/*
 * Maps one connection_interface_param element whose text content is the value and whose key
 * attribute names it, so key="k" with text v inside connection_interface gives key k and content
 * v. The no-arg constructor starts key as an empty string and leaves content null. Both fields are
 * strings, so copying references in setup already gives an independent copy.
 */
package jp.dravovio.jfc.initdb.conf;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connection_interface_param")
public class ConnectionInterfaceParam implements Serializable, Cloneable {

	// Constructor

	public ConnectionInterfaceParam() {
		key_ = "";
	}

	public ConnectionInterfaceParam(ConnectionInterfaceParam source) {
		setup(source);
	}

	public void setup(ConnectionInterfaceParam source) {
		// A null key or content in source is carried over as null, since the copy constructor
		// never runs the no-arg defaults.
		setContent(source.getContent());
		setKey(source.getKey());
	}

	public Object clone() {
		return new ConnectionInterfaceParam(this);
	}

	public Document makeDocument() throws ParserConfigurationException {
		return DomUtils.makeDocument(toString());
	}

	// Text

	@XmlValue
	private String content_;

	public final String getContent() {
		return content_;
	}

	public final void setContent(String content) {
		content_ = content;
	}

	// Attributes

	@XmlAttribute(name = "key")
	private String key_;

	public final String getKey() {
		return key_;
	}

	public final void setKey(String key) {
		key_ = key;
	}

	// MakeTextDocument

	public String makeTextDocument() {
		final StringBuilder buffer = new StringBuilder();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Builds the whole XML in a StringWriter before appending, so a DataBindingException leaves
	 * the buffer as it was.
	 */
	public void makeTextElement(StringBuilder buffer) {
		StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			buffer.append(writer.toString());
		} catch (DataBindingException e) {
		}
	}

	/**
	 * The cause chain is walked from the DataBindingException's cause onward and the first
	 * IOException found is thrown; failures with no IOException cause return silently.
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		try {
			JAXB.marshal(this, buffer);
		} catch (DataBindingException e) {
			for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
				if (cause instanceof IOException) {
					throw (IOException) cause;
				}
			}
		}
	}

	public void makeTextElement(PrintWriter buffer) {
		StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			buffer.print(writer.toString());
		} catch (DataBindingException e) {
		}
	}

	/**
	 * Falls back to Object.toString only when makeTextDocument throws something other than
	 * DataBindingException, which it handles itself.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch (Exception e) {
		}
		return super.toString();
	}
}
