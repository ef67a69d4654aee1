/*
 * Serves and stores download files in the Amazon S3 bucket named by the injected properties.
 * Reading goes from create(key, request) to the per-key setting and then to
 * DownloadFileObjectImpl, which at construction either fetches only metadata for redirect keys or
 * opens the object body. An object counts as readable only when a content length was obtained, and
 * unreadable ones are closed and returned as null. Writing goes from putJshfilename to
 * generateS3Key, which probes random candidate keys until one is absent, then uploads under the
 * folder-prefixed key and returns the key without the folder. Each inner object owns its own
 * S3Client, while put and delete open and close a client per call.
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

public class DownloadFileObjectFactoryS3BaseImpl implements DownloadFileObjectFactory{

	private static final Logger logger = LogManager.getLogger(DownloadFileObjectFactoryS3BaseImpl.class);


	@Autowired
	private ApplicationContext applicationContext;

	@Autowired
    protected DownloadFileObjectConfiguration config;

	@Autowired
	protected FilestoreS3Properties fsprop;

	/**
	 *
	 * ダウンロード対象ファイルを取り扱えるか
	 * @return true:取り扱い可
	 */
	@Override
	public boolean isAvailable() {
		final String s3bucket = fsprop.getBucket();

		// A missing or blank bucket name makes this factory report itself unavailable.
		return ((s3bucket != null) && StringUtils.isNotBlank(s3bucket));
	}

	/**
	 *
	 * 指定キーファイルのダウンロードファイルオブジェクトを生成します。
	 * @param key キー
	 * @param request リクエスト(modelid指定の為使用される)
	 * @return ダウンロードファイルオブジェクト、読み込めない場合null
	 */
	@Override
	public DownloadFileObject create(String key, HttpServletRequest request){
        final DownloadFileObjectConfiguration.KeySetting setting = config.getKeySetting(key);
    	final DownloadFileObject dfo = create(key, setting, request);
    	if(dfo == null){
        	logger.info("s3 object " + key + " can't read.");
    	}
    	return dfo;
	}

	/**
	 *
	 * 指定キーファイルのダウンロードファイルオブジェクトを生成します。
	 * @param key キー
	 * @param setting キーに対する設定
	 * @param request リクエスト(modelid指定の為使用される)
	 * @return ダウンロードファイルオブジェクト、読み込めない場合null
	 */
    protected DownloadFileObject create(String key, DownloadFileObjectConfiguration.KeySetting setting,
    		HttpServletRequest request){

    	// Constructing the object already performs the S3 request, so canRead reflects its outcome
    	// right away.
    	final DownloadFileObject dfo = new DownloadFileObjectImpl(key, setting);

    	boolean issuccess = false;
    	try{
	    	if(dfo.canRead() == false){
	    		return null;
	    	}
	    	issuccess = true;
	    	return dfo;
    	}finally{
    		// Releases the S3 client of an unreadable object; a returned object stays open and
    		// becomes the caller's to close.
    		if(issuccess == false){
    			dfo.close();
    		}
    	}
    }

    public class DownloadFileObjectImpl extends DownloadFileObjectFactoryFileImpl.AbstractDownloadFileObject{

    	/**
    	 * Created in the constructor and closed in close().
    	 */
    	S3Client s3;
    	String key;

    	/**
    	 * Cached by getRedirectUrl so the URL is built only once.
    	 */
    	URL redirecturl;

    	/**
    	 * Open object body; null in redirect mode and after write or close.
    	 */
    	ResponseInputStream<GetObjectResponse> inputStream;

    	/**
    	 * Non-null only after a head or get request succeeded; canRead and length both depend on
    	 * it.
    	 */
    	Long contentLength;

    	public DownloadFileObjectImpl(String key, DownloadFileObjectConfiguration.KeySetting setting){
    		super(setting);

    		this.key = key;
			s3 = S3Client.create();

    		// Redirect keys need only metadata, while other keys open the body now so that write
    		// can stream it. A null setting skips the redirect check and takes the stream path.
    		if((setting != null) && isRedirectUrl()){
    			headObject();
    		}else{
    			openInputStream();
    		}
    	}

		@Override
		public URL getRedirectUrl() {
			if(redirecturl != null){
				return redirecturl;
			}

			final String s3bucket = fsprop.getBucket();
			if(canRead() && isRedirectUrl()){
				// getUrl builds the URL locally from bucket and key, without sending a request.
				redirecturl = s3.utilities().getUrl(
						GetUrlRequest.builder().bucket(s3bucket).key(key).build());
				logger.debug("redirecturl=" + redirecturl);
				return redirecturl;
			}
			// Returns null when the object is unreadable or the key is not in redirect mode.
			return null;
		}

		private void headObject(){
	    	final String s3bucket = fsprop.getBucket();
			try{
				HeadObjectResponse resp = s3.headObject(HeadObjectRequest.builder()
		                .bucket(s3bucket)
		                .key(key)
		                .build()
		                );
				// Reached only on success, so a missing key or any other failure leaves
				// contentLength null and canRead false. Exceptions are logged, not thrown.
				contentLength = resp.contentLength();

				logger.debug("lastModified " + resp.lastModified());
				logger.debug("size " + resp.contentLength());

			}catch(NoSuchKeyException e){
				logger.debug("object " + key + " doesn't exist.");
			}catch(Exception e){
				logger.error("failed headObject " + key, e);
			}
		}


		private void openInputStream(){
	    	final String s3bucket = fsprop.getBucket();
			try{

				// The response stream stays open until write or close consumes it.
				inputStream = s3.getObject(GetObjectRequest.builder()
		                .bucket(s3bucket)
		                .key(key)
		                .build()
		                );

				GetObjectResponse resp = (GetObjectResponse)inputStream.response();
				contentLength = resp.contentLength();

				logger.debug("lastModified " + resp.lastModified());
				logger.debug("size " + resp.contentLength());

			}catch(NoSuchKeyException e){
				logger.debug("object " + key + " doesn't exist.");
			}catch(Exception e){
				logger.error("failed getObject " + key, e);
			}
		}

		@Override
		public String getDescription() {
			return key;
		}

		@Override
		public boolean canRead(){
			if(contentLength != null){
				return true;
			}
			return false;
		}

		@Override
		public long length(){
			if(contentLength != null){
				return contentLength.longValue();
			}
			return 0L;
		}
		@Override
		public void write(OutputStream output) throws IOException{
			// In redirect mode, or on a second write, the body is fetched here. A failed fetch
			// leaves the field null and is reported as an IOException.
			if(inputStream == null){
				openInputStream();
				if(inputStream == null){
					throw new IOException("failed getObject " + key);
				}
			}
			try{
				byte[] ba = new byte[1024];
				int cnt;
				while((cnt = inputStream.read(ba)) != -1){
					output.write(ba, 0, cnt);
				}
			}finally{
				// Closing and clearing after every copy means each write call issues its own
				// getObject.
				inputStream.close();
				inputStream = null;
			}
		}
		@Override
		public Map<String, Object> getScriptParameter(){
			Map<String, Object> params = new HashMap<String, Object>();
			// Scripts receive the bare key and this object itself.
			params.put("s3key", key);
			params.put("downloadFileObject", this);
			return params;
		}
		@Override
		public String getScriptParameterDescription(){
			return " s3key:" + key;
		}
		@Override
		public ApplicationContext getApplicationContext(){
			return applicationContext;
		}

		@Override
		public void close(){
			if(inputStream != null){
				try{
					inputStream.close();
				}catch(IOException e){
					logger.debug("failed respose inputstream close", e);
				}finally{
					inputStream = null;
				}
			}
			// Runs even when no stream was open, releasing the client created in the constructor.
			s3.close();
		}

    }

    /**
     * Prefixing with the class name keeps this attribute apart from others on the same request.
     */
    private static final String DATESTR_REQKEY = "__jfc_" + DownloadFileObjectFactoryS3BaseImpl.class.getName() + "_datestr";
    private static final String DATESTR_FORMAT = "yyyyMMddhhmmss";
    public String getDateStr(HttpServletRequest request){
		// Caching the timestamp on the request gives every file stored during one request the same
		// date part in its key.
		String datestr = (String)request.getAttribute(DATESTR_REQKEY);
		if(datestr == null){
			datestr = new SimpleDateFormat(DATESTR_FORMAT).format(new Date());
			request.setAttribute(DATESTR_REQKEY, datestr);
		}
		return datestr;
    }

	@Override
	public String putJshfilename(String modelid, String itemname, String title, byte[] data, HttpServletRequest request) throws IOException {
    	final String s3bucket = fsprop.getBucket();

    	final String datestr = getDateStr(request);

		// Try-with-resources closes this short-lived client after the upload.
		try(S3Client s3 = S3Client.create()){
			final String key = generateS3Key(modelid, datestr, itemname, title, s3);
			if(key == null){
				logger.error("failed generate s3 key");
				throw new IOException();
			}

			// The folder prefix is used only for the S3 call. The returned key omits it, and
			// deleteObject adds it back.
			final String s3key = getS3KeyString(key);

			s3.putObject(PutObjectRequest.builder().bucket(s3bucket).key(s3key).build(),
					RequestBody.fromInputStream(new ByteArrayInputStream(data), data.length));

			return key;
		}
	}

	/**
	 * S3へ保存の際のキーを取得します。
	 * @param modelid modelid
	 * @param datestr 日時
	 * @param itemname 項目名
	 * @param title タイトル
	 * @param s3 S3
	 * @return 未使用のキー、生成できない場合null
	 */
	protected String generateS3Key(String modelid, String datestr, String itemname, String title, S3Client s3){
		// Tries up to 100 random candidates. An existing object or a failed probe moves on to the
		// next candidate, and running out of candidates yields null.
		for(int i = 0; i < 100; ++i){
			// For modelid m1 and title a.pdf, a candidate looks like m1/<datestr>Ab3dE9xQ_a.pdf.
			final String key = modelid + "/" + datestr + RandomStringUtils.randomAlphanumeric(8) + "_" + title;
			final String fullS3key = getS3KeyString(key);
			final String s3key = checkS3KeyLength(fullS3key);
			// Drops as many characters from the end of the bare key as the length check cut from
			// the prefixed key, so getS3KeyString(checkedKey) equals s3key. For example, a
			// 1030-byte ASCII full key loses 6 title characters.
			final String checkedKey = key.substring(0, key.length() - (fullS3key.length() - s3key.length()));

			try{
				// headObject throws NoSuchKeyException for an absent object, which signals that
				// the candidate is free.
				headObject(s3, s3key);
			}catch(NoSuchKeyException e){
				logger.debug("object " + key + " doesn't exist.");
				return checkedKey;
			}catch(Exception e){
				logger.error("failed headObject " + key, e);
			}

		}
		return null;
	}

	/**
	 * S3用キーの文字列を取得します。
	 * フォルダ名が指定されている場合フォルダ名を先頭に付与します。
	 * @param fileName ファイル名
	 * @return S3のキーとなる文字列
	 */
	protected String getS3KeyString(String fileName){
		final String s3folder = fsprop.getFolder();
		// With folder "files" or "files/", the key m1/x becomes files/m1/x either way.
		if(StringUtils.isBlank(s3folder)){
			return fileName;
		}
		if(s3folder.endsWith("/")){
			return s3folder + fileName;
		}
		return s3folder + "/" + fileName;
	}

	/**
	 * S3キーの長さチェックを行います。<br>
	 * 現在は1024バイトを超えないかをチェックしています。
	 */
	private String checkS3KeyLength(String s3key){
		Charset cs = Charset.forName("UTF-8");
		int blen;
		// Each pass cuts as many characters as there are excess bytes. Multibyte characters remove
		// more bytes than that, so the result can fall below 1024: 1030 bytes ending in six 3-byte
		// characters loses 18 bytes, leaving 1012.
		while((blen = s3key.getBytes(cs).length) > 1024){
			s3key = s3key.substring(0, s3key.length() - (blen - 1024));
		}
		return s3key;
	}

	/**
	 * Throws rather than returning when the object is missing; generateS3Key relies on that
	 * exception.
	 */
	protected HeadObjectResponse headObject(S3Client s3, String s3key){
    	final String s3bucket = fsprop.getBucket();
		HeadObjectResponse resp = s3.headObject(HeadObjectRequest.builder()
                .bucket(s3bucket)
                .key(s3key)
                .range("0-128")
                .build()
                );
		logger.debug("object " + s3key + " exists.");

		logger.debug("lastModified " + resp.lastModified());
		logger.debug("size " + resp.contentLength());

		return resp;
	}

	public DeleteObjectResponse deleteObject(String key){
    	final String s3bucket = fsprop.getBucket();

    	// Expects the unprefixed key, as returned by putJshfilename.
    	final String s3key = getS3KeyString(key);

		try(S3Client s3 = S3Client.create()){
			DeleteObjectResponse resp = s3.deleteObject(DeleteObjectRequest.builder().bucket(s3bucket).key(s3key).build());

			logger.debug("object " + key + " deleted.");

			return resp;
		}
	}

	/**
	 * None of the six entity hooks in this class touch S3, so stored objects are not removed when
	 * entities change.
	 */
	@Override
	public <T extends ContainerBase<T>> void beforeInsert(T entity, ActionParameter p) {
		// 独自処理は現状無い
	}

	@Override
	public <T extends ContainerBase<T>> void beforeUpdate(T entity, ActionParameter p) {
		// 独自処理は現状無い
	}

	@Override
	public <T extends ContainerBase<T>> void beforeDelete(T entity, ActionParameter p) {
		// 独自処理は現状無い
	}

	@Override
	public <T extends ContainerBase<T>> void afterInsert(T entity, ActionParameter p) {
		// 独自処理は現状無い
	}

	@Override
	public <T extends ContainerBase<T>> void afterUpdate(T entity, ActionParameter p) {
		// 独自処理は現状無い
	}

	@Override
	public <T extends ContainerBase<T>> void afterDelete(T entity, ActionParameter p) {
		// 独自処理は現状無い
	}
}
