/*
 * Loads template text from a file into the inherited template field, leaving the inherited
 * DEFAULT_TEMPLATE in place when no file name is given or nothing could be read. Every constructor
 * funnels into init, which runs once and also sets validFlag.
 */
package jp.dravovio.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class FileTemplateManager extends StringTemplateManager {

	public final static String CR = System.getProperty("line.separator");
	protected Logger logger;
	
	public FileTemplateManager() {
		this(null, null, CR);
	}

	public FileTemplateManager(String name) {
		this(name, null, CR);
	}

	public FileTemplateManager(String name, String enc) {
		this(name, enc, CR);
	}
	
	public FileTemplateManager(String name, String enc, String CR_str) {
		super();
		logger = Logger.getLogger(FileTemplateManager.class.getName());
		init(name, enc, CR_str);
	}
	
	private void init(String tplfilename, String enc, String CR_str) {
		
		if (tplfilename == null || tplfilename.length() == 0) {
			template = DEFAULT_TEMPLATE;
			validFlag = false;
			return;
		}
		// validFlag is true for any non-empty name, even if the file turns out missing or
		// unreadable. Such read errors, including an unsupported encoding, are only logged.
		validFlag = true;
		if (enc == null) {
			enc = System.getProperty("file.encoding");
		}
		
		BufferedReader in = null;
		StringBuilder buf = new StringBuilder();
		try {
			in = new BufferedReader(
				new InputStreamReader( 
					new FileInputStream(tplfilename), 
					enc
			));
			String line = null;
			while ((line = in.readLine()) != null) { 
				// Every line, the last one included, gets CR_str appended, so line endings are
				// rewritten: "a\r\nb" read with "\n" becomes "a\nb\n".
				buf.append(line);
				buf.append(CR_str);
			}
		} catch ( IOException e ) {
			logger.warn("File read error:" + tplfilename);
		} finally {
			try { if (in != null) in.close(); } catch ( IOException xe ) {}
		}
		template = buf.toString();
		if (template.length() == 0) template = DEFAULT_TEMPLATE;
	}
	
	/**
	 * テストプログラム
	 */
	public static void main(String[] args) {
		FileTemplateManager tplman = new FileTemplateManager();
		tplman.addContent("Hello, Template!");
		String s = tplman.getResult();
		System.out.println(s);
	}
}
