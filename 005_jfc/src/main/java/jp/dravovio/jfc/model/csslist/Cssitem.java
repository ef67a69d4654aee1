/*
 * A JAXB-mapped value object whose text content and its name, standard and choice attributes are
 * bound as fields, with copy support and XML output. The two Boolean attributes stay null when
 * unset. Each has a plain getter that reads null as false, a getter taking a caller default, a raw
 * getter and a presence check. Output goes through JAXB.marshal, and binding failures are
 * swallowed.
 */
package jp.dravovio.jfc.model.csslist;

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
@XmlType(
	name = "cssitem")
public class Cssitem implements Serializable, Cloneable {

	/**
	 * Name starts as "" rather than null; content and both flags start null.
	 */
	public Cssitem() {
		name_ = "";
	}

	public Cssitem(
			final Cssitem source) {
		setup(source);
	}

	/**
	 * Copies through the boolean getters, so a null standard or choice on the source becomes an
	 * explicit false on the copy. checkStandard is then false on the source but true on the copy.
	 */
	public void setup(
			final Cssitem source) {

		setContent(source.getContent());
		setName(source.getName());
		setStandard(source.getStandard());
		setChoice(source.getChoice());
	}

	@Override
	public Object clone() {
		return new Cssitem(this);
	}

	/**
	 * Hands the marshalled text from toString to DomUtils; that text is "" if marshalling failed.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		return DomUtils.makeDocument(toString());
	}

	/**
	 * Marshalled as the element's text content, not as a child element.
	 */
	@XmlValue
	private String content_;

	public final String getContent() {
		return content_;
	}

	public final void setContent(
			final String content) {
		content_ = content;
	}

	@XmlAttribute(
		name = "name",
		required = true)
	private String name_;

	public final String getName() {
		return name_;
	}

	public final void setName(
			final String name) {
		name_ = name;
	}

	@XmlAttribute(
		name = "standard")
	private Boolean standard_;

	public boolean getStandard() {
		if (standard_ == null) {
			return false;
		}
		return standard_.booleanValue();
	}

	/**
	 * Returns the caller's default only when the attribute is unset; a stored false wins.
	 */
	public boolean getStandard(
			final boolean standard) {
		if (standard_ == null) {
			return standard;
		}
		return standard_.booleanValue();
	}

	public Boolean getStandardAsBoolean() {
		return standard_;
	}

	public boolean checkStandard() {
		return (standard_ != null);
	}

	public void setStandard(
			final boolean standard) {
		standard_ = new Boolean(standard);
	}

	public void setStandard(
			final Boolean standard) {
		standard_ = standard;
	}

	@XmlAttribute(
		name = "choice")
	private Boolean choice_;

	public boolean getChoice() {
		if (choice_ == null) {
			return false;
		}
		return choice_.booleanValue();
	}

	public boolean getChoice(
			final boolean choice) {
		if (choice_ == null) {
			return choice;
		}
		return choice_.booleanValue();
	}

	public Boolean getChoiceAsBoolean() {
		return choice_;
	}

	public boolean checkChoice() {
		return (choice_ != null);
	}

	public void setChoice(
			final boolean choice) {
		choice_ = new Boolean(choice);
	}

	public void setChoice(
			final Boolean choice) {
		choice_ = choice;
	}

	/**
	 * makeTextDocument
	 * 
	 * @return String
	 */
	public String makeTextDocument() {
		// Returns "" when marshalling fails, because the failure is swallowed and nothing is
		// appended.
		final StringBuilder buffer = new StringBuilder();

		makeTextElement(buffer);

		return new String(buffer);
	}

	/**
	 * makeTextElement
	 * 
	 * @param buffer
	 *            StringBuilder
	 */
	public void makeTextElement(
			final StringBuilder buffer) {
		// Marshals to a temporary string first, so the buffer gets all of the text or none of it.
		final StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			buffer.append(writer.toString());
		} catch (final DataBindingException e) {
		}
	}

	/**
	 * makeTextElement
	 * 
	 * @param buffer
	 *            Writer
	 * @throws IOException
	 */
	public void makeTextElement(
			final Writer buffer) throws IOException {
		try {
			// Marshals straight into the caller's writer; binding errors are swallowed here too.
			JAXB.marshal(this, buffer);
		} catch (final DataBindingException e) {
		}
	}

	/**
	 * makeTextElement
	 * 
	 * @param buffer
	 *            PrintWriter
	 */
	public void makeTextElement(
			final PrintWriter buffer) {
		final StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			buffer.print(writer.toString());
		} catch (final DataBindingException e) {
		}
	}

	/**
	 * toString
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		// Falls back to the default Object text if anything escapes makeTextDocument.
		try {
			return makeTextDocument();
		} catch (final Exception e) {
			return super.toString();
		}
	}

}
