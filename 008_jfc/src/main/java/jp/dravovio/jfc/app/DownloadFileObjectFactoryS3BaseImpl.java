/*
 * Serves files stored in an S3 bucket for download, and stores uploaded byte arrays in that bucket
 * under newly generated keys. The bucket and an optional folder prefix come from the injected
 * filestore properties, and getS3KeyString prefixes every key with that folder before any S3 call.
 * create builds an inner DownloadFileObjectImpl, which either reads only the object's metadata
 * (redirect settings) or opens its content stream at once. The object is returned only when its
 * size could be read. Uploads share one timestamp per request, kept as a request attribute. The
 * key for each upload is retried with random suffixes until S3 reports that no object has it.
 */
package jp.dravovio.jfc.app;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.autoconfiguration.DownloadFileObjectConfiguration;
import jp.dravovio.jfc.autoconfiguration.FilestoreS3Properties;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import software.amazon.awssdk.core.ResponseInputStream;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.DeleteObjectRequest;
import software.amazon.awssdk.services.s3.model.DeleteObjectResponse;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.GetObjectResponse;
import software.amazon.awssdk.services.s3.model.GetUrlRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectResponse;
import software.amazon.awssdk.services.s3.model.NoSuchKeyException;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;

public class DownloadFileObjectFactoryS3BaseImpl implements DownloadFileObjectFactory {
    private static final Logger logger = LogManager.getLogger(DownloadFileObjectFactoryS3BaseImpl.class);

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    protected DownloadFileObjectConfiguration config;

    @Autowired
    protected FilestoreS3Properties fsprop;

    @Override
    public boolean isAvailable() {
        String s3bucket = fsprop.getBucket();
        // The factory counts as available only when a non-blank bucket name is configured.
        return (s3bucket != null && StringUtils.isNotBlank(s3bucket));
    }

    @Override
    public DownloadFileObject create(String key, HttpServletRequest request) {
        // The key setting is looked up with the bare key, before the folder prefix is added for
        // the S3 lookup.
        DownloadFileObjectConfiguration.KeySetting setting = config.getKeySetting(key);
        DownloadFileObject dfo = create(getS3KeyString(key), setting, request);
        if (dfo == null) {
            logger.info("s3 object " + key + " can't read.");
        }
        return dfo;
    }

    protected DownloadFileObject create(String key, DownloadFileObjectConfiguration.KeySetting setting,
            HttpServletRequest request) {
        DownloadFileObject dfo = new DownloadFileObjectImpl(key, setting);

        // The flag makes the finally block close the object, and its S3 client, both when it is
        // unreadable and when canRead throws; a readable object is handed to the caller, who must
        // close it.
        boolean issuccess = false;
        try {
            if (!dfo.canRead()) {
                return null;
            }
            issuccess = true;
            return dfo;
        } finally {
            if (!issuccess) {
                dfo.close();
            }
        }

    }

    /**
     * Download handle for one S3 object, with its own S3Client. contentLength is set only after a
     * successful HEAD or GET, so it doubles as the "object exists" marker. The content stream is
     * opened lazily and reopened for each write.
     */
    public class DownloadFileObjectImpl extends DownloadFileObjectFactoryFileImpl.AbstractDownloadFileObject {

        S3Client s3;

        String key;

        URL redirecturl;

        ResponseInputStream<GetObjectResponse> inputStream;

        Long contentLength;

        public DownloadFileObjectImpl(String key, DownloadFileObjectConfiguration.KeySetting setting) {
            super(setting);

            this.key = key;
            s3 = S3Client.create();

            // With a redirect setting only metadata is fetched, because the client is sent to the
            // object's URL instead of receiving the bytes. Without a setting, or without redirect,
            // the body stream is opened now.
            if (setting != null && isRedirectUrl()) {
                headObject();
            } else {
                openInputStream();
            }
        }

        @Override
        public URL getRedirectUrl() {
            // The URL is computed once and cached; later calls return the same instance.
            if (redirecturl != null) {
                return redirecturl;
            }
            String s3bucket = fsprop.getBucket();

            if (canRead() && isRedirectUrl()) {

                // The URL is built locally from the bucket, key and client configuration by the
                // SDK utilities, without a request to S3.
                redirecturl = s3.utilities()
                        .getUrl(GetUrlRequest.builder().bucket(s3bucket).key(key).build());
                logger.debug("redirecturl=" + redirecturl);
                return redirecturl;
            }

            // エラーか否か判断できない
            return null;
        }

