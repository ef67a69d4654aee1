/*
 * Rewrites each file under the given path in place, removing blanks and line breaks that lie
 * outside HTML tags. removeSpaceAndCR recurses into directories and reads each file in the
 * platform encoding, joining lines with the system line separator. It then passes the text through
 * convert and writes the result back over the same file.
 */
package jp.dravovio.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * PHPやJSPなどを含まないHTMLから不要な空白やCR/LFを削除する．
 * 引数には「ファイル」もしくは「フォルダ」をとり，
 * 属するファイルの空白/CR/LF削除を行う．
 * システムのファイルエンコーディングを用いる．
 */
@Deprecated
public class HTMLUtil {

	public final static String CR = System.getProperty("line.separator");
	
	public HTMLUtil() {
	}
	
	public static void main(String[] args) {
		
		if (args.length < 1) {
			System.out.println("Usage : java jp.dravovio.utl.HTMLUtil [file/folder name]");
			System.exit(1);
		}
		
		HTMLUtil htmlutil = new HTMLUtil();
		String filename = args[0];
		File file = new File(filename);
		htmlutil.removeSpaceAndCR(file);
		System.out.println("done.");
	}
	
	public void removeSpaceAndCR(File file) {
		
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File _file : files) {
				removeSpaceAndCR(_file);
			}
			return;
		}
		
		String enc = System.getProperty("file.encoding");
		BufferedReader in = null;
		StringBuilder buf = new StringBuilder();
		try {
			in = new BufferedReader(
				new InputStreamReader( 
					new FileInputStream(file), 
					enc
			));
			String line = null;
			while ((line = in.readLine()) != null) { 
				buf.append(line);
				buf.append(CR);
			}
		} catch ( IOException e ) {
			e.printStackTrace();
			// A read failure returns before the write step, so the file keeps its old content.
			return;
		} finally {
			try { if (in != null) in.close(); } catch ( IOException xe ) {}
		}
		String ret = convert(buf.toString());
	
		PrintWriter out = null;
		try {
			out = new PrintWriter(
				new BufferedWriter(
					new OutputStreamWriter(
						new FileOutputStream(file),
						enc
			)));
			out.print(ret);
		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}
		finally {
			if (out != null) out.close();
		}
	}

	private String convert(final String src) {
		
		StringBuilder sb = new StringBuilder();
		final int len = src.length();
		boolean is_tag_mode = false;
		
		for (int i=0; i<len; i++) {
			char c = src.charAt(i);
			char c2 = (i < len-1) ? src.charAt(i+1) : 0;
			int ptr;
			// A "<%" with a later "%>" is copied verbatim up to that "%>", spaces and breaks
			// included. i is set to the closing '>', and the loop's increment steps past it.
			// Without a closing "%>", the '<' starts an ordinary tag.
			if (c == '<' && c2 == '%' && (ptr = src.substring(i).indexOf("%>")) > 0) {
				String code = src.substring(i, i+ptr+2);
				sb.append(code);
				i = i + ptr + 1;
				continue;
			}
			if (c == '<' && !is_tag_mode) {
				is_tag_mode = true;
				sb.append(c);
			} else if (c == '>' && is_tag_mode) {
				is_tag_mode = false;
				sb.append(c);
			} else if (is_tag_mode==false && (c == ' ' || c == '\n')) {
				continue;
			} else if (is_tag_mode==false && (c == '\r' && c2 == '\n')) {
				i ++;
				continue;
			} else if (c == '\r' && c2 == '\n') {
				sb.append(c);
				sb.append(c2);
				i ++;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
