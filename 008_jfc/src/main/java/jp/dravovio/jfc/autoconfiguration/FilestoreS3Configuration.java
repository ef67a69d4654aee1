/*
 * Registers the S3 upload scheduler listener when an S3 bucket is configured, and resolves per-key
 * settings from FilestoreS3Properties. Key lookup tests each key setting's compiled pattern in
 * order and returns the first that matches anywhere in the key, or else the default setting.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.job.AmazonS3FilestoreUploadInitializeSchedulerListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(FilestoreS3Properties.class)
public class FilestoreS3Configuration {
	
	private static final Logger logger = LogManager.getLogger(FilestoreS3Configuration.class);

    @Autowired
    private FilestoreS3Properties prop;

    /**
     * With the S3 file store on (a bucket set), its upload is scheduled when the job manager starts
     * its scheduler.
     */
    @Bean
    @ConditionalOnProperty(prefix = "wagby.filestore.s3", name = "bucket")
    public AmazonS3FilestoreUploadInitializeSchedulerListener amazonS3FilestoreUploadInitializeSchedulerListener() {
        return new AmazonS3FilestoreUploadInitializeSchedulerListener();
    }

    /**
     * keyの値に合わせるて対象のKeySettingを取得する。
     */
	public FilestoreS3Properties.KeySettingImpl getKeySetting(String key) {
	    if(logger.isDebugEnabled())
	        logger.debug("key=" + key);
		for (FilestoreS3Properties.KeySettingImpl setting : this.prop.getKeySettings()) {
			// Entries whose getPattern2 is null are skipped; with patterns "^tmp/" then "tmp", key
			// "tmp/x" takes the first entry.
			Pattern pat = setting.getPattern2();
			if(pat != null) {
			    Matcher matcher = pat.matcher(key);
			    if(matcher.find()) {
			        if(logger.isDebugEnabled())
			            logger.debug("find keysetting=" + setting);
			        // Returns the configured instance itself rather than a copy, so changes a
			        // caller makes to it affect later lookups.
			        return setting;
			    }
			}
		}

		FilestoreS3Properties.KeySettingImpl defaultsetting = this.prop.getDefaultKeySetting();
        if(logger.isDebugEnabled())
            logger.debug("not find. use default keysetting=" + defaultsetting);
        return defaultsetting;
	}
	
}
