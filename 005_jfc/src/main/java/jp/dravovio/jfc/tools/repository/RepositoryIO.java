/*
 * Reads and writes a file-based repository under a configurable directory, where most data is kept
 * as UTF-8 key-value text files handled through a Properties object. Callers pass in maps: the
 * load methods fill them, merging into whatever they already hold, and the save methods write them
 * back to files. The data covers models grouped in subfolders, project settings, outer links,
 * authority principals and categories, versions, filter lists, menus and domains. Most paths
 * resolve through getRepositoryDirectory, which reads the directory held by the instance from
 * getInstance, so setRepositoryDirectory must run before any load or save that needs another
 * location. Every property write goes through saveProperties, which first takes its line ending
 * from the __newline entry in project.txt.
 */
package jp.dravovio.jfc.tools.repository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.dravovio.jfc.core.util.ThreadLocalUtils;
import jp.dravovio.jfc.gen.appschema.Filteritem;
import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.gen.appschema.Jfcdomain;
import jp.dravovio.jfc.tools.xls2appschema.AuthorityPrincipal;
import jp.dravovio.jfc.tools.xls2appschema.AuthorityPrincipalCategory;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.RepositoryType;
import jp.dravovio.util.ExtensionFilenameFilter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * リポジトリからデータの読み込みおよび保存を行なうためのクラスです。
 */
@Component("RepositoryIO")
public class RepositoryIO {

	/**
	 * ログ出力を行なうためのオブジェクトです。
	 */
	private final static Logger log = LogManager.getLogger(RepositoryIO.class);

	/**
	 * リポジトリの文字セットです。（UTF-8）
	 */
	public static final String Encoding = "UTF-8";

    /**
     * The default is relative, so it resolves against the process working directory, and it ends
     * with a separator.
     */
    private String repositoryDirectory = "work" + File.separator + "repository" + File.separator;

    /**
     * Static entry point that changes the directory only on the instance returned by getInstance,
     * so later static and instance calls that obtain that same instance see the new path.
     */
    public static void setRepositoryDirectory(String dir) {
        RepositoryIO.getInstance().setRepositoryDirPath(dir);
    }

    /**
     * Every repository path below is built from this value at call time, so a change takes effect
     * on the next load or save.
     */
    public static String getRepositoryDirectory() {
        return RepositoryIO.getInstance().getRepositoryDirPath();
    }

    private void setRepositoryDirPath(String dir) {
        repositoryDirectory = dir;
    }

    private String getRepositoryDirPath() {
        return repositoryDirectory;
    }

	/**
	 * ファイル一覧を記録するためのファイル名です。（filelist.txt）
	 */
	public static final String FILELIST = "filelist.txt";

	/**
	 * 業務システムマップのファイル名です。（project.txt）
	 */
	public static final String PROJECTMAP_TXT = "project.txt";

	/**
	 * アウタリンク用ディレクトリです。（.project_outerlink）
	 */
	public static final String PROJECTOUTERLINK_DIR = ".project_outerlink";
	/**
	 * Holds one subfolder per outer link number, with one .txt file per principal number inside
	 * it.
	 */
	public static final String PROJECTOUTERLINK_PRINCIPAL_DIR = ".project_outerlink_principal";

	/**
	 * .menuディレクトリです。（.menu）
	 */
	public static final String MENU_DIR = ".menu";

	/**
	 * .domainディレクトリです。
	 */
	public static final String DOMAIN_DIR = ".domain";

	/**
	 * .menuorderディレクトリです。（.menu/.menuorder）
	 */
	public static final String MENUORDER_DIR = MENU_DIR + File.separator + ".menuorder";

	/**
	 * モデルID一覧です。
	 */
	public static final String CACHED_MODELID_TXT = "cacheid.txt";

	/**
	 * バージョン定義ファイル名です。
	 */
	public static final String CACHED_MODELVERSION_TXT = "version.txt";

	/**
	 * フィルタ一覧定義ファイル名です。
	 */
	public static final String CACHED_FILTERLIST_TXT = "filterlist.txt";

	/**
	 * authorityディレクトリです。（.authority）
	 */
	public static final String AUTHORITY_DIR = ".authority";

	public static final String PRINCIPAL_DIR = ".principal";
	public static final String CATEGORY_DIR = ".category";

	/**
	 * Resolves to .authority/.principal under the repository directory; AUTHORITY_CATEGORY_DIR
	 * likewise resolves to .authority/.category.
	 */
	public static final String AUTHORITY_PRINCIPAL_DIR = AUTHORITY_DIR + File.separator + PRINCIPAL_DIR;
	public static final String AUTHORITY_CATEGORY_DIR = AUTHORITY_DIR + File.separator + CATEGORY_DIR;


	/**
	 * Within this class, instances are created only in getInstance.
	 */
	private RepositoryIO() {}

	/**
	 * Looks up an instance stored in ThreadLocalUtils under the class key and creates and stores
	 * one only when none is found, so repeated calls that hit the same store share one directory
	 * setting.
	 */
	public static RepositoryIO getInstance() {
		RepositoryIO repositoryIO = (RepositoryIO)ThreadLocalUtils.get(RepositoryIO.class);
		if (repositoryIO == null) {
			repositoryIO = new RepositoryIO();
			ThreadLocalUtils.set(RepositoryIO.class, repositoryIO);
		}
		return repositoryIO;
	}

