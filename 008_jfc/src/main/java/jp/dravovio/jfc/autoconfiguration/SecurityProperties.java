package jp.dravovio.jfc.autoconfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.security.web.header.writers.ReferrerPolicyHeaderWriter;
import org.springframework.stereotype.Component;

/**
 * セキュリティー プロパティ
 */
@Component("jfcSecurityProperties")
@ConfigurationProperties(prefix = "wagby.security")
public class SecurityProperties {

    /** ログオン画面 URL */
    protected String logonPage = "/logonPage.do";

    /** ログイン処理画面 URL */
    protected String loginProcessingUrl = "/logon.do";

    /** ログオン処理 URL (SuccessUrl) */
    protected String logonSuccessUrl = "/logon.do";

    /** 常にデフォルトの遷移先URLを使用する */
    @Value("${server.servlet.context-parameters.backToMenuAfterSessionTimeout:false}")
    protected boolean alwaysUseDefaultTargetUrl;

    /** パーミットオールURL */
    protected List<String> permitAllUrls = new ArrayList<>();

    /** LDAP */
    private final Ldap ldap = new Ldap();

    /** ActiveDirectory */
    private final ActiveDirectory activeDirectory = new ActiveDirectory();

    /** JDBC認証 */
    private boolean useJdbcAuthentication;

    /** デフォルトログオンのユーザーID */
    @Value("${server.servlet.context-parameters.ignore_logoncheckUsername:}")
    protected String internetUserName;

    /** デフォルトログオンのパスワード */
    @Value("${server.servlet.context-parameters.ignore_logoncheckPassword:}")
    protected String internetUserPassword;

    /** CORS許可origins */
    protected List<String> corsAllowedOrigins = new ArrayList<>();

    /** CORS許可methods */
    protected List<String> corsAllowedMethods = new ArrayList<>();

    /** CORS許可headers */
    protected List<String> corsAllowedHeaders = new ArrayList<>();

    /** CORS公開headers */
    protected List<String> corsExposedHeaders = new ArrayList<>();

    /** REST APIの正規表現 */
    protected String resturlRegex;

    /** コンテナ認証Type */
    private String authenticationType;

    /** BCrypt */
    private final BCrypt bcrypt = new BCrypt();

    /** リモートユーザーログオフ成功URL */
    private String remoteUserLogoffSuccessUrl = "/remoteUserLogoff.do";

    /** {@link org.springframework.session.Session}を複数管理が有効 */
    private boolean mapSessionRepository;

    private ReferrerPolicyHeaderWriter.ReferrerPolicy referrerPolicy = ReferrerPolicyHeaderWriter.ReferrerPolicy.SAME_ORIGIN;

    private HttpStrictTransportSecurity httpStrictTransportSecurity = new HttpStrictTransportSecurity();

    private ContentSecurityPolicy contentSecurityPolicy = new ContentSecurityPolicy();

    /**
     * getter.
     * @return an ログオン画面 URL
     */
    public String getLogonPage() {
        return logonPage;
    }

    /**
     * setter.
     * @param logonPage ログオン画面 URL
     */
    public void setLogonPage(final String logonPage) {
        this.logonPage = logonPage;
    }

    /**
     * getter.
     * @return an ログイン処理画面 URL
     */
    public String getLoginProcessingUrl() {
        return loginProcessingUrl;
    }

    /**
     * setter.
     * @param loginProcessingUrl ログイン処理画面 URL
     */
    public void setLoginProcessingUrl(final String loginProcessingUrl) {
        this.loginProcessingUrl = loginProcessingUrl;
    }

    /**
     * getter.
     * @return an ログオン処理 URL (SuccessUrl)
     */
    public String getLogonSuccessUrl() {
        return logonSuccessUrl;
    }

    /**
     * setter.
     * @param logoutPage ログオン処理 URL (SuccessUrl)
     */
    public void setLogonSuccessUrl(final String logoutPage) {
        logonSuccessUrl = logoutPage;
    }

    /**
     * getter.
     * @return リモートユーザーログオフ成功URL
     */
    public String getRemoteUserLogoffSuccessUrl() {
        return remoteUserLogoffSuccessUrl;
    }

    /**
     * setter.
     * @param remoteUserLogoffSuccessUrl リモートユーザーログオフ成功URL
     */
    public void setRemoteUserLogoffSuccessUrl(final String remoteUserLogoffSuccessUrl) {
        this.remoteUserLogoffSuccessUrl = remoteUserLogoffSuccessUrl;
    }

    /**
     * getter.
     * @return 常にデフォルトの遷移先URLを使用する
     */
    public boolean isAlwaysUseDefaultTargetUrl() {
        return alwaysUseDefaultTargetUrl;
    }

    /**
     * setter.
     * @param alwaysUseDefaultTargetUrl 常にデフォルトの遷移先URLを使用する
     */
    public void setAlwaysUseDefaultTargetUrl(final boolean alwaysUseDefaultTargetUrl) {
        this.alwaysUseDefaultTargetUrl = alwaysUseDefaultTargetUrl;
    }

