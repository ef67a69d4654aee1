/*
 * Keeps a cache of converted definition files in the repository directory in step with the
 * spreadsheet sources. A filelist.txt index maps each source's relative path to its last-modified
 * time and size. init loads that index, invalidate compares a file against it, regist updates it
 * and saveFileMap writes it back. When a source changes or disappears, clear, clear4ProjectFile
 * and clearRest delete the matching cache files, and clear tells the ElementContainer to drop the
 * affected model ids. The model, project, principal, domain, outer-link, version, filter and menu
 * load/save methods delegate to RepositoryIO, and most save methods do nothing while useCache is
 * false.
 */
package jp.dravovio.jfc.tools.xls2appschema;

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
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.gen.appschema.Jfcdomain;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.repository.dto.Principal;
import jp.dravovio.jfc.tools.repository.dto.PrincipalCategory;
import jp.dravovio.util.FileUtil;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

/**
 * [概要] キャッシュファイルマネージャ
 *
 * [説明] キャッシュファイルマネージャ
 *
 */
@Component("CacheFileManager")
public class CacheFileManager {
    private static final Log log =
            LogFactory.getLog(CacheFileManager.class);
    /**
     * Message bundle looked up under the "x2aj" name; it supplies the localized log texts used in
     * init.
     */
    private ResourceManager rman =
            ResourceManager.getInstance("x2aj");

    /**
     * Every file path in this class is resolved against this directory, taken from RepositoryIO's
     * static setting.
     */
    public static String getRepositoryDirectory() {
        return RepositoryIO.getRepositoryDirectory();
    }

    /**
     * Base name (without .xls) of the last file passed to regist. saveModelMap hands it to
     * RepositoryIO and then resets it to null, so regist should run before each saveModelMap.
     */
    private String targetDefFileName = null;

    // 定義ファイルの変更有無検査のためのMap
    // Key=相対パスのファイル名, value=最終更新時点, サイズ
    private Map<String, FileInfo> fileMap_;
    // falseの場合、すべての定義ファイルを再インポートするためのフラグ
    private boolean useCache = true;

    /**
     * Fingerprint of a source file made of its last-modified time and byte size. Two FileInfo
     * values are equal when both match, which is how invalidate detects edits without reading file
     * contents.
     */
    public static class FileInfo {
        private Date date_;
        private long size_;
        /**
         * Parses the "millis,size" form written by toString; e.g. "1000,2048" gives ptr 4, a date
         * of 1000 ms and a size of 2048. A missing comma, an empty date part (ptr <= 0) or a
         * non-numeric part throws, which makes init discard the whole index. A blank part after
         * the comma leaves size_ at 0.
         */
        public FileInfo(String fileInfo) throws Exception {
            int ptr = fileInfo.indexOf(",");
            if (ptr <= 0) {
                log.error("Illegal FileInfo no comma " + fileInfo);
                throw new Exception();
            }
            String dateStr = fileInfo.substring(0, ptr);
            if (StringUtils.isNotBlank(dateStr)) {
                try {
                    date_ = new Date(Long.parseLong(dateStr));
                } catch (NumberFormatException e) {
                    log.error("Illegal FileInfo date " + fileInfo, e);
                    throw new Exception();
                }
            }
            String sizeStr = fileInfo.substring(ptr + 1);
            if (StringUtils.isNotBlank(sizeStr)) {
                try {
                    size_ = Long.parseLong(sizeStr);
                } catch (NumberFormatException e) {
                    log.error("Illegal FileInfo size " + fileInfo, e);
                    throw new Exception();
                }
            }
        }
        /**
         * Captures the current on-disk state; for a missing file, lastModified and length both
         * return 0.
         */
        public FileInfo(File file) {
            date_ = new Date(file.lastModified());
            size_ = file.length();
        }
        public final Date getDate() {
            return date_;
        }
        public final long getSize() {
            return size_;
        }
        public boolean equals(Object o) {
            if (o == null || !(o instanceof FileInfo)) {
                return false;
            }
            FileInfo target = (FileInfo) o;
            if (date_.equals(target.getDate()) &&
                    size_ == target.getSize()) {
                return true;
            }
            return false;
        }
        /**
         * Inverse of the string constructor, so a line written by saveFileMap reads back as an
         * equal FileInfo.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(date_.getTime());
            sb.append(",");
            sb.append(size_);
            return sb.toString();
        }
    }

    /**
     * logicキャッシュを使うか指定する<br>※外部からキャッシュをクリアするために使用
     * @param useCache trueの場合logicキャッシュを使う。falseの場合使わない。
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
    /**
     * USE CACHEの指定を返す<br>※外部からキャッシュをクリアしているか調べるために使用
     * @return true -> logicキャッシュを使う。false -> logicキャッシュを使わない。
     */
    public boolean getUseCache(){
        return useCache;
    }

