/*
 * Maps the connection_interface element: a factory attribute, two optional integer attributes
 * autocommitcount and logsteptime, and a list of connection_interface_param children. Each
 * optional integer is a nullable Integer, so an absent attribute stays distinct from any number;
 * getters either substitute a fallback or expose the raw value. setup copies every attribute and
 * clones each param, and clone builds a new instance through it. XML text and DOM output come from
 * JAXB marshalling this object.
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
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.support.xml.DomUtils;

import org.w3c.dom.Document;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connection_interface")
public class ConnectionInterface implements Serializable, Cloneable {

	// Constructor

	public ConnectionInterface() {
		// Only the no-arg constructor defaults factory to an empty string; the copy constructor
		// takes whatever source holds, null included. JAXB writes an empty attribute as factory=""
		// but leaves a null one out.
		factory_ = "";
	}

	public ConnectionInterface(ConnectionInterface source) {
		setup(source);
	}

	public void setup(ConnectionInterface source) {
		setFactory(source.getFactory());
		// Copies through the AsInteger getters so an absent value stays null; getAutocommitcount()
		// would turn it into -1, and the copy would then marshal autocommitcount="-1".
		setAutocommitcount(source.getAutocommitcountAsInteger());
		setLogsteptime(source.getLogsteptimeAsInteger());
		{
			connectionInterfaceParam_.clear();
			final int len = source.connectionInterfaceParam_.size();
			for (int index = 0; index < len; index++) {
				addConnectionInterfaceParam((ConnectionInterfaceParam) source.getConnectionInterfaceParam(index).clone());
			}
		}
	}

	public Object clone() {
		return new ConnectionInterface(this);
	}

	public Document makeDocument() throws ParserConfigurationException {
		return DomUtils.makeDocument(toString());
	}

	// Attributes

	@XmlAttribute(name = "factory")
	private String factory_;

	public final String getFactory() {
		return factory_;
	}

	public final void setFactory(String factory) {
		factory_ = factory;
	}

	@XmlAttribute(name = "autocommitcount")
	private Integer autocommitcount_;

	/**
	 * Returns -1 when the attribute is absent, so an explicit -1 and an absent value read the same
	 * here; checkAutocommitcount tells them apart.
	 */
	public int getAutocommitcount() {
		if (autocommitcount_ == null) {
			return -1;
		}
		return autocommitcount_;
	}

	/**
	 * Caller-chosen fallback for the absent case: with no attribute, getAutocommitcount(100)
	 * returns 100; with autocommitcount="5" it returns 5.
	 */
	public int getAutocommitcount(int autocommitcount) {
		if (autocommitcount_ == null) {
			return autocommitcount;
		}
		return autocommitcount_;
	}

	public Integer getAutocommitcountAsInteger() {
		return autocommitcount_;
	}

	public boolean checkAutocommitcount() {
		return autocommitcount_ != null;
	}

	public void setAutocommitcount(int autocommitcount) {
		autocommitcount_ = new Integer(autocommitcount);
	}

	/**
	 * Accepts null to mark the attribute absent again, which drops it from marshalled output; a
	 * null literal argument picks this overload because int cannot hold null.
	 */
	public void setAutocommitcount(Integer autocommitcount) {
		autocommitcount_ = autocommitcount;
	}

	@XmlAttribute(name = "logsteptime")
	private Integer logsteptime_;

	public int getLogsteptime() {
		if (logsteptime_ == null) {
			return -1;
		}
		return logsteptime_;
	}

	public int getLogsteptime(int logsteptime) {
		if (logsteptime_ == null) {
			return logsteptime;
		}
		return logsteptime_;
	}

	public Integer getLogsteptimeAsInteger() {
		return logsteptime_;
	}

	public boolean checkLogsteptime() {
		return logsteptime_ != null;
	}

	public void setLogsteptime(int logsteptime) {
		logsteptime_ = new Integer(logsteptime);
	}

	public void setLogsteptime(Integer logsteptime) {
		logsteptime_ = logsteptime;
	}

	// Elements

	@XmlElement(name = "connection_interface_param")
	private List<ConnectionInterfaceParam> connectionInterfaceParam_ = new ArrayList<ConnectionInterfaceParam>();

	public final ConnectionInterfaceParam[] getConnectionInterfaceParam() {
		final ConnectionInterfaceParam[] array = new ConnectionInterfaceParam[connectionInterfaceParam_.size()];
		return connectionInterfaceParam_.toArray(array);
	}

	/**
	 * The list is cleared before the array length is read, so passing null empties the list and
	 * then throws NullPointerException.
	 */
	public final void setConnectionInterfaceParam(ConnectionInterfaceParam[] connectionInterfaceParam) {
		connectionInterfaceParam_.clear();
		final int len = connectionInterfaceParam.length;
		for (int index = 0; index < len; index++) {
			addConnectionInterfaceParam(connectionInterfaceParam[index]);
		}
	}

	/**
	 * Replaces the whole list with one entry; a null argument leaves a list holding a single null.
	 */
	public final void setConnectionInterfaceParam(ConnectionInterfaceParam connectionInterfaceParam) {
		connectionInterfaceParam_.clear();
		addConnectionInterfaceParam(connectionInterfaceParam);
	}

	public final void addConnectionInterfaceParam(ConnectionInterfaceParam connectionInterfaceParam) {
		connectionInterfaceParam_.add(connectionInterfaceParam);
	}

	public final void addConnectionInterfaceParam(ConnectionInterfaceParam[] connectionInterfaceParam) {
		final int len = connectionInterfaceParam.length;
		for (int index = 0; index < len; index++) {
			addConnectionInterfaceParam(connectionInterfaceParam[index]);
		}
	}

	public final int sizeConnectionInterfaceParam() {
		return connectionInterfaceParam_.size();
	}

	public final ConnectionInterfaceParam getConnectionInterfaceParam(int index) {
		return connectionInterfaceParam_.get(index);
	}

	/**
	 * Index-based methods follow ArrayList rules: set and remove need 0 <= index < size, add also
	 * allows index == size to append, and any other index throws IndexOutOfBoundsException.
	 */
	public final void setConnectionInterfaceParam(int index, ConnectionInterfaceParam connectionInterfaceParam) {
		connectionInterfaceParam_.set(index, connectionInterfaceParam);
	}

	public final void addConnectionInterfaceParam(int index, ConnectionInterfaceParam connectionInterfaceParam) {
		connectionInterfaceParam_.add(index, connectionInterfaceParam);
	}

	public final void removeConnectionInterfaceParam(int index) {
		connectionInterfaceParam_.remove(index);
	}

	public final void removeConnectionInterfaceParam(ConnectionInterfaceParam connectionInterfaceParam) {
		connectionInterfaceParam_.remove(connectionInterfaceParam);
	}

	public final void clearConnectionInterfaceParam() {
		connectionInterfaceParam_.clear();
	}

	// MakeTextDocument

	public String makeTextDocument() {
		final StringBuilder buffer = new StringBuilder();
		makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(StringBuilder buffer) {
		StringWriter writer = new StringWriter();
		try {
			JAXB.marshal(this, writer);
			buffer.append(writer.toString());
		} catch (DataBindingException e) {
		}
	}

	/**
	 * Unlike the other two overloads, output is written directly to the caller's writer; an
	 * IOException anywhere in the DataBindingException cause chain is rethrown, and any other
	 * binding failure is dropped.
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

	public String toString() {
		try {
			return makeTextDocument();
		} catch (Exception e) {
		}
		return super.toString();
	}
}
