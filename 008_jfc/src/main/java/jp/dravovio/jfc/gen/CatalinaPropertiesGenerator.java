/*
 * Builds the text of conf/catalina-wagby.properties for Tomcat. createProperties reads the main
 * and sub-database settings, the cache settings and fixed entries from the project environment,
 * and may first encrypt the passwords with the secret key. process0 serialises those properties
 * into a string, and process hands that string to createSource. The PROPERTY_SOURCE entry lists
 * the custom source before the environment-variable source only when a key is present and every
 * password encrypts; otherwise it lists the environment source alone.
 */
package jp.dravovio.jfc.gen;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.CryptoUtil;
import jp.dravovio.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * catalina-wagby.propertiesを生成するクラス。
 *
 */
public class CatalinaPropertiesGenerator extends SourceGenerator {

    public static final String ENCODE = "UTF8";

    /**
     * Always true, so the environment-variable property source is appended in every case, after
     * any custom source.
     */
    private static final boolean USE_ENVIRONMENT_VARIABLE_CONFIGURE = true;


    /**
     * Key handed to CryptoUtil for every database password; null leaves all passwords as the
     * environment gives them.
     */
    private byte[] secretkey;

    /**
     * Fallback used when the configured value is null, empty or not purely digits.
     */
    private static final long DEFAULT_TOMCAT_CACHE_MAX_SIZE = 10240L;

    private static final long DEFAULT_TOMCAT_CACHE_TTL = 5000L;
	
    /**
     * secretkey may be null, which turns password encryption off for this generator.
     */
    public CatalinaPropertiesGenerator(Project project, byte[] secretkey) {
        super(project);
        this.secretkey = secretkey;
    }


    @Override
    public String getEncoding() {
        return ENCODE;
    }
	
    @Override
    public String getFileSuffix() {
        return ".properties";
    }

    public String getFilename() {
        return "catalina-wagby";
    }

    public String getSubpackageName() {
        return "conf";
    }

    @Override
    public void process() {
        String content = this.process0();
        String filename = getFilename();
        String subpackagename = getSubpackageName();
        if (content != null) {
            createSource(content, filename, subpackagename, false);
        }
    }

    public String process0() {
        Properties prop = createProperties();
        // The StringWriter keeps everything in memory; an IOException is logged and turned into an
        // IllegalStateException, which stops generation.
        try (Writer writer = new StringWriter()) {
            prop.store(writer, null);
            return writer.toString();
        } catch(IOException e) {
            logger.error("io error", e);
            throw new IllegalStateException();
        }
    }

    /**
     * Fixed name/value pairs written into every generated file after the computed entries.
     */
    private static final String[][] PROPS = {
        {"mail.mime.charset", "utf-8"}
    };

    public Properties createProperties() {

        Environment env = this.project.getEnvironment();

        Database db = AppSchemaUtil.getDatabase(env);
        String password = db.getPassword();
        Database[] subdb = AppSchemaUtil.getSubdatabases(env);
        // Plaintext sub-database passwords are kept index-aligned with subdb so that encryption
        // and output can pair them by position.
        String[] subdbpassword = new String[subdb.length];
        for (int i = 0; i < subdb.length; ++i) {
            subdbpassword[i] = subdb[i].getPassword();
        }

        List<String> propertySource = new ArrayList<>();

        if (this.secretkey != null) {

            // Encryption is all-or-nothing: results go into temporaries that replace the
            // plaintext, and the custom source is listed, only after every password succeeds; on
            // GeneralSecurityException the plaintext values are written instead.
            try {
                CryptoUtil util = new CryptoUtil();
                String encpassword = util.encrypto(this.secretkey, password);
                String[] encsubdbpassword = new String[subdb.length];
                for (int i = 0; i < subdb.length; ++i) {
                    encsubdbpassword[i] = util.encrypto(this.secretkey, subdbpassword[i]);
                }
                password = encpassword;
                subdbpassword = encsubdbpassword;

                propertySource.add("jp.dravovio.jfc.app.MyTomcatPropertySource");

            } catch (GeneralSecurityException e) {
                logger.error("failed encrypt database password", e);
            }

        }
        

        if (USE_ENVIRONMENT_VARIABLE_CONFIGURE) {
            propertySource.add("org.apache.tomcat.util.digester.EnvironmentPropertySource");
        }

        Properties prop = new Properties();
        // Tomcat's digester reads this comma-separated class list, e.g.
        // "jp.dravovio.jfc.app.MyTomcatPropertySource,org.apache.tomcat.util.digester.EnvironmentPropertySource"
        // when encryption succeeded.
        prop.setProperty("org.apache.tomcat.util.digester.PROPERTY_SOURCE", String.join(",", propertySource));

        addDatabaseSetting("WAGBY_DATASOURCE_", db, password, prop);
        for (int i = 0; i < subdb.length; ++i) {
            // Sub-databases are numbered from 1, so index 0 yields keys such as
            // WAGBY_DATASOURCE_SUBDATABASE1_URL.
            String header = "WAGBY_DATASOURCE_SUBDATABASE" + (i + 1) + "_";
            addDatabaseSetting(header, subdb[i], subdbpassword[i], prop);
        }

        String tomcatCacheMaxSize = env.getTomcatCacheMaxSize();
        // StringUtils.isNumeric rejects null, "", "-1" and "1.5", so each of these falls back to
        // 10240.
        if (!StringUtils.isNumeric(tomcatCacheMaxSize)) {
            tomcatCacheMaxSize = String.valueOf(DEFAULT_TOMCAT_CACHE_MAX_SIZE);
        }
        prop.setProperty("WAGBY_TOMCAT_CACHE_MAX_SIZE", tomcatCacheMaxSize);

        String tomcatCacheTtl = env.getTomcatCacheTtl();
        if (!StringUtils.isNumeric(tomcatCacheTtl)) {
            tomcatCacheTtl = String.valueOf(DEFAULT_TOMCAT_CACHE_TTL);
        }
        prop.setProperty("WAGBY_TOMCAT_CACHE_TTL", tomcatCacheTtl);

        
        for(String[] p : PROPS){
            prop.setProperty(p[0], p[1]);
        }


        return prop;
    }

    /**
     * Writes seven keys, each the header plus a fixed suffix; password is passed separately
     * because it may be the encrypted form rather than db.getPassword().
     */
    private void addDatabaseSetting(String header, Database db, String password, Properties prop) {
        prop.setProperty(header + "DRIVERCLASSNAME", db.getDriver());
        prop.setProperty(header + "URL", db.getUrl());
        prop.setProperty(header + "USERNAME", db.getUser());
        prop.setProperty(header + "PASSWORD", password);
        prop.setProperty(header + "MAXTOTAL", db.getMaxActiveAsString());
        prop.setProperty(header + "MAXIDLE", db.getMaxIdleAsString());
        prop.setProperty(header + "MAXWAITMILLIS", db.getMaxWaitAsString());
    }
}
