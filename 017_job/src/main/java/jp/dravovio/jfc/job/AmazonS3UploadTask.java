/*
 * Uploads local files, and markers for empty local directories, to an S3 bucket with the AWS SDK
 * v2 client. execute builds an S3Client from JobParam and computes the key prefix once, expanding
 * ${DATE} and ${DATETIME}. It then runs the parent's execute with both held in fields, which are
 * cleared when it ends. The processDirectory and processFile overrides handle each entry. Per-key
 * settings decide whether a file is skipped as too new, skipped or deleted locally when the object
 * exists, or uploaded. Uploaded keys, errors and deleted files collect in lists; finish can delete
 * the uploaded local files, and createMessage reports the counts.
 */
package jp.dravovio.jfc.job;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.autoconfiguration.FilestoreS3Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.awscore.client.builder.AwsClientBuilder;
import software.amazon.awssdk.core.client.builder.SdkSyncClientBuilder;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.http.apache.ApacheHttpClient;
import software.amazon.awssdk.http.apache.ProxyConfiguration;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.S3ClientBuilder;
import software.amazon.awssdk.services.s3.model.GetBucketAclRequest;
import software.amazon.awssdk.services.s3.model.GetBucketAclResponse;
import software.amazon.awssdk.services.s3.model.HeadObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectResponse;
import software.amazon.awssdk.services.s3.model.NoSuchKeyException;
import software.amazon.awssdk.services.s3.model.Owner;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;

public class AmazonS3UploadTask extends FileProcessTask {

	private static final Logger logger = LogManager.getLogger( AmazonS3UploadTask.class.getName() );

	/**
	 * Filled by AmazonS3UploadJob.init or through the setters before execute runs.
	 */
	protected JobParam jPrm = new JobParam();

	/**
	 * s3 and s3folder are set only while execute runs; uploadFile, makeDirectory and headObject
	 * use them and hit null outside that window.
	 */
	protected S3Client s3;
	protected String s3folder;

	/**
	 * Local files deleted in this run, either because an object of the same size existed or by
	 * finish; only its size is reported.
	 */
	protected List<File> deleteFileList = new ArrayList<File>();

	/**
	 * Local files that putObject accepted, the input for finish's deletion; processedFileList
	 * holds keys instead, including directory markers.
	 */
	protected List<File> processedFileObjList = new ArrayList<File>();

	/**
	 * Checks parameters before building the client, so bad settings throw TaskException and no
	 * client is created. Without credentials, a proxy or an endpoint, S3Client.create() uses the SDK's default
	 * credential and region lookup.
	 */
	protected S3Client createS3Client(){

		if(!jPrm.isParamsOk()){
			throw new TaskException("Need to check parameter.");
		}

		S3Client s3;
		// A region is set only together with credentials, so with just a proxy or an endpoint the
		// region still comes from the SDK's default lookup.
		if(jPrm.isHaveCredentials() || StringUtils.isNotBlank(jPrm.getProxyHost()) || StringUtils.isNotBlank(jPrm.getEndpoint())){
			S3ClientBuilder builder = S3Client.builder();
			builder = setBuilderSetting(builder);
			s3 = builder.build();
		}
		else{
			s3 = S3Client.create();
		}

		// If the ACL lookup throws, the client is closed here because the caller never receives it
		// and so cannot close it.
		if(jPrm.isShowS3Owner()){
			try{
				showS3Owner(s3, jPrm.getBucket());
			}
			catch(RuntimeException e){
				s3.close();
				throw e;
			}
		}

		return s3;
	}

