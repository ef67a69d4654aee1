/*
 * Copies files from the target directory into dest, mirroring each source path under dest by
 * swapping the base directory's absolute path for dest. init rejects a blank dest and prepares the
 * destination root, processDirectory_before creates the mirrored directory for a source directory,
 * and processFile copies one file. Results are collected as paths relative to the base directory
 * in processedFileList or errorFileList, and isOverride decides what happens when a copy already
 * exists.
 */
package jp.dravovio.jfc.job;

import java.io.File;
import java.io.IOException;

import jp.dravovio.util.FileCopy;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * ファイルコピーTask
 *
 */
public class CopyFileTask extends FileProcessTask {

	/**
	 * コピー先ディレクトリ
	 */
	protected String dest;

	/**
	 * 同名ファイルが存在する場合上書きするか
	 *
	 */
	protected boolean isOverride = true;

	/**
	 * コピー元ディレクトリ取得 <blockquote>targetDirectoryを返す。</blockquote>
	 *
	 * @return コピー元ディレクトリ
	 */
	public String getSrc() {
		return targetDirectory;
	}

	/**
	 * コピー元ディレクトリセット <blockquote>targetDirectoryをセットする。</blockquote>
	 *
	 * @param src
	 *            コピー元ディレクトリ
	 */
	public void setSrc(String src) {
		this.targetDirectory = src;
	}

	/**
	 * コピー先ディレクトリ取得
	 *
	 * @return コピー先ディレクトリ
	 */
	public String getDest() {
		return dest;
	}

	/**
	 * コピー先ディレクトリセット
	 *
	 * @param dest
	 *            コピー先ディレクトリ
	 */
	public void setDest(String dest) {
		this.dest = dest;
	}

	/**
	 * 同名ファイルが存在する場合上書きするかチェック
	 *
	 * @return 上書きする
	 */
	public boolean getOverride() {
		return isOverride;
	}

	/**
	 * 同名ファイルが存在する場合上書きするかセット
	 *
	 * @param isOverride
	 *            上書きする
	 */
	public void setOverride(boolean isOverride) {
		this.isOverride = isOverride;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isIgnoreZeroSizeFile() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void init() {
		super.init();
		if (StringUtils.isBlank(dest)) {
			throw new TaskException("Failed. No destination is specified.");
		}
		// For a whole-directory copy without a wildcard, a missing dest is created and used
		// directly, while an existing dest gets the base directory's name appended, so copying
		// /data/in to an existing /backup writes into /backup/in; the changed dest is what later
		// path mapping uses.
		if (baseDirectory.isDirectory() && wildcard == null) {
			File destdir = new File(dest);
			if (!destdir.exists()) {
				destdir.mkdir();
			} else {
				dest += File.separator + baseDirectory.getName();
				destdir = new File(dest);
				destdir.mkdir();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getParameterMessage() {
		StringBuilder sb = new StringBuilder(super.getParameterMessage());
		sb.append(" src=" + targetDirectory + ",dest=" + dest + ",override="
				+ isOverride);
		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean processFile(File src) {
		boolean ret = false;
		File dest = createDestinationFile(src);

		// An existing target is skipped without record when overwriting is off and recorded as an
		// error when unwritable; if it is a directory, the copy goes inside it under the source
		// file's name.
		if (dest.exists()) {
			if (!isOverride) {
				return ret;
			} else if (!dest.canWrite()) {
				errorFileList.add(getFilenameWithoutBaseDirectory(src));
				return ret;
			}
			if (dest.isDirectory())
				dest = new File(dest.getAbsolutePath() + File.separator
						+ src.getName());
		}

		// An IOException records the file as an error; any other exception leaves the result false
		// with nothing recorded.
		try {
			FileCopy.copyFile(src, dest);
			String s = getFilenameWithoutBaseDirectory(src);
			processedFileList.add(s);
			ret = true;
		} catch (IOException e) {
			errorFileList.add(getFilenameWithoutBaseDirectory(src));
		} catch (Exception e) {
		} finally {
			return ret;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void processDirectory_before(File src) {
		File dest = createDestinationFile(src);
		// Only directories created here are listed as processed; existing ones are reused without
		// a record.
		if (!dest.exists()) {
			dest.mkdir();
			processedFileList.add(getFilenameWithoutBaseDirectory(src));
		}
	}

	/**
	 * コピー先ファイルオブジェクト生成
	 *
	 * @param src
	 *            コピー元ファイル
	 * @return コピー先ファイル
	 */
	private File createDestinationFile(File src) {
		// Maps by replacing the base path inside the source path, e.g. base /data/in, dest
		// /backup/in and source /data/in/a/b.txt give /backup/in/a/b.txt.
		String src_path = src.getAbsolutePath();
		String dest_path = StringUtil.replace(src_path,
				baseDirectory.getAbsolutePath(), dest);
		return new File(dest_path);

	}
}