	/**
	 * Picks the line separator that saveProperties writes, using the first line of project.txt
	 * that starts with __newline. The text after the first '=' decides: CR gives a carriage return
	 * and LF a line feed, while CRLF or any other value leaves the Properties unchanged. The
	 * return inside the loop still runs the finally block, and that is where setNewLine is
	 * applied. A missing file or a read error leaves the separator as it was.
	 */
	private static void setNewline(Properties properties) {

	    File file = new File(getRepositoryDirectory(), PROJECTMAP_TXT);
        if (!file.exists()) {
            return;
        }

        String mark = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String s;
            while ((s = reader.readLine()) != null) {
                if (!s.startsWith("__newline")) {
                    continue;
                }
                // With no '=' on the line, indexOf gives -1 and substring(0) keeps the whole line,
                // which then matches none of CRLF, CR or LF.
                int ptr = s.indexOf("=");
                s = s.substring(ptr + 1);
                if (!"CRLF".equals(s)) {
                    if ("CR".equals(s)) {
                        mark = String.valueOf((char)13);
                    } else if ("LF".equals(s)) {
                        mark = String.valueOf((char)10);
                    }
                }
                // Only the first __newline line counts; any later ones are not read.
                return;
            }
        } catch (IOException e) {
            return;
        } finally {
            if (mark != null) {
                properties.setNewLine(mark);
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
	}

	/**
	 * モデルの定義をモデルマップに読み込みます。（ロード処理）
	 * ロード処理には、次のような制限があります。
	 * <ol>
	 *   <li>モデルマップに同一モデルIDのデータが存在する場合は読み込まない</li>
	 *   <li>同一モデルIDのデータが複数存在した場合過去に読み込まれたものが残る</li>
	 * </ol>
	 * @param modelMap モデルマップ {@link #loadModelMap(Map, File)}に読み込まれる可能性があります。
	 */
	public void loadModelMap(Map<String, ModelInfo> modelMap) {
		// Uses the current repository directory as the folder whose subfolders hold models.
		File dir = new File(getRepositoryDirectory());
		loadModelMap(modelMap ,dir);
	}

	/**
	 * Same as above, but passes authorityPrincipal on to every ModelInfo.read call.
	 */
	public void loadModelMap(Map<String, ModelInfo> modelMap, Map<Integer, AuthorityPrincipal> authorityPrincipal) {
		File dir = new File(getRepositoryDirectory());
		loadModelMap(modelMap, dir, authorityPrincipal);
	}

	/**
	 * 指定したディレクトリ直下にあるモデルを読み込みます。（ロード処理）
	 * ロード処理には、次のような制限があります。
	 * <ol>
	 *   <li>モデルマップに同一モデルIDのデータが存在する場合は読み込まない</li>
	 *   <li>同一モデルIDのデータが複数存在した場合で既読み込みのもの場合残る</li>
	 * </ol>
	 * @param modelMap モデルマップ {@link #loadModelMap(Map, File)}に読み込まれる可能性があります。
	 * @param dir ディレクトリ
	 */
	public static void loadModelMap(Map<String, ModelInfo> modelMap, File dir) {
	    // Delegates with a null principal map.
	    loadModelMap(modelMap, dir, null);
	}

	/**
	 * 指定したディレクトリ直下にあるモデルを読み込みます。（ロード処理）
	 * ロード処理には、次のような制限があります。
	 * <ol>
	 *   <li>モデルマップに同一モデルIDのデータが存在する場合は読み込まない</li>
	 *   <li>同一モデルIDのデータが複数存在した場合で既読み込みのもの場合残る</li>
	 * </ol>
	 * @param modelMap モデルマップ {@link #loadModelMap(Map, File)}に読み込まれる可能性があります。
	 * @param dir ディレクトリ
	 */
	public static void loadModelMap(Map<String, ModelInfo> modelMap, File dir, Map<Integer, AuthorityPrincipal> authorityPrincipal) {

		// A missing path or a plain file yields nothing and leaves modelMap untouched.
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}

		// Each entry directly under dir is treated as a group folder. Names starting with a dot,
		// such as .menu, .domain and .authority, and the name jfcMenu are skipped.
		String[] dfilenames = dir.list();
		for (String dfilename : dfilenames) {
			if (dfilename.startsWith(".") || dfilename.equals("jfcMenu")) {
				continue;
			}
			File ddir = new File(dir, dfilename);
			if (!ddir.exists() || !ddir.isDirectory()) {
				continue;
			}

			String[] suffixes = new String[] {".txt"};
			// Only .txt files in each group folder count as model definitions.
			String[] filenames = ddir.list(new ExtensionFilenameFilter(suffixes, false));

			for (String filename : filenames) {
				File file = new File(ddir.getPath() + File.separator + filename);
				if (!file.exists() || !file.canRead()) {
					continue;
				}
				// Example: common-user.txt gives the map key common-user while the ModelInfo is
				// built with id user; order.txt gives order for both.
				String modelId = filename.substring(0, filename.length() - ".txt".length());
				String modelId0 = null;
				if (modelId.startsWith("common-")) {
					modelId0 = modelId.substring("common-".length());
				} else {
					modelId0 = modelId;
				}

				ModelInfo minfo = new ModelInfo(modelId0);
				// The folder path, not the file path, is passed to read. The read happens before
				// the duplicate check, so a duplicate is still read and then discarded.
				minfo.read(ddir.getAbsolutePath(), authorityPrincipal);

				// 同じモデルIDのデータが既に存在する場合は読み込まず、先に読み込まれた物を残します。
				if (!modelMap.containsKey(modelId)) {
					// File.list gives no guaranteed order, so which of two same-named files in
					// different folders wins depends on listing order. An entry already in the
					// caller's map always wins.
					modelMap.put(modelId, minfo);
					log.debug("キャッシュされたモデル " + modelId + " の定義を読み込みました。");
				} else {
					log.error("モデル " + modelId + " の定義が重複しています。");
				}
			}
		}

	}

	/**
	 * モデルマップのモデルをtargetDefFileNameディレクトリに保存します。
	 * @param targetDefFileName
	 * @param modelMap
	 * @param modelIdSet 保存対象として選定されたモデルID{@link #saveModelMap(String,Map, Set)}
	 */
    public void saveModelMap(String targetDefFileName, Map<String, ModelInfo> modelMap, Set<String> modelIdSet) {
        // A null rtypeSet is handed on to ModelInfo.write.
        saveModelMap(targetDefFileName, modelMap, modelIdSet, null);
    }

    /**
     * モデルマップのモデルをtargetDefFileNameディレクトリに保存します。
     * @param targetDefFileName 対象定義ファイル名
     * @param modelMap           モデルマップ
     * @param modelIdSet 保存対象として選定されたモデルID {@link #saveModelMap(String,Map, Set, Set)}
     * @param rtypeSet   出力対象のリポジトリタイプ
     */
	public void saveModelMap(String targetDefFileName, Map<String, ModelInfo> modelMap, Set<String> modelIdSet, Set<RepositoryType> rtypeSet) {
        // An empty map or a blank target name returns before any folder is created.
        if (modelMap == null || modelMap.size() == 0) {
            return;
        }

        if (StringUtils.isBlank(targetDefFileName)) {
            return;
        }

        Iterator<String> it = modelMap.keySet().iterator();
        while (it.hasNext()) {
            String modelId = it.next();
            // Only ids in modelIdSet are written, so the set must be non-null whenever modelMap
            // has entries; ids in the set but not in the map are ignored.
            if (!modelIdSet.contains(modelId)) {
                continue;
            }

            saveModelInfo(targetDefFileName, modelMap.get(modelId), rtypeSet);
        }
	}

