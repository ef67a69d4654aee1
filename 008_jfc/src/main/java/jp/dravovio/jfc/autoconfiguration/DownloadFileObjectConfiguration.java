/*
 * Resolves download settings for a key. It tests the compiled patterns of the configured key
 * settings in array order and falls back to the default setting when none matches. Results are
 * KeySetting copies that hold just the two cache-control strings and the redirect flag, without
 * the pattern. createKeySetting is the public way to derive a copy with a different redirect flag,
 * since the constructors are private.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(DownloadFileObjectProperties.class)
public class DownloadFileObjectConfiguration {
	
	private static final Logger logger = LogManager.getLogger(DownloadFileObjectConfiguration.class);

	/**
	 * キーごとの設定内容
	 */
	public static class KeySetting {
		private String raCacheControl;
		private String restCacheControl;
		private boolean redirectUrl;
		/**
		 * The private constructors are reachable only from the enclosing class, so instances come
		 * from getKeySetting or createKeySetting.
		 */
		private KeySetting(String raCacheControl, String restCacheControl, boolean redirectUrl) {
			this.raCacheControl = raCacheControl;
			this.restCacheControl = restCacheControl;
			this.redirectUrl = redirectUrl;
		}
		private KeySetting(KeySetting setting, boolean redirectUrl) {
			this(setting.raCacheControl, setting.restCacheControl, redirectUrl);
		}
		private KeySetting(DownloadFileObjectProperties.KeySettingImpl setting) {
			this(setting.getRaCacheControl(),
				 setting.getRestCacheControl(), 
				 setting.isRedirectUrl());
		}
		public String getRaCacheControl() {
			return raCacheControl;
		}
		public String getRestCacheControl() {
			return restCacheControl;
		}
		public boolean isRedirectUrl() {
			return redirectUrl;
		}
		@Override
		public String toString() {
			return "raCacheControl=" + this.raCacheControl
				  + ",restCacheControl=" + this.restCacheControl
				  + ",redirectUrl=" + this.redirectUrl;
		}
	}
	
    @Autowired
    private DownloadFileObjectProperties prop;

    /**
     * keyの値に合わせるて対象のKeySettingを取得する。
     * 
     * wagby.downloadfileobject.key-settings listに
     * keyのパターンが一致するものがあれば、その設定を使用する。
     * ない場合は、wagby.downloadfileobject.default-key-setting の設定を使用する。
     */
	public KeySetting getKeySetting(String key) {
	    if(logger.isDebugEnabled())
	        logger.debug("key=" + key);
		for (DownloadFileObjectProperties.KeySettingImpl setting : this.prop.getKeySettings()) {
			Pattern pat = setting.getPattern2();
			// Entries whose pattern was missing or failed to compile have no compiled pattern and
			// are skipped.
			if(pat != null) {
			    Matcher matcher = pat.matcher(key);
			    // find matches anywhere in the key, so pattern "png" matches key "img/a.png"; the
			    // first matching entry in array order wins.
			    if(matcher.find()) {
			        if(logger.isDebugEnabled())
			            logger.debug("find keysetting=" + setting);
			        return new KeySetting(setting);
			    }
			}
		}

        DownloadFileObjectProperties.KeySettingImpl defaultsetting = this.prop.getDefaultKeySetting();
        if(logger.isDebugEnabled())
            logger.debug("not find. use default keysetting=" + defaultsetting);
        // Also reached when no key settings are configured, since the array starts empty.
        return new KeySetting(defaultsetting);
	}
	
	public KeySetting createKeySetting(KeySetting setting, boolean redirectUrl) {
		return new KeySetting(setting, redirectUrl);
	}
	
}
