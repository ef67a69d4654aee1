/*
 * Wraps a remote report-generation HTTP API. It reads a secret key from a file two directories
 * above the working directory and trades that key for a one-time token. It then posts an entity's
 * display-labelled property values as JSON and writes the returned bytes under an upload
 * directory. The key is cached in an instance field after a successful read, so getOneTimeToken,
 * generate and getTemplates share it. A typical caller runs generate, then hands its bytes to
 * saveAsFile, which returns the download name and the stored path. A missing key makes the network
 * methods return null rather than throw, and saveAsFile passes that null through.
 */
package jp.dravovio.jfc.app;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.util.PresentationModelUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * ユーティリティ Docurainを使う.
 */
public class DocurainUtil {

    protected static Logger logger = LogManager.getLogger(DocurainUtil.class.getName());

    /**
     * Base address; each endpoint path below is appended to it with a slash.
     */
    private static final String DOCURAIN_API = "https://api.docurain.jp/api";

    /**
     * Secret Key
     */
    private String secretKey = null;

    /**
     * @return secretKey
     */
    public String getSecretKey() {
        // A non-null value is returned as is, so once the file has yielded a value it is not read
        // again for this instance.
        if (secretKey != null) {
            return secretKey;
        }

        // Get latest key value
        Path secretKeyFile = Paths.get("../..", "secretKey.txt");
        // A missing file caches the empty string, so later calls return it without touching the
        // disk and callers treat it as blank.
        if (Files.exists(secretKeyFile) == false) {
            secretKey = "";
            return secretKey;
        }
        try {
            List<String> line = Files.readAllLines(secretKeyFile, Charset.forName("UTF-8"));
            // Only the first line is used, kept verbatim including any surrounding spaces. An
            // empty file or a read failure leaves the field null, so the next call tries the file
            // again.
            if (!line.isEmpty()) {
                secretKey = line.get(0);
            }
        } catch (IOException e) {
            logger.error("DocurainUtil failed to get SecretKey", e);
        }
        return secretKey;
    }

    /**
     * @return OneTimeToken
     * @throws IOException
     *             IOException
     */
    public String getOneTimeToken() throws IOException {
        // A null or blank key short-circuits to null before any request is built, and generate
        // treats that null as nothing to produce.
        String secretKey = getSecretKey();
        if (StringUtils.isBlank(secretKey)) {
            return null;
        }

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", "token " + secretKey);

        ObjectMapper om = new ObjectMapper();
        Map<String, String> jsonData = new HashMap<String, String>();
        // The request body is a JSON object of these two string fields; the token comes back as
        // the raw response body.
        jsonData.put("onetime", "true");
        jsonData.put("acceptIp", "*.*.*.*");
        HttpEntity<String> request = new HttpEntity<String>(om.writeValueAsString(jsonData), headers);

        RestTemplate restTemplate = new RestTemplate();
        String docuUrl = DOCURAIN_API + "/token";
        ResponseEntity<String> resp = restTemplate.postForEntity(docuUrl, request, String.class);

        // Only status 200 counts as success, so another 2xx code such as 201 is turned into an
        // unchecked exception here.
        if (resp.getStatusCode() != HttpStatus.OK) {
            String errorMessage = "DocurainUtil failed to get OneTimeToken responseCode: " + resp.getStatusCode();
            logger.error(errorMessage);
            throw new RuntimeException(errorMessage);
        }
        return resp.getBody();
    }

