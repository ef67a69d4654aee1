/*
 * Deletes files and then their directories as the FileProcessTask flow walks them. init refuses to
 * run when the base directory is not writable. Each processed file is deleted, and its name
 * relative to the base directory is added to processedFileList or errorFileList. Each directory is
 * deleted in processDirectory_after once its contents have been handled.
 */
package jp.dravovio.jfc.job;

import java.io.File;

/**
 * 指定したディレクトリ以下を削除する。
 */
public class RemoveFileTask extends FileProcessTask {
	
	/**
	 * new RemoveFileTask.
	 */
	public RemoveFileTask() {
	}
	
	/*
	 * (non-Javadoc)
	 * @see jp.dravovio.jfc.job.FileProcessTask#isIgnoreNotReadableFile()
	 */
	@Override
	protected boolean isIgnoreNotReadableFile() {
		// Both ignore hooks answer false in this task.
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see jp.dravovio.jfc.job.FileProcessTask#isIgnoreZeroSizeFile()
	 */
	@Override
	protected boolean isIgnoreZeroSizeFile() {
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see jp.dravovio.jfc.job.FileProcessTask#init()
	 */
	@Override
	protected void init() {
		super.init();
		// ベースディレクトリを書き込み出来るかどうかを調べる。
		// エラーの場合は例外をスローする。
		if (!baseDirectory.canWrite()) {
			throw new TaskException("Failed. " + baseDirectory + " is not writable.");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see jp.dravovio.jfc.job.FileProcessTask#processFile(java.io.File)
	 */
	@Override
	protected boolean processFile(File file)  {
		boolean ret = false;
		// File.delete returns false instead of throwing, so a failed deletion is only recorded,
		// never raised.
		if (file.delete()) {
			// 成功
			processedFileList.add(getFilenameWithoutBaseDirectory(file));
			ret = true;
		} else {
			// 失敗
			errorFileList.add(getFilenameWithoutBaseDirectory(file));
		}
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see jp.dravovio.jfc.job.FileProcessTask#processDirectory_after(java.io.File,
	 * boolean)
	 */
	@Override
	protected void processDirectory_after(File file, boolean status) {
		// ディレクトリなので最後で削除する。
		// 引数のstatusは無視している。
		file.delete();
	}
}