    // ElementContainer
    private ElementContainer con = null;

    // RepositoryIO
    private RepositoryIO rio = RepositoryIO.getInstance();;
    /**
     * Set this before any clear call that deletes a model file, because clear calls removeModelId
     * on this container.
     */
    public void setElementContainer(ElementContainer con) {
        this.con = con;
    }
    public ElementContainer getElementContainer() {
        return con;
    }

    /**
     * 初期化を行う
     */
    public void init() {
        // Creates the repository directory on the first run so that later cache writes have a
        // place to go.
        File dir = new File(getRepositoryDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
            log.debug(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.createfolder",new Object[]{dir.getPath()}));
        }
        // A TreeMap keeps the index sorted by path, so saveFileMap writes filelist.txt in a stable
        // order.
        fileMap_ = new TreeMap<String, FileInfo>();
        try {
            loadFileMap();
        } catch (Exception e) {
            // Any load failure, including a missing filelist.txt, leaves an empty index and wipes
            // every cached file, so all definitions are treated as changed and reimported. Only
            // failures other than a missing file are logged as warnings.
            fileMap_.clear();
            removeAllCacheFiles();
            if(!(e instanceof FileNotFoundException)){
                log.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.CacheFileManager.init"));
            }
        }
    }
    /**
     * Reads filelist.txt as UTF-8 with one "relative-path=millis,size" entry per line. It throws
     * FileNotFoundException when the file is absent, so init can tell a first run from a broken
     * index.
     */
    private void loadFileMap() throws Exception {
        File file = new File(getRepositoryDirectory(), "filelist.txt");
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(file), "UTF-8"));
            String line = null;
            while ((line = in.readLine()) != null) {
                int ptr = line.indexOf("=");
                // Lines without '=' are ignored rather than treated as errors.
                if (ptr < 0) {
                    continue;
                }
                String filename = line.substring(0, ptr);
                String content = line.substring(ptr + 1);
                // The flag line uses the same key=value format. When its value parses as true, it
                // sets the static flag and is not added to fileMap_.
                if(IS_SKIP_READING_EXCEL_FILES.equals(filename) && Boolean.parseBoolean(content)){
                    isSkipReadingExcelFiles = true;
                    continue;
                }
                // A malformed value makes FileInfo throw, which aborts the whole load.
                fileMap_.put(filename, new FileInfo(content));
            }
        } catch (IOException e) {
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

    // Inport Excel Flag -> if true skip reading Excel File.
    private static final Object IS_SKIP_READING_EXCEL_FILES = "isSkipReadingExcelFiles";
    /**
     * Static, so one value is shared by every instance; no code in this class sets it back to
     * false once loadFileMap has seen it true.
     */
    private static boolean isSkipReadingExcelFiles = false;

    /**
     * ファイル一覧のMapをファイル（filelist.txt）に保存する
     */
    public void saveFileMap() {
        PrintWriter out = null;
        try {
            File file = new File(getRepositoryDirectory(), "filelist.txt");
            out = new PrintWriter(
                    new BufferedWriter(
                            new OutputStreamWriter(
                                    new FileOutputStream(file), "UTF-8")));
            // Written first so the flag survives each rewrite of filelist.txt; the index entries
            // follow, one path=millis,size line each, in key order.
            if(isSkipReadingExcelFiles){
                out.println(IS_SKIP_READING_EXCEL_FILES + "=true");
            }
            Iterator<String> it = fileMap_.keySet().iterator();
            while (it.hasNext()) {
                String filename = it.next();
                FileInfo fileinfo = fileMap_.get(filename);
                out.println(filename + "=" + fileinfo.toString());
            }
        } catch (IOException e) {
            // Only opening the file can throw here, because PrintWriter suppresses write errors.
            // The failure is logged and the index is not saved.
            log.error("Cannot write filelist.txt in " + getRepositoryDirectory(), e);
            return;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 定義ファイルがキャッシュ登録時から変更されているか判定する
     * @param target 定義ファイル
     * @return キャッシュを使わない場合、未登録の場合、または変更されている場合true
     */
    public boolean invalidate(File target) {
        // With the cache off, every file counts as changed, which forces a full reimport.
        if (!useCache) {
            return true;
        }
        // Index keys are relative to the working directory, so the same conversion that regist
        // uses is applied before the lookup.
        String rpath = createRelativePathName(target.getPath());
        FileInfo fileinfo = fileMap_.get(rpath);
        if (fileinfo == null) {
            return true;
        }
        FileInfo me = new FileInfo(target);
        boolean isMatch = me.equals(fileinfo);
        return (!isMatch);
    }

    /**
     * Strips the working-directory prefix. With a working directory of /work, new
     * File(".").getAbsolutePath() is "/work/."; trimming the dot leaves "/work/", so
     * "/work/def/a.xls" becomes "def/a.xls". Paths outside that directory are returned unchanged.
     */
    public static String createRelativePathName(String path) {
        File current = new File(".");
        String currentPath = current.getAbsolutePath();
        currentPath = currentPath.substring(0, currentPath.length() - 1);  // .
        if (path.startsWith(currentPath)) {
            path = path.substring(currentPath.length());
        }
        return path;
    }

    /**
     * キャッシュファイルを全削除する
     */
    public void removeAllCacheFiles() {
        // Deletes everything inside the repository directory but keeps the directory itself.
        File dir =new File(getRepositoryDirectory());
        removeDir(dir);
    }

    private void removeDir(File file){
        // list returns null for a non-directory or on an I/O error, and in that case nothing is
        // removed.
        String[] names =file.list();
        if(names!=null&&names.length>0){
            for(String s : names){
                remove(new File(file,s));
            }
        }
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory; delete
     * failures are ignored.
     */
    private void remove(File file) {
        if (file.isDirectory()) {
            removeDir(file);
        }
        file.delete();
    }

    /**
     * プロジェクト定義ファイルに対応するキャッシュファイルを削除する
     * @param defFileName 定義ファイル名
     */
    public void clear4ProjectFile(String defFileName) {
        // Maps a project-level definition to its single cache file: project and project_env share
        // project.txt, and project_filter uses filterlist.txt. Any other name deletes nothing.
        defFileName = removeSuffix(defFileName);
        if ("project".equals(defFileName) || "project_env".equals(defFileName)) {
            File file = new File(getRepositoryDirectory(), "project.txt");
            if (file.exists()) {
                file.delete();
            }
        } else if ("project_filter".equals(defFileName)) {
            File file = new File(getRepositoryDirectory(), "filterlist.txt");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 編集されたModelIdに対応するモデル定義のキャッシュファイルのみを削除する
     * @param defFileName 定義ファイル名
     */
    public void clear(String defFileName) {
        // A definition's cache files live in a directory named after it, one <modelId>.txt per
        // model. For example, clear("order.xls") deletes repository/order/customer.txt and calls
        // removeModelId("customer").
        defFileName = removeSuffix(defFileName);
        File dir = new File(getRepositoryDirectory(), defFileName);
        if (dir.isDirectory()) {
            String[] names = dir.list();
            // Subdirectories are deleted whole without notifying the container; only plain files
            // are treated as model caches.
            for (String s : names) {
                File file = new File(dir.getPath() + File.separator + s);
                if (file.isDirectory()) {
                    FileUtil.removeAll(file);
                } else {
                    file.delete();
                    String modelId = s.endsWith(".txt") ? s.substring(0, s.length() - ".txt".length()) : s;
                    con.removeModelId(modelId);
                }
            }
            // Removes the now-empty definition directory. The project branch below applies only
            // when no such directory exists.
            dir.delete();
        } else if ("project".equals(defFileName) || "project_env".equals(defFileName)) {
            File file = new File(getRepositoryDirectory(), "project.txt");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 現在保持しているファイル一覧に残ってはいけないファイルを削除する
     */
    public void clearRest(Set<String> filenameSet) {
        // Keys to drop are gathered first and removed after the loop, because removing from
        // fileMap_ while iterating its key set would throw ConcurrentModificationException.
        Set<String> removeSet = new HashSet<String>();
        Iterator<String> it = fileMap_.keySet().iterator();
        while (it.hasNext()) {
            String fname = it.next();
            if (!filenameSet.contains(fname)) {
                // Only the last path segment is compared and passed on. For example,
                // "def/order.xls" is checked as "order.xls" and handed to clear, which strips the
                // .xls.
                String fname0 = StringUtil.lastToken(fname, File.separator);
                // Common and project definitions stay in both the cache and the index even when
                // they are absent from filenameSet.
                if (fname0.startsWith("common-")
                        || fname0.equals("project.xls")
                        || fname0.equals("project_env.xls")
                        || fname0.equals("project_outerlink.xls")) {
                    // スキップ
                } else {
                    clear(fname0);
                    removeSet.add(fname);
                }
            }
        }
        if (removeSet.size() > 0) {
            for (String key : removeSet) {
                fileMap_.remove(key);
            }
        }
    }


    /**
     * 定義ファイル一覧（TreeMap fileMap）に、変更があったファイルを登録する
     * @param target
     */
    public void regist(File target) {
        // Records the file's current fingerprint so the next invalidate sees it as unchanged;
        // filelist.txt on disk changes only when saveFileMap runs.
        fileMap_.put(createRelativePathName(target.getPath()), new FileInfo(target));
        targetDefFileName = removeSuffix(target.getName());
    }

    /**
     * 定義ファイル名「氏名マスタ.xls」->「氏名マスタ」のような加工をする
     * @param s 定義ファイル名
     * @return 拡張子.xlsを除いた名前
     */
    private String removeSuffix(String s) {
        // Only a lowercase .xls suffix is removed; null and other names pass through unchanged.
        if (s != null && s.endsWith(".xls")) {
            s = s.substring(0, s.length() - ".xls".length());
        }
        return s;
    }

    /**
     * ModelMapのデータをキャッシュファイルから取り出す
     * @param modelMap
     */
    public void loadModelMap(Map<String, ModelInfo> modelMap) {
        rio.loadModelMap(modelMap);
    }

    /**
     * ModelMapに変更があった場合、その内容をキャッシュファイルに保存する
     * @param modelMap
     * @param modelIdSet
     */
    public void saveModelMap(Map<String, ModelInfo> modelMap, Set<String> modelIdSet) {
        if (!useCache) {
            return;
        }
        // Uses the definition name recorded by regist and then clears it, so a later save without
        // a new regist passes null.
        rio.saveModelMap(targetDefFileName, modelMap, modelIdSet);
        targetDefFileName = null;
    }

    public void loadProjectMap(Map<String, String> projectMap) {
        rio.loadProjectMap(projectMap);
    }

    public void loadProjectMap(Map<String, String> projectMap, int domainId) {
        rio.loadProjectMap(projectMap, domainId);
    }

    public void saveProjectMap(Map<String, String> projectMap) {
        if (!useCache) {
            return;
        }
        rio.saveProjectMap(projectMap);
    }

    public void saveProjectMap(Map<String, String> projectMap, int domainId) {
        if (!useCache) {
            return;
        }
        rio.saveProjectMap(projectMap, domainId);
    }

    public void loadAuthorityPrincipalInfoMap(Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap) {
        // RepositoryIO fills Principal objects, which are then copied by matching property names
        // into new AuthorityPrincipal objects under the same key.
        Map<Integer, Principal> principalMap = new TreeMap<Integer, Principal>();
        rio.loadAuthorityPrincipalMap(principalMap);
        for (Map.Entry<Integer, Principal> e : principalMap.entrySet()) {
            AuthorityPrincipal principal = new AuthorityPrincipal();
            BeanUtils.copyProperties(e.getValue(), principal);
            authorityPrincipalInfoMap.put(e.getKey(), principal);
        }
    }

    public void loadAuthorityPrincipalCategoryMap(Map<Integer, AuthorityPrincipalCategory> authorityCategoryMap) {
        rio.loadPrincipalCategoryMap(authorityCategoryMap);
    }

    public void loadDomainMap(Map<Integer, Jfcdomain> domainMap) {
        rio.loadDomainMap(domainMap);
    }

    public void loadProjectOuterlink(Map<Integer, Map<String, String>>outerLinkMap,
            Map<Integer, Map<Integer, Map<String,String>>> principalInfoMap){
        rio.loadProjectOuterlink(outerLinkMap,principalInfoMap);
    }

    public void saveProjectOuterlink(Map<Integer, Map<String, String>>outerLinkMap,
            Map<Integer, Map<Integer, Map<String,String>>>principalInfoMap){
        if(!useCache){
            return;
        }
        rio.saveProjectOuterlink(outerLinkMap, principalInfoMap);
    }

    public void loadModelVersionMap(Map<String, String> modelVersionMap) {
        rio.loadModelVersionMap(modelVersionMap);
    }

    public void saveModelVersionMap(Map<String, String> modelVersionMap) {
        if (!useCache) {
            return;
        }
        // A null or empty map is not handed to RepositoryIO at all.
        if (modelVersionMap == null || modelVersionMap.size() == 0) {
            return;
        }
        rio.saveModelVersionMap(modelVersionMap);
    }

    public void loadProjectFilter(Map<String, Filterlist> filterlistMap) {
        rio.loadProjectFilter(filterlistMap);
    }

    public void saveProjectFilter(Map<String, Filterlist> filterlistMap) {
        rio.saveProjectFilter(filterlistMap);
    }
    public boolean loadMenuMap(Map<String, String> menuMap) {
       return rio.loadMenu(menuMap);
    }

    /**
     * Reports the static flag read from filelist.txt; it stays false until a flag line with value
     * true has been loaded.
     */
    public boolean isSkipReadingExcelFiles(){
        return isSkipReadingExcelFiles;
    }
}
