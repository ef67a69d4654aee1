/*
 * Uploads the files and empty directories visited by the base FileProcessTask traversal to an S3
 * bucket. init validates JobParam, builds a client with any proxy settings, optionally logs the
 * account owner, and resolves the folder template once. Each processFile and processDirectory call
 * then maps a local path to a key under that folder and puts it, adding the key to
 * processedFileList on success or errorFileList on failure. In test mode, keys are only logged and
 * nothing is put. With overwrite off, each put is preceded by an existence check.
 */
package jp.dravovio.jfc.job;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.Owner;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * ディレクトリ下をS3にアップロードするタスククラス。<br>
 * <br>
 */
public class AmazonS3UploadTask extends FileProcessTask {
  private static final Logger logger = Logger.getLogger(AmazonS3UploadTask.class.getName());

  /**
   * Must hold the job's parameters before init runs, because init validates it and builds the
   * client from it.
   */
  protected JobParam jPrm = new AmazonS3UploadTask.JobParam();
  /**
   * Stays null until init creates it; uploads require init to have run.
   */
  protected AmazonS3 s3;
  /**
   * The resolved prefix with placeholders replaced, as opposed to the raw template in jPrm.
   */
  protected String s3folder;

  @Override
  protected void init() {
    super.init();

    // isParamsOk logs every missing parameter before answering, so all problems appear in the log
    // at once.
    if (!jPrm.isParamsOk()) {
      throw new TaskException("Need to check parameter.");
    }
    // Create an Amazon S3 client object
    AWSCredentials credentials = new BasicAWSCredentials(jPrm.getAccessKey(), jPrm.getSecretKey());
    // The proxy settings come from JobParam, where a port of -1 means none was given.
    ClientConfiguration config = getClientConfiguration(jPrm);
    s3 = new AmazonS3Client(credentials, config);

    if (jPrm.isShowS3Owner()) {
      showS3Owner(s3);
    }
    // フォルダ名のパラメータ変換
    s3folder = getS3folder(jPrm);
  }

  @Override
  protected boolean isIgnoreZeroSizeFile() {
    // 0サイズのファイルは除外
    return true;
  }

  /**
   * アップロード時の引数。<br>
   */
  public static class JobParam {
    /** 認証情報 */
    protected String accessKey;
    protected String secretKey;
    /** バケット名 */
    protected String bucket;
    /** アップロード格納先フォルダ */
    protected String s3folder;
    /** Proxyホストの設定 */
    protected String proxyHost;
    /** Proxyポートの設定 */
    protected int proxyPort = -1;
    protected String proxyUser;
    protected String proxyPassword;
    /** テストモードの場合は何もS3へアップロードは実施しない */
    protected boolean testMode;
    /** whether replace old file(true) or not(false) */
    protected boolean isOverwrite = true;
    protected boolean isShowS3Owner = false;

    /**
     * Returns false when any required value or required pairing is missing.
     */
    boolean isParamsOk() {
      boolean isFatal = false;
      if (StringUtils.isBlank(accessKey)) {
        logger.info("Job Parameter access_key is nessary.");
        isFatal = true;
      }
      if (StringUtils.isBlank(secretKey)) {
        logger.info("Job Parameter secret_key is nessary.");
        isFatal = true;
      }
      if (StringUtils.isBlank(bucket)) {
        logger.info("Job Parameter bucket is nessary.");
        isFatal = true;
      }
      // A proxy host with the port left at its -1 default is fatal.
      if (StringUtils.isNotBlank(proxyHost) && proxyPort < 0) {
        logger.info("Job Parameter proxy_port is nessary if proxy_host is set.");
        isFatal = true;
      }
      // Proxy user and password must be given together or not at all; the two checks cover each
      // missing side.
      if (StringUtils.isNotBlank(proxyUser) && StringUtils.isBlank(proxyPassword)) {
        logger.info("Job Parameter proxy_password is nessary if proxy_user is set.");
        isFatal = true;
      }
      if (StringUtils.isBlank(proxyUser) && StringUtils.isNotBlank(proxyPassword)) {
        logger.info("Job Parameter proxy_user is nessary if proxy_password is set.");
        isFatal = true;
      }
      // Test mode is only logged here; it does not affect validity.
      if (testMode) {
        logger.info("This job runs as test mode.");
      }
      return !isFatal;
    }

    public String getS3folder() {
      return s3folder;
    }
    public void setS3folder(String s3folder) {
      this.s3folder = s3folder;
    }

    public String getAccessKey() {
      return accessKey;
    }
    public void setAccessKey(String accessKey) {
      this.accessKey = accessKey;
    }

