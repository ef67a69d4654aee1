/*
 * Job that plugs RemoveFileTask into the FileProcessJob flow, so the files it processes under the
 * target directory are deleted.
 */
package jp.dravovio.jfc.job;

/**
 * 対象ディレクトリ以下のファイルを削除するJob。
 */
public class RemoveFileJob extends FileProcessJob {

	
	/*
	 * (non-Javadoc)
	 * @see jp.dravovio.jfc.job.FileProcessJob#createFileProcessTask()
	 */
	@Override
	public FileProcessTask createFileProcessTask() {
		return new RemoveFileTask();
	}
}
