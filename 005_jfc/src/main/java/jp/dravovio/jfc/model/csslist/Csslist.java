/*
 * The JAXB root element csslist, holding an ordered list of Cssitem children that are marshalled
 * as repeated cssitem elements. The list accessors wrap one ArrayList: the set forms clear it
 * before adding, the add forms append or insert, and the indexed forms follow List bounds rules.
 * Copying deep-copies each item through Cssitem.clone. XML output goes through JAXB.marshal, with
 * binding failures swallowed.
 */
package jp.dravovio.jfc.model.csslist;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(
	name = "csslist")
public class Csslist implements Serializable, Cloneable {

	public Csslist() {
	}

	public Csslist(
			final Csslist source) {
		setup(source);
	}

	/**
	 * Clears this list, then adds a clone of each source item, so the copy shares no Cssitem
	 * objects with the source.
	 */
	public void setup(
			final Csslist source) {

		cssitem_.clear();
		for (int i = 0, size = source.cssitem_.size(); i < size; i++) {
			addCssitem((Cssitem) source.getCssitem(i).clone());
		}
	}

	@Override
	public Object clone() {
		return new Csslist(this);
	}

	public Document makeDocument() throws ParserConfigurationException {
		return DomUtils.makeDocument(toString());
	}

	@XmlElement(
		name = "cssitem")
	private List<Cssitem> cssitem_ = new ArrayList<Cssitem>();

	/**
	 * Returns a fresh array, but its elements are the stored items themselves.
	 */
	public final Cssitem[] getCssitem() {
		final Cssitem[] array = new Cssitem[cssitem_.size()];
		return cssitem_.toArray(array);
	}

	public final void setCssitem(
			final Cssitem[] cssitem) {
		cssitem_.clear();
		for (int i = 0; i < cssitem.length; i++) {
			addCssitem(cssitem[i]);
		}
	}

	public final void setCssitem(
			final Cssitem cssitem) {
		cssitem_.clear();
		addCssitem(cssitem);
	}

	/**
	 * Stores the given item, not a copy; the ArrayList accepts null as well.
	 */
	public final void addCssitem(
			final Cssitem cssitem) {
		cssitem_.add(cssitem);
	}

	public final void addCssitem(
			final Cssitem[] cssitem) {
		for (int i = 0; i < cssitem.length; i++) {
			addCssitem(cssitem[i]);
		}
	}

	public final int sizeCssitem() {
		return cssitem_.size();
	}

	public final Cssitem getCssitem(
			final int index) {
		return cssitem_.get(index);
	}

	public final void setCssitem(
			final int index,
			final Cssitem cssitem) {
		cssitem_.set(index, cssitem);
	}

	public final void addCssitem(
			final int index,
			final Cssitem cssitem) {
		cssitem_.add(index, cssitem);
	}

	public final void removeCssitem(
			final int index) {
		cssitem_.remove(index);
	}

	/**
	 * Cssitem does not override equals, so removal is by identity: only the same instance matches.
	 */
	public final void removeCssitem(
			final Cssitem cssitem) {
		cssitem_.remove(cssitem);
	}

	public final void clearCssitem() {
		cssitem_.clear();
	}

	/**
	 * makeTextDocument
	 * 
	 * @return String
	 */
	public String makeTextDocument() {
		// Yields "" when marshalling fails, since nothing is appended.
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
		// Marshals to a string first, then prints it in one call.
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
		// Falls back to the default Object text on any exception.
		try {
			return makeTextDocument();
		} catch (final Exception e) {
			return super.toString();
		}
	}
}
