/*
 * Generates the Spring bean configuration for the servlet: a main file named wagby-servlet with an
 * .xml suffix under webpage/WEB-INF, plus separate bean files under webpage/WEB-INF/wagby-servlet.
 * process0 fills the main template's placeholders with controller class names, cache and REST API
 * settings, and Quartz scheduler beans. Along the way it records named content parts: one per
 * group of actions, one for the manager beans and one for the message-queue beans. Actions are
 * grouped by their referenced model id in lists of ActionNode, and reserved group names are
 * skipped. Queue output depends on each configured queue's type and on the Quartz JDBC jobstore
 * settings, and XmlBlockGenerator wraps each separate part in its own beans document.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.app.RESTAPIVersionManager;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.MessageQueue;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * controller.Xmlファイル作成クラス。
 */
public class ControllerXmlGenerator extends XmlConfigGenerator implements IGeneratorFactory {
    /**
     * クラス用のロガー。
     */
    @SuppressWarnings("hiding")
    protected static Logger logger = Logger.getLogger(ControllerGeneratorFactory.class
            .getName());

    /**
     * Content-part id under which createMessageQueueBean stores the queue bean definitions.
     */
    private static final String JfcMessageQueueId = "jfcMessageQueue";

    /**
     * Read by XmlBlockGenerator; on a full build the separate files never get default-lazy-init.
     */
    private boolean isFullBuild;
    /**
     * 予約済ActionのpathName
     */
    
    private static String reserve_action_path[] = {
        "logoff", "autoLogoff", "logon",
        "menu", "mainMenu", "mobileMenu",
        "mobileSafariMenu", "featurePhoneMenu"
    };
    /**
     *  ActionElementから生成されるパスの予約語
     */
    private Set<String> reserveActionPath = new HashSet<String>();

    /**
     * 本クラス独自のActionNodeクラス。
     */
    class ActionNode implements Comparable<ActionNode> {
        /**
         * アクション。
         */
        private Action action;
        /**
         * モデルId。
         */
        private String modelid;

        /**
         * このクラスのconstructor。
         * 
         * @param action アクション
         * @param path パス
         */
        ActionNode(final Action action, final String path) {
            this.action = action;
            // A blank or missing idref becomes the model id "system". addTask maps only a null
            // idref to the group "jfc", so an empty idref gives group "" with model id "system".
            String modelid = action.getIdref();
            if (modelid != null && modelid.length() > 0) {
                this.modelid = modelid;
            } else {
                this.modelid = "system";
            }
        }

        /**
         * モデルIdを取得します。
         * 
         * @return モデルId
         */
        String getModelId() {
            return modelid;
        }

        /**
         * アクションを取得します。
         * 
         * @return アクション
         */
        Action getAction() {
            return action;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int compareTo(final ActionNode an) {
            // Nodes are ordered by model id alone. Collections.sort is stable, so nodes with equal
            // model ids keep the order in which addTask added them, which is the project content
            // order.
            return modelid.compareTo(an.modelid);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            // Debug text listing the action id and the model id, each followed by
            // ISourceVariable.CR.
            StringBuilder sb = new StringBuilder();
            sb.append("action=" + action.getId() + ISourceVariable.CR);
            sb.append("modelid=" + modelid + ISourceVariable.CR);
            return sb.toString();
        }
    }

    /**
     * コンストラクタ。
     * 
     * @param tmplatefilename
     *            テンプレートファイル名
     * @param project
     *            プロジェクトクラス
     * @param isFullBuild
     *            フルビルドの場合
     */
    public ControllerXmlGenerator(final String tmplatefilename, final Project project,
            final boolean isFullBuild) {
        super(tmplatefilename, project);
        // Copies the reserved names into the instance set, so isReservedActionPath is a hash
        // lookup.
        for (int i = 0; i < reserve_action_path.length; i++) {
            reserveActionPath.add(reserve_action_path[i]);
        }
        // Kept for XmlBlockGenerator, which reads it when deciding on lazy initialization of the
        // separate files.
        this.isFullBuild = isFullBuild;
    }

    /**
     * ファイルサフィックス（.xml）を返します。
     * 
     * @return ファイルサフィックス
     */
    @Override
    public String getFileSuffix() {
        return ".xml";
    }

    /**
     * ファイル名称を返します。
     * 
     * @return ＷＥＢファイル名称
     */
    @Override
    public String getFilename() {
        // Base name of the main file. The separate files written by XmlBlockGenerator go into a
        // wagby-servlet directory beside it, matching the wagby-servlet/ prefix in
        // createEntityRef0's import lines.
        return "wagby-servlet";
    }

    /**
     * サブパッケージ名を返します。
     * 
     * @return サブパッケージ名
     */
    @Override
    public String getSubpackageName() {
        // File.separator keeps the relative output path native to the build platform.
        return "webpage" + File.separator + "WEB-INF";
    }

    @Override
    protected String getCustomizeDirectory() {
        return "wagby-servlet";
    }

    /**
     * 基底コントローラ。
     *
     */
    public static class Basecontroller {
        // 基底コントローラクラス名称
        private String classname;
        //継承したコントローラクラス名称
        private String extendsclassname;

        /**
         * コンストラクタ。
         * @param classname 基底コントローラクラス名称
         */
        Basecontroller(String classname) {
            // Framework controllers default to the jp.dravovio.jfc package, giving extends names
            // such as jp.dravovio.jfc.controller.LogonController.
            this(classname, "jp.dravovio.jfc");
        }

        /**
         * コンストラクタ。
         * @param classname 基底コントローラクラス名称
         * @param extendspkgname 継承するクラスパッケージ
         */
        Basecontroller(String classname, String extendspkgname) {
            this.classname = classname;
            // The extends name always inserts a controller segment. For example,
            // ("ShowWorkFlowStatusController", "com.example") yields
            // "com.example.controller.ShowWorkFlowStatusController".
            this.extendsclassname = extendspkgname + ".controller." + classname;
        }

        /**
         * 基底コントローラクラス名称を返します。
         * @return 基底コントローラクラス名称
         */
        public String getClassname() {
            return classname;
        }

        /**
         * 継承したコントローラクラス名称を返します。
         * @return 継承コントローラクラス名称
         */
        public String getExtendsClassname() {
            return extendsclassname;
        }

