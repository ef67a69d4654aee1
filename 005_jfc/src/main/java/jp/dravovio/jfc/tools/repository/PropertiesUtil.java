/*
 * Static helpers that read and write the Properties wrapper as UTF-8 text files and print its
 * entries to standard output. Both file methods catch every exception, print a one-line message
 * and return normally, so callers get no exception on failure.
 */
package jp.dravovio.jfc.tools.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;

import org.apache.commons.io.FileUtils;

public class PropertiesUtil {

	public static Properties createPropertiesConfiguration() {
		Properties prop;
		prop = new Properties();
		return prop;
	}

	public static Properties readProperties(File src) {
		Properties prop = createPropertiesConfiguration();
		Reader in = null;
		try {
			in = new InputStreamReader(new FileInputStream(src), "UTF-8");
			// If loading fails, the returned object holds whatever entries were loaded, which may
			// be none.
			prop.load(in);
		} catch (UnsupportedEncodingException uee) {
			System.out.println("[Read Error] " + uee.getMessage() + ", srcfile=" + src.getName());
		} catch (FileNotFoundException fnf) {
			System.out.println("[Read Error] " + fnf.getMessage() + ", srcfile=" + src.getName());
		} catch (IOException ioe) {
			System.out.println("[Read Error] " + ioe.getMessage() + ", srcfile=" + src.getName());
		} catch (Exception e) {
			System.out.println("[Read Error] " + e.getMessage() + ", srcfile=" + src.getName());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return prop;
	}

	public static void writeProperties(Properties prop, File dest) {
		Writer out = null;
		try {
			// touch creates the file, and any missing parent folders, before it is opened for
			// writing.
			FileUtils.touch(dest);
			out = new OutputStreamWriter(new FileOutputStream(dest), "UTF-8");
			// A null comment writes no header line, so the file holds only sorted key=value lines
			// ended by the wrapper's newline.
			prop.store(out, null);
		} catch (IOException ioe) {
			System.out.println("[Write Error] destfile=" + dest.getName());
		} catch (Exception e) {
			System.out.println("[Write Error] destfile=" + dest.getName());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void debug(Properties prop) {

		// Iterates in the map's own unsorted order, unlike store.
		Enumeration em = prop.propertyNames();
		while (em.hasMoreElements()) {
			String key = (String) em.nextElement();
			String value = prop.getProperty(key);
			System.out.println(key + "=" + value);
		}
	}
}
