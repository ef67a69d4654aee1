/*
 * Runs the copy job's flow with a MoveFileTask, so files are moved instead of copied.
 */
package jp.dravovio.jfc.job;

/**
 * JFCバッチジョブ：
 * ファイル・フォルダの移動
 */
public class MoveFileJob extends CopyFileJob {
	
	@Override
	public FileProcessTask createFileProcessTask() {
		return new MoveFileTask();
	}
	
}
