package jp.dravovio.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.InvalidPropertiesFormatException;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Adds following functions to java.util.Properties.
 * <ul><li>Define newline letter in storing properties</li>
 * </ul>
 *
 */
public class Properties implements Cloneable{

	private java.util.Properties properties = new java.util.Properties();
	public final static char CR_ = '\r';
	public final static char LF_ = '\n';
	public final static String DEFAULT_CR = String.valueOf(CR_) + String.valueOf(LF_);
	private String CR = DEFAULT_CR;

	/**
	 * Set the strings used for newline character in generating property file.
	 * The default one is "\r\n"
	 *
	 * @param newline newline string
	 */
	public void setNewLine(String newline) {
		CR = newline;
	}

	/**
	 * @param key key
	 * @return value
	 * @see java.util.Properties#getProperty(String)
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * @param key key
	 * @param defaultValue default value
	 * @return value
	 * @see java.util.Properties#getProperty(String, String)
	 */
	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * @param out PrintStream
	 * @see java.util.Properties#list(PrintStream)
	 */
	public void list(PrintStream out) {
		properties.list(out);
	}

	/**
	 * @param out PrintWriter
	 * @see java.util.Properties#list(PrintWriter)
	 */
	public void list(PrintWriter out) {
		properties.list(out);
	}

	/**
	 * @param in InputStream
	 * @throws IOException IOException
	 * @see java.util.Properties#load(InputStream)
	 */
	public void load(InputStream in) throws IOException{
		properties.load(in);
	}

	/**
	 * @param in Reader
	 * @throws IOException IOException
	 * @see java.util.Properties#load(Reader)
	 */
	public void load(Reader in) throws IOException{
		properties.load(in);
	}

	/**
	 * @param in InputStream
	 * @throws IOException IOException
	 * @throws InvalidPropertiesFormatException InvalidPropertiesFormatException
	 * @see java.util.Properties#loadFromXML(InputStream)
	 */
	public void loadFromXML(InputStream in) throws IOException, InvalidPropertiesFormatException {
		properties.loadFromXML(in);
	}

	/**
	 * @return Enumeration key Enumeration
	 * @see java.util.Properties#propertyNames()
	 */
	public Enumeration propertyNames () {
		return properties.propertyNames();
	}

	/**
	 * @param key key
	 * @return value
	 * @see java.util.Properties#remove(Object)
	 */
	public String removeProperty(String key) {
		return (String)properties.remove(key);
	}

	/**
	 * @return key set of property names
	 * @see java.util.Properties#stringPropertyNames()
	 */
	public Set<String> stringPropertyNames () {
		return properties.stringPropertyNames();
	}

	/**
	 * @param key key
	 * @param value value
	 * @return replaced oldValue
	 * @see java.util.Properties#setProperty(String, String)
	 */
	public Object setProperty(String key, String value) {
		if(value == null){
			value = "";
		}
		return properties.setProperty(key, value);
	}

	/**
	 * @param out OutputStream
	 * @param comment comment
	 * @throws IOException IOException
	 * @see java.util.Properties#store(OutputStream, String)
	 */
	public void store(OutputStream out, String comment) throws IOException {
		properties.store(out, comment);
	}

	/**
	 * Stores this property to writer, sorted by key, using this object's newline
	 * (see {@link #setNewLine(String)}).
	 *
	 * @param out Writer
	 * @param comment comment
	 * @throws IOException IOException
	 */
	public void store(Writer out, String comment) throws IOException {
		if(comment != null) {
			System.out.println("!!!! "+ comment);
		}
		synchronized (this) {
			if(StringUtils.isNotEmpty(comment)) {
				out.write("# " + comment + CR);
			}
			Set<String> sortedSet = new TreeSet<String>(properties.stringPropertyNames());
			for(String key : sortedSet) {
				// コメント行は出力しない
				if(key != null && (key.length() == 0 || key.charAt(0) == '#')){
					continue;
				}
				String value = properties.getProperty(key);
				key = convertKey(key);
				value = convertValue(value);
				out.write(key + "=" + value);
				out.write(CR);
			}
			out.flush();
		}
	}


	/**
	 * @param out OutputStream
	 * @param comment comment
	 * @throws IOException IOException
	 * @see java.util.Properties#storeToXML(OutputStream, String)
	 */
	public void storeToXML(OutputStream out, String comment) throws IOException {
		properties.storeToXML(out, comment);
	}

	/**
	 * @param out OutputStream
	 * @param comment comment
	 * @param encoding encoding
	 * @throws IOException IOException
	 * @see java.util.Properties#storeToXML(OutputStream, String, String)
	 */
	public void storeToXML(OutputStream out, String comment, String encoding) throws IOException {
		properties.storeToXML(out, comment, encoding);
	}

	@Override
	public Properties clone() {
		Properties clone = new Properties();
		clone.setNewLine(CR);
		for(String key : stringPropertyNames()) {
			clone.setProperty(key, getProperty(key));
		}
		return clone;
	}

	protected java.util.Properties getOriginalProperties() {
		return properties;
	}

	@Override
	public boolean equals(Object o) {
		if(o != null && o instanceof Properties) {
			Properties o_prop = (Properties)o;
			return properties.equals(o_prop.getOriginalProperties());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return properties.hashCode();
	}

	/**
	 * 指定されたプロパティが存在するか否かを返します。
	 * <p>プロパティの値が空の場合でも、プロパティが設定されていればtrueを返します。
	 *
	 * @param key プロパティ名
	 * @return 指定されたプロパティが存在するか否か
	 */
	public boolean existProperty(String key) {
		return properties.stringPropertyNames().contains(key);
	}

	/**
	 * Escapes special chars of a key for saving; every space is escaped.
	 */
	private String convertKey(String s) {
		return convert0(s, true);
	}

	private String convertValue(String s) {
		return convert0(s, false);
	}

	private String convert0(String s, boolean escapeSpace) {
		Map<Character, String> replacements = Map.of(
			'\t', "\\t",
			'\n', "\\n",
			'\r', "\\r",
			'\f', "\\f",
			'=', "\\=",
			':', "\\:",
			'#', "\\#",
			'!', "\\!"
			);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i=0; i<s.length(); i++){
			char c = s.charAt(i);
			if(c == '\\') {
				sb.append("\\\\");
				continue;
			}
			if(c == ' ') {
				if(i == 0 || escapeSpace) {
					sb.append('\\');
				}
				sb.append(' ');
				continue;
			}
			if(replacements.containsKey(c)) {
				sb.append(replacements.get(c));
				continue;
			}
			if((c>61) && (c<127)){
				sb.append(c);
				continue;
			}
			sb.append(c);
		}

		return sb.toString();
	}
}