    public String getSecretKey() {
      return secretKey;
    }
    public void setSecretKey(String secretKey) {
      this.secretKey = secretKey;
    }

    /**
     * The method name is spelled as it stands; it returns the bucket used for every request.
     */
    public String getBacket() {
      return bucket;
    }
    public void setBucket(String bucket) {
      this.bucket = bucket;
    }

    public String getProxyHost() {
      return proxyHost;
    }
    public void setProxyHost(String proxyHost) {
      this.proxyHost = proxyHost;
    }

    public int getProxyPort() {
      return proxyPort;
    }
    public void setProxyPort(int proxyPort) {
      this.proxyPort = proxyPort;
    }

    public String getProxyUser() {
      return proxyUser;
    }
    public void setProxyUser(String proxyUser) {
      this.proxyUser = proxyUser;
    }

    public String getProxyPassword() {
      return proxyPassword;
    }
    public void setProxyPassword(String proxyPassword) {
      this.proxyPassword = proxyPassword;
    }

    public boolean isOverwrite() {
      return isOverwrite;
    }
    public void setOverwrite(boolean isOverwrite) {
      this.isOverwrite = isOverwrite;
    }

    public boolean isTestMode() {
      return testMode;
    }
    public void setTestMode(boolean testMode) {
      this.testMode = testMode;
    }

    public boolean isShowS3Owner() {
      return isShowS3Owner;
    }
    public void setShowS3Owner(boolean isShowS3Owner) {
      this.isShowS3Owner = isShowS3Owner;
    }
  }

  /**
   * s3folderにあるパラメータを解釈して文字列への変換を行う。<br>
   * ${DATE} --> 20210723 のように、本日の日付になる<br>
   * ${DATETIME} --> 20210723235959 のように、本日日付+時刻になる<br>
   *
   * @param jPrm JFC Jobからの引数情報
   * @return フォルダ名
   */
  protected String getS3folder(JobParam jPrm) {

    // A null folder becomes "", so no prefix is added to keys.
    String s3folder = jPrm.getS3folder();
    if (s3folder == null) {
      s3folder = "";
    }
    // Each placeholder is filled from the current time by its own call, giving yyyyMMdd or
    // yyyyMMddHHmmss digits.
    String dateStr = getDateString();
    if (s3folder.contains("${DATE}")) {
      // replaceAll with an escaped pattern replaces every occurrence. The replacement holds only
      // digits, so it has no group references.
      s3folder = s3folder.replaceAll("\\$\\{DATE\\}", dateStr);
    }
    String datetimeStr = getDatetimeString();
    if (s3folder.contains("${DATETIME}")) {
      s3folder = s3folder.replaceAll("\\$\\{DATETIME\\}", datetimeStr);
    }
    return s3folder;
  }

  /**
   * バケットにキーのオブジェクトが存在しているかを判断する。
   * @param key オブジェクトのキー
   * @return 存在する場合はtrue
   */
  protected boolean existsObject(String key) {
    // Only a 404 counts as "not found". Network or permission errors are thrown to the caller.
    boolean ret = false;
    try {
      // A metadata request checks for the object without downloading its body.
      ObjectMetadata metadata = s3.getObjectMetadata(jPrm.getBacket(), key);
      logger.info("object " + key + " exists.");
      logger.debug("lastModified " + metadata.getLastModified());
      logger.debug("size " + metadata.getContentLength());
      ret = true;
    } catch (AmazonS3Exception e) {
      if (e.getStatusCode() != 404) {
        throw e;
      }
      logger.debug("object " + key + " doesn't exist.");
    }
    return ret;
  }

  /**
   * ファイルを{s3folder}/{s3path}をキーとしてバケットにアップロードする。<br/>
   *
   * @param s3path S3内のオブジェクト名
   * @param f ローカルのS3対象とするオブジェクト
   */
  protected void uploadFile(String s3path, File f) {
    // The key is folder, slash, then s3path, with no directory list.
    String key = getS3KeyString(s3folder, null, s3path);

    logger.info("upload " + f.getPath() + " as " + key);
    // In test mode only the log line above is produced; no list is updated.
    if (jPrm.isTestMode()) {
    } else {
      boolean okWrite = true;
      // A failed check or put is recorded in errorFileList without logging or rethrowing, so the
      // remaining files are still processed.
      try {
        // With overwrite off, an existing key is skipped without being added to either list.
        if (!jPrm.isOverwrite()) {
          if (existsObject(key)) {
            logger.debug("object " + key + " exists.");
            okWrite = false;
          }
        }
        if (okWrite) {
          // The key is recorded as processed only after the put returns.
          s3.putObject(new PutObjectRequest(jPrm.getBacket(), key, f));
          processedFileList.add(key);
        }
      } catch (Exception e) {
        // Non-404 errors from existsObject also end up here and are recorded as failures.
        errorFileList.add(key);
      }
    }
  }

