/*
 * Wraps a REST endpoint under "/v3/<model>" with one method per operation: list, fetch one, fetch
 * initial values, insert, update and delete. Each public method delegates to send. send builds the
 * URL, puts the Base64 credential in the X-Wagby-Authorization header, serializes any map body to
 * JSON with Jackson, and returns the raw response body as a string. The credential is fixed at
 * construction and used by every call, and no state changes afterwards.
 */
package jp.dravovio.jfc.app.client.wagbyCloud;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Base64;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class WagbyCloudRESTClient {
    private static Logger LOGGER = LogManager.getLogger();
    private String root_url_;
    private String auto_login_auth_;   
    
    public WagbyCloudRESTClient(String rootUrl, String userId, String userPassword) {
        // Joins id and password with a colon before encoding, so user "u" with password "p"
        // encodes "u:p" to "dTpw".
        this(rootUrl, base64(userId + ":" + userPassword));
    } 
    
    public WagbyCloudRESTClient(String rootUrl, String base64encodedStr) {
        Objects.requireNonNull(rootUrl);
        Objects.requireNonNull(base64encodedStr);
        this.root_url_ = rootUrl;        
        this.auto_login_auth_ = base64encodedStr;
    }

    public String list(String modelId) {
        return send(HttpMethod.GET, modelId, null, null);
    }

    public String get(String modelId, String id) {
        try {
            return send(HttpMethod.GET, modelId, id, null);
        } catch (HttpClientErrorException.NotFound e) {
            return null;
        }
    }

    public String getInitialValue(String modelId) {
        // Passes "_" as the id, so the request goes to "<root>/v3/<model>/_".
        return send(HttpMethod.GET, modelId, "_", null);
    }

    public String insert(String modelId, Map<String, Object> data) {
        return send(HttpMethod.POST, modelId, null, data);
    }

    public String update(String modelId, String id, Map<String, Object> data) {
        return send(HttpMethod.PUT, modelId, id, data);
    }

    public String delete(String modelId, String id) {
        return send(HttpMethod.DELETE, modelId, id, null);
    }

    private String send(HttpMethod httpMethod, String modelId, String id, Map<String, ?> body) { 
        // 接続先URL生成
        String requestUrl = root_url_ + "/v3/" + modelId;
        // With modelId "customer" and id "42" the URL becomes root + "/v3/customer/42"; without an
        // id it stays root + "/v3/customer".
        if (id != null) {
            requestUrl += "/" + id;
        }
        LOGGER.debug("URL to send:" + requestUrl);
        // ヘッダ情報生成
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("X-Wagby-Authorization", auto_login_auth_);
        // JSONリクエスト生成
        String jsonStr = null;
        if (body != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                jsonStr = mapper.writeValueAsString(body);
            } catch (JsonProcessingException e) {
                LOGGER.error("Failed to create JSON request object.", e);
                // A body that cannot be serialized returns null without sending anything, so a
                // null result can come from this failure as well as from an empty response body.
                return null;
            }
        }
        // リクエスト生成
        HttpEntity<String> requestEntity = new HttpEntity<String>(jsonStr, headers);
        // リクエスト送信
        RestTemplate template = new RestTemplate();
        ResponseEntity<String> response = template.exchange(requestUrl, httpMethod, requestEntity, String.class);
        return response.getBody();
    }
    
    private static String base64(String input) {
        if (input == null) {
            return "";
        }
        return Base64.getEncoder().encodeToString(input.getBytes());
    }
}