    /**
     * getter.
     * @return パーミットオールURL
     */
    public List<String> getPermitAllUrls() {
        return permitAllUrls;
    }

    /**
     * getter.
     * @return an LDAP
     */
    public Ldap getLdap() {
        return ldap;
    }

    /**
     * getter.
     * @return an ActiveDirectory
     */
    public ActiveDirectory getActiveDirectory() {
        return activeDirectory;
    }

    /**
     * getter.
     * @return JDBC認証
     */
    public boolean isUseJdbcAuthentication() {
        return useJdbcAuthentication;
    }

    /**
     * setter.
     * @param useJdbcAuthentication JDBC認証
     */
    public void setUseJdbcAuthentication(final boolean useJdbcAuthentication) {
        this.useJdbcAuthentication = useJdbcAuthentication;
    }

    public boolean isValidJdbcAuthentication() {
        if (isValidPreAuthentication()) {
            return false;
        }
        if ((StringUtils.isNotBlank(getLdap().getUrl()) || StringUtils.isNotBlank(getActiveDirectory().getUrl()))
                && !isUseJdbcAuthentication()) {
            return false;
        }
        return true;
    }

    /**
     * getter.
     * @return CORS許可origins
     */
    public List<String> getCorsAllowedOrigins() {
        return corsAllowedOrigins;
    }

    /**
     * getter.
     * @return CORS許可methods
     */
    public List<String> getCorsAllowedMethods() {
        return corsAllowedMethods;
    }

    /**
     * getter.
     * @return CORS許可headers
     */
    public List<String> getCorsAllowedHeaders() {
        return corsAllowedHeaders;
    }

    /**
     * getter.
     * @return CORS公開headers
     */
    public List<String> getCorsExposedHeaders() {
        return corsExposedHeaders;
    }

    /**
     * getter.
     * @return REST APIの正規表現
     */
    public String getResturlRegex() {
        return resturlRegex;
    }

    /**
     * getter.
     * @return コンテナ認証Type
     */
    public String getAuthenticationType() {
        return authenticationType;
    }

    /**
     * setter.
     * @param authenticationType コンテナ認証Type
     */
    public void setAuthenticationType(final String authenticationType) {
        this.authenticationType = authenticationType;
    }

    /**
     * getter.
     * @return コンテナ認証Typeが requestRemoteUser か
     */
    public boolean isRequestRemoteUser() {
        return "requestRemoteUser".equals(getAuthenticationType());
    }

    /**
     * preAuthentication有効.
     * @return preAuthentication有効
     */
    public boolean isValidPreAuthentication() {
        return isRequestRemoteUser();
    }

    /**
     * getter.
     * @return an Bcrypt
     */
    public BCrypt getBcrypt() {
        return bcrypt;
    }

    /**
     * getter.
     * {@link org.springframework.session.Session}を複数管理が有効.
     * @return {@link org.springframework.session.Session}を複数管理が有効
     */
    public boolean isMapSessionRepository() {
        return mapSessionRepository;
    }

    /**
     * setter.
     * @param mapSessionRepository
     * {@link org.springframework.session.Session}を複数管理が有効
     */
    public void setMapSessionRepository(final boolean mapSessionRepository) {
        this.mapSessionRepository = mapSessionRepository;
    }

    public ReferrerPolicyHeaderWriter.ReferrerPolicy getReferrerPolicy() {
        return referrerPolicy;
    }

    public void setReferrerPolicy(final ReferrerPolicyHeaderWriter.ReferrerPolicy referrerPolicy) {
        this.referrerPolicy = referrerPolicy;
    }

    public HttpStrictTransportSecurity getHttpStrictTransportSecurity() {
        return httpStrictTransportSecurity;
    }

    public ContentSecurityPolicy getContentSecurityPolicy() {
        return contentSecurityPolicy;
    }

    // ----------------------------------------------
    // ----------------ネストしたクラス------------------

    /**
     * LDAP.
     */
    public static class Ldap {

        /** urL */
        private String url;

        /** user search filter */
        private String userSearchFilter;

        /** user search base */
        private String userSearchBase;

        /** manager DN */
        private String managerDn;

        /** manager password */
        private String managerPassword;

        /**
         * getter.
         * @return an url
         */
        public String getUrl() {
            return url;
        }

        /**
         * setter.
         * @param url the url to set
         */
        public void setUrl(final String url) {
            this.url = url;
        }

        /**
         * getter.
         * @return an user search filter
         */
        public String getUserSearchFilter() {
            return userSearchFilter;
        }

        /**
         * setter.
         * @param userSearchFilter the user search filter to set
         */
        public void setUserSearchFilter(final String userSearchFilter) {
            this.userSearchFilter = userSearchFilter;
        }

        /**
         * getter.
         * @return an user search base
         */
        public String getUserSearchBase() {
            if (StringUtils.isBlank(userSearchBase)) {
                return "";
            }
            return userSearchBase;
        }