  /**
   * フォルダ作成。{s3folder}/{s3path}をキーとして空のオブジェクトを作成する。<br/>
   *
   * @param s3path S3内のオブジェクト名
   */
  protected void makeDirectory(String s3path) {
    // The trailing slash marks the object as a folder key.
    String key = getS3KeyString(s3folder, null, s3path) + "/";

    logger.info("make directory " + key);
    if (jPrm.isTestMode()) {
    } else {
      boolean okWrite = true;
      try {
        if (!jPrm.isOverwrite()) {
          if (existsObject(key)) {
            logger.debug("object " + key + " exists.");
            okWrite = false;
          }
        }
        if (okWrite) {
          // Empty body with null metadata. The key is the directory path with a trailing "/"
          // added.
          s3.putObject(new PutObjectRequest(jPrm.getBacket(), key,
              new ByteArrayInputStream(new byte[0]), null));
          // Recorded like a file upload, with its trailing slash.
          processedFileList.add(key);
        }
      } catch (Exception e) {
        errorFileList.add(key);
      }
    }
  }

  /**
   * key文字列を作成する。
   *
   * @param folder S3のフォルダ
   * @param dirs ローカルフォルダの配列
   * @param fileName ファイル名
   * @return key文字列
   */
  public static String getS3KeyString(String folder, List<File> dirs, String fileName) {
    // Example: folder "backup", dirs a and b, file "x.txt" gives "backup/a/b/x.txt". A blank
    // folder gives "a/b/x.txt".
    String ret = "";
    if (!StringUtils.isBlank(folder)) {
      ret = folder + "/";
    }
    if (dirs != null) {
      for (File dir : dirs) {
        ret += dir.getName() + "/";
      }
    }
    ret += fileName;
    return ret;
  }

  /**
   * 日付文字の取得（yyyyMMdd）
   * @return yyyyMMdd形式
   */
  public static String getDateString() {
    // Formats in the JVM default time zone.
    return new SimpleDateFormat("yyyyMMdd").format(new Date());
  }

  /**
   * 日付時刻文字の取得（yyyyMMddHHmmss）
   * @return yyyyMMddHHmmss形式
   */
  public static String getDatetimeString() {
    return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
  }

  /**
   * Amazon S3のオーナー情報を取得してログ出力する。<br>
   * @param s3 S3クライアント
   */
  protected void showS3Owner(AmazonS3 s3) {
    // Makes a request to S3 and logs the owner's string form.
    Owner owner = s3.getS3AccountOwner();
    if (owner != null) {
      logger.info("S3 owner:" + owner);
    } else {
      logger.warn("Failed to get owner info");
    }
  }

  /**
   * Each proxy value is applied only when given. The port is applied whenever it is 0 or more,
   * even without a host.
   */
  protected ClientConfiguration getClientConfiguration(JobParam jPrm) {
    ClientConfiguration config = new ClientConfiguration();
    if (StringUtils.isNotBlank(jPrm.getProxyHost())) {
      config = config.withProxyHost(jPrm.getProxyHost());
    }
    if (jPrm.getProxyPort() >= 0) {
      config = config.withProxyPort(jPrm.getProxyPort());
    }
    if (StringUtils.isNotBlank(jPrm.getProxyUser())) {
      config = config.withProxyUsername((jPrm.getProxyUser()));
    }
    if (StringUtils.isNotBlank(jPrm.getProxyPassword())) {
      config = config.withProxyPassword((jPrm.getProxyPassword()));
    }
    return config;
  }

  protected String getS3Path(File file) {
    String s3path = getFilenameWithoutBaseDirectory(file);

    // WindowsのPATH -> S3のフォルダ形式に変換するためこの処理が必要
    s3path = s3path.replace('\\', '/');
    return s3path;
  }

  @Override
  protected boolean processDirectory(File file) {
    // listFiles may return null; null and non-directories are treated as not empty.
    File[] children = (file != null && file.isDirectory()) ? file.listFiles() : null;
    // Only empty directories get a folder object; others appear through their files' keys.
    if (children != null && children.length == 0) {
      // 空ディレクトリはS3側にも作る。
      makeDirectory(getS3Path(file));
    }
    // The base traversal of the directory continues as before.
    return super.processDirectory(file);
  }

  @Override
  protected boolean processFile(File file) {
    uploadFile(getS3Path(file), file);
    // Returns true even when the upload failed; failures are visible only in errorFileList.
    return true;
  }
}