        private void headObject() {
            String s3bucket = fsprop.getBucket();

            try {

                HeadObjectResponse resp = s3.headObject(HeadObjectRequest.builder().bucket(s3bucket).key(key).build());

                // A missing key leaves contentLength null, so canRead reports false. Other
                // failures are logged and have the same effect.
                contentLength = resp.contentLength();
                logger.debug("lastModified " + resp.lastModified());
                logger.debug("size " + resp.contentLength());

            } catch (NoSuchKeyException e) {
                logger.debug("object " + key + " doesn't exist.");

            } catch (Exception e) {
                // エラー
                logger.error("failed headObject " + key, e);
            }

        }

        private void openInputStream() {
            String s3bucket = fsprop.getBucket();

            try {

                // The response stream holds the connection open until write or close closes it.
                inputStream = s3.getObject(GetObjectRequest.builder().bucket(s3bucket).key(key).build());

                GetObjectResponse resp = inputStream.response();
                contentLength = resp.contentLength();
                logger.debug("lastModified " + resp.lastModified());
                logger.debug("size " + resp.contentLength());

            } catch (NoSuchKeyException e) {
                logger.debug("object " + key + " doesn't exist.");

            } catch (Exception e) {
                // エラー
                logger.error("failed getObject " + key, e);
            }
        }

        @Override
        public String getDescription() {
            return key;
        }

        @Override
        public boolean canRead() {
            return (contentLength != null);
        }

        @Override
        public long length() {
            if (contentLength != null) {
                return contentLength;
            }

            return 0;
        }

        @Override
        public void write(OutputStream output) throws IOException {
            // The stream is absent after a HEAD-only construction or after an earlier write. It is
            // reopened here, and an IOException is thrown if the object still cannot be fetched.
            if (inputStream == null) {
                openInputStream();
                if (inputStream == null) {
                    throw new IOException("failed getObject " + key);
                }
            }

            try {
                // Copies in 1024-byte chunks until read returns -1.
                byte[] ba = new byte[1024];
                int cnt;

                while ((cnt = inputStream.read(ba)) != -1) {
                    output.write(ba, 0, cnt);
                }
            } finally {
                // Closing and clearing in finally means each write consumes the stream once and
                // the next write issues a fresh GET, even after a copy error.
                inputStream.close();
                inputStream = null;
            }
        }

        @Override
        public Map<String, Object> getScriptParameter() {

            Map<String, Object> params = new HashMap<String, Object>();
            // Scripts receive the folder-prefixed key and the handle itself.
            params.put("s3key", key);
            params.put("downloadFileObject", this);
            return params;
        }

        @Override
        public String getScriptParameterDescription() {
            return " s3key:" + key;
        }

        @Override
        public ApplicationContext getApplicationContext() {
            return applicationContext;
        }