        /**
         * カスタマイズファイルあるかどうかチェックする。
         * @param pkgname パッケージ名
         * @return カスタマイズファイルが存在するかないか
         */
        public boolean isCustomize(String pkgname) {
            // Turns the customized class name into a relative source path. With pkgname
            // "com.example" and class "MenuController" it checks
            // com/example/controller/MyMenuController.java, using the platform separator.
            String cclassname = getCustomizeClassname(pkgname);
            String cfn = cclassname.replace('.', File.separatorChar) + ".java";
            return ApplicationContextBean.existsCustomizeFile(cfn);
        }

        /**
         *  カスタマイズファイルの名前を返します。
         * @param pkgname パッケージ名
         * @return カスタマイズファイルの名前
         */
        public String getCustomizeClassname(String pkgname) {
            // The customized name always uses the given project package, never the extends
            // package, so both kinds of controller look for My-prefixed classes in the same place.
            return pkgname + ".controller." + "My" + classname;
        }
    }

    /**
     * Each entry's class name is also the name of a template placeholder that process0 fills in.
     */
    private static final Basecontroller BASE_CONTROLLERS[] = {
        new Basecontroller("LogonPageController"),
        new Basecontroller("LogonController"),
        new Basecontroller("LogoffController"),
        new Basecontroller("MenuController"),
        new Basecontroller("SubmenuController"),
        new Basecontroller("FeaturePhoneMenuController"),
        new Basecontroller("MobileMenuController"),
        new Basecontroller("MobileSafariMenuController"),
        new Basecontroller("RemindPasswordController"),
        new Basecontroller("SetNewPasswordController"),
        new Basecontroller("GlobalForwardMenuController"),
        new Basecontroller("GridSettingController"), };
        
    /**
     * Unlike BASE_CONTROLLERS, these fall back to a class in the project's own package, so
     * process0 builds them on each call with the package name.
     */
    private static final String PKG_BASE_CONTROLLER_NAME[] = { "ShowWorkFlowStatusController" };

    /**
     * Base queue name; getDefaultJobQueue appends "_" and the domain id when one is set.
     */
    private static final String DefaultJobQueue = "wagbyJobQueue";

    /**
     * process0()の実体。
     * 
     * @return 処理後テンプレートのテキスト
     */
    @Override
    public String process0() {
        // An invalid template yields an empty result and skips every step below, including
        // recording content parts and saving the separate files.
        FileTemplateManager tplman = new FileTemplateManager(getTmplateFilename());
        if (!tplman.isValid()) {
            return "";
        }
        String pkgname = project.getPackage();
        // Each placeholder named after a class gets the customized "My" subclass if its source
        // exists, else the framework class: for "LogonController" either
        // "<pkg>.controller.MyLogonController" or "jp.dravovio.jfc.controller.LogonController".
        for (Basecontroller bc : BASE_CONTROLLERS) {
            if (bc.isCustomize(pkgname)) {
                tplman.addContent(bc.getClassname(), bc.getCustomizeClassname(pkgname));
            } else {
                tplman.addContent(bc.getClassname(), bc.getExtendsClassname());
            }
        }
        for (String n : PKG_BASE_CONTROLLER_NAME) {
            // The extends package is the project package. Without a MyShowWorkFlowStatusController
            // source, the placeholder becomes "<pkg>.controller.ShowWorkFlowStatusController".
            Basecontroller bc = new Basecontroller(n, pkgname);
            if (bc.isCustomize(pkgname)) {
                tplman.addContent(bc.getClassname(), bc.getCustomizeClassname(pkgname));
            } else {
                tplman.addContent(bc.getClassname(), bc.getExtendsClassname());
            }
        }
        // Insertion-ordered map from group id to actions. createRuleDefinition sorts the keys
        // itself, so this map's order does not reach the output.
        Map<String, List<ActionNode>> ruleMap = new LinkedHashMap<String, List<ActionNode>>();
        IProjectChoice[] ipc = project.getContent();

        // Project content may be null. In that case no action groups exist and the REST API models
        // placeholder below stays empty.
        if (ipc != null) {
            for (int i = 0; i < ipc.length; i++) {
                if (ipc[i] instanceof Action) {
                    Action action = (Action) ipc[i];
                    // Only actions flagged for controller class generation take part in the rule
                    // definitions.
                    if (action.getStrutsclassgen()) {
                        addTask(action, ruleMap);
                    }
                }
            }
        }
        // Records one content part per non-reserved group, before the manager and queue parts are
        // recorded.
        createRuleDefinition(ruleMap);

        addManagerBeans();
        createMessageQueueBean();
        addCustomizeFile();
        tplman.addContent("packagename", project.getPackage());
        // Filled only after the content parts above have been put by this method and its helpers.
        tplman.addContent("rulecontent", createEntityRef());
        final Environment env = project.getEnvironment();
        Integer browserCacheMaxAge = null;
        // The environment may be null; the cache setting and the REST default version then both
        // fall back.
        if (env != null) {
            browserCacheMaxAge = env.getBrowserCacheMaxAgeAsInteger();
        }
        if (browserCacheMaxAge != null) {
            // The leading space lets the placeholder sit right after another attribute. A max age
            // of 3600 gives ` cache-period="3600"`; with no max age the text is empty and no
            // attribute appears.
            tplman.addContent("browserCacheMaxAgeAttr", " cache-period=\""
                    + browserCacheMaxAge.toString() + "\"");
        } else {
            tplman.addContent("browserCacheMaxAgeAttr", "");
        }

        // An unset or invalid version string resolves to the default version, as
        // getDefaultRESTAPIVersion shows.
        final RESTAPIVersionManager.Version defaultRESTAPIVersion =
                getDefaultRESTAPIVersion(env != null ? env.getDefaultrestapiversion() : null);
        tplman.addContent("RESTAPIVersionDefault", defaultRESTAPIVersion.toString());
        StringBuilder sb = new StringBuilder();
        if (ipc != null) {
            // Only models whose version differs from the default appear. If every model uses the
            // default, the map is empty and so is the placeholder.
            Map<RESTAPIVersionManager.Version, Collection<String>> versionModelsMap =
                    createRESTAPIVersionModelsMap(ipc, defaultRESTAPIVersion);
            for (Map.Entry<RESTAPIVersionManager.Version, Collection<String>> e : versionModelsMap
                    .entrySet()) {
                // Each version becomes an entry whose value is a util:set of model ids. The entry,
                // set and value lines are indented 16, 20 and 24 spaces.
                sb.append("                ");
                sb.append("<entry key=\"").append(e.getKey().toString()).append("\">");                
                sb.append(CR);
                sb.append("                    ").append("<util:set>").append(CR);
                for (String model : e.getValue()) {
                    sb.append("                        ");
                    sb.append("<value>").append(model).append("</value>");
                    sb.append(CR);
                }
                sb.append("                    ").append("</util:set>").append(CR);
                sb.append("                ").append("</entry>").append(CR);
            }
        }
        tplman.addContent("RESTAPIVersionModels", sb.toString());
        tplman.addContent("MakeTextIndexInitializer", createMakeTextIndexInitializer());        
        // The jobstore comes from the environment's database. A null qjj means no JDBC jobstore,
        // and all three scheduler placeholders then become empty.
        Database database = AppSchemaUtil.getDatabase(project.getEnvironment());
        QuartzJDBCJobstore qjj = database.getQuartzJDBCJobstore();
        tplman.addContent("QuartzJDBCJobstoreProperty",
                createQuartzJDBCJobstoreSchedulerProperty(qjj));
        String manclass = null;
        if (qjj != null) {
            // Through SpringApplicationContextGenerator, the manager class name decides whether
            // the domain scheduler, the RAM scheduler and the job topic are used.
            manclass = SpringApplicationContextGenerator
                    .getJFCQuartzJobManagerClassname(qjj);
        }
        tplman.addContent("SchedulerDomain", createSchedulerDomainBean(qjj, manclass));
        tplman.addContent("SchedulerRAM", createSchedulerRAMBean(qjj, manclass));
        // Called last, once every content part of this run has been put.
        saveSeparateConfigFile();
        return tplman.getResult();
    }

