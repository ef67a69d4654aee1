/*
 * Upload job that reads S3 connection, proxy and transfer options from the job data map into the
 * JobParam of the AmazonS3UploadTask that createFileProcessTask creates, on top of the settings
 * FileProcessJob handles.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

public class AmazonS3UploadJob extends FileProcessJob {
	/**
	 * Keys of the job data map that init reads.
	 */
	public static final String DATAMAP_TEST_MODE = "test_mode";
	public static final String DATAMAP_PROXY_PASSWORD = "proxy_password";
	public static final String DATAMAP_PROXY_USER = "proxy_user";
	public static final String DATAMAP_PROXY_PORT = "proxy_port";
	public static final String DATAMAP_PROXY_HOST = "proxy_host";
	public static final String DATAMAP_S3FOLDER2 = "s3folder";
	public static final String DATAMAP_BUCKET = "bucket";
	public static final String DATAMAP_ENDPOINT = "endpoint";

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
	public FileProcessTask createFileProcessTask() {
		return new AmazonS3UploadTask();
	}

	@Override
	protected void init(Map<String, Object> dataMap, FileProcessTask task) {
		super.init(dataMap, task);

		// The cast holds because createFileProcessTask returns an AmazonS3UploadTask; a subclass
		// returning another task type would fail here with ClassCastException.
		AmazonS3UploadTask atask = (AmazonS3UploadTask) task;

		AmazonS3UploadTask.JobParam jPrm = atask.jPrm;

		// String entries are copied even when absent, so a missing key sets null.
		jPrm.setRegion((String) dataMap.get(DATAMAP_REGION));
		jPrm.setAccessKey((String) dataMap.get(DATAMAP_ACCESS_KEY));
		jPrm.setSecretKey((String) dataMap.get(DATAMAP_SECRET_KEY));
		jPrm.setBucket((String) dataMap.get(DATAMAP_BUCKET));
		jPrm.setEndpoint((String) dataMap.get(DATAMAP_ENDPOINT));
		jPrm.setS3folder((String) dataMap.get(DATAMAP_S3FOLDER2));
		jPrm.setProxyHost((String) dataMap.get(DATAMAP_PROXY_HOST));
		// The port and the flags are set only when their key is present, so the task's own
		// defaults stay otherwise.
		if (dataMap.containsKey(DATAMAP_PROXY_PORT)) {
			jPrm.setProxyPort(getIntValue(dataMap.get(DATAMAP_PROXY_PORT)));
		}
		jPrm.setProxyUser((String) dataMap.get(DATAMAP_PROXY_USER));
		jPrm.setProxyPassword((String) dataMap.get(DATAMAP_PROXY_PASSWORD));

		if (dataMap.containsKey(DATAMAP_TEST_MODE)) {
			jPrm.setTestMode(getBoolean(dataMap.get(DATAMAP_TEST_MODE)));
		}

		if (dataMap.containsKey(DATAMAP_SHOW_S3_OWNER)) {
			jPrm.setShowS3Owner(getBoolean(dataMap.get(DATAMAP_SHOW_S3_OWNER)));
		}

		if (dataMap.containsKey(DATAMAP_DELETE_PROCESSED_FILES)) {
			jPrm.setDeleteProcessedFiles(getBoolean(dataMap.get(DATAMAP_DELETE_PROCESSED_FILES)));
		}

		if (dataMap.containsKey(DATAMAP_PUT_EMPTY_AT_CREATE_DIRECTORY)) {
			jPrm.setPutEmptyAtCreateDirectory(getBoolean(dataMap.get(DATAMAP_PUT_EMPTY_AT_CREATE_DIRECTORY)));
		}

		// Overwrite, delete-existing and upload-interval options go to the default key setting
		// rather than to JobParam itself.
		AmazonS3UploadTask.KeySetting keySetting = jPrm.getDefaultKeySetting();

		if (dataMap.containsKey(DATAMAP_OVERWRITE)) {
			keySetting.setOverwrite(getBoolean(dataMap.get(DATAMAP_OVERWRITE)));
		}
		if (dataMap.containsKey(DATAMAP_DELETE_FILE_FOR_EXISTS_OBJECT)) {
			keySetting.setDeleteFileForExistsObject(getBoolean(dataMap.get(DATAMAP_DELETE_FILE_FOR_EXISTS_OBJECT)));
		}
		if (dataMap.containsKey(DATAMAP_UPLOAD_FILE_INTERVAL)) {
			// The value must be a String holding a whole number; otherwise the cast or
			// Long.parseLong throws and init fails.
			keySetting.setUploadFileInterval(Long.parseLong((String) dataMap.get(DATAMAP_UPLOAD_FILE_INTERVAL)));
		}

	}

	/**
	 * Fixed to true here; subclasses inherit it unless they override it.
	 */
	protected boolean isIgnoreZeroSizeFile() {
		return true;
	}
}
