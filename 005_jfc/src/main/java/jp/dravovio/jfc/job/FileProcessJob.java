/*
 * Runs a file-processing task as a scheduled job. Each execution gets a task from the subclass
 * factory, sets its directory and parameters from the dynamic data map, then runs it with the
 * action parameter. A TaskException is rethrown as a JobExecutionException.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;

import org.quartz.JobExecutionException;

/**
 * Jobパラメータ基本機能を提供する抽象ファイル操作クラス。
 */
public abstract class FileProcessJob extends JFCBaseJobBean{
	/** Jobデータのpropertyマップ値 */
	public static final String PARAM_IS_CHOOSE_LATEST = "is_choose_latest";
	/** Jobデータのpropertyマップ値 */
	public static final String PARAM_DIR = "dir";
	/** Jobデータのpropertyマップ値 */
	public static final String PARAM_WILDCARD = "wildcard";
	/** Jobデータのpropertyマップ値 */
	public static final String PARAM_EXCLUDE = "exclude";
	/** Jobデータのpropertyマップ値 */
	public static final String PARAM_RECURSIVE_DIR = "recursive_dir";
	/** Jobデータのpropertyマップ値 */
	public static final String PARAM_DEAL_OLDER_FILE = "deal_older_file";
	/** Jobデータのpropertyマップ値　*/
	public static final String PARAM_MDATE = "mdate";
	/** Jobデータのpropertyマップ値　*/
	public static final String PARAM_MTIME = "mtime";
	
	
	/**
	 * Subclasses may override this to read the target directory under another data-map key.
	 */
	protected String getTargetDirectoryKeyName(){
		return PARAM_DIR;
	}

	/**
	 * ファイル処理タスクを生成します。
	 *
	 * @return 実装ファイル処理タスクのインスタンス　
	 */	
	public abstract FileProcessTask createFileProcessTask();
	
	
	/**
	 * 機能を実行します。
	 *
	 * @param jobparamMap Job用のデータマップ
	 * @param dataMap 動的Jobデータのマップ
	 * @param ctxMap 実行コンテキストのマップ
	 * @param p アクションパラメータ
	 * @return 完了結果
	 * @throws org.quartz.JobExecutionException jobとしての実行エラーが発生した場合に投げられます。
	 */
	@Override
	protected String executeInternal0(Map<String,Object> jobparamMap, Map<String,Object> dataMap, Map<String,Object> ctxMap, ActionParameter p) throws JobExecutionException{

		FileProcessTask task = createFileProcessTask();
		// Setup must come before execute so the task already has its directory and parameters.
		init(dataMap, task, p);
		
		String ret = null;
		
		try{
			ret = task.execute(p);
		}catch(TaskException e){
			// Only the message is kept; the original exception is not attached as the cause.
			throw new JobExecutionException(e.getMessage());
		}
		
		return ret;
	}

	//初期化（アクションパラメータ付き）
	protected void init(Map<String, Object> dataMap, FileProcessTask task, ActionParameter p){
		// The action parameter is unused here; an override can use it.
		init(dataMap, task);
	}
	//初期化
	protected void init(Map<String, Object> dataMap, FileProcessTask task){

		// A missing key leaves the directory null; a non-String value throws ClassCastException.
		String targetDirectory = (String)dataMap.get(getTargetDirectoryKeyName());

		task.setDir(targetDirectory);
		task.setJobParamFileProcess(dataMap);
	}
}