    private void addManagerBeans() {
        // Builds the manager bean block stored as content part "__manager"; each bean is followed
        // by a line break.
        StringBuilder sb = new StringBuilder();
        sb.append(CR);
        // The mail manager and preference item manager come from the project package
        // (packagename); the other managers come from framework packages.
        sb.append(new ApplicationContextBean("MailMessageManager",
                packagename + ".app.MyMailMessageManager", true));
        sb.append(CR);

        sb.append(new ApplicationContextBean("JfccspreferenceitemManager",
                packagename + ".app.JfccspreferenceitemManagerImpl", true));
        sb.append(CR);
        sb.append(new ApplicationContextBean("cssFileManager",
                "jp.dravovio.jfc.CssFileManager", true));
        sb.append(CR);
        sb.append(new ApplicationContextBean("cssPropertyManager",
                "jp.dravovio.jfc.CssPropertyManager", true));
        sb.append(CR);
        sb.append(new ApplicationContextBean("fontsizeFileManager",
                "jp.dravovio.jfc.FontsizeFileManager", true));
        sb.append(CR);
        ApplicationContextBean bean = new ApplicationContextBean("pankuzuManager",
                "jp.dravovio.jfc.PankuzuManager");
        // Session scope gives each HTTP session its own PankuzuManager.
        bean.setScope("session");
        sb.append(bean);
        sb.append(CR);
        sb.append(new ApplicationContextBean("principalCategoryManager",
                "jp.dravovio.jfc.app.PrincipalCategoryManager", true));
        sb.append(CR);
        putContentPart("__manager", sb.toString());
    }
    
    private String createMakeTextIndexInitializer() {
        // Needs both the global text search switch and at least one text-search model in the
        // project; otherwise the placeholder is empty.
        boolean hasTextSearchModel = AppSchemaUtil.hasTextSearchModel(project);
        if (JFCAppGenerator.getIsTextSearch() && hasTextSearchModel) {
            ControllerGenerator.ActionNode actionNode = new ControllerGenerator.ActionNode();
            actionNode.setBeanid("MakeTextIndexInitializer");
            actionNode.setBeanclass("jp.dravovio.jfc.textsearch.servlet.MakeTextIndexInitializer");
            // ControllerGenerator's node renders the bean definition with a 4-space indent.
            return actionNode.toString("    ");
        }
        return "";
    }

    /**
     * Quartz JDBCJobstoreのScheduler属性の設定を作成する。
     * @param qjj QuartzJDBCJobstore
     * @return Quartz JDBCJobstoreのScheduler属性の設定
     */
    private String createQuartzJDBCJobstoreSchedulerProperty(QuartzJDBCJobstore qjj) {
        // Without a JDBC jobstore no Quartz properties are emitted.
        if (qjj == null) {
            return "";
        }
        // Settings for a clustered JDBC job store: instance ids are assigned automatically, tables
        // are prefixed QRTZ_, and the data source is looked up by JNDI. Only the driver delegate
        // class varies with the configuration.
        String property[] = {
                "<prop key=\"org.quartz.scheduler.instanceId\">AUTO</prop>",
                "<prop key=\"org.quartz.jobStore.isClustered\">true</prop>",
                "<prop key=\"org.quartz.jobStore.driverDelegateClass\">" +
                        qjj.getDriverDelegateClass() + "</prop>",
                "<prop key=\"org.quartz.jobStore.class\">" +
                "org.quartz.impl.jdbcjobstore.JobStoreTX</prop>",
                "<prop key=\"org.quartz.jobStore.tablePrefix\">QRTZ_</prop>",
                "<prop key=\"org.quartz.jobStore.dataSource\">myDS</prop>",
                "<prop key=\"org.quartz.dataSource.myDS.jndiURL\">"
                        + "java:comp/env/jdbc/jfc</prop>", };
        StringBuilder sb = new StringBuilder();
        for (String s : property) {
            // Each property line gets 8 spaces of indent and its own line break.
            sb.append("        ");
            sb.append(s);
            sb.append(CR);
        }
        return sb.toString();
    }

