/*
 * Keeps track of the files tied to one id: the source paths, the paths sent out, and the form
 * parameters of uploads. Each upload parameter key maps to its original filenames and, by index,
 * to the stored files. addSendFilename fills the key maps from a multipart form. The getters turn
 * those maps into JSON with file sizes. The delete methods remove files from disk as the delete
 * mode chooses, and release deletes the sent files. The public methods that change or read the
 * lists hold the instance lock, except deleteFilenameList and checkFile.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.app.CreateObjectHelper;
import jp.dravovio.util.MultiPartForm;

import org.apache.log4j.Logger;

public class FilenameList implements Releasable, Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(FilenameList.class);
	/**
	 * Mutable through setDefaultDeleteTargetMode but read only in the constructor, so a change
	 * affects only lists created afterwards.
	 */
	private static FilenameListDeleteMode DEFAULT_DELETE_TARGET_MODE = FilenameListDeleteMode.SendFileOnly;
	private FilenameListDeleteMode delete_target_mode;
	private String id;
	
	private List srcfilenamelist = new ArrayList();
	private List sendfilenamelist = new ArrayList();
	/**
	 * Parameter key to original filenames, or to plain values for non-file parameters; insertion
	 * order decides the JSON order until deleteUnsavedFilenameList replaces it with a HashMap.
	 */
	private Map<String, Object[]> srcfilenamemap = new LinkedHashMap<String, Object[]>();
	/**
	 * Parameter key to stored File objects, aligned by index with the filenames under the same key
	 * in srcfilenamemap; used only to compute sizes.
	 */
	private Map<String, Object[]> contentsmap = new HashMap<String, Object[]>();
	
	public static FilenameList create(String id) {
		return create(id, null);
	}
	
	public static FilenameList create(String id, FilenameListDeleteMode delete_target_mode) {
		return new FilenameList(id, delete_target_mode);
	}
	
	private FilenameList(String id, FilenameListDeleteMode delete_target_mode) {
		this.id = id;
		// A null mode takes the default current at construction time.
		if (delete_target_mode == null) {
			delete_target_mode = DEFAULT_DELETE_TARGET_MODE;
		}
		this.delete_target_mode = delete_target_mode;
	}
	
	public static void setDefaultDeleteTargetMode(FilenameListDeleteMode delete_target_mode) {
		DEFAULT_DELETE_TARGET_MODE = delete_target_mode;
	}
	
	public static FilenameListDeleteMode getDefaultDeleteTargetMode() {
		return DEFAULT_DELETE_TARGET_MODE;
	}

	/**
	 * 元ファイルのパス一覧を追加する
	 * @param srcfilenamelist 元ファイルのパスリスト
	 */
	synchronized public void addSrcFilenameList(List srcfilenamelist) {
		this.srcfilenamelist.addAll(srcfilenamelist);
	}
	
	/**
	 * 送信するファイルのパス一覧を追加する
	 * @param sendfilenamelist 送信するファイルのパスリスト
	 */
	synchronized public void addSendFilenameList(List sendfilenamelist) {
		this.sendfilenamelist.addAll(sendfilenamelist);
	}
	
	/**
	 * Adds the form's uploaded files to the send list, then collects per-parameter entries into a
	 * fresh map, merges that map into the instance maps and returns it.
	 */
	synchronized public Map<String, Object[]> addSendFilename(ActionParameter p, MultiPartForm multi) {
		addSendFilenameList(multi.getFileList());
		Iterator<String> it = multi.getParameterList().iterator();
		Map<String, Object[]> map = new LinkedHashMap<String, Object[]>();
		Map<String, Object[]> map_jshfilename = new HashMap<String, Object[]>();
		Set<String> processedkeys = new HashSet<String>();
		while (it.hasNext()) {
			String key = it.next();
			if (key.startsWith("action_")) {
				//システムパラメータは無視
				continue;
			}
			if (key.equals("uploadType")) {
				Object[] contentsList = multi.getContentsList(key);
				if (contentsList != null && contentsList.length > 0) {
					logger.debug("uploadType: " + contentsList[0]);
				}
				continue;
			}
			String key1 = key;
			// Array-style keys lose their trailing "s[]", so "files[]" becomes "file" and shares
			// key1 with a plain "file" parameter; only the first of the two forms seen is
			// processed.
			if (key.endsWith("s[]")) {
				key1 = key.substring(0, key.length() - 3);
			}
			if (processedkeys.contains(key1)) {
				continue;
			}
			processedkeys.add(key1);
			String[] filenamelist = multi.getSrcFilenameList(key);
			if (filenamelist != null) {
				Object[] files = multi.getContentsList(key);
				if ((filenamelist.length != 0) && (files.length != 0)) {
					// File entries are recorded only when the first content is a File; a true
					// result from checkFile keeps the key out of both maps.
					if (files[0] instanceof File) {
						//key1に対する別パラメータがあるか || メモファイルのチェック
						if (map.containsKey(key1) || (!checkFile(p, filenamelist, files, key1))) {
							map.put(key1, filenamelist);
							map_jshfilename.put(key1, files);
						}
					}
				}
			} else {
				// Non-file parameters keep their raw values under key1 and get no contents entry,
				// so their JSON size is 0.
				map.put(key1, multi.getContentsList(key));
			}
		}
		// putAll overwrites, so a key uploaded again replaces its earlier filenames and files.
		srcfilenamemap.putAll(map);
		contentsmap.putAll(map_jshfilename);
		return map;
	}
	
	//メモファイルのチェック
	public boolean checkFile(ActionParameter p, String[] fname, Object[] file, String key) {
		// Delegates to CreateObjectHelper, adding this list's id so the check is scoped to it.
		return CreateObjectHelper.checkFile(p, fname, file, this.id, key);
	}
	
	/**
	 * ファイル情報の一覧をJSON用オブジェクトで取得する
	 * @param keyset リクエストされたファイルパスのパラメータキーのリスト（nullを指定すると全件)
	 */
	synchronized public List<Map<String, Object>> getSrcFilenameJsonObj(Set<String> keyset) {
		// Builds one map per filename: both "file" and "name" hold the filename, and "size" comes
		// from the contents entry at the same index. Keys absent from srcfilenamemap are skipped,
		// and a null keyset means every key.
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (keyset == null) {
			keyset = srcfilenamemap.keySet();
		}
		Iterator<String> it = keyset.iterator();
		while (it.hasNext()) {
			String k = it.next();
			Object[] va = (Object[])srcfilenamemap.get(k);
			if (va == null) continue;
			Object[] va2 = (Object[])contentsmap.get(k);
			for (int i = 0; i < va.length; i++) {
				Object v = va[i];
				Object v2 = null;
				if (va2 != null && i < va2.length) {
					v2 = va2[i];
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("file", v);
				map.put("name", v);
				map.put("size", getFileSize(v, v2));
				list.add(map);
			}
	    }
		return list;
	}
	
	/**
	 * ファイル情報の一覧をJSON文字列で取得する
	 * @param keyset リクエストされたファイルパスのパラメータキーのリスト（nullを指定すると全件)
	 */
	synchronized public String getSrcFilenameJson(Set<String> keyset) {
		// Same output as getSrcFilenameJsonObj, as text. Only backslash and double quote are
		// escaped, so C:\a"b is written as C:\\a\"b.
		if (keyset == null) {
			keyset = srcfilenamemap.keySet();
		}
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		boolean isfirst = true;
		Iterator<String> it = keyset.iterator();
		while (it.hasNext()) {
			String k = it.next();
			Object[] va = (Object[])srcfilenamemap.get(k);
			if (va == null) continue;
			Object[] va2 = (Object[])contentsmap.get(k);
			for (int i = 0; i < va.length; i++) {
				Object v = va[i];
				Object v2 = null;
				if (va2 != null && i < va2.length) {
					v2 = va2[i];
				}
				//keyが同じで複数あるケース有り。
				if (!isfirst) {
					sb.append(",");
				} else {
					isfirst = false;
				}
				String fn = v.toString().replace("\\", "\\\\").replace("\"", "\\\"");
				sb.append("{");
				sb.append("\"file\":\"");
				sb.append(fn);
				sb.append("\",\"name\":\"");
				sb.append(fn);
				sb.append("\",\"size\":");
				sb.append(getFileSize(v, v2));
				sb.append("}");
			}
	    }
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Only the second argument decides the size, as a String path or a File. Anything else,
	 * including null, gives 0, and File.length gives 0 for a missing file.
	 */
	private long getFileSize(Object filename, Object jshfilename) {
		File file = null;
		if (jshfilename instanceof String) {
			file = new File((String)jshfilename);
		} else if (jshfilename instanceof File) {
			file = (File)jshfilename;
		} else {
			return 0;
		}
		return file.length();
	}
	
	synchronized public Object[] getSrcFilename() {
		return srcfilenamelist.toArray(new Object[0]);
	}

	synchronized public Object[] getSendFilename() {
		return sendfilenamelist.toArray(new Object[0]);
	}
	
	/**
	 * Returns the live internal map, so a caller's edits change this list.
	 */
	synchronized public Map<String, Object[]> getSrcFilenameMap() {
		return srcfilenamemap;
	}
	
	synchronized public Map<String, Object[]> getContentsMap() {
		return contentsmap;
	}
	
	synchronized public void removeParameter(String key) {
		srcfilenamemap.remove(key);
		contentsmap.remove(key);
	}
	
	/**
	 * 送信ファイル一覧のファイルを削除し、送信ファイル一覧を初期化する
	 */
	synchronized public void deleteSendFilenameList() {
		if (logger.isDebugEnabled()) {
			logger.debug("deleteSendFilenameList");
			logger.debug("srcfilenamelist=" + srcfilenamelist);
			logger.debug("sendfilenamelist=" + sendfilenamelist);
		}
		// The field gets a fresh list before deleting, so the old entries are detached and later
		// adds go to the new list.
		List sendfilenamelist = this.sendfilenamelist;
		this.sendfilenamelist = new ArrayList();
		_deleteFilenameList(sendfilenamelist);
	}

	/**
	 * 保存可能ファイルは残してファイル一覧を削除し、すべての内部一覧を初期化する
	 * @param savefilenamelist 保存可能ファイルのパスリスト
	 */
	synchronized public void deleteUnsavedFilenameList(List savefilenamelist) {
		if (logger.isDebugEnabled()) {
			logger.debug("deleteUnsavedFilenameList " + savefilenamelist);
			logger.debug("srcfilenamelist=" + srcfilenamelist);
			logger.debug("sendfilenamelist=" + sendfilenamelist);
		}
		List srcfilenamelist = this.srcfilenamelist;
		this.srcfilenamelist = new ArrayList();
		List sendfilenamelist = this.sendfilenamelist;
		this.sendfilenamelist = new ArrayList();
		// All four structures are reset whatever the mode; only the files on disk depend on it.
		srcfilenamemap = new HashMap<String, Object[]>();
		contentsmap = new HashMap<String, Object[]>();
		Set deletefilenamelist = new HashSet();
		//設定に応じて削除一覧を取得
		if (delete_target_mode == FilenameListDeleteMode.SendFileOnly) {
			deletefilenamelist.addAll(sendfilenamelist);
		} else if (delete_target_mode == FilenameListDeleteMode.UnsavedFile) {
			deletefilenamelist.addAll(srcfilenamelist);
			deletefilenamelist.addAll(sendfilenamelist);
		}
		//保存リストに含まれない物だけ削除リストとする
		deletefilenamelist.removeAll(savefilenamelist);
		_deleteFilenameList(deletefilenamelist);
	}
	
	/**
	 * ファイル一覧のみ削除する
	 * @param srcfilenamelist
	 */
	public void deleteFilenameList(Collection srcfilenamelist) {
		// Acts only in UnsavedFile mode and leaves the internal lists untouched.
		if (delete_target_mode == FilenameListDeleteMode.UnsavedFile) {
			_deleteFilenameList(srcfilenamelist);
		}
	}

	private static void _deleteFilenameList(Collection col) {
		Iterator it = col.iterator();
		while (it.hasNext()) {
			File f = null;
			Object o = it.next();
			// Accepts File or String paths; other types are logged and skipped, and a failed
			// delete is only logged.
			if (o instanceof File) {
				f = (File)o;
			} else if (o instanceof String) {
				f = new File((String)o);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("unknown type " + o);
				}
				continue;
			}
			if (!f.delete()) {
				if (logger.isDebugEnabled()) {
					logger.debug("failed delete " + f);
				}
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("delete " + f);
				}
			}
		}
	}
	
	@Override
	public void release() {
		// Only the sent files are removed on release; source files stay.
		deleteSendFilenameList();
	}
}