	@Override
	public String execute(ActionParameter p) {
		// try-with-resources closes the client after super.execute returns or throws; the finally
		// then clears the fields, and it also runs when createS3Client itself throws.
		try(S3Client s3 = createS3Client();){
			this.s3 = s3;
			// Computed once per run, so ${DATETIME} gives every key of the run the same timestamp.
			this.s3folder = getS3folder(jPrm);

			return super.execute(p);
		}
		finally {
			this.s3 = null;
			this.s3folder = null;
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends AwsClientBuilder<T, ?>> T setBuilderSetting(T builder){

		if(jPrm.isHaveCredentials()){
			AwsBasicCredentials credentials = AwsBasicCredentials.create(jPrm.getAccessKey(), jPrm.getSecretKey());
			Region region;
			// With credentials, a blank region falls back to ap-northeast-1; otherwise Region.of
			// takes the name as given.
			if(StringUtils.isBlank(jPrm.getRegion())){
				region = Region.AP_NORTHEAST_1;
			} else{
				region = Region.of(jPrm.getRegion());
			}
			builder = builder.region(region).credentialsProvider(StaticCredentialsProvider.create(credentials));
		}

		if(StringUtils.isNotBlank(jPrm.getEndpoint())){
			builder = builder.endpointOverride(URI.create(jPrm.getEndpoint()));
		}

		// The proxied Apache HTTP client can only be attached to a sync builder; S3ClientBuilder
		// is one, so the check passes for the client built here.
		if(StringUtils.isNotBlank(jPrm.getProxyHost()) && builder instanceof SdkSyncClientBuilder){
			try {
				// The proxy is always reached over plain http. isParamsOk has already rejected a
				// host with a negative port, and a host that does not form a valid URI throws
				// URISyntaxException.
				URI proxyEndpoind = new URI("http" /*scheme*/, null, jPrm.getProxyHost(), jPrm.getProxyPort(), null, null, null);

				ProxyConfiguration.Builder proxyConfigBuilder = ProxyConfiguration.builder().endpoint(proxyEndpoind);
				// Proxy credentials are sent only when a user is set; isParamsOk requires user and
				// password together.
				if(StringUtils.isNotBlank(jPrm.getProxyUser())){
					proxyConfigBuilder = proxyConfigBuilder
					.username(jPrm.getProxyUser())
					.password(jPrm.getProxyPassword());
				}

				builder = (T)((SdkSyncClientBuilder)builder).httpClient(
					ApacheHttpClient.builder().proxyConfiguration(proxyConfigBuilder.build()).build());
			}
			catch(URISyntaxException e){
				logger.error("Job Parameter proxy_host is invalid: "+jPrm.getProxyHost(), e);
				throw new TaskException("Need to check parameter.");
			}
		}

		return builder;
	}

	@Override
	protected boolean isIgnoreZeroSizeFile(){
		return true;
	}

	/**
	 * Job settings. Fields are set directly from the same package or through the setters, and the
	 * three per-key rules live in defaultKeySetting.
	 */
	public static class JobParam {
		protected String region;

		protected String accessKey;
		protected String secretKey;

		protected String bucket;

		/**
		 * The S3 service's URL; blank: the SDK's own endpoint of the region.
		 */
		protected String endpoint;

		protected String s3folder;

		protected String proxyHost;
		/**
		 * -1 means unset; isParamsOk rejects a proxy host while the port stays negative.
		 */
		protected int proxyPort = -1;
		protected String proxyUser;
		protected String proxyPassword;

		protected boolean testMode;

		protected boolean isShowS3Owner = false;
		protected boolean isDeleteProcessedFiles = false;

		/**
		 * When true, processDirectory writes a "dir/" marker object for each empty local
		 * directory.
		 */
		protected boolean isPutEmptyAtCreateDirectory = true;

		/**
		 * Overwrite, delete-on-exists and upload interval for keys the creator does not cover.
		 */
		protected KeySetting defaultKeySetting = new KeySetting();

		/**
		 * Gives the setting per key. Without one, every key uses defaultKeySetting.
		 */
		protected KeySettingCreator keySettingCreator;

		/**
		 * True only when both keys are non-blank; a single key is caught by isParamsOk instead.
		 */
		boolean isHaveCredentials(){
			if(!StringUtils.isBlank(accessKey) && !StringUtils.isBlank(secretKey)){
				return true;
			}
			else{
				return false;
			}
		}

		/**
		 * Checks every rule before returning, so all problems are logged in one pass. For example,
		 * a blank bucket plus a proxy host with port -1 logs two lines and returns false.
		 */
		boolean isParamsOk(){
			boolean isFatal = false;

			if(StringUtils.isBlank(accessKey) && StringUtils.isNotBlank(secretKey)){
				logger.info("Job Parameter access_key is nessary if secret_key is set.");
				isFatal = true;
			}
			if(StringUtils.isBlank(secretKey) && StringUtils.isNotBlank(accessKey)){
				logger.info("Job Parameter secret_key is nessary if access_key is set.");
				isFatal = true;
			}
			if(StringUtils.isBlank(bucket)){
				logger.info("Job Parameter bucket is nessary.");
				isFatal = true;
			}
			if(StringUtils.isNotBlank(proxyHost) && proxyPort < 0){
				logger.info("Job Parameter proxy_port is nessary if proxy_host is set.");
				isFatal = true;
			}
			if(StringUtils.isNotBlank(proxyUser) && StringUtils.isBlank(proxyPassword)){
				logger.info("Job Parameter proxy_password is nessary if proxy_user is set.");
				isFatal = true;
			}
			if(StringUtils.isBlank(proxyUser) && StringUtils.isNotBlank(proxyPassword)){
				logger.info("Job Parameter proxy_user is nessary if proxy_password is set.");
				isFatal = true;
			}

			// Test mode is only announced here and does not count as a problem.
			if(testMode){
				logger.info("This job runs as test mode.");
			}

			return !isFatal;
		}

		public String getRegion(){
			return region;
		}
		public void setRegion(String region){
			this.region = region;
		}

		public String getS3folder(){
			return s3folder;
		}
		public void setS3folder(String s3folder){
			this.s3folder = s3folder;
		}

		public String getAccessKey(){
			return accessKey;
		}
		public void setAccessKey(String accessKey){
			this.accessKey = accessKey;
		}

		public String getSecretKey(){
			return secretKey;
		}
		public void setSecretKey(String secretKey){
			this.secretKey = secretKey;
		}

		public String getBucket(){
			return bucket;
		}
		public void setBucket(String bucket){
			this.bucket = bucket;
		}

		public String getEndpoint(){
			return endpoint;
		}
		public void setEndpoint(String endpoint){
			this.endpoint = endpoint;
		}

		public String getProxyHost(){
			return proxyHost;
		}
		public void setProxyHost(String proxyHost){
			this.proxyHost = proxyHost;
		}

		public int getProxyPort(){
			return proxyPort;
		}
		public void setProxyPort(int proxyPort){
			this.proxyPort = proxyPort;
		}

		public String getProxyUser(){
			return proxyUser;
		}
		public void setProxyUser(String proxyUser){
			this.proxyUser = proxyUser;
		}

		public String getProxyPassword(){
			return proxyPassword;
		}
		public void setProxyPassword(String proxyPassword){
			this.proxyPassword = proxyPassword;
		}

		/**
		 * Overwrite, delete-on-exists and the interval accessors read and write defaultKeySetting,
		 * so they have no effect on keys once a KeySettingCreator is set.
		 */
		public boolean isOverwrite(){
			return defaultKeySetting.isOverwrite;
		}
		public void setOverwrite(boolean isOverwrite){
			defaultKeySetting.isOverwrite = isOverwrite;
		}

		public boolean isTestMode(){
			return testMode;
		}
		public void setTestMode(boolean testMode){
			this.testMode = testMode;
		}

		public boolean isShowS3Owner(){
			return isShowS3Owner;
		}
		public void setShowS3Owner(boolean isShowS3Owner){
			this.isShowS3Owner = isShowS3Owner;
		}
		protected boolean isDeleteProcessedFiles(){
			return isDeleteProcessedFiles;
		}
		protected void setDeleteProcessedFiles(boolean value){
			this.isDeleteProcessedFiles = value;
		}
		public boolean isDeleteFileForExistsObject(){
			return defaultKeySetting.isDeleteFileForExistsObject;
		}
		public void setDeleteFileForExistsObject(boolean value){
			defaultKeySetting.isDeleteFileForExistsObject = value;
		}
		public boolean isPutEmptyAtCreateDirectory(){
			return isPutEmptyAtCreateDirectory;
		}
		public void setPutEmptyAtCreateDirectory(boolean value){
			this.isPutEmptyAtCreateDirectory = value;
		}
		public long getUploadFileInterval(){
			return defaultKeySetting.uploadFileInterval;
		}
		public void setUploadFileInterval(long interval){
			defaultKeySetting.uploadFileInterval = interval;
		}
		public KeySetting getDefaultKeySetting(){
			return defaultKeySetting;
		}
		public void setKeySettingCreator(KeySettingCreator keySettingCreator){
			this.keySettingCreator = keySettingCreator;
		}
		/**
		 * The setting for a path relative to the upload directory, e.g. "jfcjob/a.txt".
		 */
		public KeySetting getKeySetting(String key){
			// Once a creator is set, defaultKeySetting is not consulted here. The creator must
			// return a non-null setting for every key, because callers use the result directly.
			return keySettingCreator == null ? defaultKeySetting : keySettingCreator.get(key);
		}
	}

	/**
	 * Upload rules for one group of keys.
	 */
	public static class KeySetting {
		/**
		 * With these defaults uploadFile makes no existence check and processFile never skips a
		 * file by age.
		 */
		protected boolean isOverwrite = true;
		protected boolean isDeleteFileForExistsObject = false;
		protected long uploadFileInterval = 0;

		public boolean isOverwrite(){
			return isOverwrite;
		}
		public void setOverwrite(boolean isOverwrite){
			this.isOverwrite = isOverwrite;
		}
		public boolean isDeleteFileForExistsObject(){
			return isDeleteFileForExistsObject;
		}
		public void setDeleteFileForExistsObject(boolean value){
			this.isDeleteFileForExistsObject = value;
		}
		public long getUploadFileInterval(){
			return uploadFileInterval;
		}
		public void setUploadFileInterval(long interval){
			this.uploadFileInterval = interval;
		}
		/**
		 * Copies the three rules from a filestore key setting.
		 */
		public void set(FilestoreS3Properties.KeySettingImpl setting){
			this.isOverwrite = setting.isOverwrite();
			this.isDeleteFileForExistsObject = setting.isDeletefileforexistsobject();
			this.uploadFileInterval = setting.getUploadfileinterval();
		}
	}

	/**
	 * Gives the upload rules for a key.
	 */
	public interface KeySettingCreator {
		KeySetting get(String key);
	}

	/**
	 * Null becomes "", which getS3KeyString treats as no prefix. Each placeholder is replaced at
	 * every occurrence; for example "logs/${DATE}" becomes "logs/" followed by eight yyyyMMdd
	 * digits.
	 */
	protected String getS3folder(JobParam jPrm){
		String s3folder = jPrm.getS3folder();
		if(s3folder == null){
			s3folder = "";
		}

		String dateStr = null;
		if(s3folder.contains("${DATE}")){
			dateStr = AmazonS3UploadTask.getDateString();
			// replaceAll takes a regex, so the dollar sign and braces are escaped to match the
			// literal text ${DATE}.
			s3folder = s3folder.replaceAll("\\"+"$"+"\\{DATE\\}", dateStr);
		}

		String datetimeStr = null;
		if(s3folder.contains("${DATETIME}")){
			datetimeStr = AmazonS3UploadTask.getDatetimeString();
			s3folder = s3folder.replaceAll("\\"+"$"+"\\{DATETIME\\}", datetimeStr);
		}

		return s3folder;
	}

	protected boolean existsObject(String key){
		return headObject(key) != null;
	}

	protected HeadObjectResponse headObject(String key){
		try{
			// A missing key arrives as NoSuchKeyException and yields null below. Any other
			// failure, such as a permission or network error, is logged and rethrown to the
			// caller.
			HeadObjectResponse resp = s3.headObject(HeadObjectRequest.builder().bucket(jPrm.getBucket()).key(key).range("0-128").build());

			logger.info("object "+key+" exists.");
			logger.debug("lastModified " + resp.lastModified());
			logger.debug("size " + resp.contentLength());

			return resp;
		}
		catch(NoSuchKeyException e){
			logger.debug("object "+key+" doesn't exist.");
		}
		catch(Exception e){
			logger.error("failed headObject "+key, e);
			throw e;
		}

		return null;
	}

	/**
	 * Compares sizes only, so a local file and an object of equal length count as the same even if
	 * their contents differ.
	 */
	private boolean isSameFile(File f, HeadObjectResponse headObjectResp){

		logger.debug("f.length " + f.length());
		logger.debug("headObjectResp.contentLength() " + headObjectResp.contentLength());

		return f.length() == headObjectResp.contentLength();
	}

	protected void uploadFile(File f){
		String s3path = getS3Path(f);
		String key = getS3KeyString(s3path);
		// The setting is looked up by the path without the s3folder prefix, so a creator sees
		// "jfcjob/a.txt" whether or not a prefix is configured.
		KeySetting keySetting = jPrm.getKeySetting(s3path);

		logger.debug("isDeleteFileForExistsObject() " + keySetting.isDeleteFileForExistsObject());

		// Test mode returns before any S3 call and puts the file in no list.
		if(jPrm.isTestMode()){
			logger.info("test mode. not upload "+f.getPath()+" as "+key);
			return;
		}

		// HEAD is needed only when overwrite is off or delete-on-exists is on. With overwrite on
		// and delete off, the upload goes ahead unchecked.
		boolean checkExistsObject = !keySetting.isOverwrite() || keySetting.isDeleteFileForExistsObject();

		HeadObjectResponse headObjectResp;
		try{
			headObjectResp = checkExistsObject ? headObject(key) : null;
		}
		catch(Exception e){
			// Whether the object exists is unknown, so the file is neither uploaded nor deleted.
			errorFileList.add(key);
			return;
		}
		if(headObjectResp != null){

			// Existing object with overwrite off: the file is skipped and enters no list, so it
			// counts neither as uploaded nor as an error.
			if(!keySetting.isOverwrite()){
				logger.info("object "+key+" exists. not upload");

				return;
			}

			if(keySetting.isDeleteFileForExistsObject()){
				// Equal sizes mean the local copy is deleted instead of uploaded. Different sizes
				// fall through and the upload replaces the object.
				if(isSameFile(f, headObjectResp)){
					if(f.delete() == false){
						logger.error("Failed delete local file "+f);

						// A failed delete is recorded as an error and the file is not uploaded
						// either.
						errorFileList.add(key);
						return;
					}
					logger.info("Delete local file "+f);

					deleteFileList.add(f);

					return;
				}
				else{
					logger.info("local file "+f+" and s3 file "+key+" is not same. local file length is " + f.length() + ". s3 file length is " + headObjectResp.contentLength());
				}
			}
		}

		try{
			logger.info("upload "+f.getPath()+" as "+key);
			s3.putObject(PutObjectRequest.builder().bucket(jPrm.getBucket()).key(key).build(),
				RequestBody.fromFile(f));

			// Both lists are filled only after putObject returns, so finish deletes only files
			// that reached S3.
			processedFileObjList.add(f);
			processedFileList.add(key);
		}
		catch(Exception e){
			// The failure is logged only at debug level and recorded by key; the walk continues
			// with the next file.
			logger.debug("failed putObject for uploadFile "+s3path, e);

			errorFileList.add(key);
		}
	}

	protected void makeDirectory(String s3path){
		// The trailing slash makes a directory-style key; for example, prefix "out" and path "a/b"
		// give "out/a/b/".
		String key = getS3KeyString(s3path) + "/";

		logger.info("make directory "+key);

		if(jPrm.isTestMode()){
			logger.info("test mode. not make dir");
			return;
		}

		boolean okWrite = true;
		try{
			// Existence is checked only when overwrite is off. An exception from that check lands
			// in the catch below and counts as an error.
			if(!jPrm.getKeySetting(s3path).isOverwrite() && existsObject(key)){
				logger.debug("object "+key+" exists.");

				okWrite = false;
			}

			if(okWrite){
				s3.putObject(PutObjectRequest.builder().bucket(jPrm.getBucket()).key(key).build(),
					RequestBody.empty());

				processedFileList.add(key);
			}
		}
		catch(Exception e){
			logger.debug("failed putObject for makeDirectory "+s3path, e);

			errorFileList.add(key);
		}
	}

	/**
	 * A blank prefix leaves the relative path as the key; otherwise one slash joins them, so "out"
	 * and "a.txt" give "out/a.txt".
	 */
	private String getS3KeyString(String fileName){
		if(StringUtils.isBlank(s3folder)){
			return fileName;
		}
		else{
			return s3folder + "/" + fileName;
		}
	}

	/**
	 * Both formats use the JVM's default time zone and locale.
	 */
	public static String getDateString(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date());
	}

	public static String getDatetimeString(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date());
	}