	private void saveModelInfo(String targetDefFileName, ModelInfo minfo, Set<RepositoryType> rtypeSet) {
        // mkdir creates only the last level, so the repository directory itself must already
        // exist; the boolean it returns is not checked.
        File savedir = new File(getRepositoryDirectory(), targetDefFileName);
        if (!savedir.exists()) {
            savedir.mkdir();
        }

		// The trailing separator lets write append file names directly to dirname.
		String dirname = new File(getRepositoryDirectory(), targetDefFileName).toString() + File.separator;

		minfo.write(dirname, rtypeSet);
	}

	/**
	 * アウタリンクをロードします。
	 * @param outerLinkMap アウタリンクマップ
	 * @param principalInfoMap 認可設定マップ
	 */
    public void loadProjectOuterlink(Map<Integer, Map<String, String>> outerLinkMap,
	        Map<Integer, Map<Integer, Map<String, String>>> principalInfoMap) {

		// First pass reads .project_outerlink/<number>.txt into outerLinkMap; second pass reads
		// per-principal files. Both merge into the maps passed in.
		File dir = new File(getRepositoryDirectory(), PROJECTOUTERLINK_DIR);
		if (!dir.exists()) {
		    return;
		}

		String[] suffixes = new String[] {".txt"};
		String[] fnames = dir.list(new ExtensionFilenameFilter(suffixes, false));
		for (String fname : fnames) {

			int ptr = 0;
			Integer num = null;
			try {
				// Example: 12.txt gives num 12; a name like a12.txt fails Integer.valueOf and the
				// file is skipped.
				ptr = fname.lastIndexOf(".txt");
				num = Integer.valueOf(fname.substring(0, ptr));
			} catch (NumberFormatException e) {
				// スキップ
	            continue;
			}

			// Reuses an existing inner map for this number, so file entries are added on top of
			// what the caller already had, replacing only equal keys.
			Map<String, String> contentMap = outerLinkMap.get(num);
			if (contentMap == null) {
				contentMap = new HashMap<String, String>();
				outerLinkMap.put(num, contentMap);
			}

		    Properties properties = loadProperties(dir.toString() + File.separator + fname);
			for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
	            String key = ((String)e.nextElement());
	            String value = properties.getProperty(key);
	            contentMap.put(key, value);
	        }
		}

