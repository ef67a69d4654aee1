/*
 * Holds the root config element that JAXB maps to and from XML: an optional database element, an
 * optional connection_interface element, then a mixed list of sql, sequence and directory entries.
 * The propOrder fixes that order on output. Copies go through setup, which clones each nested
 * object and list entry instead of sharing it. toString and makeTextDocument return the marshalled
 * XML, and makeDocument passes that same text to DomUtils to build a DOM Document.
 */
package jp.dravovio.jfc.initdb.conf;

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
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "config")
@XmlType(propOrder = { "database_", "connectionInterface_", "content_" })
public class Config implements Serializable, Cloneable {

	// Constructor

	public Config() {
	}

	public Config(Config source) {
		setup(source);
	}

	public void setup(Config source) {
		// When source has no database or connection interface, this object's current value is kept
		// rather than cleared; on a fresh copy that value is already null.
		if (source.database_ != null) {
			setDatabase((Database) source.getDatabase().clone());
		}
		if (source.connectionInterface_ != null) {
			setConnectionInterface((ConnectionInterface) source.getConnectionInterface().clone());
		}
		{
			// Clearing first makes setup on a populated Config replace its entries instead of
			// appending; a null entry in source throws NullPointerException at the clone call.
			content_.clear();
			final int len = source.content_.size();
			for (int index = 0; index < len; index++) {
				addContent((IConfigChoice) source.getContent(index).clone());
			}
		}
	}

	public Object clone() {
		return new Config(this);
	}

	public Document makeDocument() throws ParserConfigurationException {
		return DomUtils.makeDocument(toString());
	}

	// Properties

	@XmlElement(name = "database")
	private Database database_;

	public final Database getDatabase() {
		return database_;
	}

	public final void setDatabase(Database database) {
		database_ = database;
	}

	@XmlElement(name = "connection_interface")
	private ConnectionInterface connectionInterface_;

	public final ConnectionInterface getConnectionInterface() {
		return connectionInterface_;
	}

	public final void setConnectionInterface(ConnectionInterface connectionInterface) {
		connectionInterface_ = connectionInterface;
	}

	// Choices

	@XmlElementRefs({
			// Each element name selects the class JAXB builds for it, and all three kinds share
			// one list, so input of sql, directory, sql gives three entries in that same order.
			@XmlElementRef(name = "sql", type = Sql.class), 
			@XmlElementRef(name = "sequence", type = Sequence.class), 
			@XmlElementRef(name = "directory", type = Directory.class) })
	private List<IConfigChoice> content_ = new ArrayList<IConfigChoice>();

	// Returns a new array on each call, so changing the array leaves the list alone, though the
	// entries themselves are the stored objects.
	public final IConfigChoice[] getContent() {
		final IConfigChoice[] array = new IConfigChoice[content_.size()];
		return content_.toArray(array);
	}

	public final void setContent(IConfigChoice[] content) {
		content_.clear();
		final int len = content.length;
		for (int index = 0; index < len; index++) {
			addContent(content[index]);
		}
	}

	public final void setContent(IConfigChoice content) {
		content_.clear();
		addContent(content);
	}

	public final void addContent(IConfigChoice content) {
		content_.add(content);
	}

	public final void addContent(IConfigChoice[] content) {
		final int len = content.length;
		for (int index = 0; index < len; index++) {
			addContent(content[index]);
		}
	}

	public final int sizeContent() {
		return content_.size();
	}

	public final IConfigChoice getContent(int index) {
		return content_.get(index);
	}

	public final void setContent(int index, IConfigChoice content) {
		content_.set(index, content);
	}

	public final void addContent(int index, IConfigChoice content) {
		content_.add(index, content);
	}

	public final void removeContent(int index) {
		content_.remove(index);
	}

	public final void removeContent(IConfigChoice content) {
		content_.remove(content);
	}

	public final void clearContent() {
		content_.clear();
	}

	// MakeTextDocument

	public String makeTextDocument() {
		final StringBuilder buffer = new StringBuilder();
		makeTextElement(buffer);
		return new String(buffer);
	}

	// Marshals into a private StringWriter first, so the buffer receives either the whole XML or,
	// on DataBindingException, nothing.
	public void makeTextElement(StringBuilder buffer) {
		StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			buffer.append(writer.toString());
		} catch (DataBindingException e) {
		}
	}

	// Output goes straight to the caller's writer; on failure the cause chain is searched and the
	// first IOException is rethrown, while any other binding failure returns without error.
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

	// makeTextDocument absorbs DataBindingException itself and then yields an empty string, so the
	// Object.toString fallback covers only other runtime exceptions.
	public String toString() {
		try {
			return makeTextDocument();
		} catch (Exception e) {
		}
		return super.toString();
	}
}