	/**
	 * A null owner is only warned about; an exception from getBucketAcl propagates to
	 * createS3Client.
	 */
	protected void showS3Owner(S3Client s3, String bucket){
		GetBucketAclResponse resp = s3.getBucketAcl(GetBucketAclRequest.builder().bucket(bucket).build());
		Owner owner = resp.owner();
		if(owner != null){
			logger.info("S3 owner:"+owner);
		}
		else{
			logger.warn("Failed to get owner info");
		}
	}

	protected String getS3Path(File file){
		String s3path = getFilenameWithoutBaseDirectory(file);

		// S3 keys use '/', so a Windows path such as dir\a.txt becomes dir/a.txt.
		s3path = s3path.replace('\\', '/');

		return s3path;
	}

	@Override
	protected boolean processDirectory(File file) {
		// listFiles returns null for a non-directory or on an I/O error, which skips the marker.
		// Only a directory with zero entries gets one, written before the parent handles the
		// directory.
		File[] children = (file != null && file.isDirectory()) ? file.listFiles() : null;
		if(children != null && children.length == 0
		&& jPrm.isPutEmptyAtCreateDirectory()){
			makeDirectory(getS3Path(file));
		}
		return super.processDirectory(file);
	}

	@Override
	protected boolean processFile(File file) {
		// The interval comes from the per-key setting, in milliseconds. A file counts as too new
		// while lastModified plus the interval is after now; with 60000 a file changed 30 s ago is
		// skipped this run.
		long uploadFileInterval = jPrm.getKeySetting(getS3Path(file)).getUploadFileInterval();
		if(uploadFileInterval > 0){
			if(file.lastModified()+uploadFileInterval > System.currentTimeMillis()){
				// Skip files modified within the upload interval.
				return true;
			}
		}

		// Upload failures do not change the return value; uploadFile records them in
		// errorFileList.
		uploadFile(file);

		return true;
	}

