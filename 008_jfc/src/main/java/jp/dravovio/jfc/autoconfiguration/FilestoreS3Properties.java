/*
 * Holds settings bound from properties under wagby.filestore.s3: bucket, folder, base directory, a
 * scheduler block, and per-key upload rules. Each rule is a KeySettingImpl with an upload
 * interval, two flags and an optional regex. The unnamed rule lives in defaultKeySetting, and
 * keySettings lists the pattern-specific ones. The flat uploadfileinterval, overwrite and
 * deletefileforexistsobject accessors read and write defaultKeySetting directly. After binding,
 * postConstruct compiles each listed rule's pattern string into pattern2 so matching code can use
 * the compiled form.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.annotation.PostConstruct;

import jp.dravovio.jfc.JFCUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix="wagby.filestore.s3")
public class FilestoreS3Properties
{
    private static final Logger logger = LogManager.getLogger(FilestoreS3Properties.class);

    private String bucket;
    private String folder;
    /**
     * Evaluated once when the object is constructed, so it holds what JFCUtils.getUploadDir()
     * returned at that moment unless a bound value replaces it.
     */
    private String s3basedir = JFCUtils.getUploadDir().toString();

    private Scheduler scheduler  = new Scheduler();
    private KeySettingImpl defaultKeySetting = new KeySettingImpl();
    /**
     * One built-in rule for keys matching ^jfcjob/.*$ with interval 48*60*60*1000 = 172,800,000,
     * which is 48 hours in milliseconds. Binding a key-settings list calls setKeySettings and
     * replaces the whole array, built-in rule included.
     */
    private KeySettingImpl[] keySettings =
        { new KeySettingImpl(48*60*60*1000,"^jfcjob/.*$") };


    public String getBucket()
    {
        return bucket;
    }
    public void setBucket(String bucket)
    {
        this.bucket = bucket;
    }
    public String getFolder()
    {
        return folder;
    }
    public void setFolder(String folder)
    {
        this.folder = folder;
    }
    public String getS3basedir()
    {
        return s3basedir;
    }
    public void setS3basedir(String s3basedir)
    {
        this.s3basedir = s3basedir;
    }
    public Scheduler getScheduler()
    {
        return scheduler;
    }
    public void setScheduler(Scheduler scheduler)
    {
        this.scheduler = scheduler;
    }
    public static class Scheduler
    {
        private String cron;
        /**
         * minute defaults to "0/5"; cron has no default and stays null unless set.
         */
        private String minute = "0/5";
        public String getCron()
        {
            return cron;
        }
        public void setCron(String cron)
        {
            this.cron = cron;
        }
        public String getMinute()
        {
            return minute;
        }
        public void setMinute(String minute)
        {
            this.minute = minute;
        }
    }

    public KeySettingImpl getDefaultKeySetting()
    {
        return defaultKeySetting;
    }
    public void setDefaultKeySetting(KeySettingImpl defaultKeySetting)
    {
        this.defaultKeySetting = defaultKeySetting;
    }
    /**
     * These flat accessors write into whatever object defaultKeySetting holds at the time, so a
     * later setDefaultKeySetting discards values set through them earlier.
     */
    public long getUploadfileinterval()
    {
        return defaultKeySetting.uploadfileinterval;
    }
    public void setUploadfileinterval(long uploadfileinterval)
    {
        defaultKeySetting.uploadfileinterval = uploadfileinterval;
    }
    public boolean isOverwrite()
    {
        return defaultKeySetting.overwrite;
    }
    public void setOverwrite(boolean overwrite)
    {
        defaultKeySetting.overwrite = overwrite;
    }
    public boolean isDeletefileforexistsobject()
    {
        return defaultKeySetting.deletefileforexistsobject;
    }
    public void setDeletefileforexistsobject(
            boolean deletefileforexistsobject)
    {
        defaultKeySetting.deletefileforexistsobject = deletefileforexistsobject;
    }

    public KeySettingImpl[] getKeySettings()
    {
        return keySettings;
    }
    public void setKeySettings(KeySettingImpl[] keySettings)
    {
        this.keySettings = keySettings;
    }

    public static class KeySettingImpl
    {
        /**
         * Defaults are 5*60*1000 = 300,000, which is 5 minutes in milliseconds, with both flags
         * true.
         */
        private long uploadfileinterval = 5*60*1000;
        private boolean overwrite = true;
        private boolean deletefileforexistsobject = true;

        private String pattern;
        /**
         * Compiled form of pattern, filled only by postConstruct; it stays null when pattern is
         * null or fails to compile.
         */
        private Pattern pattern2;
        KeySettingImpl(){}
        KeySettingImpl(long uploadfileinterval,String pattern)
        {
            this.uploadfileinterval = uploadfileinterval;
            this.pattern = pattern;
        }
        @Override
        public String toString()
        {
            // pattern2 is left out; only the source pattern string is printed.
            return "uploadfileinterval="+uploadfileinterval
                    + ",overwrite="+overwrite
                    + ",deletefileforexistsobject="+deletefileforexistsobject
                    + ",pattern="+pattern
                    ;
        }
        public long getUploadfileinterval()
        {
            return uploadfileinterval;
        }
        public void setUploadfileinterval(long uploadfileinterval)
        {
            this.uploadfileinterval = uploadfileinterval;
        }
        public boolean isOverwrite()
        {
            return overwrite;
        }
        public void setOverwrite(boolean overwrite)
        {
            this.overwrite = overwrite;
        }
        public boolean isDeletefileforexistsobject()
        {
            return deletefileforexistsobject;
        }
        public void setDeletefileforexistsobject(
                boolean deletefileforexistsobject)
        {
            this.deletefileforexistsobject = deletefileforexistsobject;
        }
        public String getPattern()
        {
            return pattern;
        }
        public void setPattern(String pattern)
        {
            this.pattern = pattern;
        }
        public Pattern getPattern2()
        {
            return pattern2;
        }
        public void setPattern2(Pattern pattern2)
        {
            this.pattern2 = pattern2;
        }
    }

    @PostConstruct
    public void postConstruct()
    {
        // Runs after property binding, so the loop sees the final keySettings array;
        // defaultKeySetting is not compiled here.
        logger.info("postConstruct keySettings.length="+keySettings.length);
        for(FilestoreS3Properties.KeySettingImpl setting:keySettings)
        {
            logger.info("postConstruct keySettings="+setting);
            String patstr = setting.getPattern();
            if(patstr == null)
            {
                // A rule without a pattern is skipped and keeps pattern2 null.
                continue;
            }
            try
            {
                Pattern pat = Pattern.compile(patstr);
                setting.setPattern2(pat);
            }
            catch(PatternSyntaxException e)
            {
                // Invalid syntax only logs a warning; startup continues and this rule keeps no
                // compiled pattern.
                logger.warn("wagby.filestore.s3.key-settings[?].pattern is illegal "
                        + "pattern syntax. pattern:"+patstr,e);
            }
        }
    }
}
