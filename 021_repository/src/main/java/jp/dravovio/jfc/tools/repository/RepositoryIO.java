/*
 * Reads and writes a file-based repository of model definitions and project settings, mostly as
 * UTF-8 key/value text files under one root directory. The root is resolved again on every call
 * through getRepositoryDirectory. That method prefers an existing ../../repository/trunk/ over the
 * configured path, so changing either one redirects all later reads and writes. Static entry
 * points delegate to one shared SynchronizedRepositoryIO instance, and callers reach the instance
 * methods through getInstance. Nearly every text file goes through loadProperties and
 * saveProperties, and each save first looks up the newline style in project.txt. Load methods
 * merge into maps the caller passes in, while saves replace the target file.
 */
package jp.dravovio.jfc.tools.repository;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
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

import jp.dravovio.jfc.core.util.FileUtils;
import jp.dravovio.jfc.gen.appschema.Filteritem;
import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.gen.appschema.Jfcdomain;
import jp.dravovio.jfc.tools.repository.dto.Principal;
import jp.dravovio.jfc.tools.repository.dto.PrincipalCategory;
import jp.dravovio.jfc.tools.repository.service.UserDefinedItemSetting;
import jp.dravovio.jfc.tools.xls2appschema.CacheFileManager;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.RepositoryType;
import jp.dravovio.util.ExtensionFilenameFilter;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * リポジトリ情報の入出力アクセスクラス。
 * <br />
 */
public class RepositoryIO {
    
    private static final Logger log = LogManager.getLogger(RepositoryIO.class);

    /**
     * Charset for every reader and writer opened here: the property files, filelist.txt, and the
     * newline scan of project.txt.
     */
    public static final String Encoding = "UTF-8";
    
    /**
     * Created once at class load as the subclass SynchronizedRepositoryIO. The static wrappers
     * call the protected underscore methods on it, so any override that subclass makes of them
     * takes effect.
     */
    private static final RepositoryIO _instance = new SynchronizedRepositoryIO();
    
    /**
     * Default root, relative to the working directory and ending in a separator.
     * getRepositoryDirectory returns it only when the auto-scanned trunk directory is absent.
     */
    private static String REPOSITORYDIRECTORY = "work" + File.separator + "repository" +  File.separator;
    
    /**
     * Supplies the localized log and exception texts through message keys; the "designer" bundle
     * holds those keys.
     */
    private static ResourceManager rman = ResourceManagerFactory.getInstance("designer");
    
    /**
     * Replaces the configured root for every later call, but it has no effect while
     * ../../repository/trunk/ exists, because getRepositoryDirectory checks that path first.
     */
    public static void setRepositoryDirectory(String dir) {
        REPOSITORYDIRECTORY = dir;
    }
    /**
     * Recomputed on each call, so a trunk directory that appears or disappears between calls
     * changes the root at once. A blank scan result falls back to REPOSITORYDIRECTORY.
     */
    public static String getRepositoryDirectory() {
        String autoScanningRepository = autoScanningRepository();
        if (StringUtils.isNotBlank(autoScanningRepository)) {
            return autoScanningRepository;
        }
        return REPOSITORYDIRECTORY;
    }
    
    /**
     * Resolves the fixed relative path against the process working directory. It returns null, not
     * an empty string, when the path is missing or is a regular file.
     */
    protected static String autoScanningRepository() {
        String repositoryPath = "../../repository/trunk/";
        File repository = new File(repositoryPath);
        if(repository.exists() && repository.isDirectory()){
            return repositoryPath;
        }
        return null;
    }

    /**
     * Names of files and directories directly under the repository root, except where a constant
     * joins two names. Names starting with a dot mark designer data that the model scans skip.
     */
    public static final String FILELIST = "filelist.txt";
    public static final String PROJECTMAP_TXT = "project.txt";
    public static final String PROJECTOUTERLINK_DIR = ".project_outerlink";
    public static final String PROJECTOUTERLINK_PRINCIPAL_DIR = ".project_outerlink_principal";
    public static final String MENU_DIR = ".menu";
    /**
     * Nested inside .menu, so saving order files relies on .menu/.menuorder already existing.
     */
    public static final String MENUORDER_DIR = ".menu" + File.separator + ".menuorder";
    public static final String CACHED_MODELID_TXT = "cacheid.txt";
    public static final String CACHED_MODELVERSION_TXT = "version.txt";
    public static final String CACHED_FILTERLIST_TXT = "filterlist.txt";
    public static final String WAGBYCLOUDCONFIGMAP_TXT = "cloud.txt";
    public static final String WAGBYDESIGNER_SETTINGSMAP_TXT = "wdsettings.txt";
    public static final String USER_DEFINED_ITEM_DIR = ".userDefinedItem";
    public static final String AUTHORITY_DIR = ".authority";
    public static final String PRINCIPAL_DIR = ".principal";
    public static final String CATEGORY_DIR = ".category";
    /**
     * Nested under .authority. A single mkdir of these paths fails when .authority itself is
     * missing.
     */
    public static final String AUTHORITY_PRINCIPAL_DIR = AUTHORITY_DIR + File.separator + PRINCIPAL_DIR;
    public static final String AUTHORITY_CATEGORY_DIR = AUTHORITY_DIR + File.separator + CATEGORY_DIR;
    public static final String MM_INSTALL_LOG_DIR = ".mm_install_logs";
    public static final String DOMAIN_DIR = ".domain";

    /**
     * Protected so that only subclasses and the shared _instance are created; callers go through
     * getInstance.
     */
    protected RepositoryIO() {
    }
    
    /**
     * <p>
     * このクラスのインスタンスを取得します。
     * <br />
     * </p>
     * @return リポジトリ情報の入出力アクセスクラス
     */
    public static RepositoryIO getInstance() {
        return _instance;
    }
    
    /**
     * Routes through the shared instance so that a subclass override of _setNewline is used by
     * every saveProperties call.
     */
    private static void setNewline(Properties properties) {
        getInstance()._setNewline(properties);
        return;
    }
    
