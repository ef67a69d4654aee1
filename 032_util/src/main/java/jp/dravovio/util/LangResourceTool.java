/*
 * Converts between per-language Java properties files and a single tab-separated table, in both
 * directions. With -t, each properties file is read into a sorted map, the union of all keys
 * becomes the rows, and each file becomes a column headed by the language taken from its file
 * name, written in Windows-31J. With -r, the table's header row picks the languages and one UTF8
 * properties file per language is opened in the output directory. Each later row is then written
 * as key=value to every file in column order. An existing target file is first renamed to a
 * timestamped backup.
 */
package jp.dravovio.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class LangResourceTool {
	
	public static final String TABFILE_ENCODING = "Windows-31J";
	public static final String RESOURCE_FILE_ENCODING = "UTF8";

	public static void main(String[] args) {
		
		if(args.length==0){
			System.err.println("Usage1: LangResourceTool -t resourcefile [resourcefile...] tabfile");
			System.err.println("Usage2: LangResourceTool -r tabfile outputdir");
			System.exit(1);
		}
		
		// Every argument between the option and the last one is a resource file, and the last
		// names the tab file, so "-t a_en.properties.UTF8 t.txt" reads one file.
		if(args[0].equals("-t")&&args.length>=3){
			// create tab separated lang resource file .
			List<String> resourceList = new ArrayList<String>();
			for(int i=1;i<args.length-1;i++){
				resourceList.add(args[i]);
			}
			createLangResourceTabfile(resourceList, args[args.length-1]);
		}else if(args[0].equals("-r")&&args.length==3){
			// create resource files .
			createLangResourceFiles(args[1], args[2]);
		}else{
			System.err.println("Illegal option:"+args[0]);
			System.exit(1);
		}
	}

	public static void createLangResourceTabfile(List<String> resourceList,
			String langResourceTabFile) {

		try {
			List<Map<String, String>> resourceMapList = new ArrayList<Map<String, String>>();
			for (String resourceFile : resourceList) {
				System.out.print("resourceFile:" + resourceFile);
				System.out.print(" property:" + detectPropertyname(resourceFile));
				System.out.print(" lang:" + detectLang(resourceFile));
				System.out.println(" encoding:" + detectEncoding(resourceFile));

				resourceMapList.add(readResourcefile(resourceFile));
			}

			SortedSet<String> keySet = new TreeSet<String>();
			for (Map<String, String> resourceMap : resourceMapList) {
				keySet.addAll(resourceMap.keySet());
			}

			File f = new File(langResourceTabFile);
			backupFileIfNeeded(f);

			PrintWriter pw = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(f), TABFILE_ENCODING));

			outputTabfile(pw, keySet, resourceList, resourceMapList);

			pw.close();

		} catch (Exception e) {
			System.err.println("failed to create resource tab file");
			e.printStackTrace(System.err);
		}

	}

	/**
	 * Writes a header of "key" plus one language per column, then one row per sorted key.
	 */
	static void outputTabfile(PrintWriter pw, SortedSet<String> keySet,
			List<String> resourceList, List<Map<String, String>> resourceMapList) {
		pw.print("key");
		for (String s : resourceList) {
			pw.print("\t" + detectLang(s));
		}
		pw.println();
		
		for (String key : keySet) {
			pw.print(key);
			for (Map<String, String> resourceMap : resourceMapList) {
				String value = resourceMap.get(key);
				// A key missing from one file falls back to the key itself, so every cell is
				// filled. Columns line up with the header because resourceList and resourceMapList
				// were filled in the same loop.
				if(value==null) value=key;
				pw.print("\t" + value);
			}
			pw.println();
		}
	}

	/**
	 * Takes the file name up to the first dot and cuts it at the first underscore:
	 * "msg_en_US.properties.UTF8" gives "msg". A name without any dot gives null.
	 */
	static String detectPropertyname(String resourceFile) {
		resourceFile = new File(resourceFile).getName();
		String[] elem = resourceFile.split("[.]");
		if (elem.length >= 2) {
			if(elem[0].indexOf("_")>=0){
				return elem[0].substring(0,elem[0].indexOf("_"));
			}
			return elem[0];
		}
		return null;
	}

	/**
	 * Returns what follows the first underscore before the first dot, "en_US" for the name above.
	 * With no underscore it returns null, which prints as a "null" column header.
	 */
	static String detectLang(String resourceFile) {
		resourceFile = new File(resourceFile).getName();
		String[] elem = resourceFile.split("[.]");
		if (elem.length >= 2) {
			if(elem[0].indexOf("_")>=0){
				return elem[0].substring(elem[0].indexOf("_")+1);
			}
			return null;
		}
		return null;
	}

	/**
	 * Needs at least three dot-separated parts with "properties" second to last, and returns the
	 * last part, so "msg_en.properties.UTF8" gives "UTF8". readResourcefile opens the file with
	 * this charset name.
	 */
	static String detectEncoding(String resourceFile) {
		resourceFile = new File(resourceFile).getName();
		String[] elem = resourceFile.split("[.]");
		if (elem.length >= 3) {
			if("properties".equalsIgnoreCase(elem[elem.length-2])){
				return elem[elem.length-1];
			}
			return null;
		}
		return null;
	}

	static Map<String, String> readResourcefile(String resourceFile)
			throws Exception {
		Map map = new TreeMap<String, String>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					resourceFile), detectEncoding(resourceFile)));
			String s = br.readLine();
			while (s != null) {
				// Comment lines are skipped, and so are lines whose first '=' is missing or at
				// position 0. The key is the text before the first '=' and the value is everything
				// after it, untrimmed and unescaped, so "a=b=c" maps a to "b=c". A repeated key
				// keeps its last value.
				if((!s.startsWith("#"))&& s.indexOf("=")>0){
					String key = s.substring(0,s.indexOf("="));
					String value = s.substring(s.indexOf("=")+1);
					map.put(key,value);
				}
				s = br.readLine();
			}

		} catch (Exception e) {
			System.err.println("failed to read resource file " + resourceFile);
			throw new Exception(e.getMessage(), e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception ee) {
					System.err.println("failed to close resource file "
							+ resourceFile);

					throw new Exception(ee.getMessage(), ee);
				}
			}
		}
		return map;
	}

	/**
	 * Drops everything from the first dot of the tab file name: "msg.txt" with "en" gives
	 * "msg_en.properties.UTF8", which detectEncoding reads back as UTF8.
	 */
	static String detectResourcefile(String langResourceTabFile, String lang) {
		String prop = new File(langResourceTabFile).getName();
		if(prop.indexOf(".")>=0){
			prop=prop.substring(0,prop.indexOf("."));
		}

		return prop+"_"+lang+".properties."+RESOURCE_FILE_ENCODING;
	}

	static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
	
	/**
	 * Renames an existing regular file to name.yyyyMMddHHmmss.bak, stamped with the file's own
	 * last-modified time rather than the current time.
	 */
	static void backupFileIfNeeded(File f) {
		if(f.exists()&&f.isFile()){
			File toFile = new File(f.getParentFile(), f.getName()+"."+dateFormat.format(new Date(f.lastModified()))+".bak");
			System.out.println("backup file "+f+" to "+toFile);
			f.renameTo(toFile);
		}
	}
	static List<PrintWriter> prepareResourceFileList(String langResourceTabFile,
			List<String> langList, String outputdir) throws Exception {
		List<PrintWriter> resourceFileList = new ArrayList<PrintWriter>();

		for (String lang : langList) {
			File f = new File(new File(outputdir), detectResourcefile(
					langResourceTabFile, lang));
			backupFileIfNeeded(f);
			System.out.println("preparing file:"+f);
			PrintWriter pw;
			try {
				pw = new PrintWriter(new OutputStreamWriter(
						new FileOutputStream(f), RESOURCE_FILE_ENCODING));
			} catch (Exception e) {
				// Closes the writers already opened for earlier languages before rethrowing, so a
				// failure partway through leaves no open streams.
				for (PrintWriter opened : resourceFileList) {
					opened.close();
				}
				throw e;
			}
			resourceFileList.add(pw);
		}
		return resourceFileList;
	}

	static List<String> getLangList(String[] titlelist) {
		List<String> langList = new ArrayList<String>();
		// Starts at 1 to skip the key column title.
		for (int idx = 1; idx < titlelist.length; idx++) {
			langList.add(titlelist[idx]);
		}
		return langList;
	}

	public static void createLangResourceFiles(String langResourceTabFile,
			String outputdir) {

		BufferedReader br = null;
		List<PrintWriter> resourceFileList = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					langResourceTabFile), TABFILE_ENCODING));
			String s = null;
			String[] titlelist = null;

			s = br.readLine();
			while (s != null) {

				if (titlelist == null) {
					// The header is split without a limit, so trailing empty titles are dropped. A
					// header with fewer than two columns names no language and aborts the run.
					titlelist = s.split("\t");
					if (titlelist.length < 2)
						throw new RuntimeException("no title");

					List<String> langList = getLangList(titlelist);

					resourceFileList = prepareResourceFileList(
							langResourceTabFile, langList, outputdir);

				} else {

					// The -1 limit keeps trailing empty cells, so an empty last value still counts
					// toward the column check. A blank line yields one cell and aborts the run.
					String[] elem = s.split("\t",-1);

					if (elem.length != resourceFileList.size() + 1) {
						throw new RuntimeException("elem.length must be "
								+ (resourceFileList.size() + 1) + " : " + s);
					}

					// Writer idx matches header column idx+1 because prepareResourceFileList
					// opened the writers in langList order.
					for (int idx = 0; idx < resourceFileList.size(); idx++) {
						PrintWriter pw = resourceFileList.get(idx);
						pw.println(elem[0] + "=" + elem[1 + idx]);
					}

				}

				s = br.readLine();
			}

		} catch (Exception e) {
			System.err.println("failed to output resourcefile:");
			e.printStackTrace(System.err);

		} finally {
			try {
				if (br != null)
					br.close();
				// Closing the writers is what flushes their buffered output, including after an
				// exception.
				if (resourceFileList != null) {
					for (PrintWriter pw : resourceFileList) {
						pw.close();
					}
				}

			} catch (Exception ee) {
				System.err.println("failed to output resourcefile:");
				ee.printStackTrace(System.err);
			}
		}
	}

}
