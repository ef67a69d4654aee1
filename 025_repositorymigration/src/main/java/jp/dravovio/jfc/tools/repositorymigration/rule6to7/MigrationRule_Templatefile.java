/*
 * Abstract base for migration rules that write template files. Subclasses supply the logger
 * through getLogger. saveMailmessage0 writes a string to a file as UTF-8 and reports success as a
 * boolean.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;

import org.apache.commons.logging.Log;

abstract public class MigrationRule_Templatefile implements MigrationRule {
	public abstract Log getLogger();
	public static final String CR = System.getProperty("line.separator");

	/**
	 * Returns true only when the file is opened and written without error. Failures are logged,
	 * not thrown. PrintWriter hides write IOExceptions, so checkError after flush is what catches
	 * them.
	 */
	public boolean saveMailmessage0(String filename, String content) {
		FileOutputStream ostream = null;
		PrintWriter writer = null;
		boolean ret = true;
		try {
			ostream = new FileOutputStream(filename);
			writer = new PrintWriter( new OutputStreamWriter(ostream, "UTF-8"));
			writer.print(content);
			writer.flush();
			if (writer.checkError()) {
				getLogger().error("Write error, filename=" + filename);
				ret = false;
			}

		} catch (IOException e) {
			getLogger().error("Write error, filename=" + filename + ", " + e.getMessage());
			ret = false;

		} finally {
			if (writer != null) {
				// closing the writer also closes the underlying stream
				writer.close();
				// Clearing ostream keeps it from being closed a second time. It is closed directly
				// only when the writer was never created.
				ostream = null;
			}
			if (ostream != null) {
				try { ostream.close(); } catch (IOException e) { ; }
			}
		}

		return ret;
	}
}
