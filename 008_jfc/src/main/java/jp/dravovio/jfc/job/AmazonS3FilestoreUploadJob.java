/*
 * Uploads the file store directory to S3, taking bucket, folder and per-key settings from
 * FilestoreS3Properties and FilestoreS3Configuration wherever the job data map omits them. It
 * skips the run and returns an empty string when no bucket is configured anywhere or the S3 base
 * directory is not a readable directory.
 */
package jp.dravovio.jfc.job;

import java.io.File;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.autoconfiguration.FilestoreS3Configuration;
import jp.dravovio.jfc.autoconfiguration.FilestoreS3Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobExecutionException;

public class AmazonS3FilestoreUploadJob extends AmazonS3UploadJob {

	private static final Logger logger = LogManager.getLogger(AmazonS3FilestoreUploadJob.class);

	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter p) throws JobExecutionException {
		FilestoreS3Properties prop = p.appctx.getBean(FilestoreS3Properties.class);
		// A bucket key in the data map counts as set even when its value is blank; only a missing
		// key falls back to the property.
		if (!dataMap.containsKey("bucket")) {
			if (StringUtils.isBlank(prop.getBucket())) {
				logger.warn("nothing wagby.filestore.s3.bucket setting. do nothing this job");
				return "";
			}
		}

		File s3basedir = new File(prop.getS3basedir());
		if (!(s3basedir.isDirectory() && s3basedir.canRead())) {
			logger.warn("basedir " + s3basedir + " can't read. do nothing this job");
			return "";
		}
		String ret = super.executeInternal0(jobparamMap, dataMap, ctxMap, p);
		return ret;
	}

	@Override
	protected void init(Map<String, Object> dataMap, FileProcessTask task, ActionParameter p) {
		// The property defaults below run after super.init, so they are the final values for keys
		// the data map lacks.
		super.init(dataMap, task, p);

		FilestoreS3Properties prop = p.appctx.getBean(FilestoreS3Properties.class);
		final FilestoreS3Configuration config = p.appctx.getBean(FilestoreS3Configuration.class);

		AmazonS3UploadTask atask = (AmazonS3UploadTask) task;
		AmazonS3UploadTask.JobParam jPrm = atask.jPrm;
		// set from property values
		// #### bucket
		if (!dataMap.containsKey("bucket")) {
			jPrm.setBucket(prop.getBucket());
		}
		// #### S3 folder
		if (!dataMap.containsKey("s3folder")) {
			jPrm.setS3folder(prop.getFolder());
		}
		// #### put empty at create directory
		if (!dataMap.containsKey("put_empty_at_create_directory")) {
			jPrm.setPutEmptyAtCreateDirectory(false);
		}
		// #### key setting
		jPrm.setKeySettingCreator(new AmazonS3UploadTask.KeySettingCreator() {

			@Override
			public AmazonS3UploadTask.KeySetting get(String key) {
				AmazonS3UploadTask.KeySetting keySetting = new AmazonS3UploadTask.KeySetting();
				keySetting.set(config.getKeySetting(key));
				return keySetting;
			}
		});

		// The directory always comes from the s3basedir property, whatever the data map holds.
		task.setDir(prop.getS3basedir());

	}
}
