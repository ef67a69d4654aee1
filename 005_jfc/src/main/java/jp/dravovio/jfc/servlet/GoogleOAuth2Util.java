/*
 * Provides OAuth2 support for Gmail. It builds a Google authorization-code flow from
 * client_secret.json and a file-backed credential store, and keeps one credential under a fixed
 * user id that both servlets share. getCredential loads that credential through a cached flow and
 * refreshes it once it has expired. getCredentialInfo adds a client-secret check, a token check
 * and a userinfo request, and turns each failure into a GoogleOAuth2Exception whose message is an
 * error key. getXOAuth2UserAccessToken uses that result to supply the address and access token for
 * XOAUTH2 login to Gmail's SMTP host.
 */
package jp.dravovio.jfc.servlet;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.DataStoreCredentialRefreshListener;
import com.google.api.client.auth.oauth2.StoredCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.store.DataStore;
import com.google.api.client.util.store.FileDataStoreFactory;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** GoogleOAuth2 関連のユーティリティクラス */
public class GoogleOAuth2Util {
    private static final Logger logger = LogManager.getLogger(GoogleOAuth2Util.class.getName());
    
    /**
     * This is a relative path, so java.io.File resolves it against the process working directory;
     * DATASTORE_DIR is resolved the same way.
     */
    private static final String CLIENT_SECRET_FILE = "client_secret.json";

    private static final String DATASTORE_DIR = "datastore";
    
    /**
     * The email and profile scopes allow the userinfo request, and the mail.google.com scope
     * grants the full Gmail access that XOAUTH2 SMTP login needs.
     */
    private static final List<String> AUTHORIZATION_SCOPES = Arrays.asList(
            "https://www.googleapis.com/auth/userinfo.email",
            "https://www.googleapis.com/auth/userinfo.profile",
            "https://mail.google.com/"
            );

    /**
     * Every request maps to this one key, so all users of the servlets share a single stored
     * credential, and storing a new one replaces the old.
     */
    private static final String USERID = "mailuser";

    /**
     * Created on first use by getDataStore and reused afterwards, so each flow and its refresh
     * listener write to the same store.
     */
    private DataStore<StoredCredential> dataStore;
    
    /**
     * Cached only by getCredential; the servlets call initializeFlow and get a new flow each time.
     */
    private AuthorizationCodeFlow flow;
    
    /**
     * The field names match the JSON keys of the userinfo response, including the snake_case ones,
     * because Gson maps by field name; a key missing from the response leaves its field null or
     * false.
     */
    public static class UserInfo {
        public String id;
        public String email;
        public boolean verified_email;
        public String name;
        public String given_name;
        public String family_name;
        public String picture;
        
        public UserInfo() {
        }

        public UserInfo(String id, String email, boolean verified_email, String name, String given_name, String family_name, String picture) {
            this.id = id;
            this.email = email;
            this.verified_email = verified_email;
            this.name = name;
            this.given_name = given_name;
            this.family_name = family_name;
            this.picture = picture;
        }

        @Override
        public String toString() {
            return "{ id:" + id + ", email:" + email + ", verified_email:" + verified_email + ", name:" + name + ", given_name:" + given_name + ", family_name:" + family_name + ", picture:" + picture + " }";
        }
    }
    
    public UserInfo getUserInfo(String accessToken) throws IOException {
        // A non-2xx status makes execute throw HttpResponseException, which is an IOException, so
        // the caller sees a failure rather than a partial object.
        String surl = "https://www.googleapis.com/oauth2/v1/userinfo?access_token=" + accessToken;
        // A new transport is created for each call and shut down in the outer finally, after the
        // inner finally has disconnected the response.
        HttpTransport httpTransport = new NetHttpTransport();
        try {
            HttpRequestFactory requestFactory = httpTransport.createRequestFactory();
            GenericUrl url = new GenericUrl(surl);
            HttpRequest req = requestFactory.buildGetRequest(url);
            HttpResponse res = req.execute();
            try {
                logger.debug(res.getStatusCode());
                logger.debug(res.getContentType());
                String json = res.parseAsString();
                logger.debug(json);
                UserInfo userinfo = new Gson().fromJson(json, UserInfo.class);
                logger.debug(userinfo);
                return userinfo;
            }
            finally {
                res.disconnect();
            }
        }
        finally {
            httpTransport.shutdown();
        }
    }

