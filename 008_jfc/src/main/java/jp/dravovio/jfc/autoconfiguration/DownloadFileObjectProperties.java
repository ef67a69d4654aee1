/*
 * Holds settings bound from the wagby.downloadfileobject.* properties: one default key setting and
 * an array of key settings. Each setting has two cache-control strings, a redirect flag and a
 * pattern string. Both fields start non-null, so lookups work when nothing is configured. After
 * binding, postConstruct compiles each key setting's pattern string into pattern2, which is what
 * lookups match against; the default setting's pattern is not compiled.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "wagby.downloadfileobject")
public class DownloadFileObjectProperties {
	
	private static final Logger logger = LogManager.getLogger(DownloadFileObjectProperties.class);

	/** デフォルトの設定値 */
	private KeySettingImpl defaultKeySetting = new KeySettingImpl();

	/**
	 * キー名の設定値
	 */
	private KeySettingImpl[] keySettings = new KeySettingImpl[0];

	public static class KeySettingImpl {
		private String raCacheControl;
		private String restCacheControl;
		private boolean redirectUrl;
		private String pattern;
        /**
         * Compiled form of pattern, filled in only by postConstruct; it stays null when pattern is
         * null or invalid.
         */
        private Pattern pattern2;
		KeySettingImpl(){}
		KeySettingImpl(String raCacheControl, String restCacheControl, boolean redirectUrl,
				String pattern){
			this.raCacheControl = raCacheControl;
			this.restCacheControl = restCacheControl;
			this.redirectUrl = redirectUrl;
			this.pattern = pattern;
		}
		/**
		 * The copy constructors carry the pattern string but not pattern2, so a copy has no
		 * compiled pattern until one is set.
		 */
		public KeySettingImpl(KeySettingImpl setting){
			this(setting.raCacheControl,
				 setting.restCacheControl,
				 setting.redirectUrl,
				 setting.pattern);
		}
		/**
		 * Same copy, except that the redirect flag is replaced by the given value.
		 */
		public KeySettingImpl(KeySettingImpl setting, boolean redirectUrl){
			this(setting.raCacheControl,
				 setting.restCacheControl,
				 redirectUrl,
				 setting.pattern);
		}
		@Override
		public String toString() {
			return "raCacheControl=" + this.raCacheControl
				  + ",restCacheControl=" + this.restCacheControl
				  + ",redirectUrl=" + this.redirectUrl
				  + ",pattern=" + this.pattern;
		}
		public String getRaCacheControl() {
			return raCacheControl;
		}
		public void setRaCacheControl(String raCacheControl) {
			this.raCacheControl = raCacheControl;
		}
		public String getRestCacheControl() {
			return restCacheControl;
		}
		public void setRestCacheControl(String restCacheControl) {
			this.restCacheControl = restCacheControl;
		}
		public boolean isRedirectUrl() {
			return redirectUrl;
		}
		public void setRedirectUrl(boolean redirectUrl) {
			this.redirectUrl = redirectUrl;
		}
		public String getPattern() {
			return pattern;
		}
		public void setPattern(String pattern) {
			this.pattern = pattern;
		}
        public Pattern getPattern2() {
            return pattern2;
        }
        public void setPattern2(Pattern pattern2) {
            this.pattern2 = pattern2;
        }
	}

	public KeySettingImpl getDefaultKeySetting() {
		return defaultKeySetting;
	}

	public void setDefaultKeySetting(KeySettingImpl defaultKeySetting) {
		this.defaultKeySetting = defaultKeySetting;
	}

	public KeySettingImpl[] getKeySettings() {
		return keySettings;
	}

	public void setKeySettings(KeySettingImpl[] keySettings) {
		this.keySettings = keySettings;
	}
	
    @PostConstruct
	public void postConstruct() {
	    logger.info("postConstruct defaultKeySetting=" + this.defaultKeySetting
	            + " keySettings.length=" + this.keySettings.length);
	    
        // Compilation happens only here, once after binding; an array set later through
        // setKeySettings keeps pattern2 unset unless this runs again.
        for (KeySettingImpl setting : this.keySettings) {
            logger.info("postConstruct keySettings=" + setting);
            String patstr = setting.getPattern();
            if(patstr != null) {
                try {
                    Pattern pat = Pattern.compile(patstr);
                    setting.setPattern2(pat);
                }
                catch(PatternSyntaxException e) {
                    // An invalid pattern only logs a warning. Its entry keeps pattern2 null and so
                    // never matches, while the remaining entries are still compiled.
                    logger.warn("wagby.downloadfileobject.key-settings[?].pattern is illegal pattern syntax. pattern:" + patstr, e);
                }
            }
        }

	}

}
