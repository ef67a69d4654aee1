/*
 * Holds logon and authentication settings bound from the wagby.security prefix, plus a few values
 * read straight from servlet context parameters through @Value. The security configurations read
 * it to pick URLs, optional logon features and which authentication providers to register.
 * isValidPreAuthentication and isValidJdbcAuthentication derive the provider choice.
 * Pre-authentication rules out JDBC, and JDBC is chosen when neither LDAP nor Active Directory has
 * a URL or when useJdbcAuthentication is set. The nested Ldap and ActiveDirectory objects are
 * created once, and property binding fills them in through their getters.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The bean is registered as jfcSecurityProperties, and the prefix binds keys such as
 * wagby.security.logon-page to fields that have setters.
 */
@Component("jfcSecurityProperties")
@ConfigurationProperties(prefix = "wagby.security")
public class SecurityProperties {

    /**
     * Default logon page and login processing URL for the form logon in SecurityConfiguration. The
     * processing URL and the success URL both default to /logon.do.
     */
    protected String logonPage = "/logonPage.do";
    protected String loginProcessingUrl = "/logon.do";
    protected String logonSuccessUrl = "/logon.do";
    /**
     * Defaults to false when the context parameter is absent.
     */
    @Value("${server.servlet.context-parameters.backToMenuAfterSessionTimeout:false}")
    protected boolean alwaysUseDefaultTargetUrl;

    /**
     * There is no setter: bound entries are added to this list through the getter, so it must
     * start as an empty mutable list.
     */
    protected List<String> permitAllUrls = new ArrayList<>();

    /**
     * Ldap認証に使うbeanプロパティ
     */
    private final Ldap ldap = new Ldap();

    /**
     * ActiveDirectory認証に使うbeanプロパティ
     */
    private final ActiveDirectory activeDirectory = new ActiveDirectory();

    /**
     * DBプロパティのログイン情報で認証するか（Ldap認証/ActiveDirectory認証をバイパスしてDBにあるログイン情報で認証する）
     */
    private boolean useJdbcAuthentication;

    /**
     * Both default to an empty string when the context parameter is absent, and a blank name keeps
     * default logon off. SecurityConfiguration reads these fields directly because they have no
     * getters.
     */
    @Value("${server.servlet.context-parameters.ignore_logoncheckUsername:}")
    protected String internetUserName;
    @Value("${server.servlet.context-parameters.ignore_logoncheckPassword:}")
    protected String internetUserPassword;

    /**
     * Bound through the getter in the same way as permitAllUrls. A non-empty list turns CORS on in
     * both security configurations.
     */
    protected List<String> corsAllowedOrigins = new ArrayList<>();

    /**
     * 認証タイプに入れる文字列
     */
    private String authenticationType;

    /**
     * An inner instance created together with this object; its strength stays null until bound.
     */
    private final BCrypt bcrypt = new BCrypt();

    /**
     * リクエストユーザログオフ後遷移先URL。
     */
    private String remoteUserLogoffSuccessUrl = "/remoteUserLogoff.do";

    /**
     * When true, SecurityConfiguration applies multiple-session auto logon even with session store
     * type NONE.
     */
    private boolean mapSessionRepository;


    public String getLogonPage() {
        return logonPage;
    }
    public void setLogonPage(String logonPage) {
        this.logonPage = logonPage;
    }
    public String getLoginProcessingUrl() {
        return loginProcessingUrl;
    }
    public void setLoginProcessingUrl(String loginProcessingUrl) {
        this.loginProcessingUrl = loginProcessingUrl;
    }
    public String getLogonSuccessUrl() {
        return logonSuccessUrl;
    }
    public void setLogonSuccessUrl(String logonSuccessUrl) {
        this.logonSuccessUrl = logonSuccessUrl;
    }
    public String getRemoteUserLogoffSuccessUrl() {
		return remoteUserLogoffSuccessUrl;
	}

	public void setRemoteUserLogoffSuccessUrl(String remoteUserLogoffSuccessUrl) {
		this.remoteUserLogoffSuccessUrl = remoteUserLogoffSuccessUrl;
	}

