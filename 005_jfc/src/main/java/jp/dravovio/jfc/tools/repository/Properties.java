/*
 * Wraps a java.util.Properties and forwards most calls to it, with three differences: setProperty
 * stores a null value as an empty string, store(Writer) writes keys in sorted order with a
 * settable line ending, and clone copies the string entries into a new wrapper. equals and
 * hashCode look only at the wrapped map, so the newline setting never affects equality. The
 * OutputStream store and the storeToXML overloads keep the wrapped class's own format.
 */
package jp.dravovio.jfc.tools.repository;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.InvalidPropertiesFormatException;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class Properties implements Cloneable {

	private java.util.Properties properties;

	public final static char CR_ = '\r';
	public final static char LF_ = '\n';
	public final static String DEFAULT_CR = String.valueOf(CR_) + String.valueOf(LF_);

	/**
	 * Line ending used only by store(Writer); it defaults to CRLF and clone copies it.
	 */
	private String CR = Properties.DEFAULT_CR;

	public Properties() {
		this.properties = new java.util.Properties();
	}

	public void setNewLine(String newline) {
		this.CR = newline;
	}

	public String getProperty(String key) {
		return this.properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return this.properties.getProperty(key, defaultValue);
	}

	public void list(PrintStream out) {
		this.properties.list(out);
	}

	public void list(PrintWriter out) {
		this.properties.list(out);
	}

	public void load(InputStream in) throws IOException {
		this.properties.load(in);
	}

	public void load(Reader in) throws IOException {
		this.properties.load(in);
	}

	public void loadFromXML(InputStream in) throws IOException, InvalidPropertiesFormatException {
		this.properties.loadFromXML(in);
	}

	public Enumeration propertyNames() {
		return this.properties.propertyNames();
	}

	public String removeProperty(String key) {
		return (String) this.properties.remove(key);
	}

	public Set<String> stringPropertyNames() {
		return this.properties.stringPropertyNames();
	}

	public Object setProperty(String key, String value) {
		// java.util.Properties is a Hashtable and rejects null values, so null is kept as "" and
		// getProperty later returns "" rather than null.
		if (value == null)
			value = "";
		return this.properties.setProperty(key, value);
	}

	public void store(OutputStream out, String comment) throws IOException {
		this.properties.store(out, comment);
	}

	public void store(Writer out, String comment) throws IOException {
		// Locks this wrapper, not the inner map, so concurrent store(Writer) calls are serialised
		// but setProperty calls are not blocked.
		synchronized (this) {
			if (StringUtils.isNotEmpty(comment)) {
				out.write("# " + comment + CR);
			}

			// The TreeSet gives alphabetical order, e.g. keys b, a, c are written a, b, c, so
			// saving the same entries twice gives identical text.
			Set<String> sortedSet = new TreeSet<String>(this.properties.stringPropertyNames());
			for (String key : sortedSet) {
				if (key != null) {
					if (key.length() == 0 || key.charAt(0) == '#') {
						continue;
					}
				}
				String value = this.properties.getProperty(key);

				// java.util.propertiesの印字処理をリフレクションを使って呼び出す
				try {
					// Reuses java.util.Properties' private saveConvert escaping: the key is
					// escaped with escapeSpace true, the value with false, and escUnicode false
					// leaves non-ASCII characters as they are for the writer's encoding.
					Method method = java.util.Properties.class.getDeclaredMethod("saveConvert", String.class, boolean.class, boolean.class);
					method.setAccessible(true);
					key = (String)method.invoke(this.properties, key, true, false);
					value = (String)method.invoke(this.properties, value, false, false);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}

				out.write(key + "=" + value);
				out.write(CR);
			}

			out.flush();
		}
	}

	public void storeToXML(OutputStream os, String comment) throws IOException {
		this.properties.storeToXML(os, comment);
	}

	public void storeToXML(OutputStream os, String comment, String encoding) throws IOException {
		this.properties.storeToXML(os, comment, encoding);
	}

	@Override
	public Properties clone() {
		// The clone gets its own map, filled through setProperty from every String entry, so later
		// changes to either object do not reach the other.
		Properties clone = new Properties();
		clone.setNewLine(this.CR);
		for (String key : this.stringPropertyNames()) {
			clone.setProperty(key, this.getProperty(key));
		}
		return clone;
	}

	protected java.util.Properties getOriginalProperties() {
		return this.properties;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o instanceof Properties == false)
			return false;
		Properties o_prop = (Properties) o;
		return this.properties.equals(o_prop.getOriginalProperties());
	}

	@Override
	public int hashCode() {
		return this.properties.hashCode();
	}
}