    private String createSchedulerDomainBean(QuartzJDBCJobstore qjj, String manclass) {
        if (qjj == null) {
            return "";
        }
        // The domain scheduler bean appears only when SpringApplicationContextGenerator reports
        // that the manager class uses the domain scheduler.
        if (!isUseSchedulerDomain(manclass)) {
            return "";
        }
        // The scheduler name carries the domain number; domain 2 gives schedulerDomain_2. Every
        // domain shares the quartzJDBCJobStoreProps bean for its properties.
        int domain = project.getEnvironment().getDomain();
        String property[] = {
            "<bean id=\"schedulerDomain\"",
            "    class=\"org.springframework.scheduling.quartz.SchedulerFactoryBean\">",
            "    <property name=\"applicationContextSchedulerContextKey\">",
            "        <value>__jfcjob_appctx</value>",
            "    </property>",
            "    <property name=\"schedulerName\">",
            "        <value>schedulerDomain_" + domain + "</value>",
            "    </property>",
            "    <property name=\"quartzProperties\" ref=\"quartzJDBCJobStoreProps\"/>",
            "</bean>", };
        StringBuilder sb = new StringBuilder();
        for (String s : property) {
            sb.append("    ");
            sb.append(s);
            sb.append(CR);
        }
        return sb.toString();
    }

    private String createSchedulerRAMBean(QuartzJDBCJobstore qjj, String manclass) {
        if (qjj == null) {
            return "";
        }
        // When the RAM scheduler is not used, the bean is still written but wrapped in an XML
        // comment, so it stays visible in the file without being defined.
        boolean isCommentout = false;
        if (!isUseSchedulerRAM(manclass)) {
            isCommentout = true;
        }
        String property[] = {
        "<bean id=\"schedulerRAM\"",
        "    class=\"org.springframework.scheduling.quartz.SchedulerFactoryBean\">",
        "    <property name=\"applicationContextSchedulerContextKey\">",
        "        <value>__jfcjob_appctx</value>",
        "    </property>",
        "    <property name=\"quartzProperties\">",
        "      <props>",
        "        <prop key=\"org.quartz.scheduler.skipUpdateCheck\">true</prop>",
        "        <prop key=\"org.quartz.threadPool.threadCount\">5</prop>",
        "      </props>",
        "    </property>",
        "</bean>", };
        StringBuilder sb = new StringBuilder();
        if (isCommentout) {
            // The opening and closing comment markers go on their own lines around the whole bean.
            sb.append("<!--");
            sb.append(CR);
        }
        for (String s : property) {
            sb.append("    ");
            sb.append(s);
            sb.append(CR);
        }
        if (isCommentout) {
            sb.append("-->");
            sb.append(CR);
        }
        return sb.toString();
    }

    private boolean isUseSchedulerDomain(String manclass) {
        return SpringApplicationContextGenerator.isUseDomainScheduler(manclass);
    }

    private boolean isUseSchedulerRAM(String manclass) {
        return SpringApplicationContextGenerator.isUseJDBCJobstore(manclass);
    }

    /**
     * Decides whether the wagbyJobTopic listener and the topic-based registry service are added in
     * the ActiveMQ JDBC jobstore part.
     */
    private boolean isUseWagbyJobTopic(String manclass) {
        return SpringApplicationContextGenerator.isUseV2JDBCScheduler(manclass);
    }

    private String getDefaultJobQueue() {
        // Domain id 3 gives "wagbyJobQueue_3", and no domain id gives "wagbyJobQueue". This name
        // is always a listen queue and serves as the default routing key or destination.
        Integer domainid = project.getEnvironment().getDomainAsInteger();
        if (domainid == null) {
            return DefaultJobQueue;
        }
        return DefaultJobQueue + "_" + domainid;
    }

    private void createMessageQueueBean() {
        StringBuilder sb = new StringBuilder();
        // Stays true unless a queue of a known type is written; unknown types are logged and do
        // not count.
        boolean isEmpty = true;
        List<MessageQueue> messageQueues = AppSchemaUtil.getMessageQueue(project.getEnvironment());
        for (MessageQueue messageQueue : messageQueues) {
            // Type matching here is case-sensitive, unlike the routing-key prefixes in
            // getListenqueues, which ignore case.
            if (messageQueue.getType().equals("RabbitMQ")) {
                createRabbitMQMessageQueueBean(sb, messageQueue);
                isEmpty = false;
            } else if (messageQueue.getType().equals("ActiveMQ")) {
                createActiveMQMessageQueueBean(sb, messageQueue);
                isEmpty = false;
            } else {
                logger.error("Unknown messageQueue type " + messageQueue);
            }
        }
        // With no known queue, only the plain JfcjobstatusRegistryService is defined. Otherwise
        // JobExecutionMessageListener is defined, the bean that every generated queue listener
        // refers to.
        if (isEmpty) {
            sb.append("    ");
            sb.append("<bean id=\"JfcjobstatusRegistryService\"");
            sb.append(CR);
            sb.append("        ");
            sb.append("class=\"jp.dravovio.jfc.job.JfcjobstatusRegistryService\">");
            sb.append(CR);            
            sb.append("    ");
            sb.append("</bean>");                
            sb.append(CR);            
        } else {
            sb.append("    ");
            sb.append("<bean id=\"JobExecutionMessageListener\"");
            sb.append(CR);
            sb.append("        ");
            sb.append("class=\"jp.dravovio.jfc.job.JobExecutionMessageListener\">");
            sb.append(CR);            
            sb.append("    ");
            sb.append("</bean>");                
            sb.append(CR);            
            sb.append(CR);
        }
        // Put even when only the fallback bean was written.
        putContentPart(JfcMessageQueueId, sb.toString());
    }