		// When the principal folder is absent this returns without touching principalInfoMap,
		// though outerLinkMap has already been filled.
		dir = new File(getRepositoryDirectory(), PROJECTOUTERLINK_PRINCIPAL_DIR);
		if (!dir.exists()) {
		    return;
		}
		// Layout is <link number>/<principal number>.txt; for example 3/7.txt fills
		// principalInfoMap[3][7]. Non-directory entries and non-numeric folder or file names are
		// skipped.
		fnames = dir.list();
		for (String fname : fnames) {
		    File ddir = new File(dir, fname);
		    if (ddir.isDirectory()) {
		        Integer num = null;
	            try {
	                num = Integer.valueOf(fname);
	            } catch (NumberFormatException e) {
	                // スキップ
	                continue;
	            }
	            String[] ffnames = ddir.list(new ExtensionFilenameFilter(suffixes, false));
	            for (String ffname : ffnames) {
	                Integer num2 = null;
	                try {
	                    int ptr = ffname.lastIndexOf(".txt");
	                    num2 = Integer.valueOf(ffname.substring(0, ptr));
	                } catch (NumberFormatException e) {
	                    // スキップ
	                    continue;
	                }
	                Map<Integer, Map<String, String>> contentMap1 = principalInfoMap.get(num);
	                if (contentMap1 == null) {
	                    contentMap1 = new HashMap<Integer, Map<String, String>>();
	                    principalInfoMap.put(num, contentMap1);
	                }
	                Map<String, String> contentMap2 = contentMap1.get(num2);
	                if (contentMap2 == null) {
	                    contentMap2 = new HashMap<String, String>();
	                    contentMap1.put(num2, contentMap2);
	                }

	                String filename = ddir.getAbsolutePath() + File.separator + ffname;
	                Properties properties = loadProperties(filename);
	                for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
	                    String key = (String)e.nextElement();
	                    String value = properties.getProperty(key);
	                    contentMap2.put(key, value);
	                }
	            }
		    }
		}
	}

	/**
	 * アウタリンクをセーブします。
	 * @param outerLinkMap
	 * @param principalInfoMap 認可設定
	 */
	public void saveProjectOuterlink(Map<Integer, Map<String, String>> outerLinkMap,
	        Map<Integer, Map<Integer, Map<String, String>>> principalInfoMap) {
		// mkdir creates only this last level and its result is not checked.
		File dir = new File(getRepositoryDirectory(), PROJECTOUTERLINK_DIR);
		if (!dir.exists()) {
			dir.mkdir();
		}

		for (Iterator<Map.Entry<Integer, Map<String, String>>> it = outerLinkMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, Map<String, String>> e = it.next();
			Integer num = e.getKey();
			Map<String, String> contentMap =  e.getValue();

			Properties properties = new Properties();
			for (Iterator<Map.Entry<String, String>> ite = contentMap.entrySet().iterator(); ite.hasNext();) {
				Map.Entry<String, String> ee = ite.next();
				String key = ee.getKey();
				String value = ee.getValue();
				properties.setProperty(key, value);
			}

			// Writes <num>.txt, the name the loader parses back. Files for numbers no longer in
			// the map stay on disk and are read again by the next load.
			String filename = dir.toString() + File.separator + num + ".txt";
			saveProperties(filename, properties);
		}

        dir = new File(getRepositoryDirectory(), PROJECTOUTERLINK_PRINCIPAL_DIR);
        if (!dir.exists()) {
            dir.mkdir();
        }

	    for (Iterator<Map.Entry<Integer, Map<Integer, Map<String, String>>>> it = principalInfoMap.entrySet().iterator();
	            it.hasNext();) {
	        Map.Entry<Integer, Map<Integer, Map<String, String>>> e = it.next();
	        Integer num = e.getKey();
	        Map<Integer, Map<String, String>> contentMap = e.getValue();

	        // One folder per outer link number, mirroring the layout the loader expects.
	        File ddir = new File(dir, num.toString());
	        if (!ddir.exists()) {
	            ddir.mkdir();
	        }

	        for (Iterator<Map.Entry<Integer, Map<String, String>>> ite = contentMap.entrySet().iterator(); ite
                    .hasNext();) {
                Map.Entry<Integer, Map<String, String>> ee = ite.next();
                Integer num2 = ee.getKey();
                Map<String, String> contentMap2 = ee.getValue();

                Properties properties = new Properties();
                for (Iterator<Map.Entry<String, String>> itee = contentMap2.entrySet().iterator(); itee.hasNext();) {
                    Map.Entry<String, String> eee = itee.next();
                    String key = eee.getKey();
                    String value = eee.getValue();
                    properties.setProperty(key, value);
                }
                // Each principal's settings go to <principal number>.txt inside its link folder.
                String filename = ddir.getAbsolutePath() + File.separator + num2 + ".txt";
                saveProperties(filename, properties);
	        }
	    }

	}

	/**
	 * 業務システムマップをロードします。
	 * @param projectMap 業務システムマップ
	 */
	public void loadProjectMap(Map<String, String> projectMap) {
	    // Loads only the shared project.txt.
	    loadProjectMap0(projectMap, PROJECTMAP_TXT);
	}

    /**
     * 業務システムマップをロードします。
     * @param projectMap 業務システムマップ
     * @param domainId ドメインID
     */
	public void loadProjectMap(Map<String, String> projectMap, int domainId) {
        // project.txt is loaded first and project_<domainId>.txt second, so a key in the domain
        // file replaces the shared value. For domain 5 the second file is project_5.txt.
        loadProjectMap0(projectMap, PROJECTMAP_TXT);
        loadProjectMap0(projectMap, "project_" + domainId + ".txt");

	}

	private void loadProjectMap0(Map<String, String> projectMap, String filename) {
        File file = new File(getRepositoryDirectory(), filename);
        if (!file.exists()) {
            return;
        }

        Properties properties = loadProperties(file.toString());
        for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            String value = properties.getProperty(key);

            projectMap.put(key, value);
        }
	}

	/**
	 * 業務システムマップをセーブします。
	 * @param projectMap 業務システムマップ
	 * @see #saveProjectMap(Map, boolean)
	 */
	public void saveProjectMap(Map<String, String> projectMap) {
	    saveProjectMap0(projectMap, false, PROJECTMAP_TXT);
	}

	/**
	 * 業務システムマップをセーブします。
	 * @param projectMap 業務システムマップ
	 * @param keepCompatibility 旧バージョンの設定(menutab[ または project/environment/menu/ で始まるキー）も保存する場合true、保存しない場合false
	 */
	public void saveProjectMap(Map<String, String> projectMap, boolean keepCompatibility) {
	    saveProjectMap0(projectMap, keepCompatibility, PROJECTMAP_TXT);
	}

	/**
     * 業務システムマップをセーブします。
     * @param projectMap 業務システムマップ
     * @param domainId ドメインID
     */
    public void saveProjectMap(Map<String, String> projectMap, int domainId) {
        // Works on a copy so the caller's map is not changed, then drops every key whose value
        // equals the one in project.txt. Example: base {a=1, b=2} and projectMap {a=1, b=3, c=4}
        // save b=3 and c=4 to project_<domainId>.txt, which loadProjectMap(map, domainId) layers
        // back over project.txt.
        Map<String, String> saveMap = new HashMap<String, String>(projectMap);

        Map<String, String> base = new HashMap<String, String>();
        loadProjectMap(base);

        for (Map.Entry<String, String> entry : base.entrySet()) {
            String k = entry.getKey();
            String v = saveMap.get(k);
            // Keys that are missing or null in the copy are left alone; only equal non-null values
            // are removed.
            if (v != null && v.equals(base.get(k))) {
                saveMap.remove(k);
            }
        }
        String filename = "project_" + domainId + ".txt";
        saveProjectMap0(saveMap, false, filename);
    }

	public void saveProjectMap0(Map<String, String> projectMap, boolean keepCompatibility, String filename) {

		Properties properties = new Properties();

		for (Iterator<Map.Entry<String, String>> it = projectMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();

			// キーが従来バージョンの物の場合は何もしない。
			final String key = e.getKey();
			// Unless keepCompatibility is true, keys beginning with menutab[ or
			// project/environment/menu/ are left out of the file; the map itself is not changed.
			if (!keepCompatibility
			    && (key.startsWith("menutab[")
		        || key.startsWith("project/environment/menu/@")
		        || key.startsWith("project/environment/menu/"))) {
				continue;
			}
			properties.setProperty(e.getKey(), (String)e.getValue());
		}

		// The whole file is rewritten, so any key not written above disappears from it.
		File file = new File(getRepositoryDirectory(), filename);
		saveProperties(file.toString(), properties);

	}

	public void loadAuthorityPrincipalMap(Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap) {

	    // Each .txt file in .authority/.principal describes one principal as
	    // authority/principal/@... entries.
	    File principalDir = new File(getRepositoryDirectory(), AUTHORITY_PRINCIPAL_DIR);
	    if (!principalDir.exists()) {
	        // Without the folder the map is filled with the fixed set from
	        // loadDefaultAuthorityPrincipal instead of being left empty.
	        loadDefaultAuthorityPrincipal(authorityPrincipalInfoMap);
	        return;
	    }
	    String id = null;
	    for (File principalFile : principalDir.listFiles()) {
	        String filename = principalFile.getName();
	        if (StringUtils.endsWith(filename, ".txt")) {
	            AuthorityPrincipal principal = new AuthorityPrincipal();
	            Properties properties = loadProperties(principalFile.getAbsolutePath());
		        for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
		            String key = (String)e.nextElement();
		            String value = properties.getProperty(key);
		            if ("authority/principal/@id".equals(key)) {
		                id = value;
		                principal.setId(Integer.parseInt(id));
		            } else if ("authority/principal/@no".equals(key)) {
		                principal.setNo(Integer.parseInt(value));
		            } else if ("authority/principal/@principalId".equals(key)) {
		                principal.setPrincipalId(value);
		            } else if ("authority/principal/@content".equals(key)){
		                principal.setContent(value);
		            } else if ("authority/principal/@category".equals(key)) {
		                if (StringUtils.isNotBlank(value)) {
		                    principal.setCategory(Integer.parseInt(value));
		                }
		            } else if ("authority/principal/@order".equals(key)) {
                        if (StringUtils.isNotBlank(value)) {
                            principal.setOrder(Integer.parseInt(value));
                        }
                    } else if ("authority/principal/@isShowInSelect".equals(key)){
		                principal.setShowInSelect(Boolean.parseBoolean(value));
		            } else if ("authority/principal/@isEditable".equals(key)) {
	                    principal.setEditable(Boolean.parseBoolean(value));
	                }
		        }
		        // The map key is the file's authority/principal/@id value, not the file name.
		        // @category and @order are set only when non-blank. The two flags parse any value
		        // other than true, in any letter case, as false.
		        authorityPrincipalInfoMap.put(Integer.valueOf(id), principal);
	        }
	    }
	}

	/**
	 * Fills ids 1 to 30 with fixed principals, each map key equal to the id passed in. Order and
	 * the two flags are not set, so they keep whatever a new AuthorityPrincipal starts with.
	 */
	private void loadDefaultAuthorityPrincipal(Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap) {
	    log.info("[注意] ビルドテストのため、ダミーの authorityPrincipal マップを用意します。");
	    authorityPrincipalInfoMap.put(1, createDummyAuthorityPrincipal(1, "public", 10, 2, "共通処理"));
	    authorityPrincipalInfoMap.put(2, createDummyAuthorityPrincipal(2, "default", 11, 2, "パスワード変更"));
	    authorityPrincipalInfoMap.put(3, createDummyAuthorityPrincipal(3, "all", 2, 1, "システム管理者"));
	    authorityPrincipalInfoMap.put(4, createDummyAuthorityPrincipal(4, "jshparam_master", 7, 1, "マスタ更新者"));
	    authorityPrincipalInfoMap.put(5, createDummyAuthorityPrincipal(5, "jshparam_jholiday", 9, 1, "休日設定更新者"));
	    authorityPrincipalInfoMap.put(6, createDummyAuthorityPrincipal(6, "jshparam_juser", 5, 1, "アカウント閲覧者"));
	    authorityPrincipalInfoMap.put(7, createDummyAuthorityPrincipal(7, "jshparam_groupmanager", 3, 1, "グループ管理者"));
	    authorityPrincipalInfoMap.put(8, createDummyAuthorityPrincipal(8, "bjmanager", 18, 4, "バッチジョブ管理"));
	    authorityPrincipalInfoMap.put(9, createDummyAuthorityPrincipal(9, "bjoperator", 19, 4, "バッチジョブ閲覧"));
	    authorityPrincipalInfoMap.put(10, createDummyAuthorityPrincipal(10, "common", 1, 1, "一般ユーザ"));
	    authorityPrincipalInfoMap.put(11, createDummyAuthorityPrincipal(11, "conditionsettingman", 12, 2, "共通検索設定管理"));
	    authorityPrincipalInfoMap.put(12, createDummyAuthorityPrincipal(12, "cspreferenceitemman", 13, 2, "プリファレンス共通設定管理"));
	    authorityPrincipalInfoMap.put(13, createDummyAuthorityPrincipal(13, "jfcjobmaster", 16, 4, "ジョブ管理者"));
	    authorityPrincipalInfoMap.put(14, createDummyAuthorityPrincipal(14, "jfcschedulemaster", 17, 4, "ジョブスケジュール管理者"));
	    authorityPrincipalInfoMap.put(15, createDummyAuthorityPrincipal(15, "jfcworkflowmaster", 22, 5, "ワークフロー管理者"));
	    authorityPrincipalInfoMap.put(16, createDummyAuthorityPrincipal(16, "jshparam_groupmanager_without_proxy", 4, 1, "グループ管理者(代理登録不可)"));
	    authorityPrincipalInfoMap.put(17, createDummyAuthorityPrincipal(17, "jshparam_workstate_show", 21, 5, "フロー状態閲覧"));
	    authorityPrincipalInfoMap.put(18, createDummyAuthorityPrincipal(18, "mailtemplatemaster", 14, 3, "メールテンプレート管理者"));
	    authorityPrincipalInfoMap.put(19, createDummyAuthorityPrincipal(19, "newsadmin", 8, 1, "お知らせ管理者"));
	    authorityPrincipalInfoMap.put(20, createDummyAuthorityPrincipal(20, "proxy_setting", 23, 5, "ワークフロー代理設定者"));
	    authorityPrincipalInfoMap.put(21, createDummyAuthorityPrincipal(21, "reporttemplatemaster", 15, 3, "帳票定義管理者"));
	    authorityPrincipalInfoMap.put(22, createDummyAuthorityPrincipal(22, "releaseLogonUser", 6, 1, "接続解除"));
	    authorityPrincipalInfoMap.put(23, createDummyAuthorityPrincipal(23, "jobAccount", 20, 4, "ジョブ専用アカウント"));
	    authorityPrincipalInfoMap.put(24, createDummyAuthorityPrincipal(24, "user", 24, 1, "ユーザ管理"));
	    authorityPrincipalInfoMap.put(25, createDummyAuthorityPrincipal(25, "group", 25, 1, "グループ管理"));
	    authorityPrincipalInfoMap.put(26, createDummyAuthorityPrincipal(26, "syslog", 26, 6, "システムログ閲覧"));
	    authorityPrincipalInfoMap.put(27, createDummyAuthorityPrincipal(27, "analystics", 27, 6, "統計情報閲覧"));
	    authorityPrincipalInfoMap.put(28, createDummyAuthorityPrincipal(28, "sysinfo", 28, 6, "システム情報閲覧"));
	    authorityPrincipalInfoMap.put(29, createDummyAuthorityPrincipal(29, "impexp", 29, 6, "インポートエクスポート"));
	    authorityPrincipalInfoMap.put(30, createDummyAuthorityPrincipal(30, "maintenance", 30, 6, "メンテナンスモード切替"));
    }

    /**
     * Arguments run id, principalId, no, category, content; for example (3, "all", 2, 1, ...)
     * gives no 2 in category 1.
     */
    private AuthorityPrincipal createDummyAuthorityPrincipal(int id, String principalId, int no, int category, String content) {
        AuthorityPrincipal principal = new AuthorityPrincipal();
        principal.setId(id);
        principal.setPrincipalId(principalId);
        principal.setNo(no);
        principal.setCategory(category);
        principal.setContent(content);
        return principal;
    }

    public void loadAuthorityPrincipalCategoryMap(Map<Integer, AuthorityPrincipalCategory> map) {
	    // Unlike principals, a missing .authority/.category folder leaves the map empty, with no
	    // default set.
	    File categoryDir = new File(getRepositoryDirectory(), AUTHORITY_CATEGORY_DIR);
	    if (!categoryDir.exists()) {
	        return;
	    }
	    String id = null;
        for (File categoryFile : categoryDir.listFiles()) {
            String filename = categoryFile.getName();
            if (StringUtils.endsWith(filename, ".txt")) {
                AuthorityPrincipalCategory principalCategory = new AuthorityPrincipalCategory();
                Properties properties = loadProperties(categoryFile.getAbsolutePath());
                for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
                    String key = (String)e.nextElement();
                    String value = properties.getProperty(key);
                    if ("authority/category/@id".equals(key)) {
                        id = value;
                        principalCategory.setId(Integer.parseInt(id));
                    } else if ("authority/category/@no".equals(key)) {
                        principalCategory.setNo(Integer.parseInt(value));
                    } else if ("authority/category/@categoryId".equals(key)) {
                        principalCategory.setCategoryId(value);
                    } else if ("authority/category/@content".equals(key)) {
                        principalCategory.setContent(value);
                    } else if ("authority/category/@order".equals(key)) {
                        if (StringUtils.isNotBlank(value)) {
                            principalCategory.setOrder(Integer.parseInt(value));
                        }
                    }
                }
                // The map key is the file's authority/category/@id value; @order is applied only
                // when non-blank.
                map.put(Integer.valueOf(id), principalCategory);
            }
        }
	}

	/**
	 * バージョンマップの定義をロードします。
	 * @param modelVersionMap バージョンマップ
	 */
	public void loadModelVersionMap(Map<String, String> modelVersionMap) {

		// version.txt is optional; without it the map is left as passed.
		File file = new File(getRepositoryDirectory(), CACHED_MODELVERSION_TXT);
		if (!file.exists()) {
			return;
		}

		Properties properties = loadProperties(file.toString());
		for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			String value = properties.getProperty(key);
			modelVersionMap.put(key, value);
		}
	}

	/**
	 * バージョンマップの定義をセーブします。
	 * @param modelVersionMap バージョンマップ
	 */
	public void saveModelVersionMap(Map<String, String> modelVersionMap) {

	    // The file is replaced with only the entries in modelVersionMap, so ids missing from the
	    // map are dropped from it.
	    Properties properties = new Properties();
		for (Iterator<Map.Entry<String, String>> it = modelVersionMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			properties.setProperty(e.getKey(), e.getValue());
		}

		File file = new File(getRepositoryDirectory(), CACHED_MODELVERSION_TXT);
		saveProperties(file.toString(), properties);
	}

	/**
	 * filterlist一覧定義をロードします。
	 * @param filterlistMap
	 */
	public void loadProjectFilter(Map<String, Filterlist> filterlistMap) {
		File file = new File(getRepositoryDirectory(), CACHED_FILTERLIST_TXT);
		if (!file.exists()) {
			return;
		}

		// リポジトリからの読込み処理
		Map<String, Integer> _cmap = new TreeMap<String, Integer>();
		Properties properties = loadProperties(file.toString());
		for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// Keys have the form <id>.<index>.<type>; for example f1.2.name gives id f1, index 2
			// and type name. Keys without two dots are logged and skipped in both passes.
			int ptr1 = key.indexOf(".");
			if (ptr1 < 0) {
				log.error("ptr1 not found " + key);
				continue;
			}

			String id = key.substring(0, ptr1);
			String rest = key.substring(ptr1 + 1);
			int ptr2 = rest.indexOf(".");
			if (ptr2 < 0) {
				log.error("ptr2 not found " + rest);
				continue;
			}

			// フィルタ項目数を求める処理
			String now_str = rest.substring(0, ptr2);
			Integer now_value = Integer.valueOf(now_str);
			Integer p_value = _cmap.get(id);
			if (p_value == null) {
				_cmap.put(id, now_value);
			} else {
				// Keeps the highest index seen for each id: keys f1.0.a and f1.3.b leave 3 for f1.
				if (now_value.intValue() > p_value.intValue()) {
					_cmap.put(id, now_value);
				}
			}
		}
		// リポジトリ内にフィルタ情報がある場合だけ処理
		Map<String, Filteritem[]> _fmap = new LinkedHashMap<String, Filteritem[]>();
		// フィルタ項目数が見つかった場合、フィルタ項目用のマップを構築
		for (Iterator<String> it = _cmap.keySet().iterator(); it.hasNext();) {
			String id = (String)it.next();
			int size = _cmap.get(id).intValue();
			// Array length is the highest index plus one, so f1 with highest index 3 gets four
			// slots; any index never mentioned stays null.
			_fmap.put(id, new Filteritem[size + 1]);
		}
		// まとめて読み込む
		for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String value = properties.getProperty(key);
			int ptr1 = key.indexOf(".");
			if (ptr1 < 0) {
				log.error("ptr1 not found " + key);
				continue;
			}

			String id = key.substring(0, ptr1);
			String rest = key.substring(ptr1 + 1);
			int ptr2 = rest.indexOf(".");
			if (ptr2 < 0) {
				log.error("ptr2 not found " + rest);
				continue;
			}

			String i = rest.substring(0, ptr2);
			// type is everything after the second dot, so f1.2.a.b has type a.b.
			String type = rest.substring(ptr2 + 1);

			Filteritem filteritem = new Filteritem();
			filteritem.setType(type);
			// A blank value leaves content unset rather than storing an empty string.
			if (StringUtils.isNotBlank(value)) {
				filteritem.setContent(value);
			}
			Filteritem[] items = _fmap.get(id);
			// Two keys with the same id and index share a slot, and the one read last wins.
			items[Integer.valueOf(i).intValue()] = filteritem;
		}
		if (_fmap.size() > 0) {
			// _fmap was filled in the TreeMap's order, so filterlistMap receives ids in sorted
			// order.
			for (Iterator<String> it = _fmap.keySet().iterator(); it.hasNext();) {
				String id = (String)it.next();
				Filteritem[] items = _fmap.get(id);
				Filterlist filterlist = new Filterlist();
				filterlist.setId(id);
				filterlist.setFilteritem(items);
				filterlistMap.put(id, filterlist);
			}
		}
	}

	/**
	 * filterlist一覧定義をリポジトリに格納します。
	 * @param filterlistMap
	 */
	public void saveProjectFilter(Map<String, Filterlist> filterlistMap) {

	    Properties properties = new Properties();
		for (Iterator<Map.Entry<String, Filterlist>> it = filterlistMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Filterlist> e = it.next();
			String id  = e.getKey();
			Filterlist filterlist = e.getValue();

			Filteritem[] filteritems = filterlist.getFilteritem();
			// The key index is the array position, which loadProjectFilter uses as the slot, so
			// positions survive a save and reload. Blank content is saved as an empty string,
			// which the loader then leaves unset.
			for (int i = 0; i < filteritems.length; i++) {
				Filteritem filteritem = filteritems[i];
				String type = filteritem.getType();
				String content = filteritem.getContent();
				if (StringUtils.isBlank(content)) {
					content = "";
				}
				String key  = id + "." + i + "." + type;
				properties.setProperty(key, content);
			}
		}
		File file = new File(getRepositoryDirectory(), CACHED_FILTERLIST_TXT);
		saveProperties(file.toString(), properties);
	}


	/**
	 * ファイルからプロパティを読み込みます。
	 * @param filename ファイル名
	 * @return プロパティ
	 */
	public static Properties loadProperties(String filename) {
		// Reads the file as UTF-8. If it can't be opened or read, the error is logged and the
		// Properties built here is returned, so callers get an object with no entries from the
		// failed file rather than an exception.
		Properties properties = new Properties();

		Reader in = null;
		try {
			in = new InputStreamReader(new FileInputStream(filename), "UTF-8");
			properties.load(in);
		} catch (IOException e) {
			log.error("リポジトリファイル '" + filename + "' の読み込みに失敗しました。" + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}

	/**
	 * ファイルへプロパティを保存します。
	 * @param filename ファイル名
	 * @param properties プロパティ
	 */
	public static void saveProperties(String filename, Properties properties) {
	    Writer out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(filename), RepositoryIO.Encoding);

			// Runs on every save so the line ending follows the __newline entry in project.txt;
			// store is given a null comment argument.
			setNewline(properties);
			properties.store(out, null);
		} catch (IOException e) {
			log.error("リポジトリファイル '" + filename + "' の保存に失敗しました。" + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * XMLファイルを読み込みます。
	 * @param filename ファイル名
	 * @return XMLオブジェクト
	 */
	public static Map<String, String> loadXml(String filename) {

		// Flattens an XML file into element name to text, keyed by qualified name.
		final HashMap<String, String> map = new HashMap<String, String>();

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 外部エンティティを解決しない
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(new File(filename), new DefaultHandler() {

				private StringBuilder buf;

				public void startElement(String uri, String localName,
						String qName, Attributes attributes) {
					// Each element start begins a fresh buffer and drops any text gathered for an
					// enclosing element.
					buf = new StringBuilder();
				}

				public void endElement(String uri, String localName,
						String qName) {
					// buf is null after any child element closes, so only elements without child
					// elements are recorded. For <m><a>1</a><b/></m> the map becomes {a=1, b=""}
					// and the root m is absent.
					if (buf == null) {
						return;
					}
					// A repeated element name overwrites the earlier entry, keeping the last text.
					map.put(qName, buf.toString());
					buf = null;
				}

				public void characters(char[] ch, int start, int length) {
					if (buf == null) {
						return;
					}
					// The parser may deliver one element's text in several calls; appending joins
					// the pieces.
					buf.append(new String(ch, start, length));
				}

			});
			return map;
		} catch (ParserConfigurationException e) {
			log.error("リポジトリファイル '" + filename + "' の読み込みに失敗しました。" + e.getMessage(), e);
		} catch (SAXException e) {
			log.error("リポジトリファイル '" + filename + "' の読み込みに失敗しました。" + e.getMessage(), e);
		} catch (IOException e) {
			log.error("リポジトリファイル '" + filename + "' の読み込みに失敗しました。" + e.getMessage(), e);
		}

		// null is returned only after a configuration, parse or I/O failure, so callers must check
		// for it.
		return null;
	}

	/**
	 * 指定したファイルに、モデル情報を保存します。
	 * @param filename ファイル名
	 * @param modelId モデルID
	 * @param value 保存するデータ
	 */
	public static void saveXml(String filename, String modelId, Map<String, ?> value) {

		DocumentBuilder db;
		try {
			db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			log.error("リポジトリファイル '" + filename + "' の保存に失敗しました。" + e.getMessage(), e);
			return;
		}

		Document doc = db.newDocument();

		// The root element is named after modelId and each key becomes a child element, so all of
		// them must be valid XML names or createElement throws a DOMException.
		Element root = doc.createElement(modelId);
		doc.appendChild(root);

		ArrayList<String> keylist = new ArrayList<String>(value.keySet());
		// Sorting the keys gives the same element order on every save for the same map.
		Collections.sort(keylist);

		for (String key : keylist) {
			Element elem = doc.createElement(key);
			root.appendChild(elem);

			// A null value still writes an empty element, which loadXml reads back as an empty
			// string.
			if (value.get(key) == null) {
				continue;
			}
			Text text = doc.createTextNode(value.get(key).toString());
			elem.appendChild(text);
		}

		Transformer trans;
		try {
			// The transformer is used with default output settings; no indentation is requested.
			trans = TransformerFactory.newInstance().newTransformer();
		} catch (TransformerConfigurationException e) {
			log.error("リポジトリファイル '" + filename + "' の保存に失敗しました。" + e.getMessage(), e);
			return;
		} catch (TransformerFactoryConfigurationError e) {
			log.error("リポジトリファイル '" + filename + "' の保存に失敗しました。" + e.getMessage(), e);
			return;
		}

		try {
			// StreamResult writes to the named file, replacing any earlier contents.
			trans.transform(new DOMSource(doc), new StreamResult(new File(filename)));
		} catch (TransformerException e) {
			log.error("リポジトリファイル '" + filename + "' の保存に失敗しました。" + e.getMessage(), e);
		}

	}

	/**
	 * .menuディレクトリ内のデータをすべて読み込みます。
	 * @param menuMap メニューマップ
	 * @return .menuディレクトリが存在した場合true
	 */
	public boolean loadMenu(Map<String, String> menuMap) {

		// Returns false only when .menu is missing; everything else, including read errors, still
		// returns true.
		File jfcMenu = new File(getRepositoryDirectory(), MENU_DIR);
		if (!jfcMenu.exists()) {
        	return false;
        }

		File jfcMenuOrder = new File(getRepositoryDirectory(), MENUORDER_DIR);

		Properties properties;

		// __project.txtの処理
		properties = loadProperties(jfcMenu.getAbsolutePath() + File.separator +  "__project.txt");
		for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
            String key = ((String)e.nextElement());
            String value = properties.getProperty(key);
            menuMap.put(key, value);
        }

		// The listing is not recursive and only takes .txt files, so the .menuorder folder inside
		// .menu is not descended into here.
		Collection<File> files = FileUtils.listFiles(jfcMenu, new String[] { "txt" }, false);
		for (File file : files) {
			String id = file.getName();

			// __project.txtの処理済みなのでスキップ
			if (id.equals("__project.txt")) {
				continue;
			}

			id = id.substring(0, id.length() - ".txt".length());

			properties = loadProperties(file.getAbsolutePath());
			for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
	            String key = ((String)e.nextElement());
	            String value = properties.getProperty(key);
	            // Example: .menu/m01.txt with key label becomes m01/label.
	            menuMap.put(id + "/" + key, value);
	        }
		}

        // The .menuorder folder is optional; without it the .menu data alone is returned.
        if (!jfcMenuOrder.exists()) {
            return true;
        }

		// __project.txtの処理
        properties = loadProperties(jfcMenuOrder.getAbsolutePath() + File.separator +  "__project.txt");
        for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
            String key = ((String)e.nextElement());
            String value = properties.getProperty(key);
            // Being loaded after .menu, entries here replace any equal keys from .menu.
            menuMap.put(key, value);
        }

        files = FileUtils.listFiles(jfcMenuOrder, new String[] { "txt" }, false);
        for (File file : files) {
            String id = file.getName();

            // __project.txtの処理済みなのでスキップ
            if (id.equals("__project.txt")) {
                continue;
            }

            id = id.substring(0, id.length() - ".txt".length());

            properties = loadProperties(file.getAbsolutePath());
            for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
                String key = ((String)e.nextElement());
                String value = properties.getProperty(key);
                menuMap.put(id + "/" + key, value);
            }
        }

        return true;
	}

	/**
     * .menuディレクトリ内の指定したモデルIDのデータを読み込みます。
     * @param modelId モデルID
     * @param modelInfoMap メニューマップ
     * @return .menuディレクトリが存在した場合true
     */
	public static boolean loadMenuByModelId(String modelId, Map<String, String> modelInfoMap) {

        // Unlike loadMenu, keys are stored without the id prefix, and only the file named
        // <modelId>.txt is read in each folder. __project.txt gets no special handling and is read
        // only when modelId is __project.
        File jfcMenu = new File(getRepositoryDirectory(), MENU_DIR);
        if (!jfcMenu.exists()) {
            return false;
        }

        File jfcMenuOrder = new File(getRepositoryDirectory(), MENUORDER_DIR);


        Collection<File> files = FileUtils.listFiles(jfcMenu, new String[] { "txt" }, false);
        for (File file : files) {
            String id = file.getName();
            id = id.substring(0, id.length() - ".txt".length());
            if (modelId.equals(id)) {
                Properties properties = loadProperties(file.getAbsolutePath());
                for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
                    String key = ((String)e.nextElement());
                    String value = properties.getProperty(key);
                    modelInfoMap.put(key, value);
                }
            }
        }

        if (!jfcMenuOrder.exists()) {
            return true;
        }

        files = FileUtils.listFiles(jfcMenuOrder, new String[] { "txt" }, false);
        for (File file : files) {
            String id = file.getName();
            id = id.substring(0, id.length() - ".txt".length());
            if (modelId.equals(id)) {
                // The order folder is read second, so its entries replace equal keys from .menu.
                Properties properties = loadProperties(file.getAbsolutePath());
                for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
                    String key = ((String)e.nextElement());
                    String value = properties.getProperty(key);
                    modelInfoMap.put(key, value);
                }
            }
        }
	    // true means only that .menu exists, not that a matching file was found.
	    return true;
	}

	/**
	 * Every call returns an empty array.
	 */
	public String[] isValid() {
		return new String[0];
	}

    public void loadDomain(Map<Integer, Jfcdomain> map) {
        // Each .txt file in .domain describes one domain as domain/@... entries; a missing folder
        // leaves the map unchanged.
        File domainDir = new File(getRepositoryDirectory(), DOMAIN_DIR);
        if (!domainDir.exists()) {
            return;
        }
        String id = null;
        for (File domainFile : domainDir.listFiles()) {
            String filename = domainFile.getName();
            if (StringUtils.endsWith(filename, ".txt")) {
                Jfcdomain jfcdomain = new Jfcdomain();
                Properties properties = loadProperties(domainFile.getAbsolutePath());
                // Keys other than @id, @domainId and @content are ignored; @content becomes the
                // domain name.
                for (String name : properties.stringPropertyNames()) {
                    String value = properties.getProperty(name);
                    if ("domain/@id".equals(name)) {
                        id = value;
                        jfcdomain.setId(Integer.parseInt(id));
                    } else if ("domain/@domainId".equals(name)) {
                        jfcdomain.setDomainId(value);
                    } else if ("domain/@content".equals(name)) {
                        jfcdomain.setDomainName(value);
                    }
                }
                // The map key is the file's domain/@id value, not the file name.
                map.put(Integer.valueOf(id), jfcdomain);
            }
        }
    }

}
