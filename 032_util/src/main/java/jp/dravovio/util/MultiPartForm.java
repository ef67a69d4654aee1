/*
 * Holds the parsed parts of a multipart HTTP request and the rules for saving its uploaded files.
 * A caller sets limits, accept lists and directory options, then calls read. Read clears all state
 * and hands the request to the abstract readLocal, which can use the protected store, limit-check
 * and saveFile helpers here. Text and file values share contentsMap, keyed by parameter name, with
 * one Object array per name that grows by one element per stored value. The getters read these
 * collections under the same lock order that read and clear use.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public abstract class MultiPartForm {
    private static Logger logger = Logger.getLogger(MultiPartForm.class);

    protected static final String UnknownParameterNameHeader = "unknown";

    /**
     * Base for resolving a relative save directory in getFilename and relative results in
     * getAbsoluteFileContents. It may be null.
     */
    private File currentdir;
    private File savedir;

    private boolean isFilenameIgnoreCase;
    private String[] acceptfilenameList;
    private String[] acceptfileextList;
    /**
     * Caches built by createSaveFilenameList and createSaveFileExtensionList, where null means not
     * yet built. The setters below reset them so that a changed list or case mode takes effect.
     */
    private HashSet<String> saveFilenameList;
    private String[] saveFileExtensionList;

    // Map<String paramname, Object[] contents>
    private HashMap<String, Object[]> contentsMap = new HashMap<String, Object[]>();
    /**
     * Records every parameter name in arrival order, duplicates included. The file and text lists
     * get one entry per stored value, so their sizes are the counts that checkMaxFileNum and
     * checkMaxTextNum compare.
     */
    private ArrayList<String> paramnamelist = new ArrayList<String>();
    private ArrayList<String> fileparamnamelist = new ArrayList<String>();
    private ArrayList<String> textparamnamelist = new ArrayList<String>();
    /**
     * For each file parameter, the sent and received filenames. Each array grows in step with the
     * File entries added by storeFileValue.
     */
    private HashMap<String, String[]> srcfilenameMap = new HashMap<String, String[]>();
    private HashMap<String, String[]> receivefilenameMap = new HashMap<String, String[]>();

    /**
     * A negative limit disables the check in checkMaxFileNum and checkMaxTextNum. The defaults
     * allow one file and one text value.
     */
    private int MaxFileNum = 1;
    private int MaxTextNum = 1;
    /**
     * 100*1024*1024 = 104857600 bytes, computed in int arithmetic and within int range.
     */
    private long MaxFileSize = 100*1024*1024; // 100MByte

    /**
     * When true, getFilename creates a uniquely named temp file from tempFilePrefix and a suffix
     * instead of using the uploaded name.
     */
    private boolean useTempFile = false;
    private String tempFilePrefix = "__multi";
    private String tempFileSuffix = null;
    private boolean keepSuffix = false;
    private boolean overrideFilename = false;
    private String defaultCharEncoding = null;

    private boolean isReadError = false;

    /**
     * When true, getFilename passes the name through AsciiFilenameUtilities.encodeString before
     * any accept check.
     */
    private boolean isConvertAsciiFilename = true;

    /**
     * Factory that returns a MultiPartFormImpl_FileUpload as the concrete reader.
     */
    public static MultiPartForm create() {
        return new MultiPartFormImpl_FileUpload();
    }

    public void setCurrentDirectory(File currentdir) {
        this.currentdir = currentdir;
    }

    public File getCurrentDirectory() {
        return currentdir;
    }

    public void setSaveDirectory(File savedir) {
        this.savedir = savedir;
    }

    public File getSaveDirectory() {
        return savedir;
    }

    public void setFilenameIgnoreCase(boolean b) {
        this.isFilenameIgnoreCase = b;

        // Both caches depend on the case mode, so both are dropped and rebuilt on next use.
        saveFilenameList = null;
        saveFileExtensionList = null;
    }

    public boolean isFilenameIgnoreCase() {
        return isFilenameIgnoreCase;
    }

    public void setAcceptFilenameList(String[] filenameList) {
        this.acceptfilenameList = filenameList;
        saveFilenameList = null;
    }

    /**
     * Returns the filename accept list as it was set, not the uppercased cache.
     */
    public String[] setAcceptFilenameList() {
        return acceptfilenameList;
    }

    public void setAcceptFileExtensionList(String[] fileextList) {
        this.acceptfileextList = fileextList;
        saveFileExtensionList = null;
    }

    public String[] setAcceptFileExtensionList() {
        return acceptfileextList;
    }

    /**
     * Builds, caches and returns the set of accepted filenames, uppercased when matching ignores
     * case. With no list set it returns null, which means no filename restriction; that null
     * result is worked out again on each call.
     */
    private HashSet<String> createSaveFilenameList() {
        HashSet<String> _saveFilenameList = this.saveFilenameList;
        if (_saveFilenameList != null) {
            return _saveFilenameList;
        }

        if (acceptfilenameList == null) {
            _saveFilenameList = null;
            this.saveFilenameList = null;
            return _saveFilenameList;
        }

        int len = acceptfilenameList.length;
        _saveFilenameList = new HashSet<String>();
        for (int i=0;i<len;i++) {
            String filename;
            if (isFilenameIgnoreCase) {
                filename = acceptfilenameList[i].toUpperCase();
            } else {
                filename = acceptfilenameList[i];
            }

            _saveFilenameList.add(filename);
        }
        this.saveFilenameList = _saveFilenameList;
        return _saveFilenameList;
    }

    private String[] createSaveFileExtensionList() {
        String[] _saveFileExtensionList = this.saveFileExtensionList;
        if (_saveFileExtensionList != null) {
            return _saveFileExtensionList;
        }

        // Without case folding, the caller's own array is cached and used directly, so later
        // changes to its elements are seen.
        if (!isFilenameIgnoreCase || acceptfileextList == null) {
            _saveFileExtensionList = acceptfileextList;
            this.saveFileExtensionList = acceptfileextList;
            return _saveFileExtensionList;
        }

        int len = acceptfileextList.length;
        _saveFileExtensionList = new String[len];
        for (int i=0;i<len;i++) {
            _saveFileExtensionList[i] = acceptfileextList[i].toUpperCase();
        }
        this.saveFileExtensionList = _saveFileExtensionList;
        return _saveFileExtensionList;
    }

    /**
     * Accepts a name when neither list is set, when the name is in the filename set, or when it
     * ends with any listed extension. If only one list is set, a name that fails it is rejected.
     * For example, when ignoring case the extension list {".jpg"} becomes ".JPG" and "photo.Jpg"
     * becomes "PHOTO.JPG", which matches.
     */
    protected boolean isAcceptSave(String filename) {
        HashSet<String> saveFilenameList = createSaveFilenameList();
        String[] saveFileExtensionList = createSaveFileExtensionList();

        String cmpfilename;
        if (isFilenameIgnoreCase) {
            cmpfilename = filename.toUpperCase();
        } else {
            cmpfilename = filename;
        }

        boolean isSave=false;
        if (saveFilenameList == null && saveFileExtensionList == null) {
            isSave = true;
        } else if (saveFilenameList != null && saveFilenameList.contains(cmpfilename)) {
            isSave = true;
        } else if (saveFileExtensionList != null) {
            int len = saveFileExtensionList.length;
            for (int i=0;i<len;i++) {
                String ext = saveFileExtensionList[i];
                // Plain suffix comparison, so each entry matches exactly as listed, including
                // whether it has a leading dot.
                if (cmpfilename.endsWith(ext)) {
                    isSave = true;
                    break;
                }
            }
        }

        return isSave;
    }

    public void setMaxFileNum(int num) {
        this.MaxFileNum = num;
    }

    public int getMaxFileNum() {
        return MaxFileNum;
    }

    public void setMaxTextNum(int num) {
        this.MaxTextNum = num;
    }

    public int getMaxTextNum() {
        return MaxTextNum;
    }

    public void setMaxFileSize(long num) {
        this.MaxFileSize = num;
    }

    public long getMaxFileSize() {
        return MaxFileSize;
    }

    public void setDefaultCharEncoding(String encoding) {
        this.defaultCharEncoding = encoding;
    }

    public String getDefaultCharEncoding() {
        return defaultCharEncoding;
    }

    public void setUseTempFile(boolean useTempFile) {
        this.useTempFile = useTempFile;
    }

    public boolean isUseTempFile() {
        return useTempFile;
    }

    public void setKeepSuffix(boolean keepSuffix) {
        this.keepSuffix = keepSuffix;
    }

    public boolean isKeepSuffix() {
        return keepSuffix;
    }

    public void setOverrideFilename(boolean overrideFilename) {
        this.overrideFilename = overrideFilename;
    }

    public boolean isOverrideFilename() {
        return overrideFilename;
    }

    public void setTempFilePrefix(String tempFilePrefix) {
        this.tempFilePrefix = tempFilePrefix;
    }

    public String getTempFilePrefix() {
        return tempFilePrefix;
    }

    public void setTempFileSuffix(String tempFileSuffix) {
        this.tempFileSuffix = tempFileSuffix;
    }

    public String getTempFileSuffix() {
        return tempFileSuffix;
    }

    public void setConvertAsciiFilename(boolean isConvertAsciiFilename) {
        this.isConvertAsciiFilename = isConvertAsciiFilename;
    }

    public boolean isConvertAsciiFilename() {
        return isConvertAsciiFilename;
    }

    /**
     * Returns the first String stored under the first text parameter name received, or null if
     * none was read.
     */
    public String getText() {
        List<String> pnamelist = this.textparamnamelist;
        Object[] oa = null;
        synchronized (contentsMap) {
        synchronized (pnamelist) {
            if (pnamelist.size() > 0) {
                oa = contentsMap.get(pnamelist.get(0));
            }
        }
        }
        if (oa == null) {
            return null;
        }
        // The array under a name can also hold Files if the same name was used for a file part, so
        // entries are filtered by type.
        for (int i=0;i<oa.length;i++) {
            if (oa[i] instanceof String) {
                return (String)oa[i];
            }
        }
        return null;
    }

    public File getFile() {
        List<String> pnamelist = this.fileparamnamelist;
        Object[] oa = null;
        synchronized (contentsMap) {
        synchronized (pnamelist) {
            if (pnamelist.size() > 0) {
                oa = contentsMap.get(pnamelist.get(0));
            }
        }
        }
        if (oa == null) {
            return null;
        }
        for (int i=0;i<oa.length;i++) {
            if (oa[i] instanceof File) {
                return (File)oa[i];
            }
        }
        return null;
    }

    /**
     * Collects every String value of every text parameter, in the order the names first arrived.
     * textparamnamelist holds one entry per value, so the seen set stops a repeated name from
     * adding its values twice.
     */
    public List<String> getTextList() {
        List<String> pnamelist = this.textparamnamelist;
        List<String> list;
        // Locks are taken in the order used by clear and read, contentsMap first, then the name
        // list.
        synchronized (contentsMap) {
        synchronized (pnamelist) {
            list = new ArrayList<String>(pnamelist.size());
            HashSet<String> seen = new HashSet<String>();
            for (Iterator<String> i=pnamelist.iterator();i.hasNext();) {
                String pname = i.next();
                if (!seen.add(pname)) {
                    continue;
                }
                Object[] oa = contentsMap.get(pname);
                for (int j=0;j<oa.length;j++) {
                    if (oa[j] instanceof String) {
                        list.add((String)oa[j]);
                    }
                }
            }
        }
        }
        return list;
    }

    public List<File> getFileList() {
        List<String> pnamelist = this.fileparamnamelist;
        List<File> list;
        synchronized (contentsMap) {
        synchronized (pnamelist) {
            list = new ArrayList<File>(pnamelist.size());
            HashSet<String> seen = new HashSet<String>();
            for (Iterator<String> i=pnamelist.iterator();i.hasNext();) {
                String pname = i.next();
                if (!seen.add(pname)) {
                    continue;
                }
                Object[] oa = contentsMap.get(pname);
                for (int j=0;j<oa.length;j++) {
                    if (oa[j] instanceof File) {
                        list.add((File)oa[j]);
                    }
                }
            }
        }
        }
        return list;
    }

    /**
     * Copies the map, but the Object arrays inside are the same instances held here. The store
     * methods replace these arrays rather than change them, so later stores do not alter arrays
     * already returned.
     */
    public Map<String, Object[]> getContentsListMap() {
        HashMap<String, Object[]> map;
        synchronized (contentsMap) {
           map = new HashMap<String, Object[]>(contentsMap);
        }
        return map;
   }

    /**
     * Maps each name to element 0 of its array. Every stored array has at least one element,
     * because the store methods create each array with one.
     */
    public Map<String, Object> getContentsMap() {
        HashMap<String, Object> cmap;
        synchronized (contentsMap) {
           cmap = new HashMap<String, Object>();
           for (Iterator<String> i=contentsMap.keySet().iterator();i.hasNext();) {
               String key = i.next();
               Object[] oa = contentsMap.get(key);
               cmap.put(key, oa[0]);
           }
       }
       return cmap;
   }

    /**
     * 単一のファイルパラメータの値を返す。
     */
    public File getFileContents(String paramname) {
        Object[] oa = getContentsList(paramname);
        if (oa == null) {
            return null;
        }
        for (int i=0;i<oa.length;i++) {
            if (oa[i] instanceof File) {
                return (File)oa[i];
            }
        }
        return null;
    }

    /**
     * 単一のファイルパラメータの値をAbsolutePath指定で返す。
     * (カレントディレクトリを基準とする)
     */
    public File getAbsoluteFileContents(String paramname) {
        File file = getFileContents(paramname);
        if (file != null && !file.isAbsolute()) {
            // If the current directory is null, the path stays relative, since a File with a null
            // parent equals File(child).
            file = new File(getCurrentDirectory(), file.toString());
        }
        return file;
    }

    /**
     * 複数のファイル、テキストパラメータの値を返す。
     */
    public Object[] getContentsList(String paramname) {
        synchronized (contentsMap) {
            Object[] os = contentsMap.get(paramname);
            return os;
        }
    }

    /**
     * 単一のファイル、テキストパラメータの値を返す。
     */
    public Object getContents(String paramname) {
        Object[] oa = getContentsList(paramname);
        if (oa == null) {
            return null;
        }
        return oa[0];
    }

    /**
     * ファイルパラメータの送信ファイル名を返す。
     * 存在しない場合、nullを返す。
     */
    public String[] getSrcFilenameList(String paramname) {
        return srcfilenameMap.get(paramname);
    }

    /**
     * ファイルパラメータの送信ファイル名を返す(単数)。
     * 存在しない場合、nullを返す。
     */
    public String getSrcFilename(String paramname) {
        String[] sa = getSrcFilenameList(paramname);
        if (sa == null) {
            return null;
        }
        return sa[0];
    }

    /**
     * ファイルパラメータの受信ファイル名を返す。
     * 存在しない場合、nullを返す。
     */
    public String[] getReceiveFilenameList(String paramname) {
        return receivefilenameMap.get(paramname);
    }

    /**
     * ファイルパラメータの受信ファイル名を返す(単数)。
     * 存在しない場合、nullを返す。
     */
    public String getReceiveFilename(String paramname) {
        String[] sa = getReceiveFilenameList(paramname);
        if (sa == null) {
            return null;
        }
        return sa[0];
    }

    /**
     * 単一のテキストパラメータの値を返す。
     */
    public String getTextContents(String paramname) {
        Object[] oa = getContentsList(paramname);
        if (oa == null) {
            return null;
        }
        for (int i=0;i<oa.length;i++) {
            if (oa[i] instanceof String) {
                return (String)oa[i];
            }
        }
        return null;
    }

    /**
     * パラメータ名(on Request)を返す(not 保存されたパラメータ名)
     */
    public List<String> getParameterList() {
        List<String> list;
        synchronized (paramnamelist) {
            list = new ArrayList<String>(paramnamelist);
        }
        return list;
    }

    /**
     * 各種リストを消去する。
     */
    public void clear() {
        // Locks every collection in the fixed order that read also uses. Java monitors are
        // reentrant, so read can call clear while already holding these locks.
        synchronized (contentsMap) {
        synchronized (paramnamelist) {
        synchronized (fileparamnamelist) {
        synchronized (textparamnamelist) {
        synchronized (srcfilenameMap) {
        synchronized (receivefilenameMap) {
            contentsMap.clear();
            paramnamelist.clear();
            fileparamnamelist.clear();
            textparamnamelist.clear();
            srcfilenameMap.clear();
            receivefilenameMap.clear();
        }
        }
        }
        }
        }
        }
    }

    /**
     * 読み込んだファイルサーバ上から消去する
     */
    public void deleteAllFiles() {
        // Deletes each File value from disk but keeps the entries, so the getters still return the
        // deleted Files until clear or the next read. A failed delete is only logged at debug
        // level and does not stop the loop.
        synchronized (contentsMap) {
            for (Iterator<Object[]> i = contentsMap.values().iterator();i.hasNext();) {
                Object[] values = i.next();
                for (int j=0;j<values.length;j++) {
                    Object value = values[j];
                    if (value != null && value instanceof File) {
                        File file = (File)value;
                        if (!file.delete()) {
                            logger.debug("failed to delete " + file);
                        }
                        logger.debug("delete " + file);
                    }
                }
            }
        }
    }

    /**
     [ABSTRACT]
     指定されたHttpServletRequestがMultiPart形式(MIME)か判断する
     */
    public abstract boolean isMultipartContent(HttpServletRequest req);

    /**
     [ABSTRACT]
     MultiPartデータを読込む
     */
    protected abstract void readLocal(HttpServletRequest req, String charEncoding) throws Exception, IOException;

    /**
     * Uses the configured default encoding, which may be null.
     */
    public void read(HttpServletRequest req) throws Exception, IOException {
        read(req, getDefaultCharEncoding());
    }

    public void read(HttpServletRequest req,String charEncoding) throws Exception, IOException {
        // The flag is reset first, so isReadError reflects only this call.
        setReadError(false);
        try {
            synchronized (contentsMap) {
            synchronized (paramnamelist) {
            synchronized (fileparamnamelist) {
            synchronized (textparamnamelist) {
            synchronized (srcfilenameMap) {
            synchronized (receivefilenameMap) {
                // Clearing inside the same locks means no reader sees a mix of the previous
                // request's values and the new ones.
                clear();
                readLocal(req, charEncoding);
            }
            }
            }
            }
            }
            }
        } catch (Exception e) {
            if (logger.isDebugEnabled()) {
                logger.debug("read error", e);
            }
            // Marks the failure and rethrows the same exception. Anything stored before the
            // failure stays in the collections.
            setReadError(true);
            throw e;
        }
    }

    protected boolean checkMaxTextNum() {
        // True while another value may be stored. With the default limit 1, the first text value
        // sees size 0 < 1 and is allowed; once one is stored, 1 < 1 fails.
        return (getMaxTextNum() < 0 || textparamnamelist.size() < getMaxTextNum());
    }

    protected boolean checkMaxFileNum() {
        return (getMaxFileNum() < 0 || fileparamnamelist.size() < getMaxFileNum());
    }

    /**
     * Only records the name. storeTextValue and storeFileValue do not call this, so each caller
     * must record the name itself.
     */
    protected void storeParamname(String paramname) {
        paramnamelist.add(paramname);
    }

    /**
     * Appends s by copying the existing array into one a single element longer, so arrays handed
     * out earlier are never changed.
     */
    protected void storeTextValue(String paramname,String s) {
        textparamnamelist.add(paramname);
        Object[] oa = contentsMap.get(paramname);
        Object[] newoa;
        if (oa == null) {
            newoa = new Object[] {s};
        } else {
            int oalen = oa.length;
            newoa = new Object[oalen+1];
            System.arraycopy(oa,0,newoa,0,oalen);
            newoa[oalen] = s;
        }
        contentsMap.put(paramname, newoa);
    }

    protected void storeFileValue(String paramname,String filename,String srcfilename,File file) {
        // The parameter name is recorded once per file, which is the count checkMaxFileNum uses.
        fileparamnamelist.add(paramname);
        Object[] oa = contentsMap.get(paramname);
        Object[] newoa;
        if (oa == null) {
            newoa = new Object[] {file};
        } else {
            int oalen = oa.length;
            newoa = new Object[oalen+1];
            System.arraycopy(oa,0,newoa,0,oalen);
            newoa[oalen] = file;
        }
        contentsMap.put(paramname, newoa);
        // Source and received names are appended in the same call as the File, so index i of
        // getSrcFilenameList and getReceiveFilenameList describes the same upload.
        String[] sa = srcfilenameMap.get(paramname);
        String[] newsa;
        if (sa == null) {
            newsa = new String[] {srcfilename};
        } else {
            int salen = sa.length;
            newsa = new String[salen+1];
            System.arraycopy(sa,0,newsa,0,salen);
            newsa[salen] = srcfilename;
        }
        srcfilenameMap.put(paramname, newsa);
        sa = receivefilenameMap.get(paramname);
        if (sa == null) {
            newsa = new String[] {filename};
        } else {
            int salen = sa.length;
            newsa = new String[salen+1];
            System.arraycopy(sa,0,newsa,0,salen);
            newsa[salen] = filename;
        }
        receivefilenameMap.put(paramname, newsa);
    }

    /**
     * Gets a destination from getFilename, copies the stream into it with the size limit, and
     * returns the path as seen from the save directory as configured. Returns null when the name
     * is not accepted. It also returns null when the copy returns false and
     * isRemoveOverMaxFileSize asks for removal.
     */
    protected File saveFile(String filename, InputStream istream, long maxFileSize, boolean isRemoveOverMaxFileSize) throws Exception {
        File dstfile = getFilename(filename);
        // not an accepted filename
        if (dstfile == null) {
            return null;
        }
        File returndir = getSaveDirectory();
        File returnfile;
        if (returndir != null) {
            // Only the name part of dstfile is kept, so the result follows the save directory as
            // configured. That may be relative even when the file was written under the current
            // directory.
            returnfile = new File(returndir, dstfile.getName());
        } else {
            returnfile = dstfile;
        }

        logger.debug("save filename = " + dstfile.getName());

        boolean isSuccess;
        try {
            isSuccess = FileCopy.copyFile(istream, dstfile, maxFileSize);
        } catch (IOException e) {
            // A partly written file is removed before the IOException is passed on.
            if (!dstfile.delete()) {
                logger.debug("failed to delete(1) " + dstfile);
            }
            throw e;
        }
        // When the copy returns false but removal is not requested, the file is kept and still
        // returned.
        if (!isSuccess && isRemoveOverMaxFileSize) {
            if (!dstfile.delete()) {
                logger.debug("failed to delete(2) " + dstfile);
            }
            return null;
        }

        logger.debug("return filename = " + returnfile.getName());

        return returnfile;
    }

    /**
     * Maps an uploaded name to a destination File, creating the save directory if needed. Returns
     * null when the accept lists reject the name, or when the path would fall outside the save
     * directory. With useTempFile, File.createTempFile creates the file itself.
     */
    public File getFilename(String filename) throws IOException {
        if (isConvertAsciiFilename()) {
            filename = AsciiFilenameUtilities.encodeString(filename);
        }

        logger.debug("check filename = " + filename);
        if (!isAcceptSave(filename)) {
            return null;
        }
        File savedir = getSaveDirectory();
        if (savedir != null) {
            // A relative save directory is resolved against currentdir when that is set; otherwise
            // it stays relative to the process working directory.
            if (!savedir.isAbsolute()) {
                File currentdir = getCurrentDirectory();
                if (currentdir != null) {
                    savedir = new File(currentdir, savedir.toString());
                }
            }

            if (!savedir.exists()) {
                // A failed mkdirs is only logged, and later file creation or copying then meets
                // the missing directory.
                if (!savedir.mkdirs()) {
                    logger.debug("failed to mkdir, savedir=" + savedir);
                }
            }
        }

        String suffix = null;
        String tempfile_suffix = null;
        // The suffix is the last dot-separated token with a dot put in front, so a token "txt"
        // becomes ".txt". An empty token means no suffix.
        if (filename.indexOf(".") >= 0) {
            suffix = StringUtil.lastToken(filename, ".");
        }
        if (suffix == null || suffix.length() == 0) {
            suffix = null;
        } else {
            if (suffix.charAt(0) != '.') {
                suffix = "." + suffix;
            }
        }
        // keepSuffix makes temp files carry the uploaded extension instead of tempFileSuffix.
        if (isKeepSuffix()) {
            tempfile_suffix = suffix;
        } else {
            tempfile_suffix = getTempFileSuffix();
        }

        File dstfile;
        if (isUseTempFile()) {
            // A null savedir makes createTempFile use the system default temporary directory.
            dstfile = File.createTempFile(getTempFilePrefix(), tempfile_suffix, savedir);
        } else {
            if (savedir != null) {
                dstfile = new File(savedir,filename);
            } else {
                dstfile = new File(filename);
            }
            // Unless overriding is allowed, numbered names are tried until one is free. For
            // example, "a.txt" gives "a_1.txt", then "a_2.txt", and so on.
            if (dstfile.exists() && !isOverrideFilename()) {
                int count = 1;
                String _filename = (suffix!=null) ? filename.substring(0,filename.length() - suffix.length()) : filename;
                do {
                    String _filename0 = _filename + "_" + count + ((suffix!=null) ? suffix : "");

                    if (savedir != null) {
                        dstfile = new File(savedir,_filename0);
                    } else {
                        dstfile = new File(_filename0);
                    }

                    count++;
                } while (dstfile.exists());
            }
            // Both paths are compared after canonicalization, so a name containing "../" that
            // leaves the save directory is rejected.
            if (!isInsideDirectory(savedir, dstfile)) {
                logger.debug("not in save directory, filename=" + filename);
                return null;
            }
        }
        return dstfile;
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // With no save directory, the base is the canonical working directory. The trailing
        // separator stops a sibling such as "/data/up2" from matching the base "/data/up".
        String base = (dir != null ? dir : new File("")).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Set by read when clear or readLocal throws, and reset at the start of each read.
     */
    public boolean isReadError() {
        return isReadError;
    }

    protected void setReadError(boolean b) {
        isReadError = b;
    }
}