	public boolean isAlwaysUseDefaultTargetUrl() {
        return alwaysUseDefaultTargetUrl;
    }
    public void setAlwaysUseDefaultTargetUrl(boolean alwaysUseDefaultTargetUrl) {
        this.alwaysUseDefaultTargetUrl = alwaysUseDefaultTargetUrl;
    }

    public List<String> getPermitAllUrls() {
        return permitAllUrls;
    }

    public SecurityProperties.Ldap getLdap() {
        return this.ldap;
    }

    public SecurityProperties.ActiveDirectory getActiveDirectory() {
        return this.activeDirectory;
    }

    public boolean isUseJdbcAuthentication() {
        return this.useJdbcAuthentication;
    }

    public void setUseJdbcAuthentication(boolean useJdbcAuthentication) {
        this.useJdbcAuthentication = useJdbcAuthentication;
    }

    /**
     * With authenticationType set to requestRemoteUser the result is false. With neither an LDAP
     * nor an Active Directory URL it is true. With either URL set it follows
     * useJdbcAuthentication, so JDBC can run beside a directory provider.
     */
    public boolean isValidJdbcAuthentication() {
        if(isValidPreAuthentication()){
            return false;
        }
        if (!StringUtils.isNotBlank(getLdap().getUrl())&&
                !StringUtils.isNotBlank(getActiveDirectory().getUrl())) {
            return true;
        }
        if(isUseJdbcAuthentication()) {
            return true;
        }
        return false;
    }

    public List<String> getCorsAllowedOrigins(){
        return corsAllowedOrigins;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    /**
     * This is a case-sensitive exact match; null or any other value gives false.
     */
    public boolean isRequestRemoteUser(){
        return "requestRemoteUser".equals(getAuthenticationType());
    }

    /**
     * Pre-authentication is on exactly when isRequestRemoteUser is true.
     */
    public boolean isValidPreAuthentication(){
        return isRequestRemoteUser();
    }

    public BCrypt getBcrypt(){
        return bcrypt;
    }

    public boolean isMapSessionRepository() {
        return mapSessionRepository;
    }

    public void setMapSessionRepository(boolean mapSessionRepository) {
        this.mapSessionRepository = mapSessionRepository;
    }

    public class BCrypt {

        /**
         * Declared as Integer, so an unset strength is null rather than zero.
         */
        private Integer strength;

        public Integer getStrength() {
            return strength;
        }

        public void setStrength(Integer strength) {
            this.strength = strength;
	}
    }

    /**
     * Settings for the LDAP provider. A blank url disables it, and the getters normalise blank
     * values before they reach the LDAP builder.
     */
    public static class Ldap {

        private String url;

        private String userSearchFilter;

        private String userSearchBase;

        private String managerDn;

        private String managerPassword;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUserSearchFilter() {
            return userSearchFilter;
        }

        public void setUserSearchFilter(String userSearchFilter) {
            this.userSearchFilter = userSearchFilter;
        }

        public String getUserSearchBase() {
            // Blank or null becomes an empty string, so "  " returns "".
            if(StringUtils.isBlank(userSearchBase)){
                return "";
            }
            return userSearchBase;
        }

        public void setUserSearchBase(String userSearchBase) {
            this.userSearchBase = userSearchBase;
        }

        public String getManagerDn() {
            // Blank or null becomes null, so the builder gets null rather than an empty or
            // whitespace DN.
            if(StringUtils.isBlank(managerDn)){
                return null;
            }
            return managerDn;
        }

        public void setManagerDn(String managerDn) {
            this.managerDn = managerDn;
        }

        public String getManagerPassword() {
            // Blank or null becomes null, the same as for the manager DN.
            if(StringUtils.isBlank(managerPassword)){
                return null;
            }
            return managerPassword;
        }

        public void setManagerPassword(String managerPassword) {
            this.managerPassword = managerPassword;
        }

    }

    /**
     * Active Directory provider settings. domain and url feed the provider constructor, a
     * non-blank searchFilter replaces its default filter, and a blank url disables the provider.
     */
    public static class ActiveDirectory {

        private String url;

        private String domain;

        private String searchFilter;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getSearchFilter() {
          return searchFilter;
      }

        public void setSearchFilter(String searchFilter) {
            this.searchFilter = searchFilter;
        }
    }
}
