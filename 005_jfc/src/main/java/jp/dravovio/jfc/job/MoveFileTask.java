/*
 * Moves files by reusing the copy task, deleting each source file after it copies successfully and
 * then removing processed source directories.
 */
package jp.dravovio.jfc.job;

import java.io.File;
import java.io.IOException;

import jp.dravovio.util.FileCopy;

/**
 * JFCバッチジョブ：
 * ファイル・フォルダの移動
 */
public class MoveFileTask extends CopyFileTask {
	
	/** 
	 * ファイルの移動を行う。
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected boolean processFile(File src) {
		boolean ret = super.processFile(src);
		if (ret) {
			src.delete();
		}
		return ret;
	}
	
	/** 
	 * ディレクトリを削除する
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void processDirectory_after(File src, boolean status) {
		// The base directory itself is always kept; any other directory is deleted recursively
		// only when its processing succeeded.
		if (src.equals(baseDirectory)) {
			return;
		}
		if (status) {
			try {
				FileCopy.delete(src, true);
			} catch (IOException ex) {
			}
		}
	}
}