    private void createRabbitMQMessageQueueBean(StringBuilder sb,
                            MessageQueue messageQueue) {
        // Listen queues are computed first because each of them must also be declared.
        TreeSet<String> listenqueues = getListenqueues(messageQueue);        
        TreeSet<String> createqueues = new TreeSet<String>();
        if (StringUtils.isNotBlank(messageQueue.getCreateQueues())) {
            // Splitting on spaces and commas turns "a, b,c" into a, b and c; StringUtils.split
            // drops the empty tokens.
            String sa[] = StringUtils.split(messageQueue.getCreateQueues(), " ,");
            createqueues.addAll(Arrays.asList(sa));
        }
        // The TreeSet union removes duplicates and sorts the names, so each queue is declared once
        // and in a stable order.
        createqueues.addAll(listenqueues);
        sb.append("    ");
        sb.append("<!-- RabbitMQ Configuration -->");
        sb.append(CR);
        sb.append("    ");
        sb.append("<bean id=\"JfcjobstatusRegistryServiceAmqpImpl\"");
        sb.append(CR);
        sb.append("        ");
        sb.append("class=\"jp.dravovio.jfc.job.JfcjobstatusRegistryServiceAmqpImpl\"");
        // primary="true" marks this registry service as the one Spring injects when several
        // candidate beans match.
        if (messageQueue.getPrimary()) {
            sb.append(" primary=\"true\"");
        }
        sb.append(">");
        sb.append(CR);
        sb.append("        ");
        sb.append("<property name=\"defaultRoutingKey\"><value>");
        // The routing key is the domain-specific default job queue.
        sb.append(getDefaultJobQueue());
        sb.append("</value></property>");
        sb.append(CR);                                    
        sb.append("    ");
        sb.append("</bean>");                
        sb.append(CR);
        sb.append(CR);                 
        sb.append("    ");
        // rabbit:admin declares the rabbit:queue elements below on the broker through the named
        // connection factory.
        sb.append("<rabbit:admin connection-factory=\"rabbitConnectionFactory\"/>");
        sb.append(CR);                 
        sb.append(CR);
        for (String createqueue : createqueues) {
            sb.append("    ");                        
            sb.append("<rabbit:queue name=\""+createqueue+"\"/>");
            sb.append(CR);                 
        }                
        sb.append(CR);                 
        sb.append("    ");                
        sb.append("<rabbit:listener-container connection-factory=\"rabbitConnectionFactory\">");
        sb.append(CR);         
        sb.append("        ");        
        sb.append("<rabbit:listener queues=\"");
        // Joins the sorted listen queues with commas; queues "a" and "wagbyJobQueue" give
        // queues="a,wagbyJobQueue".
        boolean isFirst = true;
        for (String listenqueue : listenqueues) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(",");
            }
            sb.append(listenqueue);
        }
        sb.append("\" ref=\"JobExecutionMessageListener\" method=\"processQueue\"/>");
        sb.append(CR);                        
        sb.append("    ");                
        sb.append("</rabbit:listener-container>");
        sb.append(CR);        
        sb.append(CR);
    }

    private void createActiveMQMessageQueueBean(StringBuilder sb,
            MessageQueue messageQueue) {        
        // First block: the registry service, the listener container factory, the message converter
        // and the opening tag of the queue listener container. The converter's allowed patterns
        // cover java.*, jp.dravovio.* and the project package.
        List<String> part1codes = Arrays.asList (
            "<!-- ActiveMQ Configuration -->",
            "<bean id=\"JfcjobstatusRegistryServiceJmsImpl\"",
            "    class=\"jp.dravovio.jfc.job.JfcjobstatusRegistryServiceJmsImpl\"" +
            (messageQueue.getPrimary() ? " primary=\"true\"" : "") + ">",
            "    <property name=\"jmsTemplate\"><ref bean=\"jmsTemplate\"/></property>",
            "    <property name=\"defaultDestinationName\"><value>" + 
                    getDefaultJobQueue() + "</value></property>",
            "</bean>",
            "",
            "<bean id=\"myDefaultJmsListenerContainerFactory\"",
            "    class=\"org.springframework.jms.config.DefaultJmsListenerContainerFactory\">",
            "    <property name=\"messageConverter\"><ref bean=\"myJmsMessageConverter\"/></property>",
            "</bean>",
            "",
            "<bean id=\"myJmsMessageConverter\"",
            "    class=\"jp.dravovio.jfc.job.SerializeJmsMessageConverter\">",
            "    <property name=\"allowedListPatterns\"><list><value>java.*</value><value>jp.dravovio.*</value><value>" + packagename + ".*</value></list></property>",
            "</bean>",
            "",
            "<jms:listener-container connection-factory=\"jmsConnectionFactory\" " + 
                "message-converter=\"myJmsMessageConverter\">"
            );
        List<String> codes = new ArrayList<String>();
        codes.addAll(part1codes);
        Environment environment = project.getEnvironment();
        Database database = AppSchemaUtil.getDatabase(environment);
        // Reads the jobstore the same way process0 does, to decide on domain listeners and the
        // JDBC jobstore part.
        QuartzJDBCJobstore qjj = database.getQuartzJDBCJobstore();
        String manclass = null;
        if (qjj != null) {
            manclass = SpringApplicationContextGenerator
                    .getJFCQuartzJobManagerClassname(qjj);
        }        
        // Listener lines get 4 more spaces so they nest inside the container opened by the last
        // line of part1codes.
        List<String> codes2 = createJmsListener(messageQueue, environment, manclass);
        for (String code : codes2) {
            codes.add("    " + code);
        }
        // Closes that container before any JDBC jobstore beans are added.
        codes.addAll(Arrays.asList(
            "</jms:listener-container>",
            ""
            ));
        // The topic templates, the topic listener container and the Quartz manager listener exist
        // only with a JDBC jobstore.
        if (qjj != null) {
            createActiveMQMessageQueueBeanJDBCJobstore(codes, qjj, manclass);
        }
        // Each collected line gets a 4-space indent; blank entries become indented empty lines.
        for (String code : codes) {
            sb.append("    ");
            sb.append(code);
            sb.append(CR);            
        }
        sb.append(CR);        
    }

    private List<String> createJmsListener(MessageQueue messageQueue, 
            Environment environment, String manclass) {
        List<String> codes2 = new ArrayList<String>();
        // One listener per listen queue, in sorted name order.
        TreeSet<String> listenqueues = getListenqueues(messageQueue);
        for (String listenqueue : listenqueues) {
            codes2.addAll(Arrays.asList(
                "<jms:listener destination=\"" + listenqueue + "\"",
                "    ref=\"JobExecutionMessageListener\" method=\"processQueue\"/>"
                ));            
        }
        // Without a jobstore, manclass is null and the domain command queues get no listeners.
        if (manclass != null) {
            if (isUseSchedulerDomain(manclass)) {
                // Domain 2 gives listeners on JFCQuartzJobManagerScheduleDomainJobCommandQueue_2
                // and JFCQuartzJobManagerDomainCommandQueue_2, both handled by
                // JFCQuartzJobManagerMessageListener.
                int myid = environment.getDomain();
                codes2.addAll(Arrays.asList(
                        "<jms:listener " + 
                        "destination=\"JFCQuartzJobManagerScheduleDomainJobCommandQueue_" +
                                myid + "\"",
                        "    ref=\"JFCQuartzJobManagerMessageListener\" " + 
                                "method=\"receiveMessage\"/>",
                        "<jms:listener " + 
                        "destination=\"JFCQuartzJobManagerDomainCommandQueue_" + myid + "\"",
                        "    ref=\"JFCQuartzJobManagerMessageListener\" " + 
                                "method=\"receiveMessage\"/>"
                ));            
            }
        }
        return codes2;
    }

    private void createActiveMQMessageQueueBeanJDBCJobstore(List<String> codes, QuartzJDBCJobstore qjj,
            String manclass) {
        // codes2 ends inside an open topic listener container, and codes3 starts by closing it.
        // Any topic listener added between the two therefore joins that container.
        final String codes2[] = {
            "<bean id=\"jmsTemplate\"",            
            "    class=\"org.springframework.jms.core.JmsTemplate\">",
            "    <property name=\"connectionFactory\"><ref bean=\"jmsConnectionFactory\"/></property>",
            "    <property name=\"messageConverter\"><ref bean=\"myJmsMessageConverter\"/></property>",            
            "</bean>",
            "",
            "<bean id=\"topicJmsTemplate\"",            
            "    class=\"org.springframework.jms.core.JmsTemplate\">",
            "    <property name=\"connectionFactory\"><ref bean=\"jmsConnectionFactory\"/></property>",            
            "    <property name=\"pubSubDomain\"><value>true</value></property>",
            "    <property name=\"messageConverter\"><ref bean=\"myJmsMessageConverter\"/></property>",            
            "</bean>",
            "",
            "<jms:listener-container connection-factory=\"jmsConnectionFactory\"", 
            "    message-converter=\"myJmsMessageConverter\" destination-type=\"topic\">",
            "    <jms:listener destination=\"JFCQuartzJobManagerCommandTopic\"",
            "        ref=\"JFCQuartzJobManagerMessageListener\" method=\"receiveMessage\"/>",
            "    <jms:listener destination=\"JFCQuartzJobManagerScheduleRAMJobCommandTopic\"",
            "        ref=\"JFCQuartzJobManagerMessageListener\" method=\"receiveMessage\"/>",            
        };
        final String codes3[] = {
                "</jms:listener-container>",
                "",
                "<bean id=\"JFCQuartzJobManagerMessageListener\"",
                "    class=\"jp.dravovio.jfc.JFCQuartzJobManagerMessageListener\">",
                "</bean>",                    
        };
        // With the job topic, a wagbyJobTopic listener is inserted between the two halves. A
        // topic-based registry service and SendJobExecutionMessageJob follow them.
        if (isUseWagbyJobTopic(manclass)) {
            codes.addAll(Arrays.asList(codes2));
            String topicJmsConnectionFactoryListener = 
                "<jms:listener destination=\"wagbyJobTopic\" " +
                "ref=\"JobExecutionMessageListener\" method=\"processQueue\"/>";
            // Added as one line inside the topic container, with no extra indent.
            codes.add("<jms:listener destination=\"wagbyJobTopic\"" +
                " ref=\"JobExecutionMessageListener\" method=\"processQueue\"/>");
            codes.addAll(Arrays.asList(codes3));
            codes.addAll(Arrays.asList(
                    "",
                    "<bean id=\"JfcjobstatusRegistryServiceJmsImplTopic\"",
                    "    class=\"jp.dravovio.jfc.job.JfcjobstatusRegistryServiceJmsImpl\">",
                    "    <property name=\"jmsTemplate\"><ref bean=\"topicJmsTemplate\"/></property>",
                    "    <property name=\"defaultDestinationName\"><value>wagbyJobTopic</value></property>",
                    "</bean>",
                    "",
                    "<bean id=\"SendJobExecutionMessageJob\"",
                    "    class=\"jp.dravovio.jfc.job.SendJobExecutionMessageJob\">",
                    "</bean>"                        
                    )); 
        } else {
            codes.addAll(Arrays.asList(codes2));
            codes.addAll(Arrays.asList(codes3));
        }
        // domainJmsTemplate sets a time-to-live of 3600000 ms, which is one hour. JmsTemplate
        // applies this only because explicitQosEnabled is true.
        if (isUseSchedulerDomain(manclass)) {
            codes.addAll(Arrays.asList(
            "",
            "<bean id=\"domainJmsTemplate\"",            
            "    class=\"org.springframework.jms.core.JmsTemplate\">",
            "    <property name=\"connectionFactory\"><ref bean=\"jmsConnectionFactory\"/></property>",
            "    <property name=\"messageConverter\"><ref bean=\"myJmsMessageConverter\"/></property>",            
            "    <property name=\"explicitQosEnabled\"><value>true</value></property>",            
            "    <property name=\"timeToLive\"><value>3600000</value></property>",            
            "</bean>"));
        }        
    }

    private TreeSet<String> getListenqueues(MessageQueue messageQueue) {
        TreeSet<String> listenqueues = new TreeSet<String>();
        // The default job queue is always listened to, even with no other configuration.
        listenqueues.add(getDefaultJobQueue());        
        if (StringUtils.isNotBlank(messageQueue.getListenJobQueues())) {
            String sa[] = StringUtils.split(messageQueue.getListenJobQueues(), " ,");
            listenqueues.addAll(Arrays.asList(sa));
        }        
        String queuetype  = messageQueue.getType();
        boolean primary = messageQueue.getPrimary();
        // Adds the routing keys of message jobs attached to actions, filtered by an optional type
        // prefix before the first colon.
        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Action) {
                Messagejob messagejob = AppSchemaUtil.getMessagejob((Action)ipc); 
                if (messagejob != null) {
                    String routingKey = messagejob.getRoutingKey();
                    if (routingKey != null) {
                        String type = null;
                        int idx;
                        // A colon at position 0 is not treated as a prefix, so ":q" is used whole.
                        // "rabbitmq:orders" splits into type rabbitmq and key orders.
                        if ((idx = routingKey.indexOf(":")) > 0) {
                            type = routingKey.substring(0, idx);
                            // A key such as "activemq:" has nothing after the colon, so that
                            // action adds no queue.
                            if (routingKey.length() <= idx+1) {
                                routingKey = null;
                                continue;
                            }
                            routingKey = routingKey.substring(idx+1);
                        }
                        boolean isSetup = false;
                        // A rabbitmq or activemq prefix must match this queue's type, ignoring
                        // case. "default", or no prefix at all, adds the key only for the primary
                        // queue. Any other prefix, such as "other:q", adds nothing.
                        if (StringUtils.isNotBlank(type)) {
                            if (type.equalsIgnoreCase("rabbitmq")) {
                                isSetup = queuetype.equalsIgnoreCase("rabbitmq");
                            } else if (type.equalsIgnoreCase("activemq")) {
                                isSetup = queuetype.equalsIgnoreCase("activemq");                                
                            } else if (type.equalsIgnoreCase("default")) {
                                isSetup = primary;                                
                            }
                        } else {
                            isSetup = primary;
                        }
                        if (isSetup) {
                            listenqueues.add(routingKey);            
                        }
                    }
                }
            }
        }
        return listenqueues;
    }

    /**
     * デフォルトのREST API Versionを返します。
     * @param defaultRESTAPIVersionStr デフォルトのREST API Versionの文字列
     * @return RESTAPIバージョン
     */
    private RESTAPIVersionManager.Version
                getDefaultRESTAPIVersion(String defaultRESTAPIVersionStr) {
        RESTAPIVersionManager.Version defaultRESTAPIVersion;
        // A null or empty string selects the default version.
        if (defaultRESTAPIVersionStr == null || defaultRESTAPIVersionStr.length() <= 0) {
            defaultRESTAPIVersion = RESTAPIVersionManager.Version.defaultVersion();
        } else {
            try {
                // An unknown version name is logged as an error and replaced by the default
                // version.
                defaultRESTAPIVersion =
                        RESTAPIVersionManager.Version.valueOf(defaultRESTAPIVersionStr);
            } catch (IllegalArgumentException e) {
                RESTAPIVersionManager.Version defver =
                        RESTAPIVersionManager.Version.defaultVersion();
                logger.error("Illegal default RESTAPI Version " + defaultRESTAPIVersionStr);
                defaultRESTAPIVersion = defver;
            }
            
        }
        return defaultRESTAPIVersion;
    }
    
    /**
     * ModelがどのREST API Versionを使うか調べます。
     * @param ipc プロジェクトデータ
     * @param defaultRESTAPIVersion デフォルトのAPI Version
     * @return API Versionをキーにしモデルの集合
     */
    private Map<RESTAPIVersionManager.Version, Collection<String>>
            createRESTAPIVersionModelsMap(IProjectChoice ipc[],
               RESTAPIVersionManager.Version defaultRESTAPIVersion) {
        // The TreeMap keeps versions in their natural order, so the output entries come in a
        // stable order.
        Map<RESTAPIVersionManager.Version, Collection<String>> versionModelsMap =
                new TreeMap<RESTAPIVersionManager.Version, Collection<String>>();
        for (IProjectChoice ipc2 : ipc) {
            if (ipc2 instanceof Model) {
                Model model = (Model)ipc2;
                // Only models of type "store" are considered. Models without a version string use
                // the default and are left out.
                if ("store".equals(model.getType())) {
                    String modelRESTAPIVersionStr = model.getRestapiversion();
                    if (modelRESTAPIVersionStr != null && modelRESTAPIVersionStr.length() != 0) {
                        final RESTAPIVersionManager.Version modelRESTAPIVersion;
                        try {
                            modelRESTAPIVersion = RESTAPIVersionManager.Version.valueOf(
                                                            modelRESTAPIVersionStr);
                        } catch (IllegalArgumentException e) {
                            logger.error("Illegal Model " + model.getId() +
                                    " RESTAPI Version " + modelRESTAPIVersionStr);
                            // An invalid version skips only that model, after logging it.
                            continue;
                        }
                        // Models on the default version are omitted; the TreeSet keeps model ids
                        // sorted and free of duplicates.
                        if (!defaultRESTAPIVersion.equals(modelRESTAPIVersion)) {
                            Collection<String> models = versionModelsMap.get(modelRESTAPIVersion);
                            if (models == null) {
                                models = new TreeSet<String>();
                                versionModelsMap.put(modelRESTAPIVersion, models);
                            }
                            models.add(model.getId());
                        }
                    }                    
                }
            }
        }
        return versionModelsMap;
    }


    /**
     * ActionNode クラスを生成します。
     * 
     * @param id
     *            ActionNodeＩＤ
     * @param action
     *            アクションクラス
     * @return ActionNode クラス
     */
    protected ActionNode createActionNode(final String id, final Action action) {
        // Protected factory; addTask skips the action when this returns null.
        ActionNode node = new ActionNode(action, id);
        return node;
    }

    /**
     * タスクを追加します。
     * 
     * @param action
     *            アクションクラス
     * @param ruleMap
     *            タスク
     */
    protected void addTask(final Action action, final Map<String, List<ActionNode>> ruleMap) {
        // A null idref groups under "jfc". Two actions referring to model "order" and one with no
        // idref give groups "order" with two nodes and "jfc" with one.
        String id = action.getIdref();
        if (id == null) {
            id = "jfc";
        }
        List<ActionNode> list = ruleMap.get(id);
        // The list is registered before the node is created, so if createActionNode returns null
        // the group still exists with no nodes and still gets a content part.
        if (list == null) {
            list = new ArrayList<ActionNode>();
            ruleMap.put(id, list);
        }
        ActionNode node = createActionNode(id, action);
        if (node == null) {
            return;
        }
        list.add(node);
    }

    /**
     * ルール定義を作成します。
     * 
     * @param ruleMap
     *            ルール
     */
    protected void createRuleDefinition(final Map<String, List<ActionNode>> ruleMap) {
        // Supplies an optional report list service bean per group id.
        ReportListServiceGenerator rlsgen = new ReportListServiceGenerator(project);
        List<String> keyList = new ArrayList<String>(ruleMap.keySet());
        // Sorted keys give content parts in alphabetical group order, regardless of the action
        // order.
        Collections.sort(keyList);
        for (int i = 0; i < keyList.size(); i++) {
            String gid = keyList.get(i);
            // Reserved names such as "logon" or "menu" get no content part here.
            if (isReservedActionPath(gid)) {
                continue;
            }

            List<ActionNode> list = ruleMap.get(gid);
            Collections.sort(list);
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < list.size(); j++) {
                ActionNode node = list.get(j);
                Action action = node.getAction();
                // The factory may return several bean generators per action. Each contributes its
                // code with a 4-space indent, and null output is skipped.
                IGenerateControllerBean[] contgens = ControllerGeneratorFactory
                        .createGenerateControllerBean(project, action);
                for (IGenerateControllerBean contgen : contgens) {
                    String code = contgen.generateControllerBean("    ");
                    if (code != null) {
                        sb.append(code);
                    }
                }
            }
            ApplicationContextBean bean = rlsgen.getApplicationContextBean(gid);
            if (bean != null) {
                sb.append(bean.makeTextDocument("    "));
                sb.append(CR);
            }
            // Put under the group id even when the text is empty.
            putContentPart(gid, sb.toString());
        }
    }

    /**
     * 予約済のActionのpathNameがあるかチェックします。
     * @param key 予約ActionパスのKey
     * @return true/false
     */
    protected boolean isReservedActionPath(String key) {
        // An exact, case-sensitive match against the set filled by the constructor.
        return reserveActionPath.contains(key);
    }

    class XmlBlockGenerator extends ConfigGenerator {
        private String id;
        private String content;

        XmlBlockGenerator(String id, String content, Project project) {
            // Passes no template name, since process0 below builds the whole document itself.
            super(null, project);
            this.id = id;
            this.content = content;
        }

        @Override
        public String getFileSuffix() {
            return ".xml";
        }

        @Override
        public String getFilename() {
            // The content-part id becomes the file name; id "order" gives order.xml in
            // webpage/WEB-INF/wagby-servlet.
            return id;
        }

        @Override
        public String getSubpackageName() {
            return "webpage" + File.separator + "WEB-INF" + File.separator + "wagby-servlet";
        }

        @Override
        public String getEncoding() {
            return "UTF-8";
        }

        @Override
        public String process0() {
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            sb.append(CR);
            sb.append("<beans ");
            // Lazy initialization is added only when the compatibility flag is on and this is not
            // a full build.
            if (CompatibilityManager
                    .getInstance()
                    .getBooleanValue("jp.dravovio.jfc.gen.WebXmlUtils.lazy-initialization")
                    && !isFullBuild) {
                // After the attribute, a line break and alignment put xmlns on the next line.
                sb.append("default-lazy-init=\"true\"").append(CR).append("       ");
            }
            sb.append("xmlns=\"http://www.springframework.org/schema/beans\"");
            sb.append(CR);
            sb.append("    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
            sb.append(CR);
            sb.append("    xmlns:context=\"http://www.springframework.org/schema/context\"");
            sb.append(CR);
            sb.append("    xmlns:util=\"http://www.springframework.org/schema/util\"");
            sb.append(CR);
            sb.append("    xmlns:mvc=\"http://www.springframework.org/schema/mvc\"");
            sb.append(CR);
            List<MessageQueue> messageQueues = AppSchemaUtil.getMessageQueue(project
                    .getEnvironment());
            boolean isRabbitMQ = false;
            boolean isActiveMQ = false;
            // Scans the configured queues so the rabbit and jms namespaces and schema locations
            // appear only when a queue of that type exists, as the rabbit: and jms: elements from
            // createMessageQueueBean require.
            for (MessageQueue messageQueue : messageQueues) {
                if (messageQueue.getType().equals("RabbitMQ")) {
                    isRabbitMQ = true;
                } else if (messageQueue.getType().equals("ActiveMQ")) {
                    isActiveMQ = true;
                }
            }
            if (isRabbitMQ) {
                sb.append("    xmlns:rabbit=\"http://www.springframework.org/schema/rabbit\"");
                sb.append(CR);
            }
            if (isActiveMQ) {
                sb.append("    xmlns:jms=\"http://www.springframework.org/schema/jms\"");
                sb.append(CR);
            }
            sb.append("    xsi:schemaLocation=\"");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/beans ");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/beans/spring-beans.xsd");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/context ");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/context/spring-context.xsd");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/util ");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/util/spring-util.xsd");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/mvc");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/mvc/spring-mvc.xsd");
            // Each optional schema pair starts with a line break, because the mvc location line
            // ends without one.
            if (isRabbitMQ) {
                sb.append(CR);
                sb.append("        http://www.springframework.org/schema/rabbit");
                sb.append(CR);
                sb.append("        http://www.springframework.org/schema/rabbit/spring-rabbit.xsd");            
            }
            if (isActiveMQ) {
                sb.append(CR);
                sb.append("        http://www.springframework.org/schema/jms");
                sb.append(CR);
                sb.append("        http://www.springframework.org/schema/jms/spring-jms.xsd");            
            }
            sb.append("\">");
            sb.append(CR);
            // The content is inserted as given, between the opening beans tag and the closing one.
            sb.append(content);
            sb.append("</beans>");
            sb.append(CR);
            return sb.toString();
        }
    }

    @Override
    protected void saveSeparateConfigFile0(String id, String content) {
        // Writes one separate file for the given id and content through XmlBlockGenerator.process.
        XmlBlockGenerator scbg = new XmlBlockGenerator(id, content, project);
        scbg.process();
    }

    @Override
    protected void createEntityRef0(String gid, StringBuilder sb) {
        sb.append("    ");
        // The import path is relative to the main file. gid "order" gives <import
        // resource="wagby-servlet/order.xml"/>, matching where XmlBlockGenerator writes that file.
        sb.append("<import resource=\"wagby-servlet/");
        sb.append(gid);
        sb.append(".xml\"/>");
        sb.append(CR);
    }
}
