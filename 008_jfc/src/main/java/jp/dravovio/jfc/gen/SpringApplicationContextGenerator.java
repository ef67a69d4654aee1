package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Writes the Spring application context files of the generated application (task conf.spring.xml):
 * one beans file for each path that the beans registered in SpringApplicationContextContainer
 * name, by default webpage/WEB-INF/applicationContext.xml. It also knows the job manager classes
 * that a Quartz JDBC jobstore may use.
 */
public class SpringApplicationContextGenerator extends ConfigGenerator {

    /** The job manager classes of the runtime and the schedulers each one needs. */
    public enum JFCQuartzJobManagerClass {
        /** A JDBC jobstore with a RAM scheduler for jobs that run on every instance. */
        V1("jp.dravovio.jfc.JFCQuartzJobManagerBaseV1", true, false, false),
        /** As V1, plus a scheduler for the jobs of the instance's own domain. */
        V1MSA("jp.dravovio.jfc.JFCQuartzJobManagerBaseV1MSA", true, true, false),
        /** One scheduler in memory. */
        V2RAM("jp.dravovio.jfc.JFCQuartzJobManagerBaseV2RAM", false, false, true);

        private final String classname;
        private final boolean jdbcJobstore;
        private final boolean domainScheduler;
        private final boolean version2;

        JFCQuartzJobManagerClass(String classname, boolean jdbcJobstore, boolean domainScheduler, boolean version2) {
            this.classname = classname;
            this.jdbcJobstore = jdbcJobstore;
            this.domainScheduler = domainScheduler;
            this.version2 = version2;
        }

        public String getClassname() {
            return classname;
        }

        static JFCQuartzJobManagerClass of(String classname) {
            for (JFCQuartzJobManagerClass c : values()) {
                if (c.classname.equals(classname)) {
                    return c;
                }
            }
            return null;
        }
    }

    private final boolean isFullBuild;
    private Set<String> targetModelIdSet;
    private String applicationContextPath = ApplicationContextBean.APPLICATIONCONTEXT_DEFAULT_PATH;

    public SpringApplicationContextGenerator(Project project, boolean isFullBuild) {
        super(project);
        this.isFullBuild = isFullBuild;
    }

    /** The models of a partial build; null for a full build. */
    public void setTargetModelIdSet(Set<String> targetModelIdSet) {
        this.targetModelIdSet = targetModelIdSet;
    }

    /** The job manager class of the jobstore: its JFCQuartzJobManagerType, else V1. */
    public static String getJFCQuartzJobManagerClassname(QuartzJDBCJobstore qjj) {
        String type = qjj.getJFCQuartzJobManagerType();
        if (type == null || type.length() == 0) {
            return JFCQuartzJobManagerClass.V1.getClassname();
        }
        return type;
    }

    public static boolean isUseDomainScheduler(String manclass) {
        JFCQuartzJobManagerClass c = JFCQuartzJobManagerClass.of(manclass);
        return c != null && c.domainScheduler;
    }

    public static boolean isUseJDBCJobstore(String manclass) {
        JFCQuartzJobManagerClass c = JFCQuartzJobManagerClass.of(manclass);
        return c != null && c.jdbcJobstore;
    }

    /**
     * A manager of version 2, whose one scheduler is asked about here with the JDBC jobstore of the
     * definition: the jobs that every instance runs go out as messages on a topic instead of a
     * scheduler in memory.
     */
    public static boolean isUseV2JDBCScheduler(String manclass) {
        JFCQuartzJobManagerClass c = JFCQuartzJobManagerClass.of(manclass);
        return c != null && c.version2;
    }

    @Override
    public void process() {
        String[] paths = SpringApplicationContextContainer.getApplicationContextPaths();
        for (String path : paths) {
            applicationContextPath = path;
            String content = process0();
            createSource(content + getGeneratorClassName(), getFilename(), getSubpackageName(), false);
        }
    }

    /**
     * The default file comes from template/applicationContext.xml, which adds the framework beans
     * that the generated beans and the initial-data loader need (the loader loads this file alone);
     * the other files hold their registered beans only.
     */
    @Override
    public String process0() {
        StringBuilder sb = new StringBuilder();
        ApplicationContextBean[] beans = SpringApplicationContextContainer.getApplicationContextBeans(applicationContextPath);
        for (ApplicationContextBean bean : beans) {
            sb.append(CR);
            sb.append(bean.makeTextDocument("    "));
        }
        // As for views.xml: lazy initialisation only for partial builds with the compatibility flag.
        String beansattr = "";
        if (!isFullBuild && CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.SpringApplicationContextGenerator.lazy-initialization")) {
            beansattr = " default-lazy-init=\"true\"";
        }
        FileTemplateManager tplman = new FileTemplateManager(
                ApplicationContextBean.APPLICATIONCONTEXT_DEFAULT_PATH.equals(applicationContextPath)
                        ? "template/applicationContext.xml" : "template/applicationContext-part.xml");
        if (!tplman.isValid()) {
            return "";
        }
        Database database = AppSchemaUtil.getDatabase(project.getEnvironment());
        tplman.addContent("beansattr", beansattr);
        tplman.addContent("beans", sb.toString());
        tplman.addContent("sessionFactory", StringUtils.defaultIfBlank(database.getSessionFactory(), "sessionFactory"));
        tplman.addContent("transactionManager", StringUtils.defaultIfBlank(database.getTransactionManager(), "transactionManager"));
        tplman.addContent("hibernate_dialect", DbTypeManager.getHibernateDialect(database));
        return tplman.getResult();
    }

    @Override
    public String getFileSuffix() {
        return ".xml";
    }

    @Override
    public String getEncoding() {
        return "UTF-8";
    }

    /** The file name of the current path without its directory and suffix. */
    @Override
    public String getFilename() {
        String name = applicationContextPath.substring(applicationContextPath.lastIndexOf('/') + 1);
        return name.endsWith(".xml") ? name.substring(0, name.length() - 4) : name;
    }

    /** The directory of the current path, under webpage/. */
    @Override
    public String getSubpackageName() {
        String dir = applicationContextPath.substring(0, applicationContextPath.lastIndexOf('/') + 1);
        return ("webpage" + dir).replace('/', File.separatorChar).replaceAll("[\\\\/]+$", "");
    }
}
