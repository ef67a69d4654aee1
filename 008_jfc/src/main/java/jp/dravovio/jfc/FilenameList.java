/*
 * Tracks, per upload tag id, the client-side file names and server-side temporary files from
 * multipart requests, so they can be reported back as JSON and the temporary files deleted later.
 * addSendFilename records every uploaded temporary file for deletion, then fills the key-to-names
 * and key-to-files maps with the entries that pass checkFile. The delete mode is fixed at
 * construction from the class-wide default. It decides whether deleteUnsavedFilenameList removes
 * only newly sent files or also client-listed files that are not being saved. Methods that read or
 * replace the held lists and maps are synchronized on the instance.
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
import java.util.stream.Collectors;

import jp.dravovio.jfc.app.CreateObjectHelper;
import jp.dravovio.util.MultiPartForm;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 各種ファイル名情報を保持するクラス。
 *
 */
public class FilenameList implements Releasable, Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LogManager.getLogger(FilenameList.class);

	/**
	 * Shared by all instances and read only in the constructor, so a change affects lists created
	 * afterwards, not existing ones.
	 */
	private static FilenameListDeleteMode DEFAULT_DELETE_TARGET_MODE=FilenameListDeleteMode.SendFileOnly;

	/**
	 * Entries beginning with this prefix are never turned into files to delete, nor do they
	 * protect any file from deletion.
	 */
	public static final String JFCFILESTATUS_HEADER = "jfcfilestatus:";	// DBファイル(既存ファイル)用ヘッダ
	private FilenameListDeleteMode delete_target_mode;

	private String id;	// タグのID
	private List<String> srcfilenamelist = new ArrayList<String>();	// 元ファイル名(既存ファイル+新規ファイル) (クライアント側のファイル名)
	private List<File> sendfilenamelist = new ArrayList<File>(); // アップロードされたファイル名(新規ファイルのみ)
	/**
	 * Keeps insertion order only until deleteUnsavedFilenameList replaces it with a plain HashMap.
	 */
	private Map<String, Object[]> srcfilenamemap = new LinkedHashMap<String, Object[]>(); // タグ名と元ファイル名のMap(クライアント側のファイル名)(既存ファイル+新規ファイル)
	/**
	 * For each key the array lines up index by index with the names in srcfilenamemap, which is
	 * how the JSON methods find each file's size.
	 */
	private Map<String, Object[]> contentsmap = new HashMap<String, Object[]>(); // タグ名とアップロードされたファイルのMap(業務側でファイルアップロードを受け取るためのMap)(新規ファイルのみ)


	/**
	 * 各種ファイル名情報を保持するクラスを作成する。
	 * @param id タグのID
	 */
	public static FilenameList create(String id) {
		return create(id, null);
	}

	/**
	 * 各種ファイル名情報を保持するクラスを作成する。
	 * @param id   タグのID
	 * @param delete_target_mode 削除対象
	 */
	public static FilenameList create(String id, FilenameListDeleteMode delete_target_mode) {
		return new FilenameList(id, delete_target_mode);
	}

	private FilenameList(String id, FilenameListDeleteMode delete_target_mode) {
		this.id = id;
		// A null mode falls back to the class-wide default as it stands at this moment.
		if(delete_target_mode == null) {
			delete_target_mode = DEFAULT_DELETE_TARGET_MODE;
		}
		this.delete_target_mode = delete_target_mode;
	}

	/**
	 * ファイルの削除対象のデフォルトを変更する。
	 * <ul>
	 * <li>SendFileOnly ,,, 新規にアップロードされたファイルのみを破棄(=削除)対象とする</li>
	 * <li>UnsavedFile ,,, 保存対象のファイル以外を破棄(=削除)対象とする</li>
	 * </ul>
	 */
	public static void setDefaultDeleteTargetMode(FilenameListDeleteMode delete_target_mode) {
		DEFAULT_DELETE_TARGET_MODE = delete_target_mode;
	}

	public static FilenameListDeleteMode getDefaultDeleteTargetMode() {
		return DEFAULT_DELETE_TARGET_MODE;
	}

	public synchronized void addSrcFilenameList(List<String> srcfilenamelist) {
		this.srcfilenamelist.addAll(srcfilenamelist);
	}

	public synchronized void addSendFilenameList(List<File> sendfilenamelist) {
		this.sendfilenamelist.addAll(sendfilenamelist);
	}

	/**
	 * ファイルアップロード情報を登録する。
	 * @param p ActionParameter
	 * @param multi Httpリクエスト(multipartボディ)情報
	 */
	public synchronized Map<String, Object[]> addSendFilename(ActionParameter p, MultiPartForm multi) {
		// Every uploaded temporary file is queued for deletion before validation, so files
		// rejected below are still removed by release.
		addSendFilenameList(multi.getFileList());
		Iterator<String> it = multi.getParameterList().iterator();
		// Httpリクエストのtypeがfileの場合のサーバー側でのアップロードファイル情報
		Map<String, Object[]> map = new LinkedHashMap<String, Object[]>();
		Map<String, Object[]> map_jshfilename = new HashMap<String, Object[]>();
		Set<String> processedkeys = new HashSet<String>();
		while( it.hasNext() ) {
			String key = it.next();
			if(key.startsWith("action_")) {
				continue;
			}
			if(key.equals("uploadType")) {
				Object[] contentsList = multi.getContentsList(key);
				if (contentsList != null && contentsList.length > 0){
					logger.debug("uploadType: " + contentsList[0]);
				}
				continue; // ファイルアップロードタグの形態情報(field / file)を読み飛ばす
			}
			String key1 = key;
			// A multi-file parameter name is folded to its base, e.g. "photos[]" becomes "photo",
			// and processedkeys keeps the plural and singular forms from being handled twice.
			if( key.endsWith("s[]") ) {
				key1 = key.substring(0, key.length()-3);
			}
			if (processedkeys.contains(key1)) {
				continue;
			}
			processedkeys.add(key1);
			String[] filenamelist = multi.getSrcFilenameList(key);
			if (filenamelist != null) {
				// ファイル
				Object[] files = multi.getContentsList(key);
				if (filenamelist.length == 0) {
					continue;
				}
				// Names with no contents, or contents that are not files, are skipped and recorded
				// nowhere.
				if(files.length == 0 || !(files[0] instanceof File)) {
					continue;
				}
				// checkFile returns true on an error, so a failing key is left out of both maps.
				if (!map.containsKey(key1) && checkFile(p, filenamelist, files, key1)) {
					continue;
				}

				map.put(key1, filenamelist);
				map_jshfilename.put(key1, files);
			} else {
				// A non-file parameter is stored with its values in place of file names and gets
				// no contentsmap entry, so its reported size is 0.
				map.put(key1, multi.getContentsList(key));
			}
		}
		// A later call with the same key replaces the earlier entry.
		this.srcfilenamemap.putAll(map);
		this.contentsmap.putAll(map_jshfilename);
		return map;
	}
	/**
	 * ファイルサイズ及びタイプのチェック
	 * @param p ActionParameter
	 * @param fname クライアント側のアップロードファイル名リスト
	 * @param file サーバー側でのアップロードファイルリスト
	 * @param key アップロードタグのパラメータkey
	 * @return true ... error
	 * @return false ... OK
	 */
	public boolean checkFile(ActionParameter p, String[] fname, Object[] file, String key) {
		return CreateObjectHelper.checkFile(p, fname, file, id, key);
	}
	/**
	 * 保持しているアップロードファイル情報を取得する。
	 * @param keyset 取得対象のキーのセット。nullの場合全てを対象とする。
	 */
	public synchronized List<Map<String, Object>> getSrcFilenameJsonObj(Set<String> keyset) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// A null key set means every key held; requested keys with no entry are skipped.
		if (keyset == null){
			keyset = this.srcfilenamemap.keySet();
		}
		for (String k : keyset) {
			Object[] va = this.srcfilenamemap.get(k);
			if (va == null){
				continue;
			}
			Object[] va2 = this.contentsmap.get(k);
			for (int i = 0; i < va.length; i++) {
				Object v = va[i];
				Object v2 = null;
				if (va2 != null && i < va2.length) {
					v2 = va2[i];
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("file", v);
				// The same value serves as file and name; size comes from the contentsmap entry at
				// the same index, or 0 when there is none.
				map.put("name", v);
				map.put("size", getFileSize(v, v2));
				list.add(map);
			}
		}
		return list;
	}


	/**
	 * 保持しているアップロードファイル情報をJSON文字列で取得する。
	 * @param keyset 取得対象のキーのセット。nullの場合全てを対象とする。
	 */
	public synchronized String getSrcFilenameJson(Set<String> keyset) {
		if (keyset == null){
			keyset = this.srcfilenamemap.keySet();
		}
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		boolean isfirst=true;
		for(String k : keyset) {
			Object[] va = this.srcfilenamemap.get(k);
			if (va == null){
				continue;
			}
			Object[] va2 = this.contentsmap.get(k);
			for (int i = 0; i < va.length; i++) {
				Object v = va[i];
				Object v2 = null;
				if (va2 != null && i < va2.length) {
					v2 = va2[i];
				}
				if(!isfirst) {
					sb.append(",");
				} else {
					isfirst=false;
				}
				// Backslashes are doubled before quotes are escaped, so the backslash added for a
				// quote is not doubled again; e.g. a\b"c becomes a\\b\"c.
				String fn = v.toString().replace("\\", "\\\\").replace("\"", "\\\"");
				sb.append("{\"file\":\""); 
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
	 * A String is taken as a path and a File is used directly; anything else, including null,
	 * gives 0, and File.length also gives 0 for a file that does not exist.
	 */
	private long getFileSize(Object filename, Object jshfilename) {
		File file;
		if (jshfilename instanceof String) {
			file = new File((String)jshfilename);
		} else if(jshfilename instanceof File){
			file = (File)jshfilename;
		} else {
			return 0;
		}
		return file.length();
	}
	public synchronized Object[] getSrcFilename() {
		return this.srcfilenamelist.toArray(new Object[0]);
	}

	public synchronized Object[] getSendFilename() {
		return this.sendfilenamelist.toArray(new Object[0]);
	}

	public synchronized Map<String, Object[]> getSrcFilenameMap() {
		// Returns the held map itself, so changes made by the caller alter this instance's state.
		return this.srcfilenamemap;
	}
	public synchronized Map<String, Object[]> getContentsMap() {
		return this.contentsmap;
	}

	/**
	 * 特定のファイルアップロードパラメータをファイル削除対象から外す。(元のファイル名情報の削除)
	 * @param key ファイルアップロードの送信パラメータ名
	 */
	public synchronized void removeParameter(String key) {
		// Dropping the key removes it from the JSON reports but not from the file lists used for
		// deletion.
		this.srcfilenamemap.remove(key);
		this.contentsmap.remove(key);
	}

	/**
	 * 今まで保持しているファイル名情報を削除する。
	 */
	public synchronized void deleteSendFilenameList() {
		if (logger.isDebugEnabled()) {
			logger.debug("deleteSendFilenameList");
			logger.debug("srcfilenamelist=" + srcfilenamelist);
			logger.debug("sendfilenamelist=" + sendfilenamelist);
		}
		// The field is swapped for a new list before deleting, so a later call will not retry the
		// same files; the name list and maps are kept.
		List<File> sendfilenamelist = this.sendfilenamelist;
		this.sendfilenamelist = new ArrayList<File>();
		_deleteFilenameList(sendfilenamelist);
	}


	/**
	 * 今まで保持しているファイル名情報を削除する。(新たにファイルDB登録されない一時ファイルを削除する)
	 * @param savefilenamelist DB登録対象のファイルリスト
	 */
	public synchronized void deleteUnsavedFilenameList(List<String> savefilenamelist) {
		/*
		 * SendFileOnly: sendfilenamelistのファイルを削除対象とする
		 * UnsavedFile: srcfilenamelist(jfcfilestatus:で始まるものを除く)及びsendfilenamelistのファイルを削除対象とする
		 * savefilenamelist内(jfcfilestatus:で始まるものを除く)は削除対象外
		 */
		if (logger.isDebugEnabled()) {
			logger.debug("deleteUnsavedFilenameList "+ savefilenamelist);
			logger.debug("srcfilenamelist=" + srcfilenamelist);
			logger.debug("sendfilenamelist=" + sendfilenamelist);
		}
		List<String> srcfilenamelist = this.srcfilenamelist;
		this.srcfilenamelist = new ArrayList<String>();
		List<File> sendfilenamelist = this.sendfilenamelist;
		this.sendfilenamelist = new ArrayList<File>();

		// All four holders are reset, so after this call the instance reports no files, whatever
		// the mode.
		this.srcfilenamemap = new HashMap<String, Object[]>();
		this.contentsmap = new HashMap<String, Object[]>();
		HashSet<File> deletefilenamelist = new HashSet<File>();

		if(delete_target_mode == FilenameListDeleteMode.SendFileOnly) {
			deletefilenamelist.addAll(sendfilenamelist);
		} else if(delete_target_mode == FilenameListDeleteMode.UnsavedFile) {
			deletefilenamelist.addAll(srcfilenamelist.stream().filter(fn->!fn.startsWith(JFCFILESTATUS_HEADER)).map(fn->new File(fn)).collect(Collectors.toList()));
			deletefilenamelist.addAll(sendfilenamelist);
		}
		// Protection compares File objects by pathname, so a saved entry only protects a candidate
		// written with the same path. Example: UnsavedFile with source names ["jfcfilestatus:1",
		// "/tmp/a"], sent [/tmp/b] and save list ["/tmp/a"] deletes only /tmp/b.
		deletefilenamelist.removeAll(savefilenamelist.stream().filter(fn->!fn.startsWith(JFCFILESTATUS_HEADER)).map(fn->new File(fn)).collect(Collectors.toList()));
		_deleteFilenameList(deletefilenamelist);
	}

	/**
	 * 削除対象がUnsavedFileの場合、指定されたファイルを削除する
	 * @param srcfilenamelist 削除対象のファイルリスト
	 */
	public void deleteFilenameList(Collection<String> srcfilenamelist) {
		// Outside UnsavedFile mode nothing is deleted; the held lists are never changed by this
		// method.
		if(delete_target_mode == FilenameListDeleteMode.UnsavedFile) {
			List<File> list = srcfilenamelist.stream().filter(fn->!fn.startsWith(JFCFILESTATUS_HEADER)).map(fn->new File(fn)).collect(Collectors.toList());
			_deleteFilenameList(list);
		}
	}

	private static void _deleteFilenameList(Collection<File> col) {
		for(File f : col) {
			logger.info("file " + f);
			// A failed delete is only logged at debug level, and the loop continues with the next
			// file.
			if (f.delete()) {
				if (logger.isDebugEnabled()) {
					logger.debug("delete " + f);
				}
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("failed delete " + f);
				}
			}
		}
	}
	/**
	 * DB登録されない一時的なアップロードファイルを削除する
	 */
	public void release() {
		// Only newly sent temporary files are deleted here, whatever the delete mode.
		deleteSendFilenameList();
	}
}
