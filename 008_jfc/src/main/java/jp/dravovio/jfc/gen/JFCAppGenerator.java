/*
 * Runs one generation of a web application from a parsed project schema. A constructor loads the
 * project, and init() runs the licence check, which may force an HSQLDB setup. generate() either
 * stops at a failed licence gate or hands over to generateSources(). That method turns the task
 * string into a set of task names and walks the project's models, actions and presentations once,
 * filling shared collections. Project-wide generators then run, and their output depends on what
 * the walk collected. Licence results sit partly in instance fields and partly in static flags
 * that other generator classes read; the static reset() clears generator state between runs in one
 * JVM.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import jp.dravovio.jfc.InitLoaderFormInfoUtil;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.appgen.component.ShowlistActionType;
import jp.dravovio.jfc.appgen.component.filter.ActionFilter;
import jp.dravovio.jfc.appgen.component.filter.DownloadActionFilter;
import jp.dravovio.jfc.appgen.component.filter.ShowListActionFilter;
import jp.dravovio.jfc.appgen.component.filter.StoreModelFilter;
import jp.dravovio.jfc.appgen.generator.DownloadActionBasedGenerator;
import jp.dravovio.jfc.appgen.generator.EclipseSettingsGenerator;
import jp.dravovio.jfc.appgen.generator.InitDataGenerator;
import jp.dravovio.jfc.appgen.generator.LogonJspGenerator;
import jp.dravovio.jfc.appgen.generator.RestDataConverterGenerator;
import jp.dravovio.jfc.appgen.generator.ShowListActionBasedGenerator;
import jp.dravovio.jfc.appgen.generator.StoreModelBasedGenerator;
import jp.dravovio.jfc.appgen.generator.SubDatabaseBasedGenerator;
import jp.dravovio.jfc.appgen.generator.VelocityBasedJavaGenerator;
import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Cluster;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Datalock;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IAppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IEnvironmentChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Jarfile;
import jp.dravovio.jfc.gen.appschema.Jarfilelist;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Manifest;
import jp.dravovio.jfc.gen.appschema.Manifestlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Propertiesfile;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.model.AbstractModelGenerator;
import jp.dravovio.jfc.gen.model.ModelGeneratorFactory;
import jp.dravovio.jfc.gen.model.PackageInfoGenerator;
import jp.dravovio.jfc.gen.openapi.OpenAPIGenerator;
import jp.dravovio.jfc.gen.sourcefilemanager.GeneratorControllerFile;
import jp.dravovio.jfc.gen.ui.th.ThComponent_link;
import jp.dravovio.jfc.gen.ui.th.ThGeneratorFactory;
import jp.dravovio.jfc.test.support.testmodel.GenerateTestCode;
import jp.dravovio.jfc.tools.appid.ApplicationIDUtil;
import jp.dravovio.util.CryptoUtil;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.ExtensionFilenameFilter;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Implements IGeneratorFactory. Each instance holds one project plus the licence limits that
 * check() derives from that project's key. The static flags at the end of the class are shared by
 * every instance, so the last instance constructed decides them for the whole JVM.
 */
public class JFCAppGenerator implements IGeneratorFactory {

    /**
     * Task names that are enabled by default. parseTaskName() starts from this full list and then
     * adds or removes names from the caller's task string. Any generator step whose name is absent
     * from the resulting set is skipped in generateSources().
     */
    String[] base_taskname = {
            "initdb.basexsl",
            "initdb.loader", "javasrc.manager",
            "relaxer.schema", "javasrc.helper",
            "hibernate.list", "hibernate.mapping",
            "relaxer.wrapper.list", "relaxer.wrapper.table",
            "javasrc.helper.comparator", "javasrc.model", "javasrc.master",
            "javasrc.struts", "javasrc.controller", "javasrc.system",
            "html.help", "javasrc.pbean", "javasrc.manager.cache",
            "javasrc.manager.replacemap", "javasrc.manager.dataaccess",
            "javasrc.lockobjectcreator",
            "javasrc.mytomcatpropertysource",
            "javascript", "stylesheet", "jsp", "html",
            "conf.build.xml", "conf.views.xml", "conf.controller.xml",
            "conf.web.xml", "conf.spring.xml", "conf.tiles.xml",
            "conf.menu.xml", "conf.ehcache.xml", "conf.initdb.xml",
            "conf.catalina.properties",
            "initdb.xsl", "conf.server.xml", "script.setclasspath",
            "initdb.data",
            "manifest", "print.xslfo", "conf.jaas",
            "conf.gms", "conf.msg", "conf.propertiesfile",
            "conf.cluster", "script.db", "job", "textsearch",
            "mailman", "jfccspreferenceitemman",
            "license", "conf.workflow", "conf.eclipse",
            "wagbyapp.prop", "script.gethash",
            "test.model", "openapi"
    };

    /**
     * Version string returned by getVersion(). InitLoaderGenerator receives it, and the default
     * author text is built from it when the project names no author.
     */
    public static final String jfc_version = "9.3.1";

    private static final boolean debug = false;

    /**
     * Parsed project schema. The setters on this class do not touch it directly: their values are
     * copied into it at the start of generateSources(), and every generator in the run is then
     * built from it.
     */
    protected Project project;
    /**
     * Message bundle for all log output. Messages are looked up by key, and extra arguments are
     * filled into the message text.
     */
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    /**
     * Command-line overrides for project fields, set through the setters below. A null field
     * leaves the schema's own value in place, because each override is applied only when it is
     * non-null.
     */
    protected String projectname = null;
    protected String packagename = null;
    protected String title = null;
    protected String webencoding = null;
    protected String encoding = null;
    protected String basedir = null;
    protected static Logger logger = LogManager.getLogger(JFCAppGenerator.class.getName());
    /**
     * Package name from the licence key. A key value of "*" is stored as null.
     */
    private String allow_packagename = null;
    /**
     * Per-run licence limits parsed in base 36 by check(). A value of -1 turns the matching limit
     * check off in checkModel() and generateAction(). A key that fails to parse leaves these at 0.
     */
    private int allow_max_model_size;
    private int allow_max_mastermodel_size;
    private int allow_max_modelitem_size;
    private int allow_max_all_modelitem_size;
    /**
     * Usage limit of the licence in epoch milliseconds. After check() it holds the resolved expiry
     * instant, or 0 when none could be resolved. expirationLogMessage() reports this value.
     */
    private long use_limit_date;
    /**
     * Whole days left before the usage limit, rounded up. check() sets it, and generate() refuses
     * to run when it is zero or less.
     */
    private int allow_rest_day;
    /**
     * Set when the licence allows only HSQLDB. init() then rewrites every database definition of
     * the project.
     */
    private boolean is_only_hsqldb;
    private boolean is_versionup_limit_date = false;
    private boolean is_internetaccount = false;
    private boolean is_job = false;
    /**
     * Starts true, so generation is blocked by default. check() clears it only when the key names
     * no machine, or when a local network interface has a matching hardware address.
     */
    private boolean isUnmatchedPrjDevMachine = true;
    /**
     * Running totals for one generateSources() run, reset before the project walk. checkModel()
     * compares them against the licence limits. report() prints allmodelitemCount.
     */
    private int allmodelitemCount;
    private int mastermodelCount;
    private int totalviewItemCount;

    /**
     * Shared registry of model ids whose process beans need the storeref cache.
     * initStorerefModelManager() fills it before the project walk, and the process-bean stage of
     * generateSources() reads it.
     */
    private StorerefModelManager srefman = StorerefModelManager.getInstance();
    /**
     * Static, so once the compatibility setting turns it on, it stays on for later runs in the
     * same JVM. While it is set and no task string is given, the default task list leaves out the
     * JSP, script, stylesheet, HTML, build, views, tiles, menu and template outputs.
     */
    public static boolean suppressGenerateCode = false;

    // Name of the bundled resource that holds the install date.
    private static String installDateResourceName;

    static {
        // If decoding throws, the name stays null. The install-date lookup in check() then calls
        // getResourceAsStream(null), which throws NullPointerException inside its catch-all, so no
        // install-based limit date is found.
        try {
            installDateResourceName = decode("yy3Q-vbNZKSU+LPV+K-Y-LfL-g");
        } catch (Exception e) {
            installDateResourceName = null;
        }
    }

    /**
     * Parses the schema file and then runs init(). setProject() ends the JVM when the file cannot
     * be turned into a project.
     */
    public JFCAppGenerator(String filename) {
        setProject(filename);
        init();
    }

    /**
     * Uses an already-parsed project and looks up the message bundle again before running init(),
     * so the licence check runs for this project as well.
     */
    public JFCAppGenerator(Project project) {
        this.project = project;
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        init();
    }

    /**
     * Clears the project first so that a failed parse leaves it null. The error handler only logs
     * SAX problems; any exception from the factory is logged with the file name. The finally block
     * logs completion and dumps the project at debug level. A null result exits the process with
     * status 1.
     */
    private void setProject(String filename) {
        project = null;
        try {
            logger.debug(rman.getValue("file.read", filename));
            IAppschemaFactory factory = AppschemaFactory.getFactory();
            // Parser warnings and errors are only logged, so whether parsing goes on after a
            // reported error depends on the parser itself.
            factory.setErrorHandler(new ErrorHandler() {

                @Override
                public void warning(SAXParseException exception) throws SAXException {
                    String s = "";
                    if (exception != null) {
                        s = exception.toString();
                    }
                    logger.warn("xmlparser warning " + s);
                }

                @Override
                public void error(SAXParseException exception) throws SAXException {
                    String s = "";
                    if (exception != null) {
                        s = exception.toString();
                    }
                    logger.error("xmlparser error " + s);
                }

                @Override
                public void fatalError(SAXParseException exception) throws SAXException {
                    String s = "";
                    if (exception != null) {
                        s = exception.toString();
                    }
                    logger.error("xmlparser fatailerror " + s);
                }
            });
            project = factory.createProject(new File(filename));
        } catch (Exception e) {
            logger.error(rman.getValue("file.read.error", filename), e);
        } finally {
            logger.debug(rman.getValue("file.read.done"));
            if (project != null) {
                logger.debug(project.toString());
            }
        }
        if (project == null) {
            logger.error(rman.getValue("project.null"));
            System.exit(1);
        }
    }

    /**
     * Registers the project with AppSchemaUtil before check(), and check() must run before the
     * HSQLDB branch because it sets is_only_hsqldb. Example: webapp name "demo" gives
     * jdbc:hsqldb:file:${catalina.home}/webapps/demo/WEB-INF/data/demodb. An hsqldb.jar entry is
     * added only when the project already has a jar file list.
     */
    private void init() {
        AppSchemaUtil.setProject(project);
        check();
        if (is_only_hsqldb) {
            Environment environment = project.getEnvironment();
            IEnvironmentChoice[] envchoice = environment.getContent();
            for (int i = 0; i < envchoice.length; i++) {
                if (envchoice[i] instanceof Database) {
                    Database ds = (Database) envchoice[i];
                    // A database with another driver only triggers an error log. The fields below
                    // still overwrite it, so the run goes on with HSQLDB settings.
                    if (!"org.hsqldb.jdbcDriver".equals(ds.getDriver())) {
                        logger.error(rman.getValue("gen.limit.database"));
                    }
                    StringBuffer url = new StringBuffer();
                    url.append("jdbc:hsqldb:file:${catalina.home}/webapps/");
                    url.append(AppSchemaUtil.getWebappName(project));
                    url.append("/WEB-INF/data/");
                    url.append(AppSchemaUtil.getWebappName(project));
                    url.append("db");
                    ds.setJdbc2(true);
                    ds.setMaxWait(2000);
                    ds.setMaxIdle(8);
                    ds.setMaxActive(24);
                    ds.setQuoteidinwhere("\"");
                    ds.setQuotewhere("");
                    ds.setQuoteid("\"");
                    ds.setUrl(url.toString());
                    ds.setType("hsqldb");
                    ds.setDriver("org.hsqldb.jdbcDriver");
                    ds.setUser("sa");
                    ds.setPassword("");
                }
            }
            Jarfilelist jarfilelist = project.getJarfilelist();
            if (jarfilelist != null) {
                Jarfile jarfile = new Jarfile();
                jarfile.setCommon(true);
                jarfile.setMf("InitLoader");
                jarfile.setContent("hsqldb.jar");
                jarfilelist.addJarfile(jarfile);
            }
        }
    }

    /**
     * Directory behind envDir(), "./" unless setEnvDir() changes it. Being static, it is shared by
     * all instances.
     */
    private static String envDir = "." + File.separator;

    public static void setEnvDir(String path) {
        envDir = path;
    }