    public String getWebapiRedirectUri(HttpServletRequest request) {
        String servletpath = "/webapi.do";
        String redirectUrl = getRedirectUri(request, servletpath);
        logger.debug("redirectUrl " + redirectUrl);
        return redirectUrl;
    }
    
    public String getRedirectUri(HttpServletRequest request) throws ServletException, IOException {
        String servletpath = "/webapi/oauth2callback/google";
        String redirectUrl = getRedirectUri(request, servletpath);
        logger.debug("redirectUrl " + redirectUrl);
        return redirectUrl;
    }
    
    public String getRedirectUri(HttpServletRequest request, String servletpath) {
        String urls = request.getRequestURL().toString();
        GenericUrl url = new GenericUrl(urls);
        String redirectUrl = url.buildAuthority() + request.getContextPath() + servletpath;
        return redirectUrl;
    }
    
    public File getClientSecretFile() {
        File clientsecretFile = new File(CLIENT_SECRET_FILE);
        return clientsecretFile;
    }
    
    public AuthorizationCodeFlow initializeFlow() throws IOException {
        File clientsecretFile = getClientSecretFile();
        // An unreadable file yields null rather than an exception; getCredential turns that null
        // into an IOException.
        if (!clientsecretFile.canRead()) {
            logger.error("clientsecretFile " + clientsecretFile + " can't read");
            return null;
        }
        
        GoogleClientSecrets clientSecrets = GoogleClientSecrets.load(GsonFactory.getDefaultInstance(), new FileReader(clientsecretFile));
        DataStore<StoredCredential> dataStore = getDataStore();
        // Offline access with a forced consent prompt asks Google for a refresh token on each
        // consent, and the listener writes refreshed tokens back to the store under USERID.
        return new GoogleAuthorizationCodeFlow.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), clientSecrets, AUTHORIZATION_SCOPES)
            .setCredentialDataStore(dataStore)
            .setAccessType("offline")
            .setApprovalPrompt("force")
            .addRefreshListener(new DataStoreCredentialRefreshListener(USERID, dataStore))
            .build();
    }
    
    protected DataStore<StoredCredential> getDataStore() throws IOException {
        // Only the first call opens the file-backed store named StoredCredential under the
        // datastore directory.
        if (dataStore != null) {
            return dataStore;
        }
        FileDataStoreFactory factory = new FileDataStoreFactory(new File(DATASTORE_DIR));
        DataStore<StoredCredential> datastore = factory.getDataStore("StoredCredential");
        dataStore = datastore;
        return datastore;
    }

    public String getUserId(HttpServletRequest req) throws ServletException, IOException {
        return USERID;
    }

    /** Credential を返す。トークン期限切れの場合は更新を試みる。取得できない場合は IOException を投げる */
    public Credential getCredential() throws IOException {
        // The flow is built once and kept; if the client secret cannot be read, the field stays
        // null and the next call tries again.
        if (flow == null) {
            flow = initializeFlow();
            if (flow == null) {
                throw new IOException();
            }
        }
        // Null when nothing is stored under USERID, for example before any consent or after
        // deleteCredential.
        Credential cred = flow.loadCredential(USERID);
        if (cred == null) {
            throw new IOException();
        }
        logCredential(cred);

        // A null expiry skips this check. With an expiry of 1000 ms and a current time of 2000 ms,
        // 1000 <= 2000 is true, so a refresh is attempted; a token that expires exactly now also
        // counts as expired.
        if (cred.getExpirationTimeMilliseconds() != null && cred.getExpirationTimeMilliseconds() <= System.currentTimeMillis()) {
            logger.info("expired access token");
            // A false result is only logged, and the credential is returned as it is.
            if (!cred.refreshToken()) {
                logger.error("failed refresh token");
            }
            logCredential(cred);
        }
        return cred;
    }
    
    /** Credential を削除 */
    public void deleteCredential() {
        try {
            // Removes the stored entry, so the next getCredential throws until consent is given
            // again; a store error is logged and not rethrown.
            getDataStore().delete(USERID);
        }
        catch (IOException e) {
            logger.error("occur exception", e);
        }
    }
    
    /** token が null の場合は false を返す */
    public boolean isValidCredential(Credential cred) {
        // Both tokens are required: the access token for userinfo and SMTP, and the refresh token
        // for renewal. Expiry is not checked here.
        if (cred== null || cred.getAccessToken() == null || cred.getRefreshToken() == null) {
            return false;
        }
        return true;
    }
    
    public void logCredential(Credential cred) {
        if (cred == null) {
            logger.info("credential is null");
            return;
        }
        String accessToken = cred.getAccessToken();
        if (accessToken == null) {
            logger.info("accessToken is null");
        }
        if (cred.getRefreshToken() == null) {
            logger.info("refreshToken is null");
        }
        if (logger.isDebugEnabled()) {
            // token values are not written to the log, only whether they are set
            logger.debug("accessToken " + (accessToken != null ? "(set)" : null));
            logger.debug("refreshToken " + (cred.getRefreshToken() != null ? "(set)" : null));
            logger.debug("expirationTimeMilliseconds " + cred.getExpirationTimeMilliseconds());
            if (cred.getExpirationTimeMilliseconds() != null) {
                logger.debug("expirationTime " + new Date(cred.getExpirationTimeMilliseconds().longValue()));
            }
        }
    }
    
    /**
     * Message key for an unreadable client secret file; the other failure keys are written as
     * literals in getCredentialInfo.
     */
    public static final String CANNNOT_READ_CLIENTSECRET_JFCERRORKEY = "error.GoogleOAuth2Util.cannot_read_clientsecret";
    
    /**
     * Carries only an error key as its message, and its package-private constructor limits
     * creation to this package.
     */
    public static class GoogleOAuth2Exception extends Exception {
        GoogleOAuth2Exception(String msg) {
            super(msg);
        }
    }
    
    /** google の認証について取得 */
    public Map<String, Object> getCredentialInfo() throws GoogleOAuth2Exception {
        Credential cred;
        // Checked first so that a missing client secret gets its own key; otherwise
        // initializeFlow's null would surface from getCredential as not_found_credential.
        if (!getClientSecretFile().canRead()) {
            throw new GoogleOAuth2Exception(CANNNOT_READ_CLIENTSECRET_JFCERRORKEY);
        }

        try {
            cred = getCredential();
        }
        catch (IOException e) {
            logger.info("occur exception " + e.getClass().getName() + " : " + e.getMessage());
            logger.debug("occur exception ", e);
            throw new GoogleOAuth2Exception("error.GoogleOAuth2Util.not_found_credential");
        }
        
        if (!isValidCredential(cred)) {
            throw new GoogleOAuth2Exception("error.GoogleOAuth2Util.not_valid_credential");
        }

        // A failed userinfo request is logged, leaves userinfo null and is reported as
        // cant_use_credential, so this request also confirms that the access token works.
        UserInfo userinfo = null;
        try {
            userinfo = getUserInfo(cred.getAccessToken());
        }
        catch (IOException e) {
            logger.info("occur exception " + e.getClass().getName() + " : " + e.getMessage());
            logger.debug("occur exception", e);
        }

        if (userinfo == null) {
            throw new GoogleOAuth2Exception("error.GoogleOAuth2Util.cant_use_credential");
        }
        
        // The email comes from userinfo, so it is the address of the account that granted consent.
        Map<String, Object> map = new HashMap<>();
        map.put("credential", cred);
        map.put("userinfo", userinfo);
        map.put("email", userinfo.email);
        map.put("accessToken", cred.getAccessToken());
        return map;
    }

    /** 接続先の SMTP サーバが gmail の場合、メールアドレスと OAuth2 のアクセストークンを返す */
    public String[] getXOAuth2UserAccessToken(ActionParameter p, String mailhost) throws GoogleOAuth2Exception {
        // This is an exact, case-sensitive match; any other host, or null, returns null without
        // touching the credentials.
        if (mailhost != null && mailhost.equals("smtp.gmail.com")) {
            Map<String, Object> map = getCredentialInfo();
            // Index 0 holds the email address and index 1 holds the access token.
            return new String[] { (String)map.get("email"), (String)map.get("accessToken") };
        }
        return null;
    }
    
}
