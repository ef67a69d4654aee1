/*
 * Maps the database element: connection attributes driver, url, user and password, string options
 * for quoting, jdbc2, type and sequenceDML, two optional typed attributes logsteptime and
 * tablename_ignorecase, and a list of datasource_param children. The typed options are nullable
 * wrappers so an absent attribute stays distinct from any value, with getters that either
 * substitute a default or return the raw wrapper. setup copies every attribute and clones each
 * datasource_param, and clone goes through it. XML text and DOM output come from JAXB marshalling
 * this object.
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
@XmlType(name = "database")
public class Database implements Serializable, Cloneable {

	/**
	 * Text forms matching the jdbc2 attribute, which is held as a String rather than a Boolean.
	 */
	public static final String JDBC2_TRUE = "true";
	public static final String JDBC2_FALSE = "false";

	// Constructor

	public Database() {
		// Only the four connection attributes default to empty strings; quoteid, quotewhere,
		// quoteidinwhere, jdbc2, type and sequenceDML start null. JAXB writes empty attributes but
		// leaves null ones out, so a new Database marshals driver, url, user and password but no
		// quoteid.
		driver_ = "";
		url_ = "";
		user_ = "";
		password_ = "";
	}

	public Database(Database source) {
		// The copy constructor skips the no-arg defaults, so a null attribute in source stays null
		// in the copy.
		setup(source);
	}

	public void setup(Database source) {
		setDriver(source.getDriver());
		setUrl(source.getUrl());
		setUser(source.getUser());
		setPassword(source.getPassword());
		setQuoteid(source.getQuoteid());
		setQuotewhere(source.getQuotewhere());
		setQuoteidinwhere(source.getQuoteidinwhere());
		setJdbc2(source.getJdbc2());
		setType(source.getType());
		// The two typed attributes are copied through their AsInteger and AsBoolean getters so
		// absence survives; the primitive getters would turn it into -1 or false and the copy
		// would then marshal that value.
		setLogsteptime(source.getLogsteptimeAsInteger());
		setTablenameIgnorecase(source.getTablenameIgnorecaseAsBoolean());
		setSequenceDML(source.getSequenceDML());
		{
			datasourceParam_.clear();
			final int len = source.datasourceParam_.size();
			for (int index = 0; index < len; index++) {
				// Each DatasourceParam is cloned rather than shared, so edits to the copy's params
				// don't reach the source; the list is cleared first so setup on a populated
				// Database replaces rather than appends.
				addDatasourceParam((DatasourceParam) source.getDatasourceParam(index).clone());
			}
		}
	}

	public Object clone() {
		return new Database(this);
	}

	public Document makeDocument() throws ParserConfigurationException {
		return DomUtils.makeDocument(toString());
	}

	// Attributes

	@XmlAttribute(name = "driver")
	private String driver_;

	public final String getDriver() {
		return driver_;
	}

	public final void setDriver(String driver) {
		driver_ = driver;
	}

	@XmlAttribute(name = "url")
	private String url_;

	public final String getUrl() {
		return url_;
	}

	public final void setUrl(String url) {
		url_ = url;
	}

	@XmlAttribute(name = "user")
	private String user_;

	public final String getUser() {
		return user_;
	}

	public final void setUser(String user) {
		user_ = user;
	}

	/**
	 * Marshalled as a plain attribute like the others, so its value appears in toString and
	 * makeTextDocument output.
	 */
	@XmlAttribute(name = "password")
	private String password_;

	public final String getPassword() {
		return password_;
	}

	public final void setPassword(String password) {
		password_ = password;
	}

	@XmlAttribute(name = "quoteid")
	private String quoteid_;

	public final String getQuoteid() {
		return quoteid_;
	}

	public final void setQuoteid(String quoteid) {
		quoteid_ = quoteid;
	}

	@XmlAttribute(name = "quotewhere")
	private String quotewhere_;

	public final String getQuotewhere() {
		return quotewhere_;
	}

	public final void setQuotewhere(String quotewhere) {
		quotewhere_ = quotewhere;
	}

	@XmlAttribute(name = "quoteidinwhere")
	private String quoteidinwhere_;

	public final String getQuoteidinwhere() {
		return quoteidinwhere_;
	}

	public final void setQuoteidinwhere(String quoteidinwhere) {
		quoteidinwhere_ = quoteidinwhere;
	}

	@XmlAttribute(name = "jdbc2")
	private String jdbc2_;

	public final String getJdbc2() {
		return jdbc2_;
	}

	public final void setJdbc2(String jdbc2) {
		jdbc2_ = jdbc2;
	}

	@XmlAttribute(name = "type")
	private String type_;

	public final String getType() {
		return type_;
	}

	public final void setType(String type) {
		type_ = type;
	}

	@XmlAttribute(name = "logsteptime")
	private Integer logsteptime_;

	/**
	 * Reads -1 when logsteptime is absent; checkLogsteptime distinguishes that from an explicit
	 * -1.
	 */
	public int getLogsteptime() {
		if (logsteptime_ == null) {
			return -1;
		}
		return logsteptime_;
	}

	/**
	 * Absent attribute yields the caller's fallback: getLogsteptime(500) returns 500 with no
	 * logsteptime, and 30 when logsteptime="30".
	 */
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

	/**
	 * Boxed so that an absent tablename_ignorecase can be told apart from an explicit false.
	 */
	@XmlAttribute(name = "tablename_ignorecase")
	private Boolean tablenameIgnorecase_;

	/**
	 * Absent reads as false, the same as tablename_ignorecase="false";
	 * getTablenameIgnorecase(true) instead returns true when the attribute is absent.
	 */
	public boolean getTablenameIgnorecase() {
		if (tablenameIgnorecase_ == null) {
			return false;
		}
		return tablenameIgnorecase_;
	}

	public boolean getTablenameIgnorecase(boolean tablenameIgnorecase) {
		if (tablenameIgnorecase_ == null) {
			return tablenameIgnorecase;
		}
		return tablenameIgnorecase_;
	}

	public Boolean getTablenameIgnorecaseAsBoolean() {
		return tablenameIgnorecase_;
	}

	public boolean checkTablenameIgnorecase() {
		return tablenameIgnorecase_ != null;
	}

	public void setTablenameIgnorecase(boolean tablenameIgnorecase) {
		tablenameIgnorecase_ = new Boolean(tablenameIgnorecase);
	}

	/**
	 * Passing null makes the attribute absent again and removes it from later marshalled output.
	 */
	public void setTablenameIgnorecase(Boolean tablenameIgnorecase) {
		tablenameIgnorecase_ = tablenameIgnorecase;
	}

	/**
	 * The attribute name keeps its mixed case, and XML names are case-sensitive, so input must
	 * spell it sequenceDML exactly.
	 */
	@XmlAttribute(name = "sequenceDML")
	private String sequenceDML_;

	public final String getSequenceDML() {
		return sequenceDML_;
	}

	public final void setSequenceDML(String sequenceDML) {
		sequenceDML_ = sequenceDML;
	}

	// Elements

	@XmlElement(name = "datasource_param")
	private List<DatasourceParam> datasourceParam_ = new ArrayList<DatasourceParam>();

	/**
	 * Returns a new array each time; the DatasourceParam objects in it are the stored ones, not
	 * copies.
	 */
	public final DatasourceParam[] getDatasourceParam() {
		final DatasourceParam[] array = new DatasourceParam[datasourceParam_.size()];
		return datasourceParam_.toArray(array);
	}

	public final void setDatasourceParam(DatasourceParam[] datasourceParam) {
		datasourceParam_.clear();
		final int len = datasourceParam.length;
		for (int index = 0; index < len; index++) {
			addDatasourceParam(datasourceParam[index]);
		}
	}

	public final void setDatasourceParam(DatasourceParam datasourceParam) {
		datasourceParam_.clear();
		addDatasourceParam(datasourceParam);
	}

	public final void addDatasourceParam(DatasourceParam datasourceParam) {
		datasourceParam_.add(datasourceParam);
	}

	public final void addDatasourceParam(DatasourceParam[] datasourceParam) {
		final int len = datasourceParam.length;
		for (int index = 0; index < len; index++) {
			addDatasourceParam(datasourceParam[index]);
		}
	}

	public final int sizeDatasourceParam() {
		return datasourceParam_.size();
	}

	public final DatasourceParam getDatasourceParam(int index) {
		return datasourceParam_.get(index);
	}

	public final void setDatasourceParam(int index, DatasourceParam datasourceParam) {
		datasourceParam_.set(index, datasourceParam);
	}

	public final void addDatasourceParam(int index, DatasourceParam datasourceParam) {
		datasourceParam_.add(index, datasourceParam);
	}

	public final void removeDatasourceParam(int index) {
		datasourceParam_.remove(index);
	}

	/**
	 * Removes only the first equal entry, leaving later duplicates in place; nothing happens when
	 * none matches.
	 */
	public final void removeDatasourceParam(DatasourceParam datasourceParam) {
		datasourceParam_.remove(datasourceParam);
	}

	public final void clearDatasourceParam() {
		datasourceParam_.clear();
	}

	// MakeTextDocument

	public String makeTextDocument() {
		final StringBuilder buffer = new StringBuilder();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * The StringWriter collects the whole document before anything is appended, so a failure
	 * leaves the buffer untouched and makeTextDocument then returns an empty string.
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
	 * Searches the DataBindingException cause chain and rethrows the first IOException found;
	 * other binding failures end the call without an exception.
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