        /**
         * setter.
         * @param userSearchBase the user search base to set
         */
        public void setUserSearchBase(final String userSearchBase) {
            this.userSearchBase = userSearchBase;
        }

        /**
         * getter.
         * @return an manager DN
         */
        public String getManagerDn() {
            if (StringUtils.isBlank(managerDn)) {
                return null;
            }
            return managerDn;
        }

        /**
         * setter.
         * @param managerDn the manager DN to set
         */
        public void setManagerDn(final String managerDn) {
            this.managerDn = managerDn;
        }

        /**
         * getter.
         * @return an manager password
         */
        public String getManagerPassword() {
            if (StringUtils.isBlank(managerPassword)) {
                return null;
            }
            return managerPassword;
        }

        /**
         * setter.
         * @param managerPassword the manager password to set
         */
        public void setManagerPassword(final String managerPassword) {
            this.managerPassword = managerPassword;
        }
    }

    /**
     * ActiveDirectory.
     */
    public static class ActiveDirectory {

        /** urL */
        private String url;

        /** domain */
        private String domain;

        /** search filter */
        private String searchFilter;

        /**
         * getter.
         * @return an url
         */
        public String getUrl() {
            return url;
        }

        /**
         * setter.
         * @param url the url to set
         */
        public void setUrl(final String url) {
            this.url = url;
        }

        /**
         * getter.
         * @return an domainを設定
         */
        public String getDomain() {
            return domain;
        }

        /**
         * setter.
         * @param domain domain
         */
        public void setDomain(final String domain) {
            this.domain = domain;
        }

        /**
         * getter.
         *
         * @return an string
         */
        public String getSearchFilter() {
            return searchFilter;
        }

        /**
         * setter.
         *
         * @param searchFilter the search filter to set
         */
        public void setSearchFilter(final String searchFilter) {
            this.searchFilter = searchFilter;
        }

    }

    /**
     * Bcryptの強度を設定.
     */
    public class BCrypt {

        /** 強度 */
        private Integer strength;

        /**
         * getter.
         * @return an 強度
         */
        public Integer getStrength() {
            return strength;
        }

        /**
         * setter.
         * @param strength 強度
         */
        public void setStrength(final Integer strength) {
            this.strength = strength;
        }
    }

    public static class HttpStrictTransportSecurity {

        private boolean enable = true;

        private boolean includeSubDomains = true;

        private boolean preload = false;

        private int maxAgeInSeconds = 31536000;

        /**
         * getter.
         * @return enable
         */
        public boolean isEnable() {
            return enable;
        }

        /**
         * setter.
         * @param enable enable
         */
        public void setEnable(final boolean enable) {
            this.enable = enable;
        }

        /**
         * getter.
         * @return includeSubDomains
         */
        public boolean isIncludeSubDomains() {
            return includeSubDomains;
        }

        /**
         * setter.
         * @param includeSubDomains includeSubDomains
         */
        public void setIncludeSubDomains(final boolean includeSubDomains) {
            this.includeSubDomains = includeSubDomains;
        }

        /**
         * getter.
         * @return preload
         */
        public boolean isPreload() {
            return preload;
        }

        /**
         * setter.
         * @param preload preload
         */
        public void setPreload(final boolean preload) {
            this.preload = preload;
        }

        /**
         * getter.
         * @return maxAgeInSeconds
         */
        public int getMaxAgeInSeconds() {
            return maxAgeInSeconds;
        }

        /**
         * setter.
         * @param maxAgeInSeconds maxAgeInSeconds
         */
        public void setMaxAgeInSeconds(final int maxAgeInSeconds) {
            this.maxAgeInSeconds = maxAgeInSeconds;
        }
    }

    public static class ContentSecurityPolicy {

        /** ContentSecurityPolicy有効/無効 */
        private boolean enable = false;

        /** policyDirectives */
        private String policyDirectives = "default-src 'self' 'unsafe-inline' 'unsafe-eval'";

        /** ContentSecurityPolicyReportOnly有効/無効 */
        private boolean reportOnly;

        /**
         * getter.
         * @return enable
         */
        public boolean isEnable() {
            return enable;
        }

        /**
         * setter.
         * @param enable enable
         */
        public void setEnable(final boolean enable) {
            this.enable = enable;
        }

        /**
         * getter.
         * @return policyDirectives
         */
        public String getPolicyDirectives() {
            return policyDirectives;
        }

        /**
         * setter.
         * @param policyDirectives policyDirectives
         */
        public void setPolicyDirectives(final String policyDirectives) {
            this.policyDirectives = policyDirectives;
        }

        /**
         * getter.
         * @return ContentSecurityPolicyReportOnly有効/無効
         */
        public boolean isReportOnly() {
            return reportOnly;
        }

        /**
         * setter.
         * @param reportonly ContentSecurityPolicyReportOnly有効/無効
         */
        public void setReportOnly(final boolean reportonly) {
            this.reportOnly = reportonly;
        }

    }
}
