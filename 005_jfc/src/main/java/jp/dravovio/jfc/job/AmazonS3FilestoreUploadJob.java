/*
 * Fills in S3 upload settings from the Spring Environment, then hands the job to the parent upload
 * job. Bucket and folder go into dataMap only when absent, and the base directory is kept in a
 * field that init uses as the fallback task directory.
 */
package jp.dravovio.jfc.job;

import java.util.Map;
import java.util.Objects;

import jp.dravovio.jfc.ActionParameter;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobExecutionException;
import org.springframework.core.env.Environment;

public class AmazonS3FilestoreUploadJob extends AmazonS3UploadJob {
	private static final Logger logger = LogManager.getLogger(AmazonS3FilestoreUploadJob.class);
	protected String s3basedir;
	
	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter p) throws JobExecutionException {
		
		
		Environment env=(Environment) p.appctx.getBean(Environment.class);
		String s3bucket = null;
		// An existing "bucket" entry wins, even when blank; only a missing key reads the property.
		if (!dataMap.containsKey("bucket") ) {
			s3bucket = env.getProperty("wagby.filestore.s3.bucket");
			dataMap.put("bucket" , s3bucket);
		} else {
			s3bucket = Objects.toString(dataMap.get("bucket"), null);
		}
		// A blank bucket ends the job with an empty result and skips the parent upload.
		if(StringUtils.isBlank(s3bucket) ) {
			logger.warn("nothing wagby.filestore.s3.bucket setting. do nothing this job");
			return "";
		}
		if (!dataMap.containsKey("s3folder") ) {
			dataMap.put("s3folder" , env.getProperty("wagby.filestore.s3.folder"));
		}
		s3basedir = env.getProperty("wagby.filestore.s3.s3basedir");
		// Only null falls back to the default; an empty property value is kept.
		if(s3basedir==null) {
			s3basedir = "../../upload_dir/";
		}
		String ret= super.executeInternal0(jobparamMap, dataMap, ctxMap,p);
		return ret;
	}
	
	@Override
	protected void init(Map<String, Object> dataMap, FileProcessTask task) {
		super.init(dataMap, task);
		// s3basedir is null unless executeInternal0 has already run on this instance.
		if (StringUtils.isBlank( task.getDir()) ) {
			 task.setDir(s3basedir);
		}
	}
}
