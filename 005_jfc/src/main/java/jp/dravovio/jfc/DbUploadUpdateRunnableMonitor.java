/*
 * Read-only view for callers watching a database update driven by an uploaded file: status code
 * and text, total, insert, update, delete and failed counts, file progress, start and end times,
 * collected errors, the processed and error files and the upload header. It also carries a stop
 * request and an action status that can be set from outside.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.util.Date;
import java.util.List;

import jp.dravovio.jfc.error.Jfcerrors;

/**
 *
 * アップロードファイルによるDB更新処理の状態を監視するインタフェース
 *
 */
public interface DbUploadUpdateRunnableMonitor {

	/**
	 * Status codes reported through getStatus.
	 */
	final static public int NotExecute=0;
	final static public int End=1;
	final static public int Stopping=2;
	final static public int Processing=3;
	final static public int Aborted=4;

	/**
	 * 処理を実行したユーザ名
	 */
	public String getUsername();
	public int getStatus();
	public String getStatusString();
	public int getProcessCount();
	public int getInsertProcessCount();
	public int getUpdateProcessCount();
	public int getDeleteProcessCount();
	//処理失敗件数
	public int getFailedProcessCount();
	//処理対象・ファイル数
	public int getFileCount();
	//複数ファイルを処理するか
	public boolean isProcessMultiFiles();
	//処理対象・ファイル処理回数
	public int getFileProcessCount();
	//現在開いている(解凍)ファイル名
	public String getOpenFilename();
	//zip解凍(圧縮ファイル)時の実ファイル群
	public List<String> getOpenFilenames();
	public Date getStartDate();
	public Date getEndDate();
	//エラーメッセージ収集
	public Jfcerrors getJfcerrors();
	//アップロード時のファイル名
	public String getUploadFilename();
	//処理ファイル
	public File getProcessFile();
	//処理ファイル(エラーのみ、CSV形式)
	public File getErrorFile();
	public void stop();
	public boolean isStopped();
	//アクションの処理状態
	public void setActionStatus(String actionStatus);
	public String getActionStatus();
	//アップロードファイルのヘッダ
	public String[] getHeader();
}