	@Override
	protected void finish() {
		// Deletion is done before super.finish(), so the lists hold its results by the time the
		// parent's finish runs.
		if(jPrm.isDeleteProcessedFiles()){
			for(File f : processedFileObjList){
				logger.debug("delete processed file "+f);

				// A file that is no longer present is only warned about and not counted as an
				// error.
				if(!f.isFile()){
					logger.warn("Not found "+f);

					continue;
				}

				if(f.delete() == false){
					logger.error("Failed delete local file "+f);

					// The error entry uses the S3 key form, matching the entries uploadFile
					// records.
					String s3path = getS3Path(f);
					String key = getS3KeyString(s3path);
					errorFileList.add(key);
					continue;
				}
				logger.info("Delete local file "+f);

				deleteFileList.add(f);
			}
		}

		super.finish();
	}

	@Override
	protected String createMessage() {
		// getClass gives the runtime class, so a subclass reports its own name.
		String classname = this.getClass().getName();

		StringBuilder sb = new StringBuilder();

		sb.append(classname).append(" is finished.");
		// processedFileList also holds directory marker keys, so this count includes them.
		sb.append(" upload local to s3 file is "+processedFileList.size());
		sb.append(", delete local file is "+deleteFileList.size());
		sb.append(", error file is "+errorFileList.size());
		sb.append(CR);

		if(isDebug()){
			// totalCount and errorCount are counters not declared in this class, separate from the
			// lists above; the success list is shown only when at least one file was not an error.
			if(totalCount > 0 && totalCount > errorCount){
				sb.append("Success file list is below:").append(CR);
				for(String s : processedFileList){
					sb.append(" ").append(s).append(CR);
				}
			}

			if(errorCount > 0){
				sb.append("Error file list is below:").append(CR);
				for(String s : errorFileList){
					sb.append(" ").append(s).append(CR);
				}
			}
		}

		return sb.toString();
	}
}
