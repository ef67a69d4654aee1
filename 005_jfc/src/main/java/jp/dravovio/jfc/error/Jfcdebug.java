/*
 * JAXB-bound debug message with text content and three optional XML attributes: code, name and
 * sanitize. Field access is used, so the underscored fields map directly to the element value and
 * attributes. All text output goes through JAXB.marshal into a StringWriter; makeTextDocument and
 * toString build on that, and makeDocument parses the marshalled text into a DOM Document.
 * sanitize is a nullable Boolean so an absent attribute stays distinct from an explicit false.
 */
package jp.dravovio.jfc.error;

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
 * デバッグ用メッセージを保持する JAXB クラス。
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name="jfcdebug")
public class Jfcdebug implements Serializable, Cloneable {

	@XmlValue
	private String content_;

	@XmlAttribute(name="code")
	private String code_;

	@XmlAttribute(name="name")
	private String name_;

	/**
	 * Null means the attribute is absent: getSanitize then reports true, getSanitize(boolean)
	 * returns the caller's value, and checkSanitize returns false.
	 */
	@XmlAttribute(name="sanitize")
	private Boolean sanitize_;

	public Jfcdebug() {
		super();
	}

	public Jfcdebug(final Jfcdebug source) {
		super();
		this.setup(source);
	}

	public void setup(final Jfcdebug source) {
		this.setContent(source.getContent());
		this.setCode(source.getCode());
		this.setName(source.getName());
		// Copies the raw flag, so a copy of an unset source stays unset.
		this.setSanitize(source.getSanitizeAsBoolean());
	}

	@Override
	public Object clone() {
		// Returns an independent object through the copy constructor rather than Object.clone, so
		// no CloneNotSupportedException can arise.
		return new Jfcdebug(this);
	}

	public Document makeDocument() throws ParserConfigurationException {
		// Parses the output of toString, which is the marshalled XML on success and an empty
		// string when marshalling fails with DataBindingException.
		return DomUtils.makeDocument(this.toString());
	}

	public final String getContent() {
		return content_;
	}

	public final void setContent(final String content) {
		content_ = content;
	}

	public final String getCode() {
		return code_;
	}

	public final void setCode(final String code) {
		code_ = code;
	}

	public final String getName() {
		return name_;
	}

	public final void setName(final String name) {
		name_ = name;
	}

	public boolean getSanitize() {
		final Boolean target = sanitize_;
		return target == null ? true : target.booleanValue();
	}

	public boolean getSanitize(boolean nullValue) {
		final Boolean target = sanitize_;
		return target == null ? nullValue : target.booleanValue();
	}

	public Boolean getSanitizeAsBoolean() {
		return sanitize_;
	}

	public boolean checkSanitize() {
		return sanitize_ != null;
	}

	public void setSanitize(final boolean sanitize) {
		// Always stores a non-null flag; a Boolean argument, null included, selects the overload
		// below instead.
		sanitize_ = new Boolean(sanitize);
	}

	public void setSanitize(final Boolean sanitize) {
		sanitize_ = sanitize;
	}

	public String makeTextDocument() {
		final StringBuilder buffer = new StringBuilder();
		this.makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(final StringBuilder buffer) {
		final StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			// Appended only after marshalling completes, so the buffer gets the whole XML or
			// nothing.
			buffer.append(writer.toString());
		} catch (final DataBindingException e) {
			// 変換に失敗した場合は何も出力しない
		}
	}

	public void makeTextElement(final Writer buffer) throws IOException {
		// Marshals into a StringWriter first, so a failure writes nothing to buffer.
		final StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			buffer.write(writer.toString());
		} catch (final DataBindingException e) {
			// 変換に失敗した場合は何も出力しない
		}
	}

	public void makeTextElement(final PrintWriter buffer) {
		final StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			// Same all-or-nothing behaviour as the StringBuilder overload, printed to the
			// PrintWriter.
			buffer.print(writer.toString());
		} catch (final DataBindingException e) {
			// 変換に失敗した場合は何も出力しない
		}
	}

	@Override
	public String toString() {
		try {
			return this.makeTextDocument();
		} catch (final Exception e) {
			// Only exceptions other than DataBindingException reach here, since makeTextElement
			// swallows that one; the fallback is Object's class-and-hash string.
			return super.toString();
		}
	}

}
