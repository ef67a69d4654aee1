/*
 * Zips each file or directory passed to processFile or processDirectory into a sibling archive
 * named after its absolute path plus ".zip", then records its name relative to baseDirectory in
 * processedFileList or errorFileList. Both methods open the output stream and hand the writing to
 * archiveFile0, either directly or through the recursive archiveDirectory. They return true only
 * when writing and closing both succeed. Sources are removed only when isRemoveAfterZipProcess is
 * set and only after a successful archive; inside a directory, each child is removed right after
 * it is written. init must run before any entry is written, because archiveFile0 sizes its read
 * buffer from bufsize.
 */
package jp.dravovio.jfc.job;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.dravovio.util.StringUtil;

/**
 * 指定のディレクトリに存在するファイルをzipファイルとして圧縮するクラス。
 * デフォルトでは、元ファイルを削除します。
 * 圧縮処理されたファイル及び、ディレクトリは処理済みファイルリストに保持されます。
 * 処理失敗したファイルはエラーファイルリストに保持されます。
 * 
 * 圧縮したファイルは同じディレクトリに「元のファイル名.zip」として出力されます。
 * 例) abc.txtを圧縮したらabc.txt.zipが出力されます。
 * 
 * bufsizeが未設定(0以下)の場合は、デフォルトのbufsizeを使用します。
 * 
 * ファイルの内容はそのまま圧縮するので、エンコード変換動作は行いません。
 */
public class ZipArchiveTask extends FileProcessTask {

	private static final int DEFAULT_BUFSIZE = 4096;

	/**
	 * 圧縮処理した後に、圧縮処理の元となるファイル・ディレクトリを削除するかどうかのフラグ
	 */
	protected boolean isRemoveAfterZipProcess = true;

	private int bufsize;

	public int getBufsize() {
		return bufsize;
	}

	public void setBufsize(int bufsize) {
		this.bufsize = bufsize;
	}

	public boolean getRemove() {
		return isRemoveAfterZipProcess;
	}

	public void setRemove(boolean isRemoveAfterZipProcess) {
		this.isRemoveAfterZipProcess = isRemoveAfterZipProcess;
	}

	@Override
	protected boolean isIgnoreZeroSizeFile() {
		// Returns false, so zero-length files are not marked to be ignored; archiveFile0 writes
		// such a file as an empty entry.
		return false;
	}

	/**
	 * bufsizeを設定。未設定の場合はデフォルトのbufsizeを使用する。
	 */
	@Override
	protected void init() {
		super.init();

		// Example: a bufsize of 0 or -5 becomes 4096, while 8192 stays 8192.
		if (bufsize <= 0) {
			bufsize = DEFAULT_BUFSIZE;
		}
	}

	@Override
	protected String getParameterMessage() {
		StringBuilder sb = new StringBuilder(super.getParameterMessage());
		// Example result after init with defaults: the base message followed by " remove=true,
		// bufsize=4096".
		sb.append(" remove=" + isRemoveAfterZipProcess + ", bufsize=" + bufsize);
		return sb.toString();
	}

	@Override
	protected boolean processFile(File file) {
		boolean ret = false;
		// The source file is deleted here, only after the archive has been closed successfully.
		if (archiveFile(file, baseDirectory)) {
			// ZIP処理に成功した場合は、zipファイルは出来るので処理対象ファイルリストには含める
			processedFileList.add(getFilenameWithoutBaseDirectory(file));
			if (isRemoveAfterZipProcess) {
				// 元ファイルの削除を行う
				file.delete();
			}
			ret = true;
		} else {
			// ZIP処理に失敗した場合
			errorFileList.add(getFilenameWithoutBaseDirectory(file));
		}
		return ret;
	}

	@Override
	protected boolean processDirectory(File file) {
		boolean ret = false;
		if (archiveDirectory(file, baseDirectory)) {
			// ZIP処理に成功した場合は、zipファイルは出来るので処理対象ファイルリストには含める
			processedFileList.add(getFilenameWithoutBaseDirectory(file));
			// File.delete on a directory only succeeds when it is empty, so the directory survives
			// if any child was left behind by a failed entry or a failed delete.
			if (isRemoveAfterZipProcess) {
				// 元ファイルの削除を行う
				file.delete();
			}
			ret = true;
		} else {
			// ZIP処理に失敗した場合
			errorFileList.add(getFilenameWithoutBaseDirectory(file));
		}
		return ret;
	}