    /**
     * Docurain APIからデータを作成
     * @param <E>
     *            モデル
     * @param modelId
     *            Entity名
     * @param entity
     *            Entityデータ
     * @param outputType
     *            出力形式 extension
     * @param templateId
     *            Docurainテンプレート
     * @param p
     *            ActionParameter
     * @return 生成したバイナリデータ
     * @throws IOException
     *             IOException
     */
    public <E extends ContainerBase<E>> byte[] generate(String modelId, E entity, String outputType,
            String templateId, ActionParameter p) throws IOException {

        // The one-time token, not the secret key, authorizes the generation call; null means no
        // key is configured and the method returns null without contacting the API.
        String oneTimeToken = getOneTimeToken();
        if (oneTimeToken == null) {
            return null;
        }

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", "token " + oneTimeToken);

        /*
         * java.sql.Date と java.sql.Timestamp は書式を指定して文字列にする
         */
        ObjectMapper om = new ObjectMapper();
        // Registering these serializers makes the SQL date types go out as formatted strings: Date
        // as yyyy-MM-dd and Timestamp as yyyy-MM-dd HH:mm:ss.
        SimpleModule module = new SimpleModule();
        module.addSerializer(java.sql.Date.class, new SQLDateSerializer());
        module.addSerializer(java.sql.Timestamp.class, new SQLTimestampSerializer());
        om.registerModule(module);

        HttpEntity<String> request = new HttpEntity<String>(om.writeValueAsString(getEntityData(modelId, entity, p)),
                headers);

        try {
            RestTemplate restTemplate = new RestTemplate();
            // Both segments are concatenated without encoding, so outputType such as pdf selects
            // the format and templateId selects the template.
            String docuUrl = DOCURAIN_API + "/" + outputType + "/" + templateId;
            ResponseEntity<byte[]> resp = restTemplate.postForEntity(docuUrl, request, byte[].class);

            // A non-200 success code becomes a BusinessLogicException, the same type thrown for
            // client errors below, so callers handle one exception type.
            if (resp.getStatusCode() != HttpStatus.OK) {
                String errorMessage = "DocurainUtil to generate report responseCode: " + resp.getStatusCode()
                        + ", content: " + resp.getBody();
                logger.error(errorMessage);
                throw new BusinessLogicException(errorMessage);
            }
            return resp.getBody();
        } catch (HttpClientErrorException e) {
            // ClientError等の例外が発生した場合は呼び出し元で検知できるようエラーメッセージ等を含めて例外をスローし直す
            String errorMessage = "DocurainUtil to generate report responseCode: " + e.getStatusCode() + ", content: "
                    + e.getResponseBodyAsString();
            logger.error(errorMessage);
            throw new BusinessLogicException(errorMessage);
        }
    }

    /**
     * Entityデータを構築
     * @param <E>
     *            モデル
     * @param modelId
     *            Entity名
     * @param entity
     *            Entityデータ
     * @param p
     *            ActionParameter
     * @return Docurain APIに渡すMap
     */
    private <E extends ContainerBase<E>> Map<String, Object> getEntityData(String modelId, E entity, ActionParameter p) {

        // The presentation helper supplies the item names and the entity meta resolves each name
        // to a property accessor; both are looked up by modelId.
        PresentationPHelper<?, ?> pHelper = PresentationModelUtils.presentationHelper(modelId, p);
        EntityMeta<?> entityMeta = StoreModelUtils.meta(modelId, p);
        Map<String, Object> map = new HashMap<String, Object>();
        // モデル要素毎に処理
        String[] itemNames = pHelper.getModelitemsArray();
        for (String itemName : itemNames) {
            if (StringUtils.isBlank(itemName)) {
                continue;
            }

            // プロパティの表示名を取得
            String key = JFCUtils.getRValue(modelId + "." + itemName, p.locale);
            if (StringUtils.isBlank(key)) {
                continue;
            }

            // プロパティ値を取得
            Object value = null;
            try {
                // Any failure here, including a failed cast or an unknown item name, silently
                // drops the item; a null value is still kept.
                PropertyMeta<?> propertyMeta = (PropertyMeta<?>) entityMeta.propertyMeta(itemName);
                value = StoreModelUtils.getSingleValue(entity, propertyMeta, null);
            } catch (Exception e) {
                // 取得できなければ対象から外す
                continue;
            }
            map.put(key, value);
        }

        // Entity名をkeyにしたMapを返す
        Map<String, Object> entityData = new HashMap<String, Object>();
        // The outer map has exactly one entry, keyed by the localized table label. For modelId
        // order, the label comes from __jfc_tablename.orderModelId, giving {tableLabel:
        // {itemLabel: value, ...}}.
        entityData.put(JFCUtils.getRValue("__jfc_tablename." + modelId + "ModelId", p.locale), map);

        return entityData;
    }

