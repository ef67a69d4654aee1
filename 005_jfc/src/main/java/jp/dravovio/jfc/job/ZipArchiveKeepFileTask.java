/*
 * ZipArchiveTask whose constructor clears isRemoveAfterZipProcess, so sources stay after zipping
 * unless setRemove(true) is called.
 */
package jp.dravovio.jfc.job;

/**
 * ファイル処理後も、処理対象となったファイルを残して、同じディレクトリ内にzipファイルとして圧縮するクラス。
 * ZipArchiveTaskとの違いは、元ファイルを残す点だけで、後の動作は同じです。
 */
public class ZipArchiveKeepFileTask extends ZipArchiveTask {

	public ZipArchiveKeepFileTask() {
		isRemoveAfterZipProcess = false;
	}

}
