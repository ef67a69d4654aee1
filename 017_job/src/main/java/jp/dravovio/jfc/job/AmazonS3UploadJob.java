/*
 * Copies a job's data map into the parameters of the upload task it creates. createFileProcessTask
 * supplies an AmazonS3UploadTask. init runs the parent's init first, then casts the given task to
 * that type and writes the settings into its JobParam. The string settings are copied as they are.
 * The proxy port, the flags and the upload interval are converted and written only when their keys
 * are present.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

public class AmazonS3UploadJob extends FileProcessJob {

	/**
	 * String keys that init looks up in the job data map.
	 */
	public static final String DATAMAP_TEST_MODE = "test_mode";
	public static final String DATAMAP_PROXY_PASSWORD = "proxy_password";
	public static final String DATAMAP_PROXY_USER = "proxy_user";
	public static final String DATAMAP_PROXY_PORT = "proxy_port";
	public static final String DATAMAP_PROXY_HOST = "proxy_host";
	public static final String DATAMAP_S3FOLDER2 = "s3folder";
	public static final String DATAMAP_BUCKET = "bucket";
	public static final String DATAMAP_REGION = "region";
	public static final String DATAMAP_SECRET_KEY = "secret_key";
	public static final String DATAMAP_ACCESS_KEY = "access_key";
	public static final String DATAMAP_OVERWRITE = "overwrite";
	public static final String DATAMAP_SHOW_S3_OWNER = "show_s3_owner";
	public static final String DATAMAP_DELETE_PROCESSED_FILES = "delete_processed_files";
	public static final String DATAMAP_DELETE_FILE_FOR_EXISTS_OBJECT = "delete_file_for_exists_object";
	public static final String DATAMAP_PUT_EMPTY_AT_CREATE_DIRECTORY = "put_empty_at_create_directory";
	public static final String DATAMAP_UPLOAD_FILE_INTERVAL = "upload_file_interval";

	@Override
	protected void init(Map<String, Object> dataMap, FileProcessTask task) {
		super.init(dataMap, task);

		// The cast holds only for a task of this type, such as the one createFileProcessTask
		// returns; any other FileProcessTask throws ClassCastException here.
		AmazonS3UploadTask atask = (AmazonS3UploadTask)task;
		AmazonS3UploadTask.JobParam jPrm = atask.jPrm;

		// Plain gets: a missing key stores null, which the task's blank checks treat like an empty
		// setting.
		jPrm.region = (String)dataMap.get(DATAMAP_REGION);

		jPrm.accessKey = (String)dataMap.get(DATAMAP_ACCESS_KEY);
		jPrm.secretKey = (String)dataMap.get(DATAMAP_SECRET_KEY);

		jPrm.bucket = (String)dataMap.get(DATAMAP_BUCKET);

		jPrm.s3folder = (String)dataMap.get(DATAMAP_S3FOLDER2);

		jPrm.proxyHost = (String)dataMap.get(DATAMAP_PROXY_HOST);
		// Only a present key overwrites, so the port keeps its default of -1 when absent; the
		// flags below likewise keep their field defaults.
		if(dataMap.containsKey(DATAMAP_PROXY_PORT)){
			jPrm.proxyPort = getIntValue(dataMap.get(DATAMAP_PROXY_PORT));
		}
		jPrm.proxyUser = (String)dataMap.get(DATAMAP_PROXY_USER);
		jPrm.proxyPassword = (String)dataMap.get(DATAMAP_PROXY_PASSWORD);

		if(dataMap.containsKey(DATAMAP_TEST_MODE)){
			jPrm.testMode = getBoolean(dataMap.get(DATAMAP_TEST_MODE));
		}
		if(dataMap.containsKey(DATAMAP_OVERWRITE)){
			jPrm.isOverwrite = getBoolean(dataMap.get(DATAMAP_OVERWRITE));
		}
		if(dataMap.containsKey(DATAMAP_SHOW_S3_OWNER)){
			jPrm.isShowS3Owner = getBoolean(dataMap.get(DATAMAP_SHOW_S3_OWNER));
		}
		if(dataMap.containsKey(DATAMAP_DELETE_PROCESSED_FILES)){
			jPrm.isDeleteProcessedFiles = getBoolean(dataMap.get(DATAMAP_DELETE_PROCESSED_FILES));
		}
		if(dataMap.containsKey(DATAMAP_DELETE_FILE_FOR_EXISTS_OBJECT)){
			jPrm.isDeleteFileForExistsObject = getBoolean(dataMap.get(DATAMAP_DELETE_FILE_FOR_EXISTS_OBJECT));
		}
		if(dataMap.containsKey(DATAMAP_PUT_EMPTY_AT_CREATE_DIRECTORY)){
			jPrm.isPutEmptyAtCreateDirectory = getBoolean(dataMap.get(DATAMAP_PUT_EMPTY_AT_CREATE_DIRECTORY));
		}
		if(dataMap.containsKey(DATAMAP_UPLOAD_FILE_INTERVAL)){
			// Unlike the other keys this value goes through Long.parseLong, so it must be a String
			// such as "60000". Another type throws ClassCastException and non-numeric text throws
			// NumberFormatException out of init.
			jPrm.uploadFileInterval = Long.parseLong((String)dataMap.get(DATAMAP_UPLOAD_FILE_INTERVAL));
		}
	}

	protected boolean isIgnoreZeroSizeFile(){
		return true;
	}

	@Override
	public FileProcessTask createFileProcessTask() {
		// init casts its task to AmazonS3UploadTask, so this must stay that type or a subclass.
		return new AmazonS3UploadTask();
	}

}
