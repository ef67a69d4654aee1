/*
 * Job that prepares an S3 upload task from its job data. createFileProcessTask supplies the task.
 * init first lets the base class apply its own settings, then copies credentials, bucket, folder
 * template, proxy settings and flags into the task's JobParam, which the task later validates.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

/**
 * ディレクトリ下をS3にアップロードするJob<br/>
 * <br/>
 * フォルダ名の指定方法は下記がある。<br/>
 * ${DATE}, ${DATETIME} --> 例 20210723, 20210723133412<br/>
 * <br/>
 * パラメータ<br/>
 * access_key :<br/>
 * 　　アクセスキー（必須）<br/>
 * secret_key:<br/>
 * 　　シークレットキー（必須）<br/>
 * bucket:<br/>
 * 　　bucket（必須）<br/>
 * s3folder:<br/>
 * 　　S3フォルダ(ex. ${DATE})<br/>
 * proxy_host:<br/>
 * 　　プラクシーホスト<br/>
 * proxy_port:<br/>
 * 　　プラクシーポート(proxy_host指定時は必須)<br/>
 * proxy_user:<br/>
 * 　　プラクシーユーザ<br/>
 * proxy_password:<br/>
 * 　　プラクシーパスワード(proxy_user指定時は必須)<br/>
 * overwrite:<br/>
 * 　　S3側に同一のオブジェクトがある場合の上書き可否。false(上書き禁止)/true(上書き可)<br/>
 * 　　(default true)<br/>
 * test_mode:<br/>
 * 　　false（デフォルト）はアップロード処理を実施する。<br/>
 * 　　trueはアップロード対象とするリストをログ出力し試行する。<br/>
 * show_s3_owner:<br/>
 * 　　trueの場合、S3のオーナー情報をログ出力する。<br/>
 * <br/>
 */
public class AmazonS3UploadJob extends FileProcessJob {
  /**
   * Keys read from the job data map.
   */
  public static final String DATAMAP_TEST_MODE = "test_mode";
  public static final String DATAMAP_PROXY_PASSWORD = "proxy_password";
  public static final String DATAMAP_PROXY_USER = "proxy_user";
  public static final String DATAMAP_PROXY_PORT = "proxy_port";
  public static final String DATAMAP_PROXY_HOST = "proxy_host";
  /**
   * The constant name carries a 2, but its value is the plain "s3folder" key.
   */
  public static final String DATAMAP_S3FOLDER2 = "s3folder";
  public static final String DATAMAP_BUCKET = "bucket";
  public static final String DATAMAP_SECRET_KEY = "secret_key";
  public static final String DATAMAP_ACCESS_KEY = "access_key";
  public static final String DATAMAP_OVERWRITE = "overwrite";
  public static final String DATAMAP_SHOW_S3_OWNER = "show_s3_owner";

  @Override
  public FileProcessTask createFileProcessTask() {
    return new AmazonS3UploadTask();
  }

  @Override
  protected void init(Map<String, Object> dataMap, FileProcessTask task) {
    // Base settings are applied before the S3-specific ones.
    super.init(dataMap, task);
    // The cast requires the task made by createFileProcessTask.
    AmazonS3UploadTask atask = (AmazonS3UploadTask) task;
    AmazonS3UploadTask.JobParam jPrm = atask.jPrm;
    jPrm.accessKey = (String) dataMap.get(DATAMAP_ACCESS_KEY);
    jPrm.secretKey = (String) dataMap.get(DATAMAP_SECRET_KEY);
    jPrm.bucket = (String) dataMap.get(DATAMAP_BUCKET);
    jPrm.s3folder = (String) dataMap.get(DATAMAP_S3FOLDER2);
    jPrm.proxyHost = (String) dataMap.get(DATAMAP_PROXY_HOST);
    // Optional keys overwrite JobParam defaults only when present. Otherwise proxyPort stays -1,
    // test mode stays false, overwrite stays true and owner display stays false.
    if (dataMap.containsKey(DATAMAP_PROXY_PORT)) {
      jPrm.proxyPort = getIntValue(dataMap.get(DATAMAP_PROXY_PORT));
    }
    jPrm.proxyUser = (String) dataMap.get(DATAMAP_PROXY_USER);
    jPrm.proxyPassword = (String) dataMap.get(DATAMAP_PROXY_PASSWORD);
    if (dataMap.containsKey(DATAMAP_TEST_MODE)) {
      jPrm.testMode = getBoolean(dataMap.get(DATAMAP_TEST_MODE));
    }
    if (dataMap.containsKey(DATAMAP_OVERWRITE)) {
      jPrm.isOverwrite = getBoolean(dataMap.get(DATAMAP_OVERWRITE));
    }
    if (dataMap.containsKey(DATAMAP_SHOW_S3_OWNER)) {
      jPrm.isShowS3Owner = getBoolean(dataMap.get(DATAMAP_SHOW_S3_OWNER));
    }
  }

  /**
   * Returns true, the same answer as AmazonS3UploadTask's override.
   */
  protected boolean isIgnoreZeroSizeFile() {
    // 0サイズのファイルは除外
    return true;
  }
}