        @Override
        public void close() {
            // A failure to close the stream is only logged, so the S3 client below is still
            // closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.debug("failed respose inputstream close", e);
                } finally {
                    inputStream = null;
                }
            }
            s3.close();
        }

    }

    //S3に保存するファイル名=key の日付のフォーマット
    private static final String DATESTR_REQKEY = "__jfc_" + DownloadFileObjectFactoryS3BaseImpl.class.getName()
            + "_datestr";
    /**
     * Fourteen digits with second precision, used as the start of generated key names.
     */
    private static final String DATESTR_FORMAT = "yyyyMMddHHmmss";

    /**
     * リクエスト属性にS3保存ファイル用の日付のフォーマットの文字列をセット
     */
    public String getDateStr(HttpServletRequest request) {

        // Caching the string on the request gives every upload in one request the same timestamp,
        // even if the clock moves past a second between uploads.
        String datestr = (String) request.getAttribute(DATESTR_REQKEY);
        if (datestr == null) {
            datestr = new SimpleDateFormat(DATESTR_FORMAT).format(new Date());
            request.setAttribute(DATESTR_REQKEY, datestr);
        }
        return datestr;
    }

    @Override
    public String putJshfilename(String modelid, String itemname, String title, byte[] data, HttpServletRequest request)
            throws IOException {

        String s3bucket = fsprop.getBucket();

        String datestr = getDateStr(request);

        // A short-lived client, closed by try-with-resources after the key search and upload.
        try (S3Client s3 = S3Client.create()) {

            // The key returned is relative to the configured folder; the prefixed form is used
            // only for the upload itself.
            String key = generateS3Key(modelid, datestr, itemname, title, s3);

            if (key == null) {
                logger.error("failed generate s3 key");
                throw new IOException();
            }
            String s3key = getS3KeyString(key);

            s3.putObject(PutObjectRequest.builder().bucket(s3bucket).key(s3key).build(),
                    RequestBody.fromInputStream(new ByteArrayInputStream(data), data.length));

            return key;
        }
    }

    /**
     * ファイルの書き込みのためのS3キーを生成する
     * 生成したキーが存在しないことを確認する
     * @return S3キー。生成できなかったらnull
     */
    protected String generateS3Key(String modelid, String datestr, String itemname, String title, S3Client s3) {

        //S3キーの生成
        for (int i = 0; i < 100; i++) {
            // For example, modelid "m1", title "a.txt" and the request's date string give "m1/" +
            // date + 8 random characters + "_a.txt".
            String key = modelid + "/" + datestr + RandomStringUtils.randomAlphanumeric(8) + "_" + title;

            //ファイル名の長さがs3keyの上限を超える場合は切り詰める
            {
                String fullS3key = getS3KeyString(key);
                String s3key = checkS3KeyLength(fullS3key);
                // The relative key is shortened by as many characters as the full key lost. For
                // example, with folder "f" and a 1030-character ASCII key, the full key is 1032
                // bytes and is cut to 1024, so the key loses its last 8 characters.
                key = key.substring(0, key.length() - (fullS3key.length() - s3key.length()));

                try {
                    // An existing object returns normally, and the loop tries a new random part.
                    // The NoSuchKeyException for a missing object is what signals a free key.
                    headObject(s3, s3key);
                } catch (NoSuchKeyException e) {
                    logger.debug("object " + key + " doesn't exist.");
                    return key;
                } catch (Exception e) {
                    // エラー
                    logger.error("failed headObject " + key, e);
                }
            }

        }

        // Reached only when all 100 candidates already existed or failed with other errors.
        return null;
    }

    /**
     * S3ファイルパス
     * @param fileName
     * basedirからの相対パス
     */
    protected String getS3KeyString(String fileName) {
        String s3folder = fsprop.getFolder();
        // A blank folder leaves the name unchanged; a folder ending in "/" is not given a second
        // separator.
        if (StringUtils.isBlank(s3folder)) {
            return fileName;
        }
        if (s3folder.endsWith("/")) {
            return s3folder + fileName;
        }
        return s3folder + "/" + fileName;
    }

    /**
     * s3key の長さが 1024 以下に切りつめる.
     */
    private String checkS3KeyLength(String s3key) {
        //値の末尾を切り詰めるとバイト長が変化するためループする
        Charset cs = Charset.forName("UTF-8");
        int blen;
        // Cuts as many characters from the end as there are bytes over the 1024-byte limit, and
        // repeats until the UTF-8 length fits. For example, a 1030-byte ASCII key loses 6
        // characters in one pass.
        while ((blen = s3key.getBytes(cs).length) > 1024) {
            //1文字単位で切り詰めるとして
            s3key = s3key.substring(0, s3key.length() - (blen - 1024));
        }
        return s3key;
    }

    /**
     * 指定のキーが存在するときにS3Object情報を得る
     */
    protected HeadObjectResponse headObject(S3Client s3, String s3key) {
        String s3bucket = fsprop.getBucket();

        // Any exception from this request, including NoSuchKeyException for a missing key, goes to
        // the caller; generateS3Key relies on that.
        HeadObjectResponse resp = s3.headObject(
                HeadObjectRequest.builder()
                        .bucket(s3bucket)
                        .key(s3key)
                        .range("0-128")
                        .build());

        logger.debug("object " + s3key + " exists.");
        logger.debug("lastModified " + resp.lastModified());
        logger.debug("size " + resp.contentLength());

        return resp;
    }

    public DeleteObjectResponse deleteObject(String key) {
        String s3bucket = fsprop.getBucket();
        // The given key is relative to the folder, like the keys putJshfilename returns.
        String s3key = getS3KeyString(key);
        try (S3Client s3 = S3Client.create()) {
            DeleteObjectResponse resp = s3.deleteObject(
                    DeleteObjectRequest.builder()
                            .bucket(s3bucket)
                            .key(s3key)
                            .build());
            logger.debug("object " + key + " deleted.");

            return resp;
        }
    }

    @Override
    public <T extends ContainerBase<T>> void beforeInsert(T entity, ActionParameter p) {
    }

    @Override
    public <T extends ContainerBase<T>> void beforeUpdate(T entity, ActionParameter p) {
    }

    @Override
    public <T extends ContainerBase<T>> void beforeDelete(T entity, ActionParameter p) {
    }

    @Override
    public <T extends ContainerBase<T>> void afterInsert(T entity, ActionParameter p) {
    }

    @Override
    public <T extends ContainerBase<T>> void afterUpdate(T entity, ActionParameter p) {
    }

    @Override
    public <T extends ContainerBase<T>> void afterDelete(T entity, ActionParameter p) {
    }
}