    /**
     * byteデータをファイルに保存
     * @param data
     *            生成したバイナリデータ
     * @param modelId
     *            Entity名
     * @param pkey
     *            PrimaryKey
     * @param outputType
     *            出力形式 extension
     * @param userDefinedFileName
     *            ユーザー指定ファイル名
     * @return ファイル名
     */
    public String[] saveAsFile(byte[] data, String modelId, String pkey, String outputType,
            String userDefinedFileName) {
        // A null from generate passes straight through as null, so callers can chain the two calls
        // without a check.
        if (data == null) {
            return null;
        }
        // ユーザー指定ファイル名が無ければエンティティ名をファイル名に設定
        String fileName = StringUtils.isNotBlank(userDefinedFileName) ? userDefinedFileName : modelId;
        String uploadDir = "../../upload_dir/";
        String saveDir = uploadDir + modelId;
        // Example: modelId report, pkey 42, outputType pdf and a blank user name give
        // ../../upload_dir/report/report_42.pdf on disk and report.pdf as the returned name.
        String destinationFileName = saveDir + "/" + fileName + "_" + pkey + "." + outputType;
        // The returned display name leaves out pkey, while the stored name includes it so each key
        // gets its own file.
        fileName += "." + outputType;
        try {
            Path uploadDirPath = Paths.get(uploadDir).toAbsolutePath().normalize();
            Path saveDirPath = Paths.get(saveDir);
            Path destinationPath = Paths.get(destinationFileName);
            Path normalizedSaveDir = saveDirPath.toAbsolutePath().normalize();
            // Both checks compare normalized absolute paths. A modelId, file name or pkey whose ..
            // segments lead outside upload_dir or the model folder is therefore rejected with an
            // unchecked exception before anything is created or written.
            if (!normalizedSaveDir.startsWith(uploadDirPath)
                    || !destinationPath.toAbsolutePath().normalize().startsWith(normalizedSaveDir)) {
                String errorMessage = "DocurainUtil failed to save file, invalid path: " + destinationFileName;
                logger.error(errorMessage);
                throw new RuntimeException(errorMessage);
            }
            if (!Files.isDirectory(saveDirPath)) {
                Files.createDirectories(saveDirPath);
            }
            // Files.write with no options creates or truncates, so an earlier file for the same
            // name and key is overwritten.
            Files.write(destinationPath, data);
        } catch (IOException e) {
            String errorMessage = "DocurainUtil failed to save file " + e.getMessage();
            logger.error(errorMessage);
            throw new RuntimeException(errorMessage);
        }
        // Index 0 is the download name and index 1 is the relative path where the bytes were
        // stored.
        return new String[] { fileName, destinationFileName };
    }

    /**
     * @return Docurain templates
     */
    public List<Map<String, String>> getTemplates() {
        // Templates are listed with the secret key directly, with no one-time token; a blank key
        // returns null without a request.
        String secretKey = getSecretKey();
        if (StringUtils.isBlank(secretKey)) {
            return null;
        }

        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "token " + secretKey);

        RestTemplate restTemplate = new RestTemplate();
        String docuUrl = DOCURAIN_API + "/template/";
        HttpEntity<String> entity = new HttpEntity<String>(headers);
        // The parameterized type reference lets the JSON array bind to a list of string maps
        // instead of a raw List.
        ResponseEntity<List<Map<String, String>>> resp = restTemplate.exchange(docuUrl, HttpMethod.GET, entity,
                new ParameterizedTypeReference<List<Map<String, String>>>() {
                });

        // As with the token call, any status other than 200 becomes an unchecked exception after
        // being logged.
        if (resp.getStatusCode() != HttpStatus.OK) {
            String errorMessage = "DocurainUtil failed to get Docurain templates responseCode: " + resp.getStatusCode();
            logger.error(errorMessage);
            throw new RuntimeException(errorMessage);
        }
        return resp.getBody();
    }

    /**
     * java.sql.Date用シリアライザ
     */
    private class SQLDateSerializer extends JsonSerializer<Date> {

        /**
         * 日付フォーマット
         */
        private final ThreadLocal<SimpleDateFormat> formatter =
                ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

        /**
         * The formatter is held per thread because SimpleDateFormat keeps mutable state while
         * formatting, and one serializer instance can be shared across threads.
         */
        @Override
        public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            // The output is a JSON string, not a number, in the yyyy-MM-dd pattern using the
            // default time zone.
            try {
                // Date to String
                String s = formatter.get().format(value);
                gen.writeString(s);
            } catch (DateTimeParseException e) {
                String errorMessage = "DocurainUtil failed to serialize java.sql.Date: " + e.getMessage();
                logger.error(errorMessage);
                throw new RuntimeException(errorMessage);
            }
        }
    }

    /**
     * java.sql.Timestamp用シリアライザ
     */
    private class SQLTimestampSerializer extends JsonSerializer<Timestamp> {

        /**
         * 日付フォーマット
         */
        private final ThreadLocal<SimpleDateFormat> formatter =
                ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

        /**
         * The pattern stops at whole seconds, so any fraction of a second in the Timestamp does
         * not appear in the output.
         */
        @Override
        public void serialize(Timestamp value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            // Like the date serializer, this writes a string in the default time zone, so the
            // shown clock time depends on the server setting.
            try {
                // Timestamp to String
                String s = formatter.get().format(value);
                gen.writeString(s);
            } catch (DateTimeParseException e) {
                String errorMessage = "DocurainUtil failed to serialize java.sql.Timestamp: " + e.getMessage();
                logger.error(errorMessage);
                throw new RuntimeException(errorMessage);
            }
        }
    }
}