    /**
     * Resolves the directory to its canonical path and appends a separator. For example, "." with
     * a working directory of /work gives "/work/". An IOException is rethrown unchecked.
     */
    public static String envDir() {
        try {
            return new File(envDir).getCanonicalPath() + File.separator;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getVersion() {
        return jfc_version;
    }

    /**
     * Each row of the validator's result has a message key first and message arguments after it.
     * For example, {"k","a","b"} logs rman.getValue("k", {"a","b"}). Any non-null result logs
     * every row and a total count, then returns false, and generateSources() stops at that point.
     */
    public boolean validate() {
        VariableValidator vv = new VariableValidator(project);
        String errors[][] = vv.validate();
        if (errors != null) {
            int size = errors.length;
            for (int i = 0; i < size; i++) {
                Object o[] = new Object[errors[i].length - 1];
                System.arraycopy(errors[i], 1, o, 0, o.length);
                logger.error(rman.getValue(errors[i][0], o));
            }
            logger.error(rman.getValue("variable.invalid.total", Integer.toString(size)));
            return false;
        }
        return true;
    }

    /**
     * Licence gates are checked in this order: days left, version-up limit, machine id, then the
     * only-websystem feature check. The first gate that fails logs its fatal message and returns
     * without generating anything. A targetModelIdSet of null asks for a full build.
     */
    public void generate(String taskname, Set<String> targetModelIdSet) {
        if (allow_rest_day <= 0) {
            logger.fatal(rman.getValue("gen.limit.over"));
            return;
        }
        if (is_versionup_limit_date) {
            logger.fatal(rman.getValue("gen.limit.versionup"));
            return;
        }
        if (isUnmatchedPrjDevMachine) {
            logger.fatal(rman.getValue("gen.limit.mismatch.prjDevMachineId"));
            return;
        }
        // onlyWebsystemLicenseCheck() logs its own fatal message, so nothing more is logged here.
        if (onlyWebsystemLicenseCheck()) {
            return;
        }
        generateSources(taskname, targetModelIdSet);
    }

    /**
     * The steps of generate() after its licence gates: the overrides, validate(), then every
     * enabled task. The model and item limits of the licence apply here as well.
     */
    protected void generateSources(String taskname, Set<String> targetModelIdSet) {
        // Clears cached schema lookups and the static Hibernate mapping state left by any earlier
        // run. Caching stays off until the overrides and validation below are done.
        AppSchemaUtil.reset();
        AppSchemaUtil.setCacheProcess(false);
        HibernateMappingGenerator.reset();
        // Example: with the flag on and no task string, "-jsp \t,-javascript ..." is parsed into
        // the default set minus those UI tasks. An explicit task string is used exactly as given.
        if (CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.JFCAppGenerator.suppressGenerateCode")) {
            suppressGenerateCode = true;
        }
        if (suppressGenerateCode) {
            if (taskname == null) {
                taskname = "-jsp \t,-javascript \t,-stylesheet \t,-html \t" +
                        ",-conf.build.xml \t,-conf.views.xml \t,-conf.tiles.xml" +
                        " \t,-conf.menu.xml" +
                        " \t,-html.template";
            }
        }
        // Raw Set; it holds only String task names.
        Set taskNameSet = parseTaskName(taskname);

        Date start = new Date();
        String tomcatVersion = AppSchemaUtil.getTomcatVersion(project);

        // Overrides are written into the project before validation, so validate() and every
        // generator see the overridden values.
        if (projectname != null) {
            project.setName(projectname);
        }
        if (packagename != null) {
            project.setPackage(packagename);
        }
        if (title != null) {
            project.setTitle(title);
        }
        if (webencoding != null) {
            project.setWebencoding(webencoding);
        }
        if (encoding != null) {
            project.setEncoding(encoding);
        }
        if (basedir != null) {
            project.setBasedir(basedir);
        }

        // The first snapshot is taken after the overrides and before validation. The system
        // property SAVE_APPSCHEMA or SAVE_APPSCHEMA_ALL turns it on.
        saveAppSchema("");

        // A failed validation is still reported, but with the success flag false, so report()
        // prints only the elapsed time and the licence notices.
        if (!validate()) {
            Date finish = new Date();
            report(start, finish, false, false);
            return;
        }
        // The author is filled in after validation and before caching is switched on, so generated
        // files carry the version text when the schema has no author.
        if (project.getAuthor() == null || project.getAuthor().length() == 0) {
            project.setAuthor("Wagby" + " " + JFCAppGenerator.getVersion());
        }

        // Caching is switched on only now, after the overrides and the author default, so cached
        // lookups see the final project.
        AppSchemaUtil.setCacheProcess(true);
        AppSchemaUtil.setProject(project);

        // Built early because JprincipalGenerator takes it further on, and it is processed only
        // near the end for the html.template or conf.msg tasks.
        JFCAppResourceGenerator jfcresgen = new JFCAppResourceGenerator(project, basedir);
        DbTypeManager.getHibernateDialect(project.getEnvironment());
        if (taskNameSet.contains("initdb.basexsl")) {
            new BaseXslGenerator(project, "template/basexsl").process();
        }
        if (taskNameSet.contains("initdb.loader")) {
            InitLoaderGenerator lg = new InitLoaderGenerator(project);
            lg.setJfcVersion(jfc_version);
            lg.process();
            new InitLoaderServiceGenerator(project).process();
        }
        if (taskNameSet.contains("javasrc.manager")) {
            new FilterManagerGenerator(project).process();
        }
        if (taskNameSet.contains("javasrc.manager")) {
            new TablenameGenerator(project).process();
        }
        if (taskNameSet.contains("javasrc.manager")) {
            new JFCControlUtilGenerator(project).process();
        }
        Environment env = project.getEnvironment();
        if (env != null) {
            Anormlib anormlib = AppSchemaUtil.getAnormlib(env);
            if (anormlib != null && taskNameSet.contains("javasrc.manager")) {
                new AnormManagerGenerator(project, anormlib).process();
            }
        }

        // Collections filled during the project walk below and used afterwards: the JSP generators
        // (run after the framework's own screen files), Tiles layout names (each gets a layout
        // JSP) and the process-bean generators (run in the javasrc.pbean stage).
        List<JspSourceGenerator> jspfilelist = new ArrayList<JspSourceGenerator>();
        List printlayoutlist = new ArrayList();
        ProcessBeanGeneratorMap pgenMap = new ProcessBeanGeneratorMap();
        Set<String> layoutSet = new HashSet<String>();
        ServiceLayerGeneratorManager slgman = ServiceLayerGeneratorManager.getInstance();
        // Must run before the walk because the process-bean stage reads srefman.
        initStorerefModelManager(project);
        DateFormatManagerGenerator.createNewInstance(project);

        boolean isTextSearchAvailable = false;
        IProjectChoice[] ipc = project.getContent();
        boolean isFullBuild = true;
        // A null result means a full build. Otherwise the set holds the store-model ids to
        // rebuild. JFCAppResourceGenerator gets the flag through a static field, and some
        // configuration generators receive it directly.
        Set<String> targetModelIdSet0 = AppSchemaUtil.collectModels(targetModelIdSet, project);
        if (targetModelIdSet0 == null) {
            System.out.println("============== full build ==============");
        } else {
            System.out.println("============== " + targetModelIdSet0 + " ==============");
            isFullBuild = false;
        }
        JFCAppResourceGenerator.isFullBuild = isFullBuild;
        Set<String> skipActionIdSet = new HashSet<String>();
        if (ipc != null) {
            // Counters are reset per run, so limits apply to this walk alone. The message flags
            // make each limit warning log only once even when many models pass the limit.
            GenerateStatus status = new GenerateStatus();
            status.showLimitModelMessage = true;
            status.showLimitAllModelitemMessage = true;
            status.showLimitMasterModelMessage = true;
            status.modelCount = 0;
            allmodelitemCount = 0;
            mastermodelCount = 0;
            totalviewItemCount = 0;
            // Elements are handled in schema order, so an action is processed after any model that
            // comes before it. generateAction() can bind an action to a process-bean generator
            // only if generateModel() already registered it.
            for (int i = 0; i < ipc.length; i++) {
                if (ipc[i] instanceof Model) {
                    Model model = (Model) ipc[i];
                    if (!isTextSearchAvailable && model.getTextsearch()) {
                        isTextSearchAvailable = true;
                    }
                    // In a partial build, a model is skipped unless the id of its store model is
                    // in the target set. Text-search detection runs before this check, so skipped
                    // models still count toward it.
                    if (targetModelIdSet0 != null && targetModelIdSet0.size() > 0) {
                        Model model0 = AppSchemaUtil.getStoreModel(model);
                        if (!targetModelIdSet0.contains(model0.getId())) {
                            continue;
                        }
                    }
                    // A true result means the total item limit was exceeded. The whole run then
                    // stops here without report() and without the end snapshot.
                    boolean isend = generateModel(taskNameSet, project, pgenMap, status, model);
                    if (isend) {
                        return;
                    }
                } else if (ipc[i] instanceof Action) {
                    Action action = (Action) ipc[i];
                    // An action tied to a model outside the target set is skipped, and its id is
                    // recorded so the presentation that refers to it is skipped too. Actions with
                    // no idref are always generated.
                    if (targetModelIdSet0 != null && targetModelIdSet0.size() > 0) {
                        if (action.getIdref() != null && !targetModelIdSet0.contains(action.getIdref())) {
                            skipActionIdSet.add(action.getId());
                            continue;
                        }
                    }

                    boolean isend = generateAction(taskNameSet, project, pgenMap, status, action);
                    if (isend) {
                        return;
                    }
                } else if (ipc[i] instanceof Presentation) {
                    Presentation presentation = (Presentation) ipc[i];
                    if (skipActionIdSet == null || !skipActionIdSet.contains(presentation.getIdref())) {
                        generatePresentation(taskNameSet, project, layoutSet, jspfilelist, presentation);
                    }
                } else if (ipc[i] instanceof Printlayout) {
                    Printlayout printlayout = (Printlayout) ipc[i];
                    // Print layouts are collected only when marked for automatic creation.
                    if (printlayout.getAutocreate()) {
                        printlayoutlist.add(printlayout);
                    }
                } else if (ipc[i] instanceof Propertiesfile) {
                    // A generator is created for every properties file, but it runs only when the
                    // conf.propertiesfile task is enabled.
                    Propertiesfile propertiesfile = (Propertiesfile) ipc[i];
                    PropertiesfileGenerator pgen = new PropertiesfileGenerator(project, propertiesfile);
                    if (taskNameSet.contains("conf.propertiesfile")) {
                        pgen.process();
                    }
                }
            }
        }
        logger.info(rman.getValue("process.aftermodel"));
        // Process beans run only now, after the walk, because generateAction() may have attached
        // actions to generators registered earlier by generateModel(). Every generator for a model
        // gets the storeref-cache flag from the registry.
        if (taskNameSet.contains("javasrc.pbean")) {
            Iterator modelid_it = pgenMap.getModelidSet().iterator();
            while (modelid_it.hasNext()) {
                String modelid = (String) modelid_it.next();
                boolean isStorerefCache;
                if (srefman.contains(modelid)) isStorerefCache = true;
                else isStorerefCache = false;
                List pgenList = pgenMap.getProcessBeanList(modelid);
                Iterator pgen_it = pgenList.iterator();
                while (pgen_it.hasNext()) {
                    ProcessBeanGenerator pgen = (ProcessBeanGenerator) pgen_it.next();
                    pgen.setStorerefCache(isStorerefCache);
                    pgen.process();
                }
            }
        }
        // Builds one service-layer generator per model id referred to by an action. It is created
        // on that id's first action, and each action is then added to it. A null from the factory
        // is skipped.
        if (taskNameSet.contains("javasrc.pbean")) {
            for (int i = 0; i < ipc.length; i++) {
                if (ipc[i] instanceof Action) {
                    Action action = (Action) ipc[i];
                    ServiceLayerGenerator slg = slgman.get(action.getIdref());
                    if (slg == null) {
                        slg = slgman.createServiceLayerGenerator(action, project);
                    }
                    if (slg != null) {
                        slg.addAction(action);
                    }
                }
            }
            slgman.process();
        }

        if (taskNameSet.contains("javasrc.pbean")) {
            new CalendarFacadeGenerator(project).process();
        }
        if (taskNameSet.contains("javasrc.pbean")) {
            new ReportListServiceGenerator(project).process();
        }

        // The cache manager classes are generated only for the Classic and Slim cache types. A
        // compatibility setting chooses between one variable class or two split variable classes.
        // The MBean needs both a cluster in the project and the cluster flag from the licence.
        if (taskNameSet.contains("javasrc.manager")) {
            CacheType cacheType = AppSchemaUtil.getCacheType(project);
            if (cacheType == CacheType.Classic || cacheType == CacheType.Slim) {
                new CacheManagerGetGenerator(project).process();
                new CacheManagerPutGenerator(project).process();
                new CacheManagerRemoveGenerator(project).process();

                CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
                String key = "jp.dravovio.jfc.gen.CacheManagerVariable.split";
                if (!compatibilityManager.getBooleanValue(key)) {
                    new CacheManagerVariableGenerator(project).process();
                    new CacheManagerSystemVariableGenerator(project).process();
                } else {
                    new CacheManagerVariable1Generator(project).process();
                    new CacheManagerVariable2Generator(project).process();
                    new CacheManagerSystemVariableGenerator(project, "CacheManagerVariable2").process();
                }

                new CacheManagerClearGenerator(project).process();
                if (AppSchemaUtil.isCluster(project) && getIsCluster()) {
                    new CacheManagerMBeanGenerator(project).process();
                }
            }
        }
        if (taskNameSet.contains("javasrc.manager")) {
            new ReplaceMapHelperGenerator(project).process();
        }

        if (taskNameSet.contains("javasrc.manager")) {
            DateFormatManagerGenerator.getInstance().process();
        }
        // The logon JSP and the framework's screen files are written before the collected
        // presentation JSPs run.
        if (taskNameSet.contains("jsp")) {
            LogonJspGenerator generator1 = new LogonJspGenerator(project);
            generator1.generate();
            // the files of the framework's own screens, before the Tiles definitions name them
            Path webpageFiles = Paths.get(WebpageFileGenerator.TEMPLATE_DIR);
            // Every regular file under the template directory is passed on as a path relative to
            // that directory; for example, TEMPLATE_DIR/a/b.jsp becomes "a/b.jsp". A walk failure
            // ends the run with UncheckedIOException.
            if (Files.isDirectory(webpageFiles)) {
                try (Stream<Path> files = Files.walk(webpageFiles)) {
                    files.filter(Files::isRegularFile).map(file -> webpageFiles.relativize(file).toString())
                            .forEach(file -> new WebpageFileGenerator(file, project).process());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            jspfilelist.stream().forEach(e1 ->
                e1.process());
        }

        if (taskNameSet.contains("javascript")) {
            Iterator id_ite = JavaScriptManagerFactory.getAllJavaScriptManager().iterator();
            while (id_ite.hasNext()) {
                JavaScriptManager jsman = (JavaScriptManager) id_ite.next();
                jsman.process();
            }
        }
        if (taskNameSet.contains("stylesheet")) {
            Iterator id_ite = StyleSheetManagerFactory.getAllStyleSheetManager().iterator();
            while (id_ite.hasNext()) {
                StyleSheetManager ssman = (StyleSheetManager) id_ite.next();
                ssman.process();
            }
        }
        if (taskNameSet.contains("html")) {
            HTMLGenerator[] htmlgens = HTMLGeneratorFactory.create(project);
            for (int i = 0; i < htmlgens.length; i++) {
                if (htmlgens[i] != null) {
                    htmlgens[i].process();
                }
            }
        }
        // ljgen keeps the generator made last in this loop. Its layout table is later handed to
        // TilesDefs2Generator, or null when no Tiles layout was collected.
        boolean useTilesFlag = false;
        LayoutJspGenerator ljgen = null;
        if (taskNameSet.contains("jsp")) {
            Iterator layout_ite = layoutSet.iterator();
            while (layout_ite.hasNext()) {
                String layoutname = (String) layout_ite.next();
                ljgen = new LayoutJspGenerator(layoutname, "template" + File.separatorChar + "tiles2", project, "tiles2-");
                ljgen.process();
                useTilesFlag = true;
            }
        }
        // Component JSPs from template/jspc are generated only when at least one Tiles layout was
        // produced. A missing directory makes list() return null, and nothing is generated.
        if (useTilesFlag && taskNameSet.contains("jsp")) {
            String jspcdirname = "template" + File.separator + "jspc";
            String exts[] = {".jsp"};
            File dir = new File(jspcdirname);
            String lists[] = dir.list(new ExtensionFilenameFilter(exts, false));
            if (lists != null) {
                for (int i = 0; i < lists.length; i++) {
                    JspTilesComponentGenerator jcgen = new JspTilesComponentGenerator(jspcdirname, lists[i], project);
                    jcgen.process();
                }
            }
        }
        if (taskNameSet.contains("jsp")) {
            String headerJsp_template = "template" + File.separator + "header.jsp";
            new HeaderJspGenerator(headerJsp_template, project).process();
        }
        if (taskNameSet.contains("jsp")) {
            new JspSidebarSubmenuComponentGenerator(project).process();
        }
        if (taskNameSet.contains("javasrc.manager")) {
            new JFCLogonuserinfoGenerator(project).process();
        }
        new MyExcelFunctionGenerator(project).process();
        if (taskNameSet.contains("conf.build.xml")) {
            new BuildXmlGenerator("template", "build", project).process();
        }
        if (taskNameSet.contains("conf.views.xml")) {
            String conf_tpl = "template" + File.separator + "views.xml";
            new ViewsXmlGenerator(conf_tpl, project, isFullBuild).process();
        }
        if (taskNameSet.contains("conf.controller.xml")) {
            String conf_tpl = "template" + File.separator + "wagby-servlet.xml";
            new ControllerXmlGenerator(conf_tpl, project, isFullBuild).process();
        }
        if (taskNameSet.contains("conf.web.xml")) {
            String web_tpl = getTemplateFilename("web.xml", tomcatVersion);
            new WebXmlGenerator(web_tpl, project, isFullBuild).process();
            new SpringBootApplicationClassGenerator(project, isFullBuild).process();
            new SpringBootApplicationPropertiesGenerator(project, isFullBuild).process();
        }

        // Registers a data access manager for each non-static store model, leaving out the
        // jp.dravovio.jfc.app.seq package, before process() writes the manager.
        if (taskNameSet.contains("javasrc.manager.dataaccess")
                || taskNameSet.contains("conf.spring.xml")) {
            JFCDataAccessManagerGenerator jfcdamgen = new JFCDataAccessManagerGenerator(project);
            for (IProjectChoice ipc_ : project.getContent()) {
                if (ipc_ instanceof Model) {
                    Model model = (Model) ipc_;
                    String type = model.getType();
                    if ("store".equals(type)
                            && !(model.getStatic())) {
                        if ("jp.dravovio.jfc.app.seq".equals(model.getPackage())) {
                            continue;
                        }
                        String id = model.getId();
                        String packagename = project.getPackage() + "." + SubpackageUtil.createPackageName("app", model);
                        JFCDataAccessManagerGenerator.addDataAccessManagerId(
                                model,
                                AppSchemaUtil.getDataAccessManagerclassname(model, project)
                        );
                    }
                }
            }
            jfcdamgen.process();
        }

        if (taskNameSet.contains("javasrc.manager.dataaccess")
                || taskNameSet.contains("conf.spring.xml")) {
            // Recalc service beans go into the Spring container here, before
            // SpringApplicationContextGenerator runs further on. Beans added after that call would
            // be missing from the generated context.
            createRecalcServiceBean();
            new JFCDataMaintenanceManagerGenerator(project).process();
        }

        // The job generator runs only when the project holds at least one Job element and the
        // licence flag allows jobs; otherwise a fatal message is logged.
        if (taskNameSet.contains("job")) {
            boolean hasJob = false;
            IProjectChoice _ipcs[] = project.getContent();
            for (IProjectChoice _ipc : _ipcs) {
                if (_ipc instanceof Job) {
                    hasJob = true;
                    break;
                }
            }
            if (hasJob) {
                if (!is_job) {
                    logger.fatal(rman.getValue("gen.limit.job"));
                } else {
                    new JobGenerator(project).process();
                }
            }
        }

        // Runs only if the project walk found a model with text search enabled.
        if (taskNameSet.contains("textsearch")) {
            if (isTextSearchAvailable) {
                new TextSearchModuleGenerator(project).process();
            }
        }

        if (taskNameSet.contains("mailman")) {
            new MailMessageManagerGenerator(project).process();
        }

        if (taskNameSet.contains("jfccspreferenceitemman")) {
            new JfccspreferenceitemManagerGenerator(project).process();
        }

        if (taskNameSet.contains("conf.spring.xml")) {
            new SetJuserToRequestProcessorGenerator(project).process();
        }

        // Each step in this block adds entries to SpringApplicationContextContainer: entity
        // services, validators, criteria and REST converters, finder contexts. That is why the
        // block must come before the conf.spring.xml step.
        if (taskNameSet.contains("javasrc.helper")) {
            Model[] storeModels = new StoreModelFilter().filter(project.rGetRNodes());
            for (Model storeModel : storeModels) {
                generateStoreModelBasedCode(storeModel);
            }

            Action[] showlistActions = new ShowListActionFilter().filter(project.rGetRNodes());
            for (Action showlistAction : showlistActions) {
                generateShowListActionBasedCode(showlistAction);

                generateRestDataConverterGenerator(showlistAction);
            }

            Action[] downloadActions = new DownloadActionFilter().filter(project.rGetRNodes());
            for (Action downloadAction : downloadActions) {
                generateDownloadActionBasedCode(downloadAction);
            }

            // A failure for one model is logged and the loop goes on with the next, so a single
            // bad model does not stop the run.
            for (Model storeModel : storeModels) {
                try {
                    SpringApplicationContextContainer.setPropertyForMapBasedCriteriaConverter(storeModel);
                } catch (Exception e) {
                    logger.error("exception", e);
                }
            }

            Action[] actions = new ActionFilter().filter(project.rGetRNodes());
            for (Action action : actions) {
                SpringApplicationContextContainer.addShowFkeyFinderContext(action);
            }

            // One entity service per sub-database of the environment. Velocity template paths such
            // as ${Jdbcjfc} are resolved by the generator.
            Database[] subdatabases = AppSchemaUtil.getSubdatabases(project.getEnvironment());
            for (Database database : subdatabases) {
                SubDatabaseBasedGenerator generator = new SubDatabaseBasedGenerator(project, database);
                try {
                    generator.generate("${project.package}/app/${Jdbcjfc}EntityService.vm");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            try {
                VelocityBasedJavaGenerator generator = new VelocityBasedJavaGenerator(project);
                generator.generate("jp/dravovio/jfc/hibernate/WorkflowRestrictions.vm");
                generator.generate("jp/dravovio/jfc/core/group/GroupNodeManagerImpl.vm");
                generator.generate("jp/dravovio/jfc/core/util/DomainSupport.vm");
                generator.generate("${project.package}/app/jfcworkstate/JfcworkstateServiceImpl.vm");
                // The portlet utility is generated only when the project defines a model with id
                // jfcportlet.
                if (AppSchemaUtil.getModel(project, "jfcportlet") != null) {
                    generator.generate("${project.package}/app/jfcportlet/JfcportletUtil.vm");
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        // Adds the data access and control util beans plus the lock managers, then writes the
        // context from everything gathered so far. In a partial build, the target set limits the
        // output.
        if (taskNameSet.contains("conf.spring.xml")) {
            SpringApplicationContextGenerator contextgen =
                    new SpringApplicationContextGenerator(project, isFullBuild);

            SpringApplicationContextContainer.addApplicationContextBean(
                    new ApplicationContextBean("JFCDataAccessManager", project.getPackage() + ".app.JFCDataAccessManagerImpl", null, true));
            SpringApplicationContextContainer.addApplicationContextBean(
                    new ApplicationContextBean("JFCControlUtil", project.getPackage() + ".app.JFCControlUtilImpl", null, true));

            LockObjectCreatorGenerator.addLockManagerInApplicationContext(project, getIsCluster());

            contextgen.setTargetModelIdSet(targetModelIdSet0);
            contextgen.process();
        }
        if (taskNameSet.contains("jsp")) {
            if (taskNameSet.contains("conf.tiles.xml")) {
                String tilesdefs2_tpl = "template"
                        + File.separator + "tiles-defs2.xml";
                // The layout table comes from the layout JSP generator made last, or is null when
                // no Tiles layout was generated.
                new TilesDefs2Generator(tilesdefs2_tpl, (ljgen != null) ? ljgen.layouttable : null, project).process();
            }
        }

        if (taskNameSet.contains("conf.menu.xml")) {
            new MenuXmlGenerator(project).process();
            new MobileMenuXmlGenerator(project).process();
        }
        if (taskNameSet.contains("conf.ehcache.xml")) {
            String ehcache_tpl = "template" + File.separator + "ehcache.xml";
            new EhcacheXmlGenerator(ehcache_tpl, project).process();
        }
        if (taskNameSet.contains("conf.initdb.xml")) {
            String initdbxml_tpl = "template" + File.separator + "initdb.xml";
            new InitdbXmlGenerator(initdbxml_tpl, project).process();
        }

        // Each run with password encryption on creates a fresh key. The same key goes to
        // MyTomcatPropertySource and the Catalina properties. If key generation fails, the error
        // is logged and the Catalina properties get a null key.
        Database db = AppSchemaUtil.getDatabase(env);
        byte[] secretkey = null;
        if (db.getEncryptopassword()) {
            try {
                secretkey = new CryptoUtil().generateKey();
                if (taskNameSet.contains("javasrc.mytomcatpropertysource")) {
                    new MyTomcatPropertySourceGenerator(project, secretkey).process();
                }
            } catch (GeneralSecurityException e) {
                logger.error("failed generate database password secretkey", e);
            }
        }
        if (taskNameSet.contains("conf.catalina.properties")) {
            new CatalinaPropertiesGenerator(project, secretkey).process();
        }

        if (taskNameSet.contains("initdb.xsl")) {
            new InitdbImportXslGenerator(project).process();
            new InitdbConvertImportXslGenerator(project).process();
        }

        if (taskNameSet.contains("conf.server.xml")) {
            String templateFileName = getTemplateFilename("server.xml", tomcatVersion);
            new ServerXmlGenerator(templateFileName, project).process();
            String templateFileName2 = getTemplateFilename("server.xml.conf", tomcatVersion);
            new ServerXmlConfGenerator(templateFileName2, project).process();
        }
        if (taskNameSet.contains("script.setclasspath")) {
            SetClasspathGenerator setclasspathgen1 = new SetClasspathGenerator(getTemplateFilename("setenv.sh", tomcatVersion), project, "setenv", 0, isFullBuild);
            setclasspathgen1.process();
            SetClasspathGenerator setclasspathgen2 = new SetClasspathGenerator(getTemplateFilename("setenv.bat", tomcatVersion), project, "setenv", 1, isFullBuild);
            setclasspathgen2.process();
            SetClasspathGenerator servicegen = new SetClasspathGenerator(getTemplateFilename("service.bat", tomcatVersion), project, "service", 2);
            servicegen.process();
        }
        // InititemGenerator and InitDataGenerator both run under the initdb.data task; an
        // IOException from the second ends the run unchecked.
        if (taskNameSet.contains("initdb.data")) {
            new InititemGenerator(project).process();
            InitDataGenerator initDataGenerator = new InitDataGenerator(project);
            try {
                initDataGenerator.generate();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        if (taskNameSet.contains("manifest")) {
            Manifestlist manifestlist = project.getManifestlist();
            if (manifestlist != null) {
                Manifest manifests[] = manifestlist.getManifest();
                if (manifests != null && manifests.length > 0) {
                    for (int i = 0; i < manifests.length; i++) {
                        new ManifestGenerator(project, manifests[i]).process();
                    }
                }
            }
        }
        if (taskNameSet.contains("conf.jaas")) {
            // The JAAS policy generator gets pgenMap, so it sees every process-bean generator
            // collected during the walk.
            JAASPolicyGenerator jaaspolicygen = JAASPolicyGeneratorFactory.create(project, pgenMap);
            if (jaaspolicygen != null) {
                jaaspolicygen.process();
            }
            new JAASConfigGenerator(project).process();
        }
        if (taskNameSet.contains("initdb.data")) {
            new JprincipalGenerator(project, jfcresgen).process();
        }
        // Resources are written only for these two tasks. Many generators above read messages from
        // the same instance before this point.
        if (taskNameSet.contains("html.template") || taskNameSet.contains("conf.msg")) {
            jfcresgen.process();
        }
        if (taskNameSet.contains("conf.msg")) {
            new BrowserTypePropertiesGenerator(project).process();
        }

        // Cluster properties need the cluster to be enabled in the environment and allowed by the
        // licence; when the licence does not allow it, a fatal message is logged.
        if (env != null) {
            Cluster cluster = AppSchemaUtil.getCluster(env);
            if (cluster != null && cluster.getUseCluster()) {
                if (getIsCluster()) {
                    if (taskNameSet.contains("conf.cluster")) {
                        new JFCClusterPropertiesGenerator(project).process();
                    }
                } else {
                    logger.fatal(rman.getValue("gen.limit.cluster"));
                }
            }
        }

        // Each database command gets a Windows batch script and a Unix shell script with the same
        // base name. The export command also gets a Zip archive variant.
        if (taskNameSet.contains("script.db")) {
            DBScriptGenerator scriptgen_initdb_bat;
            scriptgen_initdb_bat = new DBScriptGenerator(project, "init_db",
                    DBScriptGenerator.ScriptType.WindowsBatch,
                    DBScriptGenerator.CommandName.auto);
            scriptgen_initdb_bat.process();

            DBScriptGenerator scriptgen_initdb_sh;
            scriptgen_initdb_sh = new DBScriptGenerator(project, "init_db",
                    DBScriptGenerator.ScriptType.UnixSh,
                    DBScriptGenerator.CommandName.auto);
            scriptgen_initdb_sh.process();

            DBScriptGenerator scriptgen_dropdb_bat;
            scriptgen_dropdb_bat = new DBScriptGenerator(project, "drop_db",
                    DBScriptGenerator.ScriptType.WindowsBatch,
                    DBScriptGenerator.CommandName.drop);
            scriptgen_dropdb_bat.process();

            DBScriptGenerator scriptgen_dropdb_sh;
            scriptgen_dropdb_sh = new DBScriptGenerator(project, "drop_db",
                    DBScriptGenerator.ScriptType.UnixSh,
                    DBScriptGenerator.CommandName.drop);
            scriptgen_dropdb_sh.process();

            DBScriptGenerator scriptgen_checkdb_bat;
            scriptgen_checkdb_bat = new DBScriptGenerator(project, "check_db",
                    DBScriptGenerator.ScriptType.WindowsBatch,
                    DBScriptGenerator.CommandName.driver_all);
            scriptgen_checkdb_bat.process();

            DBScriptGenerator scriptgen_checkdb_sh;
            scriptgen_checkdb_sh = new DBScriptGenerator(project, "check_db",
                    DBScriptGenerator.ScriptType.UnixSh,
                    DBScriptGenerator.CommandName.driver_all);
            scriptgen_checkdb_sh.process();

            DBScriptGenerator scriptgen_importdb_bat;
            scriptgen_importdb_bat = new DBScriptGenerator(project, "import_db",
                    DBScriptGenerator.ScriptType.WindowsBatch,
                    DBScriptGenerator.CommandName.import_db);
            scriptgen_importdb_bat.process();

            DBScriptGenerator scriptgen_importdb_sh;
            scriptgen_importdb_sh = new DBScriptGenerator(project, "import_db",
                    DBScriptGenerator.ScriptType.UnixSh,
                    DBScriptGenerator.CommandName.import_db);
            scriptgen_importdb_sh.process();

            DBScriptGenerator scriptgen_exportdb_bat;
            scriptgen_exportdb_bat = new DBScriptGenerator(project, "export_db",
                    DBScriptGenerator.ScriptType.WindowsBatch,
                    DBScriptGenerator.CommandName.export_db);
            scriptgen_exportdb_bat.process();

            DBScriptGenerator scriptgen_exportdb_sh;
            scriptgen_exportdb_sh = new DBScriptGenerator(project, "export_db",
                    DBScriptGenerator.ScriptType.UnixSh,
                    DBScriptGenerator.CommandName.export_db);
            scriptgen_exportdb_sh.process();

            DBScriptGenerator scriptgen_exportdb_bat_zip;
            scriptgen_exportdb_bat_zip = new DBScriptGenerator(project, "export_db_zip",
                    DBScriptGenerator.ScriptType.WindowsBatch,
                    DBScriptGenerator.CommandName.export_db,
                    DBScriptGenerator.ArchiveType.Zip);
            scriptgen_exportdb_bat_zip.process();

            DBScriptGenerator scriptgen_exportdb_sh_zip;
            scriptgen_exportdb_sh_zip = new DBScriptGenerator(project, "export_db_zip",
                    DBScriptGenerator.ScriptType.UnixSh,
                    DBScriptGenerator.CommandName.export_db,
                    DBScriptGenerator.ArchiveType.Zip);
            scriptgen_exportdb_sh_zip.process();

            DBScriptGenerator scriptgen_updatedb_bat;
            scriptgen_updatedb_bat = new DBScriptGenerator(project, "update_db",
                    DBScriptGenerator.ScriptType.WindowsBatch,
                    DBScriptGenerator.CommandName.update_db);
            scriptgen_updatedb_bat.process();

            DBScriptGenerator scriptgen_updatedb_sh;
            scriptgen_updatedb_sh = new DBScriptGenerator(project, "update_db",
                    DBScriptGenerator.ScriptType.UnixSh,
                    DBScriptGenerator.CommandName.update_db);
            scriptgen_updatedb_sh.process();

            DBScriptGenerator scriptgen_importR6db_bat;
            scriptgen_importR6db_bat = new DBScriptGenerator(project, "importR6_db",
                    DBScriptGenerator.ScriptType.WindowsBatch,
                    DBScriptGenerator.CommandName.importR6_db);
            scriptgen_importR6db_bat.process();

            DBScriptGenerator scriptgen_importR6db_sh;
            scriptgen_importR6db_sh = new DBScriptGenerator(project, "importR6_db",
                    DBScriptGenerator.ScriptType.UnixSh,
                    DBScriptGenerator.CommandName.importR6_db);
            scriptgen_importR6db_sh.process();
            DBScriptGenerator scriptgen_migratedb_bat;
            scriptgen_migratedb_bat = new DBScriptGenerator(project, "migrate_db",
                    DBScriptGenerator.ScriptType.WindowsBatch,
                    DBScriptGenerator.CommandName.migrate);
            scriptgen_migratedb_bat.process();

            DBScriptGenerator scriptgen_migratedb_sh;
            scriptgen_migratedb_sh = new DBScriptGenerator(project, "migrate_db",
                    DBScriptGenerator.ScriptType.UnixSh,
                    DBScriptGenerator.CommandName.migrate);
            scriptgen_migratedb_sh.process();

            // Domain scripts are generated only when the environment's domain check is true.
            if (env.checkDomain()) {
                DBScriptGenerator scriptgen_initdomain_bat;
                scriptgen_initdomain_bat = new DBScriptGenerator(project, "initdomain_db",
                        DBScriptGenerator.ScriptType.WindowsBatch,
                        DBScriptGenerator.CommandName.initdomain);
                scriptgen_initdomain_bat.process();

                DBScriptGenerator scriptgen_initdomain_sh;
                scriptgen_initdomain_sh = new DBScriptGenerator(project, "initdomain_db",
                        DBScriptGenerator.ScriptType.UnixSh,
                        DBScriptGenerator.CommandName.initdomain);
                scriptgen_initdomain_sh.process();
            }
        }
        // The user-device licence file needs the machine id from the key to be non-blank and
        // exactly 12 characters long.
        if (taskNameSet.contains("license")) {
            new LicenseKeyFileGenerator(project).process();
            if (StringUtils.isNotBlank(devMachineId) && devMachineId.length() == 12) {
                new LicenseUDFileGenerator(project, devMachineId).process();
            }
        }
        if (taskNameSet.contains("conf.workflow")) {
            new VelocityUtilsPropertiesGenerator(project).process();
        }
        if (taskNameSet.contains("conf.eclipse")) {
            EclipseSettingsGenerator generator = new EclipseSettingsGenerator(project);
            try {
                generator.generate();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // These two generators run on every build except one that includes the html.template task.
        if (!taskNameSet.contains("html.template")) {
            new ScriptDirectoryGenerator(project, basedir).process();
        }
        if (!taskNameSet.contains("html.template")) {
            new KeyEventHandlerGenerator(project, basedir).process();
        }
        if (taskNameSet.contains("wagbyapp.prop")) {
            new ApplicationPropertiesGenerator(project).process();
        }
        if (taskNameSet.contains("script.gethash")) {
            new SetClasspathGenerator("template" + File.separator + "gethash.sh",
                    project, "gethash", 0).process();
            new SetClasspathGenerator("template" + File.separator + "gethash.bat",
                    project, "gethash", 1).process();
        }
        if (taskNameSet.contains("openapi")) {
            try {
                new OpenAPIGenerator(project).generate();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // The test directory is created on every successful run, whether or not test.model is
        // enabled. mkdir() does nothing when the directory already exists.
        new File(project.getBasedir(), "test").mkdir();
        if (taskNameSet.contains("test.model")) {
            GenerateTestCode gentest = new GenerateTestCode(project);
            gentest.process();
        }
        // The end snapshot is written only on this path. Early returns from validation or limits
        // skip it, along with the report.
        AppSchemaUtil.createRelationMap(project);
        Date finish = new Date();
        report(start, finish, true, isFullBuild);
        saveAppSchema("_END");
    }
    /**
     * Registers a RecalcService bean for every store model that is neither a system model nor
     * static. The bean carries the model id and a reference to that model's entity service bean,
     * and both ids are named through StoreModelUtils.
     */
    private void createRecalcServiceBean() {
        for (IProjectChoice ipc : project.getContent()) {
            if (!(ipc instanceof Model)) { continue; }
            Model model = (Model)ipc;
            if (!"store".equals(model.getType())) { continue; }
            if (JFCUtils.isSystemModel(model.getId())) { continue; }
            if (model.getStatic()) { continue; }
            String beanId = StoreModelUtils.recalcServiceName(model.getId());
            ApplicationContextBean bean = new ApplicationContextBean(beanId, "jp.dravovio.jfc.service.RecalcService", null, true);
            bean.setModelId(model.getId());
            bean.addProperty("modelId", model.getId());
            bean.addProperty("entityService", new ApplicationContextBean.ReferenceElement(StoreModelUtils.entityServiceName(model.getId())));
            SpringApplicationContextContainer.addApplicationContextBean(bean);
        }
    }
    /**
     * Appends the Tomcat version as a suffix when one is known and a template of that version
     * exists. For example, "server.xml" with "9" gives template/server.xml.tomcat9; "web.xml", which
     * has no template of a version, gives template/web.xml with any version, and so does null.
     */
    private String getTemplateFilename(String basefilename, String tomcatVersion) {
        basefilename = "template" + File.separator + basefilename;
        if (tomcatVersion == null || !new File(basefilename + ".tomcat" + tomcatVersion).exists()) {
            return basefilename;
        }
        return basefilename + ".tomcat" + tomcatVersion;
    }
    /**
     * Writes the project as appschema<point>.xml into the base directory in the project's Java
     * source encoding. For example, point "_END" with -DSAVE_APPSCHEMA_END set writes
     * appschema_END.xml. A write failure is only logged.
     */
    private void saveAppSchema(String point) {
        if (System.getProperty("SAVE_APPSCHEMA_ALL") != null
                || System.getProperty("SAVE_APPSCHEMA" + point) != null) {
            try {
                SourceWriter.write(project.getBasedir(), "", "", "appschema" + point, ".xml", project.toString(), JavaSourceGenerator.getEncoding(project), null);
            } catch (IOException e) {
                logger.warn("failed output appschema" + point + ".xml", e);
            }
        }
    }
    /**
     * Models whose generate-file list leaves out javasrc.helper are skipped, and so is the
     * jprincipal model. A null list means every file type is allowed.
     */
    protected void generateStoreModelBasedCode(Model storeModel) {
        Set<String> generateFileTypeSet = AppSchemaUtil.getGenerateFileTypeSet(storeModel);
        if (generateFileTypeSet != null && !generateFileTypeSet.contains("javasrc.helper")) {
            return;
        }
        if ("jprincipal".equals(storeModel.getId())) {
            return;
        }
        StoreModelBasedGenerator generator = new StoreModelBasedGenerator(project, storeModel);
        try {
            // getClassName() returns the class written by the latest generate() call, so each name
            // must be read right after its template and before the next one runs.
            generator.generate("${model.package}/${model.beanName}Meta.vm");
            generator.generate("${project.package}/app/${model.id}/${model.beanName}Dao.vm");
            String daoClassName = generator.getClassName();
            generator.generate("${project.package}/app/${model.id}/${model.beanName}DaoHelper.vm");
            String daoHelperClassName = generator.getClassName();
            generator.generate("${project.package}/app/${model.id}/${model.beanName}EntityService.vm");
            String entityServiceClassName = generator.getClassName();
            SpringApplicationContextContainer.addEntityService(
                    daoClassName, daoHelperClassName, entityServiceClassName, storeModel
            );

            generator.generate("${project.package}/app/${model.id}/${model.beanName}CtValidator.vm");
            String validatorClassName = generator.getClassName();
            // The validator's bean id is its short class name. The same id is used for the bean
            // and for the validator entry of the model.
            String beanId = ClassUtils.getShortClassName(validatorClassName);
            ApplicationContextBean bean = new ApplicationContextBean(beanId, validatorClassName, null, true);
            SpringApplicationContextContainer.addApplicationContextBean(bean);
            SpringApplicationContextContainer.addValidator(storeModel, beanId);
            SpringApplicationContextContainer.addMapBasedCriteriaConverter(storeModel);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * Looks up the store model behind the action's condition model. The action is skipped when
     * that store model leaves out javasrc.helper or when the action has class generation turned
     * off.
     */
    protected void generateShowListActionBasedCode(Action showlistAction) {
        Model conditionModel = AppSchemaUtil.getConditionModel(project, showlistAction);
        Model storeModel = AppSchemaUtil.getStoreModel(conditionModel);
        Set<String> generateFileTypeSet = AppSchemaUtil.getGenerateFileTypeSet(storeModel);
        if (generateFileTypeSet != null && !generateFileTypeSet.contains("javasrc.helper")) {
            return;
        }
        if (!showlistAction.getStrutsclassgen()) {
            return;
        }
        ShowListActionBasedGenerator generator = new ShowListActionBasedGenerator(project, showlistAction, storeModel);
        try {
            generator.generate("${project.package}/app/${model.id}/${action.BeanId}CriteriaConverter.vm");
            String criteriaConverterClassName = generator.getClassName();
            SpringApplicationContextContainer.addFinderContext(
                    criteriaConverterClassName, showlistAction
            );
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

    }
    /**
     * Uses the same filters as generateShowListActionBasedCode(). A schedule-view action only
     * registers a converter, with no class generated. Only the plain SHOWLIST type gets a
     * generated REST data converter class.
     */
    protected void generateRestDataConverterGenerator(Action showlistAction) {
        Model conditionModel = AppSchemaUtil.getConditionModel(project, showlistAction);
        Model storeModel = AppSchemaUtil.getStoreModel(conditionModel);
        Set<String> generateFileTypeSet = AppSchemaUtil.getGenerateFileTypeSet(storeModel);
        if (generateFileTypeSet != null && !generateFileTypeSet.contains("javasrc.helper")) {
            return;
        }
        if (!showlistAction.getStrutsclassgen()) {
            return;
        }
        ShowlistActionType type = new ShowlistAction(showlistAction).getStrictActionType();
        if (type == ShowlistActionType.SCHEDULEVIEW) {
            SpringApplicationContextContainer.addScheduleViewRestDataConverter(showlistAction);
        }
        if (type != ShowlistActionType.SHOWLIST) {
            return;
        }
        RestDataConverterGenerator generator = new RestDataConverterGenerator(project, showlistAction, storeModel);
        try {
            generator.generate("${project.package}/app/${model.id}/${action.BeanId}RestDataConverter.vm");
            String restDataConverterClassName = generator.getClassName();
            SpringApplicationContextContainer.addRestDataConverter(
                    restDataConverterClassName
            );
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

    }
    /**
     * Unlike the show-list path, a download action does not check the class-generation flag. Only
     * the store model's file types can cause it to be skipped.
     */
    protected void generateDownloadActionBasedCode(Action downloadAction) {
        Model conditionModel = AppSchemaUtil.getConditionModel(project, downloadAction);
        Model storeModel = AppSchemaUtil.getStoreModel(conditionModel);
        Set<String> generateFileTypeSet = AppSchemaUtil.getGenerateFileTypeSet(storeModel);
        if (generateFileTypeSet != null && !generateFileTypeSet.contains("javasrc.helper")) {
            return;
        }
        DownloadActionBasedGenerator generator = new DownloadActionBasedGenerator(project, downloadAction, storeModel);
        try {
            generator.generate("${project.package}/app/${model.id}/${action.BeanId}CriteriaConverter.vm");
            String criteriaConverterClassName = generator.getClassName();
            SpringApplicationContextContainer.addCriteriaConverter(
                    criteriaConverterClassName, downloadAction
            );
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * Logs counts from SourceWriter when the run succeeded, then the elapsed seconds, the
     * days-left notice (30 or fewer days) and the expiry message. For a full build with an item
     * limit above zero, it also logs each store model's item count with a running total.
     */
    public void report(Date start, Date finish, boolean isSuccessFlag, boolean isFullBuild) {
        // The time difference is truncated to whole seconds; for example, 2500 ms gives 2.
        long etime = (long) ((finish.getTime() - start.getTime()) / 1000.0);
        logger.debug(rman.getValue("finish"));
        NumberFormat nf = NumberFormat.getInstance();
        try {
            ((DecimalFormat)nf).applyPattern("#,##0");
            if (isSuccessFlag) {
                logger.info(rman.getValue("createfilenum", nf.format(SourceWriter.getFileNum())));
                logger.info(rman.getValue("createline", nf.format(SourceWriter.getLineSize())));
                logger.info(rman.getValue("createsize", nf.format(SourceWriter.getTextSize())));
                logger.info(rman.getValue("all_modelitem_count", nf.format(allmodelitemCount)));
                if (allow_max_all_modelitem_size == -1) {
                    logger.info(rman.getValue("allow_unlimit_all_modelitem_size"));
                } else {
                    logger.info(rman.getValue("allow_max_all_modelitem_size", nf.format(allow_max_all_modelitem_size)));
                }
            }
            logger.info(rman.getValue("etime", nf.format(etime)));
        } catch (ClassCastException e) {
        }

        if (allow_rest_day <= 30) {
            logger.info(rman.getValue("gen.limit.restday", Integer.toString(allow_rest_day)));
        }
        String logMessage = expirationLogMessage();
        if (StringUtils.isNotBlank(logMessage)) {
            logger.info(logMessage);
        }

        if (isFullBuild && allow_max_all_modelitem_size > 0) {
            int maxlength = 0;
            for (String key : analysticMap.keySet()) {
                maxlength = Math.max(key.length(), maxlength);
            }
            int total = 0;
            for (Map.Entry<String, Integer> entry : analysticMap.entrySet()) {
                total += entry.getValue();
                // Keys are left-aligned to the longest model id. Example: a=3 and bb=5 give "a
                // 3 (3)" and "bb   5 (8)", since the TreeMap walks ids in sorted order.
                logger.info(String.format("%-" + maxlength + "s %3d (%,d)", entry.getKey(), entry.getValue(), total));
            }
        }
    }

    /**
     * Returns null for a usage limit at or beyond the fixed threshold, so report() prints nothing
     * for it.
     */
    public String expirationLogMessage() {
        String logMessage = null;
        if (use_limit_date >= 32503647600000L) {
            return logMessage;
        }
        // One day is subtracted before formatting as yyyy-MM-dd. This is the date shown in the
        // expiry message.
        long uld = use_limit_date - 24 * 60 * 60 * 1000L;
        logMessage = rman.getValue("gen.limit.expiration_date",
                DateTimeUtil.getStringWithFormat(new Date(uld), "yyyy-MM-dd"));
        return logMessage;
    }

    /**
     * Fills srefman with model ids that need the storeref cache. A model is registered when any of
     * its items uses the combo dual input method. A storeref item registers the model named by its
     * first Relation child instead. Duplicate adds are left for the registry to handle.
     */
    private void initStorerefModelManager(Project project) {
        IProjectChoice ipc[] = project.getContent();
        if (ipc == null) return;
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model model = (Model) ipc[i];
                IModelChoice imc[] = model.getContent();
                if (imc != null) {
                    for (int j = 0; j < imc.length; j++) {
                        if (imc[j] instanceof Modelitem) {
                            Modelitem mitem = (Modelitem) imc[j];
                            String dim = mitem.getDualinputmethod();
                            if ("combo".equals(dim)) {
                                srefman.add(model.getId());
                            } else {
                                if ("storeref".equals(mitem.getType())) {
                                    IModelitemChoice imic[] = mitem.getContent();
                                    if (imic != null) {
                                        for (int k = 0; k < imic.length; k++) {
                                            if (imic[k] instanceof Relation) {
                                                Relation relation = (Relation) imic[k];
                                                srefman.add(relation.getIdref());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Per-run state handed through generateModel(), checkModel() and generateAction(): the count
     * of standalone store models, and flags that keep each limit message to a single log line.
     */
    private class GenerateStatus {
        boolean showLimitModelMessage;
        boolean showLimitAllModelitemMessage;
        boolean showLimitMasterModelMessage;
        int modelCount;
    }

    /**
     * Returns true only when checkModel() reports that the total item limit is exceeded, which
     * ends the whole run. Store models register six standard process-bean generators that do not
     * run here. Because the else below pairs only with the master check, store models get helper
     * generation too.
     */
    private boolean generateModel(Set taskNameSet, Project project, ProcessBeanGeneratorMap pgenMap, GenerateStatus status, Model model) {
        String id = model.getId();
        String type = model.getType();
        IModelChoice imc[] = model.getContent();
        Set<String> gftypeSet = AppSchemaUtil.getGenerateFileTypeSet(model);
        if ("store".equals(type)) {
            logger.info(rman.getValue("process.model", id));
        }
        CheckModelReturnCode retcode = checkModel(taskNameSet, project, pgenMap, status, model);
        if (retcode == CheckModelReturnCode.Return) {
            return false;
        }
        if (retcode == CheckModelReturnCode.End) {
            return true;
        }

        {
            RelaxSchemaGenerator rgen = RelaxSchemaGeneratorFactory.create(project, model);
            if (rgen != null && checkTaskname(gftypeSet, taskNameSet, "relaxer.schema")) {
                rgen.process();
            }
        }
        {
            AbstractModelGenerator pmgen = ModelGeneratorFactory.create(project, model);
            if (pmgen != null && checkTaskname(gftypeSet, taskNameSet, "javasrc.model")) {
                pmgen.process();

                PackageInfoGenerator pigen = new PackageInfoGenerator(project, model);
                pigen.process();

            }
        }
        // Store models get process-bean registration, persistence mapping, lock object creators
        // and controllers. Mapping uses Hibernate list and mapping files for storage type 5 and
        // Relaxer wrappers for every other storage type.
        if ("store".equals(type)) {

            // These generators run later, in the javasrc.pbean stage, after actions may have bound
            // themselves to them.
            if (gftypeSet == null || gftypeSet.contains("javasrc.pbean")) {
                ProcessBeanGenerator pgen = ProcessBeanGeneratorFactory.create(project, id, "show");
                pgenMap.add(pgen);
                pgen = ProcessBeanGeneratorFactory.create(project, id, "showArray");
                pgenMap.add(pgen);
                pgen = ProcessBeanGeneratorFactory.create(project, id, "showList");
                pgenMap.add(pgen);
                pgen = ProcessBeanGeneratorFactory.create(project, id, "showListFull");
                pgenMap.add(pgen);
                pgen = ProcessBeanGeneratorFactory.create(project, id, "getCount");
                pgenMap.add(pgen);

                pgen = ProcessBeanGeneratorFactory.create(project, id, "getBranch");
                pgenMap.add(pgen);
            }
            String storage = model.getStorage();
            int storagetype = AppSchemaUtil.getStorageType(storage);
            // storage type 5 is Hibernate
            if (storagetype == 5) {
                HibernateListGenerator hlgen = new HibernateListGenerator(project, model);
                if (checkTaskname(gftypeSet, taskNameSet, "hibernate.list")) {
                    hlgen.process();
                }
                HibernateMappingGenerator hmgen = new HibernateMappingGenerator(project, model);
                if (checkTaskname(gftypeSet, taskNameSet, "hibernate.mapping")) {
                    hmgen.process();
                }
            } else {
                RelaxerListWrapperGenerator rlwgen = new RelaxerListWrapperGenerator(project, model);
                if (checkTaskname(gftypeSet, taskNameSet, "relaxer.wrapper.list")) {
                    rlwgen.process();
                }
                RelaxerTableWrapperGenerator rtwgen = new RelaxerTableWrapperGenerator(project, model);
                if (checkTaskname(gftypeSet, taskNameSet, "relaxer.wrapper.table")) {
                    rtwgen.process();
                }
            }
            // A lock object creator is generated only when the model declares at least one data
            // lock.
            List<Datalock> datalocks = AppSchemaUtil.getDatalock(model);
            if (datalocks.size() > 0 && taskNameSet.contains("javasrc.lockobjectcreator")) {
                LockObjectCreatorGenerator locg = new LockObjectCreatorGenerator(project, model);
                locg.process();
            }


            if (taskNameSet.contains("javasrc.controller")) {

                JavaSourceGenerator contgen[] = ControllerGeneratorFactory.createForStoreModel(project, model);
                if (contgen != null && contgen.length > 0) {
                    for (int j = 0; j < contgen.length; j++) {
                        contgen[j].process();
                    }
                }
            }
        }
        if ("master".equals(type)) {
            MasterBeanGenerator mgen = MasterBeanGeneratorFactory.create(project, model);
            if (mgen != null && checkTaskname(gftypeSet, taskNameSet, "javasrc.master")) {
                mgen.process();
            }
        }
        else {
            HelperGenerator hgens[] = HelperGeneratorFactory.create(project, model);
            if (hgens != null && hgens.length > 0 && checkTaskname(gftypeSet, taskNameSet, "javasrc.helper")) {
                for (HelperGenerator hgen : hgens) {
                    if (hgen != null) {
                        hgen.process();
                    }
                }
            }
        }


        return false;
    }

    /**
     * A task runs for a model only when the run enables it and the model's own generate-file list
     * allows it. A null list allows every task.
     */
    private boolean checkTaskname(Set<String> gftypeSet, Set<String> taskNameSet, String taskname) {
        return (gftypeSet == null || gftypeSet.contains(taskname))
                && taskNameSet.contains(taskname);
    }

    /**
     * Outcome of checkModel(): Continue generates the model, Return skips only this model, and End
     * stops the whole run.
     */
    private enum CheckModelReturnCode {
        Continue, Return, End
    }

    /**
     * Store model id mapped to that model's item count. A TreeMap keeps report() output in sorted
     * id order. A repeated id overwrites its earlier count.
     */
    private Map<String, Integer> analysticMap = new TreeMap<String, Integer>();

    /**
     * Reserved models and models whose store model is a system model pass with no counting. Store
     * and master models are counted against their licence limits, and every remaining model then
     * gets the per-model item limit.
     */
    private CheckModelReturnCode checkModel(Set taskNameSet, Project project, ProcessBeanGeneratorMap pgenMap, GenerateStatus status, Model model) {
        String id = model.getId();
        String type = model.getType();
        IModelChoice imc[] = model.getContent();
        if ("reserved".equals(model.getType())) {
            return CheckModelReturnCode.Continue;
        }

        if (InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(AppSchemaUtil.getStoreModel(model).getId())) {
            return CheckModelReturnCode.Continue;
        }

        Model rmodel = null;
        // Only a store model without idref increases the model count. A model with idref is
        // compared against the model it refers to.
        if ("store".equals(type)) {

            String idref = model.getIdref();
            if (idref != null && idref.length() > 0) {
                IRNode _node = model.getIdrefAsIRNode();
                if (_node != null && (_node instanceof Model)) {
                    rmodel = (Model) _node;
                }
            } else {
                status.modelCount++;
            }

            int thismodelitemCount = 0;
            if (imc != null) {
                for (int k = 0; k < imc.length; k++) {
                    if (imc[k] instanceof Modelitem) {
                        Modelitem mitem = (Modelitem) imc[k];
                        // If any item name already exists in the referred model, the model is
                        // skipped at once. Items counted before that point stay in
                        // allmodelitemCount.
                        if (rmodel != null) {
                            Modelitem _dummy = AppSchemaUtil.getModelitem(mitem.getName(), rmodel);
                            if (_dummy != null) {
                                return CheckModelReturnCode.Return;
                            }
                        }
                        thismodelitemCount++;
                        allmodelitemCount++;
                    }
                }
            }

            logger.debug("storemodel id=" + id + " modelcnt=" + status.modelCount
                    + " allmodelitemCount=" + allmodelitemCount);

            analysticMap.put(id, thismodelitemCount);

            // Example: with a limit of 2, the third standalone store model makes the count 3 > 2.
            // It logs one warning, and that model and every later one are skipped.
            if (allow_max_model_size != -1 && status.modelCount > allow_max_model_size) {
                if (status.showLimitModelMessage) {
                    logger.warn(rman.getValue("gen.limit.model", Integer.toString(allow_max_model_size)));
                    status.showLimitModelMessage = false;
                }
                return CheckModelReturnCode.Return;
            }

            // Going past the total item limit returns End, so generateModel() returns true and
            // generateSources() stops without its report.
            if (allow_max_all_modelitem_size != -1
                    && allmodelitemCount > allow_max_all_modelitem_size) {
                if (status.showLimitAllModelitemMessage) {
                    logger.error(rman.getValue("gen.limit.allmodelitem",
                            Integer.toString(allow_max_all_modelitem_size)));
                    status.showLimitAllModelitemMessage = false;
                }
                return CheckModelReturnCode.End;
            }
        }

        // Master models have their own count and limit. The total item check repeats here because
        // master models add no items of their own.
        if ("master".equals(type)) {
            mastermodelCount++;
            logger.debug("mastermodelid=" + id + " mastermodelCount=" + mastermodelCount
                    + " allmodelitemCount=" + allmodelitemCount);
            if (allow_max_mastermodel_size != -1
                    && mastermodelCount > allow_max_mastermodel_size) {
                if (status.showLimitMasterModelMessage) {
                    logger.warn(rman.getValue("gen.limit.mastermodel", Integer.toString(allow_max_mastermodel_size)));
                    status.showLimitMasterModelMessage = false;
                }
                return CheckModelReturnCode.Return;
            }

            if (allow_max_all_modelitem_size != -1
                    && allmodelitemCount > allow_max_all_modelitem_size) {
                if (status.showLimitAllModelitemMessage) {
                    logger.error(rman.getValue("gen.limit.allmodelitem",
                            Integer.toString(allow_max_all_modelitem_size)));
                    status.showLimitAllModelitemMessage = false;
                }
                return CheckModelReturnCode.End;
            }
        }

        // Example: with a per-model limit of 50, the 51st item logs a warning naming the model,
        // and the model is skipped while the run goes on.
        boolean ignoreModelFlag = false;
        int mitemCount = 0;
        if (imc != null) {
            for (int k = 0; k < imc.length; k++) {
                if (imc[k] instanceof Modelitem) {
                    mitemCount++;
                    if (allow_max_modelitem_size != -1
                            && mitemCount > allow_max_modelitem_size) {
                        Object o[] = {
                                model.getId(),
                                Integer.toString(allow_max_modelitem_size)
                        };
                        logger.warn(rman.getValue("gen.limit.modelitem", o));
                        ignoreModelFlag = true;
                        break;
                    }
                }
            }
        }
        logger.debug("modelitem check id=" + id + " mitemCount =" + mitemCount);
        if (ignoreModelFlag) {
            return CheckModelReturnCode.Return;
        }
        return CheckModelReturnCode.Continue;
    }

    /**
     * Creates a comparator generator for each item that relates to other data. Generators run only
     * when javasrc.helper.comparator is enabled. Models are handled only when they use Relax or
     * are juser or juser_c.
     */
    private void generateComparatorClassJavaSource(Set taskNameSet, Project project, Model model) {
        String type = model.getType();
        IModelChoice __imc[] = model.getContent();

        Set fkeyNameSet = new HashSet();
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
        if (fkeys != null && fkeys.length > 0) {
            for (int k = 0; k < fkeys.length; k++) {
                fkeyNameSet.add(fkeys[k].getName());
            }
        }

        if (model.getUseRelax() == false && "juser".equals(model.getId()) == false
                && "juser_c".equals(model.getId()) == false) {
            return;
        }
        if (__imc != null && __imc.length > 0) {
            for (int k = 0; k < __imc.length; k++) {
                if (__imc[k] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem) __imc[k];

                    // In a condition model, a string item is replaced by the store model's item of
                    // the same name when that item has another type, so the comparator follows the
                    // stored type.
                    if ("condition".equals(type)) {
                        if ( "string".equals(mitem.getType())) {
                            Model _smodel = AppSchemaUtil.getStoreModel(model);
                            Modelitem _mitem = AppSchemaUtil.getModelitem(
                                    mitem.getName(), _smodel);
                            if (_mitem != null) {
                                if (!"string".equals(_mitem.getType())) {
                                    mitem = _mitem;
                                }
                            }
                        }
                    }

                    String mitemtype = mitem.getType();
                    // Transient items need a computed type of int[], or membership in the foreign
                    // key names, together with a ref-type relation.
                    if (mitem.getTransient()) {
                        String __type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem);
                        if ("int[]".equals(__type) || fkeyNameSet.contains(mitem.getName())) {
                            Relation relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
                            if (relation != null) {
                                ComparatorGenerator cgen = new ComparatorGenerator(project, model, mitem);
                                if (taskNameSet.contains("javasrc.helper.comparator")) {
                                    cgen.process();
                                }
                            }
                        }
                    } else if (!"masterref".equals(mitemtype) && !"storeref".equals(mitemtype)) {
                        // Items that are neither masterref nor storeref need the combo input
                        // method. Reference items need a relation, found either directly or
                        // through the related relation of a ref type; without one, the item is
                        // skipped.
                        if ("combo".equals(mitem.getDualinputmethod())) {
                            ComparatorGenerator cgen = new ComparatorGenerator(project, model, mitem);
                            if (taskNameSet.contains("javasrc.helper.comparator")) {
                                cgen.process();
                            }
                        }
                    } else {
                        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                        if (relation == null) {
                            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(model, mitem);
                            if (relation == null) {
                                continue;
                            }
                        }
                        ComparatorGenerator cgen = new ComparatorGenerator(project, model, mitem);
                        if (taskNameSet.contains("javasrc.helper.comparator")) {
                            cgen.process();
                        }
                    }
                }
            }
        }
    }

    /**
     * Invalid actions are ignored. A "total" view action checks the total item limit, and
     * exceeding it returns true, which ends the run. Otherwise the action is bound to a
     * process-bean generator, aggregate beans are registered, and controllers are generated.
     */
    private boolean generateAction(Set taskNameSet, Project project, ProcessBeanGeneratorMap pgenMap, GenerateStatus status, Action action) {
        if (!action.getValid()) {
            return false;
        }

        if ("total".equals(action.getView())) {
            logger.debug("actionid=" + action.getId() + " totalviewItemCount=" + totalviewItemCount
                    + " allmodelitemCount=" + allmodelitemCount);
            if (allow_max_all_modelitem_size != -1
                    && allmodelitemCount > allow_max_all_modelitem_size) {
                if (status.showLimitAllModelitemMessage) {
                    logger.error(rman.getValue("gen.limit.allmodelitem",
                            Integer.toString(allow_max_all_modelitem_size)));
                    status.showLimitAllModelitemMessage = false;
                }
                return true;
            }
        }

        String modelid = action.getIdref();
        ProcessBeanGenerator pgen = null;
        if (modelid != null) {

            // Runs before the matching below so the action has its standard process-bean name.
            AppSchemaUtil.createStandardProcessBeanName(action, project);

            String type = action.getType();
            List pgenList = pgenMap.getProcessBeanList(modelid, type);
            Iterator pgen_it = pgenList.iterator();
            while (pgen_it.hasNext()) {
                ProcessBeanGenerator pgen1 = (ProcessBeanGenerator) pgen_it.next();
                Action pgen1action = pgen1.getAction();
                // A generator registered by generateModel() has no action yet. It is claimed when
                // a generator built for this action would have the same class name. A generator
                // already holding this exact action instance is reused.
                if (pgen1action == null) {
                    ProcessBeanGenerator tmp_pgen = ProcessBeanGeneratorFactory.create(project, action);
                    if (tmp_pgen == null) {
                        continue;
                    }
                    if (pgen1.getClassname().equals(tmp_pgen.getClassname())) {
                        pgen = pgen1;
                        pgen.setAction(action);
                        break;
                    }
                } else if (pgen1action == action) {
                    pgen = pgen1;
                    break;
                }
            }

            // When nothing matches, a new generator is registered. It runs in the javasrc.pbean
            // stage with the other registered generators.
            if (pgen == null) {
                pgen = ProcessBeanGeneratorFactory.create(project, action);
                pgenMap.add(pgen);
            }

            // Each aggregate type that the action needs gets its own process-bean generator.
            String[] aggregateTypeList = AppSchemaUtil.getAggregateTypeList();
            for (String aggregateType : aggregateTypeList) {
                if (AppSchemaUtil.needsGetAggregateProcessBean(action, aggregateType)) {
                    String pbeantype = AppSchemaUtil.getAggregateProcessBeanType(aggregateType);
                    ProcessBeanGenerator _pgen = ProcessBeanGeneratorFactory.create(project, action, null, pbeantype);
                    pgenMap.add(_pgen);
                }
            }
        }

        // Controller generators of type ControllerGenerator2 receive the action's process-bean
        // generator, which is null when the action has no idref.
        if (action.getStrutsclassgen()) {
            JavaSourceGenerator contgen[] = ControllerGeneratorFactory.create(project, action);
            if (contgen != null && contgen.length > 0) {
                for (int j = 0; j < contgen.length; j++) {
                    if (taskNameSet.contains("javasrc.controller")) {
                        if (contgen[j] instanceof ControllerGenerator2) {
                            ((ControllerGenerator2) contgen[j]).setProcessBeanGenerator(pgen);
                        }
                        contgen[j].process();
                    }
                }
            } else {
                // A missing controller is expected for "-master" and "empty" action types. Every
                // other type logs a warning.
                if (!(action.getType().endsWith("-master")
                        || action.getType().equals("empty"))) {
                    logger.warn(rman.getValue("controller.null", action.getId()));
                }
            }
        }
        return false;
    }

    /**
     * JSP or Thymeleaf generators are only collected here and run later in generateSources(). XSL
     * and JSP body generators run immediately. Layout types starting with "tiles:" are recorded
     * for layout JSP generation.
     */
    private void generatePresentation(Set taskNameSet, Project project, Set<String> layoutSet, List<JspSourceGenerator> jspfilelist, Presentation presentation) {

        String layoutType = null;
        Layout layout = presentation.getLayout();
        if (layout != null) {
            layoutType = layout.getType();
        }

        // StringUtils.startsWith returns false for a null layout type, so a presentation without a
        // layout uses the JSP generators.
        if (StringUtils.startsWith(layoutType, "thymeleaf")) {
            jspfilelist.addAll(Arrays.asList(ThGeneratorFactory.create(project, presentation)));
        } else {
            jspfilelist.addAll(Arrays.asList(JspGeneratorFactory.create(project, presentation)));
        }

        {

            if (taskNameSet.contains("jsp")) {
                XslGenerator xslgens[] = null;
                xslgens = XslGeneratorFactory.create(project, presentation);
                for (int j = 0; j < xslgens.length; j++) {
                    if (xslgens[j] != null) {
                        xslgens[j].process();
                    }
                }
            }

            // The html.template task switches JSTL output off. The CSS layout is looked up only
            // when the presentation refers to an action.
            if (taskNameSet.contains("jsp") || taskNameSet.contains("html.template")) {
                boolean outputJSTL = false;
                if (!taskNameSet.contains("html.template")) {
                    outputJSTL = true;
                }
                CSSLayout cssLayout = null;
                Action action = (Action) presentation.getIdrefAsIRNode();
                if (action != null) {
                    cssLayout = (CSSLayout)StyleSheetManagerFactory.getInstance(project, presentation, action);
                }
                JspBodyGenerator jspbodies[] = JspBodyGeneratorFactory.create(project, presentation, outputJSTL, cssLayout);
                for (int j = 0; j < jspbodies.length; j++) {
                    if (jspbodies[j] != null) {
                        jspbodies[j].process();
                    }
                }


            }
            if (StringUtils.startsWith(layoutType, "tiles:")) {
                layoutSet.add(layoutType);
            }
        }
    }

    /**
     * Prints the command-line usage to standard error. main() exits with status 1 after calling
     * it.
     */
    public static void showHelpMessage() {
        System.err.println(
                "Usage: ant srcgen" +
                        " [configfilename] [log4jpropertyfilename]" +
                        " [-projectname:projectname]" +
                        " [-packagename:packagename]" +
                        " [-title:title]" +
                        " [-webencoding:webencoding]" +
                        " [-encoding:javasrcencoding]" +
                        " [-basedir:basedir] [-task:task]"
        );
    }

    /**
     * Setters for the overrides that generateSources() copies into the project. A null argument
     * leaves the schema value unchanged.
     */
    public void setProjectName(String projectname) {
        this.projectname = projectname;
    }

    public void setPackageName(String packagename) {
        this.packagename = packagename;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebEncoding(String webencoding) {
        this.webencoding = webencoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setBasedir(String basedir) {
        this.basedir = basedir;
    }

    /**
     * Arguments are processed in order. Empty ones are skipped, "--help" exits, and "-name:value"
     * options set overrides. The first other argument is the schema file and the second the Log4j
     * file; a third prints usage and exits. Defaults are appschema.xml and
     * ./classes/p10.properties.
     */
    public static void main(String args[]) {
        // A non-empty result from CheckLicense prints the error and ends the process before any
        // argument is read.
        String result = CheckLicense.process();
        if (StringUtils.isNotEmpty(result)) {
            System.out.println(rman.getValue("checklicense.unlimited.error"));
            System.out.println(result);
            System.exit(1);
        }

        String log4j_propertyfile = "." + File.separator + "classes" + File.separator + "p10.properties";
        String config_file = "appschema.xml";
        boolean f_conf = false;
        boolean f_log4j = false;
        String projectname = null;
        String packagename = null;
        String title = null;
        String webencoding = null;
        String encoding = null;
        String basedir = null;
        String taskname = null;
        AppSchemaUtil.setCacheProcess(false);

        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.length() == 0) {
                continue;
            } else if (arg.equals("--help")) {
                showHelpMessage();
                System.exit(1);
            } else if (arg.startsWith("-projectname:")) {
                projectname = arg.substring("-projectname:".length());
            } else if (arg.startsWith("-packagename:")) {
                packagename = arg.substring("-packagename:".length());
            } else if (arg.startsWith("-title:")) {
                title = arg.substring("-title:".length());
            } else if (arg.startsWith("-webencoding:")) {
                webencoding = arg.substring("-webencoding:".length());
            } else if (arg.startsWith("-encoding:")) {
                encoding = arg.substring("-encoding:".length());
            } else if (arg.startsWith("-basedir:")) {
                basedir = arg.substring("-basedir:".length());
            } else if (arg.startsWith("-task:")) {
                taskname = arg.substring("-task:".length());
            } else if (!f_conf) {
                config_file = args[i];
                f_conf = true;
            } else if (!f_log4j) {
                log4j_propertyfile = args[i];
                f_log4j = true;
            } else {
                showHelpMessage();
                System.exit(1);
            }
        }
        System.out.println("Config File:" + config_file);
        System.out.println("Log4j Property File:" + log4j_propertyfile);
        if (projectname != null) {
            System.out.println("Project Name:" + projectname);
        }
        if (packagename != null) {
            System.out.println("Package Name:" + packagename);
        }
        if (title != null) {
            System.out.println("Project Title:" + title);
        }
        if (webencoding != null) {
            System.out.println("Webpage Encoding:" + webencoding);
        }
        if (encoding != null) {
            System.out.println("Encoding :" + encoding);
        }
        if (basedir != null) {
            System.out.println("Base Directory:" + basedir);
        }
        if (taskname != null) {
            System.out.println("Specified Task:" + taskname);
        }


        // A missing or unreadable Log4j file is ignored, so logging keeps whatever configuration
        // Log4j already has.
        try {
            try (FileInputStream log4jStream = new FileInputStream(log4j_propertyfile)) {
                ConfigurationSource source = new ConfigurationSource(log4jStream);
                Configurator.initialize(null, source);
            }
        } catch (IOException e) {
        }

        logger.info("Wagby Release " + (JFCAppGenerator.getVersion()));

        // A single full build, since the target set is null. SourceWriter is closed after
        // generate() returns, including when a licence gate stopped the run.
        JFCAppGenerator process = new JFCAppGenerator(config_file);
        process.setProjectName(projectname);
        process.setPackageName(packagename);
        process.setTitle(title);
        process.setWebEncoding(webencoding);
        process.setEncoding(encoding);
        process.setBasedir(basedir);
        process.generate(taskname, null);
        SourceWriter.close(null);
    }

    /**
     * Returns true when the key's version-up limit is earlier than the build stamp, and generate()
     * then refuses to run. A key without that field leaves the limit at 0, which yields true.
     */
    public static boolean checkBuilddate(long versionup_limit_date) {
        long builddate = 1747397925416L;

        if(versionup_limit_date < builddate) {
            return true;
        }

        return false;
    }

    /**
     * Feature flags that check() fills from the licence key, read by other generator classes
     * through package-level getters. They are static, so they keep the values of the last check()
     * in the JVM.
     */
    private static boolean is_internal_control = false;

    static boolean getIsInternalControl() {
        return is_internal_control;
    }

    private static boolean is_auto_primarykey = false;

    static boolean getIsAutoPrimarykey() {
        return is_auto_primarykey;
    }

    private static boolean is_google_maps = false;

    static boolean getIsGoogleMaps() {
        return is_google_maps;
    }

    private static boolean is_workflow = false;

    static boolean getIsWorkflow() {
        return is_workflow;
    }

    private static boolean is_ldap = false;

    static boolean getIsLDAP() {
        return is_ldap;
    }

    private static boolean is_mobile = false;

    static boolean getIsMobile() {
        return is_mobile;
    }

    private static boolean is_cluster = false;

    static boolean getIsCluster() {
        return is_cluster;
    }

    private static boolean is_only_websystem = false;

    static boolean getIsOnlyWebsystem() {
        return is_only_websystem;
    }

    private static boolean is_text_search = false;

    public static boolean getIsTextSearch() {
        return is_text_search;
    }

    private static boolean is_was = false;

    static boolean getIsWAS() {
        return is_was;
    }

    private static String applicationId = null;

    static String getApplicationId() {
        return applicationId;
    }

    /**
     * Twelve-character machine id from the key, or blank. It is checked again before the
     * user-device licence file is written.
     */
    private static String devMachineId = null;

    static String getDevMachineId() {
        return devMachineId;
    }

    /**
     * Decodes the project's licence key into the limits and flags above. It then checks the
     * project machine id, the version-up limit and the day count. A key that does not start with
     * "11" is not parsed at all, and a parse failure is swallowed. Fields set before the failure
     * keep their values, while the rest keep their defaults.
     */
    private void check() {
        String key = project.getLicensekey();
        long max_account = -1;
        long max_logon = -1;
        long versionup_limit_date = 0;
        int internetaccount_limit = 0;
        boolean is_alloption_enable = false;
        String prjDevMachineId = null;
        int key_minor_version = 0;
        if (key != null
                && key.length() > 2
                && key.charAt(0) == '1'
                && key.charAt(1) == '1') {
            try {
                int VersionLen = 2;
                String KeyHash = key.substring(2);
                // The text after the "11" prefix uses the same 6-bit packing, offset byte and
                // checksum byte as decode(), but it is read as ISO-8859-1 instead of UTF-8.
                byte[] ba1 = StringToByteArray(KeyHash);
                if (ba1.length < 2)
                    throw new IllegalArgumentException();
                byte[] ba2 = new byte[ba1.length - 2];
                byte randombyte = ba1[0];
                byte checkbyte = 0;
                for (int i = 2; i < ba1.length; i++) {
                    checkbyte += ba1[i];
                    byte b = (byte) (ba1[i] - randombyte);
                    ba2[i - 2] = b;
                }
                if (ba1[1] != checkbyte)
                    throw new IllegalArgumentException();
                String key0;

                try {
                    key0 = new String(ba2, "8859_1");
                } catch (UnsupportedEncodingException e) {
                    throw e;
                }
                // Fields are separated by "+". Any missing required field makes it.next() throw,
                // and the whole key is then ignored.
                Iterator<String> it = Arrays.asList(key0.split(Pattern.quote("+"))).iterator();

                String s;

                try {
                    s = it.next();
                    if (!"w7".equals(s)) {
                        throw new IllegalArgumentException();
                    }
                    s = it.next();
                    // The package field, where "*" means no package limit.
                    allow_packagename = s;
                    if ("*".equals(allow_packagename)) {
                        allow_packagename = null;
                    }

                    // Limits are written in base 36; for example, "1c" is 1*36+12 = 48, and "-1"
                    // turns the limit off.
                    s = it.next();
                    int i = Integer.parseInt(s, 36);
                    allow_max_model_size = i;
                    s = it.next();
                    i = Integer.parseInt(s, 36);
                    allow_max_mastermodel_size = i;
                    s = it.next();
                    i = Integer.parseInt(s, 36);
                    allow_max_modelitem_size = i;
                    s = it.next();
                    i = Integer.parseInt(s, 36);
                    allow_max_all_modelitem_size = i;

                    s = it.next();
                    long l = Long.parseLong(s, 36);
                    use_limit_date = l;
                    // The usage limit must be -1 or greater, or fall within the range -1000000000
                    // to -999990000, which asks for a limit relative to the install date. Any
                    // other value rejects the key.
                    if (
                            ((l > -1) ||

                                    ((l >= -1000000000) && (l <= -999990000))


                            ) == false) {
                        throw new IllegalArgumentException();
                    }
                    // This field is only checked for being "t" or "f". Every optional field after
                    // it raises key_minor_version by one position, so that value records how many
                    // fields the key carried.
                    s = it.next();
                    if (!(s.equals("t") || s.equals("f"))) {
                        throw new IllegalArgumentException();
                    }
                    key_minor_version = 0;
                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_only_hsqldb = true;
                        } else if (s.equals("f")) {
                            is_only_hsqldb = false;
                        } else {
                            throw new IllegalArgumentException();
                        }
                        key_minor_version = 1;
                    }
                    // Passes the HSQLDB-only flag, read from the optional field above, to
                    // LicenseState. A key without that field passes whatever the flag held before.
                    LicenseState.newInstance(is_only_hsqldb);
                    // The logon limit. When the key does not give one and the account field comes
                    // later, the logon limit copies the account limit.
                    if (it.hasNext()) {
                        s = it.next();
                        l = Long.parseLong(s, 36);
                        max_logon = l;

                        key_minor_version = 2;
                    } else {
                        max_logon = -1;
                    }
                    // Parsed only to validate it: a value that is not base 36 rejects the rest of
                    // the key.
                    if (it.hasNext()) {
                        s = it.next();
                        l = Long.parseLong(s, 36);

                        key_minor_version = 3;
                    }
                    if (it.hasNext()) {
                        s = it.next();
                        l = Long.parseLong(s, 36);
                        versionup_limit_date = l;

                        key_minor_version = 4;
                    } else {
                        versionup_limit_date = 0;
                    }
                    if (it.hasNext()) {
                        s = it.next();
                        i = Integer.parseInt(s, 36);
                        key_minor_version = 5;
                    }
                    if (it.hasNext()) {
                        s = it.next();
                        i = Integer.parseInt(s, 36);
                        internetaccount_limit = i;
                        key_minor_version = 6;

                    } else {
                        internetaccount_limit = 0;
                    }
                    // The all-options flag is the fallback for several later flags. When one of
                    // those flags is "f" or missing, it takes the all-options value.
                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_alloption_enable = true;
                        } else if (s.equals("f")) {
                            is_alloption_enable = false;
                        } else {
                            throw new IllegalArgumentException();
                        }

                        key_minor_version = 7;
                    } else {
                        is_alloption_enable = false;
                    }
                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_internal_control = true;
                        } else if (s.equals("f")) {
                            // Example: with all options "t", an internal-control field of "f"
                            // still enables internal control.
                            is_internal_control = is_alloption_enable;
                        } else {
                            throw new IllegalArgumentException();
                        }
                        key_minor_version = 8;
                    } else {
                        is_internal_control = is_alloption_enable;
                    }

                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_auto_primarykey = true;
                        } else if (s.equals("f")) {
                            is_auto_primarykey = is_alloption_enable;
                        } else {
                            throw new IllegalArgumentException();
                        }
                        key_minor_version = 9;
                    } else {
                        is_auto_primarykey = is_alloption_enable;
                    }

                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_google_maps = true;
                        } else if (s.equals("f")) {
                            is_google_maps = is_alloption_enable;
                        } else {
                            throw new IllegalArgumentException();
                        }
                        key_minor_version = 10;

                    } else {
                        is_google_maps = is_alloption_enable;
                    }
                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_workflow = true;
                        } else if (s.equals("f")) {
                            is_workflow = is_alloption_enable;
                        } else {
                            throw new IllegalArgumentException();
                        }
                        key_minor_version = 11;
                    } else {
                        is_workflow = is_alloption_enable;
                    }

                    // LDAP, only-websystem, WAS and cluster do not fall back to the all-options
                    // value. For these, "f" means false.
                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_ldap = true;
                        } else if (s.equals("f")) {
                            is_ldap = false;
                        } else {
                            throw new IllegalArgumentException();
                        }
                        key_minor_version = 12;
                    } else {
                        is_ldap = false;
                    }

                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_mobile = true;
                        } else if (s.equals("f")) {
                            is_mobile = is_alloption_enable;
                        } else {
                            throw new IllegalArgumentException();
                        }
                        key_minor_version = 13;
                    } else {
                        is_mobile = is_alloption_enable;
                    }
                    // When this field is missing, the static flag keeps its earlier value.
                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_only_websystem = true;
                        } else if (s.equals("f")) {
                            is_only_websystem = false;
                        } else {
                            throw new IllegalArgumentException();
                        }
                        key_minor_version = 14;
                    }

                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_text_search = true;
                        } else if (s.equals("f")) {
                            is_text_search = is_alloption_enable;
                        } else {
                            throw new IllegalArgumentException();
                        }
                        key_minor_version = 15;
                    } else {
                        is_text_search = is_alloption_enable;
                    }
                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_was = true;
                        } else if (s.equals("f")) {
                            is_was = false;
                        } else {
                            throw new IllegalArgumentException();
                        }
                        key_minor_version = 16;
                    } else {
                        is_was = false;
                    }
                    // Application id taken as is from the key.
                    if (it.hasNext()) {
                        s = it.next();
                        applicationId = s;
                        key_minor_version = 17;
                    }
                    // The account limit, which the logon limit copies when the key gives no logon
                    // limit.
                    if (it.hasNext()) {
                        s = it.next();
                        l = Long.parseLong(s, 36);
                        max_account = l;
                        if (max_logon < 0) {
                            max_logon = max_account;
                        }

                        key_minor_version = 18;
                    } else {
                        max_account = -1;
                    }

                    if (it.hasNext()) {
                        s = it.next();
                        if (s.equals("t")) {
                            is_cluster = true;
                        } else if (s.equals("f")) {
                            is_cluster = false;
                        } else {
                            throw new IllegalArgumentException();
                        }

                        key_minor_version = 19;
                    } else {
                        is_cluster = false;
                    }


                    // The device id must be blank or exactly 12 characters. Any other length
                    // throws and ends parsing of the key.
                    if (it.hasNext()) {
                        s = it.next();
                        if (!StringUtils.isBlank(s) && s.length() != 12)
                            throw new IllegalArgumentException("v3-1");
                        devMachineId = s;
                        key_minor_version = 20;
                    }

                    {
                        // The project machine id that is compared with the local hardware
                        // addresses further below.
                        if (it.hasNext()) {
                            s = it.next();
                            prjDevMachineId = s;
                            key_minor_version = 21;
                        }
                    }

                    if (it.hasNext()) {
                        s = it.next();
                        key_minor_version = 22;
                    }

                    // The cluster flag is forced on for a key with no total item limit, a usage
                    // limit at or after the year3000cal cutoff, at least minor version 2, and no
                    // logon or account limit.
                    Calendar year3000cal = Calendar.getInstance();
                    year3000cal.clear();
                    year3000cal.set(3000,0,2);
                    long year3000 = year3000cal.getTimeInMillis();
                    if (allow_max_all_modelitem_size == -1
                            && use_limit_date >= year3000
                            && key_minor_version >= 2
                            && max_logon == -1
                            && max_account == -1
                    ) {
                        is_cluster = true;
                    }
                } catch (Exception e) {
                    throw e;
                }
            } catch (Exception e) {
            }
        }
        // Decoding failures leave the logger name and message empty.
        String name = "";
        String errmsg = "";
        try {
            name = decode("Qb4WgfUWckcZejURgPYShfUWdzf+bPcUdjcX-xMVcPk+gPkje3kPeNQNfz4Tdk8");
            errmsg = decode("4lxnsDFZtDkNxo0Nu7q5colVtz61wTJltEt+sDhVuDZSmDkNw7sNxnBWx35+sDhVuDZSfM");
        } catch (Exception E) {
        }
        Logger logger2 = LogManager.getLogger(name);
        // Each network interface's hardware address is turned into hex by ApplicationIDUtil and
        // compared with the key's project machine id. The first match clears the mismatch flag. A
        // blank id clears it directly. A SocketException logs a warning, and generation stays
        // blocked.
        if(StringUtils.isNotBlank(prjDevMachineId)) {
            try {
                for(NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    String macaddress = ApplicationIDUtil.Byte2HexStr(n.getHardwareAddress(), false);
                    if(prjDevMachineId.equals(macaddress)) {
                        isUnmatchedPrjDevMachine = false;
                        break;
                    }
                }
            } catch (SocketException e) {
                logger2.warn(errmsg);
            }
        } else {
            isUnmatchedPrjDevMachine = false;
        }
        // With a key that lacks the version-up field, the limit here is 0, which checkBuilddate()
        // reports as past.
        is_versionup_limit_date = JFCAppGenerator.checkBuilddate(versionup_limit_date);

        if(internetaccount_limit > 0) {
            is_internetaccount = true;
        } else {
            is_internetaccount = false;
        }

        // Jobs are allowed whatever the key says.
        is_job = true;
        Date now = new Date();

        Date max_d = null;

        // A non-negative limit is used as the expiry instant directly. A value inside the install
        // range counts days from an install date read from a bundled resource.
        if (use_limit_date > -1) {
            max_d = new Date(use_limit_date);
        } else if (use_limit_date >= -1000000000 && use_limit_date <= -999990000) {
            // Example: -999999970 - (-1000000000) = 30 days after the install date.
            int install_use_limit_days = (int) (use_limit_date - (-1000000000));
            ObjectInputStream p = null;
            try {
                InputStream is = this.getClass().getResourceAsStream(installDateResourceName);
                if (is != null) {
                    p = new ObjectInputStream(is);
                    long install_date_l = p.readLong();
                    Date install_date = new Date(install_date_l);
                    // A limit is derived only when the current time is after the stored install
                    // date. A missing resource, a read error or a later install date leaves max_d
                    // null.
                    if ((now.compareTo(install_date) > 0)) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(install_date);
                        cal.add(Calendar.DATE, install_use_limit_days);
                        // The time-of-day fields are set to their maximum values so the limit
                        // falls late on the final day.
                        cal.set(Calendar.HOUR,
                                cal.getMaximum(Calendar.HOUR));
                        cal.set(Calendar.MINUTE,
                                cal.getMaximum(Calendar.MINUTE));
                        cal.set(Calendar.SECOND,
                                cal.getMaximum(Calendar.SECOND));
                        cal.set(Calendar.MILLISECOND,
                                cal.getMaximum(Calendar.MILLISECOND));
                        max_d = cal.getTime();
                    }
                }
            } catch (Exception e) {
            } finally {
                if (p != null) {
                    try {
                        p.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        // No resolved limit turns into the epoch. That makes the remaining time negative, so
        // allow_rest_day becomes 0 and generate() refuses to run.
        if (max_d == null) {
            max_d = new Date(0);
        }

        // use_limit_date is replaced by the resolved expiry instant, which expirationLogMessage()
        // formats later.
        use_limit_date = max_d.getTime();
        long rms = max_d.getTime() - now.getTime();
        long dayms = 24 * 60 * 60 * 1000;
        if (rms <= 0) {
            allow_rest_day = 0;
        } else {
            // Days are rounded up; for example, 1.2 days left gives 2, and any positive remainder
            // counts as at least one day.
            allow_rest_day = (int) Math.ceil((double) rms / (double) dayms);
        }
    }

    /**
     * Unpacks the 6-bit string to bytes. Byte 0 is an offset subtracted from each later byte, and
     * byte 1 must equal the wrapped byte sum of all later bytes. Example: {3, 9, 4, 5} has sum 4+5
     * = 9, which matches, and yields {1, 2}. Fewer than two bytes, or a wrong check byte, throws
     * IllegalArgumentException.
     */
    private static String decode(String s) throws Exception {
        byte[] ba1 = StringToByteArray(s);
        if (ba1.length < 2)
            throw new IllegalArgumentException();
        byte[] ba2 = new byte[ba1.length - 2];
        byte randombyte = ba1[0];
        byte checkbyte = 0;
        for (int i = 2; i < ba1.length; i++) {
            checkbyte += ba1[i];
            byte b = (byte) (ba1[i] - randombyte);
            ba2[i - 2] = b;
        }
        if (ba1[1] != checkbyte)
            throw new IllegalArgumentException();
        String key0;
        try {
            key0 = new String(ba2, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw e;
        }
        return key0;
    }

    /**
     * Packs 6-bit values into bytes, giving length*6/8 bytes; 4 characters give 3 bytes, and 5
     * characters also give 3. Byte 0 is char0<<2 | char1>>4, byte 1 is char1<<4 | char2>>2, and
     * byte 2 is char2<<6 | char3, each masked to 8 bits.
     */
    private static byte[] StringToByteArray(String s) {
        int slen = s.length();
        int balen = slen * 6 / 8;
        byte[] ba = new byte[balen];
        for (int cnt = 0; cnt < balen; cnt++) {
            // charcnt is the character holding the byte's first bit, and shift1 is how far that
            // character moves. A negative shift moves right, because the whole byte lies inside
            // one character.
            int charcnt = cnt * 8 / 6;
            int b1 = CharacterToBit6(s.charAt(charcnt));
            int shift1 = 8 * (cnt + 1) - 6 * (charcnt + 1);
            if (shift1 == 0) {
                ba[cnt] = (byte) (b1 & 255);
            }
            else if (shift1 <= 0) {
                ba[cnt] = (byte) (b1 >> -shift1 & 255);
            } else {
                ba[cnt] = (byte) (b1 << shift1 & 255);
                int b2 = CharacterToBit6(s.charAt(charcnt + 1));
                int shift2 = 8 * (cnt + 1) - 6 * (charcnt + 2);
                if (shift2 == 0) {
                    ba[cnt] |= b2 & 255;
                }
                else if (shift2 <= 0) {
                    ba[cnt] |= b2 >> -shift2 & 255;
                } else {
                    ba[cnt] |= b2 << shift2 & 255;
                    int b3 = CharacterToBit6(s.charAt(charcnt + 2));
                    int shift3 = 8 * (cnt + 1) - 6 * (charcnt + 3);
                    if (shift3 == 0) {
                        ba[cnt] |= b3 & 255;
                    } else if (shift3 <= 0) {
                        ba[cnt] |= b3 >> -shift3 & 255;
                    } else {
                        ba[cnt] |= b3 << shift3 & 255;
                    }
                }
            }
        }
        return ba;
    }


    /**
     * Maps '0'-'9' to 0-9, 'a'-'z' to 10-35, 'A'-'Z' to 36-61, '+' to 62 and '-' to 63; for
     * example, 'c' gives 12. Any other character gives -1.
     */
    private static int CharacterToBit6(char ch) {
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        } else if (ch >= 'a' && ch <= 'z') {
            return ch - 'a' + 10;
        } else if (ch >= 'A' && ch <= 'Z') {
            return ch - 'A' + 36;
        } else if (ch == '+') {
            return 62;
        } else if (ch == '-') {
            return 63;
        } else {
            return -1;
        }
    }

    /**
     * A null task string gives the default set. Otherwise tokens are split on spaces, tabs and
     * commas: "-name" removes a task, and a bare name adds one. Example: "-jsp,html.template"
     * gives the defaults without jsp and with html.template. Unknown names are simply added.
     */
    private Set parseTaskName(String taskname) {
        Set set = new HashSet();
        for (int i = 0; i < base_taskname.length; i++) {
            set.add(base_taskname[i]);
        }
        // The default run never includes html.template.
        if (taskname == null) {
            set.remove("html.template");
            return set;
        }
        // Tokens are applied in order, so "jsp,-jsp" ends without jsp.
        StringTokenizer st = new StringTokenizer(taskname, " \t,");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.startsWith("-")) {
                token = token.substring(1);
                set.remove(token);
            } else {
                set.add(token);
            }
        }
        return set;
    }

    /**
     * Applies only under the only-websystem licence. Every action that is an upload-update or
     * download, sends mail, or prints adds a line to one fatal message. A true result stops
     * generate(). With no project or no content, it returns false.
     */
    private boolean onlyWebsystemLicenseCheck() {
        if (!is_only_websystem) {
            return false;
        }

        boolean is_error = false;

        if (project == null) return is_error;

        IProjectChoice ipc[] = project.getContent();
        if (ipc == null) return is_error;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Action) {
                Action action = (Action) ipc[i];
                String modelname = null;
                IRNode node = action.getIdrefAsIRNode();
                // The message names the store model's description when the action refers to a
                // model. Otherwise, or when there is no description, it uses the raw idref.
                if (node instanceof Model) {
                    Model smodel = AppSchemaUtil.getStoreModel((Model) node);
                    modelname = smodel.getDescription();
                }
                if (modelname == null) {
                    modelname = action.getIdref();
                }

                Sendmail sendmails[] = AppSchemaUtil.getSendmailAll(action);
                Print prints[] = AppSchemaUtil.getPrint(action);

                if ("uploadUpdate".equals(action.getType()) || "download".equals(action.getType())) {
                    if ("uploadUpdate".equals(action.getType())) {
                        sb.append(ISourceVariable.CR);
                        sb.append(rman.getValue("gen.limit.onlywebsystem.uploadUpdate_action", modelname));
                    } else {
                        sb.append(ISourceVariable.CR);
                        sb.append(rman.getValue("gen.limit.onlywebsystem.download_action", modelname));
                    }
                    is_error = true;
                }

                if (sendmails != null && sendmails.length > 0) {
                    for (Sendmail sendmail : sendmails) {

                        // Action types map to codes for the message: insert 0, update 1, delete 2,
                        // show 3, showList 4, download 5. Any other type passes null.
                        Integer action_type = null;
                        if ("insert".equals(action.getType())) {
                            action_type = 0;
                        } else if ("update".equals(action.getType())) {
                            action_type = 1;
                        } else if ("delete".equals(action.getType())) {
                            action_type = 2;
                        } else if ("show".equals(action.getType())) {
                            action_type = 3;
                        } else if ("showList".equals(action.getType())) {
                            action_type = 4;
                        } else if ("download".equals(action.getType())) {
                            action_type = 5;
                        }
                        Object o[] = {modelname, action_type};
                        sb.append(ISourceVariable.CR);
                        sb.append(rman.getValue("gen.limit.onlywebsystem.sendmail", o));
                    }
                    is_error = true;
                }

                if (prints != null && prints.length > 0) {
                    for (Print print : prints) {
                        Object o[] = {modelname, print.getIdref()};
                        sb.append(ISourceVariable.CR);
                        sb.append(rman.getValue("gen.limit.onlywebsystem.print", o));
                    }
                    is_error = true;
                }
            }
        }

        if (is_error) {
            logger.fatal(rman.getValue("gen.limit.onlywebsystem", sb.toString()));
        }

        return is_error;
    }

    /**
     * Calls the static reset of each listed generator class and registry, which includes the
     * SourceWriter counters that report() prints. A second run in the same JVM needs this to start
     * from empty state.
     */
    public static void reset() {
        AppSchemaUtil.reset();
        DateFormatManagerGenerator.reset();
        GeneratorControllerFile.reset();
        JFCAppResourceGenerator.reset();
        JFCDataAccessManagerGenerator.reset();
        JavaScriptManagerFactory.reset();
        StyleSheetManagerFactory.reset();
        JspBodyGenerator_show.reset();
        ServiceLayerGeneratorManager.reset();
        SpringApplicationContextContainer.reset();
        SourceWriter.reset();
        BuildXmlGenerator.reset();
        CacheManagerGenerator.reset();
        HelperGenerator_buttonControl4Displayitem.reset();
        HelperGenerator_buttonControl4enable.reset();
        HelperGenerator_buttonControl4linkLabel.reset();
        HelperGenerator_buttonControl4show.reset();
        HelperGenerator_p2s.reset();
        HelperGenerator_panelControl.reset();
        HelperGenerator_s2p_control.reset();
        HelperGenerator_style.reset();
        HelperGeneratorSubTask_copy_resolv_base.reset();
        LockObjectCreatorGenerator.reset();
        StorerefModelManager.reset();
        TipsManager.reset();
        XslElementNameManager.reset();
        JspComponent_link.reset();
        ThComponent_link.reset();
        HelperGenerator_calcChild.reset();
    }

}
