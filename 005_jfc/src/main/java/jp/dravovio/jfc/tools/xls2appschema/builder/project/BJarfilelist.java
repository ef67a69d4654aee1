/*
 * Builds the project's list of jar files. process creates a new Jarfilelist, appends one Jarfile
 * entry per library in a fixed order, and finally hands the list to project.setJarfilelist.
 * Entries come from three places: hard-coded names, .jar files found in a shared tomcat/lib or
 * lib-common directory under the customize directory, and .jar files found in that directory's
 * webapp/WEB-INF/lib. Jars found in the shared directory take the place of the database-specific
 * driver, which is otherwise chosen from the database type. Some entries depend on project
 * settings read through con_ and Utils, and both createJarfile overloads turn a name, an optional
 * mf string and JarfileType flags into one entry.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.io.File;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Jarfile;
import jp.dravovio.jfc.gen.appschema.Jarfilelist;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefElementContainer;
import jp.dravovio.util.PrefixSuffixFilter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("BJarfilelist")
public class BJarfilelist extends AppSchemaBuilder {

    protected Log log = LogFactory.getLog(BJarfilelist.class);

    /**
     * Each constant maps to one boolean on Jarfile in createJarfile: Common to setCommon,
     * Compileonly to setCompileonly, Env to setEnv and Generate to setGenerate.
     */
    private static enum JarfileType {
        Common,
        Compileonly,
        Env,
        Generate
    }

    @Override
    public void process(Project project) {
        // Each call builds a fresh list and passes it to setJarfilelist only at the end, so
        // entries appear in exactly the order of the addJarfile calls below.
        Jarfilelist jarfilelist = new Jarfilelist();

        // The second argument is stored as the entry's mf value as given, a space-separated string
        // such as "InitLoader UploadFilenameConverter". Entries created without a JarfileType get
        // no flags set.
        jarfilelist.addJarfile(createJarfile("wagbyapp.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("log4j.jar",
                "InitLoader UploadFilenameConverter"));
        
        // The database is read from the project environment, and only its type is used, in the
        // driver fallback below.
        Database database = AppSchemaUtil.getDatabase(project.getEnvironment());
        // Becomes true only when the shared lib directory yields at least one .jar file; it then
        // suppresses the type-based driver selection.
        boolean addJDBCDriver = false;
        
        // First candidate is customize/tomcat/lib; if that is missing or is not a directory,
        // customize/lib-common/ is tried instead.
        File tomcatlib = new File(((WagbyR6DefElementContainer)con_).getCustomizeDirectory() + "/tomcat/lib");
        if(!tomcatlib.exists() || !tomcatlib.isDirectory() ){
            tomcatlib = new File(((WagbyR6DefElementContainer)con_).getCustomizeDirectory() + "/lib-common/");          
        }
        // Only existence is checked here. If lib-common exists but is a plain file, this second
        // search is skipped and the directory check below then adds nothing.
        if (!tomcatlib.exists()) {
            // スコープ等でこの位置でもNGであれば、ひとつ上の位置で
            String base = ((WagbyR6DefElementContainer)con_).getCustomizeDirectory();
            // String.replace changes every occurrence, so "/opt/app/customize" becomes
            // "/opt/app/../customize". A path without "customize" stays the same, and the same two
            // locations are simply checked again.
            base = base.replace("customize", "../customize");
            tomcatlib = new File(base + "/tomcat/lib");
            if(!tomcatlib.exists() || !tomcatlib.isDirectory()){
                tomcatlib = new File(base + "/lib-common/");
            }
        }
        // The filter keeps only names ending in ".jar". listFiles returns null on an I/O error;
        // both null and an empty array leave addJDBCDriver false, so the fallback driver is used.
        if (tomcatlib.exists() && tomcatlib.isDirectory()) {
            PrefixSuffixFilter filter = new PrefixSuffixFilter();
            filter.setPermitSuffix(".jar");
            File[] lists = tomcatlib.listFiles(filter);
            if (lists != null && lists.length > 0) {
                for (File jarfile : lists) {
                    // Only the bare file name is stored, not the directory path, and every jar
                    // found here is flagged Common with an InitLoader mf value.
                    jarfilelist.addJarfile(createJarfile(jarfile.getName(), 
                            "InitLoader", JarfileType.Common));
                }
                addJDBCDriver = true;
            }
        }
        
        // Exactly one driver jar is added per known type, two for db2. A type matching none of the
        // literals, or a null type, adds no driver at all. The literal.equals form keeps a null
        // type from throwing.
        if (!addJDBCDriver) {
            // 下位スコープがなければDB種別等から選択
            if("postgresql".equals(database.getType())){
                jarfilelist.addJarfile(createJarfile("postgresql.jar",
                        "InitLoader", JarfileType.Common));
            }
            else if("sql92".equals(database.getType())){
                jarfilelist.addJarfile(createJarfile("hsqldb.jar",
                        "InitLoader", JarfileType.Common));
            }
            else if("oracle".equals(database.getType())){
                jarfilelist.addJarfile(createJarfile("ojdbc14.jar",
                        "InitLoader", JarfileType.Common));
            }
            else if("mysql".equals(database.getType())){
                jarfilelist.addJarfile(createJarfile("mysql-connector-java.jar",
                        "InitLoader", JarfileType.Common));
            }
            else if("sqlserver2000".equals(database.getType())){
                jarfilelist.addJarfile(createJarfile("sqljdbc.jar",
                        "InitLoader", JarfileType.Common));
            }
            else if("db2".equals(database.getType())){
                // db2 is the one type that needs two jars, the driver and its license jar, both
                // flagged Common.
                jarfilelist.addJarfile(createJarfile("db2jcc.jar",
                        "InitLoader", JarfileType.Common));
                jarfilelist.addJarfile(createJarfile("db2jcc_license_cu.jar",
                        "InitLoader", JarfileType.Common));
            }
            else if("AdaptiveServerAnywhere".equals(database.getType())){
                jarfilelist.addJarfile(createJarfile("jconn3.jar",
                        "InitLoader", JarfileType.Common));
            }
        }
                
        // j_conint.jar is flagged Common whatever driver choice was made above.
        jarfilelist.addJarfile(createJarfile("j_conint.jar",
                "InitLoader", JarfileType.Common));
        jarfilelist.addJarfile(createJarfile("j_jfc.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("j_jfc_model.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("j_util.jar",
                "InitLoader UploadFilenameConverter"));
        jarfilelist.addJarfile(createJarfile("j_workflow.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("velocity.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("commons-dbcp.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("commons-pool.jar",
                "InitLoader"));
        // servlet-api.jar is the only hard-coded entry flagged Env.
        jarfilelist.addJarfile(createJarfile("servlet-api.jar",
                "InitLoader", JarfileType.Env));
        // The one-argument overload passes a null pattern, so setMf is never called and the entry
        // has no mf value and no flags.
        jarfilelist.addJarfile(createJarfile("jaas.jar"));
        jarfilelist.addJarfile(createJarfile("activation.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("mail.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("RelaxerOrg.jar"));
        jarfilelist.addJarfile(createJarfile("commons-beanutils.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("commons-codec.jar"));
        jarfilelist.addJarfile(createJarfile("commons-collections.jar",
              "InitLoader"));
        jarfilelist.addJarfile(createJarfile("commons-digester.jar"));
        jarfilelist.addJarfile(createJarfile("commons-fileupload.jar"));
        jarfilelist.addJarfile(createJarfile("commons-lang3.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("commons-io.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("commons-validator.jar"));
        // j_jfcgen.jar is flagged Compileonly and gets no mf value.
        jarfilelist.addJarfile(createJarfile("j_jfcgen.jar", 
                JarfileType.Compileonly));
        jarfilelist.addJarfile(createJarfile("antlr.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("classmate.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("dom4j.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("jakarta.jms-api.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("hibernate-commons-annotations.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("hibernate-core.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("hibernate-jpa-2.1-api.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("javassist.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("jboss-logging.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("ehcache.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("slf4j-api.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("slf4j-log4j.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("jsonic.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-aop.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-aspects.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-beans.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-context.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-context-support.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-core.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-expression.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-instrument.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-jcl.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-jdbc.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-jms.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-orm.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-oxm.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-tx.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-web.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-webmvc.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("geronimo-jta_1.1_spec.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("jackson-core.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("jackson-databind.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("jackson-annotations.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("quartz.jar",
                "InitLoader"));
        // These three jars are listed only when Utils.useJasperReports reports true for the
        // current settings.
        if (Utils.useJasperReports(con_)) {
            jarfilelist.addJarfile(createJarfile("jasperreports.jar"));
            jarfilelist.addJarfile(createJarfile("itext.jar"));
            jarfilelist.addJarfile(createJarfile("iTextAsian.jar"));
         }
        jarfilelist.addJarfile(createJarfile("jdom.jar"));

        // Anorm jars are listed only for the zip-code setting checked by Utils.isZipcodetype.
        if (Utils.isZipcodetype(con_)) {
            // anormのバージョンをチェック
            String anormversion = con_.getProjectValue("project/customize/@anormversion");
            // "R4" adds j_anorm_proxy.jar with InitLoader plus horb20.jar. "R5", any other value,
            // or a missing attribute (null) all add j_anorm5_proxy.jar alone.
            if ("R5".equals(anormversion)) {
                // anormの設定
                jarfilelist.addJarfile(createJarfile("j_anorm5_proxy.jar"));
            } else if ("R4".equals(anormversion)) {
                // anormの設定
                jarfilelist.addJarfile(createJarfile("j_anorm_proxy.jar",
                        "InitLoader"));
                jarfilelist.addJarfile(createJarfile("horb20.jar"));
            } else {
                // anormの設定
                jarfilelist.addJarfile(createJarfile("j_anorm5_proxy.jar"));
            }
         }
        jarfilelist.addJarfile(createJarfile("lucene-analyzers.jar",
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("lucene-core.jar",
                "InitLoader"));

        // Each name in this array is added in array order, with an InitLoader mf value and no
        // flags.
        String[] jarfiles = {
                "bcmail-jdk15.jar",
                "bcprov-jdk15.jar",
                "commons-compress.jar",
                "fontbox.jar",
                "jempbox.jar",
                "metadata-extractor.jar",
                "ooxml-schemas.jar",
                "pdfbox.jar",
                "tagsoup.jar",
                "tika-core.jar",
                "tika-parsers.jar",
                "xmlbeans.jar",
                "aopalliance.jar",
                "commons-lang.jar",
                "xmpcore.jar",
                "apache-mime4j-core.jar",
                "apache-mime4j-dom.jar",
                "asm.jar",
                "jhighlight.jar"
        };
        for (String jarfile : jarfiles) {
            jarfilelist.addJarfile(createJarfile(jarfile,
                    "InitLoader"));
        }

        // j_appidサーブレットの読み込み
        jarfilelist.addJarfile(createJarfile("j_appid.jar"));

        jarfilelist.addJarfile(createJarfile("ant.jar"));
        
        // These three entries carry only the UploadFilenameConverter mf value, not InitLoader.
        jarfilelist.addJarfile(createJarfile("xercesImpl.jar", 
                "UploadFilenameConverter"));
        jarfilelist.addJarfile(createJarfile("xml-apis.jar", 
                "UploadFilenameConverter"));
        jarfilelist.addJarfile(createJarfile("renamefile.jar", 
                "UploadFilenameConverter"));
        
        jarfilelist.addJarfile(createJarfile("poi.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("poi-ooxml.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("poi-ooxml-schemas.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("poi-scratchpad.jar", 
                "InitLoader"));
        
        jarfilelist.addJarfile(createJarfile("commons-dbutils.jar"));
        
        jarfilelist.addJarfile(createJarfile("jackson-annotations.jar"));
        jarfilelist.addJarfile(createJarfile("jackson-core.jar"));
        jarfilelist.addJarfile(createJarfile("jackson-databind.jar"));
        
        jarfilelist.addJarfile(createJarfile("backport-util-concurrent.jar", 
                "InitLoader"));
        
        jarfilelist.addJarfile(createJarfile("ical4j.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("jettison.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("xstream.jar", 
                "InitLoader"));
        
        jarfilelist.addJarfile(createJarfile("spring-batch-core.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-batch-infrastructure.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("spring-retry.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("javax.batch-api.jar", 
                "InitLoader"));

        // Spring Boot
        jarfilelist.addJarfile(createJarfile("spring-boot.jar"));
        jarfilelist.addJarfile(createJarfile("spring-boot-autoconfigure.jar"));
        

        // Redis
        jarfilelist.addJarfile(createJarfile("commons-pool2.jar"));
        jarfilelist.addJarfile(createJarfile("jedis.jar"));
        jarfilelist.addJarfile(createJarfile("spring-data-redis.jar"));
        jarfilelist.addJarfile(createJarfile("spring-data-keyvalue.jar"));
        jarfilelist.addJarfile(createJarfile("spring-data-commons.jar"));
        jarfilelist.addJarfile(createJarfile("spring-session-data-redis.jar"));
        jarfilelist.addJarfile(createJarfile("spring-session.jar"));

        // Spring Security
        jarfilelist.addJarfile(createJarfile("spring-security-config.jar"));
        jarfilelist.addJarfile(createJarfile("spring-security-core.jar"));
        jarfilelist.addJarfile(createJarfile("spring-security-ldap.jar"));
        jarfilelist.addJarfile(createJarfile("spring-security-web.jar"));

        // Activation / JAXB / Annotation API
        jarfilelist.addJarfile(createJarfile("javax.activation-api.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("jaxb-api.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("jaxb-core.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("jaxb-impl.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("javax.annotation-api.jar", 
                "InitLoader"));
        
        // Flyway
        jarfilelist.addJarfile(createJarfile("flyway-core.jar", 
                "InitLoader"));

        // ehcache JMS replication
        jarfilelist.addJarfile(createJarfile("ehcache-jmsreplication.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("activemq-client.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("geronimo-j2ee-management_1.1_spec.jar", 
                "InitLoader"));
        jarfilelist.addJarfile(createJarfile("hawtbuf.jar", 
                "InitLoader"));
        
        // カスタマイズフォルダのjarを追加
        File customizelib = new File(((WagbyR6DefElementContainer)con_).getCustomizeDirectory() + "/webapp/WEB-INF/lib");
        // If the first path is missing, the same "customize" to "../customize" rewrite used for
        // the shared lib directory is applied. No directory check is made here; the check below
        // covers that.
        if(!customizelib.exists()){
            String base = ((WagbyR6DefElementContainer)con_).getCustomizeDirectory();
            base = base.replace("customize", "../customize");
            customizelib = new File(base + "/webapp/WEB-INF/lib");
        }
        if(customizelib.exists() && customizelib.isDirectory()){
            PrefixSuffixFilter filter = new PrefixSuffixFilter();
            filter.setPermitSuffix(".jar");
            File[] lists = customizelib.listFiles(filter);
            // A null result from listFiles (I/O error) and an empty directory both add nothing.
            if(lists != null && lists.length > 0){
                for(File jarfile : lists){
                    jarfilelist.addJarfile(createJarfile(jarfile.getName(), 
                            "InitLoader"));
                }
            }
        }

        // The list goes to the project only after every entry has been appended.
        project.setJarfilelist(jarfilelist);
    }

    /**
     * Shorthand for entries with no mf value; it delegates with a null pattern.
     */
    private Jarfile createJarfile(String filename, JarfileType... types) {
        return this.createJarfile(filename, null, types);
    }

    /**
     * The file name becomes the entry content, the pattern is set as mf only when non-null, and
     * each type sets its matching flag. For example, ("servlet-api.jar", "InitLoader", Env) gives
     * content servlet-api.jar, mf InitLoader and env true, with the other flags left untouched.
     */
    private Jarfile createJarfile(String filename, String pattern, JarfileType... types) {
        Jarfile jarfile = new Jarfile();
        jarfile.setContent(filename);

        if (pattern != null) {
            jarfile.setMf(pattern);
        }

        // A varargs call with no types yields an empty array, so this null check matters only when
        // a caller passes an explicit null array. Repeated or multiple types simply set several
        // flags.
        if (types != null) {
            for (JarfileType type : types) {
                if (type == JarfileType.Common) {
                    jarfile.setCommon(true);
                } else if (type == JarfileType.Generate) {
                    jarfile.setGenerate(true);
                } else if (type == JarfileType.Env) {
                    jarfile.setEnv(true);
                } else if (type == JarfileType.Compileonly) {
                    jarfile.setCompileonly(true);
                }
            }
        }

        return jarfile;
    }

}
