/*
 * Tracks the files attached to an upload run and writes their contents to disk. processStart must
 * run first: it builds the maps and, for each attachment name the monitor reports, creates a
 * destination file under the monitor's attachment directory, either a temporary file or one named
 * after the attachment. While rows are processed, addUseAttachment resolves a name against the
 * open data file's folder, marks it used and writes its content at once. processEnd then deletes
 * temporary files whose attachments were never used. Names are compared through
 * NormalizedFilename, so separators and "." or ".." segments do not matter.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jp.dravovio.jfc.app.CreateObjectHelper;
import jp.dravovio.util.AsciiFilenameUtilities;

import org.apache.log4j.Logger;

public class AttachmentFileMap {
	private static final Logger logger = Logger
		.getLogger(AttachmentFileMap.class);

	/**
	 * 添付ファイルを利用時に保存するか否か。
	 */
	private static final boolean SAVE_ATTACHMENTFILE_AT_USE = true;

	/**
	 * Source of the current and attachment directories, the attachment names, the open data file's
	 * name and each attachment's content stream.
	 */
	private AbstractDbUploadUpdateRunnableMonitor monitor;

	/**
	 * 一時ファイルを利用するか否か。
	 */
	private boolean useTempFile = true;

	/**
	 * 一時ファイルにサフィックスをつけるか否か。デフォルトはfalse。
	 */
	private boolean keepSuffix = false;

	/**
	 * 同じファイル名のファイルが存在する場合に上書きするか否か。
	 */
	private boolean overrideFilename = false;

	/**
	 * ファイル名をASCIIに変換するか否か。
	 */
	private boolean convertAsciiFilename = true;

	/**
	 * Passed to File.createTempFile, which rejects prefixes shorter than three characters.
	 */
	private String tempFilePrefix = "__multi";

	/**
	 * key:添付ファイル名 value:つくられたファイル
	 */
	private Map<String, File> attachmentFileMap;

	/**
	 * 利用した添付ファイル名
	 */
	private Set<NormalizedFilename> useattachmentSet;

	/**
	 * Maps a normalized name to its original name, which is the key into attachmentFileMap; an
	 * entry exists even when no file could be created for it.
	 */
	private Map<NormalizedFilename, String> normalizeFilenameMap;

	protected AttachmentFileMap(AbstractDbUploadUpdateRunnableMonitor monitor) {
		this.monitor = monitor;
	}

	/**
	 * use temporary file. default is true.
	 *
	 * @param b
	 */
	public void setUseTempFile(boolean b) {
		this.useTempFile = b;
	}

	/**
	 * keep suffix name at temporary file. default is false.
	 *
	 * @param b
	 */
	public void setKeepSuffix(boolean b) {
		this.keepSuffix = b;
	}

	public void setConvertAsciiFilename(boolean b) {
		convertAsciiFilename = b;
	}

	/**
	 * default is __multi. need setUseTempFile(true).
	 *
	 * @param s
	 */
	public void setTempFilePrefix(String s) {
		this.tempFilePrefix = s;
	}

	/**
	 * If true, override file.
	 *
	 * @param overrideFilename
	 */
	public void setOverrideFilename(boolean overrideFilename) {
		this.overrideFilename = overrideFilename;
	}

	public boolean isOverrideFilename() {
		return overrideFilename;
	}

	/**
	 * 利用時に添付ファイルを保存するか否か。常にtrue。
	 */
	public boolean isSaveAttachmentfileAtUse() {
		return true;
	}

	/**
	 * 添付ファイル名に対応するファイルを取得する。
	 */
	public File getAttachmentFile(String filename) {
		// Resolves the name the same way addUseAttachment does, then maps it through the original
		// name to its file. The result is not resolved against the current directory, and unknown
		// names give null.
		NormalizedFilename normfilename = createNormalizedFilenameForRelativePath(filename);
		if (normfilename == null)
			return null;

		// 元の添付ファイル名を取得
		String _filename = normalizeFilenameMap.get(normfilename);
		if (_filename == null)
			return null;

		return attachmentFileMap.get(_filename);
	}

	public void addUseAttachment(String filename) {
		NormalizedFilename normfilename = createNormalizedFilenameForRelativePath(filename);
		if (normfilename == null)
			return;

		// Only the first use of a name writes the file; later uses of the same normalized name do
		// nothing.
		if (!useattachmentSet.contains(normfilename)) {
			useattachmentSet.add(normfilename);
			if (isSaveAttachmentfileAtUse()) {
				// 出力する
				saveAttachmentFile(normfilename);
			}
		}
	}

	protected void processStart() {
		// The maps are created before any early return, so after a failed start, or one with no
		// directory, lookups just find nothing.
		useattachmentSet = new HashSet<NormalizedFilename>();
		attachmentFileMap = new HashMap<String, File>();
		normalizeFilenameMap = new HashMap<NormalizedFilename, String>();

		File currdir = this.monitor.getCurrentDir();
		File dir;
		try {
			dir = this.monitor.getAttachmentFileParentDir();
		} catch (IOException e) {
			logger.error("failed to save attachment file", e);
			return;
		}
		if (dir == null) {
			logger.debug("parentdir is null");
			return;
		}

		// 添付ファイル用親フォルダを作成する
		File parentdir = getCurrentFile(currdir, dir);
		// A failed mkdirs is only logged; file creation below then fails for each attachment with
		// an IOException, which is logged too.
		if (!parentdir.exists() && !parentdir.mkdirs()) {
			logger.error("failed to attachment parent dir " + parentdir);
		}

		// 添付ファイルごとに保存先ファイルを用意する
		Set<String> set = this.monitor.getAttachmentFilenameSet();
		for (String s : set) {
			// Registered before the file is made, so a name whose file creation fails still
			// normalizes to a known original.
			normalizeFilenameMap.put(new NormalizedFilename(s), s);

			try {
				File file = createAttachmentFile(currdir, dir, s);
				if (file == null)
					continue;

				// 作成したファイルを登録する
				attachmentFileMap.put(s, file);
			} catch (IOException e) {
				logger.error("failed to save attachment file", e);
			}
		}
	}

	/**
	 * 添付ファイルをチェックする。
	 *
	 * @param p
	 * @param modelId
	 * @return 添付ファイルがない場合はfalse
	 */
	public boolean checkFile(ActionParameter p, String modelId) {
		String key = "";
		// Requires processStart. With no created files it returns false without calling the
		// helper; otherwise it passes names and files as parallel arrays with an empty key.
		int len = this.attachmentFileMap.size();
		if (len == 0)
			return false;

		String fname[] = new String[len];
		Object file[] = new Object[len];

		Iterator<Map.Entry<String, File>> it = this.attachmentFileMap
			.entrySet().iterator();
		int cnt = 0;
		while (it.hasNext()) {
			Map.Entry<String, File> v = it.next();
			fname[cnt] = v.getKey();
			file[cnt] = v.getValue();
			cnt++;
		}

		return CreateObjectHelper.checkFile(p, fname, file, modelId, key);
	}

	/**
	 * 相対パスの場合はカレントディレクトリ基準のファイルを返す。
	 */
	private File getCurrentFile(File currdir, File file) {
		File file1;
		// Example: current dir /work and file att give /work/att; an absolute file or a null
		// current dir leaves the file as is.
		if (currdir == null || file.isAbsolute()) {
			file1 = file;
		} else {
			file1 = new File(currdir, file.toString());
		}

		return file1;
	}

	protected NormalizedFilename createNormalizedFilenameForRelativePath(
		String filename) {
		NormalizedFilename normfilename;
		// Relative names are resolved from the open data file's folder: open file data/in/rows.csv
		// and name ../img/a.png give data, img, a.png. Without an open file name, the attachment
		// is treated as top-level.
		if (NormalizedFilename.isAbsolute(filename)) {
			normfilename = new NormalizedFilename(filename);
		} else {
			NormalizedFilename parentfilename = null;
			if (monitor.getOpenFilename() == null) {
				// CSVファイルパスがわからないので、親フォルダがわからない
			} else {
				NormalizedFilename openfilename = new NormalizedFilename(
					monitor.getOpenFilename());
				parentfilename = openfilename.getParent();
			}

			if (parentfilename == null) {
				// 親フォルダが取得できないので、一番上のフォルダにあるとする
				normfilename = new NormalizedFilename(filename);
			} else {
				normfilename = new NormalizedFilename(parentfilename, filename);
			}
		}

		return normfilename;
	}

	/**
	 * 添付ファイル名の正規化(フォルダ名整理)クラス。 ../と./と区切り文字の処理を行う。
	 */
	protected static class NormalizedFilename {
		/**
		 * Segments of the path, free of separators and "." entries.
		 */
		List<String> filenames = new ArrayList<String>();
		boolean isAbsolute;

		public NormalizedFilename(String filename) {
			set(filename);
		}

		public NormalizedFilename(NormalizedFilename parent, String filename) {
			set(parent, filename);
		}

		/**
		 * Stores the given list itself rather than a copy; getParent passes a fresh one.
		 */
		NormalizedFilename(List<String> filenames, boolean isAbsolute) {
			this.filenames = filenames;
			this.isAbsolute = isAbsolute;
		}

		void set(String filename) {
			this.isAbsolute = _set(filename, this.filenames);
			// Runs after parsing, so "a/b/../c" becomes a, c.
			this.filenames = removeDotDotFolder(this.filenames);
		}

		private static boolean _set(String filename, List<String> filenames) {
			boolean isAbsolute = isAbsolute(filename);

			filenames.clear();

			// Splits on both / and \, so a\b/./c yields a, b, c.
			StringTokenizer stk = new StringTokenizer(filename.trim(), "\\/");
			if (!stk.hasMoreTokens())
				return isAbsolute;

			while (true) {
				String token = stk.nextToken();
				if (token.equals("") || token.equals(".")) {
					if (!stk.hasMoreTokens())
						return isAbsolute;
					continue;
				}

				filenames.add(token);

				if (!stk.hasMoreTokens())
					break;
			}
			return isAbsolute;
		}

		/**
		 * ..があればその直前のフォルダを1つ削除します。
		 *
		 * @param filenames
		 * @return
		 */
		private static List<String> removeDotDotFolder(List<String> filenames) {
			// A ".." with nothing before it is kept, so ../x stays .., x.
			ArrayList<String> newfilenames = new ArrayList<String>();
			for (String filename : filenames) {
				if (filename.equals("..")) {
					int size = newfilenames.size();
					if (size >= 1) {
						newfilenames.remove(size - 1);
						continue;
					}
				}
				newfilenames.add(filename);
			}

			return newfilenames;
		}

		void set(NormalizedFilename parent, String filename) {
			this.isAbsolute = _set(filename, this.filenames);
			// An absolute name ignores the parent; a relative one gets the parent's segments in
			// front and takes the parent's absoluteness.
			if (isAbsolute())
				return;

			if (parent == null)
				return;

			// relative path
			this.filenames.addAll(0, parent.filenames);
			this.isAbsolute = parent.isAbsolute;

			this.filenames = removeDotDotFolder(this.filenames);
		}

		static boolean isAbsolute(String filename) {
			if (filename == null)
				return false;
			filename = filename.trim();
			if (filename.length() == 0)
				return false;

			// Examples: /a and \a are absolute, as is c:; a, blank and null are not.
			char c = filename.charAt(0);
			if (c == '/' || c == '\\')
				return true;

			if (filename.length() < 2)
				return false;
			c = filename.charAt(1);
			if (c == ':') {
				return true; // e:/workspace
			} else
				return false; // relative path
		}

		public NormalizedFilename getParent() {
			// 親フォルダ名を取得する

			ArrayList<String> list = new ArrayList<String>();
			// A top-level or empty path has an empty parent, not null, so resolving a name against
			// it leaves the name unchanged.
			if (this.filenames.size() > 1) {
				for (int i = 0; i < this.filenames.size() - 1; i++) {
					list.add(this.filenames.get(i));
				}
			}
			return new NormalizedFilename(list, isAbsolute());
		}

		public boolean isAbsolute() {
			return isAbsolute;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof NormalizedFilename))
				return false;
			NormalizedFilename f = (NormalizedFilename) obj;
			// Equality and hashCode both use only segments and absoluteness, so a\b and ./a/b
			// match.
			return isAbsolute == f.isAbsolute && filenames.equals(f.filenames);
		}

		@Override
		public int hashCode() {
			return filenames.hashCode() + (isAbsolute ? 1 : 0);
		}
	}

	/*****************************
	 * attachment file
	 */
	protected void processEnd() {
		// 利用時に保存済みの場合は未使用ファイルを削除し、そうでなければここで保存する

		if (isSaveAttachmentfileAtUse()) {
			removeAttachmentFile();
		} else
			saveAttachmentFile();
	}

	protected File createAttachmentFile(File currdir, File dir, String filename)
		throws IOException {
		File file;
		// Temporary mode: the file is created in the resolved folder but returned relative to the
		// attachment directory. With keepSuffix, report.pdf gives a name ending in .pdf; otherwise
		// File.createTempFile uses .tmp.
		if (useTempFile) {
			File parentdir = getCurrentFile(currdir, dir);

			String ext = null;
			if (this.keepSuffix) {
				ext = getSuffix(filename);
			}

			File file1 = File.createTempFile(tempFilePrefix, ext, parentdir);

			// dir基準のファイルを返す
			file = new File(dir, file1.getName());
		} else {
			String name = filename;
			// Only / is treated as a folder separator here: a/b.txt is stored as b.txt, and a name
			// ending in / gives no file.
			int idx = filename.lastIndexOf('/');
			if (idx >= 0) {
				if (idx + 1 >= filename.length()) {
					// フォルダのみは無視する。
					return null;
				}

				name = filename.substring(idx + 1);
			}

			if (convertAsciiFilename) {
				// ファイル名をエンコードする
				name = AsciiFilenameUtilities.encodeString(name);
			}

			file = new File(dir, name);

			// Collision example: if b.txt exists, b_1.txt is tried, then b_2.txt, until a free
			// name is found; overrideFilename skips this step.
			if (getCurrentFile(currdir, file).exists() && !isOverrideFilename()) {
				// 既に存在しているファイル名である場合には、通し番号を割り振る
				int count = 1;
				String suffix = getSuffix(name);
				String _filename = (suffix == null) ? name : name.substring(0,
					name.length() - suffix.length());
				do {
					String _filename0 = _filename + "_" + (count)
						+ ((suffix == null) ? "" : suffix);
					file = new File(dir, _filename0);
					count++;
				} while (getCurrentFile(currdir, file).exists());
			}
			// Creates the empty file so that later names in this run see it as taken.
			getCurrentFile(currdir, file).createNewFile();
		}
		return file;
	}

	private String getSuffix(String filename) {
		// The suffix starts at the last dot after the last /: x.tar.gz gives .gz, and a.b/c gives
		// null.
		int idx1 = filename.lastIndexOf('.');
		int idx2 = filename.lastIndexOf('/');
		if (idx1 >= 0 && idx1 > idx2) {
			return filename.substring(idx1);
		} else {
			return null;
		}
	}

	protected void removeAttachmentFile() {
		if (this.attachmentFileMap == null)
			return; // ないときもある。そのときは添付ファイル数0

		File currdir = this.monitor.getCurrentDir();

		// Each created file is checked against the used set by removeAttachmentFile(String, File).
		for (Map.Entry<String, File> entry : this.attachmentFileMap.entrySet()) {
			String filename = entry.getKey();
			File file1 = entry.getValue();

			File file = getCurrentFile(currdir, file1);

			removeAttachmentFile(filename, file);
		}
	}

	/**
	 * 利用されていない添付ファイルの場合、一時ファイルを削除する。
	 *
	 * @param filename
	 *            key, normalized filename (String e.g. sample1.txt)
	 * @param file
	 *            value, Java File Object
	 * @return true:not process, false:process
	 */
	protected boolean removeAttachmentFile(String filename, File file) {
		// 利用されていない添付ファイルはとばす

		if (!useattachmentSet.contains(new NormalizedFilename(filename))) {
			// 処理されていないファイルは保存せず一時ファイル削除
			logger.debug("No useattachmentSet " + filename);
			// Only temporary files are deleted; a named file from createAttachmentFile is left in
			// place. A failed delete is only logged.
			if (useTempFile) {
				logger.debug("Remove temporary file " + file.toString());
				if (!file.delete()) {
					logger.debug("Failed to remove temporary file "
						+ file.toString());
				}
			}
			// True tells saveAttachmentFile to skip this entry.
			return true;
		}

		return false;
	}

	/**
	 * 利用された添付ファイルをファイルとして保存する
	 */
	protected void saveAttachmentFile() {
		if (this.attachmentFileMap == null)
			return; // 添付なし

		File currdir = this.monitor.getCurrentDir();

		// Single pass: unused entries are handled by removeAttachmentFile and skipped, and used
		// ones are written.
		for (Map.Entry<String, File> entry : this.attachmentFileMap.entrySet()) {
			String filename = entry.getKey();
			File file1 = entry.getValue();

			File file = getCurrentFile(currdir, file1);

			if (removeAttachmentFile(filename, file))
				continue;

			saveAttachmentFile(filename, file);
		}
	}

	/**
	 * @param normfilename
	 *            NormalizedFilename(original file name/path)
	 */
	protected void saveAttachmentFile(NormalizedFilename normfilename) {
		// Two lookups, normalized name to original name and then original name to file; a miss in
		// either is logged and nothing is written.
		String _filename = normalizeFilenameMap.get(normfilename);
		if (_filename == null) {
			logger.debug("nothing normfilename in normalizeFilenameMap. "
				+ normfilename);
			return;
		}

		File currdir = this.monitor.getCurrentDir();

		File file1 = attachmentFileMap.get(_filename);
		if (file1 == null) {
			logger.debug("nothing _filename in attachmentFileMap. " + _filename
				+ ", " + normfilename);
			return;
		}

		File file = getCurrentFile(currdir, file1);

		saveAttachmentFile(_filename, file);
	}

	/**
	 * 添付ファイルの内容をファイルに書き出す。
	 */
	protected void saveAttachmentFile(String filename, File file) {
		InputStream istream = null;
		OutputStream ostream = null;

		try {

			byte[] buf = new byte[1024];
			istream = this.monitor.getAttachmentInputStream(filename);

			ostream = new FileOutputStream(file);

			int i;

			// Copies in 1024-byte chunks until read returns -1; FileOutputStream truncates the
			// target file first.
			while ((i = istream.read(buf)) >= 0) {
				ostream.write(buf, 0, i);
			}

			logger.debug("Success to write attachment file " + filename + " to "
				+ file);
		} catch (IOException e) {
			// The caller is not told, and the partial file stays.
			logger.error("Failed to write attachment file " + filename + " to "
				+ file, e);
		} finally {
			// Each stream is closed on its own, so a failure closing the input still lets the
			// output close.
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException e) {
					logger.error("Failed to close input stream", e);
				}
			}
			if (ostream != null) {
				try {
					ostream.close();
				} catch (IOException e) {
					logger.error("Failed to close output stream", e);
				}
			}
		}
	}
}