    /**
     * Scans project.txt line by line for the first "__newline=" entry and sets the line separator
     * that the given properties object will use when stored. If project.txt is missing, or holds
     * no such entry, the properties object is left unchanged.
     */
    protected void _setNewline(Properties properties) {
        File file = new File(getRepositoryDirectory(), PROJECTMAP_TXT);
        if(!file.exists()){
            return;
        }
        String mark = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Encoding));
            for (String s; (s = reader.readLine()) != null;) {
                // Only the first "__newline" line counts because of the break below. The text
                // after the first '=' is the value, so "__newline=LF" yields "LF".
                if (s.startsWith("__newline")) {
                    int ptr = s.indexOf("=");
                    s = s.substring(ptr + 1);
                    // CRLF maps to null, which leaves the object's own default separator in place.
                    // CR becomes char 13 and LF becomes char 10; any other value also leaves mark
                    // null.
                    if("CRLF".equals(s)){
                        mark = null;
                    }else if("CR".equals(s)){
                        mark = String.valueOf((char) 13);
                    }else if("LF".equals(s)){
                        mark = String.valueOf((char) 10);
                    }
                    break;
                }
            }
        } catch (IOException e) {
        } finally {
            // Applied in finally, so a newline value read before a later IOException is still
            // used. Read errors are swallowed so that a save never fails because of this scan.
            if(mark != null){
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
     *<p>
     * リポジトリから読み込んだモデルのIdセットを取得します。
     * <br />
     * </p>
     * @return モデルのIdセット
     */
    public static Set<String> getModelIdSet() {
        return getInstance()._getModelIdSet();
    }
    
    /**
     *<p>
     * リポジトリから読み込んだモデルのIdセットを取得します。
     * <br />
     * </p>
     * @return モデルのIdセット
     */
    protected Set<String> _getModelIdSet() {
        // ルートを読み込む
        File dir = new File(getRepositoryDirectory());
        // A missing or non-directory root yields an immutable empty set rather than null.
        if(!dir.exists()){
            return Collections.emptySet();
        }
        if(!dir.isDirectory()){
            return Collections.emptySet();
        }
        
        Set<String> set = new HashSet<String>();
        String[] dfilenames = dir.list();
        for(String dfilename : dfilenames){
            // Entries whose names start with a dot, such as .menu, .domain and .authority, are
            // designer data, not model definition directories.
            if(dfilename.startsWith(".")) continue;
            File ddir = new File(getRepositoryDirectory(), dfilename);
            if(!ddir.exists()) continue;
            if(!ddir.isDirectory()) continue;
            
            // リポジトリ読み込み
            String[] suffixes = new String[]{".txt"};
            String[] filenames = ddir.list(new ExtensionFilenameFilter(suffixes, false));
            for(String filename : filenames){
                File file = new File(ddir.getPath() + File.separator + filename);
                if(!file.exists()) continue;
                if(!file.canRead()) continue;
                
                // モデルIdとロード
                String modelId = filename.substring(0, filename.length() - ".txt".length());
                String modelId0 = null;
                if (modelId.startsWith("common-")) {
                    modelId0 = modelId.substring("common-".length());
                }
                else {
                    modelId0 = modelId;
                }
                set.add(modelId0);
            }
        }
        // Wrapped as unmodifiable, so callers must copy the set before changing it.
        return Collections.unmodifiableSet(set);
    }
    
    /**
     * <p>
     * リポジトリからモデルを読み込みます。
     * <br />
     * </p>
     */
    public void loadModelMap(Map<String, ModelInfo> modelMap) {
        
        // Reads from the current repository root and passes true as the ModelInfo flag;
        // loadAddonModel is the only path here that passes false.
        File dir = new File(getRepositoryDirectory());
        
        loadModelMap(modelMap, dir, true);
    }
    
    public static void loadModelMap(Map<String, ModelInfo> modelMap, File dir) {
        
        loadModelMap(modelMap, dir, true);
    }
    
    /**
     * Same directory walk as loadModelMap, but each ModelInfo is built with false as its second
     * argument.
     */
    public static void loadAddonModel(Map<String, ModelInfo> modelMap, File dir) {
        
        loadModelMap(modelMap, dir, false);
    }
    
    /**
     * Walks dir/<subdir>/<model>.txt. The flag b is handed unchanged to every ModelInfo, and each
     * ModelInfo reads from the absolute path of its subdirectory. The map key is the file stem,
     * which still includes any "common-" prefix, while ModelInfo receives the stripped id. For
     * example, "common-user.txt" is keyed "common-user" but built with "user".
     */
    private static void loadModelMap(Map<String, ModelInfo> modelMap, File dir, boolean b) {
        
        if(!dir.exists()){
            return;
        }
        if(!dir.isDirectory()){
            return;
        }
        
         // ルートを読み込む
        String[] dfilenames = dir.list();
        for(String dfilename : dfilenames){
            // Dot directories hold designer settings, not models, so they are skipped here just as
            // _getModelIdSet skips them.
            if(dfilename.startsWith(".")) continue;
            File ddir = new File(dir, dfilename);
            if(!ddir.exists()) continue;
            if(!ddir.isDirectory()) continue;
            
            // リポジトリ読み込み
            String[] suffixes = new String[]{".txt"};
            String[] filenames = ddir.list(new ExtensionFilenameFilter(suffixes, false));
            for(String filename : filenames){
                File file = new File(ddir.getPath() + File.separator + filename);
                if(!file.exists()) continue;
                if(!file.canRead()) continue;
                
                // モデルIdとロード
                String modelId = filename.substring(0, filename.length() - ".txt".length());
                String modelId0 = null;
                if (modelId.startsWith("common-")) {
                    modelId0 = modelId.substring("common-".length());
                }
                else {
                    modelId0 = modelId;
                }
                // The full ModelInfo is constructed and read before the duplicate check, so the
                // last directory listed wins for a repeated key.
                ModelInfo minfo = new ModelInfo(modelId0, b);
                minfo.read(ddir.getAbsolutePath());
                if(modelMap.containsKey(modelId) == false){
                    modelMap.put(modelId, minfo);
                    log.debug(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.loadModelMap.success", new Object[]{modelId}));
                }else{
                    // Removing before putting moves the entry to the end of iteration order when
                    // the map is a LinkedHashMap. A duplicate is logged as a warning but still
                    // replaces the earlier model.
                    modelMap.remove(modelId);
                    modelMap.put(modelId, minfo);
                    log.warn(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.loadModelMap.error.duplicate", new Object[]{modelId}));
                }
            }
        }
    }
    
    /**
     * <p>
     * リポジトリにモデルを書き込みます。
     * <br />
     * </p>
     */
    public void saveModelMap(String targetDefFileName, Map<String, ModelInfo> modelMap, Set<String> modelIdSet) {
        // Passes a null RepositoryType set straight through to ModelInfo.write.
        saveModelMap(targetDefFileName, modelMap, modelIdSet, null);
    }
    
    /**
     * <p>
     * リポジトリにモデルを書き込みます。
     * <br />
     * </p>
     */
    public void saveModelMap(String targetDefFileName, Map<String, ModelInfo> modelMap, Set<String> modelIdSet,
            Set<RepositoryType> rtypeSet) {
        
        // A null or empty model map, or a blank target name, makes the call do nothing. modelIdSet
        // is only read after these checks, and it must be non-null when the map has entries.
        if(modelMap == null) return;
        if(modelMap.size() == 0) return;
        if(StringUtils.isBlank(targetDefFileName)) return;
        
        Iterator<String> it = modelMap.keySet().iterator();
        while(it.hasNext()){
            String modelId = it.next();
            // Only models whose key is in modelIdSet are written; the other entries in the map are
            // left untouched on disk.
            if(!modelIdSet.contains(modelId)) continue;
            saveModelInfo(targetDefFileName, modelMap.get(modelId), rtypeSet);
        }
        
        return;
    }
    
    private void saveModelInfo(String targetDefFileName, ModelInfo minfo,
            Set<RepositoryType> rtypeSet) {
        
        // Creates a single level named targetDefFileName under the root with mkdir, so that name
        // must not contain missing parent directories. Its result is not checked.
        File savedir = new File(getRepositoryDirectory(), targetDefFileName);
        if(!savedir.exists()){
            savedir.mkdir();
        }
        // ModelInfo.write gets the directory path with a trailing separator appended, for example
        // "work/repository/app1/".
        String dirname = new File(getRepositoryDirectory(), targetDefFileName).toString() + File.separator;
        minfo.write(dirname, rtypeSet);
    }
    
    /**
     * <p>
     * リポジトリからモデル項目を削除しています。
     * <br />
     * </p>
     */
    public void deleteModelitem(String targetDefFileName, Map<String, ModelInfo> modelMap, String modelId, String modelitemName) throws IOException {
        
        if(modelMap == null) return;
        if(modelMap.size() == 0) return;
        if(StringUtils.isBlank(targetDefFileName)) return;
        
        // The model must be present in the map under modelId, because the looked-up ModelInfo is
        // used directly.
        deleteModelitem(targetDefFileName, modelMap.get(modelId), modelitemName);
        
        return;
    }
    
    /**
     * Creates the target directory if needed, mirroring saveModelInfo, then lets ModelInfo remove
     * the single item from files under that path.
     */
    private void deleteModelitem(String targetDefFileName, ModelInfo minfo, String modelitemName) throws IOException {

        File savedir = new File(getRepositoryDirectory(), targetDefFileName);
        if(!savedir.exists()){
            savedir.mkdir();
        }
        String dirname = new File(getRepositoryDirectory(), targetDefFileName).toString() + File.separator;
        minfo.deleteModelitem(dirname, modelitemName);
        
    }
    
    /**
     * <p>
     * リポジトリのモデルを削除しています。
     * <br />
     * </p>
     */
    public void deleteModelMap(String targetDefFileName, Map<String, ModelInfo> modelMap, Set<String> modelIdSet) throws IOException {

        if(modelMap == null) return;
        if(modelMap.size() == 0) return;
        if(StringUtils.isBlank(targetDefFileName)) return;
        
        // Removes only the models whose keys appear in modelIdSet, each from the same
        // targetDefFileName directory.
        Iterator<String> it = modelMap.keySet().iterator();
        while(it.hasNext()){
            String modelId = it.next();
            if(!modelIdSet.contains(modelId)) continue;
            deleteModelInfo(targetDefFileName, modelMap.get(modelId));
        }
        
        return;
    }
    
    private void deleteModelInfo(String targetDefFileName, ModelInfo minfo) throws IOException  {

        File savedir = new File(getRepositoryDirectory(), targetDefFileName);
        // Deleting from a directory that is not there is a no-op rather than an error.
        if(!savedir.exists()) return;// 存在しない
        String dirname = savedir.toString() + File.separator;
        minfo.delete(dirname);
        // After the model's files are removed, the directory is deleted once it is empty, so
        // deleting the last model also removes its definition folder.
        if(savedir.list().length == 0){
            savedir.delete();
        }
    }
    
    /**
     * <p>
     * リポジトリから外部リンクをロードします。
     * <br />
     * </p>
     * @param outerLinkMap 外部リンクの番号とプロパティのマップ
     */
    public void loadProjectOuterlink(
            Map<Integer, Map<String, String>> outerLinkMap,
            Map<Integer, Map<Integer, Map<String, String>>> principalInfoMap) {
        
        // Two layouts are read: .project_outerlink/<n>.txt fills outerLinkMap[n], and
        // .project_outerlink_principal/<n>/<m>.txt fills principalInfoMap[n][m]. Values merge into
        // any inner maps already present.
        File dir = new File(getRepositoryDirectory(), PROJECTOUTERLINK_DIR);
        if(!dir.exists()){
            return;// ファイルなしで正常をリターン
        }
        
        String[] suffixes = new String[]{".txt"};
        String[] fnames = dir.list(new ExtensionFilenameFilter(suffixes, false));
        for(String fname : fnames){
            
            // ファイル名のIDを取得
            Integer num = null;
            try{
                // The stem before ".txt" must parse as an integer. "3.txt" gives key 3, while
                // "a.txt" is skipped silently.
                int ptr = fname.lastIndexOf(".txt");
                num = Integer.valueOf(fname.substring(0, ptr));
            }catch(NumberFormatException e){
                continue;
            }
            
            // プロパティを取得
            Map<String, String> contentMap = outerLinkMap.get(num);
            if(contentMap == null){
                contentMap = new HashMap<String, String>();
                outerLinkMap.put(num, contentMap);
            }            
            Properties properties = loadProperties(dir.toString() + File.separator + fname);
            for(Enumeration<?> e = properties.propertyNames(); e.hasMoreElements(); ){
                String key = (String)e.nextElement();
                String value = properties.getProperty(key);
                contentMap.put(key, value);
            }
        }
        
        // Reached only when .project_outerlink exists; if that directory is missing, the early
        // return above also skips the principal layout.
        dir = new File(getRepositoryDirectory(), PROJECTOUTERLINK_PRINCIPAL_DIR);
        if(!dir.exists()){
            return;// ファイルなしで正常をリターン
        }
        fnames = dir.list();
        for(String fname : fnames){
            
            File ddir = new File(dir, fname);
            if(!ddir.isDirectory()) continue;
            
            // ディレクトリ名からIDを取得
            Integer num = null;
            try{
                // Directory names must be integers, such as "2". Other subdirectories and plain
                // files at this level are ignored.
                num = Integer.valueOf(fname);
            }catch(NumberFormatException e){
                continue;
            }
            
            // ディレクトリ内のファイルをループ
            String[] ffnames = ddir.list(new ExtensionFilenameFilter(suffixes, false));
            for(String ffname : ffnames){
                
                // ファイル名のIDを取得
                Integer num2 = null;
                try{
                    int ptr = ffname.lastIndexOf(".txt");
                    num2 = Integer.valueOf(ffname.substring(0, ptr));
                }catch(NumberFormatException e){
                    continue;
                }
                
                // プロパティを取得
                Map<Integer, Map<String, String>> contentMap1 = principalInfoMap.get(num);
                if(contentMap1 == null){
                    contentMap1 = new HashMap<Integer, Map<String, String>>();
                    principalInfoMap.put(num, contentMap1);
                }
                Map<String, String> contentMap2 = contentMap1.get(num2);
                if(contentMap2 == null){
                    contentMap2 = new HashMap<String, String>();
                    contentMap1.put(num2, contentMap2);
                }            
                String filename = ddir.getAbsolutePath() + File.separator + ffname;
                Properties properties = loadProperties(filename);
                for(Enumeration<?> e = properties.propertyNames(); e.hasMoreElements(); ){
                    String key = (String)e.nextElement();
                    String value = properties.getProperty(key);
                    contentMap2.put(key, value);
                }
            }
        }
    }
    
    /**
     * <p>
     * 外部リンクをリポジトリに書き込みます。
     * <br />
     * </p>
     * @param outerLinkMap 外部リンクの番号とプロパティのマップ
     */
    public void saveProjectOuterlink(
            Map<Integer, Map<String, String>> outerLinkMap,
            Map<Integer, Map<Integer, Map<String, String>>> principalInfoMap
            ) {
        
        // Fully replaces both outer-link layouts: existing files are deleted first, then one file
        // is written per map entry. Entries removed from the maps therefore vanish from disk.
        File dir = new File(getRepositoryDirectory(), PROJECTOUTERLINK_DIR);
        if(!dir.exists()){
            dir.mkdir();
        }else{
            // delete all outerlink file.
            for(File file : dir.listFiles()){
                // Delete failures are only logged at debug level. A stale file that could not be
                // removed is overwritten if the same number is written again below, and otherwise
                // stays in place.
                if(!file.delete()){
                    log.debug("Failed to delete outerlink file " + file);
                }
            }
        }
        
                
        // output。
        for(Entry<Integer, Map<String, String>> e : outerLinkMap.entrySet()){
            // Each outer link number becomes the file name, so entry 4 is written to
            // .project_outerlink/4.txt.
            Integer num = e.getKey();
            Map<String, String> contentMap = e.getValue();
            Properties properties = new Properties();
            for(Entry<String, String> ee : contentMap.entrySet()){
                String key = ee.getKey();
                String value = ee.getValue();
                properties.setProperty(key, value);
            }
            String filename = dir.toString() + File.separator + num + ".txt";
            saveProperties(filename, properties);
        }
        
        // The principal layout is cleared one level deep: each numbered directory's files are
        // deleted, then the directory itself.
        dir = new File(getRepositoryDirectory(), PROJECTOUTERLINK_PRINCIPAL_DIR);
        if(!dir.exists()){
            dir.mkdir();
        }else{
            // delete all outerlink_principal file.
            for(File file : dir.listFiles()){
                // Plain files directly under the principal directory are logged and left in place,
                // not deleted.
                if(!file.isDirectory()) {
                    // unknown
                    log.debug("Unknown principal file " + file);
                    continue;
                }
                // Only direct children are removed. A numbered directory that still holds a
                // subdirectory fails to delete, and that failure is only logged.
                for(File dfile : file.listFiles()){
                    if(!dfile.delete()){
                        log.debug("Failed to delete principal file " + file);
                    }
                }
                if(!file.delete()){
                    log.debug("Failed to delete principal dir " + file);
                }
            }
        }
        
        // output。
        for(Entry<Integer, Map<Integer, Map<String, String>>> e : principalInfoMap.entrySet()){
            Integer num = e.getKey();
            Map<Integer, Map<String, String>> contentMap = e.getValue();
            // Entry n of principalInfoMap with inner key m becomes
            // .project_outerlink_principal/n/m.txt.
            File ddir = new File(dir, num.toString());
            if(!ddir.exists()){
                ddir.mkdir();
            }
            for(Entry<Integer, Map<String, String>> ee : contentMap.entrySet()){
                Integer num2 = ee.getKey();
                Map<String, String> contentMap2 = ee.getValue();
                Properties properties = new Properties();
                for(Entry<String, String> eee : contentMap2.entrySet()){
                    String key = eee.getKey();
                    String value = eee.getValue();
                    properties.setProperty(key, value);
                }
                String filename = ddir.getAbsolutePath() + File.separator + num2 + ".txt";
                saveProperties(filename, properties);
            }
        }
    }
    
    /**
     * プロジェクトフォルダのプロジェクト情報をロードします。
     * 
     * @param projectMap プロジェクトのプロパティマップ
     */
    public void loadProjectMap(Map<String, String> projectMap) {
        loadProjectMap0(projectMap, PROJECTMAP_TXT);
    }
    
    /**
     * プロジェクトフォルダのプロジェクト情報をロードします。
     * 
     * @param projectMap プロジェクトのプロパティマップ
     */
    public void loadProjectMap(Map<String, String> projectMap, int domainId) {
        
        // 全ドメインのプロジェクトを読み込み
        loadProjectMap0(projectMap, PROJECTMAP_TXT);
        
        // Loaded after project.txt, so a key in project_<domainId>.txt overrides the shared value.
        // For example, shared title=A with domain title=B yields B. The domain file is read even
        // when domainId is 0 or negative.
        loadProjectMap0(projectMap, "project_" + domainId + ".txt");
        // Non-positive ids still load any project_<id>.txt file, but they do not mark the map with
        // a domain.
        if(domainId <= 0) {
            return;
        }
        // Records the domain in the map. saveProjectMap0 skips this key, because the domain is
        // encoded in the file name instead.
        projectMap.put("project/environment/@domain", String.valueOf(domainId));
    }
    
    /**
     * Copies every property of the named root-level file into the map, overwriting equal keys. A
     * missing file is not an error.
     */
    private void loadProjectMap0(Map<String, String> projectMap, String filename) {
        File file = new File(getRepositoryDirectory(), filename);
        if(!file.exists()){
            return;
        }
        
        Properties properties = loadProperties(file.toString());
        for(Enumeration<?> e = properties.propertyNames(); e.hasMoreElements(); ){
            String key = (String)e.nextElement();
            String value = properties.getProperty(key);
            projectMap.put(key, value);
        }
    }
    
    /**
     * プロジェクトフォルダのプロジェクト情報を書き込みます。
     * 
     * @param projectMap プロジェクトのプロパティマップ
     */
    public void saveProjectMap(Map<String, String> projectMap) {
        saveProjectMap0(projectMap, false, PROJECTMAP_TXT);
    }
    /**
     * プロジェクトフォルダのプロジェクト情報を書き込みます。
     * 
     * @param projectMap プロジェクトのプロパティマップ
     */
    public void saveProjectMap(Map<String, String> projectMap, boolean keepCompatibility) {
        saveProjectMap0(projectMap, keepCompatibility, PROJECTMAP_TXT);
    }
    
    /**
     * ドメインのプロジェクト情報を、全ドメイン共通の値と異なるものだけ書き込みます。
     * 
     * @param projectMap プロジェクトのプロパティマップ
     * @param domainId ドメインid
     */
    public void saveProjectMap(Map<String, String> projectMap, int domainId) {
        
        // Writes a domain file holding only the overrides. It loads the shared project.txt into
        // base and drops every key whose value equals the shared one. For example, with base {a=1,
        // b=2} and map {a=1, b=3, c=4}, the file gets b=3 and c=4. Keys missing from base are
        // always kept.
        Map<String, String> saveMap = new HashMap<String, String>(projectMap);
        Map<String, String> base = new HashMap<String, String>();
        
        // 全ドメインのプロジェクトを読み込み
        loadProjectMap(base);
        
        for(Entry<String, String> entry : base.entrySet()) {
            String k = entry.getKey();
            String v = saveMap.get(k);
            // 値が一致しない場合は保存対象とする
            if(v != null && v.equals(base.get(k))) {
                saveMap.remove(k);
            }
        }
        
        // The file name must match the one loadProjectMap(map, domainId) reads, for example
        // project_2.txt for domain 2.
        String filename = "project_" + domainId + ".txt";
        saveProjectMap0(saveMap, false, filename);
    }
    /**
     * ドメインのプロジェクト情報を削除する
     * 
     * @param domainSuffix ドメインのファイル名サフィックス
     */
    public void deleteProjectMap(String domainSuffix) {
        // The caller passes the suffix as text, so "2" removes project_2.txt. A missing file is
        // ignored.
        String filename = "project_" + domainSuffix + ".txt";
        File projectFile = new File(getRepositoryDirectory(), filename);
        if(projectFile.exists()){
            FileUtils.deleteQuietly(projectFile);
        }
    }
    
    /**
     * Splits the map three ways unless keepCompatibility is set: the plain project keys go to the
     * given file, menu keys go to .menu/__project.txt, and menu order keys go to
     * .menu/.menuorder/__project.txt. These prefix and suffix rules must stay identical to the
     * ones saveMenu uses.
     */
    private void saveProjectMap0(Map<String, String> projectMap, boolean keepCompatibility, String filename) {
        
        Properties properties = new Properties();
        Properties menu_project_temp = new Properties();
        Properties menu_project_order_temp = new Properties();
        for(Entry<String, String> e : projectMap.entrySet()){
            // project/environment/@domainはdomainFile毎に保存するためスキップ
            String key = e.getKey();
            // The domain id is not persisted as a key, because loadProjectMap rebuilds it from the
            // domain file name.
            if("project/environment/@domain".equals(key)) {
                continue;
            }
            // With keepCompatibility true, menu keys stay in the project file itself. The
            // "project/environment/menu/" test also covers the "@" form.
            if(!keepCompatibility && (key.startsWith("menutab[") || key.startsWith("project/environment/menu/@") || key.startsWith("project/environment/menu/"))){
                // && binds tighter than ||, so each suffix applies only to its own prefix. For
                // example, "menutab[1]/@order" and "project/environment/menu/x_3" are order keys,
                // while "project/environment/menu/x" is a plain menu key.
                if(key.startsWith("menutab[") && key.endsWith("/@order") || 
                        key.startsWith("project/environment/menu/@") && key.endsWith("_2") ||
                        key.startsWith("project/environment/menu/") && key.endsWith("_3")) {
                    menu_project_order_temp.setProperty(key, e.getValue());
                    continue;
                }
                menu_project_temp.setProperty(key, e.getValue());
                continue;
            }
            properties.setProperty(e.getKey(), e.getValue());
        }
        // The project file is written even when it ends up empty, and it replaces the previous
        // content.
        File file = new File(getRepositoryDirectory(), filename);
        saveProperties(file.toString(), properties);
        
        // Without a .menu directory, the menu keys collected above are not written anywhere.
        File jfcMenu = new File(getRepositoryDirectory(), MENU_DIR);
        if(!jfcMenu.exists()){
            return;
        }
            
        File jfcMenuOrder = new File(getRepositoryDirectory(), MENUORDER_DIR);
        // Each menu file is written only when it has keys, so an existing __project.txt is kept
        // when this map has no menu keys of that kind.
        if (menu_project_temp.stringPropertyNames().size() > 0) {
            saveProperties(
                    jfcMenu.getAbsolutePath() + File.separator + "__project" + ".txt",
                    menu_project_temp);
        }
        
        if (menu_project_order_temp.stringPropertyNames().size() > 0) {
            saveProperties(
                    jfcMenuOrder.getAbsolutePath() + File.separator + "__project" + ".txt",
                    menu_project_order_temp);
        }
    }
    
    /**
     * プロジェクトフォルダのプロジェクト情報を削除します。
     */
    public void clearProjectMap() {
        
        // Deletes only the shared project.txt. Domain files named project_<id>.txt are left in
        // place.
        File file = new File(getRepositoryDirectory(), PROJECTMAP_TXT);
        if(file.exists()){
            file.delete();
        }
    }
    
    /**
     * <p>
     * モデルのバージョンを読み込みます。
     * <br />
     * </p>
     * @param modelVersionMap モデルIDとバージョンのマップ
     */
    public void loadModelVersionMap(Map<String, String> modelVersionMap) {
        
        // Merges cacheid-independent version entries from version.txt into the map; nothing
        // happens when the file is absent.
        File file = new File(getRepositoryDirectory(), CACHED_MODELVERSION_TXT);
        if(!file.exists()){
            return;
        }
        Properties properties = loadProperties(file.toString());
        for(Enumeration<?> e = properties.propertyNames(); e.hasMoreElements(); ){
            String key = (String)e.nextElement();
            String value = properties.getProperty(key);
            modelVersionMap.put(key, value);
        }
    }
    
    /**
     * <p>
     * モデルのバージョンを保存します。
     * <br />
     * </p>
     * @param modelVersionMap モデルIDとバージョンのマップ
     */
    public void saveModelVersionMap(Map<String, String> modelVersionMap) {
        
        // Version entries are copied unchanged, so a null key or value is passed straight to
        // setProperty.
        Properties properties = new Properties();
        for(Entry<String, String> e : modelVersionMap.entrySet()){
            properties.setProperty(e.getKey(), e.getValue());
        }
        File file = new File(getRepositoryDirectory(), CACHED_MODELVERSION_TXT);
        saveProperties(file.toString(), properties);
    }
    
    /**
     * Rebuilds Filterlist objects from keys of the form "<id>.<index>.<type>". The first pass
     * finds the highest index for each id, and the second pass fills arrays sized to that index
     * plus one. For example, "f1.0.eq" and "f1.2.like" give f1 an array of length 3 with slot 1
     * left null.
     */
    public void loadProjectFilter(Map<String, Filterlist> filterlistMap) {
        
        File file = new File(getRepositoryDirectory(), CACHED_FILTERLIST_TXT);
        if(!file.exists()) {
            return;
        }
        
        // 最大値のマップを作成
        Map<String, Integer> _cmap = new TreeMap<String, Integer>();
        // プロパティを取得
        Properties properties = loadProperties(file.toString());
        // A key without a first or second dot is logged and skipped in both passes, so it never
        // fills an array slot.
        for(Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();){
            String key = (String)e.nextElement();
            
            // id
            int ptr1= key.indexOf(".");
            if(ptr1 < 0){
                log.error("ptr1 not found " + key);
                continue;
            }
            // The id ends at the first dot, so ids cannot contain dots. The type is everything
            // after the second dot and may contain more dots.
            String  id = key.substring(0, ptr1);
            String  rest = key.substring(ptr1 + 1);
            
            // index
            String now_str;
            int ptr2= rest.indexOf(".");
            if(ptr2 < 0){
                log.error("ptr2 not found " + rest);
                continue;
            }
            now_str = rest.substring(0, ptr2);
            
            // The index must be a decimal integer. Any other text throws NumberFormatException and
            // aborts the whole load.
            Integer now_value = Integer.valueOf(now_str);
            Integer p_value = _cmap.get(id);
            if(p_value == null){
                _cmap.put(id, now_value);
            }else if(now_value.intValue() > p_value.intValue()){
                _cmap.put(id, now_value);
            }
        }

        // 最大値に応じたオブジェクトを生成
        Map<String, Filteritem[]> _fmap = new LinkedHashMap<String, Filteritem[]>();
        // _cmap is a TreeMap, so the ids are inserted into _fmap, and later into filterlistMap, in
        // sorted order.
        for(String id : _cmap.keySet()) {
            int size = _cmap.get(id).intValue();
            _fmap.put(id, new Filteritem[size + 1]);
        }
        
        for(Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();){
            String key = (String)e.nextElement();
            String value = properties.getProperty(key);

            // id
            int ptr1= key.indexOf(".");
            if(ptr1 < 0){
                log.error("ptr1 not found " + key);
                continue;
            }
            String  id = key.substring(0, ptr1);
            String  rest = key.substring(ptr1 + 1);
            
            // index
            int ptr2= rest.indexOf(".");
            if(ptr2 < 0){
                log.error("ptr2 not found " + rest);
                continue;
            }
            String  i = rest.substring(0, ptr2);
            // The type is stored as the filter item's type, and a blank value leaves its content
            // unset instead of storing an empty string.
            String  type = rest.substring(ptr2 + 1);
            
            // Filterlistにセット
            Filteritem filteritem = new Filteritem();
            filteritem.setType(type);
            if(StringUtils.isNotBlank(value)) {
                filteritem.setContent(value);
            }
            // 対応する配列に該当するオブジェクトを追加
            Filteritem[] items = _fmap.get(id);
            // Each slot is overwritten by its key, so index i fills position i of its id's array.
            items[Integer.valueOf(i).intValue()] = filteritem;
        }
        
        // Each id's array is attached to a new Filterlist and stored by id, replacing any existing
        // entry with that key.
        if(_fmap.size() > 0) {
            for(String id : _fmap.keySet()) {
                Filteritem[] items = _fmap.get(id);
                Filterlist filterlist = new Filterlist();
                filterlist.setId(id);
                filterlist.setFilteritem(items);
                filterlistMap.put(id, filterlist);
            }
        }
    }
    
    /**
     * Writes every filter item as "<id>.<position>.<type>=<content>", the format loadProjectFilter
     * reads back. For example, the second item of list f1 with type eq is written as key
     * "f1.1.eq". Every array element must be non-null.
     */
    public void saveProjectFilter(Map<String, Filterlist> filterlistMap) {
        
        Properties properties = new Properties();
        for(Entry<String, Filterlist> e : filterlistMap.entrySet())  {
            
            String id = e.getKey();
            Filterlist filterlist = e.getValue();
            
            Filteritem[] filteritems = filterlist.getFilteritem();
            for(int i=0; i<filteritems.length; i++) {
                
                Filteritem filteritem = filteritems[i];
                String type = filteritem.getType();
                String content = filteritem.getContent();
                
                // プロパティ値生成とセット
                if(StringUtils.isBlank(content)) content = "";
                // The position comes from the array index, not from anything stored in the item,
                // so null gaps cannot be represented in the saved file.
                String key = id + "." + i + "." + type;
                properties.setProperty(key, content);
            }
        }
        
        File file = new File(getRepositoryDirectory(), CACHED_FILTERLIST_TXT);
        saveProperties(file.toString(), properties);
    }
    
    /**
     * <p>
     * wagbyCloudの設定値を読み込みます。
     * <br />
     * </p>
     * @param map 設定マップ
     */
    public void loadWagbyCloudConfigMap(Map<String, String> map) {
        
        // Absent cloud.txt leaves the map untouched.
        File file = new File(getRepositoryDirectory(), WAGBYCLOUDCONFIGMAP_TXT);
        if(!file.exists()) return;
        Properties properties = loadProperties(file.toString());
        for(Enumeration<?> e = properties.propertyNames(); e.hasMoreElements(); ){
            String key = (String)e.nextElement();
            // Keys starting with "#" are not copied into the map, so they remain only in the file.
            if(StringUtils.startsWith(key, "#")) continue;
            String value = properties.getProperty(key);
            map.put(key, value);
        }
    }
    /**
     * <p>
     * wagbyCloudの設定値を保存します。
     * <br />
     * </p>
     * @param map 設定マップ
     */
    public void saveWagbyCloudConfigMap(Map<String, String> map) {
        
        Properties properties = new Properties();
        for(Entry<String, String> e : map.entrySet()){
            properties.setProperty(e.getKey(), e.getValue());
        }
        File file = new File(getRepositoryDirectory(), WAGBYCLOUDCONFIGMAP_TXT);
        saveProperties(file.toString(), properties);
    }
    /**
     * <p>
     * WagbyDesignerの設定値を読み込みます。
     * <br />
     * </p>
     * @param map 設定マップ
     */
    public void loadWagbyDesignerSettingsMap(Map<String, String> map) {
        
        // Unlike the cloud loader, this one copies every key without filtering.
        File file = new File(getRepositoryDirectory(), WAGBYDESIGNER_SETTINGSMAP_TXT);
        if(!file.exists()) return;
        Properties properties = loadProperties(file.toString());
        for(Enumeration<?> e = properties.propertyNames(); e.hasMoreElements(); ){
            String key = (String)e.nextElement();
            String value = properties.getProperty(key);
            map.put(key, value);
        }
    }
    
    /**
     * <p>
     * WagbyDesignerの設定値を保存します。
     * <br />
     * </p>
     * @param map 設定マップ
     */
    public void saveWagbyDesignerSettingsMap(Map<String, String> map) {
        
        Properties properties = new Properties();
        for(Entry<String, String> e : map.entrySet()){
            properties.setProperty(e.getKey(), e.getValue());
        }
        File file = new File(getRepositoryDirectory(), WAGBYDESIGNER_SETTINGSMAP_TXT);
        saveProperties(file.toString(), properties);
    }

    public void loadUserDefinedItemSettingMap(Map<Integer, UserDefinedItemSetting> map) {
        
        File jfcUserDefinedItemDir = new File(getRepositoryDirectory(), USER_DEFINED_ITEM_DIR);
        if (!jfcUserDefinedItemDir.exists()) {
            return;
        }

        // Shared across every directory and file in the loop, so the map key is the @id read most
        // recently from a setting file.
        String id = null;
        for (File jfcUserDefinedDir : jfcUserDefinedItemDir.listFiles()) {

            if (jfcUserDefinedDir.isDirectory()) {
                UserDefinedItemSetting userDefinedItemSetting = new UserDefinedItemSetting();
                
                for (File jfcUserDefinedSetting : jfcUserDefinedDir.listFiles()) {

                    // 項目設定ファイルを読み込む
                    if (!jfcUserDefinedSetting.isDirectory()) {

                        String filename = jfcUserDefinedSetting.getName();
                        if (StringUtils.endsWith(filename, ".txt")) {
                            Properties properties = loadProperties(jfcUserDefinedSetting.getAbsolutePath());
                            for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements(); ) {
                                String key = (String) e.nextElement();
                                String value = properties.getProperty(key);
                                // @id is parsed twice, once for the setting object and once for
                                // the map key below. A non-numeric id throws
                                // NumberFormatException.
                                if ("model/userDefinedSetting/@id".equals(key)) {
                                    id = value;
                                    userDefinedItemSetting.setId(Integer.parseInt(id));
                                } else if ("model/userDefinedSetting/@no"
                                        .equals(key)) {
                                    userDefinedItemSetting.setNo(Integer
                                            .parseInt(value));
                                } else if ("model/userDefinedSetting/@description"
                                        .equals(key)) {
                                    userDefinedItemSetting.setDescription(value);
                                } else if ("model/userDefinedSetting/@outline"
                                        .equals(key)) {
                                    userDefinedItemSetting.setOutline(value);
                                }
                            }
                            // The setting object is stored as soon as its setting file is read, so
                            // items read from later subdirectories are added to the same object
                            // already in the map.
                            map.put(Integer.valueOf(id), userDefinedItemSetting);
                    
                        }
                        
                    } else {

                        // 項目ファイルをディレクトリ内全てを再帰的に取得
                        Collection<File> files = FileUtils.listFiles(
                                jfcUserDefinedSetting, new String[]{"txt"}, true);
                        
                        for (File file : files) {
                            // プロパティファイルのロード
                            String filename = file.getName();
                            // The item id is the file name minus ".txt". For example, 3.txt gives
                            // item 3, matching the <n>/<n>.txt layout that
                            // saveUserDefinedItemSetting writes.
                            id = filename.substring(0, filename.length()
                                    - ".txt".length());
                            Properties properties = loadProperties(file
                                    .getAbsolutePath());
                            Enumeration<?> e = properties.propertyNames();
                            Map<String, String> userDefinedItemMap = new HashMap<String, String>();
                            while (e.hasMoreElements()) {
                                String key = (String) e.nextElement();
                                String value = properties.getProperty(key);
                                userDefinedItemMap.put(key, value);
                            }
                            userDefinedItemSetting.setUserDefinedItem(
                                    Integer.valueOf(id), userDefinedItemMap);
                        }
                    }
                }
            }
        }
    }
    

    /**
     * Writes the setting to .userDefinedItem/<id>/<id>.txt. It then deletes every item
     * subdirectory under <id> and rewrites the items as <id>/<n>/<n>.txt, numbered from 1 in the
     * map's iteration order. For example, items keyed 5 and 9 are saved as directories 1 and 2.
     */
    public void saveUserDefinedItemSetting(UserDefinedItemSetting userDefinedItemSetting) {
        File jfcUserDefinedItemDir = new File(getRepositoryDirectory(), USER_DEFINED_ITEM_DIR);
        // A directory that cannot be created turns into an unchecked RuntimeException with a
        // localized message.
        if (!jfcUserDefinedItemDir.exists() && !jfcUserDefinedItemDir.mkdir()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createdir"));
        }

        int id = userDefinedItemSetting.getId();
        File jfcUserDefinedItemFileDir = new File(getRepositoryDirectory(),
                USER_DEFINED_ITEM_DIR + File.separator + id);
        // 設定ファイルを保存するディレクトリを作成
        if (!jfcUserDefinedItemFileDir.exists() && !jfcUserDefinedItemFileDir.mkdir()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createrepositorydir", new Object[] {id}));
        }

        // 設定ファイルを作成
        File jfcUserDefinedItemFile = new File(getRepositoryDirectory(),
                USER_DEFINED_ITEM_DIR + File.separator + id + File.separator
                        + id + ".txt");
        // Description and outline are passed straight to setProperty, so they should be non-null.
        Properties userDefinedItemSettingProp = new Properties();
        // プロパティを設定
        userDefinedItemSettingProp.setProperty("model/userDefinedSetting/@id",
                String.valueOf(id));
        userDefinedItemSettingProp.setProperty("model/userDefinedSetting/@no",
                String.valueOf(userDefinedItemSetting.getNo()));
        userDefinedItemSettingProp.setProperty(
                "model/userDefinedSetting/@description", userDefinedItemSetting.getDescription());
        userDefinedItemSettingProp.setProperty(
                "model/userDefinedSetting/@outline", userDefinedItemSetting.getOutline());
        // プロパティをファイルに保存
        saveProperties(jfcUserDefinedItemFile.getAbsolutePath(), userDefinedItemSettingProp);
        // saveProperties already throws on an IOException, so this check covers the case where the
        // write returned but no file exists.
        if (!jfcUserDefinedItemFile.exists()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createrepositoryfile", new Object[] {id}));
        }

        // The old item directories must be removed before the loop, because mkdir below fails on
        // an existing directory and that failure throws.
        deleteUserDefinedSettingItemDir(id);

        Map<Integer, Map<String, String>> userDefinedItems = userDefinedItemSetting.getUserDefinedItems();
        // The on-disk numbering restarts at 1 on each save, regardless of the item keys in the
        // map.
        int userDefinedItemsId = 1;
        for (Entry<Integer, Map<String, String>> userDefinedItemEntry : userDefinedItems.entrySet()) {
            File jfcUserDefinedItemsDir = new File(getRepositoryDirectory(),
                    USER_DEFINED_ITEM_DIR + File.separator + id + File.separator
                    + userDefinedItemsId);
            if (!jfcUserDefinedItemsDir.mkdir()) {
                throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createdirinuserdefineditem", new Object[] {id, userDefinedItemsId}));
            }

            Integer userDefinedItemId = userDefinedItemEntry.getKey();
            Map<String, String> userDefinedItem = userDefinedItemEntry.getValue();

            // 設定ファイルを保存
            Properties prop = new Properties();
            // The stored @id is the new sequential number, and any @id inside the item map is
            // skipped so that it cannot override this value.
            prop.setProperty("model/userDefinedItem/@id", String.valueOf(userDefinedItemsId));
            for (Entry<String, String> e : userDefinedItem.entrySet()) {
                String key = e.getKey();
                if ("model/userDefinedItem/@id".equals(key)) {
                    continue;
                }
                String value = e.getValue();
                prop.setProperty(key, value);
            }

            jfcUserDefinedItemFile = new File(getRepositoryDirectory(),
                    USER_DEFINED_ITEM_DIR + File.separator + id + File.separator
                    + userDefinedItemsId + File.separator + userDefinedItemsId + ".txt");

            // プロパティをファイルに保存
            saveProperties(jfcUserDefinedItemFile.getAbsolutePath(), prop);
            if (!jfcUserDefinedItemFile.exists()) {
                throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createfileinuserdefineditem", new Object[] {id, userDefinedItemsId}));
            }

            userDefinedItemsId++;
        }

    }
    
    /**
     * Removes only the subdirectories of .userDefinedItem/<id>, leaving files at that level,
     * including <id>.txt, in place. A failure is logged and rethrown as a RuntimeException.
     */
    private void deleteUserDefinedSettingItemDir(int id) {
        File jfcUserDefinedItemDir = new File(getRepositoryDirectory(), USER_DEFINED_ITEM_DIR + File.separator + id);
        if (!jfcUserDefinedItemDir.exists()) {
            return;
        }

        try {
            for (File jfcUserDefinedDir : jfcUserDefinedItemDir.listFiles()) {
                if (jfcUserDefinedDir.isDirectory()) {
                    FileUtils.deleteDirectory(jfcUserDefinedDir);
                }
            }
        } catch (IOException e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.deleteUserDefinedSettingItemDir.error.delete", new Object[] {id, e.getMessage()}));
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.deleteUserDefinedSettingItemDir.error.delete", new Object[] {id, e.getMessage()}));
        } finally {
        }
    }
    
    /**
     * Removes the whole .userDefinedItem/<id> tree, both the setting file and its items; a missing
     * directory is not an error.
     */
    public void deleteUserDefinedItemSetting(String id) {
        File jfcUserDefinedItemDir = new File(getRepositoryDirectory(), USER_DEFINED_ITEM_DIR + File.separator + id);
        if (!jfcUserDefinedItemDir.exists()) {
            return;
        }

        try {
            FileUtils.deleteDirectory(jfcUserDefinedItemDir);
        } catch (IOException e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.deleteUserDefinedItemSetting.error.delete", new Object[] {id, e.getMessage()}));
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.deleteUserDefinedItemSetting.error.delete", new Object[] {id, e.getMessage()}));
        } finally {
        }
    }
    
    /**
     * Decodes the file as UTF-8 into a new properties object. A missing or unreadable file, or any
     * IOException during load, is logged and rethrown as an unchecked RuntimeException. Failing to
     * close the reader is only printed.
     */
    public static Properties loadProperties(String filename) {
        
        Properties properties = new Properties();
        Reader in = null;
        try {
            in = new InputStreamReader(new FileInputStream(filename), Encoding);
            properties.load(in);
        } catch (IOException e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.loadProperties.error.read", new Object[] {filename, e.getMessage()}));
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.loadProperties.error.read", new Object[] {filename, e.getMessage()}));
        } finally {
            if(in != null){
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
     * Opening the FileOutputStream truncates any existing file before anything is written. A
     * failure is logged and rethrown as a RuntimeException.
     */
    public static void saveProperties(String filename, Properties properties) {
        
        Writer out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(filename), Encoding);
            // Sets the newline style on the caller's properties object itself, read from
            // project.txt on every save. That object therefore keeps the style after the call.
            setNewline(properties);
            properties.store(out, null);
        } catch (IOException e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveProperties.error.write", new Object[] {filename, e.getMessage()}));
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveProperties.error.write", new Object[] {filename, e.getMessage()}));
        } finally {
            if(out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * xmlファイルを読み込み、Mapにして返します。
     */
    public static Map<String, String> loadXml(String filename) {
        // Returns a flat map from element local names to their text, or null after logging when
        // parsing fails. For a document shaped like saveXml's output, such as
        // <user><age>3</age><name>x</name></user>, the result is {age=3, name=x}.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes localName and uri meaningful, and rejecting DOCTYPE
            // declarations stops the parser from resolving any external entities.
            factory.setNamespaceAware(true);
            // DOCTYPE宣言を禁止して外部エンティティを読み込ませない
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(new File(filename), new DefaultHandler(){
                String key;
                StringBuilder value;
                // Elements that carry a namespace are ignored. For the others, each start tag
                // begins a new key and text buffer, so only text after the latest start tag is
                // collected.
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if(!uri.equals("")) return;
                    key = localName;
                    value = new StringBuilder();
                }

                // Text before the first unnamespaced start tag is dropped, because no buffer
                // exists yet.
                public void characters(char ch[], int start, int length) {
                    if(value == null) return;
                    value.append(ch, start, length);
                }

                // Stores the current key with the text gathered since the latest start tag. At the
                // root's end tag, this rewrites the last child's entry with its text plus any text
                // that followed it.
                public void endElement(String uri, String localName, String qName) {
                    if(!uri.equals("")) return;
                    map.put(key, value.toString());
                }
            });
            return map;
        } catch (ParserConfigurationException e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.loadXml.error.read", new Object[] {filename, e.getMessage()}), e);
        } catch (SAXException e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.loadXml.error.read", new Object[] {filename, e.getMessage()}), e);
        } catch (IOException e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.loadXml.error.read", new Object[] {filename, e.getMessage()}), e);
        }
        return null;
    }
    
    /**
     * Writes a single-level XML file whose root element is named modelId, with one child element
     * per map key. Keys and modelId must be valid XML element names, or createElement throws a
     * DOMException. Configuration and transform errors are logged, and the method returns without
     * throwing.
     */
    public static void saveXml(String filename, String modelId, Map<String, ?> value) {
        DocumentBuilder db;
        try {
            db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveXml.error.write", new Object[] {filename, e.getMessage()}), e);
            return;
        }
        
        Document doc = db.newDocument();
        Element root = doc.createElement(modelId);
        doc.appendChild(root);
        
        ArrayList<String> keylist = new ArrayList<String>(value.keySet());
        // Sorting the keys makes the element order, and so the file content, independent of the
        // map's iteration order.
        Collections.sort(keylist);
        for(String key : keylist){
            Element elem = doc.createElement(key);
            root.appendChild(elem);
            // A null value still gets an empty element, which loadXml reads back as an empty
            // string.
            if(value.get(key) == null) continue;
            Text text = doc.createTextNode(value.get(key).toString());
            elem.appendChild(text);
        }
        
        Transformer trans;
        try {
            // A default Transformer performs an identity copy, so the DOM is serialized as it
            // stands to the target file.
            trans = TransformerFactory.newInstance().newTransformer();
        } catch (TransformerConfigurationException e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveXml.error.write", new Object[] {filename, e.getMessage()}), e);
            return;
        } catch (TransformerFactoryConfigurationError e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveXml.error.write", new Object[] {filename, e.getMessage()}), e);
            return;
        }
        try {
            trans.transform(new DOMSource(doc), new StreamResult(new File(filename)));
        } catch (TransformerException e) {
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveXml.error.write", new Object[] {filename, e.getMessage()}), e);
        }
    }
    
    /**
     * Returns false only when .menu is missing. .menu/__project.txt must exist, and so must
     * .menuorder/__project.txt when .menuorder exists, or loadProperties throws.
     */
    public boolean loadMenu(Map<String, String> menuMap) {
        
        File jfcMenu = new File(getRepositoryDirectory(), MENU_DIR);
        if (!jfcMenu.exists()) {
            return false;
        }
        
        File jfcMenuOrder = new File(getRepositoryDirectory(), MENUORDER_DIR);
        
        // load __project.txt firstly
        Properties properties = loadProperties(jfcMenu.getAbsolutePath() + File.separator + "__project" + ".txt");
        // __project.txt keys are stored without a prefix, and the other files are loaded after it.
        Enumeration<?> e = properties.propertyNames();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String value = properties.getProperty(key);
            menuMap.put(key, value);
        }
        
        // Only .txt files directly in .menu are read, not those in .menuorder. Each key is
        // prefixed with the file stem, so label=x in user.txt becomes user/label.
        Collection<File> files = FileUtils.listFiles(jfcMenu, new String[]{"txt"}, false);
        for (File file : files) {
            String id = file.getName();
            if (id.equals("__project.txt")) {
                continue;
            }
            id = id.substring(0, id.length() - ".txt".length());
    
            // プロパティファイルのロード
            properties = loadProperties(file.getAbsolutePath());
            e = properties.propertyNames();
            while (e.hasMoreElements()) {
                String key = (String)e.nextElement();
                String value = properties.getProperty(key);
                menuMap.put(id + "/" + key, value);
            }
        }

        // Order files are read after the menu files, so an order entry wins over a menu entry with
        // the same final key.
        if (!jfcMenuOrder.exists()) {
            return true;
        }

        // load __project.txt firstly
        properties = loadProperties(jfcMenuOrder.getAbsolutePath() + File.separator + "__project" + ".txt");
        e = properties.propertyNames();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String value = properties.getProperty(key);
            menuMap.put(key, value);
        }
        
        files = FileUtils.listFiles(jfcMenuOrder, new String[]{"txt"}, false);
        for (File file : files) {
            String id = file.getName();
            if (id.equals("__project.txt")) {
                continue;
            }
            id = id.substring(0, id.length() - ".txt".length());
            
            // プロパティファイルのロード
            properties = loadProperties(file.getAbsolutePath());
            e = properties.propertyNames();
            while (e.hasMoreElements()) {
                String key = (String)e.nextElement();
                String value = properties.getProperty(key);
                menuMap.put(id + "/" + key, value);
            }
        }
        
        return true;
    }
    
    /**
     * Static access point that dispatches through the shared instance, so a subclass override of
     * _loadMenuByModelId applies.
     */
    public static boolean loadMenuByModelId(String modelId, Map<String, String> modelInfoMap) {
        return getInstance()._loadMenuByModelId(modelId, modelInfoMap);
    }
    
    /**
     * Copies the keys from .menu/<modelId>.txt and then from .menu/.menuorder/<modelId>.txt,
     * without a model prefix, so an order value overrides a same-named menu key. It returns true
     * whenever .menu exists, even if no file matched.
     */
    protected boolean _loadMenuByModelId(String modelId, Map<String, String> modelInfoMap) {
        File jfcMenu = new File(getRepositoryDirectory(), MENU_DIR);
        if (!jfcMenu.exists()) {
            return false;
        }
        
        File jfcMenuOrder = new File(getRepositoryDirectory(), MENUORDER_DIR);
        
        Collection<File> files = FileUtils.listFiles(jfcMenu, new String[]{"txt"}, false);
        for (File file : files) {
            String id = file.getName();
            // Every .txt file name is reduced to its stem before comparing, including
            // __project.txt.
            id = id.substring(0, id.length() - ".txt".length());

            if (!modelId.equals(id)) {
                continue;
            }

            // プロパティファイルのロード
            Properties properties = loadProperties(file.getAbsolutePath());
            Enumeration<?> e = properties.propertyNames();
            while (e.hasMoreElements()) {
                String key = (String)e.nextElement();
                String value = properties.getProperty(key);
                modelInfoMap.put(key, value);
            }
        }

        if (!jfcMenuOrder.exists()) {
            return true;
        }

        files = FileUtils.listFiles(jfcMenuOrder, new String[]{"txt"}, false);
        for (File file : files) {
            String id = file.getName();
            id = id.substring(0, id.length() - ".txt".length());

            if (!modelId.equals(id)) {
                continue;
            }

            // プロパティファイルのロード
            Properties properties = loadProperties(file.getAbsolutePath());
            Enumeration<?> e = properties.propertyNames();
            while (e.hasMoreElements()) {
                String key = (String)e.nextElement();
                String value = properties.getProperty(key);
                modelInfoMap.put(key, value);
            }
        }
        
        return true;
    }
    
    public void saveMenu(Map<String, String> menuMap) {
        
        File jfcMenu = new File(getRepositoryDirectory(), MENU_DIR);
        // Without .menu, nothing is written. .menuorder is not checked, so writing an order file
        // when it is missing makes saveProperties throw.
        if(!jfcMenu.exists()){
            return;
        }
        File jfcMenuOrder = new File(getRepositoryDirectory(), MENUORDER_DIR);
        
        Properties n_project = new Properties();
        Properties n_project_order = new Properties();
        Map<String, Properties> n_models = new HashMap<String, Properties>();
        Map<String, Properties> n_model_orders = new HashMap<String, Properties>();
        for (Entry<String, String> entry : menuMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            
            // Uses the same routing rules as saveProjectMap0. For example, "menutab[0]/@order"
            // goes to the order file and "menutab[0]/@label" goes to the menu file.
            if (key.startsWith("menutab[") || key.startsWith("project/environment/menu/@") || key.startsWith("project/environment/menu/")) {
                if(key.startsWith("menutab[") && key.endsWith("/@order") || 
                        key.startsWith("project/environment/menu/@") && key.endsWith("_2") ||
                        key.startsWith("project/environment/menu/") && key.endsWith("_3")) {
                        n_project_order.setProperty(key, value);
                        continue;
                }
                n_project.setProperty(key, value);
                continue;
            }
                
            // Every non-project key must contain "/", or substring receives -1 and throws. The
            // text before the first slash is the model id.
            String id = (key.substring(0, key.indexOf("/")));
            Properties prop = null;
            // For example, "user/@menuorder" is stored under key "@menuorder" in
            // .menuorder/user.txt, while "user/label" is stored under key "label" in
            // .menu/user.txt.
            if (key.indexOf("/@menuorder") > 0) {
                prop = n_model_orders.get(id);
                if (prop == null) {
                    prop = new Properties();
                    n_model_orders.put(id, prop);
                }
            } else {
                prop = n_models.get(id);
                if (prop == null) {
                    prop = new Properties();
                    n_models.put(id, prop);
                }
            }
            prop.setProperty(key.substring(key.indexOf("/") + 1), value);
        }
        
        // As in saveProjectMap0, the __project.txt files are rewritten only when they gain keys.
        if (n_project.stringPropertyNames().size() > 0) {
            saveProperties(
                    jfcMenu.getAbsolutePath() + File.separator + "__project" + ".txt",
                    n_project);
        }
        if (n_project_order.stringPropertyNames().size() > 0) {
            saveProperties(
                    jfcMenuOrder.getAbsolutePath() + File.separator + "__project" + ".txt",
                    n_project_order);
        }
        // Each model's file is rewritten whole from this map, so keys missing from the map for
        // that id disappear from its file.
        for (Entry<String, Properties> entry : n_models.entrySet()) {
            String id = entry.getKey();
            Properties prop = entry.getValue();
            saveProperties(
                    jfcMenu.getAbsolutePath() + File.separator + id + ".txt",
                    prop);
        }
        for (Entry<String, Properties> entry : n_model_orders.entrySet()) {
            String id = entry.getKey();
            Properties prop = entry.getValue();
            saveProperties(
                    jfcMenuOrder.getAbsolutePath() + File.separator + id + ".txt",
                    prop);
        }
    }
    /**
     * メニューマップから削除する
     */
    public void deleteMenu(String modelId, Map<String, String> menuMap) {
        
        // menutxtファイル削除
        File mmenu = new File(getRepositoryDirectory(), MENU_DIR + File.separator + modelId + ".txt");
        // Removes the model's menu and order files, then drops every map key starting with
        // "<modelId>/". For example, deleting "user" removes "user/label" but keeps "users/label".
        if (mmenu.exists()) {
            FileUtils.deleteQuietly(mmenu);
        }
        File omenu = new File(getRepositoryDirectory(), MENUORDER_DIR + File.separator + modelId + ".txt");
        if (omenu.exists()) {
            FileUtils.deleteQuietly(omenu);
        }
        
        // マップから削除
        List<String> deleteKeyList = new ArrayList<String>();
        String dkeyHeader = modelId + "/";
        
        Set<String> keySet = menuMap.keySet();
        for(String key : keySet) {
            if(key.startsWith(dkeyHeader)) {
                deleteKeyList.add(key);
            }
        }
        
        // The matching keys are collected first and removed afterwards, so the keySet is never
        // modified while it is being iterated.
        for(String dkey : deleteKeyList) {
            menuMap.remove(dkey);
        }
    }
    /**
     * メニューマップを修正する
     */
    public void renameMenu(String modelId, String newmodelid, Map<String, String> menuMap) {
        
        // txtファイルリネーム
        
        File menu = new File(getRepositoryDirectory(), MENU_DIR + File.separator + modelId + ".txt");
        File new_menu = new File(getRepositoryDirectory(), MENU_DIR + File.separator + newmodelid + ".txt");
        if (menu.exists()) {
            // The result of renameTo is not checked. Any file still at the old path is deleted
            // just below, and the new file is then rewritten by saveMenu from the renamed keys.
            menu.renameTo(new_menu);
        }
        
        File menuorder = new File(getRepositoryDirectory(), MENUORDER_DIR + File.separator + modelId + ".txt");
        File new_menuorder = new File(getRepositoryDirectory(), MENUORDER_DIR + File.separator + newmodelid + ".txt");
        if (menuorder.exists()) {
            menuorder.renameTo(new_menuorder);
        }
        
        if (menu.exists()) {
            FileUtils.deleteQuietly(menu);
        }
        if (menuorder.exists()) {
            FileUtils.deleteQuietly(menuorder);
        }
        
        // マップからリネーム
        List<String> renameKeyList = new ArrayList<String>();
        String rkeyHeader = modelId + "/";
        
        Set<String> keySet = menuMap.keySet();
        for(String key : keySet) {
            if(key.startsWith(rkeyHeader)){
                renameKeyList.add(key);
            }
        }
        
        // For example, renaming "user" to "customer" turns "user/label" into "customer/label" and
        // removes the old key.
        for(String rkey : renameKeyList) {
            String value = menuMap.get(rkey);
            menuMap.remove(rkey);
            menuMap.put(rkey.replace(modelId + "/", newmodelid + "/"), value);
        }
        
        // Rewrites all menu files only when some key was renamed, so the new model files reflect
        // the updated map.
        if (renameKeyList.size() > 0) {
            saveMenu(menuMap);
        }
    }
    
    /**
     * メニューマップをコピーする
     */
    public void copyMenu(String modelId, String newmodelid, Map<String, String> menuMap) {
        
        // txtファイルコピー
		File menu = new File(getRepositoryDirectory(), MENU_DIR + File.separator + modelId + ".txt");
		File new_menu = new File(getRepositoryDirectory(), MENU_DIR + File.separator + newmodelid + ".txt");
		if (menu.exists()) {
			try {
				// Copy failures are only logged, and the keys are still duplicated below.
				FileUtils.copyFile(menu, new_menu);
			} catch (IOException e) {
				log.error("Failed to copy menu, " + menu.getAbsolutePath() + " to " + new_menu.getAbsolutePath());
			}
		}
        
		File menuorder = new File(getRepositoryDirectory(), MENUORDER_DIR + File.separator + modelId + ".txt");
		File new_menuorder = new File(getRepositoryDirectory(), MENUORDER_DIR + File.separator + newmodelid + ".txt");
		if (menuorder.exists()) {
			try {
				FileUtils.copyFile(menuorder, new_menuorder);
			} catch (IOException e) {
				log.error("Failed to copy menuorder, " + menuorder.getAbsolutePath() + " to "
						+ new_menuorder.getAbsolutePath());
			}
		}
        
		// マップからコピー
		List<String> renameKeyList = new ArrayList<String>();
		String rkeyHeader = modelId + "/";

		Set<String> keySet = menuMap.keySet();
		for (String key : keySet) {
			if (key.startsWith(rkeyHeader)) {
				renameKeyList.add(key);
			}
		}

		// Adds each "<newmodelid>/..." copy beside the original, so both models keep the same menu
		// values. An existing key for the new id is overwritten.
		for (String rkey : renameKeyList) {
			String value = menuMap.get(rkey);
			menuMap.put(rkey.replace(modelId + "/", newmodelid + "/"), value);
		}

		// Saving writes the new model's files from the map, replacing the files copied above with
		// the map's content.
		if (renameKeyList.size() > 0) {
			saveMenu(menuMap);
		}
    }
    
    public void loadAuthorityPrincipalMap(Map<Integer, ? super Principal> map) {
        File principalDir = new File(getRepositoryDirectory(), AUTHORITY_PRINCIPAL_DIR);
        if (!principalDir.exists()) {
            return;
        }

        // Shared across files, so a file lacking @id would be stored under the id read from the
        // previous file.
        String id = null;
        for (File principalFile : principalDir.listFiles()) {
            // 設定ファイルを読み込む
            String filename = principalFile.getName();
            if (StringUtils.endsWith(filename, ".txt")) {
                Principal principal = new Principal();
                Properties properties = loadProperties(principalFile.getAbsolutePath());
                for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements(); ) {
                    String key = (String) e.nextElement();
                    String value = properties.getProperty(key);
                    if ("authority/principal/@id".equals(key)) {
                        id = value;
                        principal.setId(Integer.parseInt(id));
                    } else if ("authority/principal/@no".equals(key)) {
                        principal.setNo(Integer.parseInt(value));
                    } else if ("authority/principal/@principalId".equals(key)) {
                        principal.setPrincipalId(value);
                    } else if ("authority/principal/@content".equals(key)) {
                        principal.setContent(value);
                    } else if ("authority/principal/@category".equals(key)) {
                        // A blank category or order leaves the field unset; this matches
                        // savePrincipal, which writes "" when the field is null.
                        if(StringUtils.isNotBlank(value)){
                            principal.setCategory(Integer.parseInt(value));
                        }
                    } else if ("authority/principal/@order".equals(key)) {
                        if(StringUtils.isNotBlank(value)){
                            principal.setOrder(Integer.parseInt(value));
                        }
                    } else if ("authority/principal/@isShowInSelect".equals(key)) {
                        principal.setShowInSelect(Boolean.parseBoolean(value));
                    } else if ("authority/principal/@isEditable".equals(key)) {
                        principal.setEditable(Boolean.parseBoolean(value));
                    }
                }
                map.put(Integer.valueOf(id), principal);
            }
        }
    }
    
    /**
     * Creates .authority/.principal/<id>.txt if needed and overwrites it with every field. The
     * mkdir creates only that last level, so .authority must already exist.
     */
    public void savePrincipal(int id, Principal principal) throws IOException {
        File principalDir = new File(getRepositoryDirectory(), AUTHORITY_PRINCIPAL_DIR);
        if (!principalDir.exists() && !principalDir.mkdir()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createdir"));
        }
        File principalFile = new File(principalDir.getAbsolutePath() + File.separator + id + ".txt");
        // 設定ファイルを作成
        if (!principalFile.exists() && !principalFile.createNewFile()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createrepositoryfile", new Object[] {id}));
        }
        Properties principalProp = new Properties();
        // プロパティを設定
        principalProp.setProperty("authority/principal/@id", String.valueOf(id));
        principalProp.setProperty("authority/principal/@no", String.valueOf(principal.getNo()));
        principalProp.setProperty("authority/principal/@principalId", principal.getPrincipalId());
        principalProp.setProperty("authority/principal/@content", principal.getContent());
        // A null category or order is saved as an empty string, and loadAuthorityPrincipalMap then
        // leaves it unset, so null survives a round trip.
        String category = "";
        if(principal.getCategory() != null) {
            category = String.valueOf(principal.getCategory());
        }
        principalProp.setProperty("authority/principal/@category", category);
        String order = "";
        if(principal.getOrder() != null) {
            order = String.valueOf(principal.getOrder());
        }
        principalProp.setProperty("authority/principal/@order", order);
        
        principalProp.setProperty("authority/principal/@isShowInSelect", String.valueOf(principal.isShowInSelect()));
        principalProp.setProperty("authority/principal/@isEditable", String.valueOf(principal.isEditable()));
        // プロパティをファイルに保存
        saveProperties(principalFile.getAbsolutePath(), principalProp);
    }

    /**
     * A missing directory is created first. A missing file throws rather than being ignored, so
     * callers must only delete principals that were saved.
     */
    public void deletePrincipal(Integer id) {
        
        File principalDir = new File(getRepositoryDirectory(), AUTHORITY_PRINCIPAL_DIR);
        if (!principalDir.exists() && !principalDir.mkdir()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createdir"));
        }
        File principalFile = new File(principalDir.getAbsolutePath() + File.separator + id + ".txt");
        if (!principalFile.exists()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createrepositoryfile", new Object[] {id}));
        }
        FileUtils.deleteQuietly(principalFile);
    }
    
    /**
     * Same scheme as the principal loader, applied to .authority/.category with category
     * attributes; a blank order stays unset.
     */
    public void loadPrincipalCategoryMap(Map<Integer, ? super PrincipalCategory> map) {
        File categoryDir = new File(getRepositoryDirectory(), AUTHORITY_CATEGORY_DIR);
        if (!categoryDir.exists()) {
            return;
        }

        String id = null;
        for (File categoryFile : categoryDir.listFiles()) {
            // 設定ファイルを読み込む
            String filename = categoryFile.getName();
            if (StringUtils.endsWith(filename, ".txt")) {
                PrincipalCategory principalCategory = new PrincipalCategory();
                Properties properties = loadProperties(categoryFile.getAbsolutePath());
                for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements(); ) {
                    String key = (String) e.nextElement();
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
                        if(StringUtils.isNotBlank(value)){
                            principalCategory.setOrder(Integer.parseInt(value));
                        }
                    }
                }
                map.put(Integer.valueOf(id), principalCategory);
            }
        }
    }
    
    /**
     * Mirrors savePrincipal for categories: the file .authority/.category/<id>.txt is created if
     * absent and then fully rewritten.
     */
    public void savePrincipalCategory(int id, PrincipalCategory principalCategory) throws IOException {
        File principalCategoryDir = new File(getRepositoryDirectory(), AUTHORITY_CATEGORY_DIR);
        if (!principalCategoryDir.exists() && !principalCategoryDir.mkdir()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createdir"));
        }
        File principalCategoryFile = new File(principalCategoryDir.getAbsolutePath() + File.separator + id + ".txt");
        // 設定ファイルを作成
        if (!principalCategoryFile.exists() && !principalCategoryFile.createNewFile()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createrepositoryfile", new Object[] {id}));
        }
        Properties categorylProp = new Properties();
        // プロパティを設定
        categorylProp.setProperty("authority/category/@id", String.valueOf(id));
        categorylProp.setProperty("authority/category/@no", String.valueOf(principalCategory.getNo()));
        categorylProp.setProperty("authority/category/@categoryId", principalCategory.getCategoryId());
        categorylProp.setProperty("authority/category/@content", principalCategory.getContent());
        // A null order is saved as "" so that the loader leaves it unset.
        String order = "";
        if(principalCategory.getOrder() != null) {
            order = String.valueOf(principalCategory.getOrder());
        }
        categorylProp.setProperty("authority/category/@order", order);
        // プロパティをファイルに保存
        saveProperties(principalCategoryFile.getAbsolutePath(), categorylProp);
    }
    
    /**
     * Throws when .authority/.category/<id>.txt is missing, just as deletePrincipal does for
     * principals.
     */
    public void deletePrincipalCategory(int id) {
        File principalCategoryDir = new File(getRepositoryDirectory(), AUTHORITY_CATEGORY_DIR);
        if (!principalCategoryDir.exists() && !principalCategoryDir.mkdir()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createdir"));
        }
        File principalCategoryFile = new File(principalCategoryDir.getAbsolutePath() + File.separator + id + ".txt");
        if (!principalCategoryFile.exists()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveUserDefinedItemSetting.error.createrepositoryfile", new Object[] {id}));
        }
        FileUtils.deleteQuietly(principalCategoryFile);
    }
    

    /**
     * ドメイン情報データをロードします。
     * 
     * @param map ドメインIDとドメイン情報のマップ
     */
    public void loadDomainMap(Map<Integer, Jfcdomain> map) {
        
        // Reads each .txt in .domain into a Jfcdomain keyed by @id. @content fills the domain
        // name, and the id and number must parse as integers.
        File domainDir = new File(getRepositoryDirectory(), DOMAIN_DIR);
        if (!domainDir.exists()){
            return;
        }
        
        String id = null;
        for(File domainFile : domainDir.listFiles()) {
            // 設定ファイルを読み込む
            String filename = domainFile.getName();
            if (StringUtils.endsWith(filename, ".txt")) {
                
                Jfcdomain domain = new Jfcdomain();
                Properties properties = loadProperties(domainFile.getAbsolutePath());
                for (String name : properties.stringPropertyNames()) {
                    String value = properties.getProperty(name);
                    if ("domain/@id".equals(name)) {
                        id = value;
                        domain.setId(Integer.parseInt(id));
                    } else if ("domain/@no".equals(name)) {
                        domain.setNo(Integer.parseInt(value));
                    } else if ("domain/@domainId".equals(name)) {
                        domain.setDomainId(value);
                    } else if ("domain/@content".equals(name)) {
                        domain.setDomainName(value);
                    }
                }
                map.put(Integer.valueOf(id), domain);
            }
        }
    }
    
    /**
     * ドメインを保存します。
     * この関数では業務レベルのチェックは行われません。
     * 
     * @param id ドメインID
     * @param domain ドメイン情報
     * @throws IOException
     */
    public void saveDomain(int id, Jfcdomain domain) throws IOException {
        
        File domainDir = new File(getRepositoryDirectory(), DOMAIN_DIR);
        if (!domainDir.exists() && !domainDir.mkdir()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveDomain.error.createdir"));
        }
        
        // The file name comes from the id argument, while domain.getNo() is stored separately as
        // @no.
        File domainFile = new File(domainDir.getAbsolutePath() + File.separator + id + ".txt");
        // 設定ファイルを作成
        if (!domainFile.exists() && !domainFile.createNewFile()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveDomain.error.createrepositoryfile", new Object[] {id}));
        }
        
        Properties domainProp = new Properties();
        // プロパティを設定
        domainProp.setProperty("domain/@id", String.valueOf(id));
        domainProp.setProperty("domain/@no", String.valueOf(domain.getNo()));
        domainProp.setProperty("domain/@domainId", domain.getDomainId());
        domainProp.setProperty("domain/@content", domain.getDomainName());
        // プロパティをファイルに保存
        saveProperties(domainFile.getAbsolutePath(), domainProp);
    }

    /**
     * ドメインを削除します。
     * 
     * @param id ドメインID
     * 
     */
    public void deleteDomain(int id) {
        
        // Deletes .domain/<id>.txt, throwing if it is missing, and then removes that domain's
        // project override file if it exists.
        File domainDir = new File(getRepositoryDirectory(), DOMAIN_DIR);
        if (!domainDir.exists() && !domainDir.mkdir()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.deleteDomain.error.createdir"));
        }
        File domainFile = new File(domainDir.getAbsolutePath() + File.separator + id + ".txt");
        if (!domainFile.exists()) {
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.deleteDomain.error.createrepositoryfile", new Object[] {id}));
        }
        
        // ドメインファイル削除
        FileUtils.deleteQuietly(domainFile);
        
        // ドメインのプロジェクトファイル存在時には削除
        File projectTxt = new File(getRepositoryDirectory(), PROJECTMAP_TXT.substring(0, PROJECTMAP_TXT.length() - 4) + "_" + id + ".txt");
        // The name is "project.txt" with its last four characters, ".txt", replaced by
        // "_<id>.txt". For example, id 2 gives project_2.txt, the same file that
        // loadProjectMap(map, 2) and saveProjectMap(map, 2) use.
        if(projectTxt.exists()) {
            FileUtils.deleteQuietly(projectTxt);
        }
    }
    
    /**
     * Returns localized error messages, and an empty array means every check passed. A missing
     * root produces one message and stops. Otherwise it reports a missing .menu, and then checks
     * each child directory of each model definition directory for .acl, .permission and .principal
     * subdirectories.
     */
    public String[] isValid() {
        String[] errors = new String[0];
        File dir = new File(getRepositoryDirectory());
        if (dir.exists() && dir.isDirectory()) {
        } else {
            errors = ArrayUtils.add(errors, rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.isValid.notfound.dir", new Object[] {getRepositoryDirectory()}));
            return errors;
        }
        
        File menu = new File(getRepositoryDirectory(), MENU_DIR);
        if (menu.exists()) {
        } else {
            errors = ArrayUtils.add(errors, rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.isValid.notfound.dir", new Object[] {MENU_DIR}));
        }
        
        // Dot directories, "common-" directories and names starting with "jfcDesigner" are not
        // checked. Plain files in the root are skipped as well.
        String[] dfilenames = dir.list();
        for (String dfilename : dfilenames) {
            // JFCDesignerの定義はスキップします。
            if (dfilename.startsWith(".")) continue;
            // コモンは対象外です。
            if (dfilename.startsWith("common-")) continue;
            File ddir = new File(getRepositoryDirectory(), dfilename);
            if (!ddir.exists()) continue;
            if (!ddir.isDirectory()) continue;
            if (ddir.getName().startsWith("jfcDesigner")) continue;

            // check permission dirs
            String[] filenames = ddir.list();
            for (String filename : filenames) {
                File file = new File(ddir, filename);
                // Only subdirectories are checked. For example, app1/user lacking .acl adds one
                // message naming that path and ".acl".
                if (file.isDirectory()) {
                    File acl = new File(file, ".acl");
                    if (acl.exists() && acl.isDirectory()) {
                    } else {
                        errors = ArrayUtils.add(errors, rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.isValid.notfound.dirinpath", new Object[] {file.getAbsolutePath(), ".acl"}));
                    }
                    File permission = new File(file, ".permission");
                    if (permission.exists() && permission.isDirectory()) {
                    } else {
                        errors = ArrayUtils.add(errors, rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.isValid.notfound.dirinpath", new Object[] {file.getAbsolutePath(), ".permission"}));
                    }
                    File principal = new File(file, RepositoryIO.PRINCIPAL_DIR);
                    if (principal.exists() && principal.isDirectory()) {
                    } else {
                        errors = ArrayUtils.add(errors, rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.isValid.notfound.dirinpath", new Object[] {file.getAbsolutePath(), RepositoryIO.PRINCIPAL_DIR}));
                    }
                }
            }
        }
        
        return errors;
    }
    
    
    /**
     * <p>
     * リポジトリからファイルリストを読み込みます。
     * <br />
     * </p>
     * @param fileMap_ ファイルキーのマップ
     */
    public void loadFileMap(Map<String, CacheFileManager.FileInfo> fileMap_) throws Exception {
        
        // リポジトリ内のファイルリストファイル
        File file = new File(getRepositoryDirectory(), FILELIST);
        // Unlike most loaders here, a missing filelist.txt raises a checked FileNotFoundException
        // instead of returning quietly.
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        
        BufferedReader in = null;
        try {
            // ファイルをオープン
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), Encoding));
            
            // 各行ファイルをチェック
            String line = null;
            while((line = in.readLine()) != null) {
                // Each line is split at its first '=', so "a.txt=x=y" maps "a.txt" to the content
                // "x=y". Lines without '=' are skipped.
                int ptr = line.indexOf("=");
                if (ptr < 0) {
                    continue;
                }
                String filename = line.substring(0, ptr);
                String content = line.substring(ptr + 1);
                fileMap_.put(filename, new CacheFileManager.FileInfo(content));
            }
        } catch (IOException e) {
            // Read and close errors propagate unchanged, as checked exceptions.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                throw e;
            }
        }
    }
    
    /**
     * <p>
     * リポジトリにキーとなるファイルリストを書き込みます。
     * <br />
     * </p>
     * @param fileMap_ ファイルキーのマップ
     */
    public void saveFileMap(Map<String, CacheFileManager.FileInfo> fileMap_) {
        
        PrintWriter out = null;
        try {
            // ファイル作成
            File file = new File(getRepositoryDirectory(), FILELIST);
            // Opening truncates filelist.txt, and the IOException handler below covers this open;
            // PrintWriter itself does not throw on later write errors.
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), Encoding)));
            
            // 書き込み
            Iterator<String> it = fileMap_.keySet().iterator();
            while(it.hasNext()) {
                String filename = it.next();
                CacheFileManager.FileInfo fileinfo = fileMap_.get(filename);
                // One line per entry in the map's iteration order, in the "name=content" form that
                // loadFileMap splits at the first '='.
                out.println(filename + "=" + fileinfo.toString());
            }
        } catch (IOException e) {
            String filename = new File(getRepositoryDirectory(), FILELIST).toString();
            log.error(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveProperties.error.write", new Object[] {filename, e.getMessage()}));
            throw new RuntimeException(rman.getValue("jp.dravovio.jfc.tools.repository.RepositoryIO.saveProperties.error.write", new Object[] {filename, e.getMessage()}));
        } finally {
            // ファイルをクローズ
            if(out != null) {
                out.close();
            }
        }
    }
}
