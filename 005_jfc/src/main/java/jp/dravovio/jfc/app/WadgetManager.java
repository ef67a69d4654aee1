/*
 * Scans a directory tree for JSP files and records, for each file's base name, a display name and
 * a web path under "system/wadget/". The display name comes from the first single-line HTML
 * comment near the top of the file. load walks subdirectories recursively, keeping the relative
 * path in the static _subdir. It then builds wadgetNameArray, sorted by base name because the map
 * is a TreeMap, and marks the instance ready. getNamelist localises names from that array, while
 * getJspPath and getDefaultWadgetType read the stored results, so load must run first.
 */
package jp.dravovio.jfc.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.util.ExtensionFilenameFilter;

import org.apache.log4j.Logger;

/**
 * ウィジェット用JSPを読み込み、名称とパスを管理するクラス
 */
@Deprecated
public class WadgetManager {
	private static WadgetManager _instance = new WadgetManager();

	private static String[] EXT_JSP = { "jsp" };

	private static String enc = "UTF-8";

	private static String prefixPath = "system/wadget/";

	private static String defaultWadgetMark = "(*)";

	private static String _basedir;

	private static String _subdir = "";

	private static final Logger logger = Logger.getLogger(WadgetManager.class
			.getName());

	private Map wadgetNameMap = null;

	private String[][] wadgetNameArray;
	
	private Map wadgetPathMap;

	private String defaultWadgetType;

	/**
	 * Set at the end of every completed load call, including nested directory calls, so it can be
	 * true before the outermost scan finishes.
	 */
	private boolean isLoadDoneFlag;

	private WadgetManager() {
		wadgetNameMap = Collections.synchronizedMap(new TreeMap());
		wadgetPathMap = Collections.synchronizedMap(new HashMap());
	}

	public static WadgetManager getInstance() {
		return _instance;
	}

	public boolean isReady() {
		return isLoadDoneFlag;
	}

	public int size() {
		return wadgetPathMap.size();
	}

	public void load(String dirname) {
		_basedir = dirname;

		File dir = new File(_basedir);
		if (!dir.exists()) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00238),
					LogCodeManager.getMessage(LogCode.JFC00238, _basedir));
			return;
		}
		if (!dir.isDirectory()) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00239),
					LogCodeManager.getMessage(LogCode.JFC00239, _basedir));
			return;
		}
		String[] s = dir.list(new ExtensionFilenameFilter(EXT_JSP, true, false));
		if (s == null || s.length == 0) {
			logger.debug(_basedir + " contains no files. skip.");
			return;
		}

		// Local to each call, so fallback numbering restarts at 1 in every directory.
		int count = 1;

		File file = null;
		for (int i = 0; i < s.length; i++) {
			String path = dirname + java.io.File.separator + s[i];
			file = new File(path);
			if (file.isDirectory()) {
				String parentSubdir = _subdir;
				// The parent value is saved and restored around the recursive call, so sibling
				// directories do not inherit each other's path segments.
				_subdir = parentSubdir + s[i] + "/";
				load(path);
				_subdir = parentSubdir;
			} else {
				String fname = file.getName();
				if (fname.endsWith(".jsp")) {

					fname = fname.substring(0, fname.length() - ".jsp".length());

					// 先頭付近の "<!-- ... -->" 行をウィジェット名として読み取る
					BufferedReader reader = null;
					String cnt = null;
					try {
						reader = new BufferedReader(new InputStreamReader(
								new FileInputStream(file), enc));
						int linecnt = 0;
						String line;
						while ((line = reader.readLine()) != null) {
							line = line.trim();

							// Only a comment opened and closed on the same line counts. The scan
							// gives up after 11 non-matching lines.
							if (line.startsWith("<!--") && line.endsWith("-->")) {
								cnt = line.substring("<!--".length());
								cnt = cnt.substring(0, cnt.length()
										- "-->".length());
								break;
							}

							linecnt++;
							if (linecnt > 10) {
								break;
							}
						}

					} catch (Exception e) {
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException ignore) {
							}
						}
					}

					if (cnt == null) {
						cnt = "Wadget " + (count++);
					} else {
						cnt = cnt.trim();
					}

					// Example: "<!-- Clock (*) -->" yields "Clock", and this file becomes the
					// default type if none has been chosen yet, so the first marked file found
					// wins.
					if (cnt.endsWith(defaultWadgetMark)) {
						cnt = cnt.substring(0, cnt.length()
								- defaultWadgetMark.length());
						cnt = cnt.trim();
						if (defaultWadgetType == null) {
							defaultWadgetType = fname;
						}
					}

					// Keys drop the extension, so files with the same name in different
					// subdirectories overwrite each other.
					wadgetNameMap.put(fname, cnt);

					// Example: file bar.jsp in subdirectory chart gives
					// "system/wadget/chart/bar.jsp".
					String jsp_path = prefixPath + _subdir + s[i];
					wadgetPathMap.put(fname, jsp_path);
				}
			}
		}

		createWadgetNameArray();
		isLoadDoneFlag = true;
	}

	private void createWadgetNameArray() {
		int size = wadgetNameMap.size();
		if (size == 0) {
			wadgetNameArray = new String[0][0];
			return;
		}
		wadgetNameArray = new String[size][2];
		int i = 0;
		for (Iterator it = wadgetNameMap.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = (String) wadgetNameMap.get(key);
			wadgetNameArray[i][0] = key;
			wadgetNameArray[i][1] = value;
			i++;
		}

		// When no file carried the mark, the default falls back to the alphabetically first base
		// name.
		if (defaultWadgetType == null) {
			defaultWadgetType = wadgetNameArray[0][0];
		}
	}

	/**
	 * ウィジェットの種別と表示名の一覧を返す。
	 * 
	 * @param locale 表示名の取得に使うロケール
	 * @return 種別と表示名の配列
	 */
	public String[][] getNamelist(String locale) {
		// Stays null if load never got as far as building the array, for example when the
		// directory is missing.
		if (wadgetNameArray == null) {
			return (String[][]) null;
		}
		if (locale == null || locale.length() == 0) {
			locale = JFCUtils.getLocaleString();
		}
		// Fresh arrays are returned so callers cannot alter the stored list.
		String[][] ret = new String[wadgetNameArray.length][];
		for (int i = 0; i < wadgetNameArray.length; i++) {
			if (wadgetNameArray[i] == null) {
				continue;
			}
			ret[i] = new String[2];
			ret[i][0] = new String(wadgetNameArray[i][0]);
			// The stored name is looked up for the locale. An empty or null result falls back to
			// the raw name.
			String title = JFCUtils.getRValue(wadgetNameArray[i][1], locale);
			if (title == null || title.length() == 0) {
				title = wadgetNameArray[i][1];
			}
			ret[i][1] = title;
		}
		return ret;
	}

	public String getDefaultWadgetType() {
		return defaultWadgetType;
	}

	public String getJspPath(String wname) {
		String path = (String) wadgetPathMap.get(wname);
		// Unknown names give an empty string rather than null.
		if (path == null) {
			path = "";
		}
		return path;
	}

}