	/**
	 * Builds the entry path from the name relative to baseDirectory and turns File.separator into
	 * "/", so the same entry name results on every platform.
	 */
	private String createZipEntryName(File file) {
		String name = getFilenameWithoutBaseDirectory(file);
		name = StringUtil.replaceAll(name, File.separator, "/");
		return name;
	}

	private boolean archiveFile(File file, File baseDirectory) {
		boolean status = true;

		ZipOutputStream zipOut = null;
		// Example: /data/abc.txt is written to /data/abc.txt.zip; FileOutputStream overwrites an
		// existing file of that name.
		String zfilename = file.getAbsolutePath() + ".zip";
		try {
			zipOut = new ZipOutputStream(new FileOutputStream(zfilename));
			status = archiveFile0(file, baseDirectory, zipOut);
		} catch (FileNotFoundException e) {
			// Thrown when the zip file cannot be created; zipOut then stays null, so the finally
			// block has nothing to close.
			status = false;
		} finally {
			if (zipOut != null) {
				try {
					// Closing writes the end of the archive; a failure here marks the archive as
					// failed.
					zipOut.close();
				} catch (IOException e) {
					status = false;
				}
			}
		}
		return status;
	}

	private boolean archiveDirectory(File dir, File baseDirectory) {

		String zfilename = dir.getAbsolutePath() + ".zip";
		ZipOutputStream zipOut = null;
		boolean status = true;
		try {
			zipOut = new ZipOutputStream(new FileOutputStream(zfilename));
			// Entry names come from createZipEntryName relative to baseDirectory, so the zip keeps
			// the subdirectory layout; subdirectories without files add no entry.
			boolean status0 = archiveDirectory(dir, zfilename, baseDirectory, zipOut);
			if (status0 == false) {
				status = false;
			}
		} catch (FileNotFoundException e) {
			status = false;
		} finally {
			if (zipOut != null) {
				try {
					zipOut.close();
				} catch (IOException e) {
					status = false;
				}
			}
		}
		return status;
	}

	private boolean archiveDirectory(File dir, String zfilename, File baseDirectory, ZipOutputStream zipOut) {
		boolean status = true;

		// Children are visited in the order File.list returns them, which is not guaranteed to be
		// sorted.
		String[] lists = dir.list();
		for (String name : lists) {
			boolean childStatus = true;
			File file = new File(dir.getAbsolutePath() + File.separator + name);
			// A child that is neither a directory nor a regular file keeps childStatus true, so it
			// counts as a success and is passed to delete when removal is on.
			if (file.isDirectory()) {
				childStatus = archiveDirectory(file, zfilename, baseDirectory, zipOut);
			} else if (file.isFile()) {
				childStatus = archiveFile0(file, baseDirectory, zipOut);
			}
			// One failed child marks the whole directory as failed, but the loop goes on, so the
			// remaining children are still written.
			if (childStatus == false) {
				status = false;
			}
			// Deletion runs only when the child was archived; a file's input stream is already
			// closed by archiveFile0.
			if (childStatus && isRemoveAfterZipProcess) {
				// 圧縮対象ファイルの削除を行う
				file.delete();
			}
		}
		return status;
	}

	/**
	 * Copies one file into zipOut as a single entry, bufsize bytes at a time. It neither opens nor
	 * closes zipOut; the entry is closed by the next putNextEntry or by zipOut.close.
	 */
	private boolean archiveFile0(File file, File baseDirectory, ZipOutputStream zipOut) {
		BufferedInputStream in = null;
		boolean status = true;
		try {
			in = new BufferedInputStream(new FileInputStream(file));

			String entryName = createZipEntryName(file);
			zipOut.putNextEntry(new ZipEntry(entryName));
			byte[] b = new byte[bufsize];
			int len = 0;
			// read returns -1 at end of file, and a short read writes only len bytes; for example,
			// a 10000-byte file with bufsize 4096 is written as 4096, 4096 and 1808 bytes.
			while ((len = in.read(b)) != -1) {
				zipOut.write(b, 0, len);
			}
		} catch (FileNotFoundException e) {
			status = false;
		} catch (IOException e) {
			// This also covers failures from putNextEntry, such as a duplicate entry name in the
			// same archive, which ZipOutputStream reports as a ZipException.
			status = false;
		} finally {
			if (in != null) {
				try {
					// A close failure is ignored because the data has already been read, so status
					// reflects only the copy.
					in.close();
				} catch (IOException e) {
				}
			}
			// The source is deleted by the caller, only after archiving succeeded.
		}
		return status;
	}
}
