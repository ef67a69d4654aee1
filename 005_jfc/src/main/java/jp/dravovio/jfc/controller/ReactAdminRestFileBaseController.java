/*
 * Lets entities carry uploaded files. On save, detachEntity looks at each item from
 * getFileModelitems and reads a companion entry named after the item plus the suffix. A string
 * keeps the stored file. A {src, title} map is matched by src against the decoded jfcfilenames
 * uploads, stored through the download-file factory, and the returned id is written to the suffix
 * field. On output, responseEntity swaps the suffix field for a URL under /v3/<table>/<id>/file/,
 * and getFile serves that URL after running show, either streaming the bytes or redirecting. Each
 * file item therefore uses two fields: the item field holds the title and the suffix field holds
 * the stored id or path.
 */
package jp.dravovio.jfc.controller;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.app.DownloadFileObject;
import jp.dravovio.jfc.app.DownloadFileObjectFactory;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.core.util.IOUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.JFCAbstractEntityService;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

public abstract class ReactAdminRestFileBaseController<E extends ContainerBase<E>, PK extends Serializable, RB extends ReactAdminRestFileBaseController.FileRequestBodyBase<E>>
        extends ReactAdminRestBaseController<E, PK, RB> {
    private static final Logger logger = LogManager.getLogger(ReactAdminRestFileBaseController.class);

    /**
     * Appended to a file item name to form the field that holds the stored file's id or path; the
     * bare item field holds the file title.
     */
    protected static final String FILEITEM_SUFFIX = "_jshfilename";

    @Autowired
    private ServletContext servletContext;

    @Autowired
    @Qualifier("DownloadFileObjectFactory")
    private DownloadFileObjectFactory dfofactory;

    /**
     * Filled on the first content-type lookup and reused afterwards.
     */
    private MimetypesFileTypeMap mimetypes;

    public ReactAdminRestFileBaseController(EntityMeta<E> entityMeta, EntityHelper<E, PK> entityHelper, JFCEntityService<E, PK> entityService) {
        super(entityMeta, entityHelper, entityService);
    }

    @Override
    public E detachEntity(RB requestBody, HttpServletRequest request) {
        E entity = requestBody.getEntity();
        // Uploads are indexed by src so each file entry can find its bytes; if two uploads share a
        // src, the later one wins.
        Map<String, FileData> fileDataMap = new HashMap<>();
        if (requestBody.getJfcfilenames() != null) {
            for (FileData fileData: requestBody.getJfcfilenames()) {
                fileDataMap.put(fileData.src, fileData);
            }
        }
        for (String itemname: getFileModelitems()) {
            // The companion value comes from the extra key/value entries collected by the request
            // body's any-setter, not from the entity itself.
            Object obj = requestBody.getEntries().get(itemname + FILEITEM_SUFFIX);
            // An item with no companion entry keeps whatever the entity was deserialized with.
            if (obj != null) {
                if (obj instanceof String) {
                    // String型の場合は直前のファイルを維持する
                    keepPreviousFile(entity, itemname);
                } else if (obj instanceof Map) {
                    // Map型の場合は{src: xxx, title:yyy} というデータがくる
                    Map<String, String> fileInfo = (Map<String, String>) obj;
                    String src = fileInfo.get("src");
                    String title = fileInfo.get("title");
                    // A map missing src or title is skipped, so the item's fields stay as
                    // deserialized.
                    if (StringUtils.isBlank(src) || StringUtils.isBlank(title)) {
                        continue;
                    }
                    FileData fileData = fileDataMap.get(src);
                    // With no upload carrying this src, nothing is stored and neither field is
                    // rewritten.
                    if (fileData != null) {
                        try {
                            String jshfilenameid = storeUploadedFile(src, itemname, title, fileData.data, request);
                            // Example: item "doc" with title "a.pdf" sets doc to "a.pdf" and
                            // doc_jshfilename to the id returned by the store.
                            writeField(entity, itemname, title);
                            writeField(entity, itemname + FILEITEM_SUFFIX, jshfilenameid);
                        } catch (IOException ex) {
                            logger.error("save file failed", ex);
                            // The IOException is wrapped as unchecked so the overridden signature
                            // is kept, and the whole save stops.
                            throw new IllegalStateException("save file failed", ex);
                        }
                    }
                } else {
                    logger.error("Unexpected Object : " + obj);
                    // Any other JSON type, such as a number, list or boolean, also stops the save.
                    throw new IllegalStateException();
                }
            }
        }
        return entity;
    }

    /**
     * Reloads the stored entity by the incoming entity's primary key and copies both the title
     * field and the suffix field back. A client that echoed the display URL string therefore does
     * not overwrite the stored id. This needs an ActionParameter already in the container and an
     * existing row with that key.
     */
    protected void keepPreviousFile(E entity, String itemname) {
        // 保存されているエンティティからファイル名とファイルIDを取得し、もう一度設定しなおす
        ActionParameterContainer apc = applicationContext.getBean("ActionParameterContainer", ActionParameterContainer.class);
        ActionParameter p = apc.get();
        // The service is looked up from the model id and the current action parameter rather than
        // taken from the constructor.
        JFCAbstractEntityService<E,PK> entityService = (JFCAbstractEntityService<E,PK>)StoreModelUtils.entityService(modelId, p);
        E old = entityService.findById(entityHelper.getPrimarykey(entity));
        writeField(entity, itemname, getFileName(old, itemname));
        String jshfilename = itemname + FILEITEM_SUFFIX;
        writeField(entity, jshfilename, getFileName(old, jshfilename));
    }

    /**
     * ファイル項目名の一覧を返す。
     */
    abstract public String[] getFileModelitems();

    @Override
    public Object responseEntity(HttpServletRequest request, E entity) {
        // ファイルのJSH名を示すパラメータをファイル表示用URLに置き換える
        ActionParameterContainer apc = applicationContext.getBean("ActionParameterContainer", ActionParameterContainer.class);
        ActionParameter p = apc.get();
        // The key rendered as a string becomes the id segment of each file URL.
        String pkey = entityHelper.getPrimarykeyAsString(entity, p);
        entity = replaceJshfilenameValue(request, entity, pkey);
        return super.responseEntity(request, entity);
    }

    /**
     * Mutates the given entity and returns it. Items with a blank title or a blank stored path
     * keep their suffix value unchanged.
     */
    public E replaceJshfilenameValue(HttpServletRequest request, E entity, String id) {
        String requestUrl = request.getRequestURL().toString();
        String requestUri = request.getRequestURI();
        String contextPath = request.getContextPath();
        String header = StringUtils.removeEnd(requestUrl, requestUri) + contextPath+ "/v3/" + entityMeta.table() + "/"+ id + "/file/";
        for (String itemname: getFileModelitems()) {
            String fileName = getFileName(entity, itemname);
            if (StringUtils.isBlank(fileName)) {
                continue;
            }
            if (StringUtils.isBlank(getFilePath(entity, itemname))) {
                // パスが設定されていないのでファイルなし扱い
                continue;
            }

            // Content-Dispositionでinlineでダウンロードしたときのファイルタイトルのためにファイル名を入れる
            writeField(entity, itemname + FILEITEM_SUFFIX, header + itemname + "/"+ encodePathSegment(fileName));
        }
        return entity;
    }

    /**
     * URLEncoder applies form encoding, which turns spaces into "+". They are changed to %20 so
     * the result is valid as a path segment, while other reserved characters stay %XX-escaped.
     */
    private static String encodePathSegment(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the map once from /WEB-INF/mime.types in the web application and closes the stream
     * whether or not construction succeeds.
     */
    private MimetypesFileTypeMap getMimetypesFileTypeMap()
    {
    	if( mimetypes!=null ) return mimetypes;
        InputStream istream = null;
        try {
            istream = servletContext.getResourceAsStream("/WEB-INF/mime.types");
            mimetypes = new MimetypesFileTypeMap(istream);
            return mimetypes;
        } finally {
            IOUtils.closeQuietly(istream);
        }
    }

    private String getContentType( String fname ) {
        // The name is lowercased so the extension lookup ignores case, e.g. "A.PDF" is looked up
        // as "a.pdf"; unknown extensions get the map's default type.
        String mimetype = getMimetypesFileTypeMap().getContentType(fname.toLowerCase());
        return mimetype;
    }

    /**
     * Content is chosen from the entity's fields for itemname; the served title comes from the
     * entity's item field rather than the filename path segment.
     */
    @GetMapping("/{id}/file/{itemname}/{filename}")
    public HttpEntity<?> getFile(@PathVariable("id") String id,
                              @PathVariable("itemname") String itemname,
                              @PathVariable("filename") String filename,
                              HttpServletRequest request,
                              HttpServletResponse response) throws IOException {
        // 権限チェックなどを考慮し、showを呼び出す
        ResponseEntity<Map<String, Object>> showResponse = show(id, request, response);
        // Errors from show, for example a failed permission check, are passed on with the same
        // status and the joined message.
        if (isErrorResponse(showResponse)) {
            Map<String, Object> map = new HashMap<>();
            map.put("message", getErrorMessage(showResponse));
            return new ResponseEntity(map, showResponse.getStatusCode());
        }

        // show places the loaded entity in its body under the key "entity".
        E entity = (E) showResponse.getBody().get("entity");
        if (entity == null) {
            // エンティティがない場合
            logger.info("nothing entity " + id);
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body("nothing entity " + id);
        }

        String path = getFilePath(entity, itemname);
        // Only a null path is rejected here; any other value is handed to the factory.
        if (path == null) {
            // ファイル項目がない場合(エンティティはある場合)
            logger.info("nothing item " + itemname);
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body("nothing item " + itemname);
        }

        String fname = getFileName(entity, itemname);
        // The factory result is closed by try-with-resources. A null or unreadable object surfaces
        // as FileNotFoundException.
        try (DownloadFileObject dfo = getDownloadFileObject(path, request)) {
            // Headers are set before any body is written or any redirect is sent.
            response.setContentType(getContentType(fname));
            response.setHeader("Content-disposition",
                    WebStringEncodeUtilities.getContentDisposition(fname, request, "inline"));
            String cacheControl;
            // Cache-Control is sent only when the key setting supplies a value.
            if ((cacheControl = dfo.getKeySetting().getRaCacheControl()) != null) {
                response.setHeader("Cache-Control", cacheControl);
            }
            URL redirectUrl;
            if ((redirectUrl = dfo.getRedirectUrl()) != null) {
                // リダイレクト先からダウンロードさせる場合
                logger.debug("redirect download " + fname);
                // The client downloads from the redirect target instead of having the bytes
                // streamed through this server.
                response.sendRedirect(redirectUrl.toString());
            } else {
                dfo.write(response.getOutputStream());
            }
        } catch (FileNotFoundException e) {
            // 保存ファイルがない場合、つまりパスがあっても実体ファイルがない
            logger.info("nothing file item " + itemname + " path " + path);
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body("nothing file item " + itemname + " path " + path);
        } catch (IOException e) {
            logger.error(e,e);
            throw e;
        }

        // The body or redirect has already gone out through the raw response, so the returned
        // entity carries no body.
        return ResponseEntity.ok().body(null);
    }

    protected String getFilePath(E entity, String itemName) {
        // Reads the suffix field (the stored path/id); null is passed as the default.
        PropertyMeta<String> fieldMeta = (PropertyMeta) entityMeta.propertyMeta(itemName + FILEITEM_SUFFIX);
        return StoreModelUtils.getSingleValue(entity, fieldMeta, null);
    }

    /**
     * Reads the bare item field, which holds the file title.
     */
    protected String getFileName(E entity, String itemName) {
        PropertyMeta<String> fieldMeta = (PropertyMeta) entityMeta.propertyMeta(itemName);
        return StoreModelUtils.getSingleValue(entity, fieldMeta, null);
    }

    /**
     * Files are stored under the entity's table name as the model id; base64data holds the bytes
     * FileData already decoded.
     */
    protected String storeUploadedFile(String src, String itemName, String title, byte[] base64data, HttpServletRequest request) throws IOException {
        String modelid = entityMeta.table();
        return dfofactory.putJshfilename(modelid, itemName, title, base64data, request);
    }

    protected DownloadFileObject getDownloadFileObject(String src, HttpServletRequest request) throws IOException {
        DownloadFileObject dfo = dfofactory.create(src, request);
        // The factory result is returned only when it exists and reports itself readable.
        if (dfo != null && dfo.canRead()) {
            return dfo;
        }
        throw new FileNotFoundException();
    }


    // アップロードされたデータを含むJSON形式
    // {
    //  key1: value1,
    //  key2: value2,
    //  jfcfilenames: [{title: filetitle, src: key, data: mime/type;base64,....}]
    // }
    public static class FileRequestBodyBase<E> {
        /**
         * Bound from the same top-level JSON keys through unwrapping.
         */
        private E entity;

        /**
         * Uploaded files, each carrying a src key that detachEntity matches against.
         */
        private FileData[] jfcfilenames;

        /**
         * Receives each key passed to the any-setter; detachEntity reads "<item>_jshfilename"
         * entries from here.
         */
        private Map<String, Object> kvs = new HashMap<>();

        @JsonUnwrapped
        public void setEntity(E entity) {
            this.entity = entity;
        }

        @JsonUnwrapped
        public E getEntity() {
            return entity;
        }

        @JsonAnySetter
        public void put(String key, Object value) {
            kvs.put(key, value);
        }

        @JsonAnyGetter
        public Map<String, Object> getEntries() {
            return kvs;
        }

        @JsonProperty("jfcfilenames")
        public FileData[] getJfcfilenames() {
            return jfcfilenames;
        }

        @JsonProperty("jfcfilenames")
        public void setJfcfilenames(FileData[] jfcfilenames) {
            this.jfcfilenames = jfcfilenames;
        }
    }

    /**
     * Holds one upload. The data text is expected to look like "mime/type;base64,<payload>".
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FileData {
        private String title;
        private String src;
        private String contentType;
        protected byte[] data;

        @JsonCreator
        public FileData(@JsonProperty("title") String title, @JsonProperty("src") String src, @JsonProperty("data") String data) {
            this.title = title;
            this.src = src;
            // Without data, contentType and data stay null, so toString reports "none".
            if (data == null) {
                return;
            }
            // Input with no comma is treated the same way as missing data.
            if (StringUtils.containsNone(data, ",")) {
                return;
            }
            // Split at the first comma: "image/png;base64,<payload>" gives contentType
            // "image/png;base64". Invalid Base64 in the payload makes the decoder throw
            // IllegalArgumentException.
            contentType = StringUtils.substringBefore(data, ",");
            this.data = Base64.getDecoder().decode(StringUtils.substringAfter(data, ","));
        }

        /**
         * Leaves every field null.
         */
        public FileData() {
        }

        @JsonProperty("title")
        public String getTitle() {
            return title;
        }

        @JsonProperty("src")
        public String getSrc() {
            return src;
        }

        @Override
        public String toString() {
            // Only the byte count is printed, never the content.
            return "title=" + title + " src=" + src + " contentType=" + contentType + " data.length=" + (data != null? data.length:"none");
        }
    }
}
