/*
 * Job that returns a ZipArchiveKeepFileTask from createFileProcessTask, so each file is zipped and
 * the original is kept.
 */
package jp.dravovio.jfc.job;

/**
 * ファイル処理後も、処理対象となったファイルを残して、同じディレクトリ内にzipファイルとして圧縮するJobクラス。
 * ZipArchiveJobとの違いは、元ファイルを残す点だけで、後の動作は同じです。
 */
public class ZipArchiveKeepFileJob extends ZipArchiveJob {

	public ZipArchiveKeepFileJob() {
	}

	@Override
	public FileProcessTask createFileProcessTask() {
		return new ZipArchiveKeepFileTask();
	}
}
