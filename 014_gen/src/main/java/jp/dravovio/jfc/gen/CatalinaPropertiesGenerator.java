/*
 * Produces the text of the conf/catalina-wagby.properties file, written in UTF-8. It collects
 * connection settings for the project's main database and each sub-database, then adds fixed
 * properties. When a secret key is given, every password is encrypted with CryptoUtil, and a
 * property source class is registered for Tomcat's digester. The properties are serialized through
 * Properties.store into a string before being handed to createSource.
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

public class CatalinaPropertiesGenerator extends SourceGenerator {

    public static final String ENCODE = "UTF8";

    private static final boolean USE_ENVIRONMENT_VARIABLE_CONFIGURE = false;

    /**
     * A null key leaves all passwords in plain text and the property source list empty.
     */
    private byte[] secretkey;

    public CatalinaPropertiesGenerator(Project project, byte[] secretkey){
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

    public String getFilename(){
        return "catalina-wagby";
    }

    public String getSubpackageName() {
        return "conf";
    }

    @Override
    public void process(){
        String content = process0();
        String filename = getFilename();
        String subpackagename = getSubpackageName();
        // createSource runs only when content is non-null; a failure inside process0 throws
        // instead.
        if (content != null){
            createSource(content,filename,subpackagename,false);
        }
    }

    // create content
    public String process0(){
        Properties prop = createProperties();

        // The null comment argument means store writes no comment line of its own. An IOException
        // is logged and rethrown as IllegalStateException.
        try(Writer writer = new StringWriter()){
            prop.store(writer,null);
            return writer.toString();
        } catch (IOException e) {
            logger.error("io error", e);
            throw new IllegalStateException();
        }
    }

    /**
     * Fixed key/value pairs, written after all database settings.
     */
    private static final String [][] PROPS = {
            {"mail.mime.charset","utf-8"},
    };

    public Properties createProperties(){

        Environment env = project.getEnvironment();
        Database db = AppSchemaUtil.getDatabase(env);
        String password = db.getPassword();
        Database[] subdb = AppSchemaUtil.getSubdatabases(env);
        // subdbpassword stays index-aligned with subdb, so entry i always pairs with database i.
        String[] subdbpassword = new String[subdb.length];
        for(int i=0;i<subdb.length;i++){
            subdbpassword[i] = subdb[i].getPassword();
        }

        List<String> propertySource = new ArrayList<>();

        if (secretkey != null) {
            //暗号化が成功したことが条件
            try {
                CryptoUtil util = new CryptoUtil();
                String encpassword = util.encrypto(secretkey, password);
                // The encrypted values replace the plain ones only after every password has been
                // encrypted. A failure part way through keeps all passwords in plain text and adds
                // no property source.
                String[] encsubdbpassword = new String[subdb.length];
                for(int i=0;i<subdb.length;i++){
                    encsubdbpassword[i] = util.encrypto(secretkey, subdbpassword[i]);
                }
                password = encpassword;
                subdbpassword = encsubdbpassword;
                propertySource.add("jp.dravovio.jfc.app.MyTomcatPropertySource");
            } catch (GeneralSecurityException e) {
                logger.error("failed encrypt database password", e);
            }
        }

        Properties prop = new Properties();

        // Joining an empty list gives "", so the key is always written, even with no property
        // source.
        prop.setProperty(
                "org.apache.tomcat.util.digester.PROPERTY_SOURCE",
                String.join(",", propertySource));

        addDatabaseSetting("WAGBY_DATASOURCE_", db, password, prop);

        for(int i=0;i<subdb.length;i++){
            // Sub-database prefixes count from 1: index 0 gives WAGBY_DATASOURCE_SUBDATABASE1_,
            // producing keys such as WAGBY_DATASOURCE_SUBDATABASE1_URL.
            String header = "WAGBY_DATASOURCE_SUBDATABASE" + (i+1) + "_";
            addDatabaseSetting(header, subdb[i],subdbpassword[i], prop);
        }

        for(String[] p:PROPS){
            prop.setProperty(p[0], p[1]);
        }

        return prop;

    }

    /**
     * Writes seven keys under the given prefix. The password comes in as a separate argument
     * because it may be the encrypted value rather than db.getPassword().
     */
    private void addDatabaseSetting(String header, Database db, String password, Properties prop){
        prop.setProperty(header + "DRIVERCLASSNAME", db.getDriver());
        prop.setProperty(header + "URL", db.getUrl());
        prop.setProperty(header + "USERNAME", db.getUser());
        prop.setProperty(header + "PASSWORD", password);
        prop.setProperty(header + "MAXTOTAL", db.getMaxActiveAsString());
        prop.setProperty(header + "MAXIDLE", db.getMaxIdleAsString());
        prop.setProperty(header + "MAXWAITMILLIS", db.getMaxWaitAsString());
    }
}
